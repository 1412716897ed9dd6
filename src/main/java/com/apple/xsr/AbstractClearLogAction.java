/*
 * Base Swing action for the clear-event-log command, which sets a localized name, clears the
 * mnemonic and fixes the command string; subclasses supply actionPerformed.
 */
package com.apple.xsr;

import javax.swing.AbstractAction;
import javax.swing.Action;

abstract class AbstractClearLogAction extends AbstractAction {
    public static final String COMMAND_KEY = "clear_event_log";
    
    public AbstractClearLogAction() {
	putValue(Action.NAME, Resources.getString("application.menu.system.clearEventLog"));
	// A null value removes the key, so the action has no mnemonic.
	putValue(Action.MNEMONIC_KEY, null);
	putValue(Action.ACTION_COMMAND_KEY, COMMAND_KEY);
    }
}
