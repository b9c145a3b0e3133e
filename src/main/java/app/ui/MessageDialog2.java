/*
 * A bottom-styled dialog with a title, a message and one confirm button that dismisses it. The
 * main constructor inflates the layout, sizes the window from dimension resources, then finds the
 * three text views and fills them. bindViews must run after setContentView and before bindText.
 * The other constructor substitutes default values chosen by mask bits, then delegates.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenvivo.recorder.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MessageDialog2 extends Dialog {
    public final String buttonText;
    public TextView confirmView;
    public TextView messageView;
    public final String message;
    public final String title;
    public TextView titleView;

    /**
     * Bits of mask pick defaults: 2 empties the title, 4 empties the message, 8 sets the button label
     * to 确定. marker is never read.
     */
    public MessageDialog2(Context context, String title, String message, String buttonText, int mask, DefaultConstructorMarker marker) {
        // Example: mask 10 (2 | 8) empties the title and sets the button to 确定, keeping the given
        // message.
        this(context, (mask & 2) != 0 ? "" : title, (mask & 4) != 0 ? "" : message, (mask & 8) != 0 ? "确定" : buttonText);
    }

    /**
     * Static target of the confirm listener set in bindText.
     */
    public static final void onConfirmClick(MessageDialog2 dialog, View view) {
        dialog.dismiss();
    }

    /**
     * A null title or message is shown as empty text. Each step is skipped when its view was not
     * found in the layout, and then no click listener is set either.
     */
    public final void bindText() {
        if (titleView != null) {
            CharSequence titleText = title;
            if (titleText == null) {
                titleText = "";
            }
            titleView.setText(titleText);
        }
        if (messageView != null) {
            CharSequence messageText = message;
            if (messageText == null) {
                messageText = "";
            }
            messageView.setText(messageText);
        }
        if (confirmView != null) {
            confirmView.setText(buttonText);
        }
        if (confirmView != null) {
            confirmView.setOnClickListener(view -> onConfirmClick(this, view));
        }
    }

    /**
     * findViewById finds nothing until the content view is set, so this must follow
     * setContentView.
     */
    public final void bindViews() {
        titleView = (TextView) findViewById(R.id.tvTitle);
        messageView = (TextView) findViewById(R.id.tvMessage);
        confirmView = (TextView) findViewById(R.id.tvConfirm);
    }

    public MessageDialog2(Context context, String title, String message, String buttonText) {
        super(context, R.style.BottomDialog);
        this.title = title;
        this.message = message;
        this.buttonText = buttonText;
        // Inflated with no parent, so the window size comes from the attributes set below instead.
        setContentView(LayoutInflater.from(context).inflate(R.layout.layout_message_dialog, null));
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = getWindow() != null ? getWindow().getAttributes() : null;
            if (attributes != null) {
                // Width and height come from dimension resources in pixels.
                attributes.width = context.getResources().getDimensionPixelSize(R.dimen.message_dialog_width);
                attributes.height = context.getResources().getDimensionPixelSize(R.dimen.message_dialog_height);
            }
            window.setAttributes(attributes);
        }
        // Views first, then text, since bindText works only on views found here.
        bindViews();
        bindText();
    }
}
