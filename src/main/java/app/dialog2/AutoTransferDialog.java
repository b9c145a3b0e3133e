/*
 * Asks whether a just-saved recording should be transferred now, using a two-button AlertDialog.
 * show is reached through the single Companion instance, since the outer class has only a private
 * constructor. The user's answer reaches the caller only through the PopupActions passed to show.
 */
package app.dialog2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Asked after a recording or an import is saved while auto transfer is off: transfer it now
 * (actions.onDismiss, which opens the transfer configuration) or later (actions.onRefresh, also
 * when the dialog is cancelled).
 */
public final class AutoTransferDialog {

    public static final Companion Companion = new Companion();

    private AutoTransferDialog() {
    }

    public static final class Companion {

        private Companion() {
        }

        public void show(Activity activity, final PopupActions actions) {
            // A null or finishing activity is skipped, since a dialog on a finishing window can
            // throw. The caller then gets no callback at all.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // AlertDialog buttons dismiss the dialog by themselves, so the click handlers only
            // forward the choice.
            new AlertDialog.Builder(activity)
                    .setTitle("录音已保存")
                    .setMessage("是否立即转写这条录音？可在设置中开启自动转写。")
                    .setPositiveButton("去转写", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            actions.onDismiss();
                        }
                    })
                    .setNegativeButton("暂不转写", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            actions.onRefresh();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        // Cancelling with Back or an outside touch counts as later. Each way the
                        // user closes the dialog therefore ends in exactly one of the two
                        // callbacks.
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            actions.onRefresh();
                        }
                    })
                    .show();
        }
    }
}
