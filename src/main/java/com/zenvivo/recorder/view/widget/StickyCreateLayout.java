/*
 * Drives a voice-to-note panel: it registers itself with the shared speech recognizer and turns
 * each start, partial result, final result, end and error callback into a display state with
 * images, texts, a decibel wave and slide or blink animations. The recognizer's state is shared
 * through the static StickySpeechRecognizeManager.mStickyCreateCurrentState. This view sets it to
 * 1 while speech runs, 0 when a result or error arrives and 2 once usable text exists, and the
 * decibel loop, the blink and the note-saving path read it. A Handler counts down 30 one-second
 * messages per recording and shows the last five seconds in place of the state image. Every final
 * result and the two handled error codes end in stickyCountDownTimer, which shows the success or
 * failure row and, 2200 ms later, tells the StickyViewClickListener the panel is done.
 */
package com.zenvivo.recorder.view.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvivo.recognize.library.RecognitionListener;
import com.zenvivo.recognize.library.bean.RecognizeResult;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.db.dao.StickyFileDao;
import com.zenvivo.recorder.entity.StickyFile;
import com.zenvivo.recorder.entity.UpdateRecordFileEvent;
import com.zenvivo.recorder.speech.StickySpeechRecognizeManager;
import com.zenvivo.recorder.util.SoundPoolUtils;
import com.zenvivo.recorder.view.dialog.StickyEditDialog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public class StickyCreateLayout extends FrameLayout implements RecognitionListener {
    /**
     * Obtained in initView. setListener then registers this view as its RecognitionListener, so
     * each constructor must run initView before setListener.
     */
    private StickySpeechRecognizeManager mRecognizeManager;
    // 剩余秒数不超过该值时显示倒计时
    private static final int COUNT_DOWN_FIVE = 5;
    /**
     * Pixel offset for the translationY of mFlRecordingLayout. The recording frame slides 550 px
     * up once text appears and back to 0 when the panel resets or a recording ends with no text.
     */
    private static final int ANIMATION_TRANSLATION_Y = -550;

    private TextView mTvStickyRecognize;
    private ImageView mStickyStateImageView;
    private TextView mStickyStateText;
    private TextView mStickyButtonHint;
    private LinearLayout mLlSticktyBottomLayout;
    private CirCleProgressView mStickyCircleProgressView;
    private ImageView mStickyProgressStateIcon;
    private ImageView mIvStickyDelete;
    private FrameLayout mFlStickCreateLayout;
    private StickyFileDao mStickyFileDao;
    private ImageView mIvStickyEdit;
    private StickyEditDialog mStickyEditDialog;
    private FrameLayout mFlRecordingLayout;
    private HorVoiceView mStickyHorVoiceView;
    /**
     * Latest non-empty recognized text. onResult keeps it when the final result is empty, and both
     * the edit button and createStickyForDb save it.
     */
    private String mStickyCurrentContent = "";
    /**
     * Guards moveStateImageForUp and moveStateImageDown so each only animates from the opposite
     * position. The slide-up sets it when its animation ends; the slide-down clears it as soon as
     * it starts.
     */
    private boolean isStickyStatePositionForUp;
    private TextView mStickySHintCountDown;
    /**
     * Single-thread executor for the decibel polling loop. It is created lazily in
     * setViewForStart, and shut down and cleared on detach.
     */
    private ExecutorService mSingleThreadExecutor;
    /**
     * Polling task built once and reused for every recording until resetStickyLayoutView clears
     * it.
     */
    private Runnable updateDecibleRunnable;
    /**
     * Created on first use with a 2200 ms span and reused after that; recycleCountDownTimer
     * cancels and drops it.
     */
    private StickyCountDownTimer mStickyCountDownTimer;

    public StickyCreateLayout(@NonNull Context context) {
        super(context);
        initView();
        setListener();
    }

    public StickyCreateLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
        setListener();
    }

    public StickyCreateLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        setListener();
    }

    private void initView() {
        // With attachToRoot set to true the layout's children go directly under this FrameLayout,
        // and the returned view is this layout itself.
        View inflateView = LayoutInflater.from(getContext()).inflate(R.layout.layout_sticky_create, this, true);
        mTvStickyRecognize = (TextView) inflateView.findViewById(R.id.tv_stick_hint_text);
        mStickyStateImageView = (ImageView) inflateView.findViewById(R.id.sticky_for_recording);
        mStickyStateText = (TextView) inflateView.findViewById(R.id.tv_stick_state_text);
        mStickySHintCountDown = (TextView) inflateView.findViewById(R.id.tv_stick_hint_count_down);
        mLlSticktyBottomLayout = (LinearLayout) inflateView.findViewById(R.id.ll_sticky_bottom);
        mIvStickyDelete = (ImageView) inflateView.findViewById(R.id.sticky_delete);
        mFlStickCreateLayout = (FrameLayout) inflateView.findViewById(R.id.fl_sticky_create_layout);
        mIvStickyEdit = (ImageView) inflateView.findViewById(R.id.sticky_edit);
        mFlRecordingLayout = (FrameLayout) inflateView.findViewById(R.id.fl_recording_voice);
        mStickyHorVoiceView = (HorVoiceView) inflateView.findViewById(R.id.sticky_voice_decibel);
        mStickyCircleProgressView = (CirCleProgressView) inflateView.findViewById(R.id.sticky_create_circle_progress);
        mStickyProgressStateIcon = (ImageView) inflateView.findViewById(R.id.stick_create_icon);
        mStickyButtonHint = (TextView) inflateView.findViewById(R.id.tv_stick_record_button_hint);
        mRecognizeManager = StickySpeechRecognizeManager.getRecognizer(getContext());
        // Lets long recognized text scroll inside the TextView, which scrollRecognizeContent
        // relies on to show the newest line.
        mTvStickyRecognize.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The no-argument Handler binds to the Looper of the thread that builds this view, so
        // countdown messages run on that thread. Each message decrements messageCountTime and,
        // unless time is up, reposts itself one second later.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Trace from the reset value 30: the 25th message leaves 5 and shows "5", and the
                // 29th shows "1". The 30th message, 30 seconds after onStartOfSpeech, drops the
                // value below 1 and ends the countdown without reposting.
                if (msg.what == MESSAGE_OF_WHAT) {
                    messageCountTime--;
                    if (messageCountTime < 1) {
                        // Resetting makes the state image, wave and state text visible again, so
                        // the wave is hidden again right after. setViewForRecognizing only changes
                        // the view if some text was already recognized.
                        removeTimeOutTimerWithViewVisible(true);
                        mStickyHorVoiceView.setVisibility(View.GONE);
                        setViewForRecognizing();
                    } else if (messageCountTime <= 5) {
                        setTimeOutCountViewVisible(true);
                        mStickySHintCountDown.setText(messageCountTime + "");
                        mHandler.sendEmptyMessageDelayed(MESSAGE_OF_WHAT, 1000);
                    } else {
                        setTimeOutCountViewVisible(false);
                        mHandler.sendEmptyMessageDelayed(MESSAGE_OF_WHAT, 1000);
                    }
                }
            }
        };
    }

    /**
     * Switches the centre between the countdown digits (true) and the state image, decibel wave
     * and state text (false). The blink is cleared before the state text is hidden, so the text is
     * at full alpha when it comes back.
     */
    private void setTimeOutCountViewVisible(boolean isVisible) {
        if (isVisible) {
            mStickySHintCountDown.setVisibility(View.VISIBLE);
            mStickyStateImageView.setVisibility(View.GONE);
            mStickyHorVoiceView.setVisibility(View.GONE);
            clearStateTextAnimation();
            mStickyStateText.setVisibility(View.GONE);
        } else {
            mStickySHintCountDown.setVisibility(View.GONE);
            mStickyStateImageView.setVisibility(View.VISIBLE);
            mStickyHorVoiceView.setVisibility(View.VISIBLE);
            mStickyStateText.setVisibility(View.VISIBLE);
        }
    }

    private void setListener() {
        // From here on the recognizer's callbacks reach onStartOfSpeech, onCurrentResult,
        // onResult, onEndOfSpeech and onError of this view.
        mRecognizeManager.setRecognitionLitener(this);
        mFlStickCreateLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks on the panel and on the delete icon only forward the view to the
                // listener; with no listener set they do nothing.
                if (mViewClickListener != null) {
                    mViewClickListener.onStickyViewClick(v);
                }
            }
        });

        mIvStickyDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("StickyRecognizer", "handleCountDownOver(false)：取消创建");
                if (mViewClickListener != null) {
                    mViewClickListener.onStickyViewClick(v);
                }
            }
        });
        mIvStickyEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the current text as a new, not-completed note before the editor opens, so
                // the dialog works on a StickyFile that is already saved. It then posts the
                // refresh event and forwards the click. Nothing happens when no listener is set.
                if (mViewClickListener != null) {
                    StickyFile stickyFile = new StickyFile();
                    stickyFile.setCompleted(false);
                    stickyFile.setCreateTime(System.currentTimeMillis());
                    stickyFile.setCompleteTime(System.currentTimeMillis());
                    stickyFile.setStickyContent(mStickyCurrentContent);
                    // The DAO is created lazily and shared with createStickyForDb.
                    if (mStickyFileDao == null) mStickyFileDao = new StickyFileDao(getContext());
                    mStickyFileDao.create(stickyFile);
                    //创建完成之后通知更新 UI
                    EventBus.getDefault().post(new UpdateRecordFileEvent());
                    mStickyEditDialog = new StickyEditDialog(getContext(), stickyFile);
                    mStickyEditDialog.show();
                    mViewClickListener.onStickyViewClick(v);

                }
            }
        });
    }

    /*
    * 通知EditText输入光标显示出来
    * */
    public void onSoftKeyboardOpened() {
        // Both keyboard hooks act on the last dialog opened from the edit button. Before any edit
        // click they do nothing.
        if (mStickyEditDialog != null) {
            mStickyEditDialog.setCursorVisible(true);
        }
    }

    /*
    * 通知EditText输入光标隐藏
    * */
    public void onSoftKeyboardClosed() {
        if (mStickyEditDialog != null) {
            mStickyEditDialog.setCursorVisible(false);
        }
    }

    /*
    * 恢复Sticky窗口数据到默认状态
    * */
    public void resetStickyLayoutView() {
        // Dropping the task makes the next setViewForStart build a new polling task. The
        // slide-down only runs if the frame is currently up.
        updateDecibleRunnable = null;
        mStickyCurrentContent = "";
        mStickyStateText.clearAnimation();
        mStickyCircleProgressView.resetCircleProgressView();
        moveStateImageDown();
        mLlSticktyBottomLayout.setVisibility(GONE);
    }

    public void setHorVoiceViewColor(int color) {
        // The wave colour is also switched by handleButtonHintEvent, between the normal line
        // colour and the fail colour.
        mStickyHorVoiceView.setPaintColor(color);
    }

    /*
    * Sticky录音状态动画下移
    * */
    private void moveStateImageDown() {
        if (isStickyStatePositionForUp) {
            //Sticky录音状态图标回到初始位置

            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mFlRecordingLayout, "translationY", ANIMATION_TRANSLATION_Y, 0);
            // A 100 ms slide from -550 back to 0, matching the slide-up's duration.
            objectAnimator.setDuration(100);
            objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            objectAnimator.start();
            isStickyStatePositionForUp = false;
        }
    }

    /*
    * 开始录音时默认状态
    * */
    public void setViewForStart() {
        // Called from onStartOfSpeech after the shared state is set to 1, which the polling loop
        // below needs in order to run. Passing true resets the image, wave colour and hint to the
        // normal recording look.
        handleButtonHintEvent(true);
        //识别文本为空
        mTvStickyRecognize.setText(getResources().getString(R.string.stick_record_hint));
        mTvStickyRecognize.setTextColor(getResources().getColor(R.color.black_85));
        //录音动画图片
        setStickyImageState(getResources().getDrawable(R.drawable.sticky_for_recording));
        //录音动画文本
        mStickyStateText.setText("");
        mLlSticktyBottomLayout.setVisibility(GONE);
        mFlRecordingLayout.setVisibility(VISIBLE);
        mStickyHorVoiceView.setVisibility(VISIBLE);
        // Clearing the wave drops the samples from the previous recording before the new loop
        // starts adding to it.
        mStickyHorVoiceView.cleanElement();
        // The executor is recreated here after a detach cleared it, and the task after
        // resetStickyLayoutView cleared it.
        if (mSingleThreadExecutor == null) {
            mSingleThreadExecutor = Executors.newSingleThreadExecutor();
        }
        if (updateDecibleRunnable == null) {
            updateDecibleRunnable = new Runnable() {
                @Override
                public void run() {
                    // 录音期间每 100ms 获取一次音量并加入音量序列
                    while (StickySpeechRecognizeManager.mStickyCreateCurrentState == 1) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Maps the recognizer's level onto the wave's scale: 10 gives 0, 25 gives
                        // 0.5 and 40 gives 1.0. Levels outside 10..40 land outside 0..1.
                        float decibel = (float) ((mRecognizeManager.getDecibel() - 10.0) / 30.0);
                        Log.d("StickyRecognizer", "getDecibel()--decibel:" + decibel);
                        mStickyHorVoiceView.addElement(decibel);
                    }
                }
            };
        }
        // Tasks on a single thread run one after another, so a new recording's loop starts only
        // after the previous loop has exited.
        mSingleThreadExecutor.execute(updateDecibleRunnable);
    }

    /*
    * 设置状态图片
    * */
    private void setStickyImageState(Drawable drawable) {
        mStickyStateImageView.setImageDrawable(drawable);
    }

    private ObjectAnimator mAlphaAnimator;

    /*
    * 上下滑动时切换文案
    * */
    public void handleButtonHintEvent(boolean isMoveUp) {
        // true restores the normal recording image, wave colour and move-up hint. false switches
        // the image, wave and hint to the red fail look with the sticky_create_move_hint_loosen
        // text.
        mStickyButtonHint.setVisibility(View.VISIBLE);
        if (isMoveUp) {
            setStickyImageState(getResources().getDrawable(R.drawable.sticky_for_recording));
            setHorVoiceViewColor(getResources().getColor(R.color.sticky_voice_line_bg));
            mStickyButtonHint.setText(R.string.sticky_create_move_hint_moveup);
            mStickyButtonHint.setTextColor(getResources().getColor(R.color.black_73));
        } else {
            setStickyImageState(getResources().getDrawable(R.drawable.sticky_for_recording_red));
            setHorVoiceViewColor(getResources().getColor(R.color.sticky_create_fail_bg));
            mStickyButtonHint.setText(R.string.sticky_create_move_hint_loosen);
            mStickyButtonHint.setTextColor(getResources().getColor(R.color.sticky_create_fail_bg));
        }
    }

    /**
     * 当一次录音结束时回调
     *
     * @param i 录音结束的类型
     */
    @Override
    public void onEndOfSpeech(int i) {
        // Only codes 21 to 24 change the view further: 21 shows the failure state, and 22, 23 and
        // 24 show the recognizing state. Any other code leaves the view with just the wave hidden
        // and the blink cleared.
        Log.d("StickyRecognizer", "onEndOfSpeech(int i)--i:" + i);
        //隐藏分贝动画
        mStickyHorVoiceView.setVisibility(View.GONE);
        //清除状态文本动画
        clearStateTextAnimation();
        switch (i) {
            case 21:
                setViewForFailureWithBF();
                break;
            case 22:
                setViewForRecognizing();
                break;
            case 23:
                setViewForRecognizing();
                break;
            case 24:
                setViewForRecognizing();
                break;
            default:
                break;
        }
    }

    // 有识别内容时显示识别中状态
    private void setViewForRecognizing() {
        // With no recognized text yet this does nothing, leaving the image and state text that
        // were showing.
        if (!TextUtils.isEmpty(mStickyCurrentContent)) {
            setStickyImageState(getResources().getDrawable(R.drawable.sticky_for_identify * 1
            ));
            mStickyStateText.setVisibility(VISIBLE);
            mStickyStateText.setText(getResources().getString(R.string.sticky_state_identification_hint));
        }
    }

    /*
    * Sticky 创建失败 UI 显示
    * */
    private void setViewForFailureWithBF() {
        // Shows the failure text and image and hides the bottom action row. The shared state and
        // the result countdown are left unchanged.
        mTvStickyRecognize.setText(getResources().getString(R.string.sticky_create_fail));
        mTvStickyRecognize.setTextColor(getResources().getColor(R.color.sticky_create_fail_bg));
        setStickyImageState(getResources().getDrawable(R.drawable.stickt_for_net_wrong));
        mStickyStateText.setVisibility(VISIBLE);
        mStickyStateText.setText(getResources().getString(R.string.sticky_create_fail_hint));
        mLlSticktyBottomLayout.setVisibility(GONE);
    }

    /*
    * 清除文字动画
    * */
    private void clearStateTextAnimation() {
        // Cancelling the infinite alpha animator alone could leave the text faded at whatever
        // alpha it had reached, so alpha is reset to 1 afterwards.
        if (mAlphaAnimator != null && mAlphaAnimator.isRunning()) {
            mAlphaAnimator.cancel();
        }
        mStickyStateText.clearAnimation();
        mStickyStateText.setAlpha(1f);
    }

    // Sticky 展示状态动画
    @Override
    public void onStartOfSpeech() {
        // Order matters: the shared state must be 1 before setViewForStart submits the polling
        // loop. The counter must also be reset to 30 before the first one-second timeout message
        // is posted. A tone and a vibration mark the start.
        Log.d("StickyRecognizer", "onStartOfSpeech()");
        StickySpeechRecognizeManager.mStickyCreateCurrentState = 1;
        mStickyCurrentContent = "";
        setViewForStart();
        SoundPoolUtils.getInstance(getContext()).audioPlay(1);
        SoundPoolUtils.getInstance(getContext()).vibrator();
        removeTimeOutTimerWithViewVisible(true);
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(MESSAGE_OF_WHAT, 1000);
        }
    }

    /**
     * 连续语音识别的中间结果回调,该结果在识别的过程中,识别引擎会将阶段性的识别结果返回.
     *
     * @param currentResult 当前识别的结果
     */
    @Override
    public void onCurrentResult(String currentResult) {
        // Empty partial results are ignored, so mStickyCurrentContent keeps the last non-empty
        // text. The first non-empty one slides the recording frame up and starts the blink.
        if (!TextUtils.isEmpty(currentResult)) {
            moveStateImageForUp();
            mStickyCurrentContent = currentResult;
            mTvStickyRecognize.setText(currentResult);
            mTvStickyRecognize.setTextColor(getResources().getColor(R.color.black_85));
            mTvStickyRecognize.setVisibility(View.VISIBLE);
            mStickyStateText.setText(getContext().getString(R.string.sticky_state_recording_hint));
            // While the countdown digits show (5 seconds or fewer left) the state text stays
            // hidden so it does not appear together with them.
            if (messageCountTime > COUNT_DOWN_FIVE) mStickyStateText.setVisibility(View.VISIBLE);
            scrollRecognizeContent();
        }
        Log.d("StickyRecognizer", "onCurrentResult(String s):s" + currentResult);
    }

    /**
     * 返回识别结果
     */
    @Override
    public void onResult(RecognizeResult result) {
        // Passes the result's text to onResult(String), which handles every final outcome.
        onResult(result.getResult());
    }

    /*
    * 展示识别结果后，上移录音状态图片
    * */
    private void moveStateImageForUp() {
        if (!isStickyStatePositionForUp) {
            // The flag is set only when this 100 ms slide ends. If the slide ends while recording
            // (state 1), the state text blinks 1 to 0 to 1 every second, repeating until
            // clearStateTextAnimation cancels it.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mFlRecordingLayout, "translationY", 0, ANIMATION_TRANSLATION_Y);
            objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            objectAnimator.setDuration(100);
            objectAnimator.start();
            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    //Sticky录音状态图片上移完成
                    isStickyStatePositionForUp = true;
                    if (StickySpeechRecognizeManager.mStickyCreateCurrentState == 1) {
                        mAlphaAnimator = ObjectAnimator.ofFloat(mStickyStateText, "alpha", 1f, 0f, 1f).setDuration(1000);
                        mAlphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
                        mAlphaAnimator.setRepeatMode(ValueAnimator.RESTART);
                        mAlphaAnimator.start();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
    }

    /**
     * 返回识别最终结果
     */
    public void onResult(String finalResult) {
        // State 0 is set first so a slide-up that ends after this point does not start the blink.
        // Three outcomes follow: with no text at all, the failure view shows and state stays 0.
        // With earlier partial text but an empty final result, that text stays with the
        // recognize-wrong hint and state 2. A non-empty final result replaces the text and shows
        // the complete view with state 2.
        StickySpeechRecognizeManager.mStickyCreateCurrentState = 0;
        clearStateTextAnimation();
        removeTimeOutTimerWithViewVisible(true);
        mStickyHorVoiceView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(finalResult)) mStickyCurrentContent = finalResult;
        mTvStickyRecognize.setText(mStickyCurrentContent);
        mTvStickyRecognize.setVisibility(View.VISIBLE);
        // Scrolls so the end of the final text is in view.
        scrollRecognizeContent();
        //Sticky 识别结果为空
        if (TextUtils.isEmpty(mStickyCurrentContent)) {
            moveStateImageDown();
            mTvStickyRecognize.setText(getResources().getString(R.string.sticky_create_fail));
            mTvStickyRecognize.setTextColor(getResources().getColor(R.color.sticky_create_fail_bg));
            setStickyImageState(getResources().getDrawable(R.drawable.stickt_for_net_wrong));
            mStickyStateText.setVisibility(VISIBLE);
            mStickyStateText.setText(getContext().getString(R.string.sticky_create_fail_hint));
        } else {
            moveStateImageForUp();
            if (TextUtils.isEmpty(finalResult)) {
                StickySpeechRecognizeManager.mStickyCreateCurrentState = 2;
                mTvStickyRecognize.setTextColor(getResources().getColor(R.color.black_85));
                mStickyStateText.setVisibility(VISIBLE);
                mStickyStateText.setText(getContext().getString(R.string.sticky_create_state_recognize_wrong));
                setStickyImageState(getResources().getDrawable(R.drawable.stickt_for_net_wrong));
            } else {
                StickySpeechRecognizeManager.mStickyCreateCurrentState = 2;
                mTvStickyRecognize.setTextColor(getResources().getColor(R.color.black_85));
                mStickyStateText.setVisibility(VISIBLE);
                mStickyStateText.setText(getContext().getString(R.string.sticky_create_state_complete));
                setStickyImageState(getResources().getDrawable(R.drawable.sticky_for_complete));
            }
        }

        // Every outcome above, success or failure, starts the result row and its 2200 ms
        // countdown.
        stickyCountDownTimer();
    }

    /**
     * 识别引擎报错的回调
     *
     * @param i code
     * @param s 错误信息
     */
    @Override
    public void onError(int i, String s) {
        // Every error ends the recording state, the blink, the timeout and the wave. Only -2001
        // and -2106 then choose a view and start the result countdown; for other codes this method
        // does nothing more.
        Log.d("StickyRecognizer", "onError(int i, String s)--i:" + i + "s:" + s);
        StickySpeechRecognizeManager.mStickyCreateCurrentState = 0;
        clearStateTextAnimation();
        removeTimeOutTimerWithViewVisible(true);
        mStickyHorVoiceView.setVisibility(View.GONE);
        switch (i) {
            // With no text, -2001 shows the sticky_create_net_wrong message. With earlier partial
            // text it keeps that text and sets state 2, so the text can still be saved.
            case -2001:
                if (TextUtils.isEmpty(mStickyCurrentContent)) {
                    moveStateImageDown();
                    mTvStickyRecognize.setText(getResources().getString(R.string.sticky_create_net_wrong));
                    mTvStickyRecognize.setTextColor(getResources().getColor(R.color.sticky_create_fail_bg));
                    setStickyImageState(getResources().getDrawable(R.drawable.stickt_for_net_wrong));
                    mStickyStateText.setVisibility(VISIBLE);
                    mStickyStateText.setText(getContext().getString(R.string.sticky_create_net_wrong_hint));
                } else {
                    moveStateImageForUp();
                    StickySpeechRecognizeManager.mStickyCreateCurrentState = 2;
                    mTvStickyRecognize.setTextColor(getResources().getColor(R.color.black_85));
                    mStickyStateText.setVisibility(VISIBLE);
                    mStickyStateText.setText(getContext().getString(R.string.sticky_create_state_recognize_wrong));
                    setStickyImageState(getResources().getDrawable(R.drawable.stickt_for_net_wrong));
                }
                stickyCountDownTimer();
                break;
            // Same as -2001 except the empty-text message is sticky_create_fail; the hint and the
            // partial-text branch are identical.
            case -2106:
                if (TextUtils.isEmpty(mStickyCurrentContent)) {
                    moveStateImageDown();
                    mTvStickyRecognize.setText(getResources().getString(R.string.sticky_create_fail));
                    mTvStickyRecognize.setTextColor(getResources().getColor(R.color.sticky_create_fail_bg));
                    setStickyImageState(getResources().getDrawable(R.drawable.stickt_for_net_wrong));
                    mStickyStateText.setVisibility(VISIBLE);
                    mStickyStateText.setText(getContext().getString(R.string.sticky_create_net_wrong_hint));
                } else {
                    moveStateImageForUp();
                    StickySpeechRecognizeManager.mStickyCreateCurrentState = 2;
                    mTvStickyRecognize.setTextColor(getResources().getColor(R.color.black_85));
                    mStickyStateText.setVisibility(VISIBLE);
                    mStickyStateText.setText(getContext().getString(R.string.sticky_create_state_recognize_wrong));
                    setStickyImageState(getResources().getDrawable(R.drawable.stickt_for_net_wrong));
                }
                stickyCountDownTimer();
                break;
        }
    }

    /**
     * Seconds left before the recording times out. removeTimeOutTimerWithViewVisible resets it to
     * 30, and each handler message decrements it once.
     */
    private int messageCountTime = 30;
    /**
     * The 'what' code of the timeout messages; it is the only code this view's handler posts or
     * removes.
     */
    private int MESSAGE_OF_WHAT = 0;
    private Handler mHandler;

    public void removeTimeOutTimerWithViewVisible(boolean isViewVisible) {
        // Resetting to 30 and removing pending messages stops the countdown. A new first message
        // must be posted to restart it, as onStartOfSpeech does.
        messageCountTime = 30;
        mHandler.removeMessages(MESSAGE_OF_WHAT);
        if (isViewVisible) setTimeOutCountViewVisible(false);
    }

    private void scrollRecognizeContent() {
        // Without a layout yet there is nothing to measure, so no scroll happens. The post runs
        // after pending layout, so the new text's lines are counted.
        if (mTvStickyRecognize.getLayout() != null) {
            mTvStickyRecognize.post(new Runnable() {
                @Override
                public void run() {
                    // getLineTop at lineCount is the bottom of the last line. For example, 300 px
                    // of text in a 200 px view gives 100 and scrolls to show the end, while text
                    // that fits gives zero or less and scrolls back to the top.
                    int offLine = mTvStickyRecognize.getLayout().getLineTop(mTvStickyRecognize.getLineCount()) - mTvStickyRecognize.getHeight();
                    if (offLine > 0) {
                        mTvStickyRecognize.scrollTo(0, offLine);
                    } else {
                        mTvStickyRecognize.scrollTo(0, 0);
                    }
                }
            });
        }
    }

    /**
     * 创建 Sticky
     */
    public void createStickyForDb() {
        // Saves only when there is text and the state is 2, which onResult or a handled error with
        // partial text sets. The state is not changed here, so a second call saves a second note.
        if (!TextUtils.isEmpty(mStickyCurrentContent) && StickySpeechRecognizeManager.mStickyCreateCurrentState == 2) {
            StickyFile stickyFile = new StickyFile();
            stickyFile.setCompleted(false);
            stickyFile.setCreateTime(System.currentTimeMillis());
            stickyFile.setCompleteTime(System.currentTimeMillis());
            stickyFile.setStickyContent(mStickyCurrentContent);
            if (mStickyFileDao == null) mStickyFileDao = new StickyFileDao(getContext());
            mStickyFileDao.create(stickyFile);
            Toast.makeText(getContext(), "创建成功", Toast.LENGTH_SHORT).show();
            Log.d("StickyRecognizer", "createStickyForDb()--mStickyCurrentContent" + mStickyCurrentContent);
            //创建完成之后通知更新 UI
            EventBus.getDefault().post(new UpdateRecordFileEvent());
        }
    }

    /**
     * 显示创建结果并开始倒计时
     */
    private void stickyCountDownTimer() {
        // The listener's onStartRecordGone runs first and a sound plays. In state 2 the delete and
        // edit icons are shown with the success icon. Otherwise both are gone and the fail icon
        // shows, and either way the progress circle is set to 100.
        Log.d("StickyRecognizer", "stickyCountDownTimer()-- mStickyCountDownTimer.cancel()");
        if (mViewClickListener != null) {
            mViewClickListener.onStartRecordGone();
        }
        SoundPoolUtils.getInstance(getContext()).audioPlay(3);
        //Sticky 创建识别结果成功
        if (StickySpeechRecognizeManager.mStickyCreateCurrentState == 2) {
            mStickyButtonHint.setVisibility(View.INVISIBLE);
            mLlSticktyBottomLayout.setVisibility(View.VISIBLE);
            mFlRecordingLayout.setVisibility(View.VISIBLE);
            mIvStickyDelete.setVisibility(View.VISIBLE);
            mIvStickyEdit.setVisibility(View.VISIBLE);
            mStickyProgressStateIcon.setVisibility(View.VISIBLE);
            mStickyProgressStateIcon.setBackgroundResource(R.drawable.sticky_create_success_icon);
            mStickyCircleProgressView.setBackgroundResource(R.drawable.create_flag_shape);
            mStickyCircleProgressView.setProgress(100);
        } else {
            //创建识别结果失败
            mStickyButtonHint.setVisibility(View.INVISIBLE);
            mLlSticktyBottomLayout.setVisibility(View.VISIBLE);
            mFlRecordingLayout.setVisibility(View.VISIBLE);
            mIvStickyDelete.setVisibility(View.GONE);
            mIvStickyEdit.setVisibility(View.GONE);
            mStickyProgressStateIcon.setVisibility(View.VISIBLE);
            mStickyProgressStateIcon.setBackgroundResource(R.drawable.sticky_create_fail_icon);
            mStickyCircleProgressView.setBackgroundResource(R.drawable.create_flag_shape);
            mStickyCircleProgressView.setProgress(100);
        }
        // Calling cancel before start restarts the full 2200 ms if a previous countdown was still
        // running, so onStickyOverNotify fires 2200 ms after the latest result.
        if (mStickyCountDownTimer == null)
            mStickyCountDownTimer = new StickyCountDownTimer(2200, 1000);
        mStickyCountDownTimer.cancel();
        mStickyCountDownTimer.start();
    }

    /**
     * 回调接口, 用于通知具体 Sticky 动作是否需要执行
     */
    public interface StickyViewClickListener {
        void onStartRecordGone(); // 显示创建结果时

        void onStickyOverNotify(); // 倒计时结束时

        void onStickyViewClick(View v);// 点击时
    }

    /**
     * Single listener, null until setStickyViewClickListener is called; every call site checks it
     * for null first.
     */
    private StickyViewClickListener mViewClickListener;
    /**
     * StickyCountDownTimer 用来对 Sticky 创建/识别结果创建一个倒计时
     */
    public class StickyCountDownTimer extends CountDownTimer {
        /**
         * Built in stickyCountDownTimer with a 2200 ms span and a 1000 ms interval.
         */
        public StickyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * onTick does nothing, so only the finish of the span has an effect.
         */
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Reports the end of the result display; with no listener the finish has no effect.
            if (mViewClickListener != null) mViewClickListener.onStickyOverNotify();
        }
    }

    /**
     * 设置不同状态回调
     *
     * @param listener 监听器
     */
    public void setStickyViewClickListener(StickyViewClickListener listener) {
        mViewClickListener = listener;
    }


    /**
     * 开始录音
     */
    public void startRecordForSticky() {
        // The recognizer answers through this view's callbacks, starting with onStartOfSpeech.
        mRecognizeManager.startRecord();
    }

    public void stopRecordForSticky() {
        mRecognizeManager.stopRecord();
    }

    public void cancelRecordForSticky() {
        mRecognizeManager.cancelRecord();
    }

    /**
     * StickyCountDownTimer 回收
     */
    public void recycleCountDownTimer() {
        // After this, stickyCountDownTimer creates a new timer on the next result.
        if (mStickyCountDownTimer != null) {
            mStickyCountDownTimer.cancel();
            mStickyCountDownTimer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Shutdown does not interrupt a running task, so a polling loop already running continues
        // until the shared state leaves 1.
        super.onDetachedFromWindow();
        // setViewForStart creates a new executor on the next recording.
        if (mSingleThreadExecutor != null) {
            mSingleThreadExecutor.shutdown();
            mSingleThreadExecutor = null;
        }
    }

}
