/*
 * Presenter contract that saves text for a given int id.
 */
package app.earn.view;

import app.core.callback.BasePresenter;

public interface SaveRssPresenter extends BasePresenter {

    void saveRssResult(int id, String text);
}
