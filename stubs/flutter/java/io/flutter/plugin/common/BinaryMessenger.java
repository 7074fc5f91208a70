/*
 * Stand-in for Flutter's io.flutter.plugin.common.BinaryMessenger (v1 embedding): no engine, no
 * Dart. Carries encoded messages on named channels between the Dart side and the platform side.
 */
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface BinaryMessenger {

    /** Sends a message on the channel; the reply (null when none was given) goes to callback. */
    void send(String channel, ByteBuffer message, BinaryReply callback);

    /** Sets the handler of messages arriving on the channel; null removes it. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(ByteBuffer reply);
    }
}
