package com.apple.gui.menu;

import com.apple.gui.MenuManager;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

public class MenuBar extends JMenuBar {

	/**
	 * Enable or disable the menu bar together with its menus, through MenuManager as Menu does
	 * for its items.
	 */
	public void setEnabled(boolean b) {
		super.setEnabled(b);
		for (int i = 0; i < getMenuCount(); i++) {
			JMenu menu = getMenu(i);
			if (menu != null) {
				MenuManager.setMenuEnabled(menu, b);
			}
		}
	}
}
