package com.apple.xsr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Application-specific listener for toggling the enabling of Smtp authentication.
 *
 * Enabling authentication on SMTP turns on and off Username/Password fields.
 */
class SmtpAuthenticationListener implements ActionListener
{
    private final NotificationsPane.NotificationsPaneInner inner;
    private final NotificationsPane.NotificationsPaneInner.SMTPPanel panel;

    SmtpAuthenticationListener ( NotificationsPane.NotificationsPaneInner.SMTPPanel panel, NotificationsPane.NotificationsPaneInner inner  ) 
    {
        this.panel = panel;
        this.inner = inner;
    }


    /**
     * With the checkbox on, username and password become required for the Test button, so the
     * button is rechecked after every toggle.
     */
    public void actionPerformed(ActionEvent arg0) 
    {
        // flip the enable status of the username and password text areas and labels
        boolean state = panel.mEnableSMTPAuthenticationCheckBox.isSelected();
        panel.mUsernameLabel.setEnabled( state );
        panel.mUsernameTextField.setEnabled( state );
        panel.mPasswordLabel.setEnabled( state );
        panel.mPasswordField.setEnabled( state );
        // Enable/disable the Test Email button as appropriate
        inner.notificationsPane.mNotificationsPaneInner.mSendTestEmailButton.setEnabled( panel.sendTestEmailShouldBeEnabled() );
    }
}
