/*
 * Lays out the contents of an alert. An optional icon sits in column 0, a bold headline and
 * smaller explanatory text fill column 1 in rows 0 and 1, and a button row spans row 2. Buttons
 * run left to right as the other button, flexible glue, the alternate button, a 12-pixel gap and
 * the default button, so all but the other button sit at the right. Callers attach listeners
 * through the getters, which return null for buttons that were not requested.
 */
package com.apple.xsr;

import com.apple.gui.GUIFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

class StandardAlertPanel extends JPanel {

  private JButton theDefaultButton;
  private JButton theAlternateButton;
  private JButton theOtherButton;

  private static final int INTERBUTTON_SPACING = 12;


  public StandardAlertPanel( String informativeText, String explanatoryText, Image alertIcon, String defaultButtonString, String alternateButtonString, String otherButtonString ) throws NullPointerException {
    GridBagLayout gbl = new GridBagLayout( );
    GridBagConstraints gbc = new GridBagConstraints( );
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;

    setLayout( gbl );

    // Without an icon, column 0 holds nothing above the button row.
    if ( alertIcon != null )
      addComponent( new JLabel( new ImageIcon( alertIcon ) ), this, gbl, gbc );
    else
      new JLabel( );

    JTextArea headline = new JTextArea( informativeText );
    headline.setFont( GUIFactory.FONT_NORMAL_BOLD );
    // A null background makes the text area use its parent's background, so the read-only text
    // reads like a label.
    headline.setBackground( null );
    headline.setHighlighter( null );
    headline.setEditable( false );
    headline.setLineWrap( true );
    headline.setWrapStyleWord( true );
    // Giving the area a 300-pixel width before layout lets word wrapping size its height from that
    // width.
    headline.setSize( 300, 64 );
    // The 14-pixel left margin keeps the text away from the icon column.
    headline.setMargin( new Insets( 4, 14, 4, 4 ) );
    headline.setMinimumSize( new Dimension( 300, 48 ) );
    headline.setMaximumSize( new Dimension( 300, 200 ) );
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    addComponent( headline, this, gbl, gbc );

    JTextArea description = new JTextArea( explanatoryText );
    description.setFont( GUIFactory.FONT_SMALL );
    description.setBackground( null );
    description.setHighlighter( null );
    description.setEditable( false );
    description.setLineWrap( true );
    description.setWrapStyleWord( true );
    description.setSize( 300, 64 );
    description.setMargin( new Insets( 4, 14, 14, 4 ) );
    description.setMinimumSize( new Dimension( 300, 48 ) );
    description.setMaximumSize( new Dimension( 300, 200 ) );
    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    addComponent( description, this, gbl, gbc );

    Box buttonPanel = Box.createHorizontalBox( );
    // The other button goes leftmost, and the glue added next pushes every later button to the
    // right.
    if ( otherButtonString != null ) {
      theOtherButton = GUIFactory.newButton( otherButtonString );
      buttonPanel.add( theOtherButton );
    } else
      theOtherButton = null;

    buttonPanel.add( Box.createHorizontalGlue( ) );

    if ( alternateButtonString != null ) {
      theAlternateButton = GUIFactory.newButton( alternateButtonString );
      buttonPanel.add( theAlternateButton );
      buttonPanel.add( Box.createHorizontalStrut( INTERBUTTON_SPACING ) );
    } else
      theAlternateButton = null;

    // The default button is required. A null label throws after the text areas are already added,
    // so the half-built panel must be discarded.
    if ( defaultButtonString != null ) {
      theDefaultButton = GUIFactory.newButton( defaultButtonString );
      theDefaultButton.setDefaultCapable( true );
      buttonPanel.add( theDefaultButton );
    } else
      throw new NullPointerException( "defaultButtonString cannot be null" );

    gbc.anchor = GridBagConstraints.EAST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.gridwidth = 2;
    // This later HORIZONTAL value replaces the NONE set above, so the box stretches across both
    // columns and its glue can push the buttons right.
    gbc.fill = GridBagConstraints.HORIZONTAL;
    addComponent( buttonPanel, this, gbl, gbc );
  }

  /**
   * Keyboard focus traversal cycles only among this panel's components.
   */
  public boolean isFocusCycleRoot( ) { return true; }
  public JButton getDefaultButton( ) { return theDefaultButton; }
  public JButton getAlternateButton( ) { return theAlternateButton; }
  public JButton getOtherButton( ) { return theOtherButton; }


  private void addComponent( Component component, Container container, GridBagLayout gbl, GridBagConstraints gbc ) {
    gbl.setConstraints( component, gbc );
    container.add( component );
  }

}
