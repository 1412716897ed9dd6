/*
 * Turns raw event-log entries into localized display text. Each numeric event type maps to an
 * EventData holding the English format string the raw message is expected to follow, a resource
 * key for the localized template, and optional token names. localize looks up the entry, uses
 * StringUtilities.sscanf to pull the values out of the raw message, and pairs each value by
 * position with its token name. It then fills the localized template with EventMessageFormat and
 * stores both the localized message and a ".desc" description on the event. The static helpers map
 * controller numbers and priority levels to localized labels that are resolved once, when the
 * class loads.
 */
package com.apple.xsr.eventlog;

import com.apple.net.acp.AcpEventLog;
import com.apple.util.StringUtilities;
import com.apple.xsr.Resources;

import java.text.FieldPosition;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Instances share no state beyond the static labels and logger, and each constructor call builds
 * its own copy of the type table.
 */
class EventLocalizer {

	/**
	 * These labels are read from Resources once, at class initialization, so whatever Resources
	 * returns at that moment is kept for the life of the class; localize, by contrast, looks its
	 * strings up on every call.
	 */
	static final String UPPER_CONTROLLER_STRING =
	    Resources.getString("eventLog.upperController");

	static final String LOWER_CONTROLLER_STRING =
	    Resources.getString("eventLog.lowerController");

	static final String PRIORITY_LEVEL_INFO_STRING =
	    Resources.getString("eventLog.priorityLevel.info");

	static final String PRIORITY_LEVEL_WARNING_STRING =
	    Resources.getString("eventLog.priorityLevel.warning");

	static final String PRIORITY_LEVEL_ERROR_STRING =
	    Resources.getString("eventLog.priorityLevel.error");

	static final String PRIORITY_LEVEL_UNKNOWN_STRING =
	    Resources.getString("eventLog.priorityLevel.unknown");

	/**
	 * Maps an Integer event type to its EventData; it is filled only in the constructor and only
	 * read after that.
	 */
	private HashMap map = new HashMap();

	private static final Logger logger = Logger.getLogger(EventLocalizer.class);

	/**
	 * Default constructor which automatically initializes the mapping that it
	 * uses for determining localized event descriptions.
	 */
	public EventLocalizer() {
		// add elements to map
		// general
		map.put(new Integer(1), new EventData("Powered On", "event.powerOn"));
		map.put(new Integer(2), new EventData("Online", "event.online"));
		map.put(new Integer(3), new EventData("Offline", "event.offline"));
		map.put(new Integer(4), new EventData("Restart", "event.restart"));
		// The token list must name one entry per conversion in the format string, in the same
		// order. Here "User %q Login" has one conversion, so the single token "user" receives the
		// one parsed value.
		map.put(new Integer(5), new EventData("User %q Login", "event.login", "user"));
		map.put(new Integer(6), new EventData("User %q Logout", "event.logout", "user"));
		// Types with no entry, such as 7, 110 and 111, reach the fallback branch of localize,
		// which keeps the raw message and logs the type.
		map.put(new Integer(8), new EventData("Location Changed", "event.locationChanged"));
		map.put(new Integer(9), new EventData("Contact Changed", "event.contactChanged"));
		map.put(new Integer(10), new EventData("Date/Time Changed", "event.dateTimeChanged"));
		map.put(new Integer(11), new EventData("%q Password Changed", "event.passwordChanged", "user"));
		map.put(new Integer(12), new EventData("Audible Alert State Changed", "event.audibleAlertStateChanged"));
		map.put(new Integer(13), new EventData("Auto-Restart State Changed", "event.autoRestartStateChanged"));
		map.put(new Integer(14), new EventData("Network Settings Changed", "event.networkSettingsChanged"));
		map.put(new Integer(15), new EventData("Event Notification Sent (%d)", "event.eventNotificationSent", "status"));
		map.put(new Integer(16), new EventData("Event Log Cleared", "event.eventLogCleared"));
		map.put(new Integer(17), new EventData("Firmware V%s Update Started", "event.firmwareUpdateStarted", "version"));
		// This entry has two conversions (%s, then %d), so "version,status" splits into two
		// tokens. The parsed version goes to "version" and the status code to "status".
		map.put(new Integer(18), new EventData("Firmware V%s Update Complete (%d)", "event.firmwareUpdateComplete", "version,status"));
		map.put(new Integer(19), new EventData("Coprocessor %d Communication Failure", "event.coprocessorCommFailure", "id"));
		map.put(new Integer(109), new EventData("Coprocessor %d Temperature Problem Occurred", "event.coprocessorOverTemp", "id"));

		// network
		map.put(new Integer(20), new EventData("Network Link Up", "event.networkLinkUp"));
		map.put(new Integer(21), new EventData("Network Link Down", "event.networkLinkDown"));
		map.put(new Integer(22), new EventData("Network Address Changed", "event.networkAddressChanged"));
		map.put(new Integer(104), new EventData("Time Synchronized with %q", "event.networkTimeSyncSuccess", "host"));
		map.put(new Integer(105), new EventData("Time Synchronization Failure with %q (%d)", "event.networkTimeSyncFailure", "host,status"));
		map.put(new Integer(106), new EventData("Ambient Temperature Problem Occurred", "event.ambientOverTemp"));
		map.put(new Integer(125), new EventData("Coprocessor Settings Synchronized", "event.coprocessor.settingsSynchronized"));

		// enclosure
		map.put(new Integer(23), new EventData("Enclosure Powered On", "event.enclosure.powerOn"));
		map.put(new Integer(24), new EventData("Enclosure Powered Off", "event.enclosure.powerOff"));
		map.put(new Integer(25), new EventData("Power Supply %d Inserted", "event.enclosure.powerSupplyInserted", "id"));
		map.put(new Integer(26), new EventData("Power Supply %d Removed", "event.enclosure.powerSupplyRemoved", "id"));
		map.put(new Integer(27), new EventData("Power Supply %d Failed", "event.enclosure.powerSupplyFailure", "id"));
		map.put(new Integer(28), new EventData("Fan %d Inserted", "event.enclosure.fanInserted", "id"));
		map.put(new Integer(29), new EventData("Fan %d Removed", "event.enclosure.fanRemoved", "id"));
		map.put(new Integer(103), new EventData("Fan %d Failure", "event.enclosure.fanFailure", "id"));
		map.put(new Integer(30), new EventData("Service ID Turned On", "event.enclosure.serviceIdTurnedOn"));
		map.put(new Integer(31), new EventData("Service ID Turned Off", "event.enclosure.serviceIdTurnedOff"));
		map.put(new Integer(32), new EventData("Service ID Reset", "event.enclosure.serviceIdReset"));
		map.put(new Integer(33), new EventData("Locked", "event.enclosure.locked"));
		map.put(new Integer(34), new EventData("Unlocked", "event.enclosure.unlocked"));

		// partition
		map.put(new Integer(35), new EventData("RAID Set %d Offline", "event.raidSet.offline", "id"));
		map.put(new Integer(36), new EventData("RAID Set %d Online", "event.raidSet.online", "id"));
		map.put(new Integer(37), new EventData("RAID Set %d Degraded", "event.raidSet.degraded", "id"));
		map.put(new Integer(38), new EventData("RAID Set %d Creation Started", "event.raidSet.creationStarted", "id"));
		map.put(new Integer(39), new EventData("RAID Set %d Creation Complete (%d)", "event.raidSet.creationComplete", "id,status"));
		map.put(new Integer(40), new EventData("RAID Set %d Initialization Started", "event.raidSet.initializationStarted", "id"));
		map.put(new Integer(41), new EventData("RAID Set %d Initialization Complete (%d)", "event.raidSet.initializationComplete", "id,status"));
		map.put(new Integer(42), new EventData("RAID Set %d Deleted", "event.raidSet.deleted", "id"));
		map.put(new Integer(43), new EventData("RAID Set %d Partition %d Creation Started", "event.raidSet.partitionCreationStarted", "rs_id,partition_id"));
		map.put(new Integer(44), new EventData("RAID Set %d Partition %d Creation Complete (%d)", "event.raidSet.partitionCreationComplete", "rs_id,partition_id,status"));
		map.put(new Integer(45), new EventData("RAID Set %d Partition %d Deleted", "event.raidSet.partitionDeleted", "rs_id,partition_id"));
		map.put(new Integer(46), new EventData("RAID Set %d Rebuild Started", "event.raidSet.rebuildStarted", "id"));
		map.put(new Integer(47), new EventData("RAID Set %d Rebuild Complete (%d)", "event.raidSet.rebuildComplete", "id,status"));
		map.put(new Integer(48), new EventData("RAID Set %d Verify Started", "event.raidSet.verifyStarted", "id"));
		map.put(new Integer(49), new EventData("RAID Set %d Verify Complete (%d)", "event.raidSet.verifyComplete", "id,status"));
		map.put(new Integer(50), new EventData("RAID Set %d Expansion Started", "event.raidSet.expansionStarted", "id"));
		map.put(new Integer(51), new EventData("RAID Set %d Expansion Complete (%d)", "event.raidSet.expansionComplete", "id,status"));
		map.put(new Integer(52), new EventData("RAID Set %d LUN Changed", "event.raidSet.lunChanged", "id"));
		map.put(new Integer(117), new EventData("JBOD Created", "event.jbod.created"));
		map.put(new Integer(118), new EventData("JBOD Deleted", "event.jbod.deleted"));

		// disk
		map.put(new Integer(53), new EventData("Disk %d Handle Opened", "event.disk.handleOpened", "id"));
		map.put(new Integer(54), new EventData("Disk %d Handle Closed", "event.disk.handleClosed", "id"));
		map.put(new Integer(55), new EventData("Disk %d Inserted", "event.disk.inserted", "id"));
		map.put(new Integer(56), new EventData("Disk %d Removed", "event.disk.removed", "id"));
		map.put(new Integer(57), new EventData("Disk %d Online", "event.disk.online", "id"));
		map.put(new Integer(58), new EventData("Disk %d Offline", "event.disk.offline", "id"));
		map.put(new Integer(59), new EventData("Disk %d Failed", "event.disk.failed", "id"));
		map.put(new Integer(60), new EventData("Disk %d Cache Enabled", "event.disk.cacheEnabled", "id"));
		map.put(new Integer(61), new EventData("Disk %d Cache Disabled", "event.disk.cacheDisabled", "id"));
		map.put(new Integer(62), new EventData("Disk %d Block Reassigned", "event.disk.blockReassigned", "id"));
		map.put(new Integer(63), new EventData("Disk %d Slow Read Detected", "event.disk.slowReadDetected", "id"));
		map.put(new Integer(64), new EventData("Disk %d SMART Failure", "event.disk.smartFailure", "id"));
		map.put(new Integer(107), new EventData("Disk %d Temperature Problem Occurred", "event.disk.overTemp", "id"));

		// raid controller
		map.put(new Integer(65), new EventData("RAID Controller %d Inserted", "event.raidController.inserted", "id"));
		map.put(new Integer(66), new EventData("RAID Controller %d Removed", "event.raidController.removed", "id"));
		map.put(new Integer(67), new EventData("RAID Controller %d Restart", "event.raidController.restart", "id"));
		map.put(new Integer(68), new EventData("RAID Controller %d Online", "event.raidController.online", "id"));
		map.put(new Integer(69), new EventData("RAID Controller %d Offline", "event.raidController.offline", "id"));
		map.put(new Integer(70), new EventData("RAID Controller %d Disk %d Detected", "event.raidController.diskDetected", "controller_id,disk_id"));
		map.put(new Integer(71), new EventData("RAID Controller %d Spare %d Detected", "event.raidController.spareAdded", "controller_id,disk_id"));
		map.put(new Integer(72), new EventData("RAID Controller %d Spare %d Activated", "event.raidController.spareActivated", "controller_id,disk_id"));
		map.put(new Integer(73), new EventData("RAID Controller %d Failover", "event.raidController.failover", "id"));
		map.put(new Integer(74), new EventData("RAID Controller %d Failback", "event.raidController.failback", "id"));
		map.put(new Integer(75), new EventData("RAID Controller %d Active-Active Enabled", "event.raidController.activeActiveEnabled", "id"));
		map.put(new Integer(76), new EventData("RAID Controller %d Write Cache State Changed", "event.raidController.writeCacheStateChanged", "id"));
		map.put(new Integer(77), new EventData("RAID Controller %d Read Prefetch Changed", "event.raidController.readPrefetchChanged", "id"));
		map.put(new Integer(78), new EventData("RAID Controller %d Incomplete RAID Set Detected", "event.raidController.incompleteRaidSetDetected", "id"));
		map.put(new Integer(79), new EventData("RAID Controller %d Cache Restored", "event.raidController.cacheRestored", "id"));
		map.put(new Integer(80), new EventData("RAID Controller %d WWN Changed", "event.raidController.wwnChanged", "id"));
		map.put(new Integer(81), new EventData("RAID Controller %d Firmware V%s Update Started", "event.raidController.firmwareUpdateStarted", "id,version"));
		map.put(new Integer(82), new EventData("RAID Controller %d Firmware V%s Update Complete (%d)", "event.raidController.firmwareUpdateComplete", "id,version,status"));
		map.put(new Integer(83), new EventData("RAID Controller %d Memory Failure", "event.raidController.memoryFailure", "id"));
		map.put(new Integer(84), new EventData("RAID Controller %d Diagnostic Failure", "event.raidController.diagnosticFailure", "id"));
		map.put(new Integer(85), new EventData("RAID Controller %d Incompatible Disk %d Meta Data", "event.raidController.incompatibleMetaData", "controller_id,disk_id"));
		map.put(new Integer(86), new EventData("RAID Controller %d Fibre Speed Changed", "event.raidController.fibreSpeedChanged", "id"));
		map.put(new Integer(87), new EventData("RAID Controller %d Fibre Topology Changed", "event.raidController.fibreTopologyChanged", "id"));
		map.put(new Integer(88), new EventData("RAID Controller %d Fibre Hard Loop ID Changed", "event.raidController.fibreHardLoopIdChanged", "id"));
		map.put(new Integer(89), new EventData("RAID Controller %d Fibre LUN Masking Settings Changed", "event.raidController.fibreLunMaskSettingsChanged", "id"));
		map.put(new Integer(90), new EventData("RAID Controller %d Fibre Channel Link Up", "event.raidController.fibreLinkUp", "id"));
		map.put(new Integer(91), new EventData("RAID Controller %d Fibre Channel Link Down", "event.raidController.fibreLinkDown", "id"));
		map.put(new Integer(92), new EventData("RAID Controller %d Fibre Channel LIP", "event.raidController.fibreLip", "id"));
		map.put(new Integer(93), new EventData("RAID Controller %d Communication Failure", "event.raidController.commFailure", "id"));
		map.put(new Integer(108), new EventData("RAID Controller %d Temperature Problem Occurred", "event.raidController.overTemp", "id"));

		// This entry has five conversions (%d, three %X, %s) and five tokens, so the parsed disk
		// id, command, error, status and lba line up by position.
		map.put(new Integer(112), new EventData("Disk %d Reported An Error. COMMAND:0x%X ERROR:0x%X STATUS:0x%X LBA:%s", "event.disk.commandError", "id,command,error,status,lba"));
		map.put(new Integer(113), new EventData("Disk %d Failed To Respond. Retrying. RETRY COUNT:%d LBA:%s", "event.disk.commandTimeoutRetry", "id,retry,lba"));
		map.put(new Integer(114), new EventData("Disk %d Failed To Respond. Data Recovered From Parity. LBA:%s", "event.disk.commandTimeout", "id,lba"));
		map.put(new Integer(115), new EventData("Disk %d Failed To Recover After Reset. Retrying. RETRY COUNT:%d", "event.disk.resetFailureRetry", "id,retry"));
		map.put(new Integer(116), new EventData("Disk %d Failed To Recover After Reset.", "event.disk.resetFailure", "id"));

		map.put(new Integer(119), new EventData("RAID Controller Task Canceled Because of Coprocessor Reset", "event.raidController.taskCanceled"));
		map.put(new Integer(120), new EventData("Drive Conditioning Started", "event.raidController.bgrwStarted"));
		map.put(new Integer(121), new EventData("Drive Conditioning Stopped", "event.raidController.bgrwStopped"));
		map.put(new Integer(122), new EventData("Drive Conditioning Paused", "event.raidController.bgrwPaused"));
		map.put(new Integer(123), new EventData("Drive Conditioning Resumed", "event.raidController.bgrwResumed"));
		map.put(new Integer(124), new EventData("Drive Conditioning Is Complete", "event.raidController.bgrwCompleted"));
		map.put(new Integer(126), new EventData("Data Was Lost During A Rebuild Operation", "event.raidController.dataLostDuringRebuild"));
		
		// battery
		map.put(new Integer(94), new EventData("Battery %d Inserted", "event.battery.inserted", "id"));
		map.put(new Integer(95), new EventData("Battery %d Removed", "event.battery.removed", "id"));
		map.put(new Integer(96), new EventData("Battery %d Charge Complete", "event.battery.chargeComplete", "id"));
		map.put(new Integer(97), new EventData("Battery %d Low Charge", "event.battery.lowCharge", "id"));
		map.put(new Integer(98), new EventData("Battery %d Failed", "event.battery.failed", "id"));
		map.put(new Integer(99), new EventData("Battery %d Temperature Warning", "event.battery.temperatureWarning", "id"));

		// ups
		map.put(new Integer(100), new EventData("UPS Line Power Down", "event.ups.linePowerDown"));
		map.put(new Integer(101), new EventData("UPS Line Power Restored", "event.ups.linePowerRestored"));
		map.put(new Integer(102), new EventData("UPS Battery Low", "event.ups.batteryLow"));
	}

	/**
	 * Convert an Event object's raw data into a descriptive,
	 * localized String.
	 */
	public String localize(AcpEventLog.Event event) {
		// Every branch below assigns result, so the null start value never reaches
		// setLocalizedMessage.
		String result = null;

		int type = event.getType();
		// The int type is boxed so it can be used as a key. An equal Integer finds the entry that
		// the constructor stored.
		EventData data = (EventData)map.get(new Integer(type));

		if (data != null) {
			try {
				// The localized template is fetched before parsing. An exception from this lookup,
				// from the parse, from the count check or from formatting all lands in the same
				// catch block, which falls back to the raw message.
				String eventStr = Resources.getString(data.resourceKey);
				// The English format string serves as the parse pattern for the raw message, so
				// the raw text must follow that layout for the values to be extracted.
				Object[] values = StringUtilities.sscanf(data.eventFormatString, event.getMessage());

				// Entries built without token names have null tokens. For those, the message is
				// not matched against the format and the localized template is used verbatim.
				if (data.tokens != null) {
					// This guards the positional pairing below. For example, type 44 has three
					// tokens, so a parse that returns two or four values is rejected instead of
					// mislabelling a field.
					if (data.tokens.length != values.length)
						throw new Exception("Event field count doesn't match replacement count");
					// Keyed by token name, so the localized template can reference values by name
					// and order them in whatever way the translation needs.
					Map messageMap = new HashMap(data.tokens.length);
					for (int j = 0; j < data.tokens.length; j++) {
						messageMap.put(data.tokens[j], values[j]);
					}
					
					EventMessageFormat format = new EventMessageFormat(eventStr);
					StringBuffer sb = new StringBuffer();
					// The FieldPosition argument is required by the format call. A value of -1
					// names no field, so no field position is tracked.
					result = format.format(messageMap, sb, new FieldPosition(-1)).toString();
				} else
					result = eventStr;
			} catch (Exception e) {
				// On any failure the untranslated message is shown. The log line includes the
				// expected format string so that the mismatch can be diagnosed.
				result = event.getMessage();
				logger.error("Error parsing event message replacement data: " + e + "\nEvent: " + event + "\nExpected: " + data.eventFormatString);
			}

			// The description is fetched separately from the message. If it fails, the event
			// simply gets no description, and the message result above is kept.
			try {
				event.setDescription(Resources.getString(data.resourceKey + ".desc"));
			} catch (Exception e) {
				logger.error("Failed to add description for event: " + e + "\nEvent: " + event);
			}
		} else {
			// Unknown types keep their raw message and get no description.
			result = event.getMessage();
			logger.error("No match found for event type " + type);
		}

		// The result is both written back onto the event and returned, so callers can use either
		// one.
		event.setLocalizedMessage(result);
		return result;
	}

	/*
	 * Return a localized String representing a controller
	 * number. This method is used in getting localized
	 * descriptions for events that are associated with an
	 * identity on a specific controller.
	 */
	public static String getControllerString(int controllerNumber) {
		// Only controllers 1 and 2 have labels. Any other number, including 0 or a negative value,
		// yields an empty string rather than null.
		String result;

		if (controllerNumber == 1) {
			result = UPPER_CONTROLLER_STRING;
		} else if (controllerNumber == 2) {
			result = LOWER_CONTROLLER_STRING;
		} else {
			result = "";
		}
		return result;
	}

	/**
	 * This method returns a localized String representing a
	 * priority level when given an integer constant as defined in the
	 * EventLogConstants class.
	 */
	public static String getPriorityLevelString(int priorityLevel) {
		String result;

		// The priority is first converted to an element status by EventLogConstants. The 0, 1 and
		// 2 checks below apply to that converted value, not to the raw priority.
		int elementStatus = EventLogConstants.eventPriorityToElementStatus(priorityLevel);
		if (elementStatus == 0) {
			result = PRIORITY_LEVEL_INFO_STRING;
		} else if (elementStatus == 1) {
			result = PRIORITY_LEVEL_WARNING_STRING;
		} else if (elementStatus == 2) {
			result = PRIORITY_LEVEL_ERROR_STRING;
		} else {
			// Any element status other than 0, 1 or 2 gets the "unknown" label, so callers always
			// receive a label string.
			result = PRIORITY_LEVEL_UNKNOWN_STRING;
		}
		return result;
	}

	/*
	 * This class is used internally to encapsulate information needed
	 * for producing descriptive event messages.
	 */
	static class EventData {

		/**
		 * The English layout of the raw message, used as the parse pattern for
		 * StringUtilities.sscanf.
		 */
		String eventFormatString;
		/**
		 * Base key for the localized template; localize appends ".desc" to it to find the event
		 * description.
		 */
		String resourceKey;
		/**
		 * Names for the parsed values, in the order they are parsed. The field stays null for
		 * entries with no substitutions.
		 */
		String[] tokens;

		/**
		 * Leaves tokens null, which tells localize to use the localized string as-is.
		 */
		public EventData(String eventFormatString, String resourceKey) {
			this.eventFormatString = eventFormatString;
			this.resourceKey = resourceKey;
		}

		/**
		 * tokenNames is a comma-separated list such as "controller_id,disk_id".
		 */
		public EventData(String eventFormatString, String resourceKey, String tokenNames) {
			this.eventFormatString = eventFormatString;
			this.resourceKey = resourceKey;
			this.tokens = parseTokens(tokenNames);
		}

		private String[] parseTokens(String tokenNames) {
			// StringTokenizer skips empty fields, so "a,,b" yields two tokens. It does not trim
			// spaces, so "a, b" would give a token " b" that no template name would match.
			StringTokenizer tokens = new StringTokenizer(tokenNames, ",");
			// countTokens is read before any token is consumed, so the array size equals the
			// number of names. For example, "id,version,status" gives a length of 3 and the
			// entries "id", "version" and "status".
			String[] tokenArray = new String[tokens.countTokens()];
			for (int i = 0; i < tokenArray.length; i++) {
				tokenArray[i] = tokens.nextToken();
			}
			return tokenArray;
		}
	}
	
}
