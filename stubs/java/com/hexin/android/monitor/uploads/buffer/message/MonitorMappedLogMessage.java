// Stand-in for the HXMonitor APM SDK's queued metric record
// (com.hexin.android.monitor.uploads.buffer.message.MonitorMappedLogMessage): one polled aggregation.
package com.hexin.android.monitor.uploads.buffer.message;

import com.hexin.android.monitor.aggregator.AggregationParam;

import org.json.JSONException;
import org.json.JSONObject;

import monitor.core.LogEntry;

public class MonitorMappedLogMessage extends LogEntry {
    public static final Companion Companion = new Companion();

    private final AggregationParam param;

    private MonitorMappedLogMessage(AggregationParam param) {
        super(param.getName());
        this.param = param;
    }

    @Override
    public String getKind() {
        return "metric";
    }

    @Override
    protected void fill(JSONObject json) throws JSONException {
        json.put("metric", param.toJson());
    }

    public static final class Companion {
        public MonitorMappedLogMessage create(AggregationParam param) {
            return new MonitorMappedLogMessage(param);
        }
    }
}
