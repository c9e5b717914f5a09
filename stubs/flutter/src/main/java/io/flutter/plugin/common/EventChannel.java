// Stand-in for Flutter's EventChannel (io.flutter is not served): a "listen" message from Dart
// calls the stream handler's onListen with a sink whose events go to Dart; "cancel" calls onCancel.
package io.flutter.plugin.common;

public final class EventChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            MethodCall call = JSONMethodCodec.INSTANCE.decodeMethodCall(message);
            if ("listen".equals(call.method)) {
                handler.onListen(call.arguments, new EventSink() {
                    @Override public void success(Object event) { messenger.send(name, JSONMethodCodec.INSTANCE.encodeSuccessEnvelope(event), null); }

                    @Override public void error(String code, String msg, Object details) { messenger.send(name, JSONMethodCodec.INSTANCE.encodeErrorEnvelope(code, msg, details), null); }

                    @Override public void endOfStream() { messenger.send(name, null, null); }
                });
            } else {
                // Any method other than listen counts as cancel here; Flutter's channel answers
                // null to unknown methods and an error when no stream is active.
                handler.onCancel(call.arguments);
            }
            reply.reply(JSONMethodCodec.INSTANCE.encodeSuccessEnvelope(null));
        });
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }
}
