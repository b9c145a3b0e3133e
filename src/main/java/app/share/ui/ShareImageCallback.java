/*
 * Bridges a permission result back to the share popup, passing the bitmap captured at construction
 * and returning null.
 */
package app.share.ui;

import android.graphics.Bitmap;

import com.zenvivo.recorder.util.share.ShareImagePopupWindow;

import kotlin.jvm.functions.Function1;

/**
 * Adapts a one-argument callback to ShareImagePopupWindow.onPermissionResult, passing along the bitmap
 * captured at construction.
 */
public final class ShareImageCallback implements Function1 {
    public final ShareImagePopupWindow popupWindow;
    public final Bitmap bitmap;

    public ShareImageCallback(ShareImagePopupWindow shareImagePopupWindow, Bitmap bitmap) {
        this.popupWindow = shareImagePopupWindow;
        this.bitmap = bitmap;
    }

    @Override
    public final Object invoke(Object granted) {
        // An argument that is not a Boolean fails the cast with ClassCastException.
        popupWindow.onPermissionResult(bitmap, (Boolean) granted);
        return null;
    }
}
