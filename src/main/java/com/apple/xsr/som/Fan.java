package com.apple.xsr.som;

/**
 * Representation of a fan.
 */
public class Fan
    extends AbstractSystemElement
    implements Comparable {
    
    /**
     * The id doubles as the native id; compareTo orders fans by it, ascending.
     */
    private int id;
    /**
     * -1 in these three fields means the value has not been reported yet. The setters below keep
     * both statuses within -1, 0, 1 and 2.
     */
    private int rpm = -1;
    private int speedStatus = -1;
    private int tempStatus = -1;

    /**
     * Create a new Fan element with the specified id.
     * 
     * @param id the fan id
     */
    public Fan(int id) {
        this.id = id;
    }

    /**
     * Create a copy of the specified Fan.
     * 
     * @param nf the Fan copy
     */
    public Fan(Fan nf) {
        this.id = nf.id;
        this.rpm =  nf.rpm;
        this.speedStatus =  nf.speedStatus;
        this.tempStatus =  nf.tempStatus;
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
        return "Fan " + id;
    }

    /**
     * Returns the status, which is the speed status.
     * 
     * @return the status
     */
    @Override
    public int getStatus() {
        // Only the speed status feeds the element status; tempStatus has no effect here.
        return speedStatus;
    }

    void setRpm(int rpm) {
        this.rpm = rpm;
    }

    /**
     * Returns the fan speed in RPM.
     * 
     * @return the speed
     */
    public int getRpm() {
        return rpm;
    }

    /**
     * Any value other than -1, 0, 1 or 2 throws IllegalArgumentException and leaves the previous
     * status in place.
     */
    void setSpeedStatus(int status) {
        switch (status) {
        case 0:
        case 1:
        case 2:
        case -1:
            speedStatus = status;
            break;
        default:
            throw new IllegalArgumentException("illegal status argument (" +
                status + ")");
        }
    }

    /**
     * Accepts the same range as setSpeedStatus but stores it separately, and getStatus does not
     * reflect it.
     */
    void setTemperatureStatus(int status) {
        switch (status) {
        case 0:
        case 1:
        case 2:
        case -1:
            tempStatus = status;
            break;
        default:
            throw new IllegalArgumentException("illegal status argument (" +
                status + ")");
        }
    }

    /* (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(Object o) {
        Fan nf = (Fan) o;

        return id - nf.id;
    }

    public String paramString() {
        String result = "";
        result += "id=" + id + ",";
        result += "rpm=" + rpm + ",";
        result += "speedStatus=" + speedStatus + ",";
        result += "tempStatus=" + tempStatus;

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
