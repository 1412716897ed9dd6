/*
 * Starts the RAID administration app. The constructor loads resources, sets tooltip timing and
 * screen menu bar properties, and opens the preferences store, then either shows a license
 * agreement window or goes straight to runApplication. runApplication registers the menu actions
 * and system handlers (about, preferences, quit), stores the shared SystemMonitorController in a
 * static field that the handlers and handleOpenFile read, and then accepts open-document events.
 * When the license has not been accepted yet, runApplication runs only after the accept button is
 * pressed, and declining quits. LicensePanel shows the agreement as per-language images chosen
 * from an icon popup, loading each language on first use.
 */
package com.apple.xsr;

import com.apple.gui.GUIFactory;
import com.apple.gui.MenuManager;
import com.apple.gui.text.SelectAllAction;
import com.apple.mrj.MRJAboutHandler;
import com.apple.mrj.MRJApplicationUtils;
import com.apple.mrj.MRJOpenDocumentHandler;
import com.apple.mrj.MRJPrefsHandler;
import com.apple.mrj.MRJQuitHandler;
import com.apple.util.Gestalt;
import com.apple.util.ImageUtilities;
import com.apple.util.StringUtilities;
import com.apple.util.prefs.Preferences;

import edu.stanford.ejalbert.BrowserLauncher;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.io.File;
import java.util.MissingResourceException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.ToolTipManager;
import javax.swing.border.EmptyBorder;
import javax.swing.text.DefaultEditorKit;

/** Main class for the RaidAdmin app. */
public class RaidAdmin implements MRJOpenDocumentHandler
{

    /**
     * Menu type for newMenuBar, and the only value that produces a bar; in that bar the system
     * menu is emptied and disabled.
     */
    public static final int MENU_BAR_TYPE_MANAGEMENT_DISABLED = 1;

    private static final int GRID_BAG_INSET_VALUE = 12;

    /**
     * Opened by loadPreferences; the constructor calls that before
     * displayLicenseAgreementIfNeeded, which reads it.
     */
    private Preferences preferences;

    /**
     * Static so the nested handlers and getMonitorController can reach it without an instance. It
     * stays null until runApplication runs. QuitHandler checks it for null, while AboutAction and
     * PrefsHandler use it directly and so depend on runApplication having run.
     */
    private static SystemMonitorController monitorController;

    /**
     * The firmware alert now on screen, or null. handleOpenFile only builds a new alert while this
     * is null, and the alert's dismiss callback sets it back to null.
     */
    private AquaAlert firmwareUpdateAlert;

    /** Directory of the last opened firmware file, kept across firmware update requests. */
    public static String lastFirmwareFilePath;

    // Inner Classes

    static class AboutAction extends AbstractAction implements ActionListener, MRJAboutHandler
    {

        /**
         * Action command stored on the action and reused by handleAbout for its synthetic event.
         */
        public static final String COMMAND_KEY = "about";

        public AboutAction()
        {
            // The menu title is the about template with its appName placeholder filled in; the
            // array holds the placeholder name followed by its value, which comes from the appName
            // resource.
            this.putValue(Action.NAME, Resources.getStringWithReplacement(
                        "application.menu.misc.about",
                        new String[] { "appName", Resources.getString("appName") }));
            this.putValue(Action.ACTION_COMMAND_KEY, COMMAND_KEY);
        }

        public void actionPerformed(ActionEvent e)
        {
            // The shared AboutBox is reused. Each time it is shown it is made fixed-size and
            // placed relative to the monitor window.
            AboutBox aboutBox = AboutBox.getSharedInstance();
            aboutBox.setResizable(false);
            Utilities.setWindowLocationRelativeToComponent(aboutBox,
                    RaidAdmin.monitorController.getMonitorWindow());
            aboutBox.show();
        }

        public void handleAbout()
        {
            // Entry point for the system about command; a synthetic event sends it down the same
            // path as the menu item.
            actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, COMMAND_KEY));
        }
    }

    /**
     * Single quit path used by the menu item, the system quit request and the license decline
     * button.
     */
    class QuitHandler implements ActionListener, MRJQuitHandler
    {

        public void actionPerformed(ActionEvent e)
        {
            // Window preferences are saved first because System.exit ends the VM at once. Both
            // null checks matter because quit can be reached from the license window, before
            // runApplication has created the controller.
            if (monitorController != null && monitorController.monitorWindow != null)
                monitorController.monitorWindow.updatePreferences();
            System.exit(0);
        }

        public void handleQuit()
        {
            // Entry point for the system quit command; it builds a synthetic event and reuses
            // actionPerformed.
            actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                        "QUIT_MENU_ITEM_SELECTED"));
        }
    }

    /**
     * Opens the shared preferences window for both the menu item and the system preferences
     * command.
     */
    class PrefsHandler implements ActionListener, MRJPrefsHandler
    {

        public void actionPerformed(ActionEvent e)
        {
            PreferencesWindow prefWin = PreferencesWindow.getSharedInstance();
            // Positioning happens only when the window is hidden, so repeating the command leaves
            // an open window where the user put it.
            if (!prefWin.isVisible())
            {
                Utilities.setWindowLocationRelativeToComponent(prefWin,
                        RaidAdmin.monitorController.monitorWindow);
            }
            prefWin.show();
        }

        public void handlePrefs()
        {
            // Entry point for the system preferences command, routed through actionPerformed like
            // the menu item.
            actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                        "PREFS_MENU_ITEM_SELECTED"));
        }
    }

    /**
     * Help menu listener that passes the helpURL resource to BrowserLauncher to open in a browser.
     */
    static class HelpListener implements ActionListener
    {

        public void actionPerformed(ActionEvent e)
        {
            try
            {
                BrowserLauncher.openURL(Resources.getString("helpURL"));
            }
            catch (Exception ex)
            {
                // Help could not be opened; ignored
            }
        }
    }

    // Constructor

    public RaidAdmin() throws MissingResourceException
    {
        // Must come first: every later step reads strings, key strokes or images through
        // Resources, including the menu titles and the license panel.
        Resources.load();

        ToolTipManager ttManager = ToolTipManager.sharedInstance();
        ttManager.setEnabled(true);
        // A tooltip appears after 750 ms of hovering and reappears after 500 ms when the pointer
        // moves to another component.
        ttManager.setInitialDelay(750);
        ttManager.setReshowDelay(500);

        // Screen menu bar property for the Aqua look and feel, set here before any menu bar is
        // built.
        if (Gestalt.isAquaLookAndFeel)
            System.setProperty("apple.laf.useScreenMenuBar", "true");

        // Matching screen menu bar property name for the Mac look and feel.
        if (Gestalt.isMacLookAndFeel)
            System.setProperty("com.apple.macos.useScreenMenuBar", "true");

        // Must run before the license check, which reads this store.
        loadPreferences();

        // If the license window went up, startup pauses here and resumes from its accept button;
        // otherwise the app starts now.
        if (!displayLicenseAgreementIfNeeded())
        {
            runApplication();
        }
    }

    // Private Methods

    private void runApplication()
    {
        // Order of startup: menu actions are registered, then the shared controller is fetched
        // into the static field, then the open-document handler is registered last. Registering it
        // last means handleOpenFile can rely on the controller being set.
        initMenuBar();

        monitorController = SystemMonitorController.getInstance();

        MRJApplicationUtils.registerOpenDocumentHandler(this);
    }

    private void loadPreferences()
    {
        // The store opened here holds the LicenseAgreementAccepted key, which decides whether the
        // license window appears.
        preferences = Preferences.getPreferences("com.apple.RAIDAdmin.plist");
    }

    private void initMenuBar()
    {
        // Each system handler is registered both as an MRJ callback and under a menu key, so the
        // menu item and the system command reach the same object.
        MenuManager menuManager = MenuManager.getInstance();

        /* Register misc action handlers for RaidAdmin */

        AboutAction actionAbout = new AboutAction();
        MRJApplicationUtils.registerAboutHandler(actionAbout);
        // The same AboutAction instance serves as the system about handler and as the menu item's
        // action.
        menuManager.register("application.menu.misc.about", actionAbout);

        PrefsHandler prefsHandler = new PrefsHandler();
        MRJApplicationUtils.registerPrefsHandler(prefsHandler);
        menuManager.register("application.menu.misc.preferences", prefsHandler);

        QuitHandler quitHandler = new QuitHandler();
        MRJApplicationUtils.registerQuitHandler(quitHandler);
        menuManager.register("application.menu.misc.quit", quitHandler);

        /* Register misc actions from our MenuManager resource file */

        menuManager.register("application.menu.file.closeWindow", menuManager.newCloseWindowListener());

        // The edit menu gets a listener built from its four item keys and is registered under the
        // menu key itself; the items are then registered one by one below.
        menuManager.register("application.menu.edit", menuManager.newEditMenuListener(
                    "application.menu.edit.cut", "application.menu.edit.copy",
                    "application.menu.edit.paste", "application.menu.edit.selectAll"));

        // DefaultEditorKit's cut action works on the text component that has focus, so one
        // instance serves every text field in the app. Its name and accelerator come from
        // resources.
        Action actionCut = new DefaultEditorKit.CutAction(); // an action with lots of smarts
        actionCut.putValue(Action.NAME, Resources.getString("application.menu.edit.cut"));
        actionCut.putValue(Action.ACCELERATOR_KEY,
                Resources.getKeyStroke("application.menu.edit.cut.accelerator"));
        menuManager.register("application.menu.edit.cut", actionCut);

        // Built the same way as cut: a focus-based copy action with a localized name and a
        // localized key stroke.
        Action actionCopy = new DefaultEditorKit.CopyAction(); // an action with lots of smarts
        actionCopy.putValue(Action.NAME, Resources.getString("application.menu.edit.copy"));
        actionCopy.putValue(Action.ACCELERATOR_KEY,
                Resources.getKeyStroke("application.menu.edit.copy.accelerator"));
        menuManager.register("application.menu.edit.copy", actionCopy);

        // Focus-based paste action, given its localized name and accelerator like cut and copy.
        Action actionPaste = new DefaultEditorKit.PasteAction(); // an action with lots of smarts
        actionPaste.putValue(Action.NAME, Resources.getString("application.menu.edit.paste"));
        actionPaste.putValue(Action.ACCELERATOR_KEY,
                Resources.getKeyStroke("application.menu.edit.paste.accelerator"));
        menuManager.register("application.menu.edit.paste", actionPaste);

        // Select-all comes from the GUI library's SelectAllAction rather than DefaultEditorKit,
        // but gets its name and accelerator the same way.
        Action actionSelectAll = new SelectAllAction();
        actionSelectAll.putValue(Action.NAME, Resources.getString("application.menu.edit.selectAll"));
        actionSelectAll.putValue(Action.ACCELERATOR_KEY,
                Resources.getKeyStroke("application.menu.edit.selectAll.accelerator"));
        menuManager.register("application.menu.edit.selectAll", actionSelectAll);

        // The help item opens the help URL through HelpListener.
        menuManager.register("application.menu.help.appHelp", new HelpListener());
    }

    /**
     * Returns true when it has put up the license window, which tells the constructor not to call
     * runApplication. Only the presence of the LicenseAgreementAccepted key is checked, not its
     * value. Because of EXIT_ON_CLOSE, closing the window without choosing ends the app.
     */
    private boolean displayLicenseAgreementIfNeeded()
    {
        boolean displayedLicenseAgreement = false;
        if (!preferences.exists("LicenseAgreementAccepted"))
        {
            displayedLicenseAgreement = true;
            // The panel builds its buttons and shows the default language's agreement during
            // construction, so the button getters below already return live buttons.
            LicensePanel licensePanel = new LicensePanel(this);
            final JFrame theLicenseFrame = new JFrame();
            theLicenseFrame.setTitle(Resources.getString("licenseAgreement.title"));
            // Closing the window from its title bar exits the VM, just like declining.
            theLicenseFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            theLicenseFrame.setContentPane(licensePanel);

            JButton acceptButton = licensePanel.getAcceptButton();
            JButton declineButton = licensePanel.getDeclineButton();

            // Accept path: close the window, record acceptance, then continue the startup that the
            // constructor skipped.
            acceptButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    theLicenseFrame.dispose();
                    // The flag is stored and synchronized before the app starts, so the next
                    // launch finds the key and skips the window.
                    preferences.setBoolean("LicenseAgreementAccepted", true);
                    preferences.synchronize();

                    // Done showing the license agreement. Continue running
                    // the application.
                    RaidAdmin.this.runApplication();
                }
            });

            // Decline path: quit through QuitHandler. The controller is still null here, so
            // QuitHandler's null check skips saving window preferences and goes straight to exit.
            declineButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    theLicenseFrame.dispose();
                    (new QuitHandler()).handleQuit();
                }
            });
            // The frame takes the panel's fixed 660 by 400 preferred size.
            theLicenseFrame.setSize(licensePanel.getPreferredSize());
            theLicenseFrame.show();
        }
        return displayedLicenseAgreement;
    }

    // Public Methods

    public static String getAppVersion()
    {
        // Delegates to Resources, which holds the version string.
        return Resources.getAppVersion();
    }

    public static int[] getSupportedProductIds()
    {
        // Product ids 2 and 4. A new array is built on each call, so callers may change their
        // copy.
        return new int[] { 2, 4 };
    }

    public static SystemMonitorController getMonitorController()
    {
        // Null until runApplication has run, which is after license acceptance on a first launch.
        return monitorController;
    }

    public static JMenuBar newMenuBar(int menuType)
    {
        JMenuBar menuBar = null;

        // Only MENU_BAR_TYPE_MANAGEMENT_DISABLED builds a bar; any other type returns null, so
        // callers must pass that constant or handle null.
        if (menuType == MENU_BAR_TYPE_MANAGEMENT_DISABLED)
        {
            // A fresh bar comes from the menu manager; its system menu then has its actions
            // removed and is disabled.
            menuBar = MenuManager.getInstance().newMenuBar();
            JMenu systemMenu = MenuManager.getMenu(menuBar, "application.menu.system");
            // If the bar has no system menu, it is returned as built.
            if (systemMenu != null)
            {
                MenuManager.removeActions(systemMenu);
                MenuManager.setMenuEnabled(systemMenu, false);
            }
        }

        return menuBar;
    }

    // MRJOpenDocumementHandler interface

    public void handleOpenFile(File file)
    {
        // Recorded before the throttle check, so a file whose alert is suppressed still updates
        // the remembered directory. File.getParent returns null for a file with no parent
        // directory.
        lastFirmwareFilePath = file.getParent();
        // While an alert is still up, another opened file only updates the path above.
        if (firmwareUpdateAlert == null)
        {
            // Perform throttling on this alert. Only allow one
            // to show at a time

            String message = StringUtilities.replaceAll(Resources.getString("firmwareAlert.message"),
                    "{filename}", file.getName());

            // The alert carries the message with {filename} replaced by the file's name, the
            // explanation text, the firmware icon scaled to 48 by 48 with smooth scaling, and an
            // OK label; the later label arguments are null.
            firmwareUpdateAlert = AquaAlert.createStandardAquaAlert(message, Resources
                        .getString("firmwareAlert.explanation"), Resources.getImage("icon.firmware")
                        .getScaledInstance(48, 48, Image.SCALE_SMOOTH), Resources.getString("ok"), null,
                        null);

            // Clearing the field on dismissal lets the next opened document show its own alert.
            AquaAlertAdapter alertAdapter = new AquaAlertAdapter() {
                public void aquaAlertDismissed(int whichButton, Object alertContext)
                {
                    RaidAdmin.this.firmwareUpdateAlert = null;
                }
            };
            // Shown as a sheet on the monitor window, which depends on the controller that
            // runApplication creates before it registers this handler.
            firmwareUpdateAlert.showSheet(RaidAdmin.getMonitorController().monitorWindow,
                    alertAdapter, null);
        }
    }

    // LicensePanel inner class
    static class LicensePanel extends JPanel
    {
        /**
         * One popup icon per language. Index i must match case i in switchLicenseAgreementUI,
         * because the popup's selected index is passed straight through.
         */
        private InvertableImageIcon mLicenseLanguageIcons[];

        /**
         * Holds the InvertableImageIcon entries; its selected index is the language index used
         * throughout the panel.
         */
        JComboBox mLanguageSelectPopUp;

        /**
         * Its viewport's view is swapped by syncInterface on each language change.
         */
        private JScrollPane mScrollPane;

        /**
         * Built once; syncInterface switches it between a language image and the localized text.
         * RaidAdmin gets it through getAcceptButton and adds the accept listener.
         */
        private JButton mAcceptButton;

        /**
         * Built once like the accept button; RaidAdmin gets it through getDeclineButton and adds
         * the decline listener.
         */
        private JButton mDeclineButton;

        /**
         * Width returned by getPreferredSize, which RaidAdmin also uses to size the license frame.
         */
        private static final int LICENSE_PANEL_WIDTH = 660;

        private static final int LICENSE_PANEL_HEIGHT = 400;

        /**
         * Popup renderer that paints the highlighted list row with the inverted image.
         */
        private static class LanguageMenuRenderer extends DefaultListCellRenderer
        {

            public Component getListCellRendererComponent(JList list, Object value, int index,
                        boolean isSelected, boolean cellHasFocus)
            {
                // DefaultListCellRenderer sets an Icon value as the label's icon, and every popup
                // item is an InvertableImageIcon, so the icon fetched below is the item itself.
                Component cell = super.getListCellRendererComponent(list, value, index, isSelected,
                        cellHasFocus);

                InvertableImageIcon icon = (InvertableImageIcon) ((JLabel) cell).getIcon();

                // Invert the selected list item, but not the popup button itself (index -1)
                icon.setInverted(isSelected && index > -1);

                return cell;
            }
        }

        /**
         * ImageIcon padded by 22 pixels left and right and 1 pixel above and below, which can also
         * paint a colour-inverted copy. For example, a 100 by 20 image reports 144 by 22.
         */
        private static class InvertableImageIcon extends ImageIcon
        {
            final int marginX = 22;

            final int marginY = 1;

            /**
             * Built on first paint and then cached for every later paint.
             */
            Image invertedImage = null;

            boolean inverted = false;

            InvertableImageIcon(Image image)
            {
                super(image);
            }

            public int getIconWidth()
            {
                // Add the margin on the left and right
                return super.getIconWidth() + 2 * marginX;
            }

            public int getIconHeight()
            {
                // Add the margin above and below
                return super.getIconHeight() + 2 * marginY;
            }

            /**
             * On the first paint the inverted copy is made with the library's inverting filter,
             * and a MediaTracker blocks until it has loaded, so the cached image is complete
             * before it is drawn. Either image is drawn offset by the margins inside the padded
             * bounds.
             */
            public void paintIcon(Component c, Graphics g, int x, int y)
            {

                if (invertedImage == null)
                {
                    ImageFilter filter = ImageUtilities.getInvertingFilterInstance();

                    invertedImage = c.createImage(new FilteredImageSource(getImage().getSource(), filter));

                    MediaTracker tracker = new MediaTracker(c);
                    tracker.addImage(invertedImage, 0);

                    try
                    {
                        tracker.waitForAll();
                    }
                    catch (Exception e)
                    {
                    }
                    // Removed from the tracker once loaded; the tracker is local and is not used
                    // again.
                    tracker.removeImage(invertedImage);
                }

                // If the inverted image could not be made, the normal image is drawn even when
                // inversion is requested.
                if (inverted && invertedImage != null)
                {
                    g.drawImage(invertedImage, x + marginX, y + marginY, null);
                }
                else
                {
                    super.paintIcon(c, g, x + marginX, y + marginY);
                }
            }

            /**
             * Only stores the flag. The renderer sets it just before each cell is painted, so one
             * shared icon can draw inverted in the list and normal in the popup button.
             */
            public void setInverted(boolean inverted)
            {
                this.inverted = inverted;
            }
        }

        /**
         * Agreement views, one per language. Each stays null until its language is first chosen,
         * and switchLicenseAgreementUI then reuses it.
         */
        private JLabel brazilianPortugueseLabel, danishLabel, dutchLabel, englishLabel, finnishLabel,
                    frenchLabel, germanLabel, italianLabel, japaneseLabel, koreanLabel, norwegianLabel,
                    simplifiedChineseLabel, spanishLabel, swedishLabel, traditionalChineseLabel;

        /**
         * Accept button images per language, loaded together with that language's agreement label.
         */
        private ImageIcon brazilianPortugueseYesLabel, danishYesLabel, dutchYesLabel, englishYesLabel,
                    finnishYesLabel, frenchYesLabel, germanYesLabel, italianYesLabel, japaneseYesLabel,
                    koreanYesLabel, norwegianYesLabel, simplifiedChineseYesLabel, spanishYesLabel,
                    swedishYesLabel, traditionalChineseYesLabel;

        /**
         * Decline button images per language, loaded together with that language's agreement
         * label.
         */
        private ImageIcon brazilianPortugueseNoLabel, danishNoLabel, dutchNoLabel, englishNoLabel,
                    finnishNoLabel, frenchNoLabel, germanNoLabel, italianNoLabel, japaneseNoLabel,
                    koreanNoLabel, norwegianNoLabel, simplifiedChineseNoLabel, spanishNoLabel,
                    swedishNoLabel, traditionalChineseNoLabel;

        private final RaidAdmin raidAdmin;

        public LicensePanel(RaidAdmin raidAdmin)
        {
            this.raidAdmin = raidAdmin;

            // Null marks a language as not yet loaded. switchLicenseAgreementUI tests only the
            // label field, because all three fields of a language are set together.
            brazilianPortugueseLabel = null;
            danishLabel = null;
            dutchLabel = null;
            englishLabel = null;
            finnishLabel = null;
            frenchLabel = null;
            germanLabel = null;
            italianLabel = null;
            japaneseLabel = null;
            koreanLabel = null;
            norwegianLabel = null;
            simplifiedChineseLabel = null;
            spanishLabel = null;
            swedishLabel = null;
            traditionalChineseLabel = null;

            brazilianPortugueseYesLabel = null;
            danishYesLabel = null;
            dutchYesLabel = null;
            englishYesLabel = null;
            finnishYesLabel = null;
            frenchYesLabel = null;
            germanYesLabel = null;
            italianYesLabel = null;
            japaneseYesLabel = null;
            koreanYesLabel = null;
            norwegianYesLabel = null;
            simplifiedChineseYesLabel = null;
            spanishYesLabel = null;
            swedishYesLabel = null;
            traditionalChineseYesLabel = null;

            brazilianPortugueseNoLabel = null;
            danishNoLabel = null;
            dutchNoLabel = null;
            englishNoLabel = null;
            finnishNoLabel = null;
            frenchNoLabel = null;
            germanNoLabel = null;
            italianNoLabel = null;
            japaneseNoLabel = null;
            koreanNoLabel = null;
            norwegianNoLabel = null;
            simplifiedChineseNoLabel = null;
            spanishNoLabel = null;
            swedishNoLabel = null;
            traditionalChineseNoLabel = null;

            // Border of 12 pixels on the top, left and right, and 16 at the bottom.
            setBorder(new EmptyBorder(12, 12, 16, 12));
            // Three rows: the language popup in row 0, the agreement scroll pane in row 1 taking
            // all extra space, and the buttons in row 2.
            setLayout(new GridBagLayout());

            GridBagConstraints gbc = new GridBagConstraints();
            Box buttonHolder = Box.createHorizontalBox();

            // Both buttons must exist before switchLicenseAgreementUI runs, because syncInterface
            // sets their icon or text.
            mAcceptButton = GUIFactory.newButton();
            mDeclineButton = GUIFactory.newButton();
            // Sized for the 15 languages that preparePopUp fills.
            mLicenseLanguageIcons = new InvertableImageIcon[15];
            mLanguageSelectPopUp = new JComboBox();
            // Runs before the scroll pane exists. The popup must therefore not trigger
            // switchLicenseAgreementUI while it is being filled.
            preparePopUp();
            mLanguageSelectPopUp.setMaximumSize(mLanguageSelectPopUp.getPreferredSize());
            gbc.anchor = GridBagConstraints.CENTER;
            gbc.fill = GridBagConstraints.NONE;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            // Leaves 6 pixels between the popup and the agreement.
            gbc.insets = new Insets(0, 0, 6, 0);
            add(mLanguageSelectPopUp, gbc);

            // Add scrollpane to put license agreement text
            gbc.anchor = GridBagConstraints.WEST;
            gbc.fill = GridBagConstraints.BOTH;
            // The only row with weight, so the agreement grows and shrinks with the window.
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.insets = new Insets(0, 0, 0, 0);
            mScrollPane = new JScrollPane();
            // Each arrow click scrolls 20 pixels in either direction.
            mScrollPane.getVerticalScrollBar().setUnitIncrement(20);
            mScrollPane.getHorizontalScrollBar().setUnitIncrement(20);

            // A permanent vertical scroll bar keeps the viewport width the same as agreements of
            // different heights are swapped in.
            mScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
            // White shows behind agreement images smaller than the viewport.
            mScrollPane.getViewport().setBackground(Color.white);
            add(mScrollPane, gbc);

            // Load default language's license agreement
            switchLicenseAgreementUI(Resources.getInt("licenseAgreement.defaultLanguageIndex"));

            // Row 2: the button box sits at the right with 12-pixel top and left insets, decline
            // before accept, separated by a 12-pixel strut.
            gbc.fill = GridBagConstraints.NONE;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.anchor = GridBagConstraints.EAST;
            gbc.insets = new Insets(12, 12, 0, 0);
            gbc.gridx = 0;
            gbc.gridy = 2;
            gbc.gridwidth = 1;
            buttonHolder.add(mDeclineButton);
            buttonHolder.add(Box.createHorizontalStrut(12));
            buttonHolder.add(mAcceptButton);
            add(buttonHolder, gbc);
        }

        /**
         * Fills the popup with the 15 language icons in a fixed order that must match the cases in
         * switchLicenseAgreementUI.
         */
        public void preparePopUp()
        {
            mLicenseLanguageIcons[0] = new InvertableImageIcon(Resources
                        .getImage("licenseAgreement.dutchLanguagePopup"));
            mLicenseLanguageIcons[1] = new InvertableImageIcon(Resources
                        .getImage("licenseAgreement.englishLanguagePopup"));
            mLicenseLanguageIcons[2] = new InvertableImageIcon(Resources
                        .getImage("licenseAgreement.frenchLanguagePopup"));
            mLicenseLanguageIcons[3] = new InvertableImageIcon(Resources
                        .getImage("licenseAgreement.germanLanguagePopup"));
            mLicenseLanguageIcons[4] = new InvertableImageIcon(Resources
                        .getImage("licenseAgreement.italianLanguagePopup"));
            mLicenseLanguageIcons[5] = new InvertableImageIcon(Resources
                        .getImage("licenseAgreement.japaneseLanguagePopup"));
            mLicenseLanguageIcons[6] = new InvertableImageIcon(Resources
                        .getImage("licenseAgreement.spanishLanguagePopup"));
            mLicenseLanguageIcons[7] = new InvertableImageIcon(Resources
                        .getImage("licenseAgreement.danishLanguagePopup"));
            mLicenseLanguageIcons[8] = new InvertableImageIcon(Resources
                        .getImage("licenseAgreement.finnishLanguagePopup"));
            mLicenseLanguageIcons[9] = new InvertableImageIcon(Resources
                        .getImage("licenseAgreement.koreanLanguagePopup"));
            mLicenseLanguageIcons[10] = new InvertableImageIcon(Resources
                        .getImage("licenseAgreement.norwegianLanguagePopup"));
            mLicenseLanguageIcons[11] = new InvertableImageIcon(Resources
                        .getImage("licenseAgreement.brazilianPortugueseLanguagePopup"));
            mLicenseLanguageIcons[12] = new InvertableImageIcon(Resources
                        .getImage("licenseAgreement.swedishLanguagePopup"));
            mLicenseLanguageIcons[13] = new InvertableImageIcon(Resources
                        .getImage("licenseAgreement.simplifiedChineseLanguagePopup"));
            mLicenseLanguageIcons[14] = new InvertableImageIcon(Resources
                        .getImage("licenseAgreement.traditionalChineseLanguagePopup"));

            // Add license language flags/names to the popup menu
            for (int i = 0; i < 15; i++)
            {
                mLanguageSelectPopUp.addItem(mLicenseLanguageIcons[i]);
            }

            // Attached only after every item is added. With a default model, adding the first item
            // selects it and would fire this listener while the scroll pane is still null.
            mLanguageSelectPopUp.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // The selected index goes straight to switchLicenseAgreementUI, so item order
                    // and case order must agree.
                    int i = mLanguageSelectPopUp.getSelectedIndex();
                    switchLicenseAgreementUI(i);
                }
            });

            // The custom renderer inverts the highlighted entry's image.
            mLanguageSelectPopUp.setRenderer(new LanguageMenuRenderer());

            // Show all languages at once on the menu
            mLanguageSelectPopUp.setMaximumRowCount(15);
        }

        /**
         * Selects entry i, then shows that language's agreement and button images, loading them on
         * first use. For example, i = 1 loads the English agreement and both English button images
         * once, and later selections reuse them. An index of -1 clears the selection and reaches
         * the default branch; JComboBox.setSelectedIndex throws for any index past the last item,
         * so the switch is never reached then.
         */
        public void switchLicenseAgreementUI(int i)
        {
            // If setSelectedIndex wasn't used to retrieve this event
            if (!(mLanguageSelectPopUp.getSelectedIndex() == i))
                mLanguageSelectPopUp.setSelectedIndex(i);

            mScrollPane.getViewport();

            // Switch to license agreement view i
            switch (i)
            {
                // Every case follows the same pattern: load the three images if the label is still
                // null, then pass them to syncInterface.
                case 0: // Dutch

                    if (dutchLabel == null)
                    {
                        dutchLabel = new JLabel(new ImageIcon(Resources
                                    .getImage("licenseAgreement.dutchLanguageAgreement")));

                        dutchYesLabel = new ImageIcon(Resources.getImage("licenseAgreement.dutchButtonYes"));
                        dutchNoLabel = new ImageIcon(Resources.getImage("licenseAgreement.dutchButtonNo"));
                    }

                    // The cached Dutch images are applied, whether they were just loaded or
                    // reused.
                    syncInterface(dutchLabel, dutchYesLabel, dutchNoLabel);
                    break;

                case 1: // English

                    if (englishLabel == null)
                    {
                        englishLabel = new JLabel(new ImageIcon(Resources
                                    .getImage("licenseAgreement.englishLanguageAgreement")));

                        englishYesLabel = new ImageIcon(Resources
                                    .getImage("licenseAgreement.englishButtonYes"));
                        englishNoLabel = new ImageIcon(
                                    Resources.getImage("licenseAgreement.englishButtonNo"));
                    }

                    // The English images go to syncInterface on every selection of index 1, newly
                    // loaded or not.
                    syncInterface(englishLabel, englishYesLabel, englishNoLabel);
                    break;

                case 2: // French

                    if (frenchLabel == null)
                    {
                        frenchLabel = new JLabel(new ImageIcon(Resources
                                    .getImage("licenseAgreement.frenchLanguageAgreement")));

                        frenchYesLabel = new ImageIcon(
                                    Resources.getImage("licenseAgreement.frenchButtonYes"));
                        frenchNoLabel = new ImageIcon(
                                    Resources.getImage("licenseAgreement.frenchButtonNo"));
                    }

                    syncInterface(frenchLabel, frenchYesLabel, frenchNoLabel);
                    break;

                case 3: // German

                    if (germanLabel == null)
                    {
                        germanLabel = new JLabel(new ImageIcon(Resources
                                    .getImage("licenseAgreement.germanLanguageAgreement")));

                        germanYesLabel = new ImageIcon(
                                    Resources.getImage("licenseAgreement.germanButtonYes"));
                        germanNoLabel = new ImageIcon(
                                    Resources.getImage("licenseAgreement.germanButtonNo"));
                    }

                    syncInterface(germanLabel, germanYesLabel, germanNoLabel);
                    break;

                case 4: // Italian

                    if (italianLabel == null)
                    {
                        italianLabel = new JLabel(new ImageIcon(Resources
                                    .getImage("licenseAgreement.italianLanguageAgreement")));

                        italianYesLabel = new ImageIcon(Resources
                                    .getImage("licenseAgreement.italianButtonYes"));
                        italianNoLabel = new ImageIcon(
                                    Resources.getImage("licenseAgreement.italianButtonNo"));
                    }

                    syncInterface(italianLabel, italianYesLabel, italianNoLabel);
                    break;

                case 5: // Japanese

                    if (japaneseLabel == null)
                    {
                        japaneseLabel = new JLabel(new ImageIcon(Resources
                                    .getImage("licenseAgreement.japaneseLanguageAgreement")));

                        japaneseYesLabel = new ImageIcon(Resources
                                    .getImage("licenseAgreement.japaneseButtonYes"));
                        japaneseNoLabel = new ImageIcon(Resources
                                    .getImage("licenseAgreement.japaneseButtonNo"));
                    }

                    syncInterface(japaneseLabel, japaneseYesLabel, japaneseNoLabel);
                    break;

                case 6: // Spanish

                    if (spanishLabel == null)
                    {
                        spanishLabel = new JLabel(new ImageIcon(Resources
                                    .getImage("licenseAgreement.spanishLanguageAgreement")));

                        spanishYesLabel = new ImageIcon(Resources
                                    .getImage("licenseAgreement.spanishButtonYes"));
                        spanishNoLabel = new ImageIcon(Resources
                                    .getImage("licenseAgreement.spanishButtonNo"));
                    }

                    syncInterface(spanishLabel, spanishYesLabel, spanishNoLabel);
                    break;

                case 7: // Danish

                    if (danishLabel == null)
                    {
                        danishLabel = new JLabel(new ImageIcon(Resources
                                    .getImage("licenseAgreement.danishLanguageAgreement")));

                        danishYesLabel = new ImageIcon(Resources
                                    .getImage("licenseAgreement.danishButtonYes"));
                        danishNoLabel = new ImageIcon(
                                    Resources.getImage("licenseAgreement.danishButtonNo"));
                    }

                    syncInterface(danishLabel, danishYesLabel, danishNoLabel);

                    break;

                case 8: // Finnish

                    if (finnishLabel == null)
                    {
                        finnishLabel = new JLabel(new ImageIcon(Resources
                                    .getImage("licenseAgreement.finnishLanguageAgreement")));

                        finnishYesLabel = new ImageIcon(Resources
                                    .getImage("licenseAgreement.finnishButtonYes"));
                        finnishNoLabel = new ImageIcon(Resources
                                    .getImage("licenseAgreement.finnishButtonNo"));
                    }

                    syncInterface(finnishLabel, finnishYesLabel, finnishNoLabel);
                    break;

                case 9: // Korean

                    if (koreanLabel == null)
                    {
                        koreanLabel = new JLabel(new ImageIcon(Resources
                                    .getImage("licenseAgreement.koreanLanguageAgreement")));

                        koreanYesLabel = new ImageIcon(Resources
                                    .getImage("licenseAgreement.koreanButtonYes"));
                        koreanNoLabel = new ImageIcon(Resources
                                    .getImage("licenseAgreement.koreanButtonNo"));
                    }

                    syncInterface(koreanLabel, koreanYesLabel, koreanNoLabel);
                    break;

                case 10: // Norwegian

                    if (norwegianLabel == null)
                    {
                        norwegianLabel = new JLabel(new ImageIcon(Resources
                                    .getImage("licenseAgreement.norwegianLanguageAgreement")));

                        norwegianYesLabel = new ImageIcon(Resources
                                    .getImage("licenseAgreement.norwegianButtonYes"));
                        norwegianNoLabel = new ImageIcon(Resources
                                    .getImage("licenseAgreement.norwegianButtonNo"));
                    }

                    syncInterface(norwegianLabel, norwegianYesLabel, norwegianNoLabel);

                    break;

                case 11: // Brazilian Portuguese

                    if (brazilianPortugueseLabel == null)
                    {
                        brazilianPortugueseLabel = new JLabel(new ImageIcon(Resources
                                    .getImage("licenseAgreement.brazilianPortugueseLanguageAgreement")));

                        brazilianPortugueseYesLabel = new ImageIcon(Resources
                                    .getImage("licenseAgreement.brazilianPortugueseButtonYes"));
                        brazilianPortugueseNoLabel = new ImageIcon(Resources
                                    .getImage("licenseAgreement.brazilianPortugueseButtonNo"));
                    }

                    syncInterface(brazilianPortugueseLabel, brazilianPortugueseYesLabel,
                                brazilianPortugueseNoLabel);
                    break;

                case 12: // Swedish

                    if (swedishLabel == null)
                    {
                        swedishLabel = new JLabel(new ImageIcon(Resources
                                    .getImage("licenseAgreement.swedishLanguageAgreement")));

                        swedishYesLabel = new ImageIcon(Resources
                                    .getImage("licenseAgreement.swedishButtonYes"));
                        swedishNoLabel = new ImageIcon(Resources
                                    .getImage("licenseAgreement.swedishButtonNo"));
                    }

                    syncInterface(swedishLabel, swedishYesLabel, swedishNoLabel);
                    break;

                case 13: // Simplified Chinese

                    if (simplifiedChineseLabel == null)
                    {
                        simplifiedChineseLabel = new JLabel(new ImageIcon(Resources
                                    .getImage("licenseAgreement.simplifiedChineseLanguageAgreement")));

                        simplifiedChineseYesLabel = new ImageIcon(Resources
                                    .getImage("licenseAgreement.simplifiedChineseButtonYes"));
                        simplifiedChineseNoLabel = new ImageIcon(Resources
                                    .getImage("licenseAgreement.simplifiedChineseButtonNo"));
                    }

                    syncInterface(simplifiedChineseLabel, simplifiedChineseYesLabel,
                                simplifiedChineseNoLabel);
                    break;

                case 14: // Traditional Chinese

                    if (traditionalChineseLabel == null)
                    {
                        traditionalChineseLabel = new JLabel(new ImageIcon(Resources
                                    .getImage("licenseAgreement.traditionalChineseLanguageAgreement")));

                        traditionalChineseYesLabel = new ImageIcon(Resources
                                    .getImage("licenseAgreement.traditionalChineseButtonYes"));
                        traditionalChineseNoLabel = new ImageIcon(Resources
                                    .getImage("licenseAgreement.traditionalChineseButtonNo"));
                    }

                    syncInterface(traditionalChineseLabel, traditionalChineseYesLabel,
                                traditionalChineseNoLabel);
                    break;

                // Reached with -1. syncInterface then shows the default agreement image and plain
                // text buttons.
                default:
                    syncInterface(null, null, null);
                    break;
            }
        }

        /**
         * Puts the label in the viewport, or the default agreement image when it is null. Each
         * button shows its image with 2-pixel top and bottom and 10-pixel side margins and no
         * text. With a null image it falls back to the localized text, and setMargin(null)
         * restores the look and feel's default margin.
         */
        private void syncInterface(JLabel label, ImageIcon yesButtonIcon, ImageIcon noButtonIcon)
        {
            if (label != null)
            {
                mScrollPane.getViewport().setView(label);
            }
            else
            {
                mScrollPane.getViewport().setView(
                            new JLabel(new ImageIcon(Resources.getImage("licenseAgreement.defaultPath"))));
            }
            if (yesButtonIcon != null)
            {
                mAcceptButton.setIcon(yesButtonIcon);
                mAcceptButton.setMargin(new Insets(2, 10, 2, 10));
                // Text is cleared so that only the language image shows on the button.
                mAcceptButton.setText(null);
            }
            else
            {
                // Text fallback; the icon is removed so that only the text shows.
                mAcceptButton.setText(Resources.getString("licenseAgreement.acceptButton"));
                mAcceptButton.setMargin(null);
                mAcceptButton.setIcon(null);
            }

            if (noButtonIcon != null)
            {
                mDeclineButton.setIcon(noButtonIcon);
                mDeclineButton.setMargin(new Insets(2, 10, 2, 10));
                mDeclineButton.setText(null);
            }
            else
            {
                // Same fallback for decline, using the localized decline text.
                mDeclineButton.setText(Resources.getString("licenseAgreement.declineButton"));
                mDeclineButton.setMargin(null);
                mDeclineButton.setIcon(null);
            }
        }

        /**
         * Fixed size no matter which agreement is shown; the scroll pane handles larger images.
         */
        public Dimension getPreferredSize()
        {
            return new Dimension(LICENSE_PANEL_WIDTH, LICENSE_PANEL_HEIGHT);
        }

        /**
         * RaidAdmin adds the accept listener to this button.
         */
        public JButton getAcceptButton()
        {
            return mAcceptButton;
        }

        /**
         * RaidAdmin adds the decline listener to this button.
         */
        public JButton getDeclineButton()
        {
            return mDeclineButton;
        }
    }
}
