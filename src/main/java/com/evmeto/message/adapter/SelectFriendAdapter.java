/*
 * Lists Friend entries for selection beneath a fixed add-friend row at position 0. That row is
 * shown even when there are no friends and is never bound to data. Friend rows read getData() at
 * adapter position minus one. refreshData sets the letter-header flag on each friend before
 * storing the list, and getPositionForSection maps an index letter to a data index.
 */
package com.evmeto.message.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.evmeto.message.R;
import com.evmeto.message.adapter.viewholder.BaseViewHolder;
import com.evmeto.message.adapter.viewholder.SelectAddFriendViewHolder;
import com.evmeto.message.adapter.viewholder.SelectFriendViewHolder;
import com.evmeto.message.bean.Friend;

import java.util.ArrayList;
import java.util.List;

public class SelectFriendAdapter extends BaseAdater<Friend> {

    /**
     * View type of the add-friend row at position 0.
     */
    private static final int ADD_FRIEND = 2;

    @Override
    public BaseViewHolder createViewHolder(Context context, ViewGroup parent, int viewType, OnItemEventListener onItemEventListener) {
        return viewType == ADD_FRIEND ? new SelectAddFriendViewHolder(context, parent, R.layout.im_item_select_add_friend, onItemEventListener) :
                new SelectFriendViewHolder(context, parent, R.layout.im_item_select_friend, onItemEventListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Friend rows are offset by the add-friend row, so adapter position 3 binds
        // getData().get(2). The add-friend holder is skipped entirely.
        if (holder instanceof SelectFriendViewHolder)
            ((SelectFriendViewHolder) holder).setData(getData().get(holder.getAdapterPosition() - 1), holder.getAdapterPosition());
        else if (!(holder instanceof SelectAddFriendViewHolder))
            super.onBindViewHolder(holder, position);
    }

    @Override
    public void refreshData(List<Friend> data) {
        List<String> mLetterList = new ArrayList<>();
        for (Friend friend : data) {
            // A friend whose user info is approved gets no header and does not claim its letter.
            // Otherwise only the first friend with each letter shows it. A null user info counts
            // as not approved.
            if ((friend.getUserInfo() != null && friend.getUserInfo().isApprove()) || mLetterList.contains(friend.getLetter())) {
                friend.setShowLetter(false);
            } else {
                friend.setShowLetter(true);
                mLetterList.add(friend.getLetter());
            }
        }

        super.refreshData(data);
    }

    /**
     * 根据字母所在列表获取当前列表位置
     */
    public int getPositionForSection(int lerter) {
        // Returns an index into getData(), or -1. The matching adapter row is one further down
        // because of the add-friend row. Each letter must be non-empty for charAt(0).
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
        // Null or empty data still yields the single add-friend row; otherwise the count is the
        // base count plus one.
        return getData() != null && getData().size() != 0 ? super.getItemCount() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? ADD_FRIEND : super.getItemViewType(position);
    }

}
