/*
 * Builds a management dialog with four tabs (system, network, fibre and performance settings)
 * above a row holding a restart-required notice and Cancel and OK buttons. Callers fill and check
 * the tabs through the array forms of populateUI and validateUI, which pass one model per tab and
 * route each model to its pane by its type. OK fires an "APPLY" action at once. Cancel goes
 * through confirmCancel, which fires "CANCEL" unless setModified has been called; in that case it
 * shows an unsaved-changes sheet, and aquaAlertDismissed turns the chosen button into "APPLY" or
 * "CANCEL". The parent frame is captured in addNotify, so sheets need the pane to be inside a
 * JFrame first.
 */
package com.apple.xsr;

import com.apple.gui.GUIFactory;
import com.apple.util.Gestalt;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SetupPane extends AbstractManagementPane implements AquaAlertListener {

  /**
   * Tab indices follow the order of the addTab calls in the constructor, and validateUI writes its
   * validTabs slots 0 to 3 in the same order.
   */
  public static final int SYSTEM_TAB = 0;
  public static final int NETWORK_TAB = 1;
  public static final int FIBRE_TAB = 2;
  public static final int PERFORMANCE_TAB = 3;

  /**
   * Stays null until addNotify runs; it is the owner passed to every alert sheet.
   */
  private JFrame parent;
  public JTabbedPane tabbedPane;

  /**
   * Set only by setModified and never cleared here; it decides whether confirmCancel asks before
   * cancelling.
   */
  private boolean modified = false;

  private ManagementSystemPane systemPane;
  private ManagementNetworkPane networkPane;
  private ManagementFibrePane fibrePane;
  private ManagementPerformancePane performancePane;
  private JLabel restartIcon;
  private JLabel restartLabel;

  private static final int preferredWidth = 800;
  private static final int preferredHeight = 610;

  public SetupPane() {
    super( preferredWidth, preferredHeight );

    JPanel tabPanel;
    GridBagLayout gbl;
    GridBagConstraints gbc;
    GridBagLayout buttonGbl;
    GridBagConstraints buttonGbc;
    JButton button;


    /*********************************************************************************************
     * initialize the GUI
     ********************************************************************************************/

    gbl = new GridBagLayout( );
    gbc = new GridBagConstraints( );

    this.setLayout( gbl );
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.BOTH;

    // The tab pane takes row 0 of the outer grid, and the button row goes into row 1 below it.
    tabbedPane = new JTabbedPane( );
    tabbedPane.setTabPlacement( JTabbedPane.TOP );
    tabbedPane.setFont( GUIFactory.FONT_SMALL );
    addComponent( tabbedPane, this, gbl, gbc );

    gbc.gridy++;

    // create and add the system subpanel
    systemPane = new ManagementSystemPane( this );
    // Each addTab call here fixes a tab index, so reordering these calls also changes SYSTEM_TAB
    // through PERFORMANCE_TAB and the slot numbers in validateUI.
    tabbedPane.addTab( Resources.getString( "management.systemInfo" ), systemPane );

    // create and add the network subpanel
    networkPane = new ManagementNetworkPane( this );
    tabbedPane.addTab( Resources.getString( "management.network" ), networkPane );

    // create and add the fibre subpanel
    fibrePane = new ManagementFibrePane( this );
    tabbedPane.addTab( Resources.getString( "management.fibre" ), fibrePane );

    // create and add the performance subpanel
    performancePane = new ManagementPerformancePane( this );
    tabbedPane.addTab( Resources.getString( "management.performance" ), performancePane );

    // create the button panel
    tabPanel = GUIFactory.newPanel( );
    tabPanel.setBorder( new EmptyBorder( 0, 10, 0, 0 ) );
    buttonGbl = new GridBagLayout( );
    buttonGbc = new GridBagConstraints( );
    tabPanel.setLayout( buttonGbl );

    // add the restart icon and label
    buttonGbc.gridx = 0;
    buttonGbc.gridy = 0;
    buttonGbc.gridwidth = 1;
    buttonGbc.gridheight = 1;
    buttonGbc.anchor = GridBagConstraints.WEST;
    buttonGbc.fill = GridBagConstraints.BOTH;

    restartIcon = new JLabel( new ImageIcon( Resources.getImage( "icon.restart" ) ) );
    addComponent( restartIcon, tabPanel, buttonGbl, buttonGbc );
    buttonGbc.gridx++;

    addComponent( Box.createHorizontalStrut( 5 ), tabPanel, buttonGbl, buttonGbc );
    buttonGbc.gridx++;

    restartLabel = new JLabel( Resources.getString( "management.restartRequired" ) );
    restartLabel.setFont( GUIFactory.FONT_SMALL );
    addComponent( restartLabel, tabPanel, buttonGbl, buttonGbc );
    buttonGbc.gridx++;

    // Only this zero-width strut gets horizontal weight, so it absorbs all spare width. That
    // pushes Cancel and OK to the right edge while the icon and label stay left; weightx is reset
    // so the buttons keep their natural width.
    buttonGbc.weightx = 1.0;
    addComponent( Box.createHorizontalStrut( 0 ), tabPanel, buttonGbl, buttonGbc );
    buttonGbc.weightx = 0.0;
    buttonGbc.gridx++;

    // create and add the Cancel button
    button = GUIFactory.newCancelButton( );
    button.setFont( GUIFactory.FONT_SMALL );
    addComponent( button, tabPanel, buttonGbl, buttonGbc );
    buttonGbc.gridx++;
    // Cancel does not fire directly, because unsaved changes may need confirming first.
    button.addActionListener( new ActionListener( ) { public void actionPerformed( ActionEvent event ) { confirmCancel( ); } } );

    addComponent( Box.createHorizontalStrut( 10 ), tabPanel, buttonGbl, buttonGbc );
    buttonGbc.gridx++;

    // create and add the OK button
    button = GUIFactory.newOKButton( );
    button.setFont( GUIFactory.FONT_SMALL );
    addComponent( button, tabPanel, buttonGbl, buttonGbc );
    buttonGbc.gridx++;
    // OK fires "APPLY" with this pane as source and does not call validateUI itself.
    button.addActionListener( new ActionListener( ) { public void actionPerformed( ActionEvent event ) { fireActionPerformed( new ActionEvent( SetupPane.this, ActionEvent.ACTION_PERFORMED, "APPLY" ) ); } } );

    // add the button panel
    if ( !Gestalt.isAquaLookAndFeel )
      gbc.insets = new Insets( 10, 0, 0, 0 );
    addComponent( tabPanel, this, gbl, gbc );
    gbc.insets = new Insets( 0, 0, 0, 0 );
    gbc.gridy++;


    // On every tab switch, each pane's validate is called with null and the restart notice is
    // refreshed for the newly selected tab.
    tabbedPane.addChangeListener( new ChangeListener( ) {
      public void stateChanged( ChangeEvent event ) {

        systemPane.validate( null );
        networkPane.validate( null );
        fibrePane.validate( null );
        performancePane.validate( null );

        syncRestartMessage( );
     }
    } );


    // Sets the notice for the tab selected at construction, the system tab, which shows it.
    syncRestartMessage( );
  }

  public void addNotify( ) {
    super.addNotify( );
    // The top-level ancestor must be a JFrame or null, or this cast throws ClassCastException.
    parent = (JFrame)getTopLevelAncestor( );
  }

  /**
   * Only the array form is supported, and this form always throws.
   */
  public void populateUI( DataModel datamodel ) {
    throw new UnsupportedOperationException( );
  }

  /**
   * The array needs exactly one entry per tab, in any order, because entries go to panes by type;
   * three entries gives "(3 elements, expected 4)". A repeated type fills the same pane twice and
   * leaves another pane unfilled, and a null entry fails in getClass.
   */
  public void populateUI( DataModel[] data ) {
    if ( data == null )
      throw new NullPointerException( "data cannot be null" );
    else if ( data.length != tabbedPane.getTabCount( ) ) {
      String errorMessage = "data model array contains an invalid number of elements (";
      errorMessage += data.length;
      errorMessage += " elements, expected ";
      errorMessage += tabbedPane.getTabCount( );
      errorMessage += ")";
      throw new IllegalArgumentException( errorMessage );
    }

    for ( int i = 0; i < data.length; i++ ) {
      if ( data[ i ] instanceof ManagementSystemModel )
        systemPane.populate( (ManagementSystemModel)data[ i ] );
      else if ( data[ i ] instanceof ManagementNetworkModel )
        networkPane.populate( (ManagementNetworkModel)data[ i ] );
      else if ( data[ i ] instanceof ManagementFibreModel )
        fibrePane.populate( (ManagementFibreModel)data[ i ] );
      else if ( data[ i ] instanceof ManagementPerformanceModel )
        performancePane.populate( (ManagementPerformanceModel)data[ i ] );
      else
        throw new IllegalArgumentException( "illegal data model " + data[ i ].getClass( ) );
    }
  }

  public boolean validateUI( DataModel model ) {
    throw new UnsupportedOperationException( );
  }

  /**
   * A null array counts as valid without asking any pane.
   */
  public boolean validateUI( DataModel[] data ) {
    if ( data == null )
      return true;

    final int totalTabCount = tabbedPane.getTabCount( );
    if ( data.length != totalTabCount ) {
      String errorMessage = "data model array contains an invalid number of elements (";
      errorMessage += data.length;
      errorMessage += " elements, expected ";
      errorMessage += totalTabCount;
      errorMessage += ")";
      throw new IllegalArgumentException( errorMessage );
    }

    // A slot becomes true only when a model of its type is present and its pane accepts it, so a
    // missing or repeated type leaves a tab invalid.
    final boolean[] validTabs = new boolean[totalTabCount];
    for ( int i = 0; i < validTabs.length; i++ )
      validTabs[ i ] = false;

    for ( int i = 0; i < data.length; i++ ) {
      if ( data[ i ] instanceof ManagementSystemModel )
        validTabs[0] = systemPane.validate( (ManagementSystemModel)data[ i ] );
      else if ( data[ i ] instanceof ManagementNetworkModel )
        validTabs[1] = networkPane.validate( (ManagementNetworkModel)data[ i ] );
      else if ( data[ i ] instanceof ManagementFibreModel )
        validTabs[2] = fibrePane.validate( (ManagementFibreModel)data[ i ] );
      else if ( data[ i ] instanceof ManagementPerformanceModel )
        validTabs[3] = performancePane.validate( (ManagementPerformanceModel)data[ i ] );
      else
        throw new IllegalArgumentException( "illegal data model " + data[ i ].getClass( ) );
    }

    // Finds the lowest-indexed invalid tab.
    int firstInvalid = -1;
    for ( int i = 0; i < validTabs.length; i++ ) {
      if ( !validTabs[ i ] ) {
        firstInvalid = i;
        break;
      }
    }

    if ( firstInvalid != -1 ) {
      // The view jumps only when the current tab is valid. With validTabs {true,false,true,false},
      // selection 0 moves to tab 1, while selection 3 stays put.
      if ( validTabs[tabbedPane.getSelectedIndex()] == true )
        tabbedPane.setSelectedIndex( firstInvalid );

      // The alert is shown before false is returned, so callers do not need to report the failure
      // themselves.
      showValidationAlert( );

      return false;
    }

    return true;
  }


  /**
   * An AquaAlert is about to be displayed.
   *
   * @param alert the alert about to be displayed
   */

  public void aquaAlertWillBeShown( Object alert ) {
  }


  /**
   * An AquaAlert was resized.
   *
   * @param alert the alert which was resized
   */

  public void aquaAlertResized( Object alert ) {
  }


  /**
   * An AquaAlert sheet has become visible.
   *
   * @param alert the alert sheet which became visible
   */

  public void aquaAlertSheetVisible( Object alert ) {
  }


  /**
   * An AquaAlert was dismissed.
   *
   * @param returnCode the returnCode of the dismissed AquaAlert
   * @param alert the alert which was dismissed
   */

  public void aquaAlertDismissed( int returnCode, Object alert ) {
    // Code 1 becomes "APPLY" and code 2 becomes "CANCEL"; any other code fires nothing. Only
    // confirmCancel passes this pane to showSheet, while showValidationAlert passes null.
    if ( returnCode == 1 )
      fireActionPerformed( new ActionEvent( this, ActionEvent.ACTION_PERFORMED, "APPLY" ) );
    else if ( returnCode == 2 )
      fireActionPerformed( new ActionEvent( this, ActionEvent.ACTION_PERFORMED, "CANCEL" ) );
  }

  /**
   * Every button may close the alert.
   */
  public boolean allowAquaAlertToBeDismissed( int returnCode, Object alert ) {
    return true;
  }

  /**
   * The notice shows for the system, network and fibre tabs. It is hidden for the performance tab
   * or when no tab is selected.
   */
  void syncRestartMessage( ) {
    boolean restartVisible = false;

    final Component selectedComponent = tabbedPane.getSelectedComponent( );
    if ( selectedComponent instanceof ManagementSystemPane )
      restartVisible = true;
    else if ( selectedComponent instanceof ManagementNetworkPane )
      restartVisible = true;
    else if ( selectedComponent instanceof ManagementFibrePane )
      restartVisible = true;

    restartIcon.setVisible( restartVisible );
    restartLabel.setVisible( restartVisible );
  }

  /**
   * The windowModified client property on the root pane lets the Aqua look and feel mark the
   * window as unsaved. getRootPane returns null before the pane is in a window, which would make
   * this call fail.
   */
  public void setModified( ) {
    getRootPane( ).putClientProperty( "windowModified", Boolean.TRUE );
    modified = true;
  }

  /**
   * The sheet's buttons are apply and don't-apply, and aquaAlertDismissed handles its result.
   */
  public void confirmCancel( ) {
    if ( modified )
      AquaAlert.createStandardAquaAlert( Resources.getString( "management.unsaved.title" ),
                                         Resources.getString( "management.unsaved.message" ),
                                         Resources.getImage( "icon.application" ),
                                         Resources.getString( "management.unsaved.applyButton" ),
                                         Resources.getString( "management.unsaved.dontApplyButton" ),
                                         null ).showSheet( parent, this, null );
    else
      fireActionPerformed( new ActionEvent( this, ActionEvent.ACTION_PERFORMED, "CANCEL" ) );
  }

  /**
   * A single OK button is shown, and no listener is passed, so dismissing it fires no action.
   */
  private void showValidationAlert( ) {
    AquaAlert.createStandardAquaAlert( Resources.getString( "management.validation.title" ),
                                       Resources.getString( "management.validation.message" ),
                                       Resources.getImage( "icon.application" ),
                                       Resources.getString( "ok" ),
                                       null,
                                       null ).showSheet( parent, null, null );
  }

}
