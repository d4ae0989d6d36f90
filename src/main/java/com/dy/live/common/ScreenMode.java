package com.dy.live.common;

/**
 * Description: 屏幕模式
 */

public enum ScreenMode {

    /**
     * 全屏/横屏
     */
    LANDSCAPE,
    /**
     * 竖屏
     */
    PORTRAIT
}
