package com.apple.xsr;

import com.apple.util.Gestalt;

import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
	This component sports a round green, amber, or
	red icon, depending on the state that it is in.
	Possible shape-related variations.
*/
public class StatusIndicator extends JButton {

        /**
         * These values line up with the StatusIcon colour codes: OK with GREEN (0), WARNING with
         * AMBER (1), FAILURE with RED (2), and UNKNOWN with CLEAR (-1).
         */
        public static final int OK = 0;
        public static final int WARNING = 1;
        public static final int FAILURE = 2;
        public static final int UNKNOWN = -1;
 
        private boolean 	selected 	= false;
        private int		status		= -1;

	/**
		Default constructor.
	*/
	public StatusIndicator() {
		super();

		setStatus(-1);
		setAlignmentX(0.5f);
                setAlignmentY(0.5f);
                setHorizontalAlignment(SwingConstants.CENTER);
                setVerticalAlignment(SwingConstants.CENTER);

                setContentAreaFilled(false);
                setBorderPainted(false);
                setFocusPainted(false);

		// Java 1.4.1 and later get a 2-pixel margin on each side; older runtimes get none.
		if (Gestalt.isJava141OrLater) {
                    setMargin(new Insets(2,2,2,2));
                } else {
                    setMargin(new Insets(0,0,0,0));
                }           

                setBorder(null);
	}


	public void setStatusAndSelectedState (int newStatus, boolean sel) {
	
		// selected must be set before setStatus, because setStatus reads it to pick the whitened
		// icon.
		selected = sel;
		setStatus(newStatus);
	}


	/**
		A setStatus method that sets the <code>Icon</code>
		to be the image denoted by <code>status</code>. Either
		<code>OK</code>, <code>WARNING</code>, <code>FAILURE</code>,
		or <code>UNKNOWN</code>.
	
		@param newStatus	The status of this indicator.
	*/
	public void setStatus(int newStatus) {
                // The status is checked before it is stored, so a rejected value leaves both the
                // old status and the old icon in place.
                if(newStatus != OK 
                   && newStatus != WARNING
                   && newStatus != FAILURE
                   && newStatus != UNKNOWN) {
                    throw new IllegalArgumentException("Illegal status (" +
                                                       newStatus + ")");
                }
                status = newStatus;

		// Only an unknown status on a selected indicator is whitened. The pressed icon is always
		// the dimmed form of the same colour.
		setIcon(StatusIcon.getStatusIconInstance(newStatus,
                                                         (selected && newStatus == UNKNOWN) ? 
                                                         StatusIcon.STATE_WHITENED : StatusIcon.STATE_NORMAL));

                setPressedIcon(StatusIcon.getStatusIconInstance(newStatus, StatusIcon.STATE_DIMMED));

	}
}
