/*
 * Handles the page's login-success call. It saves the user info it is given. If the session then
 * holds a user id, it resets that user's upload records, calls initCbas and binds the account.
 * Binding runs a virtual login and then the checkDeleteAccount status query, whose code picks the
 * next step: the privacy agreement dialog, the main screen, or logout with a failure toast. Before
 * the main screen opens, the user may be asked for the phone-state permission, with the outcome
 * kept as a flag in the key-value store.
 */
package app.jsbridge.handler;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.zenvivo.recorder.MyApplication;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.db.dao.TbRecordInfoDao;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.ui.activity.MainActivity;
import com.zenvivo.recorder.util.ListUtils;
import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.util.permission.HeXinPermission;
import com.zenvivo.recorder.util.permission.OnPermission;
import com.zenvivo.recorder.util.permission.PermissionUtils;

import com.zenvivo.recorder.util.StringUtil;
import app.ui.toast.ToastHelper;
import app.core.AppInitializer;
import app.account.AccountManager;
import app.jsbridge.handler.base.BaseJsHandler;
import app.core.storage.MmkvHelper;
import app.ui.MessageDialog;
import app.core2.UserSession;

import com.elvishew.xlog.XLog;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.util.List;

/**
 * H5 登录成功后的处理
 */
public class LoginSuccessHandler extends BaseJsHandler {
    @Override
    public String getName() {
        return "loginSuccess";
    }

    /**
     * The user id is read only after saveUserInfo. An empty id goes straight to the failure path
     * without touching records or binding.
     */
    @Override
    public void handler(String data, CallBackFunction function) {
        String info = "用户信息 = $data";
        XLog.i(info);
        // 保存用户信息
        AccountManager.instance.saveUserInfo(data);
        String userId = UserSession.Companion.getLazyInstance().getUserId();
        if (StringUtil.isNotEmpty(userId)) {
            // Runs before bindUserAccount, so the records are updated even when binding later
            // fails.
            resetUploadStates();
            AppInitializer.Companion.getLazyInstance().initCbas(MyApplication.getAppContext());
            LogUtils.d("HxCbasAgentProvider.INSTANCE.setUserId userId=" + userId);
            bindUserAccount(userId);
        } else {
            showLoginFailure();
        }
    }

    /**
     * Static, and reads the user id itself. Records found uploading get uploadState -1 and records
     * waiting get 2, each list saved in one call without changing update times. Null entries are
     * skipped but still passed to the save.
     */
    public static void resetUploadStates() {
        String userId = UserSession.Companion.getLazyInstance().getUserId();
        TbRecordInfoDao tbRecordInfoDao = new TbRecordInfoDao(MyApplication.getAppContext());
        List<TbRecordInfo> uploadingList = tbRecordInfoDao.queryRecordUploading(userId);
        List<TbRecordInfo> waitingList = tbRecordInfoDao.queryRecordWaitUploading(userId);
        if (ListUtils.isNotEmpty(uploadingList)) {
            for (TbRecordInfo tbRecordInfo : uploadingList) {
                if (tbRecordInfo != null) {
                    tbRecordInfo.uploadState = -1;
                }
            }
            tbRecordInfoDao.updateRecordListNoUpdateTime(uploadingList);
        }
        if (ListUtils.isNotEmpty(waitingList)) {
            for (TbRecordInfo tbRecordInfo : waitingList) {
                if (tbRecordInfo != null) {
                    tbRecordInfo.uploadState = 2;
                }
            }
            tbRecordInfoDao.updateRecordListNoUpdateTime(waitingList);
        }
    }

    /**
     * 接收注销状态查询的结果
     */
    public interface LoginActionCallback {

        /**
         * 登录成功，是否删除状态接口返回 1 需要同意隐私协议
         */
        void onAccountStatus(Integer statusCode);
    }

    /**
     * Asks for the phone-state permission only when it is missing and the stored flag is false;
     * otherwise it starts MainActivity directly. Once the flag is true, a permission revoked later
     * is not asked for again here.
     */
    public void openMainActivity() {
        boolean hasPhonePermission = HeXinPermission.isHasPermission(getActivity(), Manifest.permission.READ_PHONE_STATE);
        boolean isRequestPermission = MmkvHelper.defaultStore().decodeBool("request_read_phone_state", false);
        if (!hasPhonePermission && !isRequestPermission) {
            requestPhonePermission();
        } else {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Logs out and closes the page first, then shows the failure toast.
     */
    public final void showLoginFailure() {
        logoutAndFinish();
        ToastHelper.show("登录失败", Toast.LENGTH_SHORT);
    }

    /**
     * Clears the session, then finishes the current activity. Used by every failure path and by
     * the dialog's logout button.
     */
    public final void logoutAndFinish() {
        // 1. 重置用户信息
        UserSession.Companion.getLazyInstance().resetSession();
        // 2. 关闭当前页面
        getActivity().finish();
    }

    /**
     * Shows the agreement dialog in the given context, routing the pressed button to
     * onDialogChoice.
     */
    public final void showPrivacyDialog(Context context) {
        MessageDialog.openDefault(
                        context)
                .withCancelText(context.getString(R.string.um_sdk_cancel))
                .withConfirmText(context.getString(R.string.has_read_agree))
                .withCancelText(context.getString(R.string.disagree_exit_account_deletion))
                .withConfirmColor(context.getResources().getColor(R.color.hxios_core_color))
                .withMessage(context.getString(R.string.privacy_agreement_content))
                .setOnButtonClick((dialog, button) -> onDialogChoice(dialog, button));
    }

    private void onDialogChoice(Dialog dialog, int button) {
        // The dialog is dismissed on both branches before the next step runs.
        dialog.dismiss();
        // 点击该按钮时退出登录，否则进入首页
        if (button == R.id.action_button_1) {
            logoutAndFinish();
        } else {
            openMainActivity();
        }
    }

    /**
     * Shows an explanatory dialog before the system request. Every outcome except a grant result
     * lacking the permission ends by starting MainActivity. Only a grant sets the flag true; a
     * refusal sets it false, so the request is offered again next time.
     */
    public final void requestPhonePermission() {
        String title = getActivity().getString(R.string.permission_readPhone_title);
        String permission_readPhone_info = getActivity().getString(R.string.permission_readPhone_info);
        try {
            PermissionUtils.showRequestPermissionPreDialog(getActivity(), title, permission_readPhone_info, new PermissionUtils.OnPermissionPreListener() {
                @Override
                public void onNext() {
                    HeXinPermission.with(getActivity())
                            .permission(Manifest.permission.READ_PHONE_STATE)
                            .request(new OnPermission() {
                                @Override
                                public void hasPermission(List<String> granted, List<String> grantedCompat, List<String> unGranded) {
                                    // If the grant list lacks the permission, nothing is started.
                                    if (granted.contains(Manifest.permission.READ_PHONE_STATE)) {
                                        MmkvHelper.defaultStore().encode("request_read_phone_state", true);
                                        Intent intent = new Intent(getActivity(), MainActivity.class);
                                        getActivity().startActivity(intent);
                                    }
                                }

                                @Override
                                public void noPermission() {
                                    MmkvHelper.defaultStore().encode("request_read_phone_state", false);
                                    Intent intent = new Intent(getActivity(), MainActivity.class);
                                    getActivity().startActivity(intent);
                                }
                            });
                }

                @Override
                public void onCancel() {
                    LogUtils.e(" checkPhonePermission onCancel");
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    getActivity().startActivity(intent);
                }
            });
        } catch (Exception e) {
            // A failure while showing the dialogs is only logged, which leaves the user on the
            // current page.
            LogUtils.e("LoginSuccessHandler  showPermission   err :" + e.getMessage());
        }
    }

    /**
     * 绑定用户账号
     */
    public final void bindUserAccount(String userId) {
        // The status query runs only after the virtual login succeeds. A failed virtual login
        // takes the same failure path as a bad status.
        AccountManager.instance.virtualLogin(new AccountManager.LoginCallback() {

            @Override
            public void onSuccess() {
                // this::onAccountStatus refers to the anonymous class's own method below, wrapped
                // so the Kotlin-style callback can call it.
                AccountManager.instance.checkDeleteAccount(userId, new IntegerCallbackAdapter(this::onAccountStatus));
            }

            @Override
            public void onFailure() {
                showLoginFailure();
            }

            // Worked cases: 1 shows the privacy dialog, 0 opens the main screen, and 2, -1 or null
            // all log out with the failure toast.
            public void onAccountStatus(Integer statusCode) {
                if (statusCode != null) {
                    if (statusCode == 1) {
                        showPrivacyDialog(getActivity());
                    } else if (statusCode == 0) {
                        openMainActivity();
                    } else {
                        // 登录出错
                        showLoginFailure();
                    }
                } else {
                    // 登录失败
                    showLoginFailure();
                }
            }
        });
    }
}
