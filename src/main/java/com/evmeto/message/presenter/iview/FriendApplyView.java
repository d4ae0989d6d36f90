/*
 * Callbacks for the friend-application screen. They cover loading applications and system
 * messages, the add-friend setting and unread display, and the outcome of deleting, refusing or
 * accepting an application.
 */
package com.evmeto.message.presenter.iview;

import com.evmeto.message.bean.ImFriendFutureItem;
import com.tencent.TIMFriendResult;

import java.util.List;

/**
 * Delete and refuse results pass the item's list position alongside the TIMFriendResult, while
 * accept passes only the result. The load failure also says whether the failed load was local.
 */
public interface FriendApplyView {
    /**
     * 拉取好友申请和系统消息成功
     *
     * @param messages
     */
    void onGetFriendshipMessage(List<ImFriendFutureItem> messages);

    /**
     * 拉取好友申请和系统消息失败
     *
     * @param i
     * @param isLocal
     */
    void onGetFriendshipMessageFail(int i, boolean isLocal);

    /**
     * 拉取加好友设置失败
     */
    void onGetSettingFail();

    /**
     * 拉取加好友设置成功
     */
    void onGetSettingSuccess(int result);

    /**
     * 显示未读
     */
    void showUnRead();


    /**
     * 删除好友申请消息失败
     */
    void onDeleteFail();

    /**
     * 删除好友申请消息成功
     */
    void onDeleteSuccess(TIMFriendResult result, int position);

    /**
     * 拒绝好友申请失败
     */
    void onRefuseFail();

    /**
     * 拒绝好友申请成功
     */
    void onRefuseSuccess(TIMFriendResult result, int position);

    /**
     * 同意好友申请失败
     */
    void onAcceptFail(final int code);

    /**
     * 同意好友申请成功
     */
    void onAcceptSuccess(TIMFriendResult result);
}
