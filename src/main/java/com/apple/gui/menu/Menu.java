package com.apple.gui.menu;

import com.apple.gui.MenuManager;

import javax.swing.JMenu;

public class Menu extends JMenu {

	/** Whether the menu is enabled
	 */
	protected boolean menuEnabled = true;
	
	/**
	 * Enable or disable the menu.
	 */
	public void setEnabled(boolean b) {
		// only pass actual changes on to the MenuManager
		if (b != menuEnabled) {
			menuEnabled = b;
			// Repeated calls with the same value never reach MenuManager. JMenu's own enabled flag
			// is left as it is.
			MenuManager.setMenuEnabledImpl(this, b);
		}
	}
	
	public boolean isMenuEnabled() {
		return menuEnabled;
	}
}
