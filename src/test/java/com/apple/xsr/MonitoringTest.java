/*
 * Drives the program's monitoring features end to end against one RaidDevice, started for the
 * whole class with the name Rack 5 and the options -bad battery. addSystem starts that device,
 * adds it through Gui and records its localized event log in firstEvents before any test runs,
 * because serviceIdClearErrorAndClearLogReachTheDevice later clears that log. The tests share the
 * static device and system, so each one sees whatever state the earlier tests left, and JUnit 4
 * does not promise to run them in source order. The helpers select a system on the Swing event
 * thread, wait for a system to report a given user message index, and paint AquaProgressClock into
 * a small image so two frames can be compared.
 */
package com.apple.xsr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.apple.net.acp.AcpEventLog;
import com.apple.xsr.eventlog.EventLog;
import com.apple.xsr.som.Disk;
import com.apple.xsr.som.RaidSystem;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Iterator;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import raidstub.RaidDevice;

/**
 * Monitoring jobs from the program's start, against stand-in devices.
 */
public class MonitoringTest {

    /**
     * Each test class in this document starts its own device on a different loopback address, so
     * their devices never collide.
     */
    static final String HOST = "127.0.0.51";
    static RaidDevice device;
    static RaidSystem system;

    @BeforeClass
    public static void addSystem() throws Exception {
        // The device must already be listening when Gui.addPolled is called, because that call is
        // given only the address.
        device = RaidDevice.start(new String[] { HOST, "-noadvertise", "-name", "Rack 5", "-bad", "battery" });
        system = Gui.addPolled(HOST);
        // Captured in the class setup so the login event is still present; a later test clears the
        // device's log.
        firstEvents = messages(system);
    }

    /** The localized events of the first polls, before any test changes the log. */
    static String firstEvents;

    @AfterClass
    public static void stopDevice() throws Exception {
        device.close();
    }

    /**
     * Joins the localized message of every event in the system's log, one per line, so an empty
     * log gives an empty string; the raw Iterator cast expects every element to be an
     * AcpEventLog.Event.
     */
    static String messages(RaidSystem system) {
        StringBuffer text = new StringBuffer();
        EventLog log = system.getEventLog();
        for (Iterator i = log.getEvents(); i.hasNext(); ) {
            AcpEventLog.Event event = (AcpEventLog.Event) i.next();
            text.append(event.getLocalizedMessage()).append('\n');
        }
        return text.toString();
    }

    @Test
    public void addedSystemIsPolledSavedAndRestored() throws Exception {
        assertEquals("Rack 5", system.getName());
        assertEquals(14, system.getDisks().size());
        Disk disk = (Disk) system.getDisks().iterator().next();
        assertEquals("STUB DISK 120GB", disk.getModel());
        assertTrue(firstEvents, firstEvents.contains("User guest Login"));
        // The program keeps its systems in com.apple.RAIDAdmin.plist in the working directory, and
        // finding HOST in a string element shows the added system was saved.
        String saved = new String(Files.readAllBytes(new File("com.apple.RAIDAdmin.plist").toPath()), "UTF-8");
        assertTrue(saved, saved.contains("<string>" + HOST + "</string>"));
        // the next start restores and connects it
        File folder = GuiStartTest.newFolder();
        // Writing the saved file into a fresh folder lets MainTest.run start the program from
        // there, so the restored list can come only from this file.
        Files.write(new File(folder, "com.apple.RAIDAdmin.plist").toPath(), saved.getBytes("UTF-8"));
        Object[] result = MainTest.run(folder, "com.apple.xsr.GuiScript", new String[] { "systems" });
        // result[1] holds the text printed by the GuiScript systems command, which must list the
        // system as name@address.
        assertTrue((String) result[1], ((String) result[1]).contains("system=Rack 5@" + HOST));
    }

    @Test
    public void wrongPasswordAndSilentAddressGetTheProgramsMessages() throws Exception {
        // A wrong monitoring password must end in the authentication failure message, and an
        // address with no device behind it must end in the connection failure message.
        RaidSystem wrong = Gui.add(HOST, "nope");
        wrong = waitForMessage(wrong, RaidSystem.USER_MESSAGE_INDEX_AUTHENTICATION_FAILURE);
        RaidSystem silent = Gui.add("127.0.0.59", "public");
        waitForMessage(silent, RaidSystem.USER_MESSAGE_INDEX_CONNECTION_FAILURE);
        select(silent);
        // The delete item is found by its localized label and acts on the selected system, which
        // must then be gone from the controller's registry.
        Gui.click(Resources.getString("deleteItem"));
        assertFalse(Gui.controller.registry.getSystems().contains(silent));
    }

    @Test
    public void rightClickOnAnUnselectedRowDeletesThatRowsSystem() throws Exception {
        final RaidSystem other = waitForMessage(Gui.add("127.0.0.58", "public"), RaidSystem.USER_MESSAGE_INDEX_CONNECTION_FAILURE);
        // Selecting the polled system first makes sure the right click lands on a row that is not
        // selected.
        select(system);
        final javax.swing.JTable table = (javax.swing.JTable) Gui.await(SystemTable.ContextualMenuAwareTable.class, null);
        Gui.onEventThread(new Runnable() {
            public void run() {
                // Finds the row whose system is other and sends it a button-3 press with the
                // popup-trigger flag set, 5 pixels inside its name cell; dispatchEvent delivers
                // the event to the table's listeners at once.
                for (int row = 0; row < table.getRowCount(); row++) {
                    if (((SystemTable.Model) table.getModel()).getSystem(row) == other) {
                        java.awt.Rectangle cell = table.getCellRect(row, SystemTable.NAME_COLUMN, true);
                        table.dispatchEvent(new java.awt.event.MouseEvent(table, java.awt.event.MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                            java.awt.event.InputEvent.BUTTON3_DOWN_MASK, cell.x + 5, cell.y + 5, 1, true, java.awt.event.MouseEvent.BUTTON3));
                    }
                }
            }
        });
        final javax.swing.JPopupMenu popup = (javax.swing.JPopupMenu) Gui.await(javax.swing.JPopupMenu.class, null);
        Gui.onEventThread(new Runnable() {
            public void run() {
                ((javax.swing.JMenuItem) Gui.find(popup, javax.swing.JMenuItem.class, Resources.getString("deleteItem"))).doClick();
            }
        });
        // The delete must act on the right-clicked row and not on the selection, so only other is
        // removed and the selected system stays.
        assertFalse(Gui.controller.registry.getSystems().contains(other));
        assertTrue(Gui.controller.registry.getSystems().contains(system));
    }

    /**
     * Sets the monitor window's selection on the event thread, where Swing requires it; tests call
     * this before a menu command so the command targets this system.
     */
    static void select(final RaidSystem system) throws Exception {
        Gui.onEventThread(new Runnable() {
            public void run() {
                Gui.controller.getMonitorWindow().setSelectedSystem(system);
            }
        });
    }

    static RaidSystem waitForMessage(RaidSystem system, int index) throws Exception {
        // Checks every 100 ms for at most 200 tries, about 20 seconds. The assertEquals that
        // follows turns a timeout into a failure instead of a hang, and the same system is
        // returned so calls can be chained.
        for (int i = 0; i < 200 && system.getUserMessageIndex() != index; i++) {
            Thread.sleep(100);
        }
        assertEquals(index, system.getUserMessageIndex());
        return system;
    }

    @Test
    public void serviceIdClearErrorAndClearLogReachTheDevice() throws Exception {
        select(system);
        assertEquals(1, system.getEmailNotificationStatus());
        // Each management command opens a password prompt, and its effect shows only after the
        // next poll, so every step is menu, password, then poll.
        Gui.menu("application.menu.system.serviceID.toggle");
        Gui.managementPassword("private");
        Gui.polled(system);
        assertEquals(1, system.getServiceIdState());
        Gui.menu("clearErrorStatus");
        Gui.managementPassword("private");
        Gui.polled(system);
        assertEquals(0, system.getEmailNotificationStatus());
        Gui.menu("application.menu.system.clearEventLog");
        Gui.managementPassword("private");
        Gui.polled(system);
        // After clearing, the login event seen in firstEvents must be gone and the log must hold
        // the clear event instead.
        assertFalse(messages(system).contains("User guest Login"));
        assertTrue(messages(system).contains("Event Log Cleared"));
    }

    @Test
    public void monitoringLoginAgainAfterTheGuestPasswordChanged() throws Exception {
        // A second device of its own, so changing its guest password leaves the shared system
        // alone; the finally block closes it even when an assertion fails.
        RaidDevice second = RaidDevice.start(new String[] { "127.0.0.54", "-noadvertise" });
        try {
            RaidSystem changed = Gui.add("127.0.0.54", "public");
            Gui.polled(changed);
            // Changes the guest password on the device itself, without the program knowing, so the
            // next poll must fail authentication.
            Gui.cli("127.0.0.54", "set syGP watch");
            waitForMessage(changed, RaidSystem.USER_MESSAGE_INDEX_AUTHENTICATION_FAILURE);
            select(changed);
            Gui.onEventThread(new Runnable() {
                public void run() {
                    // Runs the action directly with a null event, on the event thread, to open the
                    // monitoring password prompt for the selected system.
                    Gui.controller.enterMonitoringPassword.actionPerformed(null);
                }
            });
            // Types the new password into the first password field and confirms; after one more
            // poll the failure message must be gone and the power state must read 1.
            Gui.type(javax.swing.JPasswordField.class, 0, "watch");
            Gui.click(Resources.getString("ok"));
            Gui.polled(changed);
            assertFalse(changed.getUserMessageIndex() == RaidSystem.USER_MESSAGE_INDEX_AUTHENTICATION_FAILURE);
            assertEquals(1, changed.getPowerState());
        } finally {
            second.close();
        }
    }

    @Test
    public void updateNowAndForgetTheSavedManagementPassword() throws Exception {
        select(system);
        Gui.menu("application.menu.system.updateNow");
        // Waits for the update started by the menu item before the next command is sent.
        system.waitForUpdate();
        Gui.menu("application.menu.system.clearEventLog");
        Gui.type(javax.swing.JPasswordField.class, 0, "private");
        // Ticking the save checkbox before OK should mark the password as saved; the flag may be
        // set some time later, so it is checked up to 100 times at 100 ms.
        Gui.click(Resources.getString("management.authenticationSheet.savePasswordCheckbox"));
        Gui.click(Resources.getString("ok"));
        for (int i = 0; i < 100 && !system.getManagementPasswordSaved(); i++) {
            Thread.sleep(100);
        }
        assertTrue(system.getManagementPasswordSaved());
        // Forgetting clears the flag straight away, with no wait or poll.
        Gui.menu("application.menu.system.forgetPassword");
        assertFalse(system.getManagementPasswordSaved());
    }

    @Test
    public void theLoginSheetsProgressClockTurnsAgainAfterItStopped() throws Exception {
        // The clock is built outside any window; starting it again after a stop must resume the
        // animation, which shows as different pixels half a second apart.
        AquaProgressClock clock = new AquaProgressClock();
        clock.startAnimation();
        clock.stopAnimation();
        clock.startAnimation();
        int[] before = pixels(clock);
        Thread.sleep(500);
        assertFalse(Arrays.equals(before, pixels(clock)));
        clock.stopAnimation();
    }

    /**
     * Paints the clock into a new 20 by 20 ARGB image and returns its pixels row by row, 20 ints
     * per row; nothing outside that area is compared.
     */
    static int[] pixels(AquaProgressClock clock) {
        BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
        clock.paint(image.getGraphics());
        return image.getRGB(0, 0, 20, 20, null, 0, 20);
    }
}
