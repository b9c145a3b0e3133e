/*
 * Exposes speech recognition through one shared object built from the first Context passed to
 * createSpeechRecognizer; later calls return that object and ignore their Context. Recording
 * controls, audio writing and the recognition listener all forward to the recognizer field of type
 * g, while the hot-word query, update and listener forward to the request field of type e. Each
 * public method is a single call into one of these two objects.
 */
package com.zenvivo.recognize.library.longSpeech;

import android.content.Context;

import com.zenvivo.recognize.library.longSpeech.c.e;
import com.zenvivo.recognize.library.longSpeech.c.g;

import java.util.List;

/**
 * 封装语音识别功能，用来进行语音识别
 */

public class SpeechRecognizer {

    private static SpeechRecognizer instance = null;

    private g recognizer;
    private e request;

    private SpeechRecognizer(Context context) {
        recognizer = new g(context);
        request = new e();
    }

    /**
     * A null Context throws here even when the instance already exists.
     */
    public static synchronized SpeechRecognizer createSpeechRecognizer(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context 参数不可以为空");
        }
        if (instance == null) {
            instance = new SpeechRecognizer(context);
        }
        return instance;
    }

    /**
     * 开始语音录入
     */
    public void startRecord() {
        recognizer.b();
    }

    /**
     * 暂停语音录入
     */
    public void pauseRecord() {
        recognizer.f();
    }

    /**
     * 恢复语音录入
     */
    public void resumeRecord() {
        recognizer.g();
    }

    /**
     * 停止录音
     */
    public void stopRecord() {
        recognizer.c();
    }

    /**
     * 取消录音
     */
    public void cancelRecord() {
        recognizer.d();
    }

    /**
     * 获取当前录音的分贝值
     *
     * @return 分贝值，识别器不存在时返回0
     */
    public double getDecibel() {
        // Returns 0 instead of calling e() when recognizer is null.
        return recognizer != null ? recognizer.e() : 0;
    }

    /*
     * 以下的方法是热词的查询、上传和监听
     */

    /**
     * 查询热词
     */
    public void queryHotWord() {
        request.a();
    }

    /**
     * 更新热词
     */
    public void updateHotWord(List<String> words) {
        request.a(words);
    }

    /**
     * 设置热词监听的listener
     *
     * @param hotWordListener listener回调接口
     */
    public void setHotWordListener(HotWordListener hotWordListener) {
        request.a(hotWordListener);
    }

    /**
     * 设置是否使用AudioRecorder录音
     *
     * @param useAudioRecorder 是否使用AudioRecorder录音
     */
    public void setUseAudioRecorder(boolean useAudioRecorder) {
        recognizer.a(useAudioRecorder);
    }

    /**
     * Passes the buffer and the isLast flag to recognizer.a unchanged.
     */
    public void writeAudioDataToFile(byte[] buffer, boolean isLast) {
        recognizer.a(buffer, isLast);
    }

    /**
     * 设置语音识别状态的监听器
     *
     * @param listener listener回调接口
     */
    public void setRecognitionListener(RecognitionListener listener) {
        recognizer.a(listener);
    }

}
