/*
 * Drives LocationActivity against the shop server and Robolectric's location manager. A guest with
 * location permission gets nearby places from a simulated fix, and a signed-in user gets the saved
 * addresses of the saved region. Either pick writes city_id and the address into the location
 * preferences and closes the screen. Sign-in happens either directly through signIn or through
 * LoginActivity, and the results of the login and POI search screens are handed back with
 * receiveResult. Replies arrive asynchronously, so each step waits with waitFor or settle before
 * asserting.
 */
package com.telnotix.module.location;

import static com.telnotix.module.location.LocationTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telnotix.ShopServerTestCase;
import com.ecmoban.android.handcsc.R;
import com.google.gson.JsonObject;
import com.telnotix.base.UserSession;
import com.telnotix.base.model.ADDRESS;
import com.telnotix.base.model.USER;
import com.telnotix.module.sign.LoginActivity;
import com.telnotix.utils.PreferenceUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest extends ShopServerTestCase {

    /**
     * The screen asks for these three permissions; tests that grant all of them get a location
     * fix.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Both stores are written: UserSession holds the user id, and the sid under userInfo goes with
     * the requests.
     */
    private static void signIn(String id, String sid) throws Exception {
        new UserSession(app()).setUser(USER.fromJson(new JSONObject().put("id", id)));
        PreferenceUtils.putString(app(), "userInfo", "sid", sid);
    }

    @Test
    public void guestPicksAPlaceNearTheFixAndTheCityIsSet() throws Exception {
        shadowOf(app()).grantPermissions(PERMISSIONS);
        LocationActivity activity = Robolectric.setupActivity(LocationActivity.class);
        // A guest is offered the login link.
        assertEquals(View.VISIBLE, activity.tvLocationLogin.getVisibility());

        // The simulated fix drives the nearby search, and the first row's name is the nearest
        // place.
        shadowOf(locationManager()).simulateLocation(fix(31.2320, 121.4750));
        waitFor(() -> activity.mlvLocationAddress.getAdapter() != null);
        ListView list = activity.mlvLocationAddress;
        assertEquals("人民广场", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_poi_name)).getText());

        // Picking the first place saves city 321 and closes the screen.
        list.performItemClick(null, 0, 0);
        waitFor(activity::isFinishing);
        assertEquals("321", PreferenceUtils.getString(activity, "location", "city_id"));
        assertEquals("人民广场", ((ADDRESS) PreferenceUtils.getObject(activity, "location", "address")).getAddress());
    }

    @Test
    public void signedInUserPicksASavedAddressWhichBecomesTheDefault() throws Exception {
        signIn("1", "sid-zhangsan-0001");
        // With region_id 321 saved, the list holds the two addresses of that region plus a footer
        // row.
        PreferenceUtils.putString(app(), "location", "region_id", "321");
        LocationActivity activity = Robolectric.setupActivity(LocationActivity.class);
        waitFor(() -> activity.mlvLocationAddress.getAdapter() != null);
        ListView list = activity.mlvLocationAddress;
        assertEquals(2 + 1, list.getAdapter().getCount()); // two addresses of Shanghai and the footer

        // Clicking the second address makes it the default on the server, as the server's stored
        // data shows.
        list.getAdapter().getView(1, null, list).performClick();
        waitFor(activity::isFinishing);
        assertEquals("321", PreferenceUtils.getString(activity, "location", "city_id"));
        assertEquals(1, server.data("addresses").getAsJsonArray("addresses").get(1).getAsJsonObject().get("default_address").getAsInt());
    }

    @Test
    public void aSavedAddressWithoutCoordinatesIsPickedWithoutACrash() throws Exception {
        signIn("1", "sid-zhangsan-0001");
        PreferenceUtils.putString(app(), "location", "region_id", "321");
        JsonObject noCoordinates = new JsonObject();
        // Empty latitude and longitude strings go into the second address, and picking it still
        // saves the address.
        noCoordinates.addProperty("latitude", "");
        noCoordinates.addProperty("longitude", "");
        server.data("addresses").getAsJsonArray("addresses").get(1).getAsJsonObject().add("location", noCoordinates);
        LocationActivity activity = Robolectric.setupActivity(LocationActivity.class);
        waitFor(() -> activity.mlvLocationAddress.getAdapter() != null);
        ListView list = activity.mlvLocationAddress;
        list.getAdapter().getView(1, null, list).performClick();
        settle();
        assertEquals("东方明珠", ((ADDRESS) PreferenceUtils.getObject(activity, "location", "address")).getAddress());
    }

    @Test
    public void aGuestWhoSignsInHereKeepsTheSavedAddressesAfterLeavingAndComingBack() throws Exception {
        shadowOf(app()).grantPermissions(PERMISSIONS);
        ActivityController<LocationActivity> screen = Robolectric.buildActivity(LocationActivity.class).setup();
        LocationActivity activity = screen.get();
        shadowOf(locationManager()).simulateLocation(fix(31.2320, 121.4750));
        waitFor(() -> activity.mlvLocationAddress.getAdapter() != null);

        signIn("1", "sid-zhangsan-0001");
        activity.findViewById(R.id.tv_location_login).performClick();
        // The login screen's OK result, after signIn, switches the list to the saved addresses and
        // changes the title.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
        TextView title = activity.tvLocationTitle;
        waitFor(() -> "我的收货地址".equals(title.getText().toString()));
        // A full stop and restart, followed by a new fix, must not switch back to nearby places,
        // so the title stays.
        screen.pause().stop().restart().start().resume();
        shadowOf(locationManager()).simulateLocation(fix(31.2330, 121.4760));
        settle();
        assertEquals("我的收货地址", title.getText().toString());
    }

    @Test
    public void noAddressesShowTheTipAndABadSessionShowsTheServersMessage() throws Exception {
        // User 2 has no saved addresses, so the tip becomes visible.
        signIn("2", "sid-lisi-0002");
        LocationActivity activity = Robolectric.setupActivity(LocationActivity.class);
        TextView tip = activity.findViewById(R.id.tv_no_address_tips);
        waitFor(() -> tip.getVisibility() == View.VISIBLE);

        // An expired sid brings the server's session message up as a toast.
        signIn("1", "sid-expired");
        Robolectric.setupActivity(LocationActivity.class);
        waitFor(() -> "Invalid session".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aGuestWhoRefusesLocationIsToldAndTheScreenCloses() {
        LocationActivity activity = Robolectric.setupActivity(LocationActivity.class);
        // Only the first permission is denied, and that alone shows the refusal toast and closes
        // the screen.
        activity.onRequestPermissionsResult(3001, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED, 0, 0});
        assertEquals("没有定位权限，无法定位", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signInAndASearchedPlaceComeBackToThePicker() throws Exception {
        LocationActivity activity = Robolectric.setupActivity(LocationActivity.class);
        activity.findViewById(R.id.tv_location_login).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        ((TextView) login.findViewById(R.id.et_login_name)).setText("zhangsan");
        ((TextView) login.findViewById(R.id.et_login_password)).setText("123456");
        // A real login through LoginActivity against the server ends with RESULT_OK.
        login.findViewById(R.id.tv_login_button).performClick();
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
        waitFor(() -> activity.mlvLocationAddress.getAdapter() != null);
        // No region_id was saved here, and three addresses plus the footer are listed, against two
        // when region 321 is set.
        assertEquals(3 + 1, activity.mlvLocationAddress.getAdapter().getCount());

        // The search runs in the saved region, and the chosen result brings city_id 383.
        PreferenceUtils.putString(app(), "location", "region_name", "杭州市");
        activity.findViewById(R.id.ll_location_search).performClick();
        started = shadowOf(activity).getNextStartedActivity();
        POIActivity search = Robolectric.buildActivity(POIActivity.class, started).setup().get();
        ((TextView) search.findViewById(R.id.et_poi_keyword)).setText("西湖");
        search.findViewById(R.id.tv_poi_search).performClick();
        ListView results = search.findViewById(R.id.lv_poi);
        // Waits until the search returns its two results.
        waitFor(() -> results.getAdapter().getCount() == 2); // 西湖区人民政府, 西湖风景区
        results.performItemClick(null, 1, 1);
        // Handing the search result back makes the screen save poi_address and close.
        shadowOf(activity).receiveResult(started, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        waitFor(activity::isFinishing);
        assertEquals("383", PreferenceUtils.getString(activity, "location", "city_id"));
        assertEquals("西湖风景区", ((ADDRESS) PreferenceUtils.getObject(activity, "location", "poi_address")).getAddress());
    }
}
