/*
 * A subclass fixes its path in the constructor and calls send. The shared requestManager delivers
 * the reply to onResponse. onResponse has the subclass parse the reply only when the status
 * succeeded, then closes the loading dialog, tells the listener and finally calls afterResponse.
 */
package com.telnotix.module.shopkeeper.component.data;

import android.content.Context;

import com.telnotix.base.bonus.BaseRequest;
import com.telnotix.base.model.ApiResponse;
import com.telnotix.module.shopkeeper.hamster.model.ApiCallInfo;
import com.telnotix.module.shopkeeper.hamster.model.SessionParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the shopkeeper's data managers: each posts one path with the shopkeeper's session to
 * the shop's own API address (the app's server when that is empty), reads the reply's status and
 * data, and tells its ApiResultListener.
 */
abstract class ShopDataRequest extends BaseRequest {

    private final String path;
    private ApiResultListener listener;

    ShopDataRequest(Context context, String path) {
        super(context);
        this.path = path;
        // This object registers for replies when it is constructed, so onResponse works without
        // any later setup call.
        requestManager.addResponseListener(this);
    }

    public void setCallback(ApiResultListener listener) {
        this.listener = listener;
    }

    void send(SessionParams sessionParams, String shopApi, JSONObject json, boolean showLoading) {
        try {
            // The session is written into the caller's own JSON object, so that object is changed.
            json.put("session", sessionParams.toJson());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        if (showLoading) {
            loadingDialog.show();
        }
        // shopApi and path are joined with no separator, so shopApi must end with its own slash.
        requestManager.sendRequest(shopApi + path, json.toString());
    }

    /** Reads the data of a reply whose status succeeded. */
    abstract void parse(JSONObject reply) throws JSONException;

    @Override
    public void onResponse(String url, String response) {
        ApiResponse status;
        try {
            JSONObject reply = new JSONObject(response);
            status = ApiResponse.fromJson(reply.optJSONObject("status"));
            if (status.getSucceed() == 1) {
                parse(reply);
            }
        } catch (JSONException e) {
            // Unreadable JSON, whether in the reply or during parse, becomes the status that
            // fromJson gives for null, so the listener is still told.
            status = ApiResponse.fromJson(null);
        }
        // The dialog is dismissed on every reply, whether or not it was shown.
        dismissLoading();
        if (listener != null) {
            listener.onApiResult(path, url, status, new ApiCallInfo());
        }
        afterResponse(response);
    }
}
