package app.tracking.core;

import android.util.Log;

import com.google.gson.Gson;

import monitor.util.Logger;

/**
 * The upload's JSON. Callers that parse lock on the instance while they use getGson().
 */
public final class JsonParser {
    public static final JsonParser instance = new JsonParser();

    private final Gson gson = new Gson();

    private JsonParser() {
    }

    public Gson getGson() {
        return gson;
    }

    /**
     * The model as JSON; on failure the error goes to the processor (when given) and null is
     * returned.
     */
    public synchronized String toJson(Object model, EventProcessor errorReceiver) {
        try {
            return gson.toJson(model);
        } catch (RuntimeException e) {
            if (errorReceiver != null) {
                errorReceiver.post(new ErrorMessage(Log.getStackTraceString(e), errorReceiver.getErrorType()));
            }
            Logger.logError("JSON writing error: " + Log.getStackTraceString(e));
            return null;
        }
    }
}
