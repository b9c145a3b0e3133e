/*
 * Bottom-anchored dialog fragment skeleton that subclasses complete with a layout id, view lookup
 * and data binding. onCreateView inflates getLayoutId(), then onViewCreated runs findViews before
 * bindData, so bindData can rely on the fields findViews set. onStart pins the window to the
 * bottom at full width with the height from getDialogHeight, and onDismiss forwards to the
 * optional dismissListener.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zenvivo.recorder.R;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Base dialog shown at the bottom of the screen.
 */

public abstract class BaseBottomDialog extends DialogFragment {
    /**
     * Optional; onDismiss checks it for null, so leaving it unset is allowed.
     */
    public OnDismissListener dismissListener;

    public void dismissDialog() {
        // Dismissing needs an attached fragment manager; when the fragment is detached the call is
        // skipped instead of dismissing.
        if (getFragmentManager() != null) {
            dismiss();
        }
    }

    public String getDialogTag() {
        return "BaseBottomDialog";
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void showDialog(FragmentManager transaction) {
        // Skips the show when the fragment is already added, visible or being removed, so repeated
        // calls do not add it twice.
        if (!isAdded() && !isVisible() && !isRemoving()) {
            show(transaction, getDialogTag());
            // Runs the show transaction at once, so isAdded() is already true if showDialog is
            // called again right after.
            transaction.executePendingTransactions();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.BottomDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        return view;
    }

    public abstract int getLayoutId();

    public abstract void findViews(View view);

    public abstract void bindData();

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // The window exists only once the dialog has started, which is why this runs after
        // super.onStart and returns early on null.
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        // Dims the content behind the dialog by a fifth, on Android's scale from 0 (no dimming) to
        // 1 (fully dark).
        params.dimAmount = 0.2f;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = getDialogHeight();
        window.setAttributes(params);
    }

    /**
     * Override to give a fixed pixel height; the default lets the content decide.
     */
    public int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        bindData();
    }
}
