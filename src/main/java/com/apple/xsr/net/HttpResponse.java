/*
 * Reads an HTTP response from an HttpConnection. The constructor parses the status line and
 * headers at once, which leaves the stream at the start of the body; getBody then reads exactly
 * Content-Length bytes. Header values are stored through setHeaderField, and a "Connection: close"
 * header is remembered so the stream is closed after the body. Both getBody and closing the stream
 * from getInputStream clear the connection's request-outstanding flag, which marks the connection
 * free for another request.
 */
package com.apple.xsr.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.ProtocolException;

import org.apache.log4j.Logger;

public class HttpResponse extends HttpMessage {

  // ------------------------------------------------------------------------
  // Constructors
  // ------------------------------------------------------------------------

  HttpResponse(HttpConnection connection) throws IOException {
    if (connection == null) {
      throw new NullPointerException("connection cannot be null");
    }

    this.connection = connection;
    inStream = connection.getInputStream();

    //
    // parse response headers
    //

    parseHeaders();
  }

  // ------------------------------------------------------------------------
  // Public Methods
  // ------------------------------------------------------------------------

  public InputStream getInputStream() throws IOException {
    // The body stream is built once and cached, so later calls return the same stream and its
    // position instead of reading the body from the connection again.
    if (httpInputStream == null) {
      httpInputStream = new HttpInputStream(this, getBody());
    }
    return httpInputStream;
  }

  public byte[] getBody() throws IOException {
    // With no Content-Length header, size stays 0: nothing is read and an empty array is returned.
    int size = 0;
    String s = getHeaderField("Content-Length");
    if (s != null) {
      try {
        size = Integer.parseInt(s);
      } catch (NumberFormatException e) {
        throw new ProtocolException("Invalid Content-Length: " + s);
      }
      // A negative length is refused just like a non-numeric one, and both raise
      // ProtocolException.
      if (size < 0) {
        throw new ProtocolException("Invalid Content-Length: " + s);
      }
      this.contentLength = size; // set instance variable
    }

    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    try {
      // Counts down from size, so size - i is the number of bytes already read. For example, with
      // Content-Length 10 and the stream ending after 4 bytes, i is 6 when -1 arrives and the
      // message reports 4 actual bytes.
      for (int i = size; i > 0; i--) {
        int b = inStream.read();
        if (b == -1) {
          throw new IOException(
              "Premature end of stream. Content-Length = " + size + ". Actual bytes = " + (size - i));
        }
        bos.write(b);
      }
    } finally {
      // Closes the stream when the connection isn't persistent or the server sent Connection:
      // close; otherwise it stays open for the next response. This runs even when reading fails,
      // unlike the flag reset below, which an exception skips.
      if (!connection.isPersistent() || close) {
        try {
          inStream.close();
        } catch (IOException e) {
          logger.error("Should not happen: " + e);
        }
      }
    }

    //
    // connection we have established is no longer being used
    //

    connection.setRequestOutstanding(false);

    return bos.toByteArray();
  }

  // ------------------------------------------------------------------------
  // Private Methods
  // ------------------------------------------------------------------------

  private void parseHeaders() throws IOException {
    //
    // read start line; defined in RFC 2616 as:
    //
    //   Response = Status-Line ; Section 6.1
    //                *(( general-header; Section 4.5
    //                  | response-header ; Section 6.2
    //                  | entity-header ) CRLF)
    //                CRLF
    //                [ message-body ] ; Section 7.2
    //
    //   Status-Line = HTTP-Version SP Status-Code SP Reason-Phrase CRLF
    //

    //
    // skip first line
    //

    String line = readLine();
    // Only the emptiness of the status line is checked; its version, code and reason are not
    // parsed. An empty string also results when the stream ends before any character arrives.
    if (line.equals("")) {
      logger.error("Expected HTTP start line");
      throw new EOFException("Expected HTTP start line");
    }

    //
    // parse response headers
    //

    for (;;) {
      line = readLine();

      // A blank line ends the headers. End of stream also yields an empty string, so the loop ends
      // without error.
      if (line.equals("")) {
        break;
      }

      //
      // parse field
      //

      int i = line.indexOf(':');
      // The colon must exist and must not be the first character. A line with no colon or no field
      // name falls through to the ProtocolException below.
      if (i != -1 && i > 0) {
        String field = line.substring(0, i).trim();
        String value = line.substring(i + 1).trim();

        setHeaderField(field, value);

        // Both sides are lower-cased before comparing, so "Connection: Close" also sets the flag.
        if (field.toLowerCase().equals("connection") && value.toLowerCase().equals("close")) {
          close = true;
        }

        continue;
      }

      //
      // something bogus happened
      //

      throw new ProtocolException("Invalid HTTP header: " + line);
    }
  }

  /**
   * Reads one line byte by byte, casting each byte to a char. The first CR or LF only marks the
   * end as seen and the next one returns, so a CRLF pair yields the text before it; for example,
   * "Host: x\r\n" gives "Host: x".
   */
  private String readLine() throws IOException {
    StringWriter sw = new StringWriter();

    //
    // has a line delimiter char been seen on this line
    //

    boolean lineEndSeen = false;

    for (;;) {
      //
      // read char
      //

      int ch = inStream.read();

      //
      // return line on end of stream
      //

      if (ch == -1) {
        // Returns the partial line as it stands; callers treat an empty result as the end of the
        // headers.
        logger.warn("Hit end-of-stream");
        break;
      }

      //
      // end of line
      //

      if (ch == '\n' || ch == '\r') {
        //
        // cleanly handle end of line
        //

        if (lineEndSeen == false) {
          lineEndSeen = true;
          continue; // go read next char
        }

        break;
      }

      //
      // not end of line
      //

      sw.write(ch);
    }
    return sw.toString();
  }

  // ------------------------------------------------------------------------
  // Private Classes
  // ------------------------------------------------------------------------

  private static class HttpInputStream extends ByteArrayInputStream {
    private final HttpResponse response;
    public HttpInputStream(HttpResponse response, byte buf[]) {
      super(buf);
      this.response = response;
    }
    /**
     * Closing the body stream also frees the enclosing response's connection for another request.
     */
    @Override
    public void close() throws IOException {
      super.close();
      response.connection.setRequestOutstanding(false);
    }
  }

  // ------------------------------------------------------------------------
  // Private Data
  // ------------------------------------------------------------------------

  private InputStream inStream;
  /**
   * Built lazily by getInputStream from the body bytes.
   */
  private HttpInputStream httpInputStream;

  /**
   * Set when a Connection: close header arrives; getBody then closes the stream even on a
   * persistent connection.
   */
  private boolean close = false;

  private HttpConnection connection;
  private static final Logger logger = Logger.getLogger(HttpResponse.class);

}
