/*
 * Builds cities either from a full JSON entry or, through of, from just an id and name. fromJson
 * starts from of and then adds the alias, the index letter and one ADDRESS per district entry.
 */
package com.telnotix.base.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A city the shop does business in, with the letter it is listed under and its districts.
 */
public class BUSINESS_CITY implements Serializable {
    private String business_city;
    private String business_city_name;
    private String business_city_alias;
    private String index_letter;
    /**
     * Starts empty rather than null, so a city built by of, or one with no districts, gives an
     * empty list.
     */
    private ArrayList<ADDRESS> business_district_list = new ArrayList<ADDRESS>();

    public String getBusiness_city() {
        return business_city;
    }

    public String getBusiness_city_name() {
        return business_city_name;
    }

    public String getBusiness_city_alias() {
        return business_city_alias;
    }

    public String getIndex_letter() {
        return index_letter;
    }

    /**
     * Returns the live list, so a caller's changes alter the city itself.
     */
    public ArrayList<ADDRESS> getBusiness_district_list() {
        return business_district_list;
    }

    /** A city as the history keeps it: its id and name. */
    public static BUSINESS_CITY of(String id, String name) {
        BUSINESS_CITY city = new BUSINESS_CITY();
        city.business_city = id;
        city.business_city_name = name;
        return city;
    }

    public static BUSINESS_CITY fromJson(JSONObject json) {
        // json must not be null here, unlike in the parsers that return null for a null input.
        BUSINESS_CITY city = of(json.optString("business_city"), json.optString("business_city_name"));
        city.business_city_alias = json.optString("business_city_alias");
        city.index_letter = json.optString("index_letter");
        JSONArray districts = json.optJSONArray("business_district_list");
        // A missing business_district_list leaves districts null, and the null test in the loop
        // condition ends the loop at once, so the list stays empty. A list of 3 entries adds 3
        // addresses in order.
        for (int i = 0; districts != null && i < districts.length(); i++) {
            city.business_district_list.add(ADDRESS.fromJson(districts.optJSONObject(i)));
        }
        return city;
    }
}
