package com.apple.xsr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An action to transfer focus to the password field.
 * 
 */
final class FocusPasswordListener implements ActionListener {

    /** A reference to the parent on which we work on. */
    private final SystemMonitorController.ManagementAuthenticationSheet sheet;

    /*
     * (non-Javadoc)
     * 
     * @see
     * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
     * )
     */
    public void actionPerformed(ActionEvent e) {

        // Any action event from the source this listener is attached to moves keyboard focus to
        // the sheet's password field. The event itself is never examined.
        sheet.mPasswordField.grabFocus();
    }

    /**
     * Constructs a new <code>FocusPasswordListener</code>.
     * 
     * @param sheet the sheet whose password field receives the focus
     */
    FocusPasswordListener(SystemMonitorController.ManagementAuthenticationSheet sheet) {

        this.sheet = sheet;
    }
}
