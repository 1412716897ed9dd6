/*
 * Holds network settings for an upper and a lower controller, each stored as a separate DataModel
 * under the shared string keys declared here. The two controller models are created once in the
 * constructor and returned by the getters. translateAddress maps an empty address string to the
 * all-zero address.
 */
package com.apple.xsr;

/**
 * Simple data model for management network settings.
 */
public class ManagementNetworkModel extends DataModel {
    /**
     * Both controller models use the same keys, but each is its own DataModel instance, so their
     * values do not collide.
     */
    public static final String NETWORK_CONFIGURATION_METHOD = "NETWORK_CONFIGURATION_METHOD";
    public static final String IP_ADDRESS = "IP_ADDRESS";
    public static final String SUBNET_MASK = "SUBNET_MASK";
    public static final String ROUTER_ADDRESS = "ROUTER_ADDRESS";
    public static final String DHCP_CLIENT_ID = "DHCP_CLIENT_ID";
    public static final String DNS_1 = "DNS_1";
    public static final String DNS_2 = "DNS_2";
    public static final String DNS_3 = "DNS_3";
    public static final String MAC_ADDRESS = "MAC_ADDRESS";

    /**
     * The two values stored under NETWORK_CONFIGURATION_METHOD.
     */
    public static final int CONFIGURE_USING_DHCP = 1;
    public static final int CONFIGURE_MANUALLY = 2;

    public static final int NO_CONTROLLER_ID = 0;
    public static final int TOP_NETWORK_CONTROLLER_ID = 1;
    public static final int BOTTOM_NETWORK_CONTROLLER_ID = 2;

    /**
     * Both are assigned in the constructor and never reassigned, so each getter always returns the
     * same instance.
     */
    private ManagementNetworkControllerModel mTopController = null;
    private ManagementNetworkControllerModel mBottomController = null;

    /**
     * Create a new instance of ManagementNetworkModel with an upper and a lower controller model.
     */
    public ManagementNetworkModel() {
        super();
        mTopController = new ManagementNetworkControllerModel();
        mBottomController = new ManagementNetworkControllerModel();
    }

    public ManagementNetworkControllerModel getUpperControllerModel() {
        return mTopController;
    }

    public ManagementNetworkControllerModel getLowerControllerModel() {
        return mBottomController;
    }

    /**
     * Utility method to translate an empty IP address to a valid zero address.
     */
    public static String translateAddress(String aAddress) {
        // Only the exact empty string is translated; any non-empty string, including whitespace,
        // is returned unchanged, and a null argument throws NullPointerException at equals.
        if (aAddress.equals("") == true) {
            return "0.0.0.0";
        }
        else {
            return aAddress;
        }
    }
    
    /*
     * Network settings for a single controller.
     */
    public class ManagementNetworkControllerModel extends DataModel {

        /**
         * Each setter passes the expected class along with the value.
         */
        public void setNetworkConfigurationMethod(int aMethod) {putField(NETWORK_CONFIGURATION_METHOD, new Integer(aMethod), Integer.class);}
        /**
         * Casts the stored value back to Integer, the class the setter registers, before
         * unwrapping it to an int.
         */
        public int getNetworkConfigurationMethod() {return ((Integer) getField(NETWORK_CONFIGURATION_METHOD)).intValue();}
    
        public void setIPAddress(String aAddress) {putField(IP_ADDRESS, aAddress, String.class);}
        public String getIPAddress() {return (String) getField(IP_ADDRESS);}
    
        public void setSubnetMask(String aSubnetMask) {putField(SUBNET_MASK, aSubnetMask, String.class);}
        public String getSubnetMask() {return (String) getField(SUBNET_MASK);}
    
        public void setRouter(String aRouter) {putField(ROUTER_ADDRESS, aRouter, String.class);}
        public String getRouter() {return (String) getField(ROUTER_ADDRESS);}
    
        public void setDHCPClientID(String aDHCPClientID) {putField(DHCP_CLIENT_ID, aDHCPClientID, String.class);}
        public String getDHCPClientID() {return (String) getField(DHCP_CLIENT_ID);}
    
        public void setDNS1(String aDNS1) {putField(DNS_1, aDNS1, String.class);}
        public String getDNS1() {return (String) getField(DNS_1);}
    
        public void setDNS2(String aDNS2) {putField(DNS_2, aDNS2, String.class);}
        public String getDNS2() {return (String) getField(DNS_2);}
    
        public void setDNS3(String aDNS3) {putField(DNS_3, aDNS3, String.class);}
        public String getDNS3() {return (String) getField(DNS_3);}
    
        public void setEthernetMACAddress(String aMACAddress) {putField(MAC_ADDRESS, aMACAddress, String.class);}
        public String getEthernetMACAddress() {return (String) getField(MAC_ADDRESS);}
    }
    
}
