/*
 * Process-wide hub that turns friendship changes into Observable notifications: the IM SDK's
 * friendship callbacks and the app's own request and read reports each become one NotifyCmd
 * carrying a NotifyType and its data. init must run before SDK changes arrive, since it registers
 * this instance as the SDK listener.
 */
package com.evmeto.message.event;

import com.tencent.TIMFriendshipProxyListener;
import com.tencent.TIMManager;
import com.tencent.TIMUserProfile;

import java.util.List;
import java.util.Observable;

/**
 * 好友关系链消息通知，观察者收到的 arg 是一个 {@link NotifyCmd}
 */
public class FriendshipEvent extends Observable implements TIMFriendshipProxyListener {

    private static volatile FriendshipEvent instance;

    private FriendshipEvent() {
    }

    /**
     * Double-checked locking on the volatile field creates one instance even when threads race.
     */
    public static FriendshipEvent getInstance() {
        if (instance == null) {
            synchronized (FriendshipEvent.class) {
                if (instance == null) {
                    instance = new FriendshipEvent();
                }
            }
        }
        return instance;
    }

    /**
     * Listens to the IM SDK's friendship changes (friends added, removed, profiles); the app also
     * calls the notify methods itself after its own requests.
     */
    public void init() {
        TIMManager.getInstance().setFriendshipProxyListener(this);
    }

    /**
     * 通知上层用的数据
     */
    public class NotifyCmd {
        public final NotifyType type;
        public final Object data;

        NotifyCmd(NotifyType type, Object data) {
            this.type = type;
            this.data = data;
        }
    }

    public enum NotifyType {
        ADD_REQ,//请求添加
        READ_MSG,//未决已读上报
        ADD,//添加好友
        DEL,//删除好友
        PROFILE_UPDATE,//好友资料更新
    }

    private synchronized void notify(NotifyType type, Object data) {
        // Observable delivers only after setChanged, and synchronizing keeps the flag and the
        // delivery of one command from interleaving with another.
        setChanged();
        notifyObservers(new NotifyCmd(type, data));
    }

    /**
     * 添加好友通知
     */
    @Override
    public void OnAddFriends(List<TIMUserProfile> users) {
        notify(NotifyType.ADD, users);
    }

    /**
     * 删除好友通知
     */
    @Override
    public void OnDelFriends(List<String> identifiers) {
        notify(NotifyType.DEL, identifiers);
    }

    /**
     * 好友资料更新通知
     */
    @Override
    public void OnFriendProfileUpdate(List<TIMUserProfile> profiles) {
        notify(NotifyType.PROFILE_UPDATE, profiles);
    }

    /**
     * 好友申请通知（参数为空时只刷新申请数）
     */
    public void OnAddFriendReqs(List<?> reqs) {
        // Called by the app rather than the SDK; the list is passed through untouched as the
        // command's data.
        notify(NotifyType.ADD_REQ, reqs);
    }

    /**
     * 未决已读上报
     */
    public void OnFriendshipReaded() {
        // Carries no data, so observers get null in NotifyCmd.data.
        notify(NotifyType.READ_MSG, null);
    }
}
