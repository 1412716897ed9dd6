package com.apple.xsr.eventlog;

import com.apple.util.HexFormat;
import com.apple.util.StringUtilities;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * This formats patterns holding {name}, {name,type} or {name,type,style} placeholders, filled from
 * a Map keyed by name.
 */
class EventMessageFormat extends Format {

	private static final String DECIMAL_FORMAT_PATTERN = "0;0";
	private static final char ELEMENT_DELIMITER_START = '{';
	private static final char ELEMENT_DELIMITER_END = '}';

	private String pattern;
	private static final Logger logger = Logger.getLogger(EventMessageFormat.class);

	public EventMessageFormat(String pattern) {
		this.pattern = pattern;
	}

	/**
	 * Format an object into a string buffer.
	 *
	 * @param obj          Map containing the values to index with.
	 * @param buffer       Output buffer to append to.
	 * @param position     Unused.
	 * @return             A reference to the buffer.
	 * @exception IllegalArgumentException      If obj is not a Map.
	 */
	public StringBuffer format(Object obj, StringBuffer buffer, FieldPosition position) {
		//If the object is not a Map, we can't do anything useful
		if (!(obj instanceof Map)) {
			// The inherited format(Object) also arrives here, so any non-Map is rejected.
			throw new IllegalArgumentException("Object obj must be a map");
		}

		return format((Map) obj, buffer, position);
	}

	public StringBuffer format(Map map, StringBuffer buffer, FieldPosition position) {
		Object value = null;
		String fragment = null;
		String result = pattern;

		//Parse out the pattern into it's individual elements
		FormatElement[] elements = parsePattern(pattern);

		if (elements != null) {
			//Loop through each element
			for (int a = 0; a < elements.length; a++) {
				value = map.get(elements[a].name);

				//Make sure this element has an associated type.
				Format format = elements[a].getFormat();
				if (format != null) {
					//Format into a temporary content buffer
					try {
						// If the value does not suit the Format, for example a non-Number given to
						// DecimalFormat, an empty string is substituted.
						StringBuffer sb = format.format(value, new StringBuffer(), new FieldPosition(-1));
						fragment = sb.toString();
					} catch (Exception e) {
						logger.error("Error attempting to format event replacement field \"" + elements[a].name + "\"=\"" + value + "\": " + e);
						fragment = "";
					}
				} else {
					fragment = value == null ? "" : value.toString();
				}

				//Replace all the replacement fields with the real data
				result = StringUtilities.replaceAll(result, ELEMENT_DELIMITER_START + elements[a].pattern + ELEMENT_DELIMITER_END, fragment);
			}
		}

		//Put the final, replaced pattern into the buffer that was passed in
		buffer.append(result);

		return buffer;
	}

	public Object parseObject(String str, ParsePosition position) {
		throw new UnsupportedOperationException();
	}

	public void applyPattern(String pattern) {
		this.pattern = pattern;
	}

	/**
	 * Splits the pattern into its brace-delimited replacement elements.
	 */
	private FormatElement[] parsePattern(String pattern) {
		List elements = new ArrayList();

		int end;
		// Each search resumes at the previous '}'. For example, "{a{b}" yields one element, "a{b".
		// A stray '}' stays as literal text.
		for (int start = pattern.indexOf(ELEMENT_DELIMITER_START, 0); start != -1; start = pattern.indexOf(ELEMENT_DELIMITER_START, end)) {
			end = pattern.indexOf(ELEMENT_DELIMITER_END, start);
			if (end == -1) {
				// A '{' with no later '}' rejects the whole pattern.
				throw new IllegalArgumentException("Unmatched demlimiters in pattern \"" + pattern + "\"");
			}

			elements.add(new FormatElement(pattern.substring(start + 1, end)));
		}

		return (FormatElement[]) elements.toArray(new FormatElement[0]);
	}

	// =======================================================================
	// Inner Classes 
	// =======================================================================

	private class FormatElement {
		String pattern;
		String name;
		String type;
		String style;

		public FormatElement(String pattern) {
			this.type = null;
			this.style = null;

			this.pattern = pattern;
			StringTokenizer tokenizer = new StringTokenizer(pattern, ",");

			//Number of comma delimited arguments
			int numArgs = tokenizer.countTokens();

			// StringTokenizer skips empty fields, so "{}" is rejected. "{id,,hex}" has two tokens,
			// which makes "hex" the type.
			if (numArgs == 0) {
				throw new IllegalArgumentException();
			} else if (numArgs > 3) {
				throw new IllegalArgumentException();
			} else {
				name = tokenizer.nextToken();

				if (numArgs > 1) {
					type = tokenizer.nextToken();
				}

				if (numArgs > 2) {
					style = tokenizer.nextToken();
				}
			}
		}

		public Format getFormat() {
			Format format = null;

			// Tokens are not trimmed, so " number" matches nothing. Only "number" with no style,
			// or with "hex", yields a Format. Everything else falls back to toString.
			if (type != null) {
				if (type.equals("number")) {
					if (style != null) {
						if (style.equals("hex")) {
							format = new HexFormat();
						}
					} else {
						format = new DecimalFormat(DECIMAL_FORMAT_PATTERN);
					}
				}
			}

			return format;
		}
	}
}
