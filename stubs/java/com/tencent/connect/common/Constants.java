// Stand-in for Tencent's QQ open SDK (com.tencent.tauth:qqopensdk, not served by Maven Central):
// the request codes of its share activities.
package com.tencent.connect.common;

public class Constants {

    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
}
