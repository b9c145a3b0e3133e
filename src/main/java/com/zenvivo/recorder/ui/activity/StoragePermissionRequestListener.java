/*
 * Handles the answer to the storage permission request started by StoragePermissionPreListener.
 * Unlike the camera listener, it ignores the granted list and asks HeXinPermission.isHasPermission
 * again for the permission from Permission.getStoragePermission. True goes to the callback only
 * when that check passes. Otherwise, or when noPermission is called,
 * PersonalDataActivity.showSettingDialog opens with the storage texts and reports false.
 */
package com.zenvivo.recorder.ui.activity;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.util.permission.HeXinPermission;
import com.zenvivo.recorder.util.permission.OnPermission;
import com.zenvivo.recorder.util.permission.Permission;

import java.util.List;

public class StoragePermissionRequestListener implements OnPermission {
    public final StoragePermissionPreListener preListener;

    public StoragePermissionRequestListener(StoragePermissionPreListener preListener) {
        this.preListener = preListener;
    }

    @Override
    public void hasPermission(List<String> granted, List<String> denied, List<String> permanentlyDenied) {
        // Re-querying the actual state covers whatever getStoragePermission returns, without
        // matching entries in the granted list.
        if (HeXinPermission.isHasPermission(preListener.activity, Permission.getStoragePermission())) {
            preListener.callback.onResult(true);
        } else {
            PersonalDataActivity.showSettingDialog(preListener.activity, preListener.callback, preListener.activity.getString(R.string.no_storage_limits), preListener.activity.getString(R.string.permission_storage_content_select_from_photos));
        }
    }

    @Override
    public void noPermission() {
        PersonalDataActivity.showSettingDialog(preListener.activity, preListener.callback, preListener.activity.getString(R.string.no_storage_limits), preListener.activity.getString(R.string.permission_storage_content_select_from_photos));
    }
}
