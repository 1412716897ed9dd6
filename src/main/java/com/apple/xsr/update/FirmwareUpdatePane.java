/*
 * Builds a Swing pane that shows a system's current coprocessor and RAID controller firmware
 * versions and the versions to be installed, then switches its lower section among three modes:
 * confirmation (update-all checkbox, restart notes, Cancel and Update buttons), progress
 * (indeterminate bar and status text), and completion (message, error text, OK button). The
 * constructor lays out a fixed header grid plus the confirmation rows in one panel, and setMode
 * later removes and adds the rows below that header. A caller registers one ActionListener that
 * receives all three buttons and tells them apart by the ACTION_CMD_ commands. Status and error
 * text may be set from any thread and are applied on the event dispatch thread, while the two
 * needs-update flags and the checkbox decide whether Update is enabled and which button is the
 * default.
 */
package com.apple.xsr.update;

import com.apple.gui.GUIFactory;
import com.apple.gui.IndeterminateProgressBar;
import com.apple.util.VersionNumber;
import com.apple.xsr.Resources;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

/**
 * Label and button fields are created once with the pane and reused, and the subpanels built later
 * add these same instances, so text set on a label before its subpanel exists still shows once the
 * mode switches to it.
 */
public class FirmwareUpdatePane extends JPanel {


	private static final boolean DEBUG = false;
	
	/** The system is ready to be updated */
	public static final String MODE_CONFIRM = "CONFIRM";
	/** Update operation in progress */
	public static final String MODE_UPDATE = "UPDATE";
	/** Update operation complete */
	public static final String MODE_COMPLETE = "COMPLETE";
	/** Commands for ActionListeners */
	public static final String ACTION_CMD_UPDATE = "ACTION_CMD_UPDATE";
	public static final String ACTION_CMD_CANCEL = "ACTION_CMD_CANCEL";
	public static final String ACTION_CMD_OK = "ACTION_CMD_OK";

	// sizes
	private static final int MIN_WIDTH = 350;
	/**
	 * init cuts longer names to this many characters plus an ellipsis; setSystemName applies no
	 * such limit.
	 */
	private static final int MAX_NAME_DISPLAY_CHARS = 50;

	// strings
	private static final String UNKNOWN = Resources.getString("componentStatus.unknown");
	/**
	 * These strings are looked up once, when the class loads, and are joined by the version
	 * setters into label text.
	 */
	private static final String STRING_UP_TO_DATE = Resources.getString("fwUpdate.upToDate");
	private static final String STRING_NEEDS_UPDATE = Resources.getString("fwUpdate.needsUpdate");
	private static final String STRING_VERSION_SEPARATOR = Resources.getString("fwUpdate.versionSeparator");
	private static final String STRING_MISMATCH = Resources.getString("fwUpdate.mismatch");

	// grid row where the mode dependent components start
	private final int DYNAMIC_CONTENT_GRID_Y_OFFSET = 4;


	/**
	 * updatePanel is the one grid panel holding both the header and the mode rows; progressPanel
	 * and completePanel stay null until their mode is first entered, then are cached so that later
	 * switches reuse them.
	 */
	private JPanel updatePanel;
	private JPanel progressPanel;
	private JPanel completePanel;
	
	// buttons
	private JButton updateButton = GUIFactory.newButton(Resources.getString("fwUpdate.updateButton"));
	private JButton cancelButton = GUIFactory.newButton(Resources.getString("fwUpdate.cancelButton"));
	private JButton okButton = GUIFactory.newButton(Resources.getString("fwUpdate.dismissButton"));
	
	private JCheckBox updateAllCheckBox = GUIFactory.newCheckBox(Resources.getString("fwUpdate.updateAllCheckbox"));
	
	private JLabel nameLabel = new JLabel();
	private JLabel coprocessorVersionLabel = new JLabel();
	private JLabel raidControllerVersionLabel = new JLabel();
	private JLabel newCoprocessorVersionLabel = new JLabel();
	private JLabel newRaidControllerVersionLabel = new JLabel();
	private JLabel statusLabel = new JLabel();
	private JLabel completionLabel = new JLabel();
	private JTextPane errorMessage = GUIFactory.newTextPane();

	/**
	 * Guards the one-time creation in addConfirmModeComponents, so the checkbox listener and
	 * button action commands are attached once even when confirmation mode is entered again.
	 */
	private boolean confirmCompsInitialized = false;
	// components unique to CONFIRM mode
	private JLabel updateLabel;
	private JLabel newCoprocessorVersionTitle;
	private JLabel newRaidControllerVersionTitle;
	private Box buttonPanel;
	private JPanel restartRequiredPanel;

	// state
	private String mode = MODE_CONFIRM;
	/**
	 * Kept so that setMode can route the text to the label of the new mode; a null value makes
	 * updateStatusLabel do nothing.
	 */
	private String statusMessage = "";
	/**
	 * Written only through their setters, which recompute whether the Update button is enabled;
	 * getDefaultButton also reads them.
	 */
	private boolean coprocessorNeedsUpdate;
	private boolean raidControllerNeedsUpdate;

	private static final int RT_MARGIN = 0;
	private static final int LT_MARGIN = 0;
	/**
	 * Width and height in pixels that the single-argument constructor scales its icon to.
	 */
	private final static int ICON_SIZE = 64;


	/**
	 * Loads the icon from resources and scales it to 64 by 64 only when its width differs,
	 * stretching both sides; for example 128x128 becomes 64x64, while 64x48 is left as it is
	 * because only the width is checked.
	 */
	public FirmwareUpdatePane(String pName) {
		ImageIcon icon = new ImageIcon(Resources.getImage("fwUpdate.icon"));
		// the images we have are not necessarily the right size, so ...
		if (icon.getIconWidth() != ICON_SIZE) {
			icon.setImage(icon.getImage().getScaledInstance(
					ICON_SIZE,
					ICON_SIZE,
					Image.SCALE_SMOOTH)
			);
		}
		init(icon, pName);
	}

	/**
	 * FirmwareUpdatePane constructor.
	 *
	 * @param pIcon      the Icon to display.
	 * @param pName      name of the device.
	 */
	public FirmwareUpdatePane(Icon pIcon, String pName) {
		super();
		init(pIcon, pName);
	}


	/**
	 * Removes the current mode's components from updatePanel, adds those of the new mode, records
	 * the new mode, routes the status text to it and relays out the pane. A new mode string
	 * matching none of the three adds nothing yet is still stored, and a later switch then removes
	 * nothing.
	 */
	public void setMode(String newMode) {
		
		if (mode == newMode) {
			// nothing to do
			return;
		}

		// Placement shared by the progress and completion panels: grid row 4 under the header, all
		// three columns, stretched horizontally.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = DYNAMIC_CONTENT_GRID_Y_OFFSET;
		gbc.gridwidth = 3;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0,0,0,0);
		
		// remove the components of the current mode
		if (mode.equals(MODE_CONFIRM)) {
			updatePanel.remove(updateLabel);
			updatePanel.remove(newCoprocessorVersionTitle);
			updatePanel.remove(newCoprocessorVersionLabel);
			updatePanel.remove(newRaidControllerVersionTitle);
			updatePanel.remove(newRaidControllerVersionLabel);
			updatePanel.remove(updateAllCheckBox);
			updatePanel.remove(restartRequiredPanel);
			updatePanel.remove(buttonPanel);
		}
		else if (mode.equals(MODE_UPDATE)) {
			updatePanel.remove(progressPanel);
		}
		else if (mode.equals(MODE_COMPLETE)) {
			updatePanel.remove(completePanel);
		}

		if (newMode.equals(MODE_CONFIRM)) {
			// addConfirmModeComponents moves down one row before placing its first component, so
			// starting from 4 the update label lands on row 5 here.
			addConfirmModeComponents(
				updatePanel,
				DYNAMIC_CONTENT_GRID_Y_OFFSET,
				10,
				3,
				5
			);
		}
		else if (newMode.equals(MODE_UPDATE)) {
			if (progressPanel == null) {
				progressPanel = createProgressPanel();
			}
			updatePanel.add(progressPanel, gbc);
		}
		else if (newMode.equals(MODE_COMPLETE)) {
			if (completePanel == null) {
				completePanel = createCompletePanel();
			}
			updatePanel.add(completePanel, gbc);
		}
		
		// The mode is stored before updateStatusLabel runs, so the text reaches the label of the
		// new mode, for example completionLabel when switching to COMPLETE.
		mode = newMode;
		
		updateStatusLabel();
		// Lays the container out again so that the swapped components take their size and
		// position.
		validate();
	}


	public String getMode() {
		return mode;
	}


	public void setSystemName(String name) {
		nameLabel.setText(name);
	}

	/**
	 * Both parts null gives the unknown string; one null part shows unknown on its side; equal
	 * parts collapse to one. For example "2.1" and "2.1" show "2.1", while "2.1" and "2.3" show
	 * "2.1", the separator, then "2.3".
	 */
	public void setCurrentCoprocessorVersions(String pppVersion, String pfwVersion) {
		if (pppVersion == null && pfwVersion == null) {
			coprocessorVersionLabel.setText(UNKNOWN);
		}
		else if (pppVersion == null) {
			coprocessorVersionLabel.setText(UNKNOWN + STRING_VERSION_SEPARATOR + pfwVersion);
		}
		else if (pfwVersion == null) {
			coprocessorVersionLabel.setText(pppVersion + STRING_VERSION_SEPARATOR + UNKNOWN);
		}
		else if (pppVersion.equals(pfwVersion)) {
			coprocessorVersionLabel.setText(pppVersion);
		}
		else {
			coprocessorVersionLabel.setText(pppVersion + STRING_VERSION_SEPARATOR + pfwVersion);
		}
	}
	/**
	 * Same rules as the String overload, but the text comes from string concatenation of each
	 * VersionNumber and the equal case depends on VersionNumber.equals.
	 */
	public void setCurrentCoprocessorVersions(VersionNumber pppVersion, VersionNumber pfwVersion) {
		if (pppVersion == null && pfwVersion == null) {
			coprocessorVersionLabel.setText(UNKNOWN);
		}
		else if (pppVersion == null) {
			coprocessorVersionLabel.setText(UNKNOWN + STRING_VERSION_SEPARATOR + pfwVersion);
		}
		else if (pfwVersion == null) {
			coprocessorVersionLabel.setText(pppVersion + STRING_VERSION_SEPARATOR + UNKNOWN);
		}
		else if (pppVersion.equals(pfwVersion)) {
			coprocessorVersionLabel.setText(pppVersion + "");
		}
		else {
			coprocessorVersionLabel.setText(pppVersion + STRING_VERSION_SEPARATOR + pfwVersion);
		}
	}

	/**
	 * Same formatting rules as the coprocessor setters, written to the RAID controller label.
	 */
	public void setCurrentRaidControllerVersions(String pppVersion, String pfwVersion) {
		if (pppVersion == null && pfwVersion == null) {
			raidControllerVersionLabel.setText(UNKNOWN);
		}
		else if (pppVersion == null) {
			raidControllerVersionLabel.setText(UNKNOWN + STRING_VERSION_SEPARATOR + pfwVersion);
		}
		else if (pfwVersion == null) {
			raidControllerVersionLabel.setText(pppVersion + STRING_VERSION_SEPARATOR + UNKNOWN);
		}
		else if (pppVersion.equals(pfwVersion)) {
			raidControllerVersionLabel.setText(pppVersion);
		}
		else {
			raidControllerVersionLabel.setText(pppVersion + STRING_VERSION_SEPARATOR + pfwVersion);
		}
	}
	public void setCurrentRaidControllerVersions(VersionNumber pppVersion, VersionNumber pfwVersion) {
		if (pppVersion == null && pfwVersion == null) {
			raidControllerVersionLabel.setText(UNKNOWN);
		}
		else if (pppVersion == null) {
			raidControllerVersionLabel.setText(UNKNOWN + STRING_VERSION_SEPARATOR + pfwVersion);
		}
		else if (pfwVersion == null) {
			raidControllerVersionLabel.setText(pppVersion + STRING_VERSION_SEPARATOR + UNKNOWN);
		}
		else if (pppVersion.equals(pfwVersion)) {
			raidControllerVersionLabel.setText(pppVersion + "");
		}
		else {
			raidControllerVersionLabel.setText(pppVersion + STRING_VERSION_SEPARATOR + pfwVersion);
		}
	}

	/**
	 * The text is shown as given, with no unknown placeholder for null.
	 */
	public void setNewCoprocessorVersion(String version) {
		newCoprocessorVersionLabel.setText(version);
	}

	public void setNewRaidControllerVersion(String version) {
		newRaidControllerVersionLabel.setText(version);
	}

	/**
	 * Besides storing the flag, this enables or disables Update at once through validateUI.
	 */
	public void setCoprocessorNeedsUpdate(boolean needsUpdate) {
		coprocessorNeedsUpdate = needsUpdate;
		validateUI();
	}

	public void setRaidControllerNeedsUpdate(boolean needsUpdate) {
		raidControllerNeedsUpdate = needsUpdate;
		validateUI();
	}

	/**
	 * The text is applied to the label of the current mode now, and again whenever setMode changes
	 * the mode.
	 */
	public void setStatusMessage(String status) {
		statusMessage = status;
		updateStatusLabel();
	}
	
	/**
	 * Runs the label change on the event dispatch thread; a caller on another thread blocks until
	 * it is done.
	 */
	private void updateStatusLabel() {
		if (statusMessage == null) {
			return;
		}
		if (EventQueue.isDispatchThread()) {
			updateStatusLabelImpl();
		}
		else {
			try {
				// The anonymous Thread is never started; invokeAndWait only calls its run method
				// on the event dispatch thread. Any exception, including interruption while
				// waiting, is swallowed and the label is left as it was.
				EventQueue.invokeAndWait(new Thread() { public void run() {
					updateStatusLabelImpl();
				} });
			}
			catch (Exception e) {}
		}
	}

	/**
	 * CONFIRM mode also writes statusLabel, which sits in the progress panel, so text set while
	 * confirming is already in place when the update starts; any other mode string changes
	 * nothing.
	 */
	final void updateStatusLabelImpl() {
		if (mode.equals(MODE_CONFIRM) || mode.equals(MODE_UPDATE)) {
			statusLabel.setText(statusMessage);
		}
		else if (mode.equals(MODE_COMPLETE)) {
			completionLabel.setText(statusMessage);
		}
	}

	
	/**
	 * Message must not be null, because the length check in setErrorMessageImpl would throw; the
	 * same thread hand-off as updateStatusLabel is used.
	 */
	public void setErrorMessage(final String message) {
		if (EventQueue.isDispatchThread()) {
			setErrorMessageImpl(message);
		}
		else {
			try {
				EventQueue.invokeAndWait(new Thread() { public void run() {
					setErrorMessageImpl(message);
				} });
			}
			catch (Exception e) {}
		}
	}
	
	final void setErrorMessageImpl(String message) {
		// An empty message hides the error pane rather than leaving a blank area in the completion
		// panel.
		errorMessage.setVisible(message.length() > 0);
		errorMessage.setText(message);
	}
	

	public boolean isUpdateAllSelected() {
		return updateAllCheckBox.isSelected();
	}
	
	public JButton getUpdateButton() {
		return updateButton;
	}

	public JButton getCancelButton() {
		return cancelButton;
	}
	
	public JButton getDismissButton() {
		return okButton;
	}
	
	/**
	 * Answers which button should act as the default, allowing for different modes.
	 * 
	 * @return the default button, <code>null</code> while updating is in progress
	 */
	public JButton getDefaultButton() {
		// In confirmation mode only the two needs-update flags are consulted, not the update-all
		// checkbox, so with both flags false Cancel is the default even while the checkbox is
		// ticked.
		if (mode.equals(MODE_CONFIRM)) {
			if (coprocessorNeedsUpdate || raidControllerNeedsUpdate) {
				return updateButton;
			}
			else {
				return cancelButton;
			}
		}
		else if (mode.equals(MODE_COMPLETE)){
			return okButton;
		}
		return null;
	}
	
	/**
	 * One listener receives events from all three buttons and has to tell them apart by action
	 * command; Cancel and Update get theirs in the constructor, OK only when the completion panel
	 * is first built.
	 */
	public void addActionListener(ActionListener listener) {
		updateButton.addActionListener(listener);
		cancelButton.addActionListener(listener);
		okButton.addActionListener(listener);
	}
	
	public void removeActionListener(ActionListener listener) {
		updateButton.removeActionListener(listener);
		cancelButton.removeActionListener(listener);
		okButton.removeActionListener(listener);
	}


	/**
	 * Enables the update button when there is something to update.
	 */
	private void validateUI() {
		// Update is enabled when either part needs updating or update-all is ticked; for example
		// both flags false with the box ticked still enables it.
		if (coprocessorNeedsUpdate || raidControllerNeedsUpdate || updateAllCheckBox.isSelected()) {
			updateButton.setEnabled(true);
		}
		else {
			updateButton.setEnabled(false);
		}
	}


    /**
     * Initialise pane.
     *
     * @param pIcon      the Icon to display.
     * @param pName      name of the device.
     */
    private void init(Icon pIcon, String pName ) {
        // updatePanel goes in NORTH, so any extra height the pane is given stays empty below it.
        setLayout(new BorderLayout(0, 0));

        // Create the update panel with icon, versions and buttons.
        updatePanel = createUpdatePanel(pIcon);
		add(updatePanel, BorderLayout.NORTH);
		
		// A null name leaves the label empty; a 60-character name is cut to its first 50
		// characters followed by the ellipsis resource.
		if (pName != null) {
			if (pName.length() <= MAX_NAME_DISPLAY_CHARS) {
				nameLabel.setText(pName);
			}
			else {
				nameLabel.setText(
					pName.substring(0, MAX_NAME_DISPLAY_CHARS)
					+ Resources.getString("ellipsis")
				);
			}
		}
    }
	
	/**
	 * Grid layout: row 0 holds a width strut across three columns; column 0 holds the icon
	 * spanning rows 1 to 3; column 1 holds right-aligned titles and column 2 the values, which
	 * take the spare width; confirmation rows follow.
	 */
	private JPanel createUpdatePanel(Icon pIcon) {
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();

        JPanel pane = GUIFactory.newPanel(gridbag);

		// force a minimum width on the panel
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 3;
		gbc.gridheight = 1;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.insets = new Insets(0, LT_MARGIN, 0, RT_MARGIN);
		// An invisible 350-pixel strut sets the panel's minimum width whatever the label lengths.
		pane.add(Box.createHorizontalStrut(MIN_WIDTH), gbc);

        gbc.gridx = 0;
		gbc.gridy++;
		gbc.gridwidth = 1;
        // The icon spans the three header rows, so the name and both version rows line up beside
        // it.
        gbc.gridheight = 3;
        gbc.weightx = 0;
        gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(0, LT_MARGIN, 5, 5);

        JLabel iconLabel = new JLabel();
        if (pIcon != null) {
            iconLabel.setIcon(pIcon);
        }
        pane.add(iconLabel, gbc);

		JLabel systemNameTitle = new JLabel(Resources.getString("fwUpdate.systemNameTitle"));
        systemNameTitle.setFont(GUIFactory.FONT_SMALL);
        gbc.gridx = 1;
		gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.insets = new Insets(0, 5, 3, 5);
        pane.add(systemNameTitle, gbc);

        nameLabel.setFont(GUIFactory.FONT_SMALL);
        gbc.gridx = 2;
		gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1;
        gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(0, 5, 3, RT_MARGIN);
        pane.add(nameLabel, gbc);

        JLabel coprocessorVersionTitle = new JLabel(Resources.getString("fwUpdate.coprocessorVersionTitle"), SwingConstants.RIGHT);
        coprocessorVersionTitle.setFont(GUIFactory.FONT_SMALL);
        gbc.gridx = 1;
		gbc.gridy++;
		gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.insets = new Insets(3, 5, 3, 5);
        pane.add(coprocessorVersionTitle, gbc);

        coprocessorVersionLabel.setFont(GUIFactory.FONT_SMALL);
        gbc.gridx = 2;
		gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1;
        gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(3, 5, 3, RT_MARGIN);
        pane.add(coprocessorVersionLabel, gbc);

        JLabel raidControllerVersionTitle = new JLabel(Resources.getString("fwUpdate.raidControllerVersionTitle"), SwingConstants.RIGHT);
        raidControllerVersionTitle.setFont(GUIFactory.FONT_SMALL);
        gbc.gridx = 1;
		gbc.gridy++;
		gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.insets = new Insets(3, 5, 3, 5);
        pane.add(raidControllerVersionTitle, gbc);

        raidControllerVersionLabel.setFont(GUIFactory.FONT_SMALL);
        gbc.gridx = 2;
		gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1;
        gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(3, 5, 3, RT_MARGIN);
        pane.add(raidControllerVersionLabel, gbc);

		// After the three increments gbc.gridy is 3, so the confirmation rows begin on row 4, the
		// row that setMode later gives to the progress and completion panels.
		addConfirmModeComponents(
			pane,
			gbc.gridy,
			10,
			3,
			5
		);

        return pane;
    }



	/**
	 * Places the confirmation rows after startY, creating them once on first call; the spacing
	 * arguments set the insets above a group, between rows and between the title and value
	 * columns.
	 */
	private void addConfirmModeComponents(
			JPanel panel,
			int startY,
			int rowSpaceB4,
			int rowSpaceBtwn,
			int colSpaceBtwn) {		
		
		if (!confirmCompsInitialized) {
			
	        updateLabel = new JLabel(Resources.getString("fwUpdate.updateLabel"));
	        updateLabel.setFont(GUIFactory.FONT_SMALL);
	
	        newCoprocessorVersionTitle = new JLabel(Resources.getString("fwUpdate.newCoprocessorVersionTitle"), SwingConstants.RIGHT);
	        newCoprocessorVersionTitle.setFont(GUIFactory.FONT_SMALL);
	        newCoprocessorVersionLabel.setFont(GUIFactory.FONT_SMALL);
	
	        newRaidControllerVersionTitle = new JLabel(Resources.getString("fwUpdate.newRaidControllerVersionTitle"), SwingConstants.RIGHT);
			newRaidControllerVersionTitle.setFont(GUIFactory.FONT_SMALL);
	        newRaidControllerVersionLabel.setFont(GUIFactory.FONT_SMALL);
	
	        updateAllCheckBox.setFont(GUIFactory.FONT_SMALL);
			updateAllCheckBox.setHorizontalAlignment(SwingConstants.LEFT);
			updateAllCheckBox.setHorizontalTextPosition(SwingConstants.RIGHT);
	        // The checkbox state takes part in validateUI, so ticking or clearing it has to
	        // recompute whether Update is enabled.
	        updateAllCheckBox.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
	                validateUI();
	            }
	        } );
	
	
			// restartRequiredPanel
	        restartRequiredPanel = createRestartRequiredPanel();
	
	
	        // Cancel and Update sit side by side with a 12-pixel gap, Cancel first.
	        buttonPanel = Box.createHorizontalBox();
			cancelButton.setActionCommand(ACTION_CMD_CANCEL);
	        buttonPanel.add(cancelButton);
	        buttonPanel.add(Box.createHorizontalStrut(12));
	        updateButton.setActionCommand(ACTION_CMD_UPDATE);
	        buttonPanel.add(updateButton);
	        
	        confirmCompsInitialized = true;
	    }
	

        GridBagConstraints gbc = new GridBagConstraints();

        // gridy is increased before each new row, so the first row used is startY plus one.
        gbc.gridy = startY;
		
		// updateLabel
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.gridwidth = 3;
		gbc.gridheight = 1;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(rowSpaceB4, 0, rowSpaceBtwn, 0);
		panel.add(updateLabel, gbc);

        // newCoprocessorVersionTitle
        gbc.gridx = 0;
		gbc.gridy++;
		gbc.gridwidth = 2;
        gbc.gridheight = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.insets = new Insets(rowSpaceBtwn, 0, rowSpaceBtwn, colSpaceBtwn);
        panel.add(newCoprocessorVersionTitle, gbc);

        // newCoprocessorVersionLabel
        gbc.gridx = 2;
		gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1;
        gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(rowSpaceBtwn, colSpaceBtwn, rowSpaceBtwn, 0);
        panel.add(newCoprocessorVersionLabel, gbc);

        // newRaidControllerVersionTitle
        gbc.gridx = 0;
		gbc.gridy++;
		gbc.gridwidth = 2;
        gbc.gridheight = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.insets = new Insets(rowSpaceBtwn, 0, rowSpaceBtwn, colSpaceBtwn);
        panel.add(newRaidControllerVersionTitle, gbc);

        // newRaidControllerVersionLabel
        gbc.gridx = 2;
		gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1;
        gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(rowSpaceBtwn, colSpaceBtwn, rowSpaceBtwn, 0);
        panel.add(newRaidControllerVersionLabel, gbc);

        // updateAllCheckBox
        gbc.gridx = 0;
		gbc.gridy++;
		gbc.gridwidth = 3;
        gbc.gridheight = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(rowSpaceB4, 0, rowSpaceBtwn, 0);
        panel.add(updateAllCheckBox, gbc);

        // restartRequiredPanel
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.gridwidth = 3;
		gbc.gridheight = 1;
		gbc.weightx = 1;
		// The restart notes panel takes vertical weight and fills both ways, so extra height is
		// shared with the button row instead of spreading the version rows apart.
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.insets = new Insets(rowSpaceB4, 4, 0, 0);
        panel.add(restartRequiredPanel, gbc);

        // Button's panel
        gbc.gridx = 0;
		gbc.gridy++;
		gbc.gridwidth = 3;
		gbc.gridheight = 1;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.NONE;
		// The button row is not stretched and keeps to the right edge.
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(rowSpaceB4, 0, 0, 0);
        panel.add(buttonPanel, gbc);
	}
	
	
	/**
	 * Builds the progress section: a stretched indeterminate bar over the status label, indented
	 * 25 pixels on both sides.
	 */
	private JPanel createProgressPanel() {
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		JPanel pane = GUIFactory.newPanel(gridbag);

        IndeterminateProgressBar progressBar = new IndeterminateProgressBar();
        gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 3;
		gbc.gridheight = 1;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = new Insets(10, 25, 4, 25);
		pane.add(progressBar, gbc);

        // statusLabel is the shared field, so text written while confirming or updating appears
        // here.
        statusLabel.setFont(GUIFactory.FONT_SMALL);
        gbc.gridx = 0;
		gbc.gridy++;
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.weightx = 0;
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(4, 25, 10, 25);
        pane.add(statusLabel, gbc);

		return pane;	
	}
	
	
	/**
	 * Builds the completion section in one column: the completion message, the error text pane,
	 * then OK at the upper right of the last row, which takes the spare height.
	 */
	private JPanel createCompletePanel() {
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		JPanel pane = GUIFactory.newPanel(gridbag);

        completionLabel.setFont(GUIFactory.FONT_SMALL);
        gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.insets = new Insets(10, 0, 0, 0);
		pane.add(completionLabel, gbc);

        gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.insets = new Insets(10, 0, 0, 0);
		gbc.fill = GridBagConstraints.VERTICAL;
		// The error pane is read-only and transparent so that it reads as plain text on the panel
		// background.
		errorMessage.setFont(GUIFactory.FONT_SMALL);
    	errorMessage.setOpaque(false);
		errorMessage.setEditable(false);
        pane.add(errorMessage, gbc);
		// hidden while there is no error text
		errorMessage.setVisible((errorMessage.getText() != null) 
			&& (errorMessage.getText().length() > 0));

		// The same constraints object is reused, so the vertical fill set for the error pane must
		// be cleared before the button is placed.
		gbc.fill = GridBagConstraints.NONE;
		okButton.setActionCommand(ACTION_CMD_OK);
        gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.insets = new Insets(10, 0, 0, 0);
		pane.add(okButton, gbc);

		return pane;	
	}
	
	
	/**
     * Create the panel holding the restart required and cannot be stopped notes.
     *
     * @return the panel.
     */
    private JPanel createRestartRequiredPanel() {

        // Two rows, each an icon in column 0 and a text label in column 1 that takes the spare
        // width.
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();

        JPanel pane = GUIFactory.newPanel(gridbag);

        JLabel restartIconLabel = new JLabel(new ImageIcon(Resources.getImage("icon.restart")));
        gbc.gridx = 0;
        gbc.gridy = 0;
		gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 0, 4, 4);
        pane.add(restartIconLabel, gbc);

        JLabel restartTextLabel = new JLabel(Resources.getString("fwUpdate.restartRequired"));
		restartTextLabel.setFont(GUIFactory.FONT_SMALL);
        gbc.gridx = 1;
        gbc.gridy = 0;
		gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 0, 4, 0);
        pane.add(restartTextLabel, gbc);

        JLabel validateIconLabel = new JLabel(new ImageIcon(Resources.getImage("icon.validate")));
        gbc.gridx = 0;
        gbc.gridy = 1;
		gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 0, 0, 4);
        pane.add(validateIconLabel, gbc);

        JLabel cannotBeStoppedLabel = new JLabel(Resources.getString("fwUpdate.operationCannotBeStopped"));
		cannotBeStoppedLabel.setFont(GUIFactory.FONT_SMALL);
        gbc.gridx = 1;
        gbc.gridy = 1;
		gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 0, 0, 0);
        pane.add(cannotBeStoppedLabel, gbc);


        return pane;
    }


	public static void main(String[] args) {
	}
}
