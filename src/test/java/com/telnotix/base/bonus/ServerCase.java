/*
 * Base for the request tests. Before each test it opens HomeMainActivity and writes a sid into the
 * userInfo preferences, so the request objects built on activity carry that session. call sets a
 * callback that stores the reply in a one-slot array, runs the action, then blocks in waitFor
 * until the slot is filled. The callback has to be set before the action runs, or a fast reply
 * would be lost.
 */
package com.telnotix.base.bonus;

import android.app.Activity;

import com.telnotix.ShopServerTestCase;
import com.telnotix.consts.ApiUrlProvider;
import com.telnotix.base.model.ApiResponse;
import com.telnotix.module.home.HomeMainActivity;
import com.telnotix.utils.PreferenceUtils;

import org.junit.Before;
import org.robolectric.Robolectric;

/**
 * The shop server stand-in running, a screen open and user zhangsan signed in (prefs
 * userInfo/sid), as the request classes meet them in the app.
 */
public abstract class ServerCase extends ShopServerTestCase {

    /**
     * Set anew before every test; each request object under test is constructed on it.
     */
    protected Activity activity;

    @Before
    public void openScreen() {
        activity = Robolectric.setupActivity(HomeMainActivity.class);
        signIn("sid-zhangsan-0001");
    }

    /** Points the app at an address of the stand-in that answers with an empty error page, not JSON. */
    protected void pointAtAnErrorPage() {
        System.setProperty(ApiUrlProvider.API_URL_PROPERTY, server.url() + "images/");
    }

    /**
     * Only the sid under userInfo is overwritten, so a test can switch to another session, such as
     * an expired one, between calls.
     */
    protected void signIn(String sid) {
        PreferenceUtils.putString(activity, "userInfo", "sid", sid);
    }

    /** Runs the call and waits until the request tells its callback of the reply. */
    protected ApiResponse call(BaseRequest request, Runnable action) throws InterruptedException {
        // A one-element array is used because the lambda may capture only effectively final
        // locals.
        final ApiResponse[] reply = new ApiResponse[1];
        request.setCallback((url, body, response) -> reply[0] = response);
        action.run();
        waitFor(() -> reply[0] != null);
        return reply[0];
    }
}
