package com.apple.xsr.som;

import com.apple.xsr.net.IPAddress;

import java.net.UnknownHostException;

/**
 * Representation of a network interface.
 */
public class NetworkInterface
    extends AbstractSystemElement
    implements Comparable {
    
    /**
     * Constant for specifying link state DOWN.
     */
    public static final int LINK_DOWN = 0;

    /**
     * Constant for specifying link state UP.
     */
    public static final int LINK_UP = 1;

    /**
     * Constant for specifying Dynamic Host Configuration Protocol (DHCP).
     */
    public static final int DHCP = 512;

    /**
     * Constant for specifying static address configuration.
     */
    public static final int STATIC = 1024;

    /**
     * Constant for specifying configuration method BOOTP.
     */
    public static final int BOOTP = 8192;
    private static final int CONFIGURATION_METHOD_DYNAMIC = 256;

    /**
     * Constant for specifying speed 10MBit/s.
     */
    public static final int SPEED_10MBIT = 0;

    /**
     * Constant for specifying speed 100MBit/s.
     */
    public static final int SPEED_100MBIT = 1;

    /**
     * Constant for specifying speed 1000MBit/s.
     */
    public static final int SPEED_1000MBIT = 2;

    /**
     * Constant for specifying speed 1000MBit/s.
     */
    public static final int SPEED_1GBIT = SPEED_1000MBIT;

    /**
     * Constant for specifying duplex HALF.
     */
    public static final int DUPLEX_HALF = 0;

    /**
     * Constant for specifying duplex FULL.
     */
    public static final int DUPLEX_FULL = 1;

    private int nativeId;
    private int id;
    private int status = -1;
    private int linkState = -1;
    private int configurationMethod = -1;
    private String macAddress;
    private IPAddress address;
    private IPAddress subnetMask;
    private IPAddress gatewayAddress;
    /**
     * Starts as an empty array. The int fields start at -1 for unknown and the address fields at
     * null.
     */
    private IPAddress[] dns = new IPAddress[0];
    private int speed = -1;
    private int maxSpeed = -1;
    private int duplex = -1;
    private String dhcpClientId = "";
    SystemController controller;

    /**
     * Create a new network interface with the specified id and associate it
     * with the specified {@link SystemController}.
     * 
     * @param nativeId the native id
     * @param sc the controller
     * @throws NullPointerException if sc is null
     */
    public NetworkInterface(int nativeId, SystemController sc) {
        // The check runs before the id is read from the controller, so a null gives this message
        // instead of a bare dereference.
        if (sc == null) {
            throw new NullPointerException("controller cannot be null");
        }

        this.nativeId = nativeId;
        this.controller = sc;
        this.id = controller.getId();
    }

    /**
     * Create a new network interface copy.
     * 
     * @param ni the network interface copy
     */
    public NetworkInterface(NetworkInterface ni) {
        this.nativeId = ni.nativeId;
        this.id = ni.id;
        this.status = ni.status;
        this.linkState = ni.linkState;
        this.configurationMethod = ni.configurationMethod;
        this.macAddress = ni.macAddress;
        this.address = ni.address;
        this.subnetMask = ni.subnetMask;
        this.gatewayAddress = ni.gatewayAddress;
        // Only the array is cloned. The IPAddress objects and all other references are shared with
        // the original.
        this.dns = (IPAddress[]) ni.dns.clone();
        this.speed = ni.speed;
        this.maxSpeed = ni.maxSpeed;
        this.duplex = ni.duplex;
        this.dhcpClientId = ni.dhcpClientId;
        this.controller = ni.controller;
    }

    /**
     * Returns the native id.
     * 
     * @return the native id
     */
    public int getNativeId() {
        return nativeId;
    }

    /**
     * Returns the id.
     * 
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * Returns the name.
     * 
     * @return the name
     */
    @Override
    public String getName() {
        return "Network Interface " + id;
    }

    /**
     * Accepts -1, 0, 1 or 2. setLinkState overwrites this value, so a status set here holds only
     * until the next setLinkState call.
     */
    void setStatus(int status) {
        switch (status) {
        case 0:
        case 1:
        case 2:
        case -1:
            this.status = status;
            break;
        default:
            throw new IllegalArgumentException("illegal status argument (" +
                status + ")");
        }
    }

    /**
     * Returns the status.
     * 
     * @return the status
     */
    @Override
    public int getStatus() {
        return status;
    }

    // the status follows the link state: 0 when the link is up, 1 otherwise
    void setLinkState(int linkState) {
        this.linkState = linkState;

        // Any state other than LINK_UP gives status 1, including -1 for unknown.
        if (linkState == LINK_UP) {
            status = 0;
        } else {
            status = 1;
        }
    }

    /**
     * Returns the link state.
     * 
     * @return the link state; one of LINK_UP, LINK_DOWN, UNKNOWN
     */
    public int getLinkState() {
        return linkState;
    }

    /**
     * The methods are distinct bit values (512, 1024, 8192), but only one may be stored. A
     * combination such as DHCP | STATIC equals 1536 and throws.
     */
    void setConfigurationMethod(int configurationMethod) {
        switch (configurationMethod) {
        case DHCP:
        case STATIC:
        case BOOTP:
        case -1:
            this.configurationMethod = configurationMethod;
            break;
        default:
            throw new IllegalArgumentException(
                "illegal configuration method " + configurationMethod);
        }
    }

    /**
     * Returns the configuration method.
     * 
     * @return the configuration method; either STATIC, DHCP, BOOTP, UNKNOWN
     */
    public int getConfigurationMethod() {
        return configurationMethod;
    }

    void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    /**
     * Returns the MAC address.
     * 
     * @return the MAC address
     */
    public String getMacAddress() {
        return macAddress;
    }

    /**
     * Returns the MAC address as String.
     * 
     * @return the MAC address as String
     */
    public String getMacAddressString() {
        // Returns an empty string instead of null when no MAC address was set.
        return macAddress != null ? macAddress.toString() : "";
    }

    /**
     * If the string does not parse, UnknownHostException propagates and the previous address
     * stays.
     */
    void setAddress(String address) throws UnknownHostException {
        this.address = new IPAddress(address);
    }

    /**
     * Returns the IP address of the network interface.
     * 
     * @return the IP address
     */
    public IPAddress getAddress() {
        return address;
    }

    /**
     * Returns the IP address of the network interface as String.
     * 
     * @return the IP address as String
     */
    public String getAddressString() {
        return address != null ? address.toString() : "";
    }

    void setSubnetMask(String subnetMask) throws UnknownHostException {
        this.subnetMask = new IPAddress(subnetMask);
    }

    /**
     * Returns the configured subnet mask.
     * 
     * @return the subnet mask
     */
    public IPAddress getSubnetMask() {
        return subnetMask;
    }

    /**
     * Returns the configured subnet mask as String.
     * 
     * @return the subnet mask as String
     */
    public String getSubnetMaskString() {
        return subnetMask != null ? subnetMask.toString() : "";
    }

    void setGateway(String address) throws UnknownHostException {
        this.gatewayAddress = new IPAddress(address);
    }

    /**
     * Returns the configured gateway.
     * 
     * @return the gateway
     */
    public IPAddress getGateway() {
        return gatewayAddress;
    }

    /**
     * A null entry stays null in the new array, and a null array throws NullPointerException. The
     * field is replaced only after every entry parses, so an UnknownHostException keeps the
     * previous servers.
     */
    void setDns(String[] address) throws UnknownHostException {
        IPAddress[] array = new IPAddress[address.length];

        for (int i = 0; i < address.length; i++) {
            if (address[i] != null) {
                array[i] = new IPAddress(address[i]);
            }
        }

        this.dns = array;
    }

    /**
     * Returns the configured Domain Name Servers.
     * 
     * @return the configured Domain Name Servers
     */
    public IPAddress[] getDns() {
        // Hands back a copy so callers cannot change the stored array, though the IPAddress
        // elements are shared.
        IPAddress[] ret = null;

        if (dns != null) {
            ret = (IPAddress[]) dns.clone();
        } else {
            ret = new IPAddress[0];
        }

        return ret;
    }

    /**
     * Speed and duplex are stored without the range checks the other setters apply.
     */
    void setSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * Returns the actual speed.
     * 
     * @return the actual speed; one of SPEED_10MBIT,
     *         SPEED_100MBIT, SPEED_1000MBIT, UNKNOWN
     */
    public int getSpeed() {
        return speed;
    }

    void setDuplex(int duplex) {
        this.duplex = duplex;
    }

    /**
     * Returns the actual duplex support.
     * 
     * @return the actual duplex capability; one of DUPLEX_FULL,
     *         DUPLEX_HALF, UNKNOWN
     */
    public int getDuplex() {
        return duplex;
    }

    void setDhcpClientId(String dhcpClientId) {
        this.dhcpClientId = dhcpClientId;
    }

    /**
     * Returns the DHCP client ID, if any.
     * 
     * @return the DHCP client ID
     */
    public String getDhcpClientId() {
        return dhcpClientId;
    }

    /* (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(Object o) {
        NetworkInterface ni = (NetworkInterface) o;

        return id - ni.id;
    }

    public String paramString() {
        String result = "";
        result += "id=" + id + ",";
        result += "linkState=" + linkState + ",";
        result += "configurationMethod=" + configurationMethod + ",";
        result += "macAddress=" + macAddress + ",";
        result += "address=" + address + ",";
        result += "subnetMask=" + subnetMask + ",";
        result += "gatewayAddress=" + gatewayAddress + ",";

        // Servers are numbered from 1, as dns1=..., dns2=..., and a null entry prints as null.
        for (int i = 0; i < dns.length; i++) {
            result += "dns" + (i + 1) + "=" + dns[i] + ",";
        }

        result += "speed=" + speed + ",";
        result += "maxSpeed=" + maxSpeed + ",";
        result += "duplex=" + duplex + ",";
        result += "dhcpClientId=" + dhcpClientId + ",";

        return result;
    }

    /**
     * Return a string representation of this object.
     * 
     * @return the string
     */
    @Override
    public String toString() {
        return getClass().getName() + "[" + paramString() + "]";
    }
}
