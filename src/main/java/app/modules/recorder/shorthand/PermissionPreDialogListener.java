package app.modules.recorder.shorthand;

import com.zenvivo.recorder.shorthand.VoiceShortHandActivity;
import com.zenvivo.recorder.util.permission.PermissionUtils;

/**
 * The explanation before the permission request: going on asks the system, cancelling closes the
 * page, which cannot work without the permissions.
 */
public final class PermissionPreDialogListener implements PermissionUtils.OnPermissionPreListener {

    private final VoiceShortHandActivity activity;

    public PermissionPreDialogListener(VoiceShortHandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext() {
        activity.presenter.applyPermissions();
    }

    @Override
    public void onCancel() {
        activity.finish();
    }
}
