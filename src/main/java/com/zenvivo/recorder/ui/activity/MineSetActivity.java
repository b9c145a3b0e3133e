/*
 * Settings screen holding the push and auto-transfer switches, links to the about page, agreement
 * and privacy policy, logout, and account deletion. Both switches are read from and written back
 * to the default MMKV store under fixed keys, so their state survives restarts. Logout, once
 * confirmed, stops playback, posts CacheInitializer and closes the screen. Account deletion runs
 * as a chain: delete popup, then a confirm dialog, then a network check that keeps offering a
 * retry dialog while offline, then the unRegister request, which on success ends the session and
 * closes.
 */
package com.zenvivo.recorder.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.base.BaseActivity;
import com.zenvivo.recorder.retrofit.ErrorMsg;
import com.zenvivo.recorder.retrofit.NetData;
import com.zenvivo.recorder.retrofit.NetObserver;
import com.zenvivo.recorder.retrofit.RM;
import com.zenvivo.recorder.retrofit.service.UserApi;
import com.zenvivo.recorder.ui.widget.MineMenuItem;
import com.zenvivo.recorder.ui.widget.SlideButton;
import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.util.NetworkUtils;
import com.zenvivo.recorder.util.UmAgentUtils;

import app.model.state.NetworkType;
import app.model.event.CacheInitializer;
import app.play.api.PlayServiceConnector;
import app.core2.UserSession;
import app.core.storage.MmkvHelper;
import app.push.api.PushManager;
import app.ui.MessageDialog;
import app.ui.PrivacyPolicyHelper;
import app.dialog2.DeletePopup;
import com.zenvivo.recorder.util.ThreadPoolUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class MineSetActivity extends BaseActivity implements View.OnClickListener {

    public ImageView backButton;
    public TextView logoutText;
    public MineMenuItem aboutItem;
    public MineMenuItem deleteItem;

    public SlideButton pushSwitch;
    public SlideButton transferSwitch;
    public MineMenuItem agreementItem;
    public MineMenuItem privacyItem;
    public DeletePopup deletePopup;
    public LinearLayout anchorView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_set;
    }

    @Override
    public void initView() {
        super.initView();
        backButton = findViewById(R.id.iv_setting_back);
        logoutText = findViewById(R.id.tv_logout);
        aboutItem = findViewById(R.id.menu_about);
        pushSwitch = findViewById(R.id.sb_push);
        transferSwitch = findViewById(R.id.sb_transfer);
        deleteItem = findViewById(R.id.menu_delete_account);
        anchorView = findViewById(R.id.layout_root);
        // The about row shows a fixed version text.
        aboutItem.setMenuRightText("V 4.9.0");

        agreementItem = findViewById(R.id.menu_agreement);
        privacyItem = findViewById(R.id.menu_privacy_policy);
        backButton.setOnClickListener(this);
        aboutItem.setOnClickListener(this);
        logoutText.setOnClickListener(this);
        deleteItem.setOnClickListener(this);
        agreementItem.setOnClickListener(this);
        privacyItem.setOnClickListener(this);

        // Both switches use the same five colours, so they look alike.
        pushSwitch.setColors(Color.parseColor("#cccccc"), Color.parseColor("#ff1876ff")
                , Color.parseColor("#ffCCCCCC"), Color.parseColor("#FFFFFFFF")
                , Color.parseColor("#FFFFFFFF"));
        // Reads the stored flag, false when it was never saved, before the listener is attached.
        pushSwitch.setChecked(MmkvHelper.defaultStore().decodeBool("jg_message_push", false));
        pushSwitch.setOnCheckedListener(new SlideButton.OnCheckedListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                // Enabling initialises the push worker and registers on the thread pool rather
                // than on the UI thread; disabling unregisters directly.
                if (isChecked) {
                    try {
                        ThreadPoolUtils.runTask(() -> {
                            PushManager.getInstance().getWorker().init();
                            PushManager.getInstance().register();
                        });
                    } catch (Exception e) {
                        LogUtils.e("xx_push", "AssistantApplication--initPush: e = " + e);
                    }

                } else {
                    PushManager.getInstance().unregisterPush();
                }
                // The auth flag and stored value are written for both on and off, so the next
                // launch restores the same state.
                PushManager.getInstance().setAuth(getBaseContext(), isChecked);
                MmkvHelper.defaultStore().encode("jg_message_push", isChecked);
            }
        });

        transferSwitch.setColors(Color.parseColor("#cccccc"), Color.parseColor("#ff1876ff")
                , Color.parseColor("#ffCCCCCC"), Color.parseColor("#FFFFFFFF")
                , Color.parseColor("#FFFFFFFF"));
        transferSwitch.setChecked(MmkvHelper.defaultStore().decodeBool("auto_transfer_setting", false));
        transferSwitch.setOnCheckedListener(new SlideButton.OnCheckedListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                LogUtils.d("switchTransfer:" + isChecked);
                // Only the stored value changes here; it is read back on the next initView.
                MmkvHelper.defaultStore().encode("auto_transfer_setting", isChecked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == aboutItem) {
            UmAgentUtils.onEvent(mContext, "wode_guanyu");
            Intent intent = new Intent(mContext, AboutActivity.class);
            startActivity(intent);
        } else if (v == logoutText) {
            UmAgentUtils.onEvent(mContext, "wode_tuichu");
            MessageDialog.openDefault(mContext).withCancelText(mContext.getString(R.string.no))
                    .withConfirmText(mContext.getString(R.string.yes))
                    .withMessage(mContext.getString(R.string.log_out_tip))
                    .setOnButtonClick(new MessageDialog.ButtonClickListener() {
                        @Override
                        public void onClick(Dialog dialog, int which) {
                            // action_button_2 is the confirm button: stop playback, post
                            // CacheInitializer, then close. Any other button only dismisses.
                            if (which == R.id.action_button_2) {
                                PlayServiceConnector.getInstance().stopPlayService(mContext);
                                EventBus.getDefault().post(new CacheInitializer());
                                dialog.dismiss();
                                finish();
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });
        } else if (v == deleteItem) {
            showDeletePopup();
        } else if (v == agreementItem) {
            WebViewActivity.start(this, PrivacyPolicyHelper.getInstance().getAgreementUrl());
        } else if (v == privacyItem) {
            WebViewActivity.start(this, PrivacyPolicyHelper.getInstance().getPrivacyUrl());
        }
    }

    /**
     * The popup is created once with this activity's confirm handler and reused on later taps.
     */
    public final void showDeletePopup() {
        if (deletePopup == null) {
            deletePopup = new DeletePopup(this, anchorView, this::onDeleteConfirmed);
        }
        deletePopup.show();
    }

    private void onDeleteConfirmed() {
        showLogoutConfirm();
    }


    /**
     * Asks for confirmation before deleting the account, with the delete button in the warning
     * colour; the answer goes to onUnregisterConfirm.
     */
    public final void showLogoutConfirm() {
        MessageDialog.openDefault(mContext)
                .withCancelText(mContext.getString(R.string.no))
                .withConfirmText(mContext.getString(R.string.delete))
                .withConfirmColor(getResources().getColor(R.color.color_warning))
                .withMessage(mContext.getString(R.string.logout_confirm_message))
                .setOnButtonClick((dialog, which) -> {
                    onUnregisterConfirm(dialog, which);
                });
    }

    /**
     * The dialog closes first in every case; on confirm an offline device gets the retry dialog
     * instead of a request that cannot reach the server.
     */
    private void onUnregisterConfirm(Dialog dialog, int which) {
        if (which == R.id.action_button_2) {
            dialog.dismiss();

            if (NetworkUtils.INSTANCE.getNetworkType(this) == NetworkType.none) {
                showNoNetworkDialog();
            } else {
                unregisterAccount();
            }
        } else {
            dialog.dismiss();
        }
    }

    /**
     * Shown when no network is detected; its retry button is handled by onNoNetworkConfirm.
     */
    public final void showNoNetworkDialog() {
        MessageDialog.openDefault(mContext)
                .withCancelText(getString(R.string.no))
                .withConfirmText(getString(R.string.retry))
                .withMessage(getString(R.string.no_network))
                .setOnButtonClick((dialog, which) -> {
                    onNoNetworkConfirm(dialog, which);
                });
    }

    /**
     * Each retry checks the network again and reopens this same dialog while still offline, so the
     * user can loop until connected or decline.
     */
    private void onNoNetworkConfirm(Dialog dialog, int which) {
        if (which == R.id.action_button_2) {
            dialog.dismiss();

            if (NetworkUtils.INSTANCE.getNetworkType(this) == NetworkType.none) {
                showNoNetworkDialog();
            } else {
                unregisterAccount();
            }
        } else {
            dialog.dismiss();
        }
    }

    /**
     * Shows a loading indicator, runs the request on the io scheduler and handles the result on
     * the main thread. Only a data value of exactly TRUE counts as success: the session is logged
     * out before the screen closes. A false or null value and any error both hide the loader and
     * show a server-error toast, leaving the screen open.
     */
    public final void unregisterAccount() {
        showLoading(getString(R.string.waiting));

        RM.getInstance()
                .create(UserApi.class)
                .unRegister()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<NetData<Boolean>>() {
                    @Override
                    public void onError(ErrorMsg errorMsg) {
                        dismissLoading();
                        showErrorToast(getString(R.string.server_error));
                    }

                    @Override
                    public void onNext(NetData<Boolean> data) {
                        if (Boolean.TRUE.equals(data.data)) {
                            UserSession.Companion.getLazyInstance().logoutImmediately();
                            dismissLoading();
                            showErrorToast(getString(R.string.unregiser_success));
                            finish();
                        } else {
                            dismissLoading();
                            showErrorToast(getString(R.string.server_error));
                        }
                    }
                });
    }
}
