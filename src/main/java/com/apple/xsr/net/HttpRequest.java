package com.apple.xsr.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;

import org.apache.log4j.Logger;

public class HttpRequest extends HttpMessage {
    // STATIC FINAL STRING CONSTANT VALUES FOR HTTP REQUEST
    // Method types
    public static final String GET    = "GET";
    public static final String POST   = "POST";
    public static final String HEAD   = "HEAD";
    public static final String PUT    = "PUT";
    public static final String LINK   = "LINK";
    public static final String UNLINK = "UNLINK";
    public static final String DELETE = "DELETE";
    public static final String OPTIONS = "OPTIONS";
    public static final String TRACE = "TRACE";

    // User-Agent value
    private static final String DEFAULT_USER_AGENT = "Apple-Xserve_RAID_Admin/1.5.1";

    // Content-Type value
    private static final String DEFAULT_CONTENT_TYPE = "application/xml";

    // Http version
    private static final String HTTP_VERSION = "HTTP/1.1";

    // OTHER
    private String method;
    private String host;
    private URL url;
    private String version;
    private HttpConnection connection;

    private OutputStream outStream;
    private HttpOutputStream outputBuffer;
    private boolean sent = false;

    private static final Logger logger = Logger.getLogger(HttpRequest.class);

    /**
     * Defaults are POST, a Host header from the URL, an XML content type and the user agent.
     * "Connection: close" is added unless the connection is persistent when the request is
     * created; later changes to that setting do not affect it.
     */
    HttpRequest(HttpConnection connection, URL url) throws IOException {
        this.connection = connection;

        this.method = POST;  // default method
        this.url = url;
        this.version = HTTP_VERSION;

        // Add default headers
        setHeaderField(HOST, url.getHost());
        setHeaderField(CONTENT_TYPE, DEFAULT_CONTENT_TYPE);
        setHeaderField(USER_AGENT, DEFAULT_USER_AGENT);

        if (!this.connection.isPersistent()) {
            setHeaderField(CONNECTION, "close");
        }
    }

    /**
     * Set the HTTP method
     *
     * @param m The method.
     */
    public void setRequestMethod(String m) {
        method = m;
    }

    public String getRequestMethod() {
        return method;
    }

    /**
     * Set the content type of the request.
     *
     * @param contentType Content type.
     */
    public void setContentType(String contentType) {
        setHeaderField(CONTENT_TYPE, contentType);
    }


    /**
     * Returns the buffer for the request body.  Closing it sends the request.
     */

    public OutputStream getOutputStream() throws IOException {
        // The whole body is collected in memory and sent when this stream is closed. Repeated
        // calls return the same buffer.
        if (outputBuffer == null) {
            outputBuffer = new HttpOutputStream(this);
        }
        return outputBuffer;
    }
    


    /**
     * Called to send the request to the server
     */
    private void send() throws IOException {
        // With one attempt, a failure disconnects and rethrows at once, with no resend.
        int attemptsLeft = 1;

        // Attempt to send the request.  If an error occurs, disconnect and retry while attempts remain.
        while (attemptsLeft > 0) {
            try {
                // Open the socket and write the header.
                outStream = connection.getOutputStream();
    
                sendHeader();
                sendBody();

                sent = true;
                // Lets the connection's getResponse proceed for this request.
                connection.setRequestSent(true);
                
                attemptsLeft = 0; // Success - no need to try again.
            } catch (IOException ioex) {
                logger.error(ioex + "");

               // Something went wrong.  Disconnect and retry if possible.
                attemptsLeft--;
                try {
                    // Dropping the socket makes the next getOutputStream open a new one.
                    connection.disconnect();
                } catch (IOException ex) {
                    logger.error("Error disconnecting: " + ex);
                }

                if (attemptsLeft == 0) {
                    logger.error("Failed to send request.");
                    // The failed request is no longer outstanding, so the connection takes a new one.
                    connection.setRequestOutstanding(false);
                    throw ioex; // Throw the exception to the caller.
                } else {
                    logger.warn("Trying to send again (" + attemptsLeft + ")");
                }
            }
        }
    }


    private void sendHeader() throws IOException {
        byte[] byteCRLF = { (byte)0x0D, (byte) 0x0A };
        // Strings that will be written to the output stream
        String requestLine = method + " " + url.getFile() + " " + version + CRLF;

        // The content length is the size of the buffered body.
        contentLength = outputBuffer.size();
        setHeaderField(CONTENT_LENGTH, contentLength + "");

        try {
            // getBytes uses the platform default charset.
            outStream.write(requestLine.getBytes());
            outStream.write(getHeaders().getBytes());
            // The empty line that ends the header block.
            outStream.write(byteCRLF);
            // Flush the output stream
            outStream.flush();          
        } catch (IOException ioex) {
            logger.error(ioex + "");
            throw ioex;
        }
    }

    private void sendBody() throws IOException {
        try {  
            outStream.write(outputBuffer.toByteArray());
            outStream.flush();
        } catch (IOException ioex) {
            logger.error(ioex + "");
            throw ioex;
       }
    }


    /**
     * A ByteArrayOutputStream that will send the request when it is closed. It
     * is assumed that in holding its data the client wants the server to used
     * a fixed content length.
     */
    private static class HttpOutputStream extends ByteArrayOutputStream {
        private final HttpRequest owner;

        private HttpOutputStream(HttpRequest o) {
            super();
            owner = o;
        }

        /**
         * Closing the output stream causes it to send the buffer to the server.
         */
        public void close() throws IOException {
            try {
                super.close();

                // A second close does not send again. If send threw, sent is still false, so
                // closing again sends again.
                if (!owner.sent) {     // Send request if not sent before to prevent duplicate requests
                    owner.send();
                }
            } finally {
            }
        }
    }
}
