/*
 * RecyclerView adapter that shows a fixed list of LotUserInfo entries, one row per entry, each row
 * showing the entry's user name and an image loaded from its lvurl. The constructor copies the
 * given entries into the adapter's own list, and the row count follows that list.
 * onCreateViewHolder hands off to createResultHolder, which inflates aclot_result_item and looks
 * up its two views once per row. onBindViewHolder hands off to bindResultItem, which fills those
 * views for a position.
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

public class AclotGridViewAdapter extends RecyclerView.Adapter{

    /**
     * Filled only by the constructor, so later changes to the caller's list do not show up here.
     */
    private final List<LotUserInfo> userInfos = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only returns LotresultViewHolder.
        bindResultItem((LotresultViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createResultHolder(viewGroup, i);
    }

    public AclotGridViewAdapter(List<LotUserInfo> userInfoss) {
        userInfos.addAll(userInfoss);
    }

    public LotresultViewHolder createResultHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView, not the inflater, attaches the row to the parent.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.aclot_result_item, parent, false);

        return new LotresultViewHolder(itemView);
    }

    public void bindResultItem(LotresultViewHolder resultHolder, int position) {
        resultHolder.nameView.setText(userInfos.get(position).getUsername());
        resultHolder.lvImage.setImageURI(userInfos.get(position).getLvurl());
    }

    @Override
    public int getItemCount() {
        return userInfos.size();
    }

    /**
     * Caches the row's views so binding does not repeat findViewById for every position.
     */
    class LotresultViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        CustomImageView lvImage;

        LotresultViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView)itemView.findViewById(R.id.tv_name);
            lvImage = (CustomImageView)itemView.findViewById(R.id.civ_lv);
        }
    }

}
