/*
 * Sends web links or images to WeChat chats or Moments through the WeChat open SDK. The
 * constructor creates the API object with signature checking on and registers the app id. Each
 * send first checks with isWXAppSupportAPI that WeChat is installed and reports a high enough API
 * level. It then builds a WXMediaMessage with a thumbnail, wraps it in a SendMessageToWX.Req and
 * calls sendReq. Replies from WeChat come back through handleIntent, which WXEntryActivity calls.
 */
package com.zenvivo.recorder.util.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.util.glide.ImageUtils;
import com.zenvivo.recorder.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.ui.toast.ToastHelper;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享类
 */

public class WeiXinShare {
    private static final String TAG = "WeiXinShare";

    public static final String APP_ID = "YOUR_WEIXIN_APP_ID";
    public static final int THUMB_SIZE = 150;
    /**
     * Moments sharing needs the installed app's reported API level to be at least this value;
     * isTimeLineSupport compares against it.
     */
    public static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    private IWXAPI mApi;
    /**
     * Never reassigned, like mIsRegisterToWeiXin, so the API is always created with signature
     * checking and the app id is always registered in the constructor.
     */
    private boolean mIsCheckSig = true;
    private boolean mIsRegisterToWeiXin = true;
    private Context mContext;


    public WeiXinShare(Context content) {
        mApi = WXAPIFactory.createWXAPI(content, APP_ID, mIsCheckSig);
        mContext = content;
        if (mIsRegisterToWeiXin)
            mApi.registerApp(APP_ID);
    }

    private boolean isTimeLineSupport() {
        // Moments support needs both the general install and level check and the stricter
        // TIMELINE_SUPPORTED_VERSION threshold.
        if (isWXAppSupportAPI(mApi)) {
            int wxSdkVersion = mApi.getWXAppSupportAPI();
            if (wxSdkVersion >= TIMELINE_SUPPORTED_VERSION) {
                Log.d(TAG, "WX timeline is supported");
                return true;

            } else {
                Log.d(TAG, "WX timeline is not supported");
                return false;
            }

        } else {
            Log.d(TAG, "WX is not installed or WX do not support");
            return false;

        }
    }

    public static boolean isWXAppSupportAPI(IWXAPI WXapi) {
        // Both conditions must hold; when WeChat is not installed the level is never read, because
        // && short-circuits.
        return WXapi.isWXAppInstalled() && WXapi.getWXAppSupportAPI() >= 620756993;
    }

    public void handleIntent(Intent intent, WXEntryActivity content) {
        // Passes the intent that WeChat sent back to WXEntryActivity into the SDK, which then
        // calls that activity's response handlers.
        mApi.handleIntent(intent, content);
    }

    /**
     * 分享文字和图片
     *
     * @param type {@link ShareConstants#SHARE_TYPE_WEIXIN_FRIEND}或者{@link ShareConstants#SHARE_TYPE_WEIXIN_FRIENDSTER}
     */
    public void shareImageAndText(int type, final String title, final String content, Bitmap bmp, String
            targetUrl) {

        if (isWXAppSupportAPI(mApi)) {
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = targetUrl;
            WXMediaMessage msg = new WXMediaMessage(webpageObject);

            Bitmap bitmap;
            // A null or recycled bitmap falls back to the launcher icon, and in either case the
            // thumbnail is forced to 150x150 pixels.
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
            msg.setThumbImage(bitmap);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds tags the request so that a reply can be matched to
            // it.
            req.transaction = String.valueOf(System.currentTimeMillis());
            // type is compared directly with the SDK scene constants, so the ShareConstants WeChat
            // codes serve as scene values. Moments gets only a title and is chosen only when
            // isTimeLineSupport passes; a chat gets both title and description.
            if (SendMessageToWX.Req.WXSceneTimeline == type) {
                if (this.isTimeLineSupport()) {
                    msg.title = title;
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }

            } else if (type == SendMessageToWX.Req.WXSceneSession) {
                msg.title = title;
                msg.description = content;
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }
            req.message = msg;
            mApi.sendReq(req);
        } else {
            LogUtils.d("WX is not installed or WX do not support");
            ToastHelper.show("您没有安装微信或者您当前版本不支持分享功能");
        }
    }


    /**
     * 分享图片
     *
     * @param type {@link ShareConstants#SHARE_TYPE_WEIXIN_FRIEND}或者{@link ShareConstants#SHARE_TYPE_WEIXIN_FRIENDSTER}
     */
    public void shareLocalImage(int type, Bitmap bitmap) {

        if (isWXAppSupportAPI(mApi)) {
            //初始化一个WXImageObject对象
            WXImageObject imgObj = new WXImageObject(bitmap);
            //初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;

            //设置缩略图
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 4, bitmap.getHeight() / 4, true);
            ByteArrayOutputStream baos = ImageUtils.compressImage(thumbBmp, 30);
            // The caller's bitmap is recycled here, after the image object and thumbnail were made
            // from it, so the caller must not use it after this call.
            bitmap.recycle();
            msg.thumbData = baos.toByteArray();

            //构造一个Req,跳转到分享页面
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());

            if (SendMessageToWX.Req.WXSceneTimeline == type) {
                if (this.isTimeLineSupport()) {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }

            } else if (type == SendMessageToWX.Req.WXSceneSession) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }

            req.message = msg;
            mApi.sendReq(req);
        } else {
            LogUtils.d("WX is not installed or WX do not support");
            ToastHelper.show("您没有安装微信或者您当前版本不支持分享功能");
        }
    }
}
