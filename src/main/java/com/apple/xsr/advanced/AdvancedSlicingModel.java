package com.apple.xsr.advanced;

import com.apple.xsr.ArrayOperationModel;

/** Provides the data model describing how a RAID array should be sliced. */
public class AdvancedSlicingModel extends ArrayOperationModel {
	/** the <code>int[][]</code> field name storing the slice sizes to
	  *  use. */
	public static final String SLICE_SIZES = "SLICE_SIZES";

	/** the Integer field name storing the number of slices to use for
	  *  the device. */
	public static final String SLICE_COUNT = "SLICE_COUNT";

	// lazily loaded classes of the field types
	static Class intArrayArrayClass, integerClass;

	/** Constructs a <code>AdvancedSlicingModel</code>. */
	public AdvancedSlicingModel() {
		;
	}

	/** Sets the slice sizes used in the <code>AdvancedSlicingPane</code>'s
	  *  interface. */
	public void setSliceSizes(int[][] sliceSizes) {
		// The Class is looked up once and cached. "[[I" is the JVM binary name for int[][].
		// Concurrent first calls may both load it, but Class.forName returns the same Class either
		// way.
		putField(SLICE_SIZES, sliceSizes, intArrayArrayClass != null ? intArrayArrayClass : (intArrayArrayClass = loadClass("[[I")));
	}

	/** Returns an <code>int[][]</code> array holding the slice sizes. */
	public int[][] getSliceSizes() {
		return (int[][]) getField(SLICE_SIZES);
	}

	/** Indicates the number of slices the user wants on the device. */
	public void setSliceCount(int sliceCount) {
		putField(SLICE_COUNT, new Integer(sliceCount), integerClass != null ? integerClass : (integerClass = loadClass("java.lang.Integer")));
	}

	/** Returns the number of slices the user wants the array to use. */
	public int getSliceCount() {
		// Expects the field to hold an Integer, as stored by setSliceCount.
		return ((Integer) getField(SLICE_COUNT)).intValue();
	}

	// loads a class by name, turning a missing class into a NoClassDefFoundError
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Turning the checked exception into an error spares callers a throws clause.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
