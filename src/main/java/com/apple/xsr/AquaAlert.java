/*
 * Shows a caller's panel with up to three buttons either as a modal JDialog or as a sheet that
 * slides down from the top of a JFrame's layered pane, and reports showing, visibility, resizing
 * and dismissal to registered AquaAlertListeners. Button clicks and mapped key presses both go
 * through performButtonOrKeyEquivalentAction, which lets listeners veto and then closes the dialog
 * or starts the slide-up. Sheet slide-in, slide-out and vertical resize each run on their own
 * Thread that steps a sine or cosine curve in 5° steps, applies each frame on the event dispatch
 * thread, and fires the matching callback afterwards with invokeLater. The show methods set the
 * shared fields parent, contentPanel, maskPanel, resizeListener and contextInfoObject, which later
 * dismissal, animation and key handling read.
 */
package com.apple.xsr;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

/**
 * Implements KeyListener so that keyPressed can turn registered key equivalents into button
 * actions.
 */
public class AquaAlert implements KeyListener {
	/**
	 * Return codes handed to listeners and stored in key associations; USER_BUTTON_HIT marks an
	 * association that clicks a caller-supplied button instead of dismissing the alert.
	 */
	public static final int DEFAULT_BUTTON_HIT = 1;
	public static final int ALTERNATE_BUTTON_HIT = 2;
	public static final int OTHER_BUTTON_HIT = 3;
	public static final int USER_BUTTON_HIT = 4;

	/**
	 * With frameAngle, every animation runs angles 0 to 90 in steps of 5, which is 19 frames and
	 * about 380 ms of sleeping plus event-thread time.
	 */
	private static final int frameDuration = 20; // time in milliseconds between ticks in the animation
	private static final int frameAngle = 5;
	private static final boolean useDropShadows = true;

   private JButton contentPaneDefaultButton;
   private JButton alertAlternateButton;
   private JButton alertOtherButton;
   private JDialog dialog;
   private JFrame  parent;  // parent of the current sheet or dialog

   JPanel contentPanel;
   private boolean isSheet;
	/**
	 * Only ever set to true in this class, so after one dismissal further clicks and key
	 * equivalents on this instance do nothing.
	 */
	private boolean dialogDismissed = false; // provide a reentrancy gate
	/**
	 * Passed to every listener callback; each show or resize call overwrites it, and the animation
	 * threads read it again when they fire, so a later call changes what pending callbacks
	 * receive.
	 */
	Object contextInfoObject;
	
	// Set of KeyButtonAssociation, created lazily
	private Set keyEquivalentsForButtons;

	/**
	 * Holds class/listener pairs; the fire methods walk it from the end, so the most recently
	 * added listener is told first.
	 */
	private final EventListenerList listenerList = new EventListenerList();
	
	/**
	 * Both are created by showSheetImpl and taken off the parent again by animateUpThread.
	 */
	MaskPanel maskPanel;
	ComponentListener resizeListener;
	
	private static final int INTERBUTTON_SPACING = 12;
	/**
	 * Resize requests within 5 pixels of the current height are skipped without animation.
	 */
	private static final int MIN_VERTICAL_RESIZE_DELTA = 5; // in pixels
	

    public AquaAlert(JPanel panel,
                     JButton defaultButton,
                     JButton alternateButton,
                     JButton otherButton) {
        // The caller's panel is wrapped in a KeyPressForwardingPanel that is given this alert;
        // when shown as a sheet this field is later replaced by a shadow wrapper.
        contentPanel = new KeyPressForwardingPanel(panel, this);
        
        contentPaneDefaultButton = defaultButton;
        alertAlternateButton = alternateButton;
        alertOtherButton = otherButton;
        keyEquivalentsForButtons = null;
		  
		  // Each non-null button routes its click through the same dismissal path as the key
		  // equivalents, tagged with its return code; a null button gets no listener.
		  if (defaultButton != null) {
		  	setUpActionListenerForButton(defaultButton, DEFAULT_BUTTON_HIT);
		  }
		  if (alternateButton != null) {
		  	setUpActionListenerForButton(alternateButton, ALTERNATE_BUTTON_HIT);
		  }
		  if (otherButton != null) {
		  	setUpActionListenerForButton(otherButton, OTHER_BUTTON_HIT);
		  }
    }

	public static AquaAlert	createStandardAquaAlert(String message,
												  String information,
												  Image	alertImage,
												  String defaultButton,
												  String alternateButton,
											     String otherButton) {
		StandardAlertPanel panel = new StandardAlertPanel(message,
														                  information,
														                  alertImage,
														                  defaultButton,
														  					     alternateButton,
																			     otherButton);

		AquaAlert alert = new AquaAlert(panel,
												          panel.getDefaultButton(),
							    						  panel.getAlternateButton(),
								     					  panel.getOtherButton());
		
		// Key equivalents are added only for labels that were given: Enter without modifiers
		// triggers the default button, and Command-period (META_MASK) or Escape trigger the
		// alternate one; the other button gets none.
		if (defaultButton != null) {
			alert.associateKeyCodeWithButton(KeyEvent.VK_ENTER, 0, DEFAULT_BUTTON_HIT);
		}		
		if (alternateButton != null) {		
			alert.associateKeyCodeWithButton(KeyEvent.VK_PERIOD, InputEvent.META_MASK, ALTERNATE_BUTTON_HIT);
			alert.associateKeyCodeWithButton(KeyEvent.VK_ESCAPE, 0, ALTERNATE_BUTTON_HIT);
		}
																 
		return(alert);
		}

	private void setUpActionListenerForButton(JButton button, final int inButtonReturnType) {
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				performButtonOrKeyEquivalentAction(inButtonReturnType);
				}
		 	});
	}
	
	/** @param buttonReturnType should be in the set of DEFAULT_BUTTON_HIT, ALTERNATE_BUTTON_HIT, OTHER_BUTTON_HIT
	*/
	private void performButtonOrKeyEquivalentAction(int buttonReturnType) {
		// Example: two quick clicks on the default button; the first sets the flag and dismisses,
		// the second finds it set and returns.
		if (dialogDismissed == false) {
			// With no listeners the alert closes at once; otherwise every listener is asked, one
			// false vetoes, and the flag stays false so a later press can try again.
			if (listenerList.getListenerCount() == 0) {
				// Normal case -- there are no listeners
				dialogDismissed = true;
				dismissSheetOrDialog(buttonReturnType);
				}
			else {
				// Case when there are listeners; any of them may veto the dismissal
				if (fireAllowAquaAlertToBeDismissed(buttonReturnType, contextInfoObject)) {
					dialogDismissed = true;
					dismissSheetOrDialog(buttonReturnType);
					}
				}
			}
		}
	
	/**
	 * Reports the current content panel size, which after showSheet is the shadow wrapper's size.
	 */
	public Dimension getSize() {
		return(new Dimension(contentPanel.getWidth(),
					      		  contentPanel.getHeight()));
		}

	// -------------------------------------------------------------------------
	// begin public API
	// -------------------------------------------------------------------------

	public void dismissSheetOrDialog(int buttonReturnType) {
		// A sheet slides up on a new thread and listeners hear of the dismissal only after it is
		// removed; a dialog is disposed and listeners are told at once on the calling thread.
		if (isSheet == true) {
			new AnimateUpThread(this).sheetClosed(buttonReturnType);
			}
		else {
			dialog.dispose();

			fireAquaAlertDismissed(buttonReturnType, contextInfoObject);
			}
		}

	// showDialog presents a modal dialog
	private void showDialogImpl(JFrame parentFrame, String title) {
		// Recording the mode lets dismissSheetOrDialog choose dispose instead of the slide-up.
		isSheet = false;
		this.parent = parentFrame;
		
		Frame owner = null;
		
      // The owner is the parent itself when it is a Frame, otherwise the nearest Frame ancestor.
      if (parent instanceof Frame) {
        	owner = (Frame)parent;
      		}
      else {
         owner = (Frame)SwingUtilities.getAncestorOfClass(Frame.class, parent);
       	}
		
		
		// The dialog is reused while its owner stays the same; only on first show or an owner
		// change is a new one built, given the content panel and packed. Being modal,
		// dialog.show() below blocks the caller until the dialog is disposed.
		if ((dialog == null) || (dialog.getOwner() != owner)) {
			dialog = new JDialog(owner, true);
		
			((JPanel)dialog.getContentPane()).setBorder(BorderFactory.createEmptyBorder(5, 20, 5, 20));
			dialog.getContentPane().add(contentPanel);

			dialog.pack();
			}
		
		if (title != null) {
			dialog.setTitle(title);
			}

		dialog.setResizable(false);
		dialog.setLocationRelativeTo(owner);
		// Registers the default button with the dialog's root pane so Swing's default-button
		// handling applies to it.
		JRootPane rootPane = contentPanel.getRootPane();
		if (rootPane != null) {
			rootPane.setDefaultButton(contentPaneDefaultButton);
    		}
		// Focus goes to the first non-null of default, alternate and other before the modal show
		// blocks.
		requestFocusForAButton();
		dialog.show();
		}
		
	// showSheet presents a sheet; falls back to a dialog when there is no parent
	private void showSheetImpl(JFrame theParent) {
		// Without a parent the sheet falls back to a modal dialog with an empty title.
		if (theParent == null) {
			showDialogImpl(null, "");
			}
		else {
			isSheet = true;
			this.parent = theParent;
			
			// Keeps the sheet centred and the mask covering the frame when the frame is resized: a
			// frame 800 wide and a panel 400 wide give x = 200, always at y = -2.
			resizeListener = new ComponentAdapter() {
				public void componentResized(ComponentEvent e) {
					maskPanel.setBounds(0, 0, e.getComponent().getSize().width, e.getComponent().getSize().height);
					contentPanel.setLocation((e.getComponent().getSize().width / 2) - (contentPanel.getWidth() / 2), -2);
					}
				};
			
			// Removed again at the end of animateUpThread.
			parent.addComponentListener(resizeListener);

			if (useDropShadows == true) {
				// The resize listener reads the field when it runs, so it moves this wrapper, not
				// the inner panel.
				contentPanel = new ShadowedPanel(contentPanel);
			}
			Dimension contentSize = contentPanel.getPreferredSize();
			// Starts one full height above the top edge, centred: a frame 800 wide and a preferred
			// size of 420 by 150 give (190, -150).
			contentPanel.setBounds((parent.getSize().width / 2) - (contentSize.width / 2),
								   -contentSize.height,
								   contentSize.width,
								   contentSize.height);
			// Layer 1001 sits above the mask at 1000, so the sheet stays clickable while the mask
			// takes clicks aimed at the frame below.
			parent.getLayeredPane().add(contentPanel, new Integer(1001));

			maskPanel = new MaskPanel();
			maskPanel.setBounds(0, 0, parent.getSize().width, parent.getSize().height);
			parent.getLayeredPane().add(maskPanel, new Integer(1000));

			// The slide-in runs off the event thread, so showSheet returns at once, unlike
			// showDialog.
			new AnimateDownThread(this).start();
			}
		}
			
	public void showSheet(JFrame theParent) {
		showSheet(theParent, null);
		}
	
	/**
	 * Listeners are told, with the new context value, before any component is built.
	 */
	public void showSheet(JFrame theParent, Object contextInfo) {
		contextInfoObject = contextInfo;
		fireAquaAlertWillBeShown(contextInfoObject);
		showSheetImpl(theParent);
		}

	/**
	 * The listener is registered first so it also receives aquaAlertWillBeShown.
	 */
	public void showSheet(JFrame theParent, AquaAlertListener listener, Object contextInfo) {
		if (listener != null) {
			addAquaAlertListener(listener);
			}
		showSheet(theParent, contextInfo);
		}


	// Same as showDialog(parent, title, null, null)
	public void showDialog(JFrame thePareant, String title) {
		showDialog(thePareant, title, null);
		}
		
	/**
	 * Returns only after the modal dialog has closed.
	 */
	public void showDialog(JFrame theParent, String title, Object contextInfoObject) {
		this.contextInfoObject = contextInfoObject;
		fireAquaAlertWillBeShown(contextInfoObject);
		showDialogImpl(theParent, title);
		}

	public void showDialog(JFrame theParent, String title, AquaAlertListener listener, Object contextInfo) {
		if (listener != null) {
			addAquaAlertListener(listener);
			}
		showDialog(theParent, title, contextInfo);
		}

	public void resizeVertically(int height) {
		resizeVertically(height, null);
		}

	/**
	 * aquaAlertResized is fired when the thread ends, even when the change is under 5 pixels and
	 * no frame is drawn.
	 */
	public void resizeVertically(int height, Object contextInfoObject) {
		this.contextInfoObject = contextInfoObject;
		new AnimateResizeThread(this, height).start();
		}
		
	public void resizeVertically(int height, AquaAlertListener listener, Object contextInfo) {
		if (listener != null) {
			addAquaAlertListener(listener);
			}
		resizeVertically(height, contextInfo);
		}
		
	// --
	// Resize panel to its preferred height
	public void resizeVertically() {
		resizeVertically((Object)null);
		}

	/**
	 * Targets the panel's preferred height; a null preferred size starts no thread and fires no
	 * aquaAlertResized.
	 */
	public void resizeVertically(Object contextInfoObject) {
		this.contextInfoObject = contextInfoObject;
		
		Dimension preferredSize = contentPanel.getPreferredSize();
		if (preferredSize != null) {
			new AnimateResizeThread(this, (int)preferredSize.getHeight()).start();
			}
		}

	public void resizeVertically(AquaAlertListener listener, Object contextInfo) {
		if (listener != null) {
			addAquaAlertListener(listener);
			}
		resizeVertically(contextInfo);
		}

	// -------------------------------------------------------------------------
	// EventListener management
	// -------------------------------------------------------------------------

	public void addAquaAlertListener(AquaAlertListener listener) {
		Object[] listeners = listenerList.getListenerList();

		// Make sure we're not adding the same object twice
		boolean foundIt = false;
		// Checks the listener slots (odd indices) by identity so the same object is never notified
		// twice.
		for (int i = listeners.length-2; i>=0; i-=2) {
			if (listeners[i+1] == listener) {
				foundIt = true;
				}
			}
			
		if (foundIt == false) {
			listenerList.add(AquaAlertListener.class, listener);
			}
		}		

	public void removeAquaAlertListener(AquaAlertListener listener) {
		listenerList.remove(AquaAlertListener.class, listener);
		}	
	

	// -------------------------------------------------------------------------
	// Event sender methods
	// -------------------------------------------------------------------------

	// fireAquaAlertWillBeShown() is sent before the sheet or dialog is shown, fireAquaAlertSheetVisible()
	// after the sheet has finished sliding in.
	
	protected void fireAquaAlertWillBeShown(Object contextInfo) {
		Object[] listeners = listenerList.getListenerList();

		for (int i = listeners.length-2; i>=0; i-=2) {
			if (listeners[i] == AquaAlertListener.class) {
				((AquaAlertListener)listeners[i+1]).aquaAlertWillBeShown(contextInfo);
				}
			}
		}
		
	protected void fireAquaAlertSheetVisible(Object contextInfo) {
		Object[] listeners = listenerList.getListenerList();

		for (int i = listeners.length-2; i>=0; i-=2) {
			if (listeners[i] == AquaAlertListener.class) {
				((AquaAlertListener)listeners[i+1]).aquaAlertSheetVisible(contextInfo);
				}
			}
		}
		
	protected void fireAquaAlertDismissed(int buttonReturnType, Object contextInfo) {
		Object[] listeners = listenerList.getListenerList();

		for (int i = listeners.length-2; i>=0; i-=2) {
			if (listeners[i] == AquaAlertListener.class) {
				((AquaAlertListener)listeners[i+1]).aquaAlertDismissed(buttonReturnType, contextInfo);
				}
			}
		}
		
	/**
	 * Every listener is asked, even after a veto; the result is true only when none returned
	 * false, and true when there are none.
	 */
	protected boolean fireAllowAquaAlertToBeDismissed(int buttonReturnType, Object contextInfo) {
		Object[] listeners = listenerList.getListenerList();

		boolean returnValue = true;
		
		for (int i = listeners.length-2; i>=0; i-=2) {
			if (listeners[i] == AquaAlertListener.class) {
				if (!((AquaAlertListener)listeners[i+1]).allowAquaAlertToBeDismissed(buttonReturnType, contextInfo)) {
					returnValue = false;
					}
				}
			}
		return(returnValue);
		}
		
	protected void fireAquaAlertResized(Object contextInfo) {
		Object[] listeners = listenerList.getListenerList();

		for (int i = listeners.length-2; i>=0; i-=2) {
			if (listeners[i] == AquaAlertListener.class) {
				((AquaAlertListener)listeners[i+1]).aquaAlertResized(contextInfo);
				}
			}
		}
		
	/**
	 * Tries default, then alternate, then other, so focus lands on the first button that exists.
	 */
	final void requestFocusForAButton() {
		if (contentPaneDefaultButton != null) {
			contentPaneDefaultButton.requestFocus();
			}
		else if (alertAlternateButton != null) {
			alertAlternateButton.requestFocus();
			}
		else if (alertOtherButton != null) {
			alertOtherButton.requestFocus();
			}
		}
		
	/**
	 * Runs on the animation thread; each frame is applied on the event thread.
	 * y = -1 - h + h*sin(angle). With h = 100: 0° gives -101
	 * (hidden), 30° gives -51, and 90° gives -1.
	 */
	void animateDownThread() {
		// The panel is opaque while sliding and made transparent again once it rests.
		runOnEventThread(new Runnable() {
			public void run() {
				contentPanel.setOpaque(true);
				}
			});
		for (int i = 0; i <= 90; i += frameAngle) {
			final int angle = i;
			runOnEventThread(new Runnable() {
				public void run() {
					int x = (int)contentPanel.getLocation().getX();
					int yheight = contentPanel.getHeight();
					contentPanel.setLocation(x, (int)(-1 - yheight + (yheight * Math.sin((angle / 180.0) * Math.PI)) ));
					contentPanel.repaint();
					}
				});
			doDelay(frameDuration);
			}
		runOnEventThread(new Runnable() {
			public void run() {
				contentPanel.setOpaque(false);
				contentPanel.repaint();
				// After the slide-in the parent's root pane default button becomes the sheet's
				// default button, so Swing's default-button handling in the frame presses it.
				parent.getRootPane().setDefaultButton(contentPaneDefaultButton);
				}
			});
		}

	/**
	 * Runs inline when already on the event thread, where invokeAndWait cannot be called;
	 * otherwise it blocks until the frame is applied, so the delays separate applied frames. An
	 * exception thrown by the runnable comes back as a RuntimeException carrying its cause.
	 */
	private static void runOnEventThread(Runnable r) {
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
			return;
			}
		try {
			SwingUtilities.invokeAndWait(r);
			}
		catch (InterruptedException e) {
			}
		catch (InvocationTargetException e) {
			throw(new RuntimeException(e.getCause()));
			}
		}

	/**
	 * Mirror of the slide-in using cosine: with h = 100, 0° gives -1 (fully shown), 60° gives -51,
	 * and 90° gives -101 (hidden).
	 */
	void animateUpThread() {
		// Bounds are captured before sliding so the area the sheet covered can be repainted after
		// removal.
		final Rectangle rect = new Rectangle();
		
		runOnEventThread(new Runnable() {
			public void run() {
				rect.setBounds(new Rectangle(contentPanel.getLocation(), contentPanel.getSize()));
				contentPanel.setOpaque(true);
				}
			});
		for (int i = 0; i <= 90; i += frameAngle) {
			final int angle = i;
			runOnEventThread(new Runnable() {
				public void run() {
					int x = (int)contentPanel.getLocation().getX();
					int yheight = contentPanel.getHeight();
					contentPanel.setLocation(x, (int)(-1 - yheight + (yheight * Math.cos((angle / 180.0) * Math.PI)) ));
					contentPanel.repaint();
					}
				});
			doDelay(frameDuration);
			}
			
		// Removes the resize listener, the mask and the sheet, then repaints the rectangle the
		// sheet last covered.
		runOnEventThread(new Runnable() {
			public void run() {
				parent.removeComponentListener(resizeListener);
				parent.getLayeredPane().remove(maskPanel);
				parent.getLayeredPane().remove(contentPanel);
				parent.repaint(rect.x, rect.y, rect.width, rect.height);
				}
			});
		}
		
	/**
	 * Start size is captured once and each frame sets height + delta·sin(angle) with the width
	 * fixed: 200 to 260 gives 230 at 30° and 260 at 90°.
	 */
	void animateResizeThread(int newHeight) {
		final int width = contentPanel.getWidth();
		final int height = contentPanel.getHeight();
		final int delta = (newHeight - height);
		
		// Example: 200 to 203 gives delta 3, so no frame is drawn.
		if (Math.abs(delta) < MIN_VERTICAL_RESIZE_DELTA) {
			return;
			}
	
		for (int i = 0; i <= 90; i += frameAngle) {
			final int angle = i;
			runOnEventThread(new Runnable() {
				public void run() {
					contentPanel.setSize(width, (int)(height + (delta * Math.sin((angle / 180.0) * Math.PI)) ));
					contentPanel.validate();
					}
				});
			doDelay(frameDuration);
			}
		}
		
	/**
	 * An interrupt only shortens the current frame's delay.
	 */
	void doDelay(int duration) {
		try {
			Thread.sleep(duration);
			}
		catch (InterruptedException e) {
			}
		}

	// Display code
	private void addComponent(Component component, Container container, GridBagLayout gridbag, GridBagConstraints c) {
		gridbag.setConstraints(component, c);
		container.add(component);
		}

	// -------------------------------------------------------------------------
	// Listen for keyboard equivalents and map for returnValues
	// -------------------------------------------------------------------------	
	
	/** Returns a Set of KeyButtonAssociation
	*/
	protected Set keyEquivalentsForButtons() {
		if (keyEquivalentsForButtons == null) {
			keyEquivalentsForButtons = new HashSet();
			}
		return(keyEquivalentsForButtons);
		}
									 
	/**
	 * Associations compare equal on key code and modifiers only, so binding a key already in use
	 * replaces its button; the remove is needed because HashSet.add keeps an existing equal
	 * element.
	 */
	public void associateKeyCodeWithButton(int keyCode, int keyModifiers, int buttonType) {
		KeyButtonAssociation assoc = new KeyButtonAssociation(keyCode, keyModifiers, buttonType);
		Set equivSet = keyEquivalentsForButtons();
		if (equivSet.contains(assoc)) {
			equivSet.remove(assoc);
			}
		equivSet.add(assoc);
		}

	/**
	 * Pressing this key calls doClick on the given button, which fires that button's own listeners
	 * and does not by itself dismiss the alert.
	 */
	public void associateKeyCodeWithButton(int keyCode, int keyModifiers, AbstractButton userButton) {
		KeyButtonAssociation assoc = new KeyButtonAssociation(keyCode, keyModifiers, userButton);
		Set equivSet = keyEquivalentsForButtons();
		if (equivSet.contains(assoc)) {
			equivSet.remove(assoc);
			}
		equivSet.add(assoc);
		}

	// For KeyListener
	public void keyPressed(KeyEvent event) {
		// The set holds one entry per key code and modifier pair, so at most one association can
		// match and the loop stops there.
		Iterator iterator = keyEquivalentsForButtons().iterator();
      
		while (iterator.hasNext() == true) {
      	Object obj = iterator.next();

			if (obj instanceof KeyButtonAssociation) {
				KeyButtonAssociation assoc = (KeyButtonAssociation)obj;
				if (assoc.sameAsKeyEvent(event) == true) {
					// We got a match!

					int buttonType = assoc.getButtonType();

					if (buttonType == USER_BUTTON_HIT) {
						// synthesize a call to user button
					
						AbstractButton userButton = assoc.getUserButton();
						if (userButton != null) {
							userButton.doClick();
							}
						}
					else {
						performButtonOrKeyEquivalentAction(buttonType);
						}
		  
					break;
					}
				}
			}
		}

	// For KeyListener. We don't do anything here.
	public void keyReleased(KeyEvent evt) {
		}
		
	// For KeyListener. We don't do anything here.
	public void keyTyped(KeyEvent evt) {
		}
		
		

	// ----------------------------------------------------------------------------
	// Keeping track of buttons and the keyboard equivalents
	// ----------------------------------------------------------------------------
	
	private static class KeyButtonAssociation {
		/**
		 * keyCode and keyModifiers identify the association; buttonType and userButton are what it
		 * triggers.
		 */
		int keyCode;
		int keyModifiers;
		int buttonType;
		AbstractButton userButton;
												  
    public KeyButtonAssociation(int theKeyCode, int theKeyModifier, int buttonType) {
		 setKeyCode(theKeyCode);
       setKeyModifiers(theKeyModifier);
       setButtonType(buttonType);
		 }

    /**
     * Always tagged USER_BUTTON_HIT so keyPressed clicks the button instead of dismissing.
     */
    public KeyButtonAssociation(int theKeyCode, int theKeyModifier, AbstractButton button) {
		 setKeyCode(theKeyCode);
       setKeyModifiers(theKeyModifier);
       setButtonType(USER_BUTTON_HIT);
		 setUserButton(button);
		 }

	/**
		@return value of keyCode		
	*/
	public int getKeyCode() {
		return(keyCode);
		}

	/**
		Set the value of keyCode		
		@param newKeyCode value to be stored in variable keyCode.		
	*/
	public void setKeyCode(int newKeyCode) {
		this.keyCode = newKeyCode;
		}

	/**
		@return value of keyModifiers	
	*/
	public int getKeyModifiers() {
		return(keyModifiers);
		}

	/**
		Set the value of keyModifiers		
		@param newKeyModifiers value to be stored in variable keyModifiers.		
	*/
	public void setKeyModifiers(int newKeyModifiers) {
		this.keyModifiers = newKeyModifiers;
		}

	/**
		@return value of buttonType
	*/
	public int getButtonType() {
		return(buttonType);
		}

	/**
		Set the value of buttonType		
		@param newButtonType value to be stored in variable buttonType.		
	*/
	public void setButtonType(int newButtonType) {
		this.buttonType = newButtonType;
		}

	/**
		@return value of userButton		
	*/
	public AbstractButton	getUserButton() {
		return(userButton);
		}

	/**
		Set the value of userButton		
		@param newUserButton value to be stored in variable userButton.		
	*/
	public void setUserButton(AbstractButton newUserButton) {
		this.userButton = newUserButton;
		}

    /**
     * Modifiers must match exactly: Shift+Escape does not match an Escape entry with modifiers 0.
     */
    public boolean sameAsKeyEvent(KeyEvent event) {
		 boolean result = false;

 		 	if ((keyCode == event.getKeyCode()) &&
     			(keyModifiers == event.getModifiers())) {
			result = true;
			}

       return(result);
		 }

	/**
	 * Uses only the key fields, matching equals: Enter (10) with modifiers 0 hashes to
	 * 37·(37·13+10)+0 = 18167.
	 */
	public int hashCode() {
		final int multiplier = 37;
		int result = 13;
    	result = multiplier * result + keyCode;
		result = multiplier * result + keyModifiers;
		return(result);
		}

    /**
     * Ignores buttonType and userButton, which makes a key binding replace rather than add.
     */
    public boolean equals(Object o) {
        if (o == this) { return(true); }

        if (!(o instanceof KeyButtonAssociation)) { return(false); }

        KeyButtonAssociation other = (KeyButtonAssociation)o;

        return(!(other.keyCode != keyCode || other.keyModifiers != keyModifiers));
    }

	// Implement toString to simplify debugging
	public String toString() {
    	String result = getClass().getName() + "[";
      String sep = ",";

      result += "keyCode=" + keyCode + sep;
      result += "keyModifiers=" + keyModifiers + sep;
      result += "buttonType=" + buttonType + sep;
      result += "userButton=" + userButton;

      result += "]";

      return(result);
      }
		}

	// --------------------------------------------------------------
	// MaskPanel
	// --------------------------------------------------------------

	// Transparent panel that swallows mouse events to prevent click-through during slide-in or sheet resize.
	static class MaskPanel extends JPanel {
		MaskPanel() {
			setOpaque(false);
			enableEvents(AWTEvent.MOUSE_EVENT_MASK);
			}
		}
		
		
	// --------------------------------------------------------------
	// Animation support thread
	// --------------------------------------------------------------
	
	static class AnimateDownThread extends Thread {
		final AquaAlert alert;
		/**
		 * Started only by showSheetImpl.
		 */
		private AnimateDownThread(AquaAlert alertPanel) {
			alert = alertPanel;
			}

      	/**
      	 * Once the last frame is applied, focus and aquaAlertSheetVisible are queued on the event
      	 * thread.
      	 */
      	public void run() {
			alert.animateDownThread();
			
			SwingUtilities.invokeLater(
			 new Runnable() {
				public void run() {
					alert.requestFocusForAButton();
					alert.fireAquaAlertSheetVisible(alert.contextInfoObject);
					}
			 	});
      	 	}
	  	}

	static class AnimateUpThread extends Thread {
		final AquaAlert alert;
		int theButtonReturnType;
		
		private AnimateUpThread(AquaAlert alertPanel) {
			alert = alertPanel;
			}
			
		void sheetClosed(int buttonReturnType) {
			// Stored before start so the new thread sees the return code.
			theButtonReturnType = buttonReturnType;
			start();
			}
		
	   /**
	    * aquaAlertDismissed is queued only after the sheet has been removed from the frame.
	    */
	   public void run() {
			alert.animateUpThread();
			
			SwingUtilities.invokeLater(
			 new Runnable() {
				public void run() {
					alert.fireAquaAlertDismissed(theButtonReturnType, alert.contextInfoObject);
					}
			 	});
			}
		}

	static class AnimateResizeThread extends Thread {
		final AquaAlert alert;
		int newHeight;
		
  		AnimateResizeThread(AquaAlert alertPanel, int height) {
			alert = alertPanel;
			newHeight = height;
			}
			
		/**
		 * The resize callback is queued whether or not the resize was skipped.
		 */
		public void run() {
			alert.animateResizeThread(newHeight);
			
			Runnable callDone = new Runnable() {
				public void run() {
					alert.fireAquaAlertResized(alert.contextInfoObject);
					}
			 	};
			
			SwingUtilities.invokeLater(callDone);
			}
		}
	}
