package com.apple.xsr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Alerts people about E-mail removal.
 *
 * Application-specific listener that alerts people with an <code>AquaAlert</code> of E-mail removal that is about to occur.
 */
class RemoveEmailListener implements ActionListener
{
	private final NotificationsPane pane;
	private final NotificationsPane.NotificationsPaneInner inner;

	RemoveEmailListener( NotificationsPane.NotificationsPaneInner _inner, NotificationsPane _pane )
	{
		inner = _inner;
		pane = _pane;
	}

	/**
	 * Alerts users about removing data with an <code>AquaAlert</code> dialog box.
	 */
	public void actionPerformed( ActionEvent arg0 )
	{
		// Only show the alert if at least one of the rows is selected
		if( inner.mTable.getSelectionModel().getMinSelectionIndex() != -1 )
		{
			// A getMinSelectionIndex of -1 means an empty selection. The rows are removed only
			// when this alert is dismissed with OK.
			inner.showRemoveEmailDialog();
		}
	}
}
