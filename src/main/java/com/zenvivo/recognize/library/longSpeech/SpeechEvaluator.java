/*
 * Holds the long-speech settings as one shared object from createEvaluator, built on the first
 * call with both silence-detection values set to 3 and the speech timeout to 60 in a
 * key-to-integer map. setParameter refuses any change to the timeout and any silence-detection
 * value under 3, handing a message to e.d each time, and setVadEnable throws rather than turn
 * silence detection off. Language takes only the two language constants, and the recording folder
 * is an asr/long subfolder of the app's files directory, fixed on first request.
 */
package com.zenvivo.recognize.library.longSpeech;

import android.content.Context;
import android.text.TextUtils;

import com.zenvivo.recognize.library.longSpeech.e.e;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 语音参数配置
 */
public class SpeechEvaluator {

    /**
     * 语音开始静音检测
     */
    public static final String VAD_BOS = "vad_bos";
    /**
     * 语音结束静音检测
     */
    public static final String VAD_EOS = "vad_eos";
    /**
     * 语音识别超时
     */
    public static final String KEY_SPEECH_TIMEOUT = "key_speech_timeout";
    /**
     * 中文或者英文语音识别
     */
    public static final String LANGUAGE_ZH_CN = "zh_cn";
    public static final String LANGUAGE_EN_US = "en_us";

    /**
     * 语音录制文件夹
     */
    public static final String ASR_AUDIO_DIR = "asr";
    /**
     * 长语音识别时的录音文件夹
     */
    public static final String ASR_LONG_AUDIO_DIR = ASR_AUDIO_DIR + "/long";

    /**
     * The timeout entry keeps this value for the life of the object, because setParameter rejects
     * every write to KEY_SPEECH_TIMEOUT.
     */
    private static final int VALUE_KEY_SPEECH_TIMEOUT = 60;
    /**
     * Also the lowest values setParameter accepts for VAD_BOS and VAD_EOS.
     */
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
     * 识别语言
     */
    private String language = LANGUAGE_ZH_CN;//默认为中文识别
    /**
     * 语音参数设置类
     */
    private Map<String, Integer> mapVad = new HashMap<String, Integer>();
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
     * 是否删除录音文件，默认删除
     */
    private boolean isDeleteFile = true;
    /**
     * 是否开启性别识别，默认关闭
     */
    private boolean isOpenSexRecognition = false;
    /**
     * 录音文件的路径
     */
    private String mRecordingFilePath;

    /**
     * Written only inside the synchronized createEvaluator.
     */
    private static SpeechEvaluator mInstance = null;

    private SpeechEvaluator() {
        mapVad.put(VAD_BOS, VALUE_VAD_BOS);
        mapVad.put(VAD_EOS, VALUE_VAD_EOS);
        mapVad.put(KEY_SPEECH_TIMEOUT, VALUE_KEY_SPEECH_TIMEOUT);
    }

    /**
     * 导出语音参数接口
     */
    public static synchronized SpeechEvaluator createEvaluator() {
        // Class-level synchronization makes the check and the creation atomic, so concurrent first
        // callers share one instance.
        if (mInstance == null) {
            mInstance = new SpeechEvaluator();
        }
        return mInstance;
    }

    public void setParameter(String key, int val) {
        if (!TextUtils.isEmpty(key) && mapVad != null) {
            // Tested before the range checks and regardless of val, so no value ever replaces the
            // default 60.
            if (key.equals(KEY_SPEECH_TIMEOUT)) {
                e.d("您无法设置录音超时时长");
                return;
            }
            if (key.equals(VAD_BOS)) {
                // Example: setParameter(VAD_BOS, 2) hands a message to e.d and keeps 3, while 5 is
                // stored; VAD_EOS below follows the same rule.
                if (val < 3) {
                    e.d("静音检测前端超时时长只能设置 3s 及以上");
                    return;
                }
            }
            if (key.equals(VAD_EOS)) {
                if (val < 3) {
                    e.d("静音检测后端超时时长只能设置 3s 及以上");
                    return;
                }
            }
            // Keys other than the three constants are stored with no check, replacing any earlier
            // value.
            mapVad.put(key, val);
        }
    }

    /**
     * 是否开启静音检测
     *
     * @param vadEnable 开启静音检测
     */
    public void setVadEnable(boolean vadEnable) {
        // Only true is accepted, so vadEnable stays true for the whole life of the object.
        if (!vadEnable) {
            throw new IllegalArgumentException("长语音识别无法关闭静音检测");
        }
        this.vadEnable = vadEnable;
    }

    public int getParameter(String key) {
        // The null check comes before unboxing; without it an unknown key would throw
        // NullPointerException instead of returning 0.
        if (!TextUtils.isEmpty(key) && mapVad != null && mapVad.get(key) != null) {
            return mapVad.get(key);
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
        return recognizeTimeout;
    }

    /**
     * 设置识别超时时间，只接受不小于0的值
     */
    public void setRecognizeTimeout(int recognizeTimeout) {
        // 0 is stored here; only negative values are ignored, so setRecognizeTimeout(-1) keeps the
        // previous value, 13 by default.
        if (recognizeTimeout >= 0) {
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
     * @return 英文返回1，中文返回0，其他返回-1
     */
    public int getLanguageCode() {
        if (LANGUAGE_EN_US.equals(language)) {
            return 1;
        }
        if (LANGUAGE_ZH_CN.equals(language)) {
            return 0;
        }
        return -1;
    }

    /**
     * 设置识别语言，默认为中文
     *
     * @param language 识别语言的值可以为{@link #LANGUAGE_EN_US} 或 {@link #LANGUAGE_ZH_CN}
     */
    public void setLanguage(String language) {
        // Any other value, including null, is ignored and the current language stays.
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
     * 获取长语音录音文件夹路径，首次调用时确定后不再变更
     *
     * @param context
     */
    public String getRecordingFilePath(Context context) {
        if (mRecordingFilePath == null) {
            // The result is the files directory followed by /asr/long; only the path is built, the
            // folder is not created here, and the Context must be non-null on this first call.
            mRecordingFilePath = new File(context.getFilesDir().getAbsolutePath() + File.separator + ASR_LONG_AUDIO_DIR).getPath();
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


}
