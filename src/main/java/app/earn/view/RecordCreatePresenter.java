/*
 * Presenter contract that saves a record by name and path with a boxed, nullable id. It also
 * builds a TbRecordInfo from a name, an origin path and a duration.
 */
package app.earn.view;

import android.content.Context;

import com.zenvivo.recorder.entity.TbRecordInfo;

import app.core.callback.BasePresenter;

public interface RecordCreatePresenter extends BasePresenter {

    void saveRecord(Context context, String name, String path, Integer id);

    TbRecordInfo createRecord(Context context, String name, String originPath, long duration);
}
