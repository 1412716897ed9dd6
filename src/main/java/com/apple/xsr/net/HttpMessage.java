package com.apple.xsr.net;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Header fields and content length shared by requests and responses.
 */
public class HttpMessage {
  /**
   * Constant for the carraige return line feed combination.
   */
    public static final String CRLF = "\r\n";

  /**
   * Constant for the host header field.
   */
    public static final String HOST = "Host";

  /**
   * Constant for the content length header field.
   */
  public static final String CONTENT_LENGTH = "Content-Length";

  /**
   * Constant for the content encoding header field.
   */
  public static final String CONTENT_ENCODING = "Content-Encoding";

  /**
   * Constant for the content type header field.
   */
    public static final String CONTENT_TYPE = "Content-Type";

  /**
   * Constant for the user agent header field.
   */
    public static final String USER_AGENT = "User-Agent";

  /**
   * Constant for the connection header field.
   */
    public static final String CONNECTION = "Connection";

  /**
   * This attribute keeps track of the header fields of the current
   * request or response.
   * The HashMap keeps a mapping between a given header field name
   * and its value.
   */
    protected HashMap headers = new HashMap();

  /**
   * The content length of the current message.
   */
    protected int contentLength;

    /**
     * Gets specified header field's value or null if no such field exists.
     *
     * @param name Header field name.
     */
    public String getHeaderField(String name) {
        // Lookup is case-sensitive, so "content-length" does not find "Content-Length".
        return (String)headers.get(name);
    }


  /**
   * Sets the given header field to the given value. If the value
   * is null, then the empty string is used. If the header field name
   * is null, then a NullPointerException is thrown.
   *
   * @param name The name of the header field.
   * @param value The value to set the header field to.
   */
    public void setHeaderField(String name, String value) {
        if (name == null) throw new NullPointerException("header name cannot be null");
        if (value == null) value = "";
        // Each name holds one value, and setting it again replaces the old one.
        headers.put(name, value);
    }

    public void setRequestProperty(String field, String value) {
        setHeaderField(field, value);
    }

  /**
   * Gets the content length associated with the outgoing request
   * or incoming response message.
   */
    public int getContentLength() {
        return contentLength;
    }

  /**
   * Returns the header fields formatted as header lines.
   */

    protected String getHeaders() {
        // Each field is written as "Name: value" followed by CRLF, in HashMap order, not insertion
        // order. The blank line that ends the headers is not added here.
        StringBuffer sb = new StringBuffer();
        
        for (Iterator i = headers.keySet().iterator(); i.hasNext();) {
            String header = (String)i.next();
            sb.append(header + ": " + headers.get(header) + CRLF);
        }

        return sb.toString();
    }
}
