/*
 * Shows up to six RAID arrays of a RaidSystem as rows of selectable labels, laid out as two column
 * sets of three rows each, and reports user picks as property changes. The constructor builds a
 * fixed list of ArrayLabel helpers, each owning an optional toggle button, an optional status LED
 * and a description label. It wires each helper's action events to a panel listener that calls
 * firePropertyChange, using the event command as the property name and the label id as the new
 * value. configureForRaidSystem, reached through setRaidSystem or updatePanel, clears every label
 * and refills them in order; setArrayIndex and setArrayCheckBoxes then select labels by id.
 */
package com.apple.xsr;

import com.apple.gui.GUIFactory;
import com.apple.xsr.som.Disk;
import com.apple.xsr.som.RaidController;
import com.apple.xsr.som.RaidSet;
import com.apple.xsr.som.RaidSystem;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.EventListenerList;

public class ArraySelectionPanel extends JPanel {
    /*
     *  Constants
     */  
    public static final int ARRAY_COUNT = 6;
    
    // Selection modes
    public static final int NO_SELECTION       = 0;
    /**
     * The mode decides which controls each row gets: STATUS_SELECTION a hidden radio button plus a
     * status LED, SINGLE_SELECTION a visible radio button, MULTIPLE_SELECTION a visible check box.
     * NO_SELECTION, or any other value, gets only the description label.
     */
    public static final int SINGLE_SELECTION   = 1;
    public static final int MULTIPLE_SELECTION = 2;
    public static final int STATUS_SELECTION   = 3;
    
    // Property name
    public static final String PROP_ARRAY_INDEX     = "ArrayIndex";
    /**
     * These are used as action commands and so become the property names the panel fires: check
     * box rows report PROP_ARRAY_SELECTION, all other rows PROP_ARRAY_INDEX.
     */
    public static final String PROP_ARRAY_SELECTION = "ArraySelection";
    
    // Constants for JBOD icons
    public static final int ICON_SIZE = 12;
    public static final int ICON_HINT = 4;
    
    // Margins for UI
    private static final Insets labelInsets = new Insets(0, 5, 0, 10);
    private static final Insets zeroInsets = new Insets(0, 0, 0, 0);

    /*
     *  Private members
     */
    private RaidSystem system;
    /**
     * Holds the radio buttons created in STATUS_SELECTION and SINGLE_SELECTION modes; check boxes
     * are never added to it.
     */
    private RadioButtonGroup radioGroup;
    private int selectionMode;
    
    /**
     * Holds exactly ARRAY_COUNT labels, created in the constructor in row order; entries are
     * reused and never added or removed later.
     */
    private List arrayLabels = new ArrayList();
    /**
     * Number of labels filled since the last resetPanel, which is also the index of the next label
     * configureForRaidSystem writes.
     */
    private int count;

    /*
     *  Construction
     */
    public ArraySelectionPanel(int selectionMode) {
        GUIFactory.configureComponentForPlatform(this);
        
        this.selectionMode = selectionMode;
        
        radioGroup = new RadioButtonGroup();
        
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        setLayout(gbl);
        
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.WEST; 
        gbc.fill = GridBagConstraints.HORIZONTAL;
        
        // Listen for action commands on labels
        // which update selection
        ActionListener labelAL = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ArrayLabel label = (ArrayLabel)e.getSource();
                // Re-fires the label's action as a property change: the command becomes the
                // property name and the label's id the new value, with -1 as the old value.
                firePropertyChange(e.getActionCommand(), -1, label.id);
            }
        };
        
        // Base column of the current set of three rows: 0 for labels 0 to 2 and 3 for labels 3 to
        // 5. Each set reserves three columns, enough for toggle, LED and description in
        // STATUS_SELECTION mode.
        int msiHack = 0;
        
        for (int i = 0; i < ARRAY_COUNT; i++) {
            // Create base label
            ArrayLabel label = new ArrayLabel();
            
            // First column of the current column set
            gbc.gridx = msiHack;
            
            // Selection toggles
            if (selectionMode == STATUS_SELECTION) {
                // The radio button starts hidden here and setState keeps it hidden in this mode,
                // so rows are picked through the LED or description, whose mouse listener calls
                // doClick on this button.
                JToggleButton toggle = label.createButton(JRadioButton.class, false); 
                
                radioGroup.add(toggle);
                add(toggle, gbc);
                gbc.gridx++;
                
                // Add status led
                JLabel statusLed = label.createStatusLabel();
                
                add(statusLed, gbc);
                gbc.gridx++;
            } else if (selectionMode == SINGLE_SELECTION) {
                JToggleButton radio = label.createButton(JRadioButton.class, true);
                
                radioGroup.add(radio);
                add(radio, gbc);
                gbc.gridx++;
            } else if (selectionMode == MULTIPLE_SELECTION) {
                add(label.createButton(JCheckBox.class, true), gbc);
                gbc.gridx++;
            }

            // Every mode gets a description label, placed in the column after any button and LED.
            JLabel selectionLabel = label.createDescriptionLabel();
            
            // Array label
            gbc.insets = labelInsets;
            add(selectionLabel, gbc);
            
            gbc.insets = zeroInsets;
            gbc.gridx++;
            
            // Register our listener with label
            label.addActionListener(labelAL);
            
            // List order matches grid order, so label k sits in row k mod 3 of column set k / 3;
            // configureForRaidSystem fills labels by this index.
            arrayLabels.add(label);

            // Increment row
            gbc.gridy++;
            
            // Wrap into next set of columns if needed
            if (gbc.gridy == 3) {
                // After three rows, restart at the top and shift the base three columns right; for
                // six labels this happens twice, leaving msiHack at 6.
                gbc.gridy = 0;
                
                msiHack += 3;
            }
        }
        
        // Add expanding strut at end to consume extra space
        gbc.gridx = msiHack + 3;
        // The strut lands in column 9 (msiHack 6 plus 3), past every used column, and its weight
        // takes all extra width so the rows stay packed at the left.
        gbc.weightx = 1.0f;
        
        add(Box.createHorizontalStrut(1), gbc);
        
        gbc.weightx = 0.0f;
    }

    /*
     * Setting the raid system
     */
    public void setRaidSystem(RaidSystem sys) {
        this.system = sys;
        // Keeps the system for later updatePanel calls, then rebuilds the rows from it.
        configureForRaidSystem(this.system);
    }    
    
    /**
     * Update the panel with any changes to the raid system.
     */
    public void updatePanel() {
        // Re-reads the stored system; if none is set, the rows are only cleared.
        configureForRaidSystem(this.system);
    }
    
    /*
     * Array input
     */
    public void configureForRaidSystem(RaidSystem sys) {
        // Clear existing display
        resetPanel();
        
        // Labels were already cleared, so a null system leaves an empty panel.
        if (sys == null) {
            return;
        }
        
        // If we have any RAID-capable J-BOD
        // we need to add a label for it.
        boolean jbodForController[] = {false, false};
        // A controller earns a JBOD row only when it has no RAID sets, its JBOD mask is disabled
        // and at least one of its disks passes the type and state test below.
        Iterator i = sys.getRaidControllers().iterator();
        while (i.hasNext()) {
            RaidController controller = (RaidController)i.next();
            if (controller.getRaidSets().isEmpty() && 
            !controller.getJbodMaskEnabled()) {
                // See if we have any valid, RAID-capable disk
                Iterator disks = controller.getDisks().iterator();
                boolean found = false;
                while (disks.hasNext() && !found) {
                    Disk disk = (Disk)disks.next();
                    if (disk.getType() == 3 && 
                    disk.getState() == 1) {
                        found = true;
                    }
                }
                if (found) {
                    // Controller id 1 maps to slot 0, whose row comes before the RAID sets; any
                    // other id maps to slot 1, whose row comes after them.
                    jbodForController[controller.getId() == 1 ? 0 : 1] = true;
                }
            }
        }
        // Rows are filled in order: controller 1's JBOD, then the RAID sets in the collection's
        // iteration order, then the other controller's JBOD. Example: a JBOD on controller 1 plus
        // two sets fills labels 0, 1 and 2.
        if (jbodForController[0]) {
            try {
                String desc = Resources.getString("som.jbod.description");
                // Id -2 marks this JBOD row; a negative id draws the "J" badge, and the row gets
                // status value 0.
                updateArrayLabel(count, -2, desc, 0/*IGNORE*/);
                count++;
            } catch (Exception e) {
                // Just swallow the exception
            }
        }

        i = sys.getRaidSets().iterator();
        while (i.hasNext()) {
            RaidSet set = (RaidSet)i.next();
            String desc = SOMLocalizer.getRaidSetLevelAndCapacity(set);
            try {
                // count advances only when updateArrayLabel succeeds. Once all six labels are used
                // it throws IllegalArgumentException, which is caught here, so later entries are
                // dropped.
                updateArrayLabel(count, set.getId(), desc, set.getStatus());
                count++;
            } catch (Exception e) {
                // Just swallow the exception
            }

        }

        // Same for the second controller
        if (jbodForController[1]) {
            try {
                String desc = Resources.getString("som.jbod.description");
                // Id -3 keeps the second controller's JBOD row apart from the first one's -2.
                updateArrayLabel(count, -3, desc, 0/*IGNORE*/);
                count++;
            } catch (Exception e) {
                // Just swallow the exception
            }
        }
    }

    /**
     * Reset the panel, clearing all existing labels.
     */
    public void resetPanel() {
        // Clearing sets each id to 0, empties text and icons and hides buttons but leaves the
        // selected state alone; count restarts at 0 so the next fill begins at the first label.
        Iterator i = arrayLabels.iterator();
        while (i.hasNext()) {
            ArrayLabel label = (ArrayLabel)i.next();
            label.clear();
        }
        count = 0;
    }
    
    /*
     * Selection
     */
    
    /**
     * Set the selected array by its array ID. A value of 0 clears
     * the selection.
     * 
     * @param index The array ID to select. 
     */
    
    public void setArrayIndex(int index) {
        if (index != 0) {
            // A nonzero id selects the first label with that id; ids not present among the labels
            // are ignored.
            ArrayLabel label = getLabelForArrayId(index);
            if (label != null) label.setSelected(true);
        } else {
            // Zero calls setSelected(false) on every label's button, whatever the mode.
            Iterator i = arrayLabels.iterator();
            while (i.hasNext()) {
                ArrayLabel label = (ArrayLabel)i.next();
                label.setSelected(false);
            }
        }
    }
    
    /**
     * Set the state of the mutliple selection array boxes
     * assuming the first box in the list applied to the 
     * first RAID set.  
     * 
     * @param arrayCheckBoxes A List of Booleans indicating selection.
     */
    public void setArrayCheckBoxes(List arrayCheckBoxes) {
        if (arrayCheckBoxes == null) {
            return;
        }
        
        // Element i applies to the label with id i + 1, so the list is read as RAID set ids
        // starting at 1, and JBOD rows with negative ids are never touched. Example: [true, false]
        // selects set 1 and deselects set 2. Elements must be Booleans; ids with no label are
        // skipped.
        for (int i = 0; i < arrayCheckBoxes.size(); i++) {
            ArrayLabel label = getLabelForArrayId(i+1);
            if (label != null) label.setSelected( ((Boolean)arrayCheckBoxes.get(i)).booleanValue() );
        }
        
    }
    
    /**
     * Get the current state of the selected array checkboxes.
     * 
     * @return A list of Booleans indicating seleciton.
     */
    public List getArrayCheckBoxes() {
        // TODO: Implement
        return Collections.EMPTY_LIST;
    }
    
    /*
     * Specialized helper functions
     */

    void updateArrayLabel(int index, int rsID, String desc, int state) {
        // index must address one of the ARRAY_COUNT labels; configureForRaidSystem relies on this
        // exception to stop filling past the last label.
        if (index < 0 || index >= arrayLabels.size()) {
            throw new IllegalArgumentException("Invalid index: " + index);   
        }
        
        // Get label
        ArrayLabel label = (ArrayLabel)arrayLabels.get(index);
        if (label != null) {
            // Buttons are shown only in SINGLE_SELECTION and MULTIPLE_SELECTION; in other modes
            // setState hides any button.
            label.setState(rsID, desc, state, 
            selectionMode == SINGLE_SELECTION || selectionMode == MULTIPLE_SELECTION);
        } else {
            throw new NullPointerException("ArrayLabel at index " + index + " is null");
        }
    }

    /**
     * Linear search that returns the first label whose id matches, or null. Cleared labels have id
     * 0, so looking up 0 returns the first empty slot, if there is one.
     */
    protected ArrayLabel getLabelForArrayId( int arrayId )
    {
        ArrayLabel	    label = null;
        Iterator	    i = arrayLabels.iterator();
        
        while ( i.hasNext( ) )
        {
            ArrayLabel aLabel = (ArrayLabel)i.next( );
            if ( aLabel.id == arrayId )
            {
                label = aLabel;
                break;
            }
        }
    
        return label;
    }

    /*
     *  Format data for use from RaidSystem array
     */
    static String[] getArrayDescriptionsFromRaidSystem(RaidSystem sys) {
        // Raid sets are numbered at 1, fill
        // from 0 index for convienence.
        Collection sets = sys.getRaidSets();
        // Set ids index the array directly, so they must lie between 1 and the number of sets, or
        // ArrayIndexOutOfBoundsException is thrown; a duplicate id overwrites an entry and leaves
        // another null. Example: sets with ids 2 and 1 fill results[1] and results[0].
        String[] results = new String[sets.size()];
        
        Iterator i = sets.iterator();
        while (i.hasNext()) {
            RaidSet set = (RaidSet)i.next();
            results[set.getId()-1] = SOMLocalizer.getRaidSetLevelAndCapacity(set);
        }
        
        return results;
    }
    
    static int[] getArrayStatusFromRaidSystem(RaidSystem sys) {
        // Raid sets are numbered at 1, fill
        // from 0 index for convienence.
        Collection sets = sys.getRaidSets();
        // Uses the same id-minus-one indexing as the descriptions and holds each set's raw status
        // value; unfilled slots stay 0.
        int[] results = new int[sets.size()];
        
        Iterator i = sets.iterator();
        while (i.hasNext()) {
            RaidSet set = (RaidSet)i.next();
            results[set.getId()-1] = set.getStatus();
        }
        
        return results;
    }
    
    static int[] getArrayLevelsFromRaidSystem(RaidSystem sys) {
        // Raid sets are numbered at 1, fill
        // from 0 index for convienence.
        Collection sets = sys.getRaidSets();
        int[] results = new int[sets.size()];
        
        // Map raid set levels 0,1,3,5,6 to indices 0-4
        int result;
        Iterator i = sets.iterator();
        while (i.hasNext()) {
            RaidSet set = (RaidSet)i.next();
            switch (set.getRaidLevel()) {
                case 0:
                result = 0;
                break;
                
                case 1:
                result = 1;
                break;
                
                case 3:
                result = 2;
                break;
                
                case 5:
                result = 3;
                break;
                
                case 6:
                result = 4;
                break;
            
                default:
                // Any other level aborts the whole conversion rather than leaving a slot unset.
                throw new RuntimeException("Unrecognized RAID level: " + set.getRaidLevel());
            }
            
            // Example: a RAID 5 set with id 2 stores 3 in results[1].
            results[set.getId()-1] = result;
        }
        
        return results;
    }

    /*
     * ArrayLabel
     */
    public static class ArrayLabel {
        // Fields
        int id = 0;
        
        /**
         * Becomes true once the description label is first added to a container hierarchy. Badge
         * drawing waits until then because Component.createImage returns null for a component that
         * is not displayable.
         */
        protected boolean displayed = false;
        
        // Components
        JToggleButton button;
        JLabel descriptionLabel;
        JLabel statusLabel;

        /**
         * One listener, created lazily and shared by the status and description labels.
         */
        protected MouseListener mouseListener;

        // Statics
        protected static ImageIcon jbodBadge;

        // Listeners
        protected final EventListenerList listenerList = new EventListenerList();

        // Colors
        private static final Color BADGE_COLOR = Color.getHSBColor(0.0f, 0.0f, 0.38f);

        /**
         * An empty label (id 0) shows no icon; otherwise the badge is set, and the current icon is
         * kept if no badge could be drawn.
         */
        protected void updateIcon( )
        {
            if ( descriptionLabel != null )
            {
                if ( id == 0 )
                {
                    descriptionLabel.setIcon( null );
                }
                else
                {
                    ImageIcon	icon;

                    icon = createBadge( id );
                    if ( icon != null )
                    {
                        descriptionLabel.setIcon( icon );
                    }
                }
            }
        }

        /**
         * Negative ids reuse the shared static JBOD badge once any label has drawn it. Positive
         * ids draw a fresh 10 by 11 image on every call, with the number in white on a grey
         * square; for example, id 3 draws "3" at (2, 9).
         */
        private ImageIcon createBadge( int id )
        {
            ImageIcon	icon;

            icon = null;
            if ( ( descriptionLabel != null ) && 
                 ( id != 0 ) )
            {
                if ( ( id <= 0 ) &&
                     ( jbodBadge != null ) )
                {
                    icon = jbodBadge;
                }
                else
                {
                    Image		image;

                    image = descriptionLabel.createImage( 10, 11 );
                    if ( image != null )
                    {
                        Graphics    g = image.getGraphics( );

                        g.setColor( BADGE_COLOR );
                        g.fillRect( 0, 0, 10, 10 );

                        g.setColor( Color.white );
                        g.setFont( GUIFactory.FONT_BADGE );
                        if ( id > 0 )
                        {
                            String	label = id + "";

                            g.drawString( label, 2, 9 );
                            icon = new ImageIcon( image );
                        }
                        else
                        {
                            g.drawString( "J", 4, 8 );
                            icon = new ImageIcon( image );
                            // Stored in a static, so every ArrayLabel shares the first JBOD badge
                            // drawn.
                            jbodBadge = icon;
                        }
                    }
                }
            }

            return icon;
        }
        
        public ArrayLabel() {}
        
        /**
         * Updates text, status icon and button visibility together; the badge waits until the
         * description label is displayed if that has not happened yet.
         */
        public void setState(int id, String desc, int state, boolean showButton) {
            this.id = id;

            if (descriptionLabel != null) descriptionLabel.setText(desc);
            if (statusLabel != null) statusLabel.setIcon(StatusIcon.getSmallStatusIconInstance(state));
            if (button != null) button.setVisible(showButton);
    
            if ( displayed )
            {
                // Update badge
                updateIcon( );
            }
        }
        
        public void clear() {
            // Id 0 marks the label as empty for updateIcon and getLabelForArrayId.
            this.id = 0;
            
            if (descriptionLabel != null) {
                descriptionLabel.setText("");
                descriptionLabel.setIcon( null ); 
            }
            if (statusLabel != null) {
                statusLabel.setIcon(null);
            }
            if (button != null) {
                button.setVisible(false);
            }
        }

        public void setSelected(boolean selected) {
            if (button != null) button.setSelected(selected);
        }
        
        public JToggleButton createButton(Class type, boolean visible) {
            if (type == null) {
                throw new IllegalArgumentException("Button type cannot be null");
            }
            
            // Create button if needed
            if (button == null || !button.getClass().equals(type)) {
                if (type.equals(JRadioButton.class)) {
                    button = GUIFactory.newRadioButton();
                } else if (type.equals(JCheckBox.class)) {
                    button = GUIFactory.newCheckBox();
                } else {
                    // Unrecognized class
                    throw new IllegalArgumentException("Unsupported button type \"" + type + "\"");
                }
            
                button.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        fireActionPerformed(null);
                    }
                });
            }
            
            button.setVisible(visible);
            
            return button;
        }
        
        public JLabel createStatusLabel() {
            if (statusLabel == null) {
                // Starts with a green status icon until setState sets the icon for the row's
                // state.
                statusLabel = new JLabel(new ImageIcon(Resources.getImage("icon.status.green")));
    
                // Configure
                statusLabel.addMouseListener(getMouseListener());
            }
            
            return statusLabel;
        }
        
        public JLabel createDescriptionLabel() {
            if (descriptionLabel == null) {
                // Created lazily, so repeated calls return the same label and register the
                // listeners only once.
                descriptionLabel = new JLabel();
                descriptionLabel.setFont(GUIFactory.FONT_SMALL);
                
                // Configure
                descriptionLabel.addMouseListener(getMouseListener());

                // Make sure we notice when we're displayed so we can update
                // our icon.
                descriptionLabel.addAncestorListener( new AncestorListener( )
                {
                    public void ancestorAdded( AncestorEvent event )
                    {
                        if ( !displayed )
                        {
                            displayed = true;
                            updateIcon( );
                            
                            // Removing the listener after the first add makes it one-shot; later
                            // changes reach updateIcon through setState, which checks displayed.
                            descriptionLabel.removeAncestorListener( this );
                        }
                    }

                    public void ancestorMoved( AncestorEvent event ) {}
                    public void ancestorRemoved( AncestorEvent event ) {}
                } );
            }
            
            return descriptionLabel;
        }
        
        public void addActionListener(ActionListener listener) {
            listenerList.add(ActionListener.class, listener);
        }
        
        public void removeActionListener(ActionListener listener) {
            listenerList.remove(ActionListener.class, listener);
        }
        
        void fireActionPerformed(ActionEvent specifiedEvent) {
            Object[] listeners = listenerList.getListenerList();
            // EventListenerList stores class and listener pairs, so stepping by 2 from the end
            // notifies the listener at i+1 in reverse order of registration.
            for (int i = listeners.length-2; i>=0; i-=2) {
                if (listeners[i] == ActionListener.class) {
                    ActionEvent ev = specifiedEvent;
                    if (ev == null) {
                        String cmd;
                        // A missing event is replaced by one whose command names the property:
                        // check box rows report PROP_ARRAY_SELECTION, radio and button-less rows
                        // PROP_ARRAY_INDEX. A new event is built for each listener.
                        if (button != null && button instanceof JCheckBox) {
                            cmd = PROP_ARRAY_SELECTION;
                        } else {
                            cmd = PROP_ARRAY_INDEX;
                        }
                        ev = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, cmd);
                    }
                    
                    ((ActionListener)listeners[i+1]).actionPerformed(ev);
                }
            }
        }

        private MouseListener getMouseListener( )
        {
            if ( mouseListener == null ) {
                mouseListener = new MouseAdapter() {
                    public void mouseReleased(MouseEvent e)
                    {
                        // Clicking the button routes through its own action listener, so one
                        // release yields one action event whether or not a button exists, and the
                        // button's selection changes as a click would.
                        if (button != null) {
                            button.doClick();
                        } else {
                            fireActionPerformed(null);
                        }
                    }
                };
            }
            
            return mouseListener;
        }
    }
}
