/*
 * Callbacks through which PlayerPresenter reports results to the player page. Those that follow a
 * server request arrive on the main thread, while a record without a fileId is reported as deleted
 * or renamed at once.
 */
package app.recorder.core.ui.contract;

import com.zenvivo.recorder.entity.RecordText;
import com.zenvivo.recorder.entity.TbRecordInfo;

/**
 * What PlayerPresenter hands back to the player page (PlayerActivity).
 */
public interface PlayerDetailView {

    void onRecordRenamed(TbRecordInfo info, String newName);

    void setFeedbackVisible(boolean show);

    void cancelTransferTimer();

    StringBuilder getTransferText();

    void openTranslation(String recordId);

    void onRecordStatusLoaded(TbRecordInfo record);

    /**
     * PlayerPresenter.queryRecord always passes 1 as msg, along with the server's copy of the
     * record.
     */
    void onRecordQueried(int msg, TbRecordInfo record);

    void onTransferText(RecordText recordText);

    void onRecordDownloaded(TbRecordInfo record);

    void exportFile(TbRecordInfo record, String mimeType);

    void onRecordDeleted(TbRecordInfo record);
}
