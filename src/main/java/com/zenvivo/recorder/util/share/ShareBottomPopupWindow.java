/*
 * Builds a full-screen bottom popup that shares one link to WeChat friends, WeChat Moments or QQ,
 * or copies it to the clipboard. The constructor creates both share helpers, then inflates the
 * popup, then wires the buttons; initView reads the popup's content view, so it must run after
 * initPopupWindow. Every share button sends the same fixed title and description strings with a
 * null bitmap, so the share helpers fall back to the launcher icon thumbnail. Every button closes
 * the popup once its action is done.
 */
package com.zenvivo.recorder.util.share;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvivo.recorder.R;

import com.zenvivo.recorder.util.StringUtil;
import app.ui.toast.ToastFactory;

/**
 * 底部分享框
 */
public class ShareBottomPopupWindow {
    private Context mContext;
    private String mShareLink;

    private PopupWindow mPopupWindow;

    private WeiXinShare mWeiXinShare;
    private QQShare mQQShare;

    public ShareBottomPopupWindow(Context context, String shareLink) {
        // With a null context nothing is built and show() then has no popup to use, so callers
        // must pass a live Activity.
        if (context == null) return;
        mContext = context;
        mShareLink = shareLink;

        //初始化分享
        mWeiXinShare = new WeiXinShare(context);
        // Creating a QQShare also makes its listener the one that QQShare.onActivityResult reports
        // to.
        mQQShare = new QQShare(context);

        initPopupWindow();
        initView();
    }

    private void dismiss() {
        if (mPopupWindow == null) return;
        mPopupWindow.dismiss();
    }

    private void initPopupWindow() {
        if (mContext == null) return;

        // The layout is inflated without a parent, so the MATCH_PARENT width and height set below
        // decide the popup's size.
        mPopupWindow = new PopupWindow(LayoutInflater.from(mContext).inflate(R.layout.popup_window_share_bottom, null));
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the popup takes key events, which lets the back key close it.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOnDismissListener(this::dismiss);
    }

    private void initView() {
        RelativeLayout shareCanLayout = mPopupWindow.getContentView().findViewById(R.id.share_can_layout);

        TextView shareTitleText = mPopupWindow.getContentView().findViewById(R.id.share_title_text);

        //分享布局
        LinearLayout shareCircleOfFriendLayout = mPopupWindow.getContentView().findViewById(R.id.share_circle_of_friend_layout);
        LinearLayout shareFriendLayout = mPopupWindow.getContentView().findViewById(R.id.share_friend_layout);
        LinearLayout shareQQLayout = mPopupWindow.getContentView().findViewById(R.id.share_qq_layout);

        //复制链接布局
        LinearLayout shareCopyLinkLayout = mPopupWindow.getContentView().findViewById(R.id.share_generate_layout);
        ImageView generateImageView = mPopupWindow.getContentView().findViewById(R.id.generate_image);
        TextView generateTextView = mPopupWindow.getContentView().findViewById(R.id.generate_text);
        TextView shareCanText = mPopupWindow.getContentView().findViewById(R.id.share_can_text);
        shareTitleText.setText(R.string.share_to);
        generateTextView.setText(R.string.copy_direct_access_link);
        generateImageView.setBackgroundResource(R.drawable.icon_share_generate_direct_access);

        String shareTitle = mContext.getResources().getString(R.string.share_rule_title);
        String shareDescription = mContext.getResources().getString(R.string.share_rule_description);

        // Both the cancel text and share_can_layout only close the popup.
        shareCanText.setOnClickListener(view -> dismiss());
        shareCanLayout.setOnClickListener(view -> dismiss());
        shareCircleOfFriendLayout.setOnClickListener(view -> {
            mWeiXinShare.shareImageAndText(ShareConstants.SHARE_TYPE_WEIXIN_FRIENDSTER, shareTitle, shareDescription, null, mShareLink);
            dismiss();
        });
        shareFriendLayout.setOnClickListener(view -> {
            mWeiXinShare.shareImageAndText(ShareConstants.SHARE_TYPE_WEIXIN_FRIEND, shareTitle, shareDescription, null, mShareLink);
            dismiss();
        });
        shareQQLayout.setOnClickListener(view -> {
            mQQShare.shareImageAndText(ShareConstants.SHARE_TYPE_QQ, shareTitle, shareDescription, null, mShareLink);
            dismiss();
        });
        shareCopyLinkLayout.setOnClickListener(view -> {
            // Copying shows its own toast here, while the share buttons leave any feedback to the
            // share helpers.
            StringUtil.copyToClipboard(mContext, mShareLink);
            ToastFactory.makeWarningToast(mContext, mContext.getResources().getString(R.string.copy_done)).show();
            dismiss();
        });
    }

    public void show() {
        // mContext must be an Activity; the popup is placed at the bottom of its decor view with
        // no offset.
        mPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
