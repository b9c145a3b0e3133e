/*
 * Wraps a raw PCM file in a WAV container by reading the source twice. The first pass only counts
 * bytes; then a WavHeader for 16-bit mono 16000 Hz PCM with that count is written, and a second
 * pass copies the samples unchanged. The optional callback gets the target file once copying ends,
 * and the success log entry is written only when no exception escapes.
 */
package app.audio;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 音频转换工具
 * 将pcm文件和wav格式文件合并
 */
public class AudioConverter {

    /**
     * Used for both the Android log lines and the final XLog entry.
     */
    public static final String TAG = "a";

    public interface ConvertCallback {
        void complete(File resultFile);
    }

    /**
     * Same conversion with no completion callback.
     */
    public static void convertFile(String srcPath, String targetPath) throws Exception {
        convertFileWithCallback(srcPath, targetPath, null);
    }

    public static void convertFileWithCallback(String srcPath, String targetPath, ConvertCallback callback) throws Exception {
        // Opened before the try, so if this throws there is nothing to close; after that, the
        // finally block closes whichever input stream in refers to by then.
        FileInputStream in = new FileInputStream(srcPath);
        FileOutputStream out = null;
        try {
        out = new FileOutputStream(targetPath);

        int PCMSize = 0;
        // A buffer of 1024*1000 bytes, reused by both read passes.
        byte[] buf = new byte[1024*1000];
        int read = -1;
        read = in.read(buf);
        while (read != -1) {
            PCMSize += read;
            read = in.read(buf);
        }
        in.close();

        Log.d(TAG, "convertAudioFiles: PCMSize = " + PCMSize);

        WavHeader h = new WavHeader();
        // 36 counts the header bytes after the RIFF id and size fields (WAVE 4, fmt header 8, fmt
        // body 16, data header 8), so 32000 PCM bytes give 32036.
        h.chunkSize = PCMSize + 36;
        h.fmtChunkSize = 16;
        h.bitsPerSample = 16;
        h.numChannels = 1;
        h.audioFormat = 1;
        h.sampleRate = 16000;
        // For mono 16-bit samples blockAlign is 1*16/8 = 2 bytes, so byteRate is 16000*2 = 32000
        // bytes per second.
        h.blockAlign = (short) (h.numChannels * h.bitsPerSample / 8);
        h.byteRate = h.sampleRate * h.blockAlign;
        h.dataSize = PCMSize;
        byte[] head = h.toBytes();

        Log.d(TAG, "convertAudioFiles: h.length = " + head.length);

        //开始写入wav文件
        out.write(head, 0, head.length);
        in = new FileInputStream(srcPath);
        int size = in.read(buf);
        while (size != -1) {
            out.write(buf, 0, size);
            size = in.read(buf);
        }

        // Called before the finally block closes either stream.
        if (callback != null) {
            callback.complete(new File(targetPath));
        }

        } finally {
            // The nested finally still closes the output when closing the input throws.
            try {
                in.close();
            } finally {
                if (out != null) {
                    out.close();
                }
            }
        }
        // Reached only when the conversion finished without throwing.
        com.elvishew.xlog.XLog.i(TAG + ",convertAudioFiles. success. src=" + srcPath + ", target=" + targetPath);
    }
}
