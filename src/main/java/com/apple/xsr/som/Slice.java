package com.apple.xsr.som;

/**
 * This class represents a slice in a RAID set.
 */
public class Slice extends AbstractSystemElement implements Comparable {

    /**
     * This value indicate that a host LUN does not exist
     */
    public static final int LUN_ID_NONE = -1;

    /**
     * Fixed at construction and kept between 0 and MAX_SLICES - 1.
     */
    private final int id;

    /**
     * In blocks; zero means the slice is not live.
     */
    private int size = 0;

    private int lunId = -1;

    /**
     * Convenience pointer back to the parent RaidSet.
     */
    RaidSet raidSet;

    /**
     * Creates a new {@code Slice} object with no size.
     * @param   raidSet     the parent RAID set
     * @param   id          the ID of the slice
     */
    public Slice(RaidSet raidSet, int id) {
        this(raidSet, id, 0);
    }

    /**
     * Creates a new {@code Slice} object with the given size.
     * @param   raidSet     the parent RAID set
     * @param   id          the ID of the slice
     * @param   size        the size of the slice
     */
    public Slice(RaidSet raidSet, int id, int size) {
        if (raidSet == null) {
            throw new NullPointerException("parent RAID set cannot be null");
        }
        // With MAX_SLICES at 8, valid ids run from 0 to 7.
        if (id < 0 || id > (RaidSet.MAX_SLICES - 1)) {
            throw new IllegalArgumentException("Illegal slice ID " + id);
        }
        this.raidSet = raidSet;
        this.id = id;
        this.size = size;
    }

    /**
     * Creates a new {@code Slice} object which is a copy of the argument
     * {@code Slice}.
     * @param   slice       the {@code Slice} object from which to copy
     */
    public Slice(Slice slice) {
        // No checks here. The copy keeps the source's parent until the caller replaces raidSet.
        this.id = slice.id;
        this.size = slice.size;
        this.lunId = slice.lunId;
        this.raidSet = slice.raidSet;
    }

    public int getNativeId() {
        return id;
    }

    /**
     * Returns the slice ID.
     * @return              slice ID
     */
    public int getId() {
        return id;
    }

    public String getName() {
        return "Slice " + id;
    }

    public int getStatus() {
        // Slices report no status of their own; this is always OK.
        return OK;
    }

    /**
     * Sets the size of this slice. The value represents the number of blocks.
     * @param   size        the size of the slice in blocks
     */
    synchronized void setSize(int size) {
        if (this.size != size) {
            this.size = size;
        }
    }

    /**
     * Returns the size of this slice. The value represents the number of blocks.
     * @return              the size of the slice in blocks
     */
    synchronized public int getSize() {
        return size;
    }

    synchronized void setLunId(int lunId) {
        // Accepts 0 through MAX_SLICES - 1, or LUN_ID_NONE (-1); anything else is rejected.
        if ((lunId < 0 || lunId > (RaidSet.MAX_SLICES - 1)) &&
            lunId != LUN_ID_NONE) {
            throw new IllegalArgumentException("Invalid LUN ID " + lunId);
        }
        if (this.lunId != lunId) {
            this.lunId = lunId;
        }
    }

    synchronized public int getLunId() {
        return lunId;
    }

    /**
     * Returns a boolean indicating whether this slice is currently mapped
     * to a presentable LUN.
     * @return          true if this slice is mapped, false otherwise.
     */
    synchronized public boolean isMapped() {
        return lunId != LUN_ID_NONE;
    }

    /**
     * Returns the parent RAID set of this slice.
     * @return          the parent RAID set of this slice
     */
    public RaidSet getRaidSet() {
        return raidSet;
    }

    /**
     * Compares the specified object with this slice for equality.  Returns
     * <tt>true</tt> iff the specified object is also a slice, and both slices
     * have the same id and same parent RAID set.
     *
     * @param obj           object to compare with this slice for equality
     * @return              <tt>true</tt> iff the specified object is equal to
     *                      this slice
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof Slice)) {
            return false;
        } else {
            Slice that = (Slice) obj;

            // Parents are compared by identity, so a slice copied into a copied RaidSet is not
            // equal to its source slice.
            return (that.id == id) &&
                   (that.raidSet == raidSet);
        }
    }

    /**
     * Returns a hash code value for this slice.  This method is supported for
     * the benefit of hash tables such as those provided by HashMap.
     *
     * @return              a hash code value for this slice.
     */
    public int hashCode() {
        int result = 13;

        result = 37 * result + id;
        // Built from the same two fields as equals, so equal slices hash alike.
        result = 37 * result + ((raidSet != null) ? raidSet.hashCode() : 0);
        return result;
    }

    public int compareTo(Object obj) {
        Slice that = (Slice) obj;
        // Orders by slice id only, so in a TreeSet two slices with the same id from different RAID
        // sets count as one.
        return this.id - that.id;
    }

    public synchronized String toString() {
        String s = getClass().getName() + "[";

        s += "id=" + id + ",";
        s += "size=" + size + ",";
        s += "lunId=" + lunId;

        s += "]";

        return s;
    }
}
