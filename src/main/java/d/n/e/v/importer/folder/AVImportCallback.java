/*
 * Wraps AVImportActivity.handleRecordSelected as a Kotlin Function1. invoke casts its argument to
 * TbRecordInfo, passes it on and returns null, so a non-record argument throws ClassCastException.
 */
package d.n.e.v.importer.folder;

import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.ui.activity.avimport.AVImportActivity;

import kotlin.jvm.functions.Function1;

public final class AVImportCallback implements Function1 {
    public final AVImportActivity activity;

    public AVImportCallback(AVImportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object record) {
        this.activity.handleRecordSelected((TbRecordInfo) record);
        return null;
    }
}
