// Stand-in for the statistics server behind ServerManager's CBAS address (index 5 of the address
// arrays; "cbas/" on this machine), part of the backend stand-in. It answers the APM monitor:
// GET apm/strategy hands out the modules' strategies and an RSA key (made at start) for the
// base-info upload; POST apm/base_info takes the AES-encrypted base info, unwraps its key with the
// private key and keeps the decrypted JSON; POST apm/logs keeps the uploaded records. Replies are
// {"statusCode","statusMessage","data"}, 0 = success.
//
// It also answers the analytics upload (spider/api/v1/...): access_token opens a session (token,
// sign, produce id) and names the config version; report/track_config hands out the batch size,
// the upload interval and a random AES payload key (sent interleaved with filler characters);
// report/track_info takes a batch (base64 of IV + AES/CBC of the GZIP of a JSON array) under a
// valid token, else code 40002; report/message takes error reports. Those replies are
// {"code","msg","data"}, 0 = success.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public final class CbasStub {

    /** Plugin type flags the monitor's plugins take: 1 performance, 0x20 HTTP, 4 custom events. */
    static final int TYPE_PERFORMANCE = 1;
    static final int TYPE_HTTP = 0x20;
    static final int TYPE_EVENT = 4;
    static final String[] EVENT_MODULES = {"speech-common", "speech-record", "speech-import", "speech-upload", "speech-pay"};

    private final Gson gson = new Gson();
    private final KeyPair keyPair;
    private final String keyId = "stub-key-1";

    /** Decrypted base-info JSON texts, newest last. */
    final List<String> baseInfos = new ArrayList<>();
    /** Uploaded log and metric records, newest last. */
    final List<JsonObject> records = new ArrayList<>();

    static final String CONFIG_VERSION = "1";
    private final byte[] payloadKey = new byte[16];
    /** Live analytics session tokens. */
    final List<String> tokens = new ArrayList<>();
    /** Uploaded analytics records and error reports, newest last. */
    final List<JsonObject> trackRecords = new ArrayList<>();
    final List<JsonObject> trackErrors = new ArrayList<>();

    CbasStub() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keyPair = generator.generateKeyPair();
            new SecureRandom().nextBytes(payloadKey);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Route below the CBAS address, e.g. "apm/strategy"; null when it is none of this stand-in's. */
    MockResponse handle(String route, RecordedRequest request) {
        switch (route) {
            case "apm/strategy": return strategy();
            case "apm/base_info": return baseInfo(request.getBody().clone().readUtf8());
            case "apm/logs": return logs(request.getBody().clone().readUtf8());
            case "spider/api/v1/access_token": return accessToken();
            case "spider/api/v1/report/track_config": return trackConfig(request);
            case "spider/api/v1/report/track_info": return trackInfo(request);
            case "spider/api/v1/report/message": return message(request);
            default: return null;
        }
    }

    private MockResponse strategy() {
        List<Map<String, Object>> strategies = new ArrayList<>();
        Map<String, Object> performance = new LinkedHashMap<>();
        performance.put("aggregatorInterval", 60_000);
        performance.put("aggregatorThreshold", 100);
        performance.put("gatherInterval", 10_000);
        performance.put("openByRandom", true);
        strategies.add(strategy("base", TYPE_PERFORMANCE, performance));
        Map<String, Object> http = new LinkedHashMap<>();
        http.put("monitorFailRequest", true);
        http.put("monitorSlowRequest", true);
        http.put("aggregatorInterval", 60_000);
        http.put("aggregatorThreshold", 100);
        http.put("slowRequestThreshold", 3_000);
        http.put("openByRandom", true);
        strategies.add(strategy("http", TYPE_HTTP, http));
        for (String module : EVENT_MODULES) {
            Map<String, Object> event = new LinkedHashMap<>();
            event.put("open", true);
            event.put("aggregatorInterval", 60_000);
            event.put("aggregatorThreshold", 20);
            strategies.add(strategy(module, TYPE_EVENT, event));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("keyId", keyId);
        data.put("publicKey", Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded()));
        data.put("strategies", strategies);
        return reply(0, "ok", data);
    }

    private Map<String, Object> strategy(String module, int type, Map<String, Object> config) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("module", module);
        bean.put("type", type);
        bean.put("config", gson.toJson(config));
        return bean;
    }

    private MockResponse baseInfo(String body) {
        JsonObject json = JsonParser.parseString(body).getAsJsonObject();
        if (!keyId.equals(text(json, "keyId"))) return reply(1001, "unknown keyId", null);
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
            byte[] aesKey = rsa.doFinal(Base64.getDecoder().decode(text(json, "aKey")));
            Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(aesKey, 0, 16));
            String info = new String(aes.doFinal(Base64.getDecoder().decode(text(json, "content"))), StandardCharsets.UTF_8);
            baseInfos.add(info);
            return reply(0, "ok", null);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return reply(1002, "cannot decrypt: " + e.getMessage(), null);
        }
    }

    private MockResponse logs(String body) {
        JsonObject json = JsonParser.parseString(body).getAsJsonObject();
        JsonArray logs = json.getAsJsonArray("logs");
        if (logs == null) return reply(1003, "no logs", null);
        for (JsonElement record : logs) records.add(record.getAsJsonObject());
        return reply(0, "ok", logs.size());
    }

    private MockResponse accessToken() {
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", token);
        data.put("sign", UUID.randomUUID().toString());
        data.put("produceId", "stub-produce");
        data.put("configVersion", CONFIG_VERSION);
        return track(0, "ok", data);
    }

    private MockResponse trackConfig(RecordedRequest request) {
        if (!tokens.contains(request.getHeader("token"))) return track(40002, "token invalid", null);
        StringBuilder ak = new StringBuilder();
        for (char c : Base64.getEncoder().encodeToString(payloadKey).toCharArray()) ak.append(c).append('x');
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("configVersion", CONFIG_VERSION);
        data.put("batchSize", 50);
        data.put("bufferS", 60);
        data.put("ak", ak.toString());
        return track(0, "ok", data);
    }

    private MockResponse trackInfo(RecordedRequest request) {
        if (!tokens.contains(request.getHeader("token"))) return track(40002, "token invalid", null);
        JsonObject json = JsonParser.parseString(request.getBody().clone().readUtf8()).getAsJsonObject();
        try {
            byte[] sealed = Base64.getDecoder().decode(text(json, "data"));
            Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(payloadKey, "AES"), new IvParameterSpec(sealed, 0, 16));
            byte[] zipped = aes.doFinal(sealed, 16, sealed.length - 16);
            String text;
            try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(zipped))) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            for (JsonElement record : JsonParser.parseString(text).getAsJsonArray()) {
                if (record.isJsonObject()) trackRecords.add(record.getAsJsonObject());
            }
            return track(0, "ok", null);
        } catch (GeneralSecurityException | IOException | IllegalArgumentException | IllegalStateException e) {
            return track(40004, "cannot decrypt: " + e.getMessage(), null);
        }
    }

    private MockResponse message(RecordedRequest request) {
        trackErrors.add(JsonParser.parseString(request.getBody().clone().readUtf8()).getAsJsonObject());
        return track(0, "ok", null);
    }

    private MockResponse track(int code, String msg, Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("msg", msg);
        body.put("data", data);
        return new MockResponse().setHeader("Content-Type", "application/json;charset=utf-8").setBody(gson.toJson(body));
    }

    private static String text(JsonObject json, String name) {
        JsonElement value = json.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private MockResponse reply(int code, String msg, Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("statusCode", code);
        body.put("statusMessage", msg);
        body.put("data", data);
        return new MockResponse().setHeader("Content-Type", "application/json;charset=utf-8").setBody(gson.toJson(body));
    }
}
