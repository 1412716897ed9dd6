package com.apple.xsr.net;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

public abstract class AbstractRequestMessage implements RequestMessage {
	protected String path = "";
	protected String command;
	protected RequestMessage.Target xsyncTarget;
	protected int timeout = 0;
	protected String user;
	protected String password;
	protected boolean shutdown = false;
	protected int restart = -1;
	protected HashMap properties = new HashMap();

	public AbstractRequestMessage() {
	}

	public AbstractRequestMessage(Target target, int timeout, String path) {
		this(target, timeout, path, null);
	}

	public AbstractRequestMessage(Target target, int timeout, String path, String command) {
		xsyncTarget = target;
		this.timeout = timeout;
		this.path = path;
		this.command = command;
	}

	/**
	* Returns the communication target of the request.
	*
	* @return the target of the request
	*/
	public RequestMessage.Target getTargetController() {
		return xsyncTarget;
	}

	/**
	* Sets the communication target of the request.
	*
	* @param target the target for this request
	*/
	public void setTargetController(RequestMessage.Target target) {
		xsyncTarget = target;
	}

	/**
	* Returns the timeout value used during the connection communication.
	* This defines how long to wait for the data during a connection.
	*
	* @return the timeout value
	*/
	public int getTimeout() {
		return timeout;
	}

	/**
	* Sets the timeout value used during the connection communication.
	*
	* @param timeout the timeout value
	*/
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/**
	* Returns the path being used in the queries.
	*
	* @return the pathname
	*/
	public String getPath() {
		return path;
	}

	/**
	* Returns the command for this acpx request.
	*
	* @return the command value
	*/
	public String getCommand() {
		return command;
	}

	/**
	* Sets the user name used in this request.
	*
	* @param user the user used in this acp request.
	*/
	public void setUser(String user) {
		this.user = user;
	}

	/**
	* Returns the user name used in this request if applied.
	* If the user name is not set, then <code>null</code> will be returned.
	*
	* @return the user name, <code>null</code> if not set.
	*/
	public String getUser() {
		return user;
	}

	/**
	* Sets the password used in this request.
	*
	* @param password the password used in this acp request.
	*/
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	* Returns the password used in this request if applied.
	* If the password is not set, then <code>null</code> will be returned.
	*
	* @return the password, <code>null</code> if not set.
	*/
	public String getPassword() {
		return password;
	}

	/**
	* Sets whether this request will close the connection
	* after the response is returned.
	*
	* @param shutdown <code>true</code> to shutdown the connection
	*                 after the response, otherwise <code>false</code>
	*/
	public void setShutdownConnection(boolean shutdown) {
		this.shutdown = shutdown;
	}

	/**
	* Returns whether this request will close the connection
	* after the response is returned.
	*
	* @return <code>true</code> to shutdown the connection
	*         after the response, otherwise <code>false</code>
	*/
	public boolean getShutdownConnection() {
		return shutdown;
	}

	/**
	* Sets whether this request will restart the connection
	* after the response is returned. Negative durations are treated as zero.
	*
	* @param enabled <code>true</code> to restart the connection
	*                after the response, otherwise <code>false</code>
	* @param ms      the number of milliseconds until restarting the connection
	*                after the response is sent
	*/
	public void setRestartConnection(boolean enabled, int ms) {
		if( ms < 0 )
			ms = 0;
		restart = enabled ? ms : -1;
	}

	/**
	* Returns the delay in milliseconds before the connection is restarted
	* after the response is returned.
	*
	* @return the restart delay, or -1 if the connection is not restarted
	*/
	public int getRestartConnection() {
		return restart;
	}


	/**
	* Sets a request property associated with this <code>RequestMessage</code>.
	* Multiple properties can be added.  If a property was previously added,
	* with the same name, its value is over written.
	* <p/>
	* A property is used as an HTTP header in the request message.
	*
	* @param key   the string key associated with the property
	* @param value the string value associated with the property
	* @see #getRequestProperty
	*/
	public void setRequestProperty(String key, String value) {
		properties.put(key, value);
	}

	/**
	* Returns the property value for the request property key supplied.
	* If the property has not been set, then <code>null</code>
	* is returned.
	*
	* @param key the key used to look up the property
	* @return the property value, <code>null</code> if not found.
	* @see #setRequestProperty
	*/
	public String getRequestProperty(String key) {
		return (String) properties.get(key);
	}

	/**
	* Returns all request properties already added to this
	* <code>RequestMessage</code>.  If no properties were added
	* then a zero length array is returned.
	*
	* @return the request property key strings
	* @see #setRequestProperty
	*/
	public String[] getRequestProperties() {
		return (String[]) properties.keySet().toArray(new String[0]);
	}


	/**
	* Writes the request to the output stream supplied.
	*
	* @param out the stream where the request should be written
	* @throws IOException if an I/O error writting the request
	*/
	abstract public void writeTo(OutputStream out) throws IOException;


	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("Path: " + path + "\n");
		buf.append("Command: " + command + "\n");
		buf.append("Xsync Target: " + xsyncTarget + "\n");
		buf.append("Timeout: " + timeout + "\n");
		buf.append("User: " + user + "\n");
		buf.append("Password: " + (password == null ? null : "********") + "\n");
		return buf.toString();
	}


	public Object clone() {
		try {
			AbstractRequestMessage copy = (AbstractRequestMessage) super.clone();
			copy.properties = (HashMap) properties.clone();
			return copy;
		} catch( CloneNotSupportedException ce ) {
			throw new Error("Assertion failure");
		}
	}
}
