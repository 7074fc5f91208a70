/*
 * Holds one ad group read from the server's JSON. fromJson fills only the title, so topRad and
 * bottomRad stay false until the setters change them.
 */
package com.telnotix.base.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One group of ads on the home page, with an optional title; topRad and bottomRad tell whether
 * its block is drawn with rounded top and bottom corners.
 */
public class ADSENSE_GROUP {
    private String title;
    private boolean topRad;
    private boolean bottomRad;

    public String getTitle() {
        return title;
    }

    public boolean isTopRad() {
        return topRad;
    }

    public void setTopRad(boolean topRad) {
        this.topRad = topRad;
    }

    public boolean isBottomRad() {
        return bottomRad;
    }

    public void setBottomRad(boolean bottomRad) {
        this.bottomRad = bottomRad;
    }

    public static ADSENSE_GROUP fromJson(JSONObject json) throws JSONException {
        ADSENSE_GROUP item = new ADSENSE_GROUP();
        // optString yields empty text rather than null when "title" is missing, so getTitle is not
        // null for a parsed group.
        item.title = json.optString("title");
        return item;
    }
}
