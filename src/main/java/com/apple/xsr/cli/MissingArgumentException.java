package com.apple.xsr.cli;

/**
 * MissingArgumentException indicates that an option has been
 * specified without its required arguments.
 *
 */
public class MissingArgumentException extends OptionException
{
    /**
     * Creates a new MissingArgumentException for the passed 
     * in option.
     * 
     * @param option The option missing argument(s).
     */
    public MissingArgumentException(String option)
    {
        // The hyphen is added here, so pass the bare name: "c" gives "Option -c requires
        // arguments".
        super("Option -" + option + " requires arguments", MISSING_ARGUMENT);
    }
}
