// Stand-in for the Flutter engine's BinaryMessenger (io.flutter is not served, and the engine is a
// host, not rebuilt): messages are the codec's text instead of ByteBuffers.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Sends a message from the platform to Dart; reply (may be null) gets Dart's answer. */
    void send(String channel, String message, BinaryReply reply);

    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(String message, BinaryReply reply);
    }

    interface BinaryReply {
        /** null means the handler did not implement the call. */
        void reply(String reply);
    }
}
