/*
 * Adapts a list of FilterItem to RecyclerView rows, each showing a round icon, a name and a frame
 * that marks selection. The list is held by reference, so changes the owner makes to it appear
 * after notifyDataSetChanged, and getItemCount reads its current size. The overridden create and
 * bind methods only forward to the public createHolder and bindHolder.
 */
package com.dy.live.module.beauty.filter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dy.live.utils.CommonUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * <p/>
 * 封装滤镜列表
 */

public class FilterListAdapter extends RecyclerView.Adapter<FilterListAdapter.ViewHolder> {


    private List<FilterItem> items;
    private Context context;

    public FilterListAdapter(Context context, List<FilterItem> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public FilterListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(FilterListAdapter.ViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_vod_filter, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * The selected flag drives both the frame's selected state and the text color: the white color
     * when selected and white_transparent_40 otherwise. A null entry leaves the recycled row
     * showing whatever it showed before.
     */
    public void bindHolder(ViewHolder holder, int position) {
        FilterItem item = items.get(position);
        if (item != null) {
            holder.checkLayout.setSelected(item.isSelected());
            holder.nameView.setText(item.getFilterName());
            holder.nameView.setTextColor(CommonUtils.getColor(item.isSelected() ? com.evmeto.bridge.R.color.white : R.color.white_transparent_40));
            RoundingParams filterParams = new RoundingParams();
            filterParams.setRoundAsCircle(true);
            // A new hierarchy is built on every bind. The filter icon is used as the placeholder
            // image, scaled FIT_XY, rounded to a circle and faded in over 300 ms.
            GenericDraweeHierarchy iconHierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                    .setFadeDuration(300)
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    .setPlaceholderImage(CommonUtils.getDrawable(item.getIconRes()), ScalingUtils.ScaleType.FIT_XY)
                    .setRoundingParams(filterParams)
                    .build();
            holder.iconView.setHierarchy(iconHierarchy);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private FrameLayout checkLayout;
        private SimpleDraweeView iconView;
        private TextView nameView;

        /**
         * The item_vod_filter layout must contain check_layout, iv_filter and tv_name of these
         * view types, or the casts fail.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            checkLayout = (FrameLayout) itemView.findViewById(R.id.check_layout);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.iv_filter);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
