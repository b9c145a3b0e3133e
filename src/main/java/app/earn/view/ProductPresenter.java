/*
 * Presenter contract whose only request is a parameterless refresh.
 */
package app.earn.view;

import app.core.callback.BasePresenter;

public interface ProductPresenter extends BasePresenter {

    void refresh();
}
