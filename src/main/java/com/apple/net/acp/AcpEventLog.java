package com.apple.net.acp;

import com.apple.util.plist.PropertyListUtilities;

import java.io.StringReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

/**
 * This maintains the event log data available from Acp devices. Each
 * event may carry a controller ID which indicates the device
 * which generated it to allow the logs of several devices to be
 * kept together.
 */
public class AcpEventLog
{
	/**
	 * Turns debugging on or off
	 */
	public static final boolean DEBUG					= false;

	/**
	 * Events (in log)
	 */
	protected ArrayList events							= new ArrayList();

	/**
	 * Creates an empty event log
	 */
	public AcpEventLog()
	{
	}

	/**
	 * Creates this object and populates it from the data sent by the
	 * target device.
	 *
	 * @param data			data downloaded from target device
	 */
	public AcpEventLog(String data)
	throws Exception
	{
		// Events parsed this way keep CONTROLLER_ID_NONE (-1).
		this(data,Event.CONTROLLER_ID_NONE);
	}

	/**
	 * Creates this object and populates it from the data sent by the
	 * target device.
	 *
	 * @param data			data downloaded from target device
	 * @param id			ID of controlling device
	 */
	public AcpEventLog(String data,int id)
	throws Exception
	{
		// First, convert the data from the XML array of strings
		// to a true array of string objects. Then construct an
		// iterator for the string array.
		ArrayList eventStrings = (ArrayList)PropertyListUtilities.readXML(new StringReader(data));
		// The XML root must be an array, or the cast above throws ClassCastException. An empty
		// array gives an empty log.
		Iterator iterator = eventStrings.iterator();

		// The rest of the construction logic continues from that
		// point as we convert each of the strings into an Event.
		// The strings are parsed in the Event object.
		while (iterator.hasNext())
		{
			// Each entry must be a String. One malformed entry throws, and no log is built. Events
			// keep the order they arrive in and are neither sorted nor deduplicated.
			Event event = new Event((String)iterator.next(),id);
			events.add(event);
		}
	}

	/**
	 * Creates this object and populates it from the string iterator. Each
	 * string should consist of a date, sequence ID, and message.
	 *
	 * @param iterator		iterator across events
	 */
	public AcpEventLog(Iterator iterator)
	throws Exception
	{
		appendEvents(iterator);
	}

	/**
	 * Creates this object and populates it from the string iterator. Each
	 * string should consist of a date, sequence ID, and message.
	 *
	 * @param iterator		iterator which returns strings
	 * @param id			ID of controlling device
	 */
	public AcpEventLog(Iterator iterator,int id)
	throws Exception
	{
		appendEvents(iterator,id);
	}

	/**
	 * Appends additional events to this log.
	 */
	public synchronized void appendEvents(Iterator iterator)
	throws Exception
	{
		// Events are added after the existing ones in iterator order, without sorting or removing
		// duplicates. A bad entry throws midway, and the earlier entries of this batch stay in the
		// log.
		while (iterator.hasNext())
		{
			Event event = new Event((String)iterator.next());
			events.add(event);
		}
	}
		
	/**
	 * Appends additional events to this log.
	 */
	public synchronized void appendEvents(Iterator iterator,int id)
	throws Exception
	{
		// Same as above, except each event is tagged with id.
		while (iterator.hasNext())
		{
			Event event = new Event((String)iterator.next(),id);
			events.add(event);
		}
	}
		
	/**
	 * Clears all the events in the log
	 */
	public synchronized void clearEvents()
	{
		events.clear();
	}

	/**
	 * Returns the number of events in the log
	 *
	 * @return number of events in the log
	 */
	public synchronized int getEventCount()
	{
		return events.size();
	}

	/**
	 * Gets a specific event in the log
	 *
	 * @param index				index of event to return
	 *
	 * @return					Event at that index
	 *
	 * @throws IndexOutOfBoundsException	if the index is invalid
	 */
	public synchronized Event getEvent(int index)
	{
		// If the index is invalid, throw an exception.
		if (index < 0 || index >= events.size())
			throw new IndexOutOfBoundsException("Invalid index: " + index);

		return (Event)events.get(index);
	}

	/**
	 * Gets an iterator over all events in the log
	 *
	 * @return events in the log
	 */
	public synchronized Iterator getEvents()
	{
		// The iterator reads the live list, not a copy, and rejects remove. An append or clear
		// while it is in use can make its next call throw ConcurrentModificationException. The
		// lock covers only the creation of the iterator.
		return Collections.unmodifiableList(events).iterator();
	}

	/**
	 * Gets an iterator over all events in the log starting at
	 * a given index.
	 *
	 * @return events in the log
	 */
	public synchronized Iterator getEvents(int index)
	{
		// index may run from 0 to the event count. The count itself gives an empty iterator, and
		// any other value throws IndexOutOfBoundsException.
		return Collections.unmodifiableList(events).listIterator(index);
	}

	/**
	 * Gets the first event in the log.
	 *
	 * @return null if the log is empty, otherwise the first Event
	 */
	public synchronized Event getFirstEvent()
	{
		// Returns null rather than throwing when the log is empty.
		if (events.isEmpty())
			return null;
		else
			return (Event)events.get(0);
	}

	/**
	 * Gets the last event in the log.
	 *
	 * @return null if the log is empty, otherwise the last event
	 */
	public synchronized Event getLastEvent()
	{
		if (events.isEmpty())
			return null;
		else
			return (Event)events.get(events.size()-1);
	}

	/**
	 * Mainline for test purposes
	 * @param args				arguments
	 */
	public static void main(String[] args)
	{
	}

	/**
	 * Inner class which defines information about each event in the log
	 * Event objects are parsed from a comma separated string which is
	 * usually obtained from a property of another object.
	 */
	public static class Event
	implements Comparable
	{
		/**
		 * Controller ID which signifies no controller was ever assigned
		 */
		public static final int CONTROLLER_ID_NONE		= -1;

		/**
		 * Date format when encoded in string
		 */
		protected final static String DATA_FORMAT		= "yyyy-MM-dd HH:mm:ss";

		/**
		 * Time of log event
		 */
		protected Date time;

		/**
		 * Sequence ID number
		 */
		protected int sequenceId;

		/**
		 * Priority of event
		 */
		protected int priority;

		/**
		 * Type of event
		 */
		protected int type;

		/**
		 * Message text
		 */
		protected String message;

		/**
		 * Localized message which we set after creating and localizing.
		 */
		protected String localizedMessage;

		/**
		 * ID of controller
		 */
		protected int controllerId						= CONTROLLER_ID_NONE;

		/**
		 * Description
		 */
		protected String description;

		/**
		 * Creates this object from the parsed the encoded data. The data
		 * has a date, sequence ID, priority, type, and message and comes
		 * from the encoded data sent by the device.
		 *
		 * The data is a comma separated string with the following field
		 * in the order specified:
		 *
		 * time					formatted from DATA_FORMAT
		 * sequence ID			integer value
		 * priority				integer value
		 * type					integer value
		 * message				arbitrary text message
		 */
		public Event(String data)
		throws Exception
		{
			// No controller is assigned, so controllerId stays CONTROLLER_ID_NONE.
			parse(data);
		}

		/**
		 * Creates this object from the parsed the encoded data. The data
		 * has a date, sequence ID, priority, type, and message and comes
		 * from the encoded data sent by the device. The ID of the controller
		 * is assigned to indicate the device which is the source of the
		 * log entry.
		 *
		 * The data is a comma separated string with the following field
		 * in the order specified:
		 *
		 * time					formatted from DATA_FORMAT
		 * sequence ID			integer value
		 * priority				integer value
		 * type					integer value
		 * message				arbitrary text message
		 */
		public Event(String data,int id)
		throws Exception
		{
			parse(data);
			// Set only after parse succeeds. A parse failure throws out of the constructor, so no
			// event exists.
			controllerId = id;
		}

		/**
		 * Parses the encoded string and creates all the necessary
		 * internal data. This is in the comma separated format.
		 */
		protected void parse(String data)
		throws Exception
		{
			// The date parameter is the everything up to the comma
			// and is first. The index which follows has the first
			// character after the comma. If there isn't one, then
			// the data string only contained a date and nothing else
			// which is erroneous. The parsing is done by hand
			// rather than by a StringTokenizer since
			// the message portion of the data may contain
			// comma characters.
			int index = data.indexOf(',');
			// Example: "<time>,12,3,7,a, b" gives sequence ID 12, priority 3, type 7 and message
			// "a, b". Only the first four commas split fields.
			if (index < 0)
				throw new StringIndexOutOfBoundsException("invalid event log time");

			String text = data.substring(0,index);
			// index now points just past the first comma, at the sequence ID.
			index++;

			// A new date format object is created for each parse
			// operation so that the class is thread-safe. The times
			// are expected to be in GMT.
			DateFormat dateFormat = new SimpleDateFormat(DATA_FORMAT);
			// Without this line the time would be read in the JVM's default zone, shifting every
			// event by the local offset.
			dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
			// Throws ParseException when the text does not match yyyy-MM-dd HH:mm:ss. The format
			// is lenient by default, so out-of-range fields roll over instead of failing.
			time = dateFormat.parse(text);

			// The sequence ID parameter is a decimal integer
			// and is followed by a comma
			int endIndex = data.indexOf(',',index);
			if (endIndex < 0)
				throw new StringIndexOutOfBoundsException("invalid event log sequence ID");
			
			// parseInt throws NumberFormatException on anything but an optionally signed decimal,
			// including text with spaces around it.
			Integer integer = Integer.parseInt(data.substring(index,endIndex));
			sequenceId = integer.intValue();

			// The priority parameter has a variable length and
			// is decimal
			index = endIndex + 1;
			// Each search starts after the previous comma, so an empty field such as ",," reaches
			// parseInt as "" and throws.
			endIndex = data.indexOf(',',index);
			if (endIndex < 0)
				throw new StringIndexOutOfBoundsException("invalid event log priority");

			integer = Integer.parseInt(data.substring(index,endIndex));
			priority = integer.intValue();

			// The type parameter has a variable length and
			// is decimal
			index = endIndex + 1;
			// A fourth comma is required even when the message is empty. All text after it, commas
			// included, becomes the message.
			endIndex = data.indexOf(',',index);
			if (endIndex < 0)
				throw new StringIndexOutOfBoundsException("invalid event log type");

			integer = Integer.parseInt(data.substring(index,endIndex));
			type = integer.intValue();

			// The message parameter is the final parameter and
			// is texual.
			message = data.substring(endIndex+1);
		}

		/**
		 * Gets the time of this event
		 *
		 * @return date when event occurred (GMT assumed)
		 */
		public Date getTime()
		{
			return time;
		}

		/**
		 * Gets the sequence ID of this event
		 *
		 * @return sequence ID
		 */
		public int getSequenceId()
		{
			return sequenceId;
		}

		/**
		 * Gets the priority of this event
		 *
		 * @return priority
		 */
		public int getPriority()
		{
			return priority;
		}

		/**
		 * Gets the type of this event
		 *
		 * @return type
		 */
		public int getType()
		{
			return type;
		}
		/**
		 * Gets this event's data (a general texual message)
		 *
		 * @return message
		 */
		public String getMessage()
		{
			return message;
		}

		/**
		 * Gets this event's localized data (a general texual message)
		 *
		 * @return localized message, or the message if none was set
		 */
		public String getLocalizedMessage()
		{
			// Falls back to the device message until setLocalizedMessage is called. Passing null
			// to it restores the fallback.
			return (localizedMessage != null) ? localizedMessage : message;
		}

		/**
		 * Gets the controller ID associated with this event
		 *
		 * @return controller ID number (CONTROLLER_ID_NONE if none assigned)
		 */
		public int getControllerId()
		{
			return controllerId;
		}

		/**
		 * Gets a longer description of this event
		 *
		 * @return description
		 */
		public String getDescription()
		{
			return description;
		}

		/**
		 * Sets a localized string for this event when we localize it.
		 */
		public void setLocalizedMessage(String message)
		{
			localizedMessage = message;
		}

		/**
		 * Sets a description for this event when we generate it.
		 */
		public void setDescription(String description)
		{
			this.description = description;
		}

		/**
		 * Compares this event to another one to see if they are equal.
		 *
		 * The following fields are compared, in the order specified:
		 *
		 * controller ID		integer value
		 * time					formatted from DATA_FORMAT
		 * sequence ID			integer value
		 * priority				integer value
		 * message				arbitrary text message
		 *
		 * The type is ignored.
		 */
		public boolean equals(Object obj)
		{
			// If not an Event, then it can't be equal.
			if (!(obj instanceof Event))
				return false;

			// localizedMessage and description are not compared either, so an event stays equal to
			// its copy after being localized.
			Event event = (Event)obj;

			// Check each identifying field in turn, returning false
			// immediately if a difference is found and true if we
			// make it all the way through. The type field is ignored.
			if (event.controllerId != controllerId) return false;
			if (!event.time.equals(time)) return false;
			if (event.sequenceId != sequenceId) return false;
			if (event.priority != priority) return false;
			if (!event.message.equals(message)) return false;

			// If we get here then they are equal
			return true;
		}

		/**
		 * Returns a hash code built from the same fields that equals compares.
		 */
		public int hashCode()
		{
			int hash = controllerId;
			hash = 31 * hash + time.hashCode();
			hash = 31 * hash + sequenceId;
			hash = 31 * hash + priority;
			hash = 31 * hash + message.hashCode();
			return hash;
		}

		/**
		 * Compares this event so we can put it in tables, etc. We don't
		 * just compare times since events can legitimately happen with
		 * the same times but increasing sequence IDs. We also compare
		 * the other fields, in descending order of significance. Finally
		 * the message itself is compared as a string, ignoring case.
		 *
		 * The following fields are compared, in the order specified:
		 *
		 * time					descending (most recent first)
		 * controller ID		integer value
		 * sequence ID			integer value
		 * priority				integer value
		 * message				arbitrary text message
		 */
		public int compareTo(Object obj)
 		{
			// For ordering, a negative value signifies this event
			// (the one getting compared to) is before the other one
			// a positive value signifies after, and zero if they
			// are the same.
			Event event = (Event)obj;

			// Compare the time first. We multiply by negative one
			// to sort them in descending order (most recent
			// first). If there is a difference in time, we leave
			// immediately.
			int value = time.compareTo(event.time);
			// Negating reverses the order, so a later time sorts first and a sorted log has its
			// newest event at index 0.
			if (value != 0)
				return value * -1;

			// Controller ID next.
			if (controllerId < event.controllerId) return -1;
			// When times tie, the fields below are compared in ascending order, which keeps events
			// from several devices logged in the same second in a fixed order.
			if (controllerId > event.controllerId) return 1;
					
			// Next, compare the sequence ID field since we're
			// apparently logically equal in time. The lesser
			// of the two will be output as -1 for sorting.
			if (sequenceId < event.sequenceId) return -1;
			if (sequenceId > event.sequenceId) return 1;

			// Next, compare the priority.
			if (priority < event.priority) return -1;
			if (priority > event.priority) return 1;

			// Finally, compare the text of the events, ignoring case.
			value = message.compareToIgnoreCase(event.message);
			// Case is ignored here, so messages that differ only in case compare as 0 when all
			// other fields match.
			if (value != 0)
				return value;

			// If they got through all the checks with zero
			// differences then we declare equality.
			return 0;
		}

		/**
		 * Gets parameters for printing
		 *
		 * @see java.lang.Object#toString()
		 */
		public String paramString()
		{
			// Add all the pieces to the string
			String data	= "";
			// A null localizedMessage or description is printed as "null".
			data		+= "sequenceId=" + sequenceId + ",";
			data		+= "time=" + time + ",";
			data		+= "controllerId=" + controllerId + ",";
			data		+= "type=" + type + ",";
			data		+= "priority=" + priority + ",";
			data		+= "message=" + message + ",";
			data		+= "localizedMessage=" + localizedMessage + ",";
			data		+= "description=" + description;

			return data;
		}

		/**
		 * Gets the class name and parameter string
		 */
		public String toString()
		{
			// getClass() gives the runtime class, so a subclass prints its own name.
			return getClass().getName() + "[" + paramString() + "]";
		}
	}
}
