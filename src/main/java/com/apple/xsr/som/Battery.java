/*
 * Holds one battery's state: an integer id, a status code, a charge percent and a charging flag.
 * Package-private setters let same-package code fill it in, and public getters read it back.
 * Batteries sort by id, and paramString feeds a readable toString.
 */
package com.apple.xsr.som;

public class Battery extends AbstractSystemElement implements Comparable {
    private int     id;
    private int     status;
    private int     charge;
    private boolean charging;

    public Battery (int id) {
        // The charge is -1 until setChargePercent runs, and status keeps the int default of 0
        // until setStatus.
        this.charge = -1;
        this.charging = false;

        this.id     = id;
    }


    /**
     * Copies the four battery fields only. The superclass still gives the copy its own empty
     * listener list and an email status of 0.
     */
    public Battery (Battery battery) {
        this.charge = -1;
        this.charging = false;

        id = battery.id;
        status = battery.status;
        charge = battery.charge;
        charging = battery.charging;
    }



    public int getNativeId() {
        return id;
    }


    public int getId() {
        return id;
    }


    public String getName() {
        return "Battery "+id;
    }


    /**
     * Accepts only 0, 1, 2 or -1; any other value throws and leaves status unchanged.
     */
    void setStatus (int status) {
        if (status == 0 ||
            status == 1 ||
            status == 2 ||
            status == -1) {
            this.status = status;
        }
        else {
            throw new IllegalArgumentException("illegal status argument ("+status+")");
        }
    }



    public int getStatus() {
        return status;
    }


    void setChargePercent (int charge) {
        this.charge = charge;
    }


    public int getChargePercent() {
        return charge;
    }


    void setIsCharging (boolean charging) {
        this.charging = charging;
    }


    public boolean isCharging() {
        return charging;
    }


    public int compareTo (Object value) {
        // A non-Battery argument throws ClassCastException.
        Battery b = (Battery)value;

        // The sign follows the id difference, e.g. ids 2 and 5 give -3, so battery 2 sorts first.
        return (id - b.id);
    }


    /**
     * Builds comma-separated key=value pairs, such as "id=1,status=0,charge=-1,charging=false".
     */
    public String paramString() {
        String params = "";

        params += "id="+id+",";
        params += "status="+status+",";
        params += "charge="+charge+",";
        params += "charging="+charging;

        return params;
    }


    public String toString() {
        return getClass().getName()+"["+paramString()+"]";
    }
}
