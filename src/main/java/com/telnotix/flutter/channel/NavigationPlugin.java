/*
 * Answers calls from the Flutter side on one method channel by opening native screens, and passes
 * scan results back to Flutter. register builds the channel, creates one instance bound to the
 * registrar's activity, and installs it as the call handler, the activity-result listener and the
 * permission-result listener. Each incoming call's result is stored before dispatch, so
 * onActivityResult later answers whichever call arrived last. A granted permission result for
 * request 2001 starts the scanner with request 1001, and that screen's OK result returns the
 * scanned string through the stored result.
 */
package com.telnotix.flutter.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.telnotix.flutter.other.MyCaptureActivity;
import com.telnotix.module.home.HomeMainActivity;
import com.telnotix.module.invitation.TelnoTixMyTeamActivity;
import com.telnotix.module.invitation.InvitationRewardActivity;
import com.telnotix.module.shops.ShopGoodsFragmentActivity;
import com.telnotix.module.usercenter.MyPurseActivity;
import com.telnotix.utils.DebugLog;
import com.telnotix.utils.event.EventMessage;
import com.ecmoban.android.handcsc.TelnoTixApplication;
import com.ecmoban.android.handcsc.R;

import org.greenrobot.eventbus.EventBus;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

/**
 * 跳转导航插件
 *
 * 本地页面跳转
 */
public class NavigationPlugin implements MethodChannel.MethodCallHandler, PluginRegistry.ActivityResultListener, PluginRegistry.RequestPermissionsResultListener {
    /**
     * Channel name shared with the Dart side; MainActivity also uses it as the registrar key, so
     * both ends must match it exactly.
     */
    public static String CHANNEL_NAME = "com.telnotix.cityo2o/plugin";

    private Activity activity;
    /**
     * Result of the most recent method call; onActivityResult replies through it, and every new
     * call overwrites it.
     */
    private MethodChannel.Result result;
    private TelnoTixApplication application;

    /**
     * Static, so each register call replaces the channel held here.
     */
    static MethodChannel channel;

    private Callback listener;

    /**
     * Private, so instances come only from register. The activity's Application is cast to
     * TelnoTixApplication, so a host with another Application class fails here with a
     * ClassCastException.
     */
    private NavigationPlugin(Activity activity) {
        this.activity = activity;
        application = (TelnoTixApplication) this.activity.getApplication();
        listener = new Callback() {
        };
    }

    /**
     * Called from MainActivity.registerPlugins; registrar.activity() must be non-null, because the
     * constructor dereferences it at once.
     */
    public static void register(PluginRegistry.Registrar registrar) {
        channel = new MethodChannel(registrar.messenger(), NavigationPlugin.CHANNEL_NAME);
        NavigationPlugin instance = new NavigationPlugin(registrar.activity());
        registrar.addActivityResultListener(instance);
        registrar.addRequestPermissionsResultListener(instance);
        channel.setMethodCallHandler(instance);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        DebugLog.log("===call.method===" + call.method);
        // Kept so that a later activity result can reply to this call.
        this.result = result;
        switch (call.method) {
            case "NativeHomePage"://跳转到首页
                // The event is posted before the home screen starts; with FLAG_ACTIVITY_CLEAR_TOP,
                // an existing home instance in the task comes forward and the activities above it
                // are finished.
                EventBus.getDefault().post(new EventMessage("WINREWARD_ECJIAMAIN"));
                Intent intent = new Intent(activity, HomeMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                // Success is sent as soon as the screen is launched, not when it closes, and
                // Flutter receives null.
                result.success(null);
                break;
            case "UserBalancePage"://跳转到余额
                Intent purseIntent = new Intent(activity, MyPurseActivity.class);
                activity.startActivity(purseIntent);
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                result.success(null);
                break;
            case "RegisterRewardPage"://跳转到邀请奖励
                Intent rewardIntent = new Intent(activity, InvitationRewardActivity.class);
                activity.startActivity(rewardIntent);
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                result.success(null);
                break;
            case "MyInviteGroupPage"://跳转到我邀请的好友
                Intent teamIntent = new Intent(activity, TelnoTixMyTeamActivity.class);
                activity.startActivity(teamIntent);
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                result.success(null);
                break;
            case "MerchantDetailPage"://跳转到商家详情
                // Concatenating with an empty string always yields a String: a numeric argument 42
                // becomes "42", and a missing argument becomes the text "null".
                String merchantid = "" + call.argument("merchant_id");
                Intent merchantIntent = new Intent(activity, ShopGoodsFragmentActivity.class);
                merchantIntent.putExtra("merchant_id", merchantid);
                activity.startActivity(merchantIntent);
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                result.success(null);
                break;
            default:
                // Any unknown method name reports notImplemented back to the Dart caller.
                result.notImplemented();
        }
    }
    /**
     * Only onRequestPermissionsResult calls this, after request 2001 is granted; code 1001 routes
     * the scanner's result to the first branch of onActivityResult.
     */
    private void startScanner() {
        Intent intent = new Intent(activity, MyCaptureActivity.class);
        // 1001: 扫码请求码
        activity.startActivityForResult(intent, 1001);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Returns true for codes 1001 and 1002 to mark the result as consumed, and false for other
        // codes so that other listeners can handle them. A cancelled result, or one with no data,
        // is still consumed, but nothing is sent to Flutter.
        switch (requestCode) {
            case 1001:
                if (resultCode == Activity.RESULT_OK && null != intent) {
                    String scanResult = intent.getStringExtra("SCAN_NUM");
                    result.success(scanResult);
                }
                break;
            case 1002:
                if (resultCode == Activity.RESULT_OK && null != intent) {
                    // Request 1002 reads its string from the RESULT_PARAM extra instead of
                    // SCAN_NUM.
                    String scanResult = intent.getStringExtra("RESULT_PARAM");
                    result.success(scanResult);
                }
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public boolean onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        //判断是否同意授权
        final boolean granted =
                grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        // A denied 2001 request is still reported as handled, but no scanner starts and Flutter
        // gets no reply.
        switch (requestCode) {
            case 2001:
                if (granted) {
                    startScanner();
                }
                break;
            default:
                return false;
        }
        return true;
    }

    interface Callback {}
}
