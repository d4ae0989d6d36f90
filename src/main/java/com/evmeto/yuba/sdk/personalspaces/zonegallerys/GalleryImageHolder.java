/*
 * One square image cell in a group's three-column grid, reporting each tap to the shared click
 * listener as (group position, image index, type 0). The group position is fixed at construction.
 * The image index starts at 0 and reports the right value only after setPosition supplies it.
 */
package com.evmeto.yuba.sdk.personalspaces.zonegallerys;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.evmeto.yuba.R;
import com.evmeto.yuba.util.Util;
import com.facebook.drawee.view.SimpleDraweeView;

class GalleryImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    SimpleDraweeView img;
    public Context context;
    private GalleryAdapter.OnImageClickListener onImageClickListener;
    private int imagePosition = 0;
    private int itemPosition = 0;

    GalleryImageHolder(View itemView, Context context, GalleryAdapter.OnImageClickListener onImageClickListener, int position) {
        super(itemView);
        this.context = context;
        this.onImageClickListener = onImageClickListener;
        itemPosition = position;
        img = (SimpleDraweeView) itemView.findViewById(R.id.sdk_find_item_images);
        img.setOnClickListener(this);

        int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        // 每行三张图，宽高相同
        ViewGroup.LayoutParams params = img.getLayoutParams();
        // The cell side is the screen width minus 15 dp, split three ways. For example, on a 1080
        // px screen where dip2px returns 45, each side is (1080 - 45) / 3 = 345 px.
        params.width = (width - (int) Util.dip2px(context, 15)) / 3;
        params.height = (width - (int) Util.dip2px(context, 15)) / 3;
        img.setLayoutParams(params);

    }

    public void setPosition(int position) {
        imagePosition = position;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sdk_find_item_images)
            onImageClickListener.onImageClick(itemPosition, imagePosition, 0);
    }
}
