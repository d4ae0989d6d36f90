// Stand-in for the Tencent IM SDK (old TIM* API): com.tencent.TIMFriendAllowType.
package com.tencent;

public enum TIMFriendAllowType {
    TIM_FRIEND_ALLOW_ANY, TIM_FRIEND_DENY_ANY, TIM_FRIEND_NEED_CONFIRM
}
