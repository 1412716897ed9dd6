/*
 * Shows an icon beside a block of text on a rounded, light box with a gray rim. The constructor
 * builds a GridBagLayout with three parts: the icon in column 0, the text renderer's component in
 * column 1 of row 0, and a 250-pixel strut below the text that keeps the text column from
 * collapsing. Text goes through a pluggable Renderer. setText forwards to the current renderer,
 * and setTextRenderer swaps in a new component in the same cell using the shared static
 * constraints. paint draws the rounded box itself and then only the children.
 */
package com.apple.xsr;

import com.apple.gui.GUIFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.Renderer;
import javax.swing.border.EmptyBorder;

public class AquaInformationPanel extends JPanel {
    /**
     * Near-white fill, with brightness 0.99. The default renderer also uses it as its background,
     * so the text area blends into the box.
     */
    public final static Color BOX_COLOR = Color.getHSBColor(0.0f, 0.0f, 0.99f);
    /**
     * Mid gray used for the outer rounded rectangle, of which only a one-pixel rim stays visible.
     */
    public final static Color BORDER_COLOR = Color.getHSBColor(0.0f, 0.0f, 0.77f);
    
    protected JLabel infoIcon;
    protected Renderer textRenderer;
    
    // Shared constraints for the text renderer's component, reused whenever
    // the renderer is replaced.
    protected static final GridBagConstraints EXPLANATION_CONSTRAINTS = new GridBagConstraints();
    
    static {
        // Column 1, row 0 places the text beside the icon, and weights of 1.0 give this cell all
        // the extra space. Every renderer component is added with these same constraints, so a
        // replacement lands in the same spot.
        EXPLANATION_CONSTRAINTS.gridx = 1;
        EXPLANATION_CONSTRAINTS.gridy = 0;
        EXPLANATION_CONSTRAINTS.weightx = 1.0;
        EXPLANATION_CONSTRAINTS.weighty = 1.0;
        EXPLANATION_CONSTRAINTS.fill = GridBagConstraints.BOTH;
    }
    
    public AquaInformationPanel(Image image, String text) {
        GUIFactory.configureComponentForPlatform(this);
        // The right inset is 10 while the other sides are 5, leaving extra room after the text.
        setBorder(new EmptyBorder(5, 5, 5, 10));
        setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        
        // Create the icon label, falling back to the default info icon.
        infoIcon = new JLabel(new ImageIcon((image != null) ? image : Resources.getImage("icon.info")));
        
        // Add the label with a set of grid-bag constraints.
        constraints.gridx = 0;
        constraints.gridy = 0;
        // NORTH keeps the icon at the top when the text is taller than the icon, and NONE keeps
        // the icon at its natural size.
        constraints.anchor = GridBagConstraints.NORTH;
        constraints.fill = GridBagConstraints.NONE; // change if icons vary in size
        constraints.insets = new Insets(0, 5, 0, 5);
        add(infoIcon, constraints);
        
        // Create the default text renderer.
        textRenderer = createDefaultTextRenderer();
        // The default renderer throws IllegalArgumentException for anything that is not a String,
        // so a null text argument fails here in the constructor.
        textRenderer.setValue(text, false);
        add(textRenderer.getComponent(), EXPLANATION_CONSTRAINTS);
        
        // Add a strut to give the text column a minimum width.
        constraints.gridx = 1;
        constraints.gridy = 1;
        constraints.anchor = GridBagConstraints.NORTH;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(0, 0, 0, 0);
        // The strut sits in row 1 under the text cell, so the text column is always at least 250
        // pixels wide.
        add(Box.createHorizontalStrut(250), constraints);
    }
    
    /**
     * Fills an outer rounded rectangle in the border color, then one inset by a pixel in the box
     * color, leaving a one-pixel rim. For example, a 100x40 panel gets an outer shape 99x39 at 0.5
     * and an inner shape 97x37 at 1.5. The usual component and border painting are skipped, and
     * only the children are drawn on top.
     */
    public void paint(Graphics g) {
        int width  = getWidth();
        int height = getHeight();
        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(BORDER_COLOR);
        ((Graphics2D)g).fill(new RoundRectangle2D.Double(0.5f, 0.5f, width - 1, height - 1, 12, 12));
        g.setColor(BOX_COLOR);
        ((Graphics2D)g).fill(new RoundRectangle2D.Double(1.5f, 1.5f, width - 3, height - 3, 11, 11));
        paintChildren(g);
    }
    
    public void setIcon(Icon icon) {
    	infoIcon.setIcon(icon);
    }
    
    public Icon getIcon() {
    	return infoIcon != null ? infoIcon.getIcon() : null;
    }
    
    public void setText(String s) {
    	if (textRenderer != null) {
    		textRenderer.setValue(s, false);
        }
    }
    
    /**
     * Null is rejected before the layout is touched. The old component is removed before the new
     * one is added to the same cell.
     */
    public void setTextRenderer(Renderer renderer) {
        if (renderer == null) {
            throw new NullPointerException("renderer cannot be null");
        }
        remove(textRenderer.getComponent());
        add(renderer.getComponent(), EXPLANATION_CONSTRAINTS);
        textRenderer = renderer;
    }

    public Renderer getTextRenderer() {return textRenderer;}
    
    /**
     * Called from the constructor, so an override runs before any subclass field initializers.
     */
    protected Renderer createDefaultTextRenderer() {
        return new DefaultTextRenderer();
    }
    
    /**
     * A non-editable text pane in the small platform font, with the box color as its background.
     */
    protected static class DefaultTextRenderer extends JTextPane implements Renderer {
        public DefaultTextRenderer() {
            GUIFactory.configureComponentForPlatform(this);
            setFont(GUIFactory.FONT_SMALL);
            setEditable(false);
            setBackground(BOX_COLOR);
        }
        
        public Component getComponent() {return this;}
        
        public void setValue(Object object, boolean isSelected) {
            // Null also fails this instanceof test, so setValue(null, ...) throws.
            if (!(object instanceof String)) {
                throw new IllegalArgumentException("value must be a String object");
            }
            setText(object + "");
        }
    }
}
