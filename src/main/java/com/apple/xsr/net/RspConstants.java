/*
 * Holds integer flag values grouped by meaning. Values repeat across groups; for example, 1 means
 * enable, start, ready, on and yes, so a flag's meaning comes only from the context where it is
 * used.
 */
package com.apple.xsr.net;

public class RspConstants {

  // ------------------------------------------------------------------------
  // Public Constants
  // ------------------------------------------------------------------------

  // enabling and disabling
  public final static int FLAG_ENABLE               = 1;
  public final static int FLAG_DISABLE              = 2;
  public final static int FLAG_RESTORE              = 3;

  // starting and stopping
  public final static int FLAG_START                = 1;
  public final static int FLAG_STOP                 = 2;
  public final static int FLAG_PAUSE                = 3;

  // readiness
  public final static int FLAG_READY                = 1;

  // on or off
  public final static int FLAG_ON                   = 1;

  // yes or no
  public final static int FLAG_YES                  = 1;
  public final static int FLAG_NO                   = 2;

  // validation states
  public final static int FLAG_VALID                = 0;
  public final static int FLAG_INVALID              = 1;

  // duration
  public final static int FLAG_TEMPORARY            = 0;
  /**
   * Like the validation group, this group starts at 0, unlike the enable and yes groups, which
   * start at 1.
   */
  public final static int FLAG_PERSISTENT           = 1;

}
