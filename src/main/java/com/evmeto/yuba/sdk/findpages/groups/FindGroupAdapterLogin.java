package com.evmeto.yuba.sdk.findpages.groups;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.FollowedGroups;
import com.evmeto.yuba.sdk.baseholders.BaseFooterViewHolder;
import com.evmeto.yuba.sdk.baseholders.OnItemClickListener;

import java.util.ArrayList;

/**
 * 登录后关注的鱼吧列表: each row shows the group's unread count; a footer row shows the load state.
 */
public class FindGroupAdapterLogin extends RecyclerView.Adapter {

    private static final int FOOTER = 3; //底部视图

    private OnItemClickListener mOnItemClickListener;

    public ArrayList<FollowedGroups.FollowGroup> data;

    public Context context;

    private int mFooterState;

    public FindGroupAdapterLogin(Context context, ArrayList<FollowedGroups.FollowGroup> data) {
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
            FollowedGroups.FollowGroup item = data.get(position);
            viewHolder.rlFirstBar.setVisibility(View.GONE);
            viewHolder.avatar.setImageURI(item.thumimgSmall);
            viewHolder.tvName.setText(item.name);
            viewHolder.tvUser.setText(item.followNum);
            viewHolder.tvAnswer.setText(item.postNum);
            viewHolder.tvDes.setText(item.describe);
            viewHolder.btnAdd.setVisibility(View.GONE);
            // The unread badge shows only for a count other than empty or "0"; onItemClick sets it
            // to "0" when the group is opened.
            boolean unread = !TextUtils.isEmpty(item.unreadNum) && !"0".equals(item.unreadNum);
            viewHolder.btnUnRead.setVisibility(unread ? View.VISIBLE : View.GONE);
            viewHolder.tvUnRead.setText(unread ? item.unreadNum : "");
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
