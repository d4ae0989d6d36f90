/*
 * Serves a grid of images. getCount and getItem read the url list, which is held by reference.
 * getView reuses a recycled cell or inflates a new one, then sets crop scaling, the mark and the
 * image for that position.
 */
package com.evmeto.yuba.sdk.dynamics;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evmeto.yuba.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 转发动态中多张图片的九宫格适配器, one cell per image url, with the gif mark on animated ones.
 */
class ImageAdapter extends BaseAdapter {

    private ArrayList<String> imgs;
    private Context context;

    ImageAdapter(Context context, ArrayList<String> imgs) {
        this.context = context;
        this.imgs = imgs;
    }

    @Override
    public int getCount() {
        return imgs.size();
    }

    @Override
    public Object getItem(int position) {
        return imgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new cell is inflated only when there is no recycled one to reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.yb_sdk_dynamic_item_media_images_item, null);
        }
        SimpleDraweeView imageView = (SimpleDraweeView) convertView.findViewById(R.id.sdk_dynamic_item_images);
        ImageView markView = (ImageView) convertView.findViewById(R.id.gif_mark_item);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The mark needs ".gif?" in the url: ".../a.gif?w=200" shows it, and ".../a.gif" with no
        // query hides it; setting both states clears what a recycled cell showed before.
        markView.setVisibility(imgs.get(position).contains(".gif?") ? View.VISIBLE : View.GONE);
        //使用 fresco 加载网络图片
        imageView.setImageURI(Uri.parse(imgs.get(position)));
        return convertView;
    }
}
