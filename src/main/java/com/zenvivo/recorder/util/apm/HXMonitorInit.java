/*
 * Sets up the monitoring SDK at app start. init switches MonitorSdk on, then builds an instance
 * with the fixed APP_ID, an APPMonitorConfig and three plugins (performance, HTTP and events), and
 * starts it. The SDK calls APPMonitorConfig back for device, user, platform and version fields,
 * which it pulls from TokenUtil, UserSession and ConfigHelper.
 */
package com.zenvivo.recorder.util.apm;

import android.app.Application;

import com.zenvivo.recorder.MyApplication;
import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.util.TokenUtil;

import monitor.core.MonitorSdk;
import monitor.config.AppConfig2;
import monitor.config.ConfigHelper;
import monitor.event.EventMonitorPlugin;
import monitor.core.HttpMonitorPlugin;
import app.monitor.performance.PerformanceMonitor2;
import app.core2.UserSession;

/**
 * 初始化APM性能和日志采集SDK.
 * <p>
 * ============================================
 * module:   com.zenvivo.recorder.util.apm
 * className:    HXMonitorInit
 * ============================================
 */
public final class HXMonitorInit {
    public static final String APP_ID = "sys-yuelu-android";

    private HXMonitorInit() {
        throw new UnsupportedOperationException();
    }

    public static void init(Application application) {
        LogUtils.d("HXMonitorInit init");
        // A null Application only logs an error and skips setup entirely, so no monitoring runs.
        if (application == null) {
            LogUtils.e("HXMonitorInit application == null");
            return;
        }

        MonitorSdk.Companion instance = MonitorSdk.Companion;
        // The installed check only logs; init still goes on to build and start another instance.
        if (instance.isInstalled()) {
            LogUtils.d("HXMonitorInit HXMonitor.Companion.isInstalled()");
        }
        instance.setEnabled(true);
        new MonitorSdk.Builder(application)
                .setAppId(APP_ID)
                .setConfig(new APPMonitorConfig())
                .addPlugin(new PerformanceMonitor2())
                .addPlugin(new HttpMonitorPlugin())
                .addPlugin(new EventMonitorPlugin())
                .build()
                .start();
    }

    /**
     * Its constructor is private, so it can only be created from within HXMonitorInit, which does
     * so inside init.
     */
    public static class APPMonitorConfig implements AppConfig2 {
        private APPMonitorConfig() {
        }

        @Override
        public String getDeviceCode() {
            // The device code is the TokenUtil UDID for the global application context, not for
            // the Application passed to init.
            return TokenUtil.getUDID(MyApplication.getAppContext());
        }

        @Override
        public String getUserId() {
            return UserSession.Companion.getLazyInstance().getUserId();
        }

        @Override
        public String getPlatform() {
            return ConfigHelper.getDefaultPlatform(this);
        }

        @Override
        public String getSecondId() {
            return ConfigHelper.getDefaultSecondId(this);
        }

        public String getSvnCommit() {
            return ConfigHelper.getDefaultSvnCommit(this);
        }

        @Override
        public String getVersion() {
            // The version is a hard-coded literal rather than read from the package.
            return "4.9.0";
        }
    }
}
