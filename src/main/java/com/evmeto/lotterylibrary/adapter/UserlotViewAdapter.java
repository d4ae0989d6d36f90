/*
 * RecyclerView adapter for the list of winning users: one row per LotUserInfo, showing the user
 * name and an image from the entry's lvurl. The constructor copies the given entries into the
 * adapter's own list, which fixes both the row count and the data. onCreateViewHolder calls
 * createResultHolder to inflate userlot_result_item and find its views, and onBindViewHolder calls
 * bindResultItem to fill them for a position.
 */
package com.evmeto.lotterylibrary.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.lotterylibrary.R;
import com.evmeto.lotterylibrary.components.view.CustomImageView;
import com.evmeto.lotterylibrary.model.LotUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 中奖用户列表adapter
 */
public class UserlotViewAdapter extends RecyclerView.Adapter{
    /**
     * Filled only in the constructor; later changes to the caller's list are not seen here.
     */
    private final List<LotUserInfo> userInfos = new ArrayList<LotUserInfo>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Safe cast because createResultHolder only returns UserlotresultViewHolder.
        bindResultItem((UserlotresultViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createResultHolder(viewGroup, i);
    }

    public UserlotViewAdapter(List<LotUserInfo> userInfos) {
        this.userInfos.addAll(userInfos);
    }

    public UserlotresultViewHolder createResultHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.userlot_result_item, parent, false);
        return new UserlotresultViewHolder(itemView);
    }

    public void bindResultItem(UserlotresultViewHolder resultHolder, int position) {
        resultHolder.nameView.setText(userInfos.get(position).getUsername());
        resultHolder.lvImage.setImageURI(userInfos.get(position).getLvurl());
    }

    @Override
    public int getItemCount() {
        return userInfos.size();
    }

    /**
     * Looks up the name and image views once per row so binding reuses them.
     */
    class UserlotresultViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        CustomImageView lvImage;

        UserlotresultViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView)itemView.findViewById(R.id.tv_name);
            lvImage = (CustomImageView)itemView.findViewById(R.id.civ_lv);
        }
    }
}
