/*
 * Shows the monitored RAID systems as a sorted five-column table inside a scroll pane. Each row
 * has a status light, a name, an address, a strip of four indicator buttons and a message cell. A
 * Model kept in name order listens to a SystemRegistry once one is set; it changes its list under
 * its lock, posts table-change events to the Swing event thread, then asks the panel to start or
 * stop a timer that animates the shared progress clock while any system has an asynchronous
 * message. Each interactive column pairs a renderer with an editor that draws the same panel, so
 * the editors' buttons are the live components that receive clicks and listeners.
 * ContextualMenuAwareTable builds a popup of controller actions for the current selection and
 * handles double-clicks on rows.
 */
package com.apple.xsr;

import com.apple.gui.AlternatingTable;
import com.apple.gui.GUIFactory;
import com.apple.xsr.net.IPAddress;
import com.apple.xsr.som.RaidSystem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.UnknownHostException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * This JPanel contains a ContextualMenuAwareTable, along with a <code>TableModel</code>,
 * <code>TableColumnModel</code>, a list selection handler, and custom cell renderers.
 */

public class SystemTable extends JPanel {
    /**
     * Column indices in model order. getValueAt, getColumnClass, isCellEditable and the
     * constructor all switch on them, so they must stay in step with the entries of COLUMNS.
     */
    public static final int STATUS_COLUMN = 0;
    public static final int NAME_COLUMN = 1;
    public static final int ADDRESS_COLUMN = 2;
    public static final int INFO_COLUMN = 3;
    public static final int MESSAGE_COLUMN = 4;

    // Action commands used by components
    public static final String STATUS_INDICATOR_PRESSED = "status_indicator_pressed";
    public static final String MODULES_INDICATOR_PRESSED = "modules_indicator_pressed";
    public static final String ARRAYS_DRIVES_INDICATOR_PRESSED = "arrays_drives_indicator_pressed";
    public static final String FIBRE_CHANNEL_INDICATOR_PRESSED = "fibre_channel_indicator_pressed";
    public static final String NETWORK_INDICATOR_PRESSED = "network_indicator_pressed";
    /**
     * Set on the message button, which is visible only for systems whose message index is 11; the
     * other commands are set on the status light and the four info indicators.
     */
    public static final String MESSAGE_BUTTON_PRESSED = "message_button_pressed";

    // Metrics
    private static final int TABLE_ROW_HEIGHT = 20;
    /**
     * Widths in pixels. The status column is pinned at 20 by equal min and max, and the message
     * minimum keeps autoResizeMessageColumn from shrinking that column below 200.
     */
    private static final int STATUS_COLUMN_WIDTH = 20;
    private static final int NAME_COLUMN_MIN_WIDTH = 200;
    private static final int ADDRESS_COLUMN_MIN_WIDTH = 115;
    private static final int MESSAGE_COLUMN_MIN_WIDTH = 200;
    /**
     * Returned as is by getMinimumSize and, being static, shared by every instance.
     */
    private static final Dimension minimumSize = new Dimension(100, 152);

    /**
     * Header texts indexed by the column constants; the model's column count is this array's
     * length, so an added entry adds a table column. The two single-space entries sit under icon
     * header renderers, which ignore the text.
     */
    private final String[] COLUMNS = {
                                         " ", // status icon
                                         Resources.getString("systemTable.nameColumn"),
                                         Resources.getString("systemTable.addressColumn"),
                                         " ", // array/drive, modules, fibre channel, and network info
                                         Resources.getString("systemTable.messageColumn")
                                     };

    /////////////////////////////////
    // Private Instance Attributes //
    /////////////////////////////////

    // Components
    private ContextualMenuAwareTable table;
    /**
     * Kept so autoResizeMessageColumn can read the viewport width and the column-model listener
     * can repaint the pane.
     */
    private JScrollPane tableScrollPane;

    // Model
    private SystemMonitorController controller;
    /**
     * Read directly by ContextualMenuAwareTable; view rows map one to one onto the model's sorted
     * list because no row sorter sits between them.
     */
    public Model tableModel;

    // Cell Editors
    private StatusEditor statusEditor;
    /**
     * One editor per interactive column; the add...Listener methods attach to the buttons inside
     * these, which are the components that actually receive clicks while a cell is being edited.
     */
    private InfoEditor infoEditor;
    private MessageEditor messageEditor;

    // Animation and such
    private Timer timer = null;
    /**
     * One clock shared by the message renderer, the message editor and the animation timer, so
     * each timer tick advances the frame that every spinning row draws.
     */
    private AquaProgressClock progress = new AquaProgressClock();

    // Temp variables cached so we don't have to keep looking them up
    TableColumn messageColumn = null;

    //////////////////
    // Constructors //
    //////////////////

    /**
     * Creates a new SystemTable with a default <code>TableModel</code>,
     * <code>TableColumnModel</code>,  and list selection handler.
     */
    public SystemTable(SystemMonitorController controller) {
        // Table, editors and columns are built before the scroll pane, and the listeners are added
        // last, because autoResizeMessageColumn needs both tableScrollPane and messageColumn to be
        // set.
        super();

        this.controller = controller;

        // Set layout
        setLayout(new BorderLayout());

        // Create table
        tableModel = new Model(this);
        // The table gets a back-reference so its mouse handling can reach the selection, the model
        // and the controller.
        table = new ContextualMenuAwareTable(this, tableModel);
        table.setRowHeight(TABLE_ROW_HEIGHT);
        table.setIntercellSpacing(new Dimension(0, 0));
        table.setRowSelectionAllowed(true);
        table.setColumnSelectionAllowed(false);
        table.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // With auto-resize off, columns keep their own widths and the horizontal scroll bar can
        // come into play; the message column is instead widened by autoResizeMessageColumn.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.getTableHeader().setFont(GUIFactory.FONT_SMALL);

        // Create Cell Editors
        statusEditor = new StatusEditor();
        infoEditor = new InfoEditor();
        messageEditor = new MessageEditor(progress);

        // Set columns properties
        TableColumn column = table.getColumnModel().getColumn(STATUS_COLUMN);
        column.setMinWidth(STATUS_COLUMN_WIDTH);
        column.setMaxWidth(STATUS_COLUMN_WIDTH);
        column.setResizable(false);
        column.setCellRenderer(new StatusRenderer());
        // The model marks this column editable, so a click installs the editor's live indicator
        // button, which then fires STATUS_INDICATOR_PRESSED to the registered listeners.
        column.setCellEditor(statusEditor);
        IconHeaderRenderer iconHeaderRenderer = new IconHeaderRenderer(Resources.getImage("icon.status.header"));
        iconHeaderRenderer.setToolTipText(Resources.getString("systemTable.infoColumn"));
        column.setHeaderRenderer(iconHeaderRenderer);

        // Column One - System Name
        column = table.getColumnModel().getColumn(NAME_COLUMN);
        // Name and address columns have minimum widths but can still be dragged wider.
        column.setMinWidth(NAME_COLUMN_MIN_WIDTH);
        column.setCellRenderer(new StringRenderer());

        // Column Two - Address
        column = table.getColumnModel().getColumn(ADDRESS_COLUMN);
        column.setMinWidth(ADDRESS_COLUMN_MIN_WIDTH);
        column.setCellRenderer(new StringRenderer());

        // Column Three - Info (Arrays and Drives, Modules, Interfaces, etc.)
        column = table.getColumnModel().getColumn(INFO_COLUMN);
        // The info column has no minimum width and cannot be resized by dragging; its renderer
        // splits whatever width it gets into four equal indicator cells.
        column.setResizable(false);
        column.setCellRenderer(new InfoRenderer());
        column.setCellEditor(infoEditor);
        iconHeaderRenderer = new IconHeaderRenderer(Resources.getImage("icon.info.header"));
        // The tooltip names the four indicator groups joined by the separator string, in the same
        // left-to-right order in which the info renderer adds them.
        iconHeaderRenderer.setToolTipText(new StringBuffer()
                                          .append(Resources.getString("systemInfo.tab.arraysAndDrives"))
                                          .append(Resources.getString("som.raidset.driveSeparator"))
                                          .append(Resources.getString("systemInfo.tab.modules"))
                                          .append(Resources.getString("som.raidset.driveSeparator"))
                                          .append(Resources.getString("systemInfo.tab.fibreChannel"))
                                          .append(Resources.getString("som.raidset.driveSeparator"))
                                          .append(Resources.getString("systemInfo.tab.network"))
                                          .toString());
        column.setHeaderRenderer(iconHeaderRenderer);

        // Column Five - Status or error message
        messageColumn = table.getColumnModel().getColumn(MESSAGE_COLUMN);
        messageColumn.setMinWidth(MESSAGE_COLUMN_MIN_WIDTH);
        // The renderer and the message editor get the same progress clock, so both draw the frame
        // the timer last set.
        messageColumn.setCellRenderer(new MessageRenderer(progress));
        messageColumn.setCellEditor(messageEditor);

        // Put the table in a scroll pane
        tableScrollPane = new JScrollPane(table);
        // Always showing both bars means the viewport width, which autoResizeMessageColumn fills,
        // does not shift by a bar's width when rows or columns overflow.
        tableScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        tableScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        add(tableScrollPane, BorderLayout.CENTER);

        // Add listeners to make the last column auto-resize
        tableScrollPane.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent componentEvent) {
                autoResizeMessageColumn();
            }
        });
        table.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent componentEvent) {
                autoResizeMessageColumn();
            }
        });

        // Make sure that the scroll pane will repaint when a column is moved or its margin changes
        table.getColumnModel().addColumnModelListener(new TableColumnModelListener() {
            public void columnAdded(TableColumnModelEvent e) {
                // don't care
            }

            public void columnRemoved(TableColumnModelEvent e) {
                // don't care
            }

            public void columnMoved(TableColumnModelEvent e) {
                tableScrollPane.repaint();
            }

            public void columnMarginChanged(ChangeEvent e) {
                tableScrollPane.repaint();
            }

            public void columnSelectionChanged(ListSelectionEvent e) {
                // don't care
            }
        });

        // Any selection change closes an open contextual menu, since its items were built for the
        // previous selection.
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent listSelectionEvent) {
                table.cancelPopup();
            }
        });

        // Select the first row if there is one
        if (table.getRowCount() > 0) {
            table.setRowSelectionInterval(0, 0);
        }
    }

    /**
     * Sets the SystemRegistry whose systems will be represented by this SystemTable.
     *
     * @param registry <code>SystemRegistry</code>
     */
    public void setRegistry(SystemRegistry registry) {
        // A null registry is ignored. The model is registered as a listener before the current
        // systems are copied in; addAll sorts them and posts the change to the event thread.
        if (registry != null) {
            registry.addSystemRegistryListener(tableModel);
            tableModel.addAll(registry.getSystems());
        }
    }

    /**
     * Returns the minimum size for this SystemTable.
     *
     * @return <code>Dimension</code>
     */
    public Dimension getMinimumSize() {
        return minimumSize;
    }

    /**
     * Adds a listener that will be notified when the list selection changes.
     *
     * @param listener The listener to add to the list.
     */
    public void addListSelectionListener(ListSelectionListener listener) {
        // A null listener is rejected here with its own message instead of being handed to the
        // selection model.
        if (listener == null) {
            throw new NullPointerException("listener cannot be null");
        } else {
            table.getSelectionModel().addListSelectionListener(listener);
        }
    }

    /**
     * Add a listener that will be notified when an advanced status indicator is pressed.
     *
     * @param listener Listens for actions from the status indicator buttons.
     */
    public void addStatusIndicatorListener(ActionListener listener) {
        // The same listener goes to all three editors; the action command tells status, indicator
        // and message-button presses apart.
        statusEditor.addActionListener(listener);
        infoEditor.addActionListener(listener);
        messageEditor.addActionListener(listener);
    }

    public void addStatusIndicatorMouseListener(MouseListener listener) {
        // Mouse listeners go to the same editor buttons as the action listeners, including all
        // four info indicators.
        statusEditor.addMouseListener(listener);
        infoEditor.addMouseListener(listener);
        messageEditor.addMouseListener(listener);
    }

    /**
     * Returns true if at least one <code>RaidSystem</code> is selected in this SystemTable.
     *
     * @return <code>boolean</code>
     * @see #isSystemSelected
     * @see #setSelectedSystem
     */
    public boolean isSystemSelected() {
        // Row count is checked first; getSelectedRow returns -1 when nothing is selected.
        if ((table.getRowCount() > 0) &&
            (table.getSelectedRow() != -1)) {
            return true;
        }
        return false;
    }

    /**
     * Returns all selected <code>RaidSystems</code> in this SystemTable.
     *
     * @return <code>RaidSystem[]</code>
     * @see #isSystemSelected
     * @see #setSelectedSystem
     */
    public RaidSystem[] getSelectedSystems() {
        RaidSystem[] systems;
        // Each selected view row indexes straight into the model's sorted list, so the array
        // follows the table's row order. With no rows the result is an empty array, not null.
        if (table.getRowCount() > 0) {
            int[] selectedRows = table.getSelectedRows();
            systems = new RaidSystem[selectedRows.length];
            for (int i = 0; i < selectedRows.length; i++) {
                systems[i] = tableModel.getSystem(selectedRows[i]);
            }
        } else {
            systems = new RaidSystem[0];
        }
        return systems;
    }

    /**
     * Returns the selected <code>RaidSystem</code> in this SystemTable.
     *
     * @return <code>RaidSystem</code>
     * @see #isSystemSelected
     * @see #setSelectedSystem
     */
    public RaidSystem getSelectedSystem() {
        // Gives the system of the first selected row, or null when the table is empty or nothing
        // is selected.
        RaidSystem system = null;
        if (table.getRowCount() > 0) {
            int row = table.getSelectedRow();
            if (row != -1) {
                system = tableModel.getSystem(row);
            }
        }
        return system;
    }

    /**
     * Sets the selected <code>RaidSystem</code> in the SystemTable.
     *
     * @param system <code>RaidSystem</code>
     * @see #isSystemSelected
     * @see #getSelectedSystem
     */
    public void setSelectedSystem(RaidSystem system) {
        // An open editor is stopped first, since each editor selects its own row when it starts
        // and holds a component painted for that row.
        if (table.getEditingRow() != -1) {
            table.getCellEditor().stopCellEditing();
        }
        // Null clears the selection. Otherwise rows are searched by identity, not equals, and the
        // first match becomes the only selection; if no row holds this exact instance, the
        // selection is left as it was.
        if (system == null) {
            table.clearSelection();
        } else {
            int len = table.getRowCount();
            if (len > 0) {
                RaidSystem testSystem;
                for (int i = 0; i < len; i++) {
                    testSystem = tableModel.getSystem(i);
                    if (testSystem == system) {
                        table.setRowSelectionInterval(i, i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Programmatically stops any editing in the table. ie, the cell editors are closed.
     */
    public void stopEditing() {
        // Stopping the active editor makes the table drop its component so the cell is painted by
        // its renderer again.
        if (table.getEditingRow() != -1) {
            table.getCellEditor().stopCellEditing();
        }
    }

    /**
     * Gives the message column whatever width the viewport has beyond the other columns, or takes
     * the excess back. Example: a viewport of 700 with columns totalling 640 and a message column
     * of 200 sets its preferred width to 260. A viewport of 600 with the same columns asks for
     * 160, which the 200 minimum holds at 200.
     */
    final void autoResizeMessageColumn() {
        int viewportWidth = tableScrollPane.getViewport().getWidth();
        int totalTableColumnsWidth = table.getColumnModel().getTotalColumnWidth();
        if (totalTableColumnsWidth != viewportWidth) {
            messageColumn.setPreferredWidth(messageColumn.getWidth() + viewportWidth - totalTableColumnsWidth);
        }
    }

    /**
     * Starts the timer if any row's system reports an asynchronous message and stops it otherwise,
     * so the clock ticks only while some row can show it. The model calls this after every
     * registry event.
     */
    private void updateAnimation() {
        // Returns early while the table has not been built yet.
        if (table == null) {
            return;
        }
        int count = table.getRowCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                if (tableModel.getSystem(i).getUserMessageIsAsync()) {
                    startAnimation();
                    return;
                }
            }
        }
        stopAnimation();
    }

    /**
     * A timer is created only when none exists, so repeated calls leave the running one alone.
     * Ticks 66 ms apart give about 15 frames a second; each tick advances the clock and repaints
     * the whole panel.
     */
    private synchronized void startAnimation() {
        if (timer == null) {
            timer = new Timer(66, new ActionListener() {
                public void actionPerformed(ActionEvent actionEvent) {
                    progress.advanceFrame();
                    repaint();
                }
            });
            timer.setRepeats(true);
            timer.start();
        }
    }

    private void stopAnimation() {
        // Dropping the reference lets the next startAnimation create a fresh timer.
        if (timer != null) {
            timer.stop();
            timer = null;
        }
    }

    /**
     * Table that shows a popup of controller actions for the selection and forwards clicks on the
     * open menu's items itself. It also treats a double-click on a row as a request to refresh or
     * re-authenticate that system.
     */
    public static class ContextualMenuAwareTable extends AlternatingTable {
        /**
         * The menu currently shown, or null. locX and locY keep where it was placed relative to
         * the table, so later release points can be mapped into it.
         */
        private JPopupMenu popup;
        private int locX;
        private int locY;
        private final SystemTable systemTable;

        ContextualMenuAwareTable(SystemTable systemTable, Model model) {
            super(model);
            this.systemTable = systemTable;
            popup = null;
        }

        public void processMouseEvent(MouseEvent e) {
            // The trigger test comes first; whether the trigger arrives with the press or the
            // release depends on the platform.
            if (e.isPopupTrigger()) {
                // A popup click on an unselected row makes that row the only selection, so the
                // menu acts on the row clicked; a click inside an existing multi-row selection
                // keeps it whole.
                int row = systemTable.table.rowAtPoint(e.getPoint());
                // Get the row selected and select it (unless it already is selected)
                if (row != -1 && !systemTable.table.isCellSelected(row, 0)) {
                    systemTable.table.setRowSelectionInterval(row, row);
                }
                // Any earlier menu is closed before one is built for the current selection; an
                // empty selection yields null and no menu is shown.
                cancelPopup();
                popup = buildContextualMenu(systemTable.getSelectedSystems());
                if (popup != null) {
                    // Show the menu slightly offset from the click point
                    locX = e.getX() + 3;
                    locY = e.getY() - 3;
                    popup.show(e.getComponent(), locX, locY);
                }
            } else {
                // A press while the menu is open closes it. Because popup is then null, the
                // release check below fails, and the press still reaches the table's normal
                // handling.
                if ((e.getID() == MouseEvent.MOUSE_PRESSED) && (popup != null)) {
                    cancelPopup();
                }
                if ((e.getID() == MouseEvent.MOUSE_RELEASED) && (popup != null)) {
                    // The release point is shifted by the menu's placement to find the component
                    // under it. Only a menu item is clicked, and while a menu is open the release
                    // is not passed on to the table.
                    Component selectedItem = popup.findComponentAt(e.getX() - locX, e.getY() - locY);
                    if (selectedItem instanceof JMenuItem) {
                        ((JMenuItem)selectedItem).doClick();
                        cancelPopup();
                    }
                } else {
                    super.processMouseEvent(e);
                }

                // A double-click on a row opens the monitoring authentication sheet when the
                // system's message index is 11; for any other index it asks that system to update
                // at once.
                if ((e.getID() == MouseEvent.MOUSE_CLICKED) && (e.getClickCount() == 2)) {
                    int row = systemTable.table.rowAtPoint(e.getPoint());
                    if (row != -1) {
                        RaidSystem system = systemTable.tableModel.getSystem(row);
                        // 11: access denied for monitoring
                        if (system.getUserMessageIndex() == 11) {
                            systemTable.controller.showMonitoringAuthenticationSheet();
                        } else {
                            system.updateImmediately(false);
                        }
                    }
                }
            }
        }

        /**
         * Hides and forgets the menu; does nothing when no menu is open.
         */
        public void cancelPopup() {
            if (popup != null) {
                popup.setVisible(false);
                popup = null;
            }
        }

        /**
         * Returns null for a null or empty selection. A single system gets items chosen by power
         * state: -1 offers delete, plus password re-entry when the message index is 11; 0 offers
         * power-on and delete; any other state gets update, array, settings, notification,
         * advanced, service ID, shutdown and delete items. Several systems get a single
         * delete-items entry.
         */
        private JPopupMenu buildContextualMenu(RaidSystem[] systems) {
            JMenuItem menuItem;
            JPopupMenu popup = null;
            int index = 0;

            if ((systems == null) || (systems.length == 0)) {
                // No systems selected, so don't show menu
            } else {
                // SystemTable can handle showing the menu for multiple systems
                popup = new JPopupMenu();
                if (systems.length == 1) {
                    // Power state unknown
                    if (systems[0].getPowerState() == -1) {
                        // Access denied for monitoring: offer to re-enter the password
                        if (systems[0].getUserMessageIndex() == 11) {
                            menuItem = new JMenuItem(Resources.getString("application.menu.system.reenterPassword"));
                            menuItem.addActionListener(systemTable.controller.enterMonitoringPassword);
                            popup.add(menuItem);
                            index++;
                            popup.addSeparator();
                        }
                        menuItem = new JMenuItem(Resources.getString("deleteItem"));
                        menuItem.addActionListener(systemTable.controller.deleteSystem);
                        popup.add(menuItem);
                        index++;
                    }
                    // Standby
                    else if (systems[0].getPowerState() == 0) {
                        menuItem = new JMenuItem(Resources.getString("application.menu.system.powerOn"));
                        menuItem.addActionListener(systemTable.controller.shutdown);
                        popup.add(menuItem);
                        index++;
                        popup.addSeparator();

                        menuItem = new JMenuItem(Resources.getString("deleteItem"));
                        menuItem.addActionListener(systemTable.controller.deleteSystem);
                        popup.add(menuItem);
                        index++;
                    }
                    // On
                    else {
                        menuItem = new JMenuItem(Resources.getString("application.menu.system.updateNow"));
                        menuItem.addActionListener(systemTable.controller.updateNow);
                        popup.add(menuItem);
                        index++;
                        popup.addSeparator();

                        menuItem = new JMenuItem(Resources.getString("createArray.menuItem"));
                        menuItem.addActionListener(systemTable.controller.createArray);
                        popup.add(menuItem);
                        index++;

                        menuItem = new JMenuItem(Resources.getString("deleteArray.menuItem"));
                        // Delete array is shown but disabled when the system has no RAID sets.
                        menuItem.setEnabled(systems[0].getRaidSets().size() > 0);
                        menuItem.addActionListener(systemTable.controller.deleteArray);
                        popup.add(menuItem);
                        index++;
                        popup.addSeparator();

                        menuItem = new JMenuItem(Resources.getString("systemSettings.menuItem"));
                        menuItem.addActionListener(systemTable.controller.setup);
                        popup.add(menuItem);
                        index++;

                        menuItem = new JMenuItem(Resources.getString("configureNotifications.menuItem"));
                        menuItem.addActionListener(systemTable.controller.notifications);
                        popup.add(menuItem);
                        index++;
                        popup.addSeparator();

                        menuItem = new JMenuItem(Resources.getString("advanced.menuItem"));
                        menuItem.addActionListener(systemTable.controller.advanced);
                        popup.add(menuItem);
                        index++;
                        popup.addSeparator();

                        // Service ID state 0 shows the turn-on label and any other state the
                        // turn-off label; both use the same action.
                        if (systems[0].getServiceIdState() == 0) {
                            menuItem = new JMenuItem(Resources.getString("application.menu.system.serviceID.on"));
                        } else {
                            menuItem = new JMenuItem(Resources.getString("application.menu.system.serviceID.off"));
                        }
                        menuItem.addActionListener(systemTable.controller.serviceID);
                        popup.add(menuItem);
                        index++;
                        popup.addSeparator();

                        menuItem = new JMenuItem(Resources.getString("application.menu.system.shutdown"));
                        menuItem.addActionListener(systemTable.controller.shutdown);
                        popup.add(menuItem);
                        index++;

                        if (systems[0].getManagementPasswordSaved()) { // indicate that forgetPassword is possible
                            popup.addSeparator();
                            menuItem = new JMenuItem(Resources.getString("application.menu.system.forgetPassword"));
                            menuItem.addActionListener(systemTable.controller.forgetPassword);
                            popup.add(menuItem);
                            index++;
                        }
                        popup.addSeparator();

                        menuItem = new JMenuItem(Resources.getString("deleteItem"));
                        menuItem.addActionListener(systemTable.controller.deleteSystem);
                        popup.add(menuItem);
                        index++;
                    }
                } else {
                    // more than one system selected: only deletion is offered
                    menuItem = new JMenuItem(Resources.getString("deleteItems"));
                    menuItem.addActionListener(systemTable.controller.deleteSystem);
                    popup.add(menuItem);
                    index++;
                }
            }
            return popup;
        }
    }

    // ---------------------------------------------------------------------------------------
    //
    //       C U S T O M   C E L L   E D I T O R   A N D   R E N D E R E R   C L A S S E S
    //
    // ---------------------------------------------------------------------------------------

    // ---------------------------------------------------------------------------------------
    // StringRenderer
    // ---------------------------------------------------------------------------------------
    // Simple renderer that shows the cell value as a string.
    // ---------------------------------------------------------------------------------------
    static class StringRenderer extends JPanel implements TableCellRenderer {
        AquaTableCellBorder border;
        JLabel label;

        public StringRenderer() {
            super();
            setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
            border = new AquaTableCellBorder();
            setBorder(border);
            label = new JLabel();
            label.setFont(GUIFactory.FONT_SMALL);
            label.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));
            add(label);
        }

        /**
         * One panel is reused for every cell: the border is set from selection, table focus and
         * row, and the text turns white on selected rows. A null value returns the panel with
         * whatever the previous cell left in it.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            if (value == null) { // simple null check to prevent NPE - shouldn't be necessary
                return this;
            }

            // Set the border
            border.setAttributes(isSelected, table.hasFocus(), row);

            // Set the text
            label.setText((String)value);
            label.setForeground(isSelected ? Color.white : Color.black);

            return this;
        }
    }

    // ----------------------------------------------------------------------------------------
    // MessageEditor
    // ----------------------------------------------------------------------------------------
    // Simple cell editor that resembles the MessageRenderer so that things don't look like
    // they are jumping as the editor replaces the renderer.
    // ----------------------------------------------------------------------------------------
    static class MessageEditor extends AbstractCellEditor implements TableCellEditor {
        /**
         * The editor's own renderer, whose button is the live one that registered listeners attach
         * to, separate from the column renderer that only paints.
         */
        MessageRenderer renderer;
        RaidSystem value;

        public MessageEditor(AquaProgressClock progress) {
            super();
            renderer = new MessageRenderer(progress);
        }

        /**
         * Selects only the edited row and draws it as selected without focus, so the cell looks
         * like the renderer's selected state while its button takes the click.
         */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            this.value = (RaidSystem)value;
            table.setRowSelectionInterval(row, row);
            return renderer.getTableCellRendererComponent(table, value, true, false, row, column);
        }

        /**
         * Returns the system unchanged; AbstractTableModel's default setValueAt ignores it, so
         * stopping the editor leaves the model as it was.
         */
        public Object getCellEditorValue() {
            return value;
        }

        public void addActionListener(ActionListener listener) {
            renderer.button.addActionListener(listener);
        }

        public void addMouseListener(MouseListener listener) {
            renderer.button.addMouseListener(listener);
        }
    }

    // -----------------------------------------------------------------------------------
    // MessageRenderer
    // -----------------------------------------------------------------------------------
    // Renderer for the message column: progress clock, message text, password badge
    // and button.
    // -----------------------------------------------------------------------------------
    static class MessageRenderer extends JPanel implements TableCellRenderer {
        /**
         * Minimum button height, kept below the 20-pixel row height.
         */
        private static final int BUTTON_HEIGHT = 18;

        AquaTableCellBorder border;
        AquaProgressClock progress;
        JLabel label;
        JLabel badge;
        JButton button;

        public MessageRenderer(AquaProgressClock progress) {
            super();

            // GridBagLayout so we can easily align the components vertically
            setLayout(new GridBagLayout());

            // Border
            border = new AquaTableCellBorder();
            setBorder(border);

            // Progress indicator
            this.progress = progress;
            // The clock is made non-opaque so the row's border and background show around it.
            this.progress.setOpaque(false);

            // Label
            label = new JLabel();
            label.setFont(GUIFactory.FONT_SMALL);
            label.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));

            // Badge
            badge = new JLabel();
            badge.setIcon(new ImageIcon(Resources.getImage("icon.status.adminpassword")));

            // Button
            button = GUIFactory.newButton(Resources.getString("systemTable.messageButton"));
            button.setFont(GUIFactory.FONT_SMALL);
            button.setOpaque(false);
            button.setMinimumSize(new Dimension(button.getMinimumSize().width, BUTTON_HEIGHT));
            button.setActionCommand(MESSAGE_BUTTON_PRESSED);

            // Add components
            GridBagConstraints constraints = new GridBagConstraints();
            // A single grid row: the clock at column 0 with 4-pixel side gaps, the label at column
            // 1 taking all spare width through weightx 1, then the badge and the top-anchored
            // button at their preferred sizes.
            constraints.gridx = 0;
            constraints.gridy = 0;
            constraints.gridwidth = 1;
            constraints.gridheight = 1;
            constraints.anchor = GridBagConstraints.WEST;
            constraints.fill = GridBagConstraints.BOTH;
            constraints.insets = new Insets(0, 4, 0, 4);
            add(this.progress, constraints);
            constraints.insets = new Insets(0, 0, 0, 0);

            constraints.fill = GridBagConstraints.NONE;
            constraints.gridx++;
            constraints.weightx = 1.0;
            constraints.fill = GridBagConstraints.HORIZONTAL;
            add(label, constraints);

            constraints.fill = GridBagConstraints.NONE;
            constraints.weightx = 0.0;
            constraints.gridx++;
            constraints.insets = new Insets(2, 2, 2, 2);
            add(badge, constraints);
            constraints.insets = new Insets(0, 0, 0, 0);

            constraints.gridx++;
            constraints.anchor = GridBagConstraints.NORTH;
            constraints.fill = GridBagConstraints.NONE;
            constraints.insets = new Insets(0, 2, 0, 2);
            add(button, constraints);
            constraints.insets = new Insets(0, 0, 0, 0);
        }

        private void addComponent(Component component, Container container,
                                  GridBagLayout gridbag, GridBagConstraints c) {
            gridbag.setConstraints(component, c);
            container.add(component);
        }

        /**
         * Every part is reset for each row. The clock shows only for asynchronous messages, the
         * label shows the localized text for the message index, the badge shows when a management
         * password is saved, and the button shows only for index 11.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            if (value == null) { // simple null check to prevent NPE - shouldn't be necessary
                return this;
            }

            // Cast the value
            RaidSystem system = (RaidSystem)value;

            // Set the border
            border.setAttributes(isSelected, table.hasFocus(), row);

            // Set the progress animation
            progress.setVisible(system.getUserMessageIsAsync());
            progress.setSelected(isSelected);

            // Set the label text
            label.setText(SOMLocalizer.getLocalizedUserMessage(system.getUserMessageIndex()));
            label.setForeground(isSelected ? Color.white : Color.black);

            // Set badge visibility
            badge.setVisible(system.getManagementPasswordSaved());

            // Set button visibility (11: access denied for monitoring)
            button.setVisible(system.getUserMessageIndex() == 11);

            return this;
        }
    }

    // ----------------------------------------------------------------------------------------
    // InfoEditor
    // ----------------------------------------------------------------------------------------
    // Simple cell editor that resembles the InfoRenderer so that things don't look like
    // they are jumping as the editor replaces the renderer.
    // ----------------------------------------------------------------------------------------
    static class InfoEditor extends AbstractCellEditor implements TableCellEditor {
        /**
         * The editor's own renderer; its four indicators are the live buttons while this editor is
         * active.
         */
        InfoRenderer renderer = new InfoRenderer();
        RaidSystem value;

        public InfoEditor() {
            super();
        }

        /**
         * Selects only the edited row and renders it as selected without focus, matching the
         * renderer's selected look.
         */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            this.value = (RaidSystem)value;
            table.setRowSelectionInterval(row, row);
            return renderer.getTableCellRendererComponent(table, value, true, false, row, column);
        }

        public Object getCellEditorValue() {
            return value;
        }

        public void addActionListener(ActionListener listener) {
            renderer.addActionListener(listener);
        }

        public void addMouseListener(MouseListener listener) {
            // Mouse listeners go straight to each of the four indicators of the editor's renderer.
            renderer.modulesIndicator.addMouseListener(listener);
            renderer.arraysAndDrivesIndicator.addMouseListener(listener);
            renderer.fibreIndicator.addMouseListener(listener);
            renderer.networkIndicator.addMouseListener(listener);
        }
    }

    // -----------------------------------------------------------------------------------
    // InfoRenderer
    // -----------------------------------------------------------------------------------
    // Complex renderer for the indicator view in the table.
    // -----------------------------------------------------------------------------------
    static class InfoRenderer extends JPanel implements TableCellRenderer {
        /**
         * The four indicators, laid out left to right as arrays and drives, modules, fibre channel
         * and network, each with its own action command.
         */
        private StatusIndicator modulesIndicator;
        private StatusIndicator arraysAndDrivesIndicator;
        private StatusIndicator fibreIndicator;
        private StatusIndicator networkIndicator;
        AquaTableCellBorder border;

        public InfoRenderer() {
            super();
            // One row of four equal cells; the order of the add calls below sets each indicator's
            // position.
            setLayout(new GridLayout(1, 4, 0, 0));
            border = new AquaTableCellBorder();
            setBorder(border);
            arraysAndDrivesIndicator = new StatusIndicator();
            arraysAndDrivesIndicator.setActionCommand(ARRAYS_DRIVES_INDICATOR_PRESSED);
            add(arraysAndDrivesIndicator);
            modulesIndicator = new StatusIndicator();
            modulesIndicator.setActionCommand(MODULES_INDICATOR_PRESSED);
            add(modulesIndicator);
            fibreIndicator = new StatusIndicator();
            fibreIndicator.setActionCommand(FIBRE_CHANNEL_INDICATOR_PRESSED);
            add(fibreIndicator);
            networkIndicator = new StatusIndicator();
            networkIndicator.setActionCommand(NETWORK_INDICATOR_PRESSED);
            add(networkIndicator);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            if (value == null) { // simple null check to prevent NPE - shouldn't be necessary
                return this;
            }

            // Cast the value
            RaidSystem system = (RaidSystem)value;

            // General Status (power state 1: on, status -1: unknown)
            if (system.getPowerState() == 1) {
                arraysAndDrivesIndicator.setStatusAndSelectedState(system.getGeneralRaidSetAndDiskStatus(), isSelected);
                modulesIndicator.setStatusAndSelectedState(system.getGeneralComponentStatus(), isSelected);
                fibreIndicator.setStatusAndSelectedState(system.getGeneralHostInterfaceStatus(), isSelected);
                networkIndicator.setStatusAndSelectedState(system.getGeneralNetworkInterfaceStatus(), isSelected);
            } else {
                arraysAndDrivesIndicator.setStatusAndSelectedState(-1, isSelected);
                modulesIndicator.setStatusAndSelectedState(-1, isSelected);
                fibreIndicator.setStatusAndSelectedState(-1, isSelected);
                networkIndicator.setStatusAndSelectedState(-1, isSelected);
            }

            // Border
            border.setAttributes(isSelected, table.hasFocus(), row);

            return this;
        }

        public void addActionListener(ActionListener listener) {
            modulesIndicator.addActionListener(listener);
            arraysAndDrivesIndicator.addActionListener(listener);
            fibreIndicator.addActionListener(listener);
            networkIndicator.addActionListener(listener);
        }

        public void addMouseListener(MouseListener listener) {
            modulesIndicator.addMouseListener(listener);
            arraysAndDrivesIndicator.addMouseListener(listener);
            fibreIndicator.addMouseListener(listener);
            networkIndicator.addMouseListener(listener);
        }
    }

    // ----------------------------------------------------------------------------------------
    // StatusEditor
    // ----------------------------------------------------------------------------------------
    // Simple cell editor that resembles the StatusRenderer so that things don't look like
    // they are jumping as the editor replaces the renderer.
    // ----------------------------------------------------------------------------------------
    static class StatusEditor extends AbstractCellEditor implements TableCellEditor {
        /**
         * The editor's own renderer, whose indicator becomes the live button while editing.
         */
        StatusRenderer renderer = new StatusRenderer();
        RaidSystem value;

        public StatusEditor() {
            super();
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            this.value = (RaidSystem)value;
            table.setRowSelectionInterval(row, row);
            return renderer.getTableCellRendererComponent(table, value, true, true, row, column);
        }

        public Object getCellEditorValue() {
            return value;
        }

        public void addActionListener(ActionListener listener) {
            renderer.indicator.addActionListener(listener);
        }

        public void addMouseListener(MouseListener listener) {
            renderer.indicator.addMouseListener(listener);
        }
    }

    // ---------------------------------------------------------------------------------------
    // StatusRenderer
    // ---------------------------------------------------------------------------------------
    // Simple renderer for the "light" status indicator.
    // ---------------------------------------------------------------------------------------
    static class StatusRenderer extends JPanel implements TableCellRenderer {
        AquaTableCellBorder border;
        StatusIndicator indicator;

        public StatusRenderer() {
            super();
            // A one-row GridLayout with a single component gives that component the whole cell;
            // the column count of 4 does not apply because the row count is fixed.
            setLayout(new GridLayout(1, 4, 0, 0));
            border = new AquaTableCellBorder();
            setBorder(border);
            indicator = new StatusIndicator();
            indicator.setActionCommand(STATUS_INDICATOR_PRESSED);
            // Shows unknown until a row is rendered.
            indicator.setStatus(-1);
            add(indicator);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            if (value == null) { // simple null check to prevent NPE - shouldn't be necessary
                return this;
            }

            // Cast the value
            RaidSystem system = (RaidSystem)value;

            // General Status (power state 1: on, status -1: unknown)
            if (system.getPowerState() == 1) {
                // Only a powered-on system shows its overall status; otherwise the light shows
                // unknown.
                indicator.setStatusAndSelectedState(system.getStatus(), isSelected);
            } else {
                indicator.setStatusAndSelectedState(-1, isSelected);
            }

            // Border
            border.setAttributes(isSelected, table.hasFocus(), row);

            return this;
        }
    }

    /**
     * Header renderer that draws one icon with the look-and-feel's table header border and ignores
     * the column's header text; the constructor sets its tooltips.
     */
    static class IconHeaderRenderer extends JPanel implements TableCellRenderer {
        public IconHeaderRenderer(Image image) {
            super();
            JLabel label = new JLabel();
            label.setIcon(new ImageIcon(image));
            setBorder(UIManager.getBorder("TableHeader.cellBorder"));
            add(label);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            return this;
        }
    }

    // ---------------------------------------------------------------------------------------
    // M O D E L  C L A S S ///////////////////////////////////////////////////////////////////
    // ---------------------------------------------------------------------------------------
    // A table model for the list of systems displayed by SystemTable.
    // ---------------------------------------------------------------------------------------
    static class Model extends AbstractTableModel implements SystemRegistryListener {

        /**
         * Raw list of RaidSystem kept sorted by the comparator after every add, remove and update;
         * row indices are positions in it.
         */
        List systemList; // RaidSystem
        private SystemComparator comparator;
        /**
         * Back-reference used for the header array and to trigger updateAnimation after each
         * registry event.
         */
        private final SystemTable systemTable;

        public Model(SystemTable systemTable) {
            super();
            this.systemTable = systemTable;
            // Built with the name key, so rows are ordered by system name using the default
            // locale's collator.
            comparator = new SystemComparator(SystemComparator.SORT_KEY_NAME);
            systemList = new ArrayList();
        }

        /**
         * Each change method edits and sorts the list under the model's lock, then posts a full
         * table-changed event to the Swing event thread, so registry events from any thread reach
         * the table there.
         */
        public synchronized void addAll(Collection  systems) {
            systemList.addAll(systems);
            sort();
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    fireTableChanged(new TableModelEvent(Model.this));
                }
            });
        }

        /**
         * Appends each system, duplicates included, then resorts the whole list.
         */
        public synchronized void add(RaidSystem[] systems) {
            for (int i = 0; i < systems.length; i++) {
                systemList.add(systems[i]);
            }
            sort();
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    fireTableChanged(new TableModelEvent(Model.this));
                }
            });
        }

        /**
         * Removes the first equal entry for each system; a system not in the list is passed over
         * without error.
         */
        public synchronized void remove(RaidSystem[] systems) {
            for (int i = 0; i < systems.length; i++) {
                systemList.remove(systems[i]);
            }
            sort();
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    fireTableChanged(new TableModelEvent(Model.this));
                }
            });
        }

        /**
         * Systems changed in place may need a new position, so the list is resorted. Only the row
         * of the first system in the array is reported, and its index is looked up when the event
         * runs, after the sort.
         */
        public void update(RaidSystem[] systems) {
            sort();
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    int index = systemList.indexOf(systems[0]);
                    fireTableChanged(new TableModelEvent(Model.this, index));
                }
            });
        }

        /**
         * Row count is the list size, so the table shows exactly the systems held.
         */
        public int getRowCount() {
            return systemList.size();
        }

        /**
         * Column count follows the header array: five entries.
         */
        public int getColumnCount() {
            return systemTable.COLUMNS.length;
        }

        /**
         * Any index outside the five columns throws.
         */
        public Class getColumnClass(int columnIndex) {
            Class clazz;
            switch (columnIndex) {
            case STATUS_COLUMN :
                clazz = Object.class;
                break;
            case NAME_COLUMN :
                clazz = String.class;
                break;
            case ADDRESS_COLUMN :
                clazz = String.class;
                break;
            case INFO_COLUMN :
                clazz = Object.class;
                break;
            case MESSAGE_COLUMN :
                clazz = Object.class;
                break;
            default :
                throw new IllegalArgumentException("Illegal column: " + columnIndex);
            }
            return clazz;
        }

        /**
         * Returns the header text; indices at or past the array's length throw
         * IllegalArgumentException.
         */
        public String getColumnName(int col) {
            if (col >= systemTable.COLUMNS.length) {
                throw new IllegalArgumentException("Illegal column: " + col);
            } else {
                return systemTable.COLUMNS[col];
            }
        }

        /**
         * Status and info cells are always editable so clicks reach the editors' buttons; the
         * message cell only when the system's message index is 11, the case in which its button
         * shows.
         */
        public boolean isCellEditable(int row, int col) {
            if ((col == STATUS_COLUMN) ||
                (col == INFO_COLUMN)) {
                return true;
            } else if ((col == MESSAGE_COLUMN) &&
                       (getSystem(row).getUserMessageIndex() == 11)) {
                return true; // only when access for monitoring was denied
            }
            return false;
        }

        /**
         * Status, info and message cells get the whole system for their renderers; name and
         * address get strings. A row past the list throws from List.get.
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            // Default the lone value to null so we can return it from any case
            Object value = null;

            // Get the system
            RaidSystem system = (RaidSystem)systemList.get(rowIndex);

            // Determine the appropriate object to return for the given column
            if (system != null) {
                switch (columnIndex) {
                case STATUS_COLUMN :
                case INFO_COLUMN :
                case MESSAGE_COLUMN :
                    value = system;
                    break;

                case NAME_COLUMN :
                    value = system.getName();
                    break;

                case ADDRESS_COLUMN :
                    value = system.getHostAddress();
                    break;

                default :
                    throw new IllegalArgumentException("Illegal column: " + columnIndex);
                }
            }

            // null when the row holds no system
            return value;
        }

        // some convenience methods
        public RaidSystem getSystem(int row) {
            // Throws IndexOutOfBoundsException for a row outside the list.
            return (RaidSystem)systemList.get(row);
        }

        /**
         * Dispatches on the event type, then lets the panel start or stop the timer, since the set
         * of asynchronous messages may have changed; other types change nothing here but still
         * reach updateAnimation.
         */
        public void registryChanged(SystemRegistryEvent systemRegistryEvent) {
            int type = systemRegistryEvent.getType();
            // 0: added, 1: removed, 2: updated
            if (type == 0) {
                add(systemRegistryEvent.getSystems());
            } else if (type == 1) {
                remove(systemRegistryEvent.getSystems());
            } else if (type == 2) {
                update(systemRegistryEvent.getSystems());
            }
            systemTable.updateAnimation();
        }

        /**
         * Synchronized with the add and remove methods, so no sort runs while another thread edits
         * the list through them.
         */
        public synchronized void sort() {
            Collections.sort(systemList, comparator);
        }

        /**
         * Sorts <code>RaidSystem</code> instances by system name, IP address or status
         * using <code>Collator</code> and <code>IPAddress</code>.
         */
        class SystemComparator implements Comparator {
            /**
             * Sort keys; any other value falls back to name order.
             */
            public static final int SORT_KEY_NAME = 0;
            public static final int SORT_KEY_IP_ADDRESS = 1;
            public static final int SORT_KEY_STATUS = 2;

            private int sortKey = SORT_KEY_NAME;
            private Collator collator;

            /**
             * Creates a new SystemComparator with the given sort key.
             *
             * @param sortKey
             */
            public SystemComparator(int sortKey) {
                // Collator for the default locale, so names compare by language rules rather than
                // raw character codes.
                collator = Collator.getInstance();
                this.sortKey = sortKey;
            }

            /**
             * Changes the key for later comparisons; the list is reordered only on its next sort.
             */
            public synchronized void setSortKey(int sortKey) {
                this.sortKey = sortKey;
            }

            /**
             * Untyped entry point used by Collections.sort; it casts both arguments and delegates
             * to the typed overload.
             */
            public synchronized int compare(Object x, Object y) {
                return compare((RaidSystem)x, (RaidSystem)y);
            }

            public synchronized int compare(RaidSystem x, RaidSystem y) {
                // Starts at 1, which is kept when an address cannot be parsed, so such a pair
                // reports the first system as greater.
                int comparison = 1;
                if (sortKey == SORT_KEY_NAME) {
                    comparison = collator.compare(x.getName(), y.getName());
                } else if (sortKey == SORT_KEY_IP_ADDRESS) {
                    try {
                        // Both primary host addresses are parsed into IPAddress values and
                        // compared with compareTo; an UnknownHostException from either leaves the
                        // default.
                        IPAddress xAddress = new IPAddress(x.getPrimaryHostAddress());
                        IPAddress yAddress = new IPAddress(y.getPrimaryHostAddress());
                        comparison = xAddress.compareTo(yAddress);
                    } catch (UnknownHostException uhe) {
                        // keep the default comparison
                    }
                } else if (sortKey == SORT_KEY_STATUS) {
                    // Status order is the plain difference; for example, statuses 3 and 1 give 2,
                    // so the first system sorts after the second.
                    comparison = x.getStatus() - y.getStatus();
                } else {
                    // if sortKey is invalid then default to sort by name.
                    comparison = collator.compare(x.getName(), y.getName());
                }
                return comparison;
            }
        } // SystemComparator
    } // Model
}
