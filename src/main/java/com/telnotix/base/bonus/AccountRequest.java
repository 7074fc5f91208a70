/*
 * Sends the account calls, each with the user's token added by send, and turns their replies into
 * fields that callers read once notified. onResponse matches the reply path against the sent
 * paths. Only successful replies update bankcardList, detail or recordDetail; add and cancel
 * replies just pass their status on. The constructor's listener registration is what routes
 * replies here.
 */
package com.telnotix.base.bonus;

import android.content.Context;

import com.telnotix.base.model.ApiResponse;
import com.telnotix.base.model.RECHARGE_DETAIL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The user's account: bank cards, an account log entry, a recharge or withdrawal record and its
 * cancelling.
 */
public class AccountRequest extends BaseRequest {

    /**
     * Replaced whole by each successful bankcard reply; a missing data array leaves it empty.
     */
    public ArrayList<JSONObject> bankcardList = new ArrayList<JSONObject>();
    /** The account log entry of loadDetail. */
    public RECHARGE_DETAIL detail;
    /** The recharge or withdrawal record of getRecordDetail. */
    public RECHARGE_DETAIL recordDetail;

    public AccountRequest(Context context) {
        super(context);
        requestManager.addResponseListener(this);
    }

    public void refresh() {
        send("user/info/bankcard", new JSONObject());
    }

    public void addBankcard(String bankName, String bankCard, String bankUser) {
        JSONObject json = new JSONObject();
        try {
            json.put("bank_name", bankName);
            json.put("bank_card", bankCard);
            json.put("bank_user", bankUser);
        } catch (JSONException e) {
        }
        send("user/info/bankcard/add", json);
    }

    public void loadDetail(String accountId) {
        send("invite/store/agent/affiliate/account/logdetail", withAccount(accountId));
    }

    public void getRecordDetail(String accountId) {
        send("user/account/record/detail", withAccount(accountId));
    }

    public void cancelRecord(String accountId) {
        send("user/account/cancel", withAccount(accountId));
    }

    private JSONObject withAccount(String accountId) {
        JSONObject json = new JSONObject();
        try {
            json.put("account_id", accountId);
        } catch (JSONException e) {
        }
        return json;
    }

    /**
     * Every request of this class goes through here, so each one carries the token field.
     */
    private void send(String url, JSONObject json) {
        try {
            json.put("token", getToken());
        } catch (JSONException e) {
        }
        requestManager.sendRequest(url, json.toString());
    }

    @Override
    public void onResponse(String url, String response) {
        super.onResponse(url, response);
        // When the body cannot be parsed, status comes from ApiResponse.fromJson(null), so the
        // callback is still told. This differs from the presenters, which skip notifying in that
        // case.
        ApiResponse status;
        try {
            JSONObject json = new JSONObject(response);
            status = ApiResponse.fromJson(json.optJSONObject("status"));
            if (status.getSucceed() == 1) {
                if (url.equals("user/info/bankcard")) {
                    bankcardList.clear();
                    JSONArray cards = json.optJSONArray("data");
                    for (int i = 0; cards != null && i < cards.length(); i++) {
                        // An entry that is not an object throws here. The catch then replaces the
                        // success status, leaving the list holding only the cards before that
                        // entry.
                        bankcardList.add(cards.getJSONObject(i));
                    }
                } else if (url.equals("invite/store/agent/affiliate/account/logdetail")) {
                    detail = RECHARGE_DETAIL.fromJson(json.optJSONObject("data"));
                } else if (url.equals("user/account/record/detail")) {
                    recordDetail = RECHARGE_DETAIL.fromJson(json.optJSONObject("data"));
                }
            }
        } catch (JSONException e) {
            status = ApiResponse.fromJson(null);
        }
        // The dialog is dismissed before callbacks run, so a callback can show it again for a
        // follow-up request.
        dismissLoading();
        notifyResponse(url, response, status);
        afterResponse(response);
    }
}
