/*
 * Holds the settings for email alerts (sender address, SMTP server, login and recipient list) in
 * one string-keyed map that can be handed out with toMap and rebuilt with fromMap. The constructor
 * first fills two static lookup tables, one from problem codes to localized message text and one
 * with the Subject header, then stores them and the cleaned-up arguments in that map. Each getter
 * reads back one key, so the keys written in the constructor, the getters and fromMap must stay
 * the same.
 */
package com.apple.xsr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EmailNotifications
{
    /**
     * Filled by the first constructor call and then shared by every instance, since each props map
     * refers to this same object rather than a copy.
     */
    static HashMap messagesDictionary;
    static HashMap headersDictionary;
    private Map props = new HashMap();

    public EmailNotifications (String smtpEmailAddress, String smtpServIPAddress, String smtpUserName, String smtpPassword, ArrayList emailAddresses)
    {
        if (messagesDictionary == null) {
           messagesDictionary = new HashMap();
           messagesDictionary.put ("ambient-temperature-problem", Resources.getString("emailMessage.ambientTempProblem"));
           messagesDictionary.put ("battery-problem", Resources.getString("emailMessage.batteryProblem"));
           messagesDictionary.put ("blower-speed-problem", Resources.getString("emailMessage.blowerSpeedProblem"));
           messagesDictionary.put ("blower-temperature-problem", Resources.getString("emailMessage.blowerTempProblem"));
           messagesDictionary.put ("blower-problem", Resources.getString("emailMessage.blowerProblem"));
           messagesDictionary.put ("raid-controller-communication-problem", Resources.getString("emailMessage.raidControllerCommunicationsProblem"));
           messagesDictionary.put ("raid-controller-temperature-problem", Resources.getString("emailMessage.raidControllerTempProblem"));
           messagesDictionary.put ("raid-set-problem", Resources.getString("emailMessage.raidSetProblem"));
           messagesDictionary.put ("emu-temperature-problem", Resources.getString("emailMessage.emuTempProblem"));
           messagesDictionary.put ("hard-drive-temperature-problem", Resources.getString("emailMessage.hardDriveTempProblem"));
           messagesDictionary.put ("power-supply-problem", Resources.getString("emailMessage.powerSupplyProblem"));
           messagesDictionary.put ("smart-problem", Resources.getString("emailMessage.smartProblem"));
           messagesDictionary.put ("drive-problem", Resources.getString("emailMessage.hardDriveProblem"));
           messagesDictionary.put ("ide-error-problem", Resources.getString("emailMessage.hardDriveCommandError"));
           messagesDictionary.put ("ide-command-failure-problem", Resources.getString("emailMessage.hardDriveCommandTimeout"));
           messagesDictionary.put ("ide-reset-failure-problem", Resources.getString("emailMessage.hardDriveResetFailure"));
           messagesDictionary.put ("data-loss-during-rebuild-problem", Resources.getString("emailMessage.dataLossDuringRebuild"));
        }
        if (headersDictionary == null) {
           headersDictionary = new HashMap();
           headersDictionary.put ("Subject", Resources.getString("emailHeader.subject"));
        }

        if (messagesDictionary != null && messagesDictionary.size () > 0) {
          props.put ("messages", messagesDictionary);
        } else {
          props.put ("messages", new HashMap());
        }
        if (headersDictionary != null && headersDictionary.size () > 0) {
          props.put ("headers", headersDictionary);
        }
        else {
          props.put ("headers", new HashMap());
        }
        // Blank or null arguments are stored as "" rather than left out, so the string getters
        // return "" for them.
        if (isValidString(smtpEmailAddress)) {
          props.put ("from", smtpEmailAddress);
        }
        else {
           props.put ("from", "");
        }
        if (isValidString(smtpServIPAddress)) {
          props.put ("smtp-server", smtpServIPAddress);
        }
        else {
           props.put ("smtp-server", "");
        }
        // Username and password are stored only as a set, when username, sender address and
        // password are all non-empty, else both become ""; for example, username "admin" with
        // password "pw" but no sender address stores neither.
        if (isValidString(smtpUserName) && isValidString(smtpEmailAddress) && isValidString(smtpPassword)) {
          props.put ("username", smtpUserName);
          props.put ("password", smtpPassword);
        }
        else {
          props.put ("username", "");
          props.put ("password", "");
        }
        // A non-empty list is stored as the caller's own list object, so later changes to it show
        // through getEmailAddressList and toMap; null or empty gives a fresh empty list.
        if (emailAddresses != null && emailAddresses.size () > 0) {
          props.put ("to", emailAddresses);
        }
        else {
          props.put ("to", new ArrayList());
        }
    }

    /**
     * True for any non-null string of length one or more, so a string of spaces counts as valid.
     */
    private boolean isValidString (String someString)
    {
        if (someString != null && someString.length () > 0)
            return true;
        else
            return false;
    }

    public String getSMTPEmailAddress () {
      return (String)props.get ("from");
    }
    public String getSMTPServer () {
      return (String)props.get ("smtp-server");
    }
    public String getSMTPUsername () {
      return (String)props.get ("username");
    }
    public String getSMTPPassword () {
      return (String)props.get ("password");
    }
    public ArrayList getEmailAddressList () {
      return (ArrayList)props.get ("to");
    }

    /**
     * Returns the live map, including the shared static tables, so changes made through it affect
     * this object and the message and header tables of every instance.
     */
    public Map toMap ()
    {
        return props;
    }

    /**
     * Only the sender, server, username, password and recipient keys are read; messages and
     * headers in the map are ignored because the constructor supplies the static tables. A value
     * of the wrong type stops with a ClassCastException.
     */
    public static EmailNotifications fromMap (Map map)
    {
        String smtpEmailAddress = null;
        String smtpServIPAddress = null;
        String smtpUserName = null;
        String smtpPassword = null;
        ArrayList emailAddresses = null;
        if (map.get("from") != null)
          smtpEmailAddress = (String)map.get ("from");
        if (map.get ("smtp-server") != null)
          smtpServIPAddress = (String)map.get ("smtp-server");
        if (map.get ("username") != null)
          smtpUserName = (String)map.get ("username");
        if (map.get ("password") != null)
          smtpPassword = (String)map.get ("password");
        if (map.get ("to") != null)
          emailAddresses = (ArrayList)map.get ("to");
        // Going through the constructor reapplies its rules, so a missing key ends up as "" or an
        // empty list, and a password without a username is dropped again.
        return (new EmailNotifications(smtpEmailAddress, smtpServIPAddress, smtpUserName, smtpPassword, emailAddresses));
    }

}
