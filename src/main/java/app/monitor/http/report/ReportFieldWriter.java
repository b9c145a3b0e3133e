/*
 * Puts a long into a JSON object only when the value is 0 or more. For example, -1 is skipped
 * while 0 is kept.
 */
package app.monitor.http.report;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportFieldWriter {
    public final void putLongIfValid(String key, long value, JSONObject jsonObject) throws JSONException {
        if (value > -1L) {
            jsonObject.put(key, value);
        }
    }
}
