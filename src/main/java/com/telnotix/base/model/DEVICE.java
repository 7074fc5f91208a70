/*
 * Carries the device's udid, client and code and writes them out as one JSON object; nothing here
 * reads them back.
 */
package com.telnotix.base.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DEVICE implements Serializable {
    private String udid;
    private String client;
    private String code;

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // org.json's put removes a key whose value is null, so an unset field is left out of the
        // JSON rather than sent as null.
        json.put("udid", udid);
        json.put("client", client);
        json.put("code", code);
        return json;
    }
}
