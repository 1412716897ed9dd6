package com.apple.xsr.som;

/**
 * This interface represents an element in a system.
 */
public interface SystemElement {

    /**
     * Status scale returned by getStatus: 0 good, 1 warning, 2 failure.
     */
    public static final int OK = 0;

    public static final int WARNING = 1;

    public static final int FAILURE = 2;

    /**
     * Values returned by getEmailNotificationStatus.
     */
    public static final int EMAIL_NOT_SENT = 0;

    public static final int EMAIL_SENT = 1;

    /**
     * Marker for an unset or unreported value. Many int fields start at -1, and several setters
     * accept it.
     */
    public static final int UNKNOWN = -1;

    /**
     * Returns the native ID of the system element.
     * @return                              the element native ID
     */
    public int getNativeId();

    /**
     * Returns the ID of the system element.
     * @return                              the element ID
     */
    public int getId();

    /**
     * Returns the name of this system element.
     * @return                              the system element name
     */
    public String getName();

    /**
     * Returns the status of this system element. Possible values are:
     * <ul>
     *   <li>good - 0</li>
     *   <li>warning - 1</li>
     *   <li>failure -2</li>
     * </ul>
     * @return                              the system element status
     */
    public int getStatus();

    /**
     * Adds a {@link com.apple.xsr.som.SystemEventListener SystemEventListener} to
     * the element.
     * @param l                             the {@code SystemEventListener} to add
     */
    public void addEventListener(SystemEventListener l);

    /**
     * Removes a {@link com.apple.xsr.som.SystemEventListener SystemEventListener}
     * from the element.
     * @param l                             the {@code SystemEventListener} to remove
     */
    public void removeEventListener(SystemEventListener l);

    /**
     * Indicates whether an e-mail was sent on the occurrence of an event
     * on this element. Possible values are:
     * <ul>
     *   <li>1</li>
     *   <li>0</li>
     * </ul>
     * @return                              the e-mail notification status
     */
    public int getEmailNotificationStatus();
}
