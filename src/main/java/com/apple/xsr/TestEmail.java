package com.apple.xsr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Utility class that wraps the notification email properties.
 * Some of the required properties may not be available until
 * the user has specified them.
 */
public class TestEmail {
	private HashMap props = new HashMap();

	/**
	 * Sets up the notification email properties.
	 */
	public TestEmail(String body, String from, String password,
					 String smtpServer, String username, String subject,
					 ArrayList to) {
		if (body != null)
			props.put("body", body);
		if (smtpServer != null)
			props.put("smtp-server", smtpServer);
		if (from != null)
			props.put("from", from);
		// Credentials are stored only as a set. A password or username without the other, or
		// without from, is dropped.
		if (username != null && from != null && password != null) {
			props.put("password", password);
			props.put("username", username);
		}
		if (to != null)
			props.put("to", to);
		
		if(subject != null) {
			// The subject goes into a nested "headers" map under "Subject", not at the top level.
			HashMap<String,String> headers = new HashMap<String,String>();
			headers.put("Subject",subject);
			props.put("headers", headers);
		}
	}
		
	/**
	 * This is the live map, not a copy. An absent key means that argument was null.
	 */
	public Map toMap() { return props; }
}
