package com.apple.xsr.som;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

public class RaidController
   extends AbstractSystemElement
   implements Comparable
{
   /**
    * Value representing a disabled state.
    */
   public static final int DISABLED = 0;

   /**
    * Value representing an enabled state.
    */
   public static final int ENABLED = 1;

   /**
    * Value representing the sequential access mode.
    */
   public static final int ACCESS_MODE_SEQUENTIAL = 0;

   /**
    * Value representing the random access mode.
    */
   public static final int ACCESS_MODE_RANDOM = 1;

   /**
    * Value representing that a RAID controller is not ready.
    */
   public static final int CONTROLLER_NOT_READY = 0;

   /**
    * Value representing that a RAID controller is ready.
    */
   public static final int CONTROLLER_READY = 1;

   /**
    * Value representing that write cache is disabled.
    */
   public static final int WRITE_CACHE_DISABLED = 0;

   /**
    * Value representing that write cache is enabled.
    */
   public static final int WRITE_CACHE_ENABLED = 1;

   public static final int DISK_CHANNEL_MIN_ID = 1;
   public static final int DISK_CHANNEL_MAX_ID = 7;
   /**
    * Equals DISK_CHANNEL_MAX_ID - DISK_CHANNEL_MIN_ID + 1, the number of disks and slots built per
    * controller.
    */
   public static final int DISK_CHANNEL_COUNT = 7;

   /**
    * Minimum host interface ID.
    */
   public static final int HOST_INTERFACE_MIN_ID = 1;

   /**
    * Maximum host interface ID.
    */
   public static final int HOST_INTERFACE_MAX_ID = 1;

   /**
    * ID of host interface 1.
    */
   public static final int HOST_INTERFACE_1 = 1;

   /**
    * Minimum RAID set ID.
    */
   public static final int RAID_SET_MIN_ID = 1;

   /**
    * Maximum RAID set ID.
    */
   public static final int RAID_SET_MAX_ID = 4;

   /**
    * Minimum slice ID.
    */
   public static final int SLICE_MIN_ID = 0;

   /**
    * Maximum slice ID.
    */
   public static final int SLICE_MAX_ID = 7;

   /**
    * Maximum slices an individual RAID set can contain.
    */
   public static final int RAID_SET_MAX_SLICES = 8;

   /**
    * Minimum LUN ID.
    */
   public static final int LUN_MIN_ID = 0;

   /**
    * Maximum LUN ID.
    */
   public static final int LUN_MAX_ID = 7;

   /**
    * Value representing a disabled LUN Mask.
    */
   public static final int LUN_MASK_DISABLED = 0;

   /**
    * Value representing an enabled LUN Mask.
    */
   public static final int LUN_MASK_ENABLED = 1;

   /**
    * Constant returned when no RAID set IDs are available.
    */
   public static final int NO_RAIDSET_ID_AVAILABLE = -1;

   /**
    * Size of rebuild rate range (minimum value).
    */
   private static final int REBUILD_RATE_MIN = 1;

   /**
    * Size of rebuild rate range (maximum value).
    */
   private static final int REBUILD_RATE_MAX = 7;

   /**
    * Allowed stripe sizes.
    */
   private static final int STRIPE_SIZES[] = { 8, 16, 32, 64, 128 };

   /**
    * The ID is fixed at construction and drives ordering, naming and top/bottom position.
    */
   private final int id;

   private String productId = "";
   private String modelName = "";
   private String serialNumber = "";
   /**
    * Numeric state fields start at -1 until a value is set, while string fields start empty.
    */
   private int stripeSize = -1;
   private int writeCacheState = -1;
   private int hostInterfaceCount = -1;
   private int diskChannelCount = -1;
   private int slotCount = -1;
   private int memorySize = -1;
   private int cacheHitRatio = -1;
   private int readyState = -1;
   private int clientCount = -1;
   private String firmwareVersion = "";
   private int accessMode = -1;
   private int prefetchSize = -1;
   private boolean autoRebuildEnabled = false;
   private int rebuildRate = -1;
   private boolean checkDataGenerationEnabled = false;
   private int lunMaskEnabled = -1;
   /**
    * Unlike the other boolean flags, this one starts as true.
    */
   private boolean jbodMaskEnabled = true;
   private int jbodModeState = -1;
   private int slowReadBypassModeState = -1;
   private int diagnosticFunctionStatus = -1;
   private int cpuTemperature = -1;
   private int tempStatus = -1;
   private int bgrwConditioningPriority = -1;
   private int syncCacheState = -1;

   private final Map raidSets = new TreeMap();
   private final Map disks = new TreeMap();
   private final Map hostInterfaces = new TreeMap();
   private final Map slots = new TreeMap();

   RaidSystem system;

   /**
    * Always creates slots and disks 1 to 7 and host interface 1, with each slot bound to the disk
    * of the same ID. A null system is rejected before any field is set.
    */
   public RaidController(int id,
                         RaidSystem system)
   {
      if (system == null)
      {
         throw new NullPointerException("system cannot be null");
      }

      this.id = id;

      this.system = system;

      for (int diskI = DISK_CHANNEL_MIN_ID; diskI <= DISK_CHANNEL_MAX_ID; diskI++)
      {
         DiskSlot slot = new DiskSlot(diskI, this);

         slots.put(new Integer(diskI), slot);

         Disk disk = new Disk(diskI, this);

         disks.put(new Integer(diskI), disk);

         slot.setDisk(disk);
      }

      for (int ifaceI = HOST_INTERFACE_MIN_ID; ifaceI <= HOST_INTERFACE_MAX_ID; ifaceI++)
      {
         FibreChannelInterface iface = new FibreChannelInterface(ifaceI, this);

         hostInterfaces.put(new Integer(ifaceI), iface);
      }
   }

   /**
    * Builds a copy that owns its own disks, RAID sets and slots. Map entries with null values are
    * skipped, so the copy can hold fewer entries than the source.
    */
   public RaidController(RaidController copy)
   {
      id = copy.id;

      productId = copy.productId;
      modelName = copy.modelName;
      serialNumber = copy.serialNumber;
      stripeSize = copy.stripeSize;
      writeCacheState = copy.writeCacheState;
      hostInterfaceCount = copy.hostInterfaceCount;
      diskChannelCount = copy.diskChannelCount;
      slotCount = copy.slotCount;
      memorySize = copy.memorySize;
      cacheHitRatio = copy.cacheHitRatio;
      readyState = copy.readyState;
      clientCount = copy.clientCount;
      firmwareVersion = copy.firmwareVersion;
      accessMode = copy.accessMode;
      prefetchSize = copy.prefetchSize;
      autoRebuildEnabled = copy.autoRebuildEnabled;
      rebuildRate = copy.rebuildRate;
      checkDataGenerationEnabled = copy.checkDataGenerationEnabled;
      lunMaskEnabled = copy.lunMaskEnabled;
      jbodMaskEnabled = copy.jbodMaskEnabled;
      jbodModeState = copy.jbodModeState;
      slowReadBypassModeState = copy.slowReadBypassModeState;
      diagnosticFunctionStatus = copy.diagnosticFunctionStatus;
      cpuTemperature = copy.cpuTemperature;
      tempStatus = copy.tempStatus;
      bgrwConditioningPriority = copy.bgrwConditioningPriority;
      syncCacheState = copy.syncCacheState;

      for (Iterator iterator = copy.disks.entrySet().iterator(); iterator.hasNext();)
      {
         Map.Entry entry = (Map.Entry)iterator.next();

         Object value = entry.getValue();

         if (value != null)
         {
            Disk disk = new Disk((Disk)value);

            disk.controller = this;

            disks.put(entry.getKey(), disk);
         }
      }

      // The source map is cloned before iterating, so the loop walks a separate map that holds the
      // same RaidSet objects. Each set is then copied again with its own constructor.
      Map raidSetsCopy = (Map)((TreeMap)copy.raidSets).clone();

      for (Iterator iterator = raidSetsCopy.entrySet().iterator(); iterator.hasNext();)
      {
         Map.Entry entry = (Map.Entry)iterator.next();

         Object value = entry.getValue();

         if (value != null)
         {
            RaidSet raidSet = new RaidSet((RaidSet)value);

            Collection members = raidSet.getMembers();

            // Replace the copied members with this controller's own disks
            for (Iterator iterator2 = members.iterator(); iterator2.hasNext();)
            {
               // Each copied member is swapped for the disk with the same native ID in this
               // controller, so the copy never refers to the source controller's disks. The disks
               // must be copied before this loop, or every lookup here would fail.
               Disk oldDisk = (Disk)iterator2.next();

               raidSet.removeMember(oldDisk);

               Disk newDisk = (Disk)disks.get(new Integer(oldDisk.getNativeId()));

               if (newDisk != null)
               {
                  raidSet.addMember(newDisk);
               }
               else
               {
                  // A member whose native ID has no disk here aborts the whole copy with an
                  // exception rather than leaving a RAID set with fewer members.
                  throw new NullPointerException("Disk with native ID " + oldDisk.getNativeId() + " was null");
               }
            }

            raidSet.controller = this;

            raidSets.put(entry.getKey(), raidSet);
         }
      }

      for (Iterator iterator = copy.hostInterfaces.entrySet().iterator(); iterator.hasNext();)
      {
         Map.Entry entry = (Map.Entry)iterator.next();

         Object value = entry.getValue();

         if (value != null)
         {
            FibreChannelInterface iface = new FibreChannelInterface((FibreChannelInterface)value);

            iface.controller = this;

            hostInterfaces.put(entry.getKey(), iface);
         }
      }

      for (Iterator iterator = copy.slots.entrySet().iterator(); iterator.hasNext();)
      {
         Map.Entry entry = (Map.Entry)iterator.next();

         Object value = entry.getValue();

         if (value != null)
         {
            DiskSlot slot = new DiskSlot((DiskSlot)value);

            // Slots are linked to this controller's copied disks by native ID, not to the source's
            // disks. A slot without a matching disk aborts the copy.
            Disk disk = (Disk)disks.get(new Integer(slot.getNativeId()));

            if (disk != null)
            {
               slot.setDisk(disk);
            }
            else
            {
               throw new NullPointerException("Disk with native ID " + slot.getNativeId() + " was null");
            }

            slot.controller = this;

            slots.put(entry.getKey(), slot);
         }
      }

      // The system is shared with the source rather than copied, and it is assigned only after all
      // children are built. A null source fails at the first field read.
      this.system = copy.system;
   }

   public int getNativeId()
   {
      return id;
   }

   public int getId()
   {
      return id;
   }

   public String getName()
   {
      // Example: ID 2 gives "RAID Controller 2".
      return "RAID Controller " + id;
   }

   /**
    * A ready controller reports its temperature status and a not-ready controller reports 1. While
    * the ready state is unset (-1) or any other value, the result is -1.
    */
   public int getStatus()
   {
      int result = -1;

      if (readyState == CONTROLLER_READY)
      {
         result = tempStatus;
      }
      else if (readyState == CONTROLLER_NOT_READY)
      {
         result = 1;
      }

      return result;
   }

   /**
    * Indicates whether this is the top RAID controller.
    *
    * @return  <code>true</code> if this is the top RAID controller,
    * <code>false</code> if this is the bottom RAID controller
    */
   public boolean isTop()
   {
      // Only ID 1 is the top controller, and isBottom accepts only ID 2. A controller with any
      // other ID is neither.
      return (id == 1);
   }

   /**
    * Indicates whether this is the bottom RAID controller.
    *
    * @return  <code>true</code> if this is the bottom RAID controller,
    * <code>false</code> if this is the top RAID controller
    */
   public boolean isBottom()
   {
      return (id == 2);
   }

   void setProductId(String value)
   {
      productId = value;
   }

   /**
    * Returns the RAID controller's product ID string.
    *
    * @return  the RAID controller's product ID string
    */
   public String getProductId()
   {
      return productId;
   }

   void setModelName(String value)
   {
      modelName = value;
   }

   /**
    * Returns the RAID controller's model name string.
    *
    * @return  the RAID controller's model name string
    */
   public String getModelName()
   {
      return modelName;
   }

   void setSerialNumber(String value)
   {
      serialNumber = value;
   }

   /**
    * Returns the RAID controller's serial number as a string.
    *
    * @return  the RAID controller's serial number as a string
    */
   public String getSerialNumber()
   {
      return serialNumber;
   }

   void setStripeSize(int value)
      throws IllegalArgumentException
   {
      // Validation comes before the assignment, so a rejected size leaves the previous stripe size
      // in place.
      if (!isValidStripeSize(value))
      {
         throw new IllegalArgumentException("Illegal stripe size: " + value);
      }

      stripeSize = value;
   }

   /**
    * Returns the RAID controller's current stripe size.
    *
    * @return  the RAID controller's current stripe size
    */
   public int getStripeSize()
   {
      return stripeSize;
   }

   void setWriteCacheState(int value)
   {
      writeCacheState = value;
   }

   /**
    * Returns the current state of the RAID controller's write cache.
    *
    * @return  <code>WRITE_CACHE_ENABLED</code> if the RAID controller's write cache is enabled,
    * <code>WRITE_CACHE_DISABLED</code> if it is not
    */
   public int getWriteCacheState()
   {
      return writeCacheState;
   }

   void setHostInterfaceCount(int value)
   {
      hostInterfaceCount = value;
   }

   /**
    * Returns the number of configured host interfaces of the RAID controller.
    *
    * @return  the number of configured host interfaces of the RAID controller
    */
   public int getHostInterfaceCount()
   {
      return hostInterfaceCount;
   }

   void setDiskChannelCount(int value)
   {
      diskChannelCount = value;
   }

   /**
    * Returns the number of configured disk channels of the RAID controller.
    *
    * @return  the number of configured disk channels of the RAID controller
    */
   public int getDiskChannelCount()
   {
      return diskChannelCount;
   }

   void setSlotCount(int value)
   {
      slotCount = value;
   }

   /**
    * Returns the number of configured disk slots of the RAID controller.
    *
    * @return  the number of configured disk slots of the RAID controller
    */
   public int getSlotCount()
   {
      return slotCount;
   }

   void setMemorySize(int value)
   {
      memorySize = value;
   }

   /**
    * Returns the RAID controller's memory size.
    *
    * @return  the RAID controller's memory size
    */
   public int getMemorySize()
   {
      return memorySize;
   }

   void setCacheHitRatio(int value)
   {
      cacheHitRatio = value;
   }

   /**
    * Returns the RAID controller's current cache hit ratio.
    *
    * @return  the RAID controller's current cache hit ratio
    */
   public int getCacheHitRatio()
   {
      return cacheHitRatio;
   }

   void setReadyState(int value)
   {
      // The system is told the controller is online on every READY report, even when the state has
      // not changed. The events below fire only on an actual change.
      if (value == CONTROLLER_READY)
      {
         system.notifyRaidControllerOnline(id);
      }

      // Because the field starts at -1, the first READY or NOT_READY report always fires an event.
      // Any other value is stored without firing one.
      if (value != readyState)
      {
         int oldValue = readyState;
         readyState = value;

         if (readyState == CONTROLLER_READY)
         {
            // Event code 1 marks the change to ready and code 2 the change to not ready.
            fireStateChanged(new SystemEvent(this, 1));
         }
         else if (readyState == CONTROLLER_NOT_READY)
         {
            fireStateChanged(new SystemEvent(this, 2));
         }
      }
   }

   /**
    * Returns the ready state of the Raid controller.
    *
    * @return  <code>CONTROLLER_READY</code> if the Raid controller is ready,
    * <code>CONTROLLER_NOT_READY</code> if the Raid controller is not
    */
   public int getReadyState()
   {
      return readyState;
   }

   /**
    * Returns whether the RAID controller is online.
    *
    * @return  <code>true</code> if the RAID controller is online, <code>false</code> if it
    * is not
    */
   public boolean isOnline()
   {
      return (readyState == CONTROLLER_READY);
   }

   void setClientCount(int value)
   {
      clientCount = value;
   }

   /**
    * Returns the RAID controller's client count.
    *
    * @return  the RAID controller's client count
    */
   public int getClientCount()
   {
      return clientCount;
   }

   void setFirmwareVersion(String value)
   {
      firmwareVersion = value;
   }

   /**
    * Returns the RAID controller's firmware version.
    *
    * @return  the RAID controller's firmware version
    */
   public String getFirmwareVersion()
   {
      return firmwareVersion;
   }

   void setAccessMode(int value)
      throws IllegalArgumentException
   {
      // Only ACCESS_MODE_SEQUENTIAL and ACCESS_MODE_RANDOM are accepted. Any other value throws
      // and leaves the mode unchanged.
      if ((value != ACCESS_MODE_SEQUENTIAL) && (value != ACCESS_MODE_RANDOM))
      {
         throw new IllegalArgumentException("Illegal access mode: " + value);
      }

      accessMode = value;
   }

   /**
    * Returns the access mode of the RAID controller (<code>ACCESS_MODE_SEQUENTIAL</code> or
    * <code>ACCESS_MODE_RANDOM</code>).
    *
    * @return  the access mode of the RAID controller (<code>ACCESS_MODE_SEQUENTIAL</code> or
    * <code>ACCESS_MODE_RANDOM</code>)
    */
   public int getAccessMode()
   {
      return accessMode;
   }

   void setPrefetchSize(int value)
   {
      prefetchSize = value;
   }

   /**
    * Returns the RAID controller's prefetch size.
    *
    * @return  the RAID controller's prefetch size
    */
   public int getPrefetchSize()
   {
      return prefetchSize;
   }

   void setAutoRebuildEnabled(boolean value)
   {
      autoRebuildEnabled = value;
   }

   /**
    * Returns whether the RAID controller's automatic rebuild feature is enabled.
    *
    * @return  <code>true</code> if the RAID controller's automatic rebuild feature is
    * enabled, <code>false</code> if it is not
    */
   public boolean getAutoRebuildEnabled()
   {
      return autoRebuildEnabled;
   }

   void setRebuildRate(int value)
      throws IllegalArgumentException
   {
      // The accepted range is 1 to 7 inclusive. A rejected rate leaves the previous value in
      // place.
      if ((value < REBUILD_RATE_MIN) || (value > REBUILD_RATE_MAX))
      {
         throw new IllegalArgumentException("Illegal rebuild rate: " + value);
      }

      rebuildRate = value;
   }

   /**
    * Returns the RAID controller's rebuild rate.
    *
    * @return  the RAID controller's rebuild rate
    */
   public int getRebuildRate()
   {
      return rebuildRate;
   }

   void setCheckDataGenerationEnabled(boolean value)
   {
      checkDataGenerationEnabled = value;
   }

   /**
    * Returns whether the RAID controller's check data generation feature is enabled.
    *
    * @return  <code>true</code> if the RAID controller's check data generation feature is
    * enabled, <code>false</code> if it is not
    */
   public boolean getCheckDataGenerationEnabled()
   {
      return checkDataGenerationEnabled;
   }

   void setLunMaskEnabled(int value)
   {
      lunMaskEnabled = value;
   }

   /**
    * Returns the current state of the RAID controller's LUN Mask.
    *
    * @return  <code>LUN_MASK_ENABLED</code> if the RAID controller's LUN Mask is enabled,
    * <code>LUN_MASK_DISABLED</code> if it is not
    */
   public int getLunMaskEnabled()
   {
      return lunMaskEnabled;
   }

   void setJbodMaskEnabled(boolean value)
   {
      jbodMaskEnabled = value;
   }

   /**
    * Returns whether the RAID controller's JBOD LUN Mask is enabled.
    *
    * @return  <code>true</code> if the RAID controller's JBOD LUN Mask is enabled,
    * <code>false</code> if it is not
    */
   public boolean getJbodMaskEnabled()
   {
      return jbodMaskEnabled;
   }

   void setJbodModeState(int value)
   {
      jbodModeState = value;
   }

   /**
    * Returns the current state of JBOD mode.
    *
    * @return  <code>ENABLED</code> if JBOD mode is enabled, <code>DISABLED</code> if it is
    * not
    */
   public int getJbodModeState()
   {
      return jbodModeState;
   }

   void setSlowReadBypassModeState(int value)
   {
      slowReadBypassModeState = value;
   }

   /**
    * Returns the current state of slow read bypass mode.
    *
    * @return  <code>ENABLED</code> if slow read bypass mode is enabled,
    * <code>DISABLED</code> if it is not
    */
   public int getSlowReadBypassModeState()
   {
      return slowReadBypassModeState;
   }

   void setDiagnosticFunctionStatus(int value)
   {
      diagnosticFunctionStatus = value;
   }

   /**
    * Returns the diagnostic function status of the RAID controller.
    *
    * @return  diagnostic function status of the RAID controller
    */
   public int getDiagnosticFunctionStatus()
   {
      return diagnosticFunctionStatus;
   }

   void setCpuTemperature(int value)
   {
      cpuTemperature = value;
   }

   /**
    * Returns the RAID controller's CPU temperature.
    *
    * @return  the RAID controller's CPU temperature
    */
   public int getCpuTemperature()
   {
      return cpuTemperature;
   }

   public void setBackgroundConditioningPriority(int value)
   {
      bgrwConditioningPriority = value;
   }

   public int getBackgroundConditioningPriority()
   {
      return bgrwConditioningPriority;
   }

   void setSyncCacheState(int value)
   {
      syncCacheState = value;
   }

   public int getSyncCacheState()
   {
      return syncCacheState;
   }

   /**
    * Sets the RAID controller's temperature status, which is reported by
    * <code>getStatus</code> while the controller is ready.
    *
    * @param value the new temperature status
    * @see #getStatus
    */
   void setTemperatureStatus(int value)
   {
      tempStatus = value;
   }

   public RaidSystem getRaidSystem()
   {
      return system;
   }

   void addRaidSet(RaidSet set)
   {
      // A set with the same native ID replaces the existing one. The system refreshes its global
      // RAID set identifiers after every add.
      raidSets.put(new Integer(set.getNativeId()), set);

      system.updateGlobalRaidSetIdentifiers();
   }

   RaidSet removeRaidSet(int raidSetId)
   {
      RaidSet result = (RaidSet)raidSets.remove(new Integer(raidSetId));

      // The system is refreshed only when a set was actually removed. An unknown ID returns null
      // without side effects.
      if (result != null)
      {
         system.updateGlobalRaidSetIdentifiers();
      }

      return result;
   }

   /**
    * Returns the RAID set with ID <code>raidSetId</code>. <code>null</code> is returned if
    * no such RAID set exists.
    *
    * @param raidSetId ID of the RAID set to retrieve
    * @return  RAID set with ID <code>raidSetId</code> or <code>null</code> if no such RAID set
    * exists
    */
   public RaidSet getRaidSet(int raidSetId)
   {
      return (RaidSet)raidSets.get(new Integer(raidSetId));
   }

   /**
    * Returns a read-only collection of this RAID controller's RAID sets.
    *
    * @return  a read-only collection of this RAID controller's RAID sets
    */
   public Collection getRaidSets()
   {
      // The map is cloned first, so callers get a snapshot. RAID sets added or removed later do
      // not show up in it, unlike the live views returned for disks, interfaces and slots.
      return Collections.unmodifiableCollection(((Map)((TreeMap)raidSets).clone()).values());
   }

   /**
    * Returns the disk with ID <code>diskId</code>, or <code>null</code> if there is no such
    * disk.
    *
    * @param diskId the ID of the disk to retrieve.
    * @return  disk with ID <code>diskId</code>, or <code>null</code> if there is no such disk
    */
   public Disk getDisk(int diskId)
   {
      return (Disk)disks.get(new Integer(diskId));
   }

   /**
    * Returns a read-only collection of this RAID controller's disks.
    *
    * @return  a read-only collection of this RAID controller's disks
    */
   public Collection getDisks()
   {
      return Collections.unmodifiableCollection(disks.values());
   }

   public HostInterface getHostInterface(int ifaceId)
   {
      // A missing interface ID yields null. The stored interfaces are FibreChannelInterface
      // instances.
      return (FibreChannelInterface)hostInterfaces.get(new Integer(ifaceId));
   }

   /**
    * Returns a read-only collection of this RAID controller's host interfaces.
    *
    * @return  a read-only collection of this RAID controller's host interfaces
    */
   public Collection getHostInterfaces()
   {
      return Collections.unmodifiableCollection(hostInterfaces.values());
   }

   public DiskSlot getDiskSlot(int slotId)
   {
      return (DiskSlot)slots.get(new Integer(slotId));
   }

   /**
    * Returns a read-only collection of this RAID controller's slots.
    *
    * @return  a read-only collection of this RAID controller's slots
    */
   public Collection getDiskSlots()
   {
      return Collections.unmodifiableCollection(slots.values());
   }

   /**
    * Returns a collection of LUN IDs of this RAID controller that are mapped
    * to one or more RAID sets (i.e. the LUN IDs are allocated). The returned collection
    * contains <code>Integer</code> objects representing the LUN IDs.
    *
    * @return  collection of LUN IDs of this RAID controller that are mapped to
    * one or more RAID sets
    */
   public Collection getMappedLuns()
   {
      // A TreeSet collapses a LUN ID mapped by several slices into one entry and keeps the IDs in
      // ascending order.
      Collection mappedLuns = new TreeSet();

      for (Iterator iterator = getRaidSets().iterator(); iterator.hasNext();)
      {
         RaidSet set = (RaidSet)iterator.next();

         Collection slices = set.getMappedSlices();

         for (Iterator iterator2 = slices.iterator(); iterator2.hasNext();)
         {
            Slice slice = (Slice)iterator2.next();

            int lunId = slice.getLunId();

            mappedLuns.add(new Integer(lunId));
         }
      }

      return mappedLuns;
   }

   /**
    * Returns a collection of LUN IDs of this RAID controller that are unmapped
    * (i.e. they are available for mapping). The returned collection contains
    * <code>Integer</code> objects representing the LUN IDs.
    *
    * @return  collection of LUN IDs of this RAID controller that are unmapped
    */
   public Collection getUnmappedLuns()
   {
      Collection unmappedLuns = new TreeSet();

      Collection mappedLuns = getMappedLuns();

      // Only IDs 0 to 7 are considered, so a mapped ID outside that range has no effect. Example:
      // mapped {0, 2} gives {1, 3, 4, 5, 6, 7}.
      for (int lunId = LUN_MIN_ID; lunId <= LUN_MAX_ID; lunId++)
      {
         Integer id = new Integer(lunId);

         if (!(mappedLuns.contains(id)))
         {
            unmappedLuns.add(id);
         }
      }

      return unmappedLuns;
   }

   public int getLunsAllocated()
   {
      int result = 0;

      for (Iterator iterator = getRaidSets().iterator(); iterator.hasNext();)
      {
         RaidSet set = (RaidSet)iterator.next();

         // This counts mapped slices, not distinct LUNs. If two slices share a LUN ID, the total
         // here exceeds the size of getMappedLuns.
         result += set.getMappedSlices().size();
      }

      return result;
   }

   public int getLunsRemaining()
   {
      // Example: 3 mapped slices leave 8 - 3 = 5. The result goes below zero if more than 8 slices
      // are mapped.
      return (RAID_SET_MAX_SLICES - getLunsAllocated());
   }

   public int getLunsRemainingForCreation()
   {
      // Creation and slicing share the same limit, both taken from getLunsRemaining.
      return getLunsRemaining();
   }

   public int getLunsRemainingForSlicing()
   {
      return getLunsRemaining();
   }

   /**
    * Only the exact sizes 8, 16, 32, 64 and 128 pass. Example: 24 is rejected even though it lies
    * inside the range.
    */
   public static boolean isValidStripeSize(int value)
   {
      boolean result = false;

      for (int stripeSizeI = 0; stripeSizeI < STRIPE_SIZES.length; stripeSizeI++)
      {
         if (value == STRIPE_SIZES[stripeSizeI])
         {
            result = true;
            break;
         }
      }

      return result;
   }

   /**
    * Returns the lowest RAID set ID from 1 to 4 that no current set uses. Example: sets 1, 2 and 4
    * give 3. When all four are taken, it returns NO_RAIDSET_ID_AVAILABLE.
    */
   public int nextRaidSetId()
   {
      int result = NO_RAIDSET_ID_AVAILABLE;

      Collection raidSets = getRaidSets();

      for (int raidSetI = RAID_SET_MIN_ID; raidSetI <= RAID_SET_MAX_ID; raidSetI++)
      {
         boolean conflict = false;

         for (Iterator iterator = raidSets.iterator(); iterator.hasNext();)
         {
            RaidSet raidSet = (RaidSet)iterator.next();

            if (raidSet.getNativeId() == raidSetI)
            {
               conflict = true;
               break;
            }
         }

         if (!conflict)
         {
            result = raidSetI;
            break;
         }
      }

      return result;
   }

   public int compareTo(Object other)
   {
      RaidController controller = (RaidController)other;

      // Orders controllers by ID, ascending. Passing anything other than a RaidController throws
      // ClassCastException.
      return id - controller.id;
   }

   public String paramString()
   {
      String result = "";

      result += "id=" + id + ",";
      result += "productId=" + productId + ",";
      result += "modelName=" + modelName + ",";
      result += "serialNumber=" + serialNumber + ",";
      result += "stripeSize=" + stripeSize + ",";
      result += "writeCacheEnabled=" + writeCacheState + ",";
      result += "hostInterfaceCount=" + hostInterfaceCount + ",";
      result += "diskChannelCount=" + diskChannelCount + ",";
      result += "slotCount=" + slotCount + ",";
      result += "memorySize=" + memorySize + ",";
      result += "cacheHitRatio=" + cacheHitRatio + ",";
      result += "readyState=" + readyState + ",";
      result += "clientCount=" + clientCount + ",";
      result += "firmwareVersion=" + firmwareVersion + ",";
      result += "accessMode=" + accessMode + ",";
      result += "prefetchSize=" + prefetchSize + ",";
      result += "autoRebuildEnabled=" + autoRebuildEnabled + ",";
      result += "rebuildRate=" + rebuildRate + ",";
      result += "checkDataGenerationEnabled=" + checkDataGenerationEnabled + ",";
      result += "lunMaskEnabled=" + lunMaskEnabled + ",";
      result += "jbodMaskEnabled=" + jbodMaskEnabled + ",";
      result += "diagnosticFunctionStatus=" + diagnosticFunctionStatus + ",";
      result += "cpuTemperature=" + cpuTemperature + ",";
      result += "tempStatus=" + tempStatus + ",";
      result += "bgrwConditioningPriority=" + bgrwConditioningPriority + ",";

      for (Iterator iterator = raidSets.values().iterator(); iterator.hasNext();)
      {
         result += iterator.next() + ",";
      }

      for (Iterator iterator = disks.values().iterator(); iterator.hasNext();)
      {
         result += iterator.next() + ",";
      }

      for (Iterator iterator = hostInterfaces.values().iterator(); iterator.hasNext();)
      {
         result += iterator.next() + ",";
      }

      // Slots are written last, so a separator goes only between slots and the text does not end
      // with a comma.
      for (Iterator iterator = slots.values().iterator(); iterator.hasNext();)
      {
         result += iterator.next();

         if (iterator.hasNext())
         {
            result += ",";
         }
      }

      return result;
   }

   public String toString()
   {
      return getClass().getName() + "[" + paramString() + "]";
   }
}
