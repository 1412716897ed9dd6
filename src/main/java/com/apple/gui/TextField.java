package com.apple.gui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.Document;

public class TextField extends JTextField {

   public TextField() {
      this(null, null, 0);
   }
   public TextField(int columns) {
      this(null, null, columns);
   }

   public TextField(String text) {
      this(null, text, 0);
   }

   public TextField(String text, int columns) {
      this(null, text, columns);
   }

   /**
    * A null doc makes JTextField build its default model. The selector needn't be stored because
    * the listeners it registers keep it reachable.
    */
   public TextField(Document doc, String text, int columns) {
      super(doc, text, columns);

      // install our auto-selector
      new TextSelector(this);
   }

   /**
    * Read-only fields are skipped during focus traversal.
    */
   public boolean isFocusTraversable() {
		return isEditable();
   }
   
   /**
    * This class is in charge of selecting all the text in the text field when
    * it gains focus. This does not happen while the mouse button is held down
    * on the field.
    */
   static class TextSelector 
         extends MouseAdapter
         implements FocusListener, CaretListener {
      JTextField textField;

      boolean mouseDown = false;

      public TextSelector(JTextField textField) {
         this.textField = textField;
         textField.addMouseListener(this);
         textField.addFocusListener(this);
         textField.addCaretListener(this);
      }

	   /**
	    * Focus from a click leaves the caret where the user clicked instead of selecting
	    * everything.
	    */
	   public void mousePressed(MouseEvent e) {
		   mouseDown = true;
	   }

      public void mouseReleased(MouseEvent e) {
         mouseDown = false;
      }

      public void focusGained(FocusEvent e) {
			// The mark goes to 0 and the dot to the end, so "abc" selects offsets 0 to 3.
			if (!mouseDown && textField.getText() != null) {
         	textField.setCaretPosition(0);
         	textField.moveCaretPosition(textField.getText().length());
			}
      }

      public void focusLost(FocusEvent e) {
      }

      public void caretUpdate(CaretEvent e) {
         // Dot and mark differ only while a selection exists.
         if (e.getDot() != e.getMark()) {
				// hide the caret while text is selected in an editable field
				if (textField.isEditable()) { 
	         	textField.getCaret().setVisible(false);
				}
         } else if (textField.hasFocus() && textField.isEditable()) {
				// turn the caret back on if the JTextField has the focus
            textField.getCaret().setVisible(true);
         }
      }
   }
}
