/*
 * Binder that RecordPlayService hands to bound clients; PlayServiceConnector casts the IBinder to
 * it in onServiceConnected. Each method forwards to the service, so this class holds no playback
 * state of its own. The state helpers compare the integer from getPlayStateValue with fixed codes.
 * getCurrentIndex combines the current record with the temporary list to find a position.
 */
package app.play.api;

import android.os.Binder;
import android.text.TextUtils;

import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.play.core.RecordPlayService;

import java.util.List;

public class PlayBinder extends Binder {

    /**
     * This is set once in the constructor; every forwarding call needs it to be non-null.
     */
    public RecordPlayService playService;

    public PlayBinder(RecordPlayService service) {
        playService = service;
    }

    public void shutdown() {
        playService.stopPlayback();
    }

    public void addListener(PlayProgressListener listener) {
        playService.addListener(listener);
    }

    public void removeListener(PlayProgressListener listener) {
        playService.removeListener(listener);
    }

    public void setPlayProgress(int i, boolean b) {
        playService.seekTo(i, b);
    }

    public void seekTo(int ts) {
        playService.handlePlayAction(ts);
    }

    public void setSpeed(float speed) {
        playService.setPlaybackSpeed(speed);
    }

    public void setVolume(int vol) {
        playService.setTempIndex(vol);
    }

    public void setLoopRange(int start, int end) {
        playService.playAtPosition(start, end);
    }

    public void togglePlay() {
        playService.closeNoiseCancel();
    }

    public void setPlayList(List<TbRecordInfo> list) {
        playService.setTempList(list);
    }

    public TbRecordInfo getRecordInfo() {
        return playService.getCurrentRecord();
    }

    public int getPlayPosition() {
        // Only states 1, 2 and 5 report the service position. Completed and idle players report 0,
        // so a finished track does not show its last position.
        return isActive() ? playService.getCurrentPosition() : 0;
    }

    public TbRecordInfo getNextRecord() {
        return playService.getTempRecord();
    }

    public int getPlayMode() {
        return playService.getDuration();
    }

    public int getPlayState() {
        return playService.getPlayStateValue();
    }

    public int getDuration() {
        return playService.getDuration();
    }

    /**
     * Returns the index of the first list entry that matches the current record, or -1 if there is
     * no current record or no match. For each entry, fileId is tried first when the current fileId
     * is non-empty, then recordLID when both IDs are non-zero. Example: current fileId "" and
     * recordLID 7, with list LIDs [3, 7], returns 1.
     */
    public int getCurrentIndex() {
        TbRecordInfo currentRecord = getRecordInfo();
        List<TbRecordInfo> allRecords = getAllRecords();
        if (null != currentRecord) {
            for (TbRecordInfo tbRecordInfo : allRecords) {
                if (!TextUtils.isEmpty(currentRecord.fileId) && currentRecord.fileId.equals(tbRecordInfo.fileId)) {
                    // indexOf searches the list again with equals, so the returned index is that
                    // of the first element equal to the matched one.
                    return allRecords.indexOf(tbRecordInfo);
                } else if (0 != tbRecordInfo.recordLID && 0 != currentRecord.recordLID && tbRecordInfo.recordLID == currentRecord.recordLID) {
                    return allRecords.indexOf(tbRecordInfo);
                }
            }
        }
        return -1;
    }

    public List<TbRecordInfo> getPlayList() {
        return playService.getPlayListItems();
    }

    public List<TbRecordInfo> getAllRecords() {
        return playService.getTempListItems();
    }

    // 4: 播放完成
    public boolean isCompleted() {
        return getPlayState() == 4;
    }

    // 2: 暂停
    public boolean isPaused() {
        return getPlayState() == 2;
    }

    // 1: 播放中
    public boolean isPlaying() {
        return getPlayState() == 1;
    }

    // 播放中、暂停或等待中(5)
    public boolean isActive() {
        // Each call reads the state from the service again, so the three checks may see different
        // values if the state changes between them.
        return getPlayState() == 1 || getPlayState() == 2 || getPlayState() == 5;
    }

    public boolean isSwitchable() {
        // The next record is the one from getTempRecord, and it is checked against the service's
        // noise and pending classifications.
        return playService.isNoiseRecord(getNextRecord()) || playService.isPendingRecord(getNextRecord());
    }

    public void resumeCurrent() {
        playService.pausePlayback(true);
    }

    public void stopPlayback() {
        playService.commitTempList();
    }

    public void skipToNext() {
        playService.prepareNoiseCancel();
    }

    // The players' pages (PlayerActivity's) read the speed and whether the player is idle (-1).
    public float getSpeed() {
        // Reads the service's public speed field directly instead of calling a method.
        return playService.playbackSpeed;
    }

    public boolean isIdle() {
        return getPlayState() == -1;
    }
}
