/*
 * Fetches the home screen data and a paged suggested-goods list from the server, and keeps the
 * parsed results in public lists for the UI to read. requestHome builds a JSON body and sends it
 * through requestManager behind a cancellable loading dialog. The reply comes back in onResponse,
 * which reads the status, fills the lists, closes the dialog and passes the status on through
 * notifyResponse. Home data is split by parseHomeData into per-module lists, chosen by each
 * module's name, while every module entry is also kept in modules in server order. The lists are
 * rewritten in place on each reply, so readers should rebuild their views after being notified.
 */
package com.telnotix.base.bonus;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.telnotix.base.model.ADSENSE_GROUP;
import com.telnotix.base.model.ApiResponse;
import com.telnotix.base.model.CATEGORY;
import com.telnotix.base.model.CycleImage;
import com.telnotix.base.model.GroupbuyGoods;
import com.telnotix.base.model.HomeModule;
import com.telnotix.base.model.Paginated;
import com.telnotix.base.model.PromoteGoods;
import com.telnotix.base.model.SIMPLEGOODS;
import com.telnotix.base.model.Shortcut;
import com.telnotix.base.model.SuggestGoods;
import com.telnotix.base.model.Topic;
import com.telnotix.utils.DebugLog;
import com.telnotix.utils.PreferenceUtils;

import java.io.PrintStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeLoader extends BaseRequest {

    /**
     * The public lists below are filled in place by parseHomeData; callers hold the same list
     * objects across reloads.
     */
    public ArrayList<PromoteGoods> promoteGoods = new ArrayList<PromoteGoods>();
    public ArrayList<SIMPLEGOODS> newGoods = new ArrayList<SIMPLEGOODS>();
    public ArrayList<SIMPLEGOODS> bestGoods = new ArrayList<SIMPLEGOODS>();
    /**
     * Cleared only when a reply carries a non-empty image array, so an empty or missing array
     * keeps the previous images.
     */
    public ArrayList<CycleImage> cycleImages = new ArrayList<CycleImage>();
    public ArrayList<CATEGORY> categories = new ArrayList<CATEGORY>();
    public ArrayList<GroupbuyGoods> groupbuyGoods = new ArrayList<GroupbuyGoods>();
    //存储快捷菜单分类数据
    public ArrayList<Shortcut> shortcuts = new ArrayList<Shortcut>();

    public ArrayList<SuggestGoods> suggestGoods = new ArrayList<SuggestGoods>();
    //存储topic数据
    public ArrayList<Topic> topics = new ArrayList<Topic>();
    //广告位1数据
    public ArrayList<ADSENSE_GROUP> complexAdsenseOne = new ArrayList<>();
    //广告位2数据
    public ArrayList<ADSENSE_GROUP> complexAdsenseTwo = new ArrayList<>();
    //存储首页模块信息
    public ArrayList<HomeModule> modules = new ArrayList<HomeModule>();

    /**
     * Status of the most recent reply, replaced with a failed status when parsing throws; this
     * value is what notifyResponse receives.
     */
    private ApiResponse status;
    /**
     * Replaced on every suggested-goods reply, even when that reply reports failure.
     */
    public Paginated paginated;

    /**
     * When true, a suggested-goods reply replaces suggestGoods instead of being appended to the
     * pages already loaded.
     */
    private boolean isRefresh;
    /**
     * Holds the last URL sent, so the cancel listener and parse error logs refer to that request.
     */
    private String requestUrl;
    private PrintStream printStream = null;

    public HomeLoader(Context context) {
        super(context);
        // Registers this loader so request results come back through onResponse.
        requestManager.addResponseListener(this);
    }

    /**
     * Sends the home data request; the result arrives later in onResponse, not as a return value.
     */
    public void requestHome() {
        requestUrl = "home/data";
        loadingDialog.show();

        JSONObject jsonObject = new JSONObject();
        // Reads the saved city id from the "location" preferences; it is sent as city_id alongside
        // the device and location.
        String clicked_city = PreferenceUtils.getString(appContext, "location", "city_id");
        DebugLog.log("===region_id=2==" + clicked_city);
        try {
            jsonObject.put("device", device.toJson());
            jsonObject.put("location", getLocation().toJson());
            jsonObject.put("city_id", clicked_city);
            jsonObject.put("token", getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestManager.sendRequest(requestUrl, jsonObject.toString());

        // Cancelling the dialog both hides it and cancels the request in flight by its URL, so no
        // later reply is awaited.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismissLoading();
                requestManager.cancelRequest(requestUrl);
            }
        });
    }

    @Override
    public void onResponse(String url, String content) {
        // The base class sees the reply before any list is changed.
        super.onResponse(url, content);
        try {
            JSONObject jsonObject = new JSONObject(content);
            DebugLog.log("===" + url + "返回===" + jsonObject.toString());
            // The status is read before either branch, because both branches fill lists only when
            // getSucceed() returns 1.
            status = ApiResponse.fromJson(jsonObject.optJSONObject("status"));

            if (url == "home/data") {
                parseHomeData(content);
            } else if (url == "goods/suggestlist") {
                paginated = Paginated.fromJson(jsonObject.optJSONObject("paginated"));
                // Clearing before the success check means a refresh that fails still empties the
                // list.
                if (isRefresh) {
                    suggestGoods.clear();
                }
                if (status.getSucceed() == 1) {
                    JSONArray jsonArray = jsonObject.optJSONArray("data");

                    // A missing or empty data array adds nothing, and the pages loaded before are
                    // kept.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int j = 0; j < jsonArray.length(); j++) {
                            SuggestGoods goods = SuggestGoods.fromJson(jsonArray.optJSONObject(j));
                            suggestGoods.add(goods);
                        }
                    }

                }
            }
            // The dialog is closed before listeners are notified, so they see the lists already
            // filled.
            dismissLoading();
            notifyResponse(url, content, status);
        } catch (JSONException e) {
            e.printStackTrace();
            DebugLog.log("===" + url + "返回===" + content);
            // A body that is not JSON, such as an error page, is passed on as a failed status.
            status = ApiResponse.fromJson(null);
            dismissLoading();
            notifyResponse(url, content, status);
        }
        // Runs after both the success path and the JSON failure path.
        afterResponse(content);
    }

    /**
     * The content is parsed again here instead of reusing the object from onResponse.
     */
    private void parseHomeData(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            // A failed status leaves every list, and modules, exactly as the previous load left
            // them.
            if (status.getSucceed() == 1) {
                JSONArray jsonArray = jsonObject.optJSONArray("data");
                // modules is rebuilt on every successful load, but lists for modules absent from
                // this reply keep their old contents.
                modules.clear();
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        HomeModule module = HomeModule.fromJson(object);
                        // A module name not listed here matches no case; its entry is still added
                        // to modules, with no list filled.
                        switch (module.getModule()) {
                            case "home_cycleimage":
                                JSONArray cycleImagesArray = object.optJSONArray("data");
                                if (cycleImagesArray != null && cycleImagesArray.length() > 0) {
                                    // Cleared only inside the non-empty branch, unlike shortcuts
                                    // and best goods, which are cleared before the check.
                                    cycleImages.clear();
                                    for (int j = 0; j < cycleImagesArray.length(); j++) {
                                        CycleImage image = CycleImage.fromJson(cycleImagesArray.getJSONObject(j));
                                        cycleImages.add(image);
                                    }
                                }
                                break;
                            case "home_shortcut":
                                JSONArray shortcutsArray = object.optJSONArray("data");
                                // Always cleared, so an empty or missing array hides the shortcuts
                                // row.
                                shortcuts.clear();
                                if (shortcutsArray != null && shortcutsArray.length() > 0) {
                                    for (int j = 0; j < shortcutsArray.length(); j++) {
                                        Shortcut shortcut = Shortcut.fromJson(shortcutsArray.getJSONObject(j));
                                        shortcuts.add(shortcut);
                                    }
                                }
                                break;
                            case "best_goods":
                                JSONArray bestGoodsArray = object.optJSONArray("data");
                                bestGoods.clear();
                                if (bestGoodsArray != null && bestGoodsArray.length() > 0) {
                                    for (int j = 0; j < bestGoodsArray.length(); j++) {
                                        SIMPLEGOODS goods = SIMPLEGOODS.fromJson(bestGoodsArray.getJSONObject(j));
                                        bestGoods.add(goods);
                                    }
                                }
                                break;
                            case "new_goods":
                                // Both branches clear the list, so the result matches clearing
                                // first: an empty array leaves newGoods empty.
                                JSONArray newGoodsArray = object.optJSONArray("data");
                                if (newGoodsArray != null && newGoodsArray.length() > 0) {
                                    newGoods.clear();
                                    for (int j = 0; j < newGoodsArray.length(); j++) {
                                        SIMPLEGOODS goods = SIMPLEGOODS.fromJson(newGoodsArray.getJSONObject(j));
                                        newGoods.add(goods);
                                    }
                                } else {
                                    newGoods.clear();
                                }
                                break;
                            case "promote_goods":
                                JSONArray promoteGoodsArray = object.optJSONArray("data");
                                if (promoteGoodsArray != null && promoteGoodsArray.length() > 0) {
                                    promoteGoods.clear();
                                    for (int j = 0; j < promoteGoodsArray.length(); j++) {
                                        PromoteGoods goods = PromoteGoods.fromJson(promoteGoodsArray.getJSONObject(j));
                                        promoteGoods.add(goods);
                                    }
                                } else {
                                    promoteGoods.clear();
                                }
                                break;
                            case "groupbuy_goods":
                                JSONArray groupbuyGoodsArray = object.optJSONArray("data");
                                groupbuyGoods.clear();
                                if (groupbuyGoodsArray != null && groupbuyGoodsArray.length() > 0) {
                                    for (int j = 0; j < groupbuyGoodsArray.length(); j++) {
                                        groupbuyGoods.add(GroupbuyGoods.fromJson(groupbuyGoodsArray.optJSONObject(j)));
                                    }
                                }
                                break;
                            case "home_complex_adsense_one":
                                JSONArray adsenseGroupOne = object.optJSONArray("data");//广告位一
                                // Like cycleImages, the first ad slot keeps its previous groups
                                // when the reply has none.
                                if (adsenseGroupOne != null && adsenseGroupOne.length() > 0) {
                                    complexAdsenseOne.clear();
                                    for (int j = 0; j < adsenseGroupOne.length(); j++) {
                                        ADSENSE_GROUP adsense_group = ADSENSE_GROUP.fromJson(adsenseGroupOne.getJSONObject(j));
                                        complexAdsenseOne.add(adsense_group);
                                    }
                                }
                                break;
                            case "home_complex_adsense_two":
                                JSONArray adsenseGroupTwo = object.optJSONArray("data");//广告位二
                                if (adsenseGroupTwo != null && adsenseGroupTwo.length() > 0) {
                                    complexAdsenseTwo.clear();
                                    DebugLog.log("===adsenseGroupTwo=0=" + adsenseGroupTwo.length());
                                    for (int j = 0; j < adsenseGroupTwo.length(); j++) {
                                        ADSENSE_GROUP adsense_group = ADSENSE_GROUP.fromJson(adsenseGroupTwo.getJSONObject(j));
                                        DebugLog.log("===adsenseGroupTwo=01=" + j);
                                        // Top corners round for the first group and for any group
                                        // with a title. Example with titles (none, "A", none):
                                        // group 0 rounds top because it is first, and bottom
                                        // because group 1 has a title; group 1 rounds top only;
                                        // group 2 rounds bottom as the last group.
                                        if (j == 0 || !TextUtils.isEmpty(adsense_group.getTitle())) {//第一个 或包含标题的 都需要 上圆角
                                            DebugLog.log("===adsenseGroupTwo=02=" + j);
                                            adsense_group.setTopRad(true);
                                        }
                                        if (j == adsenseGroupTwo.length() - 1) {//最后个 需要 下圆角
                                            DebugLog.log("===adsenseGroupTwo=03=" + j);
                                            adsense_group.setBottomRad(true);
                                        } else {
                                            DebugLog.log("===adsenseGroupTwo=04=" + j);
                                            // The next group is parsed a second time here only to
                                            // read its title; it is parsed again when the loop
                                            // reaches it.
                                            ADSENSE_GROUP nextGroup = ADSENSE_GROUP.fromJson(adsenseGroupTwo.getJSONObject(j + 1));
                                            if (!TextUtils.isEmpty(nextGroup.getTitle())) {
                                                adsense_group.setBottomRad(true);
                                            }
                                        }
                                        complexAdsenseTwo.add(adsense_group);
                                    }
                                }
                                break;

                        }
                        // Added after its list is filled, so the entries in modules follow the
                        // order the server sent.
                        modules.add(module);
                    }
                }
            }

        } catch (Exception e) {
            // getJSONObject throws when an element is not an object, which lands here with the
            // lists partly filled.
            e.printStackTrace();
            DebugLog.log("===" + requestUrl + "返回===" + content);
            // A malformed module fails the load rather than passing its partial lists as a success.
            status = ApiResponse.fromJson(null);
        }

    }


}
