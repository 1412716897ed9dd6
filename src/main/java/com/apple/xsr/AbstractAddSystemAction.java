/*
 * Fills a Swing action with the add-system name, menu text, descriptions and key stroke from
 * Resources, and sets add_system as its action command; subclasses supply the handler that does
 * the work.
 */
package com.apple.xsr;

import com.apple.gui.ActionProperties;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * The subclass sets its own small icon.
 */
abstract class AbstractAddSystemAction extends AbstractAction
implements ActionProperties {
    public static final String COMMAND_KEY = "add_system";

    public AbstractAddSystemAction() {
	putValue(Action.NAME, Resources.getString("addItem"));
	putValue("MenuItemName",
		 Resources.getString("addItem.menuItem"));
	putValue(Action.SHORT_DESCRIPTION,
		 Resources.getString("addItem.shortDesc"));
	putValue(Action.LONG_DESCRIPTION,
		 Resources.getString("addItem.longDesc"));
	// Putting null clears any mnemonic, so the action has none.
	putValue(Action.MNEMONIC_KEY, null);
	putValue(Action.ACCELERATOR_KEY, Resources.getKeyStroke("addItem.accelerator"));
	putValue(Action.ACTION_COMMAND_KEY, COMMAND_KEY);
    }
}
