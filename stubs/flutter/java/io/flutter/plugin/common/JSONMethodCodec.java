/*
 * Stand-in for Flutter's io.flutter.plugin.common.JSONMethodCodec (v1 embedding): no engine, no
 * Dart. Method calls as UTF-8 JSON: a call is {"method": name, "args": arguments}, a success reply
 * is [result]. Maps arrive as JSONObject, lists as JSONArray, JSON null as null.
 */
package io.flutter.plugin.common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public final class JSONMethodCodec implements MethodCodec {

    public static final JSONMethodCodec INSTANCE = new JSONMethodCodec();

    private JSONMethodCodec() {
    }

    @Override
    public ByteBuffer encodeMethodCall(MethodCall methodCall) {
        try {
            JSONObject json = new JSONObject();
            json.put("method", methodCall.method);
            json.put("args", JSONObject.wrap(methodCall.arguments));
            return encode(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }

    @Override
    public MethodCall decodeMethodCall(ByteBuffer message) {
        Object json = decode(message);
        if (!(json instanceof JSONObject) || !(((JSONObject) json).opt("method") instanceof String)) {
            throw new IllegalArgumentException("Invalid method call: " + json);
        }
        JSONObject call = (JSONObject) json;
        return new MethodCall(call.optString("method"), unwrap(call.opt("args")));
    }

    @Override
    public ByteBuffer encodeSuccessEnvelope(Object result) {
        return encode(new JSONArray().put(JSONObject.wrap(result)));
    }

    @Override
    public Object decodeEnvelope(ByteBuffer envelope) {
        Object json = decode(envelope);
        // An error reply [code, message, details] is rejected here as invalid, unlike Flutter's
        // codec, which throws a FlutterException carrying those three values.
        if (!(json instanceof JSONArray) || ((JSONArray) json).length() != 1) {
            throw new IllegalArgumentException("Invalid envelope: " + json);
        }
        return unwrap(((JSONArray) json).opt(0));
    }

    private static Object unwrap(Object value) {
        return value == JSONObject.NULL ? null : value;
    }

    private static ByteBuffer encode(Object json) {
        return ByteBuffer.wrap(json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Object decode(ByteBuffer message) {
        byte[] bytes = new byte[message.remaining()];
        message.get(bytes);
        try {
            return new JSONTokener(new String(bytes, StandardCharsets.UTF_8)).nextValue();
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }
}
