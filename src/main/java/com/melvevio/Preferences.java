package com.melvevio;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Preferences
	{
	/**
	 * Shared by all instances, so a constructor given a name changes the file for every instance.
	 * The singleton keeps this relative name, resolved against the working directory.
	 */
	protected static String filename = "preferences.plist";
	protected static Preferences userPreferences;
    protected static final Object singletonLock = new Object();

	/** Synchronization lock object; use it for synchronizing multiple calls. **/
	public final Object lock = new Object();

	/** A property list dictionary. **/
	protected Map dictionary;

	/** A property list dictionary of default values. **/
	protected Map defaults = new HashMap();

	/** The number of changes made since the preferences were loaded. **/
	protected int changeCount;
	
	/** Static method for accessing an object singleton. **/
	public static Preferences getPreferences()
		{
		// A separate static lock guards creation of the singleton; the instance lock only guards
		// the dictionary.
		synchronized (singletonLock)
			{
			if (userPreferences == null)
				userPreferences = new Preferences(null);
			return userPreferences;
			}
		}

	/** Create an object from a file. **/
	protected Preferences(String filename_)
		{
		if (filename_ != null)
			filename = filename_;
	
		load();
		}

	//** Typesafe get and set methods. **//

	/** Get an ArrayList. **/
	public ArrayList getArray(String name, ArrayList def)
		{
		return (ArrayList) get(name, def);
		}

	/** Store an ArrayList object. **/
	public void setArray(String name, ArrayList v)
		{
		set(name, v);
		}

	/** Get a boolean object. **/
	public boolean getBoolean(String name, boolean def)
		{
		// A null default is passed so that an entry in defaults is still used before falling back
		// to def.
		Boolean bool = (Boolean) get(name, null);
		return (bool != null) ? bool.booleanValue() : def;
		}
	
	/** Store a Boolean. **/
	public void setBoolean(String name, boolean v)
		{
		set(name, new Boolean(v));
		}
	
	/** Get a byte array. **/
	public byte[] getData(String name, byte[] def)
		{
		return (byte[]) get(name, def);
		}
	
	/** Store a byte array. **/
	public void setData(String name, byte[] v)
		{
		set(name, v);
		}
	
	/** Get a Date. **/
	public Date getDate(String name, Date def)
		{
		return (Date) get(name, def);
		}
	
	/** Store a Date object. **/
	public void setDate(String name, Date v)
		{
		set(name, v);
		}
	
	/** Get a dictionary object. **/
	public Map getDictionary(String name, Map def)
		{
		return (Map) get(name, def);
		}
	
	/** Store a dictionary object. **/
	public void setDictionary(String name, Map v)
		{
		set(name, v);
		}
	
	/** Get an integer object. **/
	public int getInteger(String name, int def)
		{
		// Accepts any Number. A larger value read from the file is narrowed by intValue.
		Number number = (Number) get(name, null);
		return (number != null) ? number.intValue() : def;
		}
	
	/** Store an integer object. **/
	public void setInteger(String name, int v)
		{
		set(name, new Long(v));
		}

	/** Get a real object. **/
	public double getReal(String name, double def)
		{
		// Cast to Double, so a value stored by setInteger under this name throws
		// ClassCastException.
		Double dbl = (Double) get(name, null);
		return (dbl != null) ? dbl.doubleValue() : def;
		}
	
	/** Store a real object. **/
	public void setReal(String name, double v)
		{
		set(name, new Double(v));
		}
	
	/** Get a string object. **/
	public String getString(String name, String def)
		{
		return (String) get(name, def);
		}
	
	/** Store a string object. **/
	public void setString(String name, String v)
		{
		set(name, v);
		}

	/** Returns true if the given key exists in the dictionary. **/
	public boolean exists(String key)
		{
		synchronized (lock)
			{
			// Ignores the defaults map.
			return (dictionary.get(key) != null);
			}
		}
			
	/** Get an object. **/
	public Object get(String key, Object def)
		{
		synchronized (lock)
			{
			Object object = dictionary.get(key);
	
			// If there is no value for the given key, check to see 
			// if there is a default value. If so, return that.
			// If not, return the given default value.
	
			if (object == null)
				{
				object = defaults.get(key);
				if (object == null)
					object = def;
				}
	
			// Returns a copy, so callers cannot mutate the stored value.
			if (object != null)
				object = PropertyList.deepCopy(object);
	
			return object;
			}
		}
	
	/** Set an object. **/
	public Object set(String key, Object object)
		{
		synchronized (lock)
			{
			Object oldValue;
	        
	        // A null value removes the key and still counts as a change, even when the key was
	        // absent.
	        if (object != null)
	            {
	            if (!PropertyList.isCompatibleObject(object))
	                throw new IllegalArgumentException("object is not compatible (" + object.getClass().toString() + ")");
	
				oldValue = (Object) dictionary.put(key, PropertyList.deepCopy(object));
	            }
	        else
	            {
				oldValue = (Object) dictionary.remove(key);
	            }
	
			changeCount++;
	
			return oldValue;
			}
		}

	/** Remove an object. **/
	public Object remove(String key)
		{
		synchronized (lock)
			{
			Object oldValue = (Object) dictionary.remove(key);
			// Counts a change only when something was actually removed.
			if (oldValue != null)
				changeCount++;
	
			return oldValue;
			}
		}
	
	/** Store preferences. **/
	public void synchronize()
		{
		synchronized (lock)
			{
			if (changeCount > 0)
				{
				store();
				}
			}
		}

	/** Set a dictionary containing default values. **/
	public void setDefaults(Map defaultDictionary)
		{
		synchronized (lock)
			{
			// Defaults do not count as changes and are never written by store.
			defaults = (Map) PropertyList.deepCopy(defaultDictionary);
			}
		}

	/** Load */	
	public void load()
		{
		// Errors are swallowed. If a reload fails, the previous dictionary is kept, but
		// changeCount is still reset.
		synchronized (lock)
			{
			// Try to open the file. If we can't, don't
			// throw an error.
			try
				{
				File file = new File(filename);
				if (file.exists())
					{
					try (FileReader reader = new FileReader(file))
						{
						dictionary = (Map) PropertyList.readXML(reader);
						}
					}
				}
			catch (Exception e)
				{
				}
	
			// If the root element of the document
			// was not a dict element, dictionary will be null.
			// We could throw an error here if we want.
			// But for now we'll just create an empty 
			// dictionary.
	
			if (dictionary == null)
				dictionary = new HashMap();
			
			changeCount = 0;
			}
		}
	
	/** store. **/
	public void store()
		{
		synchronized (lock)
			{
			// Write to a temporary file first, then replace the file. If we can't, report the failure.
			File file = new File(filename);
			File temp = new File(filename + ".tmp");
			try
				{
				try (FileWriter writer = new FileWriter(temp))
					{
					PropertyList.writeXML(dictionary, writer);
					writer.flush();
					}
				Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			catch (Exception e)
				{
				temp.delete();
				throw new IllegalStateException("Could not store preferences", e);
				}
			}
		}
	}
