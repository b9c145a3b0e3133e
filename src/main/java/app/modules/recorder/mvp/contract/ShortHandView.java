package app.modules.recorder.mvp.contract;

import app.modules.recorder.shorthand.state.RecognitionState;

import com.zenvivo.recorder.entity.RecognizeRootData;
import com.zenvivo.recorder.entity.shorthand.ShortHandLock;

/**
 * Callbacks of ShortHandPresenter. onRealtimeText may come on a worker thread; the others come on
 * the main thread.
 */
public interface ShortHandView {

    void onError(int errorStatus, String errorStr);

    /**
     * The live result as JSON of a RecognizeRootData.
     */
    void onRealtimeText(String data);

    void onRecognitionStarted();

    void onFinalResult(RecognizeRootData resultData);

    void onRecordEnd(int param);

    /**
     * Level of the last audio chunk, 0 to 1.
     */
    void onVolumeChanged(double decibel);

    /**
     * status 1 storage, 2 recording, 3 both.
     */
    void onPermissionDenied(int status);

    void onPermissionRationale(int status);

    void onVipChecked(boolean isVip);

    /**
     * data false: the request failed (msg says why). data true with con null: no resource free.
     */
    void onLockResult(boolean data, ShortHandLock con, String msg, boolean isReady);

    void onSaveResult(boolean data);

    void onResultUpdate(RecognizeRootData data);

    void onStateChanged(RecognitionState status);
}
