/*
 * Base class for Robolectric tests. Before each test a ShopServer is started with 0 and its url is
 * stored under ApiUrlProvider.API_URL_PROPERTY; after each test the server stops. waitFor pumps
 * the main looper until a condition holds. pull drives an XListView through a full pull-to-refresh
 * gesture and checks the header text before and after release.
 */
package com.telnotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.telnotix.consts.ApiUrlProvider;
import com.telnotix.expand.xlist.XListView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/**
 * A test with the shop server stand-in running and the app's server setting pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopServerTestCase {

    protected ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = new ShopServer().start(0);
        // Set on every test, so each test's app code sees this test's server url.
        System.setProperty(ApiUrlProvider.API_URL_PROPERTY, server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, replies and delayed tasks included, until the condition holds (10 s at most). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Robolectric's paused main looper runs nothing by itself. idleFor advances its clock
            // 20 ms and runs what is due, while the sleep gives background threads time to
            // deliver.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Pulls the list 300 px down as a finger does, from the middle of a row on it that takes the touch. */
    protected static void pull(XListView list, View row) {
        int[] listAt = new int[2];
        int[] rowAt = new int[2];
        list.getLocationInWindow(listAt);
        row.getLocationInWindow(rowAt);
        // Coordinates are made relative to the list, since dispatchTouchEvent takes them in the
        // list's own space.
        float x = rowAt[0] - listAt[0] + row.getWidth() / 2f;
        float y = rowAt[1] - listAt[1] + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            // Ten moves of 30 px each, 10 ms apart, end 300 px below the start.
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x, y + step * 30, 0));
        }
        // Reads the list's private headerText field by reflection to check the header's state.
        TextView header = ReflectionHelpers.getField(list, "headerText");
        assertTrue(header.getText().toString().startsWith("松开刷新数据"));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x, y + 300, 0));
        assertEquals("正在刷新…", header.getText().toString());
    }
}
