/*
 * Image loader for the image picker that hands loading to Glide, showing the picker placeholder
 * both while loading and on error, and caching source and transformed images on disk.
 */
package com.evmeto.message.widget;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evmeto.imagepicker.loader.ImageLoader;
import com.evmeto.message.R;

public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity)
                .load(path)
                .placeholder(R.drawable.picker_image_placeholder)
                .error(R.drawable.picker_image_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        //这里是清除缓存的方法,根据需要自己实现
    }
}
