/*
 * Gives each screen its shared services when it is created and tears down what it registered.
 * onCreate fills appResources, a fresh UserSession and the application's ConfigManager, then
 * registers a receiver that finishes the screen on ACTION_FINISH_ALL; onDestroy unregisters it.
 * requestPermissions and onRequestPermissionsResult hand one pending PermissionCallback between
 * them through a field, matched by PERMISSION_REQUEST_CODE.
 */
package com.telnotix.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.ecmoban.android.handcsc.TelnoTixApplication;
import com.telnotix.expand.common.MessageDialog;

/**
 * Base of the app's screens: the resources, the user session and the app config, the receiver
 * that finishes every screen when the "finish all" broadcast is sent, runtime permission requests
 * and the screen size.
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
        // The cast requires the manifest's application class to be TelnoTixApplication; any other
        // application class throws ClassCastException here.
        configManager = ((TelnoTixApplication) getApplication()).getConfigManager();
        IntentFilter filter = new IntentFilter(ACTION_FINISH_ALL);
        // From Android 13 on, the receiver is registered as not exported, so only broadcasts sent
        // from inside the app can close screens.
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
        // Pairs with the registration in onCreate, so the receiver does not outlive the screen.
        unregisterReceiver(finishAllReceiver);
        super.onDestroy();
    }

    private static final int PERMISSION_REQUEST_CODE = 3001;

    /**
     * Holds only the latest request's callback. A second request made before the answer arrives
     * replaces the first, and the first then never hears back.
     */
    private PermissionCallback permissionCallback;

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    /**
     * Calls back at once when every permission is held; otherwise shows the rationale where the
     * user denied before, asks, and calls back with the answer.
     */
    public void requestPermissions(String rationale, PermissionCallback callback, String... permissions) {
        boolean granted = true;
        boolean showRationale = false;
        // With two permissions, one held and one refused earlier, granted ends false and
        // showRationale true, so the dialog opens and the request goes out. The dialog does not
        // hold the request back; both appear together.
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
            }
        }
        if (granted) {
            callback.onGranted();
            return;
        }
        if (showRationale) {
            new MessageDialog(this, rationale).show();
        }
        permissionCallback = callback;
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE || permissionCallback == null) {
            return;
        }
        // The field is cleared before calling back, so a callback that starts a new request keeps
        // its own pending callback.
        PermissionCallback callback = permissionCallback;
        permissionCallback = null;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                callback.onDenied();
                return;
            }
        }
        // An empty result array, as when the request is interrupted, counts as denied.
        if (grantResults.length > 0) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }
}
