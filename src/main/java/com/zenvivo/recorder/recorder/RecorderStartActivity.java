/*
 * Runs a live recording screen. On start it builds a default name, then binds to RecordingService,
 * which records to a timestamped pcm and wav pair and returns recognition and translation results
 * through the RecognizeCallback methods. Each text panel keeps a confirmed part and a pending tail
 * that is cut into paragraphs at punctuation, and interim results are drawn on top without being
 * stored. A 500 ms timer counts unpaused seconds up to 300 minutes, and an RxJava timer ends
 * recognition after 5 or 60 minutes depending on the membership flag. Background threads reach the
 * views through uiHandler message codes, and saving stops the service off the main thread before
 * it writes the database rows.
 */
package com.zenvivo.recorder.recorder;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.base.BaseActivity;
import com.zenvivo.recorder.db.dao.AudioMarkDao;
import com.zenvivo.recorder.db.dao.TbRecordInfoDao;
import com.zenvivo.recorder.entity.AudioMark;
import com.zenvivo.recorder.entity.LanguageData;
import com.zenvivo.recorder.entity.PCMInfo;
import com.zenvivo.recorder.entity.RecognizeData;
import com.zenvivo.recorder.entity.RecognizeRootData;
import com.zenvivo.recorder.entity.TbListen;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.service.RecordingService;
import com.zenvivo.recorder.shorthand.widget.ShortHandEditView;
import com.zenvivo.recorder.ui.activity.ConfigurationActivity;
import com.zenvivo.recorder.ui.widget.SDK7TipPopupWindow;
import com.zenvivo.recorder.util.DisplayUtil;
import com.zenvivo.recorder.util.FileUtils;
import com.zenvivo.recorder.util.GPSUtils;
import com.zenvivo.recorder.util.ListUtils;
import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.util.PageTimer;
import com.zenvivo.recorder.util.PopupUtils;
import com.zenvivo.recorder.util.RequestUtils;
import com.zenvivo.recorder.util.StatusBarUtil;
import com.zenvivo.recorder.util.TimeConversionUtil;
import com.zenvivo.recorder.util.TranslateUtil;
import com.zenvivo.recorder.util.apm.custom.common.CommonEventMonitorHelper;
import com.zenvivo.recorder.util.apm.custom.record.RecordEventMonitorHelper;
import com.zenvivo.recorder.util.apm.custom.record.RecordMonitorLog;
import com.zenvivo.recorder.util.permission.HeXinPermission;
import com.zenvivo.recorder.util.permission.OnPermission;
import com.zenvivo.recorder.util.permission.Permission;
import com.zenvivo.recorder.util.permission.PermissionUtils;

import asr.RecognizeCallback;
import app.core2.UserSession;
import app.tracking.CbasTracker;
import app.core.storage.MmkvHelper;
import app.ui.PolicyDialog;
import app.ui.TipPopup;
import app.dialog2.AutoTransferDialog;
import app.dialog2.BaseBottomDialog;
import app.dialog2.LanguageSelectDialog;
import app.dialog2.ListenSelectPopup2;
import app.dialog2.PopupActions;
import app.dialog2.VipPurchaseDialog;
import app.audio.StorageUtils;
import app.ui.toast.ToastDialog;
import app.ui.toast.ToastFactory;
import com.zenvivo.recorder.util.StringUtil;
import com.zenvivo.recorder.util.ThreadPoolUtils;
import app.ui.toast.ToastHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as both the screen and the RecognizeCallback. onServiceConnected registers it through
 * setResultCallback, and from then on the service calls onResult, onResultWithLanguage,
 * onTranslateResult, onStateChanged and onError on it.
 */
public class RecorderStartActivity extends BaseActivity
        implements View.OnClickListener, RecognizeCallback {
    /**
     * Maps each Chinese full-width mark to its ASCII form plus one trailing space, for example the
     * full-width comma to a comma and a space, so that translated English text keeps its word
     * spacing.
     */
    public static final Map<String, String> chineseToEnglishPunct = new HashMap<>();
    /**
     * Reverse of the map above, keyed by the ASCII mark together with its trailing space. A bare
     * question mark with no space has no entry, so toChinesePunct returns it unchanged.
     */
    public static final Map<String, String> englishToChinesePunct = new HashMap<>();

    static {
        chineseToEnglishPunct.put("，", ", ");
        chineseToEnglishPunct.put("。", ". ");
        chineseToEnglishPunct.put("？", "? ");
        chineseToEnglishPunct.put("！", "! ");
        chineseToEnglishPunct.put("：", ": ");
        chineseToEnglishPunct.put("；", "; ");
        chineseToEnglishPunct.put("（", "( ");
        chineseToEnglishPunct.put("）", ") ");
        chineseToEnglishPunct.put("【", "[ ");
        chineseToEnglishPunct.put("】", "] ");
        chineseToEnglishPunct.put("“", "\" ");
        chineseToEnglishPunct.put("”", "\" ");
        chineseToEnglishPunct.put("‘", "' ");
        chineseToEnglishPunct.put("’", "' ");
        // Built by flipping each entry. The two Chinese double quotes share one value, as do the
        // two single quotes, so for each quote value the reverse map keeps whichever Chinese quote
        // the HashMap iterates last.
        for (Map.Entry<String, String> entry : chineseToEnglishPunct.entrySet()) {
            englishToChinesePunct.put(entry.getValue(), entry.getKey());
        }
    }

    /**
     * Request code for the screen capture consent activity. onActivityResult matches it before
     * storing the grant.
     */
    public static int REQUEST_CODE = 1001;
    public RelativeLayout rootLayout;
    public EditText fileNameInput;
    public ImageView recordButton;
    public ImageView saveButton;
    public TextView timerText;
    public ShortHandEditView recognizedTextView;
    public ShortHandEditView translationTextView;
    public LinearLayout timeoutLayout;
    public ImageView recordingGif;
    public TextView menuNameText;
    public TextView sourceLanguageText;
    public TextView targetLanguageText;
    public LinearLayout languageSwitchLayout;
    public ImageView swapButton;
    public LinearLayout translationLanguageLayout;
    public ScrollView recognizedScroll;
    public ScrollView translationScroll;
    public TextView hintText;
    public TextView statusText;
    public TextView recordStatusText;
    public LinearLayout buyVipLayout;
    public RelativeLayout bottomLayout;
    public LinearLayout dragHandle;
    /**
     * Raw Y of the touch-down and the height of the recognized panel at that moment. Each move
     * event is measured from these values, not from the previous move.
     */
    public int dragStartY, dragStartHeight;
    public int totalHeight; // 总高度，初始化后赋值
    public LinearLayout contentLayout;
    public LinearLayout translationPanel;
    public ImageView moreButton;
    public LinearLayout captureLayout;
    public Timer recordTimer;
    public int recordedSeconds = 0; // 单位：秒
    public int tickCount = 0; // 每500ms加1，2次=1秒
    /**
     * Name that is logged and sent to the service when it binds. initBeforeCreate sets a localized
     * default, and initRecordSession replaces it with the province, base name and time.
     */
    public String fileName = "未命名";
    /**
     * Stays null until onServiceConnected runs. Most actions check it, so taps made before the
     * service binds do not affect the recording.
     */
    public RecordingService.RecordingBinder recordingBinder = null;
    public PageTimer pageTimer;
    public Disposable timeoutDisposable;
    public TipPopup languageGuide;
    public LanguageSelectDialog selectLanguagePop;
    public ListenSelectPopup2 listenMenuPop;
    public TbListen currentListen;
    /**
     * Set by startRecord and cleared on save or service stop. Together with a bound binder, it
     * decides whether toggleRecord pauses or resumes the current recording or starts a new one.
     */
    public boolean isRecording = false;

    /**
     * Recognized text that is final and already split into paragraphs. The recognized view shows
     * this followed by pendingText.
     */
    public StringBuilder confirmedText = new StringBuilder();
    /**
     * Final results that are not yet cut into a paragraph. handleFinalResult appends to it, and
     * splitConfirmedText or flushConfirmedText move its head into confirmedText.
     */
    public String pendingText = "";

    /**
     * The same confirmed and pending pair for the translation panel. onTranslateResult splits it
     * with longer thresholds than the recognition text uses.
     */
    public StringBuilder translationConfirmed = new StringBuilder();
    public String translationPending = "";
    /**
     * True when only recognition runs; false adds translation and shows the lower panel. The
     * service receives it as mode 0 or 1.
     */
    public boolean isSingleLanguage = true;
    public LanguageData sourceLanguage;
    public LanguageData targetLanguage;
    public SDK7TipPopupWindow morePopup;
    public TelephonyManager telephonyManager;
    public CallStateListener phoneStateListener;
    /**
     * Paths built by startRecord from the timestamp. A forced exit deletes the pcm path, and after
     * a save both paths go to saveLostRecordFile.
     */
    public String wavFilePath;
    public String pcmFilePath;
    public String fileTimestamp;
    /**
     * Consent result stored by onActivityResult. The more popup uses it to turn screen capture
     * back on without asking again.
     */
    public Intent projectionIntent;
    public TipPopup recordGuide;


    /**
     * Runs every message on the main thread, so the timer thread, the save thread and network
     * callbacks can all update views through it. Codes: 0 is a timer tick, 1 pauses at the time
     * cap, 3 starts the session, 5 prepends a translated province to the name, 7 finishes a save,
     * 10 shows a toast.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper()) { // 将主线程的 Handler 传递给父类构造方法
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (recordingBinder != null) {
                        // Sends milliseconds to the service; for example, 75 seconds is sent as
                        // 75000.
                        recordingBinder.updateTimer(recordedSeconds * 1000L);
                    }
                    timerText.setText(TimeConversionUtil.getStrSFM(recordedSeconds));
                    break;
                case 1://暂停录音
                    // Posted by loadRecord at the time cap. It stops the service recording and the
                    // tick timer, but unlike pauseRecord it leaves the recognition timeout and the
                    // recognizer running.
                    recordingBinder.pauseRecord();
                    showPausedState();
                    recordTimer.cancel();
                    break;

                case 3://初始化录音会话
                    // The permission flows post this with a Boolean, and the value is ignored
                    // here. The session starts whether or not location was granted.
                    initRecordSession();
                    break;

                case 5://翻译结果加到文件名前
                    String translatedProvince = (String) msg.obj;
                    if (!TextUtils.isEmpty(translatedProvince)) {
                        // Puts the translated province in front of the current name and moves the
                        // cursor to the end. fileName is not changed here, so the name that counts
                        // is whatever is in the field when saveRecording reads it.
                        fileNameInput.setText(translatedProvince + fileNameInput.getText().toString().trim());
                        fileNameInput.setSelection(fileNameInput.getText().toString().length());
                    }
                    break;

                case 7:
                    ToastDialog toastDialog = (ToastDialog) msg.obj;
                    toastDialog.dismiss();
                    // Passes the pcm path, the wav path and the timestamp as the first, second and
                    // third arguments of saveLostRecordFile, in that order.
                    saveLostRecordFile(pcmFilePath, wavFilePath, fileTimestamp);
                    break;
                case 10:
                    String message = (String) msg.obj;
                    ToastFactory.makeSuccessToast(getBaseContext(), message).show();
                    break;
            }
        }
    };
    /**
     * True while screen audio capture is on. It is passed to startRecord when the service binds,
     * and the more popup toggles it.
     */
    public boolean screenCaptureGranted;
    /**
     * Result code stored alongside projectionIntent. The popup reuses the stored grant only when
     * this equals RESULT_OK.
     */
    public int projectionResultCode;

    /**
     * Binding is what starts the recording. startRecord sets the file paths first; this callback
     * hands them to the service, then starts the service recording, the tick timer and
     * recognition.
     */
    public final ServiceConnection recordingServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.d("thread=" + Thread.currentThread().getName());
            recordingBinder = (RecordingService.RecordingBinder) service;
            if (recordingBinder != null) {
                recordingBinder.getService().setResultCallback(RecorderStartActivity.this);
                recordingBinder.setFilePath(pcmFilePath);
                recordingBinder.setWavPath(wavFilePath);
                // Starts with the current capture flag. Passing -1 and null means no projection
                // grant is handed over here, the same as in the popup's turn-off branch.
                recordingBinder.startRecord(screenCaptureGranted, -1, null);
                // The timestamp goes to the service as its file name. saveLostRecordFile later
                // looks up pcm_info/<timestamp>.txt using the same value.
                recordingBinder.setFileName(fileTimestamp);
                recordingBinder.updateRecordName(fileName);
                // Resets both counters to zero, so each new binding restarts the shown time at
                // zero.
                startRecordTimer();
                startRecognition();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only logs the disconnect. recordingBinder keeps its old reference afterwards.
            CommonEventMonitorHelper.INSTANCE.onEvent(
                    "error",
                    "record",
                    "onServiceDisconnected"
            );
        }
    };

    @Override
    public void initData() {
        // If fine location is already granted, the session starts at once. Otherwise the
        // permission dialogs post message 3, and initRecordSession runs after they close.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            initRecordSession();
        } else {
            requestLocationPermission();
        }
        // Registered in both branches, so an incoming call can pause the recording that the
        // session starts.
        registerPhoneListener();
    }

    @Override
    public void initView() {
        // Measures time spent on the screen. onResume starts it and onPause stops it.
        pageTimer = new PageTimer("voiceclub_idyun_luyin");
        rootLayout = (RelativeLayout) findViewById(R.id.relative_record);
        fileNameInput = (EditText) findViewById(R.id.et_name);
        recordButton = (ImageView) findViewById(R.id.iv_record_status);
        saveButton = (ImageView) findViewById(R.id.iv_save);
        timerText = (TextView) findViewById(R.id.tv_timer);
        recognizedTextView = (ShortHandEditView) findViewById(R.id.et_recognition);
        translationTextView = (ShortHandEditView) findViewById(R.id.et_translation);
        timeoutLayout = (LinearLayout) findViewById(R.id.ll_audio_not_limit);
        ImageView recordAnimView = (ImageView) findViewById(R.id.iv_record_anim);
        menuNameText = (TextView) findViewById(R.id.tv_listen_name);
        sourceLanguageText = (TextView) findViewById(R.id.from_language);
        targetLanguageText = (TextView) findViewById(R.id.to_language);
        languageSwitchLayout = (LinearLayout) findViewById(R.id.ll_language_form);
        swapButton = (ImageView) findViewById(R.id.iv_type_change);
        translationLanguageLayout = (LinearLayout) findViewById(R.id.ll_language_to);
        recognizedScroll = (ScrollView) findViewById(R.id.sv_recognition);
        translationScroll = (ScrollView) findViewById(R.id.sv_translation);
        hintText = (TextView) findViewById(R.id.tv_hint);
        statusText = (TextView) findViewById(R.id.tv_status);
        recordingGif = (ImageView) findViewById(R.id.iv_record_gif);
        recordStatusText = (TextView) findViewById(R.id.tv_record_status);
        buyVipLayout = (LinearLayout) findViewById(R.id.ll_buy_vip);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
        dragHandle = (LinearLayout) findViewById(R.id.drag_handle);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        translationPanel = (LinearLayout) findViewById(R.id.ll_translation_panel);
        moreButton = (ImageView) findViewById(R.id.iv_more);
        captureLayout =(LinearLayout)findViewById(R.id.ll_capture);
        recordButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        buyVipLayout.setOnClickListener(this);
        menuNameText.setOnClickListener(this);
        languageSwitchLayout.setOnClickListener(this);
        translationLanguageLayout.setOnClickListener(this);
        swapButton.setOnClickListener(this);
        timeoutLayout.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        // Both text panels are read-only and scroll inside themselves.
        recognizedTextView.setEnable(false);
        recognizedTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        translationTextView.setEnable(false);
        translationTextView.setMovementMethod(ScrollingMovementMethod.getInstance());

        Glide.with(this)
                .asGif()
                .load(R.mipmap.bg_record)
                .into(recordAnimView);
        // The bottom padding clears the navigation bar plus a fixed gap, because the window height
        // set in initBeforeCreate includes the navigation bar.
        bottomLayout.setPadding(0,
                0,
                0,
                StatusBarUtil.getNavigationBarHeight(this) + getResources().getDimensionPixelOffset(R.dimen.x32));

        // Read after the first layout pass, when getHeight returns the measured size. The drag
        // handler divides this total between the two scroll views.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                totalHeight = contentLayout.getHeight();
            }
        });

        // 设置 dragHandle 的触摸监听器
        dragHandle.setOnTouchListener(new View.OnTouchListener() {
            // Dragging moves the border between recognized and translated text. Returning true
            // keeps the move events coming to this handle.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        dragStartY = (int) event.getRawY(); // 记录初始触摸位置
                        dragStartHeight = recognizedScroll.getHeight(); // 记录初始高度
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int dy = (int) event.getRawY() - dragStartY; // 计算位移
                        int newHeight = dragStartHeight + dy; // 新高度

                        // 限制高度在20%~80%
                        if (newHeight < totalHeight * 0.2) {
                            // Example: with totalHeight 1000, a start height of 500 and a drag of
                            // 400 px down, the new height is 900, which is clamped to 800; the
                            // translation panel then gets 200.
                            newHeight = (int) (totalHeight * 0.2);
                        } else if (newHeight > totalHeight * 0.8) {
                            newHeight = (int) (totalHeight * 0.8);
                        }

                        // 更新上下区域的高度
                        ViewGroup.LayoutParams recognizedParams = recognizedScroll.getLayoutParams();
                        // The two heights are set so that together they equal totalHeight.
                        recognizedParams.height = newHeight;
                        recognizedScroll.requestLayout();

                        ViewGroup.LayoutParams translationParams = translationScroll.getLayoutParams();
                        translationParams.height = totalHeight - newHeight;
                        translationScroll.requestLayout();
                        break;

                }
                return true;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recorder_start_layout;
    }

    @Override
    public boolean isStatusBarTransparent() {
        return false;
    }


    @Override
    public void initBeforeCreate() {
        // Turns the window into a bottom sheet: full width, with a height of the screen plus the
        // navigation bar minus the x120 dimension.
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = DisplayUtil.getScreenHeight(this)
                + StatusBarUtil.getNavigationBarHeight(this)
                - getResources().getDimensionPixelOffset(R.dimen.x120);
        getWindow().setAttributes(layoutParams);
        // Localized default that stays in place until initRecordSession builds the dated name.
        fileName = getString(R.string.recorder_default_file_name);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                CbasTracker.INSTANCE.trackClick("voiceclub_idyun_luyin_topButton_back");
                onExitRequested();
                break;
            case R.id.iv_save:
                saveRecording();
                CbasTracker.INSTANCE.trackClick("voiceclub_idyun_luyin_Record_save");
                break;
            case R.id.tv_listen_name:
                showMenuPicker();
                break;
            case R.id.iv_record_status:
                toggleRecord();
                CbasTracker.INSTANCE.trackClick("voiceclub_idyun_luyin_Record_record");
                break;
            case R.id.ll_language_form:
                // The source selector opens the dialog with the negated mode flag, and the target
                // selector opens it with false. The dialog's callback reports what the user chose.
                showLanguagePicker(!isSingleLanguage);
                break;
            case R.id.ll_language_to:
                showLanguagePicker(false);
                break;
            case R.id.iv_type_change:
                swapLanguages();
                break;
            case R.id.ll_buy_vip:
                CbasTracker.INSTANCE.trackClick("voiceclub_idyun_luyin_buyvip_openvip");
                showVipDialog();
                break;
            case R.id.ll_audio_not_limit:
                // Shown after recognition times out. For members it restarts recognition directly;
                // non-members are first offered a purchase.
                checkMembershipAndStart();
                break;
            case R.id.iv_more:
                showMorePopup();
                break;
        }
    }

    /**
     * Marks with no entry come back unchanged, such as an ellipsis or a comma that is already
     * ASCII.
     */
    public String toEnglishPunct(String punct) {

        return chineseToEnglishPunct.getOrDefault(punct, punct);
    }

    /**
     * The trailing space is required: a comma followed by a space becomes the full-width comma,
     * but a bare comma stays as it is.
     */
    public String toChinesePunct(String punct) {

        return englishToChinesePunct.getOrDefault(punct, punct);
    }

    private void showLanguageGuide() {
        // Skips the work when the activity is closing, since this runs from a posted Runnable that
        // can arrive late.
        if (isFinishing()) return;

        // The flag is written before the tip is shown, so the guide appears only once even if the
        // user never taps it.
        MmkvHelper.defaultStore().encode("show_select_language_guide", true);

        languageGuide = new TipPopup(this);
        languageGuide.setText(getString(R.string.recorder_language_guide));
        languageGuide.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        languageGuide.setTextColor(ContextCompat.getColor(this, R.color.white));
        languageGuide.setBackground(ContextCompat.getColor(this, R.color.color_1A2952), R.mipmap.bg_language_guide_right);
        languageGuide.setTextPadding(DisplayUtil.dip2px(this, 14), DisplayUtil.dip2px(this, 8));
        languageGuide.setContentClickListener(this::onLanguageGuideClick);
        // Dismissing the language tip leads to the record tip, so the two are never on screen
        // together.
        languageGuide.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showRecordGuideIfNeeded();
            }
        });

        // Anchored on the language selector with a 5 dp offset; the final argument is passed as
        // true.
        languageGuide.showAt(
                languageSwitchLayout,
                Gravity.CENTER,
                0,
                DisplayUtil.dip2px(this, 5),
                true
        );
    }

    private void onLanguageGuideClick(View view) {
        dismissLanguageGuide();
    }

    public void dismissLanguageGuide() {
        if (languageGuide != null) {
            languageGuide.dismiss();
        }
    }

    /**
     * Follows the same one-time pattern as the language tip, with its own flag and the more button
     * as its anchor.
     */
    private void showRecordGuide() {
        if (isFinishing()) return;

        MmkvHelper.defaultStore().encode("show_select_record_guide", true);

        recordGuide = new TipPopup(this);
        recordGuide.setText(getString(R.string.recorder_record_guide));
        recordGuide.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        recordGuide.setTextColor(ContextCompat.getColor(this, R.color.white));
        recordGuide.setBackground(ContextCompat.getColor(this, R.color.color_1A2952), R.mipmap.bg_language_guide_right);
        recordGuide.setTextMarginRight(DisplayUtil.dip2px(this, 10));
        recordGuide.setTextPadding(DisplayUtil.dip2px(this, 14), DisplayUtil.dip2px(this, 8));
        recordGuide.setContentClickListener(this::onRecordGuideClick);
        recordGuide.showAt(
                moreButton,
                Gravity.RIGHT,
                0,
                DisplayUtil.dip2px(this, 5),
                true
        );
    }

    private void onRecordGuideClick(View view) {
        dismissRecordGuide();
    }

    public void dismissRecordGuide() {
        if (recordGuide != null) {
            recordGuide.dismiss();
        }
    }

    public final void checkMembershipAndStart() {
        // Membership is read from the key-value store on every call rather than cached.
        boolean isMember = MmkvHelper.defaultStore().decodeBool("USER_IS_MEMBER", false);
        if (isMember) {
            startRecognition();
        } else {
            // Non-members see a dialog they cannot cancel, and onMemberDialogAction handles both
            // of its buttons.
            PolicyDialog.openWithoutConfirm(this).withRightText(getResources().getString(R.string.recorder_buy_vip_btn))
                    .withCancelText(getResources().getString(R.string.record_save_cancel))
                    .withTitle(getResources().getString(R.string.recorder_continue_long_title))
                    .withExtraText(getResources().getString(R.string.recorder_continue_long_message))
                    .withCancelableAll(false)
                    .setOnCancelClick((dialog, which) -> onMemberDialogAction(dialog, which));
        }
    }

    private void onMemberDialogAction(Dialog dialog, int which) {
        dialog.dismiss();
        // action_button_2 opens the purchase dialog. action_button_1 restarts recognition, which
        // gives a non-member another 5 minute window.
        if (which == R.id.action_button_2) {
            CbasTracker.INSTANCE.trackClick("voiceclub_idyun_luyin_previewpause_openvip");
            showVipDialog();
        } else if (which == R.id.action_button_1) {
            CbasTracker.INSTANCE.trackClick("voiceclub_idyun_luyin_previewpause_cancel");
            startRecognition();
        }
    }

    public final void showVipDialog() {
        // Dismissing the purchase dialog refreshes the hints, so they match the membership flag as
        // it stands after the dialog closes.
        VipPurchaseDialog dialog = new VipPurchaseDialog(1);
        dialog.setOnDismissListener(new BaseBottomDialog.OnDismissListener() {
            @Override
            public void onDismiss() {
                updateVipHints();
            }
        });
        dialog.showDialog(getSupportFragmentManager());
    }

    public final void showPermissionSettingDialog() {
        PermissionUtils.showRequestPermissionSettingDialog(this, getString(R.string.permission_no_permission_title), getString(R.string.permission_no_permission_message), new PermissionUtils.OnPermissionSettingListener() {
            @Override
            public void onSetting() {
                // Both choices post message 3, so the session starts whether or not the user goes
                // to settings.
                sendUiMessage(3, false);
            }

            @Override
            public void onCancel() {
                sendUiMessage(3, true);
            }
        });
    }

    public final void requestLocationPermission() {
        PermissionUtils.showRequestPermissionPreDialog(this, getString(R.string.permission_tip_title), getString(R.string.permission_location_pre_message), new PermissionUtils.OnPermissionPreListener() {
            @Override
            public void onNext() {
                // Runs only after the user taps Next in the pre-dialog. Success requires
                // ACCESS_FINE_LOCATION in the granted list; any other result opens the settings
                // dialog, which also ends in message 3.
                HeXinPermission.with(RecorderStartActivity.this).permission(Permission.LocationGroup.PERMISSION_LIST).request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, List<String> xxx, List<String> yyy) {
                        if (granted.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            sendUiMessage(3, true);
                        } else {
                            showPermissionSettingDialog();
                        }
                    }

                    @Override
                    public void noPermission() {
                        showPermissionSettingDialog();
                    }
                });
            }

            @Override
            public void onCancel() {
                // Declining the pre-dialog starts the session without location, so the name gets
                // no province.
                sendUiMessage(3, false);
            }
        });

    }

    public final void onExitRequested() {
        // A recording in progress is paused first, and the user then chooses in the dialog. When
        // nothing is recording, the screen closes at once.
        if (recordingBinder != null && recordingBinder.isRecording()) {
            pauseRecord();
            showExitDialog();
        } else {
            finish();
        }
    }

    public final void showExitDialog() {
        PolicyDialog.openWithoutConfirm(this).withRightText(getResources().getString(R.string.stop_record))
                .withCancelText(getResources().getString(R.string.record_exit_dialog_continue))
                .withExtraText(getResources().getString(R.string.record_exit_dialog_content))
                .withCancelableAll(false)
                .setOnCancelClick((dialog, which) -> onExitDialogAction(dialog, which));
    }

    private void onExitDialogAction(Dialog dialog, int which) {
        // Stop logs the cancel, ends screen projection, deletes the pcm backup and closes the
        // screen. This path writes no database row.
        if (which == R.id.action_button_2) {
            RecordEventMonitorHelper
                    .INSTANCE
                    .recordRecordCancel(fileName);

            CommonEventMonitorHelper.INSTANCE.onEvent(
                    "info",
                    "record",
                    "record,force leave"
            );
            if (recordingBinder != null) {
                recordingBinder.stopProjection();
            }

            File pcmFile = new File(pcmFilePath);
            if (pcmFile.exists()) {
                pcmFile.delete();
            }
            finish();
            dialog.dismiss();
        } else if (which == R.id.action_button_1) {
            // Continue resumes only while under the 300 minute cap. At the cap the dialog stays
            // open.
            if (recordedSeconds < 5 * 60 * 60) {
                resumeRecord();
                dialog.dismiss();
            }
        }
    }

    /**
     * One button starts, pauses or resumes. At 18000 seconds or more only a toast is shown, and
     * any exception is logged instead of escaping the click.
     */
    public final void toggleRecord() {
        try {
            // 最长录音300分钟
            if (recordedSeconds < 5 * 60 * 60) {
                // Without a bound binder, a tap counts as a fresh start, which creates new
                // timestamped files.
                if (isRecording && recordingBinder != null) {
                    if (recordingBinder.isPaused()) {
                        resumeRecord();
                        return;
                    }
                    pauseRecord();
                    return;
                }
                startRecord();
            } else {
                CommonEventMonitorHelper.INSTANCE.onEvent("error", "record", "record time limit");
                sendUiMessage(10, getString(R.string.recorder_record_limit_tip));
            }
        } catch (Exception e) {
            CommonEventMonitorHelper.INSTANCE.onEvent("error", "record", "record error=" + e.toString());
            LogUtils.e("开始录音失败" + e);
        }
    }

    public final void saveRecording() {
        // recordedSeconds counts only unpaused time, so less than one second of active recording
        // is refused with a toast.
        if (recordedSeconds < 1) {
            CommonEventMonitorHelper.INSTANCE.onEvent(
                    "error",
                    "record",
                    "clickBtnSave record time less than 1 second"
            );
            sendUiMessage(10, getString(R.string.recorder_record_too_short));
            return;
        }

        // Disabled before the work starts, so a second tap cannot start a second save.
        saveButton.setClickable(false);

        if (recordingBinder != null && recordingBinder.isBinderAlive()) {
            // The tick timer stops first, so the shown time and recordedSeconds freeze at the
            // saved length.
            cancelRecordTimer();
            isRecording = false;
            // The name in the field goes to the service, whose marks file gives the saved record its
            // name. An emptied field keeps the name that the service already holds.
            String typedName = fileNameInput.getText().toString().trim();
            if (!typedName.isEmpty()) {
                recordingBinder.updateRecordName(typedName);
            }
            ToastDialog generateDialog = ToastFactory.makeLoadingToast(this, "保存中，请勿退出...");
            generateDialog.show();

            // stopRecord runs on a plain thread rather than the main thread. Completion comes back
            // as message 7, which carries the loading dialog to dismiss.
            new Thread(() -> finishSaving(generateDialog)).start();
        }
    }

    /**
     * Runs on the save thread. recordingBinder is not checked for null again here, because
     * saveRecording has just checked it.
     */
    private void finishSaving(ToastDialog toastDialog) {
        recordingBinder.stopRecord(true);
        RecorderStartActivity.this.sendUiMessage(7, toastDialog);
    }

    /**
     * Shows the paused icon and text and hides the animated indicator. The caller is responsible
     * for changing the service state.
     */
    public final void showPausedState() {
        recordButton.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.mipmap.ic_pause));
        recordStatusText.setText(R.string.recorder_status_paused);
        recordingGif.setVisibility(View.GONE);
    }

    public final void showRecordingState() {
        recordButton.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.mipmap.ic_recording));
        recordStatusText.setText(R.string.recorder_status_recording);
        recordingGif.setVisibility(View.VISIBLE);
        // Reloads the GIF into the indicator view every time the recording state is shown.
        Glide.with(this)
                .asGif()
                .load(R.mipmap.bg_record)
                .into(recordingGif);
    }

    /**
     * Builds a new dialog on every call. Its callback compares the choice with the current
     * languages, tells the service only what changed, then stores the choice and redraws the
     * selector.
     */
    public final void showLanguagePicker(boolean isRecognize) {
        selectLanguagePop = new LanguageSelectDialog(isSingleLanguage,
                isRecognize, sourceLanguage, targetLanguage, new Function3<Boolean, LanguageData, LanguageData, Unit>() {
            @Override
            public Unit invoke(Boolean isRecognize, LanguageData selectModel, LanguageData selectTranslation) {
                LogUtils.d("RecorderStartActivity SelectLanguagePop isRecognize=" + isRecognize + ",selectModel=" + selectModel + ",selectTranslation=" + selectTranslation);

                // The callback's Boolean is treated as the new single-language flag. If it equals
                // the current flag, the mode is unchanged.
                if (isSingleLanguage == isRecognize) {
                    if (isSingleLanguage) {
                        // 只做识别，无需翻译
                        // 语言有变化，则刷新服务器的语言
                        if (!TextUtils.equals(selectModel.getModelName(), sourceLanguage.getModelName()) && recordingBinder != null) {
                            // 语言变化，changeMode刷新实例
                            flushConfirmedText();
                            // In single mode, a new source language first closes the current
                            // paragraph and then sends only the model code.
                            recordingBinder.sendRecognizerMessage(selectModel.getModelCode());
                        }
                    } else {
                        // 模式没变，识别语言或翻译语言有变化
                        if ((!TextUtils.equals(selectModel.getModelName(), sourceLanguage.getModelName()) ||
                                !TextUtils.equals(selectTranslation.getModelName(), targetLanguage.getModelName()))
                                && recordingBinder != null) {
                            // 语言或者翻译有变化,刷新客户端显示，刷新服务器的语言
                            if (!TextUtils.equals(selectModel.getModelName(), sourceLanguage.getModelName())) {
                                // Each side that changed closes its own paragraph, so text in the
                                // old and new languages is separated by a blank line. Both codes
                                // are then sent together.
                                flushConfirmedText();
                            }
                            if (!TextUtils.equals(selectTranslation.getModelName(), targetLanguage.getModelName())) {
                                flushTranslationPending();
                            }
                            recordingBinder.sendRecognizerData(selectModel.getModelCode(), selectTranslation.getTranslateCode());
                        }
                    }
                } else {
                    // 模式有变化
                    // 清空已翻译文字，变更确认文字，刷新数据，即客户端和服务器
                    translationConfirmed = new StringBuilder();
                    // Switching mode discards all translated text and redraws the now empty panel
                    // before the flag changes.
                    translationPending = "";
                    translationTranslationViewSet();

                    isSingleLanguage = isRecognize;
                    if (recordingBinder != null) {
                        // 语言有变化，changeMode刷新实例
                        if (!TextUtils.equals(selectModel.getModelName(), sourceLanguage.getModelName())) {
                            flushConfirmedText();
                        }
                        // The service receives 0 for recognition only or 1 for recognition with
                        // translation, together with both codes.
                        recordingBinder.sendRecognizerEvent(isSingleLanguage ? 0 : 1, selectModel.getModelCode(), selectTranslation.getTranslateCode());
                    }
                }
                // 更新全局语言设置
                sourceLanguage = selectModel;
                // Stored even when no binder exists, so the next startRecognition uses this
                // choice.
                targetLanguage = selectTranslation;
                refreshLanguageUi();
                return null;
            }
        });
        selectLanguagePop.showDialog(getSupportFragmentManager());
    }

    public final void showMenuPicker() {
        // The chosen folder updates the label and currentListen. buildRecordInfo later writes its
        // menu id into the saved row.
        listenMenuPop = new ListenSelectPopup2(this, rootLayout, currentListen, new Function1<TbListen, Unit>() {
            @Override
            public Unit invoke(TbListen tbListen) {
                menuNameText.setText(tbListen.getMenuName());
                currentListen = tbListen;
                return null;
            }
        });
        listenMenuPop.show();
    }

    public final void refreshLanguageUi() {
        // Single mode hides the translation panel, its language selector and the swap button, and
        // gives the bottom area a white background. Translation mode shows them on the colorF2F5FA
        // background.
        if (isSingleLanguage) {
            bottomLayout.setBackgroundResource(R.color.white);
            translationScroll.setVisibility(View.GONE);
            translationPanel.setVisibility(View.GONE);
            translationLanguageLayout.setVisibility(View.GONE);
            swapButton.setVisibility(View.GONE);
            sourceLanguageText.setText(sourceLanguage.getModelName());
        } else {
            bottomLayout.setBackgroundResource(R.color.colorF2F5FA);
            translationScroll.setVisibility(View.VISIBLE);
            translationPanel.setVisibility(View.VISIBLE);
            translationLanguageLayout.setVisibility(View.VISIBLE);
            swapButton.setVisibility(View.VISIBLE);
            sourceLanguageText.setText(sourceLanguage.getModelName());
            targetLanguageText.setText(targetLanguage.getModelName());
        }
    }

    public final void updateVipHints() {
        // Members get the live hint and no buy entry; everyone else gets the limited hint and the
        // buy button.
        if (MmkvHelper.defaultStore().decodeBool("USER_IS_MEMBER", false)) {
            recognizedTextView.setHint(R.string.recorder_realtime_hint);
            hintText.setText(R.string.recorder_vip_tip);
            buyVipLayout.setVisibility(View.GONE);
        } else {
            recognizedTextView.setHint(R.string.recorder_realtime_not_vip_hint);
            hintText.setText(R.string.recorder_limit_tip);
            buyVipLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void registerPhoneListener() {
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The listener is created once and reused if registration runs again. onDestroy sets it to
        // null after unregistering it.
        if (phoneStateListener == null) {
            phoneStateListener = new CallStateListener();
        }
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    public final void showLanguageGuideIfNeeded() {
        boolean showRecord = MmkvHelper.defaultStore().decodeBool("show_select_language_guide", false);
        if (!showRecord) {
            // Posted so that the tip is placed after its anchor has been laid out.
            languageSwitchLayout.post(this::showLanguageGuide);
        } else {
            showRecordGuideIfNeeded();
        }
    }

    public final void showRecordGuideIfNeeded() {
        boolean showRecord = MmkvHelper.defaultStore().decodeBool("show_select_record_guide", false);
        if (!showRecord) {
            moreButton.post(this::showRecordGuide);
        }
    }

    public final void startRecord() {
        isRecording = true;
        // The millisecond timestamp names both files, as <timestamp>.wav in the wav folder and
        // <timestamp>.pcm in the pcm backup folder.
        fileTimestamp = String.valueOf(System.currentTimeMillis());
        CommonEventMonitorHelper.INSTANCE.onEvent("info", "record", "startRecord fileName=" + fileName + ",time=" + fileTimestamp);
        wavFilePath = StorageUtils.getWavDir() + File.separator + fileTimestamp + ".wav";
        pcmFilePath = StorageUtils.getPcmBackupDir() + File.separator + fileTimestamp + ".pcm";
        Intent intent = new Intent(this, RecordingService.class);
        // Binding triggers onServiceConnected, which is what begins recording. Starting the
        // service as well keeps it alive beyond the binding, and on Android 8 and later it is
        // started as a foreground service.
        bindService(intent, recordingServiceConnection, Service.BIND_AUTO_CREATE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }

        // The recording UI appears at once, before the service has connected.
        showRecordingState();
    }

    /**
     * Called from onDestroy while the service is running. stopRecord(true) is the same call the
     * save path makes.
     */
    public final void stopRecordingService() {
        isRecording = false;
        if (recordingBinder != null) {
            recordingBinder.stopRecord(true);
        }
    }


    /**
     * Fires every 500 ms on the Timer's own thread, with the first run immediately. Both counters
     * restart at zero.
     */
    public final void startRecordTimer() {
        recordedSeconds = 0;
        tickCount = 0;
        recordTimer = new Timer();
        recordTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                loadRecord();
            }
        }, 0, 500);
    }

    /**
     * A cancelled Timer cannot be reused, which is why startRecordTimer creates a new one each
     * time.
     */
    public final void cancelRecordTimer() {
        if (recordTimer != null) {
            recordTimer.cancel();
        }
    }

    /**
     * Counts only while the service reports that it is recording and not paused, so paused time
     * never adds up. Example: after 7 ticks, recordedSeconds is 7/2 = 3.
     */
    private void loadRecord() {
        try {
            // 检查录音时长限制,最大300分钟
            if (recordedSeconds < 5 * 60 * 60) {
                if (recordingBinder != null && recordingBinder.isRecording() && !recordingBinder.isPaused()) {
                    tickCount++; // 每500ms加1
                    recordedSeconds = tickCount / 2; // 2次 = 1秒
                    // 更新录音时间
                    sendUiMessage(0, "");
                }
            } else {
                // At 18000 seconds this branch runs on every 500 ms tick, posting a pause and the
                // limit toast each time, until the main thread handles message 1 and cancels the
                // timer.
                CommonEventMonitorHelper.INSTANCE.onEvent("error", "record", "timer record time limit");
                // 超过最大录音限制，暂停录音
                sendUiMessage(1, "");
                sendUiMessage(10, getString(R.string.recorder_record_limit_tip));
            }
        } catch (Exception e) {
            CommonEventMonitorHelper.INSTANCE.onEvent("error", "record", "timer error=" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Shows an interim result after the stored text without storing it, so the next interim or
     * final result replaces it.
     */
    private void showRealtimeResult(RecognizeRootData recognizeRootData) {
        Map<String, String> recognition = parseRecognizeResult(recognizeRootData);
        if (recognition != null) {
            recognizedTextView.setText(confirmedText + pendingText + recognition.get("allString"));
            scrollToBottom(recognizedScroll);
        }

    }

    /**
     * Appends a final result to pendingText and then cuts paragraphs. Example in Chinese: at 60
     * characters or more, the text up to the last sentence-end mark moves to confirmedText; if
     * there is no such mark and the text has reached 120 characters, the cut falls at the last
     * comma or end mark instead.
     */
    private void handleFinalResult(RecognizeRootData recognizeRootData) {
        if (recognizeRootData == null) {
            return;
        }
        Map<String, String> recognition = parseRecognizeResult(recognizeRootData);
        if (recognition != null) {
            pendingText += recognition.get("allString");
            // 先按句末标点截断，截不到且过长时再按逗号截断
            if (pendingText.length() >= 60
                    && !splitConfirmedText(buildBackwardPunctRegex(true))
                    && pendingText.length() >= 120) {
                splitConfirmedText(buildForwardPunctRegex(true));
            }

            // Redraws from the stored parts only, which removes the interim text that
            // showRealtimeResult added.
            recognizedTextView.setText(confirmedText.toString() + pendingText);
            recognizedTextView.setTextColor(getResources().getColor(R.color.recognize_text));
            scrollToBottom(recognizedScroll);
        }
    }

    public final void flushConfirmedText() {
        // Closes the current paragraph by moving the pending text plus a blank line into
        // confirmedText. Nothing happens when both parts are empty, so an untouched screen gets no
        // leading blank lines.
        if (!TextUtils.isEmpty(pendingText) || !TextUtils.isEmpty(confirmedText)) {
            confirmedText.append(pendingText).append("\n\n"); // 每次持久化后增加空行
            pendingText = ""; // 清空当前不完整识别文字
        }
    }

    public final void flushTranslationPending() {
        // Same paragraph close for the translation pair, done whenever either part holds text.
        if (!TextUtils.isEmpty(translationConfirmed) || !TextUtils.isEmpty(translationPending)) {
            translationConfirmed.append(translationPending).append("\n\n"); // 每次持久化后增加空行
            translationPending = ""; // 清空当前不完整翻译文字
        }
    }

    /**
     * Cut points for long text. The Chinese set includes the full-width comma. The English set
     * needs whitespace after the mark, so a decimal such as 3.14 is not split.
     */
    public final String buildForwardPunctRegex(boolean isSourceLanguage) {
        // Chinese rules apply only when the model name is exactly 中文; every other language uses
        // the ASCII set.
        if (TextUtils.equals("中文", getLanguageName(isSourceLanguage))) {
            return "[？！，。]";
        } else {
            return "[?!,.]\\s";
        }
    }

    /**
     * Sentence-end marks only. Callers try this set before the set that includes commas.
     */
    public final String buildBackwardPunctRegex(boolean isSourceLanguage) {
        if (TextUtils.equals("中文", getLanguageName(isSourceLanguage))) {
            return "[？！。]";
        } else {
            return "[?!.]\\s";
        }
    }

    /**
     * Moves everything up to the end of the last match, plus a blank line, into confirmedText, and
     * keeps the rest pending. Example: for 你好。今天 the last match ends at index 3, so 你好。 becomes a
     * paragraph and 今天 stays pending. Returns false when nothing matches.
     */
    public final boolean splitConfirmedText(String regex) {
        boolean findRegex = false;
        Pattern p = Pattern.compile(regex);
        int id = -1;
        // 找出最后一个匹配标点符号的位置
        Matcher m = p.matcher(pendingText);
        while (m.find()) {
            id = m.end();// 更新最后匹配位置
        }
        if (id != -1) {
            confirmedText.append(pendingText.substring(0, id) + "\n\n");
            pendingText = pendingText.substring(id); // 剩余文本
            findRegex = true;
        }
        return findRegex;
    }

    /**
     * Logs and returns null when the data list is empty. allString joins the text of every item in
     * order, skipping null items, and highString is the text of the last item.
     */
    public final Map<String, String> parseRecognizeResult(RecognizeRootData recognizeRootData) {
        if (recognizeRootData == null || ListUtils.isEmpty(recognizeRootData.getData())) {
            CommonEventMonitorHelper.INSTANCE.onEvent(
                    "error",
                    "recognize",
                    "handlerRecognitionResultToString result == null || ListUtils.isEmpty(result.getData())"
            );
            return null;
        }

        Map<String, String> map = new HashMap<>();
        StringBuilder allString = new StringBuilder();
        for (RecognizeData item : recognizeRootData.getData()) {
            if (null == item) continue;
            allString.append(item.getText());
        }
        map.put("allString", allString.toString());
        map.put("highString", recognizeRootData.getData().get(recognizeRootData.getData().size() - 1).getText());
        return map;
    }

    private void translationTranslationViewSet() {
        translationTextView.setText(translationConfirmed + translationPending);
    }

    /**
     * Posted so that scrolling happens after the new text has been laid out.
     */
    public final void scrollToBottom(ScrollView scrollView) {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * The swap changes both languages, so both panels close their paragraphs before the service
     * gets the new source model code and target translate code.
     */
    public final void swapLanguages() {
        LanguageData tempSourceLanguage = targetLanguage;
        targetLanguage = sourceLanguage;
        sourceLanguage = tempSourceLanguage;

        refreshLanguageUi();

        flushConfirmedText();
        flushTranslationPending();
        if (recordingBinder != null) {
            recordingBinder.sendRecognizerData(sourceLanguage.getModelCode(), targetLanguage.getTranslateCode());
        }
    }

    /**
     * Length of each recognition window in minutes: 60 for members, 5 for everyone else.
     */
    public final int getRecognitionMinutes() {
        return MmkvHelper.defaultStore().decodeBool("USER_IS_MEMBER", false) ? 60 : 5;
    }

    /**
     * Every call opens a fresh window. The timeout is rescheduled from now, and if the service is
     * bound the recognizer starts with the current mode and codes.
     */
    public final void startRecognition() {
        timeoutLayout.setVisibility(View.GONE);
        statusText.setText(R.string.recorder_realtime_recognizing);
        scheduleRecognitionTimeout(getRecognitionMinutes());
        if (recordingBinder != null) {
            recordingBinder.startRecognizer(isSingleLanguage ? 0 : 1, sourceLanguage.getModelCode(), targetLanguage.getTranslateCode());
        }
    }

    public final void releaseRecognizer() {
        if (recordingBinder != null) {
            recordingBinder.stopRecognizer();
        }
    }

    /**
     * Disposes any earlier timeout first, so only one is ever pending. When it fires on the main
     * thread, it shows the timeout bar, changes the status text for non-members and stops the
     * recognizer, while recording continues.
     */
    public final void scheduleRecognitionTimeout(int time) {
        cancelTimeoutTimer();
        timeoutDisposable = Observable
                .timer(time, TimeUnit.MINUTES)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long timeout) throws Exception {
                        CommonEventMonitorHelper.INSTANCE.onEvent(
                                "info",
                                "recognize",
                                "recognize time arrive ,time=" + time
                        );
                        timeoutLayout.setVisibility(View.VISIBLE);
                        if (!MmkvHelper.defaultStore().decodeBool("USER_IS_MEMBER", false)) {
                            statusText.setText(R.string.recorder_realtime_recognition_end_not_vip);
                        }
                        releaseRecognizer();
                    }
                });
    }

    public final void cancelTimeoutTimer() {
        // Skips a timeout that is null or already disposed, so pause, rescheduling and destroy can
        // all call it.
        if (timeoutDisposable != null && !timeoutDisposable.isDisposed()) {
            timeoutDisposable.dispose();
        }
    }

    /**
     * Does nothing unless a recording was started and the service is bound. Besides pausing the
     * audio, it ends the recognition window, so a later resume starts a new full window.
     */
    public final void pauseRecord() {
        LogUtils.d("pauseRecord");
        if (isRecording && recordingBinder != null) {
            recordingBinder.pauseRecord();
            showPausedState();
            timeoutLayout.setVisibility(View.GONE);
            cancelTimeoutTimer();
            releaseRecognizer();
        }
    }

    /**
     * Resuming restarts recognition, which reschedules the timeout from zero.
     */
    public final void resumeRecord() {
        LogUtils.d("resumeRecord");
        if (isRecording && recordingBinder != null) {
            recordingBinder.resumeRecord();
            showRecordingState();
            startRecognition();
        }
    }

    /**
     * Translates Chinese to English. The result arrives as message 5 and errors as a message 10
     * toast; an empty string sends no request.
     */
    public final void translateText(String text) {
        if (!TextUtils.isEmpty(text)) {
            TranslateUtil.getInstance().getTranslateResult("zh2en", text, new RequestUtils.ResponseListener() {
                @Override
                public void getError(int code, String msg) {
                    CommonEventMonitorHelper.INSTANCE.onEvent(
                            "error",
                            "record",
                            "getTranslateResult code=" + code + ",msg=" + msg
                    );
                    sendUiMessage(10, msg);
                }

                @Override
                public void getResult(String result) {
                    sendUiMessage(5, result);
                }
            });
        }
    }

    /**
     * The popup covers the whole window so that its arrow can point at the more button. Its one
     * action turns screen audio capture on or off.
     */
    public final void showMorePopup() {
        int[] location = new int[2];
        moreButton.getLocationInWindow(location);
        morePopup = PopupUtils.showMorePopupWindow(this, screenCaptureGranted, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the add-capture row is handled here; other clicks leave the popup open.
                if (v.getId() == R.id.ll_add_capture_record) {
                    morePopup.dismiss();
                    // Turning capture off restarts the service recording with capture false and no
                    // grant. Recognition is started only if it is not already running.
                    if (screenCaptureGranted) {
                        screenCaptureGranted = false;
                        if(recordingBinder != null) {
                            captureLayout.setVisibility(View.GONE);
                            showRecordingState();
                            recordingBinder.startRecord(false, -1, null);
                            if (!recordingBinder.isRecognizing()) {
                                startRecognition();
                            }
                        }
                    } else {
                        // Available only on API 29 and later. A stored OK grant is reused;
                        // otherwise the system consent screen opens.
                        if (Build.VERSION.SDK_INT >= 29) {
                            if (projectionIntent != null && projectionResultCode == Activity.RESULT_OK
                                    && recordingBinder != null) {
                                screenCaptureGranted = true;
                                captureLayout.setVisibility(View.VISIBLE);
                                showRecordingState();
                                recordingBinder.startRecord(true, projectionResultCode, projectionIntent);
                                if (!recordingBinder.isRecognizing()) {
                                    startRecognition();
                                }
                            } else {
                                requestScreenCapture();
                            }
                        } else {
                            ToastHelper.show("android系统版本大于10才可以使用该功能", 0);
                        }
                    }
                }
            }
        });
        View anchor = morePopup.getContentView().findViewById(R.id.iv_triangle);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) anchor.getLayoutParams();
        // Places the arrow just below the more button, using the button's Y position in the window
        // plus its height.
        params.topMargin = location[1] + moreButton.getHeight();
        // The popup height is the screen plus the status bar, so it covers the full window when
        // drawn from the top-left corner.
        morePopup.setHeight(DisplayUtil.getScreenHeight(this) + StatusBarUtil.getStatusBarHeight(this));
        morePopup.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
    }

    public final void requestScreenCapture() {
        MediaProjectionManager projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        Intent captureIntent = projectionManager.createScreenCaptureIntent();
        // The consent result returns to onActivityResult under REQUEST_CODE.
        startActivityForResult(captureIntent, REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requires this request code, non-null data and RESULT_OK, so a cancel leaves capture off.
        // The grant is stored only when the service is bound.
        if (requestCode == REQUEST_CODE && data != null && resultCode == Activity.RESULT_OK) {
            if (recordingBinder != null) {
                screenCaptureGranted = true;
                projectionResultCode = resultCode;
                projectionIntent = data;
                if (recordingBinder != null) {
                    captureLayout.setVisibility(View.VISIBLE);
                    showRecordingState();
                    // Restarts the service recording with the projection grant, then starts
                    // recognition if it is not running.
                    recordingBinder.startRecord(true, resultCode, data);
                    if (!recordingBinder.isRecognizing()) {
                        startRecognition();
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the back icon: it pauses an active recording and asks before leaving.
        onExitRequested();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        // Teardown order: stop the service recording, close every popup and tip, cancel both
        // timers, unbind, stop listening for calls, and stop the recognizer, all before the base
        // class runs.
        if (RecordingService.isRunning) {
            stopRecordingService();
        }
        if (selectLanguagePop != null) {
            selectLanguagePop.dismissDialog();
        }

        if (listenMenuPop != null) {
            listenMenuPop.dismiss();
        }

        if (morePopup != null) {
            morePopup.dismiss();
        }

        dismissLanguageGuide();
        dismissRecordGuide();
        cancelTimeoutTimer();
        cancelRecordTimer();

        // Unbinds only if onServiceConnected delivered a binder.
        if (recordingBinder != null) {
            unbindService(recordingServiceConnection);
        }
        if (telephonyManager != null && phoneStateListener != null) {
            // LISTEN_NONE unregisters the listener, so call events stop reaching the destroyed
            // activity.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            phoneStateListener = null;
        }
        releaseRecognizer();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        CbasTracker.INSTANCE.trackShow("voiceclub_idyun_luyin");
        pageTimer.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        pageTimer.stop();
    }

    /**
     * Handles a final recognized segment. Any punctuation that comes with it is applied to the
     * existing text first, so it replaces or ends the previous sentence; the JSON is then parsed
     * and handleFinalResult runs on the UI thread.
     */
    @Override
    public void onResultWithLanguage(String result, String translatePunc) {
        if (StringUtil.isEmpty(result)) {
            CommonEventMonitorHelper.INSTANCE.onEvent(
                    "error",
                    "recognize",
                    "asr_result is empty"
            );
            return;
        }
        LogUtils.d("识别结束：" + result + ",forePunc=" + translatePunc);
        // 检查是否有有效的标点符号
        if (!TextUtils.isEmpty(translatePunc.trim())) {
            LogUtils.d("识别结束：追加符号,forePunc=" + translatePunc);
            appendRealtimePunct(translatePunc);
        }

        try {
            // Malformed JSON throws, and the catch below only logs it, so the segment is dropped.
            RecognizeRootData recognizeRootData = new Gson().fromJson(result, RecognizeRootData.class);
            LogUtils.d("识别结束：recognizeRootData=" + recognizeRootData);
            ThreadPoolUtils.runOnUiThread(() -> handleFinalResult(recognizeRootData));
        } catch (Exception e) {
            CommonEventMonitorHelper.INSTANCE.onEvent(
                    "error",
                    "recognize",
                    "onResult error=" + e.toString()
            );
            LogUtils.d("识别结束：Exception e=" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Handles a final translated segment. Punctuation is adjusted first, then the segment is
     * appended to translationPending. At 120 characters it is cut at sentence-end marks of the
     * target language, or with commas too once it reaches 250. Example: 130 characters with no end
     * mark stay pending, and at 250 the cut falls at the last comma.
     */
    @Override
    public void onTranslateResult(String result, String translatePunc) {
        if (!StringUtil.isEmpty(result)) {
            LogUtils.d("RecordStartActivity 翻译结果：" + result + ",forePunc=" + translatePunc);
            // 检查是否有有效的标点符号
            if (!TextUtils.isEmpty(translatePunc.trim())) {
                LogUtils.d("RecordStartActivity 翻译结束：追加符号,forePunc=" + translatePunc);
                appendTranslationPunct(translatePunc);
            }
            translationPending += result;
            if (translationPending.length() >= 120
                    && !splitTranslationText(buildBackwardPunctRegex(false))
                    && translationPending.length() >= 250) {
                splitTranslationText(buildForwardPunctRegex(false));
            }
            translationTranslationViewSet();
            scrollToBottom(translationScroll);
        } else {
            CommonEventMonitorHelper.INSTANCE.onEvent(
                    "error",
                    "recognize",
                    "final_asr_and_translate is empty"
            );
        }
    }

    /**
     * Same last-match split as splitConfirmedText, applied to the translation pair.
     */
    public final boolean splitTranslationText(String regex) {
        boolean findRegex = false;
        Pattern p = Pattern.compile(regex);
        int id = -1;
        // 找出最后一个匹配标点符号的位置
        Matcher m = p.matcher(translationPending);
        while (m.find()) {
            id = m.end();// 更新最后匹配位置
        }
        if (id != -1) {
            translationConfirmed.append(translationPending.substring(0, id) + "\n\n");
            translationPending = translationPending.substring(id); // 剩余文本
            findRegex = true;
        }
        return findRegex;
    }

    /**
     * Builds the default session: a name made of province, base name and the current time as MM-dd
     * HH:mm with a leading space, Chinese source with English target, and the default folder. It
     * then starts recording.
     */
    public final void initRecordSession() {
        String currentTime = new SimpleDateFormat(" MM-dd HH:mm", Locale.CHINA).format(new Date(System.currentTimeMillis()));
        String province = "";
        if (ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // The second argument is true unless the UI language code is en. For an en UI the
            // province goes to translateText and reaches the name field later through message 5,
            // not fileName; other UI languages put it into the name now.
            String detectedProvince = GPSUtils.getInstance().getProvince(this, !"en".equals(getString(R.string.str_lang_code)));
            if ("en".equals(getString(R.string.str_lang_code))) {
                translateText(detectedProvince);
            } else {
                province = detectedProvince;
            }
        }

        // A missing province, or the literal text null, leaves the name without a province.
        if (TextUtils.isEmpty(province) || province.equals("null")) {
            province = "";
        }
        sourceLanguage = new LanguageData("中文", "2101", "zh");
        targetLanguage = new LanguageData("英文", "2102", "en");
        refreshLanguageUi();
        currentListen = new TbListen();
        currentListen.setMenuId(2);
        currentListen.setMenuName(getResources().getString(R.string.listen_uncollected));
        menuNameText.setText(currentListen.getMenuName());

        fileNameInput.setText(province + getString(R.string.recorder_record_base_name) + currentTime);
        // fileName matches the field at this point. Later edits reach the service only through
        // saveRecording.
        fileName = province + getString(R.string.recorder_record_base_name) + currentTime;
        updateVipHints();
        // The tips are scheduled by posting, so they appear after the startRecord call below has
        // run.
        showLanguageGuideIfNeeded();
        // 开始录音
        startRecord();
    }


    /**
     * Shows an interim translation after the stored translation without storing it, the same way
     * showRealtimeResult handles recognition.
     */
    @Override
    public void onStateChanged(String finalText) {
        if (StringUtil.isEmpty(finalText)) {
            CommonEventMonitorHelper.INSTANCE.onEvent(
                    "error",
                    "recognize",
                    "final_asr_and_translate is empty"
            );
            return;
        }
        translationTextView.setText(translationConfirmed.toString() + translationPending + finalText);
        scrollToBottom(translationScroll);
    }

    /**
     * Handles an interim recognition result: it is parsed on the calling thread and shown on the
     * UI thread, and malformed JSON is logged and dropped.
     */
    @Override
    public void onResult(String result) {
        if (StringUtil.isEmpty(result)) {
            CommonEventMonitorHelper.INSTANCE.onEvent(
                    "error",
                    "recognize",
                    "realtime_result is empty"
            );
            return;
        }
        try {
            RecognizeRootData recognizeRootData = new Gson().fromJson(result, RecognizeRootData.class);
            ThreadPoolUtils.runOnUiThread(() -> showRealtimeResult(recognizeRootData));
        } catch (Exception e) {
            CommonEventMonitorHelper.INSTANCE.onEvent(
                    "error",
                    "recognize",
                    "onCurrentResult error=" + e.toString()
            );
            e.printStackTrace();
        }
    }

    /**
     * Stops the recognizer on any error. The timeout stays scheduled and recording goes on.
     */
    @Override
    public void onError(String message) {
        LogUtils.d("onError RecorderStartActivity  onError=" + message);
        CommonEventMonitorHelper.INSTANCE.onEvent(
                "error",
                "recognize",
                "recognize onError msg=" + message
        );
        releaseRecognizer();
    }

    /**
     * Pauses while a call rings or is active and resumes when the line goes idle. pauseRecord and
     * resumeRecord do nothing when no recording is bound.
     */
    public class CallStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    CommonEventMonitorHelper.INSTANCE.onEvent(
                            "info",
                            "record",
                            "PhoneStateListener onCallStateChanged CALL_STATE_RINGING"
                    );
                    LogUtils.d("TelephonyManager.CALL_STATE_RINGING");
                    pauseRecord();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    LogUtils.d("TelephonyManager.CALL_STATE_OFFHOOK");
                    CommonEventMonitorHelper.INSTANCE.onEvent(
                            "info",
                            "record",
                            "PhoneStateListener onCallStateChanged CALL_STATE_OFFHOOK"
                    );
                    pauseRecord();
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    LogUtils.d("TelephonyManager.CALL_STATE_IDLE");
                    CommonEventMonitorHelper.INSTANCE.onEvent(
                            "info",
                            "record",
                            "PhoneStateListener onCallStateChanged CALL_STATE_IDLE"
                    );
                    // Idle resumes the service recording and opens a new recognition window.
                    resumeRecord();
                    break;
            }
        }
    }

    /**
     * Opens the record's configuration page with the saved row as a Serializable extra. CLEAR_TOP
     * removes activities above an existing instance of that page.
     */
    public final void openConfigurationPage(TbRecordInfo tbRecordInfo) {
        Intent intent = new Intent(RecorderStartActivity.this, ConfigurationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("flutterStr", "");
        Bundle bundle = new Bundle();
        bundle.putSerializable("tbRecordInfo", tbRecordInfo);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Uses a pooled Message, and can be called from any thread because the handler runs each case
     * on the main looper.
     */
    public final void sendUiMessage(int what, Object data) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = data;
        uiHandler.sendMessage(message);
    }

    /**
     * Returns null unless the pcm path ends in .pcm. Duration and size come from the wav file on
     * disk, the name from the info data, and all three times from the timestamp string, which must
     * be numeric for Long.valueOf.
     */
    public final TbRecordInfo buildRecordInfo(PCMInfo pcmInfo, String pcmPath, String wavPath, String fileTime) {
        if (StringUtil.isNotEmpty(pcmPath) && pcmPath.endsWith(".pcm")) {
            File wavFile = new File(wavPath);
            long timeLen = FileUtils.getTimeLen(wavFile);
            TbRecordInfo recordInfo = new TbRecordInfo();
            recordInfo.format = "wav";
            // With no info data, the record gets an empty name.
            recordInfo.fileName = pcmInfo == null ? "" : pcmInfo.getRecordName();
            recordInfo.createTime = Long.valueOf(fileTime);
            recordInfo.updateTime = Long.valueOf(fileTime);
            recordInfo.lastOpenTime = Long.valueOf(fileTime);
            recordInfo.timeLen = timeLen;
            recordInfo.filePath = wavPath;
            recordInfo.pcmFilePath = pcmPath;
            recordInfo.userInfoID = UserSession.Companion.getInstance().getUserId();
            recordInfo.sampleRate = 16000;
            recordInfo.fileType = 0;
            recordInfo.fileSize = wavFile.length();
            recordInfo.menuId = currentListen.getMenuId();
            return recordInfo;
        }
        return null;
    }

    /**
     * Reads pcm_info/<timestamp>.txt and deletes it, writes the record row and its marks, and then
     * opens the configuration page either directly or through the auto-transfer dialog.
     */
    public final void saveLostRecordFile(String fileName, String recordPath, String fileTime) {
        String content = FileUtils.readContentFromDir(StorageUtils.getNewPcmDir() + File.separator + "pcm_info", fileTime + ".txt");
        // With no info file, no database row is written and the activity stays open.
        if (content == null) {
            RecordEventMonitorHelper
                    .INSTANCE
                    .onEvent(
                            RecordMonitorLog.OTHER_ERROR,
                            "uploadLostRecordFile content == null"
                    );
            return;
        }
        // Deleted right after reading, before the content is parsed.
        new File(StorageUtils.getNewPcmDir() + File.separator + "pcm_info", fileTime + ".txt").delete();
        PCMInfo pcmInfo = new Gson().fromJson(content, PCMInfo.class);
        TbRecordInfo recordInfo = buildRecordInfo(pcmInfo, fileName, recordPath, fileTime);
        TbRecordInfoDao tbRecordInfoDao = new TbRecordInfoDao(getBaseContext());

        if (recordInfo != null) {
            // updateTime is set to now, replacing the timestamp that buildRecordInfo set.
            recordInfo.updateTime = System.currentTimeMillis();
            recordInfo.uploadState = 2;
            tbRecordInfoDao.create(recordInfo);
        } else {
            RecordEventMonitorHelper
                    .INSTANCE
                    .onEvent(
                            RecordMonitorLog.OTHER_ERROR,
                            "uploadLostRecordFile recordFile == null"
                    );
            return;
        }
        if (pcmInfo != null && pcmInfo.getAudioFlags().size() > 0) {
            for (AudioMark audioMark : pcmInfo.getAudioFlags()) {
                // Each mark is tied to the row through the recordLID the row holds after create.
                audioMark.setFileId(String.valueOf(recordInfo.recordLID));
            }
            AudioMarkDao audioMarkDao = new AudioMarkDao(getBaseContext());
            audioMarkDao.create(pcmInfo.getAudioFlags());
        }
        RecordEventMonitorHelper
                .INSTANCE
                .recordRecordSaveSuccess(recordInfo.getFileName());
        // Looks the row up again. If the lookup returns nothing, no further step runs and the
        // activity stays open.
        List<TbRecordInfo> recordList = tbRecordInfoDao.queryForMatching(recordInfo);
        boolean autoTransfer = MmkvHelper.defaultStore().decodeBool("auto_transfer_setting", false);
        if (!ListUtils.isEmpty(recordList)) {
            // With auto transfer on, the first match opens directly. Otherwise the dialog decides:
            // its onDismiss opens the page, while onShow and onRefresh only close this screen.
            if (autoTransfer) {
                openConfigurationPage(recordList.get(0));
                finish();
                return;
            }

            AutoTransferDialog.Companion.show(this, new PopupActions() {
                @Override
                public void onShow() {
                    finish();
                }

                @Override
                public void onDismiss() {
                    openConfigurationPage(recordList.get(0));
                    finish();
                }

                @Override
                public void onRefresh() {
                    finish();
                }
            });
        }
    }

    public final String getLanguageName(boolean isSourceLanguage) {
        if (isSourceLanguage) {
            return sourceLanguage.getModelName();
        } else {
            return targetLanguage.getModelName();
        }
    }

    /**
     * Applies the punctuation from a final result to the text so far: if the text already ends
     * with a mark, that mark is replaced; otherwise the new one is appended. Example in English:
     * pending "hello, " with ". " becomes "hello. ". The English pattern covers a mark plus its
     * space, which is why two characters are removed.
     */
    public final void appendRealtimePunct(String translatePunc) {
        boolean isChinese = isChineseLanguage(sourceLanguage.getModelName());
        String punctPattern = buildPunctSuffixRegex(isChinese);
        // With no text yet, there is nothing to punctuate.
        if (TextUtils.isEmpty(pendingText) && TextUtils.isEmpty(confirmedText)) {
        } else {
            // Works on pendingText when it holds text; otherwise it works on the end of
            // confirmedText.
            if (TextUtils.isEmpty(pendingText)) {
                if (confirmedText.toString().matches(".*"+punctPattern)) {
                    // 替换末尾标点
                    if (isChinese) {
                        confirmedText = new StringBuilder(confirmedText.substring(0, confirmedText.length() - 1) + translatePunc);
                    } else {
                        confirmedText = new StringBuilder(confirmedText.substring(0, confirmedText.length() - 2) + translatePunc);
                    }
                } else {
                    // 追加一个标点
                    confirmedText = new StringBuilder(confirmedText + translatePunc);
                }
            } else {
                if (pendingText.matches(".*"+punctPattern)) {
                    if (isChinese) {
                        pendingText = pendingText.substring(0, pendingText.length() - 1) + translatePunc;
                    } else {
                        pendingText = pendingText.substring(0, pendingText.length() - 2) + translatePunc;
                    }
                } else {
                    pendingText = pendingText + translatePunc;
                }
            }
        }
    }

    /**
     * Applies the same replace-or-append rule to the translation after converting the mark: to
     * Chinese when the target is 中文, or to English when only the source is 中文. Example: with
     * source 中文, the full-width period becomes ". ".
     */
    public final void appendTranslationPunct(String translatePunc) {
        // isChinese follows the target language and decides whether one or two trailing characters
        // are replaced.
        boolean isChinese = isChineseLanguage(targetLanguage.getModelName());
        String punctPattern = buildPunctSuffixRegex(isChinese);
        if (TextUtils.isEmpty(translationPending) && TextUtils.isEmpty(translationConfirmed)) {
        } else {
            if (TextUtils.equals("中文", targetLanguage.getModelName())) {
                translatePunc = toChinesePunct(translatePunc);
            } else if (TextUtils.equals("中文", sourceLanguage.getModelName())) {
                translatePunc = toEnglishPunct(translatePunc);
            }
            LogUtils.d("RecordStartActivity replaceTranslateForePunc：isChinese=" + isChinese + ",translatePunc=" + translatePunc);

            if (TextUtils.isEmpty(translationPending)) {
                if (translationConfirmed.toString().matches(".*"+punctPattern)) {
                    // 替换末尾标点
                    if (isChinese) {
                        translationConfirmed = new StringBuilder(translationConfirmed.substring(0, translationConfirmed.length() - 1) + translatePunc);
                    } else {
                        translationConfirmed = new StringBuilder(translationConfirmed.substring(0, translationConfirmed.length() - 2) + translatePunc);
                    }
                } else {
                    // 追加一个标点
                    translationConfirmed = new StringBuilder(translationConfirmed + translatePunc);
                }
            } else {
                if (translationPending.matches(".*"+punctPattern)) {
                    if (isChinese) {
                        translationPending = translationPending.substring(0, translationPending.length() - 1) + translatePunc;
                    } else {
                        translationPending = translationPending.substring(0, translationPending.length() - 2) + translatePunc;
                    }
                } else {
                    translationPending = translationPending + translatePunc;
                }
            }
        }
    }

// 1. 判断当前语言是否为中文
public boolean isChineseLanguage(String lang) {
    // Exact match on the model name, so only 中文 counts as Chinese.
    return TextUtils.equals("中文", lang);
}

// 2. 构造正则（根据语言）
public final String buildPunctSuffixRegex(boolean isChinese) {
    // Chinese matches one full-width mark at the end. English matches one ASCII punctuation mark
    // followed by one whitespace at the end, which is why the English branches cut two characters.
    String standardChinesePunc = "[，。！？；：“”‘’（）【】《》]$";
    String standardEnglishPunc = "([\\p{Punct}])\\s$";
    return isChinese ? standardChinesePunc : standardEnglishPunc;
}
}
