package com.apple.xsr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens up a sheet for the selected row.
 *
 * Application-specific listener that pops up the Edit Email address dialog.
 */
class EditEmailListener implements ActionListener
{
	private final NotificationsPane pane;
	private final NotificationsPane.NotificationsPaneInner inner;

	EditEmailListener ( NotificationsPane.NotificationsPaneInner _inner, NotificationsPane _pane )
	{
		inner = _inner;
		pane = _pane;
	}

	/**
	 * Shows the sheet for editing the selected address, with its text field filled with the current address.
	 */
	public void actionPerformed(ActionEvent arg0) 
	{
		// There is no selection check here. The Edit button is enabled only when exactly one row
		// is selected, and showEditEmailDialog depends on that.
		inner.showEditEmailDialog();
	}
}
