// Stand-in for ImagePicker's ImageItem (com.lzy.imagepicker.bean): one picture; two are the same picture
// when their paths are.
package com.lzy.imagepicker.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class ImageItem implements Serializable {

    public String path;
    public String mimeType;

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageItem && TextUtils.equals(path, ((ImageItem) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
