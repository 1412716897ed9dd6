/*
 * Keeps preferences in a UTF-8 XML property list at the path held in identifier, which is relative
 * to the working directory unless the path given is absolute. load reads the whole file into
 * dictionary and resets changeCount, and store writes the whole dictionary back; both run under
 * the lock inherited from Preferences.
 */
package com.apple.util.prefs;

import com.apple.util.plist.PropertyListUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Map;

/*
 * Non-Mac specific Preferences implementation that stores its data file in the directory
 * where the application was invoked.
 */
public class FileBasedPreferences extends Preferences {

    public final static String DEFAULT_FILENAME = "preferences.plist";

    public FileBasedPreferences() {
        super(DEFAULT_FILENAME);
    }

    public FileBasedPreferences(String inFilePath) {
        super();
        if (inFilePath != null) {
            identifier = inFilePath;
        } else {
            // A null path falls back to the default file name, so identifier is never null after
            // this constructor.
            identifier = DEFAULT_FILENAME;
        }
    }

    public void load() {
        synchronized (lock) {
            try {
                File prefsFile = new File(identifier);
                if (prefsFile.exists()) {
                    InputStreamReader reader =
                        new InputStreamReader(new FileInputStream(new File(identifier)), "UTF-8");
                    try {
                        dictionary = (Map)PropertyListUtilities.readXML(reader);
                    } finally {
                        reader.close();
                    }
                }
            } catch (Exception e) {
            }
            // A missing file or a failed read leaves dictionary as it was; if nothing was ever
            // loaded it becomes an empty map, so later accessors always have a map.
            if (dictionary == null) {
                dictionary = new HashMap();
            }
            // Zero means no pending changes, so synchronize skips store until set or remove counts
            // one.
            changeCount = 0;
        }
    }

    public void store() {
        synchronized (lock) {
            try {
                OutputStreamWriter writer =
                    new OutputStreamWriter(new FileOutputStream(new File(identifier)), "UTF-8");
                try {
                    PropertyListUtilities.writeXML(dictionary, writer);
                    writer.flush();
                } finally {
                    writer.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
