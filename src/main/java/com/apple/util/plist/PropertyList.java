package com.apple.util.plist;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

/**
 * PropertyList wraps limited functionality for parsing and reading/writing Apple Property List (plist) files in Java.
 * A plist is made up of the following Java objects:
 * <ul>
 * <li>java.util.Map</li> 
 * <li>java.util.List</li> 
 * <li>java.lang.String</li> 
 * <li>java.lang.Byte</li> 
 * <li>java.lang.Short</li> 
 * <li>java.lang.Integer</li> 
 * <li>java.lang.Long</li> 
 * <li>java.lang.Float</li> 
 * <li>java.lang.Double</li> 
 * <li>byte[]</li> 
 * <li>java.lang.Boolean</li> 
 * <li>java.util.Date</li> 
 * </ul>
 *
 * @see com.apple.util.plist.PropertyListUtilities
 */
public class PropertyList {

	/** Root element of the plist */
	private Object rootElement;
	private static final Logger logger = Logger.getLogger(PropertyList.class);
	/**
	 * Construct a PropertyList from a InputStream.
	 *
	 * @param in stream to read from. Must not be <code>null</code>.
	 */
	public PropertyList(InputStream in) throws IOException, PropertyListException {
		if (in == null) {
			throw new NullPointerException("in cannot be null");
		}
		// Read as UTF-8
		try {
			// The bytes are always decoded as UTF-8 before they reach the parser.
			rootElement = PropertyListUtilities.readXML(new BufferedReader(new InputStreamReader(in, "UTF-8")));
		} catch (UnsupportedEncodingException uee) {
			// Every Java platform must support UTF-8, so this branch is not expected to run.
			throw new PropertyListException("Error reading XML: " + uee.getMessage());
		} catch (SAXException saxe) {
			// Parser failures are wrapped as PropertyListException. IOException from the stream
			// passes through unchanged.
			throw new PropertyListException("Error configuring XML parser: " + saxe.getMessage());
		} catch (ParserConfigurationException pce) {
			throw new PropertyListException("Error configuring XML parser: " + pce.getMessage());
		} catch (FactoryConfigurationError fce) {
			throw new PropertyListException("Error configuring XML parser: " + fce.getMessage());
		} catch (ParseException pe) {
			throw new PropertyListException("Error parsing XML: " + pe.getMessage());
		}
	}
	
	/**
	 * Construct a PropertyList from a Reader.
	 *
	 * @param r reader to read from. Must not be <code>null</code>.
	 */
	public PropertyList(Reader r) throws IOException, PropertyListException {
		if (r == null) {
			throw new NullPointerException("in cannot be null");
		}
		
		try {
			rootElement = PropertyListUtilities.readXML(r);
		} catch (SAXException saxe) {
			throw new PropertyListException("Error configuring XML parser: " + saxe.getMessage());
		} catch (ParserConfigurationException pce) {
			throw new PropertyListException("Error configuring XML parser: " + pce.getMessage());
		} catch (FactoryConfigurationError fce) {
			throw new PropertyListException("Error configuring XML parser: " + fce.getMessage());
		} catch (ParseException pe) {
			throw new PropertyListException("Error parsing XML: " + pe.getMessage());
		}
	}

	/**
	 * Construct a PropertyList from the provided root element.
	 *
	 * @param rootElement to wrap. Must not be <code>null</code>. Must be a valid plist element.
	 */
	public PropertyList(Object rootElement) {
		// Only the root's own type is checked. Elements nested inside a Map or List are not
		// validated here.
		if (rootElement == null) {
			throw new NullPointerException("root cannot be null");
		} else if (!isValidElement(rootElement)) {
			throw new IllegalArgumentException("illegal plist element " + rootElement.getClass());
		}

		this.rootElement = rootElement;
	}

	/**
	 * Construct a deep copy of an existing PropertyList.
	 *
	 * @param plist to copy. Must not be <code>null</code>.
	 */
	public PropertyList(PropertyList plist) {
		if (plist == null) {
			throw new NullPointerException("plist cannot be null");
		}
		
		// Create a deep copy of the rootElement
		if (plist.rootElement != null) {
			// Deep copy, so later edits to either PropertyList do not affect the other.
			rootElement = PropertyListUtilities.deepCopy(plist.rootElement);
		}
	}

	/**
	 * Returns the root element of this PropertyList.
	 *
	 * @return root element of this PropertyList.
	 */
	public Object getRootElement() {
		// The live root is returned, not a copy. Changes to it change this PropertyList.
		return rootElement;
	}

	/**
	 * Writes the PropertyList to an OutputStream.
	 *
	 * @param out stream to write to. Must not be <code>null</code>.
	 */
	public void writeTo(OutputStream out) throws PropertyListException, IOException {
		if (out == null) {
			throw new NullPointerException("out cannot be null");
		}

		// Write as UTF-8
		Writer writer = null;
		// The writer is flushed but never closed, so the caller's stream stays open. Without the
		// flush, output held in the BufferedWriter would be lost.
		writer = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
		
		writeTo(writer);
		writer.flush();
	}

	/**
	 * Writes the PropertyList to a Writer.
	 *
	 * @param writer to write to. Must not be <code>null</code>.
	 */
	public void writeTo(Writer writer) throws PropertyListException, IOException {
		if (writer == null) {
			throw new NullPointerException("writer cannot be null");
		}

		// A root can only be null here after copying a PropertyList whose root was null.
		if (rootElement == null) {
			throw new NullPointerException("root element is null");
		}

		PropertyListUtilities.writeXML(rootElement, writer);
	}

	/**
	 * Returns <code>true</code> if o is a <i>valid</i> plist object, <code>false</code> otherwise. Valid objects are:
	 * <code>java.util.Map</code>, <code>java.util.List</code>, <code>java.lang.String</code>, <code>java.lang.Byte</code>,
	 * <code>java.lang.Short</code>, <code>java.lang.Integer</code>, <code>java.lang.Long</code>, <code>java.lang.Float</code>,
	 * <code>java.lang.Double</code>, <code>byte[]</code>, <code>java.lang.Boolean</code>, <code>java.util.Date</code>.
	 *
	 * @param o object check for validity.
	 * @return <code>true</code> if o is a <i>valid</i> plist object and <code>false</code> otherwise.
	 */
	public static boolean isValidElement(Object o) {
		// Byte, Short, Integer and Float count as valid here, but PListUtils reads integers only
		// as Long and reals only as Double.
		if (o == null) {
			return false;
		} else if (o instanceof Map
				|| o instanceof List
				|| o instanceof String
				|| o instanceof Byte
				|| o instanceof Short
				|| o instanceof Integer
				|| o instanceof Long
				|| o instanceof Float
				|| o instanceof Double
				|| o instanceof byte[]
				|| o instanceof Date
				|| o instanceof Boolean) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns a friendly string representation of the plist.
	 *
	 * @return a string describing this PropertyList.
	 */
	public String toString() {
		// Returns null if writing throws IOException. Closing a StringWriter has no effect, so the
		// close only keeps the pattern uniform.
		StringWriter writer = new StringWriter();

		String retVal = null;
		// Friendly toString
		try {
			PropertyListUtilities.writeXML(rootElement, writer);
			retVal = writer.toString();
		} catch (IOException ioe) {
			// Nothing
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException ioe) {
					// Nothing
				}
			}
		}
		return retVal;
	}
}
