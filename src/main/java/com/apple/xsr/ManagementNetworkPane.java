/*
 * Builds the network settings tab for two controllers: an outer panel places two identical group
 * boxes side by side, each with a DHCP-or-manual selector, address fields with per-field error
 * icons, a client ID field and a read-only hardware address. Data comes in through populate, which
 * copies each controller model into its box, and goes out through validate, which checks both
 * boxes and writes the fields back into a model only when both pass and a model is given. The
 * field listeners read the outer pane's populated flag, so edits mark the parent modified or
 * trigger revalidation only after the first populate has finished. validate also sets or clears an
 * error icon on the parent's tab.
 */
package com.apple.xsr;

import com.apple.gui.GUIFactory;
import com.apple.gui.RestrictedTextField;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import org.apache.log4j.Logger;

/**
 * Outer container owning the two inner group boxes and the populated flag that all of their
 * listeners consult before reacting.
 */
public class ManagementNetworkPane extends JPanel
{
 // Class constants   
    public static final boolean ALLOW_DNS_OVERRIDES = false;
    
    /**
     * Pixel spacings shared by the layouts below: 16 is the wide gap used for left margins,
     * section spacing and the gap between the two boxes, and 8 is the usual gap between rows and
     * between a label and its field.
     */
    static final int BIG_GRID_BAG_INSET_VALUE       = 16;
    static final int GRID_BAG_INSET_VALUE           = 8;
    static final int GRID_BAG_COLUMN_SEPERATOR_INSET_VALUE = 28;
    /**
     * Column count handed to the text field factory, which sets each field's preferred width;
     * every address and client ID field uses it.
     */
    static final int TEXT_FIELD_WIDTH               = 12;
    static final float LABEL_SIZE                   = 11f;
    static final float SMALL_LABEL_SIZE             = 9f;
    
 // Instance Variables   
    private ManagementNetworkPaneInner mTopController;
    private ManagementNetworkPaneInner mBottomController;
    /**
     * Compared against the bitwise AND of the IP address's and subnet mask's top two octets in
     * validateIPAddressSubnetConflicts.
     */
    private static final int INVALID_NETWORK_CONFIG_1 = 0xA00;
    private static final int INVALID_NETWORK_CONFIG_2 = 0xAFE;

    /**
     * Owning setup pane; listeners call its setModified and validate reads and updates its
     * tabbedPane, so it must be non-null before any listener fires.
     */
    private SetupPane parent;
    /**
     * Stays false until populate has filled both boxes, so text writes made while loading the
     * model neither mark the parent modified nor run validation.
     */
    boolean populated = false;

    private static final Logger logger = Logger.getLogger( ManagementNetworkPane.class );
    
 ///////////////////////////////////////////////////////////////////////////////////////
   
    static class ManagementNetworkPaneInner extends SizeLinkedPanel
    {
      // Constants   
        final ManagementNetworkPane managementPane;
        /**
         * Height of the vertical strut in column 3, which keeps the box at least this tall even
         * when the optional labels are hidden.
         */
        final int HEIGHT = 296;
        /**
         * Shared Insets handed out by createInsets for the common spacing patterns, so the
         * constructor's many layout calls need not allocate a new Insets each time.
         */
        final Insets INSETS_ZERO                = new Insets(0,0,0,0);
        final Insets INSETS_SEPARATOR           = new Insets(16,0,4,0);
        final Insets INSETS_CONFIGURE_LABEL     = new Insets(0,16,0,0);
        final Insets INSETS_CONFIGURE_COMBO     = new Insets(0,8,0,0);        
        final Insets INSETS_LABELS              = new Insets(8,16,0,0);        
        final Insets INSETS_TEXT_FIELDS         = new Insets(8,8,0,0);        
        final Insets INSETS_OPTIONAL_LABELS     = new Insets(0,8,0,0);        
        final Insets INSETS_VALIDATE_LABELS     = new Insets(0,4,4,0);
        final Insets INSETS_VALIDATE_STRUT      = new Insets(0,4,0,0);
        final Insets INSETS_ETHERNET_ADDRESS_LABEL = new Insets(8,16,16,0);
        final Insets INSETS_ETHERNET_ADDRESS    = new Insets(8,8,16,0);                
        /**
         * Localized strings read from Resources once per box in the constructor; PROVIDED_BY_DHCP
         * is the placeholder shown in the address fields, and VALID_IP_OCTET_SET is the
         * allowed-character set for address fields.
         */
        private final String OPTIONAL;
        private final String PROVIDED_BY_DHCP;
        private final String VALID_IP_OCTET_SET;        
        
      // Instance Variables
        private JComboBox mConfigurationComboBox;
        /**
         * Address fields that accept only the characters of VALID_IP_OCTET_SET while editable;
         * configureUIForDHCP lifts the restriction on the first three so placeholder text fits.
         */
        private RestrictedTextField mIPAddressTextField;
        private RestrictedTextField mSubnetMaskTextField;
        private RestrictedTextField mRouterTextField;
        private RestrictedTextField mDNS1TextField;
        private RestrictedTextField mDNS2TextField;
        private RestrictedTextField mDNS3TextField;
        /**
         * Plain text field, so the client ID takes any characters; in manual mode it is turned
         * into a label showing a single space.
         */
        private JTextField mDHCPClientIDTextField;
        private JLabel mEthernetAddressLabel;
        private JLabel mIPAddressValidateLabel;
        private JLabel mSubnetMaskValidateLabel;
        private JLabel mRouterValidateLabel;
        private JLabel mDHCPClientIDValidateLabel;
        private JLabel mDNS1ValidateLabel;
        private JLabel mDNS2ValidateLabel;
        private JLabel mDNS3ValidateLabel;
        private JLabel mDNS1OptionalLabel;
        private JLabel mDNS2OptionalLabel;
        private JLabel mDNS3OptionalLabel;
        private JLabel mDHCPClientIDLabel;
        private JLabel mDHCPClientIDOptionalLabel;
        /**
         * Client ID kept aside while manual mode blanks the field, so switching back to DHCP can
         * restore what was typed.
         */
        private String mDHCPClientIDString = null;        
        /**
         * Model last passed to populate; the configureUI methods read it to decide what to show,
         * and it stays null until the first populate, which sends both methods to their
         * blank-all-fields branch.
         */
        private ManagementNetworkModel.ManagementNetworkControllerModel model = null;
        
        /**
         * Builds every widget, wires the three shared listeners, lays everything out on a grid bag
         * and ends in DHCP mode; managementPane must be the owning outer pane because the
         * listeners reach its populated flag and parent.
         */
        public ManagementNetworkPaneInner(ManagementNetworkPane managementPane, String title )
        {
          // Held so the listeners created below can read the outer pane's populated flag and reach
          // its parent, which is set before this constructor runs.
          this.managementPane = managementPane;
          OPTIONAL = Resources.getString( "management.network.optional" );
          PROVIDED_BY_DHCP = Resources.getString( "management.network.usingDHCP" );
          VALID_IP_OCTET_SET = Resources.getString( "aquaTextField.validIPOctetCharacters" );
          
          setLayout( new GridBagLayout() );

          // Pads the title with one space on each side before putting it on a titled border,
          // wrapped around the standard group box border.
          TitledBorder b = new TitledBorder( new StringBuffer(" ").append( title ).append(" ").toString() );
          b.setTitleFont( GUIFactory.FONT_SMALL );
          setBorder( new CompoundBorder( b, ManagementPane.DEFAULT_GROUP_BOX_BORDER ) );

          // Revalidates both boxes whenever any field loses focus, passing null so no model is
          // written; it does nothing before the first populate.
          final FocusAdapter theFocusAdapter = new FocusAdapter() {
              public void focusLost( FocusEvent event ) {
                  if ( managementPane.populated ) {
                      managementPane.validate( null );
                  }
              }
          };
          // Any caret movement, including typing into a field, marks the parent modified once the
          // pane is populated.
          final CaretListener theCaretListener =  new CaretListener() {
              public void caretUpdate( CaretEvent e ) {
                  if ( managementPane.populated )
                  {
                   // Modification
                      managementPane.parent.setModified();
                  }
              };
          };
          // Fires on Enter in a field and on combo selection changes; after population it both
          // revalidates and marks the parent modified.
          final ActionListener theActionListener = new ActionListener() {
              public void actionPerformed( ActionEvent e ) {
                  if ( managementPane.populated )
                  {
                      managementPane.validate( null );
                      managementPane.parent.setModified();
                  }
              };  
          };
          // Horizontal rule drawn under the configuration row; it spans the label, field and icon
          // columns.
          final LineSeparator theLineSeparator = new LineSeparator( true, Color.gray );

          JLabel configureLabel = jlabelWithFont( Resources.getString( "management.network.configure" ), GUIFactory.FONT_SMALL );
          JLabel ipAddressLabel = jlabelWithFont( Resources.getString( "management.network.ipAddress" ), GUIFactory.FONT_SMALL );
          JLabel subnetMaskLabel = jlabelWithFont( Resources.getString( "management.network.subnetMask" ), GUIFactory.FONT_SMALL );
          JLabel routerLabel = jlabelWithFont( Resources.getString( "management.network.router" ), GUIFactory.FONT_SMALL );
          JLabel dns1Label = jlabelWithFont( Resources.getString( "management.network.dns1" ), GUIFactory.FONT_SMALL );
          JLabel dns2Label = jlabelWithFont( Resources.getString( "management.network.dns2" ), GUIFactory.FONT_SMALL );
          JLabel dns3Label = jlabelWithFont( Resources.getString( "management.network.dns3" ), GUIFactory.FONT_SMALL );
          JLabel ethernetAddressLabel = jlabelWithFont( Resources.getString( "management.network.ethernetAddress" ), GUIFactory.FONT_SMALL );

          // Non-editable combo whose two items map to configuration mode 1 (DHCP, added first) and
          // mode 2 (manual); with no selection set, the first added item becomes selected, so new
          // boxes start in DHCP mode.
          mConfigurationComboBox = new JComboBox();
          mConfigurationComboBox.setEditable( false );
          mConfigurationComboBox.setFont( GUIFactory.FONT_SMALL );
          mConfigurationComboBox.addItem( Resources.getString( "management.network.usingDHCP" ) );
          mConfigurationComboBox.addItem( Resources.getString( "management.network.manually" ) );
          mConfigurationComboBox.addActionListener( theActionListener );
          // Swaps the field layout whenever the selection changes, comparing the selection with
          // the DHCP resource string; any other item, meaning manual, goes to
          // configureUIForManual.
          mConfigurationComboBox.addActionListener( new ActionListener() {
              public void actionPerformed( ActionEvent event )
              {
                  String selectedItem = (String) mConfigurationComboBox.getSelectedItem();
                  
                  if ( selectedItem.equals( Resources.getString( "management.network.usingDHCP" ) ) )
                      configureUIForDHCP();
                  else
                      configureUIForManual();
              }
          } );
          
          // Each address field gets the same font, the three shared listeners and the octet
          // character set; the other address fields below repeat this pattern.
          mIPAddressTextField = GUIFactory.newRestrictedTextField( TEXT_FIELD_WIDTH );
          mIPAddressTextField.setFont( GUIFactory.FONT_SMALL );
          mIPAddressTextField.addFocusListener( theFocusAdapter );
          mIPAddressTextField.addCaretListener( theCaretListener );
          mIPAddressTextField.addActionListener( theActionListener );
          mIPAddressTextField.setRestrictedCharacterSet( VALID_IP_OCTET_SET );

          mSubnetMaskTextField = GUIFactory.newRestrictedTextField( TEXT_FIELD_WIDTH );
          mSubnetMaskTextField.setFont( GUIFactory.FONT_SMALL );     
          mSubnetMaskTextField.addFocusListener( theFocusAdapter );
          mSubnetMaskTextField.addCaretListener( theCaretListener );
          mSubnetMaskTextField.addActionListener( theActionListener );
          mSubnetMaskTextField.setRestrictedCharacterSet( VALID_IP_OCTET_SET );
          
          mRouterTextField = GUIFactory.newRestrictedTextField( TEXT_FIELD_WIDTH );
          mRouterTextField.setFont( GUIFactory.FONT_SMALL );          
          mRouterTextField.addFocusListener( theFocusAdapter );
          mRouterTextField.addCaretListener( theCaretListener );
          mRouterTextField.addActionListener( theActionListener );
          mRouterTextField.setRestrictedCharacterSet( VALID_IP_OCTET_SET );
          
          // Unlike the address fields, the client ID field has no character restriction.
          mDHCPClientIDTextField = GUIFactory.newTextField( TEXT_FIELD_WIDTH );
          mDHCPClientIDTextField.setFont( GUIFactory.FONT_SMALL );          
          mDHCPClientIDTextField.addFocusListener( theFocusAdapter );
          mDHCPClientIDTextField.addCaretListener( theCaretListener );
          mDHCPClientIDTextField.addActionListener( theActionListener );
          
          mDNS1TextField = GUIFactory.newRestrictedTextField( TEXT_FIELD_WIDTH );
          mDNS1TextField.setFont( GUIFactory.FONT_SMALL );
          mDNS1TextField.addFocusListener( theFocusAdapter );
          mDNS1TextField.addCaretListener( theCaretListener );
          mDNS1TextField.addActionListener( theActionListener );
          mDNS1TextField.setRestrictedCharacterSet( VALID_IP_OCTET_SET );

          mDNS2TextField = GUIFactory.newRestrictedTextField( TEXT_FIELD_WIDTH );
          mDNS2TextField.setFont( GUIFactory.FONT_SMALL );
          mDNS2TextField.addFocusListener( theFocusAdapter );
          mDNS2TextField.addCaretListener( theCaretListener );
          mDNS2TextField.addActionListener( theActionListener );
          mDNS2TextField.setRestrictedCharacterSet( VALID_IP_OCTET_SET );
          
          mDNS3TextField = GUIFactory.newRestrictedTextField( TEXT_FIELD_WIDTH );
          mDNS3TextField.setFont( GUIFactory.FONT_SMALL );
          mDNS3TextField.addFocusListener( theFocusAdapter );
          mDNS3TextField.addCaretListener( theCaretListener );
          mDNS3TextField.addActionListener( theActionListener );
          mDNS3TextField.setRestrictedCharacterSet( VALID_IP_OCTET_SET );

          // One "optional" caption under each DNS field, all hidden until configureUIForManual
          // shows the ones for DNS 2 and 3.
          mDNS1OptionalLabel = jlabelWithFont( OPTIONAL, GUIFactory.FONT_TINY );
          mDNS2OptionalLabel = jlabelWithFont( OPTIONAL, GUIFactory.FONT_TINY );
          mDNS3OptionalLabel = jlabelWithFont( OPTIONAL, GUIFactory.FONT_TINY );
          mDNS1OptionalLabel.setVisible( false );
          mDNS2OptionalLabel.setVisible( false );
          mDNS3OptionalLabel.setVisible( false );

          // Caption and label for the client ID row; configureUIForManual hides them and
          // configureUIForDHCP shows them again.
          mDHCPClientIDOptionalLabel = jlabelWithFont( Resources.getString( "management.network.optional" ), GUIFactory.FONT_TINY );
          mDHCPClientIDLabel = jlabelWithFont( Resources.getString( "management.network.dhcpClientID" ), GUIFactory.FONT_SMALL );

          // Text is filled from the model's hardware address in populate and read back in
          // fillInModel; the box never edits it.
          mEthernetAddressLabel = new JLabel();
          mEthernetAddressLabel.setFont( GUIFactory.FONT_SMALL );
          
          // One icon instance is shared by every error label; the labels start hidden and are
          // shown only by the validation methods.
          ImageIcon validateIcon = new ImageIcon( Resources.getImage( "icon.validate" ) );
          mIPAddressValidateLabel = new JLabel( validateIcon );
          mSubnetMaskValidateLabel = new JLabel( validateIcon );
          mRouterValidateLabel = new JLabel( validateIcon );
          mDHCPClientIDValidateLabel = new JLabel( validateIcon );
          mDNS1ValidateLabel = new JLabel( validateIcon );
          mDNS2ValidateLabel = new JLabel( validateIcon );
          mDNS3ValidateLabel = new JLabel( validateIcon );

          mIPAddressValidateLabel.setVisible( false );
          mSubnetMaskValidateLabel.setVisible( false );
          mRouterValidateLabel.setVisible( false );
          mDHCPClientIDValidateLabel.setVisible( false );
          mDNS1ValidateLabel.setVisible( false );
          mDNS2ValidateLabel.setVisible( false );
          mDNS3ValidateLabel.setVisible( false );
          
          // A single constraints object is reused for every add because GridBagLayout stores a
          // copy of the constraints per component, so later changes to c do not affect earlier
          // components.
          GridBagConstraints c = new GridBagConstraints();
       //===Left Side===   
        // Configure label
          c.gridx = 0;
          // Column 0 holds the right-aligned captions, column 1 the fields, column 2 the error
          // icons and column 3 a height strut; rows 6, 8, 10 and 12 hold the optional captions
          // under DNS 1, 2, 3 and the client ID.
          c.gridy = 0;
          c.gridwidth = 1;
          c.gridheight = 1;
          c.weightx = 0.0;
          c.weighty = 0.0;
          c.anchor = GridBagConstraints.EAST;
          c.fill = GridBagConstraints.NONE;
          // createInsets(0, 16, 0, 0) returns the shared INSETS_CONFIGURE_LABEL instead of a new
          // object.
          c.insets = createInsets( 0, BIG_GRID_BAG_INSET_VALUE, 0, 0 );
          c.ipadx = 0;
          c.ipady = 0;
          add( configureLabel, c );

        // Line seperator
          c.gridx = 0;
          c.gridy = 1;
          // Spans columns 0 to 2 and fills horizontally so the rule stretches under the whole
          // configuration row.
          c.gridwidth = 3;
          c.gridheight = 1;
          c.weightx = 0.0;
          c.weighty = 0.0;
          c.anchor = GridBagConstraints.CENTER;
          c.fill = GridBagConstraints.HORIZONTAL;
          c.insets = createInsets( BIG_GRID_BAG_INSET_VALUE, 0, 4, 0 );
          c.ipadx = 0;
          c.ipady = 0;
          add( theLineSeparator, c );

        // IP Address label
          c.gridx = 0;
          c.gridy = 2;
          c.gridwidth = 1;
          c.gridheight = 1;
          c.weightx = 0.0;
          c.weighty = 0.0;
          c.anchor = GridBagConstraints.EAST;
          c.fill = GridBagConstraints.NONE;
          // createInsets(8, 16, 0, 0) resolves to INSETS_LABELS: 8 pixels above each row and a
          // 16-pixel left margin.
          c.insets = createInsets( GRID_BAG_INSET_VALUE, BIG_GRID_BAG_INSET_VALUE, 0, 0 );
          c.ipadx = 0;
          c.ipady = 0;
          add( ipAddressLabel, c );

        // SubnetMask label
          c.gridx = 0;
          c.gridy = 3;
          c.gridwidth = 1;
          c.gridheight = 1;
          c.weightx = 0.0;
          c.weighty = 0.0;
          c.anchor = GridBagConstraints.EAST;
          c.fill = GridBagConstraints.NONE;
          c.insets = createInsets( GRID_BAG_INSET_VALUE, BIG_GRID_BAG_INSET_VALUE, 0, 0 );
          c.ipadx = 0;
          c.ipady = 0;
          add( subnetMaskLabel, c );
          
        // Router label
          c.gridx = 0;
          c.gridy = 4;
          c.gridwidth = 1;
          c.gridheight = 1;
          c.weightx = 0.0;
          c.weighty = 0.0;
          c.anchor = GridBagConstraints.EAST;
          c.fill = GridBagConstraints.NONE;
          c.insets = createInsets( GRID_BAG_INSET_VALUE, BIG_GRID_BAG_INSET_VALUE, 0, 0 );
          c.ipadx = 0;
          c.ipady = 0;
          add( routerLabel, c );
          
        // DNS 1 label
          c.gridx = 0;
          c.gridy = 5;
          c.gridwidth = 1;
          c.gridheight = 1;
          c.weightx = 0.0;
          c.weighty = 0.0;
          c.anchor = GridBagConstraints.EAST;
          c.fill = GridBagConstraints.NONE;
          c.insets = createInsets( GRID_BAG_INSET_VALUE, BIG_GRID_BAG_INSET_VALUE, 0, 0 );
          c.ipadx = 0;
          c.ipady = 0;
          add( dns1Label, c );
          
        // DNS 2 label
          c.gridx = 0;
          // DNS 2 sits in row 7 rather than 6 because row 6 holds the optional caption under DNS
          // 1; DNS 3 and the client ID skip rows the same way.
          c.gridy = 7;
          c.gridwidth = 1;
          c.gridheight = 1;
          c.weightx = 0.0;
          c.weighty = 0.0;
          c.anchor = GridBagConstraints.EAST;
          c.fill = GridBagConstraints.NONE;
          c.insets = createInsets( GRID_BAG_INSET_VALUE, BIG_GRID_BAG_INSET_VALUE, 0, 0 );
          c.ipadx = 0;
          c.ipady = 0;
          add( dns2Label, c );

        // DNS 3 label
          c.gridx = 0;
          c.gridy = 9;
          c.gridwidth = 1;
          c.gridheight = 1;
          c.weightx = 0.0;
          c.weighty = 0.0;
          c.anchor = GridBagConstraints.EAST;
          c.fill = GridBagConstraints.NONE;
          c.insets = createInsets( GRID_BAG_INSET_VALUE, BIG_GRID_BAG_INSET_VALUE, 0, 0 );
          c.ipadx = 0;
          c.ipady = 0;
          add( dns3Label, c );

        // DHCP Client ID Label
          c.gridx = 0;
          c.gridy = 11;
          c.gridwidth = 1;
          c.gridheight = 1;
          c.weightx = 0.0;
          c.weighty = 0.0;
          c.anchor = GridBagConstraints.EAST;
          c.fill = GridBagConstraints.NONE;
          c.insets = createInsets( GRID_BAG_INSET_VALUE, BIG_GRID_BAG_INSET_VALUE, 0, 0 );
          c.ipadx = 0;
          c.ipady = 0;
          add( mDHCPClientIDLabel, c );
          
        // Ethernet Address
          c.gridx = 0;
          c.gridy = 13;
          c.gridwidth = 1;
          c.gridheight = 1;
          c.weightx = 0.0;
          c.weighty = 0.0;
          // Anchored to the lower left so the hardware address caption lines up with its value in
          // column 1, and given a 16-pixel bottom inset to leave room above the border.
          c.anchor = GridBagConstraints.SOUTHWEST;
          c.fill = GridBagConstraints.NONE;
          c.insets = createInsets( GRID_BAG_INSET_VALUE, BIG_GRID_BAG_INSET_VALUE, BIG_GRID_BAG_INSET_VALUE, 0 );
          c.ipadx = 0;
          c.ipady = 0;
          add( ethernetAddressLabel, c );
          
        // Glue
          c.gridx = 0;
          // Glue in the last row takes all spare width and height (weights 1.0, fill BOTH), so the
          // rows above stay packed at the top left.
          c.gridy = 14;
          c.gridwidth = 3;
          c.gridheight = 1;
          c.weightx = 1.0;
          c.weighty = 1.0;
          c.anchor = GridBagConstraints.CENTER;
          c.fill = GridBagConstraints.BOTH;
          c.insets = INSETS_ZERO;
          c.ipadx = 0;
          c.ipady = 0;
          add( Box.createGlue(), c );
          
       //===Right Side===
        // Configuration ComboBox
          c.gridx = 1;
          c.gridy = 0;
          // The combo spans the field and icon columns, so a combo wider than a text field does
          // not widen column 1.
          c.gridwidth = 2;
          c.gridheight = 1;
          c.weightx = 0.0;
          c.weighty = 0.0;
          c.anchor = GridBagConstraints.NORTHWEST;
          c.fill = GridBagConstraints.NONE;
          c.insets = createInsets( 0, GRID_BAG_INSET_VALUE, 0, 0 );
          c.ipadx = 0;
          c.ipady = 0;
          add( mConfigurationComboBox, c );
          
        // IP Address text field
          c.gridx = 1;
          c.gridy = 2;
          c.gridwidth = 1;
          c.gridheight = 1;
          c.weightx = 0.0;
          c.weighty = 0.0;
          c.anchor = GridBagConstraints.NORTHWEST;
          c.fill = GridBagConstraints.NONE;
          c.insets = createInsets( GRID_BAG_INSET_VALUE, GRID_BAG_INSET_VALUE, 0, 0 );
          c.ipadx = 0;
          c.ipady = 0;
          add( mIPAddressTextField, c );

        // SubnetMask text field
          c.gridx = 1;
          c.gridy = 3;
          c.gridwidth = 1;
          c.gridheight = 1;
          c.weightx = 0.0;
          c.weighty = 0.0;
          c.anchor = GridBagConstraints.NORTHWEST;
          c.fill = GridBagConstraints.NONE;
          c.insets = createInsets( GRID_BAG_INSET_VALUE, GRID_BAG_INSET_VALUE, 0, 0 );
          c.ipadx = 0;
          c.ipady = 0;
          add( mSubnetMaskTextField, c );

        // Router text field
          c.gridx = 1;
          c.gridy = 4;
          c.gridwidth = 1;
          c.gridheight = 1;
          c.weightx = 0.0;
          c.weighty = 0.0;
          c.anchor = GridBagConstraints.NORTHWEST;
          c.fill = GridBagConstraints.NONE;
          c.insets = createInsets( GRID_BAG_INSET_VALUE, GRID_BAG_INSET_VALUE, 0, 0 );
          c.ipadx = 0;
          c.ipady = 0;
          add( mRouterTextField, c );
          
        // DNS 1 text field
          c.gridx = 1;
          c.gridy = 5;
          c.gridwidth = 1;
          c.gridheight = 1;
          c.weightx = 0.0;
          c.weighty = 0.0;
          c.anchor = GridBagConstraints.NORTHWEST;
          c.fill = GridBagConstraints.NONE;
          c.insets = createInsets( GRID_BAG_INSET_VALUE, GRID_BAG_INSET_VALUE, 0, 0 );
          c.ipadx = 0;
          c.ipady = 0;
          add( mDNS1TextField, c );
          
        // DNS 1 Optional Label
          c.gridx = 1;
          // Optional captions use no top inset so they sit directly under the field above them.
          c.gridy = 6;
          c.gridwidth = 1;
          c.gridheight = 1;
          c.weightx = 0.0;
          c.weighty = 0.0;
          c.anchor = GridBagConstraints.NORTHWEST;
          c.fill = GridBagConstraints.NONE;
          c.insets = createInsets( 0, GRID_BAG_INSET_VALUE, 0, 0 );
          c.ipadx = 0;
          c.ipady = 0;
          add( mDNS1OptionalLabel, c );
          
        // DNS 2 text field
          c.gridx = 1;
          c.gridy = 7;
          c.gridwidth = 1;
          c.gridheight = 1;
          c.weightx = 0.0;
          c.weighty = 0.0;
          c.anchor = GridBagConstraints.NORTHWEST;
          c.fill = GridBagConstraints.NONE;
          c.insets = createInsets( GRID_BAG_INSET_VALUE, GRID_BAG_INSET_VALUE, 0, 0 );
          c.ipadx = 0;
          c.ipady = 0;
          add( mDNS2TextField, c );

        // DNS 2 Optional Label
          c.gridx = 1;
          c.gridy = 8;
          c.gridwidth = 1;
          c.gridheight = 1;
          c.weightx = 0.0;
          c.weighty = 0.0;
          c.anchor = GridBagConstraints.NORTHWEST;
          c.fill = GridBagConstraints.NONE;
          c.insets = createInsets( 0, GRID_BAG_INSET_VALUE, 0, 0 );
          c.ipadx = 0;
          c.ipady = 0;
          add( mDNS2OptionalLabel, c );
          
        // DNS 3 text field
          c.gridx = 1;
          c.gridy = 9;
          c.gridwidth = 1;
          c.gridheight = 1;
          c.weightx = 0.0;
          c.weighty = 0.0;
          c.anchor = GridBagConstraints.NORTHWEST;
          c.fill = GridBagConstraints.NONE;
          c.insets = createInsets( GRID_BAG_INSET_VALUE, GRID_BAG_INSET_VALUE, 0, 0 );
          c.ipadx = 0;
          c.ipady = 0;
          add( mDNS3TextField, c );

        // DNS 3 Optional Label
          c.gridx = 1;
          c.gridy = 10;
          c.gridwidth = 1;
          c.gridheight = 1;
          c.weightx = 0.0;
          c.weighty = 0.0;
          c.anchor = GridBagConstraints.NORTHWEST;
          c.fill = GridBagConstraints.NONE;
          c.insets = createInsets( 0, GRID_BAG_INSET_VALUE, 0, 0 );
          c.ipadx = 0;
          c.ipady = 0;
          add( mDNS3OptionalLabel, c );
          
        // DHCP Client ID text field
          c.gridx = 1;
          c.gridy = 11;
          c.gridwidth = 1;
          c.gridheight = 1;
          c.weightx = 0.0;
          c.weighty = 0.0;
          c.anchor = GridBagConstraints.NORTHWEST;
          c.fill = GridBagConstraints.NONE;
          c.insets = createInsets( GRID_BAG_INSET_VALUE, GRID_BAG_INSET_VALUE, 0, 0 );
          c.ipadx = 0;
          c.ipady = 0;
          add( mDHCPClientIDTextField, c );

        // DHCP Client ID Optional Label
          c.gridx = 1;
          c.gridy = 12;
          c.gridwidth = 1;
          c.gridheight = 1;
          c.weightx = 0.0;
          c.weighty = 0.0;
          c.anchor = GridBagConstraints.NORTHWEST;
          c.fill = GridBagConstraints.NONE;
          c.insets = createInsets( 0, GRID_BAG_INSET_VALUE, 0, 0 );
          c.ipadx = 0;
          c.ipady = 0;
          add( mDHCPClientIDOptionalLabel, c );

        // ethernetAddressLabel
          c.gridx = 1;
          c.gridy = 13;
          c.gridwidth = 1;
          c.gridheight = 1;
          c.weightx = 0.0;
          c.weighty = 0.0;
          c.anchor = GridBagConstraints.SOUTHWEST;
          c.fill = GridBagConstraints.NONE;
          c.insets = createInsets( GRID_BAG_INSET_VALUE, GRID_BAG_INSET_VALUE, BIG_GRID_BAG_INSET_VALUE, 0 );
          c.ipadx = 0;
          c.ipady = 0;
          add( mEthernetAddressLabel, c );
          
       //===Validation===
        // IP Address text field
          c.gridx = 2;
          c.gridy = 2;
          c.gridwidth = 1;
          c.gridheight = 1;
          c.weightx = 0.0;
          c.weighty = 0.0;
          c.anchor = GridBagConstraints.SOUTHWEST;
          c.fill = GridBagConstraints.NONE;
          // GRID_BAG_INSET_VALUE / 2 gives 4, so createInsets(0, 4, 4, 0) returns
          // INSETS_VALIDATE_LABELS; the icon sits 4 pixels right of its field and 4 above the row
          // bottom.
          c.insets = createInsets( 0, GRID_BAG_INSET_VALUE / 2, GRID_BAG_INSET_VALUE / 2, 0 );
          c.ipadx = 0;
          c.ipady = 0;
          add( mIPAddressValidateLabel, c );
        // SubnetMask text field
          c.gridx = 2;
          c.gridy = 3;
          c.gridwidth = 1;
          c.gridheight = 1;
          c.weightx = 0.0;
          c.weighty = 0.0;
          c.anchor = GridBagConstraints.SOUTHWEST;
          c.fill = GridBagConstraints.NONE;
          c.insets = createInsets( 0, GRID_BAG_INSET_VALUE / 2, GRID_BAG_INSET_VALUE / 2, 0 );
          c.ipadx = 0;
          c.ipady = 0;
          add( mSubnetMaskValidateLabel, c );
        // Router text field
          c.gridx = 2;
          c.gridy = 4;
          c.gridwidth = 1;
          c.gridheight = 1;
          c.weightx = 0.0;
          c.weighty = 0.0;
          c.anchor = GridBagConstraints.SOUTHWEST;
          c.fill = GridBagConstraints.NONE;
          c.insets = createInsets( 0, GRID_BAG_INSET_VALUE / 2, GRID_BAG_INSET_VALUE / 2, 0 );
          c.ipadx = 0;
          c.ipady = 0;
          add( mRouterValidateLabel, c );
        // DNS1 text field
          c.gridx = 2;
          c.gridy = 5;
          c.gridwidth = 1;
          c.gridheight = 1;
          c.weightx = 0.0;
          c.weighty = 0.0;
          c.anchor = GridBagConstraints.SOUTHWEST;
          c.fill = GridBagConstraints.NONE;
          c.insets = createInsets( 0, GRID_BAG_INSET_VALUE / 2, GRID_BAG_INSET_VALUE / 2, 0 );
          c.ipadx = 0;
          c.ipady = 0;
          add( mDNS1ValidateLabel, c );
        // DNS2 text field
          c.gridx = 2;
          c.gridy = 7;
          c.gridwidth = 1;
          c.gridheight = 1;
          c.weightx = 0.0;
          c.weighty = 0.0;
          c.anchor = GridBagConstraints.SOUTHWEST;
          c.fill = GridBagConstraints.NONE;
          c.insets = createInsets( 0, GRID_BAG_INSET_VALUE / 2, GRID_BAG_INSET_VALUE / 2, 0 );
          c.ipadx = 0;
          c.ipady = 0;
          add( mDNS2ValidateLabel, c );
        // DNS3 text field
          c.gridx = 2;
          c.gridy = 9;
          c.gridwidth = 1;
          c.gridheight = 1;
          c.weightx = 0.0;
          c.weighty = 0.0;
          c.anchor = GridBagConstraints.SOUTHWEST;
          c.fill = GridBagConstraints.NONE;
          c.insets = createInsets( 0, GRID_BAG_INSET_VALUE / 2, GRID_BAG_INSET_VALUE / 2, 0 );
          c.ipadx = 0;
          c.ipady = 0;
          add( mDNS3ValidateLabel, c );
        // DHCPClientID text field
          c.gridx = 2;
          c.gridy = 11;
          c.gridwidth = 1;
          c.gridheight = 1;
          c.weightx = 0.0;
          c.weighty = 0.0;
          c.anchor = GridBagConstraints.SOUTHWEST;
          c.fill = GridBagConstraints.NONE;
          c.insets = createInsets( 0, GRID_BAG_INSET_VALUE / 2, GRID_BAG_INSET_VALUE / 2, 0 );
          c.ipadx = 0;
          c.ipady = 0;
          add( mDHCPClientIDValidateLabel, c );

        // Validation column width strut
          c.gridx = 2;
          // GridBagLayout gives hidden components no space, so this strut, as wide as the icon,
          // reserves column 2 and keeps the fields from shifting when an error icon appears.
          c.gridy = 13;
          c.gridwidth = 1;
          c.gridheight = 1;
          c.weightx = 0.0;
          c.weighty = 0.0;
          c.anchor = GridBagConstraints.SOUTHWEST;
          c.fill = GridBagConstraints.NONE;
          c.insets = createInsets( 0, GRID_BAG_INSET_VALUE / 2, 0, 0 );
          c.ipadx = 0;
          c.ipady = 0;
          add( Box.createHorizontalStrut( validateIcon.getIconWidth() ), c );

        // Height strut
          c.gridx = 3;
          c.gridy = 0;
          c.gridwidth = 1;
          // Spans rows 0 to 12 in column 3 so the box keeps HEIGHT pixels of height whatever
          // captions are hidden.
          c.gridheight = 13;
          c.weightx = 0.0;
          c.weighty = 0.0;
          c.anchor = GridBagConstraints.NORTH;
          c.fill = GridBagConstraints.NONE;
          c.insets = createInsets( 0, 0, 0, 0 );
          c.ipadx = 0;
          c.ipady = 0;
          add( Box.createVerticalStrut( HEIGHT ), c );
          
          // Starts every box in DHCP mode, matching the combo's initial selection; model is still
          // null here, so the fields are blanked.
          configureUIForDHCP();
        }

        /**
         * Turns the address and DNS fields into read-only labels and makes the client ID editable;
         * the text shown depends on the mode stored in the model, not on the combo.
         */
        public void configureUIForDHCP()
        {
          mIPAddressTextField.setRestrictedCharacterSet( null );
          mSubnetMaskTextField.setRestrictedCharacterSet( null );
          mRouterTextField.setRestrictedCharacterSet( null );
        // Remove the restrictions so the Message can go in the text fields. 
          if ( model != null && model.getNetworkConfigurationMethod() == 1 )
          {
              // Stored model is in DHCP mode (1), so its saved addresses are shown as they are.
              mIPAddressTextField.setText( model.getIPAddress() );
              mSubnetMaskTextField.setText( model.getSubnetMask() );
              mRouterTextField.setText( model.getRouter() );
              mDNS1TextField.setText( model.getDNS1() );
              mDNS2TextField.setText( model.getDNS2() );
              mDNS3TextField.setText( model.getDNS3() );
          }
          else if ( model != null && model.getNetworkConfigurationMethod() == 2 )
          {
              // Stored model is in manual mode (2) while the combo says DHCP, so the first three
              // fields show the localized DHCP placeholder and the DNS fields are emptied.
              mIPAddressTextField.setText( PROVIDED_BY_DHCP );
              mSubnetMaskTextField.setText( PROVIDED_BY_DHCP );
              mRouterTextField.setText( PROVIDED_BY_DHCP );
              mDNS1TextField.setText( "" );
              mDNS2TextField.setText( "" );
              mDNS3TextField.setText( "" );
          }
          else
          {
              // No model yet (or an unknown mode value): every address and DNS field is emptied.
              mIPAddressTextField.setText( "" );
              mSubnetMaskTextField.setText( "" );
              mRouterTextField.setText( "" );
              mDNS1TextField.setText( "" );
              mDNS2TextField.setText( "" );
              mDNS3TextField.setText( "" );
          }
          
          // Hides the address error icons as well, since DHCP mode skips validation and a stale
          // icon would otherwise remain.
          GUIFactory.configureTextFieldAsLabel( mIPAddressTextField );
          GUIFactory.configureTextFieldAsLabel( mSubnetMaskTextField );
          GUIFactory.configureTextFieldAsLabel( mRouterTextField );
          mIPAddressValidateLabel.setVisible( false );
          mSubnetMaskValidateLabel.setVisible( false );
          mRouterValidateLabel.setVisible( false );
          
          GUIFactory.configureTextFieldAsLabel( mDNS1TextField );
          GUIFactory.configureTextFieldAsLabel( mDNS2TextField );
          GUIFactory.configureTextFieldAsLabel( mDNS3TextField );
          mDNS1OptionalLabel.setVisible( false );
          mDNS2OptionalLabel.setVisible( false );
          mDNS3OptionalLabel.setVisible( false );

          mDNS1ValidateLabel.setVisible( false );
          mDNS2ValidateLabel.setVisible( false );
          mDNS3ValidateLabel.setVisible( false );

          // Client ID becomes editable again and gets back the text stashed by
          // configureUIForManual, if any.
          GUIFactory.configureTextFieldAsField( mDHCPClientIDTextField );
          if ( mDHCPClientIDString != null )
              mDHCPClientIDTextField.setText( mDHCPClientIDString );
          mDHCPClientIDLabel.setVisible( true );
          mDHCPClientIDOptionalLabel.setVisible( true );
        }
        
        /**
         * Mirror of configureUIForDHCP: makes all six address fields editable with the octet
         * restriction and turns the client ID row into a blank label.
         */
        public void configureUIForManual()
        {
          // Stored model is manual (2), so its saved addresses are loaded for editing.
          if ( model != null &&  model.getNetworkConfigurationMethod() == 2 )
          {
              mIPAddressTextField.setText( model.getIPAddress() );
              mSubnetMaskTextField.setText( model.getSubnetMask() );
              mRouterTextField.setText( model.getRouter() );
              mDNS1TextField.setText( model.getDNS1() );
              mDNS2TextField.setText( model.getDNS2() );
              mDNS3TextField.setText( model.getDNS3() );
          }
          else if ( model != null &&  model.getNetworkConfigurationMethod() == 1 )
          {
              // Stored model is DHCP (1): the IP address is left empty for the user to enter,
              // while mask, router and DNS keep the model's values as starting points.
              mIPAddressTextField.setText( "" );
              mSubnetMaskTextField.setText( model.getSubnetMask() );
              mRouterTextField.setText( model.getRouter() );
              mDNS1TextField.setText( model.getDNS1() );
              mDNS2TextField.setText( model.getDNS2() );
              mDNS3TextField.setText( model.getDNS3() );
          }
          else
          {
              // No model yet: all six fields start empty.
              mIPAddressTextField.setText( "" );
              mSubnetMaskTextField.setText( "" );
              mRouterTextField.setText( "" );
              mDNS1TextField.setText( "" );
              mDNS2TextField.setText( "" );
              mDNS3TextField.setText( "" );
          }
          
          // Restrictions are set again here because configureUIForDHCP removed them from the IP,
          // mask and router fields.
          mIPAddressTextField.setRestrictedCharacterSet( VALID_IP_OCTET_SET );
          mSubnetMaskTextField.setRestrictedCharacterSet( VALID_IP_OCTET_SET );
          mRouterTextField.setRestrictedCharacterSet( VALID_IP_OCTET_SET );
          mDNS1TextField.setRestrictedCharacterSet( VALID_IP_OCTET_SET );
          mDNS2TextField.setRestrictedCharacterSet( VALID_IP_OCTET_SET );
          mDNS3TextField.setRestrictedCharacterSet( VALID_IP_OCTET_SET );
          GUIFactory.configureTextFieldAsField( mIPAddressTextField );
          GUIFactory.configureTextFieldAsField( mSubnetMaskTextField );
          GUIFactory.configureTextFieldAsField( mRouterTextField );
          
          GUIFactory.configureTextFieldAsField( mDNS1TextField );
          GUIFactory.configureTextFieldAsField( mDNS2TextField );
          GUIFactory.configureTextFieldAsField( mDNS3TextField );

          // Only DNS 2 and DNS 3 get the optional caption; checkValidity itself accepts any blank
          // DNS field.
          mDNS1OptionalLabel.setVisible( false );
          mDNS2OptionalLabel.setVisible( true );
          mDNS3OptionalLabel.setVisible( true );

          GUIFactory.configureTextFieldAsLabel( mDHCPClientIDTextField );
          // The client ID is saved before the field is overwritten, so switching back to DHCP can
          // restore it.
          mDHCPClientIDString = mDHCPClientIDTextField.getText();
          // A single space rather than an empty string; fillInModel maps exactly " " back to ""
          // when writing the model.
          mDHCPClientIDTextField.setText( " " );
          mDHCPClientIDLabel.setVisible( false );
          mDHCPClientIDOptionalLabel.setVisible( false );
        }

        /**
         * Loads one controller model: stores it, selects the matching combo item, rebuilds the
         * fields for that mode, then sets the client ID and hardware address and refreshes the
         * error icons.
         */
        public void populate( ManagementNetworkModel.ManagementNetworkControllerModel networkModel )
        {
            model = networkModel;
            // Mode 1 selects DHCP; any other value, including 2, selects manual.
            if ( networkModel.getNetworkConfigurationMethod() == 1 )
            {
                mConfigurationComboBox.setSelectedItem( Resources.getString( "management.network.usingDHCP" ) );
                configureUIForDHCP();
            }
            else
            {
                mConfigurationComboBox.setSelectedItem( Resources.getString( "management.network.manually" ) );
                configureUIForManual();
            }
            // Runs after the configureUI call, so the model's client ID overwrites whatever that
            // call put in the field, in either mode, and the stash is reset to the same value.
            mDHCPClientIDTextField.setText( networkModel.getDHCPClientID() );
            mDHCPClientIDString = networkModel.getDHCPClientID();
            mEthernetAddressLabel.setText( networkModel.getEthernetMACAddress() );
            // The result is ignored here; the call is made so error icons match the freshly loaded
            // values.
            checkValidity();
        }
        
        /**
         * Returns true when the box is in DHCP mode or when every required and non-blank field
         * passes, showing or hiding each field's error icon along the way; it never writes to the
         * model.
         */
        public boolean checkValidity()
        {
            boolean validationSucceeded = true;
   
            // Only manual mode is checked; in DHCP mode the method returns true without touching
            // any icon.
            if ( getConfigurationMode() == 2 )
            {
                boolean aFieldIsValid = false;
                
                // The IP address is always checked, so a blank IP fails validation in manual mode.
                aFieldIsValid = validateAddressField( mIPAddressTextField, mIPAddressValidateLabel );
                if ( !aFieldIsValid )
                    validationSucceeded = false;
                
                //Don't validate subnet mask if it isn't entered.
                if ( !mSubnetMaskTextField.getText().trim().equals( "" ) )
                {
                    // A blank mask leaves its icon as it was; a filled one is checked like any
                    // other address.
                    aFieldIsValid = validateAddressField( mSubnetMaskTextField, mSubnetMaskValidateLabel );
                    if ( !aFieldIsValid )
                        validationSucceeded = false;
                }
                    
                if ( validationSucceeded )
                {
                    // The IP and mask conflict check runs only if every check so far passed,
                    // because it parses both fields again and sets both of their icons.
                    aFieldIsValid = validateIPAddressSubnetConflicts();
                    if ( !aFieldIsValid )
                        validationSucceeded = false;
                }
                
                //Don't validate router if it isn't entered.
                if ( !mRouterTextField.getText().trim().equals( "" ) )
                {
                    // Router and DNS fields are optional: blank ones have their icon hidden,
                    // filled ones must parse as four octets.
                    aFieldIsValid = validateAddressField( mRouterTextField, mRouterValidateLabel );
                    if ( !aFieldIsValid )
                        validationSucceeded = false;
                }
                else
                    mRouterValidateLabel.setVisible( false );

                //Don't validate dns addresses if they aren't entered.
                if ( !mDNS1TextField.getText().trim().equals( "" ) )
                {
                    aFieldIsValid = validateAddressField( mDNS1TextField, mDNS1ValidateLabel );
                    if ( !aFieldIsValid )
                        validationSucceeded = false;
                }
                else
                    mDNS1ValidateLabel.setVisible( false );
                if ( !mDNS2TextField.getText().trim().equals( "" ) )
                {
                    aFieldIsValid = validateAddressField( mDNS2TextField, mDNS2ValidateLabel );
                    if ( !aFieldIsValid )
                        validationSucceeded = false;
                }
                else
                    mDNS2ValidateLabel.setVisible( false );
                if ( !mDNS3TextField.getText().trim().equals( "" ) )
                {
                    aFieldIsValid = validateAddressField( mDNS3TextField, mDNS3ValidateLabel );
                    if ( !aFieldIsValid )
                        validationSucceeded = false;
                }
                else
                    mDNS3ValidateLabel.setVisible( false );
            }

            // Stays true unless at least one executed check failed; every check still runs, so
            // every bad field shows its icon at once.
            return validationSucceeded;
        }

        /**
         * Copies this box's state into networkModel; the caller in validate invokes it only after
         * both boxes pass checkValidity, and a null model is rejected with
         * IllegalArgumentException.
         */
        public void fillInModel( ManagementNetworkModel.ManagementNetworkControllerModel networkModel )
        {
            if ( networkModel == null )
                throw new IllegalArgumentException( "networkModel is null." );

            // The mode comes from the combo, not from the model, so the model takes whatever mode
            // the user last picked.
            int configurationMode = getConfigurationMode();
            networkModel.setNetworkConfigurationMethod( configurationMode );
            // In manual mode all six address fields are written; in DHCP mode only the three DNS
            // fields are, leaving the model's IP, mask and router as they were.
            if ( configurationMode == 2 )
            {
                networkModel.setIPAddress( mIPAddressTextField.getText() );
                networkModel.setSubnetMask( mSubnetMaskTextField.getText() );
                networkModel.setRouter( mRouterTextField.getText() );
                networkModel.setDNS1( mDNS1TextField.getText() );
                networkModel.setDNS2( mDNS2TextField.getText() );
                networkModel.setDNS3( mDNS3TextField.getText() );
            }
            else
            {
              //DHCP_CONFIGURATION
                networkModel.setDNS1( mDNS1TextField.getText() );
                networkModel.setDNS2( mDNS2TextField.getText() );
                networkModel.setDNS3( mDNS3TextField.getText() );
            }
            // Turns the single-space placeholder set by configureUIForManual back into an empty
            // client ID; any other text, even other whitespace, is stored as is.
            String clientId = mDHCPClientIDTextField.getText();
            if ( clientId.equals( " " ) )
                clientId = "";
            networkModel.setDHCPClientID( clientId );
            // The hardware address round-trips unchanged from the label filled by populate.
            networkModel.setEthernetMACAddress( mEthernetAddressLabel.getText() );
        }
        
        // Returns 1 for DHCP, 2 for manual configuration.
        public int getConfigurationMode( )
        {
            // The cast assumes the combo holds Strings and has a selection, which holds because
            // the constructor adds two String items and the first one is auto-selected.
            String selection = (String)mConfigurationComboBox.getSelectedItem();
          
            if ( selection.equals( Resources.getString( "management.network.usingDHCP" ) ) )
                return ( 1 );
            else
                return ( 2 );
        }
        
        /**
         * Trims the field in place, checks it as four octets, and shows the error icon when the
         * check fails; parse errors are caught here and count as invalid.
         */
        private boolean validateAddressField( JTextField theField, JLabel theValidateLabel )
        {
            boolean addressIsValid = true;

            try
            {
                // Writing the trimmed text back means the model later receives the address without
                // surrounding spaces.
                theField.setText( theField.getText().trim() );
                addressIsValid = validateFourOctetAddress( theField.getText().trim() );
            }
            catch ( NumberFormatException nfe )
            {
                addressIsValid = false;
            }

            if ( addressIsValid )
                theValidateLabel.setVisible( false );
            else
                theValidateLabel.setVisible( true );

            return addressIsValid;
        }
        
        /**
         * Checks octets 0 through 3 in turn and stops at the first value outside 0 to 255;
         * octetValueAtIndex returns -1 when periods are missing, so "192.168.1" fails at octet 2,
         * while non-numeric text throws NumberFormatException to the caller.
         */
        private boolean validateFourOctetAddress( String address )
            throws NumberFormatException
        {
            boolean addressIsValid = true;
            int index = 0;
            int indexOfLastPeriod = 0;

            while ( index < 4 )
            {
                int octetValue = octetValueAtIndex( address, index );
                if ( octetValue < 0 || octetValue > 255 )
                {
                    addressIsValid = false;
                    break;
                }
                
                ++index;
            }
            
            return addressIsValid;
        }
        
    //Flags IP/subnet combinations whose masked top two octets match an invalid network configuration.
        private boolean validateIPAddressSubnetConflicts()
        {
            boolean fieldIsValid = true;
            
            try
            {
                // Both fields have already passed their own checks when checkValidity reaches this
                // method, so these parses normally succeed; a blank mask yields -1 for both
                // octets.
                int firstIPOctet = octetValueAtIndex( mIPAddressTextField.getText().trim(), 0 );
                int firstSubnetOctet = octetValueAtIndex( mSubnetMaskTextField.getText().trim(), 0 );
                int secondSubnetOctet = octetValueAtIndex( mSubnetMaskTextField.getText().trim(), 1 );

                // Packs the first two octets into one 16-bit value; for IP 192.168.x.x this is
                // (192 << 8) | 168 = 49320, and mask 255.255.x.x gives 65535, so the AND is 49320.
                int top2IPOctets = ( firstIPOctet << 8 ) | octetValueAtIndex( mIPAddressTextField.getText().trim(), 1 );
                int top2SubnetOctets = ( firstSubnetOctet << 8 ) | secondSubnetOctet;

                // && binds tighter than ||, so the test is (masked value equals the first constant
                // and the mask's second octet is 0) or (masked value equals the second constant);
                // a match flags both fields.
                if ( ( ( top2IPOctets & top2SubnetOctets ) == INVALID_NETWORK_CONFIG_1 ) && ( secondSubnetOctet == 0 ) ||
                     ( ( top2IPOctets & top2SubnetOctets ) == INVALID_NETWORK_CONFIG_2 ) )
                {
                    mIPAddressValidateLabel.setVisible( true );
                    mSubnetMaskValidateLabel.setVisible( true );
                    fieldIsValid = false;
                }
                else
                {
                    mIPAddressValidateLabel.setVisible( false );
                    mSubnetMaskValidateLabel.setVisible( false );
                }
            }
            catch ( NumberFormatException nfe )
            {
                // A parse failure counts as a conflict, but the icons are left as they were.
                fieldIsValid = false;
            } 
            return fieldIsValid;
        }
        
        /**
         * Returns octet number index (0 to 3) of a dotted address: it walks forward one period at
         * a time, parses the text between periods for octets 0 to 2 and the rest of the string for
         * octet 3, and returns -1 when a needed period is missing.
         */
        private int octetValueAtIndex( String address, int index )
        {
            int octetValue = -1;
            int indexOfLastPeriod = 0;

            // Only indexes 0 to 3 exist in a four-octet address; anything else is a programming
            // error and throws.
            if ( index < 0 || index > 3 )
                throw new IllegalArgumentException( "Invalid index value" );
            
            int i = 0;
            while ( i <= index )
            {
                // Searches from just after the previous period, so each pass of the loop looks at
                // the next octet.
                int nextPeriodIndex = address.indexOf( ".", indexOfLastPeriod );
                
                if ( i < 3 )
                {
                    if ( nextPeriodIndex != -1 && i == index )
                    {
                        octetValue = Integer.valueOf( address.substring( indexOfLastPeriod, nextPeriodIndex ) );
                        break;
                    }
                    else if ( nextPeriodIndex == -1 )
                    {
                        // Too few periods for the requested octet, such as octet 2 of "1.2", gives
                        // -1 so range checks reject it.
                        octetValue = -1;
                        break;
                    }
                    else
                    {
                        // Not yet at the wanted octet: skip past this period and continue.
                        indexOfLastPeriod = nextPeriodIndex + 1;
                    }
                }
                else
                {
                  //This is the remainder of the string.
                    octetValue = Integer.valueOf( address.substring( indexOfLastPeriod ) );
                }
                // For index 3, passes 0 to 2 only advance past periods and pass 3 parses the
                // remainder; "1.2.3.4.5" leaves "4.5", which makes Integer.valueOf throw
                // NumberFormatException.
                ++i;
            }
            
            // An empty octet such as in "1..2.3" is not returned as -1; Integer.valueOf("") throws
            // NumberFormatException, which each caller catches.
            return octetValue;
        }

        /**
         * Small factory for a label with the given text and font, used for every caption in the
         * box.
         */
        public JLabel jlabelWithFont( String labelString, Font theFont )
        {
            JLabel theJLabel = new JLabel( labelString );
            theJLabel.setFont( theFont );
            return theJLabel;
        }

        /**
         * Returns one of the shared INSETS_ constants when the four values match its pattern,
         * checking the patterns in order, and otherwise allocates a new Insets and logs a warning
         * so unexpected spacing shows up in the log.
         */
        private Insets createInsets(int top , int left, int bottom, int right)
        {
            Insets insets;

            if (top == 16 && left == 0 && bottom == 4 && right == 0)
            {
                insets = INSETS_SEPARATOR;
            }
            else if (top == 0 && left == 16 && bottom == 0 && right == 0)
            {
                insets = INSETS_CONFIGURE_LABEL;
            }
            else if (top == 0 && left == 8 && bottom == 0 && right == 0)
            {
                insets = INSETS_CONFIGURE_COMBO;
            }
            else if (top == 8 && left == 16 && bottom == 0 && right == 0)
            {
                insets = INSETS_LABELS;
            }
            else if (top == 8 && left == 8 && bottom == 0 && right == 0)
            {
                insets = INSETS_TEXT_FIELDS;
            }
            else if (top == 0 && left == 8 && bottom == 0 && right == 0)
            {
                insets = INSETS_OPTIONAL_LABELS;
            }
            else if (top == 0 && left == 4 && bottom == 4 && right == 0)
            {
                insets = INSETS_VALIDATE_LABELS;
            }
            else if (top == 0 && left == 4 && bottom == 0 && right == 0)
            {
                insets = INSETS_VALIDATE_STRUT;
            }
            else if (top == 8 && left == 16 && bottom == 16 && right == 0)
            {
                insets = INSETS_ETHERNET_ADDRESS_LABEL;
            }
            else if (top == 8 && left == 8 && bottom == 16 && right == 0)
            {
                insets = INSETS_ETHERNET_ADDRESS;
            }                                
            else if (top == 0 && left == 0 && bottom == 0 && right == 0)
            {
                insets = INSETS_ZERO;
            }
            else
            {
                // Fallback for any combination not listed above; createInsets(8, 8, 16, 16), for
                // example, ends here and logs "Had to create new insets: 8,8,16,16".
                insets = new Insets(top, left, bottom, right);
                logger.warn( new StringBuffer( "Had to create new insets: " )
                    .append(top).append(",").append(left).append(",").append(bottom).append(",").append(right).toString() );
            }

            return insets;
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////

    public ManagementNetworkPane( SetupPane parent )
    {
        // Set first because the inner boxes' listeners reach the parent through this pane.
        this.parent = parent;
        GUIFactory.configureComponentForPlatform( this );
        // One row and two columns with a 16-pixel gap, so the two boxes get equal width side by
        // side.
        setLayout( new GridLayout( 1, 2, BIG_GRID_BAG_INSET_VALUE, 0 ) );
        setBorder( ManagementPane.DEFAULT_BORDER );
        // Added first, so the top controller's box fills the left column and the bottom
        // controller's box the right.
        mTopController = new ManagementNetworkPaneInner( this, Resources.getString( "management.network.topController" ) );        
        add( mTopController );

        mBottomController = new ManagementNetworkPaneInner( this, Resources.getString( "management.network.bottomController" ) );        
        add( mBottomController );
    }
    
    /**
     * Returns the top box for ID 1 and the bottom box for any other value, including unexpected
     * ones.
     */
    public SizeLinkedPanel getGroupBox( int controllerID )
    {
        SizeLinkedPanel thePanel = null;
        
        if ( controllerID == 1 )
            thePanel = mTopController;
        else
            thePanel = mBottomController;
        return thePanel;
    }
    
    /**
     * Checks both boxes, writes both controller models only when both pass and networkModel is
     * non-null, and updates the tab's error icon; the field listeners call it with null just to
     * refresh icons.
     */
    public boolean validate( ManagementNetworkModel networkModel )
    {
        boolean validationSucceeded = true;

        // Both boxes are always checked, without short-circuiting, so error icons appear in both
        // at once.
        if ( !mTopController.checkValidity() )
            validationSucceeded = false;
        if ( !mBottomController.checkValidity() )
            validationSucceeded = false;

        // The upper and lower controller models are overwritten together or not at all, so a model
        // never holds values from only one box.
        if ( validationSucceeded && networkModel != null )
        {
        //The controller models will be overwritten to match the interface.    
            mTopController.fillInModel( networkModel.getUpperControllerModel() );
            mBottomController.fillInModel( networkModel.getLowerControllerModel() );
        }

        //Only put the icon up if there is an error and this tab isn't selected.
        int tabIndex = parent.tabbedPane.indexOfComponent( this );
        // The tab gets the error icon only when validation failed and another tab is showing;
        // passing or viewing this tab clears the icon.
        if ( !validationSucceeded && parent.tabbedPane.getSelectedIndex() != tabIndex )
            parent.tabbedPane.setIconAt( tabIndex, new ImageIcon( Resources.getImage( "icon.validate" ) ) );
        else
            parent.tabbedPane.setIconAt( tabIndex, null );
        
        return validationSucceeded;
    }
    
    /**
     * Loads both boxes from the combined model; the model must be non-null and supply both
     * controller models.
     */
    public void populate( ManagementNetworkModel networkModel )
    {
        mTopController.populate( networkModel.getUpperControllerModel() );
        mBottomController.populate( networkModel.getLowerControllerModel() );
        // Set only after both boxes are filled, so the text writes made while loading fire
        // listeners that return without marking the parent modified or validating.
        populated = true;
    }
}
