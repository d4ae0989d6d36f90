// Stand-in for the Tencent IM SDK (old TIM* API): com.tencent.TIMPageDirectionType.
package com.tencent;

public enum TIMPageDirectionType {
    TIM_PAGE_DIRECTION_UP_TYPE, TIM_PAGE_DIRECTION_DOWN_TYPE
}
