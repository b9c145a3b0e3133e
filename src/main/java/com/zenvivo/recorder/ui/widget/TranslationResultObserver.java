package com.zenvivo.recorder.ui.widget;

import com.zenvivo.recorder.retrofit.NetData;
import com.zenvivo.recorder.util.Log;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Takes one chunk of a TranslationPage run: its lines are appended and the next chunk is asked
 * for after the count already covered. A failed chunk ends the run and closes the loading dialog.
 */
public class TranslationResultObserver implements Observer<NetData<List<String>>> {

    private final TranslationPage page;
    private final int size;
    private final int completedCount;

    public TranslationResultObserver(TranslationPage page, int size, int completedCount) {
        this.page = page;
        this.size = size;
        this.completedCount = completedCount;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(NetData<List<String>> netData) {
        if (netData == null || netData.status_code != 1) {
            onError(new IllegalStateException(netData == null ? "no reply" : netData.status_msg));
            return;
        }
        if (netData.data != null) {
            page.resultLines.addAll(netData.data);
        }
        page.requestPage(completedCount, size);
    }

    @Override
    public void onError(Throwable e) {
        Log.i("TranslationPage", "requestChunk failed " + e.getMessage());
        page.requestEnded = true;
        if (page.mActivity != null) {
            page.mActivity.dismissLoading();
        }
    }

    @Override
    public void onComplete() {
    }
}
