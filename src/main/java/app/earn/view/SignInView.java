/*
 * View bound to SignInPresenter: a dialog with a local-data flag, progress, reward and total
 * displays, failure and error states, a message, and dialog hiding. The totals are boxed Integers,
 * so null is allowed.
 */
package app.earn.view;

import com.zenvivo.recorder.entity.SignInDialogData;

import app.core.callback.PresenterView;

public interface SignInView extends PresenterView<SignInPresenter> {

    void showSignInDialog(SignInDialogData data, boolean localData);

    void showSignInFailed();

    void showSignInError();

    void showSignInProgress(int progress, int status, int type);

    void showSignInReward(int progress, int total);

    void showSignInTotal(Integer total, Integer recordHistory);

    void showSignInMessage(String msg);

    void hideSignInDialog();
}
