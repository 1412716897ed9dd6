package com.apple.mrj;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Stands in for the Mac toolkit's file utilities, like MRJApplicationUtils beside it. Only the
 * desktop folder lookup is offered.
 */
public class MRJFileUtils
{
	/**
	 * Folder type of the user's desktop.
	 */
	public static final String kDesktopFolderType = "desk";

	/**
	 * Finds a folder of the given type: the user's desktop folder, or the home folder where there
	 * is none.
	 *
	 * @param folderType		kDesktopFolderType
	 * @return				the folder
	 * @exception FileNotFoundException if the type is unknown or the home folder is missing
	 */
	public static File findFolder(String folderType) throws FileNotFoundException
	{
		File home = new File(System.getProperty("user.home"));
		if (!kDesktopFolderType.equals(folderType) || !home.isDirectory())
			throw new FileNotFoundException(folderType);
		File desktop = new File(home, "Desktop");
		return desktop.isDirectory() ? desktop : home;
	}
}
