package com.apple.xsr;

import com.apple.xsr.som.RaidSystem;

/**
 * An AquaAlertListener that handles the response to a LUN map repair alert.
 *
 */
final class LunMapRepairAlertAdapter extends AquaAlertAdapter {
    /** The system whose LUN map we are repairing. */
    private final RaidSystem system;

    /**
     * Only button identifier 2 starts a repair. Each such dismissal starts a new thread, so
     * repeated confirmations run separate repairs.
     */
    public void aquaAlertDismissed(int buttonPressIdentifier, Object contextInfo) {
        // only button 2 confirms the repair; any other button dismisses the
        // alert without doing anything.
        if (buttonPressIdentifier == 2) {
            // repair the LUN map in a separate thread
            final Thread thread = new Thread(new ManagementController.LunMapRepairer(system));
            thread.start();
        }
    }

    /**
     * Constructs a new <code>LunMapRepairAlertAdapter</code> that will repair
     * the LUN map on the specified system.
     *
     * @param system the <code>RaidSystem</code> whose LUN map we are going to
     *            repair
     */
    LunMapRepairAlertAdapter(RaidSystem system) {
        this.system = system;
    }
}
