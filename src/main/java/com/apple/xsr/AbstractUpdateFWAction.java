/*
 * Base Swing action for updating firmware that sets its name and menu label from the same resource
 * key, with no icon or accelerator.
 */
package com.apple.xsr;

import com.apple.gui.ActionProperties;

import javax.swing.AbstractAction;

abstract class AbstractUpdateFWAction extends AbstractAction
implements ActionProperties {
    public static final String COMMAND_KEY = "update_firmware";

    public AbstractUpdateFWAction() {
	putValue(NAME,
		 Resources.getString("application.menu.system.updateFirmware"));
	putValue("MenuItemName",
		 Resources.getString("application.menu.system.updateFirmware"));
	// A null value removes the key, so no mnemonic is set.
	putValue(MNEMONIC_KEY, null);
	putValue(ACTION_COMMAND_KEY, COMMAND_KEY);
    }
}
