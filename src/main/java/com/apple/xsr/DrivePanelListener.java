package com.apple.xsr;

import java.util.EventListener;

/**
 * Every implementer must define all four callbacks. The event's getEventID value tells which kind
 * of change arrived. A selection handler can use getValueIsAdjusting to skip the intermediate
 * steps of a series.
 */
public interface DrivePanelListener extends EventListener {
    /**
* This method is called when the value of the DrivePanelSelection
* model changes due to the selection of de-selection of a drive.
* Note drive selection update can be a series of events. If the
* <code>DrivePanelEvent.getValueIsAdjusting</code> method returns
true then 
* there are more updates in the event stream. The last update in the
* series returns <code>false</code>. Those doing live updating might ignore
all
* events except those that occur when <code>getValueIsAdjusting</code>
returns 
* <code>false</code>.
*
* @param e the event that characterizes the change.
* @see DrivePanelEvent
*/
    void valueChanged(DrivePanelEvent e);

    /**
* This method is called when the mouse enters a drive icon
*
* @param e the event that characterizes the change.
* @see DrivePanelEvent
*/
    void driveIconEntered(DrivePanelEvent e);

    /**
* This method is called when the drive icon is no longer under the
mouse
*
* @param e the event that characterizes the change.
* @see DrivePanelEvent
*/
    void driveIconExited(DrivePanelEvent e);

    /**
* This method is called when the drive icon has been clicked by
the
mouse
*
* @param e the event that characterizes the change.
* @see DrivePanelEvent
*/
    void driveIconClicked(DrivePanelEvent e);
}
