package com.apple.xsr;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ManagementControllerWindowListener extends WindowAdapter
{
  private final ManagementController managementController;

  ManagementControllerWindowListener (ManagementController managementController)
  {
    this.managementController = managementController;
  }

  /**
   * Clears the references to the window and the managed system once the window is closed.
   */
  public void windowClosed (WindowEvent e)
  {
    // windowClosed fires after the window is disposed. Both references are dropped, so neither the
    // closed window nor its system stays reachable through the controller.
    managementController.managementWindow = null;
    managementController.managedSystem = null;
  }
}
