/*
 * Disconnects each system selected in the monitor window, then removes the whole array of them
 * from the registry in one call; with a null controller the action does nothing.
 */
package com.apple.xsr;

import com.apple.xsr.som.RaidSystem;

import java.awt.event.ActionEvent;

public class DeleteSystemAction extends AbstractDeleteSystemAction {
    private SystemMonitorController controller;
    
    public DeleteSystemAction(SystemMonitorController controller) {
        this.controller = controller;
    }
    
    public void actionPerformed(ActionEvent e) {
        if (controller != null) {
            RaidSystem[] delete = controller.monitorWindow.getSelectedSystems();
            for (int i = 0; i < delete.length; i++) {
                delete[i].disconnect();
            }
            controller.registry.remove(delete);
        }
    }
}
