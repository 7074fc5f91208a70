/*
 * Reads the module kind of one home-page entry. A null entry yields null, and a missing "module"
 * key gives empty text, so getModule is not null for a parsed entry.
 */
package com.telnotix.base.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One module of the home page in the order the server lays them out; module names its kind.
 */
public class HomeModule {
    private String module;

    public String getModule() {
        return module;
    }

    /** A null input gives a null result. */
    public static HomeModule fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        HomeModule item = new HomeModule();
        item.module = json.optString("module");
        return item;
    }
}
