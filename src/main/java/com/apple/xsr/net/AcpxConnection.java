package com.apple.xsr.net;

import com.apple.net.acp.SimpleCryptInputStream;
import com.apple.net.acp.SimpleCryptOutputStream;
import com.apple.util.plist.PropertyList;
import com.apple.util.plist.PropertyListException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.log4j.Logger;

/**
 * Class to communicates with the ACP embedded controller with the
 * <code>acpx</code> codes specific to a Xserve RAID system.
 */
public class AcpxConnection {
	/**
	 * The key for PropertyListExceptions.
	 */
	public static final String PLIST_EXCEPTION = "PropertyListException";

	/**
	 * The persistent connection default state (default is true).
	 */
	private static final boolean DEFAULT_PERSISTENT_CONNECTION_STATE = true;

	/**
	 * The encryption default state (default is false).
	 */
	private static final boolean DEFAULT_ENCRYPTION_STATE = false;

	/**
	 * The flag to enable XML dumping
	 */
	private static final boolean DUMP_XML = false;

	/**
	 * The content-type setting to send.
	 */
	protected static final String CONTENT_TYPE = "text/xml";

	/**
	 * The user agent to send.
	 */
	protected static final String USER_AGENT = "Apple-Xserve_RAID_Admin/1.6.0";

	/**
	 * The name of the xsync target property field.
	 */
	protected static final String APPLE_XSYNC = "Apple-Xsync";

	/**
	 * The IP address of the ACP host.
	 */
	protected String host = null;

	/**
	 * The persistent connection state flag.
	 */
	protected boolean persistent = DEFAULT_PERSISTENT_CONNECTION_STATE;

	/**
	 * The encryption state flag.
	 */
	protected boolean encrypted = DEFAULT_ENCRYPTION_STATE;

	/**
	 * The HttpConnection object.
	 */
	protected HttpConnection connection = null;


	//
	// Logging info
	private static final Logger logger = Logger.getLogger(AcpxConnection.class);


	// constructor
	public AcpxConnection(String host) throws IOException {
		if( host == null )
			throw new NullPointerException("Host cannot be null");
		this.host = host;
		createConnection();
	}

	/**
	 * Closes the connection.  This method closes any
	 * underlying socket used to connect to the remote host.
	 *
	 * @exception IOException if an I/O error occurs
	 */
	public void close() throws IOException {
		if( connection != null ) {
			connection.close();

			// gut it
			connection = null;
		}
	}

	/**
	 * Closes the connection.  This method is nearly redundant
	 * to close.
	 *
	 * @exception IOException if an I/O error occurs
	 */
	public void disconnect() throws IOException {
		close();
	}

	/**
	 * Sends a request to the server.  The <code>RequestMessage</code>
	 * is sent to the remote server over this connection.  A response
	 * is returned from sending it.
	 *
	 * @param request the request to send.
	 * @return the response to the request
	 */
	public PropertyList send(RequestMessage request) throws IOException {
		// check for null request
		if( request == null )
			throw new NullPointerException("request cannot be null");

		// create a new connection if one doesn't exist
		if( connection == null )
			createConnection();

		// response
		PropertyList data = null;

		InputStream in = null;

		try {
			// get the HttpConnection
			HttpRequest r = connection.newRequest(request.getPath());

			// add other headers
			addHeaders(r, request);

			// set timeout
			connection.setTimeout(request.getTimeout());

			// write the request
			OutputStream out = null;

			// check for encryption
			if( encrypted )
				out = new SimpleCryptOutputStream(r.getOutputStream());
			else
				out = r.getOutputStream();

			// write the request
			request.writeTo(out);

			// close out
			out.close();

			logger.debug("Request sent (" + r.getContentLength() + " bytes) " +
			             "command=\"" + request.getCommand() + "\" " +
			             "target=\"" + request.getTargetController() + "\"");


			// get response
			HttpResponse resp = connection.getResponse();

			// check encryption
			if( encrypted )
				in = new SimpleCryptInputStream(resp.getInputStream());
			else
				in = resp.getInputStream();

			// check to see if *something* is there
			if( in.available() != 0 ) {
				data = new PropertyList(in);
			}

			logger.debug("Response read (" + resp.getContentLength() + " bytes)");
		} catch( PropertyListException bpe ) {
			// log
			logger.error(bpe);

			// throw the IO Exception again
			throw new IOException("PropertyListException: " + bpe.getMessage());
		} finally {
			// close
			if( in != null ) {
				in.close();
			}

			// determine if we should close the connection
			boolean close = false;

			// check xsync
			close = request.getShutdownConnection();

			// check restart
			int reset = request.getRestartConnection();

			// check reset
			if( reset != -1 )
				close = true;

			// check the persistent connection
			if( !persistent || close == true ) {
				// disconnect
				connection.disconnect();

				// gut it
				connection = null;
			}
		}

		// return data
		return data;
	}

	/**
	 * Gets the remote host the request is sent to.
	 *
	 * @return the remote host to send request to.
	 */
	public String getHostAddress() {
		return host;
	}

	/**
	 * Gets the host address of the Target.
	 */

	public String getHost() {
		return getHostAddress();
	}

	/**
	 * Sets the connection to persistent or not.
	 *
	 * @param set true is persistent connection
	 */
	public void setPersistent(boolean set) {
		persistent = set;
	}

	/**
	 * Sets the encryption state of the connection
	 *
	 * @param set true is if encryption is set
	 */
	public void setEncrypted(boolean set) {
		encrypted = set;
	}

	// connection method
	private void createConnection() throws IOException {
		if( connection == null ) {
			HttpConnection c = new HttpConnection(host);

			// set persistent state
			c.setPersistent(persistent);

			// open
			c.open();
			connection = c;
		} else {
			logger.warn("Attempt to create a connection with an existing connection open");
		}
	}

	// general header info to add to a RequestMessage
	private void addHeaders(HttpRequest request, RequestMessage req) {
		// set the user agent
		request.setHeaderField("User-Agent", USER_AGENT);

		// determine if we should close the connection
		boolean close = false;

		// check xsync
		close = req.getShutdownConnection();

		// check restart
		int reset = req.getRestartConnection();

		// check reset
		if( reset != -1 )
			close = true;

		// check the persistent connection
		if( !persistent || close == true )
			request.setHeaderField("Connection", "close");

		// get user/password
		String user = req.getUser();
		String pwd = req.getPassword();

		// set them
		if( user != null )
			request.setHeaderField("ACP-User", user);

		if( pwd != null )
			request.setHeaderField("ACP-Password", pwd);

		// see if we have a xsync target
		RequestMessage.Target target = req.getTargetController();

		// set it if so
		if( target != null )
			request.setHeaderField(APPLE_XSYNC, target + "");

		// set encoding
		if( encrypted )
			request.setHeaderField("Content-Encoding", "acp-crypt");

		// check for properties and apply them
		String keys[] = req.getRequestProperties();

		// check if there are any
		if( keys.length > 0 ) {
			// loop and add them
			for( int i = 0; i < keys.length; i++ ) {
				logger.info("Adding request property \"" + keys[i] + "\" value = \"" + req.getRequestProperty(keys[i]) + "\"");
				request.setHeaderField(keys[i], req.getRequestProperty(keys[i]));
			}
		}
	}

}
