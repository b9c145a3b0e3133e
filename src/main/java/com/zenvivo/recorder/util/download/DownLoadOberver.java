/*
 * Adapts an RxJava Observer to two callbacks: each item passed to onNext goes to
 * onDownloadSuccess, onError goes to onDownloadError, and onComplete does nothing, while
 * subclasses still supply onSubscribe.
 */
package com.zenvivo.recorder.util.download;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 下载结果观察者
 *
 */
public abstract class DownLoadOberver<T> implements Observer<T> {
    @Override
    public abstract void onSubscribe(Disposable d);

    @Override
    public void onNext(T file) {
        onDownloadSuccess(file);
    }

    @Override
    public void onError(Throwable e) {
        onDownloadError(e);
    }

    @Override
    public void onComplete() {

    }

    public abstract void onDownloadSuccess(T file);

    public abstract void onDownloadError(Throwable e);
}
