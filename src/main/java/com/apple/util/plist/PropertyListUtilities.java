/*
 * Converts between XML property lists and trees of standard Java objects, and builds and queries
 * such trees. Reading runs a validating SAX parse into Handler, which first records the elements
 * as a linked tree of nodes and then maps each element onto ArrayList, HashMap, byte[], Date,
 * Long, Double, String or Boolean. Writing walks a tree of the same types recursively and emits
 * tab-indented XML with the matching tags. appendFormatted builds trees from a compact format
 * string and an argument array, keeping a stack of enclosing containers; extractFormatted,
 * extractWithPath and extractWithSpecifier read values back out by key or index. Dates are read
 * and written with one UTC pattern that has no fraction of a second, so a written date parses back
 * only to the whole second.
 */
package com.apple.util.plist;

import com.apple.util.Base64Utilities;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public final class PropertyListUtilities {

	public static final boolean DEBUG = false;
	
	public static final String PLIST_XML_DECLARATION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
	/**
	 * Its system identifier starts with the prefix that Handler.resolveEntity recognizes, so
	 * reading a file written here gets the embedded DTD instead of a network fetch.
	 */
	public static final String PLIST_XML_DOCTYPE = "<!DOCTYPE plist SYSTEM \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n";
	public static final String PLIST_XML_VERSION_BEGIN = "<plist version=\"1.0\">\n";
	public static final String PLIST_XML_VERSION_END = "</plist>\n";
	public static final String PLIST_XML_ARRAY_BEGIN = "<array>\n";
	public static final String PLIST_XML_ARRAY_END = "</array>\n";
	public static final String PLIST_XML_ARRAY_EMPTY = "<array/>\n";
	public static final String PLIST_XML_BOOLEAN_TRUE = "<true/>\n";
	public static final String PLIST_XML_BOOLEAN_FALSE = "<false/>\n";
	public static final String PLIST_XML_DATA_BEGIN = "<data>\n";
	public static final String PLIST_XML_DATA_END = "</data>\n";
	/**
	 * Opening tags of scalar values end without a newline because the value is written on the same
	 * line; every closing tag carries the newline.
	 */
	public static final String PLIST_XML_DATE_BEGIN = "<date>";
	public static final String PLIST_XML_DATE_END = "</date>\n";
	public static final String PLIST_XML_DICTIONARY_BEGIN = "<dict>\n";
	public static final String PLIST_XML_DICTIONARY_END = "</dict>\n";
	public static final String PLIST_XML_DICTIONARY_EMPTY = "<dict/>\n";
	public static final String PLIST_XML_KEY_BEGIN = "<key>";
	public static final String PLIST_XML_KEY_END = "</key>\n";
	public static final String PLIST_XML_INTEGER_BEGIN = "<integer>";
	public static final String PLIST_XML_INTEGER_END = "</integer>\n";
	public static final String PLIST_XML_REAL_BEGIN = "<real>";
	public static final String PLIST_XML_REAL_END = "</real>\n";
	public static final String PLIST_XML_STRING_BEGIN = "<string>";
	public static final String PLIST_XML_STRING_END = "</string>\n";
	
	/**
	 * Separators are quoted literals and the trailing Z is a literal character, not a zone field,
	 * so both the reader and the writer must set the formatter to UTC to keep times consistent.
	 */
	protected static final String PLIST_DATE_FORMAT = "yyyy'-'MM'-'dd'T'HH':'mm':'ss'Z'";

	public static void main(String[] args) {
	}
	/**
	 * Used as content handler, entity resolver and error handler for one parse; it is built fresh
	 * per readXML call because its node pointers carry the state of that parse.
	 */
	protected static final class Handler extends DefaultHandler {
		/**
		 * Element tree node: children form a singly linked list through next, starting at
		 * firstChild, and data collects all text seen directly inside the element.
		 */
		protected static final class Node {
			public Node next;
			public Node parent;
			public Node firstChild;
			/**
			 * Kept so startElement can append a new child in constant time without walking the
			 * sibling list.
			 */
			public Node lastChild;
			public String name;
			/**
			 * Stays null until text arrives, which postProcessNode reads as "no content" and maps
			 * to an empty value or an error depending on the element type.
			 */
			public StringBuffer data;
		}
		
		public static final String APPLE_PROPERTY_LIST_DTD_URL_PREFIX = "http://www.apple.com/DTDs/PropertyList";
		/**
		 * Embedded copy of the property list DTD handed to the validating parser; note that dict
		 * content alternates a key element with one value element, which postProcessNode relies on
		 * when it steps through children in pairs.
		 */
		public static final String APPLE_PROPERTY_LIST_DTD = 
			"<!ENTITY % plistObject \"(array | data | date | dict | real | integer | string | true | false )\" >\n" +
			"<!ELEMENT plist %plistObject;>\n" +
			"<!ATTLIST plist version CDATA \"1.0\" >\n" +
			"<!ELEMENT array (%plistObject;)*>\n" +
			"<!ELEMENT dict (key, %plistObject;)*>\n" +
			"<!ELEMENT key (#PCDATA)>\n" +
			"<!ELEMENT string (#PCDATA)>\n" +
			"<!ELEMENT data (#PCDATA)>\n" +
			"<!ELEMENT date (#PCDATA)>\n" +
			"<!ELEMENT true EMPTY>\n" +
			"<!ELEMENT false EMPTY>\n" +
			"<!ELEMENT real (#PCDATA)>\n" +
			"<!ELEMENT integer (#PCDATA)>";

		protected static final String ELEMENT_NAME_PLIST = "plist";
		protected static final String ELEMENT_NAME_KEY = "key";
		protected static final String ELEMENT_NAME_ARRAY = "array";
		protected static final String ELEMENT_NAME_DATA = "data";
		protected static final String ELEMENT_NAME_DATE = "date";
		protected static final String ELEMENT_NAME_DICTIONARY = "dict";
		protected static final String ELEMENT_NAME_INTEGER = "integer";
		protected static final String ELEMENT_NAME_REAL = "real";
		protected static final String ELEMENT_NAME_STRING = "string";
		protected static final String ELEMENT_NAME_TRUE = "true";
		protected static final String ELEMENT_NAME_FALSE = "false";

		/**
		 * rootNode is the first element opened; currentNode is the innermost element still open,
		 * or null before the root opens and after it closes.
		 */
		protected Node rootNode;
		protected Node currentNode;
		
		/**
		 * Creates a node for every element, links it as the last child of the open element, and
		 * makes it the new open element, so the tree mirrors document order.
		 */
		public void startElement(String pNamespaceURI, String pLocalName, String pQualifiedName, Attributes pAttributes) {
			Node tNode = new Node();
			
			// The local name is empty when the parser is not namespace-aware, so the qualified
			// name is the fallback.
			if(pLocalName != null && pLocalName.length() > 0) {
				tNode.name = pLocalName;
			} else if(pQualifiedName != null && pQualifiedName.length() > 0) {
				tNode.name = pQualifiedName;
			} else {
				throw new IllegalArgumentException("null or empty XML node name");
			}
			// With no open element this is the document's outermost element, which becomes the
			// root.
			if(currentNode != null) {
				/* Attach the node to the current node. */
				tNode.parent = currentNode;
				if(currentNode.lastChild != null) {
					currentNode.lastChild.next = tNode;
				} else {
					currentNode.firstChild = tNode;
				}
				currentNode.lastChild = tNode;
			} else {
				rootNode = tNode;
			}
			currentNode = tNode;
		}
		
		/**
		 * Moves back to the parent; after the root closes currentNode returns to null.
		 */
		public void endElement(String pNamespaceURI, String pLocalName, String pQualifiedName) {
			if(currentNode != null) {
				currentNode = currentNode.parent;
			}
		}
		
		/**
		 * SAX may deliver one text run in several calls, so the pieces are appended to a buffer
		 * rather than assigned.
		 */
		public void characters(char[] pArrayOfCharacters, int pOffset, int pLength) {
			/* Ignore anything not under an element. */
			if(currentNode != null) {
				if(currentNode.data == null) {
					currentNode.data = new StringBuffer();
				}
				currentNode.data.append(pArrayOfCharacters, pOffset, pLength);
			}
		}
		
		/**
		 * The tree must have a root named plist; only its first child is converted, so any further
		 * siblings under plist are ignored.
		 */
		public Object postProcess() throws ParseException, UnsupportedEncodingException {
			if(rootNode != null && rootNode.name.equals(ELEMENT_NAME_PLIST)) {
				if(rootNode.firstChild == null) {
					throw new IllegalArgumentException("no element underneath plist element");
				}
				return postProcessNode(rootNode.firstChild);
			} else {
				throw new IllegalArgumentException("no top-level plist element");
			}
		}
		
		/**
		 * Maps one element to its Java value by name, recursing into array and dict children; an
		 * element name outside the DTD's set ends with an IllegalArgumentException.
		 */
		public Object postProcessNode(Node pNode) throws ParseException, UnsupportedEncodingException {
			Object tOutput;

			if(pNode.name.equals(ELEMENT_NAME_ARRAY)) {
				ArrayList tList = new ArrayList();
				// Children are converted in document order, so list positions match the XML order.
				for(Node tSubNode = pNode.firstChild; tSubNode != null; tSubNode = tSubNode.next) {
					tList.add(postProcessNode(tSubNode));
				}
				tOutput = tList;
			} else if(pNode.name.equals(ELEMENT_NAME_DATA)) {
				if(pNode.data != null) {
					// The text, including any line breaks around it, is passed as-is to
					// Base64Utilities.decode; an empty data element yields a zero-length array.
					tOutput = Base64Utilities.decode(pNode.data.toString());
				} else {
					tOutput = new byte[0];
				}
			} else if(pNode.name.equals(ELEMENT_NAME_DATE)) {
				if(pNode.data != null) {
					// A new formatter per call, since SimpleDateFormat keeps mutable parse state.
					DateFormat tDateFormat = new SimpleDateFormat(PLIST_DATE_FORMAT);
					
					tDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
					tOutput = tDateFormat.parse(pNode.data.toString());
				} else {
					throw new IllegalArgumentException("no content for date element");
				}
			} else if(pNode.name.equals(ELEMENT_NAME_DICTIONARY)) {
				HashMap tMap = new HashMap();
				// Each pass consumes a key and the value after it, so the cursor advances two
				// siblings at a time; for key, string, key, integer the loop runs twice.
				for(Node tSubNode = pNode.firstChild; tSubNode != null; tSubNode = tSubNode.next.next) {
					String tKey;
					
					if(tSubNode.name.equals(ELEMENT_NAME_KEY)) {
						if(tSubNode.next != null) {
							if(tSubNode.data != null) {
								tKey = tSubNode.data.toString();
							} else {
								// An empty key element still counts, stored under the empty
								// string.
								tKey = "";
							}
							// Put into a HashMap, so when a key repeats the value from the later
							// pair replaces the earlier one.
							tMap.put(tKey, postProcessNode(tSubNode.next));
						} else {
							throw new IllegalArgumentException("key node without value node following it = \"" + tSubNode.name + "\"");
						}
					} else {
						throw new IllegalArgumentException("invalid key node type = \"" + tSubNode.name + "\"");
					}
				}
				tOutput = tMap;
			} else if(pNode.name.equals(ELEMENT_NAME_INTEGER)) {
				if(pNode.data != null) {
					// Every integer becomes a Long; text such as 42 gives 42L, while text outside
					// the long range or with non-digit characters makes Long.valueOf throw
					// NumberFormatException.
					tOutput = Long.valueOf(pNode.data.toString());
				} else {
					throw new IllegalArgumentException("no content for integer element");
				}
			} else if(pNode.name.equals(ELEMENT_NAME_REAL)) {
				if(pNode.data != null) {
					// Every real becomes a Double parsed by Double.valueOf.
					tOutput = Double.valueOf(pNode.data.toString());
				} else {
					throw new IllegalArgumentException("no content for real element");
				}
			} else if(pNode.name.equals(ELEMENT_NAME_STRING)) {
				if(pNode.data != null) {
					tOutput = pNode.data.toString();
				} else {
					// An empty string element gives an empty String rather than null, so callers
					// can tell it from a missing key.
					tOutput = "";
				}
			} else if(pNode.name.equals(ELEMENT_NAME_TRUE)) {
				tOutput = Boolean.TRUE;
			} else if(pNode.name.equals(ELEMENT_NAME_FALSE)) {
				tOutput = Boolean.FALSE;
			} else {
				throw new IllegalArgumentException("unexpected node type = \"" + pNode.name + "\"");
			}
			return tOutput;
		}
		
		/**
		 * Identifiers starting with the prefix get the embedded DTD; every other external entity
		 * resolves to empty input, so parsing never opens another source.
		 */
		public InputSource resolveEntity(String pPublicIdentifier, String pSystemIdentifier) throws SAXException {
			if(pSystemIdentifier.startsWith(APPLE_PROPERTY_LIST_DTD_URL_PREFIX)) {
				return new InputSource(new StringReader(APPLE_PROPERTY_LIST_DTD));
			} else {
				/* Never fetch any other external entity. */
				return new InputSource(new StringReader(""));
			}
		}
		
	}
	
	/** <p>Uses a string format string with an array of arguments to create a
	 * type-safe property list from Java Collections objects.</p>
	 * 
	 * <ul>
	 * 	<li>Property list key objects which are expected to be followed by another
	 *      object must be created with <code>'k'</code> and an object reference argument
	 *      which is an instance of String. Keys are not valid outside of dictionaries.</li>
	 * 	<li><code>'['</code> begins an ArrayList and <code>']'</code> ends an ArrayList.
	 *      The ArrayList which is begun is placed into the existing container and becomes the
	 *      new insertion point for the begin text. After the ending has been reached, the original
	 *      container becomes the new insertion point. Nesting of arrays is allowed to any level.</li>
	 * 	<li><code>'{'</code> begins a HashMap and <code>'}'</code> ends a HashMap.
	 *      The HashMap which is begun is placed into the existing container and becomes the
	 *      new insertion point for the begin text. After the ending has been reached, the original
	 *      container becomes the new insertion point. Nesting of dictionaries is allowed to any level.</li>
	 * 	<li><code>'@'</code> stores a reference to the current insertion point into the next
	 *      slot of the argument array, or null when there is no insertion point.</li>
	 * 	<li><code>'b'</code> must be created with an object reference argument which is an instance
	 *      of Boolean.</li>
	 * 	<li><code>'D'</code> must be created with an object reference argument which is an instance
	 *      of Date.</li>
	 * 	<li><code>'d'</code> must be created with an object reference argument which is an instance
	 *      of byte[].</li>
	 * 	<li><code>'i'</code> must be created with an object reference argument which is an instance
	 *      of Byte, Short, Integer, or Long (Java primitives byte, short, int, and long).</li>
	 * 	<li><code>'s'</code> must be created with an object reference argument which is an instance
	 *      of String.</li>
	 * 	<li><code>'o'</code> must be created with an object reference argument which is an instance
	 *      of byte[], Boolean, Date, Byte, Short, Integer, Long, Double, String, ArrayList, or Map, and
	 *      may be safely used for all of the above mentioned object types.</li>
	 * </ul>
	 * 
	 * @param pFormatSpecification A String describing the hierarchy.
	 * @param pArgumentArray An array of objects to work from.
	 * @return An Object representing the object hierarchy.
	 */
	public static Object createFormatted(String pFormatSpecification, Object[] pArgumentArray) {
		// Starts with no root, so the first '[' or '{' creates the container that is returned; for
		// example "{ks}" with arguments "a" and "x" returns a map holding a to x.
		return appendFormatted(null, pFormatSpecification, pArgumentArray);
	}
	
	/**
	 * Walks the format one character at a time with a single current container (tArrayList or
	 * tMap, never both set) and a stack of enclosing containers. Every character from k, i, D, b,
	 * d, s, o and @ uses up the next argument slot in order, and a value goes into the current
	 * list or under the pending key of the current map. Returns whatever container is current at
	 * the end.
	 */
	public static Object appendFormatted(Object pRootObject, String pFormatSpecification, Object[] pObjectArray) {
		ArrayList tArrayList = null;
		Map tMap = null;
		LinkedList tStack = new LinkedList();
		String tKey = null;
		int tObjectArrayIndex = 0;
		int tIndex;

		// A root of any other type, or null, leaves no current container until the first '[' or
		// '{'.
		if(pRootObject instanceof ArrayList) {
			tArrayList = (ArrayList)pRootObject;
		} else if(pRootObject instanceof Map) {
			tMap = (Map)pRootObject;
		}
		for(tIndex = 0; tIndex < pFormatSpecification.length(); tIndex++) {
			switch(pFormatSpecification.charAt(tIndex)) {
				case 'k':
					// A key must be used by one value before another k may appear; the pending key
					// is cleared each time a value or nested container is stored under it.
					if(tKey != null) {
						throw new IllegalArgumentException("second key found before first key used");
					}
					if(tMap != null) {
						tKey = (String)pObjectArray[tObjectArrayIndex++];
					} else {
						throw new IllegalArgumentException("key without parent dictionary");
					}
					break;

				case '{':
					Map tLocalMap = new HashMap();
					
					/* Attach to the current list, or else to the current dictionary under the pending key. */
					if(tArrayList != null) {
						tArrayList.add(tLocalMap);
						tStack.addFirst(tArrayList);
					} else if(tMap != null) {
						if(tKey != null) {
							tMap.put(tKey, tLocalMap);
							tStack.addFirst(tMap);
							tKey = null;
						} else {
							throw new IllegalArgumentException("dictionary begin in dictionary with no previous key");
						}
					}
					// The new map becomes the insertion point; the previous container is restored
					// from the stack by the next '}' or ']'.
					tArrayList = null;
					tMap = tLocalMap;
					break;
					
				case '}':
					// With an empty stack a closing bracket changes nothing, so "[{}]" on a null
					// root ends with the outer list current and returns it.
					if(tStack.size() > 0) {
						Object tObject = tStack.removeFirst();
						
						if(tObject instanceof ArrayList) {
							tArrayList = (ArrayList)tObject;
							tMap = null;
						} else if(tObject instanceof Map) {
							tMap = (Map)tObject;
							tArrayList = null;
						} else {
							throw new IllegalArgumentException("dictionary end with non-container parent");
						}
					}
					break;
					
				case '[':
					ArrayList tLocalArrayList = new ArrayList();
					
					/* If there is no root list, then maybe there is a root dictionary. */
					if(tArrayList != null) {
						tArrayList.add(tLocalArrayList);
						tStack.addFirst(tArrayList);
					} else if(tMap != null) {
						if(tKey != null) {
							tMap.put(tKey, tLocalArrayList);
							tStack.addFirst(tMap);
							tKey = null;
						} else {
							throw new IllegalArgumentException("array begin in dictionary with no previous key");
						}
					}
					// The new list becomes the insertion point, mirroring the '{' case.
					tArrayList = tLocalArrayList;
					tMap = null;
					break;
					
				case ']':
					if(tStack.size() > 0) {
						Object tObject = tStack.removeFirst();
						
						if(tObject instanceof ArrayList) {
							tArrayList = (ArrayList)tObject;
							tMap = null;
						} else if(tObject instanceof Map) {
							tMap = (Map)tObject;
							tArrayList = null;
						} else {
							throw new IllegalArgumentException("array end with non-container parent");
						}
					}
					break;
					
				case 'i':
					Object tIntegerObject = pObjectArray[tObjectArrayIndex++];
					
					// Accepts only whole-number wrappers; a Double or Float here is rejected with
					// the argument index in the message.
					if(tIntegerObject instanceof Byte || tIntegerObject instanceof Short || tIntegerObject instanceof Integer || tIntegerObject instanceof Long) {
						// Where no container is current yet, the argument is consumed but stored
						// nowhere; the same holds for every value character below.
						if(tArrayList != null) {
							tArrayList.add(tIntegerObject);
						} else if(tMap != null) {
							if(tKey != null) {
								tMap.put(tKey, tIntegerObject);
								tKey = null;
							} else {
								throw new IllegalArgumentException("integer in dictionary with no previous key");
							}
						}
					} else {
						throw new IllegalArgumentException("'i' used with non-Integer arg: " + Integer.toString(tObjectArrayIndex - 1));
					}
					break;
					
				case 'D':
					Object tDateObject = pObjectArray[tObjectArrayIndex++];

					if(tDateObject instanceof Date) {
						if(tArrayList != null) {
							tArrayList.add(tDateObject);
						} else if(tMap != null) {
							if(tKey != null) {
								tMap.put(tKey, tDateObject);
								tKey = null;
							} else {
								throw new IllegalArgumentException("date in dictionary with no previous key");
							}
						}
					} else {
						throw new IllegalArgumentException("'D' used with non-Date arg: " + Integer.toString(tObjectArrayIndex - 1));
					}
					break;
					
				case 'b':
					Object tBooleanObject = pObjectArray[tObjectArrayIndex++];

					if(tBooleanObject instanceof Boolean) {
						if(tArrayList != null) {
							tArrayList.add(tBooleanObject);
						} else if(tMap != null) {
							if(tKey != null) {
								tMap.put(tKey, tBooleanObject);
								tKey = null;
							} else {
								throw new IllegalArgumentException("boolean in dictionary with no previous key");
							}
						}
					} else {
						throw new IllegalArgumentException("'b' used with non-Boolean arg: " + Integer.toString(tObjectArrayIndex - 1));
					}
					break;

				case 'd':
					Object tDataObject = pObjectArray[tObjectArrayIndex++];

					if(tDataObject instanceof byte[]) {
						if(tArrayList != null) {
							tArrayList.add(tDataObject);
						} else if(tMap != null) {
							if(tKey != null) {
								tMap.put(tKey, tDataObject);
								tKey = null;
							} else {
								throw new IllegalArgumentException("raw data in dictionary with no previous key");
							}
						}
					} else {
						throw new IllegalArgumentException("'d' used with non-byte[] arg: " + Integer.toString(tObjectArrayIndex - 1));
					}
					break;

				case 's':
					Object tStringObject = pObjectArray[tObjectArrayIndex++];

					if(tStringObject instanceof String) {
						if(tArrayList != null) {
							tArrayList.add(tStringObject);
						} else if(tMap != null) {
							if(tKey != null) {
								tMap.put(tKey, tStringObject);
								tKey = null;
							} else {
								throw new IllegalArgumentException("string in dictionary with no previous key");
							}
						}
					} else {
						throw new IllegalArgumentException("'s' used with non-String arg: " + Integer.toString(tObjectArrayIndex - 1));
					}
					break;
					
				case 'o':
					Object tObject = pObjectArray[tObjectArrayIndex++];
				
					// isCompatibleObject checks only the argument's own type, so a list or map
					// argument is inserted as-is without checking its contents.
					if(isCompatibleObject(tObject)) {
						if(tArrayList != null) {
							tArrayList.add(tObject);
						} else if(tMap != null) {
							if(tKey != null) {
								tMap.put(tKey, tObject);
								tKey = null;
							} else {
								throw new IllegalArgumentException("object in dictionary with no previous key");
							}
						}
					} else {
						throw new IllegalArgumentException(tObject.getClass().toString() + " is not compatible with Property Lists");
					}
					break;

				// Writes the current container back into the argument array, so the caller must
				// leave a slot for it; a format of "[@]" hands the caller the new list in slot 0.
				case '@':
					if(tArrayList != null) {
						pObjectArray[tObjectArrayIndex++] = tArrayList;
					} else if(tMap != null) {
						pObjectArray[tObjectArrayIndex++] = tMap;
					} else {
						pObjectArray[tObjectArrayIndex++] = null;
					}
					break;
				
				// Characters that are not directives, such as spaces, are skipped and use no
				// argument.
				default:
					continue;
			}
		}
		// Because closings only restore containers from the stack, an unbalanced format returns
		// the innermost container still open instead of the outermost one.
		if(tArrayList != null) {
			return tArrayList;
		} else if(tMap != null) {
			return tMap;
		} else {
			return null;
		}
	}
	
	/**
	 * Collects the value for each <name> in the path, all looked up directly in the root map
	 * rather than nested; "<a><b>" returns the values of a and b in that order. Text outside the
	 * angle brackets is ignored.
	 */
	public static Object[] extractFormatted(Object pRootObject, String pPath) {
		ArrayList tOutputArrayList = new ArrayList();
		int tIndex;

		for(tIndex = 0; tIndex < pPath.length(); tIndex++) {
			if(pPath.charAt(tIndex) == '<') {
				/* Advance to the end of the object name. */
				int tPathIndex = pPath.indexOf('>', tIndex + 1);

				if(tPathIndex >= 0) {
					// The name is everything between this '<' and the next '>', so a name cannot
					// itself contain '>'.
					Object tOutput = extractOneFormatted(pRootObject, pPath.substring(tIndex + 1, tPathIndex));
					
					if(tOutput != null) {
						tOutputArrayList.add(tOutput);
						// Jumps the scan to the closing '>'; the loop increment then moves past
						// it.
						tIndex = tPathIndex;
					} else {
						// A single absent or null-valued name makes the whole call return null
						// instead of a partial array.
						return null;
					}
				} else {
					throw new IllegalArgumentException("'<' without closing '>'");
				}
			}
		}
		return tOutputArrayList.toArray();
	}
	
	/**
	 * Only a Map root is accepted; any other root type throws IllegalArgumentException.
	 */
	protected static Object extractOneFormatted(Object pRootObject, String pName) {
		if(pRootObject instanceof Map) {
			return ((Map)pRootObject).get(pName);
		} else {
			throw new IllegalArgumentException("non-container object = \"" + pRootObject.getClass().toString() + "\"");
		}
	}
	
	/**
	 * Follows a slash-separated path one step at a time, each step a map key or a bracketed list
	 * index, replacing the current object with the result. For "/items/[0]/?name" the root map's
	 * items list is read, then its first element, then that element's name. The first character is
	 * read at once, so the path must not be empty.
	 */
	public static Object extractWithPath(Object pRootObject, String pPath) throws Exception {
		int tIndex = 0;
		
		// A single leading slash is optional and skipped.
		if(pPath.charAt(tIndex) == '/') {
			tIndex++;
		}
		while(tIndex < pPath.length()) {
			boolean tOptional = false;
			
			// A step starting with '?' is optional: when it finds nothing the walk stops and the
			// method returns null instead of throwing.
			if(pPath.charAt(tIndex) == '?') {
				tIndex++;
				tOptional = true;
			}

			String tSpecifier;
			int tPathIndex = pPath.indexOf('/', tIndex);
			
			if(tPathIndex >= 0) {
				tSpecifier = pPath.substring(tIndex, tPathIndex);
				/* Leave tIndex past the '/' */
				tIndex = tPathIndex + 1;
			} else {
				tSpecifier = pPath.substring(tIndex);
				tIndex = pPath.length();
			}
			// The result replaces pRootObject before the null test, so an optional miss returns
			// null rather than the last object found.
			if((pRootObject = extractWithSpecifier(pRootObject, tSpecifier)) == null) {
				if(tOptional) {
					break;
				} else {
					throw new NoSuchFieldException("require object not found from specifier: " + tSpecifier);
				}
			}
		}
		return pRootObject;
	}
	
	/**
	 * A specifier like [2] indexes an ArrayList; anything else is a key for Map.get. A root of the
	 * wrong kind fails with ClassCastException.
	 */
	public static Object extractWithSpecifier(Object pRootObject, String pSpecifier) {
		Object tOutput;
		int tIndex = 0;

		/* Check for an index. */
		if(pSpecifier.charAt(tIndex) == '[') {
			tIndex++;
			int tSpecifierIndex = pSpecifier.indexOf(']', tIndex);
			
			if(tSpecifierIndex >= 0) {
				int tArrayIndex = Integer.parseInt(pSpecifier.substring(tIndex, tSpecifierIndex));
				ArrayList tArrayList = (ArrayList)pRootObject;
				int tArrayRange = tArrayList.size();
				
				// Any negative index selects the last element, so [-1] and [-5] both read the
				// final entry; an empty list gives null.
				if(tArrayIndex < 0) {
					tArrayIndex = tArrayRange - 1;
				}
				// Indexes past the end give null instead of an exception, which extractWithPath
				// treats as a missing step.
				if(tArrayIndex >= 0 && tArrayIndex < tArrayRange) {
					tOutput = tArrayList.get(tArrayIndex);
				} else {
					tOutput = null;
				}
			} else {
				throw new IllegalArgumentException("'[' without closing ']': " + pSpecifier);
			}
		} else {
			tOutput = ((Map)pRootObject).get(pSpecifier);
		}
		return tOutput;
	}
	
	/**
	 * Parses the whole input into Handler's node tree, then converts that tree in one pass once
	 * parsing has ended.
	 */
	public static Object readXML(Reader pInput) throws IOException, SAXException, ParserConfigurationException, FactoryConfigurationError, ParseException {
		XMLReader tReader = getParser().getXMLReader();
		Handler tHandler = new Handler();

		tReader.setContentHandler(tHandler);
		// The handler must be the entity resolver so the doctype's DTD comes from the embedded
		// copy during validation.
		tReader.setEntityResolver(tHandler);
		// DefaultHandler's error callbacks ignore recoverable validation errors and rethrow fatal
		// ones, so only malformed XML stops the parse.
		tReader.setErrorHandler(tHandler);
		tReader.parse(new InputSource(pInput));
		return tHandler.postProcess();
	}
	
	/**
	 * Wraps the root value in the declaration, doctype and plist element; the root is written at
	 * indent level 0.
	 */
	public static void writeXML(Object pObject, Writer pOutput) throws IOException {
		pOutput.write(PLIST_XML_DECLARATION);
		pOutput.write(PLIST_XML_DOCTYPE);
		pOutput.write(PLIST_XML_VERSION_BEGIN);
		writeXMLLevel(pObject, 0, pOutput);
		pOutput.write(PLIST_XML_VERSION_END);
	}
	
	/* Recursively writes one object and its children at the given indent level. */
	protected static void writeXMLLevel(Object pObject, int pIndentLevel, java.io.Writer pOutput) throws IOException {
		if(pObject instanceof ArrayList) {
			ArrayList tArrayList = (ArrayList)pObject;
			
			// Empty lists use the self-closing form, which the reader turns back into an empty
			// ArrayList.
			if(tArrayList.size() > 0) {
				writeStringWithIndent(PLIST_XML_ARRAY_BEGIN, pIndentLevel, pOutput);
				for(Iterator tIterator = tArrayList.iterator(); tIterator.hasNext();) {
					writeXMLLevel(tIterator.next(), pIndentLevel + 1, pOutput);
				}
				writeStringWithIndent(PLIST_XML_ARRAY_END, pIndentLevel, pOutput);
			} else {
				writeStringWithIndent(PLIST_XML_ARRAY_EMPTY, pIndentLevel, pOutput);
			}
		} else if(pObject instanceof byte[]) {
			writeStringWithIndent(PLIST_XML_DATA_BEGIN, pIndentLevel, pOutput);
			// The indent level is passed through so the encoded lines can be indented to match.
			pOutput.write(Base64Utilities.encodeLines((byte[])pObject, pIndentLevel));
			writeStringWithIndent(PLIST_XML_DATA_END, pIndentLevel, pOutput);
		} else if(pObject instanceof Date) {
			// Same pattern and UTC zone as the reader; the fraction of a second is dropped.
			DateFormat tDateFormat = new SimpleDateFormat(PLIST_DATE_FORMAT);
			
			tDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			writeStringWithIndent(PLIST_XML_DATE_BEGIN, pIndentLevel, pOutput);
			pOutput.write(tDateFormat.format((Date)pObject));
			pOutput.write(PLIST_XML_DATE_END);
		} else if(pObject instanceof Map) {
			Map tMap = (Map)pObject;
			
			if(tMap.size() > 0) {
				writeStringWithIndent(PLIST_XML_DICTIONARY_BEGIN, pIndentLevel, pOutput);
				// HashMap iteration order is not defined, so key order in the output can differ
				// from insertion order and between runs.
				for(Iterator tIterator = tMap.entrySet().iterator(); tIterator.hasNext();) {
					Map.Entry tEntry = (Map.Entry)tIterator.next();

					writeStringWithIndent(PLIST_XML_KEY_BEGIN, pIndentLevel + 1, pOutput);
					// Keys are cast to String, so a map with a key of any other type throws
					// ClassCastException here.
					writeMinimallyEscapedXML((String)tEntry.getKey(), pOutput);
					pOutput.write(PLIST_XML_KEY_END);
					writeXMLLevel(tEntry.getValue(), pIndentLevel + 1, pOutput);
					// A blank line separates entries but none follows the last one.
					if(tIterator.hasNext()) {
						/* Write an extra blank line. */
						pOutput.write('\n');
					}
				}
				writeStringWithIndent(PLIST_XML_DICTIONARY_END, pIndentLevel, pOutput);
			} else {
				writeStringWithIndent(PLIST_XML_DICTIONARY_EMPTY, pIndentLevel, pOutput);
			}
		} else if(pObject instanceof Byte || pObject instanceof Short || pObject instanceof Long || pObject instanceof Integer) {
			// All four whole-number types share the integer tag and are read back as Long.
			writeStringWithIndent(PLIST_XML_INTEGER_BEGIN, pIndentLevel, pOutput);
			pOutput.write(pObject.toString());
			pOutput.write(PLIST_XML_INTEGER_END);
		} else if(pObject instanceof Double) {
			// Only Double is written as real; a Float falls through to the unexpected-type
			// exception.
			writeStringWithIndent(PLIST_XML_REAL_BEGIN, pIndentLevel, pOutput);
			pOutput.write(pObject.toString());
			pOutput.write(PLIST_XML_REAL_END);
		} else if(pObject instanceof String) {
			writeStringWithIndent(PLIST_XML_STRING_BEGIN, pIndentLevel, pOutput);
			writeMinimallyEscapedXML((String)pObject, pOutput);
			pOutput.write(PLIST_XML_STRING_END);
		} else if(pObject instanceof Boolean) {
			if(((Boolean)pObject).booleanValue()) {
				writeStringWithIndent(PLIST_XML_BOOLEAN_TRUE, pIndentLevel, pOutput);
			} else {
				writeStringWithIndent(PLIST_XML_BOOLEAN_FALSE, pIndentLevel, pOutput);
			}
		} else {
			throw new IllegalArgumentException("unexpected object type = \"" + pObject.getClass().toString() + "\"");
		}
	}

	
	/** <p>Write in the indent value, specified by TAB characters, followed
	 * by the supplied String.</p>
	 */
	public static void writeStringWithIndent(String pString, int pIndent, java.io.Writer pOutput) throws IOException {
		// One tab per level, so level 2 prefixes "\t\t".
		for(int tIndex = 0; tIndex < pIndent; tIndex++) {
			pOutput.write('\t');
		}
		pOutput.write(pString);
	}
	
	/** <p>Writes out the supplied String, minimally escaping it. If the String
	 * contains '<' it becomes '&lt;'. If the String contains '>' it becomes '&gt;'.
	 * If the String contains '&' it becomes '&amp;'.</p>
	 *
	 * @param pString A String.
	 */
	public static void writeMinimallyEscapedXML(String pString, java.io.Writer pOutput) throws IOException {
		// Quotes pass through unchanged, which is valid because keys and strings are always
		// written as element content, never inside attributes.
		for(int tIndex = 0, tLength = pString.length(); tIndex < tLength; tIndex++) {
			switch(pString.charAt(tIndex)) {
				case '<':
					pOutput.write("&lt;");
					break;
				case '>':
					pOutput.write("&gt;");
					break;
				case '&':
					pOutput.write("&amp;");
					break;
				default:
					pOutput.write(pString.charAt(tIndex));
					break;
			}
		}
	}
	
	/**
	 * Copies containers, byte arrays and dates recursively so that changing the copy cannot touch
	 * the original; numbers, strings and booleans are immutable and shared. Every copied list
	 * comes back as a plain ArrayList and every map as a HashMap, whatever subclass the input
	 * used.
	 */
	public static Object deepCopy(Object pRootObject) {
		Object tOutput;
		
		if(pRootObject instanceof ArrayList) {
			ArrayList tArrayList = (ArrayList)pRootObject;
			ArrayList tList = new ArrayList();
			
			for(Iterator tIterator = tArrayList.iterator(); tIterator.hasNext();) {
				tList.add(deepCopy(tIterator.next()));
			}
			tOutput = tList;
		} else if(pRootObject instanceof byte[]) {
			byte[] tBytes = ((byte[])pRootObject);
			
			// Clone of a byte array gives a new array with the same bytes.
			tOutput = tBytes.clone();
		} else if(pRootObject instanceof Date) {
			tOutput = ((Date)pRootObject).clone();
		} else if(pRootObject instanceof Map) {
			Map tMap = (Map)pRootObject;
			Map tOutputMap = new HashMap();
						
			for(Iterator tIterator = tMap.entrySet().iterator(); tIterator.hasNext();) {
				Map.Entry tEntry = (Map.Entry)tIterator.next();

				// Keys go through deepCopy too, so a map whose keys are not of a supported type
				// throws IllegalArgumentException.
				tOutputMap.put(deepCopy(tEntry.getKey()), deepCopy(tEntry.getValue()));
			}
			tOutput = tOutputMap;
		} else if(pRootObject instanceof Byte) {
			// Immutable wrapper values and strings are returned as the same instance.
			tOutput = pRootObject;
		} else if(pRootObject instanceof Short) {
			tOutput = pRootObject;
		} else if(pRootObject instanceof Integer) {
			tOutput = pRootObject;
		} else if(pRootObject instanceof Long) {
			tOutput = pRootObject;
		} else if(pRootObject instanceof Double) {
			tOutput = pRootObject;
		} else if(pRootObject instanceof String) {
			tOutput = pRootObject;
		} else if(pRootObject instanceof Boolean) {
			tOutput = pRootObject;
		} else {
			throw new IllegalArgumentException("unexpected object type = \"" + pRootObject.getClass().toString() + "\"");
		}
		return tOutput;
	}
	
	/**
	 * Returns true only for a non-null object of one of the eleven types writeXMLLevel accepts;
	 * contents of lists and maps are not inspected.
	 */
	public static boolean isCompatibleObject(Object pObject) {
		if(pObject != null) {
			if(pObject instanceof ArrayList || pObject instanceof Boolean || pObject instanceof byte[] || pObject instanceof Date ||
				pObject instanceof Map || pObject instanceof Byte || pObject instanceof Short || pObject instanceof Integer || pObject instanceof Long ||
				pObject instanceof Double || pObject instanceof String) {
				
				return true;
			}
		}
		return false;
	}
	
	/**
	 * A new factory per call with validation on, so every parse checks the document against the
	 * DTD that the entity resolver supplies.
	 */
	protected static SAXParser getParser() throws SAXException, ParserConfigurationException, FactoryConfigurationError {
		SAXParserFactory tFactory = SAXParserFactory.newInstance();
		
		tFactory.setValidating(true);
		return tFactory.newSAXParser();
	}
	
}
