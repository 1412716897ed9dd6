/*
 * Provides a card-layout container whose first card is a chooser listing each management pane as a
 * radio button with explanation text and an optional icon button, followed by one card per pane
 * keyed by its tag. A subclass calls setPanes with its panes after construction. OK on the
 * chooser's button panel then shows the card named by the selected radio's tag, Cancel fires a
 * CANCEL action event, and goBackToChooser or showPane switch cards directly. Each radio carries
 * its pane's tag as action command, which ties selection, enabling and card switching together.
 */
package com.apple.xsr;

import com.apple.gui.GUIFactory;
import com.apple.util.ImageUtilities;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.FilteredImageSource;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

// A convenience class for "Chooser" management panes
public abstract class AbstractChooserMgmtPane extends AbstractManagementPane {

	// ==============================================================================
	//	Constants
	// ==============================================================================

	public static final String CHOOSER_PANE_TAG = "chooser";

	// ==============================================================================
	//	Inner classes
	// ==============================================================================

	public static class ChooserPanel extends JPanel {

		/**
		 * Holds one radio per pane; the selected model's action command is the tag used to show
		 * the matching card.
		 */
		private RadioButtonGroup radioGroup = new RadioButtonGroup();

		private static final Insets LABEL_INSETS = new Insets(0,0,24,0);
		private static final Insets RADIO_INSETS = new Insets(10,0,0,0);
		private static final Insets EXPLANATION_INSETS = new Insets(0,24,16,0);
		private static final Insets ZERO_INSETS = new Insets(0,0,0,0);

		/**
		 * Client-property keys linking each radio to its icon button and explanation label, so
		 * setPaneEnabled can reach both from the radio alone.
		 */
		private static final String XSR_CHOICE_BUTTON_PROP = "XSR_CHOICE_BUTTON";
		private static final String XSR_CHOICE_EXPLANATION_PROP =
			"XSR_CHOICE_EXPLANATION";

		public ChooserPanel(String chooseText,
							ManagementPane[] panes,
							ChooserButtonPanel buttonPanel,
							boolean useIcons) {

			GridBagConstraints constraints = new GridBagConstraints();
			this.setLayout(new GridBagLayout());

			JLabel chooseLabel = new JLabel(chooseText);
			constraints.gridx = 0;
			constraints.gridy = 0;
			// The heading spans two columns so it sits above both the icon column and the radio
			// column.
			constraints.gridwidth = 2;
			constraints.gridheight = 1;
			constraints.weightx = 1.0;
			constraints.weighty = 0.0;
			constraints.anchor = GridBagConstraints.WEST;
			constraints.fill = GridBagConstraints.NONE;
			constraints.insets = LABEL_INSETS;
			this.add(chooseLabel, constraints);

			// Add our radio buttons and explanation text
			for (int i = 0; i < panes.length; i++) {
				ImageIcon icon = panes[i].getIcon();
				String title = panes[i].getTitle();
				String explanation = panes[i].getExplanation();
				final String tag = panes[i].getTag();

				// col stays 0 without icons and becomes 1 with them, so radios and explanations
				// move to the second column only when an icon button fills the first.
				int col = 0;
				JButton button = null;
				if (useIcons) {
					button = (icon != null)
						? GUIFactory.newButton(icon)
						: GUIFactory.newButton("?");
					if (icon != null) {
						// Pressed and disabled looks come from the same icon run through the
						// dimming and fading filters.
						button.setPressedIcon(new ImageIcon(createImage(new FilteredImageSource(icon.getImage().getSource(), ImageUtilities.getDimmingFilterInstance()))));
						button.setDisabledIcon(new ImageIcon(createImage(new FilteredImageSource(icon.getImage().getSource(), ImageUtilities.getFadingFilterInstance()))));
					}
							
					button.setBorderPainted(false);
					button.setActionCommand(tag);

					constraints.gridx = col;
					// Each pane takes two rows below the heading: pane i gets rows 2i+1 and 2i+2,
					// e.g. the third pane (i = 2) uses rows 5 and 6, and the icon button spans
					// both.
					constraints.gridy = i * 2 + 1;
					constraints.gridwidth = 1;
					constraints.gridheight = 2;
					constraints.weightx = 0.0;
					constraints.weighty = 0.0;
					constraints.anchor = GridBagConstraints.WEST;
					constraints.fill = GridBagConstraints.NONE;
					constraints.insets = ZERO_INSETS;
					this.add(button, constraints);
					col++;
				}

				final JRadioButton radio = GUIFactory.newRadioButton(title);
				// Only the first pane's radio starts selected.
				radio.setSelected(i == 0);
				radio.setActionCommand(tag);
				radioGroup.add(radio);

				constraints.gridx = col;
				constraints.gridy = i * 2 + 1;
				constraints.gridwidth = 1;
				constraints.gridheight = 1;
				constraints.weightx = 0.0;
				constraints.weighty = 0.0;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.fill = GridBagConstraints.NONE;
				constraints.insets = RADIO_INSETS;
				this.add(radio, constraints);

				JLabel explanationLabel = new JLabel(explanation);
				explanationLabel.setFont(GUIFactory.FONT_SMALL);
				constraints.gridx = col;
				// Moves to the second row of this pane's pair, reusing the row just set for the
				// radio.
				constraints.gridy++;
				constraints.gridwidth = 1;
				constraints.gridheight = 1;
				constraints.weightx = 0.0;
				constraints.weighty = 0.0;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.fill = GridBagConstraints.NONE;
				constraints.insets = EXPLANATION_INSETS;
				this.add(explanationLabel, constraints);
				
				// button is null when icons are off; setPaneEnabled checks for that.
				radio.putClientProperty(XSR_CHOICE_BUTTON_PROP, button);
				radio.putClientProperty(XSR_CHOICE_EXPLANATION_PROP, explanationLabel);
				
				if (button != null) {
					button.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							// Clicking the icon acts as clicking its radio, so the pane is
							// selected through the radio's own path.
							radio.doClick();
						}
					});
				}
			}

			// Button panel goes below the choices, starting at the second column.
			constraints.gridx = 1;
			// After the loop gridy holds the last explanation row, so the button panel lands just
			// below it; with no panes it goes to row 1, under the heading.
			constraints.gridy++;
			constraints.gridwidth = 2;
			constraints.gridheight = 1;
			constraints.weightx = 1.0;
			// The button panel takes the extra vertical space and anchors bottom-right, which
			// keeps the choices at the top.
			constraints.weighty = 1.0;
			constraints.anchor = GridBagConstraints.SOUTHEAST;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.insets = ZERO_INSETS;
			this.add(buttonPanel, constraints);
		}

		public void setSelectedPane(ManagementPane pane) {
			String tag = pane.getTag();
			// A pane whose tag matches no radio is ignored.
			JRadioButton radio = getRadioForTag(pane.getTag());
			if (radio != null) {
				radio.setSelected(true);
			}
		}

		/**
		 * Returns the selected radio's action command, which is the pane tag, or null when no
		 * radio is selected.
		 */
		public String getSelectedPaneTag() {
			String cmd = null;
			ButtonModel model = radioGroup.getSelection();
			if (model != null) {
				cmd = model.getActionCommand();
			}
			return cmd;
		}
		
		public void setPaneEnabled(ManagementPane pane, boolean enabled) {
			String tag = pane.getTag();
			JRadioButton radio = getRadioForTag(pane.getTag());
			if (radio != null) {
				AbstractButton button = (AbstractButton)radio.getClientProperty(XSR_CHOICE_BUTTON_PROP);
				JLabel label = (JLabel)radio.getClientProperty(XSR_CHOICE_EXPLANATION_PROP);
				
				radio.setEnabled(enabled);
				if (button != null) {
					button.setEnabled(enabled);
				}
				if (label != null) {
					label.setEnabled(enabled);
				}
			}
		}

		private JRadioButton getRadioForTag(String tag) {
			Enumeration elements = radioGroup.getElements();
			while (elements.hasMoreElements()) {
				JRadioButton button = (JRadioButton)elements.nextElement();
				// Matches on the action command, which the constructor set to the pane tag.
				if (button.getActionCommand().equals(tag)) {
					return button;
				}                           
			}
			return null;
		}
	}

	// ==============================================================================
	//	Variables
	// ==============================================================================

	// Common implementation-specific variables
	protected ChooserPanel chooserPanel;
	protected ChooserButtonPanel chooserButtonPanel;
	protected String chooseText;
	/**
	 * Cards are named CHOOSER_PANE_TAG for the chooser and by each pane's tag for the panes.
	 */
	protected CardLayout cardLayout = new CardLayout();

	// ==============================================================================
	//	Accessor methods
	// ==============================================================================

	public AbstractChooserMgmtPane(int preferredWidth, int preferredHeight, String chooseText) {
		super(preferredWidth, preferredHeight);
		// The card layout is installed before setPanes adds any card.
		setLayout(cardLayout);
		this.chooseText = chooseText;
	}

	public void goBackToChooser() {
		cardLayout.show(this, CHOOSER_PANE_TAG);
	}

	public ManagementPane getCurrentlyShowingManagementPane() {

		ManagementPane pane = null;
		Component comp = null;
		// The component list is read under the AWT tree lock so it cannot change mid-scan; the
		// loop stops at the first visible child, which under CardLayout is the card being shown.
		synchronized(getTreeLock()) {
			int count = getComponentCount();
			for (int i = 0; i < count; i++) {
				comp = getComponent(i);
				if (comp.isVisible()) {
					break;
				}
			}
		}
		// The chooser card is a ChooserPanel, which does not implement ManagementPane, so while it
		// shows this returns null.
		if (comp != null && comp instanceof ManagementPane) {
			pane = (ManagementPane)comp;
		}
		return pane;
	}

	public String getSelectedPaneTag() {
		// chooserPanel is created in setPanes, so this needs setPanes to have run first.
		return chooserPanel.getSelectedPaneTag();
	}

	// ==============================================================================
	//	Core logic
	// ==============================================================================

	public void showPane(String tag) {
		// A null tag shows the chooser; CardLayout.show does nothing for a name that was never
		// added.
		cardLayout.show(this, (tag != null) ? tag : CHOOSER_PANE_TAG);
	}

	protected void setPanes(ManagementPane[] panes) {
		// Icon buttons are shown by default.
		setPanes(panes, true);
	}

	protected void setPanes(ManagementPane[] panes, boolean useIcons) {
		// The button panel must exist before the ChooserPanel is built, since that constructor
		// places it in its grid.
		chooserButtonPanel = createChooserButtonPanel();
		chooserPanel =
			new ChooserPanel(chooseText,
							 panes,
							 chooserButtonPanel,
							 useIcons);
		// The chooser is added first, so CardLayout shows it initially.
		this.add(chooserPanel, CHOOSER_PANE_TAG);

		// Add in the management panes and their IDs
		for (int i = 0; i < panes.length; i++) {
			// Each pane must also be an AWT Component to become a card; the first one that is not
			// throws IllegalArgumentException after earlier cards were already added.
			if (panes[i] instanceof Component) {
				this.add((Component)panes[i], panes[i].getTag());
			} else {
				String s = "ManagmentPane \"" + panes[i].getTag() + "\" must be an instance of java.awt.Component";
				throw new IllegalArgumentException(s);
			}
		}
	}

	protected ChooserButtonPanel createChooserButtonPanel() {
		ChooserButtonPanel buttonPanel = new ChooserButtonPanel(false);
		buttonPanel.cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Fire a CANCEL actionPerformed event
				ActionEvent actionEvent = new ActionEvent(AbstractChooserMgmtPane.this,
														  ActionEvent.ACTION_PERFORMED,
														  "CANCEL");
				// Cancel does not change cards; it only notifies this pane's action listeners with
				// the command CANCEL.
				fireActionPerformed(actionEvent);
			}
		});
		buttonPanel.okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// OK shows the card whose name equals the selected radio's tag; with no selection
				// it does nothing.
				String tag = chooserPanel.getSelectedPaneTag();
				if (tag != null) {
					cardLayout.show(AbstractChooserMgmtPane.this, tag);
				}
			}
		});
		return buttonPanel;
	}
}
