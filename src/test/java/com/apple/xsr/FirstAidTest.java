/*
 * Drives each First Aid job through the management window against a RaidDevice started with
 * orphaned drives: verify and rebuild, conditioning, freeing an orphan and recognizing an orphaned
 * array. Each job is confirmed with its iUnderstand and action buttons, then checked through the
 * polled model or by polling for an expected event message.
 */
package com.apple.xsr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.apple.xsr.som.RaidSet;
import com.apple.xsr.som.RaidSystem;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import raidstub.RaidDevice;

/**
 * First Aid jobs from the program's start, against a stand-in device with an array and orphans.
 */
public class FirstAidTest {

    static final String HOST = "127.0.0.71";
    static RaidDevice device;
    static RaidSystem system;

    @BeforeClass
    public static void addSystem() throws Exception {
        // -orphan gives the device the orphaned disk 14 the orphan test asserts at its start; the
        // one array, built without -c, is the controller 1 array the other tests use.
        device = RaidDevice.start(new String[] { HOST, "-noadvertise", "-orphan" });
        Gui.cli(HOST, "do create_array -i 1 -l 5 -m 1-3");
        Gui.cli(HOST, "do map_lun -i 1 -s 0 -l 0");
        system = Gui.addPolled(HOST);
    }

    @AfterClass
    public static void stopDevice() throws Exception {
        device.close();
    }

    /** Opens First Aid on an operation; its pane shows the given button. */
    static void firstAid(String operation, String button) throws Exception {
        ManagementTest.choose(system, "firstAid", operation, button);
    }

    /**
     * The action button key is the operation key plus .actionButton; since every window is a
     * Container, Gui.await returns the newest visible window itself.
     */
    static java.awt.Container firstAid(String operation) throws Exception {
        firstAid(operation, operation + ".actionButton");
        return (java.awt.Container) Gui.await(java.awt.Container.class, null);
    }

    /** Presses a drive of the orphan panels' drive view. */
    static void pressOrphanDrive(final int drive) throws Exception {
        final DriveSelectionPanelEx panel = (DriveSelectionPanelEx) Gui.await(DriveSelectionPanelEx.class, null);
        Gui.onEventThread(new Runnable() {
            public void run() {
                // Only direct children of the panel are searched, matched by the simple class name
                // DriveIcon, so the index counts icons in the panel's child order.
                java.util.List icons = new java.util.ArrayList();
                java.awt.Component[] children = panel.getComponents();
                for (int i = 0; i < children.length; i++) {
                    if (children[i].getClass().getSimpleName().equals("DriveIcon")) {
                        icons.add(children[i]);
                    }
                }
                java.awt.Component icon = (java.awt.Component) icons.get(drive);
                long now = System.currentTimeMillis();
                // A press then a release at (5, 5) with click count 1 are dispatched straight to
                // the icon on the event thread.
                icon.dispatchEvent(new java.awt.event.MouseEvent(icon, java.awt.event.MouseEvent.MOUSE_PRESSED, now, 0, 5, 5, 1, false));
                icon.dispatchEvent(new java.awt.event.MouseEvent(icon, java.awt.event.MouseEvent.MOUSE_RELEASED, now, 0, 5, 5, 1, false));
            }
        });
    }

    static boolean logged(String message) throws Exception {
        return logged(system, message);
    }

    /**
     * At most ten rounds of two whole polls each, then one last look, so a message that never
     * comes gives false rather than an exception.
     */
    static boolean logged(RaidSystem system, String message) throws Exception {
        for (int i = 0; i < 10 && !MonitoringTest.messages(system).contains(message); i++) {
            Gui.polled(system);
        }
        return MonitoringTest.messages(system).contains(message);
    }

    @Test
    public void verifyAndRebuildAnArray() throws Exception {
        firstAid("firstAid.verify");
        ManagementTest.pressDrive((DriveSelectionPanel) Gui.await(DriveSelectionPanel.class, null), 0);
        Gui.click(Resources.getString("firstAid.verify.iUnderstand"));
        Gui.click(Resources.getString("firstAid.verify.actionButton"));
        ManagementTest.waitUntilClosed();
        assertTrue(logged("RAID Set 1 Verify Complete (0)"));
        firstAid("firstAid.rebuild");
        ManagementTest.pressDrive((DriveSelectionPanel) Gui.await(DriveSelectionPanel.class, null), 0);
        Gui.click(Resources.getString("firstAid.rebuild.iUnderstand"));
        Gui.click(Resources.getString("firstAid.rebuild.actionButton"));
        ManagementTest.waitUntilClosed();
        assertTrue(logged("RAID Set 1 Rebuild Started"));
    }

    static void condition(String action, final String choice, String button, String confirm) throws Exception {
        firstAid("firstAid.condition", "firstAid.condition.actionButton.start");
        // Whatever action follows, the pane is awaited with the start button key; the action is
        // then chosen in the combo box by its localized text, and the given confirm and action
        // buttons must show.
        DriveSelectionPanel drives = (DriveSelectionPanel) Gui.await(DriveSelectionPanel.class, null);
        ManagementTest.pressDrive(drives, 0);
        final javax.swing.JComboBox actions = (javax.swing.JComboBox) Gui.await(javax.swing.JComboBox.class, null);
        Gui.onEventThread(new Runnable() {
            public void run() {
                actions.setSelectedItem(Resources.getString(choice));
            }
        });
        Gui.click(Resources.getString(confirm));
        Gui.click(Resources.getString(button));
        ManagementTest.waitUntilClosed();
        // The expected message is also the assertion text, so a failure names the step that was
        // not logged.
        assertTrue(action, logged(action));
    }

    @Test
    public void conditionStartsPausesResumesAndStops() throws Exception {
        condition("Drive Conditioning Started", "firstAid.condition.start", "firstAid.condition.actionButton.start", "firstAid.condition.iUnderstand.start");
        RaidSet array = system.getRaidController(1).getRaidSet(1);
        assertEquals(5, array.getOperation());
        condition("Drive Conditioning Paused", "firstAid.condition.pause", "firstAid.condition.actionButton.pause", "firstAid.condition.iUnderstand.pause");
        // Resume is confirmed with the start step's iUnderstand key, not one of its own.
        condition("Drive Conditioning Resumed", "firstAid.condition.resume", "firstAid.condition.actionButton.resume", "firstAid.condition.iUnderstand.start");
        condition("Drive Conditioning Stopped", "firstAid.condition.stop", "firstAid.condition.actionButton.stop", "firstAid.condition.iUnderstand.stop");
    }

    @Test
    public void anOrphanIsFreedAndAnOrphanedArrayIsRecognized() throws Exception {
        assertTrue(system.getDisk(14).isOrphanRaidMember());
        firstAid("firstAid.manageOrphans");
        // The test expects orphan icon 13 to be disk 14: pressing it and confirming clears that
        // disk's orphan flag.
        pressOrphanDrive(13);
        Gui.click(Resources.getString("firstAid.manageOrphans.iUnderstand"));
        Gui.click(Resources.getString("firstAid.manageOrphans.actionButton"));
        ManagementTest.waitUntilClosed();
        // The flag is re-polled up to ten times, since the change may show only after later polls.
        for (int i = 0; i < 10 && system.getDisk(14).isOrphanRaidMember(); i++) {
            Gui.polled(system);
        }
        assertFalse(system.getDisk(14).isOrphanRaidMember());

        firstAid("firstAid.recognizeArray");
        Gui.click(Resources.getString("firstAid.recognizeArray.chooseController.lower"));
        Gui.click(Resources.getString("firstAid.recognizeArray.actionButton"));
        // Up to 1800 rounds of 100 ms, about three minutes, for the window to close, then two
        // whole polls before the recognized array is read.
        for (int i = 0; i < 1800 && ManagementTest.managementWindowShows(); i++) {
            Thread.sleep(100);
        }
        Gui.polled(system);
        RaidSet recognized = system.getRaidController(2).getRaidSet(1);
        // Recognizing through the lower controller should put the array on controller 2 as set 1,
        // with two members and slice 0 mapped to LUN 0.
        assertEquals(2, recognized.getMembers().size());
        assertEquals(0, recognized.getSlice(0).getLunId());
    }
}
