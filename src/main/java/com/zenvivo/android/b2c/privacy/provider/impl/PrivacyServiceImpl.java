/*
 * Routes each privacy-sensitive lookup to one of three level handlers, chosen from an integer
 * level in the current PrivacyConfig, with one level field per data category. The handlers are
 * created once in the constructor and shared by every call. Only the config changes, through
 * updatePrivacyConfig, and each call reads its level afresh, so a new config takes effect on the
 * next call. A few paths skip the level check: hardware addresses of interfaces other than wlan0,
 * getPackageInfo for the app's own package or for names ExternalPrivacy allows, and
 * getProcessName. Every gated lookup first logs its name through PrivacyLog.
 */
package com.zenvivo.android.b2c.privacy.provider.impl;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.WifiInfo;
import android.telephony.SubscriptionInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zenvivo.android.b2c.privacy.provider.ExternalPrivacy;
import com.zenvivo.android.b2c.privacy.provider.PrivacyConfig;
import com.zenvivo.android.b2c.privacy.provider.PrivacyLevelService;
import com.zenvivo.android.b2c.privacy.provider.PrivacyService;
import com.zenvivo.android.b2c.privacy.provider.impl.child.PrivacyServiceByAllowAllImpl;
import com.zenvivo.android.b2c.privacy.provider.impl.child.PrivacyServiceByCacheAllowedImpl;
import com.zenvivo.android.b2c.privacy.provider.impl.child.PrivacyServiceByNotAllowedImpl;
import com.zenvivo.android.b2c.privacy.provider.log.PrivacyLog;
import com.zenvivo.android.b2c.privacy.provider.utils.MainProcessUtil;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.List;

/**
 * 通过 PrivacyService 接口对外提供方法
 * 不想进行数据捕获，可设置对应的控制等级进行跳过
 *
 */

public class PrivacyServiceImpl implements PrivacyService {
    /**
     * Public and replaceable; every gated method dereferences it at call time, so it must be
     * non-null before the first lookup.
     */
    public PrivacyConfig config;
    /**
     * Built once per instance with no arguments and reused for every call; getService only chooses
     * among them.
     */
    private final PrivacyServiceByAllowAllImpl allowAllServer;
    private final PrivacyServiceByCacheAllowedImpl allowedCacheServer;
    private final PrivacyServiceByNotAllowedImpl notAllowedServer;


    public PrivacyServiceImpl(PrivacyConfig config) {
        this.config = config;
        this.allowAllServer = new PrivacyServiceByAllowAllImpl();
        this.allowedCacheServer = new PrivacyServiceByCacheAllowedImpl();
        this.notAllowedServer = new PrivacyServiceByNotAllowedImpl();
    }

    // 0: not allowed, 1: allowed with cache, 2: allow all; anything else falls back to not allowed
    private PrivacyLevelService getService(int allowLevel) {
        // Levels are matched exactly, so with allowLevelIMEI = 1 getIMEI goes to the cache
        // handler, while a level of 3 lands on the not-allowed handler just like 0.
        if (allowLevel == 0) {
            return notAllowedServer;
        } else if (1 == allowLevel) {
            return allowedCacheServer;
        } else if (2 == allowLevel) {
            return allowAllServer;
        } else {
            return notAllowedServer;
        }
    }

    @Override
    public String getAndroidId(Context context, ExternalPrivacy externalPrivacy) {
        PrivacyLog.i("impl getAndroidId");
        // Each category reads its own field, so allowing Android ID says nothing about IMEI or MAC
        // address.
        return getService(config.allowLevelAndroidID).getAndroidId(context, externalPrivacy);
    }

    @Override
    public String getBSSID(Context context) {
        PrivacyLog.i("impl getBSSID");
        // BSSID, SSID and getWifiInfo all read allowLevelWIFI, so one setting governs all three.
        return getService(config.allowLevelWIFI).getBSSID(context);
    }

    @Override
    public Sensor getDefaultSensor(SensorManager sensorManager, int sensorType) {
        PrivacyLog.i("impl getDefaultSensor");
        // All four sensor methods share allowLevelSensor.
        return getService(config.allowLevelSensor).getDefaultSensor(sensorManager, sensorType);
    }

    @Override
    public List<Sensor> getDynamicSensorList(SensorManager sensorManager, int sensorType) {
        PrivacyLog.i("impl getDynamicSensorList");
        return getService(config.allowLevelSensor).getDynamicSensorList(sensorManager, sensorType);
    }

    @Override
    public byte[] getHardwareAddress(Context context, NetworkInterface networkInterface) {
        PrivacyLog.i("impl getHardwareAddress");
        try {
            // Only wlan0 is gated, by allowLevelMacAddress, the same level getMacAddress uses; any
            // other interface returns its address straight from the platform. networkInterface
            // must be non-null, as getName is called on it first.
            if ("wlan0".equals(networkInterface.getName())) {
                return getService(config.allowLevelMacAddress).getHardwareAddress(context, networkInterface);
            } else {
                return networkInterface.getHardwareAddress();
            }
        } catch (SocketException e) {
            // The platform call can throw SocketException; a one-byte array comes back instead of
            // null, the same value ErrorImpl returns.
            PrivacyLog.e("getHardwareAddress error:" + Log.getStackTraceString(e));
            return new byte[1];
        }
    }

    @Override
    public String getICCID(Context context) {
        PrivacyLog.i("impl getICCID");
        // getICCID and getIccidBySub both follow allowLevelICCID.
        return getService(config.allowLevelICCID).getICCID(context);
    }

    @Override
    public String getIMEI(Context context) {
        PrivacyLog.i("impl getIMEI");
        // The three IMEI methods, with or without a slot index, all use allowLevelIMEI.
        return getService(config.allowLevelIMEI).getIMEI(context);
    }

    @Override
    public String getIMEILessThanO(Context context, TelephonyManager telephonyManager) {
        PrivacyLog.i("impl getIMEILessThanO");
        return getService(config.allowLevelIMEI).getIMEILessThanO(context, telephonyManager);
    }

    @Override
    public String getIMSI(Context context) {
        PrivacyLog.i("impl getIMSI");
        return getService(config.allowLevelIMSI).getIMSI(context);
    }

    @Override
    public String getIccidBySub(Context context, SubscriptionInfo subscriptionInfo) {
        PrivacyLog.i("impl getIccidBySub");
        return getService(config.allowLevelICCID).getIccidBySub(context, subscriptionInfo);
    }

    @Override
    public List<PackageInfo> getInstallAppList(Context context, int flags) {
        PrivacyLog.i("impl getInstallAppList");
        // Listing installed apps and looking up a single package through the level handler share
        // allowLevelInstallAppList.
        return getService(config.allowLevelInstallAppList).getInstallAppList(context, flags);
    }

    @Override
    public String getMacAddress(Context context) {
        PrivacyLog.i("impl getMacAddress");
        return getService(config.allowLevelMacAddress).getMacAddress(context);
    }

    @Override
    public PackageInfo getPackageInfo(Context context, PackageManager packageManager, String packageName, int flags, ExternalPrivacy externalPrivacy) throws PackageManager.NameNotFoundException {
        PrivacyLog.i("impl getPackageInfo");
        // A missing PackageManager is taken from the context; the lookup fails here only when both
        // are null.
        if (packageManager == null && context != null) {
            packageManager = context.getPackageManager();
        }
        if (packageManager == null) {
            // Failures are raised as NameNotFoundException, the checked type this method already
            // declares, so callers need no extra catch.
            throw new PackageManager.NameNotFoundException("packageManager is null:" + packageName);
        }
        if (packageName == null) {
            throw new PackageManager.NameNotFoundException("packageName is null:");
        }
        // The app's own package is read directly at any level; a null context skips this check and
        // leaves the decision to the next steps.
        if (context != null && packageName.equals(context.getPackageName())) {
            return packageManager.getPackageInfo(packageName, flags);
        }

        // ExternalPrivacy may allow a name, which also bypasses the level; a null externalPrivacy
        // just skips this step.
        if (externalPrivacy != null) {
            boolean isAllowPackageName = externalPrivacy.allowPackageName(packageName);
            PrivacyLog.i("impl isAllowPackageName:" + isAllowPackageName + ",packageName:" + packageName);
            if (isAllowPackageName) {
                return packageManager.getPackageInfo(packageName, flags);
            }
        }
        // Every other package goes through the handler chosen by allowLevelInstallAppList, with
        // the possibly filled-in packageManager passed on.
        return getService(config.allowLevelInstallAppList).getPackageInfo(
                context, packageManager, packageName, flags, externalPrivacy);
    }

    @Override
    public ClipData getPrimaryClip(ClipboardManager clipboardManager) {
        PrivacyLog.i("impl getPrimaryClip");
        // The three clipboard reads share allowLevelClip.
        return getService(config.allowLevelClip).getPrimaryClip(clipboardManager);
    }

    @Override
    public ClipDescription getPrimaryClipDescription(ClipboardManager clipboardManager) {
        PrivacyLog.i("impl getPrimaryClipDescription");
        return getService(config.allowLevelClip).getPrimaryClipDescription(clipboardManager);
    }

    @Override
    public PrivacyConfig getPrivacyConfig() {
        // Returns the live config object, not a copy, so changes to its level fields affect later
        // calls.
        return config;
    }

    @Override
    public String getProcessName(Context context) {
        PrivacyLog.i("impl getProcessName");
        // Not gated by any level: the process name always comes from MainProcessUtil.
        return MainProcessUtil.getProcessName(context);
    }

    @Override
    public List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(Context context) {
        PrivacyLog.i("impl getRunningAppProcesses");
        // Running processes have their own level, allowLevelRunningAppList.
        return getService(config.allowLevelRunningAppList).getRunningAppProcesses(context);
    }

    @Override
    public String getSSID(Context context) {
        PrivacyLog.i("impl getSSID");
        return getService(config.allowLevelWIFI).getSSID(context);
    }

    @Override
    public List<Sensor> getSensorList(SensorManager sensorManager, int sensorType) {
        PrivacyLog.i("impl getSensorList");
        return getService(config.allowLevelSensor).getSensorList(sensorManager, sensorType);
    }

    @Override
    public CharSequence getText(ClipboardManager clipboardManager) {
        PrivacyLog.i("impl Clip getText");
        return getService(config.allowLevelClip).getText(clipboardManager);
    }

    @Override
    public WifiInfo getWifiInfo(Context context) {
        PrivacyLog.i("impl getWifiInfo");
        return getService(config.allowLevelWIFI).getWifiInfo(context);
    }

    @Override
    public void setLogEnabled(boolean logEnable) {
        // Logging is switched through PrivacyLog, so the setting is not held in this instance.
        PrivacyLog.enable(logEnable);
    }

    @Override
    public void updatePrivacyConfig(PrivacyConfig privacyConfig) {
        // Swaps the reference only; the handlers stay the same, and the next call reads its level
        // from the new config. The argument must be non-null, because every gated method reads its
        // level field from it.
        this.config = privacyConfig;
    }

    @Override
    public Sensor getDefaultSensor(SensorManager sensorManager, int type, boolean wakeUp) {
        PrivacyLog.i("impl getDefaultSensor by wakeUp");
        return getService(config.allowLevelSensor).getDefaultSensor(sensorManager, type, wakeUp);
    }

    @Override
    public String getIMEILessThanO(Context context, TelephonyManager telephonyManager, int slotIndex) {
        PrivacyLog.i("impl getIMEILessThanO by index");
        return getService(config.allowLevelIMEI).getIMEILessThanO(context, telephonyManager, slotIndex);
    }
}
