package com.apple.xsr;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Enables the removal or editing buttons on mouse selection.
 *
 * Application-specific listener that enables the email address table removal button
 * when any of the email addresses in the table is selected, and the editing button when exactly one is.
 */
class TableSelectionListener implements ListSelectionListener
{
	private final NotificationsPane.NotificationsPaneInner inner;

	TableSelectionListener( NotificationsPane.NotificationsPaneInner _inner )
	{
		inner = _inner;
	}
	/**
	 * Checks whether any of the rows in the table are selected. If so,
	 * enable the remove button; the edit button only for a single selected row.
	 */
	public void valueChanged(ListSelectionEvent arg0)
	{
		// A value of -1 means no row is selected.
		if (inner.mTable.getSelectionModel().getMinSelectionIndex() == -1)
		{
			inner.mRemoveEmailButton.setEnabled(false);
			inner.mEditEmailButton.setEnabled(false);
		}
		else
		{
			inner.mRemoveEmailButton.setEnabled(true);
			// With a non-empty selection, equal minimum and maximum mean exactly one row. Example:
			// rows 1 and 3 give 1 and 3, so Edit is disabled while Remove stays enabled.
			if (inner.mTable.getSelectionModel().getMinSelectionIndex() == inner.mTable.getSelectionModel().getMaxSelectionIndex())
			{
				inner.mEditEmailButton.setEnabled(true);
			}
			else
			{
				inner.mEditEmailButton.setEnabled(false);
			}
		}
	}
}
