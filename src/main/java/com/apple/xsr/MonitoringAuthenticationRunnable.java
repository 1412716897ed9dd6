package com.apple.xsr;

import com.apple.xsr.som.RaidSystem;

/**
 * A runnable to perform an authentication with a server.
 * 
 */
final class MonitoringAuthenticationRunnable implements Runnable {

    /** The system we're authenticating with. */
    private final RaidSystem system;

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    public void run() {

        // Credentials are read from the system when run executes, not when the runnable is built,
        // so later changes to them are picked up.
        system.authenticate(
            null,
            system.getMonitoringUserId(),
            system.getMonitoringPassword(),
            false);
    }

    /**
     * Creates a new <code>MonitoringAuthenticationRunnable</code> that can be
     * used to perform an authentication with the specified
     * <code>system</code>.
     * 
     * @param system the <code>RaidSystem</code> to authenticate with
     */
    MonitoringAuthenticationRunnable(RaidSystem system) {

        this.system = system;
    }
}
