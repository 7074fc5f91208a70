/*
 * Tests the store screen under Robolectric against the test shop server. The open helper sets the
 * chosen and located regions in preferences and starts the activity. It waits for the district
 * list and for a first pull-to-refresh to end. The tests then work tabs, paging, districts,
 * search, the city change and shop taps. The shop list's adapter count includes its header and
 * footer, hence the minus two. A shop tap starts the shop screen, or, when the activity was opened
 * with a merchant_id, finishes it with that shop as the result.
 */
package com.telnotix.module.scanshopping;

import static com.telnotix.module.location.LocationTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telnotix.ShopServerTestCase;
import com.ecmoban.android.handcsc.R;
import com.telnotix.expand.xlist.XListView;
import com.telnotix.module.search.SearchActivity;
import com.telnotix.module.shops.ShopGoodsFragmentActivity;
import com.telnotix.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest extends ShopServerTestCase {

    /**
     * Writes region_id, the city to show, and loc_region_id 2703 before setup, so both are in
     * place when the activity is created.
     */
    private static StoreActivity open(String regionId, Intent intent) throws Exception {
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "location", "region_id", regionId);
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "location", "loc_region_id", "2703");
        StoreActivity activity = Robolectric.buildActivity(StoreActivity.class, intent).setup().get();
        ListView districts = activity.findViewById(R.id.list);
        // The district list stays empty until its reply arrives. settle then drains the replies
        // still queued.
        waitFor(() -> districts.getAdapter().getCount() > 0);
        settle();
        XListView shops = activity.findViewById(R.id.right_listview);
        // The header text going back to GONE marks the refresh as over, so the caller gets a
        // settled list.
        pull(shops, shops.getChildAt(shops.getHeaderViewsCount())); // pulled down from the first shop once the district is known
        waitFor(() -> ReflectionHelpers.<TextView>getField(shops, "headerText").getVisibility() == View.GONE);
        return activity;
    }

    /**
     * Reads the name from a freshly built row of the district list.
     */
    private static String district(StoreActivity activity, int position) {
        ListView districts = activity.findViewById(R.id.list);
        View row = districts.getAdapter().getView(position, null, districts);
        return ((TextView) row.findViewById(R.id.tv_district_name)).getText().toString();
    }

    /**
     * Clicks the ll_item view inside a freshly built district row.
     */
    private static void tapDistrict(StoreActivity activity, int position) {
        ListView districts = activity.findViewById(R.id.list);
        districts.getAdapter().getView(position, null, districts).findViewById(R.id.ll_item).performClick();
    }

    @Test
    public void theShopsOfTheCityComeByCategoryAndPageAndATapOpensTheShop() throws Exception {
        StoreActivity activity = open("321", null);
        // Four category tabs, the first being 全部. The home location shows the name of region 321.
        assertEquals(4, activity.store_tablayout.getTabCount());
        assertEquals("全部", activity.store_tablayout.getTabAt(0).getText());
        assertEquals("上海市", activity.tv_home_location.getText());
        // Position 0 is 全城, ahead of the city's districts, and it starts selected.
        assertEquals("全城 黄浦区 浦东新区", district(activity, 0) + " " + district(activity, 1) + " " + district(activity, 2));
        assertTrue(activity.districts.get(0).isSelected());

        ListView shops = activity.findViewById(R.id.right_listview);
        TextView more = ReflectionHelpers.getField(shops, "footerText");
        // The first page holds 10 shops. Tapping the footer loads 5 more, and the footer then
        // hides.
        assertEquals(10, shops.getAdapter().getCount() - 2); // the list's header and footer
        more.performClick();
        waitFor(() -> shops.getAdapter().getCount() - 2 == 15);
        assertEquals(View.GONE, more.getVisibility());

        // Selecting tab 3, 水果, reloads the list with that category's 4 shops.
        activity.store_tablayout.getTabAt(3).select(); // 水果
        waitFor(() -> shops.getAdapter().getCount() - 2 == 4);
        // Adapter item 1 is the first shop after the header. Its merchant_id, 103, goes into the
        // started shop screen's extras.
        shops.getAdapter().getView(1, null, shops).performClick();
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopGoodsFragmentActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("103", shop.getStringExtra("merchant_id"));

        // region_id is changed to 383 before the picker's result comes back. The screen then shows
        // 杭州市 and records 383 as city_id.
        PreferenceUtils.putString(activity, "location", "region_id", "383");
        activity.findViewById(R.id.ll_store_location).performClick();
        // The picker itself never runs. Its started intent is answered with RESULT_OK and no data.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
        waitFor(() -> "杭州市".equals(activity.tv_home_location.getText().toString()));
        assertEquals("383", PreferenceUtils.getString(activity, "location", "city_id"));
    }

    @Test
    public void aRefreshThatFailsStillStopsTheIndicator() throws Exception {
        StoreActivity activity = open("321", null);
        // The app keeps posting to the stopped server's address, so the next refresh fails. Port 0
        // lets a fresh server take any free port, so the field still holds a running one.
        server.stop();
        server = new shopserver.ShopServer().start(0); // the app still posts to the stopped one
        XListView shops = activity.findViewById(R.id.right_listview);
        // The pull's request fails, yet the header text must still go back to GONE.
        pull(shops, shops.getChildAt(shops.getHeaderViewsCount()));
        waitFor(() -> ReflectionHelpers.<TextView>getField(shops, "headerText").getVisibility() == View.GONE);
    }

    @Test
    public void aSellerSearchedForIsListedAndADistrictWithoutShopsShowsTheEmptyView() throws Exception {
        // Opened for region 383 with a merchant_id extra, the list starts with 2 shops.
        StoreActivity activity = open("383", new Intent().putExtra("merchant_id", "101"));
        ListView shops = activity.findViewById(R.id.right_listview);
        assertEquals(2, shops.getAdapter().getCount() - 2);

        // The search box starts SearchActivity. The test runs it from that same intent, types 知味,
        // taps search, and hands its result code and intent back.
        activity.search_input.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started).setup().get();
        ((TextView) search.findViewById(R.id.et_poi_keyword)).setText("知味");
        search.findViewById(R.id.tv_poi_search).performClick();
        shadowOf(activity).receiveResult(started, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // The seller found narrows the list to one shop, and the search box shows its name, 知味X.
        waitFor(() -> shops.getAdapter().getCount() - 2 == 1);
        assertEquals("知味X", activity.store_search.getText());

        // District 1 has no shops, so the empty view shows. Going back to 全城 hides it again.
        tapDistrict(activity, 1); // 上城区
        waitFor(() -> activity.null_shop.getVisibility() == View.VISIBLE);
        tapDistrict(activity, 0);
        waitFor(() -> activity.null_shop.getVisibility() == View.GONE);
        // Because the activity was opened with a merchant_id, a shop tap finishes it and returns
        // that shop's merchant_id, 117.
        shops.getAdapter().getView(1, null, shops).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("117", shadowOf(activity).getResultIntent().getStringExtra("merchant_id"));
    }
}
