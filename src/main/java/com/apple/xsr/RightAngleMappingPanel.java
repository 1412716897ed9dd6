/*
 * Draws count gray right-angle connectors, each a horizontal line from the left edge that turns
 * vertically toward a line a margin away from the bottom or top edge. Positions step in sixths of
 * the panel's size. For example, with w=h=60, count=2 and both flags false: dw=dh=10, and the
 * connectors run (0,50)-(10,50)-(10,57), then (0,30)-(30,30)-(30,57).
 */
package com.apple.xsr;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

public class RightAngleMappingPanel extends JPanel
{
    static int margin = 3;
    int count = 0;
    boolean topdown = false, flipped = false;
    
    public void setCount(int n) { count = n; }
    
    public void paint (Graphics g) {
        super.paint(g);
        int w = getWidth();
        int h = getHeight();

        double dw = (double) w / 6.0;
        double dh = (double) h / 6.0;
        
        g.setColor(Color.gray);
                
        double y, dy;
        double x, dx;
        double z;
        
        y = topdown ? dh : 5 * dh;
        dy = topdown ? 2 * dh : -2 * dh;
        // When exactly one of topdown or flipped is true, the corners start at the rightmost
        // column and step left.
        x = topdown != flipped ? dw + 2 * dw * (count - 1) :  dw; 
        dx = topdown != flipped ?  -2 * dw : 2 * dw;
        z = flipped ? (double) margin : h - margin;
        
        for(int i = 0 ; i < count; i++) {
            g.drawLine(0, (int) y, (int) x, (int) y);
            g.drawLine((int) x, (int) y, (int) x, (int) z);  
            y += dy;
            x += dx;
        }
        
        g.setColor(Color.black);
    }

}
