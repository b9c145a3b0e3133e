package app.modules.recorder.shorthand;

import com.zenvivo.recorder.shorthand.VoiceShortHandActivity;
import com.zenvivo.recorder.util.permission.HeXinPermission;
import com.zenvivo.recorder.util.permission.PermissionUtils;

/**
 * After a refusal: opens the app's system settings and has the page check again when it comes
 * back (needResume); cancelling closes the page.
 */
public final class PermissionSettingListener implements PermissionUtils.OnPermissionSettingListener {

    private final VoiceShortHandActivity activity;

    public PermissionSettingListener(VoiceShortHandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSetting() {
        activity.needResume = true;
        HeXinPermission.gotoPermissionSettings(activity);
    }

    @Override
    public void onCancel() {
        activity.finish();
    }
}
