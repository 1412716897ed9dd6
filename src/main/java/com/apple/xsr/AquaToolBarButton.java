/*
 * A JButton for toolbars that, when configured from an Action, reads its label from
 * "ToolBarButtonName" or falls back to "Name". It also derives faded disabled and dimmed pressed
 * icons from the action's small icon.
 */
package com.apple.xsr;

import com.apple.util.Gestalt;
import com.apple.util.ImageUtilities;

import java.awt.image.FilteredImageSource;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;

public class AquaToolBarButton extends JButton {
    
    public AquaToolBarButton() {
        super();
    }
    
    public AquaToolBarButton(Action a) {
        super(a);
    }
    
        /**
         * super runs first, so the text set below replaces whatever the standard configuration
         * set.
         */
        protected void configurePropertiesFromAction(Action a) {
        super.configurePropertiesFromAction(a);
        if (a == null)
            return;
            
        Object o = a.getValue("ToolBarButtonName");
        
        if (o == null)
            o = a.getValue("Name");
            
        // A non-String value throws ClassCastException, while null leaves the button without text.
        setText((String)o);
        
        // The value must be an ImageIcon (or null). Another Icon type throws ClassCastException.
        ImageIcon i = (ImageIcon)a.getValue("SmallIcon");
        if (i != null) {
			setDisabledIcon(new ImageIcon(createImage(new FilteredImageSource(i.getImage().getSource(), ImageUtilities.getFadingFilterInstance()))));
			setPressedIcon(new ImageIcon(createImage(new FilteredImageSource(i.getImage().getSource(), ImageUtilities.getDimmingFilterInstance()))));
			// Narrow padding is applied only under the Aqua look on the newer runtime, and only
			// when there is an icon.
			if (Gestalt.isAquaLookAndFeel && Gestalt.isJava141OrLater)
				setBorder(BorderFactory.createEmptyBorder(1, 5, 1, 5));
		}
    }
}
