/*
 * Shows Friend entries with alphabetical section headers. refreshData marks which friend opens
 * each letter group before it hands the list to BaseAdater. getPositionForSection maps an
 * index-bar letter back to a list index. Rows are FriendListViewHolder instances inflated without
 * a parent.
 */
package com.evmeto.message.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.evmeto.message.R;
import com.evmeto.message.adapter.viewholder.BaseViewHolder;
import com.evmeto.message.adapter.viewholder.FriendListViewHolder;
import com.evmeto.message.bean.Friend;

import java.util.ArrayList;
import java.util.List;

public class FriendListRecyclerAdapter extends BaseAdater<Friend> {

    /**
     * Holds only the most recently created holder, because each createViewHolder call overwrites
     * it.
     */
    private FriendListViewHolder friendListViewHolder;

    @Override
    public BaseViewHolder createViewHolder(Context context, ViewGroup parent, int viewType, OnItemEventListener onItemEventListener) {
        // A null root inflates the row with no parent layout params to apply.
        friendListViewHolder = new FriendListViewHolder(context, null, R.layout.im_item_friend_list, onItemEventListener);
        return friendListViewHolder;
    }

    /**
     * Approved friends never get a header and do not claim their letter, so for [B approved, B, B]
     * the header goes on the second entry. The flags are written onto the passed Friend objects
     * before the base class stores the list.
     */
    @Override
    public synchronized void refreshData(List<Friend> friendList) {

        List<String> mLetterList = new ArrayList<>();
        for (Friend friend : friendList) {
            if (!friend.getApprove() && !mLetterList.contains(friend.getLetter())) {
                friend.setShowLetter(true);
                mLetterList.add(friend.getLetter());
            } else {
                friend.setShowLetter(false);
            }
        }
        super.refreshData(friendList);
    }

    /**
     * 根据字母所在列表获取当前列表位置
     */
    public int getPositionForSection(int lerter) {
        // Scans getData() in order and returns the first index whose upper-cased first character
        // has the given code, so 65 matches a letter starting with 'A' or 'a'. Returns -1 when
        // none match. Each letter must be non-empty for charAt(0).
        for (int i = 0; i < getData().size(); i++) {
            String sortStr = getData().get(i).getLetter();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == lerter) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }
}
