/*
 * Binds ImFriendFutureItem entries to rows. Every row is a FriendApplyViewHolder inflated from
 * im_item_friend_apply, and list storage and binding come from BaseAdater.
 */
package com.evmeto.message.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.evmeto.message.R;
import com.evmeto.message.adapter.viewholder.BaseViewHolder;
import com.evmeto.message.adapter.viewholder.FriendApplyViewHolder;
import com.evmeto.message.bean.ImFriendFutureItem;

public class FriendApplyAdapter extends BaseAdater<ImFriendFutureItem> {
    @Override
    public BaseViewHolder createViewHolder(Context context, ViewGroup parent, int viewType, OnItemEventListener onItemEventListener) {
        return new FriendApplyViewHolder(context, parent, R.layout.im_item_friend_apply, onItemEventListener);
    }
}
