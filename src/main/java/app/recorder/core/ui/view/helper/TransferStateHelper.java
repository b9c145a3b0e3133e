package app.recorder.core.ui.view.helper;

import com.zenvivo.recorder.entity.TbRecordInfo;

/**
 * A record's transfer state as its fileStatus tells it (1: transferring, 3: queued).
 */
public class TransferStateHelper {

    public static boolean isTransferring(TbRecordInfo record) {
        return record.fileStatus == 1 || record.fileStatus == 3;
    }
}
