// Stand-in for the Flutter engine's io.flutter.plugin.common.MethodChannel (served only by
// download.flutter.io): a named channel of method calls between the host and the Dart side.
// callFromDart is the test hook that plays the Dart side.
package io.flutter.plugin.common;

public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMethodCallHandler(name, handler);
    }

    /** Calls a method on the Dart side; no answer comes back. */
    public void invokeMethod(String method, Object arguments) {
        messenger.send(name, new MethodCall(method, arguments));
    }

    /**
     * Test hook: makes a call on a channel as the Dart side would and returns the reply, which
     * the host handler fills at once or later (a handler may keep the Result to answer it later).
     */
    public static Reply callFromDart(BinaryMessenger messenger, String channel, String method, Object arguments) {
        Reply reply = new Reply();
        messenger.receive(channel, new MethodCall(method, arguments), reply);
        return reply;
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    /** The answer the host gave to a call from callFromDart. */
    public static final class Reply implements Result {
        private boolean answered;
        private boolean implemented = true;
        private Object value;
        private String errorCode;
        private String errorMessage;

        @Override
        public synchronized void success(Object result) {
            answered = true;
            value = result;
        }

        @Override
        public synchronized void error(String errorCode, String errorMessage, Object errorDetails) {
            answered = true;
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            value = errorDetails;
        }

        @Override
        public synchronized void notImplemented() {
            answered = true;
            implemented = false;
        }

        public synchronized boolean isAnswered() {
            return answered;
        }

        public synchronized boolean isImplemented() {
            return implemented;
        }

        /** The value of success, or the details of error. */
        public synchronized Object getValue() {
            return value;
        }

        public synchronized String getErrorCode() {
            return errorCode;
        }

        public synchronized String getErrorMessage() {
            return errorMessage;
        }
    }
}
