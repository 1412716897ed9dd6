package com.apple.xsr.cli;

/**
 * IllegalOptionException indicates that an illegal option was
 * specified.
 *
 */
public class IllegalOptionException extends OptionException
{
    /**
     * Constructs a new IllegalOptionException for the passed 
     * in option.
     * 
     * @param option The illegal option.
     */
    public IllegalOptionException(String option)
    {
        // Carries ILLEGAL_OPTION (-401). The text is used as passed: a whole token like "-x", or a
        // bare letter from a group.
        super("Illegal option: " + option, ILLEGAL_OPTION);
    }
}
