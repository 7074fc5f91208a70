/*
 * One model for two kinds of place, filled from server JSON by fromJson or through its setters.
 * fromJson reads every field except selected, which starts false and is set only by callers. Being
 * Serializable, all its fields, location included, take part in Java serialization.
 */
package com.telnotix.base.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A place: a saved address of the user (id, address, address_info, default_address, location)
 * or a district of a business city (district_id, district_name); selected marks the one in use.
 */
public class ADDRESS implements Serializable {
    private int id;
    private String address;
    private String address_info;
    private int default_address;
    /**
     * Starts as an empty string for objects built with new, but fromJson overwrites it with the
     * result of optString.
     */
    private String district_id = "";
    private String district_name;
    private LOCATION location;
    private boolean selected;

    public int getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress_info() {
        return address_info;
    }

    public void setAddress_info(String address_info) {
        this.address_info = address_info;
    }

    public int getDefault_address() {
        return default_address;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public void setDistrict_id(String district_id) {
        this.district_id = district_id;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    public LOCATION getLocation() {
        return location;
    }

    public void setLocation(LOCATION location) {
        this.location = location;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public static ADDRESS fromJson(JSONObject json) {
        ADDRESS address = new ADDRESS();
        // optInt and optString give 0 and an empty string for a missing key. So an address without
        // default_address reads as 0, and any absent text field becomes an empty string.
        address.id = json.optInt("id");
        address.address = json.optString("address");
        address.address_info = json.optString("address_info");
        address.default_address = json.optInt("default_address");
        address.district_id = json.optString("district_id");
        address.district_name = json.optString("district_name");
        // location goes through LOCATION.fromJson even when the key is missing, in which case the
        // argument is null.
        address.location = LOCATION.fromJson(json.optJSONObject("location"));
        return address;
    }
}
