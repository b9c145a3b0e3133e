/*
 * Builds JSON command messages and sends them through the shared socket manager. Each message has
 * an "action" field and that action's parameters. The manager drops any message while it is
 * disconnected or has no socket, so nothing is queued or retried here. The first two methods
 * declare JSONException. The others rethrow it unchecked through sneakyThrow. Null arguments fail
 * fast before any JSON is built.
 */
package asr;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class RecognizeCommands {
    public static final RecognizeCommands INSTANCE = new RecognizeCommands();

    /**
     * Sends only the action field, giving {"action":"apply_token"}.
     */
    public final void sendApplyToken() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("action", "apply_token");
        String message = json.toString();
        Intrinsics.checkNotNullExpressionValue(message, "JSONObject().apply {\n   \u2026en\")\n        }.toString()");
        RecognizeCommunicationManager.Companion.getInstance().send(message);
    }

    /**
     * Passes the data string through as one JSON string value, escaped by JSONObject, not parsed
     * as nested JSON.
     */
    public final void sendData(String data) throws JSONException {
        Intrinsics.checkNotNullParameter(data, "data");
        JSONObject json = new JSONObject();
        json.put("action", "send_data");
        json.put("data", data);
        String message = json.toString();
        Intrinsics.checkNotNullExpressionValue(message, "JSONObject().apply {\n   \u2026ata)\n        }.toString()");
        RecognizeCommunicationManager.Companion.getInstance().send(message);
    }

    public final void sendChangeAsrLanguage(String changeModel) {
        try {
            Intrinsics.checkNotNullParameter(changeModel, "changeModel");
            JSONObject json = new JSONObject();
            json.put("action", "change_asr_language");
            json.put("changeModel", changeModel);
            String message = json.toString();
            Intrinsics.checkNotNullExpressionValue(message, "JSONObject().apply {\n   \u2026del)\n        }.toString()");
            RecognizeCommunicationManager.Companion.getInstance().send(message);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Unlike sendChangeAsrLanguage, this adds "targetLanguage" beside "changeModel".
     */
    public final void sendChangeTranslateLanguage(String changeModel, String targetLang) {
        try {
            Intrinsics.checkNotNullParameter(changeModel, "changeModel");
            Intrinsics.checkNotNullParameter(targetLang, "targetLang");
            JSONObject json = new JSONObject();
            json.put("action", "change_translate_language");
            json.put("changeModel", changeModel);
            json.put("targetLanguage", targetLang);
            String message = json.toString();
            Intrinsics.checkNotNullExpressionValue(message, "JSONObject().apply {\n   \u2026ang)\n        }.toString()");
            RecognizeCommunicationManager.Companion.getInstance().send(message);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * The pattern is sent as a JSON number, while the model and target language are strings. This
     * carries the same three values that connect puts in the socket path.
     */
    public final void sendChangePattern(int changePattern, String changeModel, String targetLang) {
        try {
            Intrinsics.checkNotNullParameter(changeModel, "changeModel");
            Intrinsics.checkNotNullParameter(targetLang, "targetLang");
            JSONObject json = new JSONObject();
            json.put("action", "change_pattern");
            json.put("changeModel", changeModel);
            json.put("changePattern", changePattern);
            json.put("targetLanguage", targetLang);
            String message = json.toString();
            Intrinsics.checkNotNullExpressionValue(message, "JSONObject().apply {\n   \u2026ang)\n        }.toString()");
            RecognizeCommunicationManager.Companion.getInstance().send(message);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it in the method signature.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
