/*
 * Base Swing action that toggles the service ID, setting only a localized name, no mnemonic and
 * the fixed command string.
 */
package com.apple.xsr;

import javax.swing.AbstractAction;
import javax.swing.Action;

abstract class AbstractServiceIDAction extends AbstractAction {
    public static final String COMMAND_KEY = "service_id";
    
    public AbstractServiceIDAction() {
	putValue(Action.NAME, Resources.getString("application.menu.system.serviceID.toggle"));
	putValue(Action.MNEMONIC_KEY, null);
	putValue(Action.ACTION_COMMAND_KEY, COMMAND_KEY);
    }
}
