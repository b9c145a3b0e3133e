/*
 * Converts the monitor's objects to and from JSON with one shared Gson. encode and toJson produce
 * identical output, and a parse failure is logged and returned as null instead of thrown.
 */
package monitor.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON of the monitor's beans.
 */
public final class BaseInfoEncoder {
    private static final Gson GSON = new Gson();

    private BaseInfoEncoder() {
    }

    public static String encode(Object bean) {
        return GSON.toJson(bean);
    }

    public static String toJson(Object bean) {
        return GSON.toJson(bean);
    }

    /**
     * Null for null or unparsable text.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        // Empty text is treated like null, so Gson never sees it.
        if (json == null || json.isEmpty()) return null;
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            Logger.e("Monitor.Encoder", e, "fromJson " + type.getSimpleName());
            return null;
        }
    }
}
