/*
 * Callbacks for the friend picker: refreshing the UI, a prompt with the selected friends, and
 * updating send text from a count.
 */
package com.evmeto.message.presenter.iview;

import com.evmeto.message.bean.Friend;

import java.util.List;

public interface SelectFriendView {

    /**
     * 刷新界面
     */
    void refreshUI();

    void showPromptDialog(List<Friend> selected);

    void setSendText(int size);
}
