/*
 * Holds a uid and sid set through their setters and turns them into a two-key JSON object for a
 * request.
 */
package com.telnotix.module.shopkeeper.hamster.model;

import org.json.JSONException;
import org.json.JSONObject;

/** The shopkeeper's session, sent as "session" {uid, sid} with every request. */
public class SessionParams {
    private String uid;
    private String sid;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public JSONObject toJson() throws JSONException {
        // org.json's put with a null value removes the key, so an unset uid or sid is left out of
        // the object entirely.
        return new JSONObject().put("uid", uid).put("sid", sid);
    }
}
