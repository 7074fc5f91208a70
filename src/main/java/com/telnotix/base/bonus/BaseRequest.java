/*
 * Gives each request object its shared plumbing: one RequestManager per instance, to which
 * subclasses must add themselves in their constructors. It also provides the helpers their
 * onResponse calls in order: dismissLoading, notifyResponse, afterResponse. Token, location and
 * city id are read from preferences on every call.
 */
package com.telnotix.base.bonus;

import android.app.ProgressDialog;
import android.content.Context;

import com.telnotix.base.model.ApiResponse;
import com.telnotix.base.model.DEVICE;
import com.telnotix.base.model.LOCATION;
import com.telnotix.utils.PreferenceUtils;

/**
 * Base of the objects that talk to the shop's server: each has its own request manager, whose
 * replies arrive in onResponse, a loading dialog, and the callback that notifyResponse tells.
 */
public class BaseRequest {

    protected Context appContext;
    protected RequestManager requestManager = new RequestManager();
    protected ProgressDialog loadingDialog;
    protected DEVICE device;

    /**
     * There is only one callback; setCallback replaces any earlier one, and null stops
     * notifications.
     */
    private ApiCallback callback;

    public BaseRequest(Context context) {
        appContext = context.getApplicationContext();
        // Built on the context given rather than appContext, because a dialog needs a screen's
        // window.
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setCanceledOnTouchOutside(false);
        // Read once per instance. A missing record becomes an empty DEVICE, so subclasses never
        // get null.
        device = (DEVICE) PreferenceUtils.getObject(appContext, "deviceInfo", "device");
        if (device == null) {
            device = new DEVICE();
        }
    }

    public void setCallback(ApiCallback callback) {
        this.callback = callback;
    }

    /** A reply from the server, on the main thread. */
    public void onResponse(String url, String response) {
    }

    public void notifyResponse(String url, String response, ApiResponse status) {
        if (callback != null) {
            callback.onRequestFinished(url, response, status);
        }
    }

    /** Runs after every reply, whether or not it parsed. */
    public void afterResponse(String response) {
    }

    public void dismissLoading() {
        // Checks isShowing so every reply can call this whether or not the dialog was shown.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** The signed-in user's session id, empty for a guest. */
    public String getToken() {
        return PreferenceUtils.getString(appContext, "userInfo", "sid");
    }

    /** The place the user picked last, or an empty one. */
    public LOCATION getLocation() {
        LOCATION location = (LOCATION) PreferenceUtils.getObject(appContext, "location", "location");
        return location != null ? location : new LOCATION();
    }

    public String getCityId() {
        return PreferenceUtils.getString(appContext, "location", "city_id");
    }
}
