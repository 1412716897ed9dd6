package com.apple.xsr;

/**
 * Adds the RAID level and the background initialisation choice to ArrayOperationModel.
 */
public class CreateArrayModel extends ArrayOperationModel
{
    public static final String LEVEL = "LEVEL";
    public static final String BACKGROUND_INIT_ENABLED = "BACKGROUND_INIT_ENABLED";

    /**
     * The level is one of ArrayOperationModel's codes (RAID_0 ... JBOD).
     */
    public void setLevel(int level) {
        putField(LEVEL,
            new Integer(level),
			Integer.class);
    }

    public int getLevel() {
		return ((Integer) getField(LEVEL)).intValue();
    }

    public void setBackgroundInitEnabled(boolean enabled) {
        putField(BACKGROUND_INIT_ENABLED,
            new Boolean(enabled),
			Boolean.class);
    }

    public boolean getBackgroundInitEnabled() {
		return ((Boolean) getField(BACKGROUND_INIT_ENABLED)).booleanValue();
    }
}
