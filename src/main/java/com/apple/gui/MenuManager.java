package com.apple.gui;

import com.apple.gui.menu.Menu;
import com.apple.util.plist.PropertyListUtilities;
import com.apple.xsr.Resources;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;

/**
 * This class provides services for creating new <code>JMenuBar</code> objects from a 
 * property list resource. A number of methods also allow the built menu bar to be 
 * customized prior to use.
 * <p/>
 * Additionally, this class can register action listeners and actions that correspond 
 * to menu events. This allows the same Action or ActionListener to be used as both 
 * a menu ActionListener and as an ActionListener for components such as buttons 
 * and checkboxes. The same goes for Actions.
 * <p/>
 * When using a property list resource to define menu structures, it is necessary
 * that each menu or menu item element have a unique ID. If left unspecified, the
 * name-resource-key value will be used as the ID. The ID can be used to retrieve 
 * menu items from a menu bar using methods in this class.
 * <p/>
 * The property list resource and the menu bar definition keys are required by the methods
 * which load or parse the property list.
 * <p/>
 *
 */
public class MenuManager {

    /**
     * The value DEFAULT_RESOURCE_PLIST ("com.apple.xsr.resources.UIResources") is the
     * default menu structure property list resource that is used when
     * the singleton <code>MenuManager</code> instance is created.
     */
    public static final String DEFAULT_RESOURCE_PLIST = "com.apple.xsr.resources.UIResources";

    /**
     * The value DEFAULT_MENU_BAR_ID ("default") is the default menu bar key that is
     * used when loading a menu bar definition contained in the default
     * property list resource.
     */
    public static final String DEFAULT_MENU_BAR_ID = "default";

    /**
     * The MENU_ELEMENT_ID ("MENU_ELEMENT_ID") is the client property name used with 
     * the <code>putClientProperty</code> and <code>getClientProperty</code> calls on a 
     * <code>JMenu</code> or <code>JMenuItem</code>. During parsing, each modified item 
     * will have the menu item's ID assigned this client property. If no ID value is 
     * specified in either the menu bar property list resource or in the <i>id</i> 
     * key found within the menu item's display and state dictionary, the 
     * name-resource-key value will be used instead.
     */
    public static final String MENU_ELEMENT_ID = "MENU_ELEMENT_ID";

    private static final Logger logger =  Logger.getLogger(MenuManager.class);
    /**
     * Declared after logger on purpose: static fields initialize in source order, so the
     * constructor can log. If INSTANCE came first, logger would still be null while the
     * constructor runs.
     */
    private static final MenuManager INSTANCE = new MenuManager();

    /**
     * This map keeps track of menu structures that are retrieved from the dictionary
     * associated with the <i>menu-bars</i> key. This map provides a convenience so that
     * every newMenuBar call do not need to access the property list resource multiple 
     * times.
     */
    private Map menuBarResources;

    /**
     * Keeps track of listeners and actions that are associated with specific menu
     * item IDs.
     */
    private Map registry;

    /**
     * Private constructor.
     */
    private MenuManager() {
        super();

        // The registry is created before loading so that register() works even when the property
        // list fails to load.
        registry = new HashMap();

        // Load resources into memory for quick access.
        Object o = loadPropertyList(getLoader(this.getClass()), DEFAULT_RESOURCE_PLIST);

        // On a missing plist, or a missing or non-dictionary "menu-bars" entry, menuBarResources
        // stays null and no menu bar definitions are available.
        if (o != null) {
            Object obj = null;
            parseCommonProperties(o);
            try {
                // A value that is not a Map fails the cast and lands in the catch below, just like
                // a missing key.
                obj = PropertyListUtilities.extractWithPath(o, "/menu-bars");
                menuBarResources = (Map)obj;
            } catch (Exception e1) {
                logger.error("\"menu-bars\" dictionary not found in " + DEFAULT_RESOURCE_PLIST + ". " + e1);
            }
        } else {
            logger.error("Failed to load resource plist " + DEFAULT_RESOURCE_PLIST);
        }
    }

    /**
     * Returns the singleton <code>MenuManager</code> instance.
     *
     * @return a <code>MenuManager</code> that can create menu structures.
     */
    public static MenuManager getInstance() {
        return INSTANCE;}

    /**
     * Associates a generic <code>Action</code> object with the specified
     * <i>id</i>. The same Action can be used with buttons or any other kind of component.
     * <p/>
     * The <i>id</i> must match that used to flag the menu item in the property list 
     * resource.
     * <p/>
     *
     * @param id A string with which to link the <code>Action</code> to a specific menu
     *           item.
     * @param action An <code>Action</code> that will be used when initializing a 
     *               corresponding menu item.
     */
    public void register(String id, Action action) {

        if (id == null) {
            throw new NullPointerException("ID cannot be null");
        }

        // One object per ID. Registering again under the same ID replaces the earlier entry, even
        // when it was a different kind (Action, ActionListener or MenuListener). The registry is
        // read only while items are being built, so a registration affects only menu bars created
        // after it.
        registry.put(id, action);
    }

    /**
     * Associates an <code>ActionListener</code> object with the specified
     * <i>id</i>. The same ActionListener can be used with buttons or any other kind of 
     * component.
     * <p/>
     * The <i>id</i> must match that used to flag the menu item in the property list 
     * resource.
     * <p/>
     *
     * @param id A string with which to link an <code>ActionListener</code> to a 
     *           specific menu item.
     * @param listener An object implementing <code>ActionListener</code>.
     */
    public void register(String id, ActionListener listener) {

        if (id == null) {
            throw new NullPointerException("ID cannot be null");
        }

        registry.put(id, listener);
    }

    /**
     * Registers a MenuListener for use with the specified ID.
     *<p>
     * The <i>id</i> must match that used to flag the menu in the property list 
     * resource.
     *<p/>
     *
     * @param id A string with which to link a <code>MenuListener</code> to a specific menu.
     * @param listener An object implementing <code>MenuListener</code>.
     */
    public void register(String id, MenuListener listener) {

        // Because of the null check, a null ID can never be registered, which is why registry
        // lookups only need to handle a missing entry.
        if (id == null) {
            throw new NullPointerException("ID cannot be null");
        }

        registry.put(id, listener);
    }

    /**
     * Returns a <code>JMenuBar</code> object using the default menu structure resource
     * and menu bar key.
     *
     * @return a new <code>JMenuBar</code> instance.
     */
    public JMenuBar newMenuBar() {
        // Defer to createMenuBar.
        return createMenuBar(DEFAULT_MENU_BAR_ID);
    }

    /**
     * Returns a <code>JMenuBar</code> object using the default menu structure resource
     * and the specified menu bar key.
     * <p/>
     * The <i>menuBarID</i> must be one of those found in the menu structure 
     * resource's list of menu bars.
     * <p/>
     *
     * @param menuBarID the <code>Map</code> key value of a <code>JMenuBar</code> object 
     *                  to create.
     * @return a new <code>JMenuBar</code> instance.
     */
    public JMenuBar newMenuBar(String menuBarID) {
        // Defer to createMenuBar.
        return createMenuBar(menuBarID);
    }

    /**
     * Creates a new, generic <code>MenuListener</code> that updates the enabled state
     * of the edit menu items used by an editor. The managed items are specified by
     * passing their IDs to the listener.
     * <p/>
     *
     * @param cutItemId the ID of the Cut item.
     * @param copyItemId the ID of the Copy item.
     * @param pasteItemId the ID of the Paste item.
     * @param selectAllItemId the ID of the Select All item.
     * @return a new <code>MenuListener</code> object.
     */
    public EditMenuListener newEditMenuListener(String cutItemId,
                                                String copyItemId,
                                                String pasteItemId,
                                                String selectAllItemId) {

        return new EditMenuListener(cutItemId, copyItemId, pasteItemId, selectAllItemId);
    }

    /**
     * Returns a new listener that performs the action of closing a window that is associated 
     * with a menu's popup window.
     *
     * @return a <code>CloseWindowListener</code> that can be added to a menu action if needed.
     */
    public CloseWindowListener newCloseWindowListener() {
        return new CloseWindowListener();
    }

    /**
     * Returns an ID for the Help menu. This assumes the menu bar has a help menu.
     * <p/>
     *
     * @return A string containing the help menu ID.
     */
    public String getHelpMenuId() {
        // This is a fixed value. It only finds a menu if the plist gives the help menu this id, or
        // this name-resource-key when no id is set.
        return "application.menu.help";
    }

    /**
     * This static utility method returns a menu element from the supplied menu bar
     * (<i>bar</i>) that matches the specified <i>ID</i>.
     * <p/>
     * The specific matching mechanism used by this method is defined by the particular
     * properties available for the menu element. For a menu item, it is the value of
     * the <i>id</i> key from the menu item's display and state dictionary (NOT the 
     * value of its name-resource-key). Additionally, if an ID was not specified for the 
     * menu item, the name-resource-key will be used implicitly as the ID value.
     * <p/>
     *
     * @param bar a <code>JMenuBar</code> object to search.
     * @param ID a <code>MenuElement</code> ID value to match.
     * @return the first <code>MenuElement</code> found with the specified ID; 
     * <code>null</code> if no ID found.
     * @exception NullPointerException thrown if <i>bar</i> parameter is <code>null</code>.
     * @exception NullPointerException thrown if <i>ID</i> parameter is <code>null</code>.
     */
    public static JMenu getMenu(JMenuBar bar, String ID) {

        if (bar == null) {
            throw new NullPointerException("menu bar cannot be null");
        }

        if (ID == null) {
            throw new NullPointerException("menu ID cannot be null");
        }

        // Only the bar's top-level menus are searched, not submenus. With duplicate IDs, the first
        // menu in bar order wins.
        MenuElement[] items = bar.getSubElements();

        for (int i = 0; i < items.length; i++) {
            if (items[i] instanceof JMenu) {
                // equals is called on the requested ID, so a top-level JMenu without a
                // MENU_ELEMENT_ID simply does not match. Menus built by this class get it
                // in initGenericMenuItemProperties.
                if (ID.equals(((JMenu)items[i]).getClientProperty(MENU_ELEMENT_ID))) {
                    return (JMenu)items[i];
                }
            }
        }

        return null;
    }

    /**
     * This static utility method returns the first menu item  element found  within  a
     * menu (<i>menu</i> parameter) that matches the specified <i>ID</i>.
     * <p/>
     * The specific matching mechanism used by this method is defined by the particular
     * properties available for the menu item. For a menu item, it is the value of
     * the <i>id</i> key from the menu item's display and state dictionary (NOT the 
     * value of its name-resource-key). Additionally, if an ID was not specified for the 
     * menu item, the name-resource-key will be used implicitly as the ID value.
     * <p/>
     *
     * @param menu a <code>JMenu</code> object in which to perform the search.
     * @param ID a <code>MenuElement</code> ID value to match.
     * @return the first <code>MenuElement</code> found with the specified ID; 
     * <code>null</code> if no ID found.
     * @exception NullPointerException thrown if <i>menu</i> parameter is <code>null</code>.
     * @exception NullPointerException thrown if <i>ID</i> parameter is <code>null</code>.
     */
    public static JMenuItem getMenuItem(JMenu menu, String ID) {

        if (menu == null) {
            throw new NullPointerException("menu cannot be null");
        }

        if (ID == null) {
            throw new NullPointerException("menu item ID cannot be null");
        }

        Component[] comps = menu.getMenuComponents();

        for (int i = 0; i < comps.length; i++) {

            if (comps[i] instanceof JMenuItem) {

                JMenuItem item = (JMenuItem)comps[i];

                if (ID.equals(item.getClientProperty(MENU_ELEMENT_ID))) {
                    return item;
                }
            }
            if (comps[i] instanceof JMenu) {

                // If the item is a menu, get sub-item with correct ID.
                JMenuItem item = getMenuItem((JMenu)comps[i], ID);

                if (item != null)
                    return item;
            }
        }

        return null;
    }

    /**
     * This static utility method can be used to set the enabled state of all menu items
     * found within the specified <i>menu</i>. For items with an action, the action's
     * enabled state is changed.
     * <p/>
     *
     * @param menu a <code>JMenu</code> object in which to perform the search.
     * @param enabled a <code>boolean</code> value to set the enabled field.
     * @exception NullPointerException thrown if <i>menu</i> parameter is <code>null</code>.
     */
    public static void setMenuEnabled(JMenu menu, boolean enabled) {

        if (menu == null) {
            throw new NullPointerException("menu cannot be null");
        }

        // A Menu gets a single setEnabled call on itself. Its items are not walked here.
        if (menu instanceof Menu) {
            menu.setEnabled(enabled);
        } else {
            setMenuEnabledImpl(menu, enabled);
        }
    }

    /**
     * Recursion goes back through setMenuEnabled, so a nested Menu gets its own handling rather
     * than an item-by-item walk.
     */
    public static void setMenuEnabledImpl(JMenu menu, boolean enabled) {

        Component[] comps = menu.getMenuComponents();

        for (int i = 0; i < comps.length; i++) {

            if (comps[i] instanceof JMenu) {
                setMenuEnabled((JMenu)comps[i], enabled);
            } else if (comps[i] instanceof JMenuItem) {

                // See if the menu item has an action.
                Action a = ((JMenuItem)comps[i]).getAction();

                // When an item has an Action, the Action is enabled or disabled instead of the
                // item. Every component configured from that Action follows the change, including
                // buttons outside this menu.
                if (a != null)
                    a.setEnabled(enabled);
                else
                    comps[i].setEnabled(enabled);
            } else if (!(comps[i] instanceof JSeparator)) {
                // This handles any other component in the menu. Separators are left untouched.
                comps[i].setEnabled(enabled);
            }
        }
    }

    /**
     * A static method that encapsulates the combination of 
     * <code>MenuManager.getMenu(menuBar,menuID)</code> and 
     * <code>MenuManager.setMenuEnabled(menu,enable)</code>.
     *<p>
     * Finds the first menu whose ID matches <code>menuID</code> and 
     * applies <code>enabled</code> to each menu item within the found menu. 
     * <p/>
     *
     * @param menuBar the menubar containing the menu to enable.
     * @param menuID identifies the menu.
     * @param enabled sets the enabled flag in each menu item.
     */
    public static void setMenuEnabled(JMenuBar menuBar, String menuID, boolean enabled) {

        // getMenu throws on a null bar or ID. An ID that matches no top-level menu is silently
        // ignored.
        JMenu menu = getMenu(menuBar, menuID);

        if (menu != null) {
            setMenuEnabled(menu, enabled);
        }
    }

    /*
    * A utility method to strip a menu of actions that have been previously bound to it.
    */
    public static void removeActions(JMenu menu) {

        // Only Actions are removed. ActionListeners added through register() stay attached to
        // their items.
        Component[] comps = menu.getMenuComponents();

        for (int i = 0; i < comps.length; i++) {

            if (comps[i] instanceof JMenu) {
                removeActions((JMenu)comps[i]);
            } else if (comps[i] instanceof JMenuItem) {

                JMenuItem item = (JMenuItem)comps[i];

                if (item.getAction() != null) {
                    item.setAction(null);
                }
            }
        }
    }

    // --------------------- PRIVATE METHODS BEGIN HERE --------------------------------

    /**
     * Pulls out top-level menu structure properties that apply to the entire menu
     * bar, not to just a specific menu or menu item. Menu-specific properties are
     * handled at the time of menu or menu element creation.
     * <p/>
     *
     * @param o An object containing properties and their values.
     */
    private void parseCommonProperties(Object o) {
        try {
            String s = (String)PropertyListUtilities.extractWithPath(o, "/gui-factory");
        } catch (Exception e) {
        }
    }

    /**
     * Creates a menu bar object to match the menu bar specified by the key
     * <i>menuBarID</i>. The menu structure's properties are retrieved from the locally
     * cached dictionary for menu bar definitions.
     * <p/>
     * <i>menuBarID</i> must refer to an element in the menu bar dictionary (i.e. it must
     * be a key in the dictionary of key value pairs that define menu bars).
     * <p/>
     *
     * @param menuBarID the <code>Map</code> key value of a <code>JMenuBar</code> 
     *                  object to create.
     * @return a new <code>JMenuBar</code> instance.
     */
    private JMenuBar createMenuBar(String menuBarID) {

        JMenu menu;
        JMenuBar menuBar;

        // Locate the property values for the menu specified by the key <menuID>.
        Map mbProperties = (menuBarResources != null) ? (Map) menuBarResources.get(menuBarID) : null;

        // An unknown ID gives an empty bar rather than null, so callers can always use the result.
        if (mbProperties == null) {
            logger.error("No resources found for menu bar ID \"" + menuBarID + "\"");

            // Avoid a NPE by returning a new object.
            return newMenuBarInstance();
        }

        String menuBarClass = null;

        // "class" is optional. If it is absent or not a String, menuBarClass stays null and the
        // factory default is used.
        try {
            Object tempObject = PropertyListUtilities.extractWithPath(mbProperties, "/class");
            menuBarClass = (String)tempObject;
        } catch (Exception e1) {
        }

        // Use the GUIFactory if no class is specified, or if a menu bar matching the
        // supplied class name could not be created.
        menuBar = newMenuBarInstance(menuBarClass);

        // A single try covers the whole list. If one menu entry fails, the menus after it are
        // skipped, the ones already added stay, and the partial bar is returned.
        try {
            // Retrieve menu objects from the menu bar properties.
            Object listObject = PropertyListUtilities.extractWithPath(mbProperties, "/menus");
            Iterator iter = ((List)listObject).listIterator();

            Map map;
            Object obj = null;

            while (iter.hasNext()) {
                // Get information about next item.
                obj = iter.next();
                // Every element of "menus" must be a dictionary. Any other value throws here and
                // stops the loop.
                map = (Map) obj;

                // Parse menu item data and create a JMenu instance.
                menu = createMenu(map);

                // Add new menu to the menu bar.
                menuBar.add(menu);
            }
        } catch (Exception e2) {
            logger.error("\"menus\" dictionary not found for menu bar ID \"" + menuBarID + "\". " + e2);
        }

        return menuBar;
    }

    /**
     * Creates a menu object to match the menu specified by the open property list 
     * file. The menu's properties are retrieved from the locally cached <code>Map</code> 
     * containing the dictionary-level menu description.
     * <p/>
     *
     * @param menuProperties A dictionary containing menu properties and menu items.
     * @return A new <code>JMenu</code> instance.
     */
    private JMenu createMenu(Map menuProperties) {

        if (menuProperties == null) {
            throw new NullPointerException("properties map cannot be null");
        }

        JMenu menu = null;
        String className = null;

        // An absent or non-String "class" leaves className null, which selects the factory
        // default.
        try {
            Object tempObject = PropertyListUtilities.extractWithPath(menuProperties, "/class");
            className = (String)tempObject;
        } catch (Exception e1) {
        }

        // Use the GUIFactory if no class is specified, or if a menu matching the
        // supplied class name could not be created.
        menu = newMenuInstance(className);

        // Initialize menu properties common to all menu items such as name.
        initGenericMenuItemProperties(menu, menuProperties);

        // Set mnemonic.
        try {
            int mnemonic;
            Object tempObject = PropertyListUtilities.extractWithPath(menuProperties, "/mnemonic-resource-key");
            String resourceName = (String)tempObject;

            // Any failure, whether a missing key, a non-String value or a failed resource lookup,
            // leaves the menu with no mnemonic.
            mnemonic = Resources.getInt(resourceName);
            menu.setMnemonic(mnemonic);
        } catch (Exception e) {
        }

        // Read the tear-off setting. Not used for now.
        boolean isTearOff;
        
        try {
            Object tempObject = PropertyListUtilities.extractWithPath(menuProperties, "/is-tear-off");
            isTearOff = ((Boolean)tempObject).booleanValue();
        } catch(Exception e) {
        }

        // ---------------- Begin Insert Menu Items -------------------------
        List items = null;

        // A menu with no "items" key, or with a non-list value, is built empty.
        try {
            Object tempObject = PropertyListUtilities.extractWithPath(menuProperties, "/items");
            items = (List)tempObject;
        } catch (Exception e) {
        }

        if (items != null) {

            Iterator iter = items.listIterator();

            Map map = null;          // Property values for an item or menu.
            String s = null;
            JMenuItem item = null;   // One menu item - could be a menu.
            JMenu subMenu = null;
            Object tempObject = null;
            
            // At least one menu item exists within the menu. Step through them and insert.        
            while (iter.hasNext()) {

                // Each item has its own try, so a bad entry is logged and the remaining items are
                // still added.
                try {
                    tempObject = iter.next();

                    map = (Map)tempObject;

                    // Use the type to determine which object to build.
                    tempObject = PropertyListUtilities.extractWithPath(map, "/type");
                    // A missing "type" throws here, and a null value fails at the equals below. In
                    // both cases the entry is logged and skipped.
                    s = (String)tempObject;

                    if (s.equals("menu-item")) {  // Not a sub-menu.
                        // The item is built, and any registered Action or listener attached,
                        // before the look-and-feel exclusion is checked. An excluded item is built
                        // and then dropped.
                        item = createMenuItem(map);

                        // Check menu item's list of excluded LookAndFeels. If match found, 
                        // then this menu item is excluded.
                        if (!isExcluded(map)) {
                            menu.add(item);
                        }
                    } else if (s.equals("menu")) {  // The object is a sub-menu.

                        // Recursively call this method to generate the sub-menu.
                        subMenu = createMenu(map);

                        // Check menu item's list of excluded LookAndFeels. If match found,
                        // then this menu item is excluded.
                        if (!isExcluded(map)) {
                            menu.add(subMenu);
                        }
                    } else if (s.equals("separator")) {
                        // Separators carry no other properties, so exclusion is the only key read
                        // for them.
                        if (!isExcluded(map)) {
                            menu.addSeparator();
                        }
                    } else {
                        logger.warn("Unrecognized menu object type \"" + s + "\"");
                    }
                } catch (Exception e) {
                    // The ID logged here was set on the menu by initGenericMenuItemProperties
                    // above.
                    logger.error("Error adding item to menu " + menu.getClientProperty(MENU_ELEMENT_ID) + ": " + e);
                }
            }

            // end while loop
        }

        // end items != null
        // End Insert Menu Items --------------------------

        return menu;
    }

    /**
     * Creates a menu item object to match the menu item specified by properties 
     * associated with the item's display and state <code>Map</code>.
     * <p/>
     *
     * @param menuItemProperties A dictionary containing display and state keys and their 
     *                           values.
     * @return A new <code>JMenuItem</code> instance.
     */
    private JMenuItem createMenuItem(Map menuItemProperties) {

        if (menuItemProperties == null) {
            throw new NullPointerException("properties map cannot be null");
        }

        String className = null;
        JMenuItem menuItem = null;
        String keyString = null;

        // Check to see if a class has been specified for creating the menu item.
        try {
            Object tempObject = PropertyListUtilities.extractWithPath(menuItemProperties, "/class");
            className = (String)tempObject;
        } catch (Exception e1) {
        }

        // Use the GUIFactory if no class is specified, or if a menu item matching the
        // supplied class name could not be created.
        menuItem = newMenuItemInstance(className);

        // Initialize menu properties common to all menu items such as name.
        initGenericMenuItemProperties(menuItem, menuItemProperties);

        // Set accelerator keys if set for this item.
        try {
            KeyStroke keyStroke;
            Object tempObject = PropertyListUtilities.extractWithPath(menuItemProperties, "/accelerator-resource-key");
            keyString = (String)tempObject;
            // A null KeyStroke is logged. A missing key or a failed lookup is ignored, and the
            // item simply has no accelerator.
            keyStroke = Resources.getKeyStroke(keyString);

            if (keyStroke != null) {
                menuItem.setAccelerator(keyStroke);
            } else {
                logger.warn("Accelerator key stroke for menu item \"" + menuItem.getClientProperty(MENU_ELEMENT_ID) +
                                         "\" with resource \"" + keyString +"\" was null");
            }
        } catch (Exception e2) {
        }

        return menuItem;
    }

    /**
     * Initializes menu item properties common to both individual menu items 
     * and to menus such as name, action command, enabled state and ID, and
     * attaches any registered action or listener.
     * <p/>
     *
     * @param menuItem a <code>JMenuItem</code> to be initialized.
     * @param menuItemProperties A dictionary containing display and state keys and their 
     *                           values.
     * @exception NullPointerException thrown if <i>menuItem</i> parameter is <code>null</code>.
     * @exception NullPointerException thrown if <i>menuItemProperties</i> parameter is <code>null</code>.
     */
    private void initGenericMenuItemProperties(JMenuItem menuItem, 
                                                Map menuItemProperties) {

        if (menuItem == null) {
            throw new NullPointerException("item cannot be null");
        }

        if (menuItemProperties == null) {
            throw new NullPointerException("property map cannot be null");
        }

        Object tempObject = null;
        String resourceName = null;
        String itemDisplayText = null;      // Text displayed for menu item.

        // Set name (text).
        try {
            tempObject = PropertyListUtilities.extractWithPath(menuItemProperties, "/name-resource-key");
            itemDisplayText = (String)tempObject;

            // An empty key is turned into a MissingResourceException so it shares the logging path
            // of a failed lookup. In both cases the item keeps no text.
            if ((itemDisplayText != null) && (itemDisplayText.length() > 0)) {
                menuItem.setText(Resources.getString(itemDisplayText));
            } else {
                throw new MissingResourceException("Resource content empty", Resources.class.getName(), itemDisplayText);
            }
        } catch (NoSuchFieldException nsf) {
            // MENU_ELEMENT_ID is only assigned further down, so for an item being built, this
            // message and the one below it show null as the ID.
            logger.error("name-resource-key not found for " + menuItem.getClientProperty(MENU_ELEMENT_ID) + " in menu item dictionary. " + nsf);
        } catch (MissingResourceException e1) {

            // The name resource is empty or could not be found.
            logger.error("Resource not found for \"" + itemDisplayText + "\"");
        } catch (Exception e2) {
            logger.error(e2);
        }

        // Retrieve action command string if one has been specified in the item's properties.
        try {
            tempObject =
                PropertyListUtilities.extractWithPath(menuItemProperties, "/action-command-key");
            // A missing key leaves Swing's default action command. A non-String value throws and
            // is ignored.
            menuItem.setActionCommand((String)tempObject);
        } catch (Exception e3) {
        }

        // Set enable to true by default, but use value supplied by property list
        // if it is found. Turn on the menu item.
        boolean enable = true;
        // Defaults to enabled. A missing or non-Boolean "enabled" value leaves it true.
        try {
            tempObject = PropertyListUtilities.extractWithPath(menuItemProperties, "/enabled");
            enable = ((Boolean)tempObject).booleanValue();
        } catch (Exception e) {
        }

        // This state can still be overridden. If a registered Action is attached below, the item
        // takes its enabled state from that Action.
        menuItem.setEnabled(enable);

        // ---------------------- Begin Insert Listeners and Actions ---------------------
        // Initialize listener or action for the menu item.

        String itemID = null;

        try {
            tempObject = PropertyListUtilities.extractWithPath(menuItemProperties, "/id");
            itemID = (String)tempObject;
        } catch (Exception e) {
        } finally {
            // The finally block runs even when extraction throws. A missing, non-String or empty
            // id falls back to the name-resource-key. For example, with no id and a
            // name-resource-key of "menu.open", the item's ID becomes "menu.open".
            if ((itemID == null) || (itemID.length() == 0)) {
                itemID = itemDisplayText;
            }
        }

        // The ID is stored even when it is null, which happens when both id and name-resource-key
        // are absent. Lookups in getMenu and getMenuItem then find no match for the item.
        menuItem.putClientProperty(MENU_ELEMENT_ID, itemID);

        // If an item does NOT have an ID, therefore is not registered.
        if ((itemID == null) || (itemID.length() <= 0)) return;

        // ID exists. Lookup item in listener registry.
        Object obj = registry.get(itemID);

        // There is no item listed in the registry for this ID.
        if (obj == null)
            return;
            // Object in registry is either an action or a listener.
        else if (obj instanceof Action) {
            // setAction reconfigures the item from the Action, including properties such as text
            // and enabled state, and replaces the values set above.
            menuItem.setAction((Action)obj);
        } else if (obj instanceof ActionListener) {
            // The listener is added rather than replacing earlier ones. The same registered
            // instance is shared by every item built under this ID, in every menu bar.
            menuItem.addActionListener((ActionListener)obj);
        } else if (obj instanceof MenuListener) {
            // If this is a menu, then it can listen for menu events!
            if (menuItem instanceof JMenu) {
                ((JMenu)menuItem).addMenuListener((MenuListener)obj);
            } else {
                // MenuListeners only apply to menus. A registration for a plain item is logged and
                // otherwise ignored.
                logger.error("Attempt to add MenuListener (" + obj.getClass() + ") to a non-menu object " + "(" + menuItem.getClass() + ")");
            }
        } else {
            logger.error("Registered object for \"" + itemID + "\" is not an Action or valid listener object \"" + obj.getClass() + "\"");
        }

        // --------------------- End Insert Listeners and Actions -----------------------
    }

    /**
     * Checks to see if an item is excluded from the supplied menu based on the current 
     * LookAndFeel.
     * <p/>
     *
     * @param m A <code>Map</code> containing display and state properties.
     * @return <code>true</code> if the current LookAndFeel is listed as an excluded 
     * LookAndFeel.
     */
    private boolean isExcluded(Map m) {

        Object obj = null;
        List lafList = null;
        LookAndFeel lf = null;   // Reference to the current L&F.

        try {
            lf = UIManager.getLookAndFeel();

            // Get the list of L&F names.
            obj = PropertyListUtilities.extractWithPath(m, "/excluded-lafs");
            lafList = (List)obj;

            // Check the current LookAndFeel against the list.
            if ((lafList != null) && (lf != null)) {
                // The match is against LookAndFeel.getID(), not the class name. For example,
                // "Metal" in excluded-lafs removes the item under the Metal look and feel. The
                // check happens once, at build time, so a later look-and-feel change does not add
                // or remove items.
                if (lafList.contains(lf.getID())) {
                    return true;
                }
            }
        } catch (NoSuchFieldException nsf) {
            // A missing "excluded-lafs" key means the item is never excluded.
            return false;
        } catch (Exception e) {
            logger.error(e);
        }

        return false;
    }

    /**
     * Returns a new instance of <code>JMenuBar</code>.
     * If the <code>GUIFactory</code> can successfully create an instance of a
     * <code>JMenuBar</code>, that object will be used. Otherwise 
     * a new <code>JMenuBar</code> is returned.
     * <p/>
     *
     * @return a <code>JMenuBar</code> to be used when initializing menus.
     */
    private JMenuBar newMenuBarInstance() {
        JMenuBar menuBar = null;

        // Whatever GUIFactory returns is used as is. A null result gets a plain JMenuBar below.
        menuBar = GUIFactory.newMenuBar();

        // If for any reason the GUI factory class creates a null object, a plain
        // JMenuBar is used so that a valid menu bar is returned.
        if (menuBar == null) {
            logger.warn("GUI factory returned a null menu bar. Using JMenuBar instead.");
            menuBar = new JMenuBar();
        }

        return menuBar;
    }

    /**
     * Creates a new instance of the class matching <i>className</i> and returns it as a 
     * <code>JMenuBar</code>.
     * <p/>
     * If a class matching <i>className</i> cannot be initialized and an exception is
     * encountered, this method will return the default menu bar defined by 
     * <code>newMenuBarInstance()</code>.
     * <p/>
     *
     * @return a <code>JMenuBar</code> to be used when initializing menus.
     */
    private JMenuBar newMenuBarInstance(String className) {
        JMenuBar menuBar = null;

        // If provided, the class will be used to create the menu bar first.
        if ((className != null) && (className.length() > 0)) {
            try {
                // Class.forName resolves the name through this class's defining loader. The class
                // needs an accessible no-argument constructor.
                Class c = Class.forName(className);
                Object obj = c.newInstance();
                // A class that is not a JMenuBar fails this cast. It is caught, and the factory
                // default is used instead. Only Exceptions are caught, so Errors raised while
                // initializing the class propagate.
                menuBar = (JMenuBar)obj;
            } catch (Exception e) {
                menuBar = null;
                logger.warn("Failed to instantiate menu bar class " + className + ": " + e);
            }
        }

        if (menuBar == null) {
            menuBar = newMenuBarInstance();
        }

        return menuBar;
    }

    /**
     * Returns a new instance of <code>JMenu</code>.
     * <p/>
     * If the <code>GUIFactory</code> successfully creates a 
     * <code>JMenu</code> object, that object will be used. Otherwise, a new 
     * <code>JMenu</code> is returned.
     * <p/>
     *
     * @return a <code>JMenu</code> to be used when initializing menus.
     */
    private JMenu newMenuInstance() {
        JMenu menu = null;

        menu = GUIFactory.newMenu();

        // If for any reason the GUI factory creates a null menu, a plain JMenu
        // is used so that a valid menu object is returned.
        if (menu == null) {
            logger.warn("GUI factory returned a null menu. Using JMenu instead.");
            menu = new JMenu();
        }

        return menu;
    }

    /**
     * Creates a new instance of the class matching <i>className</i> and returns it as a 
     * <code>JMenu</code>.
     * <p/>
     * If a class matching <i>className</i> cannot be initialized and an exception is
     * encountered, this method will return the default menu defined by 
     * <code>newMenuInstance()</code>.
     * <p/>
     *
     * @return a <code>JMenu</code> to be used when initializing menus.
     */
    private JMenu newMenuInstance(String className) {
        JMenu menu = null;

        // If provided, the class will be used to create the menu first.
        if ((className != null) && (className.length() > 0)) {
            try {
                Class c = Class.forName(className);
                Object obj = c.newInstance();
                // As with menu bars, a failed load, a failed construction or a non-JMenu class all
                // fall back to newMenuInstance().
                menu = (JMenu)obj;
            } catch (Exception e) {
                menu = null;
                logger.warn("Failed to instantiate class " + className + ": " + e);
            }
        }

        if (menu == null) {
            menu = newMenuInstance();
        }

        return menu;
    }

    /**
     * Returns a new instance of <code>JMenuItem</code>.
     * <p/>
     * If the <code>GUIFactory</code> creates a new instance of a 
     * <code>JMenuItem</code>, that object will be used. Otherwise a new 
     * <code>JMenuItem</code> is returned.
     * <p/>
     *
     * @return a <code>JMenuItem</code> to be used when initializing menus.
     */
    private JMenuItem newMenuItemInstance() {
        JMenuItem item = null;

        item = GUIFactory.newMenuItem();
        
        // If for any reason the GUI factory creates a null menu item, a plain
        // JMenuItem is used so that a valid menu item object is returned.
        if (item == null) {
            logger.warn("GUI factory returned a null menu item. Using JMenuItem instead.");
            item = new JMenuItem();
        }

        return item;
    }

    /**
     * Creates a new instance of the class matching <i>className</i> and returns it as a 
     * <code>JMenuItem</code>.
     * <p/>
     * If a class matching <i>className</i> cannot be initialized and an exception 
     * is encountered, this method will return the default menu item defined by 
     * <code>newMenuItemInstance()</code>.
     * <p/>
     *
     * @return a <code>JMenuItem</code> to be used when initializing menus.
     */
    private JMenuItem newMenuItemInstance(String className) {
        JMenuItem item = null;

        // If provided, the class will be used to create the menu item first.
        if ((className != null) && (className.length() > 0)) {
            try {
                Class c = Class.forName(className);
                Object obj = c.newInstance();
                // As with menu bars, a failed load, a failed construction or a non-JMenuItem class
                // all fall back to newMenuItemInstance().
                item = (JMenuItem)obj;
            } catch (Exception e) {
                item = null;
                logger.warn("Failed to instantiate class " + className + ": " + e);
            }
        }

        if (item == null) {
            item = newMenuItemInstance();
        }

        return item;
    }

    /** 
     * A private method that opens and reads a menu structure (<i>resourceName</i> 
     * parameter) resource into memory. The menu structure resource is assumed to be
     * an XML property list.
     * <p/>
     *
     * @param classLoader the loader used to locate the resource.
     * @param resourceName Name of a property list resource to open.
     * @return a <code>Object</code> containing instances of the property list's 
     * property key value pairs.
     */
    private static Object loadPropertyList(ClassLoader classLoader, String resourceName) {
        
        final ClassLoader loader = classLoader;
        // Dots become path separators. For example, "com.apple.xsr.resources.UIResources" becomes
        // "com/apple/xsr/resources/UIResources.plist". There is no leading slash because
        // ClassLoader resources are resolved from the root.
        final String resource    = new StringBuffer()
                .append(resourceName.replace('.', '/')).append(".plist").toString();

        // The lookup runs with this class's own permissions, so it succeeds under a security
        // manager even when the calling code lacks resource access.
        InputStream stream = (InputStream)AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                if (loader != null) {
                    return loader.getResourceAsStream(resource);
                } else {
                    return ClassLoader.getSystemResourceAsStream(resource);
                }
            }
        });

        if (stream != null) {
            BufferedReader reader = null;

            try {
                // The encoding is fixed at UTF-8 so parsing does not depend on the platform
                // default charset.
                reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
                return PropertyListUtilities.readXML(reader);
            } catch (Exception ex) {
                logger.error(new StringBuffer().append("Error loading ")
                                                        .append(resourceName).append(". ")
                                                        .append(ex).toString());
            } finally {
                if (reader != null) {
                    try {
                        // Closing the reader also closes the underlying resource stream.
                        reader.close();
                    } catch (IOException ex) {
                    }
                }
            }
        }
        
        // Null means either the resource was not found or it failed to parse. The constructor logs
        // both cases.
        return(null);
    }

    /** A utility method for determining the default classloader. This method
        is necessary in case the system classloader is used, which will be 
        a null value.
        <p/>
        
        @param clazz a <code>Class</code> object to retrieve a loader from.
        @return a <code>ClassLoader</code> object for dynamic class loading.
    */
    private static ClassLoader getLoader(Class clazz) {
        ClassLoader loader = (clazz == null )
                ? null
                : clazz.getClassLoader();
            
        // A class loaded by the bootstrap loader reports a null loader, so the system loader is
        // used instead.
        if (loader == null) {
            loader = ClassLoader.getSystemClassLoader();
        }
        
        return(loader);
    }

    /**
     * This is an internal class that can use to close a window associated with a menu's
     * popup frame.
     *
     */
    public static class CloseWindowListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {

            Window w = null;
            Component invoker = null;
            Container popupParent = null;
            Object obj = e.getSource();

            // Only the item's immediate parent is inspected. Sources that are not menu items, or
            // items not inside a JPopupMenu, do nothing.
            if ((obj != null) && (obj instanceof JMenuItem)) {
                popupParent = ((JMenuItem)obj).getParent();

                if ((popupParent != null) && (popupParent instanceof JPopupMenu)) {
                    invoker = ((JPopupMenu)popupParent).getInvoker();

                    if (invoker != null) {
                        // For a menu's popup, the invoker is the JMenu, so this finds the window
                        // that holds the menu bar.
                        w = SwingUtilities.getWindowAncestor(invoker);
                    }
                }
            }

            if (w != null) {
                // The window is disposed, not just hidden, which releases its native resources.
                w.dispose();
            }
        }
    }

    /**
     * EditMenuListener is a generic <code>MenuListener</code> for Cut, Copy, Paste, and 
     * Select All. The managed menu items are identified by passing their IDs 
     * to the listener before passing it to any menus.
     * <p/>
     *
     */
    public static class EditMenuListener implements MenuListener {

        protected String cutItemId;
        protected String copyItemId;
        protected String pasteItemId;
        protected String selectAllItemId;
        /**
         * The clipboard is fetched once, at construction. In a headless environment,
         * getSystemClipboard throws, so this listener cannot be created there.
         */
        private Clipboard systemClipboard =
                            Toolkit.getDefaultToolkit().getSystemClipboard();

        /**
         * This leaves all four IDs null. The setters must be called before the menu is first
         * selected, because getMenuItem rejects a null ID.
         */
        public EditMenuListener() {
            super();
        }

        public EditMenuListener(String _cutItemId,
                                 String _copyItemId,
                                 String _pasteItemId,
                                 String _selectAllItemId) {
            cutItemId       = _cutItemId;
            copyItemId      = _copyItemId;
            pasteItemId     = _pasteItemId;
            selectAllItemId = _selectAllItemId;
        }

        /**
         * The setters share this instance's lock with updateMenu, so IDs cannot change halfway
         * through an update.
         */
        public synchronized void setCutId(String id) {
            cutItemId = id;
        }

        public synchronized void setCopyId(String id) {
            copyItemId = id;
        }

        public synchronized void setPasteId(String id) {
            pasteItemId = id;
        }

        public synchronized void setSelectAllId(String id) {
            selectAllItemId = id;
        }

        /**
         * This method is called just before a user pulls down or otherwise accesses 
         * the menu.
         * <p/>
         *
         * @param evt a <code>MenuEvent</code> object that can be used to retrieve the 
         * menu whose value is changing. This menu is assumed to contain the
         * four menu items to change.
         */
        public void menuSelected(MenuEvent evt) {
            // The event source is cast to JMenu, so this listener must only be added to menus.
            // Registry-based wiring guarantees that.
            updateMenu((JMenu)evt.getSource());
        }

        /**
         * This method is called just before the menu closes. No action is 
         * taken by this method.
         * <p/>
         *
         * @param evt a <code>MenuEvent</code> object that can be used to retrieve the 
         * menu whose value is changing.
         */
        public void menuDeselected(MenuEvent evt) {
        }

        /**
         * This method is called to cancel the menu. No action is taken by this method.
         * <p/>
         *
         * @param evt a <code>MenuEvent</code> object that can be used to retrieve the 
         * menu whose value is changing.
         */
        public void menuCanceled(MenuEvent evt) {
        }

        /**
         * A utility method that changes the enabled state of the Cut, Copy, Paste,
         * and Select All items based on the currently focused text component.
         * <p/>
         * This method will manage four edit menu items: Cut, Copy, Paste, and 
         * Select All.
         * <p/>
         *
         * @param menu a <code>JMenu</code> object containing the four items to be 
         * managed.
         * @exception NullPointerException thrown if <i>menu</i> parameter is <code>null</code>.
         */
        protected synchronized void updateMenu(JMenu menu) {

            boolean cutE   = false;
            boolean copyE  = false;
            boolean pasteE = false;
            boolean sAllE  = false;

            // Focus is looked up in the window that holds this menu, so a text component in
            // another window has no effect. With no focused text component, all four items end up
            // disabled.
            JTextComponent textComp = getFocusedTextComponent((JComponent)menu);

            if (textComp != null) {

                // if anything is selected, enable Cut and Copy
                boolean anythingSelected =
                    textComp.getSelectionStart() == textComp.getSelectionEnd() ? false : true;

                boolean isEditable = textComp.isEditable();

                // if the document has anything in it, enable Select All
                boolean docHasSomething =
                    textComp.getText().length() > 0 ? true : false;

                if (isEditable) {
                    // 'Paste' has no dependency on if-anything-is-selected.
                    pasteE = true;
                }

                if (anythingSelected) {
                    // Don't allow cut/copy of a password field.
                    if (textComp instanceof JPasswordField) {
                        copyE = false;
                        cutE = false;
                    } else {
                        copyE = true;
                        // only enable cut if the edit field is editable.
                        cutE = isEditable ? true : false;
                    }

                    // A non-empty selection implies the document has text, so Select All is
                    // enabled here without checking the length.
                    sAllE = true;
                } else if (docHasSomething) {
                    sAllE = true;
                }
            }

            // The items are searched inside this menu and its submenus. An ID with no matching
            // item gives null, and that item is skipped below.
            JMenuItem cutI    = MenuManager.getMenuItem(menu, cutItemId);
            JMenuItem copyI   = MenuManager.getMenuItem(menu, copyItemId);
            JMenuItem pasteI  = MenuManager.getMenuItem(menu, pasteItemId);
            JMenuItem sAllI   = MenuManager.getMenuItem(menu, selectAllItemId);

            if (cutI != null) cutI.setEnabled(cutE);
            if (copyI != null) copyI.setEnabled(copyE);
            if (pasteI != null) pasteI.setEnabled(pasteE);
            if (sAllI != null) sAllI.setEnabled(sAllE);
        }

        /**
         * A utility method to get the <code>JTextComponent</code> that has the focus.
         * <p/>
         *
         * @param c the <code>JComponent</code> that will be used to locate the window 
         * containing the focus text component.
         * @return the <code>JComponent</code> that currently has the focus; 
         * <code>null</code> if the focus is not on a text component (JTextField, 
         * JTextPane, or JTextArea).
         */
        protected JTextComponent getFocusedTextComponent(JComponent c) {
            Window w = SwingUtilities.getWindowAncestor(c);

            if (w != null) {
                Component comp = w.getFocusOwner();

                if ((comp != null) && (comp instanceof JTextComponent))
                    return (JTextComponent)comp;
            }

            return null;
        }

        /**
         * A utility method to determine if there's anything on the Paste clipboard.
         * <p/>
         *
         * @return <code>true</code> if there's something on the clipboard to paste; 
         * <code>false</code> otherwise.
         */
        private boolean clipboardHasContents() {
            // can't tell for sure if the clipboard is empty when no system clipboard
            // is available.
            return (systemClipboard != null) ? systemClipboard.getContents(null) != null : true;
        }
    }
    // End class EditMenuListener
}
// end MenuManager
