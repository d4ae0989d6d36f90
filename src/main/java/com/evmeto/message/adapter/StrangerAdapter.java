/*
 * Binds Conversation entries to rows. Every row is a StrangerViewHolder inflated from
 * im_item_stranger, and storage and binding come from BaseAdater.
 */
package com.evmeto.message.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.evmeto.message.R;
import com.evmeto.message.adapter.viewholder.BaseViewHolder;
import com.evmeto.message.adapter.viewholder.StrangerViewHolder;
import com.evmeto.message.bean.Conversation;

public class StrangerAdapter extends BaseAdater<Conversation> {

    @Override
    public BaseViewHolder createViewHolder(Context context, ViewGroup parent, int viewType, OnItemEventListener onItemEventListener) {
        return new StrangerViewHolder(context, parent, R.layout.im_item_stranger, onItemEventListener);
    }
}
