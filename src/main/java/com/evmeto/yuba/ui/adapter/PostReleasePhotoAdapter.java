/*
 * Shows ImageItem photos in an adapter-backed view, where an item whose mimeType is "type_add"
 * appears as an add tile with no delete icon. Other items load their path through Glide as a
 * 160×160 thumbnail. A tap on a delete icon reports its position through OnItemDeleteListener.
 */
package com.evmeto.yuba.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evmeto.yuba.R;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public class PostReleasePhotoAdapter extends BaseAdapter implements View.OnClickListener {

    private ArrayList<ImageItem> mData; // 图片集合


    private LayoutInflater mInflater;

    private Context mContext;

    public PostReleasePhotoAdapter(Context context, ArrayList<ImageItem> data) {
        this.mData = data;
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);

    }

    @Override
    public int getCount() {
        // A null list counts as 0 items, but getItem still calls get on it directly.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public ImageItem getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ImageItem item = getItem(position);
        // A new row is inflated on every call; convertView is never reused.
        convertView = mInflater.inflate(R.layout.yb_post_release_photo_item, null);
        convertView.setTag(item);
        ImageView ivPhoto = (ImageView) convertView.findViewById(R.id.iv_post_release_photo_item);
        ImageView ivDelete = (ImageView) convertView.findViewById(R.id.iv_post_release_photo_item_del);

        boolean isAdd = false;
        // A null or empty mimeType counts as a normal photo.
        if (!TextUtils.isEmpty(item.mimeType)) {
            if (item.mimeType.equals("type_add")) {
                isAdd = true;
            }
        }
        ivDelete.setVisibility(isAdd ? View.GONE : View.VISIBLE);
        ivDelete.setOnClickListener(this);
        // The position is stored in the tag so onClick can report which row was tapped.
        ivDelete.setTag(Integer.valueOf(position));

        if (isAdd) {
            ivPhoto.setImageResource(R.drawable.yb_post_release_add);
        } else {
            // Shows a placeholder while loading and a fallback drawable on error, and caches the
            // source file on disk.
            Glide.with(mContext).load(item.path)
                    .placeholder(R.drawable.yb_default_square_big2)
                    .error(R.drawable.yb_default_square_big)
                    .override(160, 160)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .priority(Priority.HIGH)
                    .animate(R.anim.yb_alpha_into_comment)
                    .into(ivPhoto);
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_post_release_photo_item_del:
                // Taps are ignored until a listener is set.
                if (mOnItemDeleteListener != null) {
                    mOnItemDeleteListener.onItemDelete(((Integer) v.getTag()).intValue());
                }
                break;
        }
    }


    public interface OnItemDeleteListener {
        void onItemDelete(int position);
    }

    private OnItemDeleteListener mOnItemDeleteListener;
    public void setOnItemDeleteListener(OnItemDeleteListener ls) {
        mOnItemDeleteListener = ls;
    }

}
