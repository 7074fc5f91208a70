/*
 * Sends the category and shop list requests and keeps their replies in categories, shops and
 * paginated. Both shop loaders go through sendShops, which records the page asked for. onResponse
 * reads that field to decide whether a reply replaces or extends shops, so it reflects the latest
 * send. Each shop request also carries the last picked location from preferences.
 */
package com.telnotix.base.bonus;

import android.content.Context;

import com.telnotix.base.model.ApiResponse;
import com.telnotix.base.model.CATEGORY;
import com.telnotix.base.model.Paginated;
import com.telnotix.base.model.PaginationParams;
import com.telnotix.base.model.SELLER;
import com.telnotix.utils.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The seller categories, and the shops of a category in a district (or city) whose name holds
 * the seller name, a page at a time: loadShops starts again from page 1, loadMoreShops adds the
 * next page.
 */
public class ShopListPresenter extends BaseRequest {

    private static final int PAGE_SIZE = 10;

    public ArrayList<CATEGORY> categories = new ArrayList<CATEGORY>();
    public ArrayList<SELLER> shops = new ArrayList<SELLER>();
    public Paginated paginated = new Paginated();
    /**
     * Set by every sendShops and read when any seller/list reply lands, so overlapping loads share
     * it.
     */
    private int page = 1;

    public ShopListPresenter(Context context) {
        super(context);
        requestManager.addResponseListener(this);
    }

    public void loadCategories() {
        requestManager.sendRequest("seller/category", new JSONObject().toString());
    }

    public void loadShops(String categoryId, String sellerName, boolean showLoading, String districtId) {
        if (showLoading) {
            // The dialog is dismissed in onResponse when the reply arrives.
            loadingDialog.show();
        }
        sendShops(categoryId, sellerName, districtId, 1);
    }

    public void loadMoreShops(String categoryId, String sellerName, String districtId) {
        // The next page follows from the count held: 20 shops give 20 / 10 + 1 = page 3, and 25
        // shops also give page 3, because the division drops the remainder.
        sendShops(categoryId, sellerName, districtId, shops.size() / PAGE_SIZE + 1);
    }

    private void sendShops(String categoryId, String sellerName, String districtId, int page) {
        this.page = page;
        PaginationParams pagination = new PaginationParams();
        pagination.setPage(page);
        pagination.setCount(PAGE_SIZE);
        JSONObject task = new JSONObject();
        try {
            task.put("category_id", categoryId);
            task.put("seller_name", sellerName);
            task.put("district_id", districtId);
            task.put("location", getLocation().toJson());
            task.put("pagination", pagination.toJson());
        } catch (JSONException e) {
        }
        requestManager.sendRequest("seller/list", task.toString());
    }

    @Override
    public void onResponse(String url, String response) {
        ApiResponse status = null;
        try {
            JSONObject json = new JSONObject(response);
            status = ApiResponse.fromJson(json.optJSONObject("status"));
            JSONArray data = json.optJSONArray("data");
            if (status.getSucceed() == 1 && url.equals("seller/category")) {
                categories.clear();
                for (int i = 0; data != null && i < data.length(); i++) {
                    categories.add(CATEGORY.fromJson(data.getJSONObject(i)));
                }
            } else if (status.getSucceed() == 1 && url.equals("seller/list")) {
                // Only a page 1 reply clears the list; later pages are appended after the shops
                // already held.
                if (page == 1) {
                    shops.clear();
                }
                for (int i = 0; data != null && i < data.length(); i++) {
                    shops.add(SELLER.fromJson(data.getJSONObject(i)));
                }
                // Replaced by every successful shop reply; a missing paginated object is passed to
                // Paginated.fromJson as null.
                paginated = Paginated.fromJson(json.optJSONObject("paginated"));
            }
        } catch (JSONException e) {
            DebugLog.log("===" + url + " unreadable===" + e);
        }
        dismissLoading();
        // A body that is not JSON leaves status null, so the callback is skipped while
        // afterResponse still runs.
        if (status != null) {
            notifyResponse(url, response, status);
        }
        afterResponse(response);
    }
}
