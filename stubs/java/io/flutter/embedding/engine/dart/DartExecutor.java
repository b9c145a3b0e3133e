// Stand-in for the Flutter engine's io.flutter.embedding.engine.dart.DartExecutor (served only by
// download.flutter.io): the messenger of one engine. It keeps the host handlers by channel and
// records the calls the host sends to the Dart side, since no Dart code runs.
package io.flutter.embedding.engine.dart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final Map<String, List<MethodCall>> sentCalls = new HashMap<>();

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public synchronized void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public synchronized void send(String channel, MethodCall call) {
        List<MethodCall> calls = sentCalls.get(channel);
        if (calls == null) {
            calls = new ArrayList<>();
            sentCalls.put(channel, calls);
        }
        calls.add(call);
    }

    @Override
    public void receive(String channel, MethodCall call, MethodChannel.Result reply) {
        MethodChannel.MethodCallHandler handler;
        synchronized (this) {
            handler = handlers.get(channel);
        }
        if (handler == null) {
            reply.notImplemented();
        } else {
            handler.onMethodCall(call, reply);
        }
    }

    /** The calls the host has sent to the Dart side of a channel, oldest first. */
    public synchronized List<MethodCall> getSentCalls(String channel) {
        List<MethodCall> calls = sentCalls.get(channel);
        return calls == null ? new ArrayList<MethodCall>() : new ArrayList<>(calls);
    }
}
