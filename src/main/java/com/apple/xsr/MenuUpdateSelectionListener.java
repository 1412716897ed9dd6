package com.apple.xsr;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A list selection listener that updates the menu action status.
 * 
 */
final class MenuUpdateSelectionListener implements ListSelectionListener {

    /** A reference to the controller that created this action. */
    private final SystemMonitorController controller;

    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event
     * .ListSelectionEvent)
     */
    public void valueChanged(ListSelectionEvent e) {

        // This runs on every selection event, including those where the value is still adjusting.
        // Menu status may therefore be recomputed several times during a single selection gesture.
        controller.updateMenuActionStatus();
    }

    /**
     * Creates a new instance of MenuUpdateSelectionListener
     * 
     * @param controller The parent
     */
    MenuUpdateSelectionListener(SystemMonitorController controller) {

        this.controller = controller;
    }
}
