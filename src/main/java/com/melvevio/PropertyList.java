/*
 * Converts between XML property lists and Java object trees built from ArrayList, Map, String,
 * Long and the other boxed integer types, Double, Boolean, Date and byte[]. readXML runs a
 * validating SAX parse. The nested Handler first links every element into a Node tree, and
 * postProcess then turns that tree into objects. writeXML walks an object tree recursively through
 * writeXMLLevel and the two small writer helpers, emitting tab-indented XML. createFormatted and
 * appendFormatted build or extend trees from a format string plus an argument array,
 * extractFormatted reads values out of a dictionary by key, and deepCopy and isCompatibleObject
 * accept the same set of types.
 */
package com.melvevio;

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
import java.util.Set;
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

/**
 * Every member is static. The string constants are the exact fragments writeXMLLevel emits, so
 * their trailing newlines decide where line breaks fall in the output.
 */
public final class PropertyList {
    /**
     * The declared encoding is only text written into the output; the Writer handed to writeXML
     * decides which bytes are actually produced.
     */
    public static final String PLIST_XML_DECLARATION =
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
    
    /**
     * The system identifier here starts with Handler.APPLE_PROPERTY_LIST_DTD_URL_PREFIX. When
     * readXML parses a document written by writeXML, resolveEntity therefore answers with the
     * embedded DTD instead of loading it from elsewhere.
     */
    public static final String PLIST_XML_DOCTYPE =
        "<!DOCTYPE plist SYSTEM \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n";
    
    public static final String PLIST_XML_VERSION_BEGIN =
        "<plist version=\"1.0\">\n";
    
    public static final String PLIST_XML_VERSION_END =
        "</plist>\n";
    
    public static final String PLIST_XML_ARRAY_BEGIN =
        "<array>\n";
    
    public static final String PLIST_XML_ARRAY_END =
        "</array>\n";
    
    /**
     * Written in place of the begin/end pair when a list has no elements; postProcessNode turns a
     * childless array element back into an empty ArrayList.
     */
    public static final String PLIST_XML_ARRAY_EMPTY =
        "<array/>\n";
    
    public static final String PLIST_XML_BOOLEAN_TRUE =
        "<true/>\n";
    
    public static final String PLIST_XML_BOOLEAN_FALSE =
        "<false/>\n";
    
    /**
     * Ends with a newline because the Base64 text is written on its own lines between the begin
     * and end tags.
     */
    public static final String PLIST_XML_DATA_BEGIN =
        "<data>\n";
    
    public static final String PLIST_XML_DATA_END =
        "</data>\n";
    
    /**
     * Unlike the container tags, no newline follows. The formatted value sits on the same line and
     * the end tag closes it; the key, integer, real and string begin tags work the same way.
     */
    public static final String PLIST_XML_DATE_BEGIN =
        "<date>";
    
    public static final String PLIST_XML_DATE_END =
        "</date>\n";
    
    public static final String PLIST_XML_DICTIONARY_BEGIN =
        "<dict>\n";
    
    public static final String PLIST_XML_DICTIONARY_END =
        "</dict>\n";
    
    /**
     * Used when a map has no entries; it reads back as an empty HashMap because postProcessNode's
     * dict loop never runs.
     */
    public static final String PLIST_XML_DICTIONARY_EMPTY =
        "<dict/>\n";
    
    public static final String PLIST_XML_KEY_BEGIN =
        "<key>";
    
    public static final String PLIST_XML_KEY_END =
        "</key>\n";
    
    public static final String PLIST_XML_INTEGER_BEGIN =
        "<integer>";
    
    public static final String PLIST_XML_INTEGER_END =
        "</integer>\n";
    
    public static final String PLIST_XML_REAL_BEGIN =
        "<real>";
    
    public static final String PLIST_XML_REAL_END =
        "</real>\n";
        
    public static final String PLIST_XML_STRING_BEGIN =
        "<string>";
    
    public static final String PLIST_XML_STRING_END =
        "</string>\n";
    
    /**
     * Second precision, with no millisecond or zone-offset field. The trailing 'Z' is a quoted
     * literal, which is why writeXMLLevel and postProcessNode both set their formatter to UTC
     * before using this pattern.
     */
    protected static final String PLIST_DATE_FORMAT =
        "yyyy'-'MM'-'dd'T'HH':'mm':'ss'Z'";
    
    //-------------------------------------------------------------------------
    
    /** Property List "Format Specifiers" provide a compact format for creating
      * property list objects.  A Property List "Format Specifier" combines a
      * Property List format with substitution arguments, all passed in a
      * single format string and optional array of substitution arguments.  The
      * format string and array are usually passed to PropertyList.
      * appendFormatted(Object, String, Object[]).
      *
      * INTRODUCTION:  Property List "Format Specifiers" are used for three
      * basic tasks:  1) creating new property list objects, 2) appending
      * objects to existing arrays and dictionaries, and 3) extracting objects
      * from existing property list structures.  In all three cases a format
      * string is used in conjunction with substitution arguments to provide
      * the exact structure and values for creating a property list object,
      * appending a new object to an existing one, or extracting an object from
      * an existing one.
      *
      * FORMAT STRINGS:  Property List format strings contain a series of
      * format specifiers and corresponding substitution arguments.  Regular
      * characters in the format string are ignored (such as spaces and tabs,
      * newlines, and other ASCII characters).  The only exception to this rule
      * is a relative number of ']', '}', keys, and other invalid nesting
      * strings leading to undefined results.  This allows the actual format
      * string to be formatted using newlines and such for increased
      * readability and clarity.
      *
      * CREATION/APPEND FORMAT SPECIFIERS:  These formats specify either
      * creating or appending a specific data structure.  These are different
      * in that creation formats return a new Property List object while append
      * formats add an object to an existing structure and return that
      * structure.
      *
      * b_ - Boolean object follows in substitution array
      * d_ - raw data array object follows in substitution array (must be of
      *        Java byte[] type)
      * D_ - Date object follows in substitution array
      * i_ - Long, Integer, Short, or Byte object follows in substitution
      *        array
      * k_ - String key follows in substitution array -- should only be valid
      *        inside a dictionary when key-value pairs are supported --
      *        meaningless when creating or appending non-dictionary objects
      * o_ - Property List compatible object follows in substitution array
      * s_ - String object follows in substitution array
      *
      * The above format specifiers each require one substitution argument
      * object in the next element of the substitution array.  
      *
      * @ - the current container (or null) is stored into the next element
      *        of the substitution array
      *
      * CONTAINER FORMAT SPECIFIERS:
      *
      * [ - array opening
      * ] - array closing
      * { - dictionary opening
      * } - dictionary closing
      * The order of objects in an array and key-value pairs (for dictionaries)
      * are ordered so that when a [ or { is found it is placed immediately
      * into the array or as the value at the key-value pair and remains the
      * current container for that mode placing objects.  When a ] or } is
      * found the next most recent [ or { is made current again.
      */
    
    public static Object createFormatted(String p_format,
            Object[] p_substitutionArray) {
        // Starting with no container means the first '[' or '{' in the format becomes the
        // outermost object. Scalar specifiers met before it are type-checked and consume their
        // argument, but they are stored nowhere.
        return PropertyList.
            appendFormatted(null, p_format, p_substitutionArray);
    }
    
    /** p_object can be null.
      */
    public static Object appendFormatted(Object p_object, String p_format,
            Object[] p_substitutionArray) {
        // Stack of enclosing containers. Each '[' or '{' pushes the container it was nested into,
        // and each ']' or '}' pops one back to current. The container current at the start is
        // never pushed, so closing back to it leaves the stack empty and further closers change
        // nothing.
        LinkedList undertish = new LinkedList(); // deque
        // Once a container is current, exactly one of list and map is non-null. Both are null only
        // before the first opener, when p_object was null or not a container.
        ArrayList list = null;
        Map map = null;
        if (p_object instanceof ArrayList) {
            list = (ArrayList) p_object;
        } else if (p_object instanceof Map) {
            map = (Map) p_object;
        }
        // Pending dictionary key set by 'k'. Every value or opener placed into a map uses it and
        // clears it, so each key pairs with exactly one following item.
        String key = null;
        // Shared cursor into p_substitutionArray. Each 'b', 'D', 'd', 'i', 's', 'o' and '@', and
        // each 'k' inside a dictionary, advances it by one, so arguments must appear in the same
        // order as their specifiers. Reading past the end raises ArrayIndexOutOfBoundsException.
        int substitutionArrayIndex = 0;
        Object object;
        int length = p_format.length();
        // Characters matching no case fall through the switch untouched. Example: "{ k s k [ i i ]
        // }" with arguments "name", "x", "nums", 1, 2 makes a new HashMap current and stores "x"
        // under "name". It then puts a new list under "nums" while pushing the map, and adds 1L
        // and 2L. ']' pops the map, and '}' finds the stack empty, so the map is returned.
        for (int index = 0; index < length; ++index) {
            switch (p_format.charAt(index)) {
            // Writes into the caller's array, replacing whatever that slot held. This lets a
            // caller get a nested container mid-format: with "{ k [ @ ]" and arguments "a" and a
            // spare slot, the slot receives the list stored under "a".
            case '@': // hand the current container back to the caller
                if (list != null) {
                    object = list;
                } else if (map != null) {
                    object = map;
                } else {
                    object = null;
                }
                p_substitutionArray[substitutionArrayIndex++] = object;
                break;
            // Same pattern as the other scalar cases: check the argument's type, then add it to
            // the current list or put it under the pending key in the current map.
            case 'b':
                object = p_substitutionArray[substitutionArrayIndex++];
                if (object instanceof Boolean) {
                    if (list != null) {
                        list.add(object);
                    } else if (map != null) {
                        if (key != null) {
                            map.put(key, object);
                            key = null;
                        } else {
                            // throw an exception
                            throw new IllegalArgumentException(
                                "boolean in dictionary with no previous key");
                        }
                    } else {
                        // creating a top-level object -- nothing to do yet
                    }
                } else {
                    // The reported number is the argument's index, because the cursor was already
                    // advanced past it.
                    throw new IllegalArgumentException(
                        "'b' used with non-Boolean arg: " +
                        Integer.toString(substitutionArrayIndex - 1));
                }
                break;
            case 'D':
                object = p_substitutionArray[substitutionArrayIndex++];
                if (object instanceof Date) {
                    if (list != null) {
                        list.add(object);
                    } else if (map != null) {
                        if (key != null) {
                            map.put(key, object);
                            key = null;
                        } else {
                            // throw an exception
                            throw new IllegalArgumentException(
                                "date in dictionary with no previous key");
                        }
                    }
                } else {
                    throw new IllegalArgumentException("'D' used with " +
                        "non-Date arg: " + Integer.toString(
                            substitutionArrayIndex - 1));
                }
                break;
            case 'd':
                object = p_substitutionArray[substitutionArrayIndex++];
                if (object instanceof byte[]) {
                    if (list != null) {
                        list.add(object);
                    } else if (map != null) {
                        if (key != null) {
                            map.put(key, object);
                            key = null;
                        } else {
                            // throw an exception
                            throw new IllegalArgumentException(
                                "raw data in dictionary with no previous key");
                        }
                    }
                    // else top level object
                } else {
                    throw new IllegalArgumentException("'d' used with " +
                        "non-byte[] arg: " + Integer.toString(
                            substitutionArrayIndex - 1));
                }
                break;
            // Byte, Short and Integer are widened to Long. Values appended this way then match
            // what readXML produces.
            case 'i': // append an integer
                object = p_substitutionArray[substitutionArrayIndex++];
                if (object instanceof Byte) {
                    object = new Long(((Byte) object).longValue());
                } else if (object instanceof Short) {
                    object = new Long(((Short) object).longValue());
                } else if (object instanceof Integer) {
                    object = new Long(((Integer) object).longValue());
                } else if (!(object instanceof Long)) {
                    throw new IllegalArgumentException("'i' used with " +
                        "non-Integer arg: " + Integer.toString(
                                substitutionArrayIndex - 1));
                }
                // Placement matches the other scalar cases; only the widened value differs.
                if (list != null) {
                    list.add(object);
                } else if (map != null) {
                    if (key != null) {
                        map.put(key, object);
                        key = null;
                    } else {
                        // throw an exception
                        throw new IllegalArgumentException(
                            "integer in dictionary with no previous key");
                    }
                }
                // else top level object
                break;
                    
            // The key argument is consumed only when a dictionary is current. In list mode or with
            // no container, the exception is thrown before the cursor moves. A non-String argument
            // fails the cast with ClassCastException.
            case 'k': // remember a key to describe the next key-value pair
                if (key != null) {
                    throw new IllegalArgumentException(
                        "second key found before first key used");
                } else if (map != null) {
                    key = (String) p_substitutionArray[substitutionArrayIndex++];
                } else {
                    // throw an exception
                    throw new IllegalArgumentException(
                        "key without parent dictionary");
                }
                break;

            case 's':
                object = p_substitutionArray[substitutionArrayIndex++];
                if (object instanceof String) {
                    if (list != null) {
                        list.add(object);
                    } else if (map != null) {
                        if (key != null) {
                            map.put(key, object);
                            key = null;
                        } else {
                            // throw an exception
                            throw new IllegalArgumentException(
                                "string in dictionary with no previous key");
                        }
                    }
                } else {
                    throw new IllegalArgumentException("'s' used with " +
                        "non-String arg: " + Integer.toString(
                            substitutionArrayIndex - 1));
                }
                break;
            // Accepts whatever isCompatibleObject approves, including whole lists and maps. These
            // are inserted by reference, so a caller wanting an independent subtree can pass the
            // result of deepCopy.
            case 'o': // generic object supports any Property List object class
                object = p_substitutionArray[substitutionArrayIndex++];
                if (PropertyList.isCompatibleObject(object)) {
                    if (list != null) {
                        list.add(object);
                    } else if (map != null) {
                        if (key != null) {
                            map.put(key, object);
                            key = null;
                        } else {
                            // throw an exception
                            throw new IllegalArgumentException(
                                "object in dictionary with no previous key");
                        }
                    }
                    // else top level object
                } else {
                    throw new IllegalArgumentException(
                        object.getClass().toString() +
                        " is not compatible with Property Lists");
                }
                break;
            // The new list is attached to its parent immediately, so anything added to it later
            // already appears in the parent and ']' needs no extra step. Inside a map, the pending
            // key is used up here.
            case '[':
                ArrayList newArray = new ArrayList();
                if (list != null) {
                    list.add(newArray);
                    undertish.addFirst(list);
                } else if (map != null) {
                    if (key != null) {
                        map.put(key, newArray);
                        undertish.addFirst(map);
                        key = null;
                    } else {
                        // throw an exception
                        throw new IllegalArgumentException(
                            "array begin in dictionary with no previous key");
                    }
                }
                // With no parent nothing was pushed, so this list becomes the outermost result.
                list = newArray;
                map = null;
                break;
            // Restores whichever container was current when the matching opener ran. With an empty
            // stack the current container stays as it is.
            case ']':
                if (undertish.size() > 0) {
                    object = undertish.removeFirst();
                    if (object instanceof ArrayList) {
                        list = (ArrayList) object;
                        map = null;
                    } else if (object instanceof Map) {
                        map = (Map) object;
                        list = null;
                    } else {
                        // throw an exception
                        throw new IllegalArgumentException("array end " +
                            "with non-container parent");
                    }
                }
                break;
            // Mirror of '[' using a HashMap; inside a dictionary it also requires a pending key.
            case '{':
                HashMap newMap = new HashMap();
                if (list != null) {
                    list.add(newMap);
                    undertish.addFirst(list);
                } else if (map != null) {
                    if (key != null) {
                        map.put(key, newMap);
                        undertish.addFirst(map);
                        key = null;
                    } else {
                        // throw an exception
                        throw new IllegalArgumentException("dictionary begin " +
                            "in dictionary with no previous key");
                    }
                }
                map = newMap;
                list = null;
                break;
            case '}':
                if (undertish.size() > 0) {
                    object = undertish.removeFirst();
                    if (object instanceof ArrayList) {
                        list = (ArrayList) object;
                        map = null;
                    } else if (object instanceof Map) {
                        map = (Map) object;
                        list = null;
                    } else {
                        // throw an exception
                        throw new IllegalArgumentException("dictionary end " +
                            "with non-container parent");
                    }
                }
                break;
            }
        }
        // The result is whatever container is current when the format ends. An unbalanced format
        // such as "[ [ i" returns the inner list, not the outer one. A balanced format started
        // from null returns the outermost container, and appending to a list or map returns that
        // same object.
        if (list != null) {
            object = list;
        } else if (map != null) {
            object = map;
        } else {
            object = null;
        }
        return object;
    }
    
    /**
     * Only text between '<' and the next '>' matters, and each such name is looked up directly in
     * p_object, not in the previous lookup's result. Example: "<a> <b>" on a map holding a=1L and
     * b="x" returns {1L, "x"}; if b is absent, the whole call returns null.
     */
    public static Object[] extractFormatted(Object p_object, String p_format) {
        ArrayList list = new ArrayList();
        Object object;
        int length = p_format.length();
        for (int index = 0; index < length; ++index) {
            switch (p_format.charAt(index)) {
            case '<':
                int finalIndex = p_format.indexOf('>', index + 1);
                if (finalIndex >= 0) {
                    object = PropertyList.extractOneFormatted(p_object,
                        p_format.substring(index + 1, finalIndex));
                    if (object != null) {
                        list.add(object);
                    } else {
                        // A missing key and a key mapped to null both end the extraction with null
                        // rather than a partial array.
                        return null;
                    }
                    // Jumping to the '>' lets the loop's increment resume just after the closing
                    // bracket.
                    index = finalIndex;
                } else {
                    // throw an exception
                    throw new IllegalArgumentException("'<' without " +
                        "closing '>'");
                }
                break;
            }
        }
        return list.toArray();
    }
    
    /**
     * Only dictionaries can be searched here; a list or scalar argument throws
     * IllegalArgumentException.
     */
    protected static Object extractOneFormatted(Object p_currentObject,
            String p_key) {
        Object returningObject = null;
        if (p_currentObject instanceof Map) {
            Map currentMap = (Map) p_currentObject;
            returningObject = currentMap.get(p_key);
        } else {
            throw new IllegalArgumentException(
                "non-container object = \"" +
                p_currentObject.getClass().toString() + "\"");
        }
        return returningObject;
    }
    
    //-------------------------------------------------------------------------
    
    public static Object readXML(Reader p_reader)
            throws Exception {
        // A fresh validating parser is built for every call (see getParser).
        XMLReader xmlReader = PropertyList.getParser().getXMLReader();
        // A new Handler per call keeps its root and current-node state private to this one parse.
        // The same object serves as content, entity and error handler; DefaultHandler's default
        // error callback ignores recoverable errors, while fatal ones still propagate.
        Handler handler = new Handler();
        xmlReader.setContentHandler(handler);
        xmlReader.setEntityResolver(handler);
        xmlReader.setErrorHandler(handler);
        // Parsing only fills the Node tree. Conversion to objects happens afterwards in
        // postProcess, so a failing parse produces no partial result.
        xmlReader.parse(new InputSource(p_reader));
        return handler.postProcess();
    }
    
    /**
     * The top-level object is written at indent level 0 inside the plist element. Nothing is
     * flushed or closed here; p_writer stays with the caller.
     */
    public static void writeXML(Object p_object, Writer p_writer)
            throws IOException {
        p_writer.write(PLIST_XML_DECLARATION);
        p_writer.write(PLIST_XML_DOCTYPE);
        p_writer.write(PLIST_XML_VERSION_BEGIN);
        PropertyList.writeXMLLevel(p_object, 0, p_writer);
        p_writer.write(PLIST_XML_VERSION_END);
    }
    
    /**
     * Dispatches on runtime type. Lists and maps recurse with the indent raised by one for each
     * child, and a type outside isCompatibleObject's set throws.
     */
    protected static void writeXMLLevel(Object p_object, int p_indentLevel,
            Writer p_writer)
            throws IOException {
        ArrayList list;
        Map map;
        if (p_object instanceof ArrayList) {
            list = (ArrayList) p_object;
            // A list with elements gets begin and end tags on their own lines, with children
            // written in list order between them.
            if (list.size() > 0) {
                PropertyList.writeStringWithIndent(PLIST_XML_ARRAY_BEGIN,
                    p_indentLevel, p_writer);
                Iterator iterator = list.iterator();
                Object object;
                while (iterator.hasNext()) {
                    object = iterator.next();
                    PropertyList.writeXMLLevel(object, p_indentLevel + 1,
                        p_writer);
                }
                PropertyList.writeStringWithIndent(PLIST_XML_ARRAY_END,
                    p_indentLevel, p_writer);
            } else{
                PropertyList.writeStringWithIndent(PLIST_XML_ARRAY_EMPTY,
                    p_indentLevel, p_writer);
            }
        } else if (p_object instanceof byte[]) {
            // The data tags sit on their own lines at this indent. The encoded body comes from
            // Base64Utilities.encodeLines, which also receives the indent level.
            PropertyList.writeStringWithIndent(PLIST_XML_DATA_BEGIN,
                p_indentLevel, p_writer);
            p_writer.write(com.apple.util.Base64Utilities.encodeLines(
                    (byte[]) p_object, p_indentLevel));
            PropertyList.writeStringWithIndent(PLIST_XML_DATA_END,
                p_indentLevel, p_writer);
        } else if (p_object instanceof Date) {
            // A new formatter per call means no SimpleDateFormat instance is shared, which matters
            // because that class is not thread-safe. The quoted 'Z' is a literal letter. Fields
            // use UTC and drop milliseconds, and parsing uses the same pattern
            // and zone.
            DateFormat dateFormat = new SimpleDateFormat(PLIST_DATE_FORMAT);
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            PropertyList.writeStringWithIndent(PLIST_XML_DATE_BEGIN,
                p_indentLevel, p_writer);
            // The formatter is in UTC, so the text does not depend on the JVM's default zone.
            // Example: an instant 90 seconds after midnight UTC is written with time part
            // 00:01:30Z.
            p_writer.write(dateFormat.format((Date) p_object));
            p_writer.write(PLIST_XML_DATE_END);
        } else if (p_object instanceof Map) {
            map = (Map) p_object;
            if (map.size() > 0) {
                PropertyList.writeStringWithIndent(PLIST_XML_DICTIONARY_BEGIN,
                        p_indentLevel, p_writer);
                // Entries come out in the map's own iteration order, which for a HashMap bears no
                // relation to insertion order.
                Set entrySet = map.entrySet();
                Iterator iterator = entrySet.iterator();
                Map.Entry entry;
                Object object;
                while (iterator.hasNext()) {
                    entry = (Map.Entry) iterator.next();
                    PropertyList.writeStringWithIndent(PLIST_XML_KEY_BEGIN,
                        p_indentLevel + 1, p_writer);
                    // Keys are cast to String, so a map holding any other key type throws
                    // ClassCastException here.
                    PropertyList.writeMinimallyEscapedXML((String)
                        entry.getKey(), p_writer);
                    p_writer.write(PLIST_XML_KEY_END);
                    object = entry.getValue();
                    PropertyList.writeXMLLevel(object, p_indentLevel + 1,
                        p_writer);
                }
                PropertyList.writeStringWithIndent(PLIST_XML_DICTIONARY_END,
                    p_indentLevel, p_writer);
            } else {
                PropertyList.writeStringWithIndent(PLIST_XML_DICTIONARY_EMPTY,
                    p_indentLevel, p_writer);
            }
        } else if (p_object instanceof Byte ||
                p_object instanceof Short ||
                p_object instanceof Long ||
                p_object instanceof Integer) {
            // All four integer types share one tag, and postProcessNode always reads it back as
            // Long. A Short written out therefore returns as a Long.
            PropertyList.writeStringWithIndent(PLIST_XML_INTEGER_BEGIN,
                p_indentLevel, p_writer);
            p_writer.write(p_object.toString());
            p_writer.write(PLIST_XML_INTEGER_END);
        } else if (p_object instanceof Double) {
            PropertyList.writeStringWithIndent(PLIST_XML_REAL_BEGIN,
                p_indentLevel, p_writer);
            // Double.toString may use exponent form, such as 1.0E10; Double.valueOf in
            // postProcessNode accepts that form when reading back.
            p_writer.write(p_object.toString());
            p_writer.write(PLIST_XML_REAL_END);
        } else if (p_object instanceof String) {
            PropertyList.writeStringWithIndent(PLIST_XML_STRING_BEGIN,
                    p_indentLevel, p_writer);
            PropertyList.writeMinimallyEscapedXML((String) p_object, p_writer);
            p_writer.write(PLIST_XML_STRING_END);
        } else if (p_object instanceof Boolean) {
            if (((Boolean) p_object).booleanValue()) {
                PropertyList.writeStringWithIndent(PLIST_XML_BOOLEAN_TRUE,
                    p_indentLevel, p_writer);
            } else {
                PropertyList.writeStringWithIndent(PLIST_XML_BOOLEAN_FALSE,
                    p_indentLevel, p_writer);
            }
        } else {
            // Anything else, such as a Float, throws. Whatever was already written to p_writer
            // stays there.
            throw new IllegalArgumentException("unexpected object type = \"" +
                p_object.getClass().toString() + "\"");
        }
    }
    
    /**
     * Example: level 2 writes two tab characters and then the string. Only tags pass through here;
     * scalar values follow their begin tag directly on the same line.
     */
    public static void writeStringWithIndent(String p_string, int p_indentLevel,
            Writer p_writer) throws IOException {
        for (int tabIndex = 0; tabIndex < p_indentLevel; ++tabIndex) {
            p_writer.write('\t');
        }
        p_writer.write(p_string);
    }
    
    /**
     * Only the characters that can break element content are replaced. Quotes pass through because
     * values never appear inside attributes. Example: "a<b&c" is written as "a&lt;b&amp;c", and
     * the XML parser turns the entities back into the original characters when reading.
     */
    public static void writeMinimallyEscapedXML(String p_xmlString,
            Writer p_writer) throws IOException {
        int length = p_xmlString.length();
        char character;
        for (int index = 0; index < length; ++index) {
            character = p_xmlString.charAt(index);
            switch (character) {
            case '<':
                p_writer.write("&lt;");
                break;
            case '>':
                p_writer.write("&gt;");
                break;
            case '&':
                p_writer.write("&amp;");
                break;
            default:
                p_writer.write(character);
                break;
            }
        }
    }
    
    //-------------------------------------------------------------------------
    
    public static Object deepCopy(Object p_object) {
        // Lists and maps are rebuilt, and byte[] and Date are cloned because they are mutable.
        // Integer types, Double, String and Boolean are immutable and shared. Results are always ArrayList
        // and HashMap, whatever map type came in.
        Object returningObject;
        Map oldMap;
        ArrayList oldList;
        Iterator iterator;
        if (p_object instanceof ArrayList) {
            oldList = (ArrayList) p_object;
            ArrayList newList = new ArrayList();
            iterator = oldList.iterator();
            Object object;
            while (iterator.hasNext()) {
                object = iterator.next();
                newList.add(PropertyList.deepCopy(object));
            }
            returningObject = newList;
        } else if (p_object instanceof byte[]) {
            returningObject = ((byte[]) p_object).clone();
        } else if (p_object instanceof Date) {
            returningObject = ((Date) p_object).clone();
        } else if (p_object instanceof Map) {
            oldMap = (Map) p_object;
            Map newMap = new HashMap();
            Set entrySet = oldMap.entrySet();
            iterator = entrySet.iterator();
            Map.Entry entry;
            while (iterator.hasNext()) {
                entry = (Map.Entry) iterator.next();
                // Keys go through deepCopy as well; String keys come back as the same instance,
                // since strings are shared.
                newMap.put(PropertyList.deepCopy(entry.getKey()),
                    PropertyList.deepCopy(entry.getValue()));
            }
            returningObject = newMap;
        } else if (p_object instanceof Long || p_object instanceof Integer ||
                p_object instanceof Short || p_object instanceof Byte) {
            returningObject = p_object;
        } else if (p_object instanceof Double) {
            returningObject = p_object;
        } else if (p_object instanceof String) {
            returningObject = p_object;
        } else if (p_object instanceof Boolean) {
            returningObject = p_object;
        } else {
            // Any type that isCompatibleObject rejects reaches this branch.
            throw new IllegalArgumentException("unexpected object type = \"" +
                p_object.getClass().toString() + "\"");
        }
        return returningObject;
    }
    
    //-------------------------------------------------------------------------
    
    public static boolean isCompatibleObject(Object object) {
        // This is the same set of types that writeXMLLevel and deepCopy handle. Float, Character
        // and other Number subclasses are excluded, and null yields false rather than an
        // exception.
        if (object != null &&
                (object instanceof ArrayList ||
                 object instanceof Boolean ||
                 object instanceof byte[] ||
                 object instanceof Date ||
                 object instanceof Map ||
                 object instanceof Byte ||
                 object instanceof Short ||
                 object instanceof Integer ||
                 object instanceof Long ||
                 object instanceof Double ||
                 object instanceof String)) {
            return true;
        } else {
            return false;
        }
    }
    
    //-------------------------------------------------------------------------
    
    protected static SAXParser getParser()
            throws SAXException, ParserConfigurationException,
                   FactoryConfigurationError {
        // Validation makes the parser read the DTD named by the DOCTYPE, which
        // Handler.resolveEntity supplies from memory. Namespace awareness is left at its default,
        // so element names may arrive only as qualified names, a case startElement handles.
        SAXParserFactory spf = SAXParserFactory.newInstance();
        spf.setValidating(true);
        return spf.newSAXParser();
    }
    
    //-------------------------------------------------------------------------
    
    protected static final class Handler extends DefaultHandler {
        /**
         * The DOCTYPE written by writeXML begins with this prefix. resolveEntity serves
         * APPLE_PROPERTY_LIST_DTD for any system identifier starting with it.
         */
        public static final String APPLE_PROPERTY_LIST_DTD_URL_PREFIX =
            "http://www.apple.com/DTDs/PropertyList";
        
        /**
         * In-memory DTD given to the validating parser. It allows an array to hold any number of
         * values and a dict to hold key/value pairs, and postProcessNode checks the dict pairing
         * again on its own.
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
        
        /**
         * The element-name constants are compared against Node.name, which holds the local name
         * or, when that is empty, the qualified name.
         */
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
        
        //---------------------------------------------------------------------
        
        protected Node rootNode;
        
        /**
         * Handler gathers SAX events into a Node tree. rootNode is the first element seen, and
         * currentNode is the open element that new children attach to; it moves down in
         * startElement and back up in endElement. Both start null, which is why readXML makes one
         * Handler per parse.
         */
        protected Node currentNode;
        
        //---------------------------------------------------------------------
        
        protected static final class Node {
            /**
             * Next sibling. An element's children form a singly linked chain starting at
             * firstChild and following next.
             */
            public Node next;
            
            public Node parent;
            
            /**
             * Together with next, this is the only path postProcessNode uses to visit children.
             */
            public Node firstChild;

            /**
             * Kept so startElement can append a child without walking the whole sibling chain.
             */
            public Node lastChild;
            
            public String name;
            
            /**
             * Stays null until text arrives, and postProcessNode treats null as empty content. The
             * parser may deliver one element's text in several characters calls, so the pieces are
             * appended.
             */
            public StringBuffer data;

        } // class Node
        
        //---------------------------------------------------------------------
        
        /* override from org.xml.sax.helpers.DefaultHandler */
        public void startElement(String p_uri, String p_localName,
                String p_qName, Attributes p_attributes) {
            Node newNode = new Node();
            
            // A parser that is not namespace-aware reports an empty local name, so the qualified
            // name is the usual source in this setup.
            if (p_localName != null && p_localName.length() > 0) {
                newNode.name = p_localName;
            } else if (p_qName != null && p_qName.length() > 0) {
                newNode.name = p_qName;
            } else {
                throw new IllegalArgumentException(
                    "null or empty XML node name");
            }
            // Appending at lastChild keeps children in document order, which the dict key/value
            // pairing in postProcessNode depends on.
            if (currentNode != null) {
                newNode.parent = currentNode;
                if (currentNode.lastChild != null) {
                    currentNode.lastChild.next = newNode;
                } else {
                    currentNode.firstChild = newNode;
                }
                currentNode.lastChild = newNode;
            } else { // no currentNode, must be root
                rootNode = newNode;
            }
            currentNode = newNode;
        }
        
        /* override from org.xml.sax.helpers.DefaultHandler */
        public void endElement(String p_uri, String p_localName,
                String p_qName) {
            // Closing the root sets currentNode back to null, since the root has no parent.
            if (currentNode != null) {
                currentNode = currentNode.parent;
            }
        }
        
        /* override from org.xml.sax.helpers.DefaultHandler */
        public void characters(char[] p_data, int p_start, int p_length) {
            // Text outside any element is dropped. Text gathered on array, dict and plist nodes is
            // stored but never read by postProcessNode.
            if (currentNode != null) {
                if (currentNode.data == null) {
                    currentNode.data = new StringBuffer();
                }
                currentNode.data.append(p_data, p_start, p_length);
            }
        }
        
        /**
         * Call only after the parse has finished. Only the first child of plist is converted; any
         * later siblings are ignored.
         */
        public Object postProcess() throws ParseException,
                UnsupportedEncodingException {
            Object object;
            if (rootNode != null && rootNode.name.equals(ELEMENT_NAME_PLIST)) {
                if (rootNode.firstChild != null) {
                    object  = postProcessNode(rootNode.firstChild);
                } else {
                    throw new IllegalArgumentException(
                        "no element underneath plist element");
                }
            } else {
                throw new IllegalArgumentException(
                    "no top-level plist element");
            }
            return object;
        }
        
        public Object postProcessNode(Node p_node) throws ParseException,
                UnsupportedEncodingException {
            Object object;
            // Arrays recurse over their children in document order, so the resulting list
            // preserves element order.
            if (p_node.name.equals(ELEMENT_NAME_ARRAY)) {
                ArrayList list = new ArrayList();
                Node child = p_node.firstChild;
                while (child != null) {
                    list.add(postProcessNode(child));
                    child = child.next;
                }
                object = list;
            } else if (p_node.name.equals(ELEMENT_NAME_DATA)) {
                // An empty data element yields a zero-length array rather than an error.
                if (p_node.data != null) {
                    object = com.apple.util.Base64Utilities.decode(p_node.data.toString());
                } else { // no content
                    object = new byte[0];
                }
            } else if (p_node.name.equals(ELEMENT_NAME_DATE)) {
                if (p_node.data != null) {
                    DateFormat dateFormat =
                        new SimpleDateFormat(PropertyList.PLIST_DATE_FORMAT);
                    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    // Text that does not match the pattern makes parse throw ParseException, which
                    // propagates out of readXML.
                    object = dateFormat.parse(p_node.data.toString());
                } else {
                    throw new IllegalArgumentException("no content for " +
                        "date element");
                }
            } else if (p_node.name.equals(ELEMENT_NAME_DICTIONARY)) {
                // Children are consumed in pairs, a key node followed by a value node. Example:
                // key a, integer 1, key b, string x becomes {a=1L, b="x"}. If a key repeats, the
                // later value replaces the earlier one, and a key element with no text becomes the
                // empty string.
                HashMap map = new HashMap();
                Node child = p_node.firstChild;
                Node valueChild;
                String key;
                while (child != null) {
                    if (child.name.equals(ELEMENT_NAME_KEY)) {
                        valueChild = child.next;
                        if (valueChild != null) {
                            if (child.data != null) {
                                key = child.data.toString();
                            } else {
                                key = "";
                            }
                            map.put(key, postProcessNode(valueChild));
                            // Skips past the value node so the next iteration lands on the
                            // following key; the continue bypasses the error branches below.
                            child = valueChild.next;
                            continue;
                        } else {
                            // throw an exception
                            throw new IllegalArgumentException(
                                "key node without value node following it = \"" +
                                child.name + "\"");
                        }
                    } else {
                        // throw an exception
                        throw new IllegalArgumentException(
                            "invalid key node type = \"" + child.name + "\"");
                    }
                }
                object = map;
            } else if (p_node.name.equals(ELEMENT_NAME_INTEGER)) {
                if (p_node.data != null) {
                    // Long.valueOf rejects surrounding whitespace and out-of-range values with
                    // NumberFormatException, so text such as " 5" fails here.
                    object = Long.valueOf(p_node.data.toString());
                } else {
                    throw new IllegalArgumentException("no content for " +
                            "integer element");
                }
            } else if (p_node.name.equals(ELEMENT_NAME_REAL)) {
                if (p_node.data != null) {
                    // Double.valueOf ignores leading and trailing whitespace, unlike the integer
                    // parse above.
                    object = Double.valueOf(p_node.data.toString());
                } else {
                    throw new IllegalArgumentException("no content for real " +
                            "element");
                }
            } else if (p_node.name.equals(ELEMENT_NAME_STRING)) {
                if (p_node.data != null) {
                    // The text is kept exactly as delivered after entity decoding, including any
                    // leading or trailing whitespace.
                    object = p_node.data.toString();
                } else { // no content
                    object = "";
                }
            } else if (p_node.name.equals(ELEMENT_NAME_TRUE)) {
                object = Boolean.TRUE;
            } else if (p_node.name.equals(ELEMENT_NAME_FALSE)) {
                object = Boolean.FALSE;
            } else {
                // Any other name, including a key element found outside a dict, throws
                // IllegalArgumentException.
                throw new IllegalArgumentException("unexpected node type = \"" +
                    p_node.name + "\"");
            }
            return object;
        }
        
        /* override from org.xml.sax.EntityResolver */
        public InputSource resolveEntity(String p_publicId, String p_systemId)
                throws SAXException {
            InputSource returningObject;
            
            if (p_systemId != null && p_systemId.startsWith(
                    PropertyList.Handler.APPLE_PROPERTY_LIST_DTD_URL_PREFIX)) {
                // A new StringReader is built on every call, because a reader is used up by a
                // single parse.
                returningObject = new InputSource(new StringReader(
                    PropertyList.Handler.APPLE_PROPERTY_LIST_DTD));
            } else {
                // never fetch other external entities
                returningObject = new InputSource(new StringReader(""));
            }
            return returningObject;
        }

    } // class Handler

} // class PropertyList
