/*
 * Sends messages to Logcat at debug level under one fixed tag.
 */
package com.telnotix.utils;

import android.util.Log;

public class DebugLog {

    private static final String TAG = "TelnoTix";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
