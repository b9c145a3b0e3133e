package com.zenvivo.recorder.util.share;

/**
 * 分享类型常量
 *
 */

public class ShareConstants {
    //微信好友
    public static final int SHARE_TYPE_WEIXIN_FRIEND = 0;
    //朋友圈
    public static final int SHARE_TYPE_WEIXIN_FRIENDSTER = 1;
    //QQ好友
    public static final int SHARE_TYPE_QQ = 2;
    //QQ空间
    public static final int SHARE_TYPE_QZONE = 3;

}
