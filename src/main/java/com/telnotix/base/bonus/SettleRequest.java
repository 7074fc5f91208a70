/*
 * Builds the validate and process requests and turns the process reply into process and
 * processInfo. Every reply reaches the callback, including one whose body is not JSON, which gets
 * the status of ApiResponse.fromJson(null). Only a successful process reply with data changes the
 * fields.
 */
package com.telnotix.base.bonus;

import android.content.Context;

import com.telnotix.base.model.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Settling in as a merchant: a code sent to a mobile (or checked, when one is given) for signing
 * up or for looking up an application, and the application's process with its info.
 */
public class SettleRequest extends BaseRequest {

    /** The application's process, from the admin/merchant/process reply. */
    public String process;
    /** The application's details, from the same reply. */
    public HashMap<String, String> processInfo = new HashMap<String, String>();

    public SettleRequest(Context context) {
        super(context);
        requestManager.addResponseListener(this);
    }

    /** Sends a code to the mobile for signup or process; with a code, checks it instead. */
    public void sendCode(String type, String value, String validateType, String code, String captchaCode) {
        // org.json drops a key whose value is null, so a null code or captchaCode leaves that
        // field out of the request.
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("value", value);
            json.put("validate_type", validateType);
            json.put("validate_code", code);
            json.put("captcha_code", captchaCode);
        } catch (JSONException e) {
        }
        requestManager.sendRequest("admin/merchant/validate", json.toString());
    }

    /** Checks the process code of the mobile and asks for its application. */
    public void verifyCode(String mobile, String code) {
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", mobile);
            json.put("validate_code", code);
        } catch (JSONException e) {
        }
        requestManager.sendRequest("admin/merchant/process", json.toString());
    }

    @Override
    public void onResponse(String url, String response) {
        super.onResponse(url, response);
        ApiResponse status;
        try {
            JSONObject json = new JSONObject(response);
            status = ApiResponse.fromJson(json.optJSONObject("status"));
            JSONObject data = json.optJSONObject("data");
            // The path is compared first, so validate replies never touch the fields even when
            // they carry data.
            if (url.equals("admin/merchant/process") && status.getSucceed() == 1 && data != null) {
                process = data.optString("process");
                // Cleared before filling, so keys from an earlier application do not linger;
                // without an info object it stays empty.
                processInfo.clear();
                JSONObject info = data.optJSONObject("info");
                // keys is null when info is missing, which ends the loop at once.
                for (Iterator<String> keys = info != null ? info.keys() : null; keys != null && keys.hasNext(); ) {
                    String key = keys.next();
                    // Every value is kept as its string form; a nested object or array becomes its
                    // JSON text.
                    processInfo.put(key, info.optString(key));
                }
            }
        } catch (JSONException e) {
            status = ApiResponse.fromJson(null);
        }
        dismissLoading();
        notifyResponse(url, response, status);
        afterResponse(response);
    }
}
