/*
 * RecyclerView adapter for a grid of gifts whose position 0 is reserved for a header row, with
 * gift i shown at position i + 1. getItemCount always counts that extra slot, and bindGiftItem
 * subtracts one to reach the gift. getItemViewType chooses the header type only once setHeaderView
 * has supplied a view, and createGiftHolder uses that type to wrap the header or inflate a
 * gift_item row. A click listener is passed to each gift holder when it is created, so
 * setItemClickListener must run before rows are built to reach every row.
 */
package com.evmeto.lotterylibrary.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.lotterylibrary.R;
import com.evmeto.lotterylibrary.components.view.CustomImageView;
import com.evmeto.lotterylibrary.model.GiftBean;
import com.evmeto.lotterylibrary.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物列表adapter，第一项为header
 */
public class GiftGridViewAdapter extends RecyclerView.Adapter{

    /**
     * View types passed from getItemViewType back into createGiftHolder to pick header or gift
     * row.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 2;

    private View headerView;
    /**
     * Copied into each gift holder at creation time; holders created before a later set keep the
     * old value.
     */
    private GiftItemClickListener clickListener;
    private final List<GiftBean> gifts = new ArrayList<>();
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindGiftItem((GiftViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createGiftHolder(viewGroup, i);
    }

    public GiftGridViewAdapter(List<GiftBean> beans) {
        gifts.addAll(beans);
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Announces the header as a row inserted at position 0.
        notifyItemInserted(0);
    }

    public void setItemClickListener(GiftItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Checks only the position, not whether a header view has been set.
     */
    public boolean isHeaderPosition(int position) {
        return position == 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    public GiftViewHolder createGiftHolder(ViewGroup parent, int viewType) {
        if (headerView != null && viewType == TYPE_HEADER) {
            // The same header view instance is wrapped whenever a header holder is created.
            return new GiftViewHolder(headerView);
        }

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gift_item, parent, false);
        return new GiftViewHolder(itemView, clickListener);
    }

    public void bindGiftItem(GiftViewHolder viewHolder, int position) {
        // The type decides whether this holder has gift views to fill; the header holder has none.
        int type = getItemViewType(position);

        // header占用第0项，礼物下标为position-1
        if (type != TYPE_HEADER && gifts.get(position-1) != null){
            String gviutype = "";
            // Type 1 shows the raw value with the suffix 鱼丸; type 2 divides by 100, so "150"
            // becomes 1.5 passed to floatToString, with the suffix 鱼翅. A type that is missing or
            // not a number parses to 0 and shows the bare value.
            String giftValue = gifts.get(position-1).getGiftvalue();
            if (CommonUtils.parseIntOrDefault(gifts.get(position-1).getType(), 0) == 1) {
                gviutype = "鱼丸";
            }
            else if (CommonUtils.parseIntOrDefault(gifts.get(position-1).getType(), 0) == 2) {
                gviutype = "鱼翅";
                giftValue = CommonUtils.floatToString(Float.valueOf(giftValue)/100);
            }
            viewHolder.giftNameView.setText(gifts.get(position-1).getGiftname());
            viewHolder.giftValueView.setText(giftValue+ gviutype);
            viewHolder.giftIconView.setImageURI(gifts.get(position-1).getGifticon());
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so 5 gifts give 6 rows.
        return gifts.size() + 1;
    }

    class GiftViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView giftNameView;
        TextView giftValueView;
        CustomImageView giftIconView;
        private GiftItemClickListener itemClickListener;

        /**
         * Header holder: the gift views stay null and no click listener is registered, so the
         * header is never bound or clickable.
         */
        GiftViewHolder(View headerView) {
            super(headerView);
        }
        GiftViewHolder(View itemView, GiftItemClickListener listener) {
            super(itemView);

            giftNameView = (TextView)itemView.findViewById(R.id.tv_giftname);
            giftValueView = (TextView)itemView.findViewById(R.id.tv_giftvalue);
            giftIconView = (CustomImageView)itemView.findViewById(R.id.civ_gift);
            itemClickListener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            if (itemClickListener != null) {
                // The adapter position includes the header, so the gift index is pos - 1.
                itemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public interface GiftItemClickListener {
        void onItemClick(View v, int pos);
    }
}
