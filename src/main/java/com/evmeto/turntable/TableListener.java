package com.evmeto.turntable;

/**
 * 转盘事件监听接口
 */
public interface TableListener
{

    /**
     * 点击按钮
     */
    void onOverlayClick();

    /**
     * 启动动画
     */
    void onSpinStart();

    /**
     * 结束动画
     */
    void onSpinEnd();
}
