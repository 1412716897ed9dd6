package com.apple.util.prefs;

import com.apple.eio.FileManager;

import java.io.File;

/*
 * Mac-capable Preferences implementation that stores its data file in the
 * system preferences folder (located via com.apple.eio.FileManager)
 */
public class MacPreferences extends FileBasedPreferences {

    public final static int kPreferencesFolderType = 0x70726566;    // 'pref'
    private static final boolean USE_APPLE_JAVA_EXTENSIONS = true;  // Locate the folder via com.apple.eio.FileManager

    /**
     * A non-null path is placed inside the system preferences folder. If the folder lookup throws,
     * finalPath stays empty and the path is used as given. A null path gets DEFAULT_FILENAME with
     * no folder.
     */
    protected MacPreferences(String inFilePath) {
        if (inFilePath != null) {
            // Convert prefs file path to something that lives in the default prefs folder
            String finalPath = "";
            if (USE_APPLE_JAVA_EXTENSIONS) {
                try {
                    String prefsFolder = FileManager.findFolder(kPreferencesFolderType) + java.io.File.separator;
                    finalPath = prefsFolder;
                } catch (Exception e) {
                }
            }
            identifier = finalPath + inFilePath;
        } else {
            // Don't bother to convert the location, just use the default
            identifier = DEFAULT_FILENAME;
        }
    }
}
