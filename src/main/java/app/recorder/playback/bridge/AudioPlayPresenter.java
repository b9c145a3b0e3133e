/*
 * Connects one playback page to a background play service and to a Flutter UI over method
 * channels. The constructor loads the shared play list and index from RecordCache and starts the
 * service. onServiceBound then stores the binder, registers this object as its listener and fires
 * any pending ReadyCallback. Most binder callbacks act only when the binder's current index equals
 * playIndex, and then forward state, progress, errors and noise-reduction status to Flutter. The
 * remaining methods answer pending Flutter results: record info, cached paragraphs and mark lists.
 * They also edit marks, delete records and ask for storage permission, each clearing its pending
 * result once it has been answered.
 */
package app.recorder.playback.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.db.base.BaseDao;
import com.zenvivo.recorder.db.dao.AudioMarkDao;
import com.zenvivo.recorder.db.dao.TbRecordInfoDao;
import com.zenvivo.recorder.entity.AudioMark;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.entity.paragraph.ParagraphJsonEntity;
import com.zenvivo.recorder.util.FileUtils;
import com.zenvivo.recorder.util.ListUtils;
import com.zenvivo.recorder.util.Log;
import com.zenvivo.recorder.util.ThreadPoolUtils;
import com.zenvivo.recorder.util.permission.HeXinPermission;
import com.zenvivo.recorder.util.permission.OnPermission;
import com.zenvivo.recorder.util.permission.Permission;
import com.zenvivo.recorder.util.permission.PermissionUtils;
import com.zenvivo.recorder.util.upload.UploadService;

import com.zenvivo.recorder.util.StringUtil;
import audio.play.channel.AudioPlayChannelManager;
import app.voice.event.RecordListEvent;
import audio.play.state.PlayState;
import app.flutter.cache.CommonMethodChannel;
import app.model.event.SyncEvent;
import app.core2.RecordCache;
import app.play.api.PlayBinder;
import app.play.api.PlayProgressListener;
import app.play.api.PlayServiceConnector;
import app.play.api.PreparablePlayer;
import app.core.storage.MmkvHelper;
import app.dialog2.ListenSelectPopup;
import app.ui.toast.ToastFactory;

import io.flutter.plugin.common.MethodChannel;

import org.greenrobot.eventbus.EventBus;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts both as the page-side player controller and as the listener the play service calls back.
 * Callbacks are filtered by comparing the binder's current index with playIndex, so events for
 * another track in the shared list are ignored.
 */
public final class AudioPlayPresenter implements PreparablePlayer, PlayProgressListener {

    @NotNull
    public final Context appContext;

    @NotNull
    public final Activity activity;
    /**
     * Position of this page's record in playList; stays -1 when the cached list is empty.
     */
    public int playIndex;

    /**
     * Shared list copied from RecordCache at construction and handed to the binder in
     * onServiceBound.
     */
    @NotNull
    public List<? extends TbRecordInfo> playList;

    /**
     * Binder from the play service; null until onServiceBound runs, so methods that call
     * Intrinsics.checkNotNull on it throw NullPointerException if used before binding.
     */
    @Nullable
    public PlayBinder player;

    /**
     * Record shown on this page; set from the list, from play(), or from the binder's
     * getNextRecord as a fallback.
     */
    @Nullable
    public TbRecordInfo currentRecord;
    /**
     * Last known duration in milliseconds, refreshed from the binder or computed from the record's
     * timeLen in seconds.
     */
    public int durationMs;

    /**
     * File id kept from loadAudioRecordInfo so that reloadAudioRecordInfo can retry;
     * fetchAudioRecordInfo and registerListeners reset it to an empty string.
     */
    @NotNull
    public String currentFileId;
    /**
     * Pending marker position in milliseconds; -1 means none, and onProgress consumes it once
     * playback passes it.
     */
    public int markerIndex;

    /**
     * One-shot hook run from onServiceBound and prepare; fetchAudioRecordInfo installs it to retry
     * itself and clears it after the retry.
     */
    @Nullable
    public ReadyCallback readyCallback;

    /**
     * 播放服务就绪（连接完成或开始加载）时的回调。
     */
    public interface ReadyCallback {
        void onReady();
    }

    /**
     * Both arguments are checked for null and throw if missing.
     */
    public AudioPlayPresenter(@NotNull Context context, @NotNull Activity activity) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.appContext = context;
        this.activity = activity;
        this.playIndex = -1;
        this.playList = new ArrayList();
        this.markerIndex = -1;
        this.currentFileId = "";
        // onServiceBound reads playList and playIndex, so they are filled before the service is
        // started.
        initCurrentRecord();
        startPlayerService();
    }

    /**
     * Calls resumeCurrent on the binder only when it is on this page's track and reports
     * isPlaying; otherwise nothing happens.
     */
    public final void pauseIfCurrent() {
        if (Intrinsics.areEqual(this.player == null ? null : this.player.getCurrentIndex(), Integer.valueOf(this.playIndex))) {
            Boolean playing = this.player == null ? null : Boolean.valueOf(this.player.isPlaying());
            Intrinsics.checkNotNull(playing);
            if (playing.booleanValue()) {
                if (this.player != null) {
                    this.player.resumeCurrent();
                }
            }
        }
    }

    /**
     * Decides the start offset passed to setLoopRange. When the binder is on this track and
     * already playing, nothing is sent. A completed track restarts from 0; otherwise playProgress
     * is used. For example, a paused track at progress 8000 sends (2004, 8000).
     */
    public final void sendPlayCommand(int playProgress, @Nullable Integer marker) {
        if (Intrinsics.areEqual(this.player == null ? null : this.player.getCurrentIndex(), Integer.valueOf(this.playIndex))) {
            Boolean playing = this.player == null ? null : Boolean.valueOf(this.player.isPlaying());
            Intrinsics.checkNotNull(playing);
            if (!playing.booleanValue()) {
                Boolean completed = this.player == null ? null : Boolean.valueOf(this.player.isCompleted());
                Intrinsics.checkNotNull(completed);
                if (completed.booleanValue()) {
                    if (this.player != null) {
                        this.player.setLoopRange(2004, 0);
                        return;
                    }
                    return;
                }
                if (this.player != null) {
                    this.player.setLoopRange(2004, playProgress);
                    return;
                }
                return;
            }
            return;
        }
        Boolean completed = this.player == null ? null : Boolean.valueOf(this.player.isCompleted());
        Intrinsics.checkNotNull(completed);
        if (completed.booleanValue()) {
            if (this.player != null) {
                this.player.setLoopRange(2004, 0);
                return;
            }
            return;
        }
        if (this.player != null) {
            this.player.setLoopRange(2004, playProgress);
        }
    }

    /**
     * Returns early when isSwitchable is true. Otherwise the speed, narrowed from double to float,
     * is applied only when the binder is on this track and active; a null binder throws at the
     * checkNotNull.
     */
    public final void setPlaySpeed(double speed) {
        if (this.player != null) {
            if (this.player.isSwitchable()) {
                return;
            }
        }
        Intrinsics.checkNotNull(this.player);
        if (this.player.getCurrentIndex() == this.playIndex) {
            Intrinsics.checkNotNull(this.player);
            if (this.player.isActive()) {
                Intrinsics.checkNotNull(this.player);
                this.player.setSpeed((float) speed);
            }
        }
    }

    /**
     * Delegates to the binder's shutdown; a no-op before the service is bound.
     */
    public final void releasePlayer() {
        PlayBinder playBinder = this.player;
        if (playBinder != null) {
            playBinder.shutdown();
        }
    }

    /**
     * Tears down the page link rather than adding listeners: it posts a SyncEvent, unbinds and
     * unregisters from the service, clears currentFileId and drops any pending getAudioRecordInfo
     * result.
     */
    public final void registerListeners() {
        EventBus.getDefault().post(new SyncEvent());
        PlayServiceConnector.getInstance().unbindPlayService(this.appContext, this);
        PlayServiceConnector.getInstance().unregisterReceiver(this.appContext, this);
        this.currentFileId = "";
        CommonMethodChannel.Companion.getInstance().removePendingResult("getAudioRecordInfo");
    }

    /**
     * When the binder is on a different track, it is shut down first. stopPlayback is then called
     * in both cases.
     */
    public final void stopPlayback() {
        if (this.player == null) {
            return;
        }
        Intrinsics.checkNotNull(this.player);
        if (this.player.getCurrentIndex() != this.playIndex) {
            if (this.player != null) {
                this.player.shutdown();
            }
        }
        if (this.player != null) {
            this.player.stopPlayback();
        }
    }

    /**
     * Runs only when Flutter has a pending getCacheRecordContent request. If no paragraph file
     * exists for fileId, an empty map is still sent, so the caller always gets a reply and the
     * pending entry is removed.
     */
    public final void replyCacheRecordContent(@NotNull String fileId) {
        Intrinsics.checkNotNullParameter(fileId, "fileId");
        MethodChannel.Result pendingResult = CommonMethodChannel.Companion.getInstance().getPendingResult("getCacheRecordContent");
        if (pendingResult == null) {
            return;
        }
        ParagraphJsonEntity paragraphs = ParagraphJsonEntity.Companion.readFromFile(fileId);
        HashMap content = new HashMap();
        if (paragraphs != null) {
            content.put("fileId", fileId);
            content.put("contentJson", paragraphs.getContentJson());
            content.put("updateTime", paragraphs.getUpdateTime());
            content.put("contentText", paragraphs.getContentText());
            content.put("separation", paragraphs.getSeparation());
            content.put("spkNumber", paragraphs.getSpkNumber());
        }
        pendingResult.success(content);
        CommonMethodChannel.Companion.getInstance().removePendingResult("getCacheRecordContent");
    }

    /**
     * The pending getAudioRecordInfo entry is removed only after success returns; an exception
     * from success is printed and the entry is kept.
     */
    public final void replyRecordInfo(@NotNull HashMap<String, Object> recordInfoMap, @Nullable MethodChannel.Result result) {
        if (result == null) {
            return;
        }
        try {
            result.success(recordInfoMap);
            CommonMethodChannel.Companion.getInstance().removePendingResult("getAudioRecordInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The id is stored before the pending check, so if Flutter has not asked yet,
     * reloadAudioRecordInfo can serve it later. When a request is pending, the fetch path resets
     * currentFileId to empty.
     */
    public final void loadAudioRecordInfo(@NotNull String fileId) {
        Intrinsics.checkNotNullParameter(fileId, "fileId");
        this.currentFileId = fileId;
        MethodChannel.Result pendingResult = CommonMethodChannel.Companion.getInstance().getPendingResult("getAudioRecordInfo");
        if (pendingResult != null) {
            requestStorageAndFetch(fileId, pendingResult);
        }
    }

    /**
     * Needs both a pending request and a stored id; after a fetch has cleared currentFileId, this
     * does nothing.
     */
    public final void reloadAudioRecordInfo() {
        MethodChannel.Result pendingResult = CommonMethodChannel.Companion.getInstance().getPendingResult("getAudioRecordInfo");
        if (pendingResult == null || TextUtils.isEmpty(this.currentFileId)) {
            return;
        }
        requestStorageAndFetch(this.currentFileId, pendingResult);
    }

    /**
     * Shows a toast and returns when isSwitchable is true. Otherwise it seeks by offset
     * milliseconds, clamped to [0, duration]. For example, at position 5000 with duration 12000
     * and offset 15000, forward gives 20000, clamped to 12000, and backward gives -10000, clamped
     * to 0.
     */
    public final void seekBy(boolean backward, int offset) {
        Boolean switchable = this.player == null ? null : Boolean.valueOf(this.player.isSwitchable());
        Intrinsics.checkNotNull(switchable);
        if (switchable.booleanValue()) {
            ToastFactory.makeToastRes(this.appContext, R.string.de_noise_can_not_use).show();
            return;
        }
        if (Intrinsics.areEqual(this.player == null ? null : this.player.getCurrentIndex(), Integer.valueOf(this.playIndex))) {
            Boolean active = this.player == null ? null : Boolean.valueOf(this.player.isActive());
            Intrinsics.checkNotNull(active);
            if (active.booleanValue()) {
                int playPosition = this.player == null ? 0 : this.player.getPlayPosition();
                Integer duration = this.player == null ? null : Integer.valueOf(this.player.getDuration());
                Intrinsics.checkNotNull(duration);
                this.durationMs = duration.intValue();
                // The forward branch reuses playPosition to hold the duration before clamping.
                int target = backward ? playPosition - offset : playPosition + offset;
                if (!backward) {
                    playPosition = this.durationMs;
                    if (target > playPosition) {
                        target = playPosition;
                    }
                } else if (target < 0) {
                    target = 0;
                }
                if (this.player != null) {
                    this.player.setPlayProgress(target, true);
                }
            }
        }
    }

    /**
     * Resets any old marker first, even when the binder is on another track. The target is clamped
     * to [0, duration]. For example, position 70000 with duration 60000 seeks to 60000, and -5
     * seeks to 0.
     */
    public final void seekTo(int position, @Nullable Integer markerPosition) {
        this.markerIndex = -1;
        if (Intrinsics.areEqual(this.player == null ? null : this.player.getCurrentIndex(), Integer.valueOf(this.playIndex))) {
            Integer duration = this.player == null ? null : Integer.valueOf(this.player.getDuration());
            Intrinsics.checkNotNull(duration);
            int target = duration.intValue();
            this.durationMs = target;
            int clamped = position < 0 ? 0 : position;
            if (clamped <= target) {
                target = clamped;
            }
            if (this.player != null) {
                this.player.setPlayProgress(target, true);
            }
            // The marker is kept only if it lies strictly after the requested, unclamped position
            // and before the duration. For example, position 10000, marker 30000 and duration
            // 60000 store 30000 for onProgress.
            if (markerPosition == null || markerPosition.intValue() <= position || markerPosition.intValue() >= this.durationMs) {
                return;
            }
            this.markerIndex = markerPosition.intValue();
        }
    }

    public final void setReadyCallback(@Nullable ReadyCallback readyCallback) {
        this.readyCallback = readyCallback;
    }

    /**
     * Cancelling finishes the activity; choosing settings takes no action here.
     */
    public final void showPermissionSettingDialog() {
        String title = this.appContext.getString(R.string.no_storage_limits);
        Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.string.no_storage_limits)");
        String extraTip = this.appContext.getString(R.string.no_storage_limits2);
        Intrinsics.checkNotNullExpressionValue(extraTip, "context.getString(R.string.no_storage_limits2)");
        PermissionUtils.showRequestPermissionSettingDialog(this.appContext, title, extraTip, new PermissionUtils.OnPermissionSettingListener() {
            @Override
            public void onCancel() {
                AudioPlayPresenter.this.getActivity().finish();
            }

            @Override
            public void onSetting() {
            }
        });
    }

    /**
     * Sets fileStatus to 2 on the stored row for fileId; an unknown id is ignored.
     */
    public final void updateFileStatus(@NotNull String fileId) {
        Intrinsics.checkNotNullParameter(fileId, "fileId");
        TbRecordInfoDao tbRecordInfoDao = new TbRecordInfoDao(this.appContext);
        TbRecordInfo record = tbRecordInfoDao.queryRecordByFileId(fileId);
        if (record == null) {
            return;
        }
        record.fileStatus = 2;
        tbRecordInfoDao.updateRecord(record);
    }

    /**
     * When the binder is on this track, reports the finish state to Flutter as the PlayState
     * ordinal.
     */
    @Override
    public void release() {
        PlayBinder playBinder = this.player;
        if (playBinder != null) {
            Intrinsics.checkNotNull(playBinder);
            if (playBinder.getCurrentIndex() == this.playIndex) {
                Log.i("悦录播放", "播放完成");
                Map args = MapsKt.mapOf(TuplesKt.to("status", Integer.valueOf(PlayState.finish.ordinal())));
                AudioPlayChannelManager.Companion.getInstance().invokeOnMainThread_audio_play("playStatusChange", args);
            }
        }
    }

    /**
     * Skips events for other tracks. Otherwise it handles a pending marker and then reports the
     * position to Flutter with the record's id.
     */
    @Override
    public void onProgress(int position, int total) {
        PlayBinder playBinder = this.player;
        if (playBinder == null || playBinder.getCurrentIndex() != this.playIndex) {
            return;
        }
        // 播放到标记位置时处理一次并清除标记
        int marker = this.markerIndex;
        // Because the lower bound is 1, a marker at 0 or the -1 sentinel never fires. A marker at
        // or past the duration stays stored but is not acted on.
        if (1 <= marker && marker <= position) {
            Intrinsics.checkNotNull(this.player);
            if (marker < this.player.getDuration()) {
                Intrinsics.checkNotNull(this.player);
                this.player.resumeCurrent();
                this.markerIndex = -1;
            }
        }
        // Uploaded records are identified by fileId, local ones by recordLID as a string; for
        // example recordLID 42 is sent as "42". A null currentRecord throws at the checkNotNull.
        TbRecordInfo tbRecordInfo = this.currentRecord;
        Boolean uploaded = tbRecordInfo == null ? null : Boolean.valueOf(tbRecordInfo.isLoad2Net);
        Intrinsics.checkNotNull(uploaded);
        Object fileId;
        if (uploaded.booleanValue()) {
            TbRecordInfo record = this.currentRecord;
            fileId = record == null ? null : record.fileId;
        } else {
            TbRecordInfo record = this.currentRecord;
            fileId = String.valueOf(record == null ? null : Integer.valueOf(record.recordLID));
        }
        Map args = MapsKt.mapOf(TuplesKt.to("currentDuration", Integer.valueOf(position)), TuplesKt.to("fileId", fileId));
        AudioPlayChannelManager.Companion.getInstance().invokeOnMainThread_audio_play("notifyCurrentDuration", args);
    }

    /**
     * True exactly when the binder exists and is positioned on this page's track.
     */
    @Override
    public boolean isBuffering() {
        PlayBinder playBinder = this.player;
        return playBinder != null && playBinder.getCurrentIndex() == this.playIndex;
    }

    /**
     * Stores the binder, gives it the play list, passes playIndex to setVolume and registers this
     * object as a listener. It then syncs the UI through refreshSeekBar and finally fires
     * readyCallback so that a deferred fetch can run.
     */
    @Override
    public void onServiceBound(@Nullable PlayBinder binder) {
        this.player = binder;
        if (binder != null) {
            binder.setPlayList((List) this.playList);
        }
        if (this.player != null) {
            this.player.setVolume(this.playIndex);
        }
        Integer currentIndex = this.player == null ? null : this.player.getCurrentIndex();
        // notSameAudio is false only when the binder is on this track and not completed; it is
        // used only for logging.
        boolean notSameAudio = true;
        if (Intrinsics.areEqual(currentIndex, Integer.valueOf(this.playIndex))) {
            Boolean completed = this.player == null ? null : Boolean.valueOf(this.player.isCompleted());
            Intrinsics.checkNotNull(completed);
            notSameAudio = completed.booleanValue();
        }
        if (notSameAudio) {
            Log.i("悦录播放", "connectService : 正在播放的音频=" + currentIndex + " 与 当前进入该页面的音频=" + this.playIndex + "  不是同一个");
        }
        if (this.player != null) {
            this.player.addListener(this);
        }
        refreshSeekBar();
        ReadyCallback readyCallback = this.readyCallback;
        if (readyCallback != null) {
            Intrinsics.checkNotNull(readyCallback);
            readyCallback.onReady();
        }
    }

    @Override
    public void onServiceUnbound() {
    }

    /**
     * When the binder is on this track, reports the pause state to Flutter.
     */
    @Override
    public void pause() {
        PlayBinder playBinder = this.player;
        if (playBinder != null) {
            Intrinsics.checkNotNull(playBinder);
            if (playBinder.getCurrentIndex() == this.playIndex) {
                Log.i("悦录播放", "当前正在暂停");
                Map args = MapsKt.mapOf(TuplesKt.to("status", Integer.valueOf(PlayState.pause.ordinal())));
                AudioPlayChannelManager.Companion.getInstance().invokeOnMainThread_audio_play("playStatusChange", args);
            }
        }
    }

    /**
     * Only records the track; no playback is started here.
     */
    @Override
    public void play(@NotNull TbRecordInfo record, boolean autoPlay) {
        this.currentRecord = record;
    }

    /**
     * For this track, fires readyCallback before reporting the loading state, so a deferred fetch
     * can run while loading.
     */
    @Override
    public void prepare() {
        PlayBinder playBinder = this.player;
        if (playBinder != null) {
            Intrinsics.checkNotNull(playBinder);
            if (playBinder.getCurrentIndex() == this.playIndex) {
                Log.i("悦录播放", "当前正在加载");
                ReadyCallback readyCallback = this.readyCallback;
                if (readyCallback != null) {
                    Intrinsics.checkNotNull(readyCallback);
                    readyCallback.onReady();
                }
                Map args = MapsKt.mapOf(TuplesKt.to("status", Integer.valueOf(PlayState.loading.ordinal())));
                AudioPlayChannelManager.Companion.getInstance().invokeOnMainThread_audio_play("playStatusChange", args);
            }
        }
    }

    /**
     * Type 3 with one of the two noise messages turns noise reduction off. The error variant also
     * applies it to the player through togglePlay, while the plain close only notifies Flutter.
     * Every message is logged as an error.
     */
    @Override
    public void prepareSource(@NotNull String msg, int type) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        if (type == 3) {
            if (Intrinsics.areEqual("player.action.error.close_noise", msg)) {
                Log.i("悦录播放_降噪", "降噪 异常， 关闭降噪 ");
                setNoiseReduction(false, true);
            } else if (Intrinsics.areEqual("player.action.close_noise", msg)) {
                setNoiseReduction(false, false);
            }
        }
        Log.e("悦录播放", msg);
        // Types 0, 1 and 2 all forward the message to Flutter as errorMsg; any other type,
        // including 3, is only logged.
        if (type != 0) {
            if (type != 1) {
                if (type != 2) {
                    return;
                }
                Map args = MapsKt.mapOf(TuplesKt.to("message", msg));
                AudioPlayChannelManager.Companion.getInstance().invokeOnMainThread_audio_play("errorMsg", args);
                return;
            }
            Map args = MapsKt.mapOf(TuplesKt.to("message", msg));
            AudioPlayChannelManager.Companion.getInstance().invokeOnMainThread_audio_play("errorMsg", args);
            return;
        }
        Map args = MapsKt.mapOf(TuplesKt.to("message", msg));
        AudioPlayChannelManager.Companion.getInstance().invokeOnMainThread_audio_play("errorMsg", args);
    }

    /**
     * First reports noise status with applyToPlayer false, so no binder call is made. It then sets
     * durationMs according to whether the binder is on this track.
     */
    public final void refreshSeekBar() {
        Boolean noiseOn = this.player == null ? null : Boolean.valueOf(this.player.isSwitchable());
        Intrinsics.checkNotNull(noiseOn);
        setNoiseReduction(noiseOn.booleanValue(), false);
        Integer currentIndex = this.player == null ? null : this.player.getCurrentIndex();
        // Another track is loaded, so the duration comes from record metadata; for example timeLen
        // 95 gives 95000 ms.
        if (!Intrinsics.areEqual(currentIndex, Integer.valueOf(this.playIndex))) {
            Log.i("悦录播放", "没有播放当前这一首 但是要为seekbar设置数据");
            if (this.currentRecord == null) {
                Log.i("悦录播放", "如果为空的话 从临时队列中取回当前数据");
                this.currentRecord = this.player != null ? this.player.getNextRecord() : null;
            }
            TbRecordInfo tbRecordInfo = this.currentRecord;
            this.durationMs = (tbRecordInfo != null ? (int) tbRecordInfo.timeLen : 0) * 1000;
            return;
        }
        Log.i("悦录播放", "正在播放的 与打开i的同一个音频");
        // A completed track leaves durationMs unchanged here.
        Boolean completed = this.player == null ? null : Boolean.valueOf(this.player.isCompleted());
        Intrinsics.checkNotNull(completed);
        if (completed.booleanValue()) {
            Log.i("悦录播放", "如果在完成状态的话 等待play中回调进度 即可");
            return;
        }
        // For a track that is not completed, the duration comes from the binder; a playing track
        // also gets seekTo(2004), and a paused or idle one only logs.
        Integer duration = this.player != null ? Integer.valueOf(this.player.getDuration()) : null;
        Intrinsics.checkNotNull(duration);
        this.durationMs = duration.intValue();
        Boolean playing = this.player != null ? Boolean.valueOf(this.player.isPlaying()) : null;
        Intrinsics.checkNotNull(playing);
        if (playing.booleanValue()) {
            Log.i("悦录播放", "播放当前音频，设置进度");
            if (this.player == null) {
                return;
            }
            this.player.seekTo(2004);
            return;
        }
        Boolean paused = this.player != null ? Boolean.valueOf(this.player.isPaused()) : null;
        Intrinsics.checkNotNull(paused);
        if (paused.booleanValue()) {
            Log.i("悦录播放", "暂停状态 将进度设置好 就可以了");
        } else {
            Log.i("悦录播放", "不再播放也不再暂停，那就是 暂时没事了");
        }
    }

    @NotNull
    public final Activity getActivity() {
        return this.activity;
    }

    @NotNull
    public final Context getContext() {
        return this.appContext;
    }

    /**
     * Like release, reports the finish state when the binder is on this track.
     */
    @Override
    public void stop() {
        PlayBinder playBinder = this.player;
        if (playBinder != null) {
            Intrinsics.checkNotNull(playBinder);
            if (playBinder.getCurrentIndex() == this.playIndex) {
                Log.i("悦录播放", "当前正在停止");
                Map args = MapsKt.mapOf(TuplesKt.to("status", Integer.valueOf(PlayState.finish.ordinal())));
                AudioPlayChannelManager.Companion.getInstance().invokeOnMainThread_audio_play("playStatusChange", args);
            }
        }
    }

    /**
     * The what and extra values are not inspected; any update for this track reports the playing
     * state.
     */
    @Override
    public void updateProgress(int what, int extra) {
        PlayBinder playBinder = this.player;
        if (playBinder == null) {
            return;
        }
        Intrinsics.checkNotNull(playBinder);
        if (playBinder.getCurrentIndex() != this.playIndex) {
            return;
        }
        Log.i("悦录播放", "开始播放");
        Map args = MapsKt.mapOf(TuplesKt.to("status", Integer.valueOf(PlayState.playing.ordinal())));
        AudioPlayChannelManager.Companion.getInstance().invokeOnMainThread_audio_play("playStatusChange", args);
    }

    /**
     * Builds the record-info map for Flutter. Before binding, or while the binder has no next
     * record, it defers itself through readyCallback and retries once that fires. An empty fileId
     * or a different next record gets an empty map.
     */
    public final void fetchAudioRecordInfo(final String fileId, final MethodChannel.Result result) {
        // Clearing the id here means reloadAudioRecordInfo will not repeat this fetch.
        this.currentFileId = "";
        final HashMap<String, Object> recordInfo = new HashMap<>();
        if (this.player == null) {
            setReadyCallback(new ReadyCallback() {
                @Override
                public void onReady() {
                    AudioPlayPresenter.this.fetchAudioRecordInfo(fileId, result);
                    AudioPlayPresenter.this.setReadyCallback(null);
                }
            });
            return;
        }
        // This check follows the null-player deferral, so an empty id waits for binding before it
        // gets its empty reply.
        if (TextUtils.isEmpty(fileId)) {
            replyRecordInfo(recordInfo, result);
            return;
        }
        TbRecordInfo nextRecord = this.player == null ? null : this.player.getNextRecord();
        if (nextRecord == null) {
            setReadyCallback(new ReadyCallback() {
                @Override
                public void onReady() {
                    AudioPlayPresenter.this.fetchAudioRecordInfo(fileId, result);
                    AudioPlayPresenter.this.setReadyCallback(null);
                }
            });
            return;
        }
        // Only the binder's next record is reported; a request for any other file is answered with
        // an empty map.
        if (!Intrinsics.areEqual(nextRecord.fileId, fileId)) {
            replyRecordInfo(recordInfo, result);
            return;
        }
        String filePath = nextRecord.filePath;
        if (filePath == null) {
            filePath = "";
        }
        recordInfo.put("audioLocalUrl", filePath);
        Integer playState = this.player == null ? null : this.player.getPlayState();
        Intrinsics.checkNotNull(playState);
        // The binder's state is translated by toPlayStatusCode; speed and font size fall back to
        // 1.0 and 18 when nothing is stored.
        recordInfo.put("audioPlayStatus", Integer.valueOf(toPlayStatusCode(playState.intValue())));
        recordInfo.put("audioPlaySpeed", Double.valueOf(MmkvHelper.defaultStore().decodeDouble("audioPlaySpeed", 1.0d)));
        Integer playPosition = this.player == null ? null : Integer.valueOf(this.player.getPlayPosition());
        Intrinsics.checkNotNull(playPosition);
        recordInfo.put("audioPlayStartTime", playPosition);
        recordInfo.put("readFontSize", Integer.valueOf(MmkvHelper.defaultStore().decodeInt("WENGAO_FONT_SIZE", 18)));
        // -1 marks an unset brightness and maps to 1.0. A stored 0-255 value is scaled, so 128
        // becomes about 0.502.
        if (MmkvHelper.defaultStore().decodeInt("WENGAO_BRIGHTEN_SET", -1) == -1) {
            recordInfo.put("readLight", Double.valueOf(1.0d));
        } else {
            recordInfo.put("readLight", Double.valueOf(MmkvHelper.defaultStore().decodeInt("WENGAO_BRIGHTEN_SET") / 255.0d));
        }
        if (result != null) {
            replyRecordInfo(recordInfo, result);
        }
    }

    /**
     * Copies the cached play list and index. An empty list finishes the activity and leaves
     * playIndex at -1. An index outside the list is printed and leaves currentRecord unchanged.
     */
    public final void initCurrentRecord() {
        List<TbRecordInfo> records = RecordCache.getInstance().getRecords();
        Intrinsics.checkNotNullExpressionValue(records, "getInstance().currentPlayList");
        this.playList = records;
        if (records.isEmpty()) {
            this.activity.finish();
            return;
        }
        this.playIndex = RecordCache.getInstance().currentIndex;
        try {
            this.currentRecord = this.playList.get(this.playIndex);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * The connector both produces the service intent and takes this object as its callback target;
     * the service is then started with that intent.
     */
    public final void startPlayerService() {
        Intent serviceIntent = PlayServiceConnector.getInstance().startPlayback(this.appContext, this);
        this.appContext.startService(serviceIntent);
    }

    /**
     * Both branches post audioNoiseStatus with the flag. With applyToPlayer, enabling calls
     * skipToNext and disabling calls togglePlay; a null binder skips the call after the post.
     */
    public final void setNoiseReduction(boolean enabled, boolean applyToPlayer) {
        if (enabled) {
            Map args = MapsKt.mapOf(TuplesKt.to("noiseStatus", Boolean.valueOf(enabled)));
            AudioPlayChannelManager.Companion.getInstance().invokeOnMainThread_audio_play("audioNoiseStatus", args);
            if (applyToPlayer) {
                if (this.player == null) {
                    return;
                }
                this.player.skipToNext();
                return;
            }
            return;
        }
        Map args = MapsKt.mapOf(TuplesKt.to("noiseStatus", Boolean.valueOf(enabled)));
        AudioPlayChannelManager.Companion.getInstance().invokeOnMainThread_audio_play("audioNoiseStatus", args);
        if (applyToPlayer) {
            if (this.player == null) {
                return;
            }
            this.player.togglePlay();
        }
    }

    // 将播放器状态转换为回传给调用方的状态码
    public final int toPlayStatusCode(int state) {
        // Worked mapping: 0 gives 2, 1 gives 0, 2 gives 1, -2 gives 4, and any other value gives
        // 3.
        if (state == 0) {
            return 2;
        }
        if (state == 1) {
            return 0;
        }
        if (state != 2) {
            return state != -2 ? 3 : 4;
        }
        return 1;
    }

    /**
     * Proceeds only when the binder's next record matches fileId, is marked isLoad2Net and has a
     * non-empty fileId.
     */
    public final void uploadIfNeeded(@NotNull String fileId) {
        Intrinsics.checkNotNullParameter(fileId, "fileId");
        if (TextUtils.isEmpty(fileId)) {
            return;
        }
        PlayBinder playBinder = this.player;
        TbRecordInfo nextRecord = playBinder == null ? null : playBinder.getNextRecord();
        if (nextRecord == null || !Intrinsics.areEqual(nextRecord.fileId, fileId) || !nextRecord.isLoad2Net || TextUtils.isEmpty(nextRecord.fileId)) {
            return;
        }
        UploadService uploadService = UploadService.Companion.getInstance();
        Intrinsics.checkNotNull(uploadService);
        // When the upload service already has a task for this recordLID, nothing is shown.
        // Otherwise a ListenSelectPopup is created over the window's decor view for the record.
        if (uploadService.hasTask(nextRecord.recordLID)) {
            return;
        }
        Activity activity = this.activity;
        View decorView = activity.getWindow().getDecorView();
        Intrinsics.checkNotNullExpressionValue(decorView, "activity.window.decorView");
        new ListenSelectPopup(activity, decorView, null).setRecord(nextRecord);
    }

    /**
     * Answers a pending getMarkListByFileId request and removes it on every path after the pending
     * check. An empty id or a missing currentRecord gets an empty string.
     */
    public final void queryMarkList(@NotNull String fileId, int recordLID) {
        Intrinsics.checkNotNullParameter(fileId, "fileId");
        List<AudioMark> marks;
        MethodChannel.Result pendingResult = CommonMethodChannel.Companion.getInstance().getPendingResult("getMarkListByFileId");
        if (pendingResult == null) {
            return;
        }
        if (StringUtil.isEmpty(fileId) || this.currentRecord == null) {
            pendingResult.success("");
            CommonMethodChannel.Companion.getInstance().removePendingResult("getMarkListByFileId");
            return;
        }
        AudioMarkDao audioMarkDao = new AudioMarkDao(this.appContext);
        TbRecordInfo tbRecordInfo = this.currentRecord;
        Intrinsics.checkNotNull(tbRecordInfo);
        // Uses the same key rule as onProgress: uploaded records look marks up by fileId, local
        // ones by recordLID as a string.
        if (tbRecordInfo.isLoad2Net) {
            marks = audioMarkDao.queryForMarkFileId(fileId);
        } else {
            marks = audioMarkDao.queryForMarkFileId(String.valueOf(recordLID));
        }
        // An empty result is sent as an empty string; otherwise it is sent as a JSON array
        // serialized by Gson.
        if (marks == null || ListUtils.isEmpty(marks)) {
            pendingResult.success("");
        } else {
            pendingResult.success(new Gson().toJson(marks));
        }
        CommonMethodChannel.Companion.getInstance().removePendingResult("getMarkListByFileId");
    }

    /**
     * Deletes the stored row for the current record when the ids match. It then removes the
     * content file on a worker thread and broadcasts the deleted recordLID.
     */
    public final void deleteRecord(@NotNull final String fileId, int recordLID) {
        Intrinsics.checkNotNullParameter(fileId, "fileId");
        if (TextUtils.isEmpty(fileId) || this.currentRecord == null) {
            return;
        }
        TbRecordInfo stored = null;
        TbRecordInfo tbRecordInfo = this.currentRecord;
        Intrinsics.checkNotNull(tbRecordInfo);
        // Local records that match recordLID are looked up by that id. In every other case the
        // lookup falls to fileId, which must equal currentRecord.fileId.
        if (!tbRecordInfo.isLoad2Net && tbRecordInfo.recordLID == recordLID) {
            stored = new TbRecordInfoDao(this.appContext).queryRecordByRecordLID(recordLID);
        } else if (tbRecordInfo.fileId != null && tbRecordInfo.fileId.equals(fileId)) {
            stored = new TbRecordInfoDao(this.appContext).queryRecordByFileId(fileId);
        }
        if (stored == null) {
            return;
        }
        new TbRecordInfoDao(this.appContext).delete(stored);
        // The content file is deleted off the calling thread, so it may still exist when the event
        // below is posted.
        ThreadPoolUtils.runTask(() -> FileUtils.deleteContentFile(fileId));
        TbRecordInfo record = this.currentRecord;
        Intrinsics.checkNotNull(record);
        // The event carries currentRecord's recordLID, not the recordLID argument.
        EventBus.getDefault().post(new RecordListEvent(CollectionsKt.listOf(Integer.valueOf(record.recordLID))));
    }

    /**
     * Parses one AudioMark from JSON and stores it. An empty fileId or JSON that parses to null is
     * answered with false.
     */
    public final void addCacheMark(@NotNull String fileId, @NotNull String markContent) {
        Intrinsics.checkNotNullParameter(fileId, "fileId");
        Intrinsics.checkNotNullParameter(markContent, "markContent");
        MethodChannel.Result pendingResult = CommonMethodChannel.Companion.getInstance().getPendingResult("addCacheMark");
        if (pendingResult == null) {
            return;
        }
        if (StringUtil.isEmpty(fileId)) {
            pendingResult.success(Boolean.FALSE);
            CommonMethodChannel.Companion.getInstance().removePendingResult("addCacheMark");
            return;
        }
        if (!StringUtil.isBlank(markContent)) {
            BaseDao<AudioMark, Integer> audioMarkDao = new AudioMarkDao(this.appContext);
            AudioMark audioMark = new Gson().fromJson(markContent, AudioMark.class);
            if (audioMark == null) {
                pendingResult.success(Boolean.FALSE);
                CommonMethodChannel.Companion.getInstance().removePendingResult("addCacheMark");
                return;
            }
            audioMarkDao.create(audioMark);
            pendingResult.success(Boolean.TRUE);
            // The mark's appMarkTime is saved under the fileId key of the default store.
            MmkvHelper.defaultStore().encode(fileId, audioMark.getAppMarkTime());
        }
        CommonMethodChannel.Companion.getInstance().removePendingResult("addCacheMark");
    }

    /**
     * Replaces the stored marks for fileId with the parsed JSON list and records markTime under
     * fileId.
     */
    public final void coverCacheMarks(@NotNull String fileId, @NotNull String markContent, long markTime) {
        Intrinsics.checkNotNullParameter(fileId, "fileId");
        Intrinsics.checkNotNullParameter(markContent, "markContent");
        MethodChannel.Result pendingResult = CommonMethodChannel.Companion.getInstance().getPendingResult("coverCacheMarks");
        if (pendingResult == null) {
            return;
        }
        if (StringUtil.isEmpty(fileId)) {
            pendingResult.success(Boolean.FALSE);
            CommonMethodChannel.Companion.getInstance().removePendingResult("coverCacheMarks");
            return;
        }
        AudioMarkDao audioMarkDao = new AudioMarkDao(this.appContext);
        // The old marks are deleted before the content check, so blank content still removes every
        // existing mark for the file.
        audioMarkDao.deleteForMarkFileId(fileId);
        if (!StringUtil.isBlank(markContent)) {
            audioMarkDao.create((List) new Gson().fromJson(markContent, new TypeToken<List<? extends AudioMark>>() {
            }.getType()));
            pendingResult.success(Boolean.TRUE);
            MmkvHelper.defaultStore().encode(fileId, markTime);
        }
        CommonMethodChannel.Companion.getInstance().removePendingResult("coverCacheMarks");
    }

    /**
     * Deletes each listed mark by its own fileId and timestamp, then stores markTime under the
     * fileId argument.
     */
    public final void deleteCacheMarks(@NotNull String fileId, @NotNull String markContent, long markTime) {
        Intrinsics.checkNotNullParameter(fileId, "fileId");
        Intrinsics.checkNotNullParameter(markContent, "markContent");
        MethodChannel.Result pendingResult = CommonMethodChannel.Companion.getInstance().getPendingResult("deleteCacheMarks");
        if (pendingResult == null) {
            return;
        }
        if (StringUtil.isEmpty(fileId)) {
            pendingResult.success(Boolean.FALSE);
            CommonMethodChannel.Companion.getInstance().removePendingResult("deleteCacheMarks");
            return;
        }
        if (!StringUtil.isBlank(markContent)) {
            Iterable<AudioMark> marks = (List) new Gson().fromJson(markContent, new TypeToken<List<? extends AudioMark>>() {
            }.getType());
            AudioMarkDao audioMarkDao = new AudioMarkDao(this.appContext);
            Intrinsics.checkNotNullExpressionValue(marks, "marks");
            // Matching uses each mark's own fileId rather than the fileId argument.
            for (AudioMark audioMark : marks) {
                audioMarkDao.deleteMark(audioMark.getFileId(), audioMark.getTimeStamp());
            }
            pendingResult.success(Boolean.TRUE);
            MmkvHelper.defaultStore().encode(fileId, markTime);
        }
        CommonMethodChannel.Companion.getInstance().removePendingResult("deleteCacheMarks");
    }

    /**
     * With storage permission already granted, it fetches at once. Otherwise an explanation dialog
     * comes first, and continuing triggers the system request. Access is checked again after the
     * request; refusal opens the settings dialog, and cancelling the first dialog finishes the
     * activity.
     */
    public final void requestStorageAndFetch(final String fileId, final MethodChannel.Result result) {
        if (HeXinPermission.isHasPermission(this.appContext, Permission.getStoragePermission())) {
            fetchAudioRecordInfo(fileId, result);
            return;
        }
        String title = this.appContext.getString(R.string.get_storage_limits);
        Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.string.get_storage_limits)");
        Context context = this.appContext;
        PermissionUtils.showRequestPermissionPreDialog(context, title, context.getString(R.string.get_storage_limits3), new PermissionUtils.OnPermissionPreListener() {
            @Override
            public void onNext() {
                HeXinPermission.with(AudioPlayPresenter.this.getActivity()).permission(Permission.getStoragePermission()).request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, List<String> never, List<String> refused) {
                        // The grant lists are not read; permission is re-queried directly to
                        // decide between fetching and the settings dialog.
                        if (HeXinPermission.isHasPermission(AudioPlayPresenter.this.getContext(), Permission.getStoragePermission())) {
                            AudioPlayPresenter.this.fetchAudioRecordInfo(fileId, result);
                        } else {
                            AudioPlayPresenter.this.showPermissionSettingDialog();
                        }
                    }

                    @Override
                    public void noPermission() {
                        AudioPlayPresenter.this.showPermissionSettingDialog();
                    }
                });
            }

            @Override
            public void onCancel() {
                AudioPlayPresenter.this.getActivity().finish();
            }
        });
    }
}
