/*
 * Base of the account and settle tests: it inherits the shop server and waitFor from
 * ShopServerTestCase and adds a way to start signed in.
 */
package com.telnotix.module.usercenter;

import android.content.Context;

import com.telnotix.ShopServerTestCase;
import com.telnotix.base.UserSession;
import com.telnotix.base.model.USER;
import com.telnotix.utils.PreferenceUtils;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** The shop server stand-in for each test, and a signed-in user. */
public abstract class AccountTestBase extends ShopServerTestCase {

    /**
     * Stores the session id in the userInfo preferences and a USER with id, name and formatted
     * money in the session; call it before opening a screen that reads them.
     */
    protected static void signIn(String id, String sid, String name, String money) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceUtils.putString(app, "userInfo", "sid", sid);
        new UserSession(app).setUser(USER.fromJson(new JSONObject()
                .put("id", id).put("name", name).put("formated_user_money", money)));
    }
}
