/*
 * Builds the first-aid pane that picks one drive and records it, with the ID of its controller, in
 * a FirstAidDataModel under operation 6. The static PaneProperties block configures the shared
 * AbstractFirstAidPane layout. createDrivePanel supplies the drive selector and the information
 * pane, and addSteps then wires the selector and the confirmation checkbox to setPaneValid, which
 * keeps the OK button, summary icon and summary text in step. populateUI must run before
 * validateUI, because it stores the RAID system that validateUI uses to find the selected drive's
 * controller.
 */
package com.apple.xsr.firstaid;

import com.apple.gui.GUIFactory;
import com.apple.xsr.AbstractChooserMgmtPane;
import com.apple.xsr.DataModel;
import com.apple.xsr.DriveInfoPanelController;
import com.apple.xsr.DriveInformationPanel;
import com.apple.xsr.DrivePanel;
import com.apple.xsr.DriveSelectionPanelEx;
import com.apple.xsr.Resources;
import com.apple.xsr.StepByStepPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextPane;

//Title:       ManageOrphansPane
//Description: Drive Disk Repair Utility Add an Orphaned Drive panel

class ManageOrphansPane extends AbstractFirstAidPane
{
    /**
     * Compared with paneExecuted in validateUI; only when the two match does this pane write into
     * the data model.
     */
    public static final String TAG = "MANAGE_ORPHANS_PANE";


    /**
     * Summary header icons that setPaneValid switches between for the valid and invalid states.
     */
    private static final Image IMG_VALIDATE_OK = Resources.getImage("icon.step.four");
    private static final Image IMG_VALIDATE_ERROR = Resources.getImage("icon.step.five");


    /**
     * Summary texts that setPaneValid swaps; SUMMARY_CANNOT is also the starting text set in
     * addSteps.
     */
    private static final String SUMMARY_CAN = Resources.getString("firstAid.manageOrphans.summary.can");
    private static final String SUMMARY_CANNOT = Resources.getString("firstAid.manageOrphans.summary.cannot.general");

    /**
     * Shared by every instance and filled once in the static block, before any constructor passes
     * it to the superclass.
     */
    private static final PaneProperties props = new PaneProperties();

    static
    {
        props.icon               = new ImageIcon(Resources.getImage("icon.manageOrphans"));
        props.title              = Resources.getString("firstAid.manageOrphans");
        props.explanation        = Resources.getString("firstAid.manageOrphansExplanation");
        props.tag                = TAG;
        props.headerText         = Resources.getString("firstAid.manageOrphans.selectArray");
        props.legendTitle        = Resources.getString("firstAid.general.legendTitle");
        props.confirmTitle       = Resources.getString("firstAid.manageOrphans.confirmation");
        props.confirmText        = Resources.getString("firstAid.manageOrphans.iUnderstand");
        props.summaryTitle       = Resources.getString("firstAid.general.summaryTitle");
        props.actionButtonText   = Resources.getString("firstAid.manageOrphans.actionButton");
        props.driveSelectionMode = 1;
        props.arraySelectionMode = 0;
    }


    public ManageOrphansPane(AbstractChooserMgmtPane inParent)
    {
        super(inParent, props);
    }

	/**
	 * Throws on a null model or one that is not a FirstAidDataModel; otherwise stores its RAID
	 * system in the inherited system field and hands it to the drive selector and the legend.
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
	}

	/**
	 * Returns true on every path that does not throw, but writes into the model only when inData
	 * is non-null and paneExecuted equals TAG, so it does nothing when another pane was executed.
	 */
	public boolean validateUI(DataModel inData)
	{
		// Save any user input into the data object for this pane.

		if(inData == null || paneExecuted.equals(TAG) == false)
		{
			return(true);
		}

		if(inData instanceof FirstAidDataModel == false)
		{
			throw new IllegalArgumentException("illegal data model type \"" + inData.getClass() + "\"");
		}

		FirstAidDataModel fadata = (FirstAidDataModel) inData;

		fadata.setOperation(6);

		// Takes the first selected object as an Integer drive ID; with an empty selection, reading
		// element 0 throws ArrayIndexOutOfBoundsException, and the OK button is enabled only while
		// a drive is selected.
		int didx = ((Integer) ((DriveSelectionPanelEx)driveSelectionPanel).getSelectedObjects()[0]).intValue();
		fadata.setDriveID(didx);
        
		// Looks the drive up in the system stored by populateUI and records the ID of the
		// controller that owns it.
		int cidx = system.getDisk(didx).getRaidController().getId();
		fadata.setControllerID(cidx);     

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
        // Two-column layout: the drive selector on the left with a 20-pixel gap on its right, and
        // the information pane on the right taking all extra width and filling its cell.
        JPanel panel = GUIFactory.newPanel(
            new GridBagLayout());

        DriveInformationPanel driveInfoPane = new DriveInformationPanel(null, Resources.getString("management.driveInfo.note"));

        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.fill   = GridBagConstraints.HORIZONTAL;

        // Assigns the inherited driveSelectionPanel field, which addSteps and validateUI later
        // cast back to DriveSelectionPanelEx.
        driveSelectionPanel = new DriveSelectionPanelEx(inType);
        ((DriveSelectionPanelEx)driveSelectionPanel).setSelectionPolicy(
            new DrivePanel.DefaultSelectionPolicy(1, 4));
        // Registered as a drive-panel listener so the information pane follows events from the
        // selector.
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
     * Uses driveSelectionPanel and confirmCheckBox directly, so both must already exist when this
     * runs. Both listeners apply the same rule: the pane is valid only when the checkbox is ticked
     * and at least one drive is selected, so ticking the box with no drive leaves OK disabled.
     */
    protected void addSteps()
    {
        ((DriveSelectionPanelEx)driveSelectionPanel).addItemListener(new ItemListener()
            {
                public void itemStateChanged(ItemEvent inEvt)
                {
                    Object[]           selected = inEvt.getItemSelectable().getSelectedObjects();
                    final boolean      driveOK = (selected.length > 0);
                    final boolean      valid = (confirmCheckBox.isSelected() & driveOK);

                    setPaneValid(valid);
                }
            });

        confirmCheckBox.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent inEvt)
                {
                    // This event carries no drive information, so the selection is read from the
                    // panel while the checkbox state comes from the event source.
                    final boolean      checked = ((AbstractButton)inEvt.getSource()).isSelected();
                    final Object[]     selected = ((DriveSelectionPanelEx)driveSelectionPanel).getSelectedObjects();
                    final boolean      driveOK = (selected.length > 0);
                    final boolean      valid = (checked & driveOK);

                    setPaneValid(valid);
                }
            });

        // Starts in the invalid state to match the OK button that is disabled next.
        summaryLabel.setText(SUMMARY_CANNOT);

        // Disable the OK button until the pane validates.

        buttons.okButton.setEnabled(false);
    }

    //--------------------------------------------------------------------
    // setPaneValid()
    //--------------------------------------------------------------------

    private void setPaneValid(boolean inValid)
    {
        // Applies a single validity flag to the OK button, the header icon and the summary text
        // together, so the three always agree.
        buttons.okButton.setEnabled(inValid);
        summaryHeader.setIcon((inValid) ? IMG_VALIDATE_OK : IMG_VALIDATE_ERROR);
        summaryLabel.setText((inValid) ? SUMMARY_CAN : SUMMARY_CANNOT);
    }
}
