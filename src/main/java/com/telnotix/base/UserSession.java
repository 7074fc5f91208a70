/*
 * Reads and writes the user record in preferences on each call, with nothing cached in memory.
 */
package com.telnotix.base;

import android.content.Context;

import com.telnotix.base.model.USER;
import com.telnotix.utils.PreferenceUtils;

/**
 * The signed-in user, kept in the "userInfo" preferences beside the session's uid and sid.
 * getUser() never returns null: a guest is a user without an id.
 */
public class UserSession {

    private final Context context;

    public UserSession(Context context) {
        // The application context is kept so that a session held longer than its screen does not
        // hold on to that screen.
        this.context = context.getApplicationContext();
    }

    public USER getUser() {
        USER user = (USER) PreferenceUtils.getObject(context, "userInfo", "user");
        return user != null ? user : new USER();
    }

    public void setUser(USER user) {
        PreferenceUtils.putValueObject(context, "userInfo", "user", user);
        // user must not be null; its id is written as uid beside the record.
        PreferenceUtils.putString(context, "userInfo", "uid", user.getId());
    }
}
