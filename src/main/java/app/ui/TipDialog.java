/*
 * A chainable dialog like the others, but openDialog shows it only when the context is an Activity
 * that is not finishing; only then does onCreate set the content view that the setters look up.
 * The ids are used unusually: withMessage writes action_button_2 and withConfirmText writes
 * dialog_text. Null cancel or confirm text hides that view together with the shared vertical
 * divider. setOnButtonClick routes all three views to one listener, which gets the clicked view's
 * id.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvivo.recorder.R;

public class TipDialog extends Dialog implements View.OnClickListener {

    public int layoutId;
    public boolean cancelable = true;
    public interface ButtonClickListener { void onClick(Dialog dialog, int action_button_id); }

    public TipDialog.ButtonClickListener listener;

    public TipDialog(Context context, int themeResId,int layoutId) {
        super(context, themeResId);
        this.layoutId = layoutId;
    }

    public static TipDialog openDialog(Context context, int layoutId) {
        TipDialog dialog = new TipDialog(context, R.style.PolicyDialog, layoutId);
        // Any other context leaves the dialog unshown; the object is still returned.
        if(context instanceof Activity && !((Activity)context).isFinishing()){
            dialog.show();
        }
        return dialog;
    }

    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    public TipDialog withCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        setCancelable(cancelable);
        return this;
    }

    public TipDialog withCancelText(String cancelText) {
        // Null hides the cancel button and the shared divider; "" keeps the layout text.
        if(cancelText == null){
            return setVisibilityById(R.id.action_button_1,View.GONE)
                     .setVisibilityById(R.id.vert_divider,View.GONE);
        }
        return setTextById(R.id.action_button_1, cancelText);
    }

    public TipDialog withConfirmText(String confirmText) {
        // Null hides dialog_text and the same divider that withCancelText hides.
        if(confirmText == null){
            return setVisibilityById(R.id.dialog_text,View.GONE)
                    .setVisibilityById(R.id.vert_divider,View.GONE);
        }
        return setTextById(R.id.dialog_text, confirmText);
    }

    public TipDialog withMessage(String message) {
        // The message text is written into the action_button_2 view.
        return setTextById(R.id.action_button_2, message);
    }

    public TipDialog setTextById(int id, String text) {
        // Null or "" is ignored; other text is parsed as HTML.
        if(TextUtils.isEmpty(text)){
            return this;
        }

        TextView message = findView(id);
        message.setText(Html.fromHtml(text));
        return this;
    }

    public TipDialog setOnButtonClick(TipDialog.ButtonClickListener listener) {
        // All three views share the listener and are told apart by id.
        return setClickListenerFor(listener, R.id.action_button_1, R.id.action_button_2,R.id.dialog_text);
    }

    public TipDialog setClickListenerFor(TipDialog.ButtonClickListener listener, int... viewIds) {
        // Replaces the single listener for views registered earlier too.
        this.listener = listener;
        for (int id : viewIds) {
            findViewById(id).setOnClickListener(this);
        }
        return this;
    }

    public TipDialog setVisibilityById(int id, int visibility) {
        View view = findView(id);
        view.setVisibility(visibility);
        return this;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(this, v.getId());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views exist only after this runs, which show() triggers.
        setContentView(layoutId);
        setCanceledOnTouchOutside(cancelable);
        setCancelable(cancelable);
    }

}
