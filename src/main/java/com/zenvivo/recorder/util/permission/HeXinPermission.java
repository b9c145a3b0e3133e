package com.zenvivo.recorder.util.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permission requests: HeXinPermission.with(activity).permission(...).request(listener).
 * Permissions already held are reported at once; the others are asked through
 * Activity.requestPermissions from a headless fragment that receives the answer.
 *
 * The listener gets hasPermission(granted, denied, permanentlyDenied) when at least one permission
 * is granted, with each denied list null when empty (so both null means all were granted), and
 * noPermission() when none is.
 */
public final class HeXinPermission {

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private HeXinPermission(Activity activity) {
        this.activity = activity;
    }

    public static HeXinPermission with(Activity activity) {
        return new HeXinPermission(activity);
    }

    public HeXinPermission permission(String... permissions) {
        if (permissions != null) {
            for (String permission : permissions) {
                if (permission != null && !this.permissions.contains(permission)) {
                    this.permissions.add(permission);
                }
            }
        }
        return this;
    }

    public void request(OnPermission listener) {
        if (listener == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!isHasPermission(activity, permission)) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            deliver(activity, listener, new ArrayList<>(permissions), null);
            return;
        }
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            listener.noPermission();
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.setRequest(denied.toArray(new String[0]), permissions, listener);
        FragmentManager manager = activity.getFragmentManager();
        manager.beginTransaction().add(fragment, PermissionFragment.TAG).commitAllowingStateLoss();
    }

    /**
     * True only when every permission is held. Below Android 6 install-time grants count.
     */
    public static boolean isHasPermission(Context context, String... permissions) {
        if (context == null || permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens this app's page in the system settings.
     */
    public static void gotoPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Splits the refused permissions by whether the system will still ask again (after a refusal,
     * no rationale means "don't ask again" was chosen), and calls the listener.
     */
    static void deliver(Activity activity, OnPermission listener, List<String> granted, List<String> refused) {
        if (granted.isEmpty()) {
            listener.noPermission();
            return;
        }
        List<String> denied = new ArrayList<>();
        List<String> permanentlyDenied = new ArrayList<>();
        if (refused != null) {
            for (String permission : refused) {
                if (activity != null && !activity.shouldShowRequestPermissionRationale(permission)) {
                    permanentlyDenied.add(permission);
                } else {
                    denied.add(permission);
                }
            }
        }
        listener.hasPermission(granted, denied.isEmpty() ? null : denied,
                permanentlyDenied.isEmpty() ? null : permanentlyDenied);
    }

    /**
     * Asks once, reports to the listener and removes itself. A fragment re-created by the system
     * has no listener and just removes itself.
     */
    public static final class PermissionFragment extends Fragment {
        static final String TAG = "HeXinPermissionFragment";
        private static final int REQUEST_CODE = 0x4858;

        private String[] toRequest;
        private List<String> all;
        private OnPermission listener;

        public PermissionFragment() {
        }

        void setRequest(String[] toRequest, List<String> all, OnPermission listener) {
            this.toRequest = toRequest;
            this.all = new ArrayList<>(all);
            this.listener = listener;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (listener == null || toRequest == null) {
                remove();
                return;
            }
            requestPermissions(toRequest, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || listener == null) {
                return;
            }
            List<String> asked = Arrays.asList(permissions);
            List<String> granted = new ArrayList<>();
            List<String> refused = new ArrayList<>();
            for (String permission : all) {
                int index = asked.indexOf(permission);
                boolean isGranted = index >= 0 && index < grantResults.length
                        ? grantResults[index] == PackageManager.PERMISSION_GRANTED
                        : isHasPermission(getActivity(), permission);
                if (isGranted) {
                    granted.add(permission);
                } else {
                    refused.add(permission);
                }
            }
            OnPermission callback = listener;
            listener = null;
            Activity activity = getActivity();
            remove();
            deliver(activity, callback, granted, refused);
        }

        private void remove() {
            FragmentManager manager = getFragmentManager();
            if (manager != null) {
                manager.beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
