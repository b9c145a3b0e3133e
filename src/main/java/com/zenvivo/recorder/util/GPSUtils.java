/*
 * Finds the device's province by taking the newest last-known fix among the enabled location
 * providers and reverse-geocoding it to the first address's admin area. No new fix is requested,
 * so the answer is only as fresh as the newest cached location. The single instance is created
 * lazily with double-checked locking and holds no state.
 */
package com.zenvivo.recorder.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;
import java.util.Locale;

/**
 * Looks up the province of the device's last known location. The caller must hold the
 * fine-location permission; without a fix or a geocoder answer the province is "".
 */
public class GPSUtils {

    /**
     * volatile makes the double-checked locking below hand other threads a fully built instance.
     */
    private static volatile GPSUtils instance;

    private GPSUtils() {
    }

    public static GPSUtils getInstance() {
        if (instance == null) {
            synchronized (GPSUtils.class) {
                if (instance == null) {
                    instance = new GPSUtils();
                }
            }
        }
        return instance;
    }

    /**
     * @param chinese true names the province in Chinese, false in English
     */
    public String getProvince(Context context, boolean chinese) {
        Location location = getLastKnownLocation(context);
        if (location == null || !Geocoder.isPresent()) {
            return "";
        }
        try {
            // The locale picks the language of the returned names. getFromLocation may do network
            // I/O and blocks the calling thread until it answers.
            Geocoder geocoder = new Geocoder(context, chinese ? Locale.CHINA : Locale.ENGLISH);
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty() || addresses.get(0).getAdminArea() == null) {
                return "";
            }
            return addresses.get(0).getAdminArea();
        } catch (Exception e) {
            // Covers an IOException from a geocoder without network as well as an
            // IllegalArgumentException for out-of-range coordinates, so every failure gives "".
            LogUtils.e("GPSUtils getProvince " + e.getMessage());
            return "";
        }
    }

    /**
     * The newest fix among the enabled providers, or null.
     */
    @SuppressLint("MissingPermission")
    private Location getLastKnownLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return null;
        }
        Location best = null;
        for (String provider : locationManager.getProviders(true)) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                // Keeps the fix with the latest getTime, so a recent network fix wins over an
                // older GPS one.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException e) {
                // A provider refused for lack of permission is logged and skipped, so the
                // remaining providers are still tried.
                LogUtils.e("GPSUtils " + provider + " " + e.getMessage());
            }
        }
        return best;
    }
}
