/*
 * Lays out a restart icon and a small-font message, both from resources, side by side in one
 * GridBag row. The overridden setVisible shows or hides the two children rather than the panel
 * itself.
 */
package com.apple.xsr;

import com.apple.gui.GUIFactory;
import com.apple.util.Gestalt;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class RestartRequiredLabel extends JPanel
{
    private static final int ICON_TEXT_GAP = 5;
    
    private final JLabel icon  = new JLabel( new ImageIcon( Resources.getImage("icon.restart") ) );
    private final JLabel label = new JLabel( Resources.getString("management.restartRequired") );
    
    private int verticalOffset;
    
    public RestartRequiredLabel()
    {
        setLayout(new GridBagLayout());
        setOpaque(false);
        
        // Under the Aqua look and feel, both cells get a 4-pixel top inset, and 0 otherwise, so
        // the icon and text shift down together.
        verticalOffset = Gestalt.isAquaLookAndFeel ? 4 : 0;

        label.setFont(GUIFactory.FONT_SMALL);
        
        final GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = new Insets(verticalOffset, 0, 0, ICON_TEXT_GAP);
        add(icon, gbc);
        
        gbc.gridx = 1;
        gbc.gridy = 0;
        // Only this column has weight, so it absorbs the extra width, and its WEST anchor keeps
        // the text next to the icon.
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(verticalOffset, 0, 0, 0);
        add(label, gbc);
    }
    
    /**
     * The panel itself stays visible in its parent; only its two children are toggled.
     */
    public void setVisible(boolean vis)
    {
        icon.setVisible(vis);
        label.setVisible(vis);
    }
}
