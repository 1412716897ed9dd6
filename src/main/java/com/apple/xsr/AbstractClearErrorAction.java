/*
 * Defines the clear-error-status action; its label and key stroke come from Resources, and its
 * action command is fixed to COMMAND_KEY.
 */
package com.apple.xsr;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Listeners compare the event's action command with COMMAND_KEY.
 */
abstract class AbstractClearErrorAction extends AbstractAction {
    public static final String COMMAND_KEY = "clear_error_status";
    
    public AbstractClearErrorAction() {
	putValue(Action.NAME, Resources.getString("clearErrorStatus"));
	putValue(Action.MNEMONIC_KEY, null);
	// The accelerator's resource key adds Action to the label's key.
	putValue(Action.ACCELERATOR_KEY, Resources.getKeyStroke("clearErrorStatusAction.accelerator"));
	putValue(Action.ACTION_COMMAND_KEY, COMMAND_KEY);
    }
}
