package app.tracking.core;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.capture.store.CaptureDatabase;
import app.capture.store.RecordSender;
import app.track.upload.ConfigController;
import app.track.upload.DataRecordController;
import app.track.upload.ErrorController;
import app.track.upload.TokenController;
import app.track.upload.TrackInfoUploader;
import app.tracking.CbasConfig;
import app.tracking.errors.RequestParams;
import monitor.util.Logger;

/**
 * The CBAS analytics upload. Event lines the trackers flush to LogRouter's file logger are stored in
 * the capture database; every upload interval (the config's, else a minute) the stored records go to
 * the server in encrypted batches. Before uploading it gets an access token and the upload config;
 * the controllers post AuthInvalidEvent / ConfigChangedEvent to renew them and ErrorMessage to
 * report errors. All work runs on one background thread.
 */
public final class EventProcessor {
    private static final int DEFAULT_BUFFER_SECONDS = 60;

    private static volatile EventProcessor current;

    private final CbasConfig config;
    private final RequestParams requestParams;
    private final CryptoParams cryptoParams;
    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();
    private volatile boolean enabled;
    private volatile boolean tokenValid;
    private volatile boolean configValid;

    private final TokenController tokenController = new TokenController(this);
    private final ConfigController configController = new ConfigController(this);
    private final ErrorController errorController = new ErrorController(this);
    private final DataRecordController recordController = new DataRecordController(this);
    private final TrackInfoUploader uploader = new TrackInfoUploader(this);

    public EventProcessor(CbasConfig config) {
        this.config = config;
        this.requestParams = new RequestParams(config.getConfigKey(), config.getSdkVersion(), config.getAppId(),
                config.getUserId(), config.getAppId());
        this.cryptoParams = new CryptoParams(config.getConfigKey(), java.util.zip.Deflater.DEFAULT_COMPRESSION);
    }

    /**
     * Starts the upload for this config (once per process; a later call replaces nothing): opens
     * the capture store, takes the trackers' flushed lines and asks for a token.
     */
    public static synchronized EventProcessor start(CbasConfig config) {
        if (current != null) {
            return current;
        }
        final EventProcessor processor = new EventProcessor(config);
        current = processor;
        processor.enabled = true;
        ResponseEncryptor.instance.bind(processor.requestParams);
        MessageCenter.Channel channel = new MessageCenter.Channel() {
            @Override
            public void post(ReportParam message) {
                processor.post(message);
            }
        };
        MessageCenter.instance.register(ReportParam.TYPE_TRACK, channel);
        MessageCenter.instance.register(ReportParam.TYPE_ERROR, channel);
        processor.worker.execute(new Runnable() {
            @Override
            public void run() {
                RecordStore.instance.setSender(new RecordSender(
                        CaptureDatabase.shared.getDatabase(config.getApplication()).captureDao()));
            }
        });
        LogRouter.fileLogger = new app.tracking.logger.FileLogger() {
            @Override
            public void write(String line) {
                processor.track(line);
            }
        };
        processor.post(new AuthInvalidEvent(ReportParam.TYPE_TRACK));
        processor.scheduleUpload();
        return processor;
    }

    /**
     * Stores one event line (a JSON object); other text is dropped with a log line.
     */
    public void track(String line) {
        try {
            JsonObject data = JsonParser.instance.getGson().fromJson(line, JsonObject.class);
            if (data != null) {
                post(new ReportParam(ReportParam.TYPE_TRACK, data));
            }
        } catch (JsonParseException e) {
            Logger.logError("CBAS event is not JSON: " + line);
        }
    }

    /**
     * Queues one job for the worker.
     */
    public void post(final ReportParam param) {
        if (param == null || !enabled) {
            return;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    dispatch(param);
                } catch (RuntimeException e) {
                    Logger.logError("CBAS job failed: " + e);
                }
            }
        });
    }

    private void dispatch(ReportParam param) {
        if (param instanceof AuthInvalidEvent) {
            setTokenValid(false);
            tokenController.process(param);
        } else if (param instanceof ConfigChangedEvent) {
            setConfigValid(false);
            configController.process(param);
        } else if (param instanceof ErrorMessage) {
            errorController.process(param);
        } else if (param.getData() != null) {
            recordController.process(param);
        } else {
            uploader.process(param);
        }
    }

    private void scheduleUpload() {
        int seconds = ConfigStore.instance.getBufferSeconds(config.getConfigKey(), DEFAULT_BUFFER_SECONDS);
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                if (!enabled) {
                    return;
                }
                dispatch(new ReportParam(ReportParam.TYPE_TRACK));
                scheduleUpload();
            }
        }, seconds, TimeUnit.SECONDS);
    }

    public void stop() {
        enabled = false;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public CbasConfig getConfig() {
        return config;
    }

    public RequestParams getRequestParams() {
        return requestParams;
    }

    public CryptoParams getCryptoParams() {
        return cryptoParams;
    }

    /**
     * The report type under which the processor's own errors go out.
     */
    public int getErrorType() {
        return ReportParam.TYPE_ERROR;
    }

    public boolean isAuthEnabled() {
        return tokenValid;
    }

    public void setTokenValid(boolean valid) {
        tokenValid = valid;
    }

    public boolean isConfigEnabled() {
        return configValid;
    }

    public void setConfigValid(boolean valid) {
        configValid = valid;
    }

    /**
     * Which saved config encrypts the payload (by config key), and the compression level.
     */
    public static final class CryptoParams {
        private final String keyId;
        private final int compressConfig;

        CryptoParams(String keyId, int compressConfig) {
            this.keyId = keyId;
            this.compressConfig = compressConfig;
        }

        public String getKeyId() {
            return keyId;
        }

        public int getCompressConfig() {
            return compressConfig;
        }
    }
}
