/*
 * Adapts MainActivity.onRecordUpdated to a Kotlin Function1. invoke casts its argument to
 * TbRecordInfo, forwards it and returns null, so any other argument type throws
 * ClassCastException.
 */
package d.n.e.v.importer;

import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.ui.activity.MainActivity;

import kotlin.jvm.functions.Function1;

public final class MainActivityCallback implements Function1 {
    public final MainActivity activity;

    public MainActivityCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object record) {
        this.activity.onRecordUpdated((TbRecordInfo) record);
        return null;
    }
}
