package com.apple.xsr;

import com.apple.gui.GUIFactory;
import com.apple.xsr.som.RaidSystem;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * Performance management pane. Contains several parameters which can be configured to improve
 * performance at the expense of fault tolerance.
 */
public class ManagementPerformancePane extends JPanel
{
	// Number of separate "sets" of drives supported.
	static final int CHANNEL_COUNT = 2;

	// Spacing between interactive components horizontally and vertically.
	static final int CONTROL_HSPACE = 5;
	static final int CONTROL_VSPACE = 16;
	static final int GROUP_SPACING = 16;

	// Color for some disabled text components.
	private static final Color COLOR_TEXT_DISABLED = new JTextArea().getDisabledTextColor();

	// One set of controls per set of disk drives.
	SizeLinkedPanel[] lunGroup = new SizeLinkedPanel[CHANNEL_COUNT];

	// Checkboxes for enabling/disabling a specific cache on an XServe RAID.
	JCheckBox[] controllerCacheCheckBox = new JCheckBox[CHANNEL_COUNT];
	JCheckBox[] syncCacheCheckBox = new JCheckBox[CHANNEL_COUNT];
	JCheckBox[] diskCacheCheckBox = new JCheckBox[CHANNEL_COUNT];
	JCheckBox[] slowReadBypassCheckBox = new JCheckBox[CHANNEL_COUNT];

	// Radio buttons for adjusting the amount of memory dedicated to read-ahead of the disk drives.
	RadioButtonGroup[] prefetchGroup = new RadioButtonGroup[CHANNEL_COUNT];
	/**
	 * Three prefetch buttons per channel. The second index matches PREFETCH_1, PREFETCH_8 and
	 * PREFETCH_128.
	 */
	JRadioButton[][] prefetchRadio = new JRadioButton[CHANNEL_COUNT][3];

	// Text blocks explaining the corresponding cache controls.
	JTextPane[] diskCacheMessageLabel = new JTextPane[CHANNEL_COUNT];
	JTextPane[] syncCacheMessageLabel = new JTextPane[CHANNEL_COUNT];
	JTextPane[] slowReadBypassMessageLabel = new JTextPane[CHANNEL_COUNT];

	// Reference to the parent for methods.
	SetupPane parent;

	// Flag set when UI components have been set to the current values.
	boolean populated = false;
	
	private static final Logger logger = Logger.getLogger(ManagementPerformancePane.class);

	/** Constructor */
	public ManagementPerformancePane(SetupPane parent) {
		
		GUIFactory.configureComponentForPlatform(this);
		
		this.parent = parent;

		// General Listener added to the prefetch buttons and cache checkboxes that validates and
		// sets the parent to the modified state.
		ActionListener modifiedListener = new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Until populate has finished, events from the controls neither validate nor flag
				// the parent as modified.
				if (populated) {
					validate(null);
					ManagementPerformancePane.this.parent.setModified();
				}
			}
		};
		
		PropertyChangeListener pcl = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				if (populated) {
					validate(null);
					ManagementPerformancePane.this.parent.setModified();
				}
			}
		};
		
		Insets nullInsets = new Insets(0, 0, 0, 0);
		setBorder(ManagementPane.DEFAULT_BORDER);
		setLayout(new GridBagLayout());

		// The container contains two columns, one for each set of disks. Each column contains the
		// cache checkboxes and the Read-Ahead radio group.
		// Contiguous space is allocated to the right of the two container columns to keep the
		// container from stretching its components out to justify with the parent size. In such a
		// case, the two rows "stretch" and push the text blocks associated with each control away
		// from said control.

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;

		// Loop through one set of controls for each set of disk drives.
		for (int channel = 0; channel < CHANNEL_COUNT; channel++) {
			
			// Rows run from 0 to 9: seven rows for checkboxes, texts and the label, then three
			// radio buttons.
			int componentCounter = 0;

			// Use consecutive columns in the container for each set of disk drives.
			lunGroup[channel] = new SizeLinkedPanel();
			lunGroup[channel].setFont(GUIFactory.FONT_SMALL);
			String title = new StringBuffer(" ").append(Resources.getString(channel == 0 ? "management.performance.drives1thru7" : "management.performance.drives8thru14")).toString();
			TitledBorder tb = BorderFactory.createTitledBorder(title+" ");
			tb.setTitleFont(GUIFactory.FONT_SMALL);
			lunGroup[channel].setBorder(new CompoundBorder(tb, ManagementPane.DEFAULT_GROUP_BOX_BORDER));
			lunGroup[channel].setLayout(new GridBagLayout());
			GridBagConstraints groupGbc = new GridBagConstraints();
			groupGbc.anchor = GridBagConstraints.WEST;
			groupGbc.fill = GridBagConstraints.HORIZONTAL;

			// Controller Cache checkbox.
			controllerCacheCheckBox[channel] = GUIFactory.newCheckBox(Resources.getString("management.performance.controllerCache"));
			controllerCacheCheckBox[channel].setFont(GUIFactory.FONT_SMALL);
			controllerCacheCheckBox[channel].addActionListener(modifiedListener);
			controllerCacheCheckBox[channel].addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent event) {
					JCheckBox b = (JCheckBox) event.getSource();
					// The channel is resolved by comparing against index 0, and every other source
					// counts as 1. This holds only while CHANNEL_COUNT is 2. The sync cache
					// checkbox is enabled only while the controller cache is selected.
					int index = b == controllerCacheCheckBox[0] ? 0 : 1;
					syncCacheCheckBox[index].setEnabled(b.isSelected());
				}
			});
			groupGbc.gridx = 0;
			groupGbc.gridy = componentCounter++;
			groupGbc.insets = new Insets(0, 0, 4, 0);
			lunGroup[channel].add(controllerCacheCheckBox[channel], groupGbc);

			// Text block describing Controller Cache attributes
			JTextPane ccInfo = GUIFactory.newTextPane(Resources.getString("management.performance.controllerCacheMessage"));
			ccInfo.setFont(GUIFactory.FONT_TINY);
			ccInfo.setEditable(false);
			ccInfo.setOpaque(false);
			groupGbc.gridy = componentCounter++;
			// Half spacing, 8 pixels, because the sync cache option sits directly below as a
			// sub-option of the controller cache.
			groupGbc.insets = new Insets(0, 0, CONTROL_VSPACE/2, 0);
			lunGroup[channel].add(ccInfo, groupGbc);

			// Sync Cache checkbox, indented below the Controller Cache.
			syncCacheCheckBox[channel] = GUIFactory.newCheckBox(Resources.getString("management.performance.syncCache"));
			syncCacheCheckBox[channel].setFont(GUIFactory.FONT_SMALL);
			syncCacheCheckBox[channel].addActionListener(modifiedListener);
			groupGbc.gridx = 0;
			groupGbc.gridy = componentCounter++;
			// The left inset of 20 indents the sync cache checkbox and its text under the
			// controller cache.
			groupGbc.insets = new Insets(0, 20, 4, 0);
			lunGroup[channel].add(syncCacheCheckBox[channel], groupGbc);
			
			// Text block describing Sync Cache attributes.
			syncCacheMessageLabel[channel] = GUIFactory.newTextPane(Resources.getString("management.performance.syncCacheMessage"));
			syncCacheMessageLabel[channel].setFont(GUIFactory.FONT_TINY);
			syncCacheMessageLabel[channel].setEditable(false);
			syncCacheMessageLabel[channel].setOpaque(false);
			groupGbc.insets = new Insets(0, 20, CONTROL_VSPACE, 0);
			groupGbc.gridy = componentCounter++;
			lunGroup[channel].add(syncCacheMessageLabel[channel], groupGbc);
			
			// Disk Cache checkbox.
			diskCacheCheckBox[channel] = GUIFactory.newCheckBox(Resources.getString("management.performance.diskCache"));
			diskCacheCheckBox[channel].setFont(GUIFactory.FONT_SMALL);
			diskCacheCheckBox[channel].addActionListener(modifiedListener);
			groupGbc.gridx = 0;
			groupGbc.gridy = componentCounter++;
			groupGbc.insets = new Insets(0, 0, 4, 0);
			lunGroup[channel].add(diskCacheCheckBox[channel], groupGbc);

			// Text block detailing the Disk Cache attributes.
			this.diskCacheMessageLabel[channel] = GUIFactory.newTextPane(Resources.getString("management.performance.diskCacheMessage"));
			diskCacheMessageLabel[channel].setFont(GUIFactory.FONT_TINY);
			diskCacheMessageLabel[channel].setEditable(false);
			diskCacheMessageLabel[channel].setOpaque(false);
			groupGbc.gridy = componentCounter++;
			groupGbc.insets = new Insets(0, 0, CONTROL_VSPACE, 0);
			lunGroup[channel].add(diskCacheMessageLabel[channel], groupGbc);

			// Slow read bypass checkbox.
			slowReadBypassCheckBox[channel] = GUIFactory.newCheckBox(Resources.getString("management.performance.slowReadBypass"));
			slowReadBypassCheckBox[channel].setFont(GUIFactory.FONT_SMALL);
			slowReadBypassCheckBox[channel].addActionListener(modifiedListener);
			groupGbc.gridx = 0;
			groupGbc.gridy = componentCounter++;
			groupGbc.insets = new Insets(0, 0, 4, 0);
			lunGroup[channel].add(slowReadBypassCheckBox[channel], groupGbc);

			// Description of slow read bypass
			this.slowReadBypassMessageLabel[channel] = GUIFactory.newTextPane(Resources.getString("management.performance.slowReadBypassMessage"));
			slowReadBypassMessageLabel[channel].setFont(GUIFactory.FONT_TINY);
			slowReadBypassMessageLabel[channel].setEditable(false);
			slowReadBypassMessageLabel[channel].setOpaque(false);
			groupGbc.insets = new Insets(0, 0, CONTROL_VSPACE, 0);
			groupGbc.gridy = componentCounter++;
			lunGroup[channel].add(slowReadBypassMessageLabel[channel], groupGbc);

			// Label for the prefetch options.
			JLabel prefetchLabel = new JLabel(Resources.getString("management.performance.prefetch"));
			prefetchLabel.setFont(GUIFactory.FONT_SMALL);
			groupGbc.gridx = 0;
			groupGbc.gridy = componentCounter++;
			groupGbc.insets = new Insets(0, 4, CONTROL_VSPACE/2, CONTROL_HSPACE);
			lunGroup[channel].add(prefetchLabel, groupGbc);

			// Prefetch configuration buttons.
			groupGbc.insets = new Insets(0,0,0,0);
			prefetchGroup[channel] = new RadioButtonGroup();
			for (int i = 0; i < 3; i++) {
				String label = null;
				if (i == 0) {
					label = Resources.getString("management.performance.prefetch.1");
				} else if (i == 1) {
					label = Resources.getString("management.performance.prefetch.8");
				} else {
					label = Resources.getString("management.performance.prefetch.128");
				}
				prefetchRadio[channel][i] = GUIFactory.newRadioButton(label, true);
				prefetchRadio[channel][i].addActionListener(modifiedListener);
				prefetchRadio[channel][i].setFont(GUIFactory.FONT_SMALL);
				prefetchGroup[channel].add(prefetchRadio[channel][i]);
				groupGbc.gridx = 0;
				groupGbc.gridy = componentCounter++;
				// Only the last radio button, i == 2, gets the CONTROL_VSPACE gap below it.
				groupGbc.insets = new Insets(0, 20, (i == 2 ? CONTROL_VSPACE : 0), 0);
				lunGroup[channel].add(prefetchRadio[channel][i], groupGbc);
			}

			// Add the new column to the container.
			gbc.gridx = channel;
			// The second column is offset by GROUP_SPACING (16 pixels). The insets are reset after
			// the add so later components do not inherit the offset.
			gbc.insets = new Insets(0, channel == 0 ? 0 : GROUP_SPACING, 0, 0);
			add(lunGroup[channel], gbc);

			gbc.insets = nullInsets;
		}
		
		// These constraints fill up all the empty contiguous space left over from the two main
		// columns being sized to their minimum width.
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		// Both weights are 1.0 and the columns' weights are 0, so all extra width and height goes
		// to this strut. Columns 0 and 1 keep their minimum size.
		gbc.gridx = 2;
		gbc.gridy = 2;
		add(Box.createVerticalStrut(0), gbc);

		// Done after the loop, because both array entries are null until every channel has been
		// built.
		lunGroup[0].linkPanel(lunGroup[1]);
	}

	/** Iterate through the model data and set the UI to the data. */
	public void populate(ManagementPerformanceModel model) {
		RaidSystem system = model.getRaidSystem();

		// The model holds one controller model per set of disk drives.
		for (int channel = 0; channel < CHANNEL_COUNT; channel++) {
			
			ManagementPerformanceModel.ManagementPerformanceControllerModel performanceModel = channel == 0 ? model.getUpperPerformanceModel() : model.getLowerPerformanceModel();
			
			int controllerCache = performanceModel.getControllerCache();
			int syncCache = performanceModel.getSyncCache();
			int diskCache = performanceModel.getDiskCache();
			int slowReadBypass = performanceModel.getSlowReadBypass();
			int prefetch = performanceModel.getPrefetch();
			
			// Controller Cache
			controllerCacheCheckBox[channel].setSelected(controllerCache == ManagementPerformanceModel.ENABLED);
			
			// Set the cached values in the UI.
			prefetchRadio[channel][prefetch].setSelected(true);

			// Check 'selected' values for each UI component.  If the model value is not supported
			// for this Raidset, disable the field.
			boolean diskCacheSupported;
			boolean cachingSupported;
			boolean bypassSupported;
			
			// If a support check throws, the option is treated as supported and the error is
			// logged, so the control stays usable.
			try {
			diskCacheSupported = OperationManager.isSupported(system, OperationManager.OP_CONFIGURE_DISK_CACHE);
			} catch (Exception e) { diskCacheSupported = true; logger.error(e); };
			try {
			cachingSupported = OperationManager.isSupported(system, OperationManager.OP_CONFIGURE_SYNC_CACHE);
			} catch (Exception e) { cachingSupported = true; logger.error(e); };
			try {
			bypassSupported = OperationManager.isSupported(system, OperationManager.OP_CONFIGURE_SLOW_READ_BYPASS);
			} catch (Exception e) { bypassSupported = true; logger.error(e); };
			
			diskCacheCheckBox[channel].setEnabled(diskCacheSupported);
			diskCacheMessageLabel[channel].setEnabled(diskCacheSupported);
			if (diskCacheSupported) {
				// When the option is unsupported, the checkbox selection is not taken from the
				// model, but validate still writes the checkbox state back.
				diskCacheCheckBox[channel].setSelected(diskCache == ManagementPerformanceModel.CACHE_ENABLED);
			} else {
				if (COLOR_TEXT_DISABLED != null) {
					diskCacheMessageLabel[channel].setForeground(COLOR_TEXT_DISABLED);
				}
			}
			
			// This runs after the controller cache selection has fired its listener. It combines
			// that listener's rule with the support check.
			syncCacheCheckBox[channel].setEnabled(cachingSupported && controllerCacheCheckBox[channel].isSelected());
			syncCacheMessageLabel[channel].setEnabled(cachingSupported);
			if (cachingSupported) {
				// Checked means copy-back; unchecked means write-through.
				syncCacheCheckBox[channel].setSelected(syncCache == ManagementPerformanceModel.CACHE_COPYBACK);
			} else {
				if (COLOR_TEXT_DISABLED != null) {
					syncCacheMessageLabel[channel].setForeground(COLOR_TEXT_DISABLED);
				}
			}
			
			slowReadBypassCheckBox[channel].setEnabled(bypassSupported);
			slowReadBypassMessageLabel[channel].setEnabled(bypassSupported);
			if (bypassSupported) {
				slowReadBypassCheckBox[channel].setSelected(slowReadBypass == ManagementPerformanceModel.ENABLED);
			} else{
				if (COLOR_TEXT_DISABLED != null) {
					slowReadBypassMessageLabel[channel].setForeground(COLOR_TEXT_DISABLED);
				}
			}
		}

		// With a null model this only refreshes the tab icon; nothing is written.
		validate(null);

		// Set populated so that further user modifications will cause the parent to flag unsaved
		// changes.
		populated = true;
	}

	/**
	 * valid is always true here, so the tab icon is always cleared. With a non-null model, the UI
	 * state is copied into both controller models, including controls that are disabled.
	 */
	public boolean validate(ManagementPerformanceModel model) {
		
		// Validation currently always passes.
		boolean valid = true;

		// Turn a "grey-x" icon on if validation is not passing.
		int index = parent.tabbedPane.indexOfComponent(this);
		// The grey-x icon is shown only when validation fails and this tab is not the selected
		// one.
		if (! valid && parent.tabbedPane.getSelectedIndex() != index) {
			parent.tabbedPane.setIconAt(index, new ImageIcon(Resources.getImage("icon.validate")));
		} else {
			parent.tabbedPane.setIconAt(index, null);
		}

		// If validation passes and a model is given, set the model values to the read UI values.
		if (valid == true && model != null) {
			for (int channel = 0; channel < CHANNEL_COUNT; channel++) {
				
				ManagementPerformanceModel.ManagementPerformanceControllerModel performanceModel = channel == 0 ? model.getUpperPerformanceModel() : model.getLowerPerformanceModel();
				
				int controllerCache = controllerCacheCheckBox[channel].isSelected() ? ManagementPerformanceModel.ENABLED : ManagementPerformanceModel.DISABLED;
				int syncCache = syncCacheCheckBox[channel].isSelected() ? ManagementPerformanceModel.CACHE_COPYBACK : ManagementPerformanceModel.CACHE_WRITETHROUGH;
				int diskCache = diskCacheCheckBox[channel].isSelected() ? ManagementPerformanceModel.CACHE_ENABLED : ManagementPerformanceModel.CACHE_DISABLED;
				int slowReadBypass = slowReadBypassCheckBox[channel].isSelected() ? ManagementPerformanceModel.ENABLED : ManagementPerformanceModel.DISABLED;
				// The selected button's index is stored as the prefetch value, so the button order
				// must match the PREFETCH_* constants.
				int prefetch = prefetchGroup[channel].getSelectedIndex();
								
				performanceModel.setControllerCache(controllerCache);
				performanceModel.setSyncCache(syncCache);
				performanceModel.setDiskCache(diskCache);
				performanceModel.setSlowReadBypass(slowReadBypass);
				performanceModel.setPrefetch(prefetch);
			}
		}

		return valid;
	}

	/** Return the container for the disk group's controls. */
	public SizeLinkedPanel getGroupBox(int channel) {
		// channel must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException.
		return lunGroup[channel];
	}
}
