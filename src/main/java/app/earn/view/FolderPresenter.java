/*
 * Presenter contract with a boolean permission check that takes a Context, and a folder load
 * request.
 */
package app.earn.view;

import android.content.Context;

import app.core.callback.BasePresenter;

public interface FolderPresenter extends BasePresenter {
    boolean checkPermission(Context context);
    /** 加载文件夹 */
    void getFolders();
}
