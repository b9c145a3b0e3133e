/*
 * A playback panel for one entry in a list of recordings, driving a bound PlayRecordService
 * through its binder. initData reads the entry's length, wires the buttons and seek bar, then
 * calls checkState, which matches the panel to the service's state. Each control first checks
 * whether the service's current index equals this panel's index; if not, it resets the bar or
 * shows a toast. While this entry plays, a Handler re-polls the binder's position every 50 ms to
 * move the seek bar. Service and download results arrive as sticky EventBus events on the main
 * thread; the subscription starts on inflation and ends on detach.
 */
package com.zenvivo.recorder.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.base.BaseEventBus;
import com.zenvivo.recorder.db.dao.TbRecordInfoDao;
import com.zenvivo.recorder.entity.MenuItem;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.event.BackActionEvent;
import com.zenvivo.recorder.event.DownloadEvent;
import com.zenvivo.recorder.event.RequestUrlEvent;
import com.zenvivo.recorder.service.PlayRecordService;
import com.zenvivo.recorder.util.FileUtils;
import com.zenvivo.recorder.util.HxUtils;
import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.view.widget.audiowave.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayWidgetView extends RelativeLayout
  implements View.OnClickListener, PlaySpeedPop.OnMenuItemClick{
    /**
     * State code passed to showDialog, so the confirm button knows to post a download event.
     */
    private static final int DIALOG_NEED_DOWNLOAD_RECORD = 1;
    /**
     * What code for the progress-polling messages sent to mRecordHandler.
     */
    public static final int MUSIC_MESSAGE = 0;

    private ImageView mImgFmBg;
    // 当前位置；
    private int mCurrentIndex = 0;

    /**
     * 当前录音的总时长
     */
    private int totalDuration = 0;

    /**
     * Shared with the caller through initData; entry 0 is replaced in place when a download
     * finishes.
     */
    private List<TbRecordInfo> mRecordDatas = new ArrayList<>();
    private RelativeLayout mRlDownload, mRlPlaySeek;
    private ImageView mIvForWard, mIvRemind, mIvPlayOrPause, mIvDownload;
    private PlaySeekBar mSeekBar;
    private TextView mTvSeekText;
    private TextView mTvRecordName;
    private SpeedShowView mTvQuickPlay;

    // 当前播放的位置；
    private int mCurrentPosition = 0;
    /**
     * Null until setBinder is called; most handlers return early while it is null.
     */
    private PlayRecordService.PlayServiceBinder mBinder;

    /**
     * An empty path means the recording has no local file. Playing then asks for a URL, and the
     * download button can start a download.
     */
    private String path;
    private PlaySpeedPop playSpeedPop;

    private TbRecordInfo mRecordInfo;

    private Animation animation;

    /**
     * 防止重复请求播放地址
     */
    private boolean requestPlayUrl = false;

    public PlayWidgetView(Context context) {
        super(context);
    }

    public PlayWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayWidgetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The subscriber method is sticky, so registering here may deliver the latest sticky
        // BaseEventBus at once, possibly before initData has set up the views.
        EventBus.getDefault().register(this);
    }

    /**
     * position must be a valid index into recordDatas. Call this before any interaction, because
     * initView is what looks up the views and attaches the listeners.
     */
    public void initData(List<TbRecordInfo> recordDatas, int position) {
        mRecordDatas = recordDatas;
        mCurrentIndex = position;
        mRecordInfo = mRecordDatas.get(position);
        path = mRecordInfo.filePath;
        initView();
        // A throwaway player used only to read the local file's duration in milliseconds. It is
        // released in the finally block below.
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                FileInputStream fis = new FileInputStream(file);
                try {
                    mediaPlayer.setDataSource(fis.getFD());
                    mediaPlayer.prepare();
                    totalDuration = mediaPlayer.getDuration();
                } finally {
                    // The inner finally closes the stream even when setDataSource or prepare
                    // throws.
                    fis.close();
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            totalDuration = 0;
        } finally {
            // Falls back to the stored length, which is taken as seconds. For example, timeLen 65
            // gives 65000 ms, shown as 01:05.
            if (totalDuration == 0)
                totalDuration = (int) mRecordDatas.get(position).timeLen * 1000;
            // The seek bar works in milliseconds, so its progress equals the playback position.
            mSeekBar.setMax(totalDuration);
            mSeekBar.setText(duration2Time(0));
            mediaPlayer.stop();
            mediaPlayer.release();
        }

        // Syncs the new page with whatever the service is doing right now.
        checkState();
    }

    public void setBinder(PlayRecordService.PlayServiceBinder binder) {
        mBinder = binder;
    }


    /**
     * 封面背景的平移动画
     */
    private void startAnimation(){
        if(animation==null){
            // Moves the cover 130 px along x over one second. setFillAfter keeps it at the end
            // position afterwards.
            animation = new TranslateAnimation(0,130,0,0);
            animation.setDuration(1000);//设置动画持续时间
            animation.setFillEnabled(true);
            animation.setFillAfter(true);
        }
        if(mImgFmBg != null){
            mImgFmBg.startAnimation(animation);
        }
    }
    /**
     * 获取View
     */
    private void initView() {
        mIvForWard = findViewById(R.id.ivGoonTen);
        mIvRemind = findViewById(R.id.ivBackFive);
        mIvPlayOrPause = findViewById(R.id.ivPlayOrPause);
        mRlDownload = findViewById(R.id.rl_download);
        mSeekBar = findViewById(R.id.recordSeekBar);
        mRlPlaySeek = findViewById(R.id.rl_play_gray);
        mTvSeekText = findViewById(R.id.tv_time_seek);
        mTvRecordName = findViewById(R.id.tv_record_name);
        mImgFmBg = findViewById(R.id.img_fengmina_bg);
        mIvDownload = findViewById(R.id.ivDownload);
        mTvQuickPlay = findViewById(R.id.iv_quick_play);
        // The speed popup is anchored to the root view and reports picks back to menuItemClick.
        playSpeedPop = new PlaySpeedPop(getContext(), getRootView());
        playSpeedPop.setMenuItemClick(this);
        if (!TextUtils.isEmpty(path)) {
            mRlDownload.setVisibility(GONE);
            mIvDownload.setImageResource(R.drawable.ic_download_ok);
        } else {
            mRlDownload.setVisibility(GONE);
            mIvDownload.setImageResource(R.drawable.ic_download);
        }


        mRlDownload.setOnClickListener(this);
        mIvForWard.setOnClickListener(this);
        mIvRemind.setOnClickListener(this);
        mIvPlayOrPause.setOnClickListener(this);
        mIvDownload.setOnClickListener(this);
        mTvQuickPlay.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
              // This also fires for setProgress calls made by the polling handler, so the label
              // tracks playback. For another page's recording the bar is forced back to 0.
              if (mBinder == null) return;
                if (mBinder.getCurrentIndex() == mCurrentIndex){
                    // 在播放并且seekBar是当前位置
                    mSeekBar.setText(duration2Time(progress));
                    if (mRlPlaySeek.getVisibility() == View.VISIBLE) {
                        // While the drag overlay is shown, the elapsed part is drawn coloured via
                        // duration2TimeBlue.
                        mTvSeekText.setText(Html.fromHtml(duration2TimeBlue(progress)));
                    }
                }else {
                    mSeekBar.setProgress(0);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
              if (mBinder == null) return;
                // Pausing and stopping the polling keeps the handler from overwriting the progress
                // while the user drags.
                if (mBinder.getCurrentIndex() == mCurrentIndex) {
                    // 在播放并且seekBar是当前位置
                    mRlPlaySeek.setVisibility(VISIBLE);
                    // 正在播放时将它暂停掉
                    if (mBinder.isPlaying()) {
                        mBinder.pauseRecord();
                    }
                    stopUpdateSeekBarProgree();
                } else {
                    // 不在播放时或者当前播放的不是seekBar 的对应位置
                    mSeekBar.setProgress(0);
                    ToastDialog.showText(getContext(), "请先播放当前音频", 2000);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
              if (mBinder == null) return;
              if (mBinder.getCurrentIndex() == mCurrentIndex) {
                    // 在播放并且seekBar是当前位置
                    mRlPlaySeek.setVisibility(GONE);
                    // A drag released at the very end starts no seek. Only the overlay is hidden.
                    if (mSeekBar.getProgress() < totalDuration) {
                        startUpdateSeekBarProgress();
                        // Restarts polling and shows the pause icon before the service is told
                        // where to go.
                        playing(seekBar.getProgress());
                        // 正在播放时直接跳转，否则从该位置开始播放
                        if (mBinder.isPlaying()) {
                            mBinder.seekToRecord(seekBar.getProgress());

                        } else {
                            // When stopped or paused, storing the position first makes playRecord
                            // start from the dragged point.
                            mBinder.setCurrentPosition(seekBar.getProgress());
                            mBinder.playRecord(mCurrentIndex);
                        }
                    }
                } else {
                    // 不在播放时或者当前播放的不是seekBar 的对应位置
                    mSeekBar.setProgress(0);
                }
            }
        });
        mTvRecordName.setText(mRecordDatas.get(mCurrentIndex).fileName);
    }

    public void checkState() {
        // Binder state is read 200 ms after the call. If no binder is set by then, the check does
        // nothing.
        postDelayed(new Runnable() {
            @Override
            public void run() {
              if (mBinder == null) return;
                LogUtils.d("bofang", "checkState:当前展示的音频为 = " + mRecordDatas.get(mCurrentIndex).fileName);

                if (mBinder.getCurrentIndex() == mCurrentIndex) {
                    // 正在播放当前页数
                    if (mBinder.isPlaying()) {
                        // 在播放
                        mCurrentPosition = mBinder.getCurrentPosition();
                        playing(mCurrentPosition);
                        startUpdateSeekBarProgress();
                        // Shows the service's current speed, since the panel may have been rebuilt
                        // mid-playback.
                        mTvQuickPlay.setText(mBinder.getPlaySpeed());
                    } else if (mBinder.isPasuing()) {
                        // 滑动到此页时正好是暂停状态
                        mCurrentPosition = mBinder.getCurrentPosition();
                        mSeekBar.setProgress(mCurrentPosition);
                        mSeekBar.setText(duration2Time(mCurrentPosition));
                    }
                }else {
                    // 当前服务中的音乐不是本页的音频，这种情况下不做处理，只是日志输出为何音乐
                    if (mBinder.isPlaying()) {
                        if (mBinder.getRecord() != null) {
                            LogUtils.d("bofang", "checkState:播放中當前音頻 = " + mBinder.getRecord().fileName);
                        }
                    }
                }
            }
        }, 200);
    }

    private void stopUpdateSeekBarProgree() {
        // Removes every pending message, which ends the self-rescheduling polling loop.
        mRecordHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        if (v == mIvPlayOrPause) {
          if (mBinder == null) return;
            if (mBinder.isPlaying()) {
                // If the service is playing a different recording, pressing play here switches it
                // to this one.
                if (mBinder.getCurrentIndex() == mCurrentIndex) {
                    pause();
                } else {
                    play();
                }
            } else {
                play();
            }
        } else if (v == mRlDownload) {
            EventBus.getDefault().post(new DownloadEvent(mRecordDatas.get(mCurrentIndex), 11110));
        } else if (v == mIvForWard) {
          if (mBinder == null) return;
            if (mBinder.getCurrentIndex() == mCurrentIndex) {
                int currentPosition = mBinder.getCurrentPosition();
                // Clamps a 10 s skip to the end. For example, total 60000 and position 55000 leave
                // 5000 ≤ 10000, so the seek goes to 60000.
                if (totalDuration - currentPosition > 10 * 1000) {
                    seekTo(currentPosition + 10 * 1000);
                } else {
                    seekTo(totalDuration);
                }
            } else {
                ToastDialog.showText(getContext(), "请先播放当前音频", 2000);
            }
        } else if (v == mIvRemind) {
          if (mBinder == null) return;
            if (mBinder.getCurrentIndex() == mCurrentIndex) {
                int currentPosition = mBinder.getCurrentPosition();
                // Clamps a 5 s rewind to the start. For example, position 3000 seeks to 0.
                if (currentPosition > 5 * 1000) {
                    seekTo(currentPosition - 5 * 1000);
                } else {
                    seekTo(0);
                }
            } else {
                ToastDialog.showText(getContext(), "请先播放当前音频", 2000);
            }
        } else if (v == mIvDownload) {
            // Acts only when there is no local file. On Wi-Fi the download starts at once. On
            // another network a dialog shows the file size first. With no network only a toast is
            // shown.
            if (TextUtils.isEmpty(path)) {

                if (Utils.isWifiConnect(getContext())) {
                    EventBus.getDefault().post(new DownloadEvent(mRecordDatas.get(mCurrentIndex), 11110));
                } else {
                    if (HxUtils.Companion.isNetworkConnected(getContext())) {
                        showDialog("下载该音频需要消耗" + FileUtils.formatFileSize(mRecordDatas.get(mCurrentIndex).fileSize) + ",是否继续?",
                                "取消", "确认下载", DIALOG_NEED_DOWNLOAD_RECORD);
                    } else {
                        ToastDialog.showText(getContext(), "当前无网络,无法下载", 2000);
                    }
                }
            }
        } else if (v == mTvQuickPlay) {
          if (mBinder == null) return;
            if (mBinder.getCurrentIndex() == mCurrentIndex) {
                if (playSpeedPop != null) {
                    // Preselects the service's current speed in the popup before showing it.
                    playSpeedPop.setSpeed(mBinder.getPlaySpeed());
                    playSpeedPop.showPop();
                }
            } else {
                ToastDialog.showText(getContext(), "请先播放当前音频", 2000);
            }
        }
    }

    @Override
    public boolean menuItemClick(int pos, MenuItem menuItem, PlaySpeedPop playSpeedPop) {
      if (mBinder != null && mBinder.isPlaying()) {
        // pos is treated as a percentage, so 150 becomes 1.5f. Returns false, leaving the label
        // unchanged, when nothing is playing.
        float speed = pos / (float) 100;
        mBinder.setPlaySpeed(speed);
        mTvQuickPlay.setText(menuItem.itemContent);
        return true;
      } else {
        return false;
        }
    }

    /**
     * Runs on the main thread. Because it is sticky, the last posted event is replayed on
     * registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getEventBus(BaseEventBus eventBus) {
        if (eventBus instanceof BackActionEvent) {
            BackActionEvent actionEvent = (BackActionEvent) eventBus;
            // Event codes from the service: prepared, completed, playing, paused, and 0 for a
            // finished download whose param is the list index.
            switch (actionEvent.getBackAction()) {
                case 32768:
                    // 音频准备完成
                    updateRecordDurationInfo(actionEvent.getParam());
                    break;
                case 34816:
                    // 播放完成
                    complete(actionEvent.getBoolParam());
                    // Clears the URL-request guard so a later play can request a URL again.
                    requestPlayUrl = false;
                    break;
                case 34952:
                    // 正在播放
                    playing(actionEvent.getParam());
                    break;
                case 34944:
                    // 暂停
                    pauseing();
                    break;
                case 0:
                    // 下载完成，更改下载按钮状态即可
                    int position = actionEvent.getParam();
                    if (position == mCurrentIndex) {
                        mIvDownload.setImageResource(R.drawable.ic_download_ok);
                        // Reloads the entry from the database to get its new filePath. replaceAll
                        // then swaps every equal element in the shared list for the reloaded one.
                        mRecordInfo = new TbRecordInfoDao(getContext()).queryForId(mRecordInfo.recordLID);
                        path = mRecordInfo.filePath;
                        Collections.replaceAll(mRecordDatas, mRecordDatas.get(mCurrentIndex), mRecordInfo);
                    }
                    break;
            }

        }
    }

    public void play() {
        // Without a local file, the first press posts a single URL request and sets the guard. A
        // press while the guard is set falls through to playRecord.
        if (TextUtils.isEmpty(path) && !requestPlayUrl) {
            requestPlayUrl = true;
            EventBus.getDefault().post(new RequestUrlEvent(mRecordInfo));
        } else {
            mBinder.playRecord(mCurrentIndex);
        }
    }

    private void pause() {
        LogUtils.x("bofang", "pause:当前要被暂停的是" + mBinder.getRecord().fileName);
        mBinder.pauseRecord();
        stopUpdateSeekBarProgree();

    }


    private void stop() {

      LogUtils.x("bofang", "stop:当前停止的是 = " + mBinder.getRecord().fileName);
        stopUpdateSeekBarProgree();
        // The UI is reset only if the service's index is this page: play icon, bar filled, and
        // label showing total/total.
        if (mCurrentIndex == mBinder.getCurrentIndex()) {
            mIvPlayOrPause.setImageResource(R.drawable.ic_blue_play);
            mSeekBar.setText(duration2Time(totalDuration));
            mSeekBar.setProgress(totalDuration);
        }

    }

    private void next() {
        // The service is told to move 500 ms later, but polling stops and the label resets at
        // once.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mBinder.nextRecord();
            }
        }, 500);
        stopUpdateSeekBarProgree();
        mSeekBar.setText(duration2Time(0));
    }

    private void last() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mBinder.lastRecord();
            }
        }, 500);
        stopUpdateSeekBarProgree();
        mSeekBar.setText(duration2Time(0));
    }

    private void seekTo(int seekTo) {
        // Seeks are ignored unless the service is currently playing.
        if (mBinder.isPlaying()) {
            mBinder.seekToRecord(seekTo);
        }
    }

    /**
     * 播放完毕
     */
    private void complete(boolean isAutoPlay) {
        //播放完成没有自动播放，需要手动改变状态和UI
        stop();
    }
    /*================================================ 刷新UI =============================================*/

    /**
     * 定时刷新播放进度
     */
    private Handler mRecordHandler = new Handler() {
        // Bound to the looper of the thread that builds the view. Each message reads the position,
        // updates the bar and label, and schedules the next one, giving a 50 ms refresh.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mCurrentPosition = mBinder.getCurrentPosition();
            mSeekBar.setProgress(mCurrentPosition);
            mSeekBar.setText(duration2Time(mCurrentPosition));
            startUpdateSeekBarProgress();
        }
    };

    /**
     * 50ms后刷新seekBar的进度
     */
    private void startUpdateSeekBarProgress() {
        // Clearing first leaves at most one pending poll, so repeated calls never stack loops.
        stopUpdateSeekBarProgree();
        mRecordHandler.sendEmptyMessageDelayed(MUSIC_MESSAGE, 50);
    }

    /*================================================工具方法=============================================*/

    private String durationTime(int duration) {
        // Formats milliseconds as mm:ss. For example, 125000 gives s=125, m=2, s=5, so "02:05".
        // Minutes are not capped, so 3725000 gives "62:05".
        int s = duration / 1000;
        int m = s / 60;
        s = s % 60;
        return (m < 10 ? "0" + m : m + "") + ":" + (s < 10 ? "0" + s : s + "");
    }

    private String duration2Time(int duration) {
        // Builds "elapsed/total", both measured against the current totalDuration.
        return durationTime(duration) + "/" + durationTime(totalDuration);
    }

    private String duration2TimeBlue(int duration) {
        // Wraps the elapsed part in a font tag for Html.fromHtml in the drag overlay.
        return "<font color=\"#54CFFF\">" + durationTime(duration) + "</font>" + "/" + durationTime(totalDuration);
    }

    /**
     * 录音文件装载好了，更新一下文件的时间长度，以便拖动进度条能够正确显示
     */
    private void updateRecordDurationInfo(int duration) {
      // Applies only when the service's current index is this page. It replaces the file-derived
      // length with the one the service reports, then resets the bar and starts polling.
      if (mBinder == null || mBinder.getCurrentIndex() != mCurrentIndex) return;
        mSeekBar.setProgress(0);
        mSeekBar.setMax(duration);
        totalDuration = duration;
        mSeekBar.setText(duration2Time(0));
        startUpdateSeekBarProgress();
    }

    private void playing(int percent) {
      if (mBinder == null) return;

        LogUtils.d("bofang", "playing:当前正在播放" + mBinder.getRecord().fileName);
         LogUtils.d("bofang", "playing:当前播放进度" + percent);

        // For another page's recording this only logs, leaving the icon and bar untouched.
        if (mBinder.getCurrentIndex() == mCurrentIndex) {
            startUpdateSeekBarProgress();
            mIvPlayOrPause.setImageResource(R.drawable.ic_blue_pause);
            mSeekBar.setProgress(percent);
        }
    }

    private void pauseing() {
        // No index check here, so any pause event switches this panel's icon to play.
        mIvPlayOrPause.setImageResource(R.drawable.ic_blue_play);
        stopUpdateSeekBarProgree();

    }

    private void showDialog(String content, String btnCancel, String btnOk, final int state) {
        CommonDialog.showTwoBtn(getContext())
                .setTitleText(content)
                .setCancelText(btnCancel)
                .setOkText(btnOk)
                .setTwoBtnListener(new CommonDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int btnId) {
                        // Only the confirm button of a download-state dialog posts the download.
                        // Any button dismisses the dialog.
                        if (btnId == R.id.tv_ok) {
                            if (state == DIALOG_NEED_DOWNLOAD_RECORD) {
                                EventBus.getDefault().post(new DownloadEvent(mRecordDatas.get(mCurrentIndex), 11110));
                            }
                        }
                        dialog.dismiss();
                    }
                });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops polling and unsubscribes, so neither the handler nor later events touch the
        // detached view.
        mRecordHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }
}
