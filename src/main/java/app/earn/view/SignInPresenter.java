package app.earn.view;

import app.core.callback.BasePresenter;

public interface SignInPresenter extends BasePresenter {

    void loadSignInInfo();

    void setReminder(boolean enabled);

    /**
     * The sign-in time is passed as a String, not a number.
     */
    void signIn3(String timeStr);

    void loadSignInHistory();
}
