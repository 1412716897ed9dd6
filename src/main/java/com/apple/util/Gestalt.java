package com.apple.util;

import com.apple.xsr.Resources;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

/**
 * The Gestalt class provides a consistent interface to information about the
 * environment the Java VM is running in: the operating system, the look and
 * feel, the unit and time format hints and the Java version.
 */
public class Gestalt {

    /**
     * Value of platform to indicate that an unknown operating system is in use.
     */
    public static final int UNKNOWN =	0;
    
    /**
     * Value of platform to indicate that the Macintosh OS is in use.
     */	
    public static final int MAC =		1;
    
    /**
     * Value of platform to indicate that a Windows OS is in use.
     */	
    public static final int WINDOWS =	2;
    
    public static final String MAC_LAF_USE_SCREEN_MENU_BAR  = "com.apple.macos.useScreenMenuBar";
    public static final String AQUA_LAF_USE_SCREEN_MENU_BAR = "apple.laf.useScreenMenuBar";
    
    public static int		platform;
    
    public static final int UNITS_METRIC =		0;
    public static final int UNITS_IMPERIAL =	1;
    public static final int UNITS_BOTH =		2;
    
    public static int units =				UNITS_BOTH;
    
    public static final int TIME_FORMAT_12_HOUR =	12;
    public static final int TIME_FORMAT_24_HOUR =	24;
    
    public static int timeFormat =					12;
    
    public static boolean isMacLookAndFeel =  false;
    public static boolean isAquaLookAndFeel = false;
    public static boolean showFocusRings = 	true;
    public static boolean isJava141OrLater = false;
    
    private Gestalt() {
    }
    
    static {
        gatherInfo();
    }
    
    /**
     * Gathers the information that this class maintains about the current
     * system again.
     */
    public static void invalidateInfo() {
        gatherInfo();
    }
    
    /**
     * Convenience method to test if the installed OS is Mac OS.  This
     * is a convenient way of setting OS specific information.
     * @return true if the underlying OS is Mac OS
     */
    public static boolean isMacOS() {
        return platform == MAC;
    }
    
    /**
     * Convenience method to test if the installed OS is Windows OS.
     * @return True if the underlying OS is a Windows OS, such as 
     * Windows NT or Windows 9x
     */
    public static boolean isWindowsOS() {
        return platform == WINDOWS;
    }
    
    /**
     * Set flags for this gestalt class as to whether the user is using the 
     * Mac OS X style Aqua Look and Feel in Java or  the legacy Mac Look and 
     * Feel, and read the platform, unit and time format hints and the Java
     * version.
     */
    static void gatherInfo() {
        LookAndFeel laf = UIManager.getLookAndFeel();
        
        if ((laf != null) && laf.getID().equals("Mac")) {
            isMacLookAndFeel = true;
            isAquaLookAndFeel = false;
            showFocusRings = false;
        }
        else if ((laf != null) && laf.getID().equals("Aqua")) {
            isMacLookAndFeel = true;
            isAquaLookAndFeel = true;
            showFocusRings = false;
        }
        else {
            isMacLookAndFeel = false;
            isAquaLookAndFeel = false;
            showFocusRings = true;
        }
        
        String OSName = System.getProperty("os.name");
        if (OSName.startsWith("Mac OS")) {
            platform = MAC;
        }
        else if (OSName.startsWith("Windows")) {
            platform = WINDOWS;
        }
        else {
            platform = UNKNOWN;
        }
        
        String unitsHint = Resources.getString ("gestalt.hint.units");
        if (unitsHint.equals ("M")) {
            units = UNITS_METRIC;
        }
        else if (unitsHint.equals ("I")) {
            units = UNITS_IMPERIAL;
        }
        else if (unitsHint.equals ("B")) {
            units = UNITS_BOTH;
        }
        
        String timeFormatHint = Resources.getString ("gestalt.hint.timeFormat");
        if (timeFormatHint.equals ("12")) {
            timeFormat = TIME_FORMAT_12_HOUR;
        }
        else if (timeFormatHint.equals ("24")) {
            timeFormat = TIME_FORMAT_24_HOUR;
        }
        
        // determine if the current JVM is version 1.4.1 or later
        if (System.getProperty("java.version").compareTo("1.4.1") >= 0) {
            isJava141OrLater = true;
        }
        else {
            isJava141OrLater = false;
        }
    }
}
