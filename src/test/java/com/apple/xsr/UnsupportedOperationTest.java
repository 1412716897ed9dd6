/*
 * Checks how OperationManager allows or refuses operations by firmware version, using a RaidDevice
 * started with -version 1.1, at which creating an array is refused while monitoring and controller
 * reset are allowed. The first test follows the refusal from the menu: the sheet's explanation
 * must contain the localized link text, and its update button must lead to a password prompt,
 * which is then cancelled. The second test calls isSupported on the polled system and on pairs of
 * version numbers, and checks that a bare major number fails to parse.
 */
package com.apple.xsr;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.apple.gui.HyperTextPane;
import com.apple.xsr.som.RaidSystem;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import raidstub.RaidDevice;

/**
 * Job 24: a system whose firmware is too old for an operation, and the rules of operation gating.
 */
public class UnsupportedOperationTest {

    static final String HOST = "127.0.0.111";
    static RaidDevice device;
    static RaidSystem system;

    @BeforeClass
    public static void addSystem() throws Exception {
        device = RaidDevice.start(new String[] { HOST, "-noadvertise", "-version", "1.1" });
        system = Gui.addPolled(HOST);
    }

    @AfterClass
    public static void stopDevice() throws Exception {
        device.close();
    }

    @Test
    public void anOldFirmwareGetsTheSheetWithItsLinkAndUpdateButton() throws Exception {
        MonitoringTest.select(system);
        Gui.menu("createArray");
        Gui.await(javax.swing.JComponent.class, Resources.getString("unsupportedOperationDialog.message"));
        HyperTextPane explanation = (HyperTextPane) Gui.await(HyperTextPane.class, null);
        // The link must appear in the text of the HyperTextPane itself, not only in the sheet's
        // message.
        assertTrue(explanation.getText().contains(Resources.getString("unsupportedOperationDialog.url")));
        Gui.click(Resources.getString("unsupportedOperationDialog.updateButton"));
        // the firmware update starts with its management login
        Gui.await(javax.swing.JPasswordField.class, null);
        Gui.click(Resources.getString("cancel"));
    }

    @Test
    public void operationsAreGatedByTheFirmwareVersions() throws Exception {
        assertFalse(OperationManager.isSupported(system, OperationManager.OP_CREATE_ARRAY));
        assertTrue(OperationManager.isSupported(system, OperationManager.OP_MONITOR));
        assertTrue(OperationManager.isSupported(system, OperationManager.OP_RESET_RAID_CONTROLLER));
        // Each pair gives a version from newAppleVersionNumber and one from newAcsVersionNumber:
        // 1.5.1 with 1.51f allows orphan deletion, 1.5b3 with 1.51f does not, and 1.42f as the
        // second version refuses controller reset.
        assertTrue(OperationManager.OP_DELETE_ORPHAN.isSupported(
            com.apple.util.VersionNumber.newAppleVersionNumber("1.5.1"), com.apple.util.VersionNumber.newAcsVersionNumber("1.51f")));
        assertFalse(OperationManager.OP_DELETE_ORPHAN.isSupported(
            com.apple.util.VersionNumber.newAppleVersionNumber("1.5b3"), com.apple.util.VersionNumber.newAcsVersionNumber("1.51f")));
        assertFalse(OperationManager.OP_RESET_RAID_CONTROLLER.isSupported(
            com.apple.util.VersionNumber.newAppleVersionNumber("1.5.1"), com.apple.util.VersionNumber.newAcsVersionNumber("1.42f")));
        try {
            // Parsing "2" must throw ParseException; the empty catch below is the expected path.
            com.apple.util.VersionNumber.newAppleVersionNumber("2");
            fail("a major number alone is no version");
        } catch (java.text.ParseException expected) {
        }
    }
}
