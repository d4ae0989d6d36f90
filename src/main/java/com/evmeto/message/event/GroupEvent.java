package com.evmeto.message.event;

import java.util.Observable;

/**
 * 群组事件通知
 */
public class GroupEvent extends Observable {

    private static volatile GroupEvent instance;

    private GroupEvent() {
    }

    public static GroupEvent getInstance() {
        if (instance == null) {
            synchronized (GroupEvent.class) {
                if (instance == null) {
                    instance = new GroupEvent();
                }
            }
        }
        return instance;
    }

    /**
     * Makes sure the hub exists before the first notification; the IM SDK used here has no
     * listener to attach, so the notify methods are called by the app itself.
     */
    public void init() {
    }
}
