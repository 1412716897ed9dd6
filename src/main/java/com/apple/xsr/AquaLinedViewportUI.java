/*
 * Paints a table viewport's background with light-blue stripes on every other row and gray lines
 * at column boundaries. Both patterns are offset by the viewport's scroll position so they stay
 * aligned with the rows and columns.
 */
package com.apple.xsr;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.plaf.ViewportUI;
import javax.swing.table.TableColumnModel;

class AquaLinedViewportUI extends ViewportUI {
	static final Color lightBlue =
		new Color(0.929f, 0.953f, 0.996f);
	final Color grayVLine =
		new Color(0.851f, 0.851f, 0.851f);
	JTable table;
	JScrollPane scrollpane;
	
  	AquaLinedViewportUI (JTable t, JScrollPane p) {
  		table = t;
  		scrollpane = p;
  	}
  	
  	public void paint(Graphics g, JComponent c) {
	 	int y;
	 	int viewWidth;
	 	int viewHeight;
	 	int inc = table.getRowHeight();
		
  		viewWidth = c.getWidth();
		viewHeight = c.getHeight();
		
		TableColumnModel cm = table.getColumnModel();
		int columns = cm.getColumnCount();
		Point p = scrollpane.getViewport().getViewPosition();
		
		g.setColor(lightBlue);
		
		// Starts at -p.y so the stripes move with the rows. With a row height of 16 and a scroll
		// of 20, bands are filled at -20, 12 and 44, each 16 pixels tall.
		for (y=-p.y; y < viewHeight; y+=inc*2)
			g.fillRect(0, y, viewWidth, inc);
		
		g.setColor(grayVLine);
		
		int x = -p.x;
		// x accumulates column widths from the scrolled left edge, so each line lands on the last
		// pixel of its column.
		for (int i=0; i < columns; i++) {
			x += cm.getColumn(i).getWidth();
			g.drawLine(x-1, 0, x-1, viewHeight);
		}
	}
    
}
