package com.apple.xsr;

import com.apple.gui.GUIFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
	A Panel that is made up of a small icon,
	a title, and a separatorLine.

	@see Icon 
*/
public class StepByStepPanel extends JPanel {
    private static final Insets zeroInsets = new Insets(0, 0, 0, 0);
    private JLabel icon;
    
    /**
     * Constructor. This constructor doesn't set a location for the
     * panel.  Location setting should be done externally so that
     * StepByStepPanel can be placed in sheets, dialog boxes, etc.
     * 
     * @param newIcon	The Icon to be used in the step-by-step panel.
     * @param title	The title for the panel.
     */
    public StepByStepPanel(Image newIcon, String title){
        GUIFactory.configureComponentForPlatform(this);
        setBorder(new EmptyBorder(0, 0, 10, 0));

        GridBagLayout l = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        // set layout and add icon if we have one.
        setLayout(l);
        // The icon is optional. When it is present it takes column 0, and the title and separator
        // each move one column to the right.
        if (newIcon != null) {
            icon = new JLabel(new ImageIcon(newIcon));
            addComponent(icon, this, l, gbc);
            gbc.gridx++;
        }
        JLabel titlelabel = new JLabel(title);
        titlelabel.setFont(GUIFactory.FONT_NORMAL);
        // The title gets 5 pixels on each side. The insets are reset right after so the separator
        // gets none.
        gbc.insets = new Insets(0, 5, 0, 5);
        addComponent(titlelabel, this, l, gbc);
        gbc.insets = zeroInsets;
        gbc.gridx++;

        LineSeparator ls = new LineSeparator(true, Color.gray);
        // Only the separator has horizontal weight, so it takes all extra width. SOUTH anchoring
        // keeps the line at the bottom of the row.
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.SOUTH;
        addComponent(ls, this, l, gbc);
        gbc.weightx = 0;
        gbc.gridx++;
    }


    /**
     * Has no effect when the panel was built without an icon, because no label exists to update.
     */
    public void setIcon(Image newIcon) {
        if (icon != null) {
            icon.setIcon(new ImageIcon(newIcon));
        }
    }
    
    private void addComponent(Component nc, Container nf, GridBagLayout nl, GridBagConstraints ngb){
            nl.setConstraints(nc, ngb);
            nf.add(nc);
    }
    
}
