/*
 * Records 16 kHz mono microphone audio into a raw PCM file, feeds a per-chunk volume list to an
 * AudioWaveView, and converts the PCM to WAV when recording ends. Each start or resume launches a
 * RecordTask, which reads 200 ms chunks, publishes their volume and queues their bytes in
 * writeData. A WriteRunnable thread drains that queue into the file. The two share the isWriting
 * flag and the synchronized status: pause makes the reader exit but keeps the recorder, and resume
 * appends to the same file.
 */
package com.zenvivo.recorder.view.widget.audiowave;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.util.Log;

import com.zenvivo.recorder.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class AudioRecordHelper {
    private static final String TAG = AudioRecordHelper.class.getSimpleName();
    //录音源为麦克风
    private static final int AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;
    //录音采样频率为16k
    private static final int FREQUENCY = 16000;
    //单声道采集音频
    private static final int AUDIO_CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    //脉冲编码调制（Pulse Code Modulation）即PCM编码。此处表示每个采样点以16bit来存储
    private static final int AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    private AudioWaveView audioWaveView;
    private String savePcmPath;
    private String saveWavPath;

    private int audioRecordBufferSizeBytes;
    private AudioRecord audioRecord;

    /**
     * One full read of 3200 16-bit samples is 6400 bytes, which at 16000 samples per second spans
     * TIME_PER_LINE_MILLIS (200 ms). BYTES_PER_SECOND is 16000 samples times 2 bytes.
     */
    public static final int SAMPLE_DATA_PER_VOL_BYTES = 6400;
    public static final int TIME_PER_LINE_MILLIS = 200;
    public static final int BYTES_PER_SECOND = 32000;

    // 记录本次录音的实时时间
    private long recordFirstStartTime; // 本次录音的开始时间
    private long recordLastStartTime; // 本次录音中的上一个开始时间
    /**
     * Milliseconds recorded before the last pause. Pause adds each finished segment, and start
     * resets it to zero.
     */
    private long timeAllSum; // 单次录音时间总和

    /**
     * Holds one volume per read chunk, appended on the UI thread and passed whole to the wave
     * view. Stop clears it, but pause keeps it so the waveform continues after resume.
     */
    private ArrayList<Integer> volBuf = new ArrayList<>();
    /**
     * Chunks handed from the reader to the writer thread. Every access locks on the list itself,
     * and the writer takes the oldest chunk first, so file order matches read order.
     */
    private ArrayList<byte[]> writeData = new ArrayList<>();
    // 录音读取任务是否仍在产生待写入的数据
    private boolean isWriting = false;
    // 设置录音状态
    private int currentStatus = STATUS_STOP;
    public static final int STATUS_RECORDING = 1;
    public static final int STATUS_STOP = 0;
    public static final int STATUS_PAUSE = 2;

    public AudioRecordHelper(AudioWaveView audioWaveView) {
        this.audioWaveView = audioWaveView;
        audioWaveView.setAudioRecordHelper(this);
    }

    /**
     * 获取录音时间，毫秒数
     */
    public long getRecordTime() {
        // While recording, this is the current segment plus the earlier ones. After 5000 ms, a
        // pause, a resume and another 2000 ms, it returns 2000 + 5000 = 7000.
        return System.currentTimeMillis() - recordLastStartTime + timeAllSum;
    }

    /**
     * 只获取总共录音时间的
     */
    public long getRecordSumTime() {
        return timeAllSum;
    }

    /**
     * 本次录音的开始时间
     */
    public long getRecordStartTime() {
        return recordFirstStartTime;
    }

    /**
     * 开启录制声音
     */
    public void start(String saveWavPath, String savePcmPath) {
        // Each start builds a new AudioRecord. Resume skips this and reuses the recorder that the
        // paused reader left unreleased.
        initAudio();
        this.savePcmPath = savePcmPath;
        this.saveWavPath = saveWavPath;
        // 设置状态为录音中
        setCurrentStatus(STATUS_RECORDING);
        timeAllSum = 0;
        recordFirstStartTime = System.currentTimeMillis();
        recordLastStartTime = recordFirstStartTime;

        startThread();
    }

    private void startThread() {
        // RecordTask is started first because executeOnExecutor runs onPreExecute before
        // returning, so isWriting is already true when the writer checks its loop. Otherwise the
        // writer could see an empty queue with isWriting false and finish at once.
        new RecordTask(audioRecord, audioWaveView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new Thread(new WriteRunnable()).start();
    }

    public synchronized int getCurrentStatus() {
        return currentStatus;
    }

    private synchronized void setCurrentStatus(int currentStatus) {
        this.currentStatus = currentStatus;
    }

    public void initAudio() {
        audioRecordBufferSizeBytes = AudioRecord.getMinBufferSize(FREQUENCY, AUDIO_CHANNEL, AUDIO_ENCODING);
        Log.d(TAG, "initAudio: audioRecordBufferSizeBytes = " + audioRecordBufferSizeBytes);
        audioRecord = new AudioRecord(AUDIO_SOURCE, FREQUENCY, AUDIO_CHANNEL, AudioFormat.ENCODING_DEFAULT, audioRecordBufferSizeBytes);
        Utils.createDirectory();
    }

    /**
     * 停止录制
     */
    public void stop() {
        audioRecord.stop();
        Log.d(TAG, "stop currentStatus: " + getCurrentStatus());
        // After a pause, neither reader nor writer is running, so conversion starts here. While
        // recording, the reader sees STOP and releases the recorder, and the writer converts once
        // the queue is drained.
        if (getCurrentStatus() == STATUS_PAUSE) {
            // No reader task is running after a pause, so the recorder is released here.
            audioRecord.release();
            new Thread(new SaveFileRunnable()).start();
        }
        setCurrentStatus(STATUS_STOP);
        audioWaveView.stop();
        volBuf.clear();
    }

    public void pause() {
        // Status is set first so the reader loop exits on its next check. Because it sees PAUSE,
        // it leaves the recorder unreleased for resume.
        setCurrentStatus(STATUS_PAUSE);
        audioRecord.stop();
        audioWaveView.pause();
        // Adds the segment since the last start or resume to the running total.
        timeAllSum += System.currentTimeMillis() - recordLastStartTime;
    }

    /**
     * 继续录制，需要把pcm文件追加在原来上面
     */
    public void resume() {
        setCurrentStatus(STATUS_RECORDING);
        recordLastStartTime = System.currentTimeMillis();
        // The new writer finds the PCM file already present and opens it in append mode.
        startThread();
    }


    class SaveFileRunnable implements Runnable {

        @Override
        public void run() {
            try {
                Pcm2WavUtil.convertAudioFiles(savePcmPath, saveWavPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class WriteRunnable implements Runnable {

        @Override
        public void run() {
            try {
                byte[] tmpByte;
                FileOutputStream writer = null;
                try {
                    File f = new File(savePcmPath);
                    // A missing file is created empty and an existing one is appended to; this is
                    // how segments after a resume join the earlier ones.
                    if (!f.exists()) {
                        writer = new FileOutputStream(f, false);
                    } else {
                        writer = new FileOutputStream(f, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.x("w_run", "这不会出问题吧");
                }

                // Keeps going after the reader clears isWriting until the queue is empty, so
                // chunks queued just before a pause or stop still reach the file.
                while (isWriting || writeData.size() > 0) {
                    tmpByte = null;
                    synchronized (writeData) {
                        // The head is removed under the lock, but the disk write happens outside
                        // it, so the reader is not held up by file I/O.
                        if (writeData.size() > 0) {
                            tmpByte = writeData.get(0);
                            writeData.remove(0);
                        }
                    }
                    if (tmpByte != null) {
                        try {
                            writer.write(tmpByte);
                            writer.flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                            LogUtils.x("w_run", "写过程录音数据异常" + e.getMessage());
                        }
                    }
                }
                writer.close();
                LogUtils.x("w_run", "currentStatus: " + getCurrentStatus());
                // On a pause the file stays raw PCM for the next segment; only on stop is it
                // turned into the WAV.
                if (getCurrentStatus() != STATUS_PAUSE) {
                    LogUtils.x("w_run", "pcm 转为 wav 保存");
                    Pcm2WavUtil.convertAudioFiles(savePcmPath, saveWavPath);
                }
                LogUtils.x("w_run", "写录音数据结束");
            } catch (Throwable t) {
                LogUtils.x("w_run", "写流程录音数据异常" + t.getMessage());
            }
        }
    }

    class RecordTask extends AsyncTask<Object, Object, Object> {
        private AudioRecord audioRecord;
        private int shortBufferSize;

        private AudioWaveView waveView;
        private boolean isStartWaveView;

        public RecordTask(AudioRecord audioRecord, AudioWaveView waveView) {
            this.audioRecord = audioRecord;
            this.waveView = waveView;
            // 3200 samples at 16000 per second is one 200 ms chunk, or 6400 bytes once converted.
            this.shortBufferSize = 1600 * 2;
        }

        @Override
        protected void onPreExecute() {
            isWriting = true;
        }

        @Override
        protected Object doInBackground(Object... objects) {
            try {
                short[] buffer = new short[shortBufferSize];
                audioRecord.startRecording();
                while (getCurrentStatus() == STATUS_RECORDING) {
                    int bufferReadResult = audioRecord.read(buffer, 0, shortBufferSize);
                    // A volume is published for every read, failed ones included, and each becomes
                    // one entry in volBuf.
                    int vol = Utils.calculateVolume(buffer, bufferReadResult);
                    publishProgress(vol);
                    // Only successful reads are queued. bufferReadResult counts samples, so the
                    // byte chunk is twice that length.
                    if (AudioRecord.ERROR_INVALID_OPERATION != bufferReadResult) {
                        synchronized (writeData) {
                            // 将读取到的 short 样本转为小端字节序
                            byte[] tmpBuf = new byte[bufferReadResult * 2];
                            byte[] sampleBytes = null;
                            for (int i = 0; i < bufferReadResult; i++) {
                                sampleBytes = getBytes(buffer[i]);
                                tmpBuf[i * 2] = sampleBytes[0];
                                tmpBuf[i * 2 + 1] = sampleBytes[1];
                            }
                            writeData.add(tmpBuf);
                            LogUtils.x("w_run", "录音过程中" + writeData.size());
                        }
                    }
                }
                isWriting = false;
                // On PAUSE the recorder is kept for resume; on STOP no later task will use it.
                if (getCurrentStatus() == STATUS_STOP) {
                    audioRecord.release();
                }
            } catch (Throwable t) {
                isWriting = false;
                LogUtils.x("w_run", "录音流程异常" + t.getMessage());
            }
            LogUtils.x("w_run", "读取录音数据结束");
            return null;
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            // The flag belongs to each task, so the wave view is started again on the first volume
            // after every resume.
            if (!isStartWaveView) {
                isStartWaveView = true;
                waveView.start();
            }
            volBuf.add((Integer) values[0]);
            waveView.setVolList(volBuf);
        }

        /**
         * Splits the sample little-endian: the low byte goes first, then the value is shifted
         * right by 8. For 0x1234 this gives {0x34, 0x12}. For -2 (0xFFFE) the arithmetic shift
         * fills with ones, giving {0xFE, 0xFF}.
         */
        public byte[] getBytes(short s) {
            byte[] buf = new byte[2];
            for (int i = 0; i < buf.length; i++) {
                buf[i] = (byte) (s & 0x00ff);
                s >>= 8;
            }
            return buf;
        }
    }
}
