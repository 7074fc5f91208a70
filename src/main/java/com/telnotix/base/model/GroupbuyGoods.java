/*
 * Copies one group-buy goods entry's id, name, image and both prices from JSON, all as text. A
 * null entry gives null.
 */
package com.telnotix.base.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One group-buy goods item, with its group-buy price.
 */
public class GroupbuyGoods {
    private String goodsId;
    private String name;
    private String shopPrice;
    private String groupbuyPrice;
    private String img;

    /** A null input gives a null result. */
    public static GroupbuyGoods fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        GroupbuyGoods item = new GroupbuyGoods();
        item.goodsId = json.optString("goods_id");
        item.name = json.optString("name");
        item.shopPrice = json.optString("shop_price");
        // Kept as text beside shopPrice, so showing the saving means parsing both first; a missing
        // key gives empty text.
        item.groupbuyPrice = json.optString("groupbuy_price");
        item.img = json.optString("img");
        return item;
    }
}
