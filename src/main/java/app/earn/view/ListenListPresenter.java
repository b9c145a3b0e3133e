/*
 * Presenter contract with a single search request keyed by a string.
 */
package app.earn.view;

import app.core.callback.BasePresenter;

public interface ListenListPresenter extends BasePresenter {

    void searchListen(String searchKey);
}
