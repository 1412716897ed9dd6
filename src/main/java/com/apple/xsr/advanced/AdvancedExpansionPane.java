/*
 * Builds the Swing pane for expanding a RAID array by adding drives, stacked top to bottom in one
 * GridBagLayout: the array step with a drive panel beside a drive-information panel, a legend, a
 * row of 1 to 5 drive-count radio buttons, a confirmation checkbox, a summary text pane and the
 * back, cancel and OK buttons. The legend and the drive panel copy each other's "ArrayIndex"
 * changes. Each change re-runs syncDriveCountRadioButtons so the buttons match how many drives are
 * available. populateUI loads the RAID system into both panels, validateUI copies the chosen array
 * index and drive states back into the model, and button presses are passed to the parent
 * AdvancedPane.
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
import javax.swing.JTextPane;

/**
 * Passes a fixed 663 by 437 preferred size to AbstractManagementPane. Its title, explanation and
 * icon are looked up from Resources on each call, and its tag is the TAG constant.
 */
public class AdvancedExpansionPane extends AbstractManagementPane
{
        /** the parent AdvancedPane so that this pane can send action events */
        private final AdvancedPane parent;

        /** the panel for choosing an array and viewing and choosing drives within that array. */
        DriveSelectionPanel drivePanel;

        /** the label that lets users know what the different symbols mean */
        JLabel legendLabel;
        /** the small component that shows users which array was chosen */
        ArraySelectionPanel legend;

        /**
         * Holds the five drive-count buttons; syncDriveCountRadioButtons takes a button out of it
         * briefly to clear it.
         */
        RadioButtonGroup driveCountRadioGroup;
        /**
         * Index i holds the button labelled i+1, so the button for count n is
         * driveRadioButton[n-1].
         */
        JRadioButton[] driveRadioButton;
        /**
         * The count from the user's last radio-button click, 0 until one is clicked.
         * syncDriveCountRadioButtons reads it but never changes it, so a count that is hidden
         * while too few drives are available is selected again once enough drives return.
         */
        int driveCount;

        StepByStepPanel summaryHeader;
        /**
         * Created before the drive panel and handed to its constructor together with the confirm
         * header and the OK button; it starts with the general "cannot" summary text.
         */
        JTextPane summaryLabel;

        JCheckBox confirmCheckBox;
        
    /**
     * The identifier returned by getTag.
     */
    private static final String TAG = "ADVANCED_EXPANSION";
    private static final int PREFERRED_WIDTH  = 663;
    private static final int PREFERRED_HEIGHT = 437;

    private static final Insets ZERO_INSETS = new Insets(0,0,0,0);
    private static final int LEFT_INDENT = 20; // pixels
    private static final int STEP_VSPACE = 15; // pixels
    
    public AdvancedExpansionPane ( AdvancedPane parent )
    {
        super ( PREFERRED_WIDTH, PREFERRED_HEIGHT );

        this.parent   = parent;

        GridBagLayout gbl = new GridBagLayout ();
        GridBagConstraints gbc = new GridBagConstraints ();

        setLayout ( gbl );

        // This one gbc lays out every row of the pane. Each row bumps gridy, and any insets, fill
        // or weight set for a row are put back right after its add so they don't leak into the
        // next row.
        gbc.gridx      = 0;
        gbc.gridy      = 0;
        gbc.gridheight = 1;
        gbc.gridwidth  = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        // Built here even though it is placed near the bottom, because the drive panel's
        // constructor below needs it.
        StepByStepPanel confirm =
            new StepByStepPanel ( Resources.getImage ( "icon.step.five" ),
                                     Resources.getString ( "advanced.expansion.summary" ) );

        summaryLabel = GUIFactory.newTextPane ( Resources.getString(
             "advanced.expansion.summary.cannot.general" ),
            2 );

        ChooserButtonPanel buttonPanel = new ChooserButtonPanel ( true );

        buttonPanel.backButton.addActionListener ( new ActionListener () {
                public void actionPerformed ( ActionEvent e )
                {
                    parent.goBackToChooser ();
                }
            } );

        buttonPanel.cancelButton.addActionListener ( new ActionListener () {
                public void actionPerformed ( ActionEvent e )
                {
                    // Cancel is sent with the parent as source while apply uses this pane, so
                    // listeners on the parent can tell them apart by source as well as by command
                    // string.
                    ActionEvent confirmEvent =
                        new ActionEvent ( parent, ActionEvent.ACTION_PERFORMED, "CANCEL" );

                    parent.fireActionPerformed ( confirmEvent );
                }
            } );

        buttonPanel.okButton.setText ( Resources.getString ( "advanced.expansion.defaultButton" ) );
        buttonPanel.okButton.addActionListener ( new ActionListener () {
                public void actionPerformed ( ActionEvent e )
                {
                    ActionEvent confirmEvent =
                        new ActionEvent ( AdvancedExpansionPane.this, ActionEvent.ACTION_PERFORMED, "APPLY" );

                    parent.fireActionPerformed ( confirmEvent );
                }
            } );

            /////////////////////////////////////////////////////////////////////
                        // array selection:
                        /////////////////////////////////////////////////////////////////////

                        addComponent ( new StepByStepPanel ( Resources.getImage ( "icon.step.one" ),
                             Resources.getString ( "advanced.expansion.selectArray" ) ), this, gbl, gbc );

                        // Moves to the row below the step-one header.
                        gbc.gridy++;

                        // Drive information panel
                        DriveInformationPanel info = new DriveInformationPanel(null, Resources.getString("management.driveInfo.note"));
                        
                        JPanel pnl = GUIFactory.newPanel();
                        
                        GridBagLayout dgbl = new GridBagLayout();
                        pnl.setLayout(dgbl);
                        
                        GridBagConstraints dgbc = new GridBagConstraints ();
                        dgbc.anchor = GridBagConstraints.WEST;
                        dgbc.fill = GridBagConstraints.HORIZONTAL;
                                                
                        // The info panel goes in column 1 and takes all spare width (weightx 1,
                        // fill BOTH), with 6 pixels of space below it.
                        dgbc.gridx = 1;
                        dgbc.gridy = 0;
                        dgbc.fill = GridBagConstraints.BOTH;
                        dgbc.insets = new Insets(0, 0, 6, 0);
                        dgbc.weightx = 1.0;
                        addComponent ( info, pnl, dgbl, dgbc );
                        // Weight, insets and fill are put back before the drive panel is added so
                        // it doesn't inherit the info panel's stretching.
                        dgbc.weightx = 0.0;
                        dgbc.insets = ZERO_INSETS;
                        dgbc.fill = GridBagConstraints.NONE;
                        
                        // Receives the info panel, the step-five header, the summary pane and the
                        // OK button, which this pane itself places elsewhere in the layout.
                        drivePanel = new DriveSelectionPanel(5, info, confirm, summaryLabel, buttonPanel.okButton);
                        dgbc.gridx = 0;
                        dgbc.gridy = 0;
                        // The drive panel sits in column 0, left of the info panel, with 20 pixels
                        // between them, and keeps its natural size because fill is NONE.
                        dgbc.insets = new Insets ( 0, 0, 0, 20 );
                        addComponent ( drivePanel, pnl, dgbl, dgbc );

                        dgbc.insets = ZERO_INSETS;
                                                
                        gbc.insets = new Insets ( 0, LEFT_INDENT, STEP_VSPACE, 0 );
                        addComponent ( pnl, this, gbl, gbc );
                        gbc.insets = ZERO_INSETS;
            
            /////////////////////////////////////////////////////////////////////
            // array selection legend:

            gbc.gridy++;
            // Starts hidden, and this pane never makes it visible.
            legendLabel = new JLabel( Resources.getString("advanced.expansion.legendNote") );
            legendLabel.setVisible( false );
            legendLabel.setFont( GUIFactory.FONT_SMALL );
            gbc.insets = new Insets ( 0, LEFT_INDENT + 2, 0, 0 );
            addComponent ( legendLabel, this, gbl, gbc );
            gbc.insets = ZERO_INSETS;
            
            gbc.gridy++;
        legend = new ArraySelectionPanel ( 1 );
                        gbc.insets = new Insets ( 0, LEFT_INDENT, STEP_VSPACE, 0 );
                        // Fill NONE keeps the legend at its own width instead of stretching it
                        // across the row.
                        gbc.fill = GridBagConstraints.NONE;
                        addComponent ( legend, this, gbl, gbc );
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = ZERO_INSETS;

                        gbc.gridy++;

                        // Two listeners keep the legend and the drive panel on the same array: a
                        // pick in either one is copied to the other. The radio buttons are then
                        // re-synced, because the new array may have a different number of
                        // available drives. The new value must be an Integer or the cast fails.
                        legend.addPropertyChangeListener ( "ArrayIndex",
                            new PropertyChangeListener () {
                                public void propertyChange ( PropertyChangeEvent event )
                                {
                                    int value = ((Integer) event.getNewValue()).intValue();
                                    drivePanel.setArrayIndex ( value );
                                    syncDriveCountRadioButtons ();
                                }
                            } );

                        drivePanel.addPropertyChangeListener ( "ArrayIndex",
                            new PropertyChangeListener () {
                                public void propertyChange ( PropertyChangeEvent event )
                                {
                                    int value = ((Integer) event.getNewValue()).intValue();
                                    legend.setArrayIndex ( value );
                                    syncDriveCountRadioButtons ();
                                }
                            } );


            /////////////////////////////////////////////////////////////////////
            // drive selection:
            // drive count selection above drive panel:

                        JPanel panel = GUIFactory.newPanel();
                        panel.setOpaque(true);

                        GridBagLayout pgbl = new GridBagLayout ();
                        GridBagConstraints pgbc = new GridBagConstraints ();

                        panel.setLayout ( pgbl );
                        pgbc.gridwidth  = 1;
                        pgbc.anchor = GridBagConstraints.WEST;
            
                        pgbc.fill = GridBagConstraints.NONE;

            // Five buttons, for adding 1 to 5 drives.
            driveRadioButton = new JRadioButton [5];
            driveCountRadioGroup = new RadioButtonGroup ();
            pgbc.gridx = 0;
            pgbc.gridy = 0;
            JLabel l = new JLabel ( Resources.getString ( "advanced.expansion.drivesToAdd" ) );
            l.setFont( GUIFactory.FONT_SMALL );
            addComponent ( l, panel, pgbl, pgbc );
            pgbc.gridx++;
            pgbc.insets = new Insets ( 0, 5, 0, 10 );
            // Loop i = 1..5 puts button i in column i, after the label in column 0. The count is
            // captured in the final local count so that each listener reports its own number. For
            // example, clicking the third button sets driveCount to 3 and tells the drive panel 3.
            for ( int i = 1; i <= 5; i++ ) {
                final int count = i;
                driveRadioButton [i-1] = GUIFactory.newRadioButton ( "" + i );
                driveRadioButton [i-1].setFont ( GUIFactory.FONT_SMALL );
                driveCountRadioGroup.add ( driveRadioButton [i-1] );
                addComponent ( driveRadioButton [i-1], panel, pgbl, pgbc );
                pgbc.gridx++;
                driveRadioButton [i-1].addActionListener ( new ActionListener () {
                        public void actionPerformed ( ActionEvent e )
                        {
                            driveCount = count;
                            drivePanel.setSelectedDriveCount ( count );
                        }
                    } );
            }
            
            pgbc.insets = new Insets ( 0, 0, 0, 0 );
            pgbc.weightx = 1.0;
            // A zero-width strut with weightx 1 takes the leftover width, so the label and buttons
            // stay packed at the left.
            addComponent ( Box.createHorizontalStrut(0), panel, pgbl, pgbc ); // flushes rest of way
            pgbc.weightx = 0.0;
            pgbc.gridx++;
            
            gbc.insets = new Insets ( 0, LEFT_INDENT, STEP_VSPACE, 0 );
            gbc.anchor = GridBagConstraints.WEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.weightx = 1.0;
            addComponent ( panel, this, gbl, gbc );

            gbc.weightx = 0.0;
            gbc.insets = ZERO_INSETS;
            gbc.gridy++;
           
        // Header for step two, the confirmation.
        addComponent ( new StepByStepPanel ( Resources.getImage ( "icon.step.two" ),
                                        Resources.getString ( "advanced.expansion.confirmation" ) ),
            this, gbl, gbc );


        /////////////////////////////////////////////////////////////////////
                        // confirmation:
                        /////////////////////////////////////////////////////////////////////

        gbc.gridy++;

                        panel = GUIFactory.newPanel();

                        GridBagLayout cgbl = new GridBagLayout ();
                        GridBagConstraints cgbc = new GridBagConstraints ();

                        panel.setLayout ( cgbl );
                        cgbc.gridwidth  = 1;
                        cgbc.anchor = GridBagConstraints.WEST;
            cgbc.fill = GridBagConstraints.HORIZONTAL;

            // Counts rows in the confirmation panel; only the checkbox row uses it.
            int yIndex = 0;
            confirmCheckBox = GUIFactory.newCheckBox (
                Resources.getString ( "advanced.expansion.iUnderstand" ) );
            confirmCheckBox.setFont ( GUIFactory.FONT_SMALL );

            cgbc.gridx = 0;
            cgbc.gridy = yIndex++;
            addComponent ( confirmCheckBox, panel, cgbl, cgbc );
            // Each click passes the checkbox's current state to the drive panel.
            confirmCheckBox.addActionListener ( new ActionListener () {
                    public void actionPerformed ( ActionEvent e )
                    {
                        boolean selected = confirmCheckBox.isSelected ();

                        drivePanel.setConfirmed ( selected );
                    }
                } );

                        gbc.insets = new Insets ( 0, LEFT_INDENT, STEP_VSPACE, 0 );
                        gbc.anchor = GridBagConstraints.WEST;
            gbc.fill = GridBagConstraints.NONE;
                        gbc.weightx = 1.0;
                        addComponent ( panel, this, gbl, gbc );

                        gbc.weightx = 0.0;
            gbc.insets = ZERO_INSETS;
                        gbc.fill = GridBagConstraints.HORIZONTAL;

                        gbc.gridy++;
                        // The step-five header shared with the drive panel sits below the
                        // checkbox, ahead of the summary text.
                        addComponent ( confirm, this, gbl, gbc );


                        /////////////////////////////////////////////////////////////////////
                        // array summary:
                        /////////////////////////////////////////////////////////////////////

                        gbc.gridy++;

                        panel = GUIFactory.newPanel();

                        GridBagLayout sgbl = new GridBagLayout ();
                        GridBagConstraints sgbc = new GridBagConstraints ();

                        panel.setLayout ( sgbl );
                        sgbc.anchor = GridBagConstraints.WEST;
            sgbc.fill = GridBagConstraints.HORIZONTAL;


                        summaryLabel.setFont ( GUIFactory.FONT_SMALL );
            // Read-only and transparent, so the text pane shows as plain text on the pane's
            // background.
            summaryLabel.setEditable ( false );
            summaryLabel.setOpaque ( false );

                        // Weight 1 in both directions here and on the outer row lets the summary
                        // grow with the pane.
                        sgbc.weightx = 1.0;
                        sgbc.weighty = 1.0;
            sgbc.fill = GridBagConstraints.BOTH;
            addComponent ( summaryLabel, panel, sgbl, sgbc );

            gbc.gridy++;
                        gbc.fill = GridBagConstraints.BOTH;
                        gbc.weightx = 1.0;
            gbc.weighty = 1.0;
                        gbc.insets = new Insets ( 0, LEFT_INDENT, STEP_VSPACE, 0 );
                        addComponent ( panel, this, gbl, gbc );

            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = ZERO_INSETS;

            gbc.gridy++;


        // This strut's weighty 1 shares the leftover height with the summary row, which keeps the
        // buttons at the bottom.
        gbc.weighty = 1.0;
                        addComponent ( Box.createVerticalStrut ( 0 ), this, gbl, gbc );
            gbc.weighty = 0.0;
        gbc.gridy++;

                        /////////////////////////////////////////////////////////////////////
                        // buttons:
                        /////////////////////////////////////////////////////////////////////

                        gbc.fill = GridBagConstraints.HORIZONTAL;
                        addComponent ( buttonPanel, this, gbl, gbc );
                        gbc.fill = GridBagConstraints.NONE;

        // Sizes the pane to its layout's preferred size once all rows are in place.
        setSize ( getPreferredSize() );
    }            

    /**
     * Enables the first n buttons, where n is the drive panel's available drive count, and
     * restores the user's count if it still fits. For example, with driveCount 4 and 2 drives,
     * buttons 3 to 5 are disabled, button 4 is cleared and the drive panel is told 0. With
     * driveCount 2 and 3 drives, button 2 is selected and the drive panel is told 2.
     */
    void syncDriveCountRadioButtons ()
    {
        int drives = drivePanel.getAvailableDriveCount();
        // A count of 0 means no button is selected; that is also the case before the user clicks
        // any button.
        int selectedCount = driveCount <= drives ? driveCount : 0;
            
        for ( int i = 0; i < 5; i++ ) {
            boolean enabled = i < drives;

            driveRadioButton [i].setEnabled ( enabled );
                        // A disabled button that is still selected is cleared while it is outside
                        // the group and then put back, so group membership can't block the
                        // deselection.
                        if ( enabled == false && driveRadioButton [i].isSelected() ) {
                driveCountRadioGroup.remove ( driveRadioButton [i] );
                driveRadioButton [i].setSelected ( false );
                driveCountRadioGroup.add ( driveRadioButton [i] );

                                // Clearing a button forces 0 even if selectedCount was kept above.
                                selectedCount = 0;
            }
        }

        // Guarded because 0 has no button and would index -1.
        if ( selectedCount > 0 ) {
                        driveRadioButton [selectedCount-1].setSelected ( true );
        }
        // Runs on every sync, so the drive panel hears 0 when no button stays selected.
        drivePanel.setSelectedDriveCount ( selectedCount );
    }

    public void populateUI ( DataModel model )
        {
            // Requires the exact AdvancedExpansionModel class, so subclasses are rejected as well.
            if ( model == null ) {
            // nothing to do
        }
        else if ( model.getClass() != AdvancedExpansionModel.class ) {
            throw new IllegalArgumentException ( "illegal data model type " + model.getClass() );
        }
        else {
            AdvancedExpansionModel ourModel = (AdvancedExpansionModel) model;
            // Both the drive panel and the legend get the same RAID system, so their arrays line
            // up with the ArrayIndex sync.
            drivePanel.setRaidSystem ( ourModel.getRaidSystem() );
            legend.setRaidSystem ( ourModel.getRaidSystem () );
        }

            validateUI ( (DataModel) null );
    }

    /**
     * Copies the drive panel's array index and drive states into the model and always returns
     * true. A non-null model that is not an AdvancedExpansionModel fails the cast with a
     * ClassCastException, because there is no type check here like the one in populateUI.
     */
    public boolean validateUI ( DataModel model )
    {
        if ( model == null ) {
            // do nothing
        }
            else {
            AdvancedExpansionModel ourModel = (AdvancedExpansionModel) model;

                        ourModel.setArrayIndex ( drivePanel.getArrayIndex () );
                        ourModel.setDriveStates ( drivePanel.getDriveStates () );
        }

        return true;
    }


    public ImageIcon getIcon ()
    {
        // A new ImageIcon is made on each call.
        return new ImageIcon ( Resources.getImage ( "icon.expansion" ) );
    }

    public String getTitle ()
    {
        return Resources.getString ( "advanced.expansion" );
    }

    public String getExplanation ()
    {
        return Resources.getString ( "advanced.expansionExplanation" );
    }

    public String getTag ()
    {
        return TAG;
    }

}// end class AdvancedExpansionPane
