package com.apple.util;

import java.io.UnsupportedEncodingException;
import java.text.ParsePosition;
import java.util.ArrayList;

/**
 * Static helpers for byte-limited truncation, natural ordering and a small subset of scanf and
 * printf. The methods keep no state between calls.
 */
public class StringUtilities
{
  //--------------------------------------------------------------------------
  // public statics
  //--------------------------------------------------------------------------

  public static final boolean DEBUG = false;

  public static final String US_ASCII_ENCODING      = "US-ASCII";
  public static final String ISO_8859_1_ENCODING    = "ISO-8859-1";
  public static final String UTF_8_ENCODING         = "UTF-8";
  public static final String UTF_16_ENCODING        = "UTF-16";
  public static final String UTF_16BE_ENCODING      = "UTF-16BE";
  public static final String UTF_16LE_ENCODING      = "UTF-16LE";

  //--------------------------------------------------------------------------
  // public static methods
  //--------------------------------------------------------------------------

  /**
   * Replaces all occurrences of a string with another string.
   */
  public static String
  replaceAll(String s, String original, String replacement) {

    // An empty original returns s unchanged. indexOf("") matches at every position, so the loop
    // below would never end.
    int olen = original.length();
    if (olen > 0) {
      StringBuffer newValue = new StringBuffer(s.length());
      int pos = 0;
      while (true) {
        int index = s.indexOf(original, pos);    // look for matching portion

        // if we can't find the string anymore, then we are finished and we
        // can return the new value string

        if (index < 0) {
          newValue.append(s.substring(pos));
          break;
        }

        // found the pattern, replace it

        if (pos < index) { newValue.append(s.substring(pos, index)); }
        newValue.append(replacement);
        // Scanning resumes past the match, so matches never overlap and replacement text is never
        // rescanned: replacing "aa" with "b" in "aaa" gives "ba".
        pos = index + olen;
      }

      s = newValue.toString();
    }
    return s;
  }

  /**
   * Given a String, an encoding, and a maximum number of bytes in that
   * encoding, return the longest String that fits into the given number of
   * bytes.
   */
  public static String
  truncateStringToEncodedByteLength(String src, String encoding, int length)
                                              throws UnsupportedEncodingException {

    // Re-encodes after each removed char. In UTF-8 with length 4, "héllo" shrinks to "hél" (1 + 2
    // + 1 bytes).
    while (encodedByteLength(src, encoding) > length) {

      // Reached only when even the empty string's encoding exceeds length, for example when length
      // is negative.
      if (src.length() == 0) {
        throw new IllegalArgumentException("length too small for encoding: " + length);
      }

      // strip last character and try again

      int cut = src.length() - 1;
      if ((cut > 0) && Character.isLowSurrogate(src.charAt(cut)) && Character.isHighSurrogate(src.charAt(cut - 1))) {
        cut--;
      }
      src = src.substring(0, cut);
    }

    return src;
  }

  /**
   * Append b to a, truncating a first and then b as necessary so that the resulting
   * string fits into the given number of bytes.
   */
  public static String
  appendStringWithMaxEncodedByteLength(String a, String b, String encoding, int length)
                                              throws UnsupportedEncodingException {

    // All of a is dropped before any of b is touched: "abcd" + "xy" in US-ASCII with length 4
    // gives "abxy".
    while (true) {
      if ((encodedByteLength(a, encoding) + encodedByteLength(b, encoding)) <= length) {
        break;
      }

      // strip last character and try again

      if (a.length() > 0) {
        a = a.substring(0, a.length() - 1);
      } else if (b.length() > 0) {
        b = b.substring(0, b.length() - 1);
      } else {
        throw new IllegalArgumentException("length too small for encoding: " + length);
      }
    }

    return (a + b);
  }

  /**
   * Retrieve the number of bytes required to encoded the given String.
   */
  public static int
  encodedByteLength(String src, String encoding)
                              throws UnsupportedEncodingException {
    // An unknown encoding name throws UnsupportedEncodingException, which the truncation methods
    // pass on.
    return src.getBytes(encoding).length;
  }

  /**
   * Compare two strings, but use an algorithm that orders embedded numbers correctly.
   */
  public static int
  compareNatural(String a, String b, boolean caseSensitive) {

    if ((a == null) || (b == null)) {
      throw new NullPointerException("source strings cannot be null");
    }

    int ai = 0;
    int bi = 0;

    int alen = a.length();
    int blen = b.length();

    int leadingZeroDiff = 0;

    // Alternates between a run of non-digits compared char by char and a digit run compared by
    // numeric value, so "file9" sorts before "file10".
    while ((ai < alen) || (bi < blen)) {

      // The numeric branch starts only when both sides stand on a digit. A digit against a
      // non-digit is compared by char code. Case folding applies only in this loop.
      while ((ai < alen) && (bi < blen)) {

        char ach = a.charAt(ai);
        char bch = b.charAt(bi);
        if (Character.isDigit(ach) && Character.isDigit(bch)) {
          break;
        }

        if (!caseSensitive) {
          ach = Character.toLowerCase(ach);
          bch = Character.toLowerCase(bch);
        }

        if      (ach < bch) { return -1; }
        else if (ach > bch) { return  1; }

        ai++;
        bi++;
      }

      // When one side is exhausted, the string that is a prefix of the other sorts first.
      if ((ai == alen) && (bi == blen)) {
        return (leadingZeroDiff < 0) ? -1 : ((leadingZeroDiff > 0) ? 1 : 0);
      } else if (ai == alen) {
        return -1;
      } else if (bi == blen) {
        return 1;
      }

      // check if there are leading zeros on either side

      while ((a.charAt(ai) == '0') && (ai < (alen-1)) && Character.isDigit(a.charAt(ai+1))) {
        ai++;
        leadingZeroDiff++;
      }

      while ((b.charAt(bi) == '0') && (bi < (blen-1)) && Character.isDigit(b.charAt(bi+1))) {
        bi++;
        leadingZeroDiff--;
      }

      // deal with all of the digits

      int aNumIndex = ai;
      int bNumIndex = bi;

      while ((aNumIndex < alen) && Character.isDigit(a.charAt(aNumIndex)) &&
             (bNumIndex < blen) && Character.isDigit(b.charAt(bNumIndex))) {

        aNumIndex++;
        bNumIndex++;
      }

      // Once leading zeros are gone, the run with more digits is the larger number: "9" sorts
      // before "10".
      if ((aNumIndex < alen) && Character.isDigit(a.charAt(aNumIndex))) {

        // there are still digits in a, but b ran out
        return 1;

      } else if ((bNumIndex < blen) && Character.isDigit(b.charAt(bNumIndex))) {

        // there are still digits in b, but a ran out
        return -1;
      }

      // Runs of equal length compare digit by digit, which matches numeric order without parsing,
      // so runs of any length work.
      while (ai < aNumIndex) {

        char ach = a.charAt(ai);
        char bch = b.charAt(bi);

        if      (ach < bch) { return -1; }
        else if (ach > bch) { return  1; }

        ai++;
        bi++;
      }

      // When the strings are otherwise equal, the side with more leading zeros sorts later:
      // "a1" before "a01".
      if ((ai == alen) && (bi == blen) && (leadingZeroDiff < 0)) {
        return -1;
      } else if ((ai == alen) && (bi == blen) && (leadingZeroDiff > 0)) {
        return 1;
      }
    }

    return 0;
  }

  /**
   * Scan string for (sort of a limited interpretation of) formatted input (as
   * defined by the C-standard's sscanf(3)). Format specifiers in the "format"
   * that match the "str" argument's corresponding element are returned as
   * the elements of the Object array in the return value.
   */
  public static Object[]
  sscanf(String format, String str) {

    ArrayList result = new ArrayList();

    ParsePosition pp = new ParsePosition(0);

    int pos = 0;
    int flen = format.length();

    // Literal format characters must equal the next input character exactly, whitespace included.
    // Only the specifiers skip leading whitespace.
    for (int findex = 0 ; findex < flen ; findex++) {

      char fch = format.charAt(findex);

      if (fch == '%') {

        // A '%' ending the format makes charAt throw StringIndexOutOfBoundsException.
        findex++;
        fch = format.charAt(findex);
        switch (fch) {

          // scan a string
          case 's':
            // pp carries the position into the scanner and back, so each specifier continues where
            // the previous one stopped.
            pp.setIndex(pos);
            result.add(scanString(str, pp));
            pos = pp.getIndex();
            break;

          // scan a quoted string
          case 'q':
            pp.setIndex(pos);
            result.add(scanQuotedString(str, pp));
            pos = pp.getIndex();
            break;

          // scan an integer
          case 'd':
            pp.setIndex(pos);
            result.add(new Integer(scanDecimalInteger(str, pp)));
            pos = pp.getIndex();
            break;

          // scan a number
          case 'x':
          case 'X':
            pp.setIndex(pos);
            result.add(new Integer(scanHexadecimalInteger(str, pp)));
            pos = pp.getIndex();
            break;

          // real % escape
          case '%':
            // "%%" consumes one literal '%' from the input and adds no result.
            char ch = str.charAt(pos++);
            if (ch != fch) { throw new RuntimeException("format/string mismatch " + fch + " vs " + ch); }
            break;

          default:
            throw new RuntimeException("unknown format specifier: " + fch);
        }

      } else {

        char ch = str.charAt(pos++);
        if (ch != fch) { throw new RuntimeException("format/string mismatch " + fch + " vs " + ch); }
      }
    }

    return result.toArray();
  }

  /**
   * Reads an optional '-' and decimal digits after whitespace, leaving pp just past the last
   * digit. "  -42x" gives -42 with pp at 'x'.
   */
  public static int
  scanDecimalInteger(String str, ParsePosition pp) {

    // first advance to the next non-whitespace character
    skipLeadingWhiteSpace(str, pp);

    int startPos = pp.getIndex();
    int pos = startPos;

    char ch = str.charAt(pos);
    // A leading '+' is rejected. A lone "-" passes here, but parseInt then throws
    // NumberFormatException, as it does for values outside int range.
    if ((ch != '-') && !Character.isDigit(ch)) {
      throw new RuntimeException("non-decimal leading character: " + ch);
    }

    pos++;

    final int slen = str.length();

    while ((pos < slen) && Character.isDigit(str.charAt(pos))) {
      pos++;
    }

    pp.setIndex(pos);

    String intStr = str.substring(startPos, pos);
    return Integer.parseInt(intStr);
  }

  /**
   * Accepts an optional sign and an optional "0x" or "0X" prefix: "-0x1F" gives -31.
   */
  public static int
  scanHexadecimalInteger(String str, ParsePosition pp) {

    // first advance to the next non-whitespace character
    skipLeadingWhiteSpace(str, pp);

    int startPos = pp.getIndex();
    int pos = startPos;

    final int slen = str.length();

    // check first characters for sign
    // check for leading "0x" prefix

    char ch = str.charAt(pos);
    boolean isNeg = (ch == '-');
    if (isNeg || (ch == '+')) {
      pos++;
    }

    // The prefix is taken only when two characters remain, so a bare "0" parses as zero.
    if (((slen - pos) >= 2) && (str.charAt(pos) == '0') && (Character.toLowerCase(str.charAt(pos+1)) == 'x')) {
      pos += 2;
    }

    startPos = pos;

    while ((pos < slen) && (Character.digit(str.charAt(pos), 16) != -1)) {
      pos++;
    }

    pp.setIndex(pos);

    // With no hex digits, as in "0x" alone, or with a value above 7FFFFFFF such as "FFFFFFFF",
    // parseInt throws NumberFormatException.
    int val = Integer.parseInt(str.substring(startPos, pos), 16);

    return (isNeg ? -val : val);

  }

  public static String
  scanString(String str, ParsePosition pp) {

    // first advance to the next non-whitespace character
    skipLeadingWhiteSpace(str, pp);

    final int begin = pp.getIndex();
    int end = begin;

    // now scan into the string until we hit another whitespace character

    final int slen = str.length();

    // Returns an empty string when only whitespace or nothing remains.
    while ((end < slen) && !Character.isWhitespace(str.charAt(end))) {
      end++;
    }

    pp.setIndex(end);

    return str.substring(begin, end);
  }

  public static String
  scanQuotedString(String str, ParsePosition pp) {

    // first advance to the next non-whitespace character
    skipLeadingWhiteSpace(str, pp);

    int pos = pp.getIndex();
    char ch = str.charAt(pos);

    if (ch != '\"') { throw new RuntimeException("no leading quote: " + ch); }
    pos++;

    StringBuffer result = new StringBuffer();

    final int slen = str.length();

    while (pos < slen) {
      ch = str.charAt(pos);
      // A backslash takes the next character literally, so \" keeps a quote and \\ keeps a
      // backslash. No other escapes are translated. A backslash as the last character makes charAt
      // throw.
      if (ch == '\\') {
        ch = str.charAt(++pos);
      } else if (ch == '\"') {
        break;
      }

      result.append(ch);

      pos++;
    }

    if (pos >= slen) {
      throw new RuntimeException("no trailing quote");
    }

    // pp ends just past the closing quote.
    pos++;

    pp.setIndex(pos);

    return result.toString();
  }

  /**
   * Skip any leading whitespace, degenerates to a no-op if no whitespace present.
   */
  public static void
  skipLeadingWhiteSpace(String str, ParsePosition pp) {

    final int slen = str.length();

    int pos = pp.getIndex();
    while ((pos < slen) && Character.isWhitespace(str.charAt(pos))) {
      pos++;
    }

    pp.setIndex(pos);
  }


  /**
   * Minimal implementation of sprintf(3). Supports the following format specifiers:
   *  %s format objects to a string
   *  %d format object to an integer
   *  %X format object to formatted hexadecimal
   *  %x format object to formatted hexadecimal
   *  %n$X sets the argument for the nth object
   */
  public static String
  sprintf(String format, Object[] objects) {

    StringBuffer result = new StringBuffer();

    int index = 0;
    final int flen = format.length();

    for (int findex = 0 ; findex < flen ; findex++) {

      char fch = format.charAt(findex);

      if (fch == '%') {

        findex++;
        fch = format.charAt(findex);

        // Only one digit is read, so positions 1 to 9 are reachable. Later unnumbered specifiers
        // continue from that position: "%2$s %s" with {"A","B","C"} gives "B C".
        if (Character.isDigit(fch)) {
          index = Character.digit(fch, 10) - 1;
          findex++;
          char dch = format.charAt(findex);
          if (dch != '$') {
            throw new RuntimeException("expected $ specifier, but got: " + dch);
          }
          findex++;
          fch = format.charAt(findex);
        }

        int sharpCount = 0;
        // Exactly one '#' adds "0x"; two or more add nothing.
        while (fch == '#') {
          sharpCount++;
          findex++;
          fch = format.charAt(findex);
        }

        switch (fch) {

          // scan a number into a hexadecimal string
          case 'x':
          case 'X':
            if (sharpCount == 1) {
              result.append("0x");
            }
            if (fch == 'x') {
              // Negative values print as 32-bit two's complement, so -1 becomes "ffffffff".
              // Arguments for x, X and d must be Integer and for s String, or the cast throws
              // ClassCastException.
              result.append(Integer.toHexString(((Integer)objects[index++]).intValue()));
            } else {
              result.append(Integer.toHexString(((Integer)objects[index++]).intValue()).toUpperCase());
            }
            break;

          // format an integer object
          case 'd':
            result.append(((Integer)objects[index++]).intValue());
            break;

          // format a string object
          case 's':
            result.append((String)objects[index++]);
            break;

          // real % escape
          case '%':
            // "%%" outputs '%' without consuming an argument.
            result.append(fch);
            break;

          default:
            throw new RuntimeException("unknown format specifier: " + fch);
        }

      } else {

        result.append(fch);
      }
    }

    return result.toString();
  }

  //--------------------------------------------------------------------------
  // public methods
  //--------------------------------------------------------------------------

  public static void
  main(String args[])
  {
  }
}
