/*
 * Reads one shop of the store list from JSON into its id, name and address, all as text, with
 * getters only. json must not be null, and missing keys give empty text.
 */
package com.telnotix.base.model;

import org.json.JSONObject;

/**
 * A shop of the store list: its id, name and address.
 */
public class SELLER {
    private String storeId;
    private String storeName;
    private String address;

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getAddress() {
        return address;
    }

    public static SELLER fromJson(JSONObject json) {
        SELLER seller = new SELLER();
        seller.storeId = json.optString("store_id");
        seller.storeName = json.optString("store_name");
        seller.address = json.optString("address");
        return seller;
    }
}
