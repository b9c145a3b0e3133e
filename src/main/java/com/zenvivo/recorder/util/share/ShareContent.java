/*
 * Plain mutable holder for one share's type, link, extra info, title, description and image, with
 * getters and setters and no checks. The type is kept as a String, unlike the int codes in
 * ShareConstants.
 */
package com.zenvivo.recorder.util.share;

import android.graphics.Bitmap;

/**
 * 分享内容
 */

public class ShareContent {

    //分享的类型
    private String share_type;
    //分享的链接
    private String url;
    //额外的信息
    private String extInfo;
    //分享的标题
    private  String title;
    //分享的内容描述
    private  String description;
    //分享的图片
    private  Bitmap bitMap;

    public Bitmap getBitMap() {
        return bitMap;
    }

    public String getDescription() {
        return description;
    }

    public String getExtInfo() {
        return extInfo;
    }



    public String getShare_type() {
        return share_type;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Keeps the caller's Bitmap reference itself, so recycling that bitmap elsewhere also leaves
     * this holder with a recycled image.
     */
    public void setBitMap(Bitmap bitMap) {
        this.bitMap = bitMap;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setShare_type(String share_type) {
        this.share_type = share_type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
