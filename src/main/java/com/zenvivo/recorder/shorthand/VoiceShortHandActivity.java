/*
 * A screen pinned to the bottom of the window that records speech, shows live transcription in an
 * editable text box, and saves the audio plus text as a note. A presenter drives it and calls back
 * through the ShortHandView methods. Tapping the record area requests a resource lock. A granted
 * lock starts recording and recognition, and the presenter's callbacks move the record button
 * through the loading, recording, stopped and idle looks via applyState. Saving while recognition
 * runs first stops it and waits for the final result before the note file is written.
 */
package com.zenvivo.recorder.shorthand;

import androidx.databinding.DataBindingUtil;

import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.zenvivo.recorder.util.ThreadPoolUtils;
import com.zenvivo.recorder.util.StringUtil;
import app.ui.databinding.EditPageBinding;
import app.modules.recorder.mvp.contract.ShortHandPresenter;
import app.modules.recorder.mvp.contract.ShortHandView;
import app.modules.recorder.mvp.presenter.ShortHandPresenterImpl;
import app.modules.recorder.shorthand.PermissionPreDialogListener;
import app.modules.recorder.shorthand.PermissionSettingListener;
import app.modules.recorder.shorthand.RealtimeTextRunnable;
import app.modules.recorder.shorthand.SaveFinishRunnable;
import app.modules.recorder.shorthand.ShortHandCountDownTimer;
import app.modules.recorder.shorthand.ShortHandKeyboardListener;
import app.modules.recorder.shorthand.state.RecognitionState;
import app.modules.recorder.statistics.StatisticsHelper;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.base.mvp.BasePresenterActivity;
import com.zenvivo.recorder.entity.RecognizeRootData;
import com.zenvivo.recorder.entity.shorthand.ShortHandLock;
import com.zenvivo.recorder.util.ClickControl;
import com.zenvivo.recorder.util.SoftKeyBoardListener;
import com.zenvivo.recorder.util.StatusBarUtil;
import com.zenvivo.recorder.util.permission.PermissionUtils;

import java.util.Map;

/**
 * 语音速记界面
 */
public class VoiceShortHandActivity extends BasePresenterActivity<ShortHandPresenter>
        implements ShortHandView,
        View.OnClickListener, TextWatcher, View.OnFocusChangeListener {
    public EditPageBinding binding;
    public RotateAnimation rotateAnimation;
    public boolean recognizing;                //是否在识别中
    public boolean  saving=false;              //是否收到点击保存标识
    /**
     * When true at onStart, permissions are requested again; it is reset to false after every
     * onStart.
     */
    public boolean needResume = false;

    /**
     * Passed to createNoteFile when the note is written.
     */
    public long recordDuration;
    public RecognitionState recognitionState = RecognitionState.NOT_RECOGNITION;//初始状态
    public ClickControl recordClick;
    public ClickControl saveClick;
    public ClickControl closeClick;
    /**
     * Id of the currently held lock. An empty value means none is held, and onDestroy checks for
     * that before releasing.
     */
    public String currentLockId;
    public CountDownTimer countDownTimer;           //识别倒计时
    /**
     * The latest result from onResultUpdate or onFinalResult; it is written into the note file.
     */
    public RecognizeRootData recognizeData;
    /**
     * True while a save waits for the final recognition result. onFinalResult then completes the
     * save, and onError abandons it.
     */
    public boolean pendingSave;

    @Override
    public int getLayoutId() {
        return 0;//布局由数据绑定设置
    }

    @Override
    public boolean initDataBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_voice_shorthand);
        return true;
    }

    @Override
    public ShortHandPresenter createPresenter() {
        return new ShortHandPresenterImpl(this, this);
    }

    @Override
    public void initView() {
        super.initView();
        //设置进入动画
        overridePendingTransition(R.attr.srlDrawableArrowSize, R.attr.srlDrawableMarginRight);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawableResource(R.color.material_deep_teal_200);
        setFinishOnTouchOutside(false); //点击外部不消失
        SoftKeyBoardListener.setListener(this, new ShortHandKeyboardListener(this));
        //录制按钮防抖
        recordClick = new ClickControl(1000);
        //保存按钮防抖
        saveClick = new ClickControl(1000);
        // The close button gets the same 1000 ms debounce as record and save.
        closeClick = new ClickControl(1000);
    }

    @Override
    public void initData() {
        super.initData();
        // Permissions are requested as soon as data initialization runs; denial or rationale
        // outcomes come back through the view callbacks below.
        presenter.requestPermissions();
    }

    @Override
    public void initListener() {
        super.initListener();
        binding.icClose.setOnClickListener(this);
        binding.tvSave.setOnClickListener(this);
        binding.editText.addTextChangedListener(this);
        binding.editText.setMovementMethod(ScrollingMovementMethod.getInstance());
        binding.layoutRecorder.setOnClickListener(this);
        binding.editText.setOnFocusChangeListener(this);
        //属性初始化
        int bottomNavigationBarHeight=StatusBarUtil.getNavigationBarHeight(this);
        // Above Android 10 (Q) the navigation-bar height is not added to the bottom margin.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            bottomNavigationBarHeight=0;
        }
        LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) binding.layoutRecorder.getLayoutParams();
        // Bottom margin is the navigation-bar height plus the bottom dimension. For example, a 48
        // px bar and a 40 px dimension give 88 px; above Q the same dimension gives 40 px.
        layoutParams.setMargins(0,getResources().getDimensionPixelSize(R.dimen.shorthand_recorder_margin_top),0,bottomNavigationBarHeight+getResources().getDimensionPixelSize(R.dimen.shorthand_recorder_margin_bottom));
    }


    @Override
    public void onError(int errorStatus, String errorStr) {
        Log.d("速记", "录音错误状态码：" + errorStatus + ";录音错误：" + errorStr);
        // Stopping first moves the button to RECOGNITION_STOP, cancels the countdown and releases
        // the lock.
        stopRecognition();
        showToast(errorStr);
        recognizing = false;
        // A save waiting for the final result is dropped, because no result will follow; clearing
        // saving lets the user tap save again.
        if (pendingSave) {
            pendingSave = false;
            saving = false;
            hideLoading();
        }

    }

    @Override
    public void onRealtimeText(String data) {
        //实时识别的结果
        ThreadPoolUtils.runOnUiThread(new RealtimeTextRunnable(this, data));
    }

    @Override
    public void onRecognitionStarted() {
        // Sets RECOGNITION_ING and starts the 60 s countdown before recognizing is flagged.
        beginRecognition();
        recognizing = true;

    }

    @Override
    public void onFinalResult(RecognizeRootData resultData) {
        Log.d("速记", "result:" + resultData);
        // Hides any loading shown by saveRecording while it waited for this result.
        hideLoading();
        recognizeData = resultData;
        Map<String, String> textMap = presenter.toTextMap(resultData);
        // A null map leaves the text box unchanged.
        if (textMap != null) {
            binding.editText.setText(textMap.get("allString"));
            binding.editText.setTextColor(getResources().getColor(R.color.black_0f1876ff));
        }
        //收到最终结果后继续保存
        if (pendingSave) {
            // recognizing is cleared before the note is written, and pendingSave is cleared only
            // after saveNoteFile returns.
            recognizing = false;
            saveNoteFile();
            pendingSave = false;
        }
    }

    /**
     * 保存笔记文件
     */
    public final void saveNoteFile() {
        // Each failure path clears saving and hides the loading, so the save button works again.
        // On success, saving stays set until onSaveResult.
        showLoading("正在保存速记文件");

        String m4aRelativePath = presenter.getAudioFilePath();
        if (StringUtil.isEmpty(m4aRelativePath)) {
            saving = false;
            hideLoading();
            showToast("保存失败，请重试");
            return;
        }
        String filePath = presenter.createNoteFile(recordDuration, recognizeData, binding.editText.getText().toString());
        if (StringUtil.isEmpty(filePath)) {
            saving = false;
            hideLoading();
            showToast("保存失败，请重试");
            return;
        }
        // The outcome arrives later through onSaveResult.
        presenter.saveNote(m4aRelativePath, filePath, currentLockId);
    }

    @Override
    public void onRecordEnd(int status) {
        Log.d("速记", "录音结束状态码：" + status);
        stopRecognition();
        recognizing = false;
    }


    @Override
    public void onVolumeChanged(double decibel) {
        // Maps the level to a 0–100 wave height, using a steeper factor for louder input. For
        // example, 0.1 gives 15, 0.3 gives 60, and 0.5 falls into the last branch and gives 150,
        // which is capped to 100; 0 also falls there and gives 0.
        int volumeImage = 0;
        if (decibel > 0 && decibel < 0.2) {
            volumeImage = (int) (decibel * 150);
        } else if (decibel >= 0.2 && decibel < 0.5) {
            volumeImage = (int) (decibel * 200);

        } else {
            volumeImage = (int) (decibel * 300);
        }
        if (volumeImage > 100) {
            volumeImage = 100;
        }
        binding.waveView.setVolume(volumeImage);
    }

    @Override
    public void onPermissionDenied(int status) {
        showPermissionSettingDialog(status);
    }

    @Override
    public void onPermissionRationale(int status) {
        showPermissionRationale(status);
    }

    @Override
    public void onVipChecked(boolean isVip) {
        // For a VIP the lock id is emptied, so onDestroy releases nothing.
        if (isVip) {
            currentLockId = "";
        }
    }

    @Override
    public void onLockResult(boolean requestSucceeded, ShortHandLock lock, String msg, boolean isReady) {
        // Redraws the current state before any branch below replaces it.
        applyState(recognitionState);
        if (requestSucceeded) {//有资源
            // isReady picks which idle state to return to: RECOGNITION_STOP shows the re-record
            // label, and NOT_RECOGNITION shows the record label.
            if (lock == null) {
                if (isReady) {
                    recognitionState = RecognitionState.RECOGNITION_STOP;
                } else {
                    recognitionState = RecognitionState.NOT_RECOGNITION;
                }
                applyState(recognitionState);
                //资源不足，不能开始录音
                StatisticsHelper.INSTANCE.onEvent("idy_audio.voicenotes.poor.click");
                currentLockId = "";
                showToast("转写资源不足,请稍后");
            } else {
                // No state change here, so the loading look stays until a later callback such as
                // onRecognitionStarted or onStateChanged sets one.
                currentLockId = lock.lockId;//获取资源成功
                presenter.startRecord();//开启录音
                presenter.startRecognize();//开启转写
            }
        } else {//处理失败
            // A failed request falls back to the same isReady choice as the no-lock case and shows
            // the server message.
            if (isReady) {
                recognitionState = RecognitionState.RECOGNITION_STOP;
            } else {
                recognitionState = RecognitionState.NOT_RECOGNITION;
            }
            applyState(recognitionState);
            currentLockId = "";
            showToast(msg);
        }

    }

    @Override
    public void onSaveResult(boolean saved) {
        // Cleared on both outcomes, so a failed save can be retried.
        saving = false;
        hideLoading();
        //保存成功后在主线程处理
        if (saved) {
            ThreadPoolUtils.runOnUiThread(new SaveFinishRunnable(this));
        }
    }

    @Override
    public void onResultUpdate(RecognizeRootData data) {
        // Keeps the newest result for saving and shows allString with highString highlighted.
        recognizeData = data;
        Map<String, String> textMap = presenter.toTextMap(data);//获取处理好了的最终的识别结果，分别对应高亮之前的文字和高亮之后的文字
        if (textMap != null) {
            binding.editText.setHighlightText(textMap.get("allString"), textMap.get("highString"));//关联高亮
        }
    }

    @Override
    public void onStateChanged(RecognitionState status) {
        recognitionState = status;
        applyState(status);
    }


    @Override
    public void onStart() {
        super.onStart();
        // needResume is checked first and then always reset, so the permission request repeats at
        // most once per flag set.
        if (needResume) {
            presenter.requestPermissions();
        }
        needResume = false;
    }

    /**
     * 根据录音状态设置界面状态
     */
    public final void applyState(RecognitionState status) {
        // Only LOADING_LOCK disables the record area and spins the icon, and only RECOGNITION_STOP
        // makes the text editable. A status not listed here leaves the views as they are.
        if (status == RecognitionState.LOADING_LOCK) {
            binding.layoutRecorder.setEnabled(false);
            binding.layoutRecorder.setBackground(getResources().getDrawable(R.drawable.ic_forward_10));
            binding.ivRecorder.setBackgroundResource(R.drawable.ic_icon_sync_wg);
            binding.tvRecorder.setText("加载中");
            binding.editText.setEnable(false);
            startRotateAnimation();
        } else if (status == RecognitionState.NOT_RECOGNITION) {
            binding.layoutRecorder.setEnabled(true);
            binding.layoutRecorder.setBackground(getResources().getDrawable(R.drawable.ic_forward_10));
            binding.ivRecorder.setBackgroundResource(R.drawable.ic_icon_zx_fail);
            binding.tvRecorder.setText("录音");
            binding.editText.setEnable(false);
            stopRotateAnimation();
        } else if (status == RecognitionState.RECOGNITION_ING) {
            binding.layoutRecorder.setEnabled(true);
            binding.layoutRecorder.setBackground(getResources().getDrawable(R.drawable.ic_import_4));
            binding.ivRecorder.setBackgroundResource(R.drawable.ic_idy_share);
            binding.tvRecorder.setText("停止");
            binding.editText.setEnable(false);
            stopRotateAnimation();
        } else if (status == RecognitionState.RECOGNITION_STOP) {
            binding.layoutRecorder.setEnabled(true);
            binding.layoutRecorder.setBackground(getResources().getDrawable(R.drawable.ic_forward_10));
            binding.ivRecorder.setBackgroundResource(R.drawable.ic_icon_zx_fail);
            binding.tvRecorder.setText("重录");
            binding.editText.setEnable(true);
            stopRotateAnimation();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ic_close://关闭页面
                // Taps rejected by the debounce are ignored.
                if (!closeClick.canClick()) {
                    return;
                }
                // When the text box has focus, the keyboard is hidden before the screen closes.
                if (binding.editText.hasFocus()) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                finish();
                break;
            case R.id.tv_save://保存录音
                if (!saveClick.canClick()) {
                    return;
                }
                StatisticsHelper.INSTANCE.onEvent("idy_audio.voicenotes.save.click");
                saveRecording();
                break;
            case R.id.layout_recorder://录音
                if (!recordClick.canClick()) {
                    return;
                }
                // NOT_RECOGNITION requests a fresh lock, RECOGNITION_ING stops recognition, and
                // RECOGNITION_STOP clears the text and requests a lock with true. A tap in
                // LOADING_LOCK does nothing, and the area is disabled in that state anyway.
                if (recognitionState == RecognitionState.NOT_RECOGNITION) {
                    recognitionState = RecognitionState.LOADING_LOCK;
                    applyState(recognitionState);
                    presenter.requestLock(false);
                } else if (recognitionState == RecognitionState.RECOGNITION_ING) {
                    //停止录音，停止转写
                    StatisticsHelper.INSTANCE.onEvent("idy_audio.voicenotes.stop.click");
                    presenter.stopRecognize();
                } else if (recognitionState == RecognitionState.RECOGNITION_STOP) {
                    //重新录音
                    StatisticsHelper.INSTANCE.onEvent("idy_audio.voicenotes.restart.click");
                    binding.editText.setText("");
                    recognitionState = RecognitionState.LOADING_LOCK;
                    applyState(recognitionState);
                    presenter.requestLock(true);
                }
                break;

        }
    }

    /**
     * 开始语音录音、实时识别语音
     */
    public final void beginRecognition() {
        startCountDown();
        recognitionState = RecognitionState.RECOGNITION_ING;
        applyState(recognitionState);
        // Redraws the wave view for the new recording.
        binding.waveView.invalidate();
    }

    /**
     * 停止语音录音、实时识别语音
     */
    public final void stopRecognition() {
        // The timer is cancelled and dropped, so the next startCountDown builds a new one.
        cancelTimer();//停止录音，取消倒计时
        binding.countdownLayout.setVisibility(View.GONE);
        recognitionState = RecognitionState.RECOGNITION_STOP;
        applyState(recognitionState);
        presenter.releaseLock(currentLockId);//释放当前存在的资源
    }

    /**
     * 开始倒计时60s
     */
    public final void startCountDown() {
        binding.countdownLayout.setVisibility(View.VISIBLE);
        // Because cancelTimer nulls the timer, each recording normally gets a fresh 60000 ms timer
        // ticking every 1000 ms, which is 60 ticks.
        if (countDownTimer == null) {
            countDownTimer = new ShortHandCountDownTimer(VoiceShortHandActivity.this, 60000, 1000);
        }
        countDownTimer.start();
    }

    /**
     * 取消倒计时
     */
    public final void cancelTimer() {
        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Whitespace-only text counts as empty; for example, "  " keeps save disabled and greyed.
        if (editable.toString().trim().length() > 0) {
            binding.tvSave.setEnabled(true);
            binding.tvSave.setTextColor(getResources().getColor(R.color.black_404b5b));
        } else {
            binding.tvSave.setEnabled(false);
            binding.tvSave.setTextColor(getResources().getColor(R.color.black10));
        }
    }

    /**
     * 录音转圈动画
     */
    public final void startRotateAnimation() {
        // Rebuilt after stopRotateAnimation nulls it. Each turn takes 2000 ms and repeats until
        // the animation is stopped.
        if (rotateAnimation == null) {
            rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);//建立旋转动画
        }
        rotateAnimation.setDuration(2000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());//设置插入器
        rotateAnimation.setFillAfter(true);//停留在结束位置
        binding.ivRecorder.setAnimation(rotateAnimation);
        binding.ivRecorder.startAnimation(rotateAnimation);
    }

    public final void stopRotateAnimation() {
        if (rotateAnimation != null) {
            // Clearing the view first stops the spin before the animation object is discarded.
            binding.ivRecorder.clearAnimation();
            rotateAnimation.cancel();
            rotateAnimation = null;
        }

    }

    @Override
    public void finish() {//设置退出动画
        super.finish();
        overridePendingTransition(R.attr.srlDrawableArrowSize, R.attr.srlDrawableMarginRight);
    }

    /**
     * 保存点击
     */
    public final void saveRecording() {
        if (saving) {
            //重复点击
            return;
        }
        saving = true;
        // If recognition is still running, the save waits. onFinalResult finishes it, or onError
        // abandons it.
        if (recognizing) {
            //未收到最终结果的情况下，进行保存
            showLoading("正在保存处理数据");
            pendingSave = true;
            presenter.stopRecognize();
        } else {
            saveNoteFile();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases a lock that is still held, then stops the timer and recognition before freeing
        // the presenter.
        if (StringUtil.isNotEmpty(currentLockId)) {
            presenter.releaseLock(currentLockId);
        }
        cancelTimer();
        presenter.stopRecognize();
        presenter.release();
        presenter.onDestroy();
    }

    /**
     * 获取权限
     */
    public final void showPermissionRationale(int status) {
        String message = "";
        String title = "";
        // Status 1 asks for storage, 2 asks for recording, and any other value asks for both.
        if (status == 1) {
            title = "“i笛云听写”想访问您的存储";
            message = "i笛云想要获取您的存储权限来录音";
        } else if (status == 2) {
            title = "“i笛云听写”想访问您的录音";
            message = "i笛云想要获取您的录音权限来录音";
        } else {
            title = "“i笛云听写”想访问您的录音和存储";
            message = "i笛云想要获取您的存储权限和录音权限来录音";
        }
        PermissionUtils.showRequestPermissionPreDialog(this, title, message, new PermissionPreDialogListener(this));
    }

    /**
     * 获取授权失败引导用户打开权限
     */
    public final void showPermissionSettingDialog(int status) {
        final String message;
        String title;
        // Uses the same status mapping as the rationale dialog: 1 for storage, 2 for recording,
        // and anything else for both.
        if (status == 1) {
            title = "未授权使用存储";
            message = "请在【设置-应用程序-i笛云听写-权限】中开启存储权限";
        } else if (status == 2) {
            title = "未授权使用录音";
            message = "请在【设置-应用程序-i笛云听写-权限】中开启录音权限";
        } else {
            title = "未授权使用存储和录音";
            message = "请在【设置-应用程序-i笛云听写-权限】中开启录音权限和存储权限";
        }
        PermissionUtils.showRequestPermissionSettingDialog(this, title, message, new PermissionSettingListener(this));
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            case R.id.editText:
                // Only gaining focus on the text box is counted; losing focus and other views are
                // ignored.
                if (hasFocus) {
                    StatisticsHelper.INSTANCE.onEvent("idy_audio.voicenotes.update.click");
                }
                break;
            default:
                break;
        }
    }
}
