/*
 * Presenter contract with one parameterless product load request.
 */
package app.earn.view;

import app.core.callback.BasePresenter;

public interface VipProductPresenter extends BasePresenter {

    void loadProducts();
}
