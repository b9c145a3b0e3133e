/*
 * Menu row in which type picks a divider or a normal entry, with icons, texts, a click id and
 * switch state.
 */
package com.zenvivo.recorder.entity;

public class MenuItem {

    public static final int DIVIDER = 0;  // 分隔条
    public static final int NORMAL = 1;   // 普通条目

    public int type = NORMAL;

    public boolean switchON;

    public int clickId;
    public int leftImg;
    public String itemContent;
    public int rightImg;  //右侧图标
    public String rightContent;
    public int isSwitch;
}
