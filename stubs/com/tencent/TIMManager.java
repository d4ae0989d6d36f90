// Stand-in for the Tencent IM SDK (old TIM* API): com.tencent.TIMManager; signs in locally, takes the messages the IM
// cloud (TIMCloud) kept for the user and keeps the conversations in memory.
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

    private TIMFriendshipProxyListener friendshipProxyListener;

    public void setFriendshipProxyListener(TIMFriendshipProxyListener listener) {
        friendshipProxyListener = listener;
    }

    TIMFriendshipProxyListener getFriendshipProxyListener() {
        return friendshipProxyListener;
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }

    /**
     * Signs the user in locally. Only a signature that the app's message server issued for this
     * identifier (uid:expiry:HMAC-SHA256 under the key the server and the IM share) and that has not
     * expired is accepted; any other gets 70001, an expired one 70009, as the IM cloud answers.
     */
    public void login(int sdkAppId, TIMUser user, String userSig, TIMCallBack cb) {
        int check = user == null || TextUtils.isEmpty(user.getIdentifier()) ? 70001 : checkSig(user.getIdentifier(), userSig);
        if (check != 0) {
            if (cb != null) {
                cb.onError(check, check == 70009 ? "sig expired" : "invalid user or sig");
            }
            return;
        }
        synchronized (this) {
            if (!user.getIdentifier().equals(loginUser)) {
                conversations.clear();
            }
            loginUser = user.getIdentifier();
        }
        // the messages the cloud kept for the user while away
        for (String[] waiting : TIMCloud.takeInbox(loginUser)) {
            TIMTextElem text = new TIMTextElem();
            text.setText(waiting[1]);
            TIMMessage message = new TIMMessage();
            message.addElement(text);
            message.sentAt(Long.parseLong(waiting[2]));
            getConversation(TIMConversationType.C2C, waiting[0]).receiveMessage(message);
        }
        if (connListener != null) {
            connListener.onConnected();
        }
        if (cb != null) {
            cb.onSuccess();
        }
    }

    /** The key the message server signs with (server.SocialRoutes.IM_SIG_KEY). */
    private static final String SIG_KEY = "im-sig-key-of-the-stand-in";

    /** 0 for a valid signature of the identifier, 70009 when expired, 70001 otherwise. */
    static int checkSig(String identifier, String sig) {
        String[] parts = sig == null ? new String[0] : sig.split(":");
        if (parts.length != 3 || !parts[0].equals(identifier)) {
            return 70001;
        }
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(new javax.crypto.spec.SecretKeySpec(SIG_KEY.getBytes("UTF-8"), "HmacSHA256"));
            byte[] d = mac.doFinal((parts[0] + ":" + parts[1]).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : d) {
                hex.append(String.format("%02x", b));
            }
            if (!hex.toString().equals(parts[2])) {
                return 70001;
            }
            return Long.parseLong(parts[1]) < System.currentTimeMillis() ? 70009 : 0;
        } catch (Exception e) {
            return 70001;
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
