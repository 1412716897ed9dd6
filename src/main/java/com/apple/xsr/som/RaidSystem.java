package com.apple.xsr.som;

import com.apple.net.acp.AcpPropertyCode;
import com.apple.util.VersionNumber;
import com.apple.util.plist.PListUtils;
import com.apple.util.plist.PropertyList;
import com.apple.util.plist.PropertyListException;
import com.apple.xsr.Utilities;
import com.apple.xsr.eventlog.EventLog;
import com.apple.xsr.net.AcpxCommandException;
import com.apple.xsr.net.AcpxConstants;
import com.apple.xsr.net.AcpxMessageFactory;
import com.apple.xsr.net.CommunicationHandler;
import com.apple.xsr.net.CommunicationsManager;
import com.apple.xsr.net.MessageFactory;
import com.apple.xsr.net.RequestMessage;
import com.apple.xsr.net.Response;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * A representation of a single Xserve RAID system (one or two module
 * configurations).
 * 
 * @see Component
 * @see SystemController
 * @see RaidController
 * @see PowerSupply
 * @see Battery
 */

public class RaidSystem 
    extends AbstractSystemElement implements SystemEventListener
{
	//===========================================================================
	//	Constants
	//===========================================================================
	
	/**
	 * The default name.
	 */
	
	public static final String DEFAULT_NAME = "Unknown Xserve Raid";

	/**
	 * System status values, on the scale of SystemElement.
	 */

    public static final int	STATUS_OK = OK;
    public static final int	STATUS_DEGRADED = WARNING;
    public static final int	STATUS_FAILED = FAILURE;
    public static final int	STATUS_UNKNOWN = UNKNOWN;
	
	/**
	 * The smallest valid disk slot ID.
	 */

    public static final int	DISK_SLOT_MIN_ID = 1;
    
	/**
	 * The largest valid disk slot ID.
	 */

    public static final int	DISK_SLOT_MAX_ID = 14;

	/**
	 * Controller module index: top (module 1).
	 */

    public static final int	CONTROLLER_MODULE_TOP = 1;
    
	/**
	 * Controller module index: bottom (module 2).
	 */

    public static final int	CONTROLLER_MODULE_BOTTOM = 2;
    
	/**
	 * Smallest valid ID for an ACP system controller.
	 */

    public static final int	SYSTEM_CONTROLLER_MIN_ID = 1; 
    
	/**
	 * Largest valid ID for an ACP system controller.
	 */

    public static final int	SYSTEM_CONTROLLER_MAX_ID = 2;
    
	/**
	 * ACP system controller 1 --- top module controller (module 1).
	 */

    public static final int	SYSTEM_CONTROLLER_1 = 1;
    
	/**
	 * ACP system controller 2 --- bottom module controller (module 2).
	 */

    public static final int	SYSTEM_CONTROLLER_2 = 2;
    
	/**
	 * ACP system controller top  --- same as 1
	 */

    public static final int	SYSTEM_CONTROLLER_TOP = 1;
    
	/**
	 * ACP system controller bottom  --- same as 2
	 */

    public static final int	SYSTEM_CONTROLLER_BOTTOM = 2;
    
	/**
	 * Smallest valid ID for an ACP RAID controller.
	 */

    public static final int	RAID_CONTROLLER_MIN_ID = 1; 
    
	/**
	 * Largest valid ID for an ACP RAID controller.
	 */

    public static final int	RAID_CONTROLLER_MAX_ID = 2;
    
	/**
	 * ACP RAID controller 1 --- top module controller (module 1).
	 */

    public static final int	RAID_CONTROLLER_1 = 1;
    
	/**
	 * ACP RAID controller 2 --- bottom module controller (module 2).
	 */

    public static final int	RAID_CONTROLLER_2 = 2;
    
	/**
	 * ACP RAID controller top --- same as 1
	 */

    public static final int	RAID_CONTROLLER_TOP = 1;
    
	/**
	 * ACP RAID controller bottom --- same as 2
	 */

    public static final int	RAID_CONTROLLER_BOTTOM = 2;

	/**
	 * Smallest valid ID of any host interface.
	 */
	
    public static final int	HOST_INTERFACE_MIN_ID = 1;
    
	/**
	 * Largest valid ID of any host interface.
	 */
	
    public static final int	HOST_INTERFACE_MAX_ID = 2;
    
	/**
	 * Smallest valid ID of any ethernet interface.
	 */
	
    public static final int	NETWORK_INTERFACE_MIN_ID = 1;
    
	/**
	 * Largest valid ID of any ethernet interface.
	 */
	
    public static final int	NETWORK_INTERFACE_MAX_ID = 2;
    
    /**
     * Smallest valid power supply ID.
     */
    
    public static final int POWER_SUPPLY_MIN_ID = 1;
    
    /**
     * Largest valid power supply ID.
     */
    
    public static final int POWER_SUPPLY_MAX_ID = 2;
    
    /**
     * Left power supply.
     */
    
    public static final int POWER_SUPPLY_LEFT = 1;

	/**
	 * Right power supply.
	 */
	
    public static final int	POWER_SUPPLY_RIGHT = 2;

	/**
	 * Smallest valid battery ID.
	 */
	
    public static final int	BATTERY_MIN_ID = 1;
    
	/**
	 * Largest valid battery ID.
	 */
	
    public static final int	BATTERY_MAX_ID = 2;
    
	/**
	 * Left battery.
	 */
	
    public static final int	BATTERY_LEFT = 1;

	/**
	 * Right battery.
	 */
	
    public static final int	BATTERY_RIGHT = 2;

	/**
	 * Smallest valid fan ID.
	 */
	
    public static final int	FAN_MIN_ID = 1;
    
	/**
	 * Largest valid fan ID.
	 */
	
    public static final int	FAN_MAX_ID = 2;
    
    /**
     * Top fan.
     */
    
    public static final int FAN_TOP = 1;
    
	/**
	 * Bottom fan.
	 */
	
    public static final int	FAN_BOTTOM = 2;
    
    /**
     * Automatic rebooting disabled.
     */
    
    public static final int AUTO_REBOOT_DISABLED = 0;
    
    /**
     * Automatic rebooting enabled.
     */
    
    public static final int AUTO_REBOOT_ENABLED = 1;

	/**
	 * Audible alarm disabled.
	 */
	
    public static final int	AUDIBLE_ALARM_DISABLED = 0;

	/**
	 * Audible alarm enabled.
	 */
	
    public static final int	AUDIBLE_ALARM_ENABLED = 1;
    
	/**
	 * Unlocked.
	 */
	
    public static final int	UNLOCKED = 0;
    
	/**
	 * Locked.
	 */
	
    public static final int	LOCKED = 1;

	/**
	 * Service LED off.
	 */
	
    public static final int	SERVICE_ID_OFF = 0;
	
	/**
	 * Service LED on.
	 */
	
    public static final int	SERVICE_ID_ON = 1;

    /**
     * UPS: power loss.
     */
    
    public static final int UPS_POWER_FAILURE = 0;
    
    /**
     * UPS: low battery.
     */
    
    public static final int UPS_LOW_BATTERY = 1;
    
    /**
     * UPS: shutdown.
     */
    
    public static final int UPS_SHUTDOWN = 2;
    
    /**
     * Power off.
     */
    
    public static final int POWER_OFF = 0;
    
    /**
     * Power on.
     */
    
    public static final int POWER_ON = 1;
    
    /**
     * Power on: UPS backup.
     */
    
    public static final int POWER_UPS_BACKUP = 2;
	
	/**
	 * Coprocessor version number for which non-legacy slice IDs are supported.
	 */
		 
	public static final String NON_LEGACY_SLICE_ID_MIN_COPROCESSOR_VERSION = "1.2";
			 
	/**
	 * Coprocessor version number for which non-legacy LUN IDs are supported.
	 */
	
	public static final String NON_LEGACY_LUN_ID_MIN_COPROCESSOR_VERSION = "1.2";
	
	/**
	 * Translation direction: translate non-legacy to legacy.
	 */
	
	public static final int TRANSLATE_TO_LEGACY = 0;
	
	/**
	 * Translation direction: translate legacy to non-legacy.
	 */
	
	public static final int TRANSLATE_FROM_LEGACY = 1;

    //===========================================================================
    //  Instance Variables
    //===========================================================================

    /**
     * A user-assigned name for this Xserve RAID.
     */

    private String name = DEFAULT_NAME;

	/**
	 * The IP address of the primary host interface.
	 */
	
    private String primaryHostAddress;

    /**
     * The IP address of the secondary host interface.
     */

    private String secondaryHostAddress;
    
	/**
	 * The host address currently being used to communicate with the Xserve RAID.
	 */
	
	private String currentAddress;
	
	/**
	 * The password used to access the monitoring user.
	 */
	
	private String monitoringPassword;
	
	/**
	 * The password used to access the management user.
	 */
	
    private String managementPassword;
	
	/**
	 * A flag indicating whether or not the management password has been saved.
	 */
	
	private boolean managementPasswordSaved;
	
	/**
	 * A flag indicating whether or not a successful login has been done
	 * yet using this object.
	 */
	
	private boolean loggedOn = false;
	
	//---------------------------------------------------------------------------
	//	General system information fields
	//---------------------------------------------------------------------------

    /**
     * The total capacity of this Xserve RAID system in GiBs else -1 if unknown.
     */

    private long totalCapacity = -1;

	/**
	 * The contact information set for this Xserve RAID system.
	 */
	
    private String contact = "";

	/**
	 * The description set for this Xserve RAID system.
	 */
	
    private String description = "";

	/**
	 * The location information set for this Xserve RAID system.
	 */
	
    private String location = "";
	
	/**
	 * The lock state of this Xserve RAID system.
	 */
	
	private int lockState = -1;
	
	/**
	 * The service LED state.
	 */
	
	private int serviceIdState = -1;

	/**
	 * The offset of the Xserve RAID time in milliseconds;  
     * <code>Long.MAX_VALUE</code> should be used to represent an unknown time
     * to make the rule for calculating the Xserve RAID time work correctly. 
	 */
	
	private long timeOffset = Long.MAX_VALUE;
	
    /**
     * The system up time else -1 if unknown.
     */

    private int uptime = -1;
    
    /**
     * The auto rebooting state of this Xserve RAID system.
     */
    
    private int autoRebootState = -1;
	
	/**
	 * A flag indicating whether the audible alarm is enabled for this Xserve RAID
	 * system.
	 */
	
	private int audibleAlarmState = -1;
	
    /**
     * The status of the UPS of this Xserve RAID system.
     */

    private int upsStatus = -1;
    
	/**
	 * The power state of this Xserve RAID system.
	 */
	
	private int powerState = -1;

	/**
	 * The Xserve RAID's event log.
	 */

	private EventLog eventLog = new EventLog();

	/**
	 * The index of the current user message.
	 */
	
	private int userMessageIndex = 0;
	
	/**
	 * A flag indicating whether or not the current user message is asynchronous.
	 * An asynchronous user message will not be reset by the RAIDar Manager once it
	 * is read.  Instead, the client will call {@link #setUserMessageIndex} in
	 * order to reset it when it is done displaying the message.
	 */
	
	private boolean userMessageIsAsync = false;

	/**
	 * A timer that will reset the user message after a certain amount of time
	 * has passed.
	 */
	
	private Timer userMessageTimer = null;
	
	/**
	 * User message: none.
	 */
	
    public static final int	USER_MESSAGE_INDEX_NONE = 0;
    
	/**
	 * User message: authenticating...
	 */
	
	public static final int USER_MESSAGE_INDEX_AUTHENTICATING = 1;
	
	/**
	 * User message: connecting...
	 */
	
    public static final int	USER_MESSAGE_INDEX_CONNECTING = 2;
	
	/**
	 * User message: gathering...
	 */
	
    public static final int USER_MESSAGE_INDEX_GATHERING = 3;
	
	/**
	 * User message: "Connection failure."
	 */
	
    public static final int USER_MESSAGE_INDEX_CONNECTION_FAILURE = 4;
    
	/**
	 * User message: "Communications error."
	 */
	
	public static final int USER_MESSAGE_INDEX_COMMUNICATIONS_ERROR = 5;
	
	/**
	 * User message: "Standby power mode."
	 */
	
	public static final int USER_MESSAGE_INDEX_STANDBY_POWER_MODE = 6;
	
	/**
	 * User message: restarting...
	 */
	
	public static final int USER_MESSAGE_INDEX_RESTARTING = 7;
	
    /**
     * User message: shutting down...
     */
	
    public static final int USER_MESSAGE_INDEX_SHUTTING_DOWN = 8;
    
    /**
     * User message: powering on...
     */	
	
	public static final int USER_MESSAGE_INDEX_POWERING_ON = 9;
	
	/**
	 * User message: RAID controller not ready.
	 */
	public static final int USER_MESSAGE_INDEX_RAID_CONTROLLER_NOT_READY = 10;
	
	/**
	 * User message: authentication failure.
	 */
	
	public static final int USER_MESSAGE_INDEX_AUTHENTICATION_FAILURE = 11;
	
	/**
	 * User message: requesting update.
	 */
	
	public static final int USER_MESSAGE_INDEX_REQUESTING_UPDATE = 12;
	
	/**
	 * User message: clearing event log.
	 */
	
	public static final int USER_MESSAGE_INDEX_CLEARING_EVENT_LOG = 13;
	
    /**
     * The system controllers in this Xserve RAID (should only contain one or two).
     */

    private Map systemControllers = Collections.synchronizedSortedMap(new TreeMap());

	/**
	 * The RAID controllers in this Xserve RAID (should only contain one (in the single
	 * module Xserve RAID case) or two (in the dual module Xserve RAID case)
	 * entries.  These are RAID controller, which manage disks, RAID sets, logical units,
	 * slices, etc. and essentially are the host's view of the Xserve RAID system.
	 */

    private Map raidControllers = Collections.synchronizedSortedMap(new TreeMap());
	
	/**
	 * The power supplies for this Xserve RAID.
	 */

    private Map powerSupplies = Collections.synchronizedSortedMap(new TreeMap());
    
    /**
     * The batteries for this Xserve RAID.
     */
    
    private Map batteries = Collections.synchronizedSortedMap(new TreeMap());
    
	/**
	 * The fans for this Xserve RAID.
	 */

    private Map fans = Collections.synchronizedSortedMap(new TreeMap());
	
	/**
	 * The controller ID of the RAID set currently being created (-1 if not
	 * creating one).
	 */
	
	private int creationInProgressControllerID = -1;
	
	/**
	 * The ID of the RAID set currently being created (-1 if not creating one).
	 */
	
	private int creationInProgressRaidSetID = -1;
	
	/**
	 * The communications manager.
	 */
	
	private CommunicationsManager comms;
	
	/**
	 * The message factory for this Xserve RAID system.  Access to this factory
	 * should be made via the {@link #getMessageFactory}
	 * method.
	 * 
	 * @see AcpxMessageFactory
	 */
	
	private MessageFactory messageFactory;
	
	/**
	 * The ACPX agent for this Xserve RAID.
	 */
	
	private RaidSystemAgent agent;
	    
	/**
	 * The maximum amount of time to wait for a module to boot (in milliseconds).
	 */

	public static final long MODULE_BOOT_TIME = 60000;
	
	/**
	 * The timeout value for waiting for an update (in milliseconds).
	 */
	
	public static final long WAIT_FOR_UPDATE_TIMEOUT = 5 * 60 * 1000;

	/**
	 * Flag indicating whether polling has started.  This allows for
	 * a safer implementation of the
	 * {@link #waitForUpdate() } mechanism.
	 */
	
	private boolean pollStarted = false;
	
	/**
	 * Flag indicating whether polling has finished.  This allows for
	 * a safer implementation of the
	 * {@link #waitForUpdate() } mechanism.
	 */
	
	private boolean pollFinished = false;

	/**
	 * The timeout value for waiting for a RAID controller to come online.
	 */
	
	public static final long WAIT_FOR_RAID_CONTROLLER_ONLINE_TIMEOUT = 2 * 60 * 1000;
	    
	/**
	 * Flag indicating if the top RAID controller is still awaited to come online.
	 */
	
	private boolean waitingForTopRaidControllerOnline = false;
	
	/**
	 * Flag indicating if the bottom RAID controller is still awaited to come online.
	 */
	
	private boolean waitingForBottomRaidControllerOnline = false;

	/**
	 * The timeout value for waiting for a RAID set to come online.
	 */
	
	public static final long WAIT_FOR_RAID_SET_ONLINE_TIMEOUT = 2 * 60 * 1000;
	    
	//---------------------------------------------------------------------------
	// Logging definitions
	//---------------------------------------------------------------------------
	
	/**
	 * The logger for this class.
	 */
	
	private static final Logger logger = Logger.getLogger(RaidSystem.class);
	
	//===========================================================================
	//  Constructor
	//===========================================================================

	/**
	 * Create a new Xserve RAID system with the given host address.
	 * 
	 * @param hostAddress the host address (IP address or host name)
	 * 
	 * @throws NullPointerException if <code>hostAddress</code> is
	 * 		<code>null</code>
	 */
	
    public RaidSystem(String hostAddress)
    {
    	super();
    	
		if ( hostAddress == null )
			throw new NullPointerException("host address cannot be null");

		this.primaryHostAddress = hostAddress;
		this.currentAddress = hostAddress;

		// Create both controller modules.

        for ( int i=SYSTEM_CONTROLLER_MIN_ID; i<=SYSTEM_CONTROLLER_MAX_ID; ++i )
        {
        	// Both modules are created up front, each with this system as its owner. Batteries are
        	// not created here, and their map stays empty until addBattery is called.
        	SystemController sc = new SystemController(i, this);
        	this.systemControllers.put(new Integer(i), sc);
        }
        
        for ( int i=RAID_CONTROLLER_MIN_ID; i<=RAID_CONTROLLER_MAX_ID; ++i ) {
        	RaidController rc = new RaidController(i, this);
        	this.raidControllers.put(new Integer(i), rc);
        }
        
        // Create both power supplies.
        
        for ( int i=POWER_SUPPLY_MIN_ID; i<=POWER_SUPPLY_MAX_ID; ++i )
        {
            PowerSupply ps = new PowerSupply(i);
            this.powerSupplies.put(new Integer(i), ps);
        }
                
		for ( int i=FAN_MIN_ID; i<=FAN_MAX_ID; ++i ) {
			this.addFan(new Fan(i));
        }
        
        // The agent is created last. setMonitoringPassword dereferences it, so passwords can be
        // set only once construction has completed.
        this.comms = new CommunicationsManager(this);
        this.messageFactory = new AcpxMessageFactory();
        this.agent = new RaidSystemAgent(this);
	}
	
	/**
	 * Creates a clone of the given system object. (Not meant to be used independently.)
	 * 
	 * @param system the system object to clone
	 */
	
	public RaidSystem(RaidSystem system)
	{
		// Only model state is copied. comms, messageFactory and agent stay null, so any network
		// call or setMonitoringPassword on the copy throws NullPointerException. The timer, poll
		// flags and creation-in-progress fields keep their defaults. The event log and every
		// component are copied through their own copy constructors.
		this.name = system.name;
		this.primaryHostAddress = system.primaryHostAddress;
		this.secondaryHostAddress = system.secondaryHostAddress;
		this.currentAddress = system.currentAddress;
		this.monitoringPassword = system.monitoringPassword;
		this.managementPassword = system.managementPassword;
		this.managementPasswordSaved = system.managementPasswordSaved;
		this.loggedOn = system.loggedOn;
		this.totalCapacity = system.totalCapacity;
		this.contact = system.contact;
		this.description = system.description;
		this.location = system.location;
		this.lockState = system.lockState;
		this.serviceIdState = system.serviceIdState;
		this.timeOffset = system.timeOffset;
		this.uptime = system.uptime;
		this.autoRebootState = system.autoRebootState;
		this.audibleAlarmState = system.audibleAlarmState;
		this.upsStatus = system.upsStatus;
		this.powerState = system.powerState;
		this.userMessageIndex = system.userMessageIndex;
		this.userMessageIsAsync = system.userMessageIsAsync;
		this.eventLog = new EventLog(system.eventLog);
		Iterator i = system.systemControllers.entrySet().iterator();
		Map.Entry e;
		while ( i.hasNext() )
		{
			e = (Map.Entry)i.next();
			// Null entries are skipped, so the copy's maps hold only populated IDs.
			if ( e.getValue() != null )
			{
				SystemController sc = new SystemController((SystemController)e.getValue());
				// The copied controller's back-reference is pointed at the copy, so it reports
				// into this system and not into the source.
				sc.system = this;
				this.systemControllers.put(e.getKey(), sc);
			}
		}
		i = system.raidControllers.entrySet().iterator();
		while ( i.hasNext() )
		{
			e = (Map.Entry)i.next();
			if ( e.getValue() != null )
			{
				RaidController rc = new RaidController((RaidController)e.getValue());
				// As with the system controllers, the copied RAID controller is tied to this copy.
				rc.system = this;
				this.raidControllers.put(e.getKey(), rc);
			}
		}
		i = system.powerSupplies.entrySet().iterator();
		while ( i.hasNext() )
		{
			e = (Map.Entry)i.next();
			if ( e.getValue() != null )
			{
				PowerSupply ps = new PowerSupply((PowerSupply)e.getValue());
				this.powerSupplies.put(e.getKey(), ps);
			}
		}
		i = system.batteries.entrySet().iterator();
		while ( i.hasNext() )
		{
			e = (Map.Entry)i.next();
			if ( e.getValue() != null )
			{
				Battery b = new Battery((Battery)e.getValue());
				this.batteries.put(e.getKey(), b);
			}
		}
		i = system.fans.entrySet().iterator();
		while ( i.hasNext() )
		{
			e = (Map.Entry)i.next();
			if ( e.getValue() != null )
			{
				Fan f = new Fan((Fan)e.getValue());
				this.fans.put(e.getKey(), f);
			}
		}
	}
	
	//===========================================================================
	//	Accessor Methods
	//===========================================================================

	/**
	 * Return this object's native ID.  In this case, the hash code for this
	 * object is used as its ID.
	 * 
	 * @return this object's native ID
	 */
	
    public int getNativeId()
    {
    	return this.hashCode();
    }
	
	/**
	 * Return this object's ID.  In this case, the hash code for this
	 * object is used as its ID.
	 * 
	 * @return this object's ID
	 */
	
    public int getId()
    {
    	return this.hashCode();
    }

    /**
    * Sets the name of this Xserve RAID system.
    *
    * @param name      the new name
    * @exception NullPointerException if <code>name</code> is
    * 		<code>null</code>
    */

    public void setName(String name)
    {
    	if ( name == null )
    		throw new NullPointerException("name cannot be null");
    		
    	this.name = name;
    }

    /**
    * Returns the name of this Xserve RAID system.
    * 
    * @return the name of this Xserve RAID system
    */

    public String getName()
    {
    	return this.name;
    }
	
    /**
     * Returns an aggregated general status for this Xserve RAID.  The combination
     * of all the different component states is done as follows:<br>
     * <ul>
     * <li>If RAID set & disk status, component status, port status, or
     * ethernet port status are failed (and some are) then failed.</li>
     * <li>If RAID set & disk status, component status, port status, ethernet port
     * status, or service LED is degraded, or a UPS condition is reported
     * (and none are failed) then degraded.</li>
     * <li>If RAID set & disk status, component status, port status, or
     * ethernet port status are good (and some are, and none are failed or
     * degraded) then good.</li>
     * <li>Otherwise unknown.</li>
     * </ul>
     * 
     * @return the aggregated general status of this Xserve RAID
     */

    public int getStatus()
    {
		// A FAILED result from any source wins, then DEGRADED. OK needs only one source to be OK,
		// even if the others are unknown. UNKNOWN is returned only when no source reports
		// anything. Because unknown network interfaces count as failed, a system with no known
		// network interface reports FAILED overall.
		int status = STATUS_UNKNOWN;
		
		int rsdStatus = this.getGeneralRaidSetAndDiskStatus();
		int componentStatus = this.getGeneralComponentStatus();
		int hiStatus = this.getGeneralHostInterfaceStatus();
		int niStatus = this.getGeneralNetworkInterfaceStatus();
		int upsStatus = this.getUpsStatus();
		
		// Determine status.
		
		if ( (rsdStatus == STATUS_FAILED) ||
				(componentStatus == STATUS_FAILED) ||
				(hiStatus == STATUS_FAILED) ||
				(niStatus == STATUS_FAILED) )
		{
			// The service LED and the UPS are not checked in this branch, so a failed source
			// outranks them.
			status = STATUS_FAILED;
		}
		else if ( (rsdStatus == STATUS_DEGRADED) ||
				(componentStatus == STATUS_DEGRADED) ||
				(hiStatus == STATUS_DEGRADED) ||
				(niStatus == STATUS_DEGRADED) ||
				(this.getServiceIdState() == SERVICE_ID_ON ) ||
				(upsStatus == RaidSystem.UPS_POWER_FAILURE) ||
				(upsStatus == RaidSystem.UPS_LOW_BATTERY) ||
				(upsStatus == RaidSystem.UPS_SHUTDOWN) )
		{
			// A lit service LED, or any of the three UPS conditions, is enough for DEGRADED even
			// when every component is OK.
			status = STATUS_DEGRADED;
		}
		else if ( (rsdStatus == STATUS_OK) ||
				(componentStatus == STATUS_OK) ||
				(hiStatus == STATUS_OK) || 
				(niStatus == STATUS_OK) )
		{
			status = STATUS_OK;
		}
		
		return status;
    }
    
    /**
     * Returns an aggregated status for all RAID sets & disks in this Xserve RAID.
     * If there are no RAID sets in the system, then the disk status is used.  If
     * the disks are failed or degraded and the RAID sets are not failed, then
     * the status is set to degraded.  Otherwise, the RAID set status is returned.
     * 
     * @return the status of all RAID sets & disks in this Xserve RAID.
     */
    
    public int getGeneralRaidSetAndDiskStatus()
    {
    	int rsStatus = this.getGeneralRaidSetStatus();
    	int diskStatus = this.getGeneralDiskStatus();
    	int status = STATUS_UNKNOWN;
    	
    	// With no RAID sets known, the disk status stands in for the RAID set status.
    	if ( rsStatus == STATUS_UNKNOWN )
    		status = diskStatus;
    	else
    		status = rsStatus;
    		
    	// Disk trouble can raise the result to DEGRADED but never lowers a FAILED RAID set.
    	// Examples: RAID sets OK with one disk DEGRADED gives DEGRADED; a FAILED RAID set with all
    	// disks OK stays FAILED.
    	if ( ((diskStatus == STATUS_FAILED) || (diskStatus == STATUS_DEGRADED)) &&
    			(status != STATUS_FAILED) )
    		status = STATUS_DEGRADED;
    		
    	return status;
    }
	    
    /**
     * Returns an aggregated general status for all RAID sets in this Xserve RAID.
     * 
     * @return an aggregated general status for all RAID sets in this Xserve RAID.
     */
    
    public int getGeneralRaidSetStatus()
    {
		return getGeneralStatus(this.getRaidSets());
    }
	    
    /**
     * Returns an aggregated general status for all disks in this Xserve RAID.
     * If no disk status is known and no slot is populated, degraded is returned.
     * 
     * @return an aggregated general status for all disks in this Xserve RAID.
     */
    
    public int getGeneralDiskStatus()
    {
    	int status = getGeneralStatus(this.getDisks());
    	// found stays true only when no slot is populated, and also when no slots are known at
    	// all; an unknown disk status then becomes DEGRADED. If a slot is populated but no disk
    	// status is known, the result stays UNKNOWN.
    	if ( status == STATUS_UNKNOWN ) {
    	    // Check if the slots are populated or not.
    	    Collection slots = this.getDiskSlots();
    	    boolean found = true;
    	    Iterator i = slots.iterator();
        	while ( i.hasNext() ) {
        	    DiskSlot ds = (DiskSlot)i.next();
				if ( ds.isPopulated() ) {
					found = false;
					break;
				}
        	}
        	if ( found ) {
        	    status = STATUS_DEGRADED;
        	}
    	}
    	return status;
    }
    
    /**
     * Returns an aggregated general status for all components in this Xserve RAID.
     * The combination of all the different component states is done as follows:<br>
     * <ul>
     * <li>If power supply, fan, controller, or RAID controller status is unknown (and
     * none are failed or degraded) then unknown.</li>
     * <li>If any power supply, fan, controller, or RAID controller is failed then failed.</li>
     * <li>If any power supply, fan, controller, or RAID controller is degraded (and none
     * are failed) then degraded.</li>
     * <li>If power supplies, fans, controllers, and RAID controllers are all good then
     * good.</li>
     * </ul>
     * 
     * @return an aggregated general status for all components in this Xserve RAID.
     */
    
    public int getGeneralComponentStatus()
    {
		int status = STATUS_UNKNOWN;
		
		// psStatus and fanStatus come from getRedundantComponentStatus and are never UNKNOWN. The
		// UNKNOWN branch below can only be reached through the system or RAID controller statuses.
		int psStatus = getRedundantComponentStatus(this.getPowerSupply(POWER_SUPPLY_LEFT), this.getPowerSupply(POWER_SUPPLY_RIGHT));
		int fanStatus = getRedundantComponentStatus(this.getFan(FAN_TOP), this.getFan(FAN_BOTTOM));
		int scStatus = getGeneralStatus(this.getSystemControllers());
		int rcStatus = getGeneralStatus(this.getRaidControllers());
		
		// Determine status.
		
		if ( (psStatus == STATUS_FAILED) || (fanStatus == STATUS_FAILED) ||
				(scStatus == STATUS_FAILED) || (rcStatus == STATUS_FAILED) )
		{
			status = STATUS_FAILED;
		}
		else if ( (psStatus == STATUS_DEGRADED) || (fanStatus == STATUS_DEGRADED) ||
				(scStatus == STATUS_DEGRADED) || (rcStatus == STATUS_DEGRADED) )
		{
			status = STATUS_DEGRADED;
		}
		else if ( (psStatus == STATUS_UNKNOWN) || (fanStatus == STATUS_UNKNOWN) ||
				(scStatus == STATUS_UNKNOWN) || (rcStatus == STATUS_UNKNOWN) )
		{
			status = STATUS_UNKNOWN;
		}
		else
		{
			status = STATUS_OK;
		}
		
		return status;
    }
    
    /**
     * Returns an aggregated general status for all network interfaces in this
     * Xserve RAID.  If the aggregated status is unknown, it is reported as
     * failed.
     * 
     * @return an aggregated general status for all network interfaces in this
     * Xserve RAID.
     */
    
    public int getGeneralNetworkInterfaceStatus()
    {
		int status = getGeneralStatus(this.getNetworkInterfaces());
	
		// UNKNOWN becomes FAILED, so an empty interface collection makes getStatus report FAILED.
		if ( status == STATUS_UNKNOWN )
			status = STATUS_FAILED;
	
		return status;
    }
            
    /**
     * Returns an aggregated general status for all host interfaces in this
     * Xserve RAID.
     * 
     * @return an aggregated general status for all host interfaces in this
     * Xserve RAID.
     */
    
    public int getGeneralHostInterfaceStatus()
    {
    	return getGeneralStatus(this.getHostInterfaces());
    }
            
    /**
     * Returns an aggregated general status for all power supplies in this
     * Xserve RAID.
     * 
     * @return an aggregated general status for all power supplies in this
     * Xserve RAID.
     */
    
    public int getGeneralPowerSupplyStatus()
    {
    	return getGeneralStatus(this.getPowerSupplies());
    }
            
    /**
     * Returns an aggregated general status for all fans in this
     * Xserve RAID.
     * 
     * @return an aggregated general status for all fans in this
     * Xserve RAID.
     */
    
    public int getGeneralFanStatus()
    {
    	return getGeneralStatus(this.getFans());
    }
            
	/**
	 * Sets the current IP address of this Xserve RAID system.  By default,
	 * this is the same as the primary host IP address, but this may not
	 * be the case (e.g. if the primary host address isn't responding) so
	 * it's nice to keep the two separated.
	 * 
	 * @param hostAddress the new IP address to set
	 */
	
	public void setHostAddress(String hostAddress)
	{
		this.currentAddress = hostAddress;
	}
	
	/**
	 * Returns the current IP address of this Xserve RAID system.
	 * 
	 * @return the current IP address of this Xserve RAID system
	 */
	
	public String getHostAddress()
	{
		return this.currentAddress;
	}
	
	/**
	 * Sets the primary IP address of this Xserve RAID system.
	 * 
	 * @param hostAddress the new IP address to set
	 */
	
	public void setPrimaryHostAddress(String hostAddress)
	{
		this.primaryHostAddress = hostAddress;
	}
	
	/**
	 * Returns the primary IP address of this Xserve RAID system.  This may be
	 * different from the current IP address (see {@link #getHostAddress()}).
	 * 
	 * @return the primary IP address of this Xserve RAID system
	 */
	
	public String getPrimaryHostAddress()
	{
		return this.primaryHostAddress;
	}
	
	/**
	 * Sets the secondary IP address of this Xserve RAID system.
	 * @param hostAddress the secondary address IP address to set
	 */
	
	void setSecondaryHostAddress(String hostAddress)
	{
		this.secondaryHostAddress = hostAddress;
	}
	
	/**
	 * Returns the secondary IP address of this Xserve RAID system.  This may be
	 * different from the primary and current IP address (see {@link #getHostAddress()}
	 * and {@link #getPrimaryHostAddress()}).
	 * 
	 * @return the secondary IP address of this Xserve RAID system
	 */
	
	public String getSecondaryHostAddress()
	{
		return this.secondaryHostAddress;
	}
	
	/**
	 * Returns the monitoring user ID on this Xserve RAID system.  Currently, this
	 * is defined to always be "guest".
	 * 
	 * @return the monitoring user ID on this Xserve RAID system
	 */
	
	public String getMonitoringUserId()
	{
		return "guest";
	}
	
	/**
	 * Sets the XSR monitor password.
	 * 
	 * @param password the password
	 */
	
	public synchronized void setMonitoringPassword(String password)
	{
		// The password is also pushed into the agent's message factory as its default password.
		// This throws NullPointerException when agent is null, as it is in a copy.
		this.monitoringPassword = password;
	    ((AcpxMessageFactory)agent.getMessageFactory()).setDefaultPassword(password);
	}
	
	/**
	 * Returns the monitoring password on this Xserve RAID system.
	 * 
	 * @return the monitoring password on this Xserve RAID system
	 */
	
	public synchronized String getMonitoringPassword()
	{
		return this.monitoringPassword;
	}
	
	/**
	 * Returns the management user ID on this Xserve RAID system.  Currently, this
	 * is defined to always be "admin".
	 * 
	 * @return the management user ID on this Xserve RAID system
	 */
	
	public String getManagementUserId()
	{
		return "admin";
	}
	
	/**
	 * Sets the XSR management password.
	 * 
	 * @param password the password
	 */
	
	public void setManagementPassword(String password)
	{
		this.managementPassword = password;
	}
	
	/**
	 * Returns the management password on this Xserve RAID system.
	 * 
	 * @return the management password on this Xserve RAID system
	 */
	
	public String getManagementPassword()
	{
		return this.managementPassword;
	}
	
	/**
	 * Sets the flag indicating whether or not the management password has
	 * been saved.
	 * 
	 * @param saved <code>true</code> if the management password has been saved,
	 * 		<code>false</code> if not.
	 */
	
	public void setManagementPasswordSaved(boolean saved)
	{
		this.managementPasswordSaved = saved;
		
		// Observers are notified on every call, even when the value is unchanged.
		this.setChanged();
	}
	
	/**
	 * Returns a flag indicating whether or not the management password has
	 * been saved.
	 * 
	 * @return <code>true</code> if the management password has been saved,
	 * 		<code>false</code> if not.
	 */
	
	public boolean getManagementPasswordSaved()
	{
		return this.managementPasswordSaved;
	}
	
	/**
	 * Sets whether or not this Xserve RAID is logged on.
	 * 
	 * @param b a boolean indicating whether or not the Xserve RAID is logged on
	 */
	
	void setLoggedOn(boolean b)
	{
		this.loggedOn = b;
	}
	
	/**
	 * Returns a flag indicating whether or not this Xserve RAID is
	 * logged on.
	 * 
	 * @return <code>true</code> if this Xserve RAID is logged on, <code>false</code>
	 * 	if not
	 */
	
	public boolean isLoggedOn()
	{
		return this.loggedOn;
	}
	
	/**
	 * Set XSR power state.
	 * 
	 * @param state the state, one of {@link #POWER_OFF}, {@link #POWER_ON} or
	 * 		{@link #POWER_UPS_BACKUP}.
	 */
	
	public void setPowerState(int state)
	{
		// Don't perform any range checks here.
		
		this.powerState = state;
	}
		
	/**
	 * Returns the power state of this Xserve RAID system.
	 * 
	 * @return the power state of this Xserve RAID system, one of
	 * 		{@link #POWER_OFF}, {@link #POWER_ON} or {@link #POWER_UPS_BACKUP}, or
	 * 		{@link #STATUS_UNKNOWN} if it is not known
	 */
	
	public int getPowerState()
	{
		return this.powerState;
	}

	/**
	 * Returns the usable capacity of this Xserve RAID in GiBs else -1 if unknown.
	 * 
	 * @return the usable capacity of this Xserve RAID in GiBs else -1 if unknown
	 */
	
	public long getCapacity()
	{
		return this.totalCapacity;
	}
	
	//---------------------------------------------------------------------------
	//	General Host Information Accessor Methods
	//---------------------------------------------------------------------------
	
	/**
	 * Sets the contact information for this Xserve RAID system.
	 * 
	 * @param contact the contact information to set, never <code>null</code>
	 */
	
	public void setContact(String contact)
	{
		this.contact = contact;
	}
	
	/**
	 * Returns the contact information set for this Xserve RAID system.
	 * 
	 * @return the contact information set for this Xserve RAID system, never
	 * 		<code>null</code>
	 */
	
	public String getContact()
	{
		return this.contact;
	}
	
	/**
	 * Sets the description for this Xserve RAID system.
	 * 
	 * @param desc the description to set, never <code>null</code>
	 */
	
	public void setDescription(String desc)
	{
		this.description = desc;
	}
	
	/**
	 * Returns the description set for this Xserve RAID system.
	 * 
	 * @return the description set for this Xserve RAID system, never
	 * 		<code>null</code>
	 */
	
	public String getDescription()
	{
		return this.description;
	}
	
	/**
	 * Sets the location information for this Xserve RAID system.
	 * 
	 * @param location the location to set, never <code>null</code>
	 */
	
	public void setLocation(String location)
	{
		this.location = location;
	}
	
	/**
	 * Returns the location information set for this Xserve RAID system.
	 * 
	 * @return the location information set for this Xserve RAID system, never
	 * 		<code>null</code>
	 */
	
	public String getLocation()
	{
		return this.location;
	}
	
	/**
	 * Sets the service LED state for this Xserve RAID system.
	 * 
	 * @param state the service LED state to set, this should be one of
	 * 		{@link #SERVICE_ID_ON} or {@link #SERVICE_ID_OFF}
	 * 
	 * @exception IllegalArgumentException if <code>state</code> is not one of
	 * 		the legal ID lock values
	 */
	
	public void setServiceIdState(int state)
	{
		// STATUS_UNKNOWN is accepted along with the two LED values, so the state can be set back
		// to unknown.
		if ( state != SERVICE_ID_OFF && state != SERVICE_ID_ON && state != STATUS_UNKNOWN )
			throw new IllegalArgumentException("Illegal service ID state: " + state);
		
		this.serviceIdState = state;
	}
	
	/**
	 * Returns the service LED state for this Xserve RAID system.
	 * 
	 * @return the service LED state of this Xserve RAID system, one of
	 * 		{@link #SERVICE_ID_ON} or {@link #SERVICE_ID_OFF}, or
	 * 		{@link #STATUS_UNKNOWN} if it is not known
	 */
	
	public int getServiceIdState()
	{
		return this.serviceIdState;
	}
	
	/**
	 * Sets the lock state for this Xserve RAID system.
	 * 
	 * @param state the lock state to set, this should be one of
	 * 		{@link #UNLOCKED} or {@link #LOCKED}
	 * 
	 * @exception IllegalArgumentException if <code>state</code> is not one of
	 * 		the legal lock state values
	 */
	
	void setLockState(int state)
	{
		if ( state != LOCKED && state != UNLOCKED && state != STATUS_UNKNOWN )
			throw new IllegalArgumentException("Illegal lock state: " + state);
		
		this.lockState = state;
	}
	
	/**
	 * Returns the lock state for this Xserve RAID system.
	 * 
	 * @return the lock state of this Xserve RAID system, one of
	 * 		{@link #UNLOCKED} or {@link #LOCKED}, or {@link #STATUS_UNKNOWN} 
	 * 		if it is not known
	 */
	
	public int getLockState()
	{
		return this.lockState;
	}

	/**
	 * Sets the time offset of the Xserve RAID.
	 * 
	 * @param offset the time offset in milliseconds
	 */
	
	public void setTimeOffset(long offset)
	{
		this.timeOffset = offset;
	}

	/**
	 * Returns the system current time.
	 * 
	 * @return the current time of the Xserve RAID system in a Date object, or
	 * 		<code>null</code> if unknown
	 */
	
	public Date getTime()
	{
		// Long.MAX_VALUE marks an unknown offset, and null is returned for it. Any other offset
		// gives RAID time = local time - offset. Example: an offset of 3 600 000 ms places the
		// RAID clock one hour behind the local clock.
		if ( this.timeOffset == Long.MAX_VALUE )
			return null;
		else
			return new Date(new Date().getTime() - this.timeOffset);
	}

	/**
	 * Sets the system up time.
	 * 
	 * @param uptime the up time to set
	 */
	
	void setUpTime(int uptime)
	{
		this.uptime = uptime;
	}

	/**
	 * Returns the system up time.
	 * 
	 * @return the system up time
	 */
	
	public int getUpTime()
	{
		return this.uptime;
	}

    /**
     * Sets the auto rebooting state of this Xserve RAID system.
     * 
     * @param state the auto rebooting state to set, this should be one of
     * 		{@link #AUTO_REBOOT_ENABLED} or {@link #AUTO_REBOOT_DISABLED}
     */

    void setAutoRebootState(int state)
    {
    	this.autoRebootState = state;
    }
    
    /**
     * Returns the auto rebooting state for this Xserve RAID system (which
     * is either {@link #AUTO_REBOOT_ENABLED} or {@link #AUTO_REBOOT_DISABLED} or
     * {@link #STATUS_UNKNOWN} if not known).
     * 
     * @return the auto rebooting state for this Xserve RAID system
     */
    
    public int getAutoRebootState()
    {
    	return this.autoRebootState;
    }
    
	/**
	 * Sets the state of the audible alarm for this Xserve RAID system.
	 * 
	 * @param state the state to set, this should be one of
	 * 		{@link #AUDIBLE_ALARM_ENABLED} or {@link #AUDIBLE_ALARM_DISABLED}
	 */
	
	void setAudibleAlarmState(int state)
	{
		this.audibleAlarmState = state;
	}
	
	/**
	 * Returns the audible alarm state for this Xserve RAID system (which
	 * is either {@link #AUDIBLE_ALARM_ENABLED} or {@link #AUDIBLE_ALARM_DISABLED} or
	 * {@link #STATUS_UNKNOWN} if not known).
	 * 
	 * @return the audible alarm state for this Xserve RAID system
	 */
	
	public int getAudibleAlarmState()
	{
		return this.audibleAlarmState;
	}
	
	/**
	 * Gets the NTP server address currently being used by this Xserve RAID.
	 * "." is returned if it is not available or if the controllers report
	 * different addresses (in which case both controllers are reset to ".").
	 * 
	 * @return the address currently being used by this Xserve RAID's NTP server,
	 * 		or "."
	 */
	
	public String getNtpServerAddress()
	{
		String ntpServerAddress = ".";
		
		// Return the NTP server address of the first controller.
		
		Collection c = this.systemControllers.values();
		// Collections.synchronizedSortedMap requires its views to be iterated while holding the
		// map's lock. The same rule applies to each loop in paramString.
		synchronized( this.systemControllers )
		{
			Iterator i = c.iterator();
			boolean first = true;
			SystemController sc;
			while ( i.hasNext() )
			{
				sc = (SystemController)i.next();
		
				if ( first )
				{
					// A null address on the first controller ends the method with "." and sends no
					// reset request.
					ntpServerAddress = sc.getNtpServerAddress();
					if ( ntpServerAddress == null )
						return ".";
				}
				else
				{
					// If not equal to the first then set it to ".".
					
					if ( !ntpServerAddress.equals(sc.getNtpServerAddress()) )
					{
						// A mismatch makes this getter send asynchronous set-property requests
						// that reset the NTP setting to "." on both modules. Reading the address
						// can therefore change the device configuration.
						ntpServerAddress = ".";
						
						// Send a reset of the configured servers to make
						// sure that all controllers are using the same settings.
						
						RequestMessage msg = this.getMessageFactory().newSetPropertyRequest(AcpPropertyCode.NTP_CONFIG.toString(), ".");
						
						this.postMessageAsync(null,
											  msg,
											  RaidSystem.CONTROLLER_MODULE_TOP,
											  null);
															  
						this.postMessageAsync(null,
											  msg,
											  RaidSystem.CONTROLLER_MODULE_BOTTOM,
											  null);
															  
						break;
					}	
				}
				
				first = false;
			}
		}
		
		return ntpServerAddress;
	}
	
	/**
	 * Sets the UPS status of this Xserve RAID system.
	 * 
	 * @param status the status to set (one of {@link #UPS_POWER_FAILURE},
	 * 		{@link #UPS_LOW_BATTERY} or {@link #UPS_SHUTDOWN} or -1 for unknown)
	 */
	
	void setUpsStatus(int status)
	{
		if ( status != UPS_POWER_FAILURE && status != UPS_LOW_BATTERY &&
			 status != UPS_SHUTDOWN && status != STATUS_UNKNOWN )
		{
			throw new IllegalArgumentException("illegal UPS status (" + status + ")");
		}
		
		this.upsStatus = status;
	}
	
	/**
	 * Returns the UPS status of this Xserve RAID system.
	 * 
	 * @return the status of the UPS (one of {@link #UPS_POWER_FAILURE},
	 * 		{@link #UPS_LOW_BATTERY} or {@link #UPS_SHUTDOWN} or 
	 * 		{@link #STATUS_UNKNOWN} if unknown)
	 */
	
	public int getUpsStatus()
	{
		return this.upsStatus;
	}

	/**
	 * Returns a representative background conditioning priority
	 * for this Xserve RAID system.  The priority value is returned if both
	 * RAID controller priority values match, otherwise -1 is returned.
	 * 
	 * @return a representative background conditioning priority for this Xserve
	 * 	RAID system or -1 if it cannot be determined
	 */

	public int getBackgroundConditioningPriority()
	{
		int b1 = -1;
		int b2 = -1;
		
		// isControllerModulePresent returns true for both modules, so both priorities are always
		// read. Module numbers are used directly as RAID controller IDs here. Example: priorities
		// 3 and 3 give 3; 3 and 5 give -1.
		if ( this.isControllerModulePresent(RaidSystem.CONTROLLER_MODULE_TOP) )
			b1 = this.getRaidController(RaidSystem.CONTROLLER_MODULE_TOP).getBackgroundConditioningPriority();
		if ( this.isControllerModulePresent(RaidSystem.CONTROLLER_MODULE_BOTTOM) )
			b2 = this.getRaidController(RaidSystem.CONTROLLER_MODULE_BOTTOM).getBackgroundConditioningPriority();
		return b1 == b2 ? b1 : -1;
	}
	
	/**
	 * Returns a flag indicating whether this Xserve RAID system is busy or not.  To
	 * be busy means that something is currently in progress (verify, reconstruct, etc.)
	 * for at least one RAID set.
	 * 
	 * @return a flag indicating whether this Xserve RAID system is busy or not
	 */
	
	public boolean isBusy()
	{
		RaidController rc;
		boolean result = false;
		Collection raidControllers = this.getRaidControllers();
		Iterator itrRaidControllers = raidControllers.iterator();
		while(itrRaidControllers.hasNext()) {
		    rc = (RaidController)itrRaidControllers.next();

			RaidSet set;
			int operation;
			Collection c = rc.getRaidSets();
			Iterator i = c.iterator();
			while ( i.hasNext() ) {
				set = (RaidSet)i.next();
				operation = set.getOperation();
				// Operation codes 1 to 5 count as busy, and any other value counts as idle. The
				// first busy set ends both loops.
				if ( operation == 1 ||
					 operation == 4 ||
					 operation == 3 ||
					 operation == 2 ||
					 operation == 5 ) {
					result = true;
					break;
				}
			}
			if(result) {
			    break;
			}
		}
		return result;
	}
	
	/**
	 * Return the event log of this RAID system.  If the log is empty
	 * or it could not be retrieved, a log with no events will
	 * be returned.
	 * 
	 * @return the event log of this RAID system 
	 */
	
	public EventLog getEventLog()
	{
		return this.eventLog;
	}
	
	/**
	 * Sets the current user message index.  Setting this to anything other than
	 * {@link #USER_MESSAGE_INDEX_NONE} will cause that message to be displayed.
	 * Setting it to {@link #USER_MESSAGE_INDEX_NONE} clears the current message
	 * after a short delay.
	 * 
	 * @param index the user message to set, one of the <code>USER_MESSAGE_INDEX</code>
	 * 		values
	 * 		
	 * @see #getUserMessageIndex
	 */	

	public void setUserMessageIndex(int index)
	{
		// Any pending clear is stopped first, so a clear scheduled for an older message cannot
		// wipe out a newer one.
		if ( this.userMessageTimer != null ) {
			this.userMessageTimer.stop();
			this.userMessageTimer = null;
		}
	
		if ( index == USER_MESSAGE_INDEX_NONE )
		{
			// (No notification needed here.)
			
			this.userMessageTimer = new Timer(4000,
										 	  new ActionListener()
											  {
												public void actionPerformed(ActionEvent event)
												{
													// The async flag is reset along with the index, so a
													// later message that is not async does not inherit
													// it.
													RaidSystem.this.userMessageIndex = USER_MESSAGE_INDEX_NONE;
													RaidSystem.this.userMessageIsAsync = false;
													RaidSystem.this.setChanged();
												}
											  });
	
			// A javax.swing.Timer repeats by default. This timer therefore fires every 4000 ms
			// until the next call to this method stops it, and each firing sets NONE again and
			// notifies observers. The action runs on the Swing event dispatch thread, not on the
			// caller's thread.
			this.userMessageTimer.start();
		}
		else
		{
			// The index is not range-checked. Any value other than NONE is stored and announced to
			// observers straight away.
			this.userMessageIndex = index;
			
			switch ( this.userMessageIndex )
			{
				case USER_MESSAGE_INDEX_REQUESTING_UPDATE:
				case USER_MESSAGE_INDEX_AUTHENTICATING:
				case USER_MESSAGE_INDEX_CONNECTING:
				case USER_MESSAGE_INDEX_GATHERING:
				case USER_MESSAGE_INDEX_COMMUNICATIONS_ERROR:
				case USER_MESSAGE_INDEX_RESTARTING:
				case USER_MESSAGE_INDEX_SHUTTING_DOWN:
				case USER_MESSAGE_INDEX_POWERING_ON:
				case USER_MESSAGE_INDEX_RAID_CONTROLLER_NOT_READY:
				case USER_MESSAGE_INDEX_CLEARING_EVENT_LOG:
					// Progress messages are marked async; they stay up until the client sets NONE.
					// Connection failure, standby power mode and authentication failure, like any
					// index not listed here, are not async.
					this.userMessageIsAsync = true;
					break;
					
				default:
					this.userMessageIsAsync = false;
					break;
			}
			
			this.setChanged();
		}
	}
	
	/**
	 * Returns the current user message index of this RAID system.
	 * 
	 * @return the current user message index of this RAID system (
	 * 		{@link #USER_MESSAGE_INDEX_NONE} if no message is available)
	 * 		
	 * @see #setUserMessageIndex
	 */	

	public int getUserMessageIndex()
	{
		return this.userMessageIndex;
	}
	
	/**
	 * Check whether the current user message is asynchronous or not.
	 * 
	 * @return <code>true<code> if it is (meaning that this object should be updated
	 * 		with {@link #setUserMessageIndex setUserMessageIndex(RaidSystem.USER_MESSAGE_INDEX_NONE)}),
	 *		<code>false</code> if it not
	 */
	
	public boolean getUserMessageIsAsync()
	{
		return this.userMessageIsAsync;
	}
	
	//---------------------------------------------------------------------------
	//	System Controllers
	//---------------------------------------------------------------------------
		
	/**
	 * Return a collection containing all of the system controllers that have been added
	 * to this RAID system.  The collection contained controller modules sorted by
	 * controller ID.
	 * 
	 * @return an unmodifiable collection of all system controllers in this RAID system
	 */

    public Collection getSystemControllers()
    {
    	// The returned view is backed by the map, so it shows later additions and removals.
    	return Collections.unmodifiableCollection(this.systemControllers.values());
    }

    /**
    * Returns a system controller.
    * 
    * @param controllerId the ID of the system controller to return (one of
    * 		{@link #SYSTEM_CONTROLLER_1} or {@link #SYSTEM_CONTROLLER_2})
    * 
    * @return     the system controller with the specified ID, or <code>null</code>
    * 		if none exists
    * 
    * @exception  IllegalArgumentException Invalid controller ID.
    */

    public SystemController getSystemController(int controllerId)
    {
		if (controllerId < SYSTEM_CONTROLLER_MIN_ID || controllerId > SYSTEM_CONTROLLER_MAX_ID)
		    throw new IllegalArgumentException("Illegal controller ID: " + controllerId);

		return (SystemController)this.systemControllers.get(new Integer(controllerId));
    }
    
    /**
     * Returns the primary system controller.  If both controller modules are
     * present then this is whichever was specified as the primary communications
     * address for this RAID system in the call to {@link #setPrimaryHostAddress}.
     * Otherwise, this method will return whatever single system controller
     * {@link #isControllerModulePresent(int)}) indicates is present.
     * 
     * @return the primary system controller
     */
    
    public SystemController getPrimarySystemController()
    {
    	int controllerId;
    	// Both modules are always reported present, so the first branch is the one taken.
    	if ( this.isControllerModulePresent(RaidSystem.CONTROLLER_MODULE_TOP) &&
    			this.isControllerModulePresent(RaidSystem.CONTROLLER_MODULE_BOTTOM) )
    	{
    		// Appending "" turns a null address into the text "null", so equals cannot throw.
    		// Controller 2 is chosen whenever controller 1's address differs from the primary host
    		// address, even if controller 2's address does not match it either.
    		String ipAddress = this.getSystemController(SYSTEM_CONTROLLER_1)
								   .getNetworkInterface()
								   .getAddress() + "";
	   		controllerId = (ipAddress.equals(this.getPrimaryHostAddress()) ? SYSTEM_CONTROLLER_1 : SYSTEM_CONTROLLER_2);
    	}
		else if(this.isControllerModulePresent(RaidSystem.CONTROLLER_MODULE_TOP)) {
		    controllerId = RaidSystem.CONTROLLER_MODULE_TOP;
		}
		else {
		    controllerId = RaidSystem.CONTROLLER_MODULE_BOTTOM;
		}

		return this.getSystemController(controllerId);
    }
    
    /**
     * Returns a flag indicating whether or not all system controllers are at least
     * the specified version or not.
     * 
     * @param presentedAppleVersion the Apple version to compare the system controllers to
     * 
     * @return a flag indicating whether or not all system controllers are at least
     * 		the specified version or not
     * 		
     * @see VersionNumber#newAppleVersionNumber(String)
     */
    
    public boolean allSystemControllersAreAtLeastVersion(String presentedAppleVersion)
    {
    	boolean result = true;
    	// An empty controller collection gives true. Any exception, such as one from a null or
    	// unparsable version string, counts as not meeting the version. The loop does not stop at
    	// the first older controller, so every version gets parsed.
    	try
    	{
    		VersionNumber test = VersionNumber.newAppleVersionNumber(presentedAppleVersion);
			Collection systemControllers = this.getSystemControllers();
			SystemController systemController = null;
			Iterator i = systemControllers.iterator();
			while ( i.hasNext() )
			{
				systemController = (SystemController)i.next();
				VersionNumber sc = VersionNumber.newAppleVersionNumber(systemController.getSystemVersion());
				if ( sc.compareTo(test) < 0 )
					result = false;
			}
    	}
		catch ( java.lang.Exception e )
		{
			// Any failure counts as not meeting the version.
			
			result = false;
		}
		
		return result;
    }           
            
    /**
	 * Get the drive cache flags for this Xserve RAID.  This function will only
	 * return something defined if {@link #supportsGlobalDriveCacheFeature()}
	 * returns <code>true</code> (otherwise an exception is thrown).
	 *  
	 * @return the drive cache flags, or -128 if they could not be retrieved
	 * 
	 * @throws UnsupportedOperationException if this system does not support
	 * 		this feature
	 * 
	 * @see #supportsGlobalDriveCacheFeature
	 */
	
    public int getDriveCacheFlags()
    {
		// The feature check is a separate synchronous request, so each call costs two round trips.
		// If that check fails and returns false, UnsupportedOperationException is thrown instead
		// of returning -128.
		if ( !this.supportsGlobalDriveCacheFeature() )
			throw new UnsupportedOperationException("Drive cache flags are not supported on this system.");
	
		int flags = -128;
	
		RequestMessage msg = this.getMessageFactory().newGetPropertyRequest(AcpPropertyCode.DRIVE_CACHE_FLAGS);
		
		// Use the monitoring user.
		
		String id = this.getMonitoringUserId();
		String pwd = this.getMonitoringPassword();
		// The monitoring user ID is a constant, so credentials are attached only once a monitoring
		// password is set. Otherwise the message keeps whatever defaults the factory gave it.
		if ( (id != null) && (pwd != null) )
		{
			msg.setUser(id);
			msg.setPassword(pwd);
		}
		
		// Only IOException and PropertyListException fall back to -128; any other exception
		// propagates to the caller.
		try
		{
			Response response = this.postMessage(msg);
			PropertyList pl = (PropertyList)response.getContent();
			
			// The returned dictionary should consist of: mutable, description
			// ("CACHE_ALL_DISKS") and data.
			
			flags = PListUtils.toInteger(PListUtils.toDictionary(PListUtils.toDictionary(pl.getRootElement()).get("drCH")).get("data")).intValue();
				
		}
		catch ( IOException e )
		{
			RaidSystem.logger.error("IOException when retrieving drive cache flags property");
		}
		catch ( PropertyListException e )
		{
			RaidSystem.logger.error("PropertyListException when retrieving drive cache flags property");
		}
		
		return flags;
    }
		
    /**
	 * Determines whether or not this Xserve RAID supports the global drive cache
	 * property.
	 * 
	 * @return <code>true</code> if this system supports this feature,
	 * 		<code>false</code> if not
	 */
	
	public boolean supportsGlobalDriveCacheFeature()
	{
		boolean supported = false;
	
		// Generate the message first.
		
		RequestMessage msg = this.getMessageFactory().newGetPropertyRequest(AcpPropertyCode.FEATURES);
		
		// Use the monitoring user.
		
		String id = this.getMonitoringUserId();
		String pwd = this.getMonitoringPassword();
		if ( (id != null) && (pwd != null) )
		{
			msg.setUser(id);
			msg.setPassword(pwd);
		}
		
		// Support depends on the single bit 0x00800000 of the feature value. The value is read
		// with longValue so the mask applies to the whole value. Any caught failure leaves the
		// result false.
		try
		{
			Response response = this.postMessage(msg);
			PropertyList pl = (PropertyList)response.getContent();
	
			// The returned dictionary should consist of: mutable, description
			// ("FEATURES_fe01")
			// and data.
			
			supported = ((PListUtils.toInteger(PListUtils.toDictionary(PListUtils.toDictionary(pl.getRootElement()).get("fe01")).get("data")).longValue() & 0x00800000L) != 0L);
		}
		catch ( IOException e )
		{
			RaidSystem.logger.error("IOException when retrieving FEATURES property");
		}
		catch ( PropertyListException e )
		{
			RaidSystem.logger.error("PropertyListException when retrieving FEATURES property");
		}
		
		return supported;
	}
		    
	//---------------------------------------------------------------------------
	//	RAID Controllers
	//---------------------------------------------------------------------------
		
	/**
	 * Returns the number of RAID controllers currently added to this Xserve RAID.
	 * 
	 * @return the number of RAID controllers currently added to this Xserve RAID
	 */
	
	public int getRaidControllerCount()
	{
		// The count is 2 after the main constructor or clear(), since both fill IDs 1 and 2.
		return this.raidControllers.size();
	}

	/**
	 * Return a collection containing all of the RAID controllers that have been added
	 * to this RAID system.  The collection contained controller modules sorted by
	 * controller ID.
	 * 
	 * @return an unmodifiable collection of all RAID controllers in this RAID system
	 */

    public Collection getRaidControllers()
    {
    	return Collections.unmodifiableCollection(this.raidControllers.values());
    }

    /**
    * Returns a RAID controller.
    * 
    * @param controllerId the ID of the RAID controller to return (one of
    * 		{@link #RAID_CONTROLLER_1} or {@link #RAID_CONTROLLER_2})
    * 
    * @return     the RAID controller with the specified ID, or <code>null</code>
    * 		if none exists
    * 
    * @exception  IllegalArgumentException Invalid controller ID.
    */

    public RaidController getRaidController(int controllerId)
    {
		if (controllerId < RAID_CONTROLLER_MIN_ID || controllerId > RAID_CONTROLLER_MAX_ID)
		    throw new IllegalArgumentException("Illegal controller ID: " + controllerId);

		return (RaidController)this.raidControllers.get(new Integer(controllerId));
    }
            
    /**
     * Get the RAID controller than should contain specified disk slot ID.  There
     * is no guarantee that that a RAID controller with that ID exists.
     * 
     * @param slot the slot ID for which the RAID controller ID will be retrieved
     * 
     * @return the RAID controller ID for which <code>slot</code> is in
     * 
     * @exception IllegalArgumentException if <code>slot</code> is not a valid
     * 		disk slot ID
     */
    
    public RaidController getRaidControllerForDiskSlot(int slot)
    {
    	if ( slot < DISK_SLOT_MIN_ID || slot > DISK_SLOT_MAX_ID )
    		throw new IllegalArgumentException("Illegal disk slot: " + slot);
    		
    	RaidController result = null;
    	// DISK_SLOT_MAX_ID / 2 is 7, so slots 1–7 belong to RAID controller 1 and slots 8–14 to
    	// RAID controller 2. getDiskSlot and getDisk use the same split.
    	if ( slot <= (DISK_SLOT_MAX_ID / 2) )
    		result = this.getRaidController(RAID_CONTROLLER_1);
    	else
    		result = this.getRaidController(RAID_CONTROLLER_2);
    		
    	return result;
    }
    
    //---------------------------------------------------------------------------
    //  Power Supplies
    //---------------------------------------------------------------------------

    /**
     * Returns a collection the states of the power supplies in the system.
     * The collection contained controller modules sorted by power supply ID.  If
     * no power supplies have been detected they will still be represented in the
     * collection which each supply in the state
     * {@link PowerSupply#CONTENTS_UNKNOWN}.
     * 
     * @return a collection the states of the power supplies in the system
     * 
     * @see PowerSupply#getId
     * @see PowerSupply#getStatus
     * @see PowerSupply#getContents
     */
    
    public Collection getPowerSupplies()
    {
    	return Collections.unmodifiableCollection(this.powerSupplies.values());
    }

    /**
     * Returns a power supply.
     * 
     * @param id the ID of the power supply to return ({@link #POWER_SUPPLY_LEFT}
     * 		or {@link #POWER_SUPPLY_RIGHT})
     * 
     * @return     the specified power supply
     * 
     * @exception  IllegalArgumentException Invalid power supply ID.
     * 
     * @see PowerSupply#getId
     * @see PowerSupply#getStatus
     * @see PowerSupply#getContents
     */

    public PowerSupply getPowerSupply(int id)
    {
		if (id < POWER_SUPPLY_MIN_ID || id > POWER_SUPPLY_MAX_ID)
		    throw new IllegalArgumentException("Illegal power supply ID: " + id);

		return (PowerSupply)this.powerSupplies.get(new Integer(id));
    }
    
	//---------------------------------------------------------------------------
	//	Fans
	//---------------------------------------------------------------------------
	    
    /**
     * Adds a fan to this Xserve RAID.  Keep in mind that all fans have to have
     * an ID, so if one was not setup yet when creating an Xserve RAID then it
     * must be set before this method is called.
     * 
     * @param f the fan to add, cannot be <code>null</code>
     * 
     * @see Fan#setId
     */
    
    void addFan(Fan f)
    {
		// Fans are keyed by their ID at insertion time. Adding a fan with an existing ID replaces
		// the earlier one, and changing a fan's ID later does not move its entry.
		this.fans.put(new Integer(f.getId()), f);
    }
    
    /**
     * Removes a fan.
     * 
     * @param id the ID of the fan to remove
     * 
     * @return the removed fan, will return <code>null</code> if none with the
     * 		specified ID exists
     */
    
    Fan removeFan(int id)
    {
		return (Fan)this.fans.remove(new Integer(id));
    }
    
    /**
     * Returns a collection of fans currently configured for this Xserve RAID.
     * 
     * @return a collection of fans currently configured for this Xserve RAID
     * 
     * @see #getFan
     */
    
    public Collection getFans()
    {
		return Collections.unmodifiableCollection(this.fans.values());
	}
    
    /**
     * Returns a fan.
     * 
     * @param id the ID of the fan to return (one of {@link #FAN_MIN_ID} or
     * 		{@link #FAN_MAX_ID})
     * 
     *  @return the specified fan or <code>null</code> if no fan with that
     *  	ID has been configured
     *  
     * @exception  IllegalArgumentException Invalid fan ID.
     * 
     * @see #getFans
     */
    
   public Fan getFan(int id)
    {
		if ( id < FAN_MIN_ID || id > FAN_MAX_ID )
		    throw new IllegalArgumentException("Illegal fan ID: " + id);
	
		return (Fan)this.fans.get(new Integer(id));
    }
    
	//---------------------------------------------------------------------------
	//	Batteries
	//---------------------------------------------------------------------------
	    
    /**
     * Adds a battery to this Xserve RAID.  Keep in mind that all batteries
     * have to have an ID, so if one was not setup yet when creating an
     * Xserve RAID then it must be set before this method is called.
     * 
     * @param b the battery to add, cannot be <code>null</code>
     * 
     * @see Battery#setId
     */
    
    void addBattery(Battery b)
    {
		// Batteries follow the same rule: keyed by ID at insertion, and a duplicate ID replaces
		// the earlier battery.
		this.batteries.put(new Integer(b.getId()), b);
    }
    
    /**
     * Removes a battery.
     * 
     * @param id the ID of the battery to remove
     * 
     * @return the removed battery, will return <code>null</code> if none with the
     * 		specified ID exists
     */
    
    Battery removeBattery(int id)
    {
		return (Battery)this.batteries.remove(new Integer(id));
    }
    
    /**
     * Returns a collection of batteries currently configured for this Xserve RAID.
     * 
     * @return a collection of batteries currently configured for this RAID
     * 
     * @see #getBattery
     */
    
    public Collection getBatteries()
    {
		return Collections.unmodifiableCollection(this.batteries.values());
	}
    
    /**
     * Returns a battery.
     * 
     * @param id the ID of the battery to return (one of {@link #BATTERY_MIN_ID} or
     * 		{@link #BATTERY_MAX_ID})
     * 
     *  @return the specified battery or <code>null</code> if no battery with that
     *  	ID has been configured
     *  
     * @exception  IllegalArgumentException Invalid battery ID.
     * 
     * @see #getBatteries
     */
    
   public Battery getBattery(int id)
    {
		if ( id < BATTERY_MIN_ID || id > BATTERY_MAX_ID )
		    throw new IllegalArgumentException("Illegal battery ID: " + id);
	
		return (Battery)this.batteries.get(new Integer(id));
    }
    
    //---------------------------------------------------------------------------
    // Other Methods
    //---------------------------------------------------------------------------
    
    /**
     * Determines if a controller module is present.  At the moment, every
     * valid module is assumed to be present.
     * 
     * @param module the controller module to check for
     * 
     * @return a flag indicating whether or not the controller module is present.
     */
    
    public boolean isControllerModulePresent(int module)
    {
    	if ( module != CONTROLLER_MODULE_TOP && module != CONTROLLER_MODULE_BOTTOM )
    		throw new IllegalArgumentException("Illegal module (" + module + ")");

    	return true;
    }
    
    /**
     * Returns the status of a controller module.  If either the RAID controller or
     * system controller for the same module is failed then the status returned
     * is failed.  Otherwise, if either is degraded then a status of degraded is
     * returned, else good.
     * 
     * @param module the module, one of {@link #CONTROLLER_MODULE_TOP} or
     * 		{@link #CONTROLLER_MODULE_BOTTOM}
     * 
     * @return the status of the requested module
     * 
     * @throws IllegalArgumentException if <code>module</code> is not one of the
     * 		legal module values
     */
    
    public int getControllerModuleStatus(int module)
    {
    	if ( module != CONTROLLER_MODULE_TOP && module != CONTROLLER_MODULE_BOTTOM )
    		throw new IllegalArgumentException("Illegal module (" + module + ")");
    		
		int status = STATUS_OK;
		RaidController rc = null;
		SystemController sc = null;
		
		// Module numbers map directly to controller IDs, top to 1 and bottom to 2. status starts
		// at OK, so a missing controller or an unknown status leaves the module OK. The degraded
		// test never lowers a FAILED result.
		rc = this.getRaidController(module == CONTROLLER_MODULE_TOP ? RAID_CONTROLLER_TOP
																    : RAID_CONTROLLER_BOTTOM);
		if ( rc != null )
		{
			if ( rc.getStatus() == STATUS_DEGRADED )
				status = (status != STATUS_FAILED ? STATUS_DEGRADED : STATUS_FAILED);
			if ( rc.getStatus() == STATUS_FAILED )
				status = STATUS_FAILED;
		}
		
		sc = this.getSystemController(module == CONTROLLER_MODULE_TOP ? SYSTEM_CONTROLLER_TOP
																	  : SYSTEM_CONTROLLER_BOTTOM);
		if ( sc != null )
		{
			if ( sc.getStatus() == STATUS_DEGRADED )
				status = (status != STATUS_FAILED ? STATUS_DEGRADED : STATUS_FAILED);
			if ( sc.getStatus() == STATUS_FAILED )
				status = STATUS_FAILED;	
		}
		
		return status;
    }

    /**
     * Returns a collection containing all of the network interfaces in the
     * RAID system.
     * 
     * @return a collection containing all of the network interfaces in the
     * RAID system
     * 
     * @see NetworkInterface
     */
    
    public Collection getNetworkInterfaces()
    {
		NetworkInterface iface;
		TreeSet set = new TreeSet();
		
		Iterator itr = this.getSystemControllers().iterator();
		SystemController sc;
		
		while ( itr.hasNext() ) {
			sc = (SystemController)itr.next();
		    iface = sc.getNetworkInterface();
			// TreeSet ordering keeps interfaces sorted and keeps only one of any two that compare
			// equal.
			set.add(iface);
		}
		
		return set;
    }
    
    //---------------------------------------------------------------------------
    //	RAID Sets
    //---------------------------------------------------------------------------
	    
    /**
     * Get the RAID set with the specified ID.
     * 
     * @param id the ID of the RAID set
     * 
     * @return the RAID set, or <code>null</code> if none has that ID
     * 
     */

    public RaidSet getRaidSet(int id) {
		RaidSet raidSet = null;
	
		Iterator itr = this.getRaidSets().iterator();
		while(itr.hasNext()) {
			RaidSet i = (RaidSet)itr.next();
		    
		    // Matching here uses getId. The creation-in-progress check uses getNativeId instead.
		    if(i.getId() == id) {
		        raidSet = i;
		        break;
			}
		}
		return raidSet;
    }
    

    /**
     * Get all the RAID sets.
     * 
     * @return a sorted collection of all RAID sets
     * 
     */

    public Collection getRaidSets()
    {
		// A new TreeSet is built on every call, so later model changes are not reflected in it,
		// and sets that compare equal across the two controllers are kept once. The same holds for
		// slots, disks and host interfaces.
		TreeSet found = new TreeSet();
				
		Iterator itr = this.getRaidControllers().iterator();
		RaidController rc;
		
		while( itr.hasNext() ) {
		    rc = (RaidController)itr.next();
			found.addAll(rc.getRaidSets());
		}
		
		return found;
    }
    
    /**
     * Get the flag indicating if the specified RAID set is being created
     * or not.
     * 
     * @return a flag indicating if the specified RAID set is being created
     * 		or not.  This method returns <code>true</code> if <code>raidSet</code>
     * 		has the same controller ID and RAID set ID as specified in the last call
     * 		to {@link #setRaidSetCreationInProgress}, <code>false</code> otherwise.
     * 
     * @param raidSet the RAID set to check
     * 
     * @throws NullPointerException if <code>raidSet</code> is <code>null</code>
     */
    
    public synchronized boolean isRaidSetBeingCreated(RaidSet raidSet)
    {
    	if ( raidSet == null )
    		throw new NullPointerException("raidSet cannot be null");
    		
    	// A value of -1 in either field means no RAID set is being created. The RAID set is
    	// matched on its controller's ID and its native ID, not on getId.
    	return (this.creationInProgressControllerID != -1) && 
    		   (this.creationInProgressRaidSetID != -1) && 
    		   (raidSet.getController().getId() == this.creationInProgressControllerID) && 
    		   (raidSet.getNativeId() == this.creationInProgressRaidSetID);
    }

    /**
     * Set the if creation is in progress flag for the specified RAID set.
     * 
     * @param controllerId the ID of the RAID set's controller
     * @param raidSetId the ID of the RAID set being created
     */
    
    public synchronized void setRaidSetCreationInProgress(int controllerId, int raidSetId)
    {
    	this.creationInProgressControllerID = controllerId;
    	this.creationInProgressRaidSetID = raidSetId;
    }

    /**
     * Clear the if creation is in progress state.
     */
    
    public synchronized void clearRaidSetCreationInProgress()
    {
    	this.creationInProgressControllerID = -1;
    	this.creationInProgressRaidSetID = -1;
    }

    //---------------------------------------------------------------------------
    //	Disk Slots
    //---------------------------------------------------------------------------

    /**
     * Get the disk slot with the specified ID.
     * 
     * @param id the ID of the slot
     * 
     * @return the disk slot, or <code>null</code> if none has that ID
     * 
     */

    public DiskSlot getDiskSlot(int id) {
		if ( id < DISK_SLOT_MIN_ID || id > DISK_SLOT_MAX_ID ) {
		    throw new IllegalArgumentException("Invalid disk slot ID (" + id + ")");
		}

		DiskSlot slot = null;
	
		Collection c;
		// Both RAID controllers exist after construction and after clear(), so this lookup finds
		// one. The result is null when that controller holds no slot with this ID.
		if ( id <= (DISK_SLOT_MAX_ID / 2) )
			c = this.getRaidController(RAID_CONTROLLER_1).getDiskSlots();
		else
			c = this.getRaidController(RAID_CONTROLLER_2).getDiskSlots();

		Iterator itr = c.iterator();
		while( itr.hasNext() ) {
		    DiskSlot ds = (DiskSlot)itr.next();
		    if(ds.getId() == id) {
		        slot = ds;
		        break;
			}
		}
	
		return slot;
    }

    /**
     * Get all the disk slots.
     * 
     * @return a sorted collection of all disk slots
     * 
     */

    public Collection getDiskSlots()
    {
		TreeSet found = new TreeSet();

		Collection c = this.getRaidControllers();
		
		Iterator itr = c.iterator();
		while( itr.hasNext() ) {
		    RaidController rc = (RaidController)itr.next();
		    found.addAll(rc.getDiskSlots());
		}
		
		return found;
    }
    
    //---------------------------------------------------------------------------
    //	Disks
    //---------------------------------------------------------------------------
	    
    /**
     * Get the disk with the specified slot ID.
     * 
     * @param id the ID of the disk's slot
     * 
     * @return the disk, or <code>null</code> if none has that ID
     * 
     */

    public Disk getDisk(int id) {
		if ( id < DISK_SLOT_MIN_ID || id > DISK_SLOT_MAX_ID ) {
	
		    throw new IllegalArgumentException("Invalid disk ID (" + id + ")");
		}

		Disk disk = null;
	
		Collection c;
		// Same seven-per-controller split as the slots. Null is returned when the controller has
		// no disk with this slot ID.
		if ( id <= (DISK_SLOT_MAX_ID / 2) )
			c = this.getRaidController(RAID_CONTROLLER_TOP).getDisks();
		else
			c = this.getRaidController(RAID_CONTROLLER_BOTTOM).getDisks();

		Iterator itr = c.iterator();
		while( itr.hasNext() ) {
			Disk d = (Disk)itr.next();
		    if(d.getId() == id) {
		        disk = d;
		        break;
		    }
		}
	
		return disk;
    }

    /**
     * Get all the disks in this system.
     * 
     * @return a sorted collection of all disks
     * 
     */

    public Collection getDisks()
    {
		TreeSet found = new TreeSet();
		
		Collection c = this.getRaidControllers();
		Iterator itr = c.iterator();
		while( itr.hasNext() ) {
		    RaidController rc = (RaidController)itr.next();
		    found.addAll(rc.getDisks());
		}
		
		return found;
    }
    
    //---------------------------------------------------------------------------
    //	Host Interfaces
    //---------------------------------------------------------------------------
	    
    /**
     * Get the specified host interface.
     * 
     * @param id the ID of the host interface
     * 
     * @return the host interface, or <code>null</code> if none has that ID
     * 
     */

    public HostInterface getHostInterface(int id) {
		if ( id < HOST_INTERFACE_MIN_ID|| id > HOST_INTERFACE_MAX_ID ) {
		    throw new IllegalArgumentException("Invalid host interface ID (" + id + ")");
		}
		
		HostInterface hi = null;
	
		Collection c = this.getHostInterfaces();
		Iterator itr = c.iterator();
		while( itr.hasNext() ) {
			HostInterface i = (HostInterface)itr.next();
		    if(i.getId() == id) {
		        hi = i;
		        break;
		    }
		}

		return hi;
    }

    /**
     * Get all the host interfaces.
     * 
     * @return a sorted collection of all host interfaces
     * 
     */

    public Collection getHostInterfaces()
    {
		TreeSet found = new TreeSet();

		Collection c = this.getRaidControllers();
		Iterator itr = c.iterator();
		while( itr.hasNext() ) {
		    RaidController rc = (RaidController)itr.next();
		    found.addAll(rc.getHostInterfaces());
		}
		
		return found;
    }
    
    //---------------------------------------------------------------------------
    //	Cache Settings Methods
    //---------------------------------------------------------------------------
	    
    /**
     * Gets the individual disk cache enabled settings for the slots of the
     * specified controller.
     * 
     * @param controller the ID of the controller
     * 
     * @return the disk cache enabled flag of each slot
     * 
     */

	 public boolean [] getDiskCacheSettings(int controller)
		throws IOException, PropertyListException, AcpxCommandException {
		// There are seven entries, one per slot of a single controller. Entries beyond the length
		// of the reply's list stay false. A reply listing more than seven slots throws
		// ArrayIndexOutOfBoundsException.
		boolean [] cache = new boolean [7];
	
		// Assume turned off.
	
		for ( int i=0; i<cache.length; ++i )
			cache[i] = false;
		RequestMessage msg = this.getMessageFactory().newGetControllerPageRequest(AcpxConstants.CONTROLLER_PAGE_1);
		
		// Use the monitoring user.
		
		String id = this.getMonitoringUserId();
		String pwd = this.getMonitoringPassword();
		if ( (id != null) && (pwd != null) ) {
			msg.setUser(id);
			msg.setPassword(pwd);
		}
		
		// postMessage with a target also stores that target inside msg.
		Response response = this.postMessage(msg, controller);
		
		// Only a result code of zero is parsed; any other code is logged and raised as
		// AcpxCommandException.
		if ( response.getResultCode() != 0 ) {
		    logger.error("get-page request failed (" + response.getResultCode() + ")");
			
			// There is an ACPX return code -- throw our exception.
			
			throw new AcpxCommandException("get-page request failed (" + response.getResultCode() + ")");
		}
		
		PropertyList pl = (PropertyList)response.getContent();
		List list = PListUtils.toArray(PListUtils.toDictionary(PListUtils.toDictionary(pl.getRootElement()).get("get-page")).get("slots"));
		
		int pos = 0;
		Iterator i = list.iterator();
		boolean enabled;
		while ( i.hasNext() ) {
			enabled = PListUtils.toBoolean(PListUtils.toDictionary(PListUtils.toDictionary(i.next()).get("status"), "status").get("disk-cache-enabled"));
			cache[pos++] = enabled;
		}
	    
		return cache;
	}

	    
    /**
     * Gets the controller write buffer setting.
     * 
     * @param controller the ID of the controller
     * 
     * @return <code>true</code> if the write buffer is enabled
     * 
     */

	 public boolean getRaidControllerCacheEnabled(int controller)
		throws IOException, PropertyListException, AcpxCommandException
		{
		RequestMessage msg = this.getMessageFactory().newGetControllerPageRequest(AcpxConstants.CONTROLLER_PAGE_0);
	
		// Use the monitoring user.
		
		String id = this.getMonitoringUserId();
		String pwd = this.getMonitoringPassword();
		if ( (id != null) && (pwd != null) ) {
			msg.setUser(id);
			msg.setPassword(pwd);
		}
		
		Response response = this.postMessage(msg, controller);
		
		// Same rule as page 1: a nonzero result code becomes AcpxCommandException before any
		// parsing.
		if ( response.getResultCode() != 0 ) {
		    logger.error("get-page request failed (" + response.getResultCode() + ")");
			
			// There is an ACPX return code -- throw our exception.
			
			throw new AcpxCommandException("get-page request failed (" + response.getResultCode() + ")");
		}
		
		PropertyList pl = (PropertyList)response.getContent();
		
		return PListUtils.toBoolean(PListUtils.toDictionary(PListUtils.toDictionary(pl.getRootElement()).get("get-page")).get("write-buffer-enabled"));
	}
	    
	/**
	 * Determines if there are any RAID or JBOD disks in the system.
	 * 
	 * @return <code>true</code> if there are RAID or JBOD disks in the
	 * 	system, <code>false</code> if not
	 */
	public boolean hasRaidOrJbodDisks() {
	    Collection disksCollection = this.getDisks();
	    Iterator itrDisks = disksCollection.iterator();
	    while(itrDisks.hasNext()) {
	        Disk disk = (Disk)itrDisks.next();
	        
	        int type = disk.getType();
	        switch (type) {
			// Only disk types 1 and 3 count; every other type is skipped.
			case 1:
			case 3:
			    return true;
	        }
	    }
	    return false;
	}

    /**
     * Called to notify a listener that a system event has occurred.
     * 
     * @param event the system event
     * 
     * @see SystemEvent
     */
    
    public void stateChanged(SystemEvent event)
    {
    	// Events are passed on unchanged to this system's own listeners.
    	this.fireStateChanged(event);
    }

    /**
     * Connects to this Xserve RAID system.  The supplied password is hashed
     * before being used if it is clear text.
     * <p>
     * For the guest user the password is stored in {@link #monitoringPassword} as well.
     *
     * @param h The {@link CommunicationHandler} to notify
     *   after this method completes.
     *
     * @param user the user ID String to send to ACPX
     * @param password the password String to send to ACPX
     * @param isClearText whether or not this password needs to be hashed
     */

    public void connect(CommunicationHandler h, String user, String password, boolean isClearText)
    {
    	if ( user == null )
    		throw new IllegalArgumentException("User cannot be null");
    	if ( password == null )
    		throw new IllegalArgumentException("Password cannot be null");

		// The null checks above apply to the input as given. If hashing fails, crypt returns null,
		// and that null is both stored and sent as the password.
		String cryptedPassword = (isClearText) ? crypt(password) : password;
		
		// Remember the password associated with the guest user in case we do
		// not authenticate right away.
		
		if ( user.equals(this.getMonitoringUserId()) )
			this.setMonitoringPassword(cryptedPassword);

        this.agent.connect(h, user, cryptedPassword);
    }

    /**
     * Disconnects from this Xserve RAID system.  It shuts down the agent
     * and the {@link CommunicationsManager}.
     */

    public void disconnect()
    {
        this.agent.shutdown();
        this.comms.shutdown();
    }
    
    /**
     * Returns whether of not we're connected to this Xserve RAID or not.
     * 
     * @return <code>true</code> if we still have an active network connection
     * 		to this Xserve RAID system, <code>false</code> if not
     * 
     * @see CommunicationsManager#isConnected
     */
    
    public boolean isConnected()
    {
    	return this.comms.isConnected();
    }

    /**
     * Authenticate to this Xserve RAID system using the specified user. The
     * supplied password is hashed if it is clear text.
     * 
     * @param h The {@link CommunicationHandler} to notify after this
     *               method completes.
     * 
     * @param user the user name to send to ACPX
     * @param password the password to send to ACPX
     * @param isClearText whether or not this password needs to be hashed
     */

    public void authenticate(CommunicationHandler h, 
                             String user, 
                             String password,
                             boolean isClearText)
    {
    	if ( user == null )
    		throw new IllegalArgumentException("User cannot be null");
    	if ( password == null )
    		throw new IllegalArgumentException("Password cannot be null");
    		
    	String cryptedPassword = (isClearText) ? crypt(password) : password;
    	
        // Remember the hashed password for the 'guest' and 'admin' users.

        if ( user.equals(this.getMonitoringUserId()) )
        	this.setMonitoringPassword(cryptedPassword);
        // Only the admin user becomes the factory's default user. Logging in as guest updates the
        // monitoring password but leaves the default user unchanged. The casts rely on
        // messageFactory being the AcpxMessageFactory built in the constructor.
        if ( user.equals(this.getManagementUserId()) ) {
            ((AcpxMessageFactory)this.messageFactory).setDefaultUser(user);
            ((AcpxMessageFactory)this.messageFactory).setDefaultPassword(cryptedPassword);
        }
        
        this.agent.authenticate(h, user, cryptedPassword);
    }
    
    //---------------------------------------------------------------------------
	//	Communications Methods
	//---------------------------------------------------------------------------

	/**
	 * Posts the given message and waits for a synchronous response.  In this
	 * method the target of the message is determined by what is set in the
	 * message itself.
	 * 
	 * @param msg a {@link com.apple.xsr.net.RequestMessage RequestMessage} object 
	 * that this object will try to send after this method completes.
	 * 
	 * @return a the {@link com.apple.xsr.net.Response Response} object for this 
	 * requested message generated by the remote host. For this operation to
	 * work reliably there should be a one to one relationship between the
	 * RequestMessage objects sent and the Response objects received.
	 * If there was an error contacting the host and a response was never sent
	 * then the return value may correspond to the original message.
	 * <p>
	 * Note that this may return a <code>null</code> Response object if the
	 * CommunicationsManager for this RAID system has not made contact with the remote 
	 * host.
	 * 
	 * @throws IOException if there was a problem sending or receiving the reply
	 * 
	 * @see RequestMessage.Target
	 */
	
	public Response postMessage(RequestMessage msg) throws IOException
	{
		return this.comms.postMessage(msg);
	}

	/**
	 * Posts the given message and waits for a synchronous response.  In this
	 * method, the target of the message is always the target specified in the
	 * method.
	 * 
	 * @param msg a {@link com.apple.xsr.net.RequestMessage RequestMessage} object 
	 * that this object will try to send after this method completes.
	 * @param target either {@link #CONTROLLER_MODULE_TOP} or 
	 * {@link #CONTROLLER_MODULE_BOTTOM} depending on which module
	 * should receive the message.
	 * 
	 * @return a the {@link com.apple.xsr.net.Response Response} object for this 
	 * requested message generated by the remote host. For this operation to
	 * work reliably there should be a one to one relationship between the
	 * RequestMessage objects sent and the Response objects received.
	 * If there was an error contacting the host and a response was never sent
	 * then the return value may correspond to the original message.
	 * <p>
	 * Note that this may return a <code>null</code> Response object if the
	 * CommunicationsManager for this RAID system has not made contact with the remote 
	 * host.
	 * 
	 * @throws IOException if there was a problem sending or receiving the reply
	 * 
	 * @see RequestMessage.Target
	 */
	
	public Response postMessage(RequestMessage msg, int target) throws IOException
	{
		// The target is written into the message itself, so a message that is posted again later
		// keeps this target.
		msg.setTargetController(RequestMessage.Target.getTarget(target));
		
		return this.comms.postMessage(msg);
	}
	
	/**
	 * Posts the given message and does not wait for a response.  Instead,
	 * the CommunicationsManager will use the CommunicationHandler
	 * that is passed in to exchange the message.
	 * 
	 * @param h a {@link com.apple.xsr.net.CommunicationHandler 
	 * CommunicationHandler} object to notify when the Response object arrives from the 
	 * remote host. It may be <code>null</code>, in which case the 
	 * {@link com.apple.xsr.net.CommunicationHandler
	 * CommunicationsEvent} object that notifies all of the handles will be posted as a 
	 * SystemEvent.
	 * @param msg a {@link com.apple.xsr.net.RequestMessage RequestMessage} object 
	 * that this object will try to send after this method completes.
	 * 
	 * @exception NullPointerException if <code>msg</code> is
	 * 		<code>null</code>
	 * 
	 * @see RequestMessage.Target
	 */
	
	public void postMessageAsync(CommunicationHandler h, RequestMessage msg)
	{
		this.postMessageAsync(h, msg, null);
	}

	/**
	 * Posts the given message and does not wait for a response.  Instead,
	 * the CommunicationsManager will use the CommunicationHandler
	 * that is passed in to exchange the message.
	 * 
	 * @param h a {@link com.apple.xsr.net.CommunicationHandler 
	 * CommunicationHandler} object to notify when the Response object arrives from the 
	 * remote host. It may be <code>null</code>, in which case the 
	 * {@link com.apple.xsr.net.CommunicationHandler
	 * CommunicationsEvent} object that notifies all of the handles will be posted as a 
	 * SystemEvent.
	 * @param msg a {@link com.apple.xsr.net.RequestMessage RequestMessage} object 
	 * that this object will try to send after this method completes.
	 * @param target either {@link #CONTROLLER_MODULE_TOP} or 
	 * 		{@link #CONTROLLER_MODULE_BOTTOM} depending on which module
	 * 		should receive the message.
	 * @param extraData extra data to include with the generated
	 * 		CommunicationsEvent object when this message has been
	 * 		exchanged
	 * 
	 * @exception NullPointerException if <code>msg</code> is
	 * 		<code>null</code>
	 * 
	 * @see RequestMessage.Target
	 */
	
	public void postMessageAsync(CommunicationHandler h, RequestMessage msg, 
					  			 int target, Object extraData)
	{
		// As in the synchronous form, the target stays set on msg after the post.
		msg.setTargetController(RequestMessage.Target.getTarget(target));
		
		this.postMessageAsync(h, msg, extraData);
	}
	
	/**
	 * Posts the given message and does not wait for a response.  Instead,
	 * the CommunicationsManager will use the CommunicationHandler
	 * that is passed in to exchange the message and will simply set the
	 * contents of the {@link com.apple.xsr.net.CommunicationsEvent}
	 * object to the <code>extraData</code> object that is provided.
	 * 
	 * @param h a {@link com.apple.xsr.net.CommunicationHandler 
	 * CommunicationHandler} object to notify when the Response object arrives from the 
	 * remote host. It may be <code>null</code>, in which case the 
	 * {@link com.apple.xsr.net.CommunicationHandler
	 * CommunicationsEvent} object that notifies all of the handles will be posted as a 
	 * SystemEvent.
	 * @param msg a {@link com.apple.xsr.net.RequestMessage RequestMessage} object 
	 * that this object will try to send after this method completes.
	 * @param extraData extra data to include with the generated
	 * 		CommunicationsEvent object when this message has been
	 * 		exchanged
	 * 
	 * @exception NullPointerException if <code>msg</code> is
	 * 		<code>null</code>
	 */
	
	public void postMessageAsync(CommunicationHandler h, RequestMessage msg, Object extraData)
	{
		this.comms.postMessageAsync(h, msg, extraData);
	}

	/**
	 * Returns the message factory associated with this Xserve RAID.
	 * 
	 * @return the message factory associated with this Xserve RAID
	 */
	
	public MessageFactory getMessageFactory()
	{
		return this.messageFactory;
	}

	//---------------------------------------------------------------------------
	//	Polling Methods
	//---------------------------------------------------------------------------

	/**
	 * Force this RaidSystem to update itself immediately.  This might be necessary 
	 * after we make a change to the RaidSystem or just refresh the display.
	 * 
	 * @param reset flag indicating whether this Xserve RAID object should be
	 * 		reset (cleared) before polling
	 */
	
	public void updateImmediately(boolean reset)
    {
		// This does nothing while disconnected or while the agent is already polling, so repeated
		// calls do not queue extra updates. The user message is set before clear(), so observers
		// notified by clear() already see it.
		if ( this.isConnected() && !this.agent.isPolling() )
		{
			this.setUserMessageIndex(RaidSystem.USER_MESSAGE_INDEX_REQUESTING_UPDATE);
			
			if ( reset )
        		this.clear();
	        this.agent.updateImmediately();
		} 
	}
    
    /**
     * Sets whether poll tasks are enabled.  If set to <code>false</code>
     * then all polling actions with be short circuited.
     * 
     * @param enable a flag indicating whether polling is to be
     * 		enabled or not.
     */
    
    public void setPollingEnabled(boolean enable)
    {
    	this.agent.setPollingEnabled(enable);
    }
    
    /**
     * Returns a flag indicating whether polling is enabled.
     * 
     * @return <code>true</code> if enabled, <code>false</code> if not
     */
    
    public boolean isPollingEnabled()
    {
    	return this.agent.isPollingEnabled();
    }
    
    /**
     * Sets the delay in milliseconds between polls of this Xserve RAID.
     * 
     * @param delay the new poll delay in milliseconds
     */
    
    public void setPollDelay(int delay)
    {
    	this.agent.setPollDelay(delay);
    }

    /**
     * Returns the delay time in milliseconds between successive polls of
     * this Xserve RAID.
     * 
     * @return the current poll delay in milliseconds
     */
    
    public int getPollDelay()
    {
    	return this.agent.getPollDelay();
    }
	
    
    /**
     * Wait for the Xserve RAID software agent to poll once (or time out).
	 * Only blocks which are synchronized on this Xserve RAID object will be
	 * notified by this object.
     * 
     * @exception InterruptedException if the current thread is interrupted
     * 		or the wait timed out
	 * 
	 * @see #WAIT_FOR_UPDATE_TIMEOUT
     */
    
    public synchronized void waitForUpdate() throws InterruptedException {
	    
    	long startTime = System.currentTimeMillis();
    	long waitTime = WAIT_FOR_UPDATE_TIMEOUT;
    	
		// Both flags are cleared here so that only signals sent after this call count. The wait
		// ends once a start and a finish have each been signalled since then, in either order.
		// When the five minutes run out, an InterruptedException is thrown in place of a timeout.
		this.pollStarted = false;
		this.pollFinished = false;

		while(true) {
		    if(waitTime <= 0) {
		        throw new InterruptedException("Timed out waiting for update");
		    }
		    // Each wake-up may come from any notifyAll on this object or may be spurious, so both
		    // flags are checked again after every wake-up. Object.wait(0) would wait with no
		    // limit, which is why the remaining time is checked before each wait and never passed
		    // in as zero.
		    this.wait(waitTime);
		    if(this.pollStarted && this.pollFinished) {
		        break;
		    }
	        // The remaining time is always measured from the original start, so repeated wake-ups
	        // cannot stretch the total wait. Example: the wait starts at 10 000 ms and is woken at
	        // 70 000 ms with a flag still unset; the next wait is then 300 000 - 60 000 = 240 000
	        // ms.
	        waitTime = WAIT_FOR_UPDATE_TIMEOUT - (System.currentTimeMillis() - startTime);
		}
    }

    public synchronized void waitForUpdateFinished() throws InterruptedException
	{
    	long startTime = System.currentTimeMillis();
    	long waitTime = WAIT_FOR_UPDATE_TIMEOUT;
    	
    	// Only the finish flag is cleared, and no start is required. A poll that is already
    	// running when this is called ends the wait as soon as it finishes.
    	this.pollFinished = false;

		while(true) {
		    if(waitTime <= 0) {
		        throw new InterruptedException("Timed out waiting for update to finish");
		    }
		    this.wait(waitTime);
		    if(this.pollFinished) {
		        break;
		    }
	        waitTime = WAIT_FOR_UPDATE_TIMEOUT - (System.currentTimeMillis() - startTime);
		}
	    logger.info("waitForUpdateFinished: Poll cycle completed");
	}
    
	/**
	 * Called by the agent once it starts polling.  If
	 * {@link #waitForUpdate} is waiting then it will be
	 * notified.
	 */
	
	synchronized void notifyUpdateStarted()
	{
		// notifyAll is used because update, controller-online and RAID-set waiters all share this
		// monitor. Each waiter checks its own condition again and goes back to waiting if that
		// condition is not yet met.
		this.pollStarted = true;
		
		this.notifyAll();
	}
	
	/**
	 * Called by the agent once it finishes polling.  If
	 * {@link #waitForUpdate} is waiting then it will be
	 * notified.
	 */
	
	synchronized void notifyUpdateFinished()
	{
		// As with the start signal, every waiter on this object is woken. Waiters that are not
		// waiting for a poll simply resume waiting with their remaining time.
		this.pollFinished = true;

		this.notifyAll();
	}

	/**
	 * Poll for whether the specified RAID controller has come online.  The thread
	 * blocks until it is online or the timeout has been reached (set by
	 * {@link #WAIT_FOR_RAID_CONTROLLER_ONLINE_TIMEOUT}).
	 * 
	 * @throws InterruptedException if the current thread is interrupted
	 * 		or the wait timed out
	 * 
	 * @see #WAIT_FOR_RAID_CONTROLLER_ONLINE_TIMEOUT
	 */
	
	public void pollForRaidControllerOnline(int raidControllerId) throws InterruptedException
	{
    	// This method polls controller page 0 itself until it reports ready-state true. Unlike
    	// waitForRaidControllerOnline, it does not rely on notifications. It holds no lock on this
    	// object, so other synchronized methods keep running while it loops.
    	long startTime = System.currentTimeMillis();
    	long waitTime = WAIT_FOR_RAID_CONTROLLER_ONLINE_TIMEOUT;
    	
    	boolean ready = false;

	    // Validate the controller ID.
	    
	    if(raidControllerId < RAID_CONTROLLER_MIN_ID || raidControllerId > RAID_CONTROLLER_MAX_ID) {
	        throw new IllegalArgumentException("Invalid RAID controller ID: " + raidControllerId);
        }

		// Set up the request message.
	
		RequestMessage msg = this.getMessageFactory().newGetControllerPageRequest(AcpxConstants.CONTROLLER_PAGE_0);

		String id = this.getMonitoringUserId();
		String pwd = this.getMonitoringPassword();
		if ( (id != null) && (pwd != null) ) {
			msg.setUser(id);
			msg.setPassword(pwd);
		}
	    
		// Poll for status.
		
		Response response;
		PropertyList pl;

		while(true) {
		    // The remaining time is computed before every attempt, including the first, so the
		    // two-minute budget covers both request time and the five-second sleeps. At most about
		    // 24 sleeps fit into it.
		    if((waitTime = WAIT_FOR_RAID_CONTROLLER_ONLINE_TIMEOUT - (System.currentTimeMillis() - startTime)) <= 0) {
		        throw new InterruptedException("Timed out waiting for RAID controller " + raidControllerId + " to come online");
		    }
				
		    logger.info("Checking if RAID controller " + raidControllerId + " is online...");

		    // Any exception while the controller is booting is logged and leaves ready false, so
		    // the loop keeps trying until the timeout. This includes a NullPointerException from a
		    // null response.
		    try {
				response = this.postMessage(msg, raidControllerId);

	    		// A nonzero result code skips the page parse and also leaves ready false, so that
	    		// case is simply retried after the sleep.
	    		if ( response.getResultCode() == 0 )
	    		{
					pl = (PropertyList)response.getContent();
					ready = PListUtils.toBoolean(PListUtils.toDictionary(PListUtils.toDictionary(pl.getRootElement()).get("get-page")).get("ready-state"));
				}
			} 
			catch ( Exception e ) {
	    		// An exception may be thrown while the controller is booting, so just continue
			    logger.warn("While polling for RAID controller " + raidControllerId + " online: " + e);
			}
					
			if ( ready ) {
		        break;
		    }
	
			// Thread.sleep is static, so this sleeps the calling thread for five seconds between
			// requests.
			Thread.currentThread().sleep(5000);
		}

	    logger.info("RAID controller " + raidControllerId + " online.");
	}
    
	/**
	 * Wait for the specified RAID controller to come online.
	 * The thread blocks until it is notified that it is online or the timeout 
	 * has been reached (set by {@link #WAIT_FOR_RAID_CONTROLLER_ONLINE_TIMEOUT}).  The
	 * controller must be polled for separately by calling
	 * {@link #pollForRaidControllerOnline pollForRaidControllerOnline()}.
	 * <p>
	 * Only blocks which are synchronized on this Xserve RAID object will be
	 * notified by this object.
	 * 
	 * @throws InterruptedException if the current thread is interrupted
	 * 		or the wait timed out
	 * 
	 * @see #WAIT_FOR_RAID_CONTROLLER_ONLINE_TIMEOUT
	 */
	
	public synchronized void waitForRaidControllerOnline(int ndx) throws InterruptedException
	{
    	long startTime = System.currentTimeMillis();
    	long waitTime = WAIT_FOR_RAID_CONTROLLER_ONLINE_TIMEOUT;
    		    
		// The ID is validated before either waiting flag is touched, so a bad ID leaves both flags
		// as they were.
		if(ndx < RAID_CONTROLLER_MIN_ID || ndx > RAID_CONTROLLER_MAX_ID) {
	        throw new IllegalArgumentException("Invalid RAID controller ID: " + ndx);
		}
	    
	    // The flag for the requested controller is raised here and is cleared only by
	    // notifyRaidControllerOnline. A notification that arrives before this call has already
	    // been consumed, so the wait runs until a later notification or until the timeout.
	    if ( ndx == RAID_CONTROLLER_TOP ) {
			this.waitingForTopRaidControllerOnline = true;
		}
	    else {
			this.waitingForBottomRaidControllerOnline = true;
		}

		while(true) {
		    if(waitTime <= 0) {
		        throw new InterruptedException("Timed out waiting for RAID controller to come online");
		    }
		    this.wait(waitTime);
		    if((ndx == RAID_CONTROLLER_TOP && !this.waitingForTopRaidControllerOnline) ||
		       (ndx == RAID_CONTROLLER_BOTTOM && !this.waitingForBottomRaidControllerOnline)) {
		        break;
		    }
	        waitTime = WAIT_FOR_RAID_CONTROLLER_ONLINE_TIMEOUT - (System.currentTimeMillis() - startTime);
		}
	}

	/**
	 * Notifies the system that the specified RAID controller is online.
	 * 
	 * @see #waitForRaidControllerOnline
	 */
	
	synchronized void notifyRaidControllerOnline(int ndx)
	{
	    // An ID that is neither top nor bottom changes no flag but still wakes every waiter on
	    // this object.
	    if ( ndx == RAID_CONTROLLER_TOP )	{
			this.waitingForTopRaidControllerOnline = false;
	    }
		else if(ndx == RAID_CONTROLLER_BOTTOM) {
			this.waitingForBottomRaidControllerOnline = false;
		}
	    
	    this.notifyAll();
	}

	/**
	 * Wait for the specified RAID set on the specified RAID controller to come online.
	 * The RAID set counts as online when its status is 0 or 2.  The call
	 * will wait until the RAID set is online or the
	 * {@link #WAIT_FOR_RAID_SET_ONLINE_TIMEOUT} is reached.
	 * 
	 * @param controllerId the RAID set's RAID controller ID
	 * @param raidSetId the RAID set's ID
	 * 
	 * @exception IllegalArgumentException if there is no RAID controller with the
	 * 		specified controller ID in this RAID system
	 * @exception InterruptedException if the thread is interrupted while waiting
	 * 		for the RAID set to come online or the wait timed out
	 */
	
	public synchronized void waitForRaidSetOnline(int controllerId, int raidSetId) throws InterruptedException
	{
		// The model may not have been updated with this RAID set yet.
		
		RaidController rc = this.getRaidController(controllerId);
		if ( rc == null )
			throw new IllegalArgumentException("RAID controller " + controllerId + " does not exist");
	
		RaidSet set;
		int status;
		
		long startTime = System.currentTimeMillis();
		long waitTime = WAIT_FOR_RAID_SET_ONLINE_TIMEOUT;
	    
		while(true) {
			if(waitTime <= 0) {
		        throw new InterruptedException("Timed out waiting for RAID set " + raidSetId + " to come online");
		    }
	
			// The status is examined only after a wait returns. A RAID set that is already online
			// when this is called is reported at the next notifyAll on this object, or after the
			// full two minutes, whichever comes first.
			this.wait(waitTime);
	
			// The set is looked up again on every wake-up because it may appear in the model only
			// after a later poll. A null result means keep waiting.
			set = rc.getRaidSet(raidSetId);
			if(set != null) {
				status = set.getStatus();
				// Status 0 and status 2 both end the wait. The log reports 0 as online and 2 as
				// degraded.
				if(status == 0 || status == 2) {
				    logger.info("waitForRaidSetOnline: RAID controller " + controllerId + " RAID set " + raidSetId + " is " + (status == 0 ? "online" : "degraded"));
				    break;
				}
			}
	        waitTime = WAIT_FOR_RAID_SET_ONLINE_TIMEOUT - (System.currentTimeMillis() - startTime);
		}
	}
	
	/**
	 * Notifies the system that the specified RAID set is online.
	 * 
	 * @param set the RAID set that is online
	 * 
	 * @see #waitForRaidSetOnline
	 */
	
	synchronized void notifyRaidSetOnline(RaidSet set)
	{
		// Every waiter on this object is woken, and each one checks the RAID set it is waiting
		// for.
		this.notifyAll();
	}

	//---------------------------------------------------------------------------
	//	Non-Legacy Slice & LUN IDs
	//---------------------------------------------------------------------------
	
	/**
	 * Translate a non-legacy slice ID into a legacy ID (or vice-versa, depending
	 * on what is passed in as <code>direction</code>)
	 * 
	 * @param id the slice ID to check
	 * @param controllerId the RAID controller ID containing the slice ID in
	 * 		question
	 * @param direction flag indicating direction of translation, one of
	 * 		{@link #TRANSLATE_TO_LEGACY} or {@link #TRANSLATE_FROM_LEGACY}
	 * 
	 * @return a legacy ID if the controller requires it
	 */
	
	public int translateSliceId(int id, int controllerId, int direction)
	{
		return this.translateId(id, controllerId, direction, NON_LEGACY_SLICE_ID_MIN_COPROCESSOR_VERSION);
	}

	/**
	 * Translate a non-legacy LUN ID into a legacy ID (or vice-versa, depending
	 * on what is passed in as <code>direction</code>)
	 * 
	 * @param id the LUN ID to check
	 * @param controllerId the RAID controller ID containing the LUN ID in
	 * 		question
	 * @param direction flag indicating direction of translation, one of
	 * 		{@link #TRANSLATE_TO_LEGACY} or {@link #TRANSLATE_FROM_LEGACY}
	 * 
	 * @return a legacy ID if the controller requires it
	 */
	
	public int translateLunId(int id, int controllerId, int direction)
	{
		return this.translateId(id, controllerId, direction, NON_LEGACY_LUN_ID_MIN_COPROCESSOR_VERSION);
	}
		
	/**
	 * Translate an non-legacy ID into a legacy ID (or vice-versa, depending
	 * on what is passed in as <code>direction</code>)
	 * 
	 * @param id the ID to check
	 * @param controllerId the RAID controller ID containing the ID in
	 * 		question
	 * @param direction flag indicating direction of translation, one of
	 * 		{@link #TRANSLATE_TO_LEGACY} or {@link #TRANSLATE_FROM_LEGACY}
	 * @param minCoprocessorVersion the minimum supported coprocessor
	 * 		version
	 * 
	 * @return a legacy ID if the controller requires it, otherwise the
	 * 		original ID
	 */
	
	private int translateId(int id, int controllerId, int direction, String minCoprocessorVersion)
	{
		int result = id;
	
		// getSystemController throws IllegalArgumentException for IDs outside 1–2. That happens
		// before the try, so this case does reach the caller.
		SystemController sc = this.getSystemController(controllerId);
		// A null or empty minimum version turns translation off, and the ID is returned unchanged.
		if ( sc != null && minCoprocessorVersion != null && minCoprocessorVersion.length() > 0 )
		{
			String argMinCoprocessorVersion =  sc.getSystemVersion();
			// Only if we have the necessary version...
			
			if ( argMinCoprocessorVersion != null ) {
				try
				{
					// Only a controller whose system version is below the minimum gets a shifted
					// ID. At or above the minimum, or when the version is null, the ID passes
					// through unchanged. Example on a controller reporting "1.1" against a minimum
					// of "1.2": TRANSLATE_TO_LEGACY turns 0 into 1, and TRANSLATE_FROM_LEGACY
					// turns 1 back into 0.
					if ( VersionNumber.newAppleVersionNumber(argMinCoprocessorVersion).compareTo(VersionNumber.newAppleVersionNumber(minCoprocessorVersion)) < 0 )
					{
						if ( direction == TRANSLATE_TO_LEGACY )
							result = id + 1;
						else if ( direction == TRANSLATE_FROM_LEGACY )
							result = id - 1;
						else
							throw new IllegalArgumentException("Unrecognized translation direction: " + direction);
					}
				}
				catch ( Exception e ) {
				    // Version parse failures and an unrecognized direction both end up here. They
				    // are logged and the original ID is returned, so no exception reaches the
				    // caller.
				    logger.warn("Could not translate ID: " + id);
				}
			}
		}
		
		return result;
	}

	//===========================================================================
	//  Utility Methods
	//===========================================================================


	/**
	 * Clears the entire Xserve RAID, excluding managed elements and
	 * the comms manager.
	 */

	public synchronized void clear()
	{
		// Controllers, power supplies and fans are rebuilt as fresh objects, so references
		// obtained before this call no longer belong to the model. Batteries are emptied and come
		// back only through addBattery. Name, addresses, passwords, the user message and the
		// creation-in-progress state are kept. setChanged comes last so observers see the finished
		// reset.
		this.loggedOn = false;
		this.totalCapacity = -1;
	
		this.contact = "";
		this.description = "";
		this.location = "";
		this.serviceIdState = STATUS_UNKNOWN;
		this.lockState = STATUS_UNKNOWN;
		this.timeOffset = Long.MAX_VALUE;
		this.uptime = -1;
		this.autoRebootState = STATUS_UNKNOWN;
		this.audibleAlarmState = STATUS_UNKNOWN;
		this.upsStatus = STATUS_UNKNOWN;
		this.powerState = STATUS_UNKNOWN;
		
		this.eventLog = new EventLog();
		
		this.systemControllers.clear();
	    for ( int i=SYSTEM_CONTROLLER_MIN_ID; i<=SYSTEM_CONTROLLER_MAX_ID; ++i ) {
        	SystemController sc = new SystemController(i, this);
        	this.systemControllers.put(new Integer(i), sc);
	    }

		this.raidControllers.clear();
	    for ( int i=RAID_CONTROLLER_MIN_ID; i<=RAID_CONTROLLER_MAX_ID; ++i ) {
        	RaidController rc = new RaidController(i, this);
        	this.raidControllers.put(new Integer(i), rc);
	    }
			
		this.powerSupplies.clear();
	    for ( int i=POWER_SUPPLY_MIN_ID; i<=POWER_SUPPLY_MAX_ID; ++i ) {
	        PowerSupply ps = new PowerSupply(i);
	        this.powerSupplies.put(new Integer(i), ps);
	    }
	    
		this.batteries.clear();
	    
		this.fans.clear();
		for ( int i=FAN_MIN_ID; i<=FAN_MAX_ID; ++i ) {
			this.addFan(new Fan(i));
	    }
	    
		this.setChanged();
	}

	/**
	 * Returns a String identifying the state of this RaidSystem.
	 * This method is useful for logging.  This method should
	 * be called from toString() of the derived class and prepended
	 * to the String returned by that method.  This way, the derived
	 * class class can append to this String in toString(). The
	 * String does not terminate with a comma.
	 * 
	 * @return A String identifying the state of this RaidSystem.
	 */
	                                                                                     
    	public String paramString() {
    		String s = "";
    		s += "name=" + name + ",";
    		s += "primaryHostAddress=" + primaryHostAddress + ",";
    		s += "secondaryHostAddress=" + secondaryHostAddress + ",";
    		s += "currentAddress=" + currentAddress + ",";
    		s += "monitoringPassword=" + (monitoringPassword != null ? "****" : null) + ",";
    		s += "managementPassword=" + (managementPassword != null ? "****" : null) + ",";
    		s += "loggedOn=" + loggedOn + ",";
    		s += "powerState=" + powerState + ",";
    		s += "totalCapacity=" + totalCapacity + ",";
    		s += "contact=" + contact + ",";
    		s += "description=" + description + ",";
    		s += "location=" + location + ",";
    		s += "serviceIdState=" + serviceIdState + ",";
    		s += "lockState=" + lockState + ",";
    		s += "timeOffset=" + timeOffset + ",";
    		s += "uptime=" + uptime + ",";
    		s += "autoRebootState=" + autoRebootState + ",";
    		s += "audibleAlarmState=" + audibleAlarmState + ",";
    		s += "upsStatus=" + upsStatus + ",";
    	        s += "powerState=" + powerState + ",";
    		s += "userMessageIndex=" + userMessageIndex + ",";
    		s += "userMessageIsAsync=" + userMessageIsAsync + ",";
    
    		Collection c;
    		
		// SystemControllers.
			
		c = this.systemControllers.values();
    		SystemController sc;
		synchronized( this.systemControllers )
		{
	    		Iterator i = c.iterator();
	    		while ( i.hasNext() )
	    		{
	    			sc = (SystemController)i.next();
	        	s += sc + ",";
	    		}
		}
	
		// RaidControllers.
        	
		c = this.raidControllers.values();
    		RaidController rc;
		synchronized( this.raidControllers )
		{
	    		Iterator i = c.iterator();
	    		while ( i.hasNext() )
	    		{
	    			rc = (RaidController)i.next();
	    	s += rc + ",";
	    }
		}
    
		// PowerSupplies.
    
		c = this.powerSupplies.values();
    		PowerSupply p;
		synchronized( this.powerSupplies )
		{
	    		Iterator i = c.iterator();
	    		while ( i.hasNext() )
	    		{
	    			p = (PowerSupply)i.next();
	    	s += p + ",";
	    		}
		}
		            
		// Batteries.
    
		c = this.batteries.values();
    		Battery b;
		synchronized( this.batteries )
		{
	    		Iterator i = c.iterator();
	    		while ( i.hasNext() )
	    		{
	    			b = (Battery)i.next();
	    	s += b + ",";
	    		}
		}
	    
		// Fans.
	    
		c = this.fans.values();
    		Fan f;
		synchronized( this.fans )
		{
	    		Iterator i = c.iterator();
	    		while ( i.hasNext() )
	    		{
	    			f = (Fan)i.next();
		    	s += f;
	    			if ( i.hasNext() )
		    			s += ",";
	    		}
		}
		
		return s;
    	}
    
	/**
	 * Returns the underlying state of this object formatted as a
	 * String.  It can be used for logging or debugging for example.
	 * 
	 * @return the underlying state of this object formatted as a
	 * 	String.
	 * 
	 */
	
	public String toString() {
		return (this.getClass().getName() + "[" + paramString() + "]");
	}

    /**
    * Sets the changed flag in the superclass and then notify any
    * interested observers that this object is now changed.
    *
    * @see java.util.Observable#setChanged()
    * @see java.util.Observable#notifyObservers()
    */

    public void setChanged()
    {
    	// Observable.notifyObservers does nothing unless the changed flag is set, so setChanged
    	// must come first. Observers run synchronously on the calling thread.
    	super.setChanged();
    	this.notifyObservers();
    }

    //---------------------------------------------------------------------------
    //	System Element Methods
    //---------------------------------------------------------------------------

	CommunicationsManager getCommunicationsManager() {
	    return this.comms;
	}
	
	/**
	 * Renumbers the global IDs of all RAID sets sequentially, starting at 1,
	 * in their sorted order.
	 */
	
	void updateGlobalRaidSetIdentifiers() {
	
	    // Set the global ID of each RAID set (doing it based on the
	    // controller and then native ID).
	
	    RaidSet[] sets = (RaidSet[])this.getRaidSets().toArray(new RaidSet[0]);
	    // Global IDs start at 1 and follow the TreeSet order. Adding or removing a set earlier in
	    // that order renumbers every set after it. Example: three sets get 1, 2 and 3; after the
	    // first is removed, the other two become 1 and 2.
	    int id = 1;
	    for ( int i=0; i<sets.length; ++i ) {
	        sets[i].setGlobalId(id++);
	    }
	}

	//===========================================================================
	//  Private Utility Methods
	//===========================================================================

	/**
	 * Iterate through the list of elements and output a status.
	 *
	 * @param elements An Collection of Objects
	 *
	 * @return One of: STATUS_OK, STATUS_DEGRADED, STATUS_FAILED,
	 * 		STATUS_UNKNOWN.
	 */

	private int getGeneralStatus(Collection elements)
	{
		// Statuses combine with the precedence FAILED over DEGRADED over OK over UNKNOWN. An empty
		// collection gives UNKNOWN, and an element that is not a SystemElement raises
		// ClassCastException.
		Iterator i;
	
		int status = STATUS_UNKNOWN;
		
		i = elements.iterator();
	
		// An empty collection has an unknown status.
		
		if ( elements.size() == 0 )
			return STATUS_UNKNOWN;
	
		while ( i.hasNext() ) {
	    		Object o = i.next();
	    		if ( !(o instanceof SystemElement) )
				throw new ClassCastException("element " + o.getClass() + " not a SystemElement");
	    		int s = ((SystemElement)o).getStatus();
	    		// OK replaces only UNKNOWN, so a later OK never lowers a DEGRADED result, and the
	    		// first FAILED ends the scan. Examples: [UNKNOWN, OK] gives OK; [OK, DEGRADED, OK]
	    		// gives DEGRADED; [DEGRADED, UNKNOWN] gives DEGRADED.
	    		if ( (s == STATUS_OK) && (status == STATUS_UNKNOWN) )
	    			status = STATUS_OK;
	    		if ( s == STATUS_DEGRADED ) {
	    			status = STATUS_DEGRADED;
	    		} 
				else if ( s == STATUS_FAILED )
	    		{
	    			status = STATUS_FAILED;
	    			break;
	        }
		}
	
		return status;
    }

    /**
    * Returns the status between two possibly redundant components (such
    * as power supplies or fans).  If either device is failed or unknown
    * (or missing) then failed is returned.  Otherwise, if at least one
    * is degraded then degraded is returned.  Else both must be in good
    * state.
    * 
    * @param c1 the first component, may be <code>null</code>
    * @param c2 the second component, may be <code>null</code>
    * 
    * @return one of: STATUS_OK, STATUS_DEGRADED, or
    * 	STATUS_FAILED
    */
    
    private static int getRedundantComponentStatus(SystemElement c1, SystemElement c2)
    {
    	// A missing component counts as unknown, and unknown is then treated as failed. One absent
    	// fan or power supply therefore makes the pair report FAILED. The result is never UNKNOWN.
    	int s1 = (c1 != null) ? c1.getStatus() : STATUS_UNKNOWN;
		int s2 = (c2 != null) ? c2.getStatus() : STATUS_UNKNOWN;
		
		if ( s1 == STATUS_FAILED || s2 == STATUS_FAILED ||
			 s1 == STATUS_UNKNOWN || s2 == STATUS_UNKNOWN )
		{
			return STATUS_FAILED;
		}
		
		if ( (s1 == STATUS_DEGRADED) || (s2 == STATUS_DEGRADED) )
			return STATUS_DEGRADED;
		
		return STATUS_OK;
    }
	
	/**
	 * Uses {@link Utilities#crypt} and returns
	 * the string after it has been encrypted.
	 * 
	 * @param s the String to encrypt
	 * 
	 * @return an encrypted String, or <code>null</code> if the encoding
	 * 		is not supported (the failure is logged)
	 * 
	 * @throws NullPointerException if <code>s</code> is <code>null</code>
	 */
	
	private static String crypt(String s)
	{
		if ( s == null )
			throw new NullPointerException("source cannot be null");
		
		String result = null;
	
		try
		{
			// The UnsupportedEncodingException from Utilities.crypt is logged and turned into a
			// null result rather than thrown.
			result = Utilities.crypt(s);
		}
		catch ( UnsupportedEncodingException e )
		{
			RaidSystem.logger.error("crypt failed. " + e);
		}
	
		return result;
	}

}
