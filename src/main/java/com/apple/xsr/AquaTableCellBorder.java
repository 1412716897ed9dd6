/*
 * A table cell border that fills the whole cell as well as drawing edges. setAttributes must be
 * called before painting to choose between dark blue for a selected cell and white or light blue
 * by row parity. It also draws a right-hand vertical line, plus a bottom line when the cell is
 * selected.
 */
package com.apple.xsr;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

public class AquaTableCellBorder implements Border {
    static final Insets INSETS = new Insets(1,1,1,1);
    static final Color darkBlue = new Color(0.239f, 0.502f, 0.875f);
    static final Color darkGray = new Color(0.753f, 0.753f, 0.753f);
    static final Color lightBlue = new Color(0.929f, 0.953f, 0.996f);
    static final Color blueHLine = new Color(0.490f, 0.667f, 0.918f);
    static final Color grayHLine = new Color(0.878f, 0.878f, 0.878f);
    static final Color blueVLine = new Color(0.204f, 0.427f, 0.745f);
    static final Color grayVLine = new Color(0.851f, 0.851f, 0.851f);
    boolean selected = false;
    boolean focus = false;
    boolean rowStyle = false;
    
    public Insets getBorderInsets(Component c) { return INSETS; }

    public boolean isBorderOpaque() { return false; }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {

	// The fill covers the entire cell, so this border acts as the cell background.
	g.setColor(selected ? darkBlue : ((rowStyle) ? Color.white : lightBlue));
	g.fillRect(x, y, width, height);
	
 	g.setColor(selected ? blueVLine : grayVLine);
 	// Right edge column divider.
 	g.drawLine(x+width-1, y, x+width-1, y+height-1);
 	
 	if (selected) {
 		g.setColor(blueHLine);
 		g.drawLine(x, y+height-1, x+width, y+height-1 );
 	}
   }

	public void setAttributes (boolean isSelected, boolean isFocus, int row) {
		selected = isSelected;
		focus = isFocus;
		// Odd rows get white, and even rows light blue. For example, row 3 gives 3 & 1 = 1, so
		// rowStyle is true.
		rowStyle = (row & 1) > 0;
	}
		
}
