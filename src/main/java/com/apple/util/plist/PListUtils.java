/*
 * Converts untyped property-list values into the Java type a caller expects by casting them, and
 * turns a null or wrongly typed value into a PropertyListException with a readable message. Each
 * target type has two overloads. The keyed form throws NullPointerException for a null key before
 * it looks at the value, and names the key and the value in its message. The unkeyed form only
 * reports the class. The casts are exact: toInteger accepts only Long and toReal only Double, so
 * an Integer or Float element fails here. Each method returns the same reference it was given,
 * never a converted copy.
 */
package com.apple.util.plist;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class PListUtils
{
  /**
   * Private so the class is used only through its static methods.
   */
  private PListUtils() {}
  
  /**
   * Because the key is checked first, toDictionary(null, null) throws NullPointerException, not
   * PropertyListException. The failure message embeds the value's own toString output.
   */
  public static Map toDictionary (Object elem, String key) throws PropertyListException
  {
    if (key == null)
      throw new NullPointerException ("key was null");

    if (elem == null)
      throw new PropertyListException ("value for key \"" + key + "\" was null");

    Map retVal = null;
  
    try
    {
      // Any Map implementation passes this raw cast; the map's keys and values are not checked.
      retVal = (Map) elem;
    }
    catch (ClassCastException cce)
    {
      // throw an exception
      throw new PropertyListException ("Value for key \"" + key +
         "\" is not a Dictionary: " + elem.getClass()+ 
         " (value = \"" + elem + "\")");
    }

    return retVal;
  }

  /**
   * Unlike the keyed form, the failure message gives only the element's class, not its value.
   */
  public static Map toDictionary (Object elem) throws PropertyListException 
   {
     if (elem == null) {
       throw new PropertyListException("Source element null");
     }
    Map retVal = null;
  
    try
    {
      retVal = (Map) elem;
    }
    catch (ClassCastException cce)
    {
      // throw an exception
      throw new PropertyListException ("Source element is not a Dictionary: " + elem.getClass());
    } 	

    return retVal;
  }

  /**
   * Any List implementation passes; a Java Object[] is not a List and fails the cast.
   */
  public static List toArray (Object elem, String key) throws PropertyListException
  {
   if (key == null)
      throw new NullPointerException ("key was null");

    if (elem == null)
      throw new PropertyListException ("value for key \"" + key + "\"  was null");

    List retVal = null;

    try
    {
      retVal = (List) elem;
    }
    catch (ClassCastException cce)
    {
      // throw an exception
      throw new PropertyListException ("Value for key \"" + key + "\" is not an array: " + elem.getClass() + " (value = \"" +
                                 elem + "\")");
    }
    return retVal;
  }

  public static List toArray (Object elem) throws PropertyListException
   {
     if (elem == null) {
       throw new PropertyListException("Source element null");
     }
    List retVal = null;

    try
    {
      retVal = (List) elem;
    }
    catch (ClassCastException cce)
    {
      // throw an exception
      throw new PropertyListException ("Source element is not an Array: " + elem.getClass());
    }      

    return retVal;
  }
	
  /**
   * Only an actual String passes; other CharSequence types such as StringBuilder fail rather than
   * being converted.
   */
  public static String toString (Object elem, String key) throws PropertyListException
  {
    if (key == null)
      throw new NullPointerException ("key was null");

    if (elem == null)
      throw new PropertyListException ("value for key \"" + key + "\"  was null");

    String retVal = null;

    try
    {
      retVal = (String) elem;
    }
    catch (ClassCastException cce)
    {
      // throw an exception
      throw new PropertyListException ("Value for key \"" + key + "\" is not a String: " + elem.getClass() + " (value = \"" +
                                 elem + "\")");
    }
    

    return retVal;
  }

  public static String toString (Object elem) throws PropertyListException
   {
    if (elem == null) {
       throw new PropertyListException("Source element null");
     }
   String retVal = null;

    try
    {
      retVal = (String) elem;
    }
    catch(ClassCastException cce)
    {
      // throw an exception
      throw new PropertyListException ("Source element is not a String: " + elem.getClass());
    }      


    return retVal;
  }
  
    /**
     * Only Long passes: for key "k" and an Integer 5 the message reads Value for key "k" is not an
     * Integer: class java.lang.Integer (value = "5").
     */
    public static Long toInteger (Object elem, String key) throws PropertyListException
  {
   if (key == null)
      throw new NullPointerException ("key was null");

    if (elem == null)
      throw new PropertyListException ("value for key \"" + key + "\"  was null");

    Long retVal = null;

    try
    {
      retVal = (Long) elem;
    }
    catch (ClassCastException cce)
    {
      // throw an exception
      throw new PropertyListException ("Value for key \"" + key + "\" is not an Integer: " + elem.getClass() + " (value = \"" +
                                 elem + "\")");
    }
    

    return retVal;
  }

    /**
     * This unkeyed variant also appends the value in parentheses, e.g. a String "abc" gives Source
     * element is not an Integer: class java.lang.String (abc).
     */
    public static Long toInteger (Object elem) throws PropertyListException
  {
    if(elem == null) {
      throw new PropertyListException("Source element null");
    }
    Long retVal = null;
    
    try
    {
      retVal = (Long) elem;
    }
    catch (ClassCastException cce)
    {
      // throw an exception
      throw new PropertyListException ("Source element is not an Integer: " + elem.getClass() + " (" + elem + ")");
    }      

    return retVal;
  }

    /**
     * Only Double passes; a Float 1.5f or a Long 2 fails, because no numeric widening is
     * attempted.
     */
    public static Double toReal (Object elem, String key) throws PropertyListException
  {
    if (key == null)
      throw new NullPointerException("key was null");
    
    if (elem == null)
      throw new PropertyListException("value for key \""+key+"\"  was null");
    
    Double retVal = null;

    try
      {
	retVal = (Double) elem;
      }
    catch (ClassCastException cce)
      {
	// throw an exception
	throw new PropertyListException ("Value for key \""+key+"\" is not a Real Number: " + elem.getClass() + " (value = \"" + elem + "\")");
      }
    

    return retVal;
  }

    /**
     * Same exact-Double rule as the keyed form, with the shorter class-only message.
     */
    public static Double toReal (Object elem) throws PropertyListException
  {
    if (elem == null) {
       throw new PropertyListException("Source element null");
    }
    Double retVal = null;
    
    try
    {
      retVal = (Double) elem;
    }
    catch (ClassCastException cce)
    {
      // throw an exception
      throw new PropertyListException ("Source element is not a Real Number: " + elem.getClass());
    }      

    return retVal;
  }
    
  /**
   * Only byte[] passes; a Byte[] or another primitive array fails. The returned array is the
   * element itself, so writing into it changes the property-list value.
   */
  public static byte[] toData (Object elem, String key) throws PropertyListException
  {
    if (key == null)
      throw new NullPointerException ("key was null");

    if (elem == null)
      throw new PropertyListException("value for key \"" + key + "\"  was null");
    
    byte[] retVal = null;

    try
    {
      retVal = (byte[]) elem;
    }
    catch (ClassCastException cce)
    {
      // throw an exception
      throw new PropertyListException ("Value for key \"" + key + "\" is not Data: " + elem.getClass() + 
                                 " (value = \"" + elem + "\")");
    }
    

    return retVal;
  }


    /**
     * Same byte[] rule as the keyed form; the result is still the caller's own array, not a copy.
     */
    public static byte[] toData (Object elem) throws PropertyListException
  {
    if (elem == null) {
      throw new PropertyListException("Source element null");
     }
    byte[] retVal = null;
    
    try
    {
      retVal = (byte[]) elem;
    }
    catch (ClassCastException cce)
    {
      // throw an exception
      throw new PropertyListException ("Source element is not Data: " + elem.getClass());
    }      

     return retVal;
  }
	
  /**
   * Any java.util.Date, including a subclass instance, passes; a date held as a String is not
   * parsed and fails.
   */
  public static Date toDate (Object elem, String key) throws PropertyListException
  {
    if (key == null)
      throw new NullPointerException ("key was null");

    if (elem == null)
      throw new PropertyListException ("value for key \"" + key + "\"  was null");
    
    Date retVal = null;

    try
    {
      retVal = (Date) elem;
    }
    catch (ClassCastException cce)
    {
      // throw an exception
      throw new PropertyListException ("Value for key \"" + key + "\" is not a Date: " + elem.getClass() + 
                                 " (value = \"" + elem + "\")");
    }
    
    return retVal;
  }

     /**
      * Same Date rule as the keyed form, reporting only the element's class on failure.
      */
     public static Date toDate (Object elem) throws PropertyListException
  {
       if (elem == null) {
	   throw new PropertyListException("Source element null");
       }
       Date retVal = null;

    try
    {
      retVal = (Date) elem;
    }
    catch (ClassCastException cce)
    {
      // throw an exception
      throw new PropertyListException ("Source element is not a Date: " + elem.getClass());
    }      

    return retVal;
  }
	
   /**
    * Only Boolean passes; a String "true" or an Integer 1 fails, because no parsing or coercion is
    * done.
    */
   public static Boolean toBoolean (Object elem, String key) throws PropertyListException
  {
    if (key == null)
      throw new NullPointerException ("key was null");

    if (elem == null)
	throw new PropertyListException("value for key \""+key+"\"  was null");

    Boolean retVal = null;

    try
    {
      retVal = (Boolean) elem;
    }
    catch (ClassCastException cce)
    {
      //throw an exception
      throw new PropertyListException("Value for key \""+key+"\" is not a Boolean: " + elem.getClass() + " (value = \"" +elem + "\")");
    }
    

    return retVal;
  }

   /**
    * Same exact-Boolean rule as the keyed form, with the class-only message.
    */
   public static Boolean toBoolean (Object elem) throws PropertyListException
  {
    if (elem == null) {
       throw new PropertyListException("Source element null");
     }
    Boolean retVal = null;
    
    try
    {
      retVal = (Boolean) elem;
    }
    catch (ClassCastException cce)
    {
	//throw an exception
	throw new PropertyListException ("Source element is not a Boolean: " + elem.getClass());
    }      

    return retVal;
  }

}
