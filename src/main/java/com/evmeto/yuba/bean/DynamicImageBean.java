/*
 * Describes one image by its url, its thumbnail url and a SizeBean. The image can go into Parcel
 * typed lists through CREATOR or into Java-serialized objects such as DynamicCommentBean. SizeBean
 * is also both Parcelable and Serializable, so the size survives either route.
 */
package com.evmeto.yuba.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DynamicImageBean implements Parcelable, Serializable {
    //url
    @SerializedName(value = "url")
    public String url;
    //缩略图url
    @SerializedName(value = "thumb_url")
    public String thumbUrl;
    @SerializedName(value = "size")
    public SizeBean size;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is url, thumbUrl, size. The Parcel constructor reads the values in the same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.thumbUrl);
        // writeParcelable stores the class name first, so a null size is written as a null marker
        // and read back as null.
        dest.writeParcelable(this.size, flags);
    }

    public DynamicImageBean() {
    }

    protected DynamicImageBean(Parcel in) {
        this.url = in.readString();
        this.thumbUrl = in.readString();
        this.size = in.readParcelable(SizeBean.class.getClassLoader());
    }

    /**
     * DynamicCommentBean and DynamicDetail use this CREATOR to rebuild imglist entries through
     * createTypedArrayList.
     */
    public static final Parcelable.Creator<DynamicImageBean> CREATOR = new Parcelable.Creator<DynamicImageBean>() {
        @Override
        public DynamicImageBean createFromParcel(Parcel source) {
            return new DynamicImageBean(source);
        }

        @Override
        public DynamicImageBean[] newArray(int size) {
            return new DynamicImageBean[size];
        }
    };

    public static class SizeBean implements Parcelable, Serializable {
        //宽
        @SerializedName(value = "w")
        public int w;
        //高
        @SerializedName(value = "h")
        public int h;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Height is written before width, and the constructor also reads height first. For
         * example, w=640 and h=480 go into the parcel as 480 then 640 and come back as h=480 and
         * w=640. Changing the order on only one side would swap the two values.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.h);
            dest.writeInt(this.w);
        }

        public SizeBean() {
        }

        protected SizeBean(Parcel in) {
            this.h = in.readInt();
            this.w = in.readInt();
        }

        public static final Parcelable.Creator<SizeBean> CREATOR = new Parcelable.Creator<SizeBean>() {
            @Override
            public SizeBean createFromParcel(Parcel source) {
                return new SizeBean(source);
            }

            @Override
            public SizeBean[] newArray(int size) {
                return new SizeBean[size];
            }
        };
    }
}
