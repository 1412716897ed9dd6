package com.apple.xsr;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Application-specific listener for SMTP text field modifications.
 *
 * When SMTP fields are edited, we re-evaluate whether the Test Email button should be enabled.
 */
class SmtpFieldListener implements DocumentListener
{
	private final NotificationsPane.NotificationsPaneInner inner;
	private final NotificationsPane.NotificationsPaneInner.SMTPPanel panel;

	SmtpFieldListener ( NotificationsPane.NotificationsPaneInner.SMTPPanel panel, NotificationsPane.NotificationsPaneInner inner )
	{
		this.panel = panel;
		this.inner = inner;
	}

	/**
	 * Our overriden insert method that runs anytime the fields change value
	 */
	@Override
	public void insertUpdate( DocumentEvent arg0 )
	{
		// Get the current text length and check if equal to the insert, so we know if it was 0
		int countOfText = arg0.getDocument().getLength();
		// Only these transitions matter, because the Test button depends on whether fields are
		// empty. Example: typing into an empty field gives a length of 1 and an insert of 1, so
		// the button is rechecked; the next key gives 2 against 1 and is skipped. A paste into an
		// empty field also matches.
		if(	(countOfText == 0) ||
			(countOfText == arg0.getLength() ) )
		{
			panel.inner.notificationsPane.mNotificationsPaneInner.mSendTestEmailButton.setEnabled(panel.sendTestEmailShouldBeEnabled());
		}
	}


	/*
	 * Executed by the DocumentEvent when text is removed from the SMTP server panel textfields
	 * 
	 * (non-Javadoc)
	 * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
	 */
	@Override
	public void removeUpdate( DocumentEvent arg0 )
	{
		// Get the current text length and check if equal to the removal so we know if it was 0
		int countOfText = arg0.getDocument().getLength();
		// A removal that leaves the field empty always rechecks.
		if(	(countOfText == 0) ||
			(countOfText == arg0.getLength() ) )
		{
			panel.inner.notificationsPane.mNotificationsPaneInner.mSendTestEmailButton.setEnabled( panel.sendTestEmailShouldBeEnabled() );
		}
	}
	/*
	 * Executed by the DocumentEvent when attributes of the SMTP server panel textfields change
	 * 
	 * (non-Javadoc)
	 * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
	 */
	@Override
	public void changedUpdate(DocumentEvent arg0)
	{
		// nothing gets changed in testmail context.
	}
}
