/*
 * Stand-in for Flutter's io.flutter.view.FlutterView (v1 embedding): no engine, no Dart. The view a
 * Flutter page draws in. With no Dart to draw, it shows the page's initial route. As the messenger,
 * it hands a message sent on a channel to the handler set for that channel and the handler's reply
 * to the sender; a channel without a handler gets a null reply.
 */
package io.flutter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import io.flutter.plugin.common.BinaryMessenger;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class FlutterView extends TextView implements BinaryMessenger {

    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();

    public FlutterView(Context context, AttributeSet attrs, FlutterNativeView nativeView) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setInitialRoute(String route) {
        setText(route);
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler == null) {
            callback.reply(null);
        } else {
            // Here send runs this view's own handler at once; in Flutter it goes to Dart, and
            // handlers get Dart's messages.
            handler.onMessage(message, callback);
        }
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }
}
