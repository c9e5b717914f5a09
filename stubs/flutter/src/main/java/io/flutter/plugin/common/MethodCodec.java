// Stand-in for Flutter's MethodCodec (io.flutter is not served): encodes calls and replies as text.
package io.flutter.plugin.common;

/**
 * This stub uses String where Flutter's MethodCodec uses ByteBuffer, and it has no envelope
 * decoding.
 */
public interface MethodCodec {
    String encodeMethodCall(MethodCall call);

    MethodCall decodeMethodCall(String message);

    String encodeSuccessEnvelope(Object result);

    String encodeErrorEnvelope(String errorCode, String errorMessage, Object errorDetails);
}
