// Stand-in for ImagePicker's ImageLoader (com.lzy.imagepicker.loader): what the app plugs in to show pictures.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
