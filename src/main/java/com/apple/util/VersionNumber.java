package com.apple.util;

import java.text.ParseException;

/**
 * Version numbers follow the format <major>.<minor>[.<bugfix>]<stage><revision>.
 * As an example, consider 2.1b2:
 *
 * Major Revision   2
 * Minor Revision   1
 * Bug Fix Revision 0
 * Stage            'b' (beta)
 * Revision Number  2
 */
public abstract class VersionNumber implements Comparable
{
  //--------------------------------------------------------------------------
  // constructors
  //--------------------------------------------------------------------------

  /**
   * Version number constructor.
   */
  private VersionNumber(String version)
        throws ParseException {

    // parse runs from this constructor before any subclass field initializers, so a parser must
    // not rely on its own subclass's instance fields. The base fields below are already set by
    // then.
    if (version == null) {
      throw new NullPointerException("version cannot be null");
    }

    this.versionString = version;

    parse(versionString);
  }

  //--------------------------------------------------------------------------
  // public statics
  //--------------------------------------------------------------------------

  public static final boolean DEBUG = false;

  /** Major revision. */
  public static final int MAJOR = 0;

  /** Minor revision. */
  public static final int MINOR = 1;

  /** Point revision. */
  public static final int POINT = 2;

  /** Stage. */
  public static final int STAGE = 3;

  /** Stage suffix. */
  public static final int STAGE_SUFFIX = 4;

  //--------------------------------------------------------------------------
  // protected / private members
  //--------------------------------------------------------------------------

  protected int major = -1;
  /**
   * -1 and "" mark values a parser did not set. The Acs parser never sets stage, stageValue or
   * stageSuffix.
   */
  protected int minor = -1;
  protected int point = -1;
  protected String stage = "";
  protected int stageValue = -1;
  protected int stageSuffix = -1;

  protected String versionString;

  //--------------------------------------------------------------------------
  // public methods
  //--------------------------------------------------------------------------

  /**
   * Creates a new Apple version number.
   */
  public static VersionNumber
  newAppleVersionNumber(String version)
    throws ParseException
  {
    return new AppleVersionNumber(version);
  }

  /**
   * Creates a new Acs version number.
   */
  public static VersionNumber
  newAcsVersionNumber(String version)
    throws ParseException
  {
    return new AcsVersionNumber(version);
  }

  /**
   * Get major version.
   */
  public int
  getMajorVersion() {
    return major;
  }

  /**
   * Get minor version.
   */
  public int
  getMinorVersion() {
    return minor;
  }

  /**
   * Get point version.
   */
  public int
  getPointVersion() {
    return point;
  }

  /**
   * Get stage.
   */
  public String
  getStage() {
    return stage;
  }

  /**
   * Get stage value.
   */
  public int
  getStageValue() {
    return stageValue;
  }

  /**
   * Get stage suffix.
   */
  public int
  getStageSuffix() {

    return stageSuffix;
  }

  public String
  getVersionString() {
    return versionString;
  }

  /**
   * Compares two version numbers.
   *
   * @return Returns a negative, zero, or positive value if the first version
   *         is less than, equals, or greater than the second, respectively.
   */
  public int
  compareTo(VersionNumber version) {

    // Case-insensitive natural order on the raw strings, so "1.10" sorts after "1.9".
    // AppleVersionNumber overrides this with a field-by-field comparison.
    return StringUtilities.compareNatural(this.versionString, version.versionString, false);
  }

  //--------------------------------------------------------------------------
  // Comparable interface methods
  //--------------------------------------------------------------------------

  /**
   * @inheritDoc
   */
  public int
  compareTo(Object obj) {
    // Dispatches to a subclass override when one exists. A non-VersionNumber argument makes the
    // cast throw ClassCastException.
    return compareTo((VersionNumber)obj);
  }

  /**
   * Two version numbers are equal if they compare as equal.
   */
  public boolean
  equals(Object obj) {
    // Equality follows the comparison, so the Apple numbers "1.0" and "1.0.0f" are equal.
    return (compareTo(obj) == 0);
  }

  /**
   * Same as getVersionString().
   */
  public String
  toString() {
    return versionString;
  }

  //--------------------------------------------------------------------------
  // protected methods
  //--------------------------------------------------------------------------

  /**
   * Parse version number string.
   */
  protected abstract void parse(String version)
    throws ParseException;

  //--------------------------------------------------------------------------
  // classes
  //--------------------------------------------------------------------------

  private static class AcsVersionNumber
    extends VersionNumber {

    /**
     * Creates a new version number from the specified string.
     */
    private AcsVersionNumber(String version)
      throws ParseException {
      super(version);
    }
    
    /**
     * @inheritDoc
     */
    protected void
    parse(String version)
      throws ParseException {

      // Digits before the first dot form major, with an empty major giving 0. Everything after the
      // dot up to the last character is minor, and the last character is the point. "2.13a" gives
      // major 2, minor 13 and point 97 ('a' as an int).
      int pos = 0;
      int start = pos;

      final int vlen = version.length();

      int dotPos = version.indexOf('.', start);

      if (dotPos == -1) {
        throw new ParseException("\"" + version + "\" invalid format (missing decimal point)", start);
      }

      try {
        String majorStr = dotPos - start > 0 ? version.substring(start, dotPos) : "0";
        major = Integer.parseInt(majorStr);

        start = dotPos + 1;
      } catch (NumberFormatException e) {
        throw new ParseException("\"" + version + "\" major version is not an integer \"" + version.substring(start, dotPos) + "\"", start);
      }

      try {
        // With only one character after the dot, minor defaults to 0.
        String minorStr = vlen-1-start > 0 ? version.substring(start, vlen-1) : "0";
        minor = Integer.parseInt(minorStr);
      } catch (NumberFormatException e) {
        throw new ParseException("\"" + version + "\" minor version is not an integer \"" + version.substring(start, vlen-1) + "\"", start);
      }

      // the trailing character is kept as the point version
      point = version.charAt(vlen-1);
    }
  }


  private static class AppleVersionNumber
    extends VersionNumber {

    /* VERSION_STAGE_DEVELOPMENT */
    public static final int VERSION_STAGE_DEVELOPMENT = 0x20;

    /* VERSION_STAGE_ALPHA */
    public static final int VERSION_STAGE_ALPHA = 0x40;

    /* VERSION_STAGE_BETA */
    public static final int VERSION_STAGE_BETA = 0x60;

    /* VERSION_STAGE_FINAL */
    public static final int VERSION_STAGE_FINAL = 0x80;

    //-----------------------------------------------------------------------
    // constructors
    //-----------------------------------------------------------------------

    /**
     * Creates a new version number from the specified string.
     */
    private AppleVersionNumber(String version)
      throws ParseException {

      super(version);
    }
    
    //-----------------------------------------------------------------------
    // protected methods
    //-----------------------------------------------------------------------

    /**
     * @inheritDoc
     */
    protected void
    parse(String version)
      throws ParseException {

      // These defaults make a plain "1.0" a final release with point 0 and suffix 0. Parsing
      // overwrites only the parts present.
      this.major = 0;
      this.minor = 0;
      this.point = 0;
      this.stage = "f";
      this.stageValue = VERSION_STAGE_FINAL;
      this.stageSuffix = 0;

      int pos = 0;

      final int vlen = version.length();

      // skip over any leading space

      while (true) {
        if (pos >= vlen) { break; }
        char ch = version.charAt(pos);
        if (!Character.isWhitespace(ch)) {
          break;
        }
        pos++;
      }

      int start = pos;

      while (true) {
        if (pos >= vlen) { break; }
        char ch = version.charAt(pos);
        if (!Character.isDigit(ch)) {
          break;
        }
        pos++;
      }
      String majorStr = version.substring(start, pos);

      // No digits here, whether the string is empty or starts with a non-digit, makes parseInt
      // throw NumberFormatException rather than ParseException.
      major = Integer.parseInt(majorStr);

      // A string holding only major digits has no dot either.
      char dotCh = (pos < vlen) ? version.charAt(pos) : ' ';
      if (dotCh != '.') {
        throw new ParseException("major version must be followed by a dot", 0);
      }
      pos++;

      start = pos;

      while (true) {
        if (pos >= vlen) { break; }
        char ch = version.charAt(pos);
        if (!Character.isDigit(ch)) {
          break;
        }
        pos++;
      }
      String minorStr = version.substring(start, pos);

      minor = Integer.parseInt(minorStr);

      if (pos < vlen) {

        // The character after minor is either a '.' introducing the point or the stage letter.
        // "2.1b2" gives major 2, minor 1, point 0, stage b and suffix 2.
        char stageCh = version.charAt(pos);
        pos++;

        if (stageCh == '.') {

          start = pos;

          while (true) {
            if (pos >= vlen) { break; }
            char ch = version.charAt(pos);
            if (!Character.isDigit(ch)) {
              break;
            }
            pos++;
          }
          String pointStr = version.substring(start, pos);

          point = Integer.parseInt(pointStr);

          // When the string ends right after the point, stageCh remains '.', which matches no
          // stage, so the default final stage stands.
          if (pos < vlen) {
            stageCh = version.charAt(pos);
            pos++;
          }
        }

        boolean foundStage = true;
        switch (stageCh) {
          case 'd':
          case 'D':
            stage = "d";
            stageValue = VERSION_STAGE_DEVELOPMENT;
            break;

          case 'a':
          case 'A':
            stage = "a";
            stageValue = VERSION_STAGE_ALPHA;
            break;

          case 'b':
          case 'B':
            stage = "b";
            stageValue = VERSION_STAGE_BETA;
            break;

          case 'f':
          case 'F':
            stage = "f";
            stageValue = VERSION_STAGE_FINAL;
            break;

          default:
            // An unrecognized stage letter leaves the stage final and ignores the rest of the
            // string: "1.2x7" parses like "1.2".
            foundStage = false;
            break;
        }

        if (foundStage) {

          start = pos;

          while (true) {
            if (pos >= vlen) { break; }
            char ch = version.charAt(pos);
            if (!Character.isDigit(ch)) {
              break;
            }
            pos++;
          }
          int end = pos;

          // A stage letter with no digits after it keeps suffix 0.
          if (start < end) {
            String suffixStr = version.substring(start, end);

            stageSuffix = Integer.parseInt(suffixStr);
          }
        }
      }

      // check validity of parsed revisions

      if (this.major > 0xFF) {
        // Only digits are read, so no field can be negative and only upper bounds need checking.
        throw new ParseException("major must be 0-255", 0);
      }

      // Minor and point share the range 0-15; major and suffix share 0-255.
      if (this.minor > 0x0F) {
        throw new ParseException("minor must be 0-15", 0);
      }

      if (this.point > 0x0F) {
        throw new ParseException("bugFix must be 0-15", 0);
      }

      if (this.stageSuffix > 0xFF) {
        throw new ParseException("revision must be 0-255", 0);
      }

      if ((this.stageValue != VERSION_STAGE_DEVELOPMENT) && (this.stageValue != VERSION_STAGE_ALPHA) &&
          (this.stageValue != VERSION_STAGE_BETA)        && (this.stageValue != VERSION_STAGE_FINAL)) {

        throw new ParseException("stage must be d, a, b, or f", 0);
      }
    }

    /**
     * Compares two version numbers.
     *
     * @return Returns a negative, zero, or positive value if the first version
     *         is less than, equals, or greater than the second, respectively.
     */
    public int
    compareTo(VersionNumber version) {

      // Precedence runs major, minor, point, stage, then suffix. Stage values rise d 0x20 < a 0x40
      // < b 0x60 < f 0x80, so "2.0b9" sorts before "2.0".
      if (this.major > version.getMajorVersion()) { return  1; }
      if (this.major < version.getMajorVersion()) { return -1; }

      if (this.minor > version.getMinorVersion()) { return  1; }
      if (this.minor < version.getMinorVersion()) { return -1; }

      if (this.point > version.getPointVersion()) { return  1; }
      if (this.point < version.getPointVersion()) { return -1; }

      if (this.stageValue > version.getStageValue()) { return  1; }
      if (this.stageValue < version.getStageValue()) { return -1; }

      // Example: "1.0f" sorts after "1.0f3", because its missing suffix counts as 0xFFFF, while
      // "1.0f0" equals "1.0f".
      int thisSuffix = this.stageSuffix;
      int versionSuffix = version.getStageSuffix();

      // a final release without a revision sorts after any numbered final revision
      if (this.stageValue == VERSION_STAGE_FINAL) {
        if (thisSuffix == 0) { thisSuffix = 0xFFFF; }
        if (versionSuffix == 0) { versionSuffix = 0xFFFF; }
      }

      if (thisSuffix > versionSuffix) { return  1; }
      if (thisSuffix < versionSuffix) { return -1; }

      return 0;
    }
  }

  //--------------------------------------------------------------------------
  // for unit testing
  //--------------------------------------------------------------------------

  /**
   * Unit test entry point.
   */
  public static void
  main(String args[])
  {
  }
}
