/*
 * Presenter contract for loading the RSS list by page index and page size.
 */
package app.earn.view;

import app.core.callback.BasePresenter;

public interface RssPresenter extends BasePresenter {

    void loadRssList(int pageIndex, int pageSize);
}
