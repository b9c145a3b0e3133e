/*
 * Holds the summary screen's state in MutableLiveData fields exposed as read-only LiveData, and
 * fills them from RequestUtils callbacks with postValue, which works from any thread. Keyword
 * status is tracked by a polling loop: requestKeywordStatus posts the status, and status 1 calls
 * startPolling, whose timer calls requestKeywordStatus again after five seconds. Status 2 stops
 * the loop and publishes the abstracts and keywords. timerDisposable and the cleared flag are the
 * loop's shared state, and onCleared sets the flag and disposes the timer so no new tick starts.
 */
package app.summary.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.zenvivo.recorder.bean.AudioTextBean;
import com.zenvivo.recorder.bean.KeywordStatusBean;
import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.util.RequestUtils;

import app.core.storage.MmkvHelper;
import app.ui.toast.ToastHelper;
import com.zenvivo.recorder.util.StringUtil;

import io.reactivex.Observable;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.TimeUnit;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;

public final class SummaryViewModel extends ViewModel {
    /**
     * Set to 1 when a generate request succeeds; nothing else writes it.
     */
    public final MutableLiveData<Integer> generateResult = new MutableLiveData<>();
    /**
     * Holds the last posted status: 1 after a generate success, -1 after a generate error, and
     * otherwise the value from the latest status reply.
     */
    public final MutableLiveData<Integer> keywordStatus = new MutableLiveData<>();
    public final MutableLiveData<String> abstractsText = new MutableLiveData<>();
    public final MutableLiveData<String> keywordsText = new MutableLiveData<>();
    public final MutableLiveData<Integer> pageIndex = new MutableLiveData<>();
    public final MutableLiveData<AudioTextBean> audioText = new MutableLiveData<>();
    /**
     * The one pending poll timer; startPolling disposes the old one before storing a new one, so a
     * new call replaces any pending tick.
     */
    public Disposable timerDisposable;
    /**
     * Volatile, so the write in onCleared is seen by callbacks running on other threads.
     */
    private volatile boolean cleared;

    public final LiveData<String> getAbstracts() {
        return this.abstractsText;
    }

    public final LiveData<AudioTextBean> getAudioText() {
        return this.audioText;
    }

    public final LiveData<Integer> getGenerateResult() {
        return this.generateResult;
    }

    public final LiveData<Integer> getKeywordStatus() {
        return this.keywordStatus;
    }

    public final LiveData<String> getKeywords() {
        return this.keywordsText;
    }

    public final LiveData<Integer> getPageIndex() {
        return this.pageIndex;
    }

    public final void saveAbstracts(String abstracts, String userId, String fileId) {
        Intrinsics.checkNotNullParameter(abstracts, "abstracts");
        // If either id is empty, no request is sent. The local abstracts change only after the
        // server answers with success; errors leave them unchanged and are shown to the user.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(fileId)) {
            RequestUtils.getInstance().updateAbstracts(userId, fileId, abstracts, new RequestUtils.ResponseListener() {
                @Override
                public void getError(int errorCode, String msg) {
                    ToastHelper.show(msg);
                }

                @Override
                public void getResult(String result) {
                    LogUtils.d(Intrinsics.stringPlus("updateAbstract result=", result));
                    SummaryViewModel.this.setAbstracts(abstracts);
                }
            });
        }
    }

    public final void requestGenerate(int type, String userId, String fileId) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(fileId, "fileId");
        RequestUtils.getInstance().generateAbstracts(type, userId, fileId, new RequestUtils.ResponseListener() {
            @Override
            public void getResult(String result) {
                // A success does not start polling; requestKeywordStatus has to be called to begin
                // it.
                SummaryViewModel.this.generateResult.postValue(1);
                SummaryViewModel.this.keywordStatus.postValue(1);
            }

            @Override
            public void getError(int errorCode, String msg) {
                // Error 2200001 also stores false under USER_IS_MEMBER in the default MMKV store;
                // every error, that one included, posts -1.
                if (errorCode == 2200001) {
                    MmkvHelper.defaultStore().encode("USER_IS_MEMBER", false);
                }
                SummaryViewModel.this.keywordStatus.postValue(-1);
            }
        });
    }

    public final void requestKeywordStatus(String fileId) {
        Intrinsics.checkNotNullParameter(fileId, "fileId");
        RequestUtils.getInstance().getKeywordStatus(fileId, new RequestUtils.ResponseListener() {
            @Override
            public void getResult(String result) {
                // The result is parsed as JSON into KeywordStatusBean, and its status is posted
                // before either branch runs.
                KeywordStatusBean keywordStatusBean = new Gson().fromJson(result, KeywordStatusBean.class);
                SummaryViewModel.this.keywordStatus.postValue(keywordStatusBean.getKeywordStatus());
                // Any status other than 1 or 2 is only posted; no new timer is scheduled, so
                // polling ends.
                if (keywordStatusBean.getKeywordStatus() == 1) {
                    SummaryViewModel.this.startPolling(fileId);
                } else if (keywordStatusBean.getKeywordStatus() == 2) {
                    SummaryViewModel.this.stopPolling();
                    String abstracts = keywordStatusBean.getAbstracts();
                    if (StringUtil.isNotEmpty(abstracts)) {
                        SummaryViewModel.this.abstractsText.postValue(abstracts);
                    }
                    String keywords = keywordStatusBean.getKeywords();
                    if (StringUtil.isNotEmpty(keywords)) {
                        SummaryViewModel.this.keywordsText.postValue(keywords);
                    }
                }
            }

            @Override
            public void getError(int errorCode, String msg) {
                // 0: no HTTP answer or an unreadable body; the next tick asks again.
                if (errorCode == 0) {
                    SummaryViewModel.this.startPolling(fileId);
                }
            }
        });
    }

    public final void setAbstracts(String abstractStr) {
        Intrinsics.checkNotNullParameter(abstractStr, "abstractStr");
        // postValue delivers on the main thread later; if several values are posted before then,
        // observers see only the last.
        this.abstractsText.postValue(abstractStr);
    }

    public final void setAudioText(AudioTextBean audioTextBean) {
        Intrinsics.checkNotNullParameter(audioTextBean, "audioTextBean");
        this.audioText.postValue(audioTextBean);
    }

    public final void setKeywords(String keywords) {
        Intrinsics.checkNotNullParameter(keywords, "keywords");
        this.keywordsText.postValue(keywords);
    }

    public final void setPageIndex(int index) {
        LogUtils.d("setPageIndex");
        this.pageIndex.postValue(index);
        LogUtils.d(Intrinsics.stringPlus("setPageIndex+", this.pageIndex));
    }

    // Asks for the keyword status again after five seconds.
    public final void startPolling(String fileId) {
        Intrinsics.checkNotNullParameter(fileId, "fileId");
        stopPolling();
        // Each tick sends one status request. Polling continues while replies keep returning
        // status 1 or a request gets no answer, until the view model is cleared.
        if (cleared) {
            return;
        }
        // The five-second wait runs on the io scheduler, and the tick is delivered on the main
        // thread, where requestKeywordStatus sends the next request.
        this.timerDisposable = Observable.timer(5L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(l -> onPollTick(fileId));
    }

    private void onPollTick(String fileId) {
        requestKeywordStatus(fileId);
    }

    /**
     * Disposing a finished or already disposed timer has no further effect; the field is not
     * cleared, so it keeps the old reference.
     */
    public final void stopPolling() {
        Disposable disposable = this.timerDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    protected void onCleared() {
        // The flag is set before disposing, so a status reply that arrives later returns early in
        // startPolling instead of starting a new timer.
        cleared = true;
        stopPolling();
        super.onCleared();
    }
}
