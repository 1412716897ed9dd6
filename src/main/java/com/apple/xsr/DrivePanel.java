/*
 * Declares what a drive panel over a RaidSystem offers: drive and array selection, a selection
 * mode, a confirmed flag and property listeners, plus integer codes for selection colors, badges,
 * drive types and drive states. Two nested classes supply default behaviour.
 * DefaultSelectionPolicy decides whether a drive with a given state and type may be picked.
 * DefaultSelectionModel keeps one boolean flag per drive and per array, addressed by 1-based IDs,
 * and notifies DrivePanelListener instances only when a flag actually flips.
 */
package com.apple.xsr;

import com.apple.xsr.som.RaidSystem;

import java.beans.PropertyChangeListener;

import javax.swing.event.EventListenerList;

public interface DrivePanel {

    public static final int SELECTION_COLOR_NORMAL = 0;
    public static final int SELECTION_COLOR_DANGER = 1;
    public static final int BADGE_DEFAULT = 0;
    public static final int BADGE_EXPAND = 1;
    public static final int INFO_ICON_DELETE = 0;

    public static final int INDEX_NONE = -10;

    public static final int RAID_SET_ID_JBOD_TOP = -2;
    public static final int RAID_SET_ID_JBOD_BOTTOM = -3;

    public static final int TYPE_UNASSIGNED = 0;
    public static final int TYPE_RAID_MEMBER = 1;
    public static final int TYPE_JBOD = 3;
    public static final int TYPE_ORPHAN = 4;

    public static final int STATE_ONLINE = 1;
    public static final int STATE_OFFLINE = 0;
    public static final int STATE_PREDICTIVE_FAILURE = 2;
    public static final int STATE_EMPTY = -2;

    public void setRaidSystem(RaidSystem raidSystem);

    public RaidSystem getRaidSystem();

    public void setSelectionMode(int mode);

    public void setDriveSelected(int driveID, boolean selected);

    public boolean isDriveSelected(int driveID);

    public void setArraySelected(int arrayID, boolean selected);

    public boolean isArraySelected(int arrayID);

    public int getSelectionCount();

    public void setSelectedArray(int arrayID);

    public int getSelectedArray();

    public void addPropertyChangeListener(String key, PropertyChangeListener listener);

    public void setConfirmed(boolean b);

    /**
     * Default implementation of DrivePanelSelectionPolicy.
     */
    public class DefaultSelectionPolicy implements DrivePanelSelectionPolicy {
        /**
         * Both fields hold a single code compared by equality, not a bit mask; -1 accepts
         * everything. With the default 0, only state 0 (STATE_OFFLINE) and type 0
         * (TYPE_UNASSIGNED) pass.
         */
        protected int selectableStates = 0;
        protected int selectableTypes = 0;

        public DefaultSelectionPolicy() {

        }

        public DefaultSelectionPolicy(int selectableStates, int selectableTypes) {
            this.selectableStates = selectableStates;
            this.selectableTypes = selectableTypes;

        }

        public void setSelectableStates(int states) {
            selectableStates = states;
        }

        public int getSelectableStates() {
            return selectableStates;
        }

        public void setSelectableTypes(int types) {
            selectableTypes = types;
        }

        public int getSelectableTypes() {
            return selectableTypes;
        }

        /**
         * Example: with selectableStates set to STATE_ONLINE (1), state 1 returns true, while
         * state 2 (STATE_PREDICTIVE_FAILURE) and state 0 return false.
         */
        public boolean isStateSelectable(int state) {
            if (selectableStates == -1) {
                return true;
            }
            return selectableStates == state;
        }


        public boolean isTypeSelectable(int type) {
            if (selectableTypes == -1) {
                return true;
            }
            return selectableTypes == type;
        }

        /**
         * A drive is selectable only when its state and its type both pass their separate checks.
         */
        public boolean isSelectable(int state, int type) {
            return isStateSelectable(state) && isTypeSelectable(type);
        }
    }

    public class DefaultSelectionModel implements DrivePanelSelectionModel {
        /**
         * Drive IDs run from 1 to 14 and array IDs from 1 to 8; each ID minus one indexes the flag
         * arrays below.
         */
        private static final int DRIVE_COUNT = 14;
        private static final int ARRAY_COUNT = 8;

        // 1 selects drives, anything else selects arrays
        private int mode = 1;
        private int style = SELECTION_COLOR_NORMAL;

        private boolean[] driveSelections = new boolean[DRIVE_COUNT];
        private boolean[] arraySelections = new boolean[ARRAY_COUNT];
        /**
         * Copied into every event fired afterwards, so listeners can tell a change made while this
         * flag was set from a final one.
         */
        private boolean isAdjusting = false;


        private final EventListenerList listenerList = new EventListenerList();


        public DefaultSelectionModel() {
            for (int i = 0; i < driveSelections.length; i++) {
                driveSelections[i] = false;
            }
            for (int i = 0; i < arraySelections.length; i++) {
                arraySelections[i] = false;
            }
        }

        public void addDrivePanelListener(DrivePanelListener listener) {
            listenerList.add(DrivePanelListener.class, listener);
        }

        public void removeDrivePanelListener(DrivePanelListener listener) {
            listenerList.remove(DrivePanelListener.class, listener);
        }

        public void setSelectionMode(int mode) {
            this.mode = mode;
        }

        public int getSelectionMode() {
            return mode;
        }

        public void setSelectionStyle(int style) {
            this.style = style;
        }

        public int getSelectionStyle() {
            return style;
        }

        public void setSelectionIsAdjusting(boolean isAdjusting) {
            this.isAdjusting = isAdjusting;
        }

        /**
         * Fires an event only when the stored flag differs from the requested value, so repeating
         * a call sends nothing. An ID outside 1..14 throws ArrayIndexOutOfBoundsException from the
         * array access rather than the message that isDriveSelected builds.
         */
        public void setDriveSelected(int driveID, boolean selected) {
            if (driveSelections[driveID - 1] != selected) {
                driveSelections[driveID - 1] = selected;
                fireValueChanged(DrivePanelEvent.DRIVE_SELECTION_CHANGED, driveID,
                        selected ? DrivePanelEvent.SELECTED : DrivePanelEvent.DESELECTED, isAdjusting);
            }
        }

        /**
         * Same change-only notification and indexing as setDriveSelected, over IDs 1..8.
         */
        public void setArraySelected(int arrayID, boolean selected) {
            if (arraySelections[arrayID - 1] != selected) {
                arraySelections[arrayID - 1] = selected;
                fireValueChanged(DrivePanelEvent.ARRAY_SELECTION_CHANGED, arrayID,
                        selected ? DrivePanelEvent.SELECTED : DrivePanelEvent.DESELECTED, isAdjusting);
            }
        }

        /**
         * Resets every flag directly without calling fireValueChanged, so listeners receive no
         * events for cleared items.
         */
        public void clearSelection() {
            for (int i = 0; i < driveSelections.length; i++) {
                driveSelections[i] = false;
            }
            for (int i = 0; i < arraySelections.length; i++) {
                arraySelections[i] = false;
            }
        }

        /**
         * The first pass leaves selected null and only counts, then the array is allocated and
         * count reset to serve as the write index. With drives 2 and 5 selected, pass one gives
         * count 2, and pass two writes 2 and 5. An empty selection returns a zero-length array,
         * not null.
         */
        public int[] getSelectedDrives() {
            int[] selected = null;
            int count = 0;
            // First pass counts the selected drives, second pass fills the array
            for (int i = 0; i < 2; i++) {
                for (int drive = 0; drive < driveSelections.length; drive++) {
                    if (driveSelections[drive]) {
                        if (selected != null) {
                            selected[count] = drive + 1;
                        }
                        count++;
                    }
                }
                if (selected == null) {
                    selected = new int[count];
                    count = 0;
                }
            }
            return selected;
        }

        /**
         * Checks the range before indexing so that a bad ID gets a message naming it.
         */
        public boolean isDriveSelected(int driveID) {
            if (driveID < 1 || driveID > DRIVE_COUNT) {
                throw new IndexOutOfBoundsException("driveID " + driveID + " out of bounds");
            }
            return driveSelections[driveID - 1];
        }

        public boolean isArraySelected(int arrayID) {
            if (arrayID < 1 || arrayID > ARRAY_COUNT) {
                throw new IndexOutOfBoundsException("arrayID " + arrayID + " out of bounds");
            }
            return arraySelections[arrayID - 1];
        }

        /**
         * Example: in mode 1 with drives 3 and 7 selected, this returns 2. In any other mode it
         * counts array flags instead, ignoring the drive flags.
         */
        public int getSelectionCount() {
            boolean[] selections = (mode == 1 ? driveSelections : arraySelections);
            int count = 0;
            for (int i = 0; i < selections.length; i++) {
                if (selections[i]) {
                    count++;
                }
            }
            return count;
        }


        /**
         * The listener list is a flat array of class and listener pairs, so the loop starts at
         * length minus two and steps back two at a time. The event is built only when the first
         * matching listener is found, and that one object is shared by every listener.
         */
        private void fireValueChanged(int eventID, int itemID, int state, boolean isAdjusting) {
            // Guaranteed to return a non-null array
            Object[] listeners = listenerList.getListenerList();
            // Process the listeners last to first, notifying
            // those that are interested in this event
            DrivePanelEvent event = null;
            for (int i = listeners.length - 2; i >= 0; i -= 2) {
                if (listeners[i] == DrivePanelListener.class) {
                    if (event == null) {
                        event = new DrivePanelEvent(eventID, this, itemID, state, isAdjusting);
                    }
                    ((DrivePanelListener) listeners[i + 1]).valueChanged(event);
                }
            }
        }
    }
}
