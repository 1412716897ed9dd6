package com.apple.xsr;

import com.apple.xsr.som.RaidSystem;

import java.awt.event.ActionEvent;

/**
 * An AbstractAction subclass that handles the displaying of the UI for adding a new array.
 * 
 */
final class CreateArrayAction extends AbstractCreateArrayAction {

    /** A reference to the controller that created this action. */
    private final SystemMonitorController controller;

    /*
     * (non-Javadoc)
     * 
     * @see
     * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
     * )
     */
    public void actionPerformed(ActionEvent e) {
        // The selected system is read on each invocation, so the support check always follows the
        // current selection.
        final RaidSystem system = controller.monitorWindow.getSelectedSystem();

        // verify that ops are supported
        try {
            // An unsupported create operation ends the action after the sheet is shown. An
            // exception from the check is only logged, and the flow then continues as if the
            // operation were supported.
            if (!OperationManager.isSupported(
                system,
                OperationManager.OP_CREATE_ARRAY)) {
                // dissapoint user
                final SystemMonitorController.UnsupportedOperationDialog dialog = new SystemMonitorController.UnsupportedOperationDialog(
                    controller);
                dialog.showAsSheet(controller.monitorWindow);

                return;
            }
        } catch (Exception exp) {
            // ignore any errors encountered here
            SystemMonitorController.logger.error(exp);
        }

        boolean showAuthentication = true;

        // Systems without the global drive cache feature skip the flag check and go straight to
        // authentication.
        if (system.supportsGlobalDriveCacheFeature()) {
            final int flags = system.getDriveCacheFlags();
            // Any flag value other than 0 or 127 shows the drive cache sheet instead of the
            // authentication sheet. Both 0 and 127 continue on.
            if (flags != 0 &&
                flags != 127) {
                // Global Drive Cache not configured. Show sheet.
                showAuthentication = false;
                controller.showGlobalDriveCacheNotConfiguredSheet();
            }
        }

        if (showAuthentication) {
            // send over authentication info and go to first pane
            controller.showManagementAuthenticationSheet("create_array_pane");
        }
    }

    /**
     * Constructs a new AbstractAction instance.
     * 
     * @param controller the parent
     */
    CreateArrayAction(SystemMonitorController controller) {

        this.controller = controller;
    }
}
