package com.apple.gui;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

/** A text pane
 * 
 *  - the font attribute is stored in a style called REGULAR
 * 
 */
public class TextPane extends JTextPane {
    /** Name of the style holding the font */
    private static final String REGULAR = "regular";

    /* The minimum number of lines desired in the text */
    private int minimumLines = 0;
    
    /** Create a text pane */
    TextPane() {}
    
    /** Create a text pane with a specific value */
    TextPane(String text) {
        // Goes through the overridden setText, so the text gets the REGULAR style; before setFont
        // has run, that style is absent and the text carries no attributes.
        setText(text);
    }
    
    /** Create a text pane with a specific value and minimum length */
    TextPane(String text, int lines) {
        setText(text);
        setMinimumLines(lines);
    }
    
    /** Sets a clean font for the text. The font's family, size, bold and
     * italic attributes are copied into a new style derived from the default
     * style, which is then stored as the REGULAR style.
     * <P>
     * This method also forces the text of the text pane to be reset so that
     * the cleaned up font is picked up.
     * @param font the new font
     */
    public void setFont(Font font) {
        /* strip off any custom attributes */
        StyledDocument doc = getStyledDocument();
        // With no styled document yet, the font is not copied into any style.
        if (doc != null)
        {
            /* remove the old style */
            if (doc.getStyle(REGULAR) != null)
                doc.removeStyle(REGULAR);
    
            /* Create a good style with attributes from the given font */
            Style fontStyle = doc.addStyle(null, StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE));
    
            StyleConstants.setFontFamily( fontStyle, font.getFamily() );
            StyleConstants.setFontSize( fontStyle, font.getSize() );
            StyleConstants.setBold( fontStyle, font.isBold() );
            StyleConstants.setItalic( fontStyle, font.isItalic() );
    
            // This style becomes the parent of the new REGULAR style, so REGULAR inherits the font
            // settings made just above.
            doc.addStyle(REGULAR, fontStyle);
    
            /* force the text to be updated in the new font */
            setText(getText());
        }
    }
    
    /** 
     * Set the entire text in the REGULAR style.
     * 
     * @param text the new text
     */
    public void setText(String text) {
        // The offsets 0 and getLength() are always in range, so BadLocationException is not
        // expected here. A null or empty text leaves the document empty.
        try {
            StyledDocument doc = getStyledDocument();
    
            // remove the existing text
            doc.remove(0, doc.getLength());
    
            // write out the new text
            doc.insertString(0, text, doc.getStyle("regular"));
        } catch (BadLocationException e) {}
    }
    
    /** 
     * Set the minimum number of lines
     * 
     * @param lines the number of lines
     */   
    public void setMinimumLines(int lines) {
        // Zero or a negative value keeps Swing's own minimum height.
        minimumLines = lines;
    }
    
    /** Returns the minimum size, made tall enough for the minimum number of
     * lines if one is set
     * @return the current minimum size
     */
    public Dimension getMinimumSize() {
        // Only the height changes; the width stays Swing's. For example, 16 pixel lines and 3
        // minimum lines give a height of 48.
        Dimension result = super.getMinimumSize();
        
        if (minimumLines > 0)
        {
            StyledDocument doc = getStyledDocument();
            if (doc != null) {
                Style regular = doc.getStyle("regular");
                Font font = regular != null ? doc.getFont(regular) : null;
                if (font != null) {
                    result = new Dimension(result.width, 
                        getFontMetrics(font).getHeight() * minimumLines);
                }
            }
        }
        
        return result;
    }
}
