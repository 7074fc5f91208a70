/*
 * Reads one shortcut's icon, text and link from JSON, all as text. A null entry gives null and
 * missing keys give empty text. Nothing in this class reads the fields back.
 */
package com.telnotix.base.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shortcut of the home menu: its icon, text and the page it opens.
 */
public class Shortcut {
    private String img;
    private String text;
    private String url;

    /** A null input gives a null result. */
    public static Shortcut fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        Shortcut item = new Shortcut();
        item.img = json.optString("img");
        item.text = json.optString("text");
        item.url = json.optString("url");
        return item;
    }
}
