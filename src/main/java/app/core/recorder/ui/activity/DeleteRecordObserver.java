/*
 * Receives the server's reply to a delete request. Status 1 posts message 19, which finishes the
 * activity. Any other status posts status_msg as a toast through message 0, and a stream error
 * posts the exception message the same way.
 */
package app.core.recorder.ui.activity;

import com.zenvivo.recorder.retrofit.NetData;
import com.zenvivo.recorder.ui.activity.AudioDetailActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Once the server deleted the record, message 19 removes it here too and closes the page.
 */
public class DeleteRecordObserver implements Observer<NetData<String>> {
    public final AudioDetailActivity activity;

    public DeleteRecordObserver(AudioDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(NetData<String> data) {
        if (data.status_code == 1) {
            activity.sendUiMessage(19, true);
        } else {
            activity.sendUiMessage(0, data.status_msg);
        }
    }

    @Override
    public void onError(Throwable e) {
        // getMessage may be null; message 0 shows no toast for null or empty text.
        activity.sendUiMessage(0, e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
