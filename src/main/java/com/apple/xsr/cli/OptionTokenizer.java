package com.apple.xsr.cli;

import java.util.Hashtable;
import java.util.Vector;

/**
 * OptionTokenizer separates CommandLineOptions from the command line
 * passed to iterates over them by validating them against a desired option
 * list. 
 *
 */
public class OptionTokenizer
{
	/**
	 * Tokens being scanned.
	 */
	private String[] args;
	private Hashtable options;
	/**
	 * Position of the token being parsed.
	 */
	private int     index;
	/**
	 * Where index jumps next, past the token and any arguments it took.
	 */
	private int     nextArgIndex;
	/**
	 * Offset within a grouped token such as "-abc": 0 is the letter after the hyphen.
	 */
	private int     groupIndex;
	/**
	 * True while the letters of a grouped token are handed out one per call.
	 */
	private boolean processingGroupedArgs;

    /**
     * Constructs a new OptionTokenizer for the passed command line arguments
     * based on the user specified option string. The user provides an option
     * string containing a list of recognized options using the following notation:
     *
     * <p><b>abc:</b></p>
     *
     * where a colon following an option identifies an option that accepts
     * arguments. For example, the option string <b>abc:</b> declares that the
     * <b>a</b> and <b>b</b> options take no arguments and the <b>c</b> option
     * will be followed by an argument.
     *
     * @param args Array of Strings specified on the command line.
     * @param optstring String of options supported by the application.
     */
	public OptionTokenizer(String[] args, String optstring)
    {
		this.args = args;
		index = 0;
		nextArgIndex = 0;
		groupIndex = 0;
		processingGroupedArgs = false;
		options = new Hashtable();

		// Must run before any lookup, since every validity check reads options.
		parseOptionString(optstring);
	}

    /**
     * Indicates if the iteration has more command line options.
     * 
     * @return True if the iteration has more options.
     */
	public boolean hasMoreOptions()
    {
        // Parses without moving index, so a following nextOption returns the same option.
        boolean result = true;

		try {
			// Null also comes back for a plain argument, so this is false there, not only at the
			// end.
			if (getNextOption() == null)
				result = false;
		} catch (OptionException e) {
            // An invalid option still counts as a remaining option
		}

		return result;
	}

    /**
     * Indicates if the iteration has more command line options. This method
     * is essentially an alias of {@link OptionTokenizer#hasMoreOptions()}.
     * 
     * @return True if the iteration has more options.
     */
	public boolean hasNext()
    {
		return hasMoreOptions();
	}

    /**
     * Returns the next CommandLineOption in the iteration.
     * 
     * @return The next CommandLineOption in the iteration.
     * @throws IllegalOptionException
     * @throws MissingArgumentException
     */
	public CommandLineOption nextOption()
		throws IllegalOptionException,
		MissingArgumentException
	{
		CommandLineOption option = null;
		OptionException   failure = null;

		try {
			option = getNextOption();
		} catch (OptionException exception) {
            failure = exception;
        } finally {
			// Advances even when parsing threw, so an illegal or incomplete option is stepped past
			// instead of being returned forever.
			incrementIndex();
			if (failure != null) {
				if (failure instanceof IllegalOptionException) {
					throw (IllegalOptionException) failure;
				} else if (failure instanceof MissingArgumentException) {
					throw (MissingArgumentException) failure;
				}
			}
		}

		return option;
	}

    /**
     * Returns the next CommandLineOption in the iteration. This method
     * is essentially an alias of {@link OptionTokenizer#nextOption()}.
     * 
     * @return The next CommandLineOption in the iteration.
     * @throws IllegalOptionException
     * @throws MissingArgumentException
     */
	public Object next()
		throws IllegalOptionException,
		MissingArgumentException
	{
		return nextOption();
	}

	/**
	 * Parses the option at the current position without advancing the index.
     * 
     * @return The next CommandLineOption in the iteration, or null if there is none.
     * @throws IllegalOptionException
     * @throws MissingArgumentException
     */
	private CommandLineOption getNextOption()
		throws IllegalOptionException,
		MissingArgumentException
	{
		CommandLineOption option = null;
		Vector            args = null;
		String            arg;
		String            option_name;
		String            nextArg;
		int               i;

		// Past the last token; signals the end to callers.
		if (index >= this.args.length) {
			// we need to return null back to caller to stop processing
			return null;
		}

		arg = this.args[index];

		// if we need to process the argument in groups,
		// process the next option
		if (processingGroupedArgs == false) {
			// A lone "-" and "--" are not options.
			if ((arg.startsWith("-") == true) &&
				(arg.equals("-") == false) &&
				(arg.equals("--") == false)) {
				// it is an option, check its validity
				option_name = getOptionName(arg);
				if (isValidOption(option_name) == false) {
					// Set before throwing, so the finally in nextOption skips the bad token.
					nextArgIndex = index + 1;
					throw new IllegalOptionException(arg);
				} else {
					option = new CommandLineOption(option_name);

					// make sure that the option takes an argument
					if (requiresArgs(option_name).equals(Boolean.TRUE)) {
						// If the option has directly attached value (e.g., -fXY), get the value
						args = new Vector();
						// An attached value counts as the first argument: "-fXY" gives "XY".
						if (arg.length() > 2) {
							args.add(arg.substring(2));
						}

						// now iterate until we reach the next argument
						// that is an option or at the end of the args array
						for (i = index + 1; i < this.args.length; i++) {
							nextArg = this.args[i];

							// The end-of-options marker ends the argument list once a value has been taken
							if (nextArg.equals("--") && (args.size() > 0)) {
								break;
							}

							// Is it an option?
							if (nextArg.startsWith("-") == true) {
								// If it is a valid option, terminate the loop
								option_name = nextArg;

								if (isValidOption(option_name)) {
									break;
								}
							}

							// If here, it is the next argument to the option
							args.add(nextArg);
						}

						// i is the first token not consumed.
						this.nextArgIndex = i;
						if (args.size() > 0) {
							option.setArguments((String[]) args.toArray(new String[0]));
						} else {
							// With no attached value and nothing after it, the option has no
							// argument; nextArgIndex is already set, so the token is skipped.
							throw new MissingArgumentException(option.getName());
						}
					} else {
						// if the argument option is more than 2 letters long,
						// then it is a group of arguments and needs to be parsed
						// in its own chunk
						if (arg.length() > 2) {
							this.processingGroupedArgs = true;
							this.groupIndex = 0;
						}

						// by default, return the next argument
						this.nextArgIndex = index + 1;
					}
				}
			} else {
				if (arg.equals("-")) {
					// a lone hyphen is not treated as an option
				}
				if (arg.equals("--")) {
					// all options should now be finished and move to non-option args
					this.nextArgIndex = this.args.length;
				}
			}
		} else {
			// we are processing a grouped set of parameters,
			// so we need to iterate through the arg set
			option_name = arg.substring(this.groupIndex + 1, this.groupIndex + 2);

			// Letters inside a group must be known no-argument options. One needing an argument
			// has nowhere to take it from.
			if ((isValidOption(option_name) == false) ||
				(requiresArgs(option_name).equals(Boolean.FALSE) == false)) {
				if (requiresArgs(option_name).equals(Boolean.TRUE)) {
					throw new MissingArgumentException(option_name);
				} else {
					throw new IllegalOptionException(option_name);
				}
			} else {
				option = new CommandLineOption(option_name);
			}
		}

		// returns the recognized option, or null for a non-option argument
		return option;
	}

    /**
     * Increments the iterator index.
     * 
     */
	private void incrementIndex()
    {
		// With "-abc" (length 4), the group ends once groupIndex reaches 3, and index moves to the
		// next token.
		if (this.processingGroupedArgs == true) {
			// increment the index within the grouped args
			this.groupIndex++;
			// test if we are done with the grouped options
			if (this.groupIndex + 1 >= this.args[index].length()) {
				// switch to non-processing group mode
				this.processingGroupedArgs = false;
				this.groupIndex = 0;
				// increment to the next arg after the groups
				this.index++;
			}
		} else {
			// Once index is past the end it stays there.
			if (this.index < this.args.length) {
				this.index = this.nextArgIndex;
			}
		}
	}

    /**
     * Indicates if the passed in option is a valid option.
     * 
     * @param arg Argument to check for validity.
     * @return True if the argument is a valid option.
     */
	private boolean isValidOption(String arg)
    {
		String   option_name;
		boolean  result;

		// Only the first letter after the hyphen counts, so "-verbose" is valid if "v" is
		// declared, and it also ends an argument list.
		option_name = this.getOptionName(arg);

		if (option_name.equals("")) {
			result = false;
		} else if (this.options.containsKey(option_name)) {
			result = true;
		} else {
			result = false;
		}

		return result;
	}

    /**
     * Indicates if the option requires an argument(s).
     * 
     * @param option Name of the option.
     * @return True if the option requires an argument(s).
     */
	private Boolean requiresArgs(String option)
    {
		String   option_name;
		Boolean args_required;

		option_name = this.getOptionName(option);

		// Unknown names give FALSE, so the result is never null.
		args_required = (Boolean) this.options.get(option_name);

		if (args_required != null) {
			return args_required;
		} else {
			return Boolean.FALSE;
		}
	}

    /**
     * Returns the name of a passed in option.
     * 
     * @param arg A String's representing an option by name.
     * @return The name of a the passed in option.
     */
	private String getOptionName(String arg)
    {
		// "-abc" gives "a", "x" gives "x"; "", "-" and "ab" give "", which is never valid.
		String option_name = "";

		if (arg.startsWith("-") && (arg.length() >= 2)) {
			// all options should begin with a single hyphen
			// and contain at least one character
			option_name = arg.substring(1, 2);
		} else if (arg.length() == 1) {
			// assume that we will handle the single argument as if
            // it began with a hyphen, we will just not include it
			option_name = arg;
		}

		return option_name;
	}

    /**
     * Parses the passed String containing a list of recognized options using
     * the following notation:
     *
     * <p><b>abc:</b></p>
     *
     * where a colon following an option identifies an option that accepts
     * arguments. For example, the option string <b>abc:</b> declares that the
     * <b>a</b> and <b>b</b> options take no arguments and the <b>c</b> option
     * will be followed by an argument.
     *
     * @param optstring String containing a list of recognized options 
     */
	private void parseOptionString(String optstring)
    {
		// "abc:" gives a=FALSE, b=FALSE, c=TRUE. A repeated letter keeps its last setting, and a
		// leading ':' is stored as an option named ":".
		StringBuffer  buffer = new StringBuffer(optstring);
		String        option;
		Boolean       args_required;

		for (int i = 0; i < buffer.length(); i++) {
			option = buffer.substring(i, i + 1);
			args_required = Boolean.FALSE;
			if ( ((i + 1) < buffer.length()) &&
				 (buffer.charAt(i + 1) == ':') ) {

				args_required = Boolean.TRUE;
				// Skips the colon so it is not read as an option name.
				i = i + 1;
			}

			this.options.put(option, args_required);
		}
	}
}
