/*
 * Maps one region JSON entry to its id and name as text and its type as a number; json must not be
 * null.
 */
package com.telnotix.base.model;

import org.json.JSONObject;

/**
 * A region of the shop's map: its id, name and type (1 province, 2 city, 3 district).
 */
public class REGION {
    private String region_id;
    private String region_name;
    private int region_type;

    public String getRegion_id() {
        return region_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public int getRegion_type() {
        return region_type;
    }

    public static REGION fromJson(JSONObject json) {
        REGION region = new REGION();
        region.region_id = json.optString("region_id");
        region.region_name = json.optString("region_name");
        // optInt gives 0 for a missing or non-numeric type, which lies outside 1 to 3, so such a
        // region is none of province, city or district.
        region.region_type = json.optInt("region_type");
        return region;
    }
}
