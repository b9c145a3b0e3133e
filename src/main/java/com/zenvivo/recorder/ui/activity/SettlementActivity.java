/*
 * Shows the billing summary for one recording before it is sent for transcription, then submits
 * it. initView reads the record and the chosen options from intent extras. Each onResume restarts
 * the page timer, asks the server for a checkout quote and refreshes the VIP banner. Request
 * callbacks hand their results to messageHandler on the main looper as message codes: 0 shows a
 * toast, 1 renders the quote, and 2 finishes after a successful submit. A submit goes straight
 * through only when the quote allows it and the user is VIP or the recording is short. Otherwise a
 * VIP prompt or a time-card dialog opens, and closing the time-card dialog fetches the quote
 * again.
 */
package com.zenvivo.recorder.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvivo.recorder.MyApplication;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.base.BaseActivity;
import com.zenvivo.recorder.bean.AbsTemplateBean;
import com.zenvivo.recorder.bean.CheckoutBean;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.flutter.FlutterRootThrioActivity;
import com.zenvivo.recorder.util.ListUtils;
import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.util.PageTimer;
import com.zenvivo.recorder.util.RequestUtils;
import com.zenvivo.recorder.util.StatusBarUtil;
import com.zenvivo.recorder.util.TimeConversionUtil;
import com.zenvivo.recorder.util.ToastManager;
import com.zenvivo.recorder.util.UmAgentUtils;

import app.host.api.core.navigator.ThrioNavigator;
import app.core2.UserSession;
import app.core.storage.MmkvHelper;
import app.tracking.EventTracker;
import app.dialog.VipPromptDialog;
import app.dialog2.VipPurchaseDialog;
import app.dialog2.BaseBottomDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettlementActivity extends BaseActivity implements View.OnClickListener {

    public TextView submitButton, deductFreeView, durationView, overDurationView, availableCardView, availableFreeView, submitHintView, openVipView, vipHintView;
    /**
     * Read from the "tbRecordInfo" extra. Views and most calls check it for null, but
     * fetchCheckout and showBuyVipDialog read it directly.
     */
    public TbRecordInfo recordInfo;
    public VipPurchaseDialog timeCardDialog;
    public FrameLayout titleBarContainer;
    public String keyword;
    public VipPromptDialog buyVipDialog;
    public PageTimer pageTimer;
    /**
     * When this equals "flutter", finishWithResult also closes the Flutter root screen under this
     * one.
     */
    public String flutterStr = "";
    public RelativeLayout vipBannerLayout;
    public ImageView vipIconView;
    /**
     * Stays null until the first quote parses. onSubmitClicked treats null like "not enough time"
     * and opens the time-card dialog.
     */
    public CheckoutBean checkoutBean;
    public AbsTemplateBean templateBean;
    /**
     * Both defaults of 1 are replaced by the "modelCode" and "separation" extras when those are
     * present.
     */
    public int modelCode = 1;
    public int separationMode = 1; //默认转写模式
    /**
     * Set just before the submit request and cleared in both of its callbacks. A click while it is
     * set only shows a toast.
     */
    public boolean isSubmiting = false;//提交锁，同时只允许提交一次

    @Override
    public int getLayoutId() {
        return R.layout.activity_settlement;
    }

    @Override
    public void initData() {
        super.initData();
        pageTimer = new PageTimer("voiceclub_idyun_zwzjs");
        // Uses titleBarContainer, which initView assigns.
        StatusBarUtil.adapterTitleBar(this, titleBarContainer);
    }

    @Override
    public void initView() {
        super.initView();
        Intent intent = getIntent();
        recordInfo = (TbRecordInfo) intent.getSerializableExtra("tbRecordInfo");
        flutterStr = intent.getStringExtra("flutterStr");
        String modelLanguageName = intent.getStringExtra("modelLanguageName");
        String modeCodeName = intent.getStringExtra("modelCodeName");
        String speakerSeparate = intent.getStringExtra("speakerSeparateName");
        keyword = intent.getStringExtra("textKeyword");
        templateBean = (AbsTemplateBean) intent.getParcelableExtra("absTemplate");
        // Falls back to 1 when the extra is missing, matching the field's default.
        modelCode = intent.getIntExtra("modelCode", 1);
        separationMode = intent.getIntExtra("separation", 1);
        TextView tvFileName = findViewById(R.id.tv_file_name);
        TextView tvDuration = findViewById(R.id.tv_duration);
        TextView tvLanguage = findViewById(R.id.tv_language);
        TextView tvModeCode = findViewById(R.id.tv_mode_code);
        TextView tvSpeakerSeparate = findViewById(R.id.tv_speaker_separate_value);
        TextView tvKeywords = findViewById(R.id.tv_keywords);
        TextView tvTemplate = findViewById(R.id.tv_template);
        deductFreeView = findViewById(R.id.tv_deduct_free);
        durationView = findViewById(R.id.tv_deduct_time_card);
        overDurationView = findViewById(R.id.tv_deduct_time);
        availableCardView = findViewById(R.id.available_time_card);
        availableFreeView = findViewById(R.id.available_time_free);
        submitHintView = findViewById(R.id.tv_submit_hint);
        titleBarContainer = findViewById(R.id.ll_titlebar);
        submitButton = findViewById(R.id.tv_submit);
        vipBannerLayout = findViewById(R.id.fl_vip_layout);
        vipIconView = findViewById(R.id.iv_vip);
        vipHintView = findViewById(R.id.tv_vip_hint);
        openVipView = findViewById(R.id.tv_open_vip);
        tvSpeakerSeparate.setText(speakerSeparate);
        tvLanguage.setText(modelLanguageName);
        tvModeCode.setText(modeCodeName);
        // With no keyword, the label shows a placeholder string instead.
        if (TextUtils.isEmpty(keyword)) {
            tvKeywords.setText(getString(R.string.recorder_list_no_keywords_text_value));
        } else {
            tvKeywords.setText(keyword);
        }
        if (recordInfo != null) {
            tvFileName.setText(recordInfo.getFileName());
            tvDuration.setText(TimeConversionUtil.getStrFM(recordInfo.getTimeLen()));
        }
        if (templateBean != null) {
            // The template label is changed only when the template has a non-empty name.
            if (!TextUtils.isEmpty(templateBean.getTemplateName())) {
                tvTemplate.setText(templateBean.getTemplateName());
            }
        }
        submitButton.setOnClickListener(this);
        findViewById(R.id.iv_title_back).setOnClickListener(this);//返回键
        openVipView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        int id = v.getId();
        if (id == R.id.tv_submit) {
            LogUtils.d("tv_submit");
            onSubmitClicked();
        } else if (id == R.id.tv_open_vip) {
            EventTracker.INSTANCE.trackClick("voiceclub_idyun_zwzjs_buyvip_openvip");
            intent = new Intent(SettlementActivity.this, VipCenterActivity.class);
            startActivity(intent);
        } else if (id == R.id.iv_title_back) {
            EventTracker.INSTANCE.trackClick("voiceclub_idyun_zwzjs_topFunc_Back");
            finish();
        }
    }

    /**
     * Dismisses any open dialogs before the activity itself is destroyed.
     */
    @Override
    public void onDestroy() {
        if (timeCardDialog != null) {
            timeCardDialog.dismissDialog();
        }
        if (buyVipDialog != null) {
            buyVipDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Paired with pageTimer.start in onResume, so only visible time is counted.
        pageTimer.stop();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        pageTimer.start();
        // Quote and VIP state are refreshed on every resume. Returning from VipCenterActivity,
        // opened by the VIP link, therefore shows fresh values.
        fetchCheckout();
        updateVipUi();
    }

    /**
     * 获取计费信息
     */
    public final void fetchCheckout() {
        String userId = UserSession.Companion.getLazyInstance().getUserId();
        RequestUtils.getInstance().getGetCheckout(userId, recordInfo.fileId, modelCode, keyword, new RequestUtils.ResponseListener() {
            @Override
            public void getError(int code, String msg) {
                // Errors go to the main looper as code 0, which shows msg as a toast.
                postResultMessage(0, msg);
            }

            @Override
            public void getResult(String result) {
                LogUtils.d("result-->getGetCheckout-->" + result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws when "modelName" is missing. The catch then leaves
                    // checkoutBean as it was and posts nothing. The other fields use opt*, which
                    // give 0 or false when absent, so a missing "isTimeEnough" counts as not
                    // enough time.
                    String modelName = jsonObject.getString("modelName");
                    String hotWords = jsonObject.optString("hotWords");
                    int deductCardTime = jsonObject.optInt("deductCardTime");
                    int deductTotalTime = jsonObject.optInt("deductTotalTime");
                    int deductFreeTime = jsonObject.optInt("deductFreeTime");
                    String modelFieldName = jsonObject.optString("modelFieldName");
                    boolean isTimeEnough = jsonObject.optBoolean("isTimeEnough");
                    int availableCardTime = jsonObject.optInt("availableCardTime");
                    int availableFreeTime = jsonObject.optInt("availableFreeTime");
                    int overDuration = jsonObject.optInt("overDuration");
                    checkoutBean = new CheckoutBean(modelName, hotWords, deductCardTime, deductTotalTime, deductFreeTime, modelFieldName, isTimeEnough, availableCardTime, availableFreeTime, overDuration);
                    // Code 1 makes the handler render the new checkoutBean on the main thread.
                    postResultMessage(1, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Logs an analytics event, then opens the Flutter audio-detail route. The map passes the
     * record as a Flutter map, the environment as 1 when the "environment_state" flag is true and
     * 2 otherwise, and the current user's info as "cookie".
     */
    public final void jumpToAudioDetail(TbRecordInfo recordInfo) {
        LogUtils.d("jump2PlayActivity-->finish");
        UmAgentUtils.onEventMap(getBaseContext(), "shouye_yinpin", recordInfo.fileId, recordInfo.fileName);
        Map<String, Object> map = new HashMap<>();
        map.put("data", recordInfo.conversionToFlutterMap());
        map.put("environment", MmkvHelper.defaultStore().decodeBool("environment_state") ? 1 : 2);
        map.put("cookie", UserSession.Companion.getLazyInstance().getCurrentUser().getUserInfo());
        ThrioNavigator.push("/idiyun/audioDetail", map);
        LogUtils.d("map-->" + map.toString());
    }

    /**
     * All view updates driven by network results run here on the main looper.
     */
    public final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @SuppressLint("SetTextI18n")
        public final void updateDeductInfo() {
            if (checkoutBean != null) {
                // A deduction of 0 hides its row. A nonzero value, e.g. 300, is shown as "-"
                // followed by the formatted duration.
                if (checkoutBean.getDeductFreeTime() == 0) {
                    deductFreeView.setVisibility(View.GONE);
                } else {
                    deductFreeView.setVisibility(View.VISIBLE);
                    deductFreeView.setText("-" + TimeConversionUtil.getStrSFM(checkoutBean.getDeductFreeTime()));
                }
                if (checkoutBean.getDeductCardTime() == 0) {
                    durationView.setVisibility(View.GONE);
                } else {
                    durationView.setVisibility(View.VISIBLE);
                    durationView.setText("-" + TimeConversionUtil.getStrSFM(checkoutBean.getDeductCardTime()));
                }
                availableCardView.setText(String.format(getString(R.string.available_data_content), TimeConversionUtil.getStrSFM(checkoutBean.getAvailableCardTime())));
                availableFreeView.setText(String.format(getString(R.string.available_data_content), TimeConversionUtil.getStrSFM(checkoutBean.getAvailableFreeTime())));
                // Enough time shows the start button and the total that will be deducted. Not
                // enough time shows the get-time-card button and the overDuration value in the
                // same view.
                if (checkoutBean.isTimeEnough()) {
                    submitButton.setText(R.string.start_transfer_txt);
                    submitButton.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.common_large_button_orange_selector));
                    submitHintView.setText(R.string.deducted_time_tip);
                    overDurationView.setText(TimeConversionUtil.getStrFM(checkoutBean.getDeductTotalTime()));
                } else {
                    submitButton.setText(R.string.get_time_card_tip_txt);
                    submitButton.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.orange_big_button_selector));
                    submitHintView.setText(R.string.over_duration_tip);
                    overDurationView.setText(TimeConversionUtil.getStrFM(checkoutBean.getOverDuration()));
                }
            }
        }

        public final void finishWithResult() {
            // With the "flutter" marker and more than 2 tracked activities, the entry at size - 3
            // is closed if it is a FlutterRootThrioActivity; for a 4-entry list that is index 1.
            if ("flutter".equals(flutterStr)) {
                List<Activity> activityList = MyApplication.getActivityList();
                if(ListUtils.isNotEmpty(activityList) && activityList.size() > 2){
                    Activity activity = activityList.get(activityList.size() - 3);
                    if(activity instanceof FlutterRootThrioActivity){
                        activity.finish();
                    }
                }
            }
            // Marks this copy of the record before passing it to jumpToAudioDetail. The caller
            // then receives result code 1 with "data" set to "settlement_activity".
            recordInfo.fileStatus = 1;
            recordInfo.uploadState = 3;
            jumpToAudioDetail(recordInfo);
            Intent newIntent = new Intent();
            newIntent.putExtra("data", "settlement_activity");
            setResult(1, newIntent);
            finish();
        }

        @Override
        public void handleMessage(Message msg) {
            Object payload;
            switch (msg.what) {
                case 0:
                    payload = msg.obj;
                    // Code 0 toasts only String payloads; codes other than 0, 1 and 2 are ignored.
                    if (payload instanceof String) {
                        String msgStr = (String) payload;
                        ToastManager.showDefineToast(getBaseContext(), msgStr);
                    }
                    break;
                case 1:
                    // 处理需要主线程完成的逻辑
                    updateDeductInfo();
                    break;
                case 2:
                    finishWithResult();
                    break;
            }

        }
    };

    public final void postResultMessage(int what, Object payload) {
        // Message.obtain takes a pooled message instead of allocating one.
        Message message = Message.obtain();
        message.what = what;
        message.obj = payload;
        messageHandler.sendMessage(message);
    }

    /**
     * 获取时间卡
     */
    public final void showTimeCardDialog(int timeSafe) {
        // timeSafe is passed to the dialog unchanged: 1 when coming from the VIP prompt, 2 when
        // the quote says time is short.
        timeCardDialog = new VipPurchaseDialog(timeSafe);
        timeCardDialog.setOnDismissListener(new BaseBottomDialog.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Closing the dialog re-fetches the quote and VIP state, so a purchase made in it
                // is reflected.
                fetchCheckout();
                updateVipUi();
            }
        });
        timeCardDialog.showDialog(getSupportFragmentManager());
    }

    public final void showBuyVipDialog() {
        EventTracker.INSTANCE.trackShow("voiceclub_idyun_zwzjs_vippop_buyvip");
        // The prompt's callback submits when it gets true. When it gets false it opens the
        // time-card dialog with 1; returning null satisfies the callback's return type.
        buyVipDialog = new VipPromptDialog(this, recordInfo.getTimeLen(), submit -> {
            if (submit) {
                submitDictation();
            } else {//获取时间卡
                showTimeCardDialog(1);
            }
            return null;
        });
        buyVipDialog.show();
    }

    public final void updateVipUi() {
        // Membership is read from local storage and defaults to false. Members get no icon or open
        // link and a 24dp text margin; others get both views and a 48dp margin.
        boolean isVip = MmkvHelper.defaultStore().decodeBool("USER_IS_MEMBER", false);
        if (isVip) {
            vipBannerLayout.setBackgroundResource(R.color.bk_vip_info_10);
            vipIconView.setVisibility(View.GONE);
            openVipView.setVisibility(View.GONE);
            vipHintView.setText(getResources().getString(R.string.vip_welcome_text_tip));
            vipHintView.setTextColor(ContextCompat.getColor(this, R.color.global_text_color_content_level1));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vipHintView.getLayoutParams();
            layoutParams.setMarginStart(getResources().getDimensionPixelSize(R.dimen.dimen_24dp));
        } else {
            vipBannerLayout.setBackgroundResource(R.drawable.bk_vip_info_00);
            vipIconView.setVisibility(View.VISIBLE);
            openVipView.setVisibility(View.VISIBLE);
            vipHintView.setText(getResources().getString(R.string.vip_info_tip));
            vipHintView.setTextColor(ContextCompat.getColor(this, R.color.vip_value_top_set));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vipHintView.getLayoutParams();
            layoutParams.setMarginStart(getResources().getDimensionPixelSize(R.dimen.dimen_48dp));
        }
    }

    public final void submitDictation() {
        // Returns without touching isSubmiting when the template or record is missing, so the
        // button stays usable.
        if (templateBean == null || recordInfo == null) {
            return;
        }
        isSubmiting = true;
        RequestUtils.getInstance().submitAudioDictation(recordInfo.fileId, modelCode, keyword, separationMode, templateBean.getTemplateId(), new RequestUtils.ResponseListener() {
            @Override
            public void getError(int code, String msg) {
                isSubmiting = false;
                postResultMessage(0, msg);
            }

            @Override
            public void getResult(String result) {
                LogUtils.d("result-->submitAudioDictation-->" + result);
                isSubmiting = false;
                // Success posts code 2, which leads to finishWithResult on the main thread.
                postResultMessage(2, true);
            }
        });
    }

    public final void onSubmitClicked() {
        // A second tap during a request only toasts the in-progress message through code 0.
        if (isSubmiting) {
            String submitIngMsg = getString(R.string.submiting_text_msg);
            postResultMessage(0, submitIngMsg);
            return;
        }
        // A null quote or a short balance goes to the time-card dialog. With enough time and a
        // null record, nothing happens.
        if (checkoutBean != null && checkoutBean.isTimeEnough()) {
            //提交转写
            EventTracker.INSTANCE.trackClick("voiceclub_idyun_zwzjs_ActionBar_submit");
            if (recordInfo != null) {
                boolean vip = MmkvHelper.defaultStore().decodeBool("USER_IS_MEMBER", false);
                // Non-members can submit directly only when timeLen is below 1200. For example,
                // 1199 submits, while 1200 opens the VIP prompt.
                if (vip || recordInfo.getTimeLen() < 1200) {
                    submitDictation();
                } else {
                    showBuyVipDialog();
                }
            }
        } else {
            //获取时间卡
            EventTracker.INSTANCE.trackClick("voiceclub_idyun_zwzjs_ActionBar_gettimecard");
            showTimeCardDialog(2);
        }
    }

    @Override
    public boolean isStatusBarTransparent() {
        return false;
    }
}
