/*
 * Builds, once during class initialization, the single controller that wires together the monitor
 * window, the registry of RAID systems, the menu bar and twenty Swing actions. It keeps those
 * actions' enabled state and labels in step with the table selection through
 * updateMenuActionStatus. Management commands pass through a common gate: an action checks
 * OperationManager support, then showManagementAuthenticationSheet either authenticates silently
 * with a saved admin password or shows a password sheet, and on success opens a management pane or
 * calls the action's performMenuSelection. The system selected when a sheet opens is kept in the
 * shared savedSystem field, and the listeners read that field again when the reply arrives. The
 * authentication and alert sheets disable the menu bar while shown, and they must re-enable it
 * before refreshing the actions, because updateMenuActionStatus returns early while the bar is
 * disabled.
 */
package com.apple.xsr;

import com.apple.gui.GUIFactory;
import com.apple.gui.HyperTextPane;
import com.apple.gui.MenuManager;
import com.apple.util.Gestalt;
import com.apple.util.StringUtilities;
import com.apple.util.prefs.Preferences;
import com.apple.xsr.net.CommunicationHandler;
import com.apple.xsr.net.IPAddress;
import com.apple.xsr.net.MessageFactory;
import com.apple.xsr.net.RequestMessage;
import com.apple.xsr.net.Response;
import com.apple.xsr.som.NetworkInterface;
import com.apple.xsr.som.RaidSystem;
import com.apple.xsr.som.SystemController;
import com.apple.xsr.update.FirmwareUpdater;

import edu.stanford.ejalbert.BrowserLauncher;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InvocationEvent;
import java.awt.event.KeyEvent;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * The <CODE>SystemMonitorController</CODE> class acts as the central
 * control point of the application, managing the lifecycle of system
 * monitoring windows and the creation of management windows.
 *
 * @see SystemMonitorWindow
 * @see ManagementController
 */
public class SystemMonitorController implements Preferences.PreferenceChangeListener {

    /**
     * The <CODE>INSTANCE</CODE> field holds the singleton
     * <CODE>SystemMonitorController</CODE> instance.
     * @see #getInstance()
     */
    private static final SystemMonitorController INSTANCE =
        new SystemMonitorController();

    //
    // Instance Variables
    //

    /**
     * The central registry of <CODE>RaidSystem</CODE> instances.
     */
    public DefaultSystemRegistry registry;

    /**
     * The initial window shown upon application launch, and the window
     * used to monitor the status of registered systems.
     */
    public SystemMonitorWindow monitorWindow;

    /**
     * The management controller, shared by all systems.
     */
    private ManagementController managementController;

    /**
     * Disabled while an authentication, alert or add-system sheet is up, and re-enabled by that
     * sheet's dismissal listener. Its enabled flag also acts as a gate: updateMenuActionStatus
     * does nothing while it is false, so a selection change made under a sheet shows up only after
     * the sheet closes and calls updateMenuActionStatus itself.
     */
    private JMenuBar menuBar;

    // ///CLOVER:OFF
    private Action addSystem = new AddSystemAction(this);
    // ///CLOVER:ON

    /**
     * The {@link javax.swing.Action <CODE>Action</CODE>} for the <B>Delete
     * Selected System</B> menu item.
     *
     * @see DeleteSystemAction
     * @see com.apple.xsr.SystemMonitorWindow
     */
    // ///CLOVER:OFF
    public Action deleteSystem;
    // ///CLOVER:ON

    // ///CLOVER:OFF
    public Action createArray;
    // ///CLOVER:ON

    // ///CLOVER:OFF
    public Action deleteArray;
    // ///CLOVER:ON

    // ///CLOVER:OFF
    public Action setup;
    // ///CLOVER:ON

    // ///CLOVER:OFF
    public Action notifications;
    // ///CLOVER:ON

    // ///CLOVER:OFF
    public Action firstAid;
    // ///CLOVER:ON

    // ///CLOVER:OFF
    public Action advanced;
    // ///CLOVER:ON

    // ///CLOVER:OFF
    private Action clearErrorStatus;
    // ///CLOVER:ON

    // ///CLOVER:OFF
    public Action serviceID;
    // ///CLOVER:ON

    // ///CLOVER:OFF
    public Action forgetPassword;
    // ///CLOVER:ON

    // ///CLOVER:OFF
    public Action updateNow;
    // ///CLOVER:ON

    // ///CLOVER:OFF
    private Action clearEventLog;
    // ///CLOVER:ON

    // ///CLOVER:OFF
    public Action restart;
    // ///CLOVER:ON

    // ///CLOVER:OFF
    public Action shutdown;
    // ///CLOVER:ON

    // ///CLOVER:OFF
    public Action resetUpperRaid;
    // ///CLOVER:ON

    // ///CLOVER:OFF
    public Action resetLowerRaid;
    // ///CLOVER:ON

    // ///CLOVER:OFF
    private Action repairLunMap;
    // ///CLOVER:ON

    // ///CLOVER:OFF
    private Action updateFirmware;
    // ///CLOVER:ON

    // ///CLOVER:OFF
    public Action enterMonitoringPassword;
    // ///CLOVER:ON

    private RaidSystem savedSystem;

    /** After three failed logins, the authentication sheet is dismissed */
    private static final int MAX_FAILED_AUTHENTICATIONS_ALLOWED = 3;

    /**
     * The {@link Logger Log4J} <CODE>Logger</CODE> for this class.
     * Static fields are initialized in textual order. INSTANCE is declared above logger, so the
     * whole constructor runs while logger is still null. Nothing reached from the constructor may
     * log; the action bodies that use logger run only later, on user input.
     */
    static final Logger logger = Logger
        .getLogger(SystemMonitorController.class);

    /**
     * Returns the <CODE>SystemMonitorController</CODE> singleton.
     *
     * @return the <CODE>SystemMonitorController</CODE> singleton
     * @see #INSTANCE
     */
    public static SystemMonitorController getInstance() {

        // INSTANCE is created eagerly while the class is being initialized. The first use of the
        // class therefore builds the whole controller and makes the monitor window visible, and
        // every later call returns that same object.
        return INSTANCE;
    }

    // //////////////////////////////////////////////////
    //
    // Private Constructor
    //
    // //////////////////////////////////////////////////

    /**
     * Constructs the <CODE>SystemMonitorController</CODE>. Creates the
     * menu and toolbar actions, the menu bar and the system registry, and
     * shows the {@link #monitorWindow <CODE>SystemMonitorWindow</CODE>}.
     */
    private SystemMonitorController() {

        // Every action is built before the window and menu are wired, because the window setters
        // and MenuManager.register calls below take these objects. All of them start disabled
        // except addSystem and the two reset actions. The call to updateMenuActionStatus near the
        // end then sets their real state from the current selection.
        this.addSystem.setEnabled(true);

        this.deleteSystem = new DeleteSystemAction(this);
        this.deleteSystem.setEnabled(false);

        this.createArray = new AbstractCreateArrayAction() {

            /*
             * (non-Javadoc)
             *
             * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
             */
            @Override
            public void actionPerformed(ActionEvent e) {

                // The selection is read when the action fires, not when the action was built, so
                // it always acts on the row selected at click time. updateMenuActionStatus enables
                // this action only while exactly one system at power state 1 is selected.
                RaidSystem system = monitorWindow.getSelectedSystem();
                boolean showManagementAuth = true;

                try {

                    // An unsupported operation stops here with the generic dialog. If the support
                    // check itself throws, the exception is logged and control falls through to
                    // the cache check, so a failed check is treated like a supported one.
                    if (!OperationManager.isSupported(system,
                        OperationManager.OP_CREATE_ARRAY)) {

                        new UnsupportedOperationDialog(
                            SystemMonitorController.this)
                            .showAsSheet(monitorWindow);

                        return;
                    }
                } catch (Exception e1) {
                    SystemMonitorController.logger.error(e1);
                }

                // Only systems that support the global drive cache feature are checked. Array
                // creation goes on only when the flags are 0 or 0x7F. Any other value, such as
                // 0x05, sends the user to the not-configured sheet instead, and that sheet's
                // buttons can still lead to the setup pane or the create-array pane.
                if (system.supportsGlobalDriveCacheFeature()) {
                    int value = system.getDriveCacheFlags();

                    if (value != 0 && value != 0x7F) {
                        showManagementAuth = false;
                        showGlobalDriveCacheNotConfiguredSheet();
                    }
                }

                if (showManagementAuth) {
                    showManagementAuthenticationSheet("create_array_pane");
                }
            }
        };
        this.createArray.setEnabled(false);

        this.deleteArray = new AbstractDeleteArrayAction() {

            /*
             * (non-Javadoc)
             *
             * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
             */
            @Override
            public void actionPerformed(ActionEvent e) {

                // This uses the same support gate as create array, without the drive cache check.
                // A check that throws is logged, and the authentication sheet for the delete pane
                // is still shown.
                RaidSystem system = monitorWindow.getSelectedSystem();

                try {

                    if (!OperationManager.isSupported(system,
                        OperationManager.OP_DELETE_ARRAY)) {

                        new UnsupportedOperationDialog(
                            SystemMonitorController.this)
                            .showAsSheet(monitorWindow);

                        return;
                    }
                } catch (Exception e1) {
                    SystemMonitorController.logger.error(e1);
                }

                showManagementAuthenticationSheet("delete_array_pane");
            }
        };
        this.deleteArray.setEnabled(false);

        this.setup = new AbstractSetupAction() {

            /*
             * (non-Javadoc)
             *
             * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
             */
            @Override
            public void actionPerformed(ActionEvent e) {

                // The setup pane opens directly only when all three cache operations are
                // supported. The && chain stops at the first unsupported operation. If a check
                // throws, all is set back to true, so the pane opens as if every operation were
                // supported.
                RaidSystem system = monitorWindow.getSelectedSystem();
                boolean all = true;

                try {
                    // this could be optimized into a single method call
                    all = OperationManager.isSupported(system,
                        OperationManager.OP_CONFIGURE_DISK_CACHE)
                        && OperationManager.isSupported(system,
                            OperationManager.OP_CONFIGURE_SYNC_CACHE)
                        && OperationManager.isSupported(system,
                            OperationManager.OP_CONFIGURE_SLOW_READ_BYPASS);
                } catch (Exception e1) {
                    all = true;
                    SystemMonitorController.logger.error(e1);
                }

                if (all) {
                    showManagementAuthenticationSheet("setup_pane");
                } else {
                    // When only some operations are supported, this dialog says so but still lets
                    // the user go on. It has an OK action button and no alternate button, and
                    // dismissal with button identifier 1 leads to the setup authentication. The
                    // update button is handled inside UnsupportedOperationDialog itself.
                    UnsupportedOperationDialog dialog = new UnsupportedOperationDialog(SystemMonitorController.this,
                        Resources
                            .getString("someUnsupportedOperationsDialog.message"),
                        UnsupportedOperationDialog.DEFAULT_EXPLANATION,
                        Resources.getString("ok"), null);
                    dialog.addAquaAlertListener(

                    new AquaAlertAdapter() {

                        /*
                         * (non-Javadoc)
                         *
                         * @see com.apple.xsr.AquaAlertAdapter#aquaAlertDismissed(int,
                         *      java.lang.Object)
                         */
                        @Override
                        public void aquaAlertDismissed(int btn_id, Object sheet) {

                            if (btn_id == 1) {
                                showManagementAuthenticationSheet("setup_pane");
                            }
                        }
                    });
                    dialog.showAsSheet(monitorWindow);
                }
            }
        };

        this.setup.setEnabled(false);

        this.notifications = new AbstractNotificationAction() {

            /*
             * (non-Javadoc)
             *
             * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
             */
            @Override
            public void actionPerformed(ActionEvent e) {

                showManagementAuthenticationSheet("notifications_pane");
            }
        };
        this.notifications.setEnabled(false);

        this.firstAid = new AbstractFirstAidAction() {

            /*
             * (non-Javadoc)
             *
             * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
             */
            @Override
            public void actionPerformed(ActionEvent e) {

                // Two flags choose one of three outcomes. If all four first-aid operations are
                // supported, the pane opens directly. If only some are supported, the
                // continue-or-stop dialog appears. If none are supported, the plain unsupported
                // dialog appears. Example: rebuild and verify supported but not the other two
                // gives all false and any true, so the partial dialog appears.
                RaidSystem system = monitorWindow.getSelectedSystem();
                boolean all = true;
                boolean any = true;

                // Both flags start true and keep their current value if a check throws. If the
                // very first call throws, both stay true and the pane opens with no dialog. The ||
                // chain stops at the first supported operation.
                try {
                    // this could be optimized into a single method call
                    all = OperationManager.isSupported(system,
                        OperationManager.OP_REBUILD_ARRAY)
                        && OperationManager.isSupported(system,
                            OperationManager.OP_VERIFY_ARRAY)
                        && OperationManager.isSupported(system,
                            OperationManager.OP_BACKGROUND_CONDITION)
                        && OperationManager.isSupported(system,
                            OperationManager.OP_DELETE_ORPHAN);

                    any = OperationManager.isSupported(system,
                        OperationManager.OP_REBUILD_ARRAY)
                        || OperationManager.isSupported(system,
                            OperationManager.OP_VERIFY_ARRAY)
                        || OperationManager.isSupported(system,
                            OperationManager.OP_BACKGROUND_CONDITION)
                        || OperationManager.isSupported(system,
                            OperationManager.OP_DELETE_ORPHAN);
                } catch (Exception e1) {
                    SystemMonitorController.logger.error(e1);
                }

                if (all) {
                    showManagementAuthenticationSheet("first_aid");
                } else if (any) {
                    UnsupportedOperationDialog dialog = new UnsupportedOperationDialog(SystemMonitorController.this,
                        Resources
                            .getString("someUnsupportedOperationsDialog.message"),
                        UnsupportedOperationDialog.DEFAULT_EXPLANATION,
                        Resources.getString("ok"), null);
                    dialog.addAquaAlertListener(

                    new AquaAlertAdapter() {

                        /*
                         * (non-Javadoc)
                         *
                         * @see com.apple.xsr.AquaAlertAdapter#aquaAlertDismissed(int,
                         *      java.lang.Object)
                         */
                        @Override
                        public void aquaAlertDismissed(int btn_id, Object sheet) {

                            if (btn_id == 1) {
                                showManagementAuthenticationSheet("first_aid");
                            }
                        }
                    });
                    dialog.showAsSheet(monitorWindow);
                } else {
                    // This branch is reached only when the any chain ran to the end with every
                    // check false.
                    new UnsupportedOperationDialog(SystemMonitorController.this)
                        .showAsSheet(monitorWindow);
                }
            }
        };
        this.firstAid.setEnabled(false);

        this.advanced = new AbstractAdvancedAction() {

            /*
             * (non-Javadoc)
             *
             * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
             */
            @Override
            public void actionPerformed(ActionEvent e) {

                // This makes the same three-way choice as first aid, over slice, expand and LUN
                // masking support, and it behaves the same way when a check throws.
                RaidSystem system = monitorWindow.getSelectedSystem();
                boolean all = true;
                boolean any = true;

                try {
                    // this could be optimized into a single method call
                    all = OperationManager.isSupported(system,
                        OperationManager.OP_SLICE_ARRAY)
                        && OperationManager.isSupported(system,
                            OperationManager.OP_EXPAND_ARRAY)
                        && OperationManager.isSupported(system,
                            OperationManager.OP_CONFIGURE_LUN_MASKING);

                    any = OperationManager.isSupported(system,
                        OperationManager.OP_SLICE_ARRAY)
                        || OperationManager.isSupported(system,
                            OperationManager.OP_EXPAND_ARRAY)
                        || OperationManager.isSupported(system,
                            OperationManager.OP_CONFIGURE_LUN_MASKING);

                } catch (Exception e1) {
                    SystemMonitorController.logger.error(e1);
                }

                if (all) {
                    showManagementAuthenticationSheet("advanced_pane");
                } else if (any) {
                    UnsupportedOperationDialog dialog = new UnsupportedOperationDialog(SystemMonitorController.this,
                        Resources
                            .getString("someUnsupportedOperationsDialog.message"),
                        UnsupportedOperationDialog.DEFAULT_EXPLANATION,
                        Resources.getString("ok"), null);
                    dialog.addAquaAlertListener(

                    new AquaAlertAdapter() {

                        /*
                         * (non-Javadoc)
                         *
                         * @see com.apple.xsr.AquaAlertAdapter#aquaAlertDismissed(int,
                         *      java.lang.Object)
                         */
                        @Override
                        public void aquaAlertDismissed(int btn_id, Object sheet) {

                            if (btn_id == 1) {
                                showManagementAuthenticationSheet("advanced_pane");
                            }
                        }
                    });
                    dialog.showAsSheet(monitorWindow);
                } else {
                    new UnsupportedOperationDialog(SystemMonitorController.this)
                        .showAsSheet(monitorWindow);
                }
            }
        };
        this.advanced.setEnabled(false);

        this.clearErrorStatus = new ClearErrorAction(this);
        this.clearErrorStatus.setEnabled(false);

        this.serviceID = new ServiceIDAction(this);
        this.serviceID.setEnabled(false);

        this.forgetPassword = new ForgetPasswordAction(this);
        this.forgetPassword.setEnabled(false);

        this.updateNow = new UpdateNowAction(this);
        this.updateNow.setEnabled(false);

        this.clearEventLog = new ClearEventLogAction(this);
        this.clearEventLog.setEnabled(false);

        this.restart = new RestartAction(this);
        this.restart.setEnabled(false);

        this.shutdown = new ShutdownAction(this);
        this.shutdown.setEnabled(false);

        // The second argument chooses which RAID controller the action resets, and it is later
        // passed to ResetThread as the target. These two actions are not disabled here, so they
        // stay enabled until updateMenuActionStatus runs at the end of the constructor.
        this.resetUpperRaid = new ResetRaidAction(this, 1);

        this.resetLowerRaid = new ResetRaidAction(this, 2);

        this.repairLunMap = new RepairLunMapAction(this);
        this.repairLunMap.setEnabled(false);

        this.updateFirmware = new UpdateFirmwareAction(this);
        this.updateFirmware.setEnabled(false);

        this.enterMonitoringPassword = new EnterMonitoringPasswordAction(this);
        this.enterMonitoringPassword.setEnabled(false);

        // Eight of the actions are attached to the window itself. These and the remaining actions
        // are also registered with MenuManager below, under their menu keys.
        this.monitorWindow = new SystemMonitorWindow(this);
        this.monitorWindow.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        this.monitorWindow.setAddSystemAction(this.addSystem);
        this.monitorWindow.setDeleteSystemAction(this.deleteSystem);
        this.monitorWindow.setCreateArrayAction(this.createArray);
        this.monitorWindow.setDeleteArrayAction(this.deleteArray);
        this.monitorWindow.setSetupAction(this.setup);
        this.monitorWindow.setNotificationsAction(this.notifications);
        this.monitorWindow.setFirstAidAction(this.firstAid);
        this.monitorWindow.setAdvancedAction(this.advanced);

        // All registration happens before newMenuBar is called. enterMonitoringPassword is the one
        // action that is not registered here.
        MenuManager menuManager = MenuManager.getInstance();
        menuManager.register("addItem", this.addSystem);
        menuManager.register("deleteItem", this.deleteSystem);
        menuManager.register("createArray", this.createArray);
        menuManager.register("deleteArray", this.deleteArray);
        menuManager.register("systemSettings", this.setup);
        menuManager.register("configureNotifications", this.notifications);
        menuManager.register("advanced", this.advanced);
        menuManager.register("firstAid", this.firstAid);

        menuManager.register("application.menu.system.updateNow",
            this.updateNow);

        menuManager.register("application.menu.system.serviceID.toggle",
            this.serviceID);

        menuManager.register("application.menu.system.clearEventLog",
            this.clearEventLog);

        menuManager.register("clearErrorStatus", this.clearErrorStatus);

        menuManager.register("application.menu.system.forgetPassword",
            this.forgetPassword);

        menuManager.register("application.menu.system.restart", this.restart);
        menuManager.register("application.menu.system.shutdown", this.shutdown);

        menuManager.register("application.menu.system.reset.upperRAID",
            this.resetUpperRaid);

        menuManager.register("application.menu.system.reset.lowerRAID",
            this.resetLowerRaid);

        menuManager.register("application.menu.system.repairLunMap",
            this.repairLunMap);

        menuManager.register("application.menu.system.updateFirmware",
            this.updateFirmware);

        // menuBar must be assigned before the selection listener can fire and before
        // updateMenuActionStatus runs, because that method reads it.
        this.menuBar = menuManager.newMenuBar();
        this.monitorWindow.setJMenuBar(this.menuBar);

        // Each selection change in the table refreshes the enabled state and labels of all the
        // actions.
        this.monitorWindow
            .addListSelectionListener(new ListSelectionListener() {

                public void valueChanged(ListSelectionEvent e) {

                    updateMenuActionStatus();
                }
            });

        // One ManagementController is shared by all systems. This is why okToManageNewSystem
        // refuses a second management pane while one is already open.
        this.managementController = new ManagementController();

        // Create the registry, and wire-up the listeners
        this.registry = new DefaultSystemRegistry();
        // The window is registered as a listener on the registry, and setRegistry hands the same
        // registry to the table.
        this.registry.addSystemRegistryListener(this.monitorWindow);
        this.monitorWindow.systemTable.setRegistry(this.registry);

        // The initial enabled state comes from whatever the table has selected at start-up.
        // updateMenuActionStatus then sets the remaining actions from the same selection.
        RaidSystem[] selected = this.monitorWindow.getSelectedSystems();
        this.deleteSystem.setEnabled(selected.length > 0);
        updateMenuActionStatus();

        // The controller listens for changes in this preferences domain, but preferenceChanged
        // reacts only to the UseShapes key.
        Preferences prefs = Preferences.getPreferences("com.apple.RAIDAdmin.plist");
        prefs.addPreferenceChangeListener(this);

        // Set the look and feel, and show the window
        GUIFactory.configureComponentForPlatform(this.monitorWindow);
        // The window is made visible last, once the registry, menu bar and action state are all in
        // place. Because this constructor runs during static initialization, the window appears
        // when the class is first initialized.
        this.monitorWindow.setVisible(true);
    }

    /**
     * Returns the <CODE>SystemMonitorWindow</CODE>.
     *
     * @return the <CODE>SystemMonitorWindow</CODE>
     */
    public SystemMonitorWindow getMonitorWindow() {

        return this.monitorWindow;
    }

    /**
     * Respond to PreferencesChanged notifications sent by the Preferences
     * object.
     *
     * @param event
     * @see Preferences
     */
    public void preferenceChanged(Preferences.PreferenceChangeEvent event) {

        // A change to UseShapes ends any edit in progress and repaints the table. A system update
        // is fired only when exactly one system is selected. A null array, zero selected systems
        // or several selected systems get the repaint alone.
        if (event.getKey().equals("UseShapes")) {
            this.monitorWindow.systemTable.stopEditing();
            this.monitorWindow.systemTable.repaint();

            RaidSystem[] systems = this.monitorWindow.systemTable
                .getSelectedSystems();

            if ((systems != null) && (systems.length == 1)) {
                this.registry.fireSystemUpdated(systems);
            }
        }
    }

    /**
     * Shows a sheet which accepts authentication information necessary
     * for monitoring a system
     */
    public void showMonitoringAuthenticationSheet() {

        // savedSystem is shared with the listener classes below, which authenticate against it
        // when the user presses OK and store passwords on it. Opening a later sheet for another
        // system overwrites it.
        this.savedSystem = this.monitorWindow.getSelectedSystem();

        // The menu bar is re-enabled by MonitoringAuthenticationListener.aquaAlertDismissed,
        // whichever way the sheet closes.
        this.menuBar.setEnabled(false);

        // Create the authentication panel
        MonitoringAuthenticationSheet authenticationSheet = new MonitoringAuthenticationSheet(
            this.savedSystem.getName());

        // Create the authentication alert
        final AquaAlert authenticationAlert = new AquaAlert(
            authenticationSheet, authenticationSheet.getOKButton(),
            authenticationSheet.getCancelButton(), null);
        // Meta-period and Escape both dismiss the sheet with button 2, the cancel button passed to
        // the alert after OK.
        authenticationAlert.associateKeyCodeWithButton(KeyEvent.VK_PERIOD,
            KeyEvent.META_MASK, 2);
        authenticationAlert.associateKeyCodeWithButton(KeyEvent.VK_ESCAPE, 0,
            2);

        // Show the sheet
        authenticationAlert.showSheet(this.monitorWindow,
            new MonitoringAuthenticationListener(authenticationSheet,
                authenticationAlert), authenticationSheet);
    }

    /**
     * Shows the management authentication sheet, and upon confirmation the
     * appropriate management window.
     *
     * @param requestedManagementPane
     *            The management pane to open
     */
    public void showManagementAuthenticationSheet(String requestedManagementPane) {

        // The pane request is gated by okToManageNewSystem, which reads savedSystem, so this
        // assignment must come first.
        this.savedSystem = this.monitorWindow.getSelectedSystem();

        // Is it okay to manage a new system?
        if (okToManageNewSystem(requestedManagementPane)) {
            // If the management password is saved we can skip authentication
            if (this.savedSystem.getManagementPasswordSaved()) {
                // When a management password is saved, no sheet is shown and the menu bar stays
                // enabled. The stored password is sent as the admin credential.
                // ManagementSessionAuthenticationListener then opens the pane on success, or
                // clears the saved flag if the password is rejected.
                this.savedSystem.authenticate(
                    new ManagementSessionAuthenticationListener(
                        requestedManagementPane), "admin",
                    this.savedSystem.getManagementPassword(), false);
            } else {
                this.menuBar.setEnabled(false);

                // Create the authentication panel
                ManagementAuthenticationSheet authenticationSheet = new ManagementAuthenticationSheet(
                    this.savedSystem.getName());
                authenticationSheet
                    .setRequestedManagementPane(requestedManagementPane);

                // Create the authentication alert
                final AquaAlert authenticationAlert = new AquaAlert(
                    authenticationSheet, authenticationSheet.getOKButton(),
                    authenticationSheet.getCancelButton(), null);
                authenticationAlert.associateKeyCodeWithButton(
                    KeyEvent.VK_PERIOD, KeyEvent.META_MASK, 2);
                authenticationAlert.associateKeyCodeWithButton(
                    KeyEvent.VK_ESCAPE, 0, 2);
                // Meta-K toggles the save-password checkbox. Its state is read by the listener's
                // handleResponse to decide whether to store the password.
                authenticationAlert.associateKeyCodeWithButton(KeyEvent.VK_K,
                    KeyEvent.META_MASK, authenticationSheet
                        .getSavePasswordCheckbox());

                // Show the sheet
                authenticationAlert
                    .showSheet(this.monitorWindow,
                        new ManagementAuthenticationListener(
                            authenticationSheet, authenticationAlert),
                        authenticationSheet);
            }
        }
    }

    /**
     * Shows a sheet telling the user that the drive cache policy has not
     * been set, offering to open the setup or create array pane.
     */
    protected void showGlobalDriveCacheNotConfiguredSheet() {

        // While this sheet is up, selection changes do not touch the actions, because
        // updateMenuActionStatus returns early on a disabled menu bar.
        this.menuBar.setEnabled(false);

        // Create the confirmation alert
        AquaAlert alert = AquaAlert.createStandardAquaAlert(
            Resources.getString("systemMonitorController.driveCachePolicyNotSetMessage"),
            Resources.getString("systemMonitorController.driveCachePolicyNotSetExplanation"),
            null, Resources.getString("ok"), Resources.getString("cancel"),
            Resources.getString("systemMonitorController.createArray"));

        // Show the confirmation
        alert.showSheet(this.monitorWindow, new AquaAlertListener() {

            /*
             * (non-Javadoc)
             *
             * @see com.apple.xsr.AquaAlertListener#aquaAlertWillBeShown(java.lang.Object)
             */
            public void aquaAlertWillBeShown(Object alert) {}

            /*
             * (non-Javadoc)
             *
             * @see com.apple.xsr.AquaAlertListener#aquaAlertResized(java.lang.Object)
             */
            public void aquaAlertResized(Object alert) {}

            /*
             * (non-Javadoc)
             *
             * @see com.apple.xsr.AquaAlertListener#aquaAlertDismissed(int,
             *      java.lang.Object)
             */
            public void aquaAlertDismissed(int buttonNumber, Object alert) {

                // Enable the menu again
                menuBar.setEnabled(true);
                // The menu bar must be re-enabled before this call, or the refresh would return at
                // once and leave the actions stale.
                updateMenuActionStatus();

                // Button 1 opens the setup authentication and button 3 the create-array
                // authentication. Any other button, such as cancel, only closes the sheet.
                if (buttonNumber == 1) {
                    showManagementAuthenticationSheet("setup_pane");
                } else if (buttonNumber == 3) {
                    showManagementAuthenticationSheet("create_array_pane");
                }
            }

            /*
             * (non-Javadoc)
             *
             * @see com.apple.xsr.AquaAlertListener#aquaAlertSheetVisible(java.lang.Object)
             */
            public void aquaAlertSheetVisible(Object alert) {}

            /*
             * (non-Javadoc)
             *
             * @see com.apple.xsr.AquaAlertListener#allowAquaAlertToBeDismissed(int,
             *      java.lang.Object)
             */
            public boolean allowAquaAlertToBeDismissed(int buttonNumber,
                Object alert) {

                return true;
            }
        }, null);
    }

    /**
     * Shows the management authentication sheet, and upon confirmation
     * performs the selection of the authenticated menu item.
     *
     * @param menuItem
     *            The menu item requiring management authentication
     */
    public void showManagementAuthenticationSheet(AuthenticatedMenu menuItem) {

        // Unlike the pane overload, this one does not call okToManageNewSystem. Menu commands such
        // as restart or firmware update can therefore run while another system has a management
        // window open. The AuthenticatedMenu later receives the system and the password in its
        // Utilities.crypt form.
        this.savedSystem = this.monitorWindow.getSelectedSystem();

        // If the management password is saved we can skip authentication
        if (this.savedSystem.getManagementPasswordSaved()) {
            this.savedSystem.authenticate(
                new ManagementSessionAuthenticationListener(menuItem),
                "admin", this.savedSystem
                    .getManagementPassword(), false);
        } else {
            this.menuBar.setEnabled(false);

            // Create the authentication panel
            ManagementAuthenticationSheet authenticationSheet = new ManagementAuthenticationSheet(
                this.savedSystem.getName());
            authenticationSheet.setAuthenticatedMenuItem(menuItem);

            // Create the authentication alert
            final AquaAlert authenticationAlert = new AquaAlert(
                authenticationSheet, authenticationSheet.getOKButton(),
                authenticationSheet.getCancelButton(), null);
            authenticationAlert.associateKeyCodeWithButton(KeyEvent.VK_PERIOD,
                KeyEvent.META_MASK, 2);
            authenticationAlert.associateKeyCodeWithButton(KeyEvent.VK_ESCAPE,
                0, 2);
            authenticationAlert.associateKeyCodeWithButton(KeyEvent.VK_K,
                KeyEvent.META_MASK, authenticationSheet
                    .getSavePasswordCheckbox());

            // Show the sheet
            authenticationAlert.showSheet(this.monitorWindow,
                new ManagementAuthenticationListener(authenticationSheet,
                    authenticationAlert), authenticationSheet);
        }
    }

    /**
     * Determines whether it is acceptable to manage another system.
     *
     * @param requestedPane
     *            The particular pane being requested. Must not be null
     * @return <CODE>true</CODE> if it is okay to manage another system,
     *         <CODE>false</CODE> if not
     */
    private boolean okToManageNewSystem(String requestedPane) {

        // result becomes false only when a management pane is already open, and every false case
        // also gives the user feedback. Examples: nothing managed gives true. The same system and
        // the same pane brings the existing window forward and gives false. The same system with a
        // different pane, or a different system, shows an informational sheet and gives false.
        boolean result = true;

        // The null check comes first, so a null pane fails at once even when no system is being
        // managed.
        if (requestedPane == null) {
            throw new NullPointerException("requestedPane may not be null");
        }

        // If a management window already exists for another system,
        // display an error dialog and do not allow the setup panel
        // to open
        if (this.managementController.aSystemIsBeingManaged()) {
            result = false;

            // If we are attempting to open a setup panel for the same system
            // that is already being managed, we bring their existing
            // managementWindow to the front if the requested pane is the same,
            // or display an informational dialog otherwise
            if (this.savedSystem == this.managementController
                .getManagedSystem()) {
                // savedSystem is compared by identity with ==, so it matches only when both refer
                // to the same RaidSystem object.
                if (requestedPane.equals(this.managementController
                    .getManagementPaneType())) {
                    this.managementController.managementWindowToFront();
                } else {
                    showInformationalAlertSheet(
                        Resources
                            .getString("systemMonitorController.thisSystemAlreadyManagedMessage"),
                        Resources
                            .getString("systemMonitorController.thisSystemAlreadyManagedExplanation"));
                }
            } else {
                showInformationalAlertSheet(
                    Resources
                        .getString("systemMonitorController.anotherSystemAlreadyManagedMessage"),
                    Resources
                        .getString("systemMonitorController.anotherSystemAlreadyManagedExplanation"));
            }
        }

        return result;
    }

    /**
     * Shows an informational alert sheet and disables the menu, re-enabling
     * it when the user dismisses the alert sheet.
     *
     * @param messageText
     *            The text of the message
     * @param explanatoryText
     *            The text of the explanation
     */
    private void showInformationalAlertSheet(String messageText,
        String explanatoryText) {

        // The menu bar stays disabled while the sheet is up. The listener below re-enables it and
        // only then refreshes the actions.
        this.menuBar.setEnabled(false);

        // Create the confirmation alert
        AquaAlert alert = AquaAlert.createStandardAquaAlert(messageText,
            explanatoryText, Resources.getImage("icon.application"),
            Resources.getString("ok"), null, null);

        // Show the confirmation
        alert.showSheet(this.monitorWindow, new AquaAlertListener() {

            /*
             * (non-Javadoc)
             *
             * @see com.apple.xsr.AquaAlertListener#aquaAlertWillBeShown(java.lang.Object)
             */
            public void aquaAlertWillBeShown(Object alert) {}

            /*
             * (non-Javadoc)
             *
             * @see com.apple.xsr.AquaAlertListener#aquaAlertResized(java.lang.Object)
             */
            public void aquaAlertResized(Object alert) {}

            /*
             * (non-Javadoc)
             *
             * @see com.apple.xsr.AquaAlertListener#aquaAlertDismissed(int,
             *      java.lang.Object)
             */
            public void aquaAlertDismissed(int buttonNumber, Object alert) {

                // Enable the menu again
                menuBar.setEnabled(true);
                updateMenuActionStatus();
            }

            /*
             * (non-Javadoc)
             *
             * @see com.apple.xsr.AquaAlertListener#aquaAlertSheetVisible(java.lang.Object)
             */
            public void aquaAlertSheetVisible(Object alert) {}

            /*
             * (non-Javadoc)
             *
             * @see com.apple.xsr.AquaAlertListener#allowAquaAlertToBeDismissed(int,
             *      java.lang.Object)
             */
            public boolean allowAquaAlertToBeDismissed(int buttonNumber,
                Object alert) {

                return true;
            }
        }, null);
    }

    // //////////////////////////////////////////////////
    //
    // Method(s): Miscellaneous
    //
    // //////////////////////////////////////////////////

    /**
     * Updates the enabled/text state of the menu and toolbar actions based
     * on the power state and user messages for the selected systems.
     */
    public void updateMenuActionStatus() {

        // The selection is read before the menu-bar check, but nothing changes while the bar is
        // disabled. A sheet's dismissal listener calls this method again once the bar is back.
        RaidSystem[] selected = this.monitorWindow.getSelectedSystems();

        int len = selected.length;
        boolean single = (len == 1);

        // Default state
        RaidSystem system = null;
        // A value of -1 here marks the absence of a single system's power state. It is replaced by
        // the system's power state only when exactly one row is selected. enabled becomes true
        // only for one selected system at power state 1, and it drives all the management actions
        // below.
        int maxPowerState = -1;
        int erasedUserMessageCount = 0;
        boolean enabled = false;

        if (!this.menuBar.isEnabled()) {
            return;
        }

        if (single) {
            system = selected[0];
            maxPowerState = system.getPowerState();
        }

        // Enable the items depending on power state
        if ((single) && ((maxPowerState == 1))) {
            enabled = true;

            // Clear error is offered only when the system's email notification status is 1, the
            // value that ClearErrorAction resets to 0 after a successful request.
            this.clearErrorStatus
                .setEnabled(system.getEmailNotificationStatus() == 1);

            // The toggle's title follows the system's service ID state: state 1 shows the off
            // title, and any other state shows the on title.
            this.serviceID
                .putValue(Action.NAME,
                    (system.getServiceIdState() == 1) ? Resources
                        .getString("application.menu.system.serviceID.off")
                        : Resources
                            .getString("application.menu.system.serviceID.on"));
        } else {
            // With zero systems selected, several selected, or a single system not at power state
            // 1, clear error is disabled and the service ID action gets the neutral toggle title.
            this.clearErrorStatus.setEnabled(false);

            this.serviceID.putValue(Action.NAME, Resources
                .getString("application.menu.system.serviceID.toggle"));
        }

        // Without a single system's power state, disable the shutdown,
        // restart, repair and update firmware items.

        if (maxPowerState == -1) {
            // maxPowerState stays -1 when zero or several systems are selected, and also when the
            // single system itself reports -1. In all of those cases shutdown and the system-level
            // items are disabled.
            this.shutdown.setEnabled(false);
            this.shutdown.putValue(Action.NAME, Resources
                .getString("application.menu.system.shutdown"));

            this.restart.setEnabled(false);
            this.repairLunMap.setEnabled(false);
            this.updateFirmware.setEnabled(false);
        } else {
            // Power state 0 on a single system renames shutdown to power on, so the same action
            // serves both directions. Example: one system at state 0 gives shutdown enabled and
            // titled power on, while restart, repair and firmware update stay disabled.
            this.shutdown.setEnabled(single);
            this.shutdown.putValue(Action.NAME, (maxPowerState == 0 && single) ? Resources
                .getString("application.menu.system.powerOn")
                : Resources.getString("application.menu.system.shutdown"));

            // Enable restart, repair and update firmware only if the
            // single selected system is online.

            this.restart.setEnabled(single && (maxPowerState == 1));
            this.repairLunMap.setEnabled(single && (maxPowerState == 1));
            this.updateFirmware.setEnabled(single && (maxPowerState == 1));
        }

        this.addSystem.setEnabled(true);
        // Delete stays enabled for any non-empty selection, whatever the power state. Its title
        // switches to the plural form when two or more systems are selected.
        this.deleteSystem.setEnabled(len > 0);
        this.deleteSystem.putValue(Action.NAME, (len > 1) ? Resources
            .getString("deleteItems") : Resources.getString("deleteItem"));

        // These management actions share one flag. Example: two systems selected gives len 2,
        // single false and enabled false, so all of them are disabled and delete is titled in the
        // plural.
        this.createArray.setEnabled(enabled);
        this.deleteArray.setEnabled(enabled);
        this.setup.setEnabled(enabled);
        this.notifications.setEnabled(enabled);
        this.firstAid.setEnabled(enabled);
        this.advanced.setEnabled(enabled);
        this.serviceID.setEnabled(enabled);
        this.clearEventLog.setEnabled(enabled);
        this.restart.setEnabled(enabled);
        this.resetUpperRaid.setEnabled(enabled);
        this.resetLowerRaid.setEnabled(enabled);

        boolean updateNowEnabled = false;

        // Update now is enabled if any selected system has a power state other than -1. This
        // matches the filter that UpdateNowAction applies to each system.
        for (int i = 0; i < len; i++) {
            if (selected[i].getPowerState() != -1) {
                updateNowEnabled = true;

                break;
            }
        }

        this.updateNow.setEnabled(updateNowEnabled);

        boolean forgetPasswordEnabled = false;

        // Forget password is enabled if at least one selected system has a saved management
        // password. ForgetPasswordAction then clears the flag on every selected system.
        for (int i = 0; i < len; i++) {
            if (selected[i].getManagementPasswordSaved()) {
                forgetPasswordEnabled = true;

                break;
            }
        }

        this.forgetPassword.setEnabled(forgetPasswordEnabled);
    }

    // //////////////////////////////////////////////////
    //
    // Method(s): Dialogs
    //
    // //////////////////////////////////////////////////

    // ///CLOVER:OFF
    private void showBadPassword() {

        // This alert is shown as a dialog, not a sheet, and it leaves the menu bar alone. It
        // appears while the authentication sheet is still open, because that sheet stays up after
        // a rejected password.
        AquaAlert alert = AquaAlert.createStandardAquaAlert(Resources
            .getString("systemMonitorController.passwordIncorrectMessage"),
            Resources
                .getString("systemMonitorController.passwordIncorrectExplanation"),
            Resources.getImage("icon.application"), Resources
                .getString("ok"), null, null);

        alert.showDialog(this.monitorWindow, Resources
            .getString("systemMonitorController.passwordIncorrectTitle"), null,
            null);
    }

    // ///CLOVER:ON

    // ///CLOVER:OFF
    private void showLastChance() {

        // Shown once the failure count reaches MAX_FAILED_AUTHENTICATIONS_ALLOWED, just before the
        // listener closes the authentication sheet with button 2.
        AquaAlert alert = AquaAlert.createStandardAquaAlert(Resources
            .getString("systemMonitorController.passwordIncorrectMessage"),
            Resources
                .getString("systemMonitorController.passwordIncorrectLastExplanation"),
            Resources.getImage("icon.application"), Resources
                .getString("ok"), null, null);

        alert.showDialog(this.monitorWindow, Resources
            .getString("systemMonitorController.passwordIncorrectTitle"), null,
            null);
    }

    // ///CLOVER:ON

    // ///CLOVER:OFF
    private void showConnectionFailure() {

        // All three authentication listeners use this for result code -101. The two sheet
        // listeners then close their sheet, while the silent management path has no sheet to
        // close.
        AquaAlert alert = AquaAlert.createStandardAquaAlert(Resources
            .getString("systemMonitorController.connectionFailureMessage"),
            Resources
                .getString("systemMonitorController.connectionFailureExplanation"),
            Resources.getImage("icon.application"), Resources
                .getString("ok"), null, null);

        alert.showDialog(this.monitorWindow, Resources
            .getString("systemMonitorController.connectionFailureTitle"), null,
            null);
    }

    // ///CLOVER:ON

    private void showSystemBusySheet() {

        // Shown instead of the authentication sheet when firmware update is chosen for a busy
        // system. Its listener re-enables the menu bar and refreshes the actions when it is
        // dismissed.
        this.menuBar.setEnabled(false);

        // Create the confirmation alert
        AquaAlert alert = AquaAlert.createStandardAquaAlert(Resources
            .getString("systemMonitorController.cannotUpdateFirmwareMessage"),
            Resources
                .getString("systemMonitorController.cannotUpdateFirmwareExplanation"),
            Resources.getImage("icon.application"), Resources
                .getString("ok"), null, null);

        // Show the confirmation
        alert.showSheet(this.monitorWindow, new AquaAlertListener() {

            /*
             * (non-Javadoc)
             *
             * @see com.apple.xsr.AquaAlertListener#aquaAlertWillBeShown(java.lang.Object)
             */
            public void aquaAlertWillBeShown(Object alert) {}

            /*
             * (non-Javadoc)
             *
             * @see com.apple.xsr.AquaAlertListener#aquaAlertResized(java.lang.Object)
             */
            public void aquaAlertResized(Object alert) {}

            /*
             * (non-Javadoc)
             *
             * @see com.apple.xsr.AquaAlertListener#aquaAlertDismissed(int,
             *      java.lang.Object)
             */
            public void aquaAlertDismissed(int buttonNumber, Object alert) {

                // Enable the menu again
                menuBar.setEnabled(true);
                updateMenuActionStatus();
            }

            /*
             * (non-Javadoc)
             *
             * @see com.apple.xsr.AquaAlertListener#aquaAlertSheetVisible(java.lang.Object)
             */
            public void aquaAlertSheetVisible(Object alert) {}

            /*
             * (non-Javadoc)
             *
             * @see com.apple.xsr.AquaAlertListener#allowAquaAlertToBeDismissed(int,
             *      java.lang.Object)
             */
            public boolean allowAquaAlertToBeDismissed(int buttonNumber,
                Object alert) {

                return true;
            }
        }, null);
    }

    // //////////////////////////////////////////////////
    //
    // Nested Class(es)
    //
    // //////////////////////////////////////////////////

    /**
     * The <CODE>AddSystemAction</CODE> class provides an
     * <CODE>Action</CODE> for adding systems to the registry.
     *
     * @see javax.swing.Action
     * @see RendezvousPanel
     */
    // ///CLOVER:OFF
    private static class AddSystemAction extends AbstractAddSystemAction
        implements AquaAlertListener, CommunicationHandler {

        /**
         * The panel and the sheet are rebuilt each time the action runs, so these fields refer to
         * the most recent add-system sheet.
         */
        private RendezvousPanel panel;

        private AquaAlert logonSheet;

        /**
         * How many systems the last confirmed sheet added. handleResponse selects the responding
         * system only when this is exactly 1, so adding several systems leaves the selection
         * alone. A later sheet overwrites the count, even while earlier connections are still
         * replying.
         */
        private int systemsAdded;

        private final ImageIcon smallIcon = new ImageIcon(Resources
            .getImage("icon.addItem"));

        // ///CLOVER:OFF
        private final SystemMonitorController controller;

        /**
         * This object is created by a field initializer of the controller, before the constructor
         * body runs, so only the reference is stored here. registry and monitorWindow are read
         * later, when the user acts.
         */
        public AddSystemAction(SystemMonitorController controller) {

            this.controller = controller;
            this.systemsAdded = 0;
            putValue(Action.SMALL_ICON, smallIcon);
        }

        /*
         * (non-Javadoc)
         *
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent e) {

            // Get previously monitored MAC addresses and IP addresses
            ArrayList previousMACAddresses = getMonitoredMACAddresses();
            // The addresses of every system already in the registry are collected fresh and handed
            // to the panel when it is built.
            ArrayList previousIPAddresses = getMonitoredIPAddresses();

            // Create the RendezvousPanel
            this.panel = new RendezvousPanel(previousMACAddresses,
                previousIPAddresses);

            // Create the sheet
            this.logonSheet = new AquaAlert(this.panel, this.panel
                .getAddButton(), this.panel.getCancelButton(), null);
            // Meta-period and Escape map to button 2, the cancel button. Only button 1, the add
            // button, adds systems.
            this.logonSheet.associateKeyCodeWithButton(KeyEvent.VK_PERIOD,
                KeyEvent.META_MASK, 2);
            this.logonSheet.associateKeyCodeWithButton(KeyEvent.VK_ESCAPE, 0,
                2);

            // Show the sheet
            this.controller.menuBar.setEnabled(false);
            // The menu bar is disabled before the sheet opens and re-enabled in
            // aquaAlertDismissed. This action is also the sheet's listener.
            this.logonSheet.showSheet(this.controller.monitorWindow, this,
                this.panel);
        }

        // ///CLOVER:OFF
        /**
         * Returns the MAC address of all previously monitored controllers
         * in a registry.
         *
         * @return a <CODE>ArrayList</CODE> of <CODE>String</CODE>s
         *         listing the MAC address of all previously monitored
         *         controllers in a registry
         */
        protected ArrayList getMonitoredMACAddresses() {

            // Walks every registered system and each of its controllers, skipping a null system,
            // controller, interface or MAC address at each level. Duplicates are kept, so two
            // controllers reporting the same MAC address add it twice.
            ArrayList result = new ArrayList();

            for (RaidSystem system : (Collection<RaidSystem>) this.controller.registry
                .getSystems()) {

                if (system != null) {
                    for (SystemController controller : (Collection<SystemController>) system
                        .getSystemControllers()) {

                        if (controller != null) {
                            NetworkInterface nic = controller
                                .getNetworkInterface();

                            if (nic != null) {
                                String macAddress = nic.getMacAddress();

                                if (macAddress != null) {
                                    result.add(macAddress);
                                }
                            }
                        }
                    }
                }
            }

            return result;
        }

        // ///CLOVER:ON

        // ///CLOVER:OFF
        /**
         * Returns the IP addresses of all previously monitored systems
         * and controllers in a registry.
         *
         * @return a <CODE>ArrayList</CODE> of <CODE>String</CODE>s
         *         listing the IP addresses of all previously monitored
         *         systems and controllers in a registry
         */
        protected ArrayList getMonitoredIPAddresses() {

            // For each system, the primary and secondary host addresses are added first. Each
            // controller's interface address is then added unless it equals one of those two.
            // Example: primary A, secondary null, and controllers reporting A and C yields A and
            // C.
            ArrayList result = new ArrayList();

            for (RaidSystem system : (Collection<RaidSystem>) this.controller.registry
                .getSystems()) {

                if (system != null) {
                    String primary = system.getPrimaryHostAddress();
                    String secondary = system.getSecondaryHostAddress();

                    if (primary != null) {
                        result.add(primary);
                    }

                    if (secondary != null) {
                        result.add(secondary);
                    }

                    for (SystemController controller : (Collection<SystemController>) system
                        .getSystemControllers()) {

                        if (controller != null) {
                            NetworkInterface nic = controller
                                .getNetworkInterface();

                            if (nic != null) {
                                IPAddress ipAddress = nic.getAddress();

                                if (ipAddress != null) {
                                    String ipString = ipAddress.toString();

                                    // equals is called with a primary or secondary that may be
                                    // null, and equals(null) returns false. A null host address
                                    // therefore never filters anything out.
                                    if ((ipString != null)
                                        && (!ipString.equals(primary))
                                        && (!ipString.equals(secondary))) {
                                        result.add(ipString);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            return result;
        }

        // ///CLOVER:ON

        /*
         * (non-Javadoc)
         *
         * @see com.apple.xsr.AquaAlertListener#aquaAlertWillBeShown(java.lang.Object)
         */
        public void aquaAlertWillBeShown(Object alert) {}

        /*
         * (non-Javadoc)
         *
         * @see com.apple.xsr.AquaAlertListener#aquaAlertResized(java.lang.Object)
         */
        public void aquaAlertResized(Object alert) {}

        /*
         * (non-Javadoc)
         *
         * @see com.apple.xsr.AquaAlertListener#aquaAlertSheetVisible(java.lang.Object)
         */
        public void aquaAlertSheetVisible(Object alert) {

            // The panel's services start only once the sheet is visible, and aquaAlertDismissed
            // ends them whichever button closed the sheet.
            RendezvousPanel panel = (RendezvousPanel) alert;
            panel.beginServices();
        }

        /*
         * (non-Javadoc)
         *
         * @see com.apple.xsr.AquaAlertListener#allowAquaAlertToBeDismissed(int,
         *      java.lang.Object)
         */
        public boolean allowAquaAlertToBeDismissed(int buttonNumber,
            Object alert) {

            // Dismissal is never refused. Unlike the authentication sheets, this sheet closes
            // without waiting for any reply.
            return true;
        }

        /*
         * (non-Javadoc)
         *
         * @see com.apple.xsr.AquaAlertListener#aquaAlertDismissed(int,
         *      java.lang.Object)
         */
        public void aquaAlertDismissed(int buttonNumber, Object alert) {

            RendezvousPanel panel = (RendezvousPanel) alert;

            // Stop the service browsers
            panel.endServices();

            boolean logon = (buttonNumber == 1);

            if (logon) {
                // addresses and names are indexed together: the loop runs over names.length and
                // reads the address at the same index.
                String[] addresses = panel.getAddresses();
                String[] names = panel.getNames();
                // The password is copied out of the panel's char array once and used for every
                // system added in this batch.
                String password = new String(panel.getPassword());

                int n = names.length;
                this.systemsAdded = n;

                // Add all the chosen systems to the registry
                for (int i = 0; i < n; i++) {
                    RaidSystem system = new RaidSystem(addresses[i]);

                    // A null or empty name falls back to the localized unknown-system title, and
                    // that fallback is also written back into the names array.
                    if (names[i] == null) {
                        names[i] = Resources
                            .getString("rendezvousPanel.unknownSystemName");
                    } else if (names[i].equals("")) {
                        names[i] = Resources
                            .getString("rendezvousPanel.unknownSystemName");
                    }

                    system.setName(names[i]);
                    // Message index 2 is set before connecting. handleResponse later replaces it
                    // with 3, 11 or 4, depending on the result code.
                    system.setUserMessageIndex(2);

                    // The system is added to the registry before connect is called, so it remains
                    // registered whatever the outcome of the connection.
                    this.controller.registry.add(system);

                    // Connects as guest with the typed password. The reply comes back to
                    // handleResponse, because this action is passed as the handler.
                    system.connect(this, "guest",
                        password, true);
                }
            } else {
                // Any button other than 1 adds nothing and resets the count to 0.
                this.systemsAdded = 0;
            }

            // Enable the menu again
            this.controller.menuBar.setEnabled(true);
            this.controller.updateMenuActionStatus();
        }

        // ///CLOVER:ON

        // ///CLOVER:OFF
        /*
         * (non-Javadoc)
         *
         * @see com.apple.xsr.net.CommunicationHandler#handleResponse(com.apple.xsr.som.RaidSystem,
         *      com.apple.xsr.net.Response, java.lang.Object)
         */
        public void handleResponse(RaidSystem system, Response response,
            Object closure) {

            // Result code 0 sets message index 3 and calls registry.synchronizePrefs; this is the
            // only path here that calls it. Codes -16, -27 and -28 set index 11, and -101 sets
            // index 4. Any other code leaves index 2 from aquaAlertDismissed in place.
            int resultCode = response.getResultCode();

            if (resultCode == 0) {
                system.setUserMessageIndex(3);
                this.controller.registry.synchronizePrefs();
            } else if ((resultCode == -16)
                || (resultCode == -27) || (resultCode == -28)) {

                system.setUserMessageIndex(11);
            } else if (resultCode == -101) {
                system.setUserMessageIndex(4);
            }

            // Only an add of a single system moves the selection to it, and it does so whatever
            // the result code was.
            if (this.systemsAdded == 1) {
                this.controller.monitorWindow.setSelectedSystem(system);
            }
        }
        // ///CLOVER:ON
    }

    // ///CLOVER:ON

    // ///CLOVER:OFF
    static class ClearErrorAction extends AbstractClearErrorAction
        implements AuthenticatedMenu {

        private final SystemMonitorController controller;

        private ClearErrorAction(SystemMonitorController controller) {

            this.controller = controller;
        }

        /*
         * (non-Javadoc)
         *
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent e) {

            // Goes straight to management authentication. On success, performMenuSelection runs
            // with the authenticated system.
            this.controller.showManagementAuthenticationSheet(this);
        }

        // ///CLOVER:OFF
        public void performMenuSelection(final RaidSystem system,
            String managementPassword) {

            // One reset request is built and posted twice. First it goes to the companion
            // controller with no handler. Then its target is cleared to null and it is posted
            // again with a handler. Only the second reply can clear the error: result code 0 sets
            // the email notification status to 0, which disables clearErrorStatus at the next
            // updateMenuActionStatus.
            MessageFactory msgFactory = system.getMessageFactory();
            CommunicationHandler command = new CommunicationHandler() {

                public void handleResponse(RaidSystem system,
                    Response response, Object closure) {

                    if (response.getResultCode() == 0) {
                        system.setEmailNotificationStatus(0);
                    }
                }
            };

            RequestMessage request = msgFactory
                .newSystemMonitorResetRequest();
            request.setTargetController(RequestMessage.Target.COMPANION);
            system.postMessageAsync(null, request);

            request.setTargetController(null);
            system.postMessageAsync(command, request);
        }

        // ///CLOVER:ON
    }

    // ///CLOVER:ON

    // ///CLOVER:OFF
    private static class ClearEventLogAction extends AbstractClearLogAction
        implements AuthenticatedMenu {

        private final SystemMonitorController controller;

        private ClearEventLogAction(SystemMonitorController controller) {

            this.controller = controller;
        }

        /*
         * (non-Javadoc)
         *
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent e) {

            this.controller.showManagementAuthenticationSheet(this);
        }

        // ///CLOVER:OFF
        public void performMenuSelection(RaidSystem system,
            String managementPassword) {

            // Message index 13 is set before any request goes out.
            system.setUserMessageIndex(13);

            MessageFactory factory = system.getMessageFactory();
            RequestMessage request = factory.newClearEventLogRequest();

            // The same clear request is sent to each controller module that is present, 1 and then
            // 2, with no reply handler.
            if (system.isControllerModulePresent(1)) {
                system.postMessageAsync(null, request, 1, null);
            }

            if (system.isControllerModulePresent(2)) {
                system.postMessageAsync(null, request, 2, null);
            }

            // The local event log is cleared at once, without waiting for either reply.
            system.getEventLog().clearEvents();
        }
        // ///CLOVER:ON
    }

    // ///CLOVER:ON

    // ///CLOVER:OFF
    private static class EnterMonitoringPasswordAction extends AbstractAction {

        /**
         * Stored as the action's ACTION_COMMAND_KEY. The controller creates this action disabled
         * and does not register it with MenuManager.
         */
        public static final String COMMAND_KEY = "enter_monitoring_password";

        private final SystemMonitorController controller;

        public EnterMonitoringPasswordAction(SystemMonitorController controller) {

            this.controller = controller;

            this.putValue(Action.NAME, Resources
                .getString("application.menu.system.reenterPassword"));
            this.putValue(Action.MNEMONIC_KEY, null);
            this.putValue(Action.ACTION_COMMAND_KEY, EnterMonitoringPasswordAction.COMMAND_KEY);
        }

        /*
         * (non-Javadoc)
         *
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent e) {

            this.controller.showMonitoringAuthenticationSheet();
        }
    }

    // ///CLOVER:ON

    // ///CLOVER:OFF
    private static class ForgetPasswordAction extends AbstractForgetPassAction {

        private final SystemMonitorController controller;

        private ForgetPasswordAction(SystemMonitorController controller) {

            this.controller = controller;
        }

        /*
         * (non-Javadoc)
         *
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent e) {

            // Clears the saved flag on every selected system, not only the first. With the flag
            // false, the next management request for that system shows the sheet instead of
            // authenticating silently.
            RaidSystem[] selected = this.controller.monitorWindow.getSelectedSystems();

            for (int i = 0, n = selected.length; i < n; i++) {
                selected[i].setManagementPasswordSaved(false);
            }
        }
    }

    // ///CLOVER:ON

    // ///CLOVER:OFF
    private static class MonitoringAuthenticationSheet extends JPanel {

        /**
         * Passed to GUIFactory.newPasswordField as the password field's width.
         */
        public static final int ADDRESS_FIELD_WIDTH = 20;

        private JPasswordField mPasswordField = null;

        private JCheckBox mSavePasswordCheckbox = null;

        private AquaProgressClock mProgress = null;

        private JButton mOKButton = null;

        private JButton mCancelButton = null;

        private String mRequestedPane = null;

        private AuthenticatedMenu mMenuItem = null;

        public MonitoringAuthenticationSheet(String systemName) {

            String message = Resources
                .getString("monitoring.authenticationSheet.message");
            // The localized message has a {name} placeholder, which is replaced with the system
            // name.
            message = StringUtilities.replaceAll(message, "{name}", systemName);

            // Grid layout: row 0 holds the message across two columns. Row 1 holds the label in
            // column 0 and the password field in column 1. Row 3 holds the progress clock and
            // buttons across both columns, and row 2 stays empty in this sheet.
            this.setLayout(new GridBagLayout());
            GridBagConstraints bag = null;

            // Construct a box to lay out the progress clock and buttons
            Box box = Box.createHorizontalBox();

            JLabel passwordLabel;

            String passwordString = Resources
                .getString("management.authenticationSheet.passwordLabel");
            passwordLabel = new JLabel(passwordString);

            this.mPasswordField = GUIFactory.newPasswordField(ADDRESS_FIELD_WIDTH);
            this.mProgress = new AquaProgressClock();
            this.mProgress.setVisible(false);
            this.mOKButton = GUIFactory.newOKButton();
            this.mCancelButton = GUIFactory.newCancelButton();

            // Create the message
            bag = new GridBagConstraints();
            // One GridBagConstraints object is reused and changed between add calls. This works
            // because GridBagLayout copies the constraints when each component is added.
            bag.weightx = 0;
            bag.weighty = 0;
            bag.anchor = GridBagConstraints.WEST;
            bag.fill = GridBagConstraints.NONE;
            bag.insets = new Insets(0, 0, 8, 0);
            bag.gridx = 0;
            bag.gridy = 0;
            bag.gridwidth = 2;
            bag.gridheight = 1;

            // A read-only, wrapping JTextArea with no highlighter serves as a multi-line label.
            // Its null background makes it take the panel's background.
            JTextArea messageLabel = new JTextArea(message);
            messageLabel.setFont(GUIFactory.FONT_SMALL);
            messageLabel.setBackground(null);
            messageLabel.setHighlighter(null);
            messageLabel.setEditable(false);
            messageLabel.setLineWrap(true);
            messageLabel.setWrapStyleWord(true);
            // The initial 300-pixel width gives the wrapped text a width to break its lines
            // against before the layout sizes it.
            messageLabel.setSize(300, 64);
            messageLabel.setMinimumSize(new Dimension(300, 48));
            messageLabel.setMaximumSize(new Dimension(300, 200));

            this.add(messageLabel, bag);

            // Add the UI elements

            passwordLabel.setFont(GUIFactory.FONT_SMALL);
            this.mPasswordField.setFont(GUIFactory.FONT_SMALL);

            // The echo character is set to a bullet only when Gestalt reports that look-and-feel
            // flag. Otherwise the field keeps its default echo character.
            if (Gestalt.isMacLookAndFeel) {
                // This is only available on the Mac
                this.mPasswordField.setEchoChar('\u2022');
            }

            bag.insets = new Insets(0, 0, 8, 0);
            bag.anchor = GridBagConstraints.WEST;
            bag.gridx = 1;
            bag.gridy = 1;
            bag.gridwidth = 1;
            this.add(this.mPasswordField, bag);

            // The label goes in column 0 of the same row, anchored east toward the field with an
            // 8-pixel right inset.
            bag.anchor = GridBagConstraints.EAST;
            bag.insets = new Insets(0, 0, 8, 8);
            bag.gridx = 0;
            this.add(passwordLabel, bag);

            // Add all the necessary elements to the box
            box.add(Box.createHorizontalStrut(1));
            // The progress clock sits at the left, hidden until a password is submitted. Glue
            // pushes Cancel and OK to the right edge, 8 pixels apart.
            box.add(this.mProgress);
            box.add(Box.createHorizontalGlue());
            box.add(this.mCancelButton);
            box.add(Box.createHorizontalStrut(8));
            box.add(this.mOKButton);

            // Add the box
            bag.insets = new Insets(8, 0, 0, 0);
            bag.anchor = GridBagConstraints.WEST;
            bag.fill = GridBagConstraints.HORIZONTAL;
            bag.gridx = 0;
            bag.gridy = 3;
            bag.gridwidth = 2;
            this.add(box, bag);
        }

        // ///CLOVER:OFF
        public boolean isFocusCycleRoot() { // ///CLOVER:ON

            // As a focus cycle root, the panel keeps keyboard focus traversal inside the sheet.
            return true;
        }

        public JButton getOKButton() {

            return mOKButton;
        }

        public JButton getCancelButton() {

            return mCancelButton;
        }

        // ///CLOVER:OFF
        public String getPassword() {

            // Builds a new String from the field's char array on each call. Callers pass it to
            // authenticate or to Utilities.crypt.
            return new String(this.mPasswordField.getPassword());
        }

        // ///CLOVER:ON

        public void resetPassword() {

            // Called through invokeLater after a rejected password, so the user retypes into an
            // empty field.
            this.mPasswordField.setText("");
        }

        public AquaProgressClock getProgressClock() {

            return this.mProgress;
        }

        /**
         * The listener gives this field focus when the sheet becomes visible.
         */
        public JComponent getFirstFocus() {

            return this.mPasswordField;
        }
    }

    // ///CLOVER:ON

    // ///CLOVER:OFF
    private class MonitoringAuthenticationListener implements AquaAlertListener,
        CommunicationHandler {

        /**
         * Counts the rejected passwords for this sheet. It is reset to 0 whenever the sheet is
         * dismissed.
         */
        private int numFailedAuthentications = 0;

        private MonitoringAuthenticationSheet authenticationPanel;

        private AquaAlert authenticationAlert;

        public MonitoringAuthenticationListener(
            MonitoringAuthenticationSheet authenticationPanel,
            AquaAlert authenticationAlert) {

            this.authenticationPanel = authenticationPanel;
            this.authenticationAlert = authenticationAlert;
        }

        public void aquaAlertWillBeShown(Object sheet) {/* empty */}

        public void aquaAlertResized(Object sheet) {/* empty */}

        public void aquaAlertSheetVisible(Object sheet) {

            MonitoringAuthenticationSheet panel = (MonitoringAuthenticationSheet) sheet;
            panel.getFirstFocus().requestFocus();
        }

        /**
         * Pressing OK never closes the sheet directly. It starts the progress clock, sends an
         * asynchronous guest authentication for savedSystem and returns false. handleResponse
         * later closes the sheet itself through dismissSheetOrDialog. Any other button may close
         * the sheet at once.
         */
        public boolean allowAquaAlertToBeDismissed(int buttonNumber,
            Object sheet) {

            // Check the authentication
            if (buttonNumber == 1) {
                final String username = "guest";
                MonitoringAuthenticationSheet panel = (MonitoringAuthenticationSheet) sheet;
                final String password = panel.getPassword();
                AquaProgressClock progress = panel.getProgressClock();
                progress.setVisible(true);
                progress.startAnimation();

                SystemMonitorController.this.savedSystem.authenticate(this,
                    username, password, true);

                return false;
            }

            return true;
        }

        /**
         * Runs for every way the sheet closes, including the dismissals from handleResponse. So
         * the menu bar is restored here, and only then are the actions refreshed.
         */
        public void aquaAlertDismissed(int buttonNumber, Object sheet) {

            this.numFailedAuthentications = 0;
            menuBar.setEnabled(true);
            updateMenuActionStatus();
        }

        /**
         * The clock is stopped first, for every result code. A code not matched below leaves the
         * sheet open and idle, so the user can try again or cancel.
         */
        public void handleResponse(RaidSystem system, Response response,
            Object closure) {

            // Stop animating the progress meter
            AquaProgressClock progress = this.authenticationPanel
                .getProgressClock();
            progress.setVisible(false);
            progress.stopAnimation();

            int resultCode = response.getResultCode();

            // On success, the typed password is stored as the monitoring password in its
            // Utilities.crypt form, and message index 3 is set before the sheet closes with button
            // 1. An encoding failure is only logged, and the sheet still closes.
            if (resultCode == 0) {
                try {
                    system.setMonitoringPassword(Utilities
                        .crypt(this.authenticationPanel.getPassword()));
                } catch (UnsupportedEncodingException x) {
                    logger.error(x);
                }

                system.setUserMessageIndex(3);

                this.authenticationAlert
                    .dismissSheetOrDialog(1);
            } else if ((resultCode == -16)
                || (resultCode == -27) || (resultCode == -28)) {
                // Example with the limit of 3: the first and second rejections show the
                // bad-password dialog and keep the sheet open. The third shows the last-chance
                // dialog and closes the sheet with button 2.
                this.numFailedAuthentications++;

                // The password field is cleared through invokeLater, which runs the reset on the
                // Swing event dispatch thread after the current event.
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {

                        MonitoringAuthenticationListener.this.authenticationPanel
                            .resetPassword();
                    }
                });

                if (this.numFailedAuthentications >= MAX_FAILED_AUTHENTICATIONS_ALLOWED) {
                    showLastChance();
                    this.authenticationAlert
                        .dismissSheetOrDialog(2);
                } else {
                    showBadPassword();
                }
            } else if (resultCode == -101) {
                // Result code -101 shows the connection failure dialog and closes the sheet with
                // button 2, whatever the failure count.
                showConnectionFailure();
                this.authenticationAlert
                    .dismissSheetOrDialog(2);
            }
        }
    }

    // ///CLOVER:ON

    // ///CLOVER:OFF
    private static class ManagementAuthenticationSheet extends JPanel {

        public static final int ADDRESS_FIELD_WIDTH = 20;

        private JPasswordField mPasswordField = null;

        private JCheckBox mSavePasswordCheckbox = null;

        private AquaProgressClock mProgress = null;

        private JButton mOKButton = null;

        private JButton mCancelButton = null;

        private String mRequestedPane = null;

        private AuthenticatedMenu mMenuItem = null;

        /**
         * Lays out the same grid as the monitoring sheet, plus a save-password checkbox in row 2.
         * The sheet also carries either a requested pane name or an AuthenticatedMenu, and
         * ManagementAuthenticationListener reads these on dismissal to decide what to open.
         */
        public ManagementAuthenticationSheet(String systemName) {

            String message = Resources
                .getString("management.authenticationSheet.message");
            message = StringUtilities.replaceAll(message, "{name}", systemName);

            this.setLayout(new GridBagLayout());
            GridBagConstraints bag = null;

            // Construct a box to lay out the progress clock and buttons
            Box box = Box.createHorizontalBox();

            JLabel passwordLabel;

            String passwordString = Resources
                .getString("management.authenticationSheet.passwordLabel");
            passwordLabel = new JLabel(passwordString);

            this.mPasswordField = GUIFactory.newPasswordField(ADDRESS_FIELD_WIDTH);
            this.mSavePasswordCheckbox = GUIFactory
                .newCheckBox(Resources
                    .getString("management.authenticationSheet.savePasswordCheckbox"));

            // Clicking the checkbox puts focus back in the password field, so typing can continue.
            this.mSavePasswordCheckbox.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent evt) {

                    ManagementAuthenticationSheet.this.mPasswordField
                        .grabFocus();
                }
            });

            this.mProgress = new AquaProgressClock();
            this.mProgress.setVisible(false);
            this.mOKButton = GUIFactory.newOKButton();
            this.mCancelButton = GUIFactory.newCancelButton();

            // Create the message
            bag = new GridBagConstraints();
            bag.weightx = 0;
            bag.weighty = 0;
            bag.anchor = GridBagConstraints.WEST;
            bag.fill = GridBagConstraints.NONE;
            bag.insets = new Insets(0, 0, 8, 0);
            bag.gridx = 0;
            bag.gridy = 0;
            bag.gridwidth = 2;
            bag.gridheight = 1;

            JTextArea messageLabel = new JTextArea(message);
            messageLabel.setFont(GUIFactory.FONT_SMALL);
            messageLabel.setBackground(null);
            messageLabel.setHighlighter(null);
            messageLabel.setEditable(false);
            messageLabel.setLineWrap(true);
            messageLabel.setWrapStyleWord(true);
            messageLabel.setSize(300, 64);
            messageLabel.setMinimumSize(new Dimension(300, 48));
            messageLabel.setMaximumSize(new Dimension(300, 200));

            this.add(messageLabel, bag);

            // Add the UI elements

            passwordLabel.setFont(GUIFactory.FONT_SMALL);
            this.mPasswordField.setFont(GUIFactory.FONT_SMALL);

            if (Gestalt.isMacLookAndFeel) {
                // This is only available on the Mac
                this.mPasswordField.setEchoChar('\u2022');
            }

            bag.insets = new Insets(0, 0, 8, 0);
            bag.anchor = GridBagConstraints.WEST;
            bag.gridx = 1;
            bag.gridy = 1;
            bag.gridwidth = 1;
            this.add(this.mPasswordField, bag);

            bag.anchor = GridBagConstraints.EAST;
            bag.insets = new Insets(0, 0, 8, 8);
            bag.gridx = 0;
            this.add(passwordLabel, bag);

            this.mSavePasswordCheckbox.setFont(GUIFactory.FONT_SMALL);
            bag.insets = new Insets(0, 0, 8, 0);
            bag.anchor = GridBagConstraints.WEST;
            bag.gridx = 0;
            // Row 2, spanning both columns, holds the checkbox between the password row and the
            // button row.
            bag.gridy = 2;
            bag.gridwidth = 2;
            this.add(this.mSavePasswordCheckbox, bag);

            // Add all the necessary elements to the box
            box.add(Box.createHorizontalStrut(1));
            box.add(this.mProgress);
            box.add(Box.createHorizontalGlue());
            box.add(this.mCancelButton);
            box.add(Box.createHorizontalStrut(8));
            box.add(this.mOKButton);

            // Add the box
            bag.insets = new Insets(8, 0, 0, 0);
            bag.anchor = GridBagConstraints.WEST;
            bag.fill = GridBagConstraints.HORIZONTAL;
            bag.gridx = 0;
            bag.gridy = 3;
            bag.gridwidth = 2;
            this.add(box, bag);
        }

        // ///CLOVER:OFF
        public boolean isFocusCycleRoot() { // ///CLOVER:ON

            return true;
        }

        // ///CLOVER:OFF
        public void setRequestedManagementPane(String requestedPane) {

            this.mRequestedPane = requestedPane;
        }

        public String getRequestedManagementPane() {

            return this.mRequestedPane;
        }

        // ///CLOVER:ON

        // ///CLOVER:OFF
        public void setAuthenticatedMenuItem(AuthenticatedMenu menuItem) {

            this.mMenuItem = menuItem;
        }

        // ///CLOVER:ON

        // ///CLOVER:OFF
        public AuthenticatedMenu getAuthenticatedMenuItem() {

            return this.mMenuItem;
        }

        // ///CLOVER:ON

        public JButton getOKButton() {

            return this.mOKButton;
        }

        public JButton getCancelButton() {

            return this.mCancelButton;
        }

        // ///CLOVER:OFF
        public String getPassword() {

            return new String(this.mPasswordField.getPassword());
        }

        // ///CLOVER:ON

        public void resetPassword() {

            this.mPasswordField.setText("");
        }

        // ///CLOVER:OFF
        public boolean getSavePassword() {

            // Read by ManagementAuthenticationListener.handleResponse on success, to decide
            // whether the password is stored with the system.
            return this.mSavePasswordCheckbox.isSelected();
        }

        // ///CLOVER:ON

        public JCheckBox getSavePasswordCheckbox() {

            return this.mSavePasswordCheckbox;
        }

        public AquaProgressClock getProgressClock() {

            return this.mProgress;
        }

        public JComponent getFirstFocus() {

            return this.mPasswordField;
        }
    }

    // ///CLOVER:ON

    // ///CLOVER:OFF
    private class ManagementAuthenticationListener implements AquaAlertListener,
        CommunicationHandler {

        /**
         * Counts the rejected admin passwords for this sheet. The count is also checked when the
         * sheet closes with button 1, before a management window is opened.
         */
        private int numFailedAuthentications = 0;

        private ManagementAuthenticationSheet authenticationPanel;

        private AquaAlert authenticationAlert;

        public ManagementAuthenticationListener(
            ManagementAuthenticationSheet authenticationPanel,
            AquaAlert authenticationAlert) {

            this.authenticationPanel = authenticationPanel;
            this.authenticationAlert = authenticationAlert;
        }

        public void aquaAlertWillBeShown(Object sheet) {/* empty */}

        public void aquaAlertResized(Object sheet) {/* empty */}

        public void aquaAlertSheetVisible(Object sheet) {

            ManagementAuthenticationSheet panel = (ManagementAuthenticationSheet) sheet;
            panel.getFirstFocus().requestFocus();
        }

        // ///CLOVER:OFF
        public boolean allowAquaAlertToBeDismissed(int buttonNumber,
            Object sheet) {

            // Check the authentication
            if (buttonNumber == 1) {
                // OK sends an asynchronous authentication as admin and keeps the sheet open by
                // returning false. The reply arrives in handleResponse.
                final String username = "admin";
                ManagementAuthenticationSheet panel = (ManagementAuthenticationSheet) sheet;
                final String password = panel.getPassword();
                AquaProgressClock progress = panel.getProgressClock();
                progress.setVisible(true);
                progress.startAnimation();
                SystemMonitorController.this.savedSystem.authenticate(this,
                    username, password, true);

                return false;
            }

            return true;
        }

        // ///CLOVER:ON

        // ///CLOVER:OFF
        public void aquaAlertDismissed(int buttonNumber, Object sheet) {

            // Because allowAquaAlertToBeDismissed refuses the user's OK press, button 1 arrives
            // here through handleResponse's successful dismissSheetOrDialog(1). A menu item takes
            // priority over a pane. The menu gets savedSystem and the crypted typed password;
            // otherwise the pane opens in the shared ManagementController.
            if (buttonNumber == 1) {
                // Create the appropriate setup panel
                String requestedPane = null;
                AuthenticatedMenu menu = ((ManagementAuthenticationSheet) sheet)
                    .getAuthenticatedMenuItem();

                if (menu != null) {
                    try {
                        // The typed password, not a stored one, is crypted and passed on, so the
                        // command works whether or not save password was checked.
                        String password = Utilities
                            .crypt(this.authenticationPanel.getPassword());
                        menu.performMenuSelection(
                            SystemMonitorController.this.savedSystem, password);
                    } catch (UnsupportedEncodingException x) {
                        logger.error(x);
                    }
                } else if (((ManagementAuthenticationSheet) sheet)
                    .getRequestedManagementPane() != null) {

                    // The failure count is checked before the window opens. Example: two
                    // rejections followed by success give a count of 2, below the limit of 3, so
                    // the pane opens; the count is reset just below.
                    if (this.numFailedAuthentications < MAX_FAILED_AUTHENTICATIONS_ALLOWED) {
                        SystemMonitorController.this.managementController
                            .showManagementWindow(
                                SystemMonitorController.this.savedSystem,
                                ((ManagementAuthenticationSheet) sheet)
                                    .getRequestedManagementPane(),
                                SystemMonitorController.this.monitorWindow);
                    }
                }
            }

            // The count is reset and the menu bar restored for every button, including cancel and
            // the close that follows too many failures.
            this.numFailedAuthentications = 0;
            menuBar.setEnabled(true);
            updateMenuActionStatus();
        }

        // ///CLOVER:ON

        // ///CLOVER:OFF
        public void handleResponse(RaidSystem system, Response response,
            Object closure) {

            // Stop animating the progress meter
            AquaProgressClock progress = this.authenticationPanel
                .getProgressClock();
            progress.setVisible(false);
            progress.stopAnimation();

            int resultCode = response.getResultCode();

            // The crypted password and the saved flag are written to the system only when the
            // checkbox is set. Later requests for that system then skip the sheet and go through
            // ManagementSessionAuthenticationListener.
            if (resultCode == 0) {
                // If the user selected "Save password", save the encrypted
                // password with the system
                if (this.authenticationPanel.getSavePassword()) {
                    try {
                        system.setManagementPassword(Utilities
                            .crypt(this.authenticationPanel.getPassword()));
                        system.setManagementPasswordSaved(true);
                    } catch (UnsupportedEncodingException x) {
                        logger.error(x);
                    }
                }

                this.authenticationAlert
                    .dismissSheetOrDialog(1);
            } else if ((resultCode == -16)
                || (resultCode == -27) || (resultCode == -28)) {
                // Counts failures the same way as the monitoring listener. The third rejection
                // shows the last-chance dialog and closes the sheet with button 2, so
                // aquaAlertDismissed opens nothing.
                this.numFailedAuthentications++;

                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {

                        ManagementAuthenticationListener.this.authenticationPanel
                            .resetPassword();
                    }
                });

                if (this.numFailedAuthentications >= MAX_FAILED_AUTHENTICATIONS_ALLOWED) {
                    showLastChance();
                    this.authenticationAlert
                        .dismissSheetOrDialog(2);
                } else {
                    showBadPassword();
                }
            } else if (resultCode == -101) {
                showConnectionFailure();
                this.authenticationAlert
                    .dismissSheetOrDialog(2);
            }
        }

        // ///CLOVER:ON
    }

    // ///CLOVER:ON

    // ///CLOVER:OFF
    private class ManagementSessionAuthenticationListener implements CommunicationHandler {

        /**
         * Each constructor sets one of these two fields. handleResponse checks the menu first.
         */
        String requestedManagementPane = null;

        AuthenticatedMenu authenticatedMenu = null;

        ManagementSessionAuthenticationListener(String requestedManagementPane) {

            this.requestedManagementPane = requestedManagementPane;
        }

        ManagementSessionAuthenticationListener(AuthenticatedMenu authenticatedMenu) {

            this.authenticatedMenu = authenticatedMenu;
        }

        /**
         * Handles the reply to a silent authentication made with a saved password. No sheet or
         * progress clock is involved and the menu bar was never disabled, so there is nothing to
         * restore.
         */
        public void handleResponse(RaidSystem system, Response response,
            Object closure) {

            int resultCode = response.getResultCode();

            if (resultCode == 0) {
                if (this.authenticatedMenu != null) {
                    // The stored management password is passed on.
                    // ManagementAuthenticationListener saved it in its Utilities.crypt form, which
                    // matches what the sheet path passes.
                    this.authenticatedMenu.performMenuSelection(system, system
                        .getManagementPassword());
                } else if (this.requestedManagementPane != null) {
                    SystemMonitorController.this.managementController
                        .showManagementWindow(system,
                            this.requestedManagementPane,
                            SystemMonitorController.this.monitorWindow);
                }
            } else if ((resultCode == -16)
                || (resultCode == -27) || (resultCode == -28)) {
                // The saved management password was rejected; forget it
                system.setManagementPasswordSaved(false);
            } else if (resultCode == -101) {
                // For -101 only the connection failure dialog is shown, and the saved password is
                // kept. Any other code is ignored without feedback.
                showConnectionFailure();
            }
        }
    }

    // ///CLOVER:ON

    // ///CLOVER:OFF
    static class RepairLunMapAction extends AbstractAction implements AuthenticatedMenu {

        /**
         * Stored as ACTION_COMMAND_KEY, so the action events this action fires carry this command
         * string.
         */
        public static final String COMMAND_KEY = "repair_lun_map";

        /**
         * Identifies the <I>OK</I> button of the dialog being displayed.
         */
        public static final int OK_BUTTON_IDENTIFIER = 2;

        private final SystemMonitorController controller;

        /**
         * Sets its own title, no mnemonic and its command key. The controller creates it disabled,
         * and updateMenuActionStatus enables it only for a single system at power state 1.
         */
        public RepairLunMapAction(SystemMonitorController controller) {

            this.controller = controller;

            this.putValue(Action.NAME, Resources
                .getString("application.menu.system.repairLunMap"));
            this.putValue(Action.MNEMONIC_KEY, null);
            this.putValue(Action.ACTION_COMMAND_KEY, RepairLunMapAction.COMMAND_KEY);
        }

        /*
         * (non-Javadoc)
         *
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent e) {

            RaidSystem system = this.controller.monitorWindow
                .getSelectedSystem();

            try {

                // An unsupported system stops at the generic dialog. A check that throws is logged
                // through the controller's static logger, and the flow goes on to authentication.
                if (!OperationManager.isSupported(system,
                    OperationManager.OP_REPAIR_LUN_MAP)) {

                    new UnsupportedOperationDialog(this.controller)
                        .showAsSheet(this.controller.monitorWindow);

                    return;
                }
            } catch (Exception e1) {
                SystemMonitorController.logger.error(e1);
            }

            this.controller.showManagementAuthenticationSheet(this);
        }

        // ///CLOVER:OFF
        /*
         * (non-Javadoc)
         *
         * @see com.apple.xsr.AuthenticatedMenu#performMenuSelection(com.apple.xsr.som.RaidSystem,
         *      java.lang.String)
         */
        public void performMenuSelection(final RaidSystem system,
            String managementPassword) {

            // After authentication a confirmation sheet is shown. The repair runs only if the
            // sheet closes with OK_BUTTON_IDENTIFIER, and it runs on a new thread, so the listener
            // returns at once.
            AquaAlertListener listener = new AquaAlertAdapter() {

                /*
                 * (non-Javadoc)
                 *
                 * @see com.apple.xsr.AquaAlertAdapter#aquaAlertDismissed(int,
                 *      java.lang.Object)
                 */
                @Override
                public void aquaAlertDismissed(int index, Object sheet) {

                    if (index == RepairLunMapAction.OK_BUTTON_IDENTIFIER) {
                        new Thread(new ManagementController.LunMapRepairer(
                            system)).start();
                    }
                }
            };

            // The ConfirmDialog instance is not kept; its constructor shows the sheet as a side
            // effect.
            new ConfirmDialog(this.controller.monitorWindow, listener);
        }

        class ConfirmDialog {

            /**
             * Constructs the dialog.
             *
             * @param parent
             *            The parent of this dialog.
             * @param aquaListener
             *            The {@link AquaAlertListener} to associate with the
             *            newly constructed dialog.
             */
            public ConfirmDialog(JFrame parent, AquaAlertListener aquaListener) {

                // Create the sheet
                AquaAlert alert = AquaAlert
                    .createStandardAquaAlert(
                        Resources
                            .getString("repairLunMapDialog.message"),
                        Resources
                            .getString("repairLunMapDialog.explanation"),
                        Resources.getImage("icon.application"), Resources
                            .getString("cancel"), Resources
                            .getString("ok"), null);
                // The buttons are titled cancel and then ok, and Meta-period and Escape map to
                // button 1. Keyboard dismissal therefore never matches OK_BUTTON_IDENTIFIER, which
                // is 2.
                alert.associateKeyCodeWithButton(KeyEvent.VK_PERIOD,
                    KeyEvent.META_MASK, 1);
                alert.associateKeyCodeWithButton(KeyEvent.VK_ESCAPE, 0,
                    1);

                // Show the sheet
                alert.showSheet(parent, aquaListener, null);
            }
        }

        // ///CLOVER:ON
    }

    // ///CLOVER:ON

    // ///CLOVER:OFF
    static class ResetRaidAction extends AbstractAction implements AuthenticatedMenu {

        public static final String COMMAND_KEY = "reset_raid";

        /**
         * Identifies the <I>OK</I> button of the dialog being displayed.
         */
        public static final int OK_BUTTON_IDENTIFIER = 2;

        /**
         * Which RAID controller this action resets: 1 for the upper action and 2 for the lower
         * one, as the controller builds them. The constructor chooses the title from it.
         */
        protected int controllerID;

        /**
         * This action logs through its own logger rather than the controller's static one.
         */
        private final Logger logger = Logger
            .getLogger(ResetRaidAction.class);

        private final SystemMonitorController controller;

        public ResetRaidAction(SystemMonitorController controller, int controllerID) {

            this.controller = controller;

            this.controllerID = controllerID;

            String title;

            // Any value other than 1 gets the lower title. Both reset actions share one command
            // key, so the command string alone does not tell them apart.
            if (controllerID == 1) {
                title = Resources.getString("application.menu.system.reset.upperRAID");
            } else {
                title = Resources.getString("application.menu.system.reset.lowerRAID");
            }

            this.putValue(Action.ACTION_COMMAND_KEY, ResetRaidAction.COMMAND_KEY);
            this.putValue(Action.NAME, title);
            this.putValue(Action.MNEMONIC_KEY, null);
        }

        public void actionPerformed(ActionEvent e) {

            RaidSystem system = this.controller.monitorWindow
                .getSelectedSystem();

            try {

                if (!OperationManager.isSupported(system,
                    OperationManager.OP_RESET_RAID_CONTROLLER)) {

                    new UnsupportedOperationDialog(this.controller)
                        .showAsSheet(this.controller.monitorWindow);

                    return;
                }
            } catch (Exception e1) {
                this.logger.error(e1);
            }

            this.controller.showManagementAuthenticationSheet(this);
        }

        public void performMenuSelection(final RaidSystem system,
            String managementPassword) {

            AquaAlertListener listener = new AquaAlertAdapter() {

                public void aquaAlertDismissed(int buttonIdentifier, Object sheet) {

                    // Confirming with OK starts a ResetThread for the system and this action's
                    // controller ID. Keyboard dismissal maps to cancel, as in RepairLunMapAction.
                    if (buttonIdentifier == ResetRaidAction.OK_BUTTON_IDENTIFIER) {
                        new ResetThread(ResetRaidAction.this, system, ResetRaidAction.this.controllerID)
                            .start();
                    }
                }
            }; // ///CLOVER:ON

            new ConfirmDialog(this.controller.monitorWindow, listener);
        }

        class ConfirmDialog {

            /**
             * Constructs the dialog.
             *
             * @param parent
             *            The parent of this dialog.
             * @param aquaListener
             *            The {@link AquaAlertListener} to associate with the
             *            newly constructed dialog.
             */
            public ConfirmDialog(JFrame parent, AquaAlertListener aquaListener) {

                // Create the sheet
                AquaAlert alert = AquaAlert
                    .createStandardAquaAlert(
                        Resources
                            .getString("resetRaidDialog.message"),
                        Resources
                            .getString("resetRaidDialog.explanation"),
                        Resources.getImage("icon.application"), Resources
                            .getString("cancel"), Resources
                            .getString("ok"), null);
                alert.associateKeyCodeWithButton(KeyEvent.VK_PERIOD,
                    KeyEvent.META_MASK, 1);
                alert.associateKeyCodeWithButton(KeyEvent.VK_ESCAPE, 0,
                    1);

                // Show the sheet
                alert.showSheet(parent, aquaListener, null);
            }
        }

        /**
         * A <CODE>Thread</CODE> subclass responsible for resetting a RAID
         * controller, waiting for it to come online, and repairing its
         * LUN map.
         */
        static class ResetThread extends Thread {

            /**
             * The system being restored.
             */
            private RaidSystem system;

            /**
             * The ID of the controller being restored.
             */
            private int controllerID;

            private final Logger logger = Logger
                .getLogger(ResetThread.class);

            private final ResetRaidAction action;

            public ResetThread(ResetRaidAction action, RaidSystem system,
                int controllerID) {

                super();

                this.action = action;

                this.system = system;
                this.controllerID = controllerID;
            }

            /**
             * Posts the NVRAM reset request to the chosen controller, waits until that controller
             * is online, then repairs the LUN map for that controller only. An exception from
             * posting or waiting is logged, and the repair still runs.
             */
            public void run() {

                MessageFactory factory = this.system.getMessageFactory();
                RequestMessage message = factory
                    .newResetControllerNvramRequest();

                try {
                    // postMessage is called with the controller ID, and
                    // waitForRaidControllerOnline runs only if the post returns without throwing.
                    this.system.postMessage(message, this.controllerID);
                    this.logger.info("Waiting for RAID controller "
                        + this.controllerID + " to restart...");
                    this.system
                        .waitForRaidControllerOnline(this.controllerID);
                    this.logger.info("RAID controller " + this.controllerID
                        + " is online");
                } catch (Exception e) {
                    this.logger.error(e);
                }

                // run is called directly, so the repair executes on this same thread after the
                // wait, and only for the reset controller's ID.
                new ManagementController.LunMapRepairer(this.system,
                    new int[] { this.controllerID }).run();
            }
        }
    }

    // ///CLOVER:ON

    // ///CLOVER:OFF
    static class RestartAction extends AbstractAction implements
        AuthenticatedMenu {

        public static final String COMMAND_KEY = "restart_system";

        private final SystemMonitorController controller;

        public RestartAction(SystemMonitorController controller) {

            this.controller = controller;

            this.putValue(Action.ACTION_COMMAND_KEY,
                RestartAction.COMMAND_KEY);
            this.putValue(Action.NAME, Resources
                .getString("application.menu.system.restart"));
            this.putValue(Action.MNEMONIC_KEY, null);
        }

        /*
         * (non-Javadoc)
         *
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent e) {

            this.controller.showManagementAuthenticationSheet(this);
        }

        /**
         * Sets message index 7, then starts a ManagementController.Restarter on a new thread. The
         * Restarter gets a 15-second timeout, the flag true and an InvocationEvent whose source is
         * the controller. That event's runnable authenticates with the system's monitoring user ID
         * and password and passes a null handler, so its reply is not observed here.
         */
        public void performMenuSelection(final RaidSystem system,
            String managementPassword) {

            Runnable runnable;
            int secondTimeout;

            secondTimeout = 15;

            // Re-authenticate with the monitoring credentials once restarted
            runnable = new Runnable() {

                public void run() {

                    system.authenticate(null, system.getMonitoringUserId(),
                        system.getMonitoringPassword(), false);
                }
            };

            InvocationEvent event = new InvocationEvent(this.controller, runnable);

            system.setUserMessageIndex(7);

            ManagementController.Restarter restarter = new ManagementController.Restarter(
                system, secondTimeout, true, event);

            new Thread(restarter).start();
        }
    }

    // ///CLOVER:ON

    // ///CLOVER:OFF
    static class ServiceIDAction extends AbstractServiceIDAction implements AuthenticatedMenu {

        private final SystemMonitorController controller;

        private ServiceIDAction(SystemMonitorController controller) {

            this.controller = controller;
        }

        /*
         * (non-Javadoc)
         *
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent e) {

            this.controller.showManagementAuthenticationSheet(this);
        }

        /*
         * (non-Javadoc)
         *
         * @see com.apple.xsr.AuthenticatedMenu#performMenuSelection(com.apple.xsr.som.RaidSystem,
         *      java.lang.String)
         */
        public void performMenuSelection(final RaidSystem system,
            String managementPassword) {

            // The request is chosen from the state at click time, and the new state is stored only
            // on success. Example: state 0 sends on and, on result 0, stores 1. State 1 sends off
            // and stores 0. Any other state sends off but stores 1.
            MessageFactory msgFactory = system.getMessageFactory();
            RequestMessage request;
            int state1 = system.getServiceIdState();
            // The new state is stored locally once a successful response arrives. state2 is
            // 1 unless the current state is 1.
            final int state2 = (state1 == 1) ? 0 : 1;

            if (state1 == 0) {
                request = msgFactory.newIlluminateRequest(
                    "service", null,
                    "on");
            } else {
                request = msgFactory.newIlluminateRequest(
                    "service", null,
                    "off");
            }

            // The handler calls putValue on this action, so the menu title is updated once the
            // reply arrives. updateMenuActionStatus may retitle it again at the next selection
            // change.
            CommunicationHandler handler = new CommunicationHandler() {

                public void handleResponse(RaidSystem system,
                    Response response, Object closure) {

                    if (response.getResultCode() == 0) {
                        system.setServiceIdState(state2);
                    }

                    // The label is recomputed from the stored state. A state other
                    // than 0 or 1 leaves the label unchanged.
                    if (system.getServiceIdState() == 1) {
                        putValue(Action.NAME, Resources
                            .getString("application.menu.system.serviceID.off"));
                    } else if (system.getServiceIdState() == 0) {
                        putValue(Action.NAME, Resources
                            .getString("application.menu.system.serviceID.on"));
                    }
                }
            };

            // The request is sent only to the TOP controller target.
            request.setTargetController(RequestMessage.Target.TOP);
            system.postMessageAsync(handler, request);
        }
    }

    // ///CLOVER:ON

    // ///CLOVER:OFF
    protected static class UnsupportedOperationDialog extends JPanel implements
        AquaAlertListener, HyperlinkListener {

        /**
         * These defaults are read from Resources when this nested class is first initialized,
         * which happens the first time the dialog class is used.
         */
        static final String DEFAULT_MESSAGE = Resources
            .getString("unsupportedOperationDialog.message");

        static final String DEFAULT_EXPLANATION = Resources
            .getString("unsupportedOperationDialog.explanation");

        static final String DEFAULT_ACTION_BTN_TITLE = Resources
            .getString("cancel");

        private static final int BUTTON_SPACING = 12;

        private AquaAlert alert;

        private SystemMonitorController monitorController;

        private JButton defaultButton;

        private JButton altButton;

        private JButton updateButton;

        /**
         * The link target opened by hyperlinkUpdate, read from Resources in the constructor.
         */
        private String url;

        public UnsupportedOperationDialog(SystemMonitorController monitorController) {

            this(monitorController, UnsupportedOperationDialog.DEFAULT_MESSAGE,
                UnsupportedOperationDialog.DEFAULT_EXPLANATION,
                UnsupportedOperationDialog.DEFAULT_ACTION_BTN_TITLE, null);
        }

        /**
         * The icon goes in column 0 of row 0, with the bold message and the explanation pane to
         * its right in rows 0 and 1. Row 2 holds the buttons: update at the left, then glue, the
         * optional alternate button and the default action button at the right. The AquaAlert is
         * built last, from the default, alternate (possibly null) and update buttons in that
         * order.
         */
        public UnsupportedOperationDialog(
            SystemMonitorController monitorController, String message,
            String explanation, String actionBtnTitle, String altBtnTitle) {

            super();

            this.monitorController = monitorController;

            Image appIcon = Resources.getImage("icon.application");
            String updateBtnTitle = Resources
                .getString("unsupportedOperationDialog.updateButton");
            this.url = Resources.getString("unsupportedOperationDialog.url");

            GridBagLayout layout = new GridBagLayout();
            GridBagConstraints constraints = new GridBagConstraints();
            constraints.anchor = GridBagConstraints.WEST;
            constraints.fill = GridBagConstraints.HORIZONTAL;

            setLayout(layout);

            // Add the app icon
            constraints.gridx = 0;
            constraints.gridy = 0;
            add(new JLabel(new ImageIcon(appIcon)), constraints);

            // Add the main message
            JTextArea label = new JTextArea(message);
            label.setFont(GUIFactory.FONT_NORMAL_BOLD);
            label.setBackground(null);
            label.setHighlighter(null);
            label.setEditable(false);
            label.setLineWrap(false);
            label.setMargin(new Insets(0, 14, 4, 4));
            label.setMinimumSize(new Dimension(300, 48));
            label.setMaximumSize(new Dimension(300, 200));

            constraints.gridx = 1;
            constraints.gridy = 0;
            constraints.gridwidth = GridBagConstraints.REMAINDER;

            add(label, constraints);

            // Add the explanation
            HyperTextPane pane = new HyperTextPane(explanation);
            pane.setFont(GUIFactory.FONT_SMALL);
            pane.setMargin(new Insets(4, 14, 20, 4));
            pane.setMinimumSize(new Dimension(300, 48));
            pane.setMaximumSize(new Dimension(300, 200));
            // The dialog listens to links in the explanation, so activating one opens the resource
            // URL.
            pane.addHyperlinkListener(this);

            constraints.gridx = 1;
            constraints.gridy = 1;
            constraints.gridwidth = GridBagConstraints.REMAINDER;
            add(pane, constraints);

            // Add buttons
            Box buttonBox = Box.createHorizontalBox();
            this.updateButton = GUIFactory.newButton(updateBtnTitle);

            buttonBox.add(this.updateButton);
            buttonBox.add(Box.createHorizontalGlue());

            if (altBtnTitle != null) {
                buttonBox.add(Box.createHorizontalStrut(BUTTON_SPACING));
                this.altButton = GUIFactory.newButton(altBtnTitle);
                buttonBox.add(this.altButton);
            }

            this.defaultButton = GUIFactory.newButton(actionBtnTitle);
            this.defaultButton.setDefaultCapable(true);
            buttonBox.add(this.defaultButton);

            constraints.gridx = 0;
            constraints.gridy = 2;
            constraints.gridwidth = 2;
            constraints.anchor = GridBagConstraints.EAST;
            constraints.fill = GridBagConstraints.HORIZONTAL;

            add(buttonBox, constraints);

            // This class acts only on the update button's dismissal. Callers that need the default
            // or alternate button add their own listener through addAquaAlertListener.
            this.alert = new AquaAlert(this, this.defaultButton, this.altButton,
                this.updateButton);
        }

        /**
         * This panel is passed as the sheet listener, so its aquaAlertDismissed runs for every
         * dismissal.
         */
        public void showAsSheet(JFrame parent) {

            this.alert.showSheet(parent, this, null);
        }

        public void addAquaAlertListener(AquaAlertListener listener) {

            if (listener != null) {
                this.alert.addAquaAlertListener(listener);
            }
        }

        public void removeAquaAlertListener(AquaAlertListener listener) {

            if ((this.alert != null) && (listener != null)) {
                this.alert.removeAquaAlertListener(listener);
            }
        }

        // ///CLOVER:OFF
        public boolean isFocusCycleRoot() { // ///CLOVER:ON

            return true;
        }

        // ///CLOVER:OFF
        public void hyperlinkUpdate(HyperlinkEvent event) {

            HyperlinkEvent.EventType type = event.getEventType();

            // Only ACTIVATED events open the URL. Entered and exited events are ignored, and any
            // failure to open the URL is swallowed.
            if (type == HyperlinkEvent.EventType.ACTIVATED) {
                try {
                    BrowserLauncher.openURL(this.url);
                } catch (Exception e) {
                    // Ignore it
                }
            }
        }

        // ///CLOVER:ON

        // ///CLOVER:OFF
        public void aquaAlertDismissed(int buttonIdentifier, Object object) {

            // The update button starts the firmware update
            if (buttonIdentifier == 3) {
                // Calling actionPerformed directly runs the firmware update flow even when
                // updateFirmware is disabled, because Action.isEnabled is honoured only by the
                // components that fire the action. That flow still checks the busy state and asks
                // for management authentication for the selected system.
                this.monitorController.updateFirmware
                    .actionPerformed(new ActionEvent(
                        this.monitorController.monitorWindow,
                        ActionEvent.ACTION_PERFORMED, ""));
            }
        }

        // ///CLOVER:ON

        /*
         * (non-Javadoc)
         *
         * @see com.apple.xsr.AquaAlertListener#allowAquaAlertToBeDismissed(int,
         *      java.lang.Object)
         */
        public boolean allowAquaAlertToBeDismissed(int number, Object sheet) {

            return true;
        }

        // ///CLOVER:OFF
        public void aquaAlertWillBeShown(Object sheet) {/* empty */}

        public void aquaAlertSheetVisible(Object sheet) {/* empty */}

        public void aquaAlertResized(Object sheet) {/* empty */}
    }

    // ///CLOVER:ON

    // ///CLOVER:OFF
    private static class UpdateFirmwareAction extends AbstractUpdateFWAction implements AuthenticatedMenu {

        private final SystemMonitorController controller;

        private UpdateFirmwareAction(SystemMonitorController controller) {

            super();

            this.controller = controller;
        }

        /*
         * (non-Javadoc)
         *
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent e) {

            // A busy system gets the busy sheet and no authentication. Otherwise authentication
            // leads on to performMenuSelection.
            if (this.controller.monitorWindow.getSelectedSystem().isBusy()) {
                this.controller.showSystemBusySheet();
            } else {
                this.controller.showManagementAuthenticationSheet(this);
            }
        }

        /*
         * (non-Javadoc)
         *
         * @see com.apple.xsr.AuthenticatedMenu#performMenuSelection(com.apple.xsr.som.RaidSystem,
         *      java.lang.String)
         */
        public void performMenuSelection(RaidSystem system,
            String managementPassword) {

            // FirmwareUpdater is given the window, the system and the password in its
            // Utilities.crypt form. The instance is not kept here.
            new FirmwareUpdater(this.controller.monitorWindow, system,
                managementPassword);
        }
    }

    // ///CLOVER:ON

    // ///CLOVER:OFF
    private static class UpdateNowAction extends AbstractUpdateNowAction {

        private final SystemMonitorController controller;

        private UpdateNowAction(SystemMonitorController controller) {

            super();

            this.controller = controller;
        }

        public void actionPerformed(ActionEvent e) {

            RaidSystem[] systems = this.controller.monitorWindow
                .getSelectedSystems();

            for (int i = 0, n = systems.length; i < n; i++) {
                RaidSystem system = systems[i];

                // Systems at power state -1 are skipped, and the others are asked for an immediate
                // update with the flag true. An empty selection does nothing.
                if (system.getPowerState() != -1) {
                    system.updateImmediately(true);
                }
            }
        }
    }

    // ///CLOVER:ON

}
