/*
 * A chainable dialog like MessageDialog, built on the dialog_update layout by the presets. Passing
 * null as the cancel or confirm text hides that button and its divider, while an empty string
 * leaves the layout's default text. Extra helpers toggle view visibility, set a title and extra
 * tips, and route chosen buttons to one shared listener. show() runs inside openDialog, which
 * creates the content view, so every chained call must come after it. Back-key and outside-touch
 * cancelling can be set together through withCancelableAll.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvivo.recorder.R;

public class PolicyDialog extends Dialog implements View.OnClickListener {

    public int layoutId;
    /**
     * Read in onCreate for both back and outside-touch cancelling; after show() only the
     * with-methods change it.
     */
    public boolean cancelable = true;
    public interface ButtonClickListener { void onClick(Dialog dialog, int action_button_id); }

    public PolicyDialog.ButtonClickListener listener;

    public PolicyDialog(Context context, int themeResId,int layoutId) {
        super(context, themeResId);
        this.layoutId = layoutId;
    }

    /**
     * Shows immediately, so the views exist for the chained setters that follow.
     */
    public static PolicyDialog openDialog(Context context, int layoutId) {
        PolicyDialog dialog = new PolicyDialog(context, R.style.PolicyDialog, layoutId);
        dialog.show();
        return dialog;
    }

    /**
     * Both null arguments hide the exit button, action_button_1 and their dividers, leaving
     * action_button_2.
     */
    public static PolicyDialog openWithDefaults(Context context) {
        return openDialog(context, R.layout.dialog_update)
                .applyWindowLayout(Gravity.CENTER, 50, 0, 50, 0)
                .applyStyle()
                .withConfirmText(null)
                .withCancelText(null);
    }

    public static PolicyDialog openBasic(Context context) {
        return openDialog(context, R.layout.dialog_update)
                .applyWindowLayout(Gravity.CENTER, 50, 0, 50, 0)
                .applyStyle();
    }

    /**
     * Hides only the exit button and its divider.
     */
    public static PolicyDialog openWithoutConfirm(Context context) {
        return openDialog(context, R.layout.dialog_update)
                .applyWindowLayout(Gravity.CENTER, 50, 0, 50, 0)
                .applyStyle()
                .withConfirmText(null);
    }

    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    public final PolicyDialog applyStyle() {
        // Needs a LinearLayout with this id and an info TextView in the inflated layout; otherwise
        // the cast or the call fails.
        LinearLayout bg = (LinearLayout) findView(R.id.layPopupProgressCtrl);
        bg.setBackgroundResource(R.drawable.shape_dialog_bg);
        TextView tips = findView(R.id.info);
        tips.setTextColor(getContext().getResources().getColor(R.color.black));
        return this;
    }

    public PolicyDialog withCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        setCancelable(cancelable);
        return this;
    }

    public PolicyDialog withCancelText(String cancelText) {
        // Null hides the cancel button and the vertical divider, whereas "" falls through to
        // setTextById, which keeps the layout text visible.
        if(cancelText == null){
            return setVisibilityById(R.id.action_button_1,View.GONE)
                     .setVisibilityById(R.id.vert_divider,View.GONE);
        }
        return setTextById(R.id.action_button_1, cancelText);
    }

    public PolicyDialog withExtraText(String extraText) {
        // The tips view is made visible even when the text is empty, in which case it shows
        // whatever the layout defines.
        return setTextById(R.id.tips, extraText)
                .setVisibilityById(R.id.tips,View.VISIBLE);
    }

    public PolicyDialog applyWindowLayout(int gravity, int x, int y, int width, int height) {
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        localLayoutParams.gravity = gravity;
        localLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        localLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(x, y, width, height);
        getWindow().setAttributes(localLayoutParams);
        return this;
    }

    public PolicyDialog withConfirmText(String confirmText) {
        // The confirm text goes to exit_button, not to action_button_2; action_button_2 is set
        // through withRightText.
        if(confirmText == null){
            return setVisibilityById(R.id.exit_button,View.GONE)
                    .setVisibilityById(R.id.exit_divider,View.GONE);
        }
        return setTextById(R.id.exit_button, confirmText);
    }

    public PolicyDialog withRightText(String confirmText) {
        return setTextById(R.id.action_button_2, confirmText);
    }

    public PolicyDialog withCancelableAll(boolean cancelable) {
        // Covers both the back key and outside touches, while withCancelable alone only affects
        // the back key.
        this.cancelable = cancelable;
        setCanceledOnTouchOutside(cancelable);
        withCancelable(cancelable);
        return this;
    }

    public PolicyDialog setOnRightClick(PolicyDialog.ButtonClickListener listener) {
        // Registers action_button_2 only.
        return setClickListenerFor(listener,R.id.action_button_2);
    }

    public PolicyDialog setVisibilityById(int id, int visibility) {
        // Throws if the id is not in the inflated layout.
        View view = findView(id);
        view.setVisibility(visibility);
        return this;
    }

    public PolicyDialog setTextById(int id, String text) {
        if(TextUtils.isEmpty(text)){
            return this;
        }

        TextView message = findView(id);
        message.setText(Html.fromHtml(text));
        return this;
    }

    public PolicyDialog setOnAllClick(PolicyDialog.ButtonClickListener listener) {
        // All three buttons share the listener and are told apart by view id.
        return setClickListenerFor(listener, R.id.action_button_1, R.id.action_button_2,R.id.exit_button);
    }

    public PolicyDialog withTitle(String title) {
        // Writes the info view and forces it visible; an empty title keeps the layout text.
        return setTextById(R.id.info, title)
                .setVisibilityById(R.id.info,View.VISIBLE);
    }

    public PolicyDialog setOnCancelClick(PolicyDialog.ButtonClickListener listener) {
        // Registers both action buttons, not the cancel button alone.
        return setClickListenerFor(listener, R.id.action_button_1, R.id.action_button_2);
    }

    public PolicyDialog setClickListenerFor(PolicyDialog.ButtonClickListener listener, int... viewIds) {
        // Replaces the single listener for every view registered earlier as well.
        this.listener = listener;
        for (int id : viewIds) {
            findViewById(id).setOnClickListener(this);
        }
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
        // Content is inflated here, which show() triggers; setters that run before this find no
        // views.
        setContentView(layoutId);
        setCanceledOnTouchOutside(cancelable);
        setCancelable(cancelable);
    }

}
