/*
 * Tests the events tab of the monitor window and the EventLocalizer and priority rules behind it.
 * The class setup starts a RaidDevice and adds it, then on the event thread selects the system and
 * switches to the events tab. It waits for the EventLogPane to show at least three rows, and every
 * test then shares that pane. The tab tests drive the inspector sheet, saving and printing through
 * real Swing components. The last test builds AcpEventLog.Event values from comma-separated text
 * and checks their localized message, description and status mapping.
 */
package com.apple.xsr.eventlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.apple.net.acp.AcpEventLog;
import com.apple.xsr.Gui;
import com.apple.xsr.Resources;
import com.apple.xsr.som.RaidSystem;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTabbedPane;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import raidstub.RaidDevice;

/**
 * Job 25, the events tab, and the localisation rules it rests on.
 */
public class EventLogTest {

    static final String HOST = "127.0.0.52";
    static RaidDevice device;
    static EventLogPane pane;

    @BeforeClass
    public static void showEvents() throws Exception {
        device = RaidDevice.start(new String[] { HOST, "-noadvertise", "-name", "Rack 52" });
        final RaidSystem system = Gui.addPolled(HOST);
        // The selection and the tab switch run on the event thread, and the tab is found by its
        // localized title.
        Gui.onEventThread(new Runnable() {
            public void run() {
                Gui.controller.getMonitorWindow().setSelectedSystem(system);
                JTabbedPane tabs = (JTabbedPane) Gui.find(Gui.controller.getMonitorWindow(), JTabbedPane.class, null);
                tabs.setSelectedIndex(tabs.indexOfTab(Resources.getString("systemInfo.tab.events")));
            }
        });
        pane = (EventLogPane) Gui.await(EventLogPane.class, null);
        // Waits up to about 10 seconds for three events, since the inspector test needs rows to
        // step through.
        for (int i = 0; i < 100 && pane.table.getRowCount() < 3; i++) {
            Thread.sleep(100);
        }
    }

    @AfterClass
    public static void stopDevice() throws Exception {
        device.close();
    }

    @Test
    public void inspectorStepsThroughEventsAndCopies() throws Exception {
        assertTrue(pane.table.getRowCount() >= 3);
        Gui.onEventThread(new Runnable() {
            public void run() {
                pane.table.setRowSelectionInterval(0, 0);
                // A MOUSE_CLICKED event with a click count of 2 in column 2 of the first row opens
                // the EventPropertySheet for that row.
                java.awt.Rectangle cell = pane.table.getCellRect(0, 2, true);
                pane.table.dispatchEvent(new MouseEvent(pane.table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    cell.x + 2, cell.y + 2, 2, false, MouseEvent.BUTTON1));
            }
        });
        EventPropertySheet sheet = (EventPropertySheet) Gui.await(EventPropertySheet.class, null);
        // Buttons are collected in the sheet's component order; the test relies on index 1 moving
        // to the next row, index 0 moving back, and index 2 copying the event.
        final List buttons = new ArrayList();
        Gui.collect(sheet, JButton.class, buttons);
        Gui.onEventThread(new Runnable() {
            public void run() {
                ((JButton) buttons.get(1)).doClick();
            }
        });
        assertEquals(1, pane.table.getSelectedRow());
        Gui.onEventThread(new Runnable() {
            public void run() {
                ((JButton) buttons.get(0)).doClick();
                ((JButton) buttons.get(2)).doClick();
            }
        });
        assertEquals(0, pane.table.getSelectedRow());
        // After the copy, the clipboard must contain the localized message of the first event.
        String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        assertTrue(copied, copied.contains(pane.model.getEvent(0).getLocalizedMessage()));
    }

    @Test
    public void saveWritesTheLogAsUtf16() throws Exception {
        File folder = Files.createTempDirectory("events").toFile();
        // The click is posted again with invokeLater, so onEventThread returns before the modal
        // dialog blocks the event thread, and Gui.chooseFile can then answer the dialog.
        Gui.onEventThread(new Runnable() {
            public void run() {
                // the save dialog is modal: it is answered below
                javax.swing.SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        ((JButton) Gui.find(pane, JButton.class, Resources.getString("eventLog.saveButtonLabel"))).doClick();
                    }
                });
            }
        });
        File saved = new File(folder, "events.txt");
        Gui.chooseFile(saved);
        // Waits up to 5 seconds for the file to appear, then 300 ms more so the writing can finish
        // before the file is read.
        for (int i = 0; i < 50 && !saved.exists(); i++) {
            Thread.sleep(100);
        }
        Thread.sleep(300);
        // The file is decoded as UTF-16, and a line must hold the upper controller's localized
        // name between two tabs.
        String text = new String(Files.readAllBytes(saved.toPath()), "UTF-16");
        assertTrue(text, text.contains("\t" + Resources.getString("eventLog.upperController") + "\t"));
        assertTrue(text, text.contains("User guest Login"));
    }

    @Test
    public void printWithoutAPrintServiceSaysSo() throws Exception {
        final JButton print = (JButton) Gui.find(pane, JButton.class, Resources.getString("eventLog.printButtonLabel"));
        // Posted with invokeLater so the test thread stays free to click the platform dialog's OK
        // button.
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                print.doClick();
            }
        });
        // the print dialog of the platform says that no print service was found
        Gui.click("OK");
    }

    @Test
    public void eventsAreLocalisedAndAnUnknownFormKeepsItsText() throws Exception {
        EventLocalizer localizer = new EventLocalizer();
        AcpEventLog.Event event = new AcpEventLog.Event("2026-01-02 03:04:05,7,5000,112,"
            + "Disk 3 Reported An Error. COMMAND:0x25 ERROR:0x40 STATUS:0x51 LBA:1234", 2);
        // The message is the last comma-separated field; in each case here the localizer returns
        // it unchanged, including for an unknown form.
        assertEquals("Disk 3 Reported An Error. COMMAND:0x25 ERROR:0x40 STATUS:0x51 LBA:1234", localizer.localize(event));
        assertEquals(2, EventLogConstants.eventPriorityToElementStatus(event.getPriority()));
        assertEquals("The system reported this event: Disk Reported An Error.", event.getDescription());
        event = new AcpEventLog.Event("2026-01-02 03:04:05,8,2000,5,Somebody logged in", 1);
        assertEquals("Somebody logged in", localizer.localize(event));
        event = new AcpEventLog.Event("2026-01-02 03:04:05,9,2000,110,Something new", 1);
        assertEquals("Something new", localizer.localize(event));
        // The priority mapping gives 3000 status 0, 4000 status 1 and 4001 status 2, so one
        // boundary lies between 4000 and 4001.
        assertEquals(Arrays.asList(new Integer[] { new Integer(0), new Integer(1), new Integer(2) }),
            Arrays.asList(new Integer[] { new Integer(EventLogConstants.eventPriorityToElementStatus(3000)),
                new Integer(EventLogConstants.eventPriorityToElementStatus(4000)),
                new Integer(EventLogConstants.eventPriorityToElementStatus(4001)) }));
    }
}
