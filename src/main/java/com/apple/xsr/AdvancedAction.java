package com.apple.xsr;

import com.apple.xsr.som.RaidSystem;

import java.awt.event.ActionEvent;

/**
 * An AbstractAction subclass that handles the displaying of the UI for
 * handling RAID advanced options
 * 
 */
final class AdvancedAction extends AbstractAdvancedAction {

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
        // Both flags start as true, so an exception from a check errs toward opening the pane.
        boolean someSupported = true;
        try {
            // Slice, expand and LUN masking must all pass. Because && stops at the first failure,
            // the later checks may not run.
            allSupported = OperationManager.isSupported(
                system,
                OperationManager.OP_SLICE_ARRAY) &&
                OperationManager.isSupported(
                    system,
                    OperationManager.OP_EXPAND_ARRAY) &&
                OperationManager.isSupported(
                    system,
                    OperationManager.OP_CONFIGURE_LUN_MASKING);

            // True if any of the three passes. If this throws after allSupported was computed
            // false, someSupported keeps its default of true and the warning path runs.
            someSupported = OperationManager.isSupported(
                system,
                OperationManager.OP_SLICE_ARRAY) ||
                OperationManager.isSupported(
                    system,
                    OperationManager.OP_EXPAND_ARRAY) ||
                OperationManager.isSupported(
                    system,
                    OperationManager.OP_CONFIGURE_LUN_MASKING);
        } catch (Exception exp) {
            // ignore any errors encountered here
            SystemMonitorController.logger.error(exp);
        }

        // All supported goes straight to authentication. Some supported shows a warning first.
        // None supported shows only the unsupported sheet.
        if (allSupported) {
            controller.showManagementAuthenticationSheet("advanced_pane");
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
                    // Only button identifier 1 continues to the advanced pane.
                    if (buttonIdentifier == 1)
                        controller
                            .showManagementAuthenticationSheet("advanced_pane");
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
    AdvancedAction(SystemMonitorController controller) {

        this.controller = controller;
    }
}
