package com.apple.util;

/*
 * Very naive and incomplete Mac Address manipulation class.  Only needed
 * to be good enough to convert a Mac Address UID value to a presentable
 * String.
 */
public class FibreMacAddress {


	public static String toColonSeparatedString( String in ) {

		//	Insert colons after each byte except the last

		if ( in == null ) {
			return null;
		}
		if ( in.length() == 0 ) {
			return in;
		}

		StringBuffer sb = new StringBuffer();
		int i;
		for ( i = 0; i < 16; i += 2 ) {
			sb.append( in.charAt(i) );
			sb.append( in.charAt( i + 1 ) );
			sb.append(":");
		}
		sb.deleteCharAt(sb.length()-1);
		return sb.toString();

	}


}
