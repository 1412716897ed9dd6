/*
 * Draws a row of fourteen drive bays as clickable labels and keeps each bay's icon in step with a
 * RAID system and a selection model. setRaidSystem fills parallel per-drive arrays of state, type
 * and RAID set from the system's disks. paintDriveIcons then composites, for each bay, a base
 * image, a selection tint, a number badge and stacked status images, but only once addNotify has
 * run. A mouse press on a DriveIcon first asks the selection policy, then changes the selection
 * model according to the selection mode and style. The model reports back through
 * SelectionModelListener, which repaints and forwards the change to the ItemListeners and
 * DrivePanelListeners held in listenerList.
 */
package com.apple.xsr;

import com.apple.gui.GUIFactory;
import com.apple.xsr.som.Disk;
import com.apple.xsr.som.RaidSet;
import com.apple.xsr.som.RaidSystem;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.ItemSelectable;
import java.awt.MediaTracker;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.EventListenerList;

public class DriveSelectionPanelEx extends JPanel
                                   implements DrivePanel,
                                              ItemSelectable
{
  /**
   * The grid is 17 columns wide: a left edge, these 14 bays, a center divider and a right edge.
   */
  static final int DRIVE_COUNT = 14;

  /**
   * Pairs an icon code with a selection condition for a drive state; paintDriveIcons draws
   * deleteImage only when icon is 0 and the drive's selection matches selectionState, with BOTH
   * matching either way.
   */
  public static class InfoIcon
  {
    // * selection state
    public static final int NOT_SELECTED = 0;
    public static final int SELECTED = 1;
    public static final int BOTH = 2;

    // * private
    private int icon;
    private int selectionState;
  }

  // * fields
  private RaidSystem system;
  protected DrivePanelSelectionModel selectionModel;
  protected DrivePanelSelectionPolicy selectionPolicy;
  /**
   * Parallel arrays indexed 0..13, one slot per drive (drive id minus one). A state of 0 draws the
   * offline image and -2 draws the empty bay for unassigned drives; types 1, 3 and 4 count as
   * assigned; raidSets holds a set id, -2 or -3 for JBOD drives, or an orphan set id; badges picks
   * the badge layout.
   */
  private int[] states, types, raidSets, badges;

  /**
   * 0 tints selected bays with the table selection color and a border, 1 with a lighter red and no
   * border; any other value draws no tint.
   */
  private int selectionColor;
  private boolean useCheckBoxes;
  private Map infoIcons;

  /**
   * addNotifyCalled gates painting, because createImage returns null until the component is
   * displayable. inDragSelect and selecting are shared with DriveIcon: while a drag is active,
   * each bay entered is set to the value in selecting.
   */
  boolean addNotifyCalled;
  boolean inDragSelect;
  boolean selecting;

  // holds both ItemListeners and DrivePanelListeners
  private final EventListenerList listenerList = new EventListenerList();

  // * private
  private boolean expandArbitrary;
  private DriveIcon[] driveIcon;

  /**
   * Loaded once for the class; the constructor waits on all of them before building the layout.
   */
  static final Image emptyImage   = Resources.getImage("icon.frontpanel.drive.empty");
  static final Image presentImage = Resources.getImage("icon.frontpanel.drive.present");
  static final Image availableImage = Resources.getImage("icon.frontpanel.drive.available");
  static final Image selectedImage = Resources.getImage("icon.frontpanel.drive.selected");
  static final Image offlineImage = Resources.getImage("icon.frontpanel.drive.offline");
  static final Image deleteImage  = Resources.getImage("icon.frontpanel.drive.delete");
  static final Image rebuildingImage  = Resources.getImage("icon.frontpanel.drive.rebuilding");
  static final Image expandImage  = Resources.getImage("icon.frontpanel.drive.expand");
  static final Image orphanImage  = Resources.getImage("icon.frontpanel.drive.orphan");

  /**
   * Taken from a default JTable so the selection tint matches the look of table selections.
   */
  private static Color hiliteColor = new JTable().getSelectionBackground();
  private static Color badgeColor = Color.getHSBColor( 0f, 0f, 0.4f );

  public DriveSelectionPanelEx( int selectionMode )
  {
    super();

    GUIFactory.configureComponentForPlatform( this );

    this.expandArbitrary   = false;
    this.selectionModel = new DefaultSelectionModel();
    this.selectionPolicy = new DefaultSelectionPolicy();

    this.states = new int[DRIVE_COUNT];
    this.types  = new int[DRIVE_COUNT];
    this.raidSets = new int[DRIVE_COUNT];
    this.badges = new int[DRIVE_COUNT];

    this.selectionColor = 0;
    this.useCheckBoxes = false;
    this.infoIcons = new HashMap(4);

    this.addNotifyCalled = false;
    this.inDragSelect = false;
    this.selecting = false;

    // Registering SelectionModelListener here is what makes every model change repaint the bays
    // and reach this panel's listeners.
    selectionModel.setSelectionMode( selectionMode );
    selectionModel.addDrivePanelListener( new SelectionModelListener() );

    // Defaults: online, unassigned, no RAID set, normal badges.
    for( int x = 0; x < DRIVE_COUNT; x++ )
    {
      this.states[x] = 1;  // online
      this.types[x]  = 0;  // unassigned
      this.raidSets[x] = 0;
      this.badges[x] = 0;
    }

    // wait until all front panel images are loaded
    MediaTracker mt = new MediaTracker(this);
    mt.addImage(emptyImage,0);
    mt.addImage(presentImage,0);
    mt.addImage(availableImage,0);
    mt.addImage(selectedImage,0);
    mt.addImage(offlineImage,0);
    mt.addImage(deleteImage,0);
    mt.addImage(rebuildingImage,0);
    mt.addImage(expandImage,0);
    mt.addImage(orphanImage,0);

    try {
      mt.waitForAll();
    }
    catch (InterruptedException e) {
      // ignored
    }

    // + GUI layout
    setLayout( new GridBagLayout() );

    GridBagConstraints gbc = new GridBagConstraints();

    int xPos = 0;

    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.BOTH;

    {
      // Spans all 17 columns above the bays.
      JLabel top = new JLabel( new ImageIcon( Resources.getImage("icon.frontpanel.top") ) );

      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridwidth = 17;
      gbc.gridheight = 1;
      add( top, gbc );

      JLabel left = new JLabel( new ImageIcon( Resources.getImage("icon.frontpanel.left") ) );

      // Left edge takes column 0; xPos then counts the columns used so far.
      gbc.gridx = xPos++;
      gbc.gridy = 1;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      add( left, gbc );

      this.driveIcon = new DriveIcon[DRIVE_COUNT];

      for( int x = 0; x < DRIVE_COUNT; x++ )
      {
        // Each bay starts with the empty image; its real icon is built on the first paint after
        // addNotify.
        this.driveIcon[x] = new DriveIcon( this, x, new ImageIcon( emptyImage ) );

        gbc.gridx = xPos++;
        gbc.gridy = 1;

        this.add( driveIcon[x], gbc );

        // (14 - 1) / 2 = 6, so the divider follows the seventh bay: bays 1..7 use columns 1..7,
        // the divider column 8, bays 8..14 columns 9..15, and the right edge column 16.
        if( x == (DRIVE_COUNT - 1) / 2 )
        {
          JLabel center = new JLabel( new ImageIcon( Resources.getImage("icon.frontpanel.center") ) );

          gbc.gridx = xPos++;
          gbc.gridy = 1;
          add( center, gbc );
        }
      }

      JLabel right = new JLabel( new ImageIcon( Resources.getImage("icon.frontpanel.right") ) );

      gbc.gridx = xPos++;
      gbc.gridy = 1;
      add( right, gbc );

      JLabel bottom = new JLabel( new ImageIcon( Resources.getImage("icon.frontpanel.bottom") ) );

      gbc.gridx = 0;
      gbc.gridy = 2;
      gbc.gridwidth = 17;
      gbc.gridheight = 1;
      add( bottom, gbc );
    }
    // - layout
  }

  /**
   * Resets state, type and RAID set for every bay and clears the selection before reading the new
   * system; badges are kept. A null system leaves all bays online and unassigned.
   */
  public void setRaidSystem( RaidSystem system )
  {
    for( int x = 0; x < DRIVE_COUNT; x++ )
    {
      this.states[ x ] = 1;  // online
      this.types[ x ] = 0;   // unassigned
      this.raidSets[x] = 0;
    }

    // deselect any selected drives
    selectionModel.clearSelection();

    if (system == null)
    {
      this.system = null;
      // If system instance is nullified do not continue
      paintDriveIcons();
      return;
    }

    // Stores a new RaidSystem built from the argument rather than the argument itself.
    this.system = new RaidSystem(system);

    Iterator i = this.system.getDisks().iterator();
    while( i.hasNext() )
    {
      Disk d = (Disk)i.next();

      int index = -1;
      int index2 = -1;
      int raidSet = 0;

      int state = d.getState();
      int type = d.getType();

      // A type 1 drive takes its RAID set's id; without a set its state is forced to 0, so it is
      // painted with the offline image.
      if( type == 1 )
      {
        RaidSet rs = d.getRaidSet();
        if( rs != null )
        {
          raidSet = rs.getId();
        }
        else
        {
          state = 0;
        }
      }
      else if( d.getType() == 3 )
      {
        // JBOD drives are marked with their controller
        raidSet = d.getRaidController().isTop() ? -2 : -3;
      }
      else if( d.getType() == 4 )
      {
        // Orphan drives keep the id of the set they were orphaned from.
        raidSet = d.getOrphanRaidSetId();
      }

      // the states are index 0 but drives are index 1
      index = d.getId() - 1;

      states[ index ] = state;
      types[ index ] = type;
      raidSets[ index ] = raidSet;
    }

    paintDriveIcons();
  }
  public RaidSystem getRaidSystem()
  {
    return this.system;
  }

  /**
   * Accepts and ignores the id; getSelectedArray always reports 0.
   */
  public void setSelectedArray( int id )
  {
  }
  public int getSelectedArray()
  {
    return 0;
  }

  public void setSelectionModel( DrivePanelSelectionModel model )
  {
    this.selectionModel = model;
  }
  public DrivePanelSelectionModel getSelectionModel()
  {
    return this.selectionModel;
  }

  public void setSelectionPolicy( DrivePanelSelectionPolicy selectionModel )
  {
    this.selectionPolicy = selectionModel;
  }
  public DrivePanelSelectionPolicy getSelectionPolicy()
  {
    return this.selectionPolicy;
  }

  /**
   * Repaints because both the base image and the tint depend on the mode.
   */
  public void setSelectionMode( int state )
  {
    this.selectionModel.setSelectionMode( state );
    paintDriveIcons();
  }
  public int getSelectionMode()
  {
    return this.selectionModel.getSelectionMode();
  }

  public void setSelectionStyle( int state )
  {
    this.selectionModel.setSelectionStyle( state );
    paintDriveIcons();
  }
  public int getSelectionStyle()
  {
    return this.selectionModel.getSelectionStyle();
  }

  /**
   * Drive ids are 1-based here; the repaint comes through the model's listener, not from this
   * method.
   */
  public void setDriveSelected( int id, boolean select )
  {
    this.selectionModel.setDriveSelected( id, select );
  }
  public boolean isDriveSelected( int id )
  {
    return this.selectionModel.isDriveSelected( id );
  }

  public void setArraySelected( int id, boolean select )
  {
    this.selectionModel.setArraySelected( id, select );
  }
  public boolean isArraySelected( int id )
  {
    return this.selectionModel.isArraySelected( id );
  }

  /**
   * Boxes each selected drive id as an Integer; with nothing selected the array is empty.
   */
  public Object[] getSelectedObjects()
  {
    int[] selectedDrives = this.selectionModel.getSelectedDrives();

    Object[] results = new Object[ selectedDrives.length ];

    for( int x = 0; x < selectedDrives.length; x++ )
      results[ x ] = (Object)new Integer( selectedDrives[ x ] );

    return results;
  }

  /**
   * The count is ignored; only a repaint happens.
   */
  public void setSelectedDriveCount( int count )
  {
    paintDriveIcons();
  }
  public int getSelectionCount()
  {
    return this.selectionModel.getSelectionCount();
  }

  public void setConfirmed( boolean state )
  {
  }

  /**
   * Takes a 0-based slot, unlike setDriveSelected. 0 gives the normal badges and 1 the expand
   * image; the change shows on the next repaint.
   */
  public void setBadgeIcon( int drive, int index )
  {
    this.badges[ drive ] = index;
  }
  public int getBadgeIcon( int drive )
  {
    return this.badges[ drive ];
  }

  public static boolean isJbod( int id )
  {
    return id == -2 || id == -3;
  }

  /**
   * Keyed by drive state, so a second icon for the same state replaces the first.
   */
  public void setInfoIcon( int state, InfoIcon icon )
  {
    infoIcons.put( new Integer( state ), icon );
  }

  /**
   * Checkbox images are chosen only for assigned drives, and this guard rejects turning them on
   * while the policy's selectable types are other than 0 and its states other than 1.
   */
  public void setUseCheckBoxes( boolean use ) {
    // Throw a runtime IllegalStateException if checkboxes are requested while the
    // selection policy neither allows only unassigned types nor only online states
    if ( use && selectionPolicy.getSelectableTypes() != 0 &&
        selectionPolicy.getSelectableStates() != 1 )
      throw new IllegalStateException(
              "selection policy selectable types must be UNASSIGNED and states must be ONLINE if using checkboxes");
    useCheckBoxes = use;
  }
  public boolean isUsingCheckBoxes() {
    return useCheckBoxes;
  }
  /**
   * driveID is 1-based; 14 maps to the last bay.
   */
  public void doClick(int driveID)
  {
    driveIcon[driveID-1].doClick();
  }

  // ItemSelectable implementation

  public void addItemListener(ItemListener l) {

    // Listeners are keyed by their type's Class in listenerList.
    listenerList.add(ItemListener.class, l);
  }

  public void removeItemListener(ItemListener l) {

    listenerList.remove(ItemListener.class, l);
  }

  /*
   * Add listener to receive our DriveIcon style
   * DrivePanelEvents from this selection panel.
   */
  public void addDrivePanelListener(DrivePanelListener l) {

    listenerList.add(DrivePanelListener.class, l);
  }

  public void removeDrivePanelListener(DrivePanelListener l) {

    listenerList.remove(DrivePanelListener.class, l);
  }

  /**
   * getListenerList holds class/listener pairs, so the loop steps by two from the end and calls
   * the last added listener first. Event id 0 means entered, 1 exited, 2 clicked; any other id
   * reaches no listener.
   */
  private void fireDrivePanelEvent(DrivePanelEvent event) {

     Object[] listeners = listenerList.getListenerList();

     for (int ii = listeners.length - 2; ii >= 0; ii -= 2) {

       if (listeners[ii] == DrivePanelListener.class) {

         DrivePanelListener fd = (DrivePanelListener)listeners[ii + 1];

         // 0 = entered, 1 = exited, 2 = clicked
         if (event.getEventID() == 0) {

           fd.driveIconEntered(event);
         }
         else if (event.getEventID() == 1) {

           fd.driveIconExited(event);
         }
         if (event.getEventID() == 2) {

           fd.driveIconClicked(event);
         }
       }
     }
  }

  /**
   * Painting was skipped until now; the flag is set before the paint so it is no longer skipped.
   */
  public void addNotify()
  {
    super.addNotify();

    this.addNotifyCalled = true;
    this.paintDriveIcons();
  }
  private boolean isAssigned( int drive )
  {
    return this.types[drive] == 1 ||
           this.types[drive] == 3 ||
           this.types[drive] == 4;

  }

  /**
   * Rebuilds every bay as an 18 by 68 offscreen image. iconPos starts at 49 and moves up 14 pixels
   * after each badge or status image, so extra images stack upward from the bottom of the bay.
   */
  private void paintDriveIcons()
  {
    if( this.addNotifyCalled == false )
      return;

    for( int x = 0; x < DRIVE_COUNT; x++ )
    {
      int selectionMode = this.getSelectionMode();

      int state = this.states[x];
      int type  = this.types[x];
      int rs  = this.raidSets[x];

      int xSize = 18;
      int ySize = 68;

      boolean drawInfoIcon = false;

      int iconPos = ySize - 19;

      int badgeSize = 14;

      Image background = createImage( xSize, ySize );

      Graphics g = background.getGraphics();

      // Assigned drives show the selected or available image in mode 1 with checkboxes, else the
      // present image; unassigned drives show the empty bay when their state is -2, else the
      // present image.
      Image icon = isAssigned( x )
                   ? ( this.getSelectionMode() == 1 && this.useCheckBoxes == true
                        ? ( this.isDriveSelected( ( x + 1 ) )
                            ? selectedImage
                            : availableImage )
                        : presentImage )
                    : ( this.states[x] == -2 )
                    ? emptyImage
                     : presentImage;

      g.drawImage( icon, 0, 0, null );

      boolean selected = false;

      // Modes 1 and 3 tint a selected drive unless checkboxes already show selection; mode 2 tints
      // every drive whose RAID set is selected, so all members of a set light up together.
      if( selectionMode == 1 ||
          selectionMode == 3 )
      {
        if ( !this.useCheckBoxes )
          selected = this.isDriveSelected((x + 1));
      }
      else if( selectionMode == 2 )
      {
        selected = this.isArraySelected(this.raidSets[x]);
      }

      if( selected )
      {
        if( this.selectionColor == 0 )
          tintIcon( g, xSize, ySize, hiliteColor, 0.7f, true );
        else if( this.selectionColor == 1 )
          tintIcon( g, xSize, ySize, Color.red, 0.4f, false );
      }

      // Checkbox images move the stack 12 pixels higher, starting it at 37 instead of 49.
      if( icon == availableImage || icon == selectedImage )
        iconPos -= 12;

      if( this.badges[x] == 0 )
      {
        if( this.isAssigned( x ) )
        {
          if( type == 1 ||
              type == 3 )
          {
            g.setColor( badgeColor );
            g.fillRect( 4, 53, 10, 10 );
            g.setColor( Color.white );

            g.setFont( GUIFactory.FONT_BADGE );

            // A positive set id is written as its number; the JBOD markers -2 and -3 are written
            // as "J".
            if( rs > 0 )
              g.drawString( "" + ( rs ), 6, 62 );
            else
              g.drawString( "J", 8, 61 );

            iconPos -= badgeSize;
          }

          if( type == 4 &&     // Handle icon displays for orphan drives here.
              drawInfoIcon )
          {
            g.setColor( badgeColor );
            g.fillRect( 4, 53, 10, 10 );
            g.setColor( Color.white );

            g.setFont( GUIFactory.FONT_BADGE );

            // show the orphan array id
            if( rs > 0 ) g.drawString( "" + ( rs ), 6, 62 );
            if( rs == 0 ) g.drawString( "?", 7, 61 );

            iconPos -= badgeSize;

            g.drawImage( orphanImage, 4, iconPos + 6, null );
          }
          else if (type == 4)
          {
            g.drawImage(orphanImage, 4, iconPos + 4, null);
          }
          // An orphan drive's image takes one slot: with no checkbox it is drawn at 53, iconPos
          // becomes 35, and an offline image would go at 35.
          if (type == 4)
            iconPos -= badgeSize;
        }
        // Applies to assigned and unassigned drives alike, including type 1 drives forced offline
        // by setRaidSystem.
        if(state == 0)
        {
          g.drawImage( offlineImage, 0, iconPos, null );
          iconPos -= badgeSize;
        }
      }
      else if( this.badges[x] == 1 )
      {
        // Badge code 1 replaces the set number, orphan and offline images with the expand image
        // alone.
        g.drawImage( expandImage, 0, iconPos, null );
        iconPos -= badgeSize;
      }

      // Looks up the info icon for this drive's state; with no entry, nothing more is drawn.
      if( this.infoIcons.containsKey( new Integer( state ) ) )
      {
        InfoIcon info = (InfoIcon)this.infoIcons.get( new Integer( state ) );

        if( info.selectionState == InfoIcon.SELECTED  && this.isDriveSelected( ( x + 1 ) ) ||
            info.selectionState == InfoIcon.NOT_SELECTED && !this.isDriveSelected( ( x + 1 ) ) ||
            info.selectionState == InfoIcon.BOTH )
        {
          if( info.icon == 0 )
          {
            g.drawImage( deleteImage, 0, iconPos + 1, null );
            iconPos -= badgeSize;
          }
        }
      }

      // A new ImageIcon replaces the bay's icon on every repaint.
      this.driveIcon[x].setIcon( new ImageIcon( background ) );
    }
  }
  /**
   * Fills the bay, inset by one pixel, with the color at the given alpha, then restores the old
   * composite so the optional border is drawn opaque. For 18 by 68 the fill is 16 by 66 and the
   * two rectangles form a two-pixel frame just inside it.
   */
  private void tintIcon( Graphics g, int w, int h, Color c, float alpha,  boolean border )
  {
    AlphaComposite ac = AlphaComposite.getInstance( AlphaComposite.SRC_OVER, alpha );
    Composite composite = ( ( Graphics2D )g ).getComposite();

    ( ( Graphics2D )g ).setComposite( ac );

    g.setColor( c );
    g.fillRect( 1, 1, w - 2, h - 2 );

    ( ( Graphics2D )g ).setComposite( composite );

    if( border == true )
    {
      g.setColor( c );
      g.drawRect( 1, 1, w - 3, h - 3 );
      g.drawRect( 2, 2, w - 5, h - 5 );
    }
  }
  /**
   * Returns the 0-based slot of the lowest numbered selected drive, or -1 when none is selected.
   */
  private int indexOfFirstSelectedDrive()
  {
    int index = -1;

    for( int x = 0; x < DRIVE_COUNT; x++ )
    {
      if( this.isDriveSelected( ( x + 1 ) ) )
      {
        index = x;
        break;
      }
    }
    return index;
  }

  /**
   * Listens to the selection model: every value change repaints the bays, then is forwarded; the
   * mouse callbacks do nothing because those events are fired from DriveIcon directly.
   */
  private class SelectionModelListener implements DrivePanelListener {
    public void valueChanged(DrivePanelEvent event) {
      paintDriveIcons();
      fireValueChanged(event);
    }

    public void driveIconEntered(DrivePanelEvent e)
    { }
    public void driveIconExited(DrivePanelEvent e)
    { }
    public void driveIconClicked(DrivePanelEvent e)
    { }

    /**
     * One ItemEvent is built on the first ItemListener met and shared with the rest. Its item is
     * the event's first id; event id 3 reads drive selection, any other reads array selection.
     * DrivePanelListeners get the model's event as is, last added first.
     */
    private void fireValueChanged(DrivePanelEvent event) {

     Object[] listeners = listenerList.getListenerList();
     ItemEvent ie = null;

     for (int ii = listeners.length - 2; ii >= 0; ii -= 2) {

       if (listeners[ii] == ItemListener.class) {

         if (ie == null) {
           Integer id = new Integer(event.getFirstID());
           boolean selectState = (event.getEventID() == 3) ?
             selectionModel.isDriveSelected(event.getFirstID()) :
               selectionModel.isArraySelected(event.getFirstID());
           int state = selectState ? ItemEvent.SELECTED : ItemEvent.DESELECTED;
           ie = new ItemEvent(DriveSelectionPanelEx.this, ItemEvent.ITEM_STATE_CHANGED, id, state);
         }
         ((ItemListener)listeners[ii + 1]).itemStateChanged(ie);
       }
       if (listeners[ii] == DrivePanelListener.class) {

         ((DrivePanelListener)listeners[ii + 1]).valueChanged(event);
       }
     }
    }
  }


  /**
   * One bay; index is its 0-based slot and getID its 1-based drive id.
   */
  private static class DriveIcon extends JLabel implements MouseListener
  {
    public DriveIcon( DriveSelectionPanelEx panel, int index, Icon image )
    {
      super( image );

      this.panel = panel;
      this.index = index;

      this.addMouseListener( this );
    }

    public int getID()
    {
      return this.index + 1;
    }

    /**
     * Calls the handlers directly with a synthetic press then release, so the drag started by the
     * press is ended again.
     */
    public void doClick()
    {
      mousePressed( new MouseEvent( this,
                                    MouseEvent.MOUSE_PRESSED,
                                    System.currentTimeMillis(),
                                    0,
                                    0,
                                    0,
                                    0,
                                    false ) );
      mouseReleased( new MouseEvent( this,
                                     MouseEvent.MOUSE_RELEASED,
                                     System.currentTimeMillis(),
                                     0,
                                     0,
                                     0,
                                     0,
                                     false ) );

    }

    // * MouseListener interface
    public void mouseClicked(MouseEvent e)
    {
    }
    /**
     * Always fires event 0. During a drag in mode 1 the entered drive takes the value in
     * selecting, so sweeping across bays copies the pressed drive's new state.
     */
    public void mouseEntered(MouseEvent e)
    {
      DrivePanelEvent mouseEvent = new DrivePanelEvent(0, panel, this.getID(), false);

      panel.fireDrivePanelEvent(mouseEvent);

      if( this.panel.inDragSelect )
      {
        if( this.panel.getSelectionMode() == 1 )
          this.panel.setDriveSelected( ( this.index + 1 ), this.panel.selecting );
      }
    }
    public void mouseExited(MouseEvent e)
    {
      DrivePanelEvent mouseEvent = new DrivePanelEvent(1, panel, this.getID(), false);

      panel.fireDrivePanelEvent(mouseEvent);
    }
    /**
     * A drive the policy rejects for its state and type ignores the press entirely, in every mode.
     */
    public void mousePressed(MouseEvent e)
    {
      int state = panel.states[ this.index ];
      int type = panel.types[ this.index ];
      boolean selectable = this.panel.selectionPolicy.isSelectable( state, type );

      if( !selectable )
        return;

      if( this.panel.getSelectionMode() == 1 )
      {
        // Style 0: toggles the pressed drive and deselects all others. Adjusting is set for the
        // loop and cleared just before the call for drive 14, so that last call runs with
        // adjusting false.
        if( this.panel.selectionModel.getSelectionStyle() == 0 )
        {
          this.panel.inDragSelect = false;
          this.panel.selecting = !this.panel.isDriveSelected( this.index + 1 );

          this.panel.selectionModel.setSelectionIsAdjusting( true );

          for( int x = 0; x < DRIVE_COUNT; x++ )
          {
            if( x == DRIVE_COUNT - 1 )
              this.panel.selectionModel.setSelectionIsAdjusting( false );

            this.panel.setDriveSelected( x + 1, ( x == this.index ? this.panel.selecting : false ) );
          }
        }
        else
        {
          // Other styles toggle the pressed drive and start a drag so entered bays follow.
          this.panel.inDragSelect = true;
          this.panel.selecting = !this.panel.isDriveSelected( this.index + 1 );

          this.panel.setDriveSelected( ( this.index + 1 ), this.panel.selecting );
        }
      }
      else if( this.panel.getSelectionMode() == 2 )
      {
        // Toggles the whole RAID set the pressed drive belongs to and starts a drag.
        this.panel.inDragSelect = true;
        this.panel.selecting = !this.panel.isArraySelected( this.panel.raidSets[this.index] );

        this.panel.setArraySelected( this.panel.raidSets[this.index], this.panel.selecting );
      }
      else if( this.panel.getSelectionMode() == 3 )
      {
        // select the whole half of the panel this drive is in, deselect the other half
        this.panel.inDragSelect = false;
        // Pressing an unselected drive selects its half: for drive 3 (slot 2) the first loop
        // deselects drives 8..14 and the second selects 1..7. Pressing a selected drive changes
        // nothing.
        this.panel.selecting = !this.panel.isDriveSelected( this.index + 1 );

        if( this.panel.selecting == true )
        {
          this.panel.selectionModel.setSelectionIsAdjusting( true );

          for( int x = 1; x <= DRIVE_COUNT / 2; x++ )
          {
            if( x == DRIVE_COUNT / 2 )
              this.panel.selectionModel.setSelectionIsAdjusting( false );

            this.panel.setDriveSelected( ( ( x + ( this.index < DRIVE_COUNT / 2 ? DRIVE_COUNT / 2 : 0 ) ) ), false );
          }

          this.panel.selectionModel.setSelectionIsAdjusting( true );

          for( int x = 1; x <= DRIVE_COUNT / 2; x++ )
          {
            if( x == DRIVE_COUNT / 2 )
              this.panel.selectionModel.setSelectionIsAdjusting( false );

            this.panel.setDriveSelected( ( ( x + ( this.index < DRIVE_COUNT / 2 ? 0 : DRIVE_COUNT / 2 ) ) ), true );
          }
        }
      }
    }
    /**
     * Ends any drag, so later mouse entries no longer change the selection.
     */
    public void mouseReleased(MouseEvent e)
    {
      this.panel.inDragSelect = false;
    }

    private int index;

    private DriveSelectionPanelEx panel;

    private Icon image;
  }

}
