/*
 * Downloads an image from a URL and decodes it into a Drawable, returning null on an I/O error or
 * undecodable data. The stream is read on the calling thread, so on Android it must not be called
 * from the main thread.
 */
package com.zenvivo.recorder.util;

import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class Url2Drawable {
    private Url2Drawable() {
        throw new IllegalStateException("Utility Url2Drawable class");
    }

    public static Drawable loadImageFromNetwork(String url, int width) {
        Drawable drawable = null;
        try (InputStream is = new URL(url).openStream()) {
            // width only becomes part of the source name passed to the decoder.
            drawable = Drawable.createFromStream(is, "image" + width + ".jpg");
        } catch (IOException e) {
            LogUtils.d(e.getMessage());
        }
        if (drawable == null) {
            LogUtils.d("null drawable");
        } else {
            LogUtils.d("not null drawable");
        }

        return drawable;
    }
}
