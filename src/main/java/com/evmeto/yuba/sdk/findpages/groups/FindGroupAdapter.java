package com.evmeto.yuba.sdk.findpages.groups;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.HotAnchor;
import com.evmeto.yuba.sdk.baseholders.BaseFooterViewHolder;
import com.evmeto.yuba.sdk.baseholders.OnItemClickListener;

import java.util.ArrayList;

/**
 * 未登录时推荐的鱼吧列表, the first row carries the bar that opens all groups; a footer row shows the
 * load state.
 */
public class FindGroupAdapter extends RecyclerView.Adapter {

    private static final int FOOTER = 3; //底部视图

    private OnItemClickListener mOnItemClickListener;

    public ArrayList<HotAnchor> data;

    public Context context;

    private int mFooterState;

    public FindGroupAdapter(Context context, ArrayList<HotAnchor> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == FOOTER ?
                new BaseFooterViewHolder(context, LayoutInflater.from(parent.getContext()).inflate(R.layout.yb_sdk_currency_view_footer, parent, false), mOnItemClickListener) :
                new FindGroupViewHolder(LayoutInflater.from(context).inflate(R.layout.yb_sdk_find_group_item, parent, false), context, mOnItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FindGroupViewHolder) {
            FindGroupViewHolder viewHolder = (FindGroupViewHolder) holder;
            HotAnchor item = data.get(position);
            viewHolder.rlFirstBar.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            viewHolder.avatar.setImageURI(item.icon);
            viewHolder.tvName.setText(item.name);
            viewHolder.tvUser.setText(item.followNum);
            viewHolder.tvAnswer.setText(item.postNum);
            viewHolder.tvDes.setText(item.describe);
            viewHolder.btnAdd.setVisibility(View.VISIBLE);
            viewHolder.btnUnRead.setVisibility(View.GONE);
        } else if (holder instanceof BaseFooterViewHolder) {
            BaseFooterViewHolder footerViewHolder = (BaseFooterViewHolder) holder;
            if (getItemCount() > 1) {
                switch (mFooterState) {
                    case 0: //end
                        footerViewHolder.endLoadMore();
                        break;
                    case 1: //load
                        footerViewHolder.showLoadMore();
                        break;
                    case 2: //error
                        footerViewHolder.showNoConnect();
                        break;
                }
            } else {
                footerViewHolder.hideLoadMore();
            }
        }
    }

    /**
     * 0 means no more items, 1 means loading and 2 means an error.
     */
    public void setLoadState(int state) {
        mFooterState = state;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position == getItemCount() - 1 ? FOOTER : super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size() + 1;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
