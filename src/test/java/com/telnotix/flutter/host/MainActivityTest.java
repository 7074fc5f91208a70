/*
 * Opens MainActivity on a route built by PageParamsBuilder and then acts as the Dart side. call
 * sends a MethodChannel message through the activity's Flutter view and records the answer in a
 * holder array. answerPermission, giveBack and receiveResult feed the activity the permission
 * answers and screen results it waits for. Many plugin methods reply only after such a chain, so
 * each test has to answer in the order the activity asks, and until then the holder keeps the
 * no-reply marker. Images written by the tests are deleted from the relative sdcard folder after
 * each test.
 */
package com.telnotix.flutter.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.ecmoban.android.handcsc.R;
import com.telnotix.consts.ApiUrlProvider;
import com.telnotix.flutter.other.GoodsEditorActivity;
import com.telnotix.flutter.other.MyCaptureActivity;
import com.telnotix.flutter.params.PageParamsBuilder;
import com.telnotix.module.home.HomeMainActivity;
import com.telnotix.module.invitation.InvitationRewardActivity;
import com.telnotix.module.invitation.TelnoTixMyTeamActivity;
import com.telnotix.module.orders.OrderListActivity;
import com.telnotix.module.shops.ShopGoodsFragmentActivity;
import com.telnotix.module.usercenter.MyPurseActivity;
import com.telnotix.utils.BitmapUtils;
import com.telnotix.utils.PreferenceUtils;
import com.telnotix.utils.event.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.MethodChannel;

/** The Flutter page host and its five channel plugins, driven as the Dart side would drive them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * NONE marks a call not yet answered, and NOT_IMPLEMENTED is recorded when a plugin has no
     * handler for the method.
     */
    private static final String NONE = "no reply", NOT_IMPLEMENTED = "not implemented";

    private Application app;
    private MainActivity main;

    @Before
    public void openPage() {
        app = RuntimeEnvironment.getApplication();
        // The route extra is the JSON string the page starts on; the first test reads it back from
        // the Flutter view's text.
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("route", PageParamsBuilder.buildParams(app, "goods_list"))).setup().get();
    }

    @After
    public void removeWrittenImages() {
        // The tests write their images under this relative folder, so removing it keeps one test's
        // files from affecting the next.
        delete(new File("sdcard"));
    }

    @Test
    public void hostOpensThePageOnTheBuiltRouteAndRegistersTheFivePlugins() throws Exception {
        JSONObject route = new JSONObject(main.getFlutterView().getText().toString());
        assertEquals("goods_list", route.getString("route"));
        assertEquals(ApiUrlProvider.getApiUrl(), route.getString("api"));
        assertEquals("城市O2O", route.getString("app_name"));
        assertEquals("android", route.getString("device_client"));
        assertEquals("6001", route.getString("device_code"));
        assertTrue(route.getBoolean("debug"));
        // An unknown method on each channel must answer not implemented, which proves each of the
        // five plugins is listening.
        String[] channels = {"telnotix_channels/flutter/platform", "com.telnotix.shopkeeper/utils",
                "com.telnotix.shopkeeper/image", "com.telnotix.shopkeeper/share", "com.telnotix.cityo2o/plugin"};
        for (String channel : channels) {
            assertEquals(channel, NOT_IMPLEMENTED, call(channel, "NoSuchMethod", null)[0]);
        }
    }

    @Test
    public void routeTokenFollowsTheModuleAndDeviceFieldsNeedSavedDeviceInfo() throws Exception {
        PreferenceUtils.putString(app, "userInfo", "sid", "sid-user");
        PreferenceUtils.putString(app, "sk_userInfo", "sid", "sid-shop");
        // Each pair is a module_id and the expected token: an empty id or module_o2o takes the
        // user sid, module_shopkeeper takes the sid from sk_userInfo, and module_express gets an
        // empty token.
        String[][] rules = {{"", "sid-user"}, {"module_o2o", "sid-user"}, {"module_shopkeeper", "sid-shop"},
                {"module_express", ""}};
        for (String[] rule : rules) {
            PreferenceUtils.putString(app, "all_app", "module_id", rule[0]);
            assertEquals(rule[0], rule[1], new JSONObject(PageParamsBuilder.buildParams(app, "r")).getString("token"));
        }
        // With an empty saved device entry, neither device_udid nor api_version is put into the
        // route.
        PreferenceUtils.putString(app, "deviceInfo", "device", "");
        JSONObject route = new JSONObject(PageParamsBuilder.buildParams(app, "r"));
        assertFalse(route.has("device_udid") || route.has("api_version"));
    }

    @Test
    public void platformPopClosesThePage() {
        call("telnotix_channels/flutter/platform", "SystemNavigator.pop", null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void utilsEditorReturnsTheEditedTextAndPageOpenersOpenTheirScreens() {
        // The editor is started for a result, so the reply arrives only once giveBack delivers the
        // edited text.
        Object[] reply = call("com.telnotix.shopkeeper/utils", "WorldPress", args("desc", "old", "goodsId", "7"));
        Intent editor = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(GoodsEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("old", editor.getStringExtra("CONTENT_PARAM"));
        assertEquals("7", editor.getStringExtra("goods_id"));
        GoodsEditorActivity screen = Robolectric.buildActivity(GoodsEditorActivity.class, editor).setup().get();
        ((EditText) screen.findViewById(R.id.goods_editor_content)).setText("new text");
        screen.findViewById(R.id.goods_editor_ok).performClick();
        giveBack(editor, screen);
        assertEquals("new text", reply[0]);
        Object[] backedOut = call("com.telnotix.shopkeeper/utils", "WorldPress", args("desc", "old", "goodsId", "7"));
        // Cancelling the editor answers null instead of the old text.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(backedOut[0]);

        // On the utils channel this name opens the order list on await_ship, while the same name
        // on the plugin channel opens InvitationRewardActivity.
        call("com.telnotix.shopkeeper/utils", "RegisterRewardPage", null);
        Intent orders = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals("await_ship", orders.getStringExtra("order_type"));
        call("com.telnotix.shopkeeper/utils", "MyInviteGroupPage", null);
        assertStarted(TelnoTixMyTeamActivity.class);
    }

    @Test
    public void utilsScanAsksForTheCameraThenReturnsTheEnteredCode() {
        Object[] reply = call("com.telnotix.shopkeeper/utils", "MyCapture", null);
        // The scanner is started only after the camera permission is answered.
        answerPermission(Manifest.permission.CAMERA, true);
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MyCaptureActivity.class.getName(), capture.getComponent().getClassName());
        MyCaptureActivity screen = Robolectric.buildActivity(MyCaptureActivity.class, capture).setup().get();
        ((EditText) screen.findViewById(R.id.capture_code)).setText("6901234567892");
        screen.findViewById(R.id.capture_ok).performClick();
        giveBack(capture, screen);
        assertEquals("6901234567892", reply[0]);

        // With the permission already granted, a second call starts the scanner with no dialog to
        // answer.
        call("com.telnotix.shopkeeper/utils", "MyCapture", null);
        assertStarted(MyCaptureActivity.class);
    }

    @Test
    public void utilsScanDeniedOpensNoScannerAndAnswersNull() {
        Object[] reply = call("com.telnotix.shopkeeper/utils", "MyCapture", null);
        // Denial starts nothing and answers null.
        answerPermission(Manifest.permission.CAMERA, false);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(reply[0]);
    }

    @Test
    public void imageCaptureAsksBothPermissionsCropsAndReturnsThePngInTheUploadFolder() throws Exception {
        Object[] reply = call("com.telnotix.shopkeeper/image", "ImageCapture",
                args("imgName", "goods", "widthRatio", 4, "heightRatio", 3));
        answerPermission(Manifest.permission.CAMERA, true);
        answerPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // No camera app runs, so the test writes the photo itself at the output Uri as a 40x30 PNG
        // before reporting success.
        writePng((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 40, 30);
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);

        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(4, crop.getIntExtra("aspectX", 0));
        assertEquals(3, crop.getIntExtra("aspectY", 0));
        // The crop output is 20x15, and the returned file's width of 20 shows the reply is the
        // cropped file, not the 40-wide photo.
        writePng((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 20, 15);
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent());

        String path = (String) reply[0];
        // The file lands in the app cache's DCIM/Upload folder, named from imgName with an
        // _upload.png end.
        assertTrue(path, path.startsWith("sdcard/Android/data/com.ecmoban.android.handcsc/cache/DCIM/Upload/goods_"));
        assertTrue(path.endsWith("_upload.png"));
        assertEquals(20, BitmapUtils.decodeFile(path).getWidth());
    }

    @Test
    public void imagePickGoesThroughTheGalleryToTheCropAndDeniedStorageOrACancelAnswersNull() {
        Object[] reply = call("com.telnotix.shopkeeper/image", "ImagePick", args("imgName", "logo"));
        // Denying storage starts no gallery and answers null.
        answerPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(reply[0]);

        call("com.telnotix.shopkeeper/image", "ImagePick", args("imgName", "logo"));
        answerPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Intent gallery = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/5");
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(picked, crop.getData());
        // With no ratios passed, the crop asks for aspectX 1.
        assertEquals(1, crop.getIntExtra("aspectX", 0));

        Object[] cancelled = call("com.telnotix.shopkeeper/image", "ImagePick", args("imgName", "logo"));
        // Cancelling the gallery ends the chain with a null answer.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(cancelled[0]);
    }

    @Test
    public void imageSaveWritesThePngIntoTheSaveFolder() throws Exception {
        // Storage is granted up front, so ImageSave replies without a permission dialog.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File source = new File(app.getCacheDir(), "source.png");
        writePng(Uri.fromFile(source), 8, 8);
        Object[] reply = call("com.telnotix.shopkeeper/image", "ImageSave",
                args("imgName", "poster", "filePath", source.getPath()));
        // The reply is a message naming the DCIM folder, and the file in it is named after
        // imgName.
        assertEquals("图片保存至：sdcard/Android/data/com.ecmoban.android.handcsc/DCIM", reply[0]);
        assertEquals(8, BitmapUtils.decodeFile("sdcard/Android/data/com.ecmoban.android.handcsc/DCIM/poster.png").getWidth());
    }

    @Test
    public void shareWithoutTheAppAnswersNotInstalled() {
        // With no target package installed, the reply and the toast both carry the not-installed
        // text and nothing is started.
        Object[] reply = call("com.telnotix.shopkeeper/share", "WX", args("shareTitle", "t"));
        assertEquals("未检测到手机中安装对应应用", reply[0]);
        assertEquals("未检测到手机中安装对应应用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void shareWalksThePermissionChainThenHandsTheShareToTheApp() {
        // Registering the package makes the share go ahead past the install check.
        install("com.tencent.mobileqq");
        Object[] reply = call("com.telnotix.shopkeeper/share", "QQ",
                args("shareTitle", "Shop", "shareContent", "Come in", "shareUrl", "http://localhost/s/1"));
        // The chain asks these four permissions in this order; a denial of the last one still lets
        // the share go on, while a denial of CALL_PHONE stops it.
        answerPermission(Manifest.permission.ACCESS_FINE_LOCATION, true);
        answerPermission(Manifest.permission.CALL_PHONE, true);
        answerPermission(Manifest.permission.GET_ACCOUNTS, true);
        answerPermission(Manifest.permission.SYSTEM_ALERT_WINDOW, false);
        assertEquals("succeed", reply[0]);
        Intent share = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.tencent.mobileqq", share.getPackage());
        assertEquals("Shop", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text extra joins shareContent and shareUrl with one space.
        assertEquals("Come in http://localhost/s/1", share.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(main).receiveResult(share, Activity.RESULT_OK, null);
        // An OK result from the share screen produces the success toast.
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareStopsAndAnswersNullWhenAPermissionOfTheChainIsDenied() {
        install("com.tencent.mm");
        Object[] reply = call("com.telnotix.shopkeeper/share", "WXCircle", args("shareTitle", "t"));
        answerPermission(Manifest.permission.ACCESS_FINE_LOCATION, true);
        // Denying the second permission of the chain stops it, so nothing is started and the reply
        // is null.
        answerPermission(Manifest.permission.CALL_PHONE, false);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(reply[0]);
    }

    @Test
    public void navigationOpensItsScreensWithTheirExtras() {
        Subscriber subscriber = new Subscriber();
        // The subscriber is registered only around this call, to capture the event it posts.
        EventBus.getDefault().register(subscriber);
        call("com.telnotix.cityo2o/plugin", "NativeHomePage", null);
        EventBus.getDefault().unregister(subscriber);
        assertEquals("WINREWARD_ECJIAMAIN", subscriber.posted.getAction());
        // The flags equal CLEAR_TOP exactly, so no other flag is set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, assertStarted(HomeMainActivity.class).getFlags());
        call("com.telnotix.cityo2o/plugin", "UserBalancePage", null);
        assertStarted(MyPurseActivity.class);
        call("com.telnotix.cityo2o/plugin", "RegisterRewardPage", null);
        assertStarted(InvitationRewardActivity.class);
        call("com.telnotix.cityo2o/plugin", "MyInviteGroupPage", null);
        assertStarted(TelnoTixMyTeamActivity.class);
        call("com.telnotix.cityo2o/plugin", "MerchantDetailPage", args("merchant_id", 42));
        // A numeric merchant_id of 42 arrives as the string extra "42".
        assertEquals("42", assertStarted(ShopGoodsFragmentActivity.class).getStringExtra("merchant_id"));
    }

    public static class Subscriber {
        EventMessage posted;

        @Subscribe
        public void onEvent(EventMessage message) {
            posted = message;
        }
    }

    /** Sends a call as the Dart side does; the returned holder gets the reply when it comes. */
    private Object[] call(String channel, String method, Object arguments) {
        // Starting at NONE lets a test tell a call with no answer yet apart from a null answer.
        final Object[] reply = {NONE};
        new MethodChannel(main.getFlutterView(), channel).invokeMethod(method, arguments, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply[0] = result;
            }

            @Override
            public void notImplemented() {
                reply[0] = NOT_IMPLEMENTED;
            }
        });
        // The holder is returned at once; the plugin may fill it later, after the results the test
        // delivers.
        return reply;
    }

    /**
     * Arguments alternate key and value; an odd count makes pairs[i + 1] run past the array.
     */
    private static Map<String, Object> args(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** The user answers the permission dialog the page asked for last; Android hands the answer back. */
    private void answerPermission(String permission, boolean grant) {
        // The permission request shows up as an activity started for a result; its intent is taken
        // and the queue cleared, so the next started screen seen is the plugin's own.
        Intent dialog = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).clearNextStartedActivities();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Asserting the asked permission checks the order of the chain, not just that some dialog
        // came up.
        assertEquals(permission, request.requestedPermissions[0]);
        if (grant) {
            shadowOf(app).grantPermissions(permission);
        }
        // The extras use the keys of the platform's permission dialog, so the activity reads this
        // result as a real answer.
        shadowOf(main).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED}));
    }

    private void giveBack(Intent started, Activity screen) {
        // The screen must have finished itself, or its result code and intent would not be final
        // when delivered to main.
        assertTrue(screen.isFinishing());
        shadowOf(main).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private Intent assertStarted(Class<?> screen) {
        // Takes the next started screen, so calls must be checked in the order the screens were
        // opened.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Registering a PackageInfo with the shadow package manager makes the package count as
     * installed.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static void writePng(Uri file, int width, int height) throws Exception {
        // The Uri's path is used as a file path, and missing parent folders are created first.
        File out = new File(file.getPath());
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }

    private static void delete(File file) {
        // Children are deleted first because File.delete fails on a non-empty folder; listFiles
        // gives null for a plain or missing file.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
