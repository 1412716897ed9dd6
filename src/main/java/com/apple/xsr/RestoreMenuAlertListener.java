package com.apple.xsr;

/**
 * An AquaAlertListener that restores the menu bar when the alert is
 * dismissed.
 * 
 */
final class RestoreMenuAlertListener implements AquaAlertListener {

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
        // Re-enables the menu bar and then recomputes each action's status once the bar is
        // enabled. The button pressed makes no difference.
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
        // Dismissal is never vetoed; any button closes the alert.
        return true;
    }

    /**
     * Creates a new instance of RestoreMenuAlertListener
     * 
     * @param controller The parent which this listener works on.
     */
    RestoreMenuAlertListener(SystemMonitorController controller) {
        this.controller = controller;
    }
}
