package app.tracking.core;

import com.google.gson.JsonObject;

import java.util.Map;

import app.tracking.errors.RequestParams;

/**
 * Builds the stored form of a record: the event's own fields, plus its record id (as "_N", which
 * the upload prefixes with the oid prefix), the user id and the time it was stored.
 */
public final class RecordBuilder {
    public static final RecordBuilder instance = new RecordBuilder();

    private RecordBuilder() {
    }

    public JsonObject buildRecord(ReportParam param, RequestParams params, int recordId) {
        JsonObject record = new JsonObject();
        JsonObject data = param.getData();
        if (data != null) {
            for (Map.Entry<String, com.google.gson.JsonElement> field : data.entrySet()) {
                record.add(field.getKey(), field.getValue());
            }
        }
        record.addProperty("oid", "_" + recordId);
        record.addProperty("userId", params.getUserId());
        record.addProperty("recordTime", System.currentTimeMillis());
        return record;
    }
}
