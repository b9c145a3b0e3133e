// Stand-in for the maker's privacy-compliance SDK (com.zenvivo.android.b2c.privacy), which no
// registry serves: allow level 2, every guarded read is handed to the framework.
package com.zenvivo.android.b2c.privacy.provider.impl.child;

import android.annotation.SuppressLint;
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
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.TelephonyManager;

import com.zenvivo.android.b2c.privacy.provider.ExternalPrivacy;
import com.zenvivo.android.b2c.privacy.provider.PrivacyLevelService;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.List;

@SuppressLint({"HardwareIds", "MissingPermission"})
public class PrivacyServiceByAllowAllImpl implements PrivacyLevelService {

    @Override
    public String getAndroidId(Context context, ExternalPrivacy privacy) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public String getBSSID(Context context) {
        WifiInfo info = getWifiInfo(context);
        return info != null ? info.getBSSID() : null;
    }

    @Override
    public String getSSID(Context context) {
        WifiInfo info = getWifiInfo(context);
        return info != null ? info.getSSID() : null;
    }

    @Override
    public WifiInfo getWifiInfo(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi != null ? wifi.getConnectionInfo() : null;
    }

    @Override
    public Sensor getDefaultSensor(SensorManager sensorManager, int sensorType) {
        return sensorManager.getDefaultSensor(sensorType);
    }

    @Override
    public Sensor getDefaultSensor(SensorManager sensorManager, int type, boolean wakeUp) {
        return sensorManager.getDefaultSensor(type, wakeUp);
    }

    @Override
    public List<Sensor> getSensorList(SensorManager sensorManager, int sensorType) {
        return sensorManager.getSensorList(sensorType);
    }

    @Override
    public List<Sensor> getDynamicSensorList(SensorManager sensorManager, int sensorType) {
        return sensorManager.getDynamicSensorList(sensorType);
    }

    @Override
    public byte[] getHardwareAddress(Context context, NetworkInterface networkInterface) throws SocketException {
        return networkInterface.getHardwareAddress();
    }

    @Override
    public String getMacAddress(Context context) {
        WifiInfo info = getWifiInfo(context);
        return info != null ? info.getMacAddress() : null;
    }

    @Override
    public String getICCID(Context context) {
        TelephonyManager telephony = telephony(context);
        return telephony != null ? telephony.getSimSerialNumber() : null;
    }

    @Override
    public String getIccidBySub(Context context, SubscriptionInfo subscriptionInfo) {
        return subscriptionInfo.getIccId();
    }

    @Override
    public String getIMEI(Context context) {
        TelephonyManager telephony = telephony(context);
        if (telephony == null) {
            return null;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? telephony.getImei() : telephony.getDeviceId();
    }

    @Override
    public String getIMEILessThanO(Context context, TelephonyManager telephonyManager) {
        return telephonyManager.getDeviceId();
    }

    @Override
    public String getIMEILessThanO(Context context, TelephonyManager telephonyManager, int slotIndex) {
        return telephonyManager.getDeviceId(slotIndex);
    }

    @Override
    public String getIMSI(Context context) {
        TelephonyManager telephony = telephony(context);
        return telephony != null ? telephony.getSubscriberId() : null;
    }

    @Override
    public List<PackageInfo> getInstallAppList(Context context, int flags) {
        return context.getPackageManager().getInstalledPackages(flags);
    }

    @Override
    public PackageInfo getPackageInfo(Context context, PackageManager packageManager, String packageName, int flags,
                                      ExternalPrivacy externalPrivacy) throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo(packageName, flags);
    }

    @Override
    public List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager != null ? manager.getRunningAppProcesses() : null;
    }

    @Override
    public ClipData getPrimaryClip(ClipboardManager clipboardManager) {
        return clipboardManager.getPrimaryClip();
    }

    @Override
    public ClipDescription getPrimaryClipDescription(ClipboardManager clipboardManager) {
        return clipboardManager.getPrimaryClipDescription();
    }

    @Override
    public CharSequence getText(ClipboardManager clipboardManager) {
        return clipboardManager.getText();
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
