// Stand-in for the Flutter engine's io.flutter.embedding.engine.FlutterEngine (served only by
// download.flutter.io): holds the messenger and the platform channel. No Dart VM is started and
// nothing is drawn.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.systemchannels.PlatformChannel;

public class FlutterEngine {
    private final DartExecutor dartExecutor;
    private final PlatformChannel platformChannel;

    public FlutterEngine(Context context) {
        dartExecutor = new DartExecutor();
        platformChannel = new PlatformChannel(dartExecutor);
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PlatformChannel getPlatformChannel() {
        return platformChannel;
    }
}
