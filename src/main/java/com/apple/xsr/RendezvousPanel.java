/*
 * Builds a panel for choosing one or more discovered controllers, or typing an address, plus a
 * password before pressing Add. A RendezvousListModel receives Browser callbacks and moves them
 * onto the Swing event thread. There it turns each resolved ServiceInfo into a
 * ControllerRendezvousRecord. The record is either merged into an existing RendezvousListItem that
 * holds its companion controller, or it starts a new item. Every item lives in a sorted master
 * list, and only items that pass shouldDisplayItem are copied into the visible list the JList
 * shows. Selection changes update both the address field here and the detail labels in
 * MoreInfoPanel, and callers start and stop discovery with beginServices and endServices.
 */
package com.apple.xsr;

import com.apple.gui.GUIFactory;
import com.apple.gui.RestrictedTextField;
import com.apple.net.acp.AcpPropertyCode;
import com.apple.net.acp.AcpTextRecord;
import com.apple.util.Gestalt;
import com.apple.util.SortedArrayList;
import com.melvevio.rendezvous.Browser;
import com.melvevio.rendezvous.BrowserListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.jmdns.ServiceInfo;
import javax.swing.AbstractListModel;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Registered in the constructor as a selection listener on the browser's JList, so the address and
 * password fields follow whatever is picked in the list.
 */
class RendezvousPanel extends JPanel implements ListSelectionListener {

	/**
	 * Service type that beginServices searches for; the constructor also uses it as the key for
	 * the list icon.
	 */
	public static final String XSERVE_RAID_SERVICE_NAME = new String("_xserveraid._tcp");
	public static final String XSERVE_SERVICE_NAME = new String("_xserve._tcp");
	public static final int XSERVE_RAID_MANGEMENT_USER = 0x01;
	public static final int XSERVE_RAID_MONITOR_USER = 0x02;

	

	/**
	 * Shared size for the list's scroll pane and MoreInfoPanel. Each user passes a copy made with
	 * new Dimension(...), so resizing a component never alters this constant.
	 */
	private static final Dimension DEFAULT_DIMENSIONS =
		new Dimension(230, 200);

	/**
	 * Zero saturation at brightness 0.99 gives a near-white gray that fills the MoreInfoPanel box;
	 * the three border colors below frame it in paint.
	 */
	private static final Color BOX_COLOR = Color.getHSBColor(0.0f, 0f, 0.99f);
	private static final Color SIDE_BORDER_COLOR = Color.lightGray;
	private static final Color TOP_BORDER_COLOR = getRGBColor(124, 124, 124);
	private static final Color BOTTOM_BORDER_COLOR =
		getRGBColor(207, 207, 207);

	private RendezvousBrowserPanel mPanel;
	private RestrictedTextField mIPAddressTextField;
	private JPasswordField mPassword;
	private JButton mAdd, mCancel;
	
	/**
	 * Held by reference, not copied, so later changes the caller makes are seen by
	 * shouldDisplayItem on the next discovered record. Either list may be null, which turns off
	 * that filter.
	 */
	private ArrayList mMonitoredMacAddresses = null;
	private ArrayList mMonitoredIPAddresses = null;


	/**
	 * Lays out four GridBag rows: the browser panel on row 1 across four columns, the address
	 * label and field on row 2, the password on row 3 and the Cancel/Add box on row 4. Then it
	 * wires listeners that keep the list selection, the address field and the Add button
	 * consistent.
	 */
	public RendezvousPanel(ArrayList macAddresses, ArrayList ipAddresses) {

		GridBagConstraints gbc = new GridBagConstraints();

		// Parallel arrays: the icon name at index i belongs to the service type at index i, and
		// RendezvousListModel builds its lookup map from them pair by pair.
		final String[] serviceNames = { XSERVE_RAID_SERVICE_NAME };
		final String[] serviceIconNames = { "icon.xserveraid" };

		
		mMonitoredMacAddresses = macAddresses;
		mMonitoredIPAddresses = ipAddresses;
		
		setLayout(new GridBagLayout());

		mPanel =
			new RendezvousBrowserPanel(
				this,
				serviceNames,
				serviceIconNames);
		mPanel.addListSelectionListener(this);

		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 4;
		gbc.gridheight = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		add(mPanel, gbc);

		JLabel lb =
			new JLabel(Resources.getString("rendezvousPanel.addressLabel"));
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.insets = new Insets(0, 0, 12, 12);
		add(lb, gbc);

		// Typing is limited to the resource-defined DNS character set; valueChanged lifts the
		// limit only while the multiple-selection text is shown.
		mIPAddressTextField = GUIFactory.newRestrictedTextField (20);
		mIPAddressTextField.setRestrictedCharacterSet( Resources.getString("aquaTextField.validDNSCharacters") );
		mIPAddressTextField.setFont(GUIFactory.FONT_SMALL);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.gridwidth = 3;
		gbc.gridheight = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.insets = new Insets(0, 0, 12, 0);
		add(mIPAddressTextField, gbc);

		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.insets = new Insets(0, 0, 12, 12);
		add(
			new JLabel(Resources.getString("rendezvousPanel.passwordLabel")),
			gbc);

		mPassword = GUIFactory.newPasswordField(10);
		mPassword.setFont(GUIFactory.FONT_SMALL);
		if (Gestalt.isMacLookAndFeel)
			mPassword.setEchoChar('\u2022');
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.gridwidth = 3;
		gbc.gridheight = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.insets = new Insets(0, 0, 12, 0);
		add(mPassword, gbc);

		Box bb = Box.createHorizontalBox();

		mAdd =
			GUIFactory.newButton(
				Resources.getString("rendezvousPanel.addButton"));
		mCancel = GUIFactory.newCancelButton();
		// Add starts disabled; the caret listener below enables it once both the address and the
		// password are non-empty.
		mAdd.setEnabled(false);

		// Leading glue pushes Cancel and Add to the right edge, with 12 pixels between them.
		bb.add(Box.createHorizontalGlue());
		bb.add(mCancel);
		bb.add(Box.createHorizontalStrut(12));
		bb.add(mAdd);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.gridwidth = 4;
		gbc.gridheight = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.insets = new Insets(0, 0, 0, 0);
		add(bb, gbc);

		mIPAddressTextField
			.getDocument()
			.addDocumentListener(new DocumentListener() {
			// Gives a mechanism to unselect the rendezvous selection when
			// editing the IP address
			public void changedUpdate(DocumentEvent event) {
				clearRendezvousSelectionIfEditing();
			}
			public void insertUpdate(DocumentEvent event) {
				clearRendezvousSelectionIfEditing();
			}
			public void removeUpdate(DocumentEvent event) {
				clearRendezvousSelectionIfEditing();
			}
			// Only edits made while the field has focus clear the list selection. A setText issued
			// by valueChanged while the field lacks focus therefore leaves intact the selection
			// that triggered it.
			void clearRendezvousSelectionIfEditing() {
				if (mIPAddressTextField.hasFocus())
					mPanel.mList.clearSelection();
			}
		});

		CaretListener caretListener = new CaretListener() {
			public void caretUpdate(CaretEvent e) {
				try {
					String address =
						new String(mIPAddressTextField.getText());
					String password =
						new String(mPassword.getPassword());
					if (address.length() > 0 && password.length() > 0)
						mAdd.setEnabled(true);
					else
						mAdd.setEnabled(false);
				} catch (NullPointerException npe) {
					mAdd.setEnabled(false);
				}
			}
		};
		mIPAddressTextField.addCaretListener(caretListener);
		mPassword.addCaretListener(caretListener);

	}

	/**
	 * Returning true keeps keyboard focus traversal cycling among this panel's own components.
	 */
	public boolean isFocusCycleRoot() {
		return true;
	}

	public JButton getAddButton() {
		return mAdd;
	}

	public JButton getCancelButton() {
		return mCancel;
	}

	/**
	 * With no list selection, the result is a single entry holding the typed field text, which may
	 * be empty. Otherwise there is one entry per selected item, in list order, each being that
	 * item's first-slot IP address, or "" when the item has no first record.
	 */
	public String[] getAddresses() {
		Object[] selections = mPanel.mList.getSelectedValues();
		int numSelections = selections.length;
		String[] addresses = null;
		if (numSelections == 0) {
			addresses = new String[1];
			addresses[0] = mIPAddressTextField.getText();
		} else {
			addresses = new String[numSelections];
			for (int i = 0; i < numSelections; i++) {
				addresses[i] =
					((RendezvousListItem) selections[i]).getAddress();
			}
		}
		return addresses;
	}

	/**
	 * Mirrors getAddresses, so index i of both arrays describes the same target. A typed address
	 * has no name, so the single fallback entry is "".
	 */
	public String[] getNames() {
		Object[] selections = mPanel.mList.getSelectedValues();
		int numSelections = selections.length;
		String[] names = null;
		if (numSelections == 0) {
			names = new String[1];
			names[0] = "";
		} else {
			names = new String[numSelections];
			for (int i = 0; i < numSelections; i++) {
				names[i] = ((RendezvousListItem) selections[i]).getName();
			}
		}
		return names;
	}

	/**
	 * Builds a new String from the field's char array on each call; resetPassword empties the
	 * field.
	 */
	public String getPassword() {
		return new String(mPassword.getPassword());
	}

	public void resetPassword() {
		mPassword.setText("");
	}
	/**
	 * Focuses the list before starting discovery, and only the XSERVE_RAID_SERVICE_NAME service
	 * type is searched.
	 */
	public void beginServices() {
		String[] serviceNames = { XSERVE_RAID_SERVICE_NAME };
		mPanel.requestFocus();
		mPanel.startRendezvousServices( serviceNames );
	}
	public void endServices() {
		mPanel.stopRendezvousServices();
	}
	/**
	 * With one selection, the DNS character restriction is restored, the item's first address is
	 * shown and the field is made editable. With several, the restriction is removed before the
	 * multiple-selection text is set, and the field is shown as a label. In both cases the
	 * password is cleared, so it must be retyped for the new target.
	 */
	public void valueChanged(ListSelectionEvent e) {
		if (e.getSource() instanceof JList) {
			JList source = (JList) e.getSource();
			Object[] selections = source.getSelectedValues();
			int numSelections = selections.length;
			if (numSelections == 1) {
				RendezvousListItem si =
					(RendezvousListItem) selections[0];
				mIPAddressTextField.setRestrictedCharacterSet( Resources.getString("aquaTextField.validDNSCharacters") );
				mIPAddressTextField.setText(si.getAddress());
				GUIFactory.configureTextFieldAsField(
					mIPAddressTextField);
				mPassword.setText("");
			} else if (numSelections > 1) {
				mIPAddressTextField.setRestrictedCharacterSet( null );
				mIPAddressTextField.setText(Resources.getString("rendezvousPanel.multipleSelection"));
				GUIFactory.configureTextFieldAsLabel(
					mIPAddressTextField);
				mPassword.setText("");
			} else {
				// If the user is manually typing a name we don't want
				// to clear the text field.
				if (!mIPAddressTextField.hasFocus()) {
					// Without focus, for example after a click clears the list, the field is
					// emptied, made editable again and focused so an address can be typed by hand.
					mIPAddressTextField.setRestrictedCharacterSet( Resources.getString("aquaTextField.validDNSCharacters") );
					mIPAddressTextField.setText("");
					GUIFactory.configureTextFieldAsField(
						mIPAddressTextField);
					mIPAddressTextField.requestFocus();
				}
			}
		}
	}

	/**
	 * Converts the RGB triple to hue, saturation and brightness with Color.RGBtoHSB, which
	 * allocates the array when passed null, then builds the color back from those three values.
	 * Example: (124,124,124) gives hue 0, saturation 0 and brightness 124/255.
	 */
	public static Color getRGBColor(int r, int g, int b) {
		float[] hsb = null;
		hsb = Color.RGBtoHSB(r, g, b, hsb);
		return Color.getHSBColor(hsb[0], hsb[1], hsb[2]);
	}

	/**
	 * One list entry that stands for up to two controllers naming each other as companions, held
	 * in a first and a second slot. The first slot supplies the displayed name, the first address
	 * and the sort key. The icons come from the superclass, which is built from the icon resource
	 * name.
	 */
	private class RendezvousListItem
		extends IconFamily
		implements Comparable {

		private ControllerRendezvousRecord mFirstDiscoveredRecord = null;
		private ControllerRendezvousRecord mSecondDiscoveredRecord = null;

		RendezvousListItem(
			ControllerRendezvousRecord rendezvous,
			String iconResourceName) {
			super(iconResourceName);
			add(rendezvous);
		}

		/**
		 * Fills the first slot, then the second; once both are filled, a further record is
		 * ignored. Example: if the first record is BOTTOM, a new record takes the first slot and
		 * the old one moves to second. If the first is TOP or UNDETERMINED, the new record simply
		 * goes second.
		 */
		public void add(ControllerRendezvousRecord newRecord) {
			if (mFirstDiscoveredRecord == null)
				mFirstDiscoveredRecord = newRecord;
			else if (mSecondDiscoveredRecord == null) {
				if (mFirstDiscoveredRecord.getLocation()
					== ControllerRendezvousRecord.TOP
					|| mFirstDiscoveredRecord.getLocation()
						== ControllerRendezvousRecord.UNDETERMINED)
					// Place me in the bottom slot
					mSecondDiscoveredRecord = newRecord;
				else {
					// newRecord belongs in the top slot so move
					// firstDiscovered to secondDiscovered, then replace
					// firstDiscovered with newRecord
					mSecondDiscoveredRecord = mFirstDiscoveredRecord;
					mFirstDiscoveredRecord = newRecord;
				}
			}
		}

		/**
		 * Matches by MAC address against the first slot, then the second. Removing the first
		 * record promotes the second into the first slot, so a remaining controller sits first. A
		 * record matching neither slot changes nothing.
		 */
		public void remove(ControllerRendezvousRecord oldRecord) {
			if (mFirstDiscoveredRecord != null &&
				oldRecord.getEthernetAddress().equals( mFirstDiscoveredRecord.getEthernetAddress() ) ) {
				mFirstDiscoveredRecord = mSecondDiscoveredRecord;
				mSecondDiscoveredRecord = null;
			} else if (	mSecondDiscoveredRecord != null ) {
				if ( oldRecord.getEthernetAddress().equals( mSecondDiscoveredRecord.getEthernetAddress() ) )
					mSecondDiscoveredRecord = null;
			}
		} // remove()

		/**
		 * isFull stops further merges in addRecord; isEmpty tells removeRecord to drop the item
		 * from both lists.
		 */
		public boolean isFull() {
			if (mFirstDiscoveredRecord != null
				&& mSecondDiscoveredRecord != null)
				return true;
			else
				return false;
		}

		public boolean isEmpty() {
			if (mFirstDiscoveredRecord == null
				&& mSecondDiscoveredRecord == null)
				return true;
			else
				return false;
		}

		// Compares RendezvousListItems by alphabetizing them using the
		// name of the top-most controller.
		public int compareTo(Object o) {
			// The result stays -1 when this item has no first record. A name tie between different
			// items is also turned into -1, so two items with the same name never compare as 0; 0
			// comes only when equals matches both slots' MAC addresses. Example: "Alpha" against
			// "Beta" gives a negative value, and the reverse gives a positive one.
			int result = -1;
			if ( o instanceof RendezvousListItem) {
				RendezvousListItem rli = (RendezvousListItem) o;
				if ( this.equals( rli ) ) {
					// Controllers are equal so this is just an update
					result = 0;
				} else if ( mFirstDiscoveredRecord != null ) {
					// New Controller so go alphabetical in the order of the name
					result = mFirstDiscoveredRecord.getName().compareTo( rli.getName() );
					if ( result == 0 )
						result = -1;
				}
			}
			else {
				throw new ClassCastException("RendezvousListItems must only compared to other RendezvousListItems.");
			}
			
			return result;
		}

		/**
		 * Uses ControllerRendezvousRecord.equals, which compares the pair of own and companion MAC
		 * addresses, against either slot.
		 */
		public boolean containsController(ControllerRendezvousRecord
			record) {
			boolean bResult = false;
			if ( mFirstDiscoveredRecord != null &&
				mFirstDiscoveredRecord.equals( record ) )
				bResult = true;
			if ( mSecondDiscoveredRecord != null &&
				mSecondDiscoveredRecord.equals( record ) )
				bResult = true;
			return bResult;
		}

		/**
		 * True when either slot pairs with the candidate by MAC address, as isCompanionOf defines
		 * it. addRecord uses this to merge a newly resolved controller into its partner's item.
		 */
		public boolean containsCompanionOf(ControllerRendezvousRecord
			possibleCompanion) {
			boolean bResult = false;
			if (mFirstDiscoveredRecord != null) {
				if (mFirstDiscoveredRecord.isCompanionOf(possibleCompanion)) {
					bResult = true; // First is companion
				}
			}
			if (mSecondDiscoveredRecord != null) {
				if (mSecondDiscoveredRecord.isCompanionOf(possibleCompanion)) {
					bResult = true; // Second is companion
				}
			}
			return bResult;
		}

		/**
		 * Missing slots yield null here, so a non-null MAC can match only a filled slot.
		 * shouldDisplayItem passes in MACs whose colons have already been turned into dashes.
		 */
		public boolean containsControllerWithMacAddress(String macAddress) {
			boolean bResult = false;
			if (macAddress != null && ( macAddress.equals( this.getEthernetAddress() ) ||
				macAddress.equals( this.getSecondEthernetAddress() ) ) )
				bResult = true;
			return bResult;
		}
		/**
		 * Missing slots yield "" rather than null, so the empty-string test stops an empty
		 * monitored address from matching an item with an unfilled slot.
		 */
		public boolean containsControllerWithIPAddress(String address) {
			boolean bResult = false;
			if (address != null && ( address.equals( this.getAddress() ) ||
				address.equals( this.getSecondAddress() ) ) &&
				!address.equals( "" ) )
				bResult = true;
			return bResult;
		}
		/**
		 * An overload, not an override of Object.equals, that compares MAC addresses slot by slot.
		 * With both slots filled, both MACs must be equal. With one slot filled, that MAC must
		 * match and the other item's opposite slot must be empty. An empty item matches only
		 * another empty item.
		 */
		public boolean equals(RendezvousListItem rli) {
			boolean bResult = false;
			
			if ( mFirstDiscoveredRecord != null && mSecondDiscoveredRecord != null ) {
				if ( mFirstDiscoveredRecord.getEthernetAddress().equals( rli.getEthernetAddress() ) &&
					mSecondDiscoveredRecord.getEthernetAddress().equals( rli.getSecondEthernetAddress() ) )
					bResult = true;
			} else if ( mFirstDiscoveredRecord != null ) {
				if ( mFirstDiscoveredRecord.getEthernetAddress().equals( rli.getEthernetAddress() ) &&
					rli.getSecondEthernetAddress() == null )
					bResult = true;
			} else if ( mSecondDiscoveredRecord != null ) {
				if ( mSecondDiscoveredRecord.getEthernetAddress().equals( rli.getSecondEthernetAddress() ) &&
					rli.getEthernetAddress() == null )
					bResult = true;
			} else if ( mFirstDiscoveredRecord == null &&
				mSecondDiscoveredRecord == null &&
				rli.getEthernetAddress() == null &&
				rli.getSecondEthernetAddress() == null )
				bResult = true;
			
			return bResult;
		}

		/**
		 * The first slot is filled for every item held in the model's lists. Items start with one
		 * record, remove promotes the second record, and removeRecord drops items that become
		 * empty.
		 */
		public String getName() {
			return mFirstDiscoveredRecord.getName();
		}
		/**
		 * Returns "" rather than null for a missing slot; the IP itself comes from
		 * ServiceInfo.getAddress in the record's constructor.
		 */
		public String getAddress() {
			String strAddress = "";
			if ( mFirstDiscoveredRecord != null)
				strAddress = mFirstDiscoveredRecord.getIPAddress();
			return strAddress;
		}
		public String getSecondAddress() {
			String strAddress = "";
			if ( mSecondDiscoveredRecord != null)
				strAddress = mSecondDiscoveredRecord.getIPAddress();
			return strAddress;
		}
		/**
		 * Unlike the address getters, these return null for a missing slot, which both equals and
		 * containsControllerWithMacAddress rely on.
		 */
		public String getEthernetAddress() {
			String strMacAddress = null;
			if ( mFirstDiscoveredRecord != null)
				strMacAddress = mFirstDiscoveredRecord.getEthernetAddress();
			return strMacAddress;
		}
		public String getSecondEthernetAddress() {
			String strMacAddress = null;
			if ( mSecondDiscoveredRecord != null)
				strMacAddress = mSecondDiscoveredRecord.getEthernetAddress();
			return strMacAddress;
		}
		/**
		 * Returns the larger of two nonzero product IDs, the single nonzero one, or 0 when neither
		 * slot has one. Example: 5 and 7 give 7, and 0 and 7 give 7.
		 */
		public int getProductID() {
			int nFirstProductID = 0;
			int nSecondProductID = 0;
			int nResult = 0;
			if ( mFirstDiscoveredRecord != null) {
				nFirstProductID = mFirstDiscoveredRecord.getProductID();
			}
			if ( mSecondDiscoveredRecord != null) {
				nSecondProductID = mSecondDiscoveredRecord.getProductID();
			}
			
			if ( nFirstProductID != 0 && nSecondProductID != 0 ) {
				nResult = nFirstProductID > nSecondProductID ? nFirstProductID : nSecondProductID;
			} else if ( nFirstProductID != 0 ) {
				nResult = nFirstProductID;
			} else {
				nResult = nSecondProductID;
			}
			
			return nResult;
		}

	}

	/**
	 * Per-controller facts parsed through AcpTextRecord from one service's text bytes. These are
	 * the display name, the controller's own IP and MAC, its companion's IP and MAC, whether it is
	 * the top or bottom controller, and a product ID.
	 */
	class ControllerRendezvousRecord {

		public final static int TOP = 0;
		public final static int BOTTOM = 1;
		public final static int UNDETERMINED = -1;
		/**
		 * Bit tested in the SYS_FLAGS property. Set in this controller's own flags it means TOP;
		 * set only in the companion's flags it means BOTTOM.
		 */
		private final static int TOP_CONTROLLER_MASK = 0x1000;

		private ServiceInfo serviceInfo;
		private String presentationName;
		private String presentationIP;
		private String presentationEthernet;
		private String companionIP;
		private String companionEthernet;
		private int topOrBottom;
		private int productID;

		public String getName() {
			return presentationName;
		}
		public String getIPAddress() {
			return presentationIP;
		}
		public String getEthernetAddress() {
			return presentationEthernet;
		}
		public String getOtherEthernetAddress() {
			return companionEthernet;
		}
		public int getLocation() {
			return topOrBottom;
		}
		public int getProductID() {
			return productID;
		}
		
		/**
		 * If the text bytes can't be decoded, the exception is printed and every field keeps its
		 * default: the strings stay null, productID stays 0, and topOrBottom stays 0, which equals
		 * TOP.
		 */
		ControllerRendezvousRecord(ServiceInfo serviceInfo) {

			AcpTextRecord acpRecord = null;
			this.serviceInfo = serviceInfo;
			try {
				acpRecord =
					new AcpTextRecord(this.serviceInfo.getTextBytes());
			} catch (UnsupportedEncodingException uee) {
				uee.printStackTrace();
			}
			if (acpRecord != null) {
				presentationName =
					acpRecord.getPropertyString(
						AcpPropertyCode
							.SYS_PRESENTATION_NAME
							.fourCharCode());
				// The name falls back from the text record, to the service name, to a resource
				// string.
				if (presentationName == null)
					presentationName = serviceInfo.getName();
				if (presentationName == null)
					presentationName =
						Resources.getString(
							"rendezvousPanel.unknownSystemName");
				presentationIP = serviceInfo.getAddress();
				presentationEthernet =
					acpRecord.getPropertyString(
						AcpPropertyCode
							.LAN_MAC_ADDRESS
							.fourCharCode());
				companionIP =
					acpRecord.getCompanionPropertyString(
						AcpPropertyCode
							.LAN_IP_ADDRESS
							.fourCharCode());
				companionEthernet =
					acpRecord.getCompanionPropertyString(
						AcpPropertyCode
							.LAN_MAC_ADDRESS
							.fourCharCode());
				int sysFlags =
					acpRecord.getPropertyInteger(
						AcpPropertyCode
							.SYS_FLAGS
							.fourCharCode(),
						0);
				int companionSysFlags =
					acpRecord.getCompanionPropertyInteger(
						AcpPropertyCode
							.SYS_FLAGS
							.fourCharCode(),
						0);
				// Example: own flags 0x1004 give TOP; own flags 0 with companion flags 0x1000 give
				// BOTTOM; when neither has the bit, the result is UNDETERMINED.
				if ((sysFlags & TOP_CONTROLLER_MASK) != 0)
					topOrBottom = TOP;
				else if ((companionSysFlags & TOP_CONTROLLER_MASK) != 0)
					topOrBottom = BOTTOM;
				else
					topOrBottom = UNDETERMINED;
					
				// Defaults to 0 when the property is absent; shouldDisplayItem hides items whose
				// product ID is not in the supported list.
				productID =	acpRecord.getPropertyInteger(
							AcpPropertyCode
								.SYS_APPLE_PRODUCT_ID
								.fourCharCode(),
							0);
			}
		}

		/**
		 * Pairs two controllers that point at each other by MAC, and either direction alone is
		 * enough. Example: this record has own MAC "a" and companion "b", and the other has own
		 * "b" and companion "a", so the first test already matches.
		 */
		public boolean isCompanionOf(ControllerRendezvousRecord
			possibleCompanion) {
			boolean result = false;
			if ( presentationEthernet != null &&
				presentationEthernet.equals(
					possibleCompanion.getOtherEthernetAddress() ) )
				result = true;
			if( companionEthernet != null &&
				companionEthernet.equals(
					possibleCompanion.getEthernetAddress() ) )
				result = true;
			return result;
		}
		
		/**
		 * An overload, not an override of Object.equals, used by containsController. Records match
		 * when both the own and the companion MAC agree, and a null on one side requires a null on
		 * the other.
		 */
		public boolean equals(ControllerRendezvousRecord comparisonRecord) {
			boolean result = false;
			if ( presentationEthernet != null && companionEthernet != null ) {
				if ( presentationEthernet.equals( comparisonRecord.getEthernetAddress() ) &&
					companionEthernet.equals( comparisonRecord.getOtherEthernetAddress() ) )
					result = true;
			} else if ( presentationEthernet != null ) {
				if ( presentationEthernet.equals( comparisonRecord.getEthernetAddress() ) &&
					comparisonRecord.getOtherEthernetAddress() == null )
					result = true;
			} else if ( companionEthernet != null ) {
				if ( companionEthernet.equals( comparisonRecord.getOtherEthernetAddress() ) &&
					comparisonRecord.getEthernetAddress() == null )
					result = true;
			} else if ( presentationEthernet == null &&
				companionEthernet == null &&
				comparisonRecord.getEthernetAddress() == null &&
				comparisonRecord.getOtherEthernetAddress() == null )
				result = true;
				
			
			return result;
			
		}

	}

	/**
	 * The scrolled JList backed by RendezvousListModel sits on the left and MoreInfoPanel on the
	 * right. The package-visible mList is used by RendezvousPanel for selection and focus.
	 */
	public static class RendezvousBrowserPanel extends JPanel {

		private JLabel mRendezvousNameLabel;
		private JLabel mFirstIPAddressLabel;
		private JLabel mSecondIPAddressLabel;
		private JLabel mIconLabel;
		JList mList;
		private JScrollPane mScrollPane;
		private RendezvousListModel mModel;

		/**
		 * Gives the model access to the outer panel's monitored address lists and lets it create
		 * inner-class records with rendezvousPanel.new.
		 */
		private final RendezvousPanel rendezvousPanel;

		RendezvousBrowserPanel(
			RendezvousPanel rendezvousPanel,
			String[] serviceNames,
			String[] serviceIconNames) {
			super();

			GridBagConstraints gbc = new GridBagConstraints();

			this.rendezvousPanel = rendezvousPanel;
			
			// These fields are filled in by createListView and by the MoreInfoPanel constructor,
			// which writes the label fields directly. The list view must be built first, because
			// MoreInfoPanel registers itself on mList.
			mRendezvousNameLabel = null;
			mFirstIPAddressLabel = null;
			mSecondIPAddressLabel = null;
			mIconLabel = null;
			mList = null;
			mScrollPane = null;
			mModel = null;

			setLayout(new GridBagLayout());

			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.anchor = GridBagConstraints.EAST;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			add(
				createListView(serviceNames, serviceIconNames),
				gbc);

			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.gridx = 1;
			gbc.gridy = 0;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.insets = new Insets(0, 5, 0, 0);
			add(createMoreInfoView(), gbc);

		} // RendezvousBrowserPanel()

		/**
		 * Multiple-interval selection lets several items be chosen at once, and getAddresses and
		 * getNames then return them together.
		 */
		private JPanel createListView(
			String[] serviceNames,
			String[] serviceIconNames) {
			JPanel panel = GUIFactory.newPanel();

			mModel =
				new RendezvousListModel(
					this,
					serviceNames,
					serviceIconNames);
			mList = new JList(mModel);
			mList.setSelectionMode(
				ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			mList.setCellRenderer(new RendezvousListCellRenderer(this));
			mScrollPane = new JScrollPane(mList);
			mScrollPane.setMinimumSize(
				new Dimension(DEFAULT_DIMENSIONS));
			mScrollPane.setPreferredSize(
				new Dimension(DEFAULT_DIMENSIONS));

			// Clicking outside of any list entry clears the selection
			mList.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					int index = mList.locationToIndex(e.getPoint());
					if (index == -1)
						mList.clearSelection();
				}
			});

			panel.add(mScrollPane);

			return panel;
		}

		public void requestFocus() {
			mList.requestFocus();
		}
		public void startRendezvousServices( String[] serviceNamesToBrowseFor ) {
			mModel.startRendezvousServices( serviceNamesToBrowseFor );
		}
		public void stopRendezvousServices() {
			mModel.stopRendezvousServices();
		}

		private JPanel createMoreInfoView() {
			return new MoreInfoPanel(this);
		}

		public void addListSelectionListener(ListSelectionListener listener) {
			mList.addListSelectionListener(listener);
		}
		public void removeListSelectionListener(ListSelectionListener listener) {
			mList.removeListSelectionListener(listener);
		}

		/**
		 * Starts from the default rendering for selection colors and focus, then replaces the icon
		 * and text with the item's 16-pixel icon and name. The returned c is this same renderer
		 * component.
		 */
		static class RendezvousListCellRenderer
			extends DefaultListCellRenderer {

			private final RendezvousBrowserPanel browserPanel;

			RendezvousListCellRenderer(RendezvousBrowserPanel panel) {
				super();
				browserPanel = panel;
			}
			public Component getListCellRendererComponent(
				JList list,
				Object value,
				int index,
				boolean isSelected,
				boolean cellHasFocus) {

				Component c =
					super.getListCellRendererComponent(
						list,
						value,
						index,
						isSelected,
						cellHasFocus);
				RendezvousListItem listItem =
					(RendezvousListItem) value;

				this.setIcon(listItem.getIcon16());
				this.setText(listItem.getName());

				return c;
			}

		}

		/**
		 * Keeps two sorted lists: mSystems holds every discovered item, and mVisibleSystems holds
		 * only those shouldDisplayItem accepts. Every index passed to the fire methods refers to
		 * mVisibleSystems, which is the list getSize and getElementAt read.
		 */
		public static class RendezvousListModel
			extends AbstractListModel
			implements BrowserListener {

			// special class which is well versed in finds and inserts
			private SortedArrayList mSystems;
			// subset list of those systems that match rules for
			// restricting the display of systems
			private SortedArrayList mVisibleSystems;
			private Browser mBrowser;
			/**
			 * Maps a service type such as "_xserveraid._tcp" to its icon resource name; addRecord
			 * looks it up after stripping ".local." from the resolved type.
			 */
			private HashMap mServiceIconMap;

			private final RendezvousBrowserPanel browserPanel;

			RendezvousListModel(
				RendezvousBrowserPanel panel,
				String[] serviceNames,
				String[] serviceIconNames) {
				super();

				browserPanel = panel;
				
				mSystems = null;
				mVisibleSystems = null;
				mBrowser = null;
				mServiceIconMap = null;

				mSystems = new SortedArrayList();
				mVisibleSystems = new SortedArrayList();
				mServiceIconMap = new HashMap();
				mBrowser = new Browser(this);

				// serviceIconNames must be at least as long as serviceNames, or this loop throws
				// ArrayIndexOutOfBoundsException.
				for ( int i = 0; i < serviceNames.length; i++ )
					mServiceIconMap.put( serviceNames[i],
						serviceIconNames[i] );

			}
			/**
			 * An exception from any name ends the loop and is discarded, so the names after it are
			 * not searched.
			 */
			public void startRendezvousServices( String[] serviceNames ) {

				String[] names = serviceNames;
				
				try {
					for ( int i = 0; i < names.length; i++ )
						mBrowser.startServiceSearch( names[i], null );
				} catch (Exception e) {
				}
			}
			public void stopRendezvousServices() {
				try {
					mBrowser.stopServiceSearch();
				} catch (IOException e) {
				}
			}

			/**
			 * Does nothing: records enter the model only when serviceResolved delivers the
			 * resolved info.
			 */
			public void serviceAdded(Browser browser, ServiceInfo info) {
			}

			/**
			 * An item is hidden when a monitored MAC or IP matches either of its controllers, or
			 * when its product ID is not in RaidAdmin.getSupportedProductIds(). The product test
			 * runs whatever the earlier result was.
			 */
			private boolean shouldDisplayItem(RendezvousListItem item) {
				boolean bDecision = true;

				ArrayList macAddresses = browserPanel.rendezvousPanel.mMonitoredMacAddresses;
				ArrayList ipAddresses = browserPanel.rendezvousPanel.mMonitoredIPAddresses;
				
				if ( macAddresses != null ) {
					for( Iterator i = macAddresses.iterator();
						i.hasNext() && bDecision == true; ) {
						String strAddr = (String) i.next();
						// Colons are turned into dashes before matching, so "00:11:22" is compared
						// as "00-11-22".
						strAddr = strAddr.replace( ':', '-' );
						if ( item.containsControllerWithMacAddress( strAddr ) )
							bDecision = false;
					}
				}
				if ( ipAddresses != null && bDecision == true ) {
					for( Iterator i = ipAddresses.iterator();
						i.hasNext() && bDecision == true; ) {
						String strAddr = (String) i.next();
						if ( item.containsControllerWithIPAddress( strAddr ) )
							bDecision = false;
					}
				}

				int[] productIDs = RaidAdmin.getSupportedProductIds();
				boolean bProductIDSupported = false;
				for ( int j = 0; j < productIDs.length; j++ ) {
					if ( item.getProductID() == productIDs[j] ) {
						 bProductIDSupported = true;
						 break;
					}
				}
				if ( bProductIDSupported == false ) {
					bDecision = false;
				}

				return bDecision;
			}

			/**
			 * Runs on the Swing event thread, queued by serviceResolved. It first tries to merge
			 * the record into an existing non-full item that holds its companion and then updates
			 * that item's visibility. Otherwise it creates a new item.
			 */
			final void addRecord(ServiceInfo info) {
				ControllerRendezvousRecord record =
					browserPanel.rendezvousPanel.new ControllerRendezvousRecord(info);

				// Service type without the ".local." domain suffix
				String DOT_LOCAL = ".local.";
				String s = new String(info.getType());
				// Example: "_xserveraid._tcp.local." becomes "_xserveraid._tcp", the key stored in
				// mServiceIconMap. A type without ".local." makes lastIndexOf return -1, and
				// substring then throws StringIndexOutOfBoundsException.
				String serviceType = s.substring(0, s.lastIndexOf(DOT_LOCAL));
				String iconName = (String) mServiceIconMap.get(serviceType);

				synchronized (mSystems) {
					int numSystems = mSystems.size();
					for (int i = 0; i < numSystems; i++) {
						RendezvousListItem possibleCompanion =
							(RendezvousListItem) mSystems.get(i);
						if ( !possibleCompanion.isFull() &&
							possibleCompanion.containsCompanionOf(record) ) {
							// The visible index is read before add, so intervalRemoved or
							// contentsChanged names the row where the item was shown; -1 means it
							// was hidden.
							int index = mVisibleSystems.indexOf(possibleCompanion);
							possibleCompanion.add(record);
							// A merged item that now fails shouldDisplayItem is taken off the
							// visible list; one still shown is repainted in place, and a hidden
							// one that now passes is inserted.
							if ( !shouldDisplayItem( possibleCompanion ) && index != -1 ) {
								synchronized ( mVisibleSystems ) {
									mVisibleSystems.remove(possibleCompanion);
									intervalRemoved(index, index);
								}
							}
							else if ( index != -1 ) {
								contentsChanged( index, index );
							}
							else if ( shouldDisplayItem( possibleCompanion ) ) {
								synchronized ( mVisibleSystems ) {
									mVisibleSystems.add( possibleCompanion );
									int newIndex = mVisibleSystems.fastIndexOf( possibleCompanion );
									intervalAdded(newIndex, newIndex);
								}
							}
							// Merging ends the search, so a record joins at most one item.
							return;
						}
					}


					// With no partner found, the record starts its own item. That item is always
					// stored in mSystems and is shown only if shouldDisplayItem accepts it.
					RendezvousListItem rli =
						browserPanel.rendezvousPanel.new RendezvousListItem(record, iconName);
					
					mSystems.add(rli);

					if ( shouldDisplayItem( rli ) ) {
						int index;
						synchronized ( mVisibleSystems ) {
							mVisibleSystems.add( rli );
							// fastIndexOf gives the sorted position where the item landed, which
							// is the row reported to the JList.
							index = mVisibleSystems.fastIndexOf( rli );
							intervalAdded(index, index);
						}
					}
				}
			}
			/**
			 * Searches from the end and stops at the first item that holds an equal record, and
			 * that item drops the controller. Only when the item has no controller left is it
			 * removed from both lists, with its visible index captured before removal for
			 * intervalRemoved. An item that keeps one controller stays visible and fires no
			 * contentsChanged event.
			 */
			final void removeRecord(ControllerRendezvousRecord record) {
				synchronized (mSystems) {
					for ( int i = mSystems.size() - 1; i >= 0; i-- ) {
						RendezvousListItem possibleItem =
							(RendezvousListItem) mSystems.get(i);
						if ( possibleItem.containsController(record) ) {
							possibleItem.remove(record);
							if ( possibleItem.isEmpty() ) {
								mSystems.remove(possibleItem);
								int index = mVisibleSystems.indexOf(possibleItem);
								if ( index != -1 ) {
									synchronized ( mVisibleSystems ) {
										mVisibleSystems.remove(possibleItem);
										intervalRemoved(index, index);
									}
								}
							}
							break;
						}
					}
				}
			}

			/**
			 * The record is parsed on the Browser's calling thread, but the model changes on the
			 * Swing event thread, just as in serviceResolved.
			 */
			public void serviceRemoved(
				Browser browser,
				ServiceInfo info) {
				final ControllerRendezvousRecord record = browserPanel.rendezvousPanel.new ControllerRendezvousRecord(info);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						removeRecord(record);
					}
				});
			}

			// These notification methods are called on a non-
			// SwingUtilities thread. Add runnable to SwingUtilities
			// event queue to prevent races
			public void serviceResolved(
				Browser browser,
				final ServiceInfo info) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						addRecord(info);
					}
				});
			}

			/**
			 * Public wrappers so that addRecord and removeRecord can fire list events with this
			 * model as the source.
			 */
			public void contentsChanged(int start, int end) {
				fireContentsChanged(this, start, end);
			}
			public void intervalAdded(int start, int end) {
				fireIntervalAdded(this, start, end);
			}
			public void intervalRemoved(int start, int end) {
				fireIntervalRemoved(this, start, end);
			}
			/**
			 * Locks both the model and mVisibleSystems while reading the size.
			 */
			public synchronized int getSize() {
				int size = 0;
				synchronized ( mVisibleSystems ) {
					size = mVisibleSystems.size();
				}
				return size;
			}
			/**
			 * Returns the 128-pixel icon of a list item, or null for any other object.
			 */
			public ImageIcon getIconForObject(Object obj) {
				ImageIcon ii = null;
				if (obj != null && obj instanceof RendezvousListItem) {
					ii = ((RendezvousListItem) obj).getIcon128();
				}
				return ii;
			}
			public Object getElementAt(int index) {
				Object listItem = null;
				synchronized ( mVisibleSystems ) {
					listItem = mVisibleSystems.get(index);
				}
				return listItem;
			}

		}

		/**
		 * Detail box to the right of the list, holding a large icon and three centered labels for
		 * the name, the first IP and the second IP. It is updated from the same JList selection
		 * events that RendezvousPanel receives. Its constructor stores the labels in the browser
		 * panel's fields.
		 */
		private static class MoreInfoPanel
			extends JPanel
			implements ListSelectionListener {

			private final RendezvousBrowserPanel browserPanel;

			MoreInfoPanel(RendezvousBrowserPanel panel) {
				super();
				
				browserPanel = panel;

				GridBagConstraints gbc = new GridBagConstraints();

				setBorder(new EmptyBorder(12, 12, 12, 12));
				setMinimumSize(new Dimension(DEFAULT_DIMENSIONS));
				setPreferredSize(new Dimension(DEFAULT_DIMENSIONS));

				setLayout(new GridBagLayout());

				gbc.fill = GridBagConstraints.NONE;
				gbc.anchor = GridBagConstraints.CENTER;
				gbc.gridx = 0;
				gbc.gridy = 0;
				gbc.gridwidth = 1;
				gbc.gridheight = 1;
				gbc.weightx = 0;
				// weighty 1 gives the icon row all spare vertical space, so the three label rows
				// keep their natural height below it.
				gbc.weighty = 1;

				panel.mIconLabel = new JLabel();
				add(panel.mIconLabel, gbc);

				gbc.fill = GridBagConstraints.NONE;
				gbc.anchor = GridBagConstraints.CENTER;
				gbc.gridx = 0;
				gbc.gridy = 1;
				gbc.gridwidth = 1;
				gbc.gridheight = 1;
				gbc.weightx = 1;
				gbc.weighty = 0;
				gbc.insets = new Insets(0, 0, 2, 0);
				panel.mRendezvousNameLabel = new JLabel("");
				add(panel.mRendezvousNameLabel, gbc);

				gbc.fill = GridBagConstraints.NONE;
				gbc.anchor = GridBagConstraints.CENTER;
				gbc.gridx = 0;
				gbc.gridy = 2;
				gbc.gridwidth = 1;
				gbc.gridheight = 1;
				gbc.weightx = 1;
				gbc.weighty = 0;
				gbc.insets = new Insets(0, 0, 2, 0);
				panel.mFirstIPAddressLabel = new JLabel("");
				add(panel.mFirstIPAddressLabel, gbc);

				gbc.fill = GridBagConstraints.NONE;
				gbc.anchor = GridBagConstraints.CENTER;
				gbc.gridx = 0;
				gbc.gridy = 3;
				gbc.gridwidth = 1;
				gbc.gridheight = 1;
				gbc.weightx = 1;
				gbc.weighty = 0;
				gbc.insets = new Insets(0, 0, 2, 0);
				panel.mSecondIPAddressLabel = new JLabel("");
				add(panel.mSecondIPAddressLabel, gbc);

				panel.addListSelectionListener(this);

			}

			/**
			 * Draws the frame by hand before the children: a dark top line at y 3, a light gray
			 * line at y 4 with side lines down to height-3, and a lighter bottom line at height-3.
			 * It then fills the inside. Example: at height 200 the fill covers rows 5 through 196,
			 * just inside the lines at 4 and 197.
			 */
			public void paint(Graphics g) {

				g.setColor(TOP_BORDER_COLOR);
				g.drawLine(0, 3, getWidth() - 1, 3);

				g.setColor(SIDE_BORDER_COLOR);
				g.drawLine(0, 4, getWidth() - 1, 4);
				g.setColor(SIDE_BORDER_COLOR);
				g.drawLine(0, 4, 0, getHeight() - 3);
				g.drawLine(
					getWidth() - 1,
					4,
					getWidth() - 1,
					getHeight() - 3);
				g.setColor(BOTTOM_BORDER_COLOR);
				g.drawLine(
					0,
					getHeight() - 3,
					getWidth() - 1,
					getHeight() - 3);

				g.setColor(BOX_COLOR);
				g.fillRect(1, 5, getWidth() - 2, getHeight() - 8);

				paintChildren(g);

			}

			public void valueChanged(ListSelectionEvent e) {
				if (e.getSource() instanceof JList) {
					JList source = (JList) e.getSource();
					Object[] selections = source.getSelectedValues();
					int numSelections = selections.length;
					if (numSelections == 1) {
						RendezvousListItem si =
							(RendezvousListItem) selections[0];
						browserPanel.mRendezvousNameLabel.setText(si.getName());
						// A single space instead of empty text keeps the label one text line tall,
						// so the layout doesn't shift when an address is missing.
						if (si.getAddress() != null && si.getAddress() != "")
							browserPanel.mFirstIPAddressLabel.setText(
								si.getAddress());
						else
							browserPanel.mFirstIPAddressLabel.setText(" ");
						if (si.getSecondAddress() != null && si.getSecondAddress() != "")
							browserPanel.mSecondIPAddressLabel.setText(
								si.getSecondAddress());
						else
							browserPanel.mSecondIPAddressLabel.setText(" ");
						browserPanel.mIconLabel.setIcon(si.getIcon128());
					} else if (numSelections > 1) {
						browserPanel.mIconLabel.setIcon(
							new ImageIcon(Resources.getImage("icon.multiple")));
						browserPanel.mRendezvousNameLabel.setText(
							Resources.getString("rendezvousPanel.multipleSelection"));
						browserPanel.mFirstIPAddressLabel.setText(" ");
						browserPanel.mSecondIPAddressLabel.setText(" ");
					} else {
						// With no selection, every label and the icon are blanked.
						browserPanel.mRendezvousNameLabel.setText("");
						browserPanel.mFirstIPAddressLabel.setText("");
						browserPanel.mSecondIPAddressLabel.setText("");
						browserPanel.mIconLabel.setIcon(null);
						source.clearSelection();
					}
				}
			}

		}

	}

}

// end of RendezvousPanel.java
