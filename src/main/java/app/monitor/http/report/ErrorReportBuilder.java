/*
 * Builds the JSON error report for a failed call. It first picks a failure stage: exception types
 * come first, then the timing and code rules. It then adds the error text, body sizes, an error
 * classification, the exception class and a code. The inherited fillRequestInfo and fillTimings
 * add the remaining fields.
 */
package app.monitor.http.report;

import monitor.http.error.ClassifierFactory;
import app.monitor.http.okhttp.CallMetrics;
import app.monitor.http.stage.DefaultStageClassifier;
import app.monitor.http.stage.ExceptionStageClassifier;
import monitor.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class ErrorReportBuilder extends HttpTimingJsonBuilder {
    public static final ErrorReportBuilder INSTANCE = new ErrorReportBuilder();

    public JSONObject toJson(CallMetrics stepBean) {
        JSONObject jsonObject = new JSONObject();
        String stage = new ExceptionStageClassifier(stepBean).classify();
        if (stage == null) {
            // ExceptionStageClassifier returns null for exception types it does not map, so timing
            // and code rules decide the stage instead.
            stage = new DefaultStageClassifier(stepBean).classify();
        }
        try {
            jsonObject.put("error_type", "apm_http_error_request");
            jsonObject.put("error_stage", stage);
            jsonObject.put("error", stepBean.getErrorMessage());
            jsonObject.put("requestBodySize", stepBean.getRequestSize());
            jsonObject.put("responseBodySize", stepBean.getResponseSize());
            jsonObject.put("error_classify",
                    ClassifierFactory.instance.create(Integer.valueOf(stepBean.getResponseCode()), stage == null ? "" : stage)
                            .classify(stepBean.getError()));
            Exception error = stepBean.getError();
            if (error != null) {
                jsonObject.put("android_exception", error.getClass().getSimpleName());
            }
            if (stepBean.isFinished()) {
                // A call whose failure message was "Canceled" is reported with code -999, and
                // every other failure with -1. The HTTP status stays in the error_classify input.
                jsonObject.put("code", -999);
            } else {
                jsonObject.put("code", -1);
            }
            HttpTimingJsonBuilder builder = INSTANCE;
            builder.fillRequestInfo(stepBean, jsonObject);
            builder.fillTimings(stepBean, jsonObject);
        } catch (JSONException ex) {
            Logger.e("Monitor.http", ex, ex.getMessage());
        }
        return jsonObject;
    }
}
