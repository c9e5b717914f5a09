// Stand-in for Flutter's MethodChannel (io.flutter is not served): calls from Dart reach the
// handler through the messenger, and its one reply goes back encoded by the channel's codec.
package io.flutter.plugin.common;

public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;
    private final MethodCodec codec;

    public MethodChannel(BinaryMessenger messenger, String name, MethodCodec codec) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            MethodCall call = codec.decodeMethodCall(message);
            // This stub does not catch a handler's exception, so it escapes to the messenger;
            // Flutter's channel catches a RuntimeException and replies with an "error" envelope.
            handler.onMethodCall(call, new Result() {
                private boolean done;

                private void answer(String text) {
                    if (done) throw new IllegalStateException("Reply already submitted");
                    done = true;
                    reply.reply(text);
                }

                @Override public void success(Object result) { answer(codec.encodeSuccessEnvelope(result)); }

                @Override public void error(String code, String msg, Object details) { answer(codec.encodeErrorEnvelope(code, msg, details)); }

                @Override public void notImplemented() { answer(null); }
            });
        });
    }

    public void invokeMethod(String method, Object arguments) {
        messenger.send(name, codec.encodeMethodCall(new MethodCall(method, arguments)), null);
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
