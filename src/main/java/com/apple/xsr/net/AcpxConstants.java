/*
 * Groups fixed string and integer values by topic: enclosure locations, power and enable switches,
 * RAID levels and stripe sizes, device and temperature sensor names, fibre channel settings, mail
 * keys, event and S.M.A.R.T. names, page numbers, member states, lights and colors, and diagnostic
 * modes. It has no methods and no instance state, so other code reads these public static fields
 * directly. Several fields reuse another field's value, so two names can compare equal; a
 * maintainer changing one value should check every field that shares it.
 */
package com.apple.xsr.net;

/**
 * Holds only public static final fields, so creating an instance gives nothing beyond what the
 * class itself exposes.
 */
public class AcpxConstants {

	/**** Enclosure location ****/
	public static final String LOCATION_TOP = "top";
	public static final String LOCATION_BOTTOM = "bottom";
	/**
	 * A third location value beside top and bottom, for when neither applies.
	 */
	public static final String LOCATION_UNKNOWN = "unknown";
	public static final String MONITOR_ENGINE_STATUS_OK = "ok";
	public static final String MONITOR_ENGINE_STATUS_BAD = "bad";

	// START

	public static final String START = "start";
	public static final String STOP = "stop";

	// power on/off

	public static final String POWER_ON = "on";
	/**
	 * The string forms "on" and "off" are the same strings as ILLUMINATE_ON and ILLUMINATE_OFF, so
	 * a value of "on" alone cannot tell a power setting from a light setting.
	 */
	public static final String POWER_OFF = "off";

	/**
	 * Integer counterparts of the power strings: 0 is off and 1 is on.
	 */
	public static final int POWER_STATE_OFF = 0;
	public static final int POWER_STATE_ON = 1;

	// enable/disable
	public static final String ENABLE = "enable";
	public static final String DISABLE = "disable";

	/*** RAID Levels ***/

	public static final String RAID_LEVEL_ZERO = "0";
	public static final String RAID_LEVEL_ONE = "1";
	public static final String RAID_LEVEL_THREE = "3";
	public static final String RAID_LEVEL_FIVE = "5";
	/**
	 * Every RAID level is a String, including "0+1" and "JBOD", so levels must be compared as
	 * text; parsing them as integers fails for these two.
	 */
	public static final String RAID_LEVEL_ZERO_PLUS_ONE = "0+1";
	public static final String RAID_LEVEL_JBOD = "JBOD";

	/**
	 * A second set of level names written as words rather than digits.
	 */
	public static final String RAID_LEVEL_STRIPE = "stripe";
	public static final String RAID_LEVEL_MIRROR = "mirror";
	public static final String RAID_LEVEL_MIRRORED_STRIPE = "mirrored-stripe";

	// stripe sizes
	public static final Integer STRIPE_SIZE_8 = new Integer(8);
	/**
	 * Each stripe size is an Integer made with new Integer, so it is a distinct object; compare
	 * with equals, since == against another Integer of the same value can be false.
	 */
	public static final Integer STRIPE_SIZE_16 = new Integer(16);
	public static final Integer STRIPE_SIZE_32 = new Integer(32);
	public static final Integer STRIPE_SIZE_64 = new Integer(64);
	public static final Integer STRIPE_SIZE_128 = new Integer(128);

	// RAID Types
	public static final String RAID_TYPE_RAID_NOW = "raid-now";
	public static final String RAID_TYPE_REGULAR = "regular";

	/*** Devices ***/
	public static final String DEVICE_SYSTEM_CONTROLLER = "emu";
	public static final String DEVICE_DISK_LOCK = "keylock";
	public static final String DEVICE_POWER_SUPPLY = "power-supply";
	public static final String DEVICE_BATTERY = "battery";
	public static final String DEVICE_BLOWER = "blower";

	/**
	 * DEVICE_FAN holds "blower", the same value as DEVICE_BLOWER and TEMP_SENSOR_BLOWER, so a fan
	 * and a blower cannot be told apart by value.
	 */
	public static final String DEVICE_FAN = "blower";

	/**
	 * DEVICE_DISKS lists these seven ids in order, so index 0 holds "drive-id-1" and index 6 holds
	 * "drive-id-7"; index i maps to disk i + 1.
	 */
	public static final String DEVICE_DISK_1 = "drive-id-1";
	public static final String DEVICE_DISK_2 = "drive-id-2";
	public static final String DEVICE_DISK_3 = "drive-id-3";
	public static final String DEVICE_DISK_4 = "drive-id-4";
	public static final String DEVICE_DISK_5 = "drive-id-5";
	public static final String DEVICE_DISK_6 = "drive-id-6";
	public static final String DEVICE_DISK_7 = "drive-id-7";

	// Devices are disks 1,2,3,4,5,6,7
	public static final String DEVICE_DISKS[] = { DEVICE_DISK_1, DEVICE_DISK_2, DEVICE_DISK_3, DEVICE_DISK_4, DEVICE_DISK_5, DEVICE_DISK_6, DEVICE_DISK_7 };

	// temperature sensors
	public static final String TEMP_SENSOR_SYSTEM_CONTROLLER = "emu";
	/**
	 * The system controller sensor shares "emu" with DEVICE_SYSTEM_CONTROLLER, while the RAID
	 * controller sensor and the battery sensor ("battery-pack") use names unlike their device
	 * names.
	 */
	public static final String TEMP_SENSOR_RAID_CONTROLLER = "controller";
	public static final String TEMP_SENSOR_BLOWER = "blower";
	public static final String TEMP_SENSOR_BATTERY_MODULE = "battery-pack";
	/**
	 * Each disk sensor reuses its disk's device id, so a disk's sensor name and device name are
	 * the same string, and TEMP_SENSOR_DISKS keeps the same order as DEVICE_DISKS.
	 */
	public static final String TEMP_SENSOR_DISK_1 = DEVICE_DISK_1;
	public static final String TEMP_SENSOR_DISK_2 = DEVICE_DISK_2;
	public static final String TEMP_SENSOR_DISK_3 = DEVICE_DISK_3;
	public static final String TEMP_SENSOR_DISK_4 = DEVICE_DISK_4;
	public static final String TEMP_SENSOR_DISK_5 = DEVICE_DISK_5;
	public static final String TEMP_SENSOR_DISK_6 = DEVICE_DISK_6;
	public static final String TEMP_SENSOR_DISK_7 = DEVICE_DISK_7;
	public static final String TEMP_SENSOR_DISKS[] = { TEMP_SENSOR_DISK_1, TEMP_SENSOR_DISK_2, TEMP_SENSOR_DISK_3, TEMP_SENSOR_DISK_4, TEMP_SENSOR_DISK_5, TEMP_SENSOR_DISK_6, TEMP_SENSOR_DISK_7 };
	public static final String TEMP_AMBIENT = "ambient";

	/*** FIBRE CHANNEL ***/

	// SPEEDS
	public static final String FC_SPEED_AUTO_NEGOTIATE = "auto-negotiated";
	/**
	 * An alias: FC_SPEED_AUTO and FC_SPEED_AUTO_NEGOTIATE are the same string, "auto-negotiated".
	 */
	public static final String FC_SPEED_AUTO = FC_SPEED_AUTO_NEGOTIATE;
	public static final String FC_SPEED_1_GBIT_PER_SEC = "1Gb/sec";
	public static final String FC_SPEED_2_GBIT_PER_SEC = "2Gb/sec";

	// TOPOLOGIES
	public static final String FC_TOPOLOGY_AUTO_TOPOLOGY = "auto";
	/**
	 * An alias: FC_TOPOLOGY_AUTO and FC_TOPOLOGY_AUTO_TOPOLOGY are both "auto".
	 */
	public static final String FC_TOPOLOGY_AUTO = FC_TOPOLOGY_AUTO_TOPOLOGY;
	public static final String FC_TOPOLOGY_ARBITRATED_LOOP = "arbitrated-loop";
	public static final String FC_TOPOLOGY_POINT_TO_POINT = "point-to-point";

	// ATTRIBUTE KEYS
	public static final String FIBRE_CHANNEL_MAC_ADDRESS = "fibre-channel-mac-address";
	public static final String HOST_ID = "host-id";
	public static final String LUN_IDS = "lun-ids";

	// SMTP
	public static final String HEADERS = "headers";
	/**
	 * Mail field keys; all are lower case except SUBJECT, whose value "Subject" starts with a
	 * capital, so "subject" would be a different string.
	 */
	public static final String BODY = "body";
	public static final String FROM = "from";
	public static final String PASSWORD = "password";
	public static final String SMTP_SERVER = "smtp-server";
	public static final String TO = "to";
	public static final String USERNAME = "username";
	public static final String SUBJECT = "Subject";
	public static final String MESSAGES = "messages";

	/* Error Message Events */

	public static final String MESSAGE_AMBIENT_TEMP_PROBLEM = "ambient-temperature-problem";

	/**
	 * Every event name in this group ends in "-problem".
	 */
	public static final String MESSAGE_BATTERY_PROBLEM = "battery-problem";

	public static final String MESSAGE_BLOWER_SPEED_PROBLEM = "blower-speed-problem";
	public static final String MESSAGE_BLOWER_TEMP_PROBLEM = "blower-temperature-problem";
	public static final String MESSAGE_BLOWER_PROBLEM = "blower-problem";

	public static final String MESSAGE_RAID_CONTROLLER_COMMUNICATION_PROBLEM = "raid-controller-communication-problem";
	public static final String MESSAGE_RAID_CONTROLLER_TEMP_PROBLEM = "raid-controller-temperature-problem";

	public static final String MESSAGE_RAID_SET_PROBLEM = "raid-set-problem";

	public static final String MESSAGE_EMU_TEMP_PROBLEM = "emu-temperature-problem";

	public static final String MESSAGE_HD_TEMP_PROBLEM = "hard-drive-temperature-problem";

	public static final String MESSAGE_POWER_SUPPLY_PROBLEM = "power-supply-problem";

	public static final String MESSAGE_SMART_PROBLEM = "smart-problem";
	public static final String MESSAGE_HD_PROBLEM = "drive-problem";
	public static final String MESSAGE_IDE_ERROR_PROBLEM = "ide-error-problem";
	public static final String MESSAGE_IDE_COMMAND_FAILURE_PROBLEM = "ide-command-failure-problem";
	public static final String MESSAGE_IDE_RESET_FAILURE_PROBLEM = "ide-reset-failure-problem";
	public static final String MESSAGE_DATA_LOSS_DURING_REBUILD_PROBLEM = "data-loss-during-rebuild-problem";

	/* S.M.A.R.T. Statuses */

	// controller not ready
	public static final String SMART_STATE_CONTROLLER_NOT_READY = "controller-not-ready";

	// empty slot
	public static final String SMART_STATE_SLOT_IS_EMPTY = "slot-is-empty";

	// slot status unknown
	public static final String SMART_STATE_SLOT_STATE_UNKNOWN = "slot-state-unknown";

	// slot reported an error
	public static final String SMART_STATE_SLOT_FAILED_ERROR = "slot-failed-error";

	// disk has SMART disabled
	public static final String SMART_STATE_SLOT_DISABLED_SMART = "slot-disabled-smart";

	// disk has SMART enabled
	public static final String SMART_STATE_SLOT_ENABLED_SMART = "slot-enabled-smart";

	// drive tested ok
	public static final String SMART_STATE_DRIVE_TESTED_OK = "drive-tested-ok";

	// smart threshold has been exceeded
	public static final String SMART_STATE_THRESHOLD_EXCEEDED = "threshold-exceeded";

	/* Pages */
	public static final Integer CONTROLLER_PAGE_0 = new Integer(0);
	/**
	 * CONTROLLER_INFO, RAID_INFO and RS232_INFO are aliases for pages 0, 1 and 2; since each alias
	 * is the same Integer object as its page, == and equals agree between them.
	 */
	public static final Integer CONTROLLER_INFO = CONTROLLER_PAGE_0;
	public static final Integer CONTROLLER_PAGE_1 = new Integer(1);
	public static final Integer RAID_INFO = CONTROLLER_PAGE_1;
	public static final Integer CONTROLLER_PAGE_2 = new Integer(2);
	public static final Integer RS232_INFO = CONTROLLER_PAGE_2;
	/**
	 * Log page n has the number n + 2, so log page 1 is 3 and log page 4 is 6.
	 */
	public static final Integer CONTROLLER_LOG_PAGE_1 = new Integer(3);
	public static final Integer CONTROLLER_LOG_PAGE_2 = new Integer(4);
	public static final Integer CONTROLLER_LOG_PAGE_3 = new Integer(5);
	public static final Integer CONTROLLER_LOG_PAGE_4 = new Integer(6);
	/**
	 * Slot page n has the number n + 15, so slot page 3 is 18 and slot page 7 is 22; numbers 7 to
	 * 15 are not used here.
	 */
	public static final Integer CONTROLLER_SLOT_PAGE_1 = new Integer(16);
	public static final Integer CONTROLLER_SLOT_PAGE_2 = new Integer(17);
	public static final Integer CONTROLLER_SLOT_PAGE_3 = new Integer(18);
	public static final Integer CONTROLLER_SLOT_PAGE_4 = new Integer(19);
	public static final Integer CONTROLLER_SLOT_PAGE_5 = new Integer(20);
	public static final Integer CONTROLLER_SLOT_PAGE_6 = new Integer(21);
	public static final Integer CONTROLLER_SLOT_PAGE_7 = new Integer(22);

	/**
	 * Member states are consecutive ints from 0 (normal) to 4 (hot plug).
	 */
	public static final int MEMBER_STATE_NORMAL = 0;
	public static final int MEMBER_STATE_ORPHANED = 1;
	public static final int MEMBER_STATE_RAID_SET_ID_CONFLICT = 2;
	public static final int MEMBER_STATE_RAID_MEMBER_CONFLICT = 3;
	public static final int MEMBER_STATE_HOT_PLUG = 4;

	/**
	 * Controller types: 0 is the system controller and 1 is the RAID controller.
	 */
	public static final int CONTROLLER_TYPE_SYSTEM = 0;
	public static final int CONTROLLER_TYPE_RAID = 1;

	/**
	 * Flash types: 0 is a full flash and 1 is an update.
	 */
	public static final int FLASH_TYPE_FULL = 0;
	public static final int FLASH_TYPE_UPDATE = 1;


	public static final String LED_DISK_STATUS = "drive";
	public static final String LED_HOST_ACCESS = "host";

	public static final String LIGHT_SERVICE_ID = "service";
	/**
	 * LIGHT_KEYLOCK holds "keylock", the same string as DEVICE_DISK_LOCK.
	 */
	public static final String LIGHT_KEYLOCK = "keylock";
	public static final String LIGHT_POWER = "power";

	public static final String LIGHT_LIGHTSHOW = "lightshow";

	public static final String LIGHT_MASTER_ALARM = "master-alarm";

	public static final String LIGHT_BATTERY_STATUS = "battery-pass-fail";
	public static final String LIGHT_BLOWER_STATUS = "blower-pass-fail";
	public static final String LIGHT_CONTROLLER_STATUS = "controller-pass-fail";

	public static final String LIGHT_FAN_STATUS = "fan-pass-fail";

	public static final String LIGHT_POWER_SUPPLY_STATUS = "power-supply-pass-fail";
	public static final String LIGHT_TEMPERATURE_STATUS = "temperature-pass-fail";
	public static final String LIGHT_DRIVE_STATUS = "drive-status";

	public static final String BUZZER = "buzzer";

	/**
	 * Light states; "off" and "on" match POWER_OFF and POWER_ON.
	 */
	public static final String ILLUMINATE_OFF = "off";

	public static final String ILLUMINATE_ON = "on";

	public static final String ILLUMINATE_GREEN = "green";
	public static final String ILLUMINATE_RED = "red";
	/**
	 * ILLUMINATE_AMBER's value is "orange", while the flash values below spell the color "amber",
	 * so only the solid value uses the other word.
	 */
	public static final String ILLUMINATE_AMBER = "orange";
	public static final String ILLUMINATE_GREEN_AMBER_FLASH = "green-amber-flash";
	public static final String ILLUMINATE_RED_AMBER_FLASH = "red-amber-flash";
	public static final String ILLUMINATE_GREEN_RED_FLASH = "green-red-flash";
	public static final String ILLUMINATE_GREEN_FLASH = "green-flash";
	public static final String ILLUMINATE_AMBER_FLASH = "amber-flash";
	public static final String ILLUMINATE_RED_FLASH = "red-flash";

	/**
	 * The four disk diagnostic modes: sequential and random compare, sequential read and
	 * sequential write.
	 */
	public static final String DISK_DIAG_MODE_SEQUENTIAL_COMPARE = "sequential-compare";
	public static final String DISK_DIAG_MODE_RANDOM_COMPARE = "random-compare";
	public static final String DISK_DIAG_MODE_SEQUENTIAL_READ = "sequential-read";
	public static final String DISK_DIAG_MODE_SEQUENTIAL_WRITE = "sequential-write";

	/**
	 * The two cache diagnostic modes, "normal" and "apple".
	 */
	public static final String CACHE_DIAG_MODE_NORMAL = "normal";
	public static final String CACHE_DIAG_MODE_APPLE = "apple";
}
