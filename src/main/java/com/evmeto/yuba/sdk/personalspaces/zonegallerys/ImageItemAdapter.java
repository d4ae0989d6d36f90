/*
 * Supplies the thumbnails of one gallery group to a RecyclerView grid. setData replaces the
 * backing list without any notify call, while addData appends and reports only the inserted range.
 * Each cell is a GalleryImageHolder built with the group position given to the constructor and the
 * shared click listener.
 */
package com.evmeto.yuba.sdk.personalspaces.zonegallerys;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.ZoneGallery;

import java.util.ArrayList;
import java.util.List;

public class ImageItemAdapter extends RecyclerView.Adapter {

    ArrayList<ZoneGallery.ImageList> mData = new ArrayList<>();
    public Context context;
    private GalleryAdapter.OnImageClickListener onImageClickListener;
    public int itemPosition;

    ImageItemAdapter(Context context, int position, GalleryAdapter.OnImageClickListener onImageClickListener) {
        this.context = context;
        this.onImageClickListener = onImageClickListener;
        this.itemPosition = position;
    }

    public void setData(ArrayList<ZoneGallery.ImageList> list) {
        mData.clear();
        mData.addAll(list);
    }

    public void addData(List<ZoneGallery.ImageList> list) {
        mData.addAll(list);
        // The new items take the positions after those held before.
        notifyItemRangeInserted(mData.size() - list.size(), list.size());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GalleryImageHolder galleryImageHolder = (GalleryImageHolder) holder;
        // The cell learns its index within this group so clicks can report it together with the
        // group position.
        galleryImageHolder.setPosition(position);

        galleryImageHolder.img.setFocusable(false);
        if (galleryImageHolder.img != null) {
            // An untagged view falls back to a single space so the comparison still runs. When the
            // tag already equals the thumb, setImageURI is skipped and a recycled cell keeps its
            // loaded image.
            String imgSrcUrl = galleryImageHolder.img.getTag() == null ? " " : (String) galleryImageHolder.img.getTag();
            if (!imgSrcUrl.equals(mData.get(position).thumb)) {
                galleryImageHolder.img.setImageURI(mData.get(position).thumb);
                galleryImageHolder.img.setTag(mData.get(position).thumb);
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup itemView, int position) {
        // Inflating with a null parent means the root layout parameters in the item XML are not
        // applied against the grid.
        View view = LayoutInflater.from(context).inflate(R.layout.yb_sdk_zone_gallery_image_item, null);
        return new GalleryImageHolder(view, context, onImageClickListener, itemPosition);
    }

    /**
     * Returns the live backing list, not a copy, so changes to it affect what the adapter shows.
     */
    public ArrayList<ZoneGallery.ImageList> getList() {
        return mData;
    }
}
