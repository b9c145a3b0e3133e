// Stand-in for the HXMonitor APM SDK's queued log record
// (com.hexin.android.monitor.uploads.buffer.message.MonitorFileLogMessage): one JSON record of a
// module (a custom event, a failed or slow HTTP call) with its trace id.
package com.hexin.android.monitor.uploads.buffer.message;

import org.json.JSONException;
import org.json.JSONObject;

import monitor.core.LogEntry;

public class MonitorFileLogMessage extends LogEntry {
    public static final Companion Companion = new Companion();

    private final JSONObject content;
    private final String traceId;

    private MonitorFileLogMessage(JSONObject content, String module, String traceId) {
        super(module);
        this.content = content;
        this.traceId = traceId;
    }

    @Override
    public String getKind() {
        return "log";
    }

    @Override
    protected void fill(JSONObject json) throws JSONException {
        json.put("traceId", traceId);
        json.put("content", content);
    }

    public static final class Companion {
        public MonitorFileLogMessage of(JSONObject content, String module, String traceId) {
            return new MonitorFileLogMessage(content, module, traceId);
        }
    }
}
