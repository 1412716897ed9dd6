package com.apple.xsr.cli;

/**
 * CommandLineOption represents a command line option.
 *
 */
public class CommandLineOption
{
    private String name;
    private String[] args;

    /**
     * Constructs a new CommandLineOption with the passed name.
     * 
     * @param name Name for the CommandLineOption.
     */
    public CommandLineOption(String name)
    {
        this.name = name;
        // Starts with an empty array so getArguments never returns null.
        args = new String[0];
    }
    /**
     * Retrieves the CommandLineOptions name.
     * 
     * @return The CommandLineOptions name.
     */
    public String getName()
    {
        return name;
    }
    /**
     * Retrieves the CommandLineOptions arguments.
     * 
     * @return The CommandLineOptions arguments.
     */
    public String[] getArguments()
    {
        return args;
    }
    /**
     * Sets the arguments for the CommandLineOption.
     * 
     * @param new_args Array containing Strings representing the options arguments.
     */
    public void setArguments(String[] new_args)
    {
        // Null is rejected to keep getArguments non-null.
        if (new_args == null) {
            throw new NullPointerException("Args cannot be null");
        }

        // The caller's array is stored as given; later changes to it show through here.
        args = new_args;
    }
    /**
     * Returns the String value for the argument at the specified index. If the
     * specified index does not correspond to an argument, a null value is
     * returned.
     * 
     * @param n Index to the argument.
     * @return The String value for the argument.
     */
    public String argStringValue(int n)
    {
        String string = null;

        // An index out of range yields null instead of an exception.
        if ((n >= 0) && (n < args.length)) {
            string = args[n];
        }

        return string;
    }
    /**
     * Returns the Integer value for the argument at the specified index. If the
     * specified index does not correspond to an argument, a null value is
     * returned.
     * 
     * @param n Index to the argument.
     * @return The Integer value for the argument.
     * @throws OptionException If the argument cannot be parsed as an Integer.
     */
    public Integer argIntegerValue(int n)
        throws OptionException
    {
        Integer integer = null;

        if ((n >= 0) && (n < args.length)) {
            try {
                // Decimal only, with an optional sign. Values such as "0x1F", " 5" or ones beyond
                // int range raise INVALID_INTEGER_ARGUMENT.
                integer =  new Integer(args[n]);
            } catch (NumberFormatException nfe) {
                throw new OptionException("Invalid integer argument: " + args[n], CommandLineException.INVALID_INTEGER_ARGUMENT);
            }
        }

        return integer; 
    }
}
