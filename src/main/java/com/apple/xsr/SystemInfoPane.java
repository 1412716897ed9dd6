/*
 * Builds a tabbed Swing view of one RAID system with summary, arrays-and-drives, modules, fibre
 * channel, network and event log tabs. Callers pass a RaidSystem to updateInfo, which moves to the
 * event dispatch thread and hands the system to each tab's own updateInfo. A null system, or one
 * whose power state is not 1, sends null to every tab except the summary, so those tabs show
 * placeholder text. Each tab is a private nested panel that creates its labels once in its
 * constructor and calls updateInfo(null) so it starts with placeholders; after that it only
 * changes label text, status values and visibility. Most tabs lay out caption/value rows with
 * SizeLinkedColumn, and the modules and arrays tabs switch between detail cards with a CardLayout
 * that is driven by property-change events from selection panels.
 */
package com.apple.xsr;

import com.apple.gui.GUIFactory;
import com.apple.xsr.eventlog.EventLogPane;
import com.apple.xsr.som.Battery;
import com.apple.xsr.som.Disk;
import com.apple.xsr.som.DiskSlot;
import com.apple.xsr.som.Fan;
import com.apple.xsr.som.FibreChannelInterface;
import com.apple.xsr.som.NetworkInterface;
import com.apple.xsr.som.PowerSupply;
import com.apple.xsr.som.RaidController;
import com.apple.xsr.som.RaidSet;
import com.apple.xsr.som.RaidSystem;
import com.apple.xsr.som.SystemController;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Top-level container that keeps a field for each tab panel, so setSystem can update every panel
 * directly instead of going through the tabbed pane.
 */
public class SystemInfoPane extends javax.swing.JPanel {   

    /**
     * Tab indices for setSelectedTab. Each one equals the position at which the constructor adds
     * its tab, so reordering the addTab calls means renumbering these. Example: NETWORK_TAB works
     * out to 0+1+1+1+1 = 4, which is the fifth addTab call.
     */
    public static final int SUMMARY_TAB = 0;
    public static final int ARRAYS_DRIVES_TAB = SUMMARY_TAB + 1;
    public static final int MODULES_TAB = ARRAYS_DRIVES_TAB + 1;
    public static final int FIBRE_CHANNEL_TAB = MODULES_TAB + 1;
    public static final int NETWORK_TAB = FIBRE_CHANNEL_TAB + 1;
    public static final int EVENT_LOG_TAB = NETWORK_TAB + 1;
    
    public static final int COLUMN_WIDTH = 250;
    public static final int COMBO_LABEL_WIDTH = 64;
    public static final int COMBO_WIDTH = 150;
    
    /**
     * Content padding shared by five of the tab panels: 10 pixels at the top, left and right, and
     * none at the bottom. A single static instance is set on all of them.
     */
    private static final Border TAB_BORDER = new EmptyBorder(10, 10, 0, 10);
    
    private javax.swing.JTabbedPane tabbedPane;
    private InfoPanel infoPanel;
    private ComponentsPanel componentsPanel;
    private ArrayDrivePanel arraysAndDrivesPanel;
    private FibreChannelPanel fibreChannelPanel;
    private NetworkPanel networkPanel;
    private EventLogPane eventPanel;
    
    /**
     * Creates every tab panel up front, in the order the *_TAB constants assume. Each panel fills
     * itself with placeholders in its own constructor, so the pane looks complete before any
     * system has been supplied.
     */
    public SystemInfoPane() {
        GUIFactory.configureComponentForPlatform(this);
        setLayout(new BorderLayout());
        
        // Tabs run along the top and use the small font, matching the captions inside the panels.
        tabbedPane = new JTabbedPane(JTabbedPane.TOP);
        tabbedPane.setFont(GUIFactory.FONT_SMALL);

        // The panels are also stored in fields because setSystem updates them directly rather than
        // looking them up by tab index.
        infoPanel = new InfoPanel();
        tabbedPane.addTab(Resources.getString("systemInfo.tab.summary"), infoPanel);
        
        arraysAndDrivesPanel = new ArrayDrivePanel();
        tabbedPane.addTab(Resources.getString("systemInfo.tab.arraysAndDrives"), arraysAndDrivesPanel);
        
        componentsPanel = new ComponentsPanel();
        tabbedPane.addTab(Resources.getString("systemInfo.tab.modules"), componentsPanel);
        
        fibreChannelPanel = new FibreChannelPanel();
        tabbedPane.addTab(Resources.getString("systemInfo.tab.fibreChannel"), fibreChannelPanel);
        
        networkPanel = new NetworkPanel();
        tabbedPane.addTab(Resources.getString("systemInfo.tab.network"), networkPanel);

        eventPanel = new EventLogPane();
        tabbedPane.addTab(Resources.getString("systemInfo.tab.events"), eventPanel);

        // With BorderLayout.CENTER, the tabbed pane takes the whole area of this panel.
        add(tabbedPane, BorderLayout.CENTER);
    }
    
    /**
     * Checks the index against the live tab count before selecting, so a bad index raises
     * IllegalArgumentException with the index in its message. With six tabs, 5 is accepted and 6
     * or -1 is rejected.
     */
    public void setSelectedTab(int which){
        if ((which < 0) || (which >= tabbedPane.getTabCount()))
            throw new IllegalArgumentException("Illegal tab: " + which);
        tabbedPane.setSelectedIndex(which);
    }
    
    /**
     * Updates Swing components directly, so it must run on the event dispatch thread; updateInfo
     * is the entry point for other threads. The summary panel always receives the system, even a
     * powered-off one, because InfoPanel.updateInfo checks the power state itself and still shows
     * name, location, contact and power state.
     */
    public void setSystem(RaidSystem system) {
        infoPanel.updateInfo(system);

        // only a powered-on system (power state 1) fills the detail tabs
        if (system != null && system.getPowerState() == 1) {
            componentsPanel.updateInfo(system);
            arraysAndDrivesPanel.updateInfo(system);
            fibreChannelPanel.updateInfo(system);
            networkPanel.updateInfo(system);
            eventPanel.updateInfo(system);
        } else {
            // Passing null puts each detail panel back into its placeholder state, so data from a
            // system that was shown earlier does not stay on screen.
            componentsPanel.updateInfo(null);
            arraysAndDrivesPanel.updateInfo(null);
            fibreChannelPanel.updateInfo(null);
            networkPanel.updateInfo(null);
            eventPanel.updateInfo(null);
        }
    }
    
    /**
     * Can be called from any thread. The system is captured in a final variable, and setSystem
     * runs later on the event dispatch thread. Calls queued with invokeLater run in the order they
     * were made, so the last system passed in is the one left on screen.
     */
    public void updateInfo(final RaidSystem system) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {setSystem(system);}
        });
    }



    // - INNER CLASSES ---------------------------------------------------------
    
    /**
     *  "SizeLinkedColumn" is a JPanel with a titled border and a
     *  two-column grid-bag layout for label/value rows.  It can be
     *  size-linked to other panels of the same kind.
     */
    private static class SizeLinkedColumn extends SizeLinkedPanel {
        
        /**
         * Grid column indices: captions go in LEFT_COLUMN and values go in RIGHT_COLUMN.
         */
        public static final int LEFT_COLUMN = 0;
        public static final int RIGHT_COLUMN = LEFT_COLUMN + 1;
        public static final int MIDDLE_COLUMN = RIGHT_COLUMN + 1;
        
        /**
         * Grid row that the next added row will use. Each row method places its components at this
         * gridy and then increments it, so rows appear top to bottom in the order of the calls.
         */
        private int mItemCount = 0;
        /**
         * One constraints object is reused for every add. GridBagLayout keeps a copy when a
         * component is added, so reuse is fine, but each method has to set every field it depends
         * on before adding, because values left over from the previous row still apply.
         */
        private final GridBagConstraints mConstraints = new GridBagConstraints();
        /**
         * A 10-pixel right inset separates each caption from its value; value cells use
         * mInsetsNone.
         */
        private final Insets mInsetsItemSpacing = new Insets (0, 0, 0, 10);
        private final Insets mInsetsNone = new Insets (0, 0, 0, 0);
        
        /**
         * Wraps the titled border around a 10-pixel empty border so rows sit inside the frame with
         * padding on all sides. The panel switches to GridBagLayout before any row is added.
         */
        public SizeLinkedColumn(String title) {
            setFont(GUIFactory.FONT_SMALL);
            TitledBorder groupBorder = BorderFactory.createTitledBorder(title);
            groupBorder.setTitleFont(GUIFactory.FONT_SMALL);
            Border emptyBorder = new EmptyBorder(10, 10, 10, 10);
            Border compound = new CompoundBorder(groupBorder, emptyBorder);
            setBorder(compound);

            setLayout(new GridBagLayout());
            // Starting position only; every row method sets gridx and gridy itself before adding.
            mConstraints.gridx = LEFT_COLUMN;
            mConstraints.gridy = mItemCount;
        }

        
        /**
         *  Adds a row with a right-aligned caption in the left column
         *  and the given field in the right column.
         *
         *  @param captionString the text of the caption
         *  @param field the label shown to the right of the caption
         */
        public void addField(String captionString, SelectableLabel field) {
            // The caption is right-aligned so that captions of different lengths line up against
            // the value column.
            JLabel caption = new JLabel(captionString);
            caption.setFont(GUIFactory.FONT_SMALL);
            caption.setHorizontalAlignment(JLabel.RIGHT);
            field.setFont(GUIFactory.FONT_SMALL);
                        
            // Caption cell: anchored east, with no fill and no horizontal weight, so the left
            // column stays as narrow as its widest caption.
            mConstraints.anchor = GridBagConstraints.EAST;
            mConstraints.fill = GridBagConstraints.NONE;
            mConstraints.insets = mInsetsItemSpacing;
            mConstraints.weightx = 0.0;
            mConstraints.gridx = LEFT_COLUMN;
            mConstraints.gridy = mItemCount;
            mConstraints.gridwidth = 1;
            mConstraints.gridheight = 1;
            add(caption, mConstraints);
            
            // Value cell: fills horizontally and takes all extra width (weightx 1), so values
            // stretch when the column widens.
            mConstraints.anchor = GridBagConstraints.WEST;
            mConstraints.fill = GridBagConstraints.HORIZONTAL;
            mConstraints.insets = mInsetsNone;
            mConstraints.weightx = 1.0;
            mConstraints.gridx = RIGHT_COLUMN;
            mConstraints.gridy = mItemCount;
            mConstraints.gridwidth = 1;
            mConstraints.gridheight = 1;
            add(field, mConstraints);
            
            // Moves to the next row; without this, the next row would be placed in the same cells
            // as this one.
            ++mItemCount;
        }
        
        /**
         * Convenience form that wraps the caption text in a new JLabel; the two-argument form
         * below applies the font and right alignment.
         */
        public void addLabeledComponent(String captionString, JComponent field) {
            addLabeledComponent(new JLabel(captionString), field);
        }

        /**
         *  Adds a row with the given caption right-aligned in the left
         *  column and the given component in the right column.
         *
         *  @param caption the caption label
         *  @param field the component shown to the right of the caption
         */
        public void addLabeledComponent(JLabel caption, JComponent field) {
            // Unlike addField, this accepts any component and a caption the caller created, so the
            // caller can keep references to both. ArrayDrivePanel uses this to show and hide the
            // progress caption and bar together.
            caption.setFont(GUIFactory.FONT_SMALL);
            caption.setHorizontalAlignment(JLabel.RIGHT);
            field.setFont(GUIFactory.FONT_SMALL);
                        
            // Uses the same caption and value constraints as addField, so rows added by either
            // method line up in one column. If one method's constraints change, the other must
            // change to match.
            mConstraints.anchor = GridBagConstraints.EAST;
            mConstraints.fill = GridBagConstraints.NONE;
            mConstraints.insets = mInsetsItemSpacing;
            mConstraints.weightx = 0.0;
            mConstraints.gridx = LEFT_COLUMN;
            mConstraints.gridy = mItemCount;
            mConstraints.gridwidth = 1;
            mConstraints.gridheight = 1;
            add(caption, mConstraints);
            
            mConstraints.anchor = GridBagConstraints.WEST;
            mConstraints.fill = GridBagConstraints.HORIZONTAL;
            mConstraints.insets = mInsetsNone;
            mConstraints.weightx = 1.0;
            mConstraints.gridx = RIGHT_COLUMN;
            mConstraints.gridy = mItemCount;
            mConstraints.gridwidth = 1;
            mConstraints.gridheight = 1;
            add(field, mConstraints);
            
            ++mItemCount;
        }
        
        /**
         * Adds an empty strut row with vertical weight 1 that takes up the column's spare height,
         * keeping the real rows packed at the top. Call it after the last real row; any row added
         * later would sit below the strut.
         */
        public void padRemainder() {
            mConstraints.anchor = GridBagConstraints.EAST;
            mConstraints.fill = GridBagConstraints.NONE;
            mConstraints.insets = mInsetsItemSpacing;
            mConstraints.weightx = 0.0;
            mConstraints.weighty = 1.0;
            mConstraints.gridx = LEFT_COLUMN;
            mConstraints.gridy = mItemCount;
            mConstraints.gridwidth = 1;
            mConstraints.gridheight = 1;
            add(Box.createVerticalStrut(0), mConstraints);
            // weighty is reset because the row methods never set it, and a leftover 1.0 would give
            // every later row vertical weight as well.
            mConstraints.weighty = 0.0;
            ++mItemCount;
        }

        
        /**
         * Number of rows added so far, which is also the gridy of the next free row.
         * ArrayDrivePanel uses it to place its message panel directly below the last field.
         */
        public int getItemCount() { return(mItemCount); }

    }
    
    
    /**
     *  "NetworkPanel" shows the network interface settings of the
     *  top and bottom controllers.
     */
    private static class NetworkPanel extends JPanel {
        
        /**
         * One label per interface for each field; index 0 holds the top controller and index 1 the
         * bottom controller.
         */
        private final SelectableLabel address[];
        private final SelectableLabel macAddress[];
        private final SelectableStatusLabel status[];
        private final SelectableLabel speed[];
        private final SelectableLabel configuredVia[];
        private final SelectableLabel subnet[];
        private final SelectableLabel router[];
        private final SelectableLabel dns1[];
        private final SelectableLabel dns2[];
        private final SelectableLabel dns3[];
        private final SelectableLabel dhcpClientId[];

        /**
         * Placeholder text taken from Resources.noDataLabel() once, when the class is initialised.
         */
        private final static String unknown = Resources.noDataLabel();
        /**
         * Sets the size of every array and loop in this panel. updateInfo only reads system
         * controllers 1 and 2, so changing this count alone does not show more interfaces.
         */
        private static final int NETWORK_INTERFACE_COUNT = 2;
        private static final boolean SHOW_ROUTER_AND_DNS = false;
        
        /**
         * Places one titled column per interface side by side in grid row 0, with a filler row
         * underneath, and then fills every label with placeholders.
         */
        public NetworkPanel() {
            GUIFactory.configureComponentForPlatform(this);
            GridBagConstraints constraints = new GridBagConstraints();
            int row = 0;
            
            setBorder(TAB_BORDER);
            setLayout(new GridBagLayout());
            
            // The columns are only needed while the layout is being built, so they live in a local
            // array rather than in fields.
            SizeLinkedColumn column[] = 
                new SizeLinkedColumn[NetworkPanel.NETWORK_INTERFACE_COUNT];
            address = 
                new SelectableLabel[NetworkPanel.NETWORK_INTERFACE_COUNT];
            macAddress = 
                new SelectableLabel[NetworkPanel.NETWORK_INTERFACE_COUNT];
            status = 
                new SelectableStatusLabel[NetworkPanel.NETWORK_INTERFACE_COUNT];
            speed = 
                new SelectableLabel[NetworkPanel.NETWORK_INTERFACE_COUNT];
            configuredVia = 
                new SelectableLabel[NetworkPanel.NETWORK_INTERFACE_COUNT];
            subnet = 
                new SelectableLabel[NetworkPanel.NETWORK_INTERFACE_COUNT];
            router = 
                new SelectableLabel[NetworkPanel.NETWORK_INTERFACE_COUNT];
            dns1 = 
                new SelectableLabel[NetworkPanel.NETWORK_INTERFACE_COUNT];
            dns2 = 
                new SelectableLabel[NetworkPanel.NETWORK_INTERFACE_COUNT];
            dns3 = 
                new SelectableLabel[NetworkPanel.NETWORK_INTERFACE_COUNT];
            dhcpClientId = 
                new SelectableLabel[NetworkPanel.NETWORK_INTERFACE_COUNT];

            // Each pass builds the column for one interface with these rows from top to bottom:
            // status, address, subnet, MAC address, speed, configured-via and DHCP client id.
            for (int ii = 0; ii < NetworkPanel.NETWORK_INTERFACE_COUNT; ++ii) {
                String camName;
                if (ii == 0)
                    camName = " " +
                        Resources.getString("systemInfo.summaryPanel.topController") + " ";
                else
                    camName = " " +
                        Resources.getString("systemInfo.summaryPanel.bottomController") + " ";
                column[ii] = new SizeLinkedColumn(camName);
                
                status[ii] = new SelectableStatusLabel();
                column[ii].addLabeledComponent
                    (Resources.getString("systemInfo.networkPanel.status"), status[ii]);
                
                address[ii] = new SelectableLabel();
                column[ii].addField
                    (Resources.getString("systemInfo.networkPanel.address"), address[ii]);
                
                subnet[ii] = new SelectableLabel();
                column[ii].addField
                    (Resources.getString("systemInfo.networkPanel.subnet"), subnet[ii]);
                
                macAddress[ii] = new SelectableLabel();
                column[ii].addField
                    (Resources.getString("systemInfo.networkPanel.macAddress"), macAddress[ii]);
                
                speed[ii] = new SelectableLabel();
                column[ii].addField
                    (Resources.getString("systemInfo.networkPanel.speed"), speed[ii]);

                configuredVia[ii] = new SelectableLabel();
                column[ii].addField
                    (Resources.getString("systemInfo.networkPanel.configuredVia"),
                     configuredVia[ii]);
                dhcpClientId[ii] = new SelectableLabel();
                column[ii].addField
                    (Resources.getString("systemInfo.networkPanel.dhcpClientId"),
                     dhcpClientId[ii]);

                // Every column except the last gets a 10-pixel right inset as a gutter; with two
                // interfaces, only column 0 has it.
                constraints.anchor = GridBagConstraints.WEST;
                constraints.fill = GridBagConstraints.HORIZONTAL;
                if (ii < NetworkPanel.NETWORK_INTERFACE_COUNT-1)
                    constraints.insets = new Insets(0, 0, 0, 10);
                else
                    constraints.insets = new Insets(0, 0, 0, 0);
                constraints.weightx = 1.0;
                // Column ii goes in grid column ii of row 0, and every column after the first is
                // linked to the one to its left through linkPanel.
                constraints.gridx = ii;
                constraints.gridy = row;
                constraints.gridwidth = 1;
                constraints.gridheight = 1;
                add(column[ii], constraints);
                if (ii != 0)
                    column[ii].linkPanel(column[ii-1]);
            }
            ++row;
            
            // Filler row spanning all interface columns. Its vertical weight of 1 takes up the
            // spare height, so the columns stay at the top of the tab.
            constraints.weightx = 1.0;
            constraints.weighty = 1.0;
            constraints.gridx = 0;
            constraints.gridy = row;
            constraints.gridwidth = NetworkPanel.NETWORK_INTERFACE_COUNT;
            constraints.gridheight = 1;
            add(Box.createHorizontalStrut(1), constraints);
            
            // Starts in the placeholder state so that no label is blank before the first system
            // arrives.
            updateInfo(null);
        }
        
        /**
         * Index 0 reads the network interface of system controller 1, and index 1 reads system
         * controller 2. If an interface is null, only that column falls back to placeholders, so
         * one controller can show data while the other shows none; a null system resets both
         * columns.
         */
        public void updateInfo(RaidSystem system) {
            if (system != null) {
                for (int ii = 0; ii < NetworkPanel.NETWORK_INTERFACE_COUNT; ++ii) {
                    NetworkInterface networkInterface;
                    if (ii == 0)
                        networkInterface = 
                            system.getSystemController(1)
                                .getNetworkInterface();
                    else
                        networkInterface = 
                            system.getSystemController(2)
                                .getNetworkInterface();

                    if (networkInterface != null) {
                        // The interface's status value sets the label's status, while the text
                        // shown is the localized link state rather than a status string.
                        status[ii].setStatus(networkInterface.getStatus());
                        status[ii].setText(SOMLocalizer.getNetworkLinkState(networkInterface));
                        address[ii].setText
                        (SOMLocalizer.getGenericString(networkInterface.getAddressString()));
                        subnet[ii].setText
                        (SOMLocalizer.getGenericString(networkInterface.getSubnetMaskString()));
                        macAddress[ii].setText
                        (SOMLocalizer.getGenericString(networkInterface.getMacAddressString()));
                        speed[ii].setText(SOMLocalizer.getNetworkSpeed(networkInterface));
                        configuredVia[ii].setText
                        (SOMLocalizer.getConfigurationMethod(networkInterface));
                        dhcpClientId[ii].setText
                            (SOMLocalizer.getGenericString(networkInterface.getDhcpClientId()));
                    } else
                        fillInDefaults(ii);
                }
            } else
                for (int ii = 0; ii < NetworkPanel.NETWORK_INTERFACE_COUNT; ++ii)
                    fillInDefaults(ii);
        }
        
        /**
         * Resets one column to placeholder text and sets status -3, the same value used on the
         * null-system path.
         */
        private void fillInDefaults(int which) {
            status[which].setStatus(-3);
            status[which].setText(NetworkPanel.unknown);
            address[which].setText(NetworkPanel.unknown);
            subnet[which].setText(NetworkPanel.unknown);
            macAddress[which].setText(NetworkPanel.unknown);
            speed[which].setText(NetworkPanel.unknown);
            configuredVia[which].setText(NetworkPanel.unknown);
            dhcpClientId[which].setText(NetworkPanel.unknown);
        }

    }
    
    
    /**
     *  "FibreChannelPanel" shows the fibre channel host interface
     *  settings of the top and bottom controllers.
     */
    private static class FibreChannelPanel extends JPanel {
        
        /**
         * One label per controller for each field; index 0 holds the top controller and index 1
         * the bottom controller.
         */
        private final SelectableStatusLabel status[];
        private final SelectableLabel topology[];
        private final SelectableLabel speed[];
        private final SelectableLabel worldWidePortName[];
        private final SelectableLabel worldWideNodeName[];
        private final SelectableLabel lunMaskingStatus[];
        private final SelectableLabel hardLoopId[];
        private final static String unknown = Resources.noDataLabel();
        /**
         * Sets the size of the arrays and loops. updateInfo reads raid controllers 1 and 2 only.
         */
        private static final int FC_INTERFACE_COUNT = 2;

        /**
         * Builds the same two-column layout as NetworkPanel, with a top and a bottom controller
         * column and a filler row, and then shows placeholders.
         */
        public FibreChannelPanel() {
            GUIFactory.configureComponentForPlatform(this);
            GridBagConstraints constraints = new GridBagConstraints();
            int row = 0;
            
            setBorder(TAB_BORDER);
            setLayout(new GridBagLayout());
            
            SizeLinkedColumn column[] = 
                new SizeLinkedColumn[FibreChannelPanel.FC_INTERFACE_COUNT];
            status = 
                new SelectableStatusLabel[FibreChannelPanel.FC_INTERFACE_COUNT];
            topology = 
                new SelectableLabel[FibreChannelPanel.FC_INTERFACE_COUNT];
            speed = 
                new SelectableLabel[FibreChannelPanel.FC_INTERFACE_COUNT];
            worldWidePortName = 
                new SelectableLabel[FibreChannelPanel.FC_INTERFACE_COUNT];
            worldWideNodeName = 
                new SelectableLabel[FibreChannelPanel.FC_INTERFACE_COUNT];
            lunMaskingStatus = 
                new SelectableLabel[FibreChannelPanel.FC_INTERFACE_COUNT];
            hardLoopId = 
                new SelectableLabel[FibreChannelPanel.FC_INTERFACE_COUNT];

            // Each column shows these rows from top to bottom: status, speed, topology, LUN
            // masking, hard loop id, world wide node name and world wide port name.
            for (int ii = 0; ii < FibreChannelPanel.FC_INTERFACE_COUNT; ++ii) {
                String camName;
                if (ii == 0)
                    camName = " " +
                        Resources.getString("systemInfo.summaryPanel.topController") + " ";
                else
                    camName = " " +
                        Resources.getString("systemInfo.summaryPanel.bottomController") + " ";
                column[ii] = new SizeLinkedColumn(camName);
                
                status[ii] = new SelectableStatusLabel();
                column[ii].addLabeledComponent
                    (Resources.getString("systemInfo.fibreChannelPanel.status"), status[ii]);
                
                speed[ii] = new SelectableLabel();
                column[ii].addField
                    (Resources.getString("systemInfo.fibreChannelPanel.speed"), speed[ii]);
                
                topology[ii] = new SelectableLabel();
                column[ii].addField
                    (Resources.getString("systemInfo.fibreChannelPanel.topology"), topology[ii]);
                
                lunMaskingStatus[ii] = new SelectableLabel();
                column[ii].addField
                    (Resources.getString("systemInfo.fibreChannelPanel.lunMaskingStatus"), lunMaskingStatus[ii]);
                
                hardLoopId[ii] = new SelectableLabel();
                column[ii].addField
                    (Resources.getString("systemInfo.fibreChannelPanel.hardLoopId"), hardLoopId[ii]);
                
                worldWideNodeName[ii] = new SelectableLabel();
                column[ii].addField
                    (Resources.getString("systemInfo.fibreChannelPanel.worldWideNodeName"), worldWideNodeName[ii]);
                
                worldWidePortName[ii] = new SelectableLabel();
                column[ii].addField
                    (Resources.getString("systemInfo.fibreChannelPanel.worldWidePortName"), worldWidePortName[ii]);
                
                // A 10-pixel gutter goes to the right of every column except the last, and each
                // later column is linked to the column before it.
                constraints.anchor = GridBagConstraints.WEST;
                constraints.fill = GridBagConstraints.HORIZONTAL;
                if (ii < FibreChannelPanel.FC_INTERFACE_COUNT-1)
                    constraints.insets = new Insets(0, 0, 0, 10);
                else
                    constraints.insets = new Insets(0, 0, 0, 0);
                constraints.weightx = 1.0;
                constraints.gridx = ii;
                constraints.gridy = row;
                constraints.gridwidth = 1;
                constraints.gridheight = 1;
                add(column[ii], constraints);
                if (ii != 0)
                    column[ii].linkPanel(column[ii-1]);
            }
            ++row;
            
            // Filler row across both columns that takes up the spare height, keeping the columns
            // at the top.
            constraints.weightx = 1.0;
            constraints.weighty = 1.0;
            constraints.gridx = 0;
            constraints.gridy = row;
            constraints.gridwidth = FibreChannelPanel.FC_INTERFACE_COUNT;
            constraints.gridheight = 1;
            add(Box.createHorizontalStrut(1), constraints);
            
            updateInfo(null);
        }
        
        /**
         * Index ii reads raid controller ii+1 and its host interface 1, cast to
         * FibreChannelInterface. The controller is kept as well because the LUN masking state is
         * read from the controller, not from the interface.
         */
        public void updateInfo(RaidSystem system) {
            if (system != null) {
                for (int ii = 0; ii < FibreChannelPanel.FC_INTERFACE_COUNT; ++ii) {
                    RaidController controller;
                    FibreChannelInterface fcInterface;
                    if (ii == 0) {
                        controller = 
                            system.getRaidController(1);
                        fcInterface = (FibreChannelInterface)
                            controller.getHostInterface(1);
                    } else { 
                        controller = 
                            system.getRaidController(2);
                        fcInterface = (FibreChannelInterface)
                            controller.getHostInterface(1);
                    }

                    // A null interface sends only that column to placeholders; the other
                    // controller's column is unaffected.
                    if (fcInterface != null) {
                        status[ii].setStatus(fcInterface.getStatus());
                        status[ii].setText(SOMLocalizer.getFCLinkState(fcInterface));
                        worldWidePortName[ii].setText
                        (SOMLocalizer.getGenericString(fcInterface.getWorldWidePortName()));
                        worldWideNodeName[ii].setText
                        (SOMLocalizer.getGenericString(fcInterface.getWorldWideNodeName()));
                        lunMaskingStatus[ii].setText
                        (SOMLocalizer.getLunMaskingState(controller.getLunMaskEnabled()));
                        topology[ii].setText
                        (SOMLocalizer.getFCTopology(fcInterface));
                        speed[ii].setText(SOMLocalizer.getFCSpeed(fcInterface));
                        hardLoopId[ii].setText
                            (SOMLocalizer.getFCHardLoopEnabled(fcInterface));
                    } else
                        fillInDefaults(ii);
                }
            } else
                for (int ii = 0; ii < FibreChannelPanel.FC_INTERFACE_COUNT; ++ii)
                    fillInDefaults(ii);
        }
        
        /**
         * Resets one controller column to placeholder text and sets status -3.
         */
        private void fillInDefaults(int which) {
            status[which].setStatus(-3);
            status[which].setText(FibreChannelPanel.unknown);
            topology[which].setText(FibreChannelPanel.unknown);
            speed[which].setText(FibreChannelPanel.unknown);
            worldWidePortName[which].setText(FibreChannelPanel.unknown);
            worldWideNodeName[which].setText(FibreChannelPanel.unknown);
            lunMaskingStatus[which].setText(FibreChannelPanel.unknown);
            hardLoopId[which].setText(FibreChannelPanel.unknown);
        }

    }
    
    
    /**
     *  "ComponentsPanel" shows the status of the controller, battery,
     *  blower and power modules selected in the module panel.
     */
    private static class ComponentsPanel extends JPanel {
        
        /**
         * Selection panel whose "module" property change chooses the card shown on the right.
         * updateInfo keeps its icons current through setModuleStatus and enables or disables it
         * through setActive.
         */
        private ModuleSelectionPanel modulePanel;
        /**
         * Card panel on the right that holds one column per module, each registered under a name
         * such as "battery1".
         */
        private JPanel infoPanel;
        private CardLayout cardLayout;
        /**
         * Per-position columns; index 0 is the top (or left, for power) module and index 1 is the
         * bottom (or right) module.
         */
        SizeLinkedColumn[] controllerColumn;
        SizeLinkedColumn[] batteryColumn;
        SizeLinkedColumn[] blowerColumn;
        SizeLinkedColumn[] powerColumn;

        private final SelectableStatusLabel controllerStatus[];
        private final SelectableLabel controllerCache[];
        private final SelectableLabel controllerFirmware[];

        private final SelectableStatusLabel batteryStatus[];
        private final SelectableLabel batteryChargeState[];
        private final SelectableLabel batteryCharge[];

        private final SelectableStatusLabel blowerStatus[];
        private final SelectableLabel blowerSpeed[];

        private final SelectableStatusLabel powerStatus[];

        /**
         * Placeholder text used when there is no system; notInstalled is used when a system is
         * present but the part is absent.
         */
        private final static String unknown = Resources.noDataLabel();
        private final static String notInstalled = 
            Resources.getString("systemInfo.modulesPanel.notInstalled");

        /**
         * Number of module positions per kind. The loops here build and update exactly two of each
         * kind: controller, battery, blower and power.
         */
        private static final int CONTROLLER_COUNT = 2;

        /**
         * Puts the module selection panel in column 0 and a card panel of module details in column
         * 1. It builds eight cards, two per module kind, and then shows placeholders.
         */
        public ComponentsPanel() {
            GUIFactory.configureComponentForPlatform(this);

            controllerColumn = new SizeLinkedColumn[CONTROLLER_COUNT];
            batteryColumn = new SizeLinkedColumn[CONTROLLER_COUNT];
            blowerColumn = new SizeLinkedColumn[CONTROLLER_COUNT];
            powerColumn = new SizeLinkedColumn[CONTROLLER_COUNT];

            batteryStatus = new SelectableStatusLabel[CONTROLLER_COUNT];
            batteryChargeState = new SelectableLabel[CONTROLLER_COUNT];
            batteryCharge = new SelectableLabel[CONTROLLER_COUNT];
            controllerStatus = new SelectableStatusLabel[CONTROLLER_COUNT];
            controllerCache = new SelectableLabel[CONTROLLER_COUNT];
            controllerFirmware = new SelectableLabel[CONTROLLER_COUNT];
            blowerStatus = new SelectableStatusLabel[CONTROLLER_COUNT];
            blowerSpeed = new SelectableLabel[CONTROLLER_COUNT];
            powerStatus = new SelectableStatusLabel[CONTROLLER_COUNT];
            
            setBorder(TAB_BORDER);
            GridBagLayout layout = new GridBagLayout();
            GridBagConstraints constraints = new GridBagConstraints();
            int row = 0;
            
            setLayout(layout);
            
            // Constraints start at cell (0,0), anchored west and filling both ways; later adds
            // change only what they need.
            constraints.gridx = 0;
            constraints.gridy = row;
            constraints.gridheight = 1;
            constraints.gridwidth = 1;
            constraints.anchor = GridBagConstraints.WEST;
            constraints.fill = GridBagConstraints.BOTH;
            
            // The module panel gets 10 pixels on the left and 20 on the right, separating it from
            // the detail cards.
            modulePanel = new ModuleSelectionPanel();
            constraints.insets = new Insets(0, 10, 0, 20);
            addComponent(modulePanel, this, layout, constraints);
            constraints.insets = new Insets(0, 0, 0, 0);
            ++constraints.gridx;

            // maps the module id picked in the module panel to its info card
            modulePanel.addPropertyChangeListener("module", new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    // The new value must be an Integer. The module ids here must match the ids
                    // updateInfo passes to setModuleStatus: 6 and 7 for controllers, 2 and 3 for
                    // batteries, 8 and 9 for blowers, 4 and 5 for power. Any other id leaves the
                    // name empty, and CardLayout.show does nothing for a name it has no card for.
                    // The listener reads cardLayout and infoPanel when an event fires, so no
                    // "module" change can be handled before those fields are set below.
                    int module = ((Integer)evt.getNewValue()).intValue();
                    String selection = "";
                    if (module == 6)
                        selection = "controller0";
                    else if (module == 7)
                        selection = "controller1";
                    else if (module == 2)
                        selection = "battery0";
                    else if (module == 3)
                        selection = "battery1";
                    else if (module == 8)
                        selection = "blower0";
                    else if (module == 9)
                        selection = "blower1";
                    else if (module == 4)
                        selection = "power0";
                    else if (module == 5)
                        selection = "power1";
                    cardLayout.show(infoPanel, selection);
                }
            });

            // The card panel sits in column 1 and spans rows 0 and 1 with a 10-pixel left inset;
            // gridheight is set back to 1 afterwards so later adds take a single row.
            infoPanel = GUIFactory.newPanel();
            cardLayout = new CardLayout();
            infoPanel.setLayout(cardLayout);
            constraints.gridx = 1;
            constraints.gridy = 0;
            constraints.gridheight = 2;
            constraints.insets = new Insets(0, 10, 0, 0);
            addComponent(infoPanel, this, layout, constraints);
            constraints.insets = new Insets(0, 0, 0, 0);
            constraints.gridheight = 1;
            
            // Each pass builds the four cards for one position. The card names are "controller",
            // "battery", "blower" or "power" followed by ii, which must match the strings in the
            // module listener above.
            for (int ii = 0; ii < CONTROLLER_COUNT; ++ii) {
                int width = 300;

                String controllerName = (ii == 0) ? 
                        "systemInfo.modulesPanel.topController" :
                        "systemInfo.modulesPanel.bottomController";
                String controllerString = Resources.getString(controllerName);
                controllerColumn[ii] = 
                    new SizeLinkedColumn(" " + controllerString + " ");
                
                // The status row goes through addLabeledComponent and the other rows through
                // addField, in the order status, cache, firmware.
                controllerStatus[ii] = new SelectableStatusLabel();
                controllerStatus[ii].setFont(GUIFactory.FONT_SMALL);
                
                controllerCache[ii] = new SelectableLabel();
                
                controllerFirmware[ii] = new SelectableLabel();
                
                controllerColumn[ii].addLabeledComponent
                    (Resources.getString("systemInfo.status"), controllerStatus[ii]);
                controllerColumn[ii].addField
                    (Resources.getString("systemInfo.modulesPanel.controllerCache"), controllerCache[ii]);
                controllerColumn[ii].addField(
                        Resources.getString("systemInfo.modulesPanel.controllerFirmware"),
                        controllerFirmware[ii]);
                
                infoPanel.add(controllerColumn[ii], "controller" + ii);
                
                String batteryName = (ii ==0) ? 
                        "systemInfo.modulesPanel.topBattery" :
                        "systemInfo.modulesPanel.bottomBattery";
                        String batteryString = Resources.getString(batteryName);
                batteryColumn[ii] = 
                    new SizeLinkedColumn(" " + batteryString + " ");
                
                batteryStatus[ii] = new SelectableStatusLabel();
                
                batteryChargeState[ii] = new SelectableLabel();
                
                batteryCharge[ii] = new SelectableLabel();

                batteryColumn[ii].addLabeledComponent
                    (Resources.getString("systemInfo.status"), batteryStatus[ii]);
                batteryColumn[ii].addField
                    (Resources.getString("systemInfo.modulesPanel.batteryChargeState"), batteryChargeState[ii]);
                batteryColumn[ii].addField
                    (Resources.getString("systemInfo.modulesPanel.batteryCharge"), batteryCharge[ii]);

                infoPanel.add(batteryColumn[ii], "battery" + ii);

                String blowerName = (ii ==0) ? 
                        "systemInfo.modulesPanel.topBlower" :
                        "systemInfo.modulesPanel.bottomBlower";
                String blowerString = Resources.getString(blowerName);
                blowerColumn[ii] = 
                    new SizeLinkedColumn(" " + blowerString + " ");
                
                blowerStatus[ii] = new SelectableStatusLabel();
                
                blowerSpeed[ii] = new SelectableLabel();

                blowerColumn[ii].addLabeledComponent
                    (Resources.getString("systemInfo.status"), blowerStatus[ii]);
                blowerColumn[ii].addField
                    (Resources.getString("systemInfo.modulesPanel.blowerSpeed"), blowerSpeed[ii]);

                infoPanel.add(blowerColumn[ii], "blower" + ii);

                // Power supply cards are titled left and right instead of top and bottom, but they
                // follow the same index 0/1 scheme.
                String powerName = (ii ==0) ? 
                        "systemInfo.modulesPanel.leftPower" :
                        "systemInfo.modulesPanel.rightPower";
                String powerString = Resources.getString(powerName);
                powerColumn[ii] = 
                    new SizeLinkedColumn(" " + powerString + " ");
                
                powerStatus[ii] = new SelectableStatusLabel();

                powerColumn[ii].addLabeledComponent
                    (Resources.getString("systemInfo.status"), powerStatus[ii]);

                infoPanel.add(powerColumn[ii], "power" + ii);

            }
            
            // A strut at cell (1,1) with weightx 1 gives column 1 all the spare width, so the
            // detail cards widen while the module panel keeps its preferred width.
            constraints.gridx = 1;
            constraints.gridy = 1;
            constraints.weightx = 1.0;
            addComponent(Box.createHorizontalStrut(1), this, layout, constraints);
            
            constraints.weightx = 0.0;
            // A vertical strut with weighty 1 at grid row 10 takes up the spare height below
            // everything else; no component is placed in rows 2 to 9.
            constraints.gridx = 0;
            constraints.gridy = 10;
            constraints.weighty = 1.0;
            addComponent(Box.createVerticalStrut(1), this, layout, constraints);
            constraints.weighty = 0.0;
            
            // Starts with placeholders and an inactive module panel.
            updateInfo(null);
        }
        
        public void actionPerformed(ActionEvent e) {
        }
        
        /**
         * For position ii this reads raid and system controller ii+1 and controller module id
         * ii+1, and updates both the card labels and the matching module icon. Each part present
         * gets its live status; each part absent gets status -2 and the not-installed text. A null
         * system makes the module panel inactive and sets every label to status -3 with the
         * placeholder text.
         */
        public void updateInfo(RaidSystem system){
            if (system != null) {
                for (int ii = 0; ii < CONTROLLER_COUNT; ++ii) {
                    RaidController raidController = 
                        system.getRaidController(ii+1);
                    SystemController controller = 
                        system.getSystemController(ii+1);
                    int module = ii == 0 ? 
                            6 :
                            7;
                    int moduleId = ii == 0 ? 
                            1 :
                            2;
                    
                    // Controller details are filled only when the module is present. The status
                    // comes from getControllerModuleStatus(moduleId) and is shared by the label
                    // and the icon.
                    if (system.isControllerModulePresent(moduleId)) {
                        int status = system.getControllerModuleStatus(moduleId);
                        controllerStatus[ii].setStatus(status);
                        controllerStatus[ii].setText(SOMLocalizer.getStatusString(status));
                        controllerCache[ii].setText
                        (SOMLocalizer.getRaidControllerMemorySize(raidController));
                        controllerFirmware[ii].setText
                        (SOMLocalizer.getCombinedFirmwareVersion(controller,
                                raidController));
                        modulePanel.setModuleStatus(module, true, status);
                    } else {
                        controllerStatus[ii].setStatus(-2);
                        controllerStatus[ii].setText(notInstalled);
                        controllerCache[ii].setText(unknown);
                        controllerFirmware[ii].setText(unknown);
                        modulePanel.setModuleStatus(module, false, -2);
                    }
                    
                    // Batteries are read in reverse order: position 0 shows battery 2 and position
                    // 1 shows battery 1 (CONTROLLER_COUNT - ii), while fans below use ii + 1
                    // directly.
                    Battery battery = system.getBattery(CONTROLLER_COUNT - ii);
                    int batteryIcon = ii == 0 ?
                            2 :
                            3;
                    if (battery != null) {
                        int status = battery.getStatus();
                        batteryStatus[ii].setStatus(status);
                        batteryStatus[ii].setText(SOMLocalizer.getElementStatus(battery));
                        batteryChargeState[ii].setText
                        (SOMLocalizer.getBatteryChargeState(battery));
                        batteryCharge[ii].setText
                        (SOMLocalizer.getBatteryCharge(battery));
                        modulePanel.setModuleStatus(batteryIcon, true, status);
                    } else {
                        batteryStatus[ii].setStatus(-2);
                        batteryStatus[ii].setText(notInstalled);
                        batteryChargeState[ii].setText(unknown);
                        batteryCharge[ii].setText(unknown);
                        modulePanel.setModuleStatus(batteryIcon, false, -2);
                     }
                    
                    // Fan ii + 1 feeds blower position ii: fan 1 goes to the top blower card and
                    // icon 8, and fan 2 to the bottom card and icon 9.
                    Fan fan = system.getFan(ii + 1);
                    int blowerIcon = ii == 0 ?
                            8 :
                    9;
                    if (fan != null) {
                        int status = fan.getStatus();
                        blowerStatus[ii].setStatus(status);
                        blowerStatus[ii].setText(SOMLocalizer.getFanStatus(fan));
                        blowerSpeed[ii].setText(SOMLocalizer.getFanRPM(fan));
                        modulePanel.setModuleStatus(blowerIcon, true, status);
                    } else {
                        blowerStatus[ii].setStatus(-2);
                        blowerStatus[ii].setText(notInstalled);
                        blowerSpeed[ii].setText(unknown);
                        modulePanel.setModuleStatus(blowerIcon, false, -2);
                    }

                    // Power supplies are also read in reverse: position 0, the left card with icon
                    // 4, shows supply 2.
                    PowerSupply powerSupply = system.getPowerSupply(CONTROLLER_COUNT - ii);
                    int powerIcon = ii == 0 ?
                            4 :
                    5;
                    if (powerSupply != null) {
                        int status = powerSupply.getStatus();
                        powerStatus[ii].setStatus(status);
                        powerStatus[ii].setText(SOMLocalizer.getPowerSupplyStatus(powerSupply));
                        modulePanel.setModuleStatus(powerIcon, true, status);
                    } else {
                        powerStatus[ii].setStatus(-2);
                        powerStatus[ii].setText(notInstalled);
                        modulePanel.setModuleStatus(powerIcon, false, -2);
                    }
                }
                // The module panel is made active only after every icon has its status for this
                // system.
                modulePanel.setActive(true);
            } else {
                // With no system, each icon is marked not present with status -1, which differs
                // from the -2 used for a part that is absent from a live system.
                modulePanel.setActive(false);
                for (int ii = 0; ii < CONTROLLER_COUNT; ++ii) {
                    controllerStatus[ii].setStatus(-3);
                    controllerStatus[ii].setText(ComponentsPanel.unknown);
                    controllerCache[ii].setText(ComponentsPanel.unknown);
                    controllerFirmware[ii].setText(ComponentsPanel.unknown);

                    batteryStatus[ii].setStatus(-3);
                    batteryStatus[ii].setText(ComponentsPanel.unknown);
                    batteryChargeState[ii].setText(ComponentsPanel.unknown);
                    batteryCharge[ii].setText(ComponentsPanel.unknown);

                    blowerStatus[ii].setStatus(-3);
                    blowerStatus[ii].setText(ComponentsPanel.unknown);
                    blowerSpeed[ii].setText(ComponentsPanel.unknown);

                    powerStatus[ii].setStatus(-3);
                    powerStatus[ii].setText(ComponentsPanel.unknown);
                    
                    int module = ii == 0 ? 
                            6 :
                            7;
                    modulePanel.setModuleStatus(module, false, -1);

                    int batteryIcon = ii == 0 ?
                            2 :
                            3;
                    modulePanel.setModuleStatus(batteryIcon, false, -1);

                    int blowerIcon = ii == 0 ?
                            8 :
                    9;
                    modulePanel.setModuleStatus(blowerIcon, false, -1);

                    int powerIcon = ii == 0 ?
                            4 :
                    5;
                    modulePanel.setModuleStatus(powerIcon, false, -1);
                }
            }
        }

        /**
         *  Simple helper method to set the GridBagConstraints of a
         *  component before adding it to the parent
         *
         * @param  component  The component to be added
         * @param  parent     The parent containing the layout and component
         * @param  layout     The layout to use
         * @param  gbc        The constraints to set
         */
        private void addComponent(Component component, Container parent,
                GridBagLayout layout, GridBagConstraints gbc) {
            // setConstraints stores a copy of gbc, so the caller can keep changing the same object
            // for the next component.
            layout.setConstraints(component, gbc);
            parent.add(component);
        }

    }
    
    
    /**
     *  "ArrayDrivePanel" lets the user pick an array or a drive and
     *  shows the details of the selection.
     */
    private static class ArrayDrivePanel extends JPanel {
        
        /**
         * Lower bound that getMinimumSize applies to the panel's height.
         */
        private static final int MIN_HEIGHT = 224;
        private DriveSelectionPanel drivePanel;
        private ArraySelectionPanel arrayPanel;
        private JPanel infoPanel;
        private JPanel cardPanel;
        private CardLayout cardLayout;
        private JRadioButton arraysRadioButton;
        private JRadioButton drivesRadioButton;
        private SelectableStatusLabel arrayStatus;
        private SelectableLabel arrayLevel;
        private SelectableLabel arrayCapacity;
        private SelectableLabel arraySlices;
        private SelectableLabel arrayLUNs;
        private JLabel arrayProgressLabel;
        private JProgressBar arrayProgress;
        private JLabel arrayAvailableLabel;
        private SelectableLabel arrayAvailable;
        private MessagePanel messagePanel;
        private SelectableStatusLabel driveStatus;
        private SelectableLabel driveType;
        private SelectableLabel driveModel;
        private SelectableLabel driveFirmware;
        private SelectableLabel driveCapacity;
        private SelectableLabel drivePowerOnHours;

        private SelectableLabel driveCache;
        /**
         * selectedArray is the drive panel's array index minus one, so 0 means the first RaidSet
         * and -1 means none. selectedDrive is used directly as an index into the disk slots.
         */
        private int selectedArray;
        private int selectedDrive;
        /**
         * System from the last updateInfo call, or null; both refresh methods read it, so it must
         * be set before they run.
         */
        private RaidSystem system;
        
        private final static String unknown = Resources.noDataLabel();
        private final static String notInstalled = 
            Resources.getString("systemInfo.modulesPanel.notInstalled");

        public ArrayDrivePanel() {
            super();
            GUIFactory.configureComponentForPlatform(this);
            
            // Both selections start at -1, so the first refresh shows placeholders in both cards.
            selectedArray = -1;
            selectedDrive = -1;
            
            setBorder(TAB_BORDER);
            GridBagLayout layout = new GridBagLayout();
            GridBagConstraints constraints = new GridBagConstraints();
            
            setLayout(layout);
            constraints.gridx = 0;
            constraints.gridy = 0;
            constraints.gridheight = 1;
            constraints.gridwidth = 1;
            constraints.anchor = GridBagConstraints.WEST;
            constraints.fill = GridBagConstraints.BOTH;
            
            // The drive panel sits at cell (0,0). Its first argument is 4, the same value this
            // class uses for arrays mode, which matches the arrays radio button being selected at
            // start.
            drivePanel = new DriveSelectionPanel
                (4, null, null, null, null);
            constraints.insets = new Insets(0, 10, 0, 20);
            add(drivePanel, constraints);
            constraints.insets = new Insets(0, 0, 0, 0);
            ++constraints.gridy;

            // A new drive index is stored and only the drive card is refreshed; the visible card
            // is not switched here.
            drivePanel.addPropertyChangeListener("DriveIndex", new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    int newIndex = ((Integer)evt.getNewValue()).intValue();
                    selectedDrive = newIndex;
                    refreshInfoForSelectedDrive();
                }
            });

            // Converts the panel's array index to selectedArray; for example, a new value of 3
            // gives selectedArray 2, the third raid set.
            drivePanel.addPropertyChangeListener("ArrayIndex", new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    int newIndex = ((Integer)evt.getNewValue()).intValue();
                    selectedArray = newIndex - 1;
                    refreshInfoForSelectedArray();
                }
            });

            // selection mode 4 shows arrays, 3 shows drives
            drivePanel.addPropertyChangeListener("SelectionMode", new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    // doClick runs the button's action listener, so the card panel switches too
                    // and setSelectionMode is called again with the same mode.
                    int mode = ((Integer)evt.getNewValue()).intValue();
                    if (mode == 4)
                        arraysRadioButton.doClick();
                    else if (mode == 3)
                        drivesRadioButton.doClick();
                }
            });

            // The array picker sits in row 1, below the drive panel, with the same side insets.
            arrayPanel = new ArraySelectionPanel(3);
            constraints.insets = new Insets(0, 10, 0, 20);
            add(arrayPanel, constraints);
            constraints.insets = new Insets(0, 0, 0, 0);
            ++constraints.gridy;

            // Choosing an array here also moves the drive panel to that array and to arrays mode.
            // The radio button is changed with setSelected, which fires no action event, so the
            // "arrays" card is shown explicitly at the end. selectedArray is updated before the
            // refresh reads it.
            arrayPanel.addPropertyChangeListener("ArrayIndex", new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    int newIndex = ((Integer)evt.getNewValue()).intValue();
                    selectedArray = newIndex - 1;
                    drivePanel.setArrayIndex(newIndex);
                    drivePanel.setSelectionMode(4);
                    arraysRadioButton.setSelected(true);
                    refreshInfoForSelectedArray();
                    cardLayout.show(cardPanel, "arrays");
                }
            });
            
            // A strut with vertical weight 1 in row 2 keeps both pickers at the top. Layout then
            // moves to column 1, row 0 for the info panel.
            constraints.weighty = 1.0;
            add(Box.createVerticalStrut(0), constraints);
            constraints.weighty = 0.0;
            ++constraints.gridx;
            constraints.gridy = 0;
            
            int width = 300;
         
            // The info panel stacks the radio button row above the card panel, which holds the
            // "arrays" and "drives" cards.
            infoPanel = GUIFactory.newPanel();
            GridBagLayout infoLayout = new GridBagLayout();
            GridBagConstraints infoConstraints = new GridBagConstraints();
            infoPanel.setLayout(infoLayout);
            infoConstraints.gridx = 0;
            infoConstraints.gridy = 0;
            infoConstraints.gridheight = 1;
            infoConstraints.gridwidth = 1;
            infoConstraints.anchor = GridBagConstraints.WEST;
            infoConstraints.fill = GridBagConstraints.NONE;

            // Each radio button's listener is built with its position in the group, 0 for arrays
            // and 1 for drives; the arrays button starts selected.
            RadioButtonGroup group = new RadioButtonGroup();
            JPanel radioPanel = GUIFactory.newPanel();
            JLabel radioPanelLabel = new JLabel
                (Resources.getString("systemInfo.drivePanel.show"));
            radioPanelLabel.setFont(GUIFactory.FONT_SMALL);
            radioPanel.add(radioPanelLabel);
            
            arraysRadioButton = GUIFactory.newRadioButton
                (Resources.getString("systemInfo.drivePanel.arrays"), true);
            arraysRadioButton.setFont(GUIFactory.FONT_SMALL);
            arraysRadioButton.addActionListener(new RadioGroupActionListener(0));
            group.add(arraysRadioButton);
            radioPanel.add(arraysRadioButton);

            drivesRadioButton = GUIFactory.newRadioButton
                (Resources.getString("systemInfo.drivePanel.drives"), false);
            drivesRadioButton.setFont(GUIFactory.FONT_SMALL);
            drivesRadioButton.addActionListener(new RadioGroupActionListener(1));
            group.add(drivesRadioButton);
            radioPanel.add(drivesRadioButton);

            infoPanel.add(radioPanel, infoConstraints);

            ++infoConstraints.gridy;
            
            // Only the card panel fills horizontally and takes extra width; fill and weight are
            // reset afterwards for any later rows.
            cardPanel = GUIFactory.newPanel();
            cardLayout = new CardLayout();
            cardPanel.setLayout(cardLayout);
            infoConstraints.weightx = 1.0;
            infoConstraints.fill = GridBagConstraints.HORIZONTAL;
            infoPanel.add(cardPanel, infoConstraints);
            infoConstraints.fill = GridBagConstraints.NONE;
            infoConstraints.weightx = 0.0;
            ++infoConstraints.gridy;
            
            String arrayLabelString = Resources.getString("systemInfo.drivePanel.arrayInfo");
            // The rows of the array column, from top to bottom, are status, progress, available,
            // RAID level, capacity, slices and LUNs, which makes seven rows.
            SizeLinkedColumn arrayColumn = new SizeLinkedColumn(" " + arrayLabelString + " ");
            
            arrayStatus = new SelectableStatusLabel();
            
            arrayLevel = new SelectableLabel();

            arrayCapacity = new SelectableLabel();

            arraySlices = new SelectableLabel();

            arrayLUNs = new SelectableLabel();
            
            // The progress caption and bar start hidden; the refresh shows them only while the
            // raid set reports an operation.
            arrayProgressLabel = new JLabel
                (Resources.getString("systemInfo.arrayPanel.progress"));
            arrayProgressLabel.setVisible(false);
            
            // The bar's range is 0 to 100, and the raid set's progress value is set on it
            // directly.
            arrayProgress = new JProgressBar(0, 100);
            // Adds 2 pixels above and 1 below, outside the bar's own border.
            CompoundBorder progressBorder = BorderFactory.createCompoundBorder
                (new EmptyBorder(2, 0, 1, 0), arrayProgress.getBorder());
            arrayProgress.setBorder(progressBorder);
            arrayProgress.setVisible(false);
            
            arrayAvailableLabel = new JLabel
                (Resources.getString("systemInfo.arrayPanel.available"));
            arrayAvailable = new SelectableLabel();
            
            arrayColumn.addLabeledComponent
                (Resources.getString("systemInfo.status"), arrayStatus);
            arrayColumn.addLabeledComponent(arrayProgressLabel, arrayProgress);
            arrayColumn.addLabeledComponent(arrayAvailableLabel, arrayAvailable);
            arrayColumn.addField
                (Resources.getString("systemInfo.arrayPanel.raid_level"), arrayLevel);
            arrayColumn.addField(
                    Resources.getString("systemInfo.arrayPanel.capacity"),
                    arrayCapacity);
            arrayColumn.addField
                (Resources.getString("systemInfo.arrayPanel.slices"), arraySlices);
            arrayColumn.addField
                (Resources.getString("systemInfo.arrayPanel.lun"), arrayLUNs);
            
            // The message panel stays hidden until a refresh finds an offline or partly unmapped
            // array.
            messagePanel = new MessagePanel();
            messagePanel.setVisible(false);
            
            GridBagConstraints msgConstraints = new GridBagConstraints();
            msgConstraints.gridx = 0;
            // After the seven rows, getItemCount() returns 7, so the message spans both columns in
            // grid row 7. It is added directly to the column, so the row counter is not advanced,
            // and the strut from padRemainder is placed in row 7 as well.
            msgConstraints.gridy = arrayColumn.getItemCount();
            msgConstraints.gridwidth = 2;
            msgConstraints.gridheight = 1;
            msgConstraints.weightx = 0.0;
            msgConstraints.weighty = 0.0;
            msgConstraints.anchor = GridBagConstraints.WEST;
            msgConstraints.fill = GridBagConstraints.NONE;
            msgConstraints.insets = new Insets(8, 0, 0, 0);
            msgConstraints.ipadx = 0;
            msgConstraints.ipady = 0;
            arrayColumn.add(messagePanel, msgConstraints);

            arrayColumn.padRemainder();
            // The card name "arrays" must match the names used in the cardLayout.show calls.
            cardPanel.add(arrayColumn, "arrays");

            String driveLabelString = Resources.getString("systemInfo.drivePanel.driveInfo");
            // The rows of the drive column, from top to bottom, are status, type, model, revision,
            // capacity, power-on hours and write cache.
            SizeLinkedColumn driveColumn = new SizeLinkedColumn(" " + driveLabelString + " ");
            
            driveStatus = new SelectableStatusLabel();
            
            driveType = new SelectableLabel();

            driveModel = new SelectableLabel();

            driveFirmware = new SelectableLabel();
            
            driveCapacity = new SelectableLabel();
            
            drivePowerOnHours = new SelectableLabel();
            
            driveCache = new SelectableLabel();

            driveColumn.addLabeledComponent
                (Resources.getString("systemInfo.status"), driveStatus);
            driveColumn.addField
                (Resources.getString("systemInfo.drivePanel.type"), driveType);
            driveColumn.addField
                (Resources.getString("systemInfo.drivePanel.model"), driveModel);
            driveColumn.addField
                (Resources.getString("systemInfo.drivePanel.revision"), driveFirmware);
            driveColumn.addField
                (Resources.getString("systemInfo.drivePanel.capacity"), driveCapacity);
            driveColumn.addField
                (Resources.getString("systemInfo.drivePanel.powerOnHours"), drivePowerOnHours);
            driveColumn.addField
                (Resources.getString("systemInfo.drivePanel.writeCache"), driveCache);

            driveColumn.padRemainder();
            cardPanel.add(driveColumn, "drives");

            // The info panel goes in column 1, spanning the three rows on the left. It is anchored
            // top-left, fills horizontally and takes the extra width.
            constraints.insets = new Insets(0, 10, 0, 0);
            constraints.gridheight = 3;
            constraints.weightx = 1.0;
            constraints.anchor = GridBagConstraints.NORTHWEST;
            constraints.fill = GridBagConstraints.HORIZONTAL;
            add(infoPanel, constraints);
            
            updateInfo(null);
        }
        
        /**
         * Stores the system before refreshing, because both refresh methods read this.system. The
         * selection indices are not reset here, so a repeated update redraws the same array and
         * drive with new data. With null, both pickers are cleared and both cards fall back to
         * placeholders.
         */
        public void updateInfo(RaidSystem system){
            if (system != null){
                this.system = system;
                drivePanel.setRaidSystem(system);
                arrayPanel.configureForRaidSystem(system);
                refreshInfoForSelectedArray();
                refreshInfoForSelectedDrive();
            } else {
                this.system = null;
                drivePanel.setRaidSystem(null);
                arrayPanel.resetPanel();
                refreshInfoForSelectedArray();
                refreshInfoForSelectedDrive();
            }
        }

        /**
         * Fills the array card from selectedArray and follows one of three paths: a real raid set,
         * a JBOD entry, or placeholders.
         */
        public void refreshInfoForSelectedArray() {
            // The raid set collection is copied to an array on every call, so the index always
            // refers to the current list.
            RaidSet[] raidSetArray = null;
            if (system != null)
                raidSetArray = (RaidSet[])system.getRaidSets().
                    toArray(new RaidSet[0]);

            // The check selectedArray+1 > 0 is the same as selectedArray >= 0. With two raid sets,
            // indices 0 and 1 pass, while 2 or -1 go on to the other branches.
            if ((raidSetArray != null)
                && (selectedArray+1 > 0)
                && (selectedArray < raidSetArray.length)
            ) {
                RaidSet raidSet = raidSetArray[selectedArray];
                // A raid set counts as degraded when the number of mapped slices differs from the
                // number of live slices.
                boolean raidSetDegraded = 
                    (raidSet.getMappedSlices().size() != raidSet.getLiveSliceCount());
                int status = raidSet.getStatus();
                String statusText;
                // Example: status 0, not being created, and 3 mapped slices against 4 live ones
                // counts as degraded, so the label shows status 1 and its status string. Any
                // status other than 0 or -1, a set that is being created, or a set with matching
                // counts keeps the set's own status and operation text.
                if ((status != 0 && 
                     status != -1) ||
                     system.isRaidSetBeingCreated(raidSet) || !raidSetDegraded)
                {
                    statusText = SOMLocalizer.getRaidSetOperationStatus(raidSet);
                } else {
                    // not all slices are mapped: report status 1 instead
                    status = 1;
                    statusText = SOMLocalizer.getStatusString(status);
                }

                arrayStatus.setStatus(status);
                arrayStatus.setText(statusText);
                
                // Any operation other than -1 shows the progress bar, and only operation 1 also
                // shows availability.
                int operation = raidSet.getOperation();
                if (operation != -1) {
                    this.arrayProgress.setValue(raidSet.getProgress());
                    this.arrayProgressLabel.setVisible(true);
                    this.arrayProgress.setVisible(true);
                    
                    if (operation == 1) {
                        this.arrayAvailable.setText(SOMLocalizer.getRaidSetAvailability(raidSet));
                        this.arrayAvailableLabel.setVisible(true);
                        this.arrayAvailable.setVisible(true);
                    } else {
                        // When the operation is not 1, availability is hidden and reset to
                        // placeholder text, so an earlier value cannot reappear.
                        this.arrayAvailable.setText(unknown);
                        this.arrayAvailableLabel.setVisible(false);
                        this.arrayAvailable.setVisible(false);
                    }
                } else {
                    // With no operation, the bar is hidden and reset to 0 along with the
                    // availability row.
                    this.arrayProgressLabel.setVisible(false);
                    this.arrayProgress.setVisible(false);
                    this.arrayProgress.setValue(0);
                    this.arrayAvailableLabel.setVisible(false);
                    this.arrayAvailable.setVisible(false);
                    this.arrayAvailable.setText(unknown);
                }
                
                arrayLevel.setText(SOMLocalizer.getRaidSetLevel(raidSet));
                arrayCapacity.setText(SOMLocalizer.getRaidSetCapacity(raidSet));
                arraySlices.setText(SOMLocalizer.getRaidSetSlices(raidSet));
                arrayLUNs.setText(SOMLocalizer.getRaidSetLuns(raidSet));
                
                // State 1 shows the offline message; this check comes first, so it takes
                // precedence over the unmapped-slice message.
                if (raidSet.getState() == 1) {
                    messagePanel.setText
                        (Resources.getString("systemInfo.message.deleteOfflineArray"));
                    messagePanel.setVisible(true);
                } else
                if (raidSetDegraded && !system.isRaidSetBeingCreated(raidSet)) {
                    messagePanel.setText
                        (Resources.getString("systemInfo.message.unmapped"));
                    messagePanel.setVisible(true);
                } else
                    messagePanel.setVisible(false);
            } 
            else if ((system != null) && DriveSelectionPanel.isJbod(selectedArray + 1) &&
                    drivePanel.jbodExists(selectedArray + 1))
            {
                // Reached when selectedArray is outside the raid set range, but selectedArray+1 is
                // an index that DriveSelectionPanel.isJbod accepts and that the drive panel
                // reports as existing. This path shows a fixed status of 0 and resource strings
                // instead of values read from a raid set.
                arrayStatus.setStatus(0);
                arrayStatus.setText(Resources.getString("raidset.state.online"));
                
                arrayProgressLabel.setVisible(false);
                arrayProgress.setVisible(false);
                arrayAvailableLabel.setVisible(false);
                arrayAvailable.setVisible(false);
                
                arrayLevel.setText(Resources.getString("management.create.jbod"));
                arrayCapacity.setText(Resources.getString("som.jbod.capacity"));
                arraySlices.setText(unknown);
                
                // A drive panel index of -2 selects raid controller 1; any other JBOD index
                // selects controller 2, and that controller's LUNs are listed.
                RaidController raidController = (selectedArray + 1 == -2) ?
                        system.getRaidController(1):
                        system.getRaidController(2);
                arrayLUNs.setText(SOMLocalizer.getJbodLuns(raidController));

                messagePanel.setVisible(false);
            } 
            else 
            {
                // Fallback when there is no system, no selection, or an index that neither branch
                // above accepts: status -3, every row set to the placeholder, and the optional
                // rows hidden.
                arrayStatus.setStatus(-3);
                arrayStatus.setText(unknown);
                
                arrayProgressLabel.setVisible(false);
                arrayProgress.setVisible(false);
                arrayAvailableLabel.setVisible(false);
                arrayAvailable.setVisible(false);
                
                arrayLevel.setText(unknown);
                arrayCapacity.setText(unknown);
                arraySlices.setText(unknown);
                arrayLUNs.setText(unknown);

                messagePanel.setVisible(false);
            }
        }

        /**
         * Fills the drive card from selectedDrive, which indexes the disk slot list directly
         * without the offset used for arrays. Populated slots show disk data, empty slots show not
         * installed with status -2, and anything else shows placeholders with status -3.
         */
        public void refreshInfoForSelectedDrive() {
            DiskSlot[] diskSlotArray = null;
            if (system != null)
                diskSlotArray = (DiskSlot[])system.getDiskSlots().
                    toArray(new DiskSlot[0]);

            // Bounds check on the slot array; with 12 slots, only indices 0 to 11 read a slot.
            if (  (diskSlotArray != null)
               && (selectedDrive > -1)
               && (selectedDrive < diskSlotArray.length) 
            ) {
                DiskSlot diskSlot = diskSlotArray[selectedDrive];
                if (diskSlot.isPopulated()) {
                    Disk disk = diskSlot.getDisk();
                    int status;
                    // disks of type 4 are always shown with status 1
                    if (disk.getType() != 4)
                        status = disk.getStatus();
                    else
                        status = 1;
                    driveStatus.setStatus(status);
                    driveStatus.setText(SOMLocalizer.getStatusString(status));
                    driveType.setText(SOMLocalizer.getDiskType(disk));
                    // The model string is trimmed before display; the revision is shown as the
                    // disk returns it.
                    driveModel.setText(disk.getModel().trim());
                    driveFirmware.setText(disk.getRevision());
                    driveCapacity.setText(SOMLocalizer.getDiskCapacityShort(disk));
                    drivePowerOnHours.setText(SOMLocalizer.getDiskPowerOnHoursShort(disk));
                    driveCache.setText(SOMLocalizer.getDiskCacheState(disk));
                } else {
                    driveStatus.setStatus(-2);
                    driveStatus.setText(notInstalled);
                    driveType.setText(unknown);
                    driveModel.setText(unknown);
                    driveFirmware.setText(unknown);
                    driveCapacity.setText(unknown);
                    drivePowerOnHours.setText(unknown);
                    driveCache.setText(unknown);
                }
            } else {
                driveStatus.setStatus(-3);
                driveStatus.setText(unknown);
                driveType.setText(unknown);
                driveModel.setText(unknown);
                driveFirmware.setText(unknown);
                driveCapacity.setText(unknown);
                drivePowerOnHours.setText(unknown);
                driveCache.setText(unknown);
            }
        }
        
        /**
         * Keeps the reported height at or above MIN_HEIGHT: if the superclass gives 180, this
         * returns 224, and if it gives 300, it returns 300. The width is left unchanged.
         */
        public Dimension getMinimumSize() {
            Dimension size = super.getMinimumSize();
            return(new Dimension(size.width, MIN_HEIGHT > size.height ?
                    MIN_HEIGHT : size.height));
        }

        /**
         * Shows an icon and a one-line message in a single row. It is not opaque, so the column
         * background shows through behind it. ArrayDrivePanel sets its text and visibility.
         */
        private static class MessagePanel extends JPanel {
            private JLabel icon;
            private JLabel label;
            
            public MessagePanel() {
                setLayout(new GridBagLayout());
                setOpaque(false);
                
                GridBagConstraints constraints = new GridBagConstraints();
                
                // The icon sits in cell (0,0) with a 5-pixel gap before the text label in cell
                // (1,0).
                icon = new JLabel(new ImageIcon(Resources.getImage("icon.validate")));
                constraints.gridx = 0;
                constraints.gridy = 0;
                constraints.gridwidth = 1;
                constraints.gridheight = 1;
                constraints.weightx = 0.0;
                constraints.weighty = 0.0;
                constraints.anchor = GridBagConstraints.CENTER;
                constraints.fill = GridBagConstraints.NONE;
                constraints.insets = new Insets(0, 0, 0, 5);
                constraints.ipadx = 0;
                constraints.ipady = 0;
                add(icon, constraints);
                
                label = new JLabel();
                label.setFont(GUIFactory.FONT_SMALL);
                constraints.gridx = 1;
                constraints.gridy = 0;
                constraints.gridwidth = 1;
                constraints.gridheight = 1;
                constraints.weightx = 0.0;
                constraints.weighty = 0.0;
                constraints.anchor = GridBagConstraints.WEST;
                constraints.fill = GridBagConstraints.NONE;
                constraints.insets = new Insets(0, 0, 0, 0);
                constraints.ipadx = 0;
                constraints.ipady = 0;
                add(label, constraints);
            }
            
            public void setText(String text) {
                label.setText(text);
            }
        }
        
        /**
         * Declared as an inner class, not a static one, so it can reach the panel's drivePanel,
         * cardLayout and cardPanel. A show value of 0 sets drive selection mode 4 and the "arrays"
         * card; any other value sets mode 3 and the "drives" card.
         */
        class RadioGroupActionListener implements ActionListener {
            int show;        
            RadioGroupActionListener(int show) {this.show = show;}
            public void actionPerformed(ActionEvent e) {
                drivePanel.setSelectionMode(show == 0 ?
                    4 :
                    3); 
                cardLayout.show(cardPanel, show == 0 ? "arrays" : "drives");
            }
        }

    }


    /**
     *  "InfoPanel" displays the most basic info about the selected 
     *  RaidSystem.  The information displayed lives on several levels.
     *  The top level is the info that corresponds to the RaidSystem
     *  object.  The lowest level is for a SystemController.
     *  
     */
    private static class InfoPanel extends JPanel {
        
        /**
         * Number of controller columns; index 0 reads controller module 1 and index 1 reads
         * controller module 2.
         */
        private static final int NUM_MODULES = 2;
        
        private final SelectableLabel name;
        private final SelectableLabel location;
        private final SelectableLabel contact;
        /**
         * Service id uses a status label so that its state also sets a status value, not only
         * text.
         */
        private final SelectableStatusLabel serviceID;
        private final SelectableLabel powerState;
        private final SelectableLabel keyLockStatus;
        
        /**
         * Per-controller labels, indexed like NUM_MODULES; updateInfo and
         * defaultControllerModuleFields write to all of them.
         */
        private final SelectableStatusLabel status[];
        private final SelectableLabel uptime[];
        private final SelectableLabel serialNumber[];
        private final SelectableLabel ambientTemp[];
        private final SelectableLabel writeCache[];
        private final SelectableLabel prefetchSize[];
        
        private final static String unknown = Resources.noDataLabel();
        
        /**
         * Puts the system-wide fields across the top row and the two controller columns below
         * them. A filler row takes up the spare height, and every label starts as a placeholder.
         */
        public InfoPanel() {
            GUIFactory.configureComponentForPlatform(this);
            GridBagConstraints constraints = new GridBagConstraints();
            int row = 0;
            
            setBorder(TAB_BORDER);
            setLayout(new GridBagLayout());
            
            status = new SelectableStatusLabel[NUM_MODULES];
            uptime = new SelectableLabel[NUM_MODULES];
            serialNumber = new SelectableLabel[NUM_MODULES];
            ambientTemp = new SelectableLabel[NUM_MODULES];
            writeCache = new SelectableLabel[NUM_MODULES];
            prefetchSize = new SelectableLabel[NUM_MODULES];
            
            // These labels must exist before createSystemInfoPanel runs, because that method sets
            // their fonts and adds them to its panels.
            name = new SelectableLabel();
            
            location = new SelectableLabel();
            
            contact = new SelectableLabel();

            keyLockStatus = new SelectableLabel();

            serviceID = new SelectableStatusLabel();
            
            powerState = new SelectableLabel();
            
            // The system panel spans both grid columns of row 0 and fills horizontally.
            JPanel sysInfoPanel = createSystemInfoPanel();
            constraints.anchor = GridBagConstraints.WEST;
            constraints.fill = GridBagConstraints.HORIZONTAL;
            constraints.insets = new Insets(0, 0, 0, 0);
            constraints.weightx = 0.0;
            constraints.gridx = 0;
            constraints.gridy = row;
            constraints.gridwidth = 2;
            constraints.gridheight = 1;
            add(sysInfoPanel, constraints);
            
            ++row;
            
            // Each later column is linked from the one before it through
            // lastColumn.linkPanel(column); this is the reverse argument order from the network
            // and fibre channel tabs.
            SizeLinkedColumn lastColumn = null;
            for (int ii = 0; ii < NUM_MODULES; ++ii) {
                String controllerName = (ii == 0) ? 
                    "systemInfo.summaryPanel.topController" :
                    "systemInfo.summaryPanel.bottomController";
                controllerName = Resources.getString(controllerName);
                SizeLinkedColumn column = new SizeLinkedColumn(" " + controllerName + " ");
                
                status[ii] = new SelectableStatusLabel();
                
                uptime[ii] = new SelectableLabel();
                column.addField
                    (Resources.getString("systemInfo.summaryPanel.uptime"), uptime[ii]);

                serialNumber[ii] = new SelectableLabel();
                column.addField
                    (Resources.getString("systemInfo.summaryPanel.serialNumber"), serialNumber[ii]);

                ambientTemp[ii] = new SelectableLabel();
                column.addField
                    (Resources.getString("systemInfo.summaryPanel.ambientTemp"), ambientTemp[ii]);

                writeCache[ii] = new SelectableLabel();
                column.addField
                    (Resources.getString("systemInfo.summaryPanel.writeCache"), writeCache[ii]);

                prefetchSize[ii] = new SelectableLabel();
                column.addField
                    (Resources.getString("systemInfo.summaryPanel.prefetch"), prefetchSize[ii]);

                // Column 0 is anchored west with a 10-pixel right gutter, and column 1 is anchored
                // east. Both have 12 pixels of space above them and weight 1, so they split the
                // width evenly.
                if (ii == 0) {
                    constraints.anchor = GridBagConstraints.WEST;
                    constraints.fill = GridBagConstraints.HORIZONTAL;
                    constraints.insets = new Insets(12, 0, 0, 10);
                    constraints.weightx = 1.0;
                    constraints.gridx = 0;
                    constraints.gridy = row;
                    constraints.gridwidth = 1;
                    constraints.gridheight = 1;
                } else if (ii == 1) {
                    constraints.anchor = GridBagConstraints.EAST;
                    constraints.fill = GridBagConstraints.HORIZONTAL;
                    constraints.insets = new Insets(12, 0, 0, 0);
                    constraints.weightx = 1.0;
                    constraints.gridx = 1;
                    constraints.gridy = row;
                    constraints.gridwidth = 1;
                    constraints.gridheight = 1;
                }
                if (lastColumn != null)
                    lastColumn.linkPanel(column);
                add(column, constraints);
                lastColumn = column;
            }
            
            // row is advanced twice, so the filler strut lands in grid row 3. Its vertical weight
            // of 1 takes up the spare height below the columns.
            ++row;
            
            constraints.weightx = 1.0;
            constraints.weighty = 1.0;
            constraints.gridx = 0;
            ++row;
            constraints.gridy = row;
            constraints.gridwidth = 1;
            constraints.gridheight = 1;
            add(Box.createHorizontalStrut(1), constraints);
            
            updateInfo(null);
        }
        
        /**
         * GridLayout(1, 2) gives the two halves equal width. The left half holds name, location
         * and contact in rows 0 to 2. The right half holds power state in row 0, service id in row
         * 1 and key lock in row 2. Positions come from gridy, not from the order of the add calls,
         * and service id is added first.
         */
        private JPanel createSystemInfoPanel() {
            GridBagConstraints constraints = new GridBagConstraints();
            
            JPanel sysInfoPanel1 = GUIFactory.newPanel();
            JPanel sysInfoPanel2 = GUIFactory.newPanel();
            JPanel sysInfoPanel = GUIFactory.newPanel();
            
            sysInfoPanel.setLayout(new GridLayout(1, 2));
            sysInfoPanel1.setLayout(new GridBagLayout());
            sysInfoPanel2.setLayout(new GridBagLayout());
            
            constraints.anchor = GridBagConstraints.EAST;
            constraints.fill = GridBagConstraints.NONE;
            constraints.insets = new Insets(0, 0, 0, 12);
            constraints.weightx = 0.0;
            constraints.gridx = 0;
            constraints.gridy = 0;
            constraints.gridwidth = 1;
            constraints.gridheight = 1;
            JLabel sysname = new JLabel
                (Resources.getString("systemInfo.summaryPanel.name"));
            sysname.setFont(GUIFactory.FONT_SMALL);
            sysInfoPanel1.add(sysname, constraints);
            
            constraints.anchor = GridBagConstraints.WEST;
            constraints.fill = GridBagConstraints.HORIZONTAL;
            constraints.insets = new Insets(0, 0, 0, 12);
            constraints.weightx = 1.0;
            constraints.gridx = 1;
            constraints.gridy = 0;
            constraints.gridwidth = 1;
            constraints.gridheight = 1;
            name.setFont(GUIFactory.FONT_SMALL);
            sysInfoPanel1.add(name, constraints);

            constraints.anchor = GridBagConstraints.EAST;
            constraints.fill = GridBagConstraints.NONE;
            constraints.insets = new Insets(0, 0, 0, 12);
            constraints.weightx = 0.0;
            constraints.gridx = 0;
            constraints.gridy = 1;
            constraints.gridwidth = 1;
            constraints.gridheight = 1;
            JLabel syslocation = new JLabel
                (Resources.getString("systemInfo.summaryPanel.location"));
            syslocation.setFont(GUIFactory.FONT_SMALL);
            sysInfoPanel1.add(syslocation, constraints);

            constraints.anchor = GridBagConstraints.WEST;
            constraints.fill = GridBagConstraints.HORIZONTAL;
            constraints.insets = new Insets(0, 0, 0, 12);
            constraints.weightx = 1.0;
            constraints.gridx = 1;
            constraints.gridy = 1;
            constraints.gridwidth = 1;
            constraints.gridheight = 1;
            location.setFont(GUIFactory.FONT_SMALL);
            sysInfoPanel1.add(location, constraints);
            
            constraints.anchor = GridBagConstraints.EAST;
            constraints.fill = GridBagConstraints.NONE;
            constraints.insets = new Insets(0, 0, 0, 12);
            constraints.weightx = 0.0;
            constraints.gridx = 0;
            constraints.gridy = 2;
            constraints.gridwidth = 1;
            constraints.gridheight = 1;
            JLabel syscontact = new JLabel
                (Resources.getString("systemInfo.summaryPanel.contact"));
            syscontact.setFont(GUIFactory.FONT_SMALL);
            sysInfoPanel1.add(syscontact, constraints);

            constraints.anchor = GridBagConstraints.WEST;
            constraints.fill = GridBagConstraints.HORIZONTAL;
            constraints.insets = new Insets(0, 0, 0, 12);
            constraints.weightx = 1.0;
            constraints.gridx = 1;
            constraints.gridy = 2;
            constraints.gridwidth = 1;
            constraints.gridheight = 1;
            contact.setFont(GUIFactory.FONT_SMALL);
            sysInfoPanel1.add(contact, constraints);
            
            constraints.anchor = GridBagConstraints.EAST;
            constraints.fill = GridBagConstraints.NONE;
            constraints.insets = new Insets(0, 0, 0, 12);
            constraints.weightx = 0.0;
            constraints.gridx = 0;
            constraints.gridy = 1;
            constraints.gridwidth = 1;
            constraints.gridheight = 1;
            JLabel sysserviceID = new JLabel
                (Resources.getString("systemInfo.summaryPanel.serviceId"));
            sysserviceID.setFont(GUIFactory.FONT_SMALL);
            sysInfoPanel2.add(sysserviceID, constraints);

            constraints.anchor = GridBagConstraints.WEST;
            constraints.fill = GridBagConstraints.HORIZONTAL;
            constraints.insets = new Insets(0, 0, 0, 12);
            constraints.weightx = 1.0;
            constraints.gridx = 1;
            constraints.gridy = 1;
            constraints.gridwidth = 1;
            constraints.gridheight = 1;
            serviceID.setFont(GUIFactory.FONT_SMALL);
            sysInfoPanel2.add(serviceID, constraints);
            
            constraints.anchor = GridBagConstraints.EAST;
            constraints.fill = GridBagConstraints.NONE;
            constraints.insets = new Insets(0, 0, 0, 12);
            constraints.weightx = 0.0;
            constraints.gridx = 0;
            constraints.gridy = 0;
            constraints.gridwidth = 1;
            constraints.gridheight = 1;
            JLabel sysstate = new JLabel
                (Resources.getString("systemInfo.summaryPanel.powerState"));
            sysstate.setFont(GUIFactory.FONT_SMALL);
            sysInfoPanel2.add(sysstate, constraints);

            constraints.anchor = GridBagConstraints.WEST;
            constraints.fill = GridBagConstraints.HORIZONTAL;
            constraints.insets = new Insets(0, 0, 0, 12);
            constraints.weightx = 1.0;
            constraints.gridx = 1;
            constraints.gridy = 0;
            constraints.gridwidth = 1;
            constraints.gridheight = 1;
            powerState.setFont(GUIFactory.FONT_SMALL);
            sysInfoPanel2.add(powerState, constraints);
            
            constraints.anchor = GridBagConstraints.EAST;
            constraints.fill = GridBagConstraints.NONE;
            constraints.insets = new Insets(0, 0, 0, 12);
            constraints.weightx = 0.0;
            constraints.gridx = 0;
            constraints.gridy = 2;
            constraints.gridwidth = 1;
            constraints.gridheight = 1;
            JLabel syslockState = new JLabel
                (Resources.getString("systemInfo.summaryPanel.lock"));
            syslockState.setFont(GUIFactory.FONT_SMALL);
            sysInfoPanel2.add(syslockState, constraints);

            constraints.anchor = GridBagConstraints.WEST;
            constraints.fill = GridBagConstraints.HORIZONTAL;
            constraints.insets = new Insets(0, 0, 0, 12);
            constraints.weightx = 1.0;
            constraints.gridx = 1;
            constraints.gridy = 2;
            constraints.gridwidth = 1;
            constraints.gridheight = 1;
            keyLockStatus.setFont(GUIFactory.FONT_SMALL);
            sysInfoPanel2.add(keyLockStatus, constraints);
            
            sysInfoPanel.add(sysInfoPanel1);
            sysInfoPanel.add(sysInfoPanel2);
            return sysInfoPanel;
        }
        
        /**
         * Adds a caption at (column, row) and the field at (column + 1, row) directly on this
         * panel, using fresh constraints; unlike SizeLinkedColumn, the caller chooses the cells.
         */
        public void addField(SelectableLabel field, String strResource,
            int row, int column) {
            JLabel label = new JLabel(strResource);
            GridBagConstraints c = new GridBagConstraints();
            
            field.setFont(GUIFactory.FONT_SMALL);
            label.setFont(GUIFactory.FONT_SMALL);
            
            c.anchor = GridBagConstraints.EAST;
            c.fill = GridBagConstraints.NONE;
            c.insets = new Insets(0, 0, 0, 12);
            c.weightx = 0.0;
            c.gridx = column;
            c.gridy = row;
            c.gridwidth = 1;
            c.gridheight = 1;
            add(label, c);
            
            c.anchor = GridBagConstraints.WEST;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.insets = new Insets(0, 0, 0, 0);
            c.weightx = 0.0;
            c.gridx = column + 1;
            c.gridy = row;
            c.gridwidth = 1;
            c.gridheight = 1;
            add(field, c);
        }
        
        /**
         * Name, location, contact and power state are shown for any non-null system. Service id,
         * key lock and both controller columns need power state 1; otherwise they get
         * placeholders. The name is set from getName() as returned, while location and contact
         * pass through getGenericString.
         */
        public void updateInfo(RaidSystem system) {
            if (system != null) {
                name.setText(system.getName());
                location.setText(SOMLocalizer.getGenericString(system.getLocation()));
                contact.setText(SOMLocalizer.getGenericString(system.getContact()));
                powerState.setText(SOMLocalizer.getPowerState(system));
                if (system.getPowerState() == 1) {
                    // The service id status is 1 only when getServiceIdState() returns 1; every
                    // other state gets -3.
                    serviceID.setStatus(system.getServiceIdState() == 1 ? 
                            1 : 
                                -3);
                    serviceID.setText(SOMLocalizer.getRaidSystemServiceIdState(system));
                    keyLockStatus.setText(SOMLocalizer.getRaidSystemLockState(system));
                    // Each controller column is filled only if its module is present. Uptime and
                    // ambient temperature come from the system controller, while serial number,
                    // write cache and prefetch come from the raid controller with the same number.
                    if (system.isControllerModulePresent(1)) {
                        SystemController controller = 
                            system.getSystemController(1);
                        RaidController raidController = 
                            system.getRaidController(1);
                        
                        int controllerModuleStatus = system.getControllerModuleStatus(1);
                        status[0].setText
                            (SOMLocalizer.getStatusString(controllerModuleStatus));
                        status[0].setStatus(controllerModuleStatus);
                        uptime[0].setText
                            (SOMLocalizer.getRaidSystemUptime(controller));
                        serialNumber[0].setText
                            (raidController.getSerialNumber());
                        ambientTemp[0].setText
                            (SOMLocalizer.getRaidSystemAmbientTemperature(controller));
                        writeCache[0].setText(SOMLocalizer.getRaidControllerCacheState(raidController));
                        prefetchSize[0].setText
                            (SOMLocalizer.getRaidControllerPrefetchSetting(raidController));
                        
                    } else defaultControllerModuleFields(0);
                    if (system.isControllerModulePresent(2)) {
                        SystemController controller = 
                            system.getSystemController(2);
                        RaidController raidController = 
                            system.getRaidController(2);
                        
                        int controllerModuleStatus = system.getControllerModuleStatus(2);
                        status[1].setText
                            (SOMLocalizer.getStatusString(controllerModuleStatus));
                        status[1].setStatus(controllerModuleStatus);
                        uptime[1].setText
                            (SOMLocalizer.getRaidSystemUptime(controller));
                        serialNumber[1].setText
                            (raidController.getSerialNumber());
                        ambientTemp[1].setText
                            (SOMLocalizer.getRaidSystemAmbientTemperature(controller));
                        writeCache[1].setText(SOMLocalizer.getRaidControllerCacheState(raidController));
                        prefetchSize[1].setText
                            (SOMLocalizer.getRaidControllerPrefetchSetting(raidController));
                    } else defaultControllerModuleFields(1);
                } else {
                    // A powered-off system gives the service id status -1, while the controller
                    // columns still get -3 from defaultControllerModuleFields.
                    serviceID.setStatus(-1);
                    serviceID.setText(InfoPanel.unknown);
                    keyLockStatus.setText(InfoPanel.unknown);
                    for (int ii = 0; ii < NUM_MODULES; ++ii)
                        defaultControllerModuleFields(ii);
                }
            } else {
                // With no system at all, every summary field, including power state, shows the
                // placeholder.
                name.setText(InfoPanel.unknown);
                location.setText(InfoPanel.unknown);
                contact.setText(InfoPanel.unknown);

                serviceID.setStatus(-1);
                serviceID.setText(InfoPanel.unknown);
                powerState.setText(InfoPanel.unknown);
                keyLockStatus.setText(InfoPanel.unknown);
                for (int ii = 0; ii < NUM_MODULES; ++ii)
                    defaultControllerModuleFields(ii);
            }
        }
        
        /**
         * Resets one controller column to placeholder text and sets its status to -3.
         */
        private void defaultControllerModuleFields(int which) {
            uptime[which].setText(unknown);
            serialNumber[which].setText(unknown);
            ambientTemp[which].setText(unknown);
            status[which].setText(unknown);
            status[which].setStatus(-3);
            writeCache[which].setText(unknown);
            prefetchSize[which].setText(unknown);
        }

    }

}
