// Stand-in for the Tencent IM SDK (old TIM* API): com.tencent.TIMFriendResponseType.
package com.tencent;

public enum TIMFriendResponseType {
    Agree, AgreeAndAdd, Reject
}
