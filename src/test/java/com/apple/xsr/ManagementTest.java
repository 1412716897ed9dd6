/*
 * Works the management windows end to end against a raidstub device on a loopback address, through
 * the Gui helpers: select the system, open a pane from its menu, answer the password sheet, fill
 * or click controls, close the window, then poll until the device reports the change. Every test
 * shares the one device and RaidSystem made in addSystem, so several tests undo their changes at
 * the end, such as deleting the arrays they created, restoring the management password and turning
 * the controller cache back on. The loops here are bounded polls that stop early once their
 * condition holds and are followed by an assertion.
 */
package com.apple.xsr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.apple.xsr.som.RaidController;
import com.apple.xsr.som.RaidSet;
import com.apple.xsr.som.RaidSystem;

import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import raidstub.RaidDevice;

/**
 * Management jobs from the program's start, against a stand-in device.
 */
public class ManagementTest {

    /**
     * Loopback address given to the device and used again for the direct CLI calls in the settings
     * test.
     */
    static final String HOST = "127.0.0.61";
    static RaidDevice device;
    /**
     * Set once before any test runs and shared by all of them.
     */
    static RaidSystem system;

    @BeforeClass
    public static void addSystem() throws Exception {
        // -noadvertise and -name are passed to the device; the system is then added to the program
        // through Gui.addPolled by the same address.
        device = RaidDevice.start(new String[] { HOST, "-noadvertise", "-name", "Rack 61" });
        system = Gui.addPolled(HOST);
    }

    @AfterClass
    public static void stopDevice() throws Exception {
        // Closes the device once every test in the class has run.
        device.close();
    }

    static void select() throws Exception {
        MonitoringTest.select(system);
    }

    static ManagementWindow manage(String menuId) throws Exception {
        return manage(system, menuId);
    }

    /** Opens a management pane of the system from its menu item, answering the password sheet. */
    static ManagementWindow manage(RaidSystem managed, String menuId) throws Exception {
        // Selecting first makes the menu item act on this system; the sheet is answered with
        // private, so the device must still hold that password when each test starts.
        MonitoringTest.select(managed);
        Gui.menu(menuId);
        Gui.managementPassword("private");
        return (ManagementWindow) Gui.await(ManagementWindow.class, null);
    }

    /** Opens a management chooser pane, chooses an operation and continues to its pane, which shows the button. */
    static void choose(RaidSystem managed, String menuId, String operation, String button) throws Exception {
        // Clicks the operation's label and Continue, then waits until the button named by the
        // button key shows on the following pane.
        manage(managed, menuId);
        Gui.click(Resources.getString(operation));
        Gui.click(Resources.getString("continue"));
        Gui.await(javax.swing.AbstractButton.class, Resources.getString(button));
    }

    /**
     * True while any ManagementWindow is visible, checked across Window.getWindows.
     */
    static boolean managementWindowShows() {
        java.awt.Window[] windows = java.awt.Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            if (windows[i] instanceof ManagementWindow && windows[i].isVisible()) {
                return true;
            }
        }
        return false;
    }

    static void waitUntilClosed() throws Exception {
        // Polls up to 300 times at 100 ms, about 30 seconds, fails if the window is still shown,
        // then waits half a second more before the caller polls the system or opens another
        // window.
        for (int i = 0; i < 300 && managementWindowShows(); i++) {
            Thread.sleep(100);
        }
        assertFalse(managementWindowShows());
        Thread.sleep(500);
    }

    static void pressDrive(final DriveSelectionPanel panel, final int drive) throws Exception {
        Gui.onEventThread(new Runnable() {
            public void run() {
                // The drive icons are JLabels, so a click is made from a press and a release
                // dispatched straight to the label at (5, 5) with button 1; an index outside
                // driveIcon throws ArrayIndexOutOfBoundsException.
                JLabel icon = panel.driveIcon[drive];
                long now = System.currentTimeMillis();
                icon.dispatchEvent(new MouseEvent(icon, MouseEvent.MOUSE_PRESSED, now, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
                icon.dispatchEvent(new MouseEvent(icon, MouseEvent.MOUSE_RELEASED, now, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
            }
        });
    }

    static RaidSet raidSet(int id) throws Exception {
        // Polls the system first so the lookup sees fresh data; the result is null when controller
        // 1 holds no set with that id, as after a delete.
        Gui.polled(system);
        return system.getRaidController(1).getRaidSet(id);
    }

    @Test
    public void loginRefusesAWrongPasswordAndTheWindowCanBeOpenedAgain() throws Exception {
        select();
        // The same path as manage, but a wrong password makes the refusal dialog show first.
        Gui.menu("systemSettings");
        Gui.managementPassword("wrong");
        JDialog refused = (JDialog) Gui.await(JDialog.class, null);
        assertNotNull(Gui.find(refused, JLabel.class, null));
        Gui.onEventThread(new Runnable() {
            public void run() {
                ((javax.swing.AbstractButton) Gui.find(refused(), javax.swing.AbstractButton.class, Resources.getString("ok"))).doClick();
            }
        });
        // After OK, the password sheet is answered again, now with the right password, and the
        // window opens.
        Gui.managementPassword("private");
        Gui.await(ManagementWindow.class, null);
        Gui.click(Resources.getString("management.cancelButton"));
        waitUntilClosed();
        // a second window opens once the first has closed
        manage("configureNotifications");
        Gui.click(Resources.getString("management.cancelButton"));
        waitUntilClosed();
    }

    /**
     * First visible JDialog in Window.getWindows order, or null when there is none.
     */
    static JDialog refused() {
        java.awt.Window[] windows = java.awt.Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            if (windows[i] instanceof JDialog && windows[i].isVisible()) {
                return (JDialog) windows[i];
            }
        }
        return null;
    }

    @Test
    public void createAndDeleteARaidArray() throws Exception {
        manage("createArray");
        // RAID 1 over drives 3 and 4, the two pressed below.
        Gui.click(Resources.getString("management.create.raid1"));
        DriveSelectionPanel drives = (DriveSelectionPanel) Gui.await(DriveSelectionPanel.class, null);
        pressDrive(drives, 3);
        pressDrive(drives, 4);
        Gui.click(Resources.getString("management.create.createButton"));
        waitUntilClosed();
        RaidSet created = null;
        // Up to 20 passes, each polling through raidSet, until set 1 exists with a LUN id other
        // than -1; if it never appears, created stays null and the next line throws.
        for (int i = 0; i < 20 && (created == null || created.getSlice(0).getLunId() == -1); i++) {
            created = raidSet(1);
        }
        assertEquals(1, created.getRaidLevel());
        assertEquals(2, created.getMembers().size());
        assertEquals(0, created.getSlice(0).getLunId());

        manage("deleteArray");
        drives = (DriveSelectionPanel) Gui.await(DriveSelectionPanel.class, null);
        // Pressing one member drive picks the array; the acknowledgment is clicked before the
        // delete button.
        pressDrive(drives, 3);
        Gui.click(Resources.getString("management.delete.iUnderstand"));
        Gui.click(Resources.getString("management.delete.deleteButton"));
        waitUntilClosed();
        // Up to 20 tries, each a poll plus 100 ms, until set 1 is gone.
        for (int i = 0; i < 20 && raidSet(1) != null; i++) {
            Thread.sleep(100);
        }
        assertNull(raidSet(1));
    }

    /**
     * All components of the type in the order Gui.collect finds them; the tests index into this
     * list, so their positions rest on that order.
     */
    static java.util.List fields(java.awt.Container window, Class type) {
        java.util.List found = new java.util.ArrayList();
        Gui.collect(window, type, found);
        return found;
    }

    static void select(final javax.swing.JComboBox box, final int index) throws Exception {
        Gui.onEventThread(new Runnable() {
            public void run() {
                // setSelectedIndex fires the box's listeners, so it runs on the event thread as
                // Swing requires.
                box.setSelectedIndex(index);
            }
        });
    }

    static void setText(final javax.swing.text.JTextComponent field, final String text) throws Exception {
        Gui.onEventThread(new Runnable() {
            public void run() {
                field.setText(text);
            }
        });
    }

    @Test
    public void systemSettingsAreWrittenAndReadBack() throws Exception {
        ManagementWindow window = manage("systemSettings");
        java.util.List texts = fields(window, javax.swing.JTextField.class);
        final javax.swing.JComboBox time = (javax.swing.JComboBox) Gui.find(window, javax.swing.JComboBox.class, null);
        // Choosing NTP with its server field empty makes OK show a validation message instead of
        // saving; that message is dismissed and the time source set back to index 0 before the
        // real edits.
        select(time, ManagementSystemPane.NTP_SYNC_INDEX);
        Gui.click(Resources.getString("ok"));
        // a time server left empty is refused with the pane's own message
        Gui.await(javax.swing.JComponent.class, Resources.getString("management.validation.message"));
        Gui.click(Resources.getString("ok"));
        Gui.awaitGone(javax.swing.JComponent.class, Resources.getString("management.validation.message"));
        select(time, 0);
        // Positions 0, 1 and 2 of the collected text fields are taken as name, location and
        // contact.
        setText((javax.swing.JTextField) texts.get(0), "Rack 61b");
        setText((javax.swing.JTextField) texts.get(1), "Room 2");
        setText((javax.swing.JTextField) texts.get(2), "Storage team");
        // the management password changes in the same save (the first Change button)
        Gui.click(Resources.getString("management.systemInfo.passwordsBox.change"));
        // Both password fields get the same value; awaitGone then waits for the sheet to close
        // before the window's own OK is clicked.
        Gui.type(javax.swing.JPasswordField.class, 0, "secret");
        Gui.type(javax.swing.JPasswordField.class, 1, "secret");
        Gui.click(Resources.getString("ok"));
        Gui.awaitGone(javax.swing.JPasswordField.class, "secret");
        Gui.click(Resources.getString("ok"));
        waitUntilClosed();
        // Up to 20 polls until the new name is read back; location and contact come from the same
        // poll.
        for (int i = 0; i < 20 && !"Rack 61b".equals(system.getName()); i++) {
            Gui.polled(system);
        }
        assertEquals("Rack 61b", system.getName());
        assertEquals("Room 2", system.getLocation());
        assertEquals("Storage team", system.getContact());
        // once the system has restarted, a management login takes the new password only; the old one is put back
        for (int i = 0; i < 30 && !Gui.cli(HOST, "private", "get contact").contains("<integer>-16</integer>"); i++) {
            Thread.sleep(1000);
        }
        assertTrue(Gui.cli(HOST, "private", "get contact").contains("<integer>-16</integer>"));
        // Setting the password back to private with the new one lets later tests' manage calls,
        // which answer private, log in again.
        assertTrue(Gui.cli(HOST, "secret", "set syPW private").contains("<integer>0</integer>"));
    }

    @Test
    public void notificationsAreStoredAndATestMailIsSent() throws Exception {
        ManagementWindow window = manage("configureNotifications");
        Gui.click(Resources.getString("notifications.addEmailButton"));
        // the address sheet's field comes first in the window
        Gui.await(javax.swing.JComponent.class, Resources.getString("notifications.emailSheetLabel"));
        // Two comma-separated addresses go into the one field.
        setText((javax.swing.JTextField) Gui.find(window, javax.swing.JTextField.class, null), "ops@example.com, lab@example.com");
        Gui.click(Resources.getString("ok"));
        Gui.awaitGone(javax.swing.JComponent.class, Resources.getString("notifications.emailSheetLabel"));
        // Collected after the sheet has closed; positions 0 and 1 are taken as the SMTP server and
        // the sender address.
        java.util.List texts = fields(window, javax.swing.JTextField.class);
        setText((javax.swing.JTextField) texts.get(0), "127.0.0.25");
        setText((javax.swing.JTextField) texts.get(1), "raid@example.com");
        // The test mail is sent before the window is saved, and its alert is dismissed first.
        Gui.click(Resources.getString("notifications.testNotifications"));
        Gui.await(javax.swing.JComponent.class, Resources.getString("notifications.sendTestEmailAlertMessage"));
        Gui.click(Resources.getString("ok"));
        Gui.awaitGone(javax.swing.JComponent.class, Resources.getString("notifications.sendTestEmailAlertMessage"));
        Gui.click(Resources.getString("ok"));
        waitUntilClosed();
        Gui.polled(system);
        com.apple.xsr.EmailNotifications stored = system.getPrimarySystemController().getEmailNotificationsData();
        assertEquals("127.0.0.25", stored.getSMTPServer());
        assertTrue(stored.getEmailAddressList().contains("lab@example.com"));
        // The system's messages, read through MonitoringTest.messages, must include the
        // notification entry.
        assertTrue(MonitoringTest.messages(system).contains("Event Notification Sent (0)"));
    }

    @Test
    public void createAndDeleteAJbod() throws Exception {
        manage("createArray");
        Gui.click(Resources.getString("management.create.jbod"));
        DriveSelectionPanel drives = (DriveSelectionPanel) Gui.await(DriveSelectionPanel.class, null);
        // Drives 7 to 13, seven in all, are pressed for the JBOD.
        for (int drive = 7; drive < 14; drive++) {
            pressDrive(drives, drive);
        }
        Gui.click(Resources.getString("management.create.createButton.jbod"));
        waitUntilClosed();
        RaidController lower = system.getRaidController(2);
        // Up to 20 polls until controller 2 reports its JBOD mask off; the delete below waits for
        // it to turn back on.
        for (int i = 0; i < 20 && lower.getJbodMaskEnabled(); i++) {
            Gui.polled(system);
        }
        assertFalse(lower.getJbodMaskEnabled());
        assertEquals(3, system.getDisk(8).getType());

        manage("deleteArray");
        drives = (DriveSelectionPanel) Gui.await(DriveSelectionPanel.class, null);
        // Pressing drive 7 picks the JBOD, and the JBOD variant of the delete button is clicked.
        pressDrive(drives, 7);
        Gui.click(Resources.getString("management.delete.iUnderstand"));
        Gui.click(Resources.getString("management.delete.deleteButton.jbod"));
        waitUntilClosed();
        for (int i = 0; i < 20 && !lower.getJbodMaskEnabled(); i++) {
            Gui.polled(system);
        }
        assertTrue(lower.getJbodMaskEnabled());
    }

    @Test
    public void createRefusesTooFewDrivesForTheLevel() throws Exception {
        manage("createArray");
        Gui.click(Resources.getString("management.create.raid5"));
        // One drive is too few for RAID 5, so the summary shows the cannot text with its {reason}
        // placeholder replaced by the more-drives reason; the window is then cancelled, so nothing
        // is created.
        ManagementTest.pressDrive((DriveSelectionPanel) Gui.await(DriveSelectionPanel.class, null), 10);
        String refused = com.apple.util.StringUtilities.replaceAll(Resources.getString("management.create.summary.cannot"),
            "{reason}", Resources.getString("management.create.summary.reason.moreDrives"));
        Gui.await(javax.swing.JComponent.class, refused);
        Gui.click(Resources.getString("management.cancelButton"));
        waitUntilClosed();
    }

    /**
     * Selects the tab with the given title in the first JTabbedPane found in the window, on the
     * event thread.
     */
    static void tab(final java.awt.Container window, final String title) throws Exception {
        Gui.onEventThread(new Runnable() {
            public void run() {
                javax.swing.JTabbedPane tabs = (javax.swing.JTabbedPane) Gui.find(window, javax.swing.JTabbedPane.class, null);
                tabs.setSelectedIndex(tabs.indexOfTab(title));
            }
        });
    }

    @Test
    public void fibreChannelAndPerformanceSettingsReachTheDevice() throws Exception {
        ManagementWindow window = manage("systemSettings");
        tab(window, Resources.getString("management.fibre"));
        // Speed, topology and slow read bypass are set across two tabs and saved with one OK.
        Gui.click(Resources.getString("management.fibre.speed.2Gbps"));
        Gui.click(Resources.getString("management.fibre.topology.pointtopoint"));
        tab(window, Resources.getString("management.performance"));
        Gui.click(Resources.getString("management.performance.slowReadBypass"));
        Gui.click(Resources.getString("ok"));
        waitUntilClosed();
        com.apple.xsr.som.FibreChannelInterface fibre =
            (com.apple.xsr.som.FibreChannelInterface) system.getRaidController(1).getHostInterface(1);
        // Polls until the speed reads back, then checks the other two settings from the same poll.
        for (int i = 0; i < 20 && fibre.getSpeed() != 2; i++) {
            Gui.polled(system);
        }
        assertEquals(2, fibre.getSpeed());
        assertEquals(1, fibre.getTopology());
        assertEquals(1, system.getRaidController(1).getSlowReadBypassModeState());
    }

    @Test
    public void syncCacheIsOfferedOnlyWithTheControllerCache() throws Exception {
        RaidController upper = system.getRaidController(1);
        Gui.polled(system);
        // Kept so the loop below can wait for any value other than this one.
        int cacheOn = upper.getWriteCacheState();
        ManagementWindow window = manage("systemSettings");
        tab(window, Resources.getString("management.performance"));
        JCheckBox controllerCache = (JCheckBox) Gui.find(window, JCheckBox.class, Resources.getString("management.performance.controllerCache"));
        // The test needs the controller cache on at the start; the click below turns it off.
        assertTrue(controllerCache.isSelected());
        Gui.click(Resources.getString("management.performance.controllerCache"));
        Gui.click(Resources.getString("ok"));
        waitUntilClosed();
        for (int i = 0; i < 20 && upper.getWriteCacheState() == cacheOn; i++) {
            Gui.polled(system);
        }
        window = manage("systemSettings");
        tab(window, Resources.getString("management.performance"));
        // With the controller cache off, the sync cache box is shown but disabled.
        assertFalse(Gui.find(window, JCheckBox.class, Resources.getString("management.performance.syncCache")).isEnabled());
        // Turns the controller cache back on for the tests that follow.
        Gui.click(Resources.getString("management.performance.controllerCache"));
        Gui.click(Resources.getString("ok"));
        waitUntilClosed();
    }
}
