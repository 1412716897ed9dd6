/*
 * Turns raw codes and values read from storage-system model objects (disks, fans, power supplies,
 * batteries, fibre channel and network interfaces, RAID controllers, RAID sets, slices and the
 * system itself) into display strings looked up through Resources. Most methods read one or two
 * getters, map the known codes to a resource key and fall back to the som.unknown text for
 * anything else; getStatusString instead throws, and getLocalizedUserMessage returns an empty
 * string. Many results are templates whose placeholders such as {number}, {name} or {level} are
 * filled via StringUtilities.replaceAll, and several methods are built from others, for example
 * the RAID set level, drive and capacity strings combined into longer descriptions. The only
 * shared state read is the constants below and the static Gestalt.units temperature setting.
 * toPrefsContainer alone produces a keyed map of connection settings rather than text.
 */
package com.apple.xsr;

import com.apple.util.CapacityConverter;
import com.apple.util.Gestalt;
import com.apple.util.StringUtilities;
import com.apple.xsr.som.Battery;
import com.apple.xsr.som.Disk;
import com.apple.xsr.som.DiskSlot;
import com.apple.xsr.som.Fan;
import com.apple.xsr.som.FibreChannelInterface;
import com.apple.xsr.som.NetworkInterface;
import com.apple.xsr.som.PowerSupply;
import com.apple.xsr.som.RaidController;
import com.apple.xsr.som.RaidSet;
import com.apple.xsr.som.RaidSystem;
import com.apple.xsr.som.Slice;
import com.apple.xsr.som.SystemController;
import com.apple.xsr.som.SystemElement;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Has only static members and the converters are package-private, so callers in this package use
 * it without creating an instance; the time constants are its only public members.
 */
public class SOMLocalizer {
public static final int SECONDS_PER_MINUTE = 60;
	
public static final int MINUTES_PER_HOUR = 60;

public static final int HOURS_PER_DAY = 24;

/**
 * Derived as 60 * 60 = 3600 seconds; getRaidSystemUptime divides by it to get whole hours.
 */
public static final int SECONDS_PER_HOUR = SECONDS_PER_MINUTE * MINUTES_PER_HOUR;

/**
 * 3600 * 24 = 86400 seconds, the divisor getRaidSystemUptime uses for whole days.
 */
public static final int SECONDS_PER_DAY = SECONDS_PER_HOUR * HOURS_PER_DAY;

/**
 * Maps the shared component status codes -1 to 2 onto resource texts; any other code throws
 * IllegalArgumentException, so getElementStatus, getPowerSupplyStatus and getFanStatus, which pass
 * raw device values through, also throw on such codes.
 */
static String getStatusString(int status_) {
	String statusString;
	switch(status_) {
		case -1:
			statusString = Resources.getString("componentStatus.unknown");
			break;
		case 0:
			statusString = Resources.getString("componentStatus.ok");
			break;
		case 1:
			statusString = Resources.getString("componentStatus.warning");
			break;
		case 2:
			statusString = Resources.getString("componentStatus.failure");
			break;
		default:
			throw new IllegalArgumentException("Illegal status code (" + status_ + ")");
	}
	return statusString;
}

/**
 * Throws just like getStatusString when the element reports a status outside -1 to 2.
 */
static String getElementStatus(SystemElement raidElement_) {
	return SOMLocalizer.getStatusString(raidElement_.getStatus());
}

/**
 * The instanceof tests run in order and the first match picks the resource key, so an object
 * matching several listed types gets the earliest one. A match fills {name} and {number} of the
 * som.name template with that text and getId(); an element of any unlisted type gets the plain
 * unknown text with no id.
 */
static String getElementName(SystemElement raidElement_) {
	String name = null;
	if (raidElement_ instanceof Battery) {
		name = Resources.getString("battery");
	} else if (raidElement_ instanceof Disk) {
		name = Resources.getString("disk");
	} else if (raidElement_ instanceof DiskSlot) {
		name = Resources.getString("diskSlot");
	} else if (raidElement_ instanceof Fan) {
		name = Resources.getString("fan");
	} else if (raidElement_ instanceof FibreChannelInterface) {
		name = Resources.getString("fibrechannelinterface");
	} else if (raidElement_ instanceof NetworkInterface) {
		name = Resources.getString("networkinterface");
	} else if (raidElement_ instanceof PowerSupply) {
		name = Resources.getString("powersupply");
	} else if (raidElement_ instanceof RaidController) {
		name = Resources.getString("raidcontroller");
	} else if (raidElement_ instanceof RaidSet) {
		name = Resources.getString("raidset");
	} else if (raidElement_ instanceof RaidSystem) {
		name = Resources.getString("raidsystem");
	}

	String nameString;
	if (name != null) {
		nameString = StringUtilities.replaceAll(Resources.getString("som.name"), "{name}", name);
		nameString = StringUtilities.replaceAll(nameString, "{number}", "" + raidElement_.getId());
	} else {
		nameString = Resources.getString("som.unknown");
	}

	return nameString;
}

/***************  Battery Data  ***************/
static String getBatteryChargeState(Battery battery_) {
	// isCharging() picks one of two keys; there is no unknown case here.
	String stateString;
	if (battery_.isCharging()) {
		stateString = Resources.getString("battery.chargeState.charging");
	} else {
		stateString = Resources.getString("battery.chargeState.discharging");
	}
	return stateString;
}

/**
 *	Converts the battery's charge level.
 *	<p>
 */
static String getBatteryCharge(Battery battery_) {
	// The percentage is inserted without any range check, so a value such as -1 or 150 is shown
	// unchanged.
	String chargeString = StringUtilities.replaceAll(Resources.getString("som.percent"), 
		"{number}", "" + battery_.getChargePercent());
	return chargeString;
}


/***************  Power Supply Data  ***************/
static String getPowerSupplyStatus(PowerSupply powerSupply_) {
	// A power supply in status 2 gets its own warning text instead of the generic failure text;
	// every other code goes through getStatusString and throws if it is outside -1 to 1.
	String statusString;
	int status = powerSupply_.getStatus();
	if (status == 2) {
		statusString = Resources.getString("som.power.warning");
	} else {
		statusString = SOMLocalizer.getStatusString(status);
	}
	return statusString;
}


/***************  Disk Data  ***************/
static String getDiskState(Disk disk_) {
	// Only state codes 0 (offline) and 1 (online) are named; any other value, including -1, shows
	// as unknown.
	String stateString;
	switch (disk_.getState()) {
	case 0:
		stateString = Resources.getString("disk.state.offline");
		break;
	case 1:
		stateString = Resources.getString("disk.state.online");
		break;
	default:
		stateString = Resources.getString("som.unknown");
		break;
	}
	return stateString;
}

/**
 * Type code 2 has no case, so it and any other unlisted code show as unknown, as in the other disk
 * switches.
 */
static String getDiskType(Disk disk_) {
	String typeString;
	switch (disk_.getType()) {
	case 0:
		typeString = Resources.getString("disk.memberType.spare");
		break;
	case 1:
		typeString = Resources.getString("disk.memberType.raidMember");
		break;
	case 3:
		typeString = Resources.getString("disk.memberType.jbod");
		break;
	case 4:
		typeString = Resources.getString("disk.memberType.orphan");
		break;
	default:
		typeString = Resources.getString("som.unknown");
		break;
	}
	return typeString;
}

/**
 * Codes 0 to 2 are named; these are separate codes from getRaidSetOperation, where 1 is creating
 * and 2 is rebuilding.
 */
static String getDiskOperation(Disk disk_) {
	String operationString;
	switch (disk_.getOperation()) {
	case 0:
		operationString = Resources.getString("disk.operation.none");
		break;
	case 1:
		operationString = Resources.getString("disk.operation.rebuilding");
		break;
	case 2:
		operationString = Resources.getString("disk.operation.formatting");
		break;
	default:
		operationString = Resources.getString("som.unknown");
		break;
	}
	return operationString;
}

/**
 * 0 is open and 1 closed; anything else is unknown.
 */
static String getDiskHandleState(Disk disk_){
	String handleStateString;
	switch (disk_.getHandleState()) {
	case 0:
		handleStateString = Resources.getString("disk.handleState.open");
		break;
	case 1:
		handleStateString = Resources.getString("disk.handleState.closed");
		break;
	default:
		handleStateString = Resources.getString("som.unknown");
		break;
	}
	return handleStateString;
}

/**
 * Shows the exact byte count in the som.bytes template, unlike getDiskCapacityShort which converts
 * to a larger unit.
 */
static String getDiskCapacity(Disk disk_) { 
	long capacityLong = disk_.getCapacityBytes();
	String capacityString = StringUtilities.replaceAll(Resources.getString("som.bytes"), 
		"{number}", Long.toString(capacityLong));
	return capacityString;
}

/**
 * Picks the largest unit whose converted value is strictly above 1: terabytes, then gigabytes,
 * else megabytes. Because the tests use > 1, a capacity converting to exactly 1 TB is shown in
 * gigabytes, and exactly 1 GB in megabytes.
 */
static String getDiskCapacityShort(Disk disk_) { 
	long capacityLong = disk_.getCapacityBytes();
	String capacityString;
	if (CapacityConverter.toTerabytes(capacityLong) > 1) {
		capacityString = StringUtilities.replaceAll(Resources.getString("som.terabytes"), 
			"{number}", CapacityConverter.toTerabyteString(capacityLong));
	} else if (CapacityConverter.toGigabytes(capacityLong) > 1) {
		capacityString = StringUtilities.replaceAll(Resources.getString("som.gigabytes"), 
			"{number}", CapacityConverter.toGigabyteString(capacityLong));
	} else {
		capacityString = StringUtilities.replaceAll(Resources.getString("som.megabytes"), 
			"{number}", CapacityConverter.toMegabyteString(capacityLong));
	}

	return capacityString;
}

/**
 * -1 marks an unread value and uses the componentStatus.unknown key rather than som.unknown, which
 * most methods here use. Other values, including other negatives, are printed as plain digits with
 * no unit template.
 */
static String getDiskPowerOnHoursShort(Disk disk_){ //is an int
	String	PohString;
	int powerOnHours = disk_.getPowerOnHours();
	if (powerOnHours == -1) {
		PohString = Resources.getString("componentStatus.unknown");
	} else {
		PohString = Integer.toString(powerOnHours);
	}
	return PohString;
}

/**
 * Code 1 maps to enabled and 0 to disabled; every other code is unknown. The same mapping is
 * repeated for LUN masking and the controller write cache.
 */
static String getDiskCacheState(Disk disk_) { //is an int 
	String DiskCacheStateString;
	int writeCacheState = disk_.getCacheState();
	if (writeCacheState == 1) {
		DiskCacheStateString = Resources.getString("som.enabled");
	} else if (writeCacheState == 0) {
		DiskCacheStateString = Resources.getString("som.disabled");
	} else {
		DiskCacheStateString = Resources.getString("som.unknown");
	}
	return DiskCacheStateString;
}


/***************  Fan Status Data  ***************/
static String getFanStatus(Fan fan_) {
	// Same pattern as getPowerSupplyStatus, with a fan-specific text for status 2 and
	// getStatusString, which can throw, for the rest.
	String statusString;
	int status = fan_.getStatus();
	if (status == 2) {
		statusString = Resources.getString("som.blower.warning");
	} else {
		statusString = SOMLocalizer.getStatusString(status);
	}
	return statusString;
}

/**
 * -1 is the sentinel for an unreadable speed; any other value, even a negative one, is put into
 * the som.rpm template.
 */
static String getFanRPM(Fan fan_) {
	String rpmString;
	int rpmInt = fan_.getRpm();
	if (rpmInt != -1) {
		rpmString = StringUtilities.replaceAll(Resources.getString("som.rpm"), 
			"{number}", "" + rpmInt);
	} else {
		rpmString = Resources.getString("som.unknown");
	}

	return rpmString;
}


/***************  Fibre Channel Data  ***************/
static String getFCTopology(FibreChannelInterface fci_) {
	// Codes 0 and 1 are fixed topologies. Code 2 means auto-detect: the negotiated topology from
	// getActualTopology() is wrapped in the som.automatic template, and if that is neither 0 nor 1
	// the plain auto-detect text is used instead.
	String topologyString;
	switch (fci_.getTopology()) {
	case 0:
		topologyString = Resources.getString("fc.topology.ArbitratedLoop");
		break;
	case 1:
		topologyString = Resources.getString("fc.topology.PointToPoint");
		break;
	case 2:
		// Starts null so that an actual topology other than 0 or 1 can be told apart below.
		String actualTopologyString = null;
		switch(fci_.getActualTopology()) {
			case 0:
				actualTopologyString = Resources.getString("fc.topology.ArbitratedLoop");
				break;
			case 1:
				actualTopologyString = Resources.getString("fc.topology.PointToPoint");
				break;
		}
		if (actualTopologyString != null) {
			topologyString = StringUtilities.replaceAll(Resources.getString("som.automatic"),
				"{actual}", actualTopologyString);
		} else {
			topologyString = Resources.getString("fc.topology.AutoDetect");
		}
		break;
	default:
		topologyString = Resources.getString("som.unknown");
		break;
	}
	return topologyString;
}

/**
 * Like getFCTopology but with 0 as the auto code: a configured speed of 0 with an actual speed of
 * 2 yields som.automatic with {actual} set to the fc.speed.2GBPS text.
 */
static String getFCSpeed(FibreChannelInterface fci_) {
	String speedString;
	switch (fci_.getSpeed()) {
	case 1:
		speedString = Resources.getString("fc.speed.1GBPS");
		break;
	case 2:
		speedString = Resources.getString("fc.speed.2GBPS");
		break;
	case 0:
		String actualSpeedString = null;
		switch (fci_.getActualSpeed()) {
			case 1:
				actualSpeedString = Resources.getString("fc.speed.1GBPS");
				break;
			case 2:
				actualSpeedString = Resources.getString("fc.speed.2GBPS");
				break;
		}
		if (actualSpeedString != null) {
			speedString = StringUtilities.replaceAll(Resources.getString("som.automatic"),
				"{actual}", actualSpeedString);
		} else {
			speedString = Resources.getString("fc.speed.AutoDetect");
		}
		break;
	default:
		speedString = Resources.getString("som.unknown");
		break;
	}
	return speedString;
}

/**
 * When the hard loop id is on (1) the result is the id itself as digits, not a localized word; 0
 * gives the disabled text and anything else unknown.
 */
static String getFCHardLoopEnabled(FibreChannelInterface fci_) {
	String hardLoopEnabledSting;
	int hardLoop = fci_.getHardLoopIdEnabled();
	if (hardLoop == 1) { //gets the id
		hardLoopEnabledSting = new Integer(fci_.getHardLoopId()).toString();
	} else if (hardLoop == 0) {
		hardLoopEnabledSting = Resources.getString("fc.hardLoopDisabled");
	} else {
		hardLoopEnabledSting = Resources.getString("som.unknown");
	}
	return hardLoopEnabledSting;
}

/**
 * Up (1) and unknown codes are plain lookups. A down link (0) on an interface whose own status is
 * 2 is reported together with how many RAID sets its controller holds; a down link with any other
 * status gets the plain down text.
 */
static String getFCLinkState(FibreChannelInterface fci_) {
	String linkStateString; 
	switch (fci_.getLinkState()) {
	case 0:
		if (fci_.getStatus() == 2) {
		
			// a failed port reports every RAID set of its controller as down
			int numSetsFaulted = 0;
			// A missing controller or set collection leaves the count at 0, which takes the plural
			// branch with 0 filled into fc.linkStatus.down.arrays; exactly 1 set uses the singular
			// key with no number.
			RaidController controller = fci_.getController();
			if (controller != null) {
				Collection raidSetsCollection = controller.getRaidSets();
				if (raidSetsCollection != null) {
					numSetsFaulted = raidSetsCollection.size();
				}
			}
			if (numSetsFaulted == 1) {
				linkStateString = Resources.getString("fc.linkStatus.down.array");
			} else {
				linkStateString = StringUtilities.replaceAll(Resources.getString("fc.linkStatus.down.arrays"), 
						"{number}", numSetsFaulted + "");
			}
		} else {
			linkStateString = Resources.getString("fc.linkStatus.down");
		}
		break;
	case 1:
		linkStateString = Resources.getString("fc.linkStatus.up");
		break;
	default:
		linkStateString = Resources.getString("som.unknown");
		break;
	}
	return linkStateString;
}

/**
 * Takes the raw code rather than a model object; the mapping is the same as in getDiskCacheState.
 */
static String getLunMaskingState(int lunMaskingState_) {
	String lunMaskingStateString;
	if (lunMaskingState_ == 1) {
		lunMaskingStateString = Resources.getString("som.enabled");
	} else if (lunMaskingState_ == 0) {
		lunMaskingStateString = Resources.getString("som.disabled");
	} else {
		lunMaskingStateString = Resources.getString("som.unknown");
	}
	return lunMaskingStateString;
}

	
/***************  Network Interface Data  ***************/
static String getNetworkLinkState(NetworkInterface networkInterface_) {
	// Same 0 down and 1 up codes as the fibre channel link, without the per-set fault count.
	String networkLinkStateString;
	switch (networkInterface_.getLinkState()) {
	case 0:
		networkLinkStateString = Resources.getString("network.linkStatus.down");
		break;
	case 1:
		networkLinkStateString = Resources.getString("network.linkStatus.up");
		break;
	default:
		networkLinkStateString = Resources.getString("som.unknown");
		break;
	}
	return networkLinkStateString;
}

/**
 * Codes 0, 1 and 2 select the three fixed speed texts; any other code shows as unknown.
 */
static String getNetworkSpeed(NetworkInterface networkInterface_) {
	String networkSpeedString;
	switch (networkInterface_.getSpeed()) {
		case 0:
			networkSpeedString = Resources.getString("network.speed.10mbps");
			break;
		case 1:
			networkSpeedString = Resources.getString("network.speed.100mbps");
			break;
		case 2:
			networkSpeedString = Resources.getString("network.speed.1000mbps");
			break;
		default:
			networkSpeedString = Resources.getString("som.unknown");
			break;
	}
	return networkSpeedString;
}

/**
 * Matches only the exact values 512, 1024 and 8192; a value combining them, such as 512 + 1024 =
 * 1536, matches no case and shows as unknown.
 */
static String getConfigurationMethod(NetworkInterface networkInterface_) {
	String confMethodString;
	switch(networkInterface_.getConfigurationMethod()) {
	case 512:
		confMethodString = Resources.getString("network.configMethod.DHCP");
		break;
	case 1024:
		confMethodString = Resources.getString("network.configMethod.static");
		break;
	case 8192:
		confMethodString = Resources.getString("network.configMethod.BOOTP");
		break;
	default:
		confMethodString = Resources.getString("som.unknown");
		break;
	}
	return confMethodString;
}


/***************  RAID Controller Data  ***************/
static String getRaidControllerCacheState(RaidController controller_) {
	// Same enabled, disabled or unknown mapping as getDiskCacheState, read from
	// getWriteCacheState().
	String controllerCacheStateString;
	int writeCacheState = controller_.getWriteCacheState();
	if (writeCacheState == 1) {
		controllerCacheStateString = Resources.getString("som.enabled");
	} else if (writeCacheState == 0) {
		controllerCacheStateString = Resources.getString("som.disabled");
	} else {
		controllerCacheStateString = Resources.getString("som.unknown");
	}
	return controllerCacheStateString;
}

/**
 * getPrefetchSize() is used as a power-of-two exponent and the size 1 << level is sorted into
 * three texts: levels 0 to 2 give 1, 2 or 4, below 8, and the .1 text; level 3 gives exactly 8;
 * level 4 and up gives 16 or more and the .128 text. -1 is caught first because 1 << -1 would be 1
 * << 31.
 */
static String getRaidControllerPrefetchSetting(RaidController controller_) {
	String controllerPrefetchString;
	int prefetchLevel = controller_.getPrefetchSize();
	if (prefetchLevel == -1) {
		controllerPrefetchString = Resources.getString("som.unknown");
	} else {
		// Java uses only the low five bits of the shift count, so level 31 yields
		// Integer.MIN_VALUE and lands in the first bucket, while a negative such as -2 becomes 1
		// << 30 and lands in the last.
		prefetchLevel = (1 << prefetchLevel);
		if (prefetchLevel < 8) {
			controllerPrefetchString = Resources.getString("management.performance.prefetch.1");
		} else if (prefetchLevel == 8) {
			controllerPrefetchString = Resources.getString("management.performance.prefetch.8");
		} else {
			controllerPrefetchString = Resources.getString("management.performance.prefetch.128");
		}
	}
	return controllerPrefetchString;
}

static String getRaidControllerAccessMode(RaidController controller_) {
	String accessModeStr;
	switch (controller_.getAccessMode()) {
	case 0:
		accessModeStr = Resources.getString("raidcontroller.accessMode.sequential");
		break;
	case 1:
		accessModeStr = Resources.getString("raidcontroller.accessMode.random");
		break;
	default:
		accessModeStr = Resources.getString("som.unknown");
		break;
	}
	return accessModeStr;
}

/**
 * The memory size goes into the som.megabytes template unconverted, so it is taken to be a
 * megabyte count; -1 means unknown.
 */
static String getRaidControllerMemorySize(RaidController controller_) {
	String controllerMemoryString;
	int controllerMemory = controller_.getMemorySize();
	if (controllerMemory != -1) {
		controllerMemoryString = StringUtilities.replaceAll(Resources.getString("som.megabytes"), 
			"{number}", "" + controllerMemory);
	} else {
		controllerMemoryString = Resources.getString("som.unknown");
	}
	return controllerMemoryString;
}

/***************  RAID Set Data  ***************/
static String getRaidSetState(RaidSet raidSet_) {
	// State codes run 0 online, 1 offline, 2 degraded, the reverse of the disk state codes where 0
	// is offline.
	String raidSetState;
	switch (raidSet_.getState()) {
	case 0:
		raidSetState = Resources.getString("raidset.state.online");
		break;
	case 1:
		raidSetState = Resources.getString("raidset.state.offline");
		break;
	case 2:
		raidSetState = Resources.getString("raidset.state.degraded");
		break;
	default:
		raidSetState = Resources.getString("som.unknown");
		break;
	}
	return raidSetState;
}

/**
 * Only a set in operation 1 (creating, per getRaidSetOperation) gets a yes or no, taken from its
 * initialization mode: 1 (on the fly) is yes and 0 (regular) is no. Any other operation or mode
 * leaves the string null, and it becomes unknown below.
 */
static String getRaidSetAvailability(RaidSet raidSet_) {
	String availableString = null;
	if (raidSet_.getOperation() == 1) {
		switch (raidSet_.getInitializationMode()) {
			case 0:
				availableString = Resources.getString("som.no");
				break;
			case 1:
				availableString = Resources.getString("som.yes");
				break;
		}
	}

	if (availableString == null) {
		availableString = Resources.getString("som.unknown");
	}

	return availableString;
}

/**
 * Codes 0, 1, 3 and 5 map to their matching keys and code 6 maps to the raid01 key; 2, 4 and
 * anything else are unknown.
 */
static String getRaidSetLevel(RaidSet raidSet_) {
	String levelString;
	switch (raidSet_.getRaidLevel()) {
		case 0:
			levelString = Resources.getString("som.raidset.raid0");
			break;
		case 1:
			levelString = Resources.getString("som.raidset.raid1");
			break;
		case 3:
			levelString = Resources.getString("som.raidset.raid3");
			break;
		case 5:
			levelString = Resources.getString("som.raidset.raid5");
			break;
		case 6:
			levelString = Resources.getString("som.raidset.raid01");
			break;
	
		default:
			levelString = Resources.getString("som.unknown");
			break;
	}
	return levelString;
}

/**
 * Same unit choice as getDiskCapacityShort but with no megabyte step: anything not above 1 TB,
 * however small, is shown in gigabytes.
 */
static String getRaidSetCapacity(RaidSet raidSet_) {
	long capacityLong = raidSet_.getCapacityBytes();
	String capacityString;
	if (CapacityConverter.toTerabytes(capacityLong) > 1) {
		capacityString = StringUtilities.replaceAll(Resources.getString("som.terabytes"), 
			"{number}", CapacityConverter.toTerabyteString(capacityLong));
	} else {
		capacityString = StringUtilities.replaceAll(Resources.getString("som.gigabytes"), 
			"{number}", CapacityConverter.toGigabyteString(capacityLong));
	}
	return capacityString;
}

/**
 * The live slice count as plain digits, with no template or unknown case.
 */
static String getRaidSetSlices(RaidSet raidSet_) {
	return raidSet_.getLiveSliceCount() + "";
}

/**
 * Joins the LUN ids of the mapped slices in iteration order, with the separator only between
 * entries, so LUNs 0, 1 and 2 give 0, separator, 1, separator, 2. An empty collection gives
 * unknown; getMappedSlices() must not return null, as size() is called on it at once.
 */
static String getRaidSetLuns(RaidSet raidSet_) {
	String lunsString = "";
	String driveSeparatorString = Resources.getString("som.raidset.driveSeparator");

	Collection lunSet = raidSet_.getMappedSlices();
	if (lunSet.size() > 0) {
		Iterator i = lunSet.iterator();
		while (i.hasNext()) {
			Slice slice = (Slice)i.next();
			lunsString += slice.getLunId() + "";
			if (i.hasNext()) {
				lunsString += driveSeparatorString;
			}
		}
	} else {
		lunsString = Resources.getString("som.unknown");
	}

	return lunsString;
}

/**
 * Lists the indices 0 to n-1, where n is the controller's disk count, not the disks' own ids or
 * LUNs: three disks give 0, separator, 1, separator, 2. A null controller, or one with no disks,
 * gives an empty string rather than unknown.
 */
static String getJbodLuns(RaidController controller_) {
	String lunsString = "";
	String driveSeparatorString = Resources.getString("som.raidset.driveSeparator");
	if (controller_ != null) {
		int numDisks = controller_.getDisks().size();
		for (int i=0; i<numDisks; i++)
			lunsString += i + ((i < numDisks - 1) ? driveSeparatorString : "");  
	}
	return lunsString;
}

/**
 * DateFormat.getInstance() uses the SHORT date and time style of the default locale, and a new
 * formatter is made on each call.
 */
static String getRaidSetDateCreated(RaidSet raidSet_) {
	DateFormat format = DateFormat.getInstance();
	return format.format(raidSet_.getTimeStamp());
}

/**
 * Fills {level} and then {capacity} of the som.raidset.levelCapacity template from getRaidSetLevel
 * and getRaidSetCapacity.
 */
static String getRaidSetLevelAndCapacity(RaidSet raidSet_) {
	String raidLevelAndCapacity = StringUtilities.replaceAll(Resources.getString("som.raidset.levelCapacity"), "{level}", getRaidSetLevel(raidSet_));
	return StringUtilities.replaceAll(raidLevelAndCapacity, "{capacity}", getRaidSetCapacity(raidSet_));
}

/**
 * Same as getRaidSetLevelAndCapacity but with the drive list or range from getRaidSetDrives;
 * getSliceDescription builds on this.
 */
static String getRaidSetLevelAndDrives(RaidSet raidSet_) {
	String raidLevelAndDrives = StringUtilities.replaceAll(Resources.getString("som.raidset.levelDrives"), "{level}", getRaidSetLevel(raidSet_));
	return StringUtilities.replaceAll(raidLevelAndDrives, "{drives}", getRaidSetDrives(raidSet_));
} 

/**
 * Builds a separator-joined list of member disk ids in iteration order while tracking the smallest
 * and largest id and the count. When more than one drive is present and the count equals the span,
 * the ids have no gaps and the list is replaced by the som.raidset.driveRange template. For
 * example, ids 3, 4, 5 give a count of 3 = 5 - 3 + 1 and so a range from 3 to 5, while ids 2, 4, 5
 * give 3 against a span of 4 and the list stays.
 */
static String getRaidSetDrives(RaidSet raidSet_) {
	String rangeString = "";
	String driveSeparatorString = Resources.getString("som.raidset.driveSeparator");
	int startRange = 0, endRange = 0, numDrives = 0;
	for (Iterator i = raidSet_.getMembers().iterator(); i.hasNext(); ) {
		int diskId = ((Disk)i.next()).getId();
		if (startRange == 0 || diskId < startRange) {
			startRange = diskId;
		}
		if (diskId > endRange) {
			endRange = diskId;
		}
		numDrives++;
		
		rangeString += diskId;
		if (i.hasNext())
			rangeString += driveSeparatorString;
	}
	
	// check for contiguous range
	if (numDrives > 1 && numDrives == (endRange - startRange + 1)) {
		rangeString = StringUtilities.replaceAll(Resources.getString("som.raidset.driveRange"), "{start}", startRange + "");
		rangeString = StringUtilities.replaceAll(rangeString, "{end}", endRange + "");
	}
	return rangeString;
}

/**
 * Operation -1 means none is running, so the set's state text is shown instead. Otherwise the
 * operation name and getProgress() as {number} are filled into the som.raidset.status template; a
 * conditioning run (5) whose background conditioning state is 1 uses the stateful template
 * instead, with {state} set to the paused text first.
 */
static String getRaidSetOperationStatus(RaidSet raidSet_) {
	String operationString;
	int operation = raidSet_.getOperation();
	if (operation == -1) {
		operationString = getRaidSetState(raidSet_);
	} else {
		String template;
		if (operation == 5 && raidSet_.getBackgroundConditioningState() == 1) {
			template = Resources.getString("som.raidset.status.stateful");
			template = StringUtilities.replaceAll(template, "{state}", Resources.getString("raidset.conditioningState.paused"));
		} else {
			template = Resources.getString("som.raidset.status");
		}
		// Both templates pass through the same two last substitutions, so each must carry
		// {operation} and {number}.
		template = StringUtilities.replaceAll(template, "{operation}", getRaidSetOperation(raidSet_));
		operationString = StringUtilities.replaceAll(template, "{number}", raidSet_.getProgress() + "");
	}
	return operationString;
}

/**
 * Codes 1 to 5 name the running operation; -1 and other codes are unknown, although
 * getRaidSetOperationStatus handles -1 before it calls here.
 */
static String getRaidSetOperation(RaidSet raidSet_) {
	String raidSetOperationStr; 
	switch(raidSet_.getOperation()) {
	case 1:
		raidSetOperationStr = Resources.getString("raidset.operation.creating");
		break;
	case 2:
		raidSetOperationStr = Resources.getString("raidset.operation.rebuilding");
		break;
	case 3:
		raidSetOperationStr = Resources.getString("raidset.operation.verifying");
		break;
	case 4:
		raidSetOperationStr = Resources.getString("raidset.operation.expanding");
		break;
	case 5:
		raidSetOperationStr = Resources.getString("raidset.operation.conditioning");
		break;
	default:
		raidSetOperationStr = Resources.getString("som.unknown");
		break;
	}
	return raidSetOperationStr;
}

/**
 * These are the same 0 and 1 codes that getRaidSetAvailability reads to decide yes or no.
 */
static String getRaidSetInitializationMode(RaidSet raidSet_) {
	String raidSetInitModeString;
	switch (raidSet_.getInitializationMode()) {
	case 0:
		raidSetInitModeString = Resources.getString("raidset.initMode.regular");
		break;
	case 1:
		raidSetInitModeString = Resources.getString("raidset.initMode.onTheFly");
		break;
	default:
		raidSetInitModeString = Resources.getString("som.unknown");
		break;
	}
	return raidSetInitModeString;
}


/***************  Slice Data  ***************/
static String getSliceName(Slice slice_) {
	// Only mapped slices have a LUN, so only they get a name built from it; unmapped slices show
	// unknown.
	String sliceName;
	if (slice_.isMapped()) {
		sliceName = Resources.getString("som.slice.name");
		sliceName = StringUtilities.replaceAll(sliceName, "{index}", "" + slice_.getLunId());
	} else {
		sliceName = Resources.getString("som.unknown");
	}
	return sliceName;
}

/**
 * Unlike getSliceName, this uses the slice's own id and works for unmapped slices too;
 * getRaidSet() must return a set, since its level and drives are read.
 */
static String getSliceDescription(Slice slice_) {
	String sliceDescription = Resources.getString("som.slice.description");
	sliceDescription = StringUtilities.replaceAll(sliceDescription, "{slice}", "" + slice_.getId());
	sliceDescription = StringUtilities.replaceAll(sliceDescription, "{array}", getRaidSetLevelAndDrives(slice_.getRaidSet()));
	return sliceDescription;
}

/***************  Raid System Data  ***************/
/**
 *	Combines system and RAID firmware versions into one string.
 *	<P>
 *	A version is valid if it isn't null or "". If at least one is valid, both are shown,
 *	with "unknown" in place of a missing one. If neither is valid, just "unknown" is used.
 */

static String getCombinedFirmwareVersion(SystemController systemController_, RaidController raidController_) {
	String combinedVersionString;
	boolean validSystemVersion = true;
	boolean validRAIDVersion = true;

	String systemVersionString = systemController_.getSystemVersion();
	if (systemVersionString == null || systemVersionString.length() == 0) {
		validSystemVersion = false;
		systemVersionString = Resources.getString("som.unknown");
	}
		
	String raidVersionString = raidController_.getFirmwareVersion();
	if (raidVersionString == null || raidVersionString.length() == 0) {
		validRAIDVersion = false;
		raidVersionString = Resources.getString("som.unknown");
	}

	if (validSystemVersion || validRAIDVersion) {	// at least one is valid, show both
		combinedVersionString = StringUtilities.replaceAll(Resources.getString("som.firmware"),
			"{system}", systemVersionString);
		combinedVersionString = StringUtilities.replaceAll(combinedVersionString,
			"{raid}", raidVersionString);
	} else {							// neither is valid
		// systemVersionString already holds the unknown text here, set above when it was found
		// invalid.
		combinedVersionString = systemVersionString;
	}

	return combinedVersionString;
}


/**
 * A UPS status of 0 or 1 overrides the system's own power state with the UPS backup or UPS
 * low-battery text; any other UPS status, including 2, falls through to the on, off or unknown
 * power state.
 */
static String getPowerState(RaidSystem raidSystem_) {
	String powerState;
	
	int upsStatus = raidSystem_.getUpsStatus();
	if (upsStatus == 0)
		powerState = Resources.getString("raidsystem.powerState.upsBackup");
	else
		if (upsStatus == 1)
			powerState = Resources.getString("raidsystem.powerState.upsBatteryLow");
		else
			switch (raidSystem_.getPowerState()) {
				case 0:
					powerState = Resources.getString("raidsystem.powerState.off");
					break;
				case 1:
					powerState = Resources.getString("raidsystem.powerState.on");
					break;
				default:
					powerState = Resources.getString("som.unknown");
					break;
			}
	return powerState;
}

static String getRaidSystemServiceIdState(RaidSystem raidSystem_) {
	String serviceIdState;
	switch (raidSystem_.getServiceIdState()) {
	case 0:
		serviceIdState = Resources.getString("raidsystem.serviceID.off");
		break;
	case 1:
		serviceIdState = Resources.getString("raidsystem.serviceID.on");
		break;
	default:
		serviceIdState = Resources.getString("som.unknown");
		break;
	}
	return serviceIdState;
}

static String getRaidSystemLockState(RaidSystem raidSystem_) {
	String lockStateString;
	switch (raidSystem_.getLockState()) {
		case 0:
			lockStateString = Resources.getString("raidsystem.lockState.unlocked");
			break;
		case 1:
			lockStateString = Resources.getString("raidsystem.lockState.locked");
			break;
		default:
			lockStateString = Resources.getString("som.unknown");
	}
	return lockStateString;
}

/**
 * Splits the getUpTime() seconds into whole days, hours and minutes, dropping leftover seconds;
 * zero or negative is unknown. Each unit is first computed as a full total and then reduced by the
 * larger units: 90061 s gives days 1, hours 25 and minutes 1501, then hours 25 - 24 = 1 and
 * minutes 1501 - 1440 - 60 = 1.
 */
static String getRaidSystemUptime(SystemController systemController_) {
	int uptimeInt = systemController_.getUpTime();
	String uptimeString;
	if (uptimeInt <= 0) {
		uptimeString = Resources.getString("som.unknown");
	} else {
		int days = uptimeInt / SECONDS_PER_DAY;
		int hours = uptimeInt / SECONDS_PER_HOUR;
		int minutes = uptimeInt / SECONDS_PER_MINUTE;
		// The template follows the largest nonzero unit: days use dhm, else hours use hm, else
		// only minutes, which shows 0 for an uptime under 60 seconds.
		if (days > 0) {
			hours -= days * HOURS_PER_DAY;
			minutes -= days * HOURS_PER_DAY * MINUTES_PER_HOUR + hours * MINUTES_PER_HOUR;
			uptimeString = StringUtilities.replaceAll(Resources.getString("som.uptime.dhm"),
				"{days}", days + "");
			uptimeString = StringUtilities.replaceAll(uptimeString,
				"{hours}", hours + "");
			uptimeString = StringUtilities.replaceAll(uptimeString,
				"{minutes}", minutes + "");
		} else if (hours > 0) {
			minutes -= hours * MINUTES_PER_HOUR;
			uptimeString = StringUtilities.replaceAll(Resources.getString("som.uptime.hm"),
				"{hours}", hours + "");
			uptimeString = StringUtilities.replaceAll(uptimeString, 
				"{minutes}", minutes + "");
		} else {
			uptimeString = StringUtilities.replaceAll(Resources.getString("som.uptime.m"),
				"{minutes}", minutes + "");
		}
	}
	return uptimeString;
}

/**
 * -1 means no reading, so a true -1 degrees cannot be displayed. Gestalt.units, a static setting
 * read on each call, chooses Celsius for 0, Fahrenheit for 1, or both for any other value.
 */
static String getRaidSystemAmbientTemperature(SystemController systemController_) {

	int rawTemperature = systemController_.getAmbientTemperature();
	String temperatureString;
	if (rawTemperature == -1) {
		temperatureString = Resources.getString("som.unknown");
	} else {
		if (Gestalt.units == 0) {	//Celsius
			temperatureString = StringUtilities.replaceAll(Resources.getString("som.celsius"),
				"{celsius}", rawTemperature + "");
		} else if (Gestalt.units == 1) {		//Fahrenheit
			// Converts via double and truncates toward zero: 25 gives 77, 21 gives 37.8 + 32 =
			// 69.8 shown as 69, and -3 gives 26.6 shown as 26.
			int fahrenheitInt = (int)(((double)rawTemperature / 5) * 9 + 32);
			temperatureString = StringUtilities.replaceAll(Resources.getString("som.fahrenheit"),
				"{fahrenheit}", fahrenheitInt + "");
		} else {
			int fahrenheitInt = (int)(((double)rawTemperature / 5) * 9 + 32);
			temperatureString = StringUtilities.replaceAll(Resources.getString("som.celsiusAndFahrenheit"),
				"{celsius}", rawTemperature + "");
			temperatureString = StringUtilities.replaceAll(temperatureString,
				"{fahrenheit}", fahrenheitInt + "");
		}
	}
	return temperatureString;
}

/**
 * Codes 0, 1 and 2 are the same UPS codes that getPowerState tests; here 2 has its own shutdown
 * text.
 */
static String getRaidSystemUPSStatus(RaidSystem raidSystem_) {
	String upsStatusString;
	switch (raidSystem_.getUpsStatus()) {
	case 0:
		upsStatusString = Resources.getString("raidsystem.ups.powerFailure");
		break;
	case 1:
		upsStatusString = Resources.getString("raidsystem.ups.lowBattery");
		break;
	case 2:
		upsStatusString = Resources.getString("raidsystem.ups.shutdown");
		break;
	default:
		upsStatusString = Resources.getString("som.unknown");
		break;
	}
	return upsStatusString;
}

/**
 *  Maps user message codes to error message strings.
 */
static String getLocalizedUserMessage(int userMessageCode_) {
	// Code 0 and any unlisted code give an empty string, not the unknown text, so callers get
	// nothing to show.
	String userMessageStr = "";

	switch (userMessageCode_) {
		case 0:
			userMessageStr = "";
			break;
		case 1:
			userMessageStr = Resources.getString("userMessage.authenticating");
			break;
		case 2:
			userMessageStr = Resources.getString("userMessage.connecting");
			break;
		case 3:
			userMessageStr = Resources.getString("userMessage.gathering");
			break;
		case 4:
			userMessageStr = Resources.getString("userMessage.connectionFailure");
			break;
		case 5:
			userMessageStr = Resources.getString("userMessage.communicationsError");
			break;
		case 6:
			userMessageStr = Resources.getString("userMessage.standbyPowerMode");
			break;
		case 7:
			userMessageStr = Resources.getString("userMessage.restarting");
			break;
		case 8:
			userMessageStr = Resources.getString("userMessage.shuttingDown");
			break;
		case 9:
			userMessageStr = Resources.getString("userMessage.poweringOn");
			break;
		case 10:
			userMessageStr = Resources.getString("userMessage.controllerNotReady");
			break;
		case 11:
			userMessageStr = Resources.getString("userMessage.authenticationFailure");
			break;
		case 12:
			userMessageStr = Resources.getString("userMessage.requestingUpdate");
			break;
		case 13:
			userMessageStr = Resources.getString("userMessage.clearingEventLog");
			break;
	}
	return userMessageStr;
}

/**
 * Null, empty and whitespace-only strings become unknown; anything else is returned unchanged,
 * with its surrounding spaces kept.
 */
static String getGenericString(String raidElementString_) {
	if (raidElementString_ == null || raidElementString_.length() == 0 || raidElementString_.trim().equals("")) {
		raidElementString_ = Resources.getString("som.unknown");
	}
	return raidElementString_;
}

/**
 * Packs a system's connection settings into a map under the keys Attributes, Rate, Name and
 * IPAddress. The null check runs after the map and list are made but before any getter is read.
 */
static Map toPrefsContainer(RaidSystem raidSystem_) {
	Map prefsContainer = new HashMap();
	ArrayList addresses = new ArrayList();
	if (raidSystem_ == null)
		throw new NullPointerException("RaidSystem argument may not be null");
	String primaryHost = raidSystem_.getPrimaryHostAddress();
	// The primary address goes first, so IPAddress lists it ahead of the secondary; a null address
	// is skipped, and if both are null the call throws before anything is put in the map.
	if (primaryHost != null)
		addresses.add(primaryHost);
	String secondaryHost = raidSystem_.getSecondaryHostAddress();
	if (secondaryHost != null)
		addresses.add(secondaryHost);
	if (addresses.size() < 1)
		throw new IllegalArgumentException("RaidSystem argument must have at least one valid IP address");
	String password = raidSystem_.getMonitoringPassword();
	// The Attributes key is absent, not null, when there is no monitoring password, so readers
	// have to test for the key.
	if (password != null)
		prefsContainer.put("Attributes", password);
	// The poll delay is boxed to an Integer; Name is stored even when null, as HashMap allows null
	// values.
	prefsContainer.put("Rate", new Integer(raidSystem_.getPollDelay()));
	prefsContainer.put("Name", raidSystem_.getName());
	prefsContainer.put("IPAddress", addresses);

	return prefsContainer;
	}
}
