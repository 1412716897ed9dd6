package com.apple.xsr;

import com.apple.xsr.net.CommunicationHandler;
import com.apple.xsr.net.Response;
import com.apple.xsr.som.RaidSystem;

/**
 * A CommunicationHandler that resets the email notification status of the
 * system once the server reports success.
 * 
 */
final class EmailNotificationDisabler implements CommunicationHandler {

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.apple.xsr.net.CommunicationHandler#handleResponse(com.apple.xsr.som.RaidSystem, com.apple.xsr.net.Response, java.lang.Object)
     */
    public void handleResponse(RaidSystem system, Response response, Object context) {
        // Only result code 0 resets the status to 0. Any other code leaves the system's
        // notification status as it was.
        if (response.getResultCode() == 0) {
            // reset the notification settings
            system.setEmailNotificationStatus(0);
        }
    }
}
