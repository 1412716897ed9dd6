/*
 * Represents one physical disk slot on a RaidController: it uses the same numbering as Disk, keeps
 * DMA and Ultra DMA modes and a populated flag, and refers to the Disk in it. Package-private
 * setters fill it in. The populated flag and the disk reference are set independently. The copy
 * constructor shares the Disk object instead of copying it.
 */
package com.apple.xsr.som;

public class DiskSlot extends AbstractSystemElement implements Comparable {
    private int       nativeId;
    private int       id;
    private int       dmaMode;
    private int       ultraDmaMode;
    private boolean   populated;
    private Disk      disk;
    RaidController    controller;


    public DiskSlot (int nativeId, RaidController controller) {
        // Modes are -1 until set, populated starts false and disk stays null until setDisk.
        dmaMode      = -1;
        ultraDmaMode = -1;
        populated    = false;

        if (controller == null) {
            throw new NullPointerException("controller cannot be null");
        }
        else {
            this.nativeId = nativeId;
            this.controller = controller;

            int id = this.controller.getId();

            // Controller 1 keeps the native id, and controller 2 adds 7, e.g. native slot 2 on
            // controller 2 becomes id 9. A null controller or any other controller id throws.
            if (id == 1) {
                this.id = this.nativeId;
            }
            else if (id == 2) {
                // Slots on the second controller are numbered after the first controller's.
                this.id = this.nativeId + 7;
            }
            else {
                throw new IllegalArgumentException("Unrecognized RAID controller \""+controller+"\"");
            }
        }
    }


    /**
     * Copies the slot fields but shares the disk and controller objects, so a change to the disk
     * shows through both slots. The superclass gives the copy its own empty listener list and an
     * email status of 0.
     */
    public DiskSlot (DiskSlot diskSlot) {
        nativeId     = diskSlot.nativeId;
        id           = diskSlot.id;
        dmaMode      = diskSlot.dmaMode;
        ultraDmaMode = diskSlot.ultraDmaMode;
        populated    = diskSlot.populated;
        disk         = diskSlot.disk;
        controller   = diskSlot.controller;
    }



    public int getNativeId() {
        return nativeId;
    }


    public int getId() {
        return id;
    }


    public String getName() {
        return "Disk Slot "+id;
    }


    /**
     * Always 0, whatever the slot's population or disk.
     */
    public int getStatus () {
        int status = 0;
        return status;
    }



    void setDmaMode (int dmaMode) {
        this.dmaMode = dmaMode;
    }


    public int getDmaMode() {
        return dmaMode;
    }


    void setUltraDmaMode (int ultraDmaMode) {
        this.ultraDmaMode = ultraDmaMode;
    }


    public int getUltraDmaMode() {
        return ultraDmaMode;
    }


    /**
     * Does not change populated; setPopulated must be called on its own to keep the two in step.
     */
    void setDisk (Disk disk) {
        this.disk = disk;
    }


    public Disk getDisk() {
        return disk;
    }


    void setPopulated (boolean populated) {
        this.populated = populated;
    }


    public boolean isPopulated() {
        return populated;
    }

    public RaidController getRaidController() {
        return controller;
    }


    /** Compares this <code>DiskSlot</code> object with the specified
     * <code>Object</code> for order.  Returns a negative integer, zero,
     * or a positive integer as this object is less than, equal to, or
     * greater than the specified object.
     */
    public int compareTo (Object value) {
        // A non-DiskSlot argument throws ClassCastException; slots order by combined id, as disks
        // do.
        DiskSlot d = (DiskSlot)value;

        return (id - d.id);
    }


    public String paramString() {
        String params = "";

        params += "nativeId="+nativeId+",";
        params += "id="+id+",";
        params += "dmaMode="+dmaMode+",";
        params += "ultraDmaMode="+ultraDmaMode+",";
        params += "populated="+populated+",";
        // The disk prints through Disk.toString, nesting all its parameters, or as "null" when no
        // disk is set.
        params += "disk="+disk;

        return params;
    }


    public String toString() {
        return getClass().getName()+"["+paramString()+"]";
    }


}
