/*
 * Shows a full-screen popup with a share card built from the stored user name, the avatar and a QR
 * code of the link. The user can send that card as an image to WeChat friends, WeChat Moments or
 * QQ, or save it to the gallery. At each tap the card view is drawn onto a fresh bitmap, which
 * goes to the chosen share helper or, after a picture permission check, to MediaStore. The
 * constructor needs a non-null context, and the popup must be built before initView reads it.
 */
package com.zenvivo.recorder.util.share;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvivo.recorder.util.GlideUtils;
import com.zenvivo.recorder.util.MediaStoreUtils;
import com.zenvivo.recorder.util.PermissionUtil;
import com.zenvivo.recorder.util.qrcode.QRCodeUtil;
import com.zenvivo.recorder.R;

import app.core.storage.MmkvHelper;
import app.ui.toast.ToastFactory;

import kotlin.Unit;

public class ShareImagePopupWindow {
    private Context mContext;
    private String mShareLink;

    private PopupWindow mPopupWindow;

    private WeiXinShare mWeiXinShare;
    private QQShare mQQShare;

    public ShareImagePopupWindow(Context context, String shareLink) {
        if (context == null) return;
        mContext = context;
        mShareLink = shareLink;

        //初始化分享
        mWeiXinShare = new WeiXinShare(context);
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

        mPopupWindow = new PopupWindow(LayoutInflater.from(mContext).inflate(R.layout.popup_window_share_image, null));
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOnDismissListener(() -> this.dismiss());
    }

    private void initView() {
        RelativeLayout shareCanLayout = mPopupWindow.getContentView().findViewById(R.id.share_can_layout);

        TextView shareTitleText = mPopupWindow.getContentView().findViewById(R.id.share_title_text);

        //分享布局
        LinearLayout shareCircleOfFriendLayout = mPopupWindow.getContentView().findViewById(R.id.share_circle_of_friend_layout);
        LinearLayout shareFriendLayout = mPopupWindow.getContentView().findViewById(R.id.share_friend_layout);
        LinearLayout shareQQLayout = mPopupWindow.getContentView().findViewById(R.id.share_qq_layout);

        //保存图片布局
        LinearLayout shareSaveImageLayout = mPopupWindow.getContentView().findViewById(R.id.share_generate_layout);
        ImageView saveImageView = mPopupWindow.getContentView().findViewById(R.id.generate_image);
        TextView saveImageText = mPopupWindow.getContentView().findViewById(R.id.generate_text);

        //生成图片区域
        View captureView = mPopupWindow.getContentView().findViewById(R.id.share_image_layout);
        ImageView userImage = mPopupWindow.getContentView().findViewById(R.id.share_image_user_image);
        TextView userName = mPopupWindow.getContentView().findViewById(R.id.share_image_user_name);
        ImageView shareQrCode = mPopupWindow.getContentView().findViewById(R.id.share_image_qrcode);

        TextView shareCanText = mPopupWindow.getContentView().findViewById(R.id.share_can_text);

        shareTitleText.setText(R.string.share_image_title);
        saveImageText.setText(R.string.save_local);
        saveImageView.setBackgroundResource(R.drawable.icon_share_save_image);

        // Missing MMKV entries give an empty name and an empty avatar URL, not null.
        userName.setText(MmkvHelper.defaultStore().decodeString("USER_NAME", ""));
        GlideUtils.Companion.loadCircleImage(mContext, MmkvHelper.defaultStore().decodeString("USER_IMAGE", ""), userImage);
        // The QR code is built once, when the popup is created, from the link given to the
        // constructor; a null result leaves the layout's default image in place.
        Bitmap qrcodeBitmap = strToQrCode(mShareLink);
        if (qrcodeBitmap != null) {
            shareQrCode.setImageBitmap(qrcodeBitmap);
        }

        shareCanText.setOnClickListener(view -> dismiss());
        shareCanLayout.setOnClickListener(view -> dismiss());
        shareCircleOfFriendLayout.setOnClickListener(view -> {
            // Each share or save tap captures the card again, so what is sent is what is on screen
            // at that moment.
            Bitmap bitmap = createBitmap(captureView);
            mWeiXinShare.shareLocalImage(ShareConstants.SHARE_TYPE_WEIXIN_FRIENDSTER, bitmap);
            dismiss();
        });
        shareFriendLayout.setOnClickListener(view -> {
            Bitmap bitmap = createBitmap(captureView);
            mWeiXinShare.shareLocalImage(ShareConstants.SHARE_TYPE_WEIXIN_FRIEND, bitmap);
            dismiss();
        });
        shareQQLayout.setOnClickListener(view -> {
            Bitmap bitmap = createBitmap(captureView);
            // QQShare.shareLocalImage gets SHARE_TYPE_QQ, so the card goes to a QQ chat and never
            // to Qzone.
            mQQShare.shareLocalImage(ShareConstants.SHARE_TYPE_QQ, bitmap);
            dismiss();
        });
        shareSaveImageLayout.setOnClickListener(view -> {
            Bitmap bitmap = createBitmap(captureView);
            // dismiss runs right after the permission check starts; the bitmap was captured
            // beforehand, so saving does not need the popup to stay visible.
            saveBitmap(bitmap);
            dismiss();
        });
    }

    private void saveBitmap(Bitmap bitmap) {
        PermissionUtil.INSTANCE.checkPicturePermission(mContext, isGranted -> onPermissionResult(bitmap, isGranted));
    }

    private Bitmap strToQrCode(String link) {
        Resources res = mContext.getResources();
        // getDimensionPixelSize turns the dimension resource into whole pixels, so the QR bitmap
        // size follows screen density.
        int qrCodeSize = res.getDimensionPixelSize(R.dimen.share_image_qrcode);
        return new QRCodeUtil().generateQRBitmap(link, qrCodeSize);
    }

    /**
     * Allocates width x height ARGB_8888 pixels at four bytes each, e.g. a 600x900 view gives
     * 600*900*4 = 2,160,000 bytes. The view must already be laid out, because Bitmap.createBitmap
     * throws IllegalArgumentException for a zero width or height.
     */
    public Bitmap createBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public void show() {
        mPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Callback for the permission check. A denied or null result does nothing and shows no toast.
     * A granted one saves through MediaStoreUtils and shows a success or failure toast according
     * to its boolean result.
     */
    public Unit onPermissionResult(Bitmap bitmap, Boolean isGranted) {
        if (Boolean.TRUE.equals(isGranted)) {
            if (MediaStoreUtils.saveImage(mContext, bitmap)) {
                ToastFactory.makeSuccessToast(mContext, mContext.getResources().getString(R.string.save_done)).show();
            } else {
                ToastFactory.makeWarningToast(mContext, mContext.getResources().getString(R.string.save_failure)).show();
            }
        }
        return null;
    }
}
