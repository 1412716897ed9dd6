package com.apple.xsr.som;

import java.util.EventListener;

/**
 * This interface receives RAID system events.
 */
public interface SystemEventListener extends EventListener {

    /**
     * This method is invoked by a {@link com.apple.xsr.som.SystemElement SystemElement}
     * when a {@link com.apple.xsr.som.SystemEvent SystemEvent} was generated.
     *
     * @param event             the received {@link com.apple.xsr.som.SystemEvent SystemEvent}
     */
    public void stateChanged(SystemEvent event);
}
