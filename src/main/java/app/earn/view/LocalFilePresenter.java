/*
 * Presenter contract that returns local files synchronously and filters them by a search key. It
 * also builds a TbRecordInfo from a Context, a file name, an absolute path and a duration.
 */
package app.earn.view;

import android.content.Context;

import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.ui.activity.avimport.entity.LocalFileInfo;

import app.core.callback.BasePresenter;

import java.util.List;

public interface LocalFilePresenter extends BasePresenter {

    List<LocalFileInfo> getLocalFiles();

    void filterFiles(String searchKey);

    TbRecordInfo createRecord(Context context, String fileName, String fileAbsPath, long duration);
}
