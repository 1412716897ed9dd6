/*
 * Builds a settings panel with two side-by-side group boxes, one per controller (index 0 reads the
 * upper controller model, index 1 the lower). Each box shows read-only WWNN and WWPN labels, three
 * speed radios, three topology radios, a hard-loop checkbox and a hard-loop ID field. populate
 * copies a ManagementFibreModel into the controls, runs a check-only validation and then sets
 * populated, and only from then on do the shared listeners validate and mark the parent SetupPane
 * modified. validate(null) only updates the per-group warning icons and the tab icon, while
 * validate(model) also writes the controls back into the model when every group is valid.
 */
package com.apple.xsr;

import com.apple.gui.GUIFactory;
import com.apple.gui.RestrictedTextField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Shows two SizeLinkedPanels, one each for upper and lower controller, to configure
 * fibre channel settings.
 */
public class ManagementFibrePane extends JPanel {
    /**
     * One group box per channel; index 0 is the upper controller and index 1 the lower, the same
     * mapping populate and validate use.
     */
    SizeLinkedPanel[]           lunGroup;
    JLabel[]                    wwpnValue;
    JLabel[]                    wwnnValue;
    RadioButtonGroup[]          speedGroup;
    /**
     * Indexed [channel][option] with option 0 auto and options 1 and 2 the fixed choices; populate
     * uses the model's speed value directly as the option index.
     */
    JRadioButton[][]            speedRadio;
    RadioButtonGroup[]          topologyGroup;
    /**
     * Same layout as speedRadio: option 0 auto, 1 point-to-point, 2 arbitrated loop, indexed
     * directly by the model's topology value.
     */
    JRadioButton[][]            topologyRadio;
    JCheckBox[]                 hardLoopCheckBox;
    JLabel[]                    hardLoopIDLabel;
    RestrictedTextField[]       hardLoopText;
    JLabel[]                    validateLabel;
    SetupPane                   parent;

    /**
     * Stays false until populate has filled the controls, so the listeners ignore any events
     * raised while the controls are being set up or filled and do not mark the parent modified.
     */
    boolean populated = false;
    
    /**
     * Every per-channel array and loop is sized by this, but the upper/lower model choice and the
     * final linkPanel call work with indexes 0 and 1 only.
     */
    final static int CHANNEL_COUNT = 2;
    
    final static int CONTROL_HSPACE = 5;
    final static int CONTROL_VSPACE = 16;
    final static int GROUP_SPACING = 16;

    /**
     * Creates every control for both channels, places them in a grid inside each group box and
     * links the two boxes' sizes; nothing is filled in until populate is called.
     */
    public ManagementFibrePane(SetupPane aParent) {
        FocusListener   fl;
        CaretListener   cl;
        ActionListener  al;

        GUIFactory.configureComponentForPlatform(this);

        parent = aParent;
        lunGroup = new SizeLinkedPanel[CHANNEL_COUNT];
        wwpnValue = new JLabel[CHANNEL_COUNT];
        wwnnValue = new JLabel[CHANNEL_COUNT];
        speedGroup = new RadioButtonGroup[CHANNEL_COUNT];
        speedRadio = new JRadioButton[CHANNEL_COUNT][3];
        topologyGroup = new RadioButtonGroup[CHANNEL_COUNT];
        topologyRadio = new JRadioButton[CHANNEL_COUNT][3];
        hardLoopCheckBox = new JCheckBox[CHANNEL_COUNT];
        hardLoopIDLabel = new JLabel[CHANNEL_COUNT];
        hardLoopText = new RestrictedTextField[CHANNEL_COUNT];
        validateLabel = new JLabel[CHANNEL_COUNT];

        // Focus loss on a hard-loop ID field re-runs the check-only validation, so the warning
        // icon updates when the user leaves the field.
        fl = new FocusAdapter() {
            public void focusLost(FocusEvent fe) {
                if (populated == true) {
                    validate(null);
                }
            }
        };

        // Each caret move in a hard-loop ID field marks the parent modified but does not validate;
        // the warning icon only updates on focus loss or an action event.
        cl = new CaretListener() {
            public void caretUpdate(CaretEvent ce) {
                if (populated == true) {
                    parent.setModified();
                }
            }
        };

        // Shared by every radio, checkbox and ID field: any change both refreshes the warning
        // icons and marks the parent modified.
        al = new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                if (populated == true) {
                    validate(null);
                    parent.setModified();
                }
            }
        };

        setBorder(ManagementPane.DEFAULT_BORDER);
        setLayout(new GridBagLayout());

        GridBagConstraints groupConstraints = new GridBagConstraints();
        groupConstraints.gridx = 0;
        groupConstraints.gridy = 0;
        groupConstraints.gridheight = 1;
        groupConstraints.gridwidth = 1;
        groupConstraints.anchor = GridBagConstraints.NORTHWEST;
        groupConstraints.fill = GridBagConstraints.BOTH;

        for (int channelIndex = 0; channelIndex < CHANNEL_COUNT; ++channelIndex) {
            JLabel label;
            int row = 0;

            // Create a panel to hold the controls
            lunGroup[channelIndex] = new SizeLinkedPanel();
            lunGroup[channelIndex].setFont(GUIFactory.FONT_SMALL);
            // Group 0 is titled with the drives-1-to-7 string and group 1 with the drives-8-to-14
            // string.
            String groupTitle = Resources.getString( channelIndex == 0 ? "management.fibre.drives1thru7" : "management.fibre.drives8thru14");
            TitledBorder titledBorder = BorderFactory.createTitledBorder(" " + groupTitle + " ");
            titledBorder.setTitleFont(GUIFactory.FONT_SMALL);
            lunGroup[channelIndex].setBorder(new CompoundBorder(titledBorder, ManagementPane.DEFAULT_GROUP_BOX_BORDER));
            lunGroup[channelIndex].setLayout(new GridBagLayout());

            GridBagConstraints constraints = new GridBagConstraints();
            constraints.anchor = GridBagConstraints.WEST;
            constraints.fill = GridBagConstraints.HORIZONTAL;

            // Add the first row, "WWNN"
            label = new JLabel(Resources.getString("management.fibre.wwnn"));
            label.setFont(GUIFactory.FONT_SMALL);
            label.setHorizontalAlignment(SwingConstants.RIGHT);
            constraints.gridx = 0;
            constraints.gridy = row;
            // The bottom inset of CONTROL_VSPACE separates this row from the next; insets are
            // reset after each add because the same constraints object is reused and later
            // components would otherwise inherit it.
            constraints.insets = new Insets(0, 0, CONTROL_VSPACE, CONTROL_HSPACE);
            lunGroup[channelIndex].add(label, constraints);
            constraints.insets = new Insets(0, 0, 0, 0);

            wwnnValue[channelIndex] = new JLabel();
            wwnnValue[channelIndex].setFont(GUIFactory.FONT_SMALL);
            wwnnValue[channelIndex].setHorizontalAlignment(SwingConstants.RIGHT);
            constraints.gridx = 1;
            // row advances only after the value, so the label and its value share one grid row.
            constraints.gridy = row++;
            constraints.insets = new Insets(0, 0, CONTROL_VSPACE, 0);
            lunGroup[channelIndex].add(wwnnValue[channelIndex], constraints);
            constraints.insets = new Insets(0, 0, 0, 0);

            // Add the second row, "WWPN"
            label = new JLabel(Resources.getString("management.fibre.wwpn"));
            label.setFont(GUIFactory.FONT_SMALL);
            label.setHorizontalAlignment(SwingConstants.RIGHT);
            constraints.gridx = 0;
            constraints.gridy = row;
            constraints.insets = new Insets(0, 0, CONTROL_VSPACE, CONTROL_HSPACE);
            lunGroup[channelIndex].add(label, constraints);
            constraints.insets = new Insets(0, 0, 0, 0);

            wwpnValue[channelIndex] = new JLabel();
            wwpnValue[channelIndex].setFont(GUIFactory.FONT_SMALL);
            wwpnValue[channelIndex].setHorizontalAlignment(SwingConstants.RIGHT);
            constraints.gridx = 1;
            constraints.gridy = row++;
            constraints.insets = new Insets(0, 0, CONTROL_VSPACE, 0);
            lunGroup[channelIndex].add(wwpnValue[channelIndex], constraints);
            constraints.insets = new Insets(0, 0, 0, 0);

            // Add the next row, "Speed"
            label = new JLabel(Resources.getString("management.fibre.speed"));
            label.setFont(GUIFactory.FONT_SMALL);
            label.setHorizontalAlignment(SwingConstants.RIGHT);
            constraints.gridx = 0;
            constraints.gridy = row;
            constraints.insets = new Insets(0, 0, 0, CONTROL_HSPACE);
            lunGroup[channelIndex].add(label, constraints);
            constraints.insets = new Insets(0, 0, 0, 0);

            speedGroup[channelIndex] = new RadioButtonGroup();
            // Option order fixes the meaning of the index: 0 auto, 1 the 1 Gbps string, 2 the 2
            // Gbps string. Each radio gets its own row in column 1, and the label sits beside the
            // first.
            for (int option = 0; option < 3; ++option) {
                String s;
                if (option == 1) {
                    s = Resources.getString("management.fibre.speed.1Gbps");
                }
                else if (option == 2) {
                    s = Resources.getString("management.fibre.speed.2Gbps");
                }
                else {
                    s = Resources.getString("management.fibre.speed.auto");
                }

                speedRadio[channelIndex][option] = GUIFactory.newRadioButton(s, true);
                speedRadio[channelIndex][option].addActionListener(al);
                speedRadio[channelIndex][option].setFont(GUIFactory.FONT_SMALL);
                speedGroup[channelIndex].add(speedRadio[channelIndex][option]);
                constraints.gridx = 1;
                constraints.gridy = row++;
                // Only the last radio (option 2) gets the CONTROL_VSPACE gap of 16 below it, which
                // separates the whole radio block from the next section.
                constraints.insets = new Insets(0, 0, option == 2 ? CONTROL_VSPACE : 0, 0);
                lunGroup[channelIndex].add(speedRadio[channelIndex][option], constraints);
                constraints.insets = new Insets(0, 0, 0, 0);
            }

            // Add the next row, "Topology"
            label = new JLabel(Resources.getString("management.fibre.topology"));
            label.setFont(GUIFactory.FONT_SMALL);
            label.setHorizontalAlignment(SwingConstants.RIGHT);
            constraints.gridx = 0;
            constraints.gridy = row;
            constraints.insets = new Insets(0, 0, 0, CONTROL_HSPACE);
            lunGroup[channelIndex].add(label, constraints);
            constraints.insets = new Insets(0, 0, 0, 0);

            topologyGroup[channelIndex] = new RadioButtonGroup();
            for (int option = 0; option < 3; ++option) {
                String s;
                if (option == 1) {
                    s = Resources.getString("management.fibre.topology.pointtopoint");
                }
                else if (option == 2) {
                    s = Resources.getString("management.fibre.topology.arbitratedloop");
                }
                else {
                    s = Resources.getString("management.fibre.topology.auto");
                }

                topologyRadio[channelIndex][option] = GUIFactory.newRadioButton(s, true);
                topologyRadio[channelIndex][option].addActionListener(al);
                topologyRadio[channelIndex][option].setFont(GUIFactory.FONT_SMALL);
                topologyGroup[channelIndex].add(topologyRadio[channelIndex][option]);
                constraints.gridx = 1;
                constraints.gridy = row++;
                constraints.insets = new Insets(0, 0, option == 2 ? CONTROL_VSPACE : 0, 0);
                lunGroup[channelIndex].add(topologyRadio[channelIndex][option], constraints);
                constraints.insets = new Insets(0, 0, 0, 0);
            }

            // Add the next row, "Hard Loop ID"
            hardLoopCheckBox[channelIndex] = GUIFactory.newCheckBox(Resources.getString("management.fibre.hardloop.enable"));
            hardLoopCheckBox[channelIndex].addActionListener(al);
            hardLoopCheckBox[channelIndex].setFont(GUIFactory.FONT_SMALL);
            constraints.gridx = 0;
            // The checkbox spans both columns and takes a row of its own, so the ID label and
            // field go on the following row.
            constraints.gridy = row++;
            constraints.gridwidth = 2;
            lunGroup[channelIndex].add(hardLoopCheckBox[channelIndex], constraints);
            constraints.gridwidth = 1;

            hardLoopIDLabel[channelIndex] = new JLabel(Resources.getString("management.fibre.hardloop.id"));
            hardLoopIDLabel[channelIndex].setFont(GUIFactory.FONT_SMALL);
            hardLoopIDLabel[channelIndex].setHorizontalAlignment(SwingConstants.RIGHT);
            constraints.gridx = 0;
            constraints.gridy = row;
            constraints.insets = new Insets(0, 0, 0, CONTROL_HSPACE);
            lunGroup[channelIndex].add(hardLoopIDLabel[channelIndex], constraints);
            constraints.insets = new Insets(0, 0, 0, 0);

            hardLoopText[channelIndex] = GUIFactory.newRestrictedTextField("");
            hardLoopText[channelIndex].setFont(GUIFactory.FONT_SMALL);
            hardLoopText[channelIndex].addFocusListener(fl);
            hardLoopText[channelIndex].addCaretListener(cl);
            hardLoopText[channelIndex].addActionListener(al);
            // Only the character set is configured here; the length limit of 3 characters is
            // checked in validate.
            hardLoopText[channelIndex].setRestrictedCharacterSet(Resources.getString("aquaTextField.validNumericCharacters"));
            constraints.gridx = 1;
            constraints.gridy = row;
            lunGroup[channelIndex].add(hardLoopText[channelIndex], constraints);
            // A second listener on the checkbox keeps the ID label and field enabled in step with
            // the checkbox.
            hardLoopCheckBox[channelIndex].addActionListener(new HardLoopIdListener(channelIndex));

            // Add the "invalid" marker
            ImageIcon icon = new ImageIcon(Resources.getImage("icon.validate"));
            // Hidden until validate finds this group's hard-loop ID invalid; it sits in column 2
            // on the same row as the ID field.
            validateLabel[channelIndex] = new JLabel(icon);
            validateLabel[channelIndex].setVisible(false);
            constraints.gridx = 2;
            constraints.gridy = row++;
            constraints.insets = new Insets(0, 2, 0, 0);
            lunGroup[channelIndex].add(validateLabel[channelIndex], constraints);
            constraints.insets = new Insets(0, 0, 0, 0);

            // Add a strut to move the invalid marker away from the control
            constraints.gridx = 2;
            constraints.gridy = row++;
            lunGroup[channelIndex].add(Box.createHorizontalStrut(GROUP_SPACING), constraints);

            // Add a glue item to absorb extra vertical space
            constraints.gridx = 0;
            // The glue has weight 1 in both directions and spans all three columns, so it takes up
            // any extra space and keeps the rows packed toward the top left.
            constraints.gridy = row++;
            constraints.weightx = 1.0;
            constraints.weighty = 1.0;
            constraints.gridwidth = 3;
            constraints.fill = GridBagConstraints.BOTH;
            lunGroup[channelIndex].add(Box.createGlue(), constraints);
            constraints.weightx = 0.0;
            constraints.weighty = 0.0;
            constraints.gridwidth = GridBagConstraints.REMAINDER;
            constraints.fill = GridBagConstraints.HORIZONTAL;

            // Add the group box to the enclosing panel
            groupConstraints.gridx = channelIndex;
            groupConstraints.gridy = 0;
            groupConstraints.weightx = 1.0;
            groupConstraints.weighty = 1.0;
            groupConstraints.insets = new Insets(0, channelIndex > 0 ? GROUP_SPACING : 0, 0, 0);
            add(lunGroup[channelIndex], groupConstraints);
            groupConstraints.weightx = 0.0;
            groupConstraints.weighty = 0.0;
            groupConstraints.insets = new Insets(0, 0, 0, 0);
        }

        // Link panels to ensure they are the same size
        lunGroup[0].linkPanel(lunGroup[1]);
    }

    /**
     * Populate the UI using the specified data model.
     * 
     * @param    aModel    The data model to use when populating the UI.
     */
    public void populate(ManagementFibreModel aModel) {
        // Channel 0 is filled from the upper controller model and channel 1 from the lower one.
        for (int channelIndex = 0; channelIndex < CHANNEL_COUNT; ++channelIndex) {
            String wwpn, wwnn;
            int speed, topology;
            boolean hardLoopEnabled;
            String hardLoopID;
    
            ManagementFibreModel.ManagementFibreControllerModel controllerModel = channelIndex == 0 ? aModel.getUpperControllerModel() : aModel.getLowerControllerModel();
    
            wwpn = controllerModel.getWWPName();
            wwnn = controllerModel.getWWNName();
            speed = controllerModel.getSpeed();
            topology = controllerModel.getTopology();
            hardLoopEnabled = controllerModel.getHardLoopEnabled();
            hardLoopID = controllerModel.getHardLoopID();
    
            wwpnValue[channelIndex].setText(wwpn);
            wwnnValue[channelIndex].setText(wwnn);
            // The model's speed and topology values are used directly as radio indexes, so any
            // value outside 0 to 2 throws ArrayIndexOutOfBoundsException.
            speedRadio[channelIndex][speed].setSelected(true);
            topologyRadio[channelIndex][topology].setSelected(true);
            // The checkbox is set through setHardLoopIdEnabled rather than alone, because
            // setSelected does not fire action events and HardLoopIdListener would not enable or
            // disable the ID controls.
            setHardLoopIdEnabled(hardLoopEnabled, channelIndex);
            hardLoopText[channelIndex].setText(hardLoopID);
        }

        // Validation runs once so the warning icons reflect the loaded values, before populated is
        // set and while the listeners are still ignoring events.
        validate(null);
        // Set last, so nothing done while filling the controls marks the parent modified.
        populated = true;
    }

    /**
     * Validate the UI and, if valid, update the supplied data model.
     * 
     * @param    aModel    The data model to update with information provided in the UI, or <code>null</code> to only validate
     * @return    <code>true</code> if the UI has valid data, <code>false</code> if the UI is invalid.
     */
    public boolean validate(ManagementFibreModel aModel) {
        // Checks every group, then updates the tab icon, and only if all groups pass copies the
        // controls into aModel when one is given.
        boolean isValid = true;

        // Check hard loop IDs
        for (int channelIndex = 0; channelIndex < CHANNEL_COUNT; ++channelIndex) {
            boolean isHardLoopChecked = hardLoopCheckBox[channelIndex].isSelected();
            int hardLoopIDLength = hardLoopText[channelIndex].getText().length();

            // Because && binds tighter than ||, this means (checked and empty) or longer than 3
            // characters. For example: checked with "" is invalid, unchecked with "1234" is
            // invalid, and unchecked with "" is valid.
            if (isHardLoopChecked && hardLoopIDLength == 0 || hardLoopIDLength > 3) {
                validateLabel[channelIndex].setVisible(true);
                isValid = false;
            }
            else {
                validateLabel[channelIndex].setVisible(false);
            }
        }

        // Determine if we need to show the invalid icon
        int index = parent.tabbedPane.indexOfComponent(this);
        if (!isValid && parent.tabbedPane.getSelectedIndex() != index) {
            parent.tabbedPane.setIconAt(index, new ImageIcon(Resources.getImage("icon.validate")));
        }
        else {
            parent.tabbedPane.setIconAt(index, null);
        }

        // The model is written only when both groups pass, so an invalid pane never partly updates
        // it.
        if (isValid && aModel != null) {
            for (int channelIndex = 0; channelIndex < CHANNEL_COUNT; ++channelIndex) {
                ManagementFibreModel.ManagementFibreControllerModel controllerModel = channelIndex == 0 ? aModel.getUpperControllerModel() : aModel.getLowerControllerModel();

                String wwpn = wwpnValue[channelIndex].getText();
                String wwnn = wwnnValue[channelIndex].getText();
                // Speed and topology are stored as the group's selected index, the same number
                // populate later uses to pick the radio.
                int speed = speedGroup[channelIndex].getSelectedIndex();
                int topology = topologyGroup[channelIndex].getSelectedIndex();
                boolean hardLoopEnabled = hardLoopCheckBox[channelIndex].isSelected();
                String hardLoopID = hardLoopText[channelIndex].getText();

                int length = hardLoopID.length();

                controllerModel.setWWPName(wwpn);
                controllerModel.setWWNName(wwnn);
                controllerModel.setSpeed(speed);
                controllerModel.setTopology(topology);
                controllerModel.setHardLoopEnabled(hardLoopEnabled);
                // An empty ID is stored as "0"; for example, an unchecked box with an empty field
                // saves hard-loop ID "0".
                controllerModel.setHardLoopID(length > 0 ? hardLoopID : "0");
            }
        }

        return isValid;
    }

    /**
     * Get the <code>SizeLinkedPanel</code> whose index is passed in (used for panel linking in parent panel)
     * 
     * @param groupIndex the group box whose <code>SizeLinkedPanel</code> is desired
     * 
     * @return the <code>SizeLinkedPanel</code> at <code>groupIndex</code>
     */
    public SizeLinkedPanel getGroupBox(int groupIndex) {
        // Valid indexes are 0 and 1; there is no bounds check.
        return lunGroup[groupIndex];
    }

    /**
     * Bound to one channel's checkbox; it reads that checkbox's new state from the event source
     * and applies it to the matching ID label and field.
     */
    private class HardLoopIdListener implements ActionListener {
        int group;

        public HardLoopIdListener(int group) {
            this.group = group;
        }

        public void actionPerformed(ActionEvent e) {
            JCheckBox checkBox = (JCheckBox)e.getSource();
            boolean state = checkBox.isSelected();
            setHardLoopIdEnabled(state, group);
        }
    }

    /**
     * Called both by populate and by HardLoopIdListener. Disabling does not clear the text, so an
     * old ID is still length-checked by validate and saved to the model.
     */
    private void setHardLoopIdEnabled(boolean state, int channelIndex) {
        hardLoopCheckBox[channelIndex].setSelected(state);
        hardLoopIDLabel[channelIndex].setEnabled(state);
        hardLoopText[channelIndex].setEnabled(state);
    }
}
