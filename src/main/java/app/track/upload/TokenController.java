/*
 * Obtains an access token and signature. process calls requestToken with an attempt count of 0.
 * requestToken builds an AccessTokenRequestModel from the config key, device id, udid and OS
 * release, passes it to ResponseEncryptor.encrypt with the token path, parses the reply as
 * BaseRespModel and branches on the code. Code 0 goes to handleResponse, which writes the token,
 * sign and produceId into the shared RequestParams. It then either posts a ConfigChangedEvent or
 * marks the config valid, depending on whether the config version matches. The retry rules match
 * ConfigController's, but there is no enabled check and no 40002 branch.
 */
package app.track.upload;

import android.os.Build;
import android.util.Log;

import app.tracking.core.AppInfoProvider;
import app.tracking.errors.ErrorCodes;
import app.tracking.errors.RequestParams;
import monitor.util.Logger;
import app.tracking.core.ConfigChangedEvent;
import app.tracking.core.ErrorMessage;
import app.tracking.core.ReportParam;
import app.tracking.core.ResponseEncryptor;
import app.tracking.core.EventProcessor;
import app.tracking.core.ConfigStore;
import app.tracking.core.DeviceUtil;
import app.tracking.core.JsonParser;
import app.tracking.CbasConfig;

import com.zenvivo.hxcbas.net.model.req.AccessTokenRequestModel;
import com.zenvivo.hxcbas.net.model.resp.AccessTokenRespModel;
import com.zenvivo.hxcbas.net.model.resp.BaseRespModel;

import java.lang.reflect.Type;
import java.util.Objects;

/**
 * 负责从服务器获取 token 和 sign 签名。
 */
public final class TokenController implements Controller {

    /**
     * Supplies the config and RequestParams, and receives the token-valid and config-valid flags
     * and posted events.
     */
    public final EventProcessor processor;

    public TokenController(EventProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void process(ReportParam paramModel) {
        // Starting at 0 allows two recursive retries, so one report makes at most three requests.
        requestToken(paramModel, 0);
    }

    public String getUrl() {
        return "/spider/api/v1/access_token";
    }

    /**
     * Parses the reply again as AccessTokenRespModel. When parsing fails or the reply has no data,
     * no flag or param is changed.
     */
    public void handleResponse(int errorCode, String respText) {
        JsonParser parser = JsonParser.instance;
        EventProcessor eventProcessor = processor;
        Object parsed;
        synchronized (parser) {
            try {
                Type type = new TokenRespTypeToken().getType();
                parsed = parser.getGson().fromJson(respText, type);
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
        AccessTokenRespModel model = (AccessTokenRespModel) parsed;
        AccessTokenRespModel.AccessTokenData data = model != null ? model.getData() : null;
        // The config key is read before the data check, so a missing config throws even when the
        // reply carries no data.
        String configKey = processor.getConfig().getConfigKey();
        if (data != null) {
            processor.setTokenValid(true);
            Logger.logInfo("TokenController request successful and parameters parsed correctly");
            RequestParams requestParams = processor.getRequestParams();
            requestParams.setToken(data.getToken());
            requestParams.setSign(data.getSign());
            requestParams.setProduceId(data.getProduceId());
            // The stored value is cast to String and compared with the reply's configVersion.
            // Objects.equals treats two nulls as equal, so a missing stored value and a missing
            // reply version count as a match.
            String localConfigVersion = (String) ConfigStore.instance.load(configKey).getValue();
            if (!Objects.equals(localConfigVersion, data.getConfigVersion())) {
                Logger.logInfo("Configuration version is inconsistent with the local version" + data.getConfigVersion());
                // On a mismatch the config-valid flag is not set here. The processor receives a
                // ConfigChangedEvent carrying the report type instead.
                processor.post(new ConfigChangedEvent(errorCode));
            } else {
                Logger.logInfo("Configuration version match the local version" + data.getConfigVersion());
                processor.setConfigValid(true);
            }
        }
    }

    /**
     * retryCount is the attempt number within one chain (0, 1, 2). The attempt is logged before
     * the request is built, so a build failure still leaves that line.
     */
    public final void requestToken(ReportParam paramModel, final int retryCount) {
        Logger.logInfo("The Token request retryCount is " + retryCount);
        String requestText = buildRequestText(paramModel);
        if (requestText == null) {
            return;
        }
        int errorCode = paramModel.getReportType();
        // The report type and the token path go in, and the returned string is used as the server
        // reply below.
        String responseText = ResponseEncryptor.instance.encrypt(errorCode, requestText, getUrl());
        JsonParser parser = JsonParser.instance;
        EventProcessor eventProcessor = processor;
        Object parsed;
        synchronized (parser) {
            try {
                Type type = new TokenBaseTypeToken().getType();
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
        // Codes 40001, 40006, -100 and -200 are only logged and end the chain without a retry or a
        // report.
        if (code != null && code == 40001) {
            Logger.logError("The Token request appKey error");
        } else if (code != null && code == 40006) {
            Logger.logError("The Token request data error");
        } else if (code != null && code == -100) {
            Logger.logError("The Token request has entered the circuit breaker mode");
        } else if (code != null && code == -200) {
            Logger.logError("The Token request networkConnect is error");
        } else if (code != null && code == 0) {
            Logger.logInfo("The Token request successful ");
            // Success passes the raw reply to handleResponse, which parses it with the
            // token-specific type.
            handleResponse(errorCode, responseText);
        } else if (!shouldRetry(responseText, model)) {
            reportError(paramModel.getReportType(), "The Token request unknown error" + (model != null ? model.getCode() : code));
        } else if (retryCount >= 2) {
            // 如果 retryCount 大于等于2,则记录错误信息并不重试
            Logger.logError("Maximum retry count reached");
        } else {
            // 将 retryCount 加1后调用 requestToken，继续尝试重试
            requestToken(paramModel, retryCount + 1);
        }

    }

    /**
     * The config key is sent as the app key. Any failure returns null, and requestToken then
     * stops; the error is reported only when the exception has a message.
     */
    public String buildRequestText(ReportParam paramModel) {
        try {
            CbasConfig config = processor.getConfig();
            String deviceUdid = AppInfoProvider.getInstance().getUdid(config.getApplication());
            String appKey = config.getConfigKey();
            String deviceId = DeviceUtil.instance.getDeviceId(config.getApplication());
            String osVersion = Build.VERSION.RELEASE;
            AccessTokenRequestModel model = new AccessTokenRequestModel(appKey, deviceId, deviceUdid, osVersion, null, null, null, 112, null);
            return JsonParser.instance.toJson(model, processor);
        } catch (Exception e) {
            if (e.getMessage() != null) {
                String stackTraceString = Log.getStackTraceString(e);
                reportError(paramModel.getReportType(), "Token getRequestText error" + stackTraceString);
            }
            return null;
        }
    }

    public void reportError(int errorCode, String errorMessage) {
        Controller.ErrorDispatcher.dispatch(this,errorCode, errorMessage);
    }


    /**
     * 决定当前Token请求是否需要重试
     */
    public final boolean shouldRetry(String parseErrorString, BaseRespModel baseRespModel) {
        // Same rule as ConfigController.shouldRetry. Worked cases: code 88888 or a null model
        // gives true and a retry; code 12345 gives false and a report.
        return Objects.equals(parseErrorString, "request exception") || baseRespModel == null
                || ErrorCodes.companion.getIgnoredCodes().contains(baseRespModel.getCode());

    }
}
