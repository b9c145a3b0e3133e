package app.summary.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import b.o.p;
import b.o.v;

import com.google.gson.Gson;
import com.zenvivo.recorder.bean.AudioTextBean;
import com.zenvivo.recorder.bean.KeywordStatusBean;
import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.util.RequestUtils;

import app.core.storage.MmkvHelper;
import app.util.StringUtils;

import e.c.n;

import f.a0.d.m;

import java.util.concurrent.TimeUnit;

/**
 * Holds the summary screen state. keywordStatus 1 schedules another status check, 2 stops polling
 * and publishes the results, and -1 is set when generation fails.
 */
public final class SummaryViewModel extends v {
    public final p<Integer> generateResult = new p<>();
    public final p<Integer> keywordStatus = new p<>();
    public final p<String> abstractsText = new p<>();
    public final p<String> keywordsText = new p<>();
    public final p<Integer> pageIndex = new p<>();
    public final p<AudioTextBean> audioText = new p<>();
    public e.c.a0.b_2 timerDisposable;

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
        m.e(abstracts, "abstracts");
        // If either id is empty, no request is sent. The local abstracts change only after the
        // server answers with success, and errors leave them unchanged.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(fileId)) {
            RequestUtils.getInstance().updateAbstracts(userId, fileId, abstracts, new RequestUtils.ResponseListener() {
                @Override
                public void getError(int errorCode, String msg) {
                }

                @Override
                public void getResult(String result) {
                    LogUtils.d(m.l("updateAbstract result=", result));
                    SummaryViewModel.this.setAbstracts(abstracts);
                }
            });
        }
    }

    public final void requestGenerate(int type, String userId, String fileId) {
        m.e(userId, "userId");
        m.e(fileId, "fileId");
        RequestUtils.getInstance().generateAbstracts(type, userId, fileId, new RequestUtils.ResponseListener() {
            @Override
            public void getResult(String result) {
                // Success sets keywordStatus to 1, the same value that keeps requestKeywordStatus
                // polling.
                SummaryViewModel.this.generateResult.i(1);
                SummaryViewModel.this.keywordStatus.i(1);
            }

            @Override
            public void getError(int errorCode, String msg) {
                // Error code 2200001 also sets the stored USER_IS_MEMBER flag to false. Every
                // error publishes -1.
                if (errorCode == 2200001) {
                    MmkvHelper.defaultStore().encode("USER_IS_MEMBER", false);
                }
                SummaryViewModel.this.keywordStatus.i(-1);
            }
        });
    }

    public final void requestKeywordStatus(String fileId) {
        m.e(fileId, "fileId");
        RequestUtils.getInstance().getKeywordStatus(fileId, new RequestUtils.ResponseListener() {
            @Override
            public void getResult(String result) {
                KeywordStatusBean keywordStatusBean = new Gson().fromJson(result, KeywordStatusBean.class);
                // The status is published before it is acted on, so observers see each value,
                // including 1 on every poll round.
                SummaryViewModel.this.keywordStatus.i(keywordStatusBean.getKeywordStatus());
                if (keywordStatusBean.getKeywordStatus() == 1) {
                    SummaryViewModel.this.startPolling(fileId);
                } else if (keywordStatusBean.getKeywordStatus() == 2) {
                    SummaryViewModel.this.stopPolling();
                    String abstracts = keywordStatusBean.getAbstracts();
                    // An empty abstracts or keywords value leaves the previously published text in
                    // place.
                    if (StringUtils.isNotEmpty(abstracts)) {
                        SummaryViewModel.this.abstractsText.i(abstracts);
                    }
                    String keywords = keywordStatusBean.getKeywords();
                    if (StringUtils.isNotEmpty(keywords)) {
                        SummaryViewModel.this.keywordsText.i(keywords);
                    }
                }
            }

            @Override
            public void getError(int errorCode, String msg) {
            }
        });
    }

    public final void setAbstracts(String abstractStr) {
        m.e(abstractStr, "abstractStr");
        this.abstractsText.i(abstractStr);
    }

    public final void setAudioText(AudioTextBean audioTextBean) {
        m.e(audioTextBean, "audioTextBean");
        this.audioText.i(audioTextBean);
    }

    public final void setKeywords(String keywords) {
        m.e(keywords, "keywords");
        this.keywordsText.i(keywords);
    }

    public final void setPageIndex(int index) {
        LogUtils.d("setPageIndex");
        this.pageIndex.i(index);
        LogUtils.d(m.l("setPageIndex+", this.pageIndex));
    }

    // Asks for the keyword status again after five seconds.
    public final void startPolling(String fileId) {
        m.e(fileId, "fileId");
        // Disposing any pending timer first keeps at most one poll scheduled per view model.
        stopPolling();
        // Each tick sends one status request. Polling continues only while replies keep returning
        // status 1.
        this.timerDisposable = n.timer(5L, TimeUnit.SECONDS).subscribeOn(e.c.h0.a.b()).observeOn(e.c.z.b.a.a()).subscribe(l -> onPollTick(fileId));
    }

    private void onPollTick(String fileId) {
        requestKeywordStatus(fileId);
    }

    public final void stopPolling() {
        e.c.a0.b_2 disposable = this.timerDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
