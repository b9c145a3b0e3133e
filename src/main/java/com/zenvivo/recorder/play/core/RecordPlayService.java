/*
 * Runs audio playback of recordings as an Android service. Callers stage a list and index, and a
 * play action copies them into the play list. The chosen record is loaded from a local file, a
 * converted copy or a temporary URL fetched from the server, and the single MediaPlayer is
 * prepared asynchronously and started in onPrepared. playState is the shared state (-2 error, -1
 * reset, 0 loading, 1 playing, 2 paused, 3 stopped, 4 completed, 5 noise cancelling) that the
 * methods read and write throughout. Noise-cancelled playback swaps in a queue of segment players
 * chained with setNextMediaPlayer, and noiseOffset adds the time of finished segments so positions
 * stay relative to the whole recording. Progress reaches listeners through a handler that re-posts
 * itself every 50 ms while playing, and state changes go out as app broadcasts and to the
 * notification component.
 */
package com.zenvivo.recorder.play.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.zenvivo.recorder.db.dao.TbRecordInfoDao;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.retrofit.NetData;
import com.zenvivo.recorder.retrofit.RM;
import com.zenvivo.recorder.retrofit.service.OtherApi;
import com.zenvivo.recorder.util.BroadcastManager;
import com.zenvivo.recorder.util.IdeaCloudUtils;
import com.zenvivo.recorder.util.Log;
import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.util.NoiseCancelUtils;

import app.core2.BaseEvent;
import app.core2.RecordCache;
import app.model.event.RecordSelection;
import app.model.event.RecordUpdateEvent;
import app.play.api.PlayCallback;
import app.play.api.PlayProgressListener;
import app.play.api.PlayBinder;
import app.play.notice.PlayNoticeComponent;
import app.core.storage.MmkvHelper;

import io.reactivex.schedulers.Schedulers;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class RecordPlayService extends Service
        implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener,
        NoiseCancelUtils.OnNoiseCancelCallback {

    /**
     * Created in onCreate and bound to the looper of the thread that runs it; progress ticks and
     * format conversion are posted here, so it must exist before any playback call.
     */
    public PlayHandler handler;

    //降噪相关
    public TbRecordInfo noiseRecord;//降噪音频
    public int noiseOffset = 0;//降噪音频的偏移值
    public boolean noiseCancelActive;//降噪状态
    public boolean isLastSegment;
    /**
     * Players for decoded noise-cancelled segments in play order: the head is the segment now
     * playing, and each one is linked to the next with setNextMediaPlayer.
     */
    public final Deque<MediaPlayer> noiseQueue = new LinkedList<>();

    public TbRecordInfo pendingRecord;//要准备降噪的音频
    /**
     * Position in ms saved by pausePlayback; resuming seeks here, and startNoiseCancel uses it as
     * the starting offset.
     */
    public int pausePosition = 0;//暂停位置
    /**
     * One-shot seek target in ms, applied by startPlayback once the player is prepared; 0 means no
     * seek, so a seek to exactly 0 cannot be queued.
     */
    public int pendingSeek = 0;

    public AudioManager audioManager;
    /**
     * Built once on API 26+ and reused, so the same object is passed to abandonAudioFocusRequest.
     */
    public AudioFocusRequest audioFocusRequest;
    public final AudioFocusListener audioFocusListener = new AudioFocusListener();//焦点监听

    public PlayNoticeComponent stateNotifier;//通知组件
    public RemoteControlReceiver remoteControlReceiver;//控制监听

    public final CopyOnWriteArrayList<TbRecordInfo> playList = new CopyOnWriteArrayList<>();//播放列表
    /**
     * Selection staged through setTempList and setTempIndex; it reaches playList only when a
     * default play action calls commitTempList.
     */
    public final CopyOnWriteArrayList<TbRecordInfo> tempList = new CopyOnWriteArrayList<>();//临时列表
    public MediaPlayer mediaPlayer;//播放器
    public int playIndex = -1;//播放列表的播放位置-1代表没有音频可以播放
    public int tempIndex = -1;//临时列表的播放位置
    public int playState = -1;//播放状态
    public final CopyOnWriteArrayList<PlayProgressListener> listeners = new CopyOnWriteArrayList<>();//播放进度监听
    /**
     * Only written by setPlaybackSpeed; the speed applied on each broadcast start is read from
     * MMKV under "audioPlaySpeed".
     */
    public float playbackSpeed = 1.0f;


    // 格式转化之后 回调监听
    public PlayCallback formatListener = new PlayCallback() {
        @Override
        public void onSuccess(String playTempFilePath) {
            Log.i("悦录播放", "格式转换完成 = " + playTempFilePath);
            TbRecordInfo info = getCurrentRecord();
            info.playTempFilePath = playTempFilePath;
            new TbRecordInfoDao(getBaseContext())
                    .createOrUpdate(info);
            updateRecord(info);
            loadRecordInfo(info);
        }

        @Override
        public void onError(String msg) {
            // Only a notice is shown; the new player stays unprepared.
            showErrorMessage("格式转换失败," + msg);
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Runs on a fresh RxJava thread, so the blocking network call in fetchTempPlayUrl stays off
     * the main thread. Action codes: 2002 previous, 2003 next, 2004 resume; any other value plays
     * the staged selection.
     */
    public void handlePlayAction(final int action) {
        Schedulers.newThread().createWorker().schedule(new Runnable() {
            @Override
            public void run() {
                TbRecordInfo playRecord;
                switch (action) {
                    case 2002: //上一首
                        playIndex--;
                        playRecord = getPlayRecord(playIndex);
                        break;
                    case 2003: //下一首
                        // Next stops at the end of the list: at index 2 of 3 records it returns
                        // without touching the player.
                        if (playIndex + 1 >= playList.size()) {
                            return;
                        }
                        playIndex++;
                        playRecord = getPlayRecord(playIndex);
                        break;
                    case 2004: //继续播放
                        playRecord = getCurrentRecord();
                        // When paused, the prepared player is reused: a nonzero pausePosition is
                        // restored by a forced-play seek, otherwise playback just starts.
                        if (playState == 2) {
                            Log.i("悦录播放", "如果在暂停，不需要加载，直接可以播放");
                            if (pausePosition != 0) {
                                seekTo(pausePosition, true);
                            } else {
                                startPlayback(true);
                            }
                            return;
                        } else if (playState == 1) {
                            Log.i("悦录播放", "如果在播放 即组件请求广播通知");
                            sendStartPlayState();
                            return;
                        } else if (playRecord == null) {
                            handlePlayAction(2001);
                            return;
                        }
                        break;
                    default:
                        // The staged record becomes current only after commitTempList copies both
                        // the list and the index.
                        playRecord = getTempRecord();
                        if (playRecord == null) {
                            return;
                        }
                        commitTempList();
                        break;
                }
                // Each load gets a fresh MediaPlayer with this service as listener; the state
                // stays 0 until onPrepared starts playback.
                resetMediaPlayer();
                broadcastPlayEvent("com.zenvivo.recorder.receiver.prepare_play",
                        null);
                playState = 0;
                loadRecordInfo(playRecord);
            }
        });
    }

    public int getCurrentIndex() {
        return playIndex;
    }

    public boolean isCurrentPlaying(TbRecordInfo item) {
        return isSameRecord(item, getCurrentRecord());
    }

    public boolean isTempCurrent(TbRecordInfo item) {
        return isSameRecord(item, getTempRecord());
    }

    //用于标记是否是降噪音频
    public boolean isNoiseRecord(TbRecordInfo item) {
        return isSameRecord(noiseRecord, item);
    }

    public boolean isPendingRecord(TbRecordInfo item) {
        return isSameRecord(pendingRecord, item);
    }

    public List<TbRecordInfo> getPlayListItems() {
        return playList;
    }

    public int getPlayStateValue() {
        return playState;
    }

    public List<TbRecordInfo> getTempListItems() {
        return tempList;
    }

    /**
     * Records match by fileId when both have one, otherwise by a non-zero recordLID. For example,
     * fileId "a" against an empty fileId falls back to the LIDs. Two records with LID 0 and no
     * fileId never match, and neither does null.
     */
    public boolean isSameRecord(TbRecordInfo first, TbRecordInfo second) {
        if (first == null || second == null) {
            return false;
        }
        if (!TextUtils.isEmpty(first.fileId) && !TextUtils.isEmpty(second.fileId)) {
            return first.fileId.equals(second.fileId);
        }
        return first.recordLID != 0 &&
                second.recordLID != 0 &&
                first.recordLID == second.recordLID;
    }

    public TbRecordInfo getCurrentRecord() {
        return getPlayRecord(playIndex);
    }

    /**
     * Position in ms. A player that throws gives 0. During noise playback the segment player only
     * knows its own time, so noiseOffset is added: 3000 ms into a segment that starts at 60000
     * reports 63000. The offset is not added in state 5, while segments are still being produced.
     */
    public int getCurrentPosition() {
        if (mediaPlayer == null) return 0;
        int position = 0;
        try {
            position = mediaPlayer.getCurrentPosition();
        } catch (Exception e) {
            LogUtils.e("getCurrentPosition error :" + e.getMessage());
        }
        if ((isNoiseRecord(getCurrentRecord())) &&
                noiseCancelActive && playState != 5) {
            position += noiseOffset;
        }
        return position;
    }

    public TbRecordInfo getTempRecord() {
        if (!tempList.isEmpty() && tempIndex != -1) {
            return tempList.get(tempIndex);
        }
        return null;
    }

    /**
     * Duration in ms. In noise playback a segment's length is not the recording's, and a missing
     * or failing player leaves -1. In both cases the record's timeLen is multiplied by 1000 (90
     * gives 90000), using the current record first, then the staged one, else 0.
     */
    public int getDuration() {
        int duration = -1;
        try {
            if (mediaPlayer != null) {
                duration = mediaPlayer.getDuration();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if ((isNoiseRecord(getCurrentRecord()) && noiseCancelActive) ||
                    duration == -1) {
                TbRecordInfo item = getCurrentRecord();
                if (item == null) item = getTempRecord();
                duration = item == null ? 0 :
                        (int) (item.timeLen * 1000L);
            }
        }
        return duration;
    }

    /**
     * Returns null for an empty list or index -1; any other index goes straight to the list's get.
     */
    public TbRecordInfo getPlayRecord(int index) {
        if (playList.isEmpty() || index == -1) {
            return null;
        }
        return playList.get(index);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new PlayBinder that wraps this service.
        return new PlayBinder(this);
    }

    /**
     * Holds the service through a weak reference, so queued messages do not keep a destroyed
     * service reachable.
     */
    public static class PlayHandler extends Handler {

        public final WeakReference<RecordPlayService> playServiceRef;

        public PlayHandler(RecordPlayService service) {
            playServiceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RecordPlayService playService = playServiceRef.get();
            int what = msg.what;
            // What 1 is the repeating tick; what 3 is a single report sent after a seek while
            // paused.
            if (what == 1 || what == 3) { //播放进度  拖动进度
                int duration = playService.getDuration();
                for (PlayProgressListener listener : playService.listeners) {
                    // Listeners whose isBuffering() returns false are skipped.
                    if (listener == null || !listener.isBuffering()) continue;
                    // Ticks report only while playing; the seek report goes out in any state, so a
                    // paused UI still moves to the new position.
                    if (playService.playState == 1 || msg.what == 3) {
                        listener.onProgress(playService.getCurrentPosition(), duration);
                    }
                }
                // Only ticks re-post themselves, which keeps a 50 ms loop running until
                // cancelProgressMessage removes the pending what-1 message.
                if (msg.what == 1) {
                    playService.scheduleProgressUpdate();
                }
            } else if (what == 2) { //格式需要转化
                Log.i("悦录播放", "格式不支持且没有临时文件路径，音频需要转换格式才可以播放");
                // obj carries the local file path that loadRecordInfo queued.
                if (msg.obj instanceof String) {
                    IdeaCloudUtils.format2Mp3(
                            (String) msg.obj, playService.formatListener);
                }
            }
        }
    }

    /**
     * Called for the main player and, in noise playback, for each segment player.
     */
    @Override
    public void onCompletion(MediaPlayer finishedPlayer) {
        if (isNoiseRecord(getCurrentRecord())) {
            if (!noiseQueue.isEmpty()) {
                // The head of noiseQueue is the segment that just ended, so it is dropped first.
                noiseQueue.pollFirst();
            }
            // The next segment was already started through setNextMediaPlayer. It becomes
            // mediaPlayer and the finished length is added to the offset: an offset of 0 plus a
            // 30000 ms segment gives 30000.
            if (!noiseQueue.isEmpty()) {
                Log.i("悦录播放_降噪", "降噪播放 下一篇段");
                mediaPlayer = noiseQueue.peekFirst();
                noiseOffset += finishedPlayer.getDuration();
                finishedPlayer.release();
                return;
            } else if (isLastSegment) {
                pausePosition = noiseOffset + finishedPlayer.getDuration();
                noiseOffset = pausePosition;
                showNotice( "降噪中...",2);
                startNoiseCancel();
                return;
            }
            Log.i("悦录播放_降噪", "降噪播放 播放完成");
        }
        // Normal end: the per-file state map is emptied, completion is broadcast, and the player
        // is released 500 ms later. The play list is kept and the state stays 4.
        RecordCache.getInstance().recordIndexMap.clear();
        playState = 4;
        Log.i("悦录播放", "播放完成");
        broadcastPlayEvent("com.zenvivo.recorder.receiver.complete_play", null);
        stopPlaybackDelayed(false, false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("悦录播放", "创建播放服务");
        // The subscription is sticky, so the last BaseEvent posted before creation is delivered
        // during registration.
        EventBus.getDefault().register(this);
        handler = new PlayHandler(this);
        registerRemoteControl();
        stateNotifier = new PlayNoticeComponent(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("悦录播放", "播放服务被销毁了。");
        // Removes the receiver registered in onCreate. The final cleanup, which clears the list
        // and resets the state to -1, runs 500 ms later.
        unregisterReceiver(remoteControlReceiver);
        stopPlaybackDelayed(true, true);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call onCompletion;
     * progress ticks stop and the state becomes -2.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        cancelProgressMessage();
        playState = -2;
        stateNotifier.updatePlayState(playState);
        Log.e("播放器加载失败 w" + what + " e" + extra);
        return true;
    }

    /**
     * The main player and the first noise segment both use this listener, so every finished
     * preparation ends in startPlayback with a broadcast.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.i("悦录播放", "开始播放");
        startPlayback(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("悦录播放", "启动播放服务");
        return super.onStartCommand(intent, flags, startId);
    }

    public void pausePlayback(boolean broadcast) {
        if(mediaPlayer == null) {
            return;
        }
        cancelProgressMessage();
        mediaPlayer.pause();
        // The flag is dropped while the position is read, so pausePosition is the raw player time
        // without noiseOffset. The flag is then set to true whatever it was before.
        noiseCancelActive = false;
        pausePosition = getCurrentPosition();
        Log.i("降噪起点问题", "暂停位置 = " + pausePosition);
        noiseCancelActive = true;
        // Marks the file as paused (3) in the shared cache; startPlayback writes 2.
        RecordCache.getInstance().recordIndexMap.put(getCurrentRecord().fileId,
                3);
        if (broadcast) {
            Bundle bundle = new Bundle();
            bundle.putInt("BUNDLE_RECORD_POSITION", pausePosition);
            broadcastPlayEvent("com.zenvivo.recorder.receiver.pause_play", bundle);
        }

        // Focus is released on every pause, including pauses caused by losing focus.
        abandonAudioFocus();
        playState = 2;
        stateNotifier.updatePlayState(playState);
    }

    /**
     * Releases focus with the same request or listener used to request it.
     */
    public final void abandonAudioFocus() {
        if (audioManager == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (audioFocusRequest != null) {
                audioManager.abandonAudioFocusRequest(audioFocusRequest);
            }
        } else {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    public void addListener(PlayProgressListener listener) {
        if (listener != null) {
            this.listeners.add(listener);
        }
    }

    public void removeListener(PlayProgressListener listener) {
        this.listeners.remove(listener);
    }

    public void clearPendingRecord() {
        pendingRecord = null;
    }

    /**
     * Every event carries one Bundle extra under a fixed key; the bundle may be null.
     */
    public final void broadcastPlayEvent(String action, Bundle bundle) {
        BroadcastManager.newBroadcast(action)
                .putExtra("com.zenvivo.recorder.play_broadcast.param", bundle)
                .send(this);

    }
    /**
     * Type 1 is used for errors, 2 for progress text and 3 for key strings such as
     * "player.action.close_noise".
     */
    public final void showNotice(String message, int type) {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_RECORD_MESSAGE", message);
        bundle.putInt("BUNDLE_RECORD_MESSAGE_TYPE", type);
        broadcastPlayEvent("com.zenvivo.recorder.receiver.notice_play",
                bundle);
    }

    public final void showErrorMessage(String message) {
        showNotice(message, 1);
    }

    /**
     * A RecordSelection with mode 0 compares one record and mode 1 checks a set. If the selection
     * covers the current record, playback stops. A RecordUpdateEvent refreshes the stored copies.
     */
    @Subscribe(sticky = true,
            threadMode = ThreadMode.MAIN)
    public void getEventBus(BaseEvent event) {
        boolean stop = false;
        TbRecordInfo item = getCurrentRecord();
        if (event instanceof RecordSelection) {
            RecordSelection selection = (RecordSelection) event;
            if (selection.mode == 0) {
                stop = selection.isSameRecord(item);
            } else if (selection.mode == 1) {
                stop = selection.containsRecord(item);
            }
            if (stop) {
                stopPlayback();
                // stopPlayback clears the whole list only after 500 ms. Removing the entry now and
                // setting the index to -1 makes getCurrentRecord return null straight away.
                playList.remove(playIndex);
                playIndex = -1;
            }

        } else if (event instanceof RecordUpdateEvent) {
            RecordUpdateEvent updateEvent = (RecordUpdateEvent) event;
            updateRecord(updateEvent.record);
        }
    }


    public final void scheduleProgressUpdate() {
        // Removing first leaves at most one pending tick, so repeated calls do not stack extra 50
        // ms loops.
        cancelProgressMessage();
        handler.sendEmptyMessageDelayed(1, 50);
    }

    /**
     * Marks the staged record as waiting for noise cancel. It starts at once only if the player is
     * playing or paused on that same record; otherwise loadRecordInfo picks it up the next time
     * the record is played.
     */
    public void prepareNoiseCancel() {
        pendingRecord = getTempRecord();
        try {
            if (mediaPlayer == null) {
                return;
            }
            // isPlaying on a player in the wrong state throws IllegalStateException, which the
            // catch below absorbs.
            if (!(mediaPlayer.isPlaying() || playState == 2) ||
                    !isSameRecord(getCurrentRecord(), pendingRecord)) {
                return;
            }
            noiseRecord = pendingRecord;
            startNoiseCancel();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }


    public void resetMediaPlayer() {
        //释放上次的播放器
        cancelProgressMessage();
        try {
            // The state goes to -1 before the old player is stopped and released and a new one
            // gets this service's listeners.
            playState = -1;
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playAtPosition(int action, int position) {
        // handlePlayAction only schedules the work, so pendingSeek is set before loading finishes,
        // and startPlayback applies it after onPrepared.
        handlePlayAction(action);
        pendingSeek = position;
    }

    public void seekTo(int position, boolean play) {
        try {
            // Cleared first, so the startPlayback call below does not see a pending seek and call
            // back here in a loop.
            pendingSeek = 0;
            Log.i("悦录播放", "跳转播放，是否为强制播放 = " + play);
            boolean seekPlay = mediaPlayer.isPlaying() || play;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // SEEK_CLOSEST lands on the requested ms rather than the nearest sync frame.
                mediaPlayer.seekTo(position, MediaPlayer.SEEK_CLOSEST);
            } else {
                mediaPlayer.seekTo(position);
            }
            // A forced or already playing seek starts playback. Otherwise one what-3 report and a
            // broadcast pause let the UI show the new position while stopped.
            if (seekPlay) {
                startPlayback(true);
            } else {
                handler.sendEmptyMessage(3);
                pausePlayback(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has effect only on API 23+; below that neither the player nor the field changes.
     */
    public void setPlaybackSpeed(float playbackSpeed) {
        try {
            Log.i("悦录播放", "设置播放速度 = " + playbackSpeed);
            boolean isPlaying = mediaPlayer.isPlaying()  ;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PlaybackParams playbackParams = mediaPlayer.getPlaybackParams();
                playbackParams.setSpeed(playbackSpeed);
                this.playbackSpeed = playbackSpeed;
                mediaPlayer.setPlaybackParams(playbackParams);
                // Starting or pausing again after setPlaybackParams restores the state from before
                // the change. startPlayback(false) does not reapply the stored speed, so it does
                // not call back here.
                if (isPlaying) {
                    startPlayback(false);
                }else{
                    pausePlayback(false);
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }

    /**
     * The player is captured now, so a player created by a new load within the 500 ms is not
     * released; the field is cleared only if it still points at the captured player. The work runs
     * on the computation scheduler.
     */
    public final void stopPlaybackDelayed(final boolean clear, final boolean stopState) {
        final MediaPlayer player = mediaPlayer;
        Schedulers.computation().createWorker().schedule(new Runnable() {
            @Override
            public void run() {
                Log.i("悦录播放", "延時執行clear");
                // The notification is updated with the state as it is when the delayed work runs.
                stateNotifier.updatePlayState(playState);
                if (clear) {
                    playIndex = -1;
                    playList.clear();
                    stateNotifier.cancelNotification();
                }

                pausePosition = 0;
                // Resets the noise state; with clear it also forgets the noise and pending
                // records.
                resetPlayer(clear);
                cancelProgressMessage();
                abandonAudioFocus();
                if (stopState) {
                    playState = -1;
                }
                if (player != null) {
                    try {
                        player.stop();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } finally {
                        player.release();
                        if (mediaPlayer == player) {
                            mediaPlayer = null;
                        }
                    }
                }
            }
        }, 500, TimeUnit.MILLISECONDS);
    }

    public void stopPlayback() {
        RecordCache.getInstance().recordIndexMap.clear();
        if (mediaPlayer != null) {
            // Pausing at once stops the sound before the delayed release; the state becomes 3.
            mediaPlayer.pause();
        }
        playState = 3;
        broadcastPlayEvent("com.zenvivo.recorder.receiver.stop_play", null);
        stopPlaybackDelayed(true, false);
    }

    /**
     * With no player, the noise state is reset. If the staged record is only pending, the pending
     * mark is dropped. While playing, paused or cancelling on the staged record, the position goes
     * into pendingSeek and the original audio is reloaded through 2001 so it resumes there. In
     * other cases only the noise state is reset.
     */
    public void closeNoiseCancel() {
        if (mediaPlayer == null) {
            resetPlayer(true);
            return;
        }
        if (isPendingRecord(getTempRecord())) {
            clearPendingRecord();
            return;
        }
        if (mediaPlayer.isPlaying() || playState == 2 || playState == 5) {
            pendingSeek = getCurrentPosition();
            Log.i("悦录播放_降噪", "当前播放位置 " + pendingSeek);
            if (!isSameRecord(getCurrentRecord(), getTempRecord())) {
                resetPlayer(true);
                return;
            }
            showNotice( "关闭降噪中...",2);
            resetPlayer(true);
            if (mediaPlayer.isPlaying()) pausePlayback(false);
            handlePlayAction(2001);
        }else{
            resetPlayer(true);
        }
    }

    /**
     * After a normal completion this is called with false, which keeps noiseRecord, so replaying
     * that record through loadRecordInfo starts noise cancel again.
     */
    public void resetPlayer(boolean stop) {
        if (stop) {
            noiseRecord = null;
            clearPendingRecord();
            showNotice( "player.action.close_noise",3);
        }
        noiseCancelActive = false;
        // Deletes the temporary segment files.
        NoiseCancelUtils.clearNoiseTempDir(this);
        noiseOffset = 0;
        noiseQueue.clear();
    }

    /**
     * Needs a non-null mediaPlayer. State 5 tells noiseCancel to make the first segment the
     * current player. Segments start at pausePosition only when the current record equals the
     * staged one, else at 0; a pause at 42000 ms gives an offset of 42000.
     */
    public final void startNoiseCancel() {
        clearPendingRecord();
        noiseQueue.clear();
        showNotice( "降噪中...",2);
        if (mediaPlayer.isPlaying()) {
            pausePlayback(true);
        }
        playState = 5;
        noiseOffset = 0;
        if (isSameRecord(getCurrentRecord(), getTempRecord())) {
            noiseOffset = pausePosition;
        }
        Log.i("降噪起点问题", "降噪起点 = " + noiseOffset);
        NoiseCancelUtils helper = new NoiseCancelUtils();
        helper.setNoiseCancelCallback(this);
        helper.start(this, noiseRecord, noiseOffset);
    }

    public final void startPlayback(boolean broadcast) {
        Log.i("悦录播放", "开始播放： 是否需要广播通知" + broadcast);
        // Clears the saved pause position and requests focus before starting.
        pausePosition = 0;
        requestAudioFocus();
        mediaPlayer.start();
        // A queued seek goes through seekTo, which clears pendingSeek and calls this method again,
        // so the rest of this method runs on that second pass.
        if (pendingSeek != 0) {
            seekTo(pendingSeek, true);
            return;
        }
        playState = 1;//播放状态
        stateNotifier.updatePlayState(playState);
        // Only the file now playing is left in the shared map, marked 2.
        RecordCache.getInstance().recordIndexMap.clear();
        RecordCache.getInstance().recordIndexMap.put(getCurrentRecord().fileId,
                2);

        // Broadcast starts also reapply the stored speed, default 1.0.
        if (broadcast) {
            sendStartPlayState();
            // 重新设置播放速度
            setPlaybackSpeed(Double.valueOf(MmkvHelper.defaultStore().decodeDouble("audioPlaySpeed",1.0)).floatValue());
        }
    }

    /**
     * Restarts the progress loop and sends the duration and position in ms.
     */
    public final void sendStartPlayState() {
        scheduleProgressUpdate();
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_RECORD_DURATION", getDuration());
        bundle.putInt("BUNDLE_RECORD_POSITION", getCurrentPosition());
        broadcastPlayEvent("com.zenvivo.recorder.receiver.start_play", bundle);
    }


    /**
     * Called for each decoded segment file. Returns false to reject a segment of another record or
     * when setting up the player fails.
     */
    @Override
    public boolean noiseCancel(TbRecordInfo item, File tempFile, boolean finished) {
        if (!isNoiseRecord(item)) {
            Log.d("悦录播放_降噪", "不是当前降噪音频m不要该文件");
            return false;
        }
        try {
            isLastSegment = finished;
            MediaPlayer segmentPlayer = new MediaPlayer();
            segmentPlayer.setOnCompletionListener(this);
            segmentPlayer.setOnErrorListener(this);

            // The stream is closed once setDataSource returns.
            FileInputStream fileIS = new FileInputStream(tempFile);
            try {
                FileDescriptor fd = fileIS.getFD();
                segmentPlayer.setDataSource(fd);
            } finally {
                fileIS.close();
            }

            // The first segment after startNoiseCancel (empty queue, state 5) replaces and
            // releases the old player and is prepared asynchronously, so onPrepared starts it.
            // Later segments are prepared synchronously and linked to the previous tail, so
            // playback moves on by itself and onCompletion advances the queue.
            boolean setToCurrent = noiseQueue.isEmpty() &&
                    playState == 5; //降噪状态
            if (setToCurrent) {
                MediaPlayer oldMediaPlayer = mediaPlayer;
                mediaPlayer = segmentPlayer;
                if (oldMediaPlayer != null) {
                    oldMediaPlayer.release();
                }
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.prepareAsync(); // prepare async to not block main thread
                noiseCancelActive = true;
                noiseQueue.clear();
            } else {
                segmentPlayer.prepare();
                MediaPlayer prevMediaPlayer = noiseQueue.peekLast();
                if (prevMediaPlayer != null) {
                    prevMediaPlayer.setNextMediaPlayer(segmentPlayer);
                }
            }
            // Both kinds of segment are appended, so the head stays the one playing.
            noiseQueue.offerLast(segmentPlayer);
        } catch (Exception e) {
            noiseCancelError("播放降噪片段 异常");
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * The message argument is not shown; a fixed key with type 3 is broadcast instead.
     */
    @Override
    public void noiseCancelError(String msg) {
        showNotice( "player.action.error.close_noise" ,3);
    }

    public final void cancelProgressMessage() {
        // Removes only what-1 ticks; pending what-2 or what-3 messages remain.
        handler.removeMessages(1);
    }

    /**
     * Copies the staged list and index; later changes to tempList do not reach playList.
     */
    public void commitTempList() {
        Log.i("悦录播放", "将临时列表 放到 播放列表");
        playList.clear();
        playList.addAll(tempList);
        playIndex = tempIndex;
    }

    /**
     * RemoteControlReceiver handles seven custom actions; the receiver is unregistered in
     * onDestroy.
     */
    public final void registerRemoteControl() {
        remoteControlReceiver = new RemoteControlReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenvivo.recorder.remote.control.play");
        filter.addAction("com.zenvivo.recorder.remote.control.pause");
        filter.addAction("com.zenvivo.recorder.remote.control.previous");
        filter.addAction("com.zenvivo.recorder.remote.control.next");
        filter.addAction("com.zenvivo.recorder.remote.control.stop");
        filter.addAction("com.zenvivo.recorder.remote.control.rewind");
        filter.addAction("com.zenvivo.recorder.remote.control.forward");
        registerReceiver(remoteControlReceiver, filter);
    }

    /**
     * audioManager is fetched on the first request, and abandonAudioFocus does nothing until then.
     * The attributes declare media usage with speech content.
     */
    public final void requestAudioFocus() {
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        AudioAttributes playbackAttrs = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (audioFocusRequest == null) {
                audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).setAudioAttributes(
                        playbackAttrs).setOnAudioFocusChangeListener(audioFocusListener).build();


            }
            audioManager.requestAudioFocus(audioFocusRequest);
        } else {
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    public void setTempList(List<TbRecordInfo> recordList) {
        tempList.clear();
        tempList.addAll(recordList);
    }


    public void setTempIndex(int tempIndex) {
        this.tempIndex = tempIndex;
    }

    /**
     * A pending record becomes the noise record, and a noise record goes straight to noise cancel.
     * Otherwise the noise state is reset and a data source is chosen: an existing local file, its
     * converted copy when the format needs conversion, or a temporary URL fetched by fileId. When
     * no converted copy exists yet, conversion is queued and loading ends. Every source that loads
     * ends in prepareAsync and then onPrepared.
     */
    public final void loadRecordInfo(TbRecordInfo item) {
        try {
            if (isPendingRecord(item)) {
                noiseRecord = pendingRecord;
            }
            if (isNoiseRecord(item)) {
                startNoiseCancel();
                return;
            }
            resetPlayer(true);
            String filePath = item.filePath;
            if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
                //判断本地文件是否需要转换格式
                if (IdeaCloudUtils.isNeedChangeAudioFormatPlay(filePath) && TextUtils.isEmpty(item.playTempFilePath)) {
                    handler.obtainMessage(2, filePath).sendToTarget();
                    return;
                }
                if (IdeaCloudUtils.isNeedChangeAudioFormatPlay(filePath)) {
                    filePath = item.playTempFilePath;
                }
                FileInputStream fis = new FileInputStream(new File(filePath));
                try {
                    FileDescriptor fd = fis.getFD();
                    mediaPlayer.setDataSource(fd);
                } finally {
                    fis.close();
                }
            } else {
                // A path that is set but points to a missing file causes the database row to be
                // deleted before the remote fallback.
                if (!TextUtils.isEmpty(filePath)) {
                    new TbRecordInfoDao(getBaseContext()).delete(item);
                }
                if (TextUtils.isEmpty(item.fileId)) {
                    showErrorMessage("文件路径丢失，无法播放");
                    return;
                }
                // Blocking network call; handlePlayAction runs this method on a worker thread.
                final String playUrl = fetchTempPlayUrl(item);
                if (TextUtils.isEmpty(playUrl)) {
                    showErrorMessage("播放链接失效，无法播放");
                    return;
                }
                Log.i("悦录播放", "临时播放链接：" + playUrl);
                mediaPlayer.setDataSource(this, Uri.parse(playUrl));
            }
            mediaPlayer.prepareAsync();

        } catch (Exception e) {
            e.printStackTrace();
            showErrorMessage("文件加载失败，无法播放");
        }
    }

    /**
     * Replaces the record wherever it is the current or the staged entry and broadcasts it with a
     * flag for whether it is the one playing; other records are ignored.
     */
    public void updateRecord(TbRecordInfo item) {
        boolean update = false;
        boolean currentPlaying = isCurrentPlaying(item);
        boolean tempCurrent = isTempCurrent(item);
        if (currentPlaying) {
            IdeaCloudUtils.replaceAll(playList, getCurrentRecord(), item);
        }
        if (tempCurrent) {
            IdeaCloudUtils.replaceAll(tempList, getTempRecord(), item);
        }
        update = currentPlaying || tempCurrent;
        if (update) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("BUNDLE_RECORD_AUDIO_INFO", item);
            bundle.putBoolean("BUNDLE_RECORD_IS_PLAY", currentPlaying);
            broadcastPlayEvent("com.zenvivo.recorder.receiver.audio_update", bundle);
        }
    }

    /**
     * Synchronous Retrofit call. Returns "" when the body is missing, status_code is not 1, or I/O
     * fails; only the I/O failure also shows an error.
     */
    public final String fetchTempPlayUrl(TbRecordInfo item) {
        String playUrl = "";
        try {
            Call<NetData<TbRecordInfo>> call = RM.getInstance().create(OtherApi.class).getTempPlayUrl(item.fileId);
            Response<NetData<TbRecordInfo>> response = call.execute();
            NetData<TbRecordInfo> result = response.body();
            if (result != null && result.status_code == 1) {
                playUrl = result.data.url;

            }
        } catch (IOException e) {
            e.printStackTrace();
            showErrorMessage("请求播放链接异常，无法播放");
        }
        return playUrl;
    }

    /**
     * Pauses on transient or permanent loss and resumes only on a full AUDIOFOCUS_GAIN after such
     * a loss; ducking and other changes are ignored. wasPlaying is set after any loss, whatever
     * the player state.
     */
    public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
        public boolean wasPlaying;

        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ||
                    focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                pausePlayback(true);
                wasPlaying = true;
            } else {
                if (focusChange != AudioManager.AUDIOFOCUS_GAIN) return;
                if (wasPlaying) {
                    wasPlaying = false;
                    startPlayback(true);
                }
            }
        }
    }

}
