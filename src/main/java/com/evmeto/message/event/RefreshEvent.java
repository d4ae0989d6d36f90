/*
 * Singleton Observable that tells observers to reload; it carries no payload.
 */
package com.evmeto.message.event;

import java.util.Observable;

/**
 * 数据刷新通知（IM SDK 同步完本地数据后发出），观察者重新读取会话、好友与消息
 */
public class RefreshEvent extends Observable {

    private static volatile RefreshEvent instance;

    private RefreshEvent() {
    }

    /**
     * Created lazily once, guarded by double-checked locking on a volatile field.
     */
    public static RefreshEvent getInstance() {
        if (instance == null) {
            synchronized (RefreshEvent.class) {
                if (instance == null) {
                    instance = new RefreshEvent();
                }
            }
        }
        return instance;
    }

    /**
     * 数据刷新通知回调（如未读计数，会话列表等）
     */
    public synchronized void onRefresh() {
        // Without setChanged the notification is dropped; observers receive null as the argument.
        setChanged();
        notifyObservers();
    }
}
