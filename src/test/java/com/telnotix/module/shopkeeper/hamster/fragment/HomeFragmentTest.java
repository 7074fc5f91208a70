/*
 * Tests the shopkeeper home fragment inside its main activity against the test shop server. Native
 * graphics mode is on so the downloaded logo can be read pixel by pixel. Before each test a
 * shopkeeper is signed in and the shop API is pointed at the test server. start builds the
 * activity, and the tests wait for figures, shop name and shortcut grids to arrive. view searches
 * the activity and then the list's header positions. tap finds a shortcut by its action code,
 * clicks it, idles the looper and checks which screen, if any, was started.
 */
package com.telnotix.module.shopkeeper.hamster.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotix.ShopServerTestCase;
import com.ecmoban.android.handcsc.R;
import com.ecmoban.android.handcsc.TelnoTixApplication;
import com.telnotix.expand.common.MyGridView;
import com.telnotix.expand.xlist.XListView;
import com.telnotix.flutter.host.MainActivity;
import com.telnotix.module.home.HomeMainActivity;
import com.telnotix.module.shopkeeper.hamster.activity.SK_MyOrdersActivity;
import com.telnotix.module.shopkeeper.hamster.activity.SK_TelnoTixMainActivity;
import com.telnotix.module.shopkeeper.hamster.adapter.HomeDownAdapter;
import com.telnotix.module.shopkeeper.hamster.express.SK_ExpressListActivity;
import com.telnotix.module.shopkeeper.hamster.express.platform.SK_ExpressPFListActivity;
import com.telnotix.module.shopkeeper.hamster.shopswitch.SK_ShopSwitchActivity;
import com.telnotix.module.shops.ShopGoodsFragmentActivity;
import com.telnotix.module.sign.SK_LoginActivity;
import com.telnotix.utils.PreferenceUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import launcher.LaunchRun;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeFragmentTest extends ShopServerTestCase {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each start call replaces this field, and view, text and tap always look in the latest
     * activity.
     */
    private SK_TelnoTixMainActivity activity;

    @Before
    public void signInShopkeeper() throws Exception {
        // Shopkeeper 21's data on the server supplies the figures and shortcuts most tests check.
        // Shop requests are then sent to the test server's url, stored under shopapi.
        LaunchRun.signInShopkeeper("21");
        PreferenceUtils.putString(app, "sk_userInfo", "shopapi", server.url());
    }

    @Test
    public void homeShowsShopAndFiguresAndEachKindOfShortcutOpensItsScreen() throws Exception {
        start();
        // Waits until both the income figure and the shop name show, so later checks read loaded
        // values.
        waitFor(() -> text(R.id.tv_today_income).equals("1268.50") && text(R.id.tv_uname).equals("鲜果时光水果店"));
        assertEquals("986.00", text(R.id.tv_yesterday_income));
        assertEquals("37", text(R.id.tv_yesterday_order));
        // The shop's logo (a blue picture on the server) replaces the grey placeholder.
        ImageView logo = view(R.id.civ_user_center);
        // 0xFF3C8DE8 is fully opaque. Reading pixel (48, 48) relies on the class's native graphics
        // mode.
        waitFor(() -> ((BitmapDrawable) logo.getDrawable()).getBitmap().getPixel(48, 48) == 0xFF3C8DE8);
        assertEquals(View.VISIBLE, view(R.id.iv_change_shop).getVisibility());
        // All six sections show for this shop.
        for (int part : new int[]{R.id.ll_home_down_goods_part, R.id.ll_home_down_orders_part, R.id.ll_home_down_express_part,
                R.id.ll_home_down_platform_express_part, R.id.ll_home_down_events_part, R.id.ll_home_down_function_part}) {
            assertEquals(View.VISIBLE, view(part).getVisibility());
        }

        // Each shortcut is found by action code. The started intent carries the filter its screen
        // opens on: await_ship for 2002, finished for 4002, wait_pickup for 5001.
        assertEquals("await_ship", tap(R.id.mgv_home_down_orders, 2002, SK_MyOrdersActivity.class).getStringExtra("order_type"));
        assertEquals("finished", tap(R.id.mgv_home_down_express, 4002, SK_ExpressListActivity.class).getStringExtra("express_type"));
        assertEquals("wait_pickup", tap(R.id.mgv_home_down_platform_express, 5001, SK_ExpressPFListActivity.class).getStringExtra("express_type"));
        // Action 1006 opens MainActivity with a JSON route extra. It holds the route name and the
        // signed-in shopkeeper's session token.
        JSONObject route = new JSONObject(tap(R.id.mgv_home_down_goods_extra, 1006, MainActivity.class).getStringExtra("route"));
        assertEquals("goods_specs", route.getString("route"));
        assertEquals("sk-sid-wangwu-0021", route.getString("token"));
        // 6003 opens the shop switch. 6004 starts no screen and toasts that new-order voice alerts
        // are on.
        tap(R.id.mgv_home_down_function, 6003, SK_ShopSwitchActivity.class);
        tap(R.id.mgv_home_down_function, 6004, null);
        assertEquals("新订单语音提醒已开启", ShadowToast.getTextOfLatestToast());

        // Each pull of the list, started on a grid, asks for the figures again.
        for (String value : new String[] {"1500.00", "1600.00"}) {
            // Changes the first home figure of the first merchant in the server's data, so the
            // next reply carries the new value.
            server.data("shopkeeper").getAsJsonArray("merchants").get(0).getAsJsonObject()
                    .getAsJsonArray("home_data").get(0).getAsJsonObject().addProperty("value", value);
            // The pull starts on the orders grid, a list header. Two rounds show that a second
            // pull still refreshes.
            pull(view(R.id.home_listview), view(R.id.mgv_home_down_orders));
            waitFor(() -> text(R.id.tv_today_income).equals(value));
        }

        // 6006 opens the shop's goods for merchant 62 with fromSK true. It closes the shopkeeper
        // screen and sets module_id to module_o2o.
        Intent goods = tap(R.id.mgv_home_down_function, 6006, ShopGoodsFragmentActivity.class);
        assertEquals("62", goods.getStringExtra("merchant_id"));
        assertTrue(goods.getBooleanExtra("fromSK", false));
        assertTrue(activity.isFinishing());
        assertEquals("module_o2o", PreferenceUtils.getString(app, "all_app", "module_id"));
    }

    @Test
    public void expiredSessionShowsTheMessageClearsItAndOpensTheShopkeeperLogin() throws Exception {
        // With this sid the server answers with the expired-session reply.
        PreferenceUtils.putString(app, "sk_userInfo", "sid", "sk-sid-expired");
        start();
        waitFor(() -> activity.isFinishing());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // uid and sid are emptied to "", the application's sessionExpired flag is set, and the
        // login screen starts with invalid_session true.
        assertEquals("", PreferenceUtils.getString(app, "sk_userInfo", "uid"));
        assertEquals("", PreferenceUtils.getString(app, "sk_userInfo", "sid"));
        assertTrue(((TelnoTixApplication) app).sessionExpired);
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(SK_LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("invalid_session", false));
    }

    @Test
    public void withoutTheServerTheMessageShowsAndTheShopShortcutsWait() throws Exception {
        // Points the shop API at port 1 on localhost, where requests are expected to fail to
        // connect. The toast carries the connection error text.
        PreferenceUtils.putString(app, "sk_userInfo", "shopapi", "http://localhost:1/");
        start();
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Connect"));
        // Figures keep their 0.00 default. With no shop data, 6003 and 6006 start nothing, keep
        // the screen open and leave the session as it was.
        assertEquals("0.00", text(R.id.tv_today_income));
        tap(R.id.mgv_home_down_function, 6003, null);
        tap(R.id.mgv_home_down_function, 6006, null);
        assertFalse(activity.isFinishing());
        assertEquals("sk-sid-wangwu-0021", PreferenceUtils.getString(app, "sk_userInfo", "sid"));
    }

    @Test
    public void gridsShowOnlyWithEntriesFiguresOnlyWithSixAndTheSwitchFollowsTheConfig() throws Exception {
        // Signs in shopkeeper 22 instead, whose shop has two figures and fewer shortcut groups.
        LaunchRun.signInShopkeeper("22");
        start();
        // The loading dialog goes when the figures' reply has come: two figures, not six.
        waitFor(() -> text(R.id.tv_uname).equals("邻里便利店") && !ShadowDialog.getLatestDialog().isShowing());
        // Today's income stays at 0.00 with only two figures in the reply, while the orders
        // section still shows.
        assertEquals("0.00", text(R.id.tv_today_income));
        assertEquals(View.VISIBLE, view(R.id.ll_home_down_orders_part).getVisibility());
        // The goods section shows with two of its three groups, goods and goods_cb.
        assertEquals(View.VISIBLE, view(R.id.ll_home_down_goods_part).getVisibility());
        // Action 10042 in the goods_cb grid opens MainActivity, which shows that grid has entries.
        tap(R.id.mgv_home_down_goods_cb, 10042, MainActivity.class);
        // Sections with no entries for this shop are GONE.
        for (int part : new int[]{R.id.ll_home_down_express_part,
                R.id.ll_home_down_platform_express_part, R.id.ll_home_down_events_part, R.id.ll_home_down_function_part}) {
            assertEquals(View.GONE, view(part).getVisibility());
        }

        // After a second's idle, the switch icon has started HomeMainActivity and set module_id to
        // module_o2o.
        view(R.id.iv_change_shop).performClick();
        idle(Duration.ofSeconds(1));
        assertEquals(HomeMainActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("module_o2o", PreferenceUtils.getString(app, "all_app", "module_id"));

        ((TelnoTixApplication) app).getConfig().setApp_disable_sale(1);
        // With sale disabled in the config and user_permission replaced, a fresh start is checked.
        PreferenceUtils.putString(app, "sk_userInfo", "user_permission", "no permissions");
        start();
        // Checked with no wait after the new start, so both views are hidden by the time setup
        // returns.
        assertEquals(View.GONE, view(R.id.iv_change_shop).getVisibility());
        assertEquals(View.GONE, view(R.id.ll_home_down_orders_part).getVisibility());
    }

    /**
     * setup takes the new activity through create, start and resume, and it becomes the one the
     * helpers search.
     */
    private void start() {
        activity = Robolectric.buildActivity(SK_TelnoTixMainActivity.class).setup().get();
    }

    /** A view of the home, in the fragment's layout or in one of the list's headers. */
    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        XListView list = activity.findViewById(R.id.home_listview);
        View found = activity.findViewById(id);
        // Falls back to each header position's view from the adapter and stops at the first match.
        // The result is null if nothing has the id.
        for (int i = 0; found == null && i < list.getHeaderViewsCount(); i++) {
            found = list.getAdapter().getView(i, null, list).findViewById(id);
        }
        // The cast is unchecked, so a wrong expected type fails only where the caller uses the
        // view.
        return (T) found;
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Taps the shortcut with the action code and gives the screen it opened (none expected with null). */
    private Intent tap(int gridId, int action, Class<?> opens) {
        // The grid's adapter must be a HomeDownAdapter. Entries are matched by their permission's
        // action, not by position.
        MyGridView grid = view(gridId);
        HomeDownAdapter adapter = (HomeDownAdapter) grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getPermission(i).getAction() == action) {
                adapter.getView(i, null, grid).performClick();
                // Idles the main looper a second so delayed work after the click runs before next
                // is read.
                idle(Duration.ofSeconds(1));
                Intent started = next();
                // null means no screen may start. Otherwise the started intent must name that
                // class.
                if (opens == null) {
                    assertNull(started);
                } else {
                    assertEquals(opens.getName(), started.getComponent().getClassName());
                }
                return started;
            }
        }
        // Reached when no entry has the action. fail throws, so the null return never runs.
        fail("no shortcut " + action);
        return null;
    }

    /**
     * Takes the next started intent off the queue, so each call sees a later start or null.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Moves the main looper's clock on by the duration and runs what falls due.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
