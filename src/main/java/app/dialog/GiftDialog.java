/*
 * Shows a full-width gift notice whose picture and message depend on whether the gift is a time
 * card, on its length in seconds, and on membership. The constructor stores the four values, sets
 * up the window, then calls bindViews to look up the views and bindContent to fill them. So the
 * layout must be set before those calls, and the fields must be set before bindContent. Every tap
 * handler it installs, on the confirm, close, root layout and decor views, just dismisses the
 * dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.util.DisplayUtil;
import com.zenvivo.recorder.util.StatusBarUtil;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.Unit;

import java.util.Arrays;

public final class GiftDialog extends Dialog {
    /**
     * Gift length in seconds. bindContent shows it as minutes below 3600 and as whole hours from
     * 3600 up, and iconForDuration matches it exactly.
     */
    public final int duration;
    /**
     * 0 selects the icon_gift_yue_dou picture and the text_receive_gift_yue_dou message; any other
     * value selects the time card branch.
     */
    public final int giftType;
    /**
     * Only used as the second format argument of the time card message.
     */
    public final int count;
    public final boolean isMember;

    /**
     * These fields stay null when the layout lacks the id, so each use below is null-checked.
     */
    public ImageView iconView;
    public ConstraintLayout rootLayout;
    public TextView closeView;
    public TextView confirmView;
    public TextView messageView;
    public TextView subtitleView;

    public final void bindContent() {
        if (this.isMember) {
            if (this.subtitleView != null) {
                this.subtitleView.setText(getContext().getString(R.string.member_welfare_description));
            }
        } else {
            if (this.subtitleView != null) {
                this.subtitleView.setText(getContext().getString(R.string.text_gift_free));
            }
        }
        String time;
        // Integer division truncates: 1800 gives "30" plus the minute text, and 5400 gives "1"
        // plus the hour text, not 1.5 hours. Negative values also fall into the minute branch.
        // Only the time card message uses this string.
        if (this.duration < 3600) {
            time = "" + this.duration / 60 + getContext().getResources().getText(R.string.text_min);
        } else {
            time = "" + (this.duration / 3600) + getContext().getResources().getText(R.string.text_hour);
        }

        // Type 0 uses a 160 by 160 icon and formats its message with the raw duration in seconds
        // as the only argument, not the minutes or hours string.
        if (this.giftType == 0) {
            ViewGroup.LayoutParams layoutParams = this.iconView != null ? this.iconView.getLayoutParams() : null;
            if (layoutParams != null) {
                layoutParams.width = getContext().getResources().getDimensionPixelSize(R.dimen.dp_160);
            }
            if (layoutParams != null) {
                layoutParams.height = getContext().getResources().getDimensionPixelSize(R.dimen.dp_160);
            }
            if (this.iconView != null) {
                this.iconView.setLayoutParams(layoutParams);
            }
            if (this.iconView != null) {
                this.iconView.setBackgroundResource(R.drawable.icon_gift_yue_dou);
            }
            if (this.messageView != null) {
                StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
                String template = getContext().getString(R.string.text_receive_gift_yue_dou);
                Intrinsics.checkNotNullExpressionValue(template, "context.getString(R.stri…ext_receive_gift_yue_dou)");
                String message = String.format(template, Arrays.copyOf(new Object[]{this.duration}, 1));
                Intrinsics.checkNotNullExpressionValue(message, "java.lang.String.format(format, *args)");
                this.messageView.setText(message);
            }
        } else {
            // For a duration not in iconForDuration's table, the icon keeps its layout size and
            // background, but the message below is still set.
            Integer icon = iconForDuration(this.duration);
            if (icon != null) {
                int id = icon.intValue();
                ViewGroup.LayoutParams layoutParams = this.iconView != null ? this.iconView.getLayoutParams() : null;
                if (layoutParams != null) {
                    layoutParams.width = getContext().getResources().getDimensionPixelSize(R.dimen.dp_172);
                }
                if (layoutParams != null) {
                    layoutParams.height = getContext().getResources().getDimensionPixelSize(R.dimen.dp_160);
                }
                if (this.iconView != null) {
                    this.iconView.setLayoutParams(layoutParams);
                }
                if (this.iconView != null) {
                    this.iconView.setBackgroundResource(id);
                }
            }
            if (this.messageView != null) {
                StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
                String template = getContext().getString(R.string.text_receive_gift_time_card);
                Intrinsics.checkNotNullExpressionValue(template, "context.getString(R.stri…t_receive_gift_time_card)");
                // Arguments fill the template in order, time string then count; for example 7200
                // seconds with count 2 gives "2" plus the hour text, then 2.
                String message = String.format(template, Arrays.copyOf(new Object[]{time, this.count}, 2));
                Intrinsics.checkNotNullExpressionValue(message, "java.lang.String.format(format, *args)");
                this.messageView.setText(message);
            }
        }

        if (this.confirmView != null) {
            this.confirmView.setOnClickListener(v -> onConfirmClick());
        }
        if (this.closeView != null) {
            this.closeView.setOnClickListener(v -> onCloseClick());
        }
        // A tap on the root layout itself also closes the dialog, not only the two buttons.
        if (this.rootLayout != null) {
            this.rootLayout.setOnClickListener(v -> onLayoutClick());
        }
    }

    /**
     * Maps exact second counts 1800, 3600, 7200, 10800, 18000 and 36000 to time card pictures.
     * Null or any other value, such as 5400, gives null. Each == against an int literal unboxes
     * the Integer after the null check.
     */
    public final Integer iconForDuration(Integer duration) {
        return (duration != null && duration == 1800) ? Integer.valueOf(R.drawable.icon_gift_time_30min) :
                (duration != null && duration == 3600) ? Integer.valueOf(R.drawable.icon_gift_time_1h) :
                (duration != null && duration == 7200) ? Integer.valueOf(R.drawable.icon_gift_time_2h) :
                (duration != null && duration == 10800) ? Integer.valueOf(R.drawable.icon_gift_time_3h) :
                (duration != null && duration == 18000) ? Integer.valueOf(R.drawable.icon_gift_time_5h) :
                (duration != null && duration == 36000) ? Integer.valueOf(R.drawable.icon_gift_time_10h) :
                null;
    }

    private void onConfirmClick() {
        dismiss();
    }

    private void onCloseClick() {
        dismiss();
    }

    private void onLayoutClick() {
        dismiss();
    }

    /**
     * Attached to the window's decor view in the constructor, so taps that reach the decor view
     * also dismiss.
     */
    private void onDecorClick(View v) {
        dismiss();
    }

    /**
     * Needs the content view set first; ids missing from dialog_gift leave the matching field
     * null.
     */
    public final void bindViews() {
        this.messageView = findViewById(R.id.title);
        this.closeView = findViewById(R.id.close);
        this.iconView = findViewById(R.id.iv_gift);
        this.confirmView = findViewById(R.id.confirm);
        this.rootLayout = findViewById(R.id.clDialog);
        this.subtitleView = findViewById(R.id.sub_title);
    }

    // Bit 16 of mask gives isMember its default, false. marker is never read.
    public GiftDialog(Context context, int duration, int giftType, int count, boolean isMember, int mask, DefaultConstructorMarker marker) {
        // For example, mask 16 with isMember true yields false, while mask 0 keeps the value
        // passed in.
        this(context, duration, giftType, count, (mask & 16) == 0 && isMember);
    }

    // isMember defaults to false
    public GiftDialog(Context context, int duration, int giftType, int count) {
        this(context, duration, giftType, count, false);
    }

    public GiftDialog(Context context, int duration, int giftType, int count, boolean isMember) {
        super(context, R.style.dialog_style);
        Intrinsics.checkNotNullParameter(context, "context");
        this.duration = duration;
        this.giftType = giftType;
        this.count = count;
        this.isMember = isMember;
        // Content is set before bindViews because findViewById searches this layout.
        setContentView(R.layout.dialog_gift);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            if (lp != null) {
                // The height leaves out the status bar; for example, a 2340 px screen with an 80 px
                // status bar gives 2260 px.
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = DisplayUtil.screenHeight(context) - StatusBarUtil.getStatusBarHeight(context);
                Unit unit = Unit.INSTANCE;
            }
            // Writing the edited attributes back applies the new size to the window.
            window.setAttributes(lp);
        }
        if (window != null) {
            // Makes the window background transparent, so only the layout's own drawing shows
            // across the full-size window.
            window.setBackgroundDrawableResource(R.color.transparent);
        }
        View decorView = window != null ? window.getDecorView() : null;
        if (decorView != null) {
            decorView.setOnClickListener(v -> onDecorClick(v));
        }
        bindViews();
        bindContent();
    }
}
