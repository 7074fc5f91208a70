/*
 * Stand-in for Flutter's io.flutter.plugin.common.MethodCodec (v1 embedding): no engine, no Dart.
 * Turns method calls and their replies into bytes and back.
 */
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface MethodCodec {

    ByteBuffer encodeMethodCall(MethodCall methodCall);

    MethodCall decodeMethodCall(ByteBuffer methodCall);

    ByteBuffer encodeSuccessEnvelope(Object result);

    /** The result held by a success envelope. */
    Object decodeEnvelope(ByteBuffer envelope);
}
