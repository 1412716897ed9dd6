package com.apple.gui;

import com.apple.gui.text.RestrictedDocument;

import javax.swing.text.Document;

/**
 *  A class for developing data entry fields that restrict the characters
 *  that can be used.
 */
public class RestrictedTextField extends TextField {

    /**
     * These values are passed through unchanged. No range check happens here, so any int reaches
     * the RestrictedDocument.
     */
    public final static int LENGTH_UNLIMITED    = 0;
    public final static int NORMAL_CAPITALIZATION       = 0;
    public final static int LOWERCASE_CAPITALIZATION = -1;
    public final static int UPPERCASE_CAPITALIZATION = 1;

    /**
    * Creates a new, empty RestrictedTextField with default parameters.
     */
    public RestrictedTextField() {
        this(null, 0);
    }

    /**
     * Creates a new, empty RestrictedTextField with the
     * specified number of columns.
     */
    public RestrictedTextField(int cols) {
        this(null, cols);
    }

    /**
     * Creates a new RestrictedTextField with the
     * specified string as the contents.
     */
    public RestrictedTextField(String s) {
        this(s, 0);
    }

    /**
     * Creates a new RestrictedTextField with the specified number
     * of columns and the specified String as the contents.
     */
    public RestrictedTextField(String s, int cols) {
        // Passing a RestrictedDocument means the instanceof guards below hold for fields built
        // through these constructors.
        super(new RestrictedDocument(), s, cols);
    }

    /**
     * Sets the allowable characters to be used by the text component. Non-allowable
     * characters will be discarded.
     */
    public void setRestrictedCharacterSet(String allowedCharacters) {
        // If setDocument later installs another kind of document, this method and the two below do
        // nothing.
        if (getDocument() instanceof RestrictedDocument) {
            ((RestrictedDocument)getDocument()).setAllowedCharacters(allowedCharacters);
        }
    }

    /**
     * Sets the maximum number of characters allowed while using the text component.
     * Any characters past this maximum(cumulative) are discarded.
     */
    public void setMaxNumCharactersAllowed(int len) {
        if (getDocument() instanceof RestrictedDocument) {
            ((RestrictedDocument)getDocument()).setMaxLength(len);
        }
    }

    /**
     * Sets the capitalization of the text field.
     */
    public void setCapitalizationMode(int cap) {
        if (getDocument() instanceof RestrictedDocument) {
            ((RestrictedDocument)getDocument()).setCapitalizationMode(cap);
        }
    }

    /**
     * This keeps a RestrictedDocument as the default model wherever the superclass asks for one,
     * rather than a plain document.
     */
    protected Document createDefaultModel() {
        return new RestrictedDocument();
    }
}
// end RestrictedTextField
