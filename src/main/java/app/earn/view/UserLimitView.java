/*
 * View bound to UserLimitPresenter; it receives the user, a UserLimit, an int remaining count, or
 * an empty-state call.
 */
package app.earn.view;

import com.zenvivo.recorder.entity.User;
import com.zenvivo.recorder.entity.UserLimit;

import app.core.callback.PresenterView;

public interface UserLimitView extends PresenterView<UserLimitPresenter> {

    void showUser(User user);

    void showUserLimit(UserLimit userLimit);

    void showLimitEmpty();

    void showRemainingCount(int remainingCount);
}
