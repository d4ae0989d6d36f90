/*
 * Callbacks that ZoneSettingPresenter drives: blacklist add and remove results, friend deletion
 * with its TIMFriendStatus, and remark-name updates. Failures pass the SDK error code.
 */
package com.evmeto.message.presenter.iview;

import com.tencent.TIMFriendStatus;

public interface ZoneSettingView {
    /**
     * 加入黑名单成功
     */
    void addToBlackSuccess();

    /**
     * 加入黑名单回调
     */
    void blackOver();

    /**
     * 加入黑名单失败
     */
    void addToBlackFail(int code);

    /**
     * 移除黑名单成功
     */
    void removeBlackSuccess();

    /**
     * 移除黑名单失败
     */
    void removeBlackFail(int code);

    /**
     * 删除好友成功
     */
    void onDelFriendSuccess(TIMFriendStatus status);

    /**
     * 删除好友失败
     */
    void onDelFriendFail(int code);

    /**
     * Called from the presenter's update when a REFRESH_REMARK_NAME event arrives, with the user
     * ID and the new remark.
     */
    void updateRemark(String uid, String remarkName);
}
