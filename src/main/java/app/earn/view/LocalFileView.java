/*
 * View bound to LocalFilePresenter; its wildcard list parameter accepts lists of any LocalFileInfo
 * subtype.
 */
package app.earn.view;

import com.zenvivo.recorder.ui.activity.avimport.entity.LocalFileInfo;

import app.core.callback.PresenterView;

import java.util.List;

public interface LocalFileView extends PresenterView<LocalFilePresenter> {

    void showLocalFiles(List<? extends LocalFileInfo> files);
}
