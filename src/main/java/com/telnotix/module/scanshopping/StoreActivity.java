/*
 * Shows the stores of the user's region, filtered by a category tab, a district list and an
 * optional seller-name search. A tapped store is either opened or returned to the caller. Two
 * presenters do the loading and report back through onRequestFinished, keyed by request url: the
 * categories build the tabs, the business cities rebuild the district column and start a shop
 * load, and each shop page refreshes the list. categoryId, districtId and sellerName are the
 * shared filter state, and every load passes all three.
 */
package com.telnotix.module.scanshopping;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnotix.base.BaseActivity;
import com.telnotix.base.bonus.ApiCallback;
import com.telnotix.base.bonus.AddressPresenter;
import com.telnotix.base.bonus.ShopListPresenter;
import com.telnotix.base.model.ADDRESS;
import com.telnotix.base.model.CATEGORY;
import com.telnotix.base.model.ApiResponse;
import com.telnotix.expand.common.ErrorView;
import com.telnotix.expand.common.MessageDialog;
import com.telnotix.expand.xlist.XListView;
import com.telnotix.module.home.adapter.AddressAdapter;
import com.telnotix.module.location.LocationChooseCityActivity;
import com.telnotix.module.search.SearchActivity;
import com.telnotix.module.shops.ShopGoodsFragmentActivity;
import com.telnotix.utils.DebugLog;
import com.telnotix.utils.PreferenceUtils;
import com.ecmoban.android.handcsc.R;

import java.util.ArrayList;

public class StoreActivity extends BaseActivity implements ApiCallback, XListView.XListViewListener {

    private ListView districtListView;
    private AddressAdapter districtAdapter;

    private EditText searchBox;

    private ArrayList<ADDRESS> nearbyDistricts = new ArrayList<ADDRESS>();

    private ShopListPresenter shopListPresenter;

    /**
     * Backing list of the district adapter. Each city response clears and refills it in place, so
     * the adapter keeps the same list instance.
     */
    public ArrayList<ADDRESS> districts = new ArrayList<ADDRESS>();

    @BindView(R.id.top_view_back)
    ImageView topViewBack;
    @BindView(R.id.search_input)
    EditText search_input;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.store_search)
    TextView store_search;
    @BindView(R.id.store_tablayout)
    TabLayout store_tablayout;
    @BindView(R.id.null_shop)
    ErrorView null_shop;
    @BindView(R.id.ll_store_location)
    LinearLayout ll_store_location;
    @BindView(R.id.tv_home_location)
    TextView tv_home_location;

    private XListView shopListView;

    /**
     * Empty until a tab is selected. It then holds the selected category id as text; the leading
     * all-stores tab gives "0".
     */
    private String categoryId = "";

    /**
     * Set either from the first district entry when the city response arrives, or from a tapped
     * district.
     */
    private String districtId = "";

    /**
     * An empty value means no name search. It is filled from the search screen's result and
     * emptied when the search label is tapped.
     */
    private String sellerName = "";
    private StoreShopListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.act_store);

        // Must follow setContentView, since the bound views are looked up in the inflated layout.
        // setupViews relies on them, topViewBack for example.
        ButterKnife.bind(this);

        shopListPresenter = new ShopListPresenter(this);
        shopListPresenter.setCallback(this);

        cityLoader = new AddressPresenter(this);
        cityLoader.setCallback(this);

        // 获取传入的店铺id
        storeId = getIntent().getStringExtra("merchant_id");

        // Comes after the presenter setup because setupViews builds the shop adapter on
        // shopListPresenter.shops.
        setupViews();

        setupTabs();

        // These values have to be in place before the city request is sent below, because its
        // response compares locRegionId with regionId.
        regionName = PreferenceUtils.getString(this, "location", "region_name");
        regionId = PreferenceUtils.getString(this, "location", "region_id");

        locRegionId = PreferenceUtils.getString(this, "location", "loc_region_id");

        cityLoader.loadBusinessCities();
        shopListPresenter.loadCategories();
    }

    private void setupTabs() {
        /**
         * 分类tab设置
         */
        store_tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        store_tablayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        store_tablayout.setTabTextColors(getResources().getColor(R.color.my_black), getResources().getColor(R.color.public_theme_color_normal));
        store_tablayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.public_theme_color_normal));

        store_tablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Tab positions match indexes in the categories list, since the tabs are added
                // from that list in order after the all entry is put at index 0. Tapping the first
                // tab gives categoryId "0".
                categoryId = "" + shopListPresenter.categories.get(tab.getPosition()).getId();

                shopListPresenter.loadShops(categoryId, sellerName, true, districtId);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void setupViews() {
        searchBox = findViewById(R.id.search_input);
        // Not focusable, so a tap opens the search screen instead of the keyboard. The chosen name
        // comes back under request code 100.
        searchBox.setFocusable(false);
        searchBox.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(StoreActivity.this, SearchActivity.class);
                intent.putExtra("type", "store");
                startActivityForResult(intent, 100);
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            }
        });

        districtListView = findViewById(R.id.list);
        shopListView = findViewById(R.id.right_listview);
        shopListView.setPullLoadEnable(true, true);
        shopListView.setPullRefreshEnable(true);
        shopListView.setXListViewListener(this, 0);
        shopListView.setRefreshTime();

        // The adapters wrap live lists that the response handlers change in place, so calling
        // notifyDataSetChanged is enough to refresh them.
        if (districtAdapter == null) {
            districtAdapter = new AddressAdapter(this, districts);
        }

        districtListView.setAdapter(districtAdapter);

        if (adapter == null) {
            adapter = new StoreShopListAdapter(this, shopListPresenter.shops);
        }

        shopListView.setAdapter(adapter);

        adapter.setOnItemClickListener(new StoreShopListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping the store the caller already has leaves this screen open and returns no
                // result. Without a storeId, the tap opens that store's goods screen instead.
                if (storeId != null) {
                    // 选择了其他店铺时把结果返回给调用方
                    if (!storeId.equals(adapter.getShop(position).getStoreId())) {
                        Intent intent = new Intent();
                        intent.putExtra("merchant_id", adapter.getShop(position).getStoreId());
                        intent.putExtra("store_name", adapter.getShop(position).getStoreName());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    Intent intent = new Intent(StoreActivity.this, ShopGoodsFragmentActivity.class);
                    intent.putExtra("merchant_id", adapter.getShop(position).getStoreId());
                    startActivity(intent);
                }
            }
        });

        /**
         *区县listview点击
         */
        districtAdapter.setOnItemClickListener(new AddressAdapter.ItemClickListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            public void onItemClick(View view, int position) {
                int id = view.getId();
                // Only taps on the row view count. Tapping the district that is already selected
                // returns early, so the same shops are not reloaded.
                if (id == R.id.ll_item) {
                    if (districtAdapter.list.get(position).isSelected()) {
                        return;
                    }
                    // Keeps a single selection: every entry is cleared, then the tapped one is
                    // marked. For example, tapping index 2 while 0 is selected leaves only 2
                    // selected.
                    if (districtAdapter.list.size() > 0) {
                        for (int i = 0; i < districtAdapter.list.size(); i++) {
                            districtAdapter.list.get(i).setSelected(false);
                        }
                        districtAdapter.list.get(position).setSelected(true);
                    }
                    districtAdapter.notifyDataSetChanged();
                    districtListView.smoothScrollToPositionFromTop(position, 0);

                    // The new district replaces the old one in the filter, while category and
                    // seller name are kept.
                    districtId = districtAdapter.list.get(position).getDistrict_id();

                    shopListPresenter.loadShops(categoryId, sellerName, true, districtId);
                }
            }
        });

        topViewBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Every way out plays the slide-out animation, including the back arrow and a returned store.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void onRequestFinished(String url, String urlType, ApiResponse response) {
        // Dispatches on the request url only; urlType is not read. A url with no matching case has
        // no effect.
        switch (url) {
            case "seller/list":
                if (response.getSucceed() == 1) {
                    shopListView.stopRefresh();
                    shopListView.stopLoadMore();
                    shopListView.setRefreshTime();
                    // A getMore value of 0 means there is no further page, so pulling up to load
                    // is turned off until a later response reports more.
                    if (shopListPresenter.paginated.getMore() == 0) {
                        shopListView.setPullLoadEnable(false);
                    } else {
                        shopListView.setPullLoadEnable(true);
                    }
                    // The empty view shows when the loaded list has no stores, for example a
                    // district or a search with no match.
                    if (shopListPresenter.shops.size() > 0) {
                        null_shop.setVisibility(View.GONE);
                    } else {
                        null_shop.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // On failure only the pull indicators are reset. The list keeps its earlier
                    // rows and the server's message is shown.
                    shopListView.stopRefresh();
                    shopListView.stopLoadMore();
                    MessageDialog md = new MessageDialog(this, response.getMessage());
                    md.setGravity(Gravity.CENTER, 0, 0);
                    md.show();
                }
                break;
            case "seller/category":
                if (response.getSucceed() == 1) {

                    // The all entry with id 0 is put first, before any tab exists, so each tab
                    // index equals its category index. TabLayout selects the first tab added,
                    // which fires the tab listener and starts the first shop load.
                    CATEGORY allCategory = new CATEGORY();
                    allCategory.setId(0);
                    allCategory.setName(appResources.getString(R.string.store_all));
                    shopListPresenter.categories.add(0, allCategory);

                    for (int i = 0; i < shopListPresenter.categories.size(); i++) {
                        store_tablayout.addTab(store_tablayout.newTab().setText(shopListPresenter.categories.get(i).getName()));
                    }
                }
                break;
            case "store/business/city":
                if (response.getSucceed() == 1) {
                    // Cleared first so that each city response rebuilds the district column from
                    // scratch.
                    districts.clear();
                    // 区县列表首项：搜索结果、附近或全城
                    ADDRESS address = new ADDRESS();
                    // During a search the first entry is only a label with no id, and the category
                    // tabs are hidden. The shop load is left to the search result handler.
                    if (searching) {
                        address.setDistrict_name("搜索结果");
                        store_tablayout.setVisibility(View.GONE);
                    } else {
                        // If the located region equals the chosen one, the first entry uses the
                        // nearby label; otherwise it uses the whole-city label. In both cases it
                        // takes regionId's value, becomes the district filter and starts a fresh
                        // shop load.
                        if (locRegionId.equals(regionId)) {
                            DebugLog.log("===附近===" + locRegionId);
                            address.setDistrict_id(locRegionId);
                            address.setDistrict_name(appResources.getString(R.string.store_lite));
                            address.setSelected(true);
                            districtId = locRegionId;
                        } else {
                            DebugLog.log("===全城===" + regionId);
                            address.setDistrict_id(regionId);
                            address.setDistrict_name("全城");
                            address.setSelected(true);
                            districtId = regionId;
                        }
                        store_tablayout.setVisibility(View.VISIBLE);
                        shopListPresenter.loadShops(categoryId, sellerName, true, districtId);
                    }
                    // 查找当前地区所属的营业城市
                    for (int i = 0; i < cityLoader.businessCities.size(); i++) {
                        // A match on a business city id sets cityMatched and ends the search. A
                        // match on one of that city's district ids records the city but only
                        // leaves the inner loop, so later cities are still checked. If nothing
                        // matches, city and cityName keep their earlier values.
                        if (cityLoader.businessCities.get(i).getBusiness_city().equals(regionId)) {
                            city = cityLoader.businessCities.get(i).getBusiness_city();
                            cityName = cityLoader.businessCities.get(i).getBusiness_city_name();
                            cityMatched = true;
                            break;
                        }
                        for (int j = 0; j < cityLoader.businessCities.get(i).getBusiness_district_list().size(); j++) {
                            if (cityLoader.businessCities.get(i).getBusiness_district_list().get(j).getDistrict_id().equals(regionId)) {
                                city = cityLoader.businessCities.get(i).getBusiness_city();
                                cityName = cityLoader.businessCities.get(i).getBusiness_city_name();
                                cityMatched = false;
                                break;
                            }
                        }
                    }
                    DebugLog.log("===22222222222222222222222222222222===========" + city + "===" + cityName + "===");
                    tv_home_location.setText(cityName);
                    // Each business city whose id equals city adds the first entry at index 0,
                    // followed by its districts. For example, a city with three districts gives a
                    // list of four.
                    for (int i = 0; i < cityLoader.businessCities.size(); i++) {
                        if (cityLoader.businessCities.get(i).getBusiness_city().equals(city)) {
                            districts.add(0, address);
                            districts.addAll(cityLoader.businessCities.get(i).getBusiness_district_list());
                        }
                    }
                    DebugLog.log("===33333333333333333333333===========" + city + "===" + cityName + "===" + regionId + "++===" + districts.size());
                    for (int i = 0; i < districts.size(); i++) {
                        DebugLog.log("===44444444444444444444444===========" + districts.get(i).isSelected() + "===="
                                + districts.get(i).getDistrict_name());
                    }
                    // When regionId is a district id, both the first entry (whose id is regionId)
                    // and that district match here. cityMatched is then false, so the next step
                    // deselects the first entry and only the district stays selected.
                    for (int i = 0; i < districts.size(); i++) {
                        if (districts.get(i).getDistrict_id().equals(regionId)) {
                            districts.get(i).setSelected(true);
                        } else {
                            districts.get(i).setSelected(false);
                        }
                    }
                    if (!cityMatched && !districts.isEmpty()) {
                        districts.get(0).setSelected(false);
                    }
                    districtAdapter.notifyDataSetChanged();
                } else if (response.getSucceed() == 0) {
                    // Only a succeed value of 0 shows this dialog; other failure values change
                    // nothing.
                    MessageDialog md = new MessageDialog(this, "无无线网络");
                    md.setGravity(Gravity.CENTER, 0, 0);
                    md.show();
                }
                break;
        }
    }

    /**
     * Business city id and name found for the current region. They are kept between responses, and
     * the name is shown in the location bar.
     */
    public String city;
    public String cityName;
    /**
     * Read from the location preferences. regionId picks the business city and the selected
     * district, and its equality with locRegionId chooses the label of the first district entry.
     */
    private String regionName, regionId, locRegionId;
    private AddressPresenter cityLoader;

    @Override
    public void onResume() {
        super.onResume();
    }

    private String storeId;

    /**
     * True while a seller-name search result is shown. Set when the search screen returns, and
     * cleared when the search label is tapped.
     */
    boolean searching = false;

    /**
     * Set by the city lookup: true when regionId is a business city id, false when it is one of a
     * city's districts. It keeps its last value when neither matches.
     */
    boolean cityMatched = false;

    @OnClick({R.id.ll_store_location, R.id.store_search})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_store_location) {
            Intent intent = new Intent(this, LocationChooseCityActivity.class);
            startActivityForResult(intent, 102);
            overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
        } else if (id == R.id.store_search) {
            // Tapping the search label ends the search: the input box comes back, the name filter
            // is emptied, the districts are rebuilt and the shops reload without a name.
            iv_search.setVisibility(View.VISIBLE);
            search_input.setVisibility(View.VISIBLE);
            store_search.setVisibility(View.GONE);
            store_search.setText("");
            searching = false;
            cityLoader.loadBusinessCities();
            sellerName = "";
            shopListPresenter.loadShops(categoryId, sellerName, true, districtId);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When the city picker returns OK, the region values are read again and region_id is also
        // saved as city_id. The reloaded city list then rebuilds the districts and reloads the
        // shops.
        if (requestCode == 102 && resultCode == RESULT_OK) {
            regionName = PreferenceUtils.getString(this, "location", "region_name");
            regionId = PreferenceUtils.getString(this, "location", "region_id");

            locRegionId = PreferenceUtils.getString(this, "location", "loc_region_id");

            PreferenceUtils.putString(this, "location", "city_id", regionId);

            cityLoader.loadBusinessCities();
        } else if (requestCode == 100 && resultCode == RESULT_OK) {
            // A search result swaps the input box for a label that shows the name, and sets
            // searching. The city response therefore uses the search label as its first entry and
            // hides the tabs. data must carry seller_name.
            iv_search.setVisibility(View.GONE);
            search_input.setVisibility(View.GONE);
            store_search.setVisibility(View.VISIBLE);
            sellerName = data.getStringExtra("seller_name");
            store_search.setText(sellerName + "X");
            cityLoader.loadBusinessCities();
            searching = true;
            shopListPresenter.loadShops(categoryId, sellerName, true, districtId);
        }
    }

    /**
     * Pull-down restarts the current filters from the first page. Pull-up asks the presenter for
     * the next page with the same filters.
     */
    @Override
    public void onRefresh(int id) {
        shopListPresenter.loadShops(categoryId, sellerName, true, districtId);
    }

    @Override
    public void onLoadMore(int id) {
        shopListPresenter.loadMoreShops(categoryId, sellerName, districtId);
    }
}
