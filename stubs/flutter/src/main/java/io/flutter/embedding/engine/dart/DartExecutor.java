// Stand-in for the Flutter engine's Dart side (io.flutter is not served, the engine is a host):
// the host sends messages to the platform's handlers and keeps their replies, and every message
// the platform sends to Dart is kept for the host to read back.
package io.flutter.embedding.engine.dart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;

public final class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();
    /** Messages the platform sent to Dart: {channel, message}. */
    public final List<String[]> received = new ArrayList<>();

    @Override
    public void send(String channel, String message, BinaryReply reply) {
        received.add(new String[]{channel, message});
        // Replies null at once since no Dart side runs; Flutter's executor passes on Dart's actual
        // answer later.
        if (reply != null) reply.reply(null);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) handlers.remove(channel);
        else handlers.put(channel, handler);
    }

    /** Sends a message from Dart to the platform's handler on channel; the reply is kept in the returned Reply. */
    public Reply dispatch(String channel, String message) {
        Reply reply = new Reply();
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler == null) reply.reply(null);
        else handler.onMessage(message, reply);
        return reply;
    }

    /** The platform's answer to one message; answered stays false until the handler replies. */
    public static final class Reply implements BinaryReply {
        public volatile boolean answered;
        public volatile String text;

        @Override
        public void reply(String reply) {
            text = reply;
            answered = true;
        }
    }
}
