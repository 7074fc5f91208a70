/*
 * Stand-in for Flutter's io.flutter.plugin.common.MethodCall (v1 embedding): no engine, no Dart.
 * A method name with its arguments, as sent on a MethodChannel.
 */
package io.flutter.plugin.common;

import org.json.JSONObject;

public final class MethodCall {

    public final String method;

    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The argument under key when the arguments are a JSON object (as JSONMethodCodec gives maps), else null. */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        if (arguments instanceof JSONObject) {
            Object value = ((JSONObject) arguments).opt(key);
            return value == JSONObject.NULL ? null : (T) value;
        }
        // Flutter also reads Map arguments and throws on other types; here both give null.
        return null;
    }
}
