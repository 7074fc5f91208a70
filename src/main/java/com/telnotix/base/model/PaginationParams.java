/*
 * Holds the page number and page size that the caller sets, and writes them as the page and count
 * of a request.
 */
package com.telnotix.base.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page a list request asks for: its number, from 1, and how many items a page holds.
 */
public class PaginationParams {
    private int page;
    private int count;

    public void setPage(int page) {
        this.page = page;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Both are 0 until set and are sent as they are, so setPage and setCount come before this.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("page", page);
        json.put("count", count);
        return json;
    }
}
