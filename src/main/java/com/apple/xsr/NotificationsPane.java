package com.apple.xsr;

import com.apple.gui.GUIFactory;
import com.apple.util.Gestalt;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Provides a UI for users to specify the email address to send notifications to.
 * 
 */
public class NotificationsPane extends AbstractManagementPane {

    private static final int preferredWidth = 588;
    private static final int preferredHeight = 454;

    NotificationsPaneInner mNotificationsPaneInner = null;
    
    private JButton mApplyButton = null;
    private JButton mCancelButton = null;

    /**
     * Basic constructor; arranges the interface components for display
     */
    public NotificationsPane() {
        // The size goes to the superclass first. The GridBag rows below are the inner panel (row
        // 0), a stretching spacer (row 1) and the button box (row 2).
        super(preferredWidth, preferredHeight);

        setLayout(new GridBagLayout());
        setBorder(new EmptyBorder(0, 8, 0, 8));
        GridBagConstraints gbc = new GridBagConstraints();

        // put the inner content in the upper left
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.ipadx = 0;
        gbc.ipady = 0;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        // This field is assigned only after NotificationsPaneInner's constructor returns. Code run
        // during that constructor cannot reach the inner panel through
        // notificationsPane.mNotificationsPaneInner.
        mNotificationsPaneInner = new NotificationsPaneInner(this);
        add(mNotificationsPaneInner, gbc);
        
        // spring loaded area to push the apply button down
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 2;
        gbc.gridheight = 1;
        // Weight 1.0 on both axes lets this row take all spare space. The other rows have weight 0
        // and keep their preferred size.
        add(Box.createVerticalStrut(0), gbc);

        mApplyButton = GUIFactory.newOKButton();
        mApplyButton.setFont(GUIFactory.FONT_SMALL);
        mApplyButton.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // The pane's listeners tell the two buttons apart by the command string, APPLY or
                // CANCEL. The source is the pane, not the button.
                ActionEvent event = new ActionEvent(NotificationsPane.this, ActionEvent.ACTION_PERFORMED, "APPLY");
                fireActionPerformed(event);
            }
        });

        mCancelButton = GUIFactory.newCancelButton();
        mCancelButton.setFont(GUIFactory.FONT_SMALL);
        mCancelButton.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                ActionEvent event = new ActionEvent(NotificationsPane.this, ActionEvent.ACTION_PERFORMED, "CANCEL");
                fireActionPerformed(event);
            }
        });

        // 12 amounts of space between the buttons
        Box bb = Box.createHorizontalBox();
        bb.add(mCancelButton);
        bb.add(Box.createHorizontalStrut(12));
        bb.add(mApplyButton);

        // put the buttons at the bottom right
        gbc.insets = new Insets( 12, 0, 0, 0 );
        // The 12-pixel top inset separates the buttons from the spacer row. fill is still NONE
        // from row 0, so the box keeps its preferred size.
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.SOUTHEAST;
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        add(bb, gbc);
    }

    /**
     * Initialize the UI with the data model
     * @param _data the model to use - must be instanceof NotificationsModel
     */
    @Override
    public void populateUI(DataModel _data) {
        // Null and wrong model types are rejected before anything in the UI changes.
        if (_data == null) {
            throw new NullPointerException("data cannot be null");
        }
        if (! (_data instanceof NotificationsModel)) {
            throw new IllegalArgumentException("illegal data model type " + _data.getClass());
        }

        NotificationsModel model = (NotificationsModel)_data;

        mNotificationsPaneInner.populateUI(model);
    }

    /**
     * Validates the current state of the UI, if valid stores the data into the model
     *  @return  <code>true</code> if all data is valid;
     *            <code>false</code> otherwise
     */
    @Override
    public boolean validateUI(DataModel _data) {
        // Validation runs first and runs even when _data is null, so the warning icons update
        // either way. A null model means check only; nothing is written.
        boolean ok = mNotificationsPaneInner.checkValidity();

        if (_data != null) {
            if (! (_data instanceof NotificationsModel)) {
                throw new IllegalArgumentException("illegal data model type " + _data.getClass());
            }
            // only fill in the model if it's valid.
            if (ok) {
                mNotificationsPaneInner.fillInModel((NotificationsModel)_data);
            }
        }
        return ok;
    }

    /**
     * Returns whether this pane allows aborting.
     * 
     * @return  always <code>true</code>
     */
    @Override
    public boolean allowAbort() {
        return true;
    }

    /**
     * We implement <code>AquaAlertListener</code> to catch AquaAlert events.
     * 
     */
    public static class NotificationsPaneInner extends JPanel implements AquaAlertListener {
        // GridBag inset for standard spacing between rows and columns
        public static final int GRID_BAG_INSET_VALUE = 8;
        // Defined row height
        private static final int TABLE_ROW_HEIGHT = 20;
        // While AquaAlert also allows for an integer number of button presses, we use this to know if a user
        // manipulated the email address list or clicked the test email button.
        private static final int REMOVE_EMAIL_ADDRESS_MODE = 1;
        /**
         * This Integer is passed to showSheet as the alert's context, and aquaAlertDismissed
         * compares against it to decide what OK means. SendTestEmailListener passes the literal 2,
         * which must stay equal to this value.
         */
        private static final int SEND_TEST_EMAIL_MODE = 2;
        // All of the minor components in this pane
        private EmailTableModel mEmailModel;
        JTable mTable;
        JButton mRemoveEmailButton;
        JButton mEditEmailButton;
        JButton mSendTestEmailButton;
        // The SMTP server settings panel
        private SMTPPanel mSMTPPanel;

        final NotificationsPane notificationsPane;

        /**
         * The default constructor. Initializes the panel and sets up the layout and necessary components.
         * Sets up GridBagLayout and the various GridBag constraints that will be used for displaying the components.
         * It also sets up the table model that holds the list of email addresses for the notifications.
         * @param _notificationsPane The parent pane that will hold this class.
         */
        public NotificationsPaneInner(NotificationsPane _notificationsPane) {
        	notificationsPane = _notificationsPane;
            mEmailModel = null;
            mTable = null;
            mRemoveEmailButton = null;
            mEditEmailButton = null;
            mSendTestEmailButton = null;
            mSMTPPanel = null;

            // use grid bag layout so the GUI components can grow and shrink gracefully with the window
            setLayout(new GridBagLayout());
            // give the panel a padding of 8 amounts of space at top and bottom
            setBorder(new EmptyBorder(GRID_BAG_INSET_VALUE, 0, GRID_BAG_INSET_VALUE, 0));

            // instantiate all of the data members and aux. classes
            mEmailModel = new EmailTableModel(this);
            mTable = GUIFactory.newTable(mEmailModel);
            // The table model has a single column, and it takes every width change.
            mTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
            mTable.addMouseListener(new TableDoubleClickListener(this, _notificationsPane));
            mRemoveEmailButton = GUIFactory.newButton(Resources.getString("notifications.removeEmailButton"));
            mEditEmailButton = GUIFactory.newButton(Resources.getString("notifications.editEmailButton"));
            mSendTestEmailButton = GUIFactory.newButton(Resources.getString("notifications.testNotifications"));

            // labels
            JLabel smtpServiceLabel = jlabelWithFont(Resources.getString("notifications.listOfEmailAddresses"), GUIFactory.FONT_SMALL);
            jlabelWithFont(Resources.getString("notifications.emailTo"), GUIFactory.FONT_SMALL);

            // somewhere to put the table
            JScrollPane tableScrollPane = new JScrollPane(mTable);
            JButton addEmailButton = GUIFactory.newButton(Resources.getString("notifications.addEmailButton"));
            
            // allow user to click in the empty space to deselect all in table
            tableScrollPane.addMouseListener(new EmptyAreaClickListener(this));

            // Apply fonts to components
            addEmailButton.setFont(GUIFactory.FONT_SMALL);
            mRemoveEmailButton.setFont(GUIFactory.FONT_SMALL);
            mEditEmailButton.setFont(GUIFactory.FONT_SMALL);
            mSendTestEmailButton.setFont(GUIFactory.FONT_SMALL);

            // Create listener support here
            mRemoveEmailButton.setEnabled(false);
            // Remove, Edit and Test start disabled. TableSelectionListener enables Remove and Edit
            // when rows are selected, and sendTestEmailShouldBeEnabled decides Test.
            mEditEmailButton.setEnabled(false);
            mSendTestEmailButton.setEnabled(false);
            addEmailButton.addActionListener(new AddEmailListener(this, _notificationsPane));
            mRemoveEmailButton.addActionListener(new RemoveEmailListener(this, _notificationsPane));
            mEditEmailButton.addActionListener(new EditEmailListener(this, _notificationsPane));
            mSendTestEmailButton.addActionListener(new SendTestEmailListener(this, _notificationsPane));
            mTable.getSelectionModel().addListSelectionListener(new TableSelectionListener(this));

            // Configure our table and add the table to the tableScrollPanel
            mTable.setRowHeight(TABLE_ROW_HEIGHT);

            // Column 0 exists because EmailTableModel always reports one column. The header
            // renderer set below is shared by every column.
            TableColumn emailColumn = mTable.getColumnModel().getColumn(0);
            emailColumn.setHeaderValue(Resources.getString("notifications.emailHeader"));
            emailColumn.setResizable(false);
            emailColumn.setCellRenderer(new EmailAddressRenderer(this));

            // Create & set the header renderer
            HeaderRenderer headerRenderer = new HeaderRenderer(this);
            // This overrides the CENTER alignment set in the HeaderRenderer constructor.
            headerRenderer.setHorizontalAlignment(SwingConstants.LEFT);
            JTableHeader tableHeader = mTable.getTableHeader();
            tableHeader.setDefaultRenderer(headerRenderer);
            tableHeader.setFont(GUIFactory.FONT_SMALL);
            tableHeader.setReorderingAllowed(false);

            // Lay out the list label at the top
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.fill = GridBagConstraints.NONE;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;
            gbc.ipadx = 0;
            gbc.ipady = 0;
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.gridwidth = 2;
            gbc.gridheight = 1;
            add(smtpServiceLabel, gbc);

            // Create the panel to display the various smtp server specifications
            gbc.weightx = 0;
            gbc.gridx = 0;
            // Grid plan: row 0 holds the label, rows 1-4 hold the table in column 1 with buttons
            // in column 2, and row 5 holds this panel across three columns.
            gbc.gridy = 5;
            gbc.gridwidth = 3;
            gbc.gridheight = 1;
            mSMTPPanel = new SMTPPanel(this);
            add(mSMTPPanel, gbc);

            // Buttons to the right of the email table
            gbc.insets = new Insets(GRID_BAG_INSET_VALUE, GRID_BAG_INSET_VALUE, 0, 0);
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.gridx = 2;
            gbc.gridy = 1;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            add(addEmailButton, gbc);

            gbc.gridx = 2;
            gbc.gridy = 2;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            add(mRemoveEmailButton, gbc);

            gbc.gridx = 2;
            gbc.gridy = 3;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            add(mEditEmailButton, gbc);

            // anchor button to the bottom of the list
            gbc.insets = new Insets(0, GRID_BAG_INSET_VALUE, GRID_BAG_INSET_VALUE, 0);
            // SOUTHWEST in row 4 keeps the Test button level with the bottom edge of the table,
            // which spans rows 1 to 4.
            gbc.anchor = GridBagConstraints.SOUTHWEST;
            gbc.gridx = 2;
            gbc.gridy = 4;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            add(mSendTestEmailButton, gbc);

            gbc.fill = GridBagConstraints.BOTH;
            // have the gap be consistent with rest of window
            gbc.insets = new Insets(GRID_BAG_INSET_VALUE, 0, GRID_BAG_INSET_VALUE, 0);
            // ipadx and ipady add 340 and 150 pixels to the scroll pane's minimum width and
            // height. fill BOTH lets it grow beyond that.
            gbc.ipadx = 340;
            gbc.ipady = 150;
            gbc.gridx = 1;
            gbc.gridy = 1;
            gbc.gridwidth = 1;
            gbc.gridheight = 4;
            add(tableScrollPane, gbc);
        }

        /**
         * Populate the UI with data from model
         */
        public void populateUI(NotificationsModel model) {
            // Fetch email address list from the model
            ArrayList emailList = model.getEmailAddressList();
            // A null list leaves the table as it is. setEmailList appends, so rows already in the
            // table stay. The Test button state set here is computed again at the end of
            // mSMTPPanel.populateUI, after the SMTP fields are filled.
            if (emailList != null) {
                // populate the table model
                mEmailModel.setEmailList(emailList);

                // Enable/disable the Test Email button as appropriate
                mSendTestEmailButton.setEnabled(mSMTPPanel.sendTestEmailShouldBeEnabled());
            }
            // Let the SMTP Panel populate itself from the model
            mSMTPPanel.populateUI(model);
        }

        /**
         * Validate the UI. Return whether or not it is valid
         */
        public boolean checkValidity() {
            // make the smtp server panel do validation on itself
            return mSMTPPanel.checkValidity();
        }

        /**
         * Transfer data from the UI into the model.
         */
        public void fillInModel(NotificationsModel model) {
            // Pass email address list to the model
            model.setEmailAddressList(mEmailModel.getEmailList());
            // Let the SMTP Panel fill in the model
            mSMTPPanel.fillInModel(model);
        }

        /**
         * <code>aquaAlertWillBeShown</code> is called to notify us that the associated <code>AquaAlert</code>
         * is about to be shown.
         * 
         * @param o The <code>Object</code> associated with the alert.
         */
        public void aquaAlertWillBeShown(Object o) {
            return;
        }

        /**
         * <code>aquaAlertResized</code> is called to notify us that the <code>AquaAlert</code> is being resized.
         * This is for use with sheets because in some cases a sheet may actually become larger than the parent
         * window.
         * 
         * @param o The <code>Object</code> associated with the alert.
         */
        public void aquaAlertResized(Object o) {
            return;
        }

        /**
         * Called primarily for <code>AquaAlert</code> sheets that are made visible.
         * <p>
         * When the e-mail address dialog appears, we want its text field to be the focus
         * of the window, so we manually set the focus owner to the text field of the dialog.
         */
        public void aquaAlertSheetVisible(Object alertObject) {
            // Other context objects, such as the Integer modes, cause no focus change.
            if (alertObject instanceof EmailAddressSheet) {
                JComponent focusComponent = ((EmailAddressSheet)alertObject).getFirstFocus();
                focusComponent.requestFocus();
            }
        }

        /**
         * Handles <code>AquaAlert</code> dismissal.
         * 
         * If <code>connObj</code> is an <code>EmailAddressSheet</code>, then we know we were dismissed
         * by the e-mail address dialog (it's a sheet).
         * 
         * @param button        An <code>int</code> representing the button pressed.
         * @param connObj       An <code>Object</code> representing whatever we want.
         */
        public void aquaAlertDismissed(int button, Object connObj) {
            // Button 1 is the first (OK) button. Escape and Cmd-period map to button 2, and any
            // other button changes nothing. An Integer context comes from the remove or test-email
            // alerts; an EmailAddressSheet comes from the add or edit sheet.
            if (connObj instanceof Integer && button == 1) {
                // we know it is a sheet if we get one of these
                Integer sheetTypeObj = (Integer)connObj;
                if (sheetTypeObj.intValue() == REMOVE_EMAIL_ADDRESS_MODE) {
                    handleRemoveEmailAddresses();
                    // Enable/disable the Test Email button as appropriate
                    mSendTestEmailButton.setEnabled(mSMTPPanel.sendTestEmailShouldBeEnabled());
                } else if (sheetTypeObj.intValue() == SEND_TEST_EMAIL_MODE) {
                    handleSendTestEmail();
                }
            } else if (connObj instanceof EmailAddressSheet && button == 1) {
                EmailAddressSheet sheet = (EmailAddressSheet)connObj;
                handleAddEmailAddresses(sheet);
                // Enable/disable the Test Email button as appropriate
                mSendTestEmailButton.setEnabled(mSMTPPanel.sendTestEmailShouldBeEnabled());
            }
        }

        /**
         * Every dismissal comes through here.
         */
        public boolean allowAquaAlertToBeDismissed(int btn, Object obj) {
            // The sheet's content is not checked before it closes; a blank field simply adds
            // nothing.
            return true;
        }

        /**
         * A cover or wrapper method to keep us from repeating code. Gets our GUIs font right.
         */
        public JLabel jlabelWithFont(String s, Font f) {
            JLabel return_lbl = new JLabel(s);
            return_lbl.setFont(f);
            return return_lbl;
        }

        /**
         * Instantiate and show the Add E-mail Address dialog.
         */
        final void showAddEmailDialog() {
            String dialogMessageString = Resources.getString("notifications.addEmailAddressDialogMessage");
            // This is the sheet
            final EmailAddressSheet sheet = new EmailAddressSheet(this, dialogMessageString);
            // OK is button 1 and Cancel is button 2, matching the numbers aquaAlertDismissed
            // tests. The sheet itself is the context handed back on dismissal.
            AquaAlert ala = new AquaAlert(sheet, sheet.getOKButton(), sheet.getCancelButton(), null);
            // CMD-period and Escape act on the second button
            ala.associateKeyCodeWithButton(KeyEvent.VK_PERIOD, InputEvent.META_MASK, 2);
            ala.associateKeyCodeWithButton(KeyEvent.VK_ESCAPE, 0, 2);
            // The mode must be set before the sheet is shown, because handleAddEmailAddresses
            // reads it to choose between append and replace.
            sheet.setMode(EmailAddressSheet.ADD_EMAIL_MODE);
            // Show the sheet
            ala.showSheet((JFrame)getTopLevelAncestor(), this, sheet);
        }

        /**
         * Instantiate and show the Remove E-mail Address dialog.
         */
        final void showRemoveEmailDialog() {
            // Get the alert strings from Resources
            String message = Resources.getString("notifications.removeAddressesAlertMessage");
            String explanation = Resources.getString("notifications.removeAddressesAlertExplanation");
            String ok = Resources.getString("ok");
            String cancel = Resources.getString("cancel");

            // Build & show alert
            AquaAlert ala = AquaAlert.createStandardAquaAlert(message, explanation,
                Resources.getImage("icon.application"), ok, cancel, null);
            // The boxed mode is the context object handed back to aquaAlertDismissed.
            ala.showSheet((JFrame)getTopLevelAncestor(), this, new Integer(REMOVE_EMAIL_ADDRESS_MODE));
        }

        /**
         * Instantiate and show the Edit E-mail Address dialog.
         */
        final void showEditEmailDialog() {
            String dialogMessageString = Resources.getString("notifications.editEmailAddressDialogMessage");
            // This is the sheet
            final EmailAddressSheet sheet = new EmailAddressSheet(this, dialogMessageString);
            AquaAlert ala = new AquaAlert(sheet, sheet.getOKButton(), sheet.getCancelButton(), null);
            ala.associateKeyCodeWithButton(KeyEvent.VK_PERIOD, InputEvent.META_MASK, 2);
            ala.associateKeyCodeWithButton(KeyEvent.VK_ESCAPE, 0, 2);
            sheet.setMode(EmailAddressSheet.EDIT_EMAIL_MODE);
            // This uses the lowest selected row. The Edit button and double click open this sheet
            // only with a selection; an index of -1 would make getValueAt throw.
            int index = mTable.getSelectionModel().getMinSelectionIndex();
            // The index is stored on the sheet, so dismissal edits this row even if the table
            // selection changes while the sheet is open.
            sheet.setEditIndex(index);
            sheet.setEmailAddressFieldText((String)mEmailModel.getValueAt(index, 0));
            ala.showSheet((JFrame)getTopLevelAncestor(), this, sheet);
        }

        /**
         * Reads the user's highlighted selections and removes those E-mail addresses.
         */
        private void handleRemoveEmailAddresses() {
            // We start the for loop at the very end so that a row delete will NOT screw up the indexing
            for (int i = mEmailModel.getRowCount()-1; i >= 0; --i) {
                // Going from the last row down, removing row i shifts only higher rows, which are
                // already checked. Example: with rows 1 and 3 selected out of 5, row 3 goes first
                // and row 1 is still row 1.
                if (mTable.getSelectionModel().isSelectedIndex(i)) {
                    try {
                        mEmailModel.removeEmailAddressAtIndex(i);
                    } catch (IndexOutOfBoundsException ainre) {
                        // An index past the end only refreshes the table; the loop carries on with
                        // lower rows.
                        mTable.tableChanged(new TableModelEvent(mEmailModel));
                    }
                }
            }
            // This is a whole-table change event, because the model's mutators fire no events
            // themselves.
            mTable.tableChanged(new TableModelEvent(mEmailModel));
        }

        /**
         * Sends the test email out.
         */
        private void handleSendTestEmail() {
            // Create the TestEmail Placeholder to hold context for an ActionEvent later on
            TestEmail testEmail = new TestEmail(Resources.getString("notifications.testEmail"),
                mSMTPPanel.fromEmailAddress(), mSMTPPanel.fromSenderPassword(),
                mSMTPPanel.fromServer(), mSMTPPanel.fromSenderUsername(),
                Resources.getString("notifications.testEmailSubject"), mEmailModel.getEmailList());
            // After grabbing all of the data, fire off an ActionEvent
            ActionEvent event = new ActionEvent(testEmail, ActionEvent.ACTION_PERFORMED, "TEST_EMAIL");
            // The event's source is the TestEmail holding server, sender, credentials and
            // recipients. The credentials are null when authentication is off. Firing through the
            // outer pane delivers it to the pane's listeners with command TEST_EMAIL.
            notificationsPane.fireActionPerformed(event);
        }

        /**
         * Adds/Appends email addresses or edits the one given.
         */
        private void handleAddEmailAddresses(EmailAddressSheet sheet) {
            int firstAffectedRow = 0;
            int lastAffectedRow = 0;
            // Fetch the list of email addresses from text field
            Vector emailAddresses = sheet.getVectorOfEmailAddresses();
            // This can mean either an Add or Edit
            // Adds go at the end, edits are inserted at the old location
            if (sheet.getMode() == EmailAddressSheet.ADD_EMAIL_MODE) {
                // Appends go after the current last row. If every piece was blank, nothing is
                // added and lastAffectedRow ends one below firstAffectedRow.
                firstAffectedRow = mEmailModel.getRowCount();
                for (int i = 0; i < emailAddresses.size(); ++i) {
                    // Attempting to add email addresses from the vector and trim their trailing white space
                    String an_email_address = (String)emailAddresses.elementAt(i);
                    mEmailModel.addEmailAddress(an_email_address.trim());
                }
                lastAffectedRow = mEmailModel.getRowCount()-1;
            } else {
                int index = sheet.getEditIndex();
                firstAffectedRow = index;
                // The edited row is removed first, then the pieces are inserted at its index in
                // reverse so they keep their typed order. Example: editing row 2 into pieces x and
                // y inserts y at 2, then x at 2, leaving x at 2 and y at 3. An edit with no pieces
                // just removes the row.
                mEmailModel.removeEmailAddressAtIndex(index);
                lastAffectedRow = firstAffectedRow + emailAddresses.size() - 2;
                // Work backward adding the emails so they end up in order at the edited position
                for (int i = emailAddresses.size()-1; i >= 0; --i) {
                    mEmailModel.addEmailAddressAtIndex(((String)emailAddresses.elementAt(i)).trim(), index);
                }
            }
            // Tell the Table Model to update itself
            mTable.tableChanged(new TableModelEvent(mEmailModel, firstAffectedRow, lastAffectedRow, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
        }

        /**
         * The sheet used for adding or editing e-mail addresses. Uses GridBag constraints so that the
         * sheet can scale and deal with long messages.
         */
        public static class EmailAddressSheet extends GridBagPanel {
            // The character width of the text field
            public static final int ADDRESS_FIELD_WIDTH = 20;

            /**
             * handleAddEmailAddresses tests these values. The constructor's default mode of 1 is
             * ADD_EMAIL_MODE.
             */
            public static final int ADD_EMAIL_MODE = 1;
            public static final int EDIT_EMAIL_MODE = 2;

            // The text field that the user will be typing in
            private JTextField mAddressField;
            // Buttons
            private JButton mOKButton;
            private JButton mCancelButton;
            // Possible Modes that the sheet could be in (adding 1+ E-mails OR editing a current E-mail)
            private int mMode;
            // The row being edited
            private int mEditIndex;

            private final NotificationsPaneInner inner;
            /**
             * The only constructor that can be used for this class.
             * 
             * @param _inner The component this sheet is attached to.
             * @param alertMessageString The message shown at the top of the sheet.
             */
            public EmailAddressSheet(NotificationsPaneInner _inner, String alertMessageString) {
                // Ensure that the data members are defaulted to a valid state
            	inner = _inner;
                mAddressField = null;
                mOKButton = null;
                mCancelButton = null;
                mMode = 1;
                mEditIndex = 0;

                // GridBag labels for the sheet
                JLabel emailSheetLabel = new JLabel(Resources.getString("notifications.emailSheetLabel"));

                // Constraints for the GridBag system
                GridBagConstraints gbc = new GridBagConstraints();

                // text field and buttons
                mAddressField = GUIFactory.newTextField(ADDRESS_FIELD_WIDTH);
                mOKButton = GUIFactory.newOKButton();
                mCancelButton = GUIFactory.newCancelButton();

                // Constraints for the blurb text
                gbc.weightx = 0.0;     // do not try grow
                gbc.weighty = 0.0;     // do not try grow
                gbc.anchor = GridBagConstraints.WEST;
                gbc.fill = GridBagConstraints.NONE;
                gbc.insets = new Insets(0, 0, GRID_BAG_INSET_VALUE, 0);

                JTextArea blurb = new JTextArea(alertMessageString);
                blurb.setFont(GUIFactory.FONT_SMALL);
                // A null background makes the text area show its parent's background. With no
                // highlighter, text selection is not drawn, so the blurb reads like a label.
                blurb.setBackground(null);
                blurb.setHighlighter(null);
                blurb.setEditable(false);
                blurb.setLineWrap(true);
                blurb.setWrapStyleWord(true);
                // Wrapping needs a width: 300 pixels sets where lines break, and the height is
                // kept between 48 and 200.
                blurb.setSize(300,64);
                blurb.setMinimumSize(new Dimension(300,48));
                blurb.setMaximumSize(new Dimension(300,200));

                gbc.gridx = 0;
                gbc.gridy = 0;
                gbc.gridwidth = 2;
                gbc.gridheight = 1;
                add(blurb, gbc);

                // Apply local font to components
                emailSheetLabel.setFont(GUIFactory.FONT_SMALL);
                mAddressField.setFont(GUIFactory.FONT_SMALL);

                // Constraints for the address field
                gbc.insets = new Insets(0, 0, GRID_BAG_INSET_VALUE, 0);
                gbc.anchor = GridBagConstraints.WEST;
                gbc.gridx = 1;
                gbc.gridy = 1;
                gbc.gridwidth = 1;
                gbc.gridheight = 1;
                add(mAddressField, gbc);

                // Grid bag constraints for the address field label
                gbc.anchor = GridBagConstraints.EAST;
                gbc.insets = new Insets(0, 0, GRID_BAG_INSET_VALUE, GRID_BAG_INSET_VALUE);
                gbc.gridx = 0;
                gbc.gridy = 1;
                gbc.gridwidth = 1;
                gbc.gridheight = 1;
                add(emailSheetLabel, gbc);

                // buttons at the bottom
                Box dialogButtonBox = Box.createHorizontalBox();
                dialogButtonBox.add(mCancelButton);
                dialogButtonBox.add(Box.createHorizontalStrut(8));
                dialogButtonBox.add(mOKButton);

                gbc.insets = new Insets( 8, 0, 0, 0 );
                gbc.gridx = 0;
                // Row 2 is left empty; the buttons sit in row 3, below the address field.
                gbc.gridy = 3;
                gbc.gridwidth = 2;
                gbc.gridheight = 1;
                add(dialogButtonBox, gbc);
            }

            public boolean isFocusCycleRoot() {
                // override and say yes so alert sheet doesn't use container focus mechanism for focus cycling
                return true;
            }

            /**
             * Returns the mode that this sheet is in.
             * 
             * @return An <code>int</code> that is either set to ADD_EMAIL_MODE or EDIT_EMAIL_MODE.
             */
            public int getMode() {
                return mMode;
            }

            /**
             * Sets the mode that this sheet is in.
             * 
             * @param newMode An <code>int</code> with valid modes being ADD_EMAIL_MODE or EDIT_EMAIL_MODE.
             */
            public void setMode(int newMode) {
                mMode = newMode;
            }

            /**
             * Return first thing in this sheet that wants the focus first.
             * 
             * @return The address text field.
             */
            public JComponent getFirstFocus() {
                return mAddressField;
            }

            /**
             * Runs through the <code>mAddressField</code> and breaks the list of e-mail addresses apart for
             * later processing.
             * 
             * @return A <code>Vector</code> with e-mail addresses.
             */
            public Vector getVectorOfEmailAddresses() {
                // The delimiter comes from Resources. The first piece runs from 0 to the first
                // match found at index 1 or later. Each later piece starts one character after the
                // previous match, so only one delimiter character is skipped. Example: 7
                // characters with matches at 3 and 5 give [0,3), [4,5) and [6,7). Blank pieces are
                // dropped, others are kept untrimmed, and empty text gives an empty Vector.
                String sum = mAddressField.getText();
                int lastIndex = 0, index = 0;
                Vector vec = new Vector();
                // Loop through and build our returnable list of e-mail addresses
                while (index >= 0) {
                    // Move the index to the next e-mail address
                    // using the delimiter from the resources
                    index = sum.indexOf(Resources.getString("notifications.emailAddressDelimiter"), lastIndex+1);
                    String s = null;
                    if(lastIndex == 0 && index == -1) {
                        s = sum.substring(lastIndex, sum.length());
                    } else if(lastIndex == 0) {
                        s = sum.substring(lastIndex, index);
                    } else if(index >= 0) {
                        s = sum.substring(lastIndex+1, index);
                    } else {
                        s = sum.substring(lastIndex+1, sum.length());
                    }
                    if (!s.trim().equals("")) {
                        // Lastly add the new email
                        vec.add(s);
                    }
                    lastIndex = index;
                }
                return vec;
            }

            /**
             * Slaps the text into <code>mAddressField</code>. Used only when editing the e-mail address.
             * 
             * @param str A <code>String</code> containing the data.
             */
            public void setEmailAddressFieldText(String str) {
                mAddressField.setText(str);
            }

            /**
             * After determining where the edit return will be dropped, use the mutator method to jot it
             * down here.
             * 
             * @return An <code>int</code> representing where the user's edit will go.
             */
            public int getEditIndex() {
                return mEditIndex;
            }

            /**
             * Where will the user's next edit go?
             * 
             * @param targetIndex An <code>int</code> indicating which row is being edited.
             */
            public void setEditIndex(int targetIndex) {
                mEditIndex = targetIndex;
            }

            /**
             * Our public OK button!
             * 
             * @return An uncloned <code>JButton</code>.
             */
            public JButton getOKButton() {
                return mOKButton;
            }

            /**
             * Our public Cancel button!
             * 
             * @return An uncloned <code>JButton</code>.
             */
            public JButton getCancelButton() {
                return mCancelButton;
            }
        }

        /**
         * A JPanel that contains all the UI for an SMTP server entry.
         */
        public static class SMTPPanel extends JPanel {
            // outputs a space between edges of theTitled Border and title word
            public static final String TITLED_BORDER_SPACING = " ";
            // used for the two widths of the text fields
            public static final int TEXT_FIELD_WIDTH = 120;
            // grid bag inset value that is used to space vertical columns with
            public static final int GRID_BAG_COLUMN_SEPERATOR_INSET_VALUE = 20;
            // number of pixels of offset between usernameTextField and preceding icon & check box
            public static final int CHECKBOX_SUBCOMPONENT_OFFSET = 22;
            // Check box for specifying if the server requires authentication
            JCheckBox mEnableSMTPAuthenticationCheckBox;
            // data members
            private JTextField mServerTextField;
            private JTextField mEmailAddressTextField;
            private JLabel mSMTPServerValidateLabel;
            private JLabel mSMTPEmailAddressValidateLabel;

            // Note these must be package protected because we want to enable/disable based on SMTP auth checkbox state
            JLabel mUsernameLabel;
            JLabel mPasswordLabel;
            JTextField mUsernameTextField;
            JPasswordField mPasswordField;
            private JLabel mSMTPUsernameValidateLabel;
            private JLabel mSMTPPasswordValidateLabel;

            final NotificationsPaneInner inner;

            /**
             * Creates an all new SMTP entry graphically in one panel. The parent panel must be passed in
             * as the only parameter to the panel. Establishes the actual physical layout of the panel,
             * the components it encloses, and handles scaling and placement.
             * 
             * @param _inner The Panel that contains the SMTP Panel.
             */
            public SMTPPanel(NotificationsPaneInner _inner) {
                inner = _inner;

                // make a listener for the SMTP text fields
                SmtpFieldListener fieldListener = new SmtpFieldListener(this, inner);

                // Default this class as being a GridBagLayout
                setLayout(new GridBagLayout());

                // Build the titled border
                TitledBorder sMTPTitledBorder = BorderFactory.createTitledBorder(TITLED_BORDER_SPACING + Resources.getString("management.network.smtp.title") + TITLED_BORDER_SPACING);
                sMTPTitledBorder.setTitleFont(GUIFactory.FONT_SMALL);
                EmptyBorder myEmptyBorder = new EmptyBorder(0, 12, 12, 12);
                setBorder(new CompoundBorder(sMTPTitledBorder, myEmptyBorder));

                // Set up the labels and text fields with local fonts
                JLabel serverNameLabel = inner.jlabelWithFont(Resources.getString("management.network.smtp.server"), GUIFactory.FONT_SMALL);
                JLabel senderEmailAddressLabel = inner.jlabelWithFont(Resources.getString("management.network.smtp.emailAddress"), GUIFactory.FONT_SMALL);
                mServerTextField = GUIFactory.newTextField(TEXT_FIELD_WIDTH);
                mServerTextField.setFont(GUIFactory.FONT_SMALL);
                // All four text fields share this listener, which rechecks the Test button when a
                // field empties or goes from empty to filled.
                mServerTextField.getDocument().addDocumentListener(fieldListener);
                mEmailAddressTextField = GUIFactory.newTextField(TEXT_FIELD_WIDTH);
                mEmailAddressTextField.setFont(GUIFactory.FONT_SMALL);
                mEmailAddressTextField.getDocument().addDocumentListener(fieldListener);
                mEnableSMTPAuthenticationCheckBox = GUIFactory.newCheckBox(Resources.getString("management.network.smtp.enableAuthentication"));
                mEnableSMTPAuthenticationCheckBox.setFont(GUIFactory.FONT_SMALL);
                mEnableSMTPAuthenticationCheckBox.addActionListener(new SmtpAuthenticationListener(this, inner));

                // These labels are the warning icons that get displayed when a field
                // fails validation.
                ImageIcon warningIcon = new ImageIcon(Resources.getImage("icon.validate"));
                // One ImageIcon is shared by all four warning labels, and its width also sizes the
                // spacer struts below.
                mSMTPServerValidateLabel = new JLabel(warningIcon);
                mSMTPEmailAddressValidateLabel = new JLabel(warningIcon);

                // Hide them until we need 'em!
                mSMTPServerValidateLabel.setVisible(false);
                mSMTPEmailAddressValidateLabel.setVisible(false);

                // Constraints for the primary column of the server panel
                GridBagConstraints gbc = new GridBagConstraints();

                // set layout for first col using these base constraints
                gbc.fill = GridBagConstraints.NONE;
                gbc.anchor = GridBagConstraints.EAST;
                gbc.weightx = 0.0;
                gbc.weighty = 0.0;
                gbc.ipadx = 0;
                gbc.ipady = 0;

                gbc.gridx = 0;
                gbc.gridy = 0;
                gbc.gridwidth = 1;
                gbc.gridheight = 1;
                add(serverNameLabel, gbc);

                // ipadx adds 120 pixels to the field's minimum width. It is reset to 0 before the
                // checkbox is added.
                gbc.ipadx = TEXT_FIELD_WIDTH;
                gbc.insets = new Insets( 0, 8, 0, 0 );
                gbc.anchor = GridBagConstraints.WEST;
                gbc.gridx = 1;
                gbc.gridy = 0;
                gbc.gridwidth = 1;
                gbc.gridheight = 1;
                add(mServerTextField, gbc);

                gbc.gridx = 1;
                gbc.gridy = 1;
                gbc.gridwidth = 1;
                gbc.gridheight = 1;
                add(mEmailAddressTextField, gbc);

                // Put the auth checkbox over in col 3 top aligned
                gbc.ipadx = 0;
                gbc.insets = new Insets(0, GRID_BAG_COLUMN_SEPERATOR_INSET_VALUE, 8, 0);
                gbc.gridx = 3;
                gbc.gridy = 0;
                // The checkbox spans columns 3 to 5, above the username and password rows.
                gbc.gridwidth = 3;
                gbc.gridheight = 1;
                add(mEnableSMTPAuthenticationCheckBox, gbc);

                // All of the following labels are right justified
                gbc.fill = GridBagConstraints.NONE;
                gbc.anchor = GridBagConstraints.EAST;
                gbc.insets = new Insets( 0, 0, 0, 0 );
                gbc.gridx = 0;
                gbc.gridy = 1;
                gbc.gridwidth = 1;
                gbc.gridheight = 1;
                add(senderEmailAddressLabel, gbc);

                // icons get bottom left aligned
                gbc.insets = new Insets( 0, 4, 4, 0 );
                gbc.anchor = GridBagConstraints.SOUTHWEST;
                gbc.gridx = 2;
                gbc.gridy = 0;
                gbc.gridwidth = 1;
                gbc.gridheight = 1;
                add(mSMTPServerValidateLabel, gbc);

                gbc.gridx = 2;
                gbc.gridy = 1;
                gbc.gridwidth = 1;
                gbc.gridheight = 1;
                add(mSMTPEmailAddressValidateLabel, gbc);

                gbc.gridx = 2;
                gbc.gridy = 2;
                gbc.gridwidth = 1;
                gbc.gridheight = 1;
                // GridBagLayout gives hidden components no space. This strut keeps column 2 as
                // wide as the icon, so showing a warning icon does not shift the layout.
                add(Box.createHorizontalStrut(warningIcon.getIconWidth()), gbc);

                // Set up the labels and text fields for the authentication column (user/pass)
                mUsernameLabel = inner.jlabelWithFont(Resources.getString("management.network.smtp.username"), GUIFactory.FONT_SMALL);
                mUsernameLabel.setEnabled(false);
                mPasswordLabel = inner.jlabelWithFont(Resources.getString("management.network.smtp.password"), GUIFactory.FONT_SMALL);
                mPasswordLabel.setEnabled(false);
                mUsernameTextField = GUIFactory.newTextField(TEXT_FIELD_WIDTH);
                mUsernameTextField.setFont(GUIFactory.FONT_SMALL);
                // The username and password fields start disabled. SmtpAuthenticationListener and
                // populateUI enable them to match the checkbox.
                mUsernameTextField.setEnabled(false);
                mUsernameTextField.getDocument().addDocumentListener(fieldListener);
                mPasswordField = GUIFactory.newPasswordField();
                mPasswordField.setFont(GUIFactory.FONT_SMALL);
                mPasswordField.setEnabled(false);
                mPasswordField.getDocument().addDocumentListener(fieldListener);

                // Set the echo character to a unicode bullet.
                if (Gestalt.isMacLookAndFeel) {
                    // This applies only under the Mac look and feel; elsewhere the field keeps its
                    // default echo character.
                    mPasswordField.setEchoChar('\u2022');
                }

                // These labels are the warning icons that get displayed when a field
                // fails validation.
                mSMTPUsernameValidateLabel = new JLabel(warningIcon);
                mSMTPPasswordValidateLabel = new JLabel(warningIcon);

                // Hide them until we need 'em
                mSMTPUsernameValidateLabel.setVisible(false);
                mSMTPPasswordValidateLabel.setVisible(false);

                gbc.fill = GridBagConstraints.NONE;
                gbc.anchor = GridBagConstraints.EAST;
                gbc.insets = new Insets(0, 42, 0, 0 );
                gbc.gridx = 3;
                gbc.gridy = 1;
                gbc.gridwidth = 1;
                gbc.gridheight = 1;
                add(mUsernameLabel, gbc);

                gbc.insets = new Insets(8, 42, 0, 0 );
                gbc.gridx = 3;
                gbc.gridy = 2;
                gbc.gridwidth = 1;
                gbc.gridheight = 1;
                add(mPasswordLabel, gbc);

                gbc.insets = new Insets( 0, 4, 4, 0);
                gbc.anchor = GridBagConstraints.SOUTHWEST;
                gbc.gridx = 5;
                gbc.gridy = 1;
                gbc.gridwidth = 1;
                gbc.gridheight = 1;
                add(mSMTPUsernameValidateLabel, gbc);

                gbc.gridx = 5;
                gbc.gridy = 2;
                gbc.gridwidth = 1;
                gbc.gridheight = 1;
                add(mSMTPPasswordValidateLabel, gbc);

                // setup a dummy so the icon column lines up
                gbc.gridx = 5;
                gbc.gridy = 3;
                gbc.gridwidth = 1;
                gbc.gridheight = 1;
                add(Box.createHorizontalStrut(warningIcon.getIconWidth()), gbc);

                gbc.fill = GridBagConstraints.NONE;
                gbc.anchor = GridBagConstraints.WEST;
                gbc.ipadx = TEXT_FIELD_WIDTH;
                gbc.insets = new Insets( 0, 8, 0, 0 );
                gbc.gridx = 4;
                gbc.gridy = 1;
                gbc.gridwidth = 1;
                gbc.gridheight = 1;
                add(mUsernameTextField, gbc);

                gbc.insets = new Insets( 8, 8, 0, 0 );
                gbc.gridx = 4;
                gbc.gridy = 2;
                gbc.gridwidth = 1;
                gbc.gridheight = 1;
                add(mPasswordField, gbc);
            }

            /**
             * Utility function; returns SMTP Server value as a <code>String</code>.
             * 
             * @return A <code>String</code> object containing the SMTP server address.
             */
            public String fromServer() {
                return mServerTextField.getText() + "";
            }

            /**
             * Utility function; returns Sender E-mail Address value as a <code>String</code>.
             * 
             * @return A <code>String</code> object containing the sender's e-mail address
             */
            public String fromEmailAddress() {
                return mEmailAddressTextField.getText() + "";
            }

            /**
             * Sender's Username; returns null if the username is not needed
             * 
             * @return A <code>String</code> object containing the Sender's Username.
             */
            public String fromSenderUsername() {
                // Returns Username only if checkbox is checked, else null
                return mEnableSMTPAuthenticationCheckBox.isSelected() ? mUsernameTextField.getText() + "" : null;
            }

            /**
             * Sender's Password; returns null if the password is not needed
             * 
             * @return A <code>String</code> object containing the Sender's Password.
             */
            public String fromSenderPassword() {
                // Returns Password only if checkbox is checked, else null
                return mEnableSMTPAuthenticationCheckBox.isSelected() ? new String(mPasswordField.getPassword()) + "" : null;
            }

            /**
             * Initialize the UI with data from the model
             */
            public void populateUI(NotificationsModel model) {
                // setSelected fires no ActionEvent, so SmtpAuthenticationListener does not run.
                // The fields' enabled state is set directly below.
                boolean auth = model.getSMTPServerRequiresAuthentication();
                mEnableSMTPAuthenticationCheckBox.setSelected(auth);
                mServerTextField.setText(model.getSMTPServer());
                mEmailAddressTextField.setText(model.getSMTPFromEmailAddress());
                mUsernameTextField.setText(model.getSMTPUsername());
                mPasswordField.setText(model.getSMTPPassword());
                mUsernameTextField.setEnabled(auth);
                mPasswordField.setEnabled(auth);
                mUsernameLabel.setEnabled(auth);
                mPasswordLabel.setEnabled(auth);
                // This is recomputed because sendTestEmailShouldBeEnabled reads the fields just
                // set. It reaches the button through the outer pane, so it must run after that
                // pane's mNotificationsPaneInner is assigned.
                inner.notificationsPane.mNotificationsPaneInner.mSendTestEmailButton.setEnabled(sendTestEmailShouldBeEnabled());
            }


            /**
             * Validate the SMTP Panel UI. Return whether or not it is valid.
             * The server and email address fields don't have to be filled in.
             */
            public boolean checkValidity() {
                // fromSenderUsername and fromSenderPassword return null when the checkbox is off,
                // so their lengths are read only inside the check below.
                boolean valid = true;
                // check username and password if SMTP Authentication is turned on
                if(mEnableSMTPAuthenticationCheckBox.isSelected()) {
                    // username is turned on and field is empty
                    if(fromSenderUsername().length() == 0) {
                        mSMTPUsernameValidateLabel.setVisible(true);
                        valid = false;
                    } else {
                        mSMTPUsernameValidateLabel.setVisible(false);
                    }
                    // password is turned on and field is empty
                    if(fromSenderPassword().length() == 0) {
                        mSMTPPasswordValidateLabel.setVisible(true);
                        valid = false;
                    } else {
                        mSMTPPasswordValidateLabel.setVisible(false);
                    }
                }
                return valid;
            }

            /**
             * Transfer data from the UI into the model.
             */
            public void fillInModel(NotificationsModel model) {
                // now get other fields from the smtp pane
                model.setSMTPServer(mServerTextField.getText());
                // Username and password are stored even when authentication is off.
                // fromSenderUsername and fromSenderPassword return null in that case instead.
                model.setSMTPFromEmailAddress(mEmailAddressTextField.getText());
                model.setSMTPServerRequiresAuthentication(mEnableSMTPAuthenticationCheckBox.isSelected());
                model.setSMTPUsername(mUsernameTextField.getText());
                model.setSMTPPassword(new String(mPasswordField.getPassword()));
            }

            /**
             * Handles when the context of the 'Test Email' button should be enabled/disabled
             */
            public boolean sendTestEmailShouldBeEnabled() {
                // Check on all of the conditions that must be met and, if any fail, breakout and flip the boolean
                boolean sObie = false;
                // This requires a server, a sender address and at least one recipient row. The
                // rows are reached through the outer pane's inner panel, which must already be
                // assigned.
                if (fromServer().length() > 0 && fromEmailAddress().length() > 0 && inner.notificationsPane.mNotificationsPaneInner.mEmailModel.getRowCount() > 0) {
                    sObie = true;
                }
                // Short-circuit order matters: the credential getters return null when the
                // checkbox is off, so isSelected must be tested before their lengths.
                if ((sObie) && (mEnableSMTPAuthenticationCheckBox.isSelected()) && ((fromSenderUsername().length() == 0) || (fromSenderPassword().length() == 0))) {
                    sObie = false;
                }
                return sObie;
            }
        }

        /**
         * A <code>DefaultTableCellRenderer</code> subclass that renders the table header.
         */
        static class HeaderRenderer extends DefaultTableCellRenderer {
            private final NotificationsPaneInner inner;
            public HeaderRenderer(NotificationsPaneInner _inner) {
            	inner = _inner;
                setHorizontalAlignment(SwingConstants.CENTER);
                setOpaque(true);
                // The same border is fetched again in updateUI, so a look-and-feel change
                // refreshes it.
                Border tableHeaderBorder = UIManager.getBorder("TableHeader.cellBorder");
                setBorder(tableHeaderBorder);
            }

            /**
             * A override of the JComponent <code>updateUI()</code> method.
             */
            public void updateUI() {
                // Without this re-fetch, a look-and-feel switch would keep the previous look's
                // cell border.
                super.updateUI();
                Border temp = UIManager.getBorder("TableHeader.cellBorder");
                setBorder(temp);
            }

            /**
             * A override of the <code>TableCellRenderer()</code> method. Takes the look of the table header
             * if there is one, else the defaults from the UIManager.
             * 
             * @param headerTable   The <code>JTable</code> we're using.
             * @param value       The header value to display.
             * @param isNotASelectedRow  Whether the cell is selected (unused).
             * @param hasTheFocus     Whether the cell has focus (unused).
             * @param notUsed       The row index (unused).
             * @param passThrough    The column index (unused).
             * @return          This renderer.
             */
            public Component getTableCellRendererComponent(JTable headerTable,
                Object value,
                boolean isNotASelectedRow,
                boolean hasTheFocus,
                int notUsed,
                int passThrough) {
                // This copies the header's state so the renderer matches the table header. Without
                // a table or header it falls back to UIManager's TableHeader defaults.
                if ((headerTable != null) && (headerTable.getTableHeader() != null)) {
                    JTableHeader mHeader = headerTable.getTableHeader();
                    setEnabled(mHeader.isEnabled());
                    setComponentOrientation(mHeader.getComponentOrientation());
                    setForeground(mHeader.getForeground());
                    setBackground(mHeader.getBackground());
                    setFont(mHeader.getFont());
                } else {
                    setEnabled(true);
                    setComponentOrientation(ComponentOrientation.UNKNOWN);
                    setForeground(UIManager.getColor("TableHeader.foreground"));
                    setBackground(UIManager.getColor("TableHeader.background"));
                    setFont(UIManager.getFont("TableHeader.font"));
                }

                setValue(value);
                return this;
            }
        }

        /**
         * A <code>JPanel</code> class that directly implements TableCellRenderer. Used to display the
         * email entries in the table.
         */
        static class EmailAddressRenderer extends JPanel implements TableCellRenderer {
            // member variables for speed
            AquaTableCellBorder border;
            JLabel label;

            private final NotificationsPaneInner inner;
            public EmailAddressRenderer(NotificationsPaneInner _inner) {
            	inner = _inner;
                this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
                // One panel, border and label are reused for every cell, so each call must reset
                // all the state it changes.
                border = new AquaTableCellBorder();
                this.setBorder( border );
                label = new JLabel();
                label.setFont( GUIFactory.FONT_SMALL );
                // shift email address renderer to avoid overlapping text box border
                label.setBorder(BorderFactory.createEmptyBorder(0,4,0,0));
                this.add( label );
            }

            /**
             * A override of the <code>TableCellRenderer()</code> method. Shows the email address in a label,
             * white on selected rows and black otherwise.
             * 
             * @param table      The <code>JTable</code> we're using.
             * @param value       The email address <code>String</code>.
             * @param isSelectedRow   A <code>boolean</code> indicating if this is a selected row.
             * @param hasFocus     A <code>boolean</code> indicating if the cell has focus.
             * @param rowIndex     An <code>int</code> indicating which row this is going to.
             * @param colIndx     An <code>int</code> indicating the column.
             * @return       This renderer.
             */
            public Component getTableCellRendererComponent(JTable table, 
                Object value,
                boolean isSelectedRow,
                boolean hasFocus,
                int rowIndex,
                int colIndx) {

                // set the data the border
                border.setAttributes( isSelectedRow, table.hasFocus(), rowIndex);

                // set the text in the label, and color it appropriately
                label.setText((String)value);
                // Text color depends only on selection. Focus affects only the border, which reads
                // table-wide focus rather than the cell's hasFocus.
                label.setForeground( isSelectedRow ? Color.white : Color.black);

                return this;
            }
        }

        /**
         * A model for our only table, doesn't do much.
         */
        static private class EmailTableModel extends AbstractTableModel {
            // Pretty much just a wrapper class for the data we're holding in the <code>ArrayList()</code>.
            private ArrayList mEmailAddressList;

            private final NotificationsPaneInner inner;
            public EmailTableModel(NotificationsPaneInner _inner) {
            	// None of the mutators below fire table model events; callers notify mTable
            	// themselves with tableChanged.
            	inner = _inner;
                // This is the email list
                mEmailAddressList = new ArrayList();
            }

            /**
             * Appends the given addresses to <code>mEmailAddressList</code>.
             * 
             * @param emailList An <code>ArrayList</code> containing new E-mail addresses.
             */
            public void setEmailList(ArrayList emailList) {
                // This appends instead of replacing, and an empty list changes nothing.
                if (emailList.size() > 0) {
                    mEmailAddressList.addAll(emailList);
                }
            }

            /**
             * Accessor for <code>mEmailAddressList</code>.
             * 
             * @return An updated <code>ArrayList</code> containing the E-mail addresses.
             */
            public ArrayList getEmailList() {
                // This returns the live list, not a copy, so changes made through it show in the
                // table.
                return mEmailAddressList;
            }

            /**
             * Arraylist wrapper code. Adds an email address to the end of the list.
             * 
             * @param emails A <code>String</code> to append.
             */
            public void addEmailAddress(String emails) {
                mEmailAddressList.add(emails);
            }

            /**
             * Inserts an E-mail instead of adding. Usually done when editing entries.
             * 
             * @param emailToAppend A <code>String</code> containing the new email address.
             * @param index An <code>int</code> indicating where the new address should go.
             */
            public void addEmailAddressAtIndex(String emailToAppend, int index) {
                // index may equal the row count, which appends. Beyond that, ArrayList throws
                // IndexOutOfBoundsException.
                mEmailAddressList.add(index, emailToAppend);
            }

            /**
             * Arraylist wrapper code. Attempts to remove the E-mail at the given index.
             * 
             * @param index An <code>int</code> with the index of the email to remove.
             * @return An <code>Object</code> which should be of type String.
             * @exception IndexOutOfBoundsException if the index is out of range
             */
            public Object removeEmailAddressAtIndex(int index) throws IndexOutOfBoundsException {
                return mEmailAddressList.remove(index);
            }

            /**
             * A override of the <code>AbstractTableModel</code> class method.  Returns the number of rows in the table
             * model, which is the number of email addresses in the list.
             * 
             * @return An <code>int</code> with the number of rows.
             */
            public int getRowCount() {
                return mEmailAddressList.size();
            }

            /**
             * A override of the <code>AbstractTableModel</code> class method.  Returns 1 for the number of columns.
             * 
             * @return An <code>int</code> with the number of columns.
             */
            public int getColumnCount() {
                return 1;
            }

            /**
             * A override of the <code>AbstractTableModel</code> class method. Returns the email address
             * at the given row of mEmailAddressList.
             * 
             * @param row An <code>int</code> specifying the row to look in.
             * @param col An <code>int</code> which in this case will always be 0.
             * @return An <code>Object</code> representing the data at that specified location.
             */
            public Object getValueAt(int row, int col) {
                // col is ignored because there is only one column.
                return mEmailAddressList.get(row);
            }

            /**
             * A implementation of the <code>AbstractTableModel</code> class method. Puts the
             * passed object into the list at the given row.
             * 
             * @param value  An <code>Object</code> to put in the correct postion of the list.
             * @param row An <code>int</code> specifying the row wanted.
             * @param col An <code>int</code> specifying the column wanted.
             */
            public void setValueAt(Object value, int row, int col) {
                mEmailAddressList.set(row, value);
            }
        }
    }
}
