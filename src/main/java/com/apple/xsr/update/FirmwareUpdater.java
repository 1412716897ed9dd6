/*
 * Drives a firmware update of a two-module RAID enclosure from a desktop dialog. The constructor
 * asks the user for a bundle file, reads the current top and bottom versions and the bundle's
 * manifest, and shows a sheet holding a FirmwareUpdatePane. Pressing update switches the pane's
 * mode, and the sheet listener's resize callback then calls startUpdate, which launches one
 * UpdateThread. That thread flashes the top and then the bottom RAID controller, turning their
 * drive and controller caches off and back on around each flash, then flashes and restarts the two
 * coprocessors, the non-primary one first. Results reach the pane through updateComplete, and the
 * thread's finally block re-authenticates as the monitoring user and turns status polling back on.
 */
package com.apple.xsr.update;

import com.apple.mrj.MRJFileUtils;
import com.apple.net.acp.AcpPropertyCode;
import com.apple.util.Gestalt;
import com.apple.util.VersionNumber;
import com.apple.util.plist.PListUtils;
import com.apple.util.plist.PropertyList;
import com.apple.util.plist.PropertyListException;
import com.apple.xsr.AquaAlert;
import com.apple.xsr.AquaAlertAdapter;
import com.apple.xsr.RaidAdmin;
import com.apple.xsr.Resources;
import com.apple.xsr.net.AcpxCommandException;
import com.apple.xsr.net.AcpxConstants;
import com.apple.xsr.net.MessageFactory;
import com.apple.xsr.net.RequestMessage;
import com.apple.xsr.net.Response;
import com.apple.xsr.net.UpdateFirmwareRequest;
import com.apple.xsr.som.RaidSystem;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.ParseException;
import java.util.Iterator;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Responsible for driving the firmware update of an Xserve RAID system.
 */
public class FirmwareUpdater implements ActionListener {

  // injected properties
  private RaidSystem system;
  /**
   * Administrative password set on each firmware, cache-control and restart request that the
   * update thread sends.
   */
  private String password;

  // configuration properties
  private String bundlePath;

  /**
   * Owner of both the file chooser and the sheet; its root pane's default button is swapped as the
   * pane changes mode.
   */
  private JFrame root;

  /**
   * The update thread reads its update-all selection once at start and writes a status message to
   * it as each step begins.
   */
  private FirmwareUpdatePane updatePane;
  /**
   * Stays null when the chooser is cancelled or when reading the bundle throws before the sheet is
   * created.
   */
  private AquaAlert dialog;

  /**
   * Coprocessor versions of the top module (controller 1) and bottom module (controller 2), parsed
   * with newAppleVersionNumber; null when the reported text does not parse, which makes that
   * module count as needing a flash.
   */
  private VersionNumber currentCpTop;
  private VersionNumber currentCpBottom;
  /**
   * RAID controller firmware versions for top and bottom, parsed with newAcsVersionNumber; null on
   * a parse failure, with the same effect.
   */
  private VersionNumber currentRcTop;
  private VersionNumber currentRcBottom;

  /**
   * Stays null when the manifest names no coprocessor update image or when its version text does
   * not parse.
   */
  private VersionNumber newCoprocessorUpdateVersion;
  /**
   * Raw manifest version text, kept even when it fails to parse; "?" remains when the bundle has
   * no coprocessor image. The pane shows it, and after success updateComplete reports it as
   * current.
   */
  private String newCoprocessorUpdateVersionString = "?";
  /**
   * Manifest date of the coprocessor image; it is only logged.
   */
  private String newCoprocessorUpdateDate;

  /**
   * Parsed RAID controller image version; null when the image is absent or its version does not
   * parse.
   */
  private VersionNumber newRaidControllerUpdateVersion;
  /**
   * Raw RAID controller version text; besides being shown, it is the value of the version header
   * that updateRaidController may add.
   */
  private String newRaidControllerUpdateVersionString = "?";
  /**
   * Manifest date of the RAID controller image; it is only logged.
   */
  private String newRaidControllerUpdateDate;

  // restore disk cache settings (top)
  private boolean[] diskCacheSettingsTop;
  // restore disk cache settings (bottom)
  private boolean[] diskCacheSettingsBottom;

  /**
   * Whether each controller's cache was on before disableControllerCache ran;
   * reenableControllerCache sends a request only when this is true, so a controller whose disable
   * request failed keeps false and is not touched afterwards.
   */
  private boolean controllerCacheEnabledTop;
  private boolean controllerCacheEnabledBottom;

  /**
   * Set by the update thread whenever restoring a drive or controller cache throws; updateComplete
   * then shows an extra error line.
   */
  private boolean restoreCacheError = false;

  /**
   * Assigned once by startUpdate and never cleared, so one FirmwareUpdater runs at most one
   * update.
   */
  private Thread updateThread;

  /**
   * Manifest main-attribute keys whose values are paths of image entries inside the bundle; each
   * such path also names the per-entry section holding that image's version and date.
   */
  private static final Attributes.Name RAID_CONTROLLER_UPDATE_IMAGE =
      new Attributes.Name("xserveraid-raid-controller-update-image");
  private static final Attributes.Name COPROCESSOR_FULL_IMAGE = new Attributes.Name("xserveraid-coprocessor-full-image");
  private static final Attributes.Name COPROCESSOR_UPDATE_IMAGE =
      new Attributes.Name("xserveraid-coprocessor-update-image");
  /**
   * Attribute names looked up inside each image's per-entry manifest section.
   */
  private static final String FIRMWARE_VERSION = "firmware-version";
  private static final String FIRMWARE_DATE = "firmware-date";

  /**
   * Status codes the update thread passes to updateComplete when it catches an IOException or a
   * PropertyListException; being non-zero, they keep the pane from marking the new versions as
   * current.
   */
  private static final int IO_ERR = -102;
  private static final int RESPONSE_FORMAT_ERR = -103;

  /**
   * File name suffix the bundle chooser accepts, read from the resources once when the class
   * loads.
   */
  private static final String EXTENSION = Resources.getString("fwUpdate.bundleExtension");

  /** The amount of time to pause prior to allowing control to be passed to other coprocessor. In seconds. */
  private static final int RESTART_DELAY = 40;
  /**
   * Seconds to wait after flashing the bottom RAID controller; the top controller waits this plus
   * 10, which is 70 seconds.
   */
  private static final int RC_FLASH_DELAY = 60;

  /**
   * Minimum current coprocessor version for adding the firmware version header to the update
   * request.
   */
  private static final String MIN_ATLAS_VERSION_FOR_RC_VERSION_PROPERTY = "1.2.0";

  private static final Logger logger = Logger.getLogger(FirmwareUpdater.class);

  /**
   * Create a new <code>FirmwareUpdater</code> instance.
   * 
   * @param owner a component whose root must be a <code>JFrame</code>.
   * @param system the X-Serve RAID system to be updated. Must not be <code>null</code>.
   * @param password the Administrative password that will be used to perform the firmware update.
   * @throws NullPointerException if <code>system</code> is <code>null</code> or the root of <code>owner</code> is
   *                              not a <code>JFrame</code>.
   */
  public FirmwareUpdater(final Component owner, final RaidSystem system, final String password) {
    if (system == null) {
      throw new NullPointerException("system cannot be null");
    }
    this.system = system;

    // The top-level window of owner becomes the owner of the file chooser and of the sheet, so it
    // has to be a JFrame.
    final Component root = SwingUtilities.getRoot(owner);
    if (root == null || !(root instanceof JFrame)) {
      throw new NullPointerException("Root frame for " + owner.getName() + " not a JFrame");
    }
    this.root = (JFrame) root;

    this.password = password;

    // Seven entries per module, all false until disableDiskCaches replaces the array with the
    // system's settings; if that call throws before storing, reenableDiskCaches finds only false
    // entries and sends nothing.
    diskCacheSettingsTop = new boolean[7];
    for (int i = 0; i < diskCacheSettingsTop.length; ++i) {
      diskCacheSettingsTop[i] = false;
    }
    diskCacheSettingsBottom = new boolean[7];
    for (int i = 0; i < diskCacheSettingsBottom.length; ++i) {
      diskCacheSettingsBottom[i] = false;
    }

    // The rest of the constructor runs the interactive flow: the chooser blocks until the user
    // picks or cancels, and on a pick the pane is filled and the sheet shown before the
    // constructor returns.
    updatePane = new FirmwareUpdatePane(this.system.getName());

    // get the path to the bundle
    bundlePath = getBundlePath();
    logger.info("Bundle path = \"" + bundlePath + "\"");

    // A null path means the chooser was cancelled; no sheet is shown and this instance does
    // nothing further.
    if (bundlePath != null) {
      try {
        // Any exception while reading versions or the manifest, such as a bundle that cannot be
        // opened, is logged here and leaves no sheet on screen.
        initUpdatePane();
        // The listener is added before showSheet, so it sees the sheet's first visibility notice
        // and sets the default button.
        dialog = new AquaAlert(updatePane, null, null, null);
        dialog.addAquaAlertListener(new UpdateSheetListener());
        dialog.showSheet(this.root);
      } catch (Exception e) {
        logger.error(e);
      }
    } else {
      logger.info("User cancelled the Open Bundle file dialog");
    }
  }

  /**
   * See API docs for <code>java.awt.event.ActionListener</code>.
   */
  public void actionPerformed(final ActionEvent ae) {
    // This command only switches the pane to its progress mode and resizes the sheet; startUpdate
    // is called from UpdateSheetListener.aquaAlertResized when the mode is UPDATE, not from here.
    if (ae.getActionCommand().equals("ACTION_CMD_UPDATE")) {
      // Clearing the default button keeps the Return key from activating a pane button while the
      // update is in progress; updateComplete sets it again.
      root.getRootPane().setDefaultButton(null);
      updatePane.setMode("UPDATE");
      dialog.resizeVertically();
    } else if (ae.getActionCommand().equals("ACTION_CMD_CANCEL") ||
               ae.getActionCommand().equals("ACTION_CMD_OK")) {
      // Both commands only dismiss the sheet; neither stops an update thread that is already
      // running.
      dialog.dismissSheetOrDialog(1);
    }
  }

  /**
   * Synchronized together with the null check, so two callbacks cannot start two threads. Polling
   * is switched off before the thread starts and switched back on in the thread's finally block.
   */
  private synchronized void startUpdate() {
    if (updateThread == null) {
      system.setPollingEnabled(false);
      updateThread = new UpdateThread(this);
      updateThread.start();
    } else {
      logger.error("Error! Attempt to call startUpdate after an update has already begun.");
    }
  }

  /**
   * Ends a run from the update thread: switches the pane to COMPLETE, shows the message and
   * restores a default button so the user can close the sheet.
   */
  private void updateComplete(final int status, final String message) {
    updatePane.setMode("COMPLETE");
    updatePane.setStatusMessage(message);

    root.getRootPane().setDefaultButton(updatePane.getDefaultButton());

    // Only status 0 marks the modules as updated: with a bundle coprocessor string of "1.3.0", top
    // and bottom both show "1.3.0" as current, whether or not each one was flashed in this run.
    if (status == 0) {
      final String currentCoprocessor = newCoprocessorUpdateVersionString;
      final String currentRaidController = newRaidControllerUpdateVersionString;
      updatePane.setCurrentCoprocessorVersions(currentCoprocessor, currentCoprocessor);
      updatePane.setCurrentRaidControllerVersions(currentRaidController, currentRaidController);
      updatePane.setCoprocessorNeedsUpdate(false);
      updatePane.setRaidControllerNeedsUpdate(false);
    }

    // Cache-restore errors do not change the status; they add a separate error line, so a
    // successful flash can still report one.
    if (restoreCacheError) {
      updatePane.setErrorMessage(Resources.getString("fwUpdate.statusMessage.restoreCache.failure"));
    }

    dialog.resizeVertically();
  }

  /**
   * FileDialog.show is modal and blocks until the user closes the chooser; a null directory or
   * file means cancel and yields a null path. dispose in the finally block releases the dialog
   * even if show throws.
   */
  private String getBundlePath() {
    // choose the firmware update pkg
    FileDialog dialog = null;
    String path = null;
    try {
      dialog = createFileDialog();
      dialog.show();
      if (dialog.getDirectory() != null && dialog.getFile() != null) {
        // Directory and file name are joined exactly as returned, with nothing inserted between
        // them.
        path = dialog.getDirectory() + dialog.getFile();
      }
    } finally {
      if (dialog != null) {
        dialog.dispose();
      }
    }

    return path;
  }

  private FileDialog createFileDialog() {
    final String chooseLabel = Resources.getString("fwUpdate.chooseBundleLabel");

    String desktopPath = null;
    // The desktop folder is looked up only on Mac OS; a missing desktop folder is ignored and
    // leaves the path null.
    if (Gestalt.isMacOS()) {
      try {
        desktopPath = MRJFileUtils.findFolder(MRJFileUtils.kDesktopFolderType).getPath();
      } catch (final FileNotFoundException e) {}
    }

    // only show files with the bundle extension (taken from the resources)
    final FilenameFilter bundleFilter = new FilenameFilter() {
      // A plain, case-sensitive suffix test on the file name; the directory argument is not
      // consulted.
      public boolean accept(final File dir, final String file) {
        return file.endsWith(EXTENSION);
      }
    };

    final FileDialog dialog = new FileDialog(root, chooseLabel, FileDialog.LOAD);

    // A directory recorded in RaidAdmin.lastFirmwareFilePath wins over the desktop; with neither,
    // the chooser keeps its own default directory.
    if (RaidAdmin.lastFirmwareFilePath != null) {
      dialog.setDirectory(RaidAdmin.lastFirmwareFilePath);
    } else if (desktopPath != null) {
      dialog.setDirectory(desktopPath);
    }

    dialog.setFilenameFilter(bundleFilter);
    return dialog;
  }

  /**
   * Should be called only after <code>bundlePath</code> has been initialized.
   */
  private void initUpdatePane() throws Exception {

    // get the current coprocessor and raid controller firmware versions
    try {
      // Reads each module's current versions through controller ids 1 (top) and 2 (bottom), then
      // the bundle manifest, and fills the pane. A parse failure is logged and leaves that version
      // null rather than stopping. Other exceptions, such as an unreadable bundle, propagate to
      // the constructor.
      currentCpTop = VersionNumber.newAppleVersionNumber(system.getSystemController(1)
          .getSystemVersion());
    } catch (final ParseException e) {
      logger.warn("Unable to parse top coprocessor version \""
                  + system.getSystemController(1).getSystemVersion() + "\"");
      currentCpTop = null;
    }
    try {
      currentCpBottom = VersionNumber.newAppleVersionNumber(system.getSystemController(2)
          .getSystemVersion());
    } catch (final ParseException e) {
      logger.warn("Unable to parse bottom coprocessor version \""
                  + system.getSystemController(2).getSystemVersion() + "\"");
      currentCpBottom = null;
    }
    try {
      currentRcTop = VersionNumber.newAcsVersionNumber(system.getRaidController(1)
          .getFirmwareVersion());
    } catch (final ParseException e) {
      logger.warn("Unable to parse top RAID controller version \""
                  + system.getRaidController(1).getFirmwareVersion() + "\"");
      currentRcTop = null;
    }
    try {
      currentRcBottom = VersionNumber.newAcsVersionNumber(system.getRaidController(2)
          .getFirmwareVersion());
    } catch (final ParseException e) {
      logger.warn("Unable to parse bottom RAID controller version \""
                  + system.getRaidController(2).getFirmwareVersion() + "\"");
      currentRcBottom = null;
    }

    // get the firmware update packages manifest
    final Manifest manifest = new FirmwareBundleConnection("jar:file:" + bundlePath + "!/").getManifest();
    // The manifest is read from the archive root, addressed by a jar: URL in which "!/" separates
    // the bundle file from the path inside it.
    final Attributes mainAttributes = manifest.getMainAttributes();

    String coprocessorFullImagePath = null;
    String coprocessorUpdateImagePath = null;
    String raidControllerUpdateImagePath = null;
    // An absent key leaves its path null, and the matching image is then logged as not found.
    if (mainAttributes.containsKey(COPROCESSOR_FULL_IMAGE)) {
      coprocessorFullImagePath = mainAttributes.getValue(COPROCESSOR_FULL_IMAGE);
    }
    if (mainAttributes.containsKey(COPROCESSOR_UPDATE_IMAGE)) {
      coprocessorUpdateImagePath = mainAttributes.getValue(COPROCESSOR_UPDATE_IMAGE);
    }
    if (mainAttributes.containsKey(RAID_CONTROLLER_UPDATE_IMAGE)) {
      raidControllerUpdateImagePath = mainAttributes.getValue(RAID_CONTROLLER_UPDATE_IMAGE);
    }

    Attributes fileAttributes;
    // The image's per-entry section supplies version and date; the raw string is stored before
    // parsing, so the pane can show it even when it fails to parse.
    if (coprocessorUpdateImagePath != null) {
      fileAttributes = manifest.getAttributes(coprocessorUpdateImagePath);
      newCoprocessorUpdateVersionString = fileAttributes.getValue(FIRMWARE_VERSION);
      try {
        newCoprocessorUpdateVersion = VersionNumber.newAppleVersionNumber(fileAttributes.getValue(FIRMWARE_VERSION));
        logger.info("Coprocessor Update     -- Version: " + newCoprocessorUpdateVersion);
      } catch (final ParseException e) {
        logger.warn("Coprocessor Update     -- Version: " + e);
      }
      newCoprocessorUpdateDate = fileAttributes.getValue(FIRMWARE_DATE);
      logger.info("Coprocessor Update     -- Date: " + newCoprocessorUpdateDate);
    } else {
      logger.info("Coprocessor Update     -- Not found!");
    }

    if (raidControllerUpdateImagePath != null) {
      fileAttributes = manifest.getAttributes(raidControllerUpdateImagePath);
      newRaidControllerUpdateVersionString = fileAttributes.getValue(FIRMWARE_VERSION);
      try {
        newRaidControllerUpdateVersion = VersionNumber.newAcsVersionNumber(fileAttributes.getValue(FIRMWARE_VERSION));
        logger.info("RAID Controller Update -- Version: " + newRaidControllerUpdateVersion);
      } catch (final ParseException e) {
        logger.warn("RAID Controller Update -- Version: " + e);
      }
      newRaidControllerUpdateDate = fileAttributes.getValue(FIRMWARE_DATE);
      logger.info("RAID Controller Update -- Date: " + newRaidControllerUpdateDate);
    } else {
      logger.info("RAID Controller Update -- Not found!");
    }

    updatePane.setCurrentCoprocessorVersions(currentCpTop, currentCpBottom);
    updatePane.setCurrentRaidControllerVersions(currentRcTop, currentRcBottom);

    // determine if coprocessor update is necessary. Assume it is if we can't determine the version numbers.
    boolean coprocessorNeedsUpdate;
    // When all three versions are known, only the top module is compared: top 1.2.0 against new
    // 1.3.0 gives compareTo below zero and so true, while top 1.3.0 gives false whatever the
    // bottom reports.
    if (currentCpTop == null || currentCpBottom == null || newCoprocessorUpdateVersion == null) {
      coprocessorNeedsUpdate = true;
    } else {
      coprocessorNeedsUpdate = currentCpTop.compareTo(newCoprocessorUpdateVersion) < 0;
    }

    // same for RAID controller
    boolean raidControllerNeedsUpdate;
    // Same rule for the RAID controllers, again comparing only the top controller once all
    // versions are known.
    if (currentRcTop == null || currentRcBottom == null || newRaidControllerUpdateVersion == null) {
      raidControllerNeedsUpdate = true;
    } else {
      raidControllerNeedsUpdate = currentRcTop.compareTo(newRaidControllerUpdateVersion) < 0;
    }

    // These flags only drive what the pane displays; the update thread makes its own decision for
    // each module.
    updatePane.setCoprocessorNeedsUpdate(coprocessorNeedsUpdate);
    updatePane.setRaidControllerNeedsUpdate(raidControllerNeedsUpdate);

    updatePane.setNewCoprocessorVersion(newCoprocessorUpdateVersionString);
    updatePane.setNewRaidControllerVersion(newRaidControllerUpdateVersionString);

    // Registers this object with the pane, so its buttons reach actionPerformed.
    updatePane.addActionListener(this);
  }

  /**
   * Streams the fixed bundle entry raid-controller/updateROM.bin to the target as an
   * UpdateFirmwareRequest and returns the integer stored under "status" in the response's property
   * list; the thread treats 0 as success. IOException and PropertyListException propagate to the
   * thread.
   */
  private int updateRaidController(final RequestMessage.Target target) throws IOException, PropertyListException {

    // NTBD: hardcoded
    final int PAGE = 1;
    // Page 1 with options 0x01 for the RAID controller; updateCoprocessor uses page 0.
    final int OPTIONS = 0x01;

    final FirmwareBundleConnection connection =
        new FirmwareBundleConnection("jar:file:" + bundlePath + "!/raid-controller/updateROM.bin");

    final UpdateFirmwareRequest request =
        new UpdateFirmwareRequest(target, PAGE, OPTIONS, connection.getInputStream());
    request.setUser(system.getManagementUserId());
    request.setPassword(password);

    // add the "X-Apple-RAID-Firmware-Version" property, if appropriate
    {
      try {
        // Any target other than TARGET_TOP uses the bottom coprocessor's current version.
        final VersionNumber currentVersion = target == RequestMessage.TARGET_TOP ? currentCpTop : currentCpBottom;
        // Only this parse can throw ParseException inside the block; if it does, the error is
        // logged and the request is sent without the header. With a minimum of 1.2.0, a current
        // 1.2.0 or 1.3.0 gets the header and 1.1.5 does not.
        final VersionNumber minVersion = VersionNumber.newAppleVersionNumber(MIN_ATLAS_VERSION_FOR_RC_VERSION_PROPERTY);
        // The version header is sent only when the coprocessor's current firmware is known and at
        // least MIN_ATLAS_VERSION_FOR_RC_VERSION_PROPERTY. An unparseable current version means no
        // header.
        if (currentVersion != null && currentVersion.compareTo(minVersion) >= 0) {
          request.setRequestProperty("X-Apple-RAID-Firmware-Version",
                                     newRaidControllerUpdateVersionString);
        }
      } catch (final ParseException e) {
        logger.error("Error attempting to add RAID firmware version property to request: " + e);
      }
    }

    logger.info("Sending firmware update to " + ((target == RequestMessage.TARGET_TOP) ? "top" : "bottom")
                + " RAID controller...");
    // The target travels inside the request, set by its constructor, so postMessage is called
    // without a controller index.
    final Response response = system.postMessage(request);
    final PropertyList plist = (PropertyList) response.getContent();
    logger.info("Firmware update sent.");
    logger.info("Response:\n" + plist.toString());
    // Reads the integer under "status" from the root dictionary of the response's property list.
    return PListUtils.toInteger(PListUtils.toDictionary(plist.getRootElement()).get("status"),
                                "status")
        .intValue();
  }

  /**
   * Same steps as updateRaidController for coprocessor/updateROM.bin at page 0, without the
   * version header.
   */
  private int updateCoprocessor(final RequestMessage.Target target) throws IOException, PropertyListException {

    // NTBD: hardcoded
    final int PAGE = 0;
    final int OPTIONS = 0x01;

    final FirmwareBundleConnection connection =
        new FirmwareBundleConnection("jar:file:" + bundlePath + "!/coprocessor/updateROM.bin");

    final UpdateFirmwareRequest request =
        new UpdateFirmwareRequest(target, PAGE, OPTIONS, connection.getInputStream());
    request.setUser(system.getManagementUserId());
    request.setPassword(password);

    logger.info("Sending firmware update to " + ((target == RequestMessage.TARGET_TOP) ? "top" : "bottom")
                + " coprocessor...");
    final Response response = system.postMessage(request);
    final PropertyList plist = (PropertyList) response.getContent();
    logger.info("Firmware update sent.");
    logger.info("Response:\n" + plist.toString());
    return PListUtils.toInteger(PListUtils.toDictionary(plist.getRootElement()).get("status"),
                                "status")
        .intValue();
  }

  /**
   * Reads which drive caches are on for the controller, turns each enabled one off, and keeps the
   * whole array for reenableDiskCaches. Failures are counted rather than stopping the loop, so
   * every enabled drive is tried before one AcpxCommandException reports the count.
   */
  private void disableDiskCaches(final int targetController) throws Exception {
    final boolean[] diskCacheSettings = system.getDiskCacheSettings(targetController);
    int errorCount = 0;
    for (int i = 0; i < diskCacheSettings.length; ++i) {
      if (diskCacheSettings[i] == true) {
        // Array index i addresses drive i + 1: index 0 is drive 1, index 6 is drive 7.
        final RequestMessage request = system.getMessageFactory().newSetDriveCacheControlRequest(i + 1, false);
        request.setUser(system.getManagementUserId());
        request.setPassword(password);
        final Response response = system.postMessage(request, targetController);
        if (response.getResultCode() != 0) {
          logger.error("\"/raid/drive/cache-control\" request failed (" + response.getResultCode() + ")");
          ++errorCount;
        }
      }
    }

    // Stored even when some requests failed, so a later restore covers every drive that was on.
    // Any controller number other than 1 writes the bottom slot.
    if (targetController == 1) {
      diskCacheSettingsTop = diskCacheSettings;
    } else {
      diskCacheSettingsBottom = diskCacheSettings;
    }

    if (errorCount != 0) {
      throw new AcpxCommandException(errorCount + " \"/raid/drive/cache-control\" request(s) failed");
    }
  }

  private void reenableDiskCaches(final int targetController) throws Exception {
    // Uses the array saved by disableDiskCaches for this controller, so only drives that were on
    // before the update are sent a request.
    final boolean[] diskCacheSettings =
        targetController == 1 ? diskCacheSettingsTop : diskCacheSettingsBottom;
    int errorCount = 0;
    for (int i = 0; i < diskCacheSettings.length; ++i) {
      if (diskCacheSettings[i]) {
        final RequestMessage request = system.getMessageFactory().newSetDriveCacheControlRequest(i + 1, true);
        request.setUser(system.getManagementUserId());
        request.setPassword(password);
        final Response response = system.postMessage(request, targetController);
        if (response.getResultCode() != 0) {
          logger.error("\"/raid/drive/cache-control\" request failed (" + response.getResultCode() + ")");
          ++errorCount;
        }
      }
    }
    if (errorCount != 0) {
      throw new AcpxCommandException(errorCount + " \"/raid/drive/cache-control\" request(s) failed");
    }
  }

  /**
   * Turns the controller's cache off if it is on. A non-zero result throws before the state is
   * recorded, leaving the stored flag false so that no restore is attempted for that controller.
   */
  private void disableControllerCache(final int targetController) throws Exception {
    final boolean raidControllerCacheEnabled = system.getRaidControllerCacheEnabled(targetController);
    if (raidControllerCacheEnabled) {
      final RequestMessage request = system.getMessageFactory().newSetRAIDCacheControlRequest(false);
      request.setUser(system.getManagementUserId());
      request.setPassword(password);
      final Response response = system.postMessage(request, targetController);
      if (response.getResultCode() != 0) {
        logger.error("/raid/cache-control\" request failed (" + response.getResultCode() + ")");
        throw new AcpxCommandException("get-page request failed (" + response.getResultCode() + ")");
      }
    }

    // Reached only when the cache was already off or the disable request succeeded.
    if (targetController == 1) {
      controllerCacheEnabledTop = raidControllerCacheEnabled;
    } else {
      controllerCacheEnabledBottom = raidControllerCacheEnabled;
    }
  }

  /**
   * Turns the cache back on only if disableControllerCache recorded it as on; a non-zero result
   * throws AcpxCommandException, which the thread records in restoreCacheError.
   */
  private void reenableControllerCache(final int targetController) throws Exception {
    final boolean raidControllerCacheEnabled =
        targetController == 1 ? controllerCacheEnabledTop : controllerCacheEnabledBottom;
    if (raidControllerCacheEnabled) {
      final RequestMessage request = system.getMessageFactory().newSetRAIDCacheControlRequest(true);
      request.setUser(system.getManagementUserId());
      request.setPassword(password);
      final Response response = system.postMessage(request, targetController);
      if (response.getResultCode() != 0) {
        logger.error("/raid/cache-control\" request failed (" + response.getResultCode() + ")");
        throw new AcpxCommandException("get-page request failed (" + response.getResultCode() + ")");
      }
    }
  }

  /**
   * Asks each module for its system version property and each RAID controller for controller page
   * 0, takes syVs/data and get-page/firmware-version from the replies, and logs the four strings.
   * An IOException or PropertyListException leaves that string empty.
   */
  private void debugCurrentVersions() {
    String atlasTop = "";
    String atlasBottom = "";
    String raidControllerTop = "";
    String raidControllerBottom = "";

    // Each request object is built once and posted to controller 1 and then controller 2.
    final MessageFactory mf = system.getMessageFactory();

    RequestMessage request = null;
    PropertyList plist = null;
    Response response = null;

    // get the Atlas versions
    request = mf.newGetPropertyRequest(AcpPropertyCode.SYS_VERSION);

    // get the Atlas top version
    try {
      response = system.postMessage(request, 1);
      plist = (PropertyList) response.getContent();
      atlasTop = PListUtils.toString(PListUtils.toDictionary(PListUtils.toDictionary(plist.getRootElement())
          .get("syVs")).get("data"));
    } catch (IOException ioe) {
      // NTBD --> log exception message
    } catch (PropertyListException ple) {
      // NTBD --> log exception message
    }

    // get the Atlas bottom version
    try {
      response = system.postMessage(request, 2);
      plist = (PropertyList) response.getContent();
      atlasBottom = PListUtils.toString(PListUtils.toDictionary(PListUtils.toDictionary(plist.getRootElement())
          .get("syVs")).get("data"));
    } catch (IOException ioe) {
      // NTBD --> log exception message
    } catch (PropertyListException ple) {
      // NTBD --> log exception message
    }

    // get the RAID controller versions
    request = mf.newGetControllerPageRequest(AcpxConstants.CONTROLLER_PAGE_0);

    // get the RAID controller top version
    try {
      response = system.postMessage(request, 1);
      plist = (PropertyList) response.getContent();
      raidControllerTop = PListUtils.toString(PListUtils.toDictionary(PListUtils.toDictionary(plist.getRootElement())
          .get("get-page")).get("firmware-version"));
    } catch (IOException ioe) {
      // NTBD --> log exception message
    } catch (PropertyListException ple) {
      // NTBD --> log exception message
    }

    // get the RAID controller bottom version
    try {
      response = system.postMessage(request, 2);
      plist = (PropertyList) response.getContent();
      raidControllerBottom = PListUtils.toString(PListUtils.toDictionary(PListUtils.toDictionary(plist.getRootElement())
          .get("get-page")).get("firmware-version"));
    } catch (IOException ioe) {
      // NTBD --> log exception message
    } catch (PropertyListException ple) {
      // NTBD --> log exception message
    }

    logger.info("Atlas Top: " + atlasTop);
    logger.info("Atlas Bottom: " + atlasBottom);
    logger.info("RAID Controller Top: " + raidControllerTop);
    logger.info("RAID Controller Bottom: " + raidControllerBottom);
  }

  /**
   * Prints every main attribute, then each per-entry section with all of its attributes, to
   * standard output.
   */
  private void dumpManifest(final Manifest mf) {

    // java.util.jar.Attributes implements java.util.Map
    final Manifest manifest = mf;
    final java.util.Map attributeTree = manifest.getMainAttributes();
    // Walk the main attributes.
    for (Iterator iter = attributeTree.entrySet().iterator(); iter.hasNext();) {
      final Map.Entry entry = (Map.Entry) iter.next();
      System.out.println("Key: " + entry.getKey());
      System.out.println("Attribute: " + entry.getValue());
    }
    System.out.println();

    // Walk the per-entry sections; the value for each key is a java.util.jar.Attributes map.
    final Map entries = manifest.getEntries();
    for (Iterator iter = entries.entrySet().iterator(); iter.hasNext();) {
      Map.Entry sectionEntry = (Map.Entry) iter.next();
      System.out.println("Key: " + sectionEntry.getKey());
      System.out.println("Attributes:");
      for (Iterator iterator = ((Attributes) sectionEntry.getValue()).entrySet().iterator(); iterator.hasNext();) {
        final Map.Entry entry = (Map.Entry) iterator.next();
        System.out.println("Attrib Key: " + entry.getKey());
        System.out.println("Attrib Value: " + entry.getValue());
      }
      System.out.println();
    }
  }

  /**
   * Reads version and date from the fixed coprocessor and RAID controller entry sections of the
   * manifest and prints them.
   */
  private void debugVersionsForManifest(final Manifest manifest) {
    // lookup key
    String key = "coprocessor/updateROM.bin";
    java.util.jar.Attributes coprocessor = manifest.getAttributes(key);
    String coprocessorVersion = coprocessor.getValue("firmware-version");
    String coprocessorDate = coprocessor.getValue("firmware-date");
    key = "raid-controller/updateROM.bin";
    java.util.jar.Attributes raidController = manifest.getAttributes(key);
    String raidControllerVersion = raidController.getValue("firmware-version");
    String raidControllerDate = raidController.getValue("firmware-date");

    System.out.println("Atlas (Coprocessor) Update Version: " + coprocessorVersion);
    System.out.println("Atlas (Coprocessor) Date: " + coprocessorDate);
    System.out.println("RAID Controller Version: " + raidControllerVersion);
    System.out.println("RAID Controller Date: " + raidControllerDate);
  }

  private class UpdateSheetListener extends AquaAlertAdapter {
    /**
     * Once the sheet is visible, the pane's default button becomes the frame's, so the Return key
     * activates it.
     */
    public void aquaAlertSheetVisible(final Object sheet) {
      root.getRootPane().setDefaultButton(updatePane.getDefaultButton());
    }

    /**
     * Resizes made after the mode leaves UPDATE, such as the one in updateComplete, do nothing
     * here; repeated resizes in UPDATE mode are absorbed by startUpdate's guard.
     */
    public void aquaAlertResized(final Object sheet) {
      if (updatePane.getMode() == "UPDATE") {
        startUpdate();
      }
    }
  }

  /**
   * Static nested thread that reaches the updater's private fields directly; it reads the versions
   * and strings that initUpdatePane stored before the thread was started.
   */
  private static class UpdateThread extends Thread {
    private final FirmwareUpdater updater;

    private UpdateThread(final FirmwareUpdater updater) {
      this.updater = updater;
    }

    public void run() {
      int status;
      // Read once, so changing the update-all choice after the thread starts has no effect on this
      // run.
      final boolean updateAll = updater.updatePane.isUpdateAllSelected();

      // RAID controllers are handled first, top then bottom, then the coprocessors are flashed and
      // restarted with the non-primary one first. Any failed flash or restart calls updateComplete
      // and returns, skipping the remaining steps; the finally block runs in every case.
      try {

        // update the RAID controllers first
        if ((updateAll) ||
            (updater.newRaidControllerUpdateVersion == null) ||
            (updater.currentRcTop == null) || (updater.currentRcBottom == null) ||
            (updater.currentRcTop.compareTo(updater.newRaidControllerUpdateVersion) != 0)) {

          // if we get here, then we are updating all, a version is unknown, or the top controller's version
          // differs from the update

          updater.updatePane.setStatusMessage(
                                              Resources.getStringWithReplacement(
                                                                                 "fwUpdate.statusMessage.updatingRaidControllers",
                                                                                 new Object[] { "version",
                                                                                     updater.newRaidControllerUpdateVersionString }));

          // disable top disk caches
          try {
            // Reached when update-all is chosen, any of the three versions is unknown, or the top
            // version differs from the bundle's in either direction: top 1.3.0 with bundle 1.3.0
            // skips this block, while top 1.4.0 runs it and flashes 1.3.0.
            logger.info("Disabling top disk caches");
            // Cache failures here are swallowed, so the flash still goes ahead.
            updater.disableDiskCaches(1);
          } catch (Exception e) {
            // TODO publish status
          }

          // disable controller cache
          try {
            logger.info("Disabling top controller cache");
            updater.disableControllerCache(1);
          } catch (Exception e) {
            // TODO publish status
          }

          // upgrade the top firmware version
          updater.updatePane.setStatusMessage(Resources.getStringWithReplacement("fwUpdate.statusMessage.updatingRaidController",
                                                                                 new Object[] {
                                                                                     "location",
                                                                                     Resources.getString("fwUpdate.topLocation"),
                                                                                     "version",
                                                                                     updater.newRaidControllerUpdateVersionString }));
          status = updater.updateRaidController(RequestMessage.TARGET_TOP);
          // A non-zero status ends the run with the location and status in the message; the bottom
          // controller and both coprocessors are left untouched.
          if (status != 0) {
            updater.updateComplete(status,
                                   Resources.getStringWithReplacement("fwUpdate.statusMessage.errorUpdatingRaidController",
                                                                      new Object[] {
                                                                          "location",
                                                                          Resources.getString("fwUpdate.topLocation"),
                                                                          "status", status + "" }));
            logger.error("Error flashing top RAID controller: " + status);
            return;
          }
          // wait for the controller to restart, and reboot
          try {
            logger.info("Waiting 60 secs for top RAID controller to restart...");
            // 1000 * (60 + 10) = 70000 ms for the top controller; an interrupt only cuts the wait
            // short.
            Thread.sleep(1000 * (RC_FLASH_DELAY + 10));
          } catch (InterruptedException ie) {}

          // poll 
          try {
            logger.info("Polling for top RAID controller online...");
            // The cache-restore requests below are sent only after this call returns; an interrupt
            // ends the wait early without an error.
            updater.system.pollForRaidControllerOnline(1);
          } catch (InterruptedException ie) {}

          // restore disk caches
          try {
            logger.info("Re-enabling top disk caches");
            updater.reenableDiskCaches(1);
          } catch (Exception e) {
            // A restore failure does not stop the update; it is only reported through
            // restoreCacheError once the run completes.
            updater.restoreCacheError = true;
          }

          // restore controller cache
          try {
            logger.info("Re-enabling top controller cache");
            updater.reenableControllerCache(1);
          } catch (Exception e) {
            updater.restoreCacheError = true;
          }
        }

        // upgrade the bottom firmware versions
        if ((updateAll) ||
            (updater.currentRcTop == null || updater.currentRcBottom == null ||
             updater.newRaidControllerUpdateVersion == null ||
             updater.currentRcBottom.compareTo(updater.newRaidControllerUpdateVersion) != 0)) {

          // disable bottom disk caches
          try {
            logger.info("Disabling bottom disk caches");
            // The bottom block tests the same things against the bottom's own version and does not
            // depend on whether the top block ran: top 1.2.0 and bottom 1.3.0 with bundle 1.3.0
            // flashes only the top.
            updater.disableDiskCaches(2);
          } catch (Exception e) {
            // TODO publish status
          }

          // disable controller cache
          try {
            logger.info("Disabling bottom controller cache");
            updater.disableControllerCache(2);
          } catch (Exception e) {
            // TODO publish status
          }

          // upgrade the bottom firmware version
          updater.updatePane.setStatusMessage(Resources.getStringWithReplacement("fwUpdate.statusMessage.updatingRaidController",
                                                                                 new Object[] {
                                                                                     "location",
                                                                                     Resources.getString("fwUpdate.bottomLocation"),
                                                                                     "version",
                                                                                     updater.newRaidControllerUpdateVersionString }));
          // Same flash and status handling as for the top controller, sent to TARGET_BOTTOM.
          status = updater.updateRaidController(RequestMessage.TARGET_BOTTOM);
          if (status != 0) {
            updater.updateComplete(status,
                                   Resources.getStringWithReplacement("fwUpdate.statusMessage.errorUpdatingRaidController",
                                                                      new Object[] {
                                                                          "location",
                                                                          Resources.getString("fwUpdate.bottomLocation"),
                                                                          "status", status + "" }));
            logger.error("Error flashing bottom RAID controller: " + status);
            return;
          }
          // wait for the controller to restart, and reboot
          try {
            logger.info("Waiting 60 secs for bottom RAID controller to restart...");
            // The bottom waits 1000 * 60 = 60000 ms, without the extra ten seconds the top gets.
            Thread.sleep(1000 * (RC_FLASH_DELAY));
          } catch (InterruptedException ie) {}

          // poll 
          try {
            logger.info("Polling for bottom RAID controller online...");
            updater.system.pollForRaidControllerOnline(2);
          } catch (InterruptedException ie) {}

          // restore disk caches
          try {
            logger.info("Re-enabling bottom disk caches");
            updater.reenableDiskCaches(2);
          } catch (Exception e) {
            updater.restoreCacheError = true;
          }

          // restore controller cache
          try {
            logger.info("Re-enabling bottom controller cache");
            updater.reenableControllerCache(2);
          } catch (Exception e) {
            updater.restoreCacheError = true;
          }
        }

        // first* always hold the primary module and second* the other one, so in the steps below
        // the "second" module is the one handled first.
        String firstLocation;
        String secondLocation;
        final VersionNumber firstCurrentVersion;
        final VersionNumber secondCurrentVersion;
        final RequestMessage.Target firstTarget;
        final RequestMessage.Target secondTarget;

        // determine which is the master and which is the slave controller. Then we're going to update the slave 1st
        if (updater.system.getPrimarySystemController().getId() == 1) {
          // A primary id of 1 means the top module; any other id makes the bottom module primary.
          firstTarget = RequestMessage.TARGET_TOP;
          firstLocation = Resources.getString("fwUpdate.topLocation");
          firstCurrentVersion = updater.currentCpTop;
          secondTarget = RequestMessage.TARGET_BOTTOM;
          secondLocation = Resources.getString("fwUpdate.bottomLocation");
          secondCurrentVersion = updater.currentCpBottom;
        } else {
          firstTarget = RequestMessage.TARGET_BOTTOM;
          firstLocation = Resources.getString("fwUpdate.bottomLocation");
          firstCurrentVersion = updater.currentCpBottom;
          secondTarget = RequestMessage.TARGET_TOP;
          secondLocation = Resources.getString("fwUpdate.topLocation");
          secondCurrentVersion = updater.currentCpTop;
        }

        // flash the slave first
        if ((updateAll) ||
            (firstCurrentVersion == null || secondCurrentVersion == null) ||
            (updater.newCoprocessorUpdateVersion == null) ||
            (secondCurrentVersion.compareTo(updater.newCoprocessorUpdateVersion) != 0)) {

          // Runs for update-all, any unknown version, or a non-primary version that differs from
          // the bundle's; an unknown version on either module sends both modules through their
          // flash steps.
          updater.updatePane.setStatusMessage(Resources.getStringWithReplacement("fwUpdate.statusMessage.updatingCoprocessor",
                                                                                 new Object[] {
                                                                                     "location",
                                                                                     secondLocation, "version",
                                                                                     updater.newCoprocessorUpdateVersionString }));

          // A non-zero status ends the run here, before the primary module is flashed or either
          // module is restarted.
          status = updater.updateCoprocessor(secondTarget);
          if (status != 0) {
            updater.updateComplete(status,
                                   Resources.getStringWithReplacement("fwUpdate.statusMessage.errorUpdatingCoprocessor",
                                                                      new Object[] {
                                                                          "location",
                                                                          secondLocation, "status",
                                                                          status + "" }));
            logger.error("Error flashing " + secondLocation + " coprocessor: " + status);
            return;
          }
        }

        // flash the master second
        if ((updateAll) ||
            (firstCurrentVersion == null || secondCurrentVersion == null) ||
            (updater.newCoprocessorUpdateVersion == null) ||
            (firstCurrentVersion.compareTo(updater.newCoprocessorUpdateVersion) != 0)) {

          // Same test as the non-primary flash, but compared against the primary module's own
          // version.
          updater.updatePane.setStatusMessage(Resources.getStringWithReplacement("fwUpdate.statusMessage.updatingCoprocessor",
                                                                                 new Object[] {
                                                                                     "location",
                                                                                     firstLocation, "version",
                                                                                     updater.newCoprocessorUpdateVersionString }));
          status = updater.updateCoprocessor(firstTarget);
          if (status != 0) {
            updater.updateComplete(status,
                                   Resources.getStringWithReplacement("fwUpdate.statusMessage.errorUpdatingCoprocessor",
                                                                      new Object[] {
                                                                          "location",
                                                                          firstLocation, "status",
                                                                          status + "" }));
            logger.error("Error flashing " + firstLocation + " coprocessor: " + status);
            return;
          }
        }

        // restart both controller modules. Slave first
        RequestMessage restartCpRequest = updater.system.getMessageFactory().newRestartSystemRequest();
        // One restart request is built and reused; only its target controller changes between the
        // two posts.
        restartCpRequest.setUser(updater.system.getManagementUserId());
        restartCpRequest.setPassword(updater.password);

        // Same condition as the non-primary flash, so a module is restarted only when it went
        // through its own flash step.
        if ((updateAll) ||
            (firstCurrentVersion == null || secondCurrentVersion == null) ||
            (updater.newCoprocessorUpdateVersion == null) ||
            (secondCurrentVersion.compareTo(updater.newCoprocessorUpdateVersion) != 0)) {

          updater.updatePane.setStatusMessage(Resources.getStringWithReplacement("fwUpdate.statusMessage.restartingControllerModule",
                                                                                 new Object[] { "location",
                                                                                     secondLocation }));
          logger.info("Restarting " + secondLocation + " coprocessor...");

          restartCpRequest.setTargetController(secondTarget);
          // Only the result code of the restart reply is checked; no property list is read.
          status = updater.system.postMessage(restartCpRequest).getResultCode();
          // A non-zero restart result ends the run with a failure.
          if (status != 0) {
            updater.updateComplete(status, Resources.getString("fwUpdate.statusMessage.updateComplete.failure"));
            logger.error("Error restarting " + secondLocation + " coprocessor: " + status);
            return;
          }

          // 1000 * 40 = 40000 ms pause between restarting the non-primary module and the primary
          // one.
          logger.info("Pausing " + RESTART_DELAY + " seconds before restarting " + firstLocation + " coprocessor...");
          try {
            Thread.sleep(1000 * RESTART_DELAY);
          } catch (InterruptedException ie) {}
        }

        // Same condition as the primary flash.
        if ((updateAll) ||
            (firstCurrentVersion == null || secondCurrentVersion == null) ||
            (updater.newCoprocessorUpdateVersion == null) ||
            (firstCurrentVersion.compareTo(updater.newCoprocessorUpdateVersion) != 0)) {

          updater.updatePane.setStatusMessage(Resources.getStringWithReplacement("fwUpdate.statusMessage.restartingControllerModule",
                                                                                 new Object[] { "location",
                                                                                     firstLocation }));
          logger.info("Restarting " + firstLocation + " coprocessor...");

          // Reuses the restart request, now pointed at the primary module.
          restartCpRequest.setTargetController(firstTarget);
          status = updater.system.postMessage(restartCpRequest).getResultCode();
          if (status != 0) {
            updater.updateComplete(status, Resources.getString("fwUpdate.statusMessage.updateComplete.failure"));
            logger.error("Error restarting " + firstLocation + " coprocessor: " + status);
            return;
          }

          logger.info("Pausing " + RESTART_DELAY + " seconds to allow " + firstLocation
                      + " coprocessor to finish rebooting...");
          try {
            // Another 40 seconds after the primary restart before the run reports success.
            Thread.sleep(1000 * RESTART_DELAY);
          } catch (InterruptedException ie) {}
        }

        // update has completed successfully ...
        updater.updateComplete(0, Resources.getString("fwUpdate.statusMessage.updateComplete.success"));
      } catch (IOException ioe) {
        // An IOException from any step, such as reading the bundle entry or posting a request,
        // ends the run with IO_ERR, -102.
        updater.updateComplete(IO_ERR, Resources.getString("fwUpdate.statusMessage.updateComplete.failure"));
        logger.error(ioe);
      } catch (PropertyListException ple) {
        // A PropertyListException from reading a response ends the run with RESPONSE_FORMAT_ERR,
        // -103.
        updater.updateComplete(RESPONSE_FORMAT_ERR, Resources.getString("fwUpdate.statusMessage.updateComplete.failure"));
        logger.error("PropertyListException: " + ple);
      } finally {
        // re-authenticate the session using the monitoring user
        updater.system.clear();
        // After clearing the system object, the session is authenticated again with the stored
        // monitoring user and password, replacing the administrative credentials used during the
        // update.
        updater.system.authenticate(null,
                                    updater.system.getMonitoringUserId(),
                                    updater.system.getMonitoringPassword(),
                                    false);
        // Undoes the setPollingEnabled(false) made in startUpdate, on success and on every failure
        // path alike.
        updater.system.setPollingEnabled(true);
      }
    }
  }
}
