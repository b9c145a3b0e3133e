package app.core.recorder.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.bean.AudioTextBean;

/**
 * Speaker roles of a transcript: one speaker for all, or the speakers the server separated.
 * Separation can only be chosen for a transcript the server separated.
 */
public class RoleDialog {
    public final Context context;
    public final AudioTextBean audioTextBean;
    public OnRoleListener listener;

    public RoleDialog(Context context, AudioTextBean audioTextBean) {
        this.context = context;
        this.audioTextBean = audioTextBean;
    }

    public void setListener(OnRoleListener listener) {
        this.listener = listener;
    }

    /**
     * separation is the current choice: 0 one speaker, 1 separated speakers.
     */
    public void show(int separation) {
        String[] items = {context.getString(R.string.detail_role_single), context.getString(R.string.detail_role_separated)};
        new AlertDialog.Builder(context)
                .setTitle(R.string.detail_role_title)
                .setSingleChoiceItems(items, separation == 1 ? 1 : 0, (dialog, which) -> {
                    dialog.dismiss();
                    int chosen = which == 1 && audioTextBean != null && audioTextBean.getSeparation() == 1 ? 1 : 0;
                    if (listener != null && chosen != separation) {
                        listener.onRoleChanged(chosen);
                    }
                })
                .show();
    }

    public interface OnRoleListener {
        void onRoleChanged(int separation);
    }
}
