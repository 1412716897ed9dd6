/*
 * Runs GuiScript through MainTest.run in a new folder under the working directory, then checks its
 * printed lines and the preferences plist it leaves there. The accept test starts twice in the
 * same folder, so the second start reads what the first stored; the help test puts its own
 * xdg-open script first on PATH to record what the program opens; the decline test checks that
 * acceptance was not stored.
 */
package com.apple.xsr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The GUI from Main's start, worked by GuiScript in a JVM of its own, in a fresh working folder.
 */
public class GuiStartTest {

    static File newFolder() throws Exception {
        // Each call makes a new folder with the gui prefix inside the current directory, so every
        // test starts without a plist.
        return Files.createTempDirectory(new File(".").getAbsoluteFile().toPath(), "gui").toFile();
    }

    static String prefs(File folder) throws Exception {
        File file = new File(folder, "com.apple.RAIDAdmin.plist");
        // An absent plist reads as an empty string, so the contains checks pass or fail without an
        // exception.
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
    }

    @Test
    public void acceptOpensTheMonitorWindowWithItsMenusAndTheNextStartSkipsTheLicense() throws Exception {
        File folder = newFolder();
        // result[0] holds the Integer exit status and result[1] the combined output; the output is
        // given as each assertion's message so a failure shows it.
        Object[] result = MainTest.run(folder, "com.apple.xsr.GuiScript", new String[] { "accept" });
        String out = (String) result[1];
        assertEquals(out, 0, ((Integer) result[0]).intValue());
        assertTrue(out, out.contains("license=true"));
        assertTrue(out, out.contains("switched=true"));
        assertTrue(out, out.contains("monitor=true"));
        // Only the start of the menu list is matched whole; the later menus are matched as
        // fragments of the same line.
        assertTrue(out, out.contains("menus=application.menu.file,Close Window,Quit,application.menu.edit,Cut,Copy,Paste,Select All,"));
        assertTrue(out, out.contains(",Add System...,Delete System,Update Now,Create Array...,"));
        assertTrue(out, out.contains("application.menu.system.reset,Upper RAID Controller...,Lower RAID Controller...,"));
        assertTrue(out, out.contains("application.menu.window,Minimize,Hide Toolbar,Bring All to Front,"));
        assertTrue(out, out.contains("application.menu.help,RAID Admin Help,About RAID Admin,"));
        // the preferences window saves at once and the status icons follow
        assertTrue(out, out.contains("useShapes=true"));
        String saved = prefs(folder);
        assertTrue(saved, saved.contains("<key>LicenseAgreementAccepted</key>"));
        assertTrue(saved, saved.contains("<key>UseShapes</key>"));
        assertTrue(saved, saved.contains("<key>MonitoringWindowWidth</key>"));

        // Same folder as the first run, so the acceptance stored there is expected to skip the
        // license; -laf motif goes through to Main.
        result = MainTest.run(folder, "com.apple.xsr.GuiScript", new String[] { "restart", "-laf", "motif" });
        out = (String) result[1];
        assertTrue(out, out.contains("license=false"));
        assertTrue(out, out.contains("laf=Motif"));
        assertTrue(out, out.contains("monitor=true"));
    }

    @Test
    public void helpHandsTheHelpAddressToTheDesktopOpener() throws Exception {
        File folder = newFolder();
        File opened = new File(folder, "opened.txt");
        File opener = new File(folder, "xdg-open");
        // A shell script that appends its arguments, one line per call, to opened.txt; it is found
        // because the folder is put ahead of the inherited PATH in the call below.
        Files.write(opener.toPath(), ("#!/bin/sh\necho \"$@\" >> '" + opened.getAbsolutePath() + "'\n").getBytes("UTF-8"));
        opener.setExecutable(true);
        Object[] result = MainTest.run(folder, "com.apple.xsr.GuiScript", new String[] { "help" },
            folder.getAbsolutePath() + File.pathSeparator + System.getenv("PATH"));
        assertTrue((String) result[1], opened.exists());
        // Expects exactly one call, carrying the help URL from the resource bundle, plus the
        // newline that echo adds.
        assertEquals(java.util.ResourceBundle.getBundle("com.apple.xsr.resources.GlobalResources").getString("helpURL") + "\n", new String(Files.readAllBytes(opened.toPath()), "UTF-8"));
    }

    @Test
    public void declineQuitsWithoutStoringAcceptance() throws Exception {
        File folder = newFolder();
        Object[] result = MainTest.run(folder, "com.apple.xsr.GuiScript", new String[] { "decline", "-laf", "nosuch" });
        String out = (String) result[1];
        assertEquals(out, 0, ((Integer) result[0]).intValue());
        assertTrue(out, out.contains("L&F's: metal, motif, windows, mac, xplatform"));
        assertTrue(out, out.contains("license=true"));
        // Declining is expected to end the program before the monitor poll prints, so no monitor=
        // line appears.
        assertFalse(out, out.contains("monitor="));
        // prefs returns an empty string when no plist exists, which also passes this check.
        assertFalse(prefs(folder).contains("LicenseAgreementAccepted"));
    }
}
