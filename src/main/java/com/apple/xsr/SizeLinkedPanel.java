package com.apple.xsr;

import com.apple.gui.GUIFactory;

import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * A panel whose preferred and minimum size grow to the largest preferred size among its linked
 * panels, for each linked dimension.
 */
class SizeLinkedPanel extends JPanel {

  /**
   * These are bit flags, and LINK_BOTH is LINK_WIDTH | LINK_HEIGHT.
   */
  public static final int LINK_WIDTH = 0x0001;
  public static final int LINK_HEIGHT = 0x0002;
  public static final int LINK_BOTH = 0x0003;

  private Vector linkedPanels = new Vector( );

  SizeLinkedPanel( ) {
    GUIFactory.configureComponentForPlatform( this );
  }

  public void linkPanel( SizeLinkedPanel panel ) {
    linkPanel( panel, LINK_BOTH );
  }

  /**
   * Links both ways with the same dimensions, and null is ignored. Linking twice stores duplicate
   * entries, which leaves the computed maximum unchanged.
   */
  public void linkPanel( SizeLinkedPanel panel, int dimensions ) {
    if ( panel != null ) {
      linkedPanels.add( new LinkData( panel, dimensions ) );
      panel.linkPanelNonRecursive( this, dimensions );
    }
  }

  public void linkPanelNonRecursive( SizeLinkedPanel panel ) {
    linkPanelNonRecursive( panel, LINK_BOTH );
  }

  /**
   * A one-way link. linkPanel calls this on the other panel so the linking does not recurse back.
   */
  public void linkPanelNonRecursive( SizeLinkedPanel panel, int dimensions ) {
    if ( panel != null )
      linkedPanels.add( new LinkData( panel, dimensions ) );
  }

  /**
   * Removes every entry for the panel whatever its dimensions, but only from this panel's own
   * list.
   */
  public void unlinkPanel( SizeLinkedPanel panel ) {
    if ( panel != null ) {
      // the vector holds LinkData entries, so match them by their panel
      Iterator iterator = linkedPanels.iterator( );
      while ( iterator.hasNext( ) ) {
        if ( ( (LinkData)iterator.next( ) ).panel.equals( panel ) )
          iterator.remove( );
      }
    }
  }

  /**
   * Minimum equals preferred, so a layout never shrinks this panel below the linked size.
   */
  public Dimension getMinimumSize( ) {
    return getPreferredSize( );
  }

  public Dimension getPreferredSize( ) {
    Dimension size = super.getPreferredSize( );

    Enumeration enumeration = linkedPanels.elements( );
    while ( enumeration.hasMoreElements( ) ) {
      LinkData data = (LinkData)enumeration.nextElement( );
      // Uses the other panel's own unlinked size, so mutual links do not recurse. For example, A
      // at 100x40 linked both ways with B at 80x60 makes both report 100x60.
      Dimension comparison = data.panel.getPreferredSizeFromSuper( );

      if ( ( data.linkedDimensions & LINK_WIDTH ) != 0 ) {
        if ( comparison.width > size.width )
          size.width = comparison.width;
      }

      if ( ( data.linkedDimensions & LINK_HEIGHT ) != 0 ) {
        if ( comparison.height > size.height )
          size.height = comparison.height;
      }
    }

    return size;
  }

  public Dimension getPreferredSizeFromSuper( ) {
    return super.getPreferredSize( );
  }


  private static class LinkData {

    final SizeLinkedPanel panel;
    final int linkedDimensions;

    public LinkData( SizeLinkedPanel panel ) {
      this( panel, LINK_BOTH );
    }

    public LinkData( SizeLinkedPanel panel, int linkedDimensions ) {
      this.panel = panel;
      this.linkedDimensions = linkedDimensions;
    }

    /**
     * Compares the specified object to the LinkData object and returns true if they are equal.
     * Two LinkData objects are considered equal if they contain the same values for both their
     * panel and linkedDimensions attributes.
     *
     * @param object the object to compare against this LinkData
     * @return true if the object is equal to this LinkData
     */
    public boolean equals( Object object ) {
      if ( !( object instanceof LinkData ) )
        return false;

      LinkData comparison = (LinkData)object;

      return comparison.panel.equals( panel ) && comparison.linkedDimensions == linkedDimensions;
    }

    /**
     * Computes a hash code for the LinkData object.
     *
     * @return the hash code of the LinkData object
     */
    public int hashCode( ) {
      int result = 13;
      result = 37 * result + panel.hashCode( );
      result = 37 * result + linkedDimensions;

      return result;
    }

  }

}
