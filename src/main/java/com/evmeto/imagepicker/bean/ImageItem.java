package com.evmeto.imagepicker.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture of the phone's gallery: a is its file name, b its path, c the time it was added.
 * Two items are the same picture when their paths are equal.
 */
public class ImageItem implements Parcelable {

    /** name */
    public String a;
    /** path */
    public String b;
    /** time added, seconds */
    public long c;

    public ImageItem() {
    }

    protected ImageItem(Parcel in) {
        a = in.readString();
        b = in.readString();
        c = in.readLong();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageItem && b != null && b.equalsIgnoreCase(((ImageItem) o).b);
    }

    @Override
    public int hashCode() {
        return b == null ? 0 : b.toLowerCase().hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(a);
        dest.writeString(b);
        dest.writeLong(c);
    }

    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel source) {
            return new ImageItem(source);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };
}
