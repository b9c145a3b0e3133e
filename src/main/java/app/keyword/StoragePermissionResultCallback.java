/*
 * Ends the permission chain for a record delete: when the request returns, the record is deleted
 * if storage permission is now held, otherwise the settings dialog is offered.
 */
package app.keyword;

import com.zenvivo.recorder.util.permission.HeXinPermission;
import com.zenvivo.recorder.util.permission.OnPermission;
import com.zenvivo.recorder.util.permission.Permission;

import java.util.List;

public class StoragePermissionResultCallback implements OnPermission {
    public final StoragePermissionPreCallback preCallback;

    public StoragePermissionResultCallback(StoragePermissionPreCallback callback) {
        this.preCallback = callback;
    }

    @Override
    public void hasPermission(List<String> granted, List<String> denied, List<String> denie) {
        // Rechecks the permission itself rather than reading the granted and denied lists.
        if (HeXinPermission.isHasPermission(preCallback.fragment.getContext(), Permission.getStoragePermission())) {
            preCallback.fragment.deleteRecordDirect(preCallback.info, preCallback.flag);
        } else {
            preCallback.fragment.requestPermissionSettings(preCallback.info, preCallback.flag);
        }
    }

    /**
     * Same settings path as a failed recheck.
     */
    @Override
    public void noPermission() {
        preCallback.fragment.requestPermissionSettings(preCallback.info, preCallback.flag);
    }
}
