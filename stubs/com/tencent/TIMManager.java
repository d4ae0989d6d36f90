// Stand-in for the Tencent IM SDK (old TIM* API): com.tencent.TIMManager; signs in locally and keeps the conversations in memory.
package com.tencent;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    private final Map<String, TIMConversation> conversations = new LinkedHashMap<String, TIMConversation>();
    private Context context;
    private String loginUser = "";
    private TIMConnListener connListener;
    private TIMUserStatusListener userStatusListener;
    private TIMOfflinePushListener offlinePushListener;
    private TIMLogLevel logLevel = TIMLogLevel.OFF;
    private boolean logPrintEnable;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void disableAutoReport() {
    }

    public void enableFriendshipStorage(boolean enable) {
    }

    public void enableGroupInfoStorage(boolean enable) {
    }

    public void setLogPrintEnable(boolean enable) {
        logPrintEnable = enable;
    }

    public void setLogLevel(TIMLogLevel level) {
        logLevel = level;
    }

    public void setOfflinePushListener(TIMOfflinePushListener listener) {
        offlinePushListener = listener;
    }

    public void setConnectionListener(TIMConnListener listener) {
        connListener = listener;
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }

    /** Signs the user in locally; an empty identifier or signature is refused. */
    public void login(int sdkAppId, TIMUser user, String userSig, TIMCallBack cb) {
        if (user == null || TextUtils.isEmpty(user.getIdentifier()) || TextUtils.isEmpty(userSig)) {
            if (cb != null) {
                cb.onError(70001, "invalid user or sig");
            }
            return;
        }
        synchronized (this) {
            if (!user.getIdentifier().equals(loginUser)) {
                conversations.clear();
            }
            loginUser = user.getIdentifier();
        }
        if (connListener != null) {
            connListener.onConnected();
        }
        if (cb != null) {
            cb.onSuccess();
        }
    }

    /** Opens the user's local store, which here is the in-memory one. */
    public void initStorage(int sdkAppId, TIMUser user, String userSig, TIMCallBack cb) {
        if (user == null || TextUtils.isEmpty(user.getIdentifier())) {
            if (cb != null) {
                cb.onError(6013, "no user");
            }
            return;
        }
        if (cb != null) {
            cb.onSuccess();
        }
    }

    public void logout(TIMCallBack cb) {
        synchronized (this) {
            loginUser = "";
            conversations.clear();
        }
        if (cb != null) {
            cb.onSuccess();
        }
    }

    public String getLoginUser() {
        return loginUser;
    }

    public String getIdentification() {
        return loginUser;
    }

    boolean isLoggedIn() {
        return !TextUtils.isEmpty(loginUser);
    }

    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    /** Drops the conversation and its messages; false when there was none. */
    public synchronized boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        return conversations.remove(type + "/" + peer) != null;
    }

    public synchronized long getConversationCount() {
        return conversations.size();
    }

    public synchronized List<TIMConversation> getConversionList() {
        return new ArrayList<TIMConversation>(conversations.values());
    }
}
