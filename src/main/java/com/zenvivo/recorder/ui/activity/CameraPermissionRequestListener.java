/*
 * Handles the system answer to the camera permission request started by
 * CameraPermissionPreListener, reading the activity and callback from that listener. The callback
 * gets true only when CAMERA is in the granted list. Any other outcome, including a noPermission
 * call, opens the settings dialog through PersonalDataActivity.showSettingDialog, which itself
 * reports false.
 */
package com.zenvivo.recorder.ui.activity;

import android.Manifest;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.util.permission.OnPermission;

import java.util.List;

public class CameraPermissionRequestListener implements OnPermission {

    public final CameraPermissionPreListener preListener;

    public CameraPermissionRequestListener(CameraPermissionPreListener preListener) {
        this.preListener = preListener;
    }

    @Override
    public void hasPermission(List<String> granted, List<String> denied, List<String> permanentlyDenied) {
        // The denied and permanentlyDenied lists are not read, so a denial and a permanent denial
        // both lead to the same settings dialog.
        if (granted.contains(Manifest.permission.CAMERA)) {
            preListener.callback.onResult(true);
        } else {
            PersonalDataActivity.showSettingDialog(preListener.activity, preListener.callback, preListener.activity.getString(R.string.no_camera_limits), preListener.activity.getString(R.string.permission_camera_setting_des));
        }
    }

    @Override
    public void noPermission() {
        PersonalDataActivity.showSettingDialog(preListener.activity, preListener.callback, preListener.activity.getString(R.string.no_camera_limits), preListener.activity.getString(R.string.permission_camera_setting_des));
    }
}
