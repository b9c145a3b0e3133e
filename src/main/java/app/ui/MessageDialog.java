/*
 * A chainable message dialog: the static factories build it with the PolicyDialog theme and show
 * it at once, and the with/set methods then fill in text, color, window layout and click routing.
 * The content view is only set in onCreate, which show() triggers, so every findView-based method
 * must run after a factory or show() call. Clicks on registered buttons all go through onClick to
 * a single listener, which receives the dialog and the clicked view's id. Text setters ignore null
 * or empty strings and render other input as HTML.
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

public class MessageDialog extends Dialog implements View.OnClickListener {

    /**
     * Layout resource inflated in onCreate, not in the constructor.
     */
    public int layoutId;
    /**
     * Read in onCreate: set before show(), it applies to both back and outside touches;
     * withCancelable after show() only changes back-key cancelling.
     */
    public boolean cancelable = true;
    /**
     * action_button_id is the id of the view that was clicked.
     */
    public interface ButtonClickListener { void onClick(Dialog dialog, int action_button_id); }

    public MessageDialog.ButtonClickListener listener;

    public MessageDialog(Context context, int themeResId,int layoutId) {
        super(context, themeResId);
        this.layoutId = layoutId;
    }

    public static MessageDialog openDialog(Context context, int layoutId) {
        MessageDialog dialog = new MessageDialog(context, R.style.PolicyDialog, layoutId);
        dialog.show();
        return dialog;
    }

    /**
     * Behaves exactly like openDialog.
     */
    public static MessageDialog openNewDialog(Context context, int layoutId) {
        MessageDialog dialog = new MessageDialog(context, R.style.PolicyDialog, layoutId);
        dialog.show();
        return dialog;
    }

    public static MessageDialog openDefault(Context context) {
        // With the padding below, the window is inset 50 pixels on the left and right and centered
        // vertically.
        return openNewDialog(context, R.layout.dialog_message)
                .applyWindowLayout(Gravity.CENTER, 50, 0, 50, 0)
                .applyStyle();
    }

    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    public final MessageDialog applyStyle() {
        // Requires the inflated layout to have a LinearLayout with this id and a TextView with the
        // info id; otherwise the cast or the call fails.
        LinearLayout bg = (LinearLayout) findView(R.id.layPopupProgressCtrl);
        bg.setBackgroundResource(R.drawable.shape_dialog_bg);
        TextView tips = findView(R.id.info);
        tips.setTextColor(getContext().getResources().getColor(R.color.black));
        return this;
    }

    public MessageDialog withCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        setCancelable(cancelable);
        return this;
    }

    public MessageDialog withCancelText(String cancelText) {
        // A null or empty value leaves the button's layout text in place.
        return setTextById(R.id.action_button_1, cancelText);
    }

    public MessageDialog applyWindowLayout(int gravity, int x, int y, int width, int height) {
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        localLayoutParams.gravity = gravity;
        // The window spans the full width minus the decor padding, and its height fits the content.
        localLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        localLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The parameters are used as left, top, right and bottom padding of the decor view in
        // pixels, not as a position and size.
        getWindow().getDecorView().setPadding(x, y, width, height);
        // Attribute changes take effect only once they are written back here.
        getWindow().setAttributes(localLayoutParams);
        return this;
    }

    public MessageDialog withConfirmText(String confirmText) {
        return setTextById(R.id.action_button_2, confirmText);
    }

    public MessageDialog withConfirmColor(int color) {
        return setTextColorById(R.id.action_button_2,color);
    }

    public MessageDialog setTextById(int id, String text) {
        // Null or "" returns unchanged; anything else is parsed as HTML, so tags such as <b>
        // render and entities such as &amp; decode.
        if(TextUtils.isEmpty(text)){
            return this;
        }

        TextView message = findView(id);
        message.setText(Html.fromHtml(text));
        return this;
    }

    public MessageDialog setTextColorById(int id, int color) {
        TextView message = findView(id);
        message.setTextColor(color);
        return this;
    }

    public MessageDialog withMessage(String message) {
        return setTextById(R.id.info, message);
    }

    public MessageDialog setOnButtonClick(MessageDialog.ButtonClickListener listener) {
        // Routes both action buttons to the same listener; the id tells them apart.
        return setOnButtonClickFor(listener, R.id.action_button_1, R.id.action_button_2);
    }

    public MessageDialog setOnButtonClickFor(MessageDialog.ButtonClickListener listener, int... viewIds) {
        // Every registered view points at this dialog, so replacing the listener also redirects
        // buttons that were registered by earlier calls.
        this.listener = listener;
        for (int id : viewIds) {
            // Throws if an id is not present in the inflated layout.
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
        // The views exist only from here on, which is why show() has to come before the setters.
        setContentView(layoutId);
        setCanceledOnTouchOutside(cancelable);
        setCancelable(cancelable);
    }

}
