/*
 * Builds a two-step pane where the user picks a RAID array and then either chooses how many slices
 * to cut it into or confirms merging the slices it already has, and writes that choice into a
 * model. populateUI takes a RaidSystem and per-array slice sizes from an AdvancedSlicingModel and
 * hands the system to the drive selection panel and the legend. Those two components keep each
 * other's array index in step through property change listeners, and each change reruns
 * syncSliceCountRadioButtons. That method picks slicing or merging mode from the stored slice
 * sizes and the array capacity, then updates the labels, radio buttons and OK text. validateUI
 * later reads the recorded mode to store the array index and slice count, while the chooser
 * buttons report APPLY or CANCEL through the parent pane.
 */
package com.apple.xsr.advanced;

import com.apple.gui.GUIFactory;
import com.apple.xsr.AbstractManagementPane;
import com.apple.xsr.ArraySelectionPanel;
import com.apple.xsr.ChooserButtonPanel;
import com.apple.xsr.DataModel;
import com.apple.xsr.DriveInformationPanel;
import com.apple.xsr.DriveSelectionPanel;
import com.apple.xsr.RadioButtonGroup;
import com.apple.xsr.Resources;
import com.apple.xsr.StepByStepPanel;
import com.apple.xsr.som.RaidSet;
import com.apple.xsr.som.RaidSystem;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.apache.log4j.Logger;

/**
 * This pane is displayed within {@link AdvancedPane}.
 */
public class AdvancedSlicingPane extends AbstractManagementPane
{
    //--------------------------------------------------------------
    // Members
    //--------------------------------------------------------------
    private final AdvancedPane parent;

    /**
     * Holds the selected array index that the legend mirrors, and its 1-based index selects the
     * row of sliceSizes used by the mode decision.
     */
    private DriveSelectionPanel drivePanel;
    private JLabel legendLabel;
    private ArraySelectionPanel legend;
    RadioButtonGroup sliceCountRadioGroup;

    /**
     * Index i holds the button for a count of i + 2, so the five entries cover counts 2 through
     * MAX_SLICES.
     */
    JRadioButton [] sliceRadioButton;

    /**
     * Text switches between the slices-to-create prompt in slicing mode and the existing-slices
     * prompt in merging mode.
     */
    JLabel sliceCountLabel;
    /**
     * Visible only in merging mode, where it shows the number of existing slices in place of the
     * radio buttons.
     */
    JLabel sliceCountCurrentLabel;

    /**
     * The summary header and label are built before drivePanel because both are passed to its
     * constructor.
     */
    private StepByStepPanel  summaryHeader;
    private JTextPane summaryLabel;

    JCheckBox confirmCheckBox;

    ChooserButtonPanel buttons;

    // Not used for now
    private JTextField [] sizeTextFields;
    private JLabel totalLabel = new JLabel();

    /**
     * Set by populateUI and read by isArrayExpanded to look up the selected array's capacity.
     */
    private RaidSystem system;
    /**
     * Row arrayIndex - 1 describes one array, and only its first eight entries are read; a
     * positive entry counts as a slice, and the entries are summed and compared with a capacity in
     * MB.
     */
    private int [][] sliceSizes;

    /**
     * Starts at -1 until the first sync, so validateUI leaves the slice count at 1 unless slicing
     * mode has been chosen.
     */
    private int mode = -1;

    //--------------------------------------------------------------
    // Constants
    //--------------------------------------------------------------
    private static final String TAG = "ADVANCED_SLICING";

    private static final int PREFERRED_WIDTH = 663;
    private static final int PREFERRED_HEIGHT = 437;

    /**
     * Largest count offered; counts start at 2, so the pane builds MAX_SLICES - 1 = 5 radio
     * buttons.
     */
    private static final int MAX_SLICES = 6;
    /**
     * Free-space margin in MB that an array with a single slice must exceed before it is treated
     * as expanded and so put into merging mode.
     */
    private static final int MIN_EXPAND_DIFFERENCE_MB = 81920;

    private static final int MODE_SLICING = 0;
    private static final int MODE_MERGING = 1;

    // Shared to avoid creating many Insets objects
    private static final java.awt.Insets ZERO_INSETS = new Insets(0, 0, 0, 0);

    private static final int LEFT_INDENT = 20;
    private static final int STEP_VSPACE = 15;

    private static final Logger logger = Logger.getLogger(AdvancedSlicingPane.class);

    //--------------------------------------------------------------
    // Constructor
    //--------------------------------------------------------------

    /**
     * Constructor.
     *
     * @param parent Parent component
     */
    public AdvancedSlicingPane(final AdvancedPane parent) {
        super(PREFERRED_WIDTH, PREFERRED_HEIGHT);
        this.parent = parent;

        GridBagLayout layout = new GridBagLayout();
        // One mutable constraints object is reused for every row, so each temporary change to
        // insets, fill or weights is undone right after its component is added, keeping it from
        // leaking into later rows.
        GridBagConstraints cs = new GridBagConstraints();

        this.setLayout(layout);

        cs.gridx = 0;
        cs.gridy = 0;
        cs.gridheight = 1;
        cs.gridwidth = 1;
        cs.anchor = GridBagConstraints.WEST;
        cs.fill = GridBagConstraints.HORIZONTAL;

        summaryHeader = new StepByStepPanel(Resources.getImage("icon.step.five"), Resources.getString("advanced.slicing.summary"));
        summaryLabel  = GUIFactory.newTextPane(Resources.getString("advanced.slicing.summary.cannot.general"), 2);

        buttons = new ChooserButtonPanel(true);
        buttons.setRestartRequiredLabelVisible(true);

        // Inside the anonymous listeners "this" is the listener, so this alias lets the APPLY
        // event carry the pane as its source, while CANCEL uses the parent.
        final AdvancedSlicingPane self = this;
        buttons.backButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Back does not fire an event; it asks the parent to return to its chooser
                    // directly.
                    parent.goBackToChooser();
                }
            }
        );
        buttons.cancelButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    ActionEvent ev = new ActionEvent(
                        parent, java.awt.event.ActionEvent.ACTION_PERFORMED, "CANCEL");
                    parent.fireActionPerformed(ev);
                }
            }
        );
        // Slicing is the starting mode until syncSliceCountRadioButtons finds an array that calls
        // for merging and relabels the button.
        buttons.okButton.setText(Resources.getString("advanced.slicing.defaultButton.slice")); // default to slicing mode
        buttons.okButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    ActionEvent ev = new ActionEvent(
                        self, java.awt.event.ActionEvent.ACTION_PERFORMED, "APPLY");
                    parent.fireActionPerformed(ev);
                }
            }
        );

        //------ Step 1---------------------------------------------------------------------------------------------

        addComponent(new StepByStepPanel(Resources.getImage("icon.step.one"), Resources.getString("advanced.slicing.selectArray")),
            this, layout, cs);
        cs.gridy++;

        final DriveInformationPanel driveInfoPanel = new DriveInformationPanel(
            null,
            Resources.getString("management.driveInfo.note")
        );
        JPanel entireDriveSelectionPanel = GUIFactory.newPanel();
        GridBagLayout layout2 = new GridBagLayout();
        entireDriveSelectionPanel.setLayout(layout2);
        GridBagConstraints cs2 = new GridBagConstraints();
        cs2.anchor = GridBagConstraints.WEST;
        cs2.fill = GridBagConstraints.HORIZONTAL;
        cs2.gridx = 1;
        cs2.gridy = 0;
        cs2.fill = GridBagConstraints.BOTH;
        cs2.insets = new Insets(0, 0, 6, 0);
        cs2.weightx = 1.0D;
        // The information panel sits in column 1 with horizontal weight, so it takes the spare
        // width while the selection panel in column 0 keeps its size.
        this.addComponent(driveInfoPanel, entireDriveSelectionPanel, layout2, cs2);
        cs2.weightx = 0.0D;
        cs2.insets = ZERO_INSETS;
        cs2.fill = GridBagConstraints.NONE;

        // Receives the summary widgets and the OK button along with the information panel.
        drivePanel = new DriveSelectionPanel(
            8, driveInfoPanel,
            summaryHeader, summaryLabel, buttons.okButton);
        cs2.gridx = 0;
        cs2.gridy = 0;
        cs2.insets = new Insets(0, 0, 0, LEFT_INDENT);
        this.addComponent(drivePanel, entireDriveSelectionPanel, layout2, cs2);
        cs2.insets = ZERO_INSETS;
        cs.insets = new Insets(0, LEFT_INDENT, STEP_VSPACE, 0);
        addComponent(entireDriveSelectionPanel, this, layout, cs);
        cs.insets = ZERO_INSETS;


        //------ Legend ------------------------------------------------------------------------------------------

        cs.gridy++;
        legendLabel = new JLabel(Resources.getString("advanced.slicing.legendNote"));
        legendLabel.setVisible(false);
        legendLabel.setFont(GUIFactory.FONT_SMALL);
        // The extra two pixels of left indent set the small legend note slightly in from the step
        // content.
        cs.insets = new Insets(0, LEFT_INDENT + 2, 0, 0);
        addComponent(legendLabel, this, layout, cs);
        cs.insets = ZERO_INSETS;

        cs.gridy++;
        legend = new ArraySelectionPanel(1);
        cs.insets = new Insets(0, LEFT_INDENT, STEP_VSPACE, 0);
        cs.fill = GridBagConstraints.NONE;
        addComponent(legend, this, layout, cs);
        cs.fill = GridBagConstraints.HORIZONTAL;
        cs.insets = ZERO_INSETS;
        cs.gridy++;

        // Cross-talk
        legend.addPropertyChangeListener("ArrayIndex", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                // The new index arrives boxed as an Integer and is forwarded to the other
                // component, so either control can drive the selection.
                int index = ((Integer)evt.getNewValue()).intValue();
                drivePanel.setArrayIndex(index);
                syncSliceCountRadioButtons();
            }
        });
        drivePanel.addPropertyChangeListener("ArrayIndex", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                // Mirror of the legend listener: a change made in the drive panel updates the
                // legend and then recomputes the slicing or merging mode.
                int index = ((Integer)evt.getNewValue()).intValue();
                legend.setArrayIndex(index);
                syncSliceCountRadioButtons();
            }
        });

        //------ Slice count -----------------------------------------------------------------------------------

        JPanel sliceCountPanel = GUIFactory.newPanel();
        sliceCountPanel.setOpaque(true);
        GridBagLayout layout4 = new GridBagLayout();
        sliceCountPanel.setLayout(layout4);
        GridBagConstraints cs4 = new GridBagConstraints();
        cs4.gridwidth = 1;
        cs4.anchor = GridBagConstraints.WEST;
        cs4.fill = GridBagConstraints.NONE;

        sliceRadioButton = new JRadioButton[MAX_SLICES -1];
        sliceCountRadioGroup = new RadioButtonGroup();

        cs4.gridx = 0;
        cs4.gridy = 0;
        sliceCountLabel = new JLabel(Resources.getString("advanced.slicing.slicesToCreate"));
        sliceCountLabel.setFont(GUIFactory.FONT_SMALL);
        addComponent(sliceCountLabel, sliceCountPanel, layout4, cs4);
        cs4.gridx++;

        cs4.insets = new Insets(0, 5, 0, 10);
        sliceCountCurrentLabel = new JLabel(Resources.getString("som.unknown"));
        sliceCountCurrentLabel.setVisible(false);
        sliceCountCurrentLabel.setFont(GUIFactory.FONT_SMALL);
        addComponent(sliceCountCurrentLabel, sliceCountPanel, layout4, cs4);
        cs4.gridx++;

        for (int i = 2; i <= MAX_SLICES; i++) {
            sliceRadioButton[i -2] = GUIFactory.newRadioButton(i + "");
            // The label text doubles as the action command, which validateUI parses back into the
            // slice count.
            sliceRadioButton[i -2].setActionCommand(i + ""); // pick up value directly
            sliceRadioButton[i -2].setFont(GUIFactory.FONT_SMALL);
            sliceCountRadioGroup.add(sliceRadioButton[i -2]);
            addComponent(sliceRadioButton[i -2], sliceCountPanel, layout4, cs4);
            cs4.gridx++;
        }

        cs4.insets = new Insets(0, 0, 0, 0);
        cs4.weightx = 1.0D;
        // This zero-width strut takes all spare width, so the label and radio buttons stay packed
        // to the left.
        addComponent(Box.createHorizontalStrut(0), sliceCountPanel, layout4, cs4);
        cs4.weightx = 0.0D;
        cs4.gridx++;

        cs.insets = new Insets(0, LEFT_INDENT, STEP_VSPACE, 0);
        cs.anchor = GridBagConstraints.WEST;
        cs.fill = GridBagConstraints.HORIZONTAL;
        cs.weightx = 1.0D;
        addComponent(sliceCountPanel, this, layout, cs);
        cs.weightx = 0.0D;
        cs.insets = ZERO_INSETS;
        cs.gridy++;

        //------ Step 2 ---------------------------------------------------------------------------------------------

        addComponent(new StepByStepPanel(Resources.getImage("icon.step.two"), Resources.getString("advanced.slicing.confirmation")),
            this, layout, cs);
        cs.gridy++;

        JPanel confirmPanel = GUIFactory.newPanel();
        GridBagLayout layout5 = new GridBagLayout();
        confirmPanel.setLayout(layout5);
        GridBagConstraints cs5 = new GridBagConstraints();
        int y = 0;

        cs5.gridwidth = 1;
        cs5.anchor = GridBagConstraints.WEST;
        cs5.fill = GridBagConstraints.HORIZONTAL;

        confirmCheckBox = GUIFactory.newCheckBox(Resources.getString("advanced.slicing.iUnderstand"));
        confirmCheckBox.setFont(GUIFactory.FONT_SMALL);
        cs5.gridx = 0;
        cs5.gridy = y++;
        addComponent(confirmCheckBox, confirmPanel, layout5, cs5);
        confirmCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final boolean c = confirmCheckBox.isSelected();
                // The confirmation state is passed to the drive panel rather than stored in this
                // pane.
                drivePanel.setConfirmed(c);
            }
        });

        cs.insets = new Insets(0, LEFT_INDENT, 15, 0);
        cs.anchor = GridBagConstraints.WEST;
        cs.fill = GridBagConstraints.NONE;
        cs.weightx = 1.0D;
        addComponent(confirmPanel, this, layout, cs);
        cs.weightx = 0.0D;
        cs.insets = ZERO_INSETS;
        cs.fill = GridBagConstraints.HORIZONTAL;

        cs.gridy++;

        addComponent(summaryHeader, this, layout, cs);
        cs.gridy++;

        JPanel summaryPanel = GUIFactory.newPanel();
        GridBagLayout layout3 = new GridBagLayout();
        summaryPanel.setLayout(layout3);
        GridBagConstraints cs3 = new GridBagConstraints();
        cs3.anchor = GridBagConstraints.WEST;
        cs3.fill = GridBagConstraints.HORIZONTAL;

        summaryLabel.setFont(GUIFactory.FONT_SMALL);
        summaryLabel.setEditable(false);
        summaryLabel.setOpaque(false);

      cs3.weightx = 1.0D;
      // The summary text pane fills its panel both ways, and the panel below also gets vertical
      // weight, so long summary text has room to grow.
      cs3.weighty = 1.0D;
      cs3.fill = GridBagConstraints.BOTH;
        addComponent(summaryLabel, summaryPanel, layout3, cs3);

        cs.gridy++;
        cs.fill = GridBagConstraints.BOTH;
        cs.weightx = 1.0D;
        cs.weighty = 1.0D;
        cs.insets = new Insets(0, LEFT_INDENT, STEP_VSPACE, 0);
        addComponent(summaryPanel, this, layout, cs);
        cs.weightx = 0.0D;
        cs.weighty = 0.0D;
        cs.fill = GridBagConstraints.NONE;
        cs.insets = ZERO_INSETS;

        //---------------------------------------------------------------------------------------------------

        cs.gridy++;
        cs.weighty = 1.0D;
        // This strut shares the spare height with the summary panel, which keeps the chooser
        // buttons on the bottom row.
        addComponent(Box.createVerticalStrut(0), this, layout, cs);
        cs.weighty = 0.0D;
        cs.gridy++;
        cs.fill = GridBagConstraints.HORIZONTAL;
        addComponent(buttons, this, layout, cs);
        cs.fill = GridBagConstraints.NONE;

        //---------------------------------------------------------------------------------------------------

        this.setSize(getPreferredSize());
    }

    //--------------------------------------------------------------
    // Methods
    //--------------------------------------------------------------

    void syncSliceCountRadioButtons() {
        // Decides between merging and slicing for the current array, updates the prompt, radio
        // buttons and OK text to match, and makes sure one enabled button stays selected.
        boolean visible;
        // An index of 0 or below leaves everything unchanged; real indices are 1-based because
        // countSlicesInArray reads row index - 1.
        if (drivePanel.getArrayIndex() <= 0) {
            return;
        }
        int count = countSlicesInArray(drivePanel.getArrayIndex());
        // Merging is chosen for several slices or for one slice with enough unused capacity: with
        // 3 slices count > 1 selects merging, and with 1 slice isArrayExpanded decides, otherwise
        // slicing.
        if ((count > 1) || (count == 1 && isArrayExpanded(drivePanel.getArrayIndex()))) {
            // MERGE CASE
            for (int i = 0; i <= MAX_SLICES -2; i++) {
                sliceRadioButton[i].setVisible(false);
            }
            sliceCountLabel.setText(Resources.getString("advanced.slicing.existingSlices"));
            sliceCountCurrentLabel.setText(count + "");
            sliceCountCurrentLabel.setVisible(true);

            mode = MODE_MERGING;
            drivePanel.setSelectionMode(9);
            buttons.okButton.setText(Resources.getString("advanced.slicing.defaultButton.merge")); // default to merging mode
        } else {
            // SLICE CASE
            for (int i = 0; i <= MAX_SLICES -2; i++) {
                sliceRadioButton[i].setVisible(true);
            }
            sliceCountLabel.setText(Resources.getString("advanced.slicing.slicesToCreate"));

            sliceCountCurrentLabel.setVisible(false);
            sliceCountCurrentLabel.setText(Resources.getString("som.unknown")); // just in case

            mode = MODE_SLICING;
            drivePanel.setSelectionMode(8);
            buttons.okButton.setText(Resources.getString("advanced.slicing.defaultButton.slice")); // default to slicing mode
        }

        // Available LUNs limit the counts offered: with 3 available, counts 2, 3 and 4 (i = 0..2)
        // satisfy i + 2 <= 4 and stay enabled, while 5 and 6 are disabled.
        int numDrivesAvailable = drivePanel.countAvailableLuns();
        for (int i = 0; i <= MAX_SLICES -2; i++) {
            visible = ((i +2) <= (numDrivesAvailable +1));
            sliceRadioButton[i].setEnabled(visible);
            // Safety in case "sliceCountRadioGroup" selection disappears
            if (!visible && sliceRadioButton[i].isSelected()) {
                // The button is cleared while outside the group and then re-added, so a disabled
                // button does not remain the group's selection.
                sliceCountRadioGroup.remove(sliceRadioButton[i]);
                sliceRadioButton[i].setSelected(false);
                sliceCountRadioGroup.add(sliceRadioButton[i]);
            }
        }
        boolean selected = false;
        for (int i = 0; i <= MAX_SLICES -2; i++) {
            if (sliceRadioButton[i].isSelected()) {
                selected = true;
                break;
            }
        }
        // If nothing is selected, for example after the loop above cleared a disabled button, the
        // count of 2 becomes the default, which keeps validateUI's selection lookup from coming up
        // empty.
        if (!selected) {
            sliceRadioButton[0].setSelected(true); // default selected
        }
    }

    /**
     * Counts the positive entries among the first eight in the array's row; for a row starting
     * 500, 300, 0, ... the result is 2.
     */
    private int countSlicesInArray(int arrayIndex) {
        int count = 0;
        for (int i = 0; i < 8; i++) {
            if (sliceSizes[arrayIndex -1][i] > 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * Sums the row's slice sizes and compares them with the array capacity in MB; the result is
     * false when no system or RaidSet is available, because capacityMB stays null.
     */
    private boolean isArrayExpanded(int arrayIndex) {
        Integer capacityMB = null;
        int sliceCapacityMB = 0;

        for (int i = 0; i < 8; i++) {
            sliceCapacityMB += sliceSizes[arrayIndex -1][i];
        }
        if (system != null) {
            // Sanity check
            final RaidSet set = system.getRaidSet(arrayIndex);
            if (set != null) {
                // Bytes are divided by 1024 twice to get MB, so 536870912000 bytes becomes 512000
                // MB before the cast to int.
                capacityMB = new Integer((int)(set.getCapacityBytes() /1024L /1024L));
            }
        }

        // Example: capacity 512000 MB and one slice of 400000 MB leave 112000, which is more than
        // 81920, so the array counts as expanded.
        final boolean result = (capacityMB != null
            && capacityMB.intValue() - sliceCapacityMB > MIN_EXPAND_DIFFERENCE_MB);
        logger.debug("isArrayExpanded: sliceCapacity=" + sliceCapacityMB + " arrayCapacity=" + capacityMB
            + " result=" + result);
        return result;
    }

    //--------------------------------------------------------------
    // Overrides from AbstractManagementPane
    //--------------------------------------------------------------

    public void populateUI(DataModel data) {
        // The exact class is required, so a subclass of AdvancedSlicingModel is also rejected
        // here.
        if (data.getClass() != AdvancedSlicingModel.class) {
            throw new IllegalArgumentException("illegal data model type " + data.getClass());
        }
        if (data != null) {
            AdvancedSlicingModel model = (AdvancedSlicingModel)data;
            system = model.getRaidSystem();
            if (system == null) {
                throw new NullPointerException("RAID system cannot be null");
            }

            // The drive panel and legend get the system before sliceSizes is replaced; the legend
            // call can trigger the ArrayIndex listener and with it a mode resync.
            drivePanel.setRaidSystem(system);
            legend.setRaidSystem(system); // CROSSTALK, see listener
            this.sliceSizes = model.getSliceSizes();
        }
        // A null model makes validateUI a no-op that returns true, so this call stores nothing.
        validateUI((DataModel) null /*no model, leave unchanged*/);
    }

    /**
     * Copies the selected array index and slice count into the model and returns false only when
     * the selected button's action command is not a number.
     */
    public boolean validateUI(DataModel data) {
        if (data != null) {
            final AdvancedSlicingModel model = (AdvancedSlicingModel)data;
            final int arrayIndex = drivePanel.getArrayIndex();
            int sliceCount = 1;
            // In merging mode, or before any mode is set, the slice count stays at 1 and no radio
            // button is read.
            if (mode == MODE_SLICING) {
                try {
                    // The selected button's action command holds its count, so picking the "4"
                    // button stores 4.
                    sliceCount = Integer.parseInt(sliceCountRadioGroup.getSelection().getActionCommand());
                } catch(NumberFormatException e) {
                    return false;
                }
            }
            // The array index is stored as the drive panel reports it, with no range check here.
            model.setArrayIndex(arrayIndex);
            model.setSliceCount(sliceCount);
        }
        return true;
    }

    /**
     * A new icon is built on each call from the slicing image resource.
     */
    public ImageIcon getIcon() {
        return new ImageIcon(Resources.getImage("icon.slicing"));
    }

    public String getTitle() {
        return Resources.getString("advanced.slicing");
    }

    public String getExplanation() {
        return Resources.getString("advanced.slicingExplanation");
    }

    /**
     * Returns the fixed ADVANCED_SLICING tag.
     */
    public String getTag() {
        return TAG;
    }
}
