/*
 * Stores the performance settings of two controllers as integer codes, one inner controller model
 * each, read and written through getters and setters. Each inner model is a DataModel that keeps
 * every setting under one of the string keys below, boxed as an Integer. The disk-group pane reads
 * the upper model for its first group and the lower for its second.
 */
package com.apple.xsr;

/** Basic data model for a single LUN's Performance Management option.
  *
  * This model provides all the information necessary to display the Information Manager's
  * Management Option for a single LUN.
  */
public class ManagementPerformanceModel extends ArrayOperationModel {

	// Controller Cache
	public static final int ENABLED = 0;
	/**
	 * Codes follow a 0-means-on pattern. ENABLED/DISABLED also encode slow read bypass.
	 */
	public static final int DISABLED = 1;
	// Disk Cache
	public static final int CACHE_ENABLED = 0;
	public static final int CACHE_DISABLED = 1;
	// Sync Cache
	public static final int CACHE_COPYBACK = 0;
	public static final int CACHE_WRITETHROUGH = 1;
	// Prefetch
	public static final int PREFETCH_1 = 0;
	/**
	 * Prefetch codes 0 to 2 double as radio-button indexes in the pane, so a stored value outside
	 * that range breaks populating it.
	 */
	public static final int PREFETCH_8 = 1;
	public static final int PREFETCH_128 = 2;

	// General Configuration
	public static final String CONTROLLER_CACHE = "CONTROLLER_CACHE";
	public static final String SYNC_CACHE = "SYNC_CACHE";
	public static final String DISK_CACHE = "DISK_CACHE";
	public static final String SLOW_READ_BYPASS = "SLOW_READ_BYPASS";
	public static final String PREFETCH = "PREFETCH";


	/**
	 * Built eagerly and returned by reference, so callers change these shared instances directly.
	 */
	ManagementPerformanceControllerModel upperController = new ManagementPerformanceControllerModel();
	ManagementPerformanceControllerModel lowerController = new ManagementPerformanceControllerModel();

	public class ManagementPerformanceControllerModel extends DataModel {

		public void setControllerCache(int controllerCache) {
			// Boxes the code and records Integer as the field's type under the shared key.
			this.putField(CONTROLLER_CACHE, new Integer(controllerCache), Integer.class);
		}

		public int getControllerCache() {
			// The cast and unboxing assume the setter ran first for this key.
			return ((Integer) getField(CONTROLLER_CACHE)).intValue();
		}
		
		public void setSyncCache(int syncCache) {
			this.putField(SYNC_CACHE, new Integer(syncCache), Integer.class);
		}
		
		public int getSyncCache() {
			return ((Integer) getField(SYNC_CACHE)).intValue();
		}
		
		public void setDiskCache(int diskCache) {
			this.putField(DISK_CACHE, new Integer(diskCache), Integer.class);
		}
		
		public int getDiskCache() {
			return ((Integer) getField(DISK_CACHE)).intValue();
		}
		
		public void setSlowReadBypass(int slowReadBypass) {
			this.putField(SLOW_READ_BYPASS, new Integer(slowReadBypass), Integer.class);
		}
		
		public int getSlowReadBypass() {
			return ((Integer) getField(SLOW_READ_BYPASS)).intValue();
		}

		public void setPrefetch(int prefetch) {
			this.putField(PREFETCH, new Integer(prefetch), Integer.class);
		}

		public int getPrefetch() {
			return ((Integer) getField(PREFETCH)).intValue();
		}
	}

	public ManagementPerformanceControllerModel getUpperPerformanceModel() {
		return upperController;
	}

	public ManagementPerformanceControllerModel getLowerPerformanceModel() {
		return lowerController;
	}
}
