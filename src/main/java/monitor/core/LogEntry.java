package monitor.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One record waiting in a log queue for upload.
 */
public abstract class LogEntry {
    private final String module;
    private final long time = System.currentTimeMillis();

    protected LogEntry(String module) {
        this.module = module;
    }

    public String getModule() {
        return module;
    }

    public long getTime() {
        return time;
    }

    /**
     * "log" for a JSON record, "metric" for an aggregation.
     */
    public abstract String getKind();

    protected abstract void fill(JSONObject json) throws JSONException;

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("kind", getKind());
        json.put("module", module);
        json.put("time", time);
        fill(json);
        return json;
    }
}
