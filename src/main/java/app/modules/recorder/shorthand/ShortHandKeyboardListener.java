package app.modules.recorder.shorthand;

import android.view.View;

import com.zenvivo.recorder.shorthand.VoiceShortHandActivity;
import com.zenvivo.recorder.util.SoftKeyBoardListener;

/**
 * While the keyboard is up the record button is hidden, so the editor keeps the room above the
 * keyboard.
 */
public final class ShortHandKeyboardListener implements SoftKeyBoardListener.OnSoftKeyBoardChangeListener {

    private final VoiceShortHandActivity activity;

    public ShortHandKeyboardListener(VoiceShortHandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void keyBoardShow(int height) {
        activity.binding.layoutRecorder.setVisibility(View.GONE);
    }

    @Override
    public void keyBoardHide(int height) {
        activity.binding.layoutRecorder.setVisibility(View.VISIBLE);
        activity.binding.editText.clearFocus();
    }
}
