package com.apple.xsr.advanced;

import com.apple.xsr.AbstractChooserMgmtPane;
import com.apple.xsr.AquaAlert;
import com.apple.xsr.AquaAlertAdapter;
import com.apple.xsr.ChooserButtonPanel;
import com.apple.xsr.DataModel;
import com.apple.xsr.ManagementPane;
import com.apple.xsr.OperationManager;
import com.apple.xsr.Resources;
import com.apple.xsr.som.RaidSystem;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

public class AdvancedPane extends AbstractChooserMgmtPane {
	/** <code>true</code> if the GUI should include an option for LUN masking. */
	private static final boolean INCLUDE_MASKING = false;

	/** the index used with the data model array to indicate the array is a
	  *  <code>AdvancedSlicingModel</code> intended to support a slicing
	  *  operation. */
	public static final int SLICING_OPERATION   = 0;

	/** the index used with the data model array to indicate the array is a
	  *  <code>AdvancedExpansionModel</code> intended to support an expansion
	  *  operation. */
	public static final int EXPANSION_OPERATION = 1;

	/** the index used with the data model array to indicate the array is a
	  *  <code>AdvancedMaskingModel</code> intended to support a LUN masking
	  *  operation. */
	public static final int MASKING_OPERATION = 2;

	/** the number of advanced pane (used as the size expected for the data model
	  *  array). */
	public static final int ADVANCED_COUNT = 3;

	// preferred dimensions for this pane
	private static final int PREFERRED_WIDTH  = 780;
	private static final int PREFERRED_HEIGHT = 560;

	// visual representation of each pane
	private AdvancedSlicingPane slicingPane;
	private AdvancedExpansionPane expansionPane;
	private AdvancedMaskingPane maskingPane;

	// array of management panes
	private ManagementPane[] panes;

	// the RaidSystem of the slicing model, stored by populateUI
	private RaidSystem system;

	/** Constructs a <code>AdvancedPane</code>. */
	public AdvancedPane() {
		super(PREFERRED_WIDTH, PREFERRED_HEIGHT, Resources.getString("advanced.choose"));

		slicingPane   = new AdvancedSlicingPane(this);
		expansionPane = new AdvancedExpansionPane(this);
		panes = new ManagementPane[] { slicingPane, expansionPane };
		setPanes(panes);
	}

	/** Not supported; use <code>populateUI(DataModel[])</code> instead. */
	public void populateUI(DataModel data) {
		throw new UnsupportedOperationException();
	}

	/** Populates all components (really, the subordinate panes) this pane
	  *  contains. */
	public void populateUI(DataModel[] data) {
		if (data == null)
			throw new NullPointerException("data cannot be null");

		// The array must hold exactly ADVANCED_COUNT models, one per operation index, even though
		// masking models are accepted but never shown.
		if (data.length != ADVANCED_COUNT) {
			String s = "data model array contains an invalid number of elements (" + data.length + " elements, expected " + ADVANCED_COUNT + ")";

			throw new IllegalArgumentException(s);
		}

		// notify each management pane of the data model they're supposed to use
		system = null;
		// Models may come in any order. Only the slicing model supplies the RaidSystem, so system
		// stays null when none is present, and this clears any system left from an earlier call.
		for (int i = 0; i < data.length; i++) {
			if (data[i] instanceof AdvancedSlicingModel) {
				slicingPane.populateUI((AdvancedSlicingModel) data[i]);

				system = ((AdvancedSlicingModel) data[i]).getRaidSystem();
			} else if (data[i] instanceof AdvancedExpansionModel) {
				expansionPane.populateUI((AdvancedExpansionModel) data[i]);
			} else if (data[i] instanceof AdvancedMaskingModel) {
				// masking models are accepted but not shown
			} else {
				// Any model type other than the three advanced models is rejected, so a caller
				// cannot pass unrelated data unnoticed.
				throw new IllegalArgumentException("illegal data model " + data[i].getClass());
			}
		}

		// determine which operations the system supports
		boolean slicingEnabled = true;
		boolean expansionEnabled = true;
		boolean maskingEnabled = true;
		// With no RaidSystem to query, every operation stays enabled.
		if (system != null) {
			// slicing
			try {
				slicingEnabled = OperationManager.isSupported(system, OperationManager.OP_SLICE_ARRAY);
			} catch (Exception e) {
				// A failed support query counts as supported, so a lookup error never hides an
				// operation from the user.
				slicingEnabled = true; // assume it's allowed
			}

			// expansion
			try {
				expansionEnabled = OperationManager.isSupported(system, OperationManager.OP_EXPAND_ARRAY);
			} catch (Exception e) {
				expansionEnabled = true; // assume it's allowed
			}

			// masking
			try {
				maskingEnabled = OperationManager.isSupported(system, OperationManager.OP_CONFIGURE_LUN_MASKING);
			} catch (Exception e) {
				maskingEnabled = true; // assume it's allowed
			}
		}

		// set the enabled state for each pane
		chooserPanel.setPaneEnabled(slicingPane, slicingEnabled);
		// The masking result is computed but applied to no pane here; only slicing and expansion
		// are in the chooser.
		chooserPanel.setPaneEnabled(expansionPane, expansionEnabled);

		// try to set the selected pane to one that's enabled - start with slicing,
		//  then try expansion
		if (slicingEnabled) {
			// Slicing is preferred when both are enabled. If neither is enabled, the current
			// selection is left unchanged.
			chooserPanel.setSelectedPane(slicingPane);
		} else if (expansionEnabled) {
			chooserPanel.setSelectedPane(expansionPane);
		}
	}

	/** Not supported; use <code>validateUI(DataModel[])</code> instead. */
	public boolean validateUI(DataModel data) {
		throw new UnsupportedOperationException();
	}

	/** Validates the data model of each subordinate pane; always returns
	  *  <code>true</code>. */
	public boolean validateUI(DataModel[] data) {
		// Unlike populateUI, a null array is tolerated here and no length check is made. The
		// sub-panes' validation results are not used, so the result is always true.
		if (data != null) {
			// loop through and check the substates
			for (int i = 0; i < data.length; i++) {
				if (data[i] instanceof AdvancedSlicingModel) {
					slicingPane.validateUI((AdvancedSlicingModel) data[i]);
				} else if (data[i] instanceof AdvancedExpansionModel) {
					expansionPane.validateUI((AdvancedExpansionModel) data[i]);
				} else if (data[i] instanceof AdvancedMaskingModel) {
					// masking models are accepted but not validated
				} else {
					throw new IllegalArgumentException("illegal data model " + data[i].getClass());
				}
			}
		}

		return true;
	}

	/** Defers to the currently showing management pane, if any; otherwise
	  *  aborting is allowed. */
	public boolean allowAbort() {
		// Aborting is allowed whenever no management pane is showing.
		ManagementPane cmp = getCurrentlyShowingManagementPane();
		if (cmp != null)
			return cmp.allowAbort();
		else
			return true;
	}

	/** Creates the button panel used by this pane. */
	protected ChooserButtonPanel createChooserButtonPanel() {
		ChooserButtonPanel panel = new ChooserButtonPanel(false);

		// keep ourselves informed of what the user wants
		panel.cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// notify listeners that the user cancelled
				fireActionPerformed(new ActionEvent(AdvancedPane.this, ActionEvent.ACTION_FIRST, "CANCEL"));
			}
		});
		panel.okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// OK opens the pane chosen in the chooser; it does nothing when no pane is
				// selected.
				String tag = getSelectedPaneTag();
				if (tag != null) {
					showPane(tag);
				}
			}
		});

		return panel;
	}

	/** Shows a dialog indicating LUN masking is currently busy, and then
	  *  switches to the masking pane once it is dismissed. */
	private void showMaskingDisabledDialog() {
		Container c = getTopLevelAncestor();
		JFrame    f = null;
		// The sheet gets a parent frame only when the top-level ancestor is a JFrame; otherwise
		// null is passed.
		if (c instanceof JFrame) {
			f = (JFrame) c;
		}

		AquaAlert alert = AquaAlert.createStandardAquaAlert(Resources.getString("advanced.masking.busyDialog.message"),
				                                            Resources.getString("advanced.masking.busyDialog.explanation"),
				                                            Resources.getImage("icon.application"),
				                                            Resources.getString("ok"), null, null);

		AquaAlertAdapter listener = new AquaAlertAdapter() {
			// always allow the alert to be dismissed
			public boolean allowAquaAlertToBeDismissed(int i, Object o) {
				return true;
			}

			// after the alert is dismissed, switch over to the masking pane
			public void aquaAlertDismissed(int selection, Object context) {
				// The switch happens only after the alert is dismissed, whichever button was
				// selected.
				showPane(maskingPane.getTag());
			}
		};

		alert.showSheet(f, listener, null);
	}
}
