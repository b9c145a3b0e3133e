/*
 * Second step of the camera permission flow, used after the explanatory pre-dialog from
 * PermissionUtils is answered. Cancelling reports false to the stored
 * PersonalDataActivity.PermissionCallback. Continuing asks HeXinPermission for CAMERA and hands
 * the outcome to a CameraPermissionRequestListener built around this object.
 */
package com.zenvivo.recorder.ui.activity;

import android.Manifest;

import com.zenvivo.recorder.util.permission.HeXinPermission;
import com.zenvivo.recorder.util.permission.PermissionUtils;

public class CameraPermissionPreListener implements PermissionUtils.OnPermissionPreListener {
    public final PersonalDataActivity activity;
    public final PersonalDataActivity.PermissionCallback callback;

    public CameraPermissionPreListener(PersonalDataActivity activity, PersonalDataActivity.PermissionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onCancel() {
        callback.onResult(false);
    }

    @Override
    public void onNext() {
        HeXinPermission.with(activity).permission(Manifest.permission.CAMERA).request(new CameraPermissionRequestListener(this));
    }
}
