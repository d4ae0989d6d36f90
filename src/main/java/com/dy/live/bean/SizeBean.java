/*
 * Width and height pair built from a camera size or from two ints. It compares equal to another
 * SizeBean with the same dimensions, or to a "WxH" string. Ordering is by pixel area.
 */
package com.dy.live.bean;

import android.hardware.Camera;
import android.support.annotation.NonNull;

public class SizeBean implements Comparable {
    public int width, height;

    /**
     * A null camera size leaves the bean at 0x0.
     */
    public SizeBean(Camera.Size size) {
        if (size != null) {
            width = size.width;
            height = size.height;
        }
    }

    public SizeBean(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        String des;
        if (o instanceof SizeBean) {
            SizeBean size = (SizeBean) o;
            return this.width == size.width && this.height == size.height;
        } else {
            // For example, a 1280x720 bean equals the string "1280x720".
            des = width + "x" + height;
            return des.equals(o);
        }
    }

    @Override
    public int hashCode() {
        // For example, 1280x720 hashes to 1280*32713+720 = 41873360.
        return width * 32713 + height;
    }

    @Override
    public int compareTo(@NonNull Object o) {
        if (o instanceof SizeBean) {
            SizeBean size = (SizeBean) o;
            // A smaller area sorts first. Equal areas return 1 rather than 0, so 1280x720 compared
            // with 1280x720 gives 1. A non-SizeBean argument gives 0.
            if (size.width * size.height > width * height) {
                return -1;
            }
            return 1;
        }
        return 0;
    }
}
