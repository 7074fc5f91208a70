package com.telnotix.module.usercenter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.telnotix.base.UserSession;
import com.telnotix.base.model.USER;
import com.telnotix.consts.ApiUrlProvider;
import com.telnotix.utils.PreferenceUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** The shop server stand-in for each test, and a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public abstract class AccountTestBase {

    protected ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = new ShopServer().start(0);
        System.setProperty(ApiUrlProvider.API_URL_PROPERTY, server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static void signIn(String id, String sid, String name, String money) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceUtils.putString(app, "userInfo", "sid", sid);
        new UserSession(app).setUser(USER.fromJson(new JSONObject()
                .put("id", id).put("name", name).put("formated_user_money", money)));
    }

    /** Runs the main looper until the condition holds, for at most 5 s. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
