/*
 * Parses one message entry's id, title, content and time as text. A null entry gives null and
 * missing keys give empty text. The time is kept as the server sent it, not parsed.
 */
package com.telnotix.base.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One message: a headline, an express message or its detail, or a store's info.
 */
public class MessageItem {
    private String id;
    private String title;
    private String content;
    private String time;

    /** A null input gives a null result. */
    public static MessageItem fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        MessageItem item = new MessageItem();
        item.id = json.optString("id");
        item.title = json.optString("title");
        item.content = json.optString("content");
        item.time = json.optString("time");
        return item;
    }
}
