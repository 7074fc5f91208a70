/*
 * Builds the JSON string of startup parameters for a Flutter page: the route, a session token, the
 * API address, the app name and, when device info was saved, device details. The token's
 * preference store is chosen by the saved module id, and Gson serializes the collected map.
 */
package com.telnotix.flutter.params;

import android.content.Context;

import com.telnotix.base.model.DEVICE;
import com.telnotix.consts.ApiUrlProvider;
import com.telnotix.utils.DebugLog;
import com.telnotix.utils.PreferenceUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import ru.truba.touchgallery.R;

public class PageParamsBuilder {

    public static String buildParams(Context context, String route) {
        Map<String, Object> map = new HashMap<>();
        // Null when no device info was saved; the device fields and api_version are then left out
        // of the JSON.
        DEVICE device = (DEVICE) PreferenceUtils.getObject(context, "deviceInfo", "device");
        String api = ApiUrlProvider.getApiUrl();
        String token = "";
        // The saved module id decides where the token comes from: the shopkeeper module reads the
        // sk_userInfo store, the express module sends an empty token, and o2o or any other value,
        // including a missing one, reads userInfo.
        String app_type = PreferenceUtils.getString(context,"all_app", "module_id");
        if("module_o2o".equals(app_type)){
            token = PreferenceUtils.getString(context,"userInfo", "sid");
        } else if("module_shopkeeper".equals(app_type)){
            token = PreferenceUtils.getString(context,"sk_userInfo", "sid");
        } else if("module_express".equals(app_type)){
            // express module sends no token
        } else {
            token = PreferenceUtils.getString(context,"userInfo", "sid");
        }
        map.put("route", route);
        map.put("token", token);
        map.put("api", api);
        // The app_name string is looked up through the R class imported from
        // ru.truba.touchgallery.
        map.put("app_name", context.getResources().getString(R.string.app_name));
        if (device != null) {
            map.put("device_client", device.getClient());
            map.put("device_code", device.getCode());
            map.put("device_udid", device.getUdid());
            map.put("api_version", "1.33.0");
        }
        // debug is always sent as true.
        map.put("debug", true);
        Gson gson = new Gson();
        // Produces one JSON object, for example {"route":"/x","token":"","debug":true,...}; keys
        // follow HashMap iteration order, which is not fixed.
        String params = gson.toJson(map);
        DebugLog.log("===map.toString()===" + params);
        return params;
    }
}
