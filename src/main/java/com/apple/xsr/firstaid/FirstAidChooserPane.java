/*
 * Creates the five first-aid panes, registers them with the chooser, and acts as their single
 * entry point for the shared FirstAidDataModel. populateUI hands the model to every pane, then
 * enables verify, rebuild, condition and orphan management according to what the RAID system
 * supports, and selects the first enabled one. validateUI passes the same model to every pane;
 * ConditionPane writes to it only when its own action button was the last one pressed. Both array
 * overloads throw UnsupportedOperationException.
 */
package com.apple.xsr.firstaid;

import com.apple.xsr.AbstractChooserMgmtPane;
import com.apple.xsr.DataModel;
import com.apple.xsr.ManagementPane;
import com.apple.xsr.OperationManager;
import com.apple.xsr.Resources;
import com.apple.xsr.som.RaidSystem;

/**
 * The first aid chooser pane for XSR.
 */
public class FirstAidChooserPane extends AbstractChooserMgmtPane {

	private static final int PREFERRED_WIDTH = 780;
	private static final int PREFERRED_HEIGHT = 560;

    /**
     * These initializers run after the superclass constructor returns but before setPanes, so
     * every pane exists by the time it is registered. Each receives this chooser as its parent.
     */
    private VerifyPane verifyPane = new VerifyPane(this);

    private RebuildPane rebuildPane = new RebuildPane(this);

    private ConditionPane conditionPane = new ConditionPane(this);
    
    private ManageOrphansPane manageOrphansPane = new ManageOrphansPane(this);
    
    private RecognizeArrayPane recognizeArrayPane = new RecognizeArrayPane(this);

    /**
     * setPanes receives the panes in this order.
     */
    private ManagementPane panes[] = new ManagementPane[] {
    	verifyPane,
    	rebuildPane,
    	conditionPane,
    	manageOrphansPane,
    	recognizeArrayPane
	};
    
    ////////////////////////////////////////////////////////////////////////////
    // Constructors
    ////////////////////////////////////////////////////////////////////////////
    
    public FirstAidChooserPane() {
    	
    	super(PREFERRED_WIDTH, PREFERRED_HEIGHT, Resources.getString("firstAid.choose"));

    	setPanes(panes, true);        
    }

    ////////////////////////////////////////////////////////////////////////////
    // Public methods
    ////////////////////////////////////////////////////////////////////////////
    
    public void populateUI(DataModel data) {
            
            // A model that is not a FirstAidDataModel fails this cast with ClassCastException
            // before any pane is enabled or disabled.
            for (int i = 0; i < panes.length; ++i) {
                panes[i].populateUI((FirstAidDataModel) data);
            }
            
            // Each flag starts true. With a null system every flag stays true; if a support check
            // throws, that flag and the ones after it keep true.
            boolean verifyEnabled 			= true;
            boolean rebuildSelectable 		= true;
            boolean conditionSelectable 	= true;
            boolean manageOrphansSelectable = true;
            
            RaidSystem system = data.getRaidSystem();
            
            if(system != null) {
                try {
                    verifyEnabled =
                        OperationManager.isSupported(system, OperationManager.OP_VERIFY_ARRAY);
                    rebuildSelectable =
                        OperationManager.isSupported(system, OperationManager.OP_REBUILD_ARRAY);
                    conditionSelectable =
                        OperationManager.isSupported(system, OperationManager.OP_BACKGROUND_CONDITION);
                    manageOrphansSelectable =
                        OperationManager.isSupported(system, OperationManager.OP_DELETE_ORPHAN);                    
               } catch(Exception e) {
               }
            }
            
            chooserPanel.setPaneEnabled(verifyPane, verifyEnabled);
            chooserPanel.setPaneEnabled(rebuildPane, rebuildSelectable);
            chooserPanel.setPaneEnabled(conditionPane, conditionSelectable);
            chooserPanel.setPaneEnabled(manageOrphansPane, manageOrphansSelectable);

            // Select the first non-disabled pane

            if (verifyEnabled) {
            	// Selection priority is verify, rebuild, condition, then orphan management. When
            	// all four are disabled, the current selection is left unchanged.
            	chooserPanel.setSelectedPane(verifyPane);
            } else if (rebuildSelectable) {
            	chooserPanel.setSelectedPane(rebuildPane);
            } else if (conditionSelectable) {
            	chooserPanel.setSelectedPane(conditionPane);
            } else if (manageOrphansSelectable) {
            	chooserPanel.setSelectedPane(manageOrphansPane);
            } 
    }
    
    public void populateUI(DataModel[] data) {
        // not implemented for this class
        throw new UnsupportedOperationException();        
    }
    
    public boolean validateUI(DataModel data) {
        for (int i = 0; i < panes.length; ++i) {
            // The result of each pane is ignored, so this method returns true even when a pane
            // reports false.
            panes[i].validateUI((FirstAidDataModel) data);
        }
        
        return true;
    }
    
    public boolean validateUI(DataModel[] data) {
        // not implemented for this class
        throw new UnsupportedOperationException();        
    }
}
