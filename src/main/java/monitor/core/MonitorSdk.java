/*
 * Wires the monitor together: the Builder collects the application, app id, config and plugins,
 * and start() makes this instance the installed one, attaches the plugins and watches activity
 * starts and stops. On its single worker thread it fetches the strategies and upload key, starts
 * the base-info SDK and the log uploader, then posts to the main thread, where each plugin
 * receives its strategies, is initialised and, if the global switch is on, started. The static
 * switch in Companion can be flipped at any time but reaches the plugins only once they are ready.
 */
package monitor.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.hexin.android.monitor.strategy.bean.StrategyConfigListBean;
import com.hexin.android.monitor.uploads.client.bean.BaseResponseBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import monitor.config.AppConfig2;
import monitor.config.MonitorUrlManager;
import monitor.config.UploadEncryptConfig;
import monitor.util.BaseInfoEncoder;
import monitor.util.Logger;
import monitor.util.MainThreadPoster;
import monitor.util.OkHttpClientFactory;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The monitor SDK: built with the app id, the app's config and the plugins, then started. start()
 * asks the server for the strategies and the upload key (off the main thread), sends the base info,
 * hands each plugin the strategies of its types, and then inits and starts the plugins on the main
 * thread. The uploader sends the queued records to the server.
 */
public final class MonitorSdk {
    public static final Companion Companion = new Companion();
    private static final String TAG = "Monitor.Sdk";

    /**
     * The last instance whose start() ran; Companion reaches the SDK through it.
     */
    private static volatile MonitorSdk installed;
    /**
     * The global switch, off by default; it is kept even when set before start(), and startPlugins
     * reads it.
     */
    private static volatile boolean enabled;

    private final Application application;
    private final String appId;
    private final AppConfig2 config;
    private final List<BaseMonitor> plugins;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final OkHttpClient client = OkHttpClientFactory.create();
    /**
     * Null until the strategy request has finished; written on the worker thread and read by
     * ForegroundWatcher on the main thread.
     */
    private LogUploader uploader;
    private int startedActivities;
    /**
     * Set once startPlugins has finished; until then setEnabled only records the switch.
     */
    private volatile boolean pluginsReady;

    private MonitorSdk(Builder builder) {
        this.application = builder.application;
        this.appId = builder.appId;
        this.config = builder.config;
        // Copied, so plugins added to the Builder afterwards do not reach this SDK.
        this.plugins = Collections.unmodifiableList(new ArrayList<>(builder.plugins));
    }

    public void start() {
        // Set before the network work so setEnabled already finds this SDK while strategies load.
        installed = this;
        for (BaseMonitor plugin : plugins) {
            plugin.attach(application, appId);
        }
        // Registered before the plugins are initialised, so onForeground can reach a plugin before
        // its onInit.
        application.registerActivityLifecycleCallbacks(new ForegroundWatcher());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final List<StrategyConfigListBean> strategies = loadStrategies();
                // The base-info SDK of another package, named in full because it shares this
                // class's name; it runs after loadStrategies has stored any upload key in
                // UploadEncryptConfig.
                monitor.baseinfo.MonitorSdk.INSTANCE.init(appId, application, config);
                // Until uploader.start() sets the queues' callback, records only collect in the
                // queues, up to their capacity of 1000 each.
                uploader = new LogUploader(appId, config, client, executor);
                uploader.start();
                MainThreadPoster.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        startPlugins(strategies);
                    }
                });
            }
        });
    }

    private void startPlugins(List<StrategyConfigListBean> strategies) {
        for (BaseMonitor plugin : plugins) {
            boolean matched = false;
            // Every supported strategy is applied in list order, so when two match, the later one
            // whose parse is not null decides the config.
            for (StrategyConfigListBean bean : strategies) {
                if (plugin.isTypeSupported(bean.getType())) {
                    plugin.applyStrategy(bean);
                    matched = true;
                }
            }
            if (!matched) {
                // A plugin the server said nothing about gets its defaults from an empty strategy.
                plugin.applyStrategy(new StrategyConfigListBean(plugin.getName(), 0, null));
            }
            // A plugin that throws from onInit or onStart is logged and skipped; the others still
            // start.
            try {
                plugin.onInit();
                // Checked here because a setEnabled(true) before pluginsReady did not start
                // anything.
                if (enabled) plugin.start();
            } catch (RuntimeException e) {
                Logger.error(TAG, e, "start plugin " + plugin.getName());
            }
        }
        pluginsReady = true;
    }

    /**
     * The strategies from the server; none when it cannot be reached or answers an error.
     */
    private List<StrategyConfigListBean> loadStrategies() {
        HttpUrl url = HttpUrl.parse(MonitorUrlManager.getInstance().getStrategyUrl());
        if (url == null) {
            Logger.e(TAG, "no strategy url");
            return Collections.emptyList();
        }
        Request request = new Request.Builder()
                .url(url.newBuilder().addQueryParameter("appId", appId).build())
                .get()
                .build();
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            StrategyReply reply = response.isSuccessful() && body != null
                    ? BaseInfoEncoder.fromJson(body.string(), StrategyReply.class) : null;
            // A refused, empty or unsuccessful reply gives an empty list, so every plugin falls
            // back to its empty strategy.
            if (reply == null || !reply.isSuccess() || reply.getData() == null) {
                Logger.e(TAG, "strategy request failed, HTTP " + response.code());
                return Collections.emptyList();
            }
            StrategyData data = reply.getData();
            // The key is only replaced on a good reply; after a failure it keeps its earlier
            // value, null on the first request, in which case the base-info upload is skipped.
            UploadEncryptConfig.getInstance().update(data.keyId, data.publicKey);
            return data.strategies != null ? data.strategies : Collections.<StrategyConfigListBean>emptyList();
        } catch (IOException e) {
            Logger.e(TAG, e, "strategy request failed");
            return Collections.emptyList();
        }
    }

    private void setPluginsEnabled(boolean on) {
        if (!pluginsReady) return;
        for (BaseMonitor plugin : plugins) {
            if (on) {
                plugin.start();
            } else {
                plugin.stop();
            }
        }
    }

    /**
     * A concrete subclass that fixes the data type as StrategyData, so its class can be handed to
     * BaseInfoEncoder.fromJson.
     */
    private static final class StrategyReply extends BaseResponseBean<StrategyData> {
    }

    private static final class StrategyData {
        String keyId;
        String publicKey;
        List<StrategyConfigListBean> strategies;
    }

    /**
     * Tells the plugins when the app comes to or leaves the foreground; leaving it also sends the
     * queues.
     */
    private final class ForegroundWatcher implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            // Counts started activities; only the step from 0 to 1 means foreground. Example: A
            // starts (0 to 1, foreground), B starts (2), A stops (1), B stops (0, background and
            // upload).
            if (startedActivities++ == 0) {
                for (BaseMonitor plugin : plugins) plugin.onForeground(true);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The guard keeps the count at 0 when a stop arrives for an activity started before
            // this watcher was registered.
            if (startedActivities > 0 && --startedActivities == 0) {
                for (BaseMonitor plugin : plugins) plugin.onForeground(false);
                // Read once into a local because the worker thread sets the field.
                LogUploader current = uploader;
                if (current != null) current.requestUpload();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public boolean isInstalled() {
            return installed != null;
        }

        public boolean isEnabled() {
            return enabled;
        }

        /**
         * Switches monitoring on or off; an installed SDK starts or stops its plugins.
         */
        public void setEnabled(boolean on) {
            enabled = on;
            MonitorSdk sdk = installed;
            if (sdk != null) sdk.setPluginsEnabled(on);
        }

        public Application getApplication() {
            MonitorSdk sdk = installed;
            return sdk != null ? sdk.application : null;
        }
    }

    public static final class Builder {
        private final Application application;
        private String appId;
        private AppConfig2 config;
        private final List<BaseMonitor> plugins = new ArrayList<>();

        public Builder(Application application) {
            this.application = application;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setConfig(AppConfig2 config) {
            this.config = config;
            return this;
        }

        public Builder addPlugin(BaseMonitor plugin) {
            plugins.add(plugin);
            return this;
        }

        public MonitorSdk build() {
            // The plugin list may be empty; the other three values are required.
            if (application == null || appId == null || config == null) {
                throw new IllegalStateException("application, appId and config are required");
            }
            return new MonitorSdk(this);
        }
    }
}
