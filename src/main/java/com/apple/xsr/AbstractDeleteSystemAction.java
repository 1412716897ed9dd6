/*
 * Base Swing action for deleting a system, with a localized name, icon, descriptions, accelerator
 * and command string; unlike the similar actions it has no "MenuItemName" entry.
 */
package com.apple.xsr;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

abstract class AbstractDeleteSystemAction extends AbstractAction {
    public static final String COMMAND_KEY = "delete_system";
    
    public AbstractDeleteSystemAction() {
	putValue(Action.NAME, Resources.getString("deleteItem"));
	putValue(Action.SMALL_ICON, smallIcon);
	putValue(Action.SHORT_DESCRIPTION,
		 Resources.getString("deleteItem.shortDesc"));
	putValue(Action.LONG_DESCRIPTION,
		 Resources.getString("deleteItem.longDesc"));
	putValue(Action.MNEMONIC_KEY, null);
	putValue(Action.ACCELERATOR_KEY, Resources.getKeyStroke("deleteItem.accelerator"));
	putValue(Action.ACTION_COMMAND_KEY, COMMAND_KEY);
    }
    
    /**
     * The icon is an instance field, so each action loads its own copy; instance initializers run
     * before the constructor body, so it is set before the constructor uses it.
     */
    private final ImageIcon smallIcon =
    new ImageIcon(Resources.getImage("icon.deleteItem"));
}
