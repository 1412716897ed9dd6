/*
 * When the watched window closes, clears the controller's references to its management window and
 * managed system.
 */
package com.apple.xsr;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ManagementWindowAdapter extends WindowAdapter {
    public void windowClosed(WindowEvent event) {
        controller.managementWindow = null;
	controller.managedSystem = null;
    }
   
    ManagementWindowAdapter(ManagementController controller) {
        this.controller = controller;
    }
    
    private final ManagementController controller;
}
