/*
 * Manages a singleton sticky long-speech recognizer from the recognize library, configuring its
 * evaluator once at construction with timeouts, VAD, language, temp-file deletion and reprocess
 * off. startRecord and cancelRecord update a public static state field, so other code can see
 * whether a sticky session is running; stopRecord leaves that field unchanged. The public error,
 * end and state codes are declared here for callers, and only the state codes are used inside this
 * class.
 */
package com.zenvivo.recorder.speech;

import android.content.Context;
import android.util.Log;

import com.zenvivo.recognize.library.RecognitionListener;
import com.zenvivo.recognize.library.SpeechEvaluator;
import com.zenvivo.recognize.library.SpeechRecognizer;

public class StickySpeechRecognizeManager {
    public static final String TAG = "StickyRecognizer";
    private SpeechRecognizer mSpeechRecognizer;
    private SpeechEvaluator mSpeechEvaluator;
    private static volatile StickySpeechRecognizeManager sRecognizer;
    // 是否允许上行日志
    private boolean isOpenReprocess = true;
    // 粘滞长语音识别报错码
    public static final int RECOGNIZE_ERROR_CODE_FOR_NET = -2001;        // 网络错误
    public static final int RECOGNIZE_ERROR_CODE_FOR_TIMEOUT = -2106;      // 超时未发送语音数据到识别服务
    // 开始和结束信号发生在什么阶段
    public static final int RECOGNIZE_END_CODE_FOR_BF = 21;              // 开始发生在beginOfSpeech前
    public static final int RECOGNIZE_END_CODE_FOR_BG = 22;              // 开始发生在beginOfSpeech之后、endOfSpeech之前
    public static final int RECOGNIZE_END_CODE_FOR_TIMEOUT = 23;         // 请求报活超时
    public static final int RECOGNIZE_END_CODE_FOR_STOP = 24;            // 用户手动停止

    public static final int STICKY_STATE_STOP = 0;                         // 粘滞长识别处于停止状态
    public static final int STICKY_STATE_START = 1;                        // 粘滞长识别处于开启状态
    public static final int STICKY_STATE_COMPLETE = 2;                     // 粘滞长识别完成
    /**
     * Static and public, so any class can read or reset it; this class sets START in startRecord
     * and STOP in cancelRecord, and never sets COMPLETE.
     */
    public static int mStickyCreateCurrentState = 0;                     // 粘滞状态维护，默认未开始，即stop状态

    private StickySpeechRecognizeManager(Context context) {
        this.mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(context);
        this.mSpeechEvaluator = SpeechEvaluator.createEvaluator();
        initRecognize();
    }

    /**
     * The Context is used only when the first call creates the instance.
     */
    public static StickySpeechRecognizeManager getRecognizer(Context context) {
        if (sRecognizer == null) {
            synchronized (StickySpeechRecognizeManager.class) {
                if (sRecognizer == null) {
                    sRecognizer = new StickySpeechRecognizeManager(context);
                }
            }
        }
        return sRecognizer;
    }

    private void initRecognize() {
        // 设置长语音的报活超时时间
        mSpeechEvaluator.setParameter("key_speech_timeout", 30);
        mSpeechEvaluator.setParameter("vad_bos", 10);
        mSpeechEvaluator.setParameter("vad_eos", 10);
        // 设置超时时间
        mSpeechEvaluator.setRecognizeTimeout(2);
        // 一句话结束是否删除临时文件
        mSpeechEvaluator.setDeleteFile(true);
        // 语言
        mSpeechEvaluator.setLanguage("zh_cn");
        // vad超时检测开关
        mSpeechEvaluator.setVadEnable(true);
        // 关闭上行日志上传
        mSpeechEvaluator.setOpenReprocess(false);
        // Keeps the local flag in step with the evaluator setting applied just above.
        isOpenReprocess = false;
        Log.d(TAG, "initRecognize()");
    }

    public void setRecognitionLitener(RecognitionListener listener) {
        this.mSpeechRecognizer.setRecognitionListener(listener);
        Log.d(TAG, "setRecognitionLitener()");
    }

    // 开始录音
    public void startRecord() {
        Log.d(TAG, "startRecord()");
        mSpeechRecognizer.startRecord();
        // State becomes START as soon as the start call returns, without checking whether
        // recognition actually began.
        mStickyCreateCurrentState = STICKY_STATE_START;            // 启动后，维护当前粘滞状态
    }

    // 录音结束
    public void stopRecord() {
        // Stopping does not reset the state field, so it stays START after stopRecord until
        // cancelRecord or other code changes it.
        mSpeechRecognizer.stopRecord();
        Log.d(TAG, "stopRecord()");
    }

    // 录音取消
    public void cancelRecord() {
        mSpeechRecognizer.cancelRecord();
        mStickyCreateCurrentState = STICKY_STATE_STOP;        // 取消后，维护当前粘滞状态
        Log.d(TAG, "cancelRecord()");
    }

    // 获取分贝值
    public double getDecibel() {
        return mSpeechRecognizer.getDecibel();
    }


}
