/*
 * Lets the user choose transcription settings for one imported recording while the app uploads
 * that recording, then passes both to SettlementActivity. initData builds the speaker options and
 * starts two requests. The quota request always ends in resumeUpload, whether it succeeds or
 * fails. The language request fills the language, type and template choices. The upload first runs
 * checkFileMd5; if that lookup fails, checkUploadConditions checks quota, file size, duration and
 * Wi-Fi before startUpload. Each upload outcome goes through sendMessage into uiHandler, whose
 * codes drive the status area; only code 2 sets uploadComplete, which goToSettlement requires.
 */
package com.zenvivo.recorder.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.zenvivo.recorder.MyApplication;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.base.BaseActivity;
import com.zenvivo.recorder.bean.AbsTemplateBean;
import com.zenvivo.recorder.bean.CheckMd5Bean;
import com.zenvivo.recorder.bean.MergeFileBean;
import com.zenvivo.recorder.bean.ModelData;
import com.zenvivo.recorder.bean.SpeakerSeparateBean;
import com.zenvivo.recorder.db.dao.TbRecordInfoDao;
import com.zenvivo.recorder.entity.LanguageModel;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.entity.UserLimit;
import com.zenvivo.recorder.retrofit.ErrorMsg;
import com.zenvivo.recorder.retrofit.NetData;
import com.zenvivo.recorder.retrofit.NetObserver;
import com.zenvivo.recorder.retrofit.RM;
import com.zenvivo.recorder.retrofit.service.DictationApi;
import com.zenvivo.recorder.retrofit.service.UserApi;
import com.zenvivo.recorder.ui.activity.avimport.AVImportActivity;
import com.zenvivo.recorder.ui.view.RadioGroupEx;
import com.zenvivo.recorder.ui.widget.DrawableCenterRadioButton;
import com.zenvivo.recorder.util.FileUploadUtils;
import com.zenvivo.recorder.util.ListUtils;
import com.zenvivo.recorder.util.Log;
import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.util.StatusBarUtil;
import com.zenvivo.recorder.util.TimeConversionUtil;
import com.zenvivo.recorder.util.apm.custom.common.CommonEventMonitorHelper;
import com.zenvivo.recorder.util.apm.custom.importfile.ImportEventMonitorHelper;
import com.zenvivo.recorder.util.apm.custom.importfile.ImportMonitorLog;
import com.zenvivo.recorder.util.apm.custom.upload.UploadEventMonitorHelper;
import com.zenvivo.recorder.util.apm.custom.upload.UploadMonitorLog;

import app.jsbridge.callback.BooleanCallback;
import app.tracking.CbasTracker;
import app.core.storage.MmkvHelper;
import app.dialog.ConfirmDialog;
import app.keyword.TemplateFragment;
import app.ui.PolicyDialog;
import app.dialog2.LanguagePopup;
import app.dialog2.VipPurchaseDialog;
import app.audio.StorageUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for the back, upload and next buttons; the radio buttons built at runtime get
 * their own listeners instead.
 */
public class ConfigurationActivity extends BaseActivity implements View.OnClickListener {
    private RadioGroupEx languageRadioGroup;
    private RadioGroupEx typeRadioGroup;
    private RadioGroupEx speakerRadioGroup;
    private TextView statusText;
    private TextView progressText;
    private TextView hintText;
    private TextView uploadButton;
    private ProgressBar progressBar;
    private EditText keywordEdit;
    private RelativeLayout contentLayout;
    private TextView countText;
    private TextView nextButton;
    private RelativeLayout progressLayout;
    private ImageView statusIcon;
    private ImageView actionIcon;
    private boolean isReady = false;
    /**
     * Record received in the intent. The upload steps fill in its server ids, format and
     * uploadState, and setUploadStatus saves it after every code 2 or 3 message. Most steps read
     * it without a null check.
     */
    private TbRecordInfo recordInfo;
    /**
     * Chosen language model id; it stays -1 until addLanguageRadioGroup stores the first language.
     * onLanguageSelected compares against it, so picking the current language again does nothing.
     */
    private int modelId = -1;
    /**
     * Chosen type code and label, set from the first ModelData in addTypeRadioGroup and by its
     * buttons; they keep their last values when a newly chosen language has no model data.
     */
    private int modelCode = 1;
    private String modelName = "";
    private String modelFieldName = "";
    private LanguagePopup languageDialog;
    private int pendingIndex = 0;
    /**
     * View id of the checked language button, used to restore the check when the "more" button is
     * tapped, since that button opens a popup rather than being a choice itself.
     */
    private int selectedIndex = 0;
    /**
     * Set to true only by a code 2 message; it gates goToSettlement and makes setProgressStatus
     * drop late progress messages.
     */
    private boolean uploadComplete = false;
    /**
     * Intent extra passed on unchanged to SettlementActivity.
     */
    private String flutterStr = "";
    /**
     * Speaker separation type sent to SettlementActivity; 1 matches the third option, which
     * addSpeakerRadioGroup checks by default.
     */
    private int separation = 1;
    private String speakerSeparateName = "";
    /**
     * Null until queryUserLimit succeeds; while it is null, checkUploadConditions skips the quota
     * check.
     */
    private UserLimit userLimit;
    private ConfirmDialog vipDialog;
    /**
     * Template sent to SettlementActivity; it defaults to the first template of the current
     * language and follows the user's pick in the TemplateFragment.
     */
    private AbsTemplateBean absTemplate;

    @Override
    public int getLayoutId() {
        return R.layout.activity_configuration_layout;
    }

    @Override
    public void initView() {
        languageRadioGroup = findViewById(R.id.language_radio_group);
        typeRadioGroup = findViewById(R.id.type_radio_group);
        speakerRadioGroup = findViewById(R.id.speaker_radio_group);
        TextView fileNameText = findViewById(R.id.file_name_text);
        TextView fileSizeText = findViewById(R.id.file_size_text);
        TextView durationText = findViewById(R.id.duration_text);
        statusText = findViewById(R.id.status_text);
        progressText = findViewById(R.id.progress_text);
        hintText = findViewById(R.id.hint_text);
        uploadButton = findViewById(R.id.upload_button);
        progressBar = findViewById(R.id.progress_bar);
        statusIcon = findViewById(R.id.status_icon);
        keywordEdit = findViewById(R.id.keyword_edit);
        contentLayout = findViewById(R.id.content);
        countText = findViewById(R.id.count_text);
        nextButton = findViewById(R.id.next_button);
        progressLayout = findViewById(R.id.prlrlayout);
        actionIcon = findViewById(R.id.btn_upload_action);
        uploadButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        findViewById(R.id.top_back).setOnClickListener(this);
        // Shows the typed length out of 200, so "abc" gives "3/200", and sends a tracking click on
        // every change.
        keywordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                LogUtils.d("text-->" + text);
                countText.setText(text.length() + "/200");
                CbasTracker.trackClick("voiceclub_idyun_zxlc_zxset_keyword");
            }
        });
        LinearLayout bottomLayout = findViewById(R.id.bottom_layout);
        // Pads the bottom bar by the navigation bar height so a drawn navigation bar does not
        // cover its buttons.
        if (StatusBarUtil.checkDeviceHasNavigationBar(this)) {
            bottomLayout.setPadding(0, 0, 0, StatusBarUtil.getNavigationBarHeight(this));
        } else {
            bottomLayout.setPadding(0, 0, 0, 0);
        }
        // Both extras may be absent; without a record, the file name, duration and size labels
        // keep their layout text.
        Intent intent = getIntent();
        this.flutterStr = intent.getStringExtra("flutterStr");
        this.recordInfo = (TbRecordInfo) intent.getSerializableExtra("tbRecordInfo");
        if (this.recordInfo != null) {
            fileNameText.setText(this.recordInfo.fileName);
            // timeLen is cast to int before formatting.
            durationText.setText(TimeConversionUtil.getStrFM((int) this.recordInfo.timeLen));
            fileSizeText.setText(Formatter.formatFileSize(MyApplication.getAppContext(), this.recordInfo.fileSize));
        }
        StatusBarUtil.transparencyBar(this);
    }

    @Override
    public String getPageName() {
        return "voiceclub_idyun_zxlc";
    }

    @Override
    public boolean isStatusBarTransparent() {
        return false;
    }

    @Override
    public void initData() {
        // The two requests answer independently, so the upload can begin before or after the
        // option buttons exist.
        addSpeakerRadioGroup();
        queryUserLimit();
        queryTransferConfig();
    }

    /**
     * Fetches the language models. A reply with status_code 1 and a non-null list goes to
     * applyLanguageList; any other reply, or a network error, shows the same message through code
     * 0.
     */
    private void queryTransferConfig() {
        // Runs the request on the io scheduler and delivers the callbacks on the main thread, so
        // onNext can build views directly.
        RM.getInstance().create(DictationApi.class).getTransferConfig().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new NetObserver<NetData<List<LanguageModel>>>() {
            @Override
            public void onError(ErrorMsg msg) {
                sendMessage(0, "\u83b7\u53d6\u8f6c\u5199\u914d\u7f6e\u51fa\u9519,\u8bf7\u7a0d\u540e\u91cd\u8bd5");
            }

            @Override
            public void onNext(NetData<List<LanguageModel>> data) {
                LogUtils.d("queryConfigurationExt result-->" + data);
                if (data.status_code == 1) {
                    List<LanguageModel> languages = data.data;
                    if (languages != null) {
                        applyLanguageList(languages);
                        return;
                    }
                }
                sendMessage(0, "\u83b7\u53d6\u8f6c\u5199\u914d\u7f6e\u51fa\u9519,\u8bf7\u7a0d\u540e\u91cd\u8bd5");
            }
        });
    }

    /**
     * Both the reply and an error lead to resumeUpload, so the upload starts whether or not the
     * quota is known; on error userLimit stays unchanged.
     */
    private void queryUserLimit() {
        RM.getInstance().create(UserApi.class).getUserLimit().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new NetObserver<NetData<UserLimit>>() {
            @Override
            public void onError(ErrorMsg msg) {
                Log.d("getUserLimit \u8bf7\u6c42\u5931\u8d25");
                resumeUpload();
            }

            @Override
            public void onNext(NetData<UserLimit> data) {
                Log.d("getUserLimit \u8bf7\u6c42\u6210\u529f");
                userLimit = data.data;
                resumeUpload();
            }
        });
    }

    private void addSpeakerRadioGroup() {
        // Three speaker options: type 0, then two entries of type 1. The last two send the same
        // separation value and differ only in speakerSeparateName.
        final List<SpeakerSeparateBean> items = new ArrayList<>();
        items.add(new SpeakerSeparateBean(0, getResources().getString(R.string.speech_text_speaker_separate_not_use)));
        items.add(new SpeakerSeparateBean(1, getResources().getString(R.string.speech_text_speaker_separate_two_people)));
        items.add(new SpeakerSeparateBean(1, getResources().getString(R.string.speech_text_speaker_separate_many_people)));
        // Posted so the buttons are made after layout, when getWidth returns the group's real
        // width instead of 0.
        this.speakerRadioGroup.post(new Runnable() {
            @Override
            public void run() {
                try {
                    speakerRadioGroup.removeAllViews();
                    for (int i = 0; i < items.size(); i++) {
                        final SpeakerSeparateBean bean = items.get(i);
                        RadioButton btn = new RadioButton(ConfigurationActivity.this);
                        // Fits three buttons per row. Each button takes 9/10 of a third of the
                        // width, with 1/20 of a third as margin on each side. For a 900 px group,
                        // the 300 px thirds give 270 px buttons with 15 px margins, 300 px in all.
                        int btnWidth = speakerRadioGroup.getWidth() / 3;
                        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams((btnWidth * 9) / 10, getResources().getDimensionPixelOffset(R.dimen.config_option_height));
                        layoutParams.setMargins(btnWidth / 20, getResources().getDimensionPixelOffset(R.dimen.config_option_margin), btnWidth / 20, getResources().getDimensionPixelOffset(R.dimen.config_option_margin));
                        btn.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.config_radio_bg));
                        btn.setButtonDrawable(new BitmapDrawable((Bitmap) null));
                        btn.setText(bean.getName());
                        btn.setGravity(Gravity.CENTER);
                        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) getResources().getDimensionPixelSize(R.dimen.config_option_text_size));
                        btn.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.text_color_blue_black));
                        // The third option is checked and its values stored here, because no click
                        // fires for a default.
                        if (i == 2) {
                            separation = bean.getType();
                            speakerSeparateName = bean.getName();
                            btn.setChecked(true);
                        }
                        // Ids are the list index, 0 to 2.
                        btn.setId(i);
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CbasTracker.trackClick("voiceclub_idyun_zxlc_zxset_qfshr");
                                separation = bean.getType();
                                speakerSeparateName = bean.getName();
                            }
                        });
                        speakerRadioGroup.addView(btn, layoutParams);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds one button per language with the same width rules as the speaker options. It runs
     * from the network reply without a post, reading the group's width at that moment.
     */
    private void addLanguageRadioGroup(final List<LanguageModel> results) {
        this.languageRadioGroup.removeAllViews();
        LogUtils.d("config addLanguageRadioGroup-->" + results.size());
        int size = results.size();
        boolean flag = false;
        // With more than 9 languages only 9 buttons are shown; the last one opens a popup with the rest
        if (results.size() > 9) {
            size = 9;
            flag = true;
        }
        final boolean isOtherLanguage = flag;
        final int finalSize = size;
        for (int index = 0; index < finalSize; index++) {
            // isLast is true only for the ninth button (index 8) when the list was cut to nine.
            // With 12 languages, buttons 0 to 7 show languages 0 to 7 and button 8 opens a popup
            // listing languages 8 to 11.
            if (isOtherLanguage && index == finalSize - 1) {
                flag = true;
            } else {
                flag = false;
            }
            final boolean isLast = flag;
            try {
                LogUtils.d("config addLanguageRadioGroup-->" + index);
                final LanguageModel model = results.get(index);
                final DrawableCenterRadioButton button = new DrawableCenterRadioButton(this);
                int btnWidth = this.languageRadioGroup.getWidth() / 3;
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams((btnWidth * 9) / 10, getResources().getDimensionPixelOffset(R.dimen.config_option_height));
                layoutParams.setMargins(btnWidth / 20, getResources().getDimensionPixelOffset(R.dimen.config_option_margin), btnWidth / 20, getResources().getDimensionPixelOffset(R.dimen.config_option_margin));
                button.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.config_radio_bg));
                button.setButtonDrawable(new BitmapDrawable((Bitmap) null));
                // The "more" button carries the pull-down icon at its right, tinted the same color
                // as the text.
                if (isLast) {
                    button.setText(getResources().getString(R.string.text_more));
                    Drawable drawable = DrawableCompat.wrap(getResources().getDrawable(R.drawable.speech_language_pull_down)).mutate();
                    DrawableCompat.setTint(drawable, ContextCompat.getColor(getBaseContext(), R.color.text_color_blue_black));
                    button.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    button.setCompoundDrawablePadding(10);
                } else {
                    button.setText(model.modelName);
                }
                button.setGravity(Gravity.CENTER);
                button.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.text_color_blue_black));
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) getResources().getDimensionPixelSize(R.dimen.config_option_text_size));
                // The id is the index, so check(selectedIndex) and getChildAt(8) address buttons
                // by position.
                button.setId(index);
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isLast) {
                            // Re-checks the previously chosen button, so "more" does not stay
                            // checked while the popup is open and nothing has been picked.
                            languageRadioGroup.check(selectedIndex);
                            showLanguageDialog(results.subList(finalSize - 1, results.size()), button);
                            return;
                        }
                        // A direct pick resets the ninth button's label to "more", removing any
                        // language name the popup set there.
                        if (isOtherLanguage) {
                            ((RadioButton) languageRadioGroup.getChildAt(8)).setText(getResources().getString(R.string.text_more));
                        }
                        onLanguageSelected(model, button.getId());
                    }
                };
                // The first language is the default; its id and name are stored here because no
                // click fires. applyLanguageList then builds its types and templates.
                if (index == 0) {
                    selectedIndex = button.getId();
                    modelId = model.modelId;
                    modelName = model.modelName;
                    button.setChecked(true);
                }
                button.setOnClickListener(clickListener);
                this.languageRadioGroup.addView(button, layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    }

    /**
     * Rebuilds the type options for one language and checks and stores the first entry as the
     * default. The try wraps the whole loop, so an exception stops the build with the buttons made
     * so far.
     */
    private void addTypeRadioGroup(final List<ModelData> results) {
        LogUtils.d("config addTypeRadioGroup-->" + results.size());
        try {
            this.typeRadioGroup.removeAllViews();
            for (int i = 0; i < results.size(); i++) {
                final ModelData model = results.get(i);
                RadioButton btn = new RadioButton(this);
                int btnWidth = this.typeRadioGroup.getWidth() / 3;
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams((btnWidth * 9) / 10, getResources().getDimensionPixelOffset(R.dimen.config_option_height));
                layoutParams.setMargins(btnWidth / 20, getResources().getDimensionPixelOffset(R.dimen.config_option_margin), btnWidth / 20, getResources().getDimensionPixelOffset(R.dimen.config_option_margin));
                btn.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.config_radio_bg));
                btn.setButtonDrawable(new BitmapDrawable((Bitmap) null));
                btn.setText(model.getModelFieldName());
                btn.setGravity(Gravity.CENTER);
                btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) getResources().getDimensionPixelSize(R.dimen.config_option_text_size));
                btn.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.text_color_blue_black));
                if (i == 0) {
                    this.modelCode = model.getModelCode();
                    this.modelFieldName = model.getModelFieldName();
                    btn.setChecked(true);
                }
                btn.setId(i);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        modelCode = model.getModelCode();
                        modelFieldName = model.getModelFieldName();
                        CbasTracker.trackClick("voiceclub_idyun_zxlc_zxset_csdomin");
                    }
                });
                this.typeRadioGroup.addView(btn, layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The popup lists the languages from index 8 onward. When one is picked, the "more" button (id
     * 8) is checked, relabelled with that language and passed to onLanguageSelected like a normal
     * button.
     */
    public void showLanguageDialog(List<LanguageModel> list, final DrawableCenterRadioButton item) {
        this.languageDialog = new LanguagePopup(this.modelId, list, new Function1<LanguageModel, Unit>() {
            @Override
            public Unit invoke(LanguageModel languageModel) {
                languageRadioGroup.check(item.getId());
                item.setText(languageModel.modelName);
                onLanguageSelected(languageModel, item.getId());
                return null;
            }
        });
        this.languageDialog.showDialog(getSupportFragmentManager());
    }

    /**
     * Requires a finished upload; otherwise it shows a warning through code 0. It passes every
     * current choice, the keyword text and the record to SettlementActivity with request code 1.
     */
    public void goToSettlement() {
        if (!this.uploadComplete) {
            sendMessage(0, getString(R.string.text_no_audio_file));
            return;
        }
        try {
            Intent intent = new Intent(this, SettlementActivity.class);
            intent.putExtra("flutterStr", this.flutterStr);
            intent.putExtra("modelLanguageId", this.modelId);
            intent.putExtra("textKeyword", this.keywordEdit.getText().toString());
            intent.putExtra("modelLanguageName", this.modelName);
            intent.putExtra("modelCodeName", this.modelFieldName);
            intent.putExtra("separation", this.separation);
            intent.putExtra("speakerSeparateName", this.speakerSeparateName);
            intent.putExtra("modelCode", this.modelCode);
            intent.putExtra("absTemplate", this.absTemplate);
            LogUtils.d("modelLanguageId-->" + this.modelId);
            LogUtils.d("modelCode-->" + this.modelCode);
            LogUtils.d("text-->" + this.keywordEdit.getText().toString());
            Bundle bundle = new Bundle();
            bundle.putSerializable("tbRecordInfo", this.recordInfo);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches on resultCode 1, not requestCode, and on the "data" extra. The import
        // screens still open are then closed along with this one.
        if (1 == resultCode && data != null && "settlement_activity".equals(data.getStringExtra("data"))) {
            LogUtils.d("settlement_activity");
            if (ListUtils.isNotEmpty(MyApplication.getActivityList())) {
                // Walks the application's list of open activities and finishes each
                // AVImportActivity, so the import flow closes along with this screen.
                for (Activity activity : MyApplication.getActivityList()) {
                    if (activity instanceof AVImportActivity) {
                        activity.finish();
                    }
                }
            }
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id != R.id.next_button) {
            if (id == R.id.top_back) {
                CbasTracker.trackClick("voiceclub_idyun_zxlc_topButton_back");
                finish();
            } else if (id == R.id.upload_button) {
                // Re-upload: resets the status area to an empty progress bar and starts again at
                // checkFileMd5. Later checks reuse the userLimit already held.
                this.statusText.setText(R.string.text_audio_uploading);
                this.statusIcon.setVisibility(View.INVISIBLE);
                this.progressBar.setVisibility(View.VISIBLE);
                this.uploadButton.setVisibility(View.GONE);
                this.progressBar.setProgress(0);
                this.progressLayout.setBackgroundResource(R.color.blue_element);
                this.actionIcon.setImageResource(R.drawable.icon_bg);
                checkFileMd5();
            }
        } else {
            CbasTracker.trackClick("voiceclub_idyun_zxlc_submit_submit");
            goToSettlement();
        }
    }

    /**
     * Asks FileUploadUtils about the record before any transfer. On a result, the server's file
     * id, sample rate, length and format are copied into the record, uploadState becomes 3, and
     * code 2 shows it as uploaded without sending the file. On an error, the full checks in
     * checkUploadConditions run.
     */
    private void checkFileMd5() {
        FileUploadUtils.getInstance().checkMd5(this.recordInfo, new FileUploadUtils.ResponseListener() {
            @Override
            public void getResult(CheckMd5Bean bean) {
                LogUtils.d("result--> checkMd5 -->" + bean);
                CommonEventMonitorHelper.INSTANCE.onEvent("info", "upload", "checkMd5 quickupload result=" + bean);
                recordInfo.fileId = String.valueOf(bean.getFileId());
                // localFileId and serverFileId both take the same id as fileId.
                recordInfo.localFileId = recordInfo.fileId;
                recordInfo.serverFileId = String.valueOf(bean.getFileId());
                recordInfo.sampleRate = bean.getSampleRate();
                recordInfo.timeLen = bean.getTimeLen().intValue();
                recordInfo.format = bean.getFormat();
                recordInfo.isWavLoad2Net = true;
                recordInfo.isLoad2Net = true;
                recordInfo.uploadState = 3;
                sendMessage(2, "");
            }

            @Override
            public void getError(int code, String msg) {
                checkUploadConditions();
                LogUtils.d("result--> checkMd5 -->getError-->" + code);
            }
        });
    }

    public void checkUploadConditions() {
        // Quota test: timeLen plus time used must not exceed the limit. With used 3000 and limit
        // 3600, timeLen 600 passes (3600 ≤ 3600) and 601 fails. A null record or a null userLimit
        // skips this test.
        if (this.recordInfo == null || this.userLimit == null || this.recordInfo.timeLen + this.userLimit.getTimeUsed() <= this.userLimit.getTimeLimit()) {
            // Each rejection below posts code 3, so the status area shows the failed state beside
            // the dialog or message.
            if (this.recordInfo == null || this.recordInfo.filePath == null) {
                UploadEventMonitorHelper.INSTANCE.onEvent(UploadMonitorLog.OTHER_ERROR, "audio not exist");
                sendMessage(3, "");
                sendMessage(0, getString(R.string.text_voice_file_absent));
                return;
            }
            File file = new File(this.recordInfo.filePath);
            LogUtils.d("filePath-->" + file.exists());
            // Accepts sizes from 1024 bytes up to 1073741824 bytes (1 GiB), both inclusive. A file
            // that does not exist has length 0, so it is rejected here.
            if (file.length() > 1073741824L || file.length() < 1024) {
                ImportEventMonitorHelper.INSTANCE.onEvent(ImportMonitorLog.FILE_SIZE_ERROR, "ConfigurationActivity file.length()=" + file.length());
                sendMessage(3, "");
                CbasTracker.trackShow("voiceclub_idyun_global_importfail_filesizefail");
                showErrorDialog(getString(R.string.speech_text_audio_size_invalid));
                return;
            }
            long timeLen = this.recordInfo.timeLen;
            // Accepts timeLen from 1 to 18000 inclusive, in whatever unit the record stores.
            if (timeLen > 18000 || timeLen < 1) {
                ImportEventMonitorHelper.INSTANCE.onEvent(ImportMonitorLog.FILE_TIME_ERROR, "ConfigurationActivity tbRecordInfo.timeLen=" + this.recordInfo.timeLen);
                CbasTracker.trackShow("voiceclub_idyun_global_importfail_durationfail");
                sendMessage(3, "");
                showErrorDialog(getString(R.string.speech_text_audio_duration_invalid));
            } else if (StorageUtils.isWifiConnected(getBaseContext())) {
                startUpload();
            } else {
                sendMessage(6, "");
            }
        } else {
            sendMessage(3, "");
            UploadEventMonitorHelper.INSTANCE.onEvent(UploadMonitorLog.INSUFFICIENT_STORAGE_ERROR, "uploadAudioFile insufficient storage");
            // When the stored member flag is set, the dialog's action button opens MainActivity;
            // otherwise showVipDialog offers membership.
            if (MmkvHelper.defaultStore().decodeBool("USER_IS_MEMBER", false)) {
                CbasTracker.trackShow("voiceclub_idyun_global_upfailtc_prostoragefail");
                showActionDialog(getString(R.string.speech_text_no_storage), getString(R.string.speech_text_clean), new PolicyDialog.ButtonClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        Intent intent = new Intent(ConfigurationActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                });
                return;
            }
            showVipDialog();
        }
    }

    /**
     * Uploads through FileUploadUtils and maps its callbacks to handler codes: progress becomes 4,
     * success becomes 2, and failure becomes 3, usually with a message through 0.
     */
    public void startUpload() {
        FileUploadUtils.getInstance().uploadFile(new FileUploadUtils.FileUploadProgressListener() {
            @Override
            public void getProgress(int progress) {
                LogUtils.d("uploadFileuploadFile-->getProgress__>" + progress);
                // The progress value is posted as an Integer, which the code 4 branch unboxes.
                sendMessage(4, progress);
            }

            @Override
            public void getError(int errorCode, String errorMsg) {
                if (recordInfo != null) {
                    // Marks the record failed with -1, so the save in setUploadStatus keeps that
                    // state.
                    recordInfo.uploadState = -1;
                }
                // Error 30011 gets a dialog leading to CustomerServiceActivity instead of the
                // plain message; both paths still post code 3.
                if (errorCode == 30011) {
                    UploadEventMonitorHelper.INSTANCE.onEvent(UploadMonitorLog.FILE_INTEGRITY_ERROR, "uploadFile integrity error");
                    CbasTracker.trackShow("voiceclub_idyun_global_upfailtc_integrityfail");
                    showActionDialog(getString(R.string.speech_text_upload_error_contact), getString(R.string.speech_text_contact_customer_service), new PolicyDialog.ButtonClickListener() {
                        @Override
                        public void onClick(Dialog dialog, int which) {
                            startActivity(new Intent(ConfigurationActivity.this, CustomerServiceActivity.class));
                        }
                    });
                } else {
                    UploadEventMonitorHelper.INSTANCE.onEvent(UploadMonitorLog.OTHER_ERROR, "uploadFile " + " error code=" + errorCode + ",msg=" + errorMsg);
                    sendMessage(0, errorMsg);
                }
                sendMessage(3, errorMsg);
            }

            @Override
            public void uploadAndMarge(boolean isSuccess, Object result) {
                LogUtils.d("uploadAndMarge --> " + isSuccess);
                if (isSuccess) {
                    // A success without a MergeFileBean still posts code 2 and leaves the record's
                    // fields as they were.
                    if (result != null) {
                        MergeFileBean mergeFileBean = (MergeFileBean) result;
                        recordInfo.fileId = mergeFileBean.getFileId();
                        recordInfo.sampleRate = mergeFileBean.getSampleRate();
                        recordInfo.timeLen = mergeFileBean.getTimeLen();
                        recordInfo.format = mergeFileBean.getFormat();
                        recordInfo.isWavLoad2Net = true;
                        recordInfo.isLoad2Net = true;
                        recordInfo.uploadState = 3;
                    }
                    sendMessage(2, true);
                    return;
                }
                // The failure result is shown only if it is a String, because code 0 ignores other
                // payloads.
                sendMessage(0, result);
                sendMessage(3, result);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Resets the shared FileUploadUtils instance and closes any open dialogs, so none of them
        // outlive the activity.
        FileUploadUtils.getInstance().reset();
        if (this.languageDialog != null) {
            this.languageDialog.dismissDialog();
        }
        if (this.vipDialog != null) {
            this.vipDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Shown when a non-member is over quota; confirming opens the purchase dialog.
     */
    private void showVipDialog() {
        CbasTracker.trackShow("voiceclub_idyun_global_upfailtc_basicstoragefail");
        this.vipDialog = new ConfirmDialog(this, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                CbasTracker.trackClick("voiceclub_idyun_global_upfailtc_openvip");
                showMemberGuideDialog();
                return null;
            }
        });
        this.vipDialog.show();
    }

    private void showMemberGuideDialog() {
        new VipPurchaseDialog(1, new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean dialogOpened) {
                // When the purchase dialog reports true, the upload restarts at checkFileMd5. If
                // that lookup fails, checkUploadConditions uses the userLimit already held, which
                // is not fetched again here.
                if (dialogOpened) {
                    checkFileMd5();
                }
                return null;
            }
        }).showDialog(getSupportFragmentManager());
    }

    /**
     * Single-button failure dialog created with withCancelableAll(false); its right button only
     * dismisses it.
     */
    private void showErrorDialog(String content) {
        PolicyDialog.openWithDefaults(this).withRightText(getString(R.string.av_import_help_pop_known)).withTitle(getString(R.string.upload_mission_group_failed)).withExtraText(content).withCancelableAll(false).setOnRightClick((dialog, which) -> dialog.dismiss());
    }

    /**
     * Posts to uiHandler, which is bound to the main looper, so the UI work runs on the main
     * thread whichever thread calls this. Message.obtain takes a message from the shared pool
     * instead of allocating one.
     */
    public void sendMessage(int msgType, Object payload) {
        Message msg = Message.obtain();
        msg.what = msgType;
        msg.obj = payload;
        this.uiHandler.sendMessage(msg);
    }

    /**
     * Builds a plain dialog from dialog_confirm_common. A null or empty text hides its view, so
     * the title is hidden for the mobile-data prompt. Each button reports true or false to the
     * callback, then dismisses the dialog.
     */
    public void showConfirmDialog(String title, String message, String confirmText, String cancelText, final BooleanCallback callback) {
        final Dialog dialog = new Dialog(this, R.style.customDialog);
        View confirmContent = View.inflate(this, R.layout.dialog_confirm_common, null);
        dialog.setContentView(confirmContent);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // Fixed 800 px width, height WRAP_CONTENT.
        window.setLayout(800, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView messageText = confirmContent.findViewById(R.id.tv_dialog_title);
        TextView contentText = confirmContent.findViewById(R.id.tv_dialog_message);
        TextView confirmButton = confirmContent.findViewById(R.id.btn_dialog_confirm);
        TextView cancelButton = confirmContent.findViewById(R.id.btn_dialog_cancel);
        if (TextUtils.isEmpty(title)) {
            messageText.setVisibility(View.GONE);
        } else {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(title);
        }
        if (TextUtils.isEmpty(message)) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(message);
        }
        if (TextUtils.isEmpty(confirmText)) {
            confirmButton.setVisibility(View.GONE);
        } else {
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setText(confirmText);
        }
        if (TextUtils.isEmpty(cancelText)) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(cancelText);
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onResult(true);
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onResult(false);
                dialog.dismiss();
            }
        });
        // Shown only while the activity is neither finishing nor destroyed, since an upload
        // callback may arrive after the screen has closed.
        if (!this.isFinishing() && !this.isDestroyed()) {
            dialog.show();
        }
    }

    private void showActionDialog(String extraText, String rightTxt, PolicyDialog.ButtonClickListener clickListener) {
        // Only setOnCancelClick is set. Every tap dismisses the dialog, but clickListener runs
        // only for the right (action) button.
        PolicyDialog.openWithoutConfirm(this).withRightText(rightTxt).withCancelText(getString(R.string.text_cancel)).withTitle(getString(R.string.upload_mission_group_failed)).withExtraText(extraText).withCancelableAll(false).setOnCancelClick((dialog, which) -> {
            dialog.dismiss();
            if (which == R.id.action_button_2) {
                clickListener.onClick(dialog, which);
            }
        });
    }

    /**
     * Runs after the quota request. A record already at uploadState 3 is shown as uploaded
     * straight away; any other state starts at checkFileMd5. With no record, nothing starts.
     */
    private void resumeUpload() {
        if (this.recordInfo != null) {
            if (this.recordInfo.uploadState == 3) {
                sendMessage(2, true);
            } else {
                checkFileMd5();
            }
        }
    }

    /**
     * Ignores a pick of the current model. For a new model it stores the view id, id and name,
     * then rebuilds the type options and templates only if the model has type data; otherwise the
     * previous type, code and template stay.
     */
    public void onLanguageSelected(LanguageModel model, int viewId) {
        CbasTracker.trackClick("voiceclub_idyun_zxlc_zxset_langSelect");
        if (this.modelId != model.modelId) {
            this.selectedIndex = viewId;
            this.modelId = model.modelId;
            this.modelName = model.modelName;
            if (model.modelData != null && model.modelData.size() > 0) {
                addTypeRadioGroup(model.modelData);
                addAbstractTemplates(model.modelId, model.absTemplateData);
            }
        }
    }

    /**
     * Builds the language buttons, then the type and template choices for the first language,
     * matching the default that addLanguageRadioGroup checks.
     */
    public void applyLanguageList(List<LanguageModel> languages) {
        addLanguageRadioGroup(languages);
        if (!languages.isEmpty() && languages.get(0) != null && languages.get(0).modelData != null && languages.get(0).modelData.size() > 0) {
            addTypeRadioGroup(languages.get(0).modelData);
            addAbstractTemplates(languages.get(0).modelId, languages.get(0).absTemplateData);
        }
    }

    /**
     * Defaults to the first template. With null or empty data, the previous absTemplate is kept
     * although the fragment is still replaced. The fragment's callback overwrites the choice when
     * the user picks one.
     */
    private void addAbstractTemplates(int modelId, List<AbsTemplateBean> templateData) {
        if (templateData != null && !templateData.isEmpty()) {
            this.absTemplate = templateData.get(0);
        }
        // replace swaps out any TemplateFragment that an earlier language placed in
        // field_container.
        getSupportFragmentManager().beginTransaction().replace(R.id.field_container, TemplateFragment.newInstance(modelId, templateData, new Function1<AbsTemplateBean, Unit>() {
            @Override
            public Unit invoke(AbsTemplateBean absTemplateBean) {
                LogUtils.d("addAbstractTemplate absTemplateBean=" + absTemplateBean);
                absTemplate = absTemplateBean;
                return null;
            }
        })).commit();
    }

    // what: 0 show message, 2 upload finished, 3 upload failed, 4 upload progress, 6 start upload (asks first for files of 100 MB or more)
    private final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            // Codes other than 0, 2, 3, 4 and 6 fall through every branch and are ignored.
            int what = message.what;
            if (what == 0) {
                Object text = message.obj;
                if (text instanceof String) {
                    showWarningDialog((String) text);
                }
            } else if (what != 6) {
                if (what != 2) {
                    if (what != 3) {
                        if (what == 4) {
                            setProgressStatus((Integer) message.obj);
                        }
                    } else {
                        setUploadStatus(false);
                    }
                } else {
                    setUploadStatus(true);
                }
            } else if (recordInfo.fileSize / 1024L / 1024.0 >= 100.0) {
                showConfirmDialog("",
                        getString(R.string.text_no_wifi) + recordInfo.getFileSizeStr(), getString(R.string.text_upload), getString(R.string.cancel_hint), new BooleanCallback() {
                    @Override
                    public void onResult(boolean result) {
                        // Declining starts nothing; the status area keeps whatever state it
                        // showed.
                        if (result) {
                            startUpload();
                        }
                    }
                });
            } else {
                startUpload();
            }
        }

        private void setUploadStatus(boolean isSuccess) {
            // Saves the record in either outcome, keeping whatever upload fields the earlier steps
            // set.
            new TbRecordInfoDao(mContext).updateRecord(recordInfo);
            if (isSuccess) {
                // Success fixes the bar at 100%, shows the success icon and turns the next button
                // blue; uploadComplete now lets goToSettlement proceed.
                uploadComplete = true;
                hintText.setVisibility(View.GONE);
                uploadButton.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(R.string.text_audio_uploaded);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(100);
                progressText.setVisibility(View.VISIBLE);
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.icon_success));
                progressText.setText("100%");
                nextButton.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.btn_blue_45));
                progressLayout.setBackgroundResource(R.color.blue_element);
                actionIcon.setImageResource(R.drawable.icon_bg);
                return;
            }
            // Failure greys the next button and shows the re-upload button, whose click restarts
            // at checkFileMd5. With no record, the views are left unchanged.
            uploadComplete = false;
            if (recordInfo != null) {
                nextButton.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.btn_gray_45));
                hintText.setVisibility(View.GONE);
                uploadButton.setVisibility(View.VISIBLE);
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.icon_error));
                uploadButton.setText(R.string.text_re_upload);
                uploadButton.setTextColor(ContextCompat.getColorStateList(getBaseContext(), R.color.light_red));
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(R.string.text_upload_fail);
                progressBar.setVisibility(View.GONE);
                progressText.setVisibility(View.GONE);
                progressLayout.setBackgroundResource(R.color.speech_color_93979a);
                actionIcon.setImageResource(R.drawable.speech_upload_failed_bg);
            }
        }

        private void setProgressStatus(int progress) {
            // Drops progress after completion, so a late callback cannot undo the finished state.
            if (!uploadComplete) {
                uploadButton.setVisibility(View.GONE);
                hintText.setVisibility(View.VISIBLE);
                statusText.setText(R.string.text_audio_uploading);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(progress);
                progressText.setVisibility(View.VISIBLE);
                progressText.setText(progress + "%");
            }
        }
    };
}
