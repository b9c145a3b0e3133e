/*
 * Shows one RSS extraction result taken from the "rss_result" intent extra, lets the user pick a
 * listening list, and submits the result to the presenter's saveRssResult. The current choice is
 * held in selectListen. initDefaultListen sets it to menu id 2 with a default name, the picker
 * callback replaces it, and the save click reads it. The presenter answers through showSaveSuccess
 * or showSaveRssResultFailed. Failure code 30041 leads to a membership dialog, and any other code
 * shows a warning. The back and re-enter buttons both open RssResolutionActivity. A page timer
 * runs between onResume and onPause.
 */
package com.zenvivo.recorder.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.base.mvp.BasePresenterActivity;
import com.zenvivo.recorder.entity.RssResultData;
import com.zenvivo.recorder.entity.TbListen;
import com.zenvivo.recorder.util.GlideUtils;
import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.util.PageTimer;
import com.zenvivo.recorder.util.StatusBarUtil;
import com.zenvivo.recorder.util.TimeConversionUtil;
import com.zenvivo.recorder.util.apm.custom.resolution.ResolutionEventMonitorHelper;
import com.zenvivo.recorder.util.apm.custom.resolution.ResolutionMonitorLog;

import app.tracking.CbasTracker;
import app.core.storage.MmkvHelper;
import app.earn.view.SaveRssPresenter;
import app.earn.view.SaveRssView;
import app.ui.PolicyDialog;
import app.dialog2.ListenSelectPopup2;
import app.dialog2.VipPurchaseDialog;
import app.earn.presenter.RssResultPresenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * RSS提取结果界面。
 */
public final class RssResultActivity extends BasePresenterActivity<SaveRssPresenter> implements SaveRssView {

    public FrameLayout titleBar;
    public ImageView backButton;
    public ImageView coverImage;
    public TextView nameText;
    public TextView durationText;
    public TextView menuNameText;
    public TextView reenterButton;
    /**
     * Set to a default in initDefaultListen before any click handler can read it. The save click
     * dereferences it without a null check.
     */
    public TbListen selectListen;
    /**
     * Null when the intent carries no "rss_result" extra. The save click then sends empty strings.
     */
    public RssResultData resultData;
    /**
     * Holds the most recent popup so that onDestroy can dismiss it.
     */
    public ListenSelectPopup2 listenDialog;
    public View rootView;
    public PageTimer resultPageTimer;
    public LinearLayout submitButton;

    @Override
    public void initView() {
        backButton = findViewById(R.id.iv_back);
        coverImage = findViewById(R.id.iv_cover);
        nameText = findViewById(R.id.tv_name);
        durationText = findViewById(R.id.tv_duration);
        menuNameText = findViewById(R.id.tv_menu_name);
        reenterButton = findViewById(R.id.tv_input_again);
        titleBar = findViewById(R.id.title_bar);
        rootView = findViewById(R.id.rootView);
        submitButton = findViewById(R.id.ll_save_transcribe);
    }

    @Override
    public void initData() {
        StatusBarUtil.adapterTitleBar(this, titleBar);
        // onResume and onPause null-check this timer, so they do nothing until this line has run.
        resultPageTimer = new PageTimer("voiceclub_idyun_urlresult");
        // The result is stored and shown in one step. A missing extra leaves the result views
        // untouched.
        showResultData(resultData = getIntent().getParcelableExtra("rss_result"));
        // This runs after initView, so menuNameText is already bound when the default name is
        // written to it.
        initDefaultListen();
        // 返回按钮：跳转RSS解析界面
        if (backButton != null) {
            final class BackClickListener implements View.OnClickListener {
                BackClickListener() {
                }

                @Override
                public void onClick(View it) {
                    CbasTracker.trackClick("voiceclub_idyun_urlresult_PageTop_Back");
                    // This starts a new RssResolutionActivity and does not call finish on this
                    // screen.
                    startActivity(new Intent(RssResultActivity.this, RssResolutionActivity.class));
                }
            }

            this.backButton.setOnClickListener(new BackClickListener());
        }

        // 转写列表：选择对应的听单
        if (menuNameText != null) {
            final class ListenSelectListener implements View.OnClickListener {
                ListenSelectListener() {
                }

                @Override
                public void onClick(View v) {
                    CbasTracker.trackClick("voiceclub_idyun_urlresult_zxset_tingdan");
                    showListenSelector();
                }
            }
            menuNameText.setOnClickListener(new ListenSelectListener());
        }

        // 重新录入按钮：跳转RSS解析界面用户重新输入
        if (reenterButton != null) {
            final class ReenterClickListener implements View.OnClickListener {
                ReenterClickListener() {
                }

                @Override
                public void onClick(View it) {
                    CbasTracker.trackClick("voiceclub_idyun_urlresult_footer_reenter");
                    startActivity(new Intent(RssResultActivity.this, RssResolutionActivity.class));
                }
            }

            this.reenterButton.setOnClickListener(new ReenterClickListener());
        }

        // 保存按钮：请求保存接口
        if (submitButton != null) {
            final class SaveClickListener implements View.OnClickListener {
                SaveClickListener() {
                }

                @Override
                public void onClick(View it) {
                    try {
                        // This log line reads selectListen, so it relies on initDefaultListen
                        // having run.
                        LogUtils.d("RssResultActivity mTvSaveTransfer?.setOnClickListener mSelectListen id=" + selectListen.getMenuId() + ",name=" + selectListen.getMenuName() + ",mRssResultData=" + resultData);
                        CbasTracker.trackClick("voiceclub_idyun_urlresult_footer_submit");
                        JSONArray jsonArray = new JSONArray();
                        JSONObject jsonObject = new JSONObject();
                        // Each string field falls back to an empty string when either resultData
                        // or the field is null. For example, name "Ep 1" with a null format gives
                        // [{"name":"Ep 1","format":"","url":"…","duration":…}].
                        String name = resultData == null ? null : resultData.getName();
                        jsonObject.put("name", name == null ? "" : name);
                        String format = resultData == null ? null : resultData.getFormat();
                        jsonObject.put("format", format == null ? "" : format);
                        String url = resultData == null ? null : resultData.getUrl();
                        jsonObject.put("url", url == null ? "" : url);
                        // Duration goes in as its own value, or as "" only when resultData itself
                        // is null.
                        jsonObject.put("duration", resultData == null ? "" : resultData.getDuration());
                        // The array always holds exactly one object, the single shown result.
                        jsonArray.put(jsonObject);
                        String param = jsonArray.toString();
                        SaveRssPresenter presenter = getPresenter();

                        // The menu id is the default 2 unless the picker has replaced
                        // selectListen.
                        presenter.saveRssResult(selectListen.getMenuId(), param);
                    } catch (Throwable e) {
                        // Any Throwable, such as a JSONException from put, is rethrown as is and
                        // without wrapping, so it is not swallowed here.
                        throw sneakyThrow(e);
                    }
                }
            }

            this.submitButton.setOnClickListener(new SaveClickListener());
        }

    }

    public final void openMemberDialog() {
        // 显示购买提示框
        VipPurchaseDialog dialog = new VipPurchaseDialog(1);
        dialog.showDialog(getSupportFragmentManager());
    }

    public final void showVipDialog() {
        // Membership is read from the default MMKV store and counts as false when the key is
        // missing.
        boolean isMember = MmkvHelper.defaultStore().decodeBool("USER_IS_MEMBER", false);
        // Both the right-button label and the body text depend on membership. The title and cancel
        // text are the same for both.
        String cancelTxt = isMember ? getResources().getString(R.string.speech_text_clean) : getResources().getString(R.string.speech_text_be_vip);
        String confirmText = isMember ? getResources().getString(R.string.speech_text_clean_data_vip) : getResources().getString(R.string.speech_text_clean_data_not_vip);
        // isMember is captured when the dialog opens, so a click acts on the membership read at
        // that moment.
        PolicyDialog.openWithoutConfirm(this).withRightText(cancelTxt).withCancelText(getResources().getString(R.string.policy_cancel)).withTitle(getResources().getString(R.string.generate_note_hint_title)).withExtraText(confirmText).withCancelableAll(false).setOnCancelClick((dialog, tag) -> onVipDialogClick(isMember, RssResultActivity.this, dialog, tag));
    }

    /**
     * Members are sent to MainActivity. Non-members get the purchase dialog.
     */
    private static void onVipDialogClick(boolean isMember, RssResultActivity activity, Dialog dialog, int tag) {
        dialog.dismiss();
        // Only the right button (action_button_2) acts. Any other tag just dismisses the dialog.
        if (tag == R.id.action_button_2) {
            if (isMember) {
                activity.startActivity(new Intent(activity, MainActivity.class));
            } else {
                activity.openMemberDialog();
            }
        }
    }

    /**
     * Only the right button opens the resolution screen. Any other tag just closes the dialog.
     */
    private static void onSaveErrorDialogClick(RssResultActivity activity, Dialog dialog, int tag) {
        dialog.dismiss();
        if (tag == R.id.action_button_2) {
            activity.startActivity(new Intent(activity, RssResolutionActivity.class));
        }
    }

    /**
     * Menu id 2 with the default list name is used until the user picks another list.
     */
    public final void initDefaultListen() {
        this.selectListen = new TbListen();
        this.selectListen.setMenuId(2);
        if (this.selectListen != null) {
            this.selectListen.setMenuName(this.getResources().getString(R.string.default_listening_list));
        }

        if (this.menuNameText != null) {
            this.menuNameText.setText(this.selectListen.getMenuName());
        }

    }

    public final void showResultData(RssResultData rssResultData) {
        // The whole block is skipped when coverImage is unbound, so the name and duration are not
        // set either.
        if (rssResultData != null && this.coverImage != null) {
            if (this.nameText != null) {
                String name = rssResultData.getName();
                this.nameText.setText(name == null ? "" : name);
            }

            if (this.durationText != null) {
                // The duration is narrowed to int before formatting.
                this.durationText.setText(TimeConversionUtil.getStrFM((int) rssResultData.getDuration()));
            }

            // The cover has rounded corners of the dimen_4dp size and uses the default album
            // drawable as its placeholder.
            GlideUtils.Companion.loadRoundImage(this, rssResultData.getImagePath(), this.coverImage, this.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_4dp), R.drawable.ic_album_default);
        }

    }

    public final void showListenSelector() {
        // 听单选择回调：更新显示并记录所选听单
        final class ListenSelectCallback extends Lambda implements Function1 {
            /**
             * Both the label and the stored selection are updated, so the next save uses the list
             * just picked.
             */
            public final void onSelect(TbListen selectListen) {
                if (menuNameText != null) {
                    menuNameText.setText(selectListen.getMenuName());
                }

                RssResultActivity.this.selectListen = selectListen;
            }

            @Override
            public Object invoke(Object value) {
                this.onSelect((TbListen) value);
                return Unit.INSTANCE;
            }

            ListenSelectCallback() {
                super(1);
            }
        }

        ListenSelectCallback listener = new ListenSelectCallback();
        // The current selection is passed so the popup can start from it. Each call builds a new
        // popup and replaces the field, so onDestroy reaches only the latest one.
        this.listenDialog = new ListenSelectPopup2(this, this.rootView, this.selectListen, listener);
        if (this.listenDialog != null) {
            this.listenDialog.showPopup();
        }

    }

    @Override
    public void onDestroy() {
        // Dismissed before super.onDestroy so that the popup does not outlive this activity.
        if (this.listenDialog != null) {
            this.listenDialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    public void showSaveSuccess() {
        // The right button here leads back to the resolution screen through the same handler used for
        // that navigation.
        PolicyDialog.openWithDefaults(this).withRightText(getResources().getString(R.string.i_got_it)).withTitle(getResources().getString(R.string.save_note_hint_title)).withExtraText(getResources().getString(R.string.save_note_hint_text)).withCancelableAll(false).setOnCancelClick((dialog, tag) -> onSaveErrorDialogClick(RssResultActivity.this, dialog, tag));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 whose data extra "data" equals "settlement_activity" goes to
        // MainActivity and closes this screen. Every other result is ignored.
        if (1 == resultCode && data != null && "settlement_activity".equals(data.getStringExtra("data"))) {
            LogUtils.d("settlement_activity");
            this.startActivity(new Intent(this, MainActivity.class));
            this.finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rss_result;
    }

    @Override
    public boolean isStatusBarTransparent() {
        return false;
    }

    @Override
    public SaveRssPresenter createPresenter() {
        return new RssResultPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.resultPageTimer != null) {
            // Starts timing each time the page becomes visible.
            this.resultPageTimer.start();
        }

    }

    @Override
    public void onPause() {
        if (this.resultPageTimer != null) {
            // Stops the timer before the superclass pause, pairing each start with a stop.
            this.resultPageTimer.stop();
        }

        super.onPause();
    }

    @Override
    public void showSaveRssResultFailed(int code, String msg) {
        // Code 30041 is logged under the storage event and opens the membership dialog. Any other
        // code is logged as a save error and shows the server message.
        switch (code) {
            case 30041:
                ResolutionEventMonitorHelper.INSTANCE.onEvent(ResolutionMonitorLog.INSUFFICIENT_STORAGE_ERROR, "showSaveRssResultFailed insufficient storage msg=" + msg);
                this.showVipDialog();
                break;
            default:
                ResolutionEventMonitorHelper.INSTANCE.onEvent(ResolutionMonitorLog.SAVE_RESULT_ERROR, "showSaveRssResultFailed other error msg=" + msg);
                this.showWarningDialog(msg);
        }

    }

    // 不经包装地重新抛出受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T has no effect at runtime, so the original Throwable is thrown unchanged
        // while the compiler treats it as unchecked. The RuntimeException return type lets callers
        // write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
