/*
 * Presenter contract with three separate, parameterless load requests: user, member rights,
 * products.
 */
package app.earn.view;

import app.core.callback.BasePresenter;

public interface MemberPresenter extends BasePresenter {

    void loadUser();

    void loadMemberRights();

    void loadProducts();
}
