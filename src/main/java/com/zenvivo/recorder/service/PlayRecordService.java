/*
 * Plays a list of recordings for bound clients and reports its state by posting BackActionEvent.
 * PlayServiceBinder sets the shared list and forwards to the private play, pause, stop, seek and
 * speed methods. For each track, play builds a new MediaPlayer from the local file, or from the
 * online address in RuntimeDataManager when filePath is empty. It then prepares the player
 * asynchronously, and onPrepared starts it. Sticky delete and update events keep the list and the
 * current index in step.
 */
package com.zenvivo.recorder.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.zenvivo.recorder.base.BaseEventBus;
import com.zenvivo.recorder.base.RuntimeDataManager;
import com.zenvivo.recorder.db.dao.TbRecordInfoDao;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.event.BackActionEvent;
import com.zenvivo.recorder.event.DeleteCurrentRecordEvent;
import com.zenvivo.recorder.event.DeleteRecordEvent;
import com.zenvivo.recorder.event.UpdateRecordEvent;
import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.util.download.DownloadHelper;
import com.zenvivo.recorder.util.download.DownloadListener;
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
import org.jetbrains.annotations.NotNull;

/**
 * 播放录音的服务
 */
public class PlayRecordService extends Service implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    @Override
    public IBinder onBind(Intent intent) {
        // Returns a new binder on each bind; as an inner class it works directly on this service's
        // fields.
        return new PlayServiceBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Replaced for every new track in play; set to null only in onDestroy.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * setRecordData stores the caller's list itself, so removals here and changes made by the
     * caller reach both sides.
     */
    private List<TbRecordInfo> mRecordDatas;

    /**
     * Becomes -1 after the playing record is deleted, which makes playRecord() and the event
     * handler skip it.
     */
    private int mCurrentRecordIndex;
    /**
     * True after pause(). play() then resumes the same index instead of rebuilding the player, and
     * regaining audio focus restarts playback.
     */
    private boolean mIsMusicPause;
    /**
     * A queued seek in milliseconds, applied by sendPlayEvent once playback starts; 0 means
     * nothing is queued.
     */
    private int mCurrentSeekIndex;
    private float mCurrentSpeed; // 当前的播放速度
    /**
     * Null until the first play(), hence the null checks before abandoning focus.
     */
    private AudioManager mAudioManage;
    private AudioFocusChange mAudioFocusChange;
    /**
     * The record loaded by the last play(); stop, completion and deletion leave it set.
     */
    private TbRecordInfo mCurrentRecordInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        mRecordDatas = new ArrayList<>();
        mCurrentRecordIndex = 0;
        mIsMusicPause = false;
        mCurrentSeekIndex = 0;
        mCurrentSpeed = 1F;
        mAudioFocusChange = new AudioFocusChange();
        // This player has no listeners and no source; the first play() releases and replaces it.
        mMediaPlayer = new MediaPlayer();
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread. Only delete and update events that touch the record at
     * mCurrentRecordIndex take effect; all other events are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getEventBus(BaseEventBus eventType) {
        // 当前录音被删除后下标为 -1，此时不再处理
        if (mRecordDatas != null && !mRecordDatas.isEmpty()
                && mCurrentRecordIndex >= 0 && mCurrentRecordIndex < mRecordDatas.size()) {
            TbRecordInfo tbRecordInfo = mRecordDatas.get(mCurrentRecordIndex);
            if (eventType instanceof DeleteRecordEvent) {
                DeleteRecordEvent deleteRecordEvent = (DeleteRecordEvent) eventType;
                boolean checkRet = false;
                // A flag of 0 matches one id and 1 scans the deleted list; any other value leaves
                // checkRet false.
                if (deleteRecordEvent.deleteFlag == 0) {
                    checkRet = deleteRecordEvent.checkSingleRecord(tbRecordInfo);
                } else if (deleteRecordEvent.deleteFlag == 1) {
                    checkRet = deleteRecordEvent.checkMoreRecord(tbRecordInfo);
                }
                if (checkRet) {
                    // Playback stops and focus is abandoned before the entry is removed. The index
                    // of -1 then keeps later handler calls and playRecord() from using the stale
                    // position.
                    stop();
                    mRecordDatas.remove(mCurrentRecordIndex);
                    mCurrentRecordIndex = -1;
                    EventBus.getDefault().post(new DeleteCurrentRecordEvent());
                }
            } else if (eventType instanceof UpdateRecordEvent) {
                UpdateRecordEvent updateRecordEvent = (UpdateRecordEvent) eventType;
                TbRecordInfo updatedRecord = updateRecordEvent.tbRecordInfo;
                // Matched on recordLID only; changeTbRecord swaps in the new object and posts
                // UPDATE.
                if (tbRecordInfo.recordLID == updatedRecord.recordLID) {
                    changeTbRecord(mCurrentRecordIndex, updatedRecord);
                }
            }
        }
    }

    /**
     * Pauses on full or transient focus loss. On gain it restarts only if mIsMusicPause is set,
     * and a user pause also sets that flag. Other focus changes are ignored.
     */
    class AudioFocusChange implements AudioManager.OnAudioFocusChangeListener {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (mMediaPlayer == null) {
                return;
            }
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    if (mIsMusicPause) {
                        mIsMusicPause = false;
                        mMediaPlayer.start();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    pause();
                    break;
            }
        }
    }


    private void play(int index) {
        // Focus is requested on every call, even when the index is out of range.
        mAudioManage = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        //在播放之前 必须使用AudioManager 申请audio focus
        mAudioManage.requestAudioFocus(mAudioFocusChange, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        // A different index, or the same index while not paused, rebuilds the player; the same
        // index while paused resumes. For example, when paused at index 2, play(2) continues in
        // place and play(3) loads a new file. While index 2 is playing, play(2) restarts it.
        if (mCurrentRecordIndex != index || !mIsMusicPause) {
            if (index >= mRecordDatas.size()) {
                return;
            }
            try {
                if (mMediaPlayer != null) {
                    // Releasing the old player before creating the new one keeps only one native
                    // player alive at a time.
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
                // Every new track starts at normal speed.
                mCurrentSpeed = 1.0f;
                mCurrentRecordInfo = mRecordDatas.get(index);
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setOnPreparedListener(this);
                mMediaPlayer.setOnCompletionListener(this);
                mMediaPlayer.setOnErrorListener(this);
                String audioPath = mCurrentRecordInfo.filePath;
                //文件地址没有的话，使用临时RuntimeDataManager 的播放地址
                if (TextUtils.isEmpty(audioPath)) {
                    String playUrl = RuntimeDataManager.getInstance().onLinePlayUrl;
                    if (TextUtils.isEmpty(playUrl)) {
                        // With no URL the new player gets no source and mCurrentRecordIndex stays
                        // unchanged, so nothing plays.
                        return;
                    }
                    Uri uri = Uri.parse(playUrl);
                    LogUtils.x("bofang", "playUrl = " + playUrl);
                    mMediaPlayer.setDataSource(this, uri);
                } else {
                    File file = new File(audioPath);
                    // The stream is closed in finally once its descriptor is handed over, whether
                    // or not setDataSource throws.
                    FileInputStream inputStream = new FileInputStream(file);
                    try {
                        mMediaPlayer.setDataSource(inputStream.getFD());
                    } finally {
                        inputStream.close();
                    }
                }
                // Set only after a source is attached, so a failure keeps the previous index.
                mCurrentRecordIndex = index;
                LogUtils.x("bofang", "prepareAsync");
                // Returns at once; onPrepared starts playback when the player is ready.
                mMediaPlayer.prepareAsync();
            } catch (IOException | IllegalArgumentException e) {
                e.printStackTrace();
                LogUtils.x("bofang", "Exception :" + e.getMessage());
            }
        } else {
            mIsMusicPause = false;
            mMediaPlayer.start();
            sendPlayEvent();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        LogUtils.x("bofang", "onPrepared:当前准备好播放");
        mMediaPlayer.start();
        mIsMusicPause = false;
        // DURATION, in milliseconds, is posted before PLAY, so listeners learn the length first.
        sendAction(BackActionEvent.BACK_ACTION_DURATION, mMediaPlayer.getDuration());
        sendPlayEvent();
    }

    private void sendPlayEvent() {
        // Applies a seek queued through setCurrentPosition, then clears it.
        if (mCurrentSeekIndex != 0) {
            mMediaPlayer.start();
            mMediaPlayer.seekTo(mCurrentSeekIndex);
            mCurrentSeekIndex = 0;
        }
        // Shared through RuntimeDataManager: set here, and set to null by pause, stop and clear.
        RuntimeDataManager.getInstance().playingRecord = mCurrentRecordInfo;
        sendAction(BackActionEvent.BACK_ACTION_PLAY, mMediaPlayer.getCurrentPosition());
        // RECORD carries recordLID so listeners can match the item.
        sendAction(BackActionEvent.BACK_ACTION_RECORD, mCurrentRecordInfo.recordLID);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtils.x("bofang", "what = " + what + "; extra" + extra);
        // Returning true marks the error as handled, so MediaPlayer does not then call
        // onCompletion.
        return true;
    }

    private void pause() {
        LogUtils.x("bofang", "pause");
        // Audio focus is kept on pause, so a later AUDIOFOCUS_GAIN can resume playback.
        mMediaPlayer.pause();
        mIsMusicPause = true;
        sendAction(BackActionEvent.BACK_ACTION_PAUSE, mMediaPlayer.getCurrentPosition());
        RuntimeDataManager.getInstance().playingRecord = null;
    }

    private void stop() {
        LogUtils.x("bofang", "stop");
        // A paused player is not stopped here. Clearing mIsMusicPause still makes the next play()
        // of that index rebuild the player from the start.
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        mIsMusicPause = false;
        if (mAudioManage != null) {
            mAudioManage.abandonAudioFocus(mAudioFocusChange);
        }
        sendAction(BackActionEvent.BACK_ACTION_STOP, -1);
        RuntimeDataManager.getInstance().playingRecord = null;
    }

    private void next() {
        // At the last item it stops instead; with three records at index 2, next() stops playback.
        if (mCurrentRecordIndex + 1 < mRecordDatas.size()) {
            play(mCurrentRecordIndex + 1);
        } else {
            stop();
        }
    }

    private void last() {
        // Does nothing at index 0, or at -1 after a deletion.
        if (mCurrentRecordIndex > 0) {
            play(mCurrentRecordIndex - 1);
        }
    }

    private void seekTo(int time) {
        LogUtils.x("bofang", "seekTo");
        // SEEKTO reports the old position. The player then seeks and starts even if it was paused,
        // while mIsMusicPause keeps its value. Setting and then clearing mCurrentSeekIndex also
        // discards any queued seek.
        sendAction(BackActionEvent.BACK_ACTION_SEEKTO, mMediaPlayer.getCurrentPosition());
        mCurrentSeekIndex = time;
        mMediaPlayer.seekTo(time);
        mMediaPlayer.start();
        mCurrentSeekIndex = 0;
        sendAction(BackActionEvent.BACK_ACTION_PLAY, mMediaPlayer.getCurrentPosition());
        sendAction(BackActionEvent.BACK_ACTION_RECORD, mCurrentRecordInfo.recordLID);

    }

    private void playSpeed(float speed) {
        try {
            // Below API 23 nothing happens and mCurrentSpeed stays unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PlaybackParams playbackParams = mMediaPlayer.getPlaybackParams();

                playbackParams.setSpeed(speed);
                LogUtils.x("bofang", "playSpeed -> " + mMediaPlayer.isPlaying());
                // 设置速度后保持原有的播放/暂停状态
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.setPlaybackParams(playbackParams);
                    mMediaPlayer.start();
                } else {
                    // Setting a nonzero speed can start a paused player, so pause() restores the
                    // paused state.
                    mMediaPlayer.setPlaybackParams(playbackParams);
                    mMediaPlayer.pause();
                }
                // Recorded only after setPlaybackParams succeeds; a thrown exception leaves the
                // old value.
                mCurrentSpeed = speed;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the per-track state and empties the online URL, so a record without a filePath cannot
     * play until a new URL is set.
     */
    private void clear() {
        mIsMusicPause = false;
        mCurrentSeekIndex = 0;
        mCurrentSpeed = 1F;
        RuntimeDataManager.getInstance().onLinePlayUrl = "";
        RuntimeDataManager.getInstance().playingRecord = null;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The boolean is true when the finished record is the last one, for example index 2 of
        // three. No next track is started automatically.
        EventBus.getDefault().post(new BackActionEvent(BackActionEvent.BACK_ACTION_COMPLETE,
                (mCurrentRecordIndex == (mRecordDatas.size() - 1))));
        clear();
        if (mAudioManage != null) {
            mAudioManage.abandonAudioFocus(mAudioFocusChange);
        }
    }

    private void sendAction(int action, int param) {
        EventBus.getDefault().post(new BackActionEvent(action, param));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.v("PlayRecordService onDestroy");
        mMediaPlayer.release();
        mMediaPlayer = null;
        if (mAudioManage != null) {
            mAudioManage.abandonAudioFocus(mAudioFocusChange);
        }
        EventBus.getDefault().unregister(this);
    }

    public class PlayServiceBinder extends Binder {

        public boolean isHavePath(int index) {
            TbRecordInfo recordInfo = mRecordDatas.get(index);
            return !TextUtils.isEmpty(recordInfo.filePath);
        }

        public boolean isHavePath() {
            if (mCurrentRecordInfo != null) {
                return !TextUtils.isEmpty(mCurrentRecordInfo.filePath);
            }
            return false;
        }

        public TbRecordInfo getRecord() {
            return mCurrentRecordInfo;
        }

        public boolean isPlaying() {
            return mMediaPlayer.isPlaying();
        }

        public boolean isPasuing() {
            return mIsMusicPause;
        }

        @Deprecated
        public int getPlayIndex() {
            return mCurrentRecordIndex;
        }

        /**
         * Finds the position of mCurrentRecordInfo by recordLID rather than trusting the stored
         * index. Returns the first match, or -1 if there is none.
         */
        public int getCurrentIndex() {
            if (mCurrentRecordInfo != null) {
                int id = mCurrentRecordInfo.recordLID;
                for (TbRecordInfo info : mRecordDatas) {
                    if (info.recordLID == id) {
                        return mRecordDatas.indexOf(info);
                    }
                }
            }
            return -1;
        }

        /**
         * Returns 0 unless the player is playing or paused, so a stopped player reports no
         * position.
         */
        public int getCurrentPosition() {
            if (mMediaPlayer.isPlaying() || isPasuing()) {
                LogUtils.x("bofang", "getCurrentPosition");
                return mMediaPlayer.getCurrentPosition();
            }
            return 0;
        }

        /**
         * Only queues the seek; it takes effect on the next sendPlayEvent.
         */
        public void setCurrentPosition(int index) {
            mCurrentSeekIndex = index;
        }

        public int getDuration() {
            if (mMediaPlayer.isPlaying() || isPasuing()) {
                LogUtils.x("bofang", "getDuration");
                return mMediaPlayer.getDuration();
            }
            return 0;
        }

        /**
         * Does not reset mCurrentRecordIndex, so the old index now points into the new list.
         */
        public void setRecordData(List<TbRecordInfo> tbRecordInfos) {
            mRecordDatas = tbRecordInfos;
        }

        public void playRecord(int index) {
            play(index);
        }

        public void playRecord() {
            if (mCurrentRecordIndex >= 0) {
                playRecord(mCurrentRecordIndex);
            }
        }

        public void pauseRecord() {
            pause();
        }

        public void lastRecord() {
            last();
        }

        public void nextRecord() {
            next();
        }

        public void seekToRecord(int time) {
            seekTo(time);
        }

        public void setPlaySpeed(float speed) {
            playSpeed(speed);
        }

        public float getPlaySpeed() {
            return mCurrentSpeed;
        }

        public List<TbRecordInfo> getRecordData() {
            return mRecordDatas;
        }
    }


    /**
     * 用新的数据替换列表中指定位置的录音，并通知界面刷新
     *
     * @param index      位置
     * @param recordInfo 新的数据类
     */

    public void changeTbRecord(int index, TbRecordInfo recordInfo) {
        // replaceAll replaces every element equal to the old one, then UPDATE asks listeners to
        // refresh.
        Collections.replaceAll(mRecordDatas, mRecordDatas.get(index), recordInfo);
        //通知界面刷新 statue. 此处notify更新当前列表，更新对应item 确保状态标志等内容变化
        EventBus.getDefault().post(new BackActionEvent(BackActionEvent.BACK_ACTION_UPDATE));
    }

    private void requestDownload(final int index) {
        // The file name is the text after the last separator of audioPath, so "/rec/a.wav" gives
        // "a.wav". With no separator it is the whole string.
        int startIndex = mCurrentRecordInfo.audioPath.lastIndexOf(File.separator) + 1;
        String name = mCurrentRecordInfo.audioPath.substring(startIndex);

        DownloadHelper downloadHelper = new DownloadHelper();
        downloadHelper.setFileID(mCurrentRecordInfo.fileId)
                .setDestDir(Utils.getWavPath())
                .setFileName(name)
                .setDownLoadListener(new DownloadListener() {
                    @Override
                    public void onStartDownload() {
                    }

                    @Override
                    public void onProgress(final int progress) {
                    }

                    @Override
                    public void onFinishDownload(@NotNull File file) {
                        //通过完整路径更新recordinfo 录音信息
                        mCurrentRecordInfo.filePath = file.getPath();
                        // The metadata is saved through the DAO before the list is updated and
                        // DOWNLOAD is posted with the index.
                        mCurrentRecordInfo.fileSize = file.length();
                        mCurrentRecordInfo.updateTime = System.currentTimeMillis();
                        TbRecordInfoDao recordInfoDao = new TbRecordInfoDao(PlayRecordService.this);
                        recordInfoDao.updateRecord(mCurrentRecordInfo);
                        //更新界面数据
                        changeTbRecord(index, mCurrentRecordInfo);
                        sendAction(BackActionEvent.BACK_ACTION_DOWNLOAD, index);
                    }

                    @Override
                    public void onFail(@NotNull String msg) {

                    }
                }).startDownLoad();
    }

}
