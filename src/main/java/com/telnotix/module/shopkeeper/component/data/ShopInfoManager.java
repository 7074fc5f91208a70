/*
 * Sends the shopkeeper's session together with a positional params array, always without the
 * loading dialog. It keeps the data object of a successful reply as shopInfo.
 */
package com.telnotix.module.shopkeeper.component.data;

import android.content.Context;

import com.telnotix.module.shopkeeper.hamster.model.SHOP_INFO;
import com.telnotix.module.shopkeeper.hamster.model.SessionParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** The shopkeeper's shop: admin/merchant/info. */
public class ShopInfoManager extends ShopDataRequest {

    public SHOP_INFO shopInfo;

    /** The request's positional params, sent as "params" in order. */
    private final ArrayList<String> params = new ArrayList<>();

    public ShopInfoManager(Context context) {
        super(context, "admin/merchant/info");
    }

    /** Sets the param at position index (from 1). */
    public void setRequestParam(String value, int index) {
        // Pads the list with empty strings to fill any gap: setting index 3 on an empty list gives
        // ["", "", value]. An index of 0 or less throws from set.
        while (params.size() < index) {
            params.add("");
        }
        params.set(index - 1, value);
    }

    public void requestShopInfo(SessionParams sessionParams, String shopApi) {
        try {
            send(sessionParams, shopApi, new JSONObject().put("params", new JSONArray(params)), false);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    void parse(JSONObject reply) {
        // A reply without a data object passes null to fromJson.
        shopInfo = SHOP_INFO.fromJson(reply.optJSONObject("data"));
    }
}
