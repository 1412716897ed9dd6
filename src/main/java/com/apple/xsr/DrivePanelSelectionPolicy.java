package com.apple.xsr;

public interface DrivePanelSelectionPolicy {
    /**
     * Real drive states run from 0 to 2. The negative values below, STATE_EMPTY and STATE_ALL,
     * cannot collide with them.
     */
    final static int STATE_ONLINE = 1;
    final static int STATE_OFFLINE = 0;
    final static int STATE_PREDICTIVE_FAILURE = 2;
    /**
* STATE_EMPTY indicates a drive bay that is truly empty
*/
    final static int STATE_EMPTY = -2;
    /**
* We add a state to our panel to allow selection of all objects
*/
    final static int STATE_ALL = -1;

    /**
     * TYPE_NONE and TYPE_UNASSIGNED are both 0, so they cannot be told apart and cannot both be
     * case labels in one switch. No type uses the value 2.
     */
    final static int TYPE_NONE = 0;
    final static int TYPE_UNASSIGNED = 0;
    final static int TYPE_RAID_MEMBER = 1;
    final static int TYPE_JBOD = 3;
    final static int TYPE_ORPHAN = 4;
    /**
* We add a type to our panel to allow the selection of all objects
*/
    final static int TYPE_ALL = -1;

    /** Configure the policy for permitting selecting drives based
on state. 
*/
    void setSelectableStates(int selectableStateFlags);

    /** query the policy for permitting selecting drives based
on State
*/
    int getSelectableStates();

    /** Configure the policy for permitting selecting drives based
on type. 
*/
    void setSelectableTypes(int selectableTypeFlags);

    /** Query the policy for permitting selecting drives based
on type 
*/
    int getSelectableTypes();

    /** 
* @return  <code>true</code> if the new state is permitted to be selected
*/

    boolean isStateSelectable(int newState);


    /** 
* @return  <code>true</code> if the new type of drive if permitted to be selected
*/

    boolean isTypeSelectable(int newType);

    /**  Query whether a drive of the given type and state is permitted to be selected.
* @param typeA the drive type
* @param stateA the drive state
* @return  <code>true</code> if a drive with this type and state
* may be selected.
*/

    boolean isSelectable(int typeA, int stateA);

}
