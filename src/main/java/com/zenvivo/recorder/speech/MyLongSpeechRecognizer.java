/*
 * Wraps one long-speech SpeechRecognizer and one SpeechEvaluator in a process-wide singleton.
 * Recording control and decibel reads go to the recognizer, while language, timeout, temp-file and
 * reprocess settings go to the evaluator. The reprocess flag is held locally and pushed to the
 * evaluator only inside startRecord. Pause, resume, stop and cancel forward directly, with no
 * state checks here.
 */
package com.zenvivo.recorder.speech;

import android.content.Context;

import com.zenvivo.recognize.library.longSpeech.RecognitionListener;
import com.zenvivo.recognize.library.longSpeech.SpeechEvaluator;
import com.zenvivo.recognize.library.longSpeech.SpeechRecognizer;
import com.zenvivo.recorder.util.LogUtils;

public class MyLongSpeechRecognizer {
    private SpeechRecognizer mSpeechRecognizer;
    private SpeechEvaluator mSpeechEvaluator;
    private static volatile MyLongSpeechRecognizer sRecognizer;
    // 是否允许上行日志
    private boolean isOpenReprocess = true;

    private MyLongSpeechRecognizer(Context context) {
        this.mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(context);
        this.mSpeechEvaluator = SpeechEvaluator.createEvaluator();
        initRecognize();
    }

    /**
     * Only the first caller's Context builds the recognizer; later calls return the same instance
     * and ignore their argument.
     */
    public static MyLongSpeechRecognizer getRecognizer(Context context) {
        if (sRecognizer == null) {
            synchronized (MyLongSpeechRecognizer.class) {
                if (sRecognizer == null) {
                    sRecognizer = new MyLongSpeechRecognizer(context);
                }
            }
        }
        return sRecognizer;
    }

    private void initRecognize() {
        //返回性别类别结果
        mSpeechEvaluator.setOpenSexRecognition(true);
    }

    /**
     * 设置识别超时时间
     *
     * @param timeout 超时时间
     */
    public void setRecognizeTimeout(int timeout) {
        mSpeechEvaluator.setRecognizeTimeout(timeout);
    }

    /**
     * 开始录音
     */
    public void startRecord() {
        LogUtils.d("startRecord -> " + getLanguage());
        // Copies the local flag to the evaluator right before starting, so the latest
        // setOpenReprocess value governs this session.
        mSpeechEvaluator.setOpenReprocess(isOpenReprocess());
        mSpeechRecognizer.startRecord();
    }

    /**
     * 录音暂停
     */
    public void pauseRecord() {
        LogUtils.d("pauseRecord");
        mSpeechRecognizer.pauseRecord();
    }

    /**
     * 录音继续
     */
    public void resumeRecord() {
        LogUtils.d("resumeRecord");
        mSpeechRecognizer.resumeRecord();
    }

    /**
     * 录音结束
     */
    public void stopRecord() {
        LogUtils.d("stopRecord");
        mSpeechRecognizer.stopRecord();
    }

    /**
     * 录音取消
     */
    public void cancelRecord() {
        LogUtils.d("cancelRecognizer");
        mSpeechRecognizer.cancelRecord();
    }

    public double getDecibel() {
        mSpeechEvaluator.getCurResultPeriod();
        return mSpeechRecognizer.getDecibel();
    }

    /**
     * 服务器地址和端口的设置不做任何处理
     */
    public void setIp(String ip) {
    }

    public void setPort(int port) {
    }

    /**
     * 设置语言
     */
    public void setLanguage(String lang) {
        // Language is set on the evaluator and read back from it by getLanguage, which startRecord
        // logs.
        mSpeechEvaluator.setLanguage(lang);
    }

    public String getLanguage() {
        return mSpeechEvaluator.getLanguage();
    }

    /**
     * 临时文件管理设置开关
     */
    public void setDeleteFile(boolean isDeleteFile) {
        mSpeechEvaluator.setDeleteFile(isDeleteFile);
    }

    /**
     * 设置事件监听
     */
    public void setRecognitionListener(RecognitionListener listener) {
        mSpeechRecognizer.setRecognitionListener(listener);
    }

    public boolean isOpenReprocess() {
        return isOpenReprocess;
    }

    public void setOpenReprocess(boolean openReprocess) {
        // Only stores the value; it reaches the evaluator on the next startRecord.
        isOpenReprocess = openReprocess;
    }

    /**
     * 获取临时文件路径
     */
    public String getRecordingFilePath(Context context) {
        return mSpeechEvaluator.getRecordingFilePath(context);
    }

    /**
     * 开启或关闭外置录音机
     * @param isOpen 是否开启
     */
    public void setUseAudioRecorder(boolean isOpen) {
        mSpeechRecognizer.setUseAudioRecorder(isOpen);
    }

    /**
     * 写入音频数据
     * @param data 音频流
     * @param isUseAudioRecord 是否使用录音机
     */
    public void writeAudioDataToFile(byte[] data, boolean isUseAudioRecord) {
        // Forwards the caller's audio bytes unchanged to the recognizer, together with the flag
        // saying whether they come from the recorder.
        mSpeechRecognizer.writeAudioDataToFile(data, isUseAudioRecord);
    }
}
