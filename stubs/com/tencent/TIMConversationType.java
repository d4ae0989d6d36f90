// Stand-in for the Tencent IM SDK (old TIM* API): com.tencent.TIMConversationType.
package com.tencent;

public enum TIMConversationType {
    Invalid, C2C, Group, System
}
