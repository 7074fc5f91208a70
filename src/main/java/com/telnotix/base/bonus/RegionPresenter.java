/*
 * Asks the server for the region chain of an administrative code, keeps it in regions, and picks
 * out regionId along the way. Only a successful reply replaces the list. A body that is not JSON
 * leaves status null, so the callback is skipped.
 */
package com.telnotix.base.bonus;

import android.content.Context;

import com.telnotix.base.model.ApiResponse;
import com.telnotix.base.model.REGION;
import com.telnotix.utils.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The shop's regions around a Tencent administrative code, from the province down; regionId is
 * the city's (region_type 2).
 */
public class RegionPresenter extends BaseRequest {

    public ArrayList<REGION> regions = new ArrayList<REGION>();
    public String regionId;

    public RegionPresenter(Context context) {
        super(context);
        requestManager.addResponseListener(this);
    }

    public void loadRegionDetail(String adcode) {
        JSONObject task = new JSONObject();
        try {
            task.put("adcode", adcode);
        } catch (JSONException e) {
        }
        requestManager.sendRequest("shop/region/detail", task.toString());
    }

    @Override
    public void onResponse(String url, String response) {
        ApiResponse status = null;
        try {
            JSONObject json = new JSONObject(response);
            status = ApiResponse.fromJson(json.optJSONObject("status"));
            JSONArray data = json.optJSONArray("data");
            if (status.getSucceed() == 1) {
                // The regions.get(i) calls below depend on this clear: index i is always the entry
                // just added.
                regions.clear();
                for (int i = 0; data != null && i < data.length(); i++) {
                    regions.add(REGION.fromJson(data.getJSONObject(i)));
                    // Example: a reply of province (type 1), city (type 2) and district (type 3)
                    // fills three regions and sets regionId to the city's. regionId is never
                    // reset, so a reply without a type 2 entry keeps the earlier id.
                    if (regions.get(i).getRegion_type() == 2) {
                        regionId = regions.get(i).getRegion_id();
                    }
                }
            }
        } catch (JSONException e) {
            DebugLog.log("===" + url + " unreadable===" + e);
        }
        dismissLoading();
        if (status != null) {
            notifyResponse(url, response, status);
        }
        afterResponse(response);
    }
}
