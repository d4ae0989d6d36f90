// Stand-in for Umeng push's PushAgent (com.umeng.message), old API: the device's push registration, switches,
// alias and tags. It is never connected to the push service: registering, turning push on or off and alias
// calls report failure, and no message ever arrives.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.tag.TagManager;

public class PushAgent {

    private static final String CODE = "-1";
    private static final String NOT_CONNECTED = "push service not connected";

    private static PushAgent instance;

    private final TagManager tagManager = new TagManager();
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;
    private int displayNotificationNumber = 1;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /** Counts an app start for push statistics; nothing is sent. */
    public void onAppStart() {
    }

    public void register(IUmengRegisterCallback callback) {
        if (callback != null) {
            callback.onFailure(CODE, NOT_CONNECTED);
        }
    }

    public void enable(IUmengCallback callback) {
        if (callback != null) {
            callback.onFailure(CODE, NOT_CONNECTED);
        }
    }

    public void disable(IUmengCallback callback) {
        if (callback != null) {
            callback.onFailure(CODE, NOT_CONNECTED);
        }
    }

    public void setDisplayNotificationNumber(int number) {
        displayNotificationNumber = number;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public void addAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        if (callBack != null) {
            callBack.onMessage(false, NOT_CONNECTED);
        }
    }

    public void removeAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        if (callBack != null) {
            callBack.onMessage(false, NOT_CONNECTED);
        }
    }

    public TagManager getTagManager() {
        return tagManager;
    }
}
