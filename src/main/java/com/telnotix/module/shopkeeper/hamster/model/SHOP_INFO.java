/*
 * Built only by fromJson, which copies id, seller_name and seller_logo from one JSON object. The
 * getters keep the JSON key spellings.
 */
package com.telnotix.module.shopkeeper.hamster.model;

import org.json.JSONObject;

/** The shopkeeper's shop, as admin/merchant/info gives it. */
public class SHOP_INFO {
    private String id;
    private String sellerName;
    private String sellerLogo;

    public String getId() {
        return id;
    }

    public String getSeller_name() {
        return sellerName;
    }

    public String getSeller_logo() {
        return sellerLogo;
    }

    public static SHOP_INFO fromJson(JSONObject json) {
        SHOP_INFO info = new SHOP_INFO();
        // Missing keys become empty strings rather than null, so callers can test for emptiness.
        info.id = json.optString("id");
        info.sellerName = json.optString("seller_name");
        info.sellerLogo = json.optString("seller_logo");
        return info;
    }
}
