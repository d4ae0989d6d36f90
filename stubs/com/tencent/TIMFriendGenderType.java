// Stand-in for the Tencent IM SDK (old TIM* API): com.tencent.TIMFriendGenderType.
package com.tencent;

public enum TIMFriendGenderType {
    Unknow, Male, Female
}
