/*
 * Each time handle runs, posts one EventMessage carrying "changed" on the default EventBus,
 * reaching every registered EventMessage subscriber.
 */
package com.telnotix.base.bonus;

import android.content.Context;

import com.telnotix.utils.event.EventMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * What follows a successful payment: the screens that show the user's money are told it changed.
 */
public class PaySuccessHandler {

    public PaySuccessHandler(Context context) {
    }

    public void handle() {
        EventBus.getDefault().post(new EventMessage("changed"));
    }
}
