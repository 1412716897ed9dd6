/*
 * Holds a map of property-list values under one identifier, with typed getters and setters layered
 * over get and set, a defaults map consulted on misses, and listener notification for each
 * effective change. Every accessor first calls prepare, which runs the subclass load on first use.
 * set and remove count changes in changeCount, and synchronize calls the subclass store only while
 * that count is above zero. State is guarded by the public lock object, while change events are
 * delivered after the lock is released, to a snapshot of the listeners.
 */
package com.apple.util.prefs;

import com.apple.util.plist.PropertyListUtilities;

import java.util.ArrayList;
import java.util.Date;
import java.util.EventListener;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/*
 *	This class is a partial implementation that supplies the methods for a typical
 *	fetch/set Preferences class. Subclasses implement load()/store() to create and
 *	persist instances of a Preferences subclass (such as by writing to a file).
 *	Multiple instances of any given Preferences subclass may exist in the system,
 *	as they have an identifier associated with them (to provide differentiation).
 */
public abstract class Preferences {

    // ==============================================================================
    //	Constants
    // ==============================================================================

    public final Object lock = new Object();

    // ==============================================================================
    //	Variables
    // ==============================================================================

    protected String identifier;
    /**
     * Null until prepare triggers load; load must leave it non-null because every accessor
     * dereferences it.
     */
    protected Map dictionary;
    /**
     * Consulted by get only when the loaded map lacks a key; exists and remove ignore it.
     */
    protected Map defaults = new HashMap();
    protected boolean loaded;
    /**
     * Number of effective modifications since the last load; synchronize reads it to decide
     * whether store runs.
     */
    protected int changeCount;
    protected ArrayList preferenceChangeListeners = new ArrayList();

    // ==============================================================================
    //  Factory methods
    // ==============================================================================

    /**
     * Generates a new Preferences object with the given
     * identifier. If an identifier was not provide, a default identifier for the
     * application is used. If a Preferences instance with the given identifier has
     * already been create, that instance might be returned.
     */
    public static Preferences getPreferences(String inIdentifier) {
        // The factory caches one instance per identifier, so repeated calls with the same
        // identifier share data, defaults and listeners.
        return PreferencesFactory.getPreferences(inIdentifier);
    }

    public Preferences() {
    }

    public Preferences(String inIdentifier) {
        identifier = inIdentifier;
    }

    // ==============================================================================
    //	Convenience methods
    // ==============================================================================

    public ArrayList getArray(String inKey, ArrayList inDefault) {
        return (ArrayList) get(inKey, inDefault);
    }

    public void setArray(String inKey, ArrayList inArray) {
        set(inKey, inArray);
    }

    public boolean getBoolean(String inKey, boolean inDefault) {
        Boolean value;
        // Passing null as the default makes a missing key come back as null, so the primitive
        // default is applied here; a stored value that is not a Boolean throws ClassCastException.
        value = (Boolean) get(inKey, null);
        return (((value != null) ? value.booleanValue() : inDefault));
    }

    public void setBoolean(String inKey, boolean inBoolean) {
        set(inKey, new Boolean(inBoolean));
    }

    public byte[] getData(String inKey, byte[] inDefault) {
        return (byte[]) get(inKey, inDefault);
    }

    public void setData(String inKey, byte[] inData) {
        set(inKey, inData);
    }

    public Date getDate(String inKey, Date inDefault) {
        return (Date) get(inKey, inDefault);
    }

    public void setDate(String inKey, Date inDate) {
        set(inKey, inDate);
    }

    public Map getDictionary(String inKey, Map inDefault) {
        return (Map) get(inKey, inDefault);
    }

    public void setDictionary(String inKey, Map inDictionary) {
        set(inKey, inDictionary);
    }

    public byte getByte(String inKey, byte inDefault) {
        Number value;
        // Any Number is accepted, so a value written by setInteger or setDouble can be read here;
        // byteValue narrows, e.g. a stored 300 reads as 44.
        value = (Number) get(inKey, null);
        return (((value != null) ? value.byteValue() : inDefault));
    }

    /**
     * Byte, short, int and long setters all box to Long, and float and double setters to Double,
     * so the stored type depends only on integral versus floating input.
     */
    public void setByte(String inKey, byte inByte) {
        set(inKey, new Long(inByte));
    }

    public short getShort(String inKey, short inDefault) {
        Number value;
        value = (Number) get(inKey, null);
        return (((value != null) ? value.shortValue() : inDefault));
    }

    public void setShort(String inKey, short inShort) {
        set(inKey, new Long(inShort));
    }

    public int getInteger(String inKey, int inDefault) {
        Number value;
        value = (Number) get(inKey, null);
        return (((value != null) ? value.intValue() : inDefault));
    }

    public void setInteger(String inKey, int inInteger) {
        set(inKey, new Long(inInteger));
    }

    public long getLong(String inKey, long inDefault) {
        Number value;
        value = (Number) get(inKey, null);
        return (((value != null) ? value.longValue() : inDefault));
    }

    public void setLong(String inKey, long inValue) {
        set(inKey, new Long(inValue));
    }

    public float getFloat(String inKey, float inDefault) {
        Number value;
        value = (Number) get(inKey, null);
        return (((value != null) ? value.floatValue() : inDefault));
    }

    /**
     * Stored widened to Double; getFloat narrows it back through floatValue.
     */
    public void setFloat(String inKey, float inFloat) {
        set(inKey, new Double(inFloat));
    }

    public double getDouble(String inKey, double inDefault) {
        Number value;
        value = (Number) get(inKey, null);
        return (((value != null) ? value.doubleValue() : inDefault));
    }

    public void setDouble(String inKey, double inDouble) {
        set(inKey, new Double(inDouble));
    }

    public String getString(String inKey, String inDefault) {
        return (String) get(inKey, inDefault);
    }

    public void setString(String inKey, String inString) {
        set(inKey, inString);
    }

    // ==============================================================================
    //	Accessors
    // ==============================================================================

    public boolean exists(String inKey) {
        synchronized (lock) {
            prepare();
            // Only the loaded map counts; a key present just in defaults reports false even though
            // get would return a value for it.
            return (dictionary.get(inKey) != null);
        }
    }

    public Object get(String inKey, Object inDefault) {
        synchronized (lock) {
            prepare();
            // Lookup order is the loaded map, then defaults, then the caller's default; e.g. with
            // no stored value and defaults holding 5, getInteger(k, 7) yields 5.
            Object result = dictionary.get(inKey);
            if (result == null) {
                result = defaults.get(inKey);
                if (result == null) {
                    result = inDefault;
                }
            }
            if (result != null) {
                // Every non-null result, even the caller's own default, passes through
                // PropertyListUtilities.deepCopy before it is returned.
                result = PropertyListUtilities.deepCopy(result);
            }
            return result;
        }
    }

    public Object set(String inKey, Object inObject) {
        Object oldValue = null;
        Object newValue = null;
        boolean eventFired = false;
        synchronized (lock) {
            prepare();
            if (inObject != null) {
                // Values the property-list layer rejects raise IllegalArgumentException before the
                // map or changeCount is touched.
                if (PropertyListUtilities.isCompatibleObject(inObject)) {
                    oldValue = dictionary.get(inKey);
                    // An equal value already stored is a no-op: no copy, no changeCount increment,
                    // no event, and newValue stays null.
                    if (oldValue == null || !oldValue.equals(inObject)) {
                        newValue = PropertyListUtilities.deepCopy(inObject);
                        // put returns the replaced value, which becomes both the event's old value
                        // and set's return value; it is null for a new key.
                        oldValue = dictionary.put(inKey, newValue);
                        changeCount++;
                        eventFired = true;
                    } else {
                        newValue = null;
                    }
                } else {
                    throw new IllegalArgumentException("object is not plist compatible ("
                        + inObject.getClass().toString() + ")");
                }
            } else {
                // A null value removes the key, as remove does, and counts a change only when
                // something was actually stored.
                oldValue = dictionary.remove(inKey);
                if (oldValue != null) {
                    newValue = null;
                    changeCount++;
                    eventFired = true;
                } else {
                    newValue = null;
                }
            }
        }
        // Listeners run after the lock is released, so other threads are not held up while they
        // run.
        if (eventFired) {
            this.fireChangeEvent(inKey, oldValue, newValue);
        }
        // Returns the value stored before the call; in the unchanged-equal case that is the
        // current value itself.
        return oldValue;
    }

    public Object remove(String inKey) {
        boolean eventFired = false;
        Object result = null;

        synchronized (lock) {
            prepare();
            // Defaults are not touched, so after removing a key a later get may still return its
            // default value.
            result = dictionary.remove(inKey);
            if (result != null) {
                changeCount++;
                eventFired = true;
            }
        }
        if (eventFired) {
            this.fireChangeEvent(inKey, result, null);
        }
        return result;
    }

    // ==============================================================================
    //	Other apis
    // ==============================================================================

    public void synchronize() {
        synchronized (lock) {
            // A count of zero means nothing changed since the last load, so no write happens.
            if (changeCount > 0) {
                store();
            }
        }
    }

    public void setDefaults(Map inDefaults) {
        synchronized (lock) {
            // Replaces the previous defaults as a whole rather than merging them.
            defaults = (Map) PropertyListUtilities.deepCopy(inDefaults);
        }
    }

    protected void prepare() {
        synchronized (lock) {
            // loaded is set only after load returns, so a load that throws leaves it false and the
            // next access tries again.
            if (!loaded) {
                load();
                loaded = true;
            }
        }
    }

    // ==============================================================================
    //	Abstract methods
    // ==============================================================================

    public abstract void load();

    public abstract void store();

    // ==============================================================================
    //	Preference change methods
    // ==============================================================================

    public void addPreferenceChangeListener(PreferenceChangeListener inListener) {
        synchronized (lock) {
            preferenceChangeListeners.add(inListener);
        }
    }

    public void removePreferenceChangeListener(PreferenceChangeListener inListener) {
        synchronized (lock) {
            preferenceChangeListeners.remove(inListener);
        }
    }

    protected void fireChangeEvent(String inKey, Object inOldValue, Object inNewValue) {
        PreferenceChangeEvent event = new PreferenceChangeEvent(this, inKey, inOldValue, inNewValue);

        ArrayList preferenceChangeListenersCopy;

        synchronized (lock) {
            // Cloning under the lock means listeners added or removed during delivery affect only
            // later events.
            preferenceChangeListenersCopy = (ArrayList) preferenceChangeListeners.clone();
        }

        // Do the notification outside of the synchronized block above
        for (Iterator iter = preferenceChangeListenersCopy.iterator(); iter.hasNext();) {
            PreferenceChangeListener listener = (PreferenceChangeListener) iter.next();
            // A listener that throws stops delivery to the ones after it, and the exception
            // reaches the caller of set or remove after the change is already stored.
            listener.preferenceChanged(event);
        }
    }

    // ==============================================================================
    //	Listener interface and event class
    // ==============================================================================

    public static class PreferenceChangeEvent extends EventObject {

        protected String key;

        protected Object oldValue;

        /**
         * Null when the event reports a removal; otherwise the value placed in the map.
         */
        protected Object newValue;

        public PreferenceChangeEvent(Preferences inSource, String inKey, Object inOldValue, Object inNewValue) {
            super(inSource);
            key = inKey;
            oldValue = inOldValue;
            newValue = inNewValue;
        }

        public String getKey() {
            return key;
        }

        public Object getOldValue() {
            return oldValue;
        }

        public Object getNewValue() {
            return newValue;
        }
    }

    /**
     * Registered through addPreferenceChangeListener and called once per effective change, outside
     * the lock.
     */
    public interface PreferenceChangeListener extends EventListener {

        public void preferenceChanged(PreferenceChangeEvent inEvent);
    }
}
