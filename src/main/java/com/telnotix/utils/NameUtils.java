/*
 * Builds file-name suffixes from the clock, so two calls in the same millisecond give the same
 * suffix.
 */
package com.telnotix.utils;

/**
 * Names for files the app writes.
 */
public class NameUtils {

    /** A suffix that makes a file name unique: "_" and the current time in milliseconds. */
    public static String uniqueSuffix() {
        return "_" + System.currentTimeMillis();
    }
}
