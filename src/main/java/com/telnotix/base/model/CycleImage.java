/*
 * Reads one banner entry's image and link from JSON. A null entry yields null, so a banner list
 * built from these may hold nulls.
 */
package com.telnotix.base.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One image of a rotating banner and the page it opens.
 */
public class CycleImage {
    private String photo;
    private String url;

    /** A null input gives a null result. */
    public static CycleImage fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        CycleImage item = new CycleImage();
        item.photo = json.optString("photo");
        item.url = json.optString("url");
        return item;
    }
}
