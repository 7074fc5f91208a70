/*
 * Stand-in for Flutter's io.flutter.app.FlutterActivity (v1 embedding): no engine, no Dart. An
 * activity showing one Flutter page: onCreate asks createFlutterView for the view, which the
 * subclass makes and sets as the content. As the plugin registry, it hands activity and
 * permission results to the registered listeners in registration order until one returns true.
 */
package io.flutter.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.FlutterNativeView;
import io.flutter.view.FlutterView;

import java.util.ArrayList;
import java.util.List;

public class FlutterActivity extends Activity implements PluginRegistry {

    private FlutterView flutterView;
    private final List<ActivityResultListener> activityResultListeners = new ArrayList<>();
    private final List<RequestPermissionsResultListener> permissionsResultListeners = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When createFlutterView gives null, this stub keeps null, so getFlutterView and
        // messenger() return null. Flutter's v1 activity instead makes its own FlutterView from
        // createFlutterNativeView and sets it as the content.
        flutterView = createFlutterView(this);
    }

    /** Hook: the view for the page, made and set as the content by the subclass. */
    public FlutterView createFlutterView(Context context) {
        return null;
    }

    /** Hook: the engine side for the page, or null to get the default one. */
    public FlutterNativeView createFlutterNativeView() {
        return null;
    }

    public FlutterView getFlutterView() {
        return flutterView;
    }

    @Override
    public Registrar registrarFor(String pluginKey) {
        return new Registrar() {
            @Override
            public Activity activity() {
                return FlutterActivity.this;
            }

            @Override
            public BinaryMessenger messenger() {
                return flutterView;
            }

            @Override
            public Registrar addActivityResultListener(ActivityResultListener listener) {
                activityResultListeners.add(listener);
                return this;
            }

            @Override
            public Registrar addRequestPermissionsResultListener(RequestPermissionsResultListener listener) {
                permissionsResultListeners.add(listener);
                return this;
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityResultListener listener : activityResultListeners) {
            if (listener.onActivityResult(requestCode, resultCode, data)) {
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (RequestPermissionsResultListener listener : permissionsResultListeners) {
            if (listener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
                return;
            }
        }
    }
}
