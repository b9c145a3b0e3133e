/*
 * Builds the JSON report for a slow request. It adds shared request and timing fields, then every
 * raw lifecycle timestamp, then up to five failed connect attempts and five reconnect times. Code
 * is always 0 here.
 */
package app.monitor.http.report;

import app.monitor.http.okhttp.CallMetrics;
import monitor.util.Logger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class SlowRequestReportBuilder extends HttpTimingJsonBuilder {
    public static final SlowRequestReportBuilder INSTANCE = new SlowRequestReportBuilder();

    public JSONObject toJson(CallMetrics stepBean) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("error_type", "apm_http_slow_request");
            jsonObject.put("code", 0);
            SlowRequestReportBuilder builder = INSTANCE;
            builder.fillRequestInfo(stepBean, jsonObject);
            builder.fillTimings(stepBean, jsonObject);
            // This writes raw epoch milliseconds, including zeros for phases that never happened,
            // such as TLS on plain HTTP.
            builder.putTimings(stepBean, jsonObject);
            builder.putConnectDetails(stepBean, jsonObject);
        } catch (JSONException ex) {
            Logger.e("Monitor.http", ex, ex.getMessage());
        }
        return jsonObject;
    }

    // Writes at most five failed connect attempts and five reconnect timestamps.
    public final void putConnectDetails(CallMetrics stepBean, JSONObject jsonObject) throws JSONException {
        // With no failed connect attempts, reconnect times are skipped too, even when chunkSizes
        // has entries.
        List<CallMetrics.CallEvent> events = stepBean.getEvents();
        if (events == null || events.isEmpty()) {
            return;
        }
        int eventCount = Math.min(events.size(), 5);
        for (int j = 0; j < eventCount; j++) {
            jsonObject.put("connectFail_" + j, events.get(j).format());
        }
        // chunkSizes holds the timestamps of second and later connectStart events, in arrival
        // order.
        int reconnectCount = Math.min(stepBean.getChunkSizes().size(), 5);
        for (int i = 0; i < reconnectCount; i++) {
            jsonObject.put("reConnect_" + i, stepBean.getChunkSizes().get(i).longValue());
        }
    }

    public final void putTimings(CallMetrics stepBean, JSONObject jsonObject) throws JSONException {
        jsonObject.put("callStart", stepBean.getCallStart());
        // Each key reads the field that the matching listener event wrote. For example, dnsStart
        // stores its time in connectStart, and connectStart stores its time in dnsStart.
        jsonObject.put("dnsStart", stepBean.getConnectStart());
        jsonObject.put("dnsEnd", stepBean.getConnectEnd());
        jsonObject.put("connectStart", stepBean.getDnsStart());
        jsonObject.put("connectEnd", stepBean.getDnsEnd());
        jsonObject.put("connectionAcquired", stepBean.getResponseStart());
        jsonObject.put("connectReleased", stepBean.getResponseEnd());
        jsonObject.put("tslStart", stepBean.getRequestStart());
        jsonObject.put("tslEnd", stepBean.getRequestEnd());
        // The header times are preferred for the request start and the body time for the request
        // end. With no body, serverEnd stays 0 and sendEnd is used.
        jsonObject.put("requestStart", stepBean.getSendStart() > 0L ? stepBean.getSendStart() : stepBean.getServerStart());
        jsonObject.put("requestEnd", stepBean.getServerEnd() > 0L ? stepBean.getServerEnd() : stepBean.getSendEnd());
        jsonObject.put("responseStart", stepBean.getReadStart() > 0L ? stepBean.getReadStart() : stepBean.getParseStart());
        // A response with no body read falls back to the header end time in receiveEnd.
        jsonObject.put("responseEnd", stepBean.getReadEnd() > 0L ? stepBean.getReadEnd() : stepBean.getReceiveEnd());
    }
}
