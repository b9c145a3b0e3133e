/*
 * Reports SDK error messages to the message endpoint. process casts the report to ErrorMessage and
 * builds an ErrorRequestModel from the device udid, config key, SDK version and error code. It
 * passes the request to ResponseEncryptor.encrypt with the message path and parses the returned
 * reply as BaseRespModel. On isSuccess it calls onResponse, which does nothing here. Any other
 * outcome is only logged. Unlike the token and config controllers, this one has no retry, no code
 * branches and no ErrorDispatcher report.
 */
package app.track.upload;

import android.util.Log;

import app.tracking.core.AppInfoProvider;
import monitor.util.Logger;
import app.tracking.core.ErrorMessage;
import app.tracking.core.ReportParam;
import app.tracking.core.ResponseEncryptor;
import app.tracking.core.EventProcessor;
import app.tracking.core.JsonParser;

import com.zenvivo.hxcbas.net.model.req.ErrorRequestModel;
import com.zenvivo.hxcbas.net.model.resp.BaseRespModel;

import java.lang.reflect.Type;

public final class ErrorController implements Controller {

    public final EventProcessor processor;

    public ErrorController(EventProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void process(ReportParam paramModel) {
        // The outer catch logs any exception, so process never throws to its caller.
        try {
            String requestText = buildRequestText(paramModel);
            if (requestText == null) {
                return;
            }
            int errorCode = paramModel.getReportType();
            String responseText = ResponseEncryptor.instance.encrypt(errorCode, requestText, getUrl());
            JsonParser parser = JsonParser.instance;
            EventProcessor eventProcessor = processor;
            Object parsed;
            synchronized (parser) {
                try {
                    Type type = new ErrorRespTypeToken().getType();
                    parsed = parser.getGson().fromJson(responseText, type);
                } catch (Exception e) {
                    if (eventProcessor != null) {
                        String stackTraceString = Log.getStackTraceString(e);
                        int processorCode = eventProcessor.getErrorType();
                        // A parse failure is still posted through the processor as an ErrorMessage
                        // before being logged.
                        eventProcessor.post(new ErrorMessage(stackTraceString, processorCode));
                    }
                    Logger.logError("JSON parsing error: " + Log.getStackTraceString(e));
                    parsed = null;
                }
            }
            BaseRespModel model = (BaseRespModel) parsed;
            if (model != null && model.isSuccess()) {
                onResponse(paramModel.getReportType(), responseText);
            } else {
                Logger.logError("Exception interface request error");
            }
        } catch (Exception e) {
            String message = e.getMessage();
            if (message != null) {
                Logger.logError(message);
            }
        }
    }

    /**
     * An empty success hook, so a successful reply has no further effect.
     */
    public void onResponse(int code, String respText) {
    }

    public String getUrl() {
        return "/spider/api/v1/report/message";
    }

    public String buildRequestText(ReportParam paramModel) {
        try {
            // A report that is not an ErrorMessage throws here; the catch logs it and returns
            // null, and process then stops.
            ErrorMessage errorMessage = (ErrorMessage) paramModel;
            String configKey = processor.getConfig().getConfigKey();
            String sdkVersion = processor.getRequestParams().getSdkVersion();
            String deviceId = AppInfoProvider.getInstance().getUdid(processor.getConfig().getApplication());
            // The udid from AppInfoProvider fills the first constructor argument, and the fixed
            // 112 is passed as in TokenController's request.
            ErrorRequestModel model = new ErrorRequestModel(deviceId, configKey, sdkVersion, errorMessage.getErrorCode(),null, null, null,
                    112, null);
            return JsonParser.instance.toJson(model, null);
        } catch (Exception e) {
            Logger.logError("ErrorController " + e.getMessage());
            return null;
        }
    }
}
