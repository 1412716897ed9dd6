package com.apple.mrj;

/**
 * Application-level functions. This implementation defines the
 * classes but does not implement these methods.
 */
public class MRJApplicationUtils
{
	/**
	 * Determines if the MRJToolkit is available.
	 *
	 * @return				<code>false</code>
	 */
	public static boolean isMRJToolkitAvailable()
	{
		// This always returns false. Every register method below ignores its handler, null
		// included, so no About, open, print, preferences or quit handler is ever called through
		// this class.
		return false;
	}

	/**
	 * Registers an application About handler.
	 *
	 * Executes no code. Returns without error.
	 *
	 * @param handler		handler
	 */
	public static void registerAboutHandler(MRJAboutHandler handler)
	{
	}

	/**
	 * Registers an application open application handler.
	 *
	 * Executes no code. Returns without error.
	 *
	 * @param handler		handler
	 */
	public static void registerOpenApplicationHandler(MRJOpenApplicationHandler handler)
	{
	}

	/**
	 * Registers an application open document handler.
	 *
	 * Executes no code. Returns without error.
	 *
	 * @param handler		handler
	 */
	public static void registerOpenDocumentHandler(MRJOpenDocumentHandler handler)
	{
	}

	/**
	 * Registers an application preferences handler.
	 *
	 * Executes no code. Returns without error.
	 *
	 * @param handler		handler
	 */
	public static void registerPrefsHandler(MRJPrefsHandler handler)
	{
	}

	/**
	 * Registers an application print document handler.
	 *
	 * Executes no code. Returns without error.
	 *
	 * @param handler		handler
	 */
	public static void registerPrintDocumentHandler(MRJPrintDocumentHandler handler)
	{
	}

	/**
	 * Registers an application quit handler.
	 *
	 * Executes no code. Returns without error.
	 *
	 * @param handler		handler
	 */
	public static void registerQuitHandler(MRJQuitHandler handler)
	{
	}

}
