package com.telnotix.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;

import com.ecmoban.android.handcsc.TelnoTixApplication;

/**
 * Base of the app's screens: the resources, the user session and the app config, and the
 * receiver that finishes every screen when the "finish all" broadcast is sent.
 */
public class BaseActivity extends Activity {

    public static final String ACTION_FINISH_ALL = "com.ecmoban.android.cityo2o.finshAllActivity";

    protected Resources appResources;
    protected UserSession userSession;
    protected ConfigManager configManager;

    private final BroadcastReceiver finishAllReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appResources = getResources();
        userSession = new UserSession(this);
        configManager = ((TelnoTixApplication) getApplication()).getConfigManager();
        IntentFilter filter = new IntentFilter(ACTION_FINISH_ALL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(finishAllReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(finishAllReceiver, filter);
        }
    }

    public void initView() {
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(finishAllReceiver);
        super.onDestroy();
    }
}
