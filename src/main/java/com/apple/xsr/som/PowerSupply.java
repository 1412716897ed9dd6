package com.apple.xsr.som;

/**
 * Representation of a power supply.
 */
public class PowerSupply
    extends AbstractSystemElement
    implements Comparable {
    
    /**
     * The id doubles as the native id; compareTo orders supplies by it, ascending.
     */
    private int id;
    private int status = -1;
    /**
     * A voltage of -1 means it has not been reported. The voltage setters store any float
     * unchecked.
     */
    private float fiveVolt = -1;
    private float twelveVolt = -1;

    /**
     * Create a new power supply with the specified id.
     * 
     * @param id the power supply id
     */
    public PowerSupply(int id) {
        this.id = id;
    }

    /**
     * Create a copy of the specified PowerSupply.
     * 
     * @param psi the PowerSupply copy
     */
    public PowerSupply(PowerSupply psi) {
        this.id = psi.id;
        this.status = psi.status;
        this.fiveVolt = psi.fiveVolt;
        this.twelveVolt = psi.twelveVolt;
    }

    /**
     * Returns the native id.
     * 
     * @return the native id
     */
    public int getNativeId() {
        return id;
    }

    /**
     * Returns the id.
     * 
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * Returns the name.
     * 
     * @return the name
     */
    @Override
    public String getName() {
        return "Power Supply " + id;
    }

    /**
     * Only -1, 0, 1 and 2 are accepted. Anything else throws IllegalArgumentException and keeps
     * the old status.
     */
    void setStatus(int status) {
        switch (status) {
        case 0:
        case 1:
        case 2:
        case -1:
            this.status = status;
            break;
        default:
            throw new IllegalArgumentException("illegal status argument (" +
                status + ")");
        }
    }

    /**
     * Returns the status.
     * 
     * @return the status
     */
    @Override
    public int getStatus() {
        return status;
    }

    void setFiveVolt(float voltage) {
        this.fiveVolt = voltage;
    }

    /**
     * Returns the 5V voltage.
     * 
     * @return the voltage
     */
    public float getFiveVolt() {
        return fiveVolt;
    }

    void setTwelveVolt(float voltage) {
        this.twelveVolt = voltage;
    }

    /**
     * Returns the 12V voltage.
     * 
     * @return the voltage
     */
    public float getTwelveVolt() {
        return twelveVolt;
    }

    /* (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(Object o) {
        PowerSupply psi = (PowerSupply) o;

        return id - psi.id;
    }

    public String paramString() {
        String result = "";
        result += "id=" + id + ",";
        result += "status=" + status + ",";
        result += "fiveVolt=" + fiveVolt + ",";
        result += "twelveVolt=" + twelveVolt;

        return result;
    }

    /**
     * Return a string representation of this object.
     * 
     * @return the string
     */
    @Override
    public String toString() {
        return getClass().getName() + "[" + paramString() + "]";
    }
}
