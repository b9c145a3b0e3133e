/*
 * Drives the shorthand page through permissions, the lock, microphone capture, live recognition
 * and saving, and reports every outcome to ShortHandView. startRecord must run before
 * startRecognize, which returns at once when the microphone is not recording. The record thread
 * writes each chunk to a PCM file, and after the socket's apply_token reply sets tokenGranted it
 * also streams that chunk base64-encoded. Socket messages fill finalItems and pendingItems under
 * the instance lock, and currentResult merges the two lists for onRealtimeText and onFinalResult.
 * stopRecognize, failRecognition and release all go through stopCapture, which joins the record
 * thread and turns the PCM into the WAV that saveNote uploads.
 */
package app.modules.recorder.mvp.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Base64;

import app.audio.AudioConverter;
import app.audio.StorageUtils;
import app.core.storage.MmkvHelper;
import app.core2.UserSession;
import app.modules.recorder.mvp.contract.ShortHandPresenter;
import app.modules.recorder.mvp.contract.ShortHandView;
import app.ui.toast.ToastHelper;

import asr.RecognizeCommands;
import asr.RecognizeCommunicationManager;
import asr.RecognizeListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvivo.recorder.entity.RecognizeData;
import com.zenvivo.recorder.entity.RecognizeRootData;
import com.zenvivo.recorder.entity.shorthand.SaveResult;
import com.zenvivo.recorder.entity.shorthand.ShortHandLock;
import com.zenvivo.recorder.entity.shorthand.ShorthandParagraph;
import com.zenvivo.recorder.entity.shorthand.ShorthandSentence;
import com.zenvivo.recorder.entity.shorthand.ShorthandWord;
import com.zenvivo.recorder.retrofit.ErrorMsg;
import com.zenvivo.recorder.retrofit.NetData;
import com.zenvivo.recorder.retrofit.NetObserver;
import com.zenvivo.recorder.retrofit.RM;
import com.zenvivo.recorder.retrofit.service.VoiceShorthandApi;
import com.zenvivo.recorder.util.ListUtils;
import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.util.StringUtil;
import com.zenvivo.recorder.util.ThreadPoolUtils;
import com.zenvivo.recorder.util.permission.HeXinPermission;
import com.zenvivo.recorder.util.permission.OnPermission;
import com.zenvivo.recorder.util.permission.Permission;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter of the voice shorthand page. The microphone is read at 16 kHz mono into a PCM file,
 * which becomes a WAV when recording stops; the same audio is streamed to the live recognition
 * socket (asr) once it grants a token. Non-members need a shorthand lock from VoiceShorthandApi
 * before recording; the note and its audio are saved through the same API.
 */
public final class ShortHandPresenterImpl implements ShortHandPresenter {

    /**
     * With mono 16-bit PCM this rate makes 32000 bytes of audio per second, which startRecord uses
     * to size its buffer.
     */
    private static final int SAMPLE_RATE = 16000;
    /**
     * Recognition model and translation code of the socket; the recorder page's defaults (Chinese,
     * no translation in mode 0).
     */
    private static final String RECOGNIZE_MODEL = "2101";
    private static final String TARGET_LANGUAGE = "en";

    /**
     * applyPermissions needs this to be an Activity; with any other context only the permission
     * checks work.
     */
    private final Context context;
    /**
     * Cleared by onDestroy; every use checks it for null, so late network or socket replies after
     * that are dropped.
     */
    private ShortHandView view;
    private final VoiceShorthandApi api;
    /**
     * Holds the lock requests' subscriptions; onDestroy clears them.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set only by requestPermissions from the stored flag; when true, requestLock skips the
     * server.
     */
    private boolean isVip;

    private AudioRecord audioRecord;
    private Thread recordThread;
    /**
     * Set on the caller's thread and read by the record thread's loop; clearing it ends
     * writeAudio.
     */
    private volatile boolean recording;
    /**
     * PCM file of the capture in progress; null once stopCapture has converted and deleted it.
     */
    private String pcmPath;
    /**
     * WAV of the last finished capture; reset to empty by each startRecord and set only when
     * conversion succeeds.
     */
    private String audioPath = "";

    /**
     * True from startRecognize until stopRecognize or a failure; only then is the socket ours.
     */
    private boolean recognizing;
    /**
     * Set on the socket thread and read on the record thread to decide whether chunks are
     * streamed.
     */
    private volatile boolean tokenGranted;
    /**
     * Sentences confirmed by asr_result, in arrival order; guarded by the instance lock, like
     * pendingItems.
     */
    private final List<RecognizeData> finalItems = new ArrayList<>();
    /**
     * Items of the latest realtime_result, replaced whole on each message and emptied when a
     * confirmation arrives.
     */
    private List<RecognizeData> pendingItems = new ArrayList<>();

    /**
     * The API client is built once per presenter; the view is kept until onDestroy.
     */
    public ShortHandPresenterImpl(Context context, ShortHandView view) {
        this.context = context;
        this.view = view;
        this.api = RM.getInstance().create(VoiceShorthandApi.class);
    }

    /**
     * 0 when storage and recording are both held, else 1 storage, 2 recording, 3 both missing.
     */
    private int missingPermissionStatus() {
        boolean storage = HeXinPermission.isHasPermission(context, Permission.getStoragePermission());
        boolean record = HeXinPermission.isHasPermission(context, Manifest.permission.RECORD_AUDIO);
        // Example: storage held but recording missing gives 2, neither held gives 3, which is 1 +
        // 2 in ShortHandView's codes.
        if (storage) {
            return record ? 0 : 2;
        }
        return record ? 1 : 3;
    }

    @Override
    public void requestPermissions() {
        int status = missingPermissionStatus();
        if (view == null) {
            return;
        }
        // The member flag is read only when both permissions are held; false is the default when
        // nothing is stored.
        if (status == 0) {
            isVip = MmkvHelper.defaultStore().decodeBool("USER_IS_MEMBER", false);
            view.onVipChecked(isVip);
        } else {
            // The page is expected to explain the permissions and then call applyPermissions.
            view.onPermissionRationale(status);
        }
    }

    @Override
    public void applyPermissions() {
        // The permission library needs an Activity, so with any other context the page is told
        // what is missing without asking the system.
        if (!(context instanceof Activity)) {
            if (view != null) {
                view.onPermissionDenied(missingPermissionStatus());
            }
            return;
        }
        // Both permissions are asked for in one request; whichever callback fires, the result is
        // checked again from scratch.
        HeXinPermission.with((Activity) context)
                .permission(Permission.getStoragePermission())
                .permission(Manifest.permission.RECORD_AUDIO)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, List<String> never, List<String> refused) {
                        // Partial grants also land here, so the status is recomputed rather than
                        // read from the lists.
                        onPermissionResult();
                    }

                    @Override
                    public void noPermission() {
                        onPermissionResult();
                    }
                });
    }

    /**
     * When both are now held, requestPermissions runs again and reaches onVipChecked; otherwise
     * the page gets the code of what is still missing.
     */
    private void onPermissionResult() {
        int status = missingPermissionStatus();
        if (status == 0) {
            requestPermissions();
        } else if (view != null) {
            view.onPermissionDenied(status);
        }
    }

    @Override
    public Map<String, String> toTextMap(RecognizeRootData data) {
        // Returns null rather than an empty map, so callers must check for it.
        if (data == null || ListUtils.isEmpty(data.getData())) {
            return null;
        }
        StringBuilder allString = new StringBuilder();
        // Null items and null texts are skipped; example: texts "a", null, "c" give allString "ac"
        // and highString "c".
        for (RecognizeData item : data.getData()) {
            if (item != null && item.getText() != null) {
                allString.append(item.getText());
            }
        }
        // The last item is taken even when it is null, and then yields an empty highString.
        RecognizeData last = data.getData().get(data.getData().size() - 1);
        Map<String, String> map = new HashMap<>();
        map.put("allString", allString.toString());
        map.put("highString", last == null || last.getText() == null ? "" : last.getText());
        return map;
    }

    @Override
    public String getAudioFilePath() {
        return audioPath == null ? "" : audioPath;
    }

    @Override
    public String createNoteFile(long duration, RecognizeRootData data, String text) {
        // Each non-null recognition item becomes one sentence holding exactly one word with the
        // same times and text.
        List<ShorthandSentence> sentences = new ArrayList<>();
        if (data != null && data.getData() != null) {
            for (RecognizeData item : data.getData()) {
                if (item == null) {
                    continue;
                }
                ShorthandWord word = new ShorthandWord();
                word.setBg(item.getBg());
                word.setEd(item.getEd());
                word.setText(item.getText());
                word.setPinyin(item.getPinyin());
                word.setModal(item.getModal());
                ShorthandSentence sentence = new ShorthandSentence();
                // Sentence ids count from 1 over the non-null items only, so skipped items leave
                // no gaps.
                sentence.setSentenceUUID(sentences.size() + 1);
                sentence.setSentenceBgTime(item.getBg());
                sentence.setSentenceEdTime(item.getEd());
                sentence.setText(item.getText());
                sentence.setData(Collections.singletonList(word));
                sentences.add(sentence);
            }
        }
        // One paragraph spans the whole recording, from 0 to duration cast to int; its text is the
        // caller's text, not the joined item texts.
        ShorthandParagraph paragraph = new ShorthandParagraph();
        paragraph.setSectionUUID(1);
        paragraph.setSectionBgTime(0);
        paragraph.setSectionEdTime((int) duration);
        paragraph.setText(text);
        paragraph.setData(sentences);

        StorageUtils.ensureDir(StorageUtils.getJsonDir());
        // The current time in milliseconds in the file name keeps notes apart.
        File noteFile = new File(StorageUtils.getJsonDir(), "shorthand_" + System.currentTimeMillis() + ".json");
        // The note is written as UTF-8 JSON of a one-element list; on IOException the empty return
        // tells the caller it failed.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(noteFile), StandardCharsets.UTF_8)) {
            writer.write(new Gson().toJson(Collections.singletonList(paragraph)));
        } catch (IOException e) {
            LogUtils.e("ShortHandPresenter createNoteFile error=" + e);
            return "";
        }
        return noteFile.getAbsolutePath();
    }

    @Override
    public void saveNote(String audioPath, String notePath, String lockId) {
        // The request bodies read these files when the call is written, so both must still be on
        // disk at that point.
        File audioFile = new File(audioPath);
        File noteFile = new File(notePath);
        // Multipart form: the user token, the current time, the lock id (empty when there is none,
        // as for members) and the two files.
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token", getToken())
                .addFormDataPart("timestamp", String.valueOf(System.currentTimeMillis()))
                .addFormDataPart("lockId", lockId == null ? "" : lockId)
                .addFormDataPart("audioFile", audioFile.getName(), RequestBody.create(MediaType.parse("audio/wav"), audioFile))
                .addFormDataPart("textFile", noteFile.getName(), RequestBody.create(MediaType.parse("application/json"), noteFile))
                .build();
        // enqueue runs asynchronously and its callbacks arrive off the main thread, hence
        // postSaveResult.
        api.saveShorthand(body).enqueue(new Callback<NetData<SaveResult>>() {
            @Override
            public void onResponse(Call<NetData<SaveResult>> call, Response<NetData<SaveResult>> response) {
                NetData<SaveResult> data = response.body();
                // The save counts only when the body parsed, status_code is 1 and data is present;
                // an HTTP error status leaves the body null and so counts as a failure.
                boolean saved = data != null && data.status_code == 1 && data.data != null;
                if (!saved) {
                    // A non-empty server message is shown in place of the generic text.
                    ToastHelper.show(data != null && StringUtil.isNotEmpty(data.status_msg) ? data.status_msg : "保存失败，请重试");
                }
                postSaveResult(saved);
            }

            @Override
            public void onFailure(Call<NetData<SaveResult>> call, Throwable t) {
                LogUtils.e("ShortHandPresenter saveNote error=" + t);
                ToastHelper.show("保存失败，请重试");
                postSaveResult(false);
            }
        });
    }

    /**
     * The save's answer comes on the HTTP client's thread; the page takes it on the main thread.
     */
    private void postSaveResult(final boolean saved) {
        ThreadPoolUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.onSaveResult(saved);
                }
            }
        });
    }

    @Override
    public void startRecord() {
        // A second call during a capture is ignored, so only one record thread runs.
        if (recording) {
            return;
        }
        // The buffer is at least the platform minimum and at least 16000 / 5 * 2 = 6400 bytes,
        // which is 3200 samples or 0.2 s of mono audio; each read and each socket chunk is at most
        // this size.
        final int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 5 * 2);
        // The constructor can throw, and it can also return a recorder that failed to initialize;
        // both cases are handled alike below.
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        } catch (RuntimeException e) {
            LogUtils.e("ShortHandPresenter startRecord error=" + e);
            audioRecord = null;
        }
        // A recorder that failed to initialize is released here so it does not keep the
        // microphone.
        if (audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            if (audioRecord != null) {
                audioRecord.release();
                audioRecord = null;
            }
            if (view != null) {
                view.onError(-1, "录音启动失败");
            }
            return;
        }
        StorageUtils.ensureDir(StorageUtils.getNewPcmDir());
        // The name carries the start time; stopCapture derives the WAV name from it.
        pcmPath = StorageUtils.getNewPcmDir() + File.separator + "shorthand_" + System.currentTimeMillis() + ".pcm";
        // Cleared so getAudioFilePath never returns the previous capture while this one runs.
        audioPath = "";
        // Set before the thread starts, so the writeAudio loop runs as soon as the thread begins.
        recording = true;
        audioRecord.startRecording();
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                writeAudio(bufferSize);
            }
        }, "shorthand-record");
        recordThread.start();
    }

    /**
     * Runs on the record thread until stopCapture: every chunk goes to the PCM file, to the volume
     * callback and, once the token is granted, to the socket.
     */
    private void writeAudio(int bufferSize) {
        // One buffer is reused for every read; each chunk is base64-encoded before the next read
        // overwrites it.
        byte[] buffer = new byte[bufferSize];
        try (FileOutputStream out = new FileOutputStream(pcmPath)) {
            // The loop ends when stopCapture clears recording or when read returns an error code.
            while (recording) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                // Negative values are AudioRecord error codes; the loop stops and the file is
                // closed with what was already written.
                if (read < 0) {
                    break;
                }
                if (read == 0) {
                    continue;
                }
                out.write(buffer, 0, read);
                postVolume(level(buffer, read));
                // Until the token is granted, chunks go only to the file, so the start of the
                // recording is in the WAV but not in the recognition.
                if (tokenGranted) {
                    try {
                        // NO_WRAP keeps the base64 on one line for the JSON message.
                        RecognizeCommands.INSTANCE.sendData(Base64.encodeToString(buffer, 0, read, Base64.NO_WRAP));
                    } catch (JSONException e) {
                        LogUtils.e("ShortHandPresenter sendData error=" + e);
                    }
                }
            }
        } catch (IOException e) {
            // A write failure ends the capture on the main thread through failRecognition, which
            // reports it only when recognition was running.
            LogUtils.e("ShortHandPresenter writeAudio error=" + e);
            ThreadPoolUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    failRecognition(-1, "录音失败");
                }
            });
        }
    }

    /**
     * Root mean square of 16-bit little-endian samples, from 0 to 1.
     */
    private static double level(byte[] buffer, int length) {
        // An odd trailing byte is ignored.
        int samples = length / 2;
        if (samples == 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i < samples * 2; i += 2) {
            // The low byte is masked to unsigned and the high byte keeps its sign, giving a signed
            // little-endian sample; bytes 0x00, 0x80 give -32768.
            short sample = (short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8));
            sum += (double) sample * sample;
        }
        // Dividing by 32768 maps full scale to 1; example: all samples at 16384 give RMS 16384 and
        // a level of 0.5.
        return Math.sqrt(sum / samples) / 32768d;
    }

    /**
     * One main-thread post per chunk read.
     */
    private void postVolume(final double level) {
        ThreadPoolUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.onVolumeChanged(level);
                }
            }
        });
    }

    /**
     * Stops the microphone and turns the PCM into the WAV that getAudioFilePath returns.
     */
    private void stopCapture() {
        // When no capture is running and no recorder is left, repeated calls return at once.
        if (!recording && audioRecord == null) {
            return;
        }
        // Clearing the flag first lets writeAudio leave its loop; the join waits up to one second
        // for that before the recorder is stopped and released.
        recording = false;
        if (recordThread != null) {
            try {
                recordThread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            recordThread = null;
        }
        if (audioRecord != null) {
            try {
                // stop throws IllegalStateException when the recorder is not recording; the
                // recorder is released either way.
                audioRecord.stop();
            } catch (IllegalStateException e) {
                LogUtils.e("ShortHandPresenter stop error=" + e);
            }
            audioRecord.release();
            audioRecord = null;
        }
        // Null when an earlier stopCapture already converted this capture.
        if (pcmPath == null) {
            return;
        }
        File pcmFile = new File(pcmPath);
        // An empty PCM file produces no WAV, so audioPath stays empty.
        if (pcmFile.length() > 0) {
            StorageUtils.ensureDir(StorageUtils.getWavDir());
            // The WAV keeps the PCM's base name, so shorthand_123.pcm becomes shorthand_123.wav in
            // the WAV folder.
            String wavPath = StorageUtils.getWavDir() + File.separator + pcmFile.getName().replace(".pcm", ".wav");
            try {
                AudioConverter.convertFile(pcmPath, wavPath);
                audioPath = wavPath;
            } catch (Exception e) {
                LogUtils.e("ShortHandPresenter convert error=" + e);
            }
        }
        // The PCM file is deleted whether or not the conversion succeeded.
        pcmFile.delete();
        pcmPath = null;
    }

    @Override
    public void startRecognize() {
        // Nothing to recognize when the microphone did not start; startRecord has reported it.
        if (!recording) {
            return;
        }
        // Reset under the lock, because the socket thread may still be touching the previous
        // lists.
        synchronized (this) {
            finalItems.clear();
            pendingItems = new ArrayList<>();
        }
        // Streaming stays off until the new connection's apply_token reply arrives.
        tokenGranted = false;
        recognizing = true;
        RecognizeCommunicationManager manager = RecognizeCommunicationManager.getInstance();
        // Any earlier connection is closed before the new listener is set.
        manager.disconnect();
        manager.setListener(new RecognizeListener() {
            @Override
            public void onOpen() throws JSONException {
                // The token is requested as soon as the socket opens; the reply arrives in
                // handleMessage.
                RecognizeCommands.INSTANCE.sendApplyToken();
            }

            @Override
            public void onClose() {
                LogUtils.d("ShortHandPresenter recognize closed");
            }

            @Override
            public void onError(final String error) {
                // Socket errors come off the main thread, and failRecognition touches the recorder
                // and the view, so it is posted to the main thread.
                ThreadPoolUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        failRecognition(-1, error);
                    }
                });
            }

            @Override
            public void onMessage(String text) {
                handleMessage(text);
            }
        });
        // Connects in mode 0 with the model and language constants; the replies come through the
        // listener above.
        manager.connect(0, RECOGNIZE_MODEL, TARGET_LANGUAGE);
    }

    /**
     * Socket thread. apply_token with code "10000" starts streaming; realtime_result replaces the
     * pending sentence and asr_result confirms sentences. Each result goes to the page as the
     * confirmed sentences followed by the pending ones.
     */
    private void handleMessage(String text) {
        try {
            // getString throws when code or action is missing, and the catch below drops such
            // messages.
            JSONObject message = new JSONObject(text);
            String code = message.getString("code");
            String action = message.getString("action");
            if ("apply_token".equals(action)) {
                if ("10000".equals(code)) {
                    tokenGranted = true;
                    ThreadPoolUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // recognizing is checked on the main thread, so a stop that ran first
                            // suppresses the start callback.
                            if (recognizing && view != null) {
                                view.onRecognitionStarted();
                            }
                        }
                    });
                } else {
                    ThreadPoolUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Any other code ends the capture and reports it through onError.
                            failRecognition(-1, "申请令牌失败");
                        }
                    });
                }
            } else if ("realtime_result".equals(action) || "asr_result".equals(action)) {
                // data is a JSON array of items, parsed with Gson.
                List<RecognizeData> items = new Gson().fromJson(message.getString("data"),
                        new TypeToken<List<RecognizeData>>() {
                        }.getType());
                String json;
                synchronized (this) {
                    // Example: confirmed [A] and pending [b]; an asr_result [B] makes confirmed
                    // [A, B] and pending empty, and a later realtime_result [c] shows A, B, c.
                    if ("asr_result".equals(action)) {
                        if (items != null) {
                            finalItems.addAll(items);
                        }
                        pendingItems = new ArrayList<>();
                    } else {
                        pendingItems = items == null ? new ArrayList<RecognizeData>() : items;
                    }
                    // Serialized inside the lock so the JSON reflects a single state;
                    // currentResult locks the same object, which Java lets the holding thread
                    // re-enter.
                    json = new Gson().toJson(currentResult());
                }
                final String result = json;
                ThreadPoolUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            view.onRealtimeText(result);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Malformed messages are logged and ignored, and recognition goes on.
            LogUtils.e("ShortHandPresenter handleMessage error=" + e);
        }
    }

    /**
     * Builds a new list on each call, so the caller can keep it while the socket thread keeps
     * changing the fields.
     */
    private synchronized RecognizeRootData currentResult() {
        List<RecognizeData> items = new ArrayList<>(finalItems);
        items.addAll(pendingItems);
        RecognizeRootData rootData = new RecognizeRootData();
        rootData.setData(items);
        return rootData;
    }

    /**
     * Ends a recognition that cannot go on and reports it once.
     */
    private void failRecognition(int status, String message) {
        // Capture stops first, so the WAV is written even after a failure.
        stopCapture();
        // Read before disconnect clears it, so a second failure, or one after stopRecognize, stays
        // silent.
        boolean wasRecognizing = recognizing;
        disconnect();
        if (wasRecognizing && view != null) {
            view.onError(status, message);
        }
    }

    /**
     * Closes the socket only when this presenter opened it; tokenGranted is always cleared so the
     * record thread stops streaming.
     */
    private void disconnect() {
        tokenGranted = false;
        if (recognizing) {
            recognizing = false;
            RecognizeCommunicationManager.getInstance().disconnect();
        }
    }

    @Override
    public void stopRecognize() {
        // Capture stops, and the WAV is written, before the view hears onRecordEnd, so
        // getAudioFilePath is ready by then.
        stopCapture();
        boolean wasRecognizing = recognizing;
        disconnect();
        if (wasRecognizing && view != null) {
            view.onRecordEnd(0);
            // The final result is the confirmed items plus any pending ones still held.
            view.onFinalResult(currentResult());
        }
    }

    @Override
    public void requestLock(final boolean isReady) {
        // isVip is set only by requestPermissions, so that must have run first.
        if (isVip) {
            // Members record without a lock.
            ShortHandLock lock = new ShortHandLock();
            // The flag is true and the id empty, so a later releaseLock returns at once for
            // members.
            lock.getLockFlag = true;
            lock.lockId = "";
            if (view != null) {
                view.onLockResult(true, lock, "", isReady);
            }
            return;
        }
        // The request runs on an IO thread and answers on the main thread; its subscription goes
        // into disposables.
        api.getShorthandLock(getToken(), System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<NetData<ShortHandLock>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(NetData<ShortHandLock> data) {
                        if (view == null) {
                            return;
                        }
                        if (data.status_code == 1) {
                            ShortHandLock lock = data.data;
                            // Status 1 with no lock, or with getLockFlag false, passes null, which
                            // the page reads as no resource free.
                            view.onLockResult(true, lock != null && lock.getLockFlag ? lock : null, data.status_msg, isReady);
                        } else {
                            view.onLockResult(false, null, data.status_msg, isReady);
                        }
                    }

                    @Override
                    public void onError(ErrorMsg errorMsg) {
                        // The base handling runs first; then the page gets the failure with the
                        // server's message.
                        super.onError(errorMsg);
                        if (view != null) {
                            view.onLockResult(false, null, errorMsg.getStatus_msg(), isReady);
                        }
                    }
                });
    }

    @Override
    public void releaseLock(String lockId) {
        // Without an id there is nothing to release; the members' empty id ends here.
        if (StringUtil.isEmpty(lockId)) {
            return;
        }
        // The reply is ignored beyond NetObserver's own handling.
        api.delShorthandLock(getToken(), System.currentTimeMillis(), lockId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<NetData<Object>>());
    }

    @Override
    public void release() {
        // Stops capture and the socket without telling the view, unlike stopRecognize.
        stopCapture();
        disconnect();
    }

    @Override
    public void onDestroy() {
        // Cancels pending lock requests; callbacks already posted to the main thread see a null
        // view and do nothing.
        disposables.clear();
        view = null;
    }

    /**
     * The user id serves as the API token in the lock and save requests.
     */
    private String getToken() {
        return UserSession.Companion.getLazyInstance().getUserId();
    }
}
