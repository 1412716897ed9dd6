package com.apple.xsr;

import com.apple.gui.GUIFactory;
import com.apple.gui.text.RestrictedDocument;
import com.apple.util.Gestalt;
import com.apple.util.prefs.Preferences;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * ManagementSystemPane allows the user to control system properties.
 *
 * @see ManagementPane
 */
public class ManagementSystemPane extends GridBagPanel {

    // Constants
    public static final int PASSWORD_MAX_BYTES = 31;
    public static final int GRID_BAG_INSET_VALUE = 8;
    public static final int TEXT_FIELD_WIDTH = 285;
    public static final String TITLED_BORDER_SPACING = " ";
    public static final String COMBO_BOX_SPACING = "  ";

    // Index values for time daemon combo box
    public static final int DONT_SYNC_INDEX = 0;
    /**
     * The sync combo items are added in this index order. The model's method codes are these
     * indexes plus one.
     */
    public static final int LOCAL_SYNC_INDEX = 1;
    public static final int NTP_SYNC_INDEX = 2;

    // Panel components.
    private SystemInformationPanel mSystemInformationPanel = null;
    private PasswordsPanel mPasswordsPanel = null;
    private OptionsPanel mOptionsPanel = null;

    /**
     * The constructor.  Creates a new instance.
     */
    
    SetupPane parent = null;
    private static final int MILLISECONDS_IN_A_SECOND = 1000;
    
    public ManagementSystemPane(SetupPane p) {
        parent = p;
        
        mSystemInformationPanel = new SystemInformationPanel(this);
        mPasswordsPanel = new PasswordsPanel(this);
        mOptionsPanel = new OptionsPanel(this);
        // Both panels must exist before they are linked, which is why linking follows their
        // construction.
        mPasswordsPanel.linkPanel(mOptionsPanel, 2);
        
        // Set the pane's border.
        setBorder(ManagementPane.DEFAULT_BORDER);

        // Allocate the grid bag constraints.
        GridBagConstraints constraints =  new GridBagConstraints();

        // Add the system info panel.
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.weightx = 0.0f;
        constraints.weighty = 0.0f;
        constraints.ipadx = 0;
        constraints.ipady = 0;
        // The system information panel spans both columns of row 0. Passwords and options share
        // row 1, and the right inset on the passwords panel separates the two.
        add(mSystemInformationPanel, constraints, 0, 0, 2, 1);

        // Add the passwords panel.
        constraints.insets = new Insets(GRID_BAG_INSET_VALUE, 0, 0, GRID_BAG_INSET_VALUE);
        add(mPasswordsPanel, constraints, 0, 1, 1, 1);

        // Add the options panel.
        constraints.insets = new Insets(GRID_BAG_INSET_VALUE, 0, 0, 0);
        add(mOptionsPanel, constraints, 1, 1, 1, 1);

        // Fill out the bottom.
        constraints.weightx = 1.0f;
        constraints.weighty = 1.0f;
        // This zero-size strut carries the only non-zero weights, so extra space collects at the
        // bottom right and the panels stay anchored top-left.
        add(Box.createHorizontalStrut(1), constraints, 2, 2, 0, 0);

        // Done.
        return;
    }

    /**
     * Populate the pane from the model.
     *
     * @param data The data model to use.
     */
    boolean populated = false;
    /**
     * populated stays false until the first populate has filled every panel. The text field
     * listeners check it, so the setText calls made by that first pass neither validate nor mark
     * the setup modified.
     */
    public void populate(ManagementSystemModel data) {

        // Check for valid parameters.
        if (data == null) {
            // null is rejected before any panel is touched, so a failed call leaves every panel
            // unchanged.
            throw new NullPointerException("data cannot be null");
        }

        // Populate each panel.
        mSystemInformationPanel.populate(data);
        // The passwords panel is not populated because it has nothing to load from the model.
        mOptionsPanel.populate(data);
        populated = true;
        return;
    }

    /**
     * Validates the panel and, if valid, fills in the model.
     *
     * @param md The data model to fill in; may be null.
     * @return true if there are no errors. Otherwise, return false.
     */
    public boolean validate(ManagementSystemModel md) throws NullPointerException, IllegalArgumentException {

        // Initialize.
        boolean valid = true;
        int selectedPaneIndex = 1;

        // Validate each panel, and accumulate the return status.
        if (mSystemInformationPanel.checkValidity() == false) valid = false;
        if (mOptionsPanel.checkValidity() == false) valid = false;
        if (mPasswordsPanel.checkValidity() == false) valid = false;
        
        // The model is written only when every panel is valid. md may be null, as the field
        // listeners pass it, in which case each fillInModel skips the write and this call only
        // refreshes marks and the tab icon.
        if (valid) {
            mSystemInformationPanel.fillInModel(md);
            mPasswordsPanel.fillInModel(md);
            mOptionsPanel.fillInModel(md);
        }
        
        // If validation found an error, make sure the user can find it.
        int myIndex = parent.tabbedPane.indexOfComponent(this);
        // This pane must already be a tab of parent.tabbedPane. Otherwise myIndex is -1 and
        // setIconAt throws IndexOutOfBoundsException. An invalid pane gets the icon only while
        // another tab is showing; in every other case the icon is cleared.
        if (!valid && parent.tabbedPane.getSelectedIndex() != myIndex) {
            // Mark this pane if the user isn't looking at it.
            parent.tabbedPane.setIconAt(myIndex, new ImageIcon(Resources.getImage("icon.validate")));
        } else {
            // Did we fix the error?
            parent.tabbedPane.setIconAt(myIndex, null);
        }
        
        // Done!
        return valid;
    }

    /**
     * This is a convenience method which will return a JLabel with the specified
     * text and font.
     *
     * @param text The text for this label.
     * @param font The font for this label.
     * @return The JLabel object.
     */
    public JLabel jlabelWithFont(String text, Font font) {
        JLabel label;
        label = new JLabel(text);
        label.setFont(font);
        return label;
    }

    /**
     * The system information panel object provides a graphical display area for
     * the system name, location, contact, local time, xserve raid time, and time
     * synchronization method and retrieve information about the xserve raid.
     */
    public static class SystemInformationPanel extends GridBagPanel {

        // Constants.
        public static final String TIME_FORMAT_12_HOUR = "12";
        public static final String TIME_FORMAT_24_HOUR = "24";
        private final String DATE_FORMAT_12_HOUR = Resources.getString("eventLog.twelveHourDateFormat");
        private final String DATE_FORMAT_24_HOUR = Resources.getString("eventLog.twentyFourHourDateFormat");




        // The panel components.
        private JTextField mSystemNameTextField;

        private JTextField mLocationTextField;

        private JTextField mContactTextField;

        JTextField mNTPServerTextField;

        private JLabel mLocalTimeLabel;

        private JLabel mXserveRAIDTimeLabel;

        JComboBox mTimeSynchronizeComboBox;

        // The components which display the validation checkmark graphics.
        private JLabel mSystemNameValidateLabel;

        private JLabel mLocationValidateLabel;

        private JLabel mContactValidateLabel;

        private JLabel mNTPServerValidateLabel;

        // Holds an example if mNTPServerTextField is visible.
        JLabel mNTPServerExample;

        Date mXserveRAIDTime = null;

        /**
         * This initializer must stay below DATE_FORMAT_12_HOUR. Field initializers run in textual
         * order, and an earlier position would hand a null pattern to SimpleDateFormat. It starts
         * at the 12-hour pattern and keeps it if no preferences are available.
         */
        private SimpleDateFormat mDateFormat = new SimpleDateFormat(DATE_FORMAT_12_HOUR);

        final ManagementSystemPane managementPane;
        /**
         * The constructor.  Creates a new instance.
         */
        public SystemInformationPanel(ManagementSystemPane mp) {

            // Let us know what panel we are in.
            managementPane = mp;


            // Add some margin space.
            TitledBorder tb = BorderFactory.createTitledBorder(ManagementSystemPane.TITLED_BORDER_SPACING + 
              Resources.getString("management.systemInfo.systemInfoBox.title") + ManagementSystemPane.TITLED_BORDER_SPACING);
            tb.setTitleFont(GUIFactory.FONT_SMALL);
            setBorder(new CompoundBorder(tb, new EmptyBorder(8, 12, 12, 12)));

            // Create the listener to process text fields.
            FocusAdapter focusListener = new FocusAdapter() {
                // This one listener is shared by all four text fields, so leaving any of them
                // validates the whole pane.
                public void focusLost(FocusEvent e) {
                    if (managementPane.populated) {
                        managementPane.validate(null);
                    }
                }
            };

            // Use this to listen for changes to a text field.
            // Ultimately will set this program to modified when the user enters anything.
            CaretListener caretListener = new CaretListener() {
                // Caret updates fire on any caret move, not only on edits, so clicking into a
                // field after populate also marks the setup modified.
                public void caretUpdate(CaretEvent e) {
                    if (managementPane.populated) managementPane.parent.setModified();
                }
            };

            // Fires whenever the enter key is hit.
            ActionListener actionListener = new ActionListener() {
                // Enter in a text field and every selection in the sync combo box both validate
                // and mark the setup modified.
                public void actionPerformed(ActionEvent e) {
                    if (managementPane.populated) {
                        managementPane.validate(null);
                        managementPane.parent.setModified();
                    }
                }
            };

            // Create all panel components.
            JLabel systemNameLabel = 
                mp.jlabelWithFont(Resources.getString("management.systemInfo.systemInfoBox.systemName"), GUIFactory.FONT_SMALL);
            mSystemNameTextField = GUIFactory.newTextField(ManagementSystemPane.TEXT_FIELD_WIDTH);
            mSystemNameTextField.setFont(GUIFactory.FONT_SMALL);
            mSystemNameTextField.addFocusListener(focusListener); // Will validate onBlur.
            mSystemNameTextField.addCaretListener(caretListener); // Marks pane as modified if needed.
            mSystemNameTextField.addActionListener(actionListener); // Will validate if you hit enter.

            JLabel locationLabel = 
                mp.jlabelWithFont(Resources.getString("management.systemInfo.systemInfoBox.location"), GUIFactory.FONT_SMALL);
            mLocationTextField = GUIFactory.newTextField(ManagementSystemPane.TEXT_FIELD_WIDTH);
            mLocationTextField.setFont(GUIFactory.FONT_SMALL);
            mLocationTextField.addFocusListener(focusListener); // Will validate onBlur.
            mLocationTextField.addCaretListener(caretListener); // Marks pane as modified if needed.
            mLocationTextField.addActionListener(actionListener); // Will validate if you hit enter.

            JLabel contactLabel =
                 mp.jlabelWithFont(Resources.getString("management.systemInfo.systemInfoBox.contact"), GUIFactory.FONT_SMALL);
            mContactTextField = GUIFactory.newTextField(ManagementSystemPane.TEXT_FIELD_WIDTH);
            mContactTextField.setFont(GUIFactory.FONT_SMALL);
            mContactTextField.addFocusListener(focusListener); // Will validate onBlur.
            mContactTextField.addCaretListener(caretListener); // Marks pane as modified if needed.
            mContactTextField.addActionListener(actionListener); // Will validate if you hit enter.

            JLabel localTimeTitleLabel = 
                 mp.jlabelWithFont(Resources.getString("management.systemInfo.systemInfoBox.localTime"), GUIFactory.FONT_SMALL);
            mLocalTimeLabel = mp.jlabelWithFont("", GUIFactory.FONT_SMALL);

            JLabel xserveTimeLabel =
                 mp.jlabelWithFont(Resources.getString("management.systemInfo.systemInfoBox.xServeTime"), GUIFactory.FONT_SMALL);
            mXserveRAIDTimeLabel = mp.jlabelWithFont("", GUIFactory.FONT_SMALL);

            JLabel syncMethodLabel = 
                 mp.jlabelWithFont(Resources.getString("management.systemInfo.systemInfoBox.syncMethod"), GUIFactory.FONT_SMALL);
            mTimeSynchronizeComboBox = GUIFactory.newComboBox();
            
            // Keep the combo box from growing past its preferred size.
            mTimeSynchronizeComboBox.setMaximumSize(mTimeSynchronizeComboBox.getPreferredSize());
            
            mTimeSynchronizeComboBox.setEditable(false);
            mTimeSynchronizeComboBox.setFont(GUIFactory.FONT_SMALL);
            mTimeSynchronizeComboBox.addItem(Resources.getString("management.systemInfo.systemInfoBox.dontSync") + ManagementSystemPane.COMBO_BOX_SPACING);
            mTimeSynchronizeComboBox.addItem(Resources.getString("management.systemInfo.systemInfoBox.localSync") + ManagementSystemPane.COMBO_BOX_SPACING);
            mTimeSynchronizeComboBox.addItem(Resources.getString("management.systemInfo.systemInfoBox.ntpSync") + ManagementSystemPane.COMBO_BOX_SPACING);
            mTimeSynchronizeComboBox.addActionListener(actionListener);

            // Swing notifies action listeners last-added first, so this visibility listener runs
            // before the validating listener added just above.
            mTimeSynchronizeComboBox.addActionListener
            (
                new ActionListener() {
                    // This reads mNTPServerTextField and mNTPServerExample, which are created
                    // further down. It must not fire before they exist, which is why the items are
                    // added before any listener is attached.
                    public void actionPerformed(ActionEvent e) {
                        // Set the NTP server example text when needed.
                        // Hide the NTP text field as needed.
                        if (mTimeSynchronizeComboBox.getSelectedIndex() == ManagementSystemPane.NTP_SYNC_INDEX) {
                            mNTPServerTextField.setVisible(true);
                            mNTPServerExample.setText(Resources.getString("management.systemInfo.systemInfoBox.ntpServerExample"));
                        } else {
                            mNTPServerTextField.setVisible(false);
                            mNTPServerExample.setText(" ");
                            // Switching away from NTP clears any leftover NTP error mark.
                            // Selecting NTP is validated by the shared listener instead.
                            checkValidity();
                        }

                    }
                } // end of ActionListener
            ); // end of addActionListener

            mNTPServerTextField = GUIFactory.newTextField("");
            mNTPServerTextField.setFont(GUIFactory.FONT_SMALL);
            mNTPServerTextField.addFocusListener(focusListener); // Will validate onBlur.
            mNTPServerTextField.addCaretListener(caretListener); // Marks pane as modified if needed.
            mNTPServerTextField.addActionListener(actionListener); // Will validate if you hit enter.
            // The NTP field stays hidden until NTP is chosen, either by the user or by populate.
            mNTPServerTextField.setVisible(false);
            // Keep the text field from shrinking below its preferred size.
            mNTPServerTextField.setMinimumSize(mNTPServerTextField.getPreferredSize());

            // A single space, rather than an empty string, keeps the label one line tall, so row 8
            // keeps its height when no example is shown.
            mNTPServerExample = mp.jlabelWithFont(" ", GUIFactory.FONT_TINY);

            // Each tick redraws both labels and then moves the stored RAID time forward by 1000
            // ms. The RAID clock is therefore an estimate built from tick counts until the next
            // populate resets it.
            Timer timer = new Timer(MILLISECONDS_IN_A_SECOND, new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    setTheTimeLabels();

                    // Advance the Xserve RAID clock along with the local clock.
                    if (mXserveRAIDTime != null) mXserveRAIDTime.setTime(mXserveRAIDTime.getTime() + MILLISECONDS_IN_A_SECOND);
                }
            });
            // The timer starts before any populate. setTheTimeLabels copes with a null RAID time,
            // so early ticks show the not-set text.
            timer.start();

            // Create the validation graphic components.
            // Initially invisible.
            ImageIcon validateIcon = new ImageIcon(Resources.getImage("icon.validate"));
            mSystemNameValidateLabel = new JLabel(validateIcon);
            mLocationValidateLabel = new JLabel(validateIcon);
            mContactValidateLabel = new JLabel(validateIcon);
            mNTPServerValidateLabel = new JLabel(validateIcon);

            mSystemNameValidateLabel.setVisible(false);
            mLocationValidateLabel.setVisible(false);
            mContactValidateLabel.setVisible(false);
            mNTPServerValidateLabel.setVisible(false);

            // Allocate the grid bag constraints.
            GridBagConstraints constraints =  new GridBagConstraints();

            // Add the components to the panel.
            // Do the validation marks on the right.
            constraints.fill = GridBagConstraints.NONE;
            constraints.anchor = GridBagConstraints.SOUTHWEST;
            constraints.weightx = 0.0f;
            constraints.weighty = 0.0f;
            constraints.ipadx = 0;
            constraints.ipady = 0;
            constraints.insets = new Insets(0, 4, 4, 0);
            // Validation marks sit in column 3, on the same rows as the fields they flag: 1 name,
            // 3 location, 4 contact, 7 NTP.
            add(mSystemNameValidateLabel, constraints, 3, 1, 1, 1);
            add(mLocationValidateLabel, constraints, 3, 3, 1, 1);
            add(mContactValidateLabel, constraints, 3, 4, 1, 1);
            add(mNTPServerValidateLabel, constraints, 3, 7, 1, 1);

            // Hold down the validation column, otherwise it messes the layout.
            add(Box.createHorizontalStrut(16), constraints, 3, 8, 1, 1);

            // Fill Out the rest of the panel.
            constraints.insets = new Insets(0, GRID_BAG_INSET_VALUE, 0, 1);
            constraints.anchor = GridBagConstraints.WEST;
            constraints.insets = new Insets(GRID_BAG_INSET_VALUE, GRID_BAG_INSET_VALUE, 0, 1);
            // The time labels span columns 1 and 2, under the text fields.
            add(mLocalTimeLabel, constraints, 1, 5, 2, 1);
            add(mXserveRAIDTimeLabel, constraints, 1, 6, 2, 1);

            // Do the labels.
            constraints.anchor = GridBagConstraints.EAST;
            constraints.insets = new Insets(GRID_BAG_INSET_VALUE, 0, 0, 0);
            add(systemNameLabel, constraints, 0, 1, 1, 1);
            
            add(locationLabel, constraints, 0, 3, 1, 1);
            
            add(contactLabel, constraints, 0, 4, 1, 1);
            
            add(localTimeTitleLabel, constraints, 0, 5, 1, 1);
            add(xserveTimeLabel, constraints, 0, 6, 1, 1);
            add(syncMethodLabel, constraints, 0, 7, 1, 1);


            // Fill out the text fields.
            constraints.anchor = GridBagConstraints.WEST;
            constraints.weightx = 0.0f; // Keeps the field from resizing if window grows.
            constraints.insets = new Insets(GRID_BAG_INSET_VALUE, GRID_BAG_INSET_VALUE, 0, 0);
            // ipadx adds TEXT_FIELD_WIDTH pixels to each text field's preferred width in the grid.
            constraints.ipadx = ManagementSystemPane.TEXT_FIELD_WIDTH;
            add(mSystemNameTextField, constraints, 1, 1, 2, 1);
            add(mLocationTextField, constraints, 1, 3, 2, 1);
            add(mContactTextField, constraints, 1, 4, 2, 1);

            // Now set up time synchronization combo box with text field.
            constraints.ipadx = 0;
            constraints.fill = GridBagConstraints.HORIZONTAL;
            add(mTimeSynchronizeComboBox, constraints, 1, 7, 1, 1);

            // The NTP field shares row 7 with the combo box, and its example sits under it in row
            // 8.
            add(mNTPServerTextField, constraints, 2, 7, 1, 1);

            constraints.insets = new Insets(0, 8, 0, 0);
            add(mNTPServerExample, constraints, 2, 8, 1, 1);


            // Get ready to handle changes to the time format.
            Preferences prefs = Preferences.getPreferences("com.apple.RAIDAdmin.plist");
            // Without a preferences object, the 12-hour pattern from the initializer stays in use
            // and no change listener is registered.
            if (prefs != null) {
                // With no stored TimeFormat, the default follows Gestalt.timeFormat: 12 gives
                // "12", and any other value gives "24".
                String tf = prefs.getString("TimeFormat", // Name
                                            (Gestalt.timeFormat == 12 ? TIME_FORMAT_12_HOUR : TIME_FORMAT_24_HOUR)); // Default
                setTimeFormat(tf);
                prefs.addPreferenceChangeListener(new Preferences.PreferenceChangeListener() {
                    public void preferenceChanged(Preferences.PreferenceChangeEvent pce) {
                        // The new value is cast to String and handed to setTimeFormat. Any value
                        // other than "12" or "24" throws inside this preference callback.
                        if (pce.getKey().equals("TimeFormat")) {
                            setTimeFormat((String)pce.getNewValue());
                        }
                    }
                });
            }

            // Done.
            return;
        }

        /**
         * Changes the time format.
         *
         * @param tf The format to use.  Either 12 or 24.
         */
        public void setTimeFormat(String tf) {
            // tf must be non-null and exactly "12" or "24"; anything else throws
            // IllegalArgumentException. The pattern is applied to the shared formatter, so both
            // labels change on the next tick.
            if (tf.equals(TIME_FORMAT_12_HOUR) || tf.equals(TIME_FORMAT_24_HOUR)) {
                String formatString = (tf.equals(TIME_FORMAT_12_HOUR) ? DATE_FORMAT_12_HOUR : DATE_FORMAT_24_HOUR);
                mDateFormat.applyPattern(formatString);
            } else {
                throw new IllegalArgumentException("Invalid time format: " + tf);
            }
            return;
        }

        /**
         * This method sets local time and xserve raid time label  values.
         */
        final void setTheTimeLabels() {

            // The same formatter is used for both labels, so they always share one time format.
            String localTimeString = mDateFormat.format(new Date());

            Object timeReply = null;
            String xserveRAIDTimeString;
            if (mXserveRAIDTime != null) {
                xserveRAIDTimeString = mDateFormat.format(mXserveRAIDTime);
            } else {
                xserveRAIDTimeString = Resources.getString("management.systemInfo.systemInfoBox.timeNotSet");
            }

            // Update GUI components.
            mLocalTimeLabel.setText(localTimeString);
            mXserveRAIDTimeLabel.setText(xserveRAIDTimeString);
            return;
        }

        /**
         * Populate the pane from the model.
         *
         * @param data The data model to use.
         */
        public void populate(ManagementSystemModel data) {

            mSystemNameTextField.setText(data.getSystemName());
            mLocationTextField.setText(data.getLocation());
            mContactTextField.setText(data.getContact());

            // Only update xServe RAID time when it differs.
            Date d = data.getXserveRAIDTime();
            // The existing Date is updated in place rather than replaced, because the timer
            // advances this same object every tick.
            if (mXserveRAIDTime != null && d != null) {
                mXserveRAIDTime.setTime(d.getTime());
            } else if (mXserveRAIDTime == null && d != null) {
                // The model's Date is cloned, so the timer's per-second increments never change
                // the model's own object.
                mXserveRAIDTime = (Date)d.clone();
            } else {
                // With no time in the model, the RAID clock is cleared and the label shows the
                // not-set text on the next tick.
                mXserveRAIDTime = null;
            }

            // This button defaults to "Don't Sync".
            if (data.getTimeSynchronizationMethod() == 3) { // NTP
                mTimeSynchronizeComboBox.setSelectedIndex(NTP_SYNC_INDEX);
                mNTPServerTextField.setText(data.getNTPServer());
            } else if (data.getTimeSynchronizationMethod() == 2) { // Local
                mTimeSynchronizeComboBox.setSelectedIndex(LOCAL_SYNC_INDEX);
            } else {
                mTimeSynchronizeComboBox.setSelectedIndex(DONT_SYNC_INDEX);
            }

            // Need to do this right away, here.
            setTheTimeLabels();
            return;
        }

        public boolean checkValidity() {

            // System Name and Location fields are both optional.
            boolean valid = true;
            int selectedIndex = mTimeSynchronizeComboBox.getSelectedIndex();
            
            // Check to see if NTP was selected, but we didn't provide a server.
            if (selectedIndex == ManagementSystemPane.NTP_SYNC_INDEX && mNTPServerTextField.getText().trim().equals("")) {
                    // The only failing case is NTP selected with a server that is blank after
                    // trimming. For example, three spaces count as blank. The name, location and
                    // contact fields are never rejected.
                    mNTPServerValidateLabel.setVisible(true);
                    valid = false;
            } else {
                mNTPServerValidateLabel.setVisible(false);
            }

            return valid;
        }
        
        /**
         * This method fills in the model from the pane.
         *
         * @param md The data model to use
         */
        public void fillInModel(ManagementSystemModel md){

            // Update the model from the pane.
            if (md != null) {
                md.setSystemName(mSystemNameTextField.getText());
                md.setLocation(mLocationTextField.getText());
                md.setContact(mContactTextField.getText());
                int selectedIndex = mTimeSynchronizeComboBox.getSelectedIndex();
                // Index to code mapping, for example NTP_SYNC_INDEX 2 becomes code 3. Any index
                // other than 1 or 2 is stored as 1.
                if (selectedIndex == NTP_SYNC_INDEX) {
                    md.setTimeSynchronizationMethod(3); // NTP
                    // Only the NTP server is trimmed, and it is written only when NTP is selected;
                    // otherwise the model keeps its previous server. The name, location and
                    // contact are stored untrimmed.
                    md.setNTPServer(mNTPServerTextField.getText().trim());
                } else if (selectedIndex == LOCAL_SYNC_INDEX) {
                    md.setTimeSynchronizationMethod(2); // Local
                } else {
                    md.setTimeSynchronizationMethod(1); // None
                }
            }

            return;
        }
    }

    /**
     * A passwords panel is used for setting the administrator and guest passwords.
     */
    public static class PasswordsPanel extends SizeLinkedPanel implements AquaAlertListener {

        // Private constants for AquaAlert cookies.
        private static final String GUEST_PASSWORD = "GUEST_PASSWORD";
        private static final String ADMIN_PASSWORD = "ADMIN_PASSWORD";

        /**
         * Null means the user has not confirmed a new password. fillInModel writes only non-null
         * values, so an unchanged password never overwrites the model's.
         */
        private String mGuestPassword = null;
        private String mAdminPassword = null;

        // The panel components.
        private JButton mAdministratorButton = null;
        private JButton mGuestButton = null;

        // The attached sheet.
        PasswordChangeSheet mPasswordSheet = null;
        final ManagementSystemPane managementPane;

        /**
         * The constructor.  Creates a new instance.
         */
        public PasswordsPanel(ManagementSystemPane mp) {
            managementPane = mp;

            // Set the pane's layout.
            setLayout(new GridBagLayout());

            // Add some margin space at the top and bottom.
            String s = ManagementSystemPane.TITLED_BORDER_SPACING + Resources.getString("management.systemInfo.passwordsBox.title")
                       + ManagementSystemPane.TITLED_BORDER_SPACING;
            TitledBorder tb = BorderFactory.createTitledBorder(s);
            tb.setTitleFont(GUIFactory.FONT_SMALL);
            setBorder(new CompoundBorder(tb, new EmptyBorder(0, 16, 0, 16)));

            // Create all the sub-components of the panel.
            mAdministratorButton = GUIFactory.newButton(Resources.getString("management.systemInfo.passwordsBox.change"));
            mAdministratorButton.setFont(GUIFactory.FONT_SMALL);
            mGuestButton = GUIFactory.newButton(Resources.getString("management.systemInfo.passwordsBox.change"));
            mGuestButton.setFont(GUIFactory.FONT_SMALL);

            JLabel administratorLabelString =
                mp.jlabelWithFont(Resources.getString("management.systemInfo.passwordsBox.administrator"), GUIFactory.FONT_SMALL);
            JLabel guestLabelString =
                mp.jlabelWithFont(Resources.getString("management.systemInfo.passwordsBox.guest"), GUIFactory.FONT_SMALL);

            mGuestButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // Both buttons store their sheet in the one mPasswordSheet field. The
                        // alert callbacks always act on the sheet opened last, so only one sheet
                        // may be open at a time.
                        mPasswordSheet =
                            new PasswordChangeSheet(managementPane,
                                                    Resources.getString("management.systemInfo.passwordsBox.guestMessage"));
                        AquaAlert alert =
                            new AquaAlert(mPasswordSheet, mPasswordSheet.getOKButton(), mPasswordSheet.getCancelButton(), null);
                        // Command-period and Escape both cancel.
                        alert.associateKeyCodeWithButton(KeyEvent.VK_PERIOD, KeyEvent.META_MASK, 2);
                        alert.associateKeyCodeWithButton(KeyEvent.VK_ESCAPE, 0,                  2);
                        // getTopLevelAncestor must be a JFrame, or the cast throws
                        // ClassCastException. The GUEST_PASSWORD constant passed here is the
                        // cookie compared by identity when the sheet is dismissed.
                        alert.showSheet((JFrame)managementPane.getTopLevelAncestor(), PasswordsPanel.this, GUEST_PASSWORD);
                    }
                }
            );


            mAdministratorButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        mPasswordSheet =
                            new PasswordChangeSheet(managementPane,
                                                    Resources.getString("management.systemInfo.passwordsBox.adminMessage"));
                        AquaAlert alert =
                            new AquaAlert(mPasswordSheet, mPasswordSheet.getOKButton(), mPasswordSheet.getCancelButton(), null);
                        // Command-period and Escape both cancel.
                        alert.associateKeyCodeWithButton(KeyEvent.VK_PERIOD, KeyEvent.META_MASK, 2);
                        alert.associateKeyCodeWithButton(KeyEvent.VK_ESCAPE, 0,                  2);
                        // This is the same as the guest handler apart from the message and the
                        // ADMIN_PASSWORD cookie.
                        alert.showSheet((JFrame)managementPane.getTopLevelAncestor(), PasswordsPanel.this, ADMIN_PASSWORD);
                    }
                }
            );

            // Set the layout constraints.
            GridBagConstraints constraints =  new GridBagConstraints();
            constraints.gridx = 0;
            constraints.gridy = 0;
            constraints.gridwidth = 1;
            constraints.gridheight = 1;
            constraints.fill = GridBagConstraints.NONE;
            constraints.anchor = GridBagConstraints.EAST;
            constraints.weightx = 0.0f;
            constraints.weighty = 0.0f;
            constraints.ipadx = 0;
            constraints.ipady = 0;

            // Add the components to the panel.
            add(administratorLabelString, constraints);
            // This inset applies only to rows after the first, spacing the guest row below the
            // administrator row.
            constraints.insets = new Insets(GRID_BAG_INSET_VALUE, 0, 0, 0);

            constraints.gridy++;
            add(guestLabelString, constraints);

            constraints.anchor = GridBagConstraints.WEST;
            constraints.insets = new Insets(0, GRID_BAG_INSET_VALUE, 0, 0);
            constraints.gridx = 1;
            constraints.gridy = 0;
            add(mAdministratorButton, constraints);
            constraints.insets = new Insets(GRID_BAG_INSET_VALUE, GRID_BAG_INSET_VALUE, 0, 0);

            constraints.gridy++;
            add(mGuestButton, constraints);

            // Done.
            return;
        }

        /**
         * This method returns whether or not to move the sheet on screen.
         *
         * @param cookie The cookie that uniquely identifies which alert this is
         * for.
         */
        public void aquaAlertWillBeShown(Object cookie) {
            return;
        }

        /**
         * This method tells the alert listener that the sheet is about to be resized.
         * It is an informational method; the listener cannot suppress the resizing.
         *
         * @param cookie The cookie that uniquely identifies which alert this is for.
         */
        public void aquaAlertResized(Object cookie) {
            return;
        }

        /**
         * This method tells the select cell listener that the sheet is completely
         * visible. This would be an appropriate time to set default focus in a
         * single-edit sheet.
         *
         * @param cookie The cookie that uniquely identifies which alert this is
         * for.
         */
        public void aquaAlertSheetVisible(Object cookie) {

            // The focus target is the first password field of the sheet created by the last button
            // press.
            mPasswordSheet.getFirstFocus().requestFocus();

            return;
        }

        /**
         * This method tells the select cell listener that the sheet has been dismissed.
         *
         * @param returnCode The return code, identifying which button was used to
         * dismiss the sheet, i.e., OK_BUTTON, etc.
         * @param cookie The cookie that uniquely identifies which alert this is
         * for.
         */
        public void aquaAlertDismissed(int returnCode, Object cookie) {

            // Only care here if user closed sheet using OK.
            if (returnCode == 1) {

                // A change in the password marks the setup as modified.
                managementPane.parent.setModified();

                // Save the appropriate password for future use.
                // The cookie is the exact same constant object, so == is enough.
                if ((String)cookie == GUEST_PASSWORD) {
                    // The stored password persists across populate calls, because populate does
                    // nothing in this panel.
                    mGuestPassword = mPasswordSheet.getFirstPasswordString();
                } else if ((String)cookie == ADMIN_PASSWORD) {
                    mAdminPassword = mPasswordSheet.getFirstPasswordString();
                }
            }

            return;
        }

        /**
         * This method asks the listener whether to allow the sheet to be dismissed.
         * It is a querying method; the return value determines whether sheet
         * dismissal is allowed.
         *
         * @param returnCode The return code, identifying which button was used to
         * dismiss the sheet, i.e., OK_BUTTON, etc.
         * @param cookie The cookie that uniquely identifies which alert this is
         * for.
         */
        public boolean allowAquaAlertToBeDismissed(int returnCode, Object cookie) {

            boolean allowDismissal = false;
            // Dismissal is allowed for any return code other than 1, or when the first password is
            // non-empty and equals the second. For example, "abc"/"abc" closes the sheet,
            // "abc"/"abd" shows the mismatch alert, ""/"" shows the blank alert, and ""/"x" counts
            // as a mismatch.
            if ( (!mPasswordSheet.getFirstPasswordString().equals("") &&
                  mPasswordSheet.getFirstPasswordString().equals(mPasswordSheet.getSecondPasswordString())) ||
                  returnCode != 1) {
                allowDismissal = true;
            } else {
                // Passwords don't match or are blank.
                // Handle each possibility separately.

                // Both passwords are empty.
                if (mPasswordSheet.getFirstPasswordString().equals("") && mPasswordSheet.getSecondPasswordString().equals("")) {

                    // Display a separate warning sheet and allow the user to change passwords.
                    AquaAlert alert = AquaAlert.createStandardAquaAlert
                    (
                        Resources.getString("management.systemInfo.passwordsBox.passwordsCantBeBlankMessage"),
                        Resources.getString("management.systemInfo.passwordsBox.passwordsCantBeBlankExplanation"),
                        Resources.getImage("icon.application"),
                        Resources.getString("ok"),
                        null,
                        null
                    );
                    alert.showDialog(null, Resources.getString("management.systemInfo.passwordsBox.passwordsCantBeBlankTitle"), null, null);
                    // Both fields are cleared and false is returned, so the sheet stays open for
                    // another attempt.
                    mPasswordSheet.resetPasswordFields();

                } else { // Passwords don't match.

                    // Display a separate warning sheet and allow the user to change passwords.
                    AquaAlert alert = AquaAlert.createStandardAquaAlert
                    (
                        Resources.getString("management.systemInfo.passwordsBox.passwordsDontMatchMessage"),
                        Resources.getString("management.systemInfo.passwordsBox.passwordsDontMatchExplanation"),
                        Resources.getImage("icon.application"),
                        Resources.getString("ok"),
                        null,
                        null
                    );
                    alert.showDialog(null, Resources.getString("management.systemInfo.passwordsBox.passwordsDontMatchTitle"), null, null);
                    mPasswordSheet.resetPasswordFields();
                }
            } // end else for passwords don't match.
            return allowDismissal;
        }

        /**
         * Nothing is populated from the model for this panel.
         */
        public void populate(ManagementSystemModel data) {
            // Does nothing at the moment.
            return;
        }

        // This panel needs to provide a method for checking its own validation.
        // Every other panel has this, but we don't need it here.
        public boolean checkValidity() {
            return true;
        }

        /**
         * This method fills in the model from the pane.
         *
         * @param data The data model to use
         */
        public void fillInModel(ManagementSystemModel data) {

            // Null data is ignored, so a validation pass with no model stores nothing.
            if (data != null) {
                if (mGuestPassword != null) {
                    data.setGuestPassword(mGuestPassword);
                }
                if (mAdminPassword != null) {
                    data.setAdminPassword(mAdminPassword);
                }
            }
            return;
        }
    } // end of PasswordsPanel class.



    /**
     * A password change sheet is used when the user wants to change either the administrator or the guest password.
     */
    public static class PasswordChangeSheet extends GridBagPanel {

        // Constants
        public static final int PASSWORD_FIELD_WIDTH = 18;

        // The field and button components.
        JPasswordField mFirstPasswordField = null;
        
        JPasswordField mSecondPasswordField = null;
        private JButton mOKButton = null;
        private JButton mCancelButton = null;

        private final ManagementSystemPane managementPane;

        /**
         * The constructor.  Creates a new instance.
         */
        public PasswordChangeSheet(ManagementSystemPane mp, String headerMessage) {

            // Let everyone know who we are.
            managementPane = mp;
            
            // Create and initialize the components.
            mFirstPasswordField = null;
            mSecondPasswordField = null;
            mOKButton = null;
            mCancelButton = null;
            // The horizontal box holds the button row so the two buttons can share one grid cell
            // spanning both columns.
            Box bc = Box.createHorizontalBox(); // Piled under grid bag layout for bottom row of buttons.

            // Create all the sub-components of the panel.
            JLabel newPasswordLabel = new JLabel(Resources.getString("management.systemInfo.passwordsBox.newPassword"));
            JLabel confirmPasswordLabel = new JLabel(Resources.getString("management.systemInfo.passwordsBox.confirmPassword"));

            // Set the layout constraints.
            GridBagConstraints constraints =  new GridBagConstraints();
            RestrictedDocument dc = new RestrictedDocument();

            // The byte limit is applied through the document, so typing past PASSWORD_MAX_BYTES is
            // refused in the field itself.
            dc.setMaxLengthBytes(PASSWORD_MAX_BYTES);
            mFirstPasswordField = new JPasswordField(dc, null, PASSWORD_FIELD_WIDTH);
            // Only the first field carries the PASSWORD_MAX_BYTES limit. Because dismissal
            // requires both fields to match, a confirmation longer than the limit can never be
            // accepted.
            mSecondPasswordField = new JPasswordField(PASSWORD_FIELD_WIDTH);
            
            // This makes the password field echo Mac Look and Feel characters (bullets) instead of the Metal Look and Feel characters (asterisks).
            if (com.apple.util.Gestalt.isMacLookAndFeel) {
                mFirstPasswordField.setEchoChar('•');
                mSecondPasswordField.setEchoChar('•');
            }

            mOKButton = GUIFactory.newOKButton();
            mCancelButton = GUIFactory.newCancelButton();

            // Layout the components.
            constraints.weightx = 0.0f;
            constraints.weighty = 0.0f;
            constraints.anchor = GridBagConstraints.WEST;
            constraints.fill = GridBagConstraints.NONE;
            constraints.insets = new Insets(0, 0, GRID_BAG_INSET_VALUE, 0);

            // Put a little message at the top, to let the user know what he or she is changing.

            // Make a border text area.
            JTextArea headerTextField = new JTextArea(headerMessage);
            headerTextField.setFont(GUIFactory.FONT_SMALL);
            // Have to set highlighter to null or text area will look like a cheesy text field.
            headerTextField.setBackground(null);
            headerTextField.setHighlighter(null);
            headerTextField.setEditable(false);
            headerTextField.setLineWrap(true);
            headerTextField.setWrapStyleWord(true);

            // Fixed sizes help the sheet stay in place when translated messages have long lines.
            headerTextField.setSize(300, 64);
            // Long messages wrap within the 300-pixel width and grow in height, up to 200.
            headerTextField.setMinimumSize(new Dimension(300, 48));
            headerTextField.setMaximumSize(new Dimension(300, 200));
            add(headerTextField, constraints, 0, 0, 2, 1);

            // Do the first column first.
            newPasswordLabel.setFont(GUIFactory.FONT_SMALL);
            confirmPasswordLabel.setFont(GUIFactory.FONT_SMALL);
            mFirstPasswordField.setFont(GUIFactory.FONT_SMALL);
            mSecondPasswordField.setFont(GUIFactory.FONT_SMALL);

            constraints.insets = new Insets(0, 0, GRID_BAG_INSET_VALUE, 0);
            constraints.anchor = GridBagConstraints.WEST;
            add(mFirstPasswordField, constraints, 1, 1, 1, 1);
            constraints.insets = new Insets(0, 0, 0, 0);
            add(mSecondPasswordField, constraints, 1, 2, 1, 1);

            constraints.anchor = GridBagConstraints.EAST;
            constraints.insets = new Insets(0, 0, GRID_BAG_INSET_VALUE, GRID_BAG_INSET_VALUE);
            add(newPasswordLabel, constraints, 0, 1, 1, 1);
            constraints.insets = new Insets(0, 0, 0, GRID_BAG_INSET_VALUE);
            add(confirmPasswordLabel, constraints, 0, 2, 1, 1);


            // Do the buttons.
            bc.add(mCancelButton);
            // Cancel sits to the left of OK.
            bc.add(Box.createHorizontalStrut(GRID_BAG_INSET_VALUE));
            bc.add(mOKButton);
            constraints.insets = new Insets(GRID_BAG_INSET_VALUE, 0, 0, 0);
            add(bc, constraints, 0, 3, 2, 1);

            // Done.
            return;
        }

        /**
         * This method makes the sheet a focus cycle root so that tabbing does NOT cycle
         * focus out of the sheet.
         *
         * @return true
         */
        public boolean isFocusCycleRoot() {
            // Returning true keeps Tab and Shift-Tab cycling among the sheet's own fields and
            // buttons.
            return true;
        }

        /**
         * This method resets the two password fields to blank.
         */
        
        public void resetPasswordFields() {
            mFirstPasswordField.setText("");
            mSecondPasswordField.setText("");
            return;
        }

        /**
         * This method returns the first password string.
         */
        
        public String getFirstPasswordString() {
            // A new String is built from each call's char array, so the result reflects the
            // field's current contents.
            return new String(mFirstPasswordField.getPassword());
        }

        /**
         * This method returns the second password string.
         */
        
        public String getSecondPasswordString() {
            return new String(mSecondPasswordField.getPassword());
        }

        /**
         * This method returns the password field component of the sheet. This is the
         * desired component to receive the keyboard focus when the sheet become visible.
         */
        public JComponent getFirstFocus() {

            return mFirstPasswordField;
        }

        /**
         * This method returns the OK button component of the sheet.
         */
        public JButton getOKButton() {
            return mOKButton;
        }

        /**
         * This method returns the Cancel button component of the sheet.
         */
        public JButton getCancelButton() {
            return mCancelButton;
        }
    } // end of PasswordChangeSheet



    /**
     * An options panel is used for setting various system function options such as
     * setting audible alerts, etc.
     */
    public static class OptionsPanel extends SizeLinkedPanel {

        // The panel components.
        private JCheckBox mEnableAudibleAlertsCheckBox;
        private JCheckBox mRestartAutomaticallyCheckBox;
        private JCheckBox mEnableSnmpCheckBox;

        final ManagementSystemPane managementPane;
        /**
         * The constructor.  Creates a new instance.
         */
        public OptionsPanel(ManagementSystemPane mp) {
            managementPane = mp;

            // Unlike the text field listeners, this one does not check populated. setSelected in
            // populate fires no action event, so only user clicks reach it.
            ActionListener actionListener = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    managementPane.validate(null);
                    managementPane.parent.setModified();
                }
            };

            // Set the pane's layout.
            setLayout(new GridBagLayout());

            // Add some margin space at the top and bottom.
            String s = ManagementSystemPane.TITLED_BORDER_SPACING + Resources.getString("management.systemInfo.optionsBox.title")
                          + ManagementSystemPane.TITLED_BORDER_SPACING;
            TitledBorder tb = BorderFactory.createTitledBorder(s);
            tb.setTitleFont(GUIFactory.FONT_SMALL);
            setBorder(new CompoundBorder(tb, new EmptyBorder(8, 16, 8, 16)));

            // Create all the sub-components of the panel.
            mEnableAudibleAlertsCheckBox = GUIFactory.newCheckBox(Resources.getString("management.systemInfo.optionsBox.audibleAlerts"));
            mEnableAudibleAlertsCheckBox.addActionListener(actionListener);

            mEnableAudibleAlertsCheckBox.setFont(GUIFactory.FONT_SMALL);
            mRestartAutomaticallyCheckBox = GUIFactory.newCheckBox(Resources.getString("management.systemInfo.optionsBox.autoRestart"));
            mRestartAutomaticallyCheckBox.addActionListener(actionListener);
            mRestartAutomaticallyCheckBox.setFont(GUIFactory.FONT_SMALL);
            mEnableSnmpCheckBox = GUIFactory.newCheckBox(Resources.getString("management.systemInfo.optionsBox.snmp"));

            mEnableSnmpCheckBox.addActionListener(actionListener);
            mEnableSnmpCheckBox.setFont(GUIFactory.FONT_SMALL);

            // Set the layout constraints.
            GridBagConstraints constraints =  new GridBagConstraints();
            constraints.gridx = 0;
            constraints.gridy = 0;
            constraints.fill = GridBagConstraints.NONE;
            constraints.anchor = GridBagConstraints.WEST;
            constraints.gridwidth = 1;
            constraints.gridheight = 1;
            constraints.weightx = 0.0f;
            constraints.weighty = 0.0f;
            constraints.ipadx = 0;
            constraints.ipady = 0;

            // Add the components to the panel.
            constraints.insets = new Insets(0, 0, 0, 0);
            add(mEnableAudibleAlertsCheckBox, constraints);
            // The top inset applies to every row after the first.
            constraints.insets = new Insets(GRID_BAG_INSET_VALUE, 0, 0, 0);
            constraints.gridy++;
            add(mRestartAutomaticallyCheckBox, constraints);
            constraints.gridy++;
            add(mEnableSnmpCheckBox, constraints);

            // Done.
            return;
        }

        /**
         * Populate the pane from the model.
         *
         * @param data The data model to use.
         */
        public void populate(ManagementSystemModel data) {

            // data must be non-null; the outer populate guarantees this.
            mEnableAudibleAlertsCheckBox.setSelected(data.getEnableAudibleAlerts());
            mRestartAutomaticallyCheckBox.setSelected(data.getRestartAutomatically());
            mEnableSnmpCheckBox.setSelected(data.getEnableSnmp());

            return;
        }

        
        // This panel is always valid.
        public boolean checkValidity() {
            return true;
        }
        
        /**
         * This method fills in the model from the pane.
         *
         * @param data The data model to use
         */
        public void fillInModel(ManagementSystemModel data) {

            if (data != null) {
                // All three flags are copied on every successful validation, whether or not they
                // changed.
                data.setEnableAudibleAlerts(mEnableAudibleAlertsCheckBox.isSelected());
                data.setRestartAutomatically(mRestartAutomaticallyCheckBox.isSelected());
                data.setEnableSnmp(mEnableSnmpCheckBox.isSelected());
            }
            return;
        }
    } // end of OptionsPanel class.
}
