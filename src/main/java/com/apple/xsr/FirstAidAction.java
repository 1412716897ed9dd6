package com.apple.xsr;

import com.apple.xsr.som.RaidSystem;

import java.awt.event.ActionEvent;

/**
 * An AbstractAction subclass that handles the displaying of the UI for
 * handling RAID repair operations
 * 
 */
final class FirstAidAction extends AbstractFirstAidAction {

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
        boolean allSupported = true;
        // Both flags start as true, so a check that throws leaves them leaning toward opening the
        // pane.
        boolean someSupported = true;
        try {
            // All four repair operations must pass. Because && stops at the first failure, the
            // later checks may not run.
            allSupported = OperationManager.isSupported(
                system,
                OperationManager.OP_REBUILD_ARRAY) &&
                OperationManager.isSupported(
                    system,
                    OperationManager.OP_VERIFY_ARRAY) &&
                OperationManager.isSupported(
                    system,
                    OperationManager.OP_BACKGROUND_CONDITION) &&
                OperationManager.isSupported(
                    system,
                    OperationManager.OP_DELETE_ORPHAN);

            // True if any one of the four passes, and || stops at the first success. If this
            // throws after allSupported came out false, someSupported keeps its default of true
            // and the warning path runs.
            someSupported = OperationManager.isSupported(
                system,
                OperationManager.OP_REBUILD_ARRAY) ||
                OperationManager.isSupported(
                    system,
                    OperationManager.OP_VERIFY_ARRAY) ||
                OperationManager.isSupported(
                    system,
                    OperationManager.OP_BACKGROUND_CONDITION) ||
                OperationManager.isSupported(
                    system,
                    OperationManager.OP_DELETE_ORPHAN);
        } catch (Exception exp) {
            // ignore any errors encountered here
            SystemMonitorController.logger.error(exp);
        }

        // There are three outcomes. All supported opens first_aid directly. Some supported shows a
        // warning first. None supported shows only the unsupported sheet, with no way to continue.
        if (allSupported) {
            controller.showManagementAuthenticationSheet("first_aid");
        } else if (someSupported) {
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
                    // Only button identifier 1 proceeds to the first aid pane after the warning.
                    if (buttonIdentifier == 1)
                        controller
                            .showManagementAuthenticationSheet("first_aid");
                }
            });
            dialog.showAsSheet(controller.monitorWindow);
        } else {
            // display a dialog that informs the user that none of the
            // operations are supported
            final SystemMonitorController.UnsupportedOperationDialog dialog = new SystemMonitorController.UnsupportedOperationDialog(
                controller);
            dialog.showAsSheet(controller.monitorWindow);
        }
    }

    /**
     * Constructs a new AbstractAction instance.
     * 
     * @param controller the parent
     */
    FirstAidAction(SystemMonitorController controller) {

        this.controller = controller;
    }
}
