package app.earn.view;

import app.core.callback.BasePresenter;

public interface SignInPresenter extends BasePresenter {

    void loadSignInInfo();

    void setReminder(boolean enabled);

    /**
     * The gift pack code is passed as a String, not a number.
     */
    void exchangeGiftPack(String code);

    void loadSignInHistory();
}
