// Stand-in for SpeechRecognizer of the maker's speech SDK (short variant), which no package
// serves. It records the microphone into the evaluator's recording folder and reports start and
// end. Having no recognition service, it gives as the result of each recording the text that
// PcmRecorder.segments makes from its audio (empty when it holds none); a recording that can't be
// read ends with onError(-2001).
package com.zenvivo.recognize.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenvivo.recognize.library.bean.RecognizeResult;
import com.zenvivo.recognize.library.stub.PcmRecorder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class SpeechRecognizer {

    /** End type: stopped by the user. */
    public static final int END_BY_STOP = 24;
    /** Error code: the recording could not be made or read. */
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
        StringBuilder result = new StringBuilder();
        try {
            for (PcmRecorder.Segment segment : PcmRecorder.segments(Files.readAllBytes(recorded.toPath()))) {
                result.append(segment.text);
            }
        } catch (IOException e) {
            result = null;
        }
        if (SpeechEvaluator.createEvaluator().isDeleteFile()) {
            recorded.delete();
        }
        final String text = result == null ? null : result.toString();
        deliver(l -> {
            l.onEndOfSpeech(END_BY_STOP);
            if (text == null) l.onError(ERROR_NO_SERVICE, "录音无法读取");
            else l.onResult(new RecognizeResult(text));
        });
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
