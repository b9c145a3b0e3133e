/*
 * Shows the playback controls for one record in a list. It binds its child views after inflation,
 * forwards taps and seek-bar drags to a shared PlayBinder, and redraws the title, icons and
 * progress from the binder's callbacks. The view keeps recordIndex and acts on most callbacks and
 * user actions only while mBinder.getCurrentIndex() equals it, so events about other records leave
 * it untouched. setRecords must run before any tap, because the click paths read currentRecord and
 * messageHandler. onServiceBound must run before taps or drags, because those paths read mBinder
 * without a null check. Download taps and the upload prompt are sent to the activity's handler as
 * messages and are not handled here.
 */
package com.zenvivo.recorder.play.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.MenuItem;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.play.widget.PlaySeekBar2;
import com.zenvivo.recorder.play.widget.SpeedShowView;
import com.zenvivo.recorder.ui.activity.PlayerActivity;
import com.zenvivo.recorder.util.Log;
import com.zenvivo.recorder.util.UmAgentUtils;

import app.tracking.StatsTracker;
import app.play.api.PlayBinder;
import app.play.api.PlayProgressListener;
import app.play.api.PreparablePlayer;
import com.zenvivo.recorder.ui.widget.PlaySpeedPop;
import app.ui.toast.ToastFactory;

import java.util.List;

public class PlayWidgetView extends RelativeLayout implements
        PreparablePlayer, View.OnClickListener,
        SeekBar.OnSeekBarChangeListener,
        PlaySpeedPop.OnMenuItemClick,
        PlayProgressListener {
    /**
     * Position of this view's record in records. It is compared with mBinder.getCurrentIndex() to
     * decide whether a binder event or a user action concerns this view.
     */
    public int recordIndex;
    public PlaySpeedPop speedDialog;
    /**
     * Length in milliseconds, used as the seek-bar maximum and in the time labels. seek and
     * syncPlayerState refresh it from the binder, a non-current record takes it from timeLen, and
     * onProgress fills it only while it is 0.
     */
    public int duration;
    /**
     * Stays null until onServiceBound runs. The callback methods check for null, but the click and
     * drag handlers do not.
     */
    public PlayBinder mBinder;

    public PlayWidgetView(Context context) {
        super(context);
    }

    public PlayWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayWidgetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextView titleText;
    public PlaySeekBar2 seekBar;
    public ImageView downloadButton;
    public ImageView rewindButton;
    public ImageView forwardButton;
    public ImageView playButton;
    public SpeedShowView speedView;
    public ImageView denoiseButton;
    public TbRecordInfo currentRecord;
    public List<TbRecordInfo> records;
    public PlayerActivity.MessageHandler messageHandler;
    /**
     * Set when a drag starts on a playing record and passed to setPlayProgress when the drag ends.
     */
    public boolean resumeAfterSeek;
    /**
     * Mirrors the denoise icon. Only setDenoise writes it, and onClick flips it.
     */
    public boolean denoiseEnabled;

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Runs after super so the inflated children already exist when initViews looks them up.
        initViews();
    }

    /**
     * Looks up the children by id and registers this view as their single click and seek-bar
     * listener, so onClick tells the buttons apart by reference. If the layout lacks any of these
     * ids, the listener calls below throw.
     */
    public final void initViews() {
        titleText = findViewById(R.id.f_name);
        seekBar = findViewById(R.id.progress);

        downloadButton = findViewById(R.id.iv_download);
        rewindButton = findViewById(R.id.iv_rewind);
        playButton = findViewById(R.id.iv_play_pause);
        forwardButton = findViewById(R.id.iv_forward);
        speedView = findViewById(R.id.tv_speed_show);
        denoiseButton = findViewById(R.id.iv_denoise_button);

        downloadButton.setOnClickListener(this);
        rewindButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        speedView.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        denoiseButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == playButton) {
            togglePlay();
        } else if (v == downloadButton) {
            StatsTracker.INSTANCE.onEvent("idy_audio_details.download.click");
            // Message what 2 goes to the activity's handler; the download itself is not started in
            // this view.
            messageHandler.sendEmptyMessage(2);
        } else if (v == rewindButton || v == forwardButton) {
            seek(v == rewindButton);
        } else if (v == speedView) {
            showSpeedDialog();
        } else if (v == denoiseButton) {
            // A record that is not yet uploaded gets a dialog request with state 3 instead of a
            // toggle, and denoiseEnabled stays unchanged.
            if (!currentRecord.isWavLoad2Net) {//没有上传的音频
                showDialog(getResources().getString(R.string.dialog_new_noise), "取消", "去上传", 3);
                return;
            }
            StatsTracker.INSTANCE.onEvent("idy_audio_details.denoise.click");
            setDenoise(!denoiseEnabled, true);
        }
    }

    /**
     * Refused when the binder reports switchable, when another index is current, or when nothing
     * is active. Rewind steps back 5000 ms and is clamped at 0; forward steps ahead 10000 ms and
     * is clamped at duration. For example, a rewind from 3000 lands on 0, and a forward from 55000
     * of 60000 lands on 60000.
     */
    public final void seek(boolean rewind) {
        if (mBinder.isSwitchable()) {//降噪就不能进行快进快退等
            ToastFactory.makeToastRes(getContext(), R.string.toast_seek_long_content).show();
            return;
        }

        if (mBinder.getCurrentIndex() != recordIndex) {
            ToastFactory.makeShortToast(getContext(), "请先播放当前音频").show();
            return;
        }

        if (mBinder.isActive()) {
            int position = mBinder.getPlayPosition();
            // Duration is re-read from the binder before the forward clamp uses it.
            duration = mBinder.getDuration();
            if (rewind) {
                UmAgentUtils.onEventMap(getContext(), "yinpin_kuaitui", currentRecord.fileId, currentRecord.fileName);
                position -= 5000;
                if (position < 0) {
                    position = 0;
                }
            } else {
                UmAgentUtils.onEventMap(getContext(), "yinpin_kuaijin", currentRecord.fileId, currentRecord.fileName);
                position += 10000;
                if (position > duration) {
                    position = duration;
                }
            }
            mBinder.setPlayProgress(position, false);
        } else {
            ToastFactory.makeShortToast(getContext(), "请先播放当前音频").show();
        }
    }

    @Override
    public void onServiceBound(PlayBinder binder) {
        mBinder = binder;
        binder.addListener(this);
        syncPlayerState();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null check covers a view that detaches before any service was bound.
        if (mBinder != null) mBinder.removeListener(this);
    }

    @Override
    public void prepareSource(String action, int msg) {
        // Only msg 3 with one of the two action strings has an effect; every other combination is
        // ignored.
        if (msg == 3) {
            if ("player.action.error.close_noise"
                    .equals(action)) {
                Log.i("Demo播放_降噪", "降噪 异常， 关闭降噪 ");
                // On the error action the UI resets and the player is notified as well, which goes
                // through mBinder.togglePlay.
                setDenoise(false, true);
            } else if ("player.action.close_noise"
                    .equals(action)) {
                // The player has already closed denoise, so only the UI is reset. Passing true
                // would call togglePlay (close denoise) on it again.
                setDenoise(false, false);//关闭降噪，但不停止当前正在播放的音频
            }
        }
    }

    /**
     * Updates the flag, the seek-bar hint and the icon. With notifyPlayer true, opening calls
     * mBinder.skipToNext and closing calls mBinder.togglePlay. Callers that only reflect a change
     * the player already made pass false.
     */
    public final void setDenoise(boolean open, boolean notifyPlayer) {
        denoiseEnabled = open;

        if (open) {
            seekBar.showDisabledHint("降噪状态下无法使用，可关闭降噪按钮");

            denoiseButton.setImageResource(R.drawable.ic_denoise_open);

            if (notifyPlayer) mBinder.skipToNext();
        } else {
            seekBar.hideDisabledHint();

            denoiseButton.setImageResource(R.drawable.ic_denoise_close);

            if (notifyPlayer) mBinder.togglePlay();
        }
    }

    public final void refreshTitle() {
        titleText.setText(currentRecord.fileName);
        // A null or empty filePath selects the hint icon; any other path selects the enter icon.
        if (TextUtils.isEmpty(currentRecord.filePath)) {///未下载
            downloadButton.setImageResource(R.drawable.ic_download_hint);
        } else {
            downloadButton.setImageResource(R.drawable.ic_download_enter);
        }
    }

    /**
     * Rebuilds the UI from the binder, taking the denoise state first from isSwitchable without
     * notifying the player. If this record is current and not completed, the bar's max and
     * progress come from the binder; a playing record then gets seekTo(2004), and a paused one
     * only its label. A record that is not current is reset to 0 of its timeLen.
     */
    public final void syncPlayerState() {
        setDenoise(mBinder.isSwitchable(), false);//根据当前正在执行的音频是否降噪过，设置 降噪按钮状态
        if (mBinder.getCurrentIndex() == recordIndex) {///正在播放的是当前的这一首
            Log.i("Demo播放", "正在播放的 与打开i的同一个音频");
            if (mBinder.isCompleted()) {///完成
                Log.i("Demo播放", "如果在完成状态的话 等待play中回调进度 即可");
            } else {
                duration = mBinder.getDuration();
                int pos = mBinder.getPlayPosition();
                seekBar.setMax(duration);
                seekBar.setProgress(pos);
                if (mBinder.isPlaying()) {//正在播放当前音频，设置进度
                    Log.i("Demo播放", "播放当前音频，设置进度");
                    mBinder.seekTo(2004);
                } else if (mBinder.isPaused()) {///如果是暂停状态 将进度设置好 就可以了
                    Log.i("Demo播放", "暂停状态 将进度设置好 就可以了");
                    seekBar.setText(formatProgress(pos, duration));
                } else {///不再播放也不再暂停，那就是 暂时没事了
                    Log.i("Demo播放", "不再播放也不再暂停，那就是 暂时没事了");
                }
            }
        } else {
            Log.i("Demo播放", "没有播放当前这一首 但是要为seekbar设置数据");
            ///没有播放当前这一首               播放的时长               设置改为0即可      设置总时长
            if (currentRecord == null) {
                Log.i("Demo播放", "如果为空的话 从临时队列中取回当前数据");
                //如果为空的话 从临时队列中取回当前数据
                currentRecord = mBinder.getNextRecord();
            }
            // timeLen is treated as seconds and scaled to milliseconds, and the cast binds to
            // timeLen before the multiplication. A timeLen of 90 gives a duration of 90000 and the
            // label 00:00/01:30.
            duration = (int) currentRecord.timeLen * 1000;
            seekBar.setMax(duration);
            seekBar.setProgress(0);
            seekBar.setText(formatProgress(0, duration));
        }
    }

    /**
     * Joins two formatted times with a slash; for example, 65000 and 90000 give 01:05/01:30.
     */
    public final String formatProgress(int now, int total) {
        return formatTime(now) + "/" + formatTime(total);
    }

    /**
     * Logs the tap first. For the current record it calls resumeCurrent when playing and
     * seekTo(2004) otherwise; any other record gets seekTo(2001). The play icon is not changed
     * here; it follows the later pause, updateProgress, stop and release callbacks.
     */
    public final void togglePlay() {
        UmAgentUtils.onEventMap(getContext(), "yinpin_bofang", currentRecord.fileId, currentRecord.fileName);
        if (mBinder.getCurrentIndex() == recordIndex) {//正在播放的是当前音频
            if (mBinder.isPlaying()) {//点击会触发 停止播放
                mBinder.resumeCurrent();
            } else {
                mBinder.seekTo(2004);///点击之后会触发播放
            }
        } else {
            mBinder.seekTo(2001);///点击之后会触发播放
        }
    }

    /**
     * Blocked when the binder reports switchable or when another record is current. The popup is
     * created once and reused, and each time it opens it is preset to the binder's current speed.
     */
    public final void showSpeedDialog() {
        if (mBinder.isSwitchable()) {//降噪就不能跳速
            ToastFactory.makeToastRes(getContext(), R.string.toast_seek_long_content).show();
            return;
        }
        StatsTracker.INSTANCE.onEvent("idy_audio_details.playspeed.click");
        if (mBinder.getCurrentIndex() == recordIndex) {
            if (speedDialog == null) {
                speedDialog = new PlaySpeedPop(getContext(), getRootView());
                speedDialog.setMenuItemClick(this);
            }
            UmAgentUtils.onEventMap(getContext(), "yinpin_BEISU", currentRecord.fileId, currentRecord.fileName);
            speedDialog.setSpeed(mBinder.getSpeed());
            speedDialog.showPop();
        } else {
            ToastFactory.makeShortToast(getContext(), "请先播放当前音频").show();
        }
    }

    /**
     * Truncates milliseconds to whole seconds and pads minutes and seconds to two digits. Minutes
     * are not folded into hours, so 3725000 gives 62:05.
     */
    public final String formatTime(int player_time) {
        int time = player_time / 1000;
        int minutes = time / 60;
        int seconds = time % 60;

        return (minutes < 10 ? "0" + minutes : minutes + "") + ":" + (seconds < 10 ? "0" + seconds : seconds + "");
    }

    @Override
    public void prepare() {
    }

    @Override
    public void pause() {
        // Only the view for the current record switches back to the play icon.
        if (mBinder != null && mBinder.getCurrentIndex() == recordIndex) {
            Log.i("Demo播放", "当前正在暂停");
            playButton.setImageResource(R.drawable.ic_play_hint);
        }
    }

    @Override
    public void stop() {
        // Resets the bar to 0 and labels it against the stored duration, not against a value from
        // the binder.
        if (mBinder != null && mBinder.getCurrentIndex() == recordIndex) {
            Log.i("Demo播放", "当前正在停止");
            playButton.setImageResource(R.drawable.ic_play_hint);
            seekBar.setProgress(0);
            seekBar.setText(formatProgress(0, duration));
        }
    }

    @Override
    public void updateProgress(int pos, int duration) {
        if (mBinder != null && mBinder.getCurrentIndex() == recordIndex) {
            Log.i("Demo播放", "当前正在播放： position = " + duration);
            speedView.setText(mBinder.getSpeed());
            playButton.setImageResource(R.drawable.ic_pause_hint);
        }
    }

    @Override
    public void onProgress(int time, int duration) {
        if (mBinder != null && mBinder.getCurrentIndex() == recordIndex) {
            seekBar.setProgress(time);
            // The stored duration takes priority once it is set. The callback's value is used only
            // while the field is 0, so a value set earlier by seek or syncPlayerState is kept.
            if (this.duration == 0) {
                this.duration = duration;
            }
            seekBar.setMax(this.duration);
            seekBar.setText(formatProgress(time, this.duration));
        }
    }

    @Override
    public void release() {
        // Performs the same reset as stop: the play icon, progress 0 and a 00:00 label against the
        // stored duration.
        if (mBinder != null && mBinder.getCurrentIndex() == recordIndex) {
            Log.i("Demo播放", "播放完成");
            playButton.setImageResource(R.drawable.ic_play_hint);
            seekBar.setProgress(0);
            seekBar.setText(formatProgress(0, this.duration));
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The touch handlers assume onServiceBound has already run, because they use mBinder without a
        // null check.
        if (mBinder.getCurrentIndex() == recordIndex) {
            // fromUser is ignored, so the label follows both drags and progress set from code.
            this.seekBar.setText(formatProgress(progress, this.duration));
        } else {
            // Keeps the bar of a record that is not current at 0, whatever moved it.
            this.seekBar.setProgress(0);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // If the record is playing, the method records that and calls resumeCurrent before the
        // drag, the same call togglePlay makes for a playing record. onStopTrackingTouch hands the
        // flag back to the binder.
        if (mBinder.getCurrentIndex() == recordIndex) {
            if (mBinder.isPlaying()) {
                resumeAfterSeek = true;///停止播放
                mBinder.resumeCurrent();
            } else {
                resumeAfterSeek = false;
            }
        } else {
            this.seekBar.setProgress(0);
            ToastFactory.makeShortToast(getContext(), "请先播放当前音频").show();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mBinder.getCurrentIndex() == recordIndex) {
            UmAgentUtils.onEventMap(getContext(), "yinpin_tuozhuai", currentRecord.fileId, currentRecord.fileName);
            // A drop at or past duration is ignored, so dragging to the very end does not seek. An
            // active binder gets setPlayProgress with resumeAfterSeek; otherwise
            // setLoopRange(2001, position) is called.
            if (this.seekBar.getProgress() < duration) {
                if (mBinder.isActive()) {
                    mBinder.setPlayProgress(this.seekBar.getProgress(), resumeAfterSeek);
                } else {
                    mBinder.setLoopRange(2001, this.seekBar.getProgress());
                }
            }
        } else {
            this.seekBar.setProgress(0);
        }
    }

    /**
     * index must be within records, or get throws. The title and download icon refresh
     * immediately.
     */
    public void setRecords(PlayerActivity.MessageHandler messageHandler, List<TbRecordInfo> records, int index) {
        this.messageHandler = messageHandler;
        this.records = records;
        this.recordIndex = index;
        currentRecord = records.get(index);
        refreshTitle();
    }

    /**
     * Packs the title, button texts and state into a Bundle on a Message with what 1 and sends it
     * to the activity's handler. This view displays no dialog itself.
     */
    public final void showDialog(String title, String cancelText, String okText, int state) {
        Log.d("Demo播放_降噪", "发送数据1");
        Message msg = Message.obtain();
        msg.what = 1;
        Bundle bundle = new Bundle();
        bundle.putString("param_play_dialog_title", title);
        bundle.putString("param_play_dialog_ok_text", okText);
        bundle.putString("param_play_dialog_cancel_text", cancelText);
        bundle.putInt("param_play_dialog_state", state);

        Log.d("Demo播放_降噪", "发送数据2");
        msg.setData(bundle);
        Log.d("Demo播放_降噪", "发送数据3");
        messageHandler.sendMessage(msg);
    }

    /**
     * Replaces the shown record but leaves recordIndex unchanged, so the index checks still use
     * the old position.
     */
    public void updateRecord(TbRecordInfo record) {
        currentRecord = record;
        refreshTitle();
    }

    @Override
    public void play(TbRecordInfo record, boolean playNow) {
        // playNow is not used; the call only swaps the shown record.
        updateRecord(record);
    }

    @Override
    public boolean isBuffering() {
        // Reports only whether this view's index is the binder's current one.
        return mBinder.getCurrentIndex() == recordIndex;
    }

    @Override
    public void onServiceUnbound() {

    }

    @Override
    public boolean menuItemClick(int index, MenuItem item, PlaySpeedPop dialog) {
        int speed = index;
        switch (speed) {
            case 50:
                StatsTracker.INSTANCE.onEvent("idy_audio_details.playspeed.50.click");
                break;
            case 75:
                StatsTracker.INSTANCE.onEvent("idy_audio_details.playspeed.75.click");
                break;
            case 100:
                StatsTracker.INSTANCE.onEvent("idy_audio_details.playspeed.100.click");
                break;
            case 125:
                StatsTracker.INSTANCE.onEvent("idy_audio_details.playspeed.125.click");
                break;
            case 175:
                StatsTracker.INSTANCE.onEvent("idy_audio_details.playspeed.175.click");
                break;
            case 200:
                StatsTracker.INSTANCE.onEvent("idy_audio_details.playspeed.200.click");
                break;
        }
        if (mBinder.isActive()) {
            mBinder.setSpeed(speed / 100f);
            speedView.setText(item.itemContent);
            return true;
        }
        return false;
    }
}
