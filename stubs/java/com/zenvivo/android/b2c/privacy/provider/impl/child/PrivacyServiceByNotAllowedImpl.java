// Stand-in for the maker's privacy-compliance SDK (com.zenvivo.android.b2c.privacy), which no
// registry serves: allow level 0, nothing is read; strings are empty, lists empty, other answers
// null, and another package's info is not found.
package com.zenvivo.android.b2c.privacy.provider.impl.child;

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
import com.zenvivo.android.b2c.privacy.provider.PrivacyLevelService;
import com.zenvivo.android.b2c.privacy.provider.log.PrivacyLog;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class PrivacyServiceByNotAllowedImpl implements PrivacyLevelService {

    private static String refused(String what) {
        PrivacyLog.i("not allowed: " + what);
        return "";
    }

    @Override
    public String getAndroidId(Context context, ExternalPrivacy privacy) {
        return refused("androidId");
    }

    @Override
    public String getBSSID(Context context) {
        return refused("BSSID");
    }

    @Override
    public String getSSID(Context context) {
        return refused("SSID");
    }

    @Override
    public WifiInfo getWifiInfo(Context context) {
        refused("wifiInfo");
        return null;
    }

    @Override
    public Sensor getDefaultSensor(SensorManager sensorManager, int sensorType) {
        return null;
    }

    @Override
    public Sensor getDefaultSensor(SensorManager sensorManager, int type, boolean wakeUp) {
        return null;
    }

    @Override
    public List<Sensor> getSensorList(SensorManager sensorManager, int sensorType) {
        return Collections.emptyList();
    }

    @Override
    public List<Sensor> getDynamicSensorList(SensorManager sensorManager, int sensorType) {
        return Collections.emptyList();
    }

    @Override
    public byte[] getHardwareAddress(Context context, NetworkInterface networkInterface) {
        refused("hardwareAddress");
        return new byte[1];
    }

    @Override
    public String getMacAddress(Context context) {
        return refused("macAddress");
    }

    @Override
    public String getICCID(Context context) {
        return refused("ICCID");
    }

    @Override
    public String getIccidBySub(Context context, SubscriptionInfo subscriptionInfo) {
        return refused("ICCID");
    }

    @Override
    public String getIMEI(Context context) {
        return refused("IMEI");
    }

    @Override
    public String getIMEILessThanO(Context context, TelephonyManager telephonyManager) {
        return refused("IMEI");
    }

    @Override
    public String getIMEILessThanO(Context context, TelephonyManager telephonyManager, int slotIndex) {
        return refused("IMEI");
    }

    @Override
    public String getIMSI(Context context) {
        return refused("IMSI");
    }

    @Override
    public List<PackageInfo> getInstallAppList(Context context, int flags) {
        refused("installAppList");
        return Collections.emptyList();
    }

    @Override
    public PackageInfo getPackageInfo(Context context, PackageManager packageManager, String packageName, int flags,
                                      ExternalPrivacy externalPrivacy) throws PackageManager.NameNotFoundException {
        throw new PackageManager.NameNotFoundException(refused("packageInfo") + packageName);
    }

    @Override
    public List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(Context context) {
        refused("runningAppProcesses");
        return Collections.emptyList();
    }

    @Override
    public ClipData getPrimaryClip(ClipboardManager clipboardManager) {
        refused("clip");
        return null;
    }

    @Override
    public ClipDescription getPrimaryClipDescription(ClipboardManager clipboardManager) {
        refused("clip");
        return null;
    }

    @Override
    public CharSequence getText(ClipboardManager clipboardManager) {
        refused("clip");
        return null;
    }
}
