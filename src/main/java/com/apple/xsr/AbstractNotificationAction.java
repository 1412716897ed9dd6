/*
 * Base Swing action for configuring notifications, filled with a localized name, menu label, icon,
 * descriptions, accelerator and a command string; subclasses implement actionPerformed.
 */
package com.apple.xsr;

import com.apple.gui.ActionProperties;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;

abstract class AbstractNotificationAction extends AbstractAction
implements ActionProperties {
    public static final String COMMAND_KEY = "configure_notifications";

    public AbstractNotificationAction() {
	putValue(NAME, Resources.getString("configureNotifications"));
	// "MenuItemName" is a custom key beside the standard NAME, so the menu text can differ from
	// the button text.
	putValue("MenuItemName", Resources.getString("configureNotifications.menuItem"));
	putValue(SMALL_ICON, smallIcon);
	putValue(SHORT_DESCRIPTION,	Resources.getString("configureNotifications.shortDesc"));
	putValue(LONG_DESCRIPTION,	Resources.getString("configureNotifications.longDesc"));
	putValue(MNEMONIC_KEY, null);
	putValue(ACCELERATOR_KEY, Resources.getKeyStroke("configureNotifications.accelerator"));
	putValue(ACTION_COMMAND_KEY, COMMAND_KEY);
    }

    /**
     * The icon is loaded once, when the class is initialized, and shared by all instances.
     */
    private static final Icon smallIcon =
    new ImageIcon(Resources.getImage("icon.notifications"));
}
