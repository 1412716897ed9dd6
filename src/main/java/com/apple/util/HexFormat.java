package com.apple.util;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;

public class HexFormat extends NumberFormat {
   
   private static final NumberFormat decimalFormat = new DecimalFormat("0;0");
   
   /**
    * Default constructor.
    */
   public HexFormat() {
      super();
   }
   
   public StringBuffer format(double number, StringBuffer toAppendTo, FieldPosition pos) {
      return this.format((long)number, toAppendTo, pos);
   }
   
   public StringBuffer format(long number, StringBuffer toAppendTo, FieldPosition pos) {
      toAppendTo.append(Long.toHexString(number));
      return toAppendTo;
   }
   
   public Number parse(String source, ParsePosition parsePosition) {
      return decimalFormat.parse(source, parsePosition);
   }
}
