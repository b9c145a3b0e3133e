/*
 * Event object that carries whether the app bar has been scrolled, readable directly or through
 * getScrolled.
 */
package com.zenvivo.recorder.event;

/**
 * AppBar滑动状态事件
 */
public class AppBarScrollStatus {
    public boolean scrolled;

    public boolean getScrolled() {
        return scrolled;
    }
}
