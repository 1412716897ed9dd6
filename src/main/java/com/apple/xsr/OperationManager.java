package com.apple.xsr;

import com.apple.util.VersionNumber;
import com.apple.xsr.som.RaidController;
import com.apple.xsr.som.RaidSystem;
import com.apple.xsr.som.SystemController;

import java.text.ParseException;

import org.apache.log4j.Logger;

/**
 * This class defines all operations that can be perform on a RAID system.
 * Each operation is based on the version of the system coprocessor
 * (i.e., the system/control firmware version) and version of the
 * RAID controller (i.e., the ACS RAID firmware version).
 *
 */
public class OperationManager {
    
    // ----------------------------------------------------------------------
    // Class variables
    // ----------------------------------------------------------------------

    /** The operation for monitoring the RAID system. */
    public static final Operation OP_MONITOR = new Operation("*", "*");

    /** The operation for creating an array. */
    public static final Operation OP_CREATE_ARRAY = new Operation("1.2+", "*");
    
    /** The operation for deleting an array. */
    public static final Operation OP_DELETE_ARRAY = new Operation("1.2+", "*");

    /** The operation for slicing an existing array. */
    public static final Operation OP_SLICE_ARRAY = new Operation("1.2+", "*");

    /** The operation for expanding an existing array. */
    public static final Operation OP_EXPAND_ARRAY = new Operation("1.2+", "*");

    /** The operation for verifying an existing array. */
    public static final Operation OP_VERIFY_ARRAY = new Operation("1.2+", "*");
    
    /** The operation for rebuilding an existing array. */
    public static final Operation OP_REBUILD_ARRAY = new Operation("1.2+", "*");
    
    /** The operation for configuring LUN masking. */
    public static final Operation OP_CONFIGURE_LUN_MASKING = new Operation("1.2+", "*");
    
    /** The operation for configuring the system settings. */
    public static final Operation OP_CONFIGURE_SYSTEM_SETTINGS = new Operation("*", "*");
    
    /** The operation for configuring notifications. */
    public static final Operation OP_CONFIGURE_NOTIFICATIONS = new Operation("*", "*");

    /** The operation for toggling service LEDs. */
    public static final Operation OP_TOGGLE_SERVICE_ID = new Operation("*", "*");
    
    /** The operation for clearing the event log. */
    public static final Operation OP_CLEAR_EVENT_LOG = new Operation("*", "*");
    
    /** The operation for clearing the error status. */
    public static final Operation OP_CLEAR_ERROR_STATUS = new Operation("*", "*");
    
    /** The operation for restarting the RAID controller. */
    public static final Operation OP_RESTART = new Operation("*", "*");
    
    /** The operation for shutting down the RAID controller. */
    public static final Operation OP_SHUTDOWN = new Operation("*", "*");

    /** The operation for resetting the RAID controller. */
    public static final Operation OP_RESET_RAID_CONTROLLER = new Operation("*", "1.50+");
    
    /** The operation for repairing the LUN map. */
    public static final Operation OP_REPAIR_LUN_MAP = new Operation("1.2+", "*");
    
    /** The operation for updating firmware. */
    public static final Operation OP_UPDATE_FIRMWARE = new Operation("*", "*");
    
    /** The operation for background condition. */
    public static final Operation OP_BACKGROUND_CONDITION = new Operation("1.5b4+", "*");
    
    /** The operation for delete orphan configuration. */
    public static final Operation OP_DELETE_ORPHAN = new Operation("1.5b4+", "*");
    
    /** The operation for reading the event log. */
    public static final Operation OP_READ_EVENT_LOG = new Operation("1.2+", "*");

    /** The operation for configure the disk cache state. */
    public static final Operation OP_CONFIGURE_DISK_CACHE = new Operation("*", "*");

    /** The operation for configure the sync cache state.*/
    public static final Operation OP_CONFIGURE_SYNC_CACHE = new Operation("1.5b4+", "*");

    /** The operation for configure the slow read bypass mode.*/
    public static final Operation OP_CONFIGURE_SLOW_READ_BYPASS = new Operation("1.5b4+", "*");

    private static final boolean DEBUG = true;

    // ----------------------------------------------------------------------
    // Inner classes
    // ----------------------------------------------------------------------
    
    /**
     * This class defines a single operation that can be performed on the
     * system.  The versions of the Coprocessor and RAID controller are stored
     * along with a flag that indicates how the operation is to be applied to
     * the versions.
     */
    public static class Operation {
        
        // ------------------------------------------------------------------
        // Class variables
        // ------------------------------------------------------------------
        
        /** Operation qualifier that matches any version of a component. */
        public static final int ANY = 0;
        
        /** Operation qualifier that matches no version of a component. */
        public static final int NONE = 1;
        
        /** Operation qualifier that matches a version of a component. */
        public static final int EQ = 2;
        
        /** Operation qualifier that matches a version of a component. */
        public static final int NE = 3;
        
        /** Operation qualifier that matches a version of a component. */
        public static final int GE = 4;
        
        /** Operation qualifier that matches a version of a component. */
        public static final int LE = 5;
        
        /** Operation qualifier that matches a version of a component. */
        public static final int LT = 6;
        
        /** Operation qualifier that matches a version of a component. */
        public static final int GT = 7;
        
        /** Represents the coprocessor. */
        public static final int COPROCESSOR = 0;

        /** Represents the RAID controller. */
        public static final int RAID_CONTROLLER = 1;
        
        // ------------------------------------------------------------------
        // Member variables
        // ------------------------------------------------------------------

        /** The operation specification version of the Coprocessor. */
        private VersionNumber coprocessorVersion;
        
        /** The operation specification version of the RAID controller. */
        private VersionNumber controllerVersion;
        
        /** The version qualifier for the coprocessor. */
        private int coprocessorQualifier;
        
        /** The version qualifier for the RAID controller. */
        private int controllerQualifier;
        
        /** The class logger. */
        private static final Logger logger =
            Logger.getLogger(Operation.class);
        
        // ------------------------------------------------------------------
        // Constructor
        // ------------------------------------------------------------------
        
        /**
         * Creates an instance of the <code>Operation</code> class.
         * <p>The operation specifier string must be one of the following:
         * <ul>
         * <li> <code>&#42;</code> - no version check
         * <li> <i>version</i> - equals this version
         * <li> <code>!</code><i>version</i> - not this version
         * <li> <i>version</i><code>+</code> - this version or newer
         * <li> <i>version</i><code>-</code> - this version or older
         * </ul>
         *
         * @param coprocessorVersion The coprocessor operation specifier.
         * @param controllerVersion The RAID controller operation specifier.
         */
        public Operation(String coprocessorVersion, String controllerVersion) {
        
            // Check whether the coprocessor version is null or empty.
            if (coprocessorVersion == null) {
                // Null and empty specifiers are rejected here, before parsing, so parseSpecifier's
                // own empty-string check is never reached from this constructor.
                throw new NullPointerException(
                    "coprocessor version cannot be null");
            } else if (coprocessorVersion.length() == 0) {
                throw new IllegalArgumentException(
                    "coprocessor version cannot be empty");
            }
            
            // Check whether the RAID controller version is null or empty.
            if (controllerVersion == null) {
                throw new NullPointerException(
                    "RAID controller version cannot be null");
            } else if (controllerVersion.length() == 0) {
                throw new IllegalArgumentException(
                    "RAID controller version cannot be empty");
            }
            
            // Parse the controller specifiers.
            try {
                // Any ParseException from either specifier resets both qualifiers to ANY, even if
                // the coprocessor part had parsed. The operation then matches every system, and
                // the error is only logged.
                parseSpecifier(coprocessorVersion, COPROCESSOR);
                parseSpecifier(controllerVersion, RAID_CONTROLLER);
            } catch (ParseException e) {
                // We shouldn't have any problems at this point.
                coprocessorQualifier = ANY;
                controllerQualifier = ANY;
                logger.error(e);
            }
        }
        
        // ------------------------------------------------------------------
        // Public methods
        // ------------------------------------------------------------------

        /**
         * Returns whether this operation is supported on the system with the
         * specified coprocessor and RAID controller versions. If the system
         * has more than one RAID controller, then support is determined by
         * checking both controllers; if only one controller is present, then
         * support is based soley on that controller.
         *
         * @param system The RAID system.
         *
         * @return <code>true</code> if the operation is supported.
         *
         * @throws NullPointerException if the system is null.
         */
        public boolean isSupported(RaidSystem system) throws Exception {
        
            /*
             * Check for null system.
             */
            if (system == null) {
                throw new NullPointerException("system cannot be null");
            }
            
            /*
             * Declare local variables.
             */            
            VersionNumber acsVersion = null;
            VersionNumber controllerVersion = null;
            VersionNumber acsVersion2 = null;
            VersionNumber controllerVersion2 = null;
            Boolean result1 = null;
            Boolean result2 = null;
            
            // Error handling :: If an exception occurs while
            // trying to get a version, that version is null and
            // the following checks will be skipped.
        
            /*
             * Grab the versions from both controllers that are present.
             */                      
            if (system.isControllerModulePresent(1)) {
                // Controllers are numbered 1 and 2 here. A failure while reading or parsing either
                // version leaves that version null. A null version makes compare throw for every
                // qualifier except ANY and NONE, so operations specified as "*" still pass.
                try {                    
                    SystemController sysControllerA = system.getSystemController(
		        1);
                    if (sysControllerA != null) {
                        acsVersion = VersionNumber.newAppleVersionNumber(
			    sysControllerA.getSystemVersion());
                    }
                } catch (Exception e) {}
                try {
                    RaidController acsA = system.getRaidController(
		        1);
                    if (acsA != null) {
                        controllerVersion =
                            VersionNumber.newAcsVersionNumber(
			        acsA.getFirmwareVersion());
                    }
                } catch (Exception e) {}

                // This call is outside the try, so a version that is null but needed by the
                // qualifier propagates as an Exception instead of counting as unsupported.
                result1 = new Boolean(isSupported(acsVersion, controllerVersion));
            }
            if (system.isControllerModulePresent(2)) {
                try {
                    SystemController sysControllerB = system.getSystemController(
			2);
                    if (sysControllerB != null) {
                        acsVersion2 = VersionNumber.newAppleVersionNumber(
			    sysControllerB.getSystemVersion());
                    }
                } catch (Exception e) {}                
                try {
                    RaidController acsB = system.getRaidController(
			2);
                    if (acsB != null) {
                        controllerVersion2 =
                            VersionNumber.newAcsVersionNumber(
			        acsB.getFirmwareVersion());
                    }
                } catch (Exception e) {}
                result2 = new Boolean(isSupported(acsVersion2, controllerVersion2));
            }
                        
            // With both controllers present, both must support the operation. With one present,
            // its result alone decides. With neither present, this throws. For example, result1
            // true and result2 null gives true.
            if (result1 == null || result2 == null) {
                if (result1 != null)                    
                    return result1.booleanValue();
                else if (result2 != null) 
                    return result2.booleanValue();
                
                throw new Exception(
                    "Unable to determine compatibility. No version information available.");
            }
                            
            return result1.booleanValue() && result2.booleanValue();            
        }

        /**
         * Returns whether this operation is supported on the specified
         * controller of the system, based on its coprocessor and RAID
         * controller versions.
         *
         * @param system The RAID system.
         * @param controller The controller to check, A or B.
         *
         * @return <code>true</code> if the operation is supported.
         *
         * @throws NullPointerException if the system is null.
         */
        public boolean isSupported(RaidSystem system, int controller)
            throws Exception
        {        
            /*
             * Check for null system.
             */
            if (system == null) {
                throw new NullPointerException("system cannot be null");
            }
                                
            VersionNumber acsVersion = null;
            VersionNumber controllerVersion = null;
            
            // The controller lookups are outside the try, so their exceptions propagate. Only
            // reading and parsing a version are caught, and a failure there leaves that version
            // null.
            SystemController sysController = system.getSystemController(
		controller);
            if (sysController != null) {
                try {
                    acsVersion =
                        VersionNumber.newAppleVersionNumber(
			    sysController.getSystemVersion());
                } catch (Exception e) {}
            }
            RaidController acs = system.getRaidController(controller);
            if (acs != null) {
                try {
                    controllerVersion =
                        VersionNumber.newAcsVersionNumber(
			    acs.getFirmwareVersion());
                } catch (Exception e) {}
            }
                        
            // A null version here throws from compare unless that component's qualifier is ANY or
            // NONE.
            return this.isSupported(acsVersion, controllerVersion);            
        }
        
        /**
         * Returns whether this operation is supported on the system with the
         * specified coprocessor and RAID controller versions.
         *
         * @param coprocessorVersion The coprocessor version of the system.
         * @param controllerVersion The RAID controller version of the system.
         *
         * @return <code>true</code> if the operation is supported.
         */
        public boolean isSupported(VersionNumber coprocessorVersion,
            VersionNumber controllerVersion) throws Exception {
            // Check coprocessor support.
            boolean coprocessorSupported = compare(coprocessorVersion,
                this.coprocessorVersion, coprocessorQualifier);
                
            // Check RAID controller support.
            boolean controllerSupported = compare(controllerVersion,
                this.controllerVersion, controllerQualifier);
        
            // Return whether both are supported.
            return coprocessorSupported && controllerSupported;
        }
        
        /**
         * Returns the raw operation version.
         *
         * @param component The system component.
         *
         * @return The operation version.
         */
        public VersionNumber getSupportedVersion(int component) {
                        
            // Returns null for a component specified as "*", since no version is parsed for ANY.
            if (component == COPROCESSOR) {
                return coprocessorVersion;
            } else if (component == RAID_CONTROLLER) {
                return controllerVersion;
            } else {
                throw new IllegalArgumentException("Invalid component (" +
                    component + ")");
            }
        }
        
        /**
         * Returns the raw operation qualifier.
         *
         * @param component The system component.
         *
         * @return The operation qualifier.
         */
        public int getQualifier(int component) {
            if (component == COPROCESSOR) {
                return coprocessorQualifier;
            } else if (component == RAID_CONTROLLER) {
                return controllerQualifier;
            } else {
                throw new IllegalArgumentException("Invalid component (" +
                    component + ")");
            }
        }
        
        /**
         * Returns the raw operation qualifier as a human-readable string.
         *
         * @param component The system component.
         *
         * @return The operation qualifier.
         */
        public String getQualifierAsString(int component) {
            int qualifier = getQualifier(component);
            // An unknown qualifier maps to an empty string; getQualifier already throws for an
            // unknown component.
            return qualifier == ANY ? "*" :
                    qualifier == NONE ? "None" :
                    qualifier == EQ ? "=" :
                    qualifier == NE ? "!=" :
                    qualifier == GE ? ">=" :
                    qualifier == LE ? "<=" :
                    qualifier == LT ? "<" :
                    qualifier == GT ? ">" :
                    "";
        }
        
        /**
         * Returns the operation as a human-readable string.
         *
         * @return The operation string.
         */
        public String toString() {
            // OP_MONITOR renders as "Coprocessor *, Controller*". A versioned part renders as the
            // qualifier symbol followed by the version.
            String result = "Coprocessor ";
            // Append the coprocessor information.
            if (coprocessorQualifier != ANY) {
                result += getQualifierAsString(COPROCESSOR) +
                            coprocessorVersion + ", Controller ";
            } else {
                result += "*, Controller";
            }
            // Append the RAID controller information.
            if (controllerQualifier != ANY) {
                result += getQualifierAsString(RAID_CONTROLLER) +
                            controllerVersion;
            } else {
                result += "*";
            }
            // Return the result.
            return result;
        }
        
        // ------------------------------------------------------------------
        // Private methods
        // ------------------------------------------------------------------

        /**
         * Compare the installed version to the supported version.
         *
         * @param installed The installed version.
         * @param supported The supported version.
         * @param qualifier The version qualifier.
         *
         * @return <code>true</code> if the comparison succeeded.
         */
        private boolean compare(VersionNumber installed,
            VersionNumber supported, int qualifier) throws Exception {
            boolean result;
            // ANY and NONE never look at the versions, so null is allowed for them. Every other
            // qualifier throws when either version is null rather than returning false.
            if (qualifier == ANY) {
                result = true;
            } else if (qualifier == NONE) {
                result = false;
            } else if (qualifier == EQ) {
                // Check for null installed and supported versions.
                if (installed == null) {
                    throw new Exception("Error performing EQ comparison: installed version null");
                }
                if (supported == null) {
                    throw new Exception("Error performing EQ comparison: supported version null");
                }
                result = installed.compareTo(supported) == 0;
            } else if (qualifier == NE) {
                // Check for null installed and supported versions.
                if (installed == null) {
                    throw new Exception("Error performing NE comparison: installed version null");
                }
                if (supported == null) {
                    throw new Exception("Error performing NE comparison: supported version null");
                }
                result = installed.compareTo(supported) != 0;
            } else if (qualifier == GE) {
                // Check for null installed and supported versions.
                if (installed == null) {
                    throw new Exception("Error performing GE comparison: installed version null");
                }
                if (supported == null) {
                    throw new Exception("Error performing GE comparison: supported version null");
                }
                // GE and LE accept equality as well as the strict order.
                result = (installed.compareTo(supported) == 0) ||
		    (installed.compareTo(supported) > 0);
            } else if (qualifier == LE) {
                // Check for null installed and supported versions.
                if (installed == null) {
                    throw new Exception("Error performing LE comparison: installed version null");
                }
                if (supported == null) {
                    throw new Exception("Error performing LE comparison: supported version null");
                }
                result =  (installed.compareTo(supported) == 0)  ||
                    (installed.compareTo(supported) < 0);
            } else if (qualifier == GT) {
                // Check for null installed and supported versions.
                if (installed == null) {
                    throw new Exception("Error performing GT comparison: installed version null");
                }
                if (supported == null) {
                    throw new Exception("Error performing GT comparison: supported version null");
                }
                result = installed.compareTo(supported) > 0;
            } else if (qualifier == LT) {
                // Check for null installed and supported versions.
                if (installed == null) {
                    throw new Exception("Error performing LT comparison: installed version null");
                }
                if (supported == null) {
                    throw new Exception("Error performing LT comparison: supported version null");
                }
                result = installed.compareTo(supported) < 0;
            } else {
                throw new IllegalArgumentException(
                    "Unrecognized qualifier: " + qualifier);
            }
            return result;
        }
    
        /**
         * Parse the specifier string to determine the qualifier and raw
         * version number.
         *
         * @param specifier The version specifier.
         * @param component The system componnet.
         *
         * @throws ParseException if an error occurred while parsing the
         * specifier.
         */
        private void parseSpecifier(String specifier, int component)
            throws ParseException {
            // -1 marks that no qualifier has been seen yet; it is not one of the qualifier
            // constants.
            int qualifier = -1;
            String versionString = null;
            // Check for any version qualifier.
            if (specifier.startsWith("*")) {
                if (specifier.length() > 1) {
                    throw new ParseException("Illegal characters following '*': "
                        + specifier, 1);
                }
                // "*" must stand alone; anything after it is an error at offset 1.
                qualifier = ANY;
            }
            // Check for starting version qualifiers.
            if (specifier.startsWith("+")) {
                if (specifier.length() < 2) {
                    throw new ParseException("Missing version: " + specifier, 1);
                }
                qualifier = GT;
                versionString = specifier.substring(1);
            }
            if (specifier.startsWith("-")) {
                if (specifier.length() < 2) {
                    throw new ParseException("Missing version: " + specifier, 1);
                }
                qualifier = LT;
                versionString = specifier.substring(1);
            }
            if (specifier.startsWith("!")) {
                if (specifier.length() < 2) {
                    throw new ParseException("Missing version: " + specifier, 1);
                }
                qualifier = NE;
                versionString = specifier.substring(1);
            }
            // Check for ending version qualifiers.
            if (specifier.endsWith("+")) {
                // A trailing sign after any leading qualifier is rejected, so "!1.2+" fails here.
                // "*+" has already failed at the "*" check.
                if (qualifier != -1) {
                   throw new ParseException("Multiple qualifiers: " + specifier, 0);
                }
                if (specifier.length() < 2) {
                    throw new ParseException("Missing version: " + specifier, 1);
                }
                // For example, "1.2+" stores GE with version "1.2", so OP_CREATE_ARRAY needs
                // coprocessor 1.2 or newer and accepts any controller.
                qualifier = GE;
                versionString = specifier.substring(0, specifier.length() - 1);
            }
            if (specifier.endsWith("-")) {
                if (qualifier != -1) {
                   throw new ParseException("Multiple qualifiers:" + specifier, 0);
                }
                if (specifier.length() < 2) {
                    throw new ParseException("Missing version: " + specifier, 1);
                }
                qualifier = LE;
                versionString = specifier.substring(0, specifier.length() - 1);
            }
            // If no qualifier was found, then we assume this
            // is an exact match qualifier with a valid version.
            if (qualifier == -1) {
                if (specifier.length() == 0) {
                    throw new ParseException("Missing version: " + specifier, 0);
                }
                // A bare version such as "1.2" is an exact match, EQ 1.2.
                qualifier = EQ;
                versionString = specifier;
            }
            // Store the version information.
            if (component == COPROCESSOR) {
                coprocessorQualifier = qualifier;
                if (versionString != null) {
                    // Coprocessor specifiers are parsed as Apple version numbers and controller
                    // specifiers as ACS version numbers, matching how isSupported(RaidSystem)
                    // parses the installed versions.
                    coprocessorVersion = VersionNumber.newAppleVersionNumber(versionString);
                }
            } else if (component == RAID_CONTROLLER) {
                controllerQualifier = qualifier;
                if (versionString != null) {
                    controllerVersion = VersionNumber.newAcsVersionNumber(versionString);
                }
            }
        }
        
    } // class Operation
    
    // ----------------------------------------------------------------------
    // Public methods
    // ----------------------------------------------------------------------
    
    /**
     * Returns whether this operation is supported on the system with the
     * specified coprocessor and RAID controller versions. If the system
     * has more than one RAID controller, then support is determined by
     * checking both controllers; if only one controller is present, then
     * support is based soley on that controller.
     *
     * @param operation The operation to check for support.
     * @param system The RAID system.
     *
     * @return <code>true</code> if the operation is supported.
     *
     * @throws NullPointerException if the system or operation is null.
     */
    public static boolean isSupported(RaidSystem system, Operation operation)
        throws Exception
    {    
        //
        // Check for null system and operation.
        //
        if (system == null) {
            throw new NullPointerException("system cannot be null");
        }    
        if (operation == null) {
            throw new NullPointerException("operation cannot be null");
        }
        
        // Checks every present controller and may throw when no usable version information is
        // available.
        return operation.isSupported(system);
    }

    /**
     * Returns whether this operation is supported on the specified
     * controller of the system, based on its coprocessor and RAID
     * controller versions.
     *
     * @param operation The operation to check for support.
     * @param system The RAID system.
     * @param controller The controller to check, A or B.
     *
     * @return <code>true</code> if the operation is supported.
     *
     * @throws NullPointerException if the system or operation is null.
     */
    public static boolean isSupported(RaidSystem system, int controller,
        Operation operation) throws Exception
    {        
        //
        // Check for null system and operation.
        //
        if (system == null) {
            throw new NullPointerException("system cannot be null");
        }    
        if (operation == null) {
            throw new NullPointerException("operation cannot be null");
        }
        
        // The controller number is passed straight to getSystemController and getRaidController;
        // the other overload uses 1 and 2.
        return operation.isSupported(system, controller);
    }

    public static void main(String[] argc) {
        // x numbers each check so that a failure message names the check that broke.
        int x = 0;
        
        try {
            VersionNumber coproc = VersionNumber.newAppleVersionNumber("1.2.1");
            VersionNumber acs = VersionNumber.newAcsVersionNumber("2.1");
            
            x++;
            // OP_MONITOR passes whatever the versions, since both of its qualifiers are ANY.
            if (!OperationManager.OP_MONITOR.isSupported(coproc, acs)) {
                throw new RuntimeException("Failed unit test " + x + '.');
            }        
            x++;
            if (!OperationManager.OP_CREATE_ARRAY.isSupported(coproc, acs)) {
                throw new RuntimeException("Failed unit test " + x + '.');
            }    
            x++;
            if (!OperationManager.OP_DELETE_ARRAY.isSupported(coproc, acs)) {
                throw new RuntimeException("Failed unit test " + x + '.');
            }        
            
            // Coprocessor 1.1.9 is expected to fall below the GE 1.2 operations, while 1.2.1 above
            // is expected to pass them.
            coproc = VersionNumber.newAppleVersionNumber("1.1.9");
            x++;
            if (OperationManager.OP_CREATE_ARRAY.isSupported(coproc, acs)) {
                throw new RuntimeException("Failed unit test " + x + '.');
            }
            x++;
            if (OperationManager.OP_DELETE_ARRAY.isSupported(coproc, acs)) {
                throw new RuntimeException("Failed unit test " + x + '.');
            }
                    
            System.out.println("ALL TESTS PASSED");
            
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("\n\nTEST FAILED\n");
        }
    }
    
} // class OperationManager
