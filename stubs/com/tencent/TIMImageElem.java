// Stand-in for the Tencent IM SDK (old TIM* API): com.tencent.TIMImageElem.
package com.tencent;

import android.graphics.BitmapFactory;

import java.util.ArrayList;

public class TIMImageElem extends TIMElem {
    private String path;
    private int level;

    public TIMImageElem() {
        type = TIMElemType.Image;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Nothing here reads the level, so the image is never compressed, whereas the SDK compresses
     * by it.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    /** The original and a thumbnail, both read from the local file. */
    public ArrayList<TIMImage> getImageList() {
        ArrayList<TIMImage> list = new ArrayList<TIMImage>();
        if (path == null) {
            return list;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        String uuid = Integer.toHexString(path.hashCode());
        list.add(new TIMImage(TIMImageType.Original, path, uuid, Math.max(opts.outWidth, 0), Math.max(opts.outHeight, 0)));
        list.add(new TIMImage(TIMImageType.Thumb, path, uuid + "_t", Math.max(opts.outWidth, 0), Math.max(opts.outHeight, 0)));
        return list;
    }
}
