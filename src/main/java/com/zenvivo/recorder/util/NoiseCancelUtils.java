/*
 * Each start call runs on its own background thread, which builds a playable file from the
 * record's local audio and posts either the file or an error message to the main looper. For a WAV
 * record it rewrites the 44-byte header so its RIFF and data sizes match the shortened data. It
 * then copies the rest of the file from the frame-aligned byte offset of startMs. Segments are
 * written to a noise_cancel folder under the app cache, which clearNoiseTempDir empties.
 */
package com.zenvivo.recorder.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenvivo.recorder.entity.TbRecordInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

/**
 * Prepares a record for noise-cancelled playback from a start point. The native noise library is
 * not in the build, so the audio is handed on unchanged: a WAV record is cut at startMs into one
 * temp segment; another format is handed on whole when it starts at 0, and refused otherwise.
 * Callbacks run on the main thread.
 */
public class NoiseCancelUtils {

    public interface OnNoiseCancelCallback {
        /** A segment is ready; finished is true for the last one. Returns false when refused. */
        boolean noiseCancel(TbRecordInfo item, File segment, boolean finished);

        void noiseCancelError(String msg);
    }

    private static final String TEMP_DIR = "noise_cancel";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read on the main thread when a result is posted, so the callback set at that moment is the
     * one called.
     */
    private OnNoiseCancelCallback callback;

    public static File getNoiseTempDir(Context context) {
        return new File(context.getCacheDir(), TEMP_DIR);
    }

    public static void clearNoiseTempDir(Context context) {
        File[] files = getNoiseTempDir(context).listFiles();
        // listFiles gives null while the folder has not been created, as before the first WAV
        // segment.
        if (files == null) return;
        for (File file : files) {
            file.delete();
        }
    }

    public void setNoiseCancelCallback(OnNoiseCancelCallback callback) {
        this.callback = callback;
    }

    public void start(Context context, TbRecordInfo record, int startMs) {
        final File tempDir = getNoiseTempDir(context.getApplicationContext());
        new Thread(() -> {
            try {
                File segment = makeSegment(record, startMs, tempDir);
                mainHandler.post(() -> {
                    // finished is always true because each start call produces exactly one
                    // segment.
                    if (callback != null) callback.noiseCancel(record, segment, true);
                });
            } catch (Exception e) {
                String msg = "noise cancel failed: " + e.getMessage();
                mainHandler.post(() -> {
                    if (callback != null) callback.noiseCancelError(msg);
                });
            }
        }, "NoiseCancel").start();
    }

    private static File makeSegment(TbRecordInfo record, int startMs, File tempDir) throws Exception {
        if (record == null || record.filePath == null || !new File(record.filePath).exists()) {
            throw new IllegalStateException("no local file");
        }
        File source = new File(record.filePath);
        try (RandomAccessFile in = new RandomAccessFile(source, "r")) {
            byte[] header = new byte[44];
            // A file counts as WAV only when it is longer than 44 bytes and holds RIFF at offset 0
            // and WAVE at offset 8. The sizes below assume the sample data begins right after
            // those 44 bytes.
            boolean wav = in.length() > 44 && in.read(header) == 44
                    && new String(header, 0, 4, "US-ASCII").equals("RIFF")
                    && new String(header, 8, 4, "US-ASCII").equals("WAVE");
            if (!wav) {
                // A non-WAV record played from 0 is returned as the source file itself, not as a
                // copy.
                if (startMs <= 0) return source;
                throw new IllegalStateException("only WAV records can start at " + startMs);
            }
            int byteRate = littleInt(header, 28);
            int blockAlign = (header[32] & 0xff) | (header[33] & 0xff) << 8;
            long skip = (long) startMs * byteRate / 1000;
            // Cuts the offset back to a whole sample frame: 11025 Hz 16-bit stereo has byteRate
            // 44100 and blockAlign 4, so startMs 10 gives 441 bytes, reduced to 440.
            if (blockAlign > 0) skip -= skip % blockAlign;
            // A start past the end of the file gives 0, which leaves a segment holding only the
            // header.
            long dataLength = Math.max(0, in.length() - 44 - skip);
            tempDir.mkdirs();
            File segment = new File(tempDir, "segment_" + System.currentTimeMillis() + ".wav");
            // The RIFF size counts everything after the first 8 bytes, that is, 36 header bytes
            // plus the data. Offset 40 holds the data size alone.
            writeLittleInt(header, 4, (int) (36 + dataLength));
            writeLittleInt(header, 40, (int) dataLength);
            try (FileOutputStream out = new FileOutputStream(segment)) {
                out.write(header);
                in.seek(44 + skip);
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            }
            return segment;
        }
    }

    private static int littleInt(byte[] b, int at) {
        // Reads four bytes with the low byte first: 0x10 0x27 0x00 0x00 gives 10000.
        return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8 | (b[at + 2] & 0xff) << 16 | (b[at + 3] & 0xff) << 24;
    }

    private static void writeLittleInt(byte[] b, int at, int value) {
        for (int i = 0; i < 4; i++) b[at + i] = (byte) (value >> (8 * i));
    }
}
