/*
 * Describes the properties of a configuration protocol as immutable records, each pairing a 32-bit
 * integer code with a read/write permission mask and a value-type tag. The raw integers live in
 * the private nested Codes table, and the public static constants wrap selected entries with their
 * access rights and type, so callers pass AcpPropertyCode objects instead of bare integers.
 * toFourCharCode splits a code into four big-endian bytes and decodes them as US-ASCII;
 * fourCharCode and toString both return that text for an instance. isWriteable reports whether the
 * WRITE bit is set in the mask. Instances share no state beyond the static constants, and no call
 * order is required.
 */
package com.apple.net.acp;

import java.io.UnsupportedEncodingException;

/**
 * The constructor is protected, so code outside this package that does not subclass it can only
 * use the static constants declared below.
 */
public class AcpPropertyCode {
    /**
     * The 32-bit property identifier taken from Codes; its four bytes, most significant first,
     * form the text that fourCharCode returns.
     */
    private final int code;
    /**
     * Bit mask built from READ and WRITE; isWriteable examines only the WRITE bit.
     */
    private final int permissions;
    /**
     * One of the ACP_ type tags below, describing how the property's value is formatted; this
     * class stores the tag but does not interpret it.
     */
    private final int type;
    
    /**
     * Permission bits that the constant declarations OR together, so READ | WRITE is 3 and a
     * read-only property carries 1.
     */
    private static final int NONE = 0;
    private static final int READ = 1;
    private static final int WRITE = 2;
    
    /**
     * Value-format tags kept in the type field: ACP_TEXT for strings, ACP_UINT32 for numeric
     * values, ACP_NO_DATA for a property that carries no value, and one tag for each structured
     * format such as ACP_MAC_ADDRESS.
     */
    private static final int ACP_TEXT = 0;
    private static final int ACP_BOOLEAN = 1;
    private static final int ACP_UINT32 = 2;
    private static final int ACP_CONFIGURATION = 3;
    private static final int ACP_INTERFACE = 4;
    private static final int ACP_MAC_ADDRESS = 5;
    private static final int ACP_SNMP_ACCESS_FLAGS = 6;
    private static final int ACP_SNMP_IP_LIST = 7;
    private static final int ACP_DEBUG_FLAGS = 8;
    private static final int ACP_SERVER_MODE = 9;
    private static final int ACP_INTERFACE_STATE = 10;
    private static final int ACP_XML_PLIST_DICTIONARY = 11;
    private static final int ACP_APPLE_PRODUCT_ID = 12;
    private static final int ACP_SMART_ACTIONS = 13;
    private static final int ACP_SMART_FLAGS = 14;
    private static final int ACP_UPS_FLAGS = 15;
    private static final int ACP_NO_DATA = 16;
    private static final int ACP_EFFECT_FLAGS = 17;
    
    /**
     * Charset name passed to new String in toFourCharCode; US-ASCII is one of the charsets every
     * Java platform must support, and bytes above 0x7F decode to the replacement character instead
     * of throwing.
     */
    public static final String CHARACTER_ENCODING = "US-ASCII";
    
    /**
     * Each constant pairs a Codes value with its access mask and type tag; the mask alone decides
     * isWriteable, so SYS_NAME with READ | WRITE reports true.
     */
    public static AcpPropertyCode SYS_NAME = new AcpPropertyCode(Codes.SYS_NAME, READ | WRITE, ACP_TEXT);
    public static AcpPropertyCode SYS_DNS_NAME = new AcpPropertyCode(Codes.SYS_DNS_NAME, READ | WRITE, ACP_TEXT);
    public static AcpPropertyCode SYS_PRESENTATION_NAME = new AcpPropertyCode(Codes.SYS_PRESENTATION_NAME, READ | WRITE, ACP_TEXT);
    public static AcpPropertyCode SYS_PASSWORD_RW = new AcpPropertyCode(Codes.SYS_PASSWORD_RW, READ | WRITE, ACP_TEXT);
    /**
     * The mask here is READ alone, so isWriteable returns false, unlike the READ | WRITE password
     * entry above it.
     */
    public static AcpPropertyCode SYS_PASSWORD_RO = new AcpPropertyCode(Codes.SYS_PASSWORD_RO, READ, ACP_TEXT);
    public static AcpPropertyCode SYS_GUEST_PASSWORD = new AcpPropertyCode(Codes.SYS_GUEST_PASSWORD, READ | WRITE, ACP_TEXT);
    public static AcpPropertyCode SYS_CONTACT = new AcpPropertyCode(Codes.SYS_CONTACT, READ | WRITE, ACP_TEXT);
    public static AcpPropertyCode SYS_LOCATION = new AcpPropertyCode(Codes.SYS_LOCATION, READ | WRITE, ACP_TEXT);
    public static AcpPropertyCode SYS_DESCRIPTION = new AcpPropertyCode(Codes.SYS_DESCRIPTION, READ | WRITE, ACP_TEXT);
    public static AcpPropertyCode SYS_VERSION = new AcpPropertyCode(Codes.SYS_VERSION, READ, ACP_TEXT);
    public static AcpPropertyCode SYS_INFO = new AcpPropertyCode(Codes.SYS_INFO, READ, ACP_TEXT);
    public static AcpPropertyCode SYS_FLAGS = new AcpPropertyCode(Codes.SYS_FLAGS, READ, ACP_TEXT);
    public static AcpPropertyCode SYS_APPLE_PRODUCT_ID = new AcpPropertyCode(Codes.SYS_APPLE_PRODUCT_ID, READ, ACP_APPLE_PRODUCT_ID);
    public static AcpPropertyCode SYS_APPLE_SERIAL_NUMBER = new AcpPropertyCode(Codes.SYS_APPLE_SERIAL_NUMBER, READ, ACP_TEXT);
    /**
     * Read-only numeric value; NVRAM_VERSION, CONFIGURATION_VERSION and FEATURES below follow the
     * same READ plus ACP_UINT32 pattern.
     */
    public static AcpPropertyCode SYS_UP_TIME = new AcpPropertyCode(Codes.SYS_UP_TIME, READ, ACP_UINT32);
    /**
     * Configuration method and interface get their own type tags; the DNS, address and mask
     * entries that follow are READ | WRITE with ACP_UINT32.
     */
    public static AcpPropertyCode WAN_CONFIGURE_VIA = new AcpPropertyCode(Codes.WAN_CONFIGURE_VIA, READ | WRITE, ACP_CONFIGURATION);
    public static AcpPropertyCode WAN_INTERFACE = new AcpPropertyCode(Codes.WAN_INTERFACE, READ | WRITE, ACP_INTERFACE);
    public static AcpPropertyCode WAN_DNS_1 = new AcpPropertyCode(Codes.WAN_DNS_1, READ | WRITE, ACP_UINT32);
    public static AcpPropertyCode WAN_DNS_2 = new AcpPropertyCode(Codes.WAN_DNS_2, READ | WRITE, ACP_UINT32);
    public static AcpPropertyCode WAN_DNS_3 = new AcpPropertyCode(Codes.WAN_DNS_3, READ | WRITE, ACP_UINT32);
    public static AcpPropertyCode WAN_CURRENT_DNS_1 = new AcpPropertyCode(Codes.WAN_CURRENT_DNS_1, READ | WRITE, ACP_UINT32);
    public static AcpPropertyCode WAN_CURRENT_DNS_2 = new AcpPropertyCode(Codes.WAN_CURRENT_DNS_2, READ | WRITE, ACP_UINT32);
    public static AcpPropertyCode WAN_CURRENT_DNS_3 = new AcpPropertyCode(Codes.WAN_CURRENT_DNS_3, READ | WRITE, ACP_UINT32);
    public static AcpPropertyCode WAN_IP_ADDRESS = new AcpPropertyCode(Codes.WAN_IP_ADDRESS, READ | WRITE, ACP_UINT32);
    public static AcpPropertyCode WAN_SUBNET_MASK = new AcpPropertyCode(Codes.WAN_SUBNET_MASK, READ | WRITE, ACP_UINT32);
    public static AcpPropertyCode WAN_ROUTER_ADDRESS = new AcpPropertyCode(Codes.WAN_ROUTER_ADDRESS, READ | WRITE, ACP_UINT32);
    /**
     * The WAN DHCP client id is READ only, while LAN_DHCP_CLIENT_ID further down is READ | WRITE.
     */
    public static AcpPropertyCode WAN_DHCP_CLIENT_ID = new AcpPropertyCode(Codes.WAN_DHCP_CLIENT_ID, READ, ACP_TEXT);
    public static AcpPropertyCode WAN_DHCP_SERVER = new AcpPropertyCode(Codes.WAN_DHCP_SERVER, READ | WRITE, ACP_BOOLEAN);
    /**
     * Both MAC address properties, WAN here and LAN below, are READ only and tagged
     * ACP_MAC_ADDRESS.
     */
    public static AcpPropertyCode WAN_MAC_ADDRESS = new AcpPropertyCode(Codes.WAN_MAC_ADDRESS, READ, ACP_MAC_ADDRESS);
    public static AcpPropertyCode WAN_DOMAIN_NAME = new AcpPropertyCode(Codes.WAN_DOMAIN_NAME, READ | WRITE, ACP_TEXT);
    public static AcpPropertyCode LAN_CONFIGURE_VIA = new AcpPropertyCode(Codes.LAN_CONFIGURE_VIA, READ | WRITE, ACP_CONFIGURATION);
    public static AcpPropertyCode LAN_IP_ADDRESS = new AcpPropertyCode(Codes.LAN_IP_ADDRESS, READ | WRITE, ACP_UINT32);
    public static AcpPropertyCode LAN_SUBNET_MASK = new AcpPropertyCode(Codes.LAN_SUBNET_MASK, READ | WRITE, ACP_UINT32);
    public static AcpPropertyCode LAN_ROUTER_ADDRESS = new AcpPropertyCode(Codes.LAN_ROUTER_ADDRESS, READ | WRITE, ACP_UINT32);
    public static AcpPropertyCode LAN_DHCP_CLIENT_ID = new AcpPropertyCode(Codes.LAN_DHCP_CLIENT_ID, READ | WRITE, ACP_TEXT);
    public static AcpPropertyCode LAN_DHCP_SERVER = new AcpPropertyCode(Codes.LAN_DHCP_SERVER, READ | WRITE, ACP_BOOLEAN);
    public static AcpPropertyCode LAN_NAT = new AcpPropertyCode(Codes.LAN_NAT, READ | WRITE, ACP_BOOLEAN);
    public static AcpPropertyCode LAN_MAC_ADDRESS = new AcpPropertyCode(Codes.LAN_MAC_ADDRESS, READ, ACP_MAC_ADDRESS);
    public static AcpPropertyCode LAN_INTERFACE_STATE = new AcpPropertyCode(Codes.LAN_INTERFACE_STATE, READ, ACP_INTERFACE_STATE);
    public static AcpPropertyCode DRIVE_CACHE_FLAGS = new AcpPropertyCode(Codes.DRIVE_CACHE_FLAGS, READ | WRITE, ACP_UINT32);
    public static AcpPropertyCode NTP_CONFIG = new AcpPropertyCode(Codes.NTP_CONFIG, READ | WRITE, ACP_TEXT);
    public static AcpPropertyCode SMTP_SERVER = new AcpPropertyCode(Codes.SMTP_SERVER, READ | WRITE, ACP_TEXT);
    public static AcpPropertyCode SYS_LOG_CONFIG = new AcpPropertyCode(Codes.SYS_LOG_CONFIG, READ | WRITE, ACP_TEXT);
    public static AcpPropertyCode SNMP_ACCESS_FLAGS = new AcpPropertyCode(Codes.SNMP_ACCESS_FLAGS, READ | WRITE, ACP_SNMP_ACCESS_FLAGS);
    public static AcpPropertyCode SNMP_ACCESS_IP_LIST_WAN = new AcpPropertyCode(Codes.SNMP_ACCESS_IP_LIST_WAN, READ | WRITE, ACP_SNMP_IP_LIST);
    public static AcpPropertyCode SNMP_ACCESS_IP_LIST_LAN = new AcpPropertyCode(Codes.SNMP_ACCESS_IP_LIST_LAN, READ | WRITE, ACP_SNMP_IP_LIST);
    public static AcpPropertyCode SNMP_READ_PASSWORD_WAN = new AcpPropertyCode(Codes.SNMP_READ_PASSWORD_WAN, READ | WRITE, ACP_TEXT);
    public static AcpPropertyCode SNMP_WRITE_PASSWORD_WAN = new AcpPropertyCode(Codes.SNMP_WRITE_PASSWORD_WAN, READ | WRITE, ACP_TEXT);
    public static AcpPropertyCode SNMP_READ_PASSWORD_LAN = new AcpPropertyCode(Codes.SNMP_READ_PASSWORD_LAN, READ | WRITE, ACP_TEXT);
    public static AcpPropertyCode SNMP_WRITE_PASSWORD_LAN = new AcpPropertyCode(Codes.SNMP_WRITE_PASSWORD_LAN, READ | WRITE, ACP_TEXT);
    public static AcpPropertyCode SMART_ACTIONS = new AcpPropertyCode(Codes.SMART_ACTIONS, READ | WRITE, ACP_SMART_ACTIONS);
    public static AcpPropertyCode SMART_FLAGS = new AcpPropertyCode(Codes.SMART_FLAGS, READ | WRITE, ACP_SMART_FLAGS);
    public static AcpPropertyCode UPS_FLAGS = new AcpPropertyCode(Codes.UPS_FLAGS, READ | WRITE, ACP_UPS_FLAGS);
    public static AcpPropertyCode NVRAM_VERSION = new AcpPropertyCode(Codes.NVRAM_VERSION, READ, ACP_UINT32);
    public static AcpPropertyCode DEBUG_FLAGS = new AcpPropertyCode(Codes.DEBUG_FLAGS, READ | WRITE, ACP_DEBUG_FLAGS);
    public static AcpPropertyCode CONFIGURATION_VERSION = new AcpPropertyCode(Codes.CONFIGURATION_VERSION, READ, ACP_UINT32);
    public static AcpPropertyCode SERVER_MODE = new AcpPropertyCode(Codes.SERVER_MODE, READ | WRITE, ACP_SERVER_MODE);
    public static AcpPropertyCode EMAIL_NOTIFICATION = new AcpPropertyCode(Codes.EMAIL_NOTIFICATION, READ | WRITE, ACP_XML_PLIST_DICTIONARY);
    public static AcpPropertyCode EFFECT_FLAGS = new AcpPropertyCode(Codes.EFFECT_FLAGS, READ | WRITE, ACP_EFFECT_FLAGS);
    public static AcpPropertyCode FEATURES = new AcpPropertyCode(Codes.FEATURES, READ, ACP_UINT32);
    /**
     * The only constant whose mask is WRITE without READ and whose type is ACP_NO_DATA, so
     * isWriteable returns true even though the property carries no value.
     */
    public static AcpPropertyCode ACTION_FLUSH_NVRAM = new AcpPropertyCode(Codes.ACTION_FLUSH_NVRAM, WRITE, ACP_NO_DATA);
    
    
    /**
     * Stores the three arguments as given with no range checks, so any int is accepted for
     * permissions and type.
     */
    protected AcpPropertyCode(int code, int permissions, int type) {
        this.code = code;
        this.permissions = permissions;
        this.type = type;
    }
    
    /**
     * Returns the raw integer for callers that need the numeric form rather than the
     * four-character text.
     */
    public int code() {
        return this.code;
    }
    
    /**
     * Returns the same text as toString and recomputes it on every call rather than caching it.
     */
    public String fourCharCode() {
        return toFourCharCode(this.code);
    }
    
    /**
     * Splits the code into four bytes, most significant first, and decodes them as US-ASCII; for
     * example, 0x41424344 gives bytes 0x41, 0x42, 0x43 and 0x44 and the string "ABCD". The method
     * is static, so it can format any integer code, not only one held by an instance.
     */
    public static String toFourCharCode(int code) {
        byte[] bytes;
        bytes = new byte[4];
        // Here >> is an arithmetic shift, so for a negative code the upper bits fill with ones,
        // but the byte cast keeps only the low eight bits and the result is still the top byte;
        // for example, 0xff000000 masked and shifted gives 0xffffffff, which casts to the byte
        // 0xff.
        bytes[0] = (byte) ((code & 0xff000000) >> 24);
        bytes[1] = (byte) ((code & 0x00ff0000) >> 16);
        bytes[2] = (byte) ((code & 0x0000ff00) >> 8);
        bytes[3] = (byte) ((code & 0x000000ff));
        // Starts as the empty string so the method still returns a non-null value if decoding
        // throws.
        String result = "";
        try {
            // On success this yields exactly four characters, because US-ASCII maps each byte to
            // one char; a zero byte becomes U+0000, so a code below 2^24 starts with a NUL
            // character.
            result = new String(bytes, CHARACTER_ENCODING);
        } catch (UnsupportedEncodingException exc) {
            // Reports the failure on standard error and falls through to return the empty string
            // instead of propagating the exception.
            System.err.println(exc);
        }
        return result;
    }
    
    /**
     * Returns the four-character form, so string concatenation and logging show the text code
     * rather than the integer.
     */
    public String toString() {
        return toFourCharCode(this.code);
    }
    
    /**
     * Tests only the WRITE bit: READ | WRITE is 3 and 3 & 2 is 2, so the result is true; READ
     * alone is 1 and 1 & 2 is 0, so the result is false; WRITE alone, as for ACTION_FLUSH_NVRAM,
     * gives true.
     */
    public boolean isWriteable() {
        return ((this.permissions & WRITE) != 0);
    }
    
    /**
     * Private table of raw integer codes, grouped by the comments inside it; an entry becomes
     * reachable outside this class only when one of the public constants above wraps it in an
     * AcpPropertyCode.
     */
    private static class Codes {
        /**
         * Zero and all bits set. Through toFourCharCode, NULL gives four U+0000 characters, and
         * ALL gives four replacement characters because 0xff is not a valid US-ASCII byte.
         */
        public static final int NULL = 0x00000000;
        public static final int ALL = 0xffffffff;
        
        // SYS Codes
        public static final int SYS_NAME = 1937329773;
        public static final int SYS_DNS_NAME = 1937327182;
        public static final int SYS_PRESENTATION_NAME = 1937330254;
        public static final int SYS_PASSWORD_RW = 1937330263;
        public static final int SYS_PASSWORD_RO = 1937330258;
        public static final int SYS_GUEST_PASSWORD = 1937327952;
        public static final int SYS_CONTACT = 1937326964;
        public static final int SYS_LOCATION = 1937329263;
        public static final int SYS_DESCRIPTION = 1937327219;
        public static final int SYS_VERSION = 1937331827;
        public static final int SYS_INFO = 1937328494;
        public static final int SYS_FLAGS = 1937327724;
        public static final int SYS_APPLE_PRODUCT_ID = 1937326416;
        public static final int SYS_APPLE_SERIAL_NUMBER = 1937331022;
        public static final int SYS_UP_TIME = 1937331540;
        public static final int PATCH_FORCED_RELOAD = 1885423186;
        
        // RADIO Codes
        public static final int RADIO_NAME = 1918979693;
        public static final int RADIO_CLOSED = 1918976876;
        public static final int RADIO_WEP_MODE = 1918981965;
        public static final int RADIO_WEP = 1918981957;
        public static final int RADIO_ROBUST = 1918980719;
        public static final int RADIO_CHANNEL = 1918976872;
        public static final int RADIO_DENSITY = 1918977125;
        public static final int RADIO_MULTICAST = 1918979445;
        public static final int RADIO_LEGAL_CHANNELS = 1918979139;
        public static final int RADIO_12_8_CAPABLE = 1918972227;
        public static final int RADIO_VERSION = 1918981747;
        public static final int RADIO_MAC_ADDRESS = 1918979393;
        public static final int RADIO_DHCP_SERVER = 1918977107;
        public static final int RADIO_NAT = 1918979649;
        public static final int RADIO_WAN_BRIDGE = 1918981954;
        
        // Wireless Bridge Codes
        public static final int WIRELESS_BRIDGE_MODE = 2002931055;
        public static final int WIRELESS_BRIDGE_NETWORK_NAME = 2002931278;
        public static final int WIRELESS_BRIDGE_NETWORK_PASSWORD = 2002931280;
        
        // MODEM Codes
        public static final int MODEM_PHONE_NUMBER = 1836011598;
        public static final int MODEM_ALTERNATE_PHONE_NUMBER = 1836007760;
        public static final int MODEM_USERNAME = 1836012878;
        public static final int MODEM_PASSWORD = 1836011607;
        public static final int MODEM_INIT_STRING = 1836009811;
        public static final int MODEM_LOGIN_SCRIPT = 1836010579;
        public static final int MODEM_LOGIN_SCRIPT_INDEX = 1836010569;
        public static final int MODEM_IDLE_DISCONNECT = 1836009796;
        public static final int MODEM_IGNORE_DIAL_TONE = 1836008532;
        public static final int MODEM_USE_PULSE_DIAL = 1836011588;
        public static final int MODEM_AUTO_DIAL = 1836007748;
        public static final int MODEM_COUNTRY_CODE = 1836008259;
        public static final int MODEM_COUNTRY_CODE_READ_ONLY = 1836008274;
        public static final int MODEM_COUNTRY_INDEX = 1836008265;
        /**
         * This value is below 2^24 (16777216), so its top byte is zero and its four-character form
         * begins with U+0000, unlike its neighbours.
         */
        public static final int MODEM_INDEX = 7171917;
        public static final int MODEM_APPLE_FW_VERSION = 1836013171;
        public static final int MODEM_PROTOCOL = 1836010832;
        public static final int MODEM_FLAGS = 1836010822;
        public static final int MODEM_VENDOR_FW_VERSION = 1836009046;
        
        // REMOTE_DIAL_IN Codes
        public static final int REMOTE_DIAL_IN_FLAGS = 1885619820;
        public static final int REMOTE_DIAL_IN_USERNAME = 1885623630;
        public static final int REMOTE_DIAL_IN_PASSWORD = 1885622359;
        public static final int REMOTE_DIAL_IN_ANSWER_ON_RING_COUNT = 1885618514;
        public static final int REMOTE_DIAL_IN_IDLE_DISCONNECT_SECONDS = 1885620548;
        public static final int REMOTE_DIAL_IN_MAX_CONNECTION_SECONDS = 1885621571;
        
        // PPPoE Codes
        public static final int PPPOE_SERVICE_NAME = 1885688654;
        public static final int PPPOE_USER_NAME = 1885689166;
        public static final int PPPOE_PASSWORD = 1885687895;
        public static final int PPPOE_STAY_CONNECTED = 1885688643;
        public static final int PPPOE_AUTO_CONNECT = 1885684035;
        public static final int PPPOE_IDLE_DISCONNECT = 1885686084;
        public static final int PPPOE_AOL = 1885684047;
        
        // WAN Codes
        public static final int WAN_CONFIGURE_VIA = 2002862934;
        public static final int WAN_INTERFACE = 2002864494;
        /**
         * The three DNS codes are consecutive integers, so they share their first three bytes and
         * differ only in the last one; the same holds for the three current-DNS codes below.
         */
        public static final int WAN_DNS_1 = 2002863153;
        public static final int WAN_DNS_2 = 2002863154;
        public static final int WAN_DNS_3 = 2002863155;
        public static final int WAN_CURRENT_DNS_1 = 2002862897;
        public static final int WAN_CURRENT_DNS_2 = 2002862898;
        public static final int WAN_CURRENT_DNS_3 = 2002862899;
        public static final int WAN_IP_ADDRESS = 2002864464;
        public static final int WAN_SUBNET_MASK = 2002867021;
        public static final int WAN_ROUTER_ADDRESS = 2002866753;
        public static final int WAN_DHCP_CLIENT_ID = 2002863171;
        public static final int WAN_DHCP_SERVER = 2002863187;
        public static final int WAN_MAC_ADDRESS = 2002865473;
        public static final int WAN_DOMAIN_NAME = 2002863182;
        public static final int WAN_INTERFACE_STATE = 2002864467;
        
        // LAN Codes
        public static final int LAN_CONFIGURE_VIA = 1818313558;
        public static final int LAN_IP_ADDRESS = 1818315088;
        public static final int LAN_SUBNET_MASK = 1818317645;
        public static final int LAN_ROUTER_ADDRESS = 1818317377;
        public static final int LAN_DHCP_CLIENT_ID = 1818313795;
        public static final int LAN_DHCP_SERVER = 1818313811;
        public static final int LAN_NAT = 1818316353;
        public static final int LAN_MAC_ADDRESS = 1818316097;
        public static final int LAN_INTERFACE_STATE = 1818315091;
        
        // DHCP Codes
        public static final int DHCP_FLAGS = 1684555372;
        public static final int DHCP_BEGIN = 1684554343;
        public static final int DHCP_END = 1684555118;
        public static final int DHCP_SUBNET = 1684558670;
        public static final int DHCP_ROUTER = 1684558447;
        public static final int DHCP_LEASE = 1684556901;
        public static final int DHCP_MSG_STRING = 1684557159;
        public static final int DHCP_OPT95_STRING = 1684551989;
        public static final int DEFAULT_DHCP_SERVER_SUBNET = 1684554835;
        public static final int DEFAULT_DHCP_SERVER_BEGIN = 1684554818;
        public static final int DEFAULT_DHCP_SERVER_END = 1684554821;
        public static final int DEFAULT_DHCP_SERVER_LEASE = 1684554828;
        
        // Drive Cache Codes
        public static final int DRIVE_CACHE_FLAGS = 1685209928;
        
        // NAT Codes
        public static final int NAT_FLAGS = 1851868780;
        public static final int NAT_BEGIN = 1851867751;
        public static final int NAT_END = 1851868526;
        public static final int NAT_SUBNET = 1851872078;
        public static final int NAT_ROUTER = 1851871855;
        public static final int NAT_AOL_FLAGS = 1851867462;
        
        // PORT_MAPPING Codes
        public static final int PORT_MAPPING_PUBLIC_IP = 1886212169;
        public static final int PORT_MAPPING_PUBLIC_SUBNET = 1886212179;
        public static final int PORT_MAPPING_PUBLIC_ROUTER = 1886212178;
        public static final int PORT_MAPPING_TABLE = 1886213217;
        
        // ACCESS_CONTROL Codes
        public static final int ACCESS_CONTROL_ENABLE = 1633895790;
        public static final int ACCESS_CONTROL_TABLE = 1633899617;
        
        // RADIUS Codes
        public static final int RADIUS_FLAGS_1 = 1918977644;
        public static final int RADIUS_SERVER_IP_1 = 1918978353;
        public static final int RADIUS_TIMER_1 = 1918981229;
        public static final int RADIUS_AUTHENTICATION_PORT_1 = 1918976373;
        public static final int RADIUS_ACCOUNTING_PORT_1 = 1918976355;
        public static final int RADIUS_SECRET_1 = 1918980965;
        public static final int RADIUS_RETRY_COUNT_1 = 1918980709;
        public static final int RADIUS_FLAGS_2 = 1918977586;
        public static final int RADIUS_SERVER_IP_2 = 1918978354;
        public static final int RADIUS_TIMER_2 = 1918981170;
        public static final int RADIUS_AUTHENTICATION_PORT_2 = 1918981426;
        public static final int RADIUS_ACCOUNTING_PORT_2 = 1918976818;
        public static final int RADIUS_SECRET_2 = 1918980914;
        public static final int RADIUS_RETRY_COUNT_2 = 1918980658;
        public static final int RADIUS_CISCO = 1918976873;
        
        // NTP Codes
        public static final int NTP_CONFIG = 1853124675;
        
        // SMTP Codes
        public static final int SMTP_SERVER = 1936553072;
        
        // Logging Codes
        public static final int SYS_LOG_CONFIG = 1936484163;
        
        // SNMP Codes
        public static final int SNMP_ACCESS_FLAGS = 1936605510;
        public static final int SNMP_ACCESS_IP_LIST_WAN = 1936608343;
        public static final int SNMP_ACCESS_IP_LIST_LAN = 1936608332;
        public static final int SNMP_READ_PASSWORD_WAN = 1936609879;
        public static final int SNMP_WRITE_PASSWORD_WAN = 1936611159;
        public static final int SNMP_READ_PASSWORD_LAN = 1936609868;
        public static final int SNMP_WRITE_PASSWORD_LAN = 1936611148;
        
        // SMART_ACTIONS Codes
        public static final int SMART_ACTIONS = 1936880705;
        
        // SMART_FLAGS Codes
        public static final int SMART_FLAGS = 1936880710;
        
        // UPS_FLAGS Codes
        public static final int UPS_FLAGS = 1970303814;
        
        // NVRAM Version Code
        public static final int NVRAM_VERSION = 1853249139;
        
        // Debug Flags Code
        public static final int DEBUG_FLAGS = 1684174183;
        
        // General Configuration Codes
        public static final int CONFIGURATION_VERSION = 1668703602;
        
        /**
         * These two codes have no section comment; both are wrapped above, SERVER_MODE with its
         * own type tag and EMAIL_NOTIFICATION as ACP_XML_PLIST_DICTIONARY.
         */
        public static final int SERVER_MODE = 1937132900;
        public static final int EMAIL_NOTIFICATION = 1701662319;
        
        public static final int EFFECT_FLAGS = 1701209670;
        
        // Action Codes
        public static final int ACTION_REBOOT = 1633899074;
        public static final int ACTION_REBOOT_IF_NEEDED = 1633899081;
        public static final int ACTION_PPP_CONNECT = 1633898563;
        public static final int ACTION_PPP_DISCONNECT = 1633895492;
        public static final int ACTION_DIAL_IN_DISCONNECT = 1633898564;
        public static final int ACTION_PPP_GET_STATUS = 1633898567;
        public static final int ACTION_DIAL_IN_GET_STATUS = 1633895507;
        /**
         * Wrapped above as ACTION_FLUSH_NVRAM with a WRITE-only mask and ACP_NO_DATA type.
         */
        public static final int ACTION_FLUSH_NVRAM = 1633896014;
        public static final int ACTION_RESET_NVRAM = 1633899086;
        
        /**
         * Wrapped above as the read-only ACP_UINT32 property FEATURES.
         */
        public static final int FEATURES = 1717907505;
    }
    
}
