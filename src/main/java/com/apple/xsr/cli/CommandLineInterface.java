package com.apple.xsr.cli;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Set;

/**
 * CommandLineInterface supports execution of commands. CLI allows clients to
 * execute a command string comprised of a command, object, options and
 * options arguments using the following syntax:
 *
 * <p><b>command object [-option [args] [...]]</b></p>
 *
 * @see OptionException
 * @see CommandDispatcher
 *
 */
public class CommandLineInterface
{
    // Singleton model
    private static final CommandLineInterface INSTANCE = new CommandLineInterface();

    /**
     * Constructs a new CommandLineInterface instance.
     * 
     */
    private CommandLineInterface()
    {
    }
    /**
     * Retrieves a CommandLineInterface instance.
     *
     * @return The CommandLineInterface instance.
     */
    public static CommandLineInterface getInstance()
    {
        return INSTANCE;
    }
    /**
     * Executes the passed command with the command response streamed to
     * standard output.
     * 
     * @param args The command to be executed.
     * @throws OptionException
     * @throws IOException
     */
    public void execute(String[] args)
        throws OptionException, IOException
    {
        execute(args, System.out);
    }
    /**
     * Executes the passed command with the command response streamed to the
     * passed OutputStream.
     * 
     * @param args The command to be executed.
     * @param out  OutputSteam to stream the response to.
     * @throws OptionException
     * @throws IOException
     */
    public void execute(String[] args, OutputStream out)
        throws OptionException, IOException
    {
        // Tokens before the command word become options, the word after it is the object, and the
        // rest are params. For ["-h", "host", cmd, obj, "-v"], options are ["-h", "host"] and
        // params are ["-v"].
        String   command = null;
        String   object = null;
        String[] options = null;
        String[] params = null;
        int      index1 = -1;
        int      index2 = -1;

        // Extract the top-level command specification
        index1 = indexOfCommandToken(
            args,
            null);

        // If no top-level command found, it must be a do command
        if (index1 == -1)
        {
            // With no top-level command present, the first token found among the "do" commands is
            // itself the object, and command becomes "do".
            index1 = indexOfCommandToken(
                args,
                "do");

            if (index1 != -1)
            {
                command = "do";
                object = args[index1];

                // In the "do" form, params start right after the matched token.
                if ((index1 + 1) < args.length)
                {
                    index2 = index1 + 1;
                }
                else
                {
                    index2 = -1;
                }
            }
        }
        else
        {
            command = args[index1];

            // An object is mandatory
            if (index1 < (args.length - 1))
            {
                object = args[index1 + 1];
            }
            else
            {
                throw new OptionException("No object specified for " + command + " command");
            }

            // Options are optional
            if ((index1 + 2) < args.length)
            {
                index2 = index1 + 2;
            }
            else
            {
                index2 = -1;
            }
        }

        // Command validation
        if (index1 == -1)
        {
            throw new OptionException("Command not found");
        }

        // Extract and bundle the command options
        options = new String[index1];
        // The options length equals the command's position, so every token before it is copied.
        System.arraycopy(
            args,
            0,
            options,
            0,
            options.length);

        // Extract and bundle the command parameters
        if (index2 != -1)
        {
            params = new String[args.length - index2];

            System.arraycopy(
                args,
                index2,
                params,
                0,
                params.length);
        }
        else
        {
            // An empty array rather than null, so the dispatcher can always iterate params.
            params = new String[0];
        }

        // Execute the command
        CommandDispatcher.getInstance().dispatch(
            command,
            object,
            options,
            params,
            out);
    }

    /**
     * Returns the position of the first token in the command set for the predicate, or -1. The
     * first match wins, so an option argument spelled like a command is taken as the command.
     */
    private int indexOfCommandToken(
        String[] args,
        String   predicate)
    {
        Set commands = CommandDispatcher.getInstance().getCommands(predicate);

        int index = -1;
        for (int i = 0; i < args.length; i++)
        {
            if (commands.contains(args[i]))
            {
                index = i;
                break;
            }
        }

        return index;
    }
}
