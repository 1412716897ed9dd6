package com.apple.xsr.cli;

import com.apple.net.acp.AcpPropertyCode;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Set;

/**
 * AcpPropertyMap contains mappings between human friendly names for settings
 * and their associated ACPPropertyCode.
 *
 */
public class AcpPropertyMap
{
    // Singleton model
    private static final AcpPropertyMap INSTANCE = new AcpPropertyMap();

    /**
     * Keys are the user-facing setting names; values are AcpPropertyCode constants. Unknown names
     * have no entry.
     */
    private Hashtable map;

    /**
     * Constructs a new AcpPropertyMap instance.
     * 
     */
    private AcpPropertyMap()
    {
        map = new Hashtable();
        // Must run after the map is assigned, or every put in init would fail.
        init();
    }
    /**
     * Retrieves the AcpPropertyMap instance.
     *
     * @return The AcpPropertyMap instance.
     */
    public static AcpPropertyMap getInstance()
    {
        return INSTANCE;
    }
    /**
     * Retrieves the AcpPropertyCode associated with the passed String from
     * the AcpPropertyMap.
     * 
     * @param key  String containing a human friendly name for an AcpProperty.
     * @return The AcpPropertyCode corresponding to the passed String.
     */
    public AcpPropertyCode get(String key)
    {
        // Returns null for a name that is not mapped. Hashtable also rejects a null key with a
        // NullPointerException.
        return (AcpPropertyCode) map.get(key);
    }
    /**
     * Indicates if the virtual map contains the passed in String as a key.
     * 
     * @param key Key whose presence in the map is to be tested.
     * @return Returns true if the map contains the key.
     */
    public boolean containsKey(String key)
    {
        return map.containsKey(key);
    }
    /**
     * Returns a Set view of the keys contained in the AcpPropertyMap.
     * 
     * @return Returns an unmodifiable Set where each key is the human friendly
     *   form of the associated AcpPropertyCode.
     */
    public Set keySet()
    {
        // Read-only view: callers can list the names but cannot add or remove mappings.
        return Collections.unmodifiableSet(map.keySet());
    }
    /**
     * This fixed list is the only source of names; a setting not put here cannot be looked up by
     * name.
     */
    private void init()
    {
        map.put("name",            AcpPropertyCode.SYS_NAME);
        map.put("password",        AcpPropertyCode.SYS_PASSWORD_RW);
        map.put("contact",         AcpPropertyCode.SYS_CONTACT);
        map.put("location",        AcpPropertyCode.SYS_LOCATION);
        map.put("description",     AcpPropertyCode.SYS_DESCRIPTION);
        map.put("version",         AcpPropertyCode.SYS_VERSION);
        map.put("ipconfig_method", AcpPropertyCode.LAN_CONFIGURE_VIA);
        map.put("ip_address",      AcpPropertyCode.LAN_IP_ADDRESS);
        map.put("subnet",          AcpPropertyCode.LAN_SUBNET_MASK);
        map.put("router",          AcpPropertyCode.LAN_ROUTER_ADDRESS);
        map.put("mac_address",     AcpPropertyCode.LAN_MAC_ADDRESS);
        map.put("server_mode",     AcpPropertyCode.SERVER_MODE);
    }
}
