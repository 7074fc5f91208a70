/*
 * Holds a latitude and longitude as text and converts them both ways. fromJson reads them (null
 * in, null out) and toJson writes them under the same keys, so a round trip keeps both values.
 */
package com.telnotix.base.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LOCATION implements Serializable {
    private String latitude;
    private String longitude;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public static LOCATION fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        LOCATION location = new LOCATION();
        location.latitude = json.optString("latitude");
        location.longitude = json.optString("longitude");
        return location;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // put drops a key whose value is null, so a LOCATION made with new and never set gives an
        // empty object.
        json.put("latitude", latitude);
        json.put("longitude", longitude);
        return json;
    }
}
