package com.apple.xsr;

import com.apple.xsr.som.RaidSystem;

import java.awt.event.ActionEvent;

/**
 * An AbstractAction subclass that handles the displaying of the UI for
 * editing the setup options of a system.
 * 
 */
final class SetupAction extends AbstractSetupAction {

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
        final RaidSystem system = controller.monitorWindow.getSelectedSystem();

        // verify that ops are supported
        boolean supported = true;
        try {
            // All three configuration operations must be supported. Because && stops at the first
            // unsupported one, the later checks may not run.
            supported =
                OperationManager.isSupported(
                    system,
                    OperationManager.OP_CONFIGURE_DISK_CACHE) &&
                OperationManager.isSupported(
                    system,
                    OperationManager.OP_CONFIGURE_SYNC_CACHE) &&
                OperationManager.isSupported(
                    system,
                    OperationManager.OP_CONFIGURE_SLOW_READ_BYPASS);
        } catch (Exception exp) {
            // ignore any errors encountered here
            supported = true;
            // The flag is forced back to true, so a failed check opens the setup pane directly
            // rather than showing the warning.
            SystemMonitorController.logger.error(exp);
        }

        if (supported) {
            controller.showManagementAuthenticationSheet("setup_pane");
        } else {
            // warn the user that some options aren't supported
            final SystemMonitorController.UnsupportedOperationDialog dialog = new SystemMonitorController.UnsupportedOperationDialog(
                controller,
                Resources
                    .getString("someUnsupportedOperationsDialog.message"),
                SystemMonitorController.UnsupportedOperationDialog.DEFAULT_EXPLANATION,
                Resources.getString("ok"),
                null);
            dialog.addAquaAlertListener(new AquaAlertAdapter() {
                public void aquaAlertDismissed(
                        int buttonIdentifier,
                        Object context) {
                    // Only button identifier 1 continues to the setup pane. Any other dismissal
                    // leaves the pane closed.
                    if (buttonIdentifier == 1)
                        controller
                            .showManagementAuthenticationSheet("setup_pane");
                }
            });
            dialog.showAsSheet(controller.monitorWindow);
        }
    }

    /**
     * Constructs a new AbstractAction instance.
     * 
     * @param controller the parent
     */
    SetupAction(SystemMonitorController controller) {

        this.controller = controller;
    }
}
