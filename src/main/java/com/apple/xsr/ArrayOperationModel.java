/*
 * Typed accessors over DataModel's keyed field store for a drive array operation. They cover
 * per-drive states, array assignments and capacities, the chosen array index, and per-array levels
 * and descriptions. Each setter stores its value under a key constant together with a declared
 * class, and each getter casts the result of getField back to that type.
 */
package com.apple.xsr;

public class ArrayOperationModel extends DataModel {
    public static final String DRIVE_STATES = "DRIVE_STATES";
    public static final String DRIVE_ARRAYS = "DRIVE_ARRAYS";
    public static final String DRIVE_CAPACITIES = "DRIVE_CAPACITIES";
    public static final String ARRAY_INDEX = "ARRAY_INDEX";
    public static final String ARRAY_LEVELS = "ARRAY_LEVELS";
    public static final String ARRAY_DESCRIPTIONS = "ARRAY_DESCRIPTIONS";

    /**
     * RAID_3 is 2 and RAID_5 is 3, so these are codes, not level numbers. JBOD uses 0xFF, outside
     * the 0 to 4 range.
     */
    public static final int RAID_0 =  0;
    public static final int RAID_1 =  1;
    public static final int RAID_3 =  2;
    public static final int RAID_5 =  3;
    public static final int RAID_01 = 4;
    public static final int JBOD =    0xFF;
 
    public void setDriveStates(int[] driveStates) {
        putField(DRIVE_STATES, 
            driveStates, 
			int[].class);
    }
    
    public int[] getDriveStates() {
        return (int[])getField(DRIVE_STATES);
    }

    public void setDriveArrays(int[] driveArrays) {
        putField(DRIVE_ARRAYS, 
            driveArrays, 
			int[].class);
    }
    
    public int[] getDriveArrays() {
        return (int[])getField(DRIVE_ARRAYS);
    }

    public void setDriveCapacities(float[] driveCapacities) {
        putField(DRIVE_CAPACITIES, 
            driveCapacities, 
			float[].class);
    }
    
    public float[] getDriveCapacities() {
       return (float[])getField(DRIVE_CAPACITIES);
    }

    /**
     * The int is boxed because the field store holds objects.
     */
    public void setArrayIndex(int arrayIndex) {
        putField(ARRAY_INDEX, 
            new Integer(arrayIndex),
			Integer.class);
    }
    
    public int getArrayIndex() {
		// Unboxes the stored value, so it works only after setArrayIndex has put an Integer under
		// this key.
		return ((Integer) getField(ARRAY_INDEX)).intValue();
    }

    public void setArrayLevels(int[] arrayLevels) {
        putField(ARRAY_LEVELS, 
            arrayLevels, 
			int[].class);
    }
    
    public int[] getArrayLevels() {
        return (int[])getField(ARRAY_LEVELS);
    }

    public void setArrayDescriptions(String[] arrayDescriptions) {
        putField(ARRAY_DESCRIPTIONS, 
            arrayDescriptions,
			String[].class);
    }
    
    public String[] getArrayDescriptions() {
      return (String[])getField(ARRAY_DESCRIPTIONS);
    }

 }
