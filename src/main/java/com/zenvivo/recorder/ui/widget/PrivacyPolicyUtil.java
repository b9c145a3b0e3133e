/*
 * Shows the privacy-consent dialogs and stores the user's answer as a boolean under "AGREE_POLICY"
 * through HexinSp. showPrivacyPolicyDialog asks first; declining opens a second prompt from
 * obtainDisagreeDialog, where declining again finishes the hosting Activity, while agreeing in
 * either stores true. recallDialog lets the user keep consent or withdraw it; withdrawing stores
 * false, shows a toast dialog and exits the app 1500 ms later through the shared Handler. Each
 * dialog gets a new TextView from obtainTextView, and setHighLightTextViewSpan turns the policy
 * and agreement titles in its text into clickable spans that open a web page.
 */
package com.zenvivo.recorder.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.sp.HexinSp;
import com.zenvivo.recorder.util.ActivityManager;
import com.zenvivo.recorder.view.activity.WebViewActivity;

/*
 * 账号隐私政策工具类
 */

public class PrivacyPolicyUtil {
    /**
     * Created on the first getInstance call and then reused, so every caller shares the same
     * Handler.
     */
    private static PrivacyPolicyUtil privacyPolicyUtil;
    /**
     * Built with no Looper argument, so it posts to the looper of the thread that first calls
     * getInstance.
     */
    private Handler handler = new Handler();

    public static final PrivacyPolicyUtil getInstance() {
        if (privacyPolicyUtil == null) {
            privacyPolicyUtil = new PrivacyPolicyUtil();
        }
        return privacyPolicyUtil;
    }

    /**
     * 是否同意app隐私政策
     */
    public boolean isPrivacyPolicyPass() {
        // Passes false as the default, so nothing stored yet reads as not agreed.
        return HexinSp.INSTANCE.getData("AGREE_POLICY", false);
    }

    /**
     * 设置app隐私政策状态
     */
    public void setPrivacyPolicyPass(boolean isPass) {
        HexinSp.INSTANCE.saveData("AGREE_POLICY", isPass);
    }

    /**
     * 显示隐私政策提示
     */
    public void showPrivacyPolicyDialog(Context context) {
        CommonDialog dialog = CommonDialog.setLayout(context, R.layout.dialog_text_view_layout);
        LinearLayout spaceLayout = (LinearLayout) dialog.getView(R.id.space_layout);
        TextView textView = obtainTextView(context);
        String content = context.getString(R.string.privacy_policy_content);
        // The view here is new, so its parent is null; the removal only matters for a view that
        // already has a parent, which addView would reject.
        ViewParent parent = textView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(textView);
        }
        spaceLayout.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // The text comes from a string resource, and spans are applied only to the titles found
        // inside it.
        setHighLightTextViewSpan(context, content, textView);
        // With both cancel paths off, the user can close the dialog only through one of its two
        // buttons.
        dialog.setCancel(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOkText("同意").setCancelText("不同意");
        dialog.setTwoBtnListener(new CommonDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, int selectedItem) {
                // The dialog is dismissed before acting, so the disagree prompt never stacks on
                // top of it.
                dialog.dismiss();
                if (selectedItem == R.id.tv_ok) {
                    setPrivacyPolicyPass(true);
                } else if (selectedItem == R.id.tv_cancel) {
                    // Declining here stores nothing; consent stays at its earlier value until the
                    // second prompt is answered.
                    obtainDisagreeDialog(context);
                }
            }
        });
    }

    /**
     * 隐私政策需要弹框告知
     */
    private void obtainDisagreeDialog(Context context) {
        CommonDialog dialog = CommonDialog.setLayout(context, R.layout.dialog_text_view_layout);
        LinearLayout spaceLayout = (LinearLayout) dialog.getView(R.id.space_layout);
        TextView textView = obtainTextView(context);
        String content = context.getString(R.string.privacy_policy_disagree_alert);
        ViewParent parent = textView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(textView);
        }
        spaceLayout.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setHighLightTextViewSpan(context, content, textView);
        dialog.setCancel(false);
        dialog.setCanceledOnTouchOutside(false);
        // The cancel button of this second prompt closes the screen, so the context passed in must
        // be an Activity for the cast in the listener.
        dialog.setOkText("同意").setCancelText("不同意并退出");
        dialog.setTwoBtnListener(new CommonDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, int selectedItem) {
                dialog.dismiss();
                // Agreeing on the second prompt stores true, just as on the first dialog.
                if (selectedItem == R.id.tv_ok) {
                    setPrivacyPolicyPass(true);
                } else if (selectedItem == R.id.tv_cancel) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    /**
     * 撤回隐私政策
     */
    public void recallDialog(Context context) {
        CommonDialog dialog = CommonDialog.setLayout(context, R.layout.dialog_text_view_layout);
        LinearLayout spaceLayout = (LinearLayout) dialog.getView(R.id.space_layout);
        TextView textView = obtainTextView(context);
        String content = context.getString(R.string.privacy_policy_withdraw_content);
        ViewParent parent = textView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(textView);
        }
        spaceLayout.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setHighLightTextViewSpan(context, content, textView);
        dialog.setCancel(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOkText("继续使用").setCancelText("撤回并退出");
        dialog.setTwoBtnListener(new CommonDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, int selectedItem) {
                dialog.dismiss();
                if (selectedItem == R.id.tv_ok) {
                    // Continuing stores true again, so the flag stays set even if it was not set
                    // before.
                    setPrivacyPolicyPass(true);
                } else if (selectedItem == R.id.tv_cancel) {
                    // Stored before the exit starts, so isPrivacyPolicyPass returns false on the
                    // next launch.
                    setPrivacyPolicyPass(false);
                    final ToastDialog toastDialog = new ToastDialog(context);
                    toastDialog.setText("i笛云听写即将退出");
                    toastDialog.setCanceledOnTouchOutside(false);
                    toastDialog.setCancelable(false);
                    toastDialog.setImageResource(-1);
                    toastDialog.show();
                    // After 1500 ms the toast is dismissed and ActivityManager.appExit runs; the
                    // user cannot close the toast first because it is not cancelable.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toastDialog.dismiss();
                            ActivityManager.getInstance().appExit();
                        }
                    }, 1500);
                }
            }
        });
    }

    /**
     * Returns null for a null context; otherwise a full-width, wrap-content TextView at 15dip
     * whose height is capped by the dialog_content_bottom dimension.
     */
    private TextView obtainTextView(Context context) {
        if (context == null) {
            return null;
        }
        TextView textView = new TextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setMaxHeight(context.getResources().getDimensionPixelOffset(R.dimen.dialog_content_bottom));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        return textView;
    }

    /**
     * 高亮显示特殊部分文字，并设置点击效果
     */
    private void setHighLightTextViewSpan(final Context context, String content, final TextView textView) {
        SpannableString spanStr = new SpannableString(content);
        NoLineClickSpan privacyPolicy = new NoLineClickSpan(new NoLineClickSpan.SpanClickListener() {
            @Override
            public void onSpanClick() {
                WebViewActivity.showWebWithUrl(context, "http://www.app.example/privacy.html");
            }
        });
        // Only the first occurrence of each title gets a span; if a title is absent, indexOf
        // returns -1 and that part of the text stays plain.
        int privacyPolicyIndex = content.indexOf("《隐私政策》");
        if (privacyPolicyIndex >= 0) {
            // The end is start + 6 because the title, brackets included, is six characters; a
            // title found at index 10 gets a span over 10 to 16.
            spanStr.setSpan(privacyPolicy, privacyPolicyIndex, privacyPolicyIndex + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        NoLineClickSpan voiceClubProtocol = new NoLineClickSpan(new NoLineClickSpan.SpanClickListener() {
            @Override
            public void onSpanClick() {
                WebViewActivity.showWebWithUrl(context, "http://www.app.example/agreement.html");
            }
        });
        int voiceClubProtocolIndex = content.indexOf("《用户协议》");
        if (voiceClubProtocolIndex >= 0) {
            spanStr.setSpan(voiceClubProtocol, voiceClubProtocolIndex, voiceClubProtocolIndex + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // LinkMovementMethod is what routes taps on the spans to onSpanClick; without it the
        // titles would not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spanStr);
    }
}
