package com.apple.gui.menu;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/** A menu item that looks for a new parameter in the action 
 * for the name, called "MenuItemName".  If this is defined, it will be used
 * for the menu item's name.
 */
public class MenuItem extends JMenuItem {
	public MenuItem() {
	}
	
	public MenuItem(String s) {
		super(s);
	}
	
	public MenuItem(Action a) {
		super(a);
	}
	
	/**
	 * Replaces JMenuItem's mapping of action properties. A null action changes nothing. Each value
	 * must be a String or KeyStroke, or the casts throw ClassCastException.
	 */
	protected void configurePropertiesFromAction(Action a) {
		if (a == null) return;
		
		// first look for a special name defined for menus
		Object str = a.getValue("MenuItemName");
		// MenuItemName, when set, wins over the action's Name.
		if (str == null) str = a.getValue("Name"); // fallback to AbstractButton name
		setText((String)str);
		setToolTipText((String)a.getValue("ShortDescription"));
		setAccelerator((KeyStroke)a.getValue("AcceleratorKey"));
		setEnabled(a.isEnabled());
	}
}
