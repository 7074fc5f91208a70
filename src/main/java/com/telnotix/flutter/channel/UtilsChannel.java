/*
 * Runs the utils channel. It opens a goods editor and a barcode scanner, whose replies come back
 * in onActivityResult, and it opens two pages that answer at once. Only the latest call's Result
 * is kept, so replies from the editor (1002) and scanner (1001) go to whichever call ran last. The
 * scanner needs the camera; without it, code 2001 is requested, and onRequestPermissionsResult
 * either opens the scanner or answers null.
 */
package com.telnotix.flutter.channel;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.telnotix.flutter.other.GoodsEditorActivity;
import com.telnotix.flutter.other.MyCaptureActivity;
import com.telnotix.module.invitation.TelnoTixMyTeamActivity;
import com.telnotix.module.orders.OrderListActivity;
import com.telnotix.utils.DebugLog;
import com.ecmoban.android.handcsc.TelnoTixApplication;
import com.ecmoban.android.handcsc.R;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

public class UtilsChannel implements MethodChannel.MethodCallHandler, PluginRegistry.ActivityResultListener,
        PluginRegistry.RequestPermissionsResultListener {

    public static String CHANNEL_NAME = "com.telnotix.shopkeeper/utils";
    static MethodChannel channel;
    /**
     * Result of the latest call, answered later by the activity and permission callbacks.
     */
    private MethodChannel.Result result;

    private Activity activity;

    private PermissionHelper permissionHelper;

    private TelnoTixApplication application;

    /**
     * The cast throws ClassCastException unless the host application is an TelnoTixApplication.
     */
    private UtilsChannel(Activity activity) {
        this.activity = activity;
        application = (TelnoTixApplication) this.activity.getApplication();

        this.permissionHelper = new PermissionHelper() {
            @Override
            public boolean hasPermission(String name) {
                return ActivityCompat.checkSelfPermission(UtilsChannel.this.activity, name) == PackageManager.PERMISSION_GRANTED;
            }

            @Override
            public void requestPermission(String name, int code) {
                ActivityCompat.requestPermissions(UtilsChannel.this.activity, new String[]{name}, code);
            }
        };
    }

    /**
     * Adds both listeners, then sets the handler, all on the same instance.
     */
    public static void register(PluginRegistry.Registrar registrar) {
        channel = new MethodChannel(registrar.messenger(), CHANNEL_NAME);
        UtilsChannel instance = new UtilsChannel(registrar.activity());
        registrar.addActivityResultListener(instance);
        registrar.addRequestPermissionsResultListener(instance);
        channel.setMethodCallHandler(instance);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        DebugLog.log("===call.method===" + call.method);
        this.result = result;

        switch (call.method) {
            case "WorldPress":
                // Passed to the editor as CONTENT_PARAM and goods_id; its reply is read from
                // RESULT_PARAM under code 1002.
                String desc = call.argument("desc");
                String goodsId = call.argument("goodsId");

                Intent intent = new Intent(activity, GoodsEditorActivity.class);
                intent.putExtra("CONTENT_PARAM", desc);
                intent.putExtra("goods_id", goodsId);
                activity.startActivityForResult(intent, 1002);
                // Called right after the start so the slide animations apply to this transition.
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case "MyCapture":
                // Code 2001 is resumed only by a grant, which then opens the scanner. On denial
                // the call is answered with null.
                if (!permissionHelper.hasPermission(Manifest.permission.CAMERA)) {
                    permissionHelper.requestPermission(Manifest.permission.CAMERA, 2001);
                } else {
                    openCaptureActivity();
                }
                break;
            case "RegisterRewardPage":
                // The two page openers below start plain activities and answer result with null.
                Intent ordersIntent = new Intent(activity, OrderListActivity.class);
                ordersIntent.putExtra("order_type", "await_ship");
                activity.startActivity(ordersIntent);
                result.success(null);
                break;
            case "MyInviteGroupPage":
                Intent teamIntent = new Intent(activity, TelnoTixMyTeamActivity.class);
                activity.startActivity(teamIntent);
                result.success(null);
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    /**
     * Reached directly when the camera is already granted, or from the 2001 grant.
     */
    private void openCaptureActivity() {
        Intent intent = new Intent(activity, MyCaptureActivity.class);
        activity.startActivityForResult(intent, 1001);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1001:
                if(resultCode == Activity.RESULT_OK && data != null) {
                    // The scanner puts its decoded text under SCAN_NUM.
                    String scanResult = data.getStringExtra("SCAN_NUM");
                    result.success(scanResult);
                } else {
                    result.success(null);
                }

                return true;
            case 1002:
                if(resultCode == Activity.RESULT_OK && data != null) {
                    String editorResult = data.getStringExtra("RESULT_PARAM");
                    result.success(editorResult);
                } else {
                    result.success(null);
                }

                return true;
        }

        return false;
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // One permission per request, so only the first result counts, and an empty array counts
        // as denied.
        boolean permissionGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        switch (requestCode) {
            case 2001:
                if(permissionGranted) {
                    openCaptureActivity();
                } else {
                    result.success(null);
                }

                return true;
        }

        // Other codes are left for the other registered listeners.
        return false;
    }

    /**
     * The permission calls the scanner flow uses, backed by ActivityCompat in the constructor.
     */
    interface PermissionHelper {

        boolean hasPermission(String name);

        void requestPermission(String name, int code);
    }
}
