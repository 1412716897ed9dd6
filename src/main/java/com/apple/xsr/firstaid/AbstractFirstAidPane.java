package com.apple.xsr.firstaid;

import com.apple.gui.GUIFactory;
import com.apple.xsr.AbstractChooserMgmtPane;
import com.apple.xsr.AbstractManagementPane;
import com.apple.xsr.ArraySelectionPanel;
import com.apple.xsr.ChooserButtonPanel;
import com.apple.xsr.DriveInformationPanel;
import com.apple.xsr.DrivePanel;
import com.apple.xsr.DriveSelectionPanel;
import com.apple.xsr.Resources;
import com.apple.xsr.StepByStepPanel;
import com.apple.xsr.som.RaidSystem;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;

/**
 * Base of the first aid panes. Rows stack top-down in one GridBagLayout column, and gridy is
 * advanced after each add. The constructor calls addSteps(), so a subclass runs it before its own
 * field initializers; an initialized subclass field would overwrite whatever addSteps() stored in
 * it.
 */
public abstract class AbstractFirstAidPane extends AbstractManagementPane {
    protected static final int STEP_ONE = 1;
    
    protected static final int STEP_TWO = 2;

    protected static final int STEP_THREE = 3;
    
    protected static final int STEP_FOUR = 4;
    
    static final Insets ZERO_INSETS = new Insets(0, 0, 0, 0);

    static final int LEFT_INDENT_1 = 20;
    
    static final int LEFT_INDENT_2 = 22;

	static final int STEP_VSPACE = 15;

    private static final int PREFERRED_WIDTH = 663;
    private static final int PREFERRED_HEIGHT = 437;
                        
    /**
     * Tag of the pane whose action ("Go!") button was pressed last.
     * It is set by the action listener of that button, so that the
     * subclasses can tell on which pane the button was pressed.
     */  
    protected static String paneExecuted = "";

    /** Parent pane */
    protected final AbstractChooserMgmtPane parent;

    /** Icon for this pane, shown on chooser pane */
    protected final ImageIcon icon;

    /** Title text of this pane */
    protected final String title;

    /** Explanation text of this pane */
    protected final String explanation;

    /** property changelistener tag */
    protected final String tag;

    /** drive selection panel */
    protected DrivePanel driveSelectionPanel;

    /** legend label displaying the word legend */
    protected JLabel legendLabel;

    /** legend / array selection panel */
    protected ArraySelectionPanel legend;
    
    /** Summary step header */
    protected StepByStepPanel summaryHeader;
    
    /** Summary message text area */
    protected JTextPane summaryLabel;
    
    /** "I understand" check box object */
    protected JCheckBox confirmCheckBox;

    /** extracted panel containing the buttons */
    protected ChooserButtonPanel buttons;
    
    /** RAIDsystem object for this SOM/system */
    protected RaidSystem system;

    /**
     * One constraints object is shared by the constructor, addStep() and the row accessors. Each
     * temporary change to insets, fill or weights is undone after its add, so the next row starts
     * from the defaults set below.
     */
    private final GridBagConstraints constraints = new GridBagConstraints();
    
    /**
     * Number of the next step header. addStep() increments it, so after step one and one subclass
     * step the confirmation header becomes step three.
     */
    private int nextStep = 1;
    
    ////////////////////////////////////////////////////////////////////////
    // Constructors
    ////////////////////////////////////////////////////////////////////////
    
    /**
     * Creates a new instance of the pane
     *
     * @param parent parent pane
     * @param properties properties for this pane, like title and explanation text, 
     * drive selection mode, etc. See {@link PaneProperties#PaneProperties}
     */
    public AbstractFirstAidPane(final AbstractChooserMgmtPane parent, final PaneProperties properties) {
        super(PREFERRED_WIDTH, PREFERRED_HEIGHT);

        this.parent = parent;
        
        icon = properties.icon;
        title = properties.title;
        explanation = properties.explanation;
        tag = properties.tag;
        
        setLayout(new GridBagLayout());

        // The summary header, summary text and buttons are created before the drive panel because
        // createDrivePanel() passes all three to the DriveSelectionPanel.
        summaryHeader = new StepByStepPanel(Resources.getImage("icon.step.five"), properties.summaryTitle);

        summaryLabel = GUIFactory.newTextPane(properties.summaryText, 2);
        
        buttons = new ChooserButtonPanel(true);

        // Initialize constraints
        
        constraints.gridx = 0;
        // gridx stays 0 throughout, so each component gets its own row in a single column.
        constraints.gridy = 0;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        
        // 1: Step 1 header

        addStep(STEP_ONE, properties.headerText);

        // 2: Drive selection panel with preview and update
        // (see createDrivePanel())

        final JPanel drivePanel = createDrivePanel(properties.driveSelectionMode, summaryHeader, summaryLabel, buttons.okButton);

        // createDrivePanel() also assigns driveSelectionPanel. The listeners below and subclass
        // constructors use that field, so an override must keep setting it.
        constraints.insets = new Insets(0, LEFT_INDENT_1, STEP_VSPACE, 0);
        add(drivePanel, constraints);
        constraints.insets = ZERO_INSETS;
        constraints.gridy++;

        // 3: Legend (array selection panel)
        
        legendLabel = new JLabel(properties.legendTitle);
        
        legendLabel.setVisible(false);
        legendLabel.setFont(GUIFactory.FONT_SMALL);
        
        constraints.insets = new Insets(0, LEFT_INDENT_2, 0, 0);
        add(legendLabel, constraints);
        constraints.insets = ZERO_INSETS;
        constraints.gridy++;
        
        legend = new ArraySelectionPanel(properties.arraySelectionMode);
        
        constraints.insets = new Insets(0, LEFT_INDENT_1, STEP_VSPACE, 0);
        // NONE keeps the legend at its preferred width instead of stretching it across the column.
        constraints.fill = GridBagConstraints.NONE;
        add(legend, constraints);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = ZERO_INSETS;
        constraints.gridy++;
        
        // 4: Confirmation panel (placed on the bottom)
        
        final JPanel confirmationPanel = createConfirmationPanel(properties.confirmText);
        
        // 5: Summary panel (placed at the bottom)
        
        final JPanel summaryPanel = createSummaryPanel();
        
        // Subclasses add their own step rows here, using addStep()
        // and getCurrentRow()/setCurrentRow().

        // 6: Add step two items
        
        addSteps();   

        
        // 7: Insert confirmation step header and panel
        
        if (confirmationPanel != null) {
            // The confirmation header takes the number after the subclass steps. addStep() only
            // accepts 1 to 3, so a subclass can add at most one step here.
            addStep(getNextStep(), properties.confirmTitle);

            constraints.insets = new Insets(0, LEFT_INDENT_1, STEP_VSPACE, 0);
            constraints.anchor = GridBagConstraints.WEST;
            constraints.fill = GridBagConstraints.NONE;
            // weightx 1 gives this cell the spare width, while fill NONE keeps the check box at
            // its own size.
            constraints.weightx = 1;
            
            add(confirmationPanel, constraints);

            constraints.weightx = 0;
            constraints.insets = ZERO_INSETS;
            constraints.fill = GridBagConstraints.HORIZONTAL;
            constraints.gridy++;
        }

        // 8: Add summary panel

        if (summaryPanel != null) {
            // Added directly with its own icon rather than through addStep(), so the step count
            // does not advance.
            add(summaryHeader, constraints);
            constraints.gridy++;

            // The summary text grows in both directions. The strut below also has weighty 1, so
            // extra height is shared between the two.
            constraints.fill = GridBagConstraints.BOTH;
            constraints.weightx = 1;
            constraints.weighty = 1;
            constraints.insets = new Insets(0, LEFT_INDENT_1, STEP_VSPACE, 0);

            add(summaryPanel, constraints);

            constraints.weightx = 0;
            constraints.weighty = 0;
            constraints.fill = GridBagConstraints.NONE;

            constraints.insets = ZERO_INSETS;
            constraints.gridy++;
        }
        
        // 9: Adds a vertical strut before the button panel

        constraints.weighty = 1;
        // A zero-height strut that absorbs spare vertical space, keeping the button row at the
        // bottom.
        add(Box.createVerticalStrut(0), constraints);
        constraints.weighty = 0;
        constraints.gridy++;
        constraints.fill = GridBagConstraints.HORIZONTAL;

        // 10: Put in the chooser buttons

        add(buttons, constraints);
        constraints.fill = GridBagConstraints.NONE;
        
        ///////////////////////////////////////////////////////////////////////////////////////////////////////
        // Anonymous listeners attachment for properties & buttons
        ///////////////////////////////////////////////////////////////////////////////////////////////////////
        
        /*
         * If the selected array changes on the drive panel, we need to change
         * the selected array on the legend below it, too.
         */
        
        driveSelectionPanel.addPropertyChangeListener("ArrayIndex", new PropertyChangeListener() {
           // The drive panel and the legend forward each new ArrayIndex to each other so both show
           // the same array. The new value is unboxed as Integer.
           public void propertyChange(final PropertyChangeEvent event) {
               final int index = (Integer) event.getNewValue();

               legend.setArrayIndex(index);
           } 
        });
 
        legend.addPropertyChangeListener("ArrayIndex", new PropertyChangeListener() {
            public void propertyChange(final PropertyChangeEvent event) {
                final int index = (Integer) event.getNewValue();
 
                driveSelectionPanel.setSelectedArray(index);
            } 
         });
        
        /*
         * Listener for "I understand" checkbox.
         */
        if (confirmationPanel != null) {
            // Every toggle of the check box is passed to the drive panel.
            confirmCheckBox.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent event) {
                    final boolean checked = confirmCheckBox.isSelected();
                    driveSelectionPanel.setConfirmed(checked);
                }
            });
        }
            
        /*
         * Back button listener
         */      
        buttons.backButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent event) {
                parent.goBackToChooser();
            }
        }); 
        
        /*
         * Cancel button listener
         */      
        buttons.cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent event) {                
                // Cancel is reported with the parent as the event source and "CANCEL" as the
                // command.
                final ActionEvent e = new ActionEvent(parent,
                        ActionEvent.ACTION_PERFORMED,
                        "CANCEL");

                parent.fireActionPerformed(e);                                
            }
        }); 

        /*
         * OK button listener
         */
        buttons.okButton.setText(properties.actionButtonText);
        buttons.okButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent event) {
                // Set before firing. validateUI() on each pane compares this shared static value
                // with its own tag, so only the pane whose button was pressed fills the data
                // model. The event source is this pane and the command is "APPLY".
                paneExecuted = getTag();                
                final ActionEvent e = new ActionEvent(AbstractFirstAidPane.this,
                        ActionEvent.ACTION_PERFORMED,
                        "APPLY");

                parent.fireActionPerformed(e);                 
            }
        });
        
        // Adjust all components to preferred sizes
        this.setSize(this.getPreferredSize());      
    }

    
    /**
     * These row accessors let a subclass place components with its own constraints at the shared
     * row and then move the row past them.
     */
    protected int getCurrentRow() {
        return constraints.gridy;
    }

    protected void setCurrentRow(final int row) {
        constraints.gridy = row;
    }

    /**
     * Number that the next addStep() call will use.
     */
    protected int getNextStep() {
        return nextStep;
    }

    protected void incrementStep() {
        nextStep++;
    }
    
    /**
     * Abstract method for subclasses to add step components
     */
    abstract protected void addSteps();

    /**
     * Creates and returns the drive selection panel
     */
    protected JPanel createDrivePanel(final int driveSelectionMode,
                                            final StepByStepPanel summaryHeaderPanel,
                                            final JTextPane summaryTextPane,
                                            final JButton okButton) {
        // The selection panel sits in column 0 with a right gap. The info panel takes column 1 and
        // all spare width.
        final JPanel drivePanel = GUIFactory.newPanel(new GridBagLayout());

        final DriveInformationPanel driveInfoPanel = new DriveInformationPanel(null, Resources.getString("management.driveInfo.note"));
        final GridBagConstraints constraints = new GridBagConstraints();

        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        // Assigns the field that the constructor's listeners and subclasses depend on.
        driveSelectionPanel = new DriveSelectionPanel(driveSelectionMode, driveInfoPanel,
                summaryHeaderPanel, summaryTextPane, buttons.okButton);

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.insets = new Insets(0, 0, 0, LEFT_INDENT_1);
        // The field is declared as DrivePanel, so it is cast to add it as a component.
        drivePanel.add((JPanel) driveSelectionPanel, constraints);

        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.weightx = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(0, 0, 6, 0);
        drivePanel.add(driveInfoPanel, constraints);
        
        return drivePanel;
    }
    
    /**
     * Creates and returns the confirmation panel
     */
    protected JPanel createConfirmationPanel(final String confirmText) {
        final JPanel panel = GUIFactory.newPanel();
        panel.setLayout(new GridBagLayout());

        final GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridwidth = 1;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;

        // Assigns the field used by the constructor's check box listener.
        confirmCheckBox = GUIFactory.newCheckBox(confirmText);
        confirmCheckBox.setFont(GUIFactory.FONT_SMALL);
        constraints.gridx = 0;
        constraints.gridy = 0;
        panel.add(confirmCheckBox, constraints);
        
        return panel;
    }

    /**
     * Creates and returns the summary panel
     */
    protected JPanel createSummaryPanel() {
        final JPanel panel = GUIFactory.newPanel();
        panel.setLayout(new GridBagLayout());

        final GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
   
        // summaryLabel already exists because the constructor creates it before calling this
        // method. It is made read-only and transparent so it reads as plain text on the panel.
        summaryLabel.setFont(GUIFactory.FONT_SMALL);
        summaryLabel.setEditable(false);
        summaryLabel.setOpaque(false);
       
        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.fill = GridBagConstraints.BOTH;
        panel.add(summaryLabel, constraints);
        
        return panel;
    }

    /**
     * Adds a step item to the layout. Manages the corresponding icon automatically
     * @param step step (1 to 3)
     * @param text the text/title for the step 
     */
    protected final void addStep(final int step,
						           final String text) {
        Image icon;
        
        // Only steps 1 to 3 have icons. Any other value, including STEP_FOUR, throws
        // IllegalArgumentException.
        switch (step) {
        	case STEP_ONE:
        	    icon = Resources.getImage("icon.step.one");
        	    break;
        	case STEP_TWO:
        	    icon = Resources.getImage("icon.step.two");
        	    break;
        	case STEP_THREE:
        	    icon = Resources.getImage("icon.step.three");
        	    break;
		    default:
		        throw new IllegalArgumentException("Invalid step constant (" + step + ")");
        }

        // The following makes it certain that the following call
        // uses a known layout...
        constraints.gridx = 0;
        // Only position, span, anchor and fill are reset. Insets and weights stay as the caller
        // left them, which is why callers set them back to zero after each use.
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        
        add(new StepByStepPanel(icon, text), constraints);
        // Row and step number advance together, so each header uses exactly one row.
        constraints.gridy++;
        incrementStep();
    }
 
    ////////////////////////////////////////////////////////////////////////////////////
    // Methods (Subclasses might override them)
    ////////////////////////////////////////////////////////////////////////////////////
        
    /* (non-Javadoc)
     * @see com.apple.xsr.ManagementPane#getIcon()
     */
    public ImageIcon getIcon() {
        return icon;
    }

    /* (non-Javadoc)
     * @see com.apple.xsr.ManagementPane#getTitle()
     */
    public String getTitle() {
        return title;
    }

    /* (non-Javadoc)
     * @see com.apple.xsr.ManagementPane#getExplanation()
     */
    public String getExplanation() {
        return explanation;
    }

    /* (non-Javadoc)
     * @see com.apple.xsr.ManagementPane#getTag()
     */
    public String getTag() {
        return tag;
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // Inner classes (may be useful to subclasses)
    ////////////////////////////////////////////////////////////////////////////////////
    
    /**
     * Struct-like data class for property setup. This makes instantiating
     * subclasses much easier with a common constructor
     */
    static class PaneProperties {
        /** pane icon image */
        ImageIcon icon;

        /** pane title string */
        String title;

        /** pane explanation string */
        String explanation;

        /** pane listener tag */
        String tag;

        /** text of the "Step 1" header */
        String headerText;

        /** text appearing on top of the legend */
        String legendTitle;

        /** title of the confirmation step */
        String confirmTitle;

        /** text of the "I understand" check box */
        String confirmText;

        /** title of the summary step */
        String summaryTitle;
        
        /** text appearing on the summary label */
        String summaryText;
        
        /** text on the action button */
        String actionButtonText;
        
        /** selection mode of the drive selection panel */
        int driveSelectionMode;

        /** array selection mode used on the legend */
        int arraySelectionMode;
    }
    
}
