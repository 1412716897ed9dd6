package com.apple.xsr.net;

import com.apple.net.acp.AcpPropertyCode;
import com.apple.net.acp.SimpleCryptCoder;
import com.apple.util.Base64Utilities;
import com.apple.util.plist.PropertyList;
import com.apple.util.plist.PropertyListException;
import com.apple.xsr.TestEmail;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Builds request messages in three shapes. Property requests post a caller-built property list to
 * acp-get or acp-set. Command requests (AcpxRequestMessage) post {verb: {params}} to one of the
 * cgi-bin action paths. RPC requests (RpcRequestMessage) post {requests: [{method, inputs}]} to
 * /cgi-bin/perform. Every request takes the default target, timeout, user and password at
 * construction, so the setters only affect requests created after they are called.
 */
public class AcpxMessageFactory implements MessageFactory {

    public static final int OUTBAND = 0;
    public static final int INBAND = 1;
 
    private int channel;

    private RequestMessage.Target defaultXsyncTarget;
    private int defaultTimeout;
    private String defaultUser;
    private String defaultPassword;

    // URLs for the frequently used verbs
    private static final String URL_ACP_GET = "/cgi-bin/acp-get";
    private static final String URL_ACP_SET = "/cgi-bin/acp-set";
    private static final String URL_ACP_ACTION = "/cgi-bin/acp-action";
    private static final String URL_RSP_ACTION = "/cgi-bin/rsp-action";
    private static final String URL_PERFORM_ACTION = "/cgi-bin/perform";
    private static final String URL_NOOP = "/cgi-bin/noop";
    private static final String URL_DIAGNOSTIC_ACTION = "/cgi-bin/diagnostic-action";
    
    // The action verbs
    private static final String ILLUMINATE						= "led";
    private static final String CREATE_ARRAY					= "create-array";
    private static final String DELETE_ARRAY					= "delete-array";
    private static final String POWER							= "power";
    private static final String GET_POWER_STATE					= "power-state-get";
    private static final String RESTART_SYSTEM					= "restart";
    private static final String MORSE_CODE						= "morse-code";
    private static final String GET_CONTROLLER_PAGE				= "get-page";
    private static final String GET_TIME						= "get-rtc";
    private static final String SET_TIME						= "set-rtc";
    private static final String SET_FIBRE_CHANNEL_SPEED			= "set-fibre-channel-speed";
    private static final String JBOD_MASK_ENABLE				= "jbod-mask-enable";
    private static final String CLEAR_EVENT_LOG					= "clear-log";
    private static final String RESET_CONTROLLER_NVRAM			= "raid-reset-nvram";

    private static final String RECALCULATE_CHECK_DATA			= "recalculate-check-data";
    private static final String RESTART_CONTROLLER				= "restart-controller";
    private static final String GET_POST_RESULTS				= "boot-check-results-get";
    private static final String LED_DIAGNOSTIC					= "led-test";
    private static final String DISK_DIAGNOSTIC					= "drive-test";
    private static final String CONTROLLER_CACHE_DIAGNOSTIC	= "dram-test";
    private static final String FIBRE_CHANNEL_DIAGNOSTIC		= "fibre-channel-test";
    private static final String SERIAL_INTERFACE_DIAGNOSTIC	= "serial-port-test";


    private static final String WRITE_SIGNATURE					= "write-signature";
	private static final String READ_SIGNATURE					= "read-signature";

    
    // RPC style method names
	private static final String METHOD_SYSTEM_GET_EVENT_LOG                        = "/system/get-event-log";
	private static final String METHOD_SYSTEM_CLEAR_EVENT_LOG                       = "/system/clear-event-log";
	private static final String METHOD_SYSTEM_GET_SYSTEM_STATUS					= "/system/get-system-status";
	private static final String METHOD_SYSTEM_MONITOR_RESET						= "/system/monitor-reset";
	private static final String METHOD_SYSTEM_SEND_EMAIL						= "/system/send-email";
    private static final String METHOD_SYSTEM_SET_LED                               = "/system/set-led";
	private static final String METHOD_RAID_ARRAY_BGRW							= "/raid/array/background-raid-read-and-write";
	private static final String METHOD_RAID_ARRAY_CREATE						= "/raid/array/create";
	private static final String METHOD_RAID_ARRAY_EXPAND						= "/raid/array/expand";
	private static final String METHOD_RAID_ARRAY_SET_SLICE_SIZE				= "/raid/array/set-slice-size";
	private static final String METHOD_RAID_ARRAY_VERIFY_CHECK_DATA				= "/raid/array/verify-check-data";
	private static final String METHOD_RAID_FIBRE_TOPOLOGY_CONTROL				= "/raid/fibre/topology-control";
	private static final String METHOD_RAID_FIBRE_HARD_LOOP_ID_CONTROL			= "/raid/fibre/hard-loop-id-control";
	private static final String METHOD_RAID_FIBRE_HARD_LOOP_ID_SET				= "/raid/fibre/hard-loop-id-set";
	private static final String METHOD_RAID_LUN_MASK_CONTROL					= "/raid/lun/mask-control";
	private static final String METHOD_RAID_LUN_MASK_SET						= "/raid/lun/mask-set";
	private static final String METHOD_RAID_LUN_ASSIGN							= "/raid/lun/assign";
	private static final String METHOD_RAID_CACHE_CONTROL						= "/raid/cache-control";
	private static final String METHOD_RAID_DRIVE_CACHE_CONTROL					= "/raid/drive/cache-control";
	private static final String METHOD_RAID_FLUSH_NVRAM							= "/raid/flush-nvram";
	private static final String METHOD_RAID_SET_PREFETCH_SIZE					= "/raid/set-prefetch-size";
	private static final String METHOD_RAID_SET_BGRW_THRESHOLD					= "/raid/set-background-raid-read-and-write-threshold";
	private static final String METHOD_RAID_SET_SYNCHRONIZE_CACHE				= "/raid/set-synchronize-cache";
	private static final String METHOD_RAID_SLOW_READ_BYPASS_MODE_ENABLE		= "/raid/real-time-slow-read-bypass-mode-enable";
	private static final String METHOD_RAID_DELETE_BROKEN_RAID_MEMBER			= "/raid/delete-broken-raid-member";
	private static final String METHOD_RAID_CHANGE_BROKEN_RAID_ID				= "/raid/change-broken-raid-id";
	
    // Private Static Parameter names
    private static final String GET_TEMPERATURE = "get-temperature";
    private static final String GET_DEVICE_PROPERTIES = "get-device-properties";
	private static final String TIMEOUT = "timeout";
    private static final String DEVICE = "name";
	private static final String DEVICE_ID = "id";
	private static final String DRIVE_ID = "drive-id";
	private static final String ARRAY_ID = "array-id";
	private static final String SLICE_ID = "slice-id";
	private static final String STATE = "state";
	private static final String ACTION = "action";
	private static final String PASSES = "passes";
	private static final String MODE = "mode";
    private static final String PAGE_ID = "page-id";
    private static final String GET_EVENT_LOG_DATE = "date";
    // this is date for set-time
    private static final String DATE = "rtc"; 
    
	private static final String ENABLE_DISABLE = "enable-disable";
	private static final String SIZE = "size";
	private static final String HOST_INTERFACE = "host-interface-id";
	private static final String SPEED = "speed";
	private static final String TOPOLOGY = "topology";
	private static final String HARD_LOOP_ID = "hard-loop-id";
	private static final String LUN_MASKS = "lun-masks";
	private static final String LUN_ID = "lun-id";
	private static final String SETTINGS = "settings";
    private static final String JBOD_MASK_ENABLED = "enable";
    private static final String JBOD_MASK_DISABLED = "disable";
	private static final String THRESHOLD = "threshold";
	private static final String RAID_LEVEL = "raid-level";
	private static final String STRIPE_SIZE = "stripe-size";
	private static final String MEMBERS = "drive-ids";	
	private static final String RAID_TYPE = "raid-type";
    private static final String RPC_ARRAY_ID = "array-id";
	private static final String RPC_RAID_LEVEL = "raid-level";
	private static final String RPC_MEMBERS = "drives";	
	private static final String RPC_RAID_TYPE = "raid-type";
	private static final String RPC_RAID_DISK_CACHE_CONTROL = "drive-cache-control";
    private static final String RPC_RAID_DISK_CACHE_ENABLE = "enable";
    private static final String RPC_RAID_DISK_CACHE_DISABLE = "disable";
	private static final String COUNT = "count";
	private static final String SLICE_SIZE_MB = "slice-size-mb";
	private static final String FLAG = "flag";
	private static final String MESSAGE = "message";
	private static final String LED_TYPE = "led-type";
	private static final String DISK = "drive-id" ;
	private static final String CYLINDER_COUNT = "cylinder-count";
	private static final String PORT1 = "port-1-id";
	private static final String PORT2 = "port-2-id";
	private static final String SIGNATURE = "signature";
	private static final String SIGNATURE_BLOCK_NUMBER = "block-number";
	private static final String SIGNATURE_MAX_SIZE = "max-size";
	
	public AcpxMessageFactory() {
	    this.defaultTimeout = 0;
	    this.channel = OUTBAND;
	}
	
	/**
	 * channel is stored without validation against OUTBAND or INBAND.
	 */
	public AcpxMessageFactory(int channel) {
	    this.defaultTimeout = 0;
	    this.channel = channel;
	}
	
	
	public RequestMessage.Target getDefaultTargetController() {
		return defaultXsyncTarget;
	}

	public void setDefaultTargetController(RequestMessage.Target defaultTargetController) {
		this.defaultXsyncTarget = defaultTargetController;
	}
	
	public int getDefaultTimeout() {
		return defaultTimeout;
	}

	public void setDefaultTimeout(int defaultTimeout) {
		this.defaultTimeout = defaultTimeout;
	}
	
	public void setDefaultUser(String user) {
	    this.defaultUser = user;
	}
	
	public void setDefaultPassword(String password) {
	    setDefaultPassword(password, false);
	}
	
	/**
	 * With encrypt true, the stored value is base64 of SimpleCryptCoder.crypt over the UTF-8
	 * bytes. With encrypt false, the password is stored as given. Each request reads this value
	 * once, when it is built, so requests built earlier keep the old value.
	 */
	public void setDefaultPassword(String password, boolean encrypt) {
	    String encryptedString = null;
	    
	    if(encrypt) {
	        // Any failure here is swallowed and leaves defaultPassword null, including the
	        // NullPointerException from a null password. Requests built afterwards then carry no
	        // password at all, rather than the plain text.
	        try {
	        byte bPassword[] = password.getBytes("UTF-8");
	        bPassword = SimpleCryptCoder.crypt(bPassword);
	        encryptedString = Base64Utilities.encode(bPassword);
	        } catch (Exception e) {
	            // Ignore here
	        }
	    } else {
	        encryptedString = password;
	    }
	    
	    defaultPassword = encryptedString;
	}
	
	public RequestMessage newNoOpRequest() {
	    // Writes an empty body. Unlike every other request here, it is not given the default user
	    // or password.
	    RequestMessage req = new AbstractRequestMessage(this.defaultXsyncTarget, this.defaultTimeout, URL_NOOP) {
	        public void writeTo(OutputStream stream) {
	            // do nothing
	        }
	    };
	    return req;
	}
	
	/**
	 * Create a new get property request using the specified property name.
	 * Note that that value of <code>property</code> must the String
	 * description of an <code>AcpPropertyCode</code> enumerated type.  For
	 * example, "PROPERTY_PACKET_TYPE_CODE" is the String description of
	 * the <code>PROPERTY_PACKET_TYPE_CODE</code> property code.
	 * 
	 * @param property	The String property name
	 * @return a RequestMessage to retrieve the specified code
	 */
	public RequestMessage newGetPropertyRequest(String property) {
	    if(property == null) {
	        throw new NullPointerException("Property cannot be null");
	    }
	    List<String> propList = new ArrayList<String>();
	    propList.add(property);
	    PropertyList plist = new PropertyList(propList);
	    
	    RequestMessage req = new AcpxRequestMessage(plist, URL_ACP_GET);
	    
	    return req;
	}

	/**
	 * Create a new get property request using the specified property name.
	 * 
	 * @param property	An AcpPropertyCode
	 * @return a RequestMessage to retrieve the specified code
	 */
	public RequestMessage newGetPropertyRequest(AcpPropertyCode property) {
	    if(property == null) {
	        throw new NullPointerException("property cannot be null");
	    }
	    // Relies on toString returning the String description that the String overload expects.
	    RequestMessage req = newGetPropertyRequest(property.toString());
	    return req;
	}
	
	
	/**
	 * Create a new get properties request using the specified property names.
	 * Note that the elements of the String[] array must be the String
	 * descriptions of an <code>AcpPropertyCode</code> enumerated type.  For
	 * example, "PROPERTY_PACKET_TYPE_CODE" is the String description of
	 * the <code>PROPERTY_PACKET_TYPE_CODE</code> property code.
	 * 
	 * @param properties	The String property names
	 * @return a RequestMessage to retrieve the specified codes.
	 */
	
	public RequestMessage newGetPropertiesRequest(String properties[]) {
	    if(properties == null) {
	        throw new NullPointerException("Properties cannot be null");
	    }
	    List<String> propList = new ArrayList<String>();
	    for(int ii =0 ; ii < properties.length; ii++) {
	        // Null entries are dropped. An empty or all-null array still produces a get request,
	        // with an empty list.
	        if(properties[ii] != null) {
	            propList.add(properties[ii]);
	        }
	    }
	    PropertyList plist = new PropertyList(propList);
	    
	    RequestMessage req = new AcpxRequestMessage(plist, URL_ACP_GET);
	    
	    return req;
	    
	}

	
	/**
	 * Create a new get properties request using the specified property names.
	 * 
	 * @param properties The AcpPropertyCodes specifing the properties to get
	 * @return a RequestMessage to retrieve the specified codes
	 */
	public RequestMessage newGetPropertiesRequest(AcpPropertyCode[] properties) {

	    if(properties == null) {
	        throw new NullPointerException("properties cannot be null");
	    }
	    
	    List<String> propList = new ArrayList<String>();
	    for(int ii = 0; ii < properties.length; ii++) {
	        // As in the String form, null codes are dropped.
	        if(properties[ii] != null)
	            propList.add(properties[ii].toString());
	    }
	    PropertyList plist = new PropertyList(propList);
	    
	    RequestMessage req = new AcpxRequestMessage(plist, URL_ACP_GET);
	    
	    return req;
	}
	
	/**
	 * Create a new set property request using the specified property code.
	 * Note that that value of <code>property</code> must the String
	 * description of an <code>AcpPropertyCode</code> enumerated type.  For
	 * example, "PROPERTY_PACKET_TYPE_CODE" is the String description of
	 * the <code>PROPERTY_PACKET_TYPE_CODE</code> property code.
	 * 
	 * @param property	The String property name
	 * @param value		The value of that property
	 * @return a RequestMessage to set the specified property code.
	 */
	public RequestMessage newSetPropertyRequest(String property, Object value) {
	    if(property == null) {
	        throw new NullPointerException("Property cannot be null");
	    } 
	    if(value == null) {
	        throw new NullPointerException("Value cannot be null");
	    }
	    // All checks run before anything is built, so invalid input never yields a request.
	    if(!PropertyList.isValidElement(value)) {
	        throw new IllegalArgumentException(
	                new StringBuffer("illegal property list element ")
	                .append(value.getClass()).toString());
	    }
	    
	    Map<String,Object> propList = new HashMap<String,Object>();
	    propList.put(property, value);
	    PropertyList plist = new PropertyList(propList);
	    
	    RequestMessage req = new AcpxRequestMessage(plist, URL_ACP_SET);
	    
	    return req;
	}
	

	/**
	 * Create a new set properties request using the specified property names.
	 * Note that the key Strings in properties must be the String
	 * descriptions of an AcpPropertyCode enumerated type.  For
	 * example, "PROPERTY_PACKET_TYPE_CODE" is the String description of
	 * the PROPERTY_PACKET_TYPE_CODE property code.
	 * 
	 * @param properties A Map of properties
	 * @return a RequestMessage to set the specified codes
	 */
	
	public RequestMessage newSetPropertiesRequest(Map properties) {
	    if(properties == null) {
	        throw new NullPointerException("Properties cannot be null");
	    }
	    
	    Map<String,Object> propList = new HashMap<String,Object>();
	    Object key = null, value = null;
	    
	    Iterator iter = properties.keySet().iterator();
	    while(iter.hasNext()) {
	        // Keys must be Strings or this cast throws ClassCastException. Null keys are skipped
	        // without error. Entries are copied into a new HashMap, so later additions or removals
	        // in the caller's map do not reach the request.
	        key = (String)iter.next();
	        if(!(key == null)) {
	            value = properties.get(key);
	            // One null value fails the whole request, naming its key. An empty map yields a
	            // set request with no properties.
	            if(value == null) {
	                throw new NullPointerException(
	                        new StringBuffer("Value for \"")
	                        .append((String)key)
	                        .append("\" cannot be null")
	                        .toString());
	            }
	            
	            // Unlike newSetPropertyRequest, an invalid value here raises ClassCastException,
	            // not IllegalArgumentException.
	            if(PropertyList.isValidElement(value)) {
	                propList.put((String)key, value);
	            } else {
	                throw new ClassCastException(
	                        new StringBuffer("Illegal property list element \"")
	                        .append(value.getClass())
	                        .append("\"")
	                        .toString());
	            }
	        }
	    }
	    PropertyList plist = new PropertyList(propList);
	    
	    RequestMessage req = new AcpxRequestMessage(plist, URL_ACP_SET);
	    
	    return req;
	}

	/**
	 * Request ACP system status.
	 * 
	 * @return a RequestMessage to get status
	 */
	
	public RequestMessage newGetStatusRequest() {
		RequestMessage msg = new RpcRequestMessage(METHOD_SYSTEM_GET_SYSTEM_STATUS);
		
        return msg;
	}

	public RequestMessage newGetControllerPageRequest(Integer page) {
		AcpxRequestMessage acpxMsg = new AcpxRequestMessage(GET_CONTROLLER_PAGE,
																		URL_RSP_ACTION);
		// A null page sends page-id 0.
		acpxMsg.appendParam(PAGE_ID, page, new Integer(0));

		return acpxMsg;
	}
	
	/**
	 * Request event log.
	 * If date is null, no date is sent with the request; otherwise the
	 * date is passed along to restrict the retrieved log entries.
	 * 
	 * @param date input date
	 * @return a RequestMessage to get event log
	 */
	
	public RequestMessage newGetEventLogRequest(Date date) {
		RpcRequestMessage msg = new RpcRequestMessage(METHOD_SYSTEM_GET_EVENT_LOG);
		if (date != null) {
			msg.appendParam(GET_EVENT_LOG_DATE, date);
		}
		return msg;
	}

	/**
	 * Clear event log
	 * 
	 * @return a RequestMessage to clear event log
	 */
	
	public RequestMessage newClearEventLogRequest() {
		RpcRequestMessage msg = new RpcRequestMessage(METHOD_SYSTEM_CLEAR_EVENT_LOG);
        return msg;
	}

	public RequestMessage newGetTimeRequest() {
		AcpxRequestMessage acpxMsg = new AcpxRequestMessage(GET_TIME,
																		URL_RSP_ACTION);

		return acpxMsg;
	}

    public RequestMessage newSetTimeRequest(Date date) {
        AcpxRequestMessage acpxMsg = new AcpxRequestMessage(SET_TIME,
                                                                        URL_RSP_ACTION);
        // A null date sends the clock time at which the request is built, not the time it is sent.
        acpxMsg.appendParam(DATE, date, new Date());
        
        return acpxMsg;
    }
    
	/**
	 * Get the temperature of a device.
	 * 
	 * @param name Device Name; the default name is "emu".
	 * @return a RequestMessage to get temperature
	 */
	
	public RequestMessage newGetTemperatureRequest(String name) {
	    AcpxRequestMessage reqMsg = new AcpxRequestMessage(
	            GET_TEMPERATURE,
	            URL_DIAGNOSTIC_ACTION );
	    
	    reqMsg.appendParam(DEVICE, name, "emu");
	    return reqMsg;
	}
	

	/**
	 * Get the properties of a device.
	 *
	 * @param name Device Name; the default name is "emu".
	 * @param id Optional device ID; omitted from the request if null
	 * @return a RequestMessage to get device properties
	 */
	public RequestMessage newGetDevicePropertiesRequest(String name, Integer id) {

	    AcpxRequestMessage reqMsg = new AcpxRequestMessage(
	    		GET_DEVICE_PROPERTIES,
	    		URL_DIAGNOSTIC_ACTION);
	    
	    reqMsg.appendParam(DEVICE, name, "emu");
	    // The id key is omitted when id is null; a null name still falls back to "emu".
	    if (id != null) {
	    	reqMsg.appendParam(DEVICE_ID, id, null);
	    }
	    
	    return reqMsg;
	}
	

	/**
	 * Illuminate the appropriate LEDs.
	 * 
	 * @param name Device name; the default is "service"
	 * @param id Optional device ID; omitted from the request if null
	 * @param state The LED state; the default is "on"
	 */
	
	public RequestMessage newIlluminateRequest(String name,  Integer id, String state) {
	    AcpxRequestMessage reqMsg = new AcpxRequestMessage(
	            ILLUMINATE,
	            URL_ACP_ACTION );
	    
	    reqMsg.appendParam(DEVICE, name, "service");
	    // The id key is omitted when id is null. The name defaults to "service" and the state to
	    // "on".
	    if (id != null) {
	    	reqMsg.appendParam(DEVICE_ID, id, null);
	    }
	    reqMsg.appendParam(STATE, state, "on");
	    
	    return reqMsg;
	}

	/**
	 *	Reset and start system monitor.
	 * 
	 */
	
	public RequestMessage newSystemMonitorResetRequest() {
		RequestMessage msg = new RpcRequestMessage(METHOD_SYSTEM_MONITOR_RESET);
		
		return msg;
	}
	
	
	/**
	 *  Enable or disable the drive cache for the drive specified.
	 * 
	 * @param driveId	Drive ID
	 * @param enable		If true, enable, otherwise disable.
	 * @return a RequestMessage to set the drive cache control
	 */
	public RequestMessage newSetDriveCacheControlRequest(int driveId, boolean enable) {
		RpcRequestMessage msg = new RpcRequestMessage(METHOD_RAID_DRIVE_CACHE_CONTROL);
		msg.appendParam(DRIVE_ID, new Integer(driveId));
        // The controller receives the strings "enable" or "disable" here, not a number.
        String state = enable ? "enable" : "disable";
		msg.appendParam(STATE, state);
		
		return msg;
	}	
	
	/**
	 * Enable or disable the controller cache.
	 * 
	 * @param enable	If true, enable, otherwise disable.
	 * @return a RequestMessage to set the controller cache control
	 */
	public RequestMessage newSetRAIDCacheControlRequest(boolean enable) {
		RpcRequestMessage msg = new RpcRequestMessage(METHOD_RAID_CACHE_CONTROL);
        String state = enable ? "enable" : "disable";
		msg.appendParam(STATE, state);
		
		return msg;
	}	
		
	
	
	/**
	 * Enable or disable synchronize cache
	 * 
	 * @param enableDisable	The enable/disable value sent to the controller
	 * @return a RequestMessage to set the synchronize cache
	 */
	public RequestMessage newSetSynchronizeCacheRequest(int enableDisable) {
	    RpcRequestMessage msg = new RpcRequestMessage(
	            METHOD_RAID_SET_SYNCHRONIZE_CACHE);
	    // The int is sent unchanged, with no range check.
	    Integer i = new Integer(enableDisable);
	    msg.appendParam(ENABLE_DISABLE, i);
	    return msg;
	}	
	
	/**
	 * Enable or disable slow read bypass mode.
	 * 
	 * @param enable	If true, enable, otherwise disable.
	 * @return a RequestMessage to set slow read bypass mode
	 */
	public RequestMessage newSlowReadBypassModeControlRequest(boolean enable) {
		RpcRequestMessage msg = new RpcRequestMessage(METHOD_RAID_SLOW_READ_BYPASS_MODE_ENABLE);
		// Uses the same encoding as verify-check-data: 1 enables and 2 disables.
		msg.appendParam(ENABLE_DISABLE, new Integer(enable ? 1 : 2));
		return msg;
	}
	
	
	/**
	 * Set array prefetch size.
	 * 
	 * @param size The prefetch size
	 * @return a RequestMessage to set  prefetch size
	 */
	public RequestMessage newSetRAIDPrefetchSizeRequest(int size) {
		RpcRequestMessage msg = new RpcRequestMessage(METHOD_RAID_SET_PREFETCH_SIZE);
		msg.appendParam(SIZE, new Integer(size));
		return msg;
	}

	
	/**
	 * Set the FibreChannel speed.
	 * 
	 * @param iface The host interface ID; the default is 1
	 * @param speed The speed; the default is auto-negotiated
	 * @return a RequestMessage to set the FibreChannel speed
	 */
	
	public RequestMessage newSetFibreChannelSpeedRequest(Integer iface, String speed){
	    AcpxRequestMessage reqMsg = new AcpxRequestMessage(
	            SET_FIBRE_CHANNEL_SPEED,
	            URL_RSP_ACTION );
        
	    // A null iface sends 1, and a null speed sends "auto-negotiated".
	    reqMsg.appendParam(HOST_INTERFACE, iface, new Integer(1));
	    reqMsg.appendParam(SPEED, speed, "auto-negotiated");
	    
	    return reqMsg;
	}
	
	
	/**
	 * Set the FibreChannel topology.
	 * 
	 * @param topology The topology; the default is auto
	 * @return a RequestMessage to set the FibreChannel topology
	 */
	public RequestMessage newSetFibreChannelTopologyRequest(
			String topology) {
		RpcRequestMessage msg = new RpcRequestMessage(METHOD_RAID_FIBRE_TOPOLOGY_CONTROL);
		// A null topology sends "auto".
		msg.appendParam(TOPOLOGY, topology, "auto");
		
		return msg;
	}

	
	/**
	 * Enable or disable the current hard loop ID
	 * 
	 * @param enable If true, enable the hard loop ID, otherwise disable it.
	 * @return a RequestMessage to enable or disable the current hard loop ID
	 */
	
	public RequestMessage newSetFibreChannelHardLoopIDEnableRequest(
			boolean enable) {
		RpcRequestMessage msg = new RpcRequestMessage(METHOD_RAID_FIBRE_HARD_LOOP_ID_CONTROL);
	    String state = enable ? "enable" : "disable";
		msg.appendParam(STATE, state);
		
		return msg;
	}


	/**
	 * Set hard loop ID.
	 * 
	 * @param id The loop id (0-128)
	 * @return a RequestMessage to set the hard loop ID
	 */
	
	public RequestMessage newSetFibreChannelHardLoopIDRequest(Integer id) {
		// A null id throws NullPointerException here. The accepted range is 0 to 128 inclusive.
		if((id.intValue() < 0) || (id.intValue() > 128)) {
			throw new IllegalArgumentException(new StringBuffer()
						.append("Illegal hard loop id value = ").append(id).toString());
		}
		

		RpcRequestMessage msg = new RpcRequestMessage(METHOD_RAID_FIBRE_HARD_LOOP_ID_SET);
		msg.appendParam(HARD_LOOP_ID, id);
		
		return msg;
	}

	
	/**
	 * Enable or disable the LUN masking.
	 * 
	 * @param enable If true, enable LUN masking, otherwise disable it.
	 * @return a RequestMessage to enable or disable  the LUN masking.
	 */
	public RequestMessage newSetFibreChannelLUNMaskEnableRequest( boolean enable) {
		RpcRequestMessage msg = new RpcRequestMessage(METHOD_RAID_LUN_MASK_CONTROL);
        String state = enable ? "enable" : "disable";
		msg.appendParam(STATE, state);
		
		return msg;
	}

	/**
	 * Set the LUN mask.
	 * 
	 * @param list The ArrayList specifying the LUN mask
	 * 
	 * @return a RequestMessage to specify the LUN mask.
	 */
	public RequestMessage newSetFibreChannelLUNMaskRequest(ArrayList list) {
		RpcRequestMessage msg = new RpcRequestMessage(METHOD_RAID_LUN_MASK_SET);
		// list must not be null and must pass PropertyList.isValidElement.
		msg.appendParam(LUN_MASKS, list);
		
		return msg;
	}

	
	/**
	 * Assign a specific LUN to a target.
	 * 
	 * @param ArrayId The array id
	 * @param sliceId The slice id
	 * @param lunId The lun id
	 * @return a RequestMessage to assign a LUN to a target
	 */
	
	public RequestMessage newLUNAssignmentRequest(
			Integer ArrayId,
			Integer sliceId,
			Integer lunId){
		RpcRequestMessage msg = new RpcRequestMessage(METHOD_RAID_LUN_ASSIGN);

		// All three ids are required, and a null one throws NullPointerException from appendParam.
		// No defaults apply.
		msg.appendParam(ARRAY_ID, ArrayId);
		msg.appendParam(SLICE_ID, sliceId);
		msg.appendParam(LUN_ID, lunId);
		
		
		return msg;
	}
	
	/**
	 * Send an email with the specified TestEmail object.
	 * 
	 * @param settings  A TestEmail object
	 * @return a RequestMessage to send an email with the specified TestEmail object
	 */
	public RequestMessage newSendEmailRequest(TestEmail settings) {
		RpcRequestMessage msg = new RpcRequestMessage(METHOD_SYSTEM_SEND_EMAIL);
		// settings must not be null, and its toMap result must pass PropertyList.isValidElement.
		msg.appendParam(SETTINGS, settings.toMap());
		
		return msg;
	}


	/**
	 * Enable/disable JBOD masking
	 *
	 * @param enable true = enable, false = disable, null = default (enable)
	 * @return a RequestMessage to enable/disable JBOD masking
	 */
	public RequestMessage newJbodMaskEnableRequest(Boolean enable) {
	    AcpxRequestMessage reqMsg = new AcpxRequestMessage(
	            JBOD_MASK_ENABLE,
	            URL_RSP_ACTION);
        
	    String state = null;
	    if(enable != null) {
	        state = enable.booleanValue() ? JBOD_MASK_ENABLED : JBOD_MASK_DISABLED;
	    }
	    // A null enable falls back to "enable".
	    reqMsg.appendParam(ENABLE_DISABLE, state, JBOD_MASK_ENABLED);
	    
	    return reqMsg;
	}
	
	

	/**
	 * Flush the RAID controller NVRAM.
	 * 
	 * @return a RequestMessage to flush the RAID controller NVRAM
	 */
	public RequestMessage newFlushRaidControllerNvramRequest() {
		RpcRequestMessage msg = new RpcRequestMessage(METHOD_RAID_FLUSH_NVRAM);
		return msg;
	}


	/**
	 * Reset the controller NVRAM.
	 *
	 * @return a RequestMessage to reset the controller NVRAM
	 */
	public RequestMessage newResetControllerNvramRequest() {
	    AcpxRequestMessage reqMsg = new AcpxRequestMessage(
	            RESET_CONTROLLER_NVRAM,
	            URL_ACP_ACTION);
        
	    return reqMsg;
	}
	
	

    /**
     * Create a simple RAID array.
     * 
     * @param arrayId the array ID
     * @param raidLevel The RAID level
     * @param drives The drives to use in this array.
     * 				If null, drives 1 through 7 will be used
     * @param raidType One of raid-now (default) or raid-next
     * @return a RequestMessage to create a simple RAID array
     */
	public RequestMessage newCreateArrayRequest(Integer arrayId, String raidLevel, Integer[] drives, String raidType
	        ) {
		RpcRequestMessage msg = new RpcRequestMessage(METHOD_RAID_ARRAY_CREATE);

		msg.appendParam(RPC_ARRAY_ID, arrayId, new Integer(0));
		msg.appendParam(RPC_RAID_LEVEL, raidLevel, "5");
		msg.appendParam(RPC_RAID_TYPE, raidType, "raid-now");

		// Null entries are dropped. Only a null array gets the default drives 1 to 7; an empty
		// array sends an empty member list.
		List<Integer> driveList = new ArrayList<Integer>();
		if (drives != null) {
		    for (int ii = 0; ii < drives.length; ii++) {
		        if(drives[ii] != null) {
		            driveList.add(drives[ii]);
		        }
		    }
		} else {
		    // default to drives 1 through 7
			for(int jj = 0; jj < 7; jj++)
			    driveList.add(new Integer(jj + 1));
		}

		// The RPC form sends the member list under "drives"; the command form uses "drive-ids".
		msg.appendParam(RPC_MEMBERS, driveList);
		
		// The value and the default are both "enable", so the drive cache is always requested
		// enabled and no caller input reaches this key.
		msg.appendParam(RPC_RAID_DISK_CACHE_CONTROL,
		       "enable", "enable");
		
		return msg;
	}

    /**
     * Create a simple RAID array.
     * 
     * @param arrayId the array ID
     * @param raidLevel The RAID level
     * @param stripeSize The stripe size; omitted from the request if null
     * @param drives The drives to use in this array.
     * 				If null, drives 1 through 7 will be used
     * @param raidType One of raid-now (default) or raid-next
     * @return a RequestMessage to create a simple RAID array
     */
	public RequestMessage newCreateArrayAcpxRequest(Integer arrayId, String raidLevel, Integer stripeSize, Integer[] drives, String raidType
	        ) {
		AcpxRequestMessage msg = new AcpxRequestMessage(CREATE_ARRAY, URL_ACP_ACTION);

		msg.appendParam(ARRAY_ID, arrayId, new Integer(0));
		msg.appendParam(RAID_LEVEL, raidLevel, "5");
        // The stripe-size key is omitted entirely when stripeSize is null.
        if(stripeSize != null)
            msg.appendParam(STRIPE_SIZE, stripeSize, AcpxConstants.STRIPE_SIZE_128);
		msg.appendParam(RAID_TYPE, raidType, "raid-now");

		// Same rule as the RPC form: nulls are dropped, and only a null array defaults to drives 1
		// to 7.
		List<Integer> driveList = new ArrayList<Integer>();
		if (drives != null) {
		    for (int ii = 0; ii < drives.length; ii++) {
		        if(drives[ii] != null) {
		            driveList.add(drives[ii]);
		        }
		    }
		} else {
		    // default to drives 1 through 7
			for(int jj = 0; jj < 7; jj++)
			    driveList.add(new Integer(jj + 1));
		}

		msg.appendParam(MEMBERS, driveList);
		
		return msg;
	}
	

    /**
     * Delete a simple RAID array.
     * 
     * @param arrayId the array ID
     * @return a RequestMessage to delete a simple RAID array
     */
	public RequestMessage newDeleteArrayRequest(Integer arrayId) {
		AcpxRequestMessage msg = new AcpxRequestMessage(
		        DELETE_ARRAY,
		        URL_ACP_ACTION);

		msg.appendParam(ARRAY_ID, arrayId, new Integer(0));
		
		return msg;
	}
	
	/**
	 * Expand an array by adding physical drives.
	 * 
	 * @param arrayId	Array ID
	 * @param count  The number of physical drives to be added.
	 * @return a RequestMessage to expand the array
	 */
	
	public RequestMessage newExpandArrayRequest( Integer arrayId, Integer count){
		RpcRequestMessage msg = new RpcRequestMessage(METHOD_RAID_ARRAY_EXPAND);
		
		// A null count sends 0.
		msg.appendParam(RPC_ARRAY_ID, arrayId, new Integer(0));
		msg.appendParam(COUNT, count, new Integer(0));
		
		return msg;
	}
	
	/**
	 * Set slice size
	 * 
	 * @param arrayId Array Id
	 * @param sliceId Slice Id
	 * @param sliceSizeMb Slice size in megabytes
	 * @return a RequestMessage to set slice size
	 */
	
	public RequestMessage newSetSliceSizeRequest( Integer arrayId,  Integer sliceId,  Integer sliceSizeMb){
		RpcRequestMessage msg = new RpcRequestMessage(METHOD_RAID_ARRAY_SET_SLICE_SIZE);

		msg.appendParam(ARRAY_ID, arrayId, new Integer(0));
		// sliceId and sliceSizeMb are required. Only arrayId has a default, which is 0.
		msg.appendParam(SLICE_ID, sliceId);
		msg.appendParam(SLICE_SIZE_MB, sliceSizeMb);
		
		return msg;
	}
	

	/**
	 *  Start or stop verify check data.
	 *  @param arrayId Array ID
	 *  @param action "start" to start; any other value stops
	 *  @return a RequestMessage to start or stop verify check data.
	 */
	public RequestMessage newVerifyCheckDataRequest(Integer arrayId, String action) {
		RpcRequestMessage msg = new RpcRequestMessage(METHOD_RAID_ARRAY_VERIFY_CHECK_DATA);

		msg.appendParam(ARRAY_ID, arrayId, new Integer(0));
		
		Integer start;
		// action must not be null. The match is exact and case-sensitive: "start" maps to 1, and
		// anything else, including "Start" or "stop", maps to 2.
		if(action.equals("start")) {
		    start = new Integer(1);  
		} else {
		    start = new Integer(2);
		}
		msg.appendParam(FLAG, start, new Integer(1));
		
		return msg;
	}
	
	/**
	 *  Start or stop recalculate check data.
	 *  @param arrayId Array ID
	 *  @param action One of (start (default), or stop)
	 *  @return a RequestMessage to start or stop recalculate check data.
	 */
	
	public RequestMessage newRecalculateCheckDataRequest(Integer arrayId, String action) {
	    AcpxRequestMessage reqMsg = new AcpxRequestMessage(
	            RECALCULATE_CHECK_DATA,
	            URL_RSP_ACTION );
        
	    // Unlike the other array requests, which default arrayId to 0, this one defaults to 1.
	    reqMsg.appendParam(ARRAY_ID, arrayId, new Integer(1));
	    reqMsg.appendParam(ACTION, action, "start");
	    
	    return reqMsg;
	}

	/**
	 * Set background read write scan state.
	 * 
	 * @param arrayId Array ID
	 * @param flag The scan flag
	 * @return a RequestMessage to set background read write scan state
	 */
	public RequestMessage newBackgroundReadWriteScanRequest(int arrayId, int flag) {
		RpcRequestMessage msg = new RpcRequestMessage(METHOD_RAID_ARRAY_BGRW);
		msg.appendParam(ARRAY_ID, new Integer(arrayId));
		msg.appendParam(FLAG, new Integer(flag));
		return msg;
	}
	
	/**
	 * Set background read/write scan threshold
	 * 
	 * @param threshold Threshold for background read write; the default is 0
	 * @return a RequestMessage to set background read write scan threshold
	 */
	public RequestMessage newSetBackgroundReadWriteScanThresholdRequest(Integer threshold) {
		RpcRequestMessage msg = new RpcRequestMessage(METHOD_RAID_SET_BGRW_THRESHOLD);
		// A null threshold sends 0.
		msg.appendParam(THRESHOLD, threshold, new Integer(0));
		return msg;
	}

	/**
	 * Delete a broken RAID member drive.
	 * 
	 * @param driveId Drive ID
	 * @return a RequestMessage to delete this physical drive
	 */
	public RequestMessage newDeleteBrokenRaidMemberRequest(int driveId) {
		RpcRequestMessage msg = new RpcRequestMessage(METHOD_RAID_DELETE_BROKEN_RAID_MEMBER);
		msg.appendParam(DRIVE_ID, new Integer(driveId));
		return msg;
	}

	/**
	 * Change the array ID of a broken RAID member.
	 * @param driveId Drive ID
	 * @param arrayId Array ID
	 * @return a RequestMessage to change the array ID of a broken RAID member
	 */
	public RequestMessage newChangeBrokenRaidIdRequest(int driveId, int arrayId) {
		RpcRequestMessage msg = new RpcRequestMessage(METHOD_RAID_CHANGE_BROKEN_RAID_ID);
		msg.appendParam(DRIVE_ID, new Integer(driveId));
		msg.appendParam(ARRAY_ID, new Integer(arrayId));
		return msg;
	}
	
    /**
     * Turn the system off or on.
     * 
     * @param action The power action; the default is "on"
     * @return a RequestMessage to turn the system off or on
     */
    public RequestMessage newPowerRequest(String action) {
        AcpxRequestMessage reqMsg = new AcpxRequestMessage(
                POWER,
                URL_ACP_ACTION);
        
        // A null action sends "on".
        reqMsg.appendParam(ACTION, action, "on");
        
        return reqMsg;
    }
    
    /**
     * Get the power state.
     * 
     * @return a RequestMessage to get the power state
     */
    
    public RequestMessage newGetPowerStateRequest() {
        AcpxRequestMessage reqMsg = new AcpxRequestMessage(
                GET_POWER_STATE,
                URL_ACP_ACTION);
        
        return reqMsg;
    }
    
    /**
     * Restart the system
     * 
     * @return a RequestMessage to restart the system
     */
    public RequestMessage newRestartSystemRequest() {
        AcpxRequestMessage reqMsg = new AcpxRequestMessage(
                RESTART_SYSTEM,
                URL_ACP_ACTION);

        // This is the only request built here that calls setShutdownConnection(true).
        reqMsg.setShutdownConnection(true);

        return reqMsg;
    }
	/**
	 * Restart the controller
	 * 
	 * @return a RequestMessage to restart the controller
	 */
	 
    public RequestMessage newRestartRaidControllerRequest() {
        AcpxRequestMessage reqMsg = new AcpxRequestMessage(
                RESTART_CONTROLLER,
                URL_RSP_ACTION);
        
        return reqMsg;
    }
    
	/**
	 * Clear the RAID controller event log.
	 * 
	 * @return a RequestMessage to clear the RAID controller event log
	 */
    public RequestMessage newClearRaidControllerEventLogRequest() {
        AcpxRequestMessage reqMsg = new AcpxRequestMessage(
                CLEAR_EVENT_LOG,
                URL_RSP_ACTION);
        
        return reqMsg;
    }
    
    
    public RequestMessage newMorseCodeRequest(String name, String message) {
        AcpxRequestMessage reqMsg = new AcpxRequestMessage(MORSE_CODE,
                                                          URL_ACP_ACTION);
        // A null name or message falls back to the defaults given here.
        reqMsg.appendParam(DEVICE, name, "buzzer");
        reqMsg.appendParam(MESSAGE, message, "lucy");

        return reqMsg;
    }
    
    /**
     * Update the firmware; 
     * NOTE: This method performs no error checking of its parameters.
     * 
     * @param index  The image index
     * @param live  The live/dead load mode
     * @param path	The path and file name to the image
     * @return a RequestMessage to to update the firmware
     * @throws FileNotFoundException
     */
    public RequestMessage newUpdateFirmwareRequest(int index, int live, String path) throws FileNotFoundException {
        // The default target, user and password are passed, as for every other request; the
        // default timeout is not.
        RequestMessage reqMsg = new UpdateFirmwareRequest(
                defaultXsyncTarget, index, live, path);
        if(defaultUser != null) {
            reqMsg.setUser(defaultUser);
        }
        if(defaultPassword != null) {
            reqMsg.setPassword(defaultPassword);
        }
        return reqMsg;
    }
    
    public RequestMessage newLedDiagnosticRequest(String type, String action, Integer passes) {
    	AcpxRequestMessage reqMsg = new AcpxRequestMessage(
    			LED_DIAGNOSTIC,
    			URL_ACP_ACTION);

        reqMsg.appendParam(LED_TYPE, type, "drive");
        reqMsg.appendParam(ACTION, action, "start");
        reqMsg.appendParam(PASSES, passes, new Integer(1));
        
        return reqMsg;
    }

    public RequestMessage newDiskDiagnosticRequest(Integer disk, String action, String mode, Integer cylinderCount, Integer passes) {
    	AcpxRequestMessage reqMsg = new AcpxRequestMessage(
    			DISK_DIAGNOSTIC,
    			URL_RSP_ACTION);

        // Null arguments fall back to drive 1, "start", "sequential-compare", cylinder count 0 and
        // 1 pass.
        reqMsg.appendParam(DISK, disk, new Integer(1));
        reqMsg.appendParam(ACTION, action, "start");
        reqMsg.appendParam(MODE, mode, "sequential-compare");
        reqMsg.appendParam(CYLINDER_COUNT, cylinderCount, new Integer(0));
        reqMsg.appendParam(PASSES, passes, new Integer(1));
        
        return reqMsg;
    }
    
    public RequestMessage newControllerCacheDiagnosticRequest(String mode, Integer passes) {
    	AcpxRequestMessage reqMsg = new AcpxRequestMessage(
    			CONTROLLER_CACHE_DIAGNOSTIC,
    			URL_RSP_ACTION);

        reqMsg.appendParam(MODE, mode, "normal");
        reqMsg.appendParam(PASSES, passes, new Integer(1));
        
        return reqMsg;
    }

    public RequestMessage newFibreChannelDiagnosticRequest(String action, Integer passes) {
    	AcpxRequestMessage reqMsg = new AcpxRequestMessage(
    			FIBRE_CHANNEL_DIAGNOSTIC,
    			URL_RSP_ACTION);

        reqMsg.appendParam(ACTION, action, "start");
        reqMsg.appendParam(PASSES, passes, new Integer(1));
        
        return reqMsg;
    }

    public RequestMessage newSerialInterfaceDiagnosticRequest(Integer port1, Integer port2, String action, Integer passes) {
    	AcpxRequestMessage reqMsg = new AcpxRequestMessage(
    			SERIAL_INTERFACE_DIAGNOSTIC,
    			URL_RSP_ACTION);

        // Null ports fall back to 1 and 2, so the default test runs between two different ports.
        reqMsg.appendParam(PORT1, port1, new Integer(1));
        reqMsg.appendParam(PORT2, port2, new Integer(2));
        reqMsg.appendParam(ACTION, action, "start");
        reqMsg.appendParam(PASSES, passes, new Integer(1));
        
        return reqMsg;
    }
    
    public RequestMessage newGetPostResultsRequest() {
    	AcpxRequestMessage reqMsg = new AcpxRequestMessage(
    			GET_POST_RESULTS,
    			URL_RSP_ACTION);
        
        return reqMsg;
    }

    public RequestMessage newWriteSignatureRequest(Integer blockNumber, String signature) {
    	AcpxRequestMessage reqMsg = new AcpxRequestMessage(
                WRITE_SIGNATURE,
                URL_RSP_ACTION);
        
        // A null blockNumber falls back to 0x00008000, the same default newReadSignatureRequest
        // uses. A write and a read with no block number therefore address the same block.
        reqMsg.appendParam(SIGNATURE_BLOCK_NUMBER, blockNumber, new Integer(0x00008000));
        
        byte idBytes[] = null;  
        // UTF-8 is a charset every Java platform must support, so the catch below is not expected
        // to run. If it did, the request would go out with the block number but no signature
        // parameter.
        try {
    		if (signature != null) {
	    		int signatureLength;
	    		// Ensure the supplied signature length is within limits
	    		// by truncating the signature as often as needed.
	    		do {
        		    // AcpX requires the signature being sent as base64 which
        		    // results in a signature size of ceil(n / 3) * 4 where
        		    // n is the size of the raw string 
        		    signatureLength = ((signature.getBytes("UTF-8").length + 2) / 3) * 4;
        		    // Worked example: a 384-byte UTF-8 signature encodes to ((384 + 2) / 3) * 4 =
        		    // 512 and is kept. At 385 bytes it encodes to 516, so one char is dropped and
        		    // the size is measured again. Each pass removes one char, which may be several
        		    // UTF-8 bytes, so the loop stops at the first length whose encoded size is at
        		    // most 512. An empty string gives 0 and passes at once.
        		    if (signatureLength > 512) {
        		        signature = signature.substring(0, signature.length() - 1);
        		    }
        		} while (signatureLength > 512);
        		// The raw UTF-8 bytes are appended as a byte array; the 512 cap above is measured
        		// on their base64 form, not on their byte count.
        		idBytes = signature.getBytes("UTF-8");		
    		} else {
    			// Used only when signature is null. An empty signature is sent as zero bytes and
    			// does not get this default.
    			String defaultSignature = "LCM+SBH";
    			idBytes = defaultSignature.getBytes("UTF-8");	
    		}
	        reqMsg.appendParam(SIGNATURE, idBytes);
        } catch (UnsupportedEncodingException e) {
            // ignore it
        }
        
        return reqMsg;
    }

    public RequestMessage newReadSignatureRequest(Integer blockNumber, Integer maxSize) {
    	AcpxRequestMessage reqMsg = new AcpxRequestMessage(
                READ_SIGNATURE,
                URL_RSP_ACTION);
        
        reqMsg.appendParam(SIGNATURE_BLOCK_NUMBER, blockNumber, new Integer(0x00008000));
        // The 512 default matches the cap on the encoded signature size in
        // newWriteSignatureRequest.
        reqMsg.appendParam(SIGNATURE_MAX_SIZE, maxSize, new Integer(512));
        
        return reqMsg;
    }   
    
    
    private class RpcRequestMessage extends AcpxRequestTemplate {

        public RpcRequestMessage(String method) {
            // The method name is passed as the command, and the path is always /cgi-bin/perform.
            super(defaultXsyncTarget, defaultTimeout, URL_PERFORM_ACTION, method);
            // Java requires the super call first, so super has already received the method before
            // this null check runs.
            if(method == null) {
                throw new NullPointerException("method cannot be null");
            }

            // paramDict is placed into the plist by reference. Every later appendParam on this
            // message therefore changes what writeTo serializes, and the map must exist before it
            // is put under "inputs". Unlike command requests, no timeout key is added to the
            // inputs.
            super.paramDict = new HashMap();
            Map rpcMethodDict = new HashMap();
            rpcMethodDict.put("method", method);
            rpcMethodDict.put("inputs", super.paramDict);

            List requestsList = new ArrayList();
            requestsList.add(rpcMethodDict);
            
            Map requestDict = new HashMap();
            requestDict.put("requests", requestsList);
            
            super.plist = new PropertyList(requestDict);
            if(defaultUser != null) {
                setUser(defaultUser);
            }
            
            if(defaultPassword != null) {
                setPassword(defaultPassword);
            }
        }
        
        /**
         * As in AcpxRequestMessage.clone, the plist is copied and paramDict is re-pointed at the
         * inputs dictionary inside the copy, so appendParam on the clone leaves the original alone.
         */
        public Object clone() {
            RpcRequestMessage cloneMsg = (RpcRequestMessage)super.clone();
            cloneMsg.plist = new PropertyList(this.plist);
            Map plistRoot = (Map)cloneMsg.plist.getRootElement();
            List requestsList = (List)plistRoot.get("requests");
            cloneMsg.paramDict = (Map)((Map)requestsList.get(0)).get("inputs");
            return cloneMsg;
        }
    }

    private class AcpxRequestMessage extends AcpxRequestTemplate {
        public  AcpxRequestMessage(String command, String path) {
            // Delegates with useTimeout true, so every command request built here includes the
            // timeout whenever it is non-zero.
            this(command, path, true);
        }
        
        public  AcpxRequestMessage(String command, String path, boolean useTimeout) {
            super(defaultXsyncTarget, defaultTimeout, path, command);
            
            if(command == null) {
                throw new NullPointerException("command cannot be null");
            }
            
            if(path == null) {
                throw new NullPointerException("path cannot be null");
            }
            
            // The timeout parameter is only sent when requested and non-zero
            int timeout = useTimeout ? this.timeout : 0;
            
            // As in RpcRequestMessage, paramDict is shared with the plist by reference, and the
            // root is {command: paramDict}. Example: with a timeout of 30, a "power" request
            // starts as {power: {timeout: 30}} before any appendParam.
            paramDict = new HashMap<Object,Object>();
            if(timeout != 0) {
                paramDict.put(TIMEOUT, new Integer(timeout));
            }
            
            Map<Object,Object> methodDict = new HashMap<Object,Object>();
            methodDict.put(command, paramDict);
            plist = new PropertyList(methodDict);
            
            if(defaultUser != null) {
                setUser(defaultUser);
            }
            
            if(defaultPassword != null) {
                setPassword(defaultPassword);
            }
            
        }
        
        /**
         * This form leaves paramDict null. Any three-argument appendParam on such a message throws
         * IllegalStateException, and the two-argument form fails when it reaches paramDict. The
         * caller's PropertyList is the whole body.
         */
        public AcpxRequestMessage(PropertyList pl, String path) {
            super(defaultXsyncTarget, defaultTimeout, path);
            if(pl == null) {
                throw new NullPointerException("PropertyList cannot be null");
            }
            this.plist = pl;
            this.path = path;
            if(defaultUser != null) {
                setUser(defaultUser);
            }
            
            if(defaultPassword != null) {
                setPassword(defaultPassword);
            }
        }
        
        /**
         * The plist is copied first. paramDict is then re-pointed at the dictionary stored under
         * command in the copy's root, so appendParam on the clone edits the dictionary inside the
         * clone's plist. Messages built from a PropertyList have a null paramDict and skip this
         * step. The root must be a HashMap or the cast throws; the command constructor always
         * builds one.
         */
        public Object clone() {
            AcpxRequestMessage cloneMsg = (AcpxRequestMessage)super.clone();
            cloneMsg.plist = (PropertyList)new PropertyList(this.plist);
            if(cloneMsg.paramDict != null) {
                if(cloneMsg.plist != null) {
                    HashMap plistRoot = (HashMap)cloneMsg.plist.getRootElement();
                    if(plistRoot != null) {
                        cloneMsg.paramDict = (Map)plistRoot.get(this.command);
                    }
                }
            }
            return cloneMsg;
        }
    }

    /**
     * This class is a template of the data and methods for
     * a generic AcpX request.
     */
    private static abstract class AcpxRequestTemplate extends AbstractRequestMessage {

        /**
         * Subclasses must set plist before writeTo and paramDict before appendParam. paramDict
         * must be the same map that sits inside plist, or appended parameters are never written.
         */
        PropertyList plist;
        Map paramDict;
        public AcpxRequestTemplate(RequestMessage.Target target, int timeout, String path) {
            super(target, timeout, path);
        }
        
        public AcpxRequestTemplate(RequestMessage.Target target, int timeout, String path, String command) {
            super(target, timeout, path, command);
        }

        public void writeTo(OutputStream os) throws IOException {
            if(os == null) {
                throw new NullPointerException("OutputStream cannot be null");
            }
            if(plist == null) {
                throw new NullPointerException("Request message PList is null");
            }
            try {
                // A PropertyListException reaches callers only as an IOException carrying its
                // message text.
                plist.writeTo(os);
            } catch (PropertyListException e) {
                throw new IOException(new StringBuffer("Error parsing property list to XML: ")
                								.append(e.getMessage()).toString());
            }
        }

        /**
         * Rule shared by the three typed overloads: value wins, defValue is used only when value
         * is null, and both null throws. Example: appendParam(DEVICE, null, "emu") stores "emu".
         * Unlike the two-argument form, these do not run PropertyList.isValidElement. An existing
         * key is overwritten.
         */
        public void appendParam(String name, String value, String defValue) {
            if(name == null) {
                throw new NullPointerException("Param cannot be null");
            }
            if((value == null) && (defValue == null)) {
                throw new NullPointerException("Value and default value cannot both be null");
            }
            
            if(paramDict == null) {
                throw new IllegalStateException("Parameter dictionary is null");
            }
            
            if(value != null) {
                paramDict.put(name, value);
            } else {
                paramDict.put(name, defValue);
            }
            
        }
        
        public void appendParam(String name, Integer value, Integer defValue) {
            if(name == null) {
                throw new NullPointerException("Param cannot be null");
            }
            if((value == null) && (defValue == null)) {
                throw new NullPointerException("Value and default value cannot both be null");
            }
            
            if(paramDict == null) {
                throw new IllegalStateException("Parameter dictionary is null");
            }
            
            if(value != null)
                paramDict.put(name, value);
            else
                paramDict.put(name, defValue);
            
        }
        
        public void appendParam(String name, Date value, Date defValue) {
            if(name == null) {
                throw new NullPointerException("Param cannot be null");
            }
            if((value == null) && (defValue == null)) {
                throw new NullPointerException("Value and default value cannot both be null");
            }
            
            if(paramDict == null) {
                throw new IllegalStateException("Parameter dictionary is null");
            }
            
            if(value != null)
                paramDict.put(name, value);
            else
                paramDict.put(name, defValue);
            
        }
        
        /**
         * For required parameters: null is rejected with no fallback, and the value must pass
         * PropertyList.isValidElement. An existing key is overwritten.
         */
        public void appendParam(String name, Object value) {
            if(name == null) {
                throw new NullPointerException("Param cannot be null");
            }
            
            if(value == null) {
                throw new NullPointerException("Value cannot be null");
            }
            
            if(!PropertyList.isValidElement(value)) {
               throw new IllegalArgumentException(
                                new StringBuffer("illegal plist element ")
                                			.append(value.getClass())
                                			.toString());
            }
            
            paramDict.put(name, value);
        }

        public String toString() {
            return new StringBuffer(super.toString())
            			.append("\nContent:\n").append(plist.toString()).toString();
        }
        
        public Object clone() {
            return (AcpxRequestTemplate)super.clone();
        }

    }
}
