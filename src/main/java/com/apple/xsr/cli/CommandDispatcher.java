/*
 * Maps a CLI command word and a verb to a handler that builds one request, sends it over an
 * AcpxConnection and writes the reply property list to an output stream. A single instance,
 * created when the class loads, fills a two-level table once: command ("get", "set", "do",
 * "start", "stop") to verb to handler prototype. dispatch looks up the prototype and clones it, so
 * per-call option state never touches the shared object, then calls handle. Unknown get and set
 * verbs fall back to a raw four-character property code. Most handlers extend DefaultHandler and
 * only supply createRequestMessage, which reads command options and calls one MessageFactory
 * method.
 */
package com.apple.xsr.cli;

import com.apple.net.acp.AcpPropertyCode;
import com.apple.util.plist.PListUtils;
import com.apple.util.plist.PropertyList;
import com.apple.util.plist.PropertyListException;
import com.apple.xsr.net.AcpxConnection;
import com.apple.xsr.net.AcpxMessageFactory;
import com.apple.xsr.net.MessageFactory;
import com.apple.xsr.net.RequestMessage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * Dispatches CLI commands to the server.  The objects returned by
 * {@link #getCommands} point to static data structures.  They should be
 * considered immutable.
 * 
 * @see CommandHandler
 */
public class CommandDispatcher {
	
	/**
	 * Passed to setPersistent on every connection this class opens, both in DefaultHandler.handle
	 * and in the versions handler.
	 */
	private final static boolean USE_PERSISTENT_CONNECTIONS = false;
	
	private final static boolean ENCRYPT_COMMUNICATIONS = true;
	
	/**
	 * Built eagerly in the static initializer, so every handler table exists before getInstance
	 * can return, and the tables are built only once per loaded class.
	 */
	private static CommandDispatcher INSTANCE = new CommandDispatcher();	    
	
	/**
	 * Maps a command string to a Hashtable of verb string to CommandHandler prototype. It is
	 * filled only in the constructor, and "do" and "start" point to the same inner table. dispatch
	 * clones a prototype before running it.
	 */
	private Hashtable commands;
	
	/** 
	 * Get the singleton instance. 
	 */
	public static CommandDispatcher getInstance() { return INSTANCE; }
	
	private CommandDispatcher() {
		
		// Each init method builds its own inner table and stores it under its own command keys, so
		// none of them reads what another wrote.
		commands = new Hashtable();
		initGetCommandHandlers();
		initSetCommandHandlers();
		initDoCommandHandlers();
		initStopCommandHandlers();
	}
    
    /**
     * Resolves the command, then the verb, and runs a fresh copy of the matching handler with the
     * global and command-specific argument arrays. Errors: an unknown command gives -403, an
     * unknown verb on a command other than get or set gives -404, and handler failures propagate
     * unchanged.
     */
    public void dispatch (String cmd, String verb, String[] globalArgs, String[] commandArgs, OutputStream out)
        throws OptionException, IOException
    {
        // A null inner table means the command word itself is unknown, which leads to the -403
        // branch at the end.
        Hashtable verbs = (Hashtable) commands.get(cmd);
        if (verbs != null) {            
            CommandHandler handler = (CommandHandler) verbs.get(verb);
            if (handler != null) {
                try {
                    // Object.clone (through AbstractHandler) makes a shallow copy. The fields set
                    // later by parseGlobalArgs and handle land on the copy, and the prototype in
                    // the table keeps its defaults for the next call.
                    handler = (CommandHandler) handler.clone();
                } catch (CloneNotSupportedException ex) {
                    // Every handler stored here derives from AbstractHandler, which implements
                    // Cloneable, so a CloneNotSupportedException is treated as impossible.
                    throw new Error ("Assertion failure");
                }
            }
            else if (cmd.equals("get"))
                handler = new GetPropertyHandler(verb);
            else if (cmd.equals("set"))
                handler = new SetPropertyHandler(verb);

            // For get and set, an unmatched verb becomes a property code instead: "abcd" is
            // accepted, while "xyz" makes the constructor throw "Invalid property code". Null is
            // left only for other commands, e.g. "stop power" gives -404.
            if (handler != null)
                handler.handle(globalArgs, commandArgs, out);                
            else
                throw new OptionException("Illegal command object: " + verb, -404);
        }
        else
            throw new OptionException("Illegal command: " + cmd, -403);

    }
	
	/**
	 * Get a <tt>Set</tt> of all commands supported by the dispatcher.  
	 * Each entry in the returned <tt>Set</tt> is a command string.
	 */
	public Set getCommands() { return getCommands(null); }
	
	/**
	 * Get a <tt>Set</tt> of all command verbs supported by a specified command.  
	 * Each entry in the returned <tt>Set</tt> is a verb string.
	 */
	public Set getCommands(String cmd) { 
		// A null or empty cmd yields the command names, a known cmd yields its verbs, and an
		// unknown cmd yields null. The results are unmodifiable views over the live key sets,
		// which change only during construction. getCommands("start") and getCommands("do") list
		// the same verbs.
		Set commandSet = null;
		if ( (cmd == null) || (cmd.equals("")) ) commandSet = Collections.unmodifiableSet(commands.keySet());
		else if ((Hashtable)commands.get(cmd) != null ) commandSet =  Collections.unmodifiableSet(((Hashtable)commands.get(cmd)).keySet()); 
		return commandSet;
	}
	
	/**
	 * Holds the connection settings every handler needs. parseGlobalArgs fills them from the
	 * global options, and the getters fall back to system properties when an option was absent.
	 * Subclasses call parseGlobalArgs before reading any getter.
	 */
	private abstract static class AbstractHandler implements CommandHandler, Cloneable {
		
		/**
		 * Set by the global -a option or by setHostAddress. Read only through getHostAddress,
		 * which applies the fallback.
		 */
		private String hostAddress;
		/**
		 * Handed to the factory's setDefaultTimeout. It stays 0 unless -t supplies an integer.
		 */
		protected int timeout = 0;
		protected String user;
		protected String password;
		protected String xsyncTarget;
        /**
         * Starts true. Only the global -x option can change it.
         */
        protected boolean encryptionEnabled = true;
		
		protected void setHostAddress (String address) {
			hostAddress = address;
		}
		
		public String getHostAddress() {
            // An empty -a value counts as unset, so the XSRHOST system property is tried. If the
            // property is also missing or empty, the result is null, which the handlers report as
            // -405 "No host address specified".
            if ( (hostAddress != null) && (hostAddress.length() > 0) ) return hostAddress;
            else {
                String value = null;
                try {
                    // System.getProperty can throw, for example a SecurityException under a
                    // security manager. Any such failure is handled as if the property were not
                    // set.
                    value = System.getProperty("XSRHOST");
                } catch (Exception e) { /* ignore */ }
                
                if ( (value != null) && (value.length() > 0) ) return value;
            }
            return null;
        }
		
		public String getUser () {
			// Unlike the host, an empty XSRUSER value is returned as it is; only a missing
			// property leaves null. Because handle tests getUser() against null, an empty user
			// still causes credentials to be set on the factory.
			if (user == null) {
                String value = null;
                try {
                    value = System.getProperty("XSRUSER");
                } catch (Exception e) { /* ignore */ }
    
                if (value != null) return value;
            }
			return this.user;
		}
		
		public String getPassword() {
			// Without -p the password comes from XSRPASSWD, or is the empty string when that
			// property is missing, so this method never returns null.
			if (password == null) {
                String value = null;
                try {
                    value = System.getProperty("XSRPASSWD");
                } catch (Exception e) { /* ignore */ }
    
                if (value != null)
                    return value;
                else
                    return "";
            }
			
			return this.password;
		}
		
		/**
		 * Returns null when no -c option was given, and that null is passed on to
		 * setTargetController. Names match case-insensitively, so "Master" selects MASTER, and any
		 * other text throws -401 naming the bad value.
		 */
		public RequestMessage.Target getTargetController() throws OptionException {
		    
		    RequestMessage.Target targetController = null;
		    
		    // Four names are recognised: master, top, companion and bottom. Each maps one-to-one
		    // onto a RequestMessage.Target constant.
		    if (xsyncTarget != null) {
		        if (xsyncTarget.equalsIgnoreCase("master"))
		            targetController = RequestMessage.Target.MASTER;
		        else if (xsyncTarget.equalsIgnoreCase("top"))
		            targetController = RequestMessage.Target.TOP;
		        else if (xsyncTarget.equalsIgnoreCase("companion"))
		            targetController = RequestMessage.Target.COMPANION;
		        else if (xsyncTarget.equalsIgnoreCase("bottom"))
		            targetController = RequestMessage.Target.BOTTOM;
		        else
		            throw new OptionException ("Unrecognized controller target (" + xsyncTarget + ")", -401);
		    }
		    
		    return targetController;
		}
        
        public boolean isEncryptionEnabled() {
            return encryptionEnabled;
        }
		
		/**
		 * Object.clone copies every field by value. Because table prototypes are only ever cloned
		 * and never parsed, each copy starts from the defaults: no host, timeout 0, encryption on.
		 */
		public Object clone() throws CloneNotSupportedException {
			return (AbstractHandler) super.clone();
		}
		
		protected void parseGlobalArgs(String[] args)
			throws OptionException, MissingArgumentException
		{
			// Every global option takes one argument: -a host, -c controller target, -t timeout,
			// -u user, -p password, -x encryption switch. Options given twice keep the last value,
			// since each assignment simply overwrites the field.
			OptionTokenizer opts = new OptionTokenizer(args, "a:c:t:u:p:x:");
			try {
				// The loop ends when nextOption returns null. An IllegalOptionException also ends
				// it, caught below, and any options already read are kept, so a later unknown
				// option does not undo -a or -u given before it.
				while (true) { 
					CommandLineOption opt = opts.nextOption();
					if (opt == null) 
						return;
					else if (opt.getName().equals("a")) 
						hostAddress = opt.argStringValue(0); 
					else if (opt.getName().equals("c")) 
                        xsyncTarget = opt.argStringValue(0); 					
					else if (opt.getName().equals("t")) {
					    // A null Integer leaves the timeout at its current value, which is 0 by
					    // default.
					    Integer value = opt.argIntegerValue(0);
					    if (value != null)
					        timeout = value.intValue();
					} 					
					else if (opt.getName().equals("u")) 
                        user = opt.argStringValue(0); 
					else if (opt.getName().equals("p")) 
					    password = opt.argStringValue(0); 										
                    else if (opt.getName().equals("x")) {
					    // Accepts off, false or 0 to disable and on, true or 1 to enable, with
					    // letters compared case-insensitively. For example "-x Off" disables
					    // encryption and "-x yes" throws "Unrecognized encryption flag".
					    String onOff = opt.argStringValue(0);
					    if (onOff.equalsIgnoreCase("off") || onOff.equalsIgnoreCase("false")
					        || onOff.equals("0"))
					    {
					        encryptionEnabled = false;
					    }
					    else if (onOff.equalsIgnoreCase("on") || onOff.equalsIgnoreCase("true")
					            || onOff.equals("1"))
					    {
					        encryptionEnabled = true;
					    }
					    else
					        throw new OptionException ("Unrecognized encryption flag \"" + onOff + "\"");
					}
					
				}
			} catch (IllegalOptionException ex) { /* intentionally empty */ }
		}		
	}
	
	
	/**
	 * Runs the common request cycle for single-request verbs. Subclasses only turn command
	 * arguments into a RequestMessage using msgFactory, which handle assigns just before it calls
	 * createRequestMessage.
	 */
	private abstract static class DefaultHandler extends AbstractHandler {
        
        /**
         * Meaningful only during handle, which assigns it before createRequestMessage runs.
         * Subclasses use it only from that method.
         */
        protected MessageFactory msgFactory;
        
        public void handle (String[] globalArgs, String[] commandArgs, OutputStream out)
            throws OptionException, IOException
        {
            // Must run first, because the host, timeout, credentials, target and encryption flag
            // used below all come from these options or their system-property fallbacks.
            parseGlobalArgs(globalArgs);
            
            if (getHostAddress() == null)
                throw new OptionException ("No host address specified", -405);
            
            // A new factory is made for every call and configured with this call's timeout before
            // any request is built.
            msgFactory = new AcpxMessageFactory();
            ((AcpxMessageFactory)msgFactory).setDefaultTimeout(timeout);
            // Credentials are set only when a user is known. The password then comes from -p,
            // XSRPASSWD, or the empty string.
            if (getUser() != null) {
                ((AcpxMessageFactory)msgFactory).setDefaultUser(getUser());
                ((AcpxMessageFactory)msgFactory).setDefaultPassword(getPassword(), true);
            }
            
            // Command-specific options are parsed here. An OptionException from them ends the call
            // before any connection object exists.
            RequestMessage msg = createRequestMessage(commandArgs);
            // The -c target is validated here: a bad name throws -401 after the request is built
            // but before anything is sent.
            msg.setTargetController(getTargetController());
                        
            // Each call makes its own connection to the resolved host, using the class-wide
            // persistence setting and this call's encryption flag.
            AcpxConnection conn = new AcpxConnection(getHostAddress());
            conn.setPersistent(USE_PERSISTENT_CONNECTIONS);
            conn.setEncrypted(isEncryptionEnabled());
            
            // Exceptions from send propagate unchanged to dispatch's caller. The reply is written
            // out only when send returns.
            PropertyList reply = conn.send(msg);
            
            // A null stream still sends the command but discards the reply. Serialization errors
            // are rethrown as IOException carrying the plist error text.
            if (out != null) {
                try {
                    reply.writeTo(out);
                } catch (PropertyListException ex) {
                    throw new IOException ("error processing plist: " + ex.getMessage());
                }
            }
        }
        
        /**
         * Reads the command-specific args and returns the request to send. It is called once per
         * handle, after msgFactory has been set.
         */
        public abstract RequestMessage createRequestMessage(String[] args) throws OptionException;
        
        public Object clone() throws CloneNotSupportedException {
            // The copy shares the prototype's factory reference. handle assigns a fresh factory
            // before createRequestMessage uses it.
            DefaultHandler copy = (DefaultHandler) super.clone();
            copy.msgFactory = this.msgFactory;
            
            return copy;
        }
	}
	
   /**
    * Reads one property named by a four-character code. The command arguments are ignored, so "get
    * <name> extra words" sends the same request.
    */
   private static class GetPropertyHandler extends DefaultHandler {
       
       private String propertyCode;
       
       public GetPropertyHandler (AcpPropertyCode code) {
           // Used for each verb name listed in AcpPropertyMap, taking the code from the mapped
           // AcpPropertyCode.
           propertyCode = code.fourCharCode();
       }
       
       public GetPropertyHandler (String fourCharPropertyCode)
           throws OptionException
       {           
           // Used by dispatch for get verbs that are not in the table. Only the length is checked,
           // so "abcd" is accepted, while "abc" or null throws before any connection is made.
           if ( (fourCharPropertyCode == null) || (fourCharPropertyCode.length() != 4) )
               throw new OptionException ("Invalid property code: " + fourCharPropertyCode);
               
           propertyCode = fourCharPropertyCode;
       }

       public RequestMessage createRequestMessage (String[] args) {
           return msgFactory.newGetPropertyRequest (propertyCode);
       }
       
   }
   
   /**
    * Writes one property named by a four-character code. The value is taken from the first command
    * argument.
    */
   private static class SetPropertyHandler extends DefaultHandler {
       
       private String propertyCode;
       
       public SetPropertyHandler (AcpPropertyCode code) {
           // Only writable codes from AcpPropertyMap reach this constructor, filtered in
           // initSetCommandHandlers.
           propertyCode = code.fourCharCode();
       }
       
       public SetPropertyHandler (String fourCharPropertyCode)
           throws OptionException
       {           
           // Applies the same length rule as GetPropertyHandler for set verbs that dispatch does
           // not find in the table.
           if ( (fourCharPropertyCode == null) || (fourCharPropertyCode.length() != 4) )
               throw new OptionException ("Invalid property code: " + fourCharPropertyCode);
               
           propertyCode = fourCharPropertyCode;
       }

	   public RequestMessage createRequestMessage (String[] args)
           throws OptionException
       {
           // At least one argument is required. Arguments after the first are ignored.
           if (args.length < 1)
               throw new OptionException ("Illegal number of arguments");
           
           Object value = args[0];
           
           try {
               // A value that parses as a decimal int is sent as an Integer, otherwise as the
               // original String. For example "42" becomes Integer 42 and "-5" becomes Integer -5,
               // while "0x2A" or "on" stays a String.
               value = new Integer(args[0]);
           } catch (NumberFormatException ex) {
           }           
           
           return msgFactory.newSetPropertyRequest(propertyCode, value);
       }
       
   }
	
    
    /**
     * Builds the get table: first one GetPropertyHandler per mapped property name, then the fixed
     * verbs below. Because Hashtable.put overwrites, a fixed verb replaces any mapped entry that
     * has the same name.
     */
    private void initGetCommandHandlers() {

        Hashtable verbs = new Hashtable();
        
        // AcpPropertyMap is consulted twice per entry: once for the key set and once to fetch the
        // code for each key.
        Iterator iter = AcpPropertyMap.getInstance().keySet().iterator();
        while (iter.hasNext()) {
            String verb = (String) iter.next();
            verbs.put(verb, new GetPropertyHandler(AcpPropertyMap.getInstance().get(verb)));
        }
            
        // With page, -p selects the controller page number directly. The info and event_log verbs
        // below are fixed-number shortcuts to the same newGetControllerPageRequest.
        verbs.put ("page",
            new DefaultHandler() {
            
                public RequestMessage createRequestMessage (String[] args) throws OptionException {
                    OptionSet opts = new OptionSet (args, "p:");
                
                    // The Integer from -p is passed to the factory as it is, so page 7, for
                    // instance, is reachable only through this verb.
                    Integer pageNumber = (Integer) opts.get("p").argIntegerValue(0);
                    
                    return msgFactory.newGetControllerPageRequest(pageNumber);
                }
            } 
        );
        
        // The underscore and hyphen spellings share one prototype instance. This is harmless
        // because dispatch clones before each use.
        DefaultHandler ctlrInfoHandler = new DefaultHandler() {
            
            public RequestMessage createRequestMessage (String[] args) {
                // Fixed page numbers used by the shortcut verbs: controller_info page 0, raid_info
                // page 1, rs232_info and serial_info page 2, event_log1 to event_log4 pages 3 to
                // 6, and slot_info page 16.
                return msgFactory.newGetControllerPageRequest(new Integer(0));
            }
        };
        
        verbs.put ("controller_info", ctlrInfoHandler);
        verbs.put ("controller-info", ctlrInfoHandler);

        DefaultHandler raidInfoHandler = new DefaultHandler() {
            
            public RequestMessage createRequestMessage (String[] args) {
                return msgFactory.newGetControllerPageRequest(new Integer(1));
            }
        };
        
        verbs.put ("raid_info", raidInfoHandler);
        verbs.put ("raid-info", raidInfoHandler);
        
        DefaultHandler rs232InfoHandler = new DefaultHandler() {
            
            public RequestMessage createRequestMessage (String[] args) {
                return msgFactory.newGetControllerPageRequest(new Integer(2));
            }
        };
        
        verbs.put ("rs232_info", rs232InfoHandler);
        verbs.put ("rs232-info", rs232InfoHandler);
        verbs.put ("serial_info", rs232InfoHandler);
        verbs.put ("serial-info", rs232InfoHandler);
        
        DefaultHandler slotInfoHandler = new DefaultHandler() {
            
            public RequestMessage createRequestMessage (String[] args) {
                return msgFactory.newGetControllerPageRequest(new Integer(16));
            }
        };
        
        verbs.put ("slot_info", slotInfoHandler);
        verbs.put ("slot-info", slotInfoHandler);

        DefaultHandler eventLog1Handler = new DefaultHandler() {
            
            public RequestMessage createRequestMessage (String[] args) {
                return msgFactory.newGetControllerPageRequest(new Integer(3));
            }
        };
            
        verbs.put ("event_log1", eventLog1Handler);
        verbs.put ("event-log1", eventLog1Handler);
        
        DefaultHandler eventLog2Handler = new DefaultHandler() {
            
            public RequestMessage createRequestMessage (String[] args) {
                return msgFactory.newGetControllerPageRequest(new Integer(4));
            }
        };
        
        verbs.put ("event_log2", eventLog2Handler);
        verbs.put ("event-log2", eventLog2Handler);

        DefaultHandler eventLog3Handler = new DefaultHandler() {
            
            public RequestMessage createRequestMessage (String[] args) {
                return msgFactory.newGetControllerPageRequest(new Integer(5));
            }
        };
        
        verbs.put ("event_log3", eventLog3Handler);
        verbs.put ("event-log3", eventLog3Handler);
        
        DefaultHandler eventLog4Handler = new DefaultHandler() {
            
            public RequestMessage createRequestMessage (String[] args) {
                return msgFactory.newGetControllerPageRequest(new Integer(6));
            }
        };
        
        verbs.put ("event_log4", eventLog4Handler);
        verbs.put ("event-log4", eventLog4Handler);
        
        // Takes no command options and asks the server for its current time.
        verbs.put ("date",
            new DefaultHandler() {
                public RequestMessage createRequestMessage (String[] args) {
                    return msgFactory.newGetTimeRequest();
                }
            } 
        );
        
        verbs.put ("temperature",
            new DefaultHandler() {
                public RequestMessage createRequestMessage (String[] args) throws OptionException {
                    // -n names the temperature sensor. The string is passed to the factory as
                    // given.
                    OptionSet opts = new OptionSet (args, "n:");
                    
                    String sensorName = opts.get("n").argStringValue(0);
                    
                    return msgFactory.newGetTemperatureRequest(sensorName);
                }
            } 
        );
        
        DefaultHandler devPropsHandler = new DefaultHandler() {
            
            public RequestMessage createRequestMessage (String[] args) throws OptionException {
                // -n names the sensor and -i is an integer device index. Both are handed to
                // newGetDevicePropertiesRequest in that order.
                OptionSet opts = new OptionSet (args, "n:i:");

                String sensorName = opts.get("n").argStringValue(0);
                Integer deviceIndex = opts.get("i").argIntegerValue(0);
                
                return msgFactory.newGetDevicePropertiesRequest(sensorName, deviceIndex);
            }
        }; 
        
        verbs.put ("device_properties", devPropsHandler);
        verbs.put ("device-properties", devPropsHandler);
        
        // The system_status and post_results verbs take no options and each send one fixed
        // request.
        DefaultHandler sysStatusHandler = new DefaultHandler() {
            
            public RequestMessage createRequestMessage (String[] args) throws OptionException {
                
                return msgFactory.newGetStatusRequest();
            }
        }; 
        
        verbs.put ("system_status", sysStatusHandler);
        verbs.put ("system-status", sysStatusHandler);
        
        DefaultHandler postResultsHandler = new DefaultHandler() {
            
            public RequestMessage createRequestMessage (String[] args) throws OptionException {
                
                return msgFactory.newGetPostResultsRequest();
            }
        };
        
        verbs.put ("post_results", postResultsHandler);
        verbs.put ("post-results", postResultsHandler);
        
        // Subclasses AbstractHandler directly because it sends two requests and builds its own
        // reply map instead of forwarding a server reply.
        verbs.put("versions", new AbstractHandler() {
            
            public void handle (String[] globalArgs, String[] commandArgs, OutputStream out)
                throws OptionException, IOException
            {
                // Follows the same order as DefaultHandler.handle: global options first, then the
                // host check that reports -405.
                parseGlobalArgs(globalArgs);
                
                if (getHostAddress() == null)
                    throw new OptionException ("No host address specified", -405);
                
                // Placeholder texts. Each one is overwritten below, either with a found version or
                // with an explanatory message.
                String atlasVer = " NA";
                String raidAdminVer = " NA";
                String controllerVer = " NA";
                
                // Resolved once and applied to both requests, so both server-side versions come
                // from the same controller target. A bad -c name throws -401 before anything is
                // sent.
                final RequestMessage.Target targetControllerArg = getTargetController();
                // One connection object carries both requests, using the class-wide persistence
                // setting and this call's encryption flag.
                AcpxConnection conn = new AcpxConnection(getHostAddress());
                conn.setPersistent(USE_PERSISTENT_CONNECTIONS);
                conn.setEncrypted(isEncryptionEnabled());
                
                MessageFactory msgFactory;
                msgFactory = new AcpxMessageFactory();
                ((AcpxMessageFactory)msgFactory).setDefaultTimeout(timeout);
                if (getUser() != null) {
                    ((AcpxMessageFactory)msgFactory).setDefaultUser(getUser());
                    ((AcpxMessageFactory)msgFactory).setDefaultPassword(getPassword(), true);
                }
                                                
                // The factory is built exactly as in DefaultHandler.handle: this call's timeout,
                // plus credentials only when a user is known.
                RequestMessage request = msgFactory.newGetPropertyRequest(AcpPropertyCode.SYS_VERSION.fourCharCode());
                request.setTargetController(targetControllerArg);
                PropertyList propertyList = conn.send(request);
                
                try {
                    // Expects a root dictionary whose "syVs" entry is a dictionary holding a
                    // "data" string. A PropertyListException at any step replaces the value with a
                    // message instead of failing the whole command.
                    atlasVer = PListUtils.toString(PListUtils.toDictionary(
                            PListUtils.toDictionary(propertyList.getRootElement()).get("syVs")).get("data"));
                } catch (PropertyListException e) {
                    atlasVer = "Unable to get system controller version";
                }
                
                // Page 0 is the same page that controller_info requests. Its reply carries the
                // RAID controller's firmware version.
                request = msgFactory.newGetControllerPageRequest(new Integer(0));
                request.setTargetController(targetControllerArg);
                propertyList = conn.send(request);

                try {
                    // The path here is root dictionary, then "get-page", then "firmware-version".
                    // A failure falls back to a message, as with the first request.
                    controllerVer = PListUtils.toString(PListUtils.toDictionary(
                            PListUtils.toDictionary(propertyList.getRootElement()).get("get-page")).get("firmware-version"));
                } catch (PropertyListException e) {
                    controllerVer = "Unable to get RAID controller version";
                }

                // This value comes from the local Versions resource bundle, not from the server.
                raidAdminVer = getAppVersion();
                if (raidAdminVer == null) {
                    raidAdminVer = "Unable to get RAID Admin version";
                }

                // The reply shape is {versions: {atlas, raid-admin, controller}}, and each value
                // is a string.
                HashMap versions = new HashMap();
                versions.put("atlas", atlasVer);
                versions.put("raid-admin", raidAdminVer);
                versions.put("controller", controllerVer);
                
                HashMap response = new HashMap();
                response.put("versions", versions);
                
                // The map is wrapped in a PropertyList so the output goes through the same writeTo
                // path as a server reply, including a null stream discarding it.
                PropertyList plist = new PropertyList(response);
                
                if (out != null) {
                    try {
                        plist.writeTo(out);
                    } catch (PropertyListException ex) {
                        throw new IOException ("error processing plist: " + ex.getMessage());
                    }
                }
            }
        });
        
        commands.put ("get", verbs);
    }
    
    /**
     * Builds the set table: a generic SetPropertyHandler for each writable mapped property, then
     * fixed verbs. The fixed verbs replace mapped entries of the same name because Hashtable.put
     * overwrites.
     */
    private void initSetCommandHandlers() {
        
        Hashtable verbs = new Hashtable();
        
        Iterator iter = AcpPropertyMap.getInstance().keySet().iterator();
        while (iter.hasNext()) {
            String verb = (String) iter.next();
            AcpPropertyCode code = AcpPropertyMap.getInstance().get(verb);
            // Read-only properties get no entry, so "set <name>" for one of them falls through to
            // dispatch's four-character code path and is rejected there unless the name is four
            // characters long.
            if (code.isWriteable())
                verbs.put(verb, new SetPropertyHandler(code));
        }
        
        DefaultHandler handler = new DefaultHandler() {
            
            public RequestMessage createRequestMessage (String[] args) throws OptionException {
                // -i, -s and -c are each read as integers and passed to newSetSliceSizeRequest in
                // that order.
                OptionSet opts = new OptionSet (args, "i:s:c:");

                Integer lun = (Integer) opts.get("i").argIntegerValue(0);
                Integer slot = (Integer) opts.get("s").argIntegerValue(0);
                Integer command = (Integer) opts.get("c").argIntegerValue(0);
                
                return msgFactory.newSetSliceSizeRequest(lun, slot, command);
            }
        };
        
        verbs.put ("slice_size", handler);
        verbs.put ("slice-size", handler);
        
        verbs.put ("ipconfig_method",
                new DefaultHandler() {
                    
                    public RequestMessage createRequestMessage (String[] args) throws OptionException {
                        
                        // Method names match case-insensitively and map to the fixed integers
                        // below, which are sent as the LAN_CONFIGURE_VIA property. For example
                        // "DHCP" sends 768, "manual" throws -401, and no argument throws -402.
                        if (args.length < 1)
                            throw new OptionException ("Missing argument", -402);
                        
                        Integer method;
                        
                        if (args[0].equalsIgnoreCase("static"))
                            method = new Integer (1024);
                        else if (args[0].equalsIgnoreCase("dhcp"))
                            method = new Integer (768);
                        else if (args[0].equalsIgnoreCase("ppp"))
                            method = new Integer (2304); 
                        else if (args[0].equalsIgnoreCase("bootp"))
                            method = new Integer (8448);
                        else
                            throw new OptionException ("Illegal method argument: " + args[0], -401);
                            
                        return msgFactory.newSetPropertyRequest(AcpPropertyCode.LAN_CONFIGURE_VIA.fourCharCode(), method);
                    }
        });
        
        verbs.put ("led",
                new DefaultHandler() {
                    
                    public RequestMessage createRequestMessage (String[] args) throws OptionException {
                        // -n sensor, -i enclosure number and -s action. The strings are passed to
                        // newIlluminateRequest as given.
                        OptionSet opts = new OptionSet (args, "n:i:s:");

                        String sensor = opts.get("n").argStringValue(0);
                        Integer enclosure = opts.get("i").argIntegerValue(0);
                        String action = opts.get("s").argStringValue(0);
                        
                        return msgFactory.newIlluminateRequest(sensor, enclosure, action);
                    }
                }
        );
                                
        verbs.put ("date",
                new DefaultHandler() {
                    
                    public RequestMessage createRequestMessage (String[] args) throws OptionException {
                        
                        Date newDate = null;
                        
                        // With no argument newDate stays null, and newSetTimeRequest receives
                        // null. Extra arguments are ignored.
                        if (args.length >= 1) {
                        
                            // The pattern follows the layout of Date.toString. SimpleDateFormat
                            // uses the default locale, so weekday and month names must be in that
                            // locale's language, and because the date contains spaces it must
                            // arrive as one shell argument.
                            DateFormat dateFmt = new SimpleDateFormat("EEE MMM d HH':'mm':'ss zzz yyyy");
                            try {
                                newDate = dateFmt.parse(args[0]);
                            } catch (ParseException ex) {
                                // A string that does not fit the pattern becomes -407, quoting the
                                // text given.
                                throw new OptionException ("Invalid date: " + args[0], -407);
                            }
                        }
                            
                        return msgFactory.newSetTimeRequest(newDate);
                    }
                }
        );
        
        handler = new DefaultHandler() {
            
            public RequestMessage createRequestMessage (String[] args) throws OptionException {
                // -i is the integer device number, and -s is the speed, translated below.
                OptionSet opts = new OptionSet (args, "i:s:");

                Integer deviceNum = (Integer) opts.get("i").argIntegerValue(0);
                
                String speedArg = opts.get("s").argStringValue(0);
                String speed = null;
                // "0", "1" and "2" are shorthands for "auto-negotiated", "1Gb/sec" and "2Gb/sec".
                // Any other text is sent as written, e.g. "-s 4Gb/sec" sends "4Gb/sec", and a
                // missing -s value sends null.
                if (speedArg != null) {
                    if (speedArg.equals("0"))
                        speed = "auto-negotiated";
                    else if (speedArg.equals("1"))
                        speed = "1Gb/sec";
                    else if (speedArg.equals("2"))
                        speed = "2Gb/sec";
                    else
                        speed = speedArg;
                }
                
                return msgFactory.newSetFibreChannelSpeedRequest(deviceNum, speed);
            }
        };
        
        verbs.put ("fc_speed", handler);
        verbs.put ("fc-speed", handler);
        
        handler = new DefaultHandler() {
            
            public RequestMessage createRequestMessage (String[] args) throws OptionException {
                
                // The first argument is passed as the topology string without checking it here. No
                // argument throws -402.
                if (args.length < 1)
                    throw new OptionException ("Missing argument", -402);
                
                return msgFactory.newSetFibreChannelTopologyRequest(args[0]);
            }
        };
        
        verbs.put ("fc_topology", handler);
        verbs.put ("fc-topology", handler);
        
        handler = new DefaultHandler() {
            
            public RequestMessage createRequestMessage (String[] args) throws OptionException {
                
                Boolean enable = null;
                
                // The argument is trimmed and lowercased, so " Enable " becomes TRUE and "OFF"
                // becomes FALSE. Other words throw -408. With no argument, enable stays null and
                // newJbodMaskEnableRequest receives null.
                if  (args != null && args.length > 0) {
                
	                 String lcaseArg = args[0].trim().toLowerCase();
	                 if (lcaseArg.equals("0") || lcaseArg.equals("off") || lcaseArg.equals("disable"))
	                     enable = Boolean.FALSE;
	                 else if (lcaseArg.equals("1") || lcaseArg.equals("on") || lcaseArg.equals("enable"))
	                     enable = Boolean.TRUE;	                 
	                 else                 
	                     throw new OptionException ("Invalid JBOD mask enable argument: " + args[0], -408);
                 }
                
                return msgFactory.newJbodMaskEnableRequest(enable);
            }
        };
        
        verbs.put ("jbod_mask", handler);
        verbs.put ("jbod-mask", handler);
        
        handler = new DefaultHandler() {
            
            public RequestMessage createRequestMessage (String[] args) throws OptionException {
                
                // The code comes from AcpPropertyMap under "server_mode". This handler is added
                // after the mapped entries, so it replaces any generic set handler of that name.
                AcpPropertyMap propMap = AcpPropertyMap.getInstance();
                AcpPropertyCode propCode = propMap.get("server_mode");
                 
				Integer mode;
                // No argument means mode 1, the same as "on". "0" or "off" give 0, matched after
                // trim and lowercase, and other text throws -409.
                if  (args != null && args.length > 0)
                {  
	                 String lcaseArg = args[0].trim().toLowerCase();
	                 if (lcaseArg.equals("0") || lcaseArg.equals("off"))
	                     mode = new Integer(0);
	                 else if (lcaseArg.equals("1") || lcaseArg.equals("on"))
	                     mode = new Integer(1);	                 
	                 else                 
	                     throw new OptionException ("Invalid mode: " + args[0], -409);
                 }
                 else {
                     mode = new Integer(1);
                 }
                
                return msgFactory.newSetPropertyRequest(propCode.fourCharCode(), mode);
            }
        };
        
        verbs.put ("server_mode", handler);
        verbs.put ("server-mode", handler);
        
        commands.put ("set", verbs);
    }
    
    /**
     * Builds the action table. It is registered under both "do" and "start", so either word runs
     * the same verbs.
     */
    private void initDoCommandHandlers() {
        
        Hashtable verbs = new Hashtable();
        
        DefaultHandler handler = new DefaultHandler() {
            
            public RequestMessage createRequestMessage (String[] args) throws OptionException {
                // -i array number, -l RAID level, -m member list, -t array name. Option letters
                // are local to each verb, so this -t has nothing to do with the global timeout.
                OptionSet opts = new OptionSet (args, "i:l:m:t:c:");

                Integer arrayNumber = (Integer) opts.get("i").argIntegerValue(0);
                String raidLevel = opts.get("l").argStringValue(0);
                String memberList = opts.get("m").argStringValue(0);
                String arrayName = opts.get("t").argStringValue(0);
                
                Integer[] members = null;
                // An empty or absent member list leaves members null. A malformed one is reported
                // as -410 instead of as the parser's own exception.
                if ( (memberList != null) && !memberList.equals("") ) {
                    try {
                        members = CommandLineUtils.parseMembers(memberList);
                    } catch (CommandLineUtils.MemberListFormatException ex) {
                        throw new OptionException ("Invalid member list", -410);
                    }
                }
                
                return msgFactory.newCreateArrayRequest(arrayNumber, raidLevel, members, arrayName);
            }
        };
        
        verbs.put ("create_array", handler);
        verbs.put ("create-array", handler);
        
        handler = new DefaultHandler() {

            public RequestMessage createRequestMessage (String[] args) throws OptionException {
                // -i selects the array to delete. It is the only option read.
                OptionSet opts = new OptionSet (args, "i:");

                Integer arrayNumber = (Integer) opts.get("i").argIntegerValue(0);
                
                return msgFactory.newDeleteArrayRequest(arrayNumber);
            }
        };

        verbs.put ("delete_array", handler);
        verbs.put ("delete-array", handler);
        
        handler = new DefaultHandler() {

            public RequestMessage createRequestMessage (String[] args) throws OptionException {
                // -i is the array number and -c the count, both integers, passed in that order to
                // newExpandArrayRequest.
                OptionSet opts = new OptionSet (args, "i:c:");

                Integer arrayNumber = (Integer) opts.get("i").argIntegerValue(0);
                Integer arrayCount = (Integer) opts.get("c").argIntegerValue(0);
                
                return msgFactory.newExpandArrayRequest(arrayNumber, arrayCount);
            }
        };

        verbs.put ("expand_array", handler);
        verbs.put ("expand-array", handler);
        
        handler = new DefaultHandler() {
        
                    public RequestMessage createRequestMessage (String[] args) throws OptionException {
                        OptionSet opts = new OptionSet (args, "i:");

                        Integer arrayNumber = (Integer) opts.get("i").argIntegerValue(0);
                        
                        // Starts check-data recalculation on array -i. The stop table sends the
                        // same request with "stop".
                        return msgFactory.newRecalculateCheckDataRequest(arrayNumber, "start");
                    }
        };
        
        verbs.put ("init_array", handler);
        verbs.put ("init-array", handler);
        
        handler = new DefaultHandler() {
        
                    public RequestMessage createRequestMessage (String[] args) throws OptionException {
                        OptionSet opts = new OptionSet (args, "i:");

                        Integer arrayNumber = (Integer) opts.get("i").argIntegerValue(0);
                        
                        // Starts check-data verification on array -i. The stop table's check_array
                        // sends "stop" instead.
                        return msgFactory.newVerifyCheckDataRequest(arrayNumber, "start");
                    }
        };
        
        verbs.put ("check_array", handler);
        verbs.put ("check-array", handler);
        
        handler = new DefaultHandler() {
        
                    public RequestMessage createRequestMessage (String[] args) throws OptionException {
                        OptionSet opts = new OptionSet (args, "i:s:l:");

                        // -i array number, -s slot and -l LUN number, all integers, passed in that
                        // order to newLUNAssignmentRequest.
                        Integer arrayNumber =  opts.get("i").argIntegerValue(0);
                        Integer slot =  opts.get("s").argIntegerValue(0);
                        Integer lunNumber =  opts.get("l").argIntegerValue(0);
                        
                        return msgFactory.newLUNAssignmentRequest(arrayNumber, slot, lunNumber);
                    }
        };
        
        verbs.put ("map_lun", handler);
        verbs.put ("map-lun", handler);

        handler = new DefaultHandler() {
        
                    public RequestMessage createRequestMessage (String[] args) throws OptionException {
                         RequestMessage message = null;
                         // With no arguments the RAID controller log is cleared. Otherwise -t
                         // chooses the log: coprocessor or system_controller use
                         // newClearEventLogRequest, while raid_controller, controller, raid or a
                         // null value clear the RAID controller log. Names are case-insensitive,
                         // and others throw.
                         if (args.length == 0) {
                             message = msgFactory.newClearRaidControllerEventLogRequest();
                         }
                         else {
                             OptionSet opts = new OptionSet (args, "t:");
                             String logType = opts.get("t").argStringValue(0);
                             if (logType == null) logType = "raid_controller";
                             if (logType.equalsIgnoreCase("coprocessor") || logType.equalsIgnoreCase("system_controller")) {
                                  message = msgFactory.newClearEventLogRequest();
                             }
                             else if (logType.equalsIgnoreCase("raid_controller") || logType.equalsIgnoreCase("controller") ||
                                  logType.equalsIgnoreCase("raid")) 
                             {
                                 message = msgFactory.newClearRaidControllerEventLogRequest();
                             }
                             else {
                                 throw new OptionException("Invalid log type \"" + logType + "\"");
                             }
                         }
                         return message;
                    }
        };
        
        verbs.put ("clear_log", handler);
        verbs.put ("clear-log", handler);
                
        verbs.put ("power",
                new DefaultHandler() {
        
                    public RequestMessage createRequestMessage (String[] args) throws OptionException {
                        
                        // Matching here is case-sensitive, unlike most verbs in this file: "on"
                        // and "off" pass, while "ON" throws -411. Null or empty args also throw
                        // -411.
                        if ( (args == null) || (args.length < 1) )
                            throw new OptionException ("Power state must be 'on' or 'off'", -411);
                            
                        if (args[0].equals("on") || args[0].equals("off"))
                            return msgFactory.newPowerRequest(args[0]);
                        else
                            throw new OptionException ("Illegal power state: " + args[0], -411);
                    }                    
                }
        );
        
        // The restart, restart_controller, flush_raid_nvram and reset_nvram verbs ignore their
        // command arguments and each send one fixed request.
        handler = new DefaultHandler() {
        
            public RequestMessage createRequestMessage (String[] args) throws OptionException {                
                return msgFactory.newRestartSystemRequest();
            }                    
        };
        
        verbs.put ("restart", handler);
                
        handler = new DefaultHandler() {
        
            public RequestMessage createRequestMessage (String[] args) throws OptionException {                
                return msgFactory.newRestartRaidControllerRequest();
            }                    
        };
        
        verbs.put ("restart_controller", handler);
        verbs.put ("restart-controller", handler);
        
        handler = new DefaultHandler() {
        
            public RequestMessage createRequestMessage (String[] args) throws OptionException {                
                return msgFactory.newFlushRaidControllerNvramRequest();
            }                    
        };
        
        verbs.put ("flush_raid_nvram", handler);
        verbs.put ("flush-raid-nvram", handler);

        handler = new DefaultHandler() {
        
            public RequestMessage createRequestMessage (String[] args) throws OptionException {                
                return msgFactory.newResetControllerNvramRequest();
            }                    
        };

        verbs.put ("reset_nvram", handler);
        verbs.put ("reset-nvram", handler);

        handler = new DefaultHandler() {
        
            public RequestMessage createRequestMessage (String[] args) throws OptionException {                    	
		    	// -d disk and -m message are passed to newMorseCodeRequest. The verb is registered
		    	// under three spellings, including plain "morse".
		    	OptionSet opts = new OptionSet (args, "d:m:");
            
				String disk = (String) opts.get("d").argStringValue(0);
				String message = (String) opts.get("m").argStringValue(0);
                
                return msgFactory.newMorseCodeRequest(disk, message);
            }                    
        };

        verbs.put ("morse_code", handler);
        verbs.put ("morse-code", handler);
        verbs.put ("morse", handler);

        handler = new DefaultHandler() {
        
            public RequestMessage createRequestMessage (String[] args) throws OptionException {                    	

		    	// -l led name, -a action and -p blink frequency as an integer. The stop table's
		    	// led_test sends "stop" with no LED or frequency.
		    	OptionSet opts = new OptionSet (args, "l:a:p:");
            
				String led = opts.get("l").argStringValue(0);
				String action = opts.get("a").argStringValue(0);
				Integer blinkFreq = opts.get("p").argIntegerValue(0);
                
                return msgFactory.newLedDiagnosticRequest(led, action, blinkFreq);
            }                    
        };

        verbs.put ("led_test", handler);
        verbs.put ("led-test", handler);

        handler = new DefaultHandler() {
        
            public RequestMessage createRequestMessage (String[] args) throws OptionException {                    	

		    	// Reuses the illuminate request from "set led", with the sensor fixed to "buzzer",
		    	// no enclosure, and -s as the action.
		    	OptionSet opts = new OptionSet (args, "s:");            
				String state = (String) opts.get("s").argStringValue(0);
                
                return msgFactory.newIlluminateRequest("buzzer", null, state);
            }                    
        };

        verbs.put ("buzzer_test", handler);
        verbs.put ("buzzer-test", handler);

        handler = new DefaultHandler() {
        
            public RequestMessage createRequestMessage (String[] args) throws OptionException {                    	

		    	// -m mode and -p pass count. Four keys (the mem_test and dram_test spellings)
		    	// share this one prototype.
		    	OptionSet opts = new OptionSet (args, "m:p:");            
				String mode = (String) opts.get("m").argStringValue(0);
				Integer passCount = (Integer) opts.get("p").argIntegerValue(0);
                
                return msgFactory.newControllerCacheDiagnosticRequest(mode, passCount);
            }                    
        };

        verbs.put ("mem_test", handler);
        verbs.put ("mem-test", handler);
        
        verbs.put ("dram_test", handler);
        verbs.put ("dram-test", handler);

        handler = new DefaultHandler() {
        
            public RequestMessage createRequestMessage (String[] args) throws OptionException {

		    	// -a action and -p pass count go to the fibre channel diagnostic. The stop table
		    	// sends "stop" with a null count.
		    	OptionSet opts = new OptionSet (args, "a:p:");
            
				String action = (String) opts.get("a").argStringValue(0);
				Integer passCount = (Integer) opts.get("p").argIntegerValue(0);
                
                return msgFactory.newFibreChannelDiagnosticRequest(action, passCount);
            }                    
        };
        
        verbs.put ("fc_test", handler);
        verbs.put ("fc-test", handler);

        handler = new DefaultHandler() {
        
            public RequestMessage createRequestMessage (String[] args) throws OptionException {

                // The option names "1" and "2" carry the two port numbers. -a action and -p pass
                // count follow the same pattern as the other diagnostics.
                OptionSet opts = new OptionSet (args, "1:2:a:p:");
            
                Integer port1 =  opts.get("1").argIntegerValue(0);
                Integer port2 =  opts.get("2").argIntegerValue(0);
                String action = (String) opts.get("a").argStringValue(0);
                Integer passCount = (Integer) opts.get("p").argIntegerValue(0);
                
                return msgFactory.newSerialInterfaceDiagnosticRequest(port1, port2, action, passCount);
            }                    
        };

        verbs.put ("com_test", handler);
        verbs.put ("com-test", handler);

        handler = new DefaultHandler() {
        
            public RequestMessage createRequestMessage (String[] args) throws OptionException {                    	

		    	OptionSet opts = new OptionSet (args, "d:a:m:c:p:");
            
				// -d disk number, -a action, -m mode, -c count and -p pass count. The count and
				// pass count are read as integers.
				Integer disk =  opts.get("d").argIntegerValue(0);
				String action = (String) opts.get("a").argStringValue(0);
				String mode = (String) opts.get("m").argStringValue(0);
				Integer count = opts.get("c").argIntegerValue(0);
				Integer passCount = (Integer) opts.get("p").argIntegerValue(0);
                
                return msgFactory.newDiskDiagnosticRequest(disk, action, mode, count, passCount);
            }                    
        };

        verbs.put ("disk_test", handler);
        verbs.put ("disk-test", handler);
        
        handler = new DefaultHandler() {
        
            public RequestMessage createRequestMessage (String[] args) throws OptionException {                    	

		    	OptionSet opts = new OptionSet (args, "b:s:");
            
				// -b is the integer block and -s the signature string, passed to
				// newWriteSignatureRequest in that order.
				Integer block = (Integer) opts.get("b").argIntegerValue(0);
				String signature = (String) opts.get("s").argStringValue(0);
                
                return msgFactory.newWriteSignatureRequest(block, signature);
            }                    
        };

        verbs.put ("write_signature", handler);
            verbs.put ("write-signature", handler);
            
            handler = new DefaultHandler() {
        
            public RequestMessage createRequestMessage (String[] args) throws OptionException {                    	

		    	OptionSet opts = new OptionSet (args, "b:s:");
            
				// Both options are read as integers: -b fills the factory's first parameter, named
				// reserved here, and -s the second, named block.
				Integer reserved = (Integer) opts.get("b").argIntegerValue(0);
				Integer block = (Integer) opts.get("s").argIntegerValue(0);
                
                return msgFactory.newReadSignatureRequest(reserved, block);
            }                    
        };

        verbs.put ("read_signature", handler);
        verbs.put ("read-signature", handler);

        handler = new DefaultHandler() {
        
            public RequestMessage createRequestMessage (String[] args) throws OptionException {                    	

		    	// Checks run in this order: device, image name, device value, then flash type. The
		    	// first failure ends the call before any file is touched.
		    	OptionSet opts = new OptionSet (args, "d:t:i:");

                String device = opts.get("d").argStringValue(0);
                if (device == null)
                    throw new OptionException ("No device specified");

				String imageName = (String) opts.get("i").argStringValue(0);
				// An empty image name counts as missing, exactly like an absent -i.
				if (imageName == null || imageName.length() == 0)
				    throw new OptionException ("No flash ROM image file specified");

                // 0 = system controller, 1 = RAID controller
                int controllerType = 0;
                int updateType = 0;

                // Device names accept an underscore or a hyphen and are compared case-sensitively.
                // Anything else throws -414.
                if (device.equals("system_controller") || device.equals("system-controller")) {
                    controllerType = 0;

    				// Only the system controller needs -t: "full" gives update type 0 and "update"
    				// gives 1. An absent or other value throws -413.
    				String flashType = opts.get("t").argStringValue(0);
    				if (flashType != null) {
                        if (flashType.equals("full")) {
	                        updateType = 0;
                        }
                        else if (flashType.equals("update")) {
                            updateType =1;
                        }
                        else {
                            throw new OptionException ("Invalid flash update type: " + flashType, -413);
                        }
    				}
    				else {
    				    throw new OptionException ("No flash type specified. Must be 'full' or 'update'.", -413);
    				}
                }
                else if (device.equals("raid_controller") || device.equals("raid-controller")) {
               	    // The RAID controller path never reads -t, and updateType stays 0.
               	    controllerType = 1;
                }
                else {
                    throw new OptionException ("Invalid device: " + device, -414);
                }
                                    
                try {
                    // If the factory reports the image file as not found (FileNotFoundException),
                    // the call fails with -412 naming the file.
                    return msgFactory.newUpdateFirmwareRequest(controllerType, updateType, imageName);
                } catch (FileNotFoundException e) {
                    throw new OptionException ("ROM image file " + imageName + " could not be opened",
                            -412);
                }
            }                    
        };

        verbs.put ("flash", handler);
        
        // Both keys share one table object, so a verb added to it appears under "do" and "start"
        // alike.
        commands.put ("do", verbs);
        commands.put ("start", verbs);
    }
    
    /**
     * Builds the stop table. Each verb sends the same request as its do counterpart with the
     * action "stop", keeping only the options that say what to stop.
     */
    private void initStopCommandHandlers() {
        
        Hashtable verbs = new Hashtable();
        
        DefaultHandler handler = new DefaultHandler() {
    
                    public RequestMessage createRequestMessage (String[] args) throws OptionException {
                        // -i picks the array whose recalculation is stopped. The value is passed
                        // in the same position as in do init_array.
                        OptionSet opts = new OptionSet (args, "i:");

                        Integer lun = (Integer) opts.get("i").argIntegerValue(0);
                        
                        return msgFactory.newRecalculateCheckDataRequest(lun, "stop");
                    }
        };
        
        verbs.put ("init_array", handler);
        verbs.put ("init-array", handler);
        
        handler = new DefaultHandler() {
        
                    public RequestMessage createRequestMessage (String[] args) throws OptionException {
                        OptionSet opts = new OptionSet (args, "i:");

                        Integer lun = (Integer) opts.get("i").argIntegerValue(0);
                        
                        return msgFactory.newVerifyCheckDataRequest(lun, "stop");
                    }
        };
        
        verbs.put ("check_array", handler);
        verbs.put ("check-array", handler);
        
        handler = new DefaultHandler() {
		
			public RequestMessage createRequestMessage (String[] args) throws OptionException {
				// Ignores all command arguments. LED and frequency are null and only the "stop"
				// action is sent.
				return msgFactory.newLedDiagnosticRequest(null, "stop", null);
			}					
        }; 
        
		verbs.put ("led_test", handler);
		verbs.put ("led-test", handler);
		
		handler = new DefaultHandler() {
		
			public RequestMessage createRequestMessage (String[] args) throws OptionException {
				// Ignores all command arguments and sends "stop" with a null pass count.
				return msgFactory.newFibreChannelDiagnosticRequest("stop", null);
			}					
		};
		
		verbs.put ("fc_test", handler);
		verbs.put ("fc-test", handler);
		
		handler = new DefaultHandler() {
        
                    public RequestMessage createRequestMessage (String[] args) throws OptionException {

                        // Still needs the ports from options 1 and 2. The action is fixed to
                        // "stop" and the pass count to null.
                        OptionSet opts = new OptionSet (args, "1:2:");
                    
                        Integer port1 =  opts.get("1").argIntegerValue(0);
                        Integer port2 =  opts.get("2").argIntegerValue(0);
                        
                        return msgFactory.newSerialInterfaceDiagnosticRequest(port1, port2, "stop", null);
                    }                    
                };

        		verbs.put ("com_test", handler);
        		verbs.put ("com-test", handler);

		handler = new DefaultHandler() {
		
			public RequestMessage createRequestMessage (String[] args) throws OptionException {                    	
		    	// The option spec matches do disk_test, but no -a value is read. The action sent
		    	// is always "stop", together with the disk, mode and counts given.
		    	OptionSet opts = new OptionSet (args, "d:a:m:c:p:");
            
				Integer disk =  opts.get("d").argIntegerValue(0);
				String mode = (String) opts.get("m").argStringValue(0);
				Integer count = opts.get("c").argIntegerValue(0);
				Integer passCount = (Integer) opts.get("p").argIntegerValue(0);
                
                return msgFactory.newDiskDiagnosticRequest(disk, "stop", mode, count, passCount);
            }                    
		};
		
		verbs.put ("disk_test", handler);
		verbs.put ("disk-test", handler);
		
		commands.put ("stop", verbs);
    }
    
    /**
     * Looks up the Versions bundle for the default locale on each call and returns its app_version
     * entry, which the versions verb reports as the local application version.
     */
    private String getAppVersion() {
        ResourceBundle res = ResourceBundle.getBundle("com.apple.xsr.resources.Versions");
        return res.getString("app_version");
    }
}
