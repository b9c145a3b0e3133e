/*
 * Presenter contract with three parameterless requests: load the user, get the limit, check the
 * limit.
 */
package app.earn.view;

import app.core.callback.BasePresenter;

public interface UserLimitPresenter extends BasePresenter {

    void loadUser();

    void getUserLimit();

    void checkUserLimit();
}
