package com.apple.xsr;

import com.apple.xsr.som.RaidSystem;

/**
 * An AquaAlertListener that handles the response to a RAID reset alert.
 *
 */
final class ResetRaidAlertAdapter extends AquaAlertAdapter {
    /** The system whose RAID we are resetting. */
    private final RaidSystem system;

    /** The reset RAID action object. */
    private final SystemMonitorController.ResetRaidAction action;

    /**
     * Only button identifier 2 starts the reset. The controller ID is read from the action at
     * dismissal time, and each confirmation starts its own thread.
     */
    public void aquaAlertDismissed(int buttonPressIdentifier, Object contextInfo) {
        // only button 2 confirms the reset; any other button dismisses the
        // alert without doing anything.
        if (buttonPressIdentifier == 2) {
            // perform the operation in a separate thread so as to not lock
            // up the UI
            new SystemMonitorController.ResetRaidAction.ResetThread(action, system, action.controllerID).start();
        }
    }

    /**
     * Constructs a new <code>ResetRaidAlertAdapter</code> that will reset the
     * RAID on the specified system.
     *
     * @param system the <code>RaidSystem</code> whose RAID we are going to
     *            reset
     * @param action the abstract ResetRaid action
     */
    ResetRaidAlertAdapter(
            RaidSystem system,
            SystemMonitorController.ResetRaidAction action) {
        this.system = system;
        this.action = action;
    }
}
