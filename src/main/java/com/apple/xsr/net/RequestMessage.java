/*
 * Defines a request that is aimed at a controller target and carries a timeout, credentials,
 * connection shutdown and restart settings, and header properties, with writeTo emitting its
 * content. The nested Target class is a closed set of four targets compared by identity, with
 * numeric ids only for top and bottom. The interface extends Cloneable and makes clone public.
 */
package com.apple.xsr.net;

import java.io.IOException;
import java.io.OutputStream;

public interface RequestMessage extends Cloneable {

  // ------------------------------------------------------------------------
  // Public Classes
  // ------------------------------------------------------------------------

  public final static class Target {

    //
    // base types
    //

    public final static Target MASTER     = new Target("master");
    public final static Target TOP        = new Target("top");
    public final static Target COMPANION  = new Target("companion");
    public final static Target BOTTOM     = new Target("bottom");

    //
    // special types
    //

    public final static int ID_TOP          = 1;
    public final static int ID_BOTTOM       = 2;

    /**
     * Maps an id back to a target: 1 gives TOP, 2 gives BOTTOM and anything else throws. MASTER
     * and COMPANION are never returned, so getTarget(MASTER.getId()) yields TOP.
     */
    public static Target getTarget(int id) {
      if (id != ID_TOP && id != ID_BOTTOM) {
        throw new IllegalArgumentException("Illegal target (" + id + ")");
      }
      return id == ID_TOP ? TOP : BOTTOM;
    }

    // ----------------------------------------------------------------------
    // Object Methods
    // ----------------------------------------------------------------------

    public String toString() {
      return target;
    }

    // ----------------------------------------------------------------------
    // Public Instance Methods
    // ----------------------------------------------------------------------

    public int getId() {
      // MASTER shares ID_TOP with TOP, while COMPANION and BOTTOM both fall to ID_BOTTOM.
      return this == TOP || this == MASTER ? ID_TOP : ID_BOTTOM;
    }

    // ----------------------------------------------------------------------
    // Private Constructors
    // ----------------------------------------------------------------------

    private Target(String target) {
      // The constructor is private, so the four constants are the only instances and the == tests
      // in getId cover every case.
      this.target = target;
    }

    // ----------------------------------------------------------------------
    // Instance Data
    // ----------------------------------------------------------------------

    String target;

  } // class Target

  // ------------------------------------------------------------------------
  // Public Fields
  // ------------------------------------------------------------------------

  public final static Target TARGET_TOP = Target.TOP;
  public final static Target TARGET_BOTTOM = Target.BOTTOM;

  // ------------------------------------------------------------------------
  // Public Methods
  // ------------------------------------------------------------------------

  //
  // parameters
  //

  Target getTargetController();

  void setTargetController(Target xsyncTarget);

  int getTimeout();

  void setTimeout(int timeout);

  //
  // request
  //

  String getPath();

  String getCommand();

  void setUser(String user);

  String getUser();

  void setPassword(String password);

  String getPassword();

  void setShutdownConnection(boolean shutdown);

  boolean getShutdownConnection();

  void setRestartConnection(boolean restart, int timeout);

  int getRestartConnection();

  //
  // header
  //

  void setRequestProperty(String name, String value);

  String getRequestProperty(String name);

  String[] getRequestProperties();

  //
  // content
  //

  void writeTo(OutputStream out) throws IOException;

  //
  // Object methods
  //

  Object clone();

}
