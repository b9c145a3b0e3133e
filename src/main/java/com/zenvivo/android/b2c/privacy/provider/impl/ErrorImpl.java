/*
 * Serves as the privacy service when initialisation has failed, performing no lookups and giving
 * back fixed empty results. Most methods write the same "init error" warning through PrivacyLog,
 * then return an empty string, null, an empty list or a one-byte array. The sensor and clipboard
 * methods return quietly without logging. getPackageInfo always throws, and the two setters change
 * nothing, so no state is kept between calls.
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

import com.zenvivo.android.b2c.privacy.provider.ExternalPrivacy;
import com.zenvivo.android.b2c.privacy.provider.PrivacyConfig;
import com.zenvivo.android.b2c.privacy.provider.PrivacyService;
import com.zenvivo.android.b2c.privacy.provider.log.PrivacyLog;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 不做任何具体处理，用于初始化异常时，返回空数据
 *
 */

public class ErrorImpl implements PrivacyService {
    /**
     * Shared warning text; getPackageInfo also puts it at the start of its exception message.
     */
    private static final String INIT_ERROR = "init error";

    /**
     * Returns an empty string rather than null, so string methods can be called on the result
     * without a null check; every other String getter here follows the same rule.
     */
    @Override
    public String getAndroidId(Context context, ExternalPrivacy privacy) {
        PrivacyLog.w(INIT_ERROR);
        return "";
    }

    @Override
    public String getBSSID(Context context) {
        PrivacyLog.w(INIT_ERROR);
        return "";
    }

    /**
     * A fresh empty list wrapped read-only, so adding to it throws UnsupportedOperationException;
     * no warning is logged here.
     */
    @Override
    public List<Sensor> getDynamicSensorList(SensorManager sensorManager, int sensorType) {
        List<Sensor> sensorList = new ArrayList<>();
        return Collections.unmodifiableList(sensorList);
    }

    /**
     * Returns a one-byte array, not null or an empty array, so reading element 0 or the length
     * still works; that single byte is zero.
     */
    @Override
    public byte[] getHardwareAddress(Context context, NetworkInterface networkInterface) {
        PrivacyLog.w(INIT_ERROR);
        byte[] bytes = new byte[1];
        return bytes;
    }

    @Override
    public String getICCID(Context context) {
        PrivacyLog.w(INIT_ERROR);
        return "";
    }

    @Override
    public String getIMEI(Context context) {
        PrivacyLog.w(INIT_ERROR);
        return "";
    }


    @Override
    public String getIMEILessThanO(Context context, TelephonyManager telephonyManager) {
        PrivacyLog.w(INIT_ERROR);
        return "";
    }

    @Override
    public String getIMSI(Context context) {
        PrivacyLog.w(INIT_ERROR);
        return "";
    }

    @Override
    public String getIccidBySub(Context context, SubscriptionInfo subscriptionInfo) {
        PrivacyLog.w(INIT_ERROR);
        return "";
    }

    /**
     * Returns null, unlike the empty-list sensor methods, so a result must be checked before
     * iterating; getRunningAppProcesses, getWifiInfo and getPrivacyConfig also return null.
     */
    @Override
    public List<PackageInfo> getInstallAppList(Context context, int flags) {
        PrivacyLog.w(INIT_ERROR);
        return null;
    }

    @Override
    public String getMacAddress(Context context) {
        PrivacyLog.w(INIT_ERROR);
        return "";
    }

    /**
     * Never returns a PackageInfo: it always throws the checked NameNotFoundException, the same
     * type PackageManager.getPackageInfo throws for an unknown package, so existing catch blocks
     * for that case handle it.
     */
    @Override
    public PackageInfo getPackageInfo(Context context, PackageManager packageManager, String packageName, int flags, ExternalPrivacy externalPrivacy) throws PackageManager.NameNotFoundException {
        PrivacyLog.w(INIT_ERROR);
        // A null name is swapped for readable text, so the message reads "init error:packageName
        // is null" instead of "init error:null".
        if (packageName == null) {
            packageName = "packageName is null";
        }
        throw new PackageManager.NameNotFoundException(INIT_ERROR + ":" + packageName);
    }

    @Override
    public PrivacyConfig getPrivacyConfig() {
        PrivacyLog.w(INIT_ERROR);
        return null;
    }

    @Override
    public String getProcessName(Context context) {
        PrivacyLog.w(INIT_ERROR);
        return "";
    }

    @Override
    public List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(Context context) {
        PrivacyLog.w(INIT_ERROR);
        return null;
    }

    @Override
    public String getSSID(Context context) {
        PrivacyLog.w(INIT_ERROR);
        return "";
    }

    @Override
    public List<Sensor> getSensorList(SensorManager sensorManager, int sensorType) {
        List<Sensor> sensorList = new ArrayList<>();
        return Collections.unmodifiableList(sensorList);
    }

    @Override
    public WifiInfo getWifiInfo(Context context) {
        PrivacyLog.w(INIT_ERROR);
        return null;
    }

    /**
     * Only logs; logging is not switched on or off, and updatePrivacyConfig likewise discards the
     * config it is given.
     */
    @Override
    public void setLogEnabled(boolean logEnable) {
        PrivacyLog.w(INIT_ERROR);
    }

    @Override
    public void updatePrivacyConfig(PrivacyConfig privacyConfig) {
        PrivacyLog.w(INIT_ERROR);
    }

    @Override
    public String getIMEILessThanO(Context context, TelephonyManager telephonyManager, int slotIndex) {
        PrivacyLog.w(INIT_ERROR);
        return "";
    }

    /**
     * No warning is logged for the sensor and clipboard lookups from here down; each of them
     * returns null.
     */
    @Override
    public Sensor getDefaultSensor(SensorManager sensorManager, int sensorType) {
        return null;
    }

    @Override
    public Sensor getDefaultSensor(SensorManager sensorManager, int type, boolean wakeUp) {
        return null;
    }

    @Override
    public ClipData getPrimaryClip(ClipboardManager clipboardManager) {
        return null;
    }

    @Override
    public ClipDescription getPrimaryClipDescription(ClipboardManager clipboardManager) {
        return null;
    }

    @Override
    public CharSequence getText(ClipboardManager clipboardManager) {
        return null;
    }
}
