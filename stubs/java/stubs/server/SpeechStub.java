// Stand-in for the maker's real-time speech service behind ServerManager's speech address (index 6
// of the address arrays; "ws://localhost:8089/" on this machine), served by the backend stand-in's
// MockWebServer as a WebSocket upgrade of voice/wapi/asr/translate/{model}/{pattern}/{target}/2.
// The asr/ client (RecognizeCommunicationManager, RecognizeCommands) sends JSON with an "action":
// apply_token, send_data (base64 of 16 kHz mono 16-bit PCM), change_asr_language,
// change_translate_language, change_pattern. Every answer is {"action","code","data"[,"forePunc"]}
// with code "10000" = success, and "data" a JSON text as the client parses it.
//
// The service itself is beyond any served package, and this stand-in recognises nothing: the
// token is granted to any client; audio sent before it is dropped; the "text" of each segment is
// made from the audio received (its number, length and level), not from speech. Every 0.5 s of
// audio gives a realtime_result with the segment so far; every 2 s closes the segment with an
// asr_result (forePunc "。", or ". " for a model other than Chinese 2101). In pattern 1 each
// result also comes translated (real_asr_and_translate / final_asr_and_translate, data.dst) into
// the target language ("zh" Chinese, else English).
package stubs.server;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class SpeechStub {

    static final String PREFIX = "/voice/wapi/asr/translate/";
    private static final int RATE = 16000;
    private static final int PARTIAL = RATE / 2;
    private static final int SEGMENT = RATE * 2;

    private final Gson gson = new Gson();
    /** Sessions opened so far; a test may read how many sockets asked for recognition. */
    final List<Session> sessions = new ArrayList<>();

    /** The upgrade for a path under PREFIX, or null for another path. */
    MockResponse upgrade(String path) {
        String[] parts = path.substring(PREFIX.length()).split("/");
        if (parts.length < 3) return null;
        Session session = new Session(parts[0], parseInt(parts[1]), parts[2]);
        synchronized (sessions) {
            sessions.add(session);
        }
        return new MockResponse().withWebSocketUpgrade(session);
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** One socket: its languages, whether it holds a token, and the segment being heard. */
    final class Session extends WebSocketListener {
        String model;
        int pattern;
        String target;
        volatile boolean granted;
        int segment = 1;
        long segmentStart;
        long samples;
        long heard;
        double sumSquares;
        long lastPartial;

        Session(String model, int pattern, String target) {
            this.model = model;
            this.pattern = pattern;
            this.target = target;
        }

        @Override
        public synchronized void onMessage(WebSocket ws, String text) {
            JsonObject msg = JsonParser.parseString(text).getAsJsonObject();
            String action = msg.has("action") ? msg.get("action").getAsString() : "";
            switch (action) {
                case "apply_token":
                    granted = true;
                    send(ws, "apply_token", "", null);
                    break;
                case "send_data":
                    if (granted) hear(ws, Base64.getDecoder().decode(msg.get("data").getAsString()));
                    break;
                case "change_asr_language":
                    close(ws);
                    model = msg.get("changeModel").getAsString();
                    break;
                case "change_translate_language":
                    close(ws);
                    model = msg.get("changeModel").getAsString();
                    target = msg.get("targetLanguage").getAsString();
                    break;
                case "change_pattern":
                    close(ws);
                    model = msg.get("changeModel").getAsString();
                    pattern = msg.get("changePattern").getAsInt();
                    target = msg.get("targetLanguage").getAsString();
                    break;
                default:
                    break;
            }
        }

        private void hear(WebSocket ws, byte[] pcm) {
            for (int i = 0; i + 1 < pcm.length; i += 2) {
                short sample = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
                sumSquares += (double) sample * sample;
                samples++;
                heard++;
                if (samples >= SEGMENT) {
                    close(ws);
                } else if (samples - lastPartial >= PARTIAL) {
                    lastPartial = samples;
                    String chinese = describe(true);
                    String english = describe(false);
                    send(ws, "realtime_result", gson.toJson(items(isChinese(model) ? chinese : english)), null);
                    if (pattern == 1) {
                        send(ws, "real_asr_and_translate", gson.toJson(map("dst", "zh".equals(target) ? chinese : english)), null);
                    }
                }
            }
        }

        /** Ends the segment heard so far, if any, with its final result. */
        private void close(WebSocket ws) {
            if (samples == 0) return;
            boolean chinese = isChinese(model);
            send(ws, "asr_result", gson.toJson(items(describe(chinese))), chinese ? "。" : ". ");
            if (pattern == 1) {
                boolean zh = "zh".equals(target);
                send(ws, "final_asr_and_translate", gson.toJson(map("dst", describe(zh))), zh ? "。" : ". ");
            }
            segment++;
            segmentStart = heard;
            samples = 0;
            lastPartial = 0;
            sumSquares = 0;
        }

        private String describe(boolean chinese) {
            double seconds = samples / (double) RATE;
            double rms = Math.sqrt(sumSquares / Math.max(1, samples)) / 32768.0;
            long db = rms > 0 ? Math.round(20 * Math.log10(rms)) : -96;
            return chinese
                    ? String.format(Locale.ROOT, "第%d段语音，%.1f秒，音量%d分贝", segment, seconds, db)
                    : String.format(Locale.ROOT, "Speech segment %d, %.1f s, level %d dB", segment, seconds, db);
        }

        private List<Object> items(String text) {
            List<Object> list = new ArrayList<>();
            list.add(map("text", text, "pinyin", "", "modal", 0,
                    "bg", (int) (segmentStart * 1000 / RATE), "ed", (int) ((segmentStart + samples) * 1000 / RATE)));
            return list;
        }

        private void send(WebSocket ws, String action, String data, String forePunc) {
            Map<String, Object> m = map("action", action, "code", "10000", "data", data);
            if (forePunc != null) m.put("forePunc", forePunc);
            ws.send(gson.toJson(m));
        }
    }

    private static boolean isChinese(String model) {
        return "2101".equals(model);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
