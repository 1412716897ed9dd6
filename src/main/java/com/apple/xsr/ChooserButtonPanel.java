/*
 * Lays out a one-row dialog button bar: an optional back button, a restart-required label that
 * takes the spare width, then cancel and a confirm button. The buttons are public fields and the
 * panel attaches no listeners to them, so callers wire their actions; the restart label's
 * visibility is changed only through setRestartRequiredLabelVisible.
 */
package com.apple.xsr;

import com.apple.gui.GUIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Panel encapsulating the back/ok/cancel buttons.
 * Provides some standardization of the interface
 * and configuration.
 */
public class ChooserButtonPanel extends JPanel {
    public JButton backButton = null;
    public JButton cancelButton = null;
    public JButton okButton = null;
    
    protected RestartRequiredLabel restartLabel;

    /**
     * With a back button the confirm button is an OK button; without one it is a continue button.
     */
    public ChooserButtonPanel(boolean addBackButton) {
        GridBagConstraints gbc;

        // Set layout        
        setLayout(new GridBagLayout());

        gbc = new GridBagConstraints();
        
        // Add back button if applicable
        if (addBackButton) {
            backButton = GUIFactory.newGoBackButton();
    
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.gridheight = 1;
            gbc.gridwidth = 1;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.anchor = GridBagConstraints.WEST; 
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(0,0,0,0);
            add(backButton, gbc);
        }
        
        // Add restart label, hidden by default
        restartLabel = new RestartRequiredLabel();
        restartLabel.setVisible(false);

        // gridx starts at GridBagConstraints.RELATIVE (-1) when no back button was added, so this
        // increment gives column 0; with a back button it gives 1. Cancel and the confirm button
        // take the next two columns.
        gbc.gridx++;
        gbc.gridy = 0;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        // Only this cell has horizontal weight, so it absorbs extra width and keeps cancel and the
        // confirm button pushed to the right edge.
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.CENTER; 
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(0,0,0,0);
        add(restartLabel, gbc);

        // Add cancel button
        cancelButton = GUIFactory.newCancelButton();

        gbc.gridx++;
        gbc.gridy = 0;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.WEST; 
        gbc.fill = GridBagConstraints.NONE;
        // The 8-pixel right inset separates cancel from the confirm button.
        gbc.insets = new Insets(0,0,0,8);
        add(cancelButton, gbc);

        // Then add OK button (to right of cancel)
        okButton = addBackButton ? GUIFactory.newOKButton() : GUIFactory.newContinueButton();

        gbc.gridx++;
        gbc.gridy = 0;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.WEST; 
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(0,0,0,0);
        add(okButton, gbc);
    }
    
    /**
     * Show or hide the restart label.
     */
    public void setRestartRequiredLabelVisible(boolean visible) {
        restartLabel.setVisible(visible);
    }
}
