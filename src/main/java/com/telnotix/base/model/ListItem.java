/*
 * Parses one list row, keeping its id, title, url and read flag; only id and is_read have getters,
 * and a null row gives null.
 */
package com.telnotix.base.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One row of a list: a notification (is_read 1 once read) or a store menu entry.
 */
public class ListItem {
    private String id;
    private String title;
    private String url;
    private int isRead;

    public String getId() {
        return id;
    }

    public int getIs_read() {
        return isRead;
    }

    /** A null input gives a null result. */
    public static ListItem fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        ListItem item = new ListItem();
        item.id = json.optString("id");
        item.title = json.optString("title");
        item.url = json.optString("url");
        // optInt gives 0 when is_read is missing, so such a row reads as unread.
        item.isRead = json.optInt("is_read");
        return item;
    }
}
