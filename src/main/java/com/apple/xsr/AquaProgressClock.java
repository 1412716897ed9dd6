/*
 * Draws a 20x20 busy indicator made of twelve spokes whose shades rotate to look like spinning. A
 * static block precomputes the spoke lines and two color ramps, gray for normal and bluish for
 * selected. paint gives spoke i the color at index (i + frame) % 12. startAnimation lazily creates
 * a repeating Swing Timer that steps frame down and repaints. advanceFrame does the same step
 * without repainting, for callers that drive the animation themselves.
 */
package com.apple.xsr;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Line2D;

import javax.swing.JComponent;
import javax.swing.Timer;

class AquaProgressClock extends JComponent {
    /**
     * 66 ms between timer ticks.
     */
    public static final int FRAME_INTERVAL = 66; // ms, about 15 fps
    private static final Dimension dimensions = new Dimension(20, 20);
    private static final double innerRadius = 5.0;
    private static final double outerRadius = 8.5;
    private static final Line2D.Double[] line = new Line2D.Double[12];
    private static final Color[] colorTableNormal = new Color[12];
    private static final Color[] colorTableSelected = new Color[12];
    private static final Stroke stroke = new BasicStroke(1.5f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND);
    
    private int frame = 0;
    private Timer timer = null;
    private boolean selected = false;
    
    static {
        // Pre-compute the shapes and color tables for the clock.
        for (int i = 0; i < 12; i++) {
            // Each spoke is 30 degrees apart, so i = 3 gives theta = PI/2.
            double theta = (double)i / 6.0d * Math.PI;
            // Offsets are truncated to int before adding the 9.25 center. For i = 0 the inner x is
            // 9.25 + 5 and the outer x is 9.25 + 8 (8.5 truncated), giving a spoke from 14.25 to
            // 17.25.
            double x0 = 9.25d + (int)(innerRadius * Math.cos(theta));
            double y0 = 9.25d + (int)(innerRadius * Math.sin(theta));
            double x1 = 9.25d + (int)(outerRadius * Math.cos(theta));
            double y1 = 9.25d + (int)(outerRadius * Math.sin(theta));
            line[i] = new Line2D.Double(x0, y0, x1, y1);
            // Brightness falls linearly from 0.70 at index 0 to 0.15 at index 11.
            colorTableNormal[i] = Color.getHSBColor(0.0f, 0.0f, 0.70f - (((float)i / 11.0f) * 0.55f) );
            // Saturation falls from 0.73 to 0 and brightness from 1.0 to 0.87 across the twelve
            // entries.
            colorTableSelected[i] = Color.getHSBColor(0.597222220897674560f, 0.73f - (((float)i / 11.0f) * 0.73f), 1.0f - (((float)i / 11.0f) * 0.13f));
        }
    }
    
    public void paint(Graphics g) {
        super.paint(g);
        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // The caller's stroke is restored at the end so later painting on this Graphics is
        // unaffected.
        Stroke oldStroke = ((Graphics2D)g).getStroke();
        ((Graphics2D)g).setStroke(stroke);
        if (selected) {
            for (int i = 0; i < 12; i++) {
                // At frame 11, spoke 1 gets color 0. At frame 10, spoke 2 gets it. So each
                // decrement moves the pattern one spoke toward higher angles.
                g.setColor(colorTableSelected[(i + frame) % 12]);
                ((Graphics2D)g).draw(line[i]);
            }
        } else {
            for (int i = 0; i < 12; i++) {
                g.setColor(colorTableNormal[(i + frame) % 12]);
                ((Graphics2D)g).draw(line[i]);
            }
        }
        ((Graphics2D)g).setStroke(oldStroke);
    }
    
    public void startAnimation() {
        // The timer is built once and reused by later starts.
        if(timer == null) {
            timer = new Timer(AquaProgressClock.FRAME_INTERVAL, new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Counts 11 down to 0, then wraps back to 11.
                    frame = (frame == 0) ? 11 : frame - 1;
                    repaint();
                }
            });
            timer.setRepeats(true);
        }
        timer.start();
    }
    
    public void stopAnimation() {
        if (timer != null) {
            timer.stop();
        }
    }
    
    public void advanceFrame() {
        // Same step as the timer, but the caller must repaint.
        frame = (frame == 0) ? 11 : frame - 1;
    }
    
    public void setSelected(boolean s) {selected = s;}
    
    public boolean isSelected() {return selected;}
    
    /**
     * All three sizes return the same 20x20 Dimension, fixing the layout size.
     */
    public Dimension getMinimumSize() {return AquaProgressClock.dimensions;}
    
    public Dimension getPreferredSize() {return AquaProgressClock.dimensions;}
    
    public Dimension getMaximumSize() {return AquaProgressClock.dimensions;}
    
}
