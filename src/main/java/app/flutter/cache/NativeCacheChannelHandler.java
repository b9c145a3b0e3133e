/*
 * Serves a Flutter method channel that reads and writes app settings in the store returned by
 * MmkvHelper.defaultStore(). It translates between the names and units Flutter uses and the keys
 * and formats stored natively. setupChannel binds the channel to one lazily created shared
 * instance. onMethodCall then handles setCacheValueForKey and getCacheValueForKey, each taking a
 * key argument, and replies through the MethodChannel result. Several keys are renamed or
 * converted on the way in and converted back on the way out.
 */
package app.flutter.cache;

import com.zenvivo.recorder.entity.UserInfo;

import app.core2.UserSession;
import app.core.storage.MmkvHelper;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class NativeCacheChannelHandler implements MethodChannel.MethodCallHandler {
    public static final Companion companion = new Companion();
    /**
     * Kotlin's lazy in its default synchronized mode runs InstanceFactory at most once, on the
     * first getValue.
     */
    public static final Lazy<NativeCacheChannelHandler> instanceLazy = LazyKt.lazy(InstanceFactory.INSTANCE);
    public MethodChannel channel;

    public ConcurrentHashMap<String, MethodChannel.Result> pendingResults = new ConcurrentHashMap<>();

    @Override
    public void onMethodCall(@NotNull MethodCall call, @NotNull MethodChannel.Result result) {
        // Arguments are used only when they arrive as a HashMap; any other shape leaves args null,
        // so the key becomes empty and no case matches.
        Map args = call.arguments instanceof HashMap ? (HashMap<String, Object>) call.arguments : null;
        String method = call.method;
        if (Intrinsics.areEqual(method, "setCacheValueForKey")) {
            // A missing or non-String key becomes the empty string rather than null, so the
            // hashCode call below cannot throw.
            String key = (String) (args == null ? null : args.get("key") instanceof String ? args.get("key") : null);
            if (key == null) {
                key = "";
            }
            // The hash selects a case and equals inside it confirms the exact key, so a different
            // string with the same hash falls through to break.
            switch (key.hashCode()) {
                case -1663837635:
                    if (key.equals("audioPlaySpeed")) {
                        // A value that is not a Double, an Integer included, counts as missing,
                        // and the default 1.0 is stored instead.
                        Double doubleValue = (Double) (args == null ? null : args.get("value") instanceof Double ? args.get("value") : null);
                        double v = doubleValue == null ? 1.0 : doubleValue;
                        MmkvHelper.defaultStore().encode("audioPlaySpeed", v);
                    }
                    break;
                case -1298923716:
                    if (key.equals("uploadWithoutWifi")) {
                    }
                    break;
                case -1185239631:
                    if (key.equals("key_audio_edit_with_keyboard_guide")) {
                        // Guide flags keep their Flutter key as the store key; a missing or
                        // non-Boolean value stores false.
                        Boolean booleanValue = (Boolean) (args == null ? null : args.get("value") instanceof Boolean ? args.get("value") : null);
                        boolean v1 = booleanValue == null ? false : booleanValue;
                        MmkvHelper.defaultStore().encode(key, v1);
                    }
                    break;
                case -1131316960:
                    if (key.equals("readLight")) {

                        Double doubleValue = (Double) (args == null ? null : args.get("value") instanceof Double ? args.get("value") : null);
                        double light = doubleValue == null ? 0 : doubleValue;
                        // Brightness arrives as a fraction and is stored as an int scaled by 255
                        // and truncated: 0.5 gives 127, 1.0 gives 255, and a missing value gives
                        // 0.
                        MmkvHelper.defaultStore().encode("WENGAO_BRIGHTEN_SET", (int) (255 * light));
                    }
                    break;
                case -1081448282:
                    if (key.equals("readFontSize")) {

                        Double doubleValue = (Double) (args == null ? null : args.get("value") instanceof Double ? args.get("value") : null);
                        double size = doubleValue == null ? 0 : doubleValue;
                        // The size is truncated, so 16.7 is stored as 16; a non-Double value
                        // stores 0.
                        MmkvHelper.defaultStore().encode("WENGAO_FONT_SIZE", (int) size);
                    }
                    break;
                case -168680137:
                    if (key.equals("key_audio_detail_guide")) {
                        Boolean booleanValue = (Boolean) (args == null ? null : args.get("value") instanceof Boolean ? args.get("value") : null);
                        boolean v1 = booleanValue == null ? false : booleanValue;
                        MmkvHelper.defaultStore().encode(key, v1);
                    }
                    break;
                case -110113829:
                    if (key.equals("openModalFilter")) {

                        Boolean booleanValue = (Boolean) (args == null ? null : args.get("value") instanceof Boolean ? args.get("value") : null);
                        // Unlike the guide flags, a missing value here defaults to true.
                        boolean v1 = booleanValue == null ? true : booleanValue;
                        MmkvHelper.defaultStore().encode("OPEN_MODAL_FILTER", v1);
                    }
                    break;
                case -90227705:
                    if (key.equals("key_audio_edit_without_keyboard_guide")) {
                        Boolean booleanValue = (Boolean) (args == null ? null : args.get("value") instanceof Boolean ? args.get("value") : null);
                        boolean v1 = booleanValue == null ? false : booleanValue;
                        MmkvHelper.defaultStore().encode(key, v1);
                    }
                    break;
                case -2558203:
                    if (key.equals("networkEnvironment")) {
                        Integer env = (Integer) (args == null ? null : args.get("value") instanceof Integer ? args.get("value") : null);
                        int e = env == null ? 1 : env;
                        // Only 1 stores true and any other integer stores false; a missing value
                        // defaults to 1 and so stores true.
                        MmkvHelper.defaultStore().encode("environment_state", e == 1);
                    }
                    break;
            }
            // Every set call is acknowledged with null, including unknown keys that wrote nothing.
            result.success(null);
        } else if (Intrinsics.areEqual(method, "getCacheValueForKey")) {
            String key = (String) (args == null ? null : args.get("key") instanceof String ? args.get("key") : null);
            if (key == null) {
                key = "";
            }
            switch (key.hashCode()) {
                case -1663837635:
                    if (key.equals("audioPlaySpeed")) {
                        // Falls back to 1.0 when no speed was stored.
                        double speed = MmkvHelper.defaultStore().decodeDouble("audioPlaySpeed", 1.0);
                        result.success(speed);
                    }
                    break;
                case -1298923716:
                    if (key.equals("uploadWithoutWifi")) {
                    }
                    break;
                case -1185239631:
                    if (key.equals("key_audio_edit_with_keyboard_guide")) {
                        result.success(MmkvHelper.defaultStore().decodeBool(key, false));
                    }
                    break;
                case -1131316960:
                    if (key.equals("readLight")) {
                        // -1 marks a brightness that was never written, which is reported as full
                        // brightness 1.0.
                        int light = MmkvHelper.defaultStore().decodeInt("WENGAO_BRIGHTEN_SET", -1);
                        if (light == -1) {
                            result.success(1.0);
                        } else {
                            // Reverses the write-side scaling: a stored 127 comes back as 127 /
                            // 255, about 0.498, not exactly the 0.5 that was sent.
                            double v = MmkvHelper.defaultStore().decodeInt("WENGAO_BRIGHTEN_SET") / 255.0;
                            result.success(v);
                        }
                    }
                    break;
                case -1081448282:
                    if (key.equals("readFontSize")) {
                        // Returned as an int, defaulting to 18 when nothing was stored.
                        result.success(MmkvHelper.defaultStore().decodeInt("WENGAO_FONT_SIZE", 18));
                    }
                    break;
                case -836030906:
                    if (key.equals("userId")) {
                        // userId and userName are read-only here: no set case writes USER_ID or
                        // USER_NAME, and both default to an empty string.
                        result.success(MmkvHelper.defaultStore().decodeString("USER_ID", ""));
                    }
                    break;
                case -266666762:
                    if (key.equals("userName")) {
                        result.success(MmkvHelper.defaultStore().decodeString("USER_NAME", ""));
                    }
                    break;
                case -168680137:
                    if (key.equals("key_audio_detail_guide")) {
                        result.success(MmkvHelper.defaultStore().decodeBool(key, false));
                    }
                    break;
                case -110113829:
                    if (key.equals("openModalFilter")) {
                        result.success(MmkvHelper.defaultStore().decodeBool("OPEN_MODAL_FILTER", true));
                    }
                    break;
                case -90227705:
                    if (key.equals("key_audio_edit_without_keyboard_guide")) {
                        result.success(MmkvHelper.defaultStore().decodeBool(key, false));
                    }
                    break;
                case -2558203:
                    if (key.equals("networkEnvironment")) {
                        // Maps the stored flag back to the Flutter codes: true gives 1, false
                        // gives 2.
                        result.success(MmkvHelper.defaultStore().decodeBool("environment_state") ? 1 : 2);
                    }
                    break;
                case 1129356815:
                    if (key.equals("userCookie")) {
                        // Reads the session's stored user info and returns its getUserInfo value
                        // instead of a value from the store.
                        UserInfo userInfo = UserSession.Companion.getLazyInstance().loadUserInfo();
                        result.success(userInfo.getUserInfo());
                    }
                    break;
                default:
                    // Any key with no case, the empty key included, gets a null reply.
                    result.success(null);
                    break;
            }
        } else {
            // Method names other than the two above are reported to the Flutter side as not
            // implemented.
            result.notImplemented();
        }
    }

    /**
     * Creates the channel on the given messenger and installs the shared instance from companion
     * as its handler, whichever instance this is called on. Calling it again replaces the stored
     * channel.
     */
    public final void setupChannel(@NotNull BinaryMessenger messenger) {
        this.channel = new MethodChannel(messenger, "_method_NativeCacheMethodChannel");
        MethodChannel methodChannel = this.channel;
        if (methodChannel != null) {
            methodChannel.setMethodCallHandler(companion.getInstance());
        }
    }

    public static final class Companion {
        /**
         * Returns the one shared handler, creating it on the first call.
         */
        public final NativeCacheChannelHandler getInstance() {
            return NativeCacheChannelHandler.instanceLazy.getValue();
        }
    }

    // Creates the shared instance on first access of the lazy holder.
    public static final class InstanceFactory extends Lambda<NativeCacheChannelHandler> implements Function0<NativeCacheChannelHandler> {
        public static final InstanceFactory INSTANCE = new InstanceFactory();

        @Override
        public final NativeCacheChannelHandler invoke() {
            return new NativeCacheChannelHandler();
        }

        public InstanceFactory() {
            // The 0 is the lambda's arity, matching Function0's invoke, which takes no arguments.
            super(0);
        }
    }
}
