package com.apple.xsr;

import com.apple.xsr.som.RaidSystem;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * This class is for storing the data from the GUI that will
 * later be read back to the SOM to set the state on the system.
 *
 */
public class DataModel
{
    /// internal state: the SOM / software dependency /////////////////////////

    private RaidSystem system;

    public DataModel()
    {
        super ();
    }

    public DataModel( RaidSystem system )
    {
        super();
        this.system =system;
    }

    /**
     * All value in this model are valid only for the system they were created for.
     * So when the model is passed to the UI it contains a reference to that system
     * to fetch additional data.
     * @param system
     */
    public void setRaidSystem(RaidSystem system)
    {
        this.system =system;
    }

    public RaidSystem getRaidSystem()
    {
        return system;
    }

    ///////////////////////////////////////////////////////////////////////////
	
	/**
	 * Static class to encapsulate a value and flag whether it
	 * has been modified or not since the DataModel was created or reset.
	 *
	 */
	public static class Field
	{
		/**
		 * changed starts false, so the first put of a key never counts as a change.
		 */
		Object value;
		boolean changed;   

		public Field(Object value)
		{
			this.value = value;
		}
	}
	
	private static int INITIAL_CAPACITY = 20;
	
	private Map data = new HashMap( INITIAL_CAPACITY );
	private boolean modelChanged = false;
    
    /**
     * Reset the DataModel back to its default state.
     */
    public void reset()
    {
        // Drops every field and flag. Old keySet and fieldSet views still refer to the discarded
        // map.
        data = new HashMap( INITIAL_CAPACITY );
        modelChanged = false;
    }

	/** 
	 * Put a value in the map.
	 * @param key - the field's name
	 * @param value - the field's value.
	 * @param valueType - the field's type
	 */
	public void putField(String key, Object value, Class valueType )
	{
		// The first put for a key only records the value. Later puts mark the field and model
		// changed when the value differs by equals or by null-ness. Putting the original value
		// back never clears the flag; only reset does.
		Field field = (Field)data.get( key );

		if (field == null)
		{
			data.put( key, new Field(value) );
		} 
		else 
		{
			if ( value != null && field.value != null )
			{
				// determines that field value has been modified by the UI
				if ( !field.value.equals(value))
				{
					field.value = value;
					field.changed = true;
					modelChanged = true;
				} 
				// otherwise no change to flag
			}
			else if ( value != null || field.value != null )
			{
				// field going from null to non-null or vice versa
				field.value = value;
				field.changed = true;
				modelChanged = true;
			}
		}
	}
	
	/** 
	 * Fetches a field's value
	 * @param key the field name
	 */
	public Object getField(String key)
	{
		// Returns null both for an absent key and for a stored null.
		Field field = (Field)data.get(key);
	
		if (field !=null)
		{
			return field.value;
		} 

		return null;
	}


	/**
	 * Tests whether the DataModel has been changed or not.
	 */
	public boolean modelChanged()
	{
		return modelChanged;
	}

	/**
	 * Tests whether a particular field in the model has been changed or not.
	 */
	public boolean fieldChanged(String key)
	{
		Field field = (Field)data.get(key);

		if (field !=null) 
		{
			return field.changed;
		} 
		return false;
	}

	/**
	 * Returns a set of all the keys.
	 */
	public Set keySet()
	{
		// A view backed by the current map, not a copy.
		return data.keySet();
	}

	/**
	 * Returns a collection with all the fields, whether they've changed or not.
	 */
	public Collection fieldSet()
	{
		return data.values();
	}
    
	/**
	 * Returns a set containing only the changed keys.
	 */
	public Set changedKeySet()
	{
		// A new set built on each call; later puts do not alter it.
		Set changedKeys = new HashSet();    
    
		Iterator entries = data.entrySet().iterator();
    
		Map.Entry entry;
		Field field;
		while (entries.hasNext()) 
		{
			entry = (Map.Entry)entries.next();
			field = (Field)entry.getValue();

			if (field.changed) 
			{
				changedKeys.add( entry.getKey() );
			}
		}
    
		return changedKeys;
	}
    
	/**
	 * Returns a set of only the changed fields.
	 */
	public Set changedFieldSet()
	{
		Set changedFields = new HashSet();    
    
		Iterator values = data.values().iterator();
    
		Field field;
		while (values.hasNext()) 
		{
			field = (Field)values.next();

			if (field.changed) 
			{
				// Field does not override equals, so the set holds fields by identity.
				changedFields.add( field );
			}
		}
    
		return changedFields;
	}

}
