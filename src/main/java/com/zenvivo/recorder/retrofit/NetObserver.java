/*
 * An RxJava Observer base that ignores subscribe, next and complete, and turns every error into an
 * ErrorMsg handed to the overload onError(ErrorMsg). HTTP errors have their error body parsed with
 * Gson. Any other throwable, or a body that cannot be parsed, becomes ErrorMsg(message, -1, "").
 */
package com.zenvivo.recorder.retrofit;

import com.google.gson.Gson;
import com.zenvivo.recorder.util.Log;

import app.model.event.EventHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import retrofit2.HttpException;

public class NetObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T t) {

    }

    @Override
    public void onError(Throwable e) {
        ErrorMsg errorMsg = null;
        try {
            StringBuilder errorStr = new StringBuilder();
            // The cast throws for errors that are not HTTP errors; the catch below absorbs that,
            // and the finally block supplies the fallback.
            errorStr.append(((HttpException) e).response().errorBody().string());
            errorMsg = new Gson().fromJson(errorStr.toString(), ErrorMsg.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The finally block makes sure the overload always runs, with either the parsed
            // message or the -1 fallback.
            if (errorMsg == null) {
                errorMsg = new ErrorMsg(e.getMessage(), -1, "");
            }
            onError(errorMsg);
        }
    }

    /**
     * 接口访问失败用
     *
     * @param errorMsg 错误信息
     */
    public void onError(ErrorMsg errorMsg) {
        if (errorMsg == null) {
            return;
        }
        Log.d("NetObserver", "errorMsg = " + errorMsg.getStatus_code());
        // Status 10001 posts a new EventHelper on the default EventBus; other codes are only logged.
        if (errorMsg.getStatus_code() == UNLOGIN_CODE) {
            // 请求接口鉴权失败
            EventBus.getDefault().post(new EventHelper());
        }
    }

    @Override
    public void onComplete() {

    }

    /**
     * The status code treated as an authentication failure in onError(ErrorMsg).
     */
    public static final int UNLOGIN_CODE = 10001;
}
