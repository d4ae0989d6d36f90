// Stand-in for the Tencent IM SDK (old TIM* API): com.tencent.TIMGroupCacheInfo.
package com.tencent;

public class TIMGroupCacheInfo {
    private final TIMGroupDetailInfo groupInfo = new TIMGroupDetailInfo();

    public TIMGroupDetailInfo getGroupInfo() {
        return groupInfo;
    }
}
