/*
 * When the checkbox is selected, the progress bar moves out of its panel to the container's north
 * edge; otherwise it goes back into the panel, which is added to the container; the frame is then
 * revalidated.
 */
package com.apple.gui;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;

final class ProgressPanelActionListener implements ActionListener {
	public void actionPerformed(ActionEvent e) {
		if(dynamicCheckBox.isSelected()) {
			container.remove(progressPanel);
			progressPanel.remove(progressBar);
			container.add(progressBar, "North");
		} else {
			container.remove(progressBar);
			progressPanel.add(progressBar);
			container.add(progressPanel);
		}
		// Validating lays out the moved components, so the new arrangement takes effect now rather
		// than at a later layout pass.
		frame.validate();
	}

	ProgressPanelActionListener(Container container, JCheckBox dynamicCheckBox, JFrame frame, IndeterminateProgressBar progressBar, JPanel progressPanel) {
		this.container = container;
		this.dynamicCheckBox = dynamicCheckBox;
		this.frame = frame;
		this.progressBar = progressBar;
		this.progressPanel = progressPanel;
	}

	private final Container container;
	private final JCheckBox dynamicCheckBox;
	private final JFrame frame;
	private final IndeterminateProgressBar progressBar;
	private final JPanel progressPanel;
}
