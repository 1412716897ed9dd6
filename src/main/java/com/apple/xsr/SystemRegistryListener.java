package com.apple.xsr;

import java.util.EventListener;

/**
 * The listener interface for receiving notifications of changes to a SystemRegistry.
 * This interface is in addition to, and should not be confused with, the SystemObserver
 * interface.
 *
 * @see SystemObserver
 * @see SystemRegistry
 * @see SystemRegistryEvent
 */
public interface SystemRegistryListener extends EventListener {
	/**
	 * Called when a SystemRegistry indicates that the list of systems being managed has changed.
	 *
	 * @param event the SystemRegistryEvent that describes which of the list of RaidSystems
	 *              has been modified.
	 */
	public void registryChanged(SystemRegistryEvent event);
}
