/*
 * Second step of the storage permission flow, used after the explanatory pre-dialog from
 * PermissionUtils is answered. Cancelling reports false to the stored
 * PersonalDataActivity.PermissionCallback. Continuing requests whatever
 * Permission.getStoragePermission returns and passes the outcome to a
 * StoragePermissionRequestListener built around this object.
 */
package com.zenvivo.recorder.ui.activity;

import com.zenvivo.recorder.util.permission.HeXinPermission;
import com.zenvivo.recorder.util.permission.Permission;
import com.zenvivo.recorder.util.permission.PermissionUtils;

public class StoragePermissionPreListener implements PermissionUtils.OnPermissionPreListener {
    public final PersonalDataActivity activity;
    public final PersonalDataActivity.PermissionCallback callback;

    public StoragePermissionPreListener(PersonalDataActivity activity, PersonalDataActivity.PermissionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onCancel() {
        callback.onResult(false);
    }

    @Override
    public void onNext() {
        HeXinPermission.with(activity).permission(Permission.getStoragePermission()).request(new StoragePermissionRequestListener(this));
    }
}
