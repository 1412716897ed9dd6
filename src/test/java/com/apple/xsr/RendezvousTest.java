/*
 * Tests the discovery list of RendezvousPanel and the parsing of AcpTextRecord. The first test
 * starts a RaidDevice without the -noadvertise option, waits for the panel's list to show one
 * entry, and selects it to read back its address and name. It then closes the device and waits for
 * the entry to leave. The second test builds records from length-prefixed sections and checks how
 * pairs, companion values, escaped commas and a pair with no "=" are read.
 */
package com.apple.xsr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.apple.net.acp.AcpTextRecord;

import java.awt.EventQueue;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import javax.swing.JList;

import org.junit.Test;

import raidstub.RaidDevice;

/**
 * Job 4: a system found by Rendezvous browsing in the Add System sheet.
 */
public class RendezvousTest {

    /** The panel's list; the panel is in no window, so Gui's search for showing parts does not serve. */
    static JList list(java.awt.Container container) {
        // Searches depth first in component order and returns the first JList found, or null when
        // the tree has none.
        for (int i = 0; i < container.getComponentCount(); i++) {
            java.awt.Component child = container.getComponent(i);
            JList found = child instanceof JList ? (JList) child
                : child instanceof java.awt.Container ? list((java.awt.Container) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static int waitForSize(final JList list, int size) throws Exception {
        // Checks up to 150 times at 100 ms, about 15 seconds, and returns the size reached, so a
        // timeout shows up in the caller's assertEquals with the actual size.
        for (int i = 0; i < 150 && list.getModel().getSize() != size; i++) {
            Thread.sleep(100);
        }
        return list.getModel().getSize();
    }

    @Test
    public void anAdvertisedSystemIsListedChosenAndLeavesWhenItStops() throws Exception {
        Resources.load();
        RaidDevice device = RaidDevice.start(new String[] { "127.0.0.1", "-name", "Lab Array" });
        // A one-element array lets the Runnable pass the panel back out, because an anonymous
        // class can capture only final variables.
        final RendezvousPanel[] panel = new RendezvousPanel[1];
        // The panel is built and its services begun on the event thread; invokeAndWait returns
        // only after both are done.
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                panel[0] = new RendezvousPanel(new ArrayList(), new ArrayList());
                panel[0].beginServices();
            }
        });
        final JList list = list(panel[0]);
        try {
            assertEquals(1, waitForSize(list, 1));
            EventQueue.invokeAndWait(new Runnable() {
                public void run() {
                    list.setSelectedIndex(0);
                }
            });
            // After the selection, index 0 of getAddresses and getNames must describe the one
            // listed device.
            assertEquals("127.0.0.1", panel[0].getAddresses()[0]);
            assertEquals("Lab Array", panel[0].getNames()[0]);
        } finally {
            device.close();
        }
        // Once the device is closed, its entry must leave the list within the wait; endServices is
        // called only after that.
        assertEquals(0, waitForSize(list, 0));
        panel[0].endServices();
    }

    /**
     * Writes each section as one length byte followed by its UTF-8 bytes; write(int) keeps only
     * the low 8 bits of the length, so a section must stay within 255 bytes.
     */
    static byte[] record(String[] sections) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < sections.length; i++) {
            byte[] bytes = sections[i].getBytes("UTF-8");
            out.write(bytes.length);
            out.write(bytes);
        }
        return out.toByteArray();
    }

    @Test
    public void textRecordSectionsFillTheControllerAndItsCompanion() throws Exception {
        // The first section holds the controller's pairs and the second holds its companion's
        // pairs; getProperty methods read the first and getCompanionProperty methods read the
        // second.
        AcpTextRecord record = new AcpTextRecord(record(new String[] {
            "laMA=00:0a:95:00:00:01,syFl=0x7000,syAP=4", "laIP=10.0.0.2,laMA=00:0a:95:00:00:02", "syPN=Rack, left" }));
        assertEquals("00:0a:95:00:00:01", record.getPropertyString("laMA"));
        assertEquals(0x7000, record.getPropertyInteger("syFl", 0));
        assertEquals(4, record.getPropertyInteger("syAP", 0));
        assertEquals("10.0.0.2", record.getCompanionPropertyString("laIP"));
        // later sections hold one pair each, so a comma in a name stays
        assertEquals("Rack, left", record.getPropertyString("syPN"));
        // The companion section has no syFl, so the default 7 is returned.
        assertEquals(7, record.getCompanionPropertyInteger("syFl", 7));
        // in the pair lists a backslash escapes a comma
        record = new AcpTextRecord(record(new String[] { "syPN=a\\,b,syAP=2" }));
        assertEquals("a,b", record.getPropertyString("syPN"));
        assertEquals(2, record.getPropertyInteger("syAP", 0));
        try {
            // A section with no "=" must be rejected while the record is being built; reaching the
            // next line fails the test.
            new AcpTextRecord(record(new String[] { "syAP" }));
            assertTrue(false);
        } catch (IllegalArgumentException e) {
            // a pair needs its "="
        }
    }
}
