/*
 * Bottom mini-player bar that mirrors the play service state and forwards user taps to it. After
 * inflation it binds its child views and asks PlayServiceConnector to start playback with itself
 * as callback. onServiceBound then stores the binder, registers this view as a listener and syncs
 * visibility and title. Progress and state arrive through the PlayerControl and progress
 * callbacks, and taps call the binder. Detaching removes the listener, unbinds the service and
 * unregisters the receiver.
 */
package com.zenvivo.recorder.play.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.util.Log;

import sdk.hybrid.flutter.container.router.FlutterRouter;
import app.core2.RecordCache;
import app.core.storage.MmkvHelper;
import app.core2.UserSession;
import app.play.api.PlayerControl;
import app.play.api.PlayServiceCallback;
import app.play.api.PlayServiceConnector;
import app.play.api.PlayBinder;
import app.play.api.PlayProgressListener;

import java.util.HashMap;
import java.util.Map;

public class BottomPlayView extends RelativeLayout implements PlayerControl, View.OnClickListener, PlayServiceCallback, PlayProgressListener {

    public BottomPlayView(Context context) {
        super(context);
    }

    public BottomPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Null until onServiceBound. syncWithBinder and showRecordState check it before use.
     */
    public PlayBinder binder;

    public ImageView playButton;
    public ImageView stopButton;
    public TextView titleText;
    public ProgressBar progressBar;
    public ImageView detailButton;

    @Override
    public void play(TbRecordInfo info, boolean isPlaying) {
        // The title changes only for a playing update. Otherwise the previous title stays.
        if (isPlaying) {
            titleText.setText(info.fileName);
        }
    }

    @Override
    public void pause() {
        updatePlayState(false);
    }

    public final void updatePlayState(boolean isPlaying) {
        // While playing, the button shows the pause icon and the stop button is hidden. When not
        // playing, the play icon shows and stop is visible.
        if (isPlaying) {
            playButton.setImageResource(R.drawable.play_pause);
            stopButton.setVisibility(INVISIBLE);
        } else {
            playButton.setImageResource(R.drawable.play_play);
            stopButton.setVisibility(VISIBLE);
        }
    }

    @Override
    public void stop() {
        updatePlayState(false);
        // Stopping hides the whole bar, not just the controls.
        setVisibility(GONE);
    }

    @Override
    public void release() {
        updatePlayState(false);
    }

    @Override
    public boolean isBuffering() {
        return true;
    }

    @Override
    public void onProgress(int current, int duration) {
        // The max changes only when the duration differs. For example, duration 60000 with current
        // 15000 fills a quarter of the bar.
        if (progressBar.getMax() != duration) {
            progressBar.setMax(duration);
        }
        progressBar.setProgress(current);
    }

    @Override
    public void onServiceBound(PlayBinder binder) {
        this.binder = binder;
        this.binder.addListener(this);
        syncWithBinder();
    }

    @Override
    public void onServiceUnbound() {
    }

    public void syncWithBinder() {
        if (binder == null) {
            Log.e("BottomPlayView", "mBinder = null 不进行初始化");
            return;
        }
        // The bar shows for an active or completed session and is hidden otherwise.
        if (binder.isActive() || binder.isCompleted()) {
            showRecordState(binder.isPlaying());
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void updateProgress(int duration, int position) {
        // Any progress update makes the bar visible in the playing state before the bar values are
        // set.
        showRecordState(true);

        if (progressBar.getMax() != duration) {
            progressBar.setMax(duration);
        }

        progressBar.setProgress(position);
    }

    public final void showRecordState(boolean isPlaying) {
        setVisibility(VISIBLE);
        updatePlayState(isPlaying);

        // The title comes from the binder's current record and stays unchanged when there is no
        // binder or no record.
        if (binder != null) {
            TbRecordInfo record = this.binder.getRecordInfo();
            if (record != null)
                titleText.setText(record.fileName);
        }
    }

    /**
     * Must run before any callback, because every callback writes to these view fields.
     */
    public final void bindViews() {
        playButton = findViewById(R.id.iv_play);
        titleText = findViewById(R.id.tv_tittle);
        progressBar = findViewById(R.id.pb_progress);
        detailButton = findViewById(R.id.iv_head);
        stopButton = findViewById(R.id.iv_stop);
        playButton.setOnClickListener(this);
        detailButton.setOnClickListener(this);
        titleText.setOnClickListener(this);
        stopButton.setOnClickListener(this);
    }

    public void pauseIfPlaying() {
        // Calls resumeCurrent only when the binder reports playing, the same call the play button
        // makes in that state.
        if (binder.isPlaying()) {
            binder.resumeCurrent();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == playButton) {
            if (binder.isPlaying()) {
                binder.resumeCurrent();
            } else {
                // When not playing, seekTo(2004) uses the same code that the remote play action
                // passes to handlePlayAction.
                binder.seekTo(2004);
            }
        } else if (view == detailButton || titleText == view) {
            // The index in the play list. A value of -1 opens no detail page.
            int currentIndex = binder.playService.getCurrentIndex();
            if (currentIndex == -1) {
                return;
            }
            // The play list and current index are stored in RecordCache before the detail route
            // opens.
            RecordCache.getInstance().setRecords(binder.getPlayList());
            RecordCache.getInstance().setCurrentIndex(currentIndex);
            Map<String, Object> map = new HashMap<>();
            map.put("data", binder.getRecordInfo().conversionToFlutterMap());
            // The environment is 1 when the stored "environment_state" flag is true and 2
            // otherwise.
            map.put("environment", MmkvHelper.defaultStore().decodeBool("environment_state") ? 1 : 2);
            map.put("cookie", UserSession.Companion.getLazyInstance().loadUserInfo().getUserInfo());
            FlutterRouter.open("/idiyun/audioDetail", map);
        } else if (view == stopButton) {
            // The stop button shuts the session down through the binder.
            binder.shutdown();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
        // Called after bindViews, so callbacks from the connector find the views already set.
        PlayServiceConnector.getInstance().startPlayback(getContext(), this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The binder is null when the service never bound, so the listener is removed only when
        // one exists.
        if (binder != null) {
            binder.removeListener(this);
        }
        PlayServiceConnector.getInstance().unbindPlayService(getContext(), this);
        PlayServiceConnector.getInstance().unregisterReceiver(getContext(), this);
    }
}
