package com.zenvivo.recorder.util.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import app.ui.PolicyDialog;

import com.zenvivo.recorder.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static helpers for runtime permissions. Install-package and overlay permissions are checked as
 * special settings, not through checkSelfPermission.
 */
public final class PermissionUtils {

    /**
     * True only from Android M on, when the permission is denied and the system will not show a
     * rationale. shouldShowRequestPermissionRationale is also false before the first request, so
     * the result means something only after a denial. ANSWER_PHONE_CALLS, and READ_PHONE_NUMBERS
     * below Oreo, always give false.
     */
    public static boolean checkSinglePermissionPermanentDenied(Activity activity, String permission) {
        if (permission.equals(Manifest.permission.ANSWER_PHONE_CALLS) || (permission.equals(Manifest.permission.READ_PHONE_NUMBERS) && !isOverOreo())) {
            return false;
        }
        return isOverMarshmallow() && activity.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED && !activity.shouldShowRequestPermissionRationale(permission);
    }

    public static boolean isOverMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isOverOreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static Map<String, Boolean> isHaveStorageRecordPermission(Context context) {
        Map<String, Boolean> permissionsMap = new HashMap<>();
        permissionsMap.put("storage", HeXinPermission.isHasPermission(context, Permission.getStoragePermission()));
        permissionsMap.put("record", HeXinPermission.isHasPermission(context, android.Manifest.permission.RECORD_AUDIO));
        return permissionsMap;
    }

    /**
     * Both keys are always put in the map, so unboxing here never meets a missing entry. True only
     * when storage and record audio are both held.
     */
    public static boolean askPermissionStates(Context context) {
        Map<String, Boolean> permissionsMap = isHaveStorageRecordPermission(context);
        return permissionsMap.get("storage") && permissionsMap.get("record");
    }

    /**
     * Throws ManifestRegisterException naming the first target permission absent from the list, or
     * with null when the list is empty.
     */
    public static void checkPermissions(Activity activity, List<String> targetPermissions) {
        List<String> manifestPermissionList = getManifestPermissions(activity);
        if (manifestPermissionList == null || manifestPermissionList.isEmpty()) {
            throw new ManifestRegisterException(null);
        }
        for (String permission : targetPermissions) {
            if (!manifestPermissionList.contains(permission)) {
                throw new ManifestRegisterException(permission);
            }
        }
    }

    /**
     * A fixed list that does not consult the context. A permission passed to checkPermissions must
     * be added here or that call throws.
     */
    public static List<String> getManifestPermissions(Context context) {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.READ_CALENDAR);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_CALENDAR);
        permissions.add(Manifest.permission.INTERNET);
        permissions.add(Manifest.permission.ACCESS_WIFI_STATE);
        permissions.add(Manifest.permission.ACCESS_NETWORK_STATE);
        permissions.add(Manifest.permission.RECORD_AUDIO);
        permissions.add(Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS);
        permissions.add(Manifest.permission.VIBRATE);
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        permissions.add(Manifest.permission.REQUEST_INSTALL_PACKAGES);
        permissions.add(Manifest.permission.FOREGROUND_SERVICE);
        permissions.add(Manifest.permission.WRITE_SETTINGS);
        permissions.add(Manifest.permission.SYSTEM_ALERT_WINDOW);
        permissions.add(Manifest.permission.REORDER_TASKS);
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.READ_MEDIA_AUDIO);
        permissions.add(Manifest.permission.READ_MEDIA_VIDEO);
        permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
        return permissions;
    }

    /**
     * Before Oreo there is no per-app install switch, so install counts as granted.
     */
    public static boolean isHasInstallPermission(Context context) {
        if (isOverOreo()) {
            return context.getPackageManager().canRequestPackageInstalls();
        }
        return true;
    }

    /**
     * Before M overlays need no runtime grant, so they count as granted.
     */
    public static boolean isHasOverlaysPermission(Context context) {
        if (isOverMarshmallow()) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    /**
     * Below M this returns an empty list. From M on it returns null when every permission passes,
     * so callers must handle both. ANSWER_PHONE_CALLS, and READ_PHONE_NUMBERS below Oreo, are
     * never reported.
     */
    public static ArrayList<String> getFailPermissions(Context context, List<String> permissionList) {
        if (!isOverMarshmallow()) {
            return new ArrayList<>();
        }
        ArrayList<String> failPermissionsList = null;
        for (String permission : permissionList) {
            if (permission.equals(Manifest.permission.REQUEST_INSTALL_PACKAGES)) {
                if (!isHasInstallPermission(context)) {
                    if (failPermissionsList == null) {
                        failPermissionsList = new ArrayList<>();
                    }
                    failPermissionsList.add(permission);
                }
            } else if (permission.equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                if (!isHasOverlaysPermission(context)) {
                    if (failPermissionsList == null) {
                        failPermissionsList = new ArrayList<>();
                    }
                    failPermissionsList.add(permission);
                }
            } else if (!(permission.equals(Manifest.permission.ANSWER_PHONE_CALLS) || (permission.equals(Manifest.permission.READ_PHONE_NUMBERS) && !isOverOreo()))) {
                if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
                    if (failPermissionsList == null) {
                        failPermissionsList = new ArrayList<>();
                    }
                    failPermissionsList.add(permission);
                }
            }
        }
        return failPermissionsList;
    }

    /**
     * The arrays are index-aligned as delivered to onRequestPermissionsResult, and permissions
     * must be at least as long as grantResults. Empty arrays, as after an interrupted request,
     * give an empty list.
     */
    public static List<String> getFailPermissions(String[] permissions, int[] grantResults) {
        List<String> failPermissions = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                failPermissions.add(permissions[i]);
            }
        }
        return failPermissions;
    }

    public static List<String> getSucceedPermissions(String[] permissions, int[] grantResults) {
        List<String> succeedPermissions = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                succeedPermissions.add(permissions[i]);
            }
        }
        return succeedPermissions;
    }

    /**
     * Returns the failed permissions the user can now grant only from system settings. Install and
     * overlay permissions are left out because they have no rationale state.
     */
    public static List<String> isRequestDeniedPermission(Activity activity, List<String> failPermissionsList) {
        List<String> builtInPermissions = new ArrayList<>();
        for (String permission : failPermissionsList) {
            if (permission.equals(Manifest.permission.REQUEST_INSTALL_PACKAGES) || permission.equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
            } else {
                if (checkSinglePermissionPermanentDenied(activity, permission)) {
                    builtInPermissions.add(permission);
                }
            }
        }
        return builtInPermissions;
    }

    /**
     * The dialog is dismissed before either callback runs. A null listener just closes it.
     */
    public static void showRequestPermissionPreDialog(Context context, String title, String extraTipText, final OnPermissionPreListener onPermissionPreListener) {
        PolicyDialog.openWithoutConfirm(context)
                .withRightText(context.getString(R.string.open))
                .withTitle(title)
                .withExtraText(extraTipText)
                .withCancelableAll(false)
                .setOnCancelClick((view, which) -> {
                    view.dismiss();
                    if (which == R.id.txt_right) {
                        if (onPermissionPreListener != null) {
                            onPermissionPreListener.onNext();
                        }
                    } else if (which == R.id.txt_left) {
                        if (onPermissionPreListener != null) {
                            onPermissionPreListener.onCancel();
                        }
                    }
                });
    }

    /**
     * onSetting runs before the app settings page is opened, so it cannot see the outcome of that
     * visit.
     */
    public static void showRequestPermissionSettingDialog(Context context, String title, String extraTipText, final OnPermissionSettingListener onPermissionPreListener) {
        PolicyDialog.openWithoutConfirm(context)
                .withRightText(context.getString(R.string.go_to_settings_option))
                .withTitle(title)
                .withExtraText(extraTipText)
                .withCancelableAll(false)
                .setOnCancelClick((view, which) -> {
                    view.dismiss();
                    if (which == R.id.txt_right) {
                        if (onPermissionPreListener != null) {
                            onPermissionPreListener.onSetting();
                        }
                        HeXinPermission.gotoPermissionSettings(context);
                    } else if (which == R.id.txt_left) {
                        if (onPermissionPreListener != null) {
                            onPermissionPreListener.onCancel();
                        }
                    }
                });
    }

    public interface OnPermissionSettingListener {
        void onSetting();

        void onCancel();
    }

    public interface OnPermissionPreListener {
        void onNext();

        void onCancel();
    }

}
