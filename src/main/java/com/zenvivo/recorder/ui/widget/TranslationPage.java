/*
 * Shows one text file, the original or the translation of a recording, and can fetch a translation
 * from DictationApi. initPage stores the mode and activity, then shows the file or, in translation
 * mode with no stored result, starts requestPage. requestChunk sends each request on the io
 * scheduler and delivers the reply on the main thread to a TranslationResultObserver. onSuccess
 * joins resultLines into one file, stores its path in the Translation record, persists it and
 * shows it. setTranslation must come before initPage, which returns early on a null translation.
 */
package com.zenvivo.recorder.ui.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.db.dao.TranslationDao;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.entity.Translation;
import com.zenvivo.recorder.retrofit.RM;
import com.zenvivo.recorder.retrofit.service.DictationApi;
import com.zenvivo.recorder.ui.activity.TranslationActivity;
import app.dialog2.SharePopup;
import app.ui.toast.ToastFactory;
import com.zenvivo.recorder.util.DisplayUtil;
import com.zenvivo.recorder.util.FileUtils;
import com.zenvivo.recorder.util.Log;
import app.audio.StorageUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 展示原文或者译文的布局View。
 * 点击生成译文后，分段请求译文，完成后将结果合并为整篇译文。
 */
public class TranslationPage extends ConstraintLayout implements View.OnClickListener {
    /**
     * Cleared each time a chunk is sent; initPage starts a new request only while this is false.
     */
    public boolean requestPending;
    /**
     * initPage sets this false when it starts a run and onSuccess sets it back; while false,
     * initPage only shows loading instead of requesting again.
     */
    public boolean requestEnded = true;
    public int requestIndex = -1;
    public int maxRequestSize = 2000;
    /**
     * requestPage clears this when a run starts with size 0, and onSuccess writes one line per
     * entry.
     */
    public final List<String> resultLines = new ArrayList<>();
    public int displayMode = 0;
    public Translation translation;
    public TextView contentView;
    public ConstraintLayout resultLayout;
    public ConstraintLayout progressLayout;
    public TextView translateButton;
    public TextView exportButton;
    public TranslationActivity mActivity;

    public TranslationPage(Context context) {
        super(context);
    }

    public TranslationPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TranslationPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {
        if (v == translateButton) {
            if (translation == null) return;
            // Starts a fresh run from offset 0 even when a translation is already stored.
            mActivity.showLoading("正在翻译中...");
            requestPage(0, 0);
        } else if (v == exportButton) {
            if (translation == null) return;
            TbRecordInfo recordInfo = new TbRecordInfo();
            String content = translation.original;
            recordInfo.fileName = "原文";
            if (displayMode == 1) {
                content = translation.translation;
                recordInfo.fileName = "译文";
            }
            if (TextUtils.isEmpty(content)) {
                ToastFactory.makeShortToast(getContext(), "无文本内容可以导出").show();
                return;
            }
            // txtPath receives the stored file path of the chosen text, not the text itself;
            // showContent reads these same fields as paths.
            recordInfo.txtPath = content;
            SharePopup listener = new SharePopup(getContext(), getRootView());
            listener.bindRecord(1, recordInfo, "text/plain");
            listener.show();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        contentView = findViewById(R.id.content_view);
        resultLayout = findViewById(R.id.translation_result_layout);
        progressLayout = findViewById(R.id.progress_layout);
        translateButton = findViewById(R.id.translate_button);
        exportButton = findViewById(R.id.export_button);
        translateButton.setOnClickListener(this);
        exportButton.setOnClickListener(this);
    }

    /**
     * With size 0 the run starts over, clearing results and requesting all of translation.size
     * from 0. Otherwise offset plus size is the count done: with a total of 5000, offset 0 and
     * size 2000, 3000 remain, so the next chunk is min(3000, 2000) = 2000 starting at 2000. Once
     * none remain, onSuccess ends the run.
     */
    public final void requestPage(int offset, int size) {
        requestIndex = -1;
        int completedCount = offset + size;
        if (size == 0) {
            resultLines.clear();
            size = translation.size;
        } else {
            int remaining = translation.size - completedCount;
            if (remaining <= 0) {
                onSuccess();
                return;
            } else {
                size = Math.min(remaining, size);
            }
        }
        Log.i("TranslationPage", "requestNext " + offset);
        requestChunk(size, completedCount);
    }

    public final boolean isVisibleOnScreen() {
        Point point = new Point();
        mActivity.getWindowManager().getDefaultDisplay().getSize(point);
        int width = point.x;
        int height = point.y;
        Rect seenRect = new Rect(0, 0, width, height);
        int[] position = new int[2];
        position[1] += DisplayUtil.dip2px(getContext(), 300.0F);
        getLocationInWindow(position);
        // The window y position is kept as the view's tag; the result only says whether any part
        // of the view is visible.
        setTag(position[1]);
        return getLocalVisibleRect(seenRect);
    }

    public final void requestChunk(int size, int completedCount) {
        requestIndex++;
        requestPending = false;
        RM.getInstance().create(DictationApi.class).requestTranslationResult(translation.fileId, size, completedCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TranslationResultObserver(this, size, completedCount));
    }

    public final void showContent(String path) {
        // An empty path leaves the current text in place, while a path to a missing file clears
        // the view.
        if (TextUtils.isEmpty(path)) return;
        File file = new File(path);
        if (file.exists()) {
            String content = FileUtils.readFileContent(file);
            contentView.setText(content);
        } else {
            contentView.setText("");
        }
    }

    public final void onSuccess() {
        StringBuilder builder = new StringBuilder();
        for (String temp : resultLines) {
            builder.append(temp).append("\n");
        }
        Log.i("TranslationPage", "onSuccess " + builder.toString());
        // With no lines nothing is saved, and the previously stored translation path, if any, is
        // shown below.
        if (!TextUtils.isEmpty(builder.toString())) {
            FileUtils.saveContent("translation_" + translation.fileName + ".txt", builder.toString());
            // The record keeps a path built from StorageUtils.getJsonDir and the same name passed
            // to saveContent; showContent reads the file back from it.
            translation.translation = StorageUtils.getJsonDir() + File.separator + "translation_" + translation.fileName + ".txt";
            new TranslationDao(getContext()).createOrUpdate(translation);
        }
        showContent(translation.translation);
        mActivity.dismissLoading();
        requestEnded = true;
    }

    public void setTranslation(Translation trans) {
        this.translation = trans;
    }

    public void initPage(int mode, TranslationActivity activity) {
        if (translation == null) return;
        displayMode = mode;
        mActivity = activity;
        String path = translation.original;
        if (displayMode == 1) {
            // Translation mode with no size to translate shows nothing and requests nothing.
            if (translation.size <= 0) {
                return;
            }
            path = translation.translation;
            Log.i("TranslationPage", "initPage: path = " + path);
            // A run is already in progress, so the page only brings back the loading dialog, and
            // only when it is on screen.
            if (!requestEnded) {
                Log.i("TranslationPage", "initPage: !isRequestEnd = " + !requestEnded);
                if (isVisibleOnScreen()) {
                    mActivity.showLoading("正在翻译中...");
                }
                return;
            }
            // A run starts only when no translation file is stored and no request is marked
            // pending; requestEnded is cleared first so later calls wait for it.
            if (TextUtils.isEmpty(path) && !requestPending) {
                requestEnded = false;
                requestPage(0, 0);
                return;
            }
        }
        showContent(path);
    }

}
