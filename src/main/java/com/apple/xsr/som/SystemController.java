package com.apple.xsr.som;

import com.apple.xsr.EmailNotifications;
import com.apple.xsr.net.IPAddress;

import java.net.UnknownHostException;

/**
 * Represents a RAID controller.
 */
public class SystemController extends AbstractSystemElement implements Comparable {

    /**
     * Controller audible alarm disabled
     */
    public static final int AUDIBLE_ALARM_DISABLED = 0;

    /**
     * Controller audible alarm enabled
     */
    public static final int AUDIBLE_ALARM_ENABLED = 1;

    /**
     * Controller autoreboot disabled
     */
    public static final int AUTO_REBOOT_DISABLED = 0;


    /**
     * Controller autoreboot enabled
     */
    public static final int AUTO_REBOOT_ENABLED = 1;

    /**
     * Controller SNMP disabled
     */
    public static final int SNMP_DISABLED = 0;

    /**
     * Controller SNMP enabled
     */
    public static final int SNMP_ENABLED = 1;

    public static final String DISABLE_NTP_SERVER = ".";

    private int id = 0;

    private String systemName = "";

    private String systemDnsName = "";

    private String systemPresentationName = "";

    private String systemContact = "";

    private String systemDescription = "";

    private String systemLocation = "";

    private String systemVersion = "";

    private String rendezvousName = "";

    private int uptime = -1;

    private int autoRebootState = -1;

    /**
     * Starts enabled, unlike the other state fields, which start at -1 (UNKNOWN).
     */
    private int audibleAlarmState = AUDIBLE_ALARM_ENABLED;

    private int snmpState = -1;

    private IPAddress smtpServer;

    /**
     * Null until setNtpServerAddress is called.
     */
    private String ntpServer;

    private int ambientTemp = -1;

    /**
     * -1 until setTemperatureStatus is called; getStatus returns this value.
     */
    private int tempStatus = -1;

    private NetworkInterface networkInterface;
    
    RaidSystem system;

    private EmailNotifications notificationsData;

    /**
     * Creates a new {@code SystemController} object.
     * @param id        the ID of the {@code SystemController} object
     * @param system    the parent RAID system
     */
    public SystemController(int id, RaidSystem system) {
        this.id = id;
        // system is not checked here. The setters that mirror values into it dereference it, so it
        // must be non-null before they run.
        this.system = system;
        this.networkInterface = new NetworkInterface(1, this);
    }

    /**
     * Creates a new {@code SystemController} object which is a copy of
     * the argument {@code SystemController} object.
     * @param systemController      the {@code SystemController} object
     *                              from which to copy
     */
    public SystemController(SystemController systemController) {
        this.id = systemController.id;
        this.systemName = systemController.systemName;
        this.systemDnsName = systemController.systemDnsName;
        this.systemPresentationName = systemController.systemPresentationName;
        this.systemContact = systemController.systemContact;
        this.systemDescription = systemController.systemDescription;
        this.systemLocation = systemController.systemLocation;
        this.systemVersion = systemController.systemVersion;
        this.rendezvousName = systemController.rendezvousName;
        this.uptime = systemController.uptime;
        this.autoRebootState = systemController.autoRebootState;
        this.audibleAlarmState = systemController.audibleAlarmState;
        this.snmpState = systemController.snmpState;
        this.smtpServer = systemController.smtpServer; // no copy needed
        this.ntpServer = systemController.ntpServer;
        this.ambientTemp = systemController.ambientTemp;
        this.tempStatus = systemController.tempStatus;
        // The network interface is copied through its copy constructor, so the copy holds its own
        // instance. The notifications data and the parent system are shared with the source.
        this.networkInterface = new NetworkInterface(systemController.networkInterface);
        this.notificationsData = systemController.notificationsData;
        this.system = systemController.system;
    }

    public int getNativeId() {
        return id;
    }
    
    /**
     * Returns the ID of this {@code SystemController} object.
     * @return      ID of this {@code SystemController} object
     */
    public int getId() {
        return id;
    }

    public String getName() {
        return "System Controller " + id;
    }

    /**
     * Status comes from the temperature status alone.
     */
    public int getStatus() {
        return tempStatus;
    }

    void setSystemName(String systemName) {
        // Null is checked before the field changes, so a rejected call leaves the old name in
        // place.
        if (systemName == null) {
            throw new NullPointerException("name cannot be null");
        }
        this.systemName = systemName;
    }
    
    /**
     * Returns the name of the RAID system.
     * @return              the name of the RAID system
     */
    public String getSystemName() {
        return systemName;
    }

    void setSystemDnsName(String systemDnsName) {
        if (systemDnsName == null) {
            throw new NullPointerException("name cannot be null");
        }
        this.systemDnsName = systemDnsName;
    }

    /**
     * Returns the system DNS name of this RAID system.
     * @return              the system DNS name
     */
    public String getSystemDnsName() {
        return systemDnsName;
    }

    void setSystemPresentationName(String systemPresentationName) {
        // The check runs before either this field or the system name is touched, so a null leaves
        // both unchanged.
        if (systemPresentationName == null) {
            throw new NullPointerException("presentation name cannot be null");
        }
        this.systemPresentationName = systemPresentationName;
        
        // The system object also contains a name field
        system.setName(systemPresentationName);
    }

    /**
     * Returns the system presentation name. This field may not have
     * the same value as the {@code systemName} property.
     * @return              the system presentation name
     */
    public String getSystemPresentationName() {
        return systemPresentationName;
    }

    void setSystemContact(String systemContact) {
        // Null is not rejected here, unlike the name setters; it is passed on to the system as is.
        this.systemContact = systemContact;
        
        // The system object also contains a contact field
        system.setContact(systemContact);
    }
    
    /**
     * Returns the MIB-II value of sysContact.
     * @return              this RAID system's contact
     */
    public String getSystemContact() {
        return systemContact;
    }

    void setSystemDescription(String systemDescription) {
        this.systemDescription = systemDescription;
        
        // The system object also contains a description field
        system.setDescription(systemDescription);
    }
        
    /**
     * Returns the MIB-II value of sysDescription. A description of
     * this RAID system.
     * @return              this RAID system's description
     */
    public String getSystemDescription() {
        return systemDescription;
    }

    void setSystemLocation(String systemLocation) {
        this.systemLocation = systemLocation;
        
        // The system object also contains a location field
        system.setLocation(systemLocation);
    }
        
    /**
     * Returns the MIB-II value of sysLocation.
     * @return              this RAID system's location
     */
    public String getSystemLocation() {
        return systemLocation;
    }

    void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    /**
     * Returns the version of the firmware running in this RAID system.
     * @return              the firmware version
     */
    public String getSystemVersion() {
        return systemVersion;
    }

    void setRendezvousName(String rendezvousName) {
        this.rendezvousName = rendezvousName;
    }

    /**
     * Returns the Rendezvous name of this RAID system.
     * @return              the system's Rendezvous name
     */
    public String getRendezvousName() {
        return rendezvousName;
    }

    void setUpTime(int uptime) {
        this.uptime = uptime;
    }

    /**
     * Returns the uptime of this RAID system.
     * @return              uptime of this RAID system
     */
    public int getUpTime() {
        return uptime;
    }

    void setAutoRebootState(int autoRebootState) {
        this.autoRebootState = autoRebootState;
        
        // The system object also contains auto-reboot state
        system.setAutoRebootState(autoRebootState);
    }
        
    /**
     * Returns the autoreboot state of the controller.
     * @return              the autoreboot state
     *
     * @see #AUTO_REBOOT_ENABLED
     * @see #AUTO_REBOOT_DISABLED
     */
    public int getAutoRebootState() {
        return autoRebootState;
    }

    void setTemperatureStatus(int tempStatus) {
        this.tempStatus = tempStatus;
    }

    void setAmbientTemperature(int ambientTemp) {
        this.ambientTemp = ambientTemp;
    }

    /**
     * Returns the ambient temperature of this RAID system.
     *
     * @return              the ambient temperature
     */
    public int getAmbientTemperature() {
        return ambientTemp;
    }

    void setAudibleAlarmState(int audibleAlarmState) {
        this.audibleAlarmState = audibleAlarmState;
        
        // The system object also contains audible alarm state
        system.setAudibleAlarmState(audibleAlarmState);
    }

    /**
     * Returns the audible alarm state, which is enabled by default.
     *
     * @return              AUDIBLE_ALARM_ENABLED or AUDIBLE_ALARM_DISABLED
     * @see #AUDIBLE_ALARM_ENABLED
     * @see #AUDIBLE_ALARM_DISABLED
     */
    public int getAudibleAlarmState() {
        return audibleAlarmState;
    }

    void setSnmpState(int snmpState) {
        // Any int is stored; it is not checked against SNMP_ENABLED or SNMP_DISABLED.
        if (this.snmpState != snmpState) {
            this.snmpState = snmpState;
        }
    }

    /**
     * Returns the SNMP state.
     *
     * @return              SNMP enabled (SNMP_ENABLED) or SNMP disabled (SNMP_DISABLED)
     */
    public int getSnmpState() {
        return snmpState;
    }

    void setSmtpServerAddress(String address) throws UnknownHostException {
        // If the IPAddress constructor throws, the previous address is kept, since the field is
        // assigned only after construction succeeds.
        smtpServer = new IPAddress(address);
    }

    /**
     * Returns the address of the SMTP server used for e-mail notifications.
     * @return              the SMTP server address
     */
    public IPAddress getSmtpServerAddress() {
        return smtpServer;
    }

    void setNtpServerAddress(String ntpServer) throws java.lang.NullPointerException {
        if (ntpServer == null) {
            throw new NullPointerException("ntp server address must be non-null");
        }
        // Stored as given, either an IP address or a DNS name, without resolving it.
        this.ntpServer = ntpServer;
    }

    /**
     * Returns the address of the NTP time server.
     *
     * @return              the IP address or DNS name of the NTP time server
     */
    public String getNtpServerAddress() {
        return ntpServer;
    }

    /**
     * Returns the network interface on this RAID system.
     * @return              the network interface on this RAID system
     */
    public NetworkInterface getNetworkInterface() {
        return networkInterface;
    }

    public void setEmailNotificationsData(EmailNotifications notificationsData) {
        this.notificationsData = notificationsData;
    }

    public EmailNotifications getEmailNotificationsData() {
        return notificationsData;
    }

    /**
     * Returns a negative, positive, or zero value if this controller is less,
     * greater, or equal to {@code o}. The comparison is done against
     * {@code SystemController} IDs.
     * @param   o       the other {@code SystemController} to compare to
     * @return          a negative number if {@code this < o}, a positive
     *                  number if {@code this > o}, zero if {@code this == o}.
     */
    public int compareTo(Object o) {
        SystemController systemController = (SystemController) o;
        // Orders by controller id alone.
        return this.id - systemController.id;
    }

    /**
     * The network interface and notifications data are not included.
     */
    public String paramString() {
        String paramString = "";
        paramString += "id=" + id + ",";
        paramString += "systemName=" + systemName + ",";
        paramString += "systemDnsName=" + systemDnsName + ",";
        paramString += "systemPresentationName=" + systemPresentationName + ",";
        paramString += "systemContact=" + systemContact + ",";
        paramString += "systemDescription=" + systemDescription + ",";
        paramString += "systemLocation=" + systemLocation + ",";
        paramString += "systemVersion=" + systemVersion + ",";
        paramString += "rendezvousName=" + rendezvousName + ",";
        paramString += "uptime=" + uptime + ",";
        paramString += "autoRebootState=" + autoRebootState + ",";
        paramString += "tempStatus=" + tempStatus + ",";
        paramString += "ambientTemp=" + ambientTemp + ",";
        paramString += "audibleAlarmState=" + audibleAlarmState + ",";
        paramString += "snmpState=" + snmpState + ",";
        paramString += "smtpServer=" + smtpServer + ",";
        paramString += "ntpServer=" + ntpServer;

        return paramString;
    }

    public String toString() {
        return getClass().getName() + "[" + paramString() + "]";
    }
}
