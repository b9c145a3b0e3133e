/*
 * Fetches the tracking configuration from the server and stores it locally. process calls
 * requestConfig with an attempt count of 0. requestConfig checks that the processor is enabled and
 * builds a JSON request from the app key and SDK version. It passes that request to
 * ResponseEncryptor.encrypt together with the config path, treats the returned string as the
 * reply, and parses it as a generic BaseRespModel so it can branch on the code. Code 0 hands the
 * same text to handleResponse, which parses it again as TrackConfigRespModel and saves the result
 * in ConfigStore. All Gson parsing is done while holding the lock on the shared JsonParser
 * instance.
 */
package app.track.upload;

import android.util.Base64;
import android.util.Log;

import app.tracking.errors.ErrorCodes;
import app.tracking.errors.RequestParams;
import monitor.util.Logger;
import app.tracking.core.AuthInvalidEvent;
import app.tracking.core.ErrorMessage;
import app.tracking.core.ReportParam;
import app.tracking.core.ResponseEncryptor;
import app.tracking.core.EventProcessor;
import app.tracking.core.ConfigStore;
import app.tracking.core.JsonParser;

import com.zenvivo.hxcbas.net.model.req.TrackConfigRequestModel;
import com.zenvivo.hxcbas.net.model.resp.BaseRespModel;
import com.zenvivo.hxcbas.net.model.resp.TrackConfigRespModel;

import java.lang.reflect.Type;
import java.util.Objects;

/**
 * 负责从服务器拉取配置信息。
 */
public final class ConfigController implements Controller {

    /**
     * Supplies the enabled flag, the config key, the request params and the error channel, and
     * receives the config-valid flag.
     */
    public final EventProcessor processor;

    /**
     * Counts 40002 (token invalid) replies across calls and caps AuthInvalidEvent posts at two; a
     * successful save resets it to 0. It is separate from the per-chain attempt parameter of
     * requestConfig.
     */
    public int retryCount;

    public ConfigController(EventProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void process(ReportParam paramModel) {
        // Starting at 0 allows two recursive retries, so one report makes at most three requests.
        requestConfig(paramModel, 0);
    }

    /**
     * The report argument plays no part; only the processor's flag decides.
     */
    public boolean isEnabled(ReportParam paramModel) {
        return processor.isEnabled();
    }

    public String getUrl() {
        return "/spider/api/v1/report/track_config";
    }

    /**
     * Parses the full reply text a second time, now as TrackConfigRespModel. Nothing is saved, and
     * the config-valid flag is left unchanged, when parsing fails or the reply has no data.
     */
    public void handleResponse(int errorCode, String respText) {
        JsonParser parser = JsonParser.instance;
        EventProcessor eventProcessor = processor;
        Object parsed;
        // Locking on the shared parser keeps this Gson call from overlapping with the same block
        // in the other controllers.
        synchronized (parser) {
            try {
                Type type = new ConfigRespTypeToken().getType();
                parsed = parser.getGson().fromJson(respText, type);
            } catch (Exception e) {
                if (eventProcessor != null) {
                    String stackTraceString = Log.getStackTraceString(e);
                    int processorCode = eventProcessor.getErrorType();
                    // A parse failure is posted as an ErrorMessage carrying the processor's error
                    // type, and parsed falls back to null.
                    eventProcessor.post(new ErrorMessage(stackTraceString, processorCode));
                }
                Logger.logError("JSON parsing error: " + Log.getStackTraceString(e));
                parsed = null;
            }
        }
        TrackConfigRespModel model = (TrackConfigRespModel) parsed;
        TrackConfigRespModel.TrackConfigData data = model != null ? model.getData() : null;
        if (data != null) {
            Logger.logInfo("ConfigController request successful and parameters parsed correctly");
            String configKey = processor.getConfig().getConfigKey();
            // The ak field goes through decodeConfig before it is stored, so ConfigStore receives
            // bytes, not the raw text.
            ConfigStore.instance.save(configKey, data.getConfigVersion(), data.getBatchSize(), data.getBufferS(), this.decodeConfig(data.getAk()));
            // The flag is raised only after ConfigStore.save has returned.
            processor.setConfigValid(true);
            Logger.logInfo("ConfigController request successfully, configVersion" + data.getConfigVersion());
            // Clears the 40002 counter, so a later token failure gets a fresh allowance of two
            // AuthInvalidEvent posts.
            retryCount = 0;
        }
    }

    // 只取偶数位字符拼成 Base64 文本后解码
    public final byte[] decodeConfig(String s) {
        // index always equals i, so the check is on the character position. For example, "aXbYcZ"
        // keeps positions 0, 2 and 4 and yields "abc".
        StringBuffer buffer = new StringBuffer();
        int index = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (index % 2 == 0) {
                buffer.append(c);
            }
            index++;
        }
        String base64Text = buffer.toString();
        // Android's Base64.decode throws IllegalArgumentException when the kept text is not valid
        // Base64.
        byte[] decoded = Base64.decode(base64Text, Base64.NO_WRAP);
        return decoded;
    }

    /**
     * Returns null on any failure, and requestConfig then stops without sending. The error is
     * reported through ErrorDispatcher only when the exception has a message.
     */
    public String buildRequestText(ReportParam paramModel) {
        try {
            RequestParams requestParams = processor.getRequestParams();
            TrackConfigRequestModel model = new TrackConfigRequestModel(requestParams.getAppKey(), requestParams.getSdkVersion());
            return JsonParser.instance.toJson(model, processor);
        } catch (Exception e) {
            if (e.getMessage() != null) {
                String stackTraceString = Log.getStackTraceString(e);
                reportError(paramModel.getReportType(), "Config getRequestText error" + stackTraceString);
            }
            return null;
        }
    }

    public void reportError(int errorCode, String errorMessage) {
        Controller.ErrorDispatcher.dispatch(this,errorCode, errorMessage);
    }

    /**
     * retryCountValue is the attempt number within one chain (0, 1, 2). Known codes end the chain,
     * and retryable replies recurse with the number plus 1.
     */
    public final void requestConfig(ReportParam paramModel, final int retryCountValue) {
        if (!isEnabled(paramModel)) {
            return;
        }
        String requestText = buildRequestText(paramModel);
        if (requestText == null) {
            return;
        }
        Logger.logInfo("The Config request retryCount is " + retryCountValue);
        int errorCode = paramModel.getReportType();
        // The report type and the config path go in, and the returned string is used as the server
        // reply in everything below.
        String responseText = ResponseEncryptor.instance.encrypt(errorCode, requestText, getUrl());
        JsonParser parser = JsonParser.instance;
        EventProcessor eventProcessor = processor;
        Object parsed;
        synchronized (parser) {
            try {
                Type type = new ConfigBaseTypeToken().getType();
                parsed = parser.getGson().fromJson(responseText, type);
            } catch (Exception e) {
                if (eventProcessor != null) {
                    String stackTraceString = Log.getStackTraceString(e);
                    int processorCode = eventProcessor.getErrorType();
                    eventProcessor.post(new ErrorMessage(stackTraceString, processorCode));
                }
                Logger.logError("JSON parsing error: " + Log.getStackTraceString(e));
                parsed = null;
            }
        }
        BaseRespModel model = (BaseRespModel) parsed;
        Integer code = model != null ? model.getCode() : null;
        // Token invalid. An AuthInvalidEvent carrying the report type is posted only while the
        // retryCount field is below 2. Here there is no recursive retry; the chain ends.
        if (code != null && code == 40002) {
            Logger.logError("The Config request token is invalid, retryCount = " + retryCount);
            if (retryCount < 2) {
                processor.post(new AuthInvalidEvent(errorCode));
                retryCount++;
            }
        } else if (code != null && code == 40006) {
            Logger.logError("The Config request param error");
        } else if (code != null && code == -100) {
            Logger.logError("The Config request has entered the circuit breaker mode");
        } else if (code != null && code == -200) {
            Logger.logError("The Config request networkConnect is error");
        } else if (code != null && code == 0) {
            // Success passes the raw reply on, and handleResponse parses it again with the richer
            // type.
            handleResponse(errorCode, responseText);
        } else if (!shouldRetry(responseText, model)){
            reportError(paramModel.getReportType(), "The Config request unknown error" + (model != null ? model.getCode() : null));
        } else if (retryCountValue >= 2) {
            Logger.logError("Maximum retry count reached");
        } else {
            // The retry is a synchronous recursive call; the request is rebuilt and sent again on
            // the same thread.
            requestConfig(paramModel, retryCountValue + 1);
        }
    }

    /**
     * 决定当前配置请求是否需要重试
     */
    public final boolean shouldRetry(String parseErrorString, BaseRespModel baseRespModel) {
        // True when the reply text is exactly "request exception", when parsing produced no model,
        // or when the code is in ignoredCodes (70000, 88888, 99999). Note that retryCodes is not
        // consulted.
        return Objects.equals(parseErrorString, "request exception") || baseRespModel == null
                  || ErrorCodes.companion.getIgnoredCodes().contains(baseRespModel.getCode());
    }
}
