/*
 * Adds nothing to ArrayOperationModel beyond a public no-argument constructor.
 */
package com.apple.xsr.advanced;

import com.apple.xsr.ArrayOperationModel;

public class AdvancedExpansionModel extends ArrayOperationModel {

    public AdvancedExpansionModel() {
	}
}
