// Stand-in for Flutter's JSONMethodCodec (io.flutter is not served): the same JSON shapes as the
// real codec: a call is {"method", "args"}, a success reply [result], an error [code, message, details].
package io.flutter.plugin.common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Calls and envelopes are Strings in this stub, while Flutter's JSONMethodCodec encodes to and
 * decodes from ByteBuffers; Flutter's class has no public decodeValue.
 */
public final class JSONMethodCodec implements MethodCodec {
    public static final JSONMethodCodec INSTANCE = new JSONMethodCodec();

    private JSONMethodCodec() {
    }

    @Override
    public String encodeMethodCall(MethodCall call) {
        try {
            JSONObject o = new JSONObject();
            o.put("method", call.method);
            o.put("args", JSONObject.wrap(call.arguments));
            return o.toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }

    @Override
    public MethodCall decodeMethodCall(String message) {
        try {
            JSONObject o = new JSONObject(message);
            Object args = o.opt("args");
            return new MethodCall(o.getString("method"), args == JSONObject.NULL ? null : args);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid method call: " + message, e);
        }
    }

    @Override
    public String encodeSuccessEnvelope(Object result) {
        return new JSONArray().put(JSONObject.wrap(result)).toString();
    }

    @Override
    public String encodeErrorEnvelope(String errorCode, String errorMessage, Object errorDetails) {
        return new JSONArray().put(errorCode).put(errorMessage).put(JSONObject.wrap(errorDetails)).toString();
    }

    /** Decodes one JSON value (a reply's or an event's text). */
    public static Object decodeValue(String text) {
        try {
            return new JSONTokener(text).nextValue();
        } catch (JSONException e) {
            throw new IllegalArgumentException(text, e);
        }
    }
}
