package com.apple.xsr.cli;

/**
 * OptionException captures an error caused by an
 * improperly formatted command line option.
 *
 */
public class OptionException extends CommandLineException
{
    /**
     * Constructs a new OptionException.
     * 
     */
    public OptionException()
    {
        // Without an explicit code, the status is COMMAND_LINE_ERROR (-400).
        super();
    }
    /**
     * Constructs a new OptionException with the passed in detail 
     * message.
     * 
     * @param message The detail message.
     */
    public OptionException(String message)
    {
        super(message);
    }
    /**
     * Constructs a new OptionException with the passed in detail 
     * message and error code.
     * 
     * @param message The detail message.
     * @param code    The error code.
     */
    public OptionException(String message, int code)
    {
        // Use this form to report a specific status such as INVALID_INTEGER_ARGUMENT.
        super(message, code);
    }
}
