package com.apple.xsr.net;

import java.io.IOException;

/**
 * The shutdown IOException thrown from a communication object when the object's
 * connection has been shutdown during transit.
 */
public class CommShutdownException extends IOException {
	/**
	 * Creates a CommShutdownException with no detail message.
	 */
	public CommShutdownException() {
	}

	/**
	 * Creates a CommShutdownException with the specified detail message.
	 * @param s the detail message.
	 *
	 */
	public CommShutdownException(String s) {
		super(s);
	}
}
