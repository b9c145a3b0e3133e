package app.modules.recorder.mvp.contract;

import app.core.callback.BasePresenter;

import com.zenvivo.recorder.entity.RecognizeRootData;

import java.util.Map;

/**
 * What the voice shorthand page asks of its presenter: permissions, the shorthand lock, recording
 * with live recognition, and saving the note with its audio. Results come back through
 * ShortHandView.
 */
public interface ShortHandPresenter extends BasePresenter {

    /**
     * Checks storage and recording permissions. Held: onVipChecked; missing: onPermissionRationale.
     */
    void requestPermissions();

    /**
     * Asks the system for the missing permissions, after the page has explained them. Refused:
     * onPermissionDenied.
     */
    void applyPermissions();

    /**
     * Text of a result: "allString" is all its items joined, "highString" the last item. Null when
     * the result has no items.
     */
    Map<String, String> toTextMap(RecognizeRootData data);

    /**
     * The audio of the last recording, or "" when there is none.
     */
    String getAudioFilePath();

    /**
     * Writes the note file for the recording and returns its path, or "" when it could not be
     * written.
     */
    String createNoteFile(long duration, RecognizeRootData data, String text);

    void saveNote(String audioPath, String notePath, String lockId);

    void startRecord();

    void startRecognize();

    void stopRecognize();

    /**
     * Members need no lock. isReady tells onLockResult which idle state to return to on failure.
     */
    void requestLock(boolean isReady);

    void releaseLock(String lockId);

    void release();

    void onDestroy();
}
