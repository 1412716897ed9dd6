/*
 * Builds the first-aid pane that chooses one of two RAID controllers and records it under
 * operation 7. populateUI counts the disks of type 4 on controllers 1 and 2. Selecting a drive
 * sets the matching controller radio, and clicking a radio calls doClick on the drive panel with a
 * slot on that controller, which keeps the two controls in step. isPaneValid enables OK only when
 * the chosen controller has at least two such disks, so populateUI must run before any selection
 * for the counts to mean anything.
 */
package com.apple.xsr.firstaid;

import com.apple.gui.GUIFactory;
import com.apple.xsr.AbstractChooserMgmtPane;
import com.apple.xsr.DataModel;
import com.apple.xsr.DriveInfoPanelController;
import com.apple.xsr.DriveInformationPanel;
import com.apple.xsr.DrivePanel;
import com.apple.xsr.DrivePanelEvent;
import com.apple.xsr.DrivePanelListener;
import com.apple.xsr.DriveSelectionPanelEx;
import com.apple.xsr.RadioButtonGroup;
import com.apple.xsr.Resources;
import com.apple.xsr.StepByStepPanel;
import com.apple.xsr.som.Disk;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextPane;

//Title:       RecognizeArrayPane
//Description: Drive Disk Repair Utility Recognize Array panel

class RecognizeArrayPane extends AbstractFirstAidPane
{
    /**
     * Matched against paneExecuted in validateUI to decide whether this pane writes into the
     * model.
     */
    public static final String TAG = "RECOGNIZE_ARRAY_PANE";


    /**
     * Action commands that ControllerRadioListener uses to tell the two radios apart.
     */
    public static final String ACTION_CMD_UPPER_RADIO = "UPPER";
    public static final String ACTION_CMD_LOWER_RADIO = "LOWER";


    private static final Image IMG_VALIDATE_OK = Resources.getImage("icon.step.four");
    private static final Image IMG_VALIDATE_ERROR = Resources.getImage("icon.step.five");


    /**
     * Filled once by the static block and shared by all instances; this pane sets no confirmation
     * texts.
     */
    private static final PaneProperties props = new PaneProperties();

    static
    {
        props.icon               = new ImageIcon(Resources.getImage("icon.recognizeArray"));
        props.title              = Resources.getString("firstAid.recognizeArray");
        props.explanation        = Resources.getString("firstAid.recognizeArrayExplanation");
        props.tag                = TAG;
        props.headerText         = Resources.getString("firstAid.recognizeArray.examineDrives");
        props.legendTitle        = Resources.getString("firstAid.general.legendTitle");
        props.summaryTitle       = Resources.getString("firstAid.general.summaryTitle");
        props.summaryText        = Resources.getString("firstAid.recognizeArray.summary");
        props.actionButtonText   = Resources.getString("firstAid.recognizeArray.actionButton");
        props.driveSelectionMode = 3;
        props.arraySelectionMode = 0;
    }


    /**
     * Created in addSteps; getSelectedControllerID turns its selected index into a controller ID.
     */
    private RadioButtonGroup controllerButtonGroup;
    private JRadioButton     upperControllerRadio;
    private JRadioButton     lowerControllerRadio;
    /**
     * Counts of type-4 disks on controller 1 (top) and controller 2 (bottom), filled by populateUI
     * and read by isPaneValid.
     */
    private int              orphanCountTop;
    private int              orphanCountBottom;
    private boolean          radioClicked = false;

    public RecognizeArrayPane(AbstractChooserMgmtPane inParent)
    {
        super(inParent, props);

        // Shows the restart-required label and starts with OK disabled, since no controller is
        // chosen yet.
        buttons.setRestartRequiredLabelVisible(true);

        buttons.okButton.setEnabled(false);
    }

	/**
	 * Throws on a null model or a wrong model type, then loads the RAID system into the selector
	 * and the legend before counting disks.
	 */
	public void populateUI(DataModel inData)
	{
		if(inData == null)
		{
			throw new NullPointerException("data cannot be null");
		}

		if(inData instanceof FirstAidDataModel == false)
		{
			throw new IllegalArgumentException("illegal data model type \"" + inData.getClass() + "\"");
		}

		// Load content
		system = ((FirstAidDataModel)inData).getRaidSystem();
		driveSelectionPanel.setRaidSystem(system);
        legend.setRaidSystem(system);
        
        // Count the orphaned drives on each controller
        for (int i = 1; i <= 2; i++)
        {
            // Walks controllers 1 and 2 only, and each disk of type 4 adds one to the count for
            // its controller. Example: two type-4 disks on controller 1 and one on controller 2
            // give orphanCountTop 2 and orphanCountBottom 1.
            Iterator it = system.getRaidController(i).getDisks().iterator();
            while (it.hasNext())
            {
                Disk disk = (Disk) it.next();
                
                if (disk.getType() == 4)
                    if (i == 1)
                        orphanCountTop++;
                    else
                        orphanCountBottom++;
            }        
        }  
	}
	
	/**
	 * When this pane was executed, stores operation 7 and the controller ID, which is -1 if no
	 * radio is selected.
	 */
	public boolean validateUI(DataModel inData)
	{
		if(inData == null || paneExecuted.equals(TAG) == false)
		{
			return(true);
		}

		if(inData instanceof FirstAidDataModel == false)
		{
			throw new IllegalArgumentException("illegal data model type \"" + inData.getClass() + "\"");
		}

		FirstAidDataModel fadata = (FirstAidDataModel) inData;

		fadata.setOperation(7);
		fadata.setControllerID(getSelectedControllerID());

		return(true);
	}

    //--------------------------------------------------------------------
    // createDrivePanel()
    //--------------------------------------------------------------------

    protected final JPanel createDrivePanel(
        int            inType,
        StepByStepPanel inStepByStepPane,
        JTextPane      inLabel,
        JButton        inClearButton)
    {
        JPanel panel = GUIFactory.newPanel(new GridBagLayout());

        DriveInformationPanel driveInfoPane = new DriveInformationPanel(null, Resources.getString("management.driveInfo.note"));

        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.fill   = GridBagConstraints.HORIZONTAL;

        // DrivePanel

        driveSelectionPanel = new DriveSelectionPanelEx(inType);
        ((DriveSelectionPanelEx)driveSelectionPanel).setSelectionPolicy(
                new DrivePanel.DefaultSelectionPolicy(-1, -1));
        ((DriveSelectionPanelEx)driveSelectionPanel).addDrivePanelListener(
                new DrivePanelListener()    {
                    public void valueChanged(DrivePanelEvent evt)
                    {
                        // Reacts only to a settled event with state change 1. Slot IDs up to 7
                        // select the upper radio and higher IDs the lower one, so slot 3 gives
                        // upper and slot 9 gives lower. JRadioButton.setSelected fires no
                        // ActionEvent, so this does not re-enter ControllerRadioListener.
                        if(evt.getValueIsAdjusting() == false &&
                                evt.getStateChange() == 1)
                        {
                            // Slots 1-7 belong to the upper controller
                            if(evt.getFirstID() <= 7)
                                upperControllerRadio.setSelected(true);
                            else
                                lowerControllerRadio.setSelected(true);
        
                            // Recomputes validity from the controller just chosen and the stored
                            // counts; only the OK button and header icon change here, not the
                            // summary text.
                            final boolean isOrphanSelected = isPaneValid();
                            buttons.okButton.setEnabled(isOrphanSelected);
                            summaryHeader.setIcon((isOrphanSelected) ? IMG_VALIDATE_OK : IMG_VALIDATE_ERROR);
                        }
                    }
    
                    public void driveIconEntered(DrivePanelEvent evt) {}
    
                    public void driveIconExited(DrivePanelEvent evt) {}
    
                    public void driveIconClicked(DrivePanelEvent evt) {}
                });
        DriveInfoPanelController dipc = new DriveInfoPanelController(driveInfoPane);
        ((DriveSelectionPanelEx)driveSelectionPanel).addDrivePanelListener(dipc);

        c.gridx      = 0;
        c.gridy      = 0;
        c.insets     = new Insets(0, 0, 0, 20);  // right - spacing for driveInfoPane
        panel.add((JPanel)driveSelectionPanel, c);

        c.gridx      = 1;
        c.gridy      = 0;
        c.weightx    = 1.0;
        c.fill       = GridBagConstraints.BOTH;
        c.insets     = new Insets(0, 0, 6, 0);
        panel.add(driveInfoPane, c);

        return(panel);
    }

    /**
     * Returns null in place of a confirmation panel; validity here depends only on the controller
     * choice and the counts, with no checkbox.
     */
    protected JPanel createConfirmationPanel(String inText)
    {
        return(null);
    }

    /**
     * Adds a numbered step and a sub-panel with the two controller radios stacked in it. The
     * sub-panel goes at the pane's current row with a 20-pixel left indent and a 15-pixel bottom
     * gap, and the current row then moves down one so later content lands below it.
     */
    protected void addSteps()
    {
        controllerButtonGroup = new RadioButtonGroup();

        addStep(getNextStep(), Resources.getString("firstAid.recognizeArray.chooseController"));

        JPanel selPanel = GUIFactory.newPanel(new GridBagLayout());

        // One listener serves both radios and tells them apart by action command.
        ControllerRadioListener crl = new ControllerRadioListener();

        upperControllerRadio = GUIFactory.newRadioButton(Resources.getString("firstAid.recognizeArray.chooseController.upper"));
        upperControllerRadio.setFont(GUIFactory.FONT_SMALL);
        upperControllerRadio.setActionCommand(ACTION_CMD_UPPER_RADIO);
        upperControllerRadio.addActionListener(crl);
        lowerControllerRadio = GUIFactory.newRadioButton(Resources.getString("firstAid.recognizeArray.chooseController.lower"));
        lowerControllerRadio.setFont(GUIFactory.FONT_SMALL);
        lowerControllerRadio.setActionCommand(ACTION_CMD_LOWER_RADIO);
        lowerControllerRadio.addActionListener(crl);

        // Upper is added first and lower second; getSelectedControllerID maps group index 0 to
        // controller 1.
        controllerButtonGroup.add(upperControllerRadio);
        controllerButtonGroup.add(lowerControllerRadio);

        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.fill   = GridBagConstraints.HORIZONTAL;

        c.gridx  = 0;
        c.gridy  = 0;
        c.insets = new Insets(0, 0, 0, 0);
        selPanel.add(upperControllerRadio, c);

        c.gridx  = 0;
        c.gridy  = 1;
        c.insets = new Insets(0, 0, 0, 0);
        selPanel.add(lowerControllerRadio, c);

        c.gridx  = 0;
        c.gridy  = getCurrentRow();
        c.insets = new Insets(0, 20, 15, 0);  // left, bottom
        c.anchor = GridBagConstraints.WEST;
        c.fill   = GridBagConstraints.NONE;
        c.weightx = 1.0;
        add(selPanel, c);

        setCurrentRow(c.gridy + 1);
    }

    private int getSelectedControllerID()
    {
        // Index 0 becomes controller 1 and any other non-negative index becomes controller 2; -1,
        // meaning no selection, is returned unchanged.
        int bidx = controllerButtonGroup.getSelectedIndex();

        if (bidx != -1)
            bidx = bidx == 0 ? 1:2;

        return (bidx);
    }

    private boolean isPaneValid()
    {
        boolean allow = false;
        
        // Valid only when a controller is chosen and its count exceeds 1. Example: upper chosen
        // with orphanCountTop 2 gives true; a count of 1, or no controller (count 0), gives false.
        int controllerID = getSelectedControllerID();
            
        int orphanCount = 0;
        if (controllerID != -1)
           orphanCount = (controllerID == 1 ? orphanCountTop : orphanCountBottom);

       allow = orphanCount > 1;
       
       return (allow);
    }
    
    //------------------------------------------------------------------------
    // Class: ControllerRadioListener
    //------------------------------------------------------------------------
    
    private class ControllerRadioListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            // The upper radio passes 1 to doClick and the lower radio passes 8, one slot on each
            // side of the 1–7 versus above-7 split that the drive listener uses to pick the radio.
            if (e.getActionCommand() == ACTION_CMD_UPPER_RADIO)
                ((DriveSelectionPanelEx)driveSelectionPanel).doClick(1);
            else
                ((DriveSelectionPanelEx)driveSelectionPanel).doClick(8);
        }
    }
}
