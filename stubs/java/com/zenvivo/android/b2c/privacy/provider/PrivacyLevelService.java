// Stand-in for the maker's privacy-compliance SDK (com.zenvivo.android.b2c.privacy), which no
// registry serves: the guarded reads one allow level answers (PrivacyServiceImpl picks the level's
// service per kind of data).
package com.zenvivo.android.b2c.privacy.provider;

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

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.List;

public interface PrivacyLevelService {

    String getAndroidId(Context context, ExternalPrivacy privacy);

    String getBSSID(Context context);

    String getSSID(Context context);

    WifiInfo getWifiInfo(Context context);

    Sensor getDefaultSensor(SensorManager sensorManager, int sensorType);

    Sensor getDefaultSensor(SensorManager sensorManager, int type, boolean wakeUp);

    List<Sensor> getSensorList(SensorManager sensorManager, int sensorType);

    List<Sensor> getDynamicSensorList(SensorManager sensorManager, int sensorType);

    byte[] getHardwareAddress(Context context, NetworkInterface networkInterface) throws SocketException;

    String getMacAddress(Context context);

    String getICCID(Context context);

    String getIccidBySub(Context context, SubscriptionInfo subscriptionInfo);

    String getIMEI(Context context);

    String getIMEILessThanO(Context context, TelephonyManager telephonyManager);

    String getIMEILessThanO(Context context, TelephonyManager telephonyManager, int slotIndex);

    String getIMSI(Context context);

    List<PackageInfo> getInstallAppList(Context context, int flags);

    PackageInfo getPackageInfo(Context context, PackageManager packageManager, String packageName, int flags,
                               ExternalPrivacy externalPrivacy) throws PackageManager.NameNotFoundException;

    List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(Context context);

    ClipData getPrimaryClip(ClipboardManager clipboardManager);

    ClipDescription getPrimaryClipDescription(ClipboardManager clipboardManager);

    CharSequence getText(ClipboardManager clipboardManager);
}
