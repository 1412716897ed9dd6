/*
 * Runs the Advanced slicing and expansion jobs through the program's windows against a RaidDevice
 * on a local address, then reads the outcome from the polled RaidSystem model that both tests
 * share.
 */
package com.apple.xsr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.apple.xsr.som.RaidSet;
import com.apple.xsr.som.RaidSystem;
import com.apple.xsr.som.Slice;

import java.util.Iterator;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import raidstub.RaidDevice;

/**
 * Advanced jobs (slicing and expansion) from the program's start, against a stand-in device.
 */
public class AdvancedTest {

    static final String HOST = "127.0.0.81";
    static RaidDevice device;
    static RaidSystem system;

    @BeforeClass
    public static void addSystem() throws Exception {
        device = RaidDevice.start(new String[] { HOST, "-noadvertise" });
        // The command line builds and maps one array on each controller before the GUI adds the
        // system; the -c bottom array is the one the expansion test reads as controller 2, set 1,
        // with two members.
        Gui.cli(HOST, "do create_array -i 1 -l 5 -m 1-3");
        Gui.cli(HOST, "do map_lun -i 1 -s 0 -l 0");
        Gui.cli(HOST, "-c bottom do create_array -i 1 -l 0 -m 1-2");
        Gui.cli(HOST, "-c bottom do map_lun -i 1 -s 0 -l 0");
        system = Gui.addPolled(HOST);
    }

    @AfterClass
    public static void stopDevice() throws Exception {
        device.close();
    }

    static void advanced(String operation, String button) throws Exception {
        ManagementTest.choose(system, "advanced", operation, button);
    }

    /**
     * Up to 1800 rounds of 100 ms, about three minutes, while the management window shows, then
     * two whole polls; a window that stays open does not fail here.
     */
    static void waitForWork() throws Exception {
        for (int i = 0; i < 1800 && ManagementTest.managementWindowShows(); i++) {
            Thread.sleep(100);
        }
        Gui.polled(system);
    }

    @Test
    public void anArrayIsSlicedAndEachSliceGetsALun() throws Exception {
        advanced("advanced.slicing", "advanced.slicing.defaultButton.slice");
        ManagementTest.pressDrive((DriveSelectionPanel) Gui.await(DriveSelectionPanel.class, null), 0);
        Gui.click("2");
        Gui.click(Resources.getString("advanced.slicing.iUnderstand"));
        Gui.click(Resources.getString("advanced.slicing.defaultButton.slice"));
        waitForWork();
        RaidSet array = system.getRaidController(1).getRaidSet(1);
        // After pressing 2, two live slices are expected, and a slice counts as mapped when its
        // LUN id is not negative.
        assertEquals(2, array.getLiveSliceCount());
        int mapped = 0;
        for (Iterator i = array.getLiveSlices().iterator(); i.hasNext(); ) {
            mapped += ((Slice) i.next()).getLunId() >= 0 ? 1 : 0;
        }
        assertEquals(2, mapped);
    }

    @Test
    public void anArrayIsExpandedWithFreeDrives() throws Exception {
        RaidSet array = system.getRaidController(2).getRaidSet(1);
        long before = array.getCapacityBytes();
        advanced("advanced.expansion", "advanced.expansion.defaultButton");
        ManagementTest.pressDrive((DriveSelectionPanel) Gui.await(DriveSelectionPanel.class, null), 7);
        Gui.click("2");
        Gui.click(Resources.getString("advanced.expansion.iUnderstand"));
        Gui.click(Resources.getString("advanced.expansion.defaultButton"));
        waitForWork();
        // The member count may still read 2 right after the window closes, so it re-polls up to
        // ten times, fetching the RaidSet afresh from controller 2 each round.
        for (int i = 0; i < 10 && array.getMembers().size() == 2; i++) {
            Gui.polled(system);
            array = system.getRaidController(2).getRaidSet(1);
        }
        assertEquals(4, array.getMembers().size());
        assertTrue(array.getCapacityBytes() > before);
    }
}
