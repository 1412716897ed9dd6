/*
 * Shows the details of one event-log entry in a Swing panel: date, time, priority, controller,
 * type, sequence id, message and description. setEvent pushes each event field through a small
 * setter into a label or text pane, and a null event fills every field with the localized unknown
 * text. setDateFormatString keeps the whole pattern for copied text and splits it into separate
 * date and time formatters for the two labels. The constructor sets a twelve-hour pattern, so the
 * formatters exist before any date is shown. Previous and next only report action commands to
 * registered listeners, while copy puts a tab-separated text form of the current event on the
 * system clipboard.
 */
package com.apple.xsr.eventlog;

import com.apple.gui.GUIFactory;
import com.apple.net.acp.AcpEventLog;
import com.apple.xsr.Resources;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

/**
 * The panel keeps only the current event. It never steps through events itself, so a listener must
 * react to the PREVIOUS and NEXT commands by calling setEvent with the neighbouring entry.
 */
public class EventPropertySheet extends JPanel {

// Constants

	public static final String ACTION_PREVIOUS = "PREVIOUS";
	/**
	 * These action command strings are set on the buttons in createButtonPanel, so one shared
	 * listener can tell which button fired by comparing getActionCommand against them.
	 */
	public static final String ACTION_NEXT = "NEXT";
	public static final String ACTION_COPY = "COPY";
	public static final String ACTION_OK = "OK";

// Variables

	private SimpleDateFormat fullDateFormat;	
	/**
	 * dateFormat and timeFormat are the two halves of the pattern given to setDateFormatString.
	 * fullDateFormat keeps the whole pattern for the clipboard text.
	 */
	private SimpleDateFormat dateFormat;
	private SimpleDateFormat timeFormat;

	/**
	 * This holds the last value passed to setEvent and may be null. setDateFormatString reads it
	 * to refresh the labels, and the copy listener reads it when clicked.
	 */
	private AcpEventLog.Event event;

// GUI Variables

	private final static String DATE_HEADING =
			Resources.getString("eventLog.propertiesDialog.dateLabel");

	/**
	 * Headings are looked up from Resources once, when the class loads. DATE and TIME label the
	 * on-screen rows, while TIMESTAMP is used only in the copied text, which carries date and time
	 * in one line.
	 */
	private final static String TIME_HEADING =
			Resources.getString("eventLog.propertiesDialog.timeLabel");

	private final static String TIMESTAMP_HEADING =
			Resources.getString("eventLog.propertiesDialog.timestampLabel");

	private final static String PRIORITY_HEADING =
			Resources.getString("eventLog.propertiesDialog.priorityLabel");

	private final static String CONTROLLER_HEADING =
			Resources.getString("eventLog.propertiesDialog.controllerLabel");

	private final static String TYPE_HEADING =
			Resources.getString("eventLog.propertiesDialog.typeLabel");

	private final static String EVENT_ID_HEADING =
			Resources.getString("eventLog.propertiesDialog.sequenceIdLabel");

	private final static String MESSAGE_HEADING =
			Resources.getString("eventLog.propertiesDialog.message");

	private final static String DESCRIPTION_HEADING =
			Resources.getString("eventLog.propertiesDialog.descriptionLabel");

	/**
	 * This is shown in every field when setEvent gets null, and in both date and time labels when
	 * setDateTime gets null.
	 */
	private final static String UNKNOWN =
			Resources.getString("som.unknown");

	/**
	 * Value labels start empty and are filled by the setters. Their font is set when
	 * createInfoPanel places them.
	 */
	private final JLabel dateLabel = new JLabel();
	private final JLabel timeLabel = new JLabel();
	private final JLabel priorityLabel = new JLabel();
	private final JLabel controllerLabel = new JLabel();
	private final JLabel typeLabel = new JLabel();
	private final JLabel idLabel = new JLabel();

	/**
	 * These buttons carry an icon and no text, and createButtonPanel assigns their action
	 * commands.
	 */
	private final JButton previousBtn =
			GUIFactory.newButton(new ImageIcon(Resources.getImage("icon.eventProperty.previous")));

	private final JButton nextBtn =
			GUIFactory.newButton(new ImageIcon(Resources.getImage("icon.eventProperty.next")));

	private final JButton copyBtn =
			GUIFactory.newButton(new ImageIcon(Resources.getImage("icon.eventProperty.copy")));

	private final JButton okBtn = GUIFactory.newOKButton();

	/**
	 * createMessagePanel and createDescriptionPanel make these panes read-only, so only the
	 * setters change their text.
	 */
	private final JTextPane messageText = GUIFactory.newTextPane();
	private final JTextPane descText = GUIFactory.newTextPane();

// Private Constants

	private static final String DELIMITER = "\t";
	/**
	 * The platform line separator gives the copied text the host's line endings. DELIMITER puts a
	 * tab between each heading and its value.
	 */
	private static final String NEWLINE = System.getProperty("line.separator");
	private final static Insets noInsets = new Insets(0, 0, 0, 0);

// Constructor

	public EventPropertySheet() {

		// The outer grid has the info panel at column 0 and the buttons at column 1 in row 0. The
		// message and the description each span both columns in the rows below.
		this.setLayout(new GridBagLayout());

		GridBagConstraints constraints = new GridBagConstraints();

		//
		// Build information panel
		//

		constraints.gridx = 0;
		constraints.gridy = 0;
		// Zero weights keep the info and button panels at their preferred size when the sheet
		// grows.
		constraints.weightx = 0.0d;
		constraints.weighty = 0.0d;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		this.add(createInfoPanel(), constraints);

		//
		// Build button panel
		//

		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.weightx = 0.0d;
		constraints.weighty = 0.0d;
		constraints.anchor = GridBagConstraints.NORTHEAST;
		constraints.fill = GridBagConstraints.NONE;
		this.add(createButtonPanel(), constraints);

		//
		// Build message panel
		//

		constraints.gridx = 0;
		// Reusing one constraints object works because GridBagLayout copies the constraints on
		// add. gridy++ moves to the next row, and gridwidth 2 spans under both top panels.
		constraints.gridy++;
		constraints.gridwidth = 2;
		constraints.weightx = 1.0d;
		constraints.weighty = 0.0d;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		this.add(createMessagePanel(), constraints);

		//
		// Build description panel
		//

		constraints.gridx = 0;
		constraints.gridy++;
		constraints.gridwidth = 2;
		constraints.weightx = 1.0d;
		// This is the only weighty of 1, so the description pane takes all extra vertical space
		// when the sheet is resized.
		constraints.weighty = 1.0d;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.BOTH;
		// This leaves a 12-pixel gap between the message area and the description heading.
		constraints.insets = new Insets(12, 0, 0, 0);
		this.add(createDescriptionPanel(), constraints);

		constraints.gridx = 0;
		constraints.gridy++;
		constraints.gridwidth = 2;
		constraints.weightx = 1.0d;
		constraints.weighty = 0.0d;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(12, 0, 0, 0);

		//
		// Initialize event date formatters
		//

		this.setDateFormatString(
				Resources.getString("eventLog.twelveHourDateFormat"));
	}

// Event Methods

/**
 * Sets the currently displayed event.
 */

	public void setEvent(AcpEventLog.Event event) {

		// The buttons are enabled only while a real event is shown.
		boolean valid;

		this.event = event;

		if (event != null) {

			// The type and sequence id are turned into text by concatenating them with an empty
			// string. The priority and controller are turned into display strings by
			// EventLocalizer.
			this.setDateTime(event.getTime());
			this.setPriority(EventLocalizer.getPriorityLevelString(event.getPriority()));
			this.setController(EventLocalizer.getControllerString(event.getControllerId()));
			this.setType(event.getType() + "");
			this.setEventId(event.getSequenceId() + "");
			this.setMessage(event.getLocalizedMessage());
			this.setDescription(event.getDescription());

			valid = true;

		} else {

			// A null date makes setDateTime show UNKNOWN in both the date and time labels.
			this.setDateTime(null);
			this.setPriority(UNKNOWN);
			this.setController(UNKNOWN);
			this.setType(UNKNOWN);
			this.setEventId(UNKNOWN);
			this.setMessage(UNKNOWN);
			this.setDescription(UNKNOWN);

			valid = false;
		}

		// Disabling copy for a null event means the copy listener never passes null to
		// eventToString. Disabling previous and next stops navigation from an empty sheet. The OK
		// button is left as it was.
		this.previousBtn.setEnabled(valid);
		this.nextBtn.setEnabled(valid);
		this.copyBtn.setEnabled(valid);
	}

// Property Methods

/**
 * Sets the date and time labels.
 *
 * @param   date	the Date to display
 */

	public void setDateTime(Date date) {

		// This relies on dateFormat and timeFormat having been built by setDateFormatString, which
		// the constructor calls, so a date is always formatted with the current split pattern.
		if (date != null) {
			this.dateLabel.setText(this.dateFormat.format(date));
			this.timeLabel.setText(this.timeFormat.format(date));

		} else {
			this.dateLabel.setText(UNKNOWN);
			this.timeLabel.setText(UNKNOWN);
		}

	}

/**
 * Sets the priority label.
 *
 * @param   text	the String to display
 */

	public void setPriority(String text) { this.priorityLabel.setText(text); }

/**
 * Sets the controller label.
 *
 * @param   text	the String to display
 */

	public void setController(String text) { this.controllerLabel.setText(text);}

/**
 * Sets the type label.
 *
 * @param   text	the String to display
 */

	public void setType(String text) { this.typeLabel.setText(text); }

/**
 * Sets the event id label.
 *
 * @param   text	the String to display
 */

	public void setEventId(String text) { this.idLabel.setText(text); }

/**
 * Sets the message text.
 *
 * @param   text	the String to display
 */

	public void setMessage(String text) { this.messageText.setText(text); }

/**
 * Sets the description text.
 *
 * @param   text	the String to display
 */

	public void setDescription(String text) { this.descText.setText(text); }

/**
 * Sets the date and time formats.
 *
 * @param   s	the date/time format String
 */

	public void setDateFormatString(String s)
	{
		// The full pattern is kept whole for eventToString, and the split halves are used only by
		// setDateTime.
		this.fullDateFormat = new SimpleDateFormat(s);
		this.splitDateFormatString(s);

		// Re-applying the current event's time makes a changed pattern show at once. With no
		// event, the labels keep whatever they showed.
		if (this.event != null)
			this.setDateTime(this.event.getTime());

	}

/**
 * Adds a listener to receive action events when a button is pressed.
 *
 * @param   l	listener to receive action events
 */

	public void addActionListener(ActionListener l) {

		// The same listener is added to previous, next and OK. Copy is not registered here,
		// because its own listener in createButtonPanel does the copying and outside listeners
		// never receive COPY.
		this.previousBtn.addActionListener(l);
		this.nextBtn.addActionListener(l);
		this.okBtn.addActionListener(l);

	}

/**
 * Removes the specified action listener so that it no longer
 * receives action events from the buttons.
 *
 * @param   l	the action listener to remove
 */

	public void removeActionListener(ActionListener l) {

		// This mirrors addActionListener button for button, so a removed listener stops getting
		// events from all three.
		this.previousBtn.removeActionListener(l);
		this.nextBtn.removeActionListener(l);
		this.okBtn.removeActionListener(l);

	}

// Internal Methods

/**
 * Creates a String representation of an event.
 *
 * @param   event   the event
 */

	private String eventToString(AcpEventLog.Event event) {

		// This builds seven lines of the form heading, tab, value, line separator. The timestamp
		// line uses the full pattern, where the labels use the split halves. event must be
		// non-null, since every line dereferences it.
		String s = "";

		s += TIMESTAMP_HEADING+DELIMITER+this.fullDateFormat.format(event.getTime())+NEWLINE;
		s += PRIORITY_HEADING+DELIMITER+EventLocalizer.getPriorityLevelString(event.getPriority())+NEWLINE;
		s += CONTROLLER_HEADING+DELIMITER+EventLocalizer.getControllerString(event.getControllerId())+NEWLINE;
		s += TYPE_HEADING+DELIMITER+event.getType()+NEWLINE;
		s += EVENT_ID_HEADING+DELIMITER+event.getSequenceId()+NEWLINE;
		s += MESSAGE_HEADING+DELIMITER+event.getLocalizedMessage()+NEWLINE;
		s += DESCRIPTION_HEADING+DELIMITER+event.getDescription()+NEWLINE;

		return s;

	}

/**
 * Splits the date format into date and time.
 *
 * @param   s	the date/time format String.
 */

	private void splitDateFormatString(String s) {

		// These are the SimpleDateFormat hour letters. The time part is taken to start at the
		// first of them found.
		char [] c = {'h', 'H', 'k', 'K'};
		int i = -1;

		//
		// Find where the time portion begins
		//

		for (int j=0; j < c.length; j++)
			if ((i = s.indexOf(c[j])) != -1)
				break;

		//
		// Extract date and time formats
		//

		this.dateFormat = new SimpleDateFormat(s.substring(0, i));
		// For example, with "M/d/yy h:mm a" the 'h' is at index 7, giving the date pattern "M/d/yy
		// " (trailing space included) and the time pattern "h:mm a". The pattern must contain an
		// hour letter, because otherwise i stays -1 and substring throws
		// StringIndexOutOfBoundsException.
		this.timeFormat = new SimpleDateFormat(s.substring(i));

	}

// GUI Methods

	private JPanel createInfoPanel() {

		// This internal padding is added only to the first value cell of each column. Because a
		// grid column is as wide as its widest cell, it widens the whole value column by 25
		// pixels.
		int ipadx = 25;

		JPanel panel = GUIFactory.newPanel(new GridBagLayout());

		int column = 0, row = 0;

		GridBagConstraints constraints = new GridBagConstraints();
		// These shared defaults apply to every cell. Fill BOTH lets each label fill its grid cell,
		// and WEST anchors it left.
		constraints.weightx = 0.0f;
		constraints.weighty = 0.0f;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.BOTH;

		// The heading insets leave 8 pixels before the value. The value insets leave 14 pixels,
		// which separates the first column pair from the second.
		Insets labelInsets = new Insets(4, 0, 4, 8);
		Insets valueInsets = new Insets(4, 0, 4, 14);

		//
		// Add date label
		//

		constraints.gridx = column;
		constraints.gridy = row;
		constraints.weightx = 0.0f;
		// The first row uses a top inset of 0, while later rows use labelInsets and valueInsets
		// with 4 above and below.
		constraints.insets = new Insets(0, 0, 4, 8);

		JLabel label = new JLabel(DATE_HEADING);
		label.setFont(GUIFactory.FONT_SMALL);
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		panel.add(label, constraints);

		constraints.gridx = column+1;
		constraints.weightx = 1.0f;
		constraints.insets = new Insets(0, 0, 4, 14);
		// ipadx is reset right after this cell, so only the first row carries the extra width,
		// which still widens the whole column.
		constraints.ipadx = ipadx;

		this.dateLabel.setFont(GUIFactory.FONT_SMALL);
		panel.add(this.dateLabel, constraints);

		constraints.ipadx = 0;
		row++;

		//
		// Add time label
		//

		constraints.gridx = column;
		constraints.gridy = row;
		constraints.weightx = 0.0f;
		constraints.insets = labelInsets;

		label = new JLabel(TIME_HEADING);
		label.setFont(GUIFactory.FONT_SMALL);
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		panel.add(label, constraints);

		constraints.gridx = column+1;
		constraints.weightx = 1.0f;
		constraints.insets = valueInsets;

		this.timeLabel.setFont(GUIFactory.FONT_SMALL);
		panel.add(this.timeLabel, constraints);
		row++;

		//
		// Add priority label
		//

		constraints.gridx = column;
		constraints.gridy = row;
		constraints.weightx = 0.0f;
		constraints.insets = labelInsets;

		label = new JLabel(PRIORITY_HEADING);
		label.setFont(GUIFactory.FONT_SMALL);
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		panel.add(label, constraints);

		constraints.gridx = column+1;
		constraints.weightx = 1.0f;
		constraints.insets = valueInsets;

		this.priorityLabel.setFont(GUIFactory.FONT_SMALL);
		panel.add(this.priorityLabel, constraints);

		//
		// Add second column
		//

		labelInsets = new Insets(4, 0, 4, 8);
		// The second value column sits at the panel's right edge, so its right inset is 0.
		valueInsets = new Insets(4, 0, 4, 0);

		// The second pair of columns takes grid columns 2 and 3. Resetting row to 0 lines the
		// controller, type and id rows up with date, time and priority.
		column += 2;
		row = 0;

		//
		// Add controller label
		//

		constraints.gridx = column;
		constraints.gridy = row;
		constraints.weightx = 0.0f;
		constraints.insets = new Insets(0, 0, 4, 8);

		label = new JLabel(CONTROLLER_HEADING);
		label.setFont(GUIFactory.FONT_SMALL);
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		panel.add(label, constraints);

		constraints.gridx = column+1;
		constraints.weightx = 1.0f;
		constraints.insets = new Insets(0, 0, 4, 0);
		constraints.ipadx = ipadx;

		this.controllerLabel.setFont(GUIFactory.FONT_SMALL);
		panel.add(this.controllerLabel, constraints);

		constraints.ipadx = 0;
		row++;

		//
		// Add type label
		//

		constraints.gridx = column;
		constraints.gridy = row;
		constraints.weightx = 0.0f;
		constraints.insets = labelInsets;

		label = new JLabel(TYPE_HEADING);
		label.setFont(GUIFactory.FONT_SMALL);
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		panel.add(label, constraints);

		constraints.gridx = column+1;
		constraints.weightx = 1.0f;
		constraints.insets = valueInsets;

		this.typeLabel.setFont(GUIFactory.FONT_SMALL);
		panel.add(this.typeLabel, constraints);
		row++;

		//
		// Add event id label
		//

		constraints.gridx = column;
		constraints.gridy = row;
		constraints.weightx = 0.0f;
		constraints.insets = labelInsets;

		label = new JLabel(EVENT_ID_HEADING);
		label.setFont(GUIFactory.FONT_SMALL);
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		panel.add(label, constraints);

		constraints.gridx = column+1;
		constraints.weightx = 1.0f;
		constraints.insets = valueInsets;

		this.idLabel.setFont(GUIFactory.FONT_SMALL);
		panel.add(this.idLabel, constraints);

		return panel;
	}

	private JPanel createButtonPanel() {

		// This is three rows and one column with a 4-pixel vertical gap, so the previous, next and
		// copy buttons stack at equal size.
		JPanel panel = GUIFactory.newPanel(new GridLayout(3, 1, 0, 4));

		this.previousBtn.setActionCommand(ACTION_PREVIOUS);
		this.nextBtn.setActionCommand(ACTION_NEXT);

		this.copyBtn.setActionCommand(ACTION_COPY);
		this.copyBtn.setToolTipText(Resources.getString("eventLog.propertiesDialog.copyTip"));
		this.copyBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// The event is read at click time through the outer instance, so it copies
				// whatever setEvent last set. The button is enabled only when that event is
				// non-null.
				StringSelection data = new StringSelection(eventToString(EventPropertySheet.this.event));

				// The StringSelection is also passed as the clipboard owner, which StringSelection
				// supports by implementing ClipboardOwner.
				Toolkit.getDefaultToolkit().getSystemClipboard().setContents(data, data);
			}
		});

		panel.add(this.previousBtn);
		panel.add(this.nextBtn);
		panel.add(this.copyBtn);

		return panel;
	}

	private JPanel createMessagePanel() {

		JPanel panel = GUIFactory.newPanel(new GridBagLayout());

		GridBagConstraints constraints = new GridBagConstraints();

		//
		// Create label
		//

		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 0.0d;
		constraints.weighty = 0.0d;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		// A 4-pixel gap separates the heading from the text pane below it.
		constraints.insets = new Insets(0, 0, 4, 0);

		JLabel label = new JLabel(MESSAGE_HEADING);
		label.setFont(GUIFactory.FONT_SMALL);
		panel.add(label, constraints);

		//
		// Create text display
		//

		constraints.gridx = 0;
		constraints.gridy++;
		constraints.weightx = 1.0d;
		constraints.weighty = 1.0d;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(0, 0, 0, 0);

		this.messageText.setFont(GUIFactory.FONT_SMALL);
		this.messageText.setEditable(false);
		// Setting the pane read-only and giving it a lowered bevel keeps the message read-only
		// while still marking it off as a text area.
		this.messageText.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		panel.add(this.messageText, constraints);

		return panel;
	}

	/**
	 * This has the same structure as createMessagePanel. Its vertical stretch comes from the
	 * weight it gets in the outer grid, not from anything set here.
	 */
	private JPanel createDescriptionPanel() {

		JPanel panel = GUIFactory.newPanel(new GridBagLayout());

		GridBagConstraints constraints = new GridBagConstraints();

		//
		// Create label
		//

		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 0.0d;
		constraints.weighty = 0.0d;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(0, 0, 4, 0);

		JLabel label = new JLabel(DESCRIPTION_HEADING);
		label.setFont(GUIFactory.FONT_SMALL);
		panel.add(label, constraints);

		//
		// Create text display
		//

		constraints.gridx = 0;
		constraints.gridy++;
		constraints.weightx = 1.0d;
		constraints.weighty = 1.0d;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(0, 0, 0, 0);

		this.descText.setFont(GUIFactory.FONT_SMALL);
		this.descText.setEditable(false);
		this.descText.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		panel.add(this.descText, constraints);

		return panel;
	}

	private JPanel createOkButtonPanel() {

		JPanel panel = GUIFactory.newPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));

		this.okBtn.setFont(GUIFactory.FONT_SMALL);
		this.okBtn.setActionCommand(ACTION_OK);

		panel.add(this.okBtn);

		return panel;

	}

}
