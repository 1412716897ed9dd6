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

	/** Constructs a <code>AdvancedSlicingModel</code>. */
	public AdvancedSlicingModel() {
		;
	}

	/** Sets the slice sizes used in the <code>AdvancedSlicingPane</code>'s
	  *  interface. */
	public void setSliceSizes(int[][] sliceSizes) {
		putField(SLICE_SIZES, sliceSizes, int[][].class);
	}

	/** Returns an <code>int[][]</code> array holding the slice sizes. */
	public int[][] getSliceSizes() {
		return (int[][]) getField(SLICE_SIZES);
	}

	/** Indicates the number of slices the user wants on the device. */
	public void setSliceCount(int sliceCount) {
		putField(SLICE_COUNT, new Integer(sliceCount), Integer.class);
	}

	/** Returns the number of slices the user wants the array to use. */
	public int getSliceCount() {
		// Expects the field to hold an Integer, as stored by setSliceCount.
		return ((Integer) getField(SLICE_COUNT)).intValue();
	}

}
