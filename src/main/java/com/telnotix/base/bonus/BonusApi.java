/*
 * Sends bonus and coupon requests to a server and keeps the bonus data that the replies return.
 * Each request method writes its endpoint into the shared url field and builds a JSON body
 * carrying the token, location, city and device. requestManager then delivers the reply to
 * onResponse, because the constructor registers this object as its listener. onResponse reads the
 * status and fills bonusInfo for a validation or the bonuses list for a listing. It then closes
 * the loading dialog and notifies listeners.
 */
package com.telnotix.base.bonus;

import android.content.Context;
import android.content.DialogInterface;

import com.telnotix.base.model.ApiResponse;
import com.telnotix.base.model.BONUS;
import com.telnotix.base.model.BonusInfo;
import com.telnotix.base.model.Paginated;
import com.telnotix.base.model.PaginationParams;
import com.telnotix.utils.DebugLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BonusApi extends BaseRequest {

	/**
	 * Registering here is what routes replies from requestManager into onResponse below.
	 */
	public BonusApi(Context context) {
		super(context);

		requestManager.addResponseListener(this);
	}

	public Paginated paginated;

	public ArrayList<BONUS> bonuses = new ArrayList<BONUS>();
	public ArrayList<BONUS> validBonuses = new ArrayList<BONUS>();
	public ArrayList<BONUS> usedBonuses = new ArrayList<BONUS>();
	public ArrayList<BONUS> expiredBonuses = new ArrayList<BONUS>();
	public BonusInfo bonusInfo;

	/**
	 * Holds the endpoint of the most recent request; the cancel listener reads it when the dialog
	 * is cancelled.
	 */
	private String url;
	/**
	 * Set by the last listing call, so onResponse knows whether to replace or append to bonuses.
	 */
	private boolean refreshing;
	private ApiResponse status;

	/**
	 * On a succeeded reply, onResponse stores the returned data in bonusInfo.
	 */
	public void validateBonus(String bonus_sn) {

		url = "bonus/validate";

		JSONObject task = new JSONObject();

		try {
			task.put("token", getToken());
			task.put("bonus_sn", bonus_sn);
			task.put("location", getLocation().toJson());
			task.put("city_id", getCityId());
			task.put("device", device.toJson());

		} catch (JSONException e) {
		}

		// If a put above throws, the later keys are skipped and the body is still sent without
		// them.
		requestManager.sendRequest(url, task.toString());

	}

	/**
	 * onResponse keeps no data for this endpoint and only forwards the reply and status.
	 */
	public void bindBonus(String bonus_sn) {

		url = "bonus/bind";

		JSONObject task = new JSONObject();

		try {
			task.put("token", getToken());
			task.put("bonus_sn", bonus_sn);
			task.put("location", getLocation().toJson());
			task.put("city_id", getCityId());
			task.put("device", device.toJson());

		} catch (JSONException e) {
		}

		requestManager.sendRequest(url, task.toString());

	}
	/**
	 * 领取折扣券
	 */
	public void receiveCoupon(String bonus_type_id){
		url = "receive/coupon";
		JSONObject task = new JSONObject();
		try {
			task.put("token", getToken());
			task.put("bonus_type_id", bonus_type_id);
			task.put("location", getLocation().toJson());
			task.put("city_id", getCityId());
			task.put("device", device.toJson());
			
		} catch (JSONException e) {
			
		}
		requestManager.sendRequest(url, task.toString());
	}

	/**
	 * Always asks for page 1 with 10 items and marks the call as a refresh, so the reply replaces
	 * the list.
	 */
	public void fetchBonuses(String bonus_type, boolean showloading) {
		url = "user/bonus";
		refreshing = true;

		if (showloading) {
			loadingDialog.show();
		}

		PaginationParams p = new PaginationParams();
		p.setPage(1);
		p.setCount(10);

		JSONObject task = new JSONObject();

		try {
			task.put("token", getToken());
			task.put("device", device.toJson());
			task.put("location", getLocation().toJson());
			task.put("city_id", getCityId());
			task.put("bonus_type", bonus_type);
			task.put("pagination", p.toJson());

		} catch (JSONException e) {

			e.printStackTrace();
		}

		requestManager.sendRequest(url, task.toString());
		// The listener reads url when the dialog is cancelled, so it cancels whichever endpoint
		// was requested last.
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {

				dismissLoading();
				// 终止网络请求
				requestManager.cancelRequest(url);
			}
		});

	}

	public void loadMoreBonuses(String bonus_type) {
		url = "user/bonus";
		refreshing = false;

		PaginationParams p = new PaginationParams();
		// With 20 bonuses loaded, ceil(20 / 10) + 1 = 3, so page 3 is requested.
		int next = (int) Math.ceil((bonuses.size() * 1.0 / 10)) + 1;
		p.setPage(next);
		p.setCount(10);

		JSONObject task = new JSONObject();

		try {
			task.put("token", getToken());
			task.put("device", device.toJson());
			task.put("location", getLocation().toJson());
			task.put("city_id", getCityId());
			task.put("bonus_type", bonus_type);
			task.put("pagination", p.toJson());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		requestManager.sendRequest(url, task.toString());

	}

	@Override
	public void onResponse(String url, String response) {
		super.onResponse(url, response);
		try {
			JSONObject json = new JSONObject(response);
			DebugLog.log("===" + url + "返回===" + json.toString());

			// A missing "status" object is passed to fromJson as null.
			status = ApiResponse.fromJson(json.optJSONObject("status"));

			if (url == "bonus/validate") {
				if (status.getSucceed() == 1) {
					JSONObject data = json.optJSONObject("data");
					bonusInfo = BonusInfo.fromJson(data);

				}
			} else if (url == "bonus/bind") {

			}
			else if (url == "receive/coupon") {
				
			}
			else if (url == "user/bonus") {

				if (status.getSucceed() == 1) {

					JSONArray data = json.optJSONArray("data");
					paginated = Paginated.fromJson(json.optJSONObject("paginated"));

					// Cleared only after the reply arrives, so the old list stays visible while a
					// refresh is pending.
					if (refreshing) {
						bonuses.clear();
					}

					if (data != null && data.length() > 0) {
						for (int i = 0; i < data.length(); i++) {
							JSONObject bonus = data.getJSONObject(i);
							BONUS item = BONUS.fromJson(bonus);
							bonuses.add(item);
						}
					}

				}

			}

			// Runs for every endpoint, whether or not the status succeeded.
			dismissLoading();
			notifyResponse(url, response, status);

		} catch (JSONException e) {
			e.printStackTrace();
			DebugLog.log("===" + url + "返回===" + response);
			// A body that is not JSON, such as an error page, is passed on as a failed status.
			status = ApiResponse.fromJson(null);
			dismissLoading();
			notifyResponse(url, response, status);
		}
		// Runs after both the parsed path and the JSONException path.
		afterResponse(response);
	}

}
