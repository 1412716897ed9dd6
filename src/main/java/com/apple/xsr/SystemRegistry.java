package com.apple.xsr;

import com.apple.xsr.som.RaidSystem;
import com.apple.xsr.som.SystemObserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

import javax.swing.event.EventListenerList;

/**
 * SystemRegistry contains a list of RaidSystem objects and notifies clients of changes to this list or to
 * any of the systems contained in the list. To listen for changes add a SystemRegistryListener.
 *
 * @see SystemObserver
 * @see SystemRegistryEvent
 * @see SystemRegistryListener
 */
public class SystemRegistry implements SystemObserver {
	/**
	 * The list of RaidSystems managed by this registry
	 */
	protected List list = Collections.synchronizedList(new ArrayList());
	/**
	 * Provides a collection of listeners for this class
	 */
	private EventListenerList listenerList = new EventListenerList();

	/**
	 * Adds a RaidSystem to the registry.
	 * This also adds this SystemRegistry as an observer of system.
	 *
	 * @param system the RaidSystem to add to the registry. All listeners will be notified that this system
	 *               has been added.
	 */
	public void add(RaidSystem system) {
		// The observer is attached before the system is listed and announced, so no update is
		// missed between the ADD event and observation. A null system throws here, before the list
		// changes.
		system.addObserver(this);
		list.add(system);
		fireSystemAdded(system);
	}

	/**
	 * Removes the first RaidSystem with the given name from the registry.
	 *
	 * @param systemName the name of the RaidSystem to be removed. All listeners will be notified that
	 *                   this RaidSystem has been removed.
	 */
	public void remove(String systemName) {
		// A synchronized list must be locked by hand while iterating. The nested remove re-enters
		// the same lock, and listeners are notified while it is held. Only the first match is
		// removed. If no name matches, no event fires.
		synchronized (list) {
			for (Iterator i = list.iterator(); i.hasNext();) {
				RaidSystem s = (RaidSystem)i.next();
				if (s.getName().equals(systemName)) {
					remove(s);
					return;
				}
			}
		}
	}
	
	/**
	 * Removes a RaidSystem from the registry.
	 *
	 * @param system the RaidSystem to be removed. All listeners will be notified that this RaidSystem
	 *               has been removed.
	 */
	public void remove(RaidSystem system) {
		remove(new RaidSystem[] { system });
	}

	/**
	 * Removes an array of RaidSystems from the registry. If many RaidSystems need to be removed this
	 * method guarantees that just one event will be posted.
	 *
	 * @param systems an array of RaidSystem objects to be removed. All listeners will be notified that
	 *                these RaidSystem objects have been removed.
	 */
	public void remove(RaidSystem[] systems) {
		// Each system is detached and removed one at a time, but only one REMOVE event covers the
		// whole array. It lists every element, even ones that were not in the registry. An empty
		// array throws in fireSystemRemoved. A null element throws here, after earlier elements
		// were already removed, and no event fires.
		for (int i = 0; i < systems.length; i++) {
			// remove this SystemRegistry as an observer of systems[i]
			systems[i].deleteObserver(this);
			// remove systems[i] from the list
			list.remove(systems[i]);
		}
		// notify listeners that one or more systems has been removed
		fireSystemRemoved(systems);
	}

	/**
	 * Gets the number of systems managed by this registry.
	 *
	 * @return the number of RaidSystems contained in this registry
	 */
	public int getSystemCount() {
		return list.size();
	}

	/**
	 * Gets the RaidSystem at the specified index.
	 *
	 * @param i the index of the RaidSystem to be returned.
	 * @return the RaidSystem at the specified index.
	 * @exception IndexOutOfBoundsException if index is outside the range [0, <code>getSystemCount()</code>)
	 */
	public RaidSystem getSystem(int i) throws IndexOutOfBoundsException {
		// This explicit check puts the failing index in the exception message.
		if (i < 0 || i >= list.size())
			throw new IndexOutOfBoundsException("index = " + i);
		return (RaidSystem)list.get(i);
	}

	/**
	 * Gets a collection of all the systems contained in this registry.
	 *
	 * @return an unmodifiable view of the collection of systems contained in the registry.
	 */
	public Collection getSystems() {
		// The view follows later adds and removes. Iterating it does not take the list's lock.
		return Collections.unmodifiableCollection(list);
	}

	/**
	 * Adds a SystemRegistryListener to the list of listeners.
	 *
	 * @param listener the SystemRegistryListener to be added
	 */
	public void addSystemRegistryListener(SystemRegistryListener listener) {
		listenerList.add(SystemRegistryListener.class, listener);
	}

	/**
	 * Removes a SystemRegistryListener from the list of listeners.
	 *
	 * @param listener the SystemRegistryListener to be removed
	 */
	public void removeSystemRegistryListener(SystemRegistryListener listener) {
		listenerList.remove(SystemRegistryListener.class, listener);
	}

	/**
	 * Called by Observable.notifyObservers(...). This registry receives this callback
	 * whenever one of its contained RaidSystem objects update. The update is passed to
	 * the listeners of this registry through the fireSystemUpdated(RaidSystem[] systems) method.
	 *
	 * @param o the object that is notifying us it has changed
	 * @param arg optional information about the update
	 */
	public void update(Observable o, Object arg) {
		// Only RaidSystem sources are expected; any other Observable throws ClassCastException.
		// The arg value is not passed on.
		RaidSystem system = (RaidSystem)o;
		fireSystemUpdated(new RaidSystem[] { system });
	}

	/**
	 * Notify all listeners that a RaidSystem has been added.
	 */
	protected void fireSystemAdded(RaidSystem system) {
		if (system == null)
			throw new NullPointerException("system cannot be null");
		fireRegistryChanged(new SystemRegistryEvent(this, SystemRegistryEvent.ADD, new RaidSystem[] { system }));
	}
	
	/**
	 * Notify all listeners that one or more RaidSystems has been removed.
	 */
	protected void fireSystemRemoved(RaidSystem[] systems) {
		if (systems == null)
			throw new NullPointerException("systems cannot be null");
		if (systems.length == 0)
			throw new IllegalArgumentException("systems must contain at least one system object");
		fireRegistryChanged(new SystemRegistryEvent(this, SystemRegistryEvent.REMOVE, systems));
	}

	/**
	 * Notify all listeners that one or more RaidSystems has been updated.
	 */
	protected void fireSystemUpdated(RaidSystem[] systems) {
		if (systems == null)
			throw new NullPointerException("systems cannot be null");
		if (systems.length == 0)
			throw new IllegalArgumentException("systems must contain at least one system object");
		fireRegistryChanged(new SystemRegistryEvent(this, SystemRegistryEvent.UPDATE, systems));
	}

	/**
	 * Notify all listeners that have registered interest for registry changes.
	 */
	protected void fireRegistryChanged(SystemRegistryEvent event) {
		if (event == null)
			throw new NullPointerException("event cannot be null");
		Object[] listeners = listenerList.getListenerList();
		// EventListenerList stores (class, listener) pairs, so the loop steps by 2 from the last
		// pair. The most recently added listener is notified first. The array is replaced on add
		// or remove, so a listener may unregister during the callback.
		for (int i = listeners.length-2; i >= 0; i -= 2) {
			if (listeners[i] == SystemRegistryListener.class)
				((SystemRegistryListener)listeners[i+1]).registryChanged(event);
		}
	}
}
