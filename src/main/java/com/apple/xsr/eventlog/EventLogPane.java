package com.apple.xsr.eventlog;

import com.apple.gui.AlternatingTable;
import com.apple.gui.GUIFactory;
import com.apple.mrj.MRJFileUtils;
import com.apple.net.acp.AcpEventLog;
import com.apple.util.Gestalt;
import com.apple.util.ImageUtilities;
import com.apple.util.prefs.Preferences;
import com.apple.xsr.RaidAdmin;
import com.apple.xsr.Resources;
import com.apple.xsr.StatusIndicator;
import com.apple.xsr.Utilities;
import com.apple.xsr.som.RaidSystem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.awt.image.FilteredImageSource;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * User interface component that displays the contents of the array's event log.
 */
public class EventLogPane extends JPanel
{
    // Time formats
    public static final int TIME_FORMAT_12_HOUR = 12;
    public static final int TIME_FORMAT_24_HOUR = 24;

    // Used for managing rows with Model.
    public static final int COLUMN_PRIORITY = 0;
    public static final int COLUMN_CONTROLLER = 1;
    public static final int COLUMN_TIME = 2;
    public static final int COLUMN_EVENT = 3;

    // Table column information
    private final String[] COLUMNS = new String[] {
        " ",
        " ",
        Resources.getString( "eventLog.column.time" ),
        Resources.getString( "eventLog.column.event" ),
    };

    // Miscellaneous layout
    private static final int TABLE_ROW_HEIGHT = 20; // pixels
    private static final int COLUMN_WIDTH_PRIORITY = 20;
    private static final int COLUMN_WIDTH_CONTROLLER = 20;

    // Constants for localized strings
    private static final String PRIORITY_LEVEL_INFO_STRING =
        Resources.getString( "eventLog.priorityLevel.info" );
    private static final String PRIORITY_LEVEL_WARNING_STRING =
        Resources.getString( "eventLog.priorityLevel.warning" );
    private static final String PRIORITY_LEVEL_ERROR_STRING =
        Resources.getString( "eventLog.priorityLevel.error" );
    private static final String PRIORITY_LEVEL_UNKNOWN_STRING =
        Resources.getString( "eventLog.priorityLevel.unknown" );

    private static final String UPPER_CONTROLLER_STRING =
        Resources.getString( "eventLog.upperController" );
    private static final String LOWER_CONTROLLER_STRING =
        Resources.getString( "eventLog.lowerController" );

    private static final String DATE_FORMAT_12_HOUR =
        Resources.getString( "eventLog.twelveHourDateFormat" );
    private static final String DATE_FORMAT_24_HOUR =
        Resources.getString( "eventLog.twentyFourHourDateFormat" );

    // Used for action map entries.
    private static final String SHOW_INSPECTOR_KEY = "apple.showInspector";
    private static final String DESELECT_KEY = "apple.deselectRow";

    /**
     * The <code>RaidSystem</code> whose information is displayed in this pane.
     */
    private RaidSystem system;

    /**
     * The model for the table component that displays event log entries.
     */
    Model model;

    /**
     * The table component that displays event log entries.
     */
    AlternatingTable table;

    /**
     * The scroll pane that allows the table to scroll.
     */
    JScrollPane scrollPane;

    /**
     * The window that shows the properties of an event.
     */
    private JFrame inspectorWindow;

    /**
     * The property sheet for a given event. Only one of these is created.
     */
    EventPropertySheet propertySheet;

    /**
     * The button the user presses to print the event log.
     */
    private JButton printButton = GUIFactory.newButton(
        Resources.getString( "eventLog.printButtonLabel" ) );

    /**
     * The button the user presses to save the event log.
     */
    private JButton saveButton = GUIFactory.newButton(
        Resources.getString( "eventLog.saveButtonLabel" ) );

    /**
     * The formatter used to format the date of all of the events.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat( DATE_FORMAT_12_HOUR );

    /**
     * The category for log output.
     */
    private static final Logger logger = Logger.getLogger( EventLogPane.class );

    /**
     * Create a new <code>EventLogPane</code>.
     */
    public EventLogPane()
    {
        GUIFactory.configureComponentForPlatform( this );

        // Model reads COLUMNS, which the field initialisers have filled before the constructor
        // body runs.
        model = new Model( this );
        table = new AlternatingTable( model );
        // Single selection, because the inspector and its Previous and Next buttons follow one
        // selected row.
        table.getSelectionModel().setSelectionMode( ListSelectionModel.SINGLE_SELECTION );

        // Configure priority and status column
        TableColumn column = table.getColumnModel().getColumn( COLUMN_PRIORITY );
        // Equal minimum and maximum widths fix the icon columns at 20 pixels.
        column.setMinWidth( COLUMN_WIDTH_PRIORITY );
        column.setMaxWidth( COLUMN_WIDTH_PRIORITY );
        column.setResizable( false );
        column.setCellRenderer( new PriorityRenderer( this ) );
        column.setHeaderRenderer( new IconHeaderRenderer( Resources.getImage( "icon.status.header" ) ) );

        // Configure controller column
        column = table.getColumnModel().getColumn( COLUMN_CONTROLLER );
        column.setMinWidth( COLUMN_WIDTH_CONTROLLER );
        column.setMaxWidth( COLUMN_WIDTH_CONTROLLER );
        column.setResizable( false );
        column.setCellRenderer( new ControllerRenderer() );
        column.setHeaderRenderer( new IconHeaderRenderer( Resources.getImage( "icon.controller.header" ) ) );

        // Configure time column
        column = table.getColumnModel().getColumn( COLUMN_TIME );
        column.setMinWidth( 135 );
        // Shares the pane's SimpleDateFormat, so applyPattern in setTimeFormat changes this column
        // without a new renderer. A repaint makes the change visible. Printing and saving use the
        // same instance.
        column.setCellRenderer( new StringRenderer( dateFormat ) );
        
        // Configure event column
        column = table.getColumnModel().getColumn( COLUMN_EVENT );
        column.setMinWidth( 250 );
        column.setCellRenderer( new StringRenderer() );

        // Set layout for this pane
        GridBagLayout layout = new GridBagLayout();
        setBorder( BorderFactory.createEmptyBorder( 16, 16, 6, 16 ) );
        setLayout( layout );

        // Add scroll pane/table to display log
        scrollPane = new JScrollPane( table );
        scrollPane.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS );
        scrollPane.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS );
        JPanel panel = GUIFactory.newPanel( new BorderLayout() );
        panel.add( scrollPane, BorderLayout.CENTER );
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        // The table row takes all extra space. The button row below has weight 0 and keeps its
        // preferred height.
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.BOTH;
        add( panel, constraints );

        // Add print/save buttons
        panel = createButtonPanel();
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets( 8, 0, 2, 0 );
        add( panel, constraints );

        // Set up listeners for list selection changes
        table.getSelectionModel().addListSelectionListener(
            new ListSelectionListener() {
                public void valueChanged( ListSelectionEvent event )
                {
                    if ( propertySheet != null )
                    {
                        // Clearing the selection gives row -1, for which getEvent returns null, so
                        // an open inspector is emptied. The null check skips this until the
                        // inspector has been opened once.
                        int row = table.getSelectedRow();
                        propertySheet.setEvent( model.getEvent( row ) );
                    }
                }
            }
        );

        // Add a component listener to resize table if window is resized.
        scrollPane.addComponentListener(
            new ComponentAdapter() {
                public void componentResized( ComponentEvent event )
                {
                    // Gives the difference between viewport width and total column width to the
                    // event column, so the columns exactly fill the view. For example, a 600-pixel
                    // viewport over 580 pixels of columns widens it by 20. A shrink narrows it,
                    // down to its 250-pixel minimum.
                    int width = scrollPane.getViewport().getWidth();
                    int totalWidth = table.getColumnModel().getTotalColumnWidth();
                    if ( totalWidth != width )
                    {
                        TableColumn column = table.getColumnModel().getColumn( 3 );
                        column.setPreferredWidth( column.getWidth() + width - totalWidth );
                    }
                }
            }
        );

        saveButton.addActionListener( new SaveAction() );
        printButton.addActionListener( new PrintAction() );

        // Initially buttons have nothing to act on (no log has been loaded yet)
        setButtonsEnabled( false );

        // Set actions for showing/hiding the inspector
        ShowInspectorAction showInspectorAction = new ShowInspectorAction( this );
        DeselectAction deselectAction = new DeselectAction( this );

        // Add listeners and key bindings to make sure user can choose event to inspect via keyboard
        ActionMap actionMap = table.getActionMap();
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Enter and Escape work while focus is in the
        // table or any component inside it.
        InputMap inputMap = table.getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
        if ( actionMap != null && inputMap != null )
        {
            actionMap.put( SHOW_INSPECTOR_KEY, showInspectorAction );
            inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 ), SHOW_INSPECTOR_KEY );
            actionMap.put( DESELECT_KEY, deselectAction );
            inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ), DESELECT_KEY );
        }

        // Double clicks on a log entry should also display the inspector
        table.addMouseListener( showInspectorAction );

        // Configure the pane for display in the current time format.
        Preferences prefs = Preferences.getPreferences( "com.apple.RAIDAdmin.plist" );
        // Without the preferences file, no listener is installed and the 12-hour pattern from
        // field initialisation stays. When TimeFormat isn't stored, Gestalt.timeFormat decides: 12
        // gives "12", anything else "24".
        if ( prefs != null )
        {
            // Set time format of events
            setTimeFormat( prefs.getString( "TimeFormat", ( Gestalt.timeFormat == TIME_FORMAT_12_HOUR )?
                                                    "12" : "24" ) );

            // Listen for changes in the preferences.
            prefs.addPreferenceChangeListener(
                new Preferences.PreferenceChangeListener() {
                    public void preferenceChanged( Preferences.PreferenceChangeEvent event )
                    {
                        // Only TimeFormat and UseShapes trigger a repaint; other keys are ignored.
                        if ( event.getKey().equals( "TimeFormat" ) )
                        {
                            // The new value is cast to String. A non-String value throws
                            // ClassCastException, and null fails in setTimeFormat(String).
                            setTimeFormat( (String) event.getNewValue() );
                            // Force pane to repaint itself when time format changes
                            repaint();
                        }
                        else if ( event.getKey().equals( "UseShapes" ) )
                        {
                        	repaint();
                        }
                    }
                }
            );
        }
    }

    /**
     * Reload all information based on the information from the given <code>RaidSystem</code> object.
     * <p>
     * @param system a <code>RaidSystem</code> object with updated log information.
     */
    public void updateInfo( RaidSystem system )
    {
        // Kept even when null. Printing and saving read this field when their buttons are used.
        this.system = system;
        
        // Update log display based on current system.
        if ( system != null )
        {
            // Reloads only when the log object itself changes. Repeated updates with the same log
            // therefore don't reset the table and its selection.
            if ( model.log != system.getEventLog() )
            {
                model.setEventLog( system.getEventLog() );
            }
        }
        // If system is being cleared then log should be cleared too
        else
        {
            model.setEventLog( null );
            if ( propertySheet != null )
            {
                propertySheet.setEvent( null );
            }
        }
    }
    
    /**
     * Set the time format. This method is used to switch between 12- and 24-hour formatting.
     * <p>
     * @param format the time format; either <code>EventLogPane.TIME_FORMAT_12_HOUR</code> or
     *        <code>EventLogPane.TIME_FORMAT_24_HOUR</code>.
     */
    public void setTimeFormat( int format )
    {
        // Only 12 and 24 are accepted. The constants equal the hour count, which lets the
        // constructor compare Gestalt.timeFormat directly against 12.
        if ( format == TIME_FORMAT_12_HOUR || format == TIME_FORMAT_24_HOUR )
        {
            String pattern = ( format == TIME_FORMAT_12_HOUR )?
                             DATE_FORMAT_12_HOUR : DATE_FORMAT_24_HOUR;
            dateFormat.applyPattern( pattern );
            // The property sheet exists only after the inspector has been opened once.
            if ( propertySheet != null ) {
            	propertySheet.setDateFormatString( pattern );
            }
        }
        else
        {
            throw new IllegalArgumentException( "Invalid time format: " + format );
        }
    }

    /**
     * Set the time format as a string that call the format specific <code>setTimeFormat(int)</code> method.
     * <p>
     * @param format the string form for the desired time format. "12" selects a 12 hour clock,
     *        any other value a 24 hour clock.
     */
    public void setTimeFormat( String format )
    {
        // format must not be null. Any string other than "12", including "24" or an unexpected
        // value, selects 24 hours.
        if ( format.equals( "12" ) )
        {
            setTimeFormat( TIME_FORMAT_12_HOUR );
        }
        else
        {
            setTimeFormat( TIME_FORMAT_24_HOUR );
        }
    }

    /**
     * Show an inspector window for the event at the given index. It is possible that the window will
     * be in front and the contents of the window will change if this method is called a second time
     * while the window is open.
     */
    private void displayInspectorWindow( int index )
    {
        // Get the event to inspect
        AcpEventLog.Event event = model.getEvent( index );
        
        // Build the window the first time it is needed
        if ( inspectorWindow == null )
        {
            // Create the property sheet for the given event and add it to a new window.
            propertySheet = new EventPropertySheet();
            // The pane must sit inside a Frame for this cast. The window and property sheet are
            // built on first use and reused afterwards.
            Frame frame = (Frame) SwingUtilities.getWindowAncestor( EventLogPane.this );
            inspectorWindow = new InspectorWindow( EventLogPane.this, frame, propertySheet );
        }
        
        // Set the currently inspected event
        propertySheet.setEvent( event );
        // For a window that is already open, this brings it forward with the new event. A window
        // disposed by closing is displayed again.
        inspectorWindow.show();
    }

    /**
     * Set the state of the buttons in this pane.
     */
    final void setButtonsEnabled( boolean enabled )
    {
        saveButton.setEnabled( enabled );
        printButton.setEnabled( enabled );
    }

    private JPanel createButtonPanel()
    {
        JPanel panel = GUIFactory.newPanel();
        panel.setLayout( new BoxLayout( panel, BoxLayout.X_AXIS ) );

        // Configure buttons
        saveButton.setFont( GUIFactory.FONT_SMALL );
        printButton.setFont( GUIFactory.FONT_SMALL );

        // Add buttons to panel
        panel.add( Box.createHorizontalGlue() );
        panel.add( saveButton );
        panel.add( Box.createHorizontalStrut( 8 ) );
        panel.add( printButton );
        return panel;
    }

    /**
     * A window that can view an Event's attributes, including the actual log message string.
     */
    static class InspectorWindow extends JFrame
    {
        private final static int WIDTH = 450;
        private final static int HEIGHT = 350;

        final EventLogPane pane;

        public InspectorWindow( EventLogPane pane, Frame owner, EventPropertySheet propertySheet )
        {
            this.pane = pane;
            
            // Add appropriate space around the event property sheet so that it looks good
            propertySheet.setBorder( BorderFactory.createEmptyBorder( 20, 20, 28, 20 ) );
            
            // Set container layout for this window and add property sheet.
            Container contentPane = getContentPane();
            contentPane.setLayout( new BorderLayout() );
            contentPane.add( propertySheet, BorderLayout.CENTER );

            // Set window properties
            setTitle( Resources.getString( "eventLog.propertiesDialog.windowTitle" ) );
            setJMenuBar( RaidAdmin.newMenuBar( 1 ) );
            // Closing disposes only the native window. The pane keeps this JFrame and shows it
            // again on the next inspection.
            setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );
            setSize( WIDTH, HEIGHT );
            setResizable( false );
            
            // Position window relative to parent frame
            Utilities.setWindowLocationRelativeToComponent( this, owner );

            // Add button listeners to navigate up and down in the event log
            propertySheet.addActionListener(
                new ActionListener() {
                    public void actionPerformed( ActionEvent event )
                    {
                        // Navigation follows the table selection, not the event the sheet is
                        // showing.
                        int oldIndex = pane.table.getSelectedRow();
                        int newIndex = oldIndex;

                        if ( event.getActionCommand().equals( "PREVIOUS" ) )
                        {
                            // Nothing moves when no row is selected or the selection is already at
                            // either end.
                            if ( oldIndex != -1 && oldIndex > 0 )
                            {
                                newIndex--;
                            }
                        }
                        else if ( event.getActionCommand().equals( "NEXT" ) )
                        {
                            // The -1 check matters here; without it, an unselected table would
                            // step to row 0.
                            if ( oldIndex != -1 && oldIndex < pane.model.getRowCount() - 1 )
                            {
                                newIndex++;
                            }
                        }
                        if ( newIndex != oldIndex )
                        {
                            // Select the row and scroll it into view
                            pane.table.setRowSelectionInterval( newIndex, newIndex );
                            // Column 0 is enough to scroll the row into view vertically.
                            Rectangle rect = pane.table.getCellRect( newIndex, 0, false );
                            pane.table.scrollRectToVisible( rect );

                            // Set the newly selected event
                            AcpEventLog.Event selectedEvent = pane.model.getEvent( newIndex );
                            // Changing the selection already notifies the pane's selection
                            // listener, which updates the sheet. This repeats that for a non-null
                            // event.
                            if ( selectedEvent != null )
                            {
                                pane.propertySheet.setEvent( selectedEvent );
                            }
                        }
                    }
                }
            );
        }
    }

    /**
     * Serves both the Enter key binding and double clicks on the table.
     */
    private static class ShowInspectorAction extends AbstractAction implements MouseListener
    {
        private final EventLogPane pane;

        public ShowInspectorAction( EventLogPane pane )
        {
            this.pane = pane;
            putValue( Action.ACTION_COMMAND_KEY, SHOW_INSPECTOR_KEY );
            putValue( Action.LONG_DESCRIPTION, "" );
            putValue( Action.SHORT_DESCRIPTION, "" );
            putValue( Action.SMALL_ICON, null );
        }

        public void actionPerformed( ActionEvent event )
        {
            // Menu option or key press of enter
            int index = pane.table.getSelectedRow();
            showInspector( index );
        }

        public void mouseClicked( MouseEvent event )
        {
            // Only double clicks open the inspector; a single click just selects.
            if ( event.getClickCount() == 2 )
            {
                // rowAtPoint returns -1 for a point below the last row.
                int index = pane.table.rowAtPoint( event.getPoint() );
                showInspector( index );
            }
        }

        public void mouseEntered( MouseEvent event ) {}
        public void mouseExited( MouseEvent event ) {}
        public void mousePressed( MouseEvent event ) {}
        public void mouseReleased( MouseEvent event ) {}

        private void showInspector( int index )
        {
            // Rejects -1, which comes from an empty selection or a click that misses every row.
            if ( index >= 0 && index <= pane.table.getRowCount() )
            {
                pane.displayInspectorWindow( index );
            }
        }
    }

    /**
     * Bound to Escape.
     */
    private static class DeselectAction extends AbstractAction
    {
        private final EventLogPane pane;

        public DeselectAction( EventLogPane pane )
        {
            this.pane = pane;
            putValue( Action.ACTION_COMMAND_KEY, DESELECT_KEY );
            putValue( Action.LONG_DESCRIPTION, "" );
            putValue( Action.SHORT_DESCRIPTION, "" );
            putValue( Action.SMALL_ICON, null );
        }

        public void actionPerformed( ActionEvent event )
        {
            // The selection listener then passes a null event to an open inspector.
            pane.table.clearSelection();
        }
    }

    /**
     * Manage printing of the event log.
     */
    class PrintAction implements ActionListener, Printable
    {
        private final String COLUMN_HEADING_PRIORITY =
            Resources.getString( "eventLog.print.column.priority" );
        private final String COLUMN_HEADING_CONTROLLER =
            Resources.getString( "eventLog.print.column.controller" );
        private final String COLUMN_HEADING_TIME =
            Resources.getString( "eventLog.print.column.time" );
        private final String COLUMN_HEADING_EVENT =
            Resources.getString( "eventLog.print.column.event" );

        /**
         * Space reserved for the title, headings and rule. The body's first baseline sits exactly
         * at this offset.
         */
        private final int HEADER_HEIGHT = 45;
        /**
         * No footer is drawn, so no space is reserved for one.
         */
        private final int FOOTER_HEIGHT = 0;

        /**
         * Left x positions, measured from the imageable origin, of the priority, controller, time
         * and event columns.
         */
        private final int[] COLUMN_OFFSETS = new int[] { 0, 50, 140, 250 };

        private final Font font = GUIFactory.FONT_PRINT;
        /**
         * Also used as the line height in both the header and the body.
         */
        private final float fontSize = font.getSize();
        private final Color color = Color.black;

        private EventLog log;

        public void actionPerformed( ActionEvent event )
        {
            // Get the current event log before printing so that we know it is ready to print
            log = system.getEventLog();

            if ( log != null ) {
                PrinterJob job = PrinterJob.getPrinterJob();
                // Set this as the printable for the PrinterJob.
                job.setPrintable( this );
                // Display a system PrintDialog, and print if the user dismissed it with OK.
                try {
                    // printDialog() returns false when the user cancels, and nothing is printed. A
                    // PrinterException ends the job without notice.
                    if (job.printDialog()) {
                        job.print();
                    }
                } catch ( PrinterException ignore ) {}
            }
        }

        public int print( Graphics graphics, PageFormat pageFormat, int pageIndex )
        {
            // Determine how many lines are possible and actually fit on a page
            double height = pageFormat.getImageableHeight() - HEADER_HEIGHT - FOOTER_HEIGHT;
            // Lines that fit below the header, one per font size, where a partial line also costs
            // a line. For example, 720 - 45 = 675 points with a 10-point font gives 67.5, so 67 -
            // 1 = 66 lines.
            int linesPerPage = (int) ( height / fontSize ) - (( height % fontSize > 0.0 )?  1 : 0 );
            int entries = log.getEventCount();
            // Pages round up. For example, 130 events at 66 lines per page give 1 + 1 = 2 pages,
            // indexes 0 and 1, so index 2 returns NO_SUCH_PAGE.
            int pages = ( entries / linesPerPage ) + ( ( entries % linesPerPage > 0 )? 1 : 0 );

            // Return NO_SUCH_PAGE if we've given out enough pages already.
            if ( pageIndex > pages - 1 ) return NO_SUCH_PAGE;

            // PrinterJob keeps asking for pages until NO_SUCH_PAGE is returned, and it may render
            // the same index more than once. Everything below must therefore draw a given page the
            // same way every time.
            logger.info( "Printing event log page index " + pageIndex + ". Count = " + entries +
                         " Pages = " + pages );

            Graphics2D g2 = (Graphics2D)graphics;

            // Translate coordinates to imageable area.
            g2.translate( pageFormat.getImageableX(), pageFormat.getImageableY() );
            graphics.setFont( font );
            graphics.setColor( color );

            // Render this page
            renderHeader( g2, pageFormat, pageIndex );
            renderBody( g2, pageFormat, pageIndex );
            renderFooter( g2, pageFormat, pageIndex );

            return Printable.PAGE_EXISTS;
        }

        private void renderBody( Graphics2D g2, PageFormat pageFormat, int pageIndex )
        {
            int x = 0;
            int y = HEADER_HEIGHT;

            double height = pageFormat.getImageableHeight() - HEADER_HEIGHT - FOOTER_HEIGHT;
            // This must match the lines-per-page calculation in print(). Otherwise the page count
            // and the rows drawn on each page disagree.
            int linesPerPage = (int) ( height / fontSize ) - 
                                      (( height % fontSize > 0.0 )?  1 : 0 );
            // Page n starts at event linesPerPage * n. With 66 lines, page 1 starts at event 66.
            Iterator events = log.getEvents( linesPerPage * pageIndex );

            // The body is composed of entries from the event log
            int i = 0;
            // At most one page of lines is drawn. On the last page the iterator runs out first.
            while ( events.hasNext() && i < linesPerPage )
            {
                // Get the next event
                AcpEventLog.Event event = (AcpEventLog.Event) events.next();

                // Map priority to element status
                int status = EventLogConstants.eventPriorityToElementStatus( event.getPriority() );

                // Map status to localized string.
                String priority;
                // Only statuses 1 and 2 get a printed label. Status 0 and any other value print
                // as a blank, whereas the table tooltip names info and unknown.
                if ( status == 0 )
                {
                    priority = " ";
                }
                else if ( status == 1 )
                {
                    priority = EventLogPane.PRIORITY_LEVEL_WARNING_STRING;
                }
                else if ( status == 2 )
                {
                    priority = EventLogPane.PRIORITY_LEVEL_ERROR_STRING;
                }
                else
                {
                    priority = " ";
                }

                // Draw priority
                g2.drawString( priority, x + COLUMN_OFFSETS[0], y );

                // Map controller id to a string.
                String controller;
                // Any controller id other than 1 prints as the lower controller. The table
                // renderer, by contrast, shows an icon only for ids 1 and 2.
                if ( event.getControllerId() == 1 )
                {
                    controller = EventLogPane.UPPER_CONTROLLER_STRING;
                }
                else
                {
                    controller = EventLogPane.LOWER_CONTROLLER_STRING;
                }

                // Draw controller id.
                g2.drawString( controller, x + COLUMN_OFFSETS[1], y );

                // Draw date.
                g2.drawString( dateFormat.format( event.getTime() ), x + COLUMN_OFFSETS[2], y );

                // Draw message 
                g2.drawString( event.getLocalizedMessage(), x + COLUMN_OFFSETS[3], y );

                // Advance to next line on page
                y += fontSize;
                // The baseline moved down one font size just above. Since y is an int, the
                // compound addition truncates; with a 10-point font the baselines fall at 45, 55,
                // 65.
                i++;
            }
        }

        private void renderHeader( Graphics2D g2, PageFormat pageFormat, int pageIndex )
        {
            int x = 0;
            // Header layout with a 10-point font: the title baseline is at 10, the column headings
            // at 30 and the rule at 35. The body's first baseline is at HEADER_HEIGHT, 45.
            int y = (int) fontSize;
            double width = pageFormat.getImageableWidth();

            FontRenderContext frc = g2.getFontRenderContext();

            // Center page title horizontally
            String title = Resources.getStringWithReplacement( "eventLog.print.pageTitle",
                                                     new Object[] { "system_name", system.getName() } );
            Rectangle2D bounds = font.getStringBounds( title, frc );
            g2.setFont( font.deriveFont( Font.BOLD ) );
            // Centers the title. For example, a 468-point width and a 200-point title start
            // drawing at 134.
            g2.drawString( title, (float) ( width / 2 - bounds.getWidth() / 2 ), y );
            g2.setFont( font );

            // Draw column headings and page number, then a rule.
            y += fontSize * 2;
            g2.drawString( COLUMN_HEADING_PRIORITY, x + COLUMN_OFFSETS[0], y );
            g2.drawString( COLUMN_HEADING_CONTROLLER, x + COLUMN_OFFSETS[1], y );
            g2.drawString( COLUMN_HEADING_TIME, x + COLUMN_OFFSETS[2], y );
            g2.drawString( COLUMN_HEADING_EVENT, x + COLUMN_OFFSETS[3], y );
            String page = Resources.getStringWithReplacement( "eventLog.print.pageNumber",
                                            new Object[]{ "page", ( (pageIndex + 1) + "" ) } );
            // Right-aligns the page number so it ends at the imageable width.
            g2.drawString( page, (int) ( width - font.getStringBounds( page, frc ).getWidth() ), y );
            y += fontSize / 2;
            g2.drawLine( x, y, (int) width, y );
        }

        private void renderFooter( Graphics2D g2, PageFormat pageFormat, int pageIndex )
        {

        }
    }

    /**
     * Save the event log to a text file using UTF16 encoding.
     */
    class SaveAction implements ActionListener
    {
        /**
         * Java's UTF-16 encoder starts the file with a byte-order mark.
         */
        private final String ENCODING = "UTF-16";
        private final String DELIMITER =
            Resources.getString( "eventLog.saveToFile.fieldDelimiter" );

        public void actionPerformed( ActionEvent event )
        {
            String filepath = showSaveDialog();
            if ( filepath != null )
            {
                saveLog( filepath );
            }
        }

        private String showSaveDialog()
        {
            String filepath = null;

            // Show system file dialog for saving file
            FileDialog dialog = createFileDialog();
            dialog.show();
            // Either part is null when the user cancels the dialog.
            if ( dialog.getDirectory() != null && dialog.getFile() != null )
            {
                    // The file name is appended directly to the directory string returned by the
                    // dialog.
                    filepath = dialog.getDirectory() + dialog.getFile();
            }
            dialog.dispose();

            return filepath;
        }

        private FileDialog createFileDialog()
        {
            String title = "";
            String initialDirectory = null;
            // The desktop is offered as the starting folder only on Mac OS. If it can't be found,
            // the dialog keeps its default directory.
            if ( Gestalt.isMacOS() )
            {
                try
                {
                    initialDirectory = MRJFileUtils.findFolder( MRJFileUtils.kDesktopFolderType ).getPath();
                }
                catch ( FileNotFoundException ignore ) {}
            }

            Component component = SwingUtilities.getRoot( EventLogPane.this );
            // The FileDialog here needs a Frame owner. When the pane's root isn't a Frame, this
            // throws before any dialog appears.
            if ( component != null && component instanceof Frame )
            {
                FileDialog dialog = new FileDialog( (Frame) component, title, FileDialog.SAVE  );
                // system must be non-null here, since its name forms the default file name.
                dialog.setFile( Resources.getStringWithReplacement( "eventLog.saveToFile.defaultFilename", 
                                                        new Object[] { "system_name", system.getName() } ) );
                if ( initialDirectory != null ) dialog.setDirectory( initialDirectory );
                return dialog;
            }
            else
            {
                throw new NullPointerException( "Could not find root frame for " + getName() );
            }
        }

        private void saveLog( String filepath )
        {
            // Grab the event log of the current system
            EventLog log = system.getEventLog();

            // An empty log writes nothing and creates no file.
            if ( log.getEventCount() > 0 )
            {
                BufferedWriter writer = null;
                try
                {
                    // Each line holds priority, controller, time and message joined by DELIMITER.
                    // The time uses the same 12- or 24-hour pattern as the table.
                    writer = new BufferedWriter( new OutputStreamWriter( new FileOutputStream( filepath ),
                                                                         ENCODING ) );

                    // Iterate over the log and write each entry to the given file
                    for ( Iterator i = log.getEvents(); i.hasNext(); )
                    {
                        AcpEventLog.Event event = (AcpEventLog.Event) i.next();

                        // Map priority to element status
                        String priority = "";
                        int status = EventLogConstants.eventPriorityToElementStatus( event.getPriority() );

                        // Map status to localized string.
                        if ( status == 0 )
                        {
                            priority += " ";
                        }
                        else if ( status == 1 )
                        {
                            priority += EventLogPane.PRIORITY_LEVEL_WARNING_STRING;
                        }
                        else if ( status == 2 )
                        {
                            priority += EventLogPane.PRIORITY_LEVEL_ERROR_STRING;
                        }
                        else
                        {
                            priority += " ";
                        }
                        priority += DELIMITER;

                        // Map controller id to a string.
                        String controller;
                        // As in printing, any id other than 1 is written as the lower controller.
                        if ( event.getControllerId() == 1 )
                        {
                            controller = priority + EventLogPane.UPPER_CONTROLLER_STRING;
                        }
                        else
                        {
                            controller = priority + EventLogPane.LOWER_CONTROLLER_STRING;
                        }
                        controller += DELIMITER;

                        // Append date.
                        String time = controller + dateFormat.format( event.getTime() );
                        time += DELIMITER;

                        // Save message.
                        String message = time + event.getLocalizedMessage();

                        // Write this entry to the file
                        writer.write( message );

                        // Start next log element on a new line.
                        writer.newLine();
                    }
                    writer.flush();
                }
                catch ( IOException e )
                {
                    reportSaveFailure( e );
                }
                finally
                {
                    // The writer is closed after a failed write too, and a failure while closing
                    // is ignored as well.
                    if ( writer != null )
                    {
                        try { writer.close(); }
                        catch ( IOException ignore ) {}
                    }
                }
            }
        }

        private void reportSaveFailure( IOException e )
        {
            logger.error( "Could not save event log", e );
            JOptionPane.showMessageDialog( EventLogPane.this, e.getLocalizedMessage(),
                                           Resources.getString( "eventLog.saveButtonLabel" ),
                                           JOptionPane.ERROR_MESSAGE );
        }
    }

    /**
     * Provides default rendering for strings in table cells.
     */
    static class StringRenderer extends JPanel implements TableCellRenderer
    {
        private JLabel label = new JLabel();
        private AlternatingTable.CellBorder border = new AlternatingTable.CellBorder();

        /**
         * A format to be used for formatting objects in the cell renderer.
         */
        private Format formatter;

        /**
         * Create a new renderer component for table column.
         */
        public StringRenderer()
        {
            this( null );
        }

        /**
         * Create a new renderer component for table column. If the
         * renderer will be setting non-String objects, use this
         * constructor to ensure they are displayed properly with
         * the given format.
         * <p>
         * @param formatter a class that is used to format the objects
         *        to be displayed in the cell. This object must match the class of
         *        the objects stored in this column of the model.
         */
        public StringRenderer( Format formatter )
        {
            this.formatter = formatter;
            setLayout( new BoxLayout( this, BoxLayout.X_AXIS ) );
            setBorder( border );
            label.setFont( GUIFactory.FONT_SMALL );
            label.setBorder( BorderFactory.createEmptyBorder( 0, 4, 0, 4 ) );
            add( label );
        }

        /**
         * Get the component that renders the value of the specified cell.
         * For <code>StringRenderer</code> this method is very simple:
         * <ol>
         * <li>Get the string
         * <li>set the text and borders for the field
         * <li>return the panel itself
         * </ol>
         * Unusual values are handled as follows:
         * <ul>
         * <li>If the value is <code>null</code>, the panel is returned unchanged.
         * </ul>
         */
        public Component getTableCellRendererComponent( JTable table, Object value, 
                boolean selected, boolean focus, int row, int col )
        {
            // If there is no string to display, draw nothing
            if ( value == null ) return this;

            // State is normal or selected (but not row tracking)
            border.setAttributes( selected, table.hasFocus(), row );

            // Assign string value to label
            if ( formatter != null )
            {
                // Format.format throws IllegalArgumentException for a value it can't format, so
                // the formatter must match the column's values.
                label.setText( formatter.format( value ) );
            }
            else
            {
                // Without a formatter the value must be a String, or the cast fails.
                label.setText( (String) value );
            }

            // Update foreground color for selected cells
            label.setForeground( selected ? Color.white : Color.black );

            return this;
        }
    }

    /**
     * Renders an icon representing whether the log entry applies to the upper or
     * lower controller.
     */
    static class ControllerRenderer extends JPanel implements TableCellRenderer
    {
        private JLabel label = new JLabel();
        private AlternatingTable.CellBorder border = new AlternatingTable.CellBorder();

        /**
         * Icons for normal and selected states
         */
        private static final ImageIcon upper =
            new ImageIcon( Resources.getImage( "icon.controller.upper" ) );
        private static final ImageIcon lower =
            new ImageIcon( Resources.getImage( "icon.controller.lower" ) );
        /**
         * Whitened copies are used for selected rows. Each renderer builds them from the static
         * icons, which are loaded once.
         */
        private final ImageIcon upperSelected = new ImageIcon( createImage(
            new FilteredImageSource( upper.getImage().getSource(),
                                     ImageUtilities.getWhiteningFilterInstance() ) ) );
        private final ImageIcon lowerSelected = new ImageIcon( createImage(
            new FilteredImageSource( lower.getImage().getSource(),
                                     ImageUtilities.getWhiteningFilterInstance() ) ) );

        /**
         * Create a new renderer component for table column.
         */
        public ControllerRenderer()
        {
            setLayout( new GridLayout( 1, 1, 0, 0 ) );
            setBorder( border );
            add( label );
        }

        /**
         * Get the component that renders the value of the specified cell.
         * For <code>ControllerRenderer</code> this method is very simple:
         * <ol>
         * <li>Set the controller icon.
         * <li>return the panel itself
         * </ol>
         * Unusual values are handled as follows:
         * <ul>
         * <li>If the value is <code>null</code>, the panel is returned unchanged.
         * </ul>
         */
        public Component getTableCellRendererComponent( JTable table, Object value, 
                boolean selected, boolean focus, int row, int col )
        {
            // If there is no value to display, draw nothing
            if ( value == null ) return this;

            // Assign controller icon to label
            int controllerId = ((Integer) value).intValue();
            // Only ids 1 and 2 get an icon. Any other id shows none and has an empty tooltip.
            if ( controllerId == 1 )
            {
                label.setIcon( ( selected? upperSelected : upper ) );
                setToolTipText( UPPER_CONTROLLER_STRING );
            }
            else if ( controllerId == 2 )
            {
                label.setIcon( ( selected? lowerSelected : lower ) );
                setToolTipText( LOWER_CONTROLLER_STRING );
            }
            else
            {
                label.setIcon( null );
                setToolTipText( "" );
            }
            // Update foreground color for selected cells
            label.setForeground( selected ? Color.white : Color.black );

            // State is normal or selected (but not row tracking)
            border.setAttributes( selected, table.hasFocus(), row );

            return this;
        }
    }

    /**
     * Renders an icon representing the log entry priority (info, warning, or error).
     */
    static class PriorityRenderer extends JPanel implements TableCellRenderer
    {
        AlternatingTable.CellBorder border;
        StatusIndicator indicator;

        private final EventLogPane pane;

        /**
         * Create a new renderer component for table column.
         */
        public PriorityRenderer( EventLogPane pane )
        {
            this.pane = pane;

            // Create table row/cell border
            border = new AlternatingTable.CellBorder();

            // Create status indicator
            indicator = new StatusIndicator();

            setLayout( new GridLayout( 1, 1, 0, 0 ) );
            setBorder( border );
            // Status -1 before any cell has been rendered.
            indicator.setStatus( -1 );
            add( indicator );
        }

        /**
         * Get the component that renders the value of the specified cell.
         * For <code>PriorityRenderer</code> this method is very simple:
         * <ol>
         * <li>Set the status indicator for the given priority.
         * <li>Draw the cell border.
         * </ol>
         */
        public Component getTableCellRendererComponent( JTable table, Object value, 
                boolean selected, boolean focus, int row, int col )
        {
            // If there is nothing to display, draw nothing
            if ( value == null ) return this;

            // Configure the priority indicator
            int status = EventLogConstants.eventPriorityToElementStatus( ( (Integer) value ).intValue() );
            // Uses the same status mapping as printing and saving, but here status 0 and unknown
            // values each get their own tooltip.
            indicator.setStatus( status );
            
            // Add a tooltip to indicate the priority & status of the message
            if ( status == 0 )
            {
                setToolTipText( EventLogPane.PRIORITY_LEVEL_INFO_STRING );
            }
            else if ( status == 1 )
            {
                setToolTipText( EventLogPane.PRIORITY_LEVEL_WARNING_STRING );
            }
            else if ( status == 2 )
            {
                setToolTipText( EventLogPane.PRIORITY_LEVEL_ERROR_STRING );
            }
            else
            {
                setToolTipText( EventLogPane.PRIORITY_LEVEL_UNKNOWN_STRING );
            }

            // State is normal or selected (but not row tracking)
            border.setAttributes( selected, table.hasFocus(), row );

            return this;
        }
    }

    /**
     * Provides default rendering for icons in table headers.
     */
    static class IconHeaderRenderer extends JPanel implements TableCellRenderer
    {
        /**
         * Create a new renderer component for table column.
         */
        public IconHeaderRenderer( Image image )
        {
            // Create label and add image icon for image.
            JLabel label = new JLabel();
            label.setIcon( new ImageIcon( image ) );

            // Configure this panel with a blank header border and the label.
            setBorder( UIManager.getBorder( "TableHeader.cellBorder" ) );
            add( label );
        }

        /**
         * Return this renderer. All of the components are already set up.
         */
        public Component getTableCellRendererComponent( JTable table, Object value, 
                boolean selected, boolean focus, int row, int col )
        {
            // The value is ignored; the header always shows the icon given at construction.
            return this;
        }
    }

    /**
     * Provides table data for display of <code>EventLog</code> entries.
     */
    static class Model extends AbstractTableModel implements ListDataListener
    {
        /**
         * The event log whose entries are displayed in this pane.
         */
        EventLog log;
        
        final EventLogPane pane;

        /**
         * Create a new model for tracking log-related state.
         */
        public Model( EventLogPane pane )
        {
            this.pane = pane;
        }

        public void setEventLog( EventLog log )
        {
            // Remove yourself as a listener from the old model.
            if ( this.log != null ) this.log.removeListDataListener( this );
            
            // Set the log and reload the table
            this.log = log;
            // Fired only after the log is replaced, so the table re-reads its rows from the new
            // log. The old log stopped notifying this model just above; the new one starts only at
            // the end.
            fireTableDataChanged();
            
            // Enable the log buttons now that the table actually has data in it.
            pane.setButtonsEnabled( this.log != null && this.log.getEventCount() > 0 );
            
            // Add yourself as a listener on the new model
            if ( log != null ) log.addListDataListener( this );
        }
        
        public EventLog getEventLog()
        {
            return log;
        }
        
        /**
         * Return the number of rows in the model.
         */
        public int getRowCount()
        {
            // If there is no log loaded, the row count is zero
            return ( log == null )? 0 : log.getEventCount();
        }

        /**
         * Return the number of columns in the model.
         */
        public int getColumnCount()
        {
            // Return the number of columns in this table.
            return pane.COLUMNS.length;
        }
    
        /**
         * Get the event for a given row.
         */
        public AcpEventLog.Event getEvent( int row )
        {
            AcpEventLog.Event event = null;
            // Both -1 (no selection) and a missing log give null.
            if ( row != -1 && log != null )
            {
                event = log.getEvent( row );
            }
            return event;
        }

        /**
         * Provide the value for the cell in the given location.
         */
        public Object getValueAt( int row, int col )
        {
            // With no log every cell is null, which the renderers draw as nothing. The row count
            // is 0 then anyway.
            Object value = null;
            if ( log != null )
            {
                AcpEventLog.Event event = log.getEvent( row );
    
                switch ( col )
                {
                    case COLUMN_PRIORITY: {
                        // Priority and controller are boxed as Integer, and PriorityRenderer and
                        // ControllerRenderer cast them back.
                        value = new Integer( event.getPriority() );
                        break; }
                    case COLUMN_CONTROLLER: {
                        value = new Integer( event.getControllerId() );
                        break; }
                    case COLUMN_TIME: {
                        value = event.getTime();
                        break; }
                    case COLUMN_EVENT: {
                        value = event.getLocalizedMessage();
                        break; }
                    default: {
                        throw new IllegalArgumentException( "Illegal column: " + col );
                    }
                }
            }
            return value;
        }
    
        /**
         * Create a column name for the column with the given index.
         */
        public String getColumnName( int col )
        {
            if ( col < pane.COLUMNS.length )
            {
                return( pane.COLUMNS[ col ] );
            }
            throw new IllegalArgumentException( "Illegal column: " + col );
        }

        /**
         * The class of the data stored in the requested column.
         * <p>
         * @param col the index of the column whose class is to be computed.
         */
        public Class getColumnClass( int col )
        {
            Class theClass = null;
            // These cases must keep the same column indexes as COLUMNS and the switch in
            // getValueAt.
            switch( col ) {
                case COLUMN_PRIORITY:
                    theClass = Object.class;
                    break;
                case COLUMN_CONTROLLER:
                    theClass = String.class;
                    break;
                case COLUMN_TIME:
                    theClass = String.class;
                    break;
                case COLUMN_EVENT:
                    theClass = String.class;
                    break;
                default:
                    throw new IllegalArgumentException( "Illegal column: " + col );
            }
            return theClass;
        }


        /**
         * This method simply updates the view with any new data.
         */
        public void contentsChanged( ListDataEvent event )
        {
            // Posted with invokeLater so that table updates run on the event dispatch thread,
            // whichever thread the log notifies from. The log field is read when the task runs,
            // not when the event arrives.
            SwingUtilities.invokeLater(
                new Runnable() {
                    public void run()
                    {
                        fireTableDataChanged();
                        pane.setButtonsEnabled( log != null && log.getEventCount() > 0 );
                    }
                }
            );
        }

        /**
         * Not used.
         */
        public void intervalAdded( ListDataEvent event ) {}

        /**
         * Not used.
         */
        public void intervalRemoved( ListDataEvent event ) {}
    }
}
