/*
 * Shows one page of the shared sticker list in a GridView: the adapter holds the whole list with a
 * page index and size and maps each local position to index pageIndex*pageSize+position. Each cell
 * shows a type-specific image, a frame whose selected state follows the item's checked flag, and a
 * status icon. Row views are recycled through a ViewHolder kept as the view's tag.
 */
package com.dy.live.module.beauty.paster;

import air.tv.douyu.king.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dy.live.bean.PasterResourceBean;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.view.view.CustomImageView;

public class PasterGridAdapter extends BaseAdapter{
    private static final String logTag = "ZC_PASTER";
    private Context context;
    private List<PasterItem> items;
    private int pageIndex;
    private int pageSize;


    /**
     * Takes a page-local position, not a global index.
     */
    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public PasterGridAdapter(Context context, List<PasterItem> items, int pageIndex, int pageSize) {
        this.context = context;
        this.items = items;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public int getCount() {
        // Full page while later items exist, otherwise the remainder: with 23 items and size 10,
        // pages 0 and 1 give 10 and page 2 gives 23-20 = 3; with exactly 20, page 1 gives 20-10 =
        // 10 because 20 > 20 is false.
        return items.size() > (pageIndex + 1) * pageSize ? pageSize : items.size() - pageIndex * pageSize;
    }

    public PasterItem getItemAt(int position) {
        // position must be below getCount, or the global index runs past the list.
        return items.get(pageIndex * pageSize + position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are global list indexes, so they stay unique across pages.
        return pageIndex * pageSize + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The three child views are looked up once per inflated row; recycled rows read them back
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_paster_list, parent, false);
            holder.pasterImage = (CustomImageView) convertView.findViewById(R.id.ic_paster);
            holder.checkLayout = (FrameLayout) convertView.findViewById(R.id.check_layout);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.ic_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PasterItem item = getItemAt(position);
        PasterResourceBean resBean = item.getResourceBean();
        MasterLog.f(logTag, "getView: item" + item);
        MasterLog.f(logTag, "getView: resourceBean" + resBean);
        // The item's checked flag drives the frame's selected state.
        holder.checkLayout.setSelected(item.isChecked());
        switch (item.getType()) {
            // A new hierarchy is built on every bind because a recycled cell may have shown
            // another type. Paster cells load image_url from the resource bean, which must be
            // non-null for this type.
            case PasterItem.TYPE_PASTER: {
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(SoraApplication.getInstance().getResources())
                        .setPlaceholderImage(R.drawable.ic_loading, ScalingUtils.ScaleType.CENTER_INSIDE)
                        .setFailureImage(R.drawable.ic_loading, ScalingUtils.ScaleType.CENTER_INSIDE)
                        .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                        .build();
                holder.pasterImage.setHierarchy(hierarchy);
                ImageLoader.getInstance().display(holder.pasterImage, resBean.getImage_url());
                break;
            }
            // Setting and stop cells differ only in the drawable used as placeholder and failure
            // image.
            case PasterItem.TYPE_SETTING: {
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(SoraApplication.getInstance().getResources())
                        .setPlaceholderImage(R.drawable.ic_setting_paster, ScalingUtils.ScaleType.CENTER_INSIDE)
                        .setFailureImage(R.drawable.ic_setting_paster, ScalingUtils.ScaleType.CENTER_INSIDE)
                        .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                        .build();
                holder.pasterImage.setHierarchy(hierarchy);
                ImageLoader.getInstance().display(holder.pasterImage, "");
                break;
            }
            case PasterItem.TYPE_STOP: {
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(SoraApplication.getInstance().getResources())
                        .setPlaceholderImage(R.drawable.ic_stop_paster, ScalingUtils.ScaleType.CENTER_INSIDE)
                        .setFailureImage(R.drawable.ic_stop_paster, ScalingUtils.ScaleType.CENTER_INSIDE)
                        .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                        .build();
                holder.pasterImage.setHierarchy(hierarchy);
                ImageLoader.getInstance().display(holder.pasterImage, "");
                break;
            }
        }

        // Status starts at STATUS_IDLE; idle and unknown values clear the icon with resource 0.
        switch (item.getStatus()) {
            case PasterItem.STATUS_IDLE: {
                holder.statusIcon.setImageResource(0);
                break;
            }
            case PasterItem.STATUS_RETRY: {
                holder.statusIcon.setImageResource(R.drawable.ic_paster_retry);
                break;
            }
            case PasterItem.STATUS_DOWNLOAD: {
                holder.statusIcon.setImageResource(R.drawable.ic_paster_download);
                break;
            }
            case PasterItem.STATUS_LOADING: {
                holder.statusIcon.setImageResource(R.drawable.ic_paster_loading);
                break;
            }
            default: {
                holder.statusIcon.setImageResource(0);
            }
        }
        return convertView;
    }

    /**
     * Child views cached per inflated row so getView avoids repeated lookups.
     */
    static class ViewHolder {
        private CustomImageView pasterImage;
        private FrameLayout checkLayout;
        private ImageView statusIcon;
    }
}
