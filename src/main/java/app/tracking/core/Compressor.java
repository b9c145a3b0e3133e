/*
 * configure sets a shared level. Each compress call reads it once, so a change during a call
 * leaves the stream in progress unchanged.
 */
package app.tracking.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.Deflater;
import java.util.zip.GZIPOutputStream;

/**
 * GZIP of upload batches, at the configured deflate level.
 */
public final class Compressor {
    private static volatile int level = Deflater.DEFAULT_COMPRESSION;

    private Compressor() {
    }

    /**
     * A deflate level from 0 to 9, or -1 for the default.
     */
    public static void configure(int compressLevel) {
        level = compressLevel >= -1 && compressLevel <= 9 ? compressLevel : Deflater.DEFAULT_COMPRESSION;
    }

    public static byte[] compress(String text) throws IOException {
        final int current = level;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out) {
            {
                // The anonymous subclass sets the level on GZIPOutputStream's protected Deflater,
                // since no constructor takes a level.
                def.setLevel(current);
            }
        }) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        }
        // Read only after the try block has closed the stream, because closing it writes the GZIP
        // trailer.
        return out.toByteArray();
    }
}
