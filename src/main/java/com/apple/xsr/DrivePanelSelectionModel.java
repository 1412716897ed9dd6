package com.apple.xsr;

public interface DrivePanelSelectionModel {
    /**
     * Mode values say what kind of object may be selected. They share the values 0 and 1 with the
     * style constants below, and all of them are plain ints, so passing a mode where a style is
     * expected still compiles.
     */
    public final static int SELECTION_NONE       = 0;
    public final static int SELECTION_DRIVE      = 1;
    public final static int SELECTION_ARRAY      = 2;
    public final static int SELECTION_CONTROLLER = 3;    

    /**
     * Style decides whether one object or several may be selected at once. getSelectionCount
     * reports how many drives are currently selected.
     */
    public final static int SELECTION_STYLE_SINGLE=0;
    public final static int SELECTION_STYLE_MULTIPLE = 1;
         
    /**
* Begins listening   
*
* @param dpe the listener to add
*/

    void addDrivePanelListener(DrivePanelListener dpe);

    /**
* Stops listening 
*
* @param dpl the listener to remove
*/
    void removeDrivePanelListener(DrivePanelListener dpl);

    /**
* Sets the selection mode.
*/

    void setSelectionMode(int selectionMode);

    /**
* Returns the selection mode.
*/

    int getSelectionMode();
    /** Sets the selection style value for this drive panel.
*/

    void setSelectionStyle(int selectionStyle);

    /** Returns the selection style value for this drive panel.
*/

    int getSelectionStyle();

    /** Sets whether the drive panel  is being adjusted or not.
* set isAdjusting to <code>true</code> before a series of updates and <code>false</code>
*after the last one.
*
*/
    void setSelectionIsAdjusting(boolean isAdjusting);

    /**Sets the selection state of the  drive specified by the
* bit number passed in. If turnOn is true the drive become selected,
if 
* turnOn is false then drive becomes unselected.
*/
    void setDriveSelected(int bit, boolean turnOn);

    /**Returns an array of the selected drive bits
*/
    int[] getSelectedDrives();
    /** Sets the selection state of the array specified by the
* array number passed in. If turnOn is true the array become selected,
if 
* turnOn is false then array becomes unselected.
*/
    void setArraySelected(int array, boolean turnOn);

    /**
* Deselects all the selected objects.
*/

    void clearSelection();

    /** Returns true if the specified drive is selected. 
*/
    boolean isDriveSelected(int bit);

    /** Returns true if the specified array is selected. 
*/
    boolean isArraySelected(int bit);

    /** Sees how many drives are currently selected
*/

    int getSelectionCount();

}
