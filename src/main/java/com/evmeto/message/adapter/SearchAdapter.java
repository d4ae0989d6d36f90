/*
 * Lists SearchUser results under a single title row at adapter position 0, so every result sits
 * one position below its index in getData(). The title row is hidden while there are no results.
 * Each result holder receives the current search key from setSearchKey before its data is bound.
 */
package com.evmeto.message.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.message.R;
import com.evmeto.message.adapter.viewholder.BaseViewHolder;
import com.evmeto.message.adapter.viewholder.SearchTitleViewHolder;
import com.evmeto.message.adapter.viewholder.SearchViewHolder;
import com.evmeto.message.bean.SearchUser;

public class SearchAdapter extends BaseAdater<SearchUser> {

    /**
     * View type returned for position 0; the literal 2 in getItemViewType must stay equal to it.
     */
    private static final int RESULT_TITLE = 2;

    private String mKey;

    @Override
    public BaseViewHolder createViewHolder(Context context, ViewGroup parent, int viewType, OnItemEventListener onItemEventListener) {
        return viewType == RESULT_TITLE ? new SearchTitleViewHolder(context, parent, R.layout.im_item_search_title, onItemEventListener) :
                new SearchViewHolder(context, parent, R.layout.im_item_search, onItemEventListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BaseViewHolder) {
            if (position == 0) {
                // The title row always exists, but it collapses to GONE when the result list is
                // null or empty.
                holder.itemView.setVisibility(getData() != null && getData().size() != 0 ? View.VISIBLE : View.GONE);
            } else {
                ((SearchViewHolder) holder).setSearchKey(mKey);
                ((SearchViewHolder) holder).setData(getData().get(holder.getAdapterPosition() - 1), holder.getAdapterPosition());
            }
        } else
            super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // One extra row for the title: 3 results give 4 rows, and row 2 binds getData().get(1).
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 2 : super.getItemViewType(position);
    }

    public void setSearchKey(String key) {
        mKey = key;
    }
}
