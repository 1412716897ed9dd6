package com.apple.xsr;

/**
 * A runnable to reset the password of a monitoring authentication panel.
 * 
 */
final class MonitoringResetPasswordRunnable implements Runnable {

    /** The authentication listener we're resetting a password for. */
    private final SystemMonitorController.MonitoringAuthenticationListener listener;

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    public void run() {

        // The panel is looked up through the listener when run executes. The reset therefore
        // applies to whichever panel the listener holds at that moment.
        listener.authenticationPanel.resetPassword();
    }

    /**
     * Creates a new <code>MonitoringResetPasswordRunnable</code> that can be
     * used to reset the password for the specified <code>listener</code>.
     * 
     * @param listener the authentication listener who's password is being
     *            reset
     */
    MonitoringResetPasswordRunnable(SystemMonitorController.MonitoringAuthenticationListener listener) {

        this.listener = listener;
    }
}
