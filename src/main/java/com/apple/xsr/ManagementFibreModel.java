/*
 * Models fibre channel settings for two controllers, upper and lower, each a separate DataModel
 * created along with the outer object and reached through the two getters. The outer class defines
 * the field keys and the numeric speed and topology codes, and the inner class stores each setting
 * under those keys with its type through putField.
 */
package com.apple.xsr;

public class ManagementFibreModel extends DataModel
{
    public final static String WORLD_WIDE_PORT_NAME = "WORLD_WIDE_PORT_NAME";
    public final static String WORLD_WIDE_NODE_NAME = "WORLD_WIDE_NODE_NAME";
    public final static String SPEED = "SPEED";
    public final static String TOPOLOGY = "TOPOLOGY";
    public final static String HARD_LOOP_ID_ENABLED = "HARD_LOOP_ID_ENABLED";
    public final static String HARD_LOOP_ID = "HARD_LOOP_ID";

    final static int SPEED_AUTO = 0;
    final static int SPEED_1GBPS = 1;
    final static int SPEED_2GBPS = 2;

    final static int TOPOLOGY_AUTO = 0;
    final static int TOPOLOGY_POINTTOPOINT = 1;
    final static int TOPOLOGY_ARBITRATEDLOOP = 2;

    // the upper or lower controller.
    private ManagementFibreControllerModel upperController = new ManagementFibreControllerModel();
    private ManagementFibreControllerModel lowerController = new ManagementFibreControllerModel();

    public ManagementFibreControllerModel getUpperControllerModel()
    {
      return upperController;
    }
    public ManagementFibreControllerModel getLowerControllerModel()
    {
      return lowerController;
    }

    /**
     * A non-static inner class, so each instance belongs to one ManagementFibreModel; both
     * controllers use the same keys but keep their own values.
     */
    public class ManagementFibreControllerModel extends DataModel
    {
        public void setWWNName(String value) { putField (WORLD_WIDE_NODE_NAME, value, String.class); }
        public String getWWNName() { return (String)getField (WORLD_WIDE_NODE_NAME); }

        public void setWWPName(String value) { putField (WORLD_WIDE_PORT_NAME, value, String.class); }
        public String getWWPName() { return (String)getField (WORLD_WIDE_PORT_NAME); }

        public void setSpeed(int value) { putField (SPEED, new Integer (value), Integer.class); }
        /**
         * The int and boolean getters cast and unbox whatever getField returns, so they work only
         * when the field holds the Integer or Boolean that the matching setter stores.
         */
        public int getSpeed() { return ((Integer)getField (SPEED)).intValue(); }

        public void setTopology(int value) { putField (TOPOLOGY, new Integer (value), Integer.class); }
        public int getTopology() { return ((Integer)getField (TOPOLOGY)).intValue(); }

        public void setHardLoopEnabled(boolean value) { putField (HARD_LOOP_ID_ENABLED, new Boolean (value), Boolean.class); }
        public boolean getHardLoopEnabled() { return ((Boolean)getField (HARD_LOOP_ID_ENABLED)).booleanValue(); }

        public void setHardLoopID(String value) { putField (HARD_LOOP_ID, value, String.class); }
        public String getHardLoopID() { return (String)getField (HARD_LOOP_ID); }
    };

}
