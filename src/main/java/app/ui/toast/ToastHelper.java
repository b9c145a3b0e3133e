package app.ui.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.shared.base.AppContext;

/**
 * System toasts on the application context, for callers that have no window to show a
 * ToastFactory dialog on. Safe to call from any thread: the toast is shown on the main thread.
 */
public class ToastHelper {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private ToastHelper() {
    }

    public static void show(CharSequence message) {
        show(message, Toast.LENGTH_SHORT);
    }

    /**
     * duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1). An empty message shows nothing.
     */
    public static void show(CharSequence message, int duration) {
        if (message == null || message.length() == 0) {
            return;
        }
        Runnable task = () -> {
            Context context = AppContext.getContext();
            if (context != null) {
                Toast.makeText(context, message, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN_HANDLER.post(task);
        }
    }
}
