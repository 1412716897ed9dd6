package com.apple.xsr;

import java.util.EventObject;

/**
 * Once built, an event never changes, since no setters exist: firstID, lastID, stateChange and
 * isAdjusting keep their constructor values. The range is stored as given, and nothing checks that
 * firstID is at most lastID.
 */
public class DrivePanelEvent extends EventObject {
    /** DRIVE_ICON_ENTERED indicates that a Drive icon has received a 
mouseEntered event.  
*/
    public static final int DRIVE_ICON_ENTERED = 0;
    /** DRIVE_ICON_EXITED indicates that a Drive icon has received a 
mouseExited event.
*/
    public static final int DRIVE_ICON_EXITED = 1;
    /** DRIVE_ICON_CLICKED indicates that a Drive icon has received a 
mouseClicked event.
*/
    public static final int DRIVE_ICON_CLICKED = 2;
    /** DRIVE_SELECTION_CHANGED indicates that a drive has been selected or de-selected
*/

    public static final int DRIVE_SELECTION_CHANGED = 3;
    /** ARRAY_SELECTION_CHANGED indicates that an array has been selected or de-selected
*/

    public static final int ARRAY_SELECTION_CHANGED = 4;
    /**
     * SELECTED and DESELECTED start at 1, so a stateChange of 0 means the event carries no
     * selection change.
     */
    public static final int SELECTED = 1;
    public static final int DESELECTED = 2;
    private final int eventID;
    private int firstID;
    private int lastID;
    private int stateChange;

    /** indicates whether more events of a series fired 
* by a drive panel follow this one
*/
    private boolean isAdjusting = false;

    /**  Constructs an eventID object with the specified source drive panel,
* eventID type, driveBit
*/

    public DrivePanelEvent(int eventID, Object source, 
    int driveBit, boolean isAdjusting) {
        // For icon enter, exit and click events: the range is the single drive, with first and
        // last both driveBit and stateChange 0.
        this(eventID, source, driveBit, driveBit, 0, isAdjusting);
    }

    public DrivePanelEvent(int eventID, Object source, 
    int driveBit, int stateChange, boolean isAdjusting) {
        this(eventID, source, driveBit, driveBit, stateChange,
isAdjusting);
    }
    /** Constructs an event object with the specified eventID type, source object, 
* first and last drive, state change and adjusting indicator.
*
*/

    public DrivePanelEvent(int eventID, Object source,
    int firstDrive, int lastDrive, int stateChange, boolean isAdjusting) {
        // EventObject rejects a null source with IllegalArgumentException, so no event can be
        // constructed without a source.
        super(source);
        this.eventID = eventID;
        this.firstID = firstDrive;
        this.lastID  = lastDrive;
        this.stateChange = stateChange;
        this.isAdjusting = isAdjusting;
    }

                                /**
* Returns which eventID this was: DRIVE_ICON_ENTERED,
* DRIVE_ICON_EXITED, DRIVE_ICON_CLICKED, DRIVE_SELECTION_CHANGED,
* ARRAY_SELECTION_CHANGED.
*
* @return int This returns either DRIVE_ICON_ENTERED,
* DRIVE_ICON_EXITED, DRIVE_ICON_CLICKED, DRIVE_SELECTION_CHANGED,
* ARRAY_SELECTION_CHANGED
*
*/

    public int getEventID() {
        return eventID;
    }
    /**
* Returns the first index in the range.
*
* @return the first index in the range <code>firstIndex</code> to
* <code>lastIndex</code>, inclusive
*/
    public int getFirstID() {
        return firstID;
    }

    /**
* Returns the last index in the range.
*
* @return the last index in the range <code>firstIndex</code> to
* <code>lastIndex</code>, inclusive
*/

    public int getLastID() {
        return lastID;
    }
    /**
* Returns the type of stateChange (SELECTED, DESELECTED).
*
* @return the type of state Change
*/

    public int getStateChange() {
        return stateChange; 
    }
    /**
* Returns <code>true</code> if the event is just one of many
* consecutive <code>DrivePanelEvent</code>s
*
* @return <code>true</code> if the event is just one of many
* consecutive <code>DrivePanelEvent</code>s
*/
    public boolean getValueIsAdjusting() { 
        return isAdjusting;
    }
    public String toString() {
        String rv = "";
        rv += "eventID=" + eventID + ",";
        rv += "source=" + source.getClass().getName() + ",";
        rv += "firstID=" + firstID + ",";
        rv += "lasstID=" + lastID + ",";
        rv += "stateChange=" + stateChange + ",";
        rv += "isAdjusting=" + isAdjusting;

        // The result looks like com.apple.xsr.DrivePanelEvent[eventID=2,source=...,firstID=5,...].
        // The source appears only as its class name.
        return getClass().getName() + "[" + rv + "]";
    }
}
