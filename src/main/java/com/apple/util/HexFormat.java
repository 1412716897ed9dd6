/*
 * A NumberFormat that writes numbers as lowercase hex digits and parses a run of hex digits back
 * into a Long.
 */
package com.apple.util;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;

public class HexFormat extends NumberFormat {
   
   /**
    * Default constructor.
    */
   public HexFormat() {
      super();
   }
   
   public StringBuffer format(double number, StringBuffer toAppendTo, FieldPosition pos) {
      // Truncates toward zero before formatting, so 255.9 prints as "ff".
      return this.format((long)number, toAppendTo, pos);
   }
   
   public StringBuffer format(long number, StringBuffer toAppendTo, FieldPosition pos) {
      // Negative values print in two's complement, so -1 gives sixteen "f" digits.
      toAppendTo.append(Long.toHexString(number));
      return toAppendTo;
   }
   
   public Number parse(String source, ParsePosition parsePosition) {
      int start = parsePosition.getIndex();
      int end = start;
      long value = 0;
      // Takes the longest run of hex digits from the index; "1aZ" yields 26 and leaves the index
      // at 2.
      while (end < source.length() && Character.digit(source.charAt(end), 16) >= 0) {
         value = (value << 4) | Character.digit(source.charAt(end), 16);
         end++;
      }
      // With no digit at the start, sets the error index and returns null without moving the
      // index.
      if (end == start) {
         parsePosition.setErrorIndex(start);
         return null;
      }
      parsePosition.setIndex(end);
      return Long.valueOf(value);
   }
}
