/*
 * Holds one drive attached to a RaidController: its numbering, state, type, operation, capacity in
 * blocks, vendor, model and revision strings, block counts, cache and SMART status, and raw SMART
 * data with the power-on hours derived from it. It may also hold orphan RAID member metadata.
 * Package-private setters fill it in, and public getters read it; getStatus folds state, SMART
 * status and type into one code. setSmartData parses power-on hours using the current model, so
 * setModel has to run first. Unset numbers are -1 and unset strings are empty.
 */
package com.apple.xsr.som;

public class Disk extends AbstractSystemElement implements Comparable {
    public static final int STATE_EMPTY              = -2;
    public static final int STATE_OFFLINE            = 0;
    public static final int STATE_ONLINE             = 1;
    public static final int STATE_PREDICTIVE_FAILURE = 2;



    /**
     * These equal STATE_OFFLINE and STATE_ONLINE; getStatus compares state against them.
     */
    public static final int OFFLINE                  = 0;
    public static final int ONLINE                   = 1;



    /**
     * TYPE_NONE, TYPE_UNASSIGNED and TYPE_SPARE all share the value 0, so a stored type of 0
     * matches each of them.
     */
    public static final int TYPE_NONE                = 0;
    public static final int TYPE_UNASSIGNED          = 0;
    public static final int TYPE_RAID_MEMBER         = 1;
    public static final int TYPE_SPARE               = 0;
    public static final int TYPE_JBOD                = 3;
    public static final int TYPE_ORPHAN              = 4;

    /**
     * getRaidSet treats only this value as having no set. The default of -1 is different, so an
     * unset raidset still goes to the controller lookup.
     */
    public static final int RAID_SET_NONE            = -2;



    public static final int OP_NONE                  = 0;
    public static final int OP_REBUILDING            = 1;
    public static final int OP_INITIALIZING          = 2;



    /**
     * SMART layout read by parsePowerOnHoursFromSmartData: up to 30 entries of 12 bytes each,
     * starting at byte 2 of a 512-byte buffer (2 + 30*12 = 362 bytes at most), with entry id 9
     * holding power-on time.
     */
    private static final int    SMART_NUM_ATTR       = 30;
    private static final int    SMART_ATTR_SIZE      = 12;
    private static final int    SMART_POWER_ON_HOURS_ATTR_ID = 9;
    private static final int    SMART_BUFFER_SIZE = 512;
    /**
     * Model prefixes checked case-sensitively at the start of the model string; only these models
     * get power-on hours parsed.
     */
    private static final String IBM_MODEL                                    = "IBM";
    private static final String HITACHI_MODEL                                = "Hitachi";
    private static final String HITACHI_VANCOUVER_4_MODEL                    = "HDT";
    private static final String MAXTOR_MODEL                                 = "Maxtor";
    private static final String SEAGATE_GALAXY_MODEL                         = "ST3750640NA";

    public static final int CACHE_DISABLED                                  = 0;
    public static final int CACHE_ENABLED                                   = 1;

    public static final int SMART_THRESHOLD_NOT_EXCEEDED                     = 0;
    public static final int SMART_STATUS_OK                                   = SMART_THRESHOLD_NOT_EXCEEDED;
    public static final int SMART_THRESHOLD_EXCEEDED                         = 2;

    /**
     * Capacity is kept in blocks; getCapacityBytes multiplies by this value.
     */
    public static final int BLOCK_SIZE                                       = 512;



    public static final int MEMBER_STATE_NORMAL                  = 0;
    public static final int MEMBER_STATE_ORPHANED                = 1;
    public static final int MEMBER_STATE_RAID_SET_ID_CONFLICT    = 2;
    public static final int MEMBER_STATE_RAID_MEMBER_CONFLICT    = 3;
    public static final int MEMBER_STATE_HOT_PLUG                = 4;



    public static final int RAID_TYPE_REGULAR       = 0;
    public static final int RAID_TYPE_RAID_NOW      = 1;



    public static final int HANDLE_OPEN           = 0;
    public static final int HANDLE_CLOSED         = 1;



    private int               nativeId;
    private int               id;
    private int               state;
    private int               type;
    private int               operation;
    private long              capacity;
    private int               raidset;
    private String            vendor;
    private String            product;
    private String            revision;
    private int               badBlockCount;
    private int               remappedBlockCount;
    private int               cacheState;
    private int               smartStatus;
    /**
     * Raw SMART buffer as passed to setSmartData; powerOnHours below is derived from it.
     */
    private byte[]            smartData;
    private int               powerOnHours;
    private OrphanMemberInfo  orphanMemberInfo;
    private int               handleState;

    /**
     * Package-private, set at construction. It drives id numbering and the getRaidSet lookup.
     */
    RaidController            controller;



    public Disk (int nativeId, RaidController controller) {
        state              = -1;
        type               = -1;
        operation          = -1;
        capacity           = -1;
        raidset            = -1;
        vendor             = "";
        product            = "";
        revision           = "";
        badBlockCount      = -1;
        remappedBlockCount = -1;
        cacheState         = -1;
        smartStatus        = -1;
        smartData          = null;
        powerOnHours       = -1;
        orphanMemberInfo   = null;
        handleState        = -1;

        // Every field is already defaulted before this check, but a null controller still throws
        // and no object is built.
        if (controller == null) {
            throw new NullPointerException("controller cannot be null");
        }
        else {
            this.nativeId = nativeId;
            this.controller = controller;

            int id = this.controller.getId();

            // Controller 1 keeps the native id, and controller 2 adds 7, e.g. native disk 3 on
            // controller 2 becomes id 10. Any other controller id throws IllegalArgumentException.
            if (id == 1) {
                this.id = this.nativeId;
            }
            else if (id == 2) {
                // Disks on the second controller are numbered after the first controller's.
                this.id = this.nativeId + 7;
            }
            else {
                throw new IllegalArgumentException("Unrecognized RAID controller \""+controller+"\"");
            }
        }
    }


    /**
     * SMART data is cloned and orphan info is copied into a new holder, so changing them on the
     * copy leaves the source alone. The controller reference is shared. The superclass gives the
     * copy a fresh empty listener list and an email status of 0.
     */
    public Disk (Disk disk) {
        nativeId           = disk.nativeId;
        id                 = disk.id;
        state              = disk.state;
        type               = disk.type;
        operation          = disk.operation;
        capacity           = disk.capacity;
        raidset            = disk.raidset;
        vendor             = disk.vendor;
        product            = disk.product;
        revision           = disk.revision;
        badBlockCount      = disk.badBlockCount;
        remappedBlockCount = disk.remappedBlockCount;
        cacheState         = disk.cacheState;
        smartStatus        = disk.smartStatus;
        smartData          = (disk.smartData != null ? disk.smartData.clone() : null);
        powerOnHours       = disk.powerOnHours;
        handleState        = disk.handleState;
        orphanMemberInfo   = (disk.orphanMemberInfo != null ? new OrphanMemberInfo(disk.orphanMemberInfo) : null);
        controller         = disk.controller;
    }



    public int getNativeId() {
        return nativeId;
    }


    public int getId() {
        return id;
    }


    public String getName() {
        return "Disk "+getId();
    }




    /**
     * Online with SMART threshold exceeded gives 1, and online otherwise gives 0. Offline as a
     * RAID member gives 2. Every other case gives -1, e.g. an offline spare, STATE_EMPTY,
     * STATE_PREDICTIVE_FAILURE or an unset state.
     */
    public int getStatus() {
        int status = -1;
        // Disk is online.
        if (state == ONLINE) {
            // Disk has failed.
            if (smartStatus == SMART_THRESHOLD_EXCEEDED) {
                status = 1;
            }
            else {
                status = 0;
            }
        }
        else if (state == OFFLINE) {
            if (type == Disk.TYPE_RAID_MEMBER) {
                status = 2;
            }
        }
        return status;
    }


    void setState (int state) {
        this.state = state;
    }


    public int getState() {
        return state;
    }


    void setType (int type) {
        this.type = type;
    }


    public int getType() {
        return type;
    }


    void setOperation (int operation) {
        this.operation = operation;
    }


    public int getOperation() {
        return operation;
    }


    void setCapacity (long capacity) {
        this.capacity = capacity;
    }


    public long getCapacity() {
        return capacity;
    }


    /**
     * The product is computed in long, e.g. 1,000,000 blocks gives 512,000,000 bytes; an unset
     * capacity of -1 gives -512.
     */
    public long getCapacityBytes() {
        return capacity * (long)BLOCK_SIZE;
    }


    void setRaidSet (int raidset) {
        this.raidset = raidset;
    }


    /**
     * Returns null for RAID_SET_NONE; otherwise the result is whatever the controller returns for
     * that set number.
     */
    public RaidSet getRaidSet() {
        RaidSet raidSet = null;

        if (raidset != RAID_SET_NONE) {
            raidSet = controller.getRaidSet(raidset);
        }
        return raidSet;
    }


    /**
     * This setter and those for model and revision reject null, and defaults and clear use "", so
     * these string getters never return null.
     */
    void setVendor (String vendor) {
        if (vendor == null) {
            throw new NullPointerException("vendor cannot be null");
        }
        else {
            this.vendor = vendor;
        }
     }


    public String getVendor() {
        return vendor;
    }


    /**
     * The model is stored in the product field and decides whether and how SMART data is parsed.
     */
    void setModel (String model) {
        if (model == null) {
            throw new NullPointerException("model cannot be null");
        }
        else {
            this.product = model;
        }
    }


    public String getModel() {
        return product;
    }


    void setRevision (String revision) {
        if (revision == null) {
            throw new NullPointerException("revision cannot be null");
        }
        else {
            this.revision = revision;
        }
    }


    public String getRevision() {
        return revision;
    }


    void setBadBlockCount (int badBlockCount) {
        this.badBlockCount = badBlockCount;
    }


    public int getBadBlockCount() {
        return badBlockCount;
    }


    void setRemappedBlockCount (int remappedBlockCount) {
        this.remappedBlockCount = remappedBlockCount;
    }


    public int getRemappedBlockCount() {
        return remappedBlockCount;
    }


    /**
     * Accepts only 0, 1 or -1; anything else throws.
     */
    void setCacheState (int cacheState) {
        if (cacheState == CACHE_DISABLED ||
            cacheState == CACHE_ENABLED ||
            cacheState == -1) {
            this.cacheState = cacheState;
        }
        else {
            throw new IllegalArgumentException("Illegal cache state: "+cacheState);
        }
    }


    public int getCacheState() {
        return cacheState;
    }


    /**
     * Stores the caller's array itself, not a copy, then recomputes powerOnHours from it with the
     * current model. Null or unparsable data sets powerOnHours to -1.
     */
    public void setSmartData (byte[] smartData) {
        this.smartData = smartData;
        setPowerOnHours(parsePowerOnHoursFromSmartData(smartData));
    }



    /**
     * Returns the stored array itself, so changes by the caller show up in this disk.
     */
    public byte[] getSmartData() {
        return smartData;
    }



    protected void setPowerOnHours (int powerOnHours) {
        this.powerOnHours = powerOnHours;
    }



    public int getPowerOnHours() {
        return powerOnHours;
    }



    /**
     * Accepts 0, 2 or -1; the value 1 and every other value throw.
     */
    void setSmartStatus (int smartStatus) {
        if (smartStatus == SMART_STATUS_OK ||
            smartStatus == SMART_THRESHOLD_EXCEEDED ||
            smartStatus == -1) {
            this.smartStatus = smartStatus;
        }
        else {
            throw new IllegalArgumentException("Illegal SMART status ("+smartStatus+")");
        }
    }



    public int getSmartStatus() {
        return smartStatus;
    }



    /**
     * Non-null info also forces type to TYPE_ORPHAN. Null removes the info but leaves type as it
     * was.
     */
    void setOrphanRaidMember (OrphanMemberInfo orphanMemberInfo) {
        this.orphanMemberInfo = orphanMemberInfo;
        if (orphanMemberInfo != null) {
            type = TYPE_ORPHAN;
        }
    }


    public boolean isOrphanRaidMember() {
        return orphanMemberInfo != null;
    }



    /**
     * This and the orphan getters below return -1, or "" for the serial number, when no orphan
     * info is set.
     */
    public int getMemberState() {
        return (orphanMemberInfo != null ? orphanMemberInfo.memberState : -1);
    }



    public long getFloatingId() {
        return (orphanMemberInfo != null ? orphanMemberInfo.floatingId : -1);
    }


    public long getMetaDataUpdateCount() {
        return (orphanMemberInfo != null ? orphanMemberInfo.metaDataUpdateCount : -1);
    }


    public int getOrphanRaidSetId() {
        return (orphanMemberInfo != null ? orphanMemberInfo.raidSetId : -1);
    }


    public int getOrphanRaidLevel() {
        return (orphanMemberInfo != null ? orphanMemberInfo.raidLevel : -1);
    }


    public int getOrphanRaidMemberCount() {
        return (orphanMemberInfo != null ? orphanMemberInfo.diskCount : -1);
    }


    public int getOrphanRaidMemberIndex() {
        return (orphanMemberInfo != null ? orphanMemberInfo.memberIndex : -1);
    }


    public int getOrphanRaidType() {
        return (orphanMemberInfo != null ? orphanMemberInfo.raidType : -1);
    }


    public String getRaidControllerSerialNumber() {
        return (orphanMemberInfo != null ? orphanMemberInfo.serialNumber : "");
    }



    public RaidController getRaidController() {
        return controller;
    }



    /**
     * Accepts only HANDLE_OPEN, HANDLE_CLOSED or -1.
     */
    void setHandleState (int handleState) {
        if (handleState == HANDLE_OPEN ||
            handleState == HANDLE_CLOSED ||
            handleState == -1) {
            this.handleState = handleState;
        }
        else {
            throw new IllegalArgumentException("illegal handle state ("+handleState+")");
        }
    }

    public int getHandleState () {
        return handleState;
    }

    protected int parsePowerOnHoursFromSmartData(byte []smartData) {
        int powerOnHours = -1;
        String modelName = getModel();

        // Only models starting with one of the five prefixes are parsed; any other model returns
        // -1 without reading the buffer.
        if (modelName.regionMatches(0, IBM_MODEL, 0, IBM_MODEL.length()) ||
            modelName.regionMatches(0, MAXTOR_MODEL, 0, MAXTOR_MODEL.length()) ||
            modelName.regionMatches(0, HITACHI_MODEL, 0, HITACHI_MODEL.length()) ||
            modelName.regionMatches(0, HITACHI_VANCOUVER_4_MODEL, 0, HITACHI_VANCOUVER_4_MODEL.length()) ||
            modelName.regionMatches(0, SEAGATE_GALAXY_MODEL, 0, SEAGATE_GALAXY_MODEL.length())) {
            int offset = 2;

            if(smartData != null) {
                // The buffer must be non-null and exactly 512 bytes; otherwise the result stays
                // -1.
                if(smartData.length == SMART_BUFFER_SIZE) {
                    for (int i = 0; i < SMART_NUM_ATTR; i++) {
                        // Compares the first byte of each 12-byte entry with id 9. If no entry of
                        // the 30 matches, the result stays -1.
                        if (smartData[offset] != SMART_POWER_ON_HOURS_ATTR_ID) {
                            offset += SMART_ATTR_SIZE;
                        }
                        else {
                            // Reads bytes 5 to 8 of the entry as a little-endian 32-bit value.
                            // Adding 256 turns a negative signed byte into 0 to 255. For example,
                            // bytes 0x10, 0x27, 0x00, 0x00 give 0x2710 = 10000.
                            powerOnHours = (int)((smartData[offset + 8] >= 0? smartData[offset + 8]: smartData[offset + 8] + 256) << 24 |
                                                 (smartData[offset + 7] >= 0? smartData[offset + 7]: smartData[offset + 7] + 256) << 16 |
                                                 (smartData[offset + 6] >= 0? smartData[offset + 6]: smartData[offset + 6] + 256) << 8  |
                                                 (smartData[offset + 5] >= 0? smartData[offset + 5]: smartData[offset + 5] + 256) << 0);

                            // Attribute 9 is in hours, except on Maxtor disks, which
                            // report it in minutes.
                            if (modelName.regionMatches(0, MAXTOR_MODEL, 0, MAXTOR_MODEL.length())) {
                                // Integer division truncates, e.g. 10000 minutes gives 166 hours.
                                powerOnHours /= 60;
                            }
                            break;
                        }
                    }
                }
            }
        }
        return powerOnHours;
    }


    /**
     * Resets status fields to their defaults but keeps nativeId, id, controller, smartData and
     * powerOnHours.
     */
    void clear() {
        state              = -1;
        type               = -1;
        operation          = -1;
        capacity           = -1;
        raidset            = -1;
        vendor             = "";
        product            = "";
        revision           = "";
        badBlockCount      = -1;
        remappedBlockCount = -1;
        cacheState         = -1;
        smartStatus        = -1;
        orphanMemberInfo   = null;
        handleState        = -1;
    }


    /** Compares this <code>Disk</code> object with the specified
     * <code>Object</code> for order.  Returns a negative integer, zero,
     * or a positive integer as this object is less than, equal to, or
     * greater than the specified object.
     */
    public int compareTo(Object o) {
        // A non-Disk argument throws ClassCastException. Ordering uses the combined id, e.g. disk
        // id 3 on controller 1 sorts before native disk 1 on controller 2 (id 8).
        Disk disk = (Disk)o;

        return (id - disk.id);
    }


    /**
     * smartData and powerOnHours are not printed. Orphan info is printed through its own toString,
     * or as "null".
     */
    public String paramString() {
        String params = "";

        params += "nativeId="+nativeId+",";
        params += "id="+id+",";
        params += "state="+state+",";
        params += "type="+type+",";
        params += "operation="+operation+",";
        params += "capacity="+capacity+",";
        params += "raidset="+raidset+",";
        params += "vendor="+vendor+",";
        params += "model="+product+",";
        params += "revision="+revision+",";
        params += "badBlockCount="+badBlockCount+",";
        params += "remappedBlockCount="+remappedBlockCount+",";
        params += "cacheState="+cacheState+",";
        params += "smartStatus="+smartStatus+",";
        params += orphanMemberInfo+",";
        params += "handleState="+handleState;

        return params;
    }


    public String toString() {
        return getClass().getName()+"["+paramString()+"]";
    }


    /**
     * Public mutable holder for the metadata of a disk that is an orphaned RAID member. Disk
     * returns its fields through the orphan getters.
     */
    public static class OrphanMemberInfo {
        public int    memberState;
        public long   floatingId;
        public long   metaDataUpdateCount;
        public int    raidSetId;
        public int    raidLevel;
        public int    diskCount;
        public int    memberIndex;
        public int    raidType;
        public String serialNumber;


        /**
         * Every number starts at -1 and the serial number at "", the same values Disk's getters
         * return when no info is set.
         */
        public OrphanMemberInfo() {
            memberState         = -1;
            floatingId          = -1;
            metaDataUpdateCount = -1;
            raidSetId           = -1;
            raidLevel           = -1;
            diskCount           = -1;
            memberIndex         = -1;
            raidType            = -1;
            serialNumber        = "";
        }


        public OrphanMemberInfo (int memberState,
                                 long floatingId,
                                 long metaDataUpdateCount,
                                 int raidSetId,
                                 int raidLevel,
                                 int diskCount,
                                 int memberIndex,
                                 int raidType,
                                 String serialNumber) {
            this.memberState         = memberState;
            this.floatingId          = floatingId;
            this.metaDataUpdateCount = metaDataUpdateCount;
            this.raidSetId           = raidSetId;
            this.raidLevel           = raidLevel;
            this.diskCount           = diskCount;
            this.memberIndex         = memberIndex;
            this.raidType            = raidType;
            this.serialNumber        = serialNumber;
        }


        /**
         * Copies field by field; the serial number string is shared.
         */
        public OrphanMemberInfo(OrphanMemberInfo orphanMemberInfo) {
            memberState         = orphanMemberInfo.memberState;
            floatingId          = orphanMemberInfo.floatingId;
            metaDataUpdateCount = orphanMemberInfo.metaDataUpdateCount;
            raidSetId           = orphanMemberInfo.raidSetId;
            raidLevel           = orphanMemberInfo.raidLevel;
            diskCount           = orphanMemberInfo.diskCount;
            memberIndex         = orphanMemberInfo.memberIndex;
            raidType            = orphanMemberInfo.raidType;
            serialNumber        = orphanMemberInfo.serialNumber;
        }


        /**
         * Comma-separated key=value pairs with no trailing comma, embedded as one item in
         * Disk.paramString.
         */
        public String toString() {
            String params = "";

            params += "memberState="+memberState;
            params += ",floatingId="+floatingId;
            params += ",metaDataUpdateCount="+metaDataUpdateCount;
            params += ",raidSetId="+raidSetId;
            params += ",raidLevel="+raidLevel;
            params += ",diskCount="+diskCount;
            params += ",memberIndex="+memberIndex;
            params += ",raidType="+raidType;
            params += ",serialNumber="+serialNumber;

            return params;
        }
    }
}
