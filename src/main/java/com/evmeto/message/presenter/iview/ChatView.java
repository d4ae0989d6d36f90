/*
 * Callbacks that drive the one-to-one chat screen: drafts, unread hints, sending text, images,
 * voice, video and files, and received or historic messages. They also cover send results,
 * scrolling, and remark and group details. Messages arrive either as SDK TIMMessage objects or as
 * app IMMessage beans.
 */
package com.evmeto.message.presenter.iview;

import com.evmeto.message.bean.IMMessage;
import com.evmeto.message.bean.ImUserInfo;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;

import java.util.List;

/**
 * 用户（用户之间）—用户的聊天界面
 */

public interface ChatView {

    /**
     * 显示其他未读
     */
    void showOtherUnRead();

    /**
     * 显示草稿
     * @param draft
     */
    void showDraft(TIMMessageDraft draft);

    /**
     * 获取消息失败
     */
    void getMessageFail();

    /**
     * 发送图片
     */
    void sendImage();

    /**
     * 发送拍摄照片
     */
    void sendPhoto();

    /**
     * 发送文本或文件表情
     */
    void sendText();


    /**
     * 发送语音完成
     */
    void resetVoice(int duration, int position);

    /**
     * 发送语音
     */
    void sendVoice(String path, int duration);

    /**
     * 发送文件
     */
    void sendFile();

    /**
     * 收到消息
     */
    void showMessage(TIMMessage message);

    /**
     * List overload alongside the single-message form, with a noMore flag passed with the batch.
     */
    void showMessage(List<TIMMessage> messageList, boolean noMore);

    /**
     * Takes app IMMessage beans rather than TIMMessage, with the same noMore flag as the list
     * overload.
     */
    void showLocalMessages(List<IMMessage> localMessages, boolean noMore);

    /**
     * 清空聊天记录
     */
    void clearAllMessage();

    /**
     * 重新加载数据
     *
     */
    void reLoadData();

    /**
     * 拉取消息失败
     *
     * @param i
     */
    void getMessageError(int i);

    /**
     * 隐藏键盘
     */
    void hideInput();

    /**
     * 正在发送
     */
    void sending();

    /**
     * Receives the SDK error code i, its text s and the message that failed.
     */
    void onSendMessageFail(int i, String s, TIMMessage message);

    void onSendMessageSuccess(TIMMessage message);

    /**
     * 获取好友成功，刷新界面
     */
    void refreshFriendShip();

    void scrollToBottom();

    void setRemarkName(String remarkName);

    /**
     * Passes a list of ImUserInfo for group messages; the single-info form follows below.
     */
    void refreshGroupMessages(List<ImUserInfo> users);

    void sendVideo(String path);

    void refreshSingleGroupMessage(ImUserInfo info);

    /**
     * Receives the group's TIMGroupReceiveMessageOpt so the prompt picture can reflect it.
     */
    void setGroupMsgPromptPic(TIMGroupReceiveMessageOpt messageOpt);
}
