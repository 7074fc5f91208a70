package com.telnotix.base;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.telnotix.expand.common.MessageDialog;

/**
 * A base screen that also asks for runtime permissions and knows the screen size.
 */
public class BaseActivity2 extends BaseActivity {

    private static final int PERMISSION_REQUEST_CODE = 3001;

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
        PermissionCallback callback = permissionCallback;
        permissionCallback = null;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                callback.onDenied();
                return;
            }
        }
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
