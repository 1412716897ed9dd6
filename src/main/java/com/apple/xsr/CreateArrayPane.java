/*
 * Builds the four-step Create Array dialog: RAID level radio buttons beside a description panel, a
 * drive selection panel, a legend of existing arrays, a background initialization option, then a
 * summary with Cancel and Create buttons. The summary header, summary text and create button are
 * built first and handed to the DriveSelectionPanel so it can keep them current, though they are
 * laid out last. populateUI copies a CreateArrayModel's level, system and background flag into the
 * controls, and validateUI copies the drive panel's level, drive states and arrays plus the
 * checkbox back into a model. Picking a level runs RaidLevelGroupActionListener, and Cancel and
 * Create reach listeners as action events from the pane with commands "CANCEL" and "APPLY".
 */
package com.apple.xsr;

import com.apple.gui.GUIFactory;
import com.apple.util.Gestalt;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextPane;

/**
 * The GUI for the Create Array dialog.
 *
 */
public class CreateArrayPane extends AbstractManagementPane
{
	
	/**
	 * Shared empty margin used to reset constraint insets after each padded component is added.
	 */
	private static final Insets zeroInsets = new Insets(0,0,0,0);
	
	/**
	 * Left indents in pixels: LEFT_INDENT_1 for each step's content, LEFT_INDENT_2 for notes and
	 * the legend; STEP_VSPACE is the gap below a step's content.
	 */
	private final int LEFT_INDENT_1 =20;
	private final int LEFT_INDENT_2 =22;
	private final int STEP_VSPACE =15;
	
	// drive & array states used for display & interpretation
	static final int DRIVE_EMPTY =-4;				// slot has no drive
	static final int DRIVE_OFFLINE =-3;
	static final int DRIVE_ASSIGNED =-2;			// used by an existing array
	static final int DRIVE_SELECTED =-1;            // selected by user, not currently used by an array
	static final int DRIVE_AVAILABLE =0;			// can be used by any array ...
	
	/**
	 * RAID_0 through RAID_01 equal their button positions 0 to 4, so populateUI can use a model
	 * level directly as a radio index; JBOD's 255 cannot, and is mapped to the last button, index
	 * 5.
	 */
	static final int RAID_0 =0;
	static final int RAID_1 =1;
	static final int RAID_3 =2;
	static final int RAID_5 =3;
	static final int RAID_01 =4;
	static final int JBOD =255;
	
	/**
	 * Entry i is the level code sent by radio button i, in the same order as levelNames,
	 * levelDescriptions and levelIcons.
	 */
	static final int levels[] ={ RAID_0, RAID_1, RAID_3, RAID_5, RAID_01, JBOD };
	
	/**
	 * Button labels, created in this order, so a button's index selects its entry here and in the
	 * description and icon arrays.
	 */
	static String levelNames[] ={
		Resources.getString("management.create.raid0" ),
		Resources.getString("management.create.raid1" ),
		Resources.getString("management.create.raid3" ),
		Resources.getString("management.create.raid5" ),
		Resources.getString("management.create.raid01" ),
		Resources.getString("management.create.jbod" )           
	};
	
	static String levelDescriptions[] ={
		Resources.getString("management.create.raid0.note" ),
		Resources.getString("management.create.raid1.note" ),
		Resources.getString("management.create.raid3.note" ),
		Resources.getString("management.create.raid5.note" ),
		Resources.getString("management.create.raid01.note" ),
		Resources.getString("management.create.jbod.note" )
	};

	/**
	 * Loaded once when the class initializes and shared by every pane.
	 */
	static ImageIcon levelIcons[] ={
		new ImageIcon(Resources.getImage("icon.raid0" )),
		new ImageIcon(Resources.getImage("icon.raid1" )),
		new ImageIcon(Resources.getImage("icon.raid3" )),
		new ImageIcon(Resources.getImage("icon.raid5" )),
		new ImageIcon(Resources.getImage("icon.raid01" )),
		new ImageIcon(Resources.getImage("icon.jbod" ))
	};

	/// internal state ////////////////////////////////////////////////////////

	int driveAssignments[] ={ DRIVE_AVAILABLE, DRIVE_AVAILABLE, DRIVE_AVAILABLE, DRIVE_AVAILABLE,
	     			  		  DRIVE_AVAILABLE, DRIVE_AVAILABLE, DRIVE_AVAILABLE, DRIVE_AVAILABLE,
							  DRIVE_AVAILABLE, DRIVE_AVAILABLE, DRIVE_AVAILABLE, DRIVE_AVAILABLE,
							  DRIVE_AVAILABLE, DRIVE_AVAILABLE };

	/**
	 * One capacity per slot, fourteen slots matching driveAssignments, all starting at zero.
	 */
	int driveCapacities[] ={ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	                                                                                                
	String arrayDescriptions[] =new String[0];

	/// ui components /////////////////////////////////////////////////////////
	
	RadioButtonGroup levelButtonGroup;
	/**
	 * Shows the icon and description of the chosen level; starts with the first level's
	 * description.
	 */
	AquaInformationPanel levelInfo;
	
	DriveSelectionPanel drivePanel;
	
	JLabel legendLabel;  //initially hidden
	/**
	 * Color legend of existing arrays, given the model's system in populateUI.
	 */
	ArraySelectionPanel legend;
	
	StepByStepPanel summaryHeader;
	/**
	 * Owned here but kept current by drivePanel, which receives both in the constructor.
	 */
	JTextPane summaryLabel;
	JButton createButton;
	
	/**
	 * Disabled together with backgroundLabel when JBOD is chosen; validateUI copies its state into
	 * the model.
	 */
	JCheckBox backgroundCheckBox;
	JTextArea backgroundLabel;
	
	/**
	 * Passed to the superclass; the Aqua look and feel gets 644 pixels of height instead of 678.
	 */
	private static final int preferredWidth =664;
	private static final int preferredHeight =Gestalt.isAquaLookAndFeel ? 644 : 678;

	// constructor ///////////////////////////////////////////////////////////

	/**
	 * The user interface for the "Create Array" dialog.
	 */ 
	public CreateArrayPane()
	{
		super( preferredWidth, preferredHeight );

		setLayout(new GridBagLayout() );
		// Lays out the main column: each section goes in column 0 and gridy advances after each
		// add, so sections stack in the order added.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 0; gbc.gridwidth = 1; gbc.gridheight = 1; 
		gbc.anchor = GridBagConstraints.WEST; // left aligns the view
		gbc.fill = GridBagConstraints.HORIZONTAL;

		// Step by Step Array creation

		StepByStepPanel step;
		JPanel container;

		// the summary headline, its text and the create button are handed to the drive panel
		StepByStepPanel summaryStep = new StepByStepPanel( Resources.getImage("icon.step.four"),
										Resources.getString("management.create.summary") );
		// Created before the drive panel because its constructor needs them, but added to the
		// layout only after step three.
		summaryLabel =GUIFactory.newTextPane( "", 2 );
		createButton =GUIFactory.newButton( Resources.getString("management.create.createButton") );

		// First we allow the user to select a level.

		step = new StepByStepPanel( Resources.getImage("icon.step.one"), 
										Resources.getString("management.create.selectLevel") );
		add( step, gbc );
		gbc.gridy++;

		levelInfo = new AquaInformationPanel(null,levelDescriptions[0]);
		// Placed beside drivePanel in step two and also passed to it.
		DriveInformationPanel infoPanel =new DriveInformationPanel(null, Resources.getString("management.driveInfo.note"));

		container = GUIFactory.newPanel();
		container.setLayout(new GridBagLayout() );
		GridBagConstraints gb = new GridBagConstraints();
		gb.anchor = GridBagConstraints.WEST;
		gb.fill = GridBagConstraints.HORIZONTAL;

        levelButtonGroup =new RadioButtonGroup();
		JRadioButton button[] =new JRadioButton[ levelNames.length ];

		// One row per level name; each listener carries levels[buttonNum], so button 5 sends JBOD
		// (255) rather than 5.
		for( int buttonNum =0; buttonNum < levelNames.length; ++buttonNum )
		{
			button[ buttonNum ] =GUIFactory.newRadioButton( levelNames[ buttonNum ], true );
			button[ buttonNum ].setFont(GUIFactory.FONT_SMALL );

			levelButtonGroup.add(button[ buttonNum ] );

			gb.gridx = 0; gb.gridy = buttonNum;
			// Right inset separates the button column from the description; the constraints are
			// reset after the add so the next row starts clean.
			gb.insets = new Insets(0,0, 0, LEFT_INDENT_1 );
			gb.anchor = GridBagConstraints.NORTH;
			gb.fill = GridBagConstraints.BOTH;
			container.add(button[ buttonNum ], gb );
			
			gb.anchor = GridBagConstraints.WEST;
			gb.insets = zeroInsets;
			gb.fill = GridBagConstraints.NONE;

			button[ buttonNum ].addActionListener( new RaidLevelGroupActionListener(levels[ buttonNum ] ));
		}

		// The description spans all six button rows in column 1 and takes the spare width.
		gb.gridx = 1; gb.gridy = 0; gb.gridheight = 6; gb.fill = GridBagConstraints.BOTH; gb.weightx = 1;
		container.add(levelInfo, gb );
		gb.weightx = 0;
		gb.gridheight = 1; gb.fill = GridBagConstraints.NONE;

		// Step content is indented by LEFT_INDENT_1 with a 15-pixel gap below.
		gbc.insets = new Insets(0,LEFT_INDENT_1, 15, 0);
		add(container, gbc);
		gbc.insets = zeroInsets;
		gbc.gridy++;

		// Second, we pick a set of drives to group into an array:

		step = new StepByStepPanel( Resources.getImage("icon.step.two"),
										Resources.getString("management.create.selectDrives") );
		add(step, gbc);
		gbc.gridy++;

		container =GUIFactory.newPanel();
		container.setLayout(new GridBagLayout() );
		gb = new GridBagConstraints();
		gb.anchor = GridBagConstraints.WEST; gb.fill = GridBagConstraints.HORIZONTAL;
		
		// infoPanel goes in column 1 with the spare width; drivePanel takes column 0 of the same
		// row.
		gb.gridx = 1; gb.gridy = 0;
		gb.fill = GridBagConstraints.BOTH;
		gb.insets = new Insets( 0, 0, 6, 0 );
		gb.weightx =1;
		container.add(infoPanel, gb );
		gb.weightx =0;
		gb.insets = zeroInsets; gb.fill = GridBagConstraints.NONE;

		drivePanel =new DriveSelectionPanel( 1, infoPanel, summaryStep, summaryLabel, createButton );

		gb.gridx = 0; gb.gridy = 0;
		gb.insets = new Insets( 0, 0, 0, LEFT_INDENT_1 );
		container.add( drivePanel, gb );
		gb.insets = zeroInsets;

		gbc.insets = new Insets(0, LEFT_INDENT_1, 0, 0);
		add(container, gbc );
		gbc.insets = zeroInsets;
		gbc.gridy++;

		// we show the color scheme here.
		legendLabel =new JLabel(Resources.getString( "management.create.legendNote" ));
		// Stays hidden until populateUI finds the system already has RAID or JBOD disks.
		legendLabel.setVisible(false );
		legendLabel.setFont(GUIFactory.FONT_SMALL );
		gbc.insets = new Insets(0, LEFT_INDENT_2, 0, 0);
		add(legendLabel, gbc );
		gbc.insets = zeroInsets;
		gbc.gridy++;
		
		legend =new ArraySelectionPanel( 0 );
		// An indent of LEFT_INDENT_2 - 1, that is 21 pixels, sets the legend one pixel left of its
		// 22-pixel label.
		gbc.insets = new Insets(0, LEFT_INDENT_2 - 1, STEP_VSPACE, 0 );
		add( legend, gbc );
		gbc.insets = zeroInsets;
		gbc.gridy++;

		// Third, we allow the user to choose between background and foreground initialization:

		step = new StepByStepPanel( Resources.getImage("icon.step.three"),
										Resources.getString("management.create.options") );
		add(step, gbc );
		gbc.gridy++;

		// this container holds the initialization options
		container = GUIFactory.newPanel();
		container.setLayout(new GridBagLayout() );
		gb = new GridBagConstraints();
		gb.gridwidth = 1;
		gb.anchor = GridBagConstraints.WEST;
		gb.fill = GridBagConstraints.HORIZONTAL;

		int optionsY =0; // increase each time to make room for new options

		backgroundCheckBox =GUIFactory.newCheckBox(Resources.getString( "management.create.background" ));
		backgroundCheckBox.setFont(GUIFactory.FONT_SMALL );
		gb.gridx = 0; gb.gridy = optionsY++;
		container.add(backgroundCheckBox, gb );

		// Read-only, transparent and without a highlighter, so the note reads as label text and
		// shows no selection highlight.
		backgroundLabel = new JTextArea( Resources.getString( "management.create.background.note" ));
		backgroundLabel.setEditable(false );
		backgroundLabel.setOpaque(false );
		backgroundLabel.setHighlighter(null );
		backgroundLabel.setFont(GUIFactory.FONT_SMALL );
		gb.gridx = 0; gb.gridy = optionsY++;
		gb.insets = new Insets(2, LEFT_INDENT_2, 6, 0);
		container.add(backgroundLabel, gb );
		gb.insets = zeroInsets;

		// Fill NONE keeps the options container at its preferred width; fill goes back to
		// HORIZONTAL for later rows.
		gbc.insets = new Insets(0,LEFT_INDENT_1, STEP_VSPACE, 0);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		add(container, gbc);
		gbc.insets = zeroInsets;
		gbc.fill = GridBagConstraints.HORIZONTAL;

		gbc.gridy++;

		// Added here, after step three, though it was created first for the drive panel.
		add (summaryStep, gbc); //summary headline
		gbc.gridy++;

		container = GUIFactory.newPanel();
		container.setLayout(new GridBagLayout() );
		gb = new GridBagConstraints();
		gb.anchor = GridBagConstraints.WEST;
		gb.fill = GridBagConstraints.HORIZONTAL;
		
        summaryLabel.setFont(GUIFactory.FONT_SMALL );
        summaryLabel.setEditable(false );
        summaryLabel.setOpaque(false );
        
		// The summary takes all spare space in its container, so its text area grows with the
		// pane.
		gb.weightx = 1;
		gb.weighty = 1;
		gb.fill = GridBagConstraints.BOTH;
		container.add(summaryLabel, gb );

		gbc.gridy++;

		// Weighty 1 here and on the button row splits the pane's extra height between the summary
		// and the bottom row.
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.insets = new Insets(0, LEFT_INDENT_1, STEP_VSPACE, 0);
		add(container, gbc );
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = zeroInsets;
		gbc.gridy++;

		container = GUIFactory.newPanel();
		container.setLayout(new GridBagLayout() );
		gb = new GridBagConstraints();
		gb.gridx = 0; gb.gridy = 0; gb.gridwidth = 1; gb.gridheight = 1;
		gb.anchor = GridBagConstraints.WEST;
		gb.fill = GridBagConstraints.BOTH;

		gb.weightx = 1;
		gb.insets = new Insets(0, 3, 0, 0);
		// Takes the spare width so the Cancel and Create buttons sit at the right end.
		container.add(new RestartRequiredLabel(), gb );
		gb.weightx = 0;
		gb.insets = new Insets(0, 0, 0, 0);

		gb.gridx++;
		JButton cancelButton = GUIFactory.newButton(Resources.getString("management.cancelButton" ));
		container.add(cancelButton, gb );
		gb.gridx++;
		
		cancelButton.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// The event's source is the pane, not the button, so listeners see the dialog
					// and tell actions apart by the command string.
					ActionEvent event = new ActionEvent( CreateArrayPane.this, 
															ActionEvent.ACTION_PERFORMED, "CANCEL" );
					fireActionPerformed(event);
				}
			});

		// 10-pixel gap between Cancel and Create.
		container.add(Box.createHorizontalStrut(10), gb );
		gb.gridx++;

		container.add(createButton, gb );
		gb.gridx++;

		createButton.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{					
					// Same event form as Cancel, with the command APPLY.
					ActionEvent event = new ActionEvent( CreateArrayPane.this,
								ActionEvent.ACTION_PERFORMED, "APPLY" );

					fireActionPerformed(event );
				}
			});

		gbc.weightx = 1;
		gbc.weighty = 1;
		// Anchored south, so the button row sits at the bottom of its share of the height.
		gbc.anchor = GridBagConstraints.SOUTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(container, gbc );
		gbc.gridy++;
	}

	/**
	 * Only an exact CreateArrayModel is accepted: a subclass fails the getClass test and throws; a
	 * null model skips copying.
	 */
	public void populateUI( DataModel data ) throws IllegalArgumentException
	{
		if( data != null )
		{
			if( data.getClass() == CreateArrayModel.class )
			{
                CreateArrayModel model =(CreateArrayModel)data;
				
				// The model's level is used as a radio button index; JBOD maps to the last button.
				levelButtonGroup.setSelectedIndex(model.getLevel() == JBOD ? levels.length - 1 : model.getLevel() );
				// drivePanel and legend both get the model's system; the legend label shows only
				// when that system already has RAID or JBOD disks.
				drivePanel.setRaidSystem(model.getRaidSystem() );
				
				legend.setRaidSystem(model.getRaidSystem() );
				legendLabel.setVisible(model.getRaidSystem().hasRaidOrJbodDisks() );
				
				backgroundCheckBox.setSelected( model.getBackgroundInitEnabled() );
			}
			else throw new IllegalArgumentException( "illegal data model type " + data.getClass() );
		}

		// With a null model validateUI copies nothing and just returns true.
		validateUI((DataModel) null);
	}

	/**
	 * Takes the level from drivePanel, which the level listener sets, not from the radio group; a
	 * model that is not a CreateArrayModel fails the cast. Returns true in every case, so no input
	 * is rejected here.
	 */
	public boolean validateUI( DataModel data )
	{
		if( data != null )
		{
			CreateArrayModel model =(CreateArrayModel)data;
			
			model.setLevel(drivePanel.getLevel() );
			model.setDriveStates(drivePanel.getDriveStates() );
			model.setDriveArrays(drivePanel.getDriveArrays() );
			
			model.setBackgroundInitEnabled(backgroundCheckBox.isSelected());
		}

		return true;
	}

	/**
	 *  Updates the level info, drive panel and options when the user selects a RAID level
	 */
	class RaidLevelGroupActionListener implements ActionListener
	{	
		/**
		 * The RAID level code for this button, for example 255 for JBOD, as opposed to its index.
		 */
		int level;
		
		RaidLevelGroupActionListener( int level )
		{
			this.level =level;
		}
		
		public void actionPerformed(ActionEvent e)
		{
			// The selected button's index picks the icon and description; -1, nothing selected,
			// leaves everything unchanged.
			int selectedButton = levelButtonGroup.getSelectedIndex();
			
			if( selectedButton == -1 ) return;			
			
			levelInfo.setIcon(CreateArrayPane.levelIcons[ selectedButton ] );
			levelInfo.setText(CreateArrayPane.levelDescriptions[ selectedButton ] );
			
			// The level is set before the summary is refreshed, so the summary reflects the new
			// level.
			drivePanel.setLevel( level );	
			drivePanel.syncSummary();
			
			// JBOD gets its own create button label and disables the background option; any other
			// level restores both.
			String key =(level == JBOD) ? "management.create.createButton.jbod" : 
										  "management.create.createButton";

			createButton.setText(Resources.getString(key ));
			boolean state =level != JBOD;
			backgroundCheckBox.setEnabled(state );
			backgroundLabel.setEnabled(state );
		}
	}
}
