/*
 * Keeps the speech settings in one shared object returned by createEvaluator. The first call
 * builds it and seeds a key-to-integer map with the start and end silence-detection values and the
 * speech timeout, and every later call returns that same object, so a setting changed anywhere is
 * seen everywhere. Language and recognition type accept only this class's constants and otherwise
 * keep their value, and the two timeout setters filter by range. The remaining options are flags
 * with plain getters and setters, and the recording folder path is worked out from a Context on
 * first request and then cached.
 */
package com.zenvivo.recognize.library;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 语音参数配置
 */
public class SpeechEvaluator {

    /**
     * 语音识别超时
     */
    public static final String KEY_SPEECH_TIMEOUT = "key_speech_timeout";
    /**
     * 语音开始静音检测
     */
    public static final String VAD_BOS = "vad_bos";
    /**
     * 语音结束静音检测
     */
    public static final String VAD_EOS = "vad_eos";
    /**
     * 中文或者英文语音识别
     */
    public static final String LANGUAGE_ZH_CN = "zh_cn";
    /**
     * English is the only language getLanguageCode maps to 1; every other value maps to 0.
     */
    public static final String LANGUAGE_EN_US = "en_us";
    /**
     * 短语音、长语音
     */
    public static final String SPEECH_RECOGNITION_SHORT = "short";
    public static final String SPEECH_RECOGNITION_LONG = "long";


    /**
     * 降噪参数的默认值
     */
    public static final int NOISE_SUP_COMPLEXITY = 0;
    public static final int NOISE_SUP_GAIN = 18;

    /**
     * Starting values the constructor puts into mapVad; setParameter can replace them later, the
     * timeout only within 1 to 60.
     */
    private static final int VALUE_KEY_SPEECH_TIMEOUT = 30;
    private static final int VALUE_VAD_BOS = 3;
    private static final int VALUE_VAD_EOS = 3;

    /**
     * 默认当前是第几次出结果，依次递增，第一次为1
     */
    private int currentResultPeriod = 1;
    /**
     * 识别超时时间
     */
    private int recognizeTimeout = 13;
    /**
     * 语音参数设置类
     */
    private Map<String, Integer> mapVad = new HashMap<String, Integer>();
    /**
     * 识别语言
     */
    private String language = LANGUAGE_ZH_CN;//默认为中文识别
    /**
     * 短语音、长语音
     */
    private String recognitionType = SPEECH_RECOGNITION_SHORT;//默认为短语音
    /**
     * 是否开启静音检测
     */
    private boolean vadEnable = true;// 默认开启
    /**
     * 是否开启语义处理
     */
    private boolean isOpenSemantic = false;//默认不开启
    /**
     * 是否开启设置使用二次处理功能，默认不使用
     */
    private boolean isOpenReprocess = false;
    /**
     * 是否开启性别识别，默认关闭
     */
    private boolean isOpenSexRecognition = false;
    /**
     * 是否删除录音文件，默认删除
     */
    private boolean isDeleteFile = true;
    //噪声消除，压制
    private int noiseSupComplexity = NOISE_SUP_COMPLEXITY;
    private int noiseSupGain = NOISE_SUP_GAIN;

    /**
     * Written only inside the synchronized createEvaluator.
     */
    private static SpeechEvaluator mInstance = null;

    /**
     * 录音文件夹路径
     */
    private String mRecordingFilePath;

    private SpeechEvaluator() {
        // 默认静音检测与超时参数
        mapVad.put(VAD_BOS, VALUE_VAD_BOS);
        mapVad.put(VAD_EOS, VALUE_VAD_EOS);
        mapVad.put(KEY_SPEECH_TIMEOUT, VALUE_KEY_SPEECH_TIMEOUT);
    }

    /**
     * 导出语音参数接口
     */
    public static synchronized SpeechEvaluator createEvaluator() {
        // The method is synchronized on the class, which makes this check and the creation one
        // step, so two threads calling it first at the same time still share a single instance.
        if (mInstance == null) {
            mInstance = new SpeechEvaluator();
        }
        return mInstance;
    }

    /**
     * Stores an integer under any non-empty key, including keys other than the three constants,
     * replacing any earlier value; an empty or null key is ignored.
     */
    public void setParameter(String key, int val) {
        if (!TextUtils.isEmpty(key) && mapVad != null) {
            // The timeout key only accepts 1 to 60: setParameter(KEY_SPEECH_TIMEOUT, 90) or 0
            // returns with no change, leaving 30, while 45 replaces it.
            if (key.equals(KEY_SPEECH_TIMEOUT) && !(val > 0 && val <= 60)) {
                return;
            }
            mapVad.put(key, val);
        }
    }

    /**
     * 配置是否开启静音检测
     *
     * @param vadEnable 是否开启静音检测
     */
    public void setVadEnable(boolean vadEnable) {
        this.vadEnable = vadEnable;
    }

    /**
     * Returns 0 for an empty key or a key never set, which cannot be told apart from a stored 0.
     */
    public int getParameter(String key) {
        if (!TextUtils.isEmpty(key) && mapVad != null) {
            return mapVad.containsKey(key) ? mapVad.get(key) : 0;
        }
        return 0;
    }

    /**
     * 获取是否开启静音检测
     */
    public boolean isVadEnable() {
        return vadEnable;
    }

    /**
     * 设置当前是第几次出结果
     */
    public void setCurResultPeriod(int curResultPeriod) {
        // No check is made, so any int, including 0 or a negative one, is stored as given.
        this.currentResultPeriod = curResultPeriod;
    }

    /**
     * 获取当前是第几次出结果
     */
    public int getCurResultPeriod() {
        return this.currentResultPeriod;
    }

    /**
     * 获取识别超时时间
     */
    public int getRecognizeTimeout() {
        // Independent of the KEY_SPEECH_TIMEOUT entry in mapVad; the two timeouts start at 13 and
        // 30 and are changed through different methods.
        return recognizeTimeout;
    }

    /**
     * 设置识别超时时间，只接受大于0的值
     */
    public void setRecognizeTimeout(int recognizeTimeout) {
        // Zero and negative values are ignored, so setRecognizeTimeout(0) leaves the previous
        // value, 13 by default.
        if (recognizeTimeout > 0) {
            this.recognizeTimeout = recognizeTimeout;
        }
    }

    /**
     * 获取当前识别语言
     *
     * @return 返回值可以为{@link #LANGUAGE_EN_US} 或 {@link #LANGUAGE_ZH_CN}
     */
    public String getLanguage() {
        return language;
    }

    /**
     * 获取当前识别语言的编码
     *
     * @return 英文返回1，其他返回0
     */
    public int getLanguageCode() {
        if (LANGUAGE_EN_US.equals(language)) {
            return 1;
        }
        return 0;
    }

    /**
     * 设置识别语言，默认为中文
     *
     * @param language 识别语言的值可以为{@link #LANGUAGE_EN_US} 或 {@link #LANGUAGE_ZH_CN}
     */
    public void setLanguage(String language) {
        // Any other string, including null or another letter case such as "ZH_CN", is ignored and
        // the previous language stays.
        if (LANGUAGE_ZH_CN.equals(language) || LANGUAGE_EN_US.equals(language)) {
            this.language = language;
        }
    }

    /**
     * 是否为进行语义处理
     */
    public boolean isOpenSemantic() {
        return isOpenSemantic;
    }

    /**
     * 获取是否开启二次重新识别功能，默认关闭
     */
    public boolean isOpenReprocess() {
        return isOpenReprocess;
    }

    /**
     * 设置是否开启二次重新识别功能，默认关闭
     *
     * @param isOpenReprocess 是否开启二次重新识别功能
     */
    public void setOpenReprocess(boolean isOpenReprocess) {
        this.isOpenReprocess = isOpenReprocess;
    }

    /**
     * 获取性别识别是否开启
     */
    public boolean isOpenSexRecognition() {
        return isOpenSexRecognition;
    }

    /**
     * 设置是否开启性别识别
     *
     * @param isOpenSexRecognition true 开启，false 关闭，默认关闭。
     */
    public void setOpenSexRecognition(boolean isOpenSexRecognition) {
        this.isOpenSexRecognition = isOpenSexRecognition;
    }

    /**
     * 获取录音文件夹路径，首次调用时确定后不再变更
     */
    public String getRecordingFilePath(Context context) {
        // Computed only once: the Context is read on the first call, must be non-null then, and is
        // ignored on later calls. java.io.File drops the trailing separator, so the path is the
        // app's files directory itself.
        if (mRecordingFilePath == null) {
            mRecordingFilePath = new File(context.getFilesDir() + File.separator).getPath();
        }
        return mRecordingFilePath;
    }

    /**
     * 获取是否删除录音文件
     *
     * @return true 删除录音文件，false 不删除录音文件
     */
    public boolean isDeleteFile() {
        return isDeleteFile;
    }

    /**
     * 设置是否删除录音文件
     *
     * @param isDeleteFile true 删除录音文件，false 不删除录音文件
     */
    public void setDeleteFile(boolean isDeleteFile) {
        this.isDeleteFile = isDeleteFile;
    }

    /**
     * 获取识别类型
     *
     * @return 识别类型的值可以为 {@link #SPEECH_RECOGNITION_SHORT} 或者 {@link #SPEECH_RECOGNITION_LONG}
     */
    public String getRecognitionType() {
        return recognitionType;
    }

    /**
     * 设置识别类型，默认为短语音识别
     *
     * @param recognitionType 识别类型的值可以为 {@link #SPEECH_RECOGNITION_SHORT} 或者 {@link #SPEECH_RECOGNITION_LONG}
     */
    public void setRecognitionType(String recognitionType) {
        // Any other value, including null, is ignored and the current type is kept.
        if (SPEECH_RECOGNITION_SHORT.equals(recognitionType) || SPEECH_RECOGNITION_LONG.equals(recognitionType)) {
            this.recognitionType = recognitionType;
        }
    }

}
