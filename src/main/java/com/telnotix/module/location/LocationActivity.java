/*
 * Lets the user choose a location and the city that goes with it, then closes the screen. A
 * logged-in user sees saved addresses loaded by AddressPresenter. A guest who grants permission
 * gets nearby points from Tencent location updates. When an address or point is picked here, or
 * comes back from the search or current-position screens, it is stored under the "location"
 * preferences and reverse-geocoded with TencentSearch to a district code, which RegionPresenter
 * resolves. When that "shop/region/detail" answer succeeds, the activity stores city_id and
 * finishes, while a city picked in the city chooser is stored and the screen closes right away.
 * All three presenters report to onRequestFinished, which chooses its branch by the request URL.
 */
package com.telnotix.module.location;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnotix.base.BaseActivity;
import com.telnotix.base.bonus.AddressPresenter;
import com.telnotix.base.bonus.ApiCallback;
import com.telnotix.base.bonus.RegionPresenter;
import com.telnotix.base.model.ADDRESS;
import com.telnotix.base.model.ApiResponse;
import com.telnotix.base.model.BUSINESS_CITY;
import com.telnotix.base.model.LOCATION;
import com.telnotix.expand.common.MessageDialog;
import com.telnotix.expand.common.MyListView;
import com.telnotix.module.location.adapter.LocationAdapter;
import com.telnotix.module.location.adapter.LocationPOIAdapter;
import com.telnotix.module.sign.LoginActivity;
import com.telnotix.utils.DebugLog;
import com.telnotix.utils.LetterUtils;
import com.telnotix.utils.PreferenceUtils;
import com.ecmoban.android.handcsc.R;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.map.geolocation.TencentPoi;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class LocationActivity extends BaseActivity implements ApiCallback, TencentLocationListener {
    @BindView(R.id.top_view_back)ImageView topViewLeftBack;
    @BindView(R.id.tv_location_name)TextView tvLocationName;
    @BindView(R.id.iv_location_arrow)ImageView ivLocationArrow;
    @BindView(R.id.tv_location_login)TextView tvLocationLogin;
    @BindView(R.id.tv_location_title)TextView tvLocationTitle;
    @BindView(R.id.ll_location_search)LinearLayout llLocationSearch;
    @BindView(R.id.ll_location_now)LinearLayout llLocationNow;
    @BindView(R.id.ll_location_city)LinearLayout llLocationCity;
    @BindView(R.id.mlv_location_address)MyListView mlvLocationAddress;

    /**
     * Loads the saved address list and sets the default address; its addresses list is read back
     * when the "address/list" answer arrives.
     */
    private AddressPresenter addressPresenter;
    /**
     * Resolves a district code to a region; its regionId is saved as city_id when the detail
     * request succeeds.
     */
    private RegionPresenter regionPresenter;
    private AddressPresenter cityPresenter;
    /**
     * Replaced on every successful address list answer; its item click handler reads addresses
     * back by position.
     */
    private LocationAdapter addressAdapter;
    private LocationPOIAdapter poiAdapter;
    private LinearLayout topLayout;
    private LinearLayout bottomLayout;
    /**
     * Footer row that opens address management; it is shown after saved addresses load and hidden
     * while nearby points are listed.
     */
    private LinearLayout addressBottomLayout;
    private TextView noAddressTips;

    /**
     * regionId and regionName start from saved preferences and are read again after the city
     * chooser or address management returns.
     */
    private String regionId;
    private String regionName;
    /**
     * Coordinates are held as decimal strings, taken either from a location fix or from the point
     * the user picked.
     */
    private String latitude;
    private String longitude;
    /**
     * The last point picked from search, current position or the nearby list; it is saved under
     * both address and poi_address.
     */
    private ADDRESS selectedAddress;

    private TencentSearch tencentSearch;
    private TencentLocationManager locationManager;
    private TencentLocationRequest locationRequest;

    // 附近的位置列表
    private ArrayList<TencentPoi> poiList = new ArrayList<>();
    // 城市信息列表
    public ArrayList<BUSINESS_CITY> businessCities = new ArrayList<>();

    private ArrayList<SearchResultObject.SearchResultData> searchResults = new ArrayList<>();
    public int sourceFlag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_location);
        // Binding must come before anything touches the view fields; initViews and the login check
        // below both use them.
        ButterKnife.bind(this);
        sourceFlag = getIntent().getIntExtra("flag",0);

        // loadRegion runs first so that initViews can show the saved region name and loadAddresses
        // gets the saved region id.
        loadRegion();
        addressPresenter = new AddressPresenter(this);
        addressPresenter.setCallback(this);

        regionPresenter = new RegionPresenter(this);
        regionPresenter.setCallback(this);

        // A second AddressPresenter used only for business cities. Its result is read from
        // cityPresenter.businessCities when "store/business/city" answers.
        cityPresenter = new AddressPresenter(this);
        cityPresenter.setCallback(this);
        // This request runs whether or not the user is logged in; successful results are appended
        // to businessCities.
        cityPresenter.loadBusinessCities();

        // initViews builds the footer views that later address list answers show, hide or fill in.
        initViews();

        // A user with a non-empty id counts as logged in and gets the saved address list with no
        // location updates; anyone else sees the login link and, after permission is granted,
        // nearby points.
        if (userSession.getUser() != null && !TextUtils.isEmpty(userSession.getUser().getId())) {
            tvLocationLogin.setVisibility(View.INVISIBLE);
            tvLocationTitle.setText(R.string.my_address);
            addressPresenter.loadAddresses(regionId);
        } else {
            tvLocationLogin.setVisibility(View.VISIBLE);
            tvLocationTitle.setText(R.string.address_near_your);

            //判断定位权限
            requestPermissions(appResources.getString(R.string.permission_get_location), new PermissionCallback() {

                        @Override
                        public void onGranted() {
                            startLocationUpdates();
                        }

                        @Override
                        public void onDenied() {
                            new MessageDialog(LocationActivity.this, appResources.getString(R.string.permission_get_location_tips)).show();
                            // Without permission the notice is shown and the screen closes
                            // straight away.
                            finish();
                        }
                    },
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        DebugLog.log("===getDisplayMetricsWidth===" + getScreenWidth());
        DebugLog.log("===getDisplayMetricsHeight===" + getScreenHeight());

    }

    /**
     * 获取regionId,regionName
     */
    private void loadRegion() {
        // Both values are also read again here after address management returns with request 104.
        regionName = PreferenceUtils.getString(this, "location", "region_name");
        regionId = PreferenceUtils.getString(this, "location", "region_id");
    }

    /**
     * 开始定位更新
     */
    private void startLocationUpdates() {
        // TencentSearch is created only here, so reverse-geocoding a tapped nearby point depends
        // on permission having been granted first.
        tencentSearch = new TencentSearch(this);

        locationManager = TencentLocationManager.getInstance(this);
        locationRequest = TencentLocationRequest.create();
        // Asks for a fix every 60 * 1000 ms, which is one minute.
        locationRequest.setInterval(60 * 1000);
        locationRequest.setRequestLevel(4);

        //启动定位
        locationManager.requestLocationUpdates(locationRequest, this);
    }


    //初始化列表底部视图
    private void initViews() {

        // The header shows the saved region name.
        tvLocationName.setText(regionName);
        topLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.location_top, null);
        // The footer is inflated without a parent, so it is attached only when addFooterView adds
        // it below.
        bottomLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.location_bottom, null);
        noAddressTips = ButterKnife.findById(bottomLayout, R.id.tv_no_address_tips);
        addressBottomLayout = ButterKnife.findById(bottomLayout, R.id.ll_location_bottom);
        // Address management returns with request code 104, which reloads the region and the
        // address list.
        addressBottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LocationActivity.this, AddressManageActivity.class);
                startActivityForResult(intent, 104);
            }
        });
        // The footer is added once, before any adapter is set, and stays in place through the
        // later setAdapter calls.
        mlvLocationAddress.addFooterView(bottomLayout);
    }

    /**
     * 重写返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 is the login screen; after a successful login the login link hides and the
        // saved address list loads.
        if (requestCode == 101 && RESULT_OK == resultCode) {

            tvLocationLogin.setVisibility(View.INVISIBLE);
            mlvLocationAddress.setVisibility(View.VISIBLE);
            addressPresenter.loadAddresses(regionId);

            // After login the saved list replaces nearby points, so location updates stop, and
            // onRestart, finding no request, does not start them again.
            if (locationManager != null) {
                locationManager.removeUpdates(this);
            }
            locationRequest = null;

        } else if (requestCode == 102 && RESULT_OK == resultCode) {

            // Request 102 is the city chooser; the new region is read back from preferences,
            // shown, stored as city_id, and then the screen closes.
            regionName = PreferenceUtils.getString(this, "location", "region_name");
            regionId = PreferenceUtils.getString(this, "location", "region_id");
            tvLocationName.setText(regionName);

            if (userSession.getUser() != null && !TextUtils.isEmpty(userSession.getUser().getId())) {
                addressPresenter.loadAddresses(regionId);
            }

            tencentSearch = new TencentSearch(this);

            PreferenceUtils.putString(this, "location", "city_id", regionId);
            finish();
            DebugLog.log("===region_id==" + regionId + "===" + regionName);

        } else if (requestCode == 103 && RESULT_OK == resultCode) {

            // Request 103 comes from both the search and the current-position screens and carries
            // lat, lng, address_name and address_address extras.
            if (data != null) {
                latitude = data.getStringExtra("lat");
                longitude = data.getStringExtra("lng");
                selectedAddress = new ADDRESS();
                selectedAddress.setAddress(data.getStringExtra("address_name"));
                selectedAddress.setAddress_info(data.getStringExtra("address_address"));
                LOCATION location = new LOCATION();
                location.setLatitude(latitude);
                location.setLongitude(longitude);
                selectedAddress.setLocation(location);
                //将用户选择的位置信息，保存
                PreferenceUtils.putValueObject(this, "location", "address", selectedAddress);
                // The same address is written under both address and poi_address, and its
                // coordinates are also written on their own under location.
                PreferenceUtils.putValueObject(this, "location", "poi_address", selectedAddress);
                PreferenceUtils.putValueObject(this, "location", "location", selectedAddress.getLocation());

                // start geo2adress request
                Geo2AddressParam param = new Geo2AddressParam().location(new Location().
                        lat(LetterUtils.toFloat(latitude)).lng(LetterUtils.toFloat(longitude)));
                // The geocoder's adcode is passed to loadRegionDetail, whose "shop/region/detail"
                // answer stores city_id and closes the screen.
                new TencentSearch(this).geo2address(param, new HttpResponseListener() {
                    @Override
                    public void onSuccess(int statusCode, BaseObject object) {
                        Geo2AddressResultObject obj = (Geo2AddressResultObject) object;
                        DebugLog.log("===wwwwwwwwwwwwwwwwwwwwwwwwwww==============" + obj.result.ad_info.adcode);
                        regionPresenter.loadRegionDetail(obj.result.ad_info.adcode);
                    }

                    @Override
                    public void onFailure(int statusCode, String message, Throwable throwable) {
                        // On a geocoding failure the message is shown and the screen stays open.
                        new MessageDialog(LocationActivity.this, message).show();
                    }

                });
            }

        } else if (requestCode == 104 && RESULT_OK == resultCode) {
            // Request 104 is address management; the region is read again first, so the reloaded
            // list uses the current region id.
            loadRegion();
            addressPresenter.loadAddresses(regionId);
        }
    }

    /**
     * Receives the answers of all three presenters, chosen by URL; succeed 1 marks success in
     * every branch.
     */
    @Override
    public void onRequestFinished(String url, String error_msg, ApiResponse params) {
        //加载地址
        if (url == "address/list") {
            // Any value other than 1 shows the server's message in a centred dialog and leaves the
            // list as it was.
            if (params.getSucceed() == 1) {
                addressBottomLayout.setVisibility(View.VISIBLE);
                //地址列表长度加载到处理
                if (addressPresenter.addresses.size() > 0) {
                    noAddressTips.setVisibility(View.GONE);
                    mlvLocationAddress.setVisibility(View.VISIBLE);

                    tvLocationTitle.setText(R.string.my_address);
                    addressAdapter = new LocationAdapter(this, addressPresenter.addresses);
                    mlvLocationAddress.setAdapter(addressAdapter);
                    // 加载地址中的地区代码
                    addressAdapter.setOnItemClickListener(new LocationAdapter.ItemClickListener() {

                        @Override
                        public void onItemClick(View view, int position) {
                            // Tapping the already selected address does nothing. Any other address
                            // is made the default unless its default_address is already 1, then
                            // its location and the address are saved and it is reverse-geocoded
                            // like a picked point.
                            if (!addressAdapter.getAddressAt(position).isSelected()) {

                                if (addressAdapter.getAddressAt(position).getDefault_address() != 1) {
                                    addressPresenter.setDefaultAddress("" + addressAdapter.getAddressAt(position).getId());
                                }

                                //保存选中地址的位置信息
                                LOCATION savedLocation = addressAdapter.getAddressAt(position).getLocation();
                                PreferenceUtils.putValueObject(LocationActivity.this, "location", "location", savedLocation);
                                ADDRESS savedAddress = addressAdapter.getAddressAt(position);
                                PreferenceUtils.putValueObject(LocationActivity.this, "location", "address", savedAddress);

                                // A missing or non-numeric coordinate stored on the address reads as 0.
                                Geo2AddressParam param = new Geo2AddressParam().location(new Location().
                                        lat(LetterUtils.toFloat(savedLocation.getLatitude())).lng(LetterUtils.toFloat(savedLocation.getLongitude())));

                                new TencentSearch(LocationActivity.this).geo2address(param, new HttpResponseListener() {
                                    @Override
                                    public void onSuccess(int statusCode, BaseObject object) {
                                        Geo2AddressResultObject obj = (Geo2AddressResultObject) object;
                                        DebugLog.log("===qqqqqqqqqqqqqqq==============" + obj.result.ad_info.adcode);
                                        regionPresenter.loadRegionDetail(obj.result.ad_info.adcode);
                                    }

                                    @Override
                                    public void onFailure(int statusCode, String message, Throwable throwable) {
                                        new MessageDialog(LocationActivity.this, message).show();
                                    }

                                });
                            }
                        }
                    });

                } else {
                    mlvLocationAddress.setAdapter(null);
                    noAddressTips.setVisibility(View.VISIBLE);
                }
            } else {
                MessageDialog messageDialog = new MessageDialog(this, params.getMessage());
                messageDialog.setGravity(Gravity.CENTER, 0, 0);
                messageDialog.show();
            }

        }else if (url == "shop/region/detail") {
            if (params.getSucceed() == 1) {
                DebugLog.log("===region_id=1111111111111111111111==" + regionPresenter.regionId);
                // Only a successful detail answer stores city_id and closes the screen; a failure
                // leaves it open with no message.
                PreferenceUtils.putString(this, "location", "city_id", regionPresenter.regionId);
                finish();
            }
        } else if (url == "store/business/city") {
            if (params.getSucceed() == 1) {
                // The cities are added to any already in the list rather than replacing them.
                businessCities.addAll(cityPresenter.businessCities);
            } else if (params.getSucceed() == 0) {
                MessageDialog messageDialog = new MessageDialog(this, "无无线网络");
                messageDialog.setGravity(Gravity.CENTER, 0, 0);
                messageDialog.show();
            }
        }
    }

    /**
     * Handles the five bound clickable views by id. Back closes the screen; the others open a
     * screen with the request code that onActivityResult handles: 101 for login, 103 for search
     * and current position, 102 for the city chooser.
     */
    @OnClick({R.id.top_view_back, R.id.tv_location_login, R.id.ll_location_search, R.id.ll_location_now, R.id.ll_location_city})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_view_back: // 返回键
                this.finish();
                break;
            case R.id.tv_location_login: // 登陆
                // 跳转到登陆
                Intent loginIntent = new Intent(LocationActivity.this, LoginActivity.class);
                startActivityForResult(loginIntent, 101);
                overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                break;
            case R.id.ll_location_search: //查找地址
                Intent poiIntent = new Intent(LocationActivity.this, POIActivity.class);
                // The search screen receives the saved region name as city_name.
                poiIntent.putExtra("city_name",PreferenceUtils.getString(this, "location", "region_name"));
                startActivityForResult(poiIntent, 103);
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                break;
            case R.id.ll_location_now: //当前位置
                // This shares request code 103 with search, so a point picked on either screen
                // comes back through the same branch.
                Intent poiNowIntent = new Intent(LocationActivity.this, LocationPOIActivity.class);
                startActivityForResult(poiNowIntent, 103);
                break;
            case R.id.ll_location_city: // 手动选择城市
                // 跳转到城市选择
                Intent intent = new Intent(LocationActivity.this, LocationChooseCityActivity.class);
                startActivityForResult(intent, 102);
                overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                break;
        }
    }

    /**
     * onRestart重新开始定位
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        // Both fields are set only once permission was granted, and the request is dropped at a
        // login here. Logged-in users and guests who refused therefore get no updates here.
        if (locationManager != null && locationRequest != null) {
            locationManager.requestLocationUpdates(locationRequest, this);
        }
    }

    /**
     * onStop停止定位
     */
    @Override
    protected void onStop() {
        // Updates stop every time the screen is hidden; onRestart asks for them again only while
        // the saved request still exists.
        super.onStop();

        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    /**
     * onDestroy停止定位
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        // The null check covers sessions where location was never started, such as logged-in users
        // or guests who refused permission.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }

        super.onDestroy();
    }

    /**
     * --定位回调
     */
    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        // A fix with an error is ignored and the list shown before stays as it was.
        if (error == TencentLocation.ERROR_OK) {
            // Coordinates are turned into decimal strings by concatenation; for example 22.5
            // becomes "22.5".
            latitude = tencentLocation.getLatitude() + "";
            longitude = tencentLocation.getLongitude() + "";
            tvLocationTitle.setText(R.string.address_near_your);
            // The nearby list is rebuilt from each fix, so it holds only the points from the
            // latest one.
            poiList.clear();
            poiList.addAll(tencentLocation.getPoiList());

            // The address-management footer is hidden while nearby points are shown.
            addressBottomLayout.setVisibility(View.GONE);

            // A new adapter and item listener are set on every fix, about once a minute, so any
            // earlier scroll position is lost.
            poiAdapter = new LocationPOIAdapter(LocationActivity.this, poiList);
            mlvLocationAddress.setAdapter(poiAdapter);
            mlvLocationAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A tapped point is stored in the same three preference entries as a result of
                    // request 103, and is then reverse-geocoded to its region.
                    selectedAddress = new ADDRESS();
                    selectedAddress.setAddress(poiAdapter.getPoiAt(position).getName());
                    selectedAddress.setAddress_info(poiAdapter.getPoiAt(position).getAddress());
                    LOCATION location = new LOCATION();
                    location.setLatitude(poiAdapter.getPoiAt(position).getLatitude() + "");
                    location.setLongitude(poiAdapter.getPoiAt(position).getLongitude() + "");
                    selectedAddress.setLocation(location);

                    PreferenceUtils.putValueObject(LocationActivity.this, "location", "address", selectedAddress);
                    PreferenceUtils.putValueObject(LocationActivity.this, "location", "poi_address", selectedAddress);
                    PreferenceUtils.putValueObject(LocationActivity.this, "location", "location", selectedAddress.getLocation());


                    // start geo2adress request
                    Geo2AddressParam param = new Geo2AddressParam().location(new Location().
                            lat(LetterUtils.toFloat(location.getLatitude())).lng(LetterUtils.toFloat(location.getLongitude())));
                    // This uses the TencentSearch created in startLocationUpdates, which always
                    // exists once fixes are arriving.
                    tencentSearch.geo2address(param, new HttpResponseListener() {
                        @Override
                        public void onSuccess(int statusCode, BaseObject object) {
                            Geo2AddressResultObject obj = (Geo2AddressResultObject) object;
                            DebugLog.log("===qqqqqqqqqqqqqqq==============" + obj.result.ad_info.adcode);
                            regionPresenter.loadRegionDetail(obj.result.ad_info.adcode);
                        }

                        @Override
                        public void onFailure(int statusCode, String message, Throwable throwable) {
                            new MessageDialog(LocationActivity.this, message).show();
                        }

                    });
                }
            });
        }
    }

    /**
     * Status changes from the location providers are not acted on.
     */
    @Override
    public void onStatusUpdate(String name, int status, String desc) {
    }

}
