/*
 * Drives the city picker screen under Robolectric against the test shop server. Each test starts
 * the activity with a network location fix already in place and waits for the city list. It then
 * works the letter bar and row taps, and checks what lands in the "location" preferences. The
 * first test uses the server's cities and a located city. The second seeds a cached city list in
 * preferences before the activity starts. Rows are built straight from the adapter, so taps reach
 * rows whether or not the list has laid them out.
 */
package com.telnotix.module.location;

import static com.telnotix.module.location.LocationTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telnotix.ShopServerTestCase;
import com.ecmoban.android.handcsc.R;
import com.telnotix.base.model.ADDRESS;
import com.telnotix.base.model.BUSINESS_CITY;
import com.telnotix.utils.PreferenceUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LocationChooseCityActivityTest extends ShopServerTestCase {

    /**
     * Runs before each test creates its activity, so the screen finds the permissions granted and
     * a last known network fix to locate from.
     */
    @Before
    public void allowLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(31.2320, 121.4750));
    }

    /**
     * Builds a fresh row view with no view to reuse, so the row's texts and click handlers can be
     * used whatever the list has on screen.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Touches the letter bar at a fraction of its height. With at = (k + 0.5) / n, the touch lands
     * in the middle of slot k of n equal slots, counting from 0.
     */
    private static void touchLetter(LocationChooseCityActivity activity, float at) {
        View bar = activity.letterListView;
        // Only ACTION_DOWN is sent, at x = 10 with time 0, and it is dispatched straight away on
        // the calling thread.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, bar.getHeight() * at, 0));
        // Advances the main looper 100 ms so work the touch posts to the main thread has run
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void aCityChosenUnderItsLetterIsSavedWithItsGovernmentPlace() throws Exception {
        LocationChooseCityActivity activity = Robolectric.setupActivity(LocationChooseCityActivity.class);
        ListView list = activity.findViewById(R.id.list_view);
        // The adapter may still be null while the cities load, hence the null check before the
        // count. The count is one header plus four city rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + 4);
        // Row 1 carries the letter B in its own alpha view, so letter headings live inside city
        // rows rather than as separate adapter items.
        assertEquals("B", ((TextView) row(list, 1).findViewById(R.id.alpha)).getText());
        assertEquals("上海", ((TextView) row(list, 4).findViewById(R.id.name)).getText());
        TextView located = activity.findViewById(R.id.local_city_text);
        waitFor(() -> "上海市".equals(located.getText().toString()));
        // Locating saves the located city's region under loc_region_id, apart from region_id,
        // which the tap below sets.
        assertEquals("321", PreferenceUtils.getString(activity, "location", "loc_region_id"));

        TextView overlay = ReflectionHelpers.getField(activity, "overlayText");
        // The bar has five slots, 定位 then B G H S. 4.5 / 5 is the middle of the fifth slot, S,
        // which the overlay then shows.
        touchLetter(activity, 4.5f / 5); // S of 定位 B G H S
        assertEquals("S", overlay.getText());
        assertEquals(View.VISIBLE, overlay.getVisibility());

        // The click goes to the city_Lin view inside the row.
        row(list, 3).findViewById(R.id.city_Lin).performClick(); // 杭州市
        // The finish can come after the click returns, so the test waits for it before reading the
        // result code and preferences.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The chosen city's region id, name and address are saved, and the city heads the history
        // list.
        assertEquals("383", PreferenceUtils.getString(activity, "location", "region_id"));
        assertEquals("杭州市", ((ADDRESS) PreferenceUtils.getObject(activity, "location", "address")).getAddress());
        assertEquals("上城区解放东路18号", ((ADDRESS) PreferenceUtils.getObject(activity, "location", "address")).getAddress_info());
        assertEquals("杭州市", ((ArrayList<BUSINESS_CITY>) PreferenceUtils.getObject(activity, "location", "history_list_city")).get(0).getBusiness_city_name());
    }

    @Test
    public void theCachedCitiesAreListedAndTheLetterBarAndTapsKeepWorkingWhileNoPlaceIsFound() throws Exception {
        // Twelve cached cities, A to L, each with its own index letter and ids 9A to 9L. They are
        // stored before the activity starts.
        ArrayList<BUSINESS_CITY> cached = new ArrayList<>();
        for (char letter = 'A'; letter <= 'L'; letter++) {
            cached.add(BUSINESS_CITY.fromJson(new JSONObject().put("business_city", "9" + letter)
                    .put("business_city_name", "无名市" + letter).put("business_city_alias", "无名" + letter).put("index_letter", "" + letter)));
        }
        PreferenceUtils.putValueObject(RuntimeEnvironment.getApplication(), "location", "business_city", cached);
        LocationChooseCityActivity activity = Robolectric.setupActivity(LocationChooseCityActivity.class);
        ListView list = activity.findViewById(R.id.list_view);
        // Counted right after setup with no waiting: one header plus the twelve cached cities.
        assertEquals(1 + 12, list.getAdapter().getCount());

        // Thirteen slots, 定位 then A to L. 3.5 / 13 is the middle of slot 3, letter C, whose city
        // sits at adapter item 1 + 2, after the header.
        touchLetter(activity, 3.5f / 13); // C of 定位 A..L
        assertEquals(1 + 2, list.getFirstVisiblePosition());
        // 0.5 / 13 hits the 定位 slot, which brings the list back to position 0.
        touchLetter(activity, 0.5f / 13); // 定位: the header with the located city
        assertEquals(0, list.getFirstVisiblePosition());

        // Taps row 1 (9A) and then row 2 (9B), settling after each. The screen stays open, and
        // region_id holds the last tap, 9B.
        row(list, 1).findViewById(R.id.city_Lin).performClick();
        settle();
        row(list, 2).findViewById(R.id.city_Lin).performClick();
        settle();
        assertFalse(activity.isFinishing());
        assertEquals("9B", PreferenceUtils.getString(activity, "location", "region_id"));
    }
}
