package com.apple.xsr.cli;

import java.util.Hashtable;

/**
 * OptionSet represents a collection of CommandLineOptions.
 *
 */
public class OptionSet
{
    /**
     * Keyed by option name. A repeated option replaces the earlier one, so "-v 1 -v 2" keeps only
     * ["2"].
     */
    private Hashtable options;

    /**
     * Constructs a new empty OptionSet.
     * 
     */
    public OptionSet()
    {
        options = new Hashtable();
    }
    /**
     * Constructs a new OptionSet by parsing the passed arguments against the
     * passed in options string.
     * 
     * @param args      Array of Strings representing the command line options.
     * @param optstring String containing the options to be parsed for.
     * @throws MissingArgumentException
     */
    public OptionSet(String[] args, String optstring)
        throws MissingArgumentException
    {
        if (args == null) {
            throw new NullPointerException("Args cannot be null");
        }

        if (optstring == null) {
            throw new NullPointerException("optstring cannot be null");
        }

        options = new Hashtable();

        parseArgs(args, optstring);
    }
    /**
     * Returns the CommandLineOption corresponding to the passed name.
     * @param name String containing the name of an option.
     * @return The CommandLineOption corresponding to the passed name.
     * @throws OptionException
     */
    public CommandLineOption get(String name)
        throws OptionException
    {
        if (name == null)
            throw new NullPointerException("Option name cannot be null");

        // Absent names get a fresh option with no arguments that is not stored, so get never
        // returns null; use contains to test presence.
        CommandLineOption option = (CommandLineOption) options.get(name);

        if (option == null)
            option = new CommandLineOption(name);

        return option;
    }
    /**
     * Adds a CommandLineOption to the OptionSet.
     * 
     * @param opt The CommandLineOption to be added to the OptionSet.
     */
    public void put(CommandLineOption opt)
    {
        if (opt == null) {
            throw new NullPointerException("Option cannot be null");
        }
        // An option with the same name replaces the one already stored.
        options.put(opt.getName(), opt);
    }
    /**
     * Indicates if the OptionSet contains a CommandLineOption corresponding to
     * the passed in String.
     * 
     * @param name Name of an option.
     * @return True if an option corresponding to the passed in String exists
     *   in the OptionSet.
     */
    public boolean contains(String name)
    {
        return options.containsKey(name);
    }
    private void parseArgs(String[] args, String optstring)
        throws MissingArgumentException
    {
        if (args == null)
            throw new NullPointerException("Args cannot be null");

        if (optstring == null)
            throw new NullPointerException("Optstring cannot be null");

        OptionTokenizer tokenizer = new OptionTokenizer(args, optstring);
        CommandLineOption option;

        // Stops at the first null from the tokenizer. That is the end of args, but also the first
        // plain argument, "-" or "--", so later options are not parsed. A MissingArgumentException
        // aborts construction.
        while (true) {
            try {
                if ((option = tokenizer.nextOption()) == null)
                    break;
                this.put(option);
            } catch (IllegalOptionException e) {
                // It's a non-option argument, just ignore
            }
        }
    }
}
