/*
 * Base RecyclerView adapter that shows a list of items and, when load-more is on, one extra footer
 * row after them. getItemCount adds the footer row and getItemViewType marks the last position as
 * FOOTER. onCreateViewHolder builds a FooterViewHolder for that row and leaves every other type to
 * the subclass's createViewHolder. The listener set here is passed to each holder created.
 */
package com.evmeto.yuba.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.evmeto.yuba.R;
import com.evmeto.yuba.ui.adapter.viewholder.BaseViewHolder;
import com.evmeto.yuba.ui.adapter.viewholder.FooterViewHolder;

import java.util.List;

public abstract class BaseAdater<V> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final static int FOOTER = 0;
    private final static int ITEM = 1;

    protected int mLoadState;

    private List<V> mVList;

    private boolean isLoadMoreEnable;

    private OnItemEventListener onItemEventListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Compares against 0, the value of FOOTER.
        if (isLoadMoreEnable && viewType == 0) {
            return new FooterViewHolder(parent.getContext(),
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.yb_view_footer_rec, parent, false),
                    onItemEventListener);
        } else {
            return createViewHolder(parent.getContext(), parent, viewType, onItemEventListener);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Item holders bind to the element at the holder's adapter position. The footer gets
        // mLoadState, or 1 when it is the only row (an item count of 1).
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).setData(mVList.get(holder.getAdapterPosition()), holder.getAdapterPosition());
        } else if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).setLoadState(getItemCount() > 1 ? mLoadState : 1);
        }
    }

    /**
     * 设置加载更多是否可用
     *
     * @param isLoadMoreEnable
     */
    public void setLoadMoreEnable(boolean isLoadMoreEnable) {

        this.isLoadMoreEnable = isLoadMoreEnable;
    }

    public boolean getLoadMoreEnable() {
        return isLoadMoreEnable;
    }

    /**
     * 设置加载状态
     *
     * @param status
     */
    public void setLoadState(int status) {
        mLoadState = status;
        // With load-more on, the last position is the footer, so this rebinds it with the new
        // state. With no rows, nothing is notified.
        if (getItemCount() >= 1) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    public int getLoadState() {
        return mLoadState;
    }

    @Override
    public int getItemCount() {
        if (null == mVList) {
            return 0;
        } else {
            // For example, 5 items give 6 rows with load-more and 5 without. A null list gives 0
            // rows and no footer.
            return isLoadMoreEnable ? mVList.size() + 1 : mVList.size();
        }
    }

    public void refreshData(List<V> vList) {
        mVList = vList;
        notifyDataSetChanged();
    }

    public List<V> getData() {
        return mVList;
    }

    @Override
    public int getItemViewType(int position) {
        if (isLoadMoreEnable && (position + 1) == getItemCount()) {
            return FOOTER;
        } else {
            return ITEM;
        }
    }

    public void setOnItemEventListener(OnItemEventListener listener) {
        this.onItemEventListener = listener;
    }

    public abstract BaseViewHolder createViewHolder(Context context, ViewGroup viewGroup, int viewType, OnItemEventListener listener);

    public interface OnItemEventListener {
        void onItemEvent(int position, int type);
    }

}
