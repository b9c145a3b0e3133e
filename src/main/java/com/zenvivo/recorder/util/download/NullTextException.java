/*
 * An unchecked Error that DownloadUtil.checkReady raises when the name, path or URL is empty.
 */
package com.zenvivo.recorder.util.download;

/**
 * 空异常
 *
 */
public class NullTextException extends Error {
    public NullTextException(String message) {
        super(message);
    }

    public NullTextException(Throwable cause) {
        super(cause);
    }
}
