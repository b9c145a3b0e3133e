/*
 * Hosts the Flutter audio-playback screen and connects it to a bound playback service. On creation
 * it loads the record list and current index from RecordCache, then starts the service. It
 * registers for EventBus events, which Flutter-side actions arrive as. Once bound, the PlayBinder
 * gets the list and this activity as a listener, and its callbacks are forwarded to Dart through
 * AudioPlayChannelManager. Most commands and callbacks act only when the binder's current index
 * equals currentIndex, so a different record playing in the background is left alone.
 */
package com.zenvivo.recorder.flutter.plugin.audioplay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.db.dao.TbRecordInfoDao;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.util.Log;
import com.zenvivo.recorder.util.ScreenUtils;
import com.zenvivo.recorder.util.ThreadPoolUtils;
import com.zenvivo.recorder.util.upload.UploadService;

import app.core2.BaseEvent;
import app.core2.RecordCache;
import app.voice.event.ServiceStopEvent;
import app.model.event.MergeEvent;
import app.model.event.RecordSelectEvent;
import app.model.event.RecordErrorEvent;
import app.flutter.cache.CommonMethodChannel;
import app.flutter.cache.NativeCacheChannelHandler;
import audio.play.channel.AudioPlayChannelManager;
import audio.play.state.PlayState;
import app.voice.event.NoiseSwitchEvent;
import app.voice.event.PauseEvent;
import app.voice.event.PlayRangeEvent;
import app.voice.event.SeekRangeEvent;
import app.voice.event.SeekEvent;
import app.voice.event.FileOffsetEvent;
import app.voice.event.FileRefEvent;
import app.voice.event.ResumeEvent;
import app.voice.event.SpeedEvent;
import app.voice.event.FileDeleteEvent;
import app.play.api.PlayBinder;
import app.play.api.PlayProgressListener;
import app.play.api.PlayServiceConnector;
import app.play.api.PreparablePlayer;
import app.core.storage.MmkvHelper;
import app.dialog2.ListenSelectPopup;
import com.zenvivo.recorder.util.FileUtils;
import app.ui.toast.ToastFactory;

import io.flutter.embedding.android.ThrioActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Plays two roles: it is the player's callback sink (PreparablePlayer, PlayProgressListener) and
 * the EventBus subscriber that turns Flutter requests into binder calls. Every command path reads
 * playerService, which stays null until onServiceBound runs.
 */
public final class AudioPlayFlutterActivity extends ThrioActivity
        implements PreparablePlayer, PlayProgressListener {
    /**
     * Set only in onServiceBound. Several methods dereference it through Boolean or Integer
     * wrappers and throw NullPointerException if it is still null.
     */
    public PlayBinder playerService;
    /**
     * Duration in milliseconds. It is refreshed from the binder before each seek so clamping uses
     * the live value, or derived from the record's timeLen times 1000 when another record is
     * playing.
     */
    public int durationMs;
    /**
     * Starts as an empty list and is replaced in loadPlayList. The same list is handed to the
     * binder in onServiceBound.
     */
    public List<? extends TbRecordInfo> playList;
    /**
     * End position, in milliseconds, of a range started by seekTo. -1 means no range is pending.
     * onProgress resets it to -1 once the position reaches it.
     */
    public int pendingSeekPosition;
    /**
     * The record shown on this page. It stays null if RecordCache's index is out of range, and
     * syncPlaybackState then falls back to the binder's getNextRecord.
     */
    public TbRecordInfo currentRecord;
    /**
     * Index into playList of the record this page shows. It is -1 until loadPlayList runs, and is
     * compared against the binder's current index throughout.
     */
    public int currentIndex;
    /**
     * One-shot retry hook. getRecordInfo stores a lambda here when it cannot answer yet, and
     * onServiceBound and prepare invoke it. It is never cleared after being called.
     */
    public PlayReadyListener readyCallback;

    /**
     * 当前播放的record，和详情页面当前展示的record是否相同
     */
    @Override
    public boolean isBuffering() {
        // Returns false before the service is bound, because playerService is null.
        return this.playerService != null && this.playerService.getCurrentIndex() == this.currentIndex;
    }

    /**
     * Both -1 sentinels mean no index has been loaded yet and no range end is pending.
     */
    public AudioPlayFlutterActivity() {
        this.playList = new ArrayList<>();
        this.currentIndex = -1;
        this.pendingSeekPosition = -1;
    }

    /**
     * Called from onServiceBound after the binder is stored. It pushes the noise-reduction state
     * to Flutter without touching the player, then fills durationMs for the seek bar. If this
     * page's record is not the one playing, durationMs comes from the record's stored length. If
     * it is playing, the duration is read from the binder.
     */
    public final void syncPlaybackState() {
        // Throws NullPointerException when no binder is bound, so this must only run after
        // onServiceBound has set playerService.
        Boolean noiseEnabled = this.playerService != null ? this.playerService.isSwitchable() : null;
        if (noiseEnabled == null) {
            throw new NullPointerException();
        }

        this.notifyNoiseStatus(noiseEnabled, false);
        Integer playingIndex = this.playerService != null ? this.playerService.getCurrentIndex() : null;
        if (playingIndex == null || playingIndex != this.currentIndex) {
            Log.i("i笛云播放", "没有播放当前这一首 但是要为seekbar设置数据");
            if (this.currentRecord == null) {
                Log.i("i笛云播放", "如果为空的话 从临时队列中取回当前数据");
                this.currentRecord = this.playerService != null ? this.playerService.getNextRecord() : null;
            }

            TbRecordInfo record = this.currentRecord;
            // The record's timeLen is multiplied by 1000, so a timeLen of 90 gives durationMs
            // 90000. With no record at all, durationMs becomes 0.
            this.durationMs = (record != null ? (int) record.timeLen : 0) * 1000;
        } else {
            Log.i("i笛云播放", "正在播放的 与打开i的同一个音频");
            Boolean finished = this.playerService != null ? this.playerService.isCompleted() : null;
            if (finished == null) {
                throw new NullPointerException();
            }

            // A completed track leaves durationMs unchanged here. The later progress callbacks
            // supply the position.
            if (finished) {
                Log.i("i笛云播放", "如果在完成状态的话 等待play中回调进度 即可");
            } else {
                Integer duration = this.playerService != null ? this.playerService.getDuration() : null;
                if (duration == null) {
                    throw new NullPointerException();
                }

                this.durationMs = duration;
                Boolean playing = this.playerService != null ? this.playerService.isPlaying() : null;
                if (playing == null) {
                    throw new NullPointerException();
                }

                if (playing) {
                    Log.i("i笛云播放", "播放当前音频，设置进度");
                    if (this.playerService != null) {
                        // The same code 2004 is passed by startOrResume for the loaded record.
                        this.playerService.seekTo(2004);
                    }
                } else {
                    Boolean paused = this.playerService != null ? this.playerService.isPaused() : null;
                    if (paused == null) {
                        throw new NullPointerException();
                    }

                    if (paused) {
                        Log.i("i笛云播放", "暂停状态 将进度设置好 就可以了");
                    } else {
                        Log.i("i笛云播放", "不再播放也不再暂停，那就是 暂时没事了");
                    }
                }
            }
        }

    }

    /**
     * Always sends the audioNoiseStatus message to Flutter. Only when applyToPlayer is true does
     * it also act on the binder: skipToNext when enabling and togglePlay when disabling.
     * syncPlaybackState and the close_noise message pass false so only the Flutter side is
     * updated.
     */
    public final void notifyNoiseStatus(boolean enabled, boolean applyToPlayer) {
        Map<String, Boolean> status;
        if (enabled) {
            status = MapsKt.mapOf(TuplesKt.to("noiseStatus", enabled));
            AudioPlayChannelManager.Companion.getInstance().invokeOnMainThread_audio_play("audioNoiseStatus", status);
            if (applyToPlayer && this.playerService != null) {
                this.playerService.skipToNext();
            }
        } else {
            status = MapsKt.mapOf(TuplesKt.to("noiseStatus", enabled));
            AudioPlayChannelManager.Companion.getInstance().invokeOnMainThread_audio_play("audioNoiseStatus", status);
            if (applyToPlayer && this.playerService != null) {
                this.playerService.togglePlay();
            }
        }

    }

    /**
     * Because parseEvent is a sticky subscriber, sticky events already posted are delivered right
     * after this registration.
     */
    public final void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    /**
     * Reads the shared list and index from RecordCache. It must run before startPlayerService so
     * onServiceBound can hand the binder a filled list and a valid index.
     */
    public final void loadPlayList() {
        List<TbRecordInfo> list = RecordCache.getInstance().getRecords();
        this.playList = list;
        // With nothing to play, the activity closes at once. onCreate still goes on to start the
        // service and register for events.
        if (this.playList.isEmpty()) {
            this.finish();
        } else {
            this.currentIndex = RecordCache.getInstance().currentIndex;

            // An index outside the list is logged and ignored, leaving currentRecord null while
            // currentIndex keeps the out-of-range value.
            try {
                this.currentRecord = this.playList.get(this.currentIndex);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The intent built by PlayServiceConnector with this activity as both context and callback is
     * what eventually leads to onServiceBound.
     */
    public final void startPlayerService() {
        this.startService(PlayServiceConnector.getInstance().startPlayback(this, this));
    }

    /**
     * Handles PauseEvent. It acts only when this page's record is the one loaded and the binder
     * reports it playing. Otherwise nothing happens.
     */
    public final void pauseIfPlaying() {
        Integer playingIndex = this.playerService != null ? this.playerService.getCurrentIndex() : null;
        if (playingIndex != null && playingIndex == this.currentIndex) {
            Boolean playing = this.playerService != null ? this.playerService.isPlaying() : null;
            if (playing == null) {
                throw new NullPointerException();
            }

            // resumeCurrent is the same call onProgress makes when a ranged playback reaches its
            // end.
            if (playing && this.playerService != null) {
                this.playerService.resumeCurrent();
            }
        }

    }

    /**
     * For the record already loaded, action 2004 is sent only when it is not playing. For any
     * other record, or when nothing is playing, action 2001 is sent. Both PlayRangeEvent and
     * ResumeEvent route here.
     */
    public final void startOrResume() {
        // Does nothing when no binder is bound, because both branches require playerService.
        Integer playingIndex = this.playerService != null ? this.playerService.getCurrentIndex() : null;
        if (playingIndex != null && playingIndex == this.currentIndex) {
            Boolean playing = this.playerService != null ? this.playerService.isPlaying() : null;
            if (playing == null) {
                throw new NullPointerException();
            }

            if (!playing && this.playerService != null) {
                this.playerService.seekTo(2004);
            }
        } else if (this.playerService != null) {
            this.playerService.seekTo(2001);
        }

    }

    /**
     * Handles FileOffsetEvent. The database row and the file are removed only when fileId is
     * non-empty and matches the record shown on this page.
     */
    public final void deleteLocalRecord(String fileId) {
        if (!TextUtils.isEmpty(fileId)) {
            if (this.currentRecord != null && TextUtils.equals(this.currentRecord != null ? this.currentRecord.fileId : null, fileId)) {
                TbRecordInfo record = new TbRecordInfoDao(this).queryRecordByFileId(fileId);
                if (record != null) {
                    (new TbRecordInfoDao(this)).delete(record);
                    // The file deletion runs on the thread pool, after the database row has
                    // already been deleted on the calling thread.
                    ThreadPoolUtils.runTask(() -> FileUtils.deleteContentFile(fileId));
                }
            }

        }
    }

    /**
     * Handles FileDeleteEvent. The record comes from the binder rather than currentRecord, so it
     * must be the binder's record, match fileId, have isLoad2Net set and have a non-empty fileId.
     */
    public final void uploadRecord(String fileId) {
        if (!TextUtils.isEmpty(fileId)) {
            TbRecordInfo record = this.playerService != null ? this.playerService.getRecordInfo() : null;
            if (record != null && TextUtils.equals(record.fileId, fileId) && record.isLoad2Net && !TextUtils.isEmpty(record.fileId)) {
                UploadService uploadService = UploadService.Companion.getInstance();
                if (uploadService == null) {
                    throw new NullPointerException();
                }

                // An upload task already registered for this recordLID stops here, so no second
                // popup is shown.
                if (uploadService.hasTask(record.recordLID)) {
                    return;
                }

                Window window = this.getWindow();
                View decorView = window.getDecorView();
                // The popup is anchored to the window's decor view and given the matching record.
                new ListenSelectPopup(this, decorView, null).setRecord(record);
            }

        }
    }

    /**
     * Replaces any listener stored earlier, including a pending getRecordInfo retry.
     */
    public final void setReadyCallback(
            AudioPlayFlutterActivity.PlayReadyListener listener) {
        this.readyCallback = listener;
    }

    /**
     * Answers the Flutter call waiting under getAudioRecordInfo with a map describing the playing
     * record. If the binder or its record is not ready, it stores itself in readyCallback and
     * returns without consuming the pending result. The next onServiceBound or prepare call then
     * retries with the same fileId.
     */
    public final void getRecordInfo(String fileId) {
        Map<String, Object> info = new HashMap<>();
        MethodChannel.Result result = CommonMethodChannel.Companion.getInstance().getPendingResult("getAudioRecordInfo");
        // No binder yet: defer, and leave the pending result registered for the retry.
        if (this.playerService == null) {
            this.readyCallback = () -> getRecordInfo(fileId);
        } else {
            // An empty fileId, or a fileId that differs from the binder's record, is answered with
            // an empty map.
            if (TextUtils.isEmpty(fileId)) {
                if (result != null) {
                    result.success(info);
                }
            } else {
                // Returning here skips removePendingResult, so the retry triggered by prepare can
                // still answer the same call.
                TbRecordInfo record = this.playerService != null ? this.playerService.getNextRecord() : null;
                if (record == null) {
                    this.readyCallback = () -> getRecordInfo(fileId);
                    return;
                }

                if (!TextUtils.equals(record.fileId, fileId)) {
                    if (result != null) {
                        result.success(info);
                    }
                } else {
                    String filePath = record.filePath;
                    if (filePath == null) {
                        filePath = "";
                    }

                    info.put("audioLocalUrl", filePath);
                    Integer playStatus = this.playerService != null ? this.playerService.getPlayState() : null;
                    if (playStatus == null) {
                        throw new NullPointerException();
                    }

                    info.put("audioPlayStatus", this.mapPlayStatus(playStatus));
                    // audioPlayStartTime is filled from the binder's current play position.
                    info.put("audioPlaySpeed", this.playerService != null ? (Object) Float.valueOf(this.playerService.playService.playbackSpeed) : Double.valueOf(1.0));
                    Integer position = this.playerService != null ? this.playerService.getPlayPosition() : null;
                    if (position == null) {
                        throw new NullPointerException();
                    }

                    info.put("audioPlayStartTime", position);
                    // Font size defaults to 18 when nothing is stored.
                    info.put("readFontSize", MmkvHelper.defaultStore().decodeInt("WENGAO_FONT_SIZE", 18));
                    // -1 marks no stored brightness, which gives a readLight of 1.0. A stored
                    // value is scaled from the 0 to 255 range, so 128 gives about 0.502.
                    if (MmkvHelper.defaultStore().decodeInt("WENGAO_BRIGHTEN_SET", -1) == -1) {
                        info.put("readLight", 1.0D);
                    } else {
                        info.put("readLight", (double) MmkvHelper.defaultStore().decodeInt("WENGAO_BRIGHTEN_SET") / 255);
                    }

                    if (result != null) {
                        result.success(info);
                    }
                }
            }

            // Removed on every answered path so the same pending result is not answered twice.
            CommonMethodChannel.Companion.getInstance().removePendingResult("getAudioRecordInfo");
        }
    }

    /**
     * Translates the binder's play-state codes to the ones the Flutter side expects. For example,
     * -2 maps to 4, 0 to 2, 1 to 0 and 2 to 1. Any other value maps to 3.
     */
    public final int mapPlayStatus(int status) {
        int mapped;
        switch (status) {
            case -2:
                mapped = 4;
                break;
            case 0:
                mapped = 2;
                break;
            case 1:
                mapped = 0;
                break;
            case 2:
                mapped = 1;
                break;
            default:
                mapped = 3;
        }

        return mapped;
    }

    /**
     * Handles SeekRangeEvent and acts only on the record loaded for this page. startTime is
     * clamped into 0..durationMs before seeking. With durationMs 60000, -500 becomes 0 and 70000
     * becomes 60000.
     */
    public final void seekTo(int startTime, Integer endTime) {
        Integer playingIndex = this.playerService != null ? this.playerService.getCurrentIndex() : null;
        if (playingIndex != null && playingIndex == this.currentIndex) {
            Integer duration = this.playerService != null ? this.playerService.getDuration() : null;
            if (duration == null) {
                throw new NullPointerException();
            }

            this.durationMs = duration;
            int target;
            if (startTime < 0) {
                target = 0;
            } else {
                target = startTime;
            }

            // durationMs was reloaded from the binder just above, so the clamp uses the live
            // duration.
            if (target > this.durationMs) {
                target = this.durationMs;
            }

            if (this.playerService != null) {
                this.playerService.setPlayProgress(target, true);
            }

            // The end is kept only when it lies strictly after the unclamped start and strictly
            // before the duration. For example, start 1000 and end 5000 with duration 60000 stores
            // 5000, while an end of 60000 is dropped and playback runs to the end.
            if (endTime != null && endTime.intValue() > startTime && endTime.intValue() < this.durationMs) {
                this.pendingSeekPosition = endTime;
            }
        }

    }

    /**
     * Handles SeekEvent by moving step milliseconds back or forward from the current position. It
     * is refused with a toast while noise reduction is on, and ignored when another record is
     * loaded or the binder is not active.
     */
    public final void seekRelative(boolean rewind, int step) {
        Boolean noiseEnabled = this.playerService != null ? this.playerService.isSwitchable() : null;
        if (noiseEnabled == null) {
            throw new NullPointerException();
        }

        if (noiseEnabled) {
            ToastFactory.makeToastRes(this.getContext(), R.raw.de_noise_seek_refused).show();
        } else {
            Integer playingIndex = this.playerService != null ? this.playerService.getCurrentIndex() : null;
            if (playingIndex != null && playingIndex == this.currentIndex) {
                Boolean canSeek = this.playerService != null ? this.playerService.isActive() : null;
                if (canSeek == null) {
                    throw new NullPointerException();
                }

                if (canSeek) {
                    // The 0 fallback here never applies, because isActive above would already have
                    // thrown on a null binder.
                    int currentPosition = this.playerService != null ? this.playerService.getPlayPosition() : 0;
                    Integer duration = this.playerService != null ? this.playerService.getDuration() : null;
                    if (duration == null) {
                        throw new NullPointerException();
                    }

                    this.durationMs = duration;
                    int target;
                    // Rewinding clamps at 0: position 5000 with step 15000 goes to 0.
                    if (rewind) {
                        target = currentPosition - step;
                        if (target < 0) {
                            target = 0;
                        }
                    } else {
                        // Forward clamps at the duration: position 5000, step 15000 and duration
                        // 12000 go to 12000.
                        int forward = currentPosition + step;
                        target = this.durationMs;
                        if (forward <= target) {
                            target = forward;
                        }
                    }

                    if (this.playerService != null) {
                        this.playerService.setPlayProgress(target, true);
                    }
                }
            }

        }
    }

    /**
     * Handles SpeedEvent. The speed is applied only when noise reduction is off, this page's
     * record is loaded and the binder reports it active.
     */
    public final void applySpeed(double speed) {
        if (this.playerService != null) {
            if (this.playerService.isSwitchable()) {
                return;
            }
        }

        // Unlike the other handlers, a missing binder here always throws instead of being skipped.
        if (this.playerService == null) {
            throw new NullPointerException();
        }

        if (this.playerService.getCurrentIndex() == this.currentIndex) {
            if (this.playerService.isActive()) {
                this.playerService.setSpeed((float) speed);
            }
        }

    }

    //---------------------------- Callback start --------------------------------

    @Override
    public void prepare() {
        // Besides reporting loading, this is the second place that runs readyCallback, which lets
        // a deferred getRecordInfo retry once the player prepares the record.
        if (this.playerService != null && this.playerService.getCurrentIndex() == this.currentIndex) {
            Log.i("i笛云播放", "当前正在加载");
            AudioPlayFlutterActivity.PlayReadyListener listener = this.readyCallback;
            if (listener != null) {
                listener.onReady();
            }

            // The status value sent to Flutter is the ordinal of the PlayState constant.
            Map<String, Integer> status = MapsKt.mapOf(TuplesKt.to("status", PlayState.loading.ordinal()));
            AudioPlayChannelManager.Companion.getInstance().invokeOnMainThread_audio_play("playStatusChange", status);
        }

    }

    @Override
    public void pause() {
        // Forwarded only for this page's record, like every player callback here.
        if (this.playerService != null && this.playerService.getCurrentIndex() == this.currentIndex) {
            Log.i("i笛云播放", "当前正在暂停");
            Map<String, Integer> status = MapsKt.mapOf(TuplesKt.to("status", PlayState.pause.ordinal()));
            AudioPlayChannelManager.Companion.getInstance().invokeOnMainThread_audio_play("playStatusChange", status);
        }

    }

    @Override
    public void stop() {
        // Sends the same finish status that release sends.
        if (this.playerService != null && this.playerService.getCurrentIndex() == this.currentIndex) {
            Log.i("i笛云播放", "当前正在停止");
            Map<String, Integer> status = MapsKt.mapOf(TuplesKt.to("status", PlayState.finish.ordinal()));
            AudioPlayChannelManager.Companion.getInstance().invokeOnMainThread_audio_play("playStatusChange", status);
        }

    }

    @Override
    public void release() {
        // Reports finish for this page's record, the same status stop sends.
        if (this.playerService != null && this.playerService.getCurrentIndex() == this.currentIndex) {
            Log.i("i笛云播放", "播放完成");
            Map<String, Integer> status = MapsKt.mapOf(TuplesKt.to("status", PlayState.finish.ordinal()));
            AudioPlayChannelManager.Companion.getInstance().invokeOnMainThread_audio_play("playStatusChange", status);
        }

    }

    @Override
    public void prepareSource(String msg, int type) {
        // Type 3 carries noise-reduction messages. An error close_noise turns noise reduction off
        // and also toggles the player. A plain close_noise only updates Flutter.
        if (type == 3) {
            if (TextUtils.equals("player.action.error.close_noise", msg)) {
                Log.i("i笛云播放_降噪", "降噪 异常， 关闭降噪 ");
                this.notifyNoiseStatus(false, true);
            } else if (TextUtils.equals("player.action.close_noise", msg)) {
                this.notifyNoiseStatus(false, false);
            }
        }

        Log.e("i笛云播放", msg);
        Map<String, String> message;
        // Types 0, 1 and 2 are forwarded to Flutter as errorMsg. Type 3 and any other type are
        // only logged.
        switch (type) {
            case 0:
                message = MapsKt.mapOf(TuplesKt.to("message", msg));
                AudioPlayChannelManager.Companion.getInstance().invokeOnMainThread_audio_play("errorMsg", message);
                break;
            case 1:
                message = MapsKt.mapOf(TuplesKt.to("message", msg));
                AudioPlayChannelManager.Companion.getInstance().invokeOnMainThread_audio_play("errorMsg", message);
                break;
            case 2:
                message = MapsKt.mapOf(TuplesKt.to("message", msg));
                AudioPlayChannelManager.Companion.getInstance().invokeOnMainThread_audio_play("errorMsg", message);
                break;
        }

    }

    @Override
    public void updateProgress(int position, int duration) {
        // Position and duration are not used. This callback only reports the playing status.
        if (this.playerService != null && this.playerService.getCurrentIndex() == this.currentIndex) {
            Log.i("i笛云播放", "开始播放");
            Map<String, Integer> status = MapsKt.mapOf(TuplesKt.to("status", PlayState.playing.ordinal()));
            AudioPlayChannelManager.Companion.getInstance().invokeOnMainThread_audio_play("playStatusChange", status);
        }

    }

    @Override
    public void onProgress(int position, int duration) {
        // Runs on every progress tick for this page's record. It ends a pending range, then
        // reports the position as notifyCurrentDuration.
        if (this.playerService != null && this.playerService.getCurrentIndex() == this.currentIndex) {
            int pending = this.pendingSeekPosition;
            // Pause once playback reaches the requested end position
            if (1 <= pending && position >= pending) {
                if (this.playerService == null) {
                    throw new NullPointerException();
                }

                // A pending end at or beyond the current duration is left in place.
                if (pending < this.playerService.getDuration()) {
                    this.playerService.resumeCurrent();
                    this.pendingSeekPosition = -1;
                }
            }

            // The position is forwarded even on the tick that ends a range.
            Map<String, Integer> current = MapsKt.mapOf(TuplesKt.to("currentDuration", position));
            AudioPlayChannelManager.Companion.getInstance().invokeOnMainThread_audio_play("notifyCurrentDuration", current);
        }

    }

    @Override
    public void onServiceUnbound() {
    }

    @Override
    public void play(TbRecordInfo record, boolean changed) {
    }

    @Override
    public void onServiceBound(PlayBinder service) {
        // The order below matters. The binder gets the list and index first, then this activity is
        // added as a listener, then the state is synced, and only then does the pending
        // readyCallback run.
        playerService = service;
        if (playerService != null) {
            playerService.setPlayList((List) playList);
        }

        if (playerService != null) {
            // The page's currentIndex is the value passed to setVolume.
            playerService.setVolume(currentIndex);
        }
        // 检查当前页面，正在播放的record
        Integer playingIndex = this.playerService != null ? this.playerService.getCurrentIndex() : null;
        // 当前页面和实际播放的record是否是同一个
        boolean notSame = playingIndex == null || playingIndex != this.currentIndex;
        // A completed track counts as not the same, but the result only selects the log line
        // below.
        if (!notSame) {
            Boolean finished = this.playerService != null ? this.playerService.isCompleted() : null;
            if (finished == null) {
                throw new NullPointerException();
            }

            notSame = finished;
        }

        if (notSame) {
            Log.i("i笛云播放", "connectService : 正在播放的音频=" + playingIndex + " 与 当前进入该页面的音频=" + this.currentIndex + "  不是同一个");
        }

        if (this.playerService != null) {
            // Added before syncPlaybackState so that later progress and state callbacks reach this
            // activity.
            this.playerService.addListener(this);
        }

        // Safe to call here only because playerService was assigned above. A null binder would
        // throw inside syncPlaybackState.
        this.syncPlaybackState();
        if (this.readyCallback != null) {
            this.readyCallback.onReady();
        }

    }

    //---------------------- Callback end --------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // loadPlayList may call finish, yet the service is still started and the bus registered.
        super.onCreate(savedInstanceState);
        this.loadPlayList();
        this.startPlayerService();
        this.registerEventBus();
    }

    @Override
    public void onDestroy() {
        // Posting ServiceStopEvent before unregistering means this activity no longer receives
        // later events once the unbind happens.
        super.onDestroy();
        EventBus.getDefault().post(new ServiceStopEvent());
        EventBus.getDefault().unregister(this);
        // -1.0F is passed to reset the screen brightness set for this window.
        ScreenUtils.setAppScreenBrightness(this, -1.0F);
        PlayServiceConnector.getInstance().unbindPlayService(this, this);
        PlayServiceConnector.getInstance().unregisterReceiver(this, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("@@@@", "onResume");
    }

    /**
     * Attaches three channel objects to the same binary messenger: the playback channel used for
     * all player messages, the common channel that holds pending results, and the native cache
     * handler.
     */
    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        AudioPlayChannelManager playerChannel = AudioPlayChannelManager.Companion.getInstance();
        DartExecutor dartExecutor = flutterEngine.getDartExecutor();
        BinaryMessenger messenger = dartExecutor.getBinaryMessenger();
        playerChannel.attach(messenger);
        CommonMethodChannel audioPluginChannel = CommonMethodChannel.Companion.getInstance();
        DartExecutor audioDartExecutor = flutterEngine.getDartExecutor();
        BinaryMessenger audioMessenger = audioDartExecutor.getBinaryMessenger();
        audioPluginChannel.initChannel(this, audioMessenger);
        NativeCacheChannelHandler pluginChannel = NativeCacheChannelHandler.companion.getInstance();
        DartExecutor pluginDartExecutor = flutterEngine.getDartExecutor();
        BinaryMessenger pluginMessenger = pluginDartExecutor.getBinaryMessenger();
        pluginChannel.setupChannel(pluginMessenger);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 119 is handled. It answers the pending setupDictationConfig call.
        if (119 == requestCode) {
            MethodChannel.Result result = CommonMethodChannel.Companion.getInstance().getPendingResult("setupDictationConfig");
            if (result != null) {
                // -1 is Activity.RESULT_OK, so Flutter receives true only on an OK result.
                result.success(-1 == resultCode);
            }

            // Removed even when no pending result exists, so each result is answered at most once.
            CommonMethodChannel.Companion.getInstance().removePendingResult("setupDictationConfig");
        }

    }

    /**
     * Sticky delivery on the main thread means an event posted before this activity registered is
     * still handled. Each handler checks playerService or the index on its own.
     */
    @Subscribe(
            sticky = true,
            threadMode = ThreadMode.MAIN
    )
    public final void parseEvent(BaseEvent eventBus) {
        // PlayRangeEvent and ResumeEvent lead to the same method.
        if (eventBus instanceof PlayRangeEvent) {
            this.startOrResume();
        } else if (eventBus instanceof PauseEvent) {
            this.pauseIfPlaying();
        } else if (eventBus instanceof ResumeEvent) {
            this.startOrResume();
        } else if (eventBus instanceof SeekEvent) {
            SeekEvent positionEvent = (SeekEvent) eventBus;
            int step = positionEvent.getTime();
            this.seekRelative(positionEvent.getBackward(), step);
        } else if (eventBus instanceof NoiseSwitchEvent) {
            this.notifyNoiseStatus(((NoiseSwitchEvent) eventBus).getEnabled(), true);
        } else if (eventBus instanceof SeekRangeEvent) {
            SeekRangeEvent progressEvent = (SeekRangeEvent) eventBus;
            this.seekTo(progressEvent.getStartTime(), progressEvent.getEndTime());
        } else if (eventBus instanceof SpeedEvent) {
            this.applySpeed(((SpeedEvent) eventBus).getSpeed());
        } else if (eventBus instanceof FileRefEvent) {
            this.getRecordInfo(((FileRefEvent) eventBus).getFileId());
        } else if (eventBus instanceof FileOffsetEvent) {
            this.deleteLocalRecord(((FileOffsetEvent) eventBus).getFileId());
        } else if (eventBus instanceof FileDeleteEvent) {
            this.uploadRecord(((FileDeleteEvent) eventBus).getFileId());
        } else if (eventBus instanceof RecordSelectEvent) {
            RecordSelectEvent uploadProgressEvent = (RecordSelectEvent) eventBus;
            // type holds a percentage, so 45 gives an uploadProgress of 0.45 before the record is
            // pushed to Flutter.
            uploadProgressEvent.record.uploadProgress = uploadProgressEvent.type / 100.0;
            CommonMethodChannel.Companion.getInstance().onRecordInfoUpdated(uploadProgressEvent.record);
        } else if (eventBus instanceof RecordErrorEvent) {
            RecordErrorEvent uploadStartEvent = (RecordErrorEvent) eventBus;
            // A failed upload resets progress to 0.0. A merge (completion) sets progress to 1.0
            // and uploadState to 3.
            uploadStartEvent.getInfo().uploadProgress = 0.0;
            // The updated record is pushed to Flutter the same way for progress, failure and
            // completion.
            CommonMethodChannel.Companion.getInstance().onRecordInfoUpdated(uploadStartEvent.getInfo());
        } else if (eventBus instanceof MergeEvent) {
            MergeEvent uploadDoneEvent = (MergeEvent) eventBus;
            uploadDoneEvent.getInfo().uploadProgress = 1.0;
            // Completion sets uploadState to 3 along with progress 1.0.
            uploadDoneEvent.getInfo().uploadState = 3;
            CommonMethodChannel.Companion.getInstance().onRecordInfoUpdated(uploadDoneEvent.getInfo());
        }

    }

    /**
     * Callback run once the player is ready. getRecordInfo uses it to retry after binding or
     * preparation.
     */
    public interface PlayReadyListener {
        void onReady();
    }
}
