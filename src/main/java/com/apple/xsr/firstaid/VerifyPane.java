/*
 * Configures the first-aid verify pane, whose static PaneProperties block gives
 * AbstractFirstAidPane its icon, its texts and selection modes 6 and 1. populateUI hands the
 * model's RAID system to the drive selector and the legend. When paneExecuted matches TAG,
 * validateUI records the selected array with operation 0 in the FirstAidDataModel.
 */
package com.apple.xsr.firstaid;

import com.apple.xsr.AbstractChooserMgmtPane;
import com.apple.xsr.DataModel;
import com.apple.xsr.Resources;

import javax.swing.ImageIcon;

//Title:       VerifyPane
//Description: Drive Disk Repair Utility Verify panel

class VerifyPane extends AbstractFirstAidPane
{
    public static final String TAG = "VERIFY_PANE";


    /**
     * Filled once by the static block and shared by every instance before the constructor passes
     * it to the superclass.
     */
    private static final PaneProperties props = new PaneProperties();

    static
    {
        props.icon               = new ImageIcon(Resources.getImage("icon.verify"));
        props.title              = Resources.getString("firstAid.verify");
        props.explanation        = Resources.getString("firstAid.verifyExplanation");
        props.tag                = TAG;
        props.headerText         = Resources.getString("firstAid.verify.selectArray");
        props.legendTitle        = Resources.getString("firstAid.general.legendTitle");
        props.confirmTitle       = Resources.getString("firstAid.verify.confirmation");
        props.confirmText        = Resources.getString("firstAid.verify.iUnderstand");
        props.summaryTitle       = Resources.getString("firstAid.general.summaryTitle");
        props.summaryText        = Resources.getString("firstAid.verify.summary.cannot.general");
        props.actionButtonText   = Resources.getString("firstAid.verify.actionButton");
        props.driveSelectionMode = 6;
        props.arraySelectionMode = 1;
    }


    public VerifyPane(AbstractChooserMgmtPane inParent)
    {
        super(inParent, props);
    }

	/**
	 * Throws NullPointerException for null and IllegalArgumentException for any model that is not
	 * a FirstAidDataModel.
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
	 * Returns true without touching the model when inData is null or another pane was executed.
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

		// Reads the array chosen in the selector and pairs it with operation 0, whereas
		// RebuildPane records operation 1 for the same kind of selection.
		fadata.setArrayID( driveSelectionPanel.getSelectedArray() );
		fadata.setOperation(0);

		return(true);
	}
	
	/**
	 * No extra steps; the pane consists only of what the superclass builds from props.
	 */
	protected void addSteps()
	{
	}
}
