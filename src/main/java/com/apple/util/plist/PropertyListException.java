package com.apple.util.plist;

/**
 * PropertyListException Exception defines a exception thrown by PropertyList APIs.
 */
public class PropertyListException extends Exception {

	/**
	 * Construct a PropertyListException.
	 */
	public PropertyListException() {
		super();
	}

	/**
	 * Construct a PropertyListException with the given message.
	 *
	 * @param message with details. Should not be <code>null</code>.
	 */
	public PropertyListException(String message) {
		// PListUtils messages name the key and the actual class, so callers can show them as they
		// are.
		super(message);
	}
}
