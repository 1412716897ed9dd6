/*
 * Holds LUN-masking settings for a RAID with two controllers: the outer model stores the
 * controller count, and two inner per-controller models store the mask flag, world-wide port names
 * and LUN id, name, description and visibility lists. Every value goes through the DataModel
 * putField and getField calls under the key constants below. Getters for port names and visibility
 * return copies, and the other list getters return the stored lists.
 */
package com.apple.xsr.advanced;

import com.apple.xsr.DataModel;

import java.util.ArrayList;
import java.util.BitSet;

/**
 * A data model for LUN masking.  The data members
 * supported are:
 *
 *=== RAID-level
 *
 * controllers `Integer` The number of controllers in the Xserve RAID.
 *
 *=== controller-level
 *
 * enabled `Boolean` has the mask been enabled?
 *
 * world-wide names `ArrayList` The world wide port names
 *
 *=== LUN-level
 *
 * LUN-ids `ArrayList` The IDs of each LUN.
 *
 * LUN-names `ArrayList` The name of each LUN.
 *
 * LUN-descriptions `ArrayList` The description of each LUN.
 *
 * visible `ArrayList` of `BitSet` The bit sets of visible LUNs for each world-wide port name.
 */
public class AdvancedMaskingModel extends DataModel
{
        /**
         * Keys for the stored values. Both controller models use the controller-level and
         * LUN-level keys but keep separate stores, so upper and lower values don't collide.
         */
        public static final String CONTROLLERS = "CONTROLLERS";
        public static final String ENABLED = "ENABLED";
        public static final String WORLD_WIDE_NAME = "WORLD_WIDE_NAME";
        public static final String LUN_ID = "LUN_ID";
        public static final String LUN_NAME = "LUN_NAME";
        public static final String LUN_DESCRIPTION = "LUN_DESCRIPTION";
        public static final String LUN_VISIBLE = "LUN_VISIBLE";

        /**
         * Both controller models are created along with the outer model and never replaced. The
         * getters hand out these same instances, so changes made through them land in this model.
         */
        private AdvancedMaskingControllerModel upperController = new AdvancedMaskingControllerModel ();
        private AdvancedMaskingControllerModel lowerController = new AdvancedMaskingControllerModel ();

        public void setControllers ( int value )
        {
                // The count is stored boxed as an Integer, and getControllers unboxes it.
                putField ( CONTROLLERS, new Integer ( value ), Integer.class );
        }

        public int getControllers ()
        {
                return ((Integer) getField ( CONTROLLERS )).intValue ();
        }

        public AdvancedMaskingModel.AdvancedMaskingControllerModel getUpperControllerModel ()
        {
                return upperController;
        }

        public AdvancedMaskingModel.AdvancedMaskingControllerModel getLowerControllerModel ()
        {
                return lowerController;
        }

        /**
         * An inner (non-static) class, so each instance belongs to an enclosing
         * AdvancedMaskingModel.
         */
        public class AdvancedMaskingControllerModel extends DataModel
        {
                public void setLUNMaskEnabled ( Boolean isEnabled )
                {
                        putField ( ENABLED, isEnabled, Boolean.class );
                }

                public Boolean getLUNMaskEnabled ()
                {
                        return (Boolean) getField ( ENABLED );
                }

                public void setWWPName ( ArrayList value )
                {
                        putField ( WORLD_WIDE_NAME, value, ArrayList.class );
                }

                /**
                 * Returns a shallow copy: adding or removing entries in the result leaves the
                 * stored list alone, though the elements are shared. A null list stays null.
                 */
                public ArrayList getWWPName ()
                {
                        ArrayList list = (ArrayList) getField ( WORLD_WIDE_NAME );

                        if ( list != null ) {
                                list =  (ArrayList) ((ArrayList) list).clone ();
                        }
                        return list;
                }

                public void setLUNIDs ( ArrayList value )
                {
                        putField ( LUN_ID, value, ArrayList.class );
                }

                public ArrayList getLUNIDs ()
                {
                        // Unlike getWWPName and getLUNVisible, this getter and the LUN name and
                        // description getters return the stored list itself, so edits to it change
                        // the model.
                        return (ArrayList) getField ( LUN_ID );
                }

                public void setLUNNames ( ArrayList value )
                {
                        putField ( LUN_NAME, value, ArrayList.class );
                }

                public ArrayList getLUNNames ()
                {
                        return (ArrayList) getField ( LUN_NAME );
                }

                public void setLUNDescriptions ( ArrayList value )
                {
                        putField ( LUN_DESCRIPTION, value, ArrayList.class );
                }

                public ArrayList getLUNDescriptions ()
                {
                        return (ArrayList) getField ( LUN_DESCRIPTION );
                }

                public void setLUNVisible ( ArrayList value )
                {
                        putField ( LUN_VISIBLE, value, ArrayList.class );
                }

                /**
                 * Returns a deep copy: a new list of cloned BitSets, so setting bits in the result
                 * doesn't change the stored masks. A null list gives null, and a null element
                 * throws a NullPointerException.
                 */
                public ArrayList getLUNVisible ()
                {
                        ArrayList<BitSet> incoming = (ArrayList<BitSet>) getField ( LUN_VISIBLE );
            ArrayList<BitSet> outgoing = null;

            if ( incoming != null ) {
                outgoing = new ArrayList<BitSet> ( incoming.size() );
                for ( BitSet bs : incoming ) {
                    outgoing.add ( (BitSet) bs.clone() );
                }
            }

            return outgoing;
        }// end getLUNVisible ()
    }// end class AdvancedMaskingControllerModel

}// end class AdvancedMaskingModel
