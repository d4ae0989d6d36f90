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

    private String groupName = "";
    private String faceUrl = "";

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }
}
