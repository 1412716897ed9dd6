package com.apple.xsr;

import com.apple.gui.GUIFactory;
import com.apple.util.Gestalt;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class AboutBox extends JFrame {
	
	// ==============================================================================
	//	Constants
	// ==============================================================================

	private static final int WIDTH = 250;
	/**
	 * setSize applies this fixed frame size in pixels instead of packing to the labels' preferred
	 * sizes.
	 */
	private static final int HEIGHT = 200;

	// ==============================================================================
	//	Variables
	// ==============================================================================

	private static AboutBox aboutBox = null;

	// ==============================================================================
	//	Core methods
	// ==============================================================================
		
	private AboutBox() {
		setTitle(Resources.getString("aboutBoxTitle"));
		
		Container contentPane = getContentPane();
		GridBagConstraints constraints = new GridBagConstraints();

		JPanel panel = GUIFactory.newPanel();
		panel.setBorder(new EmptyBorder(16,16,16,16));
		
		panel.setLayout(new GridBagLayout());			
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		// The same insets object carries over to the name and version rows, so rows 0 to 2 each
		// get a 12-pixel bottom gap until row 3 resets it to zero.
		constraints.insets = new Insets(0,0,12,0);
		JLabel iconLabel = new JLabel(new ImageIcon(Resources.getImage("icon.application")));
		panel.add(iconLabel, constraints);

		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		JLabel appNameLabel = new JLabel(Resources.getString("appName"));
		appNameLabel.setFont(GUIFactory.FONT_NORMAL_BOLD);
		panel.add(appNameLabel, constraints);
		
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		JLabel versionLabel = new JLabel(Resources.getAppVersion());
		versionLabel.setFont(GUIFactory.FONT_LABEL);
		panel.add(versionLabel, constraints);
		
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.gridx = 0;
		constraints.gridy = 3;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		constraints.insets = new Insets(0,0,0,0);
		JLabel copyrightLabel = new JLabel(Resources.getString("appCopyright"));
		copyrightLabel.setFont(GUIFactory.FONT_LABEL);
		panel.add(copyrightLabel, constraints);

		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.gridx = 0;
		constraints.gridy = 4;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		JLabel copyrightReserved = new JLabel(Resources.getString("appCopyrightReserved"));
		copyrightReserved.setFont(GUIFactory.FONT_LABEL);
		panel.add(copyrightReserved, constraints);
		
		contentPane.add(panel);
		
		if (Gestalt.isMacOS()) {
			// Mac OS shows the focused frame's menu bar at the top of the screen, so this frame
			// installs one of its own.
			setJMenuBar(RaidAdmin.newMenuBar(1));
		}
		
		setSize(WIDTH, HEIGHT);
	}

	public static AboutBox getSharedInstance() {
		// DISPOSE_ON_CLOSE frees the window on close, but the static reference keeps it, so later
		// calls return the same disposed frame, which Swing can display again.
		if (aboutBox == null) {
			aboutBox = new AboutBox();
			aboutBox.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		}
		return aboutBox;
	}
}
