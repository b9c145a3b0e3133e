/*
 * Extends PlayServiceCallback so that one object can serve as both the broadcast listener and the
 * binding callback for PlayServiceConnector.
 */
package app.play.api;

import com.zenvivo.recorder.entity.TbRecordInfo;

public interface PlayerControl extends PlayServiceCallback {

    void play(TbRecordInfo tempRecord, boolean refresh);

    void pause();

    void stop();

    void updateProgress(int value, int total);

    void release();
}
