/*
 * Declares the outcome of a request: its type, content, a numeric result code and any exception.
 * NO_ERR is 0 and every error code is negative.
 */
package com.apple.xsr.net;

public interface Response {

  // ------------------------------------------------------------------------
  // Public Fields
  // ------------------------------------------------------------------------

  //
  //  Response types.
  //

  public final static int TYPE_CONNECT = 0;
  public final static int TYPE_AUTHENTICATE = 1;
  public final static int TYPE_COMMAND = 2;
  /**
   * Has the same value as TYPE_COMMAND, so the two can't be told apart, and a switch can't list
   * both as separate cases.
   */
  public final static int TYPE_STANDARD = 2;

  //
  // Result or status codes.
  //

  public final static int NO_ERR = 0;
  public final static int NETWORK_ERR = -8;
  public final static int BAD_PASSWORD_ERR = -16;
  public final static int UNKNOWN_USER_ERR = -27;
  public final static int ACCESS_DENIED_ERR = -28;
  public final static int UNKNOWN_ERR = -100;
  public final static int CONNECT_ERR = -101;
  public final static int IO_ERR = -102;
  public final static int RESPONSE_FORMAT_ERR = -103;

  // ------------------------------------------------------------------------
  // Public Methods
  // ------------------------------------------------------------------------

  int getType();

  Object getContent();

  int getResultCode();

  Exception getException();

}
