/*
 * Draws a single line in one colour through the centre of the component, horizontal and black
 * unless told otherwise; the line spans the component's full current width or height, so its
 * length follows the layout.
 */
package com.apple.xsr;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

import javax.swing.JComponent;

/**
 * Simple horizontal or vertical line class
 *
 */
public class LineSeparator extends JComponent {
	protected Color mLineColor;
	protected boolean mIsHorizontalSeparator;

    public LineSeparator () {
		this (true, Color.black);
	}

    public LineSeparator (boolean isHorizontalSeparator) {
		this (isHorizontalSeparator, Color.black);
	}

    public LineSeparator (boolean isHorizontalSeparator, Color lineColor) {
		super ();

		mIsHorizontalSeparator = isHorizontalSeparator;
		mLineColor = lineColor;
	}

    /**
     * This should really only have to be called by Swing
     */
    public void paintComponent (Graphics g) {
		super.paintComponent (g);

		Graphics2D g2d = (Graphics2D) g;

		// Sizes are read on each paint, so a horizontal separator 100 wide and 20 high draws from
		// (0, 10) to (100, 10).
		double height = (double) getHeight ();
		double width = (double) getWidth ();

		g2d.setPaint (mLineColor);

		if (mIsHorizontalSeparator) {
			g2d.draw (new Line2D.Double (0, height / 2, width, height / 2));
		} else {
			g2d.draw (new Line2D.Double (width / 2, 0, width / 2, height));
		}
	}
}
