/*
 * Resolves a Uri to a path: a file Uri gives its own path, and any other is queried for the media
 * data column.
 */
package com.telnotix.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Files behind Uris.
 */
public class UriUtils {

    /** The file path of a file Uri, or of a media content Uri; null when there is none. */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] column = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, column, null, null, null)) {
            // No cursor or no row gives null, and the column value itself may be null.
            // try-with-resources skips closing a null cursor.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
