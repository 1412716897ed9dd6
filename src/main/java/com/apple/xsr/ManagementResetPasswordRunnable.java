package com.apple.xsr;

/**
 * A runnable to reset password.
 * 
 */
final class ManagementResetPasswordRunnable implements Runnable {

    /** The authentication listener we're resetting a password for. */
    private final SystemMonitorController.ManagementAuthenticationListener listener;

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    public void run() {

        // The panel is read through the listener at run time rather than captured at construction.
        // The reset applies to the listener's current panel.
        listener.authenticationPanel.resetPassword();
    }

    /**
     * Creates a new <code>ManagementResetPasswordRunnable</code> that can be
     * used to reset the password for the specified <code>listener</code>.
     * 
     * @param listener the authentication listener who's password is being
     *            reset
     */
    ManagementResetPasswordRunnable(SystemMonitorController.ManagementAuthenticationListener listener) {

        this.listener = listener;
    }
}
