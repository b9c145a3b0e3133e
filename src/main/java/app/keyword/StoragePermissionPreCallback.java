/*
 * Carries one record and its cloud-delete flag through the storage-permission explanation dialog;
 * cancelling clears the fragment's pending delete.
 */
package app.keyword;

import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.util.permission.HeXinPermission;
import com.zenvivo.recorder.util.permission.Permission;
import com.zenvivo.recorder.util.permission.PermissionUtils;

public class StoragePermissionPreCallback implements PermissionUtils.OnPermissionPreListener {
    public final TbRecordInfo info;
    public final boolean flag;
    public final HomePageFragment fragment;

    public StoragePermissionPreCallback(HomePageFragment fragment, TbRecordInfo info, boolean flag) {
        this.fragment = fragment;
        this.info = info;
        this.flag = flag;
    }

    @Override
    public void onCancel() {
        fragment.pendingRecord = null;
    }

    /**
     * Continuing requests the permission from the host activity; the result callback reads the
     * record and flag back from this object.
     */
    @Override
    public void onNext() {
        HeXinPermission.with(fragment.getHostActivity()).permission(Permission.getStoragePermission()).
                        request(new StoragePermissionResultCallback(this));
    }
}
