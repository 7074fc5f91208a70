/*
 * Lets the user choose an area from a letter-indexed list of business cities, from recently used
 * cities, or from the region of the current location, then stores the choice and closes once it
 * has coordinates. The city list comes from a preference cache or from AddressPresenter. After
 * permission is granted, the Tencent location SDK gives a fix, reverse geocoding turns it into an
 * adcode, and RegionPresenter resolves that into the local region shown in the list header. Every
 * pick goes through selectArea, saveArea and searchPoi. The first search hit is saved, and the
 * activity finishes with RESULT_OK. Both presenters report through onRequestFinished and are told
 * apart by URL.
 */
package com.telnotix.module.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.base.BaseActivity;
import com.telnotix.base.bonus.AddressPresenter;
import com.telnotix.base.bonus.ApiCallback;
import com.telnotix.base.bonus.RegionPresenter;
import com.telnotix.base.model.ADDRESS;
import com.telnotix.base.model.ApiResponse;
import com.telnotix.base.model.BUSINESS_CITY;
import com.telnotix.base.model.LOCATION;
import com.telnotix.expand.common.TelnoTixTopView;
import com.telnotix.expand.common.MessageDialog;
import com.telnotix.expand.common.MyGridView;
import com.telnotix.module.location.adapter.CityAdapter;
import com.telnotix.module.location.adapter.IndexedCityAdapter;
import com.telnotix.utils.AreaUtils;
import com.telnotix.utils.DebugLog;
import com.telnotix.utils.LetterUtils;
import com.telnotix.utils.MyLetterListView;
import com.telnotix.utils.PreferenceUtils;
import com.ecmoban.android.handcsc.R;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.util.ArrayList;

/**
 * ApiCallback serves both the business-city and the region-detail requests;
 * TencentLocationListener receives location fixes.
 */
public class LocationChooseCityActivity extends BaseActivity implements ApiCallback, TencentLocationListener {
    @BindView(R.id.topview_choose_city) TelnoTixTopView topviewChooseCity;//标题
    @BindView(R.id.list_view) ListView cityList;
    @BindView(R.id.MyLetterListView) MyLetterListView letterListView;
    /**
     * These views sit in the header inflated in initViews, not in the activity layout, so
     * ButterKnife does not bind them.
     */
    private MyGridView hotCityGrid;
    private LinearLayout hotCityLayout;
    private LinearLayout localCityLayout;
    private TextView localCityText;
    private View localHeaderView;

    /**
     * The handler and the hide task are created in initCityList and stay null until the city list
     * has been built.
     */
    private Handler handler;
    private TextView overlayText;
    private HideOverlayTask hideOverlayTask;

    private AddressPresenter cityRequest;

    /**
     * Positions passed to the adapter's click listeners are indexes into this list.
     */
    private ArrayList<BUSINESS_CITY> businessCities = new ArrayList<BUSINESS_CITY>();
    /**
     * initHistory replaces this list with the cached one, which may be null.
     */
    private ArrayList<BUSINESS_CITY> historyCities = new ArrayList<BUSINESS_CITY>();
    private IndexedCityAdapter cityAdapter;

    /**
     * The local region id and name stay null until a successful "shop/region/detail" response.
     */
    private String localRegionId;
    private String localRegionName;

    private TencentLocationManager locationManager;
    private TencentLocationRequest locationRequest;
    private ProgressBar progressBar;

    /**
     * Set only by initOverlay, which is why the click listeners check it for null.
     */
    private WindowManager windowManager;

    /**
     * This editor on the "userInfo" preferences is kept for the activity's lifetime and committed
     * on each selection.
     */
    private SharedPreferences.Editor prefsEditor;

    private RegionPresenter regionRequest;
    private TencentSearch tencentSearch;
    private ArrayList<SearchResultObject.SearchResultData> searchResults = new ArrayList<SearchResultObject.SearchResultData>();
    private ADDRESS selectedAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_first_choose_city);

        // Binding must follow setContentView and come before initViews, which uses the bound
        // fields; initViews must also run before initHistory, which uses the header views.
        ButterKnife.bind(this);

        initPrefs();
        initViews();
        initHistory();

        // Business cities cached under "location"/"business_city" skip the network; only a null or
        // empty cache triggers the "store/business/city" request, handled in onRequestFinished.
        ArrayList<BUSINESS_CITY> cities = (ArrayList<BUSINESS_CITY>) PreferenceUtils.getObject(LocationChooseCityActivity.this, "location", "business_city");
        if (cities != null && cities.size() > 0) {
            businessCities.addAll(cities);
            initCityList();
        } else {
            cityRequest = new AddressPresenter(this);
            cityRequest.setCallback(this);
            cityRequest.loadBusinessCities();
        }
    }

    @SuppressLint("CommitPrefEdits")
    private void initPrefs() {
        prefsEditor = getSharedPreferences("userInfo", MODE_PRIVATE).edit();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs each time the screen comes back to the foreground, so the permission
        // request repeats. A grant starts a new location request, and a denial shows a dialog and
        // closes the screen.
        requestPermissions(appResources.getString(R.string.permission_get_location), new PermissionCallback() {
            @Override
            public void onGranted() {
                requestLocation();
            }

            @Override
            public void onDenied() {
                new MessageDialog(LocationChooseCityActivity.this, appResources.getString(R.string.permission_get_location_tips)).show();
                finish();
            }
        }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    @SuppressLint("InflateParams")
    private void initViews() {

        topviewChooseCity.setTitleText(R.string.choose_city);

        topviewChooseCity.setLeftType(TelnoTixTopView.LEFT_BACK);
        topviewChooseCity.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Inflated without a parent; initCityList adds it as the list header, holding the local
        // city row, the progress bar and the history grid.
        localHeaderView = getLayoutInflater().inflate(R.layout.choosecity_localitem, null);
        localCityLayout = localHeaderView.findViewById(R.id.local_city_lin);
        localCityText = localHeaderView.findViewById(R.id.local_city_text);
        progressBar = localHeaderView.findViewById(R.id.city_progressBar);
        hotCityGrid = localHeaderView.findViewById(R.id.hot_topview);
        hotCityLayout = localHeaderView.findViewById(R.id.hot_city_item);
        localCityLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Uses whatever the last region-detail response stored, which is null before any
                // response.
                selectArea(localRegionName, localRegionId, true);
            }
        });

    }

    private void initHistory() {
        // A null result leaves the history block at its layout default with no adapter; an empty
        // list hides it.
        historyCities = (ArrayList<BUSINESS_CITY>) PreferenceUtils.getObject(LocationChooseCityActivity.this, "location", "history_list_city");
        if (historyCities != null) {
            if (historyCities.size() > 0) {
                hotCityLayout.setVisibility(View.VISIBLE);

                CityAdapter areaAdapter = new CityAdapter(this, historyCities);
                hotCityGrid.setAdapter(areaAdapter);
            } else {
                hotCityLayout.setVisibility(View.GONE);
            }
        }

        hotCityGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DebugLog.log("===11111111111111111122222222222222222222222==============");
                // The list is read at tap time, so a position maps to the entry shown in the
                // grid's adapter.
                selectArea(historyCities.get(position).getBusiness_city_name(), historyCities.get(position).getBusiness_city(), true);
            }
        });
    }

    private void initCityList() {
        ArrayList<String> indexString = new ArrayList<String>();
        for (int i = 0; i < businessCities.size(); i++) {
            indexString.add(businessCities.get(i).getIndex_letter());
        }
        // The GPS label goes in front of the city letters; LetterTouchListener treats it as a jump
        // to the header.
        indexString.add(0, appResources.getString(R.string.store_gps));
        ArrayList<String> list = LetterUtils.sortLetters(indexString);
        letterListView.refreshLetter(list);
        // The header is added before setAdapter, as older ListView versions require.
        cityList.addHeaderView(localHeaderView);
        if (cityAdapter == null) {
            cityAdapter = new IndexedCityAdapter(this, businessCities);
        }
        cityList.setAdapter(cityAdapter);
        cityAdapter.setDistrictListener(new IndexedCityAdapter.OnDistrictItemClickListener() {
            @Override
            public void onDistrictItemClick(View v, int district, int city) {
                // district indexes the district list of the city at index city in businessCities.
                DebugLog.log("===111111===========" + district + "===" + city + "===" + businessCities.get(city).getBusiness_district_list().get(district).getDistrict_name() + "===" + businessCities.get(city).getBusiness_district_list().get(district).getDistrict_id() + "=====" + v.getId());
                // The overlay is a separate window, so it is taken off before selectArea can close
                // the activity, unless an earlier tap took it off already.
                if (windowManager != null) {
                    if (overlayText != null && overlayText.getParent() != null) {
                        windowManager.removeView(overlayText);
                    }
                }

                String name = businessCities.get(city).getBusiness_district_list().get(district).getDistrict_name();
                String id = businessCities.get(city).getBusiness_district_list().get(district).getDistrict_id();
                // District picks pass false, and the header and history picks pass true.
                selectArea(name, id, false);
            }
        });
        cityAdapter.setCityListener(new IndexedCityAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(View v, int position) {
                if (windowManager != null) {
                    if (overlayText != null && overlayText.getParent() != null) {
                        windowManager.removeView(overlayText);
                    }
                }
                String name = businessCities.get(position).getBusiness_city_name();
                String city = businessCities.get(position).getBusiness_city();
                DebugLog.log("===111112===========" + position + "===+===" + name + "===" + city);
                selectArea(name, city, false);
            }
        });
        letterListView.setOnLetterChangedListener(new LetterTouchListener());
        // The Handler is bound to the looper of the thread running this method, and the hide task
        // runs on it.
        handler = new Handler();
        hideOverlayTask = new HideOverlayTask();

        // The overlay window must exist before the first letter touch, which writes to
        // overlayText.
        initOverlay();

    }

    private class LetterTouchListener implements MyLetterListView.OnLetterChangedListener {
        @Override
        public void onLetterChanged(String letter) {
            if (letter.equals(appResources.getString(R.string.store_gps))) {
                // Position 0 is the header view holding the local city and the history.
                cityList.setSelection(0);
            } else if (cityAdapter.letterPositions.get(letter) != null) {
                int position = cityAdapter.letterPositions.get(letter);
                // letterPositions are adapter positions; the list's positions count its header too.
                cityList.setSelection(position + cityList.getHeaderViewsCount());
                // sectionLetters is indexed by adapter position, so the overlay shows the letter
                // of the section reached.
                overlayText.setText(cityAdapter.sectionLetters[position]);
                overlayText.setVisibility(View.VISIBLE);
                // Cancelling before reposting restarts the countdown: letters at 0 s and 1 s hide
                // the overlay at 2.5 s, not at 1.5 s.
                handler.removeCallbacks(hideOverlayTask);
                handler.postDelayed(hideOverlayTask, 1500);
            }
        }
    }

    // 滑动索引时显示当前字母的浮层
    @SuppressLint("InflateParams")
    private void initOverlay() {
        overlayText = (TextView) LayoutInflater.from(this).inflate(R.layout.choosecity_overlay, null);
        // The overlay starts invisible; HideOverlayTask later hides it with GONE.
        overlayText.setVisibility(View.INVISIBLE);
        // FLAG_NOT_TOUCHABLE and FLAG_NOT_FOCUSABLE let touches and focus pass to the list and
        // side bar under the overlay; TRANSLUCENT allows a see-through background.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // Added once; every removal checks getParent first, so a view already taken off is not
        // removed again.
        windowManager.addView(overlayText, lp);
    }

    private void selectArea(String regionName, String regionId, boolean isLoc) {

        // Both name and id go on to saveArea; the flag does not affect the result.
        saveArea(regionName, regionId);

    }

    private void saveArea(String regionName, String regionId) {
        // The name is normalized before any write, so all stores and the search get the same form;
        // the id is stored unchanged.
        regionName = AreaUtils.normalize(regionName);
        prefsEditor.putString("sendArea", regionName);
        prefsEditor.putString("area_id", regionId);
        // commit writes synchronously, so the "userInfo" values are on disk before the search
        // starts.
        prefsEditor.commit();
        DebugLog.log("===111112===========" + regionName + "===" + regionId + "===");

        PreferenceUtils.putString(this, "location", "region_name", regionName);
        PreferenceUtils.putString(this, "location", "region_id", regionId);
        AreaUtils.save(this, regionId, regionName);

        // The screen does not close here; it closes only if the POI search returns at least one
        // hit.
        searchPoi(regionName);
    }


    @Override
    public void onRequestFinished(String url, String urlPath, ApiResponse response) {
        if (url.equals("shop/region/detail")) {
            if (response.getSucceed() == 1) {
                // Each region of type 2 overwrites the previous one, so the last one in the list
                // wins; if there is none, the name stays null but the row is still shown.
                for (int i = 0; i < regionRequest.regions.size(); i++) {
                    if (regionRequest.regions.get(i).getRegion_type() == 2) {
                        localRegionName = AreaUtils.normalize(regionRequest.regions.get(i).getRegion_name());
                        localRegionId = regionRequest.regions.get(i).getRegion_id();
                        PreferenceUtils.putString(this, "location", "loc_region_id", localRegionId);
                    }
                }
                progressBar.setVisibility(View.GONE);
                localCityLayout.setVisibility(View.VISIBLE);
                localCityText.setText(localRegionName);

            }
        } else if (url.equals("store/business/city")) {
            // Success replaces the list contents and builds the list; a succeed value of 0 shows a
            // dialog, and any other value is ignored.
            if (response.getSucceed() == 1) {
                businessCities.clear();
                businessCities.addAll(cityRequest.businessCities);
                initCityList();
            } else if (response.getSucceed() == 0) {
                MessageDialog messageDialog = new MessageDialog(LocationChooseCityActivity.this, "无无线网络");
                messageDialog.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                messageDialog.show();
            }
        }
    }

    private void requestLocation() {
        locationManager = TencentLocationManager.getInstance(this);
        locationRequest = TencentLocationRequest.create();
        // 1800000 ms is a 30-minute update interval; allowing the cache lets a recent fix be
        // reused.
        locationRequest.setInterval(1800000);
        locationRequest.setRequestLevel(4);
        locationRequest.setAllowCache(true);
        // The activity itself is the listener; onStop and onDestroy remove it, and onRestart
        // registers it again with the same request.
        locationManager.requestLocationUpdates(locationRequest, this);
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {

    }

    public void onLocationChanged(final TencentLocation location, int error,
                                  String reason) {
        // A fix with any other error code is ignored, and the header keeps showing its progress
        // bar.
        if (error == TencentLocation.ERROR_OK) {
            // The coordinates are narrowed from double to float for the reverse-geocoding
            // parameter.
            new TencentSearch(LocationChooseCityActivity.this).geo2address(new Geo2AddressParam().location(
                    new Location().lat((float) location.getLatitude()).lng((float) location.getLongitude())), new HttpResponseListener() {

                @Override
                public void onSuccess(int statusCode, BaseObject object) {
                    Geo2AddressResultObject obj = (Geo2AddressResultObject) object;
                    // Each successful geocode creates a new presenter and replaces the field that
                    // onRequestFinished reads the regions from.
                    regionRequest = new RegionPresenter(LocationChooseCityActivity.this);
                    regionRequest.setCallback(LocationChooseCityActivity.this);
                    // The adcode from reverse geocoding feeds the "shop/region/detail" request
                    // handled in onRequestFinished.
                    regionRequest.loadRegionDetail(obj.result.ad_info.adcode);

                }

                @Override
                public void onFailure(int statusCode, String message, Throwable throwable) {
                }
            });

        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every close path uses the same exit animation: the back arrow, a permission denial and a
        // successful selection.
        overridePendingTransition(R.anim.push_top_in, R.anim.push_top_out);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Nothing happens here unless an earlier grant created the manager and the request.
        if (locationManager != null && locationRequest != null) {
            locationManager.requestLocationUpdates(locationRequest, this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        // The letter overlay is a window of its own and goes with the screen.
        if (overlayText != null && overlayText.getParent() != null) {
            // windowManager cannot be null here, because overlayText only exists after initOverlay
            // has set it.
            windowManager.removeView(overlayText);
        }
    }

    private class HideOverlayTask implements Runnable {

        @Override
        public void run() {
            overlayText.setVisibility(View.GONE);
        }
    }

    public void searchPoi(String keyword) {
        tencentSearch = new TencentSearch(this);
        // autoExtend(false) keeps results inside the region named by the keyword instead of
        // widening the search.
        SearchParam.Region region = new SearchParam.Region().poi(keyword).autoExtend(false);

        // A fixed suffix is added to the area name, and at most 20 results are asked for in one
        // page.
        SearchParam searchParam = new SearchParam().keyword(keyword + "人民政府").boundary(region).page_size(20);
        tencentSearch.search(searchParam, new HttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, BaseObject object) {
                // A null result or null data leaves the screen open with nothing saved.
                if (object == null) {
                    return;
                }

                SearchResultObject obj = (SearchResultObject) object;

                if (obj.data == null)
                    return;
                for (SearchResultObject.SearchResultData data : obj.data) {
                    DebugLog.log("SearchDemotitle:" + data.title + ";" + data.address + "==lat=" + data.location.lat + "==lng=" + data.location.lng);
                }

                // Only the first hit is used; an empty result keeps the screen open.
                if (obj.data.size() > 0) {
                    searchResults.clear();
                    searchResults.addAll(obj.data);

                    DebugLog.log("===region_id==" + searchResults.get(0).address + "===" + searchResults.get(0).title + "===" + searchResults.get(0).location.lat + "===" + searchResults.get(0).location.lng);

                    // The chosen area name becomes the address, the first hit's address the
                    // detail, and its coordinates are stored as strings.
                    selectedAddress = new ADDRESS();
                    selectedAddress.setAddress(keyword);
                    selectedAddress.setAddress_info(searchResults.get(0).address);
                    LOCATION location = new LOCATION();
                    location.setLatitude(searchResults.get(0).location.lat + "");
                    location.setLongitude(searchResults.get(0).location.lng + "");
                    selectedAddress.setLocation(location);
                    // The same address object is saved under two keys, and its location is saved
                    // on its own as well.
                    PreferenceUtils.putValueObject(LocationChooseCityActivity.this, "location", "address", selectedAddress);
                    PreferenceUtils.putValueObject(LocationChooseCityActivity.this, "location", "poi_address", selectedAddress);
                    PreferenceUtils.putValueObject(LocationChooseCityActivity.this, "location", "location", selectedAddress.getLocation());
                    // Tells the caller a new area was chosen.
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, String message, Throwable throwable) {
            }
        });
    }

}
