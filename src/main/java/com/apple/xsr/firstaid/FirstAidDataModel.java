/*
 * Keeps five int settings of a first aid operation in DataModel's field store under the string
 * keys below. Each setter boxes its value into an Integer and stores it with Integer.class, and
 * each getter casts the stored object back and unboxes it.
 */
package com.apple.xsr.firstaid;

import com.apple.xsr.DataModel;

/**
 * Data model shared by the first aid panes: the chosen operation, the array, controller and drive
 * it acts on, and the conditioning priority.
 */
public class FirstAidDataModel extends DataModel {
    /**
     * The key constants are public, so other code can read or write the same fields through
     * DataModel by name.
     */
    public static final String OPERATION = "OPERATION";
    public static final String ARRAY_ID = "ARRAY_ID";
    public static final String CONTROLLER_ID = "CONTROLLER_ID";
    public static final String DRIVE_ID = "DRIVE_ID";
    public static final String CONDITIONING_PRIORITY = "CONDITIONING_PRIORITY";

    public void setOperation(int aOperation) {putField(OPERATION, new Integer(aOperation), Integer.class);}
    /**
     * The getters assume the key holds an Integer; any other type stored under it makes the cast
     * throw ClassCastException.
     */
    public int getOperation() {return ((Integer) getField(OPERATION)).intValue();}

    public void setArrayID(int aArrayID) {putField(ARRAY_ID, new Integer(aArrayID), Integer.class);}
    public int getArrayID() {return ((Integer) getField(ARRAY_ID)).intValue();}

    public void setControllerID(int aControllerID) {putField(CONTROLLER_ID, new Integer(aControllerID), Integer.class);}
    public int getControllerID() {return ((Integer) getField(CONTROLLER_ID)).intValue();}

    public void setDriveID(int aDriveID) {putField(DRIVE_ID, new Integer(aDriveID), Integer.class);}
    public int getDriveID() {return ((Integer) getField(DRIVE_ID)).intValue();}

    public void setConditioningPriority(int aPriority) {putField(CONDITIONING_PRIORITY, new Integer(aPriority), Integer.class);}
    public int getConditioningPriority() {return ((Integer) getField(CONDITIONING_PRIORITY)).intValue();}

}
