/*
 * Posts the shopkeeper's session with an otherwise empty body through ShopDataRequest. On a
 * successful reply it rebuilds dataList from the reply's data array, one HOME_DATA per element.
 */
package com.telnotix.module.shopkeeper.component.data;

import android.content.Context;

import com.telnotix.module.shopkeeper.hamster.model.HOME_DATA;
import com.telnotix.module.shopkeeper.hamster.model.SessionParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** The figures on the shopkeeper's home: admin/home/data. */
public class HomeDataManager extends ShopDataRequest {

    public ArrayList<HOME_DATA> dataList = new ArrayList<>();

    public HomeDataManager(Context context) {
        super(context, "admin/home/data");
    }

    /** With showLoading, the loading dialog shows until the reply. */
    public void requestHomeData(SessionParams sessionParams, String shopApi, boolean showLoading) {
        send(sessionParams, shopApi, new JSONObject(), showLoading);
    }

    @Override
    void parse(JSONObject reply) throws JSONException {
        JSONArray data = reply.getJSONArray("data");
        // The list is cleared only after the array is found, so a reply without one throws before
        // the old figures are lost. onResponse then reports a failed status.
        dataList.clear();
        for (int i = 0; i < data.length(); i++) {
            dataList.add(HOME_DATA.fromJson(data.getJSONObject(i)));
        }
    }
}
