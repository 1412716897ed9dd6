package com.apple.xsr.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;

import org.apache.log4j.Logger;

/**
 * Base class for managing http connections.
 */
public class HttpConnection {

    public static final int CONNECTION_TIMEOUT = 5000;
    /**
     * Read timeout in ms. It is applied to each new socket, and setTimeout maps 0 to this value.
     */
    public static final int DEFAULT_SO_TIMEOUT = 30000;

    public static final String SCHEME = "http";  // constant for url
    public static final int PORT = 80;  // constant for http port
    /**
     * Null until connect. disconnect sets it back to null.
     */
    private Socket socket;
    private String host;
    private boolean connected = false;
    private boolean persistent = false;
    
    /**
     * Remembered here so that every socket createSocket makes gets the same read timeout.
     */
    private int timeout = DEFAULT_SO_TIMEOUT;

    /**
     * Only one request may be in flight. newRequest sets outstanding and clears sent, and
     * getResponse requires both flags to be set.
     */
    private boolean requestOutstanding = false;
    private boolean requestSent = false;
    private boolean responseReceived = false;

    private static final Logger logger = Logger.getLogger(HttpConnection.class);
    
/**
 * Constructs a connection.
 *
 * @param host A valid hostname or IP address.
 */
    public HttpConnection(String host) throws IOException, UnknownHostException {
        this.host = host;
    }

    /**
     * Returns a new HTTP request which can be used to send data to the host.
     *
     * @param file The file to be requested.
     */
    public HttpRequest newRequest(String file) throws IOException, MalformedURLException {
        if (requestOutstanding) {
            throw new IllegalStateException("There is an outstanding request. Either send the request or read the response first.");
        }
        
        // Only the scheme, host and file go into the URL. The socket always uses PORT.
        URL url = new URL(SCHEME, host, file);  
        HttpRequest req = new HttpRequest(this, url);

        requestOutstanding = true;
        requestSent = false;
        return req;
    }

    /**
     * Returns the response associated with the most recently constructed request. 
     *
     */
    public HttpResponse getResponse() throws IOException {
        if (!requestOutstanding) {
            throw new IllegalStateException("No outstanding request");
        }
        if (!requestSent) {
            throw new IllegalStateException("Unsent request outstanding");
        }
        return new HttpResponse(this);
    }

    /**
     * Creates a socket connection.
     */
    public void connect() throws IOException {
        // open up a new socket connection only if one doesn't already exist
        if ((socket == null) || !connected) {
            createSocket(CONNECTION_TIMEOUT);
            // The flag is set only after createSocket returns, so a failed connect leaves it false
            // and the next call tries again.
            connected = true;
        }
    }

    /**
     * Closes the socket connection.
     */
    public void disconnect() throws IOException {
        if (socket != null) {
            try {
                socket.close();
                logger.debug("Socket closed");
            } finally {
                // Cleared even if close throws, so the next connect makes a fresh socket.
                socket = null;
                connected = false;
            }
        }
    }

    public void open() throws IOException {
        connect();
    }


    public void close() throws IOException {
        disconnect();
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Sets persistence of connection.
     */
    public void setPersistent(boolean p) {
        persistent = p;
    }

    /**
     * Returns the connection persistence.
     */
    public boolean isPersistent() {
        return persistent;
    }

    public void setTimeout(int timeout) throws IOException {
        // 0 means the 30000 ms default, so an infinite read timeout cannot be set this way.
        int soTimeout = timeout != 0 ? timeout : HttpConnection.DEFAULT_SO_TIMEOUT;
        
        // Do nothing if the timeout is not changing.
        if (soTimeout == this.timeout) {
            return;
        }

        // Update the socket timeout, then remember it.
        try {
            if (socket != null) {
                socket.setSoTimeout(soTimeout);
            }
            // The value is remembered only after the socket accepts it, so a failure keeps the old
            // value.
            this.timeout = soTimeout;
        } catch (SocketException ex) {
            throw new IOException("Failed to set SO timeout: " + ex.getMessage());
        }
    }


    /**
     * Returns the socket timeout for the connection.
     */
    public int getTimeout() throws IOException {
        try {
            return socket.getSoTimeout();
         } catch (SocketException se) {
             throw new IOException("Failed to read SO timeout: " + se.getMessage());
         }
    }

    OutputStream getOutputStream() throws IOException {
        if ((socket == null) || !isConnected()) {
            // Reconnects on demand, so a write after disconnect opens a new socket.
            connect();
        }
        return socket.getOutputStream();
    }

    InputStream getInputStream() throws IOException {
        if ((socket == null) || !isConnected()) {
            connect();
        }
        return socket.getInputStream();
    }

    void setRequestOutstanding(boolean b) {
        requestOutstanding = b;
    }

    void setRequestSent(boolean b) {
        requestSent = b;
    }

    private void createSocket(int connectionTimeout) throws IOException {
        Socket s = new Socket();
        s.connect(new InetSocketAddress(host, PORT), connectionTimeout);
        socket = s;
        try {
            socket.setSoTimeout(timeout);
        } catch (SocketException ex) {
            // A failure here is only logged. The socket is still used, without the requested
            // timeout.
            logger.error(ex);
        }
    }

    /**
     * A class defining a thread which attemps to open a socket connection to the
     * given host.  The operation can be aborted.
     */
    private static class SocketProducer extends Thread {
        private Socket socket;
        private String host;
        private int port;
        private IOException exception;
        private boolean aborted;
        private final HttpConnection owner;

        /**
         * Constructs a SocketProducer for the given host and port.
         *
         * @param host The name of the host.
         * @param port The port on the host to connect to.
         */
        public SocketProducer(HttpConnection connection, String host, int port) {
            super("SocketProducer: " + host + ":" + port);
            
            this.owner = connection; 
            aborted = false;
            try {
                setDaemon(true);
            } catch (SecurityException se) {
                // Ignore
            }

            this.host = host;
            this.port = port;
        }

        /**
         * Runs the thread, producing a new Socket.  If the socket could not
         * be produced or if the user called abort, then the socket reference
         * will be null.
         */
        public void run() {
            try {
                InetAddress[] addresses = InetAddress.getAllByName(host);
                for (int i = 0; i < addresses.length; i++) {
                    try {
                        socket = new Socket(addresses[i], port);
                        break;
                    } catch (SocketException se) {
                        // Only a SocketException moves on to the next address. A failure on the
                        // last address, an abort, or any other IOException ends the loop and is
                        // kept in exception.
                        if (i == (addresses.length - 1) || aborted) {
                            throw se; 
                        } else {
                            if (aborted) {
                                break;
                            }
                        }
                    }
                }
            } catch (IOException ex) {
                exception = ex;
            }
                
            if (aborted && (socket != null)) {
                try {
                    socket.close();
                } catch (IOException ex2) {
                    //ignore
                }
                
                socket = null;
            }
        }

        public Socket getSocket() {
            return socket;
        }

        public IOException getException() {
            return exception;
        }

        public void abort() {
            aborted = true;
        }
    }

}
