package com.apple.xsr;

import java.util.EventListener;

/**
	Listener for AquaAlerts
	
	When an AquaAlert is dismissed, it calls the aquaAlertDismissed() method of the listener. You can register a
	listener for an individual aquaAlert by using the addAquaAlertListener() method. Alternatively, you can
	pass a listener in showSheet(), showDialog(), or resizeVertically().

	To stop an AquaAlert from being dismissed, implement the allowAquaAlertToBeDismissed() method and return false.
	You can disallow dismissal based on the return value or the basis of the alert's context object.
*/


public interface AquaAlertListener extends EventListener {
   /**
    * Called on the event thread after a sheet's slide-up, or right after a dialog is disposed.
    * alertObject is the context object given to show or resize, not the alert itself.
    */
   void aquaAlertDismissed(int returnValue, Object alertObject);
	void aquaAlertWillBeShown(Object alertObject);
	void aquaAlertSheetVisible(Object alertObject);
	/**
	 * Returning false keeps the alert open, and all listeners are still consulted.
	 */
	boolean allowAquaAlertToBeDismissed(int returnValue, Object alertObject);
	void aquaAlertResized(Object alertObject);
   }
