/*
 * Stand-in for Flutter's io.flutter.plugin.common.MethodChannel (v1 embedding): no engine, no Dart.
 * A named channel of method calls over a BinaryMessenger. The platform side sets a handler; the
 * other side sends calls with invokeMethod and gets the reply in its Result. The standard binary
 * codec is not stood in: channels made without a codec use JSON, which carries the same values.
 */
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public final class MethodChannel {

    private final BinaryMessenger messenger;
    private final String name;
    private final MethodCodec codec;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this(messenger, name, JSONMethodCodec.INSTANCE);
    }

    public MethodChannel(BinaryMessenger messenger, String name, MethodCodec codec) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    /** Sends a call on this channel; the reply, or notImplemented when there is none, goes to callback. */
    public void invokeMethod(String method, Object arguments, final Result callback) {
        // A null callback fails here once the reply comes; Flutter accepts null and drops the
        // reply.
        messenger.send(name, codec.encodeMethodCall(new MethodCall(method, arguments)),
                new BinaryMessenger.BinaryReply() {
                    @Override
                    public void reply(ByteBuffer reply) {
                        if (reply == null) {
                            callback.notImplemented();
                        } else {
                            callback.success(codec.decodeEnvelope(reply));
                        }
                    }
                });
    }

    public void setMethodCallHandler(final MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : new BinaryMessenger.BinaryMessageHandler() {
            @Override
            public void onMessage(ByteBuffer message, final BinaryMessenger.BinaryReply reply) {
                // An exception thrown by the handler reaches the sender here; Flutter catches it
                // and replies with an error envelope.
                handler.onMethodCall(codec.decodeMethodCall(message), new Result() {
                    @Override
                    public void success(Object result) {
                        reply.reply(codec.encodeSuccessEnvelope(result));
                    }

                    @Override
                    public void notImplemented() {
                        reply.reply(null);
                    }
                });
            }
        });
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /** The answer to one call, given once, now or later. */
    public interface Result {
        void success(Object result);

        void notImplemented();
    }
}
