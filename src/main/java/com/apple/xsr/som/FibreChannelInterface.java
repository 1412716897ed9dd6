package com.apple.xsr.som;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Representation of a Fibre Channel interface.
 */
public class FibreChannelInterface
    extends HostInterface {
    
    /**
     * Constant for specifying link state LINK_DOWN.
     */
    public static final int LINK_DOWN = 0;

    /**
     * Constant for specifying link state LINK_UP.
     */
    public static final int LINK_UP = 1;

    /**
     * Constant for specifying topology ARBITRATED_LOOP.
     */
    public static final int TOPOLOGY_ARBITRATED_LOOP = 0;

    /**
     * Constant for specifying topology POINT_TO_POINT.
     */
    public static final int TOPOLOGY_POINT_TO_POINT = 1;

    /**
     * Constant for specifying topology AUTO_DETECT.
     */
    public static final int TOPOLOGY_AUTO_DETECT = 2;

    /**
     * Constant for the minimum logical unit (LUN) number.
     */
    public static final int LUN_MIN_ID = 1;

    /**
     * Constant for the maximum logical unit (LUN) number.
     */
    public static final int LUN_MAX_ID = 8;

    /**
     * Constant for specifying hard loop DISABLED.
     */
    public static final int HARD_LOOP_DISABLED = 0;

    /**
     * Constant for specifying hard loop ENABLED.
     */
    public static final int HARD_LOOP_ENABLED = 1;

    /**
     * -1 in the int fields below means the value has not been reported. The name strings start
     * empty rather than null.
     */
    private int linkState = -1;
    private String wwn = "";
    private String wwpn = "";
    private String wwnn = "";
    private int topology = -1;
    private int actualTopology = -1;
    private int hardLoopId = -1;
    private int hardLoopIdEnabled = -1;

    // error counters
    private int protocolErrorCount = -1;
    private int invalidTransmissionWordCount = -1;
    private int invalidCrcCount = -1;
    private int lossOfSignalCount = -1;
    private int lossOfSyncCount = -1;
    private int linkFailureCount = -1;
    /**
     * TreeMap keeps the LUNs in ascending id order, so paramString lists them from 1 to 8.
     */
    private Map lunMap = new TreeMap();
    private ArrayList lunMaskHostList = new ArrayList();

    /**
     * Create a new Fibre Channel interface with the specified id.
     * 
     * @param nativeId the native id
     * @param rc the host interface {@link RaidController}
     */
    public FibreChannelInterface(int nativeId, RaidController rc) {
        super(nativeId, rc);

        // initialize Luns
        for (int i = LUN_MIN_ID; i <= LUN_MAX_ID; i++) {
            // Every id from LUN_MIN_ID through LUN_MAX_ID gets a Lun up front, initially not
            // mapped. getLun therefore returns null only for ids outside 1 to 8.
            Lun lun = new Lun(i);
            lunMap.put(new Integer(lun.id), lun);
        }
    }

    /**
     * Create a copy of the specified Fibre Channel interface.
     * 
     * @param fci the Fibre Channel interface copy
     */
    @SuppressWarnings("unchecked")
    public FibreChannelInterface(FibreChannelInterface fci) {
        super(fci);
        this.linkState = fci.linkState;
        this.wwn = fci.wwn;
        this.wwpn = fci.wwpn;
        this.wwnn = fci.wwnn;
        this.topology = fci.topology;
        this.actualTopology = fci.actualTopology;
        this.hardLoopId = fci.hardLoopId;
        this.hardLoopIdEnabled = fci.hardLoopIdEnabled;
        this.protocolErrorCount = fci.protocolErrorCount;
        this.invalidTransmissionWordCount = fci.invalidTransmissionWordCount;
        this.invalidCrcCount = fci.invalidCrcCount;
        this.lossOfSignalCount = fci.lossOfSignalCount;
        this.lossOfSyncCount = fci.lossOfSyncCount;
        this.linkFailureCount = fci.linkFailureCount;
        // The copy gets its own map with its own Lun objects, so mapLun on either interface
        // changes only that interface's Lun. ArrayList.clone is shallow: the copy gets its own
        // list but shares the list elements with the original.
        this.lunMap = new TreeMap();
        Iterator it = fci.lunMap.values().iterator();
        while (it.hasNext()) {
            Lun src = (Lun) it.next();
            Lun lun = new Lun(src.id);
            lun.raidset = src.raidset;
            lunMap.put(new Integer(lun.id), lun);
        }
        this.lunMaskHostList = (ArrayList) fci.lunMaskHostList.clone();
    }

    /**
     * Returns the name.
     * 
     * @return the name
     */
    @Override
    public String getName() {
        return "Fibre Channel Interface " + id;
    }

    /**
     * Returns the status. The status is 0 if the link is up or if no disks
     * are detected, and -1 if the link state is unknown. With the link down
     * and disks present, it is 2 if RAID sets exist and 1 otherwise.
     * 
     * @return the status
     */
    @Override
    public int getStatus() {
        int result = 0;

        // An unknown link state (-1) reports -1. Only a down link looks at the controller's disks
        // and RAID sets.
        if (linkState == LINK_UP) {
            result = 0;
        } else if (linkState == -1) {
            result = -1;

        } else {
            Collection disks = controller.getDisks();

            // A null collection counts as empty: null disks give 0, and null RAID sets with disks
            // present give 1.
            if (disks == null) {
                result = 0;
            } else {
                if (disks.size() > 0) {
                    Collection sets = controller.getRaidSets();

                    if (sets == null) {
                        result = 1;
                    } else {
                        if (sets.size() > 0) {
                            result = 2;
                        } else {
                            result = 1;
                        }
                    }
                } else {
                    result = 0;
                }
            }
        }

        return result;
    }

    void setLinkState(int linkState) {
        this.linkState = linkState;
    }

    /**
     * Returns the link state.
     * 
     * @return the link state; one of LINK_UP, LINK_DOWN, UNKNOWN
     */
    public int getLinkState() {
        return linkState;
    }

    // also derives the node name from the port name
    void setWorldWidePortName(String wwpn) {
        this.wwpn = wwpn;

        // The port name must contain a colon and must start with a hex field. Without a colon,
        // substring throws StringIndexOutOfBoundsException; a non-hex first field throws
        // NumberFormatException; null throws NullPointerException. wwpn is assigned before
        // parsing, so a failure leaves the new port name paired with the old node name.
        int colon = wwpn.indexOf(":");
        String first = wwpn.substring(0, colon);
        int i = Integer.parseInt(first, 16);

        // Only the first field changes. For "21:00:..." 0x21 minus 0x10 gives "11:00:...", while a
        // name starting with "50" keeps its first field unchanged.
        if (!wwpn.startsWith("50")) {
            i -= 0x10;
        }

        // The first field is written with at least two hex digits, so "10" becomes "00".
        wwnn = String.format("%02x", i) + wwpn.substring(colon);
    }

    /**
     * Returns the World Wide Port Name (WWPN).
     * 
     * @return the World Wide Port Name
     */
    public String getWorldWidePortName() {
        return wwpn;
    }

    /**
     * This overwrites the node name derived in setWorldWidePortName; whichever setter runs last
     * wins.
     */
    void setWorldWideNodeName(String wwnn) {
        this.wwnn = wwnn;
    }

    /**
     * Returns the World Wide Node Name (WWNN).
     * 
     * @return the World Wide Node Name
     */
    public String getWorldWideNodeName() {
        return wwnn;
    }

    /**
     * Sets the topology
     * 
     * @param topology the topology; one of ARBITRATED_LOOP,
     *        POINT_TO_POINT, AUTO_DETECT.
     * 
     * @throws IllegalArgumentException if topology not correct
     */
    void setTopology(int topology) {
        // -1 is accepted and sets the topology back to unknown.
        switch (topology) {
        case TOPOLOGY_ARBITRATED_LOOP:
        case TOPOLOGY_POINT_TO_POINT:
        case TOPOLOGY_AUTO_DETECT:
        case -1:
            this.topology = topology;
            break;
        default:
            throw new IllegalArgumentException("illegal topology " + topology);
        }
    }

    /**
     * Returns the topology.
     * 
     * @return the topology; one of ARBITRATED_LOOP,
     *         POINT_TO_POINT, AUTO_DETECT.
     */
    public int getTopology() {
        return topology;
    }

    /**
     * Sets the actual topology.
     * 
     * @param topology the topology; one of ARBITRATED_LOOP,
     *        POINT_TO_POINT
     * 
     * @throws IllegalArgumentException if topology illegal
     */
    void setActualTopology(int topology) {
        // Unlike setTopology, this rejects TOPOLOGY_AUTO_DETECT. Only arbitrated loop,
        // point-to-point or -1 can be stored.
        switch (topology) {
        case TOPOLOGY_ARBITRATED_LOOP:
        case TOPOLOGY_POINT_TO_POINT:
        case -1:
            this.actualTopology = topology;
            break;
        default:
            throw new IllegalArgumentException("illegal topology " + topology);
        }
    }

    /**
     * Returns the actual topology.
     * 
     * @return the topology; one of ARBITRATED_LOOP,
     *         POINT_TO_POINT
     */
    public int getActualTopology() {
        return actualTopology;
    }

    void setHardLoopId(int id) {
        this.hardLoopId = id;
    }

    /**
     * Returns the hard loop id.
     * 
     * @return the id
     */
    public int getHardLoopId() {
        return hardLoopId;
    }

    void setHardLoopIdEnabled(int id) {
        this.hardLoopIdEnabled = id;
    }

    /**
     * Returns the hardLoopIdEnabled.
     * 
     * @return the hardLoopIdEnabled
     */
    public int getHardLoopIdEnabled() {
        return hardLoopIdEnabled;
    }

    void setProtocolErrorCount(int count) {
        protocolErrorCount = count;
    }

    /**
     * @return the protocolErrorCount
     */
    public int getProtocolErrorCount(int count) {
        return protocolErrorCount;
    }

    void setInvalidTransmissionWordCount(int count) {
        invalidTransmissionWordCount = count;
    }

    /**
     * @return the invalidTransmissionWordCount
     */
    public int getInvalidTransmissionWordCount() {
        return invalidTransmissionWordCount;
    }

    void setInvalidCyclicRedundancyCodeCount(int count) {
        invalidCrcCount = count;
    }

    /**
     * @return the invalidCrcCount
     */
    public int getInvalidCyclicRedundancyCodeCount() {
        return invalidCrcCount;
    }

    void setLossOfSignalCount(int count) {
        lossOfSignalCount = count;
    }

    /**
     * @return the lossOfSignalCount
     */
    public int getLossOfSignalCount() {
        return lossOfSignalCount;
    }

    void setLossOfSyncCount(int count) {
        lossOfSyncCount = count;
    }

    /**
     * @return the lossOfSyncCount
     */
    public int getLossOfSyncCount() {
        return lossOfSyncCount;
    }

    void setLinkFailureCount(int count) {
        linkFailureCount = count;
    }

    /**
     * @return the linkFailureCount
     */
    public int getLinkFailureCount() {
        return linkFailureCount;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getLunMaskList.
     */
    void setLunMaskList(ArrayList list) {
        lunMaskHostList = list;
    }

    /**
     * Returns the Lun mask list.
     * 
     * @return the lunMaskList
     */
    public ArrayList getLunMaskList() {
        // Returns the stored list, not a copy.
        return lunMaskHostList;
    }

    /**
     * Returns the {@link Lun} with the specified index.
     * 
     * @param id the lun id
     * 
     * @return the Lun
     */
    public Lun getLun(int id) {
        return (Lun) lunMap.get(new Integer(id));
    }

    /**
     * The RAID set id is stored without any check. An id outside LUN_MIN_ID to LUN_MAX_ID has no
     * Lun and throws IllegalArgumentException.
     */
    void mapLun(int id, int setId) {
        Lun lun = getLun(id);

        if (lun != null) {
            lun.raidset = setId;
        } else {
            throw new IllegalArgumentException("Invalid LUN ID " + id);
        }
    }

    public String paramString() {
        String result = super.paramString();
        result += ",";
        result += "linkState=" + linkState + ",";
        result += "wwn=" + wwn + ",";
        result += "topology=" + topology + ",";
        result += "hardLoopId=" + hardLoopId + ",";
        result += "hardLoopIdEnabled=" + hardLoopIdEnabled + ",";
        result += "protocolErrorCount=" + protocolErrorCount + ",";
        result += "invalidTransmissionWordCount=" +
            invalidTransmissionWordCount + ",";
        result += "invalidCrcCount=" + invalidCrcCount + ",";
        result += "lossOfSignalCount=" + lossOfSignalCount + ",";
        result += "lossOfSyncCount=" + lossOfSyncCount + ",";
        result += "linkFailureCount=" + linkFailureCount + ",";

        // luns
        Iterator it = lunMap.values().iterator();

        // Each Lun prints through its own toString, separated by commas with no trailing comma.
        while (it.hasNext()) {
            result += it.next();

            if (it.hasNext()) {
                result += ",";
            }
        }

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

    /**
     * Class representing a single logical unit (LUN). Each instance knows the
     * RAID set mapped to it.
     */
    public static final class Lun {
        /**
         * Constant indicating that no RAID set is mapped to the Lun.
         */
        public static final int NOT_MAPPED = -1;

        private int id;
        private int raidset;

        /**
         * Create a new Lun with the specified id.
         * 
         * @param id the Lun id
         */
        private Lun(int id) {
            // Starts at -1, equal to NOT_MAPPED, until mapLun assigns a RAID set.
            this.raidset = -1;
            this.id = id;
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
         * Returns the id of the RAID set mapped to this Lun.
         * 
         * @return the id of the RAID set or NOT_MAPPED
         */
        public int getRaidSet() {
            return raidset;
        }

        public String paramString() {
            String result = "";

            result += "id=" + id + ",";
            result += "raidSet=" + raidset;

            return result;
        }

        /**
         * Returns a String representation of this object.
         * 
         * @return the String representation
         */
        @Override
        public String toString() {
            return getClass().getName() + "[" + paramString() + "]";
        }
    }
}
