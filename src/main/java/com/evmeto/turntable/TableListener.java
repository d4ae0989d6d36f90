package com.evmeto.turntable;

/**
 * 转盘事件监听接口
 */
public interface TableListener
{

    /**
     * 点击按钮
     */
    default void onOverlayClick()
    {
        onStartClick();
    }

    /**
     * 启动动画
     */
    default void onSpinStart()
    {
        onSlowDown();
    }

    /**
     * 结束动画
     */
    default void onSpinEnd()
    {
        onStop();
    }

    /** The names some users implement: the same three events as above, in the same order. */
    default void onStartClick()
    {
    }

    default void onSlowDown()
    {
    }

    default void onStop()
    {
    }
}
