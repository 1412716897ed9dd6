/*
 * Runs the management window for one RAID system. It fills per-pane data models from the system's
 * cached controller, disk, RAID set and slice objects and hands them to the window. On an APPLY
 * action it validates the pane and turns edited model fields into request messages for controller
 * 1 (upper) or 2 (lower), while many handlers show a timed progress sheet that then closes the
 * window. Settings that must be persisted or need a reboot are collected as bits in an int mask,
 * which Restarter carries out in a fixed order of NVRAM flushes and restarts. Multi-step jobs
 * (RAID set creation, re-slicing, orphan-array recognition, LUN map repair) run as nested
 * Runnables on their own threads and wait for controllers to come back online between steps.
 */
package com.apple.xsr;

import com.apple.net.acp.AcpPropertyCode;
import com.apple.util.StringUtilities;
import com.apple.util.plist.PropertyListUtilities;
import com.apple.xsr.advanced.AdvancedExpansionModel;
import com.apple.xsr.advanced.AdvancedExpansionPane;
import com.apple.xsr.advanced.AdvancedMaskingModel;
import com.apple.xsr.advanced.AdvancedMaskingPane;
import com.apple.xsr.advanced.AdvancedSlicingModel;
import com.apple.xsr.advanced.AdvancedSlicingPane;
import com.apple.xsr.firstaid.AbstractFirstAidPane;
import com.apple.xsr.firstaid.FirstAidDataModel;
import com.apple.xsr.net.CommunicationHandler;
import com.apple.xsr.net.IPAddress;
import com.apple.xsr.net.MessageFactory;
import com.apple.xsr.net.RequestMessage;
import com.apple.xsr.net.Response;
import com.apple.xsr.som.Disk;
import com.apple.xsr.som.DiskSlot;
import com.apple.xsr.som.FibreChannelInterface;
import com.apple.xsr.som.NetworkInterface;
import com.apple.xsr.som.RaidController;
import com.apple.xsr.som.RaidSet;
import com.apple.xsr.som.RaidSystem;
import com.apple.xsr.som.Slice;
import com.apple.xsr.som.SystemController;

import java.awt.ActiveEvent;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InvocationEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeSet;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 ** Controller for the management window. Populates the management panes
 ** from the managed RAID system, responds to actions in the panes and
 ** performs the requested operations.
 **
 ** @see  java.awt.event.ActionListener
 **
 ** @see  DataModel
 ** @see  ManagementPane
 ** @see  ManagementWindow
 ** @see  RaidAdmin
 ** @see  RaidSystem
 **/
class ManagementController
    implements ActionListener {

//------------------------------------------------------------------------------
// Constants

    private static final int SYSTEM_SETUP_MODEL      = 0; // in setupDataModels
    /**
     * Indexes into setupDataModels. populatePane, actionPerformed and the setup handlers cast each
     * slot to its concrete model, so these numbers must match the order of the array initializer
     * below.
     */
    private static final int NETWORK_SETUP_MODEL     = 1; //
    private static final int FIBRE_SETUP_MODEL       = 2; //
    private static final int PERFORMANCE_SETUP_MODEL = 3; //

    /**
     * Indexes into advancedDataModels, matching its initializer order; the populate and handle
     * methods cast each slot to the model class listed at that position.
     */
    private static final int SLICING_MODEL   = 0; // in advancedDataModels
    private static final int EXPANSION_MODEL = 1; //
    private static final int MASKING_MODEL   = 2; //

    /**
     * How long a progress sheet stays up, in seconds. It is multiplied by 1000 for the one-shot
     * Timer in showProgressDialogAndCloseManagementWindow, for the sleep in handleSlicing's
     * uiTask, and for the minimum display time in RecognizeArrayAction.
     */
    private static final int PROGRESS_ALERT_DISPLAY_SECS = 4;

    /** Bit masks passed to the Restarter */
    private static final int RESTART_UPPER_RAID_MASK          =   1; // binary: 00000000 00000001
    /**
     * The values equal Restarter's own masks, which are built as 1 shifted left by bits 0 to 7, so
     * masks from either class can be OR-ed together; for example SYNC_NVRAM_UPPER_RAID_MASK |
     * RESTART_UPPER_RAID_MASK is 16 | 1 = 17.
     */
    private static final int RESTART_LOWER_RAID_MASK          =   2; // binary: 00000000 00000010
    private static final int RESTART_UPPER_COPROCESSOR_MASK   =   4; // binary: 00000000 00000100
    private static final int RESTART_LOWER_COPROCESSOR_MASK   =   8; // binary: 00000000 00001000

    /**
     * The four bits from 16 up ask only for an NVRAM flush, not a restart; Restarter.restart posts
     * every RAID controller flush before any RAID controller restart.
     */
    private static final int SYNC_NVRAM_UPPER_RAID_MASK        =  16; // binary: 00000000 00010000
    private static final int SYNC_NVRAM_LOWER_RAID_MASK        =  32; // binary: 00000000 00100000
    private static final int SYNC_NVRAM_UPPER_COPROCESSOR_MASK =  64; // binary: 00000000 01000000
    private static final int SYNC_NVRAM_LOWER_COPROCESSOR_MASK = 128; // binary: 00000000 10000000

    /**
     * A limit in UTF-8 bytes, not characters. handleSystemSetup passes it both when truncating the
     * entered name and when appending SYSTEM_NAME_UNIQUIFIER for the lower controller.
     */
    private static final int SYSTEM_NAME_MAX_LENGTH_BYTES = 255;
    /**
     * Appended to the name sent as SYS_NAME to system controller 2, so the two controllers receive
     * different names; for example "Lab" is sent as "Lab-2" to the lower one.
     */
    private static final String SYSTEM_NAME_UNIQUIFIER    = "-2";

//------------------------------------------------------------------------------
// Variables

    ManagementWindow managementWindow;
    /**
     * Null until the first showManagementWindow call assigns it; aSystemIsBeingManaged tests
     * exactly this, and every populate and handle method reads it.
     */
    RaidSystem       managedSystem;

    /**
     * One model per pane kind, created with the controller and reused. Every populate method calls
     * reset() before filling, and actionPerformed validates the same instance that the matching
     * handler later reads.
     */
    private DataModel  createDataModel        = new CreateArrayModel();
    private DataModel  deleteDataModel        = new DeleteArrayModel();
    private DataModel  notificationsModel     = new NotificationsModel();
    private DataModel  firstAidDataModel      = new FirstAidDataModel();
    
    /** System, network, fibre channel and performance setup models */
    private DataModel[] setupDataModels       = { new ManagementSystemModel(),
                                                  new ManagementNetworkModel(),
                                                  new ManagementFibreModel(),
                                                  new ManagementPerformanceModel() };

    /** Slicing modelObject, Expansion modelObject, and Masking modelObject */
    private DataModel[] advancedDataModels    = { new AdvancedSlicingModel(),
                                                  new AdvancedExpansionModel(),
                                                  new AdvancedMaskingModel() };

    /**
     * Also used by Restarter and RecognizeArrayAction, which log through this outer logger.
     */
    private static final Logger logger = Logger.getLogger(ManagementController.class);

//------------------------------------------------------------------------------
// Constructors

    /**
     ** Constructs <code>ManagementController</code>.
     **/
    public ManagementController() {

    } // constructor()

//------------------------------------------------------------------------------
// Public Methods

    /**
     ** Shows <code>ManagementWindow</code> window and initializes contents
     ** with data from specified <code>RaidSystem</code>.
     **
     ** @param   managedSystem     The system being managed.
     ** @param   paneType          The pane type for the Management Window.
     ** @param   parentComponent   The component relative to which the
     **                            Management Window location should be set.
     **
     ** @return  <code>true</code>
     **/
    public boolean showManagementWindow(RaidSystem managedSystem,
                                        String paneType,
                                        Component parentComponent) {
        // Both arguments are checked before any state is touched, so a null argument never leaves
        // managedSystem set without a window.
        if (managedSystem == null)
            throw new NullPointerException("selected system cannot be null");

        if (paneType == null)
            throw new NullPointerException("pane cannot be null");

        boolean success = true;

        // Only the first call builds, fills and positions the window. Once managedSystem is set,
        // later calls ignore the passed system and pane type and just make the existing window
        // visible again. success is true on every path.
        if (this.managedSystem == null) {
            this.managedSystem = managedSystem;
            initManagementWindow(paneType);
            populatePane(paneType);
            success = true;
            // Positioning happens only on first creation, after populatePane, so later calls do
            // not move the window.
            Utilities.setWindowLocationRelativeToComponent(managementWindow,
                                                           parentComponent);
        }

        // Shown last, so on first use the window appears with its pane already populated.
        managementWindow.setVisible(true);

        return success;
    }

    /**
     ** Brings the management window to front.
     **/
    public void managementWindowToFront() {
        // Throws NullPointerException if called before showManagementWindow has created the
        // window.
        managementWindow.toFront();
    }

    /**
     ** Closes management window.
     **/
    public void closeManagementWindow() {
        // Reached from CANCEL, from progress sheet dismissal and from the slicing completion task.
        // dispose() fires windowClosed but not windowClosing, so the password-flag listener added
        // in initManagementWindow does not run on this path.
        managementWindow.dispose();
    }

    public RaidSystem getManagedSystem() {
		return managedSystem;
	}

    /**
     ** Returns the management pane type for the Management Window.
     **
     ** @return  <code>String</code> containing the Management Window pane type.
     **/
    public String getManagementPaneType() {
        // Falls back to an empty string rather than null when no window has been built yet.
        String paneType = "";

        if (managementWindow != null) {
            paneType = managementWindow.getManagementPaneType();
        }

        return paneType;
    }

    public boolean aSystemIsBeingManaged() {
        return(getManagedSystem() != null);
    }

//------------------------------------------------------------------------------
// ActionListener Implementation

    /**
      * Called by ManagementWindow when action (e.g. button click) occurs.
      *
      * @param  event  The event to be processed.
      */
    public void actionPerformed(ActionEvent event) {
        // TestEmail sources are checked before the ManagementPane test because they are not panes;
        // the test message is sent without validation or a progress sheet.
        if (event.getSource() instanceof TestEmail) {
            handleTestEmail((TestEmail)event.getSource());
            return;
        }

        // Any other source that is not a pane is logged and ignored.
        if (!(event.getSource() instanceof ManagementPane)) {
            logger.warn("Action event source not a ManagementPane: " +
                        event.getSource().getClass());
            return;
        }

        ManagementPane pane = (ManagementPane)event.getSource();
        String command      = event.getActionCommand();

        // For APPLY, the pane's class selects the model to validate. When validateUI returns false
        // the handler is skipped and the window stays open, so the user can correct the input.
        if (command.equals("APPLY")) {
            if (pane instanceof SetupPane) {
                // The setup pane validates all four setup models in one call.
                if (pane.validateUI(setupDataModels))
                    handleSetup();

            } else if (pane instanceof CreateArrayPane) {
                if (pane.validateUI(createDataModel))
                    handleCreate();
				else
					logger.error("Create array validation failed");

            } else if (pane instanceof DeleteArrayPane) {
                if (pane.validateUI(deleteDataModel))
                    handleDelete();

            } else if (pane instanceof NotificationsPane) {
                if (pane.validateUI(notificationsModel))
                    handleNotifications();

            } else if (pane instanceof AbstractFirstAidPane) {
                if (pane.validateUI(firstAidDataModel))
                    handleFirstAid();

            } else if (pane instanceof AdvancedSlicingPane) {
                // Each advanced pane validates only its own slot of advancedDataModels.
                if (pane.validateUI(advancedDataModels[SLICING_MODEL]))
                    handleSlicing();

            } else if (pane instanceof AdvancedExpansionPane) {
                if (pane.validateUI(advancedDataModels[EXPANSION_MODEL]))
                    handleExpansion();

            } else if (pane instanceof AdvancedMaskingPane) {
                if (pane.validateUI(advancedDataModels[MASKING_MODEL]))
                    handleMasking();

            } else {
                logger.error("Unknown management pane \"" + 
                             pane.getClass() + "\"");
            }

        } else if (command.equals("CANCEL")) {
            // CANCEL closes without sending anything; edited values remain in the models until the
            // next populate resets them.
            closeManagementWindow();

        } else {
            logger.error("Unknown action command \"" + command + 
                         "\" received in actionPerformed");
        }

    } // actionPerformed(ActionEvent)

//------------------------------------------------------------------------------
// private methods

    /** Populate the management window from the data of the managed system
      * @param paneType The pane type to populate
    */
    private void populatePane(String paneType) {
        // Each branch fills the model or models for one pane kind from managedSystem and then
        // passes them to the window; a pane type matching no branch fills nothing.
        if (paneType == "setup_pane") {
            // The setup pane shows four models together, filled in array order.
            populateSystemSetup((ManagementSystemModel)setupDataModels[SYSTEM_SETUP_MODEL]);
            populateNetworkSetup((ManagementNetworkModel)setupDataModels[NETWORK_SETUP_MODEL]);
            populateFibreSetup((ManagementFibreModel)setupDataModels[FIBRE_SETUP_MODEL]);
            populatePerformance((ManagementPerformanceModel)setupDataModels[PERFORMANCE_SETUP_MODEL]);
            managementWindow.populateUI(paneType, setupDataModels);

        } else if (paneType == "create_array_pane") {
            populateCreateArray((CreateArrayModel)createDataModel);
            managementWindow.populateUI(paneType, createDataModel);

        } else if (paneType == "delete_array_pane") {
            populateDeleteArray((DeleteArrayModel)deleteDataModel);
            managementWindow.populateUI(paneType, deleteDataModel);

        } else if (paneType == "notifications_pane") {
            populateNotifications((NotificationsModel)notificationsModel);
            managementWindow.populateUI(paneType, notificationsModel);

        } else if (paneType == "first_aid") {
            populateFirstAid((FirstAidDataModel)firstAidDataModel);
            managementWindow.populateUI(paneType, firstAidDataModel);

        } else if (paneType == "advanced_pane") {
            populateSlicing((AdvancedSlicingModel)advancedDataModels[SLICING_MODEL]);
            populateExpansion((AdvancedExpansionModel)advancedDataModels[EXPANSION_MODEL]);
            populateMasking((AdvancedMaskingModel)advancedDataModels[MASKING_MODEL]);
            managementWindow.populateUI(paneType, advancedDataModels);
        }

    } // populatePane(String)

    /**
     * Copies name, location, contact and time from the system, then derives the time-sync choice,
     * alarm, auto-restart and SNMP flags; both password fields start empty.
     */
    private void populateSystemSetup(ManagementSystemModel modelObject) {
        modelObject.reset();
        modelObject.setSystemName(managedSystem.getName());
        modelObject.setLocation(managedSystem.getLocation());
        modelObject.setContact(managedSystem.getContact());
        modelObject.setXserveRAIDTime(managedSystem.getTime());

        managedSystem.getMessageFactory().newGetPropertyRequest(AcpPropertyCode.NTP_CONFIG);

        String ntpServer = ".";

        // the NTP server address comes from the cached system data ("." or "" means none)
        ntpServer = managedSystem.getNtpServerAddress();

        if (ntpServer.equals(".") || ntpServer.equals("")) {
            modelObject.setTimeSynchronizationMethod(1);
            modelObject.setNTPServer("");
        } else {
            modelObject.setTimeSynchronizationMethod(3); // NTP
            modelObject.setNTPServer(ntpServer);
        }

        // Any nonzero alarm state counts as enabled, while auto reboot counts as on only for
        // exactly 1.
        modelObject.setEnableAudibleAlerts((managedSystem.getAudibleAlarmState() != 0 ));
        modelObject.setRestartAutomatically((managedSystem.getAutoRebootState() == 1));

        /* A controller SNMP state of 1 or -1 counts as enabled. */
        boolean controllerSNMPState = false;
        // Stops at the first controller whose state is 1 or -1; with no system controllers the
        // flag stays false.
        Iterator controllerIterator = managedSystem.getSystemControllers().iterator();
        while (controllerIterator.hasNext()) {
          SystemController controller = (SystemController)controllerIterator.next();
          if (controller.getSnmpState() == 1 || controller.getSnmpState() == -1) {
            controllerSNMPState = true;
            break;
          }
        }

		// EnableSnmp is true if either of the controllers has SNMP enabled
        modelObject.setEnableSnmp(controllerSNMPState);

        // Reset on every populate. handleSystemSetup sends a password only when ADMIN_PASSWORD or
        // GUEST_PASSWORD appears in the model's changedKeySet.
        modelObject.setAdminPassword("");
        modelObject.setGuestPassword("");

    } // populateSystemSetup()


    /**
     * Fills the upper and lower sub-models from the network interface of system controllers 1 and
     * 2; ID 1 feeds the upper model and ID 2 the lower.
     */
    private void populateNetworkSetup(ManagementNetworkModel modelObject) {
        modelObject.reset(); // reset the model

        // process system controllers
        int systemControllerID = 1;
        for (; systemControllerID <= 2; systemControllerID++) {

            NetworkInterface ntpif = managedSystem.getSystemController(systemControllerID).getNetworkInterface();
            ManagementNetworkModel.ManagementNetworkControllerModel networkModel = 
                (systemControllerID == 1) ? modelObject.getUpperControllerModel() : modelObject.getLowerControllerModel();

            // Resets this controller's sub-model before filling it. Interface configuration method
            // 0x200 becomes model choice 1 and every other value becomes 2; handleNetworkSetup
            // writes choice 1 back as 768 and choice 2 as 1024, so the numbers differ between the
            // two directions.
            networkModel.reset();

            // setup network model
            if ( ntpif.getConfigurationMethod() == 0x200)
                networkModel.setNetworkConfigurationMethod(1);
            else
                networkModel.setNetworkConfigurationMethod(2);
            // Addresses become strings through their toString via concatenation with "".
            networkModel.setIPAddress("" + ntpif.getAddress());
            networkModel.setSubnetMask("" + ntpif.getSubnetMask());
            networkModel.setRouter("" + ntpif.getGateway());
            networkModel.setDHCPClientID(ntpif.getDhcpClientId());

            // Up to three DNS entries fill DNS1 to DNS3 in order. A slot beyond the array's end,
            // null or all zero is shown as an empty string; for example a two-entry array whose
            // second address is zero sets DNS1 and leaves DNS2 and DNS3 empty.
            IPAddress[] ntpArray = ntpif.getDns();

            if (ntpArray.length >= 1 &&
                ntpArray[0] != null && !ntpArray[0].isAllZero()) {
                networkModel.setDNS1("" + ntpArray[0]);
            } else {
                networkModel.setDNS1("");
            }

            if (ntpArray.length >= 2 &&
                ntpArray[1] != null && !ntpArray[1].isAllZero()) {
                networkModel.setDNS2("" + ntpArray[1]);
            } else {
                networkModel.setDNS2("");
            }

            if (ntpArray.length >= 3 &&
                ntpArray[2] != null && !ntpArray[2].isAllZero()) {
                networkModel.setDNS3("" + ntpArray[2]);
            } else {
                networkModel.setDNS3("");
            }
            
            networkModel.setEthernetMACAddress(ntpif.getMacAddress());
        }

    } // populateNetworkSetup()


    /**
     * Reads host interface 1 of RAID controllers 1 and 2, cast to FibreChannelInterface, into the
     * upper and lower fibre sub-models.
     */
    private void populateFibreSetup(ManagementFibreModel modelObject) {

        modelObject.reset(); // reset the model

        // process raid controllers for fibre channel
        int raidControllerID = 1;
        for (; raidControllerID <= 2; raidControllerID++) {

            // get the fibre channel host interface of each raid controller
            FibreChannelInterface fci =
                (FibreChannelInterface)managedSystem.getRaidController(raidControllerID).
                                                     getHostInterface(1);

            ManagementFibreModel.ManagementFibreControllerModel fibreModel =
                (raidControllerID == 1) ? modelObject.getUpperControllerModel() : modelObject.getLowerControllerModel();

            fibreModel.reset(); // reset the model for the controller

            fibreModel.setWWPName(fci.getWorldWidePortName());
            fibreModel.setWWNName(fci.getWorldWideNodeName());

            // Speeds 1 and 2 pass through unchanged; any other value becomes 0, which
            // handleFibreChannelSetup sends back as auto-negotiated.
            if (fci.getSpeed() == 1)
                fibreModel.setSpeed(1);
            else if (fci.getSpeed() == 2)
                fibreModel.setSpeed(2);
            else
                fibreModel.setSpeed(0);

            // Topology numbers differ between interface and model. Interface 0 becomes model 2
            // (sent back as arbitrated-loop), 1 stays 1 (point-to-point), and any other value
            // becomes 0 (sent back as auto).
            if (fci.getTopology() == 0)
                fibreModel.setTopology(2);
            else if (fci.getTopology() == 1)
                fibreModel.setTopology(1);
            else
                fibreModel.setTopology(0);

            fibreModel.setHardLoopEnabled((fci.getHardLoopIdEnabled() == 1) ? true : false);

            // The hard loop ID is held as text in the model; handleFibreChannelSetup wraps
            // getHardLoopID back into an Integer.
            fibreModel.setHardLoopID("" + fci.getHardLoopId());
        }

    } // populateFibreSetup()


    /**
     * Fills the upper and lower performance sub-models. The model uses 0 for on and 1 for off, the
     * opposite of the controller's 1-for-on states, and it keeps a reference to managedSystem.
     */
    private void populatePerformance(ManagementPerformanceModel modelObject) {

        modelObject.reset(); // reset the model

        modelObject.setRaidSystem(managedSystem); // pass RaidSystem to model object for later reference

        // process raid controllers
        int raidControllerID = 1;
        for (; raidControllerID <= 2; raidControllerID++) {

            ManagementPerformanceModel.ManagementPerformanceControllerModel perfModel =
                (raidControllerID == 1) ? modelObject.getUpperPerformanceModel() : modelObject.getLowerPerformanceModel();

            perfModel.reset(); // reset this model

            RaidController rcQuery = managedSystem.getRaidController(raidControllerID);

            // For example write cache state 1 becomes 0 (on), and any other state, including 0,
            // becomes 1 (off); handlePerformanceSetup turns model 0 back into true.
            perfModel.setControllerCache(((rcQuery.getWriteCacheState() == 1) ? 0 : 1)); // reverse values for the model
            perfModel.setSyncCache(((rcQuery.getSyncCacheState() == 1) ? 0 : 1));

            // Check all of the disk slots for any caches that are turned off.  If any are turned off,
            // set this controller's disk cache state in the model to "off".  Otherwise, "on".
            int diskCacheBits = 0;  // Assume all of this controller's drive caches are turned on.
            // The controller's disk cache shows as off (1) if even one populated slot's disk
            // reports cache state 0. Empty slots are skipped, and with no populated slots the
            // value stays 0 (on).
            Iterator diskSlotIterator = rcQuery.getDiskSlots().iterator();
            while (diskSlotIterator.hasNext()) {
              DiskSlot diskSlot = (DiskSlot)diskSlotIterator.next();
              if (diskSlot.isPopulated()) {
                if (diskSlot.getDisk().getCacheState() == 0) {
                  diskCacheBits = 1;  // Found a drive cache that's turned off.  The state of all
                                      // drive caches in this controller will be set to "off".
                  break;  // Exit the loop.
                }
              }
            }
            perfModel.setDiskCache(diskCacheBits);
            
            // reverse values for model (0=ON, 1=OFF)
            perfModel.setSlowReadBypass(((rcQuery.getSlowReadBypassModeState() == 1) ? 0 : 1));

            // decode prefetch size
            int prefetchSizeByte = rcQuery.getPrefetchSize();
            // The controller value is used as a shift count. Exponent 3 gives 8 and choice 1;
            // exponents 0 to 2 give values below 8 and choice 0; 4 and up give choice 2.
            // handlePerformanceSetup writes choices 0, 1 and 2 back as 0, 3 and 7, so exponent 3
            // survives a round trip unchanged.
            int actualPrefetchSizeByte = 1 << prefetchSizeByte;
            int prefetchChoice = 0;
            
            if (actualPrefetchSizeByte < 8)
                prefetchChoice = 0;
            else if (actualPrefetchSizeByte == 8)
                prefetchChoice = 1;
            else
                prefetchChoice = 2;

            perfModel.setPrefetch(prefetchChoice); // set model

        } // end for each controller
    } // populatePerformance()

     
    /**
     * Starts the create pane at model level 3, which handleCreateRaid sends as RAID level "5",
     * with background initialization on. It then copies the drive and array tables built by the
     * selection panels from managedSystem.
     */
    private void populateCreateArray(CreateArrayModel modelObject) {
		modelObject.reset(); // reset model

        modelObject.setLevel(3); // default RAID 5
        modelObject.setBackgroundInitEnabled(true); // default on

        modelObject.setRaidSystem(managedSystem); 

        modelObject.setDriveStates(DriveSelectionPanel.getDriveStatesFromRaidSystem(managedSystem)); 
        modelObject.setDriveArrays(DriveSelectionPanel.getDriveArraysFromRaidSystem(managedSystem)); 
        modelObject.setDriveCapacities(DriveSelectionPanel.getDriveCapacitiesFromRaidSystem(managedSystem)); 
        modelObject.setArrayDescriptions(ArraySelectionPanel.getArrayDescriptionsFromRaidSystem(managedSystem)); 

	} // populateCreateArray(CreateArrayModel)


	/**
	 * Fills the same drive and array tables as the create pane; handleDelete later reads the
	 * selected array index back from this model.
	 */
	private void populateDeleteArray(DeleteArrayModel modelObject) {
		modelObject.reset(); // reset model

		modelObject.setRaidSystem(managedSystem); 

        // obtain the drive states and arrays and capacities from both controllers
        modelObject.setDriveStates(DriveSelectionPanel.getDriveStatesFromRaidSystem(managedSystem)); 
        modelObject.setDriveArrays(DriveSelectionPanel.getDriveArraysFromRaidSystem(managedSystem)); 
        modelObject.setDriveCapacities(DriveSelectionPanel.getDriveCapacitiesFromRaidSystem(managedSystem)); 
        modelObject.setArrayDescriptions(ArraySelectionPanel.getArrayDescriptionsFromRaidSystem(managedSystem)); 

	} // populateDeleteArray(DeleteArrayModel)


	/**
	 * Fills from the primary system controller's cached notification data. With nothing cached,
	 * every text field is blanked and the address list is set to null.
	 */
	private void populateNotifications(NotificationsModel modelObject) {
        EmailNotifications notifyEmails = managedSystem.getPrimarySystemController().getEmailNotificationsData();
        modelObject.reset();

        if (notifyEmails != null) {
			modelObject.setSMTPFromEmailAddress(notifyEmails.getSMTPEmailAddress());
			modelObject.setSMTPServer(notifyEmails.getSMTPServer());

			// The server counts as requiring authentication when both a
			// username and a password are set.
        	if ((isValidString(notifyEmails.getSMTPUsername())) &&
			    (isValidString(notifyEmails.getSMTPPassword()))) {
        		modelObject.setSMTPUsername(notifyEmails.getSMTPUsername());
				modelObject.setSMTPPassword(notifyEmails.getSMTPPassword());
				modelObject.setSMTPServerRequiresAuthentication(true);
        	} else {
        		modelObject.setSMTPUsername("");
				modelObject.setSMTPPassword("");
				modelObject.setSMTPServerRequiresAuthentication(false);
		    }

			modelObject.setEmailAddressList(notifyEmails.getEmailAddressList());
        } else {
			modelObject.setSMTPFromEmailAddress("");
			modelObject.setSMTPServer("");
			modelObject.setSMTPUsername("");
			modelObject.setSMTPPassword("");
			modelObject.setSMTPServerRequiresAuthentication(false);
			modelObject.setEmailAddressList(null);
        }
    } // populateNotifications(NotificationsModel)

	/**
	 * First aid starts with conditioning priority 50, which operation 2 in handleFirstAid sends as
	 * the background read/write scan threshold.
	 */
	private void populateFirstAid(FirstAidDataModel modelObject) {

        modelObject.reset(); // reset model

        modelObject.setRaidSystem(managedSystem); // pass RaidSystem to model object for later use

        modelObject.setConditioningPriority(50); // default conditioning priority
    
    } // populateFirstAid(FirstAidDataModel);


	/**
	 * Besides the shared drive and array tables, builds a table indexed as sliceSizes[raidSetId -
	 * 1][sliceId] from each RAID set's slices.
	 */
	private void populateSlicing(AdvancedSlicingModel modelObject) {
        modelObject.reset(); // reset model

        modelObject.setRaidSystem(managedSystem); 

        // obtain the drive states and arrays and capacities from both controllers
        modelObject.setDriveStates(DriveSelectionPanel.getDriveStatesFromRaidSystem(managedSystem)); 
        modelObject.setDriveArrays(DriveSelectionPanel.getDriveArraysFromRaidSystem(managedSystem)); 
        modelObject.setDriveCapacities(DriveSelectionPanel.getDriveCapacitiesFromRaidSystem(managedSystem)); 
        modelObject.setArrayDescriptions(ArraySelectionPanel.getArrayDescriptionsFromRaidSystem(managedSystem)); 
        modelObject.setArrayLevels(ArraySelectionPanel.getArrayLevelsFromRaidSystem(managedSystem)); 

        // obtain the slice sizes of each RAID set and assign them to the model
        Collection raidSets = managedSystem.getRaidSets();
        // Rows are allocated with 8 entries, but each row is replaced by an array sized to that
        // set's slice count. Slice IDs must be below that count and RAID set IDs must run from 1
        // to the number of sets, otherwise the stores throw ArrayIndexOutOfBoundsException. For
        // example, set 2 with slices 0 to 3 sized 100, 100, 0 and 0 fills row 1 with {100, 100, 0,
        // 0}.
        int[][] sliceSizes = new int[(raidSets.size())][8];
        
        Iterator raidSetsIterator = raidSets.iterator();
        while (raidSetsIterator.hasNext()) {
            RaidSet raidSet = (RaidSet)raidSetsIterator.next();
            Collection slices = raidSet.getSlices();
            int[] sliceSize = new int[slices.size()];
            Iterator slicesIterator = slices.iterator();
            while (slicesIterator.hasNext()) {
                Slice slice = (Slice)slicesIterator.next();
                sliceSize[(slice.getId())] = slice.getSize();
            }
            sliceSizes[(raidSet.getId() - 1)] = sliceSize;
        }
        modelObject.setSliceSizes(sliceSizes);
    } // populateSlicing();


    /**
     * Fills the same tables as slicing but no slice sizes; handleExpansion reads the drive states
     * back to count the selected drives.
     */
    private void populateExpansion(AdvancedExpansionModel modelObject) {
        modelObject.reset(); // reset model

        modelObject.setRaidSystem(managedSystem); 

        // obtain the drive states and arrays and capacities from both controllers
        modelObject.setDriveStates(DriveSelectionPanel.getDriveStatesFromRaidSystem(managedSystem)); 
        modelObject.setDriveArrays(DriveSelectionPanel.getDriveArraysFromRaidSystem(managedSystem)); 
        modelObject.setDriveCapacities(DriveSelectionPanel.getDriveCapacitiesFromRaidSystem(managedSystem)); 
        modelObject.setArrayDescriptions(ArraySelectionPanel.getArrayDescriptionsFromRaidSystem(managedSystem)); 
        modelObject.setArrayLevels(ArraySelectionPanel.getArrayLevelsFromRaidSystem(managedSystem)); 

    } // populateExpansion(AdvancedExpansionModel)


    /**
     * For each RAID controller, it lists the LUN ID, name and description of every mapped slice as
     * three index-aligned lists. It also turns each LUN mask entry on host interface 1 into a WWPN
     * plus a BitSet of the LUNs that WWPN can see.
     */
    private void populateMasking(AdvancedMaskingModel modelObject) {

        modelObject.reset(); // reset model
        modelObject.setControllers(2); // always two controllers

        // process raid controllers
        int raidControllerID = 1;
        for (; raidControllerID <= 2; raidControllerID++) {

            RaidController rcQuery = managedSystem.getRaidController(raidControllerID);
            FibreChannelInterface fci = (FibreChannelInterface)rcQuery.getHostInterface(1);

            AdvancedMaskingModel.AdvancedMaskingControllerModel maskingModel = 
                (raidControllerID == 1) ? modelObject.getUpperControllerModel() : modelObject.getLowerControllerModel();

            maskingModel.reset(); // reset this model

            // set enable/disable from value in lun-mask-enable
            maskingModel.setLUNMaskEnabled(((rcQuery.getLunMaskEnabled() == 1) ? Boolean.TRUE : Boolean.FALSE));


            // collect the mapped slices of all raid sets
            ArrayList lunIDList = new ArrayList();
            ArrayList lunNameList = new ArrayList();
            ArrayList lunDescList = new ArrayList();
        
            // Slices are collected in RAID set order, then slice order within each set, so
            // position i in all three lists describes the same LUN.
            Iterator raidSets = rcQuery.getRaidSets().iterator();
            while (raidSets.hasNext()) {
                RaidSet raidSet = (RaidSet)raidSets.next();
                Iterator slices = raidSet.getMappedSlices().iterator();
                while (slices.hasNext()) {
                    Slice slice = (Slice)slices.next();
                    lunIDList.add(new Integer(slice.getLunId()));
                    lunNameList.add(SOMLocalizer.getSliceName(slice));
                    lunDescList.add(SOMLocalizer.getSliceDescription(slice));
                }
            }
            maskingModel.setLUNIDs(lunIDList);
            maskingModel.setLUNNames(lunNameList);
            maskingModel.setLUNDescriptions(lunDescList);


            // obtain world wide names
            ArrayList wwpNameList = new ArrayList();
            ArrayList lunVisibleList = new ArrayList();
            // Each entry's LUN numbers arrive as Long values and become set bits; for example [0,
            // 3] gives a BitSet with bits 0 and 3. wwpNameList and lunVisibleList stay
            // index-aligned, which handleMasking checks before sending.
            Iterator lunMaskSettings = fci.getLunMaskList().iterator();
            while (lunMaskSettings.hasNext()) {
                LunMaskSetting lunMaskSetting = (LunMaskSetting)lunMaskSettings.next();
                wwpNameList.add(lunMaskSetting.getWorldWideName());
                
                BitSet visibleBits = new BitSet();                 
                Iterator visibleLuns = lunMaskSetting.getLUNMaskArray().iterator();
                while (visibleLuns.hasNext()) 
                    visibleBits.set(((Long)visibleLuns.next()).intValue());

                lunVisibleList.add(visibleBits);               
            }
            maskingModel.setWWPName(wwpNameList);
            maskingModel.setLUNVisible(lunVisibleList);

        } // end for each controller
    } // populateMasking(AdvancedMaskingModel)


    /**
     * True for any non-null, non-empty string; a string of spaces counts as valid.
     */
    private boolean isValidString(String s) {
    	if (s != null && s.length() > 0)
			return true;
		else
			return false;
    }

    /**
     * Model level 255 means JBOD; any other level goes to handleCreateRaid. The progress sheet is
     * shown first and closes the window on its own timer, independent of how the requests turn
     * out.
     */
    private void handleCreate() {
        CreateArrayModel data = (CreateArrayModel)createDataModel;
        
        boolean isJBOD = (data.getLevel() == 255);
        
        String progressString = isJBOD
                              ? Resources.getString("management.progress.creating.jbod")
                              : Resources.getString("management.progress.creating");
        
        showProgressDialogAndCloseManagementWindow(progressString);

        if (isJBOD)
            handleCreateJbod(data);
        else
            handleCreateRaid(data);
     }


    /**
     * Builds a member list of drive numbers local to the controller that owns the first selected
     * drive, maps the model level to a level string, and starts a RaidSetCreator thread.
     */
    private void handleCreateRaid(CreateArrayModel data) {
        RaidController controller = null;
        ArrayList memberList = new ArrayList(7);
        
        /* Create a list of the drives being used in the new RAID
           set.  They're identified as having a state of -1 (selected). */
        int driveStates[] = data.getDriveStates();
        // Selected drives are marked -1. Indexes 0 to 6 belong to controller 1 and 7 and up to
        // controller 2. The first selected index picks the controller, and every later selected
        // index is converted relative to that same controller; for example, selecting indexes 8
        // and 9 gives controller 2 with members 2 and 3 (index + 1 - 7).
        for (int index=0; index < driveStates.length; index++) {
          if (driveStates[index] == -1) {
            Integer id;
            if (controller == null) {
              // Grab the controller ID of the first drive selected
              if (index < 7)
                controller = managedSystem.getRaidController(1);
              else
                controller = managedSystem.getRaidController(2);
            }
            
            // If it's controller 1, add the drive right here.
            // If it's controller 2, drop the first 7 drives.
            if (controller.getId() == 1) {
              id = new Integer(index+1);
            } else {
              id = new Integer(index+1-7);
            }
            memberList.add(id);
          }
        }
    
        Integer[] drives = (Integer[])memberList.toArray(new Integer[0]);
        
        String raidLevel;
        // Converts the model level to a wire string: 0 to "0", 1 to "1", 2 to "3", 3 to "5" and 4
        // to "0+1". Any other level is logged and thrown as an Error, after the progress sheet is
        // already up.
        switch (data.getLevel()) {
            case 0:
                raidLevel = "0";
                break;

            case 1:
                raidLevel = "1";
                break;

            case 2:
                raidLevel = "3";
                break;

            case 3:
                raidLevel = "5";
                break;

            case 4:
                raidLevel = "0+1";
                break;
                
            default :
                String noLevel = "Unknown RAID level for create RAID set: " +
				              	 "\"" + data.getLevel() + "\"";
                logger.error(noLevel);
                throw new Error(noLevel);
        }
    
        // Background initialization on sends type "raid-now"; off sends "regular".
        String type = data.getBackgroundInitEnabled()
                    ? "raid-now"
                    : "regular";
        
        RaidSetCreator creator = new RaidSetCreator(controller, drives, raidLevel, type);
        // Runs on a new thread because RaidSetCreator blocks while waiting for the controller and
        // the new set to come online.
        new Thread(creator).start();
    }

    /**
     * Picks the controller from the first selected drive (an index below 7 is controller 1) and
     * sends the JBOD mask enable request with FALSE. It then flushes NVRAM and restarts that RAID
     * controller on a separate thread; with no selected drive nothing is sent.
     */
    private void handleCreateJbod(CreateArrayModel data) {
    	int controllerID = -1;
        int[] driveStates = data.getDriveStates();
        
        for (int index=0; index < driveStates.length; index++) {
            if (driveStates[index] == -1) {
            	controllerID = (index < 7) ? 1 : 2;
            	break;
            }
        }
        
        if (controllerID != -1) {
        	logger.info("Creating " + (controllerID == 1 ? "upper" : "lower") + 
						" JBOD");

        	int restartMask;
            RequestMessage requestMessage = managedSystem.getMessageFactory().newJbodMaskEnableRequest(Boolean.FALSE);
            
            managedSystem.postMessageAsync(null, requestMessage, controllerID, null);
            
            // For example, controller 1 gives 16 | 1 = 17 and controller 2 gives 32 | 2 = 34.
            if (controllerID == 1)
            	restartMask = SYNC_NVRAM_UPPER_RAID_MASK | RESTART_UPPER_RAID_MASK;
            else
            	restartMask = SYNC_NVRAM_LOWER_RAID_MASK | RESTART_LOWER_RAID_MASK;
            
            new Thread(new Restarter(managedSystem, restartMask)).start();
        }
    }

    /**
     * DriveSelectionPanel.isJbod decides, from the selected array index, whether the JBOD or the
     * RAID delete path runs.
     */
    private void handleDelete() {
		DeleteArrayModel data = (DeleteArrayModel)deleteDataModel;
		boolean isJBOD = DriveSelectionPanel.isJbod(data.getArrayIndex());

		String windowMessage = isJBOD
                             ? Resources.getString("management.progress.deleting.jbod")
                             : Resources.getString("management.progress.deleting");
        showProgressDialogAndCloseManagementWindow(windowMessage);
        
        if (isJBOD)
			handleDeleteJbod(data);
		else
			handleDeleteRaid(data);
	}

	/**
	 * Looks up the set and gathers its mapped LUNs. It stops an operation of type 1 if one is
	 * running, deletes the set, unmaps the gathered LUNs, and restarts the controller if the set
	 * was its last one.
	 */
	private void handleDeleteRaid(DeleteArrayModel data) {
		int id = data.getArrayIndex();

		RaidSet raidSet = managedSystem.getRaidSet(id);

		Integer raidSetID = new Integer(raidSet.getNativeId());
		RaidController raidController = raidSet.getController();
		MessageFactory messageFactory = managedSystem.getMessageFactory();

		logger.info("Deleting RAID set " + raidSetID);

		// Collect the LUNs mapped to slices of this RAID set
		Collection slices = raidSet.getMappedSlices();
		// The LUNs are read before the delete request is posted; slices whose LUN ID is -1 are
		// skipped.
		ArrayList usedLUNs = new ArrayList(slices.size());

		Iterator sliceIterator = slices.iterator();
		while (sliceIterator.hasNext()) {
			Slice slice = (Slice)sliceIterator.next();
			if (slice.getLunId() != -1)
				usedLUNs.add(new Integer(slice.getLunId()));
		}

		// Stop a running initialization before deleting
        if (raidSet.getOperation() == 1) {
    		// Operation 1 is treated as initialization, as the log says: a recalculate-check-data
    		// stop request is posted ahead of the delete request.
    		logger.info("RAID set " + id + " is initializing. " +
    		            "Stopping init before delete.");
            RequestMessage requestMessage = messageFactory.newRecalculateCheckDataRequest(raidSetID, "stop");
            managedSystem.postMessageAsync(null, requestMessage, raidController.getId(), null);
        }

		// Counted before deletion, so a size of 1 means this set is the controller's only one and
		// the controller is restarted after deleting it.
		boolean lastArray = (raidController.getRaidSets().size() == 1);

		// send request to delete the array
		RequestMessage requestMessage = messageFactory.newDeleteArrayRequest(raidSetID);
		managedSystem.postMessageAsync(null, requestMessage, raidController.getId(), null);

    	// unmap LUN's associated with slices of this RAID set
    	LunMapper lunMapper = new LunMapper(raidController);
    	// Each unmap goes through postMessage and reads its Response, so the calling thread waits
    	// for one reply per LUN.
    	lunMapper.unmapLuns(usedLUNs);
    
		// restart raid controller if there are no more arrays
		if (lastArray) {
			logger.info("RAID set " + raidSetID + " was the last array. " +
			            "Restarting RAID controller " + raidController.getId());

        	requestMessage = messageFactory.newRestartRaidControllerRequest();
	    	managedSystem.postMessageAsync(null, requestMessage, raidController.getId(), null);
		}
	}


	/**
	 * The array index selects the JBOD: -2 is controller 1 and -3 is controller 2, and any other
	 * value logs an error and sends nothing. Deleting sends the JBOD mask enable request with
	 * TRUE, the opposite of handleCreateJbod, then flushes NVRAM and restarts that controller.
	 */
	private void handleDeleteJbod(DeleteArrayModel data) {
    	int controllerID = -1;
		int id = data.getArrayIndex();
        
		if (id == -2) {
			controllerID = 1;
		} else if (id == -3) {
			controllerID = 2;
		} else {
			logger.error("handleDeleteJbod called with no JBOD RAID set selected. " +
			             "arrayIndex = " + id);
		}
        
        if (controllerID != -1) {
        	logger.info("Deleting " + (controllerID == 1 ? "upper" : "lower") + 
						" JBOD");

        	int restartMask;
            RequestMessage requestMessage = managedSystem.getMessageFactory().newJbodMaskEnableRequest(Boolean.TRUE);
            managedSystem.postMessageAsync(null, requestMessage, controllerID, null);
            
            if (controllerID == 1)
            	restartMask = SYNC_NVRAM_UPPER_RAID_MASK | RESTART_UPPER_RAID_MASK;
            else
            	restartMask = SYNC_NVRAM_LOWER_RAID_MASK | RESTART_LOWER_RAID_MASK;
            
            new Thread(new Restarter(managedSystem, restartMask)).start();
        }
	}

	/**
	 * Serializes the notification settings to an XML property list and posts them, then posts a
	 * second request that adds an NVRAM flush; each goes first to the companion and then to the
	 * master system controller. The cached settings on the RaidSystem change only when the master
	 * answers the second request with result 0.
	 */
	private void handleNotifications() {
        // send the notification settings to the companion and the master system controller

        NotificationsModel notificationsPaneModel = (NotificationsModel)notificationsModel;
        String authName;
        String authPassword;
        // use the authentication info only if needed
        if (notificationsPaneModel.getSMTPServerRequiresAuthentication()) {
        	authName = notificationsPaneModel.getSMTPUsername();
        	authPassword = notificationsPaneModel.getSMTPPassword();
        } else {
        	// Without authentication, the username and password are sent as empty strings instead
        	// of the model's values.
        	authName = "";
        	authPassword = "";
    	}

        MessageFactory messageFactory = managedSystem.getMessageFactory();

        showProgressDialogAndCloseManagementWindow(Resources.getString("management.progress.notifications"));

        logger.info("Setting up email list");

        // Declared final so the anonymous response handler below can store it on each system
        // controller.
        final EmailNotifications notifyEmails = new EmailNotifications(notificationsPaneModel.getSMTPFromEmailAddress(),
							                                           notificationsPaneModel.getSMTPServer(),
                                                                       authName,
                                                                       authPassword,
                                                                       notificationsPaneModel.getEmailAddressList());  

        HashMap propertiesMap = new HashMap();
        ArrayList emailsList = new ArrayList();
		StringWriter stringWriter = new StringWriter();

		// The property value is a list holding one map, written out as XML text.
		emailsList.add(notifyEmails.toMap());
		try {
            PropertyListUtilities.writeXML(emailsList, stringWriter);
			propertiesMap.put(AcpPropertyCode.EMAIL_NOTIFICATION + "", stringWriter.toString());

        	RequestMessage requestMessage = messageFactory.newSetPropertiesRequest(propertiesMap);

			// Stores the new settings on every system controller once the
			// master has accepted them
        	CommunicationHandler responseHandler = new CommunicationHandler() {
				public void handleResponse(RaidSystem raidSystem, Response response, Object userObject) {
					if (response.getResultCode() == 0) {
						Iterator systemController = raidSystem.getSystemControllers().iterator();
						while (systemController.hasNext()) {
							SystemController system = (SystemController)systemController.next();
							system.setEmailNotificationsData(notifyEmails);
				        }					
		            }
				}
			};

			logger.info("Sending list to companion...");

            // The same request object is retargeted: Target.COMPANION for the first post, then
            // null for the master.
            requestMessage.setTargetController(RequestMessage.Target.COMPANION);
            managedSystem.postMessageAsync(null, requestMessage);

			logger.info("Sending list to master...");

            requestMessage.setTargetController(null);
            managedSystem.postMessageAsync(null, requestMessage);
				
			// Now send a request to flush the nvram on the system controller
			
			propertiesMap.put(AcpPropertyCode.ACTION_FLUSH_NVRAM + "", "");
        	// propertiesMap still holds the email entry, so the flush request carries the settings
        	// again together with ACTION_FLUSH_NVRAM.
        	requestMessage = messageFactory.newSetPropertiesRequest(propertiesMap);

			logger.info("Sending nvram sync to companion...");
            requestMessage.setTargetController(RequestMessage.Target.COMPANION);
	    	managedSystem.postMessageAsync(null, requestMessage);

			logger.info("Sending nvram sync to master...");
            requestMessage.setTargetController(null);
	    	// Only this last master post has a response handler, so the local cache is updated
	    	// after the flush request succeeds.
	    	managedSystem.postMessageAsync(responseHandler, requestMessage);

		} catch (IOException e) {
		}

	}

	/**
	 * Posts a send-email request for the TestEmail through the three-argument postMessageAsync,
	 * which takes no controller ID.
	 */
	private void handleTestEmail(TestEmail testEmail) {
		RequestMessage requestMessage = managedSystem.getMessageFactory().newSendEmailRequest(testEmail);
		managedSystem.postMessageAsync(null, requestMessage, null);
	}


    /**
     * Runs the four setup handlers in a fixed order, threading one restart mask through them, then
     * starts one Restarter thread for the combined mask. Network runs first, so handleSystemSetup
     * can see a coprocessor restart that is already requested and add no separate NVRAM sync.
     */
    private void handleSetup() {
        showProgressDialogAndCloseManagementWindow(Resources.getString("management.progress.settings"));

        // Each setup handler adds the restarts and NVRAM syncs its changes need
        int restartBitMask = 0;

        restartBitMask = handleNetworkSetup( restartBitMask );
        restartBitMask = handleSystemSetup( restartBitMask );
        restartBitMask = handleFibreChannelSetup( restartBitMask );
        restartBitMask = handlePerformanceSetup( restartBitMask );

        Restarter restarter = new Restarter(managedSystem, restartBitMask);
        new Thread(restarter).start();

    } // handleSetup()


    // Settings common to both system controllers are sent to both; the bottom
    // controller gets the system name with SYSTEM_NAME_UNIQUIFIER appended.
    private int handleSystemSetup(int restartBitMask) {
        // Builds one property map from the model's changed fields, posts a copy to system
        // controller 1 and a version with a uniquified SYS_NAME to controller 2, and adds restart
        // or NVRAM-sync bits. It then posts the time-sync settings to both controllers on every
        // call.
        ManagementSystemModel systemSetupModel = (ManagementSystemModel)setupDataModels[SYSTEM_SETUP_MODEL];

        int timeSyncState = systemSetupModel.getTimeSynchronizationMethod();

        String topSystemName = null;
        String bottomSystemName = null;
        boolean systemNameChanged = false;
        boolean systemNameAppended = false;

        HashMap commonMap = new HashMap();

        Iterator systemSetupKeys = systemSetupModel.changedKeySet().iterator();
        while (systemSetupKeys.hasNext()) {
            String changedField = (String)systemSetupKeys.next();
            logger.info("System setup field \"" + changedField + "\" changed");

            // The name is truncated to 255 UTF-8 bytes. The top controller gets that name as both
            // SYS_PRESENTATION_NAME and SYS_NAME, while the bottom one gets SYS_NAME with "-2"
            // appended. If the encoding is unsupported, the name fields are skipped and
            // systemNameChanged stays false.
            if (changedField.equals("SYSTEM_NAME")) {
                try {
                	String truncatedSystemName = 
					  	StringUtilities.truncateStringToEncodedByteLength(systemSetupModel.getSystemName(),
						                                                  "UTF-8",
						                                                  SYSTEM_NAME_MAX_LENGTH_BYTES);
					commonMap.put(AcpPropertyCode.SYS_PRESENTATION_NAME + "", truncatedSystemName);
	                commonMap.put(AcpPropertyCode.SYS_NAME + "", truncatedSystemName);

                    // Computed the same way as truncatedSystemName, so the two top-name values are
                    // equal.
                    topSystemName =
                      StringUtilities.truncateStringToEncodedByteLength(systemSetupModel.getSystemName(),
                                                                        "UTF-8",
                                                                        SYSTEM_NAME_MAX_LENGTH_BYTES);
                    bottomSystemName = 
					  	StringUtilities.appendStringWithMaxEncodedByteLength(truncatedSystemName,
						                                                     SYSTEM_NAME_UNIQUIFIER,
						                                                     "UTF-8",
						                                                     SYSTEM_NAME_MAX_LENGTH_BYTES);

					systemNameChanged = true;

                } catch (UnsupportedEncodingException e) {
					logger.error(e);
				}
				
            } else if (changedField.equals("CONTACT")) {
				commonMap.put(AcpPropertyCode.SYS_CONTACT + "", systemSetupModel.getContact());

            } else if (changedField.equals("LOCATION")) {
				commonMap.put(AcpPropertyCode.SYS_LOCATION + "", systemSetupModel.getLocation());

            } else if (changedField.equals("ENABLE_AUDIBLE_ALERTS")) {
                // Audible alerts on sends EFFECT_FLAGS 0; off sends 1.
                commonMap.put(AcpPropertyCode.EFFECT_FLAGS + "", systemSetupModel.getEnableAudibleAlerts() ? new Integer(0) : new Integer(1));

            } else if (changedField.equals("RESTART_AUTOMATICALLY")) {
                commonMap.put(AcpPropertyCode.SERVER_MODE + "", new Integer(((systemSetupModel.getRestartAutomatically()) ? 1 : 0)));

            } else if (changedField.equals("ENABLE_SNMP")) {
                boolean snmpEnable = systemSetupModel.getEnableSnmp();
                
                // SNMP access flags are 1 when enabled and 1 | 2 = 3 when disabled.
                int snmpAccess = 1;
                if (!snmpEnable)
                    snmpAccess |= 0x00000002;
				commonMap.put(AcpPropertyCode.SNMP_ACCESS_FLAGS + "", new Integer(snmpAccess));

            } else if (changedField.equals("GUEST_PASSWORD")) {
				// The plain guest password goes to both controllers, and its crypt form is stored
				// as the system's monitoring password; crypt failures are silently skipped.
				commonMap.put(AcpPropertyCode.SYS_GUEST_PASSWORD + "", systemSetupModel.getGuestPassword());
                try {
                    String systemPassword = Utilities.crypt(systemSetupModel.getGuestPassword());
                    managedSystem.setMonitoringPassword(systemPassword);
                }
                catch (Exception anyException)  {
                }

            } else if (changedField.equals("ADMIN_PASSWORD")) {
				commonMap.put(AcpPropertyCode.SYS_PASSWORD_RW + "", systemSetupModel.getAdminPassword());
				
				// The crypt form of the admin password is stored locally only while the management
				// password is being saved; the plain value is sent to the controllers either way.
				if (managedSystem.getManagementPasswordSaved()) {
		            try {
		                String systemPassword = Utilities.crypt(systemSetupModel.getAdminPassword());
		                managedSystem.setManagementPassword(systemPassword);
		            }
		            catch (Exception anyException)  {
						logger.error(anyException);
		            }
				}
            }
        }

		// Copy the settings for the top controller before the bottom controller gets its own name
		HashMap top = (HashMap)commonMap.clone();

		// When the name changed, commonMap (the bottom map) is overwritten after cloning. For
		// example, name "Lab" gives the top map SYS_NAME "Lab" and the bottom map SYS_NAME
		// "Lab-2", both with presentation name "Lab".
		if (topSystemName != null && bottomSystemName != null) {
 			commonMap.put(AcpPropertyCode.SYS_PRESENTATION_NAME + "", topSystemName);
			commonMap.put(AcpPropertyCode.SYS_NAME + "", bottomSystemName);
			systemNameAppended = true;
        }
        
        // If a coprocessor restart is already requested, nothing is added. Otherwise a name change
        // asks for a restart and any other change only for an NVRAM sync; for example, with mask 0
        // and only CONTACT changed, the top adds 64 and the bottom adds 128.
        if (top.size() > 0) {
			if ((restartBitMask & RESTART_UPPER_COPROCESSOR_MASK) == 0) {
                if (systemNameChanged) {
					restartBitMask |= RESTART_UPPER_COPROCESSOR_MASK;
				} else {
					restartBitMask |= SYNC_NVRAM_UPPER_COPROCESSOR_MASK;
				}
			}

			RequestMessage requestMessage = managedSystem.getMessageFactory().newSetPropertiesRequest(top);

			logger.info("Updating system properties for top system controller");

           	managedSystem.postMessageAsync(null, requestMessage, 1, null);
        }
        
        if (commonMap.size() > 0) {
			if ((restartBitMask & RESTART_LOWER_COPROCESSOR_MASK) == 0) {
            	if (systemNameAppended) {
					restartBitMask |= RESTART_LOWER_COPROCESSOR_MASK;
				} else {
					restartBitMask |= SYNC_NVRAM_LOWER_COPROCESSOR_MASK;
				}
            }

			RequestMessage requestMessage = managedSystem.getMessageFactory().newSetPropertiesRequest(commonMap);

			logger.info("Updating system properties for bottom system controller");

			managedSystem.postMessageAsync(null, requestMessage, 2, null);
        }

        // apply the time synchronization method
        if ( timeSyncState == 2 ) {
            // Method 2 sets each controller's clock and clears NTP to "."; the formatted GMT time
            // appears only in the log, because newSetTimeRequest is given null.
            final DateFormat df = new SimpleDateFormat( "yyyy.MM.dd G 'at' HH:mm z" );
            df.setTimeZone(TimeZone.getTimeZone("GMT"));

            final String internalTime = df.format( new Date() );
            
            // set the system time for each controller's RTC
            RequestMessage requestMessage = managedSystem.getMessageFactory().newSetTimeRequest(null);
            
            logger.info("Updating top system controller RTC to " + internalTime);
            managedSystem.postMessageAsync(null, requestMessage, 1, null);
            
            logger.info("Updating bottom system controller RTC to " + internalTime);
            managedSystem.postMessageAsync(null, requestMessage, 2, null);

            // clear the NTP property
            requestMessage = managedSystem.getMessageFactory().newSetPropertyRequest(AcpPropertyCode.NTP_CONFIG.toString(), ".");
            managedSystem.postMessageAsync(null, requestMessage, 1, null);
            managedSystem.postMessageAsync(null, requestMessage, 2, null);
            
        } else if ( timeSyncState == 3 ) {
            // set the NTP property to what the model says
            RequestMessage requestMessage = managedSystem.getMessageFactory().newSetPropertyRequest(AcpPropertyCode.NTP_CONFIG.toString(), systemSetupModel.getNTPServer());
            // Method 3 stores the model's NTP server on both controllers.
            managedSystem.postMessageAsync(null, requestMessage, 1, null);
            managedSystem.postMessageAsync(null, requestMessage, 2, null);
        } else {
			// clear the NTP property
            RequestMessage requestMessage = managedSystem.getMessageFactory().newSetPropertyRequest(AcpPropertyCode.NTP_CONFIG.toString(), ".");
            // Any other method, including 1, clears NTP to ".", the value populateSystemSetup
            // reads as no server. Time settings are posted whether or not they changed, and they
            // add no restart bits.
            managedSystem.postMessageAsync(null, requestMessage, 1, null);
            managedSystem.postMessageAsync(null, requestMessage, 2, null);
        }

        return restartBitMask;
    } // handleSystemSetup()


    /**
     * For each system controller, collects the changed network fields into one properties request.
     * If anything was sent, that controller's coprocessor is marked for restart.
     */
    private int handleNetworkSetup(int restartBitMask) {
        ManagementNetworkModel networkModel = (ManagementNetworkModel)setupDataModels[NETWORK_SETUP_MODEL];

        for (int controllerID = 1; controllerID <= 2; controllerID++) {

            // define the model we will refer to for the controller
            ManagementNetworkModel.ManagementNetworkControllerModel networkModelRef =
                (controllerID == 1) ? networkModel.getUpperControllerModel() : networkModel.getLowerControllerModel();

            HashMap propertiesMap = new HashMap();

            int configMethod = networkModelRef.getNetworkConfigurationMethod();
            // Choice 1 and any unknown choice send LAN_CONFIGURE_VIA 768, and choice 2 sends 1024;
            // populateNetworkSetup read the interface value 0x200 as choice 1.
            if (networkModelRef.fieldChanged("NETWORK_CONFIGURATION_METHOD")) {
                int lanConfigureVia;
                if (configMethod == 1) {
                    lanConfigureVia = 768;
                } else if (configMethod == 2) {
                    lanConfigureVia = 1024;
                } else {
                    lanConfigureVia = 768;
                }

                propertiesMap.put(AcpPropertyCode.LAN_CONFIGURE_VIA + "", new Integer(lanConfigureVia));
            }

            // Address fields are sent only under choice 2, whether or not the method itself
            // changed.
            if (configMethod == 2) {
                boolean addressChanged = false;

                if (networkModelRef.fieldChanged("IP_ADDRESS")) {
                    propertiesMap.put(AcpPropertyCode.LAN_IP_ADDRESS + "", ManagementNetworkModel.translateAddress(networkModelRef.getIPAddress()));
                    addressChanged = true;
                }

                if (networkModelRef.fieldChanged("SUBNET_MASK")) {
                    propertiesMap.put(AcpPropertyCode.LAN_SUBNET_MASK + "", ManagementNetworkModel.translateAddress(networkModelRef.getSubnetMask()));
                    addressChanged = true;
                }

                if (networkModelRef.fieldChanged("ROUTER_ADDRESS")) {
                    propertiesMap.put(AcpPropertyCode.LAN_ROUTER_ADDRESS + "", ManagementNetworkModel.translateAddress(networkModelRef.getRouter()));
                    addressChanged = true;
                }

                // When one of the three addresses above is changed, we must send all
                // three DNS values to the controller.
                if (addressChanged) {
                    propertiesMap.put(AcpPropertyCode.WAN_DNS_1 + "",
                                      ManagementNetworkModel.translateAddress(networkModelRef.getDNS1()));
                    propertiesMap.put(AcpPropertyCode.WAN_DNS_2 + "",
                                      ManagementNetworkModel.translateAddress(networkModelRef.getDNS2()));
                    propertiesMap.put(AcpPropertyCode.WAN_DNS_3 + "",
                                      ManagementNetworkModel.translateAddress(networkModelRef.getDNS3()));
                }
            }

            // DNS changes are sent under either method; if an address change above already added
            // them, the same keys are put again with the same values.
            if (networkModelRef.fieldChanged("DNS_1")) {
                propertiesMap.put(AcpPropertyCode.WAN_DNS_1 + "", ManagementNetworkModel.translateAddress(networkModelRef.getDNS1()));
            }

            if (networkModelRef.fieldChanged("DNS_2")) {
                propertiesMap.put(AcpPropertyCode.WAN_DNS_2 + "", ManagementNetworkModel.translateAddress(networkModelRef.getDNS2()));
            }

            if (networkModelRef.fieldChanged("DNS_3")) {
                propertiesMap.put(AcpPropertyCode.WAN_DNS_3 + "", ManagementNetworkModel.translateAddress(networkModelRef.getDNS3()));
            }

            if (networkModelRef.fieldChanged("DHCP_CLIENT_ID")) {
                propertiesMap.put(AcpPropertyCode.LAN_DHCP_CLIENT_ID + "", networkModelRef.getDHCPClientID());
            }

            if (propertiesMap.size() > 0) {
                RequestMessage requestMessage = managedSystem.getMessageFactory().newSetPropertiesRequest(propertiesMap);
                logger.info( "Updating network properties for " + (controllerID == 1 ? "top" : "bottom") + " system controller" );
                logger.info( "Network properties: " + propertiesMap );
                managedSystem.postMessageAsync(null, requestMessage, controllerID, null);

                // For example, a DNS change on controller 2 adds RESTART_LOWER_COPROCESSOR_MASK
                // (8).
                restartBitMask |= (controllerID == 1) ? RESTART_UPPER_COPROCESSOR_MASK : RESTART_LOWER_COPROCESSOR_MASK;
            }

        } // end for each controller

        return restartBitMask;
    } // handleNetworkSetup()


    /**
     * Sends one request per changed fibre field on each RAID controller, skipping the world wide
     * names, and adds NVRAM-sync and restart bits for any controller that had a change sent.
     */
    private int handleFibreChannelSetup( int restartMask ) {

        ManagementFibreModel fibreModel = (ManagementFibreModel)setupDataModels[FIBRE_SETUP_MODEL];

        for (int controllerID = 1; controllerID <= 2; controllerID++) {

            boolean fibreSettingsChanged = false;

            // define the model we will refer to for the controller
            ManagementFibreModel.ManagementFibreControllerModel fibreControllerModel =
                (controllerID == 1) ? fibreModel.getUpperControllerModel() : fibreModel.getLowerControllerModel();

            RequestMessage requestMessage;
            
            HashMap hashMap = new HashMap();

            Iterator modelKeys = fibreControllerModel.changedKeySet().iterator();
            while (modelKeys.hasNext()) {
                String changedField = (String)modelKeys.next();

                if (changedField.equals("WORLD_WIDE_PORT_NAME")) {

                    // the world wide port name cannot be set
                
                } else if (changedField.equals("WORLD_WIDE_NODE_NAME")) {

                    // the world wide node name cannot be set
                
                } else if (changedField.equals("SPEED")) {
                    
                    // Model speeds 2 and 1 map to fixed strings; 0 and any other value become
                    // auto-negotiated. The first argument is the constant 1.
                    int channelSpeed = fibreControllerModel.getSpeed();
                    String channelSpeedChoice;

                    if (channelSpeed == 2)
                        channelSpeedChoice = "2Gb/sec";
                    else if (channelSpeed == 1)
                        channelSpeedChoice = "1Gb/sec";
                    else
                        channelSpeedChoice = "auto-negotiated";

                    requestMessage = managedSystem.getMessageFactory().newSetFibreChannelSpeedRequest(new Integer(1), channelSpeedChoice);

                    logger.info( "Updating fibre speed properties for " + ((controllerID == 1) ? "top" : "bottom") + " raid controller" );
                    managedSystem.postMessageAsync(null, requestMessage, controllerID, null);
                    
                    fibreSettingsChanged = true;

                } else if (changedField.equals("TOPOLOGY")) {

                    int fibreTopology = fibreControllerModel.getTopology();
                    String fibreTopologyChoice;
                    
                    // Model topology 1 is point-to-point, 2 is arbitrated loop and anything else
                    // is auto, which reverses populateFibreSetup's mapping.
                    if (fibreTopology == 1)
                        fibreTopologyChoice = "point-to-point";
                    else if (fibreTopology == 2)
                        fibreTopologyChoice = "arbitrated-loop";
                    else
                        fibreTopologyChoice = "auto";

                    requestMessage = managedSystem.getMessageFactory().newSetFibreChannelTopologyRequest(fibreTopologyChoice);

                    logger.info( "Updating fibre topology properties for " + ((controllerID == 1) ? "top" : "bottom") + " raid controller" );
                    managedSystem.postMessageAsync(null, requestMessage, controllerID, null);
                    
                    fibreSettingsChanged = true;

                } else if (changedField.equals("HARD_LOOP_ID_ENABLED")) {

                    boolean selected = fibreControllerModel.getHardLoopEnabled();

                    requestMessage = managedSystem.getMessageFactory().newSetFibreChannelHardLoopIDEnableRequest(selected);

                    logger.info( ((selected) ? "Enabling" : "Disabling") + " fibre hard loop ID for " + ((controllerID == 1) ? "top" : "bottom") + " raid controller" );
                    managedSystem.postMessageAsync(null, requestMessage, controllerID, null);
                    
                    fibreSettingsChanged = true;

                } else if (changedField.equals("HARD_LOOP_ID")) {

                    Integer intID = new Integer(fibreControllerModel.getHardLoopID());

                    requestMessage = managedSystem.getMessageFactory().newSetFibreChannelHardLoopIDRequest(intID);

                    logger.info( "Setting fibre hard loop ID = " + intID + " for " + ((controllerID == 1) ? "top" : "bottom") + " raid controller" );
                    managedSystem.postMessageAsync(null, requestMessage, controllerID, null);
                    
                    fibreSettingsChanged = true;
                }
                
                // sync NVRAM and restart this raid controller when one of its fibre settings changed
                if (fibreSettingsChanged) {
                    // Checked inside the field loop, so once a sent change sets the flag, later
                    // iterations OR in the same bits again. Controller 1 adds 16 | 1 and
                    // controller 2 adds 32 | 2.
                    restartMask |= ((controllerID == 1) ? SYNC_NVRAM_UPPER_RAID_MASK : SYNC_NVRAM_LOWER_RAID_MASK) |
                                   ((controllerID == 1) ? RESTART_UPPER_RAID_MASK : RESTART_LOWER_RAID_MASK);
                }

            } // end while modelkeys

        } // end for each raid controller

        return restartMask;
    } // handleFibreChannelSetup()

 
    /**
     * Turns changed performance fields into requests for each RAID controller, then calls
     * setDriveCacheForController for it whether or not the disk cache field changed. Only a sync
     * cache change adds a bit to the mask, and that bit is an NVRAM sync.
     */
    private int handlePerformanceSetup( int restartMask ) {

        // mapping field choices to defined Prefetch values
        int[] performanceOptionsPrefetch = { 0, 3, 7 };

        // performanceOptionsPrefetch maps model choices 0, 1 and 2 to 0, 3 and 7, so the prefetch
        // choice must stay within 0 to 2.
        ManagementPerformanceModel performanceModel = (ManagementPerformanceModel)setupDataModels[PERFORMANCE_SETUP_MODEL];

        // If a support check throws, the error is logged and the setting is treated as supported.
        boolean supportsSyncCacheSetting = true;
        try {
            supportsSyncCacheSetting = OperationManager.isSupported(managedSystem, OperationManager.OP_CONFIGURE_SYNC_CACHE);
        } catch (Exception ex) {
            logger.error(ex);
        }
        
        boolean supportsSlowReadBypass = true;
        try {
            supportsSlowReadBypass = OperationManager.isSupported(managedSystem, OperationManager.OP_CONFIGURE_SLOW_READ_BYPASS);
        } catch (Exception ex) {
            logger.error(ex);
        }

        for (int controllerID = 1; controllerID <= 2; controllerID++) {

            // define the model we will refer to for both performance options
            ManagementPerformanceModel.ManagementPerformanceControllerModel performanceModelRef =
                (controllerID == 1) ? performanceModel.getUpperPerformanceModel() : performanceModel.getLowerPerformanceModel();

            RequestMessage requestMessage;
            
            Iterator modelIt = performanceModelRef.changedKeySet().iterator();
            while (modelIt.hasNext()) {
                    
                String changedField = (String)modelIt.next(); 
                
                if (changedField.equals("CONTROLLER_CACHE")) {
                    logger.info( "Changing Controller cache setting for " + ((controllerID == 1) ? "top" : "bottom") + " RAID controller" );
                    // Model 0 means on, so it sends true.
                    requestMessage = managedSystem.getMessageFactory().newSetRAIDCacheControlRequest(performanceModelRef.getControllerCache() == 0);
                    managedSystem.postMessageAsync(null, requestMessage, controllerID, null);

                } else if (supportsSyncCacheSetting && changedField.equals("SYNC_CACHE")) {
                    logger.info( ((performanceModelRef.getSyncCache() == 0) ? "Enabling " : "Disabling ") + "sync cache setting for " + ((controllerID == 1) ? "top" : "bottom") + " RAID controller" );
                    // Sync cache model 0 (on) sends 1 and off sends 2; either way the controller's
                    // NVRAM is marked for a flush but not for a restart.
                    requestMessage = managedSystem.getMessageFactory().newSetSynchronizeCacheRequest((performanceModelRef.getSyncCache() == 0) ? 1 : 2);
                    managedSystem.postMessageAsync(null, requestMessage, controllerID, null);
                    
                    restartMask |= (controllerID == 1) ? SYNC_NVRAM_UPPER_RAID_MASK : SYNC_NVRAM_LOWER_RAID_MASK;

                } else if (supportsSlowReadBypass && changedField.equals("SLOW_READ_BYPASS")) {
                    logger.info( ((performanceModelRef.getSlowReadBypass() == 0) ? "Enabling " : "Disabling ") + "slow read bypass mode for " + ((controllerID == 1) ? "top" : "bottom") + " RAID controller" );
                    requestMessage = managedSystem.getMessageFactory().newSlowReadBypassModeControlRequest(performanceModelRef.getSlowReadBypass() == 0);
                    managedSystem.postMessageAsync(null, requestMessage, controllerID, null);

                } else if (changedField.equals("PREFETCH")) {      
                    logger.info( "Changing Controller prefetch setting for " + ((controllerID == 1) ? "top" : "bottom") + " RAID controller" );
                    // For example, choice 1 sends 3.
                    requestMessage = managedSystem.getMessageFactory().newSetRAIDPrefetchSizeRequest(performanceOptionsPrefetch[performanceModelRef.getPrefetch()]);
                    managedSystem.postMessageAsync(null, requestMessage, controllerID, null);
                }

            } // end while modelKeys

            // the drive cache state is always sent
            setDriveCacheForController(controllerID, (performanceModelRef.getDiskCache() == 0));
            
        } // end for each raid controller

        return restartMask;
    } // handlePerformanceSetup()


    /**
     ** Set the state of the drive caches in this controller.
     */
    private boolean setDriveCacheForController(int controllerNumber, boolean state) {
        // Returns whether the operation is supported, defaulting to true if the check throws.
        // Supported systems get either one global DRIVE_CACHE_FLAGS property (0x7f for on, 0 for
        // off) or, without the global feature, one request per populated disk slot on that
        // controller.
        boolean supportsDriveCacheSetting = true;
        try {
            supportsDriveCacheSetting =
                OperationManager.isSupported(managedSystem,
                                             OperationManager.OP_CONFIGURE_DISK_CACHE);

        } catch (Exception ex) {
            logger.error(ex);
        }

        if (supportsDriveCacheSetting) {
            if (managedSystem.supportsGlobalDriveCacheFeature()) {
                // All drive caches can be enabled/disabled globally on
                // 1.5 firmware and later.
                logger.info("1.5 or later firmware: " +
                            (state ? "Enabling" : "Disabling") +
                            " all drive caches on controller " + controllerNumber);
                Integer flagBits = state ? new Integer(0x7f) : new Integer(0);
                RequestMessage requestMessage = managedSystem.getMessageFactory().
                    newSetPropertyRequest(AcpPropertyCode.DRIVE_CACHE_FLAGS.fourCharCode(),
                                          flagBits);
                managedSystem.postMessageAsync(null, requestMessage, controllerNumber, null);

            } else {
                // On pre-1.5 firmware, we need to enable/disable each
                // drive cache on this controller individually.
                RaidController rcQuery = managedSystem.getRaidController(controllerNumber);

                Iterator diskSlotIterator = rcQuery.getDiskSlots().iterator();
                while (diskSlotIterator.hasNext() ) {
                    DiskSlot diskSlot = (DiskSlot)diskSlotIterator.next();
                    if ( diskSlot.isPopulated() ) {
                        logger.info("Pre-1.5 firmware: " +
                                    (state ? "Enabling" : "Disabling") +
                                    " disk " + diskSlot.getDisk().getId() +
                                    " cache on controller " + controllerNumber);
                        RequestMessage requestMessage = managedSystem.getMessageFactory().
                            newSetDriveCacheControlRequest(diskSlot.getDisk().getNativeId(),
                                                           state);
                        managedSystem.postMessageAsync(null, requestMessage, controllerNumber, null);
                    }
                }
            }
        }
        return supportsDriveCacheSetting;
    }

    
    /**
     * Resolves the target RAID set and controller, then picks a request and progress text by
     * operation number. It shows the progress sheet and posts the request to that controller;
     * operation 7 uses its own sheet and thread instead, and an unknown operation shows an error
     * text and posts nothing.
     */
    private void handleFirstAid() {
        FirstAidDataModel data = (FirstAidDataModel)firstAidDataModel;
    
        int operation = data.getOperation();

        MessageFactory messageFactory = managedSystem.getMessageFactory();
        RequestMessage requestMessage;
		String windowMessage = null;
		
		int raidSetID;
		int controllerID;

		// Operations 0 to 5 act on one RAID set, whose native ID and owning controller are taken
		// from the model's array. Operations 6 and 7 use the model's controller ID with RAID set 0.
		boolean isForOneRaidSet = 
				(operation == 0 ||
				 operation == 1 ||
				 operation == 2 ||
				 operation == 3 ||
				 operation == 4 ||
				 operation == 5);

		// getArrayID selects the set, and its native ID and controller ID feed both the log and
		// the final post.
		if (isForOneRaidSet) {
			RaidSet raidSet = managedSystem.getRaidSet(data.getArrayID());
			RaidController raidController = raidSet.getController();
			raidSetID = raidSet.getNativeId();
			controllerID = raidController.getId();
		} else {
			raidSetID = 0;
			controllerID = data.getControllerID();
		}

        if (operation == 0) {
			logger.info("Verify RAID set " + raidSetID + " parity on " +
						"RAID controller " + controllerID);

            windowMessage = Resources.getString("management.progress.verifying");
            requestMessage = messageFactory.newVerifyCheckDataRequest(new Integer(raidSetID), "start");

        } else if (operation == 1) {
			logger.info("Rebuild RAID set " + raidSetID + " parity on " +
						"RAID controller " + controllerID);

            windowMessage = Resources.getString("management.progress.rebuilding");
            requestMessage = messageFactory.newRecalculateCheckDataRequest(new Integer(raidSetID), "start");

        } else if (operation == 2) {
            logger.info("Start background read/write scan on " +
						"RAID controller " + controllerID + ", RAID set " + raidSetID);

            // Operation 2 posts two requests: the threshold from the conditioning priority right
            // away, and the scan request with mode 1 at the end. Resume (4) also sends mode 1,
            // pause (3) sends mode 3 and stop (5) sends mode 2.
            windowMessage = Resources.getString("management.progress.bgrw.starting");

			// Set the priority here and tell the background read/write scan to start now
			requestMessage = messageFactory.newSetBackgroundReadWriteScanThresholdRequest(new Integer(data.getConditioningPriority()));
            managedSystem.postMessageAsync(null, requestMessage, controllerID, null);

			requestMessage = messageFactory.newBackgroundReadWriteScanRequest(raidSetID, 1);
		} else if (operation == 3) {
           	logger.info("Pause background read/write scan on " +
						"RAID controller " + controllerID + ", RAID set " + raidSetID);

            windowMessage = Resources.getString("management.progress.bgrw.pausing");
			requestMessage = messageFactory.newBackgroundReadWriteScanRequest(raidSetID, 3);

        } else if (operation == 4) {
            logger.info("Resume background read/write scan on " +
						"RAID controller " + controllerID + ", RAID set " + raidSetID);

            windowMessage = Resources.getString("management.progress.bgrw.resuming");
			requestMessage = messageFactory.newBackgroundReadWriteScanRequest(raidSetID, 1);

        } else if (operation == 5) {
            logger.info("Stop background read/write scan on " +
						"RAID controller " + controllerID + ", RAID set " + raidSetID);

            windowMessage = Resources.getString("management.progress.bgrw.stopping");
			requestMessage = messageFactory.newBackgroundReadWriteScanRequest(raidSetID, 2);

        } else if (operation == 6) {
            // Operation 6 clears a disk's broken-member data by its native ID and posts to the
            // model's controller.
            Disk disk = managedSystem.getDisk(data.getDriveID());
			logger.info("Clearing metadata on disk " + disk.getNativeId() + ", " +
						"RAID controller " + controllerID);

            windowMessage = Resources.getString("management.progress.manageOrphans");
			requestMessage = messageFactory.newDeleteBrokenRaidMemberRequest(disk.getNativeId());

        } else if (operation == 7) {
			logger.info("Recognize array on RAID controller " + controllerID);
			// requestMessage and windowMessage stay null, so neither the shared progress sheet nor
			// the final post runs. RecognizeArrayAction dismisses this sheet when it finishes, and
			// the dismissal stops the animation and closes the window.
			requestMessage = null;
			final ManagementProgressSheet progressPanel =
			  new ManagementProgressSheet(Resources.getString("management.progress.recognizeArray"));
			final AquaAlert progressSheet = new AquaAlert(progressPanel, null, null, null);

			// First start the recognize array on a separate thread
			new Thread(new RecognizeArrayAction(managedSystem, controllerID, progressSheet)).start();

			progressSheet.showSheet(managementWindow, new AquaAlertListener() {
				public void aquaAlertWillBeShown(Object source) { }

				public void aquaAlertResized(Object source) { }

				public void aquaAlertDismissed(int selectionStatus, Object source) {
					progressPanel.stopAnimation();
					closeManagementWindow();
				}

				public void aquaAlertSheetVisible(Object source) {
					progressPanel.startAnimation();
				}

				public boolean allowAquaAlertToBeDismissed(int clicked, Object source) {
					return true;
				}
			}, null);
        } else {
			// Builds the error text by replacing {window} and {code} in the resource string; for
			// example, an unknown operation 9 puts "9" in place of {code}.
			windowMessage = StringUtilities.
			                  replaceAll(StringUtilities.
			                    replaceAll(Resources.getString("management.progress.error"), 
			                               "{window}",
			                               Resources.getString("firstAid")),
			                    "{code}", operation + "");
			logger.error(windowMessage);
			requestMessage = null;
		}

		if (windowMessage != null)
            showProgressDialogAndCloseManagementWindow(windowMessage);

		if (requestMessage != null)
            managedSystem.postMessageAsync(null, requestMessage, controllerID, null);
    }


    /**
     * Shows its own sheet and then starts a Slicer thread; the Slicer dispatches completionEvent
     * when it is done, which runs uiTask.
     */
    private void handleSlicing() {
        AdvancedSlicingModel data = (AdvancedSlicingModel)advancedDataModels[SLICING_MODEL];
        
        RaidSet raidSet = managedSystem.getRaidSet(data.getArrayIndex());
        
        String message = Resources.getString("management.progress.slicing");
		final ManagementProgressSheet sheet = new ManagementProgressSheet(message);
		final AquaAlert progressSheet = new AquaAlert(sheet, null, null, null);

		progressSheet.showSheet(managementWindow, null, null);
		sheet.startAnimation();

		// Dismisses the progress sheet and closes the window once slicing is done
		Runnable uiTask = new Runnable() {
			public void run() {
				try {
					Thread.sleep(PROGRESS_ALERT_DISPLAY_SECS * 1000);
				} catch (InterruptedException e) {
				}
				progressSheet.dismissSheetOrDialog(1);
				closeManagementWindow();
			}
		};

		// InvocationEvent.dispatch() calls uiTask.run() on the dispatching thread, so the sleep,
		// the dismissal and the window close run on the Slicer's thread after slicing, not on the
		// event queue.
		InvocationEvent completionEvent = new InvocationEvent(this, uiTask);

		Slicer slicer = new Slicer(managedSystem, raidSet, data.getSliceCount(), completionEvent);
		new Thread(slicer).start();
    }


    /**
     * Counts drives marked -1 and asks the set's controller to expand by that count; with none
     * selected the progress sheet still shows but nothing is posted.
     */
    private void handleExpansion() {
        AdvancedExpansionModel data = (AdvancedExpansionModel)advancedDataModels[EXPANSION_MODEL];

        // get the raid set for the selected array
        int id = data.getArrayIndex();
        RaidSet raidSet = managedSystem.getRaidSet(id);
        Integer raidSetID = new Integer(raidSet.getNativeId());
        RaidController controller = raidSet.getController();
        MessageFactory messageFactory = managedSystem.getMessageFactory();

		String message = Resources.getString("management.progress.expanding");
		showProgressDialogAndCloseManagementWindow(message);

		int newDiskCount = -1;
		int numberOf = 0;

		int[] driveStates = data.getDriveStates();

		// Count the selected drives
		for (int i = 0; i < driveStates.length; i++)
			if (driveStates[i] == -1)
				numberOf++;

		logger.info("Expanding RAID set " + raidSetID + " with " + numberOf +
					" disks on RAID controller " + controller.getId());

		// If we have a drive to add to the RAID set, add it.
		if (numberOf > 0) {
			Integer diskCount = new Integer(numberOf);
			RequestMessage requestMessage = messageFactory.newExpandArrayRequest(raidSetID, diskCount);
			managedSystem.postMessageAsync(null, requestMessage, controller.getId(), null);
		}
    }


    /**
     * For each RAID controller, sends LUN mask enable changes and rebuilt mask lists, and marks
     * any controller with a change for NVRAM sync and restart; one Restarter thread handles the
     * combined mask.
     */
    private void handleMasking() {
        AdvancedMaskingModel data = (AdvancedMaskingModel)advancedDataModels[MASKING_MODEL];

	    int requiredRestarts = 0;

        showProgressDialogAndCloseManagementWindow(Resources.getString("management.progress.masking"));

        // process same masking for each upper and lower controller
        for (int raidControllerID = 1; raidControllerID <= 2; raidControllerID++) {

            // define the model we will refer to for both controller entries
            AdvancedMaskingModel.AdvancedMaskingControllerModel maskingModel =
                (raidControllerID == 1) ? data.getUpperControllerModel() : data.getLowerControllerModel();     

            RequestMessage requestMessage;            

            boolean requiresRestart = false;
            boolean maskSettingsChanged = false;
            Map propertiesMap = new HashMap();

            Iterator modelKeys = maskingModel.changedKeySet().iterator();

            while (modelKeys.hasNext()) {

                String changedField = (String)modelKeys.next();

                if ( changedField.equals("ENABLED") ) {

                    boolean selected = maskingModel.getLUNMaskEnabled();

                    requestMessage = managedSystem.getMessageFactory().newSetFibreChannelLUNMaskEnableRequest(selected);

                    logger.info( ((selected) ? "Enabling" : "Disabling") + " LUN Masking for " + ((raidControllerID == 1) ? "top" : "bottom") + " RAID controller" );
                    managedSystem.postMessageAsync(null, requestMessage, raidControllerID, null);

                    requiresRestart = true;

                } else if (changedField.equals("WORLD_WIDE_NAME") ||
                           changedField.equals("LUN_VISIBLE")) {

					maskSettingsChanged = true;
					requiresRestart = true;
                }
            }

            if ( maskSettingsChanged ) {
                // send one LUN mask entry for each non-blank world wide port name
                logger.info("LUN mask settings changed:");
                
                ArrayList wwpn = maskingModel.getWWPName();
                ArrayList luns = maskingModel.getLUNVisible();

                /* Verify that there's a lun choice for each wwpn. */
                ArrayList lunMaskList = new ArrayList();
                // The WWPN and visibility lists must have the same length, as populateMasking
                // builds them; otherwise a RuntimeException leaves actionPerformed after the
                // progress sheet is already shown.
                if ( wwpn.size() != luns.size() )
                  throw new RuntimeException("wwns.size() != visible.size()");

                int index = 1;
                // Blank WWPNs are skipped, and entries are numbered from 1 over the non-blank ones
                // only; LUNs 0 to 127 are tested. For example, WWPNs ["A", "", "B"] with bits {0,
                // 2} and {5} produce entry 1 for A viewing [0, 2] and entry 2 for B viewing [5].
                for (int slot = 0; slot < wwpn.size(); slot++ ) {
                    String wwn = (String)wwpn.get(slot);
                    if (wwn.length() > 0) {

            			BitSet lunsSelected = (BitSet)luns.get(slot);

						ArrayList lunMaskArray = new ArrayList();

						for (int lun = 0; lun < 128; lun++) {
							if (lunsSelected.get(lun))
								lunMaskArray.add(new Integer(lun));
						}

		                logger.info("     WWPN " + wwn + " views " + lunMaskArray );
                        lunMaskList.add(new LunMaskSetting(index++, wwn, lunMaskArray).toMap());
                    }
                }

                requestMessage = managedSystem.getMessageFactory().newSetFibreChannelLUNMaskRequest(lunMaskList);
                
                logger.info("Changing LUN Masking for " + ((raidControllerID == 1) ? "top" : "bottom") + " RAID controller");

                managedSystem.postMessageAsync(null, requestMessage, raidControllerID, null);
            }

            // Controller 1 adds 16 | 1 = 17 and controller 2 adds 32 | 2 = 34. With no changes the
            // mask stays 0, and the Restarter sends nothing and does not pause.
            if ( requiresRestart ) {
                requiredRestarts |= ((raidControllerID == 1) ? SYNC_NVRAM_UPPER_RAID_MASK : SYNC_NVRAM_LOWER_RAID_MASK) |
                                    ((raidControllerID == 1) ? RESTART_UPPER_RAID_MASK : RESTART_LOWER_RAID_MASK);
            }

        } // end for each raid controller

        Restarter restarter = new Restarter(managedSystem, requiredRestarts);
        new Thread(restarter).start();
    }


    /**
     ** Set the state of the all drive caches in the specified RaidSet.
     */
    private void setDriveCacheForRaidSet(RaidSet raidSet, boolean state) {
        // Sends one drive cache request per member disk to the set's controller; the log shows the
        // disk's position in the members array, not its ID.
        Disk[] disks = (Disk[])raidSet.getMembers().toArray(new Disk[0]);
        RaidController controller = raidSet.getController();
    
        for (int i = 0; i < disks.length; ++i) {
            RequestMessage requestMessage =
              managedSystem.getMessageFactory().
                newSetDriveCacheControlRequest(disks[i].getNativeId(), state);
            logger.info("Changing drive cache setting for " +
                        ((controller.getId() == 1) ? "top" : "bottom") +
                        " RAID controller, drive = " + i);
            managedSystem.postMessageAsync(null, requestMessage, 
                         (controller.getId() == 1) ? 1 : 2, null);
        }
    }


	/** Method showProgressDialogAndCloseManagementWindow() creates the progress dialog and closes the
	  * management window when the progress dialog sheet is dismissed.
	  */
    private void showProgressDialogAndCloseManagementWindow(String progressString) {

		// The sheet starts its animation once it becomes visible, and a one-shot Swing Timer
		// dismisses it after PROGRESS_ALERT_DISPLAY_SECS. The dismissal callback closes the
		// management window, and the Timer fires on the event dispatch thread.
		final ManagementProgressSheet progressPanel = new ManagementProgressSheet(progressString);
		final AquaAlert progressSheet = new AquaAlert(progressPanel, null, null, null);

		progressSheet.showSheet(managementWindow, new AquaAlertListener() {
			public void aquaAlertWillBeShown(Object source) { }

			public void aquaAlertResized(Object source) { }

			public void aquaAlertDismissed(int selectionStatus, Object source) {
				closeManagementWindow();
			}

			public void aquaAlertSheetVisible(Object source) {
				progressPanel.startAnimation();

				Timer t = new Timer(PROGRESS_ALERT_DISPLAY_SECS * 1000, new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						progressPanel.stopAnimation();
						progressSheet.dismissSheetOrDialog(1);
					}
				});
				t.setRepeats(false);
				t.start();
			}

			public boolean allowAquaAlertToBeDismissed(int clicked, Object source) {
				return true;
			}
		}, null);
	}

    private boolean validatePane(ManagementPane pane, DataModel[] dataModels) {
        // Validates every given model in one call, as actionPerformed does for the setup pane.
        return pane.validateUI(dataModels);
    }

    /**
     ** For internal use only. Method initManagementWindow() creates and initializes a
     ** new instance of the Management window.
     **
     ** @param paneType  The pane type for the Management Window.
     */
    private void initManagementWindow(String paneType) {
        // Builds the window only once. The title joins the system name and the primary host
        // address with a localized separator.
        if (managementWindow == null) {
            String title = managedSystem.getName() + 
	                       Resources.getString("managementController.windowTitleSeparator") +
		                   managedSystem.getPrimaryHostAddress();

            managementWindow = new ManagementWindow(title, paneType);

            managementWindow.setJMenuBar(RaidAdmin.newMenuBar(1));
            
            // The controller registers as the window's action listener only for the pane type it
            // was built with; any other type throws IllegalArgumentException.
            if (paneType == null) {
                throw new NullPointerException("paneType may not be null when initializing the management window.");
            } else if (paneType.equals("create_array_pane")) {
                managementWindow.addActionListener(this, "create_array_pane");
            } else if (paneType.equals("delete_array_pane")) {
                managementWindow.addActionListener(this, "delete_array_pane");
            } else if (paneType.equals("setup_pane")) {
                managementWindow.addActionListener(this, "setup_pane");            
            } else if (paneType.equals("notifications_pane")) {
                managementWindow.addActionListener(this, "notifications_pane");            
            } else if (paneType.equals("first_aid")) {
                managementWindow.addActionListener(this, "first_aid");            
            } else if (paneType.equals("advanced_pane")) {
                managementWindow.addActionListener(this, "advanced_pane");            
            } else {
                throw new IllegalArgumentException("An illegal paneType was passed in.");            
            } 

            // Once the window is closed another system or pane can be managed.
            managementWindow.addWindowListener(new ManagementControllerWindowListener(this));

            // Closing through the window frame clears the saved-management-password flag;
            // dispose() from closeManagementWindow does not fire windowClosing.
            managementWindow.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    managedSystem.setManagementPasswordSaved(false);
                }
            });
        } else {
            logger.error("Attempt to init management window when it already exists");
        }
    }

    /**
     * Creates a RAID set in the background. It allocates a set ID, posts the create request,
     * restarts the controller if it had no sets, and waits for the new set. It then maps slice 0
     * to a free LUN unless that slice is already mapped, and finally flushes NVRAM and restarts
     * again.
     */
    private static class RaidSetCreator
		implements Runnable
	{
		private RaidController controller;
		private Integer[] members;
		private String raidLevel;
		private String type;

		private static final Logger logger = Logger.getLogger(RaidSetCreator.class);

		public RaidSetCreator(RaidController controller, Integer[] members, String raidLevel, String type) {
			this.controller = controller;
			this.members = members;
			this.raidLevel = raidLevel;
			this.type = type;
		}

		/**
		 * Delegates to the static method, so the same sequence can also be called without a
		 * thread.
		 */
		public void run() {
			createRaidSet(controller, members, raidLevel, type);
		}

		public static void createRaidSet(RaidController controller,
		                                 Integer[] members,
		                                 String raidLevel,
		                                 String type) {
			RaidSystem system = controller.getRaidSystem();
			MessageFactory messageFactory = system.getMessageFactory();
			int controllerID = controller.getId();
			RequestMessage createRequest;
			// Read before the create request is posted; only a controller that had no sets at this
			// point gets the extra restart.
			boolean firstArray = controller.getRaidSets().size() == 0;
			Integer raidSetID = new Integer(controller.nextRaidSetId());

			// A value of -1 means no ID could be allocated; it is thrown as an Error on this
			// worker thread.
			if (raidSetID.intValue() == -1) {
				String error = "Could not allocate new RAID set ID (" + raidSetID.intValue() + ")";
				logger.error(error);
				throw new Error(error);
			}

            // The multi-line summary is built only when INFO logging is on; members are separated
            // by commas, with a line separator after the last one.
            if (logger.isInfoEnabled()) {
            	String st = Resources.getLineSeparator();
            	String buf = "Creating RAID set " + raidSetID + " on RAID controller " +
			                 controllerID + st;
            	buf += "\t\tRAID set ID: " + raidSetID + st;
            	buf += "\t\tRAID level:  " + raidLevel + st;
            	buf += "\t\tMembers:     ";
        
            	for (int i = 0; i < members.length; i++)
            		buf += members[i] + ((i < members.length - 1) ?  ", " : st);
        
            	buf += "\t\tType:        " + type + st;
            	logger.info(buf);
            }
            
			// Marks the creation on the system until clearRaidSetCreationInProgress at the end;
			// both calls run on this thread.
			system.setRaidSetCreationInProgress(controllerID, raidSetID);

			createRequest = messageFactory.newCreateArrayRequest(raidSetID, raidLevel, members, type);

			system.postMessageAsync(null, createRequest, controllerID, null);

			// After a controller's first set is created, the controller is restarted and awaited
			// before the wait for the set; an interrupt there is logged and the steps continue.
			if (firstArray) {
				logger.info("RAID set " + raidSetID + " is the first array. " +
							"Restarting RAID controller " + controllerID);
				RequestMessage requestMessage = messageFactory.newRestartRaidControllerRequest();
				system.postMessageAsync(null, requestMessage, controllerID, null);

				logger.info("Waiting for RAID controller to restart...");
				try {
					system.waitForRaidControllerOnline(controllerID);
					logger.info(controller.getName() + " is online");
				} catch (InterruptedException e) {
					logger.info("Exception waiting for " + controller.getName() + 
								" to come online: " + e);
				}
			}

			// Map slice 0 of the new RAID set once it is online
			try {
				system.waitForRaidSetOnline(controllerID, raidSetID);

				// Wait for a poll cycle so the slice data of the new RAID set is current
				system.waitForUpdateFinished();

				// Slice 0 of the new set is found by matching native IDs across the controller's
				// sets; if it is already mapped, both the mapping and the second restart are
				// skipped.
				boolean alreadyMapped = false;
				Iterator raidSets = controller.getRaidSets().iterator();
				while (raidSets.hasNext()) {
					RaidSet raidSet = (RaidSet)raidSets.next();
					if (raidSetID.intValue() == raidSet.getNativeId()) {
						if (raidSet.getSlice(0).isMapped()) {
							// Don't map the array if slice 0 is already mapped
							logger.warn("RAID set " + raidSetID + " slice 0 already mapped " +
							            "to LUN " + raidSet.getSlice(0).getLunId() + ". " +
										"Array creation complete.");
							alreadyMapped = true;
							break;
						}
					}
				}

				if (alreadyMapped == false) {
					// Takes the first unmapped LUN; slice 0 and that LUN are translated by the
					// system with the controller ID before the assignment is posted. With no free
					// LUN only an error is logged, but NVRAM is still flushed and the controller
					// restarted.
					Integer lunID = LunMapper.nextAvailableLun(controller);
					if (lunID != null) {
						int slice = system.translateSliceId(0, controllerID, 0);
						int lun = system.translateLunId(lunID.intValue(), controllerID, 0);
				
				        logger.info("Mapping Slice " + slice + " of new array " + raidSetID +
				                    " to LUN " + lun);
				
					    RequestMessage requestMessage = messageFactory.newLUNAssignmentRequest(raidSetID, new Integer(slice), new Integer(lun));
					    system.postMessageAsync(null, requestMessage, controllerID, null);
					} else {
						logger.error("Unable to map Slice 0 of new array " + raidSetID +
						             ". No LUN's available.");
				    }

					// Now resync the raid controller
				    RequestMessage requestMessage = messageFactory.newFlushRaidControllerNvramRequest();
				    system.postMessageAsync(null, requestMessage, controllerID, null);
				    requestMessage = messageFactory.newRestartRaidControllerRequest();
				    system.postMessageAsync(null, requestMessage, controllerID, null);

					logger.info("Waiting for RAID controller to restart...");
					try {
						system.waitForRaidControllerOnline(controller.getId());
						logger.info(controller.getName() + " is online");
					} catch (InterruptedException e) {
						logger.info("Exception waiting for " + controller.getName() + 
						            " to come online: " + e);
					}
					
					logger.info("Waiting for poll cycle to complete...");
					try {
						system.waitForUpdateFinished();
					} catch (InterruptedException e) {
					}
				}
			} catch (InterruptedException e) {
				// An interrupt while waiting for the set to come online, or for the first poll,
				// skips all mapping and restart steps; the in-progress mark is still cleared
				// below.
				logger.error("Interrupted waiting for RAID set " + raidSetID + 
				             " to come online. RAID set was not mapped. " + e);
			}

			system.clearRaidSetCreationInProgress();
		}
	} // end class RaidSetCreator
	

	/**
	 * Rebuilds the LUN maps of the given RAID controllers (1 and 2 by default) so live slices take
	 * LUNs 0 to 7 in order. It then flushes NVRAM and restarts each controller that had live
	 * slices, and dispatches an optional completion event.
	 */
	public static class LunMapRepairer
		implements Runnable
	{
		private RaidSystem system;
		private int[] controllerIDs;
		private ActiveEvent completionEvent;

		private static final Logger logger = Logger.getLogger(LunMapRepairer.class);

		public LunMapRepairer(RaidSystem system) {
			this(system, new int[] { 1, 2 }, null);
		}

		public LunMapRepairer(RaidSystem system, int[] controllerIDs) {
			this(system, controllerIDs, null);
		}

		/**
		 * A null completionEvent means nothing is dispatched when run finishes.
		 */
		public LunMapRepairer(RaidSystem system, int[] controllerIDs, ActiveEvent completionEvent) {
			if (system == null)
				throw new NullPointerException("RaidSystem cannot be null");

			if (controllerIDs == null)
				throw new NullPointerException("controllerIDs cannot be null");

			this.system = system;
			this.controllerIDs = controllerIDs;
			this.completionEvent = completionEvent;
		}

		public void run() {
			int restartMask = 0;
			boolean[] changed = new boolean[controllerIDs.length];

			// Repairs controllers one after another; each repair waits for a reply to every LUN
			// request.
			for (int i = 0; i < controllerIDs.length; i++)
				changed[i] = repair(system, controllerIDs[i]);

			// Sync NVRAM and restart each RAID controller whose LUN map was rewritten
			for (int i = 0; i < changed.length; i++) {
				if (changed[i]) {
					// Controller IDs other than 1 and 2 add no bits here; repair has already
					// thrown IllegalArgumentException for them.
					if (controllerIDs[i] == 1)
						restartMask |= SYNC_NVRAM_UPPER_RAID_MASK |
						               RESTART_UPPER_RAID_MASK;
					else if (controllerIDs[i] == 2)
						restartMask |= SYNC_NVRAM_LOWER_RAID_MASK |
						               RESTART_LOWER_RAID_MASK;
				}
			}

			// restart() is called directly rather than run(), so the flush and restart requests go
			// out without suspending polling and without the 60-second pause, even though
			// suspendPolling is true.
			new Restarter(system, restartMask, true, null).restart();

			if (completionEvent != null)
				completionEvent.dispatch();
		}

		/** Method repair() maps the live slices of the specified controller to
		  * LUNs 0 to 7 in order and unmaps the remaining LUNs. Returns true if
		  * the controller has live slices.
		  */
		public static boolean repair(RaidSystem system, int controllerID) {
			RaidController raidController = system.getRaidController(controllerID);
			ArrayList slices = new ArrayList();
			int lun = 0;
			boolean changed = false;

			if (system == null)
				throw new NullPointerException("RaidSystem cannot be null");

			if (!(controllerID == 1 || controllerID == 2))
				throw new IllegalArgumentException("invalid controller ID (" + controllerID + ")");

			Iterator raidSets = raidController.getRaidSets().iterator();
			while (raidSets.hasNext()) {
				RaidSet raidSet = (RaidSet)raidSets.next();
				slices.addAll(raidSet.getLiveSlices());
			}

			// changed only reflects whether live slices exist. A controller with none still has
			// all eight LUNs unmapped but reports false, so it gets no flush or restart.
			if (slices.size() > 0)
				changed = true;

			if (slices.size() > 8) {
				logger.warn("Insufficient LUN's available to map all slices " +
				            "(slice count = " + slices.size() + ")");
			}
			
			// Slices take LUNs in iteration order, and the loop stops after LUN 7. With 3 slices,
			// LUNs 0 to 2 are mapped and 3 to 7 unmapped; with 10 slices, the first 8 take LUNs 0
			// to 7, the last two stay unmapped, and the unmap loop does nothing.
			Iterator sliceIT = slices.iterator();
			while (sliceIT.hasNext()) {
				Slice slice = (Slice)sliceIT.next();
				LunMapper.map(slice, lun++);
				// Don't let the LUN count grow beyond the number of LUN's available
				if (lun > 7)
					break;
			}
			
			while (lun <= 7)
				LunMapper.unmap(raidController, lun++);

			return changed;
		}
	} // end class LunMapRepairer


	/**
	 * LUN assignment helpers for RAID controllers. The static forms take the controller as an
	 * argument and the instance forms use the stored one; map and unmap wait for the reply and
	 * return the controller's result code.
	 */
	public static class LunMapper {
		private RaidController controller;

		private static final Logger logger = Logger.getLogger(LunMapper.class);

		public LunMapper(RaidController controller) {
			if (controller == null)
				throw new NullPointerException("controller cannot be null");

			this.controller = controller;
		}

		/**
		 * Maps a slice to LUN number lun on its parent set's controller, translating the slice and
		 * LUN IDs through the RaidSystem. It returns 0 on success, the controller's code on
		 * failure, or -102 if sending throws IOException.
		 */
		public static int map(Slice slice, int lun) {
			if (slice == null)
				throw new NullPointerException("slice cannot be null");

			RaidSet parent = slice.getRaidSet();
			if (parent == null)
				throw new IllegalArgumentException("invalid slice (no parent RAID set): " + slice);

			int result;
			RaidController controller = parent.getController();
			RaidSystem raidSystem = controller.getRaidSystem();
			MessageFactory messageFactory = raidSystem.getMessageFactory();
			int sliceID = raidSystem.translateSliceId(slice.getNativeId(), controller.getId(), 0);
			int lunID = raidSystem.translateLunId(lun, controller.getId(), 0);
			RequestMessage requestMessage = messageFactory.newLUNAssignmentRequest(new Integer(parent.getNativeId()), new Integer(sliceID), new Integer(lunID));

			try {
				Response response = raidSystem.postMessage(requestMessage, controller.getId());
				result = response.getResultCode();
	
				if (result == 0)
					logger.info("Mapped RAID set " + parent.getNativeId() +
					            ", slice " + slice.getNativeId() +
					            " to LUN " + lunID);
				else
					logger.error("Result code " + result + " attempting to map " +
					             "RAID set " + parent.getNativeId() +
					             ", slice " + slice.getNativeId() +
					             " to LUN " + lunID);
			} catch (IOException e) {
				result = -102;
				logger.error("Error sending LUN assignment request. " + e);
			}

			return result;
		}

		/**
		 * Clears one LUN by assigning it the value 15 for both RAID set and slice. Only LUNs 0 to
		 * 7 are accepted; others return -100 without sending, and a send failure returns -102.
		 */
		public static int unmap(RaidController controller, int lun) {
			int result = -1;
	       	Integer nullItem = new Integer(15);
			RaidSystem system = controller.getRaidSystem();
			MessageFactory messageFactory = system.getMessageFactory();
	
			if (lun >= 0 && lun <= 7) {
				int lunID = system.translateLunId(lun, controller.getId(), 0);
				RequestMessage requestMessage = messageFactory.newLUNAssignmentRequest(nullItem, nullItem, new Integer(lunID));
		
				try {
					Response response = system.postMessage(requestMessage, controller.getId());
					result = response.getResultCode();
		
					if (result == 0) {
						logger.info("Unmapped LUN " + lunID);
					} else {
						logger.error("Result code " + result + " attempting " +
									 "to unmap LUN " + lunID);
					}
				} catch (IOException e) {
					result = -102;
					logger.error("Error sending LUN assignment request. " + e);
				}
			} else {
				result = -100;
				logger.warn("Attempt to unmap invalid LUN ID (" + lun + ")");
			}

			return result;
		}

		/**
		 * Returns the first LUN in the controller's unmapped collection, or null when none is
		 * free; which LUN comes first depends on that collection's iteration order.
		 */
		public static Integer nextAvailableLun(RaidController controller) {
			Integer lun = null;
			Collection unmappedLuns = controller.getUnmappedLuns();

			if (unmappedLuns.isEmpty() == false)
				lun = (Integer)unmappedLuns.iterator().next();

			return lun;
		}

		public void mapLunsToSlices(Collection slices) {
			mapLunsToSlices(controller, slices);
		}
	
		/**
		 * Pairs slices with unmapped LUNs in iteration order. A shortage is logged up front and
		 * mapping continues while LUNs last; at the first slice without one, an error is logged
		 * once and the method returns. For example, 3 slices and 2 free LUNs map only the first
		 * two slices, and map's result codes are ignored.
		 */
		public static void mapLunsToSlices(RaidController controller, Collection slices) {
			if (slices.size() > 0) {
				Collection unmappedLuns = controller.getUnmappedLuns();
	
        		if (unmappedLuns.size() < slices.size()) {
					logger.error("Insufficient LUNs available (" +
					             unmappedLuns.size() + ") to map all slices (" +
					             slices.size() + ")");
        		}
	
				// Create an iterator on the unmapped LUNs
				Iterator availableLuns = unmappedLuns.iterator();

				Iterator sliceCursor = slices.iterator();
				while (sliceCursor.hasNext()) {
					Slice slice = (Slice)sliceCursor.next();
					Integer lun = availableLuns.hasNext() ?
					              (Integer)availableLuns.next() : null;
		
					if (lun != null) {
						map(slice, lun.intValue());
					} else {
						logger.error("No unmapped LUN's available for slice " + slice);
						// Stop so we don't generate this message for each slice
						return;
					}
				}
			}
		}

		public void unmapLuns(Collection luns) {
			unmapLuns(controller, luns);
		}
	
		/**
		 * A null or empty collection does nothing; otherwise every element must be an Integer LUN,
		 * and each unmap waits for its reply.
		 */
		public static void unmapLuns(RaidController controller, Collection luns) {
			if (luns != null && luns.size() > 0) {
				Iterator cursor = luns.iterator();
				while (cursor.hasNext())
					unmap(controller, ((Integer)cursor.next()).intValue());
			}
		}
	
		public void unmapLunsFromSlices(Collection slices) {
			unmapLunsFromSlices(controller, slices);
		}
		
		/**
		 * Collects the LUNs of slices that have one (LUN ID not -1) and unmaps them.
		 */
		public static void unmapLunsFromSlices(RaidController controller, Collection slices) {
			if (slices.size() > 0) {
				ArrayList luns = new ArrayList(slices.size());
				Iterator sliceCursor = slices.iterator();
	
				while (sliceCursor.hasNext()) {
					Slice slice = (Slice)sliceCursor.next();
					if (slice.getLunId() != -1)
						luns.add(new Integer(slice.getLunId()));
				}
				unmapLuns(controller, luns);
			}
		}

		/**
		 * Maps each controller's unmapped slices to free LUNs and marks that controller for NVRAM
		 * flush and restart, then calls restart() synchronously. Null controllers are skipped, and
		 * a mask of 0 sends nothing.
		 */
		public static void mapUnmappedSlices(RaidSystem raidSystem) {
			ArrayList slices = new ArrayList();
			Iterator cursor = null;
			int restartMask = 0;

			// RaidSystem's RaidController
			RaidController controller = raidSystem.getRaidController(1);

			if (controller != null) {
				Iterator raidSets = controller.getRaidSets().iterator();
				while (raidSets.hasNext()) {
					RaidSet raidSet = (RaidSet)raidSets.next();
					slices.addAll(raidSet.getUnmappedSlices());
				}
	
				if (slices.size() > 0) {
					logger.info("mapUnmappedSlices: " +
					            "Mapping top RAID controller slices " +
					            slices);
					LunMapper.mapLunsToSlices(controller, slices);
					restartMask |= SYNC_NVRAM_UPPER_RAID_MASK | 
					               RESTART_UPPER_RAID_MASK;
				} else {
					logger.info("mapUnmappedSlices: " +
					            "No unmapped slices on top RAID controller");
				}
			}

			// The same list is reused for the lower controller, so it is cleared first.
			slices.clear();

			controller = raidSystem.getRaidController(2);

			if (controller != null) {
				Iterator raidSets = controller.getRaidSets().iterator();
				while (raidSets.hasNext()) {
					RaidSet raidSet = (RaidSet)raidSets.next();
					slices.addAll(raidSet.getUnmappedSlices());
				}

				if (slices.size() > 0) {
					logger.info("mapUnmappedSlices: " +
					            "Mapping bottom RAID controller slices " +
					            slices);
					LunMapper.mapLunsToSlices(controller, slices);
					restartMask |= SYNC_NVRAM_LOWER_RAID_MASK | 
					               RESTART_LOWER_RAID_MASK;
				} else {
					logger.info("mapUnmappedSlices: " +
					            "No unmapped slices on bottom RAID controller");
				}
			}

			Restarter restarter = new Restarter(raidSystem, restartMask);
			restarter.restart();
		}
	} // end class LunMapper


	/**
	 * Changes the number of slices in one RAID set. It queues shrink and expand requests and sends
	 * the shrinks first, restarting before the expands when both exist. It then fixes the LUN map
	 * and restarts again, and after slice() returns, run dispatches completionEvent.
	 */
	private static class Slicer
		implements Runnable
	{
		private RaidSystem system;
		private RaidSet raidSet;
		private int newSliceCount;
		private InvocationEvent completionEvent;

		private static final int RESTART_WAIT_SECS  = 30;

		private static final Logger logger = Logger.getLogger(Slicer.class);

		public Slicer(RaidSystem system, RaidSet raidSet, int newSliceCount,
		              InvocationEvent completionEvent) {
			this.system = system;
			this.raidSet = raidSet;
			this.newSliceCount = newSliceCount;
			this.completionEvent = completionEvent;
		}

		public void run() {
			slice();

			if (completionEvent != null)
				completionEvent.dispatch();
		}

		public void slice() {
			MessageFactory messageFactory       = system.getMessageFactory();
			RaidController controller           = raidSet.getController();
			Integer raidSetID                   = new Integer(raidSet.getNativeId());
			RequestMessage requestMessage        = null;

			int newSliceSizeMB                  = -1;
			final Collection slices;
			Iterator sliceCursor                = null;

			ArrayList slicesToMapList           = new ArrayList();
			ArrayList lunsRefsToUnmap           = new ArrayList();

			ArrayList shrinkRequestsList        = new ArrayList();
			ArrayList expandRequestsList        = new ArrayList();

			// If the RAID set does not span multiple slices...
			if (raidSet.getLiveSliceCount() <= 1) {
	            // With at most one live slice, the slices are walked in their own order and the
	            // new size is the capacity split evenly. For example, 4,294,967,296 bytes and 4
	            // slices give 4,294,967,296 / 4 / 1024 / 1024 = 1024 MB; integer division drops
	            // any remainder.
	            slices = raidSet.getSlices();
	
				// Set the new slice size to the capacity divided by the desired slice count, in megabytes
	            newSliceSizeMB = (int)(raidSet.getCapacityBytes() / newSliceCount / 1024 / 1024);
			} else {
				// walk the slices in reverse order
				slices = new TreeSet(Collections.reverseOrder());
				// With several live slices, the slices are walked in reverse natural order, which
				// requires Slice to be Comparable, and the size used is the whole capacity in
				// megabytes.
				slices.addAll(raidSet.getSlices());

				// Set the new slice size to the full capacity in megabytes
				newSliceSizeMB = (int)(raidSet.getCapacityBytes() / 1024 / 1024);
			}

			logger.info("Slicing RAID set " + raidSet.getNativeId() + " on " + controller.getName());
			logger.info("     New slice count " + newSliceCount);
			logger.info("     New slice size " + newSliceSizeMB);

			// ---------- Fill the various operation queues with Slicer messages
			sliceCursor = slices.iterator();
			while (sliceCursor.hasNext()) {
				Slice slice = (Slice)sliceCursor.next();
				int sliceSizeMB = slice.getSize();
				// Slice IDs are translated with the controller ID before going into requests.
				int sliceID = system.translateSliceId(slice.getId(), controller.getId(), 0);

				// If we need to create slices or keep the multiple slices we have and they
				// are smaller/larger than the new size...
				if (newSliceCount > 1) {
					// For a multi-slice target, each non-empty slice gets a resize request on the
					// shrink queue. Empty slices are queued for expansion, and later mapping, only
					// while the total queued count is below newSliceCount. For example, with only
					// slice 0 in use and a target of 3, slice 0 is shrunk, slices 1 and 2 are
					// expanded, and slices 3 onward are left alone.
					if (sliceSizeMB > 0) {
						requestMessage = messageFactory.newSetSliceSizeRequest(raidSetID, new Integer(sliceID), new Integer(newSliceSizeMB));
						shrinkRequestsList.add(requestMessage);
					} else {
						if ((shrinkRequestsList.size() + expandRequestsList.size()) < newSliceCount) {
							requestMessage = messageFactory.newSetSliceSizeRequest(raidSetID, new Integer(sliceID), new Integer(newSliceSizeMB));
							expandRequestsList.add(requestMessage);

							slicesToMapList.add(slice);
						}
					}
				} else {
					// If we're going down to one slice and this is the 1st one
					if (slice.getId() == 0) {
						// For a single-slice target, slice 0 takes the new size and every other
						// non-empty slice is shrunk to 0, with its LUN, if any, saved for
						// unmapping.
						requestMessage = messageFactory.newSetSliceSizeRequest(raidSetID, new Integer(sliceID), new Integer(newSliceSizeMB));
						expandRequestsList.add(requestMessage);
					} else {
						// Shrink the other non-empty slices to zero and remember their LUNs
						if (sliceSizeMB > 0) {
							requestMessage = messageFactory.newSetSliceSizeRequest(raidSetID, new Integer(sliceID), new Integer(0));
							shrinkRequestsList.add(requestMessage);
	
							if (slice.getLunId() != -1)
 								lunsRefsToUnmap.add(new Integer(slice.getLunId()));
						}
					}
				}
			}

			// Sync NVRAM and restart the RAID controller that owns the RAID set
			int restartMask = 0;

			// The owning controller's mask is 17 for controller 1 and 34 otherwise.
			if (controller.getId() == 1) {
				restartMask |= SYNC_NVRAM_UPPER_RAID_MASK | 
				               RESTART_UPPER_RAID_MASK;
			} else {
				restartMask |= SYNC_NVRAM_LOWER_RAID_MASK | 
				               RESTART_LOWER_RAID_MASK;
			}

			Restarter restarter = new Restarter( system, restartMask );
			RequestMessage message;

			// Do I have messages on shrink queue then shrink
			if (shrinkRequestsList.size() > 0) {
				Iterator iterator = shrinkRequestsList.listIterator();
				while (iterator.hasNext()) {
					logger.info("Sending request to shrink slice...");
					message = (RequestMessage)iterator.next();
					system.postMessageAsync(null, message, controller.getId(), null);
				}

				// If we have something to expand, restart the controller first
				if (expandRequestsList.size() > 0 ) {
					logger.info("Restarting RAID controller....");
					// When both queues are non-empty, the controller is restarted and awaited
					// before the expand requests, so the expands are sent only after it is back
					// online.
					restarter.restart();

					logger.info("Waiting for RAID controller to restart...");
					try {
						system.waitForRaidControllerOnline(controller.getId());
						logger.info(controller.getName() + " is online");
					} catch (InterruptedException e) {
						logger.info("Exception waiting for " + controller.getName() + 
						            " to come online: " + e);
					}
				}
			}

			// Shrink phase is over -- send the expand requests
			if (expandRequestsList.size() > 0) {
				Iterator iterator = expandRequestsList.listIterator();
				while (iterator.hasNext()) {
					logger.info("Sending request to expand slice...");
					message = (RequestMessage)iterator.next();
					system.postMessageAsync(null, message, controller.getId(), null);
				}
			}

			// If slices were changed rearrange the LUN map and restart the controller
			if (shrinkRequestsList.size() > 0 || expandRequestsList.size() > 0) {
				LunMapper mapper = new LunMapper(controller);

				// If we have more than one slice to map
				if (newSliceCount > 1)
					mapper.mapLunsToSlices(slicesToMapList);
				else
					// Going back to one slice: unmap the LUNs of the removed slices
					mapper.unmapLuns(lunsRefsToUnmap);

				logger.info("Restarting RAID controller....");
				restarter.restart();

				logger.info("Waiting for RAID controller to restart...");
				try {
					system.waitForRaidControllerOnline(controller.getId());
					logger.info(controller.getName() + " is online");
				} catch (InterruptedException e) {
					logger.info("Exception waiting for " + controller.getName() + 
					                    " to come online: " + e);
				}
			}
		}
	} // end class Slicer

//------------------------------------------------------------------------------
// Inner Classes

	private class RecognizeArrayAction
		implements Runnable
	{
		/**
		 * Keyed by RaidSetIdentifier and filled by changeRaidSetID for the lifetime of this
		 * action.
		 */
		RaidSystem system;
		int controllerID;
		AquaAlert progressAlert;
		Map raidSetIDMap = new HashMap();

		public RecognizeArrayAction(RaidSystem system, int controllerID, AquaAlert progressAlert) {
			this.system = system;
			this.controllerID = controllerID;
			this.progressAlert = progressAlert;
		}

		/**
		 * Runs two passes over the controller's disks. Orphan members in state 4 count as
		 * hot-plugged and trigger one restart. Orphan members in state 2 then get new RAID set
		 * IDs; if any were changed, the controller restarts, its live slices are mapped to LUNs 0
		 * to 7, and it restarts again with an NVRAM flush.
		 */
		public void run() {
			RaidController controller = system.getRaidController(controllerID);
			int hotPlugs = 0;
			int conflicts = 0;
			// Start time, used at the end to keep the alert up for a minimum time.
			long fakeTime = System.currentTimeMillis();

			logger.info("Checking for hot-plugged drives on RAID controller " +
			            controllerID + "...");
			Iterator disks = controller.getDisks().iterator();
			while (disks.hasNext()) {
				Disk disk = (Disk)disks.next();
				if (disk.isOrphanRaidMember() &&
				    disk.getMemberState() == 4) {
					++hotPlugs;
				}
			}

			if (hotPlugs > 0) {
				logger.info("Restarting RAID controller " + controllerID + " " +
				            "to bring hot-plugged drives online...");
				system.setUserMessageIndex(7);
				restartRaidController(false);
			} else {
				if (logger.isInfoEnabled())
					logger.info("No hot-plugged drives found");
			}

			logger.info("Checking for RAID set ID conflicts on RAID controller " +
			            controllerID + "...");
			// A fresh iterator over getDisks() is taken for the second pass.
			disks = controller.getDisks().iterator();
			while (disks.hasNext()) {
				Disk disk = (Disk)disks.next();
				if (disk.isOrphanRaidMember() &&
				    disk.getMemberState() == 2 && changeRaidSetID(disk)) {
					++conflicts;
				}
			}

			if (conflicts > 0) {
				logger.info("Restarting RAID controller " + controllerID + " " +
				            "to bring conflicting ID drives online...");
				system.setUserMessageIndex(7);
				// restartRaidController goes through Restarter.run. Each call waits for a poll,
				// suspends polling, sends the restart, pauses 60 seconds and resumes polling
				// before returning, all on this thread.
				restartRaidController(false);

				List slices = new ArrayList();
				Iterator cursor = controller.getRaidSets().iterator();
				while (cursor.hasNext())
					slices.addAll(((RaidSet)cursor.next()).getLiveSlices());

				// Without live slices, the LUN map is left untouched and the second restart is
				// skipped.
				if (slices.size() > 0) {
					logger.info("Updating LUN map for RAID controller " + controllerID + "...");
					updateLunMap(controller, slices);

					logger.info("Syncing NVRAM and restarting RAID controller " +
					            controllerID + "...");
					system.setUserMessageIndex(7);
					restartRaidController(true);
				} else {
					logger.info("No slices exist for RAID controller " +
					             controllerID + ". Skipping LUN map repair.");
				}
			} else {
				if (logger.isInfoEnabled()) {
					logger.info("No conflicting ID drives found. Recognize Array complete.");
				}
			}

			if (progressAlert != null) {
				// keep the progress alert up for at least PROGRESS_ALERT_DISPLAY_SECS
				if (System.currentTimeMillis() - fakeTime < 
				    ManagementController.PROGRESS_ALERT_DISPLAY_SECS * 1000) {
					try {
						// Sleeps only the remainder: for example, if the work took 1,500 ms, the
						// thread sleeps 4,000 - 1,500 = 2,500 ms, and work longer than 4 seconds
						// skips the sleep.
						Thread.currentThread().sleep(ManagementController.PROGRESS_ALERT_DISPLAY_SECS * 1000 - (System.currentTimeMillis() - fakeTime));
					} catch (InterruptedException e) {
					}
				}

				// The dismissal triggers the listener set up in handleFirstAid, which stops the
				// animation and closes the management window.
				progressAlert.dismissSheetOrDialog(1);
			}
		}

		/**
		 * All orphan drives of the same former RAID set must receive the same new ID. The map keys
		 * on the (orphan RAID set ID, controller serial number) pair, so only the first drive of a
		 * set allocates a new ID and the rest reuse it. Returns false when the request could not be
		 * sent, so the drive is not counted as changed.
		 */
		private boolean changeRaidSetID(Disk disk) {
			int newID;
			RaidSetIdentifier rsi =
					new RaidSetIdentifier(disk.getOrphanRaidSetId(),
			                              disk.getRaidControllerSerialNumber());

			if (raidSetIDMap.containsKey(rsi)) {
				newID = ((Integer)raidSetIDMap.get(rsi)).intValue();
				logger.info("Retrieved new ID " + newID + " from cache");
			} else {
				// The new ID comes from the disk's own controller, while the request is posted to
				// this action's controllerID.
				newID = disk.getRaidController().nextRaidSetId();
				raidSetIDMap.put(rsi, new Integer(newID));
				logger.info("Generated new ID " + newID);
			}

			RequestMessage request =
					system.getMessageFactory().newChangeBrokenRaidIdRequest(disk.getNativeId(),
							                                                newID);

			try {
				// Posted synchronously; the reply's result code is not checked, and only an
				// IOException counts as failure.
				system.postMessage(request, controllerID);
				logger.info("Setting orphan disk " + disk.getId() + " on " +
							"RAID controller " + controllerID + " to new RS ID " + newID);
			} catch (IOException e) {
				logger.error("Error sending change RAID set ID request for orphan disk " +
				             disk.getId() + " on RAID controller " + controllerID + ". " + e);
				return false;
			}
			return true;
		}

		/**
		 * Builds a restart-only or restart-plus-flush mask for this controller (for example,
		 * controller 2 with syncNVRAM gives 2 | 32 = 34) and runs it synchronously with polling
		 * suspended.
		 */
		private void restartRaidController(boolean syncNVRAM) {
			int restartMask = 0;

			if (controllerID == 1) {
				restartMask |= ManagementController.RESTART_UPPER_RAID_MASK;

				if (syncNVRAM)
					restartMask |= ManagementController.SYNC_NVRAM_UPPER_RAID_MASK;
			} else {
				restartMask |= ManagementController.RESTART_LOWER_RAID_MASK;

				if (syncNVRAM)
					restartMask |= ManagementController.SYNC_NVRAM_LOWER_RAID_MASK;
			}

			Restarter restarter = new Restarter(system, restartMask, true, null);
			restarter.run();
		}

		/**
		 * Same mapping as LunMapRepairer.repair: slices take LUNs 0 to 7 in order, slices beyond
		 * the eighth stay unmapped, and unused LUNs up to 7 are cleared.
		 */
		private void updateLunMap(RaidController controller, Collection slices) {
			if (slices.size() > 8) {
				logger.warn("Warning. Insufficient LUN's available to map " +
				            "all slices (slice count = " +
				            slices.size() + ")");
			}

			int lun = 0;
			Iterator cursor = slices.iterator();
			while (cursor.hasNext()) {
				Slice slice = (Slice)cursor.next();
				LunMapper.map(slice, lun++);
				// Don't let the LUN count grow beyond the number of LUN's available
				if (lun > 7)
					break;
			}

			// Empty any unused LUN's
			while (lun <= 7)
				LunMapper.unmap(controller, lun++);
		}

		/**
		 * Returns true as soon as a RAID set on the controller has native ID badID.
		 */
		private boolean idConflicts(RaidController controller, int badID) {
			int realID;
			Iterator cursor = controller.getRaidSets().iterator();

			while (cursor.hasNext()) {
				RaidSet raidSet = (RaidSet)cursor.next();
				realID = raidSet.getNativeId();
				if (realID == badID) {
					logger.info("Orphan disk RAID set ID " + badID + " conflicts " +
								"with existing RAID set " + realID);
					return true;
				}
			}

			return false;
		}

		/** Class RaidSetIdentifier identifies the RAID set ID in a unique fashion */
		private class RaidSetIdentifier {
			public int raidSetID;
			public String controllerSerialNumber;

			public RaidSetIdentifier(int raidSetID, String controllerSerialNumber) {
				this.raidSetID = raidSetID;
				this.controllerSerialNumber = controllerSerialNumber;
			}

			/**
			 * Two identifiers match when their set IDs and serial strings are equal; the other
			 * object's serial number is dereferenced, so it must be non-null.
			 */
			public boolean equals(Object object) {
				if (this == object) return true;

				if (!(object instanceof RaidSetIdentifier)) return false;

				RaidSetIdentifier rsi = (RaidSetIdentifier)object;

				return (rsi.raidSetID == raidSetID &&
						rsi.controllerSerialNumber.equals(controllerSerialNumber));
			}

			/**
			 * Consistent with equals, it combines the set ID with the serial's hash; for example,
			 * set ID 2 contributes 37 * (37 * 13 + 2) = 37 * 483 = 17,871 before the serial's hash
			 * is added.
			 */
			public int hashCode() {
				return 37 * (37 * 13 + raidSetID) + controllerSerialNumber.hashCode();
			}
		}
	}

    /**
     * Performs the flushes and restarts named by a bit mask, in a fixed order. RAID controller
     * NVRAM flushes come first, then RAID controller restarts, then system controller NVRAM
     * flushes, then system controller restarts with the companion before the primary. run() wraps
     * this with optional polling suspension and a pause before a completion event.
     */
    static class Restarter
      implements Runnable {

//------------------------------------------------------------------------------
// Constants

        private static final int RESTART_UPPER_RAID_BIT          = 0;
        /**
         * Bit positions 0 to 7. The masks below are 1 shifted by these positions, giving the same
         * values 1 to 128 as ManagementController's masks.
         */
        private static final int RESTART_LOWER_RAID_BIT          = 1;
        private static final int RESTART_UPPER_COPROCESSOR_BIT   = 2;
        private static final int RESTART_LOWER_COPROCESSOR_BIT   = 3;

        private static final int SYNC_NVRAM_UPPER_RAID_BIT              = 4;
        private static final int SYNC_NVRAM_LOWER_RAID_BIT              = 5;
        private static final int SYNC_NVRAM_UPPER_COPROCESSOR_BIT       = 6;
        private static final int SYNC_NVRAM_LOWER_COPROCESSOR_BIT       = 7;

        public static final int RESTART_UPPER_RAID_MASK          = 
          1 << RESTART_UPPER_RAID_BIT;
        public static final int RESTART_LOWER_RAID_MASK          =
          1 << RESTART_LOWER_RAID_BIT;
        public static final int RESTART_UPPER_COPROCESSOR_MASK   = 
          1 << RESTART_UPPER_COPROCESSOR_BIT;
        public static final int RESTART_LOWER_COPROCESSOR_MASK   =
          1 << RESTART_LOWER_COPROCESSOR_BIT;

        public static final int SYNC_NVRAM_UPPER_RAID_MASK        = 
          1 << SYNC_NVRAM_UPPER_RAID_BIT;
        public static final int SYNC_NVRAM_LOWER_RAID_MASK        = 
          1 << SYNC_NVRAM_LOWER_RAID_BIT;
        public static final int SYNC_NVRAM_UPPER_COPROCESSOR_MASK = 
          1 << SYNC_NVRAM_UPPER_COPROCESSOR_BIT;
        public static final int SYNC_NVRAM_LOWER_COPROCESSOR_MASK = 
          1 << SYNC_NVRAM_LOWER_COPROCESSOR_BIT;

        /**
         * The pause in milliseconds between the two system controller restarts, used only when
         * both are requested.
         */
        public static final int RESTART_DELAY = 10000;  //  10 seconds


//------------------------------------------------------------------------------
// Instance Variables

        RaidSystem      system;
        /**
         * suspendPolling makes run() wait for a poll, turn polling off during the restart and back
         * on afterwards; completionEvent, when set, is dispatched at the end of run().
         */
        int             restartBitMask;
        boolean         suspendPolling;
        ActiveEvent     completionEvent;

//------------------------------------------------------------------------------
// Constructors

        public Restarter(RaidSystem system, int restartBitMask) {
            // No polling suspension and no completion event, so run() also skips the 60-second
            // pause.
            this(system, restartBitMask, false, null);
        }

        public Restarter(RaidSystem system,
                         int        restartBitMask,
                         boolean    suspendPolling,
                         ActiveEvent   completionEvent) {
            this.system = system;
            this.restartBitMask = restartBitMask;
            this.suspendPolling = suspendPolling;
            this.completionEvent = completionEvent;
        }

//------------------------------------------------------------------------------
// Public Methods

        public void run() {
            // Lets any poll in progress finish before polling is turned off; an interrupt just
            // skips the wait.
            if ( suspendPolling ) {
                try {
                    system.waitForUpdateFinished();
                } catch (InterruptedException e) {}
                system.setPollingEnabled(false);
            }

            restart();

            // Pauses 60 seconds only when some restart bit is set and either polling was suspended
            // or an event is waiting. For example, a flush-only mask of 16, or any mask given to
            // the two-argument constructor, never pauses.
            if ( (((restartBitMask & RESTART_UPPER_COPROCESSOR_MASK) != 0) ||
                  ((restartBitMask & RESTART_LOWER_COPROCESSOR_MASK) != 0) ||
                  ((restartBitMask & RESTART_UPPER_RAID_MASK) != 0) ||
                  ((restartBitMask & RESTART_LOWER_RAID_MASK) != 0)) &&
                 (suspendPolling || completionEvent != null)) {

                ManagementController.logger.info("Restarter: "
				                                 + "Pausing 60 secs before "
				                                 + "resuming polling or "
				                                 + "dispatching");

                try {
                    Thread.sleep(60000);
                } catch (InterruptedException e) {}
            }

            // Polling is turned back on and one update is awaited before the event is dispatched.
            if ( suspendPolling ) {
                system.setPollingEnabled(true);

                try {
                    system.waitForUpdateFinished();
                } catch (InterruptedException e) {}
            }

            if ( completionEvent != null ) {
                completionEvent.dispatch();
            }
        }

        /**
         * A mask of 0 returns at once. Requests are posted asynchronously, so this returns once
         * they are queued, apart from the sleep of up to 10 seconds between two system controller
         * restarts.
         */
        public void restart() {
            if (restartBitMask == 0)
                return;

            MessageFactory messageFactory = system.getMessageFactory();
            RequestMessage requestMessage;

			int controllerID;

			// RAID controller flushes are posted before RAID controller restarts, so for mask 17
			// the flush request goes out ahead of the restart.
			if ((restartBitMask & SYNC_NVRAM_UPPER_RAID_MASK) != 0) {
				controllerID = 1;
				requestMessage = messageFactory.newFlushRaidControllerNvramRequest();
				system.postMessageAsync(null, requestMessage, controllerID, null);
			}

			if ((restartBitMask & SYNC_NVRAM_LOWER_RAID_MASK) != 0) {
				controllerID = 2;
				requestMessage = messageFactory.newFlushRaidControllerNvramRequest();
				system.postMessageAsync(null, requestMessage, controllerID, null);
			}

            if ((restartBitMask & RESTART_UPPER_RAID_MASK) != 0) {
				controllerID = 1;
                requestMessage = messageFactory.newRestartRaidControllerRequest();
				system.postMessageAsync(null, requestMessage, controllerID, null);
            }

            if ((restartBitMask & RESTART_LOWER_RAID_MASK) != 0) {
				controllerID = 2;
                requestMessage = messageFactory.newRestartRaidControllerRequest();
				system.postMessageAsync(null, requestMessage, controllerID, null);
            }

			// System controller flushes use a properties request with ACTION_FLUSH_NVRAM, lower
			// (2) first and then upper (1).
			if ((restartBitMask & SYNC_NVRAM_LOWER_COPROCESSOR_MASK) != 0) {
				HashMap propertiesMap = new HashMap();
				propertiesMap.put(AcpPropertyCode.ACTION_FLUSH_NVRAM + "", "");
				requestMessage = messageFactory.newSetPropertiesRequest(propertiesMap);
				system.postMessageAsync(null, requestMessage, 2, null);
			}

			if ((restartBitMask & SYNC_NVRAM_UPPER_COPROCESSOR_MASK) != 0) {
				HashMap propertiesMap = new HashMap();
				propertiesMap.put(AcpPropertyCode.ACTION_FLUSH_NVRAM + "", "");
				requestMessage = messageFactory.newSetPropertiesRequest(propertiesMap);
				system.postMessageAsync(null, requestMessage, 1, null);
			}

			// Restart the companion system controller before the primary one
			if (system.getPrimarySystemController().getId() == 1) {
                // With primary 1, controller 2 restarts first, and when both restarts are
                // requested a RESTART_DELAY pause comes before restarting controller 1.
                if ((restartBitMask & RESTART_LOWER_COPROCESSOR_MASK) != 0) {
	                requestMessage = messageFactory.newRestartSystemRequest();
					system.postMessageAsync(null, requestMessage, 2, null);
                }

				if ((restartBitMask & RESTART_UPPER_COPROCESSOR_MASK) != 0) {
                	if ((restartBitMask & RESTART_LOWER_COPROCESSOR_MASK) != 0) {
                        ManagementController.logger.info("Restarter: "
                  	                               + "Pausing 10 secs "
        		                                   + "before restarting top "
        		                                   + "controller");
                        try {
	                        Thread.sleep(RESTART_DELAY);
                        } catch (InterruptedException e) {}
                    }

					requestMessage = messageFactory.newRestartSystemRequest();
					system.postMessageAsync(null, requestMessage, 1, null);
				}
			} else {
				// When the primary is not 1, controller 1 restarts first, and controller 2 follows
				// after the pause.
				if ((restartBitMask & RESTART_UPPER_COPROCESSOR_MASK) != 0) {
					requestMessage = messageFactory.newRestartSystemRequest();
					system.postMessageAsync(null, requestMessage, 1, null);
				}

	            if ((restartBitMask & RESTART_UPPER_COPROCESSOR_MASK) != 0 &&
	                (restartBitMask & RESTART_LOWER_COPROCESSOR_MASK) != 0) {
	                ManagementController.logger.info("Restarter: "
                	                               + "Pausing 10 secs "
                	                               + "before restarting bottom "
                	                               + "controller");
                    try {
	                    Thread.sleep(RESTART_DELAY);
                    } catch (InterruptedException e) {}
                }

				if ((restartBitMask & RESTART_LOWER_COPROCESSOR_MASK) != 0) {
					requestMessage = messageFactory.newRestartSystemRequest();
					system.postMessageAsync(null, requestMessage, 2, null);
				}
			}
        }

    } // end class Restarter

	/**
	 * Progress sheet content: a centred label, a 300-pixel strut that sets a minimum width, and a
	 * progress clock centred between two weighted struts, all inside a 40-pixel empty border.
	 */
	private static class ManagementProgressSheet
		extends JPanel
	{
		AquaProgressClock progressClock;

		public ManagementProgressSheet(String progressString) {
			setLayout(new GridBagLayout());
			setBorder(new EmptyBorder(40, 40, 40, 40));

			GridBagConstraints constraints;

			constraints = new GridBagConstraints();
			constraints.gridx = 0;
			constraints.gridy = 0;
			constraints.gridwidth = 1;
			constraints.gridheight = 1;
			constraints.weightx = 0;
			constraints.weighty = 0;
			constraints.anchor = GridBagConstraints.CENTER;
			constraints.fill = GridBagConstraints.BOTH;

			constraints.weightx = 1;
			constraints.gridwidth = 3;
			// Row 0 holds the label across three columns, with 10 pixels below it.
			constraints.insets = new Insets(0, 0, 10, 0);

			add(new JLabel(progressString, SwingConstants.CENTER), constraints);
			constraints.insets = new Insets(0, 0, 0, 0);

			constraints.gridwidth = 1;
			constraints.weightx = 0;

			constraints.gridy += 1;
			constraints.weightx = 1;
			constraints.gridwidth = 3;
			// Row 1 holds only the strut, so the content is at least 300 pixels wide inside the
			// border.
			add(Box.createHorizontalStrut(300), constraints);

			constraints.gridwidth = 1;
			constraints.weightx = 0;

			constraints.gridy += 1;
			constraints.weightx = 1;
			// In row 2, the weight-1 struts on both sides take the extra width, keeping the
			// unweighted clock in the middle.
			add(Box.createHorizontalStrut(1), constraints);

			constraints.weightx = 0;
			constraints.gridx += 1;
			progressClock = new AquaProgressClock();
			add(progressClock, constraints);

			constraints.gridx += 1;
			constraints.weightx = 1;
			add(Box.createHorizontalStrut(1), constraints);
			
			constraints.weightx = 0;
			constraints.gridx += 1;
		}

		/**
		 * Makes the panel its own focus traversal cycle, so keyboard focus traversal stays within
		 * the sheet.
		 */
		public boolean isFocusCycleRoot() {
			return true;
		}

		/**
		 * Both methods forward to the clock; callers start it when the sheet becomes visible and
		 * stop it when the sheet is dismissed.
		 */
		public void startAnimation() {
			progressClock.startAnimation();
		}

		public void stopAnimation() {
			progressClock.stopAnimation();
		}
	}

} // end class ManagementController
