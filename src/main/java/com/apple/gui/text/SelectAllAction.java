/*
 * Selects all text in the component the event targets by fixing the caret at zero and then
 * extending the selection to the document's end.
 */
package com.apple.gui.text;

import java.awt.event.ActionEvent;

import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

public class SelectAllAction extends TextAction
{
	/**
	 * Creates this object
	 */
	public SelectAllAction()
	{
		super("select-all");
	}
	
	public void actionPerformed(ActionEvent ev)
	{
		JTextComponent component = getTextComponent(ev);
        
		if (component != null)
		{
			// The mark must be set first; moveCaretPosition only extends from it.
			component.setCaretPosition(0);
			component.moveCaretPosition(component.getDocument().getLength());
		} 
	}
}
