// Stand-in for the Flutter engine's io.flutter.embedding.engine.systemchannels.PlatformChannel
// (served only by download.flutter.io): the "flutter/platform" channel; of its calls only the
// clipboard read, which it hands to the platform message handler.
package io.flutter.embedding.engine.systemchannels;

import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class PlatformChannel {
    private PlatformMessageHandler platformMessageHandler;

    public PlatformChannel(DartExecutor dartExecutor) {
        new MethodChannel(dartExecutor, "flutter/platform").setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                PlatformMessageHandler handler = platformMessageHandler;
                if (handler == null || !"Clipboard.getData".equals(call.method)) {
                    result.notImplemented();
                    return;
                }
                CharSequence text = handler.getClipboardData();
                if (text == null) {
                    result.success(null);
                    return;
                }
                Map<String, Object> data = new HashMap<>();
                data.put("text", text.toString());
                result.success(data);
            }
        });
    }

    public void setPlatformMessageHandler(PlatformMessageHandler platformMessageHandler) {
        this.platformMessageHandler = platformMessageHandler;
    }

    public interface PlatformMessageHandler {
        /** The clipboard's text, or null when it holds none. */
        CharSequence getClipboardData();
    }
}
