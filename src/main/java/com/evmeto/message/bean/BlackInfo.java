/*
 * Pairs an IM SDK user profile with the app's ImUserInfo for one entry; a plain holder with no
 * logic, and either field may be left null.
 */
package com.evmeto.message.bean;

import com.tencent.TIMUserProfile;

public class BlackInfo {
    private TIMUserProfile timUserProfile;
    private ImUserInfo imUserInfo;

    public TIMUserProfile getTimUserProfile() {
        return timUserProfile;
    }

    public void setTimUserProfile(TIMUserProfile timUserProfile) {
        this.timUserProfile = timUserProfile;
    }

    public ImUserInfo getImUserInfo() {
        return imUserInfo;
    }

    public void setImUserInfo(ImUserInfo imUserInfo) {
        this.imUserInfo = imUserInfo;
    }
}
