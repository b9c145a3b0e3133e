/*
 * View bound to RecordCreatePresenter; it shows local files or an empty state, reports whether any
 * files are selected, and shows loading.
 */
package app.earn.view;

import com.zenvivo.recorder.ui.activity.avimport.entity.LocalFileInfo;

import app.core.callback.PresenterView;

import java.util.List;

public interface ImportFileView extends PresenterView<RecordCreatePresenter> {

    void showLocalFiles(List<? extends LocalFileInfo> files);

    void showImportEmpty();

    boolean hasSelectedFiles();

    void showImportLoading();
}
