/*
 * Header row for search results; its title text and gray color are set once in the constructor,
 * and bindData is empty, so the row looks the same at every position.
 */
package com.evmeto.message.adapter.viewholder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.message.R;
import com.evmeto.message.adapter.BaseAdater;

public class SearchTitleViewHolder extends BaseViewHolder {

    public TextView tvTitle;

    public SearchTitleViewHolder(Context context, ViewGroup parent, int viewType, BaseAdater.OnItemEventListener onItemEventListener) {
        super(context, parent, viewType, onItemEventListener);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_search_title);
        tvTitle.setText(context.getString(R.string.im_search_result));
        tvTitle.setTextColor(context.getResources().getColor(R.color.im_gray_999999));
    }

    @Override
    public void bindData(Object data, int position) {

    }
}
