/*
 * Shows the avatars of users who liked an item, with at most six visible while the adapter keeps
 * the full list. Tapping an avatar opens that user's ZoneActivity. addData replaces the whole
 * list, and addFirstData puts one user at the front and notifies the RecyclerView so the visible
 * count stays at six.
 */
package com.evmeto.yuba.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.DynamicDetail;
import com.evmeto.yuba.sdk.personalspaces.ZoneActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ZanAvatarListAdapter extends RecyclerView.Adapter<ZanAvatarListAdapter.ZanAvatarViewHolder>{

    private LayoutInflater mInflater;
    /**
     * Used in the click handler to start ZoneActivity.
     */
    private Context context;
    private OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }
    /**
     * Holds every user passed in, even when there are more than the six that are shown.
     */
    private List<DynamicDetail.LikeUser> likeUsers = new ArrayList<>();
    public ZanAvatarListAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the contents rather than appending, and rebinds everything.
     */
    public void addData(List<DynamicDetail.LikeUser> likeUsers) {
        this.likeUsers.clear();
        this.likeUsers.addAll(likeUsers);
        notifyDataSetChanged();
    }

    /**
     * Inserts at the front; with six or more users held the sixth shown is pushed out, as
     * getItemCount caps at six.
     */
    public void addFirstData(DynamicDetail.LikeUser user) {
        likeUsers.add(0,user);
        notifyItemInserted(0);
        if (likeUsers.size() > 6) notifyItemRemoved(6);
    }

    class ZanAvatarViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView zanAvatar;

        public ZanAvatarViewHolder(View itemView) {
            super(itemView);
            zanAvatar = (SimpleDraweeView) itemView.findViewById(R.id.iv_dynamic_detail_zan_avatar_list);
        }
    }

    @Override
    public ZanAvatarViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view  = mInflater.inflate(R.layout.yb_item_zan_avatar_list, parent, false);
        ZanAvatarViewHolder mZanAvatarViewHolder = new ZanAvatarViewHolder(view);
        return mZanAvatarViewHolder;
    }

    @Override
    public void onBindViewHolder(ZanAvatarViewHolder holder, int position) {
        final DynamicDetail.LikeUser likeUser = likeUsers.get(position);
        // Null entries are not bound, so their slot gets no image or click handler from this call.
        if (likeUser !=null){
            holder.zanAvatar.setImageURI(likeUser.avatar);
            holder.zanAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The user id is passed as a string, together with a fixed mode argument.
                    ZoneActivity.start(context,String.valueOf(likeUser.uid),3);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returns the list size, capped at six. For example, 9 users give 6 rows and 4 users give
        // 4.
        return likeUsers.size() <=6 ? likeUsers.size() : 6;
    }
}
