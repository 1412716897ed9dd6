/*
 * Holds the fixed vocabulary of an event log as integer priority levels, integer event-type codes
 * and display text templates, plus one static helper. The helper turns a priority into a
 * three-step element status by comparing it against two thresholds. Type codes and templates are
 * separate constants that share a name suffix (EVENT_TYPE_DISK_FAILED and EVENT_DISK_FAILED, for
 * example), and nothing in this class links one to the other. Callers use the members statically,
 * because the class cannot be instantiated.
 */
package com.apple.xsr.eventlog;

/**
 * Only static members are declared here, so the class carries no state and needs no call order or
 * synchronization.
 */
public class EventLogConstants {

    /**
     * Priority levels rise with severity, from 100 at the quietest level to 12000 at the most
     * severe. The steps between them are not even: 100, 500 and 800 sit below 1000, and from 1000
     * onward the levels move up by 1000. Code that compares priorities numerically depends on this
     * ascending order, so a new level has to be placed by its value and not only by its name.
     */
    public static final int PRIORITY_LEVEL_CHATTY = 100;
    public static final int PRIORITY_LEVEL_VERBOSE = 500;
    public static final int PRIORITY_LEVEL_TRACE = 800;
    public static final int PRIORITY_LEVEL_INFO = 1000;
    public static final int PRIORITY_LEVEL_RARE_INFO = 2000;
    /**
     * NOTICE at 3000 is the highest level that eventPriorityToElementStatus still reports as 0,
     * because that method's bound is inclusive.
     */
    public static final int PRIORITY_LEVEL_NOTICE = 3000;
    /**
     * WARNING at 4000 is the only named level that falls in the middle status band: it is above
     * 3000 and no more than 4000, so it maps to 1.
     */
    public static final int PRIORITY_LEVEL_WARNING = 4000;
    /**
     * Although its name suggests an error that is permitted, ALLOWED_ERROR at 5000 is already
     * above 4000 and maps to status 2, the same as CRITICAL or TRAGIC.
     */
    public static final int PRIORITY_LEVEL_ALLOWED_ERROR = 5000;
    public static final int PRIORITY_LEVEL_ASSERT = 6000;
    public static final int PRIORITY_LEVEL_REQUIRE = 7000;
    public static final int PRIORITY_LEVEL_ERROR = 8000;
    public static final int PRIORITY_LEVEL_CRITICAL = 9000;
    public static final int PRIORITY_LEVEL_ALERT = 10000;
    public static final int PRIORITY_LEVEL_EMERGENCY = 11000;
    /**
     * TRAGIC is the largest named level. Any larger value passed to the helper still maps to 2,
     * since the helper's last branch has no upper bound.
     */
    public static final int PRIORITY_LEVEL_TRAGIC = 12000;

    /**
     * The event-type codes below are grouped by subsystem in the source, but their numbers do not
     * follow those groups. Later additions take numbers above 100, for example 104 to 106, 109 and
     * 125 in this general group. A group therefore cannot be recognized by a numeric range, and a
     * new code must be checked against every group to keep it unique. As listed, every code is
     * distinct.
     */
    public static final int EVENT_TYPE_POWER_ON = 1;
    public static final int EVENT_TYPE_ONLINE = 2;
    public static final int EVENT_TYPE_OFFLINE = 3;
    public static final int EVENT_TYPE_RESTART = 4;
    public static final int EVENT_TYPE_LOGIN = 5;
    public static final int EVENT_TYPE_LOGOUT = 6;
    public static final int EVENT_TYPE_LOCATION_CHANGED = 8;
    public static final int EVENT_TYPE_CONTACT_CHANGED = 9;
    public static final int EVENT_TYPE_DATE_TIME_CHANGED = 10;
    public static final int EVENT_TYPE_PASSWORD_CHANGED = 11;
    public static final int EVENT_TYPE_AUDIBLE_ALERT_STATE_CHANGED = 12;
    public static final int EVENT_TYPE_AUTO_RESTART_STATE_CHANGED = 13;
    public static final int EVENT_TYPE_NETWORK_SETTINGS_CHANGED = 14;
    public static final int EVENT_TYPE_EVENT_NOTIFICATION_SENT = 15;
    public static final int EVENT_TYPE_EVENT_LOG_CLEARED = 16;
    public static final int EVENT_TYPE_FIRMWARE_UPDATE_STARTED = 17;
    public static final int EVENT_TYPE_FIRMWARE_UPDATE_COMPLETE = 18;
    public static final int EVENT_TYPE_COPROCESSOR_COMM_FAILURE = 19;
    /**
     * 109 sits with the coprocessor codes in source order while its neighbours are in the teens.
     * Lookups by value should not assume adjacent declarations have adjacent numbers.
     */
    public static final int EVENT_TYPE_COPROCESSOR_OVER_TEMP = 109;
    public static final int EVENT_TYPE_NETWORK_LINK_UP = 20;
    public static final int EVENT_TYPE_NETWORK_LINK_DOWN = 21;
    public static final int EVENT_TYPE_NETWORK_ADDRESS_CHANGED = 22;
    /**
     * 104 and 105 form the time-sync pair, but they lie numerically between the enclosure fan
     * failure code (103) and the ambient temperature code (106).
     */
    public static final int EVENT_TYPE_NETWORK_TIME_SYNC_SUCCESS = 104;
    public static final int EVENT_TYPE_NETWORK_TIME_SYNC_FAILURE = 105;
    public static final int EVENT_TYPE_AMBIENT_OVER_TEMP = 106;
    public static final int EVENT_TYPE_SETTINGS_SYNCHRONIZED = 125;

    /**
     * The enclosure codes 23 to 34 run contiguously, except fan failure, which uses 103.
     */
    public static final int EVENT_TYPE_ENCLOSURE_POWER_ON = 23;
    public static final int EVENT_TYPE_ENCLOSURE_POWER_OFF = 24;
    public static final int EVENT_TYPE_ENCLOSURE_POWER_SUPPLY_INSERTED = 25;
    public static final int EVENT_TYPE_ENCLOSURE_POWER_SUPPLY_REMOVED = 26;
    public static final int EVENT_TYPE_ENCLOSURE_POWER_SUPPLY_FAILURE = 27;
    public static final int EVENT_TYPE_ENCLOSURE_FAN_INSERTED = 28;
    public static final int EVENT_TYPE_ENCLOSURE_FAN_REMOVED = 29;
    /**
     * Fan failure is numbered 103, outside the 23–34 enclosure block, so a range test for
     * enclosure events would miss it.
     */
    public static final int EVENT_TYPE_ENCLOSURE_FAN_FAILURE = 103;
    public static final int EVENT_TYPE_ENCLOSURE_SERVICE_ID_TURNED_ON = 30;
    public static final int EVENT_TYPE_ENCLOSURE_SERVICE_ID_TURNED_OFF = 31;
    public static final int EVENT_TYPE_ENCLOSURE_SERVICE_ID_RESET = 32;
    public static final int EVENT_TYPE_ENCLOSURE_LOCKED = 33;
    public static final int EVENT_TYPE_ENCLOSURE_UNLOCKED = 34;

    /**
     * The RAID set codes run from 35 to 52 without a gap. The JBOD codes 117 and 118 are listed
     * with them but are numbered far above.
     */
    public static final int EVENT_TYPE_RAID_SET_OFFLINE = 35;
    public static final int EVENT_TYPE_RAID_SET_ONLINE = 36;
    public static final int EVENT_TYPE_RAID_SET_DEGRADED = 37;
    public static final int EVENT_TYPE_RAID_SET_CREATION_STARTED = 38;
    public static final int EVENT_TYPE_RAID_SET_CREATION_COMPLETE = 39;
    public static final int EVENT_TYPE_RAID_SET_INITIALIZATION_STARTED = 40;
    public static final int EVENT_TYPE_RAID_SET_INITIALIZATION_COMPLETE = 41;
    public static final int EVENT_TYPE_RAID_SET_DELETED = 42;
    public static final int EVENT_TYPE_RAID_SET_PARTITION_CREATION_STARTED = 43;
    public static final int EVENT_TYPE_RAID_SET_PARTITION_CREATION_COMPLETE = 44;
    public static final int EVENT_TYPE_RAID_SET_PARTITION_DELETED = 45;
    public static final int EVENT_TYPE_RAID_SET_REBUILD_STARTED = 46;
    public static final int EVENT_TYPE_RAID_SET_REBUILD_COMPLETE = 47;
    public static final int EVENT_TYPE_RAID_SET_VERIFY_STARTED = 48;
    public static final int EVENT_TYPE_RAID_SET_VERIFY_COMPLETE = 49;
    public static final int EVENT_TYPE_RAID_SET_EXPANSION_STARTED = 50;
    public static final int EVENT_TYPE_RAID_SET_EXPANSION_COMPLETE = 51;
    public static final int EVENT_TYPE_RAID_SET_LUN_CHANGED = 52;
    public static final int EVENT_TYPE_JBOD_CREATED = 117;
    public static final int EVENT_TYPE_JBOD_DELETED = 118;

    /**
     * The disk codes run from 53 to 64, and the over-temperature code is 107.
     */
    public static final int EVENT_TYPE_DISK_HANDLE_OPENED = 53;
    public static final int EVENT_TYPE_DISK_HANDLE_CLOSED = 54;
    public static final int EVENT_TYPE_DISK_INSERTED = 55;
    public static final int EVENT_TYPE_DISK_REMOVED = 56;
    public static final int EVENT_TYPE_DISK_ONLINE = 57;
    public static final int EVENT_TYPE_DISK_OFFLINE = 58;
    public static final int EVENT_TYPE_DISK_FAILED = 59;
    public static final int EVENT_TYPE_DISK_CACHE_ENABLED = 60;
    public static final int EVENT_TYPE_DISK_CACHE_DISABLED = 61;
    public static final int EVENT_TYPE_DISK_BLOCK_REASSIGNED = 62;
    public static final int EVENT_TYPE_DISK_SLOW_READ_DETECTED = 63;
    public static final int EVENT_TYPE_DISK_SMART_FAILURE = 64;
    public static final int EVENT_TYPE_DISK_OVER_TEMP = 107;

    /**
     * The RAID controller codes occupy 65 to 93 and then reappear at 108, 111 to 116, 119 to 124
     * and 126. This makes them the most scattered group, so a test for controller events needs the
     * exact set of values.
     */
    public static final int EVENT_TYPE_RAID_CONTROLLER_INSERTED = 65;
    public static final int EVENT_TYPE_RAID_CONTROLLER_REMOVED = 66;
    public static final int EVENT_TYPE_RAID_CONTROLLER_RESTART = 67;
    public static final int EVENT_TYPE_RAID_CONTROLLER_ONLINE = 68;
    public static final int EVENT_TYPE_RAID_CONTROLLER_OFFLINE = 69;
    public static final int EVENT_TYPE_RAID_CONTROLLER_DISK_DETECTED = 70;
    public static final int EVENT_TYPE_RAID_CONTROLLER_SPARE_ADDED = 71;
    public static final int EVENT_TYPE_RAID_CONTROLLER_SPARE_ACTIVATED = 72;
    public static final int EVENT_TYPE_RAID_CONTROLLER_FAILOVER = 73;
    public static final int EVENT_TYPE_RAID_CONTROLLER_FAILBACK = 74;
    public static final int EVENT_TYPE_RAID_CONTROLLER_ACTIVE_ACTIVE_ENABLED = 75;
    public static final int EVENT_TYPE_RAID_CONTROLLER_WRITE_CACHE_STATE_CHANGED = 76;
    public static final int EVENT_TYPE_RAID_CONTROLLER_READ_PREFETCH_CHANGED = 77;
    public static final int EVENT_TYPE_RAID_CONTROLLER_INCOMPLETE_RAID_SET_DETECTED = 78;
    public static final int EVENT_TYPE_RAID_CONTROLLER_CACHE_RESTORED = 79;
    public static final int EVENT_TYPE_RAID_CONTROLLER_WWN_CHANGED = 80;
    public static final int EVENT_TYPE_RAID_CONTROLLER_FIRMWARE_UPDATE_STARTED = 81;
    public static final int EVENT_TYPE_RAID_CONTROLLER_FIRMWARE_UPDATE_COMPLETE = 82;
    public static final int EVENT_TYPE_RAID_CONTROLLER_MEMORY_FAILURE = 83;
    public static final int EVENT_TYPE_RAID_CONTROLLER_DIAGNOSTIC_FAILURE = 84;
    public static final int EVENT_TYPE_RAID_CONTROLLER_INCOMPATIBLE_META_DATA = 85;
    public static final int EVENT_TYPE_RAID_CONTROLLER_FIBRE_SPEED_CHANGED = 86;
    public static final int EVENT_TYPE_RAID_CONTROLLER_FIBRE_TOPOLOGY_CHANGED = 87;
    public static final int EVENT_TYPE_RAID_CONTROLLER_FIBRE_HARD_LOOP_ID_CHANGED = 88;
    public static final int EVENT_TYPE_RAID_CONTROLLER_FIBRE_LUN_MASKING_SETTINGS_CHANGED = 89;
    public static final int EVENT_TYPE_RAID_CONTROLLER_FIBRE_LINK_UP = 90;
    public static final int EVENT_TYPE_RAID_CONTROLLER_FIBRE_LINK_DOWN = 91;
    public static final int EVENT_TYPE_RAID_CONTROLLER_FIBRE_LIP = 92;
    public static final int EVENT_TYPE_RAID_CONTROLLER_COMM_FAILURE = 93;
    public static final int EVENT_TYPE_RAID_CONTROLLER_OVER_TEMP = 108;
    /**
     * The five IDE codes 112 to 116 have templates that name a disk first instead of a controller,
     * even though the constant names begin with RAID_CONTROLLER.
     */
    public static final int EVENT_TYPE_RAID_CONTROLLER_IDE_ERROR = 111;
    public static final int EVENT_TYPE_RAID_CONTROLLER_IDE_TIMEOUT_NONE = 112;
    public static final int EVENT_TYPE_RAID_CONTROLLER_IDE_TIMEOUT_COMMAND_RETRY = 113;
    public static final int EVENT_TYPE_RAID_CONTROLLER_IDE_TIMEOUT_COMMAND = 114;
    public static final int EVENT_TYPE_RAID_CONTROLLER_IDE_TIMEOUT_ATA_RESET_RETRY = 115;
    public static final int EVENT_TYPE_RAID_CONTROLLER_IDE_TIMEOUT_ATA_RESET = 116;
    public static final int EVENT_TYPE_RAID_CONTROLLER_TASK_CANCELED = 119;
    /**
     * The five codes 120 to 124 are consecutive and pair with the "Drive Conditioning" templates
     * further down.
     */
    public static final int EVENT_TYPE_RAID_CONTROLLER_BGRW_STARTED = 120;
    public static final int EVENT_TYPE_RAID_CONTROLLER_BGRW_STOPPED = 121;
    public static final int EVENT_TYPE_RAID_CONTROLLER_BGRW_PAUSED = 122;
    public static final int EVENT_TYPE_RAID_CONTROLLER_BGRW_RESUMED = 123;
    public static final int EVENT_TYPE_RAID_CONTROLLER_BGRW_COMPLETED = 124;
    public static final int EVENT_TYPE_RAID_CONTROLLER_DATA_LOST_DURING_REBUILD = 126;

    /**
     * The battery codes occupy 94 to 99, and the UPS codes continue straight on at 100 to 102.
     */
    public static final int EVENT_TYPE_BATTERY_INSERTED = 94;
    public static final int EVENT_TYPE_BATTERY_REMOVED = 95;
    public static final int EVENT_TYPE_BATTERY_CHARGE_COMPLETE = 96;
    public static final int EVENT_TYPE_BATTERY_LOW_CHARGE = 97;
    public static final int EVENT_TYPE_BATTERY_FAILED = 98;
    public static final int EVENT_TYPE_BATTERY_TEMPERATURE_WARNING = 99;

    public static final int EVENT_TYPE_UPS_BATTERY_LINE_POWER_DOWN = 100;
    public static final int EVENT_TYPE_UPS_BATTERY_LINE_POWER_RESTORED = 101;
    public static final int EVENT_TYPE_UPS_BATTERY_LOW = 102;

    /**
     * Display templates start here. Placeholders include %d, %s, %X and %q, and whatever fills a
     * template must supply one value per placeholder, in the order they appear. Templates without
     * placeholders, such as this one, are complete text as written.
     */
    public static final String EVENT_POWER_ON = "Powered On";
    public static final String EVENT_ONLINE = "Online";
    public static final String EVENT_OFFLINE = "Offline";
    public static final String EVENT_RESTART = "Restart";
    /**
     * The %q placeholder also appears in the password and time-sync templates. It is not one of
     * the conversions that java.lang.String.format accepts, so these templates need a formatter
     * that handles %q itself.
     */
    public static final String EVENT_LOGIN = "User %q Login";
    public static final String EVENT_LOGOUT = "User %q Logout";
    public static final String EVENT_LOCATION_CHANGED = "Location Changed";
    public static final String EVENT_CONTACT_CHANGED = "Contact Changed";
    public static final String EVENT_DATE_TIME_CHANGED = "Date/Time Changed";
    public static final String EVENT_PASSWORD_CHANGED = "%q Password Changed";
    public static final String EVENT_AUDIBLE_ALERT_STATE_CHANGED = "Audible Alert State Changed";
    public static final String EVENT_AUTO_RESTART_STATE_CHANGED = "Auto-Restart State Changed";
    public static final String EVENT_NETWORK_SETTINGS_CHANGED = "Network Settings Changed";
    /**
     * Several templates end with a parenthesized integer, "(%d)", after the main text. Where a
     * template also has other slots, that integer is the last argument. In
     * EVENT_RAID_SET_CREATION_COMPLETE, for example, the values are filled as the set number first
     * and the trailing value second.
     */
    public static final String EVENT_EVENT_NOTIFICATION_SENT = "Event Notification Sent (%d)";
    public static final String EVENT_EVENT_LOG_CLEARED = "Event Log Cleared";
    /**
     * The firmware version fills a %s slot, so it is passed as text, and the template itself
     * supplies the leading "V". A version "2.0" renders as "Firmware V2.0 Update Started".
     */
    public static final String EVENT_FIRMWARE_UPDATE_STARTED = "Firmware V%s Update Started";
    public static final String EVENT_FIRMWARE_UPDATE_COMPLETE = "Firmware V%s Update Complete (%d)";
    public static final String EVENT_COPROCESSOR_COMM_FAILURE = "Coprocessor %d Communication Failure";
    public static final String EVENT_COPROCESSOR_OVER_TEMP = "Coprocessor %d Temperature Problem Occurred";
    public static final String EVENT_NETWORK_LINK_UP = "Network Link Up";
    public static final String EVENT_NETWORK_LINK_DOWN = "Network Link Down";
    public static final String EVENT_NETWORK_ADDRESS_CHANGED = "Network Address Changed";
    public static final String EVENT_NETWORK_TIME_SYNC_SUCCESS = "Time Synchronized with %q";
    /**
     * This template mixes slot types: the %q value comes first and the %d value second, so the
     * argument order matters.
     */
    public static final String EVENT_NETWORK_TIME_SYNC_FAILURE = "Time Synchronization Failure with %q (%d)";
    public static final String EVENT_AMBIENT_OVER_TEMP = "Ambient Temperature Problem Occurred";
    public static final String EVENT_SETTINGS_SYNCHRONIZED = "Coprocessor Settings Synchronized";

    public static final String EVENT_ENCLOSURE_POWER_ON = "Enclosure Powered On";
    public static final String EVENT_ENCLOSURE_POWER_OFF = "Enclosure Powered Off";
    public static final String EVENT_ENCLOSURE_POWER_SUPPLY_INSERTED = "Power Supply %d Inserted";
    public static final String EVENT_ENCLOSURE_POWER_SUPPLY_REMOVED = "Power Supply %d Removed";
    public static final String EVENT_ENCLOSURE_POWER_SUPPLY_FAILURE = "Power Supply %d Failed";
    public static final String EVENT_ENCLOSURE_FAN_INSERTED = "Fan %d Inserted";
    public static final String EVENT_ENCLOSURE_FAN_REMOVED = "Fan %d Removed";
    public static final String EVENT_ENCLOSURE_FAN_FAILURE = "Fan %d Failure";
    public static final String EVENT_ENCLOSURE_SERVICE_ID_TURNED_ON = "Service ID Turned On";
    public static final String EVENT_ENCLOSURE_SERVICE_ID_TURNED_OFF = "Service ID Turned Off";
    public static final String EVENT_ENCLOSURE_SERVICE_ID_RESET = "Service ID Reset";
    public static final String EVENT_ENCLOSURE_LOCKED = "Locked";
    public static final String EVENT_ENCLOSURE_UNLOCKED = "Unlocked";

    public static final String EVENT_RAID_SET_OFFLINE = "RAID Set %d Offline";
    public static final String EVENT_RAID_SET_ONLINE = "RAID Set %d Online";
    public static final String EVENT_RAID_SET_DEGRADED = "RAID Set %d Degraded";
    public static final String EVENT_RAID_SET_CREATION_STARTED = "RAID Set %d Creation Started";
    public static final String EVENT_RAID_SET_CREATION_COMPLETE = "RAID Set %d Creation Complete (%d)";
    public static final String EVENT_RAID_SET_INITIALIZATION_STARTED = "RAID Set %d Initialization Started";
    public static final String EVENT_RAID_SET_INITIALIZATION_COMPLETE = "RAID Set %d Initialization Complete (%d)";
    public static final String EVENT_RAID_SET_DELETED = "RAID Set %d Deleted";
    /**
     * The partition templates take two leading integers, RAID set then partition. For example, 3
     * and 1 give "RAID Set 3 Partition 1 Creation Started".
     */
    public static final String EVENT_RAID_SET_PARTITION_CREATION_STARTED = "RAID Set %d Partition %d Creation Started";
    public static final String EVENT_RAID_SET_PARTITION_CREATION_COMPLETE = "RAID Set %d Partition %d Creation Complete (%d)";
    public static final String EVENT_RAID_SET_PARTITION_DELETED = "RAID Set %d Partition %d Deleted";
    public static final String EVENT_RAID_SET_REBUILD_STARTED = "RAID Set %d Rebuild Started";
    public static final String EVENT_RAID_SET_REBUILD_COMPLETE = "RAID Set %d Rebuild Complete (%d)";
    public static final String EVENT_RAID_SET_VERIFY_STARTED = "RAID Set %d Verify Started";
    public static final String EVENT_RAID_SET_VERIFY_COMPLETE = "RAID Set %d Verify Complete (%d)";
    public static final String EVENT_RAID_SET_EXPANSION_STARTED = "RAID Set %d Expansion Started";
    public static final String EVENT_RAID_SET_EXPANSION_COMPLETE = "RAID Set %d Expansion Complete (%d)";
    public static final String EVENT_RAID_SET_LUN_CHANGED = "RAID Set %d LUN Changed";
    /**
     * The JBOD templates take no arguments, unlike the other storage templates around them.
     */
    public static final String EVENT_JBOD_CREATED = "JBOD Created";
    public static final String EVENT_JBOD_DELETED = "JBOD Deleted";

    public static final String EVENT_DISK_HANDLE_OPENED = "Disk %d Handle Opened";
    public static final String EVENT_DISK_HANDLE_CLOSED = "Disk %d Handle Closed";
    public static final String EVENT_DISK_INSERTED = "Disk %d Inserted";
    public static final String EVENT_DISK_REMOVED = "Disk %d Removed";
    public static final String EVENT_DISK_ONLINE = "Disk %d Online";
    public static final String EVENT_DISK_OFFLINE = "Disk %d Offline";
    public static final String EVENT_DISK_FAILED = "Disk %d Failed";
    public static final String EVENT_DISK_CACHE_ENABLED = "Disk %d Cache Enabled";
    public static final String EVENT_DISK_CACHE_DISABLED = "Disk %d Cache Disabled";
    public static final String EVENT_DISK_BLOCK_REASSIGNED = "Disk %d Block Reassigned";
    public static final String EVENT_DISK_SLOW_READ_DETECTED = "Disk %d Slow Read Detected";
    public static final String EVENT_DISK_SMART_FAILURE = "Disk %d SMART Failure";
    public static final String EVENT_DISK_OVER_TEMP = "Disk %d Temperature Problem Occurred";

    public static final String EVENT_RAID_CONTROLLER_INSERTED = "RAID Controller %d Inserted";
    public static final String EVENT_RAID_CONTROLLER_REMOVED = "RAID Controller %d Removed";
    public static final String EVENT_RAID_CONTROLLER_RESTART = "RAID Controller %d Restart";
    public static final String EVENT_RAID_CONTROLLER_ONLINE = "RAID Controller %d Online";
    public static final String EVENT_RAID_CONTROLLER_OFFLINE = "RAID Controller %d Offline";
    /**
     * Both numbers here are integers: controller first, then disk. Reversing them produces
     * readable but wrong text.
     */
    public static final String EVENT_RAID_CONTROLLER_DISK_DETECTED = "RAID Controller %d Disk %d Detected";
    public static final String EVENT_RAID_CONTROLLER_SPARE_ADDED = "RAID Controller %d Spare %d Detected";
    public static final String EVENT_RAID_CONTROLLER_SPARE_ACTIVATED = "RAID Controller %d Spare %d Activated";
    public static final String EVENT_RAID_CONTROLLER_FAILOVER = "RAID Controller %d Failover";
    public static final String EVENT_RAID_CONTROLLER_FAILBACK = "RAID Controller %d Failback";
    public static final String EVENT_RAID_CONTROLLER_ACTIVE_ACTIVE_ENABLED = "RAID Controller %d Active-Active Enabled";
    public static final String EVENT_RAID_CONTROLLER_WRITE_CACHE_STATE_CHANGED = "RAID Controller %d Write Cache State Changed";
    public static final String EVENT_RAID_CONTROLLER_READ_PREFETCH_CHANGED = "RAID Controller %d Read Prefetch Changed";
    public static final String EVENT_RAID_CONTROLLER_INCOMPLETE_RAID_SET_DETECTED = "RAID Controller %d Incomplete RAID Set Detected";
    public static final String EVENT_RAID_CONTROLLER_CACHE_RESTORED = "RAID Controller %d Cache Restored";
    public static final String EVENT_RAID_CONTROLLER_WWN_CHANGED = "RAID Controller %d WWN Changed";
    /**
     * The argument order is an integer controller number, then a text version, then (for COMPLETE)
     * a trailing integer. For example, 1, "3.2" and 0 give "RAID Controller 1 Firmware V3.2 Update
     * Complete (0)".
     */
    public static final String EVENT_RAID_CONTROLLER_FIRMWARE_UPDATE_STARTED = "RAID Controller %d Firmware V%s Update Started";
    public static final String EVENT_RAID_CONTROLLER_FIRMWARE_UPDATE_COMPLETE = "RAID Controller %d Firmware V%s Update Complete (%d)";
    public static final String EVENT_RAID_CONTROLLER_MEMORY_FAILURE = "RAID Controller %d Memory Failure";
    public static final String EVENT_RAID_CONTROLLER_DIAGNOSTIC_FAILURE = "RAID Controller %d Diagnostic Failure";
    public static final String EVENT_RAID_CONTROLLER_INCOMPATIBLE_META_DATA = "RAID Controller %d Incompatible Disk %d Meta Data";
    public static final String EVENT_RAID_CONTROLLER_FIBRE_SPEED_CHANGED = "RAID Controller %d Fibre Speed Changed";
    public static final String EVENT_RAID_CONTROLLER_FIBRE_TOPOLOGY_CHANGED = "RAID Controller %d Fibre Topology Changed";
    public static final String EVENT_RAID_CONTROLLER_FIBRE_HARD_LOOP_ID_CHANGED = "RAID Controller %d Fibre Hard Loop ID Changed";
    public static final String EVENT_RAID_CONTROLLER_FIBRE_LUN_MASKING_SETTINGS_CHANGED = "RAID Controller %d Fibre LUN Masking Settings Changed";
    public static final String EVENT_RAID_CONTROLLER_FIBRE_LINK_UP = "RAID Controller %d Fibre Channel Link Up";
    public static final String EVENT_RAID_CONTROLLER_FIBRE_LINK_DOWN = "RAID Controller %d Fibre Channel Link Down";
    public static final String EVENT_RAID_CONTROLLER_FIBRE_LIP = "RAID Controller %d Fibre Channel LIP";
    public static final String EVENT_RAID_CONTROLLER_COMM_FAILURE = "RAID Controller %d Communication Failure";
    public static final String EVENT_RAID_CONTROLLER_OVER_TEMP = "RAID Controller %d Temperature Problem Occurred";
    /**
     * This is the longest template, with five integer slots in the order controller, disk, status,
     * error and timeout.
     */
    public static final String EVENT_RAID_CONTROLLER_IDE_ERROR = "RAID Controller %d IDE Error, Disk %d, Status %d, Error %d, Timeout %d";
    /**
     * %X prints an integer in upper-case hexadecimal after the literal "0x". A command value of
     * 200 appears as "0xC8". LBA is a %s slot, so it is supplied already rendered as text rather
     * than as a number.
     */
    public static final String EVENT_RAID_CONTROLLER_IDE_TIMEOUT_NONE = "Disk %d Reported An Error. COMMAND:0x%X ERROR:0x%X STATUS:0x%X LBA:%s";
    /**
     * Only the retry templates carry a second integer, the retry count, placed after the disk
     * number.
     */
    public static final String EVENT_RAID_CONTROLLER_IDE_TIMEOUT_COMMAND_RETRY = "Disk %d Failed To Respond. Retrying. RETRY COUNT:%d LBA:%s";
    public static final String EVENT_RAID_CONTROLLER_IDE_TIMEOUT_COMMAND = "Disk %d Failed To Respond. Data Recovered From Parity. LBA:%s";
    public static final String EVENT_RAID_CONTROLLER_IDE_TIMEOUT_ATA_RESET_RETRY = "Disk %d Failed To Recover After Reset. Retrying. RETRY COUNT:%d";
    public static final String EVENT_RAID_CONTROLLER_IDE_TIMEOUT_ATA_RESET = "Disk %d Failed To Recover After Reset.";
    /**
     * The templates from here through the drive-conditioning and data-loss entries have no
     * placeholders, so no argument identifies a controller or disk.
     */
    public static final String EVENT_RAID_CONTROLLER_TASK_CANCELED = "RAID Controller Task Canceled Because of Coprocessor Reset";
    public static final String EVENT_RAID_CONTROLLER_BGRW_STARTED = "Drive Conditioning Started";
    public static final String EVENT_RAID_CONTROLLER_BGRW_STOPPED = "Drive Conditioning Stopped";
    public static final String EVENT_RAID_CONTROLLER_BGRW_PAUSED = "Drive Conditioning Paused";
    public static final String EVENT_RAID_CONTROLLER_BGRW_RESUMED = "Drive Conditioning Resumed";
    public static final String EVENT_RAID_CONTROLLER_BGRW_COMPLETED = "Drive Conditioning Is Complete";
    public static final String EVENT_RAID_CONTROLLER_DATA_LOST_DURING_REBUILD = "Data Was Lost During A Rebuild Operation";

    public static final String EVENT_BATTERY_INSERTED = "Battery %d Inserted";
    public static final String EVENT_BATTERY_REMOVED = "Battery %d Removed";
    public static final String EVENT_BATTERY_CHARGE_COMPLETE = "Battery %d Charge Complete";
    public static final String EVENT_BATTERY_LOW_CHARGE = "Battery %d Low Charge";
    public static final String EVENT_BATTERY_FAILED = "Battery %d Failed";
    public static final String EVENT_BATTERY_TEMPERATURE_WARNING = "Battery %d Temperature Warning";

    /**
     * The UPS templates carry no number, unlike the battery templates above, which take a battery
     * index.
     */
    public static final String EVENT_UPS_BATTERY_LINE_POWER_DOWN = "UPS Line Power Down";
    public static final String EVENT_UPS_BATTERY_LINE_POWER_RESTORED = "UPS Line Power Restored";
    public static final String EVENT_UPS_BATTERY_LOW = "UPS Battery Low";

    /**
     * The private constructor stops instantiation, and because it is the only constructor, no
     * class outside this one can subclass it.
     */
    private EventLogConstants() {
    }

    /**
     * Maps a priority level onto a three-value status scale by two inclusive upper bounds. The
     * result is 0 for any value up to 3000, including negatives, 1 for 3001 to 4000, and 2 for
     * anything larger. For example, INFO (1000) gives 0, WARNING (4000) gives 1, and ERROR (8000)
     * gives 2. The bounds are literal numbers rather than references to NOTICE and WARNING, so
     * changing those constants will not move the thresholds.
     */
    public static int eventPriorityToElementStatus(int eventPriority) {
        // 0 if priority is <= 3000, 1 if > 3000 && <= 4000, 2 if > 4000
        int healthy = 0;
        int degraded = 1;
        int down = 2;
        // The nested conditional is evaluated left to right: values at or below 3000 stop at the
        // first test, and only values above 3000 reach the 4000 test, which is why the middle band
        // needs no lower-bound check.
        return eventPriority <= 3000 ? healthy : eventPriority <= 4000 ? degraded : down;

    }
}
