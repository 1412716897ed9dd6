package com.apple.xsr.cli;

import java.io.IOException;
import java.io.OutputStream;

/**
 * CommandHandler declares the API that must be implemented by all
 * command handlers.
 *
 */
public interface CommandHandler
{
    /**
	 * Handles the command.
	 *
	 * @param command The command to be handled.
     * @param args The arguments for the command.
	 * @param out An OutputStream for the response.
     * @throws OptionException
     * @throws IOException
	 */
	abstract void handle(String[] command, String[] args, OutputStream out)
        throws OptionException, IOException;
    /**
	 * Creates a copy of the CommandHandler.
	 *
	 * @return A copy of the CommandHandler.
     * @throws CloneNotSupportedException
	 */
	abstract Object clone() throws CloneNotSupportedException;
}
