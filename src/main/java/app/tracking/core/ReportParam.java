package app.tracking.core;

import com.google.gson.JsonObject;

/**
 * One job for the event processor, of a report type: with data, a record to store; without, a
 * request to upload the stored records of that type.
 */
public class ReportParam {
    /** Report type of the tracked events. */
    public static final int TYPE_TRACK = 1;
    /** Report type of the SDK's own error messages. */
    public static final int TYPE_ERROR = 2;

    private final int reportType;
    private final JsonObject data;

    public ReportParam(int reportType) {
        this(reportType, null);
    }

    public ReportParam(int reportType, JsonObject data) {
        this.reportType = reportType;
        this.data = data;
    }

    public int getReportType() {
        return reportType;
    }

    public JsonObject getData() {
        return data;
    }
}
