package com.apple.xsr.eventlog;

import com.apple.net.acp.AcpEventLog;
import com.apple.util.plist.PropertyListUtilities;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.ListModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.apache.log4j.Logger;

/** 
 * The EventLog class implements an AcpEventLog that is localized using the
 * given parameters.
 */
public class EventLog extends AcpEventLog implements ListModel {

	// Event comparator used to sort
	protected Comparator comparator;

	// Event localizer for representing each event
	protected EventLocalizer localizer = new EventLocalizer();

	// Listeners
	protected EventListenerList listenerList = new EventListenerList();

	// A logger for this class
	private static final Logger logger = Logger.getLogger(EventLog.class);

	/** 
	 * Constructs a new, empty EventLog
	 */
	public EventLog() {
		super();
	}

	/** 
	 * Constructs a new EventLog as a copy of the given event log.
	 */
	public EventLog(EventLog eventLog) {
		super();

		this.comparator = eventLog.comparator;
		// ArrayList.clone is shallow, so the two logs share Event objects but sort and append
		// independently. The copy gets its own localizer and no listeners.
		this.events = (ArrayList) eventLog.events.clone();
	}

	/** 
	 * Constructs a new EventLog for a given controller id.
	 * This constructor expects a serialized String of a single
	 * event log that originated from the given controller id.
	 * 
	 * @param	propertyListData	Serialized event log data in XML
	 * @param	controllerId		Controller id of events in the data
	 */
	public EventLog(String propertyListData, int controllerId) throws Exception {
		super();

		// Parse the property list data, store events
		List events = (List) PropertyListUtilities.readXML(new StringReader(propertyListData));
		// Every element of the parsed list must be a String, or the cast throws. Unlike
		// appendEvents, these events are not passed to the localizer.
		Iterator it = events.iterator();
		while (it.hasNext()) {
			AcpEventLog.Event event = new AcpEventLog.Event((String) it.next(), controllerId);

			this.events.add(event);
		}

		// Sort the event log
		sort();
	}

	/** 
	 * Constructs a new EventLog with the given events
	 * for the given controller id.
	 * 
	 * @param	events	Iterator of serialized event strings
	 */
	public EventLog(Iterator events, int controllerId) throws Exception {
		super();

		// Append the event log
		appendEvents(events, controllerId);
	}

	/**
	 * Sets the sort order of the event log.
	 *
	 * @param	comparator	Comparator used to sort the log
	 */
	public synchronized void setSortOrder(Comparator comparator) {
		// The new order applies at the next sort, which happens on the next append. Listeners are
		// not notified here.
		this.comparator = comparator;
	}

	/** 
	 * Appends events to the event log.
	 * 
	 * @param	events	Iterator of events to append to the event log.
	 */
	public synchronized void appendEvents(Iterator events) throws Exception {
		// Events appended without a controller are tagged with -1.
		appendEvents(events, -1);
	}

	/** 
	 * Appends events to the event log.
	 * 
	 * @param	events	Iterator of events to append to the event log.
	 */
	public synchronized void appendEvents(Iterator events, int controllerId) throws Exception {
		// For each event in the iterator
		while (events.hasNext()) {
			// Create a new event with the event data and controllerId
			String eventData = (String) events.next();

			// A malformed entry is logged and skipped, so one bad string does not abort the rest
			// of the batch.
			try {
				Event event = new AcpEventLog.Event(eventData, controllerId);

				// Localize the new event and store.
				localizer.localize(event);
				this.events.add(event);
			} catch (java.lang.StringIndexOutOfBoundsException e) {
				logger.error("Unable to parse event \"" + eventData + "\". Possibly using old event format.");
			} catch (Exception e) {
				logger.error("Error while appending events to the event log: " + e);
			}
		}

		// The log is sorted once after the whole batch, and only then notified, so listeners
		// always see a sorted list.
		sort();

		// Fire an event indicating it has changed
		fireListDataContentsChanged();
	}

	/** 
	 * Returns the last event.
	 * 
	 * @return	Returns the last event in the event log for the given controller id.
	 */
	public synchronized Event getLastEvent(int controllerId) {
		if (events.isEmpty()) {
			return null;
		}

		// The scan follows the current sort order and returns the first event with a matching id.
		// It returns null when none match.
		Iterator it = events.iterator();
		Event event;
		while (it.hasNext()) {
			event = (Event) it.next();
			if (event.getControllerId() == controllerId) {
				return event;
			}
		}
		return null;
	}

	public synchronized void clearEvents() {
		super.clearEvents();
		fireListDataContentsChanged();
	}

	// =======================================================================
	// ListModel
	// =======================================================================
	/** 
	 *Adds a ListDataListener to the EventLog.  This method is used by component's that use this model
	 *to detect when an item gets added to or removed from the EventLog.  Components use this as a notification
	 *mechanism by implementing the ListDataListener interface.  Refer to the ListDataListener class 
	 *documentation for more details on how this works.
	 *
	 *
	 * @see EventLog#removeListDataListener
	 * @see javax.swing.event.ListDataListener
	 * @see javax.swing.ListModel
	 *
	 */
	public void addListDataListener(ListDataListener listener) {
		listenerList.add(ListDataListener.class, listener);
	}

	/** 
	 *Removes a ListDataListener from the EventLog.  Components listening to this model via a ListDataListener
	 *will no longer be notified when an item gets added or deleted.
	 *
	 * @see EventLog#addListDataListener
	 * @see javax.swing.event.ListDataListener
	 * @see javax.swing.ListModel
	 *
	 */
	public void removeListDataListener(ListDataListener listener) {
		listenerList.remove(ListDataListener.class, listener);
	}

	/** 
	 *Returns the total number of logged events.
	 *
	 * @see javax.swing.ListModel
	 */
	public int getSize() {
		return getEventCount();
	}

	/** 
	 *Returns a particular event in the EventLog.
	 *
	 * @see javax.swing.ListModel
	 */
	public Object getElementAt(int index) {
		// The index follows sorted order. An index outside 0..getSize()-1 throws
		// IndexOutOfBoundsException.
		return (Object) events.get(index);
	}

	protected void fireListDataContentsChanged() {
		ListDataEvent listDataEvent = null;
		Object[] listeners = listenerList.getListenerList();

		// EventListenerList keeps a flat array of (class, listener) pairs, so the loop steps by
		// two from the last pair. The most recently added listener is called first.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ListDataListener.class) {
				// One shared event is built only if a list listener exists. The indices -1, -1
				// mean the whole list may have changed.
				if (listDataEvent == null)
					listDataEvent = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, -1, -1);

				((ListDataListener) listeners[i + 1]).contentsChanged(listDataEvent);
			}
		}
	}

	protected void fireListDataIntervalAdded() {

		// No interval events are sent; every change is reported as a change to the whole contents.
		fireListDataContentsChanged();
	}

	protected void fireListDataIntervalRemoved() {

		fireListDataContentsChanged();
	}

	// =======================================================================
	// Internal Methods 
	// =======================================================================

	private void sort() {
		// Without a comparator, natural ordering is used, so events must be Comparable.
		if (comparator == null) {
			Collections.sort(events);
		} else {
			Collections.sort(events, comparator);
		}
	}
	
}
