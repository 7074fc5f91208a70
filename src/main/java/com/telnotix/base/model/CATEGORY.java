/*
 * Maps a category JSON entry to an id and a name; the setters let code build or relabel a tab
 * without JSON.
 */
package com.telnotix.base.model;

import org.json.JSONObject;

/**
 * A kind of seller, shown as a tab of the store list.
 */
public class CATEGORY {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static CATEGORY fromJson(JSONObject json) {
        CATEGORY category = new CATEGORY();
        // optInt gives 0 when "id" is missing or not a number, so such an entry cannot be told
        // apart from a real id 0.
        category.id = json.optInt("id");
        category.name = json.optString("name");
        return category;
    }
}
