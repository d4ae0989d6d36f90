// Stand-in for the Tencent IM SDK (old TIM* API): com.tencent.TIMFriendshipProxy.
package com.tencent;

import java.util.List;

public class TIMFriendshipProxy {
    private static final TIMFriendshipProxy INSTANCE = new TIMFriendshipProxy();

    public static TIMFriendshipProxy getInstance() {
        return INSTANCE;
    }

    public List<TIMUserProfile> getFriends() {
        return TIMFriendshipManager.getInstance().friends();
    }
}
