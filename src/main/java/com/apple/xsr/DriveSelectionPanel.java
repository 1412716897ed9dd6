/*
 * Renders a 14-slot drive front panel whose icons, highlight tints, summary text and apply button
 * reflect per-slot arrays built from a RaidSystem. setRaidSystem or configureForRaidSystem fills
 * driveStates, driveArrays, driveCapacities, arrayLevels and arrayDescriptions, and slot index 0
 * stands for slot number 1. A mouse listener on each icon selects drives or a whole array
 * according to selectionMode, editing driveStates or arrayIndex in place and firing property
 * changes. syncDriveIcons then redraws every icon, and syncSummary checks whether the chosen
 * action can proceed. Icons are drawn only after addNotify, because offscreen images need a
 * displayable component.
 */
package com.apple.xsr;

import com.apple.gui.GUIFactory;
import com.apple.util.CapacityConverter;
import com.apple.util.StringUtilities;
import com.apple.xsr.som.Disk;
import com.apple.xsr.som.DiskSlot;
import com.apple.xsr.som.RaidController;
import com.apple.xsr.som.RaidSet;
import com.apple.xsr.som.RaidSystem;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextPane;

// A DriveSelectionPanel is a front panel with 14 drive bay slots, with icons to be dragged on or off.

public class DriveSelectionPanel extends JPanel implements DrivePanel {

	/**
	 * Selection modes decide which clicks pick single drives and which pick a whole array, how
	 * icons are tinted, and which branch of syncSummary builds the message.
	 */
	public static final int NO_SELECTION =				0;
	public static final int SELECT_FOR_CREATE =			1;
	public static final int SELECT_FOR_DELETE =			2;
	public static final int SELECT_FOR_DRIVE_INFO =		3;
	public static final int SELECT_FOR_ARRAY_INFO =		4;
	public static final int SELECT_FOR_EXPAND =			5;
	public static final int SELECT_FOR_VERIFY =			6;
	public static final int SELECT_FOR_REBUILD =		7;
	public static final int SELECT_FOR_SLICE =			8;
	public static final int SELECT_FOR_MERGE =			9;
	
	public static final int SELECT_FOR_BGRW_START =		10;
	public static final int SELECT_FOR_BGRW_PAUSE =		11;
	public static final int SELECT_FOR_BGRW_RESUME =	12;
	public static final int SELECT_FOR_BGRW_STOP =		13;
	
	/**
	 * RAID level codes. Values other than JBOD are used directly as indexes into
	 * CreateArrayPane.levelNames and are compared with arrayLevels entries. JBOD, at 255, is
	 * handled by its own branches.
	 */
	public static final int RAID_0 =		0;
	public static final int RAID_1 =		1;
	public static final int RAID_3 =		2;
	public static final int RAID_5 =		3;
	public static final int RAID_01 =		4;
	public static final int JBOD =			255;
	
	/**
	 * Sentinel for "no array or drive chosen". It differs from 0 (an unassigned slot), from
	 * positive array ids and from the JBOD ids, so no slot's driveArrays entry ever equals it.
	 */
	public static final int INDEX_NONE =			-10;
	
	/**
	 * Pseudo array ids stored in driveArrays for JBOD disks: TOP for slots 1–7, BOTTOM for slots
	 * 8–14. Being negative, they fail every "> 0" test that picks out real arrays.
	 */
	public static final int RAID_SET_ID_JBOD_TOP =		-2;
	public static final int RAID_SET_ID_JBOD_BOTTOM =	-3;
	
	/**
	 * Per-slot states held in driveStates; they are only ever compared for equality.
	 */
	static final int DRIVE_ORPHAN =		-5;	// no array
	static final int DRIVE_EMPTY =		-4;	// nothing present
	static final int DRIVE_OFFLINE =	-3;	// present but offline
	static final int DRIVE_ASSIGNED =	-2;	// present, assigned to an array
	static final int DRIVE_SELECTED =	-1;	// present, not assigned, selected
	static final int DRIVE_AVAILABLE =	0;	// present, not assigned, not selected
	
	/**
	 * Results of checkArray, each mapped to a reason string by the create branch of syncSummary.
	 */
	static final int ARRAY_VALID =					0;		// Valid array
	static final int ARRAY_INVALID =				1;		// Invalid; reason unknown
	static final int ARRAY_INVALID_NO_DRIVES =		2;		// Invalid; no drives selected
	static final int ARRAY_INVALID_MORE_DRIVES =	3;		// Invalid; more drives selected needed for RAID level
	static final int ARRAY_INVALID_WRONG_DRIVES =	4;		// Invalid; wrong number of drives (for RAID 0+1)
	static final int ARRAY_INVALID_NO_LUNS =		5;		// Invalid; no LUNs available
	
	/**
	 * JBOD-specific checkArray results, for a half of the panel that already holds an array or
	 * that still has unselected available drives.
	 */
	static final int JBOD_INVALID_EXISTING_ARRAY =	6;
	static final int JBOD_INVALID_MORE_DRIVES =		7;
	
	/**
	 * Uses the selection background of a fresh JTable, so the highlight tint matches the table
	 * selection colour of the current look and feel.
	 */
	private static Color hiliteColor = new JTable().getSelectionBackground();
	/**
	 * Zero hue and saturation at brightness 0.4 give a dark gray square behind the white badge
	 * text.
	 */
	private static Color badgeColor = Color.getHSBColor((float) 0.00, (float) 0.00, (float) 0.4);
	
	/**
	 * Source for controller, set and disk lookups; null after resetPanel, and the controller
	 * lookups dereference it without a check.
	 */
	RaidSystem system;
	/**
	 * May change inside the panel itself, in selectDrive and on an Alt-press, which fire a
	 * "SelectionMode" property change.
	 */
	int selectionMode;
	/**
	 * When true, expand mode lets available drives be toggled one by one as in create mode. When
	 * false, expand mode shows drives as plain present and selects by array.
	 */
	boolean expandArbitrary = false;
	
	/**
	 * Per slot: 0 for no array, a positive array id, or a JBOD pseudo-id.
	 */
	int[] driveArrays;
	/**
	 * Per slot DRIVE_* value; the selection code writes into this array in place, so a caller
	 * holding the array sees the changes.
	 */
	int[] driveStates;
	/**
	 * Per-slot capacity in gigabytes, 0 for an empty slot; null until a system has been
	 * configured.
	 */
	float[] driveCapacities;
	/**
	 * Indexed by array id minus one; hover text reads it only for drives in a positive-id array.
	 */
	String[] arrayDescriptions;
	/**
	 * Indexed by array id minus one; filled only in expand, verify and rebuild modes, the modes
	 * whose summaries read it.
	 */
	int[] arrayLevels;
	
	DriveInformationPanel infoLabel;
	StepByStepPanel summaryHeader;
	JTextPane summary;
	JButton applyButton;
	
	/**
	 * One label per slot, in slot order.
	 */
	JLabel[] driveIcon;
	Image emptyImage;
	Image presentImage;
	Image availableImage;
	Image selectedImage;
	Image offlineImage;
	Image deleteImage;
	Image rebuildingImage;
	Image expandImage;
	Image orphanImage;
	
	/**
	 * Slot chosen in drive info mode; only that slot gets the highlight tint.
	 */
	int driveIndex = INDEX_NONE;
	/**
	 * Selected array id, JBOD pseudo-id or INDEX_NONE.
	 */
	int arrayIndex = INDEX_NONE;
	/**
	 * Required by most summary branches before apply is enabled; the create branch does not
	 * consult it.
	 */
	boolean confirmed;
	
	/**
	 * Drives the drive-count rules in checkArray and the formula in getArrayCapacity; the expand
	 * branch of syncSummary overwrites it with the selected array's level.
	 */
	int level = RAID_0;
	
	/**
	 * Fallbacks used whenever a null array is passed in, so drawing and counting never meet a null
	 * driveStates or driveArrays.
	 */
	int[] defaultDriveStates = new int[] {DRIVE_EMPTY, DRIVE_EMPTY, DRIVE_EMPTY, DRIVE_EMPTY, DRIVE_EMPTY, DRIVE_EMPTY, DRIVE_EMPTY, DRIVE_EMPTY, DRIVE_EMPTY, DRIVE_EMPTY, DRIVE_EMPTY, DRIVE_EMPTY, DRIVE_EMPTY, DRIVE_EMPTY};
	int[] defaultDriveArrays = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	
	/**
	 * Guards syncDriveIcons, because Component.createImage returns null until the component is
	 * displayable.
	 */
	boolean addNotifyCalled = false;
	/**
	 * inDragSelect is true between press and release, so mouseEntered can extend the selection
	 * across icons. selecting records whether that drag adds or removes drives.
	 */
	boolean inDragSelect = false;
	boolean selecting = false;
	
	/**
	 * Keeps the collaborators, disables apply, loads all drive images and waits for them, then
	 * builds the panel layout.
	 */
	public DriveSelectionPanel(int selectionMode, DriveInformationPanel infoLabel, StepByStepPanel summaryHeader, JTextPane summary, JButton applyButton) {
		super();
		
		GUIFactory.configureComponentForPlatform(this);
		// Starts with every slot empty and unassigned, so icons and summaries can be drawn before
		// any system is set.
		driveStates = defaultDriveStates;
		driveArrays = defaultDriveArrays;
		this.selectionMode = selectionMode;
		this.infoLabel = infoLabel;
		this.summaryHeader = summaryHeader;
		this.summary = summary;
		this.applyButton = applyButton;
		
		// Apply stays off until syncSummary finds an action that can proceed.
		if (this.applyButton != null)
			this.applyButton.setEnabled(false);
		
		// Load images
		
		emptyImage = Resources.getImage("icon.frontpanel.drive.empty");
		presentImage = Resources.getImage("icon.frontpanel.drive.present");
		availableImage = Resources.getImage("icon.frontpanel.drive.available");
		selectedImage = Resources.getImage("icon.frontpanel.drive.selected");
		offlineImage = Resources.getImage("icon.frontpanel.drive.offline");
		deleteImage = Resources.getImage("icon.frontpanel.drive.delete");
		rebuildingImage = Resources.getImage("icon.frontpanel.drive.rebuilding");
		expandImage = Resources.getImage("icon.frontpanel.drive.expand");
		orphanImage = Resources.getImage("icon.frontpanel.drive.orphan");
		
		// Waiting for the images ensures syncDriveIcons draws complete pictures when it composes
		// icons with a null image observer.
		MediaTracker tracker = new MediaTracker(this);
		
		synchronized(tracker) {
			tracker.addImage(emptyImage, 0);
			tracker.addImage(presentImage, 0);
			tracker.addImage(availableImage, 0);
			tracker.addImage(selectedImage, 0);
			tracker.addImage(offlineImage, 0);
			tracker.addImage(deleteImage, 0);
			tracker.addImage(rebuildingImage, 0);
			tracker.addImage(expandImage, 0);
			tracker.addImage(orphanImage, 0);
			
			try {
				// Blocks until every image in group 0 has finished or failed; an interrupt is
				// ignored and construction goes on with whatever has loaded.
				tracker.waitForID(0, 0);
			}
			
			catch (InterruptedException e) {
			}
			
			// Removing the images afterwards leaves the tracker holding no references to them.
			tracker.removeImage(emptyImage, 0);
			tracker.removeImage(presentImage, 0);
			tracker.removeImage(availableImage, 0);
			tracker.removeImage(selectedImage, 0);
			tracker.removeImage(offlineImage, 0);
			tracker.removeImage(deleteImage, 0);
			tracker.removeImage(rebuildingImage, 0);
			tracker.removeImage(expandImage, 0);
			tracker.removeImage(orphanImage, 0);
		}
		
		// Create grid bag for layout of front panel
		
		GridBagLayout layout = new GridBagLayout();
		// Row 0 holds the top strip and row 2 the bottom strip. Row 1 holds the left piece, slots
		// 1–7, the centre piece, slots 8–14 and the right piece.
		GridBagConstraints constraints = new GridBagConstraints();
		setLayout(layout);
		
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.BOTH;
		
		// Add top, bottom, left, right, and center images
		
		JLabel top = new JLabel(new ImageIcon(Resources.getImage("icon.frontpanel.top")));
		constraints.gridx = 0;
		constraints.gridy = 0;
		// 17 columns = left + 7 slots + centre + 7 slots + right.
		constraints.gridwidth = 17;
		constraints.gridheight = 1;
		add(top, constraints);
		
		int column = 0;
		JLabel left = new JLabel(new ImageIcon(Resources.getImage("icon.frontpanel.left")));
		constraints.gridx = column++;
		constraints.gridy = 1;
		// Row 1 cells are one column wide, so the width of 17 set for the top strip must be reset
		// here.
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		add(left, constraints);
		
		// Fixed at 14 slots; every loop in this class assumes that count.
		driveIcon = new JLabel[14];
		
		for (int i = 0; i < 14; i++) {
			driveIcon[i] = new JLabel(new ImageIcon(emptyImage));
			constraints.gridx = column++;
			constraints.gridy = 1;
			add(driveIcon[i], constraints);
			// The listener keeps the 0-based slot index it reads from the shared arrays.
			driveIcon[i].addMouseListener(new DriveIconListener(i, infoLabel));
			
			// After the seventh slot (index 6) the centre piece splits the panel into halves 1–7
			// and 8–14, the same halves that the "i < 7 ? 0 : 7" tests use elsewhere.
			if (i == 6) {
				JLabel center = new JLabel(new ImageIcon(Resources.getImage("icon.frontpanel.center")));
				constraints.gridx = column++;
				constraints.gridy = 1;
				add(center, constraints);
			}
		}
		
		JLabel right = new JLabel(new ImageIcon(Resources.getImage("icon.frontpanel.right")));
		constraints.gridx = column++;
		constraints.gridy = 1;
		add(right, constraints);
		
		JLabel bottom = new JLabel(new ImageIcon(Resources.getImage("icon.frontpanel.bottom")));
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.gridwidth = 17;
		constraints.gridheight = 1;
		add(bottom, constraints);
	}
	
	/**
	 * Rebuilds every per-slot array and redraws from the new system.
	 */
	public void setRaidSystem(RaidSystem system) {
		this.system = system;
		configureForRaidSystem(this.system);
	}
	
	public RaidSystem getRaidSystem() {
		return system;
	}
	
	/**
	 * Redraws as well, because backing images, tints and summary text all depend on the mode.
	 */
	public void setSelectionMode(int selectionMode) {
		this.selectionMode = selectionMode;
		syncDriveIcons();
		syncSummary();
	}
	
	/**
	 * Null falls back to the all-empty defaults; a non-null array is kept by reference, not
	 * copied.
	 */
	public void setDriveStates(int[] driveStates) {
		if (driveStates != null)
			this.driveStates = driveStates;
		else
			this.driveStates = defaultDriveStates;
		
		syncDriveIcons();
	}
	
	public int[] getDriveStates() {
		return driveStates;
	}
	
	public void setDriveArrays(int[] driveArrays) {
		if (driveArrays != null)
			this.driveArrays = driveArrays;
		else
			this.driveArrays = defaultDriveArrays;
		
		syncDriveIcons();
	}
	
	public int[] getDriveArrays() {
		return driveArrays;
	}
	
	/**
	 * Does not redraw: capacities are read only when summaries and hover text are built.
	 */
	public void setDriveCapacities(float[] driveCapacities) {
		this.driveCapacities = driveCapacities;
	}
	
	public void setArrayDescriptions(String[] arrayDescriptions) {
		this.arrayDescriptions = arrayDescriptions;
	}
	
	public void setArrayLevels(int[] arrayLevels) {
		this.arrayLevels = arrayLevels;
	}
	
	// For multiple selection, e.g. array creation
	
	public void setDriveSelected(int drive, boolean selected) {
		if (selected)
			selectDrive(drive - 1);
		else
			deselectDrive(drive - 1);
	}
	
	/**
	 * 1-based drive number, as in setDriveSelected.
	 */
	public boolean isDriveSelected(int drive) {
		return driveStates[drive - 1] == DRIVE_SELECTED;
	}
	
	/**
	 * Deselecting clears the selection to INDEX_NONE whatever index is passed.
	 */
	public void setArraySelected(int index, boolean selected) {
		setArrayIndex(selected ? index : DriveSelectionPanel.INDEX_NONE);
	}
	
	public boolean isArraySelected(int index) {
		return index == arrayIndex;
	}
	
	// For single selection, e.g. array info
	
	public void setArrayIndex(int arrayIndex) {
		this.arrayIndex = arrayIndex;
		
		if (selectionMode == SELECT_FOR_EXPAND) {
			for (int i = 0; i < 14; i++) {
				if (driveArrays[i] == arrayIndex) {
					// Eliminate other drives not on the same controller as the one selected
					
					deselectUnavailableDrives(i);
					break;
				}
			}
		}
		
		syncDriveIcons();
		syncSummary();
	}
	
	public void setSelectedArray(int arrayIndex) {
		setArrayIndex(arrayIndex);
	}
	
	/**
	 * Same value as getArrayIndex.
	 */
	public int getSelectedArray() {
		return getArrayIndex();
	}
	
	public int getArrayIndex() {
		return arrayIndex;
	}
	
	public boolean isSelectedArray(int index) {
		return index == arrayIndex;
	}
	
	public void setLevel(int level) {
		this.level = level;
	}
	
	public int getLevel() {
		return level;
	}
	
	/**
	 * True only for the two JBOD pseudo-ids.
	 */
	public boolean isSelectionJbod() {
		return DriveSelectionPanel.isJbod(arrayIndex);
	}
	
	/**
	 * Scans driveArrays for any slot carrying the given id, for example RAID_SET_ID_JBOD_TOP to
	 * test whether the upper half holds a JBOD.
	 */
	public boolean jbodExists(int id) {
		for (int i = 0; i < driveArrays.length; i++) {
			if (driveArrays[i] == id)
				return true;
		}
		
		return false;
	}
	
	public void setConfirmed(boolean confirmed) {
		this.confirmed = confirmed;
		syncSummary();
	}
	
	/**
	 * Only the half holding the selected array is used. Its smallest member capacity is the floor,
	 * and available drives at or above it are selected in slot order until count runs out.
	 * Example: array members of 250 and 300 GB in slots 1–2, available slots 3–5 of 200, 500 and
	 * 250 GB, count 2: slot 3 is skipped and slots 4 and 5 are selected.
	 */
	public void setSelectedDriveCount(int count) {
		// Set selection to prescribed count of drive slots starting at the top.
		
		for (int i = 0; i < 14; i++) {
			if (driveStates[i] == DRIVE_SELECTED)
				driveStates[i] = DRIVE_AVAILABLE;
		}
		
		for (int i = 0; i < 14; i++) {
			if (driveArrays[i] != arrayIndex)
				continue;
			
			// Chooses half 0–6 or 7–13 from the first slot found in the array.
			int start = i < 7 ? 0 : 7;
			// 0 means "no minimum yet"; the first member capacity replaces it, and smaller ones
			// replace it after that.
			float min = 0f;
			
			for (int j = start; j < (start + 7); j++) {
				if (driveArrays[j] == arrayIndex && (min == 0 || driveCapacities[j] < min))
					min = driveCapacities[j];
			}
			
			for (int j = start; j < (start + 7); j++) {
				if (driveStates[j] == DRIVE_AVAILABLE && driveCapacities[j] >= min) {
					// count is decremented only for drives that qualify, so drives below the floor
					// do not use up the count.
					if (count-- > 0)
						driveStates[j] = DRIVE_SELECTED;
				}
			}
			
			// Only the half of the first matching slot is considered.
			break;
		}
		
		syncDriveIcons();
		syncSummary();
	}
	
	/**
	 * Counts drives in the array's half that could be added: available or already selected, with
	 * capacity at least the array's smallest member. arrayIndex below 1 covers INDEX_NONE and the
	 * JBOD ids, which give 0.
	 */
	public int getAvailableDriveCount() {
		if (arrayIndex < 1)
			return 0;
		
		int count = 0;
		
		for (int i = 0; i < 14; i++) {
			if (driveArrays[i] != arrayIndex)
				continue;
			
			int start = i < 7 ? 0 : 7;
			float min = 0f;
			
			for (int j = start; j < (start + 7); j++) {
				if (driveArrays[j] == arrayIndex && (min == 0 || driveCapacities[j] < min))
					min = driveCapacities[j];
			}
			
			for (int j = start; j < (start + 7); j++) {
				if ((driveStates[j] == DRIVE_AVAILABLE || driveStates[j] == DRIVE_SELECTED) && driveCapacities[j] >= min)
					count++;
			}
			
			break;
		}
		
		return count;
	}
	
	/**
	 * Re-reads the current system, for example after the hardware state has changed.
	 */
	public void updatePanel() {
		configureForRaidSystem(this.system);
	}
	
	/**
	 * A null system puts back the all-empty defaults and clears levels, capacities and
	 * descriptions.
	 */
	public void resetPanel() {
		configureForRaidSystem(null);
	}
	
	/**
	 * Builds fresh per-slot arrays from the system, or nulls when there is none, then installs
	 * them and redraws. Descriptions are loaded only when there is an info label, because only
	 * hover text reads them.
	 */
	public void configureForRaidSystem(RaidSystem system) {
		int[] states = null;
		int[] arrays = null;
		int[] levels = null;
		float[] capacities = null;
		String[] descriptions = null;
		
		if (system != null) {
			states = getDriveStatesFromRaidSystem(system);
			arrays = getDriveArraysFromRaidSystem(system);
			capacities = getDriveCapacitiesFromRaidSystem(system);
			
			if (selectionMode == SELECT_FOR_EXPAND || selectionMode == SELECT_FOR_VERIFY || selectionMode == SELECT_FOR_REBUILD)
				levels = ArraySelectionPanel.getArrayLevelsFromRaidSystem(system);
			
			if (infoLabel != null)
				descriptions = ArraySelectionPanel.getArrayDescriptionsFromRaidSystem(system);
		}
		
		// setDriveStates and setDriveArrays each redraw against a partly updated state; the
		// explicit syncs at the end redraw once everything is in place.
		setDriveStates(states);
		setDriveArrays(arrays);
		setArrayLevels(levels);
		setDriveCapacities(capacities);
		setArrayDescriptions(descriptions);
		syncDriveIcons();
		syncSummary();
	}
	
	/**
	 * After super.addNotify the component is displayable, so the first real icon drawing can
	 * happen here.
	 */
	public void addNotify() {
		super.addNotify();
		addNotifyCalled = true;
		syncDriveIcons();
	}
	
	/**
	 * For each slot, composes an 18x68 offscreen image: a backing picture, an optional tint, then
	 * markers stacked upward from y. Example: a selected slot of array 2 in create mode starts at
	 * y 49, moves to 37 for the raised backing, and the badge moves it to 23.
	 */
	private void syncDriveIcons() {
		if (!addNotifyCalled || driveArrays == null || driveStates == null)
			return;
		
		for (int i = 0; i < 14; i++) {
			// w and h are the icon size, y is where the next marker is drawn, and n is the upward
			// step after each marker.
			int w = 18;
			int h = 68;
			int y = 49;
			int n = 14;
			
			// Returns a usable image only when the component is displayable, hence the
			// addNotifyCalled guard.
			Image img = createImage(w, h);
			Graphics g = img.getGraphics();
			Image backing;
			
			if (driveStates[i] == DRIVE_EMPTY) {
				backing = emptyImage;
			}
			
			else if (driveStates[i] == DRIVE_SELECTED) {
				// Without arbitrary expansion, selected drives in expand mode look merely present,
				// because the expand marker shows the selection.
				if (selectionMode == SELECT_FOR_EXPAND)
					backing = expandArbitrary ? selectedImage : presentImage;
				else
					backing = selectedImage;
			}
			
			else if (driveStates[i] == DRIVE_AVAILABLE && selectionMode == SELECT_FOR_CREATE) {
				backing = availableImage;
			}
			
			else if (driveStates[i] == DRIVE_AVAILABLE && selectionMode == SELECT_FOR_EXPAND) {
				backing = expandArbitrary ? availableImage : presentImage;
			}
			
			else {
				backing = presentImage;
			}
			
			g.drawImage(backing, 0, 0, null);
			
			// The available and selected backings sit higher, so the marker stack starts 12 pixels
			// higher.
			if (backing == availableImage || backing == selectedImage)
				y -= 12;
			
			// Array-based modes highlight every slot of the selected array; drive info mode
			// highlights only driveIndex.
			if ((selectionMode == SELECT_FOR_ARRAY_INFO && driveArrays[i] == arrayIndex)
					|| (selectionMode == SELECT_FOR_DRIVE_INFO && i == driveIndex)
					|| (selectionMode == SELECT_FOR_EXPAND && driveArrays[i] == arrayIndex)
					|| (selectionMode == SELECT_FOR_VERIFY && driveArrays[i] == arrayIndex)
					|| (selectionMode == SELECT_FOR_REBUILD && driveArrays[i] == arrayIndex)
					|| (selectionMode == SELECT_FOR_SLICE && driveArrays[i] == arrayIndex)
					|| (selectionMode == SELECT_FOR_MERGE && driveArrays[i] == arrayIndex)
					|| ((selectionMode == SELECT_FOR_BGRW_START || selectionMode == SELECT_FOR_BGRW_PAUSE
					|| selectionMode == SELECT_FOR_BGRW_RESUME || selectionMode == SELECT_FOR_BGRW_STOP)
								&& driveArrays[i] == arrayIndex)) {
				tintIcon(g, w, h, hiliteColor, (float) 0.7, true);
			}
			
			else if (selectionMode == SELECT_FOR_DELETE && driveArrays[i] == arrayIndex) {
				tintIcon(g, w, h, Color.red, (float) 0.4, false);
			}
			
			// Draw array badge if assigned to an array or JBOD
			
			if (driveArrays[i] != 0) {
				g.setColor(badgeColor);
				g.fillRect(4, 53, 10, 10);
				g.setColor(Color.white);
				g.setFont(GUIFactory.FONT_BADGE);
				
				if (driveArrays[i] > 0)
					g.drawString(driveArrays[i] + "", 6, 62);
				else
					g.drawString("J", 8, 61);
				
				y -= n;
			}
			
			// Draw expand icon when selected for expansion
			
			if (selectionMode == SELECT_FOR_EXPAND && driveStates[i] == DRIVE_SELECTED) {
				// Marks drives chosen to be added to the array.
				g.drawImage(expandImage, 0, y, null);
				y -= n;
			}
			
			// Draw delete icon when selected for deletion
			
			if (selectionMode == SELECT_FOR_DELETE && driveArrays[i] == arrayIndex) {
				// Drawn one pixel lower than the other markers.
				g.drawImage(deleteImage, 0, y + 1, null);
				y -= n;
			}
			
			// Draw offline icon when drive is offline
			
			if (driveStates[i] == DRIVE_OFFLINE) {
				g.drawImage(offlineImage, 0, y, null);
				y -= n;
			}
			
			// Draw orphan icon if this is an orphan
			
			if (driveStates[i] == DRIVE_ORPHAN) {
				boolean showOrphanSetId = false;
				
				if (showOrphanSetId) {
					int orphanId = 0;
					
					if (system != null) {
						Disk disk = system.getDisk(i + 1);
						
						if (disk != null)
							orphanId = disk.getOrphanRaidSetId();
					}
					
					g.setColor(badgeColor);
					g.fillRect(4, 53, 10, 10);
					g.setColor(Color.white);
					g.setFont(GUIFactory.FONT_BADGE);
					
					if (orphanId > 0)
						g.drawString(orphanId + "", 6, 62);
					
					if (showOrphanSetId && orphanId == 0)
						g.drawString("?", 7, 61);
					
					g.drawImage(orphanImage, 4, y - n + 6, null);
				}
				
				else {
					// The orphan marker sits 4 pixels right of and below the current stack
					// position.
					g.drawImage(orphanImage, 4, y + 4, null);
					y -= n;
				}
			}
			
			// Put the icon into place
			
			driveIcon[i].setIcon(new ImageIcon(img));
		}
	}
	
	// Paints a translucent tint over the icon, optionally with a border.
	
	private void tintIcon(Graphics g, int w, int h, Color c, float opacity, boolean border) {
		AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, opacity);
		Composite orig = ((Graphics2D) g).getComposite();
		((Graphics2D) g).setComposite(ac);
		
		g.setColor(c);
		g.fillRect(1, 1, w - 2, h - 2);
		((Graphics2D) g).setComposite(orig);
		
		if (border) {
			g.setColor(c);
			g.drawRect(1, 1, w - 3, h - 3);
			g.drawRect(2, 2, w - 5, h - 5);
		}
	}
	
	/**
	 * Available drives, and assigned drives in expand mode, are selected; selected drives are
	 * deselected. Empty, offline and orphan slots, and assigned drives in other modes, are left
	 * alone and return false, so a drag started on them removes drives.
	 */
	private boolean toggleDrive(int index) {
		// Returns true if selection is the new operating mode
		
		boolean selecting = false;
		
		if ((driveStates[index] == DRIVE_AVAILABLE) || (selectionMode == SELECT_FOR_EXPAND && driveStates[index] == DRIVE_ASSIGNED)) {
			selectDrive(index);
			selecting = true;
		}
		
		else if (driveStates[index] == DRIVE_SELECTED) {
			deselectDrive(index);
		}
		
		return selecting;
	}
	
	/**
	 * The checks below are separate ifs, not an else-chain. An offline drive in array info mode
	 * switches to drive info first, and the drive info block then handles it in the same call.
	 */
	private void selectDrive(int index) {
		// Selecting an offline drive in array info mode switches to drive info mode
		
		if (selectionMode == SELECT_FOR_ARRAY_INFO && driveStates[index] == DRIVE_OFFLINE) {
			selectionMode = SELECT_FOR_DRIVE_INFO;
			firePropertyChange("SelectionMode", -1, selectionMode);
		}
		
		if (selectionMode == SELECT_FOR_DRIVE_INFO) {
			driveIndex = index;
			syncDriveIcons();
			firePropertyChange("DriveIndex", -1, driveIndex);
		}
		
		if (selectionMode == SELECT_FOR_ARRAY_INFO || selectionMode == SELECT_FOR_DELETE
				|| selectionMode == SELECT_FOR_EXPAND
				|| selectionMode == SELECT_FOR_VERIFY
				|| selectionMode == SELECT_FOR_REBUILD
				|| selectionMode == SELECT_FOR_SLICE
				|| selectionMode == SELECT_FOR_MERGE
				|| (selectionMode == SELECT_FOR_BGRW_START
					|| selectionMode == SELECT_FOR_BGRW_PAUSE
					|| selectionMode == SELECT_FOR_BGRW_RESUME
					|| selectionMode == SELECT_FOR_BGRW_STOP)) {
			// Only assigned drives choose an array; the id, including a JBOD pseudo-id, is read
			// from driveArrays.
			if (driveStates[index] == DRIVE_ASSIGNED) {
				arrayIndex = driveArrays[index];
				syncDriveIcons();
				syncSummary();
				firePropertyChange("ArrayIndex", -1, arrayIndex);
				
				// Drops selected drives on other controllers, so an expansion stays on the array's
				// controller.
				if (selectionMode == SELECT_FOR_EXPAND)
					deselectUnavailableDrives(index);
			}
		}
		
		// Marks the drive selected, then deselects any selected drives on other controllers, so a
		// multi-drive selection never spans controllers.
		if (selectionMode == SELECT_FOR_CREATE || (selectionMode == SELECT_FOR_EXPAND && expandArbitrary)) {
			if (driveStates[index] == DRIVE_AVAILABLE) {
				driveStates[index] = DRIVE_SELECTED;
				syncDriveIcons();
				deselectUnavailableDrives(index);
			}
		}
	}
	
	/**
	 * Only a selected drive goes back to available; any other state is left unchanged.
	 */
	private void deselectDrive(int index) {
		if (driveStates[index] == DRIVE_SELECTED) {
			driveStates[index] = DRIVE_AVAILABLE;
			syncDriveIcons();
		}
	}
	
	/**
	 * Compares controller objects by identity, using 1-based slot numbers, and needs a non-null
	 * system. When the reference slot has no controller, nothing changes. In expand mode, finding
	 * the selected array on another controller clears arrayIndex.
	 */
	private void deselectUnavailableDrives(int index) {
		// Deselect any drive on a different controller to the one selected
		
		RaidController rc = system.getRaidControllerForDiskSlot(index + 1);
		
		if (rc != null) {
			for (int i = 0; i < 14; i++) {
				if (system.getRaidControllerForDiskSlot(i + 1) != rc) {
					if (selectionMode == SELECT_FOR_EXPAND && driveArrays[i] == arrayIndex) {
						arrayIndex = INDEX_NONE;
						syncDriveIcons();
						firePropertyChange("ArrayIndex", -1, arrayIndex);
					}
					
					if (driveStates[i] == DRIVE_SELECTED)
						deselectDrive(i);
				}
			}
		}
	}
	
	/**
	 * One instance per slot, keeping its 0-based index; it updates the panel's drag state and
	 * shared arrays.
	 */
	class DriveIconListener implements MouseListener {
		int drive;
		DriveInformationPanel infoLabel;
		
		DriveIconListener(int drive, DriveInformationPanel infoLabel) {
			this.drive = drive;
			this.infoLabel = infoLabel;
		}
		
		/**
		 * Selection happens on press, not on click, so a press-and-drag selects across several
		 * icons.
		 */
		public void mouseClicked(MouseEvent e) {
		}
		
		/**
		 * Alt switches between drive info and array info; it goes to array info only when the slot
		 * belongs to a real array. Create mode and arbitrary expand toggle the drive and record
		 * the drag direction; every other mode simply selects.
		 */
		public void mousePressed(MouseEvent e) {
			inDragSelect = true;
			
			if (e.isAltDown()) {
				if (selectionMode == SELECT_FOR_DRIVE_INFO && driveArrays[drive] > 0) {
					selectionMode = SELECT_FOR_ARRAY_INFO;
					firePropertyChange("SelectionMode", -1, selectionMode);
				}
				
				else if (selectionMode == SELECT_FOR_ARRAY_INFO) {
					selectionMode = SELECT_FOR_DRIVE_INFO;
					firePropertyChange("SelectionMode", -1, selectionMode);
				}
			}
			
			if (selectionMode == SELECT_FOR_CREATE || (selectionMode == SELECT_FOR_EXPAND && expandArbitrary)) {
				selecting = toggleDrive(drive);
			}
			
			else {
				selecting = true;
				selectDrive(drive);
			}
			
			syncSummary();
		}
		
		/**
		 * Ends the drag, so hovering no longer changes the selection.
		 */
		public void mouseReleased(MouseEvent e) {
			inDragSelect = false;
			syncSummary();
		}
		
		public void mouseEntered(MouseEvent e) {
			// During a drag, each icon the pointer enters gets the same operation as the icon
			// where the press began.
			if (inDragSelect) {
				if (selecting)
					selectDrive(drive);
				else
					deselectDrive(drive);
				
				syncSummary();
			}
			
			// Fills each hover message's {number} with the 1-based slot. Assigned drives of a real
			// array show the description at id minus one, and JBOD drives show their capacity
			// instead.
			if (infoLabel != null) {
				int state = driveStates[drive];
				String text;
				
				if (state == DRIVE_EMPTY) {
					text = StringUtilities.replaceAll(Resources.getString("management.driveInfo.empty"), "{number}", "" + (drive + 1));
					infoLabel.setText(text);
				}
				
				else if (state == DRIVE_OFFLINE) {
					text = StringUtilities.replaceAll(Resources.getString("management.driveInfo.offline"), "{number}", "" + (drive + 1));
					infoLabel.setText(text);
				}
				
				else if (state == DRIVE_ORPHAN) {
					text = StringUtilities.replaceAll(Resources.getString("management.driveInfo.orphan.note"), "{number}", "" + (drive + 1));
					infoLabel.setText(text);
				}
				
				else if (state == DRIVE_ASSIGNED) {
					int driveArray = driveArrays[drive];
					
					if (driveArray > 0) {
						text = StringUtilities.replaceAll(Resources.getString("management.driveInfo.assigned"), "{number}", "" + (drive + 1));
						text = StringUtilities.replaceAll(text, "{index}", "" + driveArray);
						text = StringUtilities.replaceAll(text, "{description}", arrayDescriptions[driveArray - 1]);
					}
					
					else {
						text = StringUtilities.replaceAll(Resources.getString("management.driveInfo.jbod"), "{number}", "" + (drive + 1));
						text = StringUtilities.replaceAll(text, "{capacity}", getCapacityString(driveCapacities[drive]));
					}
					
					infoLabel.setText(text);
				}
				
				else {
					text = StringUtilities.replaceAll(Resources.getString("management.driveInfo.unassigned"), "{number}", "" + (drive + 1));
					text = StringUtilities.replaceAll(text, "{capacity}", getCapacityString(driveCapacities[drive]));
					infoLabel.setText(text);
				}
			}
		}
		
		/**
		 * Puts back the general note when the pointer leaves an icon.
		 */
		public void mouseExited(MouseEvent e) {
			if (infoLabel != null)
				infoLabel.setText(Resources.getString("management.driveInfo.note"));
		}
	}
	
	/**
	 * For each mode, picks a message, shows the step-four icon when the action can proceed and
	 * step five when it cannot, and enables apply to match. Modes with no branch leave message
	 * null, so the summary text stays as it was.
	 */
	public void syncSummary() {
		String message = null;
		// Short-circuits so arrayOnline is asked only about real array ids, not JBOD ids or
		// INDEX_NONE.
		boolean onlineForAction = arrayIndex > 0 && arrayOnline(arrayIndex);
		
		if (selectionMode == SELECT_FOR_CREATE) {
			int validResult = checkArray();
			
			if (validResult == ARRAY_VALID) {
				String cap = getCapacityString(getArrayCapacity());
				
				summaryHeader.setIcon(Resources.getImage("icon.step.four"));
				
				// JBOD has no capacity or level name, so it uses its own message; other levels
				// index into levelNames.
				if (level != JBOD) {
					message = Resources.getString("management.create.summary.can");
					message = StringUtilities.replaceAll(message, "{level}", CreateArrayPane.levelNames[level]);
					message = StringUtilities.replaceAll(message, "{capacity}", cap);
				}
				else
					message = Resources.getString("management.create.summary.can.jbod");
				
				applyButton.setEnabled(true);
			}
			
			else {
				String cantMessage;
				
				if (level != JBOD)
					cantMessage = Resources.getString("management.create.summary.cannot");
				else
					cantMessage = Resources.getString("management.create.summary.cannot.jbod");
				
				summaryHeader.setIcon(Resources.getImage("icon.step.five"));
				
				if (validResult == ARRAY_INVALID_NO_DRIVES)
					message = StringUtilities.replaceAll(cantMessage, "{reason}", Resources.getString("management.create.summary.reason.noDrives"));
				
				else if (validResult == ARRAY_INVALID_NO_LUNS)
					message = StringUtilities.replaceAll(cantMessage, "{reason}", Resources.getString("management.create.summary.reason.noLuns"));
				
				else if (validResult == ARRAY_INVALID_MORE_DRIVES)
					message = StringUtilities.replaceAll(cantMessage, "{reason}", Resources.getString("management.create.summary.reason.moreDrives"));
				
				else if (validResult == ARRAY_INVALID_WRONG_DRIVES)
					message = StringUtilities.replaceAll(cantMessage, "{reason}", Resources.getString("management.create.summary.reason.wrongDrives"));
				
				else if (validResult == JBOD_INVALID_EXISTING_ARRAY)
					message = StringUtilities.replaceAll(cantMessage, "{reason}", Resources.getString("management.create.summary.reason.jbod.existingArray"));
				
				else if (validResult == JBOD_INVALID_MORE_DRIVES)
					message = StringUtilities.replaceAll(cantMessage, "{reason}", Resources.getString("management.create.summary.reason.jbod.moreDrives"));
				
				else
					message = StringUtilities.replaceAll(cantMessage, "{reason}", Resources.getString("management.create.summary.reason.unknown"));
				
				applyButton.setEnabled(false);
			}
		}
		
		else if (selectionMode == SELECT_FOR_DELETE) {
			// Needs a real array or a JBOD, plus confirmation.
			if ((arrayIndex > 0 || isJbod(arrayIndex)) && confirmed) {
				summaryHeader.setIcon(Resources.getImage("icon.step.four"));
				
				if (isJbod(arrayIndex))
					message = Resources.getString("management.delete.summary.can.jbod");
				else
					message = StringUtilities.replaceAll(Resources.getString("management.delete.summary.can"), "{index}", "" + arrayIndex);
				
				applyButton.setEnabled(true);
			}
			
			else {
				message = Resources.getString("management.delete.summary.cannot");
				summaryHeader.setIcon(Resources.getImage("icon.step.five"));
				applyButton.setEnabled(false);
			}
			
			// The button label follows JBOD-ness whether or not apply is enabled.
			String label = Resources.getString(isJbod(arrayIndex) ? "management.delete.deleteButton.jbod" : "management.delete.deleteButton");
			applyButton.setText(label);
		}
		
		else if (selectionMode == SELECT_FOR_EXPAND) {
			// Checks run in order: RAID 0+1 or JBOD is refused, then an array that is not online,
			// then a busy controller. Only then do selected drives and confirmation enable apply.
			int selected = countSelectedDrives();
			
			if ((arrayIndex > 0 && arrayLevels[arrayIndex - 1] == RAID_01) || isJbod(arrayIndex)) {
				if (arrayIndex > 0)
					message = Resources.getString("advanced.expansion.summary.cannot.wrongType");
				else
					message = Resources.getString("advanced.expansion.summary.cannot.jbod");
				
				summaryHeader.setIcon(Resources.getImage("icon.step.five"));
				applyButton.setEnabled(false);
			}
			
			else if (arrayIndex > 0 && !onlineForAction) {
				message = Resources.getString("advanced.expansion.summary.cannot.notOnline");
				summaryHeader.setIcon(Resources.getImage("icon.step.five"));
				applyButton.setEnabled(false);
			}
			
			else if ((arrayIndex > 0) && arrayControllerAlreadyBusy()) {
				if (arrayBusy(arrayIndex))
					message = Resources.getString("advanced.expansion.summary.cannot.busy.self");
				else
					message = Resources.getString("advanced.expansion.summary.cannot.busy");
				
				summaryHeader.setIcon(Resources.getImage("icon.step.five"));
				applyButton.setEnabled(false);
			}
			
			else if (arrayIndex > 0 && selected > 0 && confirmed) {
				// Capacity uses the array's own level. Example: a RAID 5 set of three 500 GB
				// drives plus one selected 500 GB drive gives 4 drives and a minimum of 500, so
				// 500 × 3 = 1500 GB.
				level = arrayLevels[arrayIndex - 1];
				
				String cap = getCapacityString(getArrayCapacity());
				
				summaryHeader.setIcon(Resources.getImage("icon.step.four"));
				message = Resources.getString("advanced.expansion.summary.can");
				message = StringUtilities.replaceAll(message, "{index}", "" + arrayIndex);
				message = StringUtilities.replaceAll(message, "{capacity}", cap);
				applyButton.setEnabled(true);
			}
			
			else {
				message = Resources.getString("advanced.expansion.summary.cannot.general");
				summaryHeader.setIcon(Resources.getImage("icon.step.five"));
				applyButton.setEnabled(false);
			}
		}
		
		// Verify and Rebuild options: Fail if the array is not online.
			
		else if (selectionMode == SELECT_FOR_VERIFY || selectionMode == SELECT_FOR_REBUILD) {
			// Verify and rebuild do not use the selected-drive count.
			countSelectedDrives();
			
			// Only RAID 3 and RAID 5 arrays qualify; other levels and JBOD get a wrong-type
			// message.
			if ((arrayIndex > 0 && arrayLevels[arrayIndex - 1] != RAID_3 && arrayLevels[arrayIndex - 1] != RAID_5) || isJbod(arrayIndex)) {
				if (!isJbod(arrayIndex)) {
					message = selectionMode == SELECT_FOR_VERIFY ? Resources.getString("firstAid.verify.summary.cannot.wrongType") : Resources.getString("firstAid.rebuild.summary.cannot.wrongType");
					message = StringUtilities.replaceAll(message, "{index}", "" + arrayIndex);
				}
				
				else {
					message = selectionMode == SELECT_FOR_VERIFY ? Resources.getString("firstAid.verify.summary.cannot.jbod") : Resources.getString("firstAid.rebuild.summary.cannot.jbod");
				}
				
				summaryHeader.setIcon(Resources.getImage("icon.step.five"));
				applyButton.setEnabled(false);
			}
			
			else if (arrayIndex > 0 && !onlineForAction) {
				message = selectionMode == SELECT_FOR_VERIFY ? Resources.getString("firstAid.verify.summary.cannot.online") : Resources.getString("firstAid.rebuild.summary.cannot.online");
				summaryHeader.setIcon(Resources.getImage("icon.step.five"));
				applyButton.setEnabled(false);
			}
			
			else if ((arrayIndex > 0) && arrayControllerAlreadyBusy()) {
				if (arrayBusy(arrayIndex))
					message = selectionMode == SELECT_FOR_VERIFY ? Resources.getString("firstAid.verify.summary.cannot.busySelf") : Resources.getString("firstAid.rebuild.summary.cannot.busySelf");
				else
					message = selectionMode == SELECT_FOR_VERIFY ? Resources.getString("firstAid.verify.summary.cannot.busy") : Resources.getString("firstAid.rebuild.summary.cannot.busy");
				
				summaryHeader.setIcon(Resources.getImage("icon.step.five"));
				applyButton.setEnabled(false);
			}
			
			else if (arrayIndex > 0 && confirmed) {
				message = selectionMode == SELECT_FOR_VERIFY ? Resources.getString("firstAid.verify.summary.can") : Resources.getString("firstAid.rebuild.summary.can");
				message = StringUtilities.replaceAll(message, "{index}", "" + arrayIndex);
				summaryHeader.setIcon(Resources.getImage("icon.step.four"));
				applyButton.setEnabled(true);
			}
			
			else {
				message = selectionMode == SELECT_FOR_VERIFY ? Resources.getString("firstAid.verify.summary.cannot.general") : Resources.getString("firstAid.rebuild.summary.cannot.general");
				summaryHeader.setIcon(Resources.getImage("icon.step.five"));
				applyButton.setEnabled(false);
			}
		}
		
		else if (selectionMode == SELECT_FOR_BGRW_START) {
			// Unlike expansion, a busy controller is checked before online status, and another
			// set's activity can still allow a start.
			if (isJbod(arrayIndex)) {
				message = Resources.getString("firstAid.condition.summary.cannot.jbod");
				summaryHeader.setIcon(Resources.getImage("icon.step.five"));
				applyButton.setEnabled(false);
			}
			
			else if ((arrayIndex > 0) && arrayControllerAlreadyBusy()) {
				if (arrayBusy(arrayIndex)) {
					message = Resources.getString("firstAid.condition.summary.cannot.busySelf");
					summaryHeader.setIcon(Resources.getImage("icon.step.five"));
					applyButton.setEnabled(false);
				}
				
				else {
					RaidSet busySet = busyRaidSet();
					
					if (busySet != null) {
						// When the controller's first busy set has operation 5, a start is allowed
						// despite the busy controller.
						if (busySet.getOperation() == 5) {
							message = StringUtilities.replaceAll(Resources.getString("firstAid.condition.summary.can.start"), "{index}", "" + arrayIndex);
							summaryHeader.setIcon(Resources.getImage("icon.step.four"));
							applyButton.setEnabled(true);
						}
						
						else {
							message = Resources.getString("firstAid.condition.summary.cannot.busy");
							summaryHeader.setIcon(Resources.getImage("icon.step.five"));
							applyButton.setEnabled(false);
						}
					}
				}
			}
			
			else if (arrayIndex > 0 && !onlineForAction) {
				message = Resources.getString("firstAid.condition.summary.cannot.notOnline");
				summaryHeader.setIcon(Resources.getImage("icon.step.five"));
				applyButton.setEnabled(false);
			}
			
			else if (arrayIndex > 0 && confirmed) {
				message = StringUtilities.replaceAll(Resources.getString("firstAid.condition.summary.can.start"), "{index}", "" + arrayIndex);
				summaryHeader.setIcon(Resources.getImage("icon.step.four"));
				applyButton.setEnabled(true);
			}
			
			else {
				message = Resources.getString("firstAid.condition.summary.cannot.general");
				summaryHeader.setIcon(Resources.getImage("icon.step.five"));
				applyButton.setEnabled(false);
			}
		}
		
		else if (selectionMode == SELECT_FOR_BGRW_RESUME) {
			// -1 means no set was found, which always leads to the general refusal.
			int selectedOperation = -1;
			int bgrwState = -1;
			
			if (arrayIndex > 0) {
				RaidSet set = system.getRaidSet(arrayIndex);
				
				if (set != null) {
					selectedOperation = set.getOperation();
					bgrwState = set.getBackgroundConditioningState();
				}
			}
			
			// Resuming needs the selected set to report operation 5 and conditioning state 1.
			if (selectedOperation == 5 && bgrwState == 1) {
				if (arrayIndex > 0 && !onlineForAction) {
					message = Resources.getString("firstAid.condition.summary.cannot.notOnline");
					summaryHeader.setIcon(Resources.getImage("icon.step.five"));
					applyButton.setEnabled(false);
				}
				
				else if (arrayIndex > 0 && confirmed) {
					message = StringUtilities.replaceAll(Resources.getString("firstAid.condition.summary.can.resume"), "{index}", "" + arrayIndex);
					summaryHeader.setIcon(Resources.getImage("icon.step.four"));
					applyButton.setEnabled(true);
				}
				
				else {
					message = Resources.getString("firstAid.condition.summary.cannot.general");
					summaryHeader.setIcon(Resources.getImage("icon.step.five"));
					applyButton.setEnabled(false);
				}
			}
			
			else {
				message = Resources.getString("firstAid.condition.summary.cannot.general");
				summaryHeader.setIcon(Resources.getImage("icon.step.five"));
				applyButton.setEnabled(false);
			}
		}
		
		// Pause/Stop options: The simplest ones to do
			
		else if (selectionMode == SELECT_FOR_BGRW_PAUSE || selectionMode == SELECT_FOR_BGRW_STOP) {
			// Pause and stop need only a real array and confirmation.
			if (arrayIndex > 0 && confirmed) {
				message = selectionMode == SELECT_FOR_BGRW_PAUSE ? Resources.getString("firstAid.condition.summary.can.pause") : Resources.getString("firstAid.condition.summary.can.stop");
				message = StringUtilities.replaceAll(message, "{index}", "" + arrayIndex);
				summaryHeader.setIcon(Resources.getImage("icon.step.four"));
				applyButton.setEnabled(true);
			}
			
			else {
				message = Resources.getString("firstAid.condition.summary.cannot.general");
				summaryHeader.setIcon(Resources.getImage("icon.step.five"));
				applyButton.setEnabled(false);
			}
		}
		
		// LUN Grouping options: Fail if the array is offline
			
		else if (selectionMode == SELECT_FOR_SLICE || selectionMode == SELECT_FOR_MERGE) {
			boolean canProceed = false;
			
			// Slicing also needs free LUNs on the controller; merging does not.
			if (selectionMode == SELECT_FOR_MERGE || (selectionMode == SELECT_FOR_SLICE && countAvailableLuns() > 0))
				canProceed = true;
			
			// The success test comes first, so the refusals below only pick the most specific
			// reason.
			if (arrayIndex > 0 && confirmed && canProceed && onlineForAction) {
				summaryHeader.setIcon(Resources.getImage("icon.step.four"));
				String messageKey;
				
				if (selectionMode == SELECT_FOR_SLICE)
					messageKey = "advanced.slicing.summary.can.slice";
				else
					messageKey = "advanced.slicing.summary.can.merge";
				
				message = Resources.getString(messageKey);
				message = StringUtilities.replaceAll(message, "{index}", "" + arrayIndex);
				applyButton.setEnabled(true);
			}
			
			else if (isJbod(arrayIndex)) {
				message = Resources.getString("advanced.slicing.summary.cannot.jbod");
				summaryHeader.setIcon(Resources.getImage("icon.step.five"));
				applyButton.setEnabled(false);
			}
			
			else if (arrayIndex > 0 && !onlineForAction) {
				message = Resources.getString("advanced.slicing.summary.cannot.notOnline");
				summaryHeader.setIcon(Resources.getImage("icon.step.five"));
				applyButton.setEnabled(false);
			}
			
			else {
				message = Resources.getString("advanced.slicing.summary.cannot.general");
				summaryHeader.setIcon(Resources.getImage("icon.step.five"));
				applyButton.setEnabled(false);
			}
		}
		
		// Leaves the text unchanged when no branch produced a message.
		if (summary != null && message != null)
			summary.setText(message);
	}
	
	/**
	 * Checks the selection against the current level. Example: RAID 0+1 with 5 selected drives
	 * returns ARRAY_INVALID_WRONG_DRIVES, and RAID 5 with 2 returns ARRAY_INVALID_MORE_DRIVES. The
	 * LUN check runs last, so reasons about the drive count win over a lack of LUNs.
	 */
	public int checkArray() {
		if (driveArrays == null)
			return ARRAY_INVALID_NO_DRIVES;
		
		int selected = countSelectedDrives();
		
		if (selected == 0)
			return ARRAY_INVALID_NO_DRIVES;
		
		if (level == RAID_0 || level == RAID_1) {
			if (selected < 2)
				return ARRAY_INVALID_MORE_DRIVES;
		}
		
		else if (level == RAID_3 || level == RAID_5) {
			if (selected < 3)
				return ARRAY_INVALID_MORE_DRIVES;
		}
		
		else if (level == RAID_01) {
			if (selected != 4 && selected != 6)
				return ARRAY_INVALID_WRONG_DRIVES;
		}
		
		else if (level == JBOD) {
			int selectedDisk = indexOfFirstSelectedDrive();
			
			if (selectedDisk == -1)
				return ARRAY_INVALID_NO_DRIVES;
			
			// JBOD rules apply to the half that holds the first selected drive.
			int start = selectedDisk < 7 ? 0 : 7;
			
			// Check if an array already exists on the same controller; if so, disallow JBOD.
			
			for (int i = start; i < (start + 7); i++) {
				if (driveArrays[i] != 0)
					return JBOD_INVALID_EXISTING_ARRAY;
			}
			
			// Every present drive in the half must be selected: an available drive means more
			// drives are needed.
			for (int i = start; i < (start + 7); i++) {
				if (driveStates[i] == DRIVE_AVAILABLE)
					return JBOD_INVALID_MORE_DRIVES;
				
				else if (driveStates[i] == DRIVE_ASSIGNED)
					// This is part of an existing JBOD
					return JBOD_INVALID_EXISTING_ARRAY;
			}
		}
		
		else {
			return ARRAY_INVALID;
		}
		
		// Asks the controller of the first selected drive how many LUNs are left for creation.
		if (countAvailableLuns() == 0)
			return ARRAY_INVALID_NO_LUNS;
		
		return ARRAY_VALID;
	}
	
	/**
	 * Returns the 0-based slot of the first selected drive, or -1 when none is selected.
	 */
	private int indexOfFirstSelectedDrive() {
		int i;
		
		for (i = 0; i < driveStates.length; i++) {
			if (driveStates[i] == DRIVE_SELECTED)
				break;
		}
		
		return i < driveStates.length ? i : -1;
	}
	
	/**
	 * A set counts as online only when its state is 0; a missing system or set counts as not
	 * online.
	 */
	public boolean arrayOnline(int index) {
		boolean online = false;
		
		if (system != null) {
			RaidSet set = system.getRaidSet(index);
			
			if (set != null)
				online = set.getState() == 0;
		}
		
		return online;
	}
	
	/**
	 * Operation codes 1 through 5 count as busy; a missing system or set counts as idle.
	 */
	public boolean arrayBusy(int index) {
		boolean busy = false;
		
		if (system != null) {
			RaidSet set = system.getRaidSet(index);
			
			if (set != null){
				int oper = set.getOperation();
				busy = oper == 1 || oper == 2 ||
						oper == 3 || oper == 4 ||
						oper == 5;
			}
		}
		
		return busy;
	}
	
	public int getSelectionCount() {
		return countSelectedDrives();
	}
	
	public int countSelectedDrives() {
		int count = 0;
		
		for (int i = 0; i < 14; i++) {
			if (driveStates[i] == DRIVE_SELECTED)
				count++;
		}
		
		return count;
	}
	
	/**
	 * The slot that stands for the controller depends on the mode: the first selected drive when
	 * creating, or the first slot of the selected array when slicing. Other modes, or no such
	 * slot, return 0.
	 */
	public int countAvailableLuns() {
		int luns = 0;
		int drive = -1;
		
		if (selectionMode == SELECT_FOR_CREATE) {
			for (int i = 0; i < 14; i++) {
				if (driveStates[i] == DRIVE_SELECTED) {
					drive = i;
					break;
				}
			}
		}
		
		else if (selectionMode == SELECT_FOR_SLICE) {
			for (int i = 0; i < 14; i++) {
				if (driveArrays[i] == arrayIndex) {
					drive = i;
					break;
				}
			}
		}
		
		if (drive != -1) {
			RaidController controller = system.getRaidControllerForDiskSlot(drive + 1);
			
			if (controller != null) {
				if (selectionMode == SELECT_FOR_CREATE)
					luns = controller.getLunsRemainingForCreation();
				else if (selectionMode == SELECT_FOR_SLICE)
					luns = controller.getLunsRemainingForSlicing();
			}
		}
		
		return luns;
	}
	
	/**
	 * True whenever busyRaidSet finds a set.
	 */
	public boolean arrayControllerAlreadyBusy() {
		boolean busy;
		RaidSet sl = busyRaidSet();
		
		if (sl == null)
			busy = false;
		else
			busy = true;
		
		return busy;
	}
	
	/**
	 * The controller is the one holding the selected array's first slot; when no slot matches, for
	 * example with INDEX_NONE, the result is null. Which busy set is returned depends on the
	 * controller's iteration order.
	 */
	private RaidSet busyRaidSet() {
		// Returns the first busy array on the controller of the selected array, if any
		
		RaidSet resultingSet = null;
		int drive = -1;
		
		for (int i = 0; i < 14; i++) {
			if (driveArrays[i] == arrayIndex) {
				drive = i;
				break;
			}
		}
		
		if (drive != -1) {
			RaidController controller = system.getRaidControllerForDiskSlot(drive + 1);
			
			if (controller != null) {
				Collection<RaidSet> c = controller.getRaidSets();
				
				for (RaidSet set : c) {
					int oper = set.getOperation();
					
					if (oper == 1 || oper == 2 ||
							oper == 3 || oper == 4 ||
							oper == 5) {
						resultingSet = set;
						break;
					}
				}
			}
		}
		
		return resultingSet;
	}
	
	/**
	 * Counts the drives taking part and finds their smallest capacity; in expand mode the array's
	 * own drives count along with selected ones. The level's formula is then applied. Example:
	 * RAID 0+1 over 250, 300, 300 and 300 GB gives min 250 × (4/2) = 500 GB. JBOD gives 0, and an
	 * unknown level throws.
	 */
	public float getArrayCapacity() {
		float capacity;
		int selected = 0;
		float min = 0;
		
		for (int i = 0; i < 14; i++) {
			if (driveStates[i] == DRIVE_SELECTED || (selectionMode == SELECT_FOR_EXPAND && driveArrays[i] == arrayIndex))
				selected++;
		}
		
		for (int i = 0; i < 14; i++) {
			if ((driveStates[i] == DRIVE_SELECTED || (selectionMode == SELECT_FOR_EXPAND && driveArrays[i] == arrayIndex))
					&& (min == 0 || driveCapacities[i] < min))
				min = driveCapacities[i];
		}
		
		if (level == RAID_0)
			capacity = min * selected;
		
		else if (level == RAID_1)
			capacity = min;
		
		else if (level == RAID_3 || level == RAID_5)
			capacity = min * (selected - 1);
		
		else if (level == RAID_01)
			capacity = min * (selected / 2);
		
		else if (level == JBOD)
			capacity = 0;
		
		else
			throw new RuntimeException("Unrecognized RAID level: " + level);
		
		return capacity;
	}
	
	/**
	 * Below 1024 the value is shown in GB; otherwise it is divided by 1024 and shown in TB. It is
	 * rounded half-up to two decimals through a scaled integer. Example: 1500 GB → 1.46484375 →
	 * 14648, last two digits 48 so no round-up, 146 → 1.46 TB.
	 */
	String getCapacityString(float capacity) {
		String label;
		float f;
		
		if (capacity < 1024) {
			f = capacity;
		}
		
		else {
			f = capacity / 1024;
		}
		
		int temp = (int) (f * 10000.0);
		
		if ((temp % 100) > 49)
			temp += 100;
		
		f = (float) ((temp / 100) / 100f);
		
		if (capacity < 1024)
			label = Resources.getString("management.create.capacity.gb");
		else
			label = Resources.getString("management.create.capacity.tb");
		
		label = StringUtilities.replaceAll(label, "{number}", "" + f);
		return label;
	}
	
	/**
	 * Slot ids are 1-based and become index id minus one. Type 1 disks take their set's id; type 3
	 * disks take the JBOD pseudo-id for their half. Other types and empty slots stay 0.
	 */
	static int[] getDriveArraysFromRaidSystem(RaidSystem system) {
		int[] a = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		
		Collection slots = system.getDiskSlots();
		
		for (Iterator i = slots.iterator(); i.hasNext();) {
			DiskSlot slot = (DiskSlot) i.next();
			int m = slot.getId() - 1;
			
			if (slot.isPopulated()) {
				Disk disk = slot.getDisk();
				
				if (disk.getType() == 1) {
					RaidSet set = disk.getRaidSet();
					
					if (set != null)
						a[m] = set.getId();
				}
				
				else if (disk.getType() == 3) {
					a[m] = m < 7 ? RAID_SET_ID_JBOD_TOP : RAID_SET_ID_JBOD_BOTTOM;
				}
			}
		}
		
		return a;
	}
	
	/**
	 * A populated slot with status 0 is mapped by disk type. Any other status makes it offline,
	 * and unpopulated slots, or slots absent from the collection, stay empty.
	 */
	static int[] getDriveStatesFromRaidSystem(RaidSystem system) {
		int[] a = new int[] { DRIVE_EMPTY, DRIVE_EMPTY, DRIVE_EMPTY, DRIVE_EMPTY,
				DRIVE_EMPTY, DRIVE_EMPTY, DRIVE_EMPTY, DRIVE_EMPTY,
				DRIVE_EMPTY, DRIVE_EMPTY, DRIVE_EMPTY,
				DRIVE_EMPTY, DRIVE_EMPTY, DRIVE_EMPTY };
		
		Collection slots = system.getDiskSlots();
		
		for (Iterator i = slots.iterator(); i.hasNext();) {
			DiskSlot slot = (DiskSlot) i.next();
			int m = slot.getId() - 1;
			
			if (slot.isPopulated()) {
				Disk disk = slot.getDisk();
				
				if (disk.getStatus() == 0) {
					if (disk.getType() == 1) {
						if (disk.getRaidSet() != null)
							a[m] = DRIVE_ASSIGNED;
						else
							a[m] = DRIVE_AVAILABLE;
					}
					
					else if (disk.getType() == 3) {
						a[m] = DRIVE_ASSIGNED;
					}
					
					else if (disk.getType() == 4) {
						a[m] = DRIVE_ORPHAN;
					}
					
					else {
						a[m] = DRIVE_AVAILABLE;
					}
				}
				
				else {
					a[m] = DRIVE_OFFLINE;
				}
			}
			
			else {
				a[m] = DRIVE_EMPTY;
			}
		}
		
		return a;
	}
	
	/**
	 * Converts each populated slot's byte count to gigabytes; slots absent from the collection
	 * keep the array's initial 0.
	 */
	static float[] getDriveCapacitiesFromRaidSystem(RaidSystem system) {
		float[] f = new float[14];
		Collection slots = system.getDiskSlots();
		
		for (Iterator i = slots.iterator(); i.hasNext();) {
			DiskSlot slot = (DiskSlot) i.next();
			int m = slot.getId() - 1;
			
			if (slot.isPopulated()) {
				f[m] = (float) CapacityConverter.toGigabytes(slot.getDisk().getCapacityBytes());
			}
			
			else {
				f[m] = 0;
			}
		}
		
		return f;
	}
	
	/**
	 * INDEX_NONE, 0 and positive ids all return false.
	 */
	public static boolean isJbod(int id) {
		return id == RAID_SET_ID_JBOD_TOP || id == RAID_SET_ID_JBOD_BOTTOM;
	}
}
