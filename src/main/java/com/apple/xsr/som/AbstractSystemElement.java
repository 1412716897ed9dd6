/*
 * Base class for the system elements: it keeps a Swing EventListenerList of SystemEventListener
 * objects and an email notification flag that may only be 0 or 1. Subclasses call
 * fireStateChanged, which schedules each registered listener's stateChanged call on the AWT event
 * queue instead of calling it directly. addEventListener and removeEventListener only delegate to
 * the SystemEventListener variants, so both pairs act on the same list.
 */
package com.apple.xsr.som;

import java.awt.EventQueue;
import java.util.Observable;

import javax.swing.event.EventListenerList;

abstract class AbstractSystemElement extends Observable implements SystemElement {
    protected EventListenerList listenerList = new EventListenerList();
    /**
     * Starts at 0; setEmailNotificationStatus allows only 0 or 1.
     */
    protected int                emailNotificationStatus;

    AbstractSystemElement() {
        emailNotificationStatus = 0;
    }


    public void addSystemEventListener (SystemEventListener listener) {
        listenerList.add(SystemEventListener.class, listener);
    }


    public void removeSystemEventListener (SystemEventListener listener) {
        listenerList.remove(SystemEventListener.class, listener);
    }


    public void addEventListener (SystemEventListener listener) {
        addSystemEventListener(listener);
    }


    public void removeEventListener (SystemEventListener listener) {
        removeSystemEventListener(listener);
    }


    /**
     * A null event throws at once, before any listener is queued, so no listener ever receives
     * null.
     */
    protected void fireStateChanged (final SystemEvent e) {
        if (e == null) {
            throw new NullPointerException("event cannot be null");
        }

        // Guaranteed to return a non-null array.
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying.  Each entry of the
        // listeners array has two elements, one is a class object, the second a
        // SystemEventListener object.
        for (int i = listeners.length - 2; i >= 0 ; i -= 2) {
            if (listeners[i] == SystemEventListener.class) {
                final SystemEventListener listener = (SystemEventListener)listeners[i + 1];

                // Each call goes through invokeLater, so this method returns before any listener
                // runs. All listeners later get the same event object on the event dispatch
                // thread. Both e and listener are final because the anonymous Runnable captures
                // them.
                EventQueue.invokeLater(new Runnable() {
                    public void run() {
                        listener.stateChanged(e);
                    }
                });
            }
        }
    }


    public int getEmailNotificationStatus () {
        return emailNotificationStatus;
    }


    /**
     * Any other value, such as 2, throws IllegalArgumentException and leaves the stored status
     * unchanged.
     */
    public void setEmailNotificationStatus (int emailNotificationStatus) {
        if (emailNotificationStatus == 1 ||
            emailNotificationStatus == 0) {
            this.emailNotificationStatus = emailNotificationStatus;
        }
        else {
            throw new IllegalArgumentException("email notification status = "+emailNotificationStatus+" is incorrect");
        }
    }

}
