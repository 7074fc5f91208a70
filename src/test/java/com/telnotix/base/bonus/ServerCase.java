package com.telnotix.base.bonus;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.telnotix.base.model.ApiResponse;
import com.telnotix.consts.ApiUrlProvider;
import com.telnotix.module.home.HomeMainActivity;
import com.telnotix.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import shopserver.ShopServer;

/**
 * The shop server stand-in running, a screen open and user zhangsan signed in (prefs
 * userInfo/sid), as the request classes meet them in the app.
 */
public abstract class ServerCase {

    protected ShopServer server;
    protected Activity activity;

    @Before
    public void startServer() throws Exception {
        server = new ShopServer().start(0);
        System.setProperty(ApiUrlProvider.API_URL_PROPERTY, server.url());
        activity = Robolectric.setupActivity(HomeMainActivity.class);
        signIn("sid-zhangsan-0001");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected void signIn(String sid) {
        PreferenceUtils.putString(activity, "userInfo", "sid", sid);
    }

    /** Runs the call and waits until the request tells its callback of the reply. */
    protected ApiResponse call(BaseRequest request, Runnable action) throws InterruptedException {
        final ApiResponse[] reply = new ApiResponse[1];
        request.setCallback((url, body, response) -> reply[0] = response);
        action.run();
        for (long end = System.currentTimeMillis() + 10000; reply[0] == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no reply", reply[0]);
        return reply[0];
    }
}
