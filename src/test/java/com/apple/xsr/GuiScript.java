/*
 * Drives the program's GUI from a JVM of its own: every argument after the first goes to
 * Main.main, then the script polls the window lists until the license and monitor windows appear
 * and prints key=value lines for GuiStartTest to search. The first argument picks the path:
 * decline clicks the license's decline button and every other value accepts it, help also clicks
 * the help item, and systems prints each restored system found powered on within 30 seconds. Swing
 * is read and clicked only inside invokeAndWait blocks, while the waits between steps sleep on the
 * calling thread. Choosing Quit is the last step; if the JVM is still running five seconds after
 * work returns or throws, the finally block ends it with status 3.
 */
package com.apple.xsr;

import com.apple.gui.MenuManager;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.UIManager;

/**
 * Starts the program as Main does and works its windows as a user would, printing what it finds.
 * Run in a JVM of its own by GuiStartTest: args are the mode (accept, decline, restart or help) and
 * Main's own arguments.
 */
public class GuiScript {

    public static void main(String[] args) throws Exception {
        try {
            work(args);
        } finally {
            // a script that fails leaves no program behind
            Thread.sleep(5000);
            // This runs even when work returns normally, so status 3 shows only when the Quit
            // chosen at the end has not ended the JVM within the five second sleep; GuiStartTest
            // asserts status 0.
            System.exit(3);
        }
    }

    static void work(String[] args) throws Exception {
        // With only the mode given, Main gets an empty array; an empty args makes this array size
        // -1 and throws NegativeArraySizeException.
        String[] mainArgs = new String[args.length - 1];
        System.arraycopy(args, 1, mainArgs, 0, mainArgs.length);
        Main.main(mainArgs);
        final String mode = args[0];
        // Waits up to 100 tries of 100 ms, about 10 seconds, for any visible JFrame before the
        // license is looked for by its title.
        for (int i = 0; i < 100 && findFrame(null) == null; i++) {
            Thread.sleep(100);
        }
        // Null when no visible frame has the license title, as on the restart run after
        // acceptance; the license= line reports which case was met.
        final JFrame license = findFrame(Resources.getString("licenseAgreement.title"));
        System.out.println("license=" + (license != null));
        System.out.println("laf=" + UIManager.getLookAndFeel().getID());
        if (license != null) {
            // The cast takes the content pane to be the license panel; any other pane type throws
            // ClassCastException, and the run then ends through the finally block.
            final RaidAdmin.LicensePanel panel = (RaidAdmin.LicensePanel) license.getContentPane();
            EventQueue.invokeAndWait(new Runnable() {
                public void run() {
                    // the language popup switches the agreement shown
                    javax.swing.JViewport view = ((javax.swing.JScrollPane) Gui.find(panel, javax.swing.JScrollPane.class, null)).getViewport();
                    // Kept for an identity comparison, so switched=true means the viewport holds a
                    // different component once the popup's selection has changed.
                    Component before = view.getView();
                    ((javax.swing.JComboBox) Gui.find(panel, javax.swing.JComboBox.class, null)).setSelectedIndex(2);
                    System.out.println("switched=" + (view.getView() != before));
                    (mode.equals("decline") ? panel.getDeclineButton() : panel.getAcceptButton()).doClick();
                }
            });
        }
        // The same 10 second poll for the monitor controller; if it never appears, the next line
        // throws NullPointerException.
        for (int i = 0; i < 100 && RaidAdmin.getMonitorController() == null; i++) {
            Thread.sleep(100);
        }
        final SystemMonitorWindow window = RaidAdmin.getMonitorController().getMonitorWindow();
        System.out.println("monitor=" + window.isVisible());
        if (mode.equals("systems")) {
            // the restored systems that connect and are polled within 30 seconds
            java.util.Set printed = new java.util.HashSet();
            for (int t = 0; t < 300; t++) {
                for (java.util.Iterator i = RaidAdmin.getMonitorController().registry.getSystems().iterator(); i.hasNext(); ) {
                    com.apple.xsr.som.RaidSystem system = (com.apple.xsr.som.RaidSystem) i.next();
                    // HashSet.add returns false for a system already in the set, so each one is
                    // printed at most once across the 300 passes of 100 ms.
                    if (system.getPowerState() == 1 && printed.add(system)) {
                        System.out.println("system=" + system.getName() + "@" + system.getPrimaryHostAddress());
                    }
                }
                Thread.sleep(100);
            }
        }
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                // Menus are read and clicked on the event thread, as Swing requires.
                StringBuffer ids = new StringBuffer();
                listIds(window.getJMenuBar(), ids);
                System.out.println("menus=" + ids);
                if (mode.equals("help")) {
                    menuItem(window.getJMenuBar(), "application.menu.help.appHelp").doClick();
                }
                menuItem(window.getJMenuBar(), "application.menu.misc.preferences").doClick();
            }
        });
        // Gives the preferences window opened by the click half a second to show before the
        // windows are searched.
        Thread.sleep(500);
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                Window[] windows = Window.getWindows();
                for (int i = 0; i < windows.length; i++) {
                    // Any visible window holding a JCheckBox is taken as the preferences window;
                    // each one found gets a click and a useShapes line.
                    JCheckBox box = (JCheckBox) Gui.find(windows[i], JCheckBox.class, null);
                    if (windows[i].isVisible() && box != null) {
                        box.doClick();
                        System.out.println("useShapes=" + StatusIcon.getUseShapes());
                    }
                }
                // Flushes the output before Quit is clicked, since the JVM may end during that
                // click.
                System.out.flush();
                menuItem(window.getJMenuBar(), "application.menu.misc.quit").doClick();
            }
        });
    }

    /**
     * Returns the first visible JFrame in Frame.getFrames order whose title equals the given one;
     * a null title matches any visible JFrame, and null comes back when none match.
     */
    static JFrame findFrame(String title) {
        Frame[] frames = Frame.getFrames();
        for (int i = 0; i < frames.length; i++) {
            if (frames[i].isVisible() && frames[i] instanceof JFrame
                    && (title == null || title.equals(frames[i].getTitle()))) {
                return (JFrame) frames[i];
            }
        }
        return null;
    }

    static void listIds(JMenuBar bar, StringBuffer ids) {
        for (int i = 0; i < bar.getMenuCount(); i++) {
            listIds(bar.getMenu(i), ids);
        }
    }

    /**
     * Each menu adds its MENU_ELEMENT_ID client property, then its item texts, with submenus
     * listed in place; JMenu.getItem returns null for separators, which are skipped. A file menu
     * holding Close Window and Quit yields application.menu.file,Close Window,Quit, as the accept
     * test expects.
     */
    static void listIds(JMenu menu, StringBuffer ids) {
        ids.append(menu.getClientProperty(MenuManager.MENU_ELEMENT_ID)).append(',');
        for (int i = 0; i < menu.getItemCount(); i++) {
            JMenuItem item = menu.getItem(i);
            if (item instanceof JMenu) {
                listIds((JMenu) item, ids);
            } else if (item != null) {
                ids.append(item.getText()).append(',');
            }
        }
    }

    /**
     * Searches the menus in bar order through Gui.item and returns the first match, or null, which
     * makes a caller's doClick throw NullPointerException.
     */
    static AbstractButton menuItem(JMenuBar bar, String id) {
        for (int i = 0; i < bar.getMenuCount(); i++) {
            AbstractButton item = Gui.item(bar.getMenu(i), id);
            if (item != null) {
                return item;
            }
        }
        return null;
    }
}
