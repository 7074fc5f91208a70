/*
 * Reads the signed-in user's id, name and money text from the reply. A null object gives null.
 * Being Serializable, a user can be written whole with Java serialization.
 */
package com.telnotix.base.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The signed-in user as the server's user/signin reply gives it.
 */
public class USER implements Serializable {
    private String id;
    private String name;
    private String formatedUserMoney;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFormated_user_money() {
        return formatedUserMoney;
    }

    public static USER fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        USER user = new USER();
        user.id = json.optString("id");
        user.name = json.optString("name");
        // The money comes already formatted as display text, so it is shown as it is rather than
        // computed with.
        user.formatedUserMoney = json.optString("formated_user_money");
        return user;
    }
}
