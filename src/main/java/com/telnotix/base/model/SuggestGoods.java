/*
 * Copies one suggested goods entry's id, name, price and image from JSON, all as text. A null
 * entry gives null, and missing keys give empty text rather than null.
 */
package com.telnotix.base.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One suggested goods item.
 */
public class SuggestGoods {
    private String goodsId;
    private String name;
    private String shopPrice;
    private String img;

    /** A null input gives a null result. */
    public static SuggestGoods fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        SuggestGoods item = new SuggestGoods();
        item.goodsId = json.optString("goods_id");
        item.name = json.optString("name");
        // The price stays as the server's text, so any arithmetic on it needs parsing first.
        item.shopPrice = json.optString("shop_price");
        item.img = json.optString("img");
        return item;
    }
}
