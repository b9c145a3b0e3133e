/*
 * Callback pair CallEndTask uses to hand back a call's timing and its finished report.
 */
package monitor.http;

import org.json.JSONObject;

public interface ReportListener {
    void report(JSONObject jsonObject, String uri, JSONObject extData, boolean upload);

    void recordTimings(String uri, Long totalTime);
}
