/*
 * Handles the platform channel, which uses the JSON codec, with a single method:
 * "SystemNavigator.pop" finishes the host activity, and any other method name is answered as not
 * implemented.
 */
package com.telnotix.flutter.channel;

import android.app.Activity;

import com.telnotix.utils.DebugLog;

import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

public class PlatformChannel implements MethodChannel.MethodCallHandler {

    public static String CHANNEL_NAME = "telnotix_channels/flutter/platform";
    static MethodChannel channel;
    private MethodChannel.Result result;

    private Activity activity;

    private PlatformChannel(Activity activity) {
        this.activity = activity;
    }

    public static void register(PluginRegistry.Registrar registrar) {
        // JSONMethodCodec means the Dart side must send and expect JSON-encoded messages on this
        // channel.
        channel = new MethodChannel(registrar.messenger(), CHANNEL_NAME, JSONMethodCodec.INSTANCE);
        PlatformChannel instance = new PlatformChannel(registrar.activity());
        channel.setMethodCallHandler(instance);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        DebugLog.log("===call.method===" + call.method);
        this.result = result;

        switch (call.method) {
            case "SystemNavigator.pop":
                // No success reply is sent for pop; closing the activity is the only effect.
                activity.finish();
                break;
            default:
                result.notImplemented();
                break;
        }
    }
}
