/*
 * A single callback handing the view a list of SDK user profiles.
 */
package com.evmeto.message.presenter.iview;

import com.tencent.TIMUserProfile;

import java.util.List;

public interface FriendInfoView {
    /**
     * 显示用户信息
     * @param userInfos
     */
    void showUserInfo(List<TIMUserProfile> userInfos);
}
