/*
 * Static shortcuts that build ToastDialog instances through the Builder without showing them;
 * callers call show() and must handle a null result from create(). Text-only toasts use make_toast
 * with a wrapped window, icon toasts use make_toast_style2 with a 98dp-high window, and the last
 * boolean of the full variants sets whether the dialog is cancelable.
 */
package app.ui.toast;

import android.content.Context;

import com.zenvivo.recorder.MyApplication;
import com.zenvivo.recorder.R;

public class ToastFactory {

    /**
     * 显示 toast 提示框
     *
     * @param context  Context
     * @param content  content
     * @param duration 显示时长（毫秒）
     * @param html     是否可取消
     * @return Dialog
     */
    public static ToastDialog makeToast(Context context, String content, long duration, boolean html) {
        // Icon 0 leaves the R.id.img view untouched, so no spin is set up.
        return new ToastDialog.Builder(context)
                .setContentResId(R.layout.make_toast)
                .setMessage(content)
                .setIconRes(0)
                .setDuration(duration)
                .setSpin(false)
                .setEnableCancel(html)
                .create(true);
    }

    /**
     * 显示带图标的 toast 提示框
     *
     * @param context  Context
     * @param content  content
     * @param icon     icon
     * @param duration 显示时长（毫秒）
     * @param rotation 图标是否旋转
     * @return Dialog
     */
    public static ToastDialog makeIconToast(Context context, String content, int icon,
                                            long duration, boolean rotation) {
        // Icon toasts built here are cancelable.
        return makeToastFull(context, content, icon, duration, rotation, true);
    }

    public static ToastDialog makeToastFull(Context context, String content, int icon,
                                            long duration, boolean rotation, boolean html) {
        // Only this path substitutes the application context for a null one.
        if (context == null) {
            context = MyApplication.getAppContext();
        }
        return new ToastDialog.Builder(context)
                .setContentResId(R.layout.make_toast_style2)
                .setMessage(content)
                .setIconRes(icon)
                .setDuration(duration)
                .setSpin(rotation)
                .setEnableCancel(html)
                .create(false);
    }

    public static ToastDialog makeToastRes(Context context, int contentResId) {
        // Resolves the string through context, so context must not be null here; the result is a
        // 1500 ms non-cancelable text toast.
        return makeShortToast(context, context.getResources().getString(contentResId));
    }

    public static ToastDialog makeShortToast(Context context, String content) {
        // Lasts 1500 ms, then is dismissed on the main thread; not cancelable.
        return makeToast(context, content, 1500L, false);
    }

    public static ToastDialog makeShortIconToast(Context context, String content, int icon) {
        return makeIconToast(context, content, icon, 1500L, false);
    }

    public static ToastDialog makeToastResIcon(Context context, int contentResId) {
        // Shows the resolved string with the toast_ok icon for 1500 ms.
        return makeSuccessToast(context, context.getResources().getString(contentResId));
    }

    public static ToastDialog makeSuccessToast(Context context, String content) {
        return makeShortIconToast(context, content, R.drawable.toast_ok);
    }

    public static ToastDialog makeLongToast(Context context, String content) {
        // Same as the short toast but lasts 3000 ms.
        return makeToast(context, content, 3000L, false);
    }

    public static ToastDialog makeWarningToast(Context context, String content) {
        return makeShortIconToast(context, content, R.drawable.toast_warning);
    }

    public static ToastDialog makeLoadingToast(Context context, String content) {
        return makeLoadingIconToast(context, content, R.drawable.loading);
    }

    public static ToastDialog makeLoadingIconToast(Context context, String content, int icon) {
        // Duration 0 means no automatic dismiss, so the caller must dismiss it; the icon spins and
        // the dialog is not cancelable.
        return makeToastFull(context, content, icon, 0L, true, false);
    }

    public static ToastDialog makeProgressToast(Context context, String content) {
        return makeProgressIconToast(context, content, R.drawable.loading);
    }

    public static ToastDialog makeProgressIconToast(Context context, String content, int icon) {
        // Same spinning, non-expiring dialog as the loading toast, but cancelable.
        return makeToastFull(context, content, icon, 0L, true, true);
    }
}
