/*
 * Shows a short message in a centered dialog styled as a toast. Builder inflates the content,
 * fills the R.id.tv text and an optional R.id.img icon with a spin animation, and copies message,
 * size mode, icon and duration into the dialog. show() then sizes the window, starts the spin,
 * schedules an automatic dismiss and falls back to a system Toast if showing fails. On a non-main
 * thread, create() prepares a Looper, show() runs it, and dismiss() quits it.
 */
package app.ui.toast;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.zenvivo.recorder.MyApplication;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.util.DisplayUtil;
import com.zenvivo.recorder.util.Log;
import com.zenvivo.recorder.util.LogUtils;

import java.util.concurrent.TimeUnit;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ToastDialog extends Dialog {

    public String message;
    public long durationMs = 0L;
    public boolean wrapContent = true;
    public RotateAnimation iconAnimation;
    public ImageView iconView;
    /**
     * Looper of the constructing thread, which create() prepares first on a worker thread; null
     * when built directly on a thread without one.
     */
    private final Looper ownerLooper = Looper.myLooper();

    public ToastDialog(@NonNull Context context) {
        super(context, R.style.useTipDialogTheme);
    }

    public final void setWrapContent(boolean wrapContent) {
        this.wrapContent = wrapContent;
    }

    public final void setIcon(ImageView icon, RotateAnimation iconAnim) {
        this.iconView = icon;
        this.iconAnimation = iconAnim;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setDuration(long durationMs) {
        this.durationMs = durationMs;
    }

    @Override
    public void dismiss() {
        if (iconView != null) {
            // Stops the icon spin, which repeats forever.
            iconView.clearAnimation();
        }
        super.dismiss();
        // On a worker thread this ends the Looper.loop() that show() entered, letting show()
        // return.
        if (ownerLooper != null && ownerLooper != Looper.getMainLooper()) {
            ownerLooper.quitSafely();
        }
    }

    @Override
    public void show() {
        try {
            super.show();

            if (iconView != null && iconAnimation != null) {
                iconView.setAnimation(iconAnimation);
                iconView.startAnimation(iconAnimation);
            }

            // Window size is set after super.show(): wrapContent wraps both sides, otherwise the
            // height is fixed at 98dp and the width wraps.
            WindowManager.LayoutParams params = getWindow().getAttributes();

            if (wrapContent) {
                params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            } else {
                params.height = DisplayUtil.dip2px(getContext(), 98f);
                params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            }

            params.gravity = Gravity.CENTER;
            getWindow().setAttributes(params);

            if (durationMs != 0L) {
                // Dismiss runs on the main thread after the delay; with duration 0 the dialog
                // stays until dismissed some other way.
                AndroidSchedulers.mainThread().scheduleDirect(this::dismiss, this.durationMs, TimeUnit.MILLISECONDS);
            }
        } catch (Exception e) {
            // A failure to show falls back to a short system Toast with the stored message.
            LogUtils.e(e.getMessage());
            Toast toast = Toast.makeText(MyApplication.getAppContext(), message, Toast.LENGTH_SHORT);
            toast.show();
        } finally {
            // 子线程中展示时需要运行消息循环
            if (Looper.myLooper() != Looper.getMainLooper()) {
                // Blocks this worker thread, processing its messages, until dismiss() quits the
                // looper.
                Looper.loop();
            }
        }

    }


    public static class Builder {
        public String message;
        public int iconRes = 0;
        public View contentView;
        public Context context;
        public boolean cancelable = true;
        /**
         * Kept so the detach listener can find the dialog this builder built.
         */
        public ToastDialog dialog;
        public boolean spin;
        public long duration;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public Builder setEnableCancel(boolean canCancel) {
            this.cancelable = canCancel;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setIconRes(@DrawableRes int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        /**
         * Inflated without a parent, so the root element's layout_ attributes are dropped.
         */
        public Builder setContentResId(@LayoutRes int id) {
            LayoutInflater inflater = LayoutInflater.from(context);
            return setContentView(inflater.inflate(id, null));
        }

        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        public Builder setSpin(boolean spin) {
            this.spin = spin;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public static ToastDialog getDialog(Builder builder) {
            return builder.dialog;
        }

        /**
         * Needs a content view holding a TextView R.id.tv, plus an ImageView R.id.img when an icon
         * is set. Any exception, such as a missing view or Looper.prepare on a thread that already
         * has a looper, makes it return null.
         */
        public ToastDialog create(boolean wrapContent) {
            try {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    Log.i("IdeaToastDialog", "在子线程展示的弹窗");
                    Looper.prepare();
                }

                // Constructed after Looper.prepare so the dialog records this thread's looper.
                dialog = new ToastDialog(context);
                dialog.setContentView(this.contentView);
                applyWrapContent(dialog, wrapContent);

                TextView messageView = this.contentView.findViewById(R.id.tv);
                messageView.setText(message);
                // Also stored on the dialog for the fallback Toast in show().
                applyMessage(dialog, message);

                if (iconRes != 0) {
                    ImageView icon = this.contentView.findViewById(R.id.img);
                    icon.setImageResource(iconRes);
                    icon.setVisibility(View.VISIBLE);
                    // Spin only applies with an icon: one turn every 2000 ms about its center,
                    // linear and endless.
                    if (spin) {
                        RotateAnimation rotateAnimation = new RotateAnimation(
                                0, 360,
                                Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);
                        rotateAnimation.setDuration(2000);
                        rotateAnimation.setRepeatCount(Animation.INFINITE);
                        rotateAnimation.setInterpolator(new LinearInterpolator());
                        rotateAnimation.setFillAfter(true);
                        applyIcon(dialog, icon, rotateAnimation);
                    }

                }
                if (duration != 0L) {
                    applyDuration(dialog, duration);
                }

                dialog.setCancelable(cancelable);

                // Dismisses the built dialog if it is still showing when the content view leaves
                // its window.
                this.contentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(@NonNull View v) {

                    }

                    @Override
                    public void onViewDetachedFromWindow(@NonNull View v) {
                        ToastDialog dialog = getDialog(Builder.this);
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });

            } catch (Exception e) {
                //ignore
                return null;
            }
            return dialog;
        }
    }

    // 提供各个参数传入
    public static void applyDuration(ToastDialog dialog, long duration) {
        // These static helpers only forward to the dialog's setters.
        dialog.setDuration(duration);
    }

    public static void applyWrapContent(ToastDialog toastDialog, boolean wrapContent) {
        toastDialog.setWrapContent(wrapContent);
    }

    public static void applyIcon(ToastDialog toastDialog, ImageView icon, RotateAnimation iconAnim) {
        toastDialog.setIcon(icon, iconAnim);
    }

    public static void applyMessage(ToastDialog toastDialog, String message) {
        toastDialog.setMessage(message);
    }
}
