/*
 * Drives the System menu's shutdown, controller reset, LUN map repair and restart commands against
 * one RaidDevice, on which the class setup creates a level 5 array over members 1 to 3 through the
 * CLI before the system is added. Every command goes through choose, which selects the shared
 * system, opens the menu item and answers the management password prompt. Results that depend on
 * the device are read back by polling, up to 20 polls, until the expected state appears.
 */
package com.apple.xsr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.apple.xsr.som.RaidSystem;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import raidstub.RaidDevice;

/**
 * The System menu's restart, shut down, reset and LUN map jobs, from the program's start.
 */
public class SystemMenuTest {

    static final String HOST = "127.0.0.91";
    static RaidDevice device;
    static RaidSystem system;

    @BeforeClass
    public static void addSystem() throws Exception {
        device = RaidDevice.start(new String[] { HOST, "-noadvertise" });
        // The array is created before the system is added, so the first poll already sees it; the
        // LUN map test relies on raid set 1 being there.
        Gui.cli(HOST, "do create_array -i 1 -l 5 -m 1-3");
        system = Gui.addPolled(HOST);
    }

    @AfterClass
    public static void stopDevice() throws Exception {
        device.close();
    }

    static void choose(String menuId) throws Exception {
        MonitoringTest.select(system);
        Gui.menu(menuId);
        Gui.managementPassword("private");
    }

    @Test
    public void shutDownAndPowerOnAgain() throws Exception {
        choose("application.menu.system.shutdown");
        // Each Gui.polled waits for one poll, and up to 20 polls are allowed for the power state
        // to reach 0.
        for (int i = 0; i < 20 && system.getPowerState() != 0; i++) {
            Gui.polled(system);
        }
        assertEquals(0, system.getPowerState());
        // Choosing the same shutdown item a second time is expected to bring the power state back
        // to 1.
        choose("application.menu.system.shutdown");
        for (int i = 0; i < 20 && system.getPowerState() != 1; i++) {
            Gui.polled(system);
        }
        assertEquals(1, system.getPowerState());
    }

    @Test
    public void resetTheLowerControllerAndRepairTheLunMap() throws Exception {
        choose("application.menu.system.reset.lowerRAID");
        Gui.await(javax.swing.JComponent.class, Resources.getString("resetRaidDialog.message"));
        Gui.click(Resources.getString("ok"));
        assertTrue(FirstAidTest.logged(system, "RAID Controller 2 Restart"));
        // a LUN map that lost its array is mapped again
        Gui.cli(HOST, "do map_lun -i 15 -s 15 -l 0");
        Gui.polled(system);
        assertEquals(-1, system.getRaidController(1).getRaidSet(1).getSlice(0).getLunId());
        choose("application.menu.system.repairLunMap");
        Gui.await(javax.swing.JComponent.class, Resources.getString("repairLunMapDialog.message"));
        Gui.click(Resources.getString("ok"));
        for (int i = 0; i < 20 && system.getRaidController(1).getRaidSet(1).getSlice(0).getLunId() == -1; i++) {
            Gui.polled(system);
        }
        assertEquals(0, system.getRaidController(1).getRaidSet(1).getSlice(0).getLunId());
    }

    @Test
    public void restartTheSystem() throws Exception {
        // Only the log entry is checked here; the power state is not polled.
        choose("application.menu.system.restart");
        assertTrue(FirstAidTest.logged(system, "Restart"));
    }
}
