package app.modules.recorder.shorthand;

import com.zenvivo.recorder.shorthand.VoiceShortHandActivity;
import com.zenvivo.recorder.util.permission.PermissionUtils;

/**
 * After a refusal: the dialog opens the app's system settings, and the page checks again when it
 * comes back (needResume); cancelling closes the page.
 */
public final class PermissionSettingListener implements PermissionUtils.OnPermissionSettingListener {

    private final VoiceShortHandActivity activity;

    public PermissionSettingListener(VoiceShortHandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSetting() {
        activity.needResume = true;
    }

    @Override
    public void onCancel() {
        activity.finish();
    }
}
