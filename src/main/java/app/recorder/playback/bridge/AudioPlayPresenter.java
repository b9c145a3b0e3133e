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
 * Bridges the play service binder and the Flutter channels for one page. The page's track is
 * playList[playIndex]. Most callbacks act only while the binder's current index equals playIndex,
 * so events for another track in the shared player are ignored.
 */
public final class AudioPlayPresenter implements PreparablePlayer, PlayProgressListener {

    @NotNull
    public final Context appContext;

    @NotNull
    public final Activity activity;
    public int playIndex;

    @NotNull
    public List<? extends TbRecordInfo> playList;

    @Nullable
    public PlayBinder player;

    @Nullable
    public TbRecordInfo currentRecord;
    public int durationMs;

    @NotNull
    public String currentFileId;
    public int markerIndex;

    @Nullable
    public ReadyCallback readyCallback;

    /**
     * 播放服务就绪（连接完成或开始加载）时的回调。
     */
    public interface ReadyCallback {
        void onReady();
    }

    /**
     * Defaults are set before initCurrentRecord, because that method can return early and leave
     * them in place. The service is started even if the activity was just finished.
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
        initCurrentRecord();
        startPlayerService();
    }

    /**
     * Calls resumeCurrent only while the binder is on this track and playing. With no binder the
     * index check fails and nothing happens.
     */
    public final void pauseIfCurrent() {
        PlayBinder playBinder = this.player;
        if (Intrinsics.areEqual(playBinder == null ? null : playBinder.getCurrentIndex(), Integer.valueOf(this.playIndex))) {
            PlayBinder playBinder2 = this.player;
            Boolean playing = playBinder2 == null ? null : Boolean.valueOf(playBinder2.isPlaying());
            Intrinsics.checkNotNull(playing);
            if (playing.booleanValue()) {
                PlayBinder playBinder3 = this.player;
                if (playBinder3 != null) {
                    playBinder3.resumeCurrent();
                }
            }
        }
    }

    /**
     * The marker argument is not read. If the binder is on this track and already playing, nothing
     * happens. Otherwise a completed track restarts from 0, and any other state starts at
     * playProgress.
     */
    public final void sendPlayCommand(int playProgress, @Nullable Integer marker) {
        PlayBinder playBinder = this.player;
        if (Intrinsics.areEqual(playBinder == null ? null : playBinder.getCurrentIndex(), Integer.valueOf(this.playIndex))) {
            PlayBinder playBinder2 = this.player;
            Boolean playing = playBinder2 == null ? null : Boolean.valueOf(playBinder2.isPlaying());
            Intrinsics.checkNotNull(playing);
            if (!playing.booleanValue()) {
                PlayBinder playBinder3 = this.player;
                Boolean completed = playBinder3 == null ? null : Boolean.valueOf(playBinder3.isCompleted());
                Intrinsics.checkNotNull(completed);
                if (completed.booleanValue()) {
                    PlayBinder playBinder4 = this.player;
                    if (playBinder4 != null) {
                        playBinder4.setLoopRange(2004, 0);
                        return;
                    }
                    return;
                }
                PlayBinder playBinder5 = this.player;
                if (playBinder5 != null) {
                    playBinder5.setLoopRange(2004, playProgress);
                    return;
                }
                return;
            }
            return;
        }
        // Requires a bound player here: a null binder fails the null check.
        PlayBinder playBinder6 = this.player;
        Boolean completed = playBinder6 == null ? null : Boolean.valueOf(playBinder6.isCompleted());
        Intrinsics.checkNotNull(completed);
        if (completed.booleanValue()) {
            PlayBinder playBinder7 = this.player;
            if (playBinder7 != null) {
                playBinder7.setLoopRange(2004, 0);
                return;
            }
            return;
        }
        PlayBinder playBinder8 = this.player;
        if (playBinder8 != null) {
            playBinder8.setLoopRange(2004, playProgress);
        }
    }

    /**
     * Ignored while isSwitchable is true. Requires a bound player, since the null check throws
     * otherwise. The speed is applied only when the binder is on this track and active.
     */
    public final void setPlaySpeed(double speed) {
        PlayBinder playBinder = this.player;
        if (playBinder != null) {
            Intrinsics.checkNotNull(playBinder);
            if (playBinder.isSwitchable()) {
                return;
            }
        }
        PlayBinder playBinder2 = this.player;
        Intrinsics.checkNotNull(playBinder2);
        if (playBinder2.getCurrentIndex() == this.playIndex) {
            PlayBinder playBinder3 = this.player;
            Intrinsics.checkNotNull(playBinder3);
            if (playBinder3.isActive()) {
                PlayBinder playBinder4 = this.player;
                Intrinsics.checkNotNull(playBinder4);
                playBinder4.setSpeed((float) speed);
            }
        }
    }

    public final void releasePlayer() {
        PlayBinder playBinder = this.player;
        if (playBinder != null) {
            playBinder.shutdown();
        }
    }

    /**
     * Unbinds from and unregisters with the play service. It clears currentFileId so
     * reloadAudioRecordInfo becomes a no-op. It also drops any unanswered getAudioRecordInfo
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
     * A binder on another track is shut down before the stop. With no binder this does nothing.
     */
    public final void stopPlayback() {
        if (this.player == null) {
            return;
        }
        PlayBinder playBinder = this.player;
        Intrinsics.checkNotNull(playBinder);
        if (playBinder.getCurrentIndex() != this.playIndex) {
            PlayBinder playBinder2 = this.player;
            if (playBinder2 != null) {
                playBinder2.shutdown();
            }
        }
        PlayBinder playBinder3 = this.player;
        if (playBinder3 != null) {
            playBinder3.stopPlayback();
        }
    }

    /**
     * Replies even when no cached paragraph file exists, with an empty map. The pending entry is
     * then removed so each request is answered once.
     */
    public final void replyCacheRecordContent(@NotNull String fileId) {
        Intrinsics.checkNotNullParameter(fileId, "fileId");
        MethodChannel.Result pendingResult = CommonMethodChannel.Companion.getInstance().getPendingResult("getCacheRecordContent");
        if (pendingResult == null) {
            return;
        }
        ParagraphJsonEntity readFromFile = ParagraphJsonEntity.Companion.readFromFile(fileId);
        HashMap hashMap = new HashMap();
        if (readFromFile != null) {
            hashMap.put("fileId", fileId);
            hashMap.put("contentJson", readFromFile.getContentJson());
            hashMap.put("updateTime", readFromFile.getUpdateTime());
            hashMap.put("contentText", readFromFile.getContentText());
            hashMap.put("separation", readFromFile.getSeparation());
            hashMap.put("spkNumber", readFromFile.getSpkNumber());
        }
        pendingResult.success(hashMap);
        CommonMethodChannel.Companion.getInstance().removePendingResult("getCacheRecordContent");
    }

    /**
     * A null result is a no-op. The pending entry is removed only after a reply succeeds; if the
     * reply throws, the error is printed and the entry stays.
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
     * The fileId is stored first so reloadAudioRecordInfo can retry it, for example while the
     * permission prompt is open.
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
     * Needs both a pending request and a remembered fileId. Otherwise nothing is done.
     */
    public final void reloadAudioRecordInfo() {
        MethodChannel.Result pendingResult = CommonMethodChannel.Companion.getInstance().getPendingResult("getAudioRecordInfo");
        if (pendingResult == null || TextUtils.isEmpty(this.currentFileId)) {
            return;
        }
        requestStorageAndFetch(this.currentFileId, pendingResult);
    }

    /**
     * Refused with a toast while isSwitchable is true. Requires a bound player: the null check
     * throws otherwise. Refreshes durationMs before clamping.
     */
    public final void seekBy(boolean backward, int offset) {
        PlayBinder playBinder = this.player;
        Boolean valueOf = playBinder == null ? null : Boolean.valueOf(playBinder.isSwitchable());
        Intrinsics.checkNotNull(valueOf);
        if (valueOf.booleanValue()) {
            ToastFactory.makeToastRes(this.appContext, R.string.de_noise_can_not_use).show();
            return;
        }
        PlayBinder playBinder2 = this.player;
        if (Intrinsics.areEqual(playBinder2 == null ? null : playBinder2.getCurrentIndex(), Integer.valueOf(this.playIndex))) {
            PlayBinder playBinder3 = this.player;
            Boolean active = playBinder3 == null ? null : Boolean.valueOf(playBinder3.isActive());
            Intrinsics.checkNotNull(active);
            if (active.booleanValue()) {
                PlayBinder playBinder4 = this.player;
                int playPosition = playBinder4 == null ? 0 : playBinder4.getPlayPosition();
                PlayBinder playBinder5 = this.player;
                Integer duration = playBinder5 == null ? null : Integer.valueOf(playBinder5.getDuration());
                Intrinsics.checkNotNull(duration);
                this.durationMs = duration.intValue();
                // Clamped to [0, duration]. At 5000 ms, a 15000 step back gives -10000, which
                // becomes 0. At 50000 of 60000, a step forward gives 65000, which becomes 60000.
                int i2 = backward ? playPosition - offset : playPosition + offset;
                if (!backward) {
                    // playPosition is reused here to hold the duration.
                    playPosition = this.durationMs;
                    if (i2 > playPosition) {
                        i2 = playPosition;
                    }
                } else if (i2 < 0) {
                    i2 = 0;
                }
                PlayBinder playBinder6 = this.player;
                if (playBinder6 != null) {
                    playBinder6.setPlayProgress(i2, true);
                }
            }
        }
    }

    /**
     * Always clears the old marker first, so a marker from an earlier seek never survives a new
     * one.
     */
    public final void seekTo(int position, @Nullable Integer markerPosition) {
        this.markerIndex = -1;
        PlayBinder playBinder = this.player;
        if (Intrinsics.areEqual(playBinder == null ? null : playBinder.getCurrentIndex(), Integer.valueOf(this.playIndex))) {
            PlayBinder playBinder2 = this.player;
            Integer duration = playBinder2 == null ? null : Integer.valueOf(playBinder2.getDuration());
            Intrinsics.checkNotNull(duration);
            int target = duration.intValue();
            this.durationMs = target;
            // Clamps to [0, duration]. With duration 60000, -300 becomes 0 and 90000 becomes
            // 60000.
            int clamped = position < 0 ? 0 : position;
            if (clamped <= target) {
                target = clamped;
            }
            PlayBinder playBinder3 = this.player;
            if (playBinder3 != null) {
                playBinder3.setPlayProgress(target, true);
            }
            // The marker is checked against the requested position, not the clamped one. It is
            // armed only when strictly between that position and the duration.
            if (markerPosition == null || markerPosition.intValue() <= position || markerPosition.intValue() >= this.durationMs) {
                return;
            }
            this.markerIndex = markerPosition.intValue();
        }
    }

    /**
     * Single slot: setting a callback replaces the previous one, and null clears it.
     */
    public final void setReadyCallback(@Nullable ReadyCallback readyCallback) {
        this.readyCallback = readyCallback;
    }

    /**
     * Cancelling finishes the activity. Choosing settings does nothing further here.
     */
    public final void showPermissionSettingDialog() {
        String string = this.appContext.getString(R.string.no_storage_limits);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.no_storage_limits)");
        String string2 = this.appContext.getString(R.string.no_storage_limits2);
        Intrinsics.checkNotNullExpressionValue(string2, "context.getString(R.string.no_storage_limits2)");
        PermissionUtils.showRequestPermissionSettingDialog(this.appContext, string, string2, new PermissionUtils.OnPermissionSettingListener() {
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
     * Sets fileStatus to 2. A fileId with no row is ignored.
     */
    public final void updateFileStatus(@NotNull String fileId) {
        Intrinsics.checkNotNullParameter(fileId, "fileId");
        TbRecordInfoDao tbRecordInfoDao = new TbRecordInfoDao(this.appContext);
        TbRecordInfo queryRecordByFileId = tbRecordInfoDao.queryRecordByFileId(fileId);
        if (queryRecordByFileId == null) {
            return;
        }
        queryRecordByFileId.fileStatus = 2;
        tbRecordInfoDao.updateRecord(queryRecordByFileId);
    }

    /**
     * Reports finish status only for this page's track.
     */
    @Override
    public void release() {
        PlayBinder playBinder = this.player;
        if (playBinder != null) {
            Intrinsics.checkNotNull(playBinder);
            if (playBinder.getCurrentIndex() == this.playIndex) {
                Log.i("悦录播放", "播放完成");
                Map mapOf = MapsKt.mapOf(TuplesKt.to("status", Integer.valueOf(PlayState.finish.ordinal())));
                AudioPlayChannelManager.Companion.getInstance().invokeOnMainThread_audio_play("playStatusChange", mapOf);
            }
        }
    }

    @Override
    public void onProgress(int position, int total) {
        PlayBinder playBinder = this.player;
        if (playBinder == null || playBinder.getCurrentIndex() != this.playIndex) {
            return;
        }
        // 播放到标记位置时处理一次并清除标记
        int i3 = this.markerIndex;
        // markerIndex 0 counts as "no marker", like -1. A marker fires once, when progress reaches
        // it, and is cleared after resumeCurrent. A marker at or past the duration never fires.
        if (1 <= i3 && i3 <= position) {
            PlayBinder playBinder2 = this.player;
            Intrinsics.checkNotNull(playBinder2);
            if (i3 < playBinder2.getDuration()) {
                PlayBinder playBinder3 = this.player;
                Intrinsics.checkNotNull(playBinder3);
                playBinder3.resumeCurrent();
                this.markerIndex = -1;
            }
        }
        // Requires currentRecord to be set; a null record fails the null check below.
        TbRecordInfo tbRecordInfo = this.currentRecord;
        Boolean bool = tbRecordInfo == null ? null : Boolean.valueOf(tbRecordInfo.isLoad2Net);
        Intrinsics.checkNotNull(bool);
        // Uploaded records (isLoad2Net) are identified by fileId and local ones by recordLID as a
        // string. queryMarkList keys marks the same way, so keep the two in step.
        Object fileId;
        if (bool.booleanValue()) {
            TbRecordInfo record = this.currentRecord;
            fileId = record == null ? null : record.fileId;
        } else {
            TbRecordInfo record = this.currentRecord;
            fileId = String.valueOf(record == null ? null : Integer.valueOf(record.recordLID));
        }
        Map mapOf = MapsKt.mapOf(TuplesKt.to("currentDuration", Integer.valueOf(position)), TuplesKt.to("fileId", fileId));
        AudioPlayChannelManager.Companion.getInstance().invokeOnMainThread_audio_play("notifyCurrentDuration", mapOf);
    }

    /**
     * Reports true whenever the binder is on this page's track, whatever the player is doing.
     */
    @Override
    public boolean isBuffering() {
        PlayBinder playBinder = this.player;
        return playBinder != null && playBinder.getCurrentIndex() == this.playIndex;
    }

    /**
     * Order matters. Store the binder, push the playlist, attach the listener, refresh the seek
     * bar, then fire the ready callback. This lets a deferred fetchAudioRecordInfo see a bound
     * player with its playlist.
     */
    @Override
    public void onServiceBound(@Nullable PlayBinder binder) {
        this.player = binder;
        if (binder != null) {
            binder.setPlayList((List) this.playList);
        }
        PlayBinder playBinder2 = this.player;
        if (playBinder2 != null) {
            playBinder2.setVolume(this.playIndex);
        }
        PlayBinder playBinder3 = this.player;
        Integer currentIndex = playBinder3 == null ? null : playBinder3.getCurrentIndex();
        // notSameAudio stays true unless the binder is on this track and not completed. It only
        // drives the log line.
        boolean notSameAudio = true;
        if (Intrinsics.areEqual(currentIndex, Integer.valueOf(this.playIndex))) {
            PlayBinder playBinder4 = this.player;
            Boolean bool = playBinder4 == null ? null : Boolean.valueOf(playBinder4.isCompleted());
            Intrinsics.checkNotNull(bool);
            notSameAudio = bool.booleanValue();
        }
        if (notSameAudio) {
            Log.i("悦录播放", "connectService : 正在播放的音频=" + currentIndex + " 与 当前进入该页面的音频=" + this.playIndex + "  不是同一个");
        }
        PlayBinder playBinder5 = this.player;
        if (playBinder5 != null) {
            playBinder5.addListener(this);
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

    @Override
    public void pause() {
        PlayBinder playBinder = this.player;
        if (playBinder != null) {
            Intrinsics.checkNotNull(playBinder);
            if (playBinder.getCurrentIndex() == this.playIndex) {
                Log.i("悦录播放", "当前正在暂停");
                Map mapOf = MapsKt.mapOf(TuplesKt.to("status", Integer.valueOf(PlayState.pause.ordinal())));
                AudioPlayChannelManager.Companion.getInstance().invokeOnMainThread_audio_play("playStatusChange", mapOf);
            }
        }
    }

    @Override
    public void play(@NotNull TbRecordInfo record, boolean autoPlay) {
        this.currentRecord = record;
    }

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
                Map mapOf = MapsKt.mapOf(TuplesKt.to("status", Integer.valueOf(PlayState.loading.ordinal())));
                AudioPlayChannelManager.Companion.getInstance().invokeOnMainThread_audio_play("playStatusChange", mapOf);
            }
        }
    }

    /**
     * Type 3 with either noise message turns noise reduction off. Only the error variant also
     * applies it to the player. Types 0, 1 and 2 forward the message as errorMsg. Type 3 and other
     * types are only logged.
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
        if (type != 0) {
            if (type != 1) {
                if (type != 2) {
                    return;
                }
                Map mapOf = MapsKt.mapOf(TuplesKt.to("message", msg));
                AudioPlayChannelManager.Companion.getInstance().invokeOnMainThread_audio_play("errorMsg", mapOf);
                return;
            }
            Map mapOf2 = MapsKt.mapOf(TuplesKt.to("message", msg));
            AudioPlayChannelManager.Companion.getInstance().invokeOnMainThread_audio_play("errorMsg", mapOf2);
            return;
        }
        Map mapOf3 = MapsKt.mapOf(TuplesKt.to("message", msg));
        AudioPlayChannelManager.Companion.getInstance().invokeOnMainThread_audio_play("errorMsg", mapOf3);
    }

    /**
     * Requires a bound player, since the null check throws otherwise. Always reports the noise
     * state to the channel first, without touching the player.
     */
    public final void refreshSeekBar() {
        PlayBinder playBinder = this.player;
        Boolean noiseOn = playBinder == null ? null : Boolean.valueOf(playBinder.isSwitchable());
        Intrinsics.checkNotNull(noiseOn);
        setNoiseReduction(noiseOn.booleanValue(), false);
        PlayBinder playBinder2 = this.player;
        Integer currentIndex = playBinder2 == null ? null : playBinder2.getCurrentIndex();
        if (!Intrinsics.areEqual(currentIndex, Integer.valueOf(this.playIndex))) {
            Log.i("悦录播放", "没有播放当前这一首 但是要为seekbar设置数据");
            // When the page opens with no record, for example after an out-of-range index, the
            // player's next record stands in.
            if (this.currentRecord == null) {
                Log.i("悦录播放", "如果为空的话 从临时队列中取回当前数据");
                PlayBinder playBinder3 = this.player;
                this.currentRecord = playBinder3 != null ? playBinder3.getNextRecord() : null;
            }
            TbRecordInfo tbRecordInfo = this.currentRecord;
            // timeLen is in seconds and durationMs in milliseconds. A timeLen of 95 gives 95000,
            // and no record gives 0.
            this.durationMs = (tbRecordInfo != null ? (int) tbRecordInfo.timeLen : 0) * 1000;
            return;
        }
        Log.i("悦录播放", "正在播放的 与打开i的同一个音频");
        PlayBinder playBinder4 = this.player;
        Boolean valueOf = playBinder4 == null ? null : Boolean.valueOf(playBinder4.isCompleted());
        Intrinsics.checkNotNull(valueOf);
        // When completed, durationMs is left as it was. The next progress callback supplies the
        // values.
        if (valueOf.booleanValue()) {
            Log.i("悦录播放", "如果在完成状态的话 等待play中回调进度 即可");
            return;
        }
        PlayBinder playBinder5 = this.player;
        Integer valueOf2 = playBinder5 != null ? Integer.valueOf(playBinder5.getDuration()) : null;
        Intrinsics.checkNotNull(valueOf2);
        this.durationMs = valueOf2.intValue();
        PlayBinder playBinder6 = this.player;
        Boolean valueOf3 = playBinder6 != null ? Boolean.valueOf(playBinder6.isPlaying()) : null;
        Intrinsics.checkNotNull(valueOf3);
        if (valueOf3.booleanValue()) {
            Log.i("悦录播放", "播放当前音频，设置进度");
            PlayBinder playBinder7 = this.player;
            if (playBinder7 == null) {
                return;
            }
            playBinder7.seekTo(2004);
            return;
        }
        PlayBinder playBinder8 = this.player;
        Boolean valueOf4 = playBinder8 != null ? Boolean.valueOf(playBinder8.isPaused()) : null;
        Intrinsics.checkNotNull(valueOf4);
        if (valueOf4.booleanValue()) {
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

    @Override
    public void stop() {
        PlayBinder playBinder = this.player;
        if (playBinder != null) {
            Intrinsics.checkNotNull(playBinder);
            if (playBinder.getCurrentIndex() == this.playIndex) {
                Log.i("悦录播放", "当前正在停止");
                Map mapOf = MapsKt.mapOf(TuplesKt.to("status", Integer.valueOf(PlayState.finish.ordinal())));
                AudioPlayChannelManager.Companion.getInstance().invokeOnMainThread_audio_play("playStatusChange", mapOf);
            }
        }
    }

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
        Map mapOf = MapsKt.mapOf(TuplesKt.to("status", Integer.valueOf(PlayState.playing.ordinal())));
        AudioPlayChannelManager.Companion.getInstance().invokeOnMainThread_audio_play("playStatusChange", mapOf);
    }

    /**
     * Clears currentFileId at once, so reloadAudioRecordInfo only retries while a fetch has not
     * started.
     */
    public final void fetchAudioRecordInfo(final String fileId, final MethodChannel.Result result) {
        this.currentFileId = "";
        final HashMap<String, Object> hashMap = new HashMap<>();
        // With no binder yet, the request waits in the single ready slot. The callback retries
        // once and then clears itself. It replaces any callback already set.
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
        // An empty fileId, or a fileId that differs from the player's next record, gets an empty
        // map rather than no reply.
        if (TextUtils.isEmpty(fileId)) {
            replyRecordInfo(hashMap, result);
            return;
        }
        PlayBinder playBinder = this.player;
        TbRecordInfo nextRecord = playBinder == null ? null : playBinder.getNextRecord();
        // The player has no record queued yet. This waits for the next onReady from onServiceBound
        // or prepare, then retries.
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
        if (!Intrinsics.areEqual(nextRecord.fileId, fileId)) {
            replyRecordInfo(hashMap, result);
            return;
        }
        String filePath = nextRecord.filePath;
        if (filePath == null) {
            filePath = "";
        }
        hashMap.put("audioLocalUrl", filePath);
        PlayBinder playBinder2 = this.player;
        Integer playState = playBinder2 == null ? null : playBinder2.getPlayState();
        Intrinsics.checkNotNull(playState);
        hashMap.put("audioPlayStatus", Integer.valueOf(toPlayStatusCode(playState.intValue())));
        // Defaults apply when nothing is stored: speed 1.0, font size 18.
        hashMap.put("audioPlaySpeed", Double.valueOf(MmkvHelper.defaultStore().decodeDouble("audioPlaySpeed", 1.0d)));
        PlayBinder playBinder3 = this.player;
        Integer playPosition = playBinder3 == null ? null : Integer.valueOf(playBinder3.getPlayPosition());
        Intrinsics.checkNotNull(playPosition);
        hashMap.put("audioPlayStartTime", playPosition);
        hashMap.put("readFontSize", Integer.valueOf(MmkvHelper.defaultStore().decodeInt("WENGAO_FONT_SIZE", 18)));
        // -1 means no brightness stored, which is reported as full (1.0).
        if (MmkvHelper.defaultStore().decodeInt("WENGAO_BRIGHTEN_SET", -1) == -1) {
            hashMap.put("readLight", Double.valueOf(1.0d));
        } else {
            // Stored brightness is on a 0..255 scale and is reported as 0..1. For example, 128
            // becomes about 0.502.
            hashMap.put("readLight", Double.valueOf(MmkvHelper.defaultStore().decodeInt("WENGAO_BRIGHTEN_SET") / 255.0d));
        }
        if (result != null) {
            replyRecordInfo(hashMap, result);
        }
    }

    /**
     * An empty playlist finishes the activity, and playIndex stays -1. An out-of-range index is
     * caught and leaves currentRecord null.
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
     * The returned intent starts the play service. The binder arrives later through
     * onServiceBound.
     */
    public final void startPlayerService() {
        Intent startPlayback = PlayServiceConnector.getInstance().startPlayback(this.appContext, this);
        this.appContext.startService(startPlayback);
    }

    /**
     * The channel is always told the new state. With applyToPlayer, enabling calls setLoopRange
     * and disabling calls togglePlay. A missing binder skips the player step.
     */
    public final void setNoiseReduction(boolean enabled, boolean applyToPlayer) {
        if (enabled) {
            Map mapOf = MapsKt.mapOf(TuplesKt.to("noiseStatus", Boolean.valueOf(enabled)));
            AudioPlayChannelManager.Companion.getInstance().invokeOnMainThread_audio_play("audioNoiseStatus", mapOf);
            if (applyToPlayer) {
                PlayBinder playBinder = this.player;
                if (playBinder == null) {
                    return;
                }
                playBinder.skipToNext();
                return;
            }
            return;
        }
        Map mapOf2 = MapsKt.mapOf(TuplesKt.to("noiseStatus", Boolean.valueOf(enabled)));
        AudioPlayChannelManager.Companion.getInstance().invokeOnMainThread_audio_play("audioNoiseStatus", mapOf2);
        if (applyToPlayer) {
            PlayBinder playBinder2 = this.player;
            if (playBinder2 == null) {
                return;
            }
            playBinder2.togglePlay();
        }
    }

    // 将播放器状态转换为回传给调用方的状态码
    public final int toPlayStatusCode(int state) {
        // Mapping: 0 gives 2, 1 gives 0, 2 gives 1, -2 gives 4, and any other state gives 3.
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
     * Acts only when the player's next record matches fileId, is uploaded with a non-empty fileId,
     * and has no upload task for its recordLID.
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
        UploadService instance = UploadService.Companion.getInstance();
        Intrinsics.checkNotNull(instance);
        if (instance.hasTask(nextRecord.recordLID)) {
            return;
        }
        Activity activity = this.activity;
        View decorView = activity.getWindow().getDecorView();
        Intrinsics.checkNotNullExpressionValue(decorView, "activity.window.decorView");
        new ListenSelectPopup(activity, decorView, null).setRecord(nextRecord);
    }

    /**
     * Replies with an empty string when there is no fileId, no current record, or no marks.
     * Otherwise it replies with the marks as JSON. The pending entry is always removed.
     */
    public final void queryMarkList(@NotNull String fileId, int recordLID) {
        Intrinsics.checkNotNullParameter(fileId, "fileId");
        List<AudioMark> queryForMarkFileId;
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
        if (tbRecordInfo.isLoad2Net) {
            queryForMarkFileId = audioMarkDao.queryForMarkFileId(fileId);
        } else {
            queryForMarkFileId = audioMarkDao.queryForMarkFileId(String.valueOf(recordLID));
        }
        if (queryForMarkFileId == null || ListUtils.isEmpty(queryForMarkFileId)) {
            pendingResult.success("");
        } else {
            pendingResult.success(new Gson().toJson(queryForMarkFileId));
        }
        CommonMethodChannel.Companion.getInstance().removePendingResult("getMarkListByFileId");
    }

    /**
     * Deletes only the record this page shows. A local record is matched by recordLID, anything
     * else by fileId, and a mismatch does nothing.
     */
    public final void deleteRecord(@NotNull final String fileId, int recordLID) {
        Intrinsics.checkNotNullParameter(fileId, "fileId");
        if (TextUtils.isEmpty(fileId) || this.currentRecord == null) {
            return;
        }
        TbRecordInfo queryRecordByFileId = null;
        TbRecordInfo tbRecordInfo = this.currentRecord;
        Intrinsics.checkNotNull(tbRecordInfo);
        if (!tbRecordInfo.isLoad2Net && tbRecordInfo.recordLID == recordLID) {
            queryRecordByFileId = new TbRecordInfoDao(this.appContext).queryRecordByRecordLID(recordLID);
        } else if (tbRecordInfo.fileId != null && tbRecordInfo.fileId.equals(fileId)) {
            queryRecordByFileId = new TbRecordInfoDao(this.appContext).queryRecordByFileId(fileId);
        }
        if (queryRecordByFileId == null) {
            return;
        }
        new TbRecordInfoDao(this.appContext).delete(queryRecordByFileId);
        // The database row goes first. The content file is removed on the thread pool afterwards.
        ThreadPoolUtils.runTask(() -> FileUtils.deleteContentFile(fileId));
        TbRecordInfo record = this.currentRecord;
        Intrinsics.checkNotNull(record);
        // The event carries the current record's recordLID, not the argument.
        EventBus.getDefault().post(new RecordListEvent(CollectionsKt.listOf(Integer.valueOf(record.recordLID))));
    }

    /**
     * Blank content removes the pending entry without replying. Unparseable JSON that yields null
     * replies false.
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
            AudioMark audioMark = (AudioMark) new Gson().fromJson(markContent, AudioMark.class);
            if (audioMark == null) {
                pendingResult.success(Boolean.FALSE);
                CommonMethodChannel.Companion.getInstance().removePendingResult("addCacheMark");
                return;
            }
            audioMarkDao.create(audioMark);
            pendingResult.success(Boolean.TRUE);
            // The mark's appMarkTime is stored under the fileId key.
            MmkvHelper.defaultStore().encode(fileId, audioMark.getAppMarkTime());
        }
        CommonMethodChannel.Companion.getInstance().removePendingResult("addCacheMark");
    }

    /**
     * Existing marks for fileId are deleted before the blank check, so blank content clears them
     * all. It then removes the pending entry without replying.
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
     * Each mark is deleted by its own fileId and timestamp, not by the fileId argument.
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
            Iterable<AudioMark> iterable = (List) new Gson().fromJson(markContent, new TypeToken<List<? extends AudioMark>>() {
            }.getType());
            AudioMarkDao audioMarkDao = new AudioMarkDao(this.appContext);
            Intrinsics.checkNotNullExpressionValue(iterable, "marks");
            for (AudioMark audioMark : iterable) {
                audioMarkDao.deleteMark(audioMark.getFileId(), audioMark.getTimeStamp());
            }
            pendingResult.success(Boolean.TRUE);
            // Stores markTime under the fileId key, the same key addCacheMark writes.
            MmkvHelper.defaultStore().encode(fileId, markTime);
        }
        CommonMethodChannel.Companion.getInstance().removePendingResult("deleteCacheMarks");
    }

    /**
     * Fetches at once if storage access is already granted. Otherwise a pre-dialog runs first, and
     * cancelling it finishes the activity.
     */
    public final void requestStorageAndFetch(final String fileId, final MethodChannel.Result result) {
        if (HeXinPermission.isHasPermission(this.appContext, Permission.getStoragePermission())) {
            fetchAudioRecordInfo(fileId, result);
            return;
        }
        String string = this.appContext.getString(R.string.get_storage_limits);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.get_storage_limits)");
        Context context = this.appContext;
        PermissionUtils.showRequestPermissionPreDialog(context, string, context.getString(R.string.get_storage_limits3), new PermissionUtils.OnPermissionPreListener() {
            @Override
            public void onNext() {
                HeXinPermission.with(AudioPlayPresenter.this.getActivity()).permission(Permission.getStoragePermission()).request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> list, List<String> list2, List<String> list3) {
                        // Permission is checked again here because this callback can run after a
                        // partial grant.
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
