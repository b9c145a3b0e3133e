/*
 * Uploads one batch of stored tracking records per process call and reacts to the server's
 * response code. process checks the processor's auth and config flags, then buildRequestBody reads
 * up to a configured number of records, prefixes oid values, and compresses, encrypts and
 * Base64-encodes them into a request model, saving the batch's time span in startTime and endTime.
 * The parsed code then decides the next step: code 0 and codes on the retry list advance the
 * request sequence and delete that span, while the token and decryption codes post refresh events
 * bounded by retryCount. The span and counter live on the instance between calls, so overlapping
 * calls on one instance would share them.
 */
package app.track.upload;

import android.util.Base64;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenvivo.hxcbas.net.model.req.TrackInfoRequestModel;
import com.zenvivo.hxcbas.net.model.resp.BaseRespModel;

import app.tracking.core.Compressor;
import app.tracking.core.ConfigStore;
import app.tracking.core.JsonParser;
import app.tracking.core.PayloadEncryptor;
import app.tracking.errors.ErrorCodes;
import app.tracking.errors.RequestParams;
import app.tracking.core.AuthInvalidEvent;
import app.tracking.core.ConfigChangedEvent;
import app.tracking.core.ErrorMessage;
import app.tracking.core.ReportParam;
import monitor.util.Logger;
import app.tracking.core.EventProcessor;
import app.tracking.core.RecordStore;
import app.tracking.core.ResponseEncryptor;
import app.capture.store.RecordSender;
import app.capture.store.CaptureRecord;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 分批处理并上传埋点信息的处理器。
 */
public final class TrackInfoUploader implements Controller {

    /**
     * Supplies crypto and request parameters, the auth and config flags, and receives posted
     * events and error messages.
     */
    public final EventProcessor processor;
    /**
     * Set by buildRequestBody from the batch and read by both response handlers as the inclusive
     * time range to delete.
     */
    public long startTime;
    public long endTime;
    /**
     * One counter shared by the 40002 and 40004 branches and reset only on success: from 0,
     * repeated 40002 posts at 0 and 1 and stops at 2, while 40004 posts at 0, 1 and 2 and stops at
     * 3.
     */
    public int retryCount;

    public TrackInfoUploader(EventProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void process(ReportParam paramModel) {
        if (!checkPrerequisites(paramModel)) {
            return;
        }

        String body = buildRequestBody(paramModel);

        // A null body means no records were read, so no request is sent and startTime and endTime
        // keep their previous values.
        if (body == null) {
            return;
        }

        int reportType = paramModel.getReportType();
        // The body and upload path go to ResponseEncryptor, and the text it returns is what gets
        // parsed as the server response.
        String respText = ResponseEncryptor.instance.encrypt(reportType, body, getUploadPath());

        // 解析响应，失败时上报错误并得到 null
        JsonParser parser = JsonParser.instance;
        EventProcessor errorReceiver = processor;
        Object parsed;
        // Locks the shared parser so its Gson use does not overlap with other threads that lock
        // the same object.
        synchronized (parser) {
            try {
                Type type = new BaseRespTypeToken().getType();
                parsed = parser.getGson().fromJson(respText, type);
            } catch (Exception e) {
                if (errorReceiver != null) {
                    String stackTrace = Log.getStackTraceString(e);
                    int errorType = errorReceiver.getErrorType();
                    errorReceiver.post(new ErrorMessage(stackTrace, errorType));
                }
                Logger.warn("JSON parsing error: " + Log.getStackTraceString(e));
                parsed = null;
            }
        }
        BaseRespModel model = (BaseRespModel) parsed;

        // A null code, from a failed parse or missing field, skips both switches.
        Integer code = model != null ? model.getCode() : null;

        // These codes return before the retry list is consulted, so they are handled here even if
        // the list also holds them.
        if (code != null) {
            switch (code) {
                case 40002:
                    Logger.warn("The TrackInfo request token is invalid, authConfigRetryCount = " + retryCount);
                    if (retryCount < 2) {
                        processor.post(new AuthInvalidEvent(paramModel.getReportType()));
                        retryCount++;
                    }
                    return;

                case 40004:
                    Logger.warn("The TrackInfo decryption failed, authConfigRetryCount = " + retryCount);
                    if (retryCount <= 2) {
                        processor.post(new ConfigChangedEvent(reportType));
                        retryCount++;
                    }
                    return;

                case -100:
                    Logger.warn("The TrackInfo request has entered the circuit breaker mode");
                    return;

                case -200:
                    Logger.warn("The TrackInfo request networkConnect is error");
                    return;

                default:
                    break;
            }
        }

        // 命中该错误码列表时，删除本批已上报范围内的数据
        if (CollectionsKt.contains(ErrorCodes.companion.getRetryCodes(), code)) {
            // The code is read again from the model; a null code makes handleUploadError do
            // nothing.
            handleUploadError(reportType, model != null ? model.getCode() : null);
            return;
        }

        if (code != null) {
            switch (code) {
                case 70000:
                    Logger.info("The TrackInfo request server busy");
                    return;

                case 0:
                    handleUploadSuccess(reportType, respText);
                    return;

                default:
                    break;
            }
        }

        // Only a non-null model with an unhandled code is reported, with the code appended, so
        // code 12345 gives "The TrackInfo request unknown error12345"; otherwise only a warning is
        // logged.
        if (!Intrinsics.areEqual(respText, "request exception") && (model != null)) {
            reportError(paramModel.getReportType(), "The TrackInfo request unknown error" + model.getCode());
            return;
        }

        Logger.warn("The TrackInfo request exception");
    }

    public String buildRequestBody(ReportParam paramModel) {
        try {
            String keyId = processor.getCryptoParams().getKeyId();
            RequestParams params = processor.getRequestParams();
            // The batch size is the value of the config entry for the crypto key id, read as a
            // Number.
            int limit = ((Number) ConfigStore.instance.getConfig(keyId).getValue()).intValue();

            List<CaptureRecord> data = null;
            // A failed query is reported through reportError, when it has a message, and then
            // treated like an empty batch.
            try {
                RecordSender sender = RecordStore.instance.getSender();
                if (sender != null) {
                    data = sender.queryBeforeTime(System.currentTimeMillis(), paramModel.getReportType(), limit);
                }
            } catch (Exception e) {
                String errorMessage = e.getMessage();
                if (errorMessage != null) {
                    reportError(paramModel.getReportType(), errorMessage);
                }
            }

            if (data == null || data.isEmpty()) {
                Logger.info("No limit data");
                return null;
            }

            // The span is taken from the list's ends: with records ordered newest first, times
            // 300, 200, 100 give startTime 100 and endTime 300.
            startTime = CollectionsKt.last(data).getTime();
            endTime = CollectionsKt.first(data).getTime();

            JsonArray jsonArray = new JsonArray();

            for (CaptureRecord record : data) {
                String content = record.getContent();
                JsonParser parser = JsonParser.instance;
                EventProcessor errorReceiver = processor;
                Object parsed;
                synchronized (parser) {
                    try {
                        Type type = new JsonObjectTypeToken().getType();
                        parsed = parser.getGson().fromJson(content, type);
                    } catch (Exception e) {
                        if (errorReceiver != null) {
                            String stackTrace = Log.getStackTraceString(e);
                            int errorType = errorReceiver.getErrorType();
                            errorReceiver.post(new ErrorMessage(stackTrace, errorType));
                        }
                        Logger.warn("JSON parsing error: " + Log.getStackTraceString(e));
                        parsed = null;
                    }
                }

                // A record whose content fails to parse contributes null, which Gson's JsonArray
                // stores as JSON null.
                jsonArray.add(prefixOid((JsonObject) parsed));
            }

            String json = jsonArray.toString();

            // The compressor is configured from the current crypto params before every
            // compression, so a changed compress config applies to the next batch.
            Compressor.configure(processor.getCryptoParams().getCompressConfig());

            byte[] compressed = Compressor.compress(json);

            // The encryption key comes from the same config entry that supplied the batch limit.
            byte[] key = (byte[]) ConfigStore.instance.getConfig(keyId).getKey();
            byte[] encrypted = PayloadEncryptor.instance.encrypt(compressed, key);

            // NO_WRAP keeps the encoded payload on one line with no inserted newlines.
            String base64 = Base64.encodeToString(encrypted, Base64.NO_WRAP);

            String appId = params.getAppId();
            String userId = params.getUserId();
            int sequence = params.getSequence();
            String oidPrefix = params.getOidPrefix();
            // The timestamp records when the request is built, not when the records were captured.
            long timestamp = System.currentTimeMillis();

            TrackInfoRequestModel model = new TrackInfoRequestModel(base64, appId, userId, sequence, oidPrefix, timestamp);

            return JsonParser.instance.toJson(model, processor);
        } catch (Throwable thrown) {
            // Any failure outside the record query propagates unchanged to process.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * A null code returns without changes; otherwise the sequence advances and the uploaded span
     * is deleted like a success, but retryCount is kept.
     */
    public final void handleUploadError(int reportType, Integer code) {
        if (code == null) {
            return;
        }

        Logger.warn("TrackInfo upload error " + code);

        RequestParams params = processor.getRequestParams();
        // Advancing the sequence here means the next request carries a new sequence number even
        // though this batch was not accepted.
        params.setSequence(params.getSequence() + 1);

        RecordSender sender = RecordStore.instance.getSender();
        if (sender != null) {
            sender.deleteInRange(startTime, endTime, reportType);
        }
    }

    public void reportError(int reportType, String errorMessage) {
        Controller.ErrorDispatcher.dispatch(this, reportType, errorMessage);
    }

    // 对于oid：将_开头的替换为相应的前缀+_
    public final JsonObject prefixOid(JsonObject jsonObject) {
        // Rewrites the object in place and returns it: with prefix "p", oid "_abc" becomes
        // "p_abc", "abc" is unchanged, and a null object or one without oid is returned as is.
        if ((jsonObject != null) && jsonObject.has("oid")) {
            JsonElement element = jsonObject.get("oid");

            // getAsString throws if oid holds an object, an array or JSON null, and that exception
            // reaches buildRequestBody's handler.
            String oid = element.getAsString();

            // The match is case-sensitive and only checks the first character.
            if (StringsKt.startsWith(oid, "_", false)) {
                jsonObject.addProperty("oid", processor.getRequestParams().getOidPrefix() + oid);
            }
        }

        return jsonObject;
    }

    public void handleUploadSuccess(int reportType, String respText) {
        // Clearing the counter lets later token or decryption failures post refresh events again.
        retryCount = 0;

        Logger.info("TrackInfo upload successful");

        RequestParams params = processor.getRequestParams();
        params.setSequence(params.getSequence() + 1);

        // The inclusive span set by the latest buildRequestBody is removed, so those records are
        // not read again.
        RecordSender sender = RecordStore.instance.getSender();
        if (sender != null) {
            sender.deleteInRange(startTime, endTime, reportType);
        }
    }

    /**
     * Auth is checked before config, so at most one event is posted: AuthInvalidEvent when auth is
     * off, otherwise ConfigChangedEvent when config is off.
     */
    public boolean checkPrerequisites(ReportParam paramModel) {
        int reportType = paramModel.getReportType();

        if (!processor.isAuthEnabled() || !processor.isConfigEnabled()) {
            if (!processor.isAuthEnabled()) {
                Logger.warn("TrackInfo upload prejudgment, authentication is not enabled");

                processor.post(new AuthInvalidEvent(reportType));
            } else {
                Logger.warn("TrackInfo upload prejudgment, config request is not enabled");

                processor.post(new ConfigChangedEvent(reportType));
            }

            return false;
        }

        return true;
    }

    /**
     * Passed with the body to ResponseEncryptor for each upload.
     */
    public String getUploadPath() {
        return "/spider/api/v1/report/track_info";
    }

    // 原样重新抛出，无需声明受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
