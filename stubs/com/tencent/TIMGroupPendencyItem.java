// Stand-in for the Tencent IM SDK (old TIM* API): com.tencent.TIMGroupPendencyItem.
package com.tencent;

public class TIMGroupPendencyItem {
}
