/*
 * Checks and submits a nickname typed into a TextInputView. onFocusLost submits only when the
 * view's input length and state both equal defaultState. submitNickName rejects blank input and
 * input that fails IdeaCloudUtils.validateString, shows a progress message, and sends
 * modifyNickName on the io scheduler with the reply on the main thread. On success the name is
 * saved to UserSession and to MMKV under "USER_NAME", a confirm dialog is shown and the view
 * finishes. restoreNickName refills the field from a saved Bundle.
 */
package app.earn.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.zenvivo.recorder.MyApplication;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.retrofit.ErrorMsg;
import com.zenvivo.recorder.retrofit.NetData;
import com.zenvivo.recorder.retrofit.NetObserver;
import com.zenvivo.recorder.retrofit.RM;
import com.zenvivo.recorder.retrofit.service.UserApi;
import com.zenvivo.recorder.util.IdeaCloudUtils;

import app.core.callback.BasePresenter;
import app.core2.UserSession;
import app.earn.view.TextInputView;
import app.core.storage.MmkvHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class NicknamePresenter implements BasePresenter {

    /**
     * The same value 1 is used both as state and as the input length set on and compared against
     * the view.
     */
    public final int defaultState = 1;
    public int state = defaultState;
    public TextInputView view;


    public NicknamePresenter(TextInputView view) {

        this.view = view;
    }

    public void restoreNickName(Bundle savedInstanceState) {

        // savedInstanceState must be non-null; a missing or empty "user_nick_name" leaves the view
        // untouched.
        String nickName = savedInstanceState.getString("user_nick_name");

        if (TextUtils.isEmpty(nickName)) {
            return;
        }

        state = defaultState;
        // Setting the length to defaultState before filling the text matches the value onFocusLost
        // checks.
        view.setInputLength(defaultState);
        view.getEditText().setText(nickName);
    }

    public void onFocusLost() {

        // Both checks must pass; if either the view's length or the public state field differs
        // from 1, losing focus submits nothing.
        if (view.getInputLength() == defaultState && state == defaultState) {

            submitNickName();
        }
    }


    public final void submitNickName() {

        final String nickName = view.getEditText().getText().toString();

        // Whitespace-only input is rejected, but the untrimmed text is what gets validated and
        // sent, so "  Ann " goes to the server with its spaces.
        if (TextUtils.isEmpty(nickName.trim())) {
            view.showErrorToast(MyApplication.getAppContext().getString(R.string.text_nickname_empty));
            return;
        }

        if (!IdeaCloudUtils.validateString(nickName)) {
            view.showErrorToast(MyApplication.getAppContext().getString(R.string.text_nickname_tips));
            return;
        }

        // The progress notice goes through showErrorToast and uses the view's context, unlike the
        // other messages, which use the application context.
        view.showErrorToast(view.getContext().getString(R.string.text_setting_nickname));

        RM.getInstance().create(UserApi.class)
                .modifyNickName(nickName).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<NetData<String>>() {

                    @Override
                    public void onError(ErrorMsg msg) {

                        // A network error dismisses the loading state and reports the failure.
                        view.dismissLoading();
                        view.showWarningDialog(MyApplication.getAppContext().getString(R.string.text_setting_fail));
                    }

                    @Override
                    public void onNext(NetData<String> data) {

                        // The NetObserver base handling runs before the loading indicator is
                        // dismissed and the status is checked.
                        super.onNext(data);
                        view.dismissLoading();
                        if (data.status_code == 1) {
                            // The local session and MMKV are updated only after the server reports
                            // success, and they use the nickName captured at submit time, not the
                            // server's response data.
                            UserSession.Companion.getLazyInstance().loadUserInfo().setUserName(nickName);
                            MmkvHelper.defaultStore().encode("USER_NAME", nickName);
                            view.showConfirmDialog(MyApplication.getAppContext().getString(R.string.text_setting_ok));
                            // The view finishes right after the confirm dialog is requested.
                            view.finish();
                        } else {
                            // A non-1 status shows the same generic failure text as a network
                            // error; the server's status_msg is not shown.
                            view.showWarningDialog(MyApplication.getAppContext().getString(R.string.text_setting_fail));
                        }
                    }
                });

    }
}
