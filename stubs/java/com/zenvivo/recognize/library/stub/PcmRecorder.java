// Stand-in for the audio side of the maker's speech SDK (com.zenvivo.recognize.library, short and
// long variants), whose engine classes no package serves. It records 16 kHz mono 16-bit PCM from
// the microphone, or takes PCM from the caller, into a file and measures its level. It recognizes
// no speech: the SDK's recognition server and protocol are not known. Like the backend stand-in's
// speech service (stubs.server.SpeechStub), segments() makes each 2 s segment's text from the audio
// (its number, length and level).
package com.zenvivo.recognize.library.stub;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PcmRecorder {

    public static final int SAMPLE_RATE = 16000;
    /** Seconds of audio in one segment of a result. */
    private static final int SEGMENT_SECONDS = 2;

    /** One segment of a recording as the stand-ins recognise it: its start and end in ms, and its text. */
    public static final class Segment {
        public final long bg;
        public final long ed;
        public final String text;

        Segment(long bg, long ed, String text) {
            this.bg = bg;
            this.ed = ed;
            this.text = text;
        }
    }

    private FileOutputStream out;
    private File file;
    private AudioRecord audioRecord;
    private Thread thread;
    private volatile boolean running;
    private volatile boolean paused;
    private volatile double decibel;

    /**
     * Starts writing into a new file in dir. With useMicrophone the audio comes from the
     * microphone, otherwise from write().
     */
    public synchronized File start(File dir, boolean useMicrophone) throws IOException {
        stop();
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        file = new File(dir, System.currentTimeMillis() + ".pcm");
        out = new FileOutputStream(file);
        paused = false;
        running = true;
        if (useMicrophone) {
            final int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 10 * 2);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                audioRecord.release();
                audioRecord = null;
                running = false;
                out.close();
                throw new IOException("microphone not available");
            }
            audioRecord.startRecording();
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    byte[] buffer = new byte[bufferSize];
                    while (running) {
                        int read = audioRecord.read(buffer, 0, buffer.length);
                        if (read < 0) {
                            break;
                        }
                        write(buffer, read);
                    }
                }
            }, "speech-record");
            thread.start();
        }
        return file;
    }

    /**
     * Appends PCM while running and not paused, and takes its level.
     */
    public synchronized void write(byte[] data, int length) {
        if (!running || paused || out == null || data == null || length <= 0) {
            return;
        }
        try {
            out.write(data, 0, length);
        } catch (IOException e) {
            running = false;
            return;
        }
        int samples = length / 2;
        if (samples > 0) {
            double sum = 0;
            for (int i = 0; i < samples * 2; i += 2) {
                short sample = (short) ((data[i] & 0xff) | (data[i + 1] << 8));
                sum += (double) sample * sample;
            }
            decibel = sum == 0 ? 0 : 10 * Math.log10(sum / samples);
        }
    }

    public void pause() {
        paused = true;
        decibel = 0;
    }

    public void resume() {
        paused = false;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Level of the last chunk in decibels (10·log10 of the mean square sample), 0 when silent.
     */
    public double getDecibel() {
        return decibel;
    }

    /**
     * Stops recording and returns the file, or null when nothing was running.
     */
    public File stop() {
        Thread recordThread;
        synchronized (this) {
            running = false;
            recordThread = thread;
            thread = null;
        }
        if (recordThread != null) {
            try {
                recordThread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        synchronized (this) {
            if (audioRecord != null) {
                try {
                    audioRecord.stop();
                } catch (IllegalStateException ignored) {
                }
                audioRecord.release();
                audioRecord = null;
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
                out = null;
            }
            decibel = 0;
            File recorded = file;
            file = null;
            return recorded;
        }
    }

    public void cancel() {
        File recorded = stop();
        if (recorded != null) {
            recorded.delete();
        }
    }

    /**
     * The segments of 16-bit PCM (16 kHz mono, or as a RIFF/WAVE header at its start says), one
     * sentence each; none when there is no sample.
     */
    public static List<Segment> segments(byte[] audio) {
        int rate = SAMPLE_RATE, channels = 1, from = 0;
        ByteBuffer b = ByteBuffer.wrap(audio).order(ByteOrder.LITTLE_ENDIAN);
        if (audio.length >= 44 && audio[0] == 'R' && audio[1] == 'I' && audio[2] == 'F' && audio[3] == 'F') {
            channels = Math.max(1, b.getShort(22));
            rate = Math.max(1, b.getInt(24));
            from = 44;
        }
        int frames = Math.max(0, (audio.length - from) / (2 * channels));
        List<Segment> list = new ArrayList<>();
        int segment = rate * SEGMENT_SECONDS;
        for (int start = 0, n = 1; start < frames; start += segment, n++) {
            int end = Math.min(frames, start + segment);
            double sumSquares = 0;
            for (int i = start; i < end; i++) {
                short sample = b.getShort(from + i * 2 * channels);
                sumSquares += (double) sample * sample;
            }
            double rms = Math.sqrt(sumSquares / (end - start)) / 32768.0;
            long db = rms > 0 ? Math.round(20 * Math.log10(rms)) : -96;
            list.add(new Segment(start * 1000L / rate, end * 1000L / rate,
                    String.format(Locale.ROOT, "第%d段语音，%.1f秒，音量%d分贝。", n, (end - start) / (double) rate, db)));
        }
        return list;
    }
}
