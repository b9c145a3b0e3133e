// Stand-in for the maker's privacy-compliance SDK (com.zenvivo.android.b2c.privacy), which no
// registry serves: allow level 1, the device's fixed identifiers are read from the framework once
// and then answered from memory; other reads go to the framework each time.
package com.zenvivo.android.b2c.privacy.provider.impl.child;

import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.TelephonyManager;

import com.zenvivo.android.b2c.privacy.provider.ExternalPrivacy;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

public class PrivacyServiceByCacheAllowedImpl extends PrivacyServiceByAllowAllImpl {

    private final Map<String, Object> cache = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    private <T> T cached(String key, Callable<T> read) {
        Object value = cache.get(key);
        if (value == null) {
            try {
                value = read.call();
            } catch (Exception e) {
                throw e instanceof RuntimeException ? (RuntimeException) e : new IllegalStateException(e);
            }
            if (value != null) {
                cache.put(key, value);
            }
        }
        return (T) value;
    }

    @Override
    public String getAndroidId(Context context, ExternalPrivacy privacy) {
        return cached("androidId", () -> super.getAndroidId(context, privacy));
    }

    @Override
    public byte[] getHardwareAddress(Context context, NetworkInterface networkInterface) throws SocketException {
        byte[] address = cached("hardware:" + networkInterface.getName(), networkInterface::getHardwareAddress);
        return address != null ? address.clone() : null;
    }

    @Override
    public String getMacAddress(Context context) {
        return cached("mac", () -> super.getMacAddress(context));
    }

    @Override
    public String getICCID(Context context) {
        return cached("iccid", () -> super.getICCID(context));
    }

    @Override
    public String getIccidBySub(Context context, SubscriptionInfo subscriptionInfo) {
        return cached("iccid:" + subscriptionInfo.getSubscriptionId(), () -> super.getIccidBySub(context, subscriptionInfo));
    }

    @Override
    public String getIMEI(Context context) {
        return cached("imei", () -> super.getIMEI(context));
    }

    @Override
    public String getIMEILessThanO(Context context, TelephonyManager telephonyManager) {
        return cached("deviceId", () -> super.getIMEILessThanO(context, telephonyManager));
    }

    @Override
    public String getIMEILessThanO(Context context, TelephonyManager telephonyManager, int slotIndex) {
        return cached("deviceId:" + slotIndex, () -> super.getIMEILessThanO(context, telephonyManager, slotIndex));
    }

    @Override
    public String getIMSI(Context context) {
        return cached("imsi", () -> super.getIMSI(context));
    }
}
