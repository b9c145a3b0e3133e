/*
 * Presenter contract for loading groups one page at a time, by page and limit.
 */
package app.earn.view;

import app.core.callback.BasePresenter;

public interface GroupPresenter extends BasePresenter {

    void loadGroups(int page, int limit);
}
