package com.apple.xsr;

/**
 * An AquaAlertListener that restores the menu bar when the alert is
 * dismissed and, depending on the button pressed, opens the setup or the
 * create array pane.
 * 
 */
final class SetupOrCreateArrayAlertListener implements AquaAlertListener {

    /** A reference to the controller that created this action. */
    private final SystemMonitorController controller;

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.apple.xsr.AquaAlertListener#aquaAlertWillBeShown
     * (java.lang.Object)
     */
    public void aquaAlertWillBeShown(Object contextInfo) {}

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.apple.xsr.AquaAlertListener#aquaAlertResized
     * (java.lang.Object)
     */
    public void aquaAlertResized(Object contextInfo) {}

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.apple.xsr.AquaAlertListener#aquaAlertDismissed
     * (int, java.lang.Object)
     */
    public void aquaAlertDismissed(
            int buttonPressIdentifier,
            Object contextInfo) {
        // The menu bar is re-enabled and action status recomputed for every button, before any
        // pane opens. The menus are restored even when the dialog is simply dismissed.
        controller.menuBar.setEnabled(true);
        controller.updateMenuActionStatus();

        // button 1 opens the setup pane, button 3 the create array pane;
        // any other button simply dismisses the dialog.
        if (buttonPressIdentifier == 1)
            controller.showManagementAuthenticationSheet("setup_pane");
        else if (buttonPressIdentifier == 3)
            controller
                .showManagementAuthenticationSheet("create_array_pane");
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.apple.xsr.AquaAlertListener#aquaAlertSheetVisible
     * (java.lang.Object)
     */
    public void aquaAlertSheetVisible(Object contextInfo) {}

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.apple.xsr.AquaAlertListener#allowAquaAlertToBeDismissed
     * (int, java.lang.Object)
     */
    public boolean allowAquaAlertToBeDismissed(
            int buttonPressIdentifier,
            Object contextInfo) {
        // No button is vetoed; every press dismisses the alert.
        return true;
    }

    /**
     * Creates a new instance of SetupOrCreateArrayAlertListener
     * 
     * @param controller The parent which this listener works on.
     */
    SetupOrCreateArrayAlertListener(SystemMonitorController controller) {
        this.controller = controller;
    }
}
