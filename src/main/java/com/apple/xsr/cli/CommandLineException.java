package com.apple.xsr.cli;

/**
 * CommandLineException captures an exception in the command 
 * line interface.
 *
 */
public class CommandLineException extends Exception
{
    /**
     * Status codes are negative, counting down from -400. Subclasses and callers pass these
     * values, so each must stay distinct.
     */
    static public final int COMMAND_LINE_ERROR = -400;
    static public final int ILLEGAL_OPTION     = -401;
    static public final int MISSING_ARGUMENT   = -402;
    static public final int ILLEGAL_COMMAND_PREDICATE   = -403;
    static public final int ILLEGAL_COMMAND             = -404;
    static public final int HOST_ADDRESS_NOT_FOUND      = -405;
    static public final int INVALID_INTEGER_ARGUMENT    = -406;
    static public final int INVALID_DATE_ARGUMENT       = -407;
    static public final int INVALID_JBOD_MASK_ARGUMENT  = -408;
    static public final int INVALID_SERVER_MODE_ARGUMENT= -409;
    static public final int INVALID_MEMBER_LIST_ARGUMENT= -410;
    static public final int INVALID_POWER_STATE_ARGUMENT= -411;
    static public final int FIRMWARE_IMAGE_NOT_FOUND    = -412;
    static public final int INVALID_FLASH_TYPE_ARGUMENT = -413;
    static public final int INVALID_FLASH_DEVICE_ARGUMENT = -414;

    int errorCode;

    /**
     * Constructs a new CommandLineException.
     * 
     */
    public CommandLineException()
    {
        errorCode = COMMAND_LINE_ERROR;
    }
    /**
     * Constructs a new CommandLineException with the passed in detail 
     * message.
     * 
     * @param message The detail message.
     */
    public CommandLineException(String message)
    {
        super(message);
        errorCode = COMMAND_LINE_ERROR;
    }
    /**
     * Constructs a new CommandLineException with the passed in detail 
     * message and error code.
     * 
     * @param message The detail message.
     * @param code    The error code.
     */
    public CommandLineException(String message, int code)
    {
        super(message);
        errorCode = code;
    }
    /**
     * Constructs a new CommandLineException with the passed in Exception.
     * This constructor is particularly useful for wrapping another Throwable
     * and returning it as a CommandLineException.
     * 
     * @param e
     */
    public CommandLineException(Exception e)
    {
        // Only the message is kept; the wrapped exception is not recorded as the cause.
        super(e.getMessage());

        // A wrapped CommandLineException keeps its specific code; anything else falls back to
        // COMMAND_LINE_ERROR (-400).
        if (e instanceof CommandLineException)
        {
            errorCode = ((CommandLineException)e).getErrorCode();
        }
        else
        {
            errorCode = COMMAND_LINE_ERROR;
        }
    }
    /**
     * Returns the error code associated with this exception.
     * 
     * @return The error code associated with this exception.
     */
    public int getErrorCode()
    {
        return errorCode;
    }
    /**
     * Returns a String representation of the exception.
     * 
     * @return A String representation of the exception.
     */
    public String toString()
    {
        // Renders the error as a plist with status and message. For code -401 and message "Illegal
        // option: -x" it yields <integer>-401</integer> and <string>Illegal option: -x</string>.
        StringBuffer buffer = new StringBuffer();

        buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        buffer.append("<plist version=\"1.0\">\n");
        buffer.append("\t<dict>\n");
        buffer.append("\t\t<key>status</key>\n");
        buffer.append("\t\t<integer>" + errorCode + "</integer>\n");
        buffer.append("\t\t<key>message</key>\n");
        // String.valueOf turns a null message into "null", so escapeXml never receives null.
        buffer.append("\t\t<string>" + escapeXml(String.valueOf(getMessage())) + "</string>\n");
        buffer.append("\t</dict>\n");
        buffer.append("</plist>\n");

        return buffer.toString();
    }
    /**
     * Escapes XML markup characters so the text stays character data.
     * 
     * @param text The text to be escaped.
     * @return The escaped text.
     */
    private static String escapeXml(String text)
    {
        // Only &, < and > are replaced, which suffices for element content. For example, "a<b & c"
        // becomes "a&lt;b &amp; c".
        StringBuffer escaped = new StringBuffer();

        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            if (c == '&')
                escaped.append("&amp;");
            else if (c == '<')
                escaped.append("&lt;");
            else if (c == '>')
                escaped.append("&gt;");
            else
                escaped.append(c);
        }

        return escaped.toString();
    }
}
