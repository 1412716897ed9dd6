package com.apple.xsr;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Deselects all rows when you click in empty space within the scrollable view of the Table
 *
 * Application-specific listener that deslects all rows when an empty space in the table is
 * clicked. 
 */
class EmptyAreaClickListener extends MouseAdapter
{
	private final NotificationsPane.NotificationsPaneInner inner;

	EmptyAreaClickListener( NotificationsPane.NotificationsPaneInner inner )
	{
		this.inner = inner;
	}
	/**
	 * If there is no valid row under the click then clear the table selection.
	 */
	@Override
	public void mouseClicked(MouseEvent arg0)
	{
		// rowAtPoint returns -1 when no row lies under the point, such as the area below the last
		// row.
		if ((inner.mTable.rowAtPoint( arg0.getPoint() ) == -1) )
		{
			inner.mTable.clearSelection();
		}
	}
}
