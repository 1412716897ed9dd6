package com.apple.xsr.firstaid;

import com.apple.gui.GUIFactory;
import com.apple.xsr.AbstractChooserMgmtPane;
import com.apple.xsr.DataModel;
import com.apple.xsr.Resources;
import com.apple.xsr.som.RaidSet;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * A management pane for the background conditioning of arrays.
 */
class ConditionPane extends AbstractFirstAidPane {

    ////////////////////////////////////////////////////////////////////////////
    // Static members
    ////////////////////////////////////////////////////////////////////////////

    /** the tag that will appear on the property change event */
    @SuppressWarnings("hiding")
    public static final String TAG = "CONDITION_PANE";
    
    /**
     * Filled once in the static block and shared by every instance. Class initialization completes
     * it before super(parent, props) reads it.
     */
    private static final PaneProperties props = new PaneProperties();
    private static final String START;
    private static final String PAUSE;
    private static final String RESUME;
    private static final String STOP;
    private static final String CONFIRM_DEFAULT;
    private static final String CONFIRM_START;
    private static final String CONFIRM_PAUSE;
    private static final String CONFIRM_RESUME;
    private static final String CONFIRM_STOP;
    private static final String BUTTON_START;
    private static final String BUTTON_PAUSE;
    private static final String BUTTON_RESUME;
    private static final String BUTTON_STOP;
    
    /** The priority values for background conditioning order of RAID set,
     *  ordered
     */
    private static final int[] PRIORITIES;
    
    static {		
        // Make an instance of the properties class
        
        props.icon = new ImageIcon(Resources.getImage("icon.condition"));
        props.title = Resources.getString("firstAid.condition");
        props.explanation = Resources.getString("firstAid.conditionExplanation");
        props.tag = TAG;
        props.headerText = Resources.getString("firstAid.condition.selectArray");
        props.legendTitle = Resources.getString("firstAid.general.legendTitle");
        props.confirmTitle = Resources.getString("firstAid.condition.confirmation");
        props.confirmText = Resources.getString("firstAid.condition.iUnderstand.start");
        props.summaryTitle = Resources.getString("firstAid.general.summaryTitle");
        props.summaryText = Resources.getString("firstAid.condition.summary.cannot.general");
        props.actionButtonText = Resources.getString("firstAid.condition.actionButton.start");
        // This is the same selection mode the START action sets, and START is the only item the
        // action combo starts with.
        props.driveSelectionMode = 10;
        props.arraySelectionMode = 1;

		START 	= Resources.getString("firstAid.condition.start");        
		PAUSE 	= Resources.getString("firstAid.condition.pause");        
		RESUME 	= Resources.getString("firstAid.condition.resume");        
		STOP 	= Resources.getString("firstAid.condition.stop");        
		CONFIRM_DEFAULT = Resources.getString("firstAid.condition.iUnderstand.start");  
		CONFIRM_START 	= Resources.getString("firstAid.condition.iUnderstand.start");        
		CONFIRM_PAUSE 	= Resources.getString("firstAid.condition.iUnderstand.pause");        
		CONFIRM_RESUME 	= Resources.getString("firstAid.condition.iUnderstand.start");        
		CONFIRM_STOP 	= Resources.getString("firstAid.condition.iUnderstand.stop");        
		BUTTON_START	= Resources.getString("firstAid.condition.actionButton.start");
		BUTTON_PAUSE 	= Resources.getString("firstAid.condition.actionButton.pause");        
		BUTTON_RESUME 	= Resources.getString("firstAid.condition.actionButton.resume");        
		BUTTON_STOP 	= Resources.getString("firstAid.condition.actionButton.stop");   
		
		// Conditioning priorities in ascending order. Index i matches item i of priorityCombo
		// (low, medium, high).
		PRIORITIES = new int[] { 50, 75, 100};
        
    }
 
    ////////////////////////////////////////////////////////////////////////////
    // Instance members
    ////////////////////////////////////////////////////////////////////////////
    
    /** This is the combo with the action menu item. */
    private JComboBox actionCombo;
    
    /** This is the second combo with the priority for the selected array. */
    private JComboBox priorityCombo;
    
    /** The current mode of operation (2 = start, 3 = pause, 4 = resume, 5 = stop) */
    private int operation = 2;    
    
    
    ////////////////////////////////////////////////////////////////////////////
    // Constructors
    ////////////////////////////////////////////////////////////////////////////
    
    /**
     * Creates a new <code>ConditionPane</code>
     *
     * @param parent the parent pane
     */
    public ConditionPane(final AbstractChooserMgmtPane parent) {
        // addSteps() runs inside this call, so both combos exist after it returns. The initializer
        // of operation runs afterwards, so operation is 2 (start) once construction finishes.
        super(parent, props);

        // Needed only for this pane

        final PropertyChangeListener listener = new PropertyChangeListener() {
            public void propertyChange(final PropertyChangeEvent event) {
                int index = (Integer) event.getNewValue();
                updateControlsForRaidSet(index);
            }
        };
 
        // Registered next to the base class's synchronizing listeners, so an array change from
        // either panel also rebuilds the action combo.
        driveSelectionPanel.addPropertyChangeListener("ArrayIndex", listener);
        legend.addPropertyChangeListener("ArrayIndex", listener);
    }

    ////////////////////////////////////////////////////////////////////////////
    // Public methods
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Populate this pane with data relevant to the data model passed in.
     * The data model for first aid is always an instance of {@link FirstAidDataModel}.
     *
     * @param data the data relevant to this pane
     *
     * @throws NullPointerException if <tt>data</tt> is <tt>null</tt>
     * @throws IllegalArgumentException if <tt>data</tt> is not a supported data model
     */
    public void populateUI(final DataModel data) {
        
        if (data == null) {
            throw new NullPointerException("data cannot be null");
        }
       
        // Checks the actual instance of the data model
        if (!(data instanceof FirstAidDataModel)) {
            throw new IllegalArgumentException
                        ("illegal data model type \"" + data.getClass() + "\"");
        }
        
        final FirstAidDataModel fadm = (FirstAidDataModel) data;
        
        // Get the RAID system object
        
        system = fadm.getRaidSystem();
        
        driveSelectionPanel.setRaidSystem(system);
        legend.setRaidSystem(system);
        
        // Priorities for background conditioning        
        final int priority = fadm.getConditioningPriority(); 
        // Selects the highest priority not above the model value. For example 80 gives 75, index
        // 1; 100 or more gives index 2; anything below 75, even below 50, gives index 0.
        int cnt = 0;
        for (int i = PRIORITIES.length - 1; i >= 0; --i) {
            if (priority >= PRIORITIES[i]) {
                cnt = i;
                break;
            }
        }
        priorityCombo.setSelectedIndex(cnt);
    }

    /**
     * Validates the special data controls on this pane.
     * The data model for first aid is always an instance of {@link FirstAidDataModel}.
     * This method <i>always</i> returns <tt>true</tt> since the first aid panes
     * share this one data model.
	 * <p>
	 * The data model is only filled in when the action button of this pane
	 * was the one pressed last.
	 *
     * @param data the data to validate
     *
     * @return <tt>true</tt> always
     * 
     * @throws IllegalArgumentException if <tt>data</tt> is not a supported data model
     */
    public boolean validateUI(final DataModel data) {
    
        // Null data, or a press on another pane's button, returns true without touching the model.
        if (data != null && ConditionPane.paneExecuted.equals(TAG)) {
            
            // Catches someone passing us a stricly non-first-aid class
            if (!(data instanceof FirstAidDataModel)) {
                throw new IllegalArgumentException
                            ("illegal data model type \"" + data.getClass() + "\"");
            }
            
            final FirstAidDataModel fadm = (FirstAidDataModel) data;
            fadm.setArrayID(driveSelectionPanel.getSelectedArray());	            	            
	        fadm.setOperation(operation);
	
            // Get the index corresponding to the entry in the priority combo box.
	        
	        final int i = priorityCombo.getSelectedIndex();
	        // getSelectedIndex() returns -1 when nothing is selected, which falls into the
	        // exception.
	        if(i < PRIORITIES.length && i >= 0) {
	            fadm.setConditioningPriority(PRIORITIES[i]);
	        } else {
	            throw new IllegalStateException("Illegal priority pop up index returned!");
	        }	     
        }
        
        return true;
    }

    
    /**
     * Adds step 2 components to the layout. For this pane,
     * it is a special case where TWO combo boxes appear in the row. 
     */
    protected void addSteps() {
        // Left-aligned flow with a 5-pixel gap and no vertical gap keeps both combos on one line.
        JPanel actionOptionsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        
        // Called from the base constructor after step one, so this header is step two.
        addStep(getNextStep(), Resources.getString("firstAid.condition.optionsTitle"));

		actionCombo = new JComboBox(new String[] { START });
		actionCombo.setFont(GUIFactory.FONT_SMALL);		
		actionCombo.setRequestFocusEnabled(false);
		actionCombo.addActionListener(new ActionComboListener());
		actionOptionsPanel.add(actionCombo);	
    	
        // Item order must match PRIORITIES, because the selected index is used directly as an
        // index into that array.
        priorityCombo = new JComboBox(new String[] { Resources.getString("firstAid.condition.priorityLow"),
        								  			 Resources.getString("firstAid.condition.priorityMedium"),
        								  			 Resources.getString("firstAid.condition.priorityHigh") });
        priorityCombo.setFont(GUIFactory.FONT_SMALL);
        priorityCombo.setRequestFocusEnabled(false);        
        actionOptionsPanel.add(priorityCombo); 
		
		// Uses its own constraints but reads and advances the shared row, so later base rows go
		// below this one.
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = getCurrentRow();
		constraints.insets = new Insets(0, LEFT_INDENT_1, STEP_VSPACE, 0);
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.weightx = 1;
		add(actionOptionsPanel, constraints);		
		setCurrentRow(constraints.gridy + 1);
    }
    
    ////////////////////////////////////////////////////////////////////////////
    // Anonymous listeners
    ////////////////////////////////////////////////////////////////////////////
	        
    private class ActionComboListener implements ActionListener {
        public void actionPerformed(final ActionEvent event) {
			
            // While removeAllItems() runs, the combo can fire with no items, and getSelectedItem()
            // would then be null.
            if (actionCombo.getItemCount() == 0) {
                // Happens while the combo items are being replaced
                return; // -->
            }
            
            final Object selected = actionCombo.getSelectedItem();
            // Only START and RESUME leave the priority combo enabled. Items are matched by their
            // text, so if two action texts were equal the first matching branch would win.
            boolean comboEnabled = true;

			if (selected.equals(START)) {
			    // Operation codes follow the field comment, and each is paired with its own drive
			    // selection mode.
			    operation = 2;			    
			    driveSelectionPanel.setSelectionMode(10);
			    buttons.okButton.setText(BUTTON_START);
			    confirmCheckBox.setText(CONFIRM_START);
			} else if (selected.equals(PAUSE)) {
			    operation = 3;
			    driveSelectionPanel.setSelectionMode(11);
			    buttons.okButton.setText(BUTTON_PAUSE);
			    confirmCheckBox.setText(CONFIRM_PAUSE);
			    comboEnabled = false;
			} else if (selected.equals(RESUME)) {
			    operation = 4;
			    driveSelectionPanel.setSelectionMode(12);
			    buttons.okButton.setText(BUTTON_RESUME);
			    confirmCheckBox.setText(CONFIRM_RESUME);
		    } else if (selected.equals(STOP)) {
		        operation = 5;
		        driveSelectionPanel.setSelectionMode(13);
		        buttons.okButton.setText(BUTTON_STOP);
		        confirmCheckBox.setText(CONFIRM_STOP);
		        comboEnabled = false;
		    }
			
			priorityCombo.setEnabled(comboEnabled);
        }
    }
    
	///////////////////////////
	// Private methods 
	///////////////////////////    	    
	
    private void updateControlsForRaidSet(final int arrayIndex) {
        // Without a system, with an index of 0 or less, or with no set at that index, only START
        // is offered.
        boolean raid5 = false;
        int running = -1; // -1 = unknown, otherwise the conditioning state of the set
        
        if (system != null && arrayIndex > 0) {
            RaidSet rs = system.getRaidSet(arrayIndex);
            if(rs != null) {
                raid5 = rs.getOperation() == 5;
                running = rs.getBackgroundConditioningState();
            }
            
        }
        if(raid5) {
            // A state of 1 offers RESUME. Any other state, including -1 for unknown, offers PAUSE.
            String item = running == 1 ? RESUME : PAUSE;
            // Make sure we are not redundantly changing it (flicker)
            if (actionCombo.getItemCount() == 2 && item.equals(actionCombo.getItemAt(0))) {
                return; //  --> 
            }
            // Adding the first item selects it and fires ActionComboListener, which updates the
            // operation, button text and check box text.
            actionCombo.removeAllItems();            
            actionCombo.addItem(item);
            actionCombo.addItem(STOP);
        } else {
            // Make sure we are not redundantly changing it (flicker)
            if (actionCombo.getItemCount() == 1) {
                return; //  --> 
            }
            actionCombo.removeAllItems();
            actionCombo.addItem(START); 
        }
    }

}
