package com.apple.xsr;

import com.apple.xsr.som.RaidSystem;

/**
 * Menu authorization interface.
 */
public interface AuthenticatedMenu {
	/**
	 * Perform the menu action
	 */
	public void performMenuSelection(RaidSystem raidsystem, String menuActionCommand);
}
