// Stand-in for the Tencent IM SDK (old TIM* API): com.tencent.TIMDelFriendType.
package com.tencent;

public enum TIMDelFriendType {
    TIM_FRIEND_DEL_SINGLE, TIM_FRIEND_DEL_BOTH
}
