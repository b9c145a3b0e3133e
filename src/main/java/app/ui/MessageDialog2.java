package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenvivo.recorder.R;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MessageDialog2 extends Dialog {
    public final String buttonText;
    public TextView confirmView;
    public TextView messageView;
    public final String message;
    public final String title;
    public TextView titleView;

    /**
     * Bits of i pick defaults: 2 empties the title, 4 empties the message, 8 sets the button label
     * to 确定. gVar is never read.
     */
    public MessageDialog2(Context context, String str, String str2, String str3, int i, DefaultConstructorMarker gVar) {
        this(context, (i & 2) != 0 ? "" : str, (i & 4) != 0 ? "" : str2, (i & 8) != 0 ? "确定" : str3);
    }

    /**
     * Confirm only dismisses the dialog; no result is handed back.
     */
    public static final void onConfirmClick(MessageDialog2 messageDialog2, View view) {
        messageDialog2.dismiss();
    }

    public final void bindText() {
        TextView textView = titleView;
        if (textView != null) {
            CharSequence charSequence = title;
            if (charSequence == null) {
                charSequence = "";
            }
            textView.setText(charSequence);
        }
        TextView textView2 = messageView;
        if (textView2 != null) {
            CharSequence charSequence2 = message;
            if (charSequence2 == null) {
                charSequence2 = "";
            }
            textView2.setText(charSequence2);
        }
        TextView textView3 = confirmView;
        if (textView3 != null) {
            // buttonText is passed as given, while title and message fall back to an empty string
            // when null.
            textView3.setText(buttonText);
        }
        TextView textView4 = confirmView;
        if (textView4 != null) {
            textView4.setOnClickListener(view -> onConfirmClick(this, view));
        }
    }

    public final void bindViews() {
        titleView = (TextView) findViewById(R.id.tvTitle);
        messageView = (TextView) findViewById(R.id.tvMessage);
        confirmView = (TextView) findViewById(R.id.tvConfirm);
    }

    public MessageDialog2(Context context, String str, String str2, String str3) {
        super(context, R.style.BottomDialog);
        this.title = str;
        this.message = str2;
        this.buttonText = str3;
        setContentView(LayoutInflater.from(context).inflate(R.layout.layout_message_dialog, null));
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = getWindow() != null ? getWindow().getAttributes() : null;
            if (attributes != null) {
                // Dialog size comes from dimens, not from the layout's own size.
                attributes.width = context.getResources().getDimensionPixelSize(R.dimen.message_dialog_width);
                attributes.height = context.getResources().getDimensionPixelSize(R.dimen.message_dialog_height);
                Unit unused = Unit.INSTANCE;
            }
            window.setAttributes(attributes);
        }
        // bindViews needs the content view set above, and bindText needs the views found, or every
        // setText is skipped as null.
        bindViews();
        bindText();
    }
}
