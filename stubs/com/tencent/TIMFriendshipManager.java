// Stand-in for the Tencent IM SDK (old TIM* API): com.tencent.TIMFriendshipManager; the signed-in user's friends and
// requests are the IM cloud's (TIMCloud), the blacklist is kept in memory.
package com.tencent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    private final Map<String, TIMUserProfile> profiles = new LinkedHashMap<String, TIMUserProfile>();
    private final Set<String> blackList = new LinkedHashSet<String>();
    private TIMFriendAllowType allowType = TIMFriendAllowType.TIM_FRIEND_ALLOW_ANY;

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    private TIMUserProfile profile(String id) {
        TIMUserProfile p = profiles.get(id);
        if (p == null) {
            p = new TIMUserProfile(id);
            profiles.put(id, p);
        }
        return p;
    }

    synchronized List<TIMUserProfile> friends() {
        List<TIMUserProfile> out = new ArrayList<TIMUserProfile>();
        for (String id : TIMCloud.friendsOf(TIMManager.getInstance().getLoginUser())) {
            out.add(profile(id));
        }
        return out;
    }

    /**
     * The profile is made blank on first request and is never filled from a server. The callback
     * runs before this method returns, whereas the SDK answers after its server replies.
     */
    public void getSelfProfile(TIMValueCallBack<TIMUserProfile> cb) {
        String me = TIMManager.getInstance().getLoginUser();
        if (me.isEmpty()) {
            cb.onError(6014, "not logged in");
            return;
        }
        TIMUserProfile p;
        synchronized (this) {
            p = profile(me);
        }
        cb.onSuccess(p);
    }

    public void getUsersProfile(List<String> ids, TIMValueCallBack<List<TIMUserProfile>> cb) {
        List<TIMUserProfile> out = new ArrayList<TIMUserProfile>();
        synchronized (this) {
            for (String id : ids) {
                out.add(profile(id));
            }
        }
        cb.onSuccess(out);
    }

    public void getFriendsProfile(List<String> ids, TIMValueCallBack<List<TIMUserProfile>> cb) {
        getUsersProfile(ids, cb);
    }

    public void getFriendList(TIMValueCallBack<List<TIMUserProfile>> cb) {
        cb.onSuccess(friends());
    }

    /**
     * The allow type is stored, but no method in this class reads it, so it never holds back a
     * friend request. In the SDK it decides whether others may add the user.
     */
    public void setAllowType(TIMFriendAllowType type, TIMCallBack cb) {
        allowType = type;
        if (cb != null) {
            cb.onSuccess();
        }
    }

    public void addBlackList(List<String> ids, TIMValueCallBack<List<TIMFriendResult>> cb) {
        List<TIMFriendResult> out = new ArrayList<TIMFriendResult>();
        synchronized (this) {
            for (String id : ids) {
                blackList.add(id);
                TIMCloud.unfriend(TIMManager.getInstance().getLoginUser(), id);
                out.add(new TIMFriendResult(id, TIMFriendStatus.TIM_FRIEND_STATUS_SUCC));
            }
        }
        if (cb != null) {
            cb.onSuccess(out);
        }
    }

    public void delBlackList(List<String> ids, TIMValueCallBack<List<TIMFriendResult>> cb) {
        List<TIMFriendResult> out = new ArrayList<TIMFriendResult>();
        synchronized (this) {
            for (String id : ids) {
                boolean removed = blackList.remove(id);
                out.add(new TIMFriendResult(id, removed ? TIMFriendStatus.TIM_FRIEND_STATUS_SUCC : TIMFriendStatus.TIM_FRIEND_STATUS_UNKNOWN));
            }
        }
        if (cb != null) {
            cb.onSuccess(out);
        }
    }

    public void getBlackList(TIMValueCallBack<List<String>> cb) {
        List<String> out;
        synchronized (this) {
            out = new ArrayList<String>(blackList);
        }
        cb.onSuccess(out);
    }

    public void delFriend(TIMDelFriendType type, List<TIMAddFriendRequest> users, TIMValueCallBack<List<TIMFriendResult>> cb) {
        List<TIMFriendResult> out = new ArrayList<TIMFriendResult>();
        synchronized (this) {
            for (TIMAddFriendRequest r : users) {
                boolean removed = TIMCloud.areFriends(TIMManager.getInstance().getLoginUser(), r.getIdentifier());
                TIMCloud.unfriend(TIMManager.getInstance().getLoginUser(), r.getIdentifier());
                out.add(new TIMFriendResult(r.getIdentifier(), removed ? TIMFriendStatus.TIM_FRIEND_STATUS_SUCC : TIMFriendStatus.TIM_FRIEND_STATUS_NOT_FRIEND));
            }
        }
        if (cb != null) {
            cb.onSuccess(out);
        }
    }

    /** Answers a pending request: AgreeAndAdd / Agree make the user a friend, Reject drops the request. */
    public void addFriendResponse(TIMFriendAddResponse response, TIMValueCallBack<TIMFriendResult> cb) {
        String id = response.getIdentifier();
        boolean agreed = response.getType() != TIMFriendResponseType.Reject;
        TIMCloud.answer(TIMManager.getInstance().getLoginUser(), id, agreed);
        TIMFriendshipProxyListener listener = TIMManager.getInstance().getFriendshipProxyListener();
        if (agreed && listener != null) {
            List<TIMUserProfile> added = new ArrayList<TIMUserProfile>();
            synchronized (this) {
                added.add(profile(id));
            }
            listener.OnAddFriends(added);
        }
        if (cb != null) {
            cb.onSuccess(new TIMFriendResult(id, TIMFriendStatus.TIM_FRIEND_STATUS_SUCC));
        }
    }

    public void deleteDecide(List<String> ids, TIMValueCallBack<List<TIMFriendResult>> cb) {
        List<TIMFriendResult> out = new ArrayList<TIMFriendResult>();
        List<TIMFriendFutureItem> future = TIMCloud.futureOf(TIMManager.getInstance().getLoginUser());
        synchronized (TIMCloud.class) {
            for (String id : ids) {
                for (int i = future.size() - 1; i >= 0; i--) {
                    TIMFriendFutureItem item = future.get(i);
                    if (item.getType() == TIMFutureFriendType.TIM_FUTURE_FRIEND_DECIDE_TYPE && item.getIdentifier().equals(id)) {
                        future.remove(i);
                    }
                }
                out.add(new TIMFriendResult(id, TIMFriendStatus.TIM_FRIEND_STATUS_SUCC));
            }
        }
        if (cb != null) {
            cb.onSuccess(out);
        }
    }

    /** Pending and decided requests, newest first, meta.getReqNum() at most. */
    public void getFutureFriends(long futureFlags, long profileFlags, List<String> custom, TIMFriendFutureMeta meta,
                                 TIMValueCallBack<TIMGetFriendFutureListSucc> cb) {
        // futureFlags, profileFlags and custom are ignored here, so items of every type are
        // listed, whereas the SDK returns only the types the flags select.
        List<TIMFriendFutureItem> items = new ArrayList<TIMFriendFutureItem>();
        List<TIMFriendFutureItem> future = TIMCloud.futureOf(TIMManager.getInstance().getLoginUser());
        synchronized (TIMCloud.class) {
            int max = meta == null || meta.getReqNum() <= 0 ? future.size() : meta.getReqNum();
            for (int i = future.size() - 1; i >= 0 && items.size() < max; i--) {
                items.add(future.get(i));
            }
        }
        cb.onSuccess(new TIMGetFriendFutureListSucc(items, meta == null ? new TIMFriendFutureMeta() : meta));
    }
}
