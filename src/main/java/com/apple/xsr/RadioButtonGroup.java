package com.apple.xsr;

import java.util.Enumeration;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
* Adds two convenience methods to the ButtonGroup class: getSelectedIndex()
* and setSelectedIndex().  Otherwise, it has the same functionality.
 */
public class RadioButtonGroup extends ButtonGroup
{
    public RadioButtonGroup() {
        super();
    }
    
    /**
     * @return -1 if no button is selected
     * @see javax.swing.ButtonGroup
     */
     public int getSelectedIndex() {
        // The index follows the order in which buttons were added to the group.
        int index = 0;
        for (Enumeration e=getElements(); e.hasMoreElements(); index++) {
            // Every button in the group must be a JRadioButton, or this cast throws.
            JRadioButton b = (JRadioButton)e.nextElement();
            if (b.isSelected()) {
               return index;   
            }
        }
        
        return -1;
    }

    /**
    * Does nothing if index is not in range
    * @see javax.swing.ButtonGroup
     */
    public void setSelectedIndex(int index) {
        int pos = 0;
        // A negative or too-large index matches no position, so nothing is clicked.
        for (Enumeration e=getElements(); e.hasMoreElements(); pos++) {
            JRadioButton b = (JRadioButton)e.nextElement();
            if (pos == index) {
                // clicking selects the button and notifies its listeners
                b.doClick();
                break;
            }
        }
    }

    
}
