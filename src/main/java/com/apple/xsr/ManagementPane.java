/*
 * Defines what a management settings pane must provide: filling from and checking into one
 * DataModel or an array of them, an abort check, action listener registration, and an icon, title,
 * explanation and tag. Also shares action command strings and the default borders.
 */
package com.apple.xsr;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * A management pane manages the display of information which has
 * to do with storage management vs creating arrays, volumes, etc.
 */

public interface ManagementPane {
    public final static String  ACTION_COMMAND_APPLY  = "APPLY";
    public final static String  ACTION_COMMAND_CANCEL = "CANCEL";
    public final static String  ACTION_COMMAND_TEST_EMAIL  = "TEST_EMAIL";

    /**
     * A 16-pixel empty margin on each side; ManagementFibrePane uses it as its outer border and
     * uses DEFAULT_GROUP_BOX_BORDER (12 pixels) inside each titled group box.
     */
    public final static Border  DEFAULT_BORDER = new EmptyBorder(16, 16, 16, 16);
    public final static Border  DEFAULT_GROUP_BOX_BORDER = new EmptyBorder(12, 12, 12, 12);

    public void populateUI(DataModel data[]);
    public void populateUI(DataModel data);
    public boolean validateUI(DataModel data[]);
    public boolean validateUI(DataModel data);
    public boolean allowAbort();

    public void addActionListener(ActionListener listener);
    public void removeActionListener(ActionListener listener);

    public ImageIcon getIcon();

    public String getTitle();
    public String getExplanation();

    public String getTag();
}
