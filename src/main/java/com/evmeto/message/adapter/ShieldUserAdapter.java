/*
 * Binds BlackInfo entries to rows. Every row is a ShieldUserViewHolder inflated from
 * im_item_shield_user, and storage and binding come from BaseAdater.
 */
package com.evmeto.message.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.evmeto.message.R;
import com.evmeto.message.adapter.viewholder.BaseViewHolder;
import com.evmeto.message.adapter.viewholder.ShieldUserViewHolder;
import com.evmeto.message.bean.BlackInfo;

public class ShieldUserAdapter extends BaseAdater<BlackInfo> {

    @Override
    public BaseViewHolder createViewHolder(Context context, ViewGroup parent, int viewType, OnItemEventListener onItemEventListener) {
        return new ShieldUserViewHolder(context, parent, R.layout.im_item_shield_user, onItemEventListener);
    }
}
