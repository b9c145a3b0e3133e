/*
 * Presenter contract for loading time cards page by page, with an int type filter.
 */
package app.earn.view;

import app.core.callback.BasePresenter;

public interface TimeCardPresenter extends BasePresenter {

    void loadTimeCards(int pageNo, int pageSize, int type);
}
