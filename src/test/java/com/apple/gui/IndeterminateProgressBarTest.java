/*
 * Samples the UI's animation index twice, 100 ms apart: first with the bar packed into a frame,
 * expecting a change, then after removing it and disposing the frame, expecting none.
 */
package com.apple.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The barber pole of the firmware update (job 23) turns while it is in a window, and only then.
 */
public class IndeterminateProgressBarTest {

    @Test
    public void theBarStopsTurningOnceItLeavesItsWindow() throws Exception {
        final IndeterminateProgressBar bar = new IndeterminateProgressBar();
        final JFrame frame = new JFrame();
        // invokeAndWait finishes adding and packing on the event thread before the first sample,
        // so the bar is already displayable then.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame.add(bar);
                frame.pack();
            }
        });
        assertNotEquals(index(bar), indexLater(bar));
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame.remove(bar);
                frame.dispose();
            }
        });
        assertEquals(index(bar), indexLater(bar));
    }

    /**
     * The cast assumes the bar's UI is an IndeterminateProgressBarUI.
     */
    static int index(IndeterminateProgressBar bar) {
        return ((IndeterminateProgressBarUI) bar.getUI()).getAnimationIndex();
    }

    static int indexLater(IndeterminateProgressBar bar) throws InterruptedException {
        Thread.sleep(100);
        return index(bar);
    }
}
