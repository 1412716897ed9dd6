/*
 * Fills a Swing action with the advanced-settings name, menu text, descriptions, icon and key
 * stroke from Resources, and sets advanced as its action command; subclasses supply the handler.
 */
package com.apple.xsr;

import com.apple.gui.ActionProperties;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;

abstract class AbstractAdvancedAction extends AbstractAction
implements ActionProperties {
    public static final String COMMAND_KEY = "advanced";

    public AbstractAdvancedAction() {
	putValue(Action.NAME, Resources.getString("advanced"));
	putValue("MenuItemName",
		 Resources.getString("advanced.menuItem"));
	putValue(Action.SMALL_ICON, smallIcon);
	putValue(Action.SHORT_DESCRIPTION,
		 Resources.getString("advanced.shortDesc"));
	putValue(Action.LONG_DESCRIPTION,
		 Resources.getString("advanced.longDesc"));
	putValue(Action.MNEMONIC_KEY, null);
	putValue(Action.ACCELERATOR_KEY, Resources.getKeyStroke("advanced.accelerator"));
	putValue(Action.ACTION_COMMAND_KEY, COMMAND_KEY);
    }

    /**
     * Built once when the class loads, before any constructor runs, so every instance stores this
     * same icon even though the field is declared below the constructor.
     */
    private static final Icon smallIcon =
    new ImageIcon(Resources.getImage("icon.advanced"));
}
