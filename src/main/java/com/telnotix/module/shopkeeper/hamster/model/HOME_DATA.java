/*
 * Holds one string read from a JSON object by fromJson. A missing "value" key yields an empty
 * string, as optString gives, rather than null.
 */
package com.telnotix.module.shopkeeper.hamster.model;

import org.json.JSONObject;

/** One of the shop's figures on the shopkeeper's home, as admin/home/data gives it. */
public class HOME_DATA {
    private String value;

    public String getValue() {
        return value;
    }

    public static HOME_DATA fromJson(JSONObject json) {
        HOME_DATA data = new HOME_DATA();
        data.value = json.optString("value");
        return data;
    }
}
