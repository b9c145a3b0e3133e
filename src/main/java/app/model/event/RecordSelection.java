/*
 * Selection event that names records either by one local id plus file id or by a list, with two
 * matchers that test a TbRecordInfo against it. containsRecord checks only the list and
 * isSameRecord only the id pair; neither reads mode.
 */
package app.model.event;

import android.text.TextUtils;

import app.core2.BaseEvent;

import com.zenvivo.recorder.entity.TbRecordInfo;

import java.util.ArrayList;
import java.util.List;

public class RecordSelection extends BaseEvent {
    /** 0: a single record given by id and file id, 1: a list of records. */
    public int mode = -1;
    public int recordLid = -1;
    public String fileId = "";
    public List<TbRecordInfo> records = new ArrayList<>();

    public RecordSelection(int recordLid, String fileId) {
        this.recordLid = recordLid;
        this.fileId = fileId;
        this.mode = 0;
    }

    public RecordSelection(List<TbRecordInfo> records) {
        this.records = records;
        this.mode = 1;
    }

    /**
     * Matches a list item on an equal recordLID, or on that item's non-empty fileId equalling the
     * given one. For example, items with recordLID 3 and 5 match an info with recordLID 5 even
     * when file ids differ. In single mode the list is empty, so the result is false.
     */
    public boolean containsRecord(TbRecordInfo info) {
        if (info == null) {
            return false;
        }
        if (records != null && records.size() >= 1) {
            for (TbRecordInfo item : records) {
                if (info.recordLID == item.recordLID) {
                    return true;
                }
                if (!TextUtils.isEmpty(item.fileId)
                        && item.fileId.equals(info.fileId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Gives false when neither identifier is set; otherwise either a non-empty fileId match or a
     * recordLid match is enough. In list mode recordLid stays -1 and fileId empty, so this always
     * returns false.
     */
    public boolean isSameRecord(TbRecordInfo info) {
        if (info == null) {
            return false;
        }
        if (TextUtils.isEmpty(fileId) && recordLid == -1) {
            return false;
        }
        return (!TextUtils.isEmpty(fileId) && fileId.equals(info.fileId))
                || recordLid == info.recordLID;
    }
}
