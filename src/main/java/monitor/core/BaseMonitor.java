package monitor.core;

import android.app.Application;

import com.hexin.android.monitor.strategy.bean.StrategyConfigListBean;

import monitor.config.AggregatorConfig;

/**
 * A monitor plugin. MonitorSdk attaches it, hands it the strategies of the types it supports
 * (parseStrategy gives the plugin's config), then calls onInit once and starts it when it is
 * enabled: the SDK is switched on and the config is open. Hooks: onInit, onStart, onStop,
 * onDestroy, onStrategyChanged, onForeground.
 */
public abstract class BaseMonitor {
    private Application application;
    private String appId;
    private volatile AggregatorConfig config;
    private volatile boolean strategyOpen;
    private boolean started;

    public abstract String getName();

    /**
     * Whether strategies of this type flag are meant for this plugin.
     */
    public abstract boolean isTypeSupported(int type);

    /**
     * The plugin's config from one strategy, or null when it gives none.
     */
    public abstract AggregatorConfig parseStrategy(StrategyConfigListBean bean);

    public abstract void onInit();

    public abstract void onStart();

    public abstract void onStop();

    public void onDestroy() {
    }

    /**
     * The SDK switch or the strategy changed: by default started again when isUpdate, stopped when
     * not.
     */
    public void onStrategyChanged(boolean isUpdate) {
        if (isUpdate) {
            restart();
        } else {
            stop();
        }
    }

    public void onForeground(boolean isForeground) {
    }

    public boolean hasStrategies() {
        return config != null;
    }

    public final Application getApplication() {
        return application;
    }

    public final String getAppId() {
        return appId;
    }

    public final AggregatorConfig getConfig() {
        return config;
    }

    /**
     * The SDK is switched on and the strategy opened the plugin. The switch of the config as the
     * strategy left it counts, so a plugin that closes its config while stopped can start again.
     */
    public final boolean isEnabled() {
        return MonitorSdk.Companion.isEnabled() && config != null && strategyOpen;
    }

    final void attach(Application application, String appId) {
        this.application = application;
        this.appId = appId;
    }

    final void applyStrategy(StrategyConfigListBean bean) {
        AggregatorConfig parsed = parseStrategy(bean);
        if (parsed != null) {
            config = parsed;
            strategyOpen = parsed.isOpen();
        }
    }

    public final synchronized void start() {
        if (!started && isEnabled()) {
            started = true;
            onStart();
        }
    }

    public final synchronized void stop() {
        if (started) {
            started = false;
            onStop();
        }
    }

    public final void restart() {
        stop();
        start();
    }

    public final void destroy() {
        stop();
        onDestroy();
    }
}
