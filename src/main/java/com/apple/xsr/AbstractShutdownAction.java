/*
 * Base Swing action for shutting down a system, setting only a localized name, no mnemonic and a
 * fixed command string.
 */
package com.apple.xsr;

import javax.swing.AbstractAction;
import javax.swing.Action;

abstract class AbstractShutdownAction extends AbstractAction {
    public static final String COMMAND_KEY = "shutdown_system";
    
    public AbstractShutdownAction() {
	putValue(Action.NAME, Resources.getString("application.menu.system.shutdown"));
	putValue(Action.MNEMONIC_KEY, null);
	putValue(Action.ACTION_COMMAND_KEY, COMMAND_KEY);
    }
}
