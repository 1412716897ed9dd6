/*
 * Extends AquaInformationPanel so its text area can show either plain text or a grid of text
 * cells. setText passes the value to the renderer made by createDefaultTextRenderer, a
 * TextTableRenderer. For a String it reuses a single read-only text pane; for a TextCell array it
 * rebuilds a GridBagLayout of panes placed by each cell's position and spans. Outside the Aqua
 * look and feel, a 90-pixel vertical strut in column 2, spanning two rows, reserves height.
 */
package com.apple.xsr;

import com.apple.gui.GUIFactory;
import com.apple.util.Gestalt;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.Renderer;
import javax.swing.SwingUtilities;

public class DriveInformationPanel extends AquaInformationPanel {

    public DriveInformationPanel(Image image, String text) {
        super(image, text);
        if (!Gestalt.isAquaLookAndFeel) {
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 2;
            gbc.gridy = 0;
            gbc.gridheight = 2;
            add(Box.createVerticalStrut(90),gbc);
            
        }
    }
    
    public void setText(String theText) {
        setText((Object)theText);
    }
    
    /**
     * Does nothing when there is no renderer. Otherwise it lays out again and repaints the whole
     * window, or only this panel when it has no window yet, because switching between text and a
     * table can change the panel's size.
     */
    public void setText(Object theText) {
        if (textRenderer != null) {
            textRenderer.setValue(theText, false);
            validate(); 
            Window ancestor = SwingUtilities.getWindowAncestor(this);
            if (ancestor != null) {
                ancestor.repaint();
            }
            else {
                repaint();
            }
        }
    }
    
    protected Renderer createDefaultTextRenderer() {
        return new TextTableRenderer();
    }
    
    /**
     * A class describing one cell of a text table.
     */
    public static class TextCell implements Cloneable {
        /**
         * Grid column and row, plus the number of columns and rows spanned; the defaults give a
         * single cell at 0,0 with empty text.
         */
        public int x = 0;
        public int y = 0;
        public int colspan = 1;
        public int rowspan = 1;
        public String text = "";
        public TextCell() {
        }
        public TextCell(TextCell source) {
            x = source.x;
            y = source.y;
            colspan = source.colspan;
            rowspan = source.rowspan;
            text =  source.text;
        }
        public Object clone() {
            try {
                return super.clone();
            } catch (CloneNotSupportedException e) {
                // TextCell implements Cloneable, so the exception cannot occur; it is turned into
                // an Error.
                throw new Error("Assertion Failure");
            }
        }
    }
    
    /**
     * Starts with one empty text pane; String values reuse that pane while it is the only child.
     */
    private static class TextTableRenderer extends JPanel implements Renderer {
    
        public static final int DEFAULT_ANCHOR = GridBagConstraints.NORTHWEST;
        public static final int DEFAULT_CELL_SPACING = 4; // space for column 2
        
        private static final Insets INSETS_ZERO = new Insets(0,0,0,0);
        /**
         * The 4-pixel right inset separates a label column from its value column.
         */
        private static final Insets INSETS_CELL_SPACE = new Insets(0,0,0,DEFAULT_CELL_SPACING);
        
        public TextTableRenderer() {
            GUIFactory.configureComponentForPlatform(this);
            setBackground(AquaInformationPanel.BOX_COLOR);
            setLayout(new GridBagLayout());
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.weightx=1;
            gbc.weighty=1;
            gbc.anchor=DEFAULT_ANCHOR;
            gbc.fill=GridBagConstraints.BOTH;
            add(createTextPane(""),gbc);
        }
        
        // Renderer interface implementation
        public Component getComponent() {
            return this;
        }
        
        /**
         * Accepts only a String or an Object array; null throws NullPointerException and other
         * types throw IllegalArgumentException. The animate flag is not read. After a table with
         * several cells, a String rebuilds the single pane.
         */
        public void setValue(Object value, boolean animate) {
            if (value == null) {
                throw new NullPointerException("value cannot be null");
            }
            else if (!(value instanceof String || value instanceof Object[])) {
                throw new IllegalArgumentException("value must be a String or Collection; got " + value.getClass());
            }
            if (value instanceof String) {
                if (getComponentCount() == 1) {
                    ((JTextPane)getComponent(0)).setText(value+"");
                }
                else {
                    removeAll();
                    GridBagConstraints gbc = new GridBagConstraints();
                    gbc.weightx=1;
                    gbc.weighty=1;
                    gbc.anchor=DEFAULT_ANCHOR;
                    gbc.fill=GridBagConstraints.BOTH;
                    add(createTextPane(value+""),gbc);
                    invalidate();
                }
            }
            else { // value is an array of TextCells
                removeAll();
                addCells((Object[])value);
                // Marks the layout stale; DriveInformationPanel.setText then calls validate.
                invalidate();
            }
        }
            
        /**
         * Every element must be a TextCell, or a ClassCastException is thrown; a null element
         * throws NullPointerException at getClass().
         */
        private void addCells(Object[] contents) {
            GridBagConstraints gbc = new GridBagConstraints();
            for (int i=0; i< contents.length; i++) {
                Object o = contents[i];
                if (!(o instanceof TextCell)) {
                    throw new ClassCastException(o.getClass() + " not a TextCell object");
                }
                TextCell cell = (TextCell) o;
                gbc.gridx = cell.x;
                gbc.gridy = cell.y;
                gbc.gridwidth = cell.colspan;
                gbc.gridheight = cell.rowspan;
                // Only spanning cells get horizontal weight. Single-column cells in column 0 are
                // anchored NORTHEAST so labels line up against their values; in the orphan table
                // the note spans both columns, and the four labels line up on the right.
                gbc.weightx = (cell.colspan>1) ? 1 : 0;
                gbc.weighty = 1;
                gbc.anchor=(cell.x==0 && cell.colspan==1) ? GridBagConstraints.NORTHEAST : DEFAULT_ANCHOR;
                gbc.fill=GridBagConstraints.VERTICAL;
                gbc.ipadx=0;
                gbc.ipady=0;
                gbc.insets = (cell.colspan>1) ? INSETS_ZERO : INSETS_CELL_SPACE;
                add(createTextPane(cell.text),gbc);
            }
        }
        
        private JTextPane createTextPane(String text) {
            JTextPane pane = GUIFactory.newTextPane();
            pane.setFont(GUIFactory.FONT_SMALL);
            pane.setEditable(false);
            pane.setBorder(null);
            pane.setBackground(AquaInformationPanel.BOX_COLOR);
            pane.setText(text);
            return pane;
        }
    }
}
