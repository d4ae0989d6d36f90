/*
 * Adapter for the search history list. Row 0 is a fixed title and rows 1 to n show the strings of
 * the list given to refreshData, so adapter position p maps to list index p - 1. When the list is
 * null or empty the count is 0, and not even the title appears. History rows report clicks to an
 * OnItemEventListener with their adapter position: event 0 for the row and 1 for its delete icon.
 */
package com.evmeto.message.widget.searchview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.message.R;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter {

    private static final int HISTORY_TITLE = 0;
    private static final int HISTORY_ITEM = 1;

    private Context mContext;
    private List<String> mList;
    /**
     * Must be set before rows are created, because each history holder copies the listener when it
     * is built; a later change reaches only new holders.
     */
    private OnItemEventListener mOnItemEventListener;

    public SearchHistoryAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == HISTORY_TITLE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.im_item_search_title, parent, false);
            holder = new SearchTitleHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.im_item_search_history, parent, false);
            holder = new SearchHistoryHolder(view, mOnItemEventListener);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Title rows need no binding because their text is set once in the holder constructor; a
        // history row at position 3 shows list index 2.
        if (holder instanceof SearchHistoryHolder) {
            ((SearchHistoryHolder) holder).mNickname.setText(mList.get(holder.getAdapterPosition() - 1));

        }
    }

    @Override
    public int getItemCount() {
        // Example: a list of 3 keywords gives 4 rows, the title plus 3; an empty list gives 0
        // rows.
        return (mList != null && mList.size() > 0) ? mList.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? HISTORY_TITLE : HISTORY_ITEM;
    }

    public void refreshData(List<String> list) {
        // The list is stored by reference and returned by getData, which lets SearchHeadView
        // remove entries from it directly before notifying.
        mList = list;
        notifyDataSetChanged();
    }

    public List<String> getData() {
        return mList;
    }

    public void setonItemEventListener(OnItemEventListener onItemEventListener) {
        mOnItemEventListener = onItemEventListener;
    }

    interface OnItemEventListener {
        void onItemEvent(int position, int eventId);
    }

    class SearchTitleHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;

        public SearchTitleHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_search_title);
            // The title's text and grey color are fixed when the holder is built and never
            // rebound.
            tvTitle.setText(mContext.getString(R.string.im_search_history));
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.im_gray_999999));
        }
    }

    class SearchHistoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView mNickname;

        public ImageView mDelete;

        public RelativeLayout mHistory;

        public SearchHistoryHolder(View itemView, OnItemEventListener onItemEventListener) {
            super(itemView);
            mOnItemEventListener = onItemEventListener;
            mHistory = itemView.findViewById(R.id.rl_search_history);
            mNickname = itemView.findViewById(R.id.tv_search_history_nickname);
            mDelete = itemView.findViewById(R.id.iv_search_history_delete);
            mHistory.setOnClickListener(this);
            mDelete.setOnClickListener(this);
        }

        private OnItemEventListener mOnItemEventListener;

        @Override
        public void onClick(View v) {
            // The event goes to the holder's own listener field. The position is read at click
            // time, so it reflects any removals made since the row was bound.
            int id = v.getId();
            if (id == R.id.iv_search_history_delete) {
                mOnItemEventListener.onItemEvent(getAdapterPosition(), 1);
            } else if (id == R.id.rl_search_history) {
                mOnItemEventListener.onItemEvent(getAdapterPosition(), 0);
            }
        }
    }
}
