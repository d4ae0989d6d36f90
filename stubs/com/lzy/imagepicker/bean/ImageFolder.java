// Stand-in for ImagePicker's ImageFolder (com.lzy.imagepicker.bean): a folder of pictures, its first one as
// cover.
package com.lzy.imagepicker.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageFolder implements Serializable {

    public String name;
    public String path;
    public ImageItem cover;
    public ArrayList<ImageItem> images;

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageFolder && TextUtils.equals(path, ((ImageFolder) o).path)
                && TextUtils.equals(name, ((ImageFolder) o).name);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
