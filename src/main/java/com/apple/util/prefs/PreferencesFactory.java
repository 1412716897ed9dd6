/*
 * Caches one Preferences per identifier, creating MacPreferences when the os.name property starts
 * with "Mac OS" and FileBasedPreferences otherwise; the method is synchronized so concurrent first
 * calls share one instance.
 */
package com.apple.util.prefs;

import java.util.HashMap;
import java.util.Map;

class PreferencesFactory {
	
	protected static Map preferencesObjects = new HashMap();
	
	public static synchronized Preferences getPreferences(String inIdentifier) {
		Preferences obj = (Preferences)preferencesObjects.get(inIdentifier);
		if (obj == null) {
			String osName = System.getProperty("os.name");
			if (osName.startsWith("Mac OS")) {
				obj = new MacPreferences(inIdentifier);
			} else {
				obj = new FileBasedPreferences(inIdentifier);
			}
			preferencesObjects.put(inIdentifier, obj);
		}
		return obj;
	}
}
