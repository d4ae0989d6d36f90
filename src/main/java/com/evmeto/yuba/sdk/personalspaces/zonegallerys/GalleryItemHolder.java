/*
 * Caches the views of one gallery row: a nested RecyclerView for its images, a time label and the
 * layout that contains the label. An adapter can then fill them without repeated lookups.
 */
package com.evmeto.yuba.sdk.personalspaces.zonegallerys;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.yuba.R;

class GalleryItemHolder extends RecyclerView.ViewHolder {

    public Context context;

    private GalleryAdapter.OnImageClickListener onImageClickListener;
    public RecyclerView recyclerView;
    public TextView galleryTime;
    public LinearLayout time;

    /**
     * The view lookups run once per inflated row; the context and click listener passed in by the
     * creator are kept with them.
     */
    GalleryItemHolder(View itemView, Context context, GalleryAdapter.OnImageClickListener onImageClickListener) {
        super(itemView);
        this.context = context;
        this.onImageClickListener = onImageClickListener;
        recyclerView = (RecyclerView) itemView.findViewById(R.id.zone_gallery_item);
        galleryTime = (TextView) itemView.findViewById(R.id.gallery_time);
        time = (LinearLayout) itemView.findViewById(R.id.zone_gallery_item_time); //装时间的父布局
    }

}
