/*
 * Base Swing action for an immediate update, setting only a localized name, an empty mnemonic and
 * the fixed command string.
 */
package com.apple.xsr;

import javax.swing.AbstractAction;
import javax.swing.Action;

abstract class AbstractUpdateNowAction extends AbstractAction {
    public static final String COMMAND_KEY = "update_now";
    
    public AbstractUpdateNowAction() {
	putValue(Action.NAME, Resources.getString("application.menu.system.updateNow"));
	putValue(Action.MNEMONIC_KEY, null);
	putValue(Action.ACTION_COMMAND_KEY, COMMAND_KEY);
    }
}
