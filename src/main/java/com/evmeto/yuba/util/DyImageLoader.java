/*
 * Bridges Glide to the image picker library's ImageLoader interface. displayImage loads a path
 * into an ImageView sized to the given width and height, with placeholder and error drawables,
 * full disk caching, high priority and a fade-in animation, while clearMemoryCache leaves caches
 * untouched.
 */
package com.evmeto.yuba.util;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evmeto.yuba.R;
import com.lzy.imagepicker.loader.ImageLoader;

public class DyImageLoader implements ImageLoader {
    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // Glide.with(activity) ties the request to the activity's lifecycle.
        Glide.with(activity)
                .load(path)
                .placeholder(R.drawable.yb_default_square_big2)
                .error(R.drawable.yb_default_square_big)
                .override(width, height)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
                .animate(R.anim.yb_alpha_into_comment)
                .into(imageView);

    }

    @Override
    public void clearMemoryCache() {
    }
}
