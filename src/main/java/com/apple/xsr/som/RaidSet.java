package com.apple.xsr.som;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * This class represents a RAID set (eg, on a Xserve RAID.)
 */
public class RaidSet extends AbstractSystemElement implements Comparable {

    /**
     * Online state
     */
    public static final int ONLINE = 0;

    /**
     * Offline state
     */
    public static final int OFFLINE = 1;

    /**
     * Degraded (Offline) state
     */
    public static final int DEGRADED = 2;

    /**
     * 'No operation' operation
     */
    public static final int OP_NONE = 0;

    /**
     * Creating operation
     */
    public static final int OP_CREATING = 1;

    /**
     * Rebuilding operation
     */
    public static final int OP_REBUILDING = 2;

    /**
     * Verifying operation
     */
    public static final int OP_VERIFYING = 3;

    /**
     * Expanding/migrating operation
     */
    public static final int OP_EXPANDING = 4;

    /**
     * Conditioning operation
     */
    public static final int OP_CONDITIONING = 5;

    /**
     * RAID Level 0 (Striping)
     */
    public static final int RAID_LEVEL_ZERO = 0;

    /**
     * RAID Level 1 (Mirroring)
     */
    public static final int RAID_LEVEL_ONE = 1;

    /**
     * RAID level 3 (Byte Striping with Parity)
     */
    public static final int RAID_LEVEL_THREE = 3;

    /**
     * RAID level 4 (Block Striping with Parity)
     */
    public static final int RAID_LEVEL_FOUR = 4;

    /**
     * RAID Level 5 (Block Striping with Distributed Parity)
     */
    public static final int RAID_LEVEL_FIVE = 5;

    /**
     * RAID Level 0 + 1 (Striping and Mirroring)
     */
    public static final int RAID_LEVEL_ZERO_PLUS_ONE = 6;

    /**
     * JBOD (Just a Bunch of Disks)
     */
    public static final int RAID_LEVEL_JBOD = 255;

    /**
     * Initialization mode - Foreground
     */
    public static final int INIT_MODE_FOREGROUND = 0;

    /**
     * Initialization mode - Background
     */
    public static final int INIT_MODE_BACKGROUND = 1;

    /**
     * Block size - 512 bytes.
     */
    public static final int BLOCK_SIZE = 512;

    /**
     * Values accepted, along with UNKNOWN, by setBackgroundConditioningState.
     */
    public static final int BGRW_STOPPED = 0;

    public static final int BGRW_PAUSED = 1;

    public static final int BGRW_STARTED = 2;

    /**
     * The maximum number of slices per RAID set.
     */
    public static final int MAX_SLICES = 8;

    /**
     * Id of this set as passed to the constructor; the separate id below is the one used for
     * naming and ordering.
     */
    private int nativeId;

    private int id;

    /**
     * Holds the last value computed by getStatus, so paramString shows -1 until getStatus has run
     * at least once.
     */
    private int status = -1;

    private int state = -1;

    private int operation = -1;

    private int progress = -1;

    private int raidLevel = -1;

    private int stripeSize = -1;

    /**
     * Counted in blocks of BLOCK_SIZE bytes; -1 until setCapacity is called.
     */
    private long capacity = -1L;

    private int initMode = -1;

    /**
     * Construction time until setTimeStamp replaces it.
     */
    private Date timestamp = new Date();

    private int bgrwConditioningState = -1;
 
    /**
     * This set contains {@code Disk} objects
     */
    private TreeSet members = new TreeSet();

    /**
     * Keyed by Integer slice index from 0 to MAX_SLICES - 1; the constructors fill every index.
     */
    private TreeMap slices = new TreeMap();

    /**
     * Implicit reference to the controller this RAID set is on, for convenience.
     */
    RaidController controller;

    /**
     * Class-wide counter handing out global ids, starting at 1 and never reset.
     */
    private static int guid = 1;

    /**
     * Constructs a new {@code RaidSet} instance.
     * @param   id              the native ID of this RAID set
     * @param   controller      the parent RAID controller
     *
     * @throws  NullPointerException
     *          if {@code controller} is {@code null}
     */
    public RaidSet(int id, RaidController controller) {
        if (controller == null) {
            throw new NullPointerException("controller cannot be null");
        }
        this.nativeId = id;
        // The counter is advanced only here. The copy constructor reuses the source id, so a copy
        // compares equal to its original.
        this.id = guid++;
        this.controller = controller;

        // Every index from 0 to MAX_SLICES - 1 gets a zero-size slice. So getSlice finds an entry
        // for each of them, and no slice is live until it is given a size.
        for (int i = 0; i <= (MAX_SLICES - 1); i++) {
            slices.put(new Integer(i), new Slice(this, i));
        }
    }

    /**
     * Constructs a new {@code RaidSet} instance which is a copy of the
     * argument {@code RaidSet}.
     * @param   raidSet     the {@code RaidSet} object from which to copy.
     */
    public RaidSet(RaidSet raidSet) {
        this.nativeId = raidSet.nativeId;
        this.id = raidSet.id;
        this.status = raidSet.status;
        this.state = raidSet.state;
        this.operation = raidSet.operation;
        this.progress = raidSet.progress;
        this.raidLevel = raidSet.raidLevel;
        this.stripeSize = raidSet.stripeSize;
        this.capacity = raidSet.capacity;
        this.initMode = raidSet.initMode;
        // The Date object is shared with the source, not duplicated.
        this.timestamp = raidSet.timestamp;
        this.bgrwConditioningState = raidSet.bgrwConditioningState;
        // shallow copy of members set
        this.members = (TreeSet) raidSet.members.clone();
        this.controller = raidSet.controller;
        // heavyweight copy of slices map; each copied slice is re-parented to this set
        Set entries = raidSet.slices.entrySet();
        Iterator i = entries.iterator();

        while (i.hasNext()) {
            Map.Entry mapEntry = (Map.Entry) i.next();
            Object value = mapEntry.getValue();

            if (value != null) {
                Slice thisSlice = new Slice((Slice) value);

                thisSlice.raidSet = this;
                this.slices.put(mapEntry.getKey(), thisSlice);
            }
        }
    }

    public int getNativeId() {
        return nativeId;
    }

    /**
     * Replaces the id that getName, compareTo and paramString read. A set already held in a sorted
     * collection keeps its old position there.
     */
    void setGlobalId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return "RAID set " + id;
    }

    /**
     * The result is on the SystemElement status scale. Online and not rebuilding gives 0 (OK).
     * Online while rebuilding gives 1, a DEGRADED state gives 1, and an OFFLINE state gives 2. Any
     * other state gives UNKNOWN. The result is also cached in status.
     */
    public int getStatus() {
        // RAID sets express their current state and operation
        // as two different fields; map these values onto a
        // single status field
        if (state == ONLINE) {
            if (operation == OP_REBUILDING) {
                status = OFFLINE;
            }
            else {
                status = ONLINE;
            }
        }
        else if (state == OFFLINE) {
            status = DEGRADED;
        }
        else if (state == DEGRADED) {
            status = OFFLINE;
        }
        else {
            status = UNKNOWN;
        }

        return status;
    }

    /**
     * UNKNOWN (-1) is accepted as well as the three named states.
     */
    void setState(int state) {
        if (state != ONLINE &&
            state != OFFLINE &&
            state != DEGRADED &&
            state != UNKNOWN) {
            throw new IllegalArgumentException("Illegal state (" + state + ")");
        }
        this.state = state;
    }

    public int getState() {
        return state;
    }

    void setOperation(int operation) {
        if (operation != OP_CREATING &&
            operation != OP_REBUILDING &&
            operation != OP_VERIFYING &&
            operation != OP_EXPANDING &&
            operation != OP_CONDITIONING &&
            operation != OP_NONE &&
            operation != UNKNOWN) {

            throw new IllegalArgumentException("Illegal operation (" + operation + ")");
        }
        this.operation = operation;
    }

    public int getOperation() {
        return operation;
    }

    /**
     * Out-of-range input is clamped, not rejected: 150 is stored as 100 and -5 as 0. Until the
     * first call the value stays -1.
     */
    void setProgress(int progress) {
        this.progress = progress;

        if (this.progress < 0) {
            this.progress = 0;
        }
        else if (this.progress > 100) {
            this.progress = 100;
        }
    }

    public int getProgress() {
        return progress;
    }

    void setRaidLevel(int level) {
        switch (level) {
            case RAID_LEVEL_ZERO:
            case RAID_LEVEL_ONE:
            case RAID_LEVEL_THREE:
            case RAID_LEVEL_FOUR:
            case RAID_LEVEL_FIVE:
            case RAID_LEVEL_ZERO_PLUS_ONE:
            case RAID_LEVEL_JBOD:
                this.raidLevel = level;
                break;

            default:
                throw new IllegalArgumentException("Illegal RAID Level: " + level);
        }
    }

    public int getRaidLevel() {
        return raidLevel;
    }

    void setStripeSize(int stripeSize) {
        if (!RaidController.isValidStripeSize(stripeSize)) {
            throw new IllegalArgumentException("Illegal Stripe Size: " + stripeSize);
        }
        this.stripeSize = stripeSize;
    }

    public int getStripeSize() {
        return stripeSize;
    }

    void setCapacity(long capacity) {
        this.capacity = capacity;
    }

    /**
     * Returns the capacity of this RAID set as a count of blocks. The block
     * size for a Xserve RAID array is 512 bytes.
     *
     * @return      the capacity of the RAID set
     *
     * @see #getCapacityBytes
     * @see #BLOCK_SIZE
     */
    public long getCapacity() {
        return capacity;
    }

    /**
     * Returns the capacity of this RAID set in bytes.
     *
     * @return      the capacity of the RAID set in bytes
     *
     * @see #getCapacity
     */
    public long getCapacityBytes() {
        // Block count times 512; for example 2,000,000 blocks gives 1,024,000,000 bytes. Before
        // setCapacity this returns -512.
        return capacity * BLOCK_SIZE;
    }

    void setInitializationMode(int mode) {
        if (mode != INIT_MODE_FOREGROUND &&
            mode != INIT_MODE_BACKGROUND &&
            mode != UNKNOWN) {

            throw new IllegalArgumentException("Illegal mode : " + mode);
        }
        this.initMode = mode;
    }

    public int getInitializationMode() {
        return initMode;
    }

    /**
     * GregorianCalendar months are zero-based (0 is January), and the fields are read in the
     * default time zone.
     */
    void setTimeStamp(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = new GregorianCalendar(year, month, day, hour, minute, second);
        this.timestamp = calendar.getTime();
    }

    public Date getTimeStamp() {
        return timestamp;
    }

    void setBackgroundConditioningState(int state) {
        if (state != UNKNOWN &&
            state != BGRW_STARTED &&
            state != BGRW_PAUSED &&
            state != BGRW_STOPPED) {

            throw new IllegalArgumentException("Illegal background conditioning state: " + state);
        }
        this.bgrwConditioningState = state;
    }

    public int getBackgroundConditioningState() {
        return bgrwConditioningState;
    }

    /**
     * Returns the slice with the given ID.
     * @param sliceId       the slice ID whose slice to retrieve
     * @return              a {@code Slice} object corresponding to the ID
     */
    public Slice getSlice(int sliceId) {
        // Ids outside 0 to MAX_SLICES - 1 find no entry and return null.
        return (Slice) slices.get(new Integer(sliceId));
    }

    /**
     * Returns an unmodifiable collection containing all the slices on this RAID set.
     * @return              an unmodifiable collection containing all all slices on this RAID set
     */
    public Collection getSlices() {
        // A read-only view over the map values in slice index order, not a snapshot.
        return Collections.unmodifiableCollection(slices.values());
    }

    /**
     * Returns a collection containing all the live slices on this RAID set.
     * Live slices are slices with a non-zero size.
     * @return              a collection containing all live slices on this RAID set
     */
    public Collection getLiveSlices() {
        // The TreeSet orders the result by Slice.compareTo, that is by slice index. The returned
        // set is new and modifiable.
        Collection liveSlices = new TreeSet();
        // we need to go through all slices and compute the ones that are live
        // based on their size

        for (Iterator i = slices.values().iterator(); i.hasNext(); ) {
            Slice slice = (Slice) i.next();
            if (slice.getSize() > 0) {
                liveSlices.add(slice);
            }
        }

        return liveSlices;
    }

    /**
     * Returns the slices on this RAID set which are mapped to a LUN.
     *
     * @return  the collection of mapped slices on this RAID set
     *
     * @see #getLiveSlices
     * @see #getUnmappedSlices
     * @see Slice#isMapped
     */
    public Collection getMappedSlices() {
        // Unlike getUnmappedSlices, this includes mapped slices of zero size.
        Collection mappedSlices = new ArrayList();
        // we need to go through all slices and collect the ones that are mapped

        for (Iterator i = slices.values().iterator(); i.hasNext(); ) {
            Slice slice = (Slice) i.next();
            if (slice.isMapped()) {
                mappedSlices.add(slice);
            }
        }

        return mappedSlices;
    }

    /**
     * Returns the slices on this RAID set which are not mapped to a LUN
     * and have a non-zero size.
     *
     * @return  the collection of unmapped slices on this RAID set
     *
     * @see #getLiveSlices
     * @see #getMappedSlices
     * @see Slice#isMapped
     */
    public Collection getUnmappedSlices() {
        Collection unmappedSlices = new ArrayList();
        // we need to go through all slices and collect the ones that are
        // unmapped and also have a non-zero size

        for (Iterator i = slices.values().iterator(); i.hasNext(); ) {
            Slice slice = (Slice) i.next();
            if (!slice.isMapped() && slice.getSize() > 0) {
                unmappedSlices.add(slice);
            }
        }

        return unmappedSlices;
    }

    /**
     * Returns the live slice count of the RAID set. A live slice is a
     * slice with a non-zero size.
     *
     * @return      the live slice count
     *
     * @see #getSlices
     * @see #getLiveSlices
     */
    public int getLiveSliceCount() {
        int count = 0;
        // we need to go through all slices and compute the ones that are live
        // based on their size

        for (Iterator i = slices.values().iterator(); i.hasNext(); ) {
            Slice slice = (Slice) i.next();
            if (slice.getSize() > 0) {
                count = count + 1;
            }
        }

        return count;
    }

    /**
     * Adds a member to the RAID set. This reflects the situation where
     * an existing disk is added to the RAID set.
     *
     * @param   member      the disk participating in the RAID set
     * @return              <code>true</code> if <code>member</code> was added,
     *                      <code>false</code> if <code>member</code> was already
     *                      there
     */
    boolean addMember(Disk member) {
        // Null is rejected before the TreeSet sees it. Duplicates are detected by the Disk
        // ordering, not by equals.
        if (member == null) {
            throw new NullPointerException("member cannot be null");
        }
        return this.members.add(member);
    }

    boolean removeMember(Disk member) {
        if (member == null) {
            throw new NullPointerException("member cannot be null");
        }
        return this.members.remove(member);
    }

    /**
     * Returns a collection of {@code Disk} objects participating in this RAID set.
     *
     * @return              an unmodifiable copy of the {@code Collection} of members
     */
    public Collection getMembers() {
        // Cloned before wrapping, so later addMember or removeMember calls do not show through the
        // returned collection.
        return Collections.unmodifiableSet((TreeSet) members.clone());
    }

    /**
     * Returns a boolean indicating whether this {@code RaidSet} is a phantom,
     * that is, none of its members currently belongs to a RAID set.
     *
     * @return      {@code true} if no member of this RAID set belongs
     *              to a RAID set
     *
     * @see #getMembers
     */
    public boolean isPhantom() {
        // An empty member set counts as a phantom. A member counts as attached if it belongs to
        // any RAID set, not necessarily this one.
        boolean allPhantom = true;

        for (Iterator i = getMembers().iterator(); i.hasNext(); ) {
            Disk disk = (Disk) i.next();
            if (disk.getRaidSet() != null) {
                allPhantom = false;
                break;
            }
        }

        return allPhantom;
    }

    public RaidController getController() {
        return controller;
    }

    /**
     * Returns a negative, positive, or zero value if this RAID set is less,
     * greater, or equal to {@code o}. The comparison is done using globally
     * unique IDs.
     * @param   o       the other {@code RaidSet} to compare to
     * @return          a negative number if {@code this < o}, a positive
     *                  number if {@code this > o}, zero if {@code this == o}.
     */
    public int compareTo(Object o) {
        // Ordering uses the global id only; a ClassCastException follows if o is not a RaidSet.
        RaidSet raidSet = (RaidSet) o;
        return this.id - raidSet.id;
    }

    /**
     * Prints status as last cached by getStatus. Slices are listed by size in index order, all
     * MAX_SLICES of them, empty ones included.
     */
    public String paramString() {
        String paramString = "";
        paramString += "id=" + id + ",";
        paramString += "status=" + status + ",";
        paramString += "state=" + state + ",";
        paramString += "operation=" + operation + ",";
        paramString += "progress=" + progress + ",";
        paramString += "raidLevel=" + raidLevel + ",";
        paramString += "stripeSize=" + stripeSize + ",";
        paramString += "capacity=" + capacity + ",";
        paramString += "timestamp=" + timestamp + ",";
        paramString += "initMode=" + initMode + ",";
        paramString += "members={";
        for (Iterator i = members.iterator(); i.hasNext(); ) {
            paramString += ((Disk) i.next()).getId();
            if (i.hasNext()) {
                paramString += ",";
            }
        }
        paramString += "}";
        paramString += "slices={";
        for (Iterator i = getSlices().iterator(); i.hasNext(); ) {
            paramString += ((Slice) i.next()).getSize();
            if (i.hasNext()) {
                paramString += ",";
            }
        }
        paramString += "}";

        return paramString;
    }

    public String toString() {
        return getClass().getName() + "[" + paramString() + "]";
    }
}
