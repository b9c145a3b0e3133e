/*
 * Bridges a Flutter method channel to the default EventBus: each known incoming method call is
 * turned into a playback event and posted, while invokeOnMainThread_audio_play sends calls back to
 * Dart. One shared instance is created lazily through InstanceFactory and reached by
 * Companion.getInstance. Outgoing calls need attach to have run first, since channel stays null
 * until then. Each argument missing or of the wrong type falls back to a default.
 */
package audio.play.channel;

import app.voice.event.NoiseSwitchEvent;
import app.voice.event.PauseEvent;
import app.voice.event.PlayRangeEvent;
import app.voice.event.PreparePlayEvent;
import app.voice.event.ResumeEvent;
import app.voice.event.SeekEvent;
import app.voice.event.SeekRangeEvent;
import app.voice.event.SpeedEvent;
import app.voice.event.StopEvent;

import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.util.ThreadPoolUtils;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

public final class AudioPlayChannelManager implements MethodChannel.MethodCallHandler {

    public static final Companion Companion = new Companion(null);
    /**
     * Null until attach runs, and outgoing calls made before then are dropped.
     */
    public MethodChannel channel;
    public ConcurrentHashMap<String, MethodChannel.Result> resultMap = new ConcurrentHashMap<>();

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        LogUtils.d("xx_flutter", "AudioPlayChannelManager--onMethodCall: call method = " + call.method + " call arguments " + call.arguments + ", result = " + result);
        HashMap<String, Object> map = null;
        // Only a HashMap is taken as arguments; any other type, other Map types included, leaves
        // map null so every value below takes its default.
        if (call.arguments instanceof HashMap) {
            Object args = call.arguments;
            map = (HashMap<String, Object>) args;
        }

        String method = call.method;
        // A null method name skips the switch, so no event is posted and result gets no reply.
        if (method != null) {
            switch (method) {
                case "play": {
                    Object ostart =
                            map == null ? null : map.get("startTime");
                    // A value that is not an Integer, such as a Long or a String, counts as
                    // missing; for example {startTime: 1500} gives start 1500 and end 1500.
                    int start = ostart instanceof Integer ? (Integer) ostart : 0;
                    Object oend =
                            map == null ? null : map.get("endTime");
                    // a missing end time plays up to the start time
                    int end = oend instanceof Integer ? (Integer) oend : start;
                    EventBus.getDefault().post(new PlayRangeEvent(start, end));
                    break;
                }
                case "pause": {
                    EventBus.getDefault().post(new PauseEvent());
                    break;
                }
                case "resume": {
                    EventBus.getDefault().post(new ResumeEvent());
                    break;
                }
                case "preparePlay": {
                    EventBus.getDefault().post(new PreparePlayEvent());
                    break;
                }
                case "stop": {
                    EventBus.getDefault().post(new StopEvent());
                    break;
                }
                case "fastForward": {
                    Object otime =
                            map == null ? null : map.get("time");
                    // With no usable time the event is SeekEvent(0, false).
                    int time = otime instanceof Integer ? (Integer) otime : 0;
                    EventBus.getDefault().post(new SeekEvent(time, false));
                    break;
                }
                case "seekBack": {
                    Object otime =
                            map == null ? null : map.get("time");
                    // Same parsing as fastForward with only the flag flipped, so {time: 5000}
                    // posts SeekEvent(5000, true).
                    int time = otime instanceof Integer ? (Integer) otime : 0;
                    EventBus.getDefault().post(new SeekEvent(time, true));
                    break;
                }
                case "seekToTime": {
                    Object ostart =
                            map == null ? null : map.get("startTime");
                    int start = ostart instanceof Integer ? (Integer) ostart : 0;
                    Object oend =
                            map == null ? null : map.get("endTime");
                    // the end time stays null when it is not given
                    Integer end = oend instanceof Integer ? (Integer) oend : null;
                    EventBus.getDefault().post(new SeekRangeEvent(start, end));
                    break;
                }
                case "setupSpeed": {
                    Object ospeed =
                            map == null ? null : map.get("speed");
                    // Only a Double is accepted, so a whole number arriving as an Integer, such as
                    // 2, is ignored and the speed becomes 1.0.
                    double speed = ospeed instanceof Double ? (Double) ospeed : 1;
                    EventBus.getDefault().post(new SpeedEvent(speed));
                    break;
                }
                case "noiseSwitch": {
                    Object onoise =
                            map == null ? null : map.get("noiseStatus");
                    // A missing or non-Boolean noiseStatus posts false.
                    boolean noise = onoise instanceof Boolean ? (Boolean) onoise : false;
                    EventBus.getDefault().post(new NoiseSwitchEvent(noise));
                    break;
                }
                default:
                    // Unknown method names are answered as not implemented through result.
                    result.notImplemented();
                    break;
            }
        }

    }

    public final void attach(BinaryMessenger messenger) {
        // This channel name must match the one the Dart side uses.
        this.channel = (new MethodChannel(messenger, "_method_AudioPlayMethodChannel"));
        MethodChannel methodChannel = this.channel;
        if (methodChannel != null) {
            // The handler is the shared lazy instance, not necessarily this object, so incoming
            // calls reach the singleton even if attach runs on another instance.
            methodChannel.setMethodCallHandler(Companion.getInstance());
        }

    }

    /**
     * The channel field is read only when the Runnable runs, not when this method is called; if it
     * is still null then, the call is dropped.
     */
    public final void invokeOnMainThread_audio_play(String method, Map<String, ? extends Object> data) {
        ThreadPoolUtils.runOnUiThread(new Runnable() {
            public final void run() {
                MethodChannel methodChannel = AudioPlayChannelManager.this.channel;
                if (methodChannel != null) {
                    methodChannel.invokeMethod(method, data);
                }

            }
        });
    }

    /**
     * Exposes the Lazy holder; getValue creates the instance on first use.
     */
    public static final Lazy getLazyInstance() {
        return instance;
    }

    public static final class Companion {
        /**
         * Returns the same instance on every call, built by InstanceFactory the first time.
         */
        public final AudioPlayChannelManager getInstance() {
            return (AudioPlayChannelManager) AudioPlayChannelManager.getLazyInstance().getValue();
        }

        public Companion() {
        }

        /**
         * Overload whose marker argument is ignored; the static Companion field is built through
         * it with null.
         */
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    /**
     * Kotlin's lazy in its default mode synchronizes the first creation, so concurrent first calls
     * still share one instance.
     */
    public static final Lazy<AudioPlayChannelManager> instance = LazyKt.lazy(InstanceFactory.play);

}
