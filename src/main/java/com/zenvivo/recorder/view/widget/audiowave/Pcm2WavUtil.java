/*
 * Wraps a raw PCM file in a WAV header. One pass counts the input bytes, a header for mono 16-bit
 * 16000 Hz PCM is written, and a second pass copies the bytes unchanged after it. The input's own
 * format is never inspected; only its length is used.
 */
package com.zenvivo.recorder.view.widget.audiowave;

import android.util.Log;

import app.audio.WavHeader;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public class Pcm2WavUtil {
    private static final String TAG = Pcm2WavUtil.class.getSimpleName();

    public static void convertAudioFiles(String fileName, String newFileName) throws Exception {
        convertAudioFiles(fileName, newFileName, null);
    }

    public static void convertAudioFiles(String fileName, String newFileName, CompleteOverCallback completeOverCallback) throws Exception {
        FileInputStream in = new FileInputStream(fileName);
        FileOutputStream out = null;
        try {
        out = new FileOutputStream(newFileName);
        // One 1,024,000-byte buffer serves both passes.
        byte[] data = new byte[1024000];
        int length = in.read(data);
        int PCMSize = 0;
        while (length != -1) {
            PCMSize += length;
            length = in.read(data);
        }
        in.close();
        Log.d(TAG, "convertAudioFiles: PCMSize = " + PCMSize);
        WavHeader header = new WavHeader();
// 长度字段 = 内容的大小（PCMSize) + 头部字段的大小(不包括前8字节的结构标识符和长度字段)44 - 8
        header.chunkSize = PCMSize + (44 - 8);
        header.fmtChunkSize = 16;
        header.bitsPerSample = 16;
        header.numChannels = 1;
        header.audioFormat = 0x0001;
        header.sampleRate = 16000;
        // blockAlign = 1 * 16 / 8 = 2 bytes per frame, so byteRate = 2 * 16000 = 32000.
        header.blockAlign = (short) (header.numChannels * header.bitsPerSample / 8);
        header.byteRate = header.blockAlign * header.sampleRate;
        header.dataSize = PCMSize;
        byte[] h = header.toBytes();
        Log.d(TAG, "convertAudioFiles: h.length = " + h.length);
// write header
        out.write(h, 0, h.length);
// write data stream

        in = new FileInputStream(fileName);
        length = in.read(data);
        while (length != -1) {
            out.write(data, 0, length);
            length = in.read(data);
        }
        // The callback fires only after every byte is copied, and before the streams are closed in
        // finally.
        if (completeOverCallback != null) {
            completeOverCallback.complete();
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
    }

    public interface CompleteOverCallback {
        void complete();
    }
}
