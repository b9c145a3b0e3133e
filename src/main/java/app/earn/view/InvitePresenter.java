/*
 * Presenter contract for loading invite info and for sending an invite to a phone string.
 */
package app.earn.view;

import app.core.callback.BasePresenter;

public interface InvitePresenter extends BasePresenter {

    void loadInviteInfo();

    void sendInvite(String phone);
}
