package com.apple.xsr;

/**
 * An AquaAlertListener that restores the menu bar only when the alert is
 * dismissed.
 * 
 */
final class RestoreMenuOnlyAlertListener implements AquaAlertListener {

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
        // Restores the menu bar and recomputes action status for every button. Unlike
        // SetupOrCreateArrayAlertListener, it opens no pane afterwards.
        controller.menuBar.setEnabled(true);
        controller.updateMenuActionStatus();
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
        // Dismissal is never vetoed; every button closes the alert.
        return true;
    }

    /**
     * Creates a new instance of RestoreMenuOnlyAlertListener.
     * 
     * @param controller The parent which this listener works on.
     */
    RestoreMenuOnlyAlertListener(SystemMonitorController controller) {
        this.controller = controller;
    }
}
