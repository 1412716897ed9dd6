package com.apple.xsr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles the adding of E-mail addresses.
 *
 * Application-specific listener that brings up the add E-mail dialog.
 */
class AddEmailListener implements ActionListener
{
	private final NotificationsPane pane;
	private final NotificationsPane.NotificationsPaneInner inner;

	AddEmailListener( NotificationsPane.NotificationsPaneInner _inner, NotificationsPane _pane )
	{
		inner = _inner;
		pane = _pane;
	}

	/**
	 * Adding an E-mail address brings up the add E-mail dialog.
	 */
	public void actionPerformed(ActionEvent arg0)
	{
		// The address is added later, only when the sheet is dismissed with OK.
		inner.showAddEmailDialog();
	}
}
