package com.apple.xsr.net;

/**
 * Exception thrown to indicate that a request or response is not a proper
 * acpx request or response.
 */
public class AcpxCommandException extends Exception {

	/**
	 * Constructs an AcpxCommandException with the specified details message.
	 *
	 * @param s the details message.
	 */
	public AcpxCommandException(String s) {
		super(s);
	}
}
