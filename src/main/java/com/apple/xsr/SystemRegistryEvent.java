package com.apple.xsr;

import com.apple.xsr.som.RaidSystem;

import java.util.EventObject;

/**
 * SystemRegistryEvent is an event type used by SystemRegistry when notifying SystemRegistryListener
 * objects of registry changes.
 *
 * @see SystemRegistry
 * @see SystemRegistryListener
 */
public class SystemRegistryEvent extends EventObject {
	/**
	 * Used to indicate that one or more RaidSystems was added to the registry.
	 */
	public static final int ADD = 0;

	/**
	 * Used to indicate that one or more RaidSystems was removed from the registry.
	 */
	public static final int REMOVE = 1;

	/**
	 * Used to indicate that one or more RaidSystems was updated.
	 */
	public static final int UPDATE = 2;

	/**
	 * The type of this event. This should be one of ADD, REMOVE or UPDATE.
	 */
	private int type;

	/**
	 * The list of systems involved in this registry change.
	 */
	private RaidSystem[] systems;

	/**
	 * Constructs a SystemRegistryEvent.
	 *
	 * @param source the object originating the event
	 * @param type the type of this event. This should be one of ADD, REMOVE or UPDATE.
	 * @param systems the RaidSystems that have been added, removed or updated in the registry
	 */
	public SystemRegistryEvent(Object source, int type, RaidSystem[] systems) {
		super(source);
		// Only ADD, REMOVE or UPDATE is accepted. Any other value throws before a field is set.
		if (type != ADD && type != REMOVE && type != UPDATE)
			throw new IllegalArgumentException("Illegal SystemRegistryEvent type: " + type);
		if (systems == null)
			throw new NullPointerException("systems cannot be null");
		this.type = type;
		// The array is stored as given, not copied.
		this.systems = systems;
	}

	/**
	 * Gets the type of this event. The type indicates whether this event represents systems being
	 * added, removed or updated.
	 *
	 * @return the type of event matching one of the static final values ADD, REMOVE or UPDATE.
	 */
	public int getType() {
		return type;
	}

	/**
	 * Gets the list of RaidSystems that have been involved in this registry event.
	 *
	 * @return the list of systems involved in this registry event.
	 */
	public RaidSystem[] getSystems() {
		// This is the stored array, so every listener gets the same instance and sees any change
		// another listener makes.
		return systems;
	}
}
