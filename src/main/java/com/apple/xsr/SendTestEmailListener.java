package com.apple.xsr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

/**
 * Verifies that the user wants the test email sent.
 *
 * Application-specific listener that asks the user for confirmation; the test email is sent
 * when the alert is dismissed with the first button.
 */
class SendTestEmailListener implements ActionListener
{
	private final NotificationsPane pane;
	private final NotificationsPane.NotificationsPaneInner inner;

	/**
	 * _inner is the alert listener passed to showSheet, so its aquaAlertDismissed receives the
	 * Integer 2 and sends the email on button 1. The literal 2 must match SEND_TEST_EMAIL_MODE.
	 */
	SendTestEmailListener ( NotificationsPane.NotificationsPaneInner _inner, NotificationsPane _pane )
	{
		inner = _inner;
		pane = _pane;
	}

	/**
	 * Presents the 'Are you sure?' alert sheet for sending the test email.
	 */
	public void actionPerformed(ActionEvent arg0) 
	{
		// Show the confirmation sheet in send test email mode (2)
		AquaAlert.createStandardAquaAlert(
		Resources.getString("notifications.sendTestEmailAlertMessage"),
		Resources.getString("notifications.sendTestEmailAlertExplanation"),
		Resources.getImage("icon.application"),
		Resources.getString("ok"),
		Resources.getString("cancel"),
		null).showSheet((JFrame)inner.getTopLevelAncestor(), inner, new Integer(2));
	}
}
