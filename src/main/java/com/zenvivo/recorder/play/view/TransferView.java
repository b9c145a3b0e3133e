/*
 * Shows one recording's speech-to-text state as a player panel and, once text exists, highlights
 * that text in step with playback. setPlayerData stores the handler, list and index, then
 * bindRecord turns fileStatus into a view type that setViewType applies by hiding every panel and
 * showing the ones for that type. Playback changes arrive through the binder listener added in
 * onServiceBound and the PreparablePlayer callbacks, which swap the play icon, stop icon and
 * loading rotation. Most screen-level actions are passed to the activity's handler as numbered
 * messages. EventBus events drive seeking, copying and opening the web page, and a Timer posts
 * message 9 each second while a transcription runs.
 */
package com.zenvivo.recorder.play.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import androidx.core.view.ViewCompat;

import app.core2.BaseEvent;
import app.model.event.IndexEvent;
import app.model.event.NoticeEvent;
import app.model.event.ProgressEvent;
import app.model.event.ReloadEvent;
import app.core2.RecordCache;
import app.play.api.PlayBinder;
import app.play.api.PlayProgressListener;
import app.play.api.PreparablePlayer;
import app.tracking.StatsTracker;
import app.ui.toast.ToastFactory;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.play.widget.HighLightView;
import com.zenvivo.recorder.play.widget.ScheduleView;
import com.zenvivo.recorder.play.widget.WgSetLayout;
import com.zenvivo.recorder.ui.activity.PlayerActivity;
import com.zenvivo.recorder.ui.activity.WebViewActivity;
import com.zenvivo.recorder.util.AnimationUtil;
import com.zenvivo.recorder.util.DrawableUtils;
import com.zenvivo.recorder.util.Log;
import com.zenvivo.recorder.util.ServerManager;
import com.zenvivo.recorder.util.UmAgentUtils;
import com.zenvivo.recorder.util.upload.UploadService;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements several player and widget callbacks. Of them, only onProgress, pause and
 * complete check whether recordIndex is the record the binder is playing. stop and the
 * loading-state updates act regardless. EventBus registration is paired between onFinishInflate
 * and onDetachedFromWindow.
 */
public class TransferView extends RelativeLayout implements PreparablePlayer, View.OnClickListener, NestedScrollView.OnScrollChangeListener,
        HighLightView.HighLightListener, PlayProgressListener {

    /**
     * Both layouts get the same bottom margin in updateRecordDisplay. setViewType shows this one
     * for types 1000, 1001 and 1100.
     */
    public RelativeLayout pendingLayout;
    /**
     * Shown only for view type 1110.
     */
    public RelativeLayout idleLayout;

    public NestedScrollView scrollView;      //转写内容页面
    public ImageView statusIcon;             //状态icon
    public TextView statusText;              //状态描述
    public TextView actionButton;            //操作按钮


    public HighLightView transcriptView;                //转写内容高亮



    public RelativeLayout contentLayout;
    public ImageView loadingIcon;
    public ImageView playPauseIcon;

    public ImageView stopIcon;
    public ScheduleView scheduleView;                   //进度页面

    public LinearLayout leftPanel;

    public WgSetLayout settingLayout;            // 设置页面
    public LinearLayout errorPanel;
    public ImageView feedbackIcon;


    public TextView titleText;
    /**
     * Current immersive state. setImmersiveMode compares against it so that the enter and exit
     * animations do not replay.
     */
    public boolean immersive = false;

    /**
     * Set by setPlayerData. recordIndex selects the record that starts as currentRecord.
     */
    public List<TbRecordInfo> recordList;
    public TbRecordInfo currentRecord;
    /**
     * Null until setPlayerData. Every send checks it for null except showDialog, which needs it
     * already set.
     */
    public PlayerActivity.MessageHandler playerHandler;
    /**
     * Set in onServiceBound. onProgress, pause, complete, isBuffering, togglePlayback,
     * updateLoadingState and parts of onClick dereference it unchecked, so they need the service
     * bound first.
     */
    public PlayBinder mBinder;
    /**
     * Non-null between startTimer and cancelTimer. cancelTimer nulls it so that the next start
     * builds a fresh Timer.
     */
    public Timer progressTimer;              // 转写进度计时器
    public boolean programmaticScroll = false;
    /**
     * Starts true. onScrollChange clears it on a user scroll, and nothing shown sets it back, so
     * onLocationReady stops following the highlight from then on.
     */
    public boolean userScrollEnabled = true;
    /**
     * Position of this view's record in recordList. It is compared with the binder's current index
     * to decide whether a playback callback concerns this record.
     */
    public int recordIndex;

    public boolean feedbackVisible = false;

    /**
     * Holds the last code passed to setViewType. The default of 1000 matches the
     * not-yet-transcribed layout.
     */
    public int viewType = 1000;


    public TransferView(Context context) {
        super(context);
    }

    public TransferView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TransferView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onServiceBound(PlayBinder binder) {
        // Registering as listener is what makes onProgress and the other playback callbacks
        // arrive. The listener is removed again in onDetachedFromWindow, and updateLoadingState
        // then syncs the icons with the binder's state at binding time.
        mBinder = binder;
        binder.addListener(this);
        updateLoadingState();

    }

    @Override
    public void play(TbRecordInfo record, boolean fromPlayerFragment) {
        // Starts no playback. It only points the title and setting layout at the new record.
        updateRecord(record);

    }

    @Override
    public void prepare() {

    }


    @Override
    public void onProgress(int position, int duration) {
        // Progress for a record other than this view's is ignored, so the highlight never follows
        // another recording.
        if (mBinder.getCurrentIndex() != recordIndex) {
            return;
        }
        // While the highlight view reports a touch pause, positions are dropped rather than moving
        // the highlight under the user's finger.
        if (transcriptView.touchPaused) {
            return;
        }
        if (!transcriptView.highlightEnabled) {
            transcriptView.highlightEnabled = true;
        }
        // The playback position in the binder's units becomes the timestamp that selects the
        // highlighted text.
        transcriptView.setTimeStamp(position);
    }

    public int getViewShowType() {
        return viewType;
    }

    @Override
    public void updateProgress(int progress, int percent) {
        playPauseIcon.setVisibility(VISIBLE);
        startLoadingAnimation();
        playPauseIcon.setImageResource(R.drawable.ic_play_highlight_wait);
        stopIcon.setVisibility(GONE);
        // The 3.5 s message 4 is rearmed only when this record is the one playing and its
        // transcript is finished (status 2).
        if (mBinder != null && mBinder.getCurrentIndex() == recordIndex && currentRecord.fileStatus == 2) {
            scheduleAutoHide();
        }
    }


    @Override
    public void pause() {
        stopLoadingAnimation();
        playPauseIcon.setImageResource(R.drawable.ic_play_highlight_play);
        stopIcon.setVisibility(View.VISIBLE);
        // The icon changes above run for any record. Only clearing the pending message 4 depends
        // on the index match.
        if (mBinder.getCurrentIndex() != recordIndex) {
            return;
        }
        if (playerHandler != null) {
            playerHandler.removeMessages(4);
        }
    }

    @Override
    public void release() {

    }

    public void complete() {
        stopLoadingAnimation();
        playPauseIcon.setImageResource(R.drawable.ic_play_highlight_play);
        stopIcon.setVisibility(View.VISIBLE);
        // Unlike stop, complete leaves the highlight alone when another record finished.
        if (mBinder.getCurrentIndex() != recordIndex) {
            return;
        }
        transcriptView.stopHighlight();
        if (playerHandler != null) {
            playerHandler.removeMessages(4);
        }
    }

    @Override
    public void stop() {
        stopLoadingAnimation();
        playPauseIcon.setImageResource(R.drawable.ic_play_highlight_play);
        stopIcon.setVisibility(View.VISIBLE);
        // No index check here: any stop resets the icons, ends the highlight and clears message 4.
        transcriptView.stopHighlight();
        if (playerHandler != null) {
            playerHandler.removeMessages(4);
        }
    }

    @Override
    public boolean isBuffering() {
        // Reports true whenever the binder's current record is this view's, whatever its actual
        // buffering state.
        if (mBinder.getCurrentIndex() == recordIndex) {
            return true;
        }
        return false;
    }


    @Override
    public void prepareSource(String errorMsg, int loadState) {

    }

    @Override
    public void onServiceUnbound() {

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The service may never have bound, so the binder can still be null here.
        if (mBinder != null) {
            mBinder.removeListener(this);
        }
        if (playerHandler != null) {
            playerHandler.removeMessages(4);
        }
        // Cancelling stops TickTask from posting message 9 to a handler whose view is gone.
        cancelTimer();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // parseEvent is a sticky main-thread subscriber, so a sticky event posted earlier is
        // delivered during this call, before bindViews and setPlayerData have run.
        EventBus.getDefault().register(this);
        bindViews();

    }

    /**
     * Caches child views and wires this object as their click, scroll and highlight listener.
     * Every method that touches these fields depends on it having run.
     */
    public final void bindViews() {
        idleLayout = findViewById(R.id.player_start_transfer);
        pendingLayout = findViewById(R.id.player_trans_layout);
        scrollView = findViewById(R.id.player_trans_scroll);
        titleText = findViewById(R.id.player_trans_record_name);
        settingLayout = findViewById(R.id.player_trans_setting);
        statusText = findViewById(R.id.player_trans_tips);
        actionButton = findViewById(R.id.player_trans_start_btn);
        transcriptView = findViewById(R.id.player_trans_main_content);
        leftPanel = findViewById(R.id.tv_left_panel);
        scheduleView = findViewById(R.id.view_schedule);
        errorPanel = findViewById(R.id.tv_error_panel);
        statusIcon = findViewById(R.id.player_trans_start_icon);
        contentLayout = findViewById(R.id.rl_content_layer);
        ViewCompat.setElevation(leftPanel, getResources().getDimension(R.dimen.dp_card_radius));
        loadingIcon = findViewById(R.id.iv_loading);
        playPauseIcon = findViewById(R.id.iv_play_highlight);
        stopIcon = findViewById(R.id.iv_stop_highlight);
        feedbackIcon = findViewById(R.id.iv_feedback);
        // The rotation background must be a BitmapDrawable for this cast. Its bitmap is cropped to
        // a circle and becomes the image that startLoadingAnimation rotates.
        Bitmap loadingBg = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_play_rotation_bg)).getBitmap();
        Bitmap circleBitmap = DrawableUtils.getCircleBitmap(loadingBg);
        loadingIcon.setImageBitmap(circleBitmap);
        actionButton.setOnClickListener(this);
        loadingIcon.setOnClickListener(this);
        playPauseIcon.setOnClickListener(this);
        stopIcon.setOnClickListener(this);
        transcriptView.setOnClickListener(this);
        scrollView.setOnClickListener(this);
        scrollView.setOnScrollChangeListener(this);
        // Direct assignment makes this object receive HighLightView's onTouchAction and
        // onLocationReady callbacks.
        transcriptView.listener = this;
        feedbackIcon.setOnClickListener(this);


    }


    public final void setStatusText(String txt) {
        // Parsed as HTML so that the "<br>" in the queued message becomes a line break.
        statusText.setText(Html.fromHtml(txt));
    }

    public final void showDialog(String title, String cancelText, String okText, int state) {
        // Packs title, button texts and state into a Bundle under these keys as message 1.
        // startTransfer uses state 3 for its upload prompt.
        Message msg = Message.obtain();
        msg.what = 1;
        Bundle content = new Bundle();
        content.putString("param_play_dialog_title", title);
        content.putString("param_play_dialog_ok_text", okText);
        content.putString("param_play_dialog_cancel_text", cancelText);
        content.putInt("param_play_dialog_state", state);
        msg.setData(content);
        playerHandler.sendMessage(msg);
    }

    /**
     * 开启定时器处理转写事件
     */
    public void startTimer() {
        // An existing timer is reused, and each call schedules another TickTask on it. Two calls
        // without a cancel in between therefore give two ticks per second.
        if (progressTimer == null) {
            progressTimer = new Timer();
        }
        // The first tick runs at once (delay 0), then every 1000 ms on the Timer's own thread.
        progressTimer.scheduleAtFixedRate(new TickTask(), 0L, 1000L);
    }

    public void cancelTimer() {
        try {
            if (progressTimer != null) {
                progressTimer.cancel();
                progressTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void copyText() {
        // Copying needs a finished transcript (status 2) and non-empty displayed text. Any other
        // case shows the empty-content toast instead.
        if (transcriptView != null && currentRecord.fileStatus == 2) {
            String text = transcriptView.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("zxText", text);
                clipboard.setPrimaryClip(clip);
                ToastFactory.makeSuccessToast(getContext(), "转写内容已复制").show();
            } else {
                ToastFactory.makeShortToast(getContext(), "转写内容为空").show();
            }
        } else {
            ToastFactory.makeShortToast(getContext(), "转写内容为空").show();
        }
    }

    public final void startTransfer() {
        UploadService uploadService = UploadService.getInstance();
        if (uploadService != null) {
            // A record still in the upload queue, keyed by recordLID, cannot be transcribed yet,
            // so the method stops before any tracking happens.
            if (uploadService.hasTask(currentRecord.recordLID)) {
                ToastFactory.makeShortToast(getContext(), "正在上传中,请稍后上传成功再转写").show();
                return;
            }
        }
        StatsTracker.INSTANCE.track("idy_audio_details.text.transfer.click");
        UmAgentUtils.onEventMap(getContext(), "wengao_zhuanxie", currentRecord.fileId, currentRecord.fileName);
        // Audio already on the server goes straight to message 10. Otherwise the user gets dialog
        // state 3, offering cancel or upload.
        if (currentRecord.isWavLoad2Net) {
            if (playerHandler != null) {
                playerHandler.sendEmptyMessage(10);
            }
        } else {
            //没有上传需要进行上传语音
            showDialog(getResources().getString(R.string.dialog_transfer_trans_content), "取消", "去上传", 3);
        }
    }

    /**
     * 跳转到详情页面
     *
     * @param startTime 开始时间
     */
    public final void openWebPage(int startTime) {
        // Makes the same call togglePlayback makes in its playing branch before the page opens.
        if (mBinder != null && mBinder.isPlaying()) {
            mBinder.resumeCurrent();
        }
        if (currentRecord == null) {
            return;
        }
        String address = ServerManager.getInstance().getAddress(4);
        // The address template from ServerManager slot 4 is filled with fileId and the start time.
        // For startTime 12000, the second placeholder receives 12000.
        String url = String.format(address, currentRecord.fileId, Integer.valueOf(startTime));
        WebViewActivity.startWithTitleBar(getContext(), url, false);
    }

    private void setMarginBottom(RelativeLayout layout) {
        // The layout must sit in a RelativeLayout for this cast. Its bottom margin becomes the
        // dp_37 dimension in pixels.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        int height = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_37);
        lp.bottomMargin = height;
        layout.setLayoutParams(lp);
    }

    /**
     * Maps fileStatus to a layout: 0 gives 1000, 1 gives 1100 plus the tick timer, -1 gives 1001,
     * and 3 gives 1101 with the queue text. Status 2 with text gives 1111 and message 8. Status 2
     * without text sends only message 7, leaving the view type unchanged, and any other status
     * changes nothing.
     */
    public void bindRecord(TbRecordInfo record) {
        currentRecord = record;
        if (currentRecord.fileStatus == 0) {
            //未转写
            setViewType(1000);
        } else if (currentRecord.fileStatus == 1) {
            setViewType(1100);
            // Only status 1 starts polling. updateStatus cancels it once a refreshed record
            // reaches 2 or -1.
            startTimer();
        } else if (currentRecord.fileStatus == -1) {
            //转写失败

            setViewType(1001);
        } else if (currentRecord.fileStatus == 2) {
            //已经转写了
            if (!TextUtils.isEmpty(currentRecord.text)) {
                setViewType(1111);

                if (playerHandler != null) {
                    playerHandler.sendEmptyMessage(8);
                }
            } else {
                if (playerHandler != null) {
                    playerHandler.sendEmptyMessage(7);
                }
            }

        } else if (currentRecord.fileStatus == 3) {
            setViewType(1101);
            setStatusText("排队中...<br>请耐心等待");
        }
    }

    /**
     * 修改播放器视图状态
     *
     * @param type 视图类型
     */
    public void setViewType(int type) {
        // Eight views are reset to GONE first, so each case lists only what it shows. statusIcon,
        // contentLayout and feedbackIcon are not reset, and an unknown type leaves all eight
        // hidden.
        viewType = type;
        pendingLayout.setVisibility(GONE);
        idleLayout.setVisibility(GONE);
        actionButton.setVisibility(GONE);
        settingLayout.setVisibility(GONE);
        leftPanel.setVisibility(GONE);
        scheduleView.setVisibility(GONE);
        errorPanel.setVisibility(GONE);
        transcriptView.setVisibility(GONE);
        switch (type) {
            case 1000:
                pendingLayout.setVisibility(VISIBLE);
                actionButton.setVisibility(VISIBLE);
                statusIcon.setImageResource(R.drawable.ic_transfer_wait);
                actionButton.setText("立即转写");
                statusText.setText("利用语音识别技术,智能生成文稿");
                break;
            case 1001:
                pendingLayout.setVisibility(VISIBLE);
                actionButton.setVisibility(VISIBLE);
                errorPanel.setVisibility(VISIBLE);
                statusIcon.setImageResource(R.drawable.ic_transfer_error);
                actionButton.setText("重新转写");
                statusText.setText("转写失败,请重新再转写试试");
                break;
            case 1011:
                scheduleView.setVisibility(VISIBLE);
                scheduleView.setShowType("110");
                // 1011 shows the record's own progress value and finish text.
                scheduleView.updateProgress(currentRecord.progress, currentRecord.finish);
                break;
            case 1100:
                pendingLayout.setVisibility(VISIBLE);
                break;
            case 1101:
                scheduleView.setVisibility(VISIBLE);
                scheduleView.setShowType("111");
                // 1101 shows the schedule view at zero with empty text, used while queued.
                scheduleView.updateProgress(0, "");
                break;
            case 1111:
                // 1111 clears the tab selection and loads the record text as JSON into the
                // highlight view. The left playback panel appears only if the binder exists and is
                // active.
                settingLayout.selectTab(-1);
                contentLayout.setBackground(null);
                transcriptView.setVisibility(VISIBLE);
                transcriptView.setJsonText(currentRecord.text);
                settingLayout.setVisibility(VISIBLE);
                if (mBinder != null && mBinder.isActive()) {
                    leftPanel.setVisibility(VISIBLE);
                }
                break;
            case 1110:
                idleLayout.setVisibility(VISIBLE);

                break;
            default:
                break;
        }
    }

    @Override
    public void onTouchAction() {
        // A touch in the highlight view toggles immersive mode, like a click on the text or scroll
        // area.
        setImmersiveMode(!immersive);
    }

    /**
     * 主要处理点击事件
     *
     * @param v 被点击的视图
     */

    @Override
    public void onClick(View v) {
        if (v == actionButton) {
            startTransfer();
        } else if (v == loadingIcon) {
            int cursor = mBinder.getCurrentIndex();
            // With no current record in the binder (index -1), the click does nothing.
            if (cursor == -1) {
                return;
            }
            Intent intent = new Intent(getContext(), PlayerActivity.class);
            // The record list goes through RecordCache rather than the Intent. It must be set
            // before startActivity.
            RecordCache.getInstance().setRecords(mBinder.getAllRecords());
            intent.putExtra("PARAM_RECORD_INDEX", cursor);
            intent.putExtra("PARAM_PAGE_INDEX", 0);
            getContext().startActivity(intent);
            // When hosted by a PlayerActivity, that activity finishes so the new one replaces it.
            if (getContext() instanceof PlayerActivity) {
                ((PlayerActivity) getContext()).finish();
            }
        } else if (v == playPauseIcon) {
            togglePlayback();
        } else if (v == transcriptView || v == scrollView) {
            setImmersiveMode(!immersive);
        } else if (v == stopIcon) {
            // Shuts the binder down and hides the playback panel without waiting for a stop
            // callback.
            mBinder.shutdown();
            leftPanel.setVisibility(GONE);
        } else if (v == feedbackIcon) {
            StatsTracker.INSTANCE.track("idy_audio_details.textfeedback.click");
            // The feedback page address is ServerManager slot 3 with the record's fileId appended.
            WebViewActivity.start(getContext(), ServerManager.getInstance().getAddress(3) + currentRecord.fileId);

        }
    }

    /**
     * 设置转写后反馈按钮是否显示
     *
     * @param visible 是否显示
     */
    public void setFeedbackVisible(boolean visible) {
        // The flag is kept so that setImmersiveMode animates the icon only while it is meant to be
        // shown.
        feedbackVisible = visible;
        feedbackIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    public void reportEvent(String eventId) {
        // Without a bound record, no analytics event is sent.
        if (currentRecord != null) {
            UmAgentUtils.onEventMap(getContext(), eventId, currentRecord.fileId, currentRecord.fileName);
        }
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // A scroll caused by onLocationReady sets this flag until its animation ends, and its
        // callbacks are skipped. Any other scroll counts as a user scroll and turns off
        // fling-following.
        if (programmaticScroll) {
            return;
        }
        userScrollEnabled = false;
        // Each user scroll restarts the delayed message 4, pushing it back another 3.5 s.
        scheduleAutoHide();
    }

    @Override
    public void onLocationReady(int[] velocity) {

        // velocity[1] serves both as fling velocity and as scroll target. For {0, 800}, fling(800)
        // runs and then smoothScrollTo(0, 800).
        if (userScrollEnabled) {
            programmaticScroll = true;
            scrollView.fling(velocity[1]);
            scrollView.smoothScrollTo(0, velocity[1]);
            // The smooth scroll reports each step of NestedScrollView's 250 ms animation.
            scrollView.postDelayed(() -> programmaticScroll = false, 250);
        }
    }

    /**
     * 沉浸模式切换
     *
     * @param immersive 是否进入沉浸模式
     */
    public void setImmersiveMode(boolean immersive) {
        // A request for the current state returns early, so animations and message 3 are not
        // repeated.
        if (immersive == this.immersive) {
            return;
        }
        if (immersive) {
            this.immersive = true;
            AnimationUtil.goBottomOutAnim(settingLayout, false);
            // Leaving immersive mode shows the left panel only when the binder is active, the same
            // rule setViewType 1111 uses.
            if (leftPanel.getVisibility() == View.VISIBLE) {
                AnimationUtil.goLeftOutAnim(leftPanel, false);
            }

            if (feedbackVisible) {
                AnimationUtil.goRightOutAnim(feedbackIcon, false);
            }

        } else {
            this.immersive = false;
            AnimationUtil.goBottomInAnim(settingLayout, true);
            if (mBinder != null && mBinder.isActive()) {
                AnimationUtil.goLeftInAnim(leftPanel, true);
            }
            if (feedbackVisible) {
                AnimationUtil.goRightInAnim(feedbackIcon, true);
            }
            settingLayout.selectTab(-1);
        }
        transcriptView.setImmersive(this.immersive);
        // Message 3 carries the new state as a Boolean in obj, for the host to match its own
        // chrome.
        Message message = Message.obtain();
        message.what = 3;
        message.obj = this.immersive;
        if (playerHandler != null) {
            playerHandler.sendMessage(message);
        }
    }

    /**
     * Playing leads to pause. Paused leads to seekTo(2004). Any other state leads to
     * seekTo(2001), and both of those report the same play event.
     */
    public final void togglePlayback() {
        mBinder.getCurrentIndex();
        if (mBinder.isPlaying()) {
            reportEvent("wengao_zanting");
            mBinder.resumeCurrent();
        } else if (mBinder.isPaused()) {
            reportEvent("wengao_bofang");
            mBinder.seekTo(2004);
        } else {
            reportEvent("wengao_bofang");
            mBinder.seekTo(2001);
        }
    }

    /**
     * Mirrors updateProgress and pause: while playing, the stop icon is hidden and the loading rotation
     * runs.
     */
    public final void updateLoadingState() {
        // Called from onServiceBound, so it needs mBinder set. When not playing, the icons change
        // but any running rotation is left as is.
        if (mBinder.isPlaying()) {
            startLoadingAnimation();
            playPauseIcon.setImageResource(R.drawable.ic_play_highlight_wait);
            stopIcon.setVisibility(GONE);
        } else {
            playPauseIcon.setImageResource(R.drawable.ic_play_highlight_play);
            stopIcon.setVisibility(View.VISIBLE);
        }
    }

    public final void updateRecordDisplay() {
        // Called by setPlayerData before bindRecord, so the title and child views hold the record
        // before the layout type is chosen.
        titleText.setText(currentRecord.fileName);
        if (transcriptView != null) {
            transcriptView.recordInfo = currentRecord;
        }
        if (settingLayout != null) {
            settingLayout.recordInfo = currentRecord;
        }
        setMarginBottom(pendingLayout);
        setMarginBottom(idleLayout);
    }

    public final void startLoadingAnimation() {
        // The rotate animation is loaded once into the shared field and reused. The linear
        // interpolator keeps the rotation at constant speed.
        if (animation == null) {
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
            LinearInterpolator lin = new LinearInterpolator();
            animation.setInterpolator(lin);
        }
        if (loadingIcon != null) {
            loadingIcon.startAnimation(animation);
        }
    }

    public final void stopLoadingAnimation() {
        if (loadingIcon != null) {
            // Clearing the view's animation stops the rotation but keeps the Animation object for
            // the next start.
            loadingIcon.clearAnimation();
        }

    }

    public final void scheduleAutoHide() {
        if (playerHandler != null) {
            // Removing before sending keeps at most one message 4 pending. pause, complete, stop
            // and detach remove it without resending.
            playerHandler.removeMessages(4);
            playerHandler.sendEmptyMessageDelayed(4, 3500L);
        }

    }

    public void updateStatus(TbRecordInfo record) {
        // Applies a refreshed record. 2 cancels the timer and sends message 7, -1 cancels it and
        // shows 1001, 3 shows the queue view, and any other status, including 0 and 1, shows the
        // 1011 progress view.
        currentRecord = record;
        if (currentRecord.fileStatus == 2) {
            Log.v("转写完成");
            cancelTimer();
            if (playerHandler != null) {
                playerHandler.sendEmptyMessage(7);
            }

        } else if (currentRecord.fileStatus == -1) {
            Log.v("转写失败");
            cancelTimer();
            setViewType(1001);
        } else {
            if (currentRecord.fileStatus == 3) {
                Log.v("排队中");
                setViewType(1101);
                setStatusText("排队中...<br>请耐心等待");
            } else {
                Log.v("转写进度" + currentRecord.progress + "%");
                setViewType(1011);
            }
        }
    }

    public void updateRecord(TbRecordInfo record) {
        // Unlike updateRecordDisplay, this leaves transcriptView's record and the layout margins
        // unchanged.
        currentRecord = record;
        titleText.setText(currentRecord.fileName);
        if (settingLayout != null) {
            settingLayout.recordInfo = currentRecord;
        }
    }

    public void setPlayerData(PlayerActivity.MessageHandler handler, List<TbRecordInfo> records, int index) {
        // The handler is stored first so that the messages bindRecord sends reach it. index must
        // be valid for records, or get throws.
        playerHandler = handler;
        recordList = records;
        recordIndex = index;
        currentRecord = recordList.get(recordIndex);
        updateRecordDisplay();
        Log.i("zhuanxie", "initData:当前该音频转写状态 :" + currentRecord.fileStatus);
        bindRecord(currentRecord);

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void parseEvent(BaseEvent event) {
        if (event instanceof IndexEvent) {

            // Seeking needs a bound binder, so an IndexEvent before binding is dropped.
            if (mBinder == null) {
                return;
            }
            // When isSwitchable is true, a warning toast appears and no seek happens.
            if (mBinder.isSwitchable()) {
                ToastFactory.makeWarningToast(getContext(), getContext().getString(R.string.record_play_not_support)).show();
                return;
            }

            int playingIndex = mBinder.getCurrentIndex();
            int startTime = ((IndexEvent) event).index;
            // IndexEvent.index is a start time. If another record is current, or this one is not
            // active, a 2001 loop range from that time is set. Otherwise the active playback jumps
            // there with setPlayProgress.
            if (playingIndex != recordIndex) {
                mBinder.setLoopRange(2001, startTime);
            } else {
                if (!mBinder.isActive()) {
                    mBinder.setLoopRange(2001, startTime);
                } else {
                    mBinder.setPlayProgress(startTime, true);
                }
            }
        } else if (event instanceof ReloadEvent) {
            // A ReloadEvent copies the transcript, and a ProgressEvent opens the web page at its
            // progress value.
            copyText();
        } else if (event instanceof ProgressEvent) {
            openWebPage(((ProgressEvent) event).progress);
        } else if (event instanceof NoticeEvent) {
            // A NoticeEvent becomes message 5 for the host handler.
            if (playerHandler != null) {
                playerHandler.sendEmptyMessage(5);
            }
        }
    }


    /**
     * Runs on the Timer's background thread and only posts to the handler, so the handling of
     * message 9 happens on the handler's thread.
     */
    class TickTask extends TimerTask {

        @Override
        public void run() {

            //处理正在转写中的

            if (playerHandler != null) {
                playerHandler.sendEmptyMessage(9);
            }


        }
    }


    /**
     * Shared rotation animation, created on the first startLoadingAnimation call.
     */
    public Animation animation;

}
