/*
 * Holds the application's resource-bundle key names as string constants and resolves them to text
 * at run time. load() must run first: it fills the shared static GLOBAL bundle from the base name
 * in GLOBAL_RESOURCES, and until then getString throws IllegalStateException. The typed getters
 * (getChar, getInt, getImage, getKeyStroke), the two getStringWithReplacement overloads and
 * noDataLabel all go through getString, so they share that rule. The replacement overloads fill
 * {token} placeholders in the looked-up text, and noDataLabel caches one such lookup for the life
 * of the class. getAppVersion and getLineSeparator work apart from GLOBAL: one reads a second
 * bundle on its own, the other a system property.
 */
package com.apple.xsr;

import com.apple.util.KeyStrokeUtilities;
import com.apple.util.StringUtilities;

import java.awt.Image;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.KeyStroke;

/**
 * Every member is static and the only constructor is private, so the class is used without
 * instances; the constants give callers named keys, and the methods at the end resolve such a key
 * against the GLOBAL bundle.
 */
public class Resources {
	/**
	 * Base name handed to ResourceBundle.getBundle by load(); with the default locale, getBundle
	 * looks for a class or properties file of this name with locale suffixes such as _fr and falls
	 * back to the unsuffixed one, so a key that a localised bundle lacks still resolves if the
	 * base bundle has it.
	 */
	public static final String GLOBAL_RESOURCES													= "com.apple.xsr.resources.GlobalResources";
	/**
	 * Base name of a second bundle that only getAppVersion reads; it is never assigned to GLOBAL,
	 * so keys in it cannot be fetched with getString, and keys in GLOBAL cannot be fetched from
	 * it.
	 */
	public static final String VERSION_RESOURCES												= "com.apple.xsr.resources.Versions";

	/**
	 * U+2022 BULLET, stored as a char through the cast; as a static final primitive it is a
	 * compile-time constant, so classes that use it keep the old value until they are recompiled.
	 */
	public static final char UNICODE_BULLET														= (char)0x2022;

	private void __General__() {}

	// general
	public static final String APP_NAME															= "appName";
	/**
	 * Each String constant from here on is a compile-time constant that javac copies into calling
	 * classes, so changing a value means recompiling every class that uses it. The value, not the
	 * constant name, is what getString looks up, and ResourceBundle keys are case-sensitive, so
	 * the bundle must hold exactly this spelling or the lookup throws MissingResourceException.
	 */
	public static final String APP_COPYRIGHT_INFO												= "appCopyright";
	public static final String APP_COPYRIGHT_INFO_RESERVED										= "appCopyrightReserved";
	public static final String ABOUT_BOX_TITLE													= "aboutBoxTitle";
	/**
	 * OK_LABEL and CANCEL_LABEL hold the plain keys ok and cancel; several dialog constants
	 * further down reuse these same two strings, so editing the ok or cancel entry in the bundle
	 * changes all of those buttons together.
	 */
	public static final String OK_LABEL															= "ok";
	public static final String CANCEL_LABEL														= "cancel";
	public static final String GO_BACK_LABEL													= "goBack";
	public static final String CONTINUE_LABEL													= "continue";
	public static final String USER_ID_MONITORING												= "guest";
	public static final String USER_ID_MANAGEMENT												= "admin";
	/**
	 * The constant's name says URL, but the value is only the key helpURL; the address itself
	 * lives in the bundle and is what getString returns for it.
	 */
	public static final String RAID_ADMIN_HELP_URL												= "helpURL";

	private void __Component_Status__() {}

	// component status labels
	public static final String COMPONENT_STATUS_OK												= "componentStatus.ok";
	/**
	 * Four status keys share the componentStatus. prefix; an absent entry is not noticed by load()
	 * and only surfaces as MissingResourceException when that one key is first looked up.
	 */
	public static final String COMPONENT_STATUS_WARNING											= "componentStatus.warning";
	public static final String COMPONENT_STATUS_FAILURE											= "componentStatus.failure";
	public static final String COMPONENT_STATUS_UNKNOWN											= "componentStatus.unknown";

	// component types
	public static final String BATTERY															= "battery";
	/**
	 * The component type keys are single lowercase words without dots, such as
	 * fibrechannelinterface, unlike the dotted camelCase keys elsewhere; matching is exact, so a
	 * bundle entry spelled fibreChannelInterface would not be found.
	 */
	public static final String DISK																= "disk";
	public static final String DISK_SLOT														= "diskSlot";
	public static final String FAN																= "fan";
	public static final String FIBRE_CHANNEL_INTERFACE											= "fibrechannelinterface";
	public static final String NETWORK_INTERFACE												= "networkinterface";
	public static final String POWER_SUPPLY														= "powersupply";
	public static final String RAID_CONTROLLER													= "raidcontroller";
	public static final String RAID_SET															= "raidset";
	public static final String RAID_SYSTEM														= "raidsystem";

	/**
	 * Keys for battery, disk, fan, raidcontroller, raidset and raidsystem begin with the matching
	 * type key from above plus a dot, e.g. battery.chargeState.charging starts with the value of
	 * BATTERY; the fc. and network. keys further down do not start with FIBRE_CHANNEL_INTERFACE or
	 * NETWORK_INTERFACE, so that prefix pattern does not hold for them.
	 */
	public static final String BATTERY_CHARGE_STATE_CHARGING									= "battery.chargeState.charging";
	public static final String BATTERY_CHARGE_STATE_DISCHARGING									= "battery.chargeState.discharging";

	/**
	 * Disk keys have three parts, type, attribute and value: disk.state.online is type disk,
	 * attribute state, value online, and the member type, operation and handle state groups below
	 * keep that shape.
	 */
	public static final String DISK_STATE_ONLINE												= "disk.state.online";
	public static final String DISK_STATE_OFFLINE												= "disk.state.offline";

	/**
	 * Five member-type keys; renaming any of these values requires the same rename in every
	 * bundle, otherwise the first getString on the new key throws.
	 */
	public static final String DISK_MEMBER_TYPE_NONE											= "disk.memberType.none";
	public static final String DISK_MEMBER_TYPE_RAID_MEMBER										= "disk.memberType.raidMember";
	public static final String DISK_MEMBER_TYPE_SPARE											= "disk.memberType.spare";
	public static final String DISK_MEMBER_TYPE_JBOD											= "disk.memberType.jbod";
	public static final String DISK_MEMBER_TYPE_ORPHAN											= "disk.memberType.orphan";

	/**
	 * An explicit none key, disk.operation.none, sits next to rebuilding and formatting, so the
	 * idle case has its own bundle entry instead of an empty lookup.
	 */
	public static final String DISK_OPERATION_NONE												= "disk.operation.none";
	public static final String DISK_OPERATION_REBUILDING										= "disk.operation.rebuilding";
	public static final String DISK_OPERATION_FORMATTING										= "disk.operation.formatting";

	/**
	 * EVENT_DISK_HANDLE_OPENED and EVENT_DISK_HANDLE_CLOSED further down are separate keys under
	 * event.disk., so the state label and the event message are translated independently.
	 */
	public static final String DISK_HANDLE_STATE_OPEN											= "disk.handleState.open";
	public static final String DISK_HANDLE_STATE_CLOSED											= "disk.handleState.closed";

	/**
	 * A unit key for fan speed; SOM_RPM later is a different key, som.rpm, so the two texts can be
	 * worded apart.
	 */
	public static final String FAN_RPM															= "fan.rpm";

	/**
	 * Fibre channel keys use the short prefix fc. and keep mixed-case value segments such as
	 * PointToPoint and AutoDetect; the lookup is case-sensitive, so those capitals must match the
	 * bundle exactly.
	 */
	public static final String FC_TOPOLOGY_POINT_TO_POINT										= "fc.topology.PointToPoint";
	public static final String FC_TOPOLOGY_ARBITRATED_LOOP										= "fc.topology.ArbitratedLoop";
	public static final String FC_TOPOLOGY_AUTO_DETECT											= "fc.topology.AutoDetect";
	public static final String FC_LINK_UP														= "fc.linkStatus.up";
	public static final String FC_LINK_DOWN														= "fc.linkStatus.down";
	/**
	 * The array and arrays keys give separate singular and plural entries;
	 * getStringWithReplacement only substitutes tokens and has no plural rule, so a
	 * count-dependent choice has to be made by picking one of the two keys.
	 */
	public static final String FC_LINK_DOWN_ARRAY												= "fc.linkStatus.down.array";
	public static final String FC_LINK_DOWN_ARRAYS												= "fc.linkStatus.down.arrays";
	public static final String FC_HARD_LOOP_DISABLED											= "fc.hardLoopDisabled";
	/**
	 * Speed keys carry digits in the value, fc.speed.1GBPS and fc.speed.2GBPS;
	 * MANAGEMENT_FIBRE_SPEED_1GBPS below spells its key with Gbps under management.fibre., so the
	 * two are distinct bundle entries.
	 */
	public static final String FC_SPEED_1GBPS													= "fc.speed.1GBPS";
	public static final String FC_SPEED_2GBPS													= "fc.speed.2GBPS";
	public static final String FC_SPEED_AUTO_DETECT												= "fc.speed.AutoDetect";

	/**
	 * Network speed keys are all lowercase, unlike the fc.speed keys above, and this group has no
	 * auto-detect entry.
	 */
	public static final String NETWORK_SPEED_10MBPS												= "network.speed.10mbps";
	public static final String NETWORK_SPEED_100MBPS											= "network.speed.100mbps";
	public static final String NETWORK_SPEED_1000MBPS											= "network.speed.1000mbps";
	/**
	 * Config method keys keep DHCP and BOOTP uppercase but static lowercase; all three must appear
	 * in the bundle with that exact casing.
	 */
	public static final String NETWORK_CONFIG_METHOD_DHCP										= "network.configMethod.DHCP";
	public static final String NETWORK_CONFIG_METHOD_STATIC										= "network.configMethod.static";
	public static final String NETWORK_CONFIG_METHOD_BOOTP										= "network.configMethod.BOOTP";
	public static final String NETWORK_LINK_UP													= "network.linkStatus.up";
	public static final String NETWORK_LINK_DOWN												= "network.linkStatus.down";

	public static final String RAID_CONTROLLER_ACCESS_MODE_SEQUENTIAL							= "raidcontroller.accessMode.sequential";
	public static final String RAID_CONTROLLER_ACCESS_MODE_RANDOM								= "raidcontroller.accessMode.random";
	/**
	 * RAID_CONTROLLER_DEGREES_CELSIUS and SOM_CELSIUS are different keys, so changing one bundle
	 * entry leaves the other's text unchanged.
	 */
	public static final String RAID_CONTROLLER_DEGREES_CELSIUS									= "raidcontroller.degreesCelsius";

	/**
	 * Three raid set states including degraded; EVENT_RAID_SET_DEGRADED is a separate event key
	 * with its own text.
	 */
	public static final String RAID_SET_STATE_ONLINE											= "raidset.state.online";
	public static final String RAID_SET_STATE_OFFLINE											= "raidset.state.offline";
	public static final String RAID_SET_STATE_DEGRADED											= "raidset.state.degraded";
	/**
	 * Five operation keys; the paused conditioning state is not an operation value but its own
	 * attribute, conditioningState, in the next key.
	 */
	public static final String RAID_SET_OPERATION_CREATING										= "raidset.operation.creating";
	public static final String RAID_SET_OPERATION_REBUILDING									= "raidset.operation.rebuilding";
	public static final String RAID_SET_OPERATION_VERIFYING										= "raidset.operation.verifying";
	public static final String RAID_SET_OPERATION_EXPANDING										= "raidset.operation.expanding";
	public static final String RAID_SET_OPERATION_CONDITIONING									= "raidset.operation.conditioning";
	public static final String RAID_SET_CONDITIONING_STATE_PAUSED								= "raidset.conditioningState.paused";
	public static final String RAID_SET_INIT_MODE_REGULAR										= "raidset.initMode.regular";
	public static final String RAID_SET_INIT_MODE_ON_THE_FLY									= "raidset.initMode.onTheFly";

	/**
	 * Four power states; the two UPS states are values of powerState, while the separate ups.
	 * attribute below holds another three keys.
	 */
	public static final String RAID_SYSTEM_POWER_STATE_ON										= "raidsystem.powerState.on";
	public static final String RAID_SYSTEM_POWER_STATE_OFF										= "raidsystem.powerState.off";
	public static final String RAID_SYSTEM_POWER_STATE_UPS_BACKUP								= "raidsystem.powerState.upsBackup";
	public static final String RAID_SYSTEM_POWER_STATE_UPS_BATTERY_LOW							= "raidsystem.powerState.upsBatteryLow";
	/**
	 * serviceID keeps a capital ID here, while EVENT_ENCLOSURE_SERVICE_ID_* and
	 * SYSTEM_INFO_SUMMARY_SERVICE_ID_LABEL use serviceId, so each key must be matched in the
	 * bundle as written.
	 */
	public static final String RAID_SYSTEM_SERVICEID_ON											= "raidsystem.serviceID.on";
	public static final String RAID_SYSTEM_SERVICEID_OFF										= "raidsystem.serviceID.off";
	/**
	 * The lock state keys differ from the events EVENT_ENCLOSURE_LOCKED and
	 * EVENT_ENCLOSURE_UNLOCKED under event.enclosure., so status wording and event wording are
	 * separate entries.
	 */
	public static final String RAID_SYSTEM_LOCKSTATE_LOCKED										= "raidsystem.lockState.locked";
	public static final String RAID_SYSTEM_LOCKSTATE_UNLOCKED									= "raidsystem.lockState.unlocked";
	public static final String RAID_SYSTEM_UPS_POWER_FAILURE									= "raidsystem.ups.powerFailure";
	public static final String RAID_SYSTEM_UPS_LOW_BATTERY										= "raidsystem.ups.lowBattery";
	public static final String RAID_SYSTEM_UPS_SHUTDOWN											= "raidsystem.ups.shutdown";

	private void __Images__() {}

	// images
	public static final String ICON_APPLICATION													= "icon.application";
	/**
	 * Icon keys share the icon. prefix; when one is read through getImage, the bundle text stored
	 * under it, not this key, is what is handed on to Utilities.getImage.
	 */
	public static final String ICON_INFO														= "icon.info";
	public static final String ICON_VALIDATE													= "icon.validate";
	public static final String ICON_RESTART														= "icon.restart";
	public static final String ICON_FIRMWARE													= "icon.firmware";
	public static final String ICON_MULTIPLE_SELECTION											= "icon.multiple";

	/**
	 * One icon key per raid level plus one for JBOD; the same level names recur in
	 * SOM_RAIDSET_RAID0 to SOM_RAIDSET_RAID01 and MANAGEMENT_CREATE_RAID0 to
	 * MANAGEMENT_CREATE_RAID01, with raid01 written without a separator in all three groups.
	 */
	public static final String ICON_RAID0														= "icon.raid0";
	public static final String ICON_RAID1														= "icon.raid1";
	public static final String ICON_RAID3														= "icon.raid3";
	public static final String ICON_RAID5														= "icon.raid5";
	public static final String ICON_RAID01														= "icon.raid01";
	public static final String ICON_JBOD														= "icon.jbod";

	/**
	 * Step icons are spelled out from one to five rather than numbered, so a step number has to be
	 * mapped to one of these five constants; it cannot be appended to icon.step..
	 */
	public static final String ICON_STEP_ONE													= "icon.step.one";
	public static final String ICON_STEP_TWO													= "icon.step.two";
	public static final String ICON_STEP_THREE													= "icon.step.three";
	public static final String ICON_STEP_FOUR													= "icon.step.four";
	public static final String ICON_STEP_FIVE													= "icon.step.five";

	public static final String ICON_FRONTPANEL_TOP												= "icon.frontpanel.top";
	public static final String ICON_FRONTPANEL_LEFT												= "icon.frontpanel.left";
	public static final String ICON_FRONTPANEL_CENTER											= "icon.frontpanel.center";
	public static final String ICON_FRONTPANEL_RIGHT											= "icon.frontpanel.right";
	public static final String ICON_FRONTPANEL_BOTTOM											= "icon.frontpanel.bottom";
	/**
	 * Drive icon keys under icon.frontpanel.drive. cover nine states: empty, available, selected,
	 * present, offline, delete, rebuilding, expand and orphan, each needing its own bundle entry.
	 */
	public static final String ICON_FRONTPANEL_DRIVE_EMPTY										= "icon.frontpanel.drive.empty";
	public static final String ICON_FRONTPANEL_DRIVE_AVAILABLE									= "icon.frontpanel.drive.available";
	public static final String ICON_FRONTPANEL_DRIVE_SELECTED									= "icon.frontpanel.drive.selected";
	public static final String ICON_FRONTPANEL_DRIVE_PRESENT									= "icon.frontpanel.drive.present";
	public static final String ICON_FRONTPANEL_DRIVE_OFFLINE									= "icon.frontpanel.drive.offline";
	public static final String ICON_FRONTPANEL_DRIVE_DELETE										= "icon.frontpanel.drive.delete";
	public static final String ICON_FRONTPANEL_DRIVE_REBUILDING									= "icon.frontpanel.drive.rebuilding";
	public static final String ICON_FRONTPANEL_DRIVE_EXPAND										= "icon.frontpanel.drive.expand";
	public static final String ICON_FRONTPANEL_DRIVE_ORPHAN										= "icon.frontpanel.drive.orphan";

	/**
	 * Back panel keys come in left/right pairs for battery, power and buttons and top/bottom pairs
	 * for controller and blower, plus one bottom piece, eleven keys in all.
	 */
	public static final String ICON_BACKPANEL_BATTERY_LEFT										= "icon.backpanel.battery.left";
	public static final String ICON_BACKPANEL_BATTERY_RIGHT										= "icon.backpanel.battery.right";
	public static final String ICON_BACKPANEL_POWER_LEFT										= "icon.backpanel.power.left";
	public static final String ICON_BACKPANEL_POWER_RIGHT										= "icon.backpanel.power.right";
	public static final String ICON_BACKPANEL_BUTTONS_LEFT										= "icon.backpanel.buttons.left";
	public static final String ICON_BACKPANEL_BUTTONS_RIGHT										= "icon.backpanel.buttons.right";
	public static final String ICON_BACKPANEL_CONTROLLER_TOP									= "icon.backpanel.controller.top";
	public static final String ICON_BACKPANEL_CONTROLLER_BOTTOM									= "icon.backpanel.controller.bottom";
	public static final String ICON_BACKPANEL_BLOWER_TOP										= "icon.backpanel.blower.top";
	public static final String ICON_BACKPANEL_BLOWER_BOTTOM										= "icon.backpanel.blower.bottom";
	public static final String ICON_BACKPANEL_BOTTOM											= "icon.backpanel.bottom";

	/**
	 * These menu icon keys sit under icon.menus.window., a different prefix from the
	 * APPLICATION_MENU_WINDOW keys under application.menu.window..
	 */
	public static final String ICON_MENU_ITEM_FRONTMOST_WINDOW									= "icon.menus.window.frontmost";
	public static final String ICON_MENU_ITEM_MINIMIZED_WINDOW									= "icon.menus.window.minimized";

	public static final String ICON_XSERVE_RAID													= "icon.xserveraid";

	/**
	 * Clear, green, amber and red each have a plain key and a Shape key; gray, notinstalled and
	 * the remaining status icons have only one, so a shape lookup has a key only for those four
	 * colours.
	 */
	public static final String ICON_STATUS_CLEAR												= "icon.status.clear";
	public static final String ICON_STATUS_CLEAR_SHAPE											= "icon.status.clearShape";
	public static final String ICON_STATUS_GREEN												= "icon.status.green";
	public static final String ICON_STATUS_GREEN_SHAPE											= "icon.status.greenShape";
	public static final String ICON_STATUS_AMBER												= "icon.status.amber";
	public static final String ICON_STATUS_AMBER_SHAPE											= "icon.status.amberShape";
	public static final String ICON_STATUS_RED													= "icon.status.red";
	public static final String ICON_STATUS_RED_SHAPE											= "icon.status.redShape";
	public static final String ICON_STATUS_GRAY													= "icon.status.gray";
	public static final String ICON_STATUS_NOTINSTALLED											= "icon.status.notinstalled";
	public static final String ICON_STATUS_MODULE												= "icon.status.module";
	public static final String ICON_STATUS_DRIVE												= "icon.status.drive";
	public static final String ICON_STATUS_FIBRE												= "icon.status.fibre";
	public static final String ICON_STATUS_NETWORK												= "icon.status.network";
	public static final String ICON_STATUS_HEADER												= "icon.status.header";
	public static final String ICON_INFO_HEADER													= "icon.info.header";
	public static final String ICON_STATUS_ADMINPASSWORD										= "icon.status.adminpassword";

	/**
	 * Controller icons use upper and lower, as do the event log, masking and recognize-array keys,
	 * while the summary, modules, network and firmware keys use top and bottom.
	 */
	public static final String ICON_CONTROLLER_HEADER											= "icon.controller.header";
	public static final String ICON_CONTROLLER_UPPER											= "icon.controller.upper";
	public static final String ICON_CONTROLLER_LOWER											= "icon.controller.lower";
	/**
	 * The property sheet tooltips with matching names are EVENT_LOG_PROPERTY_SHEET_PREVIOUS_TIP,
	 * NEXT_TIP and COPY_TIP; icon and tooltip are separate keys.
	 */
	public static final String ICON_EVENTPROPERTY_PREVIOUS										= "icon.eventProperty.previous";
	public static final String ICON_EVENTPROPERTY_NEXT											= "icon.eventProperty.next";
	public static final String ICON_EVENTPROPERTY_COPY											= "icon.eventProperty.copy";

	/**
	 * Nine action icon keys whose names match the first aid actions (verify, rebuild, condition,
	 * manageOrphans, recognizeArray), the advanced actions (slicing, expansion, masking) and
	 * parity.
	 */
	public static final String ICON_VERIFY														= "icon.verify";
	public static final String ICON_REBUILD														= "icon.rebuild";
	public static final String ICON_CONDITION													= "icon.condition";
	public static final String ICON_MANAGE_ORPHANS												= "icon.manageOrphans";
	public static final String ICON_RECOGNIZE_ARRAY												= "icon.recognizeArray";
	public static final String ICON_SLICING														= "icon.slicing";
	public static final String ICON_EXPANSION													= "icon.expansion";
	public static final String ICON_PARITY														= "icon.parity";
	public static final String ICON_MASKING														= "icon.masking";

	private void __Toolbar__() {}

	// toolbars and menu items
	public static final String TOOLBAR_ICON_ADD_ITEM											= "icon.addItem";
	/**
	 * Each toolbar action has an icon key, a disabled-icon key, and label, menuItem, shortDesc,
	 * longDesc and accelerator keys sharing one stem, here addItem; the two icon keys sit under
	 * icon. while the rest use the stem directly.
	 */
	public static final String TOOLBAR_ICON_ADD_ITEM_DISABLED									= "icon.addItem.disabled";
	public static final String ADD_ITEM															= "addItem";
	public static final String ADD_ITEM_MENU_ITEM												= "addItem.menuItem";
	public static final String ADD_ITEM_SHORT_DESC												= "addItem.shortDesc";
	public static final String ADD_ITEM_LONG_DESC												= "addItem.longDesc";
	/**
	 * Accelerator entries hold key-stroke text; read through getKeyStroke, an empty bundle value
	 * yields null instead of a KeyStroke, while an absent key still throws.
	 */
	public static final String ADD_ITEM_ACCELERATOR												= "addItem.accelerator";

	public static final String TOOLBAR_ICON_DELETE_ITEM											= "icon.deleteItem";
	public static final String TOOLBAR_ICON_DELETE_ITEM_DISABLED								= "icon.deleteItem.disabled";
	public static final String DELETE_ITEM														= "deleteItem";
	/**
	 * deleteItem has no menuItem key; a second label, deleteItems, takes its place, so this
	 * group's member set differs from addItem's.
	 */
	public static final String DELETE_ITEMS														= "deleteItems";
	public static final String DELETE_ITEM_SHORT_DESC											= "deleteItem.shortDesc";
	public static final String DELETE_ITEM_LONG_DESC											= "deleteItem.longDesc";
	public static final String DELETE_ITEM_ACCELERATOR											= "deleteItem.accelerator";

	public static final String TOOLBAR_ICON_CREATE_ARRAY										= "icon.createArray";
	public static final String TOOLBAR_ICON_CREATE_ARRAY_DISABLED								= "icon.createArray.disabled";
	public static final String CREATE_ARRAY														= "createArray";
	public static final String CREATE_ARRAY_MENU_ITEM											= "createArray.menuItem";
	public static final String CREATE_ARRAY_SHORT_DESC											= "createArray.shortDesc";
	public static final String CREATE_ARRAY_LONG_DESC											= "createArray.longDesc";
	public static final String CREATE_ARRAY_ACCELERATOR											= "createArray.accelerator";

	public static final String TOOLBAR_ICON_DELETE_ARRAY										= "icon.deleteArray";
	public static final String TOOLBAR_ICON_DELETE_ARRAY_DISABLED								= "icon.deleteArray.disabled";
	public static final String DELETE_ARRAY														= "deleteArray";
	public static final String DELETE_ARRAY_MENU_ITEM											= "deleteArray.menuItem";
	public static final String DELETE_ARRAY_SHORT_DESC											= "deleteArray.shortDesc";
	public static final String DELETE_ARRAY_LONG_DESC											= "deleteArray.longDesc";
	public static final String DELETE_ARRAY_ACCELERATOR											= "deleteArray.accelerator";

	public static final String TOOLBAR_ICON_SYSTEM_SETTINGS										= "icon.systemSettings";
	public static final String TOOLBAR_ICON_SYSTEM_SETTINGS_DISABLED							= "icon.systemSettings.disabled";
	public static final String SYSTEM_SETTINGS													= "systemSettings";
	public static final String SYSTEM_SETTINGS_MENU_ITEM										= "systemSettings.menuItem";
	public static final String SYSTEM_SETTINGS_SHORT_DESC										= "systemSettings.shortDesc";
	public static final String SYSTEM_SETTINGS_LONG_DESC										= "systemSettings.longDesc";
	public static final String SYSTEM_SETTINGS_ACCELERATOR										= "systemSettings.accelerator";

	public static final String TOOLBAR_ICON_NOTIFICATIONS										= "icon.notifications";
	public static final String TOOLBAR_ICON_NOTIFICATIONS_DISABLED								= "icon.notifications.disabled";
	public static final String CONFIGURE_NOTIFICATIONS											= "configureNotifications";
	public static final String CONFIGURE_NOTIFICATIONS_MENU_ITEM								= "configureNotifications.menuItem";
	public static final String CONFIGURE_NOTIFICATIONS_SHORT_DESC								= "configureNotifications.shortDesc";
	public static final String CONFIGURE_NOTIFICATIONS_LONG_DESC								= "configureNotifications.longDesc";
	public static final String CONFIGURE_NOTIFICATIONS_ACCELERATOR								= "configureNotifications.accelerator";

	/**
	 * First aid has no disabled-icon key, unlike the other toolbar actions, so only one icon entry
	 * exists for it.
	 */
	public static final String TOOLBAR_ICON_FIRST_AID											= "icon.firstAid";
	public static final String FIRST_AID														= "firstAid";
	public static final String FIRST_AID_MENU_ITEM												= "firstAid.menuItem";
	public static final String FIRST_AID_SHORT_DESC												= "firstAid.shortDesc";
	public static final String FIRST_AID_LONG_DESC												= "firstAid.longDesc";
	public static final String FIRST_AID_ACCELERATOR											= "firstAid.accelerator";

	public static final String TOOLBAR_ICON_ADVANCED											= "icon.advanced";
	public static final String TOOLBAR_ICON_ADVANCED_DISABLED									= "icon.advanced.disabled";
	public static final String ADVANCED															= "advanced";
	public static final String ADVANCED_MENU_ITEM												= "advanced.menuItem";
	public static final String ADVANCED_SHORT_DESC												= "advanced.shortDesc";
	public static final String ADVANCED_LONG_DESC												= "advanced.longDesc";
	public static final String ADVANCED_ACCELERATOR												= "advanced.accelerator";

	/**
	 * CLEAR_ERROR_STATUS has only a label and an accelerator, and the accelerator's stem is
	 * clearErrorStatusAction rather than clearErrorStatus, so the bundle entry must use that
	 * longer stem.
	 */
	public static final String CLEAR_ERROR_STATUS												= "clearErrorStatus";
	public static final String CLEAR_ERROR_STATUS_ACCELERATOR									= "clearErrorStatusAction.accelerator";

	private void __Menu__() {}

	/**
	 * Menu keys nest as application.menu.<menu>.<item>, and an item's accelerator appends
	 * .accelerator to the item key, e.g. application.menu.file.newWindow.accelerator.
	 */
	public static final String APPLICATION_MENU_FILE											= "application.menu.file";
	public static final String APPLICATION_MENU_FILE_NEW_WINDOW									= "application.menu.file.newWindow";
	public static final String APPLICATION_MENU_FILE_NEW_WINDOW_ACCELERATOR						= "application.menu.file.newWindow.accelerator";
	public static final String APPLICATION_MENU_FILE_CLOSE_WINDOW								= "application.menu.file.closeWindow";
	public static final String APPLICATION_MENU_FILE_CLOSE_WINDOW_ACCELERATOR					= "application.menu.file.closeWindow.accelerator";

	public static final String APPLICATION_MENU_EDIT											= "application.menu.edit";
	public static final String APPLICATION_MENU_EDIT_CUT										= "application.menu.edit.cut";
	public static final String APPLICATION_MENU_EDIT_CUT_ACCELERATOR							= "application.menu.edit.cut.accelerator";
	public static final String APPLICATION_MENU_EDIT_COPY										= "application.menu.edit.copy";
	public static final String APPLICATION_MENU_EDIT_COPY_ACCELERATOR							= "application.menu.edit.copy.accelerator";
	public static final String APPLICATION_MENU_EDIT_PASTE										= "application.menu.edit.paste";
	public static final String APPLICATION_MENU_EDIT_PASTE_ACCELERATOR							= "application.menu.edit.paste.accelerator";
	public static final String APPLICATION_MENU_EDIT_SELECT_ALL									= "application.menu.edit.selectAll";
	public static final String APPLICATION_MENU_EDIT_SELECT_ALL_ACCELERATOR						= "application.menu.edit.selectAll.accelerator";

	/**
	 * System menu items have no accelerator keys, unlike the file, edit and window items, so there
	 * is no key-stroke text for getKeyStroke to read for them.
	 */
	public static final String APPLICATION_MENU_SYSTEM											= "application.menu.system";
	public static final String APPLICATION_MENU_SYSTEM_UPDATE_NOW								= "application.menu.system.updateNow";
	public static final String APPLICATION_MENU_SYSTEM_SERVICE_ID_TOGGLE						= "application.menu.system.serviceID.toggle";
	public static final String APPLICATION_MENU_SYSTEM_SERVICE_ID_ON							= "application.menu.system.serviceID.on";
	public static final String APPLICATION_MENU_SYSTEM_SERVICE_ID_OFF							= "application.menu.system.serviceID.off";
	public static final String APPLICATION_MENU_SYSTEM_CLEAR_EVENT_LOG							= "application.menu.system.clearEventLog";
	public static final String APPLICATION_MENU_SYSTEM_POWER_ON									= "application.menu.system.powerOn";
	public static final String APPLICATION_MENU_SYSTEM_RESTART									= "application.menu.system.restart";
	public static final String APPLICATION_MENU_SYSTEM_SHUTDOWN									= "application.menu.system.shutdown";
	public static final String APPLICATION_MENU_SYSTEM_RESET									= "application.menu.system.reset";
	public static final String APPLICATION_MENU_SYSTEM_RESET_UPPER_RAID							= "application.menu.system.reset.upperRAID";
	public static final String APPLICATION_MENU_SYSTEM_RESET_LOWER_RAID							= "application.menu.system.reset.lowerRAID";
	public static final String APPLICATION_MENU_SYSTEM_FORGET_PASSWORD							= "application.menu.system.forgetPassword";
	public static final String APPLICATION_MENU_SYSTEM_REENTER_PASSWORD							= "application.menu.system.reenterPassword";
	public static final String APPLICATION_MENU_SYSTEM_REPAIR_LUN_MAP							= "application.menu.system.repairLunMap";
	public static final String APPLICATION_MENU_SYSTEM_UPDATE_FIRMWARE							= "application.menu.system.updateFirmware";

	public static final String APPLICATION_MENU_WINDOW											= "application.menu.window";
	public static final String APPLICATION_MENU_WINDOW_MINIMIZE									= "application.menu.window.minimize";
	public static final String APPLICATION_MENU_WINDOW_MINIMIZE_ACCELERATOR						= "application.menu.window.minimize.accelerator";
	/**
	 * Hide and show have separate label keys but share the one accelerator key two lines down, so
	 * both read the same key-stroke text.
	 */
	public static final String APPLICATION_MENU_WINDOW_TOOLBAR_HIDE								= "application.menu.window.toolbar.hide";
	public static final String APPLICATION_MENU_WINDOW_TOOLBAR_SHOW								= "application.menu.window.toolbar.show";
	public static final String APPLICATION_MENU_WINDOW_TOOLBAR_ACCELERATOR						= "application.menu.window.toolbar.accelerator";
	public static final String APPLICATION_MENU_WINDOW_BRING_ALL_TO_FRONT						= "application.menu.window.bringAllToFront";
	public static final String APPLICATION_MENU_WINDOW_BRING_ALL_TO_FRONT_ACCELERATOR			= "application.menu.window.bringAllToFront.accelerator";

	public static final String APPLICATION_MENU_HELP											= "application.menu.help";
	/**
	 * The help menu's accelerator key hangs off the menu itself,
	 * application.menu.help.accelerator, not off its appHelp item.
	 */
	public static final String APPLICATION_MENU_HELP_ACCELERATOR								= "application.menu.help.accelerator";
	public static final String APPLICATION_MENU_HELP_APP_HELP									= "application.menu.help.appHelp";

	/**
	 * About, preferences and quit sit under application.menu.misc. and have no accelerator keys.
	 */
	public static final String APPLICATION_MENU_MISC_ABOUT										= "application.menu.misc.about";
	public static final String APPLICATION_MENU_MISC_PREFERENCES								= "application.menu.misc.preferences";
	public static final String APPLICATION_MENU_MISC_QUIT										= "application.menu.misc.quit";

	private void __Preferences_Window__() {}

	// preferences window
	public static final String PREFERENCES_WINDOW_TITLE											= "prefs.title";
	/**
	 * These dotted prefs. keys are bundle keys, distinct from the plain PREFERENCES_KEY_* strings
	 * such as UseShapes further down.
	 */
	public static final String PREFERENCES_WINDOW_USE_SHAPES									= "prefs.useShapes";
	/**
	 * The two clock format labels pair by name with EVENT_LOG_12_HOUR_DATE_FORMAT and
	 * EVENT_LOG_24_HOUR_DATE_FORMAT; labels and format patterns are separate bundle entries.
	 */
	public static final String PREFERENCES_WINDOW_CLOCK_FORMAT_12_HOUR							= "prefs.clockFormat.twelveHour";
	public static final String PREFERENCES_WINDOW_CLOCK_FORMAT_24_HOUR							= "prefs.clockFormat.twentyFourHour";
	public static final String PREFERENCES_WINDOW_LIMIT_EVENT_LOG_TO							= "prefs.limitEventLogTo";
	public static final String PREFERENCES_WINDOW_LIMIT_EVENT_LOG_ENTRIES						= "prefs.limitEventLogEntries";

	private void __Monitor_Window__() {}

	// messages
	public static final String USER_MESSAGE_NONE												= "";
	public static final String USER_MESSAGE_AUTHENTICATING										= "userMessage.authenticating";
	public static final String USER_MESSAGE_CONNECTING											= "userMessage.connecting"; 
	public static final String USER_MESSAGE_GATHERING											= "userMessage.gathering"; 
	public static final String USER_MESSAGE_CONNECTION_FAILURE									= "userMessage.connectionFailure"; 
	public static final String USER_MESSAGE_COMMUNICATIONS_ERROR								= "userMessage.communicationsError";
	public static final String USER_MESSAGE_STANDBY_POWER_MODE									= "userMessage.standbyPowerMode";
	public static final String USER_MESSAGE_RESTARTING											= "userMessage.restarting";
	public static final String USER_MESSAGE_SHUTTING_DOWN										= "userMessage.shuttingDown";
	public static final String USER_MESSAGE_POWERING_ON											= "userMessage.poweringOn";
	public static final String USER_MESSAGE_CONTROLLER_NOT_READY        						= "userMessage.controllerNotReady";
	public static final String USER_MESSAGE_AUTHENTICATION_FAILURE								= "userMessage.authenticationFailure";
	public static final String USER_MESSAGE_REQUESTING_UPDATE									= "userMessage.requestingUpdate";
	public static final String USER_MESSAGE_CLEARING_EVENT_LOG									= "userMessage.clearingEventLog";

	// system monitor
	public static final String SYSTEM_MONITOR_CONTROLLER_PASSWORD_INCORRECT_TITLE				= "systemMonitorController.passwordIncorrectTitle";
	/**
	 * Failure dialogs here come as title, message and explanation triples under
	 * systemMonitorController.; the password case adds a fourth key,
	 * passwordIncorrectLastExplanation, giving a second explanation text.
	 */
	public static final String SYSTEM_MONITOR_CONTROLLER_PASSWORD_INCORRECT_MESSAGE				= "systemMonitorController.passwordIncorrectMessage";
	public static final String SYSTEM_MONITOR_CONTROLLER_PASSWORD_INCORRECT_EXPLANATION			= "systemMonitorController.passwordIncorrectExplanation";
	public static final String SYSTEM_MONITOR_CONTROLLER_PASSWORD_INCORRECT_LAST_EXPLANATION	= "systemMonitorController.passwordIncorrectLastExplanation";
	public static final String SYSTEM_MONITOR_CONTROLLER_CONNECTION_FAILURE_TITLE				= "systemMonitorController.connectionFailureTitle";
	public static final String SYSTEM_MONITOR_CONTROLLER_CONNECTION_FAILURE_MESSAGE				= "systemMonitorController.connectionFailureMessage";
	public static final String SYSTEM_MONITOR_CONTROLLER_CONNECTION_FAILURE_EXPLANATION			= "systemMonitorController.connectionFailureExplanation";
	/**
	 * The drive cache, already-managed and firmware cases have only message and explanation keys,
	 * with no title key.
	 */
	public static final String SYSTEM_MONITOR_CONTROLLER_DRIVE_CACHE_POLICY_NOT_SET_MESSAGE		= "systemMonitorController.driveCachePolicyNotSetMessage";
	public static final String SYSTEM_MONITOR_CONTROLLER_DRIVE_CACHE_POLICY_NOT_SET_EXPLANATION	= "systemMonitorController.driveCachePolicyNotSetExplanation";
	public static final String SYSTEM_MONITOR_CONTROLLER_CREATE_ARRAY							= "systemMonitorController.createArray";
	/**
	 * Already-managed text is split by whether this system or another system is named, each with
	 * its own message and explanation key.
	 */
	public static final String SYSTEM_MONITOR_CONTROLLER_THIS_SYSTEM_ALREADY_MANAGED_MESSAGE	= "systemMonitorController.thisSystemAlreadyManagedMessage";
	public static final String SYSTEM_MONITOR_CONTROLLER_THIS_SYSTEM_ALREADY_MANAGED_EXPLANATION= "systemMonitorController.thisSystemAlreadyManagedExplanation";
	public static final String SYSTEM_MONITOR_CONTROLLER_ANOTHER_SYSTEM_ALREADY_MANAGED_MESSAGE= "systemMonitorController.anotherSystemAlreadyManagedMessage";
	public static final String SYSTEM_MONITOR_CONTROLLER_ANOTHER_SYSTEM_ALREADY_MANAGED_EXPLANATION	= "systemMonitorController.anotherSystemAlreadyManagedExplanation";
	public static final String SYSTEM_MONITOR_CONTROLLER_CANNOT_UPDATE_FIRMWARE_MESSAGE		= "systemMonitorController.cannotUpdateFirmwareMessage";
	public static final String SYSTEM_MONITOR_CONTROLLER_CANNOT_UPDATE_FIRMWARE_EXPLANATION	= "systemMonitorController.cannotUpdateFirmwareExplanation";

	// system table
	public static final String SYSTEM_TABLE_STATUS_COLUMN										= "systemTable.statusColumn";
	/**
	 * Five column keys and a button key under systemTable.; a header whose entry the bundle lacks
	 * fails with MissingResourceException only when its text is requested.
	 */
	public static final String SYSTEM_TABLE_NAME_COLUMN											= "systemTable.nameColumn";
	public static final String SYSTEM_TABLE_ADDRESS_COLUMN										= "systemTable.addressColumn";
	public static final String SYSTEM_TABLE_INFO_COLUMN											= "systemTable.infoColumn";
	public static final String SYSTEM_TABLE_MESSAGE_COLUMN										= "systemTable.messageColumn";
	public static final String SYSTEM_TABLE_MESSAGE_BUTTON										= "systemTable.messageButton";

	// system info
	public static final String SYSTEM_INFO_SUMMARY_TAB											= "systemInfo.tab.summary";
	public static final String SYSTEM_INFO_ARRAYS_AND_DRIVES_TAB								= "systemInfo.tab.arraysAndDrives";
	public static final String SYSTEM_INFO_MODULES_TAB											= "systemInfo.tab.modules";
	public static final String SYSTEM_INFO_FIBRE_CHANNEL_TAB									= "systemInfo.tab.fibreChannel";
	public static final String SYSTEM_INFO_NETWORK_TAB											= "systemInfo.tab.network";
	public static final String SYSTEM_INFO_EVENTS_TAB											= "systemInfo.tab.events";

	/**
	 * The constant name says no data but the key is systemInfo.unknown; noDataLabel reads this key
	 * once and caches the result, so a bundle change after the first call is not seen.
	 */
	public static final String SYSTEM_INFO_NO_DATA												= "systemInfo.unknown";
	public static final String SYSTEM_INFO_STATUS												= "systemInfo.status";
	public static final String SYSTEM_INFO_MESSAGE_UNMAPPED										= "systemInfo.message.unmapped";


	public static final String SYSTEM_INFO_MESSAGE_DELETE_OFFLINE_ARRAY							= "systemInfo.message.deleteOfflineArray";

	/**
	 * Summary panel keys use the segment summaryPanel; the array, drive, modules, fibre, network,
	 * thermal and power groups below follow the same <name>Panel pattern.
	 */
	public static final String SYSTEM_INFO_SUMMARY_NAME_LABEL									= "systemInfo.summaryPanel.name";
	public static final String SYSTEM_INFO_SUMMARY_LOCATION_LABEL								= "systemInfo.summaryPanel.location";
	public static final String SYSTEM_INFO_SUMMARY_CONTACT_LABEL								= "systemInfo.summaryPanel.contact";
	public static final String SYSTEM_INFO_SUMMARY_ADDRESS_LABEL								= "systemInfo.summaryPanel.address";
	public static final String SYSTEM_INFO_SUMMARY_DESCRIPTION_LABEL							= "systemInfo.summaryPanel.description";
	public static final String SYSTEM_INFO_SUMMARY_SERIAL_NUMBER_LABEL							= "systemInfo.summaryPanel.serialNumber";
	public static final String SYSTEM_INFO_SUMMARY_VERSION_LABEL								= "systemInfo.summaryPanel.version";
	public static final String SYSTEM_INFO_SUMMARY_UPTIME_LABEL									= "systemInfo.summaryPanel.uptime";
	public static final String SYSTEM_INFO_SUMMARY_LOCK_LABEL									= "systemInfo.summaryPanel.lock";
	public static final String SYSTEM_INFO_SUMMARY_SERVICE_ID_LABEL								= "systemInfo.summaryPanel.serviceId";
	public static final String SYSTEM_INFO_SUMMARY_AMBIENT_TEMP_LABEL							= "systemInfo.summaryPanel.ambientTemp";
	public static final String SYSTEM_INFO_SUMMARY_WRITE_CACHE_LABEL							= "systemInfo.summaryPanel.writeCache";
	public static final String SYSTEM_INFO_SUMMARY_PREFETCH_LABEL								= "systemInfo.summaryPanel.prefetch";
	public static final String SYSTEM_INFO_SUMMARY_CACHE_SIZE_LABEL								= "systemInfo.summaryPanel.cacheSize";
	public static final String SYSTEM_INFO_SUMMARY_BATTERY_LABEL								= "systemInfo.summaryPanel.battery";
	public static final String SYSTEM_INFO_SUMMARY_CONTROLLER_LABEL								= "systemInfo.summaryPanel.controller";
	public static final String SYSTEM_INFO_SUMMARY_STATUS_LABEL									= "systemInfo.summaryPanel.status";
	public static final String SYSTEM_INFO_SUMMARY_POWER_STATE_LABEL							= "systemInfo.summaryPanel.powerState";
	public static final String SYSTEM_INFO_SUMMARY_TOP_CONTROLLER_TITLE							= "systemInfo.summaryPanel.topController";
	public static final String SYSTEM_INFO_SUMMARY_BOTTOM_CONTROLLER_TITLE						= "systemInfo.summaryPanel.bottomController";

	public static final String SYSTEM_INFO_ARRAY_COMBOBOX_LABEL									= "systemInfo.arrayPanel.combobox";
	public static final String SYSTEM_INFO_ARRAY_ID_LABEL										= "systemInfo.arrayPanel.id";
	public static final String SYSTEM_INFO_ARRAY_STATUS_LABEL									= "systemInfo.arrayPanel.status";
	public static final String SYSTEM_INFO_ARRAY_PROGRESS_LABEL									= "systemInfo.arrayPanel.progress";
	public static final String SYSTEM_INFO_ARRAY_AVAILABLE_LABEL								= "systemInfo.arrayPanel.available";
	/**
	 * raid_level and stripe_size use underscores, unlike neighbouring camelCase keys such as
	 * rebuildRate, so the bundle entries must use underscores too.
	 */
	public static final String SYSTEM_INFO_ARRAY_RAID_LEVEL_LABEL								= "systemInfo.arrayPanel.raid_level";
	public static final String SYSTEM_INFO_ARRAY_STRIPE_SIZE_LABEL								= "systemInfo.arrayPanel.stripe_size";
	public static final String SYSTEM_INFO_ARRAY_CAPACITY_LABEL									= "systemInfo.arrayPanel.capacity";
	public static final String SYSTEM_INFO_ARRAY_MEMBERS_LABEL									= "systemInfo.arrayPanel.members";
	public static final String SYSTEM_INFO_ARRAY_LUN_LABEL										= "systemInfo.arrayPanel.lun";
	public static final String SYSTEM_INFO_ARRAY_MODE_LABEL										= "systemInfo.arrayPanel.mode";
	public static final String SYSTEM_INFO_ARRAY_PREFETCH_LABEL									= "systemInfo.arrayPanel.prefetch";
	public static final String SYSTEM_INFO_ARRAY_WRITE_CACHE_LABEL								= "systemInfo.arrayPanel.writeCache";
	public static final String SYSTEM_INFO_ARRAY_REBUILD_RATE_LABEL								= "systemInfo.arrayPanel.rebuildRate";
	public static final String SYSTEM_INFO_ARRAY_TIMESTAMP_LABEL								= "systemInfo.arrayPanel.timestamp";
	public static final String SYSTEM_INFO_ARRAY_SLICES_LABEL									= "systemInfo.arrayPanel.slices";

	/**
	 * SYSTEM_INFO_SHOW_LABEL, SYSTEM_INFO_ARRAYS_LABEL and SYSTEM_INFO_DRIVES_LABEL live under
	 * drivePanel. even though their constant names carry no DRIVE segment.
	 */
	public static final String SYSTEM_INFO_SHOW_LABEL											= "systemInfo.drivePanel.show"; 
	public static final String SYSTEM_INFO_ARRAYS_LABEL											= "systemInfo.drivePanel.arrays"; 
	public static final String SYSTEM_INFO_DRIVES_LABEL											= "systemInfo.drivePanel.drives"; 
	public static final String SYSTEM_INFO_ARRAY_INFO_LABEL										= "systemInfo.drivePanel.arrayInfo";
	public static final String SYSTEM_INFO_DRIVE_INFO_LABEL										= "systemInfo.drivePanel.driveInfo";
	public static final String SYSTEM_INFO_DRIVE_COMBOBOX_LABEL									= "systemInfo.drivePanel.combobox";
	public static final String SYSTEM_INFO_DRIVE_STATUS_LABEL									= "systemInfo.drivePanel.status"; 
	public static final String SYSTEM_INFO_DRIVE_MFG_LABEL										= "systemInfo.drivePanel.mfg";
	public static final String SYSTEM_INFO_DRIVE_MODEL_LABEL									= "systemInfo.drivePanel.model";
	public static final String SYSTEM_INFO_DRIVE_REVISION_LABEL									= "systemInfo.drivePanel.revision";
	public static final String SYSTEM_INFO_DRIVE_CAPACITY_LABEL									= "systemInfo.drivePanel.capacity";
	public static final String SYSTEM_INFO_DRIVE_POWER_ON_HOURS_LABEL							= "systemInfo.drivePanel.powerOnHours";
	public static final String SYSTEM_INFO_DRIVE_RAIDSET_LABEL									= "systemInfo.drivePanel.raidset";
	public static final String SYSTEM_INFO_DRIVE_TYPE_LABEL										= "systemInfo.drivePanel.type";
	/**
	 * The constant says DRIVE_CACHE but the key is drivePanel.writeCache, matching
	 * arrayPanel.writeCache of SYSTEM_INFO_ARRAY_WRITE_CACHE_LABEL in its last segment only.
	 */
	public static final String SYSTEM_INFO_DRIVE_CACHE_LABEL									= "systemInfo.drivePanel.writeCache";
	public static final String SYSTEM_INFO_DRIVE_TEMPERATURE_LABEL								= "systemInfo.drivePanel.temperature";

	/**
	 * Module titles name eight positions: top and bottom for controller, battery and blower, left
	 * and right for power.
	 */
	public static final String SYSTEM_INFO_MODULES_SELECT_LABEL									= "systemInfo.modulesPanel.select";
	public static final String SYSTEM_INFO_MODULES_NOT_INSTALLED								= "systemInfo.modulesPanel.notInstalled";
	public static final String SYSTEM_INFO_MODULES_TOP_CONTROLLER_TITLE							= "systemInfo.modulesPanel.topController";
	public static final String SYSTEM_INFO_MODULES_BOTTOM_CONTROLLER_TITLE						= "systemInfo.modulesPanel.bottomController";
	public static final String SYSTEM_INFO_MODULES_TOP_BATTERY_TITLE							= "systemInfo.modulesPanel.topBattery";
	public static final String SYSTEM_INFO_MODULES_BOTTOM_BATTERY_TITLE							= "systemInfo.modulesPanel.bottomBattery";
	public static final String SYSTEM_INFO_MODULES_TOP_BLOWER_TITLE								= "systemInfo.modulesPanel.topBlower";
	public static final String SYSTEM_INFO_MODULES_BOTTOM_BLOWER_TITLE							= "systemInfo.modulesPanel.bottomBlower";
	public static final String SYSTEM_INFO_MODULES_LEFT_POWER_TITLE								= "systemInfo.modulesPanel.leftPower";
	public static final String SYSTEM_INFO_MODULES_RIGHT_POWER_TITLE							= "systemInfo.modulesPanel.rightPower";
	public static final String SYSTEM_INFO_MODULES_STATUS_LABEL									= "systemInfo.modulesPanel.status";
	public static final String SYSTEM_INFO_MODULES_CONTROLLER_CACHE_LABEL						= "systemInfo.modulesPanel.controllerCache";
	public static final String SYSTEM_INFO_MODULES_CONTROLLER_FIRMWARE_LABEL					= "systemInfo.modulesPanel.controllerFirmware";
	public static final String SYSTEM_INFO_MODULES_BATTERY_CHARGE_STATE_LABEL					= "systemInfo.modulesPanel.batteryChargeState";
	public static final String SYSTEM_INFO_MODULES_BATTERY_CHARGE_LABEL							= "systemInfo.modulesPanel.batteryCharge";
	public static final String SYSTEM_INFO_MODULES_BLOWER_SPEED_LABEL							= "systemInfo.modulesPanel.blowerSpeed";

	public static final String SYSTEM_INFO_FIBRE_CHANNEL_COMBOBOX_LABEL							= "systemInfo.fibreChannelPanel.combobox";
	public static final String SYSTEM_INFO_FIBRE_CHANNEL_STATUS_LABEL							= "systemInfo.fibreChannelPanel.status";
	public static final String SYSTEM_INFO_FIBRE_CHANNEL_TYPE_LABEL								= "systemInfo.fibreChannelPanel.type";
	public static final String SYSTEM_INFO_FIBRE_CHANNEL_TOPOLOGY_LABEL							= "systemInfo.fibreChannelPanel.topology";
	public static final String SYSTEM_INFO_FIBRE_CHANNEL_SPEED_LABEL							= "systemInfo.fibreChannelPanel.speed";
	public static final String SYSTEM_INFO_FIBRE_CHANNEL_WORLD_WIDE_PORT_NAME_LABEL				= "systemInfo.fibreChannelPanel.worldWidePortName";
	public static final String SYSTEM_INFO_FIBRE_CHANNEL_WORLD_WIDE_NODE_NAME_LABEL				= "systemInfo.fibreChannelPanel.worldWideNodeName";
	/**
	 * The only key in this group whose constant lacks the _LABEL suffix; its key still sits under
	 * fibreChannelPanel..
	 */
	public static final String SYSTEM_INFO_FIBRE_CHANNEL_LUN_MASKING_STATUS						= "systemInfo.fibreChannelPanel.lunMaskingStatus";
	public static final String SYSTEM_INFO_FIBRE_CHANNEL_HARD_LOOP_ID_LABEL						= "systemInfo.fibreChannelPanel.hardLoopId";

	public static final String SYSTEM_INFO_NETWORK_COMBOBOX_LABEL								= "systemInfo.networkPanel.combobox";
	public static final String SYSTEM_INFO_NETWORK_ADDRESS_LABEL								= "systemInfo.networkPanel.address";
	public static final String SYSTEM_INFO_NETWORK_MAC_ADDRESS_LABEL							= "systemInfo.networkPanel.macAddress";
	public static final String SYSTEM_INFO_NETWORK_STATUS_LABEL									= "systemInfo.networkPanel.status";
	public static final String SYSTEM_INFO_NETWORK_SPEED_LABEL									= "systemInfo.networkPanel.speed";
	public static final String SYSTEM_INFO_NETWORK_CONFIGURED_VIA_LABEL							= "systemInfo.networkPanel.configuredVia";
	public static final String SYSTEM_INFO_NETWORK_SUBNET_LABEL									= "systemInfo.networkPanel.subnet";
	public static final String SYSTEM_INFO_NETWORK_ROUTER_LABEL									= "systemInfo.networkPanel.router";
	/**
	 * MANAGEMENT_NETWORK_DNS1 to DNS3 are a parallel set under management.network., so each DNS
	 * label exists twice in the bundle and changing one leaves the other alone.
	 */
	public static final String SYSTEM_INFO_NETWORK_DNS1_LABEL									= "systemInfo.networkPanel.dns1";
	public static final String SYSTEM_INFO_NETWORK_DNS2_LABEL									= "systemInfo.networkPanel.dns2";
	public static final String SYSTEM_INFO_NETWORK_DNS3_LABEL									= "systemInfo.networkPanel.dns3";
	public static final String SYSTEM_INFO_NETWORK_DHCP_CLIENT_ID_LABEL							= "systemInfo.networkPanel.dhcpClientId";

	/**
	 * Thermal and power keys sit under thermalPanel. and powerPanel., though none of the six tab
	 * keys above names either panel.
	 */
	public static final String SYSTEM_INFO_THERMAL_STATUS_LABEL									= "systemInfo.thermalPanel.status";
	public static final String SYSTEM_INFO_THERMAL_CONTROLLER_TEMP_LABEL						= "systemInfo.thermalPanel.controllerTemp";
	public static final String SYSTEM_INFO_THERMAL_ENCLOSURE_TEMP_LABEL							= "systemInfo.thermalPanel.enclosureTemp";
	public static final String SYSTEM_INFO_THERMAL_BATTERY_TEMP_LABEL							= "systemInfo.thermalPanel.batteryTemp";
	public static final String SYSTEM_INFO_THERMAL_FAN_SPEED_LABEL								= "systemInfo.thermalPanel.fanSpeed";

	public static final String SYSTEM_INFO_POWER_SUPPLY_STATUS_LABEL							= "systemInfo.powerPanel.powerSupplyStatus";
	public static final String SYSTEM_INFO_POWER_BATTERY_PRESENT_LABEL							= "systemInfo.powerPanel.batteryPresent";
	public static final String SYSTEM_INFO_POWER_BATTERY_CHARGE_LABEL							= "systemInfo.powerPanel.batteryCharge";
	public static final String SYSTEM_INFO_POWER_UPS_LABEL										= "systemInfo.powerPanel.ups";

	// event log
	public static final String EVENT_LOG_COLUMN_TIME											= "eventLog.column.time";
	/**
	 * The printed log has its own four column keys under eventLog.print.column., so screen and
	 * print headings are translated separately.
	 */
	public static final String EVENT_LOG_COLUMN_EVENT											= "eventLog.column.event";

	public static final String EVENT_LOG_PRINT_BUTTON_LABEL										= "eventLog.printButtonLabel";
	public static final String EVENT_LOG_SAVE_BUTTON_LABEL										= "eventLog.saveButtonLabel";
	/**
	 * Priority text keys for info, warning and error plus a fourth, unknown;
	 * EVENT_LOG_PRINT_COLUMN_PRIORITY is the matching print column heading.
	 */
	public static final String EVENT_LOG_PRIORITY_LEVEL_INFO_STRING								= "eventLog.priorityLevel.info";
	public static final String EVENT_LOG_PRIORITY_LEVEL_WARNING_STRING							= "eventLog.priorityLevel.warning";
	public static final String EVENT_LOG_PRIORITY_LEVEL_ERROR_STRING							= "eventLog.priorityLevel.error";
	public static final String EVENT_LOG_PRIORITY_LEVEL_UNKNOWN_STRING							= "eventLog.priorityLevel.unknown";
	/**
	 * These two keys hold format text rather than a label; if the text is handed to a date
	 * formatter, the pattern in each localised bundle decides the layout, so translators must keep
	 * it a valid pattern.
	 */
	public static final String EVENT_LOG_12_HOUR_DATE_FORMAT									= "eventLog.twelveHourDateFormat";
	public static final String EVENT_LOG_24_HOUR_DATE_FORMAT									= "eventLog.twentyFourHourDateFormat";
	public static final String EVENT_LOG_TIME_FORMAT_HINT										= "eventLog.timeFormatHint";

	public static final String EVENT_LOG_UPPER_CONTROLLER										= "eventLog.upperController";
	public static final String EVENT_LOG_LOWER_CONTROLLER										= "eventLog.lowerController";

	/**
	 * The field delimiter is bundle text; read with getChar it must be exactly one character or
	 * getChar throws IllegalArgumentException, while getString returns it as stored.
	 */
	public static final String EVENT_LOG_SAVE_TO_FILE_FIELD_DELIMITER							= "eventLog.saveToFile.fieldDelimiter";
	public static final String EVENT_LOG_SAVE_TO_FILE_DEFAULT_FILENAME							= "eventLog.saveToFile.defaultFilename";

	/**
	 * Print layout keys: a page title, a page number text and four column headings, priority,
	 * controller, time and event, two more than the on-screen log's columns.
	 */
	public static final String EVENT_LOG_PRINT_PAGE_TITLE										= "eventLog.print.pageTitle";
	public static final String EVENT_LOG_PRINT_PAGE_NUMBER										= "eventLog.print.pageNumber";
	public static final String EVENT_LOG_PRINT_COLUMN_PRIORITY									= "eventLog.print.column.priority";
	public static final String EVENT_LOG_PRINT_COLUMN_CONTROLLER								= "eventLog.print.column.controller";
	public static final String EVENT_LOG_PRINT_COLUMN_TIME										= "eventLog.print.column.time";
	public static final String EVENT_LOG_PRINT_COLUMN_EVENT										= "eventLog.print.column.event";
	/**
	 * The print font face name comes from the bundle, so each localisation can name a different
	 * font.
	 */
	public static final String EVENT_LOG_PRINT_FONT_FACE_NAME									= "eventLog.print.fontFaceName";

	public static final String EVENT_LOG_PROPERTY_SHEET_WINDOW_TITLE							= "eventLog.propertiesDialog.windowTitle";
	public static final String EVENT_LOG_PROPERTY_SHEET_DATE_LABEL								= "eventLog.propertiesDialog.dateLabel";
	public static final String EVENT_LOG_PROPERTY_SHEET_TIME_LABEL								= "eventLog.propertiesDialog.timeLabel";
	public static final String EVENT_LOG_PROPERTY_SHEET_TIMESTAMP_LABEL							= "eventLog.propertiesDialog.timestampLabel";
	public static final String EVENT_LOG_PROPERTY_SHEET_PRIORITY_LABEL							= "eventLog.propertiesDialog.priorityLabel";
	public static final String EVENT_LOG_PROPERTY_SHEET_CONTROLLER_LABEL						= "eventLog.propertiesDialog.controllerLabel";
	public static final String EVENT_LOG_PROPERTY_SHEET_TYPE_LABEL								= "eventLog.propertiesDialog.typeLabel";
	/**
	 * The constant says EVENT_ID but the key ends in sequenceIdLabel; only the key spelling
	 * matters for lookup.
	 */
	public static final String EVENT_LOG_PROPERTY_SHEET_EVENT_ID_LABEL							= "eventLog.propertiesDialog.sequenceIdLabel";
	/**
	 * This key ends in message, without the Label suffix the other property sheet keys carry.
	 */
	public static final String EVENT_LOG_PROPERTY_SHEET_MESSAGE_LABEL							= "eventLog.propertiesDialog.message";
	public static final String EVENT_LOG_PROPERTY_SHEET_DESCRIPTION_LABEL						= "eventLog.propertiesDialog.descriptionLabel";
	public static final String EVENT_LOG_PROPERTY_SHEET_PREVIOUS_TIP							= "eventLog.propertiesDialog.previousEventTip";
	public static final String EVENT_LOG_PROPERTY_SHEET_NEXT_TIP								= "eventLog.propertiesDialog.nextEventTip";
	public static final String EVENT_LOG_PROPERTY_SHEET_COPY_TIP								= "eventLog.propertiesDialog.copyTip";

	// event log strings
	public static final String EVENT_POWER_ON													= "event.powerOn";
	/**
	 * Event text keys sit under event.; coprocessor, enclosure, raidSet, jbod, disk,
	 * raidController, battery and ups sub-prefixes split them by source, while general events such
	 * as event.powerOn have no sub-prefix.
	 */
	public static final String EVENT_ONLINE														= "event.online";
	public static final String EVENT_OFFLINE													= "event.offline";
	public static final String EVENT_RESTART													= "event.restart";

	/**
	 * EVENT_EVENT_NOTIFICATION_SENT and EVENT_EVENT_LOG_CLEARED double the word because the key
	 * segment itself starts with event, e.g. event.eventLogCleared.
	 */
	public static final String EVENT_LOGIN														= "event.login";
	public static final String EVENT_LOGOUT														= "event.logout";
	public static final String EVENT_LOCATION_CHANGED											= "event.locationChanged";
	public static final String EVENT_CONTACT_CHANGED											= "event.contactChanged";
	public static final String EVENT_DATE_TIME_CHANGED											= "event.dateTimeChanged";
	public static final String EVENT_PASSWORD_CHANGED											= "event.passwordChanged";
	public static final String EVENT_AUDIBLE_ALERT_STATE_CHANGED								= "event.audibleAlertStateChanged";
	public static final String EVENT_AUTO_RESTART_STATE_CHANGED									= "event.autoRestartStateChanged";
	public static final String EVENT_NETWORK_SETTINGS_CHANGED									= "event.networkSettingsChanged";
	public static final String EVENT_EVENT_NOTIFICATION_SENT									= "event.eventNotificationSent";
	public static final String EVENT_EVENT_LOG_CLEARED											= "event.eventLogCleared";
	public static final String EVENT_FIRMWARE_UPDATE_STARTED									= "event.firmwareUpdateStarted";
	public static final String EVENT_FIRMWARE_UPDATE_COMPLETE									= "event.firmwareUpdateComplete";

	/**
	 * Coprocessor and network events are top-level event. keys, while EVENT_SETTINGS_SYNCHRONIZED
	 * below uses the event.coprocessor. sub-prefix.
	 */
	public static final String EVENT_COPROCESSOR_COMM_FAILURE									= "event.coprocessorCommFailure";
	public static final String EVENT_COPROCESSOR_OVER_TEMP										= "event.coprocessorOverTemp";
	public static final String EVENT_NETWORK_LINK_UP											= "event.networkLinkUp";
	public static final String EVENT_NETWORK_LINK_DOWN											= "event.networkLinkDown";
	public static final String EVENT_NETWORK_ADDRESS_CHANGED									= "event.networkAddressChanged";
	public static final String EVENT_NETWORK_TIME_SYNC_SUCCESS									= "event.networkTimeSyncSuccess";
	public static final String EVENT_NETWORK_TIME_SYNC_FAILURE									= "event.networkTimeSyncFailure";
	public static final String EVENT_AMBIENT_OVER_TEMP											= "event.ambientOverTemp";

	public static final String EVENT_SETTINGS_SYNCHRONIZED										= "event.coprocessor.settingsSynchronized";

	public static final String EVENT_ENCLOSURE_POWER_ON											= "event.enclosure.powerOn";
	public static final String EVENT_ENCLOSURE_POWER_OFF										= "event.enclosure.powerOff";
	public static final String EVENT_ENCLOSURE_POWER_SUPPLY_INSERTED							= "event.enclosure.powerSupplyInserted";
	public static final String EVENT_ENCLOSURE_POWER_SUPPLY_REMOVED								= "event.enclosure.powerSupplyRemoved";
	public static final String EVENT_ENCLOSURE_POWER_SUPPLY_FAILURE								= "event.enclosure.powerSupplyFailure";
	public static final String EVENT_ENCLOSURE_FAN_INSERTED										= "event.enclosure.fanInserted";
	public static final String EVENT_ENCLOSURE_FAN_REMOVED										= "event.enclosure.fanRemoved";
	public static final String EVENT_ENCLOSURE_FAN_FAILURE										= "event.enclosure.fanFailure";
	public static final String EVENT_ENCLOSURE_SERVICE_ID_TURNED_ON								= "event.enclosure.serviceIdTurnedOn";
	public static final String EVENT_ENCLOSURE_SERVICE_ID_TURNED_OFF							= "event.enclosure.serviceIdTurnedOff";
	public static final String EVENT_ENCLOSURE_SERVICE_ID_RESET									= "event.enclosure.serviceIdReset";
	public static final String EVENT_ENCLOSURE_LOCKED											= "event.enclosure.locked";
	public static final String EVENT_ENCLOSURE_UNLOCKED											= "event.enclosure.unlocked";

	/**
	 * Raid set events pair started and complete for creation, initialization, partition creation,
	 * rebuild, verify and expansion, plus single keys for offline, online, degraded, deletions and
	 * LUN changes.
	 */
	public static final String EVENT_RAID_SET_OFFLINE											= "event.raidSet.offline";
	public static final String EVENT_RAID_SET_ONLINE											= "event.raidSet.online";
	public static final String EVENT_RAID_SET_DEGRADED											= "event.raidSet.degraded";
	public static final String EVENT_RAID_SET_CREATION_STARTED									= "event.raidSet.creationStarted";
	public static final String EVENT_RAID_SET_CREATION_COMPLETE									= "event.raidSet.creationComplete";
	public static final String EVENT_RAID_SET_INITIALIZATION_STARTED							= "event.raidSet.initializationStarted";
	public static final String EVENT_RAID_SET_INITIALIZATION_COMPLETE							= "event.raidSet.initializationComplete";
	public static final String EVENT_RAID_SET_DELETED											= "event.raidSet.deleted";
	public static final String EVENT_RAID_SET_PARTITION_CREATION_STARTED						= "event.raidSet.partitionCreationStarted";
	public static final String EVENT_RAID_SET_PARTITION_CREATION_COMPLETE						= "event.raidSet.partitionCreationComplete";
	public static final String EVENT_RAID_SET_PARTITION_DELETED									= "event.raidSet.partitionDeleted";
	public static final String EVENT_RAID_SET_REBUILD_STARTED									= "event.raidSet.rebuildStarted";
	public static final String EVENT_RAID_SET_REBUILD_COMPLETE									= "event.raidSet.rebuildComplete";
	public static final String EVENT_RAID_SET_VERIFY_STARTED									= "event.raidSet.verifyStarted";
	public static final String EVENT_RAID_SET_VERIFY_COMPLETE									= "event.raidSet.verifyComplete";
	public static final String EVENT_RAID_SET_EXPANSION_STARTED									= "event.raidSet.expansionStarted";
	public static final String EVENT_RAID_SET_EXPANSION_COMPLETE								= "event.raidSet.expansionComplete";
	public static final String EVENT_RAID_SET_LUN_CHANGED										= "event.raidSet.lunChanged";
	/**
	 * JBOD create and delete events are under event.jbod., not event.raidSet., so they need their
	 * own entries.
	 */
	public static final String EVENT_JBOD_CREATED												= "event.jbod.created";
	public static final String EVENT_JBOD_DELETED												= "event.jbod.deleted";

	public static final String EVENT_DISK_HANDLE_OPENED											= "event.disk.handleOpened";
	public static final String EVENT_DISK_HANDLE_CLOSED											= "event.disk.handleClosed";
	public static final String EVENT_DISK_INSERTED												= "event.disk.inserted";
	public static final String EVENT_DISK_REMOVED												= "event.disk.removed";
	public static final String EVENT_DISK_ONLINE												= "event.disk.online";
	public static final String EVENT_DISK_OFFLINE												= "event.disk.offline";
	public static final String EVENT_DISK_FAILED												= "event.disk.failed";
	public static final String EVENT_DISK_CACHE_ENABLED											= "event.disk.cacheEnabled";
	public static final String EVENT_DISK_CACHE_DISABLED										= "event.disk.cacheDisabled";
	public static final String EVENT_DISK_BLOCK_REASSIGNED										= "event.disk.blockReassigned";
	public static final String EVENT_DISK_SLOW_READ_DETECTED									= "event.disk.slowReadDetected";
	public static final String EVENT_DISK_SMART_FAILURE											= "event.disk.smartFailure";
	public static final String EVENT_DISK_OVER_TEMP												= "event.disk.overTemp";

	/**
	 * These constants are named after the raid controller but their keys are in the event.disk.
	 * namespace, e.g. EVENT_RAID_CONTROLLER_IDE_TIMEOUT_NONE is event.disk.commandError; the
	 * _RETRY variants add Retry to the key.
	 */
	public static final String EVENT_RAID_CONTROLLER_IDE_TIMEOUT_NONE							= "event.disk.commandError";
	public static final String EVENT_RAID_CONTROLLER_IDE_TIMEOUT_COMMAND_RETRY					= "event.disk.commandTimeoutRetry";
	public static final String EVENT_RAID_CONTROLLER_IDE_TIMEOUT_COMMAND						= "event.disk.commandTimeout";
	public static final String EVENT_RAID_CONTROLLER_IDE_TIMEOUT_ATA_RESET_RETRY				= "event.disk.resetFailureRetry";
	public static final String EVENT_RAID_CONTROLLER_IDE_TIMEOUT_ATA_RESET						= "event.disk.resetFailure";

	/**
	 * The controller's firmware update events, event.raidController.firmwareUpdateStarted and
	 * firmwareUpdateComplete, are separate keys from the general event.firmwareUpdateStarted and
	 * event.firmwareUpdateComplete above.
	 */
	public static final String EVENT_RAID_CONTROLLER_INSERTED									= "event.raidController.inserted";
	public static final String EVENT_RAID_CONTROLLER_REMOVED									= "event.raidController.removed";
	public static final String EVENT_RAID_CONTROLLER_RESTART									= "event.raidController.restart";
	public static final String EVENT_RAID_CONTROLLER_ONLINE										= "event.raidController.online";
	public static final String EVENT_RAID_CONTROLLER_OFFLINE									= "event.raidController.offline";
	public static final String EVENT_RAID_CONTROLLER_DISK_DETECTED								= "event.raidController.diskDetected";
	public static final String EVENT_RAID_CONTROLLER_SPARE_ADDED								= "event.raidController.spareAdded";
	public static final String EVENT_RAID_CONTROLLER_SPARE_ACTIVATED							= "event.raidController.spareActivated";
	public static final String EVENT_RAID_CONTROLLER_FAILOVER									= "event.raidController.failover";
	public static final String EVENT_RAID_CONTROLLER_FAILBACK									= "event.raidController.failback";
	public static final String EVENT_RAID_CONTROLLER_ACTIVE_ACTIVE_ENABLED						= "event.raidController.activeActiveEnabled";
	public static final String EVENT_RAID_CONTROLLER_WRITE_CACHE_STATE_CHANGED					= "event.raidController.writeCacheStateChanged";
	public static final String EVENT_RAID_CONTROLLER_READ_PREFETCH_CHANGED						= "event.raidController.readPrefetchChanged";
	public static final String EVENT_RAID_CONTROLLER_INCOMPLETE_RAID_SET_DETECTED				= "event.raidController.incompleteRaidSetDetected";
	public static final String EVENT_RAID_CONTROLLER_CACHE_RESTORED								= "event.raidController.cacheRestored";
	public static final String EVENT_RAID_CONTROLLER_WWN_CHANGED								= "event.raidController.wwnChanged";
	public static final String EVENT_RAID_CONTROLLER_FIRMWARE_UPDATE_STARTED					= "event.raidController.firmwareUpdateStarted";
	public static final String EVENT_RAID_CONTROLLER_FIRMWARE_UPDATE_COMPLETE					= "event.raidController.firmwareUpdateComplete";
	public static final String EVENT_RAID_CONTROLLER_MEMORY_FAILURE								= "event.raidController.memoryFailure";
	public static final String EVENT_RAID_CONTROLLER_DIAGNOSTIC_FAILURE							= "event.raidController.diagnosticFailure";
	public static final String EVENT_RAID_CONTROLLER_INCOMPATIBLE_META_DATA						= "event.raidController.incompatibleMetaData";
	public static final String EVENT_RAID_CONTROLLER_FIBRE_SPEED_CHANGED						= "event.raidController.fibreSpeedChanged";
	public static final String EVENT_RAID_CONTROLLER_FIBRE_TOPOLOGY_CHANGED						= "event.raidController.fibreTopologyChanged";
	public static final String EVENT_RAID_CONTROLLER_FIBRE_HARD_LOOP_ID_CHANGED					= "event.raidController.fibreHardLoopIdChanged";
	public static final String EVENT_RAID_CONTROLLER_FIBRE_LUN_MASKING_SETTINGS_CHANGED			= "event.raidController.fibreLunMaskSettingsChanged";
	public static final String EVENT_RAID_CONTROLLER_FIBRE_LINK_UP								= "event.raidController.fibreLinkUp";
	public static final String EVENT_RAID_CONTROLLER_FIBRE_LINK_DOWN							= "event.raidController.fibreLinkDown";
	public static final String EVENT_RAID_CONTROLLER_FIBRE_LIP									= "event.raidController.fibreLip";
	public static final String EVENT_RAID_CONTROLLER_COMM_FAILURE								= "event.raidController.commFailure";
	public static final String EVENT_RAID_CONTROLLER_OVER_TEMP									= "event.raidController.overTemp";
	public static final String EVENT_RAID_CONTROLLER_TASK_CANCELED								= "event.raidController.taskCanceled";
	/**
	 * Five BGRW event keys, started, stopped, paused, resumed and completed;
	 * MANAGEMENT_PROGRESS_BGRW_* has four progress keys and none for completed.
	 */
	public static final String EVENT_RAID_CONTROLLER_BGRW_STARTED								= "event.raidController.bgrwStarted";
	public static final String EVENT_RAID_CONTROLLER_BGRW_STOPPED								= "event.raidController.bgrwStopped";
	public static final String EVENT_RAID_CONTROLLER_BGRW_PAUSED								= "event.raidController.bgrwPaused";
	public static final String EVENT_RAID_CONTROLLER_BGRW_RESUMED								= "event.raidController.bgrwResumed";
	public static final String EVENT_RAID_CONTROLLER_BGRW_COMPLETED								= "event.raidController.bgrwCompleted";
	public static final String EVENT_RAID_CONTROLLER_DATA_LOST_DURING_REBUILD					= "event.raidController.dataLostDuringRebuild";

	/**
	 * EMAIL_MESSAGE_BATTERY_PROBLEM is a separate e-mail key, so battery event text and mail text
	 * are worded apart.
	 */
	public static final String EVENT_BATTERY_INSERTED											= "event.battery.inserted";
	public static final String EVENT_BATTERY_REMOVED											= "event.battery.removed";
	public static final String EVENT_BATTERY_CHARGE_COMPLETE									= "event.battery.chargeComplete";
	public static final String EVENT_BATTERY_LOW_CHARGE											= "event.battery.lowCharge";
	public static final String EVENT_BATTERY_FAILED												= "event.battery.failed";
	public static final String EVENT_BATTERY_TEMPERATURE_WARNING								= "event.battery.temperatureWarning";

	public static final String EVENT_UPS_LINE_POWER_DOWN										= "event.ups.linePowerDown";
	public static final String EVENT_UPS_LINE_POWER_RESTORED									= "event.ups.linePowerRestored";
	public static final String EVENT_UPS_BATTERY_LOW											= "event.ups.batteryLow";

	// logon dialog
	public static final String LOGON_DIALOG_TITLE												= "logonDialog.title";
	public static final String LOGON_DIALOG_ADDRESS_LABEL										= "logonDialog.addressLabel";
	public static final String LOGON_DIALOG_ADDRESS_EXAMPLE_LABEL								= "logonDialog.addressExampleLabel";
	public static final String LOGON_DIALOG_NAME_LABEL											= "logonDialog.nameLabel";
	public static final String LOGON_DIALOG_PASSWORD_LABEL										= "logonDialog.passwordLabel";
	public static final String LOGON_DIALOG_SAVE_PASSWORD_LABEL									= "logonDialog.savePasswordLabel";

	// rendezvous panel
	public static final String RENDEZVOUS_PANEL_ADDRESS_LABEL									= "rendezvousPanel.addressLabel";
	/**
	 * Access levels here are management and monitor under rendezvousPanel.accessLevel.; the
	 * authentication sheet keys below split the same two ways under management. and monitoring..
	 */
	public static final String RENDEZVOUS_PANEL_ACCESS_LABEL									= "rendezvousPanel.accessLabel";
	public static final String RENDEZVOUS_PANEL_PASSWORD_LABEL									= "rendezvousPanel.passwordLabel";
	public static final String RENDEZVOUS_PANEL_ACCESS_LEVEL_MANAGEMENT							= "rendezvousPanel.accessLevel.management";
	public static final String RENDEZVOUS_PANEL_ACCESS_LEVEL_MONITOR							= "rendezvousPanel.accessLevel.monitor";
	public static final String RENDEZVOUS_PANEL_SAVE_PASSWORD_LABEL								= "rendezvousPanel.savePasswordLabel";
	/**
	 * The .mac variant is its own key next to rendezvousPanel.savePasswordLabel; both need bundle
	 * entries if both are looked up.
	 */
	public static final String RENDEZVOUS_PANEL_SAVE_PASSWORD_LABEL_MAC							= "rendezvousPanel.savePasswordLabel.mac";
	public static final String RENDEZVOUS_PANEL_ADD_BUTTON										= "rendezvousPanel.addButton";
	public static final String RENDEZVOUS_PANEL_CANCEL_BUTTON									= "rendezvousPanel.cancelButton";
	public static final String RENDEZVOUS_PANEL_UNKNOWN_SYSTEM_NAME								= "rendezvousPanel.unknownSystemName";
	public static final String RENDEZVOUS_PANEL_MULTIPLE_SELECTION								= "rendezvousPanel.multipleSelection";

	// authentication sheet
	public static final String MONITORING_AUTHENTICATION_SHEET_MESSAGE							= "monitoring.authenticationSheet.message";
	/**
	 * Monitoring and management sheets have separate message and password label keys; only the
	 * management sheet has a save-password checkbox key.
	 */
	public static final String MONITORING_AUTHENTICATION_SHEET_PASSWORD_LABEL					= "monitoring.authenticationSheet.passwordLabel";

	public static final String MANAGEMENT_AUTHENTICATION_SHEET_MESSAGE							= "management.authenticationSheet.message";
	public static final String MANAGEMENT_AUTHENTICATION_SHEET_PASSWORD_LABEL					= "management.authenticationSheet.passwordLabel";
	public static final String MANAGEMENT_AUTHENTICATION_SHEET_SAVE_PASSWORD_CHECKBOX			= "management.authenticationSheet.savePasswordCheckbox";

	// firmware alert
	public static final String FIRMWARE_ALERT_MESSAGE											= "firmwareAlert.message";
	public static final String FIRMWARE_ALERT_EXPLANATION										= "firmwareAlert.explanation";

	// reset raid dialog
	public static final String RESET_RAID_DIALOG_ICON											= "icon.application";
	/**
	 * RESET_RAID_DIALOG_ICON just above holds icon.application, the same string as
	 * ICON_APPLICATION, so the dialog and the application share one icon entry.
	 */
	public static final String RESET_RAID_DIALOG_MESSAGE										= "resetRaidDialog.message";
	public static final String RESET_RAID_DIALOG_EXPLANATION									= "resetRaidDialog.explanation";
	/**
	 * The dialog's buttons reuse the plain ok and cancel keys of OK_LABEL and CANCEL_LABEL rather
	 * than dialog-specific keys.
	 */
	public static final String RESET_RAID_DIALOG_OK_BUTTON										= "ok";
	public static final String RESET_RAID_DIALOG_CANCEL_BUTTON									= "cancel";

	// repair lun map dialog
	public static final String REPAIR_LUN_MAP_DIALOG_ICON										= "icon.application";
	/**
	 * Same layout as the reset dialog: the application icon key, a message and explanation under
	 * repairLunMapDialog., and the shared ok and cancel keys.
	 */
	public static final String REPAIR_LUN_MAP_DIALOG_MESSAGE									= "repairLunMapDialog.message";
	public static final String REPAIR_LUN_MAP_DIALOG_EXPLANATION								= "repairLunMapDialog.explanation";
	public static final String REPAIR_LUN_MAP_DIALOG_OK_BUTTON									= "ok";
	public static final String REPAIR_LUN_MAP_DIALOG_CANCEL_BUTTON								= "cancel";

	// unsupported operations
	public static final String UNSUPPORTED_OPERATION_DIALOG_ICON								= "icon.application";

	public static final String UNSUPPORTED_OPERATION_DIALOG_MESSAGE								= "unsupportedOperationDialog.message";
	public static final String UNSUPPORTED_OPERATION_DIALOG_EXPLANATION							= "unsupportedOperationDialog.explanation";
	/**
	 * The url key yields whatever text the bundle holds under unsupportedOperationDialog.url; no
	 * address is kept in this class.
	 */
	public static final String UNSUPPORTED_OPERATION_DIALOG_URL									= "unsupportedOperationDialog.url";
	public static final String UNSUPPORTED_OPERATION_DIALOG_UPDATE_BUTTON						= "unsupportedOperationDialog.updateButton";
	/**
	 * This dialog has the shared cancel and ok keys plus its own updateButton key, three button
	 * labels in all.
	 */
	public static final String UNSUPPORTED_OPERATION_DIALOG_CANCEL_BUTTON						= "cancel";
	public static final String UNSUPPORTED_OPERATION_DIALOG_OK_BUTTON							= "ok";

	public static final String SOME_UNSUPPORTED_OPERATIONS_DIALOG_MESSAGE						= "someUnsupportedOperationsDialog.message";

	private void __Management_Window__() {}

	// management controller window
	public static final String MANAGEMENT_CONTROLLER_WINDOW_TITLE_SEPARATOR						= "managementController.windowTitleSeparator";
	/**
	 * Apply, cancel and revert keys sit under management. directly, while
	 * MANAGEMENT_CONTROLLER_WINDOW_TITLE_SEPARATOR above uses managementController..
	 */
	public static final String MANAGEMENT_APPLY_BUTTON											= "management.applyButton";
	public static final String MANAGEMENT_CANCEL_BUTTON											= "management.cancelButton";
	public static final String MANAGEMENT_REVERT_BUTTON											= "management.revertButton";
	/**
	 * management.restartRequired and fwUpdate.restartRequired are separate keys, so each restart
	 * notice can be worded apart.
	 */
	public static final String MANAGEMENT_RESTART_REQUIRED										= "management.restartRequired";
	public static final String MANAGEMENT_VALIDATION_TITLE										= "management.validation.title";
	public static final String MANAGEMENT_VALIDATION_MESSAGE									= "management.validation.message";
	/**
	 * The unsaved-changes alert has its own applyButton and dontApplyButton keys instead of
	 * reusing management.applyButton.
	 */
	public static final String MANAGEMENT_UNSAVED_TITLE											= "management.unsaved.title";
	public static final String MANAGEMENT_UNSAVED_MESSAGE										= "management.unsaved.message";
	public static final String MANAGEMENT_UNSAVED_APPLY_BUTTON									= "management.unsaved.applyButton";
	public static final String MANAGEMENT_UNSAVED_DONT_APPLY_BUTTON								= "management.unsaved.dontApplyButton";

	public static final String MANAGEMENT_DRIVE_INFO_NOTE										= "management.driveInfo.note";
	public static final String MANAGEMENT_DRIVE_INFO_EMPTY										= "management.driveInfo.empty";
	public static final String MANAGEMENT_DRIVE_INFO_OFFLINE									= "management.driveInfo.offline";
	public static final String MANAGEMENT_DRIVE_INFO_ASSIGNED									= "management.driveInfo.assigned";
	public static final String MANAGEMENT_DRIVE_INFO_UNASSIGNED									= "management.driveInfo.unassigned";
	public static final String MANAGEMENT_DRIVE_INFO_JBOD										= "management.driveInfo.jbod";
	/**
	 * Orphan drive details sit one level deeper, under management.driveInfo.orphan., with separate
	 * memberIndexLabel and memberIndex keys.
	 */
	public static final String MANAGEMENT_DRIVE_INFO_ORPHAN_NOTE								= "management.driveInfo.orphan.note";
	public static final String MANAGEMENT_DRIVE_INFO_ORPHAN_RAID_SET							= "management.driveInfo.orphan.raidSet";
	public static final String MANAGEMENT_DRIVE_INFO_ORPHAN_RAID_LEVEL							= "management.driveInfo.orphan.raidLevel";
	public static final String MANAGEMENT_DRIVE_INFO_ORPHAN_MEMBER_INDEX_LABEL					= "management.driveInfo.orphan.memberIndexLabel";
	public static final String MANAGEMENT_DRIVE_INFO_ORPHAN_MEMBER_INDEX						= "management.driveInfo.orphan.memberIndex";
	public static final String MANAGEMENT_DRIVE_INFO_ORPHAN_SERIAL_NUMBER						= "management.driveInfo.orphan.serialNumber";

	/**
	 * Progress keys for creating and deleting come in plain and .jbod variants, so JBOD operations
	 * read their own progress text.
	 */
	public static final String MANAGEMENT_PROGRESS_CREATING										= "management.progress.creating";
	public static final String MANAGEMENT_PROGRESS_CREATING_JBOD								= "management.progress.creating.jbod";
	public static final String MANAGEMENT_PROGRESS_DELETING										= "management.progress.deleting";
	public static final String MANAGEMENT_PROGRESS_DELETING_JBOD								= "management.progress.deleting.jbod";
	public static final String MANAGEMENT_PROGRESS_SETTINGS										= "management.progress.settings";
	public static final String MANAGEMENT_PROGRESS_NOTIFICATIONS								= "management.progress.notifications";
	public static final String MANAGEMENT_PROGRESS_SLICING										= "management.progress.slicing";
	public static final String MANAGEMENT_PROGRESS_EXPANDING									= "management.progress.expanding";
	public static final String MANAGEMENT_PROGRESS_MASKING										= "management.progress.masking";
	public static final String MANAGEMENT_PROGRESS_VERIFYING									= "management.progress.verifying";
	public static final String MANAGEMENT_PROGRESS_REBUILDING									= "management.progress.rebuilding";
	public static final String MANAGEMENT_PROGRESS_BGRW_STARTING								= "management.progress.bgrw.starting";
	public static final String MANAGEMENT_PROGRESS_BGRW_PAUSING									= "management.progress.bgrw.pausing";
	public static final String MANAGEMENT_PROGRESS_BGRW_RESUMING								= "management.progress.bgrw.resuming";
	public static final String MANAGEMENT_PROGRESS_BGRW_STOPPING								= "management.progress.bgrw.stopping";
	public static final String MANAGEMENT_PROGRESS_MANAGE_ORPHANS								= "management.progress.manageOrphans";
	public static final String MANAGEMENT_PROGRESS_RECOGNIZE_ARRAY								= "management.progress.recognizeArray";
	public static final String MANAGEMENT_PROGRESS_ERROR										= "management.progress.error";

	/**
	 * Six creation choices, raid0, raid1, raid3, raid5, raid01 and jbod; each has a .note key in
	 * the next group with the same stem plus .note.
	 */
	public static final String MANAGEMENT_CREATE_RAID0											= "management.create.raid0";
	public static final String MANAGEMENT_CREATE_RAID1											= "management.create.raid1";
	public static final String MANAGEMENT_CREATE_RAID3											= "management.create.raid3";
	public static final String MANAGEMENT_CREATE_RAID5											= "management.create.raid5";
	public static final String MANAGEMENT_CREATE_RAID01											= "management.create.raid01";
	public static final String MANAGEMENT_CREATE_JBOD											= "management.create.jbod";

	public static final String MANAGEMENT_CREATE_RAID0_NOTE										= "management.create.raid0.note";
	public static final String MANAGEMENT_CREATE_RAID1_NOTE										= "management.create.raid1.note";
	public static final String MANAGEMENT_CREATE_RAID3_NOTE										= "management.create.raid3.note";
	public static final String MANAGEMENT_CREATE_RAID5_NOTE										= "management.create.raid5.note";
	public static final String MANAGEMENT_CREATE_RAID01_NOTE									= "management.create.raid01.note";
	public static final String MANAGEMENT_CREATE_JBOD_NOTE										= "management.create.jbod.note";

	public static final String MANAGEMENT_CREATE_SELECT_LEVEL									= "management.create.selectLevel";
	public static final String MANAGEMENT_CREATE_SELECT_DRIVES									= "management.create.selectDrives";
	public static final String MANAGEMENT_CREATE_LEGEND_NOTE									= "management.create.legendNote";
	public static final String MANAGEMENT_CREATE_OPTIONS										= "management.create.options";
	public static final String MANAGEMENT_CREATE_SPARES											= "management.create.spares";
	public static final String MANAGEMENT_CREATE_BACKGROUND										= "management.create.background";
	public static final String MANAGEMENT_CREATE_BACKGROUND_NOTE								= "management.create.background.note";
	public static final String MANAGEMENT_CREATE_SUMMARY										= "management.create.summary";

	/**
	 * The can and cannot summaries each have a .jbod variant, four keys in all.
	 */
	public static final String MANAGEMENT_CREATE_SUMMARY_CAN									= "management.create.summary.can";
	public static final String MANAGEMENT_CREATE_SUMMARY_CAN_JBOD								= "management.create.summary.can.jbod";
	public static final String MANAGEMENT_CREATE_SUMMARY_CANNOT									= "management.create.summary.cannot";
	public static final String MANAGEMENT_CREATE_SUMMARY_CANNOT_JBOD							= "management.create.summary.cannot.jbod";

	/**
	 * Seven reason keys for a create that cannot proceed, including unknown; existingArray and
	 * moreDrives under reason.jbod. are separate entries from the plain reason.moreDrives.
	 */
	public static final String MANAGEMENT_CREATE_SUMMARY_REASON_UNKNOWN							= "management.create.summary.reason.unknown";
	public static final String MANAGEMENT_CREATE_SUMMARY_REASON_NO_DRIVES						= "management.create.summary.reason.noDrives";
	public static final String MANAGEMENT_CREATE_SUMMARY_REASON_MORE_DRIVES						= "management.create.summary.reason.moreDrives";
	public static final String MANAGEMENT_CREATE_SUMMARY_REASON_WRONG_DRIVES					= "management.create.summary.reason.wrongDrives";
	public static final String MANAGEMENT_CREATE_SUMMARY_REASON_NO_LUNS							= "management.create.summary.reason.noLuns";
	public static final String MANAGEMENT_CREATE_SUMMARY_REASON_JBOD_EXISTING_ARRAY				= "management.create.summary.reason.jbod.existingArray";
	public static final String MANAGEMENT_CREATE_SUMMARY_REASON_JBOD_MORE_DRIVES				= "management.create.summary.reason.jbod.moreDrives";

	/**
	 * Create button keys have a .jbod variant, like the progress and summary keys, and the delete
	 * button below follows the same split.
	 */
	public static final String MANAGEMENT_CREATE_CREATE_BUTTON									= "management.create.createButton";
	public static final String MANAGEMENT_CREATE_CREATE_BUTTON_JBOD								= "management.create.createButton.jbod";

	/**
	 * These capacity keys are separate from SOM_GIGABYTES and SOM_TERABYTES under som., so
	 * gigabyte and terabyte text exists twice in the bundle.
	 */
	public static final String MANAGEMENT_CREATE_CAPACITY_GB									= "management.create.capacity.gb";
	public static final String MANAGEMENT_CREATE_CAPACITY_TB									= "management.create.capacity.tb";

	public static final String MANAGEMENT_DELETE_SELECT_ARRAY									= "management.delete.selectArray";
	public static final String MANAGEMENT_DELETE_LEGEND_NOTE									= "management.delete.legendNote";
	public static final String MANAGEMENT_DELETE_CONFIRMATION									= "management.delete.confirmation";
	/**
	 * Delete asks for an iUnderstand confirmation key; the same iUnderstand pattern recurs for
	 * verify, rebuild, condition, orphans, slicing and expansion.
	 */
	public static final String MANAGEMENT_DELETE_I_UNDERSTAND									= "management.delete.iUnderstand";
	public static final String MANAGEMENT_DELETE_DELETE_BUTTON									= "management.delete.deleteButton";
	public static final String MANAGEMENT_DELETE_DELETE_BUTTON_JBOD								= "management.delete.deleteButton.jbod";
	public static final String MANAGEMENT_DELETE_SUMMARY										= "management.delete.summary";

	/**
	 * Delete summaries have can, can.jbod and cannot, but unlike creation there is no cannot.jbod
	 * key.
	 */
	public static final String MANAGEMENT_DELETE_SUMMARY_CAN									= "management.delete.summary.can";
	public static final String MANAGEMENT_DELETE_SUMMARY_CAN_JBOD								= "management.delete.summary.can.jbod";
	public static final String MANAGEMENT_DELETE_SUMMARY_CANNOT									= "management.delete.summary.cannot";

	/**
	 * MANAGEMENT_SYSTEM's key is management.systemInfo, the stem every key in the next three
	 * groups extends with systemInfoBox, passwordsBox or optionsBox.
	 */
	public static final String MANAGEMENT_SYSTEM												= "management.systemInfo";
	public static final String MANAGEMENT_SYSTEM_SYSTEM_INFO_TITLE								= "management.systemInfo.systemInfoBox.title";
	public static final String MANAGEMENT_SYSTEM_SYSTEM_INFO_SYSTEM_NAME						= "management.systemInfo.systemInfoBox.systemName";
	public static final String MANAGEMENT_SYSTEM_SYSTEM_INFO_LOCATION							= "management.systemInfo.systemInfoBox.location";
	public static final String MANAGEMENT_SYSTEM_SYSTEM_INFO_CONTACT							= "management.systemInfo.systemInfoBox.contact";
	public static final String MANAGEMENT_SYSTEM_SYSTEM_INFO_LOCAL_TIME							= "management.systemInfo.systemInfoBox.localTime";
	public static final String MANAGEMENT_SYSTEM_SYSTEM_INFO_XSERVE_TIME						= "management.systemInfo.systemInfoBox.xServeTime";
	public static final String MANAGEMENT_SYSTEM_SYSTEM_INFO_SYNC_METHOD						= "management.systemInfo.systemInfoBox.syncMethod";
	public static final String MANAGEMENT_SYSTEM_SYSTEM_INFO_DONT_SYNC							= "management.systemInfo.systemInfoBox.dontSync";
	public static final String MANAGEMENT_SYSTEM_SYSTEM_INFO_LOCAL_SYNC							= "management.systemInfo.systemInfoBox.localSync";
	public static final String MANAGEMENT_SYSTEM_SYSTEM_INFO_NTP_SYNC							= "management.systemInfo.systemInfoBox.ntpSync";
	public static final String MANAGEMENT_SYSTEM_SYSTEM_INFO_NTP_SERVER_EXAMPLE					= "management.systemInfo.systemInfoBox.ntpServerExample";
	public static final String MANAGEMENT_SYSTEM_SYSTEM_INFO_TIME_NOT_SET						= "management.systemInfo.systemInfoBox.timeNotSet";

	public static final String MANAGEMENT_SYSTEM_PASSWORDS_TITLE								= "management.systemInfo.passwordsBox.title";
	public static final String MANAGEMENT_SYSTEM_PASSWORDS_ADMINISTRATOR						= "management.systemInfo.passwordsBox.administrator";
	public static final String MANAGEMENT_SYSTEM_PASSWORDS_GUEST								= "management.systemInfo.passwordsBox.guest";
	public static final String MANAGEMENT_SYSTEM_PASSWORDS_CHANGE								= "management.systemInfo.passwordsBox.change";
	public static final String MANAGEMENT_SYSTEM_PASSWORDS_GUEST_MESSAGE						= "management.systemInfo.passwordsBox.guestMessage";
	public static final String MANAGEMENT_SYSTEM_PASSWORDS_ADMIN_MESSAGE						= "management.systemInfo.passwordsBox.adminMessage";
	public static final String MANAGEMENT_SYSTEM_PASSWORDS_NEW_PASSWORD							= "management.systemInfo.passwordsBox.newPassword";
	public static final String MANAGEMENT_SYSTEM_PASSWORDS_CONFIRM_PASSWORD						= "management.systemInfo.passwordsBox.confirmPassword";
	/**
	 * Passwords that don't match or are blank each get title, message and explanation keys, the
	 * same triple layout as the system monitor failure dialogs.
	 */
	public static final String MANAGEMENT_SYSTEM_PASSWORDS_DONT_MATCH_TITLE						= "management.systemInfo.passwordsBox.passwordsDontMatchTitle";
	public static final String MANAGEMENT_SYSTEM_PASSWORDS_DONT_MATCH_MESSAGE					= "management.systemInfo.passwordsBox.passwordsDontMatchMessage";
	public static final String MANAGEMENT_SYSTEM_PASSWORDS_DONT_MATCH_EXPLANATION				= "management.systemInfo.passwordsBox.passwordsDontMatchExplanation";
	public static final String MANAGEMENT_SYSTEM_PASSWORDS_CANT_BE_BLANK_TITLE					= "management.systemInfo.passwordsBox.passwordsCantBeBlankTitle";
	public static final String MANAGEMENT_SYSTEM_PASSWORDS_CANT_BE_BLANK_MESSAGE				= "management.systemInfo.passwordsBox.passwordsCantBeBlankMessage";
	public static final String MANAGEMENT_SYSTEM_PASSWORDS_CANT_BE_BLANK_EXPLANATION			= "management.systemInfo.passwordsBox.passwordsCantBeBlankExplanation";

	public static final String MANAGEMENT_SYSTEM_OPTIONS_TITLE									= "management.systemInfo.optionsBox.title";
	public static final String MANAGEMENT_SYSTEM_OPTIONS_AUDIBLE_ALERTS							= "management.systemInfo.optionsBox.audibleAlerts";
	public static final String MANAGEMENT_SYSTEM_OPTIONS_AUTO_RESTART							= "management.systemInfo.optionsBox.autoRestart";
	public static final String MANAGEMENT_SYSTEM_OPTIONS_SNMP									= "management.systemInfo.optionsBox.snmp";

	/**
	 * management.network is the stem for the network form; the SMTP keys later also live under it,
	 * at management.network.smtp., though they are declared among the notification keys.
	 */
	public static final String MANAGEMENT_NETWORK												= "management.network";
	public static final String MANAGEMENT_NETWORK_TOP_CONTROLLER								= "management.network.topController";
	public static final String MANAGEMENT_NETWORK_BOTTOM_CONTROLLER								= "management.network.bottomController";
	public static final String MANAGEMENT_NETWORK_CONFIGURE										= "management.network.configure";
	public static final String MANAGEMENT_NETWORK_USING_DHCP									= "management.network.usingDHCP";
	public static final String MANAGEMENT_NETWORK_MANUALLY										= "management.network.manually";
	public static final String MANAGEMENT_NETWORK_IP_ADDRESS									= "management.network.ipAddress";
	public static final String MANAGEMENT_NETWORK_SUBNET_MASK									= "management.network.subnetMask";
	public static final String MANAGEMENT_NETWORK_ROUTER										= "management.network.router";
	public static final String MANAGEMENT_NETWORK_DHCP_CLIENT_ID								= "management.network.dhcpClientID";
	public static final String MANAGEMENT_NETWORK_OPTIONAL										= "management.network.optional";
	public static final String MANAGEMENT_NETWORK_DNS1											= "management.network.dns1";
	public static final String MANAGEMENT_NETWORK_DNS2											= "management.network.dns2";
	public static final String MANAGEMENT_NETWORK_DNS3											= "management.network.dns3";
	public static final String MANAGEMENT_NETWORK_ETHERNET_ADDRESS								= "management.network.ethernetAddress";
	public static final String MANAGEMENT_NETWORK_PROVIDED_BY_DHCP								= "management.network.providedByDhcp";

	public static final String MANAGEMENT_FIBRE													= "management.fibre";
	/**
	 * Fibre keys split drives into two groups, drives1thru7 and drives8thru14; the lun and
	 * performance groups below repeat the same two keys under their own stems.
	 */
	public static final String MANAGEMENT_FIBRE_DRIVES1THRU7									= "management.fibre.drives1thru7";
	public static final String MANAGEMENT_FIBRE_DRIVES8THRU14									= "management.fibre.drives8thru14";
	public static final String MANAGEMENT_FIBRE_WWPN											= "management.fibre.wwpn";
	public static final String MANAGEMENT_FIBRE_WWNN											= "management.fibre.wwnn";
	public static final String MANAGEMENT_FIBRE_SPEED											= "management.fibre.speed";
	/**
	 * Choice keys here use lower-case bps, e.g. management.fibre.speed.1Gbps, distinct from the
	 * fc.speed.1GBPS status keys above.
	 */
	public static final String MANAGEMENT_FIBRE_SPEED_AUTO										= "management.fibre.speed.auto";
	public static final String MANAGEMENT_FIBRE_SPEED_1GBPS										= "management.fibre.speed.1Gbps";
	public static final String MANAGEMENT_FIBRE_SPEED_2GBPS										= "management.fibre.speed.2Gbps";
	public static final String MANAGEMENT_FIBRE_TOPOLOGY										= "management.fibre.topology";
	public static final String MANAGEMENT_FIBRE_TOPOLOGY_AUTO									= "management.fibre.topology.auto";
	public static final String MANAGEMENT_FIBRE_TOPOLOGY_POINTTOPOINT							= "management.fibre.topology.pointtopoint";
	public static final String MANAGEMENT_FIBRE_TOPOLOGY_ARBITRATEDLOOP							= "management.fibre.topology.arbitratedloop";
	/**
	 * Hard loop keys are enable and id under management.fibre.hardloop.; the status side uses
	 * fc.hardLoopDisabled and fibreChannelPanel.hardLoopId with a capital L, so each spelling must
	 * match its own bundle entry.
	 */
	public static final String MANAGEMENT_FIBRE_HARDLOOP_ENABLE									= "management.fibre.hardloop.enable";
	public static final String MANAGEMENT_FIBRE_HARDLOOP_ID										= "management.fibre.hardloop.id";

	/**
	 * management.lun.lun repeats lun because the group's stem is already management.lun.
	 */
	public static final String MANAGEMENT_LUN													= "management.lun";
	public static final String MANAGEMENT_LUN_ENABLE											= "management.lun.enable";
	public static final String MANAGEMENT_LUN_NOTE												= "management.lun.note";
	public static final String MANAGEMENT_LUN_DRIVES1THRU7										= "management.lun.drives1thru7";
	public static final String MANAGEMENT_LUN_DRIVES8THRU14										= "management.lun.drives8thru14";
	public static final String MANAGEMENT_LUN_LUN												= "management.lun.lun";
	public static final String MANAGEMENT_LUN_WWPN												= "management.lun.wwpn";

	public static final String MANAGEMENT_PERFORMANCE											= "management.performance";
	public static final String MANAGEMENT_PERFORMANCE_DRIVES1THRU7								= "management.performance.drives1thru7";
	public static final String MANAGEMENT_PERFORMANCE_DRIVES8THRU14								= "management.performance.drives8thru14";
	public static final String MANAGEMENT_PERFORMANCE_CONTROLLER_CACHE							= "management.performance.controllerCache";
	public static final String MANAGEMENT_PERFORMANCE_SYNC_CACHE								= "management.performance.syncCache";
	public static final String MANAGEMENT_PERFORMANCE_DISK_CACHE								= "management.performance.diskCache";
	public static final String MANAGEMENT_PERFORMANCE_SLOW_READ_BYPASS							= "management.performance.slowReadBypass";
	/**
	 * CACHE_COPYBACK and CACHE_WRITETHROUGH hold the same keys as ENABLE and DISABLE two lines
	 * down, management.performance.enable and .disable, so both pairs always resolve to the same
	 * text.
	 */
	public static final String MANAGEMENT_PERFORMANCE_CACHE_COPYBACK							= "management.performance.enable";
	public static final String MANAGEMENT_PERFORMANCE_CACHE_WRITETHROUGH						= "management.performance.disable";
	public static final String MANAGEMENT_PERFORMANCE_ENABLE									= "management.performance.enable";
	public static final String MANAGEMENT_PERFORMANCE_DISABLE									= "management.performance.disable";
	public static final String MANAGEMENT_PERFORMANCE_PREFETCH									= "management.performance.prefetch";
	/**
	 * The three prefetch choice keys carry numbers in the key, prefetch.1, prefetch.8 and
	 * prefetch.128; the display text for each is whatever the bundle holds.
	 */
	public static final String MANAGEMENT_PERFORMANCE_PREFETCH_1								= "management.performance.prefetch.1";
	public static final String MANAGEMENT_PERFORMANCE_PREFETCH_8								= "management.performance.prefetch.8";
	public static final String MANAGEMENT_PERFORMANCE_PREFETCH_128								= "management.performance.prefetch.128";
	/**
	 * Each performance option has a matching ...Message key for explanatory text: controllerCache,
	 * syncCache, diskCache and slowReadBypass.
	 */
	public static final String MANAGEMENT_PERFORMANCE_CONTROLLER_CACHE_MESSAGE					= "management.performance.controllerCacheMessage";
	public static final String MANAGEMENT_PERFORMANCE_SYNC_CACHE_MESSAGE						= "management.performance.syncCacheMessage";
	public static final String MANAGEMENT_PERFORMANCE_DISK_CACHE_MESSAGE						= "management.performance.diskCacheMessage";
	public static final String MANAGEMENT_PERFORMANCE_SLOW_READ_BYPASS_MESSAGE					= "management.performance.slowReadBypassMessage";

	// first aid
	public static final String FIRST_AID_CHOOSE													= "firstAid.choose";
	/**
	 * Each of the five first aid actions has a name key and an Explanation key with the same stem.
	 */
	public static final String FIRST_AID_VERIFY													= "firstAid.verify";
	public static final String FIRST_AID_REBUILD												= "firstAid.rebuild";
	public static final String FIRST_AID_CONDITION												= "firstAid.condition";
	public static final String FIRST_AID_MANAGE_ORPHANS											= "firstAid.manageOrphans";
	public static final String FIRST_AID_RECOGNIZE_ARRAY										= "firstAid.recognizeArray";
	public static final String FIRST_AID_VERIFY_EXPLANATION										= "firstAid.verifyExplanation";
	public static final String FIRST_AID_REBUILD_EXPLANATION									= "firstAid.rebuildExplanation";
	public static final String FIRST_AID_CONDITION_EXPLANATION									= "firstAid.conditionExplanation";
	public static final String FIRST_AID_MANAGE_ORPHANS_EXPLANATION								= "firstAid.manageOrphansExplanation";	
	public static final String FIRST_AID_RECOGNIZE_ARRAY_EXPLANATION							= "firstAid.recognizeArrayExplanation";

	public static final String FIRST_AID_GENERAL_SUMMARY_TITLE									= "firstAid.general.summaryTitle";
	public static final String FIRST_AID_GENERAL_LEGEND_TITLE									= "firstAid.general.legendTitle";

	/**
	 * Verify and rebuild share one layout: selectArray, confirmation, iUnderstand, actionButton, a
	 * can summary and six cannot reasons, general, jbod, wrongType, online, busy and busySelf.
	 */
	public static final String FIRST_AID_VERIFY_SELECT_ARRAY									= "firstAid.verify.selectArray";
	public static final String FIRST_AID_VERIFY_CONFIRMATION									= "firstAid.verify.confirmation";
	public static final String FIRST_AID_VERIFY_I_UNDERSTAND									= "firstAid.verify.iUnderstand";
	public static final String FIRST_AID_VERIFY_ACTION_BUTTON									= "firstAid.verify.actionButton";
	public static final String FIRST_AID_VERIFY_SUMMARY_CAN										= "firstAid.verify.summary.can";
	public static final String FIRST_AID_VERIFY_SUMMARY_CANNOT_GENERAL							= "firstAid.verify.summary.cannot.general";
	public static final String FIRST_AID_VERIFY_SUMMARY_CANNOT_JBOD								= "firstAid.verify.summary.cannot.jbod";
	public static final String FIRST_AID_VERIFY_SUMMARY_CANNOT_WRONG_TYPE						= "firstAid.verify.summary.cannot.wrongType";
	/**
	 * NOT_ONLINE maps to a key ending cannot.online, while the condition and advanced groups use
	 * cannot.notOnline; the exact key in each constant is what must exist in the bundle.
	 */
	public static final String FIRST_AID_VERIFY_SUMMARY_CANNOT_NOT_ONLINE						= "firstAid.verify.summary.cannot.online";
	public static final String FIRST_AID_VERIFY_SUMMARY_CANNOT_BUSY								= "firstAid.verify.summary.cannot.busy";
	public static final String FIRST_AID_VERIFY_SUMMARY_CANNOT_BUSY_SELF						= "firstAid.verify.summary.cannot.busySelf";

	public static final String FIRST_AID_REBUILD_SELECT_ARRAY									= "firstAid.rebuild.selectArray";
	public static final String FIRST_AID_REBUILD_CONFIRMATION									= "firstAid.rebuild.confirmation";
	public static final String FIRST_AID_REBUILD_I_UNDERSTAND									= "firstAid.rebuild.iUnderstand";
	public static final String FIRST_AID_REBUILD_ACTION_BUTTON									= "firstAid.rebuild.actionButton";
	public static final String FIRST_AID_REBUILD_SUMMARY_CAN									= "firstAid.rebuild.summary.can";
	public static final String FIRST_AID_REBUILD_SUMMARY_CANNOT_GENERAL							= "firstAid.rebuild.summary.cannot.general";
	public static final String FIRST_AID_REBUILD_SUMMARY_CANNOT_JBOD							= "firstAid.rebuild.summary.cannot.jbod";
	public static final String FIRST_AID_REBUILD_SUMMARY_CANNOT_WRONG_TYPE						= "firstAid.rebuild.summary.cannot.wrongType";
	public static final String FIRST_AID_REBUILD_SUMMARY_CANNOT_NOT_ONLINE						= "firstAid.rebuild.summary.cannot.online";
	public static final String FIRST_AID_REBUILD_SUMMARY_CANNOT_BUSY							= "firstAid.rebuild.summary.cannot.busy";
	public static final String FIRST_AID_REBUILD_SUMMARY_CANNOT_BUSY_SELF						= "firstAid.rebuild.summary.cannot.busySelf";

	/**
	 * Conditioning has start, pause, resume and stop actions and low, medium and high priority
	 * keys; iUnderstand keys exist only for start, pause and stop, while actionButton and
	 * summary.can keys exist for all four.
	 */
	public static final String FIRST_AID_CONDITION_SELECT_ARRAY									= "firstAid.condition.selectArray";
	public static final String FIRST_AID_CONDITION_OPTIONS_TITLE								= "firstAid.condition.optionsTitle";
	public static final String FIRST_AID_CONDITION_START										= "firstAid.condition.start";
	public static final String FIRST_AID_CONDITION_PAUSE										= "firstAid.condition.pause";
	public static final String FIRST_AID_CONDITION_RESUME										= "firstAid.condition.resume";
	public static final String FIRST_AID_CONDITION_STOP											= "firstAid.condition.stop";
	public static final String FIRST_AID_CONDITION_PRIORITY_LOW									= "firstAid.condition.priorityLow";
	public static final String FIRST_AID_CONDITION_PRIORITY_MEDIUM								= "firstAid.condition.priorityMedium";
	public static final String FIRST_AID_CONDITION_PRIORITY_HIGH								= "firstAid.condition.priorityHigh";
	public static final String FIRST_AID_CONDITION_CONFIRMATION									= "firstAid.condition.confirmation";
	public static final String FIRST_AID_CONDITION_I_UNDERSTAND_START							= "firstAid.condition.iUnderstand.start";
	public static final String FIRST_AID_CONDITION_I_UNDERSTAND_PAUSE							= "firstAid.condition.iUnderstand.pause";
	public static final String FIRST_AID_CONDITION_I_UNDERSTAND_STOP							= "firstAid.condition.iUnderstand.stop";
	public static final String FIRST_AID_CONDITION_ACTION_BUTTON_START							= "firstAid.condition.actionButton.start";
	public static final String FIRST_AID_CONDITION_ACTION_BUTTON_PAUSE							= "firstAid.condition.actionButton.pause";
	public static final String FIRST_AID_CONDITION_ACTION_BUTTON_RESUME							= "firstAid.condition.actionButton.resume";
	public static final String FIRST_AID_CONDITION_ACTION_BUTTON_STOP							= "firstAid.condition.actionButton.stop";
	public static final String FIRST_AID_CONDITION_SUMMARY_CAN_START							= "firstAid.condition.summary.can.start";
	public static final String FIRST_AID_CONDITION_SUMMARY_CAN_PAUSE							= "firstAid.condition.summary.can.pause";
	public static final String FIRST_AID_CONDITION_SUMMARY_CAN_RESUME							= "firstAid.condition.summary.can.resume";
	public static final String FIRST_AID_CONDITION_SUMMARY_CAN_STOP								= "firstAid.condition.summary.can.stop";
	public static final String FIRST_AID_CONDITION_SUMMARY_CANNOT_GENERAL						= "firstAid.condition.summary.cannot.general";
	public static final String FIRST_AID_CONDITION_SUMMARY_CANNOT_JBOD							= "firstAid.condition.summary.cannot.jbod";
	public static final String FIRST_AID_CONDITION_SUMMARY_CANNOT_NOT_ONLINE					= "firstAid.condition.summary.cannot.notOnline";
	public static final String FIRST_AID_CONDITION_SUMMARY_CANNOT_BUSY							= "firstAid.condition.summary.cannot.busy";
	public static final String FIRST_AID_CONDITION_SUMMARY_CANNOT_BUSY_SELF						= "firstAid.condition.summary.cannot.busySelf";

	/**
	 * Orphan management has only a general cannot reason, unlike the six reasons of verify and
	 * rebuild.
	 */
	public static final String FIRST_AID_MANAGE_ORPHANS_SELECT_ARRAY							= "firstAid.manageOrphans.selectArray";
	public static final String FIRST_AID_MANAGE_ORPHANS_CONFIRMATION							= "firstAid.manageOrphans.confirmation";
	public static final String FIRST_AID_MANAGE_ORPHANS_I_UNDERSTAND							= "firstAid.manageOrphans.iUnderstand";
	public static final String FIRST_AID_MANAGE_ORPHANS_ACTION_BUTTON							= "firstAid.manageOrphans.actionButton";
	public static final String FIRST_AID_MANAGE_ORPHANS_SUMMARY_CAN								= "firstAid.manageOrphans.summary.can";
	public static final String FIRST_AID_MANAGE_ORPHANS_SUMMARY_CANNOT_GENERAL					= "firstAid.manageOrphans.summary.cannot.general";

	/**
	 * Recognize array has no confirmation or cannot keys; it has an upper or lower controller
	 * choice and a single summary key.
	 */
	public static final String FIRST_AID_RECOGNIZE_ARRAY_EXAMINE_DRIVES							= "firstAid.recognizeArray.examineDrives";
	public static final String FIRST_AID_RECOGNIZE_ARRAY_CHOOSE_CONTROLLER						= "firstAid.recognizeArray.chooseController";
	public static final String FIRST_AID_RECOGNIZE_ARRAY_CHOOSE_CONTROLLER_UPPER				= "firstAid.recognizeArray.chooseController.upper";
	public static final String FIRST_AID_RECOGNIZE_ARRAY_CHOOSE_CONTROLLER_LOWER				= "firstAid.recognizeArray.chooseController.lower";
	public static final String FIRST_AID_RECOGNIZE_ARRAY_ACTION_BUTTON							= "firstAid.recognizeArray.actionButton";
	public static final String FIRST_AID_RECOGNIZE_ARRAY_SUMMARY								= "firstAid.recognizeArray.summary";

	// advanced
	public static final String ADVANCED_CHOOSE													= "advanced.choose";
	public static final String ADVANCED_SLICING													= "advanced.slicing";
	public static final String ADVANCED_EXPANSION												= "advanced.expansion";
	public static final String ADVANCED_MASKING													= "advanced.masking";
	public static final String ADVANCED_SLICING_EXPLANATION										= "advanced.slicingExplanation";
	public static final String ADVANCED_EXPANSION_EXPLANATION									= "advanced.expansionExplanation";
	public static final String ADVANCED_MASKING_EXPLANATION										= "advanced.maskingExplanation";	

	/**
	 * Slicing summaries distinguish slice from merge, and the default button key has slice and
	 * merge variants to match.
	 */
	public static final String ADVANCED_SLICING_SELECT_ARRAY									= "advanced.slicing.selectArray";
	public static final String ADVANCED_SLICING_LEGEND_NOTE										= "advanced.slicing.legendNote";
	public static final String ADVANCED_SLICING_SLICES_TO_CREATE								= "advanced.slicing.slicesToCreate";
	public static final String ADVANCED_SLICING_EXISTING_SLICES									= "advanced.slicing.existingSlices";
	public static final String ADVANCED_SLICING_CONFIRMATION									= "advanced.slicing.confirmation";
	public static final String ADVANCED_SLICING_I_UNDERSTAND									= "advanced.slicing.iUnderstand";
	public static final String ADVANCED_SLICING_SUMMARY											= "advanced.slicing.summary";
	public static final String ADVANCED_SLICING_SUMMARY_CAN_SLICE								= "advanced.slicing.summary.can.slice";
	public static final String ADVANCED_SLICING_SUMMARY_CAN_MERGE								= "advanced.slicing.summary.can.merge";
	public static final String ADVANCED_SLICING_SUMMARY_CANNOT_GENERAL							= "advanced.slicing.summary.cannot.general";
	public static final String ADVANCED_SLICING_SUMMARY_CANNOT_NOT_ONLINE						= "advanced.slicing.summary.cannot.notOnline";
	public static final String ADVANCED_SLICING_SUMMARY_CANNOT_JBOD								= "advanced.slicing.summary.cannot.jbod";
	public static final String ADVANCED_SLICING_DEFAULT_BUTTON_SLICE							= "advanced.slicing.defaultButton.slice";
	public static final String ADVANCED_SLICING_DEFAULT_BUTTON_MERGE							= "advanced.slicing.defaultButton.merge";

	public static final String ADVANCED_EXPANSION_SELECT_ARRAY									= "advanced.expansion.selectArray";
	public static final String ADVANCED_EXPANSION_DRIVES_TO_ADD									= "advanced.expansion.drivesToAdd";
	public static final String ADVANCED_EXPANSION_LEGEND_NOTE									= "advanced.expansion.legendNote";
	public static final String ADVANCED_EXPANSION_CONFIRMATION									= "advanced.expansion.confirmation";
	public static final String ADVANCED_EXPANSION_I_UNDERSTAND									= "advanced.expansion.iUnderstand";
	public static final String ADVANCED_EXPANSION_DEFAULT_BUTTON								= "advanced.expansion.defaultButton";
	public static final String ADVANCED_EXPANSION_SUMMARY										= "advanced.expansion.summary";
	public static final String ADVANCED_EXPANSION_SUMMARY_CAN									= "advanced.expansion.summary.can";
	public static final String ADVANCED_EXPANSION_SUMMARY_CANNOT_GENERAL						= "advanced.expansion.summary.cannot.general";
	public static final String ADVANCED_EXPANSION_SUMMARY_CANNOT_NOT_ONLINE						= "advanced.expansion.summary.cannot.notOnline";
	public static final String ADVANCED_EXPANSION_SUMMARY_CANNOT_NOSLICE						= "advanced.expansion.summary.cannot.noSlice";
	public static final String ADVANCED_EXPANSION_SUMMARY_CANNOT_WRONGTYPE						= "advanced.expansion.summary.cannot.wrongType";
	public static final String ADVANCED_EXPANSION_SUMMARY_CANNOT_JBOD							= "advanced.expansion.summary.cannot.jbod";
	public static final String ADVANCED_EXPANSION_SUMMARY_CANNOT_BUSY							= "advanced.expansion.summary.cannot.busy";
	/**
	 * BUSY_SELF's key ends in busy.self with a dot, where first aid uses busySelf; the key here
	 * must be matched as written.
	 */
	public static final String ADVANCED_EXPANSION_SUMMARY_CANNOT_BUSY_SELF						= "advanced.expansion.summary.cannot.busy.self";

	/**
	 * ADVANCED_MASKING_CONTROLLER's key is advanced.masking.selectController, followed by the
	 * upper and lower controller keys.
	 */
	public static final String ADVANCED_MASKING_CONTROLLER										= "advanced.masking.selectController";
	public static final String ADVANCED_MASKING_UPPERCONTROLLER									= "advanced.masking.upperController";
	public static final String ADVANCED_MASKING_LOWERCONTROLLER									= "advanced.masking.lowerController";
	public static final String ADVANCED_MASKING_ENABLE											= "advanced.masking.enable";
	public static final String ADVANCED_MASKING_SELECTHOST										= "advanced.masking.selectHost";
	public static final String ADVANCED_MASKING_CHOOSE											= "advanced.masking.choose";
	public static final String ADVANCED_MASKING_HOSTWWPN										= "advanced.masking.hostWWPN";
	/**
	 * ADVANCED_MASKING_VISIBLE maps to advanced.masking.on, a key that says on rather than
	 * visible; ALL_ON and ALL_OFF are separate keys under advanced.masking.all..
	 */
	public static final String ADVANCED_MASKING_VISIBLE											= "advanced.masking.on";
	public static final String ADVANCED_MASKING_NAME											= "advanced.masking.name";
	public static final String ADVANCED_MASKING_DESCRIPTION										= "advanced.masking.description";
	public static final String ADVANCED_MASKING_HOST_ADD										= "advanced.masking.host.add";
	public static final String ADVANCED_MASKING_HOST_REMOVE										= "advanced.masking.host.remove";
	public static final String ADVANCED_MASKING_ALL_ON											= "advanced.masking.all.on";
	public static final String ADVANCED_MASKING_ALL_OFF											= "advanced.masking.all.off";
	public static final String ADVANCED_MASKING_COPY											= "advanced.masking.copy";
	public static final String ADVANCED_MASKING_PASTE											= "advanced.masking.paste";
	/**
	 * The busy dialog has a message and explanation key pair and no title key.
	 */
	public static final String ADVANCED_MASKING_BUSY_DIALOG_MESSAGE								= "advanced.masking.busyDialog.message";
	public static final String ADVANCED_MASKING_BUSY_DIALOG_EXPLANATION							= "advanced.masking.busyDialog.explanation";

	// event notifications
	public static final String NOTIFICATIONS_LIST_OF_EMAIL_ADDRESSES							= "notifications.listOfEmailAddresses";
	public static final String NOTIFICATIONS_ADD_NEW_EMAIL_ADDRESS								= "notifications.addNewEmailAddress";
	public static final String NOTIFICATIONS_REMOVE_ADDRESSES_ALERT_MESSAGE						= "notifications.removeAddressesAlertMessage";
	public static final String NOTIFICATIONS_REMOVE_ADDRESSES_ALERT_EXPLANATION					= "notifications.removeAddressesAlertExplanation";
	/**
	 * SEND_TEST_EMAIL_* lack the NOTIFICATIONS_ prefix in the constant name, but their keys are
	 * still under notifications..
	 */
	public static final String SEND_TEST_EMAIL_ALERT_MESSAGE									= "notifications.sendTestEmailAlertMessage";
	public static final String SEND_TEST_EMAIL_ALERT_EXPLANATION								= "notifications.sendTestEmailAlertExplanation";
	public static final String NOTIFICATIONS_EMAIL_HEADER										= "notifications.emailHeader";
	public static final String NOTIFICATIONS_EMAIL_TO											= "notifications.emailTo";
	public static final String NOTIFICATIONS_ADD_EMAIL_BUTTON									= "notifications.addEmailButton";
	public static final String NOTIFICATIONS_REMOVE_EMAIL_BUTTON								= "notifications.removeEmailButton";
	public static final String NOTIFICATIONS_EDIT_EMAIL_BUTTON									= "notifications.editEmailButton";
	public static final String NOTIFICATIONS_TEST_NOTIFICATIONS									= "notifications.testNotifications";
	public static final String NOTIFICATIONS_ADD_EMAIL_ADDRESS_DIALOG_MESSAGE					= "notifications.addEmailAddressDialogMessage";
	public static final String NOTIFICATIONS_EDIT_EMAIL_ADDRESS_DIALOG_MESSAGE					= "notifications.editEmailAddressDialogMessage";
	public static final String NOTIFICATIONS_EMAIL_SHEET_LABEL									= "notifications.emailSheetLabel";
	/**
	 * The address delimiter comes from the bundle, so the separator can differ per locale; read
	 * through getChar it must be a single character.
	 */
	public static final String NOTIFICATIONS_EMAIL_ADDRESS_DELIMITER							= "notifications.emailAddressDelimiter";
	/**
	 * The body constant maps to notifications.testEmail without a Body segment, and the subject to
	 * notifications.testEmailSubject.
	 */
	public static final String NOTIFICATIONS_PANE_TEST_EMAIL_BODY								= "notifications.testEmail";
	public static final String NOTIFICATIONS_PANE_TEST_EMAIL_SUBJECT							= "notifications.testEmailSubject";

	public static final String MANAGEMENT_NETWORK_SMTP_TITLE									= "management.network.smtp.title";
	public static final String MANAGEMENT_NETWORK_SMTP_SERVER									= "management.network.smtp.server";
	public static final String MANAGEMENT_NETWORK_SMTP_EMAIL_ADDRESS							= "management.network.smtp.emailAddress";
	public static final String MANAGEMENT_NETWORK_SMTP_ENABLE_AUTHENTICATION					= "management.network.smtp.enableAuthentication";
	public static final String MANAGEMENT_NETWORK_SMTP_USERNAME									= "management.network.smtp.username";
	public static final String MANAGEMENT_NETWORK_SMTP_PASSWORD									= "management.network.smtp.password";

	/**
	 * E-mail text uses two prefixes: emailHeader.subject for the subject and emailMessage. for
	 * each body message.
	 */
	public static final String EMAIL_HEADER_SUBJECT												= "emailHeader.subject";
	public static final String EMAIL_MESSAGE_CHECK_EVENT_LOG									= "emailMessage.checkEventLog";
	public static final String EMAIL_MESSAGE_AMBIENT_TEMP_PROBLEM								= "emailMessage.ambientTempProblem";
	public static final String EMAIL_MESSAGE_BATTERY_PROBLEM									= "emailMessage.batteryProblem";
	public static final String EMAIL_MESSAGE_BLOWER_SPEED_PROBLEM								= "emailMessage.blowerSpeedProblem";
	public static final String EMAIL_MESSAGE_BLOWER_TEMP_PROBLEM								= "emailMessage.blowerTempProblem";
	public static final String EMAIL_MESSAGE_BLOWER_PROBLEM										= "emailMessage.blowerProblem";
	public static final String EMAIL_MESSAGE_RAID_CONTROLLER_COMMUNICATION_PROBLEM				= "emailMessage.raidControllerCommunicationsProblem";
	public static final String EMAIL_MESSAGE_RAID_CONTROLLER_TEMP_PROBLEM						= "emailMessage.raidControllerTempProblem";
	public static final String EMAIL_MESSAGE_RAID_SET_PROBLEM									= "emailMessage.raidSetProblem";
	public static final String EMAIL_MESSAGE_EMU_TEMP_PROBLEM									= "emailMessage.emuTempProblem";
	public static final String EMAIL_MESSAGE_POWER_SUPPLY_PROBLEM								= "emailMessage.powerSupplyProblem";
	public static final String EMAIL_MESSAGE_SMART_PROBLEM										= "emailMessage.smartProblem";
	public static final String EMAIL_MESSAGE_HD_PROBLEM											= "emailMessage.hardDriveProblem";
	public static final String EMAIL_MESSAGE_HD_TEMP_PROBLEM									= "emailMessage.hardDriveTempProblem";
	/**
	 * IDE constants map to hardDrive keys: IDE_ERROR is emailMessage.hardDriveCommandError and
	 * IDE_COMMAND_FAILURE is hardDriveCommandTimeout, so constant names and key names differ.
	 */
	public static final String EMAIL_MESSAGE_IDE_ERROR											= "emailMessage.hardDriveCommandError";
	public static final String EMAIL_MESSAGE_IDE_COMMAND_FAILURE								= "emailMessage.hardDriveCommandTimeout";
	public static final String EMAIL_MESSAGE_IDE_RESET_FAILURE									= "emailMessage.hardDriveResetFailure";
	public static final String EMAIL_MESSAGE_DATA_LOSS_DURING_REBUILD							= "emailMessage.dataLossDuringRebuild";

	private void __Firmware_Update__() {}

	// firmware update
	public static final String FW_UPDATE_BUNDLE_EXTENSION										= "fwUpdate.bundleExtension";
	/**
	 * Firmware comparison keys upToDate, needsUpdate, mismatch and versionSeparator sit under
	 * fwUpdate. with the bundle extension key.
	 */
	public static final String FW_UPDATE_UP_TO_DATE												= "fwUpdate.upToDate";
	public static final String FW_UPDATE_NEEDS_UPDATE											= "fwUpdate.needsUpdate";
	public static final String FW_UPDATE_VERSION_SEPARATOR										= "fwUpdate.versionSeparator";
	public static final String FW_UPDATE_MISMATCH												= "fwUpdate.mismatch";
	public static final String FW_UPDATE_UPDATE_BUTTON											= "fwUpdate.updateButton";
	public static final String FW_UPDATE_UPDATE_ALL_CHECKBOX									= "fwUpdate.updateAllCheckbox";
	public static final String FW_UPDATE_CANCEL_BUTTON											= "fwUpdate.cancelButton";
	public static final String FW_UPDATE_DISMISS_BUTTON											= "fwUpdate.dismissButton";
	public static final String FW_UPDATE_CHOOSE_BUNDLE_LABEL									= "fwUpdate.chooseBundleLabel";

	/**
	 * FW_UPDATE_ICON's key is fwUpdate.icon, outside the icon. prefix used by the other image keys
	 * in this class.
	 */
	public static final String FW_UPDATE_ICON													= "fwUpdate.icon";
	public static final String FW_UPDATE_SYSTEM_NAME_TITLE										= "fwUpdate.systemNameTitle";
	public static final String FW_UPDATE_COPROCESSOR_VERSION_TITLE								= "fwUpdate.coprocessorVersionTitle";
	public static final String FW_UPDATE_RAID_CONTROLLER_VERSION_TITLE							= "fwUpdate.raidControllerVersionTitle";
	public static final String FW_UPDATE_NEW_COPROCESSOR_VERSION_TITLE							= "fwUpdate.newCoprocessorVersionTitle";
	public static final String FW_UPDATE_NEW_RAID_CONTROLLER_VERSION_TITLE						= "fwUpdate.newRaidControllerVersionTitle";
	/**
	 * Update and cancel exist twice, as updateButton and cancelButton and as updateLabel and
	 * cancelLabel, each a separate key.
	 */
	public static final String FW_UPDATE_UPDATE_LABEL											= "fwUpdate.updateLabel";
	public static final String FW_UPDATE_CANCEL_LABEL											= "fwUpdate.cancelLabel";
	public static final String FW_UPDATE_RESTART_REQUIRED										= "fwUpdate.restartRequired";
	public static final String FW_UPDATE_OPERATION_CANNOT_BE_STOPPED							= "fwUpdate.operationCannotBeStopped";
	public static final String FW_UPDATE_TOP_LOCATION											= "fwUpdate.topLocation";
	public static final String FW_UPDATE_BOTTOM_LOCATION										= "fwUpdate.bottomLocation";
	/**
	 * Status messages come in singular and plural forms for raid controllers and coprocessors,
	 * each with its own error key; the form is chosen by picking the key.
	 */
	public static final String FW_UPDATE_STATUS_MESSAGE_UPDATING_RAID_CONTROLLER				= "fwUpdate.statusMessage.updatingRaidController";
	public static final String FW_UPDATE_STATUS_MESSAGE_UPDATING_RAID_CONTROLLERS				= "fwUpdate.statusMessage.updatingRaidControllers";
	public static final String FW_UPDATE_STATUS_MESSAGE_ERROR_UPDATING_RAID_CONTROLLER			= "fwUpdate.statusMessage.errorUpdatingRaidController";
	public static final String FW_UPDATE_STATUS_MESSAGE_UPDATING_COPROCESSOR					= "fwUpdate.statusMessage.updatingCoprocessor";
	public static final String FW_UPDATE_STATUS_MESSAGE_UPDATING_COPROCESSORS					= "fwUpdate.statusMessage.updatingCoprocessors";
	public static final String FW_UPDATE_STATUS_MESSAGE_ERROR_UPDATING_COPROCESSOR				= "fwUpdate.statusMessage.errorUpdatingCoprocessor";
	public static final String FW_UPDATE_STATUS_MESSAGE_RESTARTING_RAID_CONTROLLER				= "fwUpdate.statusMessage.restartingRaidController";
	public static final String FW_UPDATE_STATUS_MESSAGE_RESTARTING_COPROCESSOR					= "fwUpdate.statusMessage.restartingCoprocessor";
	public static final String FW_UPDATE_STATUS_MESSAGE_RESTARTING_CONTROLLER_MODULE			= "fwUpdate.statusMessage.restartingControllerModule";
	/**
	 * Completion has success and failure keys, and a separate restoreCache.failure key for a cache
	 * restore problem.
	 */
	public static final String FW_UPDATE_STATUS_MESSAGE_UPDATE_COMPLETE_SUCCESS					= "fwUpdate.statusMessage.updateComplete.success";
	public static final String FW_UPDATE_STATUS_MESSAGE_UPDATE_COMPLETE_FAILURE					= "fwUpdate.statusMessage.updateComplete.failure";
	public static final String FW_UPDATE_STATUS_MESSAGE_RESTORE_CACHE_FAILURE					= "fwUpdate.statusMessage.restoreCache.failure";

	private void __Misc__() {}

	// aqua text field
	public static final String AQUATEXTFIELD_VALID_RENDEZVOUS_SET								= "aquaTextField.validRendezvousCharacters";
	/**
	 * Five character-set keys, for rendezvous names, DNS names, IP octets, hex and digits; read
	 * with getString, each set arrives as one string.
	 */
	public static final String AQUATEXTFIELD_VALID_DNS_SET										= "aquaTextField.validDNSCharacters";
	public static final String AQUATEXTFIELD_VALID_IP_OCTET_SET									= "aquaTextField.validIPOctetCharacters";
	public static final String AQUATEXTFIELD_VALID_HEX_SET										= "aquaTextField.validHexCharacters";
	public static final String AQUATEXTFIELD_VALID_NUMERIC_SET									= "aquaTextField.validNumericCharacters";

	// strings of many
	public static final String SOM_RAIDSET_RAID0												= "som.raidset.raid0";
	/**
	 * The som. keys hold shared fragments: raid level names, units, yes/no, enabled/disabled and
	 * similar words.
	 */
	public static final String SOM_RAIDSET_RAID1												= "som.raidset.raid1";
	public static final String SOM_RAIDSET_RAID3												= "som.raidset.raid3";
	public static final String SOM_RAIDSET_RAID5												= "som.raidset.raid5";
	public static final String SOM_RAIDSET_RAID01												= "som.raidset.raid01";
	/**
	 * Any {name} token in these texts can be filled with getStringWithReplacement; if
	 * som.raidset.driveRange held {first}-{last}, the data {"first", 1, "last", 7} would give 1-7.
	 */
	public static final String SOM_RAIDSET_LEVEL_CAPACITY										= "som.raidset.levelCapacity";
	public static final String SOM_RAIDSET_LEVEL_DRIVES											= "som.raidset.levelDrives";
	public static final String SOM_RAIDSET_DRIVE_RANGE											= "som.raidset.driveRange";
	public static final String SOM_RAIDSET_DRIVE_SEPARATOR										= "som.raidset.driveSeparator";
	public static final String SOM_RAIDSET_STATUS												= "som.raidset.status";
	public static final String SOM_RAIDSET_STATUS_STATEFUL										= "som.raidset.status.stateful";
	public static final String SOM_JBOD_DESCRIPTION												= "som.jbod.description";
	public static final String SOM_JBOD_CAPACITY												= "som.jbod.capacity";
	public static final String SOM_SLICE_NAME													= "som.slice.name";
	public static final String SOM_SLICE_DESCRIPTION											= "som.slice.description";
	public static final String SOM_POWER_WARNING												= "som.power.warning";
	public static final String SOM_BLOWER_WARNING												= "som.blower.warning";
	public static final String SOM_CELSIUS														= "som.celsius";
	public static final String SOM_FAHRENHEIT													= "som.fahrenheit";
	public static final String SOM_CELSIUS_AND_FAHRENHEIT										= "som.celsiusAndFahrenheit";
	public static final String SOM_FIRMWARE														= "som.firmware";
	/**
	 * Four size units from bytes to terabytes; this group has no kilobyte key.
	 */
	public static final String SOM_BYTES														= "som.bytes";
	public static final String SOM_MEGABYTES													= "som.megabytes";
	public static final String SOM_GIGABYTES													= "som.gigabytes";
	public static final String SOM_TERABYTES													= "som.terabytes";
	public static final String SOM_NAME															= "som.name";
	public static final String SOM_PERCENT														= "som.percent";
	public static final String SOM_RPM															= "som.rpm";
	/**
	 * Yes, no, enabled, disabled and automatic are the general value words; the license agreement
	 * Yes and No buttons use their own per-language keys instead.
	 */
	public static final String SOM_YES															= "som.yes";
	public static final String SOM_NO															= "som.no";
	public static final String SOM_ENABLED														= "som.enabled";
	public static final String SOM_DISABLED														= "som.disabled";
	public static final String SOM_AUTOMATIC													= "som.automatic";
	/**
	 * Uptime keys are named by the units they cover: m for minutes, hm for hours and minutes, dhm
	 * for days, hours and minutes.
	 */
	public static final String SOM_UPTIME_MINUTES												= "som.uptime.m";
	public static final String SOM_UPTIME_HOURSMINUTES											= "som.uptime.hm";
	public static final String SOM_UPTIME_DAYSHOURSMINUTES										= "som.uptime.dhm";
	public static final String SOM_UNKNOWN														= "som.unknown";

	// user preferences
	public static final String PREFERENCES_FILE_NAME											= "com.apple.RAIDAdmin.plist";
	/**
	 * PREFERENCES_FILE_NAME above is a file name, and these PREFERENCES_KEY_* values are plain
	 * capitalised names with no dots; nothing in this class looks them up in a ResourceBundle.
	 */
	public static final String PREFERENCES_KEY_LICENSE_AGREEMENT_ACCEPTED						= "LicenseAgreementAccepted";
	public static final String PREFERENCES_KEY_SYSTEMS											= "Systems";
	public static final String PREFERENCES_KEY_SYSTEM_NAME										= "Name";
	public static final String PREFERENCES_KEY_SYSTEM_IP										= "IPAddress";
	/**
	 * The constant says SYSTEM_PASSWORD but the stored key string is Attributes; code reading or
	 * writing preferences sees only that string.
	 */
	public static final String PREFERENCES_KEY_SYSTEM_PASSWORD									= "Attributes";
	public static final String PREFERENCES_KEY_SYSTEM_POLLING_RATE								= "Rate";
	public static final String PREFERENCES_KEY_USE_SHAPES										= "UseShapes";
	public static final String PREFERENCES_KEY_TIME_FORMAT										= "TimeFormat";
	public static final String PREFERENCES_KEY_LIMIT_EVENT_LOG									= "LimitEventLog";
	public static final String PREFERENCES_KEY_LIMIT_EVENT_LOG_AMOUNT							= "LimitEventLogAmount";
	public static final String PREFERENCES_KEY_MONITORING_WINDOW_LEFT							= "MonitoringWindowLeft";
	public static final String PREFERENCES_KEY_MONITORING_WINDOW_TOP							= "MonitoringWindowTop";
	public static final String PREFERENCES_KEY_MONITORING_WINDOW_WIDTH							= "MonitoringWindowWidth";
	public static final String PREFERENCES_KEY_MONITORING_WINDOW_HEIGHT							= "MonitoringWindowHeight";

	// gestalt hints
	public static final String GESTALT_HINT_UNITS												= "gestalt.hint.units";
	public static final String GESTALT_HINT_TIME_FORMAT											= "gestalt.hint.timeFormat";
	public static final String GESTALT_HINT_WRAP												= "gestalt.hint.wrap";

	// license agreement
	public static final String LICENSE_AGREEMENT_TITLE											= "licenseAgreement.title";
	/**
	 * licenseAgreement.defaultPath is a key; what getString returns for it is the bundle's text,
	 * not a path built here.
	 */
	public static final String LICENSE_AGREEMENT_RESOURCE_DEFAULT_PATH							= "licenseAgreement.defaultPath";
	public static final String LICENSE_AGREEMENT_ACCEPT_BUTTON									= "licenseAgreement.acceptButton";
	public static final String LICENSE_AGREEMENT_DECLINE_BUTTON									= "licenseAgreement.declineButton";
	// path for translated language versions
	public static final String LICENSE_AGREEMENT_BRAZILIAN_PORTUGUESE_LANGUAGE_AGREEMENT		= "licenseAgreement.brazilianPortugueseLanguageAgreement";
	/**
	 * Per-language keys follow licenseAgreement.<language>LanguageAgreement for fifteen languages,
	 * listed alphabetically from Brazilian Portuguese; the popup, Yes and No groups below repeat
	 * the same fifteen in the same order.
	 */
	public static final String LICENSE_AGREEMENT_DANISH_LANGUAGE_AGREEMENT						= "licenseAgreement.danishLanguageAgreement";
	public static final String LICENSE_AGREEMENT_DUTCH_LANGUAGE_AGREEMENT						= "licenseAgreement.dutchLanguageAgreement";
	public static final String LICENSE_AGREEMENT_ENGLISH_LANGUAGE_AGREEMENT						= "licenseAgreement.englishLanguageAgreement";
	public static final String LICENSE_AGREEMENT_FINNISH_LANGUAGE_AGREEMENT						= "licenseAgreement.finnishLanguageAgreement";
	public static final String LICENSE_AGREEMENT_FRENCH_LANGUAGE_AGREEMENT						= "licenseAgreement.frenchLanguageAgreement";
	public static final String LICENSE_AGREEMENT_GERMAN_LANGUAGE_AGREEMENT						= "licenseAgreement.germanLanguageAgreement";
	public static final String LICENSE_AGREEMENT_ITALIAN_LANGUAGE_AGREEMENT						= "licenseAgreement.italianLanguageAgreement";
	public static final String LICENSE_AGREEMENT_JAPANESE_LANGUAGE_AGREEMENT					= "licenseAgreement.japaneseLanguageAgreement";
	public static final String LICENSE_AGREEMENT_KOREAN_LANGUAGE_AGREEMENT						= "licenseAgreement.koreanLanguageAgreement";
	public static final String LICENSE_AGREEMENT_NORWEGIAN_LANGUAGE_AGREEMENT					= "licenseAgreement.norwegianLanguageAgreement";
	public static final String LICENSE_AGREEMENT_SIMPLIFIED_CHINESE_LANGUAGE_AGREEMENT			= "licenseAgreement.simplifiedChineseLanguageAgreement";
	public static final String LICENSE_AGREEMENT_SPANISH_LANGUAGE_AGREEMENT						= "licenseAgreement.spanishLanguageAgreement";
	public static final String LICENSE_AGREEMENT_SWEDISH_LANGUAGE_AGREEMENT						= "licenseAgreement.swedishLanguageAgreement";
	public static final String LICENSE_AGREEMENT_TRADITIONAL_CHINESE_LANGUAGE_AGREEMENT			= "licenseAgreement.traditionalChineseLanguageAgreement";
	// path for translated popup warning versions
	public static final String LICENSE_AGREEMENT_BRAZILIAN_PORTUGUESE_LANGUAGE_POPUP			= "licenseAgreement.brazilianPortugueseLanguagePopup";
	/**
	 * Popup keys end in LanguagePopup in the same language order; adding a language means one new
	 * key here as well.
	 */
	public static final String LICENSE_AGREEMENT_DANISH_LANGUAGE_POPUP							= "licenseAgreement.danishLanguagePopup";
	public static final String LICENSE_AGREEMENT_DUTCH_LANGUAGE_POPUP							= "licenseAgreement.dutchLanguagePopup";
	public static final String LICENSE_AGREEMENT_ENGLISH_LANGUAGE_POPUP							= "licenseAgreement.englishLanguagePopup";
	public static final String LICENSE_AGREEMENT_FINNISH_LANGUAGE_POPUP							= "licenseAgreement.finnishLanguagePopup";
	public static final String LICENSE_AGREEMENT_FRENCH_LANGUAGE_POPUP							= "licenseAgreement.frenchLanguagePopup";
	public static final String LICENSE_AGREEMENT_GERMAN_LANGUAGE_POPUP							= "licenseAgreement.germanLanguagePopup";
	public static final String LICENSE_AGREEMENT_ITALIAN_LANGUAGE_POPUP							= "licenseAgreement.italianLanguagePopup";
	public static final String LICENSE_AGREEMENT_JAPANESE_LANGUAGE_POPUP						= "licenseAgreement.japaneseLanguagePopup";
	public static final String LICENSE_AGREEMENT_KOREAN_LANGUAGE_POPUP							= "licenseAgreement.koreanLanguagePopup";
	public static final String LICENSE_AGREEMENT_NORWEGIAN_LANGUAGE_POPUP						= "licenseAgreement.norwegianLanguagePopup";
	public static final String LICENSE_AGREEMENT_SIMPLIFIED_CHINESE_LANGUAGE_POPUP				= "licenseAgreement.simplifiedChineseLanguagePopup";
	public static final String LICENSE_AGREEMENT_SPANISH_LANGUAGE_POPUP							= "licenseAgreement.spanishLanguagePopup";
	public static final String LICENSE_AGREEMENT_SWEDISH_LANGUAGE_POPUP							= "licenseAgreement.swedishLanguagePopup";
	public static final String LICENSE_AGREEMENT_TRADITIONAL_CHINESE_LANGUAGE_POPUP				= "licenseAgreement.traditionalChineseLanguagePopup";
	// path for "Yes" button
	public static final String LICENSE_AGREEMENT_BRAZILIAN_PORTUGUESE_BUTTON_YES				= "licenseAgreement.brazilianPortugueseButtonYes";
	/**
	 * Each language has its own Yes and No button keys, separate from the general ok and cancel
	 * keys.
	 */
	public static final String LICENSE_AGREEMENT_DANISH_BUTTON_YES								= "licenseAgreement.danishButtonYes";
	public static final String LICENSE_AGREEMENT_DUTCH_BUTTON_YES								= "licenseAgreement.dutchButtonYes";
	public static final String LICENSE_AGREEMENT_ENGLISH_BUTTON_YES								= "licenseAgreement.englishButtonYes";
	public static final String LICENSE_AGREEMENT_FINNISH_BUTTON_YES								= "licenseAgreement.finnishButtonYes";
	public static final String LICENSE_AGREEMENT_FRENCH_BUTTON_YES								= "licenseAgreement.frenchButtonYes";
	public static final String LICENSE_AGREEMENT_GERMAN_BUTTON_YES								= "licenseAgreement.germanButtonYes";
	public static final String LICENSE_AGREEMENT_ITALIAN_BUTTON_YES								= "licenseAgreement.italianButtonYes";
	public static final String LICENSE_AGREEMENT_JAPANESE_BUTTON_YES							= "licenseAgreement.japaneseButtonYes";
	public static final String LICENSE_AGREEMENT_KOREAN_BUTTON_YES								= "licenseAgreement.koreanButtonYes";
	public static final String LICENSE_AGREEMENT_NORWEGIAN_BUTTON_YES							= "licenseAgreement.norwegianButtonYes";
	public static final String LICENSE_AGREEMENT_SIMPLIFIED_CHINESE_BUTTON_YES					= "licenseAgreement.simplifiedChineseButtonYes";
	public static final String LICENSE_AGREEMENT_SPANISH_BUTTON_YES								= "licenseAgreement.spanishButtonYes";
	public static final String LICENSE_AGREEMENT_SWEDISH_BUTTON_YES								= "licenseAgreement.swedishButtonYes";
	public static final String LICENSE_AGREEMENT_TRADITIONAL_CHINESE_BUTTON_YES					= "licenseAgreement.traditionalChineseButtonYes";
	// path for "No" button
	public static final String LICENSE_AGREEMENT_BRAZILIAN_PORTUGUESE_BUTTON_NO					= "licenseAgreement.brazilianPortugueseButtonNo";
	public static final String LICENSE_AGREEMENT_DANISH_BUTTON_NO								= "licenseAgreement.danishButtonNo";
	public static final String LICENSE_AGREEMENT_DUTCH_BUTTON_NO								= "licenseAgreement.dutchButtonNo";
	public static final String LICENSE_AGREEMENT_ENGLISH_BUTTON_NO								= "licenseAgreement.englishButtonNo";
	public static final String LICENSE_AGREEMENT_FINNISH_BUTTON_NO								= "licenseAgreement.finnishButtonNo";
	public static final String LICENSE_AGREEMENT_FRENCH_BUTTON_NO								= "licenseAgreement.frenchButtonNo";
	public static final String LICENSE_AGREEMENT_GERMAN_BUTTON_NO								= "licenseAgreement.germanButtonNo";
	public static final String LICENSE_AGREEMENT_ITALIAN_BUTTON_NO								= "licenseAgreement.italianButtonNo";
	public static final String LICENSE_AGREEMENT_JAPANESE_BUTTON_NO								= "licenseAgreement.japaneseButtonNo";
	public static final String LICENSE_AGREEMENT_KOREAN_BUTTON_NO								= "licenseAgreement.koreanButtonNo";
	public static final String LICENSE_AGREEMENT_NORWEGIAN_BUTTON_NO							= "licenseAgreement.norwegianButtonNo";
	public static final String LICENSE_AGREEMENT_SIMPLIFIED_CHINESE_BUTTON_NO					= "licenseAgreement.simplifiedChineseButtonNo";
	public static final String LICENSE_AGREEMENT_SPANISH_BUTTON_NO								= "licenseAgreement.spanishButtonNo";
	public static final String LICENSE_AGREEMENT_SWEDISH_BUTTON_NO								= "licenseAgreement.swedishButtonNo";
	public static final String LICENSE_AGREEMENT_TRADITIONAL_CHINESE_BUTTON_NO					= "licenseAgreement.traditionalChineseButtonNo";
	// default language index
	public static final String LICENSE_AGREEMENT_DEFAULT_LANGUAGE_INDEX							= "licenseAgreement.defaultLanguageIndex";

	/**
	 * Language indexes run 0 to 14 in a different order from the key groups above: Dutch is 0 and
	 * English 1, while Brazilian Portuguese, first in the key lists, is 11, so mapping an index to
	 * a key has to go by language name, not by list position.
	 */
	public static final int DUTCH_INDEX															= 0;
	public static final int ENGLISH_INDEX														= 1;
	public static final int FRENCH_INDEX														= 2;
	public static final int GERMAN_INDEX														= 3;
	public static final int ITALIAN_INDEX														= 4;
	public static final int JAPANESE_INDEX														= 5;
	public static final int SPANISH_INDEX														= 6;
	public static final int DANISH_INDEX														= 7;
	public static final int FINNISH_INDEX														= 8;
	public static final int KOREAN_INDEX														= 9;
	public static final int NORWEGIAN_INDEX														= 10;
	public static final int BRAZILIAN_PORTUGUESE_INDEX											= 11;
	public static final int SWEDISH_INDEX														= 12;
	public static final int SIMPLIFIED_CHINESE_INDEX											= 13;
	public static final int TRADITIONAL_CHINESE_INDEX											= 14;

	/**
	 * Fifteen, one more than the largest index, TRADITIONAL_CHINESE_INDEX = 14, so an array sized
	 * by it has a slot for each index 0 to 14; a new language needs a new index, a key in each of
	 * the four groups, and this count raised.
	 */
	public static final int NUM_LICENSE_AGREEMENTS												= 15;

	public static final String ELLIPSIS															= "ellipsis";
	/**
	 * Looked up in the VERSION_RESOURCES bundle by getAppVersion, not in GLOBAL, so
	 * getString(VERSIONS_APP_VERSION) throws MissingResourceException unless GLOBAL also holds
	 * app_version.
	 */
	public static final String VERSIONS_APP_VERSION												= "app_version";


	/**
	 * Shared bundle for every getString lookup, null until load() runs; it is public and not
	 * final, so any class can replace or clear it, and a null value makes getString throw
	 * IllegalStateException.
	 */
	public static ResourceBundle GLOBAL 														= null;
	/**
	 * Holds the first result of noDataLabel; null means not fetched yet, and load() does not reset
	 * it.
	 */
	private static String cachedNoDataLabel														= null;

	/* I18N: do not localize the following - tokenization delimiters */
	private static final char TOKEN_DELIMITER_START												= '{';
	/**
	 * With TOKEN_DELIMITER_START this brackets a token name, so token n becomes the search text
	 * {n}; replacement does not go through MessageFormat, so a numeric {0} is replaced only when a
	 * token named 0 is passed.
	 */
	private static final char TOKEN_DELIMITER_END												= '}';

	// construction
	private Resources() {}

	// control
	public static void load() throws MissingResourceException {
		// ResourceBundle.getBundle uses the default Locale at the moment of the call and throws
		// MissingResourceException if neither a localised nor a base bundle is found, leaving
		// GLOBAL as it was. A second call replaces GLOBAL but not cachedNoDataLabel, and getBundle
		// caches bundles, so reloading does not by itself reread changed files.
		GLOBAL = ResourceBundle.getBundle(GLOBAL_RESOURCES);
	}

	// query parameters
	public static String getString(String name) throws IllegalStateException, MissingResourceException {
		// Guard for use before load(): without it the next line would fail with a
		// NullPointerException instead of a clear message. ResourceBundle.getString throws
		// MissingResourceException for an unknown key, NullPointerException for a null name and
		// ClassCastException if the entry is not a String.
		if (GLOBAL == null) {
			throw new IllegalStateException("Resources not loaded");
		}

		return GLOBAL.getString(name);
	}

	/**
	 * Fills {token} placeholders from a flat array of name/value pairs: even slots hold token
	 * names, which must be Strings or the cast throws ClassCastException, and odd slots the
	 * values, turned into text by concatenation with an empty string, so a null value becomes the
	 * text null. Example: with text Drive {n} of {m} and data {"n", 3, "m", 14},
	 * StringUtilities.replaceAll is asked to turn {n} into 3 and then {m} into 14, giving Drive 3
	 * of 14. A null data array returns the text unchanged.
	 */
	public static String getStringWithReplacement(String name, Object[] data) throws MissingResourceException {
		String	returnString	= getString(name);

		if ((returnString != null) && (data != null)) {
			// An odd length means the last token has no value, e.g. {"n", 3, "m"} has length 3;
			// the check throws IllegalArgumentException before any replacement, so no half-filled
			// text is returned.
			if ((data.length % 2) != 0) {
				throw new IllegalArgumentException("replacement data element missing, length must be even (length = " +
												   data.length + ")");
			}

			// Pairs are applied in array order and each pass works on the previous pass's result,
			// so a value whose text contains a later token, such as the value {m} ahead of a pair
			// named m, is itself replaced by the next pass.
			for (int i = 0; i < data.length; i += 2) {
				returnString = StringUtilities.replaceAll(returnString, TOKEN_DELIMITER_START + (String)(data[i]) + TOKEN_DELIMITER_END, data[i + 1] + "");
			}
		}

		return returnString;
	}

	/**
	 * Same placeholder filling as the overload above, but names and values come in two parallel
	 * arrays, tokens[i] naming the placeholder for data[i]; if either array is null the looked-up
	 * text is returned unchanged.
	 */
	public static String getStringWithReplacement(String name, String[] tokens, Object[] data) throws MissingResourceException {
		String	returnString	= getString(name);

		if ((returnString != null) && (tokens != null) && (data != null)) {
			// Unequal lengths would leave a token without a value or a value without a token, so
			// the method throws IllegalArgumentException naming both lengths, e.g. tokens length
			// (2) does not equal data length (3).
			if (tokens.length != data.length) {
				throw new IllegalArgumentException("tokens length (" + tokens.length + ") does not equal " +
												   "data length (" + data.length + ")");
			}

			for (int i = 0; i < tokens.length; i++) {
				// No cast is needed since tokens is a String[]; the char delimiter joins the token
				// by string concatenation because the right-hand operand is a String, and each
				// value goes through + "" so null data becomes the text null.
				returnString = StringUtilities.replaceAll(returnString, TOKEN_DELIMITER_START + tokens[i] + TOKEN_DELIMITER_END, data[i] + "");
			}
		}

		return returnString;
	}

	/**
	 * Reads a one-character resource, e.g. a bundle value of ; gives ';'. A value of length 0, or
	 * 2 and more, throws IllegalArgumentException, so a properties entry with stray trailing
	 * spaces fails here.
	 */
	public static char getChar(String name) throws IllegalStateException, MissingResourceException {
		String	stringResource	= getString(name);

		if (stringResource.length() != 1) {
			throw new IllegalArgumentException("character resource is not exactly 1 character");
		}

		return stringResource.charAt(0);
	}

	/**
	 * Parses the bundle text as a signed decimal int through the Integer(String) constructor: 15
	 * gives 15 and -3 gives -3, while text with spaces or a decimal point, or outside the int
	 * range, throws NumberFormatException.
	 */
	public static int getInt(String name) throws IllegalStateException, MissingResourceException, NumberFormatException {
		return new Integer(getString(name)).intValue();
	}

	/**
	 * Only the text stored under the key is passed on; which image that text selects, and what
	 * happens when nothing matches it, is decided by Utilities.getImage.
	 */
	public static Image getImage(String name) throws IllegalStateException, MissingResourceException {
		return Utilities.getImage(getString(name));
	}

	/**
	 * An entry present but empty returns null, so a bundle can switch a shortcut off by leaving
	 * its value blank; an absent key still throws MissingResourceException from getString, and an
	 * unloaded bundle IllegalStateException, though neither is declared here. Non-empty text is
	 * parsed by KeyStrokeUtilities.getKeyStroke.
	 */
	public static KeyStroke getKeyStroke(String name) {
		String	stringValue	= getString(name);

		return (stringValue == null) || (stringValue.length() == 0) ? null : KeyStrokeUtilities.getKeyStroke(stringValue);
	}

	/**
	 * Does not touch GLOBAL, so it works before load(); each call asks ResourceBundle.getBundle
	 * for VERSION_RESOURCES with the default locale and reads app_version, throwing
	 * MissingResourceException if the bundle or the key is absent.
	 */
	public static String getAppVersion() {
		/* I18N: do not localize */
		return ResourceBundle.getBundle(VERSION_RESOURCES).getString(VERSIONS_APP_VERSION);
	}

	/**
	 * Returns the platform line separator property, \n on Unix-like systems and \r\n on Windows,
	 * rather than a bundle value.
	 */
	public static String getLineSeparator() {
		return System.getProperty("line.separator");
	}

	/**
	 * Fetches the no-data text on the first call and returns the stored copy afterwards. The cache
	 * is filled only while it is null and load() never clears it, so text fetched under one bundle
	 * stays even after load() switches to another; if the first call throws, nothing is stored and
	 * the next call tries again.
	 */
	public static String noDataLabel() {
		if (cachedNoDataLabel == null) {
			cachedNoDataLabel = getString(SYSTEM_INFO_NO_DATA);
		}

		return cachedNoDataLabel;
	}
}
