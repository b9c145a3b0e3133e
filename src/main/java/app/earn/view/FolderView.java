/*
 * View bound to FolderPresenter; the wildcard list type accepts a list of any FolderInfo subtype.
 */
package app.earn.view;

import com.zenvivo.recorder.ui.activity.avimport.entity.FolderInfo;

import app.core.callback.PresenterView;

import java.util.List;

public interface FolderView extends PresenterView<FolderPresenter> {

    void showFolders(List<? extends FolderInfo> folderList);
}
