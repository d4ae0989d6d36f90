/*
 * Broadcasts conversation-list events to registered observers through one shared Observable
 * instance. Each public method except clear marks the object changed and sends an RxBus whose
 * cType tells observers what to refresh. refreshMessageVoice forwards a bus built by the caller
 * instead.
 */
package com.evmeto.message.event;

import com.evmeto.message.bean.RxBus;

import java.util.Observable;

/**
 * 会话列表事件监听
 */
public class ConversationEvent extends Observable {
    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile ConversationEvent instance = null;
    private final String TAG = getClass().getSimpleName();

    private ConversationEvent() {

    }

    public enum Type {
        REFRESH_STRANGER, REFRESH_CONVERSATION, RESET_CHAT_VOICE, REFRESH_SELECT, REFRESH_DISCONNECT, REFRESH_HALF_SHOW, HIDE_SOFT_INPUT, REFRESH_APPLY_COUNT;
    }

    public static ConversationEvent getInstance() {
        if (null == instance) {
            synchronized (ConversationEvent.class) {
                if (null == instance) {
                    instance = new ConversationEvent();
                }
            }
        }
        return instance;
    }

    /**
     * 清除陌生人未读
     */
    public synchronized void clearStrangerUnRead() {
        // notifyObservers does nothing unless setChanged was called first, and it clears the flag
        // afterwards, so every broadcast needs this pair in this order.
        setChanged();
        RxBus rxBus = new RxBus();
        rxBus.cType = Type.REFRESH_STRANGER;
        notifyObservers(rxBus);
    }

    /**
     * 刷新会话列表
     */
    public synchronized void refreshConversation() {
        setChanged();
        RxBus rxBus = new RxBus();
        rxBus.cType = Type.REFRESH_CONVERSATION;
        notifyObservers(rxBus);
    }

    /**
     * 刷新页面选择
     */
    public synchronized void refreshSelect() {
        setChanged();
        RxBus rxBus = new RxBus();
        rxBus.cType = Type.REFRESH_SELECT;
        notifyObservers(rxBus);
    }

    /**
     * 消息语音播放
     */
    public synchronized void refreshMessageVoice(RxBus bus) {
        // The caller's bus is sent unchanged, so the caller must set cType and any voice data
        // itself.
        setChanged();
        notifyObservers(bus);
    }

    /**
     * 刷新断开连接的显示
     */
    public synchronized void refreshDisConnectView(boolean isShow) {
        setChanged();
        RxBus rxBus = new RxBus();
        rxBus.cType = Type.REFRESH_DISCONNECT;
        // Observers read isShow to decide whether the disconnect view is shown (true) or hidden
        // (false).
        rxBus.isShow = isShow;
        notifyObservers(rxBus);
    }

    /**
     * 刷新申请的数量
     */
    public synchronized void refreshApplyCount() {
        setChanged();
        RxBus rxBus = new RxBus();
        rxBus.cType = Type.REFRESH_APPLY_COUNT;
        notifyObservers(rxBus);
    }

    /**
     * 隐藏软键盘
     */
    public synchronized void hideSoftInput() {
        setChanged();
        RxBus rxBus = new RxBus();
        rxBus.cType = Type.HIDE_SOFT_INPUT;
        notifyObservers(rxBus);
    }

    /**
     * 回收资源
     */
    public void clear() {
        // Only drops the singleton reference. The next getInstance builds a fresh object whose
        // observer list is empty, so observers must register again.
        instance = null;
    }
}
