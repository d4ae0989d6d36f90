/*
 * Holds the time label of one gallery row, looked up once in the constructor so later binding can
 * reuse it.
 */
package com.evmeto.yuba.sdk.personalspaces.zonegallerys;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evmeto.yuba.R;

class GalleryTimeHolder extends RecyclerView.ViewHolder {

    public TextView galleryTime;
    public Context context;
    GalleryTimeHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        galleryTime = (TextView) itemView.findViewById(R.id.gallery_time);
    }
}
