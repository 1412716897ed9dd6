package com.apple.xsr;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * A JPanel that surrounds an inner panel with a black drop shadow.
 */

class ShadowedPanel extends JPanel {

  /**
   * Constructs a ShadowedPanel around the specified inner JPanel.  Specifying a null panel is
   * illegal.
   */
  ShadowedPanel( JPanel panel ) {
    // Left non-opaque so the parent's background shows through the translucent shadow.
    setOpaque( false );
    setLayout( new GridLayout( 1, 1, 0, 0 ) );
    setBorder( new ShadowedBorder( ) );

    // set up the inner panel and add it
    panel.setBorder( new EmptyBorder(20,20,10,20) );
    add( panel );
  }

  /**
   * Border used to implement the drop shadow.  For this to work properly, the depth of the drop
   * shadow must be kept the same as the border size in the insets.
   */
  static class ShadowedBorder extends EmptyBorder {
    /**
     * The shadow depth in pixels. It must equal the left, right and bottom insets passed to super
     * so the shadow paints only into reserved space. The top inset of 0 means the top edge has no
     * shadow.
     */
    private static final int INSET = 6;

    ShadowedBorder( ) {
      super( 0, INSET, INSET, INSET );
    }

    public void paintBorder( Component c, Graphics g, int x, int y, int width, int height ) {
      Composite origComp = ( (Graphics2D)g ).getComposite( );

      g.setColor( Color.black );

      // Each ring outward is fainter, with alpha = 0.275 - 0.05*i: i=0 gives 0.275 and i=5 gives
      // 0.025. With INSET above 6, alpha at i=6 is -0.025 and getInstance throws
      // IllegalArgumentException.
      for ( int i = 0; i < INSET; i++ ) {
        ( (Graphics2D)g ).setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_OVER, 0.275f - (float)i * 0.05f ) );

        // The two outermost columns are shortened by 2 and 1 pixels to round the bottom corners.
        int offset = 0;
        if ( i == INSET - 1 )
          offset = 2;
        else if ( i == INSET - 2 )
          offset = 1;

        // left shadow
        g.fillRect( x + INSET - 1 - i, y, 1, height - INSET - offset + i + 1 );

        // right shadow
        g.fillRect( x + width - INSET + i, y, 1, height - INSET - offset + i + 1 );

        // bottom shadow
        g.fillRect( x + INSET - i, y + height - INSET + i, width - INSET * 2 + i * 2, 1 );

        // darken the innermost bottom row once more
        if ( i == INSET - 3 )
          g.fillRect( x + INSET, y + height - INSET, width - INSET * 2, 1 );
      }

      ( (Graphics2D)g ).setComposite( origComp );
    }
  }

}
