package com.apple.xsr;

import com.apple.gui.GUIFactory;
import com.apple.util.Gestalt;
import com.apple.util.prefs.Preferences;
import com.apple.xsr.som.RaidSystem;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MouseInputAdapter;

/**
	This class provides the interface to monitor the state of all of the hardware that the RAID is using.
	
	The monitoring window displays a scrollable list of each RAID system.  Each entry has a user-defined name,
	a status indicator, and two expansion indicators.  Next to each system name is the status indicator showing
	the overall system status.  The first expansion indicator is next to the status indicator, and it shows the
	status of Drives, Modules, and Network devices.  The second expansion indicator is next to the first expansion
	indicator, and it shows the status of the Fibre channel. Clicking on an expansion indicator brings the associated settings
	panel to the top.
	
	The middle section of the window contains each of the panels for configuring and informaing the user.
	
	The window is resizable, and has a scroll bar if needed.
	
	@see RaidAdmin
	@see SystemTable
	@see SystemInfoPane
**/
public class SystemMonitorWindow extends JFrame implements SystemRegistryListener {
    private static final int WIDTH = 700;
    private static final int HEIGHT = 520;

    /**
        System monitor controller.
    */
    private SystemMonitorController controller;

    /**
        Scrolling table used to display systems.
    */
    public SystemTable systemTable;

    /**
        System info panel displayed at the bottom of the window and
        displaying the selected system's parameters.
    */
    private SystemInfoPane systemInfoPane;

    private AquaToolBar toolbar;

    /** toolbar buttons */

    // The actions themselves
    private Action addSystemAction;
    private Action deleteSystemAction;
    private Action createArrayAction;
    private Action deleteArrayAction;
    private Action setupAction;
    private Action notificationsAction;
    private Action firstAidAction;
    private Action advancedAction;

    // The buttons
    private AquaToolBarButton addSystemBtn, deleteSystemBtn;
    private AquaToolBarButton createArrayBtn, deleteArrayBtn;
    private AquaToolBarButton setupBtn, notificationsBtn, firstAidBtn;
    private AquaToolBarButton advancedBtn;

    private static final Dimension TOOLBAR_SEPARATOR_SIZE = new Dimension(16, 0);


    /**
        Constructor
    */
    public SystemMonitorWindow(SystemMonitorController newController) {
        super();
        controller = newController;
        setTitle(Resources.getString("appName"));

        setSize(WIDTH, HEIGHT);

        // build the toolbar
        toolbar = new AquaToolBar();
        addSystemBtn = new AquaToolBarButton();
        toolbar.addButton(addSystemBtn);
        deleteSystemBtn = new AquaToolBarButton();
        toolbar.addButton(deleteSystemBtn);
        if (Gestalt.isMacLookAndFeel) {
            toolbar.addSeparator();
        } else {
            toolbar.addSeparator(TOOLBAR_SEPARATOR_SIZE);
        }
        createArrayBtn = new AquaToolBarButton();
        toolbar.addButton(createArrayBtn);
        deleteArrayBtn = new AquaToolBarButton();
        toolbar.addButton(deleteArrayBtn);
        if (Gestalt.isMacLookAndFeel) {
            toolbar.addSeparator();
        } else {
            toolbar.addSeparator(TOOLBAR_SEPARATOR_SIZE);
        }
        setupBtn = new AquaToolBarButton();
        toolbar.addButton(setupBtn);
        notificationsBtn = new AquaToolBarButton();
        toolbar.addButton(notificationsBtn);
        firstAidBtn = new AquaToolBarButton();
        toolbar.addButton(firstAidBtn);
        if (Gestalt.isMacLookAndFeel) {
            toolbar.addSeparator();
        } else {
            toolbar.addSeparator(TOOLBAR_SEPARATOR_SIZE);
        }
        advancedBtn = new AquaToolBarButton();
        toolbar.addButton(advancedBtn);

        // create the system table
        systemTable = new SystemTable(controller);

        // add a listener to handle selection changes
        systemTable.addListSelectionListener(new ListSelectionListener() {
            /**
                Implementation of ListSelectionListener
                
                @see ListSelectionListener
                
                @param e	overrides valueChanged method in ListSelectionListener
            */
            public void valueChanged(ListSelectionEvent e) {
                RaidSystem[] selectedSystems = systemTable.getSelectedSystems();

                // update the delete system menu and toolbar item
                boolean enableSystemDeletion = (selectedSystems.length > 0);
                // Actions are supplied through the setters after construction, so this listener
                // may fire before any delete action exists.
                if (deleteSystemAction != null) {
                    deleteSystemAction.setEnabled(enableSystemDeletion);
                }

                // update the selection in the system settings panel
                if (selectedSystems.length == 1) {
                    // Only a single selection is shown in the info pane. No selection or several
                    // selected systems clear it.
                    systemInfoPane.setSystem(selectedSystems[0]);
                } else {
                    systemInfoPane.setSystem(null);
                }
            }
        });
        systemTable.addStatusIndicatorListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent ev)
                {
                    // Display the relevant information in the system info tab pane:
                    String command = ev.getActionCommand();
                    // Tab indices: 0 status, 1 arrays and drives, 2 modules, 3 fibre channel, 4
                    // network. Commands not listed here are ignored.
                    if(command.equals("status_indicator_pressed")) {
                        systemInfoPane.setSelectedTab(0);
                    }
                    else if(command.equals("modules_indicator_pressed")) {
                        systemInfoPane.setSelectedTab(2);
                    }
                    else if(command.equals("arrays_drives_indicator_pressed")) {
                        systemInfoPane.setSelectedTab(1);
                    }
                    else if(command.equals("fibre_channel_indicator_pressed")) {
                        systemInfoPane.setSelectedTab(3);
                    }
                    else if(command.equals("network_indicator_pressed")) {
                        systemInfoPane.setSelectedTab(4);
                    }
                    else if(command.equals("message_button_pressed")) {
                        controller.showMonitoringAuthenticationSheet();
                    }
                }
            }
            );
        systemTable.addStatusIndicatorMouseListener(new MouseInputAdapter() {
                /**
                        Invoked when a mouse button has been released on a status indicator in the table.
                */
                public void mouseReleased(MouseEvent e)
                {
                    // Ends any table edit started by the click, so the indicator does not stay in
                    // editing mode after the button is released.
                    systemTable.stopEditing();
                }
            }
            );
        
        // Create a panel for system settings
        systemInfoPane = new SystemInfoPane();
        JComponent contentPane = createContentPane(systemTable, systemInfoPane);

        // install the components in the frame
        getContentPane().add(toolbar, BorderLayout.NORTH);
        getContentPane().add(contentPane, BorderLayout.CENTER);

        addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                // Preferences have to be written before System.exit, since nothing runs after it.
                updatePreferences();
                System.exit(0);
            }
        });

        // Restore the window bounds from preferences if they were saved, otherwise use the default size
        Preferences prefs = Preferences.getPreferences("com.apple.RAIDAdmin.plist");
        // Only the left key is checked. If it exists, any other missing bound falls back to 0 or
        // to 800x578.
        if (prefs.exists("MonitoringWindowLeft")) {
            int x = prefs.getInteger("MonitoringWindowLeft", 0);
            int y = prefs.getInteger("MonitoringWindowTop", 0);
            int width = prefs.getInteger("MonitoringWindowWidth", 800);
            int height = prefs.getInteger("MonitoringWindowHeight", 578);
            setLocation(x, y);
            setSize(width, height);
        } else {
            // This size replaces the WIDTH x HEIGHT size set earlier in the constructor.
            setSize(800, 578);
        }
    }
    
    public void toggleToolbar() {
        toolbar.setVisible(!toolbar.isVisible());
    }
    
    public boolean isToolbarVisible() {
        return(toolbar.isVisible());
    }

    public void updatePreferences() {
        // save window size in preference
        Preferences prefs = Preferences.getPreferences("com.apple.RAIDAdmin.plist");
        // These keys must match the ones read back in the constructor. synchronize() writes the
        // values out.
        prefs.setInteger("MonitoringWindowLeft", getX());
        prefs.setInteger("MonitoringWindowTop", getY());
        prefs.setInteger("MonitoringWindowWidth", getWidth());
        prefs.setInteger("MonitoringWindowHeight", getHeight());
        prefs.synchronize();
    }

    /**
        Implementation of the SystemRegistryListener interface.
        
        @see SystemRegistryListener

        @param	event	the SystemRegistryEvent
    */
    public void registryChanged(SystemRegistryEvent event)
    {
        int type = event.getType();
        // item changed
        if (type == 2) 
        {
            // Check that the currently selected system right now
            RaidSystem		selectedSystems[]	= getSelectedSystems();
            RaidSystem		theSystem=null;
            
            // Nothing is refreshed unless exactly one system is selected.
            if (selectedSystems==null) 
            {
                return;
            } 
            else if (selectedSystems.length!=1) 
            {
                return;
            } 
            else 
            {
                theSystem= selectedSystems[0];
            }
            
            // Check that this system is on the list of systems that have changed
            RaidSystem[] changedSystems;
            changedSystems = event.getSystems();
            for (int i=0; i<changedSystems.length; i++) 
            {
                // Systems are matched by object identity, not by equality, so the event must carry
                // the same RaidSystem instances as the table.
                if ( theSystem == changedSystems[i])
                {
                    // A power state of 1 means powered up (per the comment below). Only then is
                    // the info pane refreshed.
                    if(theSystem.getPowerState() == 1) 
                    {
                        // Update only if powered up								
                        systemInfoPane.updateInfo(theSystem);
                        // Also update menus because User Message might have changed
                        controller.updateMenuActionStatus();
                    } 
                    else 
                    {
                        if (theSystem.getUserMessageIndex()== 11)
                        {
                            // Also update menus because User Message might have changed
                            controller.updateMenuActionStatus();
                        }
                    }
                    // Stops at the first match, so a system listed twice in the event is handled
                    // only once.
                    return;
                }
            }		
            return;
        }
    }
    
    /**
        Select the given system on the list and display its content in the info pane
        
        @param system	the system to be selected
    */
    public void setSelectedSystem(RaidSystem system) 
    {
        systemTable.setSelectedSystem(system);
    }
    
    /**
        Return the system that is currently selected.
        
        @return	the selected system
    */
    public RaidSystem getSelectedSystem() 
    {
        return systemTable.getSelectedSystem();
    }

    /**
        Return the systems that are currently selected.
        
        @return	the selected systems array
    */
    public RaidSystem[] getSelectedSystems() 
    {
        return systemTable.getSelectedSystems();
    }
    
    /**
        Adds a list selection listener to the system table.
        
        @param	listener the list selection listener
    */
    public void addListSelectionListener(ListSelectionListener listener) 
    {
        systemTable.addListSelectionListener(listener);
    }

    /////
    ///// Toolbar actions ////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /////

    void setAddSystemAction(Action addSystemAction) {
        // The action is kept in a field so its enabled state can be changed later, for example by
        // the selection listener.
        this.addSystemAction = addSystemAction;
        addSystemBtn.setAction(addSystemAction);
    }

    void setDeleteSystemAction(Action deleteSystemAction) {
        this.deleteSystemAction = deleteSystemAction;
        deleteSystemBtn.setAction(deleteSystemAction);
    }

    void setCreateArrayAction(Action createArrayAction) {
        this.createArrayAction = createArrayAction;
        createArrayBtn.setAction(createArrayAction);
    }

    void setDeleteArrayAction(Action deleteArrayAction) {
        this.deleteArrayAction = deleteArrayAction;
        deleteArrayBtn.setAction(deleteArrayAction);
    }

    void setSetupAction(Action setupAction) {
        this.setupAction = setupAction;
        setupBtn.setAction(setupAction);
    }

    void setNotificationsAction(Action notificationsAction) {
        this.notificationsAction = notificationsAction;
        notificationsBtn.setAction(notificationsAction);
    }

    void setFirstAidAction(Action firstAidAction) {
        this.firstAidAction = firstAidAction;
        firstAidBtn.setAction(firstAidAction);
    }

    void setAdvancedAction(Action advancedAction) {
        this.advancedAction = advancedAction;
        advancedBtn.setAction(advancedAction);
    }

    
    /////
    ///// UI ////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /////

    /**
        This method creates and returns the content pane displayed in the window.
    */
    private JComponent createContentPane(SystemTable topComponent,
                                         SystemInfoPane bottomComponent) {
        // Selects the split layout. The grid layout below is the other arrangement.
        return (createSplitContentPane(topComponent, bottomComponent));
    }


    //
    // Layout option #1: split content pane where table is on top, info is on the bottom.
    //
    
    /**
        Creates a content pane where the system info pane is described at the bottom of the window.
    */
    private JSplitPane createSplitContentPane(JComponent topComponent, JComponent bottomComponent) {
        JSplitPane splitPane = new SplitPane(JSplitPane.VERTICAL_SPLIT, true);
        splitPane.setBorder(null);
        // A weight of 1.0 sends all extra height to the table, so the info pane keeps its size
        // when the window grows.
        splitPane.setResizeWeight(1.0);
        splitPane.setOneTouchExpandable(false);
        
        // Somehow the split pane has to have empty borders, subcomponents can't have them by themselves (??)
        topComponent.setBorder(BorderFactory.createEmptyBorder(12, 20, 12, 20));
        bottomComponent.setBorder(BorderFactory.createEmptyBorder(12, 16, 20, 16));

        splitPane.setTopComponent(topComponent);
        splitPane.setBottomComponent(bottomComponent);
        return splitPane;
    }
    
    /**
        Split pane that uses a fixed divider size before Java 1.4.1
    */
    static class SplitPane extends JSplitPane {
        SplitPane(int newOrientation, boolean newContinuousLayout) {
            super(newOrientation, newContinuousLayout);
        }
        
        // For pre 1.4.1
        public int getDividerSize() {
            // Runtimes before 1.4.1 always get a fixed 9-pixel divider.
            if (Gestalt.isJava141OrLater) {
                return (super.getDividerSize());
            } else {
                return (9);
            }
        }
    }
    
        
    //
    // Layout option #2: standard panel with the table on top and the info pane below
    //
    
    /**
        Create a content pane with a table on top and an info panel below it
    */
   private JPanel createStandardContentPane(JComponent topComponent,
					    JComponent bottomComponent) {
	JPanel newContentPane = GUIFactory.newPanel(new GridBagLayout());
        newContentPane.setBorder(BorderFactory.createEmptyBorder(12, 20, 20, 20));

    	GridBagConstraints gridBagConstraints = new GridBagConstraints();
        
        // Position table
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;        	
        
        gridBagConstraints.weightx = 1.0;
        // The table takes all extra height (weighty 1.0) while the info pane takes none (weighty
        // 0.0). The info pane is separated by a 12-pixel top inset.
        gridBagConstraints.weighty = 1.0;

        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        newContentPane.add(topComponent, gridBagConstraints);

	// Position info area
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;        	
        
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(12, 0, 0, 0);
        newContentPane.add(bottomComponent, gridBagConstraints);
        
        return(newContentPane);
    }
}
