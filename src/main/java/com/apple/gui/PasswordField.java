package com.apple.gui;

import javax.swing.JPasswordField;
import javax.swing.text.Document;

/**
 *  This class implements a password field. The text that is entered into it
 *  is hidden by an echo character. Otherwise, it is, in almost
 *  every way, exactly like its parent.
 *
 */
public class PasswordField extends JPasswordField {

    /**
     *  Constructs a new <code>PasswordField</code>. A default model is
     *  created, the initial string is <code>null</code>, and the number
     *  of columns is set to 0
     *
     */
    public PasswordField() {
        // A null document makes the superclass build its default model, and null text leaves the
        // field empty.
        this(null, null, 0);
    }

    /**
     *  Constructs a new empty <code>PasswordField</code> with the
     *  specified number of columns.
     *  A default model is created and the initial string is set to
     *  <code>null</code>.
     *
     *  @param columns  an <code>int</code> indicating number of columns
     */
    public PasswordField(int columns) {
        this(null, null, columns);
    }

    /**
     *  Constructs a new <code>PasswordField</code> initialized with
     *  the specified text. A default model is created and the number
     *  of columns is zero.
     *
     *  @param text the text on which to base the password
     */
    public PasswordField(String text) {
        this(null, text, 0);
    }

    /**
     *  Constructs a new <code>PasswordField</code> initialized with
     *  the specified text and number of columns.
     *
     *  @param text starting text string
     *  @param columns  an <code>int</code> indicating number of columns
     */
    public PasswordField(String text, int columns) {
        this(null, text, columns);
    }

    /**
     *  Constructs a new <code>PasswordField</code> initialized with the
     *  specified text, document, and number of columns.
     *
     *  @param doc the document model to use
     *  @param text starting text string
     *  @param columns an <code>int</code> indicating number of columns
     */
    public PasswordField(Document doc, String text, int columns) {
        super(doc, text, columns);

        // This runs after super has installed the document and initial text. No reference is kept,
        // so the TextSelector must tie itself to this field when it is constructed.
        new TextField.TextSelector(this);
    }

    /**
     *  Tests to see if this component can be focused.
     *  In contrast to it's ancestor, this method will return
     *  <code>true</code> only if it is editable. Non-editable
     *  fields will not gain the focus.
     *
     */
    public boolean isFocusTraversable() {
        // Non editable fields should not get the focus.
        return isEditable();
    }
}
// end PasswordField
