package com.apple.net.acp;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * AcpTextRecord How to use this class:
 * <ul>
 * <li>After construction or setting the text record, call:
 * <ul>
 * <li>properties()</li>
 * <li>companionProperties()</li>
 * <li>getPropertyString()</li>
 * <li>getPropertyInteger()</li>
 * </ul>
 * to get the property strings and integer values for the record.</li>
 * </ul>
 */
public class AcpTextRecord {

	protected static final int STRING_INDEX_ACP_INFO = 0;
	protected static final int STRING_INDEX_ACP_INFO_COMPANION = 1;
	protected static final int STRING_INDEX_NAME = 2;
	protected static final int STRING_INDEX_NAME_COMPANION = 3;

	protected static final String ACP_PROPERTY_ERROR = "errr";

	protected Map properties = new HashMap();
	protected Map companionProperties = new HashMap();

	/**
	 * Creates a new instance of AcpTextRecord and parses the given text record
	 *
	 */
	public AcpTextRecord(byte[] textRecord)
			throws UnsupportedEncodingException {
		setTextRecord(textRecord);
	}

	/**
	 * Reparses a new text record.
	 *
	 */
	public void setTextRecord(byte[] textRecord)
			throws UnsupportedEncodingException {

		// Ensure thread safety
		synchronized (this.properties) {
			this.properties.clear();
			synchronized (this.companionProperties) {
				this.companionProperties.clear();
				// Fill the properties Map from the textRecord array
				parseTextRecord(textRecord);
			}
		}
	}

	/**
	 * Get a certain AcpInfo string property from the properties Map
	 */
	public String getPropertyString(String key) {
		return getPropertyString(this.properties, key);
	}

	/**
	 * Get a certain AcpInfo string property from the companionProperties Map
	 */
	public String getCompanionPropertyString(String key) {
		return getPropertyString(this.companionProperties, key);
	}

	/**
	 * Get a certain AcpInfo string property from the given Map
	 */
	protected String getPropertyString(Map properties, String key) {
		String result;
		synchronized (properties) {
			result = (String) properties.get(key);
		}
		return result;
	}

	/**
	 * Get a certain AcpInfo integer property from the properties Map
	 */
	public int getPropertyInteger(String key, int defaultvalue)
			throws NumberFormatException {
		return getPropertyInteger(this.properties, key, defaultvalue);
	}

	/**
	 * Get a certain AcpInfo integer property from the companionProperties Map
	 */
	public int getCompanionPropertyInteger(String key, int defaultvalue)
			throws NumberFormatException {
		return getPropertyInteger(this.companionProperties, key, defaultvalue);
	}

	/**
	 * Get a certain AcpInfo integer property from the given Map
	 */
	protected int getPropertyInteger(Map properties, String key, int defaultValue)
			throws NumberFormatException {
		int result;
		synchronized (properties) {
			String value = getPropertyString(properties, key);
			if (value != null) {
				result = Integer.decode(value).intValue();
			} else {
				result = defaultValue;
			}
		}
		return result;
	}

	/**
	 * Returns an unmodifiable Map view of the properties
	 */
	public Map properties() {
		Map result;
		synchronized (this.properties) {
			result = Collections
					.unmodifiableMap(Collections.synchronizedMap(this.properties));
		}
		return result;
	}

	/**
	 * Returns an unmodifiable Map view of the companionProperties
	 */
	public Map companionProperties() {
		Map result;
		synchronized (this.companionProperties) {
			result = Collections.unmodifiableMap(Collections
					.synchronizedMap(this.companionProperties));
		}
		return result;
	}

	/**
	 * Parses the length-prefixed sections of the text record. Empty sections
	 * are skipped; the first two non-empty sections hold comma-separated
	 * name=value pairs, later sections a single name=value pair.
	 */
	protected void parseTextRecord(byte[] textRecord)
			throws UnsupportedEncodingException {
		int length = textRecord.length;
		int si = 0;
		String section;
		int sectionSize;
		for (int ti = 0; ti < length; ti += 1 + sectionSize) {
			sectionSize = textRecord[ti] & 0xFF;
			if (sectionSize > 0) {
				section = new String(textRecord, ti + 1, sectionSize, "UTF-8");
				boolean errorPostEntry;
				switch (si) {
				case STRING_INDEX_ACP_INFO:
					errorPostEntry = true;
					break;
				case STRING_INDEX_ACP_INFO_COMPANION:
					errorPostEntry = true;
					break;
				case STRING_INDEX_NAME:
					errorPostEntry = false;
					break;
				case STRING_INDEX_NAME_COMPANION:
					errorPostEntry = false;
					break;
				default:
					errorPostEntry = false;
					break;
				}
				parseAcpEntry(section, si, errorPostEntry);
				++si;
			}
		}
	}

	protected void parseAcpEntry(String section, int si,
			boolean errorPostEntry) {
		Map map;
		switch (si) {
		case STRING_INDEX_ACP_INFO:
			map = this.properties;
			break;
		case STRING_INDEX_ACP_INFO_COMPANION:
			map = this.companionProperties;
			break;
		default:
			if ((si % 2) == 0) {
				map = this.properties;
			} else {
				map = this.companionProperties;
			}
			break;
		}
		int pos = 0;
		final int sectionSize = section.length();
		while (pos < sectionSize) {
			int eq = section.indexOf('=', pos);
			if (eq < 0) {
				if (section.equals(ACP_PROPERTY_ERROR)) {
					return;
				} else {
					throw new IllegalArgumentException("bad name/value pair...missing \"=\" separator");
				}
			}
			String name = section.substring(pos, eq);
			if (name.length() != 4) {
				throw new IllegalArgumentException(
						"property code must be exactly 4 bytes (\"" + name
								+ "\")");
			}
			if (!errorPostEntry) {
				String value = section.substring(eq + 1, sectionSize);
				map.put(name, value);
				return;
			} else {
				StringBuffer sb = new StringBuffer();
				pos = eq + 1;
				while (pos < sectionSize) {
					char ch = section.charAt(pos);
					if (ch == ',') {
						++pos;
						break;
					}
					if (ch == '\\') {
						++pos;
						ch = section.charAt(pos);
						switch (ch) {
						case ',':
						case '\\':
							break;
						default:
							throw new IllegalArgumentException(
									"escape sequence for non-comma, non-backslash (\"\\"
											+ ch + "\")");
						}
					}
					sb.append(ch);
					++pos;
				}
				String value = sb.toString();
				map.put(name, value);
			}
		}
	}
}
