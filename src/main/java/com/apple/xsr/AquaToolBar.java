/*
 * Gives a fixed horizontal toolbar a custom look when Gestalt reports the Mac look and feel. In
 * that case it paints four-row light and dark stripes behind the buttons, a gray line along the
 * bottom in place of the standard border, and dotted separators. Otherwise it uses JToolBar's
 * normal painting and Separator components. addButton styles each button with no border or fill,
 * text under the icon, and a small font.
 */
package com.apple.xsr;

import com.apple.gui.GUIFactory;
import com.apple.util.Gestalt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class AquaToolBar extends JToolBar {

    /**
     * 10-pixel padding at the left and right ends.
     */
    private static final Insets MARGIN =  new Insets(0, 10, 0, 10);
    private static final Insets BUTTON_MARGIN =  new Insets(0, 1, 0, 1);

	private static final Color LIGHT_LINE = Color.getHSBColor(0.0f, 0.0f, 0.969f);
	private static final Color DARK_LINE  = Color.getHSBColor(0.0f, 0.0f, 0.957f);
	private static final Color LAST_LINE  = Color.getHSBColor(0.0f, 0.0f, 0.670f);
	private static final Color SEPARATOR_COLOR = Color.getHSBColor(0.0f, 0.0f, 0.54f);
	/**
	 * Sets the Mac separator's maximum width to 1 + 2 * 8 = 17 pixels.
	 */
	private static int SEPARATOR_MARGIN = 8;

	private boolean macLookAndFeel = false;
    
    public AquaToolBar() {
        super(null, JToolBar.HORIZONTAL);
        // Not opaque, so the UI delegate does not fill over the stripes drawn in paintComponent.
        setOpaque(false);
        setFloatable(false); 
        setMargin(MARGIN);
        // Border painting must be on for paintBorder to draw the bottom line.
        if (Gestalt.isMacLookAndFeel)
        	setBorderPainted(true);
    }
    
    public void addButton(AbstractButton b) {
        b.setBorderPainted(false);
        b.setHorizontalTextPosition(AbstractButton.CENTER);
        b.setVerticalTextPosition(AbstractButton.BOTTOM);
        b.setContentAreaFilled(false);
        b.setFont(GUIFactory.FONT_SMALL);    
        b.setMargin(BUTTON_MARGIN);
        add(b);
    }
    
    public void addSeparator() {
        add(makeSeparator(null));
    }
    
    public void addSeparator(Dimension size) {
        add(makeSeparator(size));
    }
    
    private Component makeSeparator(Dimension size)
    {
        JComponent separator;
        
        // On the Mac look and feel the size argument is ignored.
        if (Gestalt.isMacLookAndFeel) 
            separator = new AquaToolBarSeparator(this);
        else if (size != null)
            separator = new Separator(size);
        else
            separator = new Separator();
        return separator;
    }
    
    protected void paintBorder(Graphics g) {
        if (isBorderPainted()) {
        	if (Gestalt.isMacLookAndFeel) {
				int width = getWidth();
				int height = getHeight();
				g.setColor(LAST_LINE);
				// Only the last row is drawn, replacing the standard border.
				g.drawLine(0, height -1, width, height -1);
			}
			else
				super.paintBorder(g);
		}
    }

    
    protected void paintComponent(Graphics g) {
        if (Gestalt.isMacLookAndFeel) {
	        int width = getWidth();
			int height = getHeight();
			// As in the panel stripes, the i++ calls give four rows per pass: two light rows, then
			// two dark.
			for (int i = 0; i < height - 1; i++) {
				g.setColor(LIGHT_LINE);
				g.drawLine(0, i, width, i++);
				g.drawLine(0, i, width, i++);
				g.setColor(DARK_LINE);
				g.drawLine(0, i, width, i++);
				g.drawLine(0, i, width, i);
			}
        
		}
        super.paintComponent(g);
    }
    
    static class AquaToolBarSeparator extends JPanel {
        private final AquaToolBar toolBar;
        
        AquaToolBarSeparator(AquaToolBar tb) {
            this.toolBar = tb;
        }
        
        public void paint(Graphics g) {
            // Dots are one pixel wide, just right of center, and spaced three pixels apart. A
            // height of 10 gives dots at y = 1, 4 and 7.
            int x = 1 + getWidth()/2;            
            int y = 1;
            int height = getHeight();
            
            g.setColor(SEPARATOR_COLOR);
            
            for (; y < height-1; y+= 3)
                g.fillRect(x, y, 1, 1);
        }
        
        public Dimension getMaximumSize() {
            return new Dimension(1 + (SEPARATOR_MARGIN * 2), 128);
        }        
    }
}
