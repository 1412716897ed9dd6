/*
 * A JProgressBar whose indeterminate flag chooses the installed UI delegate:
 * IndeterminateProgressBarUI when true, the look-and-feel default from UIManager when false.
 * setIndeterminate fires a property change and reinstalls the delegate only when the flag really
 * changes.
 */
package com.apple.gui;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JProgressBar;
import javax.swing.UIManager;
import javax.swing.plaf.ProgressBarUI;

/**
 * A simple extension to JProgressBar that supports dynamically
 * switching between determinate/indeterminate mode.
 */
public class IndeterminateProgressBar extends JProgressBar{
	protected boolean indeterminate = true;
	private static final boolean DEBUG = false;

	/**
	 * Superclass construction runs before the field initializer, so any updateUI call made then
	 * sees indeterminate as false; calling it again here installs the indeterminate delegate.
	 */
	public IndeterminateProgressBar(){
		if(this.indeterminate){
			updateUI();
		}
	}



    public void setIndeterminate(boolean indeterminate) {
    	if(this.indeterminate != indeterminate){
    		boolean oldValue = this.indeterminate;
    		this.indeterminate = indeterminate;
    		firePropertyChange("indeterminate", oldValue, this.indeterminate);
    		updateUI();
    	}
    }

    public boolean isIndeterminate() {
		return indeterminate;
    }

    /**
     * Fixes the minimum, preferred and maximum size to the given width.
     */
    public void setWidth(int w){
    	// Height is fixed at 20, so all three sizes share it.
    	Dimension dim = new Dimension(w, 20);
    	this.setMinimumSize(dim);
    	this.setPreferredSize(dim);
        this.setMaximumSize(dim);
    }

	public void updateUI(){
        if (indeterminate) {
            setUI(IndeterminateProgressBarUI.createUI(this));
        } else {
            setUI((ProgressBarUI)UIManager.getUI(this));
        }
	}

    protected void paintBorder(Graphics g) {
        // In indeterminate mode the border is skipped.
        if (!indeterminate) {
            super.paintBorder(g);
        }
	}

	protected String paramString() {
		String indeterminateString = (indeterminate ?
				  "true" : "false");

		return super.paramString() +
		",indeterminate=" + indeterminateString;
	}

	 public static void main(String[] args){
	 }
}
