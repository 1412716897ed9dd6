package com.apple.xsr;

import java.awt.event.ActionEvent;

/**
 * An AbstractAction subclass that handles the displaying of the UI for
 * editing email notification settings
 * 
 */
final class NotificationAction extends AbstractNotificationAction {

    /** A reference to the controller that created this action. */
    private final SystemMonitorController controller;

    /*
     * (non-Javadoc)
     * 
     * @see
     * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
     * )
     */
    public void actionPerformed(
            ActionEvent e) {
        // Unlike the other management actions, this one makes no operation support check. The
        // notifications pane always goes through the authentication sheet.
        controller.showManagementAuthenticationSheet("notifications_pane");
    }

    /**
     * Constructs a new AbstractAction instance.
     * 
     * @param controller the parent
     */
    NotificationAction(SystemMonitorController controller) {

        this.controller = controller;
    }
}
