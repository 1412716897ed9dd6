package com.apple.xsr;

/**
  Adapter for AquaAlertListener
  
  This class is provided to simplify the common operation of just implementing a few methods of the
  AquaAlertListener interface.
*/
public class AquaAlertAdapter implements AquaAlertListener {
	/**
	 * All methods do nothing, and dismissal is always allowed; subclasses override only what they
	 * need.
	 */
	public void aquaAlertDismissed(int returnValue, Object theAquaAlert) {
		}
		
	public void aquaAlertWillBeShown(Object theAquaAlert) {
		}
		
	public void aquaAlertSheetVisible(Object theAquaAlert) {
		}
		
	public boolean allowAquaAlertToBeDismissed(int returnValue, Object theAquaAlert) {
		return true;
		}
		
	public void aquaAlertResized(Object theAquaAlert) {
		}
 }
