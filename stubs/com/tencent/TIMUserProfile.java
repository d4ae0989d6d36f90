// Stand-in for the Tencent IM SDK (old TIM* API): com.tencent.TIMUserProfile.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMUserProfile {
    private String identifier = "";
    private String nickName = "";
    private String faceUrl = "";
    private String remark = "";
    private TIMFriendGenderType gender = TIMFriendGenderType.Unknow;
    private final List<String> friendGroups = new ArrayList<String>();

    public TIMUserProfile() {
    }

    public TIMUserProfile(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    /**
     * No setter exists and nothing fills it, so the remark is always empty here, unlike the SDK's
     * friend profiles.
     */
    public String getRemark() {
        return remark;
    }

    public TIMFriendGenderType getGender() {
        return gender;
    }

    public void setGender(TIMFriendGenderType gender) {
        this.gender = gender;
    }

    public List<String> getFriendGroups() {
        return friendGroups;
    }
}
