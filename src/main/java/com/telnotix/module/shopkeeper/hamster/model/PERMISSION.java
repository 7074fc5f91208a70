/*
 * A read-only record built only by fromJson, which reads group, action and name from one JSON
 * object.
 */
package com.telnotix.module.shopkeeper.hamster.model;

import org.json.JSONObject;

/**
 * One shortcut the shopkeeper may use: its group (the home grid it shows in), its action code
 * (the screen it opens) and its name.
 */
public class PERMISSION {
    private String group;
    private int action;
    private String name;

    public String getGroup() {
        return group;
    }

    public int getAction() {
        return action;
    }

    public String getName() {
        return name;
    }

    public static PERMISSION fromJson(JSONObject json) {
        PERMISSION permission = new PERMISSION();
        permission.group = json.optString("group");
        // optInt gives 0 when "action" is missing or can't be read as a number, and a missing
        // group or name becomes an empty string, so no key is required.
        permission.action = json.optInt("action");
        permission.name = json.optString("name");
        return permission;
    }
}
