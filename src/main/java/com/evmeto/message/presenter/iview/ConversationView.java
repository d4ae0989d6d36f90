/*
 * Callbacks for the conversation list: refreshes, apply count, hiding loading, group info updates
 * and removing a group conversation.
 */
package com.evmeto.message.presenter.iview;

import com.evmeto.message.bean.ImUserInfo;
import com.tencent.TIMGroupCacheInfo;

public interface ConversationView {
    void refresh();
    void refreshApplyCount();
    void refreshConversationUserInfo();
    void hideWholeLoading();
    void updateGroupInfo(TIMGroupCacheInfo info);
    void getUserInfoSuccess(ImUserInfo userInfo);
    void removeGroupConversation(String chatID);
}
