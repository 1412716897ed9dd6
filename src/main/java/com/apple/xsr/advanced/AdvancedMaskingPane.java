package com.apple.xsr.advanced;

import com.apple.gui.AlternatingTable;
import com.apple.gui.GUIFactory;
import com.apple.gui.RestrictedTextField;
import com.apple.xsr.AbstractManagementPane;
import com.apple.xsr.AquaTableCellBorder;
import com.apple.xsr.ChooserButtonPanel;
import com.apple.xsr.DataModel;
import com.apple.xsr.RadioButtonGroup;
import com.apple.xsr.Resources;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.EventObject;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

// ********************************************************************************************
// name:        AdvancedMaskingPane.java
// class:       AdvancedMaskingPane
// description: Advanced Configuration panel. Allows user to define which LUNs are visible
//				to which FC drive.
//
public class AdvancedMaskingPane extends AbstractManagementPane {
// ********************************************************************************************
//
	private final AdvancedPane parent;

	private JPanel controllerSelector;
	private RadioButtonGroup controllerRadioButtonGroup;
	private JCheckBox lunEnable;
	private HostModel hostModel;
	private LUNModel lunModel;
	private AlternatingTable hostTable;
	private AlternatingTable lunTable;
	private JScrollPane hostScrollPane;
	private JScrollPane lunScrollPane;
	private JButton addButton;
	private JButton removeButton;
	private JButton allOnButton;
	private JButton allOffButton;
	private JButton copyButton;
	private JButton pasteButton;
    private ChooserButtonPanel buttons;

	private int controller;
	/**
	 * Per-controller settings, indexed 0 for the upper controller and 1 for the lower. The host
	 * and LUN models keep references to the lists of the controller on show, so table edits land
	 * in these lists directly.
	 */
	private boolean[] enabled;
	private ArrayList[] wwpNames;
	private ArrayList[] lunIDs;
	private ArrayList[] lunNames;
	private ArrayList[] lunDescriptions;
	private ArrayList[] lunVisible;
	private BitSet nullBitSet;
	private boolean paneEnabled;

	/**
	 * The Add button is enabled only while the host table has fewer rows than this.
	 */
	private static final int MAX_HOST_COUNT = 8;
	private static final int COLUMN_HOST = 0;
	private static final int COLUMN_LUN_CHECKBOX = 0;
	private static final int COLUMN_LUN_NAME = 1;
	private static final int COLUMN_LUN_DESCRIPTION = 2;

	private static final String TAG = "ADVANCED_MASKING";
    private static final int PREFERRED_WIDTH = 663;
    private static final int PREFERRED_HEIGHT = 437;
	private static final Insets LABEL_INSETS = new Insets(0, 0, 16, 0);
	private static final Insets ZERO_INSETS = new Insets(0, 0, 0, 0);

    private static final Logger logger = Logger.getLogger(AdvancedMaskingPane.class);


// ********************************************************************************************
// name:		AdvancedMaskingPane
// class:       AdvancedMaskingPane
// description: Constructor.
//
	AdvancedMaskingPane(AdvancedPane parent) { super(PREFERRED_WIDTH, PREFERRED_HEIGHT);
    	
		// Initialize the instance variables.
		// ----------------------------------
		controller = 0;
		// Every per-controller array has two slots, so no more than two controllers can be loaded.
		enabled = new boolean[2];
		wwpNames = new ArrayList[2];
		lunIDs = new ArrayList[2];
		lunNames = new ArrayList[2];
		lunDescriptions = new ArrayList[2];
		lunVisible = new ArrayList[2];
		nullBitSet = new BitSet();
		paneEnabled = true;

		this.parent = parent;

        GridBagLayout layout = new GridBagLayout();  
        GridBagConstraints constraints = new GridBagConstraints();
        setLayout(layout);
	
		// Layout controller related options
        // ---------------------------------
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.NONE;
	
		controllerSelector = GUIFactory.newPanel();
		JLabel label = new JLabel(Resources.getString("advanced.masking.selectController"));
		controllerSelector.add(label);

		controllerRadioButtonGroup = new RadioButtonGroup();
		JRadioButton button = GUIFactory.newRadioButton(Resources.getString("advanced.masking.upperController"),
														true);
		// The upper button shows controller 0 and is selected at start, matching the initial value
		// of controller.
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				populateForController(0);
			}
		});
		controllerSelector.add(button);
		controllerRadioButtonGroup.add(button);

		JRadioButton lowerButton = GUIFactory.newRadioButton(Resources.getString("advanced.masking.lowerController"),
														 false);
		// The lower button shows controller 1, the second slot of the per-controller arrays.
		lowerButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				populateForController(1);
			}
		});
		controllerSelector.add(lowerButton);
		controllerRadioButtonGroup.add(lowerButton);

		constraints.gridwidth = 3;
		constraints.insets = new Insets(0, 0, 20, 0);
		addComponent(controllerSelector, this, layout, constraints);
		constraints.insets = ZERO_INSETS;
		constraints.gridwidth = 1;

	
		// Layout Enable LUN Masking checkbox
        // ----------------------------------
		constraints.gridy++;
		lunEnable = GUIFactory.newCheckBox(Resources.getString("advanced.masking.enable"));
		lunEnable.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// The flag is stored for whichever controller is on show at the moment of the
				// click.
				enabled[controller] = lunEnable.isSelected();
			}
		});
		constraints.gridwidth = 1;
		constraints.insets = LABEL_INSETS;
		addComponent(lunEnable, this, layout, constraints);
		constraints.insets = ZERO_INSETS;
		constraints.gridwidth = 1;
	

		// Create host table, scroll pane and header
        // -----------------------------------------
		constraints.gridy++;
		hostModel = new HostModel(this);
		hostTable = new AlternatingTable(hostModel);
		hostTable.setSelectionModel(new SelectionModel());
		updateTableKeyBindings();
		hostTable.setRowSelectionAllowed(true);
		hostTable.setColumnSelectionAllowed(false);
		hostTable.setRowHeight(22);
		hostTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		hostTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
			
		hostScrollPane = new JScrollPane(hostTable);
		hostScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		hostScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		constraints.gridwidth = 1;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 0.5;
		constraints.weighty = 1;
		addComponent(hostScrollPane, this, layout, constraints);
		constraints.weightx = 0;
		constraints.weighty = 0;
		constraints.fill = GridBagConstraints.NONE;
		constraints.gridx++;
							
		// Any change to the host rows re-evaluates Add against MAX_HOST_COUNT. While the pane is
		// disabled the button is left off.
		hostTable.getModel().addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent evt) {
				if (paneEnabled) {
					int rows = hostTable.getModel().getRowCount();
					addButton.setEnabled(rows < MAX_HOST_COUNT);
				}
			}
		});

		hostTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {           
				int selectedRow = hostTable.getSelectedRow();
				// The selection can still point at a row that has just been removed, so an index
				// at or past the row count is treated as no selection.
				if (selectedRow == -1 || selectedRow >= hostModel.getRowCount()) {
					lunModel.setVisibleList(null);
					removeButton.setEnabled(false);
					allOnButton.setEnabled(false);
					allOffButton.setEnabled(false);
					copyButton.setEnabled(false);
					pasteButton.setEnabled(false);
				}
				else {
					// This is the same BitSet held in lunVisible for the current controller, so
					// checkbox edits in the LUN table change the stored setting with no copy step.
					BitSet vis = (BitSet) hostModel.visibleList.get(selectedRow);
					lunModel.setVisibleList(vis);

					removeButton.setEnabled(true);
					allOnButton.setEnabled(true);
					allOffButton.setEnabled(true);
					// Paste is not enabled here. It stays off until Copy has been pressed after
					// the last time the selection was cleared.
					copyButton.setEnabled(true);
				}
			}
		});

		// Set up renderer and editor for the host (WWPN) table
		// ----------------------------------------------------
		TableColumn hostColumn = hostTable.getColumnModel().getColumn(COLUMN_HOST);
		hostColumn.setCellRenderer(new HostRenderer());
		HostEditor editor = new HostEditor(hostTable);
		hostColumn.setCellEditor(editor);
		// The listener is typed as CellEditorListenerEx, which picks the overload that also
		// receives started and validation events. Every editingStarted locks the pane, and only
		// editingStopped or editingCanceled unlock it.
		editor.addCellEditorListener(new CellEditorListenerEx() {
			public void editingStarted(ChangeEvent evt) {
				logger.debug("EDITING STARTED");
				updatePaneState(false);
			}

			public void editingStopped(ChangeEvent evt) {
				logger.debug("EDITING STOPPED");
				updatePaneState(true);
				removeRowIfEmpty(evt);
			}

			public void editingCanceled(ChangeEvent evt) {
				logger.debug("EDITING CANCELED");
				updatePaneState(true);
				removeRowIfEmpty(evt);
			}

			public void validationSucceeded(ChangeEvent evt) {
				logger.debug("VALIDATION SUCCEEDED");
			}

			public void validationFailed(ChangeEvent evt) {
				logger.debug("VALIDATION FAILED");
			}

			// Controller switching, Add, OK, Back and row selection are blocked while a host name
			// is being edited. Cancel stays usable so an edit with invalid text can still be
			// abandoned.
			private void updatePaneState(boolean enable) {
				Enumeration radioGroup = controllerRadioButtonGroup.getElements();
				while (radioGroup.hasMoreElements())
					((Component)radioGroup.nextElement()).setEnabled(enable);
				
		        addButton.setEnabled(enable && hostModel.getRowCount() < MAX_HOST_COUNT);
		        buttons.okButton.setEnabled(enable);
		        buttons.backButton.setEnabled(enable);

		        ((SelectionModel)hostTable.getSelectionModel()).setSelectionEnabled(enable);
			}

			// Runs on both stop and cancel. After a cancel the editor value has been reset to the
			// value it started with, so cancelling a freshly added blank row removes it, while
			// cancelling an edit of an existing host keeps that host. The event source is the
			// HostEditor because the editor creates its ChangeEvent with itself as source.
			private void removeRowIfEmpty(ChangeEvent evt) {
				// Remove the row if they didn't enter anything
				String value = (String)((HostEditor)evt.getSource()).getCellEditorValue();
				logger.debug("removeRowIfEmpty: value=" + value + " length=" + value.length());
				if (value.length() == 0)
					hostModel.removeSelectedRow(hostTable);
			}
		});
	
		// Define a small spacer
		// ---------------------
		constraints.gridy = 1;
		addComponent(Box.createHorizontalStrut(16), this, layout, constraints);
		constraints.gridx++;

		// Create "choose a drive" label
		// -----------------------------
        JLabel chooseLabel = new JLabel(Resources.getString("advanced.masking.choose"));
		constraints.insets = LABEL_INSETS;
		addComponent(chooseLabel, this, layout, constraints);
		constraints.insets = ZERO_INSETS;
		constraints.gridy++;
	
		// Create LUN table, scroll pane and header
		// ----------------------------------------
		lunModel = new LUNModel(this);
		lunTable = new AlternatingTable(lunModel);
		lunTable.setRowSelectionAllowed(false);
		lunTable.setColumnSelectionAllowed(false);
		lunTable.setRowHeight(22);
		lunTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
	
		lunScrollPane = new JScrollPane(lunTable);
		lunScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		lunScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		constraints.gridwidth = 1;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 0.5;
		constraints.weighty = 1;
		addComponent(lunScrollPane, this, layout, constraints); 
	
		constraints.weightx = 0;
		constraints.weighty = 0;
		constraints.fill = GridBagConstraints.NONE;
		constraints.gridx = 0;
		constraints.gridy++;
	
		// Set up renderer and editor for the LUN table's Visible column
		// -------------------------------------------------------------
		TableColumn visColumn = lunTable.getColumnModel().getColumn(COLUMN_LUN_CHECKBOX);
		visColumn.setResizable(false);
		// Fixed at 32 pixels so the checkbox column never grows. Name is fixed at 80 below, and
		// the description column takes the rest of the width.
		visColumn.setMaxWidth(32);
		visColumn.setMinWidth(32);
		visColumn.setCellRenderer(new VisibleRenderer(lunTable));
		visColumn.setCellEditor(new VisibleEditor(lunTable));
	
		// Manually resize the first two columns since we're going into autosize mode
		// --------------------------------------------------------------------------
		TableColumn lunNameColumn = lunTable.getColumnModel().getColumn(COLUMN_LUN_NAME);
		lunNameColumn.setResizable(false);
		lunNameColumn.setMaxWidth(80);
		lunNameColumn.setMinWidth(80);
	
		// Create add button and panel
		// --------------------------

		constraints.gridx = 0;
		JPanel hostButtonPanel = GUIFactory.newPanel();
		hostButtonPanel.setLayout(new GridLayout(1, 2));
		addButton = GUIFactory.newButton(Resources.getString("advanced.masking.host.add"));
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				hostModel.insertValue("", hostTable);
			}
		});
		hostButtonPanel.add(addButton);
	
		// Create remove button and panel
		// ------------------------------
		removeButton = GUIFactory.newButton(Resources.getString("advanced.masking.host.remove"));
		removeButton.setEnabled(false);
		// Lets Remove take focus even when the input verifier rejects the text being edited, so an
		// invalid row can still be removed.
		removeButton.setVerifyInputWhenFocusTarget(false);
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				hostModel.removeSelectedRow(hostTable);
			}
		});
		hostButtonPanel.add(removeButton);
		addComponent(hostButtonPanel, this, layout, constraints);
		// Two steps across: column 1 holds only the spacer, so the LUN buttons land in column 2
		// under the LUN table.
		constraints.gridx++;
	
		constraints.gridx++;
	
		// Create buttons panel
		// --------------------
		JPanel lunButtonPanel = GUIFactory.newPanel();
		lunButtonPanel.setLayout(new GridLayout(1, 4));
		allOnButton = GUIFactory.newButton(Resources.getString("advanced.masking.all.on"));
		allOnButton.setEnabled(false);
		allOnButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				lunModel.setAll(true);
			}
		});
		lunButtonPanel.add(allOnButton);
	
		allOffButton = GUIFactory.newButton(Resources.getString("advanced.masking.all.off"));
		allOffButton.setEnabled(false);
		allOffButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				lunModel.setAll(false);
			}
		});
		lunButtonPanel.add(allOffButton);
	
		copyButton = GUIFactory.newButton(Resources.getString("advanced.masking.copy"));
		copyButton.setEnabled(false);
		copyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				lunModel.copyOnOff();
				// One clipboard serves every host and both controllers. After one copy, Paste can
				// be applied to any other host.
				pasteButton.setEnabled(true);
			}
		});
		lunButtonPanel.add(copyButton);
	
		pasteButton = GUIFactory.newButton(Resources.getString("advanced.masking.paste"));
		pasteButton.setEnabled(false);
		pasteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				lunModel.pasteOnOff();
			}
		});
		lunButtonPanel.add(pasteButton);
	
		addComponent(lunButtonPanel, this, layout, constraints);
		constraints.gridy++;
	
		constraints.gridx = 0;
		addComponent(Box.createVerticalStrut(16), this, layout, constraints);
		constraints.gridy++;

		// Create button panel
		// -------------------
        buttons = new ChooserButtonPanel(true);
		buttons.setRestartRequiredLabelVisible(true);
        buttons.backButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                parent.goBackToChooser();
            }
        });
		// Cancel must work while the WWPN field holds text the verifier rejects; otherwise focus
		// could not move to the button.
		buttons.cancelButton.setVerifyInputWhenFocusTarget(false);
        buttons.cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
				// Abort cell editing in progress.
				// -------------------------------
				TableCellEditor editor = hostTable.getCellEditor();
				// The edit is abandoned before the cancel event goes out, so no pending text is
				// written into the host list.
				if (editor != null)
					editor.cancelCellEditing();

                ActionEvent cancelEvent = new ActionEvent(parent, ActionEvent.ACTION_PERFORMED, "CANCEL");
                parent.fireActionPerformed(cancelEvent);
            }
        });
        buttons.okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ActionEvent applyEvent = new ActionEvent(AdvancedMaskingPane.this, ActionEvent.ACTION_PERFORMED, "APPLY");
                parent.fireActionPerformed(applyEvent);          
            }
        });
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridwidth = 3;
        addComponent(buttons, this, layout, constraints);
        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.NONE;

	}

// ********************************************************************************************
// name:		setPaneEnabled
// class:       AdvancedMaskingPane
// description: Enables/disables all pane traversal
//
	void setPaneEnabled(boolean enable) {
		paneEnabled = enable;
		hostTable.setEnabled(enable);				
		lunEnable.setEnabled(enable);
		addButton.setEnabled(enable);
        buttons.okButton.setEnabled(enable);

		// Enabling does not turn the per-host buttons back on. The host selection listener does
		// that once a row is selected.
		if (!enable) {
			removeButton.setEnabled(enable);
			allOnButton.setEnabled(enable);
			allOffButton.setEnabled(enable);
			copyButton.setEnabled(enable);
			pasteButton.setEnabled(enable);
		}			
	}
	
// ********************************************************************************************
// name:		updateTableKeyBindings
// class:       AdvancedMaskingPane
// description: Overrides the Escape key of the host table so that it cancels cell editing
//				before running the table's original action for that key.
//
	private void updateTableKeyBindings() { 
		// The Escape binding is looked up in the map used when focus is inside the table, which
		// includes the cell editor field.
		InputMap im = hostTable.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT); 
		ActionMap am = hostTable.getActionMap(); 
	
		KeyStroke cancelStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0); 
	
		Object cancelKey = null; 
		if (im != null) {
			cancelKey = im.get(cancelStroke); 
		}
		if (am != null && cancelKey != null) {
			// The original action is fetched before the put below. In the other order the wrapper
			// would receive itself and call itself.
			ActionListener cancelListener = hostTable.getActionForKeyStroke(cancelStroke); 
			// The binding key stays the same and only its action is replaced. With no Escape
			// binding found, the table keeps its default behaviour.
			am.put(cancelKey, new CancelEditingAction(hostTable, cancelListener)); 
		}	
	}

// ********************************************************************************************
// name:		populateForController
// class:       AdvancedMaskingPane
// description: Shows the masking settings of the given controller in the pane.
//
	public void populateForController(int con) {

		// Commits the edit in progress into the outgoing controller's host list before the tables
		// are pointed at the other controller's lists.
		if (hostTable.getEditingRow() != -1) {
			hostTable.getCellEditor().stopCellEditing();
		}

		this.controller = con;

		// Pass appropriate data to controller
		// -----------------------------------
		lunEnable.setSelected(enabled[controller]);

		// Pass appropriate data to tables
		// -------------------------------
		hostModel.setNamesAndVisible(wwpNames[controller], lunVisible[controller]);
		lunModel.setLists
			(lunIDs[controller], lunNames[controller], lunDescriptions[controller]);
	}

// ********************************************************************************************
// name:		populateUI
// class:       AdvancedMaskingPane
// description: Loads the settings of all controllers from the data model and shows the
//				first controller.
//
	public void populateUI(DataModel model) {
		// Only AdvancedMaskingModel itself is accepted, not a subclass. A null model loads
		// nothing.
		if (model != null && model.getClass() != AdvancedMaskingModel.class) {
			throw new IllegalArgumentException("illegal data model type " + model.getClass());
		}
		if (model != null) {
			AdvancedMaskingModel masking = (AdvancedMaskingModel) model;

			int count = masking.getControllers();
			// The upper and lower selector is hidden when there is only one controller.
			controllerSelector.setVisible(count > 1);

			// Index 0 reads the upper controller and every later index the lower. The count must
			// not exceed the two slots of the per-controller arrays.
			for (int i = 0; i < count; i++) {
				AdvancedMaskingModel.AdvancedMaskingControllerModel eachModel;
				eachModel = i == 0 ? masking.getUpperControllerModel() : masking.getLowerControllerModel();
				enabled[i] = eachModel.getLUNMaskEnabled();
				wwpNames[i] = eachModel.getWWPName();
				lunIDs[i] = eachModel.getLUNIDs();
				lunNames[i] = eachModel.getLUNNames();
				lunDescriptions[i] = eachModel.getLUNDescriptions();
				lunVisible[i] = eachModel.getLUNVisible();
			}
			populateForController(0);
		}
		// With a null model this writes nothing back and only returns true.
		validateUI((DataModel)null);
	}
  
// ********************************************************************************************
// name:		validateUI
// class:       AdvancedMaskingPane
// description: Given the data model, verifies that the current UI state has all required
//				fields filled in. If the parameter is non-null, updates the model with data
//				from the UI.
//
	public boolean validateUI(DataModel model) {
	
		if (model != null) {
			AdvancedMaskingModel masking = (AdvancedMaskingModel) model;
			int count = masking.getControllers();
			for (int i = 0; i < count; i++) {
				AdvancedMaskingModel.AdvancedMaskingControllerModel eachModel;
				eachModel = i == 0 ? masking.getUpperControllerModel() : masking.getLowerControllerModel();
				// Only the enable flag, the host WWPNs and the per-host visibility are written
				// back. LUN ids, names and descriptions are display-only.
				eachModel.setLUNMaskEnabled(new Boolean(enabled[i]));
				eachModel.setWWPName(wwpNames[i]);
				eachModel.setLUNVisible(lunVisible[i]);
			}
		}
		// Always succeeds. WWPN format is enforced by the cell editor, not here.
		return true;
	}

// ********************************************************************************************
// name:		allowAbort
// class:       AdvancedMaskingPane
// description: Cancels any cell editing in progress and allows the abort.
//
	public boolean allowAbort() { logger.debug("Allow abort called");
		TableCellEditor editor = hostTable.getCellEditor();

		// Abort is always allowed. Cancelling first keeps half-typed text out of the host list.
		if (editor != null)
			editor.cancelCellEditing();
		return true;
	}

// ********************************************************************************************
// name:		getIcon
// class:       AdvancedMaskingPane
// description: Overriding getIcon() to return custom icon for this pane.
//
	public ImageIcon getIcon() {
		return new ImageIcon(Resources.getImage("icon.masking"));
	}
	
// ********************************************************************************************
// name:		getTitle
// class:       AdvancedMaskingPane
// description: Returns the localized title for this pane.
//
	public String getTitle() {
		return Resources.getString("advanced.masking");
	}

// ********************************************************************************************
// name:		getExplanation
// class:       AdvancedMaskingPane
// description: Returns the localized text to be displayed in the explanation area of this pane.
//
	public String getExplanation() {
		return Resources.getString("advanced.maskingExplanation");
	}

// ********************************************************************************************
// name:		getTag
// class:       AdvancedMaskingPane
// description: Returns the string identifying this panel.
//
	public String getTag() {
		return TAG;
	}

// ********************************************************************************************
// name:		LUNModel
// class:       AdvancedMaskingPane.LUNModel
// description: Model for the LUN table
//
	static class LUNModel extends AbstractTableModel
		implements ListDataListener {

		/**
		 * ids, names and descriptions are parallel per-row lists. Each id is the bit index of that
		 * LUN in the visible BitSet.
		 */
		ArrayList ids;
		ArrayList names;
		ArrayList descriptions;
		BitSet visible;
		/**
		 * Kept across host and controller switches. Bits 0 to 127 are overwritten by each copy.
		 */
		BitSet clipboard;
		private final AdvancedMaskingPane owner;

// ********************************************************************************************
// name:		LUNModel
// class:       AdvancedMaskingPane.LUNModel
// description: Model constructor
//
		public LUNModel(AdvancedMaskingPane myOwner) {
			owner = myOwner;
			ids = new ArrayList();
			names = new ArrayList();
			descriptions = new ArrayList();
			visible = null;
			clipboard = new BitSet();
			// visible is still null here, so this call changes nothing.
			setAll(false);
		}

// ********************************************************************************************
// name:		setLists
// class:       AdvancedMaskingPane.LUNModel
// description: Sets the various lists
//
		public void setLists(ArrayList ids, ArrayList names, ArrayList descriptions) {
			this.ids = ids;
			this.names = names;
			this.descriptions = descriptions;
			fireTableDataChanged();
		}

// ********************************************************************************************
// name:		setVisibleList
// class:       AdvancedMaskingPane.LUNModel
// description: Sets the visible BitSet
//
		public void setVisibleList(BitSet v) {
			visible = v;
			fireTableDataChanged();
		}

// ********************************************************************************************
// name:		setAll
// class:       AdvancedMaskingPane.LUNModel
// description: Turns all LUNs on or off.
//
		public void setAll(boolean b) {
			if (visible != null) {
				if (b) {
					// Only bits 0 to 127 are touched. A LUN id of 128 or more is left unchanged by
					// All On, All Off, Copy and Paste.
					for (int i = 0; i < 128; i++)
						visible.set(i);
				} else {
					for (int i = 0; i < 128; i++)
						visible.clear(i);
				}
				fireTableDataChanged();
			}
		}

// ********************************************************************************************
// name:		copyOnOff
// class:       AdvancedMaskingPane.LUNModel
// description: Copies the on/off state to the clipboard.
//
		public void copyOnOff() {
			if (visible != null) {
				for (int i = 0; i < 128; i++) {
					if (visible.get(i))
						clipboard.set(i);
					else
						clipboard.clear(i);
				}
			}
		}

// ********************************************************************************************
// name:		pasteOnOff
// class:       AdvancedMaskingPane.LUNModel
// description: Pastes the On/off state from the clipboard.
//
		public void pasteOnOff() {
			if (visible != null) {
				for (int i = 0; i < 128; i++) {
					if (clipboard.get(i))
						visible.set(i);
					else
						visible.clear(i);
				}
				fireTableDataChanged();
			}
		}

// ********************************************************************************************
// name:		getRowCount
// class:       AdvancedMaskingPane.LUNModel
// description: Table model interface method
//
		public int getRowCount() {
			// The description list sets the row count. The other columns return null for a row
			// past the end of their own list.
			return descriptions.size();
		}
	
// ********************************************************************************************
// name:		getColumnCount
// class:       AdvancedMaskingPane.LUNModel
// description: Table model interface method
//
		public int getColumnCount() {
			return 3;
		}

// ********************************************************************************************
// name:		getValueAt
// class:       AdvancedMaskingPane.LUNModel
// description: Table model interface method
//
		public Object getValueAt(int row, int col) {
			Object object = null;

			switch (col) {
				case COLUMN_LUN_CHECKBOX:
					// Null here, meaning no host selected or no id for the row, makes the renderer
					// show a disabled checkbox.
					if (visible != null && row < ids.size()) {
						int i = ((Integer) ids.get(row)).intValue();
						// A negative id has no bit, so the LUN always shows as off and clicks on
						// it are ignored.
						if (i >= 0)
							object = new Boolean(visible.get(i));
						else
							object = new Boolean(false);
					} else {
						object = null;
					}
					break;
				case COLUMN_LUN_NAME:
					if (row < names.size())
						object = names.get(row);
					break;
				case COLUMN_LUN_DESCRIPTION:
					if (row < descriptions.size()) 
						object = descriptions.get(row) + " ";
					break;
				default:
					throw new IllegalArgumentException("Illegal column: " + col);
			}
			return object;
		}

// ********************************************************************************************
// name:		setValueAt
// class:       AdvancedMaskingPane.LUNModel
// description: Table model interface method
//
		public void setValueAt(Object value, int row, int col) {

			switch (col) {
				case COLUMN_LUN_CHECKBOX:
					if (row < ids.size()) {							
						int i = ((Integer) ids.get(row)).intValue();					
						if (i >= 0 && visible != null) {
							// Anything other than Boolean.TRUE, null included, clears the bit.
							if (value == null || !value.equals(Boolean.TRUE))
								visible.clear(i);
							else
								visible.set(i);
						}
					}
					break;
				default:
					throw new IllegalArgumentException("Illegal column: " + col);
			}
		}

// ********************************************************************************************
// name:		getColumnName
// class:       AdvancedMaskingPane.LUNModel
// description: Table model interface method
//
		public String getColumnName(int col) {
			String result = "";
			
			switch (col) {
				case COLUMN_LUN_CHECKBOX:
					result = Resources.getString("advanced.masking.on");
					break;
				case COLUMN_LUN_NAME:
					result = Resources.getString("advanced.masking.name");
					break;
				case COLUMN_LUN_DESCRIPTION:
					result = Resources.getString("advanced.masking.description");
					break;
			}
			
			return result;
		}

// ********************************************************************************************
// name:		getColumnClass
// class:       AdvancedMaskingPane.LUNModel
// description: Table model interface method
//
		public Class getColumnClass(int col) {
			Class column;

			switch (col) {
				case COLUMN_LUN_CHECKBOX:
					column = Object.class;
					break;
				case COLUMN_LUN_NAME:
				case COLUMN_LUN_DESCRIPTION:
					column = String.class;
					break;
				default:
					throw new IllegalArgumentException("Illegal column: " + col);					
			}	
			return column;
		}

// ********************************************************************************************
// name:		isCellEditable
// class:       AdvancedMaskingPane.LUNModel
// description: Table model interface method
//
		public boolean isCellEditable(int row, int col) {			
			boolean editable = false;
		
			switch (col) {
				case COLUMN_LUN_CHECKBOX:
					editable = true;
					break;
				case COLUMN_LUN_NAME:
				case COLUMN_LUN_DESCRIPTION:
					editable = false;
					break;
			}
			return editable;
		}

// ********************************************************************************************
// name:		contentsChanged
// class:       AdvancedMaskingPane.LUNModel
// description: ListDataListener interface method
//
		public void contentsChanged(ListDataEvent e) {
			// The refresh is queued on the event dispatch thread and runs after the current event
			// has finished.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					fireTableDataChanged();									
				}
			});
		}

// ********************************************************************************************
// name:		intervalAdded
// class:       AdvancedMaskingPane.LUNModel
// description: ListDataListener interface method
//
		public void intervalAdded(ListDataEvent e) {}

// ********************************************************************************************
// name:		intervalRemoved
// class:       AdvancedMaskingPane.LUNModel
// description: ListDataListener interface method
//
		public void intervalRemoved(ListDataEvent e) {}
	}

// ********************************************************************************************
// name:		HostModel
// class:       AdvancedMaskingPane.HostModel
// description: Data Model for the Host editor table.
//
	private static class HostModel extends AbstractTableModel {
		/**
		 * hostsList and visibleList are parallel: row n's WWPN and row n's LUN BitSet. Every
		 * insert and remove must touch both.
		 */
		ArrayList hostsList;
		ArrayList visibleList;
		private final AdvancedMaskingPane owner;

// ********************************************************************************************
// name:		HostModel
// class:       AdvancedMaskingPane.HostModel
// description: Constructor, sets up model arrays.
//
		private HostModel(AdvancedMaskingPane myOwner) {
			owner = myOwner;
			hostsList = new ArrayList();
			visibleList = new ArrayList();
		}

// ********************************************************************************************
// name:		setNamesAndVisible
// class:       AdvancedMaskingPane.HostModel
// description: Sets the names and BitSet lists.
//
		public void setNamesAndVisible(ArrayList names, ArrayList vis) {
			// Stores the pane's own lists, not copies of them, so setValueAt, insertValue and
			// removeSelectedRow change the controller data in place.
			this.hostsList = names;
			this.visibleList = vis;
			fireTableDataChanged();
		}	

// ********************************************************************************************
// name:		getRowCount
// class:       AdvancedMaskingPane.HostModel
// description: Table model interface method
//
		public int getRowCount() {		
			return hostsList.size();
		}

// ********************************************************************************************
// name:		getColumnCount
// class:       AdvancedMaskingPane.HostModel
// description: Table model interface method
//
		public int getColumnCount() {
			return 1;
		}

// ********************************************************************************************
// name:		getValueAt
// class:       AdvancedMaskingPane.HostModel
// description: Table model interface method
//
		public Object getValueAt(int row, int col) {
			Object result = null;
			
			switch (col) {
				case COLUMN_HOST:
					result = hostsList.get(row);
					break;
				default:
					throw new IllegalArgumentException("Illegal column: " + col);
			}
			return result;
		}
	
// ********************************************************************************************
// name:		setValueAt
// class:       AdvancedMaskingPane.HostModel
// description: Table model interface method
//
		public void setValueAt(Object value, int row, int col) {
		
			switch (col) {
				case COLUMN_HOST:
					hostsList.set(row, value);				
					break;
				default:
					throw new IllegalArgumentException("Illegal column: " + col);
			}
		}

// ********************************************************************************************
// name:		insertValue
// class:       AdvancedMaskingPane.HostModel
// description: Inserts a host and sets its initial value, at the currently selected row or at
//				the end of the list.
//
		public int insertValue(Object value, JTable table) {
			int row = table.getSelectedRow();
		
			// With no selection the new host is appended. Otherwise it is inserted before the
			// selected row.
			if (row == -1)
				row = hostsList.size();

			// A pending edit must pass validation first. If stopCellEditing returns false, nothing
			// is inserted. getCellEditor is reached only while a cell is being edited.
			if (table.getEditingRow() == -1 || table.getCellEditor().stopCellEditing()) {
				hostsList.add(row, value);
				// A new host starts with an empty BitSet, so it sees no LUNs until boxes are
				// checked.
				visibleList.add(row, new BitSet());
	
				fireTableRowsInserted(row, row);
				// Selection is still enabled here because any earlier edit has just ended.
				// editCellAt then fires editingStarted, which locks the selection on this row.
				table.changeSelection(row, COLUMN_HOST, false, false);
				table.editCellAt(row, COLUMN_HOST);
				Component editor = table.getEditorComponent();
				if (editor != null) {
					editor.requestFocus();
				}
			} else
				row = -1;
	
			// -1 means the current edit failed validation and no row was added.
			return row;
		}

// ********************************************************************************************
// name:		removeSelectedRow
// class:       AdvancedMaskingPane.HostModel
// description: Removes the currently-selected row.
//
		public void removeSelectedRow(JTable table) {
			int selectedRow = table.getSelectedRow();
			int rowCount = hostsList.size();
		
			// The edit on the row being removed is cancelled first, so the editor cannot later
			// write its value into a row that has moved.
			if (table.getEditingRow() == selectedRow) {
				if (table.getCellEditor() != null) {
					table.getCellEditor().cancelCellEditing();
				}
			}

			// A stale or missing selection, or a row already removed by the cancel, removes
			// nothing, but listeners are still told the table changed.
			if (hostsList.size() == rowCount && selectedRow != -1 && selectedRow < hostsList.size()) {
				hostsList.remove(selectedRow);
				visibleList.remove(selectedRow);
			}
			fireTableDataChanged();
		}

// ********************************************************************************************
// name:		getColumnName
// class:       AdvancedMaskingPane.HostModel
// description: Table model interface method
//
		public String getColumnName(int col) {
			return Resources.getString("advanced.masking.hostWWPN");
		}

// ********************************************************************************************
// name:		isCellEditable
// class:       AdvancedMaskingPane.HostModel
// description: Table model interface method
//
		public boolean isCellEditable(int row, int col) {
			boolean editable = false;
					
			switch (col) {
				case COLUMN_HOST:
					editable = true;
					break;
			}
			return editable;
		}

// ********************************************************************************************
// name:		getColumnClass
// class:       AdvancedMaskingPane.HostModel
// description: Table model interface method
//
		public Class getColumnClass(int col) {
			Class column = null;
			
			switch (col) {
				case COLUMN_HOST:
					column = String.class;
					break;
				default:
					throw new IllegalArgumentException("Illegal column: " + col);					
			}	
			return column;
		}
	}

// ********************************************************************************************
// name:		SelectionModel
// class:       AdvancedMaskingPane.SelectionModel
// description: Selection model whose selection changes can be switched off.
//
	static class SelectionModel extends DefaultListSelectionModel {
		/**
		 * While false, every change to the selection is ignored, keeping the selection on the row
		 * under edit.
		 */
		protected boolean selectionEnabled;

// ********************************************************************************************
// name:		SelectionModel
// class:       AdvancedMaskingPane.SelectionModel
// description: Constructor.
//
		SelectionModel() {
			selectionEnabled = true; 
		}
	
// ********************************************************************************************
// name:		setSelectionEnabled
// class:       AdvancedMaskingPane.SelectionModel
// description: Turns selection state on/off
//
		public void setSelectionEnabled(boolean b) {
			selectionEnabled = b;
		}
	
// ********************************************************************************************
// name:		addSelectionInterval
// class:       AdvancedMaskingPane.SelectionModel
// description: Adds selection to the specified index.
//
		public void addSelectionInterval(int index0, int index1) {
			if (selectionEnabled)
				super.addSelectionInterval(index0,index1);
		}
	
// ********************************************************************************************
// name:		insertIndexInterval
// class:       AdvancedMaskingPane.SelectionModel
// description: Inserts an index interval.
//
		public void insertIndexInterval(int index, int length, boolean before) {
			// Row insert and remove adjustments are dropped too while disabled, so the selected
			// index is not shifted by model changes during an edit.
			if (selectionEnabled)
				super.insertIndexInterval(index, length, before);
		}
	
// ********************************************************************************************
// name:		removeIndexInterval
// class:       AdvancedMaskingPane.SelectionModel
// description: Removes an index interval.
//
		public void removeIndexInterval(int index0, int index1) {
			if (selectionEnabled)
				super.removeIndexInterval(index0, index1);
		}
	
// ********************************************************************************************
// name:		removeSelectionInterval
// class:       AdvancedMaskingPane.SelectionModel
// description: Removes a selection interval.
//
		public void removeSelectionInterval(int index0, int index1) {
			if (selectionEnabled)
				super.removeSelectionInterval(index0, index1);
		}
	
// ********************************************************************************************
// name:		setAnchorSelectionIndex
// class:       AdvancedMaskingPane.SelectionModel
// description: Sets the anchor index for selection bounds.
//
		public void setAnchorSelectionIndex(int anchorIndex) {
			if (selectionEnabled)
				super.setAnchorSelectionIndex(anchorIndex);
		}
	
// ********************************************************************************************
// name:		setLeadSelectionIndex
// class:       AdvancedMaskingPane.SelectionModel
// description: Sets the lead index of the current selection.
//
		public void setLeadSelectionIndex(int leadIndex) {
			if (selectionEnabled)
				super.setLeadSelectionIndex(leadIndex);
		}

	
// ********************************************************************************************
// name:		setSelectionInterval
// class:       AdvancedMaskingPane.SelectionModel
// description: Sets a selection interval.
//
		public void setSelectionInterval(int index0, int index1) {
			if (selectionEnabled)
				super.setSelectionInterval(index0,index1);
		}
	}

// ********************************************************************************************
// name:		WWNInputVerifier
// class:       AdvancedMaskingPane.WWNInputVerifier
// description: InputVerifier implementation that ensures WWN data is valid before allowing
//				editor to stop.
//
	static class WWNInputVerifier extends InputVerifier {
	
// ********************************************************************************************
// name:		verify
// class:       AdvancedMaskingPane.WWNInputVerifier
// description: Verifies the text field content.
//
		public boolean verify(JComponent input) {
			JTextField tf = (JTextField) input;
			String enteredText = tf.getText();
			boolean result = false;
			
			// Is text field empty?
			// -------------------
			if (enteredText.length() == 0) { 
				// Empty text passes, so the field can be left; the editor listener then removes
				// the blank row.
				result = true;
			} else {
				// 23 characters is the colon form of a 16-digit WWN: 8 pairs plus 7 colons.
				if (enteredText.length() > 23) {
					result = false;
				} else			
					result = checkColons(tf);
			}
			logger.debug("WWNInputVerifier result: " + result);
			return result;	 
		}

// ********************************************************************************************
// name:		checkColons
// class:       AdvancedMaskingPane.WWNInputVerifier
// description: Check the WWN address to be sure it's properly formatted. Sixteen digits
//				without colons are reformatted into colon-separated pairs.
//
		boolean checkColons(JTextField tf) {
			boolean result = true;
			String text = tf.getText();
		
			int colons = 0;
			int charCount = 0;
			
			// Check for correct format
			// ------------------------
			for (int i = 0; i < text.length(); i++) {
				if (text.charAt(i) == ':') {
					// A colon is accepted only after a run of 1 or 2 other characters. For example
					// "1:2" and "12:34" pass this step, while ":12" and "123:4" fail at once.
					if (charCount >= 1 && charCount <= 2 && colons <= 7) {
						colons++;
						charCount = 0;
					} else {
						return false;
					}
				} else {		
					charCount++;
				}
			}
			// Passes either 16 characters with no colons, which are reformatted below, or any text
			// with at least 7 colons. A 16-character string that contains colons fails. The run
			// after the last colon must be 1 or 2 characters, like the runs before it.
			if ((text.length() == 16 || (colons >= 7 && charCount >= 1 && charCount <= 2)) && (text.length() != 16 || colons == 0)) {
				 if (text.length() == 16 && colons == 0) {
					StringBuffer wwnStr = new StringBuffer();	   
					int i = 0;
					int j = 2;
					   
					// Splits into 8 pairs with a colon between each, e.g. "0123456789ABCDEF"
					// becomes "01:23:45:67:89:AB:CD:EF", which is 23 characters.
					while (j <= 16) {
						String str = text.substring(i, j);
						wwnStr.append(str + ((j < 16) ? ":" : ""));
						i = j;
						j += 2;
					}
					tf.setText(wwnStr.toString());
				 }
			} else {
				result = false;
			}
			
			return result;	 
		}
	}

// ********************************************************************************************
// name:		AbstractCellEditorEx
// class:       AdvancedMaskingPane.AbstractCellEditorEx
// description: Implementation of AbstractCellEditor that adds support for cellEditorEx
//
	abstract static class AbstractCellEditorEx extends AbstractCellEditor {
	
// ********************************************************************************************
// name:		isCellEditable
// class:       AdvancedMaskingPane.AbstractCellEditorEx
// description: We override to fire the editorStart notification.
//
		public boolean isCellEditable(EventObject anEvent){
			// Every edit request counts as editable here and is announced to the Ex listeners.
			fireEditingStarted();
			return true;
		}

// ********************************************************************************************
// name:		addCellEditorListener
// class:       AdvancedMaskingPane.AbstractCellEditorEx
// description: adds a listener
//
		public void addCellEditorListener(CellEditorListenerEx l){
			// Ex listeners are stored under their own class key, which the base class's fire
			// methods do not look for; the overrides below check both keys.
			listenerList.add(CellEditorListenerEx.class, l);
		}

// ********************************************************************************************
// name:		removeCellEditorListener
// class:       AdvancedMaskingPane.AbstractCellEditorEx
// description: removes a listener
//
		public void removeCellEditorListener(CellEditorListenerEx l){
			listenerList.remove(CellEditorListenerEx.class, l);
		}

// ********************************************************************************************
// name:		fireEditingStopped
// class:       AdvancedMaskingPane.AbstractCellEditorEx
// description: Override that passes to listeners.
//
		protected void fireEditingStopped() {
			// Guaranteed to return a non-null array
			Object[] listeners = listenerList.getListenerList();
			// Process the listeners last to first, notifying
			// those that are interested in this event
			for (int i = listeners.length-2; i>=0; i-=2) {
				// Plain CellEditorListeners and Ex listeners both receive stop and cancel, so the
				// table and the pane's listener are both told.
				if (listeners[i]==CellEditorListener.class
					|| listeners[i]==CellEditorListenerEx.class){
					// One ChangeEvent is created lazily and reused, with this editor as its
					// source.
					if (changeEvent == null)
						changeEvent = new ChangeEvent(this);
					((CellEditorListener)listeners[i+1]).editingStopped(changeEvent);
				}	       
			}
		}

// ********************************************************************************************
// name:		fireEditingCanceled
// class:       AdvancedMaskingPane.AbstractCellEditorEx
// description: Override that passes to listeners.
//
		protected void fireEditingCanceled() {
			// Guaranteed to return a non-null array
			Object[] listeners = listenerList.getListenerList();
			// Process the listeners last to first, notifying
			// those that are interested in this event
			for (int i = listeners.length-2; i>=0; i-=2) {
				if (listeners[i]==CellEditorListener.class
					|| listeners[i]==CellEditorListenerEx.class) {
					if (changeEvent == null)
						changeEvent = new ChangeEvent(this);
					((CellEditorListener)listeners[i+1]).editingCanceled(changeEvent);
				}    
			}
		}

// ********************************************************************************************
// name:		fireEditingStarted
// class:       AdvancedMaskingPane.AbstractCellEditorEx
// description: Fires editing started event.
//
		protected void fireEditingStarted() {
			// Guaranteed to return a non-null array
			Object[] listeners = listenerList.getListenerList();
			// Process the listeners last to first, notifying
			// those that are interested in this event
			for (int i = listeners.length-2; i>=0; i-=2) {
				// Started and validation events go only to Ex listeners. Plain CellEditorListeners
				// never receive them.
				if (listeners[i]==CellEditorListenerEx.class) {
					if (changeEvent == null)
						changeEvent = new ChangeEvent(this);
					((CellEditorListenerEx)listeners[i+1]).editingStarted(changeEvent);
				}
			}
		}

// ********************************************************************************************
// name:		fireValidationSucceeded
// class:       AdvancedMaskingPane.AbstractCellEditorEx
// description: Fires validation succeeded event to the listeners.
//
		protected void fireValidationSucceeded() {
			// Guaranteed to return a non-null array
			Object[] listeners = listenerList.getListenerList();
			// Process the listeners last to first, notifying
			// those that are interested in this event
			for (int i = listeners.length-2; i>=0; i-=2) {
				if (listeners[i]==CellEditorListenerEx.class) {
					if (changeEvent == null)
						changeEvent = new ChangeEvent(this);
					((CellEditorListenerEx)listeners[i+1]).validationSucceeded(changeEvent);
				}
			}
		}

// ********************************************************************************************
// name:		fireValidationFailed
// class:       AdvancedMaskingPane.AbstractCellEditorEx
// description: Fires validation failed event to the listeners.
//
		protected void fireValidationFailed() {
			// Guaranteed to return a non-null array
			Object[] listeners = listenerList.getListenerList();
			// Process the listeners last to first, notifying
			// those that are interested in this event
			for (int i = listeners.length-2; i>=0; i-=2) {
				if (listeners[i]==CellEditorListenerEx.class) {
					if (changeEvent == null)
						changeEvent = new ChangeEvent(this);
					((CellEditorListenerEx)listeners[i+1]).validationFailed(changeEvent);
				}
			}
		}

	}

// ********************************************************************************************
// name:		CellEditorListenerEx
// class:       AdvancedMaskingPane.CellEditorListenerEx
// description: Updated celleditor listener w/ additional notifications.
//
	interface CellEditorListenerEx extends CellEditorListener{
	
// ********************************************************************************************
// name:		editingStarted
// class:       AdvancedMaskingPane.CellEditorListenerEx
// description: Notification that editing has begun for a cell
//
		public void editingStarted(ChangeEvent e);

// ********************************************************************************************
// name:		validationSucceeded
// class:       AdvancedMaskingPane.CellEditorListenerEx
// description: Notification that validation succeeded.
//
		public void validationSucceeded(ChangeEvent e);

// ********************************************************************************************
// name:		validationFailed
// class:       AdvancedMaskingPane.CellEditorListenerEx
// description: Notification that validation failed.
//
		public void validationFailed(ChangeEvent e);

	}

// ********************************************************************************************
// name:		HostEditor
// class:       AdvancedMaskingPane.HostEditor
// description: Host name table cell editor
//
	static class HostEditor extends AdvancedMaskingPane.AbstractCellEditorEx
												   implements TableCellEditor{
		private TextComponent comp;
		private JTable table;
		private Object initialValue;

// ********************************************************************************************
// name:		HostEditor
// class:       AdvancedMaskingPane.HostEditor
// description: Constructor.
//
		public HostEditor(JTable table) {
			super();
			this.comp = new TextComponent(); 
			this.table = table;
		} 

// ********************************************************************************************
// name:		getTableCellEditorComponent
// class:       AdvancedMaskingPane.HostEditor
// description: TableCellEditor interface method
//
		public Component getTableCellEditorComponent(JTable table, Object value,
													 boolean isSelected, int row, int column) {
			logger.debug("getTableCellEditorComponent: value=" + value + " isSelected=" + isSelected +
				" row=" + row + " col=" + column);
		
			// Saved so that cancelCellEditing can put the text back as it was when editing began.
			initialValue = value;
			comp.setValue(value);
			comp.setAttributes(isSelected, false, row);
			return comp;
		}

// ********************************************************************************************
// name:		getCellEditorValue
// class:       AdvancedMaskingPane.HostEditor
// description: TableCellEditor interface method
//
		public Object getCellEditorValue() {
			return comp.getValue();	
		}

// ********************************************************************************************
// name:		stopCellEditing
// class:       AdvancedMaskingPane.HostEditor
// description: TableCellEditor interface method. We override here to ensure table value is valid.
//
		public boolean stopCellEditing() {
			Boolean result = null;
		
			// Validation runs only while the field has focus. The verifier may also rewrite the
			// text to the colon form as a side effect.
			if (comp.hasFocus() && !comp.shouldYieldFocus()) {
				// Set flag to false to indicate validation of text failed
				result = Boolean.FALSE;
				this.fireValidationFailed();
			}

			if (result == null) {
				this.fireValidationSucceeded();
				// Only after validation passes does the base class fire editingStopped, so the
				// table reads the possibly reformatted text.
				result = new Boolean(super.stopCellEditing());
			}
			return result.booleanValue();
		}

// ********************************************************************************************
// name:		cancelCellEditing
// class:       AdvancedMaskingPane.HostEditor
// description: TableCellEditor interface method
//
		public void cancelCellEditing() {
			// The text is reset before listeners are told, so they read the original value instead
			// of what was typed.
			comp.setValue(initialValue);
			this.fireEditingCanceled();
		}

// ********************************************************************************************
// name:		isCellEditable
// class:       AdvancedMaskingPane.HostEditor
// description: TableCellEditor interface method
//
		public boolean isCellEditable(EventObject anEvent){
			// Non-mouse requests, such as keystrokes and editCellAt calls with no event, always
			// start editing. A mouse press starts editing with a single click only on the row
			// already selected; any other row needs a double click.
			boolean result = true;

			// A mouse press starts editing only on the selected row
			// or with a double click.
			if(anEvent instanceof MouseEvent) {
				JTable table = (javax.swing.JTable)anEvent.getSource();
				int editRow = table.getSelectedRow();
			
				if (editRow != -1 &&
					table.rowAtPoint(((MouseEvent)anEvent).getPoint()) == editRow) {
					result = true;
				} else
					result = ((MouseEvent)anEvent).getClickCount() >= 2;
			}
			
			// editingStarted fires only when editing will begin, so the pane is locked only for a
			// real edit.
			if(result){
				this.fireEditingStarted();
			}
			return result;
		}

// ********************************************************************************************
// name:		shouldSelectCell
// class:       AdvancedMaskingPane.HostEditor
// description: TableCellEditor interface method
//
		public boolean shouldSelectCell(EventObject anEvent) {
			return true;
		}

// ********************************************************************************************
// name:		TextComponent
// class:       AdvancedMaskingPane.HostEditor.TextComponent
// description: Text editor component
//
		static class TextComponent extends RestrictedTextField {
			private InputVerifier verifier;
		
// ********************************************************************************************
// name:		TextComponent
// class:       AdvancedMaskingPane.HostEditor.TextComponent
// description: Constructor.
//
			public TextComponent() {
				verifier = new AdvancedMaskingPane.WWNInputVerifier();
			
				setFont(GUIFactory.FONT_SMALL);
				// Only hex digits and colons can be typed; the verifier then checks the grouping.
				setRestrictedCharacterSet("0123456789AaBbCcDdEeFf:");
				// Matches the 23-character limit in WWNInputVerifier.verify.
				this.setMaxNumCharactersAllowed(23);
				this.setInputVerifier(verifier);
			}
	
// ********************************************************************************************
// name:		setValue
// class:       AdvancedMaskingPane.HostEditor.TextComponent
// description: Sets the text from the given value.
//
			public void setValue(Object p_value) {
				this.setText((p_value == null) ? "" : p_value.toString());
			}

// ********************************************************************************************
// name:		getValue
// class:       AdvancedMaskingPane.HostEditor.TextComponent
// description: Returns the current text.
//
			public Object getValue() {
				return this.getText();
			}

// ********************************************************************************************
// name:		setAttributes
// class:       AdvancedMaskingPane.HostEditor.TextComponent
// description: Does nothing.
//
			public void setAttributes(boolean isOnFocus, boolean isValid, int row) {}

// ********************************************************************************************
// name:		shouldYieldFocus
// class:       AdvancedMaskingPane.HostEditor.TextComponent
// description: Asks the input verifier whether the field may give up focus.
//
			public boolean shouldYieldFocus() {
				// Uses the same verifier as focus traversal, so stopping an edit and tabbing away
				// apply one rule.
				return verifier.shouldYieldFocus(this);
			}
		}
	}

// ********************************************************************************************
// name:		HostRenderer
// class:       AdvancedMaskingPane.HostRenderer
// description: Cell renderer for the host (WWPN) table.
//
	static class HostRenderer extends JPanel implements TableCellRenderer {
		private JLabel label;
		private static final AquaTableCellBorder border = new AquaTableCellBorder();

// ********************************************************************************************
// name:		HostRenderer
// class:       AdvancedMaskingPane.HostRenderer
// description: Constructor.
//
		public HostRenderer() {
			setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
			setBorder(border);

			label = new JLabel();
			label.setFont(GUIFactory.FONT_SMALL);
			label.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));
			add(label);
		}

// ********************************************************************************************
// name:		getTableCellRendererComponent
// class:       AdvancedMaskingPane.HostRenderer
// description: Returns our panel with the proper text and selection state.
//
		public Component getTableCellRendererComponent(
			JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
			// For a null value the panel comes back without its label or border being updated.
			if (value == null)
				return this;

			label.setText((String) value);
			label.setForeground(isSelected ? Color.white : Color.black);
			border.setAttributes(isSelected, table.hasFocus(), row);
			return this;
		}
	}

// ********************************************************************************************
// name:		VisibleEditor
// class:       AdvancedMaskingPane.VisibleEditor
// description: Visible checkbox cell editor. Thin proxy to the renderer
//
	static class VisibleEditor extends AbstractCellEditor
		implements TableCellEditor {
	
		VisibleRenderer renderer;

// ********************************************************************************************
// name:		VisibleEditor
// class:       AdvancedMaskingPane.VisibleEditor
// description: Constructor - just some setup
//
		public VisibleEditor(JTable table) {
			// The editor owns its own renderer instance, so painting other rows cannot change the
			// checkbox being edited.
			renderer = new VisibleRenderer(table);
		}

// ********************************************************************************************
// name:		getTableCellEditorComponent
// class:       AdvancedMaskingPane.VisibleEditor
// description: TableCellEditor interface method.
//
		public Component getTableCellEditorComponent
							(JTable table, Object value, boolean isSelected, int row, int col){
			return renderer.getTableCellRendererComponent(table, value, true, false, row, col);
		}

// ********************************************************************************************
// name:		getCellEditorValue
// class:       AdvancedMaskingPane.VisibleEditor
// description: TableCellEditor interface method
//
		public Object getCellEditorValue() {
			return new Boolean(renderer.checkbox.isSelected());
		}

	}

// ********************************************************************************************
// name:		VisibleRenderer
// class:       AdvancedMaskingPane.VisibleRenderer
// description: Visible checkbox cell renderer
//
	static class VisibleRenderer extends JPanel implements TableCellRenderer {
		private JTable table;
		public JCheckBox checkbox;
		AquaTableCellBorder border;

// ********************************************************************************************
// name:		VisibleRenderer
// class:       AdvancedMaskingPane.VisibleRenderer
// description: Constructor - just some setup.
//
		public VisibleRenderer(JTable table) {
			this.table = table;
			setLayout(new GridLayout(1, 1, 0, 0));

			border = new AquaTableCellBorder();
			setBorder(border);

			checkbox = GUIFactory.newCheckBox();
			checkbox.setOpaque(false);
			add(checkbox);

			checkbox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					// A click commits at once: editing stops and the table writes the checkbox
					// state back through setValueAt.
					VisibleRenderer.this.table.getCellEditor().stopCellEditing();
				}
			});
		}
				
// ********************************************************************************************
// name:		getTableCellRendererComponent
// class:       AdvancedMaskingPane.VisibleRenderer
// description: TableCellRenderer interface method
//
		public Component getTableCellRendererComponent
							(JTable table, Object value,
							 boolean isSelected, boolean hasFocus, int row, int col){
					
			// A null value marks a row with no bit to show, so its checkbox is disabled.
			checkbox.setEnabled((value != null));
			checkbox.setSelected((value != null) && value.equals(Boolean.TRUE));
			border.setAttributes(false, false, row);
			return this;
		}
	}
// ********************************************************************************************
// name:		CancelEditingAction
// class:       AdvancedMaskingPane.CancelEditingAction
// description: Overrides the JTable action so that it turns off editing.
//
	static class CancelEditingAction extends AbstractAction {
		JTable table;
		ActionListener originalAction;

// ********************************************************************************************
// name:		CancelEditingAction
// class:       AdvancedMaskingPane.CancelEditingAction
// description: Constructor.
//
		public CancelEditingAction(JTable table, ActionListener originalAction) {
			this.table = table;
			this.originalAction = originalAction;
		}

// ********************************************************************************************
// name:		actionPerformed
// class:       AdvancedMaskingPane.CancelEditingAction
// description: Cancels cell editing, then runs the original table action.
//
		public void actionPerformed(ActionEvent event) {
			 // The edit is cancelled before the table's own Escape action runs, so the typed text
			 // is dropped instead of committed.
			 TableCellEditor editor = table.getCellEditor();
			 if (editor != null)
				  editor.cancelCellEditing();
			 if (originalAction != null)
				originalAction.actionPerformed(event);
		}
	}
}
