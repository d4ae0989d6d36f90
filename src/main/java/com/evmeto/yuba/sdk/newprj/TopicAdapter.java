/*
 * A RecyclerView adapter that shows each entry of data as a TopicViewHolder row with an avatar and
 * nickname, plus one footer that always sits in the last slot. getItemCount adds one slot for the
 * footer, getItemViewType marks that slot as FOOTER, and onCreateViewHolder and onBindViewHolder
 * branch on that type or holder class. footerState is set through setLoadState and read only when
 * the footer is bound.
 */
package com.evmeto.yuba.sdk.newprj;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.BasePostNews;
import com.evmeto.yuba.sdk.baseholders.BaseFooterViewHolder;
import com.evmeto.yuba.sdk.baseholders.OnItemClickListener;

import java.util.ArrayList;

public class TopicAdapter extends RecyclerView.Adapter {
    /**
     * Type used only for the last position. All other rows report the default type from super.
     */
    private static final int FOOTER = 3;
    public ArrayList<BasePostNews.BasePostNew> data;
    public Context context;
    private OnItemClickListener mOnItemClickListener;
    /**
     * 0 ends load-more, 1 shows loading and 2 shows no connection. Other values leave the footer
     * unchanged.
     */
    private int footerState;
    private int mType;

    public TopicAdapter(Context context, ArrayList<BasePostNews.BasePostNew> data, int type) {
        this.data = data;
        this.context = context;
        mType = type;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TopicViewHolder) {
            TopicViewHolder topicViewHolder = (TopicViewHolder) holder;
            BasePostNews.BasePostNew newsBean = data.get(position);
            // The top bar shows only on the first row. It is reset to hidden on every other
            // position because holders are recycled.
            topicViewHolder.mItemBar.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            // The avatar string is parsed into a Uri on each bind, and no tag is used to skip
            // repeated loads.
            topicViewHolder.mIcon.setImageURI(Uri.parse(newsBean.avatar));
            topicViewHolder.mTitle.setText(newsBean.nickName);
        } else if (holder instanceof BaseFooterViewHolder) {
            BaseFooterViewHolder footerViewHolder = (BaseFooterViewHolder) holder;
            // A count of 1 means only the footer exists, so the footer hides instead of showing a
            // load state.
            if (getItemCount() > 1) {
                if (footerState == 0) {
                    footerViewHolder.endLoadMore();
                } else if (footerState == 1) {
                    footerViewHolder.showLoadMore();
                } else if (footerState == 2) {
                    footerViewHolder.showNoConnect();
                }
            } else {
                footerViewHolder.hideLoadMore();
            }
        }
    }

    /**
     * 上拉加载更多状态变化
     *
     * @param state
     */
    public void setLoadState(int state) {
        footerState = state;
        // This rebinds every row so the footer picks up the new state.
        notifyDataSetChanged();
    }

    /**
     * 获取item类型
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // The footer's position equals data.size().
        if (position == getItemCount() - 1) {
            return FOOTER;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // One extra slot is added for the footer. Null data gives 0 rows, with no footer.
        return data == null ? 0 : data.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder re;
        if (viewType == FOOTER) {
            re = new BaseFooterViewHolder(context, LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.yb_sdk_currency_view_footer, parent, false)
                    , mOnItemClickListener
            );
        } else {
            // Rows are inflated with a null parent, while the footer uses the parent without
            // attaching.
            View inflate = LayoutInflater.from(context).inflate(R.layout.yb_item_topic_list, null);
            re = new TopicViewHolder(inflate, context, mOnItemClickListener);
        }
        return re;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }


}
