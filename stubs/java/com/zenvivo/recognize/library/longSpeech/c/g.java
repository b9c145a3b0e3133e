// Stand-in for the recorder engine of the maker's long-speech SDK, obfuscated as "c.g", which no
// package serves. It records (from the microphone, or from audio the caller writes) into the
// evaluator's recording folder, pauses and resumes, and reports the level. Having no recognition
// service, it recognises nothing: like the backend stand-in's speech service (stubs.server.SpeechStub),
// the text of each 2 s segment is made from the audio received (its number, length and level), handed
// on stop as one final result {"data":[{"bg","ed","text"}],"tl","type"} (times in ms); a recording
// without audio ends with onError(-2002).
package com.zenvivo.recognize.library.longSpeech.c;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenvivo.recognize.library.longSpeech.RecognitionListener;
import com.zenvivo.recognize.library.longSpeech.SpeechEvaluator;
import com.zenvivo.recognize.library.longSpeech.bean.RecognizeResult;
import com.zenvivo.recognize.library.stub.PcmRecorder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class g {

    /** End type: stopped by the user. */
    public static final int END_BY_STOP = 24;
    /** Error code: the recorder could not start. */
    public static final int ERROR_NO_SERVICE = -2001;
    /** Error code: the recording holds no audio. */
    public static final int ERROR_NO_AUDIO = -2002;

    /**
     * True while a recording runs.
     */
    public static volatile boolean a_3;

    private final Context context;
    private final PcmRecorder recorder = new PcmRecorder();
    private boolean useAudioRecorder = true;
    private RecognitionListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public g(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Whether the engine records the microphone itself; otherwise audio comes from a(byte[], boolean). */
    public void a(boolean useAudioRecorder) {
        this.useAudioRecorder = useAudioRecorder;
    }

    public void a(RecognitionListener listener) {
        this.listener = listener;
    }

    /** Start. */
    public void b() {
        File file;
        try {
            file = recorder.start(new File(SpeechEvaluator.createEvaluator().getRecordingFilePath(context)), useAudioRecorder);
        } catch (IOException | RuntimeException e) {
            final String message = e.getMessage();
            deliver(l -> { l.onError(ERROR_NO_SERVICE, message); });
            return;
        }
        a_3 = true;
        deliver(l -> { l.onStartOfSpeech(file.getAbsolutePath()); });
    }

    /** Audio from the caller; isLast ends the recording. */
    public void a(byte[] data, boolean isLast) {
        if (data != null) {
            recorder.write(data, data.length);
        }
        if (isLast) {
            c();
        }
    }

    /** Stop. */
    public void c() {
        File recorded = recorder.stop();
        a_3 = false;
        if (recorded == null) {
            return;
        }
        String result;
        try (DataInputStream in = new DataInputStream(new FileInputStream(recorded))) {
            byte[] audio = new byte[(int) recorded.length()];
            in.readFully(audio);
            result = describe(audio);
        } catch (IOException e) {
            result = null;
        }
        if (SpeechEvaluator.createEvaluator().isDeleteFile()) {
            recorded.delete();
        }
        final String text = result;
        deliver(l -> {
            l.onEndOfSpeech(END_BY_STOP);
            if (text == null) l.onError(ERROR_NO_AUDIO, "没有可识别的音频");
            else l.onResult(new RecognizeResult(text, true));
        });
    }

    /** The result for the audio, one sentence a segment; null when there is no sample. */
    static String describe(byte[] audio) {
        List<PcmRecorder.Segment> segments = PcmRecorder.segments(audio);
        if (segments.isEmpty()) return null;
        JSONArray data = new JSONArray();
        try {
            for (PcmRecorder.Segment s : segments) {
                data.put(new JSONObject().put("bg", s.bg).put("ed", s.ed).put("text", s.text));
            }
            return new JSONObject().put("data", data).put("tl", segments.get(segments.size() - 1).ed).put("type", 0).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /** Cancel, dropping the audio. */
    public void d() {
        recorder.cancel();
        a_3 = false;
    }

    /** Level in decibels. */
    public double e() {
        return recorder.getDecibel();
    }

    /** Pause. */
    public void f() {
        if (!recorder.isRunning()) {
            return;
        }
        recorder.pause();
        deliver(l -> { l.onPauseOfSpeech(); });
    }

    /** Resume. */
    public void g() {
        if (!recorder.isRunning()) {
            return;
        }
        recorder.resume();
        deliver(l -> { l.onResumeOfSpeech(); });
    }

    /** Hands a callback to the listener on the main thread, as the SDK reports. */
    private void deliver(final java.util.function.Consumer<RecognitionListener> call) {
        final RecognitionListener l = listener;
        if (l != null) {
            main.post(() -> call.accept(l));
        }
    }
}
