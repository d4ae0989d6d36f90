package com.evmeto.message.presenter.iview;

import com.evmeto.message.bean.ImUserInfo;

/**
 * View callbacks for the chat settings screen, covering user info, remark name and blacklist
 * results.
 */
public interface ChatSettingView {
    /**
     * 获取用户信息成功
     *
     * @param userInfo
     */
    void getUserInfoSuccess(ImUserInfo userInfo);

    /**
     * 获取用户信息失败
     */
    void getUserInfoFail(String uid, int type);

    /**
     * 隐藏dialog
     */
    void hideDialog();

    /**
     * 设置备注名称
     *
     * @param peerID
     * @param name
     */
    void setRemarkName(String peerID, String name);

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
    void addToBlackFail();

    /**
     * 移除黑名单成功
     */
    void removeToBlackSuccess();

    /**
     * 移除黑名单失败
     */
    void removeToBlackFail();
}
