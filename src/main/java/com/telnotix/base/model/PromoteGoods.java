/*
 * Copies one promoted goods entry's id, name, image and both prices from JSON, all as text. A null
 * entry gives null.
 */
package com.telnotix.base.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One goods item on promotion, with its promotion price.
 */
public class PromoteGoods {
    private String goodsId;
    private String name;
    private String shopPrice;
    private String promotePrice;
    private String img;

    /** A null input gives a null result. */
    public static PromoteGoods fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        PromoteGoods item = new PromoteGoods();
        item.goodsId = json.optString("goods_id");
        item.name = json.optString("name");
        item.shopPrice = json.optString("shop_price");
        // Kept as text beside shopPrice, so comparing the two means parsing both first; a missing
        // key gives empty text.
        item.promotePrice = json.optString("promote_price");
        item.img = json.optString("img");
        return item;
    }
}
