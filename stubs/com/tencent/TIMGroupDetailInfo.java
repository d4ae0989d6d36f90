// Stand-in for the Tencent IM SDK (old TIM* API): com.tencent.TIMGroupDetailInfo.
package com.tencent;

public class TIMGroupDetailInfo {
    private String groupId = "";

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
