/*
 * Supplies the row holder for a HotAnchor list; only this factory is defined here, and everything
 * else comes from BaseAdater.
 */
package com.evmeto.yuba.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.HotAnchor;
import com.evmeto.yuba.ui.adapter.viewholder.BaseViewHolder;
import com.evmeto.yuba.ui.adapter.viewholder.RecommendAnchorViewHolder;

public class RecommendAnchorAdapter extends BaseAdater<HotAnchor> {
    /**
     * Every call builds a new RecommendAnchorViewHolder from the same layout, passing the listener
     * through and ignoring type.
     */
    @Override
    public BaseViewHolder createViewHolder(Context context, ViewGroup parent, int type, OnItemEventListener listener) {
        return new RecommendAnchorViewHolder(context, parent, R.layout.yb_item_recommend_anchor, listener);
    }
}
