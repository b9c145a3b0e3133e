/*
 * Lazily created singleton that loads four raw sound resources into one shared SoundPool, plays
 * them by sound id and gives a short vibration. initAudio must run before audioPlay does anything,
 * because audioPlay skips playback while the pool is still null. audioPlay hands its argument
 * straight to SoundPool.play as the sound id, and initAudio does not keep the ids that load
 * returns. The vibrator is fetched on first use and reused after that.
 */
package com.zenvivo.recorder.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.Log;

import com.zenvivo.recorder.R;

/**
 * 音频播放控制类
 */

public class SoundPoolUtils {
    public Context mContext;
    public SoundPool mSoundPool;
    public final static int VOICE_CREATE_STICKY = 1;// 开始录音（建立连接）
    public final static int VOICE_SRTICKY_COMPLETE = 2;// 连接成功
    public final static int VOICE_OVER_STICKY = 3;// 连接结束
    public final static int VOICE_CANCEL_STICKY = 4;// 取消连接
    public static SoundPoolUtils instance;
    private final int AUDIO_PRIORITY = 1;
    private Vibrator mVibrator;

    private final String TAG = this.getClass().getSimpleName();

    /**
     * The stored context is used both to load the raw resources and to look up the vibrator
     * service.
     */
    private SoundPoolUtils(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Double-checked locking creates one instance; only the first caller's context is kept, and
     * contexts passed later are ignored.
     */
    public static SoundPoolUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (SoundPoolUtils.class) {
                if (instance == null) {
                    instance = new SoundPoolUtils(context);
                }
            }
        }
        return instance;
    }

    /**
     * 初始化SoundPool
     */
    public SoundPoolUtils initAudio() {
        // The pool is built once, but each call loads the four sounds again, so calling it
        // repeatedly adds more loaded sounds to the pool.
        if (mSoundPool == null) {
            // At most 10 streams play at once, on the system stream, with sample-rate quality 5.
            mSoundPool = new SoundPool(10,
                    AudioManager.STREAM_SYSTEM,
                    5);
        }
        mSoundPool.load(mContext,
                R.raw.voice_create_sticky,
                AUDIO_PRIORITY);
        mSoundPool.load(mContext,
                R.raw.voice_srticky_complete,
                AUDIO_PRIORITY);
        mSoundPool.load(mContext,
                R.raw.voice_over_sticky,
                AUDIO_PRIORITY);
        mSoundPool.load(mContext,
                R.raw.voice_cancel_sticky,
                AUDIO_PRIORITY);
        Log.d(TAG, "initAudio() :播放管理器初始化成功！");
        return this;
    }

    public void audioPlay(int voiceKey) {
        if (mSoundPool != null) {
            // Full left and right volume, priority 0, loop 0 (play once), rate 1 (normal speed).
            mSoundPool.play(voiceKey,
                    1,
                    1,
                    0,
                    0,
                    1);
        }
    }

    public void vibrator() {
        if (mVibrator == null) {
            mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (!mVibrator.hasVibrator()) {
            Log.d(TAG, "不支持震动！");
            return;
        }
        // Any running vibration is stopped first so that quick repeated calls restart a single 300
        // ms pulse rather than queueing pulses.
        mVibrator.cancel();
        mVibrator.vibrate(300);
    }
}
