/*
 * Keeps the management system settings as fields of the inherited DataModel: each setter hands
 * putField a string key, the value and the value's class, and each getter reads that key back with
 * getField. Primitive settings are boxed into new Integer or Boolean objects on the way in and
 * unboxed on the way out.
 */
package com.apple.xsr;

import java.util.Date;

/**
 * Simple data model for the management system settings.
 */
public class ManagementSystemModel extends DataModel {
    /**
     * These are field keys; ManagementController.handleSystemSetup compares the changed keys with
     * these strings. Each getter casts to the type its setter stores under the same key.
     */
    public static final String SYSTEM_NAME = "SYSTEM_NAME";
    public static final String CONTACT = "CONTACT";
    public static final String LOCATION = "LOCATION";
    /**
     * The device time is held as a whole Date rather than as text, so formatting is left to
     * whoever reads it.
     */
    public static final String XSERVE_RAID_TIME = "XSERVE_RAID_TIME";
    public static final String TIME_SYNCHRONIZATION_METHOD = "TIME_SYNCHRONIZATION_METHOD";
    /**
     * The server is a separate field from the method, so choosing a method other than 3 leaves any
     * stored server in place.
     */
    public static final String NTP_SERVER = "NTP_SERVER";
    public static final String ENABLE_AUDIBLE_ALERTS = "ENABLE_AUDIBLE_ALERTS";
    public static final String RESTART_AUTOMATICALLY = "RESTART_AUTOMATICALLY";
    public static final String ENABLE_SNMP = "ENABLE_SNMP";
    public static final String GUEST_PASSWORD = "GUEST_PASSWORD";
    public static final String ADMIN_PASSWORD = "ADMIN_PASSWORD";

    public void setSystemName(String aName) {putField(SYSTEM_NAME, aName, String.class);}
    public String getSystemName() {return (String) getField(SYSTEM_NAME);}

    public void setContact(String aContact) {putField(CONTACT, aContact, String.class);}
    public String getContact() {return (String) getField(CONTACT);}

    public void setLocation(String aLocation) {putField(LOCATION, aLocation, String.class);}
    public String getLocation() {return (String) getField(LOCATION);}

    public void setXserveRAIDTime(Date aTime) {putField(XSERVE_RAID_TIME, aTime, Date.class);}
    public Date getXserveRAIDTime() {return (Date) getField(XSERVE_RAID_TIME);}

    /**
     * Values: 1 none, 2 set by hand (local time), 3 NTP.
     */
    public void setTimeSynchronizationMethod(int aMethod) {putField(TIME_SYNCHRONIZATION_METHOD, new Integer(aMethod), Integer.class);}
    /**
     * If getField returns null because the method was never set, intValue throws
     * NullPointerException; the boolean getters below unbox the same way.
     */
    public int getTimeSynchronizationMethod() {return ((Integer) getField(TIME_SYNCHRONIZATION_METHOD)).intValue();}

    public void setNTPServer(String aServer) {putField(NTP_SERVER, aServer, String.class);}
    public String getNTPServer() {return (String) getField(NTP_SERVER);}

    /**
     * Example: setEnableAudibleAlerts(false) stores Boolean false under ENABLE_AUDIBLE_ALERTS, and
     * the getter's booleanValue returns false.
     */
    public void setEnableAudibleAlerts(boolean aEnable) {putField(ENABLE_AUDIBLE_ALERTS, new Boolean(aEnable), Boolean.class);}
    public boolean getEnableAudibleAlerts() {return ((Boolean) getField(ENABLE_AUDIBLE_ALERTS)).booleanValue();}

    public void setRestartAutomatically(boolean aRestart) {putField(RESTART_AUTOMATICALLY, new Boolean(aRestart), Boolean.class);}
    public boolean getRestartAutomatically() {return ((Boolean) getField(RESTART_AUTOMATICALLY)).booleanValue();}

    public void setEnableSnmp(boolean aEnable) {putField(ENABLE_SNMP, new Boolean(aEnable), Boolean.class);}
    public boolean getEnableSnmp() {return ((Boolean) getField(ENABLE_SNMP)).booleanValue();}

    public void setGuestPassword(String aPassword) {putField(GUEST_PASSWORD, aPassword, String.class);}
    public String getGuestPassword() {return (String) getField(GUEST_PASSWORD);}

    /**
     * Guest and admin passwords use separate keys, so setting one never touches the other.
     */
    public void setAdminPassword(String aPassword) {putField(ADMIN_PASSWORD, aPassword, String.class);}
    public String getAdminPassword() {return (String) getField(ADMIN_PASSWORD);}

}
