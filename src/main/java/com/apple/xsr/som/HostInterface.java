package com.apple.xsr.som;

/**
 * Representation of a host interface.
 */
public abstract class HostInterface
    extends AbstractSystemElement
    implements Comparable {
    
    /**
     * Constant for specifying speed auto.
     */
    public static final int SPEED_AUTO = 0;

    /**
     * Constant for specifying speed 1Gbps.
     */
    public static final int SPEED_1GBPS = 1;

    /**
     * Constant for specifying speed 2Gbps.
     */
    public static final int SPEED_2GBPS = 2;

    /**
     * id is taken from the controller, not from nativeId. Interfaces on the same controller
     * therefore share an id, and compareTo returns 0 for them.
     */
    protected int nativeId;
    protected int id;
    protected int speed = -1;
    protected int actualSpeed = -1;
    protected int maxSpeed = -1;
    RaidController controller;

    /**
     * rc must not be null, or controller.getId() throws NullPointerException.
     */
    public HostInterface(int nativeId, RaidController rc) {
        this.nativeId = nativeId;
        this.controller = rc;

        id = controller.getId();
    }

    /**
     * Create a copy of the specified host interface.
     * 
     * @param hi the host interface copy
     */
    public HostInterface(HostInterface hi) {
        this.nativeId = hi.nativeId;
        this.id = hi.id;
        this.speed = hi.speed;
        this.actualSpeed = hi.actualSpeed;
        this.maxSpeed = hi.maxSpeed;
        // The copy shares the same RaidController instance as the original.
        this.controller = hi.controller;
    }

    /**
     * Returns the native id.
     * 
     * @return the native id
     */
    public int getNativeId() {
        return nativeId;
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
        return "Host Interface " + id;
    }

    /**
     * Returns the status.
     * 
     * @return the status
     */
    @Override
    public abstract int getStatus();

    void setSpeed(int speed) {
        // SPEED_AUTO is accepted only as the configured speed; setActualSpeed and setMaximumSpeed
        // reject it. In all three setters, -1 stands for unknown.
        switch (speed) {
        case SPEED_AUTO:
        case SPEED_1GBPS:
        case SPEED_2GBPS:
        case -1:
            this.speed = speed;
            break;
        default:
            throw new IllegalArgumentException("illegal speed " + speed);
        }
    }

    /**
     * Returns the speed.
     * 
     * @return the speed; one of SPEED_AUTO, SPEED_1GBPS,
     *         SPEED_2GBPS, UNKNOWN
     */
    public int getSpeed() {
        return speed;
    }

    void setActualSpeed(int speed) {
        switch (speed) {
        case SPEED_1GBPS:
        case SPEED_2GBPS:
        case -1:
            this.actualSpeed = speed;
            break;
        default:
            throw new IllegalArgumentException("illegal speed " + speed);
        }
    }

    /**
     * Returns the actual speed.
     * 
     * @return the speed; one of SPEED_1GBPS, SPEED_2GBPS,
     *         UNKNOWN
     */
    public int getActualSpeed() {
        return actualSpeed;
    }

    void setMaximumSpeed(int speed) {
        switch (speed) {
        case SPEED_1GBPS:
        case SPEED_2GBPS:
        case -1:
            this.maxSpeed = speed;
            break;
        default:
            throw new IllegalArgumentException("illegal maximum speed " +
                speed);
        }
    }

    /**
     * Returns the maximum speed.
     * 
     * @return the max speed; one of SPEED_1GBPS, SPEED_2GBPS,
     *         UNKNOWN
     */
    public int getMaximumSpeed() {
        return maxSpeed;
    }

    /**
     * Returns the {@link RaidController} associated with this host interface.
     * 
     * @return the RaidController
     */
    public RaidController getController() {
        return controller;
    }

    /**
     * Orders interfaces by their controller-derived id, ascending.
     */
    public int compareTo(Object o) {
        HostInterface hi = (HostInterface) o;

        return id - hi.id;
    }

    public String paramString() {
        String result = "";
        result += "nativeId=" + nativeId + ",";
        result += "id=" + id + ",";
        result += "speed=" + speed + ",";
        result += "maxSpeed=" + maxSpeed;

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
