/*
 * Carries the context shown above a comment floor: the original feed's text and the floor's top
 * comment with its author, images, reply count and like state. It is Parcelable so it can sit
 * inside DynamicSubRepliesBean's parcel. It is also Serializable, and Feed and Comment are
 * Serializable too, for Java serialization.
 */
package com.evmeto.yuba.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FloorHeader implements Parcelable, Serializable {
    public Feed feed;

    public Comment comment;

    // nothing is written to or read from the parcel
    protected FloorHeader(Parcel in) {
    }

    /**
     * createFromParcel always returns a new FloorHeader whose feed and comment are left null.
     */
    public static final Creator<FloorHeader> CREATOR = new Creator<FloorHeader>() {
        @Override
        public FloorHeader createFromParcel(Parcel in) {
            return new FloorHeader(in);
        }

        @Override
        public FloorHeader[] newArray(int size) {
            return new FloorHeader[size];
        }
    };

    public static class Feed implements Serializable{
        public String content;
    }

    public static class Comment implements Serializable {
        public int uid;

        @SerializedName("nick_name")
        public String nickName;

        public String avatar;

        public int sex;

        public String content;

        @SerializedName("created_at")
        public String createdAt;

        /**
         * Reuses the nested image type from BasePostNews for the comment's images.
         */
        public ArrayList<BasePostNews.BasePostNew.ImgList> imglist;

        @SerializedName("comment_replies")
        public int commentReplies;

        @SerializedName("comment_id")
        public String commentId;

        public int likes;

        @SerializedName("is_liked")
        public boolean isLiked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
