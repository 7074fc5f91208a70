/*
 * Turns the stored permission JSON into PERMISSION objects and picks out those of one group.
 * parse's list feeds filterByGroup, which keeps the original order and returns a new list.
 */
package com.telnotix.module.shopkeeper.util;

import com.telnotix.module.shopkeeper.hamster.model.PERMISSION;
import com.telnotix.utils.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * The shopkeeper's permissions, kept at sign-in as a JSON array of {group, action, name}.
 */
public class PermissionParser {

    /** Every permission in the JSON; none when it is missing or unreadable. */
    public static ArrayList<PERMISSION> parse(String json) {
        ArrayList<PERMISSION> permissions = new ArrayList<>();
        try {
            // An empty or malformed string throws JSONException here, so parse returns an empty
            // list. An element that is not an object throws inside the loop but keeps those read
            // before it: [{..}, 5, {..}] yields one permission.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                permissions.add(PERMISSION.fromJson(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            DebugLog.log("===user_permission unreadable===" + e);
        }
        return permissions;
    }

    public static ArrayList<PERMISSION> filterByGroup(String group, ArrayList<PERMISSION> permissions) {
        ArrayList<PERMISSION> inGroup = new ArrayList<>();
        for (PERMISSION permission : permissions) {
            // group must be non-null, since equals is called on it. A permission with no "group"
            // key has an empty group and matches only "".
            if (group.equals(permission.getGroup())) {
                inGroup.add(permission);
            }
        }
        return inGroup;
    }
}
