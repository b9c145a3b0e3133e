package com.zenvivo.recorder.view.widget.audiowave;

import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * An audio file opened for its length. A WAV file's length comes from its header (data size over
 * byte rate); other formats (m4a, mp3) are asked of the platform's media reader.
 */
public class SoundFile {

    /**
     * Told how far loading has got, 0 to 1; returning false stops the loading.
     */
    public interface ProgressListener {
        boolean reportProgress(double fractionComplete);
    }

    public static class InvalidInputException extends Exception {
        public InvalidInputException(String message) {
            super(message);
        }
    }

    public String path;
    /**
     * Length in milliseconds.
     */
    public long duration;

    public static SoundFile create(String path, ProgressListener listener) throws IOException, InvalidInputException {
        if (path == null) {
            throw new FileNotFoundException("null");
        }
        File file = new File(path);
        if (!file.exists()) {
            throw new FileNotFoundException(path);
        }
        SoundFile soundFile = new SoundFile();
        soundFile.path = path;
        Long wavDuration = readWavDuration(file);
        soundFile.duration = wavDuration != null ? wavDuration : readMediaDuration(path);
        if (listener != null) {
            listener.reportProgress(1.0);
        }
        return soundFile;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * The length of a RIFF/WAVE file, or null when the file is not one. The "data" chunk size is
     * taken as written, or as the rest of the file when the header says 0 or too much.
     */
    public static Long readWavDuration(File file) throws IOException, InvalidInputException {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] header = new byte[12];
            if (in.read(header) != 12 || !"RIFF".equals(new String(header, 0, 4, "US-ASCII"))
                    || !"WAVE".equals(new String(header, 8, 4, "US-ASCII"))) {
                return null;
            }
            long byteRate = 0;
            byte[] chunk = new byte[8];
            while (in.read(chunk) == 8) {
                String id = new String(chunk, 0, 4, "US-ASCII");
                long size = littleEndianInt(chunk, 4) & 0xFFFFFFFFL;
                if ("fmt ".equals(id)) {
                    byte[] fmt = new byte[16];
                    in.readFully(fmt);
                    byteRate = littleEndianInt(fmt, 8) & 0xFFFFFFFFL;
                    in.seek(in.getFilePointer() + size - 16 + (size & 1));
                } else if ("data".equals(id)) {
                    if (byteRate <= 0) {
                        throw new InvalidInputException("WAV data before a valid fmt chunk: " + file);
                    }
                    long rest = in.length() - in.getFilePointer();
                    long dataSize = size == 0 || size > rest ? rest : size;
                    return dataSize * 1000 / byteRate;
                } else {
                    in.seek(in.getFilePointer() + size + (size & 1));
                }
            }
            throw new InvalidInputException("WAV without a data chunk: " + file);
        }
    }

    public static long readMediaDuration(String path) throws InvalidInputException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (value == null) {
                throw new InvalidInputException("No duration in " + path);
            }
            return Long.parseLong(value);
        } catch (RuntimeException e) {
            throw new InvalidInputException("Cannot read " + path + ": " + e.getMessage());
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public static int littleEndianInt(byte[] bytes, int offset) {
        return (bytes[offset] & 0xFF) | (bytes[offset + 1] & 0xFF) << 8
                | (bytes[offset + 2] & 0xFF) << 16 | (bytes[offset + 3] & 0xFF) << 24;
    }
}
