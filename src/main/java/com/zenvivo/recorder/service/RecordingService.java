/*
 * Runs a foreground Android service that records 16 kHz mono 16-bit PCM into a pcm file. The audio
 * comes from the microphone or, on Android Q and later, from other apps' playback through a media
 * projection. Clients bind and drive it through RecordingBinder in this order: set the file paths,
 * startRecord, pause or resume, then stopRecord. Saving converts the pcm to wav. The shared int
 * status gates the background writer loop, which runs only while status is 1, and each setStatus
 * call is reported to the Flutter plugin. The same audio chunks can also be streamed as Base64 to
 * a speech recognition connection, whose replies are parsed and passed to the RecognizeCallback.
 */
package com.zenvivo.recorder.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.zenvivo.recorder.entity.AudioMark;
import com.zenvivo.recorder.entity.PCMInfo;
import com.zenvivo.recorder.util.AudioUtil;
import com.zenvivo.recorder.util.FileUtils;
import com.zenvivo.recorder.util.Log;
import com.zenvivo.recorder.util.LogFileUtils;
import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.util.apm.custom.common.CommonEventMonitorHelper;
import com.zenvivo.recorder.util.apm.custom.record.RecordEventMonitorHelper;
import com.zenvivo.recorder.util.apm.custom.record.RecordMonitorLog;

import com.zenvivo.recorder.util.ThreadPoolUtils;
import asr.RecognizeCallback;
import asr.RecognizeCommands;
import asr.RecognizeCommunicationManager;
import asr.RecognizeListener;
import app.model.event.CloseEvent;
import app.model.event.StopEvent;
import app.flutter.cache.VoiceRecordPlugin;
import d.n.e.receiver.RemoteControlReceiver;
import app.audio.AudioConverter;
import app.audio.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordingService extends Service {

    public static final String TAG = RecordingService.class.getSimpleName();
    /**
     * These flags are static, so they are shared by every instance and can be read without
     * binding. isRunning also decides whether updateNotification does anything.
     */
    public static boolean isRunning = false;
    public static boolean isStarted = false;
    public static boolean isPaused = false;
    /**
     * Marks are replaced as a whole through updateAudioMarks, never edited in place, and are
     * serialized with recordName by saveMarks.
     */
    public List<AudioMark> audioMarks;

    public MediaProjectionManager projectionManager;
    public MediaProjection mediaProjection;

    public RecordingBinder binder;
    public String fileName;
    public NotificationManager notificationManager;
    public RecognizeCallback resultCallback;
    public String filePath;
    public String wavPath;
    // 0 starting, 1 recording, 2 paused, 3 stopped
    public int status = 3;
    /**
     * Both values are written by the writer thread on each read: currentVolume from
     * StorageUtils.calcPowerDb and decibel from calcAmplitudeDb, over the samples just read.
     */
    public double currentVolume = 0.0;
    public double decibel = 0.0;
    public AudioRecord audioRecord;
    public int bufferSize;
    public NotificationCompat.Builder notificationBuilder;
    public ExecutorService executor;
    /**
     * This is volatile because the recognition callbacks and the binder set or clear it on other
     * threads, while the writer thread reads it once per chunk to decide whether to stream audio.
     */
    public volatile boolean isRecognizing;
    public String recordName;
    public RemoteControlReceiver stopReceiver;

    /**
     * Worker threads are named MyThreadPool-1, MyThreadPool-2 and so on. The counter is never
     * reset, including when submitWriteTask builds a new executor.
     */
    public ThreadFactory threadFactory = new ThreadFactory() {
        public final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "MyThreadPool-" + threadNumber.getAndIncrement());
        }
    };

    /**
     * The broadcast PendingIntent always uses request code 0 with the given action, so repeated
     * calls for one action refer to the same PendingIntent.
     */
    public final PendingIntent createPendingIntent(String cmd) {
        PendingIntent pendingIntent;
        Intent stopCmdIntent = new Intent(cmd);
        // From Android S on, every PendingIntent must state its mutability, so the immutable flag
        // is used there. Older versions update the extras of an existing one instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(this, 0, stopCmdIntent,
                PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(this, 0, stopCmdIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pendingIntent;
    }

    /**
     * Copies the recorded pcm into the new pcm directory under the same name and converts that
     * copy into the wav at wavPath. If the wav runs past 18000 units of FileUtils.getTimeLen, it
     * is cut. The copy is then deleted. Failures are reported to the record monitor and never
     * thrown, so stopRecord always continues to release the recorder.
     */
    public final void convertAudioFiles() {
        try {
            File mFile = new File(filePath);
            String filename = mFile.getName();
            String newPath = StorageUtils.getNewPcmDir() + File.separator + filename;
            File newPcmFile = new File(newPath);
            File file2wav = new File(wavPath);
            // When the copy fails, the conversion reads the original pcm instead. newPcmFile still
            // points at the copy path, so the later delete does not touch the original.
            if (!copyFile(filePath, newPath)) {
                newPath = filePath;
                LogFileUtils.writeToFile("copy fail");
            }
            try {
                LogFileUtils.writeToFile(
                    "BeforeConvert --> " + newPcmFile.exists() + " , Wav-->" + file2wav.exists());
                AudioConverter.convertFile(newPath, wavPath);
                LogFileUtils.writeToFile("convert Wav Size --> " + file2wav.length());
                String mDir = File.separator;
                // The wav's length comes from FileUtils.getTimeLen, and the 18000 threshold below
                // is compared against it.
                long wavLen = FileUtils.getTimeLen(file2wav);
                LogUtils.d(TAG + ", convertAudioFiles.wavFile length=" + wavLen);
                LogFileUtils.writeToFile("convertAudioFiles , wav timeLen-->" + wavLen);
                // Longer than 5 hours: cut the wav down to 5 hours
                if (wavLen > 18000L) {
                    CommonEventMonitorHelper.INSTANCE.onEvent("error", "record",
                        "convertAudioFiles wavLen more than 5 hours");
                    LogFileUtils.writeToFile("wavLen>MAX_S");
                    String newWavPath =
                        StorageUtils.getWavDir() + mDir + "temp.wav";
                    // The cut runs from 0 to 18000000, which is the 18000 threshold times 1000. It
                    // goes through temp.wav in the wav directory, with mDir supplying the
                    // separator.
                    AudioUtil.INSTANCE.cutAndReplace(wavPath, newWavPath, 0, 18000000);
                }
            } catch (Exception e) {
                // A conversion failure is caught here so that the copy is still deleted below.
                // Only failures outside this block reach the outer handler.
                RecordEventMonitorHelper.INSTANCE
                    .onEvent(RecordMonitorLog.PCM_TO_WAV_ERROR, "convertAudioFiles inner mRecordName="
                        + recordName + ",error=" + e.toString());
                LogUtils.e(newPath + "转换失败" + e);
            }
            if (newPcmFile.exists()) {
                newPcmFile.delete();
            }
            // The marks file that saveMarks writes stays: the page reads it when it saves the
            // record, and drops it then.
        } catch (Exception e) {
            RecordEventMonitorHelper.INSTANCE
                .onEvent(RecordMonitorLog.PCM_TO_WAV_ERROR,
                    "convertAudioFiles mRecordName=" + recordName + ",error=" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Delegates to FileUtils with the base context. A false result makes convertAudioFiles fall
     * back to the original path.
     */
    public final boolean copyFile(String oldPath, String newPath) {
        return FileUtils.copyFile(getBaseContext(), oldPath, newPath);
    }

    /**
     * Creates the notification channel (id is the package name plus "101") on Android O and later,
     * then builds the ongoing notification with id 101. It starts at 00:00:00 and promotes the
     * service to the foreground. updateNotification later reuses the builder, the manager and the
     * id 101.
     */
    public final void startForegroundNotification() {
        notificationManager =
            (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        String channelId = getPackageName() + "101";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel =
                new NotificationChannel(channelId, "录音", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            if (notificationManager != null) {
                notificationManager
                    .createNotificationChannel(notificationChannel);
            }
        }

        notificationBuilder =
            new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(com.zenvivo.recorder.R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                    com.zenvivo.recorder.R.mipmap.ic_launcher))
                .setContentTitle("录音：").setContentText("00:00:00").setWhen(System.currentTimeMillis()).setOngoing(true);
        // Tapping the notification broadcasts the same action that registerStopReceiver listens
        // for, so the tap reaches RemoteControlReceiver.
        notificationBuilder.setContentIntent(
            createPendingIntent("com.zenvivo.recorder.remote.control.recording_jump"));

        // From Android Q on, the foreground type is declared as media projection, which playback
        // capture in initAudio depends on. Older versions use the untyped call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(101, notificationBuilder.build(),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(101, notificationBuilder.build());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A new binder is made on every bind. writeToFile polls binder.getStatus(), so a bind must
        // happen before any write task runs.
        binder = new RecordingBinder();
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver is registered once per service instance and unregistered in onDestroy.
        registerStopReceiver();
        projectionManager =
            (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        // One core thread with an unbounded queue means ThreadPoolExecutor never grows past one
        // thread. Write tasks therefore run one at a time, in submission order.
        executor =
            new ThreadPoolExecutor(1, 3, 10, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                threadFactory);
    }

    @Override
    public void onDestroy() {
        LogUtils.d("RecordingService--> onDestroy");
        // shutdown does not interrupt a running writer. Setting status to 3 below is what ends its
        // loop. That assignment bypasses setStatus, so no status is reported to Flutter here.
        executor.shutdown();
        isRunning = false;
        status = 3;
        if (audioRecord != null) {
            audioRecord.release();
        }
        stopForeground(true);
        if (stopReceiver != null) {
            unregisterReceiver(stopReceiver);
        }

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command rebuilds the notification and calls startForeground, then marks the
        // service as running so updateNotification stops returning early.
        startForegroundNotification();
        isRunning = true;
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Splits a sample into two bytes, low byte first (little-endian). For example, 0x1234 gives
     * {0x34, 0x12}, and -2 (0xFFFE) gives {0xFE, 0xFF}, because only the low 8 bits are kept after
     * each arithmetic shift.
     */
    public byte[] shortToBytes(short value) {
        byte[] b = new byte[2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) (value & 0xff);
            value = (short) (value >> 8);
        }
        return b;
    }

    /**
     * Dispatches one recognition reply by its "action". Both "code" and "action" must be present.
     * A missing key, or a "data" value that is not valid JSON, throws JSONException, which is
     * reported to the callback as a parse error. Unknown actions are ignored.
     */
    public final void parseRecognizeData(String response) {
        try {
            JSONObject o = new JSONObject(response);
            String code = o.getString("code");
            String action = o.getString("action");
            switch (action) {
                case "apply_token":
                    // Only code "10000" on apply_token turns streaming on. From then on,
                    // writeToFile sends each chunk. Any other code leaves isRecognizing unchanged
                    // and reports a token failure.
                    if (TextUtils.equals("10000", code)) {
                        isRecognizing = true;
                    } else {
                        if (resultCallback != null) {
                            resultCallback.onError("申请令牌失败");
                        }
                    }
                    break;
                case "realtime_result":
                    if (resultCallback != null) {
                        // The "data" string must hold a JSON array. It is rewrapped as
                        // {"data":[...]} before it is passed on.
                        JSONObject jsonObject = new JSONObject().put("data", new JSONArray(o.getString("data")));
                        resultCallback.onResult(jsonObject.toString());
                    }
                    break;
                case "asr_result":
                    if (resultCallback != null) {
                        JSONObject jsonObject = new JSONObject().put("data", new JSONArray(o.getString("data")));
                        resultCallback.onResultWithLanguage(jsonObject.toString(), o.getString("forePunc"));
                    }
                    break;
                case "real_asr_and_translate":
                    if (resultCallback != null) {
                        // For the translate actions, "data" must be a JSON object with a "dst"
                        // string. Only that string, plus "forePunc" for the final result, reaches
                        // the callback.
                        JSONObject dataJson = new JSONObject(o.getString("data"));
                        resultCallback.onStateChanged(dataJson.getString("dst"));
                    }
                    break;
                case "final_asr_and_translate":
                    if (resultCallback != null) {
                        JSONObject dataJson = new JSONObject(o.getString("data"));
                        String translateResult = dataJson.getString("dst");
                        LogUtils.d("translateResult=" + translateResult);
                        resultCallback.onTranslateResult(translateResult, o.getString("forePunc"));
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            LogUtils.d("parseData onFailure e=" + e.toString());
            e.printStackTrace();
            if (resultCallback != null) {
                resultCallback.onError("解析错误");
            }
        }
    }

    public final void registerStopReceiver() {
        // The receiver gets this service and listens for the action the notification's content
        // intent broadcasts.
        stopReceiver = new RemoteControlReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenvivo.recorder.remote.control.recording_jump");
        registerReceiver(stopReceiver, filter);
    }

    public final void saveMarks() {
        // Null name and marks are replaced with "" and an empty list, so a file is always written.
        // Each call rewrites the whole file for the current fileName. That name must be set first,
        // or the name becomes "null.txt".
        if (recordName == null) {
            recordName = "";
        }
        if (audioMarks == null) {
            audioMarks = new ArrayList<>();
        }
        PCMInfo pcmInfo = new PCMInfo(recordName, audioMarks);
        Gson gson = new Gson();
        String infoStr = gson.toJson(pcmInfo);

        // The result is <new pcm dir>/pcm_info/<fileName>.txt holding the Gson JSON of PCMInfo.
        // updateAudioMarks, updateRecordName and the end of each writer loop all call this.
        String dirPath = StorageUtils.getNewPcmDir() + File.separator + "pcm_info";
        FileUtils
            .saveContentToDestDir(dirPath, fileName + ".txt",
                infoStr);
    }

    public void setResultCallback(RecognizeCallback callback) {
        this.resultCallback = callback;
    }

    public final void submitWriteTask() {
        // After onDestroy's shutdown, submit would be rejected. A fresh executor with the same
        // settings is therefore built before submitting.
        if (executor.isTerminated() || executor.isShutdown()) {
            executor =
                new ThreadPoolExecutor(1, 3, 10, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(),
                    threadFactory);
        }
        // Because the executor runs one task at a time, a writer submitted on resume starts only
        // after the previous writer has returned.
        executor.submit(new WriteRunnable());
    }

    public void updateNotification(boolean isRecording, long time) {
        // stopRecord clears both on the save thread, so a timer tick already queued reads them once.
        NotificationCompat.Builder notificationBuilder = this.notificationBuilder;
        NotificationManager notificationManager = this.notificationManager;
        // The method returns without effect after stopRecord clears these fields, or when the
        // service is not running, so late timer ticks cannot bring back a removed notification.
        if (notificationBuilder == null
            || notificationManager == null || !isRunning) {
            return;
        }
        if (isRecording) {
            // For example, time 3725000 gives secondMs 3725 and minuteMs 62, which leads to hour
            // 1, minute 2, second 5 and the text "01:02:05". Hours are not wrapped, so 100 hours
            // or more prints three digits.
            long secondMs = time / 1000;
            long minuteMs = secondMs / 60;
            long hourMs = minuteMs / 60;
            long hour = hourMs;
            long minute = minuteMs % 60;
            long second = secondMs % 60;
            String timeStr =
                String.format("%02d:%02d:%02d", hour, minute, second);
            notificationBuilder.setContentText(timeStr);
        } else {
            notificationBuilder.setContentText("录音已暂停");
        }
        // The notification is posted and startForeground is called again with the same id 101, so
        // the foreground notification shows the new text.
        notificationManager.notify(101, notificationBuilder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(101, notificationBuilder.build(),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(101, notificationBuilder.build());
        }
    }

    /**
     * Runs on a writer thread while status is 1. It reads chunks of up to 1600 samples (0.1 s at
     * 16 kHz), converts them to little-endian bytes, optionally streams them, and appends them to
     * the pcm file. When the loop ends, it saves the marks.
     */
    public final void writeToFile(File mFile) throws JSONException {
        LogUtils.d("RecordService writeToFile start -->file2wav.exists" + mFile.exists() + "   " + filePath);
        LogFileUtils.writeToFile("WriteRunnable  start -->file2wav.exists" + mFile.exists() + "   " + filePath);
        // The file is opened in append mode, so the segments from start and each resume join into
        // one continuous pcm file.
        try (FileOutputStream output = new FileOutputStream(mFile, true)) {
            short[] buffer = new short[1600];
            int count = 0;
            while (binder.getStatus() == 1) {
                count++;
                int readLen = 0;
                // This fills one 1600-sample chunk across several reads, each starting at offset
                // readLen. A negative read ends the fill early, and only the samples collected so
                // far are written.
                while (binder.getStatus() == 1
                    && readLen < 1600) {
                    int read = audioRecord.read(buffer, readLen,
                        1600 - readLen);
                    if (read < 0) {
                        break;
                    }
                    readLen += read;
                    // Volume is computed only over the slice just read, from readLen - read to
                    // readLen, not over the whole chunk.
                    currentVolume = StorageUtils.calcPowerDb(buffer, readLen - read, readLen);
                    decibel = StorageUtils.calcAmplitudeDb(buffer, readLen - read, readLen);
                    LogUtils.d("RecordService writeToFile currentVolume"
                        + currentVolume + ",mDecibel=" + decibel + ",readLen="
                        + read);
                    // After more than 5 chunks, a negative power value posts a StopEvent and a log
                    // line. The loop itself keeps running until the status leaves 1.
                    if (currentVolume < 0.0d && count > 5) {
                        Log.d(TAG, "currentVolume < 0. break.");
                        EventBus.getDefault().post(new StopEvent());
                        LogFileUtils.writeToFile("WriteRunnable  currentVolume<0 -->currentVolume="
                            + currentVolume + ",counter=" + count);
                    }
                }
                // readLen samples become 2 * readLen bytes. For example, a full chunk of 1600
                // samples is 3200 bytes.
                byte[] bufferBytes = new byte[2 * readLen];
                for (int i = 0; i < readLen; i++) {
                    byte[] b = shortToBytes(buffer[i]);
                    bufferBytes[i * 2] = b[0];
                    bufferBytes[i * 2 + 1] = b[1];
                }
                LogUtils.d("RecordService writeToFile mIsRecognize" + isRecognizing);
                // The exact bytes written to the file are also sent as one Base64 string with no
                // line breaks.
                if (isRecognizing) {
                    RecognizeCommands.INSTANCE.sendData(
                        android.util.Base64.encodeToString(bufferBytes, android.util.Base64.NO_WRAP));
                }
                // Each chunk is flushed at once, so getBytesWritten reads the file's length as it
                // grows.
                output.write(bufferBytes);
                output.flush();
            }
            LogUtils.d("RecordService writeToFile finish -->file2wav.exists" + mFile.exists() + "   " + filePath);
            LogFileUtils.writeToFile("WriteRunnable  finish -->file2wav.exists()" + mFile.exists() + "   " + filePath);
            // Marks are saved only after a normal loop exit. An IOException skips this and is
            // reported instead.
            saveMarks();
        } catch (IOException e) {
            RecordEventMonitorHelper.INSTANCE.onEvent(RecordMonitorLog.WRITE_FILE_ERROR,
                "writeToFile mRecordName=" + recordName + ",IOException=" + e.toString());
            LogFileUtils.writeToFile(e.toString());
        }
    }

    public class WriteRunnable implements Runnable {
        @Override
        public void run() {
            try {
                Log.d("w_run", "WriteRunnable  start");
                // -19 is Android's urgent-audio thread priority, which is applied to this pool
                // thread before it starts reading.
                android.os.Process.setThreadPriority(-19);
                File file2wav = new File(filePath);
                // Any exception other than the IOException handled inside writeToFile ends this
                // writer, including the declared JSONException, and is reported here.
                writeToFile(file2wav);
            } catch (Exception e) {
                RecordEventMonitorHelper.INSTANCE.onEvent(RecordMonitorLog.WRITE_FILE_ERROR,
                    "writeToFile error=" + e.toString());
                Log.e("w_run", "write allRecord mRecordName=" + recordName + "error = " + e.getMessage());
            }
        }
    }

    public class RecordingBinder extends Binder {
        /**
         * Clearing the flag first stops the writer from sending further chunks before the
         * connection is closed.
         */
        public void stopRecognizer() {
            isRecognizing = false;
            RecognizeCommunicationManager.getInstance().disconnect();
        }

        public void sendRecognizerMessage(String message) {
            RecognizeCommands.INSTANCE.sendChangeAsrLanguage(message);
        }

        public void sendRecognizerEvent(int state, String sourceLanguage, String targetLanguage) {
            RecognizeCommands.INSTANCE.sendChangePattern(state, sourceLanguage, targetLanguage);
        }

        public void sendRecognizerData(String sourceLanguage, String targetLanguage) {
            RecognizeCommands.INSTANCE.sendChangeTranslateLanguage(sourceLanguage, targetLanguage);
        }

        /**
         * This is synchronized on the binder, the same monitor that setStatus and stopRecord's
         * status block use.
         */
        public synchronized int getStatus() {
            return RecordingService.this.status;
        }

        public RecordingService getService() {
            return RecordingService.this;
        }

        public double getCurrentVolume() {
            return currentVolume;
        }

        public final void initAudio(boolean useSystemAudio, int resultCode, Intent data) {
            // Both recorder paths use twice the minimum buffer size that the platform reports for
            // 16 kHz mono 16-bit.
            bufferSize =
                AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            Log.d(TAG, "initAudio: audioRecordBufferSizeBytes = " + bufferSize);
            // The previous recorder is released before a new one is built.
            if (audioRecord != null) {
                audioRecord.release();
            }

            // Playback capture needs Android Q or later. When it is requested on an older version,
            // the microphone branch runs instead.
            if (useSystemAudio && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                mediaProjection = projectionManager.getMediaProjection(resultCode, data);
                // On a null projection, the method returns after the old recorder has already been
                // released, and no new one is built. startRecord detects this case through
                // projectionMissing.
                if (mediaProjection == null) {
                    CommonEventMonitorHelper.INSTANCE.onEvent("error", "record",
                        "initAudio mediaProjection == null");
                    return;
                }
                // Only playback with media, unknown or game usage is captured from other apps.
                AudioPlaybackCaptureConfiguration conf =
                    new AudioPlaybackCaptureConfiguration.Builder(mediaProjection)
                        .addMatchingUsage(AudioAttributes.USAGE_MEDIA)
                        .addMatchingUsage(AudioAttributes.USAGE_UNKNOWN)
                        .addMatchingUsage(AudioAttributes.USAGE_GAME)
                        .build();

                // The capture recorder uses the same 16 kHz mono 16-bit format as the microphone
                // branch, so writeToFile and getElapsedMillis handle both in the same way.
                audioRecord =
                    new AudioRecord.Builder()
                        .setAudioFormat(
                            new AudioFormat.Builder()
                                .setChannelMask(AudioFormat.CHANNEL_IN_MONO)
                                .setSampleRate(16000)
                                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                                .build())
                        .setBufferSizeInBytes(2 * bufferSize)
                        .setAudioPlaybackCaptureConfig(conf)
                        .build();
            } else {
                audioRecord =
                    new AudioRecord(
                        MediaRecorder.AudioSource.MIC,
                        16000,
                        AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT,
                        2 * bufferSize);
            }

            // Storage directories are created only when a recorder was built, because the
            // null-projection case returns before this line.
            StorageUtils.createDirs();
        }

        public boolean isPaused() {
            return isPaused;
        }

        public boolean isRecognizing() {
            return isRecognizing;
        }

        public boolean isRecording() {
            return RecordingService.isStarted;
        }

        /**
         * Setting status 2 makes the writer loop exit after its current chunk. The recorder is
         * stopped only if it initialized. The notification then shows the paused text with no
         * time.
         */
        public void pauseRecord() {
            CommonEventMonitorHelper.INSTANCE.onEvent("info", "record", "pause record");
            LogUtils.d("RecordService pause");
            LogFileUtils.writeToFile("pauseRecord -->" + fileName);
            isPaused = true;
            setStatus(2);
            // A recorder that failed to initialize is skipped here instead of being stopped.
            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                audioRecord.stop();
            }
            // Update the notification after a short delay
            ThreadPoolUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateNotification(false, 0);
                }
            }, 100);
        }

        public void resumeRecord() {
            CommonEventMonitorHelper.INSTANCE.onEvent("info", "record", "resume record");
            LogUtils.d("RecordService resume");
            // Status goes to 1 before the new writer is submitted, so that writer's loop condition
            // holds when it starts.
            isPaused = false;
            setStatus(1);
            audioRecord.startRecording();
            LogFileUtils.writeToFile("resumeRecord -->" + fileName);
            submitWriteTask();
        }

        /**
         * Every status change made through here is reported to Flutter right away.
         */
        public final synchronized void setStatus(int status) {
            RecordingService.this.status = status;
            reportStatus();
        }

        /**
         * This is true only when playback capture was requested on Android Q or later and
         * initAudio did not get a projection.
         */
        private boolean projectionMissing(boolean useSystemAudio) {
            return useSystemAudio && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && mediaProjection == null;
        }

        public void startRecord(boolean useSystemAudio, int resultCode,
            Intent data) {
            CommonEventMonitorHelper.INSTANCE.onEvent("info", "record",
                "startRecord useSystemAudio" + useSystemAudio);
            // isStarted and isPaused are set before the projection check. A missing projection
            // resets isStarted, and isPaused stays false.
            isStarted = true;
            isPaused = false;
            // If status is already 1, only the recorder is rebuilt and started, and no new write
            // task is submitted.
            if (status == 1) {
                initAudio(useSystemAudio, resultCode, data);
                if (projectionMissing(useSystemAudio)) {
                    isStarted = false;
                    setStatus(3);
                    return;
                }
                audioRecord.startRecording();
            } else {
                // A fresh start passes through 0 (starting) while the recorder is built, then 1
                // before recording begins. Status 1 must be set before submitWriteTask, or the
                // writer would exit at once.
                setStatus(0);
                initAudio(useSystemAudio, resultCode, data);
                if (projectionMissing(useSystemAudio)) {
                    isStarted = false;
                    setStatus(3);
                    return;
                }
                setStatus(1);
                audioRecord.startRecording();
                submitWriteTask();
            }
            LogFileUtils.writeToFile("startRecord -->" + fileName);
            // A CloseEvent is posted on the EventBus after every start that passes the projection
            // check.
            EventBus.getDefault().post(new CloseEvent());
        }

        public void stopRecord(boolean isSave) {
            LogFileUtils.writeToFile("停止录音 --> 恢复标志位,停止录音,保存音频文件"
                + "stop.save= " + isSave);
            LogUtils.d(TAG + ", stop.save=" + isSave);
            CommonEventMonitorHelper.INSTANCE.onEvent("info", "record", "stop record isSave" + isSave);
            // Clearing these makes updateNotification return early for any timer tick from now on.
            notificationBuilder = null;
            notificationManager = null;
            isRunning = false;
            isPaused = false;
            isStarted = false;
            // Status leaves 1 before the recorder stops, so the writer loop ends and stops
            // appending to the file that is converted below.
            synchronized (this) {
                RecordingService.this.status = 3;
            }
            // The recorder is stopped before the conversion, and released only after
            // convertAudioFiles has finished.
            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                audioRecord.stop();
            }
            // The projection is stopped and cleared, so a following startRecord with system audio
            // needs new resultCode and data.
            if (mediaProjection != null) {
                mediaProjection.stop();
            }
            mediaProjection = null;
            Log.d(TAG, "stop currentStatus: " + getStatus());
            if (isSave) {
                // Conversion runs synchronously on the calling thread, and the status is reported
                // as 3 only after it finishes.
                convertAudioFiles();
            }
            audioRecord.release();
            // This reports 3 to Flutter, which the direct assignment above did not do.
            setStatus(3);
            stopForeground(true);
        }

        public void stopProjection() {
            if (mediaProjection != null) {
                mediaProjection.stop();
            }
            mediaProjection = null;
        }

        public final void reportStatus() {
            Map<String, Object> args = new HashMap<>();
            // Sends the int status (0 to 3) as {"status": n} through the Flutter plugin's
            // "recorderStatusChanged" method.
            args.put("status", status);
            VoiceRecordPlugin.Companion.getInstance().sendMethod("recorderStatusChanged", args);
        }

        public void updateAudioMarks(List<AudioMark> marks) {
            audioMarks = marks;
            // The new list replaces the old one, and the marks file is rewritten at once, so it
            // matches even if recording never stops cleanly.
            saveMarks();
        }

        public void updateTimer(long time) {
            updateNotification(true, time);
        }

        public void updateRecordName(String recordName) {
            RecordingService.this.recordName = recordName;
            // This also rewrites the marks file, which stores the name next to the marks.
            saveMarks();
        }

        public void setFileName(String fileName) {
            RecordingService.this.fileName = fileName;
        }

        public void setFilePath(String filePath) {
            RecordingService.this.filePath = filePath;
        }

        public void setWavPath(String wavPath) {
            RecordingService.this.wavPath = wavPath;
        }

        /**
         * The older record page (ui.activity.RecordingActivity) drives the recorder through the
         * members below: its files, the start time, the audio written so far (16 kHz, 16-bit mono:
         * 32 bytes a millisecond), pause, resume, stop with the wav made, and release.
         */
        public long recordStartTime;

        public void startRecording(String wavPath, String pcmPath) {
            setWavPath(wavPath);
            setFilePath(pcmPath);
            // fileName is the pcm file's name with ".pcm" removed. For example, "/a/b/rec1.pcm"
            // becomes "rec1", which names the marks file.
            setFileName(new File(pcmPath).getName().replace(".pcm", ""));
            recordStartTime = System.currentTimeMillis();
            startRecord(false, 0, null);
        }

        public long getRecordStartTime() {
            return recordStartTime;
        }

        public long getBytesWritten() {
            // filePath must be set. The value is the pcm file's current length, which grows as the
            // writer flushes each chunk.
            return new File(filePath).length();
        }

        public long getElapsedMillis() {
            // For example, 320000 bytes divided by 32 gives 10000 ms, or 10 s of audio. Paused
            // time is not counted, because nothing is written while paused.
            return getBytesWritten() / 32;
        }

        public void pause() {
            pauseRecord();
        }

        public void resume() {
            resumeRecord();
        }

        public void stop() {
            stopRecord(true);
        }

        public void release() {
            // Only stopSelf is called here. The recorder is released through stop or onDestroy.
            stopSelf();
        }

        public void startRecognizer(int state, String sourceLanguage, String targetLanguage) {
            // Any earlier connection is closed, and streaming is turned off until the new
            // connection's token request succeeds.
            stopRecognizer();
            RecognizeCommunicationManager.getInstance().connect(state, sourceLanguage, targetLanguage);
            RecognizeCommunicationManager.getInstance().setListener(new RecognizeListener() {
                private void handleRecognizeResult(String message) {
                    parseRecognizeData(message);
                }

                @Override
                public void onError(String info) {
                    if (resultCallback != null) {
                        resultCallback.onError(info);
                    }
                }

                @Override
                public void onOpen() throws JSONException {
                    // A token is requested as soon as the socket opens. The reply arrives as an
                    // apply_token message and turns streaming on in parseRecognizeData.
                    RecognizeCommands.INSTANCE.sendApplyToken();
                }

                @Override
                public void onClose() {
                    // A disconnect is only reported to the monitor, and isRecognizing keeps its
                    // current value.
                    CommonEventMonitorHelper.INSTANCE.onEvent("error", "recognize",
                        "recognize onDisconnect");
                }

                @Override
                public void onMessage(String text) {
                    // Messages are parsed through ThreadPoolUtils.post rather than on the socket's
                    // callback thread.
                    ThreadPoolUtils.post(() -> handleRecognizeResult(text));
                }
            });
        }
    }
}
