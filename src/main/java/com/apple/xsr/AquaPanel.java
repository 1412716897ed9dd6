/*
 * Gives a panel a choice of two looks. With TOOLBAR_VARIANT it paints a repeating four-row gray
 * band pattern with a darker bottom line, then its children. With any other variant value it
 * paints as a normal JPanel.
 */
package com.apple.xsr;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class AquaPanel extends JPanel {
	static public int TOOLBAR_VARIANT = 1;
	private int variant = 0;
	private static Color whiteLine 	= Color.white;
	private static Color lightLine 	= Color.getHSBColor(0.0f, 0.0f, 0.98f);
	private static Color darkLine 	= Color.getHSBColor(0.0f, 0.0f, 0.92f);
	private static Color lastLine 	= Color.getHSBColor(0.0f, 0.0f, 0.67f);
	
	AquaPanel(int v) {
		super();
		variant = v;
		// Only the toolbar variant gets 10-pixel side padding.
		if (variant == TOOLBAR_VARIANT)
			setBorder(BorderFactory.createEmptyBorder(0,10,0,10));
	}
	public void paint(Graphics g) {
		if (variant == TOOLBAR_VARIANT) {
			int width =getWidth();
			int height =getHeight();
			// The i++ inside the draw calls advance i three times per pass and the loop adds one
			// more, so each pass paints rows i to i+3 (light, white, light, dark), and the pattern
			// repeats every four rows.
			for (int i = 0; i < height - 1; i++) {
				g.setColor(lightLine);
				g.drawLine(0, i, width, i++);
				g.setColor(whiteLine);
				g.drawLine(0, i, width, i++);
				g.setColor(lightLine);
				g.drawLine(0, i, width, i++);
				g.setColor(darkLine);
				g.drawLine(0, i, width, i);
			}
			// Drawn after the bands so the bottom row is always the darkest line.
			g.setColor(lastLine);
			g.drawLine(0, height -1, width, height -1);
			paintChildren(g);
		}
		else
			super.paint(g);
	}
}
