/*
 * Builds the two-step form for deleting a RAID array: a drive selection panel beside an
 * instruction panel, a legend of arrays, a confirmation checkbox, a summary area, and Cancel and
 * Delete buttons. The drive panel and the legend each fire "ArrayIndex" property changes, and
 * setArrayIndex copies the new index to the other one and decides whether the restart notice is
 * shown. The confirmation state goes to the drive panel, which also receives the summary header,
 * summary text and Delete button when it is built. populateUI must run before a positive index is
 * selected, because setArrayIndex reads the RaidSystem it stores.
 */
package com.apple.xsr;

import com.apple.gui.GUIFactory;
import com.apple.xsr.som.RaidSet;
import com.apple.xsr.som.RaidSystem;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;

public class DeleteArrayPane extends AbstractManagementPane {

    /**
     * Shared all-zero insets used to reset gbc after each add; GridBagLayout copies the
     * constraints on add, so changing gbc afterwards only affects components added later.
     */
    private static final Insets zeroInsets = new Insets(0,0,0,0);

    // distance from text to indented components (pixels)
    private final int LEFT_INDENT_1 = 20;
    private final int LEFT_INDENT_2 = 22;

    // distance from bottom of indented components to next step (pixels)
    private final int STEP_VSPACE = 15;

    /**
     * Drive state codes; DRIVE_AVAILABLE is the only one that is not negative.
     */
    static final int DRIVE_EMPTY = -3;
    static final int DRIVE_OFFLINE = -2;
    static final int DRIVE_SELECTED = -1;
    static final int DRIVE_AVAILABLE = 0;

    /**
     * These are positions in levelNames and levelDescriptions, not RAID numbers: RAID_3 is 2 and
     * RAID_5 is 3.
     */
    static final int RAID_0 = 0;
    static final int RAID_1 = 1;
    static final int RAID_3 = 2;
    static final int RAID_5 = 3;
    static final int RAID_01 = 4;

    static final int [] levels = {   RAID_0,
                                    RAID_1,
                                    RAID_3,
                                    RAID_5,
                                    RAID_01
    };


    /**
     * Resolved once, when the class is initialized; the order must match the RAID_* positions
     * above.
     */
    static String [] levelNames = {  Resources.getString("management.create.raid0"),
                                                Resources.getString("management.create.raid1"),
                                                Resources.getString("management.create.raid3"),
                                                Resources.getString("management.create.raid5"),
                                                Resources.getString("management.create.raid01")};

    static String [] levelDescriptions = {  Resources.getString("management.create.raid0.note"),
                                                    Resources.getString("management.create.raid1.note"),
                                                    Resources.getString("management.create.raid3.note"),
                                                    Resources.getString("management.create.raid5.note"),
                                                    Resources.getString("management.create.raid01.note")};

    // The following arrays describe each of the fourteen drives
    int [] driveAssignments = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    int [] driveCapacities = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };


    /**
     * Holds the selected array index that validateUI writes back to the model.
     */
    DriveSelectionPanel drivePanel;
    JLabel legendLabel;
    ArraySelectionPanel legend;

    StepByStepPanel summaryHeader;
    JTextPane summaryLabel;
    JCheckBox confirmCheckBox;
    JButton deleteButton;
    RestartRequiredLabel restartLabel;

    /**
     * Set by populateUI and read by setArrayIndex for positive indices; it is null before the
     * first populateUI call.
     */
    private RaidSystem system;


    private static final int preferredWidth = 664;
    private static final int preferredHeight = 474;

    public DeleteArrayPane()
    {
        super (preferredWidth, preferredHeight);
        GUIFactory.configureComponentForPlatform(this);

        // required step 1. create layout manager
        setLayout(new GridBagLayout());
        // One constraints object is reused for every row of the pane, with gridy advanced after
        // each add.
        GridBagConstraints gbc = new GridBagConstraints();

        // required step 2. configure initial constraints
        gbc.gridx=0;
        gbc.gridy=0;
        gbc.gridwidth=1;
        gbc.gridheight=1;
        gbc.anchor=GridBagConstraints.WEST;
        gbc.fill=GridBagConstraints.HORIZONTAL;

        // Used only for the checkbox row inside confirmLine.
        int row = 0;

        // required step 3. initialize components that can be used
        // for multiple rows/columns and can be initialized without any setup
        final StepByStepPanel summaryHeader = new StepByStepPanel(Resources.getImage("icon.step.five"), Resources.getString("management.delete.summary"));

        summaryLabel = GUIFactory.newTextPane(Resources.getString("management.delete.summary.cannot"),2);
        deleteButton = GUIFactory.newButton(Resources.getString("management.delete.deleteButton"));
        // Delete starts disabled, and nothing in this class enables it; the drive panel receives
        // the button.
        deleteButton.setEnabled(false);

        // required step 4. Add constant components

        // step 1 heading
        add(new StepByStepPanel(Resources.getImage("icon.step.one"), Resources.getString("management.delete.selectArray")),gbc);
        gbc.gridy++;

        DriveInformationPanel drivePanelInstructions = new DriveInformationPanel(null, Resources.getString("management.driveInfo.note"));

        JPanel driveLine = GUIFactory.newPanel();
        driveLine.setLayout(new GridBagLayout());
        GridBagConstraints gbcLine = new GridBagConstraints();
        gbcLine.anchor=GridBagConstraints.WEST;
        gbcLine.fill=GridBagConstraints.HORIZONTAL;
        // The instructions sit in column 1 with weightx 1, so they take the spare width, while the
        // drive panel sits in column 0 at its natural size.
        gbcLine.gridx = 1;
        gbcLine.gridy = 0;
        // BOTH replaces the HORIZONTAL fill set three lines above.
        gbcLine.fill = GridBagConstraints.BOTH;
        gbcLine.insets = new Insets(0,0,6,0);
        gbcLine.weightx = 1.0;
        driveLine.add(drivePanelInstructions,gbcLine);
        gbcLine.weightx = 0.0;
        gbcLine.insets = zeroInsets;
        gbcLine.fill = GridBagConstraints.NONE;

        drivePanel = new DriveSelectionPanel(2,drivePanelInstructions,summaryHeader,summaryLabel,deleteButton);
        gbcLine.gridx = 0;
        gbcLine.gridy = 0;
        gbcLine.insets = new Insets(0,0,0,20);
        driveLine.add(drivePanel,gbcLine);
        gbcLine.insets = zeroInsets;

        gbc.insets = new Insets(0,LEFT_INDENT_1,STEP_VSPACE,0);
        add(driveLine,gbc);
        gbc.insets = zeroInsets;

        gbc.gridy++;
        legendLabel = new JLabel(Resources.getString("management.delete.legendNote"));
        // Hidden until populateUI finds RAID or JBOD disks.
        legendLabel.setVisible(false);
        legendLabel.setFont(GUIFactory.FONT_SMALL);
        gbc.insets=new Insets(0,LEFT_INDENT_2,0,0);
        add(legendLabel,gbc);
        gbc.insets = zeroInsets;

        gbc.gridy++;
        legend = new ArraySelectionPanel(1);

        gbc.insets=new Insets(0,LEFT_INDENT_1,STEP_VSPACE,0);
        gbc.fill=GridBagConstraints.NONE;
        add(legend,gbc);
        gbc.fill=GridBagConstraints.HORIZONTAL;
        gbc.insets = zeroInsets;
        gbc.gridy++;

        // Both listeners go through setArrayIndex, passing their own panel so that only the other
        // panel is updated.
        legend.addPropertyChangeListener("ArrayIndex",new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent e) {
                // The new value is cast to Integer, so a null or non-Integer value throws here.
                int newIndex = ((Integer)e.getNewValue()).intValue();
                setArrayIndex(legend, newIndex);
            }
        });

        // listen to drives panel for changes in the active array

        drivePanel.addPropertyChangeListener("ArrayIndex",new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent e) {
                int newIndex = ((Integer)e.getNewValue()).intValue();
                setArrayIndex(drivePanel, newIndex);
            }
        });

        // step 2 heading
        add(new StepByStepPanel(Resources.getImage("icon.step.two"), Resources.getString("management.delete.confirmation")),gbc);
        gbc.gridy++;

        JPanel confirmLine = GUIFactory.newPanel();
        confirmLine.setLayout(new GridBagLayout());
        int indent = 0;
        GridBagConstraints innerGbc = new GridBagConstraints();
        innerGbc.gridwidth = 1;
        innerGbc.anchor=GridBagConstraints.WEST;
        innerGbc.fill=GridBagConstraints.HORIZONTAL;
        confirmCheckBox = GUIFactory.newCheckBox(Resources.getString("management.delete.iUnderstand"));

        confirmCheckBox.setFont(GUIFactory.FONT_SMALL);
        innerGbc.gridx = 0;
        // row++ places the checkbox in row 0 and leaves row at 1.
        innerGbc.gridy = row++;
        confirmLine.add(confirmCheckBox,innerGbc);

        // Every click forwards the current checkbox state to the drive panel.
        confirmCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e) {
                boolean confirmed = confirmCheckBox.isSelected();
                drivePanel.setConfirmed(confirmed);
            }
        });

        gbc.insets=new Insets(0,LEFT_INDENT_1,STEP_VSPACE,0);
        gbc.anchor=GridBagConstraints.WEST;
        gbc.fill=GridBagConstraints.NONE;
        add(confirmLine,gbc);
        gbc.insets = zeroInsets;
        gbc.fill=GridBagConstraints.HORIZONTAL;
        gbc.gridy++;

        add(summaryHeader,gbc);
        gbc.gridy++;

        summaryLabel.setFont(GUIFactory.FONT_SMALL);
        summaryLabel.setEditable(false);
        summaryLabel.setOpaque(false);

        // Advancing gridy a second time leaves an empty row index, which GridBagLayout gives no
        // height.
        gbc.gridy++;
        // The summary text takes all extra width and height, which pushes the button panel to the
        // bottom.
        gbc.fill=GridBagConstraints.BOTH;
        gbc.weightx=1;
        gbc.weighty=1;
        gbc.insets=new Insets(0,20,15,0);
        add(summaryLabel,gbc);
        gbc.weightx=0;
        gbc.weighty=0;
        gbc.fill=GridBagConstraints.NONE;
        gbc.insets=zeroInsets;
        gbc.gridy++;

        // row 1: buttons "Restart Needed" "Cancel" "Delete"

        JPanel buttonPanel = GUIFactory.newPanel();
        buttonPanel.setLayout(new GridBagLayout());
        GridBagConstraints buttonGBC = new GridBagConstraints();
        buttonGBC.gridx=0;
        buttonGBC.gridy=0;
        buttonGBC.gridwidth=1;
        buttonGBC.gridheight=1;
        buttonGBC.anchor=GridBagConstraints.WEST;
        buttonGBC.fill=GridBagConstraints.BOTH;

        // shown when deleting the selected array requires a restart
        restartLabel = new RestartRequiredLabel();
        restartLabel.setVisible(false);

        // The restart label in column 0 takes the spare width, which pushes Cancel and Delete to
        // the right.
        buttonGBC.weightx=1;
        buttonGBC.insets=new Insets(0,3,0,0);
        buttonPanel.add(restartLabel,buttonGBC);
        buttonGBC.weightx=0;
        buttonGBC.insets=new Insets(0,0,0,0);

        buttonGBC.gridx++;
        final JButton cancelButton = GUIFactory.newCancelButton();
        buttonPanel.add(cancelButton,buttonGBC);
        buttonGBC.gridx++;

        // Cancel closes nothing itself; it re-fires an ActionEvent from the pane with the command
        // "CANCEL" to the pane's own listeners.
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                ActionEvent a = new ActionEvent(DeleteArrayPane.this,ActionEvent.ACTION_PERFORMED,"CANCEL");
                DeleteArrayPane.this.fireActionPerformed(a);
            }
        });

        // A 10-pixel gap between Cancel and Delete.
        buttonPanel.add(Box.createHorizontalStrut(10), buttonGBC);
        buttonGBC.gridx++;

        buttonPanel.add(deleteButton, buttonGBC);
        buttonGBC.gridx++;

        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // Delete is reported the same way, with the command "APPLY".
                ActionEvent a = new ActionEvent(DeleteArrayPane.this,ActionEvent.ACTION_PERFORMED,"APPLY");
                DeleteArrayPane.this.fireActionPerformed(a);
            }
        });

        gbc.weightx=0;
        gbc.weighty=0;
        gbc.anchor=GridBagConstraints.SOUTH;
        gbc.fill=GridBagConstraints.HORIZONTAL;
        add(buttonPanel,gbc);
        gbc.gridy++;
    }

    /**
     * Accepts only an exact DeleteArrayModel, because the getClass comparison also rejects
     * subclasses. A null model throws NullPointerException at getClass() before the null check
     * below runs.
     */
    public void populateUI(DataModel model) {
        if (model.getClass() != DeleteArrayModel.class) {
            throw new IllegalArgumentException("illegal data model type " + model.getClass());
        }
        else
        {
            if (model != null) {
                DeleteArrayModel newModel = (DeleteArrayModel) model;
                system = new RaidSystem(newModel.getRaidSystem());

                // Both panels are configured from the same RaidSystem, so an index means the same
                // array in each.
                drivePanel.configureForRaidSystem(system);
                legend.configureForRaidSystem(system);

                legendLabel.setVisible(system.hasRaidOrJbodDisks());
            }
            // With null, validateUI writes nothing and just returns true.
            validateUI((DataModel)null);
        }
    }

    /**
     * With a model, stores the drive panel's current index in it; a model of another type throws
     * ClassCastException. The result is true in every case.
     */
    public boolean validateUI(DataModel model) {
        if (model != null) {
            ((DeleteArrayModel)model).setArrayIndex(drivePanel.getArrayIndex());
        }
        return true;
    }

    /**
     * srcPanel is compared by identity, so any other component updates neither panel. A positive
     * index shows the restart notice when its set is the last one on its controller: one set gives
     * a count of 1 and a restart, two sets give 2 and none. A missing set shows no notice. Zero or
     * a negative index shows it only when DriveSelectionPanel.isJbod accepts the index.
     */
    private void setArrayIndex(Component srcPanel, int newIndex) {
        boolean restartNeeded = false;
        if (srcPanel == drivePanel) {
            legend.setArrayIndex(newIndex);
        }
        else if (srcPanel == legend) {
            drivePanel.setArrayIndex(newIndex);
        }
        if (newIndex > 0) {
            RaidSet set = system.getRaidSet(newIndex);
            if (set != null) {
                // detect whether this is the last remaining RAID set on the controller
                // in which case, we will need to restart to switch to JBOD
                int raidSetCount = set.getController().getRaidSets().size();
                restartNeeded = (raidSetCount==1);
            }
        }
        else if (DriveSelectionPanel.isJbod(newIndex)) {
            restartNeeded = true;
        }
        restartLabel.setVisible(restartNeeded);
    }

}
