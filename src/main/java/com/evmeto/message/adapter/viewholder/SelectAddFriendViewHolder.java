/*
 * Add-friend entry row with no data: bindData does nothing, and a tap on rl_add_friend goes to the
 * listener with event code 2 and the adapter position.
 */
package com.evmeto.message.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.message.R;
import com.evmeto.message.adapter.BaseAdater;

/**
 * Des: 添加好友ViewHolder
 */
public class SelectAddFriendViewHolder extends BaseViewHolder {

    private BaseAdater.OnItemEventListener mOnItemEventListener;

    public SelectAddFriendViewHolder(Context context, ViewGroup parent, int viewType, BaseAdater.OnItemEventListener onItemEventListener) {
        super(context, parent, viewType, onItemEventListener);
        this.mOnItemEventListener = onItemEventListener;
        initView();
    }

    private void initView() {
        setItemClick();
    }


    @Override
    public void bindData(Object data, int position) {

    }

    @Override
    public void onClick(View v) {
        // The base handling runs before the repeat-click check, so it sees every tap, including
        // repeats.
        super.onClick(v);
        if (isRepeatClick()) {
            return;
        }

        if (v.getId() == R.id.rl_add_friend) {
            mOnItemEventListener.onItemEvent(getAdapterPosition(), 2);
        }
    }
}
