/*
 * Base Swing action for first aid, giving a localized name, separate menu label, icon, short and
 * long descriptions, accelerator and the fixed command string; subclasses provide actionPerformed.
 */
package com.apple.xsr;

import com.apple.gui.ActionProperties;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;

abstract class AbstractFirstAidAction extends AbstractAction
implements ActionProperties {
    public static final String COMMAND_KEY = "first_aid";

    public AbstractFirstAidAction() {
	putValue(Action.NAME, Resources.getString("firstAid"));
	putValue("MenuItemName",
		 Resources.getString("firstAid.menuItem"));
	putValue(Action.SMALL_ICON, smallIcon);
	putValue(Action.SHORT_DESCRIPTION,
		 Resources.getString("firstAid.shortDesc"));
	putValue(Action.LONG_DESCRIPTION,
		 Resources.getString("firstAid.longDesc"));
	putValue(Action.MNEMONIC_KEY, null);
	putValue(Action.ACCELERATOR_KEY, Resources.getKeyStroke("firstAid.accelerator"));
	putValue(Action.ACTION_COMMAND_KEY, COMMAND_KEY);
    }

    /**
     * The static icon is loaded once at class initialization and shared by all instances, so it is
     * ready before any constructor runs.
     */
    private static final Icon smallIcon =
    new ImageIcon(Resources.getImage("icon.firstAid"));
}
