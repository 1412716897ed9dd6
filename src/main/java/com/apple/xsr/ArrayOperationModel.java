package com.apple.xsr;

/**
 * Typed accessors over DataModel fields keyed by the constants below. Each setter passes the class
 * the stored value must have.
 */
public class ArrayOperationModel extends DataModel {
    public static final String DRIVE_STATES = "DRIVE_STATES";
    public static final String DRIVE_ARRAYS = "DRIVE_ARRAYS";
    public static final String DRIVE_CAPACITIES = "DRIVE_CAPACITIES";
    public static final String ARRAY_INDEX = "ARRAY_INDEX";
    public static final String ARRAY_LEVELS = "ARRAY_LEVELS";
    public static final String ARRAY_DESCRIPTIONS = "ARRAY_DESCRIPTIONS";

    /**
     * These are codes, not RAID level numbers: RAID_3 is 2 and RAID_5 is 3. JBOD is 0xFF (255).
     */
    public static final int RAID_0 =  0;
    public static final int RAID_1 =  1;
    public static final int RAID_3 =  2;
    public static final int RAID_5 =  3;
    public static final int RAID_01 = 4;
    public static final int JBOD =    0xFF;
 
    /**
     * Filled lazily by the setters on first use and then reused.
     */
    static Class intArrayClass;
    static Class floatArrayClass;
    static Class integerClass;
    static Class stringArrayClass; 
    public void setDriveStates(int[] driveStates) {
        putField(DRIVE_STATES, 
            driveStates, 
			(intArrayClass == null)
				? intArrayClass = loadClass("[I")
				: intArrayClass);
    }
    
    public int[] getDriveStates() {
        return (int[])getField(DRIVE_STATES);
    }

    public void setDriveArrays(int[] driveArrays) {
        putField(DRIVE_ARRAYS, 
            driveArrays, 
			(intArrayClass == null)
				? intArrayClass = loadClass("[I")
				: intArrayClass);
    }
    
    public int[] getDriveArrays() {
        return (int[])getField(DRIVE_ARRAYS);
    }

    public void setDriveCapacities(float[] driveCapacities) {
        putField(DRIVE_CAPACITIES, 
            driveCapacities, 
			(floatArrayClass == null)
				? floatArrayClass = loadClass("[F")
				: floatArrayClass);
    }
    
    public float[] getDriveCapacities() {
       return (float[])getField(DRIVE_CAPACITIES);
    }

    public void setArrayIndex(int arrayIndex) {
        putField(ARRAY_INDEX, 
            new Integer(arrayIndex),
			(integerClass == null)
				? integerClass =
					loadClass("java.lang.Integer")
				: integerClass);
    }
    
    /**
     * The value is unboxed, so a null field value would throw NullPointerException here.
     */
    public int getArrayIndex() {
		return ((Integer) getField(ARRAY_INDEX)).intValue();
    }

    public void setArrayLevels(int[] arrayLevels) {
        putField(ARRAY_LEVELS, 
            arrayLevels, 
			(intArrayClass == null)
				? intArrayClass = loadClass("[I")
				: intArrayClass);
    }
    
    public int[] getArrayLevels() {
        return (int[])getField(ARRAY_LEVELS);
    }

    public void setArrayDescriptions(String[] arrayDescriptions) {
        putField(ARRAY_DESCRIPTIONS, 
            arrayDescriptions,
			(stringArrayClass == null)
				? stringArrayClass =
					loadClass("[Ljava.lang.String;")
				: stringArrayClass);
    }
    
    public String[] getArrayDescriptions() {
      return (String[])getField(ARRAY_DESCRIPTIONS);
    }

	/**
	 * Names use the JVM's array form: "[I" is int[], "[F" is float[] and "[Ljava.lang.String;" is
	 * String[]. A lookup failure becomes NoClassDefFoundError, so callers handle no checked
	 * exception.
	 */
	static Class loadClass(String name)
	{
	    try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		} 
	}
 }
