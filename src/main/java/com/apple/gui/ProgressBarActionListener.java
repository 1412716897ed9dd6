/*
 * Each action toggles the bar's indeterminate mode, steps its value by ten below the maximum, and
 * sets a random nonzero preferred size.
 */
package com.apple.gui;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Random;

final class ProgressBarActionListener implements ActionListener {
	public void actionPerformed(ActionEvent e) {
		progressBar.setIndeterminate(!progressBar.isIndeterminate());
		// From count 1 the values run 11, 21, 31 and stop before reaching the maximum.
		if(count + 10 < progressBar.getMaximum())
			progressBar.setValue(count += 10);
		int w;
		while((w = random.nextInt(800)) == 0) ;
		int h;
		while((h = random.nextInt(100)) == 0) ;
		progressBar.setPreferredSize(new java.awt.Dimension(w, h));
	}

	ProgressBarActionListener(IndeterminateProgressBar progressBar) {
		this.progressBar = progressBar;
		count = 1;
		random = new Random();
	}

	private final IndeterminateProgressBar progressBar;
	int count;
	Random random;
}
