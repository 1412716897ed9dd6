/*
 * Keeps the e-mail notification settings as DataModel fields: sender address, SMTP server and
 * login, the authentication flag and the recipient list, each passed to putField with its key and
 * class.
 */
package com.apple.xsr;

import java.util.ArrayList;

/**
 * Simple data model for the e-mail notification settings.
 */
public class NotificationsModel extends DataModel {
    /**
     * These are field keys. Each getter casts to the type its setter stores under the same key.
     */
    public static final String SMTP_FROM_EMAIL_ADDRESS = "SMTP_FROM_EMAIL_ADDRESS";
    public static final String SMTP_SERVER = "SMTP_SERVER";
    public static final String SMTP_USERNAME = "SMTP_USERNAME";
    public static final String SMTP_PASSWORD = "SMTP_PASSWORD";
    public static final String SMTP_SERVER_REQUIRES_AUTHENTICATION = "SMTP_SERVER_REQUIRES_AUTHENTICATION";
    /**
     * The recipient list is stored as the ArrayList handed in, under ArrayList.class; this class
     * fixes no element type.
     */
    public static final String EMAIL_ADDRESS_LIST = "EMAIL_ADDRESS_LIST";

    public void setSMTPFromEmailAddress(String aAddress) {putField(SMTP_FROM_EMAIL_ADDRESS, aAddress, String.class);}
    public String getSMTPFromEmailAddress() {return (String) getField(SMTP_FROM_EMAIL_ADDRESS);}

    public void setSMTPServer(String aServer) {putField(SMTP_SERVER, aServer, String.class);}
    public String getSMTPServer() {return (String) getField(SMTP_SERVER);}

    /**
     * Username and password are stored whatever the authentication flag says; setting the flag to
     * false clears neither.
     */
    public void setSMTPUsername(String aUsername) {putField(SMTP_USERNAME, aUsername, String.class);}
    public String getSMTPUsername() {return (String) getField(SMTP_USERNAME);}

    public void setSMTPPassword(String aPassword) {putField(SMTP_PASSWORD, aPassword, String.class);}
    public String getSMTPPassword() {return (String) getField(SMTP_PASSWORD);}

    /**
     * The flag is boxed into a new Boolean; if getField returns null, the getter's booleanValue
     * throws NullPointerException.
     */
    public void setSMTPServerRequiresAuthentication(boolean aRequires) {putField(SMTP_SERVER_REQUIRES_AUTHENTICATION, new Boolean(aRequires), Boolean.class);}
    public boolean getSMTPServerRequiresAuthentication() {return ((Boolean) getField(SMTP_SERVER_REQUIRES_AUTHENTICATION)).booleanValue();}

    public void setEmailAddressList(ArrayList aList) {putField(EMAIL_ADDRESS_LIST, aList, ArrayList.class);}
    public ArrayList getEmailAddressList() {return (ArrayList) getField(EMAIL_ADDRESS_LIST);}

}
