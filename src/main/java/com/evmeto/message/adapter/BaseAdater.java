/*
 * Generic RecyclerView adapter base that shows a list of V items and, when load-more is enabled,
 * one extra footer row after them. The base creates a FooterViewHolder for the footer type;
 * subclasses supply item holders through createViewHolder. Binding gives items their data and
 * position, and gives the footer the current load state.
 */
package com.evmeto.message.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.evmeto.message.R;
import com.evmeto.message.adapter.viewholder.BaseViewHolder;
import com.evmeto.message.adapter.viewholder.FooterViewHolder;

import java.util.List;

public abstract class BaseAdater<V> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type 0 means footer while load-more is enabled, so subclass view types must not be 0 or
     * their rows would be built as footers.
     */
    private static final int FOOTER = 0;
    private static final int ITEM = FOOTER + 1;

    private boolean isLoadMoreEnable;
    protected int mLoadState;

    private List<V> mVList;
    private OnItemEventListener onItemEventListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isLoadMoreEnable && viewType == FOOTER) {
            FooterViewHolder loadMoreHolder = new FooterViewHolder(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(R.layout.im_view_footer, parent, false), onItemEventListener);
            return loadMoreHolder;
        } else return createViewHolder(parent.getContext(), parent, viewType, onItemEventListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).setData(this.mVList.get(position), position);
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // A count of 1 or less means only the footer is shown, so state 1 is used instead of
            // mLoadState; with an empty list and load-more on, the count is 1 and the footer gets
            // state 1.
            int loadState = (getItemCount() > 1) ? mLoadState : 1;
            footerViewHolder.setLoadState(loadState);
        }
    }

    public abstract BaseViewHolder createViewHolder(Context context, ViewGroup parent, int viewType, OnItemEventListener listener);

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        isLoadMoreEnable = loadMoreEnable;
    }

    public boolean getLoadMoreEnable() {
        return isLoadMoreEnable;
    }

    public void setLoadState(int state) {
        this.mLoadState = state;
        // Only the last row is refreshed; that row is the footer only while load-more is enabled.
        if (getItemCount() >= 1) notifyItemChanged(getItemCount() - 1);
    }

    public int getLoadState() {
        return this.mLoadState;
    }

    @Override
    public int getItemCount() {
        // With a null list the count is 0 even when load-more is on; with 10 items and load-more
        // on it is 11.
        return mVList == null ? 0 : (isLoadMoreEnable ? mVList.size() + 1 : mVList.size());
    }

    public void refreshData(List<V> ts) {
        // The list is kept by reference, so later changes by the caller show after a notify call.
        this.mVList = ts;
        notifyDataSetChanged();
    }

    public List<V> getData() {
        return mVList;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the final position becomes the footer; with 10 items and load-more on, position 10
        // is FOOTER and 0 to 9 are ITEM.
        return (isLoadMoreEnable && position + 1 == getItemCount()) ? FOOTER : ITEM;
    }

    public void setOnItemEventListener(OnItemEventListener onItemEventListener) {
        this.onItemEventListener = onItemEventListener;
    }

    /**
     * Holders report a row position plus an event code; ConversationAdapter defines its codes as
     * constants.
     */
    public interface OnItemEventListener {
        void onItemEvent(int position, int event);

    }


}
