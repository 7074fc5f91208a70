/*
 * Wraps SharedPreferences by file name. Strings are stored directly; objects are Java-serialized,
 * Base64-encoded and stored as strings, so getObject reads back what putValueObject wrote under
 * the same file and key.
 */
package com.telnotix.utils;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Values kept in the app's SharedPreferences files: strings as they are, objects serialized.
 */
public class PreferenceUtils {

    public static String getString(Context context, String file, String key) {
        // A missing key reads as the empty string, which getObject treats as nothing saved.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putString(Context context, String file, String key, String value) {
        // apply commits to disk in the background, while the in-memory value is visible to reads
        // at once.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * Returns the object saved under the key, or null when none is saved.
     */
    public static Object getObject(Context context, String file, String key) {
        String saved = getString(context, file, key);
        if (saved.isEmpty()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(saved, Base64.DEFAULT)));
            return in.readObject();
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            DebugLog.log("===" + file + "/" + key + " unreadable===" + e);
            return null;
        }
    }

    public static void putValueObject(Context context, String file, String key, Object value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            putString(context, file, key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
        } catch (IOException e) {
            // A value whose object graph isn't Serializable fails in writeObject and is rethrown
            // as an unchecked exception naming the key.
            throw new IllegalArgumentException("not serializable: " + key, e);
        }
    }
}
