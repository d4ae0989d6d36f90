// Stand-in for the Tencent IM SDK (old TIM* API): com.tencent.TIMFriendStatus.
package com.tencent;

public enum TIMFriendStatus {
    TIM_FRIEND_STATUS_SUCC, TIM_FRIEND_STATUS_UNKNOWN, TIM_FRIEND_STATUS_NOT_FRIEND, TIM_FRIEND_STATUS_IN_BLACK_LIST
}
