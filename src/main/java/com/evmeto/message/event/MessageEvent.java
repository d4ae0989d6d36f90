/*
 * Singleton Observable that forwards each new IM message to subscribed screens, one notification
 * per message.
 */
package com.evmeto.message.event;

import com.tencent.TIMMessage;

import java.util.List;
import java.util.Observable;

/**
 * 消息通知事件，上层界面可以订阅此事件
 * Observers receive the new TIMMessage as arg; null means "refresh without a message".
 */
public class MessageEvent extends Observable {

    private static volatile MessageEvent instance;

    private MessageEvent() {
    }

    public static MessageEvent getInstance() {
        if (instance == null) {
            synchronized (MessageEvent.class) {
                if (instance == null) {
                    instance = new MessageEvent();
                }
            }
        }
        return instance;
    }

    /**
     * 收到新消息
     */
    public boolean onNewMessages(List<TIMMessage> list) {
        // A null list is ignored; a list of three messages gives three separate notifications, and
        // the result is always false.
        if (list != null) {
            for (TIMMessage item : list) {
                onNewMessage(item);
            }
        }
        return false;
    }

    /**
     * 主动通知新消息
     */
    public synchronized void onNewMessage(TIMMessage message) {
        // setChanged must come first or Observable skips the delivery.
        setChanged();
        notifyObservers(message);
    }

    /**
     * 清理消息监听
     */
    public void clear() {
        // Only the singleton reference is dropped; the next getInstance builds a fresh hub with no
        // observers.
        instance = null;
    }
}
