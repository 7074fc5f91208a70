/*
 * Sends the city and address requests and keeps their parsed replies in public lists. onResponse
 * tells the two list replies apart by path and refills the matching list only on success. A
 * setDefault reply updates nothing here and only reaches the callback. The business cities are
 * also written to preferences, so they can be read without this object.
 */
package com.telnotix.base.bonus;

import android.content.Context;

import com.telnotix.base.model.ADDRESS;
import com.telnotix.base.model.ApiResponse;
import com.telnotix.base.model.BUSINESS_CITY;
import com.telnotix.utils.DebugLog;
import com.telnotix.utils.PreferenceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The cities the shop does business in (kept in the "location"/"business_city" preference as
 * well), the user's saved addresses in a region, and choosing the default address.
 */
public class AddressPresenter extends BaseRequest {

    public ArrayList<ADDRESS> addresses = new ArrayList<ADDRESS>();
    public ArrayList<BUSINESS_CITY> businessCities = new ArrayList<BUSINESS_CITY>();

    public AddressPresenter(Context context) {
        super(context);
        requestManager.addResponseListener(this);
    }

    public void loadBusinessCities() {
        // Sent with an empty body and no token, unlike the address calls.
        requestManager.sendRequest("store/business/city", new JSONObject().toString());
    }

    public void loadAddresses(String regionId) {
        JSONObject task = new JSONObject();
        try {
            task.put("token", getToken());
            task.put("region_id", regionId);
        } catch (JSONException e) {
        }
        requestManager.sendRequest("address/list", task.toString());
    }

    public void setDefaultAddress(String addressId) {
        JSONObject task = new JSONObject();
        try {
            task.put("token", getToken());
            task.put("address_id", addressId);
        } catch (JSONException e) {
        }
        requestManager.sendRequest("address/setDefault", task.toString());
    }

    @Override
    public void onResponse(String url, String response) {
        // Stays null when the body is not JSON; the callback is then skipped, but afterResponse
        // still runs.
        ApiResponse status = null;
        try {
            JSONObject json = new JSONObject(response);
            status = ApiResponse.fromJson(json.optJSONObject("status"));
            JSONArray data = json.optJSONArray("data");
            if (status.getSucceed() == 1 && url.equals("store/business/city")) {
                businessCities.clear();
                for (int i = 0; data != null && i < data.length(); i++) {
                    // If an entry is not an object, the loop stops there. Because status was
                    // already set, the callback still hears success with a partial list, and the
                    // preference is not written.
                    businessCities.add(BUSINESS_CITY.fromJson(data.getJSONObject(i)));
                }
                // Written after the list is complete, replacing the whole preference value.
                PreferenceUtils.putValueObject(appContext, "location", "business_city", businessCities);
            } else if (status.getSucceed() == 1 && url.equals("address/list")) {
                addresses.clear();
                for (int i = 0; data != null && i < data.length(); i++) {
                    addresses.add(ADDRESS.fromJson(data.getJSONObject(i)));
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
