/*
 * Shows an optional status icon followed by a SelectableLabel in one GridBag row. setStatus maps
 * an integer status code to the icon's visibility and image from StatusIcon, setText passes text
 * to the label, and setStatusAndText does both in that order. The icon starts hidden, so a new
 * panel shows only text until a status with an icon is set.
 */
package com.apple.xsr;

import com.apple.gui.GUIFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A panel, managed by GridBag, showing an optional status icon
 * followed by a selectable text label.
 */
public class SelectableStatusLabel extends JPanel
{
	/**
	 * NOT_INSTALLED falls to the default case of setStatus and shows an icon, while NOT_APPLICABLE
	 * and -1 hide it.
	 */
	public final static int				NOT_INSTALLED  = -2;
	public final static int				NOT_APPLICABLE = -3;
	
	private JLabel						iconLabel;
	private SelectableLabel				textLabel;
	
	private static final int			ICON_SIZE			= 10;
	
    public SelectableStatusLabel()
    {
    	GUIFactory.configureComponentForPlatform(this);
		GridBagLayout  gbLayout = new GridBagLayout();
		GridBagConstraints gbcNodes = new GridBagConstraints();
		setLayout(gbLayout);
		
		// Configure icon on the left
		iconLabel = new JLabel(StatusIcon.getSmallStatusIconInstance(-1));
		// GridBagLayout skips hidden components, so the text starts at the left edge while no
		// status is shown.
		iconLabel.setVisible(false); // by default, no status present
		gbcNodes.gridx = 0;
		gbcNodes.gridy = 0;
		gbcNodes.anchor = GridBagConstraints.WEST;
		gbcNodes.fill = GridBagConstraints.NONE;
		gbcNodes.insets = new Insets(0,0,0,4);
		addComponent(iconLabel, this, gbLayout, gbcNodes);
		
		// Configure text on the right
		gbcNodes.insets = new Insets(0,0,0,0);
		textLabel = new SelectableLabel();
		gbcNodes.gridx = 1;
		gbcNodes.gridy = 0;
		gbcNodes.fill = GridBagConstraints.BOTH;
		// The text column takes all extra width and fills it, so the label's truncation works
		// against the full space available.
		gbcNodes.weightx = 1.0;
		addComponent(textLabel, this, gbLayout, gbcNodes);
		gbcNodes.weightx = 0.0;
    }
    
    public void setStatusAndText(int newStatus, String newText)
    {
    	setStatus(newStatus);
    	setText(newText);
    }
    public void setText(String newText)
    {
    	textLabel.setText(newText);
    }
    public void setIcon(ImageIcon newIcon)
    {
    	iconLabel.setIcon(newIcon);
    }
    /**
     * The panel's own font is left unchanged, and the null check covers calls made while the
     * superclass constructor runs, before textLabel is assigned.
     */
    public void setFont(Font newFont)
    {
    	if(textLabel != null)
    	{
    		textLabel.setFont(newFont);
    	}
    }
    /**
     * Codes -1 and NOT_APPLICABLE hide the icon; any other code, including NOT_INSTALLED, loads
     * the matching small icon and shows it.
     */
    public void setStatus(int newStatus)
    {
    	switch(newStatus)
    	{
    		case -1:
    		case NOT_APPLICABLE:
    		{
    			iconLabel.setVisible(false);
    			break;
    		}
    		default:
    		{ 
    			iconLabel.setIcon(StatusIcon.getSmallStatusIconInstance(newStatus));
    			iconLabel.setVisible(true);
    			break;
    		}
    	}
    }
    
    /**
     * setConstraints copies the constraints, so the caller can reuse and change one
     * GridBagConstraints object between calls.
     */
    private void addComponent(Component component, Container container, GridBagLayout gbl, GridBagConstraints c)
    {
        gbl.setConstraints(component, c);
        container.add(component);
    }
}
