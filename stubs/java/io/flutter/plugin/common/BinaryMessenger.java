// Stand-in for the Flutter engine's io.flutter.plugin.common.BinaryMessenger (served only by
// download.flutter.io, not by a Maven registry): the link between the host and the Dart side of
// named channels. Calls travel as MethodCall objects; there is no binary codec and no Dart VM.
package io.flutter.plugin.common;

public interface BinaryMessenger {

    /** Sets (or, with null, removes) the host handler of calls the Dart side makes on a channel. */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Sends a call from the host to the Dart side of a channel. */
    void send(String channel, MethodCall call);

    /**
     * Delivers a call made by the Dart side to the host handler of the channel; a channel without
     * a handler answers notImplemented, as the engine does.
     */
    void receive(String channel, MethodCall call, MethodChannel.Result reply);
}
