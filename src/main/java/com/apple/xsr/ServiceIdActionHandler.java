package com.apple.xsr;

import com.apple.xsr.net.CommunicationHandler;
import com.apple.xsr.net.Response;
import com.apple.xsr.som.RaidSystem;

import javax.swing.Action;

/**
 * A special {@link CommunicationHandler} that manages the state of the
 * Service ID menu bar action.
 * 
 */
final class ServiceIdActionHandler implements CommunicationHandler {

    /** The Service ID Action that this handler works with. */
    private final SystemMonitorController.ServiceIDAction action;

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.apple.xsr.net.CommunicationHandler#handleResponse(com.apple.xsr.som.RaidSystem, com.apple.xsr.net.Response, java.lang.Object)
     */
    public void handleResponse(
            RaidSystem system,
            Response response,
            Object context) {
        // turning service ID off or on, update the name of the menu action
        // accordingly
        final int s = system.getServiceIdState();
        // State 1 labels the menu item with the serviceID.off string, and state 0 with the
        // serviceID.on string. Any other state leaves the current name unchanged. The state is
        // read from the system, not from the response.
        if (s == 1) {
            action.putValue(
                Action.NAME,
                Resources.getString("application.menu.system.serviceID.off"));
        } else if (s == 0) {
            action.putValue(
                Action.NAME,
                Resources
                    .getString("application.menu.system.serviceID.on"));
        }
    }

    /**
     * Constructs a new <code>ServiceIdActionHandler</code>
     * 
     * @param action the Service ID Action that this handler works with.
     */
    ServiceIdActionHandler(SystemMonitorController.ServiceIDAction action) {

        this.action = action;
    }
}
