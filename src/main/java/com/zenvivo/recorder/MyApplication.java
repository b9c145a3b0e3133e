/*
 * Sets up the process-wide application object. attachBaseContext registers the privacy
 * configuration and PrivacyProxy first. onCreate then loads modules, fills the static context
 * fields, initializes key-value storage, DefaultDataSp and RecordCountSp, runs the consent-gated
 * SDK setup, stores the language and configures logging and the server manager. The lifecycle
 * callbacks it registers keep activityStack in step with created and destroyed activities and
 * count started activities. When that count leaves zero, they schedule a delayed check that starts
 * UploadService unless the process reports background importance.
 */
package com.zenvivo.recorder;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.zenvivo.android.b2c.privacy.plugin.sdk.PrivacyProxy;
import com.zenvivo.android.b2c.privacy.provider.PrivacyConfig;
import com.zenvivo.android.b2c.privacy.provider.PrivacyResolver;
import com.zenvivo.recorder.sp.DefaultDataSp;
import com.zenvivo.recorder.sp.RecordCountSp;
import com.zenvivo.recorder.util.FileUtils;
import com.zenvivo.recorder.util.IdeaCloudUtils;
import com.zenvivo.recorder.util.Log;
import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.util.ServerManager;
import com.zenvivo.recorder.util.apm.HXMonitorInit;
import com.zenvivo.recorder.util.upload.UploadService;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.host.api.core.module.ModuleLoader;
import app.shared.base.AppContext;
import app.shared.recorder.AppPrivacyProvider;
import app.core.AppInitializer;
import app.flutter.bridge.FlutterModule;
import app.ui.PrivacyPolicyHelper;
import app.core.storage.MmkvHelper;
import sort.config.SortConfig;
import app.log.LogFileManager;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends MultiDexApplication {

    /**
     * 保存应用内打开的所有Activity
     */
    public static List<Activity> activityStack = new ArrayList<>();
    /**
     * Set in onCreate and null until then, so static callers that run earlier get null.
     */
    public static Context appContext;
    public static Application application;

    public static String appKey = "YOUR_APP_KEY";
    public static String appSecret = "YOUR_APP_SECRET";

    /**
     * Returns the same list as getActivityList, typed as a raw List.
     */
    public static List getActivityStack() {
        return activityStack;
    }

    /**
     * Adjusted by the lifecycle callbacks below: raised on each start, lowered on
     * each stop.
     */
    public int startedActivityCount;

    /**
     * Runs before onCreate, so the privacy configuration and PrivacyProxy are in place before
     * onCreate and the upload check call into PrivacyProxy.
     */
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        PrivacyResolver.registerApp(new PrivacyConfig.Builder().build());
        PrivacyProxy.init(this, new AppPrivacyProvider());
    }


    /**
     * Installs a default initializer for SmartRefreshLayout: refresh stays enabled, the header
     * drag rate is capped at 2 and the footer drag rate at 45.
     */
    public final void initSmartRefresh() {
        SmartRefreshLayout.setDefaultRefreshInitializer((context, layout) -> {
            //全局设置（优先级最低）
            layout.setHeaderMaxDragRate(2f);
            layout.setFooterMaxDragRate(45f);
            layout.setEnableRefresh(true);
        });
    }

    /**
     * WebView.setDataDirectorySuffix only takes effect if called before the first WebView is used
     * in the process; below API 28 nothing is done.
     */
    public final void initWebViewProcessSuffix() {
        // Non-main processes get their own WebView data directory
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            String packageName = getPackageName();
            if (!packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    /**
     * Returns whether this app's process is currently in the background.
     */
    public final boolean checkRunningProcessImportance(Context context) {


        // 增加同意隐私判断
        if (!PrivacyPolicyHelper.getInstance().isAgreed()) {
            // Without privacy consent the method reports "not background" without querying running
            // processes, so startUploadServiceIfNeeded goes on to start UploadService.
            return false;
        }

        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Fetched through PrivacyProxy rather than directly from ActivityManager; a null result is
        // treated as not background.
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses =
                PrivacyProxy.getRunningAppProcesses(activityManager);
        if (runningAppProcesses == null) return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
            // Only the entry whose process name equals the package name is checked; if no entry
            // matches, the result is false.
            if (appProcess.processName.equals(context.getPackageName())) {
                return appProcess.importance
                        == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
            }
        }
        return false;
    }

    public final void registerLifecycleCallbacks() {
        this.registerActivityLifecycleCallbacks(
                new ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(
                            Activity activity, Bundle savedInstanceState) {
                        // Every created activity is appended, so the list holds activities in
                        // creation order until onActivityDestroyed removes them.
                        getActivityStack().add(activity);
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        // The count rises at once. When it was 0, the upload check runs one second
                        // after the start, on the activity's decor view.
                        boolean firstStart = startedActivityCount == 0;
                        startedActivityCount++;
                        if (firstStart) {
                            activity.getWindow()
                                    .getDecorView()
                                    .postDelayed(this::startUploadServiceIfNeeded, 1000);
                        }
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {}

                    @Override
                    public void onActivityPaused(Activity activity) {}

                    @Override
                    public void onActivityStopped(Activity activity) {
                        // Paired with the increment in onActivityStarted. Once every started
                        // activity has stopped the count is back at 0, and the next start
                        // schedules the upload check again.
                        startedActivityCount--;
                    }

                    @Override
                    public void onActivitySaveInstanceState(
                            Activity activity, Bundle outState) {}

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        if (getActivityStack() == null || getActivityStack().isEmpty()) {
                            return;
                        }
                        // remove(Object) drops the first matching entry; together with the empty
                        // check above, this makes the call do nothing for activities not in the
                        // list.
                        if (getActivityStack().contains(activity)) {
                            getActivityStack().remove(activity);
                        }
                    }

                    private void startUploadServiceIfNeeded() {
                        // Starts UploadService only when the process is not reported as
                        // background.
                        if (!checkRunningProcessImportance(MyApplication.this)) {
                            // Also reached when consent is missing or no matching process info is
                            // found, since checkRunningProcessImportance returns false in those
                            // cases.
                            LogUtils.d("start UploadService");
                            try {
                                // Starting a service while the app is in the background can throw
                                // on newer Android versions. The error is logged.
                                startService(new Intent(MyApplication.this, UploadService.class));
                            } catch (Exception e) {
                                LogUtils.e(e.toString());
                            }
                        }
                    }
                });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d("MyApplication onCreate");

        ModuleLoader.load(FlutterModule.INSTANCE,this, false);

        AppContext.init(this);
        appContext = this;
        application = this;
        MultiDex.install(this);
        // Storage must be ready here, ahead of the MmkvHelper.defaultStore() write of
        // language_type and the read of LOG_STATUS further down.
        MmkvHelper.initStorage(this);
        DefaultDataSp.getInstance().init(this);
        RecordCountSp.getInstance().init(this);

        // applyPrivacyConfig, preInitChannel, initCbas and HXMonitorInit run only once the privacy
        // policy is agreed; otherwise they are skipped for this process start.
        if (PrivacyPolicyHelper.getInstance().isAgreed()) {
            AppInitializer.Companion.getInstance().applyPrivacyConfig();
            AppInitializer.Companion.getInstance().preInitChannel(this);
            AppInitializer.Companion.getInstance().initCbas(this);
            HXMonitorInit.init(this);
        }

        IdeaCloudUtils.cleanSort();
        SortConfig.getInstance().resetList();
        //init language type when app started
        if ("zh".equals(getResources().getConfiguration().locale.getLanguage())) {
            // Only the language code is compared, so a Chinese locale with any region stores "CN",
            // and every other language stores "EN".
            MmkvHelper.defaultStore().encode("language_type", "CN");
        } else {
            MmkvHelper.defaultStore().encode("language_type", "EN");
        }
        // Logging follows the stored LOG_STATUS flag and is off when the flag was never stored.
        Log.init(MmkvHelper.defaultStore().decodeBool("LOG_STATUS", false));
        ServerManager.getInstance().init(this);
        // Registered in onCreate, which runs before any activity of the process is created, so
        // both the stack and the started count see every activity.
        registerLifecycleCallbacks();

        FileUtils.removeAppDirEmptyFile();
        initWebViewProcessSuffix();

        LogFileManager.getInstance().createLogFile();
        initSmartRefresh();
    }

    /**
     * Returns the same list object as activityStack, so callers that change it change the
     * lifecycle-tracked list.
     */
    public static List<Activity> getActivityList() {
        return activityStack;
    }

    public static Application getApplicationInstance() {
        return application;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Context getContext() { return appContext; }

    /**
     * Exits the app when the system reports moderate memory pressure.
     *
     * @param level
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only TRIM_MEMORY_MODERATE triggers the exit; every other level, including
        // TRIM_MEMORY_COMPLETE, leaves the app running.
        if (level == TRIM_MEMORY_MODERATE) com.zenvivo.recorder.util.ActivityManager.getInstance().appExit();
    }
}
