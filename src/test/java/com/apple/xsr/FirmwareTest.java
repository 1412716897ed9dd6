/*
 * Writes a firmware bundle jar into a temporary folder, hands it to a new RaidAdmin as the
 * open-document hook would, then runs the update from the System menu against a RaidDevice and
 * checks that both controllers report the new version and that the event log records it.
 */
package com.apple.xsr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.apple.xsr.som.RaidSystem;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import raidstub.RaidDevice;

/**
 * Firmware update from a bundle, and the bundle handed over by the operating system.
 */
public class FirmwareTest {

    static final String HOST = "127.0.0.101";
    static RaidDevice device;
    static RaidSystem system;

    @BeforeClass
    public static void addSystem() throws Exception {
        device = RaidDevice.start(new String[] { HOST, "-noadvertise" });
        system = Gui.addPolled(HOST);
    }

    @AfterClass
    public static void stopDevice() throws Exception {
        device.close();
    }

    /** A firmware bundle: a jar whose manifest names the images and their versions. */
    static File bundle(String coprocessorVersion, String raidVersion) throws Exception {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        // Main attributes name each image's jar entry path; the per-entry sections below carry
        // version and date under the same paths, so these names must match the entries written in
        // the loop.
        manifest.getMainAttributes().putValue("xserveraid-coprocessor-update-image", "coprocessor/updateROM.bin");
        manifest.getMainAttributes().putValue("xserveraid-raid-controller-update-image", "raid-controller/updateROM.bin");
        Attributes coprocessor = new Attributes();
        coprocessor.putValue("firmware-version", coprocessorVersion);
        coprocessor.putValue("firmware-date", "2026-12-01");
        manifest.getEntries().put("coprocessor/updateROM.bin", coprocessor);
        Attributes raid = new Attributes();
        raid.putValue("firmware-version", raidVersion);
        raid.putValue("firmware-date", "2026-12-01");
        manifest.getEntries().put("raid-controller/updateROM.bin", raid);
        // A fresh temporary folder per call keeps the name Update.jar while the parent folder
        // stays unique.
        File file = new File(Files.createTempDirectory("firmware").toFile(), "Update.jar");
        JarOutputStream jar = new JarOutputStream(new FileOutputStream(file), manifest);
        String[] images = { "coprocessor/updateROM.bin", "raid-controller/updateROM.bin" };
        for (int i = 0; i < images.length; i++) {
            jar.putNextEntry(new JarEntry(images[i]));
            // Each image is five bytes whose last is the loop index, so the two images differ.
            jar.write(new byte[] { 1, 2, 3, 4, (byte) i });
            jar.closeEntry();
        }
        jar.close();
        return file;
    }

    @Test
    public void aBundleHandedOverStartsTheUpdateAndTheControllersReportTheNewVersion() throws Exception {
        final File bundle = bundle("1.5.2", "1.52f");
        final RaidAdmin[] admin = new RaidAdmin[1];
        Gui.onEventThread(new Runnable() {
            public void run() {
                // as the operating system's open-document hook would
                admin[0] = new RaidAdmin();
                admin[0].handleOpenFile(bundle);
            }
        });
        // The alert text is built from the bundle's file name, so finding that exact text shows
        // the handed-over file reached the alert.
        String alert = Resources.getStringWithReplacement("firmwareAlert.message", new Object[] { "filename", bundle.getName() });
        Gui.await(javax.swing.JComponent.class, alert);
        Gui.click(Resources.getString("ok"));
        Gui.awaitGone(javax.swing.JComponent.class, alert);
        // Once the alert is gone, RaidAdmin holds the bundle's folder as its last firmware path.
        assertEquals(bundle.getParent(), RaidAdmin.lastFirmwareFilePath);

        MonitoringTest.select(system);
        Gui.menu("application.menu.system.updateFirmware");
        Gui.managementPassword("private");
        Gui.chooseFile(bundle);
        // The manifest's controller version must show in the update dialog before the button is
        // pressed.
        Gui.await(javax.swing.JComponent.class, "1.52f");
        Gui.click(Resources.getString("fwUpdate.updateButton"));
        // the controllers restart one after the other, as the device needs
        for (int i = 0; ; i++) {
            try {
                Gui.await(javax.swing.JComponent.class, Resources.getString("fwUpdate.statusMessage.updateComplete.success"));
                break;
            } catch (AssertionError notYet) {
                if (i == 20) {
                    throw notYet;
                }
            }
        }
        Gui.click(Resources.getString("fwUpdate.dismissButton"));
        system.setPollingEnabled(true);
        // With polling enabled, up to 20 double polls wait for controller 2 to report 1.52f before
        // both controllers are checked.
        for (int i = 0; i < 20 && !"1.52f".equals(system.getRaidController(2).getFirmwareVersion()); i++) {
            Gui.polled(system);
        }
        assertEquals("1.52f", system.getRaidController(1).getFirmwareVersion());
        assertEquals("1.52f", system.getRaidController(2).getFirmwareVersion());
        assertTrue(MonitoringTest.messages(system).contains("RAID Controller 2 Firmware V1.52f Update Complete (0)"));
    }
}
