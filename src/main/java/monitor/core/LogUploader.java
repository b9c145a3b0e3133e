/*
 * Drains the two queues of LogQueueRegistry and posts their records in batches to the log
 * endpoint, on the executor it is given. start() wires the queues' full callback and a repeating
 * main-thread timer to requestUpload, which folds requests into one queued run; that run empties
 * the file queue, then the mapped queue, and stops on a queue at the first batch the server
 * refuses, putting that batch back.
 */
package monitor.core;

import java.util.List;
import java.util.concurrent.ExecutorService;

import monitor.config.AppConfig2;
import monitor.config.MonitorUrlManager;
import monitor.util.Logger;
import monitor.util.MainThreadPoster;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the queued records to the server as one JSON batch: every minute, when a queue reaches its
 * upload size and when the app leaves the foreground. A batch the server does not take goes back
 * into its queue.
 */
final class LogUploader {
    private static final String TAG = "Monitor.Upload";
    private static final long PERIOD_MS = 60 * 1000L;
    private static final int BATCH = 200;
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");

    private final String appId;
    private final AppConfig2 config;
    private final OkHttpClient client;
    private final ExecutorService executor;
    /**
     * True while a run is queued but not yet begun; read and written only under this object's
     * lock.
     */
    private boolean pending;

    LogUploader(String appId, AppConfig2 config, OkHttpClient client, ExecutorService executor) {
        this.appId = appId;
        this.config = config;
        this.client = client;
        this.executor = executor;
    }

    void start() {
        LogQueueRegistry.INSTANCE.setOnFull(new Runnable() {
            @Override
            public void run() {
                requestUpload();
            }
        });
        MainThreadPoster.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestUpload();
                // Reposts itself, so after the first tick the timer fires every minute and is
                // never cancelled.
                MainThreadPoster.getInstance().postDelayed(this, PERIOD_MS);
            }
        }, PERIOD_MS);
    }

    synchronized void requestUpload() {
        if (pending) return;
        pending = true;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (LogUploader.this) {
                    // Cleared before sending, not after, so records pushed while this run is
                    // sending ask for a new run instead of having their request ignored.
                    pending = false;
                }
                upload(LogQueueRegistry.INSTANCE.getFileQueue());
                upload(LogQueueRegistry.INSTANCE.getMappedQueue());
            }
        });
    }

    private void upload(LogQueue<LogEntry> queue) {
        // Example: 450 file records go as 200, 200 and 50; if the second batch fails, it is
        // restored ahead of the 50, leaving 250 queued, and the mapped queue is still tried.
        while (queue.size() > 0) {
            List<LogEntry> batch = queue.drain(BATCH);
            if (!send(batch)) {
                queue.restore(batch);
                return;
            }
        }
    }

    private boolean send(List<LogEntry> batch) {
        try {
            JSONArray logs = new JSONArray();
            for (LogEntry entry : batch) logs.put(entry.toJson());
            JSONObject body = new JSONObject();
            body.put("appId", appId);
            body.put("uuid", config.getDeviceCode());
            body.put("userId", config.getUserId());
            body.put("secondId", config.getSecondId());
            body.put("platform", config.getPlatform());
            body.put("version", config.getVersion());
            body.put("logs", logs);
            Request request = new Request.Builder()
                    .url(MonitorUrlManager.getInstance().getLogUploadUrl())
                    .post(RequestBody.create(body.toString(), JSON))
                    .build();
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    Logger.e(TAG, "upload failed, HTTP " + response.code());
                    return false;
                }
                Logger.debug(TAG, "uploaded %d records", batch.size());
                return true;
            }
        } catch (JSONException | java.io.IOException | IllegalArgumentException e) {
            Logger.e(TAG, e, "upload failed");
            return false;
        }
    }
}
