/*
 * Builds a small JSON object with host, remote address and connect time for a CallMetrics record.
 * If the inherited host lookup yields null, the object comes back empty.
 */
package app.monitor.http.report;

import app.monitor.http.okhttp.CallMetrics;
import monitor.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class DnsReportBuilder extends HttpTimingJsonBuilder {
    public static final DnsReportBuilder INSTANCE = new DnsReportBuilder();

    public JSONObject toJson(CallMetrics stepBean) {
        JSONObject jsonObject = new JSONObject();
        try {
            HttpTimingJsonBuilder builder = INSTANCE;
            String hostname = builder.resolveHost(stepBean);
            if (hostname != null) {
                jsonObject.put("host", hostname);
                jsonObject.put("remoteAddress", builder.resolveHostName(stepBean));
                // A negative duration, such as -1 for a missing timestamp, is clamped to 0.
                jsonObject.put("connectTime", Math.max(stepBean.getDnsLookupDuration(), 0L));
            }
        } catch (JSONException ex) {
            // A JSON failure is logged, and whatever was put so far is still returned.
            Logger.e("Monitor.http", ex, ex.getMessage());
        }
        return jsonObject;
    }
}
