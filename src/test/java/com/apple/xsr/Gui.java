package com.apple.xsr;

import com.apple.gui.MenuManager;
import com.apple.xsr.som.RaidSystem;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.JMenuBar;
import javax.swing.text.JTextComponent;

/**
 * Runs the program in the test's JVM, started as Main starts it, and works its windows as a user
 * would: menu items, sheets, fields and buttons.
 */
public class Gui {

    public static SystemMonitorController controller;

    /** Starts the program once, with the license already accepted in the working folder. */
    public static synchronized SystemMonitorController start() throws Exception {
        if (controller == null) {
            // the toolkit's own file dialogs, which a test can answer without a window manager
            System.setProperty("sun.awt.disableGtkFileDialogs", "true");
            FileOutputStream out = new FileOutputStream(new File("com.apple.RAIDAdmin.plist"));
            out.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\">\n<dict>\n"
                + "<key>LicenseAgreementAccepted</key>\n<true/>\n</dict>\n</plist>\n").getBytes("UTF-8"));
            out.close();
            Main.main(new String[0]);
            for (int i = 0; i < 200 && RaidAdmin.getMonitorController() == null; i++) {
                Thread.sleep(100);
            }
            controller = RaidAdmin.getMonitorController();
            onEventThread(new Runnable() {
                public void run() {
                }
            });
        }
        return controller;
    }

    public static void onEventThread(Runnable runnable) throws Exception {
        EventQueue.invokeAndWait(runnable);
    }

    /** Waits for a showing component of the type whose text, if given, is that text, in the newest window that has one. */
    public static Component await(final Class type, final String text) throws Exception {
        for (int i = 0; i < 300; i++) {
            final Component[] found = new Component[1];
            onEventThread(new Runnable() {
                public void run() {
                    // the newest window first: it is the one in front
                    Window[] windows = Window.getWindows();
                    for (int w = windows.length - 1; w >= 0 && found[0] == null; w--) {
                        if (windows[w].isVisible()) {
                            found[0] = type.isInstance(windows[w]) ? windows[w] : find(windows[w], type, text);
                        }
                    }
                }
            });
            if (found[0] != null) {
                return found[0];
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getName() + " \"" + text + "\" showed");
    }

    public static Component find(Container container, Class type, String text) {
        Component[] children = container.getComponents();
        for (int i = 0; i < children.length; i++) {
            Component child = children[i];
            if (child.isShowing() && type.isInstance(child) && (text == null || text.equals(textOf(child)))) {
                return child;
            }
            if (child instanceof Container) {
                Component found = find((Container) child, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static String textOf(Component component) {
        if (component instanceof AbstractButton) {
            return ((AbstractButton) component).getText();
        }
        if (component instanceof JTextComponent) {
            return ((JTextComponent) component).getText();
        }
        if (component instanceof javax.swing.JLabel) {
            return ((javax.swing.JLabel) component).getText();
        }
        return null;
    }

    /** Waits until no component of the type with this text shows. */
    public static void awaitGone(final Class type, final String text) throws Exception {
        for (int i = 0; i < 300; i++) {
            try {
                onEventThread(new Runnable() {
                    public void run() {
                        Window[] windows = Window.getWindows();
                        for (int w = 0; w < windows.length; w++) {
                            if (windows[w].isVisible() && find(windows[w], type, text) != null) {
                                throw new IllegalStateException();
                            }
                        }
                    }
                });
                return;
            } catch (java.lang.reflect.InvocationTargetException showing) {
                Thread.sleep(100);
            }
        }
        throw new AssertionError(type.getName() + " \"" + text + "\" still shows");
    }

    /** Clicks the showing button with this text once it is enabled. */
    public static void click(String text) throws Exception {
        final AbstractButton button = (AbstractButton) await(AbstractButton.class, text);
        for (int i = 0; i < 300 && !button.isEnabled(); i++) {
            Thread.sleep(100);
        }
        onEventThread(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
    }

    /** Types into the n-th showing field of the type, counted in the order the window holds them. */
    public static void type(final Class fieldType, final int n, final String text) throws Exception {
        await(fieldType, null);
        onEventThread(new Runnable() {
            public void run() {
                Window[] windows = Window.getWindows();
                int seen = 0;
                for (int w = 0; w < windows.length; w++) {
                    if (windows[w].isVisible()) {
                        java.util.List fields = new java.util.ArrayList();
                        collect(windows[w], fieldType, fields);
                        if (n - seen < fields.size()) {
                            ((JTextComponent) fields.get(n - seen)).setText(text);
                            return;
                        }
                        seen += fields.size();
                    }
                }
                throw new AssertionError("no field " + n);
            }
        });
    }

    public static void collect(Container container, Class type, java.util.List found) {
        Component[] children = container.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i].isShowing() && type.isInstance(children[i])) {
                found.add(children[i]);
            } else if (children[i] instanceof Container) {
                collect((Container) children[i], type, found);
            }
        }
    }

    /** Chooses the menu item with this id in the monitor window's menu bar, once it is enabled. */
    public static void menu(final String id) throws Exception {
        final AbstractButton[] found = new AbstractButton[1];
        onEventThread(new Runnable() {
            public void run() {
                JMenuBar bar = controller.getMonitorWindow().getJMenuBar();
                for (int i = 0; i < bar.getMenuCount() && found[0] == null; i++) {
                    found[0] = item(bar.getMenu(i), id);
                }
            }
        });
        if (found[0] == null) {
            throw new AssertionError("no menu item " + id);
        }
        for (int i = 0; i < 300 && !found[0].isEnabled(); i++) {
            Thread.sleep(100);
        }
        onEventThread(new Runnable() {
            public void run() {
                found[0].doClick();
            }
        });
    }

    static AbstractButton item(javax.swing.JMenu menu, String id) {
        for (int i = 0; i < menu.getItemCount(); i++) {
            javax.swing.JMenuItem item = menu.getItem(i);
            if (item != null && id.equals(item.getClientProperty(MenuManager.MENU_ELEMENT_ID))) {
                return item;
            }
            if (item instanceof javax.swing.JMenu && item(((javax.swing.JMenu) item), id) != null) {
                return item(((javax.swing.JMenu) item), id);
            }
        }
        return null;
    }

    /** Waits for the toolkit's file dialog, chooses the file in it and presses its lower left button. */
    public static void chooseFile(File file) throws Exception {
        java.awt.FileDialog dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(100);
            Window[] windows = Window.getWindows();
            for (int w = 0; w < windows.length; w++) {
                if (windows[w] instanceof java.awt.FileDialog && windows[w].isVisible()) {
                    dialog = (java.awt.FileDialog) windows[w];
                }
            }
        }
        if (dialog == null) {
            java.awt.image.BufferedImage shot = new java.awt.Robot().createScreenCapture(new java.awt.Rectangle(0, 0, 1280, 1024));
            javax.imageio.ImageIO.write(shot, "png", new File("/tmp/nodialog.png"));
        }
        Thread.sleep(1000);
        dialog.setDirectory(file.getParent());
        dialog.setFile(file.getName());
        java.awt.Robot robot = new java.awt.Robot();
        for (int i = 0; i < 50 && dialog.isShowing(); i++) {
            if (i % 10 == 0) {
                java.awt.Point at = dialog.getLocationOnScreen();
                robot.mouseMove(at.x + 30, at.y + dialog.getHeight() - 22);
                robot.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
                robot.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
            }
            Thread.sleep(200);
        }
    }

    /** Answers the management password sheet. */
    public static void managementPassword(String password) throws Exception {
        type(javax.swing.JPasswordField.class, 0, password);
        click(Resources.getString("ok"));
    }

    /** The system last registered at this address, once it is there. */
    public static RaidSystem system(String address) throws Exception {
        for (int i = 0; i < 300; i++) {
            RaidSystem last = null;
            synchronized (controller.registry) {
                for (Iterator s = controller.registry.getSystems().iterator(); s.hasNext(); ) {
                    RaidSystem system = (RaidSystem) s.next();
                    if (address.equals(system.getPrimaryHostAddress())) {
                        last = system;
                    }
                }
            }
            if (last != null) {
                return last;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no system " + address);
    }

    /** Waits for two whole polls, so that what is read comes from the device's present state. */
    public static void polled(RaidSystem system) throws Exception {
        system.setPollDelay(1);
        system.waitForUpdate();
        system.waitForUpdate();
    }

    /** Runs an admin's typed command on the system at this address. */
    public static void cli(String host, String command) throws Exception {
        cli(host, "private", command);
    }

    /** Runs a typed command as admin with this password and returns what it prints. */
    public static String cli(String host, String password, String command) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        com.apple.xsr.cli.CommandLineInterface.getInstance().execute(("-a " + host + " -u admin -p " + password + " " + command).split(" "), out);
        return out.toString("UTF-8");
    }

    /** Starts the program if it is not running, adds the system at this address and waits for it to be polled. */
    public static RaidSystem addPolled(String host) throws Exception {
        start();
        RaidSystem system = add(host, "public");
        polled(system);
        return system;
    }

    /** Adds a system through the Add System sheet, as a user types it, and selects it. */
    public static RaidSystem add(String address, String password) throws Exception {
        java.util.Set before = new java.util.HashSet(controller.registry.getSystems());
        menu("addItem");
        type(com.apple.gui.RestrictedTextField.class, 0, address);
        type(javax.swing.JPasswordField.class, 0, password);
        click(Resources.getString("rendezvousPanel.addButton"));
        for (int i = 0; i < 300; i++) {
            RaidSystem system = system(address);
            if (!before.contains(system)) {
                return system;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("not added: " + address);
    }
}
