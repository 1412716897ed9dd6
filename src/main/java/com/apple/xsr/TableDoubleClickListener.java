package com.apple.xsr;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Brings up the edit e-mail dialog with a double click on the table.
 *
 * Application-specific listener that brings the edit email dialog up when the email list table
 * is double clicked.
 */
class TableDoubleClickListener extends MouseAdapter
{
	private final NotificationsPane pane;
	private final NotificationsPane.NotificationsPaneInner inner;
	TableDoubleClickListener( NotificationsPane.NotificationsPaneInner inner, NotificationsPane pane )
	{
		this.inner = inner;
		this.pane = pane;
	}

	/**
	 * If two or more clicks occur in the table and there is a row selected
	 * then pop up the edit dialog.
	 */
	@Override
	public void mouseClicked(MouseEvent arg0)
	{
		// Any click count from two up counts. The dialog edits the lowest selected row, which need
		// not be the row clicked.
		if (	(arg0.getClickCount() >= 2) &&
				(inner.mTable.getSelectedRow() != -1) )
		{
			inner.showEditEmailDialog();
		}
	}
}
