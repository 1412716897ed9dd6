package com.apple.xsr;

import com.apple.xsr.som.RaidSystem;

import java.awt.event.ActionEvent;

/**
 * An AbstractAction subclass that handles the displaying of the UI for
 * deleting an existing array.
 * 
 */
final class DeleteArrayAction extends AbstractDeleteArrayAction {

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
        // The selection is read inside the try. An exception from reading it or from the support
        // check is logged, and the action still opens the delete pane.
        try {
            final RaidSystem system = controller.monitorWindow
                .getSelectedSystem();

            // verify that ops are supported
            if (!OperationManager.isSupported(
                system,
                OperationManager.OP_DELETE_ARRAY)) {
                // dissapoint user
                final SystemMonitorController.UnsupportedOperationDialog dialog = new SystemMonitorController.UnsupportedOperationDialog(
                    controller);
                dialog.showAsSheet(controller.monitorWindow);

                // Returning here means an unsupported system never reaches the authentication
                // sheet.
                return;
            }
        } catch (Exception exp) {
            // ignore any errors encountered here
            SystemMonitorController.logger.error(exp);
        }

        // send over authentication info and go to first pane
        controller.showManagementAuthenticationSheet("delete_array_pane");
    }

    /**
     * Constructs a new AbstractAction instance.
     * 
     * @param controller the parent
     */
    DeleteArrayAction(SystemMonitorController controller) {

        this.controller = controller;
    }
}
