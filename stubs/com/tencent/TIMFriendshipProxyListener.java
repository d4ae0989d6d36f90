// Stand-in for the Tencent IM SDK (old TIM* API): com.tencent.TIMFriendshipProxyListener, told of the signed-in
// user's friendship changes.
package com.tencent;

import java.util.List;

public interface TIMFriendshipProxyListener {
    void OnAddFriends(List<TIMUserProfile> users);

    void OnDelFriends(List<String> identifiers);

    void OnFriendProfileUpdate(List<TIMUserProfile> profiles);
}
