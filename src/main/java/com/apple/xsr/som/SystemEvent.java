package com.apple.xsr.som;

import java.util.EventObject;

/**
 * This class represents events sent by the RAID system.
 */
public class SystemEvent extends EventObject {

    /**
     * Event triggered when a RAID controller comes online.
     */
    public static final int EVENT_ID_RAID_CONTROLLER_ONLINE = 1;

    /**
     * Event triggered when a RAID controller goes offline.
     */
    public static final int EVENT_ID_RAID_CONTROLLER_OFFLINE = 2;

    /**
     * Identifier of this event.
     */
    protected int id;

    /**
     * Constructs a SystemEvent object.
     * @param source  The source object on which the Event initially occurred.
     * @param id      the integer identifier of the event
     *
     * @throws IllegalArgumentException if source is null.
     */
    public SystemEvent(SystemElement source, int id) {
        // EventObject rejects a null source with IllegalArgumentException.
        super(source);
        // Stored as given; the id is not checked against the EVENT_ID constants.
        this.id = id;
    }

    /**
     * Returns an identifier of this event.
     * @return  an identifier of this event
     */
    public int getId() {
        return id;
    }

    public String paramString() {
        String paramString = "";

        // Names only the class of the source, not its state.
        paramString += "source=" + source.getClass().getName() + ",";
        paramString += "id=" + id;

        return paramString;
    }

    public String toString() {
        return paramString();
    }
}
