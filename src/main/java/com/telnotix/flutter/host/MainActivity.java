/*
 * Hosts the Flutter UI in a full-screen activity that opens at the route given in the launching
 * intent. onCreate reads the route before calling super.onCreate, because super builds the view
 * through createFlutterView, which sets that route as the FlutterView's initial route. It then
 * makes the status bar transparent and registers the generated plugins and then the app's own
 * channels. finish plays a left-push animation on exit.
 */
package com.telnotix.flutter.host;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.telnotix.flutter.channel.ImageChannel;
import com.telnotix.flutter.channel.NavigationPlugin;
import com.telnotix.flutter.channel.PlatformChannel;
import com.telnotix.flutter.channel.ShareChannel;
import com.telnotix.flutter.channel.UtilsChannel;
import com.ecmoban.android.handcsc.R;

import io.flutter.app.FlutterActivity;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugins.GeneratedPluginRegistrant;
import io.flutter.view.FlutterNativeView;
import io.flutter.view.FlutterView;

public class MainActivity extends FlutterActivity {
    /**
     * Initial route for the FlutterView; it must be set before createFlutterView runs.
     */
    private String routeName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.routeName = this.getIntent().getStringExtra("route");
        Log.e("===routeStr===", routeName);
        super.onCreate(savedInstanceState);
        //flutter中的状态栏问题（沉浸式操作）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 19 and 20 the status bar is made translucent instead, since setStatusBarColor
            // needs API 21.
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        // Generated plugins are registered first, then the app's own channels.
        GeneratedPluginRegistrant.registerWith(this);
        registerPlugins(this);
    }

    @Override
    public FlutterView createFlutterView(Context context) {
        WindowManager.LayoutParams matchParent =
                new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT);
        // Returning this view makes the activity use it instead of building its own; the initial
        // route is applied before the view is returned.
        FlutterNativeView nativeView = createFlutterNativeView();
        FlutterView flutterView = new FlutterView(this, null, nativeView);
        flutterView.setInitialRoute(routeName);
        flutterView.setLayoutParams(matchParent);
        setContentView(flutterView);
        return flutterView;
    }

    /**
     * Each plugin gets the registrar keyed by its own channel name.
     */
    private static void registerPlugins(PluginRegistry pluginRegistry) {
        PlatformChannel.register(
                pluginRegistry.registrarFor(PlatformChannel.CHANNEL_NAME));
        //注册工具类插件
        UtilsChannel.register(
                pluginRegistry.registrarFor(UtilsChannel.CHANNEL_NAME));
        //注册图片选择/拍照插件
        ImageChannel.register(
                pluginRegistry.registrarFor(ImageChannel.CHANNEL_NAME));
        //注册分享插件
        ShareChannel.register(
                pluginRegistry.registrarFor(ShareChannel.CHANNEL_NAME));
        //注册导航页面插件
        NavigationPlugin.register(
                pluginRegistry.registrarFor(NavigationPlugin.CHANNEL_NAME));
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so that this exit animation replaces the default transition.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
