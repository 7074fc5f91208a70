/*
 * Shares a title, text, image and link to one of three social targets through the Umeng share API.
 * Each call stores its Result, MethodCall, method name and target in fields. If the target app is
 * not installed, it shows a MessageDialog and answers with that message. Otherwise
 * checkSharePermissions asks for missing permissions one at a time, and onRequestPermissionsResult
 * moves the chain on until doShare runs. doShare answers "succeed" right after starting the share,
 * and the real outcome appears only as a dialog.
 */
package com.telnotix.flutter.channel;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;

import com.telnotix.expand.common.MessageDialog;
import com.telnotix.utils.DebugLog;
import com.ecmoban.android.handcsc.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.List;

/**
 * Also listens for activity and permission results so the share library and the permission chain
 * can continue later.
 */
public class ShareChannel implements MethodChannel.MethodCallHandler, PluginRegistry.ActivityResultListener,
        PluginRegistry.RequestPermissionsResultListener {

    public static String CHANNEL_NAME = "com.telnotix.shopkeeper/share";
    static MethodChannel channel;
    private MethodChannel.Result result;

    private String methodName;
    /**
     * Set before the permission chain starts and read by doShare.
     */
    private SHARE_MEDIA shareMedia;

    private Activity activity;

    private PermissionHelper permissionHelper;

    /**
     * Kept so doShare can read the arguments after an asynchronous permission reply.
     */
    private MethodCall call;

    private ShareChannel(Activity activity) {
        this.activity = activity;
        this.permissionHelper = new PermissionHelper() {
            @Override
            public boolean hasPermission(String name) {
                return ActivityCompat.checkSelfPermission(ShareChannel.this.activity, name) == PackageManager.PERMISSION_GRANTED;
            }

            @Override
            public void requestPermission(String name, int code) {
                ActivityCompat.requestPermissions(ShareChannel.this.activity, new String[]{name}, code);
            }
        };
    }

    /**
     * Adds the listeners before setting the handler, so no callback comes in unregistered.
     */
    public static void register(PluginRegistry.Registrar registrar) {
        channel = new MethodChannel(registrar.messenger(), CHANNEL_NAME);
        ShareChannel instance = new ShareChannel(registrar.activity());
        registrar.addActivityResultListener(instance);
        registrar.addRequestPermissionsResultListener(instance);
        channel.setMethodCallHandler(instance);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        DebugLog.log("===call.method===" + call.method);
        this.result = result;
        this.call = call;
        methodName = call.method;

        switch (call.method) {
            case "WX":
                // WX and WXCircle check the same package and differ only in shareMedia.
                if (isWeixinInstalled(activity)) {
                    shareMedia = SHARE_MEDIA.WEIXIN;
                    checkSharePermissions();
                } else {
                    // The message says no matching app was found on the phone; the same text goes
                    // back as a success value, not as an error.
                    MessageDialog dialog = new MessageDialog(activity, "未检测到手机中安装对应应用");
                    dialog.setGravity(Gravity.CENTER, 0, 0);
                    dialog.setDuration(200);
                    dialog.show();
                    this.result.success("未检测到手机中安装对应应用");
                }
                break;
            case "QQ":
                if (isQQInstalled(activity)) {
                    shareMedia = SHARE_MEDIA.QQ;
                    checkSharePermissions();
                } else {
                    MessageDialog dialog = new MessageDialog(activity, "未检测到手机中安装对应应用");
                    dialog.setGravity(Gravity.CENTER, 0, 0);
                    dialog.setDuration(200);
                    dialog.show();
                    this.result.success("未检测到手机中安装对应应用");
                }
                break;
            case "WXCircle":
                if (isWeixinInstalled(activity)) {
                    shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                    checkSharePermissions();
                } else {
                    MessageDialog dialog = new MessageDialog(activity, "未检测到手机中安装对应应用");
                    dialog.setGravity(Gravity.CENTER, 0, 0);
                    dialog.setDuration(200);
                    dialog.show();
                    this.result.success("未检测到手机中安装对应应用");
                }
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    public static boolean isWeixinInstalled(Context context) {
        // Scans every installed package for an exact package-name match; a null list counts as not
        // installed.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0); // 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                if (pinfo.get(i).packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isQQInstalled(Context context) {
        // Same scan as isWeixinInstalled, with a different package name.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0); // 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                if (pinfo.get(i).packageName.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Asks for at most one missing permission per pass, in fixed order: location 3001, phone 3002,
     * accounts 3006, overlay 3005, debug app 3004, logs 3003. Only a grant of the first three
     * comes back here. Replies to the last three go straight to doShare whatever the answer, so
     * for example a denied logs request still shares.
     */
    private void checkSharePermissions() {
        if (!permissionHelper.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            permissionHelper.requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, 3001);
        } else if (!permissionHelper.hasPermission(Manifest.permission.CALL_PHONE)) {
            permissionHelper.requestPermission(Manifest.permission.CALL_PHONE, 3002);
        } else if (!permissionHelper.hasPermission(Manifest.permission.GET_ACCOUNTS)) {
            permissionHelper.requestPermission(Manifest.permission.GET_ACCOUNTS, 3006);
        } else if (!permissionHelper.hasPermission(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
            permissionHelper.requestPermission(Manifest.permission.SYSTEM_ALERT_WINDOW, 3005);
        } else if (!permissionHelper.hasPermission(Manifest.permission.SET_DEBUG_APP)) {
            permissionHelper.requestPermission(Manifest.permission.SET_DEBUG_APP, 3004);
        } else if (!permissionHelper.hasPermission(Manifest.permission.READ_LOGS)) {
            permissionHelper.requestPermission(Manifest.permission.READ_LOGS, 3003);
        } else {
            doShare();
        }
    }

    private void doShare() {
        // Read from the stored call; missing arguments are null.
        String shareTitle = call.argument("shareTitle");
        String shareContent = call.argument("shareContent");
        String shareImage = call.argument("shareImage");
        String shareUrl = call.argument("shareUrl");

        // A missing or empty shareImage uses the bundled default drawable; otherwise the string
        // goes to UMImage as given.
        UMImage image = shareImage == null || TextUtils.isEmpty(shareImage)?
                new UMImage(activity, R.drawable.umeng_share_default) : new UMImage(activity, shareImage);

        new ShareAction(activity).setPlatform(shareMedia).setCallback(new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                // The success dialog is not shown for email and SMS.
                if (platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.SMS) {
                    MessageDialog dialog = new MessageDialog(activity, activity.getResources().getString(R.string.share_succeed));
                    dialog.setGravity(Gravity.CENTER, 0, 0);
                    dialog.setDuration(200);
                    dialog.show();
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable error) {
                MessageDialog dialog = new MessageDialog(activity, activity.getResources().getString(R.string.share_failed));
                dialog.setGravity(Gravity.CENTER, 0, 0);
                dialog.setDuration(200);
                dialog.show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                MessageDialog dialog = new MessageDialog(activity, activity.getResources().getString(R.string.share_cancel));
                dialog.setGravity(Gravity.CENTER, 0, 0);
                dialog.setDuration(200);
                dialog.show();
            }
        }).withText(shareContent).withTitle(shareTitle).withTargetUrl(shareUrl).withMedia(image).share();

        // Sent as soon as share() returns, before any listener callback, so Dart gets "succeed"
        // even if the share later fails or is cancelled.
        result.success("succeed");
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded so the share library can complete flows that come back through activity
        // results.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
        // Not claimed, so the other plugins still get the results of the activities they started.
        return false;
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // One permission per request, so only the first result counts, and an empty array counts
        // as denied.
        boolean permissionGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        switch (requestCode) {
            // Granted: continue the chain. Denied: stop, answering result with null.
            case 3001:
            case 3002:
            case 3006:
                if(permissionGranted) {
                    switch (methodName) {
                        case "QQ":
                        case "WX":
                        case "WXCircle":
                            checkSharePermissions();
                            break;
                    }
                } else {
                    result.success(null);
                }

                return true;
            case 3003:
            case 3004:
            case 3005:
                // Runs whether or not the permission was granted.
                doShare();

                return true;
        }

        return false;
    }

    /**
     * The permission calls the chain uses, backed by ActivityCompat in the constructor.
     */
    interface PermissionHelper {

        boolean hasPermission(String name);

        void requestPermission(String name, int code);
    }
}
