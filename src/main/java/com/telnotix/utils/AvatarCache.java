/*
 * Keeps one shared map from uid to Bitmap behind an eagerly created instance, with reads
 * synchronized on that instance.
 */
package com.telnotix.utils;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * The users' avatars kept in memory by uid, so screens show them without loading them again.
 */
public class AvatarCache {

    private static final AvatarCache INSTANCE = new AvatarCache();

    /**
     * HashMap is not thread-safe, so access to it goes through synchronized methods.
     */
    private final Map<String, Bitmap> avatars = new HashMap<>();

    public static AvatarCache getInstance() {
        return INSTANCE;
    }

    /** The avatar of this uid, or null when none is kept. */
    public synchronized Bitmap getAvatar(String uid) {
        return avatars.get(uid);
    }
}
