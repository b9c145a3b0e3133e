// Stand-in for SpeechRecognizer of the maker's speech SDK (short variant), which no package
// serves. It records the microphone into the evaluator's recording folder and reports start and
// end; having no recognition service, it ends each recording with onError(-2001).
package com.zenvivo.recognize.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenvivo.recognize.library.stub.PcmRecorder;

import java.io.File;
import java.io.IOException;

public class SpeechRecognizer {

    /** End type: stopped by the user. */
    public static final int END_BY_STOP = 24;
    /** Error code: no recognition service. */
    public static final int ERROR_NO_SERVICE = -2001;

    private static SpeechRecognizer instance;

    private final Context context;
    private final PcmRecorder recorder = new PcmRecorder();
    private RecognitionListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private SpeechRecognizer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized SpeechRecognizer createSpeechRecognizer(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context 参数不可以为空");
        }
        if (instance == null) {
            instance = new SpeechRecognizer(context);
        }
        return instance;
    }

    public void setRecognitionListener(RecognitionListener listener) {
        this.listener = listener;
    }

    public void startRecord() {
        try {
            recorder.start(new File(SpeechEvaluator.createEvaluator().getRecordingFilePath(context)), true);
        } catch (IOException | RuntimeException e) {
            final String message = e.getMessage();
            deliver(l -> { l.onError(ERROR_NO_SERVICE, message); });
            return;
        }
        deliver(l -> { l.onStartOfSpeech(); });
    }

    public void stopRecord() {
        File recorded = recorder.stop();
        if (recorded == null) {
            return;
        }
        if (SpeechEvaluator.createEvaluator().isDeleteFile()) {
            recorded.delete();
        }
        deliver(l -> { l.onEndOfSpeech(END_BY_STOP); l.onError(ERROR_NO_SERVICE, "语音识别服务不可用"); });
    }

    public void cancelRecord() {
        recorder.cancel();
    }

    public double getDecibel() {
        return recorder.getDecibel();
    }

    /** Hands a callback to the listener on the main thread, as the SDK reports. */
    private void deliver(final java.util.function.Consumer<RecognitionListener> call) {
        final RecognitionListener l = listener;
        if (l != null) {
            main.post(() -> call.accept(l));
        }
    }
}
