/*
 * Sends link cards and local images to QQ or Qzone through the Tencent SDK. The constructor
 * creates the SDK instance and replaces the shared static listener. Each share method first checks
 * that QQ is installed, compresses the bitmap and saves it to a file, fills a Bundle with SDK
 * keys, and calls the SDK with mContext cast to an Activity. Share results reach that listener
 * only after the host Activity forwards its onActivityResult to the static method here.
 */
package com.zenvivo.recorder.util.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zenvivo.recorder.util.FileUtil;
import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.util.QQUtils;
import com.zenvivo.recorder.util.glide.ImageUtils;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zenvivo.recorder.R;

import app.ui.toast.ToastHelper;
import app.ui.toast.ToastFactory;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * QQ分享类
 */
public class QQShare {
    private static final String TAG = "QQIShare";

    public static final String AUTHORITIES="com.zenvivo.recorder.fileProvider";

    public static final String APP_ID = "YOUR_QQ_APP_ID";

    /**
     * Both sides, in pixels, of the square thumbnail built in shareImageAndText; any input aspect
     * ratio is squeezed to 150x150.
     */
    public static final int THUMB_SIZE = 150;
    public static final int UPLOAD_THUMB_SIZE = 100;

    private Tencent mTencent;
    private Context mContext;

    /**
     * Static so the static onActivityResult can reach it. Each new QQShare overwrites it, so
     * results go to the listener of the most recently constructed instance, and it stays null
     * until one is constructed.
     */
    private static IUiListener mListener;


    public QQShare(Context context) {
        mContext = context;
        Tencent.setIsPermissionGranted(true);
        mTencent = Tencent.createInstance(APP_ID, context, AUTHORITIES);
        initListener();
    }

    private void initListener() {
        // Only a completed share gives the user feedback, a toast that uses the mContext captured
        // here; cancel, error and warning are only logged.
        mListener = new IUiListener() {
            @Override
            public void onCancel() {
                LogUtils.d("onCancel");

            }

            @Override
            public void onComplete(Object o) {
                LogUtils.d("onComplete");
                ToastFactory.makeWarningToast(mContext, mContext.getResources().getString(R.string.share_success)).show();
            }

            @Override
            public void onError(UiError uiError) {
                LogUtils.d(uiError.errorDetail);

            }

            @Override
            public void onWarning(int i) {
                LogUtils.d("onWarning : " + i);
            }
        };
    }

    /**
     * Shows a toast itself when QQ is missing, so callers only need to return on false.
     */
    private boolean isInstallTencentApk() {
        if (QQUtils.checkApkInstalled(mContext)) {
            return true;
        } else {
            Log.d(TAG, "QQ is not installed");
            ToastHelper.show("您没有安装QQ");
            return false;
        }
    }

    /**
     * Must be called from the host Activity's onActivityResult. Only the QQ and Qzone share
     * request codes are forwarded and any other code is ignored, so results of unrelated requests
     * pass through untouched.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, " onActivityResult requestCode ==" + requestCode + ";resultCode == " + resultCode);
        if (requestCode == Constants.REQUEST_QQ_SHARE) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mListener);
        }

        if (requestCode == Constants.REQUEST_QZONE_SHARE) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mListener);
        }
    }


    /**
     * 分享图片和文字到QQ和QQ空间
     *
     * @param type 分享的类型:{@link ShareConstants#SHARE_TYPE_QQ}或{@link ShareConstants#SHARE_TYPE_QZONE}
     */
    public void shareImageAndText(int type, final String title, final String content, Bitmap bmp, final String targetUrl) {

        if (!isInstallTencentApk()) {
            return ;
        }

        Bundle bundle = new Bundle();

        Bitmap bitmap;
        // A null or recycled bitmap falls back to the launcher icon, whose decoded temporary is
        // recycled afterwards; the caller's bitmap is never recycled here.
        if (bmp == null || bmp.isRecycled()) {
            //默认分享缩略图
            Bitmap bitmapTmp = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
            bitmap = Bitmap.createScaledBitmap(bitmapTmp, THUMB_SIZE, THUMB_SIZE, true);
            if (bitmapTmp != null && !bitmapTmp.isRecycled()) {
                bitmapTmp.recycle();
            }
        } else {
            bitmap = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        }

        // 压缩后保存到本地
        ByteArrayOutputStream bitmapCompress = ImageUtils.compressImage(bitmap, UPLOAD_THUMB_SIZE);
        // The SDK is given a file path rather than a Bitmap, so the compressed bytes are written
        // to storage first; only the Qzone branch checks that the path is non-empty.
        String shareImagePath = FileUtil.saveBitmapAndGetPath(mContext, bitmapCompress);

        // Any type other than SHARE_TYPE_QZONE, not just SHARE_TYPE_QQ, goes to the QQ chat
        // branch.
        if (type == ShareConstants.SHARE_TYPE_QZONE) {

            bundle.putInt("req_type", 1);
            bundle.putString("targetUrl", targetUrl);
            bundle.putString("title", title);
            bundle.putString("summary", content);
            bundle.putString("appName", mContext.getString(R.string.app_name));
            if (!TextUtils.isEmpty(shareImagePath)) {
                ArrayList<String> images = new ArrayList<String>();
                images.add(shareImagePath);
                // Qzone takes a list of image paths, even for a single image.
                bundle.putStringArrayList("imageUrl", images);
            }
            bundle.putInt("cflag", 1);
            if (mTencent != null) {
                // mContext must be an Activity here; a plain Context fails the cast with
                // ClassCastException.
                mTencent.shareToQzone((Activity) mContext, bundle, mListener);
            }
        } else {
            bundle.putInt("req_type", 1);
            bundle.putString("targetUrl", targetUrl);
            bundle.putString("title", title);
            bundle.putString("summary", content);
            bundle.putString("appName", mContext.getString(R.string.app_name));
            // Unlike the Qzone branch, the path is set even when it is empty.
            bundle.putString("imageLocalUrl", shareImagePath);
            LogUtils.d("mTencent begin share image and text");
            if (mTencent != null) {
                mTencent.shareToQQ((Activity) mContext, bundle, mListener);
            } else

                LogUtils.d("mTencent ==null");

        }
    }


    /**
     * 该方法用于分享图片到QQ或者QQ空间
     *
     * @param type 分享的类型:{@link ShareConstants#SHARE_TYPE_QQ}或{@link ShareConstants#SHARE_TYPE_QZONE}
     */
    public void shareLocalImage(int type, Bitmap bitmap) {
        // A null bitmap returns silently, before the install check, so not even the missing-QQ
        // toast is shown.
        if (bitmap == null) {
            return;
        }

        if (!isInstallTencentApk()) {
            return;
        }

        Bundle bundle = new Bundle();

        //压缩图片
        ByteArrayOutputStream bitmapCompress = ImageUtils.compressImage(bitmap, 1024);
        // For the shared image itself, compressImage gets 1024 rather than the thumbnail's
        // UPLOAD_THUMB_SIZE, and the result is saved because both SDK calls below take a path.
        String path = FileUtil.saveBitmapAndGetPath(mContext, bitmapCompress);
        LogUtils.d("imagePath:" + path);

        if (type == ShareConstants.SHARE_TYPE_QZONE) {

            // Qzone uses publishToQzone with req_type 3 and no title or link; the QQ branch uses
            // shareToQQ with req_type 5 and adds the app name.
            bundle.putInt("req_type", 3);
            ArrayList<String> images = new ArrayList<String>();
            images.add(path);
            bundle.putStringArrayList("imageUrl", images);
            bundle.putInt("cflag", 1);
            if (mTencent != null) {
                mTencent.publishToQzone((Activity) mContext, bundle, mListener);
            }
        } else {
            bundle.putInt("req_type", 5);
            bundle.putString("imageLocalUrl", path);
            bundle.putString("appName", mContext.getString(R.string.app_name));
            bundle.putInt("cflag", 2);
            LogUtils.d("mTencent begin share image");
            if (mTencent != null) {
                mTencent.shareToQQ((Activity) mContext, bundle, mListener);
            } else {
                LogUtils.d("mTencent==null");
            }


        }
    }

}
